package com.cydevia.svndepend.projectreuse.xml;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.svndepend.action.FactbaseHelper;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * report generator, generates aggregated report for jars and projects listed in
 * {@code jarLayoutsList} and {@code projectLayoutsList}
 */
public class IntegralReportGenerator
{
    /**
     * jar layouts map (jar id -> list of jar packages)
     */
    protected Map jarLayouts = new HashMap();

    /**
     * project layouts map (project id -> list of project packages)
     */
    protected Map projectLayouts = new HashMap();

    /**
     * all layouts map (project and jar id -> project or jar packages list)
     */
    protected Map allLayouts = new HashMap();

    /**
     * if details for lover level elements needs to be logged in report.
     */
    protected boolean showDetails;

    /**
     * factBase to be filled with report data
     */
    protected IFactBase reportFactbase;

    /**
     * @param jarLayoutsList list of processed jar layouts
     * @param projectLayoutsList saved list of project layouts
     * @param showDetails if details for lover level elements needs to be logged
     *            in report.
     */
    public IntegralReportGenerator(List jarLayoutsList,
            List projectLayoutsList, boolean showDetails)
    {
        this.showDetails = showDetails;

        // Each layout's packages are keyed by the root layout id.
        initLayouts(jarLayoutsList, false);
        initLayouts(projectLayoutsList, true);

        // Jars are added last, so a jar whose id equals a project id replaces that project in
        // allLayouts.
        allLayouts.putAll(projectLayouts);
        allLayouts.putAll(jarLayouts);

        // Created here, so every part of generate() writes into the same factbase.
        reportFactbase = FactbaseHelper.getInstance().createIntegralFactbase();
    }

    /**
     * fills layouts map from package layouts
     * 
     * @param layouts list of exploded layouts
     * @param isProjectLayout if true then generates map for project layout list,
     *            otherwise for jar layouts
     */
    protected void initLayouts(List layouts, boolean isProjectLayout)
    {
        Iterator iter = layouts.iterator();
        while(iter.hasNext())
        {
            JavaLayoutEx layout = (JavaLayoutEx)iter.next();
            Map mapToWrite = isProjectLayout ? projectLayouts : jarLayouts;
            mapToWrite.put(layout.getRoot().getLayoutId(),
                layout.getPackagesWithClasses());
        }
    }

    /**
     * generates integral report parts one by one
     * 
     * @throws Exception in case of unexpected errors
     */
    public void generate() throws Exception
    {
        generateProjects();
        generateComponents();
        // Authors are counted over project layouts only, so jar packages never contribute to the
        // author statistics.
        generateAuthorStatistic();
    }

    /**
     * generates projects report
     */
    protected void generateProjects()
    {
        ProjectsGenerator projectsGenerator = new ProjectsGenerator(allLayouts,
            reportFactbase, showDetails);
        projectsGenerator.generateProjects();
    }

    /**
     * generates components report
     */
    protected void generateComponents()
    {
        ComponentsGenerator componentsGenerator = new ComponentsGenerator(
            allLayouts, reportFactbase, showDetails);
        componentsGenerator.generateComponents();
    }

    /**
     * generates authors report
     */
    protected void generateAuthorStatistic()
    {
        IntegralAuthorStatisticGenerator integralAuthorStatisticGenerator = new IntegralAuthorStatisticGenerator(
            projectLayouts, reportFactbase, showDetails);
        // Uses projectLayouts rather than allLayouts.
        integralAuthorStatisticGenerator.generate();
    }

    /**
     * @return generated report to be saved
     */
    public IFactBase getReport()
    {
        return reportFactbase;
    }
}
