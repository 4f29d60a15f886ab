/*
 * Maven goal that computes package reuse data for the project's main source directory and hands
 * rawReportPath to the executor for the output. execute sets up logging, obtains a Subversion
 * client and initialises QCentre from the session. It then runs SVNDependExecutor through init and
 * run, and disposes of the client at the end whatever happens.
 */
package com.cydevia.svndepend.maven;

import com.cydevia.maven.builder.LogHelper;
import com.cydevia.maven.builder.SVNClientHelper;
import com.cydevia.maven.qcentre.QCentreStartup;
import com.cydevia.svndepend.packagereuse.SVNDependExecutor;

import java.io.File;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;
import org.tigris.subversion.javahl.SVNClientInterface;

/**
 * Goal which calculates package reuse data for the project sources.
 *
 * @goal calculate
 */
public class PackageReuseCalculateMojo extends AbstractMojo 
{
	/**
     * @parameter expression="${project}"
     * @required
     * @readonly
     */
	protected MavenProject project;
	
	/**
     * The Maven Session Object
     *
     * @parameter expression="${session}"
     * @required
     */
	private MavenSession session;
	
	/**
	 * Path to the configuration file
	 * @parameter 
	 */
	protected String configurationPath;
	
	/**
     * @parameter expression="${rawReportPath}"
     * @required
     */
	protected String rawReportPath;
	
	 /**
     * @parameter default-value="${project.build.sourceDirectory}"
     */
    private File sourceDirectory;    
	 
	public void execute() throws MojoExecutionException, MojoFailureException 
	{
		// Routes LogHelper output to this mojo's log before the Subversion and reuse helpers run.
		LogHelper.init(getLog());
		SVNClientInterface svnClient = null;
		
		try 
		{
			svnClient = SVNClientHelper.getSVNClient(session);
			QCentreStartup.init(session);
			String basedir = project.getBasedir().getAbsolutePath();
			String projectId = getProjectId();
			String srcPath = null;
			
			// A project without a source directory is skipped with an info message and produces no
			// data; the build still succeeds.
			if (sourceDirectory.exists()) 
			{
				srcPath = sourceDirectory.getAbsolutePath();
				// configurationPath is an optional parameter, so it may be null when it reaches
				// the executor.
				SVNDependExecutor svnDepend = new SVNDependExecutor(svnClient, projectId, basedir, rawReportPath, srcPath, configurationPath);
				svnDepend.init();
				svnDepend.run();
			}
			else
			{
				getLog().info(new StringBuffer().append("Source directory doesn't exist ").append(sourceDirectory.getAbsolutePath()).toString());
			}		
		} 
		catch (Exception pe)
		{
			// Any failure, including a Subversion client that cannot be obtained, fails the build
			// with MojoExecutionException.
			throw new MojoExecutionException(pe.getMessage(), pe);
		}
		finally
		{
			// The client is still null if getSVNClient threw, so dispose is only called on a
			// client that was actually obtained.
			if (svnClient != null)
			{
				svnClient.dispose();
			}
		}
	}
	
	protected String getProjectId()
	{
		return project.getArtifactId();
	}
}
