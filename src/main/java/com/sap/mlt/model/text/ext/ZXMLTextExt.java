/*
 * Wraps XML bytes as a text object of type "ZXML" that also carries a MIME type, and rejects
 * content that is not acceptable XML when it is constructed. The constructor calls assertValidXML,
 * which first parses the bytes without validation. In that pass LexHandler notes whether a DTD
 * appears and Handler turns every parser error into an exception. A second, validating parse runs
 * only when a DTD was seen. The optional entity resolver is kept so that toString resolves
 * entities the same way when it parses the bytes again into an indented string.
 */
package com.sap.mlt.model.text.ext;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.MimeType;
import com.sap.mlt.model.text.TextValidationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

public class ZXMLTextExt extends BinaryTextExt {
  private MimeType mimeType;

  private EntityResolver entityResolver;

  public ZXMLTextExt(MimeType mimeType, Language language, byte[] content, EntityResolver entityResolver)
      throws TextValidationException {
    super(TextTypeExt.getTextType("ZXML"), language, content);
    Check.notNull(mimeType, "mimeType");
    Check.notNull(content, "content");
    // Validation runs before the fields are set, so a TextValidationException leaves no object
    // behind. A null resolver is allowed and leads to default entity resolution in Handler.
    assertValidXML(content, entityResolver);
    this.mimeType = mimeType;
    this.entityResolver = entityResolver;
  }

  /**
   * Returns the mime type of this text object.
   */
  public MimeType getMimeType() {
    return this.mimeType;
  }

  public boolean equals(Object other) {
    // The cast below is reached only after super.equals has accepted other.
    if (!super.equals(other)) return false;
    ZXMLTextExt textObject = (ZXMLTextExt) other;
    return this.mimeType.equals(textObject.mimeType);
  }

  public int hashCode() {
    // Both parts come from the same state that equals compares, so objects that are equal get the
    // same hash.
    return super.hashCode() ^ this.mimeType.hashCode();
  }

  public String toString() {
    // very expensive toString method ...
    try {
      // Every call parses the whole content again, with external general and parameter entities
      // turned off and the stored resolver set, then serializes the DOM with indentation.
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      docBuilderFactory.setNamespaceAware(true);
      // Coalescing merges CDATA sections into the text around them, so they come out as plain
      // text.
      docBuilderFactory.setCoalescing(true);
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      docBuilder.setEntityResolver(entityResolver);
      Document doc = docBuilder.parse(new ByteArrayInputStream(getContent()));
      StringWriter sw = new StringWriter();
      Source source = new DOMSource(doc);
      Result result = new StreamResult(sw);
      Transformer xformer = TransformerFactory.newInstance().newTransformer();
      xformer.setOutputProperty(OutputKeys.INDENT, "yes");
      xformer.transform(source, result);
      return sw.toString();
    } // try
    catch (Throwable ex) {
      // Any Throwable is turned into the returned string instead of being thrown: "[Conversion
      // failed\n:", then the stack trace, then a closing "]".
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      pw.write("[Conversion failed\n:");
      ex.printStackTrace(pw);
      pw.write("]");
      pw.close();
      return sw.toString();

    }

  }

  /**
   * Records only whether the parser reported a DTD declaration and ignores all other lexical
   * events. The flag is read after the first, non-validating parse.
   */
  private static class LexHandler implements LexicalHandler {
    private boolean containsDTD = false;

    public boolean containsDTD() {
      return containsDTD;
    }

    public void startDTD(String name, String publicId, String systemId) throws SAXException {
      containsDTD = true;
    }

    public void startCDATA() throws SAXException {

    }

    public void startEntity(String name) throws SAXException {

    }

    public void endDTD() throws SAXException {

    }

    public void endEntity(String name) throws SAXException {

    }

    public void endCDATA() throws SAXException {

    }

    public void comment(char ch[], int start, int length) throws SAXException {

    }
  }

  private static class Handler extends DefaultHandler {
    private EntityResolver resolver;

    private Handler(EntityResolver resolver) {
      this.resolver = resolver;
    }

    /**
     * Rethrowing recoverable errors makes them end the parse. In the validating pass this turns a
     * DTD validity error into a failure, since SAX reports such errors through error, not
     * fatalError.
     */
    public void error(SAXParseException e) throws SAXException {
      throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException {
      throw e;
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
      // Entity lookups go to the caller's resolver when one was given; otherwise DefaultHandler
      // returns null and the parser resolves the entity itself.
      if (resolver != null) return resolver.resolveEntity(publicId, systemId);
      return super.resolveEntity(publicId, systemId);
    }

  }

  private static void assertValidXML(byte[] content, EntityResolver entityResolver) throws TextValidationException {
    // check well-formedness and, if a DTD is present, validity against it
    SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
    saxParserFactory.setNamespaceAware(true);
    // The first pass checks well-formedness only: unbalanced tags fail here, while a document that
    // breaks its own DTD still passes.
    saxParserFactory.setValidating(false);

    LexHandler lexHandler = new LexHandler();

    // create a SAXParser using non-validating sax parser
    SAXParser parser;
    try {
      saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // The lexical-handler property is set only on this first parser, which is the one whose
      // startDTD events reach LexHandler.
      parser = saxParserFactory.newSAXParser();
      // install lexical handler
      // Note that the property identifier is http://xml.org/sax/properties/lexical-handler
      parser.setProperty("http://xml.org/sax/properties/lexical-handler", lexHandler);
    } // try

    catch (ParserConfigurationException ex) {
      // Setup failures point to the parser environment, not to the content, so they surface as
      // unchecked exceptions instead of TextValidationException.
      throw new RuntimeException("Your SAXParser configuration is invalid", ex);
    } // catch

    catch (SAXException ex) {
      throw new RuntimeException("Could not create SAXParser", ex);
    } // catch

    // parse the document
    try {
      // SAX and I/O failures of the parse both become a TextValidationException with the same
      // message.
      parser.parse(new ByteArrayInputStream(content), new Handler(entityResolver));
    }

    catch (SAXException ex) {
      throw new TextValidationException("The passed XML document is not valid", ex);
    }

    catch (IOException ex) {
      throw new TextValidationException("The passed XML document is not valid", ex);
    }

    // if there is no DTD, we are done
    if (!lexHandler.containsDTD()) return;

    // Enable validation for SAX parser
    saxParserFactory.setValidating(true);

    // create a SAXParser using validating sax parser
    try {
      // The factory keeps the disabled external-entity features set earlier; only validation has
      // been switched on.
      parser = saxParserFactory.newSAXParser();
    } // try
    catch (ParserConfigurationException ex) {
      throw new RuntimeException("Your SAXParser configuration is invalid", ex);
    } // catch

    catch (SAXException ex) {
      throw new RuntimeException("Could not create SAXParser", ex);
    } // catch

    // parse the document
    try {
      // A document with a DTD is accepted only if both passes succeed.
      parser.parse(new ByteArrayInputStream(content), new Handler(entityResolver));
    }

    catch (SAXException ex) {
      throw new TextValidationException("The passed XML document is not valid", ex);
    }

    catch (IOException ex) {
      throw new TextValidationException("The passed XML document is not valid", ex);
    }
  }

}
