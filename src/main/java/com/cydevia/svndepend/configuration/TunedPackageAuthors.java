/*
 * Resolves the author for a package name from per-package entries. It falls back first to the
 * nearest enclosing package whose entry is marked recursive, and finally to the project author.
 */
package com.cydevia.svndepend.configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TunedPackageAuthors {
	
	protected Map packageAuthors = new HashMap();
	protected String projectAuthor;
	
	public void setAuthor(String packageName, AuthorInfo authorInfo) {
		packageAuthors.put(packageName, authorInfo);
	}
	
	public void setProjectAuthor(String name) {
		projectAuthor = name;
	}
	
	public String getAuthor(String packageName) {
		AuthorInfo info = (AuthorInfo) packageAuthors.get(packageName);
		
		if (info != null) {
			return info.getAuthorName();
		}
		
		ArrayList pointsPos = findPointsPositions(packageName);
		
		if (pointsPos != null) {
			
			// Prefixes are tried from longest to shortest, so for com.x.y (dots at 3 and 5) com.x
			// is checked before com; an exact match above wins even without the recurse flag.
			for (int i = pointsPos.size() - 1; i >= 0; i--) {
				String tempPack = packageName.substring(0, ((Integer) pointsPos.get(i)).intValue());
				AuthorInfo in = (AuthorInfo) packageAuthors.get(tempPack);
				if (in != null && in.isRecurse()) {
					return in.getAuthorName();
				}
			}
			
		}
		
		
		return projectAuthor;
	}

	protected ArrayList findPointsPositions(String packageName) {
		int start = 0;
		ArrayList indexes = new ArrayList();
		while((start = packageName.indexOf(".", start + 1)) != -1)
		{
			indexes.add(new Integer(start));
		}
		return start == 0 ? null : indexes;
	}

}
