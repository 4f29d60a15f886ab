/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase;

import java.util.Date;

/**
 * A named tree of elements: the factbase id, the artifact (project) it belongs to and a tag.
 */
public interface IFactBase {
    String getId();

    String getArtifactId();

    String getTag();

    IStructureElement getRootElement();

    /**
     * Returns the first element with the given id in document order (the root first, then its
     * children depth first), or null when none has it.
     */
    IBaseElement findElement(String id);

    void setLastModificationTime(Date date);
}
