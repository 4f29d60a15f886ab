/*
 * Stand-in for the build server's QCentreStartup, which starts the factbase library before a goal
 * reads or writes factbases. The factbase stand-in needs no start-up, so this only logs.
 */
package com.cydevia.maven.qcentre;

import com.cydevia.maven.builder.LogHelper;

import org.apache.maven.execution.MavenSession;

public class QCentreStartup {

    public static void init(final MavenSession session) {
        LogHelper.getLog().debug("QCentre start-up: nothing to start");
    }
}
