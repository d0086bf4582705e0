package com.sap.mlt.schema;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Utility class for the library-provided XML schemas. This class provides access to the schemas
 * themselves, but also to their namespace URIs.
 */
public final class Schemas {
  // this is the namespace URI for SLIM
  public static final String SLIM_NAMESPACE = "www.sap.com/slim";

  // NS URI for infos 1.0
  public static final String INFO_NAMESPACE_1_0 = "http://www.sap.com/mlt/info/1.0";

  // NS URI for infos 1.2
  public static final String INFO_NAMESPACE_1_2 = "http://www.sap.com/mlt/info/1.2";

  // NS URI for deprecated XLIFF/S2X documents
  public static final String XLIFF_S2X_DEPRECATED_NAMESPACE = "http://www.sap.com/mlt/deprecated/xliff_s2x";

  // NS URI for tef-Files
  public static final String TEF_NAMESPACE_1_0 = "http://www.sap.com/mlt/tef/1.0";

  // NS URI for xml standard
  public static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";

  // NS URI for s2x-Files
  public static final String S2X_DEPRECATED_NAMESPACE = "http://www.sap.com";

  // NS URI for XML Schema
  public static final String XMLSCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

  // NS URI for Application Info
  public static final String MLTAISCHEMA_NAMESPACE = "http://www.sap.com/mlt/appinfo/1.0";

  // NS URI XLIFF 1.2 Document
  public static final String XLIFF_12_NAMESPACE = "urn:oasis:names:tc:xliff:document:1.2";

  // Namespace URI for ts metadata app info
  public static final String TSMETADATA_NAMESPACE_1_0 = "urn:x-sap:mlt:tsmetadata:1.0";

  /**
   * Definition: all sources to create the slim-schema
   */

  private static final String[] SLIM_SOURCES = new String[] { "common-1.0.xsd", "domain-1.0.xsd", "language-1.1.xsd",
      "texttype-1.0.xsd", "slim.xsd" };

  /**
   * Definition: all sources to create the slim-Info-schema
   */

  private static final String[] INFO_SOURCES = new String[] { "common-1.0.xsd", "domain-1.0.xsd", "language-1.1.xsd",
      "texttype-1.0.xsd", "info-1.0.xsd" };

  /**
   * Definition: all sources to create the slim-Info-1.2-schema
   */

  private static final String[] INFO12_SOURCES = new String[] { "common-1.0.xsd", "domain-1.0.xsd", "language-1.1.xsd",
      "texttype-1.0.xsd", "info-1.2.xsd" };

  /**
   * Definition: all sources to create the slim-s2x-schema
   */

  private static final String[] S2X_DEPRECATED_SOURCES = new String[] { "common-1.0.xsd", "domain-1.0.xsd",
      "language-1.1.xsd", "texttype-1.0.xsd", "xml.xsd", "s2x.xsd", "xliff_s2x_deprecated.xsd" };

  /**
   * Definition: all sources to create the slim-tef-schema
   */

  private static final String[] TEF10_SOURCES = new String[] { "common-1.0.xsd", "domain-1.0.xsd", "language-1.1.xsd",
      "texttypeext-1.0.xsd", "tef-1.0.xsd" };

  /**
   * Definition: all sources to create the xliff-12-strict-schema
   */

  private static final String[] XLIFF_12_STRICT_SOURCES = new String[] { "xml.xsd", "xliff-core-1.2-strict.xsd" };

  /**
   * Definition: all sources to create the xliff-12-transitional--schema
   */

  private static final String[] XLIFF_12_TRANSITIONAL_SOURCES = new String[] { "xml.xsd",
      "xliff-core-1.2-transitional.xsd" };

  // forbidden constructor
  private Schemas() {
  }

  // this is the schema singleton for SLIM
  private static volatile Schema slimSchema = null;

  // this is the schema singleton for INFO
  private static volatile Schema infoSchema = null;

  // this is the schema singleton for INFO 1.2
  private static volatile Schema info12Schema = null;

  // this is the schema singleton for S2X
  private static volatile Schema s2xSchema = null;

  // this is the schema singleton for TEF
  private static volatile Schema tef10Schema = null;

  // this is the schema singleton for XLIFF 12 Strict
  private static volatile Schema xliff12StrictSchema = null;

  // this is the schema singleton for XLIFF 12 Transitional
  private static volatile Schema xliff12TransitionalSchema = null;

  /**
   * Synchronized with a second null check, so concurrent first calls build the schema only once.
   * The fields are volatile, so a getter that skips the lock sees a fully built schema.
   * If creation throws, the field stays null and the next call tries again. The other create
   * methods follow the same pattern.
   */
  private static synchronized void createSlimSchema() {
    if (slimSchema != null) return;
    slimSchema = createSchemaFromSources(SLIM_SOURCES);
  }

  /**
   * Creates/loads (schema creation is expensive) the slim-schema. Gracefully handles repeated
   * invocation.
   */
  public static Schema getSLIMSchema() {
    // Reads the field without taking the lock, so only calls that find it still null enter the
    // synchronized builder.
    if (slimSchema == null) createSlimSchema();
    return slimSchema;
  }

  private static synchronized void createInfoSchema() {
    if (infoSchema != null) return;
    infoSchema = createSchemaFromSources(INFO_SOURCES);
  }

  /**
   * Creates/loads (schema creation is expensive) the info-schema. Gracefully handles repeated
   * invocation.
   */
  public static Schema getINFOSchema() {
    if (infoSchema == null) createInfoSchema();
    return infoSchema;
  }

  private static synchronized void createInfo12Schema() {
    if (info12Schema != null) return;
    info12Schema = createSchemaFromSources(INFO12_SOURCES);
  }

  /**
   * Creates/loads (schema creation is expensive) the info-1.2-schema. Gracefully handles repeated
   * invocation.
   */
  public static Schema getINFO12Schema() {
    if (info12Schema == null) createInfo12Schema();
    return info12Schema;
  }

  private static synchronized void createS2XSchema() {
    if (s2xSchema != null) return;
    s2xSchema = createSchemaFromSources(S2X_DEPRECATED_SOURCES);
  }

  /**
   * Creates an internal instance of the S2X schema on request. Be aware that this is an expensive
   * operation.
   */
  public static Schema getS2XSchema() {
    if (s2xSchema == null) createS2XSchema();
    return s2xSchema;
  }

  private static synchronized void createTefSchema() {
    if (tef10Schema != null) return;
    tef10Schema = createSchemaFromSources(TEF10_SOURCES);
  }

  /**
   * Creates an internal instance of the Tef schema on request. Be aware that this is an expensive
   * operation.
   */
  public static Schema getTEFSchema() {
    if (tef10Schema == null) createTefSchema();
    return tef10Schema;
  }

  private static synchronized void createXLIFF12StrictSchema() {
    if (xliff12StrictSchema != null) return;
    xliff12StrictSchema = createSchemaFromSources(XLIFF_12_STRICT_SOURCES);
  }

  /**
   * Creates an internal instance of the Xliff Strict schema on request. Be aware that this is an
   * expensive operation.
   */
  public static Schema getXLIFF12StrictSchema() {
    if (xliff12StrictSchema == null) createXLIFF12StrictSchema();
    return xliff12StrictSchema;
  }

  private static synchronized void createXLIFF12TransitionalSchema() {
    if (xliff12TransitionalSchema != null) return;
    xliff12TransitionalSchema = createSchemaFromSources(XLIFF_12_TRANSITIONAL_SOURCES);
  }

  /**
   * Creates an internal instance of the Xliff Transitional schema on request. Be aware that this is
   * an expensive operation.
   */
  public static Schema getXLIFF12TransitionalSchema() {
    if (xliff12TransitionalSchema == null) createXLIFF12TransitionalSchema();
    return xliff12TransitionalSchema;
  }

  // builds a schema from the given resources next to this class
  private static Schema createSchemaFromSources(String[] sources) {
    // Each name is resolved by Class.getResourceAsStream relative to this class's package, so the
    // .xsd files must sit next to Schemas. Every call opens fresh streams. The getters call this
    // method only while their field is still null.
    Source[] sourcesArr = new Source[sources.length];
    Class<Schemas> clazz = Schemas.class;
    for (int i = 0; i < sources.length; i++)
      sourcesArr[i] = new StreamSource(clazz.getResourceAsStream(sources[i]));
    // Uses the W3C XML Schema language, selected by its namespace URI.
    SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLSCHEMA_NAMESPACE);

    Schema schema = null;
    try {
      // All sources are combined into one Schema and passed to the factory in array order. Every
      // array lists its top-level document last, after the shared files it builds on.
      schema = schemaFactory.newSchema(sourcesArr);
    }
    // should never occur
    catch (SAXException ex) {
      // The sources are fixed library resources rather than caller input, so a parse failure means
      // broken packaging. The failure is wrapped as unchecked and reaches the caller of the
      // getter.
      throw new RuntimeException("The library-internal schemas are corrupt.", ex);
    }

    return schema;
  }

}
