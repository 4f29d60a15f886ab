package com.cydevia.svndepend.maven;

import com.cydevia.maven.builder.ReportsRepository;

import java.io.IOException;

/**
 * Deploy variant for project-group artifacts; reports go directly under the given repository path
 * without a per-project subfolder.
 *
 * @goal aggregate-deploy
 */
public class AggregatePackageReuseDeployMojo extends AbstractPackageReuseDeployMojo {

    /**
     * Entries use the same localPath:repositoryPath form as the base class.
     *
     * @parameter
     * @optional
     */
    private String[] projectGroupReports;

    @Override
    protected boolean canExecute() throws IOException {
        boolean canExecute = false;
        if (ReportsRepository.isProjectGroupArtifact(session, project.getGroupId(), project.getArtifactId()))
            canExecute = true;
        else {
            canExecute = false;
            getLog().info("Can't deploy not on project group");
        }
        return canExecute;
    }

    @Override
    protected boolean isAggregation() {
        return true;
    }

    @Override
    protected String[] getReports() {
        return projectGroupReports;
    }

}
