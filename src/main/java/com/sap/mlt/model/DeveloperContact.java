package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;

/**
 * Represents a contact of translators or resource bundle developers.
 * 
 * A contact is required for a resource bundle so the translator can
 * contact the developer to inform him if he recognizes any problems of the
 * translation bundle. Please specify an email, URL, telephone number or any other
 * thing to make the developers contact information available to the translator. 
 * 
 */
public class DeveloperContact {

	private String contact;
	
	/**
	 * Creates a new developer contact.
	 * 
	 * @param contact the name with contact information for the bundle developer
	 * @throws NullPointerException if <code>contact</code> is <code>null</code>
	 * @throws IllegalArgumentException if the <code>contact</code> contains no characters
	 *         or more than 255 characters (without trailing spaces), or contains
	 *         control codes
	 */
	public DeveloperContact(String contact) {
		Check.notNull(contact, "contact");
		// Trailing spaces are removed before validation, so a value made only of spaces becomes
		// empty and is rejected. Leading spaces are kept.
		contact = StringUtils.trimTrailingSpaces(contact);

		// The 255 limit applies to the trimmed value. For example, 255 characters followed by 10
		// spaces is accepted.
		if(contact.length() < 1 || contact.length() > 255) {
			throw new IllegalArgumentException(
					"Length of developer contact must be at least one non-space-character and 255 characters at most.");
		}
		if(StringUtils.containsControlCodes(contact)) {
			throw new IllegalArgumentException("Contact name must not contain control codes.");
		}
		
		// The trimmed value is stored, so "x" and "x   " produce equal contacts with the same
		// hash.
		this.contact = contact;
	}
	
	/**
	 * Returns the contact string.
	 * 
	 * @return contact string
	 */
	public String getContact() {
		return contact;
	}
	
	/**
	 * Specifies if the given object is the same as this instance.
	 * 
	 * @param obj the object that is compared to this instance.
	 * @return true if the given object is a developer contact and contains the same
	 *         value. 
	 */
	@Override
	public boolean equals(Object obj) {
		// Exact class match, as in Description, keeps equals symmetric with subclasses.
		if(obj == null || !getClass().equals(obj.getClass())) {
			return false;
		}
		
		DeveloperContact dc = (DeveloperContact) obj;
		return contact.equals(dc.contact);
	}

	@Override
	public int hashCode() {
		return contact.hashCode();
	}

	@Override
	public String toString() {
		return contact;
	}
	
}
