/*
 * Builds a layout tree from a Java source directory and records the imports of each source file.
 * execute resolves the source folder from basedir and sourcePath and creates one source folder
 * element for it. processPackageElement then walks the directory recursively, turning each
 * subdirectory into a package element and each .java file into a type element whose imports come
 * from ASTTypeParser. Imports that start with any prefix in ignoredPackages are dropped, so
 * setIgnoredPackages only takes effect when called before execute. Finally filterPackages disposes
 * top-level packages that report filterOut.
 */
package com.cydevia.svndepend.model.analyzer;

import com.cydevia.svndepend.action.ASTTypeParser;
import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.model.layout.BaseLayoutElementEx;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.model.layout.PackageElementEx;
import com.cydevia.svndepend.model.layout.SourceFolderElementEx;
import com.cydevia.svndepend.model.layout.TypeElementEx;
import com.cydevia.svndepend.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProjectAnalyzer implements ILayoutAnalyzer
{
    protected String basedir;
    protected String sourcePath;
    /**
     * Import prefixes to skip. The list starts empty, which keeps every import, and
     * setIgnoredPackages replaces the list object itself.
     */
    protected List ignoredPackages = new ArrayList();

    protected JavaLayoutEx javaLayout;

    public ProjectAnalyzer(String basedir, String sourcePath, String projectName)
    {
        this.sourcePath = sourcePath;
        this.basedir = basedir;

        javaLayout = new JavaLayoutEx(JavaLayoutEx.TYPE_PROJECT, projectName);
    }

    public void execute() throws Exception
    {
        String fullSourcePath = Utils.getFullPath(this.basedir, this.sourcePath);

        // The source folder element is named with the full resolved path, not the relative
        // sourcePath.
        SourceFolderElementEx srcElem = ElementFactory.createSourceFolderElement(fullSourcePath,
                this.javaLayout.getRoot());

        File srcFile = new File(fullSourcePath);

        processPackageElement(srcFile, srcElem);

        filterPackages();
    }

    public JavaLayoutEx getJavaLayout()
    {
        return javaLayout;
    }

    public void setIgnoredPackages(List ignoredPackages)
    {
        this.ignoredPackages = ignoredPackages;
    }

    /**
     * Only packages directly under each source folder are checked; nested packages are not visited
     * here. Because getLayoutChildren returns a fresh list, disposing an element does not alter
     * the list being iterated.
     */
    protected void filterPackages()
    {
        List srcElems = this.javaLayout.getRoot().getLayoutChildren();

        for (Iterator srcIter = srcElems.iterator(); srcIter.hasNext();)
        {
            SourceFolderElementEx srcElem = new SourceFolderElementEx((BaseLayoutElementEx) srcIter.next());

            for (Iterator elems = srcElem.getLayoutChildren().iterator(); elems.hasNext();)
            {
                BaseLayoutElementEx elem = (BaseLayoutElementEx) elems.next();
                if (PackageElementEx.TYPE_PACKAGE.equals(elem.getType()))
                {
                    PackageElementEx packElem = new PackageElementEx(elem);
                    if (packElem.filterOut())
                    {
                        packElem.dispose();
                    }
                }
            }
        }
    }

    /**
     * Depth-first walk: a directory's package element is created before its contents are
     * processed, so nested directories and files always find their parent element in place.
     */
    protected void processPackageElement(File file, BaseLayoutElementEx parent) throws Exception
    {
        File[] fileList = file.listFiles();

        for (int i = 0; i < fileList.length; i++)
        {

            if (fileList[i].isDirectory())
            {
                PackageElementEx packElem = createPackageElement(fileList[i], parent);

                processPackageElement(fileList[i], packElem);
            } else if (fileList[i].getAbsolutePath().endsWith(".java"))
            {
                // Files lying directly in the source folder go into the default package that the
                // source folder creates; deeper files use the package element of their enclosing
                // directory.
                PackageElementEx parentPackElem = null;
                if (SourceFolderElementEx.TYPE_SOURCE_FOLDER.equals(parent.getType()))
                {
                    SourceFolderElementEx srcElem = (SourceFolderElementEx) parent;
                    parentPackElem = srcElem.createDefaultPackage();
                } else
                {
                    parentPackElem = (PackageElementEx) parent;
                }

                TypeElementEx typeElem = createTypeElement(fileList[i], parentPackElem);

                processTypeElement(fileList[i], typeElem);
            }
        }
    }

    /**
     * Parses the file fully before its imports are read, then attaches one import element per
     * import that isIgnored does not reject.
     */
    protected void processTypeElement(File file, TypeElementEx typeElement) throws Exception
    {
        ASTTypeParser astParser = new ASTTypeParser(file);
        astParser.execute();

        for (Iterator importIter = astParser.getImports().iterator(); importIter.hasNext();)
        {
            String strImport = (String) importIter.next();

            if (!isIgnored(strImport))
            {
                ElementFactory.createImportElement(strImport, typeElement);
            }
        }
    }

    /**
     * Plain prefix test with no dot boundary, so a prefix java matches java.util.List and also
     * javax.swing.JTable; the first matching prefix ends the search.
     */
    protected boolean isIgnored(String importStr)
    {
        for (Iterator it = this.ignoredPackages.iterator(); it.hasNext();)
        {
            String prefix = (String) it.next();
            if (importStr.startsWith(prefix))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Packages carry full dotted names: directory a under the source folder becomes a, and its
     * subdirectory b becomes a.b, built from the parent's name.
     */
    protected PackageElementEx createPackageElement(File file, BaseLayoutElementEx parent)
    {
        String name = null;

        if (SourceFolderElementEx.TYPE_SOURCE_FOLDER.equals(parent.getType()))
        {
            name = file.getName();
        } else
        {
            name = new StringBuffer().append(parent.getName()).append(".").append(file.getName()).toString();
        }

        return ElementFactory.createPackageElement(name, parent);
    }

    /**
     * Cuts the name at the first .java, so Foo.java gives Foo.
     */
    protected TypeElementEx createTypeElement(File file, PackageElementEx parent)
    {
        String name = file.getName();

        name = name.substring(0, name.indexOf(".java"));

        return ElementFactory.createTypeElement(name, parent);
    }

    /**
     * Runs the analyzer on a fixed project directory with src/java as the source path.
     */
    public static void main(String[] args) throws Exception
    {
        ProjectAnalyzer analyzer = new ProjectAnalyzer("D:/workspaces/webclient/org.cydevia.svnwebclient", "src/java",
                "webclient");

        analyzer.execute();
    }
}
