package com.sap.mlt.model.text.ext;

import com.sap.mlt.model.Language;

/**
 * Text without any S2X validation.
 */
public class UncheckedTextExt extends TextExt {

    /**
     * Never null; the constructor rejects null.
     */
    private String text;

    private Integer maxwidth;


    /**
     * Creates a new instance.
     *
     * @param textType the text type.
     * @param language the language of the text. May be <code>null</code>.
     * @param text the text.
     */
    public UncheckedTextExt(TextTypeExt textType, Language language, String text) {
        this(textType, language, text, null);
    }


    /**
     * Creates a new instance. The CDATA flag is ignored; the text type decides.
     *
     * @param textType the text type.
     * @param language the language of the text. May be <code>null</code>.
     * @param text the text.
     * @param encapsulateInCDATASection ignored.
     */
    public UncheckedTextExt(TextTypeExt textType, Language language, String text, boolean encapsulateInCDATASection) {
        // The flag is dropped, so CDATA use follows the text type alone.
        this(textType, language, text, null);
    }


    /**
     * Creates a new instance.
     *
     * @param textType the text type.
     * @param language the language of the text. May be <code>null</code>.
     * @param text the text.
     * @param maxwidth the maximum text width in characters, or <code>null</code>.
     */
    public UncheckedTextExt(TextTypeExt textType, Language language, String text, Integer maxwidth) {
        super(textType, language);
        // This check runs only after the superclass constructor, because Java requires the super
        // call first.
        if (text==null)
            throw new IllegalArgumentException("Parameter 'text' must not be null.");
        this.text = text;
        this.maxwidth = maxwidth;
    }


    /**
     * @see com.sap.mlt.model.text.ext.TextExt#codepageCheckRecommended()
     */
    public boolean codepageCheckRecommended() {
        // Unchecked text is not subject to a codepage check.
        return false;
    }


    /**
     * @see com.sap.mlt.model.text.ext.TextExt#encapsulateInCDATASection()
     */
    public boolean encapsulateInCDATASection() {
        return getTextType().encapsulateInCDATASection();
    }


    /**
     * @see com.sap.mlt.model.text.ext.TextExt#encodeAsText()
     */
    public String encodeAsText() {
        return text;
    }


    /**
     * Returns the text.
     *
     * @return the text.
     */
    public String getText() {
        return text;
    }


    /**
     * Returns the maximum text width in characters.
     *
     * @return the maximum text width, or <code>null</code>.
     */
    public Integer getMaxWidth() {
        return maxwidth;
    }


    /**
     * @see com.sap.mlt.model.text.ext.TextExt#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // The cast assumes super.equals returned true only for another UncheckedTextExt.
        UncheckedTextExt ut = (UncheckedTextExt) obj;
        if (!text.equals(ut.text)) {
            return false;
        }
        // A null width equals only another null width.
        if (maxwidth==null) {
            if (ut.maxwidth!=null)
                return false;
        } else {
            if (!maxwidth.equals(ut.maxwidth)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @see com.sap.mlt.model.text.ext.TextExt#hashCode()
     */
    public int hashCode() {
        int hashcode = super.hashCode() ^ text.hashCode();

        // A null width adds nothing to the hash. That matches equals treating two nulls as equal.
        if (maxwidth!=null) {
            hashcode ^= maxwidth.hashCode();
        }
        return hashcode;
    }
}
