package com.sap.mlt.internal.util.commandline;

import java.util.List;

/**
 * Interface for options for a command line.
 */
public interface IOption {

	/**
	 * Get all valid switch values for this option.
	 * 
	 * All switches must be unique among all options for the command line in question.
	 * All switches must not start with '-'.
	 * 
	 * @return The switch values
	 * 
	 */
	public List<String> getSwitches();

	/**
	 * Get an identifier for this option. It must be unique among all options for the command line in question.
	 * 
	 * @return The option ID
	 */
	public String getID();

	/**
	 * Get a description of the behavior of this option
	 * @return The description
	 */
	public String getDescription();
	
	/**
	 * Parse the command line beginning at a given position.
	 * 
	 * Parse until either the command line length is reached or another option switch is found.
	 * 
	 * @param arr The command line
	 * @param startPos The position in the command line where parsing starts
	 * @return The number of tokens that were consumed
	 * 
	 * @throws CommandLineParseException
	 */
	public int parse(String[] arr, int startPos) throws CommandLineParseException;
}
