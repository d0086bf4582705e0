/*
 * Bundles a parsed S2X file with the non-critical parse exceptions found while reading it; only
 * this package can create it.
 */
package com.sap.mlt.fileformats.s2x.transitional;

import com.sap.mlt.fileformats.ParseException;

import java.util.List;

public class S2XFileParseResult {
  private S2XFile s2xFile;
  private List<ParseException> parseExceptions;

  S2XFileParseResult(S2XFile s2xFile, List<ParseException> parseExceptions) {
    super();
    this.s2xFile = s2xFile;
    this.parseExceptions = parseExceptions;
  }

  public S2XFile getS2XFile() {
    return s2xFile;
  }

  /**
   * Returns the list given to the constructor itself, not a copy.
   */
  public List<ParseException> getNonCriticalParseExceptions() {
    return parseExceptions;
  }
}
