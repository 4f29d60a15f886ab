/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase;

/**
 * Visits structure elements; returning false stops a traversal.
 */
public interface IFactBaseVisitor {
    boolean visit(IStructureElement element);
}
