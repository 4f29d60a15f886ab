package com.cydevia.svndepend.projectreuse.xml;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.svndepend.model.ElementFactory;

import java.util.Collection;
import java.util.Iterator;

/**
 * Helper for aggregated xml reports
 */
public class AggregateReportHelper
{
    /**
     * creates aggregated collection as structure element
     * 
     * @param aggregationElement element which will have aggregation element
     *            child
     * @param collect collection to be aggregated
     * @param rootTag aggregation root element tag
     * @param entryTag aggregation entry element tag (has meaningful only if
     *            {@code showDetails} has true value
     * @param showDetails if false then only aggregation root element will be
     *            added, no entries places in it
     */
    public static void generateCollection(IStructureElement aggregationElement,
            Collection collect, String rootTag, String entryTag, boolean showDetails)
    {
        // The count attribute is always written; entries are added only when details are shown.
        IStructureElement root = ElementFactory.createStructureElement(
            rootTag, rootTag, aggregationElement);
        root.setProperty(ElementFactory.PROPERTY_COUNT, String.valueOf(collect.size()));

        if(showDetails)
        {
            Iterator it = collect.iterator();
            while(it.hasNext())
            {
                // Every element of the collection must be a String, or the cast throws.
                String strEntry = (String)it.next();
                // One value element is created per entry, under the root element.
                IValueFactElement entryElement = ElementFactory.createValueFactElement(entryTag, entryTag, root);
                entryElement.setValue(strEntry);
            }
        }
    }    
}
