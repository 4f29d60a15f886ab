/*
 * Gives the aggregated report builders read access to the integral factbase. init loads that
 * factbase through FactbaseHelper and must succeed before any other method is used, because they
 * all read reportFactbase. getElementsData lists the structure children of one aggregated element.
 * getValueElementData collects the value facts under the first child of a given type.
 * getProjectsPackages groups the component elements by their project property.
 */
package com.cydevia.svndepend.projectreuse.html;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.svndepend.action.FactbaseHelper;
import com.cydevia.svndepend.model.ElementFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AggregatedProjectReportHelper
{

    protected String    basedir;

    protected String    repositoryStoragePath;

    protected String    projectId;

    protected IFactBase reportFactbase;


    public AggregatedProjectReportHelper(
        String basedir,
        String repositoryStoragePath,
        String projectId )
    {
        this.basedir = basedir;
        this.repositoryStoragePath = repositoryStoragePath;
        this.projectId = projectId;
    }


    /**
     * This returns false when FactbaseHelper.loadIntegralFactbase gives null. ReportExecutor then
     * builds no output at all.
     */
    public boolean init() throws Exception
    {
        boolean isInitialized = false;

        reportFactbase = FactbaseHelper.loadIntegralFactbase( basedir, repositoryStoragePath, true );
        if( reportFactbase != null )
            isInitialized = true;

        return isInitialized;
    }


    /**
     * If no element has this id, a message is printed and an empty list is returned, so the
     * callers simply render no tables. A list from Arrays.asList is fixed in size and is backed by
     * the child array.
     */
    public List getElementsData( String aggregatedElementId, String elementsType )
    {
        List res = new ArrayList();

        IBaseElement baseElem = reportFactbase.findElement( aggregatedElementId );

        if( baseElem != null )
        {
            IStructureElement aggregatedElem = (IStructureElement)baseElem;

            IStructureElement[] dataElements = aggregatedElem.listStrucureChildrenOfType( elementsType );

            res = Arrays.asList( dataElements );
        }
        else
            System.out.println( "Aggregated projects data doesn't exist" );

        return res;
    }


    /**
     * Only elems[0] is used. Any further children of the same aggregated type are ignored, and if
     * there is no such child the result is an empty list. Each fact that is found is cast to
     * IValueFactElement.
     */
    public List getValueElementData( IStructureElement parent, String aggregatedElementType, String elementsType  )
    {
        List res = new ArrayList();

        IStructureElement[] elems = parent.listStrucureChildrenOfType( aggregatedElementType );

        if( elems.length > 0 )
        {
            IStructureElement aggregateElement = elems[0];

            IFactElement[] facts = aggregateElement.listFactsOfType( 0, elementsType, null );

            for( int i = 0; i < facts.length; i++ )
            {
                IValueFactElement valueFact = (IValueFactElement)facts[i];
                res.add( valueFact );
            }
        }

        return res;
    }
    
    /**
     * This maps the project property to the list of its component elements, in factbase order. For
     * example, components A(p1), B(p2) and C(p1) give {p1: [A, C], p2: [B]}.
     */
    protected Map getProjectsPackages()
    {
        Map res = new HashMap();
    
        //get all components 
        List elements = getElementsData( ElementFactory.TYPE_COMPONENTS, ElementFactory.TYPE_COMPONENT );
    
        Iterator iter = elements.iterator();
        while(iter.hasNext())
        {
            IStructureElement element = (IStructureElement)iter.next();
    
            String projectId = (String)element.getPropertyValue( ElementFactory.PROPERTY_PROJECT );
    
            List packages = (List)res.get( projectId );
            if( packages == null )
            {
                packages = new ArrayList();
                res.put( projectId, packages );
            }
    
            packages.add( element );
        }
    
        return res;
    }

}
