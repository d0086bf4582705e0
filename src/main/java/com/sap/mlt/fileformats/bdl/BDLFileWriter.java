package com.sap.mlt.fileformats.bdl;

import com.sap.mlt.fileformats.WriteException;
import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.TextKey2;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.ShortText;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextType;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class BDLFileWriter {

  /**
   * Writes a bdl file by reading its information and writing it out to the given output stream.
   * The resulting file is UTF-8 encoded.
   * 
   * @param os
   *          the stream to write to the bdl file
   * @param bdlFile
   *          the bdl file container
   * @throws WriteException
   *           if a problem occurs during writing
   */
  public static void write(OutputStream os, BDLFile bdlFile) throws WriteException {
    // The output stream is not closed, only flushed, so the caller keeps ownership of it.
    Check.notNull(bdlFile, "bdlFile");
    BDLFileWriter writer = new BDLFileWriter(bdlFile);
    writer.writeInternal(os);
  }

  private BDLFile bdlFile;
  private char separator;
  private BufferedWriter out;

  private BDLFileWriter(BDLFile bdlFile) {
    this.bdlFile = bdlFile;
  }

  private void writeInternal(OutputStream os) throws WriteException {
    try {
      out = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new WriteException("Your system does not support unicode.", e);
    }
    // Must run before writeHeader, because the header announces the separator that every entry
    // uses.
    setSeparator();

    try {
      writeHeader();
      writeBody();
      // Without flushing, the tail of the output could stay in the BufferedWriter.
      out.flush();
    } catch (IOException e) {
      throw new WriteException("An I/O exception occured.", e);
    }
  }

  private void writeHeader() throws IOException {
    out.write("#SEPARATOR,");
    writeSeparator();
    out.newLine();
    Domain domain = bdlFile.getDomain();
    if (domain != null) {
      out.write("#DOMAIN," + domain.getName());
      out.newLine();
    }
  }

  private void writeBody() throws WriteException, IOException {
    // texts to translate
    for (Map.Entry<TextKey2, Text> entry : bdlFile.entries()) {
      TextKey2 tk = entry.getKey();
      Text text = entry.getValue();
      writeEntry(tk, text, true);
    }

    // texts not to translate
    for (Map.Entry<TextKey2, Text> entry : bdlFile.notToTranslateEntries()) {
      TextKey2 tk = entry.getKey();
      Text text = entry.getValue();
      writeEntry(tk, text, false);
    }
  }

  private void writeEntry(TextKey2 textKey, Text text, boolean translate) throws IOException {
    TextType tt = textKey.getTextType();
    out.write(tt.getKey());
    out.write(',');
    if (!translate) {
      // -1 marks not-to-translate; the parser treats any negative length that way.
      out.write("-1");
    } else {// translate
      if (tt.isShortText()) {
        // Short text types are assumed to carry ShortText instances.
        ShortText shortText = (ShortText) text;
        MaxLength maxLength = shortText.getMaxLength();
        int ml;
        if (maxLength.equals(MaxLength.DEFAULT)) {
          // DEFAULT is written as the number 255.
          ml = 255;
        } else {
          ml = maxLength.getMaxLength();
        }
        out.write(Integer.toString(ml));
      } else {
        // Long texts write 0, which the parser reads as translating.
        out.write("0");
      }
    }
    out.write(',');
    String id = textKey.getTextId().getID();
    out.write(id);
    writeSeparator();
    // Line breaks of long texts are escaped, so every entry stays on one line.
    out.write(tt.isLongText() ? StringUtils.escapeLineBreaks(text.encodeAsText()) : text.encodeAsText());
    out.newLine();
  }

  /**
   * One separator serves the whole file. If any id in either set contains '=', U+00B4 is used
   * instead so that key and text stay splittable.
   */
  private void setSeparator() {
    separator = '=';
    for (TextKey2 key : bdlFile.textKeys()) {
      String id = key.getTextId().getID();
      if (id.indexOf(separator) != -1) {
        separator = '\u00B4';
        return;
      }
    }
    // not-to-translate texts are written with the same separator
    for (TextKey2 key : bdlFile.notToTranslateTextKeys()) {
      String id = key.getTextId().getID();
      if (id.indexOf(separator) != -1) {
        separator = '\u00B4';
        return;
      }
    }
  }

  private void writeSeparator() throws IOException {
    out.write(separator);
  }
}
