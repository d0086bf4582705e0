/*
 * Pairs a parsed Xliff with the problems the parser reported as non-critical. Only code in this
 * package can construct it. Both getters return the stored references themselves, not copies.
 */
package com.sap.mlt.fileformats.xliff12;

import com.sap.mlt.fileformats.ParseException;

import java.util.List;

public class XliffParseResult {

    private Xliff              xliff;
    private List<ParseException> parseExceptions;

    XliffParseResult(Xliff xliff, List<ParseException> parseExceptions) {
        this.xliff = xliff;
        this.parseExceptions = parseExceptions;
    }

    public Xliff getXliffFile() {
        return this.xliff;
    }

    public List<ParseException> getNonCriticalParseExceptions() {
        return parseExceptions;
    }
}
