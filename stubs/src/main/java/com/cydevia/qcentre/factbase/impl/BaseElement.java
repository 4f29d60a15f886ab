/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IStructureElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain element: id, provider, type, tag, string properties (kept in insertion order) and the
 * parent it hangs under.
 */
public abstract class BaseElement implements IBaseElement {
    private String id;
    private String provider;
    private String type;
    private String tag;
    private StructureElement parent;
    private Map properties = new LinkedHashMap();

    protected BaseElement(String id, String provider, String type, String tag) {
        this.id = id;
        this.provider = provider;
        this.type = type;
        this.tag = tag;
    }

    /**
     * The plain element behind an element or a chain of decorators.
     */
    public static BaseElement implOf(IBaseElement element) {
        while (element instanceof BaseElementDecorator) {
            element = ((BaseElementDecorator) element).getBaseElement();
        }
        return (BaseElement) element;
    }

    public String getId() {
        return id;
    }

    public String getProvider() {
        return provider;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public IBaseElement getParent() {
        return parent;
    }

    void setParent(StructureElement parent) {
        this.parent = parent;
    }

    public void setProperty(String name, String value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public Object getPropertyValue(String name) {
        return properties.get(name);
    }

    public String[] listPropertyNames() {
        return (String[]) properties.keySet().toArray(new String[properties.size()]);
    }

    /**
     * Takes this element, with its subtree, out of its parent.
     */
    public void dispose() {
        if (parent != null) {
            parent.removeChild(this);
            parent = null;
        }
    }

    /**
     * Copies this element (and with deep its whole subtree) and appends the copy as the last child
     * of newParent. A non-null newTag replaces the tag of every copied element.
     */
    public IBaseElement clone(IStructureElement newParent, String newTag, boolean deep) {
        // The copy is built detached, so cloning into one's own subtree cannot loop.
        BaseElement copy = copy(newTag, deep);
        if (newParent != null) {
            ((StructureElement) implOf(newParent)).addChild(copy);
        }
        return copy;
    }

    protected abstract BaseElement copy(String newTag, boolean deep);

    protected void copyPropertiesTo(BaseElement copy) {
        copy.properties.putAll(properties);
    }
}
