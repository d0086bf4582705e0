package com.sap.mlt.fileformats.bdl;

import com.sap.mlt.fileformats.ParseException;

import java.util.List;

/**
 * A BDL-file result class for mixed success. Holds the BDL-file and any non-critical parse
 * exceptions found.
 */
public class BDLFileParseResult {
  private BDLFile bdlFile;
  private List<ParseException> parseExceptions;

  /**
   * The list is kept as passed, not copied. An empty list means every line was accepted.
   */
  BDLFileParseResult(BDLFile bdlFile, List<ParseException> parseExceptions) {
    this.bdlFile = bdlFile;
    this.parseExceptions = parseExceptions;
  }

  /**
   * Returns the BDL file.
   * 
   * @return the bdl file
   */
  public BDLFile getBDLFile() {
    return bdlFile;
  }

  /**
   * Returns a list of non-critical exceptions found during parsing.
   * 
   * @return a list of non-critical exceptions
   */
  public List<ParseException> getNonCriticalParseExceptions() {
    return parseExceptions;
  }
}
