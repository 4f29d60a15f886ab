package com.cydevia.svndepend.packagereuse.report.xml;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.svndepend.action.FactbaseHelper;
import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.model.layout.RootElementEx;

import java.util.Iterator;
import java.util.List;

/**
 * This class generates SVNDepend factbase with the report data.
 */
public class RawXMLReportGeneratorEx {

	/**
	 * Layout builded from classes in repository
	 */
	protected JavaLayoutEx projectLayout;

	/**
	 * List of layouts of jar libraries
	 */
	protected List jarLayouts;

	/**
	 * Named Factbase
	 */
	protected IFactBase reportFactbase;

	/**
	 * Constructor needs layout built from classes in repository and list of layouts of jar libraries.
	 * 
	 * @param projectLayout
	 * @param jarLayouts
	 * @throws Exception
	 */
	public RawXMLReportGeneratorEx(JavaLayoutEx projectLayout, List jarLayouts) throws Exception {
		this.projectLayout = projectLayout;
		this.jarLayouts = jarLayouts;

		// The factbase is named after the project layout's root id, so the project layout must
		// already have a root when this runs.
		this.reportFactbase = FactbaseHelper.getInstance().createSVNDependFactbase(this.projectLayout.getRoot().getLayoutId());
	}
	
	/**
	 * Starts generation of all data
	 */
	public void createReport() throws Exception {
		// Project data is cloned into the root first, and the other sections are then added as
		// sibling elements under that root.
		generateProjectData();
		generateAuthorsStatistic();
		generateLibraries();
		
		generateInternalReuse();
	}

	/**
	 * Generates Internal Reuse report 
	 */
	protected void generateInternalReuse() {
		InternalReuseGeneratorEx gen = new InternalReuseGeneratorEx(projectLayout, jarLayouts, reportFactbase);
		gen.generate();
	}
	
	/**
	 * Generates Libraries report 
	 */
	protected void generateLibraries() {
		IStructureElement elLibraries = ElementFactory.createStructureElement(ElementFactory.TYPE_LIBRARIES, ElementFactory.TYPE_LIBRARIES, reportFactbase.getRootElement());
		
		elLibraries.setProperty(ElementFactory.PROPERTY_COUNT, String.valueOf(jarLayouts.size()));
		
		for (Iterator iter = jarLayouts.iterator(); iter.hasNext();) {
			JavaLayoutEx jarLayout = (JavaLayoutEx) iter.next();
			
			RootElementEx jarRoot = jarLayout.getRoot();
			
			// clone layout created from jar into report
			jarRoot.clone(elLibraries, null, true);
		}
	}

	/**
	 * Generates authors statistic report 
	 */
	protected void generateAuthorsStatistic() {
		AuthorStatisticGeneratorEx gen = new AuthorStatisticGeneratorEx(projectLayout, reportFactbase);
		gen.generateAuthorsStatistic();
	}

	/**
	 * Clone layout of project into report
	 */
	protected void generateProjectData() {
		IStructureElement rootElement = reportFactbase.getRootElement();
		
		// copy layout into root element
		projectLayout.getRoot().clone(rootElement, null, true);
	
	}

	/**
	 * Returns factbase which contains all report data
	 * 
	 * @return factbase which contains all report data 
	 */
	public IFactBase getReport() {
		return reportFactbase;
	}
}
