/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.assemble;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.impl.BaseElement;
import com.cydevia.qcentre.factbase.impl.FactBase;
import com.cydevia.qcentre.factbase.impl.StructureElement;
import com.cydevia.qcentre.factbase.impl.ValueFactElement;

/**
 * Creates factbases and elements. A new element is appended as the last child of its parent,
 * which may be a plain element or a decorator; with a null parent it stays detached.
 */
public class FactBaseFactory {
    private static final FactBaseFactory INSTANCE = new FactBaseFactory();

    protected FactBaseFactory() {
    }

    public static FactBaseFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The root element takes the factbase id and tag.
     */
    public IFactBase createFactBase(String id, String artifactId, String tag) {
        StructureElement root = new StructureElement(id, FactBase.ROOT_PROVIDER, FactBase.ROOT_TYPE, tag);
        return new FactBase(id, artifactId, tag, root);
    }

    public IStructureElement createStructureElement(String id, String provider, String type,
            String tag, IStructureElement parent) {
        StructureElement element = new StructureElement(id, provider, type, tag);
        attach(element, parent);
        return element;
    }

    public IValueFactElement createValueFactElement(String id, String provider, String type,
            String tag, IStructureElement parent) {
        ValueFactElement element = new ValueFactElement(id, provider, type, tag);
        attach(element, parent);
        return element;
    }

    private void attach(BaseElement element, IStructureElement parent) {
        if (parent != null) {
            ((StructureElement) BaseElement.implOf(parent)).addChild(element);
        }
    }
}
