/*
 * Serializes an S2XFile into the XLIFF-shaped S2X document that S2XFileParser reads. write checks
 * its argument and creates a one-use writer. writeInternal builds the full DOM through
 * createFileElement and createTransUnitElement, then streams it with a Transformer. Every element
 * lives in the XLIFF S2X namespace; plain XLIFF attributes carry no namespace, and S2X-only
 * attributes go into the S2X namespace with the "sap:" prefix.
 */
package com.sap.mlt.fileformats.s2x.transitional;

import com.sap.mlt.fileformats.WriteException;
import com.sap.mlt.internal.util.Check;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.text.ShortText;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.ext.TextTypeExt;
import com.sap.mlt.schema.Schemas;

import java.io.OutputStream;
import java.text.MessageFormat;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes an {@link S2XFile} as an XML file, UTF-8 encoded and indented: an XLIFF-1.1-shaped
 * document whose S2X-only values are attributes in the S2X namespace. Languages are written as
 * their S2X keys.
 */
public final class S2XFileWriter {

  /**
   * Prefix for the qualified names of S2X attributes. The parser looks these attributes up by
   * namespace and local name, so the prefix itself does not affect reading them back.
   */
  private static final String S2X_PREFIX = "sap:";

  private S2XFile s2xFile;
  /**
   * Set in writeInternal; every element factory call depends on it.
   */
  private Document document;

  public static void write(OutputStream os, S2XFile s2xFile) throws WriteException {
    Check.notNull(s2xFile, "s2xFile");
    S2XFileWriter writer = new S2XFileWriter(s2xFile);
    writer.writeInternal(os);
  }

  private S2XFileWriter(S2XFile s2xFile) {
    this.s2xFile = s2xFile;
  }

  private void writeInternal(OutputStream os) throws WriteException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    try {
      document = factory.newDocumentBuilder().newDocument();
    } catch (ParserConfigurationException e) {
      throw new WriteException("There is an internal problem with the XML-parser configuration.", e);
    }
    Element xliffElem = createElement("xliff");
    xliffElem.setAttribute("version", "1.1");
    // createFileElement throws WriteException for a language without an S2X key. Because the whole
    // DOM is built before transform runs, that failure writes nothing to the stream.
    xliffElem.appendChild(createFileElement());
    document.appendChild(xliffElem);
    try {
      Transformer xformer = TransformerFactory.newInstance().newTransformer();
      xformer.setOutputProperty(OutputKeys.INDENT, "yes");
      xformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      xformer.transform(new DOMSource(document), new StreamResult(os));
    } catch (TransformerException e) {
      throw new WriteException("The S2X-file could not be written.", e);
    }
  }

  private Element createFileElement() throws WriteException {
    Element fileElem = createElement("file");
    setAttribute(fileElem, "original", s2xFile.getOriginal());
    // source-language and originalLocale are always written, because the parser requires both.
    fileElem.setAttribute("source-language", lang2String(s2xFile.getSourceLanguage()));
    setAttribute(fileElem, "datatype", s2xFile.getDatatype());
    setAttribute(fileElem, "tool", s2xFile.getTool());
    if (s2xFile.getProductName() != null)
      fileElem.setAttribute("product-name", s2xFile.getProductName().getDescription());
    setS2XAttribute(fileElem, "originalLocale", lang2String(s2xFile.getOriginalLocale()));
    if (s2xFile.getCollection() != null)
      setS2XAttribute(fileElem, "collection", s2xFile.getCollection().getName());
    setS2XAttribute(fileElem, "domain", s2xFile.getDomain());
    setS2XAttribute(fileElem, "developerContact", s2xFile.getDeveloperContact());
    if (s2xFile.getState() != null)
      setS2XAttribute(fileElem, "state", s2xFile.getState().getValue());
    if (s2xFile.getDtrData() != null)
      setS2XAttribute(fileElem, "dtrData", s2xFile.getDtrData().getValue());

    // header and body are always written, even when empty, because the parser requires both.
    Element headerElem = appendElement(fileElem, "header");
    // The internal skeleton takes precedence. At most one skl element is written, and none when
    // both skeletons are null.
    if (s2xFile.getInternalFile() != null) {
      appendElement(appendElement(headerElem, "skl"), "internal-file")
          .setTextContent(s2xFile.getInternalFile().getFileContent());
    } else if (s2xFile.getExternalFile() != null) {
      ExternalFile externalFile = s2xFile.getExternalFile();
      Element externalElem = appendElement(appendElement(headerElem, "skl"), "external-file");
      externalElem.setAttribute("href", externalFile.getHref().toString());
      setAttribute(externalElem, "crc", externalFile.getCrc());
      setAttribute(externalElem, "uid", externalFile.getUid());
    }
    // phase-group is omitted when there are no phases, and the parser reads its absence as no
    // phases.
    if (s2xFile.phaseCount() > 0) {
      Element phaseGroupElem = appendElement(headerElem, "phase-group");
      for (Phase phase : s2xFile.phases()) {
        Element phaseElem = appendElement(phaseGroupElem, "phase");
        phaseElem.setAttribute("phase-name", phase.getPhaseName());
        phaseElem.setAttribute("process-name", phase.getProcessName());
      }
    }

    Element bodyElem = appendElement(fileElem, "body");
    for (TranslationUnit tu : s2xFile.translationUnits())
      bodyElem.appendChild(createTransUnitElement(tu));
    return fileElem;
  }

  private Element createTransUnitElement(TranslationUnit tu) {
    Text text = tu.getText();
    Element tuElem = createElement("trans-unit");
    tuElem.setAttribute("id", tu.getTextKey().getTextId().getID());
    setAttribute(tuElem, "resname", tu.getResname());
    // restype maps the text type to its S2X key through TextTypeExt, the reverse of the parser's
    // two-step lookup.
    tuElem.setAttribute("restype", TextTypeExt.getTextType(text.getTextType().getKey()).getS2XKey());
    if (text instanceof ShortText)
      tuElem.setAttribute("maxwidth", ((ShortText) text).getMaxLength().toString());
    // The parser reads only "no" as off, so writing "yes" or "no" preserves the flag when the file
    // is read back.
    tuElem.setAttribute("translate", tu.getTranslateFlag() ? "yes" : "no");
    Element sourceElem = appendElement(tuElem, "source");
    // The Text decides between CDATA and plain text. Both read back identically through
    // getTextContent.
    if (text.encapsulateInCDATASection())
      sourceElem.appendChild(document.createCDATASection(text.encodeAsText()));
    else
      sourceElem.setTextContent(text.encodeAsText());
    if (tu.getDeveloperComment() != null)
      appendElement(tuElem, "note").setTextContent(tu.getDeveloperComment().getDeveloperComment());
    return tuElem;
  }

  private String lang2String(Language lang) throws WriteException {
    String key = lang.getS2XKey();
    // A language without an S2X key cannot be written, so the message names it by its TS key.
    if (key == null)
      throw new WriteException(MessageFormat.format("Language ''{0}'' has no S2X key.", lang.getTSKey()));
    return key;
  }

  private void setAttribute(Element elem, String name, String value) {
    // Null values are omitted, so an unset value stays absent and parses back as null.
    if (value != null)
      elem.setAttribute(name, value);
  }

  private void setS2XAttribute(Element elem, String name, String value) {
    if (value != null)
      elem.setAttributeNS(Schemas.S2X_DEPRECATED_NAMESPACE, S2X_PREFIX + name, value);
  }

  private Element appendElement(Element parent, String name) {
    Element elem = createElement(name);
    parent.appendChild(elem);
    return elem;
  }

  private Element createElement(String name) {
    // Every element, including the root, is created in the namespace the parser requires.
    return document.createElementNS(Schemas.XLIFF_S2X_DEPRECATED_NAMESPACE, name);
  }
}
