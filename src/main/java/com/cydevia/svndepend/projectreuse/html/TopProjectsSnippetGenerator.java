/*
 * Writes an HTML table fragment that ranks projects by how many of their packages other code
 * reuses. `execute` resolves the target file under `basedir`, creates any missing parent folders
 * and opens a stream for `generate`. `generate` writes the header, then asks `initTopItems` for a
 * `TopItems` sized by `topItemsNumber`, filled from the project elements the helper returns. Each
 * kept item becomes a row from `generateProject`, which looks up the project's total package count
 * in the helper's project-to-packages map. `generateReuseColumn` then draws the share as a bar.
 */
package com.cydevia.svndepend.projectreuse.html;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for creating top projects list snippet.
 */
public class TopProjectsSnippetGenerator
{
    /**
     * working directory for html files
     */
    protected String basedir;
    
    /**
     * path to the file with TopReusedProjects report, relative to
     * {@link #basedir basedir}
     */
    protected String topProjectsPath;    
    

    /**
     * items number in TopReusedProjects report
     */
    protected int topItemsNumber;


    /**
     * Helper to get data from FactBase.
     */
    protected AggregatedProjectReportHelper helper;

    /**
     * @param helper helper to get required data from FactBase
     * @param basedir {@link #basedir}
     * @param topProjectsPath {@link #topProjectsPath}
     * @param topItemsNumber {@link #topItemsNumber}
     */
    public TopProjectsSnippetGenerator(AggregatedProjectReportHelper helper,
            String basedir, String topProjectsPath, int topItemsNumber)
    {
        this.basedir = basedir;
        this.topProjectsPath = topProjectsPath;
        this.topItemsNumber = topItemsNumber;
        this.helper = helper;
    }

    /**
     * Creates snippet.
     * 
     * @throws Exception if error occurs. For example, file can not be created.
     */
    public void execute() throws Exception
    {
        // Declared outside the try so the finally block can close the stream even when `generate`
        // throws partway through.
        PrintStream out = null;
        try
        {
            File file = new File(Utils.getFullPath(basedir, topProjectsPath));
            // mkdirs() creates every missing directory level before the stream is opened.
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            out = new PrintStream(new FileOutputStream(file));

            generate(out);
        }
        finally
        {
            // `out` stays null if building the path or opening the file failed, so there is
            // nothing to close in that case.
            if (out != null)
                out.close();
        }
    }

    /**
     * Generates snippet.
     * 
     * @param out stream for writing data.
     */
    protected void generate(PrintStream out)
    {
        out.println("<table id=\"reuseProjects\" class=\"summarylist\" height=\"100%\" width=\"100%\">");
        out.println("<tbody>");
        out.println("    <tr>");
        out.println("		<th>Name</th>");
        out.println("		<th width=\"25%\">Reused Packages</th>");
        out.println("		<th width=\"25%\">Total Packages</th>");        
        out.println("		<th width=\"25%\">% Reuse</th>");
        out.println("    </tr>");
        // Item collection happens only after the header row is written, so an empty result still
        // yields a complete table with a single placeholder row.
        TopItems topItems = initTopItems(); 
        Collection items = topItems.getTopItems();
        if(!items.isEmpty())
        {
            Iterator iter = items.iterator();
            // The class is flipped before each row is written, so rows alternate starting with
            // "second", then "first", and so on.
            String trClass = "first";
            // Fetched once, outside the loop, and shared by every row instead of being queried per
            // project.
            Map projectsPackages = helper.getProjectsPackages();
            while(iter.hasNext())
            {
                TopItems.Item item = (TopItems.Item) iter.next();
                trClass = "first".equals(trClass) ? "second" : "first";
                generateProject(out, item, trClass, projectsPackages);
            }
        }
        else
        {
            out.println("		<tr>");
            out.println("			<td colspan=\"4\">");
            out.println("				There are no packages");
            out.println("			</td>");
            out.println("		</tr>");            
        }        
        out.println("</tbody>");
        out.println("</table>");
    }

    /**
     * Generates table row with concrete project's data.
     */
    protected void generateProject(PrintStream out, TopItems.Item item, String trClass, Map projectsPackages)
    {
        IStructureElement projectElem = (IStructureElement)item.getObj();
        // The ID property, not the name, is used both as the visible label and as the key into
        // `projectsPackages`.
        String projectName = (String)projectElem.getPropertyValue(ElementFactory.PROPERTY_ID);
        List packages = (List)projectsPackages.get(projectName);
        int totalPackages;
        // A missing map entry and an empty list both count as zero packages.
        if(packages != null && !packages.isEmpty())
        {
            totalPackages = packages.size();
        }
        else
        {
            totalPackages = 0;
        }
        int reusedPackages = item.getValue();
        // The zero guard keeps the ratio at 0 when there are no packages. For example, 3 reused of
        // 8 total gives 0.375, which becomes 37.5 after the next line and rounds to 38.
        double div = totalPackages == 0 ? 0 : (double)reusedPackages / totalPackages;
        div *= 100;
        int reuse = (int)Math.round(div);
        
        out.println("		<tr class=\"" + trClass + "\">");
        out.println("			<td nowrap=\"nowrap\">" + projectName + "</td>");
        out.println("			<td align=\"right\">" + reusedPackages + "</td>");
        out.println("			<td align=\"right\">" + totalPackages + "</td>");
        generateReuseColumn(out, reuse);        
        
        out.println("		</tr>");
    }

    /**
     * Generates "reuse" column in table.
     */
    protected void generateReuseColumn(PrintStream out, int reuse)
    {
        
        // The remaining width goes to the white cell, so the two cells together span 100 percent
        // of the bar.
        int reverseReuse = 100 - reuse;
        out.println("<td class=\"descending\" align=\"right\">");

        // The outer div is 14px high with overflow hidden, which clips the two overlaid layers
        // below to the bar's own area.
        out.println("<div style=\"padding: 0px; overflow: hidden; width: 100%; height: 14px;\">");
        
        out.println("    <div style=\"padding: 0px; width: 100%; height: 12px;\">");
        out.println("        <table style=\"border: 1px solid black; table-layout: fixed;\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
        out.println("            <tbody>");
        out.println("                <tr>");
        // The green cell's width is the reuse percentage, so its length shows the reused share.
        out.println("                    <td style=\"padding: 0px; background: rgb(14, 241, 0) none repeat scroll 0% 50%; width: " 
                + reuse + "%; height: 12px;\"></td>");
        out.println("                    <td style=\"padding: 0px; background: white none repeat scroll 0% 50%; width: " 
                + reverseReuse + "%; height: 12px;\"></td>");
        out.println("                </tr>");
        out.println("            </tbody>");
        out.println("        </table>");
        out.println("    </div>");
        // This layer is shifted up 12px with relative positioning so the percentage text sits on
        // top of the bar instead of below it.
        out.println("    <div style=\"padding: 0px; width: 100%; height: 14px; font-size: 9px; color: black; text-align: center; position: relative; bottom: 12px;\">");
        out.println("        " + reuse + "%");
        out.println("    </div>");
        // This is a transparent copy of the bar, shifted up 27px to cover both earlier layers, so
        // the whole bar shows the `title` tooltip.
        out.println("    <div title=\"" + reuse + "%\" style=\"padding: 0px; width: 100%; height: 14px; position: relative; bottom: 27px;\">");
        out.println("        <table style=\"table-layout: fixed;\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
        out.println("            <tbody>");
        out.println("                <tr>");
        out.println("                    <td style=\"padding: 0px; width: " + reuse + "%; height: 12px; background-color: transparent;\">");
        out.println("                    </td>");
        out.println("                    <td style=\"padding: 0px; width: " + reverseReuse + "%; height: 12px; background-color: transparent;\">");
        out.println("                    </td>");
        out.println("                </tr>");
        out.println("            </tbody>");
        out.println("        </table>");
        out.println("    </div>");
        out.println("</div>");
        
        out.println("</td>");
    }

    /**
     * Initializes TopItems object (see description of it). This method explicitly
     * requests {@link #helper} (and consequently FactBase) for required data.
     * 
     * @return non null object.
     */
    protected TopItems initTopItems()
    {
        TopItems topItems = new TopItems(topItemsNumber); 
        // The result comes from the helper in whatever order it returns the elements; ranking is
        // left to `TopItems`.
        List elements = helper.getElementsData(ElementFactory.TYPE_PROJECTS, ElementFactory.TYPE_PROJECT);
        Iterator iter = elements.iterator();
        while(iter.hasNext())
        {
            IStructureElement projectElem = (IStructureElement)iter.next();
            // Each project element is expected to carry a list of its packages referenced by
            // others, stored under these two element types.
            List componentsReferencedByOthers = 
                helper.getValueElementData(projectElem, 
                                           ElementFactory.TYPE_COMPONENTS_REFERENCED_BY_OTHERS, 
                                           ElementFactory.TYPE_REFERENCED_BY_OTHERS);
            // The score is the number of entries in that list, which `generateProject` later shows
            // as the reused-package count.
            int reusedPackages = componentsReferencedByOthers.size();
            topItems.addItem(projectElem, reusedPackages);
        }
        
        return topItems;
    }
}
