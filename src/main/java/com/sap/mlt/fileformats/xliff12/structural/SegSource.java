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
 * "seg-source" element, see the XLIFF 1.2 specification.
 */
public final class SegSource {

    /**
     * Construct a seg-source.
     * 
     * @param content the source content
     */
    public SegSource(List<ITextContent> content) {
        // Field initialisers run before this body even though they are declared below it, so
        // nonXliffAttributes is already set. A null list or a null element throws
        // IllegalArgumentException from setContent.
        setContent(content);
    }

    private List<ITextContent> content;
    private Lang lang = null;
    private String ts = null;
    private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();

    /**
     * Get the source content.
     * 
     * @return the source content
     */
    public List<ITextContent> getContent() {
        return Collections.unmodifiableList(this.content);
    }

    /**
     * Set the source content.
     * 
     * @param content the source content
     * @throws IllegalArgumentException if <b>content</b> is <code>null</code>
     * @throws IllegalArgumentException if <b>content</b> contains <code>null</code>
     */
    public void setContent(List<ITextContent> content) throws IllegalArgumentException {
        Check.noNullValue(content, "content");
        this.content = new ArrayList<ITextContent>(content);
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
        // Both checks run before assignment, so a rejected map leaves the previous attributes
        // unchanged. The copy drops any iteration order of the argument.
        this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
    }
}
