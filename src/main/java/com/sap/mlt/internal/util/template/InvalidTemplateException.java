package com.sap.mlt.internal.util.template;

/**
 * Exception thrown when a template string is malformed.
 */
public class InvalidTemplateException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidTemplateException(String message) {
		super(message);
	}
}
