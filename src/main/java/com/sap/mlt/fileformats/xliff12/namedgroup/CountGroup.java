package com.sap.mlt.fileformats.xliff12.namedgroup;

import com.sap.mlt.fileformats.xliff12.structural.IBinUnitContent;
import com.sap.mlt.fileformats.xliff12.structural.ITransUnitContent;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <count-group>
 */
public final class CountGroup 
    implements ITransUnitContent, IBinUnitContent {
    /**
     * Name attribute. Mandatory.
     */
    private String name;
    
    /**
     * Transient constructor.
     * 
     * @param name String, mandatory.
     * @throws IllegalArgumentException Thrown if any of the mandatory 
     *     parameters is missing.
     */
    public CountGroup(String name) {
        // The name has no setter, so it is fixed after this check. This uses notEmpty, while other
        // mandatory strings use notNull.
        Check.notEmpty(name, "name");
        this.name = name;
    }
    
    /**
     * By default {@link Count} list is empty.
     * 
     * {@link Count}
     */
    private List<Count> counts = new ArrayList<Count>();

    /**
     * @return Name attribute. Mandatory.
     */
    public String getName() {
        return name;
    }

    /**
     * @return List of {@link Count} objects.
     * By default {@link Count} list is empty.
     */
    public List<Count> getCounts() {
        // Read-only view. An empty list is the default.
        return Collections.unmodifiableList(counts);
    }

    /**
     * @param counts List of {@link Count} objects.
     * By default {@link Count} list is empty.
     * @throws IllegalArgumentException Thrown if any of the mandatory 
     *     parameters is missing.
     */
    public void setCounts(List<Count> counts) throws IllegalArgumentException {
        // Unlike ContextGroup and PropGroup, there is no notEmpty check, so an empty list is
        // accepted.
        Check.noNullValue(counts, "counts");
        // Copied, so later edits to the caller's list do not show up here.
        this.counts = new ArrayList<Count>(counts);
    }
}
