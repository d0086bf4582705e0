package com.sap.mlt.fileformats.xliff12.structural;

import com.sap.mlt.fileformats.xliff12.rfc4646.Lang;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * "source" element, see the XLIFF 1.2 specification.
 */
public final class Source {

    /**
     * Construct a source.
     * 
     * @param content the source content
     * @throws IllegalArgumentException if <b>content</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>content</b> contains <code>null</code>
     */
    public Source(List<ITextContent> content) throws IllegalArgumentException {
        setContent(content);
    }

    /**
     * Construct a source with a text (as opposed to tagged content).
     * 
     * @param content the source content
     * @throws IllegalArgumentException if <b>content</b> is <code>null</code>
     */
    public Source(String content) throws IllegalArgumentException {
        // The string becomes a single TextFragment; see setContent(String).
        setContent(content);
    }

    /**
     * Never null once constructed, because both constructors go through a setter that rejects
     * null.
     */
    private List<ITextContent> content;
    private Lang lang = null;
    private String ts = null;
    private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();

    /**
     * Get the source content (a "struct_trans_content" in the specification).
     * 
     * @return an unmodifiable view of the source content
     */
    public List<ITextContent> getContent() {
        return Collections.unmodifiableList(this.content);
    }

    /**
     * Set the source content (a "struct_trans_content" in the specification).
     * 
     * @param content the source content, a copy is made
     * @throws IllegalArgumentException if <b>content</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>content</b> contains <code>null</code>
     */
    public void setContent(List<ITextContent> content) throws IllegalArgumentException {
        Check.noNullValue(content, "content");
        // The copy keeps the caller's later edits out, so the no-null rule checked above stays
        // true for the stored list.
        this.content = new ArrayList<ITextContent>(content);
    }

    /**
     * Set the source content specified as a text (as opposed to tagged content).
     * 
     * @param content the source content
     * @throws IllegalArgumentException if <b>content</b> is <code>null</code>
     */
    public void setContent(String content) throws IllegalArgumentException {
        // Any non-null string, whatever its length, gives exactly one element. For example,
        // setContent("Hi") leaves a one-element list holding a TextFragment for "Hi".
        Check.notNull(content, "content");
        // A new list replaces the old one, so views from getContent taken earlier still show the
        // previous content.
        this.content = new ArrayList<ITextContent>();
        this.content.add(new TextFragment(content));
    }

    /*
     * <xliff_attributes>
     */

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
     * @throws IllegalArgumentException if <b>nonXliffAttributes</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>nonXliffAttributes</b> contains <code>null</code>
     * @throws IllegalArgumentException if <b>nonXliffAttributes</b> contains QName(s) whose namespace is that of the
     *             XLIFF elements
     */
    public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes) throws IllegalArgumentException {
        Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
        Check.noQNameInNamespace(nonXliffAttributes.keySet(), "urn:oasis:names:tc:xliff:document:1.2",
                "nonXliffAttributes");
        // As elsewhere, the null check runs first, then the namespace check, then a HashMap copy
        // that does not keep the caller's iteration order.
        this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
    }
}
