package com.sap.mlt.internal.util.commandline;

import java.util.List;
import java.util.Map;

/**
 * Result of a command line parsing.
 */
public class CommandLineParseResult {	
	
	/**
	 * Construct a {@link CommandLineParseResult} instance with the given result set
	 * 
	 * @param options
	 * @param arguments
	 */
	CommandLineParseResult(Map<String, IOption> options, List<String> arguments) {
		// The map and list are kept without copying, so the getters hand out the parser's own
		// collections.
		this.options = options;
		this.arguments = arguments;
	}
	
	/**
	 * The options that were found in the command line, mapped by identifier.
	 */
	private Map<String, IOption> options;
	
	/**
	 * The remaining arguments
	 */
	private List<String> arguments;
	
	/**
	 * Get the options that were found in the command line, mapped by identifier.
	 * @return The options
	 */
	public Map<String, IOption> getOptions() {
		// Each option ID appears once; a repeated option leaves only its last parsed instance
		// here.
		return this.options;
	}
	
	/**
	 * Get the rest of the arguments that were not interpreted as options
	 * 
	 * @return The arguments
	 */
	public List<String> getArguments() {
		return this.arguments;
	}
}
