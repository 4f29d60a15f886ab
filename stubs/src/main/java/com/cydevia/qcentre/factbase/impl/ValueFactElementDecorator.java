/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IValueFactElement;

/**
 * Decorator of a value fact; it is itself a value fact.
 */
public class ValueFactElementDecorator extends BaseElementDecorator implements IValueFactElement {

    public ValueFactElementDecorator(IValueFactElement element) {
        super(element);
    }

    public IValueFactElement getValueFactElement() {
        return (IValueFactElement) getBaseElement();
    }

    public void setValue(Object value) {
        getValueFactElement().setValue(value);
    }

    public Object getValue() {
        return getValueFactElement().getValue();
    }
}
