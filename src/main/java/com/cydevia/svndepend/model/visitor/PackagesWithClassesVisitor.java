/*
 * Collects, in visit order, packages that contain classes while still descending into every
 * package; the getter returns the live internal list, not a copy.
 */
package com.cydevia.svndepend.model.visitor;

import com.cydevia.svndepend.model.layout.PackageElementEx;

import java.util.ArrayList;
import java.util.List;

public class PackagesWithClassesVisitor extends LayoutVisitor {
	protected List packages = new ArrayList();
	
	public boolean visit(PackageElementEx packageElement) {
		if(packageElement.hasClasses()) {
			packages.add(packageElement);
		}
		
		return packageElement.traverseChildren(this);
	}

	public List getPackagesWithClasses() {
		return packages; 
	}
}
