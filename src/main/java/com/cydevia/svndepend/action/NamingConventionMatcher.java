/*
 * Adds a reference for every import still unresolved in the project's packages that have classes.
 * The package name is derived from the import by naming convention and tagged with the default
 * package reference.
 */
package com.cydevia.svndepend.action;

import com.cydevia.svndepend.model.ImportElementEx;
import com.cydevia.svndepend.model.PackageReferenceEx;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.model.layout.PackageElementEx;

import java.util.Iterator;
import java.util.List;

public class NamingConventionMatcher {

    public void execute(JavaLayoutEx projectLayout) {
        List packages = projectLayout.getPackagesWithClasses();
        for (Iterator iter = packages.iterator(); iter.hasNext(); ) {
            PackageElementEx packElem = (PackageElementEx)iter.next();
            processPackage(packElem);
        }
    }

    protected void processPackage(PackageElementEx packElem) {
        for (Iterator iter = packElem.getImports().iterator(); iter.hasNext(); ) {
            ImportElementEx importElement = (ImportElementEx)iter.next();
            if (!importElement.isResolved()) {
                String importStr = getImportByNamingConvention(importElement.getImportStr());
                packElem.addReferences(importStr, PackageReferenceEx.DEFAULT_PACKAGE_REFERENCE);
            }
        }
    }

    /**
     * Keeps the leading dot-separated parts until one does not start with a lower-case letter. For
     * example, "org.apache.Foo.Bar" gives "org.apache", and an import starting upper-case gives
     * "". An empty part, as in "a..b", makes charAt(0) throw StringIndexOutOfBoundsException.
     */
    protected String getImportByNamingConvention(String fullImport) {
        StringBuffer result = new StringBuffer();
        String[] parts = fullImport.split("\\.");
        boolean isFirst = true;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            char firstLetter = part.charAt(0);
            if (!Character.isLowerCase(firstLetter)) {
                break;
            }
            if (!isFirst) {
                result.append(".");
            } else {
                isFirst = false;
            }
            result.append(part);
        }
        return result.toString();
    }

}
