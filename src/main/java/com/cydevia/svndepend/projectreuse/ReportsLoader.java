/*
 * Collects the layouts that the integral report works on. For every project that FactbaseHelper
 * lists, it builds a ProjectReportHelper, and if init succeeds it keeps the project layout and
 * merges in that project's jar layouts. Jars whose root layout id is already held are skipped, but
 * projects are not checked for duplicates. IntegralReport reads the two lists through the getters,
 * which return the live lists. Calling loadReports again appends to the lists that are already
 * filled.
 */
package com.cydevia.svndepend.projectreuse;

import com.cydevia.svndepend.action.FactbaseHelper;
import com.cydevia.svndepend.action.ProjectReportHelper;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportsLoader {

    protected String basedir;
    protected String integralResultReport;
    protected String projectLeveleReportStorage;
    protected List jarLayouts = new ArrayList();
    protected List projectLayouts = new ArrayList();

    public ReportsLoader(String basedir, String integralResultReport, String projectLeveleReportStorage) {
        this.basedir = basedir;
        this.integralResultReport = integralResultReport;
        this.projectLeveleReportStorage = projectLeveleReportStorage;
    }

    /**
     * Projects whose ProjectReportHelper.init returns false are skipped: they contribute neither a
     * project layout nor jars.
     */
    public void loadReports() throws Exception {
        List projectList = FactbaseHelper.getInstance().getProjects();
        Iterator iter = projectList.iterator();
        while (iter.hasNext()) {
            String project = (String) iter.next();
            ProjectReportHelper reportHelper = new ProjectReportHelper(basedir, projectLeveleReportStorage, project, false);
            if (reportHelper.init()) {
                JavaLayoutEx projectLayout = reportHelper.getProjectLayout();
                projectLayouts.add(projectLayout);
                loadLibraries(reportHelper);
            }
        }
    }

    /**
     * The local jarLayouts hides the field of the same name, which is why the add goes through
     * this.jarLayouts. Ids are compared without regard to case, so "Lib-A" and "lib-a" count as
     * one jar, and only the first one seen is kept.
     */
    protected void loadLibraries(ProjectReportHelper reportHelper) {
        List jarLayouts = reportHelper.getJarLayouts();
        Iterator iter = jarLayouts.iterator();
        while (iter.hasNext()) {
            JavaLayoutEx jarLayout = (JavaLayoutEx) iter.next();
            String jarLayoutId = jarLayout.getRoot().getLayoutId();
            if (!containsLayout(jarLayoutId, false)) {
                this.jarLayouts.add(jarLayout);
            }
        }
    }

    /**
     * This is a linear scan of the list chosen by isProjectLayout, and it stops at the first root
     * layout id that matches without regard to case. It returns false for an empty list.
     */
    protected boolean containsLayout(String layoutId, boolean isProjectLayout) {
        boolean isContain = false;
        List layouts = isProjectLayout ? projectLayouts : jarLayouts;
        Iterator iter = layouts.iterator();
        while (iter.hasNext()) {
            JavaLayoutEx layout = (JavaLayoutEx) iter.next();
            if (layoutId.equalsIgnoreCase(layout.getRoot().getLayoutId())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public List getJarLayouts() {
        return jarLayouts;
    }

    public List getProjectLayouts() {
        return projectLayouts;
    }

}
