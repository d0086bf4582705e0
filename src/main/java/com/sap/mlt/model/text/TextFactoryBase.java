package com.sap.mlt.model.text;

import com.sap.mlt.internal.util.StringUtils;

import org.xml.sax.EntityResolver;

/**
 * This abstract base class for the two factories for text-instances contains
 * the settings that are used by both of them.
 */
public abstract class TextFactoryBase implements Cloneable {

    /**
     * Specifies whether codepage checks are performed for the created texts.
     */
    private boolean doCodepageChecks = true;

    /**
     * This is the mutex for accessing the entity-resolver.
     */
    private Object entityResolverMutex = new Object();

    /**
     * The entity-resolver. Access is synchronized on
     * {@code entityResolverMutex}.
     */
    private EntityResolver entityResolver = null;

    /**
     * Tells whether a codepage check is to be performed for the text that is
     * created with this factory.
     * 
     * @return <code>true</code> if a codepage check is performed.
     * @see #setDoCodepageChecks
     */
    public boolean doesCodepageChecks() {
        return doCodepageChecks;
    }

    /**
     * Tells whether a codepage check is to be performed for the text that is
     * created with this factory. This property is copied to clones of the
     * factory. The default value is <code>true</code>.
     * 
     * @param doCodepageChecks
     *            if a codepage check is performed.
     */
    public void setDoCodepageChecks(boolean doCodepageChecks) {
        this.doCodepageChecks = doCodepageChecks;
    }

    /**
     * Obtain the XML entity-resolver of this factory.
     * 
     * @return The entity resolver, or {@code null} if none is set.
     */
    public EntityResolver getXMLEntityResolver() {
        EntityResolver resolver;
        // Reads under the mutex, because setXMLEntityResolver writes under the same lock.
        synchronized (entityResolverMutex) {
            resolver = entityResolver;
        }
        return resolver;
    }

    /**
     * Set the XML entity-resolver of this factory.
     * 
     * @param resolver
     *            The entity-resolver, or {@code null}.
     */
    public void setXMLEntityResolver(EntityResolver resolver) {
        synchronized (entityResolverMutex) {
            entityResolver = resolver;
        }
    }

    /**
     * Processes a string with the given format. The text is converted to
     * plain-text, linebreaks are escaped if this is requested, and trailing
     * spaces are removed.
     * 
     * @param text
     *            The text to process.
     * @param textProcessor
     *            The format of the text to be processed. If this is {@code null}
     *            or equal to {@code TextProcessor.NONE}, the text is processed
     *            (only) as a plain-text.
     * @param escapeLinebreaks
     *            Tells the method whether linebreaks shall be escaped.
     * @return The processed text in plain-text format.
     * @throws IllegalArgumentException
     *             if linebreaks are to be escaped and the input contains a
     *             backslash directly followed by a linebreak.
     */
    public String prepareText(String text, TextProcessor textProcessor, boolean escapeLinebreaks)
            throws IllegalArgumentException {
        // NONE returns its input unchanged, so a null processor and NONE give the same result.
        if (textProcessor != null) {
            text = textProcessor.convertToPlainText(text);
        }
        if (escapeLinebreaks) {
            // The check runs on the converted text, before escaping. For example, a backslash
            // followed by a line feed is rejected. A "\{" produced by message-format conversion is
            // not affected.
            if (backslashAtLineBreak(text)) {
                throw new IllegalArgumentException(
                        "Text contains a backslash followed by a line-break " +
                         "character. This is not allowed if line-breaks are to be escaped.");
            }
            text = escapeLinebreaks(text);
        }
        // Trailing spaces are removed last, after conversion and escaping.
        text = StringUtils.trimTrailingSpaces(text);
        return text;
    }

    /**
     * Escapes linebreaks in a string.
     * 
     * @param s
     *            The string to process.
     * @return The processed string.
     */
    public String escapeLinebreaks(String s) {
        return StringUtils.escapeLineBreaks(s);
    }

    /**
     * Unescapes linebreaks in a string.
     * 
     * @param s
     *            The string to process.
     * @return The processed string.
     */
    public String unescapeLinebreaks(String s) {
        return StringUtils.unescapeLineBreaks(s);
    }

    /**
     * Check for a translation text, whether a backslash occurs before a
     * line-break.
     * 
     * @param s
     *            The string to check.
     * @return {@code true} if at least one backslash occurs before a
     *         line-break.
     */
    private boolean backslashAtLineBreak(String s) {
        final int l = s.length();
        // At least two characters are needed to hold a backslash followed by a line break.
        if (l < 2) {
            return false;
        }
        // Walks the string as overlapping pairs (previous, current). For a backslash followed by
        // CR LF, the match happens at the CR.
        char nch = s.charAt(0);
        for (int i = 1; i < l; ++i) {
            char ch = nch;
            nch = s.charAt(i);
            if (ch == '\\' && (nch == '\n' || nch == '\r')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clones this text-factory and all of its properties. The clone gets its
     * own mutex for the entity-resolver.
     * 
     * @return The cloned factory.
     */
    @Override
    public Object clone() {
        try {
            // super.clone() copies every field, including the mutex. The mutex is replaced, so the
            // original and the clone never share a lock.
            TextFactoryBase factory = (TextFactoryBase)super.clone();
            factory.doCodepageChecks = doCodepageChecks;
            factory.entityResolverMutex = new Object();
            // Reads the resolver under the original's lock. The resolver object itself is shared
            // by both factories.
            synchronized (entityResolverMutex) {
                factory.entityResolver = entityResolver;
            }
            return factory;
        } catch (CloneNotSupportedException exc) {
            // Not reached in practice, because this class implements Cloneable.
            throw new RuntimeException("Internal error: could not clone text-factory.", exc);
        }
    }
}
