package com.sap.mlt.fileformats.xliff12.structural;

/**
 * Marker interface for the text content of {@link Source}, {@link SegSource} and {@link Target} elements.
 */
public interface ITextContent {
}
