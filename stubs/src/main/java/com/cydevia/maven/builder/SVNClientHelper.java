/*
 * Stand-in for the build server's SVNClientHelper. The calculate goal asks it for a Subversion
 * client to read the history of the project's working copy; here that is the pure Java JavaHL
 * implementation from svnkit-javahl16, which needs no native library.
 */
package com.cydevia.maven.builder;

import org.apache.maven.execution.MavenSession;
import org.tigris.subversion.javahl.SVNClient;
import org.tigris.subversion.javahl.SVNClientInterface;

public class SVNClientHelper {

    /**
     * A new client; the caller disposes of it.
     */
    public static SVNClientInterface getSVNClient(final MavenSession session) {
        LogHelper.getLog().debug("Using the SVNKit JavaHL client");
        return new SVNClient();
    }
}
