package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.model.text.TextType;

/**
 * Instances of this class represent the key of a translatable text.
 * 
 */
public class TextKey implements Comparable<TextKey> {
    private TextType textType;
    private TextID textId;

    /**
     * Constructor.
     * 
     * @param textType The text type.
     * @param textId The text ID.
     * @throws IllegalArgumentException if {@code textType} or {@code textId} is {@code null}.
     */
    public TextKey(TextType textType, TextID textId) {
        super();

        // Both parts must be non-null, because equals, hashCode and compareTo use them without
        // further checks.
        Check.notNull(textType, "textType"); //$NON-NLS-1$
        Check.notNull(textId, "textId"); //$NON-NLS-1$

        this.textType = textType;
        this.textId = textId;
    }

    /**
     * Returns the text type.
     * 
     * @return The text type.
     */
    public TextType getTextType() {
        return textType;
    }

    /**
     * Returns the text ID.
     * 
     * @return The text ID.
     */
    public TextID getTextId() {
        return textId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass().equals(getClass())) {
            TextKey tk = (TextKey) obj;
            return textType.equals(tk.textType) && textId.equals(tk.textId);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both parts contribute.
        return textType.hashCode() ^ textId.hashCode();
    }

    @Override
    public String toString() {
        return textType.toString() + " - " + textId.toString(); //$NON-NLS-1$
    }

    @Override
    public int compareTo(TextKey tk) {
        // Orders by text type first, then by text ID.
        int ret = this.textType.compareTo(tk.textType);

        if (ret != 0) {
            return ret;
        }

        return this.textId.compareTo(tk.textId);
    }
}
