/*
 * Assigns an author to each package of a layout as it is walked, storing it on the package before
 * descending. The configuration supplies overrides, and isProjectLayout decides whether SVN
 * history may be consulted.
 */
package com.cydevia.svndepend.model.visitor;

import com.cydevia.svndepend.configuration.AuthorInfo;
import com.cydevia.svndepend.configuration.ConfigurationProvider;
import com.cydevia.svndepend.model.layout.PackageElementEx;
import com.cydevia.svndepend.model.layout.SourceFolderElementEx;
import com.cydevia.svndepend.svn.SVNDataProvider;

import java.util.Iterator;
import java.util.Map;

public class PackageAuthorVisitor extends LayoutVisitor {
	protected ConfigurationProvider configurationProvider; 
	protected boolean isProjectLayout;
	
	public PackageAuthorVisitor(ConfigurationProvider configurationProvider, boolean isProjectLayout) {
		this.configurationProvider = configurationProvider;
		this.isProjectLayout = isProjectLayout;
	}

	public boolean visit(PackageElementEx packageElement) {
		String packageAuthor = getPackageAuthor(packageElement);
		
		packageElement.setAuthor(packageAuthor);
		
		return packageElement.traverseChildren(this);
	}

	

	/**
	 * Precedence: the first redefinition whose key prefixes the package name and whose value is
	 * non-null, in the map's iteration order, so overlapping prefixes depend on that order; then
	 * the tuned author; then SVN for project layouts; otherwise the no-repository constant.
	 */
	protected String getPackageAuthor(PackageElementEx packageElement) {
		String packName = packageElement.getName();

		Iterator it = configurationProvider.getAuthorRedefinition().entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String cmp = (String)entry.getKey();
			String author = (String)entry.getValue();
			
			if(packName.startsWith(cmp) && author != null) {
				return author;
			}
		}

		String tuned = configurationProvider.getTunedAuthors().getAuthor(packName);
		if(tuned != null) {
			return tuned;
		}
		
		if(isProjectLayout) {
			SourceFolderElementEx srcElem = packageElement.getSourceFolderElement();
			String srcPath = srcElem.getName();

			// For example, source folder src\main\java and package com.acme give
			// src\main\java/com/acme, which the next line turns into src/main/java/com/acme.
			String fullPath =  srcPath + "/" + packName.replace('.', '/'); 

			fullPath = fullPath.replace('\\', '/');
			
			return SVNDataProvider.getInstance().getAuthor(fullPath);
		} else {
			return AuthorInfo.NO_AUTHOR_REPOSITORY_INFORMATION;
		}
	}
	
}
