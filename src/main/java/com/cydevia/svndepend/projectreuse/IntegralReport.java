/*
 * Builds the integral report, which cross-matches the imports of every loaded project layout
 * against the other projects and against the collected jar layouts. The constructor prints its
 * settings, initialises FactbaseHelper and creates a ReportsLoader that holds all shared layout
 * lists. run then works in a fixed order: the loader fills the lists, mergeReports passes layout
 * pairs to a single ImportMatcher, and createReport hands both lists to IntegralReportGenerator.
 * The generated report is then stored through FactbaseHelper under basedir and
 * integralResultReport.
 */
package com.cydevia.svndepend.projectreuse;

import com.cydevia.svndepend.action.FactbaseHelper;
import com.cydevia.svndepend.action.ImportMatcher;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.projectreuse.xml.IntegralReportGenerator;

import java.util.Iterator;

public class IntegralReport
{
    protected boolean    showDetails;
    protected ReportsLoader reportsLoader;
    protected String     basedir;
    protected String     integralResultReport;

    
    public IntegralReport(boolean showDetails, String basedir, String projectLeveleReportStorage, String integralResultReport)
    {

        System.out.println("Configuration parameters:");
        System.out.println("showDetails: " + showDetails);
        System.out.println("basedir: " + basedir);
        System.out.println("projectLeveleReportStorage: " + projectLeveleReportStorage);
        System.out.println("integralResultReport: " + integralResultReport);

        this.basedir = basedir;
        this.integralResultReport = integralResultReport;
        this.showDetails = showDetails;

        // FactbaseHelper is initialised with the same basedir and storage path before loadReports
        // and createReport reach it through getInstance.
        FactbaseHelper.init(basedir, projectLeveleReportStorage);
        reportsLoader = new ReportsLoader(basedir, integralResultReport, projectLeveleReportStorage);

    }


    /**
     * The order matters: layouts must be loaded before they can be matched, and matching must
     * finish before the generator reads the layouts.
     */
    public void run() throws Exception
    {
        reportsLoader.loadReports();

        mergeReports();

        createReport();

    }


    protected void createReport() throws Exception
    {
        IntegralReportGenerator integralReportGenerator = new IntegralReportGenerator(reportsLoader.getJarLayouts(),
            reportsLoader.getProjectLayouts(), showDetails);
        integralReportGenerator.generate();
        FactbaseHelper.getInstance().storeFactbase(basedir, integralResultReport, integralReportGenerator.getReport(), true);
    }


    /**
     * One ImportMatcher is shared by both merge passes, so project-to-project and project-to-jar
     * matches go to the same matcher.
     */
    protected void mergeReports()
    {
        ImportMatcher matcher = new ImportMatcher();
        mergeProjectsWithProjects(matcher);
        mergeProjectsWithJars(matcher);
    }


    /**
     * Each unordered pair of projects is visited once, because j starts at i + 1, and is matched
     * in both directions. For example, three projects give three pairs and six matchLayouts calls,
     * and a project is never matched with itself.
     */
    protected void mergeProjectsWithProjects(ImportMatcher matcher)
    {
        // merge project with each other
        Object[] layouts = reportsLoader.getProjectLayouts().toArray();
        for (int i = 0; i < layouts.length; i++)
        {
            JavaLayoutEx firstLayoutProject = (JavaLayoutEx) layouts[i];
            for (int j = i + 1; j < layouts.length; j++)
            {
                JavaLayoutEx secondLayoutProject = (JavaLayoutEx) layouts[j];

                matcher.matchLayouts(firstLayoutProject, secondLayoutProject);
                matcher.matchLayouts(secondLayoutProject, firstLayoutProject);
            }
        }
    }


    /**
     * Matching here runs in one direction only, with the project first and the jar second. For
     * example, two projects and four jars give eight calls.
     */
    protected void mergeProjectsWithJars(ImportMatcher matcher)
    {
        // merge project with libraries
        Iterator projectIter = reportsLoader.getProjectLayouts().iterator();
        while (projectIter.hasNext())
        {
            JavaLayoutEx projectLayout = (JavaLayoutEx) projectIter.next();
            Iterator jarIter = reportsLoader.getJarLayouts().iterator();
            while (jarIter.hasNext())
            {
                JavaLayoutEx jarLayout = (JavaLayoutEx) jarIter.next();
                matcher.matchLayouts(projectLayout, jarLayout);
            }
        }
    }

}
