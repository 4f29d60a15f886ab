package com.cydevia.svndepend.util;

import java.io.File;

/**
 * Provides some helpful functionality to be reused in several classes
 *
 */
public class Utils {

	
    
    /**
     *  Returns full path based on given <code>basedir</code> and <code>absoluteOrRelativePath</code>
     *  which could be in different formats.
     */
    public static String getFullPath( String basedir, String absoluteOrRelativePath )
    {
	String res = null;
	if ( ( basedir != null ) && ( absoluteOrRelativePath != null ) ) {
	    File file = new File( absoluteOrRelativePath );
	    // A path is relative when resolving it changes it. For example, "src" becomes "/cwd/src",
	    // while "/a/b" stays the same.
	    boolean isRelative = !( file.getAbsolutePath().equals( file.getPath() ) );
	    if ( isRelative ) {
		File tmpFile = new File( basedir, absoluteOrRelativePath );
		res = tmpFile.getAbsolutePath();
	    }
	    else {
		res = file.getAbsolutePath();
	    }
	    // Backslashes become forward slashes, so "C:\x\y" becomes "C:/x/y".
	    res = normalizePath( res );
	}
	
	// Null when either argument is null.
	return res;
    }


    public static String normalizePath( String str )
    {
	String res = null;
	if ( str != null ) {
	    res = str.replaceAll("\\\\", "/");
	}
	
	return res;
    }


}
