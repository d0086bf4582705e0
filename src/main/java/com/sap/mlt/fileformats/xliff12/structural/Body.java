package com.sap.mlt.fileformats.xliff12.structural;

import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the trans-unit and bin-unit elements of a body, in the order given to setBodyElems.
 */
public class Body {
    /**
     * Starts empty, and setBodyElems refuses null, so this list is never null.
     */
    private List<IBodyElem> bodyElems = new ArrayList<IBodyElem>();

    /**
     * @return All the &lt;trans-unit&gt; and &lt;bin-unit&gt; elements. of the 
     * &lt;body&gt; element
     */
    public List<IBodyElem> getBodyElems() {
        // Read-only view. The elements inside are shared, not copied.
        return Collections.unmodifiableList(bodyElems);
    }

    /**
     * @param bodyElems All the &lt;trans-unit&gt; and &lt;bin-unit&gt; elements. of the 
     * &lt;body&gt; element
     * @throws IllegalArgumentException Will be thrown if given list is null.
     */
    public void setBodyElems(List<IBodyElem> bodyElems) {
        // An empty list is accepted and matches the initial state.
        Check.noNullValue(bodyElems, "bodyElems");
        // Copied, so later changes to the caller's list do not alter the body.
        this.bodyElems = new ArrayList<IBodyElem>(bodyElems);
    }
}
