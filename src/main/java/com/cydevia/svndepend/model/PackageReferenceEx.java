/*
 * Wraps a value fact as a reference to a package from a given project, storing both as string
 * properties. ElementFactory creates these under ReferenceHelper's aggregation elements, and the
 * helper rewraps listed facts with the one-argument constructor.
 */
package com.cydevia.svndepend.model;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.impl.ValueFactElementDecorator;

public class PackageReferenceEx extends ValueFactElementDecorator {
	/**
	 * Project value for which ReferenceHelper.addReference keeps an existing reference to the same
	 * package instead of replacing it.
	 */
	public static final String DEFAULT_PACKAGE_REFERENCE = "default package reference";
	
	protected static final String PROPERTY_PACKAGE_NAME	= "package-name";
	protected static final String PROPERTY_PROJECT			= "project";
	public static final String TYPE_PACKAGE_REFERENCE	= "package-reference";
	

	public PackageReferenceEx(IValueFactElement valueFact, String packageName, String project) {
		super(valueFact);
		setPackageName(packageName);
		setProject(project);
	}
	
	public PackageReferenceEx(IValueFactElement valueFact) {
		super(valueFact);
	}

	
	public void setPackageName(String packageName) {
		setProperty(PROPERTY_PACKAGE_NAME, packageName);
	}
	
	public void setProject(String project) {
		setProperty(PROPERTY_PROJECT, project);
	}
	
	public String getPackageName() {
		return (String)getPropertyValue(PROPERTY_PACKAGE_NAME);
	}
	
	public String getProject() {
		return (String)getPropertyValue(PROPERTY_PROJECT);
	}
}
