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

/**
 * This class is responsible for creating top packages list snippet.
 */
public class TopPackagesSnippetGenerator
{
    /**
     * working directory for html files
     */
    protected String basedir;

    /**
     * path to the file with TopReusedPackages report, relative to
     * {@link #basedir basedir}
     */
    protected String topPackagePath;
    
    /**
     * items number in TopReusedPackages report
     */
    protected int topItemsNumber;

    
    /**
     * Source of the element data for the report; must be non-null because initTopItems() calls it.
     */
    protected AggregatedProjectReportHelper helper;

    /**
     * @param helper helper to get required data from FactBase
     * @param basedir {@link #basedir}
     * @param topPackagePath {@link #topPackagePath}
     * @param topItemsNumber {@link #topItemsNumber}
     */
    public TopPackagesSnippetGenerator(AggregatedProjectReportHelper helper, String basedir, String topPackagePath, int topItemsNumber)
    {
        this.basedir = basedir;
        this.topPackagePath = topPackagePath;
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
        PrintStream out = null;
        try
        {
            File file = new File(Utils.getFullPath(basedir, topPackagePath));
            // Creates every missing parent folder before the FileOutputStream opens the file.
            if(!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            out = new PrintStream(new FileOutputStream(file));
                        
            generate(out);
        }
        finally
        {
            // The stream is null if opening the file threw, so close only when it was actually
            // opened.
            if(out != null)
                out.close();
        }
    }

    /**
     * Writes the whole table; the header row is always written, followed by either one row per top
     * item or a single "no packages" row.
     */
    protected void generate(PrintStream out)
    {
        out.println("<table id=\"reuseComponent\" class=\"summarylist\" height=\"100%\" width=\"100%\">");
        out.println("	<tbody>");
        out.println("		<tr>");
        out.println("			<th width=\"60%\">");
        out.println("				Name");
        out.println("			</th>");
        out.println("			<th width=\"40%\">");
        out.println("				Project");
        out.println("			</th>");
        out.println("			<th nowrap=\"true\">");
        out.println("				Times Reused");
        out.println("			</th>");
        out.println("		</tr>");        
        
        TopItems topItems = initTopItems(); 
        Collection items = topItems.getTopItems();
        if(!items.isEmpty())
        {
            Iterator iter = items.iterator();
            // The toggle runs before each row is written, so the first row gets "second" and the
            // classes then alternate.
            String trClass = "first";
            while(iter.hasNext())
            {
                TopItems.Item item = (TopItems.Item) iter.next();
                trClass = "first".equals(trClass) ? "second" : "first";
                generatePackage(out, item, trClass);
            }
        }
        else
        {
            // Spans the three header columns so the empty table keeps its shape.
            out.println("		<tr>");
            out.println("			<td colspan=\"3\">");
            out.println("				There are no packages");
            out.println("			</td>");
            out.println("		</tr>");            
        }

        out.println("	</tbody>");
        out.println("</table>");
    }

    /**
     * Generates code for concrete package in list. 
     */
    protected void generatePackage(PrintStream out, TopItems.Item item, String trClass)
    {
        IStructureElement packageElement = (IStructureElement) item.getObj();
        int value = item.getValue();
        // Name and project are read back as properties of the "component" elements, so they must
        // match the property names that ComponentsGenerator sets.
        String name = (String)packageElement.getPropertyValue(ElementFactory.PROPERTY_NAME);
        String projectName = (String)packageElement.getPropertyValue(ElementFactory.PROPERTY_PROJECT);
        
        out.println("		<tr class=\""+ trClass + "\">");
        // Values are written into the HTML without escaping.
        out.println("			<td nowrap=\"nowrap\">" + name + "</td>");
        out.println("			<td nowrap=\"nowrap\">" + projectName + "</td>");
        out.println("			<td class=\"descending\" align=\"right\">" + value + "</td>");
        out.println("		</tr>");
    }

    /**
     * Retrieves data about packages from FactBase. Creates {@link TopItems} 
     * object that contains packages from FactBase.
     */
    protected TopItems initTopItems()
    {
        // TopItems is given the limit; which items it keeps and in what order is decided inside
        // TopItems.
        TopItems topItems = new TopItems(topItemsNumber); 
        List elements = helper.getElementsData(ElementFactory.TYPE_COMPONENTS, ElementFactory.TYPE_COMPONENT);
        Iterator iter = elements.iterator();
        while(iter.hasNext())
        {
            IStructureElement element = (IStructureElement)iter.next();
            List otherComponentsReferencesThis = 
                helper.getValueElementData(element,
                                           ElementFactory.TYPE_OTHER_COMPONENTS_REFERENCES_THIS, ElementFactory.TYPE_OTHER_REFERENCES);
            // The reuse count is the number of "other-references" entries, so the XML report must
            // have been generated with details shown, or every count here is zero.
            int reusedNumber = otherComponentsReferencesThis.size();
            topItems.addItem(element, reusedNumber);
        }
        
        return topItems;
    }    
}
