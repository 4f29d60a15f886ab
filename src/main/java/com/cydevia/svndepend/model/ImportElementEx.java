/*
 * Wraps a value fact as one import of a type: the import text, a resolved flag and the package it
 * resolved to, all as string properties. The two-argument constructor records the text and marks
 * the import unresolved. setResolved(String) later sets the flag and records the package. Equality
 * and hashing use only the import text, so two imports with the same text compare equal whatever
 * their resolution state.
 */
package com.cydevia.svndepend.model;

import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.impl.ValueFactElementDecorator;

public class ImportElementEx extends ValueFactElementDecorator {
	public static final String TYPE_IMPORT = "type-import";
	protected static final String PROPERTY_IMPORT_STR = "import-str";
	protected static final String PROPERTY_IS_RESOLVED = "is-resolved";
	protected static final String PROPERTY_RESOLVED_PACKAGE_NAME = "default";
	
	public ImportElementEx(IValueFactElement element, String importStr) {
		super(element);
		this.setImportStr(importStr);
		this.setResolved(false);
	}
	
	/**
	 * Rewraps an existing fact without touching its properties.
	 */
	public ImportElementEx(IValueFactElement element) {
		super(element);
	}

	/**
	 * A missing flag counts as unresolved; otherwise Boolean.valueOf parses it, so only "true" in
	 * any letter case gives true.
	 */
	public boolean isResolved() {
		boolean	isResolved = false;
		String str = (String)getPropertyValue(PROPERTY_IS_RESOLVED);
		if(str != null) {
			isResolved = Boolean.valueOf(str).booleanValue();
		}
		return isResolved;
	}
	
	/**
	 * Sets the flag before recording the package, so isResolved and getResolvedPackageName agree
	 * afterwards.
	 */
	public void setResolved(String packageName) {
		this.setResolved(true);
		this.setResolvedPackageName(packageName);
	}
	
	public String getResolvedPackageName() {
		return (String)getPropertyValue(PROPERTY_RESOLVED_PACKAGE_NAME);
	}
	
	protected void setResolvedPackageName(String packageName) {
		setProperty(PROPERTY_RESOLVED_PACKAGE_NAME, packageName);
	}

	public String getImportStr() {
		return (String)getPropertyValue(PROPERTY_IMPORT_STR);
	}
	
	
	protected void setImportStr(String importStr) {
		setProperty(PROPERTY_IMPORT_STR, importStr);
	}
	
	protected void setResolved(boolean isResolved) {
		setProperty(PROPERTY_IS_RESOLVED, String.valueOf(isResolved));
	}

	
	
	/**
	 * Compares only the import text; the resolved flag and package are ignored, which keeps equals
	 * consistent with hashCode.
	 */
	public boolean equals(Object obj) {
		boolean	isEqual = false;
		if((obj != null) && (obj instanceof ImportElementEx)) {
			ImportElementEx elem = (ImportElementEx)obj;
			if(this.getImportStr().equals(elem.getImportStr())) {
				isEqual = true;
			}
		}
		return isEqual;
	}
	
	public int hashCode() {
		return this.getImportStr().hashCode();
	}
	
	public String toString() {
		return new StringBuffer()
			.append("import: ")
			.append(this.getImportStr())
			.toString();
	}
}
