/*
 * Runs the HTML reporting for the integral report. It creates one AggregatedProjectReportHelper
 * and calls its init. If init succeeds, the same helper feeds three outputs in order: the
 * aggregated page written to the sink, the top-packages snippet and the top-projects snippet. The
 * two snippets use their own paths and topItemsNumber.
 */
package com.cydevia.svndepend.projectreuse.html;

import org.codehaus.doxia.sink.Sink;

public class ReportExecutor
{
    
    protected Sink sink;
    protected String basedir;
    protected String integralReportPath;
    protected String projectId;
    
    protected String topProjectsPath;
    protected String topPackagePath;
    
    protected int topItemsNumber;
    
    public ReportExecutor(
            Sink sink
            ,String basedir
            ,String integralReportPath
            ,String projectId 
            ,String topProjectsPath
            ,String topPackagePath
            ,int topItemsNumber )
   {
        this.sink  = sink;
        this.basedir  = basedir;
        this.integralReportPath  = integralReportPath;
        this.projectId  = projectId;
        this.topProjectsPath  = topProjectsPath;
        this.topPackagePath = topPackagePath;
        this.topItemsNumber = topItemsNumber;
    }
    
    /**
     * This returns the result of helper.init. When it is false, none of the three generators is
     * created and nothing is written.
     */
    public boolean execute() throws Exception
    {
        AggregatedProjectReportHelper helper = new AggregatedProjectReportHelper( basedir, integralReportPath, projectId );
       
        boolean canExecute = helper.init();
        
        if (canExecute)
        {
	        AggregatedProjectReportBuilder aggregatedProjectReportBuilder = new AggregatedProjectReportBuilder( helper, sink, basedir, integralReportPath, projectId );
	        aggregatedProjectReportBuilder.execute();
	        
	        // The snippet generators reuse the helper that has already been initialised, so the
	        // factbase is loaded only once.
	        TopPackagesSnippetGenerator topPackagesSnippetGenerator = new TopPackagesSnippetGenerator( helper, basedir,  topPackagePath, topItemsNumber );
	        topPackagesSnippetGenerator.execute();
	        
	        TopProjectsSnippetGenerator topProjectsSnippetGenerator = new TopProjectsSnippetGenerator( helper, basedir,  topProjectsPath, topItemsNumber);
	        topProjectsSnippetGenerator.execute();
        }
        return canExecute;
    }

}
