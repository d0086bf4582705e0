package com.sap.mlt.internal.util.commandline;

/**
 * Exception thrown when a command line or its option definitions cannot be parsed.
 */
public class CommandLineParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommandLineParseException(String message) {
		super(message);
	}

	public CommandLineParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
