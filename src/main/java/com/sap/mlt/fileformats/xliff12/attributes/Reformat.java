package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Specifies how specific elements within the XML tags should be treated by the Translator Application.
 */
public class Reformat {

	public enum ReformatEnum {
		COORD("coord"),
		COORD_X("coord-x"),
		COORD_Y("coord-y"),
		COORD_CX("coord-cx"),
		COORD_CY("coord-cy"),
		FONT("font"),
		FONT_NAME("font-name"),
		FONT_SIZE("font-size"),
		FONT_WEIGHT("font-weight"),
		CSS_STYLE("css-style"),
		STYLE("style"),
		EX_STYLE("ex-style");

		private String xmlName;

		private ReformatEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		public static ReformatEnum getByXmlName(String xmlName) {
			ReformatEnum[] enums = ReformatEnum.values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}
	}

	/**
	 * Shared instance standing for the value "yes".
	 */
	public static final Reformat YES = new Reformat();

	/**
	 * Shared instance standing for the value "no".
	 */
	public static final Reformat NO = new Reformat();

	/**
	 * Either a predefined reformat value or an extension value; exactly one is set, and the getter
	 * for the other returns null.
	 */
	public static class Elem implements IXTendable {

		private ReformatEnum reformat;
		private String xtend;

		/**
		 * Specifies the reformat.
		 * 
		 * @param reformat
		 */
		public Elem(ReformatEnum reformat) {
			Check.notNull(reformat, "reformat");
			this.reformat = reformat;
		}

		/**
		 * Specifies the reformat.
		 * 
		 * @param xtend
		 */
		public Elem(String xtend) {
			Check.notEmpty(xtend, "xtend");
			this.xtend = xtend;
		}

		public ReformatEnum getReformat() {
			return reformat;
		}

		@Override
		public String getXtendValue() {
			return xtend;
		}
	}

	/**
	 * Stays null only for YES and NO, which carry no element list.
	 */
	private List<Elem> reformat = null;

	// Used only for the YES and NO constants
	private Reformat() {
		this.reformat = null;
	}

	public Reformat(List<Elem> reformat) {
		Check.notEmpty(reformat, "reformat");
		// Copied so later changes to the caller's list do not reach this instance.
		this.reformat = new ArrayList<Elem>(reformat);
	}

	public List<Elem> getReformat() {

		// YES and NO return null here rather than an empty list, so callers tell them apart by
		// identity.
		if (this.reformat == null) {
			return null;
		} else {
			return Collections.unmodifiableList(this.reformat);
		}
	}
}
