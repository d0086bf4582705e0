package com.sap.mlt.model.text.ext;

import com.sap.mlt.codepage.CodepageException;
import com.sap.mlt.internal.util.Check;
import com.sap.mlt.model.DeveloperComment;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.text.ShortText;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextCategory;
import com.sap.mlt.model.text.TextValidationException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for extended text model classes representing a text in MLT.
 * <p>
 * A text is defined by its text type and its language. This class represents such texts as they
 * are internally stored in MLT and provides additional functionality compared to {@link Text} of
 * the model package, e.g. text- and binary-attributes and an optional developer-comment.
 * </p>
 *
 *@see com.sap.mlt.model.text.Text
 */

public abstract class TextExt {
    /**
     * Text type.
     */
    private TextTypeExt textType;

    /**
     * Language.
     */
    private Language language;

    /**
     * Constructor.
     *
     *@param textType
     *            the text type
     *@param language
     *            the language
     *@throws IllegalArgumentException
     *             in case of wrong or missing parameters
     */
    TextExt(final TextTypeExt textType, final Language language) throws IllegalArgumentException {
        // Non-null textType and language let equals and hashCode dereference them without checks.
        Check.notNull(textType, "textType");
        Check.notNull(language, "language");
        this.textType = textType;
        this.language = language;
    }

    /**
     * Text attributes (may be empty) containing additional textual data.
     */
    private Map<String, String> textAttributes = new HashMap<String, String>();

    /**
     * Binary attributes (may be empty) containing additional binary data.
     */
    private Map<String, byte[]> binaryAttributes = new HashMap<String, byte[]>();

    /**
     * The (optional) developer-comment.
     */
    private DeveloperComment developerComment;

    /**
     * Returns the text-type of this text.
     *
     *@return the text-type of this text.
     */
    public TextTypeExt getTextType() {
        return this.textType;
    }

    /**
     * Returns the language of this text.
     *
     *@return the language of this text.
     */
    public Language getLanguage() {
        return this.language;
    }

    /**
     * Returns the string-representation for the content of this text. Note that for binary texts
     * this returns null; there the encodeAsText method returns the content as Base64-encoded text.
     *
     *@return the string-representation for the content of this text.
     */
    public abstract String getText();

    /**
     * Returns a string-representation for the content of this text. For short and long texts, as
     * well as for special texts, this returns the same text as getText() does, for binary texts a
     * Base64-string is returned.
     *
     *@return the string representation for the content of this text.
     */
    public abstract String encodeAsText();

    /**
     * Determines if a codepage check is recommended for this text.
     *
     *@return true if this text shall be checked for codepage-compatibility.
     */
    public abstract boolean codepageCheckRecommended();

    /**
     * Indicates if the text is to be surrounded with a CDATA-section.
     *
     *@return true if a surrounding CDATA-section is to be used, false otherwise.
     */
    public abstract boolean encapsulateInCDATASection();

    /**
     * Returns the text-attributes that contain additional textual data.
     *
     *@return the text-attributes that contain additional textual data (an empty map if there are
     *         no attributes).
     */
    public Map<String, String> getTextAttributes() {
        // The view follows later puts and removes on the current map, but after setTextAttributes
        // replaces the map an earlier view still shows the old one.
        return Collections.unmodifiableMap(this.textAttributes);
    }

    /**
     * Sets the text-attributes that contain additional textual data. The current attributes (if any
     * exist) are discarded and replaced by the passed arguments.
     *
     *@param textAttributes
     *            the new text-attributes
     *@throws IllegalArgumentException
     *             if given map is null, contains an empty key or a null value
     */
    public void setTextAttributes(final Map<String, String> textAttributes) {
        Check.noNullValue(textAttributes, "textAttributes");
        Check.noEmptyKey(textAttributes, "textAttributes");
        // Copying means later changes to the caller's map do not reach this text.
        this.textAttributes = new HashMap<String, String>(textAttributes);
    }

    /**
     * Adds a text-attribute that stores additional textual data. If an attribute with same key
     * exists, its value will be replaced.
     *
     *@param key
     *            the key to identify this attribute
     *@param value
     *            the attribute value
     *@throws IllegalArgumentException
     *             if key is null or empty or if value is null
     */
    public void setTextAttribute(final String key, final String value) {
        Check.notEmpty(key, "key");
        Check.notNull(value, "value");
        this.textAttributes.put(key, value);
    }

    /**
     * Removes a text-attribute that existed before. If such a text-attribute with the requested key
     * does not exist, nothing happens.
     *
     *@param key
     *            the key to identify the text-attribute
     *@throws IllegalArgumentException
     *             if key is null
     */
    public void removeTextAttribute(final String key) {
        // Unlike the setters, an empty key is accepted; removing a missing key changes nothing.
        Check.notNull(key, "key");
        this.textAttributes.remove(key);
    }

    /**
     * Removes all text-attributes if there are any.
     */
    public void clearTextAttributes() {
        this.textAttributes.clear();
    }

    /**
     * Returns the binary-attributes that contain additional binary data.
     *
     *@return the binary-attributes that contain additional binary data (an empty map if there are
     *         no attributes).
     */
    public Map<String, byte[]> getBinaryAttributes() {
        // Same view rules as getTextAttributes.
        return Collections.unmodifiableMap(this.binaryAttributes);
    }

    /**
     * Sets the binary-attributes that contain additional binary data. The current attributes (if
     * any exist) are discarded and replaced by the passed arguments.
     *
     *@param binaryAttributes
     *            the new binary-attributes
     *@throws IllegalArgumentException
     *             if given map is null, contains an empty key or a null value
     */
    public void setBinaryAttributes(final Map<String, byte[]> binaryAttributes) {
        Check.noNullValue(binaryAttributes, "binaryAttributes");
        Check.noEmptyKey(binaryAttributes, "binaryAttributes");
        // Only the map is copied; the byte arrays themselves are shared with the caller.
        this.binaryAttributes = new HashMap<String, byte[]>(binaryAttributes);
    }

    /**
     * Adds a binary-attribute that stores additional binary data. If an attribute with same key
     * exists, its value will be replaced.
     *
     *@param key
     *            the key to identify this attribute
     *@param value
     *            the attribute value
     *@throws IllegalArgumentException
     *             if key is null or empty or if value is null
     */
    public void setBinaryAttribute(final String key, final byte[] value) {
        Check.notEmpty(key, "key");
        Check.notNull(value, "value");
        this.binaryAttributes.put(key, value);
    }

    /**
     * Removes a binary-attribute that existed before. If such a binary-attribute with the requested
     * key does not exist, nothing happens.
     *
     *@param key
     *            the key to identify the binary-attribute
     *@throws IllegalArgumentException
     *             if key is null
     */
    public void removeBinaryAttribute(final String key) {
        Check.notNull(key, "key");
        this.binaryAttributes.remove(key);
    }

    /**
     * Removes all binary-attributes if there are any.
     */
    public void clearBinaryAttributes() {
        this.binaryAttributes.clear();
    }

    /**
     * Two objects of this class are considered to be equal if they are of the same class and have
     * the same text type and language.
     *
     *@param obj
     *            the object to compare to
     *@return true if both objects are considered to be equal.
     */
    @Override
    public boolean equals(final Object obj) {
        // getClass, not instanceof, so instances of different subclasses are never equal; the
        // casts in subclass equals rely on this.
        if (obj == null || !getClass().equals(obj.getClass())) {
            return false;
        } else {
            final TextExt text = (TextExt) obj;
            // Attributes and the developer comment take no part in equality or hashing.
            return this.textType.equals(text.textType) && this.language.equals(text.language);
        }
    }

    @Override
    public int hashCode() {
        // Subclasses XOR their own field hashes onto this value.
        return this.textType.hashCode() ^ this.language.hashCode();
    }

    /**
     * Returns a string representation for this object. This is the same as getText() returns.
     *
     *@return the string representation for the content of this text.
     */
    @Override
    public String toString() {
        // Returns null wherever getText does; BinaryTextExt overrides this.
        return getText();
    }

    /**
     * One factory is shared by all fromText calls; the static block below turns its codepage
     * checks off, so converted texts are not checked against the language's codepage.
     */
    private static TextFactoryExt TEXTFACTORY = TextFactoryExt.newInstance();

    static {
        TEXTFACTORY.setDoCodepageChecks(false);
    }

    /**
     * Converts a model text into an extended text without codepage checks.
     *
     *@param text the text to convert
     *@return the converted text
     */
    static public TextExt fromText(Text text) {
        // The extended type is looked up by the model type's key.
        final TextTypeExt type = TextTypeExt.getTextType(text.getTextType().getKey());
        final TextCategory cat = type.getTextCategory();
        final Language language = text.getLanguage();
        final String s = text.getText();

        try {
            // Create text according to its category
            TextExt ret;
            switch (cat) {
            case SHORT_TEXT:
                // A SHORT_TEXT category is taken to mean the model text is a ShortText; otherwise
                // the cast throws ClassCastException.
                ret = TEXTFACTORY.createShortText(type, language, s, ((ShortText) text).getMaxLength());
                break;
            case LONG_TEXT:
                // The factory normalizes line breaks first, so the converted long-text can differ
                // from the model text.
                ret = TEXTFACTORY.createLongText(type, language, s);
                break;
            case SPECIAL_TEXT:
                ret = TEXTFACTORY.createSpecialText(type, language, s);
                break;
            default:
                // Any category without a branch above ends here.
                throw new AssertionError("Unknown text category");
            }
            return ret;
        } catch (IllegalArgumentException e) {
            // All failures, including the unchecked IllegalArgumentException, leave as one
            // RuntimeException with the cause kept, since fromText declares no checked exceptions.
            throw new RuntimeException("Text conversion failed", e);
        } catch (CodepageException e) {
            throw new RuntimeException("Text conversion failed", e);
        } catch (TextValidationException e) {
            throw new RuntimeException("Text conversion failed", e);
        }
    }

    /**
     * Returns the (optional) developer-comment of this text.
     *
     *@return the (optional) developer-comment of this text.
     */
    public DeveloperComment getDeveloperComment() {
        return developerComment;
    }

    /**
     * Sets the (optional) developer-comment of this text.
     *
     *@param devComment the (optional) developer-comment of this text.
     */
    public void setDeveloperComment(DeveloperComment devComment) {
        developerComment = devComment;
    }
}
