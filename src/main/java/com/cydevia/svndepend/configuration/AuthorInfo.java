/*
 * Value object that pairs a configured author name with a recurse flag. TunedPackageAuthors reads
 * the flag to decide whether the author also applies to subpackages that have no entry of their
 * own.
 */
package com.cydevia.svndepend.configuration;

public class AuthorInfo {
	
	public static final String NO_AUTHOR_FIRST_REVISION = "(no author) [first revision has no author]";
	public static final String NO_AUTHOR_REVISIONS = "(no author) [no revisions found]";
	public static final String NO_AUTHOR_REPOSITORY_INFORMATION = "(no author) [no repository information]";
	public static final String NO_AUTHOR_REPOSITORY_ERROR = "(no author) [repository error]";

	protected String authorName;
	protected boolean isRecurse;
	
	public AuthorInfo(String authorName, boolean isRecurse) {
		this.authorName = authorName;
		this.isRecurse = isRecurse;
	}

	public String getAuthorName() {
		return authorName;
	}

	public boolean isRecurse() {
		return isRecurse;
	}

}
