/*
 * Copies locally built reports into this project's folder in the reports repository. execute takes
 * the report list and permission from the subclass, parses each entry as localPath:repositoryPath,
 * and passes existing local files to deploy. deploy resolves the repository location for the
 * project, adds a groupId_artifactId subfolder unless aggregating, and copies a file or whole
 * directory there.
 */
package com.cydevia.svndepend.maven;

import com.cydevia.core.util.FileHelper;
import com.cydevia.maven.builder.LogHelper;
import com.cydevia.maven.builder.ReportsRepository;
import com.cydevia.subterra.base.location.ILocation;

import java.io.File;
import java.io.IOException;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.FileUtils;

/**
 * Goal which deploy report to Cydevia repository.
 *
 */
public abstract class AbstractPackageReuseDeployMojo extends AbstractMojo {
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
    protected MavenSession session;

    /**
     * Execute goal. Each report is given as localPath:repositoryPath; missing
     * local reports are skipped.
     */
    @Override
    public void execute() throws MojoExecutionException, MojoFailureException {
        LogHelper.init(getLog());
        try {
            String[] reports = getReports();
            // canExecute runs first, so a subclass refusal is still logged when no reports are
            // set, and a null list reaches the error branch either way.
            if (canExecute() && reports != null) {

                String projectId = project.getArtifactId();
                getLog().info("svndepend:abstract-deploy execute for:" + projectId);
                File projectHome = project.getBasedir();

                // For example, group com.acme and artifact core give com.acme_core.
                String deployId = project.getGroupId() + "_" + project.getArtifactId();

                for (int i = 0; i < reports.length; i++) {
                    // "target/deps.xml:svndepend" gives local path target/deps.xml and repository
                    // path svndepend; an entry without a colon whose file exists fails on
                    // report[1] and lands in the generic catch.
                    String[] report = reports[i].split(":");
                    File reportFile = new File(projectHome, report[0]);
                    if (reportFile.exists()) {
                        deploy(reportFile, report[1], deployId);
                    } else if (getLog().isDebugEnabled()) {
                        getLog().debug("cannot deploy " + reports[i] + " cause: report does not exists:" + reportFile.getAbsolutePath());
                    }
                }
            } else if (reports == null)
                getLog().error("Reports parameter isn't set");
        } catch (MojoExecutionException e) {
            throw e;
        } catch (MojoFailureException e) {
            throw e;
        } catch (Exception e) {
            // Any other exception, including those from the subclass hooks, is only logged and
            // does not fail the build.
            getLog().error(e.getLocalizedMessage(), e);
        }

    }

    private synchronized void deploy(final File from, final String to, final String id) throws Exception {
        try {
            ILocation toLocation = ReportsRepository.getReportsFolderLocationObj(session, project.getGroupId(), project.getArtifactId(), true);
            toLocation = toLocation.append(to);
            // Without aggregation each artifact gets its own subfolder, such as
            // svndepend/com.acme_core; the aggregate goal writes straight into the repository
            // path.
            if (!isAggregation())
                toLocation = toLocation.append(id);

            getLog().info("copy report:" + from + " to:" + toLocation.getLocationPath());

            File toFile = ReportsRepository.getLocalFile(session, toLocation);
            if (from.isDirectory())
                FileUtils.copyDirectoryStructure(from, toFile);
            else {
                toFile.getParentFile().mkdirs();
                FileHelper.copyFile(from, toFile);
            }

        } catch (IOException e) {
            // A failed copy is logged, and the loop continues with the next report.
            getLog().warn(e);
        }
    }

    protected abstract boolean isAggregation() throws Exception;

    protected abstract String[] getReports() throws Exception;

    protected abstract boolean canExecute() throws Exception;
}
