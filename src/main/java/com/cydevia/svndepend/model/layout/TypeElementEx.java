/*
 * Wraps a type node and copies its import facts into the imports element of a given package,
 * skipping any import that package already holds.
 */
package com.cydevia.svndepend.model.layout;

import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.svndepend.model.ImportElementEx;

public class TypeElementEx extends BaseLayoutElementEx{

	public static final String TYPE_TYPE = "type";
	
	public TypeElementEx(String name, IStructureElement structureElement) {
		super(name, structureElement);
	}

	public TypeElementEx(IStructureElement structureElement) {
		super(structureElement);
	}
	
	public void initPackageImports(PackageElementEx packElem) {
		
		IStructureElement importsElement = null;
		
		IFactElement[] facts = listFactsOfType(0, ImportElementEx.TYPE_IMPORT, null);
		for (int i = 0; i < facts.length; i++) {
			IFactElement fact = facts[i];
			ImportElementEx importElem = new ImportElementEx((IValueFactElement)fact);
			// The package's imports element is fetched only when the type has at least one import,
			// so a type without imports never touches it.
			if(importsElement == null) {
				importsElement = packElem.getImportsElement();
				
			}
			if(!packElem.isContainImport(importElem))
				importElem.clone(importsElement, null, false);
			// Each import wrapper is disposed after the check, whether or not it was cloned.
			importElem.dispose();
		}
	}
}
