/*
 * Stores fact bases as XML files under a root directory, implementing the repository interface
 * with serialization and DOM helpers. One private path scheme maps id, build artifact and tag to a
 * file, so load, store, exists and timestamp lookups all agree. The ignoreBuildArtifact flag
 * switches between a flat layout in the root and one subfolder per build artifact. It also lists
 * stored tags and treats each subdirectory of the root as a project.
 */
package com.cydevia.svndepend.action;

import com.cydevia.core.util.xml.DOMHelper;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.serialization.FactBaseSerializationTool;
import com.cydevia.qcentre.factbase.serialization.IFactBaseRepository;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SimpleFSFactBaseRepositoryExt implements IFactBaseRepository {
    private File root;
    /**
     * When true, files lie directly in root and the build artifact is left out of the path.
     */
    private boolean ignoreBuildArtifact; 

    public SimpleFSFactBaseRepositoryExt(File root, boolean ignoreBuildArtifact) {
        this.root = root;
        this.ignoreBuildArtifact = ignoreBuildArtifact;
    }

    /**
     * Parser failures become unchecked RuntimeExceptions, and only I/O errors propagate as
     * IOException. The loaded fact base is given the file's modification time.
     */
    public IFactBase loadFactBase(String factBaseId, String buildArtifact, String tag, boolean snapshot) throws IOException {
        try {
            File file = getFBFile(factBaseId, buildArtifact, tag, snapshot);

            Document document = DOMHelper.parseDocument(file);
            IFactBase factBase = FactBaseSerializationTool.getInstance().load(document);
            factBase.setLastModificationTime(new Date(file.lastModified()));
            return factBase;
        } catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * With appendTag false the file name has no tag, so each store overwrites the previous
     * untagged file. Parent folders are created only for the main file; the snapshot goes in the
     * same folder, which exists by then.
     */
    public void storeFactBase(IFactBase factBase, boolean appendTag, boolean makeSnapshot) throws IOException {
        Document document = FactBaseSerializationTool.getInstance().serialize(factBase);

        String path = path(factBase.getId(), factBase.getArtifactId(), appendTag ? factBase.getTag() : null);
        try {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            DOMHelper.writeDocument(document, file);
        } catch (TransformerException e) {
            throw new RuntimeException(e);
        }

        if (makeSnapshot) {
            path = path(factBase.getId(), factBase.getArtifactId(), "SNAPSHOT");
            try {
                DOMHelper.writeDocument(document, new File(root, path));
            } catch (TransformerException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public boolean exists(String factBaseId, String buildArtifact, String tag, boolean snapshot) {
        return getFBFile(factBaseId, buildArtifact, tag, snapshot).exists();
    }

    /**
     * Returns 0 for a missing file, the same value File.lastModified gives for an absent file.
     */
    public long getLastModificationTime(String factBaseId, String buildArtifact, String tag, boolean snapshot) {
        File file = getFBFile(factBaseId, buildArtifact, tag, snapshot);
        if (file.exists()) {
            return file.lastModified();
        } else {
            return 0;
        }
    }

    /**
     * The snapshot flag overrides the given tag entirely and selects the "_SNAPSHOT" file.
     */
    private File getFBFile(String factBaseId, String buildArtifact, String tag, boolean snapshot) {
        String path = path(factBaseId, buildArtifact, tag);
        if (snapshot) {
            path = path(factBaseId, buildArtifact, "SNAPSHOT");
        }
        return new File(root, path);
    }

    /**
     * A blank tag counts as none. For example, id "integral" with tag "t1" gives "integral_t1.xml"
     * in the flat layout, or "p1/integral_t1.xml" for build artifact "p1". With no tag it gives
     * "integral.xml".
     */
    private String path(String id, String buildArtifact, String tag) {
        if (tag != null && tag.trim().length() == 0) {
            tag = null;
        }
        String path = null;
        if (ignoreBuildArtifact) {
            path = id + (tag != null ? "_" + tag : "") + ".xml";
        } else {
            path =  buildArtifact + "/" + id + (tag != null ? "_" + tag : "") + ".xml";
        }
        return path;
    }

    public String[] getStoredTags(String factBaseId, String buildArtifact) {
        // Splits on the last '/', so a factBaseId containing '/' moves that part into the folder
        // name. With build artifacts ignored the fact bases lie in the root, as path() gives.
        String folderName = (ignoreBuildArtifact ? "" : buildArtifact) + "/" + factBaseId;
        int i = folderName.lastIndexOf('/');
        final String filename = folderName.substring(i + 1);
        folderName = folderName.substring(0, i);

        final Collection tags = new ArrayList();
        new File(root, folderName).list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Used only to collect tags; always returns false, so the listing result is
                // discarded. Only "fb.xml", which yields "", and "fb_<tag>.xml" belong to the fact
                // base; the tag runs from the first '_' to the last '.' of the suffix.
                if (name.equals(filename + ".xml") || name.startsWith(filename + "_") && name.endsWith(".xml")) {
                    // For "fb_v2.xml" the suffix "_v2.xml" gives s = 1 and e = 3, so the tag is
                    // "v2". For "fb.xml", indexOf returns -1, so s = 0, e = 0 and the tag is "".
                    String suffix = name.substring(filename.length());
                    int e = suffix.lastIndexOf('.');
                    int s = suffix.indexOf('_') + 1;
                    String tag = suffix.substring(s, e);
                    tags.add(tag);
                }
                return false;
            }
        });

        return (String[]) tags.toArray(new String[tags.size()]);
    }

    /**
     * Returns an empty list when root is missing or unreadable, because listFiles then gives null.
     */
    public List getProjects() {
        List res = new ArrayList();
        File[] files = root.listFiles(new FileFilter(){
            public boolean accept(File file) {
                return file.isDirectory();
            }});
        if (files != null) {
	        for ( int i = 0; i < files.length; i++ ) {
	        	File projectDir = files[i];
	        	res.add(projectDir.getName());
	        }
        }
        return res;
    }

}
