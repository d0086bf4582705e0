package com.sap.mlt.model.text;

import com.sap.mlt.codepage.CodepageChecker;
import com.sap.mlt.codepage.CodepageException;
import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.Language;

import java.text.MessageFormat;

/**
 * Builds validated texts and, when enabled, runs a codepage check on them. Codepage checks are on
 * by default.
 */
public final class TextFactory extends TextFactoryBase {

    /**
     * Creates a new text-factory.
     * 
     * @return The created factory.
     */
    public static TextFactory newInstance() {
        return new TextFactory();
    }

    /**
     * Instances are obtained only through newInstance().
     */
    private TextFactory() {}

    /**
     * Creates a new {@code ShortText} instance.<br>
     * <br>
     * Depending on the property of the factory, a simple codepage check will be
     * performed, see {@link #doesCodepageChecks} and
     * {@link #setDoCodepageChecks}.
     * 
     * @param textType
     *            The short-text type. Must not be {@code null}.
     * @param language
     *            The language of the text. Must not be {@code null}.
     * @param text
     *            The text of the field. The width of the of the text must not
     *            exceed the maximal number of characters allowed for the field
     *            in the translation tables or 255 if not restricted to a lower
     *            value. A text must not contain any non-space control-characters
     *            like linebreaks, tabulators, etc. Space-characters at the end
     *            of the text are automatically removed.
     * @param maxLength
     *            The maximum length for the short-text field that this text is
     *            associated with. The length must not be {@code null} and must
     *            not less then the length of the text parameter.
     * @return The created {@code ShortText} instance.
     * @throws CodepageException
     *             if a codepage check is performed and fails.
     * @throws IllegalArgumentException
     *             if an illegal value is passed as a parameter, for example,
     *             one of the parameters is {@code null}.
     * @throws TextValidationException
     *             if the passed text is too long or too short, or contains
     *             control codes.
     * @see #doesCodepageChecks
     * @see #setDoCodepageChecks
     */
    public ShortText createShortText(TextType textType,
            Language language,
            String text,
            MaxLength maxLength)
                throws CodepageException, IllegalArgumentException, TextValidationException {
        // Validation in the constructor happens first, so validation errors take precedence over
        // codepage errors.
        ShortText ret = new ShortText(textType, language, text, maxLength);
        if (doesCodepageChecks()) {
            performCodepageCheck(ret, language);
        }
        return ret;
    }

    /**
     * Creates a new {@code LongText} instance.<br>
     * <br>
     * Depending on the property of the factory, a simple codepage check will be
     * performed, see {@link #doesCodepageChecks} and
     * {@link #setDoCodepageChecks}.
     * 
     * @param textType
     *            The long-text type. Must not be {@code null}.
     * @param language
     *            The language of the text. Must not be {@code null}.
     * @param text
     *            The text of the field. Line-breaks are normalized to
     *            {@code \n}. The text must not exceed 16,380 characters.
     *            Space-characters at the end of the text are automatically
     *            removed.
     * @return The created {@code LongText} instance.
     * @throws CodepageException
     *             if a codepage check is performed and fails.
     * @throws IllegalArgumentException
     *             if an illegal value is passed as a parameter, for example,
     *             one of the parameters is {@code null}.
     * @throws TextValidationException
     *             if the passed text is too long or too short.
     * @see #doesCodepageChecks
     * @see #setDoCodepageChecks
     */
    public LongText createLongText(TextType textType,
            Language language,
            String text) throws CodepageException, IllegalArgumentException, TextValidationException {
        // Line breaks are normalized before the constructor runs. The 16,380-character limit and
        // the control-character check therefore apply to the normalized text.
        LongText ret = new LongText(
                textType, language, StringUtils.normalizeLineBreaks(text, "\n"));
        if (doesCodepageChecks()) {
            performCodepageCheck(ret, language);
        }
        return ret;
    }

    /**
     * Creates a new {@code SpecialText} instance from a string
     * representation.<br>
     * <br>
     * Depending on the property of the factory, a simple codepage check will be
     * performed, see {@link #doesCodepageChecks} and
     * {@link #setDoCodepageChecks}.<br>
     * <br>
     * Currently, the special-text types ZFTX and ZS2Y are supported.
     * 
     * @param textType
     *            The type of the text. Must not be {@code null} and must be
     *            special-text.
     * @param language
     *            The language of the text. Must not be {@code null}.
     * @param textRepresentation
     *            The string representation of the special text.
     * @return The created (derived) {@code SpecialText} instance.
     * @throws CodepageException
     *             if a codepage check is performed and fails.
     * @throws IllegalArgumentException
     *             if an illegal value is passed as a parameter, for example,
     *             one of the parameters is {@code null}.
     * @throws TextValidationException
     *             if the passed text is not formatted correctly according to
     *             its text type.
     * @see #doesCodepageChecks
     * @see #setDoCodepageChecks
     */
    public SpecialText createSpecialText(TextType textType,
            Language language,
            String textRepresentation)
                throws CodepageException, IllegalArgumentException, TextValidationException {
        SpecialText ret = null;
        // A special-text type that is not listed below passes this check but fails further down.
        if (!textType.isSpecialText()) {
            String msg = MessageFormat.format(
                    "Text type ''{0}'' is not a special-text type.", textType);
            throw new IllegalArgumentException(msg);
        }
        // Dispatch is by type key. Only ZFTX and ZS2Y are handled. Any other special type is
        // treated as an inconsistency in the library and raises RuntimeException rather than
        // IllegalArgumentException.
        if (textType.getKey().equals("ZFTX")) {
            ret = new ZFTXText(textType, language, textRepresentation);
        } else if (textType.getKey().equals("ZS2Y")) {
            ret = new ZS2YText(textType, language, textRepresentation);
        } else {
            String msg = MessageFormat.format(
                    "Internal error: A new text type ''{0}'' has been added, but the library " +
                    "has not been updated accordingly.", textType);
            throw new RuntimeException(msg);
        }
        // Whether the check really runs also depends on the codepageCheckRecommended() of the
        // concrete special text.
        if (doesCodepageChecks()) {
            performCodepageCheck(ret, language);
        }
        return ret;
    }

    /**
     * Creates a new {@code SpecialText} instance from an already encoded binary
     * representation.<br>
     * <br>
     * Depending on the property of the factory, a simple codepage check will be
     * performed, see {@link #doesCodepageChecks} and
     * {@link #setDoCodepageChecks}.<br>
     * <br>
     * Currently, the special-text types ZFTX and ZS2Y are supported.
     * 
     * @param textType
     *            The type of the text. Must not be {@code null} and must be
     *            special-text.
     * @param language
     *            The language of the text. Must not be {@code null}.
     * @param binaryRepresentation
     *            The binary representation of the special text.
     * @return The created (derived) {@code SpecialText} instance.
     * @throws CodepageException
     *             if a codepage check is performed and fails.
     * @throws IllegalArgumentException
     *             if an illegal value is passed as a parameter, for example,
     *             one of the parameters is {@code null}.
     * @throws TextValidationException
     *             if the passed text is not formatted correctly according to
     *             its text type.
     * @see #doesCodepageChecks
     * @see #setDoCodepageChecks
     */
    public SpecialText createSpecialText(TextType textType,
            Language language,
            byte[] binaryRepresentation)
                throws CodepageException, IllegalArgumentException, TextValidationException {
        SpecialText ret = null;
        if (!textType.isSpecialText()) {
            String msg = MessageFormat.format(
                    "Text type ''{0}'' is not a special-text type.", textType);
            throw new IllegalArgumentException(msg);
        }
        // The same dispatch as the string-based overload. Both must list the same keys.
        if (textType.getKey().equals("ZFTX")) {
            ret = new ZFTXText(textType, language, binaryRepresentation);
        } else if (textType.getKey().equals("ZS2Y")) {
            ret = new ZS2YText(textType, language, binaryRepresentation);
        } else {
            String msg = MessageFormat.format(
                    "Internal error: A new text type ''{0}'' has been added, but the library " +
                    "has not been updated accordingly.", textType);
            throw new RuntimeException(msg);
        }
        if (doesCodepageChecks()) {
            performCodepageCheck(ret, language);
        }
        return ret;
    }

    /**
     * Creates an unchecked text. No codepage check is performed.<br>
     * <br>
     * Use this method only if there is a real need for it.
     * 
     * @param textType
     *            The type of the text.
     * @param language
     *            The language of the text.
     * @param text
     *            The text of the field.
     * @param maxLength
     *            The maximum length of the field.
     * @return The created {@code UncheckedText} instance.
     */
    public UncheckedText createUncheckedText(TextType textType,
            Language language,
            String text,
            Integer maxLength) {
        // No validation or codepage check is performed here, whatever doesCodepageChecks()
        // returns.
        return new UncheckedText(textType, language, text, maxLength);
    }

    /**
     * Performs a codepage check and throws an exception, if the text's content
     * is not anticipated to be codepage compatible with a translation export
     * for the passed language.
     * 
     * @param text
     *            the text whose content shall be tested.
     * @param language
     *            the language in which codepage compatibility shall be tested.
     * @throws CodepageException
     *             if a non-codepage supported character was found.
     */
    private void performCodepageCheck(Text text, Language language)
            throws CodepageException {
        // ShortText and LongText always recommend the check.
        if (text.codepageCheckRecommended()) {
            // Line breaks are replaced by spaces before checking, so the breaks in long texts are
            // checked as spaces.
            CodepageChecker.check(StringUtils.replaceLineBreaks(text.getText(), ' '), language);
        }
    }
}
