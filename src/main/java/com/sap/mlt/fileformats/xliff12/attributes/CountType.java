/*
 * Represents a count-type attribute value either as a predefined constant or as a custom extension
 * string. CountTypeEnum holds three count names, then the same names DatatypeEnum lists, then a
 * block running from auto3state to window and another from final to translated, each tied to the
 * text written in XML. A reader resolves attribute text with getByXmlName and, when that yields
 * null, can keep the text through the String constructor. Writers then read getCountType or
 * getXtendValue, whichever is non-null.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

public final class CountType implements IXTendable {

	/**
	 * Constant names do not always mirror the XML text, so conversions must go through getXmlName
	 * and getByXmlName rather than name(): WINDOWS is written as "window", NEEDS_ADAPTION as
	 * "needs-adaptation" and NEEDS_REVIEW_ADAPTION as "needs-review-adaptation". Names such as
	 * "html" also appear in DatatypeEnum, but the two enums are separate types, so a constant from
	 * one cannot be passed where the other is expected.
	 */
	public static enum CountTypeEnum {
		NUM_USAGES("num-usages"), REPETITION("repetition"), TOTAL("total"), ASP(
				"asp"), C("c"), CDF("cdf"), CFM("cfm"), CPP("cpp"), CSHARP(
				"csharp"), CSTRING("cstring"), CSV("csv"), DATABASE("database"), DOCUMENTFOOTER(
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
				"xmldtd"), XSL("xsl"), XUL("xul"), AUTO3STATE("auto3state"), AUTOCHECKBOX(
				"autocheckbox"), AUTORADIOBUTTON("autoradiobutton"), BEDIT(
				"bedit"), BITMAP("bitmap"), BUTTON("button"), CAPTION("caption"), CELL(
				"cell"), CHECKBOX("checkbox"), CHECKBOXMENUITEM("checkboxmenuitem"), CHECKEDLISTBOX(
				"checkedlistbox"), COLORCHOOSER("colorchooser"), COMBOBOX(
				"combobox"), COMBOBOXEXITEM("comboboxexitem"), COMBOBOXITEM(
				"comboboxitem"), COMPONENT("component"), CONTEXTMENU(
				"contextmenu"), CTEXT("ctext"), CURSOR("cursor"), DATETIMEPICKER(
				"datetimepicker"), DEFPUSHBUTTON("defpushbutton"), DIALOG(
				"dialog"), DLGINIT("dlginit"), EDIT("edit"), FILE("file"), FILECHOOSER(
				"filechooser"), FN("fn"), FONT("font"), FOOTER("footer"), FRAME(
				"frame"), GRID("grid"), GROUPBOX("groupbox"), HEADER("header"), HEADING(
				"heading"), HEDIT("hedit"), HSCROLLBAR("hscrollbar"), ICON(
				"icon"), IEDIT("iedit"), KEYWORDS("keywords"), LABEL("label"), LINKLABEL(
				"linklabel"), LIST("list"), LISTBOX("listbox"), LISTITEM(
				"listitem"), LTEXT("ltext"), MENU("menu"), MENUBAR("menubar"), MENUITEM(
				"menuitem"), MENUSEPARATOR("menuseparator"), MESSAGE("message"), MONTHCALENDAR(
				"monthcalendar"), NUMERICUPDOWN("numericupdown"), PANEL("panel"), POPUPMENU(
				"popupmenu"), PUSHBOX("pushbox"), PUSHBUTTON("pushbutton"), RADIO(
				"radio"), RADIOBUTTONMENUITEM("radiobuttonmenuitem"), RCDATA(
				"rcdata"), ROW("row"), RTEXT("rtext"), SCROLLPANE("scrollpane"), SEPARATOR(
				"separator"), SHORTCUT("shortcut"), SPINNER("spinner"), SPLITTER(
				"splitter"), STATE3("state3"), STATUSBAR("statusbar"), STRING(
				"string"), TABCONTROL("tabcontrol"), TABLE("table"), TEXTBOX(
				"textbox"), TOGGLEBUTTON("togglebutton"), TOOLBAR("toolbar"), TOOLTIP(
				"tooltip"), TRACKBAR("trackbar"), TREE("tree"), URI("uri"), USERBUTTON(
				"userbutton"), USERCONTROL("usercontrol"), VAR("var"), VERSIONINFO(
				"versioninfo"), VSCROLLBAR("vscrollbar"), WINDOWS("window"), FINAL(
				"final"), NEEDS_ADAPTION("needs-adaptation"), NEEDS_L10N(
				"needs-l10n"), NEEDS_REVIEW_ADAPTION("needs-review-adaptation"), NEEDS_REVIEW_L10N(
				"needs-review-l10n"), NEEDS_REVIEW_TRANSLATION(
				"needs-review-translation"), NEEDS_TRANSLATION(
				"needs-translation"), NEW("new"), SIGNED_OFF("signed-off"), TRANSLATED(
				"translated");

		/**
		 * Assigned once by the constructor and never reassigned, so each constant's XML text is
		 * fixed.
		 */
		private String xmlName;

		private CountTypeEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		/**
		 * Scans all constants in declaration order and returns the first exact match; with well
		 * over a hundred constants a miss costs a full pass, and null or unknown text such as
		 * "Window" returns null.
		 */
		public static CountTypeEnum getByXmlName(String xmlName) {
			CountTypeEnum[] enums = values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}
	}

	/**
	 * The constructors set one of these two fields and null the other; only the String constructor
	 * validates its argument, so passing a null constant to the enum constructor leaves both
	 * fields null.
	 */
	private CountTypeEnum countType;
	private String xtendValue;

	/**
	 * Stores the constant as given and clears xtendValue, so getXtendValue returns null for this
	 * form.
	 */
	public CountType(final CountTypeEnum countType)
			throws IllegalArgumentException {
		this.countType = countType;
		xtendValue = null;
	}

	/**
	 * Check.notEmpty runs first, so the fields are assigned only after the text has passed; the
	 * constant is left null to mark the extension form.
	 */
	public CountType(final String xtendValue) throws IllegalArgumentException {
		Check.notEmpty(xtendValue, "xtendValue");
		countType = null;
		this.xtendValue = xtendValue;
	}

	/**
	 * Null when the object was built from an extension string; callers test this before falling
	 * back to getXtendValue.
	 */
	public CountTypeEnum getCountType() {
		return countType;
	}

	public String getXtendValue() {
		return xtendValue;
	}

}
