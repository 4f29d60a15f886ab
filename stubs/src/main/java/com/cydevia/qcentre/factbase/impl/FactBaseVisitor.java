/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.qcentre.factbase.IStructureElement;

/**
 * Base visitor: visiting a structure element goes on into its structure children.
 */
public class FactBaseVisitor implements IFactBaseVisitor {

    public boolean visit(IStructureElement element) {
        return element.traverseChildren(this);
    }
}
