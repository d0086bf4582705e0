package com.sap.mlt.fileformats.xliff12.structural;

/**
 * Marker interface for the contents of a "bin-unit" element.
 */
public interface IBinUnitContent {
}
