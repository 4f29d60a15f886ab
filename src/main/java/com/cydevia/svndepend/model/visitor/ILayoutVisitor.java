/*
 * Declares one typed visit per layout element kind on top of the generic fact-base visitor, so
 * visitors can act on roots, source folders, packages and types separately, returning the
 * traversal's boolean result.
 */
package com.cydevia.svndepend.model.visitor;

import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.svndepend.model.layout.PackageElementEx;
import com.cydevia.svndepend.model.layout.RootElementEx;
import com.cydevia.svndepend.model.layout.SourceFolderElementEx;
import com.cydevia.svndepend.model.layout.TypeElementEx;

public interface ILayoutVisitor extends IFactBaseVisitor {
	boolean visit(RootElementEx rootElement);
	boolean visit(SourceFolderElementEx sourceFolderElement);
	boolean visit(PackageElementEx packageElement);
	boolean visit(TypeElementEx typeElement);
}
