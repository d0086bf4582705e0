package com.sap.mlt.fileformats.xliff12.header;

import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The XLIFF PhaseGroup class.
 */
public final class PhaseGroup
{
	/**
	 * Construct a PhaseGroup containing the specified list of phases.
	 * 
	 * @param phases
	 * @throws IllegalArgumentException
	 *             if phases is null, contains a null value, or is empty
	 */
	public PhaseGroup(List<Phase> phases) throws IllegalArgumentException
	{
		// The null check runs before the empty check. Both throw before any state is set, so no
		// PhaseGroup can exist without at least one phase.
		Check.noNullValue(phases, "phases");
		Check.notEmpty(phases, "phases");
		// Copied, so later changes to the caller's list cannot empty this group.
		this.phases = new ArrayList<Phase>(phases);
	}

	/** The phases */
	private List<Phase> phases;

	/**
	 * Get the PhaseGroup's list of phases. The phases are in a non-modifiable
	 * List.
	 * 
	 * @return the phases
	 */
	public List<Phase> getPhases()
	{
		return Collections.unmodifiableList(phases);
	}
}
