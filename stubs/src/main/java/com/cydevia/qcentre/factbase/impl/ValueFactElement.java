/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.qcentre.factbase.IValueFactElement;

/**
 * Plain value fact.
 */
public class ValueFactElement extends BaseElement implements IValueFactElement {
    private Object value;

    public ValueFactElement(String id, String provider, String type, String tag) {
        super(id, provider, type, tag);
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * A fact has nothing for a structure visitor to visit.
     */
    public boolean accept(IFactBaseVisitor visitor) {
        return true;
    }

    protected BaseElement copy(String newTag, boolean deep) {
        ValueFactElement copy = new ValueFactElement(getId(), getProvider(), getType(),
                newTag != null ? newTag : getTag());
        copyPropertiesTo(copy);
        copy.value = value;
        return copy;
    }
}
