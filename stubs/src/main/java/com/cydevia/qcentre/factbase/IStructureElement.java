/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase;

/**
 * An element that holds an ordered list of children: structure elements and facts. The list
 * methods return fresh arrays, so callers may add or dispose children while they iterate.
 */
public interface IStructureElement extends IBaseElement {
    IStructureElement[] listStrucureChildren();

    IStructureElement[] listStrucureChildrenOfType(String type);

    /**
     * Facts of the given type (any type when null) and provider (any provider when null). Depth 0
     * gives the facts directly under this element, depth n also those up to n levels further
     * down, and a negative depth those at any depth; in document order.
     */
    IFactElement[] listFactsOfType(int depth, String type, String provider);

    /**
     * Calls visitor.visit for each structure child in order; returns false as soon as one visit
     * does, else true.
     */
    boolean traverseChildren(IFactBaseVisitor visitor);
}
