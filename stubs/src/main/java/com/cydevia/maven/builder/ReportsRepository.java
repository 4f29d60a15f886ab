/*
 * Stand-in for the build server's reports repository, kept here in a local folder: the property
 * cydevia.repository of the session (e.g. -Dcydevia.repository=DIR), else
 * ${user.home}/.cydevia/repository. Each project's reports live in <groupId>/<artifactId>/reports.
 * The deploy goals write into it and aggregate-prepare reads from it; they also ask it whether an
 * artifact is a project group (pom with modules) or an artificial one (pom, no code of its own),
 * which is answered from the session's projects.
 */
package com.cydevia.maven.builder;

import com.cydevia.subterra.base.location.ILocation;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.project.MavenProject;

public class ReportsRepository {

    public static final String REPOSITORY_PROPERTY = "cydevia.repository";

    /**
     * The repository's root folder.
     */
    public static File getRepositoryRoot(final MavenSession session) {
        String root = null;
        if (session != null && session.getExecutionProperties() != null)
            root = session.getExecutionProperties().getProperty(REPOSITORY_PROPERTY);
        if (root == null || root.trim().length() == 0)
            return new File(System.getProperty("user.home"), ".cydevia" + File.separator + "repository");
        return new File(root.trim());
    }

    /**
     * The location <groupId>/<artifactId>/reports; its folder is made when create is true.
     */
    public static ILocation getReportsFolderLocationObj(final MavenSession session, final String groupId, final String artifactId,
            final boolean create) throws IOException {
        ILocation location = new FolderLocation("").append(groupId).append(artifactId).append("reports");
        if (create) {
            File folder = getLocalFile(session, location);
            if (!folder.isDirectory() && !folder.mkdirs())
                throw new IOException("Cannot create reports folder " + folder);
        }
        return location;
    }

    /**
     * The location's file under the repository root.
     */
    public static File getLocalFile(final MavenSession session, final ILocation location) {
        return new File(getRepositoryRoot(session), location.getLocationPath());
    }

    /**
     * True for a project of the session that has pom packaging and modules.
     */
    public static boolean isProjectGroupArtifact(final MavenSession session, final String groupId, final String artifactId) {
        MavenProject project = findProject(session, groupId, artifactId);
        return project != null && "pom".equals(project.getPackaging()) && project.getModules() != null
                && !project.getModules().isEmpty();
    }

    /**
     * True for a project of the session that has pom packaging, so no code of its own.
     */
    public static boolean isArtificialArtifact(final MavenSession session, final String groupId, final String artifactId) {
        MavenProject project = findProject(session, groupId, artifactId);
        return project != null && "pom".equals(project.getPackaging());
    }

    public static String getGroupEntityURI(final MavenSession session, final String groupId, final String artifactId) {
        return groupId + ":" + artifactId;
    }

    /**
     * Splits a project or group id "groupId:artifactId" into {groupId, artifactId}.
     */
    public static String[] getArtifactIdForProjectOrGroupId(final MavenSession session, final String id) throws IOException {
        int colon = id == null ? -1 : id.indexOf(':');
        if (colon <= 0 || colon == id.length() - 1)
            throw new IOException("Not a groupId:artifactId id: " + id);
        return new String[] { id.substring(0, colon), id.substring(colon + 1) };
    }

    /**
     * The session's project groupId:artifactId: the current one or one of the reactor; null when
     * the session has none such.
     */
    static MavenProject findProject(final MavenSession session, final String groupId, final String artifactId) {
        if (session == null)
            return null;
        MavenProject current = session.getCurrentProject();
        if (isProject(current, groupId, artifactId))
            return current;
        List projects = session.getSortedProjects();
        if (projects != null) {
            for (Iterator it = projects.iterator(); it.hasNext();) {
                MavenProject project = (MavenProject) it.next();
                if (isProject(project, groupId, artifactId))
                    return project;
            }
        }
        return null;
    }

    private static boolean isProject(final MavenProject project, final String groupId, final String artifactId) {
        return project != null && groupId != null && groupId.equals(project.getGroupId()) && artifactId != null
                && artifactId.equals(project.getArtifactId());
    }

    /**
     * A location as a '/'-separated path from the repository root.
     */
    private static class FolderLocation implements ILocation {

        private final String path;

        FolderLocation(final String path) {
            this.path = path;
        }

        public ILocation append(final String relativePath) {
            if (relativePath == null)
                return this;
            String relative = relativePath.replace('\\', '/');
            while (relative.startsWith("/"))
                relative = relative.substring(1);
            while (relative.endsWith("/"))
                relative = relative.substring(0, relative.length() - 1);
            if (relative.length() == 0)
                return this;
            if (path.length() == 0)
                return new FolderLocation(relative);
            return new FolderLocation(new StringBuffer(path).append('/').append(relative).toString());
        }

        public String getLocationPath() {
            return path;
        }

        public String toString() {
            return path;
        }
    }
}
