package com.sap.mlt.model.text.ext;

import com.sap.mlt.codepage.CodepageChecker;
import com.sap.mlt.codepage.CodepageException;
import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.MimeType;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.TextFactoryBase;
import com.sap.mlt.model.text.TextValidationException;

import java.text.MessageFormat;

import org.xml.sax.EntityResolver;

/**
 * Factory to create instances of the extended text classes. See {@link TextExt} for more
 * information about texts.
 * <p>
 * There is a create method in this class for short-texts, long-texts, special-texts, binary-texts,
 * mime-type XML texts and unchecked texts.
 * </p>
 * <p>
 * If codepage checks are enabled, a short-, long- or special-text cannot be created if it cannot
 * be converted from Unicode to the codepage of the passed language.
 * </p>
 *
 *@see com.sap.mlt.model.text.TextFactory
 *@see TextExt
 */
public final class TextFactoryExt extends TextFactoryBase implements Cloneable {
    /**
     * Returns an instance of the text-factory-interface.
     *
     *@return an instance of the text-factory-interface.
     */
    public static TextFactoryExt newInstance() {
        // Each call returns a separate factory, so settings such as codepage checks apply per
        // instance.
        return new TextFactoryExt();
    }

    /**
     * Constructor.
     */
    private TextFactoryExt() {
    }

    /**
     * Creates and returns an instance of a short-text (see {@link TextExt}).
     *
     *@param textType
     *            the text-type
     *@param language
     *            the language
     *@param text
     *            the text
     *@param maxLength
     *            the maximum character-length by which this text is restricted.
     *@return the created short-text.
     *@throws CodepageException
     *             if one of the characters cannot be translated into the codepage of the target
     *             language.
     *@throws IllegalArgumentException
     *             if textType is not a short-text-type or parameter maxLength is null.
     *@throws TextValidationException
     *             if text is null or empty, contains control codes or is longer than allowed.
     */
    public ShortTextExt createShortText(final TextTypeExt textType, final Language language, final String text,
            final MaxLength maxLength) throws CodepageException, IllegalArgumentException, TextValidationException {
        // The constructor validates first; the codepage check then sees the stored,
        // trailing-space-trimmed text.
        final ShortTextExt ret = new ShortTextExt(textType, language, text, maxLength);
        if (doesCodepageChecks()) {
            // On failure the created text is not returned and the CodepageException propagates.
            performCodepageCheck(ret, language);
        }
        return ret;
    }

    /**
     * Creates and returns an instance of a long-text (see {@link TextExt}).
     *
     *@param textType
     *            the text-type
     *@param language
     *            the language
     *@param text
     *            the text
     *@return the created long-text
     *@throws CodepageException
     *             if one of the characters cannot be translated into the codepage of the target
     *             language.
     *@throws IllegalArgumentException
     *             if textType is not a long-text-type
     *@throws TextValidationException
     *             if validation of passed text fails.
     */
    public LongTextExt createLongText(final TextTypeExt textType, final Language language, final String text)
            throws CodepageException, IllegalArgumentException, TextValidationException {
        // Line breaks are normalized to "\n" before the constructor validates, so the 16,380 limit
        // and the control-code scan apply to the normalized text.
        final LongTextExt ret = new LongTextExt(textType, language, StringUtils.normalizeLineBreaks(text, "\n"));
        if (doesCodepageChecks()) {
            performCodepageCheck(ret, language);
        }
        return ret;
    }

    /**
     * Creates and returns an instance of a special-text (see {@link TextExt}).<br>
     * THIS ONLY CREATES SPECIAL TEXT FOR SPECIFIED TEXT TYPES: ZFTX, ZS2Y
     *
     *@param textType
     *            the text-type (may only be a special-text type!)
     *@param language
     *            the language
     *@param textRepresentation
     *            representation for this text (validated by each text subclass)
     *@return the appropriate instance.
     *@throws CodepageException
     *             if one of the characters cannot be translated into the codepage of the target
     *             language.
     *@throws IllegalArgumentException
     *             if textType is not a special-text-type.
     *@throws TextValidationException
     *             if validation of passed text fails.
     */
    public SpecialTextExt createSpecialText(final TextTypeExt textType, final Language language,
            final String textRepresentation) throws CodepageException, IllegalArgumentException,
            TextValidationException {
        SpecialTextExt ret = null;
        // Checked here because the SpecialTextExt constructor does not test the category.
        if (!textType.isSpecialText()) {
            final String msg = MessageFormat.format("Text type ''{0}'' is not a special-text type.", textType);
            throw new IllegalArgumentException(msg);
        }
        // Only the keys ZFTX and ZS2Y have a subclass; another special type needs its own branch
        // or it ends in the RuntimeException below.
        if (textType.getKey().equals("ZFTX")) {
            ret = new ZFTXTextExt(textType, language, textRepresentation);
        } else if (textType.getKey().equals("ZS2Y")) {
            ret = new ZS2YTextExt(textType, language, textRepresentation);
        } else {
            // else add new clause! Special text types only!
            final String msg = MessageFormat.format(
                    "Internal error: A new text type ''{0}'' has been added, but "
                            + "the library has not been updated accordingly.", textType);
            throw new RuntimeException(msg);
        }
        if (doesCodepageChecks()) {
            // Whether the check actually runs is decided by the subclass's
            // codepageCheckRecommended, which SpecialTextExt leaves open.
            performCodepageCheck(ret, language);
        }
        return ret;
    }

    /**
     * Creates and returns an instance of a binary-text (see {@link TextExt}).
     *
     *@param textType
     *            the text-type (may only be a binary-text-type).
     *@param language
     *            the language
     *@param content
     *            its binary content
     *@return the appropriate instance.
     *@throws IllegalArgumentException
     *             if textType is not a binary-text-type.
     *@throws TextValidationException
     *             if validation of the passed content fails.
     */
    public BinaryTextExt createBinaryText(final TextTypeExt textType, final Language language, final byte[] content)
            throws IllegalArgumentException, TextValidationException {
        // Binary texts never get a codepage check, whatever this factory's setting.
        if (!textType.isBinaryText()) {
            final String msg = MessageFormat.format("Text type ''{0}'' is not a binary-text type.", textType);
            throw new IllegalArgumentException(msg);
        }
        // Only language and content are passed; the subclass chosen by the key supplies the text
        // type.
        if ("ZPPT".equals(textType.getKey())) {
            return new ZPPTTextExt(language, content);
        } else if ("ZPPX".equals(textType.getKey())) {
            return new ZPPXTextExt(language, content);
        } else if ("ZXFT".equals(textType.getKey())) {
            return new ZXFTTextExt(language, content);
        } else if ("ZXLS".equals(textType.getKey())) {
            return new ZXLSTextExt(language, content);
        } else if ("ZXLX".equals(textType.getKey())) {
            return new ZXLXTextExt(language, content);
        } else if ("ZRCF".equals(textType.getKey())) {
            return new ZRCFTextExt(language, content);
        } else {
            // AssertionError is thrown even with assertions disabled; it marks a binary type key
            // without a branch here.
            throw new AssertionError(
                    "Added a new binary text type, but forgot to implement its instantiation in the text factory");
        }
    }

    /**
     * Creates and returns an instance of a binary-text (see {@link TextExt}) from its string
     * representation.
     *
     *@param textType
     *            the text-type (may only be a binary-text-type).
     *@param language
     *            the language
     *@param contentStringRepresentation
     *            its binary content encoded as Base64-string
     *@return the appropriate instance.
     *@throws IllegalArgumentException
     *             if textType is not a binary-text-type.
     *@throws TextValidationException
     *             if the passed text cannot be decoded into the binary content.
     */
    public BinaryTextExt createBinaryText(final TextTypeExt textType, final Language language,
            final String contentStringRepresentation) throws IllegalArgumentException, TextValidationException {
        if (!textType.isBinaryText()) {
            final String msg = MessageFormat.format("Text type ''{0}'' is not a binary-text type.", textType);
            throw new IllegalArgumentException(msg);
        }
        // The same binary keys as from bytes are built; any other binary key reaches the
        // AssertionError.
        if ("ZPPT".equals(textType.getKey())) {
            return new ZPPTTextExt(language, contentStringRepresentation);
        } else if ("ZPPX".equals(textType.getKey())) {
            return new ZPPXTextExt(language, contentStringRepresentation);
        } else if ("ZXFT".equals(textType.getKey())) {
            return new ZXFTTextExt(language, contentStringRepresentation);
        } else if ("ZXLS".equals(textType.getKey())) {
            return new ZXLSTextExt(language, contentStringRepresentation);
        } else if ("ZXLX".equals(textType.getKey())) {
            return new ZXLXTextExt(language, contentStringRepresentation);
        } else if ("ZRCF".equals(textType.getKey())) {
            return new ZRCFTextExt(language, contentStringRepresentation);
        } else {
            throw new AssertionError(
                    "Added a new binary text type, but forgot to implement its instantiation in the text factory");
        }
    }

    /**
     * Creates an XML text of the given mime type, using this factory's XML entity resolver.
     */
    public ZXMLTextExt createMimeTypeXMLText(final MimeType mimeType, final Language language, final byte[] xmlContent)
            throws TextValidationException {
        // The resolver comes from the base factory, so the text uses whatever resolver this
        // factory is configured with.
        final EntityResolver resolver = getXMLEntityResolver();
        return new ZXMLTextExt(mimeType, language, xmlContent, resolver);
    }

    /**
     * Creates a text without any validation or codepage check.
     */
    public UncheckedTextExt createUncheckedText(final TextTypeExt textType, final Language language,
            final String text, final Integer maxwidth) {
        // No category, length, control-code or codepage check runs, whatever this factory's
        // settings.
        return new UncheckedTextExt(textType, language, text, maxwidth);
    }

    /**
     * Performs a codepage check of passed text, if recommended for it. Every line-break is replaced
     * with a whitespace and the result is checked against the codepage of the passed language.
     *
     *@param text
     *            the text to check
     *@param language
     *            the text's language (identifies target codepage)
     *@throws CodepageException
     *             if checked text not fulfills codepage-constraints.
     */
    private void performCodepageCheck(final TextExt text, final Language language) throws CodepageException {
        // Binary texts return false here, which keeps their null getText away from the checker.
        if (text.codepageCheckRecommended()) {
            // Line breaks are replaced with spaces first, so only the remaining characters decide
            // the outcome against the language's codepage.
            CodepageChecker.check(StringUtils.replaceLineBreaks(text.getText(), ' '), language);
        }
    }
}
