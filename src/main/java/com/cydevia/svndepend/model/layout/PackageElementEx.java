/*
 * Wraps a layout-tree structure element as a package node. The default flag and the author are
 * kept as string properties, and sub-packages and types are read by wrapping each matching
 * structure child in a new wrapper. Import facts sit under an "imports" aggregation element
 * reached through the reference helper, which also records incoming and outgoing package
 * references. The cross-project queries walk those reference lists and skip any reference judged
 * local by comparing its project with the root element's layout id.
 */
package com.cydevia.svndepend.model.layout;

import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.svndepend.model.ImportElementEx;
import com.cydevia.svndepend.model.PackageReferenceEx;
import com.cydevia.svndepend.model.ReferenceHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PackageElementEx extends BaseLayoutElementEx{
	public static final String DEFAULT_PACKAGE_NAME = "default";
	public static final String TYPE_PACKAGE = "package";

	
	protected static final String PROPERTY_DEFAULT = "default";
	protected static final String PROPERTY_AUTHOR = "author";



	protected static final String TYPE_IMPORTS = "imports";

	/**
	 * Field initialisers run after the superclass constructor, so getStructureElement() here
	 * returns whatever that constructor stored for this wrapper.
	 */
	protected ReferenceHelper referenceHelper= new ReferenceHelper(getStructureElement());
	
	
	public PackageElementEx(String name, IStructureElement structureElement) {
		super(name, structureElement);
	}

	/**
	 * Wraps the same underlying structure element as baseElement, so property reads and writes
	 * affect the shared node.
	 */
	public PackageElementEx(BaseLayoutElementEx baseElement) {
		super(baseElement.getStructureElement());
	}

	public PackageElementEx(IStructureElement structureElement) {
		super(structureElement);
	}

	/**
	 * A missing property gives false, and Boolean.valueOf accepts only "true" in any letter case,
	 * so a stored "yes" also reads as false.
	 */
	public boolean isDefault() {		
		boolean isDefault = false;
		String value = (String)getPropertyValue(PROPERTY_DEFAULT);
		if(value != null) {
			isDefault = Boolean.valueOf(value).booleanValue();
		}
		
		
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		setProperty(PROPERTY_DEFAULT, String.valueOf(isDefault));
	}

	public String getAuthor() {
		return (String)getPropertyValue(PROPERTY_AUTHOR);
	}

	public void setAuthor(String author) {
		// String.valueOf turns a null author into the text "null", so getAuthor then returns that
		// string rather than null.
		setProperty(PROPERTY_AUTHOR, String.valueOf(author));
	}

	/**
	 * Each call builds fresh wrappers in the order listStrucureChildrenOfType returns them, so
	 * results are not cached between calls.
	 */
	public List getPackages() {
		List res=new ArrayList();
		
		IStructureElement[] children = listStrucureChildrenOfType(TYPE_PACKAGE);	
		for ( int i = 0; i < children.length; ++i ) {
			PackageElementEx pack= new PackageElementEx(children[ i ]);
			res.add(pack);			
		}
		return res;
	}
	

	public List getClasses() {
		List res=new ArrayList();
		
		IStructureElement[] children = listStrucureChildrenOfType(TypeElementEx.TYPE_TYPE);	
		for ( int i = 0; i < children.length; ++i ) {
			TypeElementEx pack= new TypeElementEx(children[ i ]);
			res.add(pack);			
		}
		return res;
	}

	public boolean hasClasses() {
		return !getClasses().isEmpty();
	}
	
	
	
	/**
	 * Returns true only when this package has no direct type child and every sub-package also
	 * filters out. The loop continues after the result turns false, so every empty sub-package is
	 * disposed. For example, a package holding type T and an empty sub-package b disposes b and
	 * returns false. The package itself is never disposed here; that is left to the caller.
	 */
	public boolean filterOut() {
		boolean isFilterOut = true;
		for (Iterator iter = getLayoutChildren().iterator(); iter.hasNext();) {
			BaseLayoutElementEx elem = ( BaseLayoutElementEx ) iter.next();
			if(TYPE_PACKAGE.equals(elem.getType())) {
				PackageElementEx packElem = new PackageElementEx(elem);
				if(!packElem.filterOut()) {
					isFilterOut = false;
				} else {
					packElem.dispose();
				}
			} else if(TypeElementEx.TYPE_TYPE.equals(elem.getType())) {
				isFilterOut = false;
			}
		}
		return isFilterOut;
	}


	

	public Collection getImports() {
		Collection res=new ArrayList();
		
		IStructureElement importsElem = getImportsElement();
		// Each import fact is cast to IValueFactElement, so any fact of this type that is not a
		// value fact would throw ClassCastException.
		IFactElement[] facts = importsElem.listFactsOfType(0, ImportElementEx.TYPE_IMPORT,null);
		for (int i = 0; i < facts.length; i++) {
			IFactElement fact = facts[i];
			
			res.add( new ImportElementEx((IValueFactElement)fact) );
						
		}
		return res;
		
	}

	/**
	 * Matching relies on ImportElementEx.equals. The import list is rebuilt from the facts on
	 * every call, so each check is a linear scan.
	 */
	public boolean isContainImport(ImportElementEx importElement) {
		boolean isContain = false;

		for (Iterator iter = getImports().iterator(); iter.hasNext();) {
			ImportElementEx elem = (ImportElementEx) iter.next();
			if(importElement.equals(elem)) {
				isContain = true;
				break;
			}
		}
		
		return isContain;
	}	
	
	public void addReferences(String packageName, String project) {
		referenceHelper.addReferences(packageName, project);
	}
	
	public void addReferenced(String packageName, String project) {
		referenceHelper.addReferenced(packageName, project);
	}

	/**
	 * TypeElementEx.initPackageImports uses this element as the target when it copies a type's
	 * imports into the package.
	 */
	protected IStructureElement getImportsElement() {
		return referenceHelper.getAggregationElement(TYPE_IMPORTS);
	}

	/**
	 * Searches only direct sub-packages and returns the first case-sensitive name match, or null
	 * when none matches.
	 */
	public PackageElementEx findSubPackage(String subPackageName) {
		PackageElementEx res = null;
		
		for (final Iterator childIter = getPackages().iterator(); childIter.hasNext(); ) {
			 BaseLayoutElementEx child = (BaseLayoutElementEx) childIter.next();
			 if(PackageElementEx.TYPE_PACKAGE.equals(child.getType())) {
				 if(child.getName().equals(subPackageName)) {
					 res= (PackageElementEx) child;
					 break;
				 }
				
			 }
		 }
		return res;
	}

	public boolean containsClass(String className) {
		boolean isContain = false;
		for (Iterator iter = getClasses().iterator(); iter.hasNext();) {
			TypeElementEx typeElem = (TypeElementEx) iter.next();
			if(className.equals(typeElem.getName())) {
				isContain = true;
				break;
			}
				
		}
		return isContain;
	}

	/**
	 * Walks up one parent at a time and stops at the first source-folder ancestor. The root's
	 * parent is null, so this package must lie below a source folder.
	 */
	public SourceFolderElementEx getSourceFolderElement() {
		SourceFolderElementEx res = null;
		
		BaseLayoutElementEx currentElement = this;
		while(true) {
			BaseLayoutElementEx parent = currentElement.getLayoutParent();
			
			
			if(SourceFolderElementEx.TYPE_SOURCE_FOLDER.equals(parent.getType())) {
				res= new SourceFolderElementEx(parent);
				break;
			}
			currentElement = parent;
		}
		
		return res;
	}
	
	public List getReferences() {
		return referenceHelper.getReferences();
	}

	public List getReferenced() {
		return referenceHelper.getReferenced();
	}
	
	public Set getReferencedPackages() {
		return referenceHelper.getReferencedPackages();
	}
	public Set getReferencesPackages() {
		return referenceHelper.getReferencesPackages();
	}
	
	public boolean isReferencedByOtherProjects() {
		boolean isReferenced = false;
		
		// This is true when at least one incoming reference comes from a project other than this
		// layout.
		for (Iterator iter = getReferenced().iterator(); iter.hasNext();) {
			PackageReferenceEx ref = (PackageReferenceEx) iter.next();
			if(!isCurrentLayoutReference(ref)) {
				isReferenced = true;				
			}			
		}
		
		return isReferenced;
	}


	public boolean isReferencesToOtherProjects() {
		boolean isReferences = false;
		
		for (Iterator iter = getReferences().iterator(); iter.hasNext();) {
			PackageReferenceEx ref = (PackageReferenceEx) iter.next();
			if(!isCurrentLayoutReference(ref)) {
				isReferences = true;				
			}			
		}
		
		return isReferences;
	}

	public Set getOtherPackageNamesWhichReferencesCurrentProjectPackage() {
		// Collecting into a HashSet drops duplicates, so two references from package p in
		// different projects add p once.
		Set res = new HashSet();
		
		for (Iterator iter = getReferenced().iterator(); iter.hasNext();) {
			PackageReferenceEx ref = (PackageReferenceEx) iter.next();
			if(!isCurrentLayoutReference(ref)) {
				res.add(ref.getPackageName());
			}			
		}
		
		return res;
	}

	public Set getOtherPackageNamesReferencedByCurrentPackage() {
		Set res = new HashSet();
		
		for (Iterator iter = getReferences().iterator(); iter.hasNext();) {
			PackageReferenceEx ref = (PackageReferenceEx) iter.next();
			if(!isCurrentLayoutReference(ref)) {
				res.add(ref.getPackageName());
			}			
		}
		
		return res;
	}

	/**
	 * Two non-local incoming references from the same project yield a single project entry.
	 */
	public Set getProjectsWhichReferencesCurrentPackage() {
		Set res = new HashSet();
		
		for (Iterator iter = getReferenced().iterator(); iter.hasNext();) {
			PackageReferenceEx ref = (PackageReferenceEx) iter.next();
			if(!isCurrentLayoutReference(ref)) {
				res.add(ref.getProject());
			}			
		}
		
		return res;
	}

	public Set getProjectsReferencedByCurrentProject() {
		Set res = new HashSet();
		
		for (Iterator iter = getReferences().iterator(); iter.hasNext();) {
			PackageReferenceEx ref = (PackageReferenceEx) iter.next();
			if(!isCurrentLayoutReference(ref)) {
				res.add(ref.getProject());
			}			
		}
		
		return res;
	}

	// a reference counts as local if it points to this layout's project or is the default package reference
	protected boolean isCurrentLayoutReference(PackageReferenceEx ref) {
		String layoutId = getRootElement().getLayoutId();
		String refProject = ref.getProject();
		// For example, with layout id "app", project "APP" is local through the case-insensitive
		// match, while "lib" is local only if it equals DEFAULT_PACKAGE_REFERENCE. A null project
		// fails both tests, so that reference counts as non-local.
		return layoutId.equalsIgnoreCase(refProject) ||
			(!layoutId.equalsIgnoreCase(refProject) && PackageReferenceEx.DEFAULT_PACKAGE_REFERENCE.equals(refProject));
	}
}
