/*
 * Builds a layout tree from the class entries of a jar archive. The constructor creates the layout
 * and a single source folder named default. execute then streams every zip entry. For each
 * non-directory entry whose name contains .class, processClassEntry derives the package and class
 * names and adds package and type elements under that folder, reusing package elements that
 * earlier entries created. getJavaLayout returns the tree, which stays empty until execute has
 * run.
 */
package com.cydevia.svndepend.model.analyzer;

import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.model.layout.BaseLayoutElementEx;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.model.layout.PackageElementEx;
import com.cydevia.svndepend.model.layout.SourceFolderElementEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class JarAnalyzer implements ILayoutAnalyzer {
    protected String jarPath;

    protected JavaLayoutEx javaLayout;

    /**
     * Parent of every top-level package element that processClassEntry creates.
     */
    protected SourceFolderElementEx defaultSrcElem;

    public JarAnalyzer(String jarPath, String id) {
        this.jarPath = jarPath;

        javaLayout = new JavaLayoutEx(JavaLayoutEx.TYPE_JAR, id);
        // we have to put all classes in a dummy default src folder
        // otherwise any import from this jar to the project will not have
        // tailed packages\classes
        defaultSrcElem = ElementFactory.createSourceFolderElement("default", javaLayout.getRoot());
    }

    public void execute() throws Exception {
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(new File(jarPath)));

            while (true) {
                ZipEntry entry = in.getNextEntry();
                if (entry == null) {
                    break;
                }

                String entryName = entry.getName();

                // Directory entries are skipped, and the test only looks for .class anywhere in
                // the name, so an inner class entry such as a/b/C$D.class also passes and
                // getClassName maps it to C.
                if (!entry.isDirectory() && entryName.indexOf(".class") != -1) {
                    processClassEntry(entryName);
                }
            }
        } finally {
            // Closing in finally releases the jar file even when an entry throws, and a failure
            // while closing is dropped so it cannot replace the exception already in flight.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Walks the dotted package name one level at a time using cumulative names: for a/b/C.class
     * the levels are a and then a.b. Each level is looked up among the children of the previous
     * one and created when absent, and a type element C is finally added to the last package.
     */
    protected void processClassEntry(String entryName) throws Exception {
        String packName = getPackage(entryName);
        String className = getClassName(entryName);

        PackageElementEx classPackage = null;

        String currentPackage = null;
        List subPackages = new ArrayList();
        subPackages.addAll(defaultSrcElem.getLayoutChildren());

        String[] packages = packName.split("\\.");
        for (int i = 0; i < packages.length; i++) {
            String packagePart = packages[i];
            currentPackage = currentPackage == null ? packagePart : new StringBuffer().append(currentPackage).append(
                    ".").append(packagePart).toString();

            PackageElementEx packElem = findSubPackage(subPackages, currentPackage);
            // Once a level has been created rather than found, this list stays empty, so every
            // deeper level is also created instead of searched.
            subPackages.clear();

            if (packElem != null) {
                subPackages.addAll(packElem.getPackages());
                classPackage = packElem;
            } else {
                // The first level hangs under the default source folder, and each deeper level
                // hangs under the package found or created one step earlier.
                BaseLayoutElementEx parent = classPackage == null ? defaultSrcElem : classPackage;

                packElem = ElementFactory.createPackageElement(currentPackage, parent);
                classPackage = packElem;
            }
        }

        if (classPackage != null) {
            ElementFactory.createTypeElement(className, classPackage);
        } else {
            throw new Exception(new StringBuffer().append("Package element is empty for ").append(entryName).toString());
        }
    }

    /**
     * Linear scan on the full dotted name, since package elements are named a, a.b and so on. It
     * returns a new PackageElementEx over the matching structure element, or null when no package
     * child has that name.
     */
    protected PackageElementEx findSubPackage(List subPackages, String subPackageName) {
        PackageElementEx res = null;

        Iterator childIter = subPackages.iterator();
        while (childIter.hasNext()) {
            BaseLayoutElementEx child = (BaseLayoutElementEx) childIter.next();
            if (PackageElementEx.TYPE_PACKAGE.equals(child.getType()) && child.getName().equals(subPackageName)) {
                res = new PackageElementEx(child.getStructureElement());
                break;
            }
        }

        return res;
    }

    public JavaLayoutEx getJavaLayout() {
        return javaLayout;
    }

    /**
     * Converts the path to dotted form, cuts at the first .class and drops the last segment, so
     * a/b/C.class becomes a.b.C and then a.b.
     */
    protected String getPackage(String classPath) {
        String res = classPath.replace('/', '.');

        res = res.substring(0, res.indexOf(".class"));
        int index = res.lastIndexOf('.');

        // check if it is a class in the default package
        if (index != -1) {
            res = res.substring(0, index);
        }

        return res;
    }

    /**
     * Takes the text after the last slash up to .class and keeps only the part before the first $,
     * so a/b/C$D.class yields C; a path without a slash is returned unchanged.
     */
    public String getClassName(String classPath) {
        String className = null;

        int index = classPath.lastIndexOf("/");
        if (index != -1) {
            className = classPath.substring(index + 1, classPath.indexOf(".class"));

            // to skip inner classes
            int dollarIndex = className.indexOf("$");
            if (dollarIndex != -1) {
                className = className.substring(0, dollarIndex);
            }
        } else {
            className = classPath;
        }

        return className;
    }

    /**
     * Runs the analyzer on a fixed local jar but never reads the resulting layout.
     */
    public static void main(String[] args) throws Exception {
        JarAnalyzer analyzer = new JarAnalyzer("D:/workspaces/reuseCalculator/svndepend/lib/org.eclipse.text_3.2.0.v20060605-1400.jar",
                "org.eclipse.text");
        analyzer.execute();
    }

}
