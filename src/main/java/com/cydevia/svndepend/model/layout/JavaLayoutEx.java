/*
 * Holds one layout tree, backed by a fact base created per project or jar id, and resolves import
 * strings against its packages. findMatchedPackage splits an import on dots and finds the
 * top-level package matching the first segment. It then descends through sub-packages by growing
 * dotted prefixes. When no deeper package matches, it accepts the current package only if that
 * package contains a class named by the next segment. getImportPart supplies both the cumulative
 * prefixes and the single segments used in this matching.
 */
package com.cydevia.svndepend.model.layout;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.svndepend.action.FactbaseHelper;
import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.model.visitor.PackagesWithClassesVisitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JavaLayoutEx {
    // project name is an id in svndepend factbase
    public static final String PROPERTY_LAYOUT_TYPE = "layout-type";

    public static final String PROPERTY_PROJECT_NAME = "project-name";

    public static final String TYPE_PROJECT = "project";

    public static final String TYPE_JAR = "jar";

    protected RootElementEx rootElement;

    /**
     * Creates a new fact base for projectId and records the id and layout type as properties of
     * the root.
     */
    public JavaLayoutEx(String projectType, String projectId) {
        IFactBase fb = FactbaseHelper.getInstance().createSVNDependFactbase(projectId);

        rootElement = ElementFactory.createRootElement(fb.getRootElement(), projectType);
        rootElement.setProperty(PROPERTY_PROJECT_NAME, projectId);
        rootElement.setProperty(PROPERTY_LAYOUT_TYPE, projectType);
    }

    /**
     * Wraps an existing root without setting any properties.
     */
    public JavaLayoutEx(RootElementEx rootElement) {
        this.rootElement = rootElement;
    }

    public RootElementEx getRoot() {
        return rootElement;
    }

    /**
     * For a.b.C, depth 0 gives a, found among the top-level packages, and depth 1 gives a.b, found
     * as a sub-package. Depth 2 gives a.b.C, which is not a sub-package, so the single segment C
     * is checked with containsClass and package a.b is returned. Null results when any step fails.
     */
    public PackageElementEx findMatchedPackage(String importStr) {
        PackageElementEx res = null;

        int importPartDepth = 0;

        PackageElementEx firstMatchedPackage = getFirstMatchedPackage(importStr, importPartDepth);
        if (firstMatchedPackage != null) {
            res = matchPackage(importStr, firstMatchedPackage, importPartDepth + 1);
        }

        return res;
    }

    // find the top-level package whose name matches the import part at the given depth
    protected PackageElementEx getFirstMatchedPackage(String importStr, int importPartDepth) {
        PackageElementEx res = null;
        List directPackages = new ArrayList();

        // The top-level packages are collected again on every call.
        fillStartDirectPackages(directPackages, rootElement);

        if (!directPackages.isEmpty()) {
            for (Iterator packIter = directPackages.iterator(); packIter.hasNext();) {

                PackageElementEx directPackElem = (PackageElementEx) packIter.next();

                String importPart = getImportPart(importStr, importPartDepth);

                if (directPackElem.getName().equals(importPart)) {
                    res = directPackElem;
                    break;
                }
            }
        }

        return res;
    }

    protected PackageElementEx matchPackage(String importStr, PackageElementEx packElem, int importPartDepth) {
        PackageElementEx res = null;

        String importPart = getImportPart(importStr, importPartDepth);

        // Null means the import has no further segments, so the whole import names this package,
        // as with a.b at depth 2.
        if (importPart == null) {
            res = packElem;
        } else {
            PackageElementEx matchedSubPackage = packElem.findSubPackage(importPart);

            if (matchedSubPackage != null) {
                res = matchPackage(importStr, matchedSubPackage, importPartDepth + 1);
            } else {
                // check if it contains import element and if yes the import can be
                // fully expanded to the class
                String className = getImportPart(importStr, importPartDepth, true);
                if (packElem.containsClass(className)) {
                    res = packElem;
                }
            }
        }

        return res;
    }

    /**
     * Descends through non-package nodes such as source folders and stops at the first package on
     * each branch, so only top-level packages are collected.
     */
    protected void fillStartDirectPackages(List directPackages, BaseLayoutElementEx element) {
        for (Iterator iter = element.getLayoutChildren().iterator(); iter.hasNext();) {
            BaseLayoutElementEx subElem = (BaseLayoutElementEx) iter.next();

            if (PackageElementEx.TYPE_PACKAGE.equals(subElem.getType())) {
                directPackages.add(new PackageElementEx(subElem));
            } else {
                fillStartDirectPackages(directPackages, subElem);
            }
        }
    }

    public String getImportPart(String importStr, int importPartDepth) {
        return getImportPart(importStr, importPartDepth, false);
    }

    /**
     * Returns null when the import has fewer than depth+1 segments. For a.b.C at depth 1 it
     * returns a.b, or only b when isOnlyOneImportPart is true.
     */
    public String getImportPart(String importStr, int importPartDepth, boolean isOnlyOneImportPart) {
        String res = null;

        String[] parts = importStr.split("\\.");
        if (parts.length >= importPartDepth + 1) {
            if (isOnlyOneImportPart) {
                res = parts[importPartDepth];
            } else {
                StringBuffer buf = new StringBuffer();

                for (int i = 0; i <= importPartDepth; i++) {
                    String part = parts[i];
                    buf.append(part);

                    if (i < importPartDepth) {
                        buf.append(".");
                    }
                }

                res = buf.toString();
            }
        }

        return res;
    }

    /**
     * Passes only the root to the visitor's visit and returns its result; any traversal is left to
     * the visitor.
     */
    public boolean accept(IFactBaseVisitor visitor) {
        return visitor.visit(rootElement);
    }

    public List getPackagesWithClasses() {
        // visitor to find all packages containing types and collect all their
        // classes.
        PackagesWithClassesVisitor visitor = new PackagesWithClassesVisitor();

        // Unlike accept, this lets the root's own accept drive the visitor, and the visitor then
        // holds the collected result.
        rootElement.accept(visitor);

        return visitor.getPackagesWithClasses();
    }
}
