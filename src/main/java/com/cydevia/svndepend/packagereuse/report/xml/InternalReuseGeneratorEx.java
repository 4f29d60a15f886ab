/*
 * Builds the internal reuse element of the report factbase. It gathers each package that has
 * classes, first from the project layout and then from each jar layout in list order. For each
 * such package it records a component carrying the package's name, its author and its number of
 * referencing packages. A fresh PackageVisitor is used for every layout, so the lists stay
 * separate until getPackages joins them.
 */
package com.cydevia.svndepend.packagereuse.report.xml;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.svndepend.model.ComponentElementEx;
import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.model.layout.PackageElementEx;
import com.cydevia.svndepend.model.visitor.LayoutVisitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class for generating Internal Reuse report
 *
 */
public class InternalReuseGeneratorEx {
	
	protected JavaLayoutEx projectLayout;
	protected List jarLayouts;
	protected IFactBase reportFactbase;
	
	/**
	 * This visitor collects all packages of layout which contain classes
	 *
	 */
	protected static class PackageVisitor extends LayoutVisitor {

		/**
		 * Filled during accept; only packages whose hasClasses is true are added, in visit order.
		 */
		protected List packages;

		/**
		 * Each visitor starts with its own empty list.
		 */
		protected PackageVisitor() {
			packages = new ArrayList();
		}

		public boolean visit(PackageElementEx packageElem) {
			if (packageElem.hasClasses()) {
				this.packages.add(packageElem);
			}

			// The base result is returned unchanged, so the base class still decides how traversal
			// continues, including for packages that were not added.
			return super.visit(packageElem);
		}
		
		public List getPackages() {
			return packages;
		}
	}
	
	public InternalReuseGeneratorEx(JavaLayoutEx projectLayout, List jarLayouts, IFactBase reportFactbase) {
		this.projectLayout = projectLayout;
		this.jarLayouts = jarLayouts;
		this.reportFactbase = reportFactbase;
	}
	
	public void generate() {
		IStructureElement elInternalReuse = ElementFactory.createStructureElement(ElementFactory.TYPE_INTERNAL_REUSE, ElementFactory.TYPE_INTERNAL_REUSE, reportFactbase.getRootElement());
		
		// Packages are not merged by name, so same-named packages from two layouts each produce
		// their own component.
		List packages = getPackages();

		for (Iterator iter = packages.iterator(); iter.hasNext();) {

			PackageElementEx packElem = (PackageElementEx) iter.next();
			// The internal reuse element is passed as the parent, and the returned component is
			// then filled in place.
			ComponentElementEx component = ElementFactory.createComponent(
					packElem.getName(), elInternalReuse);

			component.setAuthor(packElem.getAuthor());
			// The count is the number of packages that reference this package.
			component.setCount(packElem.getReferencedPackages().size());
		}
	}

	/**
	 * Get all packages from project layout and all libraries
	 * 
	 * @return list of packages
	 */
	protected List getPackages() {
		List res = new ArrayList();
		
		res.addAll(getLayoutPackages(this.projectLayout));
		for (Iterator iter = jarLayouts.iterator(); iter.hasNext();) {
			JavaLayoutEx jarLayout = (JavaLayoutEx) iter.next();
			res.addAll(getLayoutPackages(jarLayout));
		}
		return res;
	}

	protected List getLayoutPackages(JavaLayoutEx layout) {
		// A new visitor per call keeps each layout's list separate; reusing one visitor would
		// carry packages over from earlier layouts.
		PackageVisitor visitor = new PackageVisitor();

		layout.accept(visitor);

		return visitor.getPackages();
	}
}
