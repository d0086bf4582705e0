package com.sap.mlt.fileformats.xliff12.structural;

/**
 * Marker interface for the contents of a "trans-unit" element.
 */
public interface ITransUnitContent {
}
