/*
 * Loads the XML plugin configuration into one shared instance that other code reads through
 * getInstance. init builds the instance and parses the file in the same call, so getInstance
 * returns null until init has run, and each init call replaces the previous instance. Parsing
 * fills the ignored-package list, the component author redefinitions, the library id-to-path map,
 * the naming-convention flag, the access configuration file and a TunedPackageAuthors table. When
 * no config file is found, every collection stays empty and the flag stays false.
 */
package com.cydevia.svndepend.configuration;

import com.cydevia.svndepend.util.Utils;
import com.cydevia.svndepend.util.XMLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigurationProvider {
	
	protected static final String TAG_COMPONENT = "component";
	protected static final String TAG_IGNORE = "ignore";
	protected static final String TAG_REDEFINE_AUTHOR = "redefineAuthor";
	protected static final String ATTR_NAME = "name";
	protected static final String TAG_AUTHORS = "authors";
	protected static final String TAG_PROJECT_AUTHOR = "project-author";
	protected static final String TAG_PACKAGE = "package";
	protected static final String TAG_PACKAGE_NAME = "package-name";
	protected static final String TAG_PACKAGE_AUTHOR = "package-author";
	protected static final String ATTR_RECURSE = "recurse";
	protected static final String TAG_LIBRARIES = "libraries";
	protected static final String TAG_LIBRARY = "library";
	protected static final String TAG_LIBRARIES_ID = "id";
	protected static final String TAG_LIBRARIES_PATH = "path";
	protected static final String TAG_USE_NAMING_CONVENTION = "use-naming-convention";	
	protected static final String TAG_ACCESS_CONFIGURATION = "access-configuration";
	
	/**
	 * Relative or absolute path of the XML file, resolved against basedir by getConfigFile; null
	 * means no configuration is read.
	 */
	protected String configPath;
	protected List ignoredPackages = new ArrayList();
	/**
	 * Maps a component's name attribute to the text of its first redefineAuthor child, or to null
	 * when the component has none; a repeated name keeps the last value.
	 */
	protected Map authorRedefinition = new HashMap();
	protected Map jarConfiguration = new HashMap();
	protected boolean useNamingConvention;
	protected TunedPackageAuthors tunedAuthors = new TunedPackageAuthors();	
	protected String basedir;
	protected File accessConfigurationFile;
	
	protected ConfigurationProvider(String configPath, String basedir) {
		this.configPath = configPath;
		this.basedir = basedir;
	}
	
	protected static ConfigurationProvider instance; 
	
	public static ConfigurationProvider getInstance() {
		return instance;
	}
	
	public static void init(String configPath, String basedir) throws Exception {
		instance = new ConfigurationProvider(configPath, basedir);
		instance.loadConfiguration();
	}
	
	/**
	 * getElementsByTagName searches all descendants of the root, so each tag below is collected
	 * wherever it is nested, not only as a direct child.
	 */
	protected void loadConfiguration() throws Exception {
		File confFile = getConfigFile();
		
		if (confFile != null) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities from the configuration file
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document docTree = builder.parse(confFile);
			Element root = docTree.getDocumentElement();
			
			NodeList nl = root.getElementsByTagName(TAG_COMPONENT);
			for(int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) instanceof Element) {
					Element elt = (Element) nl.item(i);
					String pName = elt.getAttribute(ATTR_NAME);
					NodeList nl1 = elt.getElementsByTagName(TAG_REDEFINE_AUTHOR);
					String author = null;
					if (nl1.getLength() > 0 && nl1.item(0) instanceof Element) {
						author = XMLUtil.getNodeValue((Element) nl1.item(0));
					}
					authorRedefinition.put(pName, author);
				}
			}
			
			nl = root.getElementsByTagName(TAG_IGNORE);
			for(int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) instanceof Element) {
					Element elt = (Element) nl.item(i);
			        ignoredPackages.add(XMLUtil.getNodeValue(elt));
				}
			}
	        
	        
			// Only the first authors element is read; later ones are ignored.
			nl = root.getElementsByTagName(TAG_AUTHORS);
			if (nl.getLength() > 0) {
				Element authors = (Element) nl.item(0);
				readAuthorsSettings(authors);
			}
			
			parseLibraries(root);
			
	        nl = root.getElementsByTagName(TAG_USE_NAMING_CONVENTION);
			for(int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) instanceof Element) {
					Element elt = (Element) nl.item(i);
					String str = XMLUtil.getNodeValue(elt);
					// Boolean(String) yields true only for "true" in any letter case, so any other
					// text turns the flag off; when the tag repeats, the last one wins.
					useNamingConvention = new Boolean(str).booleanValue();
				}
			}			
			
			Element elAccess = XMLUtil.getContainedElement(root, TAG_ACCESS_CONFIGURATION);
			if (elAccess != null) {
				String accessPath = XMLUtil.getNodeValue(elAccess);
				// The access configuration path is resolved against basedir in the same way as the
				// main configuration path.
				accessConfigurationFile = new File(Utils.getFullPath(basedir, accessPath));
			}
		}
	}
	
	/**
	 * Returns null both when no path was given and when the resolved file does not exist, so
	 * loadConfiguration skips parsing instead of failing.
	 */
	protected File getConfigFile() {
		File res = null;
		if (configPath != null) {
			File fl = new File(Utils.getFullPath(basedir, configPath));
			if (fl.exists()) {
				res = fl;
			} else {
				res = null;
			}
		}
		return res;
	}
	
	/**
	 * Reads only the library elements inside the first libraries element; each one adds an
	 * id-to-path entry, and a repeated id overwrites the earlier path.
	 */
	protected void parseLibraries(Element root) throws Exception {
		NodeList nl = root.getElementsByTagName(TAG_LIBRARIES);
		if (nl.getLength() > 0) {
			Element libraries = (Element) nl.item(0);
	        NodeList library = libraries.getElementsByTagName(TAG_LIBRARY);
	        for(int i = 0; i < library.getLength(); i++) {
	        	if (library.item(i) instanceof Element) {
	        		setLibraryInfo((Element) library.item(i));
	        	}
	        }
		}
	}
	
	protected void readAuthorsSettings(Element authors) throws Exception {
		String projectAuthor = XMLUtil.getValue(authors, TAG_PROJECT_AUTHOR);
		// When the element is missing, the project author stays null, so lookups that match no
		// package return null.
		if (projectAuthor != null) {
			tunedAuthors.setProjectAuthor(projectAuthor);
		}
		
		NodeList packages = authors.getElementsByTagName(TAG_PACKAGE);
		for(int i = 0; i < packages.getLength(); i++) {
        	if (packages.item(i) instanceof Element) {
        		setAuthorsInfo((Element) packages.item(i));
        	}
        }
	}
	
	protected void setAuthorsInfo(Element pack) throws Exception {
		String packName = XMLUtil.getValue(pack, TAG_PACKAGE_NAME);
		String packAuthor = XMLUtil.getValue(pack, TAG_PACKAGE_AUTHOR);
		String attr = XMLUtil.getAttribute(pack, TAG_PACKAGE_AUTHOR, ATTR_RECURSE);
		boolean isRecurse = false;
		
		// Only the exact, case-sensitive string yes enables recursion; a missing attribute, "Yes"
		// or "true" all leave it false.
		if ("yes".equals(attr)) {
			isRecurse = true;
		}
		
		// A repeated package name replaces the earlier AuthorInfo.
		tunedAuthors.setAuthor(packName, new AuthorInfo(packAuthor, isRecurse));
	}
	
	protected void setLibraryInfo(Element library) throws Exception {
		String libraryId = XMLUtil.getValue(library, TAG_LIBRARIES_ID);
		String libraryPath = XMLUtil.getValue(library, TAG_LIBRARIES_PATH);
		jarConfiguration.put(libraryId, libraryPath);
	}
	
	/**
	 * The getters return the live collections, so a change made by one caller is seen by every
	 * later caller of this instance.
	 */
	public Map getAuthorRedefinition() {
		return authorRedefinition;
	}

	public List getIgnoredPackages() {
		return ignoredPackages;
	}

	public Map getJarConfiguration() {
		return jarConfiguration;
	}

	public TunedPackageAuthors getTunedAuthors() {
		return tunedAuthors;
	}

	public boolean useNamingConvention() {
		return useNamingConvention;
	}

	public File getAccessConfigurationFile() {
		return accessConfigurationFile;
	}
	
}
