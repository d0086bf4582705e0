/*
 * Declares no settings; DEFAULT is a shared instance for callers needing none.
 */
package com.sap.mlt.fileformats.xliff12;

public class XliffWriterOptions {
	public static XliffWriterOptions DEFAULT = new XliffWriterOptions();
}
