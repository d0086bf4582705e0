package com.sap.mlt.fileformats.xliff12.structural;

import com.sap.mlt.fileformats.xliff12.attributes.Coordinates;
import com.sap.mlt.fileformats.xliff12.attributes.Datatype;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.attributes.Reformat;
import com.sap.mlt.fileformats.xliff12.attributes.Restype;
import com.sap.mlt.fileformats.xliff12.attributes.SizeUnit;
import com.sap.mlt.fileformats.xliff12.attributes.XMLSpace;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * "trans-unit" element, see the XLIFF 1.2 specification.
 */
public final class TransUnit implements IBodyElem, IBinUnitContent {

    /**
     * Construct a trans-unit.
     * 
     * @param source the source. Mandatory.
     * @param id the identifier. Mandatory.
     * @throws IllegalArgumentException if <b>source</b> or <b>id</b> is <code>null</code>
     */
    public TransUnit(Source source, String id) throws IllegalArgumentException {
        setSource(source);
        setId(id);
    }

    // Elements
    private Source source;
    /**
     * Optional. Null means no seg-source or target child.
     */
    private SegSource segSource = null;
    private Target target = null;
    private List<ITransUnitContent> transUnitContents = new ArrayList<ITransUnitContent>();
    private List<Element> nonXliffElements = new ArrayList<Element>();

    // Mandatory attribute
    private String id;

    /**
     * Optional attributes: null means the attribute is absent. translate, reformat, xml:space and
     * size-unit hold their XLIFF defaults instead.
     */
    private Boolean approved = null;
    private boolean translate = true;
    private Reformat reformat = Reformat.YES;
    private String resname = null;
    private Restype restype = null;
    private Datatype datatype = null;
    private XMLSpace xmlspace = XMLSpace.DEFAULT;
    private Nmtoken phaseName = null;
    private SizeUnit sizeUnit = new SizeUnit(SizeUnit.SizeUnitEnum.PIXEL);
    private Nmtoken maxWidth = null;
    private Nmtoken minWidth = null;
    private Nmtoken maxHeight = null;
    private Nmtoken minHeight = null;
    private Nmtoken maxBytes = null;
    private Nmtoken minBytes = null;
    private String charClass = null;
    private Coordinates coord = null;
    private String font = null;
    private String cssStyle = null;
    private Nmtoken style = null;
    private Nmtoken exstyle = null;
    private String extradata = null;
    private String extype = null;
    private Nmtoken helpId = null;
    private String menu = null;
    private String menuOption = null;
    private String menuName = null;
    private String ts = null;
    private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();

    /*
     * <elements>
     */

    /** Get the source. */
    public Source getSource() {
        return source;
    }

    /**
     * Set the source (mandatory).
     * 
     * @throws IllegalArgumentException if <b>source</b> is <code>null</code>
     */
    public void setSource(Source source) throws IllegalArgumentException {
        Check.notNull(source, "source");
        this.source = source;
    }

    /** Get the seg-source (optional). */
    public SegSource getSegSource() {
        return segSource;
    }

    /** Set the seg-source (optional). */
    public void setSegSource(SegSource segSource) {
        this.segSource = segSource;
    }

    /** Get the target (optional). */
    public Target getTarget() {
        return target;
    }

    /** Set the target (optional). */
    public void setTarget(Target target) {
        this.target = target;
    }

    /**
     * Get the contents after source, seg-source and target: alt-trans, note, context-group,
     * count-group and prop-group elements.
     * 
     * @return an unmodifiable view of the contents
     */
    public List<ITransUnitContent> getTransUnitContents() {
        return Collections.unmodifiableList(this.transUnitContents);
    }

    /**
     * Set the contents after source, seg-source and target.
     * 
     * @param transUnitContents the contents, a copy is made
     * @throws IllegalArgumentException if <b>transUnitContents</b> is <code>null</code> or contains
     *             <code>null</code>
     */
    public void setTransUnitContents(List<ITransUnitContent> transUnitContents) throws IllegalArgumentException {
        Check.noNullValue(transUnitContents, "transUnitContents");
        this.transUnitContents = new ArrayList<ITransUnitContent>(transUnitContents);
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
     * @throws IllegalArgumentException if <b>nonXliffElements</b> is <code>null</code>, contains
     *             <code>null</code> or contains elements in the XLIFF namespace
     */
    public void setNonXliffElements(List<Element> nonXliffElements) throws IllegalArgumentException {
        Check.noNullValue(nonXliffElements, "nonXliffElements");
        Check.noElementInNamespace(nonXliffElements, "urn:oasis:names:tc:xliff:document:1.2", "nonXliffElements");
        this.nonXliffElements = new ArrayList<Element>(nonXliffElements);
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

    /**
     * Set the id (required).
     * 
     * @throws IllegalArgumentException if <b>id</b> is <code>null</code>
     */
    public void setId(String id) throws IllegalArgumentException {
        Check.notNull(id, "id");
        this.id = id;
    }

    /** Get the approved (optional). */
    public Boolean getApproved() {
        return approved;
    }

    /** Set the approved (optional). */
    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    /** Get the translate (optional). */
    public boolean getTranslate() {
        return translate;
    }

    /** Set the translate (optional). */
    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    /** Get the reformat (optional). */
    public Reformat getReformat() {
        return reformat;
    }

    /**
     * Set the reformat (optional).
     * It shall not be <code>null</code>; set it to <i>"yes"</i> instead.
     * 
     * @throws IllegalArgumentException if <b>reformat</b> is <code>null</code>
     */
    public void setReformat(Reformat reformat) throws IllegalArgumentException {
        Check.notNull(reformat, "reformat");
        this.reformat = reformat;
    }

    /** Get the resname (optional). */
    public String getResname() {
        return resname;
    }

    /** Set the resname (optional). */
    public void setResname(String resname) {
        this.resname = resname;
    }

    /** Get the restype (optional). */
    public Restype getRestype() {
        return restype;
    }

    /** Set the restype (optional). */
    public void setRestype(Restype restype) {
        this.restype = restype;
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
     * @throws IllegalArgumentException if <b>xmlspace</b> is <code>null</code>
     */
    public void setXmlspace(XMLSpace xmlspace) throws IllegalArgumentException {
        Check.notNull(xmlspace, "xmlspace");
        this.xmlspace = xmlspace;
    }

    /** Get the phase-name (optional). */
    public Nmtoken getPhaseName() {
        return phaseName;
    }

    /** Set the phase-name (optional). */
    public void setPhaseName(Nmtoken phaseName) {
        this.phaseName = phaseName;
    }

    /** Get the size-unit (optional). */
    public SizeUnit getSizeUnit() {
        return sizeUnit;
    }

    /**
     * Set the size-unit (optional).
     * It shall not be <code>null</code>; set it to <i>"pixel"</i> instead.
     * 
     * @throws IllegalArgumentException if <b>sizeUnit</b> is <code>null</code>
     */
    public void setSizeUnit(SizeUnit sizeUnit) throws IllegalArgumentException {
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

    /** Get the coord (optional). */
    public Coordinates getCoord() {
        return coord;
    }

    /** Set the coord (optional). */
    public void setCoord(Coordinates coord) {
        this.coord = coord;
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

    /** Get the exstyle (optional). */
    public Nmtoken getExstyle() {
        return exstyle;
    }

    /** Set the exstyle (optional). */
    public void setExstyle(Nmtoken exstyle) {
        this.exstyle = exstyle;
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

    /** Get the ts (optional). */
    public String getTs() {
        return ts;
    }

    /** Set the ts (optional). */
    public void setTs(String ts) {
        this.ts = ts;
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
        return Collections.unmodifiableMap(this.nonXliffAttributes);
    }

    /**
     * Set the non-XLIFF attributes (of the open element tag).
     * 
     * @param nonXliffAttributes non-XLIFF attributes, a copy is made
     * @throws IllegalArgumentException if <b>nonXliffAttributes</b> is <code>null</code>, contains
     *             <code>null</code> or contains QName(s) in the XLIFF namespace
     */
    public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes) throws IllegalArgumentException {
        Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
        Check.noQNameInNamespace(nonXliffAttributes.keySet(), "urn:oasis:names:tc:xliff:document:1.2",
                "nonXliffAttributes");
        this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
    }
}
