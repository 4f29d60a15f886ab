/*
 * Static factory that creates fact-base elements through FactBaseFactory and wraps them in the
 * model's decorator types. Each method derives an id, attaches the new element under the given
 * parent with the parent's tag, and returns the decorator. Type, import and package-reference ids
 * are built from the parent's id, so the parent must already exist. Most elements use the PROVIDER
 * constant, while imports and package references take the parent's provider. The TYPE_ and
 * PROPERTY_ constants name the element types and property keys that other code shares.
 */
package com.cydevia.svndepend.model;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.svndepend.model.layout.BaseLayoutElementEx;
import com.cydevia.svndepend.model.layout.PackageElementEx;
import com.cydevia.svndepend.model.layout.RootElementEx;
import com.cydevia.svndepend.model.layout.SourceFolderElementEx;
import com.cydevia.svndepend.model.layout.TypeElementEx;

public class ElementFactory {
	/**
	 * Provider given to every element created here except imports and package references.
	 */
	protected static final String PROVIDER = "layout-java";

	public static final String TYPE_AUTHORS_STATISTIC = "authors-statistic";
	public static final String TYPE_LIBRARIES = "libraries";

	public final static String TYPE_INTERNAL_REUSE = "internal-reuse";
	public final static String TYPE_PROJECTS = "projects";
	public final static String TYPE_PROJECT = "project";
	
	public final static String TYPE_COMPONENTS = "components";
	public final static String TYPE_COMPONENT = "component";
	public final static String TYPE_AUTHOR = "author";
	public final static String TYPE_COMPONENTS_REFERENCED_BY_OTHERS = "components-referenced-by-others";
	public final static String TYPE_REFERENCED_BY_OTHERS = "referenced-by-others";
	public final static String TYPE_OTHER_COMPONENTS_REFERENCES_THIS = "other-components-references-this";
	public final static String TYPE_OTHER_REFERENCES = "other-references";
	public final static String TYPE_PROJECTS_REFERENCES_THIS = "projects-references-this";
	public final static String TYPE_OTHER_PROJECT = "other-project";
	public final static String TYPE_EXT_COMPONENTS_REFERENCED = "ext-components-referenced";
	public final static String TYPE_REFERENCED = "referenced";
	public final static String TYPE_PROJECTS_REFERENCED_BY_THIS = "projects-referenced-by-this";
	public final static String TYPE_REFERENCED_PROJECT = "referenced-project";
	public final static String TYPE_TOTAL_OTHER_REFERENCES = "total-other-references";
	public final static String TYPE_WRITTEN_COMPONENTS = "written-components";
	public final static String TYPE_WRITTEN_COMPONENT = "written-component";
	
	public static final String PROPERTY_COUNT = "count";
	public static final String PROPERTY_ID = "id";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_AUTHOR = "author";
	public static final String PROPERTY_PROJECT = "project";
	
	
	/**
	 * The id is RootElementEx.PROJECT_LAYOUT_ID only when projectType equals "project"; any other
	 * value, e.g. "libraries", becomes the id itself. The element type is the layout root type in
	 * both cases.
	 */
	public static RootElementEx createRootElement(IStructureElement parent, String projectType){
		String id = null;
		if(TYPE_PROJECT.equals(projectType)){
			id = RootElementEx.PROJECT_LAYOUT_ID;	
		}
		else{
			id = projectType;	
		}
		IStructureElement structureElement = FactBaseFactory.getInstance().createStructureElement(
				id, PROVIDER, RootElementEx.TYPE_LAYOUT_ROOT, 
				parent.getTag(), parent);
		return new RootElementEx(structureElement);
	}

	/**
	 * The source path serves as both the element id and the name passed to the decorator.
	 */
	public static SourceFolderElementEx createSourceFolderElement(String sourcePath, BaseLayoutElementEx parent) {
		IStructureElement structureElement = FactBaseFactory.getInstance()
				.createStructureElement(sourcePath, PROVIDER, SourceFolderElementEx.TYPE_SOURCE_FOLDER,
						parent.getTag(), parent.getStructureElement());
		return new SourceFolderElementEx(sourcePath, structureElement);
	}

	public static PackageElementEx createPackageElement(String name, BaseLayoutElementEx parent) {
		IStructureElement structureElement = FactBaseFactory.getInstance()
				.createStructureElement(name, PROVIDER, PackageElementEx.TYPE_PACKAGE,
						parent.getTag(), parent.getStructureElement());
		return new PackageElementEx(name, structureElement);
	}

	/**
	 * Type ids are qualified by the package id, e.g. a package with id "com.foo" and name "Bar"
	 * gives "com.foo.Bar".
	 */
	public static TypeElementEx createTypeElement(String name, PackageElementEx parent) {
		String id = parent.getId() + "." + name;
		IStructureElement structureElement = FactBaseFactory.getInstance().createStructureElement(
				id, PROVIDER, TypeElementEx.TYPE_TYPE,
				parent.getTag(), parent.getStructureElement());
		return new TypeElementEx(name, structureElement);
	}
	
	/**
	 * The id joins the parent id and the import text with a colon, e.g.
	 * "com.foo.Bar:java.util.List". The two-argument decorator constructor marks the import
	 * unresolved.
	 */
	public static ImportElementEx createImportElement(String strImport, BaseLayoutElementEx parent) {
		String id = parent.getId() + ":" + strImport;
		IValueFactElement valueFactElement = FactBaseFactory.getInstance().createValueFactElement(
				id, parent.getProvider(), ImportElementEx.TYPE_IMPORT,
				parent.getTag(), parent.getStructureElement());
		return new ImportElementEx(valueFactElement, strImport);
	}
	
	/**
	 * The id joins the parent id, the package name and the project with colons, e.g.
	 * "total-references:org.x:projA" when called from ReferenceHelper, whose aggregation elements
	 * use their type as id. The same package from another project therefore gets a different id.
	 */
	public static PackageReferenceEx createPackageReference(String packageName, 
			String project, IStructureElement parent) {
		String id = parent.getId() + ":" + packageName + ":" + project;
		IValueFactElement valueFactElement = FactBaseFactory.getInstance().createValueFactElement(
				id, parent.getProvider(), PackageReferenceEx.TYPE_PACKAGE_REFERENCE,
				parent.getTag(), parent);
		return new PackageReferenceEx(valueFactElement, packageName, project);
	}
	
	
	/**
	 * Generic element creation with PROVIDER.
	 */
	public static IStructureElement createStructureElement(String id, String type, IStructureElement parent) {
		return FactBaseFactory.getInstance().createStructureElement(id,
				PROVIDER, type, parent.getTag(), parent);
	}
	
	/**
	 * Value-fact counterpart of createStructureElement, with the same provider and tag rules.
	 */
	public static IValueFactElement createValueFactElement(String id, String type, IStructureElement parent) {
		return FactBaseFactory.getInstance().createValueFactElement(id,
				PROVIDER, type, parent.getTag(), parent);
	}

	/**
	 * The author name is both the element id and the stored name property.
	 */
	public static AuthorStatisticEx createAuthorStatistic(String authorName, IStructureElement parent) {
		IStructureElement structureElement = createStructureElement(authorName, 
				AuthorStatisticEx.TYPE_AUTHOR_STATISTIC, parent);
		return new AuthorStatisticEx(authorName, structureElement);
	}
	
	
	/**
	 * Same pattern as createAuthorStatistic, with the component name as the id.
	 */
	public static ComponentElementEx createComponent(String name, IStructureElement parent) {
		IStructureElement structureElement = createStructureElement(name, 
				ComponentElementEx.TYPE_COMPONENT, parent);
		return new ComponentElementEx(name, structureElement);
	}
}
