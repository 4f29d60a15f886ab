/*
 * Drives a package-dependency analysis of one project against configured jars. init must run
 * before run: it loads the configuration into configurationProvider and initializes the SVN and
 * factbase helpers that later steps reach through getInstance. run analyzes the project sources,
 * fills type imports, analyzes each existing jar, assigns package authors, matches project imports
 * against jar and project packages, and stores the generated report. The layouts produced by the
 * analyzers are passed through every later step.
 */
package com.cydevia.svndepend.packagereuse;

import com.cydevia.svndepend.action.FactbaseHelper;
import com.cydevia.svndepend.action.ImportMatcher;
import com.cydevia.svndepend.action.NamingConventionMatcher;
import com.cydevia.svndepend.configuration.ConfigurationProvider;
import com.cydevia.svndepend.model.analyzer.JarAnalyzer;
import com.cydevia.svndepend.model.analyzer.ProjectAnalyzer;
import com.cydevia.svndepend.model.layout.BaseLayoutElementEx;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.model.layout.PackageElementEx;
import com.cydevia.svndepend.model.layout.TypeElementEx;
import com.cydevia.svndepend.model.visitor.LayoutVisitor;
import com.cydevia.svndepend.model.visitor.PackageAuthorVisitor;
import com.cydevia.svndepend.packagereuse.report.xml.RawXMLReportGeneratorEx;
import com.cydevia.svndepend.svn.SVNDataProvider;
import com.cydevia.svndepend.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tigris.subversion.javahl.SVNClientInterface;

public class SVNDependExecutor {
    protected String srcPath;
    protected String prjName;
    protected String configPath;
    protected Map givenAuthors;
    protected String basedir;
    protected String repositoryStoragePath;
    protected ConfigurationProvider configurationProvider;
    /**
     * May be null, as the command-line entry passes; it is handed unchanged to
     * SVNDataProvider.init.
     */
    private final SVNClientInterface svnClient;

    public SVNDependExecutor(final SVNClientInterface svnClient, String prjName, String basedir, String repositoryStoragePath,
            String srcPath, String configPath) {
        this.svnClient = svnClient;
        this.basedir = basedir;
        this.repositoryStoragePath = repositoryStoragePath;
        this.srcPath = srcPath;
        this.prjName = prjName;
        this.configPath = configPath;

        // repositoryStoragePath is not echoed here.
        System.out.println("Configuration parameters:");
        System.out.println("prjName: " + prjName);
        System.out.println("basedir: " + basedir);
        System.out.println("srcPath: " + srcPath);
        System.out.println("configPath: " + configPath);
    }

    public void init() throws Exception {
        // Loading first sets configurationProvider, which run reads for ignored packages, jar
        // settings and authors.
        loadConfiguration();

        SVNDataProvider.init(svnClient);
        FactbaseHelper.init(basedir, repositoryStoragePath);
    }

    public void run() throws Exception {
        ProjectAnalyzer projectAnalyzer = new ProjectAnalyzer(basedir, srcPath, prjName);
        // Ignored packages are set before execute so the analysis sees them.
        projectAnalyzer.setIgnoredPackages(configurationProvider.getIgnoredPackages());
        projectAnalyzer.execute();
        JavaLayoutEx projectLayout = projectAnalyzer.getJavaLayout();

        initPackagesImports(projectLayout);

        List jarLayouts = getJarLayouts();

        setPackageAuthors(projectLayout, jarLayouts);

        initPackageReferences(projectLayout, jarLayouts);

        generateReport(projectLayout, jarLayouts);
    }

    /**
     * Fills import of types with packages from original layout.
     */
    protected void initPackagesImports(JavaLayoutEx projectLayout) {
        // Only types whose direct layout parent is a package get imports; others are skipped, but
        // super.visit still walks their children.
        projectLayout.accept(new LayoutVisitor() {
            public boolean visit(TypeElementEx typeElement) {
                BaseLayoutElementEx parent = typeElement.getLayoutParent();
                if (PackageElementEx.TYPE_PACKAGE.equals(parent.getType())) {
                    PackageElementEx packElem = new PackageElementEx(parent);
                    typeElement.initPackageImports(packElem);
                }

                return super.visit(typeElement);
            }
        });
    }

    /**
     * Fills authors for each package from SVN or redefined settings
     */
    protected void setPackageAuthors(JavaLayoutEx projectLayout, List jarLayouts) {
        // The project layout may fall back to SVN; jar layouts get false, so packages not covered
        // by the configuration receive the no-repository constant.
        projectLayout.accept(new PackageAuthorVisitor(configurationProvider, true));

        Iterator iter = jarLayouts.iterator();
        while (iter.hasNext()) {
            JavaLayoutEx jarLayout = (JavaLayoutEx) iter.next();
            jarLayout.accept(new PackageAuthorVisitor(configurationProvider, false));
        }
    }

    /**
     * Fills references from each package of the project on the packages from jars and from the same project.
     */
    protected void initPackageReferences(JavaLayoutEx projectLayout, List jarLayouts) {
        ImportMatcher importMatcher = new ImportMatcher();
        Iterator jarIter = jarLayouts.iterator();
        while (jarIter.hasNext()) {
            JavaLayoutEx jarLayout = (JavaLayoutEx) jarIter.next();
            importMatcher.matchLayouts(projectLayout, jarLayout);
        }
        // Matching the project with itself records references between its own packages, after
        // those to jar packages.
        importMatcher.matchLayouts(projectLayout, projectLayout);

        // Naming-convention matching runs only when the configuration enables it, after all import
        // matching.
        if (configurationProvider.useNamingConvention()) {
            NamingConventionMatcher namingConventionMatcher = new NamingConventionMatcher();
            namingConventionMatcher.execute(projectLayout);
        }
    }

    /**
     * Generates and stores report with result of analysis.
     */
    protected void generateReport(JavaLayoutEx projectLayout, List jarLayouts) throws Exception {
        // The generator receives the project layout and all parsed jar layouts after authors and
        // references were filled in.
        RawXMLReportGeneratorEx generator = new RawXMLReportGeneratorEx(projectLayout, jarLayouts);

        generator.createReport();

        // The report replaces the one stored at the root of the storage folder, with no project
        // subfolder.
        FactbaseHelper.getInstance().storeFactbase(generator.getReport(), true);
    }

    /**
     * Parses jars and returns list of jar layouts.
     */
    protected List getJarLayouts() throws Exception {
        List jarInfo = new ArrayList();

        // Each entry maps a jar id to a location resolved against basedir. Missing files are
        // reported and skipped, so the result can be shorter than the configuration or empty, and
        // follows the map's iteration order.
        Iterator jarConfIter = configurationProvider.getJarConfiguration().entrySet().iterator();
        while (jarConfIter.hasNext()) {
            Map.Entry entry = (Map.Entry) jarConfIter.next();
            String jarId = (String) entry.getKey();
            String location = (String) entry.getValue();

            File jarFile = new File(Utils.getFullPath(basedir, location));

            if (jarFile.exists()) {
                String jarPath = jarFile.getAbsolutePath();
                JarAnalyzer jarAnalyzer = new JarAnalyzer(jarPath, jarId);
                jarAnalyzer.execute();
                jarInfo.add(jarAnalyzer.getJavaLayout());
            } else {
                System.out.println("Jar path doesn't exist for jar " + jarId + ", location " + location);
            }
        }

        return jarInfo;
    }

    protected void loadConfiguration() throws Exception {
        // init loads the configuration and getInstance then returns it, so this order matters.
        ConfigurationProvider.init(configPath, basedir);
        configurationProvider = ConfigurationProvider.getInstance();
    }
}
