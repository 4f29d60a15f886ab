/*
 * Maven site report that renders the aggregated package reuse view into the Doxia sink that Maven
 * hands to generate. generate stores the sink and then calls executeReport. executeReport
 * initialises QCentre from the session and passes the project directory, the artifact id, the
 * configured paths and topItemsNumber to ReportExecutor for rendering. The sink is flushed and
 * closed when executeReport ends, whether rendering succeeded or not.
 */
package com.cydevia.svndepend.maven;

import com.cydevia.maven.qcentre.QCentreStartup;
import com.cydevia.svndepend.projectreuse.html.ReportExecutor;

import java.io.File;
import java.util.Locale;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.project.MavenProject;
import org.apache.maven.reporting.AbstractMavenReport;
import org.apache.maven.reporting.MavenReportException;
import org.codehaus.doxia.sink.Sink;
import org.codehaus.doxia.site.renderer.SiteRenderer;

/**
 * Site report rendering the aggregated package reuse view. It shows the top topItemsNumber
 * entries, 5 by default.
 *
 * @goal aggregated-report
 */
public class PackageReuseAggregatedReport extends AbstractMavenReport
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
	 * @parameter expression="${integralReportPath}"
	 */
	protected String integralReportPath;
	/**
	 * @parameter expression="${topPackagePath}"
	 */
	protected String topPackagePath;
	/**
	 * @parameter expression="${topProjectsPath}"
	 */
	protected String topProjectsPath;
	/**
	 * @parameter expression="${topItemsNumber}" default-value="5"
	 */
	protected int topItemsNumber = 5;
	/**
	 * Set by generate just before executeReport runs; executeReport writes through it and closes
	 * it at the end of every call, so each generate call needs its own sink.
	 */
	protected Sink sink;
	
	protected void executeReport( Locale locale ) throws MavenReportException
	{
		try
        {
			QCentreStartup.init(session);
			String basedir = project.getBasedir().getAbsolutePath();
			
			String projectId = getProjectId();
			
			ReportExecutor reportExecutor = new ReportExecutor(sink, basedir, integralReportPath, projectId, 
					topProjectsPath, topPackagePath, topItemsNumber);
			
			// A false result only logs a warning and the site build goes on; an exception instead
			// becomes a MavenReportException.
			if (!reportExecutor.execute())
			{
				getLog().warn("Aggregated Package reuse report isn't generated");
			}
        }
        catch (Exception e)
        {
        	getLog().error(e);
			throw new MavenReportException(e.getMessage(), e);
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

	protected SiteRenderer getSiteRenderer()
    {
        return siteRenderer;
    }

	public String getDescription( Locale locale )
	{
		return "Aggregated Package Reuse";
	}

	public String getName( Locale locale )
	{
		return "Aggregated Package Reuse";
	}

	/**
	 * The name, the description and the output name are all the same fixed string.
	 */
	public String getOutputName()
    {
        return "Aggregated Package Reuse";
    }

	protected String getOutputDirectory()
	{
		return outputDirectory.getAbsolutePath();
	}

	public void generate(Sink sink, Locale locale) throws MavenReportException 
	{
		this.sink = sink;
		executeReport(locale);
	}

	/**
	 * The artifact id is what identifies this project to ReportExecutor.
	 */
	protected String getProjectId()
	{
		return project.getArtifactId();
	}

	protected MavenProject getProject()
	{
		return project;
	}	
}
