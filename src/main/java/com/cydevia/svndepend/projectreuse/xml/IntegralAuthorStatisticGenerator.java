package com.cydevia.svndepend.projectreuse.xml;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.svndepend.configuration.AuthorInfo;
import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.model.layout.PackageElementEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * authors report generator for integral report
 */
public class IntegralAuthorStatisticGenerator
{
    /**
     * factBase to be filled with report data
     */
    protected IFactBase reportFactbase;

    /**
     * layouts map (project and jar id -> project or jar packages list) which
     * contains information about report items authors
     */
    protected Map layouts;

    /**
     * if details for lover level elements needs to be logged in report.
     */
    protected boolean showDetails;

    /**
     * @param layouts layouts map for processed projects (project and jar id ->
     *            project or jar packages list)
     * @param reportFactbase factBase to be filled with report data
     * @param showDetails if details for lover level elements needs to be logged
     *            in report
     */
    public IntegralAuthorStatisticGenerator(Map layouts,
            IFactBase reportFactbase, boolean showDetails)
    {
        this.reportFactbase = reportFactbase;
        this.layouts = layouts;
        this.showDetails = showDetails;
    }

    /**
     * generates report
     */
    public void generate()
    {
        // Packages are grouped first so the author count is known before the root element is
        // written.
        Map packagesMap = groupPackagesByAuthor();
        int authorCount = packagesMap.size();
        IStructureElement authorsElement = ElementFactory.createStructureElement(
            ElementFactory.TYPE_AUTHORS_STATISTIC, ElementFactory.TYPE_AUTHORS_STATISTIC,
            reportFactbase.getRootElement());
        authorsElement.setProperty(ElementFactory.PROPERTY_COUNT, String.valueOf(authorCount));

        // processing all authour
        Iterator iter = packagesMap.entrySet().iterator();
        while(iter.hasNext())
        {
            Map.Entry entry = (Map.Entry)iter.next();
            String author = (String)entry.getKey();
            List packages = (List)entry.getValue();
            generateAuthor(authorsElement, author, packages);
        }
    }

    /**
     * @param root a parent element for this author
     * @param author name to be included into report
     * @param packages list of name contributed by this author
     */
    protected void generateAuthor(IStructureElement root, String author,
            List packages)
    {
        IStructureElement authorElement = ElementFactory.createStructureElement(
            ElementFactory.TYPE_AUTHOR, ElementFactory.TYPE_AUTHOR, root);
        authorElement.setProperty(ElementFactory.PROPERTY_AUTHOR, author);

        // A list, not a set, so duplicate package names across layouts are all kept.
        Collection writtenComponents = getWrittenComponents(packages);
        AggregateReportHelper.generateCollection(authorElement,
            writtenComponents, ElementFactory.TYPE_WRITTEN_COMPONENTS, ElementFactory.TYPE_WRITTEN_COMPONENT,
            showDetails);

        // The HTML top-projects report counts these "referenced-by-others" entries.
        Collection componentsReferencedByOthers = getComponentsReferencedByOthers(packages);
        AggregateReportHelper.generateCollection(authorElement,
            componentsReferencedByOthers, ElementFactory.TYPE_COMPONENTS_REFERENCED_BY_OTHERS,
            ElementFactory.TYPE_REFERENCED_BY_OTHERS, showDetails);

        Collection projectsReferencesThis = getProjectsReferencesThis(packages);
        AggregateReportHelper.generateCollection(authorElement,
            projectsReferencesThis, ElementFactory.TYPE_PROJECTS_REFERENCES_THIS,
            ElementFactory.TYPE_OTHER_PROJECT, showDetails);

        // A HashSet, so names that several packages share are counted once.
        Collection extComponentsReferenced = getExtComponentsReferenced(packages);
        AggregateReportHelper.generateCollection(authorElement,
            extComponentsReferenced, ElementFactory.TYPE_EXT_COMPONENTS_REFERENCED,
            ElementFactory.TYPE_REFERENCED, showDetails);

        Collection projectsReferencedByThis = getProjectsReferencedByThis(packages);
        AggregateReportHelper.generateCollection(authorElement,
            projectsReferencedByThis, ElementFactory.TYPE_PROJECTS_REFERENCED_BY_THIS,
            ElementFactory.TYPE_REFERENCED_PROJECT, showDetails);

        Collection totalOtherReferences = getTotalOtherReferences(packages);
        AggregateReportHelper.generateCollection(authorElement,
            totalOtherReferences, ElementFactory.TYPE_TOTAL_OTHER_REFERENCES, ElementFactory.TYPE_OTHER_REFERENCES,
            showDetails);
    }

    /**
     * @param packages list of packages to be processed
     * @return list of package names contributed by this author
     */
    protected Collection getWrittenComponents(List packages)
    {
        Collection res = new ArrayList();
        Iterator iter = packages.iterator();
        while(iter.hasNext())
        {
            PackageElementEx packElem = (PackageElementEx)iter.next();
            res.add(packElem.getName());
        }
        return res;
    }

    /**
     * @param packages list of packages to be processed
     * @return list of names of other packages referenced by packages of this
     *         author
     */
    protected Collection getTotalOtherReferences(List packages)
    {
        // A set, so names referenced by several of the author's packages are counted once.
        Collection res = new HashSet();
        Iterator iter = packages.iterator();
        while(iter.hasNext())
        {
            PackageElementEx packElem = (PackageElementEx)iter.next();
            res.addAll(packElem.getOtherPackageNamesReferencedByCurrentPackage());
        }
        return res;
    }

    /**
     * @param packages list of packages to be processed
     * @return list of names of other projects referenced by packages of this
     *         author
     */
    protected Collection getProjectsReferencedByThis(List packages)
    {
        Collection res = new HashSet();
        Iterator iter = packages.iterator();
        while(iter.hasNext())
        {
            PackageElementEx packElem = (PackageElementEx)iter.next();
            res.addAll(packElem.getProjectsReferencedByCurrentProject());
        }
        return res;
    }

    /**
     * @param packages list of packages to be processed
     * @return list of names of other packages which reference packages of
     *         this author
     */
    protected Collection getExtComponentsReferenced(List packages)
    {
        Collection res = new HashSet();
        Iterator iter = packages.iterator();
        while(iter.hasNext())
        {
            PackageElementEx packElem = (PackageElementEx)iter.next();
            res.addAll(packElem.getOtherPackageNamesWhichReferencesCurrentProjectPackage());
        }
        return res;
    }

    /**
     * @param packages list of packages to be processed
     * @return list of names of projects which reference packages of this
     *         author
     */
    protected Collection getProjectsReferencesThis(List packages)
    {
        Collection res = new HashSet();
        Iterator iter = packages.iterator();
        while(iter.hasNext())
        {
            PackageElementEx packElem = (PackageElementEx)iter.next();
            res.addAll(packElem.getProjectsWhichReferencesCurrentPackage());
        }
        return res;
    }

    /**
     * @param packages list of packages to be processed
     * @return list of names of packages of this author referenced by other
     *         projects
     */
    protected Collection getComponentsReferencedByOthers(List packages)
    {
        // A list; one entry is added per referenced package, and duplicate names are kept.
        Collection res = new ArrayList();
        Iterator iter = packages.iterator();
        while(iter.hasNext())
        {
            PackageElementEx packElem = (PackageElementEx)iter.next();
            if(packElem.isReferencedByOtherProjects())
            {
                res.add(packElem.getName());
            }
        }
        return res;
    }

    /**
     * group packages by authour
     * 
     * @return map userId -> list of corresponding packages
     */
    protected Map groupPackagesByAuthor()
    {
        Map res = new HashMap();
        Iterator packListIter = layouts.values().iterator();
        // traverse project or jars of FactBase
        while(packListIter.hasNext())
        {
            List packList = (List)packListIter.next();
            Iterator packIter = packList.iterator();

            // traverse packages of FactBase
            while(packIter.hasNext())
            {
                PackageElementEx packElem = (PackageElementEx)packIter.next();
                String author = packElem.getAuthor();
                // Placeholder authors are skipped, so they never appear as entries and are not
                // included in the count.
                if(isAllowedAuthor(author))
                {
                    // The author's list is created lazily, on the author's first package.
                    List authorPacks = (List)res.get(author);
                    if(authorPacks == null)
                    {
                        authorPacks = new ArrayList();
                        res.put(author, authorPacks);
                    }
                    authorPacks.add(packElem);
                }
            }
        }

        return res;
    }

    /**
     * @param author Checks is author name correct
     * @return true if suplied author can be included into report
     */
    protected boolean isAllowedAuthor(String author)
    {
        // Exact string matches only; any other text, including null, counts as allowed.
        if(AuthorInfo.NO_AUTHOR_FIRST_REVISION.equals(author)
                || AuthorInfo.NO_AUTHOR_REVISIONS.equals(author)
                || AuthorInfo.NO_AUTHOR_REPOSITORY_INFORMATION.equals(author)
                || AuthorInfo.NO_AUTHOR_REPOSITORY_ERROR.equals(author))
        {
            return false;
        }
        return true;
    }
}
