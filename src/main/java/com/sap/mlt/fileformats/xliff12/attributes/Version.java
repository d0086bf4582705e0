package com.sap.mlt.fileformats.xliff12.attributes;

/**
 * The XLIFF version of a document (the version attribute of the xliff element).
 */
public enum Version {
	VERSION_1_0("1.0"),
	VERSION_1_1("1.1"),
	VERSION_1_2("1.2");

	private String xmlName;

	private Version(String xmlName) {
		this.xmlName = xmlName;
	}

	public String getXmlName() {
		return xmlName;
	}

	/**
	 * Exact match; any other value, or null, returns null.
	 */
	public static Version getByXmlName(String xmlName) {
		Version[] enums = Version.values();
		for (int i = 0; i < enums.length; i++) {
			if (enums[i].getXmlName().equals(xmlName)) {
				return enums[i];
			}
		}
		return null;
	}

}
