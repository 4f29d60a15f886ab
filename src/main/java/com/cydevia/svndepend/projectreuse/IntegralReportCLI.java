/*
 * Command-line entry point that reads four positional arguments and runs an IntegralReport with
 * them: the show-details flag, the base directory, the project-level report storage and the result
 * report path.
 */
package com.cydevia.svndepend.projectreuse;

public class IntegralReportCLI {
    public static void main(String args[]) throws Exception {
        // Fewer than the four arguments read below prints the usage text.
        if (args.length < 4) {
            System.out
                    .println("Usage:\n"
                            + IntegralReport.class.getName()
                            + " <{true | false} to specify \'show details\' mode>"
                            + " [base directory] [path project levele report storage] [integral-result-report]");
            return;
        }

        // Only "true", in any letter case, turns details on. "TRUE" gives true, while "yes" or "1"
        // give false.
        boolean showDetails = "true".equalsIgnoreCase(args[0]);
        String basedir = args[1];
        String projectLeveleReportStorage = args[2];
        String integralResultReport = args[3];

        IntegralReport integralReport = new IntegralReport(showDetails, basedir, projectLeveleReportStorage, integralResultReport);
        integralReport.run();
    }
}
