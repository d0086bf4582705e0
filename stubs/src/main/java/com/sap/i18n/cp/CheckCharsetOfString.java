/*
 * Stand-in for the code page check library that CodepageChecker calls, which no package registry
 * serves. It maps an SAP language key to the code page of that language and checks strings with
 * java.nio.charset.
 */
package com.sap.i18n.cp;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks whether a string can be encoded in the code page of a language.
 */
public class CheckCharsetOfString {

  private static final Map<String, String> CODEPAGES = new HashMap<String, String>();

  static {
    // SAP language key -> code page
    for (String key : new String[] { "D", "DA", "DC", "E", "EG", "F", "FC", "I", "S", "SM", "P", "PP", "N",
        "K", "V", "O", "U" }) {
      CODEPAGES.put(key, "ISO-8859-1");
    }
    for (String key : new String[] { "C", "L", "H", "Q", "4", "5", "6" }) {
      CODEPAGES.put(key, "ISO-8859-2");
    }
    for (String key : new String[] { "R", "W", "8" }) {
      CODEPAGES.put(key, "ISO-8859-5");
    }
    CODEPAGES.put("A", "ISO-8859-6");
    CODEPAGES.put("G", "ISO-8859-7");
    CODEPAGES.put("B", "ISO-8859-8");
    CODEPAGES.put("T", "ISO-8859-9");
    CODEPAGES.put("J", "Shift_JIS");
    CODEPAGES.put("1", "GB2312");
    CODEPAGES.put("M", "Big5");
    CODEPAGES.put("3", "EUC-KR");
    CODEPAGES.put("2", "TIS-620");
  }

  private String sapLanguage;

  public CheckCharsetOfString(String sapLanguage) {
    this.sapLanguage = sapLanguage;
  }

  /**
   * Checks the string against the code page of the language.
   * 
   * @return the result, with the position of the first character that cannot be encoded
   * @throws ConverterException if no code page is known for the language
   */
  public CheckInfo check(String s) throws ConverterException {
    String codepage = CODEPAGES.get(sapLanguage);
    if (codepage == null) {
      throw new ConverterException("No code page is known for language " + sapLanguage);
    }
    CharsetEncoder encoder = Charset.forName(codepage).newEncoder();
    int i = 0;
    while (i < s.length()) {
      int n = Character.charCount(s.codePointAt(i));
      if (!encoder.canEncode(s.substring(i, i + n))) {
        return new CheckInfo(false, i);
      }
      i += n;
    }
    return new CheckInfo(true, -1);
  }

  /**
   * The result of a check.
   */
  public static class CheckInfo {
    private boolean success;
    private int wrongPos;

    CheckInfo(boolean success, int wrongPos) {
      this.success = success;
      this.wrongPos = wrongPos;
    }

    public boolean getSuccess() {
      return success;
    }

    public int getWrongPos() {
      return wrongPos;
    }
  }
}
