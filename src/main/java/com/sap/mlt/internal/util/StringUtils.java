package com.sap.mlt.internal.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * General string utility class.
 * 
 */
public final class StringUtils {

	/** The system-dependent line-break character sequence. */
	public static final String LINEBREAK = System.getProperty("line.separator");

	/** MD5 message digest object (which is synchronized before using!) */
	private static MessageDigest md;
	static {
		try {
			md = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e) {
			// A missing MD5 provider makes the class fail to initialize, so every method, not just
			// md5, becomes unusable.
			throw new RuntimeException(e);
		}
	}

	// we do not want to have this class instantiated
	private StringUtils() {
		// empty
	}

	/**
	 * Returns a boolean indicating whether the given string contains at least
	 * one character with an ASCII code less than 32.
	 * 
	 * @param s the string to check.
	 * @return <code>true</code> if the string contains ASCII control codes;
	 * <code>false</code> otherwise.
	 */
	public static boolean containsControlCodes(String s) {
		// Every method here calls methods on its string argument, so a null string throws
		// NullPointerException.
		int sl = s.length();
		for (int i=0; i<sl; i++) {
			char ch = s.charAt(i);
			// Tab, CR and LF are below 32 and count as control codes. DEL (127) does not.
			if (ch < ' ') return true;
		}
		return false;
	}

	/**
	 * Returns a boolean indicating whether the given string contains at least
	 * one line-break character. Note that line-break characters may be either
	 * '\r' or '\n'.
	 * 
	 * @param s the string to check.
	 * @return <code>true</code> if the string contains at least one '\r'
	 * or '\n' character; <code>false</code> otherwise.
	 */
	public static boolean containsLineBreaks(String s) {
		int sl = s.length();
		for (int i=0; i<sl; i++) {
			char ch = s.charAt(i);
			if (ch == '\r' || ch == '\n') return true;
		}
		return false;
	}

	/**
	 * Replaces all line-break characters in the given string with the given
	 * replacement character. Note that line-break characters may be either
	 * '\r' or '\n'.
	 * 
	 * @param s the string in which to replace the line-breaks.
	 * @param replacementChar the character replacing every line-break.
	 * @return the string with the line-breaks replaced by the given character.
	 */
	public static String replaceLineBreaks(String s, char replacementChar) {
		char[] chars = s.toCharArray();
		int sl = chars.length;
		for (int i=0; i<sl; i++) {
			switch (chars[i]) {
				case '\n':
				case '\r':
					// Each '\r' and '\n' is replaced on its own, so "\r\n" gives two replacement
					// characters and the length never changes.
					chars[i] = replacementChar; // replace the linebreak
			}
		}
		return new String(chars);
	}

	/**
	 * Returns a shortened paraphrase of the given string, with the given numbers
	 * of beginning and final characters, separated with the given <em>between</em>
	 * string.
	 * If the string is not longer than the characters to output at the beginning
	 * plus those at the end plus the <em>between</em> characters, it is returned
	 * unchanged. Note that specifying 0 characters at the beginning or 0 at the
	 * end results in the <em>between</em> string at the beginning or end,
	 * respectively, without any unshortened string characters.
	 *
	 * @param s the string to shorten.
	 * @param startLength the number of characters to output unchanged at the
	 * beginning.
	 * @param endLength the number of characters to output unchanged at the end.
	 * @param between the string printed between the rest from the beginning and
	 * the rest from the end of the sequence.
	 * @return a shortened paraphrase of the given string; or the string itself,
	 * if shortening it would not have any advantage.
	 */
	public static String shorten(String s, int startLength, int endLength, String between) {
		// Determine the number of characters below which no shortening makes sense
		int bl = between.length();
		int al = startLength + endLength + bl;
		// See if the string needs to be shortened or not
		int sl = s.length();
		// Returns s when shortening would not make it shorter. For example "abcdefghij" with 2, 2
		// and "..." gives al = 7 and sl = 10, so the result is "ab...ij".
		if (sl <= al) return s; else
		return s.substring(0, startLength) + between + s.substring(sl - endLength);
	}

	/**
	 * Returns a web representation of the given plain text string obeying the following
	 * rules:
	 * <ul>
	 * <li> Spaces and tabs are converted to single spaces (within HTML
	 * indistinguishable). If however there are more than one consecutive spaces
	 * or tabs, the following ones are replaced with &amp;nbsp; characters such that
	 * they are all visible in their original amount.
	 * <li> Explicit HTML line-break tags are inserted at the occurrences of '\n'
	 * in the string; '\r' characters are dropped.
	 * <li> The characters '>' and '<' are replaced by &amp;gt; and &amp;lt;
	 * respectively.
	 * <li> The character '"' is replaced by &amp;quot;.
	 * <li> The character '&amp;' is replaced by &amp;amp;.
	 * </ul>
	 *
	 * @param s the string to change to web representation.
	 * @param isXHTML specifies whether <code>&lt;br&gt;</code> line-break tags to
	 * render into the document are in HTML form only, or also closing themselves,
	 * as in XHTML (<code>&lt;br/&gt;</code>).
	 * @return the web representation of the plain text string in original.
	 */
	public static String webify(String s, boolean isXHTML) {
		StringBuffer sb = new StringBuffer();
		// Look for special characters, control codes and spaces
		int sl = s.length();
		boolean previousWasWhitespace = false; // check this to put &nbsp; between consecutive spaces
		for (int i=0; i<sl; i++) {
			char ch = s.charAt(i);
			switch (ch) {
				// Whitespace - a single space, further consecutive ones as &nbsp;
				case '\t':
				case ' ':
					// A tab counts as whitespace too. The first character of a run becomes one
					// space and every further one becomes &nbsp;, so "a  b" gives "a &nbsp;b".
					if (previousWasWhitespace) sb.append("&nbsp;"); else { // replace with a visible representation
						sb.append(' ');
						previousWasWhitespace = true;
					}
					break;
				// Linebreak characters
				case '\n': sb.append(isXHTML ? "<br/>" : "<br>"); previousWasWhitespace = false; break;
				case '\r':
					// A '\r' ends a whitespace run like any visible character. Only '\n' produces
					// a break tag.
					previousWasWhitespace = false; // ignore the '\r' character, just insert HTML line-breaks at the occurences of '\n'
					break;
				// Special XML characters to treat in a special way
				case '"': sb.append("&quot;"); previousWasWhitespace = false; break;
				case '&': sb.append("&amp;"); previousWasWhitespace = false; break;
				case '<': sb.append("&lt;"); previousWasWhitespace = false; break;
				case '>': sb.append("&gt;"); previousWasWhitespace = false; break;
				// Regular characters - pass unchanged
				default:
					sb.append(ch);
					previousWasWhitespace = false;
			}
		}
		return sb.toString();
	}

	/**
	 * Checks whether the given string consists of printable ASCII characters only,
	 * i.e., all its characters have 7-bit ASCII codes between 32 and 126.
	 * 
	 * @param s the string to check.
	 * @return <code>true</code> if the string consists of characters whose ASCII
	 * codes are between 32 and 126; <code>false</code> otherwise.
	 */
	public static boolean isPrintableAscii(String s) {
		// Look for ASCII characters out of range 32...126
		int l = s.length();
		for (int i=0; i<l; i++) {
			char ch = s.charAt(i);
			// Accepts only 32..126. An empty string returns true.
			if (ch < ' ' || ch > '~') return false;
		}
		return true;
	}

	public static String fill(String s, int length) {
		return fill(s, length, ' ');
	}

	public static String fill(String s, int length, char ch) {
		StringBuffer sb = new StringBuffer(s);
		int sl = s.length();
		// Nothing is appended when s is already length characters or longer, and s is never
		// truncated.
		for (int i=0; i<length-sl; i++) sb.append(ch);
		return sb.toString();
	}

	public static String fillFront(String s, int length) {
		return fillFront(s, length, ' ');
	}

	public static String fillFront(String s, int length, char ch) {
		StringBuffer sb = new StringBuffer(s);
		int sl = s.length();
		// Pads at the front to length characters. Longer strings are returned unchanged, never
		// cut.
		for (int i=0; i<length-sl; i++) sb.insert(0, ch);
		return sb.toString();
	}

	public static String indent(String s, int length, int initial, int following) {
		// Wrapped lines end with the platform line separator.
		String sep = System.getProperty("line.separator");
		// Consecutive spaces produce empty tokens, each counted as one extra separating space.
		String[] tokens = s.split(" ");
		int toknum = tokens.length;
		StringBuffer sb = new StringBuffer();
		int current = 0;
		int i = 0;
		while (i<toknum) {
			String token = tokens[i];
			int tl = token.length();
			if (current==0) { // start of line
				// indent
				int n = (i==0) ? initial : following;
				for (int j=0; j<n; j++) sb.append(' ');
				// insert the first token
				sb.append(token);
				// current counts only token characters, not the indentation before them, so the
				// indentation does not reduce the room for words.
				current += tl;
				// A token longer than the line width still goes on a line of its own and is never
				// split. The line ends right after it.
				if (current>length) {
					sb.append(sep);
					current = 0;
				}
				i++;
			}
			else
			if (current+tl+1>length) { // not enough space on this line
				// i is not advanced here, so the same token is tried again at the start of the
				// fresh line.
				sb.append(sep);
				current = 0;
			}
			else { // add the token
				sb.append(' ');
				sb.append(token);
				current += tl+1;
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the given string stripped from spaces at its end.<br>
	 * Note: For the case that the string comes with other whitespace characters,
	 * like tabulators and line-breaks at the end, see method
	 * <code>trimTrailingWhitespace()</code> below.<br>
	 * 
	 * @param s the string whose trailing spaces should be removed.
	 * @return the given string without the trailing spaces.
	 */
	public static String trimTrailingSpaces(String s) {
		// Iterate down through the string discarding the spaces from the end
		int endPos = s.length();
		while (endPos>0 && s.charAt(endPos-1)==' ') endPos--;
		// A string of spaces only gives "".
		return s.substring(0, endPos);
	}

	/**
	 * Returns the given string stripped from whitespace at its end.
	 * 
	 * @param s the string whose trailing whitespace should be removed.
	 * @return the given string without the trailing whitespace.
	 * @see #isWhitespace
	 */
	public static String trimTrailingWhitespace(String s) {
		// Iterate down through the string discarding the whitespace from the end
		int endPos = s.length();
		while (endPos>0 && isWhitespace(s.charAt(endPos-1))) endPos--;
		return s.substring(0, endPos);
	}

	/**
	 * Checks whether the given character is a whitespace.
	 * 
	 * @param ch the character to check for whitespace.
	 * @return <code>true</code> if the given character is a whitespace character,
	 * <code>false</code> otherwise.
	 */
	public static boolean isWhitespace(char ch) {
		// Only these four characters count. Form feed and other Unicode whitespace are not
		// trimmed.
		switch (ch) {
			case ' ':
			case '\t':
			case '\r':
			case '\n':
				return true;
		}
		return false;
	}

	/**
	 * Returns a modified copy of the given string, in which line-break sequences
	 * '\r\n', '\r' and '\n' were changed to the given line-break character
	 * sequence.
	 * 
	 * @param s the string whose line-break sequences to normalize.
	 * @param lineBreak the new line-break character sequence to use.
	 * @return the string with normalized line-breaks.
	 */
	public static String normalizeLineBreaks(String s, String lineBreak) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		int sl = s.length();
		while (i<sl) {
			// Each "\r\n", "\r" or "\n" yields exactly one lineBreak. "\n\r" is two breaks,
			// because only '\r' followed by '\n' is merged.
			char ch = s.charAt(i);
			switch (ch) {
				case '\r':
					// Linebreak type '\r' or '\r\n'
					if (++i<sl && s.charAt(i)=='\n') i++;
					// Insert a new-line sequence
					sb.append(lineBreak);
					break;
				case '\n':
					// Linebreak type '\n'
					i++;
					// Insert a new-line sequence
					sb.append(lineBreak);
					break;
				default:
					// No character change
					i++;
					sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns a modified copy of the given string, in which line-break characters
	 * '\r' and '\n' were changed to "\r" and "\n" sequences.
	 * 
	 * @param s the string whose line-break characters to escape.
	 * @return the string with escaped line-breaks.
	 */
	public static String escapeLineBreaks(String s) {
		StringBuffer sb = new StringBuffer();
		int sl = s.length();
		for (int i=0; i<sl; i++) {
			char ch = s.charAt(i);
			// Each backslash of a run followed by 'n', 'r' or a line break is doubled, so
			// unescapeLineBreaks can tell them from an escaped line break. Other backslashes pass
			// through unchanged.
			if (ch=='\n') sb.append("\\n"); else
			if (ch=='\r') sb.append("\\r"); else
			if (ch=='\\' && i+1<sl) {
				int j = i+1;
				while (j+1<sl && s.charAt(j)=='\\') j++;
				char nch = s.charAt(j);
				switch (nch) {
					case 'n':
					case 'r':
					case '\n':
					case '\r':
						sb.append("\\\\");
						break;
					default:
						sb.append('\\');
						break;
				}
			}
			else sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * Returns a modified copy of the given string, in which line-break characters
	 * '\r', '\n' and tabulator characters '\t' were changed to "\r", "\n" and "\t"
	 * sequences.
	 * 
	 * @param s the string whose line-break and tabulator characters to escape.
	 * @return the string with escaped line-breaks and tabulators.
	 */
	public static String escapeLineBreaksAndTabulators(String s) {
		StringBuffer sb = new StringBuffer();
		int sl = s.length();
		for (int i=0; i<sl; i++) {
			char ch = s.charAt(i);
			// Same scheme as escapeLineBreaks, with 't' and the tabulator added to the characters
			// whose preceding backslashes get doubled.
			if (ch=='\n') sb.append("\\n"); else
			if (ch=='\r') sb.append("\\r"); else
			if (ch=='\t') sb.append("\\t"); else
			if (ch=='\\' && i+1<sl) {
				int j = i+1;
				while (j+1<sl && s.charAt(j)=='\\') j++;
				char nch = s.charAt(j);
				switch (nch) {
					case 'n':
					case 'r':
					case 't':
					case '\n':
					case '\r':
					case '\t':
						sb.append("\\\\");
						break;
					default:
						sb.append('\\');
						break;
				}
			}
			else sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * Unescapes line-break sequences in the given string. This is the reverse method
	 * to <code>escapeLineBreaks()</code>.
	 * 
	 * @param s a string with line-break character sequences "\r" and "\n".
	 * @return the given string with line-break characters '\r' and '\n' where the
	 * character sequences were, unless they were already in the string escaped.
	 */
	public static String unescapeLineBreaks(String s) {
		StringBuffer sb = new StringBuffer();
		int sl = s.length();
		for (int i=0; i<sl; i++) {
			char ch = s.charAt(i);
			// "\\n" (backslash, n) becomes a line feed. In a run of backslashes before 'n' or 'r',
			// each pair becomes one backslash, so "\\\\n" becomes the two characters backslash
			// and n. Otherwise only the backslash is written, and the next character is handled in
			// the next round.
			if (ch=='\\' && i+1<sl) {
				char nch = s.charAt(i+1);
				// Unescape line-breaks
				if (nch=='r') { sb.append('\r'); i++; } else
				if (nch=='n') { sb.append('\n'); i++; } else
				// Unescape the next inner escaped character
				if (nch=='\\' && i+2<sl) {
					int j = i+2;
					while (j+1<sl && s.charAt(j)=='\\') j++;
					char nnch = s.charAt(j);
					switch (nnch) {
						case 'n':
						case 'r':
							sb.append('\\');
							i++;
							break;
						default:
							sb.append(ch);
					}
				}
				else sb.append(ch);
			}
			else sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * Does unescaping line-break and tabulator sequences in the given string. This
	 * is the reverse method to <code>escapeLineBreaksAndTabulators()</code>.
	 * 
	 * @param s a string whose escaped character sequences "\r", "\n" and "\t" are
	 * to convert to '\r', '\n' and '\t'.
	 * @return the given string with the characters '\r', '\n' and '\t' where the
	 * respective escaped character sequences were, unless they were in the string
	 * already escaped.
	 */
	public static String unescapeLineBreaksAndTabulators(String s) {
		StringBuffer sb = new StringBuffer();
		int sl = s.length();
		for (int i=0; i<sl; i++) {
			char ch = s.charAt(i);
			// Same decoding as unescapeLineBreaks, with 't' decoded too.
			if (ch=='\\' && i+1<sl) {
				char nch = s.charAt(i+1);
				// Unescape line-breaks and tabulators
				if (nch=='r') { sb.append('\r'); i++; } else
				if (nch=='n') { sb.append('\n'); i++; } else
				if (nch=='t') { sb.append('\t'); i++; } else
				// Unescape the next inner escaped character
				if (nch=='\\' && i+2<sl) {
					int j = i+2;
					while (j+1<sl && s.charAt(j)=='\\') j++;
					char nnch = s.charAt(j);
					switch (nnch) {
						case 'n':
						case 'r':
						case 't':
							sb.append('\\');
							i++;
							break;
						default:
							sb.append(ch);
					}
				}
				else sb.append(ch);
			}
			else sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * Escapes the line-break characters (carriage return (\r), line feed (\n),
	 * form feed (\f)), tabulators (\t) and the escape character itself (\).
	 * 
	 * @param s the string to escape.
	 * @return the input string with line feeds, carriage returns, form feeds,
	 * tabulators and escape characters replaced by literal escape sequences.
	 * @see #unescapeClassical
	 */
	public static String escapeClassical(String s) {
		StringBuffer sb = new StringBuffer();
		int l = s.length();
		for (int i=0; i<l; i++) {
			char ch = s.charAt(i);
			switch (ch) {
				case '\t': // tabulator
					sb.append("\\t");
					break;
				case '\n': // line feed
					sb.append("\\n");
					break;
				case '\f': // form feed
					sb.append("\\f");
					break;
				case '\r': // carriage return
					sb.append("\\r");
					break;
				// Every backslash is doubled, so unescapeClassical reverses this exactly for any
				// input.
				case '\\': // escape character itself
					sb.append("\\\\");
					break;
				default:
					sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Unescapes the line-break characters (carriage return (\r), line feed (\n),
	 * form feed (\f)), tabulators (\t) and the escape character itself (\).
	 * 
	 * @param s the string to unescape.
	 * @return the input string with escaped line breaks, tabulators, and escape
	 * characters replaced by their regular characters.
	 * @see #escapeClassical
	 */
	public static String unescapeClassical(String s) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		int l = s.length();
		while (i<l) {
			char ch = s.charAt(i++);
			// A backslash at the very end is kept as is.
			if (ch=='\\' && i<l) {
				ch = s.charAt(i++);
				switch (ch) {
					case 't': // tabulator
						sb.append('\t');
						break;
					case 'n': // line feed
						sb.append('\n');
						break;
					case 'f': // form feed
						sb.append('\f');
						break;
					case 'r': // carriage return
						sb.append('\r');
						break;
					case '\\': // escape character itself
						sb.append('\\');
						break;
					// An unknown escape keeps only the character after the backslash, so "\\q"
					// becomes "q".
					default:
						sb.append(ch);
				}
			}
			else sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * Returns the MD5 hashcode of the given string.
	 * 
	 * @param s the string to hash.
	 * @return the MD5 hashcode of the given string.
	 */
	public static String md5(String s) {
		// Use the only MD5 digest object to avoid multiple object instantiations
		synchronized (md) {
			// The single shared digest is locked for the whole call because a MessageDigest holds
			// state between update and digest. digest() also resets it, so each caller starts from
			// a clean state.
			try {
				// The string is hashed as UTF-8, so the result matches MD5 over the UTF-8 bytes,
				// in lowercase hex.
				byte[] md5 = md.digest(s.getBytes("UTF-8"));
				return toHexString(md5);
			}
			catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Converts an bytes array to a string of hexadecimal numbers.
	 * @param bs bytes array.
	 * @return the hexadecimal numbers, concatenated in one string.
	 */
	public static String toHexString(byte[] bs) {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<bs.length; i++) {
			int v = bs[i];
			// Java bytes are signed, so -1 becomes 255 here and every value lands in 0..255.
			if (v<0) v += 256;
			// Pad values below 16 so every byte gives exactly two hex digits. For example 10 gives
			// "0a", and a 16-byte MD5 digest always yields 32 characters.
			if (v<16) sb.append('0');
			sb.append(Integer.toHexString(v));
		}
		return sb.toString();
	}

	/** Converts the given string into its UTF-8 encoding and then into Base64
	 * encoded string.
	 * @param s the given string.
	 * @return the Base64 encoded string.
	 */
	public static String stringToBase64(String s) {
		try {
			byte[] b = s.getBytes("UTF-8");
			// The result is the Base64 form of the UTF-8 bytes, and base64ToString reverses it.
			return Base64.encode(b);
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Your system does not support UTF-8 encoding", e);
		}
	}

	/**
	 * Converts the given Base64 encoded UTF-8 string into a string and return it.
	 * @param base64 the Base64 encoded UTF-8 string.
	 * @return the string.
	 */
	public static String base64ToString(String base64) {
		try {
			byte[] b = Base64.decode(base64);
			return new String(b, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Your system does not support UTF-8 encoding", e); 
		}
		catch (Base64Exception e) {
			// A decoding failure is rethrown unchecked, so callers see no checked exception for
			// malformed input.
			throw new RuntimeException(e); 
		}
	}

}
