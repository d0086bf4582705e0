package com.sap.mlt.model.text;

import java.util.Set;

/**
 * Text formats that can be converted to and from plain text, with a heuristic for guessing the
 * format.
 */
public enum TextProcessor {

    /**
     * A text in plain-format is just a string.
     */
    NONE,

    /**
     * A text in messageformat-format is a format string of
     * {@code java.text.MessageFormat}.
     */
    MESSAGE_FORMAT;

    /**
     * Converts a string with the given format to a plain-text string.
     * 
     * @param s
     *            string to be converted to plain format.
     * @return the string in plain format.
     */
    public String convertToPlainText(String s) {
        switch (this) {
        case NONE:
            return s;
        case MESSAGE_FORMAT:
            return messageFormat2Plain(s);
        default:
            throw new AssertionError(
                    "Internal error: Enumeration was extended but this method was forgotten.");
        }
    }

    /**
     * Converts a plain-text string to a string with the given format.
     * 
     * @param s
     *            string to be converted to this text-format.
     * @return the string in this format.
     */
    public String convertFromPlainText(String s) {
        switch (this) {
        case NONE:
            return s;
        case MESSAGE_FORMAT:
            return plain2MessageFormat(s);
        default:
            throw new AssertionError(
                    "Internal error: Enumeration was extended but this method was forgotten.");
        }
    }

    /**
     * Inspects a string and returns the processor that deems most likely for it.
     * 
     * @param s
     *            the string to be analyzed.
     * @return the processor with the highest score, or {@code NONE} if no
     *         processor scores above zero.
     */
    public static TextProcessor getLikeliestProcessor(String s) {
        // Scores are never negative and the comparison is strict. NONE therefore wins unless
        // another processor scores above zero, and ties keep the earlier constant.
        TextProcessor best = NONE;
        double bestScore = 0.0;
        for (TextProcessor processor : values()) {
            final double score = processor.getHeuristicScore(s);
            if (score > bestScore) {
                best = processor;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Inspects the content of a translatable string and returns the processor
     * from the given candidates that deems most likely for it.
     * 
     * @param s
     *            the string to be analyzed.
     * @param candidates
     *            the set of candidates to be analyzed.
     * @return the processor with the highest score, or {@code null} if the set
     *         is empty.
     */
    public static TextProcessor getLikeliestProcessor(String s, Set<TextProcessor> candidates) {
        TextProcessor best = null;
        // Starting below zero makes the first candidate always win its comparison. Ties keep the
        // first one in the set's iteration order, and an empty set gives null.
        double bestScore = -1;
        for (TextProcessor processor : candidates) {
            final double score = processor.getHeuristicScore(s);
            if (score > bestScore) {
                best = processor;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Returns a heuristic score telling how likely the string is in the format
     * of this processor. The plain-format always scores zero.
     * 
     * @param s
     *            the string to be analyzed.
     * @return the score. It is never lower than zero.
     */
    private double getHeuristicScore(String s) {
        switch (this) {
        case NONE:
            return 0.0;
        case MESSAGE_FORMAT:
            return getMessageFormatScore(s);
        default:
            throw new RuntimeException("Internal error: a new enumeration member was added to " +
                "TextProcessor but methods were not updated.");
        }
    }

    // Counts the occurrences of '{' followed by a digit and a later '}'.
    private static double getMessageFormatScore(String s) {
        // Worked example: "{0}{1}" scores 2, "a{0}" scores 1, "{x}" scores 0. In "{1 x {2}", the
        // first match reaches the last '}', so it scores only 1.
        double score = 0.0;
        int sl = s.length();
        int cur = 0;
        for (;;) {
            int pos = s.indexOf('{', cur);
            // A match needs '{', a digit and '}', so a '{' after index sl-3 cannot start one. This
            // also keeps charAt(cur) in range.
            if (pos == -1 || pos > sl - 3) {
                break;
            }
            cur = pos + 1;
            char d = s.charAt(cur);
            if (d < '0' || d > '9') {
                continue;
            }
            pos = s.indexOf('}', cur);
            if (pos == -1) {
                break;
            }
            score += 1.0;
            // The search resumes at the closing brace, so braces between the digit and that brace
            // are skipped.
            cur = pos;
        }
        return score;
    }

    /**
     * Converts a java-message-format string to a plain-content string. Two
     * quotes in a row outside of braces become a single quote, quoted text
     * outside of braces is unquoted with its opening braces escaped by a
     * backslash, and an unterminated quotation is kept with its leading quote.
     * 
     * @param s
     *            string to be converted to plain format.
     * @return the string in plain format.
     */
    public static String messageFormat2Plain(String s) throws IllegalArgumentException {
        // Example: "It''s '{0}' {1}" becomes "It's \{0} {1}". Quoted braces are escaped, and the
        // real argument {1} is kept.
        StringBuffer result = new StringBuffer();
        boolean inQuote = false;
        int braceCounter = 0;
        StringBuffer quoteContent = new StringBuffer();
        int sl = s.length();
        for (int i = 0; i < sl; ++i) {
            char ch = s.charAt(i);
            if (ch == '\'') { // if it's a quote.
                if (braceCounter == 0) { // not in {}
                    if (!inQuote) { // quote not started.
                        // Two quotes outside a quotation stand for one literal quote, so no
                        // quotation is opened.
                        if (i + 1 < sl && s.charAt(i + 1) == '\'') {
                            result.append('\''); // 2 quotes in a row are a
                            i++; // single quote.
                        } else {
                            inQuote = true;
                        }
                    } else if (i + 1 < sl && s.charAt(i + 1) == '\'') {
                        quoteContent.append('\''); // 2 quotes in a row inside a
                        i++; // quotation are a single quote.
                    } else { // quotation ends here.
                        inQuote = false;
                        result.append(messageFormatEscapeQuoteContent(quoteContent.toString()));
                        quoteContent.setLength(0);
                    }
                } else { // in {}
                    result.append(ch); // if in {}, quotes are appended.
                    // Inside an argument, quotes are copied unchanged. The toggle keeps braces
                    // between quotes from changing braceCounter.
                    inQuote = !inQuote;
                }
            } else if (ch == '{') { // starting brace of java message format.
                if (braceCounter == 0) { // only if brace is not in another
                                         // brace.
                    if (inQuote) {
                        quoteContent.append(ch); // { inside ' ' should be
                                                 // appended.
                    } else { // { not inside ' '
                        result.append(ch);
                        ++braceCounter;
                    }
                } else { // if a brace is in another brace, braces counter
                       // changes.
                    result.append(ch);
                    if (!inQuote) ++braceCounter; // { inside ' ' does not
                                                  // affect brace counter
                }
            } else if (ch == '}') { // ending brace or java message format.
                                    // symmetrical to {.
                if (braceCounter == 0) {
                    if (inQuote) {
                        quoteContent.append(ch);
                    } else {
                        result.append(ch);
                    }
                } else {
                    result.append(ch);
                    if (!inQuote) --braceCounter; // } inside ' ' does not affect
                                                  // brace counter,
                }
            } else if (braceCounter == 0 && inQuote) { // append all the text
                                                       // inside ' ' except
                                                       // {...}.
                quoteContent.append(ch);
            } else {
                result.append(ch);
            }
        }
        // An unterminated quotation keeps its leading quote, so "a 'b" stays "a 'b". With nothing
        // after the quote, as in "a '", the quote is dropped.
        if (quoteContent.length() != 0) {
            result.append('\'');
            result.append(quoteContent);
        }
        return result.toString();
    }

    /**
     * Converts a plain-content string to a java-message-format string. Outside
     * of braces, a backslash followed by '{' becomes a quoted '{' and a single
     * quote is doubled. Text inside braces is copied unchanged.
     * 
     * @param s
     *            string to be converted to message format.
     * @return the string in message format.
     */
    public static String plain2MessageFormat(String s) {
        // Inverse of messageFormat2Plain. For example, "It's \{0} {1}" becomes "It''s '{'0} {1}",
        // which converts back to "It's \{0} {1}".
        StringBuffer result = new StringBuffer();
        int braceCount = 0;
        boolean inQuote = false;
        final int sl = s.length();
        for (int i = 0; i < sl; ++i) {
            char ch = s.charAt(i);
            if (braceCount == 0) {
                // A backslash is special only directly before '{'. Any other backslash is copied
                // unchanged.
                if (ch == '\\' && i + 1 < sl && s.charAt(i + 1) == '{') {
                    result.append("\'{\'");
                    ++i;
                } else if (ch == '{') {
                    ++braceCount;
                    result.append(ch);
                } else if (ch == '\'') {
                    // A single quote outside an argument is doubled so MessageFormat prints it
                    // literally, as in "It's" becoming "It''s".
                    result.append("\'\'");
                } else {
                    result.append(ch);
                }
            } else { // we r inside {}.
                result.append(ch);
                // Quotes inside an argument toggle inQuote, and braces between such quotes do not
                // change the depth.
                if (ch == '{' && !inQuote) {
                    ++braceCount;
                } else if (ch == '}' && !inQuote) {
                    --braceCount;
                } else if (ch == '\'') { // braces inside quotes do not count;
                                         // toggle quotation.
                    inQuote = !inQuote;
                }
            }
        }
        return result.toString();
    }

    /**
     * Escapes opening braces of quoted message-format content with a backslash.
     * 
     * @param s
     *            string to escape.
     * @return string where { are escaped with backslash.
     */
    private static String messageFormatEscapeQuoteContent(String s) {
        // Returns the input itself when there is nothing to escape.
        if (s.indexOf('{') == -1) { // if there is no brackets, nothing to do.
            return s;
        }
        StringBuffer result = new StringBuffer();
        final int sl = s.length();
        for (int i = 0; i < sl; ++i) {
            char ch = s.charAt(i);
            switch (ch) {
            case '{':
                result.append("\\{");
                break;
            default:
                result.append(ch);
            }
        }
        return result.toString();
    }
}
