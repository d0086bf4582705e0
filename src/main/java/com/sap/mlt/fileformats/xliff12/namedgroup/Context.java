package com.sap.mlt.fileformats.xliff12.namedgroup;

import com.sap.mlt.fileformats.xliff12.attributes.ContextType;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.internal.util.Check;

/**
 * Holds one context entry. Text and contextType are non-null from construction on; matchMandatory
 * defaults to false and crc may stay null.
 */
public final class Context {
    
    /**
     * Context text
     */
    private String text;

    /**
     * Value from the valid values list
     */
    private ContextType contextType;

    /**
     * Transient constructor.
     * 
     * @param text String. Mandatory 
     * @param contextType ContextType. Mandatory. {@link ContextType}.
     * @throws IllegalArgumentException Thrown if any of the mandatory 
     *     parameters is missing.
     */
    public Context(String text, ContextType contextType) 
        throws IllegalArgumentException {
        // Going through the setters applies their null checks, so a null text or type fails
        // construction.
        setText(text);
        setContextType(contextType);
    }

    /**
     * Default: false
     */
    private boolean matchMandatory = false;
    
    /**
     * Crc for the content of the context
     */
    private Nmtoken crc = null;

    /**
     * @return Context text
     */
    public String getText() {
        return text;
    }

    /**
     * Setter for contexts content.
     * @param text String. Mandatory. 
     * @throws IllegalArgumentException Thrown if text is missing.
     */
    public void setText(String text) throws IllegalArgumentException {
        // The check runs before assignment, so a rejected value leaves the current text in place.
        Check.notNull(text, "text");
        this.text = text;
    }
    
    /**
     * @return Value from the valid values list
     */
    public ContextType getContextType() {
        return contextType;
    }

    /**
     * Setter for context type.
     * @param contextType ContextType. Mandatory. {@link ContextType}.
     * @throws IllegalArgumentException Thrown if context type is missing.
     */
    public void setContextType(ContextType contextType) {
        // Same order as setText: a null type is refused before the field changes.
        Check.notNull(contextType, "contextType");
        this.contextType = contextType;
    }

    /**
     * @return True - match is mandatory.
     */
    public boolean isMatchMandatory() {
        return matchMandatory;
    }

    /**
     * Setter for matchMandatory attribute.
     * @param matchMandatory Determines if match is mandatory or not.
     */
    public void setMatchMandatory(boolean matchMandatory) {
        this.matchMandatory = matchMandatory;
    }

    /**
     * @return Crc for the content of the context
     */
    public Nmtoken getCrc() {
        return crc;
    }

    /**
     * Setter for crc attribute.
     * @param crc Crc for the content of the context
     */
    public void setCrc(Nmtoken crc) {
        // No check here. Null clears the crc, which is also its initial value.
        this.crc = crc;
    }
}
