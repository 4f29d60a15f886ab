/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;

/**
 * Decorator of a structure element; it is itself a structure element.
 */
public class StructureElementDecorator extends BaseElementDecorator implements IStructureElement {

    public StructureElementDecorator(IStructureElement element) {
        super(element);
    }

    public IStructureElement getStructureElement() {
        return (IStructureElement) getBaseElement();
    }

    public IStructureElement[] listStrucureChildren() {
        return getStructureElement().listStrucureChildren();
    }

    public IStructureElement[] listStrucureChildrenOfType(String type) {
        return getStructureElement().listStrucureChildrenOfType(type);
    }

    public IFactElement[] listFactsOfType(int depth, String type, String provider) {
        return getStructureElement().listFactsOfType(depth, type, provider);
    }

    public boolean traverseChildren(IFactBaseVisitor visitor) {
        return getStructureElement().traverseChildren(visitor);
    }
}
