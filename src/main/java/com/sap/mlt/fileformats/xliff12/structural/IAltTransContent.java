package com.sap.mlt.fileformats.xliff12.structural;

/**
 * Marker interface for the contents of an "alt-trans" element.
 */
public interface IAltTransContent {
}
