/*
 * Models a resource type that is either one of a fixed set of standard values or a free extension
 * string. The nested enum pairs each constant with the exact text written to XML and maps that
 * text back through a linear search. Each constructor sets one of the two fields and leaves the
 * other null, so callers read getRestype first and fall back to getXtendValue when it returns
 * null.
 */
package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

/**
 * Specifies the resource type. A machine-readable identifier containing information about the nature of the resource.
 * 
 */
public final class Restype implements IXTendable {

	public enum RestypeEnum {
		AUTO3STATE("auto3state"),
		AUTOCHECKBOX("autocheckbox"),
		AUTORADIOBUTTON("autoradiobutton"),
		BEDIT("bedit"),
		BITMAP("bitmap"),
		BUTTON("button"),
		CAPTION("caption"),
		CELL("cell"),
		CHECKBOX("checkbox"),
		CHECKBOXMENUITEM("checkboxmenuitem"),
		CHECKEDLISTBOX("checkedlistbox"),
		COLORCHOOSER("colorchooser"),
		COMBOBOX("combobox"),
		COMBOBOXEXITEM("comboboxexitem"),
		COMBOBOXITEM("comboboxitem"),
		COMPONENT("component"),
		CONTEXTMENU("contextmenu"),
		CTEXT("ctext"),
		CURSOR("cursor"),
		DATETIMEPICKER("datetimepicker"),
		DEFPUSHBUTTON("defpushbutton"),
		DIALOG("dialog"),
		DLGINIT("dlginit"),
		EDIT("edit"),
		FILE("file"),
		FILECHOOSER("filechooser"),
		FN("fn"),
		FONT("font"),
		FOOTER("footer"),
		FRAME("frame"),
		GRID("grid"),
		GROUPBOX("groupbox"),
		HEADER("header"),
		HEADING("heading"),
		HEDIT("hedit"),
		HSCROLLBAR("hscrollbar"),
		ICON("icon"),
		IEDIT("iedit"),
		KEYWORDS("keywords"),
		LABEL("label"),
		LINKLABEL("linklabel"),
		LIST("list"),
		LISTBOX("listbox"),
		LISTITEM("listitem"),
		LTEXT("ltext"),
		MENU("menu"),
		MENUBAR("menubar"),
		MENUITEM("menuitem"),
		MENUSEPARATOR("menuseparator"),
		MESSAGE("message"),
		MONTHCALENDAR("monthcalendar"),
		NUMERICUPDOWN("numericupdown"),
		PANEL("panel"),
		POPUPMENU("popupmenu"),
		PUSHBOX("pushbox"),
		PUSHBUTTON("pushbutton"),
		RADIO("radio"),
		RADIOBUTTONMENUITEM("radiobuttonmenuitem"),
		RCDATA("rcdata"),
		ROW("row"),
		RTEXT("rtext"),
		SCROLLPANE("scrollpane"),
		SEPARATOR("separator"),
		SHORTCUT("shortcut"),
		SPINNER("spinner"),
		SPLITTER("splitter"),
		STATE3("state3"),
		STATUSBAR("statusbar"),
		STRING("string"),
		TABCONTROL("tabcontrol"),
		TABLE("table"),
		TEXTBOX("textbox"),
		TOGGLEBUTTON("togglebutton"),
		TOOLBAR("toolbar"),
		TOOLTIP("tooltip"),
		TRACKBAR("trackbar"),
		TREE("tree"),
		URI("uri"),
		USERBUTTON("userbutton"),
		USERCONTROL("usercontrol"),
		VAR("var"),
		VERSIONINFO("versioninfo"),
		VSCROLLBAR("vscrollbar"),
		WINDOWS("window");

		private String xmlName;

		private RestypeEnum(String xmlName) {
			this.xmlName = xmlName;
		}

		public String getXmlName() {
			return xmlName;
		}

		/**
		 * Compares the argument against each constant's XML name in declaration order and returns
		 * the first exact, case-sensitive match, so "checkbox" yields CHECKBOX while "CheckBox" or
		 * an unlisted name yields null; a null argument also yields null because equals never
		 * matches null.
		 */
		public static RestypeEnum getByXmlName(String xmlName) {
			RestypeEnum[] enums = RestypeEnum.values();
			for (int i = 0; i < enums.length; i++) {
				if (enums[i].getXmlName().equals(xmlName)) {
					return enums[i];
				}
			}
			return null;
		}

	}

	/**
	 * Set only by the enum constructor; stays null when the instance was built from an extension
	 * string.
	 */
	private RestypeEnum restype;
	private String xtend;

	public Restype(RestypeEnum restype) {
		Check.notNull(restype, "restype");
		this.restype = restype;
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
	public Restype(String xtend) {
		// The extension text is stored exactly as given after the Check call; this constructor
		// does not itself look at the vendor format described above.
		Check.notEmpty(xtend, "xtend");
		this.restype = null;
		this.xtend = xtend;
	}

	/**
	 * Returns null for instances built from an extension string, so a null result means
	 * getXtendValue holds the value.
	 */
	public RestypeEnum getRestype() {
		return restype;
	}

	public String getXtendValue() {
		return xtend;
	}

}
