/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.qcentre.factbase.IStructureElement;

/**
 * Wraps an element (plain or itself a decorator) and delegates to it, so all wrappers of one
 * element see the same data.
 */
public abstract class BaseElementDecorator implements IBaseElement {
    private IBaseElement element;

    protected BaseElementDecorator(IBaseElement element) {
        this.element = element;
    }

    protected IBaseElement getBaseElement() {
        return element;
    }

    public String getId() {
        return element.getId();
    }

    public String getProvider() {
        return element.getProvider();
    }

    public String getType() {
        return element.getType();
    }

    public String getTag() {
        return element.getTag();
    }

    public IBaseElement getParent() {
        return element.getParent();
    }

    public void setProperty(String name, String value) {
        element.setProperty(name, value);
    }

    public Object getPropertyValue(String name) {
        return element.getPropertyValue(name);
    }

    /**
     * Visits this decorator itself when it is a structure element.
     */
    public boolean accept(IFactBaseVisitor visitor) {
        if (this instanceof IStructureElement) {
            return visitor.visit((IStructureElement) this);
        }
        return true;
    }

    /**
     * See BaseElement.clone: the copy is appended under newParent and returned.
     */
    public IBaseElement clone(IStructureElement newParent, String newTag, boolean deep) {
        return BaseElement.implOf(this).clone(newParent, newTag, deep);
    }

    /**
     * Takes the wrapped element, with its subtree, out of its parent.
     */
    public void dispose() {
        BaseElement.implOf(this).dispose();
    }

    /**
     * Two decorators are equal when they wrap the same element.
     */
    public boolean equals(Object obj) {
        return obj instanceof BaseElementDecorator
                && BaseElement.implOf(this) == BaseElement.implOf((BaseElementDecorator) obj);
    }

    public int hashCode() {
        return System.identityHashCode(BaseElement.implOf(this));
    }
}
