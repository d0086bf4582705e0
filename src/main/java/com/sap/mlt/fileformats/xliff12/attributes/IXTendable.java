/*
 * Exposes an attribute value's custom extension text, null when a constant is held.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

public interface IXTendable {
	String getXtendValue();
}
