/*
 * Represents a translation state held either as one of the standard enum values or as an extension
 * string; the enum converts between constants and their XML text, and each constructor sets one
 * field while clearing the other.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public final class State implements IXTendable {

	public enum StateEnum {
		FINAL("final"),
		NEEDS_ADAPTION("needs-adaptation"),
		NEEDS_L10N("needs-l10n"),
		NEEDS_REVIEW_ADAPTION("needs-review-adaptation"),
		NEEDS_REVIEW_L10N("needs-review-l10n"),
		NEEDS_REVIEW_TRANSLATION("needs-review-translation"),
		NEEDS_TRANSLATION("needs-translation"),
		NEW("new"),
		SIGNED_OFF("signed-off"),
		TRANSLATED("translated");

		private String xmlName;

		private StateEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		/**
		 * Linear, case-sensitive lookup by XML name; "translated" gives TRANSLATED, while
		 * "Translated", any unlisted text or null gives null, which callers must handle.
		 */
		public static StateEnum getByXmlName(String xmlName) {
			StateEnum[] enums = StateEnum.values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}

	}

	private StateEnum state;
	private String xtend;

	public State(StateEnum state) {
		Check.notNull(state, "state");
		this.state = state;
		this.xtend = null;
	}

	/**
	 * Extension Attribute
	 * <br/><br/>
	 * The value of the attribute should have the following format:<br/>
	 * x-&lt;vendorname>$&lt;attributename><br/>
	 * 
	 * @param xtend
	 */
	public State(String xtend) {
		Check.notEmpty(xtend, "xtend");
		this.state = null;
		this.xtend = xtend;
	}

	/**
	 * Returns null when the state came from an extension string.
	 */
	public StateEnum getState() {
		return state;
	}

	public String getXtendValue() {
		return xtend;
	}

}
