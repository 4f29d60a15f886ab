package com.cydevia.svndepend.maven;

import com.cydevia.maven.builder.LogHelper;
import com.cydevia.maven.builder.WSClientHelper;
import com.cydevia.svndepend.PackageReuseAggregator;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * Goal which collects the reports of the projects contained in a project
 * group into the aggregator project.
 *
 * @goal aggregate-prepare
 */
public class PackageReuseAggregatePrepareMojo extends AbstractMojo {

    /**
     * Read for the base directory and coordinates.
     *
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
     * Report path relative to the reports folder of each contained project.
     *
     * @parameter
     * @optional
     */
    protected String cydeviaReportsPath;

    /**
     * Local path, relative to the project base directory, the reports are
     * copied to.
     *
     * @parameter
     * @optional
     */
    protected String projectLeveleReportStorage;


    /**
     * Execute goal.
     *
     * @throws MojoExecutionException
     *             when the aggregation fails.
     */
    @Override
    public void execute() throws MojoExecutionException, MojoFailureException {
        LogHelper.init(getLog());
        String basedir = project.getBasedir().getAbsolutePath();

        // Kept outside the try so the finally block can close whatever client was created.
        WSClientHelper.IWSClient client = null;
        try {
            client = WSClientHelper.createWSClient(session, true);
            PackageReuseAggregator aggregator = new PackageReuseAggregator(getLog(),project,session,client,basedir,cydeviaReportsPath,projectLeveleReportStorage);
            aggregator.execute();
        } catch (Exception ie) {
            getLog().error(ie);
            throw new MojoExecutionException(ie.getMessage(), ie);

        } finally {
            // A close failure is only logged so it cannot replace the original exception or fail
            // an otherwise successful run.
            if (client != null)
                try {
                    client.close();
                } catch (Exception e) {
                    getLog().error(e.getLocalizedMessage(), e);
                }
        }
    }

}
