/*
 * Represents an inline delimiter type as one of four predefined formatting kinds or a custom
 * extension string. Each constructor checks its argument, fills one field and nulls the other, and
 * the nested enum converts between constants and their XML text.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public final class InlineDelimiter implements IXTendable {

	public static enum InlineDelimiterEnum {
		BOLD("bold"), ITALIC("italic"), UNDERLINED("underlined"), LINK("link");

		private String xmlName;

		private InlineDelimiterEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		/**
		 * Case-sensitive linear lookup: "bold" gives BOLD, while "Bold" or null gives null.
		 */
		public static InlineDelimiterEnum getByXmlName(String xmlName) {
			InlineDelimiterEnum[] enums = values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}
	}

	private InlineDelimiterEnum inlineDelimiter;
	private String xtend;

	public InlineDelimiter(final InlineDelimiterEnum inlineDelimiter)
			throws IllegalArgumentException {
		Check.notNull(inlineDelimiter, "inlineDelimiter");
		this.inlineDelimiter = inlineDelimiter;
		xtend = null;
	}

	/**
	 * The extension text passes Check.notEmpty before anything is stored.
	 */
	public InlineDelimiter(final String xtend) throws IllegalArgumentException {
		Check.notEmpty(xtend, "xtend");
		inlineDelimiter = null;
		this.xtend = xtend;
	}

	public InlineDelimiterEnum getInlineDelimiter() {
		return inlineDelimiter;
	}

	public String getXtendValue() {
		return xtend;
	}
}
