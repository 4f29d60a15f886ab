/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase;

/**
 * A fact holding one value. Values are stored as text, so a stored and loaded value comes back
 * as a String.
 */
public interface IValueFactElement extends IFactElement {
    void setValue(Object value);

    Object getValue();
}
