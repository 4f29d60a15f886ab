package com.cydevia.svndepend.model.layout;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.svndepend.model.ElementFactory;

import java.util.Iterator;

public class SourceFolderElementEx extends BaseLayoutElementEx{
	public static final String TYPE_SOURCE_FOLDER= "source-folder";

	public SourceFolderElementEx(String name, IStructureElement structureElement) {
		super(name, structureElement);
	}

	public SourceFolderElementEx(BaseLayoutElementEx baseElement) {
		super(baseElement.getStructureElement());
	}

	public SourceFolderElementEx(IStructureElement structureElement) {
		super(structureElement);
	}
	
	/**
	 * Returns the existing default package or creates one, so repeated calls yield a single
	 * default package. Every layout child is wrapped as a PackageElementEx to read its default
	 * flag.
	 */
	public PackageElementEx createDefaultPackage() {
		PackageElementEx res = null;
		for (Iterator iter = getLayoutChildren().iterator(); iter.hasNext();) {
			PackageElementEx packElem = new PackageElementEx((BaseLayoutElementEx) iter.next());			
			if(packElem.isDefault()) {
				res = packElem;
				break;
			}			
		}
		if(res == null) {
			res = ElementFactory.createPackageElement(PackageElementEx.DEFAULT_PACKAGE_NAME, this);
			// The default flag is what the lookup above matches on; without it a later call would
			// create a second default package.
			res.setDefault(true);
		}
		return res;
	}
}
