/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain structure element; its children (structure elements and facts) keep insertion order.
 */
public class StructureElement extends BaseElement implements IStructureElement {
    private List children = new ArrayList();

    public StructureElement(String id, String provider, String type, String tag) {
        super(id, provider, type, tag);
    }

    /**
     * Appends the element as the last child; an element that has a parent is moved.
     */
    public void addChild(IBaseElement child) {
        BaseElement element = implOf(child);
        element.dispose();
        children.add(element);
        element.setParent(this);
    }

    void removeChild(BaseElement child) {
        children.remove(child);
    }

    /**
     * All children, structure elements and facts, in order.
     */
    public IBaseElement[] listChildren() {
        return (IBaseElement[]) children.toArray(new IBaseElement[children.size()]);
    }

    public IStructureElement[] listStrucureChildren() {
        return listStrucureChildrenOfType(null);
    }

    public IStructureElement[] listStrucureChildrenOfType(String type) {
        List res = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            if (child instanceof StructureElement && matches(type, ((StructureElement) child).getType())) {
                res.add(child);
            }
        }
        return (IStructureElement[]) res.toArray(new IStructureElement[res.size()]);
    }

    public IFactElement[] listFactsOfType(int depth, String type, String provider) {
        List res = new ArrayList();
        collectFacts(res, depth, type, provider);
        return (IFactElement[]) res.toArray(new IFactElement[res.size()]);
    }

    private void collectFacts(List res, int depth, String type, String provider) {
        for (int i = 0; i < children.size(); i++) {
            BaseElement child = (BaseElement) children.get(i);
            if (child instanceof IFactElement) {
                if (matches(type, child.getType()) && matches(provider, child.getProvider())) {
                    res.add(child);
                }
            } else if (depth != 0) {
                ((StructureElement) child).collectFacts(res, depth - 1, type, provider);
            }
        }
    }

    private static boolean matches(String wanted, String actual) {
        return wanted == null || wanted.equals(actual);
    }

    public boolean traverseChildren(IFactBaseVisitor visitor) {
        IStructureElement[] structureChildren = listStrucureChildren();
        for (int i = 0; i < structureChildren.length; i++) {
            if (!visitor.visit(structureChildren[i])) {
                return false;
            }
        }
        return true;
    }

    public boolean accept(IFactBaseVisitor visitor) {
        return visitor.visit(this);
    }

    protected BaseElement copy(String newTag, boolean deep) {
        StructureElement copy = new StructureElement(getId(), getProvider(), getType(),
                newTag != null ? newTag : getTag());
        copyPropertiesTo(copy);
        if (deep) {
            for (int i = 0; i < children.size(); i++) {
                copy.addChild(((BaseElement) children.get(i)).copy(newTag, true));
            }
        }
        return copy;
    }
}
