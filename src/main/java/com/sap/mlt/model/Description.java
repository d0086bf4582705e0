package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;

/**
 * Represents a string that can be used to describe a human-readable description of
 * a resource bundle. 
 * 
 * It can have the length of one to 255 characters.
 * 
 */
public class Description {

	private String desc;
	
	/**
	 * Creates a new bundle description.
	 * 
	 * @param desc the human-readable description string
	 * @throw NullPointerException if <code>desc</code> is <code>null</code>
	 * @throw IllegalArgumentException if the value has a invalid length or contains
	 *        control codes
	 */
	public Description (String desc) {
		Check.notNull(desc, "desc");
		// Length is counted in UTF-16 chars, so a supplementary character uses two of the 255. No
		// trimming is done, so a description of only spaces passes this check.
		if(desc.length() < 1 || desc.length() > 255) {
			throw new IllegalArgumentException(
				"Length of description must be at least one character and 255 characters at most.");
		}

		if(StringUtils.containsControlCodes(desc)) {
			throw new IllegalArgumentException("Description must not contain control codes.");
		}
		
		this.desc = desc;
	}
	
	/**
	 * Returns the internal description string.
	 * 
	 * @return internal description string
	 */
	public String getDescription () {
		return desc;
	}
	
	/**
	 * Specifies if the given object is the same as this instance.
	 * 
	 * @param obj the object that is compared to this instance.
	 * @return true if the given object is a bundle description and contains the same
	 *         value. 
	 */
	@Override
	public boolean equals(Object obj) {
		// Exact class comparison means a subclass instance never equals a Description, which keeps
		// equals symmetric.
		if(obj == null || !getClass().equals(obj.getClass())) {
			return false;
		}
		
		Description d = (Description) obj;
		return desc.equals(d.desc);
	}

	@Override
	public int hashCode() {
		// desc is never null after construction, and the hash matches equals by using the same
		// string.
		return desc.hashCode();
	}

	@Override
	public String toString() {
		return desc;
	}
	
}
