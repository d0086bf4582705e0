/*
 * Parses a small namespace-aware DOM and checks how XMLTools selects child elements by namespace
 * and local names. It also checks how XMLTools picks children and attributes outside a given
 * namespace, and how it collapses whitespace.
 */
package com.sap.mlt.internal.util.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class XMLToolsTest {

	private static final String NS = "urn:a";

	@Test
	void selectsChildrenAndAttributes() throws Exception {
		// The root is in urn:a, with children c, d and c in urn:a, e in urn:b, and f in no
		// namespace because xmlns='' removes the default. The attribute id has no namespace, and x
		// is in urn:b.
		String xml = "<r xmlns='urn:a' xmlns:b='urn:b' id='1' b:x='2'><c/><d/><b:e/><c/><f xmlns=''/></r>";
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Without namespace awareness DOM nodes carry no local name or namespace, and every lookup
		// below would fail.
		dbf.setNamespaceAware(true);
		Element root = dbf.newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();

		assertEquals("d", XMLTools.getFirstChildElement(root, NS, "d").getLocalName());
		// d exists only in urn:a, so asking for it in urn:b yields null.
		assertNull(XMLTools.getFirstChildElement(root, "urn:b", "d"));
		assertEquals(2, XMLTools.getChildElements(root, NS, "c").size());
		// The local names are combined: two c plus one d gives 3.
		assertEquals(3, XMLTools.getChildElements(root, NS, "c", "d").size());
		// With no local names given, every child in urn:a counts: c, d and c.
		assertEquals(3, XMLTools.getChildElements(root, NS).size());
		// A null namespace matches only f.
		assertEquals(1, XMLTools.getChildElements(root, null).size());
		// Children not in urn:a count as foreign: b:e and f.
		assertEquals(2, XMLTools.getForeignChildElements(root, NS).size());

		// With null as the own namespace, the unqualified id is not foreign and b:x is.
		Map<QName, String> foreign = XMLTools.getForeignAttributes(root, null);
		assertEquals("2", foreign.get(new QName("urn:b", "x")));
		assertNull(foreign.get(new QName("id")));
		// With urn:b as the own namespace, the unqualified id becomes foreign.
		assertEquals("1", XMLTools.getForeignAttributes(root, "urn:b").get(new QName("id")));
	}

	@Test
	void collapsesWhitespace() {
		// Runs of spaces, tabs and line breaks become one space, and the ends are trimmed. A
		// string of only whitespace gives "", and null passes through as null.
		assertEquals("a b", XMLTools.collapseWhitespace("  a \t\n b  "));
		assertEquals("", XMLTools.collapseWhitespace(" \r\n"));
		assertNull(XMLTools.collapseWhitespace(null));
	}
}
