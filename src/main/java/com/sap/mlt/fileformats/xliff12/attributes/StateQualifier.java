/*
 * Holds a qualifier for a translation state, either as a standard enum constant or as an extension
 * string. The nested enum maps constants to their XML text and back, and each constructor stores
 * its argument in one field while setting the other to null, so the getters tell callers which
 * form the value has.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public final class StateQualifier implements IXTendable {

	public enum StateQualifierEnum {
		EXACT_MATCH("exact-match"),
		FUZZY_MATCH("fuzzy-match"),
		ID_MATCH("id-match"),
		LEVERAGED_GLOSSARY("leveraged-glossary"),
		LEVERAGED_INHERITED("leveraged-inherited"),
		LEVERAGED_MT("leveraged-mt"),
		LEVERAGED_REPOSITORY("leveraged-repository"),
		LEVERAGED_TM("leveraged-tm"),
		MT_SUGGESTION("mt-suggestion"),
		REJECTED_GRAMMAR("rejected-grammar"),
		REJECTED_INACCURATE("rejected-inaccurate"),
		REJECTED_LENGTH("rejected-length"),
		REJECTED_SPELLING("rejected-spelling"),
		TM_SUGGESTION("tm-suggestion");

		private String xmlName;

		private StateQualifierEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		/**
		 * Returns the first constant whose XML name equals the argument exactly, for example
		 * "fuzzy-match" gives FUZZY_MATCH, and null when nothing matches or the argument is null.
		 */
		public static StateQualifierEnum getByXmlName(String xmlName) {
			StateQualifierEnum[] enums = StateQualifierEnum.values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}

	}

	private StateQualifierEnum stateQualifier;
	private String xtend;

	public StateQualifier(StateQualifierEnum stateQualifier) {
		Check.notNull(stateQualifier, "stateQualifier");
		this.stateQualifier = stateQualifier;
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
	public StateQualifier(String xtend) {
		Check.notNull(xtend, "xtend");
		this.stateQualifier = null;
		this.xtend = xtend;
	}

	/**
	 * Null when built from an extension string.
	 */
	public StateQualifierEnum getStateQualifier() {
		return stateQualifier;
	}

	public String getXtendValue() {
		return xtend;
	}

}
