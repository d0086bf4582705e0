/*
 * Runs CommandLineParser.parse with two IOption classes. It checks that switches are matched to
 * options, that an option consumes following tokens through its parse method, and that plain
 * arguments come after all options. Unknown, misplaced, incomplete or conflicting switches must
 * raise CommandLineParseException with fixed messages. The options are passed as classes, and the
 * result holds an instance of each used option keyed by its ID.
 */
package com.sap.mlt.internal.util.commandline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandLineParserTest {

	/**
	 * Option with two switches that reads no further tokens, since its parse returns 0.
	 */
	public static class VerboseOption implements IOption {
		public List<String> getSwitches() {
			return Arrays.asList("v", "verbose");
		}

		public String getID() {
			return "verbose";
		}

		public String getDescription() {
			return "Verbose output";
		}

		/**
		 * The return value is the number of tokens after the switch that the option consumed.
		 * startPos is the index of the first token after the switch.
		 */
		public int parse(String[] arr, int startPos) {
			return 0;
		}
	}

	public static class OutputOption implements IOption {
		String file;

		public List<String> getSwitches() {
			return Arrays.asList("o");
		}

		public String getID() {
			return "output";
		}

		public String getDescription() {
			return "Output file";
		}

		public int parse(String[] arr, int startPos) throws CommandLineParseException {
			// Throws when the switch is the last token; the lone "-o" case in reportsErrors relies
			// on this.
			if (startPos >= arr.length) {
				throw new CommandLineParseException("Option -o needs a file");
			}
			this.file = arr[startPos];
			return 1;
		}
	}

	/**
	 * The raw array and the unchecked suppression are needed because Java cannot create an array
	 * of Class<? extends IOption> directly.
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends IOption>[] OPTIONS = new Class[] { VerboseOption.class, OutputOption.class };

	@Test
	void parsesOptionsThenArguments() throws Exception {
		// "-verbose" matches the long switch of VerboseOption. The empty string is kept as an
		// argument, so arguments are taken as given.
		CommandLineParseResult result = CommandLineParser.parse(
				new String[] { "-verbose", "-o", "out.txt", "a", "", "b" }, OPTIONS);
		assertEquals(2, result.getOptions().size());
		assertTrue(result.getOptions().get("verbose") instanceof VerboseOption);
		assertEquals("out.txt", ((OutputOption) result.getOptions().get("output")).file);
		assertEquals(Arrays.asList("a", "", "b"), result.getArguments());
	}

	@Test
	void reportsErrors() {
		CommandLineParseException e = assertThrows(CommandLineParseException.class,
				() -> CommandLineParser.parse(new String[] { "-x" }, OPTIONS));
		assertEquals("Option '-x' is unknown", e.getMessage());
		e = assertThrows(CommandLineParseException.class,
				() -> CommandLineParser.parse(new String[] { "-v", "a", "-o", "f" }, OPTIONS));
		// Once the plain argument "a" has been seen, the later switch is rejected instead of being
		// treated as an argument.
		assertEquals("Option '-o' is not allowed at that position in the command line", e.getMessage());
		assertThrows(CommandLineParseException.class, () -> CommandLineParser.parse(new String[] { "-o" }, OPTIONS));
		@SuppressWarnings("unchecked")
		Class<? extends IOption>[] twice = new Class[] { VerboseOption.class, VerboseOption.class };
		// Listing the same class twice makes its switches collide. The check fires even though
		// there are no tokens to parse.
		e = assertThrows(CommandLineParseException.class, () -> CommandLineParser.parse(new String[0], twice));
		assertEquals("Switch 'v' is used by multiple options", e.getMessage());
	}
}
