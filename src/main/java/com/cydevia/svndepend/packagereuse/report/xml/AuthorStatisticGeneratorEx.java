/*
 * Fills an authors-statistic element under the factbase root. An AuthorStatisticVisitor is given
 * that element and walks the project layout, and then each statistic it returns has its
 * references, referenced and components counts set from its two collections. The components count
 * counts distinct elements across both collections.
 */
package com.cydevia.svndepend.packagereuse.report.xml;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.svndepend.model.AuthorStatisticEx;
import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.model.layout.JavaLayoutEx;
import com.cydevia.svndepend.model.visitor.AuthorStatisticVisitor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Helper class for generating authors statistics report 
 *
 */
public class AuthorStatisticGeneratorEx {
	
	protected JavaLayoutEx projectLayout;
	protected IFactBase reportFactbase;
	
	public AuthorStatisticGeneratorEx(JavaLayoutEx projectLayout, IFactBase reportFactbase) {
		this.projectLayout = projectLayout;
		this.reportFactbase = reportFactbase;
	}
	
	/**
	 * Generates authors statistic report 
	 */
	public void generateAuthorsStatistic() {
		// The element is created under the factbase root, with the same constant used as both its
		// type and its name, and is then handed to the visitor.
		IStructureElement elAuthorStats = ElementFactory.createStructureElement(ElementFactory.TYPE_AUTHORS_STATISTIC, ElementFactory.TYPE_AUTHORS_STATISTIC, reportFactbase.getRootElement());
		AuthorStatisticVisitor visitor = new AuthorStatisticVisitor(elAuthorStats);
		projectLayout.accept(visitor);
	
		Iterator iter = visitor.getAuthorsStatistic().iterator();
		while (iter.hasNext()) {
			AuthorStatisticEx stat = (AuthorStatisticEx) iter.next();
			
			Collection references = stat.getReferences();
			Collection referenced = stat.getReferenced();

			// Example: references {a, b} and referenced {b, c} give counts of 2 and 2, and a
			// components count of 3 because b is counted once.
			int componentsCount = getComponentsCount(references, referenced);
			stat.setReferencesCount(references.size());
			stat.setReferencedCount(referenced.size());
			stat.setComponentsCount(componentsCount);
		}
	}

	/**
	 * Return count of distinct elements in references and referenced
	 * 
	 * @param references
	 * @param referenced
	 * @return count of components
	 */
	protected int getComponentsCount(Collection references,
			Collection referenced) {
		// HashSet drops duplicates using the elements' equals and hashCode, so an element found in
		// both collections counts once; two empty collections give 0.
		Set all = new HashSet();
		all.addAll(references);
		all.addAll(referenced);
		
		return all.size();
	}
}
