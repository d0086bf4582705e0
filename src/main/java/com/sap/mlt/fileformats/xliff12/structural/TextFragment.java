package com.sap.mlt.fileformats.xliff12.structural;

import com.sap.mlt.fileformats.xliff12.inline.ISubContent;
import com.sap.mlt.internal.util.Check;

/**
 * Plain text inside a source, target, inline or marker element, or inside the code of an inline
 * element.
 */
public final class TextFragment implements ITextContent, ISubContent {

    private String text;

    /**
     * @param text the text
     * @throws IllegalArgumentException if <b>text</b> is <code>null</code>
     */
    public TextFragment(String text) throws IllegalArgumentException {
        Check.notNull(text, "text");
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
