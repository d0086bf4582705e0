package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;

/**
 * A value that an application stores with a {@link TranslationObject2} under a key.
 */
public class ApplicationSpecificData2 {

    private String key;
    private String value;

    /**
     * @param key the key of the data, not empty
     * @param value the value of the data
     * @throws IllegalArgumentException if a parameter is {@code null} or the key is empty
     */
    public ApplicationSpecificData2(String key, String value) {
        Check.notEmpty(key, "key"); //$NON-NLS-1$
        Check.notNull(value, "value"); //$NON-NLS-1$
        this.key = key;
        this.value = value;
    }

    /**
     * Converts application specific data of a {@link TranslationObject}.
     */
    public static ApplicationSpecificData2 from(ApplicationSpecificData asd) {
        return new ApplicationSpecificData2(asd.getKey().getID(), asd.getValue());
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass().equals(getClass())) {
            ApplicationSpecificData2 asd = (ApplicationSpecificData2) obj;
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
