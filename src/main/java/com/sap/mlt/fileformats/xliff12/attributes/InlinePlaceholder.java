/*
 * Represents an inline placeholder type as one of three predefined constants or a custom extension
 * string. The enum constructor checks for null and clears xtend, and the String constructor checks
 * for emptiness and clears the constant. Readers test getInlinePlaceholder for null to tell the
 * forms apart.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public final class InlinePlaceholder implements IXTendable {

	public static enum InlinePlaceholderEnum {
		IMAGE("image"), PB("pb"), LB("lb");

		private String xmlName;

		private InlinePlaceholderEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		/**
		 * Returns null for unknown text such as "PB", which lets a reader fall back to the
		 * extension form.
		 */
		public static InlinePlaceholderEnum getByXmlName(String xmlName) {
			InlinePlaceholderEnum[] enums = values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}
	}

	private InlinePlaceholderEnum inlinePlaceholder;
	private String xtend;

	public InlinePlaceholder(final InlinePlaceholderEnum inlinePlaceholder)
			throws IllegalArgumentException {
		Check.notNull(inlinePlaceholder, "inlinePlaceholder");
		this.inlinePlaceholder = inlinePlaceholder;
		xtend = null;
	}

	public InlinePlaceholder(final String xtend)
			throws IllegalArgumentException {
		Check.notEmpty(xtend, "xtend");
		inlinePlaceholder = null;
		this.xtend = xtend;
	}

	public InlinePlaceholderEnum getInlinePlaceholder() {
		return inlinePlaceholder;
	}

	public String getXtendValue() {
		return xtend;
	}
}
