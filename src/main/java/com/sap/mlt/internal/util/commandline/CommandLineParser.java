package com.sap.mlt.internal.util.commandline;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Parser for command line options.
 * 
 * The most common usage of this parser is as follows:
 * <ul>
 * <li>Define a class for each option you want to use (see {@link IOption}). The class has several methods
 * from the {@link IOption} interface, which you need to implement, and, optionally,
 * several custom methods for providing the parsed results to
 * the user of the option.</li>
 * <li>Call {@link #parse(String[], Class[])} with the array of option classes. The return
 * value of type {@link CommandLineParseResult} contains the successfully parsed options, as well as all remaining
 * plain arguments.</li>
 * </ul>
 */
public final class CommandLineParser {
	
	/**
	 * Parse a command line. All options (i.e. tokens prefixed with "-") must precede the plain arguments.
	 * 
	 * Throws {@link CommandLineParseException} if an unknown option was found or an option follows
	 * a plain argument.
	 * 
	 * @param args The String array passed to the Main method
	 * @param availableOptions The options that you want to recognize
	 * @return The result of the parsing
	 * @throws CommandLineParseException
	 */
	public static CommandLineParseResult parse(String[] args, Class<? extends IOption>[] availableOptions) throws CommandLineParseException {
		// A fresh instance per call keeps switches and results of an earlier parse out of this
		// one.
		CommandLineParser instance = new CommandLineParser();
		return instance.parseInternal(args, availableOptions);
	}
	
	/**
	 * Hidden constructor
	 */
	private CommandLineParser() {
	}
	
	/**
	 * The available options, mapped by switches. If one switch appears multiple times in this map, an exception
	 * is thrown.
	 */
	private Map<String, Class<? extends IOption>> switch2Option = new Hashtable<String, Class<? extends IOption>>(); 
	
	/**
	 * The return value of the parser. It simply contains all successfully parsed options
	 */
	private Map<String, IOption> id2Option = new Hashtable<String, IOption>();
	
	/**
	 * The arguments that are not interpreted as options.
	 */
	private List<String> arguments = new ArrayList<String>();
	
	/**
	 * Parse the command line and return the resulting options.
	 * 
	 * @param args
	 * @return The result of the parsing
	 * @throws CommandLineParseException
	 */
	private CommandLineParseResult parseInternal(String[] args, Class<? extends IOption>[] availableOptions) throws CommandLineParseException {
		// All switches are registered first, so a duplicate switch fails before any argument is
		// read.
		this.registerOptions(availableOptions);
		this.parseArguments(args);
		return new CommandLineParseResult(this.id2Option, this.arguments);
	}
	
	/**
	 * Put all available options into the map switch2Option
	 */
	private void registerOptions(Class<? extends IOption>[] availableOptions) throws CommandLineParseException {
		int ol = availableOptions.length;
		for (int i = 0; i < ol; i++) {
			Class<? extends IOption> option = availableOptions[i];
			this.registerOption(option);
		}
	}


	/**
	 * Register the switches for the given option
	 * @param option
	 * @throws CommandLineParseException
	 */
	private void registerOption(Class<? extends IOption> option) throws CommandLineParseException {
		try {
			// The instance is only used to read its switches; the class needs an accessible
			// no-argument constructor.
			IOption inst = option.newInstance();
			List<String> switches = inst.getSwitches();
			for (String sw : switches) {
				this.registerSwitch(sw, option);
			}
		} catch (InstantiationException e) {
			String msg = MessageFormat.format("Could not instantiate option {0}", option.getName());
			throw new CommandLineParseException(msg, e);
		} catch (IllegalAccessException e) {
			String msg = MessageFormat.format("Could not instantiate option {0}", option.getName());
			throw new CommandLineParseException(msg, e);
		}
	}


	/**
	 * Register a switch -> class mapping. Throws if the switch is used already.
	 * @param sw
	 * @param option
	 * @throws CommandLineParseException 
	 */
	private void registerSwitch(String sw, Class<? extends IOption> option) throws CommandLineParseException {
		// A switch listed twice is rejected even if the same option class lists it twice.
		if (this.switch2Option.containsKey(sw)) {
			String msg = MessageFormat.format("Switch ''{0}'' is used by multiple options", sw);
			throw new CommandLineParseException(msg);
		}
		this.switch2Option.put(sw, option);
	}


	/**
	 * Parse all arguments by instantiating and parsing and adding the relevant {@link IOption}s.
	 * Throws on unknown switches and on switches that follow a plain argument.
	 * Looks up switches in {@link #switch2Option} to determine the type of the option to create,
	 * lets a new instance of the option parse the following args and stores it in {@link #id2Option}.
	 * @param args
	 * @throws CommandLineParseException 
	 */
	private void parseArguments(String[] args) throws CommandLineParseException {
		int al = args.length;
		int pos = 0;
		while (pos < al) {
			boolean parsed = false;
			String arg = args[pos];
			pos++;
			// Only a leading '-' marks an option; an empty string is always taken as a plain
			// argument.
			if (arg.length() > 0 && arg.charAt(0) == '-') {
				// Once a plain argument has been collected, every later "-" token is rejected,
				// e.g. "-a x -b" fails at "-b".
				if (this.arguments.isEmpty()) {
					// The switch is looked up without its dash, so "-v" matches an option whose
					// getSwitches() contains "v".
					String sw = arg.substring(1);
					if (this.switch2Option.containsKey(sw)) {
						Class<? extends IOption> cl = this.switch2Option.get(sw);
						IOption option = null;
						try {
							option = cl.newInstance();
						} catch (Exception e) { }
						// The option reports how many following tokens it consumed; they are
						// skipped so they do not become plain arguments, e.g. for "-o file x" with
						// 1 consumed, parsing resumes at "x".
						pos += option.parse(args, pos);
						// Stored by ID, not by switch, so different switches of one option
						// collapse into a single entry.
						this.id2Option.put(option.getID(), option);
						parsed = true;
					} else {
						String msg = MessageFormat.format("Option ''{0}'' is unknown", arg);
						throw new CommandLineParseException(msg);
					}
				} else {
					String msg = MessageFormat.format("Option ''{0}'' is not allowed at that position in the command line", arg);
					throw new CommandLineParseException(msg);					
				}
			}
			// Unconsumed tokens are kept as plain arguments in their original order.
			if (!parsed) {
				this.arguments.add(arg);
			}
		}
	}
}
