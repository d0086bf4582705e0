/*
 * Maps the two whitespace-handling values to their XML text and back; getByXmlName returns null
 * for any other text, including null or differently cased input.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

public enum XMLSpace {
	DEFAULT("default"),
	PRESERVE("preserve");

	private String xmlName;

	private XMLSpace(String xmlName) {
		this.xmlName = xmlName;
	}

	public String getXmlName() {
		return xmlName;
	}

	public static XMLSpace getByXmlName(String xmlName) {
		XMLSpace[] enums = XMLSpace.values();
		for (int i = 0; i < enums.length; i++) {
			if (enums[i].getXmlName().equals(xmlName)) {
				return enums[i];
			}
		}
		return null;
	}

}
