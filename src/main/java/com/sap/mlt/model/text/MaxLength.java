package com.sap.mlt.model.text;

import java.text.MessageFormat;

/**
 * A field length in the range 1 to 255, compared by value.
 */
public class MaxLength {

    /**
     * The default maximum length for a translation text.
     */
    public static final MaxLength DEFAULT = new MaxLength(255);

    /**
     * The maximum length.
     */
    private int length;

    /**
     * Creates a new instance.
     * 
     * @param length
     *            The maximum length. This must be in the range from 1 to 255.
     * @throws IllegalArgumentException
     *             If the length is not in the range from 1 to 255.
     */
    public MaxLength(int length) throws IllegalArgumentException {
        // Both bounds are inclusive: 1 and 255 are accepted, 0 and 256 are rejected.
        if ((length < 1) || (length > 255)) {
            String msg = MessageFormat.format(
                    "The maximal length must be in the range from 1 to 255. " +
                    "However, an invalid value of {0} has been specified.", length);
            throw new IllegalArgumentException(msg);
        }
        this.length = length;
    }

    /**
     * Returns the maximum length.
     * 
     * @return The maximum length.
     */
    public int getMaxLength() {
        return length;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same class, so an instance of a subclass never equals a plain
        // MaxLength.
        if (obj == null || !this.getClass().equals(obj.getClass())) {
            return false;
        }
        MaxLength ml = (MaxLength)obj;
        return length == ml.length;
    }

    @Override
    public int hashCode() {
        // The length itself serves as the hash, so different lengths never collide.
        return length;
    }

    @Override
    public String toString() {
        return Integer.toString(length);
    }
}
