package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;

/**
 * This class represents the name of an object.
 * 
 * The name is case sensitive.
 * 
 * In regex terms the object name must match "[\u0020-\u007e]+"
 * 
 * @see java.util.regex.Pattern
 * 
 */
public class ObjectName2 implements Comparable<ObjectName2> {

    /**
     * Constructor.
     * 
     * @param name The name of the object.
     */
    public ObjectName2(String name) {
        super();

        Check.notNull(name, "name"); //$NON-NLS-1$

        // Trailing spaces are removed before validation, so "a  " and "a" are equal names, while
        // leading spaces are kept. A name made only of spaces becomes empty and is rejected.
        name = StringUtils.trimTrailingSpaces(name);

        // Min length of one character
        if (name.length() < 1) {
            throw new IllegalArgumentException("Object name must be at least 1 character in length."); //$NON-NLS-1$
        }

        // Range 0x20..0x7e
        if (!StringUtils.isPrintableAscii(name)) {
            throw new IllegalArgumentException("Object name must contain only ASCII characters in range from 0x20 to 0x7e"); //$NON-NLS-1$
        }

        this.name = name;
    }

    /**
     * Creates a new instance of ObjectName2 from a given ObjectName.
     * 
     * @param source The source ObjectName
     * @return The converted object instance.
     */
    public static ObjectName2 from(ObjectName source) {
        return new ObjectName2(source.getName());
    }

    /**
     * Getter for the name.
     * 
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Assigned only in the constructor, after validation.
     */
    private String name;

    @Override
    public boolean equals(Object obj) {
        // Requires exactly the same class, so a subclass instance never equals a plain
        // ObjectName2.
        if (obj != null && obj.getClass().equals(getClass())) {
            ObjectName2 on = (ObjectName2) obj;
            return name.equals(on.name);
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

    @Override
    public int compareTo(ObjectName2 o) {
        return name.compareTo(o.name);
    }

}
