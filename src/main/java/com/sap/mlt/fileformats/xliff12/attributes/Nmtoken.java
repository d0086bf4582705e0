/*
 * Wraps text that has passed the Xerces NMTOKEN check. Equality and hashing go by the wrapped
 * text, and toString returns it unchanged.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;
import org.apache.xerces.util.XMLChar;

/**
 * representation of the XML data type "Nmtoken"
 */
public class Nmtoken {
	private String nmtoken;

	public Nmtoken(String nmtoken) throws IllegalArgumentException {
		Check.notNull(nmtoken, "nmtoken");
		// "en-US" passes, while "" or text containing a space fails and throws.
		if (!XMLChar.isValidNmtoken(nmtoken)) {
			throw new IllegalArgumentException(
					"Parameter is not a valid NMTOKEN.");
		}
		this.nmtoken = nmtoken;
	}

	public String getValue() {
		return nmtoken;
	}

	@Override
	public boolean equals(Object obj) {
		// getClass rather than instanceof, so a subclass never equals a plain Nmtoken.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		Nmtoken token = (Nmtoken) obj;
		return nmtoken.equals(token.nmtoken);
	}

	@Override
	public int hashCode() {
		return nmtoken.hashCode();
	}

	@Override
	public String toString() {
		return nmtoken;
	}
}
