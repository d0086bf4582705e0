package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;

import java.text.MessageFormat;

/**
 * Instances of this class represent a text ID.
 * 
 */
public class TextID implements Comparable<TextID> {

    private String id;

    /**
     * Constructor.
     * 
     * @param id The ID
     * @throws IllegalArgumentException If {@code id} is {@code null} or invalid.
     */
    public TextID(String id) throws IllegalArgumentException {
        super();

        Check.notNull(id, "id"); //$NON-NLS-1$

        // Trim trailing spaces
        id = StringUtils.trimTrailingSpaces(id);

        // The limit applies after trimming: 32 characters plus trailing spaces are accepted, 33
        // visible characters are not.
        if (id.length() == 0 || id.length() > 32) {
            String msg = MessageFormat.format("Parameter id must have a length of 1 to 32 characters. A length of {0} is not allowed.", id.length()); //$NON-NLS-1$
            throw new IllegalArgumentException(msg);
        }

        // Runs after the length check, so an over-long non-ASCII ID reports the length error.
        if (!StringUtils.isPrintableAscii(id)) {
            String msg = MessageFormat.format(
                    "Parameter id must consist of ASCII-characters from character-range 0x20 to 0x7E. The ID ''{0}'' is invalid.", id); //$NON-NLS-1$
            throw new IllegalArgumentException(msg);
        }

        this.id = id;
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
        // Exact class match, so a TextID never equals a TextID2 with the same text.
        if (obj != null && this.getClass().equals(obj.getClass())) {
            TextID textId = (TextID) obj;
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
    public int compareTo(TextID o) {
        return this.id.compareTo(o.id);
    }
}
