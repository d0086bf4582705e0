package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;

import java.text.MessageFormat;

/**
 * Instances of this class represent a text ID.
 * 
 */
public class TextID2 implements Comparable<TextID2> {

    private String id;

    /**
     * Constructor.
     * 
     * @param id The ID
     * @throws IllegalArgumentException If {@code id} is {@code null} or invalid.
     */
    public TextID2(String id) throws IllegalArgumentException {
        super();

        Check.notNull(id, "id"); //$NON-NLS-1$

        // Trim trailing spaces
        id = StringUtils.trimTrailingSpaces(id);

        // Unlike TextID, there is no upper length limit.
        if (id.length() == 0) {
            String msg = MessageFormat.format("Parameter id must have a length of at least 1 characters. A length of {0} is not allowed.", id.length()); //$NON-NLS-1$
            throw new IllegalArgumentException(msg);
        }

        if (!StringUtils.isPrintableAscii(id)) {
            String msg = MessageFormat.format(
                    "Parameter id must consist of ASCII-characters from character-range 0x20 to 0x7E. The ID ''{0}'' is invalid.", id); //$NON-NLS-1$
            throw new IllegalArgumentException(msg);
        }

        this.id = id;
    }

    /**
     * Creates a TextID2 instance from a TextID instance.
     * 
     * @param textId The source text id.
     * @return The converted text id.
     */
    public static TextID2 from(TextID textId) {
        // A TextID has already passed the same trimming and ASCII checks plus a 32-character
        // limit. The conversion therefore does not fail for a non-null argument.
        return new TextID2(textId.getID());
    }

    /**
     * Returns the ID.
     * 
     * @return The ID.
     */
    public String getID() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        // Exact class match, so a TextID2 never equals a TextID with the same text. Convert with
        // from before comparing.
        if (obj != null && this.getClass().equals(obj.getClass())) {
            TextID2 textId = (TextID2) obj;
            return this.id.equals(textId.id);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public int compareTo(TextID2 o) {
        return this.id.compareTo(o.id);
    }
}
