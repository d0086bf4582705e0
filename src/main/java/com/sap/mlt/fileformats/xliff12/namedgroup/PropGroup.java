package com.sap.mlt.fileformats.xliff12.namedgroup;

import com.sap.mlt.fileformats.xliff12.structural.IAltTransContent;
import com.sap.mlt.fileformats.xliff12.structural.IBinUnitContent;
import com.sap.mlt.fileformats.xliff12.structural.ITransUnitContent;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <prop-group>
 */
public final class PropGroup 
    implements IAltTransContent, ITransUnitContent, IBinUnitContent {
    /**
     * Content
     */
    private List<Prop> props;
    
    /**
     * Transient constructor. props list mandatory.
     * 
     * @param props List of {@link Prop}. Mandatory
     * @throws IllegalArgumentException Thrown if any of the mandatory 
     *     parameters is missing.
     */
    public PropGroup(List<Prop> props) 
        throws IllegalArgumentException {
        // The list must pass the same checks as in setProps, including being non-empty.
        setProps(props);
    }
    
    /**
     * Name of the prop group.
     */
    private String name = null;

    /**
     * @return List of {@link Prop}. Mandatory
     */
    public List<Prop> getProps() {
        // Read-only view. The Prop objects inside are still mutable.
        return Collections.unmodifiableList(props);
    }

    /**
     * Setter for props attribute.
     * @param props List of {@link Prop}. Mandatory
     * @throws IllegalArgumentException Thrown if any of the mandatory 
     *     parameters is missing.
     */
    public void setProps(List<Prop> props) {
        Check.noNullValue(props, "props");
        // An empty list is refused, so a prop group always holds at least one prop.
        Check.notEmpty(props, "props");
        // The shallow copy is taken only after both checks pass, so a failed call keeps the
        // current props.
        this.props = new ArrayList<Prop>(props);
    }

    /**
     * @return Name of the prop group.
     */
    public String getName() {
        return name;
    }

    /**
     * Setter for name attribute.
     * @param name Name of the prop group.
     */
    public void setName(String name) {
        // Null is allowed and means no name attribute.
        this.name = name;
    }
}
