/*
 * Maven goal that initialises QCentre from the session and then runs IntegralReport, which
 * combines the per-project reports into one integral result.
 */
package com.cydevia.svndepend.maven;

import com.cydevia.maven.qcentre.QCentreStartup;
import com.cydevia.svndepend.projectreuse.IntegralReport;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * Builds the integral package reuse report from the per-project reports.
 *
 * @goal aggregate
 */
public class PackageReuseAggregateMojo extends AbstractMojo 
{
	
	/**
	 * @parameter expression="${project}"
	 * @required
	 * @readonly
	 */
	protected MavenProject project;	
	/**
	 * @parameter expression="${session}"
	 * @required
	 * @readonly
	 */
	private MavenSession session;	
	/**
	 * @parameter expression="${showDetails}"
	 */
	protected boolean showDetails;	
	/**
	 * @parameter expression="${integralResultReport}"
	 */
	protected String integralResultReport;
	/**
	 * @parameter expression="${projectLeveleReportStorage}"
	 */
	protected String projectLeveleReportStorage;

	public void execute() throws MojoExecutionException, MojoFailureException 
	{
		try 
		{
			QCentreStartup.init(session);
			String basedir = project.getBasedir().getAbsolutePath();
			// showDetails and both report paths are passed through unchanged, and basedir is the
			// absolute project directory.
			IntegralReport integralReport = new IntegralReport(showDetails, basedir, projectLeveleReportStorage, integralResultReport);
			integralReport.run();
		}
		catch (Exception e) 
		{
			// Any failure is logged and then rethrown as MojoExecutionException, so the build
			// stops instead of continuing without the integral report.
			this.getLog().error(e);
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}
}
