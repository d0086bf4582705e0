/*
 * Reads an S2X file, an XLIFF document in a fixed namespace, into an S2XFile, and collects
 * problems with single translation units instead of stopping at them. Each call creates a fresh
 * parser whose fields hold one run: the S2XFile being filled and the recorded errors.
 * parseInternal checks the root, reads the attributes of the file element, then reads the header
 * through processHeader and each trans-unit through processTransUnit. Problems with the root, the
 * file element or the header are thrown at once; problems with single units are recorded and
 * returned in the result.
 */
package com.sap.mlt.fileformats.s2x.transitional;

import com.sap.mlt.codepage.CodepageException;
import com.sap.mlt.fileformats.ParseException;
import com.sap.mlt.internal.util.xml.XMLTools;
import com.sap.mlt.model.CollectionName;
import com.sap.mlt.model.Description;
import com.sap.mlt.model.DeveloperComment;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.TextID;
import com.sap.mlt.model.TextKey;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextFactory;
import com.sap.mlt.model.text.TextType;
import com.sap.mlt.model.text.TextValidationException;
import com.sap.mlt.model.text.ext.TextTypeExt;
import com.sap.mlt.schema.Schemas;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The S2XFileParser turns an S2X file, as {@link S2XFileWriter} writes it, into an {@link S2XFile}
 * object.
 */
public final class S2XFileParser {

  /**
   * Uses masterFile false, so the source language and the original locale may differ.
   */
  public static S2XFile parse(InputStream is, TextFactory textFactory) throws ParseException {
    return parse(is, textFactory, false);
  }

  /**
   * Strict variant: the first problem with a translation unit is thrown.
   * 
   * @param masterFile
   *          if true, a file whose source language differs from its original locale is rejected
   *          with a {@link NotAMasterFileException}
   */
  public static S2XFile parse(InputStream is, TextFactory textFactory, boolean masterFile) throws ParseException {
    // The whole file is parsed tolerantly first, so every unit is read before the first recorded
    // problem is thrown.
    S2XFileParseResult result = parseTolerant(is, textFactory, masterFile);
    List<ParseException> errors = result.getNonCriticalParseExceptions();
    if (!errors.isEmpty()) {
      throw errors.get(0);
    }
    return result.getS2XFile();
  }

  public static S2XFileParseResult parseTolerant(InputStream is, TextFactory textFactory) throws ParseException {
    return parseTolerant(is, textFactory, false);
  }

  /**
   * Tolerant variant: a translation unit that cannot be read is reported and left out. Unreadable
   * XML and a missing or invalid file value are fatal.
   */
  public static S2XFileParseResult parseTolerant(InputStream is, TextFactory textFactory, boolean masterFile)
      throws ParseException {
    S2XFileParser parser = new S2XFileParser(textFactory);
    return parser.parseInternal(is, masterFile);
  }

  private S2XFileParser(TextFactory textFactory) {
    this.textFactory = textFactory;
  }

  /**
   * Every element lookup uses this namespace. S2X-only attributes use
   * Schemas.S2X_DEPRECATED_NAMESPACE, and plain XLIFF attributes use no namespace.
   */
  private static final String NS = Schemas.XLIFF_S2X_DEPRECATED_NAMESPACE;

  private TextFactory textFactory;
  private S2XFile s2xFile;
  private List<ParseException> parseExceptions = new ArrayList<ParseException>();

  private S2XFileParseResult parseInternal(InputStream is, boolean masterFile) throws ParseException {
    Element root;
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Namespace awareness is needed for the root checks and for the namespace-qualified
      // attribute lookups below.
      dbf.setNamespaceAware(true);
      root = dbf.newDocumentBuilder().parse(is).getDocumentElement();
    } catch (ParserConfigurationException e) {
      throw new ParseException("There is an internal problem with the XML-parser configuration.", e);
    } catch (SAXException e) {
      throw new ParseException("The S2X-file is not well-formed XML.", e);
    } catch (IOException e) {
      throw new ParseException("An I/O error occured while reading.", e);
    }
    // Both the local name and the namespace must match, so a root in no namespace is rejected.
    if (!"xliff".equals(root.getLocalName()) || !NS.equals(root.getNamespaceURI())) {
      throw new ParseException(MessageFormat.format("The root element must be ''xliff'' in namespace {0}.", NS));
    }
    Element fileElem = getRequiredElement(root, "file");
    // Both languages are required and are read first, so a missing or unknown one aborts the parse
    // before any S2XFile exists.
    Language sourceLanguage = parseLanguage(getRequiredAttribute(fileElem, null, "source-language"));
    Language originalLocale = parseLanguage(getRequiredAttribute(fileElem, Schemas.S2X_DEPRECATED_NAMESPACE, "originalLocale"));
    // In master-file mode, differing source-language and originalLocale values end the parse here,
    // before any header value or unit is read.
    if (masterFile && !sourceLanguage.equals(originalLocale)) {
      throw new NotAMasterFileException(sourceLanguage, originalLocale);
    }
    s2xFile = new S2XFile(originalLocale, sourceLanguage);
    // The catch turns IllegalArgumentException from the value objects into a fatal ParseException.
    // For example, a dtrData attribute that is present but empty reaches DTRData, which rejects
    // it. A missing required element or attribute throws ParseException directly and passes
    // through unchanged.
    try {
      s2xFile.setOriginal(getAttribute(fileElem, null, "original"));
      s2xFile.setDatatype(getAttribute(fileElem, null, "datatype"));
      s2xFile.setTool(getAttribute(fileElem, null, "tool"));
      String productName = getAttribute(fileElem, null, "product-name");
      if (productName != null)
        s2xFile.setProductName(new Description(productName));
      String collection = getAttribute(fileElem, Schemas.S2X_DEPRECATED_NAMESPACE, "collection");
      if (collection != null)
        s2xFile.setCollection(new CollectionName(collection));
      // An absent optional attribute comes back from getAttribute as null, so the setters receive
      // null rather than an empty string.
      s2xFile.setDomain(getAttribute(fileElem, Schemas.S2X_DEPRECATED_NAMESPACE, "domain"));
      s2xFile.setDeveloperContact(getAttribute(fileElem, Schemas.S2X_DEPRECATED_NAMESPACE, "developerContact"));
      String state = getAttribute(fileElem, Schemas.S2X_DEPRECATED_NAMESPACE, "state");
      if (state != null)
        s2xFile.setState(new State(state));
      String dtrData = getAttribute(fileElem, Schemas.S2X_DEPRECATED_NAMESPACE, "dtrData");
      if (dtrData != null)
        s2xFile.setDtrData(new DTRData(dtrData));
      // The header is required even when it has no skl or phase-group.
      processHeader(getRequiredElement(fileElem, "header"));
    } catch (IllegalArgumentException e) {
      throw new ParseException("The header of the S2X-file is invalid.", e);
    }
    // The body is required, but it may hold no trans-unit elements.
    Element body = getRequiredElement(fileElem, "body");
    for (Element tuElem : XMLTools.getChildElements(body, NS, "trans-unit"))
      processTransUnit(tuElem);
    return new S2XFileParseResult(s2xFile, parseExceptions);
  }

  private void processHeader(Element header) throws ParseException {
    Element skl = XMLTools.getFirstChildElement(header, NS, "skl");
    if (skl != null) {
      Element internal = XMLTools.getFirstChildElement(skl, NS, "internal-file");
      Element external = XMLTools.getFirstChildElement(skl, NS, "external-file");
      // If skl holds both an internal-file and an external-file, only the internal one is used.
      // The writer emits at most one of them.
      if (internal != null) {
        s2xFile.setInternalFile(new InternalFile(internal.getTextContent()));
      } else if (external != null) {
        ExternalFile externalFile;
        try {
          // href is required once an external-file is present, and a value that java.net.URI
          // cannot parse is fatal.
          externalFile = new ExternalFile(new URI(getRequiredAttribute(external, null, "href")));
        } catch (URISyntaxException e) {
          throw new ParseException("The href of the external file is invalid.", e);
        }
        // An absent crc is stored as null, and uid is set only when the attribute exists.
        externalFile.setCrc(getAttribute(external, null, "crc"));
        if (external.hasAttribute("uid"))
          externalFile.setUid(external.getAttribute("uid"));
        s2xFile.setExternalFile(externalFile);
      }
    }
    Element phaseGroup = XMLTools.getFirstChildElement(header, NS, "phase-group");
    if (phaseGroup != null) {
      // Each phase needs both names. A missing name aborts the whole parse, because phases are
      // read outside the per-unit error handling.
      for (Element phase : XMLTools.getChildElements(phaseGroup, NS, "phase"))
        s2xFile.addPhase(new Phase(getRequiredAttribute(phase, null, "phase-name"),
            getRequiredAttribute(phase, null, "process-name")));
    }
  }

  /**
   * Either adds the unit to s2xFile or records exactly one ParseException. It does not throw, so
   * the loop continues with the next unit.
   */
  private void processTransUnit(Element elem) {
    String id = elem.getAttribute("id");
    try {
      // restype is mapped in two steps, from S2X key to TextTypeExt and then from its key to
      // TextType. A miss at either step is reported as an unknown text type.
      TextTypeExt textTypeExt = TextTypeExt.getTextTypeByS2XKey(elem.getAttribute("restype"));
      TextType textType = textTypeExt == null ? null : TextType.getTextType(textTypeExt.getKey());
      if (textType == null) {
        String msg = MessageFormat.format("Translation unit ''{0}'': Text type ''{1}'' is unknown.", id, elem.getAttribute("restype"));
        parseExceptions.add(new ParseException(msg));
        return;
      }
      Element source = XMLTools.getFirstChildElement(elem, NS, "source");
      // A unit without a source element gets an empty value, which still goes through the text
      // factory and its checks.
      String value = source == null ? "" : source.getTextContent();
      Language lang = s2xFile.getSourceLanguage();
      Text text;
      if (textType.isShortText()) {
        // A maxwidth that is not an integer makes Integer.parseInt throw NumberFormatException, so
        // the unit is reported as invalid. An absent attribute gives MaxLength.DEFAULT.
        MaxLength maxLength = elem.hasAttribute("maxwidth")
            ? new MaxLength(Integer.parseInt(elem.getAttribute("maxwidth"))) : MaxLength.DEFAULT;
        text = textFactory.createShortText(textType, lang, value, maxLength);
      } else if (textType.isLongText()) {
        text = textFactory.createLongText(textType, lang, value);
      } else {
        text = textFactory.createSpecialText(textType, lang, value);
      }
      TranslationUnit tu = new TranslationUnit(new TextKey(textType, new TextID(id)), text,
          !"no".equals(elem.getAttribute("translate")));
      tu.setResname(getAttribute(elem, null, "resname"));
      Element note = XMLTools.getFirstChildElement(elem, NS, "note");
      if (note != null)
        tu.setDeveloperComment(new DeveloperComment(note.getTextContent()));
      s2xFile.addTranslationUnit(tu);
    } catch (IllegalArgumentException e) {
      String msg = MessageFormat.format("Translation unit ''{0}'' is invalid.", id);
      parseExceptions.add(new ParseException(msg, e));
    } catch (CodepageException e) {
      String msg = MessageFormat.format("Translation unit ''{0}'' did not pass the codepage check.", id);
      parseExceptions.add(new ParseException(msg, e));
    } catch (TextValidationException e) {
      String msg = MessageFormat.format("Translation unit ''{0}'' did not pass the validation.", id);
      parseExceptions.add(new ParseException(msg, e));
    }
  }

  private Element getRequiredElement(Element parent, String name) throws ParseException {
    Element elem = XMLTools.getFirstChildElement(parent, NS, name);
    if (elem == null) {
      throw new ParseException(MessageFormat.format("The element ''{0}'' is missing.", name));
    }
    return elem;
  }

  private static String getAttribute(Element elem, String namespace, String name) {
    // hasAttributeNS separates a missing attribute, returned as null, from one present with an
    // empty value. getAttributeNS alone returns an empty string in both cases.
    return elem.hasAttributeNS(namespace, name) ? elem.getAttributeNS(namespace, name) : null;
  }

  private static String getRequiredAttribute(Element elem, String namespace, String name) throws ParseException {
    String value = getAttribute(elem, namespace, name);
    if (value == null) {
      // The message names the element by its local name.
      throw new ParseException(MessageFormat.format("The attribute ''{0}'' of element ''{1}'' is missing.", name, elem.getLocalName()));
    }
    return value;
  }

  private static Language parseLanguage(String key) throws ParseException {
    // Languages are looked up by S2X key only, the same form S2XFileWriter.lang2String writes.
    Language lang = Language.getByS2XKey(key);
    if (lang == null) {
      throw new ParseException(MessageFormat.format("Language ''{0}'' is unknown.", key));
    }
    return lang;
  }
}
