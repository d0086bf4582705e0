/*
 * Declares no settings; DEFAULT is a shared instance for callers needing none.
 */
package com.sap.mlt.fileformats.xliff12;

public class XliffParserOptions {
	public static XliffParserOptions DEFAULT = new XliffParserOptions();
}
