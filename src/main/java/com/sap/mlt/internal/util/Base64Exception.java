package com.sap.mlt.internal.util;

/**
 * Exception thrown when a string is not valid Base64.
 */
public class Base64Exception extends Exception {

	private static final long serialVersionUID = 1L;

	public Base64Exception(String message, Throwable cause) {
		super(message, cause);
	}
}
