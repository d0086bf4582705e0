/*
 * Represents a size unit as either a standard enum constant or an extension string, with the enum
 * mapping each unit to and from its XML text; each constructor fills one of the two fields and
 * leaves the other null.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public final class SizeUnit implements IXTendable {

	public enum SizeUnitEnum {
		BYTE("byte"),
		CHAR("char"),
		COL("col"),
		CM("cm"),
		DLGUNIT("dlgunit"),
		EM("em"),
		EX("ex"),
		GLYPH("glyph"),
		IN("in"),
		MM("mm"),
		PERCENT("percent"),
		PIXEL("pixel"),
		POINT("point"),
		ROW("row");

		private String xmlName;

		private SizeUnitEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		/**
		 * Scans the units in declaration order for an exact match, so "pixel" returns PIXEL and
		 * "px" or null returns null.
		 */
		public static SizeUnitEnum getByXmlName(String xmlName) {
			SizeUnitEnum[] enums = SizeUnitEnum.values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}

	}

	private SizeUnitEnum sizeUnit;
	private String xtend = null;

	public SizeUnit(SizeUnitEnum sizeUnit) {
		Check.notNull(sizeUnit, "sizeUnit");
		this.sizeUnit = sizeUnit;
	}

	/**
	 * Extension Attribute
	 * <br/><br/>
	 * The value of the attribute should have the following format:<br/>
	 * x-&lt;vendorname>$&lt;attributename><br/>
	 * 
	 * @param xtend
	 */
	public SizeUnit(String xtend) {
		Check.notEmpty(xtend, "xtend");
		this.sizeUnit = null;
		this.xtend = xtend;
	}

	/**
	 * Null when built from an extension string.
	 */
	public SizeUnitEnum getSizeUnit() {
		return this.sizeUnit;
	}

	public String getXtendValue() {
		return this.xtend;
	}

}
