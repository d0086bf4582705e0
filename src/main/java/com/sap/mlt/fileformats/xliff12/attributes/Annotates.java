/*
 * Enumerates the three annotation targets with their XML spellings; getByXmlName turns parsed
 * attribute text back into a constant, or null when nothing matches.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

public enum Annotates {
	GENERAL("general"), SOURCE("source"), TARGET("target");

	private String xmlName;

	private Annotates(String xmlName) {
		this.xmlName = xmlName;
	}

	public String getXmlName() {
		return xmlName;
	}

	public static Annotates getByXmlName(String xmlName) {
		Annotates[] enums = values();
		for (int i = 0; i < enums.length; i++) {
			if (enums[i].getXmlName().equals(xmlName)) {
				return enums[i];
			}
		}
		return null;
	}
}
