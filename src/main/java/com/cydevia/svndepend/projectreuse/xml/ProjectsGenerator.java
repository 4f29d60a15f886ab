/*
 * Builds the project section of a report factbase from per-project package lists. generateProjects
 * adds one projects element under the factbase root, records how many entries the layouts map
 * holds, and then calls generateProject once per entry. Each project element gets its id plus two
 * name collections, built by the two helpers from the same package list and written through
 * AggregateReportHelper: names of this project's packages that other projects reference, and names
 * of outside packages that reference this project's packages.
 */
package com.cydevia.svndepend.projectreuse.xml;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.model.layout.PackageElementEx;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProjectsGenerator {
    
    protected IFactBase reportFactbase;
    
    /**
     * Raw map read entry by entry: each key must be a String project id and each value a List of
     * PackageElementEx, otherwise the casts in generateProjects and the helpers throw
     * ClassCastException.
     */
    protected Map layouts;
    
    /**
     * Passed unchanged to both AggregateReportHelper.generateCollection calls of every project.
     */
    protected boolean showDetails;
    
    
    /**
     *  Construct new ProjectsGenerator based on analysis results and merge it into given factbase.
     */
    public ProjectsGenerator( Map layouts, IFactBase reportFactbase, boolean showDetails)
    {
	this.reportFactbase = reportFactbase;
	this.layouts = layouts;
	this.showDetails = showDetails;
    }
    
    public void generateProjects()
    {
	// create single group of all projects called "projects"
	IStructureElement projectsElement = ElementFactory.createStructureElement( ElementFactory.TYPE_PROJECTS, ElementFactory.TYPE_PROJECTS, this.reportFactbase.getRootElement() );
	// Add the count of the projects we have
	projectsElement.setProperty( ElementFactory.PROPERTY_COUNT, String.valueOf( this.layouts.size() ) );
	
	// for each project in projects write appropriate xml elements.
	Iterator iter = this.layouts.entrySet().iterator();
	// Projects are emitted in the map's iteration order; the count set above matches the number of
	// project elements, since each entry yields exactly one.
	while ( iter.hasNext() ) {
	    Map.Entry entry = (Map.Entry) iter.next();
	    String id = (String) entry.getKey();
	    List packages = (List) entry.getValue();
	    this.generateProject( projectsElement, id, packages );
	}
    }
    
    
    protected void generateProject( IStructureElement root, String projectId, List packages )
    {
	IStructureElement projectElement = ElementFactory.createStructureElement( ElementFactory.TYPE_PROJECT, ElementFactory.TYPE_PROJECT, root );
	projectElement.setProperty( ElementFactory.PROPERTY_ID, projectId );
	
	// generate list of components of the current project which are referenced by other projects
	Collection componentsReferencedByOthers = this.getComponentsReferencedByOthers( packages );
	AggregateReportHelper.generateCollection( projectElement, componentsReferencedByOthers, ElementFactory.TYPE_COMPONENTS_REFERENCED_BY_OTHERS, ElementFactory.TYPE_REFERENCED_BY_OTHERS, this.showDetails );

	// generate list of other components which reference the current project
	Collection otherComponentsReferencesThis = this.getOtherComponentsReferencesThis( packages );
	AggregateReportHelper.generateCollection( projectElement, otherComponentsReferencesThis, ElementFactory.TYPE_OTHER_COMPONENTS_REFERENCES_THIS, ElementFactory.TYPE_OTHER_REFERENCES, this.showDetails );
    }
    
    
    protected Collection getComponentsReferencedByOthers( List packages )
    {
	// A HashSet drops duplicate package names and gives no ordering; an empty package list yields
	// an empty set.
	Set res = new HashSet();
	
	Iterator iter = packages.iterator();
	while ( iter.hasNext() ) {
	    PackageElementEx packElem = (PackageElementEx) iter.next();
	    if ( packElem.isReferencedByOtherProjects() ) {
		res.add( packElem.getName() );
	    }
	}
	return res;
    }

    protected Collection getOtherComponentsReferencesThis( List packages )
    {
	Set res = new HashSet();
	
	Iterator iter = packages.iterator();
	while ( iter.hasNext() ) {
	    PackageElementEx packElem = (PackageElementEx) iter.next();
	    Set otherPackageNamesWhichReferencesCurrentProjectPackage = packElem.getOtherPackageNamesWhichReferencesCurrentProjectPackage();
	    // Union over all packages, so an outside package name that references several of this
	    // project's packages appears once.
	    res.addAll( otherPackageNamesWhichReferencesCurrentProjectPackage );	    
	}
	return res;
    }

}
