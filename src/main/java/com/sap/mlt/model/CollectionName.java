package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;

/**
 * This class represents the name of the collection a translation object belongs to.
 * 
 * The name is case sensitive; trailing spaces are removed. In regex terms the collection name must
 * match "[\u0020-\u007e]+".
 */
public class CollectionName {

    private String name;

    /**
     * Constructor.
     * 
     * @param name The name of the collection.
     * @throws IllegalArgumentException If {@code name} is {@code null} or invalid.
     */
    public CollectionName(String name) {
        Check.notNull(name, "name"); //$NON-NLS-1$
        name = StringUtils.trimTrailingSpaces(name);
        if (name.length() < 1) {
            throw new IllegalArgumentException("Collection name must be at least 1 character in length."); //$NON-NLS-1$
        }
        if (!StringUtils.isPrintableAscii(name)) {
            throw new IllegalArgumentException("Collection name must contain only ASCII characters in range from 0x20 to 0x7e"); //$NON-NLS-1$
        }
        this.name = name;
    }

    /**
     * Getter for the name.
     * 
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass().equals(getClass())) {
            return name.equals(((CollectionName) obj).name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
