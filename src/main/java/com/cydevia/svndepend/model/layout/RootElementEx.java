/*
 * Top node of the layout tree: it has a fixed type and no parent, and it exposes the project name,
 * which package code uses as its layout id, together with the layout type.
 */
package com.cydevia.svndepend.model.layout;

import com.cydevia.qcentre.factbase.IStructureElement;

public class RootElementEx extends BaseLayoutElementEx{
	public static final String TYPE_LAYOUT_ROOT = "layout-root";
	
	public static final String PROJECT_LAYOUT_ID= "project-layout";

	
	public RootElementEx(IStructureElement root) {
		super(TYPE_LAYOUT_ROOT, root);
	}

	public String getType() {
		return TYPE_LAYOUT_ROOT;
	}
	
	/**
	 * A null parent marks the top, so upward walks must stop here.
	 */
	public BaseLayoutElementEx getLayoutParent() {
		return null;
	}
	
	
	public String getLayoutId() {
		return (String) getPropertyValue(JavaLayoutEx.PROPERTY_PROJECT_NAME);
	}

	public String getLayoutType() {
		return (String) getPropertyValue(JavaLayoutEx.PROPERTY_LAYOUT_TYPE);
	}
}
