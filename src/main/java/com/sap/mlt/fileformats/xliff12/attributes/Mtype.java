/*
 * Represents a marker-type attribute value as either one of the predefined MtypeEnum constants or
 * a custom extension string. The enum constructor checks its argument for null and the String
 * constructor checks for emptiness. Readers tell the forms apart by which getter returns non-null,
 * and map parsed text through getByXmlName first.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public class Mtype implements IXTendable {

	public static enum MtypeEnum {
		/**
		 * Constant names do not always follow the XML text: PHRAESEOLOGICAL_UNIT is written as
		 * "phraseological-unit", so code must convert through getXmlName and getByXmlName rather
		 * than name().
		 */
		ABBREV("abbrev"), ABBREVIATED_FORM("abbreviated-form"), ABBREVIATION(
				"abbreviation"), ACRONYM("acronym"), APPELLATION("appellation"), COLLOCATION(
				"collocation"), COMMON_NAME("common-name"), DATETIME(
				"datetime"), EQUATION("equation"), EXPANDED_FORM(
				"expanded-form"), FORMULA("formula"), HEAD_TERM("head-term"), INITIALISM(
				"initialism"), INTERNATIONAL_SCIENTIFIC_TERM(
				"international-scientific-term"), INTERNATIONALISM(
				"internationalism"), LOGICAL_EXPRESSION("logical-expression"), MATERIALS_MANAGEMENT_UNIT(
				"materials-management-unit"), NAME("name"), NEAR_SYNONYM(
				"near-synonym"), PART_NUMBER("part-number"), PHRASE("phrase"), PHRAESEOLOGICAL_UNIT(
				"phraseological-unit"), PROTECTED("protected"), ROMANIZED_FORM(
				"romanized-form"), SEG("seg"), SET_PHRASE("set-phrase"), SHORT_FORM(
				"short-form"), SKU("sku"), STANDARD_TEXT("standard-text"), SYMBOL(
				"symbol"), SYNONYM("synonym"), SYNONYMOUS_PHRASE(
				"synonymous-phrase"), TERM("term"), TRANSCRIBED_FORM(
				"transcribed-form"), TRANSLITERATED_FORM(
				"transliterated-form"), TRUNCATED_TERM("truncated-term"), VARIANT(
				"variant");

		private String xmlName;

		private MtypeEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		/**
		 * Linear exact-match scan: "near-synonym" gives NEAR_SYNONYM, while "near_synonym" or null
		 * gives null.
		 */
		public static MtypeEnum getByXmlName(String xmlName) {
			MtypeEnum[] enums = values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}
	}

	private MtypeEnum mtype;
	private String xtend;

	/**
	 * xtend is not assigned here and keeps its default null, so getXtendValue returns null for
	 * this form.
	 */
	public Mtype(final MtypeEnum mtype) throws IllegalArgumentException {
		Check.notNull(mtype, "mtype");
		this.mtype = mtype;
	}

	public Mtype(final String xtend) throws IllegalArgumentException {
		// Validation precedes assignment, so a rejected string leaves no partly built object.
		Check.notEmpty(xtend, "xtend");
		mtype = null;
		this.xtend = xtend;
	}

	public MtypeEnum getMtype() {
		return mtype;
	}

	public String getXtendValue() {
		return xtend;
	}
}
