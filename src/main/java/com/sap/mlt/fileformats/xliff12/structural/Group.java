package com.sap.mlt.fileformats.xliff12.structural;

import com.sap.mlt.fileformats.xliff12.attributes.Coordinates;
import com.sap.mlt.fileformats.xliff12.attributes.Datatype;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.attributes.Reformat;
import com.sap.mlt.fileformats.xliff12.attributes.Restype;
import com.sap.mlt.fileformats.xliff12.attributes.SizeUnit;
import com.sap.mlt.fileformats.xliff12.attributes.XMLSpace;
import com.sap.mlt.fileformats.xliff12.header.Note;
import com.sap.mlt.fileformats.xliff12.namedgroup.ContextGroup;
import com.sap.mlt.fileformats.xliff12.namedgroup.CountGroup;
import com.sap.mlt.fileformats.xliff12.namedgroup.PropGroup;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * "group" element, see the XLIFF 1.2 specification.
 */
public final class Group implements IBodyElem {

    /**
     * Every list field is replaced, never changed in place: setters store a fresh copy and getters
     * return read-only views. A view fetched before a later set keeps showing the old list, not
     * the new one.
     */
    private List<ContextGroup> contextGroups = new ArrayList<ContextGroup>();
    private List<CountGroup> countGroups = new ArrayList<CountGroup>();
    private List<PropGroup> propGroups = new ArrayList<PropGroup>();
    private List<Note> notes = new ArrayList<Note>();
    private List<Element> nonXliffElements = new ArrayList<Element>();
    private List<IBodyElem> bodyElems = new ArrayList<IBodyElem>();
    /**
     * For this and every other attribute initialised to null, null means the attribute is absent,
     * and the plain setters store null as given.
     */
    private String id = null;
    private Datatype datatype = null;
    /**
     * These three start at non-null defaults and their setters reject null, so getXmlspace,
     * getReformat and getSizeUnit never return null.
     */
    private XMLSpace xmlspace = XMLSpace.DEFAULT;
    private String ts = null;
    private Restype restype = null;
    private String resname = null;
    private String extradata = null;
    private String extype = null;
    private Nmtoken helpId = null;
    private String menu = null;
    private String menuOption = null;
    private String menuName = null;
    private Coordinates coordinates = null;
    private String font = null;
    private String cssStyle = null;
    private Nmtoken style = null;
    private Nmtoken exstyle = null;
    /**
     * A primitive flag cannot record absence. An untouched value reads the same as one set
     * explicitly: true here, false for mergedTrans.
     */
    private boolean translate = true;
    private Reformat reformat = Reformat.YES;
    /**
     * Each Group gets its own SizeUnit instance, so groups do not share one default object.
     */
    private SizeUnit sizeUnit = new SizeUnit(SizeUnit.SizeUnitEnum.PIXEL);
    private Nmtoken maxWidth = null;
    private Nmtoken minWidth = null;
    private Nmtoken maxHeight = null;
    private Nmtoken minHeight = null;
    private Nmtoken maxBytes = null;
    private Nmtoken minBytes = null;
    private String charClass = null;
    private boolean mergedTrans = false;
    /**
     * Holds only attributes outside the XLIFF 1.2 namespace. XLIFF attributes belong in the typed
     * fields above.
     */
    private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();

    /*
     * <elements>
     */

    /**
     * Get the context groups.
     * 
     * @return an unmodifiable view of the context groups
     */
    public List<ContextGroup> getContextGroups() {
        // The view reads through to the stored list, but any attempt to change it throws
        // UnsupportedOperationException. The same holds for the other list getters; use the
        // setters to replace contents.
        return Collections.unmodifiableList(this.contextGroups);
    }

    /**
     * Set the context groups.
     * 
     * @param contextGroups context groups, a copy is made
     * @throws IllegalArgumentException if <b>contextGroups</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>contextGroups</b> contains <code>null</code>
     */
    public void setContextGroups(List<ContextGroup> contextGroups) throws IllegalArgumentException {
        // Validation runs before assignment, so a rejected list leaves the previous groups in
        // place.
        Check.noNullValue(contextGroups, "contextGroups");
        // Copying detaches the stored list from the argument. Later edits by the caller are not
        // seen here, and nulls cannot slip in after the check.
        this.contextGroups = new ArrayList<ContextGroup>(contextGroups);
    }

    /**
     * Get the count groups.
     * 
     * @return an unmodifiable view of the count groups
     */
    public List<CountGroup> getCountGroups() {
        return Collections.unmodifiableList(this.countGroups);
    }

    /**
     * Set the count groups.
     * 
     * @param countGroups count groups, a copy is made
     * @throws IllegalArgumentException if <b>countGroups</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>countGroups</b> contains <code>null</code>
     */
    public void setCountGroups(List<CountGroup> countGroups) throws IllegalArgumentException {
        Check.noNullValue(countGroups, "countGroups");
        this.countGroups = new ArrayList<CountGroup>(countGroups);
    }

    /**
     * Get the property groups.
     * 
     * @return an unmodifiable view of the property groups
     */
    public List<PropGroup> getPropGroups() {
        return Collections.unmodifiableList(this.propGroups);
    }

    /**
     * Set the property groups.
     * 
     * @param propGroups property groups, a copy is made
     * @throws IllegalArgumentException if <b>propGroups</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>propGroups</b> contains <code>null</code>
     */
    public void setPropGroups(List<PropGroup> propGroups) throws IllegalArgumentException {
        Check.noNullValue(propGroups, "propGroups");
        this.propGroups = new ArrayList<PropGroup>(propGroups);
    }

    /**
     * Get the notes.
     * 
     * @return an unmodifiable view of the notes
     */
    public List<Note> getNotes() {
        return Collections.unmodifiableList(this.notes);
    }

    /**
     * Set the notes.
     * 
     * @param notes notes, a copy is made
     * @throws IllegalArgumentException if <b>notes</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>notes</b> contains <code>null</code>
     */
    public void setNotes(List<Note> notes) throws IllegalArgumentException {
        Check.noNullValue(notes, "notes");
        this.notes = new ArrayList<Note>(notes);
    }

    /**
     * Get the non-XLIFF elements.
     * 
     * @return an unmodifiable view of the non-XLIFF elements
     */
    public List<Element> getNonXliffElements() {
        return Collections.unmodifiableList(this.nonXliffElements);
    }

    /**
     * Set the non-XLIFF elements.
     * 
     * @param nonXliffElements non-XLIFF elements, a copy is made
     * @throws IllegalArgumentException if <b>nonXliffElements</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>nonXliffElements</b> contains <code>null</code>
     */
    public void setNonXliffElements(List<Element> nonXliffElements) throws IllegalArgumentException {
        Check.noNullValue(nonXliffElements, "nonXliffElements");
        this.nonXliffElements = new ArrayList<Element>(nonXliffElements);
    }

    /**
     * Get the body elements.
     * 
     * @return an unmodifiable view of the body elements
     */
    public List<IBodyElem> getBodyElems() {
        return Collections.unmodifiableList(this.bodyElems);
    }

    /**
     * Set the body elements.
     * 
     * @param bodyElems body elements, a copy is made
     * @throws IllegalArgumentException if <b>bodyElems</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>bodyElems</b> contains <code>null</code>
     */
    public void setBodyElems(List<IBodyElem> bodyElems) throws IllegalArgumentException {
        Check.noNullValue(bodyElems, "bodyElems");
        // Group itself implements IBodyElem, so entries may be nested groups as well as other body
        // elements. Order is kept as given.
        this.bodyElems = new ArrayList<IBodyElem>(bodyElems);
    }

    /*
     * </elements>
     */

    /*
     * <xliff_attributes>
     */

    /** Get the id (required). */
    public String getId() {
        return id;
    }

    /** Set the id (required). */
    public void setId(String id) {
        this.id = id;
    }

    /** Get the datatype (optional). */
    public Datatype getDatatype() {
        return datatype;
    }

    /** Set the datatype (optional). */
    public void setDatatype(Datatype datatype) {
        this.datatype = datatype;
    }

    /** Get the xml:space (optional). */
    public XMLSpace getXmlspace() {
        return xmlspace;
    }

    /**
     * Set the xml:space (optional).
     * It shall not be <code>null</code>; set it to <i>"default"</i> instead.
     * 
     * @param xmlspace an XML space
     * @throws IllegalArgumentException if <b>xmlspace</b> is <code>null</code>
     */
    public void setXmlspace(XMLSpace xmlspace) throws IllegalArgumentException {
        // Callers that want to clear the value must pass XMLSpace.DEFAULT, the initial value, not
        // null.
        Check.notNull(xmlspace, "xmlspace");
        this.xmlspace = xmlspace;
    }

    /** Get the ts (optional). */
    public String getTs() {
        return ts;
    }

    /** Set the ts (optional). */
    public void setTs(String ts) {
        this.ts = ts;
    }

    /** Get the restype (optional). */
    public Restype getRestype() {
        return restype;
    }

    /** Set the restype (optional). */
    public void setRestype(Restype restype) {
        this.restype = restype;
    }

    /** Get the resname (optional). */
    public String getResname() {
        return resname;
    }

    /** Set the resname (optional). */
    public void setResname(String resname) {
        this.resname = resname;
    }

    /** Get the extradata (optional). */
    public String getExtradata() {
        return extradata;
    }

    /** Set the extradata (optional). */
    public void setExtradata(String extradata) {
        this.extradata = extradata;
    }

    /** Get the extype (optional). */
    public String getExtype() {
        return extype;
    }

    /** Set the extype (optional). */
    public void setExtype(String extype) {
        this.extype = extype;
    }

    /** Get the help-id (optional). */
    public Nmtoken getHelpId() {
        return helpId;
    }

    /** Set the help-id (optional). */
    public void setHelpId(Nmtoken helpId) {
        this.helpId = helpId;
    }

    /** Get the menu (optional). */
    public String getMenu() {
        return menu;
    }

    /** Set the menu (optional). */
    public void setMenu(String menu) {
        this.menu = menu;
    }

    /** Get the menu-option (optional). */
    public String getMenuOption() {
        return menuOption;
    }

    /** Set the menu-option (optional). */
    public void setMenuOption(String menuOption) {
        this.menuOption = menuOption;
    }

    /** Get the menu-name (optional). */
    public String getMenuName() {
        return menuName;
    }

    /** Set the menu-name (optional). */
    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    /** Get the coordinates (optional). */
    public Coordinates getCoordinates() {
        return coordinates;
    }

    /** Set the coordinates (optional). */
    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    /** Get the font (optional). */
    public String getFont() {
        return font;
    }

    /** Set the font (optional). */
    public void setFont(String font) {
        this.font = font;
    }

    /** Get the css-style (optional). */
    public String getCssStyle() {
        return cssStyle;
    }

    /** Set the css-style (optional). */
    public void setCssStyle(String cssStyle) {
        this.cssStyle = cssStyle;
    }

    /** Get the style (optional). */
    public Nmtoken getStyle() {
        return style;
    }

    /** Set the style (optional). */
    public void setStyle(Nmtoken style) {
        this.style = style;
    }

    /** Get the exstyle attribute (optional). */
    public Nmtoken getExstyle() {
        return exstyle;
    }

    /** Set the exstyle attribute (optional). */
    public void setExstyle(Nmtoken exstyle) {
        this.exstyle = exstyle;
    }

    /** Get the translate (optional). */
    public boolean getTranslate() {
        return translate;
    }

    /** Set the translate (optional). */
    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    /**
     * Get the reformat (optional).
     */
    public Reformat getReformat() {
        return reformat;
    }

    /**
     * Set the reformat (optional).
     * It shall not be <code>null</code>; set it to <i>"yes"</i> instead.
     * 
     * @param reformat a reformatting strategy
     * @throws IllegalArgumentException if <b>reformat</b> is <code>null</code>
     */
    public void setReformat(Reformat reformat) {
        // Clearing means passing Reformat.YES, the initial value.
        Check.notNull(reformat, "reformat");
        this.reformat = reformat;
    }

    /** Get the size-unit (optional). */
    public SizeUnit getSizeUnit() {
        return sizeUnit;
    }

    /**
     * Set the size-unit (optional).
     * It shall not be <code>null</code>; set it to <i>"pixel"</i> instead.
     * 
     * @param sizeUnit a size unit
     * @throws IllegalArgumentException if <b>sizeUnit</b> is <code>null</code>
     */
    public void setSizeUnit(SizeUnit sizeUnit) throws IllegalArgumentException {
        // Clearing means passing a pixel SizeUnit, matching the initial value.
        Check.notNull(sizeUnit, "sizeUnit");
        this.sizeUnit = sizeUnit;
    }

    /** Get the maxwidth (optional). */
    public Nmtoken getMaxWidth() {
        return maxWidth;
    }

    /** Set the maxwidth (optional). */
    public void setMaxWidth(Nmtoken maxWidth) {
        this.maxWidth = maxWidth;
    }

    /** Get the minwidth (optional). */
    public Nmtoken getMinWidth() {
        return minWidth;
    }

    /** Set the minwidth (optional). */
    public void setMinWidth(Nmtoken minWidth) {
        this.minWidth = minWidth;
    }

    /** Get the maxheight (optional). */
    public Nmtoken getMaxHeight() {
        return maxHeight;
    }

    /** Set the maxheight (optional). */
    public void setMaxHeight(Nmtoken maxHeight) {
        this.maxHeight = maxHeight;
    }

    /** Get the minheight (optional). */
    public Nmtoken getMinHeight() {
        return minHeight;
    }

    /** Set the minheight (optional). */
    public void setMinHeight(Nmtoken minHeight) {
        this.minHeight = minHeight;
    }

    /** Get the maxbytes (optional). */
    public Nmtoken getMaxBytes() {
        return maxBytes;
    }

    /** Set the maxbytes (optional). */
    public void setMaxBytes(Nmtoken maxBytes) {
        this.maxBytes = maxBytes;
    }

    /** Get the minbytes (optional). */
    public Nmtoken getMinBytes() {
        return minBytes;
    }

    /** Set the minbytes (optional). */
    public void setMinBytes(Nmtoken minBytes) {
        this.minBytes = minBytes;
    }

    /** Get the charclass (optional). */
    public String getCharClass() {
        return charClass;
    }

    /** Set the charclass (optional). */
    public void setCharClass(String charClass) {
        this.charClass = charClass;
    }

    /** Get the merged-trans (optional). */
    public boolean isMergedTrans() {
        return mergedTrans;
    }

    /** Set the merged-trans (optional). */
    public void setMergedTrans(boolean mergedTrans) {
        this.mergedTrans = mergedTrans;
    }

    /*
     * </xliff_attributes>
     */

    /**
     * Get the non-XLIFF attributes (of the open element tag).
     * 
     * @return an unmodifiable view of the non-XLIFF attributes
     */
    public Map<QName, String> getNonXliffAttributes() {
        // Read-only view of the stored map. A later setNonXliffAttributes swaps in a new map, and
        // views already handed out keep the old one.
        return Collections.unmodifiableMap(this.nonXliffAttributes);
    }

    /**
     * Set the non-XLIFF attributes (of the open element tag).
     * 
     * @param nonXliffAttributes non-XLIFF attributes, a copy is made
     * @throws IllegalArgumentException if <b>nonXliffAttributes</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>nonXliffAttributes</b> contains <code>null</code>
     * @throws IllegalArgumentException if <b>nonXliffAttributes</b> contains QName(s) whose namespace is that of the
     *             XLIFF elements
     */
    public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes) throws IllegalArgumentException {
        // The null check must come first. The next line calls keySet() on the map and would throw
        // NullPointerException on null.
        Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
        // Rejecting keys in the XLIFF 1.2 namespace keeps XLIFF attributes out of this map and in
        // their typed fields.
        Check.noQNameInNamespace(nonXliffAttributes.keySet(), "urn:oasis:names:tc:xliff:document:1.2",
                "nonXliffAttributes");
        // A HashMap copy does not keep the caller's map. Any iteration order it had, for example
        // from a LinkedHashMap, is lost.
        this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
    }
}
