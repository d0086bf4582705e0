package com.sap.mlt.fileformats.info12;

import com.sap.mlt.fileformats.ParseException;

import java.util.List;

/**
 * Pairs the parsed file with its non-critical parse problems. The list is stored and returned
 * exactly as passed in, without a copy.
 */
public class InfoFileParseResult {

	private InfoFile infoFile;
	private List<ParseException> parseExceptions;
	
	InfoFileParseResult(InfoFile infoFile, List<ParseException> parseExceptions) {
		this.infoFile = infoFile;
		this.parseExceptions = parseExceptions;
	}

	/**
	 * <p>Provides the parsed INFO file.</p>
	 * 
	 * @return the parsed INFO file
	 */	
	public InfoFile getInfoFile() {
		return infoFile;
	}

	/**
	 * <p>Provides a list of non-critical parse exceptions.</p>
	 * 
	 * @return the list of non-critical parse exceptions
	 */	
	public List<ParseException> getNonCriticalParseExceptions() {
		return parseExceptions;
	}
	
}
