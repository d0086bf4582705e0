/*
 * Represents a datatype attribute value as either one of the predefined DatatypeEnum constants or
 * a custom extension string. Both constructors check their argument before assigning, and each
 * sets the other field to null, so the two forms never mix in one instance. A reader maps text
 * with getByXmlName and uses the String constructor when no constant matches.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public class Datatype implements IXTendable {

	public static enum DatatypeEnum {
		ASP("asp"), C("c"), CDF("cdf"), CFM("cfm"), CPP("cpp"), CSHARP("csharp"), CSTRING(
				"cstring"), CSV("csv"), DATABASE("database"), DOCUMENTFOOTER(
				"documentfooter"), DOCUMENTHEADER("documentheader"), FILEDIALOG(
				"filedialog"), FORM("form"), HTML("html"), HTMLBODY("htmlbody"), INI(
				"ini"), INTERLEAF("interleaf"), JAVACLASS("javaclass"), JAVAPROPERTYRESOURCEBUNDLE(
				"javapropertyresourcebundle"), JAVALISTRESOURCEBUNDLE(
				"javalistresourcebundle"), JAVASCRIPT("javascript"), JSCRIPT(
				"jscript"), LAYOUT("layout"), LISP("lisp"), MARGIN("margin"), MENUFILE(
				"menufile"), MESSAGEFILE("messagefile"), MIF("mif"), MIMETYPE(
				"mimetype"), MO("mo"), MSGLIB("msglib"), PAGEFOOTER(
				"pagefooter"), PAGEHEADER("pageheader"), PARAMETERS("parameters"), PASCAL(
				"pascal"), PHP("php"), PLAINTEXT("plaintext"), PO("po"), REPORT(
				"report"), RESOURCES("resources"), RESX("resx"), RTF("rtf"), SGML(
				"sgml"), SGMLDTD("sgmldtd"), SVG("svg"), VBSCRIPT("vbscript"), WARNING(
				"warning"), WINRES("winres"), XHTML("xhtml"), XML("xml"), XMLDTD(
				"xmldtd"), XSL("xsl"), XUL("xul");

		private String xmlName;

		private DatatypeEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		/**
		 * Exact, case-sensitive scan over the constants: "xml" yields XML, while "XML" or null
		 * yields null, leaving the caller to decide whether unmatched text becomes an extension
		 * value.
		 */
		public static DatatypeEnum getByXmlName(String xmlName) {
			DatatypeEnum[] enums = values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}
	}

	/**
	 * Holds the predefined constant, or null when the value came from the String constructor; the
	 * extension text in xtend is returned by getXtendValue.
	 */
	private DatatypeEnum datatype;
	private String xtend;

	public Datatype(final DatatypeEnum datatype)
			throws IllegalArgumentException {
		// The check comes before the assignment, so a rejected argument never leaves a partly set
		// object.
		Check.notNull(datatype, "datatype");
		this.datatype = datatype;
		xtend = null;
	}

	public Datatype(final String xtend) throws IllegalArgumentException {
		Check.notEmpty(xtend, "xtend");
		datatype = null;
		this.xtend = xtend;
	}

	public DatatypeEnum getDatatype() {
		return datatype;
	}

	public String getXtendValue() {
		return xtend;
	}
}
