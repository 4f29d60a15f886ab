package com.cydevia.svndepend.projectreuse.xml;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.model.layout.PackageElementEx;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Components report generator
 */
public class ComponentsGenerator
{
    /**
     * factBase to be filled with report data
     */
    protected IFactBase reportFactbase;

    /**
     * map of all project and jar layouts. project or jar id as a key and list
     * of corresponding packages as value
     */
    protected Map layouts;

    /**
     * if details for lover level elements needs to be logged in report.
     */
    protected boolean showDetails;

    /**
     * @param layouts map of onverted layouts. For each project or jar return
     *            list of package in this archive.
     * @param reportFactbase factBase to be filled with report data
     * @param showDetails if details for lover level elements needs to be logged
     *            in report
     */
    public ComponentsGenerator(Map layouts, IFactBase reportFactbase,
            boolean showDetails)
    {
        this.reportFactbase = reportFactbase;
        this.layouts = layouts;
        this.showDetails = showDetails;
    }

    /**
     * generates report
     */
    public void generateComponents()
    {
        // Created before any component is added, so the count property covers the packages of all
        // layouts.
        IStructureElement componentsElement = ElementFactory.createStructureElement(
            ElementFactory.TYPE_COMPONENTS, ElementFactory.TYPE_COMPONENTS, reportFactbase.getRootElement());
        int componentsCount = 0;
        // The count is the total package count across all layouts, and it matches the number of
        // component elements written below.
        Iterator packagesIter = layouts.values().iterator();
        while(packagesIter.hasNext())
        {
            List packs = (List)packagesIter.next();
            componentsCount += packs.size();
        }
        componentsElement.setProperty(ElementFactory.PROPERTY_COUNT, String.valueOf(componentsCount));

        // traversing packages of all projects and jars
        Iterator iter = layouts.entrySet().iterator();
        while(iter.hasNext())
        {
            Map.Entry entry = (Map.Entry)iter.next();
            String id = (String)entry.getKey();
            List packages = (List)entry.getValue();
            Iterator packIter = packages.iterator();
            while(packIter.hasNext())
            {
                PackageElementEx packElem = (PackageElementEx)packIter.next();
                // Each package becomes its own component tagged with its owner id, so the same
                // package name in two layouts yields two components.
                generateComponent(componentsElement, id, packElem);
            }
        }
    }

    /**
     * @param root - element to be parent of generated element.
     * @param id id of the parent project (jar)
     * @param packElem packageElement to generate data from.
     */
    protected void generateComponent(IStructureElement root, String id,
            PackageElementEx packElem)
    {
        IStructureElement componentElement = ElementFactory.createStructureElement(
            ElementFactory.TYPE_COMPONENT, ElementFactory.TYPE_COMPONENT, root);
        componentElement.setProperty(ElementFactory.PROPERTY_NAME, packElem.getName());
        componentElement.setProperty(ElementFactory.PROPERTY_AUTHOR, packElem.getAuthor());
        componentElement.setProperty(ElementFactory.PROPERTY_PROJECT, id);

        // generating list of elements which references to current package
        Collection otherComponentsReferencesThis = packElem.getOtherPackageNamesWhichReferencesCurrentProjectPackage();
        // The HTML top-packages report counts these "other-references" entries.
        AggregateReportHelper.generateCollection(componentElement,
            otherComponentsReferencesThis,
            ElementFactory.TYPE_OTHER_COMPONENTS_REFERENCES_THIS, ElementFactory.TYPE_OTHER_REFERENCES,
            showDetails);

        // generating list of projects which references to current package
        Collection projectsReferencesThis = packElem.getProjectsWhichReferencesCurrentPackage();
        AggregateReportHelper.generateCollection(componentElement,
            projectsReferencesThis, ElementFactory.TYPE_PROJECTS_REFERENCES_THIS,
            ElementFactory.TYPE_OTHER_PROJECT, showDetails);
    }
}
