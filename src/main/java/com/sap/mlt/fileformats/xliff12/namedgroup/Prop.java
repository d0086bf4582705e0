package com.sap.mlt.fileformats.xliff12.namedgroup;

import com.sap.mlt.fileformats.xliff12.rfc4646.Lang;
import com.sap.mlt.internal.util.Check;

/**
 * <prop>
 */
public final class Prop {
    
    /**
     * Transient constructor. prop-type mandatory. All remaining props of 
     * prop group are optional.
     * @param propType String, mandatory. prop-type attribute external name. 
     * @throws IllegalArgumentException Thrown if any of the mandatory 
     *     parameters is missing.
     */
    public Prop(String propType) 
        throws IllegalArgumentException {
        // Goes through setPropType, so a null prop-type fails construction. Content and lang stay
        // null until set.
        setPropType(propType);
    }
    
    /**
     * Content
     */
    private String content = null;
    
    /**
     * prop-type attribute external name
     */
    private String propType;
    
    /**
     * Language for prop element
     */
    private Lang lang = null;
    
    /**
     * Setter for content attribute.
     * @param content String.
     */
    public void setContent(String content) {
        // Null is allowed and means no content.
        this.content = content;
    }
    
    /**
     * @return Attribute content
     */
    public String getContent() {
        return content;
    }

    /**
     * @return prop-type attribute external name
     */
    public String getPropType() {
        return propType;
    }

    /**
     * Setter for propType attribute.
     * @param propType String, mandatory. prop-type attribute external name.
     * @throws IllegalArgumentException Thrown if any of the mandatory 
     *     parameters is missing.
     */
    public void setPropType(String propType) 
        throws IllegalArgumentException {
        // The check runs before assignment, so a null leaves the current prop-type in place.
        Check.notNull(propType, "propType");
        this.propType = propType;
    }

    /**
     * @return Language for prop element
     */
    public Lang getLang() {
        return lang;
    }

    /**
     * Setter for lang attribute.
     * @param lang Language for prop element
     */
    public void setLang(Lang lang) {
        // Null is allowed and leaves lang unset.
        this.lang = lang;
    }    
}
