/*
 * Turns generic structure elements into typed layout wrappers by their type string and, by
 * default, only descends into children. A subclass overrides one typed visit; to keep walking
 * below that element it must still call traverseChildren or super.visit, as the other visitors
 * here do.
 */
package com.cydevia.svndepend.model.visitor;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.FactBaseVisitor;
import com.cydevia.svndepend.model.layout.PackageElementEx;
import com.cydevia.svndepend.model.layout.RootElementEx;
import com.cydevia.svndepend.model.layout.SourceFolderElementEx;
import com.cydevia.svndepend.model.layout.TypeElementEx;

public class LayoutVisitor extends FactBaseVisitor implements ILayoutVisitor {
    /**
     * The first matching type string wins and a new wrapper is made on every visit; any other type
     * goes to the generic fact-base handling.
     */
    public boolean visit(IStructureElement element) {
        String type = element.getType();
        if (RootElementEx.TYPE_LAYOUT_ROOT.equals(type)) {
            return visit(new RootElementEx(element));
        }
        if (SourceFolderElementEx.TYPE_SOURCE_FOLDER.equals(type)) {
            return visit(new SourceFolderElementEx(element));
        }
        if (PackageElementEx.TYPE_PACKAGE.equals(type)) {
            return visit(new PackageElementEx(element));
        }
        if (TypeElementEx.TYPE_TYPE.equals(type)) {
            return visit(new TypeElementEx(element));
        }
        return super.visit(element);
    }

    /**
     * Each typed default passes this visitor back into the children, so the subtree is walked
     * through the dispatch above.
     */
    public boolean visit(RootElementEx rootElement) {
        return rootElement.traverseChildren(this);
    }

    public boolean visit(SourceFolderElementEx sourceFolderElement) {
        return sourceFolderElement.traverseChildren(this);
    }

    public boolean visit(PackageElementEx packageElement) {
        return packageElement.traverseChildren(this);
    }

    public boolean visit(TypeElementEx typeElement) {
        return typeElement.traverseChildren(this);
    }
}
