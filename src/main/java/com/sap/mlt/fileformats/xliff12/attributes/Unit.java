/*
 * Represents a counting unit as either a standard enum constant or an extension string; each
 * constructor sets one field and nulls the other, and the enum translates between constants and
 * XML names.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public final class Unit implements IXTendable {

	public enum UnitEnum {
		WORD("word"),
		PAGE("page"),
		TRANS_UNIT("trans-unit"),
		BIN_UNIT("bin-unit"),
		GLYPH("glyph"),
		ITEM("item"),
		INSTANCE("instance"),
		CHARACTER("character"),
		LINE("line"),
		SENTENCE("sentence"),
		PARAGRAPH("paragraph"),
		SEGMENT("segment"),
		PLACEABLE("placeable");

		private String xmlName;

		private UnitEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		public static UnitEnum getByXmlName(String xmlName) {
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}

		/**
		 * Filled once during enum initialization, after all constants exist, so lookups reuse one
		 * array instead of copying the constants per call as values() does; though declared below
		 * the method, it is ready before any outside call.
		 */
		private static final UnitEnum[] enums = (UnitEnum[])UnitEnum.class.getEnumConstants();

	}

	private UnitEnum unit;
	private String xtend;

	public Unit(UnitEnum unit) {
		Check.notNull(unit, "unit");
		this.unit = unit;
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
	public Unit(String xtend) {
		Check.notEmpty(xtend, "xtend");
		this.unit = null;
		this.xtend = xtend;
	}

	public UnitEnum getUnit() {
		return unit;
	}

	public String getXtendValue() {
		return xtend;
	}

}
