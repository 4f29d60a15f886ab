/*
 * Stand-in for the maker's core FileHelper; the deploy and aggregate-prepare goals use it to copy
 * a single report file. It hands the copy on to plexus-utils.
 */
package com.cydevia.core.util;

import java.io.File;
import java.io.IOException;

import org.codehaus.plexus.util.FileUtils;

public class FileHelper {

    /**
     * Copies the content of from into to, replacing to.
     */
    public static void copyFile(final File from, final File to) throws IOException {
        FileUtils.copyFile(from, to);
    }
}
