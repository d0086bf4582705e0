package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;

/**
 * SAP specific data stored with a {@link TranslationObject2} under a key.
 */
public class SAPSpecificData {

    private String key;
    private String value;

    /**
     * @param key the key of the data, not empty
     * @param value the value of the data
     * @throws IllegalArgumentException if a parameter is {@code null} or the key is empty
     */
    public SAPSpecificData(String key, String value) {
        Check.notEmpty(key, "key"); //$NON-NLS-1$
        Check.notNull(value, "value"); //$NON-NLS-1$
        this.key = key;
        this.value = value;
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
            SAPSpecificData ssd = (SAPSpecificData) obj;
            return key.equals(ssd.key) && value.equals(ssd.value);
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
