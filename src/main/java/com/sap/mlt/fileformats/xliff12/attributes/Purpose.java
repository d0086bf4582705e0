/*
 * Holds a purpose attribute as a list of elements, each either a predefined PurposeEnum constant
 * or a custom extension string. The list is checked with Check.notEmpty, copied on construction
 * and exposed read-only, so its content cannot be changed through this object afterwards.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Purpose {

	public static enum PurposeEnum {
		INFORMATION("information"), LOCATION("location"), MATCH("match");

		private String xmlName;

		private PurposeEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		public static PurposeEnum getByXmlName(String xmlName) {
			PurposeEnum[] enums = values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}
	}

	private List<Elem> purpose;

	public Purpose(final List<Elem> purpose) {
		Check.notEmpty(purpose, "purpose");
		// Copying means later changes to the caller's list do not reach this object.
		this.purpose = new ArrayList<Elem>(purpose);
	}

	public List<Elem> getPurpose() {
		// The view cannot be modified, so add or remove calls on it throw
		// UnsupportedOperationException.
		return Collections.unmodifiableList(purpose);
	}

	/**
	 * Each element carries either a checked constant or checked extension text, and its
	 * constructor nulls the other field.
	 */
	public static class Elem implements IXTendable {
		private PurposeEnum purpose;
		private String xtend;

		public Elem(final PurposeEnum purpose) {
			Check.notNull(purpose, "purpose");
			this.purpose = purpose;
			xtend = null;
		}

		public Elem(final String xtend) {
			Check.notEmpty(xtend, "xtend");
			purpose = null;
			this.xtend = xtend;
		}

		public PurposeEnum getPurpose() {
			return purpose;
		}

		public String getXtendValue() {
			return xtend;
		}
	}
}
