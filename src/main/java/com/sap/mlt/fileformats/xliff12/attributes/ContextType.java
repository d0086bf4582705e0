/*
 * Represents a context-type attribute value as either one of nine predefined kinds or a custom
 * extension string. The enum constructor clears xtendValue and the String constructor clears
 * contextType, so at most one getter returns non-null. Callers tell the two forms apart by testing
 * getContextType for null.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public final class ContextType implements IXTendable {

	public static enum ContextTypeEnum {
		DATABASE("database"), ELEMENT("element"), ELEMENTTITLE("elementtitle"), LINENUMBER(
				"linenumber"), NUMPARAMS("numparams"), PARAMNOTES("paramnotes"), RECORD(
				"record"), RECORDTITLE("recordtitle"), SOURCEFILE("sourcefile");

		private String xmlName;

		private ContextTypeEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		/**
		 * Returns null for null or unknown input, since String.equals is false for both; matching
		 * is exact, so "LineNumber" does not find LINENUMBER.
		 */
		public static ContextTypeEnum getByXmlName(String xmlName) {
			ContextTypeEnum[] enums = values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}
	}

	private ContextTypeEnum contextType;
	private String xtendValue;

	public ContextType(final ContextTypeEnum contextType)
			throws IllegalArgumentException {
		this.contextType = contextType;
		xtendValue = null;
	}

	public ContextType(final String xtendValue) throws IllegalArgumentException {
		Check.notEmpty(xtendValue, "xtendValue");
		contextType = null;
		this.xtendValue = xtendValue;
	}

	public ContextTypeEnum getContextType() {
		return contextType;
	}

	public String getXtendValue() {
		return xtendValue;
	}

}
