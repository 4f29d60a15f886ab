/*
 * Builds raw reports for two projects with SVNDepend through rawReport and twoProjects, then
 * aggregates them with IntegralReportCLI.main into result/integral.xml and reads that through
 * AggregatedProjectReportHelper. element finds one structure element by property value, and
 * entries and list shape a collection as a pair of value set and count string so assertEquals
 * compares both at once. Running with the first argument false leaves the counts but empties the
 * entry lists. The top-snippet generators are checked on the whitespace-stripped HTML they write,
 * and the executors are checked to return false and write nothing without data.
 */
package com.cydevia.svndepend.projectreuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.svndepend.packagereuse.SVNDepend;
import com.cydevia.svndepend.packagereuse.SVNDependTest;
import com.cydevia.svndepend.packagereuse.report.html.ProjectReportBuilder;
import com.cydevia.svndepend.projectreuse.html.AggregatedProjectReportHelper;
import com.cydevia.svndepend.projectreuse.html.ReportExecutor;
import com.cydevia.svndepend.projectreuse.html.TopPackagesSnippetGenerator;
import com.cydevia.svndepend.projectreuse.html.TopProjectsSnippetGenerator;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The integral report through the IntegralReportCLI command, on two raw reports written by the
 * SVNDepend command.
 */
public class IntegralReportCLITest {
    /**
     * A fresh folder per test keeps storage and result folders apart between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * sources holds path and content alternately; an odd length throws on sources[i + 1].
     */
    static void rawReport(File base, String project, String author, String root, String[] sources) throws Exception {
        // Each project lives in base/work/<project>, so "../../" in the config and storage path
        // leads back to base.
        File prj = new File(base, "work/" + project);
        for (int i = 0; i < sources.length; i += 2) {
            SVNDependTest.write(new File(prj, "src/" + sources[i]), sources[i + 1]);
        }
        // The root package gets the author with recurse="yes", so every subpackage shares it; lib1
        // points at the shared base/lib1.jar.
        SVNDependTest.write(new File(prj, "conf.xml"), "<svndepend><authors><package><package-name>" + root
                + "</package-name><package-author recurse=\"yes\">" + author + "</package-author></package></authors>"
                + "<libraries><library><id>lib1</id><path>../../lib1.jar</path></library>"
                + "</libraries></svndepend>");
        // The report lands in base/storage/<project>, the folder the CLI later reads as "storage".
        SVNDepend.main(new String[] {"--basedir", prj.getAbsolutePath(), "--repositoryStoragePath", "../../storage/" + project,
                "--prjName", project, "--srcPath", "src", "--configPath", "conf.xml"});
    }

    /** Raw reports of project A and of project B, which imports a package of A; both use a jar. */
    static File twoProjects(File base) throws Exception {
        // One jar with only lib.util, used by both projects, so lib.util is reused by two.
        SVNDependTest.jar(new File(base, "lib1.jar"), new String[] {"lib/util/Helper.class"});
        // In A only alpha.api imports anything (lib.util); alpha.internal imports nothing and is
        // not reused.
        rawReport(base, "A", "ann", "alpha", new String[] {"alpha/api/Api.java", "package alpha.api;\nimport lib.util.Helper;\npublic class Api {}\n",
                "alpha/internal/Impl.java", "package alpha.internal;\npublic class Impl {}\n"});
        // B's single package beta imports alpha.api from A and lib.util from lib1, the only
        // cross-project links.
        rawReport(base, "B", "bob", "beta", new String[] {"beta/Client.java",
                "package beta;\nimport alpha.api.Api;\nimport lib.util.Helper;\npublic class Client {}\n"});
        return base;
    }

    /**
     * Linear search returning the first element whose property equals value, or null; an element
     * without the property never matches.
     */
    static IStructureElement element(AggregatedProjectReportHelper helper, String aggregation, String type, String property,
            String value) {
        for (Iterator iter = helper.getElementsData(aggregation, type).iterator(); iter.hasNext();) {
            IStructureElement elem = (IStructureElement) iter.next();
            if (value.equals(((IBaseElement) elem).getPropertyValue(property))) {
                return elem;
            }
        }
        return null;
    }

    /** The entries of a collection, then its count as the last element. */
    static List entries(AggregatedProjectReportHelper helper, IStructureElement parent, String collection, String entry) {
        Set values = new HashSet();
        for (Iterator iter = helper.getValueElementData(parent, collection, entry).iterator(); iter.hasNext();) {
            values.add(((IValueFactElement) iter.next()).getValue());
        }
        // The count comes from the first child of type collection; [0] throws if the element has
        // no such child.
        IBaseElement root = (IBaseElement) parent.listStrucureChildrenOfType(collection)[0];
        return Arrays.asList(new Object[] {values, root.getPropertyValue("count")});
    }

    /**
     * Builds the same (set, count) pair as entries, so expectations are written as plain arrays.
     */
    static List list(String[] values, String count) {
        return Arrays.asList(new Object[] {new HashSet(Arrays.asList(values)), count});
    }

    @Test
    public void commandMatchesProjectsAndWritesIntegralReport() throws Exception {
        File base = twoProjects(tmp.newFolder("integral"));

        // Arguments: a boolean, the base folder, the storage folder with one subfolder per
        // project, and the result folder.
        IntegralReportCLI.main(new String[] {"true", base.getAbsolutePath(), "storage", "result"});

        assertTrue(new File(base, "result/integral.xml").isFile());
        // "group" is the aggregation's name; the helper reads result/integral.xml under base.
        AggregatedProjectReportHelper helper = new AggregatedProjectReportHelper(base.getAbsolutePath(), "result", "group");
        assertTrue(helper.init());
        IStructureElement projectA = element(helper, "projects", "project", "id", "A");
        assertNotNull(projectA);
        // alpha.api is A's only package another project imports, and beta is the one importing it.
        assertEquals(list(new String[] {"alpha.api"}, "1"), entries(helper, projectA, "components-referenced-by-others", "referenced-by-others"));
        assertEquals(list(new String[] {"beta"}, "1"), entries(helper, projectA, "other-components-references-this", "other-references"));

        IStructureElement api = element(helper, "components", "component", "name", "alpha.api");
        assertEquals("ann", ((IBaseElement) api).getPropertyValue("author"));
        assertEquals("A", ((IBaseElement) api).getPropertyValue("project"));
        assertEquals(list(new String[] {"B"}, "1"), entries(helper, api, "projects-references-this", "other-project"));
        assertEquals(list(new String[] {"beta"}, "1"), entries(helper, api, "other-components-references-this", "other-references"));
        IStructureElement helperPack = element(helper, "components", "component", "name", "lib.util");
        // lib.util is imported by both A and B, so it counts 2 projects.
        assertEquals(list(new String[] {"A", "B"}, "2"), entries(helper, helperPack, "projects-references-this", "other-project"));

        IStructureElement ann = element(helper, "authors-statistic", "author", "author", "ann");
        // ann's recursive authorship of alpha covers both alpha packages.
        assertEquals(list(new String[] {"alpha.api", "alpha.internal"}, "2"), entries(helper, ann, "written-components", "written-component"));
        assertEquals(list(new String[] {"alpha.api"}, "1"), entries(helper, ann, "components-referenced-by-others", "referenced-by-others"));
        assertEquals(list(new String[] {"B"}, "1"), entries(helper, ann, "projects-references-this", "other-project"));
        assertEquals(list(new String[] {"beta"}, "1"), entries(helper, ann, "ext-components-referenced", "referenced"));
        IStructureElement bob = element(helper, "authors-statistic", "author", "author", "bob");
        assertEquals(list(new String[] {"alpha.api", "lib.util"}, "2"), entries(helper, bob, "total-other-references", "other-references"));
        assertEquals(list(new String[] {"A", "lib1"}, "2"), entries(helper, bob, "projects-referenced-by-this", "referenced-project"));
        // No entry appears for the placeholder author.
        assertEquals(null, element(helper, "authors-statistic", "author", "author", "(no author) [no repository information]"));

        // Run again with false on the same reports, replacing the result.
        IntegralReportCLI.main(new String[] {"false", base.getAbsolutePath(), "storage", "result"});

        helper = new AggregatedProjectReportHelper(base.getAbsolutePath(), "result", "group");
        assertTrue(helper.init());
        projectA = element(helper, "projects", "project", "id", "A");
        // The count stays 1 but the entry list is empty.
        assertEquals(list(new String[0], "1"), entries(helper, projectA, "components-referenced-by-others", "referenced-by-others"));
        api = element(helper, "components", "component", "name", "alpha.api");
        assertEquals(list(new String[0], "1"), entries(helper, api, "projects-references-this", "other-project"));
    }

    @Test
    public void topSnippetsKeepTheMostReusedItems() throws Exception {
        File base = twoProjects(tmp.newFolder("top"));
        IntegralReportCLI.main(new String[] {"true", base.getAbsolutePath(), "storage", "result"});
        AggregatedProjectReportHelper helper = new AggregatedProjectReportHelper(base.getAbsolutePath(), "result", "group");
        assertTrue(helper.init());

        // Each generator keeps at most 2 rows.
        new TopPackagesSnippetGenerator(helper, base.getAbsolutePath(), "result/top-packages.html", 2).execute();
        new TopProjectsSnippetGenerator(helper, base.getAbsolutePath(), "result/top-projects.html", 2).execute();

        // Whitespace is stripped so the match does not depend on the HTML's indentation.
        String packages = new String(Files.readAllBytes(new File(base, "result/top-packages.html").toPath()), "UTF-8").replaceAll("\\s+", "");
        int libUtil = packages.indexOf("<tdnowrap=\"nowrap\">lib.util</td><tdnowrap=\"nowrap\">lib1</td><tdclass=\"descending\"align=\"right\">2</td>");
        int api = packages.indexOf("<tdnowrap=\"nowrap\">alpha.api</td><tdnowrap=\"nowrap\">A</td><tdclass=\"descending\"align=\"right\">1</td>");
        // indexOf > 0 shows both rows exist, and lib.util (count 2) comes before alpha.api (count
        // 1).
        assertTrue(packages, libUtil > 0 && api > libUtil);
        // Packages nobody else imports do not appear.
        assertFalse(packages, packages.contains("alpha.internal") || packages.contains("beta"));

        String projects = new String(Files.readAllBytes(new File(base, "result/top-projects.html").toPath()), "UTF-8").replaceAll("\\s+", "");
        // A: one of its two packages is reused; lib1: its one package; B, with none, is cut
        assertTrue(projects, projects.contains("<tdnowrap=\"nowrap\">A</td><tdalign=\"right\">1</td><tdalign=\"right\">2</td>"));
        // 1 reused of A's 2 packages gives 50%.
        assertTrue(projects, projects.contains(">50%</div>"));
        assertTrue(projects, projects.contains("<tdnowrap=\"nowrap\">lib1</td><tdalign=\"right\">1</td><tdalign=\"right\">1</td>"));
        assertFalse(projects, projects.contains(">B<"));
    }

    @Test
    public void reportsWithoutTheirDataAreNotGenerated() throws Exception {
        File base = tmp.newFolder("empty");
        // With a null helper and no data the executor returns false.
        assertFalse(new ReportExecutor(null, base.getAbsolutePath(), "result", "group", "top-projects.html",
                "top-packages.html", 5).execute());
        assertFalse(new ProjectReportBuilder(null, base.getAbsolutePath(), "target/svndepend", "p").execute());
        // Neither builder wrote anything into the folder.
        assertTrue(base.list().length == 0);
    }
}
