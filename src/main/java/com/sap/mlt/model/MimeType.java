/*
 * Wraps a MIME-type string that the constructor checks against a type/subtype pattern, so every
 * instance holds a matching value; equality, hashing, ordering and toString all go through that
 * one string, compared case-sensitively.
 */
package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represents a MIME-type.
 * 
 */
public final class MimeType implements Comparable<MimeType> {
    /**
     * Two runs of one or more allowed characters joined by a single slash; spaces, semicolons and
     * parameters are in neither class, so "text/plain" passes but "text/plain; charset=utf-8" does
     * not.
     */
    private static final String MIME_TYPE_REG_EXP = "[!#$&'*+\\-.0-9A-Za-z^_`{|}~]+/[!#$&'*+\\-.0-9A-Za-z^_`{|}~]+"; //$NON-NLS-1$
    private static final Pattern MIME_TYPE_PATTERN = Pattern.compile(MIME_TYPE_REG_EXP);

    private String mimeType;

    /**
     * Constructor
     * 
     * @param mimeType The MIME-type
     * @throws IllegalArgumentException If the MIME-type is {@code null} or invalid.
     */
    public MimeType(String mimeType) throws IllegalArgumentException {
        super();

        Check.notNull(mimeType, "mimeType"); //$NON-NLS-1$

        // matches() must cover the whole input, not just a prefix, so trailing text after a valid
        // type is rejected.
        Matcher matcher = MIME_TYPE_PATTERN.matcher(mimeType);
        if (!matcher.matches()) {
            String msg = MessageFormat.format("''{0}'' is not a valid MIME-type", mimeType); //$NON-NLS-1$
            throw new IllegalArgumentException(msg);
        }

        this.mimeType = mimeType;
    }

    /**
     * Getter for the MIME-type
     * 
     * @return Returns the MIME-type.
     */
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + mimeType.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        if (getClass() != obj.getClass()) {
            return false;
        }

        MimeType other = (MimeType) obj;
        
        if (!mimeType.equals(other.mimeType)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return mimeType;
    }

    /**
     * Plain String ordering by char codes, so "Text/x" sorts before "text/x"; it returns zero
     * exactly when equals is true.
     */
    @Override
    public int compareTo(MimeType o) {
        return mimeType.compareTo(o.mimeType);
    }

}
