/*
 * Declares no settings; DEFAULT is a shared instance for callers needing none.
 */
package com.sap.mlt.fileformats.tef;

public class TEFFileWriterOptions {
	public static TEFFileWriterOptions DEFAULT = new TEFFileWriterOptions();
}
