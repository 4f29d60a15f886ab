/*
 * Resolves who created a path in Subversion through one shared client. init must run before
 * getInstance, which otherwise returns null; a later init replaces the shared instance. getAuthor
 * reads the path's current revision, fetches the log from revision 1 up to it, and returns the
 * author of the first message, mapping each missing-data case and any exception to a distinct
 * AuthorInfo constant.
 */
package com.cydevia.svndepend.svn;

import com.cydevia.svndepend.configuration.AuthorInfo;

import org.tigris.subversion.javahl.Info;
import org.tigris.subversion.javahl.LogMessage;
import org.tigris.subversion.javahl.Revision;
import org.tigris.subversion.javahl.SVNClientInterface;

/**
 * Singleton for providing data using SVN.
 *
 */
public class SVNDataProvider {

	protected static SVNDataProvider instance;
	protected SVNClientInterface client;
	
	protected SVNDataProvider(SVNClientInterface client) {
		this.client = client;
	}
	
	public static void init(SVNClientInterface client) {
		instance = new SVNDataProvider(client);
	}
	
	public static SVNDataProvider getInstance() {
		return instance;
	}
		
	public String getAuthor(String path) {
		try {
		    Info info = client.info(path);
		    
		    // A revision of zero or less leaves no valid log range to request, so the lookup stops
		    // here.
		    if (info == null || info.getRevision() <= 0) {
		    	return AuthorInfo.NO_AUTHOR_REPOSITORY_INFORMATION;
		    }
		    LogMessage[] msg = client.logMessages(path, Revision.getInstance(1), Revision.getInstance(info.getRevision()));
		    if (msg.length <= 0) {
		    	return AuthorInfo.NO_AUTHOR_REVISIONS;
		    }
		    if (msg[0].getAuthor() == null) {
		    	return AuthorInfo.NO_AUTHOR_FIRST_REVISION;
		    }
		    
		    return msg[0].getAuthor();
		}
		catch(Exception e) {
			return AuthorInfo.NO_AUTHOR_REPOSITORY_ERROR;
		}
	}
	
}
