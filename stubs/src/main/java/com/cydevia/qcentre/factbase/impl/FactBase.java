/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;

import java.util.Date;

/**
 * Plain factbase holding one root structure element.
 */
public class FactBase implements IFactBase {
    public static final String ROOT_PROVIDER = "qcentre";
    public static final String ROOT_TYPE = "factbase-root";

    private String id;
    private String artifactId;
    private String tag;
    private StructureElement rootElement;
    private Date lastModificationTime;

    public FactBase(String id, String artifactId, String tag, StructureElement rootElement) {
        this.id = id;
        this.artifactId = artifactId;
        this.tag = tag;
        this.rootElement = rootElement;
    }

    public String getId() {
        return id;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public String getTag() {
        return tag;
    }

    public IStructureElement getRootElement() {
        return rootElement;
    }

    public IBaseElement findElement(String id) {
        return find(rootElement, id);
    }

    private static IBaseElement find(BaseElement element, String id) {
        if (id == null ? element.getId() == null : id.equals(element.getId())) {
            return element;
        }
        if (element instanceof StructureElement) {
            IBaseElement[] children = ((StructureElement) element).listChildren();
            for (int i = 0; i < children.length; i++) {
                IBaseElement res = find((BaseElement) children[i], id);
                if (res != null) {
                    return res;
                }
            }
        }
        return null;
    }

    public void setLastModificationTime(Date date) {
        this.lastModificationTime = date;
    }
}
