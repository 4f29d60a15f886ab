/*
 * Wraps a fact-base structure element as a layout node, keeping its name in the name property and
 * exposing only layout-relevant children. Navigation methods build new wrapper objects around the
 * underlying structure elements instead of returning stored ones, so two wrappers for the same
 * node are distinct objects.
 */
package com.cydevia.svndepend.model.layout;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.util.ArrayList;
import java.util.List;

public class BaseLayoutElementEx extends StructureElementDecorator {
    protected static final String PROPERTY_NAME = "name";

    public BaseLayoutElementEx(String name, IStructureElement parent) {
        super(parent);

        setName(name);
    }

    protected BaseLayoutElementEx(IStructureElement parent) {
        super(parent);
    }

    // properties
    public void setName(String name) {
        // String.valueOf stores a null name as the text null.
        setProperty(PROPERTY_NAME, String.valueOf(name));
    }

    public String getName() {
        return (String) getPropertyValue(PROPERTY_NAME);
    }

    /**
     * Returns a fresh list holding only source folder, package and type children, each wrapped
     * anew. Untyped children and children of any other type are left out.
     */
    public List getLayoutChildren() {
        List res = new ArrayList();

        IStructureElement[] children = listStrucureChildren();
        for (int i = 0; i < children.length; i++) {
            IStructureElement child = children[i];

            String type = child.getType();

            if (type != null) {
                if (SourceFolderElementEx.TYPE_SOURCE_FOLDER.equals(type) || PackageElementEx.TYPE_PACKAGE.equals(type)
                        || TypeElementEx.TYPE_TYPE.equals(type)) {
                    res.add(new BaseLayoutElementEx(child));
                }
            }
        }

        return res;
    }

    /**
     * Builds the whole filtered child list just to test it for emptiness.
     */
    public boolean hasChildren() {
        return !getLayoutChildren().isEmpty();
    }

    public String toString() {
        return new StringBuffer().append(getType()).append(": ").append(getName()).toString();
    }

    public BaseLayoutElementEx getLayoutParent() {
        return new BaseLayoutElementEx((IStructureElement) getParent());
    }

    /**
     * Climbs parent by parent until it reaches a node typed as layout root. When this node is
     * itself the root, it is returned by cast, which needs the object to be a RootElementEx
     * instance.
     */
    public RootElementEx getRootElement() {
        RootElementEx res = null;

        if (!RootElementEx.TYPE_LAYOUT_ROOT.equals(getType())) {
            BaseLayoutElementEx parent = getLayoutParent();

            while (true) {
                if (RootElementEx.TYPE_LAYOUT_ROOT.equals(parent.getType())) {
                    res = new RootElementEx(parent.getStructureElement());
                    break;
                }

                parent = parent.getLayoutParent();
            }

        } else {
            res = (RootElementEx) this;
        }

        return res;
    }
}
