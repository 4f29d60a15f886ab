/*
 * Links packages through their imports. It walks the tree of the layout that carries imports and,
 * for each import of a package with classes, asks the other layout for a matching package. On a
 * match it records a reference in both directions and marks the import resolved; imports with no
 * match are left unresolved.
 */
package com.cydevia.svndepend.action;

import com.cydevia.svndepend.model.ImportElementEx;
import com.cydevia.svndepend.model.layout.BaseLayoutElementEx;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.model.layout.PackageElementEx;

import java.util.Iterator;

public class ImportMatcher {

	public void matchLayouts(JavaLayoutEx layoutWithImports, JavaLayoutEx layout) {
		BaseLayoutElementEx element = layoutWithImports.getRoot();
		matchElement(element, layout);
	}

	/**
	 * Package elements are wrapped as PackageElementEx and recursion follows only their
	 * sub-packages. Any other element passes straight through to its children, so package trees
	 * nested below non-package nodes are still reached.
	 */
	protected void matchElement(BaseLayoutElementEx element, JavaLayoutEx layout) {
		if (PackageElementEx.TYPE_PACKAGE.equals(element.getType())) {
			PackageElementEx packElem = new PackageElementEx(element);
			if (packElem.hasClasses()) {
				matchImports(packElem, layout);
			}

			for (Iterator packIter = packElem.getPackages().iterator(); packIter.hasNext();) {
				PackageElementEx subPack = (PackageElementEx) packIter.next();
				matchElement(subPack, layout);
			}

		} else {
			if (element.hasChildren()) {
				for (Iterator childIter = element.getLayoutChildren().iterator(); childIter.hasNext();) {
					BaseLayoutElementEx subElement = (BaseLayoutElementEx) childIter.next();
					matchElement(subElement, layout);
				}
			}
		}
	}

	protected void matchImports(PackageElementEx packElem, JavaLayoutEx layout) {
		for (Iterator importIter = packElem.getImports().iterator(); importIter.hasNext();) {
			ImportElementEx importElement = (ImportElementEx) importIter.next();
			String importStr = importElement.getImportStr();
			matchImport(packElem, layout, importElement, importStr);
		}
	}

	/**
	 * The caller ignores the returned flag. The effects that matter are the two reference records
	 * and the resolved name on the import.
	 */
	protected boolean matchImport(PackageElementEx packElem,
			JavaLayoutEx layout, ImportElementEx importElement, String importStr) {
		boolean isMatch = false;
		PackageElementEx matchedPackage = layout.findMatchedPackage(importStr);
		if (matchedPackage != null) {
			packElem.addReferences(matchedPackage.getName(), matchedPackage.getRootElement().getLayoutId());
			matchedPackage.addReferenced(packElem.getName(), packElem.getRootElement().getLayoutId());
			importElement.setResolved(matchedPackage.getName());
			isMatch = true;
		}
		return isMatch;
	}

}
