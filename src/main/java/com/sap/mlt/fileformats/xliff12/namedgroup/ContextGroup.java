package com.sap.mlt.fileformats.xliff12.namedgroup;

import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.attributes.Purpose;
import com.sap.mlt.fileformats.xliff12.structural.IAltTransContent;
import com.sap.mlt.fileformats.xliff12.structural.IBinUnitContent;
import com.sap.mlt.fileformats.xliff12.structural.ITransUnitContent;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <context-group>
 */
public final class ContextGroup implements ITransUnitContent, 
    IAltTransContent, IBinUnitContent {
    /**
     * Content for &lt;context-group&gt;
     */
    private List<Context> contexts;

    /**
     * Transient constructor.
     * 
     * @param contexts List of {@link Context}. Mandatory
     * @throws IllegalArgumentException Thrown if any of the mandatory 
     *     parameters is missing.
     */
    public ContextGroup(List<Context> contexts) 
        throws IllegalArgumentException {
        // Calls setContexts so the constructor enforces the same rules as later updates, including
        // a non-empty list.
        setContexts(contexts);
    }
    
    /**
     * Crc for the content between the <context-group> and </context-group> 
     * tags
     */
    private Nmtoken crc = null;
    
    /**
     * Name attributes is used as a reference identifier
     */
    private String name = null;
    
    /**
     * {@link Purpose}
     */
    private Purpose purpose = null;

    /**
     * @return Content for &lt;context-group&gt;
     */
    public List<Context> getContexts() {
        // Read-only view. Callers cannot add or remove contexts through it, but the Context
        // objects inside stay mutable and shared.
        return Collections.unmodifiableList(contexts);
    }

    /**
     * Setter content for &lt;context-group&gt;
     * @param contexts List of {@link Context}. Mandatory
     * @throws IllegalArgumentException Thrown if any of the mandatory 
     *     parameters is missing.
     */
    public void setContexts(List<Context> contexts) 
        throws IllegalArgumentException {
        // Both checks run before the field is touched, so a list that fails either one leaves the
        // current contexts unchanged.
        Check.noNullValue(contexts, "contexts");
        // An empty list is refused, so a group always holds at least one context.
        Check.notEmpty(contexts, "contexts");
        // The copy is shallow. Later changes to the caller's list do not reach this group, but
        // changes to the Context objects do.
        this.contexts = new ArrayList<Context>(contexts);
    }

    /**
     * @return Crc for the content between the <context-group> and </context-group> 
     * tags
     */
    public Nmtoken getCrc() {
        return crc;
    }

    /**
     * Setter for crc attribute.
     * @param crc Crc for the content between the <context-group> and </context-group> 
     * tags
     */
    public void setCrc(Nmtoken crc) {
        this.crc = crc;
    }

    /**
     * @return Name attributes is used as a reference identifier
     */
    public String getName() {
        return name;
    }

    /**
     * Setter for name attribute.
     * @param name Name attributes is used as a reference identifier
     */
    public void setName(String name) {
        // Null is accepted and means no name attribute.
        this.name = name;
    }

    /**
     * @return Purpose of &lt;context-group&gt;. {@link Purpose}.
     */
    public Purpose getPurpose() {
        return purpose;
    }

    /**
     * Setter for purpose attribute. {@link Purpose}.
     * @param purpose Purpose of &lt;context-group&gt;. {@link Purpose}.
     */
    public void setPurpose(Purpose purpose) {
        // Null is accepted and means no purpose attribute.
        this.purpose = purpose;
    }
}
