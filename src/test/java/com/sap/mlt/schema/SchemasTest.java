/*
 * Validates a minimal SLIM document against the schema from Schemas.getSLIMSchema. It also checks
 * that the schema rejects ZPPT as a text type and "de" in place of a four-letter language key.
 */
package com.sap.mlt.schema;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Validator;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

class SchemasTest {

    /**
     * The header holds the object name, both languages, collection, domain and developer. The YTXT
     * text has no maxlength attribute and still validates.
     */
    private static final String SLIM = "<slim xmlns='www.sap.com/slim' version='1.0'><header>"
            + "<object-name>Messages</object-name><orig-lang>deDE</orig-lang><content-lang>enUS</content-lang>"
            + "<collection>PKG</collection><domain>BC</domain><developer>Ann</developer></header>"
            + "<body><text id='NAME' type='XFLD' maxlength='20'>Name</text><text id='HELP' type='YTXT'>Help</text></body></slim>";

    @Test
    void validatesSlimDocument() throws Exception {
        // One validator is reused for all three documents; validate throws SAXException when a
        // document breaks the schema.
        Validator validator = Schemas.getSLIMSchema().newValidator();
        validator.validate(new StreamSource(new StringReader(SLIM)));
        assertThrows(SAXException.class,
                () -> validator.validate(new StreamSource(new StringReader(SLIM.replace("XFLD", "ZPPT")))));
        assertThrows(SAXException.class,
                () -> validator.validate(new StreamSource(new StringReader(SLIM.replace("deDE", "de")))));
    }
}
