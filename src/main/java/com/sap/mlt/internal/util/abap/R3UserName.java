package com.sap.mlt.internal.util.abap;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * A value class representing an ABAP user name.
 * 
 * The operations {@link #equals(Object)}, {@link #compareTo(R3UserName)} and {@link #hashCode()}
 * are performed on the upper-case name.
 */
public class R3UserName implements Comparable<R3UserName> {
	
	/**
	 * The user name, converted to upper case
	 */
	private String userName;
	
	/**
	 * Create a {@link R3UserName} instance from the given string
	 * 
	 * @param name
	 * @throws IllegalArgumentException if the name is too long, contains invalid characters etc.
	 */
	public R3UserName(String name) throws IllegalArgumentException {
		this.userName = canonalize(name);
	}
	
	/**
	 * Get the actual user name
	 * 
	 * @return The user name
	 */
	public String getUserName() {
		return this.userName;
	}
	
	/**
	 * Get the user name padded to 12 character length.
	 * 
	 * @return The user name with 12 characters
	 */
	public String getUserName12() {
		String ret = this.userName;
		// Pads with trailing blanks only, e.g. "ABC" gets 9 blanks; names are at most 12
		// characters, so nothing is ever cut.
		while (ret.length() < 12) {
			ret += " ";
		}
		return ret;
	}
	
	private String canonalize(String name) throws IllegalArgumentException {
		// Length is checked on the input as given; a null name fails here with
		// NullPointerException, not IllegalArgumentException.
		if (name.length() > 12 || name.length() < 1) {
			throw new IllegalArgumentException("Name must consist of 1 to 12 characters");
		}
		
		// A fixed English locale keeps the result independent of the default locale, so "i" always
		// becomes "I".
		String ret = name.toUpperCase(Locale.ENGLISH);
		for (int i = 0; i < name.length(); i++) {
			if (!characterValid(ret.charAt(i))) {
				throw new IllegalArgumentException(MessageFormat.format("The name contains an invalid character at position {0} ({1})", i, ret.charAt(i)));
			}
		}
		
		return ret;
	}
	
	private boolean characterValid(char ch) {
		return true;
	}
	
    /**
     * Compare user names.
     */
    @Override
	public int compareTo(R3UserName r3un) {
        // Ordering uses the stored upper-case form, which keeps it consistent with equals.
        return this.userName.compareTo(r3un.userName);
    }

    /**
     * Compare user names.
     */
    @Override
	public boolean equals(Object obj) {
        // Exact class comparison means a subclass instance never equals an R3UserName with the
        // same name.
        if (obj == null || !obj.getClass().equals(this.getClass())) {
            return false;
        }
        R3UserName r3un = (R3UserName)obj;
        return this.userName.equals(r3un.userName);
    }

    @Override
	public int hashCode() {
        return this.userName.hashCode();
    }

    @Override
	public String toString() {
        return this.userName;
    }
}
