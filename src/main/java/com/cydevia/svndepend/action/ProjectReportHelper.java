/*
 * Reads a project's raw report fact base and turns it into report-ready models: the project
 * layout, the library (jar) layouts, the internally reused components and the per-author
 * statistics. init must be called first; until it succeeds, the getters return null or empty
 * lists. The package lists of a jar layout can then be split by whether anything references them,
 * and components can be sorted by count.
 */
package com.cydevia.svndepend.action;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.svndepend.model.AuthorStatisticEx;
import com.cydevia.svndepend.model.ComponentElementEx;
import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.model.layout.PackageElementEx;
import com.cydevia.svndepend.model.layout.RootElementEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ProjectReportHelper {
    protected String projectId;
    protected boolean isIgnoreBuildArtifact;
    protected String basedir;
    protected String repositoryStoragePath;
    protected JavaLayoutEx projectLayout;
    /**
     * These lists are filled by init and returned directly by the getters, so callers share the
     * same lists.
     */
    protected List jarLayouts = new ArrayList();
    protected List internalReuseComponents = new ArrayList();
    protected List authorStatistic = new ArrayList();

    public ProjectReportHelper(String basedir, String repositoryStoragePath, String projectId, boolean isIgnoreBuildArtifact) {
        this.basedir = basedir;
        this.repositoryStoragePath = repositoryStoragePath;
        this.projectId = projectId;
        this.isIgnoreBuildArtifact = isIgnoreBuildArtifact;
    }

    /**
     * Returns false when the fact base is not found, because the loader prints a message and gives
     * null. Throws when the fact base lacks the project layout. The layout is loaded first, so a
     * missing layout stops init before any of the other lists are filled.
     */
    public boolean init() throws Exception {
        boolean isInitialized = false;
        IFactBase reportFactbase = FactbaseHelper.loadSVNDependFactbase(basedir, repositoryStoragePath, projectId, isIgnoreBuildArtifact);
        if (reportFactbase != null) {
            loadProjectLayout(reportFactbase);
            loadJarLayouts(reportFactbase);
            loadInternalReuse(reportFactbase);
            loadAuthorStatistic(reportFactbase);
            isInitialized = true;
        }
        return isInitialized;
    }

    /**
     * A missing statistics element leaves authorStatistic empty. Each child of the author
     * statistic type becomes one AuthorStatisticEx, kept in listing order.
     */
    protected void loadAuthorStatistic(IFactBase reportFactbase) {
        IStructureElement statisticElement = (IStructureElement)reportFactbase.findElement(ElementFactory.TYPE_AUTHORS_STATISTIC);
        if (statisticElement != null) {
            IStructureElement[] elems = statisticElement.listStrucureChildrenOfType(AuthorStatisticEx.TYPE_AUTHOR_STATISTIC);
            for (int i = 0; i < elems.length; i++) {
                AuthorStatisticEx statistic = new AuthorStatisticEx(elems[i]);
                authorStatistic.add(statistic);
            }
        }
    }

    /**
     * Only the project layout is required; its absence is the one case that raises an exception.
     */
    protected void loadProjectLayout(IFactBase reportFactbase) throws Exception {
        IBaseElement root = reportFactbase.findElement(RootElementEx.PROJECT_LAYOUT_ID);
        if (root != null) {
            RootElementEx projectLayoutRoot = new RootElementEx((IStructureElement)root);
            projectLayout = new JavaLayoutEx(projectLayoutRoot);
        } else {
            throw new Exception("Project layout data is absent for project " + projectId);
        }
    }

    /**
     * Each layout root under the libraries element becomes one JavaLayoutEx. A fact base without
     * that element yields no jar layouts.
     */
    protected void loadJarLayouts(IFactBase reportFactbase) {
        IStructureElement librariesElement = (IStructureElement)reportFactbase.findElement(ElementFactory.TYPE_LIBRARIES);
        if (librariesElement != null) {
            IStructureElement[] librariesRoots = librariesElement.listStrucureChildrenOfType(RootElementEx.TYPE_LAYOUT_ROOT);
            for (int i = 0; i < librariesRoots.length; i++) {
                RootElementEx libraryRoot = new RootElementEx(librariesRoots[i]);
                JavaLayoutEx jarLayout = new JavaLayoutEx(libraryRoot);
                jarLayouts.add(jarLayout);
            }
        }
    }

    protected void loadInternalReuse(IFactBase reportFactbase) {
        IStructureElement internalReuseElement = (IStructureElement)reportFactbase.findElement(ElementFactory.TYPE_INTERNAL_REUSE);
        if (internalReuseElement != null) {
            IStructureElement[] elems = internalReuseElement.listStrucureChildrenOfType(ComponentElementEx.TYPE_COMPONENT);
            for (int i = 0; i < elems.length; i++) {
                ComponentElementEx component = new ComponentElementEx(elems[i]);
                internalReuseComponents.add(component);
            }
        }
    }

    public List getInternalReuseComponents() {
        return internalReuseComponents;
    }
    
    /**
     * Sorts a copy, so the stored list keeps its load order.
     */
    public List getSortedInternalReuseComponents() {
        List res = new ArrayList();
        res.addAll(internalReuseComponents);
        
        // Sort desc (big values first)
        Collections.sort(res, new Comparator() {
            public int compare(Object o1, Object o2) {
                ComponentElementEx c1 = (ComponentElementEx)o1;
                ComponentElementEx c2 = (ComponentElementEx)o2;
                // Subtraction puts larger counts first. For example, counts 3 and 7 give 7 - 3 = 4
                // > 0, so the 7 comes first.
                return c2.getCount() - c1.getCount();
            }
        });
        return res;
    }

    public List getJarLayouts() {
        return jarLayouts;
    }

    public List getAuthorStatistic() {
        return authorStatistic;
    }

    public JavaLayoutEx getProjectLayout() {
        return projectLayout;
    }

    /**
     * Keeps only the packages with classes whose referenced list is non-empty.
     * getNotReferencedPackages returns the complement, so together the two split the same package
     * list.
     */
    public List getReferencedPackages(JavaLayoutEx jarLayout) {
        List res = new ArrayList();
        List packs = jarLayout.getPackagesWithClasses();
        for (Iterator iter = packs.iterator(); iter.hasNext(); ) {
            PackageElementEx packElem = (PackageElementEx)iter.next();
            if (!packElem.getReferenced().isEmpty()) {
                res.add(packElem);
            }
        }
        return res;
    }

    public List getNotReferencedPackages(JavaLayoutEx jarLayout) {
        List res = new ArrayList();
        List packs = jarLayout.getPackagesWithClasses();
        for (Iterator iter = packs.iterator(); iter.hasNext(); ) {
            PackageElementEx packElem = (PackageElementEx)iter.next();
            if (packElem.getReferenced().isEmpty()) {
                res.add(packElem);
            }
        }
        return res;
    }

}
