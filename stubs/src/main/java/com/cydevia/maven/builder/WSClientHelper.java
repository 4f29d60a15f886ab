/*
 * Stand-in for the build server's WSClientHelper, the client of the ALM web services. The
 * aggregate-prepare goal uses only the project service, to list the projects a project group
 * contains. There is no ALM server here: the project tree is the group's Maven modules, taken from
 * the session's reactor when they are there, else from the module poms on disk.
 */
package com.cydevia.maven.builder;

import com.cydevia.alm.ws.client.types.projects.Project;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.ReaderFactory;
import org.codehaus.plexus.util.xml.pull.XmlPullParserException;

public class WSClientHelper {

    /**
     * An open client of the ALM web services.
     */
    public interface IWSClient {

        ProjectService getProjectService();

        void close();
    }

    /**
     * A client for the session; the stand-in has no server to log in to, so the flag is ignored.
     */
    public static IWSClient createWSClient(final MavenSession session, final boolean login) {
        final ProjectService projectService = new ProjectService(session);
        return new IWSClient() {
            public ProjectService getProjectService() {
                return projectService;
            }

            public void close() {
                LogHelper.getLog().debug("WS client closed");
            }
        };
    }

    /**
     * The ALM project service, answered from the Maven modules of the groups.
     */
    public static class ProjectService {

        private final MavenSession session;

        ProjectService(final MavenSession session) {
            this.session = session;
        }

        /**
         * The projects contained in the group groupId:artifactId and in its sub-groups, the groups
         * themselves left out; null when the session doesn't know the group.
         */
        public Project[] getDeepContainedProjects(final String uri) throws IOException {
            String[] ids = ReportsRepository.getArtifactIdForProjectOrGroupId(session, uri);
            MavenProject group = ReportsRepository.findProject(session, ids[0], ids[1]);
            if (group == null) {
                LogHelper.getLog().debug("Unknown project group " + uri);
                return null;
            }
            List projects = new ArrayList();
            addModules(group.getBasedir(), group.getModules(), projects);
            return (Project[]) projects.toArray(new Project[projects.size()]);
        }

        private void addModules(final File basedir, final List modules, final List projects) throws IOException {
            if (modules == null)
                return;
            for (Iterator it = modules.iterator(); it.hasNext();) {
                File moduleDir = new File(basedir, (String) it.next()).getCanonicalFile();
                if (moduleDir.isFile())
                    moduleDir = moduleDir.getParentFile();

                MavenProject reactorProject = findReactorProject(moduleDir);
                String groupId;
                String artifactId;
                String packaging;
                List subModules;
                if (reactorProject != null) {
                    groupId = reactorProject.getGroupId();
                    artifactId = reactorProject.getArtifactId();
                    packaging = reactorProject.getPackaging();
                    subModules = reactorProject.getModules();
                } else {
                    Model model = readModel(new File(moduleDir, "pom.xml"));
                    groupId = model.getGroupId();
                    if (groupId == null && model.getParent() != null)
                        groupId = model.getParent().getGroupId();
                    artifactId = model.getArtifactId();
                    packaging = model.getPackaging();
                    subModules = model.getModules();
                }

                if ("pom".equals(packaging) && subModules != null && !subModules.isEmpty())
                    addModules(moduleDir, subModules, projects);
                else
                    projects.add(new Project(ReportsRepository.getGroupEntityURI(session, groupId, artifactId)));
            }
        }

        private MavenProject findReactorProject(final File moduleDir) throws IOException {
            List reactor = session.getSortedProjects();
            if (reactor == null)
                return null;
            for (Iterator it = reactor.iterator(); it.hasNext();) {
                MavenProject project = (MavenProject) it.next();
                if (project.getBasedir() != null && project.getBasedir().getCanonicalFile().equals(moduleDir))
                    return project;
            }
            return null;
        }

        private Model readModel(final File pom) throws IOException {
            Reader reader = ReaderFactory.newXmlReader(pom);
            try {
                return new MavenXpp3Reader().read(reader);
            } catch (XmlPullParserException e) {
                IOException ioe = new IOException("Cannot read " + pom + ": " + e.getMessage());
                ioe.initCause(e);
                throw ioe;
            } finally {
                reader.close();
            }
        }
    }
}
