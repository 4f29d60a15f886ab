/*
 * Keeps two groups of package references under a parent structure element: outgoing ones under a
 * "total-references" child and incoming ones under a "total-referenced" child. Each child is
 * looked up by type and created on first use, so reads as well as writes may add it to the parent.
 * References are package-reference value facts created through ElementFactory and read back by
 * rewrapping the facts listed under the child.
 */
package com.cydevia.svndepend.model;

import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReferenceHelper {
	protected static final String TYPE_TOTAL_REFERENCES = "total-references";
	protected static final String TYPE_TOTAL_REFERENCED = "total-referenced";

	
	protected IStructureElement	parent;
	
	public ReferenceHelper(IStructureElement parent) {
		this.parent = parent;
	}
	

	public void addReferences(String packageName, String project) {
		addReference(packageName, project, TYPE_TOTAL_REFERENCES);
	}
	
	public void addReferenced(String packageName, String project) {
		addReference(packageName, project, TYPE_TOTAL_REFERENCED);
	}
	
	/**
	 * Matches by package name alone within the chosen child. On a match with a project other than
	 * the default marker, the old fact is disposed and a new one created, so the latest project
	 * wins; with the marker, the existing entry stays. E.g. adding org.x from projA, then from
	 * projB, leaves one entry with projB.
	 */
	protected void addReference(String packageName, String project, String totalElementType) {
		PackageReferenceEx containedRef = containsReference(packageName, project, totalElementType);
		if(containedRef != null) {
			if(!PackageReferenceEx.DEFAULT_PACKAGE_REFERENCE.equals(project)) {
				containedRef.dispose();
				ElementFactory.createPackageReference(packageName, project, getAggregationElement(totalElementType));
			}
		} else {
			ElementFactory.createPackageReference(packageName, project, getAggregationElement(totalElementType));
		}
	}
	
	/**
	 * Returns the first reference whose package name equals packageName, or null; the project is
	 * not compared and packageName must be non-null.
	 */
	protected PackageReferenceEx containsReference(String packageName, String project, String totalElementType) {
		PackageReferenceEx	res = null;
		List reference = getReferenceElements(totalElementType);
		Iterator iter = reference.iterator();
		while(iter.hasNext()) {
			PackageReferenceEx ref = (PackageReferenceEx)iter.next();
			if(packageName.equals(ref.getPackageName())) {
				res = ref;
				break;
			}
		}
		return res;
	}
	
	
	
	public List getReferences() {
		return getReferenceElements(TYPE_TOTAL_REFERENCES);
	}
	
	public List getReferenced() {
		return getReferenceElements(TYPE_TOTAL_REFERENCED);
	}
	
	
	/**
	 * Builds a new list of new decorators on each call, so changing the returned list does not
	 * change the fact base.
	 */
	protected List getReferenceElements(String totalElementType) {
		List res = new ArrayList();
		IStructureElement totalElement = getAggregationElement(totalElementType);
		IFactElement[] facts = totalElement.listFactsOfType(0, PackageReferenceEx.TYPE_PACKAGE_REFERENCE, null);
		for(int i = 0; i < facts.length; i++) {
			PackageReferenceEx packRef = new PackageReferenceEx((IValueFactElement)facts[i]);
			res.add(packRef);
		}
		return res;
	}
	
	/**
	 * Returns the first child of the given type; when there is none, creates one with the type as
	 * both id and element type, using the parent's provider and tag.
	 */
	public IStructureElement getAggregationElement(String type) {
		IStructureElement	res = null;
		IStructureElement[] elements = parent.listStrucureChildrenOfType(type);
		if(elements != null && elements.length > 0) {
			res = elements[0];
		}
		else {
			res = FactBaseFactory.getInstance().createStructureElement(type,
				parent.getProvider(),
				type, parent.getTag(), parent);
		}
		return res;
	}

	protected IStructureElement getTotalReferencesElement() {
		return getAggregationElement(TYPE_TOTAL_REFERENCES);
	}

	protected IStructureElement getTotalReferencedElement() {
		return getAggregationElement(TYPE_TOTAL_REFERENCED);
	}
	
	public Set getReferencedPackages() {
		return getReferencePackages(TYPE_TOTAL_REFERENCED);
	}

	public Set getReferencesPackages() {
		return getReferencePackages(TYPE_TOTAL_REFERENCES);
	}
	
	/**
	 * Collects package names into a set, so the same package referenced from two projects appears
	 * once.
	 */
	protected Set getReferencePackages(String totalElementType) {
		Set	res = new HashSet();
		List reference = getReferenceElements(totalElementType);
		Iterator iter = reference.iterator();
		while(iter.hasNext()) {
			PackageReferenceEx packRef = (PackageReferenceEx)iter.next();
			res.add(packRef.getPackageName());
		}
		return res;
	}
}
