/*
 * Lists the values preceding, following and both with their XML spellings; getByXmlName does an
 * exact, case-sensitive lookup and returns null for unmatched text.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

public enum AssocType {
	PRECEDING("preceding"), FOLLOWING("following"), BOTH("both");

	private String xmlName;

	private AssocType(String xmlName) {
		this.xmlName = xmlName;
	}

	public String getXmlName() {
		return xmlName;
	}

	public static AssocType getByXmlName(String xmlName) {
		AssocType[] enums = values();
		for (int i = 0; i < enums.length; i++) {
			if (enums[i].getXmlName().equals(xmlName)) {
				return enums[i];
			}
		}
		return null;
	}
}
