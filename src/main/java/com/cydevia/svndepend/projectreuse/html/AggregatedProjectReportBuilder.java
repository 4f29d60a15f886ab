/*
 * Writes the "Aggregated Package Reuse Statistics" page to a Doxia Sink from the integral factbase
 * that AggregatedProjectReportHelper has loaded. The page has three anchored sections, in this
 * order: projects, components and authors. Each section is followed by the navigation links, and
 * then each element gets one table: a header row, a row of counts and then the value facts behind
 * each count. showValueFacts stretches each of those rows across the table by using a colspan
 * equal to that table's column count.
 */
package com.cydevia.svndepend.projectreuse.html;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.svndepend.BaseReportBuilder;
import com.cydevia.svndepend.model.ElementFactory;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.codehaus.doxia.sink.Sink;

public class AggregatedProjectReportBuilder extends BaseReportBuilder {

    /**
     * These strings serve both as the anchor names written into the section titles and as the keys
     * of the navigation link map.
     */
    protected static final String LINK_PROJECTS = "Projects";
    protected static final String LINK_COMPONENTS = "Components";
    protected static final String LINK_AUTHORS = "Authors";


    protected AggregatedProjectReportHelper helper;
    

    /**
     * basedir, integralReportPath and projectId are only printed here; they are not stored.
     */
    public AggregatedProjectReportBuilder(AggregatedProjectReportHelper helper
            ,Sink sink
            ,String basedir
            ,String integralReportPath
            ,String projectId)
    {
        super(sink);
        this.helper = helper;
        
        System.out.println("basedir: " + basedir);
        System.out.println("integralReportPath: " + integralReportPath);
        System.out.println("projectId: " + projectId);
    }
    

    public void execute() throws Exception
    {
        String title = "Aggregated Package Reuse Statistics";

        beginDocument(title);

        showMainTitle(title);

        //show info by projects
        showProjects();

        //show info by components
        showComponents();

        //show info by authors
        showAuthorStatistic();


        endDocument();
    }


    /**
     * Each author gets a seven-column table. It shows the sizes of six fact lists, and then the
     * list of entries under each title, using the same titles as in the header.
     */
    protected void showAuthorStatistic()
    {
        String writtenComponentsTitle = "Written components";
        String emptyWrittenComponentsTitle = "There are no written components";

        String componentsReferencedByOthersTitle = "Components referenced by others";
        String emptyComponentsReferencedByOthersTitle = "There are no components referenced by others";

        String projectsReferencesThisTitle = "Projects references this";
        String emptyProjectsReferencesThisTitle = "There are no projects references this";

        String extComponentsReferencedTitle = "External components referenced";
        String emptyExtComponentsReferencedTitle = "There are no external components referenced";

        String projectsReferencedByThisTitle = "Projects referenced by this";
        String emptyProjectsReferencedByThisTitle = "There are no projects referenced by this";

        String totalOtherReferencesTitle = "Total other references";
        String emptyTotalOtherReferencesTitle = "There are no total other references";

        sink.section1();
        sink.sectionTitle1();
        // Raw HTML is written here so that the section title carries an anchor named "Authors",
        // which the navigation links can point to.
        sink.rawText("<a name=\"" + LINK_AUTHORS + "\">" + LINK_AUTHORS +"</a>" );
        sink.sectionTitle1_();
        sink.section1_();

        showLinks();

        
        List elements = helper.getElementsData(ElementFactory.TYPE_AUTHORS_STATISTIC, ElementFactory.TYPE_AUTHOR);

        Iterator iter = elements.iterator();
        while(iter.hasNext())
        {
            IStructureElement element = (IStructureElement)iter.next();

            // Each list is read from the first child element of the given aggregated type. If the
            // author has no such child, the list is empty, its count is 0 and its "There are no
            // ..." row is shown.
            List writtenComponents = helper.getValueElementData(element, ElementFactory.TYPE_WRITTEN_COMPONENTS, ElementFactory.TYPE_WRITTEN_COMPONENT);
            List componentsReferencedByOthers = helper.getValueElementData(element, ElementFactory.TYPE_COMPONENTS_REFERENCED_BY_OTHERS, ElementFactory.TYPE_REFERENCED_BY_OTHERS);
            List projectsReferencesThis = helper.getValueElementData(element, ElementFactory.TYPE_PROJECTS_REFERENCES_THIS, ElementFactory.TYPE_OTHER_PROJECT);
            List extComponentsReferenced = helper.getValueElementData(element, ElementFactory.TYPE_EXT_COMPONENTS_REFERENCED, ElementFactory.TYPE_REFERENCED);
            List projectsReferencedByThis = helper.getValueElementData(element, ElementFactory.TYPE_PROJECTS_REFERENCED_BY_THIS, ElementFactory.TYPE_REFERENCED_PROJECT);
            List totalOtherReferences = helper.getValueElementData(element, ElementFactory.TYPE_TOTAL_OTHER_REFERENCES, ElementFactory.TYPE_OTHER_REFERENCES);

            sink.table();

            sink.tableRow();
                showTableHeaderColumn("Author");
                showTableHeaderColumn(writtenComponentsTitle);
                showTableHeaderColumn(componentsReferencedByOthersTitle);
                showTableHeaderColumn(projectsReferencesThisTitle);
                showTableHeaderColumn(extComponentsReferencedTitle);
                showTableHeaderColumn(projectsReferencedByThisTitle);
                showTableHeaderColumn(totalOtherReferencesTitle);
            sink.tableRow_();

            sink.tableRow();
            showTableColumn((String)element.getPropertyValue(ElementFactory.PROPERTY_AUTHOR));
            showTableColumn(String.valueOf(writtenComponents.size()));
            showTableColumn(String.valueOf(componentsReferencedByOthers.size()));
            showTableColumn(String.valueOf(projectsReferencesThis.size()));
            showTableColumn(String.valueOf(extComponentsReferenced.size()));
            showTableColumn(String.valueOf(projectsReferencedByThis.size()));
            showTableColumn(String.valueOf(totalOtherReferences.size()));
            sink.tableRow_();

            // The colspan is 7 because the author table has seven columns: Author plus six counts.
            showValueFacts( writtenComponentsTitle, emptyWrittenComponentsTitle, writtenComponents, 7 );

            showValueFacts( componentsReferencedByOthersTitle, emptyComponentsReferencedByOthersTitle, componentsReferencedByOthers, 7 );

            showValueFacts( projectsReferencesThisTitle, emptyProjectsReferencesThisTitle, projectsReferencesThis, 7 );

            showValueFacts( extComponentsReferencedTitle, emptyExtComponentsReferencedTitle, extComponentsReferenced, 7 );

            showValueFacts( projectsReferencedByThisTitle, emptyProjectsReferencedByThisTitle, projectsReferencedByThis, 7 );

            showValueFacts( totalOtherReferencesTitle, emptyTotalOtherReferencesTitle, totalOtherReferences, 7 );

            sink.table_();

            // A line break goes only between tables, so none follows the last one.
            if( iter.hasNext() )
                sink.lineBreak();
        }

    }
    

    /**
     * Each component gets a five-column table with two counts and the component's name, author and
     * project properties.
     */
    protected void showComponents()
    {
        String projectsReferencesTitle = "Pojects references this";
        String emptyProjectsReferencesTitle = "There are no pojects references this";

        String referencesTitle = "Other components references this";
        String emptyReferencesTitle = "There are no other components references this";

        sink.section1();
        sink.sectionTitle1();
        sink.rawText("<a name=\"" + LINK_COMPONENTS + "\">" + LINK_COMPONENTS + "</a>" );
        sink.sectionTitle1_();
        sink.section1_();

        showLinks();

        
        List elements = helper.getElementsData(ElementFactory.TYPE_COMPONENTS, ElementFactory.TYPE_COMPONENT);
        
        Iterator iter = elements.iterator();
        while(iter.hasNext())
        {
            IStructureElement element = (IStructureElement)iter.next();

            List projectsReferences = helper.getValueElementData(element, ElementFactory.TYPE_PROJECTS_REFERENCES_THIS, ElementFactory.TYPE_OTHER_PROJECT);
            List otherComponentsReferencesThis = helper.getValueElementData(element, ElementFactory.TYPE_OTHER_COMPONENTS_REFERENCES_THIS, ElementFactory.TYPE_OTHER_REFERENCES);

            sink.table();

            sink.tableRow();
                showTableHeaderColumn("Component");
                showTableHeaderColumn( projectsReferencesTitle );
                showTableHeaderColumn( referencesTitle );
                showTableHeaderColumn("Author");
                showTableHeaderColumn("Project");
            sink.tableRow_();

            sink.tableRow();
                showTableColumn((String)element.getPropertyValue(ElementFactory.PROPERTY_NAME));
                showTableColumn(String.valueOf(projectsReferences.size()));
                showTableColumn(String.valueOf(otherComponentsReferencesThis.size()));
                showTableColumn((String)element.getPropertyValue(ElementFactory.PROPERTY_AUTHOR));
                showTableColumn((String)element.getPropertyValue(ElementFactory.PROPERTY_PROJECT));
            sink.tableRow_();

            // The colspan is 5 to match the five header columns of the component table.
            showValueFacts(
            	projectsReferencesTitle, emptyProjectsReferencesTitle,
            	projectsReferences,
            	5 );

            showValueFacts(
            	referencesTitle, emptyReferencesTitle,
            	otherComponentsReferencesThis,
            	5 );

            sink.table_();

            if( iter.hasNext() )
                sink.lineBreak();
        }


    }
    

    /**
     * Each project gets a three-column table: its id, the number of its components that others
     * reference, and the number of other components that reference it.
     */
    protected void showProjects()
    {
        String referencedTitle = "Components referenced by others";
        String emptyReferencedTitle = "There are no components referenced by others";

        String referencesTitle = "Other components references this";
        String emptyReferencesTitle = "There are no other components references this";

        sink.section1();
        sink.sectionTitle1();
        sink.rawText("<a name=\"" + LINK_PROJECTS + "\">" + LINK_PROJECTS + "</a>" );
        sink.sectionTitle1_();
        sink.section1_();

        showLinks();

        List elements = helper.getElementsData(ElementFactory.TYPE_PROJECTS, ElementFactory.TYPE_PROJECT);

        Iterator iter = elements.iterator();
        while(iter.hasNext())
        {
            // The header row is written before iter.next(). This is harmless because the element
            // is read before the count row needs it.
            sink.table();

            sink.tableRow();
            showTableHeaderColumn("Project");
            showTableHeaderColumn(referencedTitle);
            showTableHeaderColumn(referencesTitle);
            sink.tableRow_();

            IStructureElement projectElem = (IStructureElement)iter.next();

            List componentsReferencedByOthers = helper.getValueElementData(projectElem, ElementFactory.TYPE_COMPONENTS_REFERENCED_BY_OTHERS, ElementFactory.TYPE_REFERENCED_BY_OTHERS);
            List otherComponentsReferencesThis = helper.getValueElementData(projectElem, ElementFactory.TYPE_OTHER_COMPONENTS_REFERENCES_THIS, ElementFactory.TYPE_OTHER_REFERENCES);

            sink.tableRow();
            showTableColumn((String)projectElem.getPropertyValue(ElementFactory.PROPERTY_ID));
            showTableColumn( String.valueOf( componentsReferencedByOthers.size() ) );
            showTableColumn( String.valueOf( otherComponentsReferencesThis.size() ) );
            sink.tableRow_();
        
            // The colspan is 3 to match the three columns of the project table.
            showValueFacts( referencedTitle,emptyReferencedTitle, componentsReferencedByOthers, 3 );
    
            showValueFacts( referencesTitle, emptyReferencesTitle, otherComponentsReferencesThis, 3 );
    
            sink.table_();
    
            if( iter.hasNext() )
                sink.lineBreak();
        }
    }

    
    /**
     * If the list is not empty, this writes a bold title row and then one row for each fact,
     * showing its value cast to String. If the list is empty, it writes a single bold row with
     * emptyTitle instead. Either way, every row uses a td spanning colspan columns, so it fills
     * the whole width of the table.
     */
    protected void showValueFacts( String title, String emptyTitle, List valueFacts, int colspan )
    {
        if( valueFacts.isEmpty() == false )
        {
            sink.tableRow();

                  // The cell is written as raw HTML because a colspan attribute is needed on it.
                  sink.rawText("<td colspan='"+colspan+"'>");
                  sink.bold();
                  sink.text( title );
                  sink.bold_();
                  sink.rawText( "</td>" );

            sink.tableRow_();

            Iterator iter = valueFacts.iterator();
            while( iter.hasNext() )
            {
                IValueFactElement fact = (IValueFactElement)iter.next();

                String value = (String)fact.getValue();

                sink.tableRow();

                    sink.rawText("<td colspan='"+colspan+"'>");
                    sink.text( value );
                    sink.rawText( "</td>" );

                sink.tableRow_();
            }
        }
        else
        {
            sink.tableRow();

                sink.rawText("<td colspan='"+colspan+"'>");
                sink.bold();
                sink.text( emptyTitle );
                sink.bold_();
                sink.rawText( "</td>" );

            sink.tableRow_();
        }
    }
    
    /**
     * LinkedHashMap keeps insertion order, so the entries passed to the inherited showLinks are,
     * in order, Projects, Components and Authors.
     */
    protected void showLinks()
    {
        LinkedHashMap map = new LinkedHashMap();
        map.put( LINK_PROJECTS, "projects" );
        map.put( LINK_COMPONENTS, "components" );
        map.put( LINK_AUTHORS, "authors" );
        showLinks( map );
    }


}
