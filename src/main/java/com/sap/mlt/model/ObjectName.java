package com.sap.mlt.model;

/**
 * This class represents the name of an object in a {@link TranslationObject}. It follows the rules
 * of {@link ObjectName2}.
 */
public class ObjectName {

    private String name;

    /**
     * Constructor.
     * 
     * @param name The name of the object.
     * @throws IllegalArgumentException If {@code name} is {@code null} or invalid.
     */
    public ObjectName(String name) {
        this.name = new ObjectName2(name).getName();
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
            return name.equals(((ObjectName) obj).name);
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
