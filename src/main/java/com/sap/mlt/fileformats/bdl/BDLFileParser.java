/*
 * Parses a UTF-8 .bdl stream into a BDLFile: the whole stream is buffered, a leading byte-order
 * mark is skipped, and each trimmed non-blank line goes either to header handling ('#' lines
 * setting the separator or domain) or to entry handling. Entry lines have the form
 * type,maxLength,key<separator>text. Most line faults are collected as non-critical
 * ParseExceptions and the line is skipped, while I/O errors, malformed header lines, a bad
 * separator or an unknown domain abort parsing at once. Each public call creates a fresh parser
 * instance, which holds the per-run state: line number, separator, header flag and result.
 */
package com.sap.mlt.fileformats.bdl;

import com.sap.mlt.codepage.CodepageException;
import com.sap.mlt.fileformats.ParseException;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.TextID2;
import com.sap.mlt.model.TextKey2;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextFactory;
import com.sap.mlt.model.text.TextType;
import com.sap.mlt.model.text.TextValidationException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The BDLFileParser turns the information from a <i>.bdl</i> file into a {@link BDLFile} object.
 * 
 * A <i>.bdl</i> file contains a simple textual representation of a set of texts:
 * 
 * <pre>
 * -------------------------------- foo.uas --------------------------------
 * #SEPARATOR,=
 * Detail,255,DocumentLL=*
 * LongText,0,DocumentNameLL=&lt;LT encoded&gt;
 * -------------------------------------------------------------------------
 * </pre>
 */
public final class BDLFileParser {

  /**
   * Strict variant: parses tolerantly, then throws the first collected non-critical error, so a
   * file is returned only when no line was rejected.
   */
  public static BDLFile parse(InputStream is, TextFactory textFactory, Language contentLang) throws ParseException {
    BDLFileParseResult result = parseTolerant(is, textFactory, contentLang);
    List<ParseException> errors = result.getNonCriticalParseExceptions();
    if (!errors.isEmpty()) {
      throw errors.get(0);
    }
    return result.getBDLFile();
  }

  public static BDLFileParseResult parseTolerant(InputStream is, TextFactory textFactory, Language contentLang) throws ParseException {
    BDLFileParser parser = new BDLFileParser(textFactory, contentLang);
    return parser.parseInternal(is);
  }

  private BDLFileParser(TextFactory textFactory, Language contentLang) {
    this.textFactory = textFactory;
    this.contentLang = contentLang;
  }

  /**
   * Counts physical lines from 1, blank lines included, and is used only in error messages.
   */
  private int lineNo = 0;
  private TextFactory textFactory;
  private Language contentLang;
  private BDLFile bdlFile = new BDLFile();
  private char separator = '=';
  /**
   * True until the first entry line is seen.
   */
  private boolean inHeader = true;
  private List<ParseException> parseExceptions = new ArrayList<ParseException>();

  private static final String SEPARATOR_TAG = "SEPARATOR";
  private static final String DOMAIN_TAG = "DOMAIN";

  private BDLFileParseResult parseInternal(InputStream is) throws ParseException {
    BufferedReader br = createReader(is);
    String line;
    while (true) {
      try {
        line = br.readLine();
      } catch (IOException e) {
        throw new ParseException("An I/O error occured while reading.", e);
      }
      if (line == null) {
        break;
      }
      lineNo++;
      processLine(line);
    }
    return new BDLFileParseResult(bdlFile, parseExceptions);
  }

  private void processLine(String line) throws ParseException {
    // Trimming makes indented '#' lines count as header lines, and also strips whitespace at both
    // ends of a text value.
    line = line.trim();
    if (line.length() == 0) {
      return;
    }
    if (line.charAt(0) == '#') {
      processHeaderLine(line);
    } else {
      processStandardLine(line);
    }
  }

  private void processHeaderLine(String line) throws ParseException {
    // Recorded as non-critical only; the line is still applied below, so a late #SEPARATOR changes
    // the separator for the lines after it.
    if (!inHeader) {
      String msg = MessageFormat.format("Line {0}: Encountered a header line outside the header: \"{1}\"", lineNo, line);
      parseExceptions.add(new ParseException(msg));
    }
    line = line.substring(1);
    int splitPos = line.indexOf(',');
    // Requires a comma with at least one character after it; e.g. "#SEPARATOR,=" gives command
    // "SEPARATOR" and argument "=", while "#DOMAIN," fails here and aborts the parse.
    if (splitPos == -1 || splitPos == line.length() - 1) {
      String msg = MessageFormat.format("Line {0}: Encountered invalid header line: \"{1}\"", lineNo, line);
      throw new ParseException(msg);
    }
    String command = line.substring(0, splitPos);
    String argument = line.substring(splitPos + 1);
    if (command.equals(SEPARATOR_TAG)) {
      if (argument.length() != 1) {
        String msg = MessageFormat.format("Line {0}: Separator was specified to be ''{1}'', but only a single character is allowed as separator.", lineNo, argument);
        throw new ParseException(msg);
      }
      separator = argument.charAt(0);
    } else if (command.equals(DOMAIN_TAG)) {
      Domain domain = Domain.getDomain(argument);
      if (domain == null) {
        String msg = MessageFormat.format("Line {0}: Domain ''{1}'' is unknown.", lineNo, argument);
        throw new ParseException(msg);
      }
      bdlFile.setDomain(domain);
    } else {
      // Unknown commands are collected and ignored, unlike malformed header lines.
      String msg = MessageFormat.format("Line {0}: Encountered invalid header command: {1}", lineNo, command);
      parseExceptions.add(new ParseException(msg));
    }
  }

  private void processStandardLine(String line) throws ParseException {
    if (inHeader) {
      inHeader = false;
    }
    String work = line;
    // The type key runs up to the first comma; a line with no comma, or with nothing after it, is
    // skipped as malformed.
    int pos = work.indexOf(',');
    if (pos == -1 || pos == work.length() - 1) {
      String msg = MessageFormat.format("Line {0}: Invalid line format: {1}", lineNo, line);
      parseExceptions.add(new ParseException(msg));
      return;
    }
    String typeKey = work.substring(0, pos);
    work = work.substring(pos + 1);

    TextType textType = TextType.getTextType(typeKey);
    if (textType == null) {
      String msg = MessageFormat.format("Line {0}: Text type ''{1}'' is unknown.", lineNo, typeKey);
      parseExceptions.add(new ParseException(msg));
      return;
    }

    pos = work.indexOf(',');
    if (pos == -1 || pos == work.length() - 1) {
      String msg = MessageFormat.format("Line {0}: Invalid line format: {1}", lineNo, line);
      parseExceptions.add(new ParseException(msg));
      return;
    }
    String ml = work.substring(0, pos);
    work = work.substring(pos + 1);
    int maxTextLength;
    // An empty max length field, as in "Detail,,Doc=x", counts as 0 and so marks a translating
    // text.
    if (ml.length() == 0) {
      maxTextLength = 0;
    } else {
      try {
        maxTextLength = Integer.parseInt(ml);
      } catch (NumberFormatException e) {
        String msg = MessageFormat.format("Line {0}: Encountered invalid max length specification of {1}", lineNo, ml);
        parseExceptions.add(new ParseException(msg, e));
        return;
      }
    }

    // Only short texts with a non-negative length get an explicit MaxLength, e.g. "255" gives new
    // MaxLength(255); long and special texts and negative lengths keep MaxLength.DEFAULT.
    MaxLength maxLength = MaxLength.DEFAULT;
    if (maxTextLength >= 0 && textType.isShortText()) {
      // Translating ST
      try {
        maxLength = new MaxLength(maxTextLength);
      } catch (IllegalArgumentException e) {
        String msg = MessageFormat.format("Line {0}: Encountered invalid max length specification of {1}", lineNo, ml);
        parseExceptions.add(new ParseException(msg, e));
        return;
      }
    }

    // The key ends at the first separator, so the text may itself contain it; with '=' the
    // remainder "DocumentLL=a=b" gives key "DocumentLL" and text "a=b". If the separator is the
    // last character the line is rejected, since the text would be empty.
    pos = work.indexOf(separator);
    if (pos == -1 || pos == work.length() - 1) {
      String msg = MessageFormat.format("Line {0}: Invalid line format: {1}", lineNo, line);
      parseExceptions.add(new ParseException(msg));
      return;
    }
    String key = work.substring(0, pos);
    TextID2 textId;
    try {
      textId = new TextID2(key);
    } catch (IllegalArgumentException e) {
      String msg = MessageFormat.format("Line {0}: Encountered invalid text key ''{1}''", lineNo, key);
      parseExceptions.add(new ParseException(msg, e));
      return;
    }
    String t = work.substring(pos + 1);
    Text text;
    try {
      if (textType.isShortText()) {
        text = textFactory.createShortText(textType, contentLang, t, maxLength);
      } else if (textType.isLongText()) {
        // Long texts are kept on one line with escaped line breaks, which are unescaped before the
        // text is built.
        text = textFactory.createLongText(textType, contentLang, textFactory.unescapeLinebreaks(t));
      } else if (textType.isSpecialText()) {
        text = textFactory.createSpecialText(textType, contentLang, t);
      } else {
        // Not caught by the handlers below, so it propagates out of parseTolerant.
        throw new RuntimeException("Internal error: An unknown text category was encountered.");
      }
    } catch (IllegalArgumentException e) {
      String msg = MessageFormat.format("Line {0}: Encountered invalid line: {1}", lineNo, line);
      parseExceptions.add(new ParseException(msg, e));
      return;
    } catch (CodepageException e) {
      String msg = MessageFormat.format("Line {0}: The text did not pass the codepage check.", lineNo);
      parseExceptions.add(new ParseException(msg, e));
      return;
    } catch (TextValidationException e) {
      String msg = MessageFormat.format("Line {0}: The text did not pass the validation.", lineNo);
      parseExceptions.add(new ParseException(msg, e));
      return;
    }

    TextKey2 textKey = new TextKey2(textType, textId);
    // Both sets are checked because addText and addNotToTranslateText would otherwise silently
    // overwrite or move an entry with the same type and id; the first occurrence is kept.
    if (bdlFile.getText(textKey) != null || bdlFile.getNotToTranslateText(textKey) != null) {
      String msg = MessageFormat.format("Line {0}: Duplicate text key ''{1}'',''{2}''", lineNo, textType.getKey(), textId.getID());
      parseExceptions.add(new ParseException(msg));
      return;
    }
    try {
      // The max length field decides the category: any negative value, e.g. -1, marks a
      // not-to-translate text, while 0 or more marks a translating one.
      if (maxTextLength >= 0) {
        bdlFile.addText(textId, text);
      } else {
        bdlFile.addNotToTranslateText(textId, text);
      }
    } catch (IllegalArgumentException e) {
      // Special texts are created above but refused by the bdl file.
      String msg = MessageFormat.format("Line {0}: Encountered invalid line: {1}", lineNo, line);
      parseExceptions.add(new ParseException(msg, e));
    }
  }

  /**
   * Creates a BufferedReader instance for the given input stream. If the input stream starts with a
   * byte-order mark, that BOM is skipped. The byte content of the input stream is assumed to be
   * UTF-8 encoded.
   */
  private BufferedReader createReader(InputStream is) throws ParseException {
    // The whole stream is held in memory so that the mark can be tested before any decoding.
    readIntoCache(is);
    ByteArrayInputStream bis = new ByteArrayInputStream(fileContent);
    // Skipped so that the first line does not start with the mark's character, which trim keeps
    // and which would stop a leading '#' from being recognised.
    if (isBOMPresent()) {
      bis.skip(BOM.length);
    }
    BufferedReader br;
    try {
      br = new BufferedReader(new InputStreamReader(bis, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new ParseException("Your system does not support unicode", e);
    }
    return br;
  }

  /**
   * Our byte-order mark is 0xEFBBBF
   */
  private static final byte[] BOM = new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

  private boolean isBOMPresent() {
    // Content shorter than the mark, including an empty stream, cannot carry it.
    if (fileContent.length < BOM.length) {
      return false;
    }
    boolean bomPresent = true;
    for (int i = 0; i < BOM.length; i++) {
      if (fileContent[i] != BOM[i]) {
        bomPresent = false;
        break;
      }
    }
    return bomPresent;
  }

  /**
   * Set by readIntoCache, which must run before isBOMPresent reads it.
   */
  private byte[] fileContent;

  private void readIntoCache(InputStream is) throws ParseException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      transferData(is, bos);
    } catch (IOException e) {
      throw new ParseException("An I/O-exception occured while reading the file", e);
    }
    fileContent = bos.toByteArray();
  }

  private static final int BUFFER_SIZE = 32 * 1024;

  /**
   * Copies in 32 KiB chunks until read returns no bytes (-1 at end of stream).
   */
  private void transferData(InputStream is, OutputStream os) throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];
    int c = 0;
    do {
      c = is.read(buffer);
      if (c > 0) {
        os.write(buffer, 0, c);
      }
    } while (c > 0);
  }
}
