package com.sap.mlt.codepage;

import com.sap.i18n.cp.CheckCharsetOfString;
import com.sap.i18n.cp.ConverterException;
import com.sap.mlt.model.Language;

import java.util.ArrayList;
import java.util.List;

public final class CodepageChecker {

  /**
   * Checks a given string for invalid characters.
   * <p>
   * If the character check itself fails with a converter error, no error will be thrown.
   * <p>
   * If a character is invalid more than once, the exception contains each of its positions.
   * 
   * @param string
   *          the string to check
   * @param lang
   *          the language to check for
   * @throws CodepageException
   *           thrown if the given string contains invalid characters
   */
  public static void check(String string, Language lang) throws CodepageException {
    getInstance().checkStringInternal(string, lang);
  }

  private CodepageChecker() {
  }

  private static CodepageChecker instance = null;

  private static synchronized CodepageChecker getInstance() {
    if (instance == null) {
      instance = new CodepageChecker();
    }
    return instance;
  }

  private void checkStringInternal(String string, Language lang) throws CodepageException {

    // Fallback-enabled languages are checked against their main variety, but the exception still
    // reports the language that was passed in.
    Language checkLang = lang.fallbackAllowed() ? lang.getMainVariety() : lang;
    CheckCharsetOfString checker = new CheckCharsetOfString(checkLang.getSAPKey());
    String orgString = string;
    try {
      List<Integer> wrongPositions = new ArrayList<Integer>();
      int offset = 0;
      // Each check reports at most one wrong position, so the rest of the string after it is
      // checked again. The offset maps positions back to the original string: for "abXcdY", the
      // first pass gives 2 and the pass on "cdY" gives 2 + 3 = 5.
      while (true) {
        CheckCharsetOfString.CheckInfo result = checker.check(string);
        if (result.getSuccess()) {
          break;
        }
        int pos = result.getWrongPos();
        wrongPositions.add(offset + pos);
        // A wrong last character leaves nothing to check, and the loop stops before taking an
        // empty substring.
        if (pos == string.length() - 1) {
          break;
        }
        string = string.substring(pos + 1);
        offset += pos + 1;
      }
      if (!wrongPositions.isEmpty()) {
        throw new CodepageException(lang, orgString, wrongPositions);
      }
    } catch (ConverterException e) {
      // the check could not be performed; the string is accepted
    }
  }
}
