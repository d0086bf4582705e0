/*
 * Wraps a MIME type string; the constructor checks it for null only and does not parse its format.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public final class MimeType {
	private String type;

	public MimeType(String type) {
		Check.notNull(type, "type");
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
