package com.sap.mlt.fileformats.xliff12.structural;

import com.sap.mlt.fileformats.xliff12.attributes.Coordinates;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.attributes.Restype;
import com.sap.mlt.fileformats.xliff12.attributes.State;
import com.sap.mlt.fileformats.xliff12.attributes.StateQualifier;
import com.sap.mlt.fileformats.xliff12.rfc4646.Lang;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * "target" element, see the XLIFF 1.2 specification.
 */
public final class Target {

    /**
     * Construct a target.
     * 
     * @param content the target content
     * @throws IllegalArgumentException if <b>content</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>content</b> contains <code>null</code>
     */
    public Target(List<ITextContent> content) throws IllegalArgumentException {
        // Content is required. A target cannot be built without a list that passes the null
        // checks, so getContent never wraps null.
        setContent(content);
    }

    private List<ITextContent> content;
    /**
     * The reference-typed attributes start as null, meaning absent. Their setters store any value,
     * so passing null removes an attribute.
     */
    private State state = null;
    private StateQualifier stateQualifier = null;
    private Nmtoken phaseName = null;
    private Lang lang = null;
    private String ts = null;
    private Restype restype = null;
    private String resname = null;
    private Coordinates coord = null;
    private String font = null;
    private String cssStyle = null;
    private Nmtoken style = null;
    private Nmtoken exstyle = null;
    /**
     * A primitive defaulting to true. An unset equiv-trans reads as true and cannot be told apart
     * from one set explicitly.
     */
    private boolean equivTrans = true;
    private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();

    /**
     * Get the target content (a "struct_trans_content" in the specification).
     * 
     * @return an unmodifiable view of the target content
     */
    public List<ITextContent> getContent() {
        // The view follows the stored list until setContent replaces it. Views taken earlier then
        // keep showing the old list.
        return Collections.unmodifiableList(this.content);
    }

    /**
     * Set the target content (a "struct_trans_content" in the specification).
     * 
     * @param content the target content, a copy is made
     * @throws IllegalArgumentException if <b>content</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>content</b> contains <code>null</code>
     */
    public void setContent(List<ITextContent> content) throws IllegalArgumentException {
        // Checked before assignment, so a rejected list leaves the previous content in place.
        Check.noNullValue(content, "content");
        // The copy keeps later edits by the caller out of the stored content.
        this.content = new ArrayList<ITextContent>(content);
    }

    /*
     * <xliff_attributes>
     */

    /** Get the state (optional). */
    public State getState() {
        return this.state;
    }

    /** Set the state (optional). */
    public void setState(State state) {
        this.state = state;
    }

    /** Get the state-qualifier (optional). */
    public StateQualifier getStateQualifier() {
        return this.stateQualifier;
    }

    /** Set the state-qualifier (optional). */
    public void setStateQualifier(StateQualifier stateQualifier) {
        this.stateQualifier = stateQualifier;
    }

    /** Get the phase-name (optional). */
    public Nmtoken getPhaseName() {
        return this.phaseName;
    }

    /** Set the phase-name (optional). */
    public void setPhaseName(Nmtoken phaseName) {
        this.phaseName = phaseName;
    }

    /** Get the xml:lang (optional). */
    public Lang getLang() {
        return this.lang;
    }

    /** Set the xml:lang (optional). */
    public void setLang(Lang lang) {
        this.lang = lang;
    }

    /** Get the ts (optional). */
    public String getTs() {
        return this.ts;
    }

    /** Set the ts (optional). */
    public void setTs(String ts) {
        this.ts = ts;
    }

    /** Get the restype (optional). */
    public Restype getRestype() {
        return this.restype;
    }

    /** Set the restype (optional). */
    public void setRestype(Restype restype) {
        this.restype = restype;
    }

    /** Get the resname (optional). */
    public String getResname() {
        return this.resname;
    }

    /** Set the resname (optional). */
    public void setResname(String resname) {
        this.resname = resname;
    }

    /** Get the coord (optional). */
    public Coordinates getCoord() {
        return this.coord;
    }

    /** Set the coord (optional). */
    public void setCoord(Coordinates coord) {
        this.coord = coord;
    }

    /** Get the font (optional). */
    public String getFont() {
        return this.font;
    }

    /** Set the font (optional). */
    public void setFont(String font) {
        this.font = font;
    }

    /** Get the css-style (optional). */
    public String getCssStyle() {
        return this.cssStyle;
    }

    /** Set the css-style (optional). */
    public void setCssStyle(String cssStyle) {
        this.cssStyle = cssStyle;
    }

    /** Get the style (optional). */
    public Nmtoken getStyle() {
        return this.style;
    }

    /** Set the style (optional). */
    public void setStyle(Nmtoken style) {
        this.style = style;
    }

    /** Get the exstyle (optional). */
    public Nmtoken getExstyle() {
        return this.exstyle;
    }

    /** Set the exstyle (optional). */
    public void setExstyle(Nmtoken exstyle) {
        this.exstyle = exstyle;
    }

    /** Get the equiv-trans (optional). */
    public boolean isEquivTrans() {
        return this.equivTrans;
    }

    /** Set the equiv-trans (optional). */
    public void setEquivTrans(boolean equivTrans) {
        this.equivTrans = equivTrans;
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
        // Read-only. Writes must go through setNonXliffAttributes, which replaces the whole map.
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
        // Must precede the next line, which calls keySet() and would throw NullPointerException on
        // a null map.
        Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
        // Keys in the XLIFF 1.2 namespace are refused, so XLIFF attributes stay in the typed
        // fields above.
        Check.noQNameInNamespace(nonXliffAttributes.keySet(), "urn:oasis:names:tc:xliff:document:1.2",
                "nonXliffAttributes");
        // The HashMap copy detaches the stored map from the argument and does not keep its
        // iteration order.
        this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
    }
}
