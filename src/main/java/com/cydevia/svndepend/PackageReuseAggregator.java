/*
 * Collects one report from each project nested in a project group into a single local folder of
 * the current build. execute runs only when the build's artifact is a project group: it asks the
 * project service for every contained project and passes each to processProject. That method maps
 * the project id to repository coordinates, finds the local copy of cydeviaReportsPath in that
 * project's reports folder, and copies it to basedir/projectLeveleReportStorage.
 */
package com.cydevia.svndepend;

import com.cydevia.alm.ws.client.types.projects.Project;
import com.cydevia.core.util.FileHelper;
import com.cydevia.maven.builder.ReportsRepository;
import com.cydevia.maven.builder.WSClientHelper;
import com.cydevia.subterra.base.location.ILocation;

import java.io.File;
import java.io.IOException;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.FileUtils;

/**
 * Copies the reports of all projects contained in a project group into the
 * project-level report storage.
 */
public class PackageReuseAggregator {
    /**
     * Name of the raw svndepend report factbase.
     */
    public static final String FACTBASE_SVNDEPEND_FACTBASE = "svndepend-raw-report";

    protected MavenProject project;

    private final MavenSession session;

    protected String basedir;

    protected String cydeviaReportsPath;

    /**
     * Relative to basedir; the destination does not depend on the project, so every contained
     * project is copied to the same place.
     */
    protected String projectLeveleReportStorage;

    private final Log logger;

    private final WSClientHelper.IWSClient wsClient;

    public PackageReuseAggregator(final Log logger, final MavenProject project, final MavenSession session, final WSClientHelper.IWSClient wsClient, final String basedir,
            final String cydeviaReportsPath, final String projectLeveleReportStorage) {
        this.project = project;
        this.session = session;
        this.wsClient = wsClient;
        this.basedir = basedir;
        this.cydeviaReportsPath = cydeviaReportsPath;
        this.projectLeveleReportStorage = projectLeveleReportStorage;
        this.logger = logger;
    }

    public void execute() throws Exception {

        if (ReportsRepository.isProjectGroupArtifact(session, project.getGroupId(), project.getArtifactId())) {
            String uri = ReportsRepository.getGroupEntityURI(session, project.getGroupId(), project.getArtifactId());
            // A null result means no contained projects, and nothing is copied.
            Project[] list = wsClient.getProjectService().getDeepContainedProjects(uri);
            if (list != null) {
                // The loop variable hides the field; processProject receives the web-service
                // project, not the Maven one.
                for (Project project : list) {
                    processProject(project);
                }
            } else
                logger.debug("Artifact has no sub-projects");
        } else
            logger.info("Artifact  isn't a project group");
    }

    protected void processProject(final Project project) {
        try {
            // ids[0] and ids[1] go in the same argument positions where the deploy goal passes
            // group and artifact id, so this reads the folder that goal writes to.
            String[] ids = ReportsRepository.getArtifactIdForProjectOrGroupId(session, project.getId());
            File to = new File(basedir, projectLeveleReportStorage);
            ILocation fromLocation = ReportsRepository.getReportsFolderLocationObj(session, ids[0], ids[1], true);
            fromLocation = fromLocation.append(cydeviaReportsPath);
            File fromFile = ReportsRepository.getLocalFile(session, fromLocation);
            // Parent folders are created before the existence check, so they appear even when the
            // report is skipped.
            to.getParentFile().mkdirs();

            logger.info("copy report:" + fromLocation.getLocationPath() + " to:" + to);

            if (!fromFile.exists()) {
                logger.warn("Skipping missing report file: " + fromFile);
                return;
            }
            if (fromFile.isDirectory())
                FileUtils.copyDirectoryStructure(fromFile, to);
            else {
                to.getParentFile().mkdirs();
                FileHelper.copyFile(fromFile, to);
            }
        } catch (IOException e) {
            // Only I/O errors are absorbed, so execute moves on to the next project; other
            // exceptions leave execute.
            logger.warn(e);
        }
    }

}
