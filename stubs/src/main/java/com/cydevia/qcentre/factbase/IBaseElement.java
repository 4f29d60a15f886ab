/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase;

/**
 * Common members of structure elements and facts. Properties hold strings.
 */
public interface IBaseElement {
    String getId();

    String getProvider();

    String getType();

    String getTag();

    /**
     * The structure element this one hangs under, or null for a factbase's root element.
     */
    IBaseElement getParent();

    /**
     * A null value removes the property.
     */
    void setProperty(String name, String value);

    Object getPropertyValue(String name);

    /**
     * Calls visitor.visit on this element when it is a structure element and returns its result;
     * a fact has nothing to visit and returns true.
     */
    boolean accept(IFactBaseVisitor visitor);
}
