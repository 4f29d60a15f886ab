/*
 * Stand-in for the build server's LogHelper. The mojos call init(getLog()) first thing, so the
 * other build-server helpers (reports repository, WS client, SVN client) can log through the
 * mojo's log.
 */
package com.cydevia.maven.builder;

import org.apache.maven.plugin.logging.Log;
import org.apache.maven.plugin.logging.SystemStreamLog;

public class LogHelper {

    private static Log log;

    /**
     * Keeps the running mojo's log for the helpers.
     */
    public static synchronized void init(final Log mojoLog) {
        log = mojoLog;
    }

    /**
     * The kept log, or a console log when no mojo called init.
     */
    public static synchronized Log getLog() {
        if (log == null)
            log = new SystemStreamLog();
        return log;
    }
}
