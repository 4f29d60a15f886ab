/*
 * Builds per-author reference statistics while a layout is walked: each package that has classes
 * and a non-null author adds its outgoing and incoming package references to that author's
 * statistic. Statistics are read from, and created under, elAuthorStats, so one visitor
 * accumulates them across every package it visits.
 */
package com.cydevia.svndepend.model.visitor;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.svndepend.model.AuthorStatisticEx;
import com.cydevia.svndepend.model.ElementFactory;
import com.cydevia.svndepend.model.PackageReferenceEx;
import com.cydevia.svndepend.model.layout.PackageElementEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AuthorStatisticVisitor extends LayoutVisitor {
	protected IStructureElement elAuthorStats;
	
	public AuthorStatisticVisitor(IStructureElement elAuthorStats) {
		this.elAuthorStats = elAuthorStats;
	}
	

	public boolean visit(PackageElementEx packageElement) {
		// Packages without classes or without an author add nothing, but the final call still
		// descends into them.
		if(packageElement.hasClasses()) {
			String author = packageElement.getAuthor();
			if(author != null) {
				AuthorStatisticEx statistic = getAuthorStatistic(author); 
				Iterator refsIter = packageElement.getReferences().iterator();
				while(refsIter.hasNext()) {
					PackageReferenceEx ref = (PackageReferenceEx)refsIter.next();
					statistic.addReferences(ref.getPackageName(), ref.getProject());
				}
	
				Iterator refdIter = packageElement.getReferenced().iterator();
				while(refdIter.hasNext()) {
					PackageReferenceEx ref = (PackageReferenceEx)refdIter.next();
					statistic.addReferenced(ref.getPackageName(), ref.getProject());
				}
			}
		}
		
		return super.visit(packageElement);
	}
	
	/**
	 * Linear, case-sensitive search over freshly wrapped children; on a miss the factory builds a
	 * statistic from the name and elAuthorStats. authorName must be non-null, which visit ensures.
	 */
	protected AuthorStatisticEx getAuthorStatistic(String authorName) {
		AuthorStatisticEx res = null;
		Iterator iter = getAuthorsStatistic().iterator();
		while(iter.hasNext()) {
			AuthorStatisticEx stat = (AuthorStatisticEx)iter.next();
			if(authorName.equals(stat.getName())) {
				res = stat;
				break;
			}
		}

		if(res == null) {
			res = ElementFactory.createAuthorStatistic(authorName, elAuthorStats);
		}
		
		return res;
	}
	

	/**
	 * Returns a new list of new wrappers on each call, so every lookup rescans all children;
	 * adding to this list adds no elements.
	 */
	public List getAuthorsStatistic() {
		List res = new ArrayList();
		
		IStructureElement[] elems = elAuthorStats.listStrucureChildrenOfType(AuthorStatisticEx.TYPE_AUTHOR_STATISTIC);
		for(int i = 0; i < elems.length; i++) {
			IStructureElement elem = elems[i];
			res.add(new AuthorStatisticEx(elem));
		}
		
		return res;
	}
}
