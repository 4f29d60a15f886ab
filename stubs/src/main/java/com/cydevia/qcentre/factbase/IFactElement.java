/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase;

/**
 * A leaf element (a fact) under a structure element.
 */
public interface IFactElement extends IBaseElement {
}
