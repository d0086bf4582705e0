package com.sap.mlt.fileformats.xliff12.structural;

/**
 * Marker interface for the elements that may appear in a "body" or a {@link Group} element.
 */
public interface IBodyElem {
}
