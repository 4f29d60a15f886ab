package com.cydevia.svndepend.maven;

import com.cydevia.maven.builder.ReportsRepository;

import java.io.IOException;

/**
 * Goal which deploy report to Cydevia repository.
 *
 * @goal deploy
 */
public class PackageReuseDeployMojo extends AbstractPackageReuseDeployMojo {

    /**
     * Reports to deploy, each as localPath:repositoryPath; the local path is
     * relative to the project base directory.
     *
     * @parameter
     * @optional
     */
    private String[] projectReports;


    /**
     * Only real project artifacts deploy; artificial artifacts are logged and skipped.
     */
    @Override
    protected boolean canExecute() throws IOException {
        boolean canExecute = false;
        if (!ReportsRepository.isArtificialArtifact(session,project.getGroupId(), project.getArtifactId())) {

            canExecute = true;
        } else {
            canExecute = false;
            getLog().info("Can't deploy not on real project artifact");
        }
        return canExecute;
    }

    /**
     * False adds a groupId_artifactId subfolder to the target so several projects can deploy to
     * the same repository path.
     */
    @Override
    protected boolean isAggregation() {
        return false;
    }

    @Override
    protected String[] getReports() {
        return projectReports;
    }

}
