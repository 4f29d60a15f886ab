/*
 * Wraps a structure element as a per-author statistic: a name, three counts kept as string
 * properties, and two lists of package references. The reference lists are delegated to a
 * ReferenceHelper built over the same wrapped element, which keeps them under child aggregation
 * elements. Counts are written as ints but read back as strings, so callers must parse them.
 */
package com.cydevia.svndepend.model;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.util.List;

public class AuthorStatisticEx extends StructureElementDecorator  {
	public static final String TYPE_AUTHOR_STATISTIC = "author-statistic";
	
	protected static final String PROPERTY_NAME	= "name";
	protected static final String PROPERTY_REFERENCES = "references";
	protected static final String PROPERTY_REFERENCED = "referenced";
	protected static final String PROPERTY_COMPONENTS = "components";
	
	
	/**
	 * Built over getStructureElement() in both constructors, so added references land under the
	 * element this decorator wraps.
	 */
	protected ReferenceHelper referenceHelper;
	
	
	public AuthorStatisticEx(String name, IStructureElement structureElement) {
		super(structureElement);
		this.referenceHelper = new ReferenceHelper(getStructureElement());
		setName(name);
	}
	
	/**
	 * Rewraps an existing element without setting a name, so getName returns whatever name
	 * property is already stored.
	 */
	public AuthorStatisticEx(IStructureElement structureElement) {
		super(structureElement);
		this.referenceHelper = new ReferenceHelper(getStructureElement());
	}
	
	
	protected void setName(String name) {
		setProperty(PROPERTY_NAME, name);
	}
	
	public String getName() {
		return (String)getPropertyValue(PROPERTY_NAME);
	}
	
	public void setReferencesCount(int count) {
		setProperty(PROPERTY_REFERENCES, String.valueOf(count));
	}
	
	/**
	 * Returns the stored text unparsed, e.g. "3" after setReferencesCount(3).
	 */
	public String getReferencesCount() {
		return (String)getPropertyValue(PROPERTY_REFERENCES);
	}
	
	public void setReferencedCount(int count) {
		setProperty(PROPERTY_REFERENCED, String.valueOf(count));
	}
	
	public String getReferencedCount() {
		return (String)getPropertyValue(PROPERTY_REFERENCED);
	}
	
	public void setComponentsCount(int count) {
		setProperty(PROPERTY_COMPONENTS, String.valueOf(count));
	}
	
	public String getComponentsCount() {
		return (String)getPropertyValue(PROPERTY_COMPONENTS);
	}
	
	
	
	/**
	 * Outgoing reference; a second call with the same package name replaces the stored project
	 * unless the project is the default-reference marker.
	 */
	public void addReferences(String packageName, String project) {
		referenceHelper.addReferences(packageName, project);
	}
	
	public void addReferenced(String packageName, String project) {
		referenceHelper.addReferenced(packageName, project);
	}
	
	
	
	public List getReferences() {
		return referenceHelper.getReferences();
	}
	
	public List getReferenced() {
		return referenceHelper.getReferenced();
	}
}
