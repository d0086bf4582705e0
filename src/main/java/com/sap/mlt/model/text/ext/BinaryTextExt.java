package com.sap.mlt.model.text.ext;

import com.sap.mlt.internal.util.Base64;
import com.sap.mlt.internal.util.Base64Exception;
import com.sap.mlt.internal.util.Check;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.text.TextValidationException;

import java.util.Arrays;

/**
 * Base class for extended text model classes describing every text in MLT that contains binary
 * data.
 * <p>
 * Binary content of texts means MLT stores an arbitrary byte-sequence that is handled as binary
 * content, e.g. PowerPoint or Excel files. In contrast to non-binary text that has an encoding,
 * binary texts are handled as plain byte-sequences. Their textual representation is a
 * Base64-string.
 */
public abstract class BinaryTextExt extends TextExt {
    /**
     * The content of this binary text.
     */
    private byte[] content;

    /**
     * Constructor as super call.
     *
     *@param textType
     *            the text type of the text
     *@param language
     *            the language of the text
     *@param content
     *            the byte-content of the text
     */
    protected BinaryTextExt(final TextTypeExt textType, final Language language, final byte[] content) {
        // Binary texts have no encoding, so only text type and language are checked in the base
        // class; content is checked for null here.
        super(textType, language);
        Check.notNull(content, "content");
        this.content = content;
    }

    /**
     * Constructor as super call.
     *
     *@param textType
     *            the text type of the text
     *@param language
     *            the language of the text
     *@param contentStringRepresentation
     *            the string-representation of the binary content
     *@throws TextValidationException
     *             if contentStringRepresentation is invalid.
     */
    protected BinaryTextExt(final TextTypeExt textType, final Language language, final String contentStringRepresentation)
            throws TextValidationException {
        super(textType, language);
        Check.notNull(contentStringRepresentation, "contentStringRepresentation");
        // decodeFromTextRepresentation is overridable and runs here before any subclass field is
        // initialized, so an override must not rely on subclass state.
        this.content = decodeFromTextRepresentation(contentStringRepresentation);
    }

    @Override
    public boolean codepageCheckRecommended() {
        // Binary content has no Unicode string and getText returns null, so a codepage check would
        // have nothing to check.
        return false;
    }

    @Override
    public boolean encapsulateInCDATASection() {
        return false;
    }

    @Override
    public String encodeAsText() {
        // Base64 is the only textual form of the content; the String constructor reads it back
        // through decodeFromTextRepresentation.
        return Base64.encode(content);
    }

    /**
     * Decode from textual representation.
     *
     *@param textRepresentation
     *            the textual representation to decode
     *@return the decoded binary content
     *@throws TextValidationException
     *             if the text cannot be decoded
     */
    protected byte[] decodeFromTextRepresentation(final String textRepresentation) throws TextValidationException {
        try {
            return Base64.decode(textRepresentation);
        } catch (Base64Exception e) {
            // The checked Base64Exception is rewrapped so callers handle the one validation
            // exception the constructors declare.
            throw new TextValidationException("Could not decode text representation", e);
        }
    }

    /**
     * This always returns null because binary content cannot be represented by a string
     * containing readable characters.
     */
    @Override
    public String getText() {
        return null;
    }

    /**
     * Returns a copy of the byte-content.
     *
     *@return the byte-content.
     */
    public byte[] getContent() {
        // The clone keeps the internal array from being changed through the returned reference.
        return content.clone();
    }

    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // objects have same type, see super class
        final BinaryTextExt other = (BinaryTextExt) obj;
        // Arrays.equals compares byte contents; comparing the arrays directly would only test
        // identity.
        return Arrays.equals(content, other.content);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode matches Arrays.equals, so equal contents give equal hash codes.
        return super.hashCode() ^ Arrays.hashCode(content);
    }

    @Override
    public String toString() {
        // no string representation possible for binary content
        return "[Binary object, conversion not possible]";
    }
}
