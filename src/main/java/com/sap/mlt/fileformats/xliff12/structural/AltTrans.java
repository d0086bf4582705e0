package com.sap.mlt.fileformats.xliff12.structural;

import com.sap.mlt.fileformats.xliff12.attributes.AltTransType;
import com.sap.mlt.fileformats.xliff12.attributes.Coordinates;
import com.sap.mlt.fileformats.xliff12.attributes.Datatype;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.attributes.Restype;
import com.sap.mlt.fileformats.xliff12.attributes.XMLSpace;
import com.sap.mlt.fileformats.xliff12.rfc4646.Lang;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * <alt-trans>
 */
public final class AltTrans implements ITransUnitContent {
    /**
     * Only setTargets writes this field, and the constructor calls it, so it holds a non-empty
     * copy from construction on.
     */
    private List<Target> targets;

    /**
     * Transient constructor. Targets list mandatory.
     * All remaining attributes of &lt;AltTrans&gt; are optional.
     * 
     * @param targets List of {@link Target} Mandatory
     * @throws IllegalArgumentException Thrown if any of mandatory parameter is missing.
     */
    public AltTrans(List<Target> targets) 
        throws IllegalArgumentException {
        // The target list is the only mandatory part. Every other field keeps the default declared
        // below until it is set.
        setTargets(targets);
    }

    /**
     * Source and seg-source are both optional and may both stay null.
     */
    private Source source = null;
    private SegSource segSource = null;
    /**
     * Starts empty rather than null, and setAltTransContent refuses null, so getAltTransContent
     * can always wrap it.
     */
    private List<IAltTransContent> altTransContent = new ArrayList<IAltTransContent>();
    /**
     * Starts empty, and setNonXliffElements refuses null, so this list is never null.
     */
    private List<Element> nonXliffElements = new ArrayList<Element>();
    /**
     * Kept as the raw attribute text. It is not parsed or range-checked here.
     */
    private String matchQuality = null;
    private String toolId = null;
    private String tool = null;
    private Nmtoken crc = null;
    
    /**
     * Null means no lang attribute.
     */
    private Lang lang = null;
    
    private String origin = null;
    private Datatype datatype = null;
    /**
     * Starts as DEFAULT, and setXmlspace refuses null, so this field is never null.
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
    private Nmtoken mid = null;
    private Coordinates coord = null;
    private String font = null;
    private String cssStyle = null;
    private Nmtoken style = null;
    private Nmtoken exstyle = null;
    private Nmtoken phaseName = null;
    /**
     * Starts as proposal, and setAltTransType refuses null, so this field is never null.
     */
    private AltTransType altTransType = new AltTransType(AltTransType.AltTransTypeEnum.PROPOSAL); 
    /**
     * Keyed by qualified name. setNonXliffAttributes refuses keys in the XLIFF 1.2 namespace.
     */
    private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();

    /**
     * @return Content of &lt;source&gt;. Can be null!
     */
    public Source getSource() {
        // Null when no source child was set.
        return source;
    }

    /**
     * Sets the &lt;source&gt; child element.
     * @param source - &lt;source&gt; child element of &lt;alt-trans&gt;. 
     * Can be null.
     */
    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * @return Content of &lt;seg-source&gt;. Can be null!
     */
    public SegSource getSegSource() {
        // Null when no seg-source child was set. It is independent of source, so either, both or
        // neither may be present.
        return segSource;
    }

    /**
     * Sets the &lt;seg-source&gt; child element.
     * @param segSource - &lt;seg-source&gt; child element of &lt;alt-trans&gt;.
     *  Can be null.
     */
    public void setSegSource(SegSource segSource) {
        this.segSource = segSource;
    }

    /**
     * @return List of &lt;target&gt; sub-elements of &lt;alt-trans&gt;
     * unordered.
     */
    public List<Target> getTargets() {
        // Read-only view in the order of the list passed to setTargets.
        return Collections.unmodifiableList(targets);
    }

    /**
     * Setter of &lt;target&gt; sub-elements of &lt;alt-trans&gt;.
     * @param targets List of &lt;target&gt; sub-elements of &lt;alt-trans&gt;.
     * @throws IllegalArgumentException Thrown if list contains no entries. 
     */
    public void setTargets(List<Target> targets) 
        throws IllegalArgumentException {
        // Checked before anything is stored, so a failed call keeps the current targets.
        Check.noNullValue(targets, "targets");
        // An empty list is refused: an alt-trans needs at least one target.
        Check.notEmpty(targets, "targets");
        // The copy is shallow. The caller's list can change freely, but the Target objects are
        // shared.
        this.targets = new ArrayList<Target>(targets);
    }

    /**
     * @return List of all other elements which are valid &lt;alt-trans&gt; 
     * child elements.
     */
    public List<IAltTransContent> getAltTransContent() {
        // Read-only view of the other typed XLIFF children.
        return Collections.unmodifiableList(altTransContent);
    }

    /**
     * Setter of all other elements which are valid &lt;alt-trans&gt; 
     * child elements.
     * @param altTransContent List of all other elements which are valid &lt;alt-trans&gt; 
     * child elements.
     * @throws IllegalArgumentException Thrown if given list is null. 
     */
    public void setAltTransContent(List<IAltTransContent> altTransContent) 
        throws IllegalArgumentException {
        // Unlike targets, an empty list is accepted here.
        Check.noNullValue(altTransContent, "altTransContent");
        // Copied, so the caller's list stays separate from this element.
        this.altTransContent = new ArrayList<IAltTransContent>(altTransContent);
    }

    /**
     * @return List of all non XLIFF elements on alt-trans level.
     */
    public List<Element> getNonXliffElements() {
        // Read-only view. The DOM elements themselves are shared, not copied.
        return Collections.unmodifiableList(nonXliffElements);
    }

    /**
     * Setter of all non XLIFF elements on alt-trans level.
     * @param nonXliffElements List of all non XLIFF elements on alt-trans level. 
     * @throws IllegalArgumentException Thrown if given list is null or contained 
     * sub-elements from XLIFF namespace. 
     */
    public void setNonXliffElements(List<Element> nonXliffElements) 
        throws IllegalArgumentException {
        Check.noNullValue(nonXliffElements, "nonXliffElements");
        // Elements in the XLIFF 1.2 namespace are refused here, so this list only ever holds
        // foreign elements. XLIFF children go in the typed fields.
        Check.noElementInNamespace(
            nonXliffElements, "urn:oasis:names:tc:xliff:document:1.2", "nonXliffElements");
        // Copied only after both checks pass, so a refused list leaves the current one in place.
        this.nonXliffElements = new ArrayList<Element>(nonXliffElements);
    }

    /**
     * attribute: match-quality, CDATA, optional
     * @return Matching quality of &lt;alt-trans&gt;
     */
    public String getMatchQuality() {
        return matchQuality;
    }

    /**
     * Setter for attribute match-quality, CDATA, optional.
     * @param matchQuality Matching quality of &lt;alt-trans&gt;
     */
    public void setMatchQuality(String matchQuality) {
        // Any string, including null, is stored as given.
        this.matchQuality = matchQuality;
    }

    /**
     * @return Name-id of tool, cross-linked with an entry in 
     * &lt;tool-id-map&gt;
     */
    public String getToolId() {
        return toolId;
    }

    /**
     * Setter for tool-id attribute.
     * @param toolId Name-id of tool, cross-linked with an entry in 
     * &lt;tool-id-map&gt;
     */
    public void setToolId(String toolId) {
        // Stored as given. It is not matched against tool-id-map entries here.
        this.toolId = toolId;
    }

    /**
     * @return Tool attribute.
     */
    public String getTool() {
        return tool;
    }

    /**
     * Optional.
     * @param tool Tool attribute.
     */
    public void setTool(String tool) {
        this.tool = tool;
    }

    /**
     * @return Crc for the content between the <alt-trans> and </alt-trans> tags. 
     * See {@link Nmtoken}.
     */
    public Nmtoken getCrc() {
        return crc;
    }

    /**
     * @param crc Crc for the content between the <alt-trans> and </alt-trans> 
     * tags. See {@link Nmtoken}.
     */
    public void setCrc(Nmtoken crc) {
        // Null clears the crc, which is also its initial value.
        this.crc = crc;
    }

    /**
     * @return Language code of the element content. Can be null.
     */
    public Lang getLang() {
        return lang;
    }

    /**
     * @param lang Language code of the element content. Optional.
     */
    public void setLang(Lang lang) {
        this.lang = lang;
    }

    /**
     * @return Origin attribute.
     */
    public String getOrigin() {
        return origin;
    }

    /**
     * Optional.
     * @param origin Origin attribute.
     */
    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * @return If defined/known, contains the data type of the content of 
     * the element. 
     */
    public Datatype getDatatype() {
        return datatype;
    }

    /**
     * @param datatype The data type of the element content. Optional.
     */
    public void setDatatype(Datatype datatype) {
        this.datatype = datatype;
    }

    /**
     * @return Whitespace handling.
     */
    public XMLSpace getXmlspace() {
        return xmlspace;
    }

    /**
     * @param xmlspace Whitespace handling. Must not be null.
     * @throws IllegalArgumentException Thrown if value null 
     *     is handled.
     */
    public void setXmlspace(XMLSpace xmlspace) throws IllegalArgumentException {
        // Null is refused. Pass XMLSpace.DEFAULT to return to the initial value.
        Check.notNull(xmlspace, "xmlspace");
        this.xmlspace = xmlspace;
    }

    /**
     * @return Timestamp
     */
    public String getTs() {
        return ts;
    }

    /**
     * Optional.
     * @param ts Timestamp
     */
    public void setTs(String ts) {
        // The timestamp is a plain string, and no format is enforced here.
        this.ts = ts;
    }

    /**
     * @return Indicate the resource type of the original data. 
     * {@link Restype}.
     */
    public Restype getRestype() {
        return restype;
    }

    /**
     * Optional.
     * Defines the resource type of the original data.
     * See {@link Restype}.
     * @param restype Indicate the resource type of the original data. {@link Restype}.
     */
    public void setRestype(Restype restype) {
        // Null is allowed and means no restype attribute.
        this.restype = restype;
    }

    /**
     * @return The name of the resource being translated.
     */
    public String getResname() {
        return resname;
    }

    /**
     * Optional.
     * @param resname The name of the resource being translated.
     */
    public void setResname(String resname) {
        this.resname = resname;
    }

    /**
     * @return Additional information to be applied to the original 
     * resource definition.
     */
    public String getExtradata() {
        return extradata;
    }

    /**
     * Optional.
     * @param extradata Additional information to be applied to the original 
     * resource definition.
     */
    public void setExtradata(String extradata) {
        this.extradata = extradata;
    }

    /**
     * @return If restype is other-than-listed, the value in this attribute 
     * supplies the data type information.
     */
    public String getExtype() {
        return extype;
    }

    /**
     * Optional. {@link Restype}.
     * @param extype If restype is other-than-listed, the value in this attribute 
     * supplies the data type information.
     */
    public void setExtype(String extype) {
        // Stored independently of restype. Nothing here ties the two values together.
        this.extype = extype;
    }

    /**
     * @return Optional reference to a context-specific help file. 
     */
    public Nmtoken getHelpId() {
        return helpId;
    }

    /**
     * Optional.
     * Reference to a context-specific help file supported by the 
     * translating tool.
     * @param helpId Optional reference to a context-specific help file. 
     * See {@link Nmtoken}.
     */
    public void setHelpId(Nmtoken helpId) {
        this.helpId = helpId;
    }
    
    /**
     * @return Optional.
     * Used to refer to another element in a hierarchy of menus, for use in 
     * building menu system maps or project design documents.
     * Values are set by implementing organization.
     */
    public String getMenu() {
        return menu;
    }

    /**
     * Optional.
     * @param menu Optional. Used to refer to another element in a hierarchy of 
     * menus, for use in building menu system maps or project design documents.
     * @see #getMenu()
     */
    public void setMenu(String menu) {
        this.menu = menu;
    }

    /**
     * @return An optional numeric value indicating the level of a menu element 
     * within the hierarchy. This value will usually be 1 greater than the value 
     * assigned to the src attribute of the parent element.
     */
    public String getMenuOption() {
        return menuOption;
    }

    /**
     * Optional.
     * @param menuOption An optional numeric value indicating the level of a menu 
     * element within the hierarchy. This value will usually be 1 greater than the 
     * value assigned to the src attribute of the parent element. Direct setter.
     * @see #getMenuOption()
     */
    public void setMenuOption(String menuOption) {
        // Kept as text, with no numeric check and no link to a parent level.
        this.menuOption = menuOption;
    }

    /**
     * @return Optional. Used to indicate the level of a menu item.
     */
    public String getMenuName() {
        return menuName;
    }

    /**
     * Optional.
     * @param menuName Optional. Used to indicate the level of a menu item.
     * @see #getMenuName
     */
    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    /**
     * @return Internal identification name/value pair, intended to identify 
     * the element which is associated with the alt-trans in the original 
     * document.
     */
    public Nmtoken getMid() {
        return mid;
    }

    /**
     * Setter.
     * @param mid Internal identification name/value pair, intended to identify 
     * the element which is associated with the alt-trans in the original 
     * document. See {@link Nmtoken}. Can be null.
     * @throws IllegalArgumentException No check on parameter.
     */
    public void setMid(Nmtoken mid) throws IllegalArgumentException {
        this.mid = mid;
    }

    /**
     * @return Coordinates are specified with x, y, width, and height, in pixels. 
     */
    public Coordinates getCoord() {
        return coord;
    }

    /**
     * Optional.
     * @param coord Coordinates are specified with x, y, width, and height, in pixels.
     * See {@link Coordinates}.
     * @see #getCoord
     */
    public void setCoord(Coordinates coord) {
        // Null is allowed and means no coord attribute.
        this.coord = coord;
    }

    /**
     * @return The font value replaces the information which usually lies 
     * within ceprop-font elements in .rc files. This element may be 
     * subject to translation.
     */
    public String getFont() {
        return font;
    }

    /**
     * Optional.
     * @param font The font value replaces the information which usually 
     * lies within ceprop-font elements in .rc files. This element may 
     * be subject to translation.
     * @see #getFont
     */
    public void setFont(String font) {
        this.font = font;
    }

    /**
     * @return Value holds information which corresponds to style sheet 
     * data. This information is likely to be subject to translation.
     */
    public String getCssStyle() {
        return cssStyle;
    }

    /**
     * Optional.
     * @param cssStyle Value holds information which corresponds to style sheet 
     * data. This information is likely to be subject to translation.
     * @see #getCssStyle
     */
    public void setCssStyle(String cssStyle) {
        this.cssStyle = cssStyle;
    }

    /**
     * @return Style refers to the dialog-style information associated with a 
     * dialog box. For precision, refer to the Windows DialogEx Resource documentation.
     */
    public Nmtoken getStyle() {
        return style;
    }

    /**
     * Optional.
     * @param style Style refers to the dialog-style information associated with a 
     * dialog box. For precision, refer to the Windows DialogEx Resource documentation.
     * @see #getStyle
     */
    public void setStyle(Nmtoken style) {
        this.style = style;
    }

    /**
     * @return exstyle refers to the extended dialog-style information 
     * associated with a dialog box. For precision, refer to the Windows 
     * DialogEx Resource documentation.
     */
    public Nmtoken getExstyle() {
        return exstyle;
    }

    /**
     * Optional.
     * @param exstyle exstyle refers to the extended dialog-style information 
     * associated with a dialog box. For precision, refer to the Windows DialogEx 
     * Resource documentation.
     * @see #getExstyle
     */
    public void setExstyle(Nmtoken exstyle) {
        this.exstyle = exstyle;
    }

    /**
     * @return Name of the most recent translation phase affecting this element.
     */
    public Nmtoken getPhaseName() {
        return phaseName;
    }

    /**
     * Optional.
     * @param phaseName Name of the most recent translation phase affecting this element.
     * @see #getPhaseName
     */
    public void setPhaseName(Nmtoken phaseName) {
        // A null value clears the phase name.
        this.phaseName = phaseName;
    }

    /**
     * @return attribute alttranstype. Default: proposal.
     * See {@link AltTransType}.
     */
    public AltTransType getAltTransType() {
        return altTransType;
    }

    /**
     * Must not be null.
     * @param altTransType attribute alttranstype
     * See {@link AltTransType}.
     * @throws IllegalArgumentException if null is set.
     */
    public void setAltTransType(AltTransType altTransType) 
        throws IllegalArgumentException {
        // Null is refused. Set a proposal value explicitly to restore the initial value.
        Check.notNull(altTransType, "altTransType");
        this.altTransType = altTransType;
    }

    /**
     * @return Attributes which are not XLIFF attributes.
     */
    public Map<QName, String> getNonXliffAttributes() {
        // Read-only view of the attribute map.
        return Collections.unmodifiableMap(nonXliffAttributes);
    }

    /**
     * @param nonXliffAttributes Attributes which are not XLIFF attributes.
     * @throws IllegalArgumentException Thrown if null is parameter. Or the argument 
     * contains qname in the XLIFF namespace.
     */
    public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes) 
        throws IllegalArgumentException {
        Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
        // Only the keys are checked; the values are not inspected.
        Check.noQNameInNamespace(nonXliffAttributes.keySet(), 
            "urn:oasis:names:tc:xliff:document:1.2", "nonXliffAttributes");
        this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
    }
}
