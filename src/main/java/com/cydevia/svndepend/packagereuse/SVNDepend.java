/*
 * Command-line entry point: reads flag-value pairs, then initializes and runs an executor with no
 * SVN client.
 */
package com.cydevia.svndepend.packagereuse;

public class SVNDepend {
    public static void main(String[] args) throws Exception {
        String basedir = null;
        String repositoryStoragePath = null;
        String prjName = null;

        String srcPath = null;

        String configPath = null;

        // Each known flag consumes the next argument; unknown arguments are skipped, absent flags
        // stay null, and a known flag given last throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--basedir")) {
                basedir = args[++i];
            } else if (args[i].equals("--repositoryStoragePath")) {
                repositoryStoragePath = args[++i];
            } else if (args[i].equals("--prjName")) {
                prjName = args[++i];
            } else if (args[i].equals("--srcPath")) {
                srcPath = args[++i];
            } else if (args[i].equals("--configPath")) {
                configPath = args[++i];
            }
        }

        SVNDependExecutor depend = new SVNDependExecutor(null, prjName, basedir, repositoryStoragePath, srcPath,
                configPath);
        depend.init();
        depend.run();
    }
}
