/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.serialization;

import com.cydevia.qcentre.factbase.IFactBase;

import java.io.IOException;

/**
 * Stores factbases by id, build artifact and tag. With snapshot set, the "SNAPSHOT" copy is
 * addressed instead of the tag.
 */
public interface IFactBaseRepository {
    IFactBase loadFactBase(String factBaseId, String buildArtifact, String tag, boolean snapshot)
            throws IOException;

    void storeFactBase(IFactBase factBase, boolean appendTag, boolean makeSnapshot) throws IOException;

    boolean exists(String factBaseId, String buildArtifact, String tag, boolean snapshot);

    /**
     * Zero when the factbase is not stored.
     */
    long getLastModificationTime(String factBaseId, String buildArtifact, String tag, boolean snapshot);

    String[] getStoredTags(String factBaseId, String buildArtifact);
}
