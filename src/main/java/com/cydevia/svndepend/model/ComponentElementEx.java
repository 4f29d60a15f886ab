/*
 * Wraps a structure element as a component with a name, an author and a count, each stored as a
 * string property; ElementFactory.createComponent creates one under a parent.
 */
package com.cydevia.svndepend.model;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

public class ComponentElementEx extends StructureElementDecorator  {
	public static final String TYPE_COMPONENT = "component";

	protected static final String PROPERTY_NAME = "name";
	protected static final String PROPERTY_AUTHOR = "author";
	protected static final String PROPERTY_COUNT = "count";
	
	
	public ComponentElementEx(String name, IStructureElement structureElement) {
		super(structureElement);
		this.setName(name);
	}
	
	public ComponentElementEx(IStructureElement structureElement) {
		super(structureElement);
	}


	protected void setName(String name) {
		// String.valueOf turns a null name into the text "null" instead of storing null.
		setProperty(PROPERTY_NAME, String.valueOf(name));
	}

	public String getName() {
		return (String)getPropertyValue(PROPERTY_NAME);
	}
	
	public String getAuthor() {
		return (String)getPropertyValue(PROPERTY_AUTHOR);
	}
	
	public void setAuthor(String author) {
		setProperty(PROPERTY_AUTHOR, author);
	}

	/**
	 * A missing or non-numeric count yields 0, because Integer.parseInt throws
	 * NumberFormatException for both; e.g. "12" gives 12 and "abc" gives 0.
	 */
	public int getCount() {
		int	res = 0;
		String str = (String)getPropertyValue(PROPERTY_COUNT);
		try {
			res = Integer.parseInt(str);
		}
		catch(NumberFormatException ne) {
			res = 0;
		}
		return res;
	}
	
	public void setCount(int count) {
		setProperty(PROPERTY_COUNT, String.valueOf(count));
	}
}
