/*
 * Maven site report that renders one project's package reuse page from the raw data file at
 * rawReportPath. generate stores the Doxia sink and calls executeReport. When the source directory
 * exists, executeReport initialises QCentre from the session and hands the sink, the project
 * directory, the raw report path and the artifact id to ProjectReportBuilder. The sink is flushed
 * and closed in every case, including when no report was produced.
 */
package com.cydevia.svndepend.maven;

import com.cydevia.maven.qcentre.QCentreStartup;
import com.cydevia.svndepend.packagereuse.report.html.ProjectReportBuilder;

import java.io.File;
import java.util.Locale;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.project.MavenProject;
import org.apache.maven.reporting.AbstractMavenReport;
import org.apache.maven.reporting.MavenReportException;
import org.codehaus.doxia.sink.Sink;
import org.codehaus.doxia.site.renderer.SiteRenderer;

/**
 * Per-project site report built from the raw data that the calculate goal wrote to rawReportPath.
 *
 * @goal report
 */
public class PackageReuseReport extends AbstractMavenReport
{

	/**
	 * @parameter expression="${project.reporting.outputDirectory}"
	 * @required
	 */
	private File outputDirectory;

	/**
     * @parameter expression="${project}"
     * @required
     * @readonly
     */
	private MavenProject project;
	
	/**
     * @parameter expression="${session}"
     * @required
     * @readonly
     */
	private MavenSession session;

	/**
	 * @component
	 */
	private SiteRenderer siteRenderer;

	/**
     * @parameter expression="${rawReportPath}"
     * @required
     */
	protected String rawReportPath;
	
	/**
	 * Assigned by generate before executeReport is called; executeReport closes it when done.
	 */
	protected Sink sink;
	
	/**
     * @parameter default-value="${project.build.sourceDirectory}"
     */
	private File sourceDirectory;

	public void executeReport( Locale locale ) throws MavenReportException
	{
		try
        {
			// The same source-directory check as canGenerateReport is repeated here, so a direct
			// call to generate also skips projects without sources. This matches the calculate
			// goal, which writes no data for them.
			if (canGenerateReport())
			{
				QCentreStartup.init(session);
				String basedir = project.getBasedir().getAbsolutePath();
				String projectId = getProjectId();
				ProjectReportBuilder builder = new ProjectReportBuilder(sink, basedir, rawReportPath, projectId);
				if ( !builder.execute() )
				{
					getLog().warn( "Package reuse report isn't generated" );
				}
			}
			else
			{
				getLog().info(new StringBuffer().append("Source directory doesn't exist ").append(sourceDirectory.getAbsolutePath()).toString());
			}
        }
        catch (Exception e)
        {
        	// Errors are only logged, not rethrown, so a failing report does not stop the site
        	// build, unlike the aggregated report.
        	getLog().error(e);
        }
		finally
		{
			if(sink != null)
			{
				sink.flush();
				sink.close();
			}
		}
    }

	protected String getOutputDirectory()
	{
		return outputDirectory.getAbsolutePath();
	}

	protected MavenProject getProject()
	{
		return project;
	}

	protected SiteRenderer getSiteRenderer()
    {
        return siteRenderer;
    }

	public String getDescription( Locale locale )
	{
		return "SVN Depend Plugin";
	}

	public String getName( Locale locale )
	{
		return "SVN Depend Plugin";
	}

	public String getOutputName()
    {
        return "SVN Depend Plugin";
    }

	public void generate(Sink sink, Locale locale) throws MavenReportException 
	{
		this.sink = sink;
		executeReport(locale);
	}

	protected String getProjectId()
	{
		return project.getArtifactId();
	}

	/**
	 * Maven reporting can consult this to leave the report out for projects that have no source
	 * directory.
	 */
	public boolean canGenerateReport()
	{
        return sourceDirectory.exists();
    }
}
