/*
 * Stand-in for the build server's ILocation, a place in the reports repository. The deploy and
 * aggregate-prepare goals go from a project's reports folder to a report inside it with append,
 * and log getLocationPath.
 */
package com.cydevia.subterra.base.location;

public interface ILocation {

    /**
     * The location the relative path further down from this one.
     */
    ILocation append(String relativePath);

    /**
     * This location's path from the repository root, segments separated by '/'.
     */
    String getLocationPath();
}
