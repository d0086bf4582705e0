/*
 * Holds the value of an alternative-translation type attribute as either one of five predefined
 * kinds or a free extension string. The enum constructor clears xtendValue and the String
 * constructor clears altTransType, so the two fields are never both set. A reader can try
 * getByXmlName first and fall back to the String constructor when it returns null.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public final class AltTransType implements IXTendable {

	public static enum AltTransTypeEnum {
		PROPOSAL("proposal"), PREVIOUS_VERSION("previous-version"), REJECTED(
				"rejected"), REFERENCE("reference"), ACCEPTED("accepted");

		private String xmlName;

		private AltTransTypeEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		/**
		 * Linear scan using case-sensitive equals, so "Rejected" finds nothing while "rejected"
		 * gives REJECTED; unknown or null text returns null.
		 */
		public static AltTransTypeEnum getByXmlName(String xmlName) {
			AltTransTypeEnum[] enums = values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}
	}

	private AltTransTypeEnum altTransType;
	private String xtendValue;

	public AltTransType(final AltTransTypeEnum altTransType)
			throws IllegalArgumentException {
		this.altTransType = altTransType;
		xtendValue = null;
	}

	public AltTransType(final String xtendValue)
			throws IllegalArgumentException {
		// The check runs before any field is assigned, so a rejected value leaves no half-built
		// object.
		Check.notEmpty(xtendValue, "xtendValue");
		altTransType = null;
		this.xtendValue = xtendValue;
	}

	public AltTransTypeEnum getAltTransType() {
		return altTransType;
	}

	public String getXtendValue() {
		return xtendValue;
	}

}
