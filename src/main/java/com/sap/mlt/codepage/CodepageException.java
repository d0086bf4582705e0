/*
 * Carries the language, the checked string and the offending positions of a failed codepage check,
 * and builds its message at construction by grouping those positions under each offending
 * character. The language is kept as its TS key and turned back into a Language by getLang.
 */
package com.sap.mlt.codepage;

import com.sap.mlt.model.Language;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Exception thrown when a malformed text is detected during codepage checking.
 * 
 * @see CodepageChecker
 */
public class CodepageException extends Exception {

  private static final long serialVersionUID = 1L;

  private String lang;
  private String string;
  private List<Integer> wrongPositions;

  public CodepageException(Language lang, String str, List<Integer> wrongPositions) {
    super(generateMessage(lang, str, wrongPositions));
    this.lang = lang.getTSKey();
    this.string = str;
    this.wrongPositions = wrongPositions;
  }

  /**
   * Left-pads the hex code with zeros to at least four digits, e.g. 'é' (0xe9) gives "00e9";
   * toHexString yields lowercase digits.
   */
  private static String to4Hex(char ch) {
    String ret = Integer.toHexString(ch);
    while (ret.length() < 4) {
      ret = '0' + ret;
    }
    return ret;
  }

  public Language getLang() {
    return Language.getByTSKey(lang);
  }

  public String getString() {
    return this.string;
  }

  public List<Integer> getWrongPositions() {
    return this.wrongPositions;
  }

  private static String generateMessage(Language lang, String orgString, List<Integer> wrongPositions) {
    StringBuffer sb = new StringBuffer();
    String sep = System.getProperty("line.separator");
    sb.append(MessageFormat.format("The string \"{0}\" contains the following characters that are not allowed for language {1}:", orgString, lang));

    // A TreeMap keyed by character, so message lines are ordered by character code and each line
    // lists every position of that character.
    Map<Character, List<Integer>> charMap = getCharPositionMapping(orgString, wrongPositions);
    for (char ch : charMap.keySet()) {
      sb.append(sep);
      List<Integer> positions = charMap.get(ch);
      // The doubled quotes in the pattern produce literal single quotes around the character.
      sb.append(MessageFormat.format("Character ''{0}'' (U+{1}) at {2}", ch, to4Hex(ch), createPositionsString(positions)));
    }
    return sb.toString();
  }

  /**
   * Joins with commas and a final "and", e.g. [3] gives "position 3" and [1, 4, 7] gives
   * "positions 1, 4 and 7".
   */
  private static String createPositionsString(List<Integer> positions) {
    int n = positions.size();
    if (n == 1) {
      return MessageFormat.format("position {0}", positions.get(0));
    }
    StringBuffer sb = new StringBuffer("positions ");
    for (int i = 0; i < n - 1; i++) {
      sb.append(positions.get(i));
      if (i != n - 2) {
        sb.append(", ");
      }
    }
    sb.append(" and ");
    sb.append(positions.get(n - 1));
    return sb.toString();
  }

  private static Map<Character, List<Integer>> getCharPositionMapping(String orgString, List<Integer> wrongPositions) {
    Map<Character, List<Integer>> ret = new TreeMap<Character, List<Integer>>();
    for (int pos : wrongPositions) {
      // Positions index into the original string, so each must lie within its bounds or charAt
      // throws.
      char ch = orgString.charAt(pos);
      List<Integer> positions = ret.get(ch);
      if (positions == null) {
        positions = new ArrayList<Integer>();
        ret.put(ch, positions);
      }
      positions.add(pos);
    }
    return ret;
  }
}
