/*
 * Writes small source trees, jars and configurations into temporary folders, runs SVNDepend.main
 * on them, and reads the raw report back through ProjectReportHelper or
 * SimpleFSFactBaseRepositoryExt. The first test checks how the configuration shapes packages,
 * imports, references, authors, jar use and reuse counts, the second what comes out with no
 * configuration, the third which stored tags the storage folder yields. sampleProject builds the
 * main tree, and packagesByName, importStrings and references flatten model lists into sets so
 * they compare without regard to order. write and jar are public static because
 * IntegralReportCLITest builds its projects with them.
 */
package com.cydevia.svndepend.packagereuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cydevia.svndepend.action.FactbaseHelper;
import com.cydevia.svndepend.action.ProjectReportHelper;
import com.cydevia.svndepend.action.SimpleFSFactBaseRepositoryExt;
import com.cydevia.svndepend.model.AuthorStatisticEx;
import com.cydevia.svndepend.model.ComponentElementEx;
import com.cydevia.svndepend.model.ImportElementEx;
import com.cydevia.svndepend.model.PackageReferenceEx;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.model.layout.PackageElementEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SVNDepend command: the raw report of a small project, read back through
 * ProjectReportHelper.
 */
public class SVNDependTest {
    /**
     * The rule gives each test a fresh folder and deletes it afterwards, so reports from one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Configuration with every element that ConfigurationProvider knows. */
    static final String CONFIG = "<svndepend>\n"
            + "  <component name=\"app.legacy\"><redefineAuthor>carol</redefineAuthor></component>\n"
            + "  <component name=\"app.core\"><redefineAuthor>frank</redefineAuthor></component>\n"
            + "  <ignore>java.</ignore>\n"
            + "  <ignore>javax.</ignore>\n"
            + "  <authors>\n"
            + "    <project-author>erin</project-author>\n"
            + "    <package><package-name>app.ui</package-name><package-author recurse=\"yes\">bob</package-author></package>\n"
            + "    <package><package-name>app.model</package-name><package-author>dave</package-author></package>\n"
            + "  </authors>\n"
            + "  <libraries>\n"
            + "    <library><id>lib1</id><path>lib/lib1.jar</path></library>\n"
            + "    <library><id>lib2</id><path>lib/lib2.jar</path></library>\n"
            + "  </libraries>\n"
            + "  <use-naming-convention>true</use-naming-convention>\n"
            + "  <access-configuration>access.xml</access-configuration>\n"
            + "</svndepend>\n";

    /**
     * Missing parent folders are made first, so nested paths such as src/app/ui/sub/Widget.java
     * can be written in one call; an existing file is replaced.
     */
    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each entry name becomes a jar entry holding the same two bytes; the tests depend only on the
     * names, e.g. lib/util/Helper.class giving package lib.util.
     */
    public static void jar(File file, String[] entries) throws IOException {
        file.getParentFile().mkdirs();
        JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
        for (int i = 0; i < entries.length; i++) {
            out.putNextEntry(new ZipEntry(entries[i]));
            out.write(new byte[] {(byte) 0xCA, (byte) 0xFE});
            out.closeEntry();
        }
        // Closing writes the zip's central directory; without it the jar could not be read back as
        // an archive.
        out.close();
    }

    /** Writes the sample project: packages, two default-package classes, two jars. */
    static File sampleProject(File base) throws IOException {
        // Having no package line puts Main in the package the report names "default".
        write(new File(base, "src/Main.java"), "import app.ui.View;\npublic class Main {}\n");
        write(new File(base, "src/Other.java"), "public class Other {}\n");
        write(new File(base, "src/app/core/Core.java"), "package app.core;\nimport java.util.List;\npublic class Core {}\n");
        write(new File(base, "src/app/model/Model.java"), "package app.model;\npublic class Model {}\n");
        write(new File(base, "src/app/model/impl/ModelImpl.java"), "package app.model.impl;\npublic class ModelImpl {}\n");
        write(new File(base, "src/app/legacy/Old.java"), "package app.legacy;\npublic class Old {}\n");
        write(new File(base, "src/app/empty/notes.txt"), "no classes here\n");
        // java.util.List and javax.swing.JFrame are dropped by the two ignore prefixes;
        // org.other.Thing is found neither in sources nor jars, so it resolves to "default package
        // reference".
        write(new File(base, "src/app/ui/View.java"), "package app.ui;\nimport app.core.Core;\nimport app.model.Model;\n"
                + "import lib.util.Helper;\nimport java.util.List;\nimport javax.swing.JFrame;\nimport org.other.Thing;\npublic class View {}\n");
        // This second importer of app.core is why its reuse count is 2 and its referenced set has
        // two entries.
        write(new File(base, "src/app/ui/sub/Widget.java"), "package app.ui.sub;\nimport app.core.Core;\npublic class Widget {}\n");
        jar(new File(base, "lib/lib1.jar"), new String[] {"lib/util/Helper.class", "lib/other/Unused.class"});
        jar(new File(base, "lib/lib2.jar"), new String[] {"x/y/Z.class"});
        write(new File(base, "svndepend.xml"), CONFIG);
        return base;
    }

    /**
     * A second package with the same name would replace the first; the model is expected to list
     * each name once.
     */
    static Map packagesByName(List packages) {
        Map res = new HashMap();
        for (Iterator iter = packages.iterator(); iter.hasNext();) {
            PackageElementEx pack = (PackageElementEx) iter.next();
            res.put(pack.getName(), pack);
        }
        return res;
    }

    static Set importStrings(PackageElementEx pack) {
        Set res = new HashSet();
        for (Iterator iter = pack.getImports().iterator(); iter.hasNext();) {
            res.add(((ImportElementEx) iter.next()).getImportStr());
        }
        return res;
    }

    /**
     * Each reference becomes "package@project", e.g. "lib.util@lib1", so project attribution is
     * checked too.
     */
    static Set references(List refs) {
        Set res = new HashSet();
        for (Iterator iter = refs.iterator(); iter.hasNext();) {
            PackageReferenceEx ref = (PackageReferenceEx) iter.next();
            res.add(ref.getPackageName() + "@" + ref.getProject());
        }
        return res;
    }

    @Test
    public void commandWritesRawReportShapedByConfiguration() throws Exception {
        File base = sampleProject(tmp.newFolder("demo"));

        // srcPath, configPath and repositoryStoragePath are all resolved against basedir.
        SVNDepend.main(new String[] {"--basedir", base.getAbsolutePath(), "--repositoryStoragePath", "target/svndepend",
                "--prjName", "demo", "--srcPath", "src", "--configPath", "svndepend.xml"});

        assertTrue(new File(base, "target/svndepend/svndepend-raw-report.xml").isFile());
        // The helper must get the same basedir, storage path and project name as the command to
        // find the report it wrote.
        ProjectReportHelper helper = new ProjectReportHelper(base.getAbsolutePath(), "target/svndepend", "demo", true);
        assertTrue(helper.init());

        Map packs = packagesByName(helper.getProjectLayout().getPackagesWithClasses());
        assertEquals(new HashSet(java.util.Arrays.asList(new String[] {"default", "app.core", "app.model", "app.model.impl",
                "app.legacy", "app.ui", "app.ui.sub"})), packs.keySet());

        PackageElementEx ui = (PackageElementEx) packs.get("app.ui");
        assertEquals(new HashSet(java.util.Arrays.asList(new String[] {"app.core.Core", "app.model.Model", "lib.util.Helper",
                "org.other.Thing"})), importStrings(ui));
        // Source packages resolve to the project name demo, jar packages to their library id, and
        // unresolved ones to "default package reference".
        assertEquals(new HashSet(java.util.Arrays.asList(new String[] {"app.core@demo", "app.model@demo", "lib.util@lib1",
                "org.other@default package reference"})), references(ui.getReferences()));
        // getReferenced is the reverse direction: the packages that import app.core.
        assertEquals(new HashSet(java.util.Arrays.asList(new String[] {"app.ui@demo", "app.ui.sub@demo"})),
                references(((PackageElementEx) packs.get("app.core")).getReferenced()));
        assertTrue(importStrings((PackageElementEx) packs.get("app.core")).isEmpty());

        // A component's redefineAuthor wins, so app.core gets frank and app.legacy carol.
        assertEquals("frank", ((PackageElementEx) packs.get("app.core")).getAuthor());
        assertEquals("carol", ((PackageElementEx) packs.get("app.legacy")).getAuthor());
        assertEquals("bob", ui.getAuthor());
        // recurse="yes" on app.ui hands bob down to app.ui.sub.
        assertEquals("bob", ((PackageElementEx) packs.get("app.ui.sub")).getAuthor());
        assertEquals("dave", ((PackageElementEx) packs.get("app.model")).getAuthor());
        // app.model's author has no recurse attribute, so app.model.impl falls back to the project
        // author erin, as does the default package.
        assertEquals("erin", ((PackageElementEx) packs.get("app.model.impl")).getAuthor());
        assertEquals("erin", ((PackageElementEx) packs.get("default")).getAuthor());

        List jars = helper.getJarLayouts();
        assertEquals(2, jars.size());
        JavaLayoutEx lib1 = (JavaLayoutEx) jars.get(0);
        // The order of jar layouts is not relied on; the one whose root id is lib1 is picked.
        if (!"lib1".equals(lib1.getRoot().getLayoutId())) {
            lib1 = (JavaLayoutEx) jars.get(1);
        }
        assertEquals(packagesByName(helper.getReferencedPackages(lib1)).keySet(), java.util.Collections.singleton("lib.util"));
        assertEquals(java.util.Collections.singleton("lib.other"), packagesByName(helper.getNotReferencedPackages(lib1)).keySet());

        Map counts = new HashMap();
        // Counts per component name: app.core 2 (app.ui, app.ui.sub), lib.util 1 (app.ui), x.y 0.
        for (Iterator iter = helper.getSortedInternalReuseComponents().iterator(); iter.hasNext();) {
            ComponentElementEx component = (ComponentElementEx) iter.next();
            counts.put(component.getName(), new Integer(component.getCount()));
        }
        assertEquals(new Integer(2), counts.get("app.core"));
        assertEquals(new Integer(1), counts.get("lib.util"));
        assertEquals(new Integer(0), counts.get("x.y"));

        Set authors = new HashSet();
        for (Iterator iter = helper.getAuthorStatistic().iterator(); iter.hasNext();) {
            authors.add(((AuthorStatisticEx) iter.next()).getName());
        }
        // containsAll rather than equality, so further author entries do not fail the test.
        assertTrue(authors.containsAll(java.util.Arrays.asList(new String[] {"bob", "carol", "dave", "erin", "frank"})));
    }

    @Test
    public void withoutConfigurationAuthorsComeFromTheMissingRepository() throws Exception {
        File base = tmp.newFolder("plain");
        write(new File(base, "src/a/A.java"), "package a;\nimport java.util.List;\npublic class A {}\n");

        SVNDepend.main(new String[] {"--basedir", base.getAbsolutePath(), "--repositoryStoragePath", "out",
                "--prjName", "plain", "--srcPath", "src"});

        ProjectReportHelper helper = new ProjectReportHelper(base.getAbsolutePath(), "out", "plain", true);
        assertTrue(helper.init());
        PackageElementEx a = (PackageElementEx) packagesByName(helper.getProjectLayout().getPackagesWithClasses()).get("a");
        assertNotNull(a);
        // The expected author string when no configuration supplies one.
        assertEquals("(no author) [repository error]", a.getAuthor());
        // With no ignore list the java.util import is kept.
        assertEquals(java.util.Collections.singleton("java.util.List"), importStrings(a));
        // The only import, java.util.List, does not count as a reference to another project here.
        assertFalse(a.isReferencesToOtherProjects());
        // No libraries configured, so no jar layouts.
        assertTrue(helper.getJarLayouts().isEmpty());
    }

    @Test
    public void storedTagsAreThoseOfTheRawReportInTheStorageFolder() throws Exception {
        File base = tmp.newFolder("tags");
        write(new File(base, "src/a/A.java"), "package a;\npublic class A {}\n");
        SVNDepend.main(new String[] {"--basedir", base.getAbsolutePath(), "--repositoryStoragePath", "out",
                "--prjName", "tags", "--srcPath", "src"});
        // Extra files are dropped next to the report the command wrote, to check which names count
        // as stored reports.
        File out = new File(base, "out");
        write(new File(out, "svndepend-raw-report_20260101.xml"), "<x/>");
        write(new File(out, "svndepend-raw-report2.xml"), "<x/>");
        write(new File(out, "svndepend-raw-report~"), "");

        // Tags are read for the svndepend factbase of project "tags" straight from the storage
        // folder.
        String[] tags = new SimpleFSFactBaseRepositoryExt(out, true).getStoredTags(FactbaseHelper.FACTBASE_SVNDEPEND_FACTBASE, "tags");
        // The suffix after "_" becomes a tag and the plain report name the empty tag; "report2"
        // and the "~" backup match neither pattern.
        assertEquals(new HashSet(java.util.Arrays.asList(new String[] {"", "20260101"})), new HashSet(java.util.Arrays.asList(tags)));
    }
}
