package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;

/**
 * A value that an application stores with a {@link TranslationObject} under a text ID.
 */
public class ApplicationSpecificData {

    private TextID key;
    private String value;

    /**
     * @param key the key of the data
     * @param value the value of the data
     * @throws IllegalArgumentException if a parameter is {@code null}
     */
    public ApplicationSpecificData(TextID key, String value) {
        Check.notNull(key, "key"); //$NON-NLS-1$
        Check.notNull(value, "value"); //$NON-NLS-1$
        this.key = key;
        this.value = value;
    }

    public TextID getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass().equals(getClass())) {
            ApplicationSpecificData asd = (ApplicationSpecificData) obj;
            return key.equals(asd.key) && value.equals(asd.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode() ^ value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
