/*
 * Stand-in for the ALM web service's Project type, one project of a project group as returned by
 * the project service; aggregate-prepare reads only its id, "groupId:artifactId".
 */
package com.cydevia.alm.ws.client.types.projects;

public class Project {

    private final String id;

    public Project(final String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
