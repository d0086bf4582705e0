/*
 * Lists the open and close values with their XML text; getByXmlName maps "open" to OPEN, "close"
 * to CLOSE and anything else to null.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

public enum Position {
	OPEN("open"), CLOSE("close");

	private String xmlName;

	private Position(String xmlName) {
		this.xmlName = xmlName;
	}

	public String getXmlName() {
		return xmlName;
	}

	public static Position getByXmlName(String xmlName) {
		Position[] enums = values();
		for (int i = 0; i < enums.length; i++) {
			if (enums[i].getXmlName().equals(xmlName)) {
				return enums[i];
			}
		}
		return null;
	}
}
