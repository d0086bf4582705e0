/*
 * Builds a DOM tree in the TEF 1.0 namespace from a translation object and, optionally, one target
 * language with its translations, then either serializes it to a stream or returns it. Each static
 * entry point creates a new writer, which first makes an empty document and then appends a tef
 * root holding a header of object metadata and a body with one text element per text. Every
 * element is created through createElement, so createEmptyDocument must set the document field
 * before any builder method runs. Texts and attributes are copied into sorted maps before output,
 * so they appear in ascending key order whatever order the source maps use.
 */
package com.sap.mlt.fileformats.tef;

import com.sap.mlt.fileformats.WriteException;
import com.sap.mlt.internal.util.Base64;
import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.StringUtils;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.ext.TranslationObjectExt;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.ext.ShortTextExt;
import com.sap.mlt.model.text.ext.TextExt;
import com.sap.mlt.schema.Schemas;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class can be used to write the content of a {@link TranslationObjectExt}
 * with certain translations into an XML file.
 */
public final class TEFFileWriter {

	/**
	 * Source of all header metadata and of the text keys; only keys present in its texts appear in
	 * the body.
	 */
	private TranslationObjectExt original;
	/**
	 * Null when only the original is written; otherwise every text key is looked up in
	 * translations as well.
	 */
	private Language              transLang;
	/**
	 * Translation values keyed like the texts; createTextElement accepts String and byte[] values.
	 */
	private Map<String, ? extends Object> translations;
	/**
	 * Set by createEmptyDocument; every element and CDATA section is created by this document.
	 */
	private Document document;

	/**
	 * Builds the full tree and writes it to os in one transform; a failure at any stage surfaces
	 * as WriteException.
	 */
	public static void write(OutputStream os, TranslationObjectExt original, Language transLang,
			Map<String, ? extends Object> translations, TEFFileWriterOptions writerOptions)
			throws WriteException {

		TEFFileWriter writer = new TEFFileWriter(original, transLang, translations,
				writerOptions);
		writer.writeInternal(os);
	}

	/**
	 * Produces the same tree as write but returns it without serializing, so the caller can
	 * inspect or transform it.
	 */
	public static Document createDocument(TranslationObjectExt original, Language transLang,
			Map<String, ? extends Object> translations, TEFFileWriterOptions writerOptions)
			throws WriteException {

		TEFFileWriter writer = new TEFFileWriter(original, transLang, translations,
				writerOptions);
		return writer.createDocumentInternal();
	}

	private TEFFileWriter(TranslationObjectExt original, Language transLang,
			Map<String, ? extends Object> translations, TEFFileWriterOptions writerOptions) {
		Check.notNull(original, "original");
		Check.notNull(writerOptions, "writerOptions");

		// Together with the next check this keeps transLang and translations paired: both null or
		// both non-null. Later code can then test transLang alone before reading from
		// translations.
		if (transLang == null && translations != null) {
			throw new IllegalArgumentException(
					"If parameter translLang is null, parameter translations must be null as well");
		}
		if (transLang != null && translations == null) {
			throw new IllegalArgumentException(
					"If parameter translLang is not null, parameter translations must be not null as well");
		}

		this.original = original;
		this.transLang = transLang;
		this.translations = translations;
	}

	private void writeInternal(OutputStream os) throws WriteException {
		createEmptyDocument();
		document.appendChild(createTefElement());
		writeTefFile(os, document);
	}

	private Document createDocumentInternal() throws WriteException {
		createEmptyDocument();
		document.appendChild(createTefElement());
		return document;
	}

	/**
	 * Replaces the document field on each call; a parser configuration failure is wrapped in
	 * WriteException.
	 */
	private void createEmptyDocument() throws WriteException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setSchema(Schemas.getTEFSchema());

		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new WriteException(
					"There is an internal problem with the XML-parser configuration.", e);
		}

		document = builder.newDocument();
	}

	private Element createTefElement() {
		Element tefElem = createElement("tef");
		// The version attribute is always 1.0, whatever the input.
		tefElem.setAttribute("version", "1.0");
		tefElem.appendChild(createHeaderElement());
		tefElem.appendChild(createBodyElement());

		return tefElem;
	}

	/**
	 * The append order fixes the output order: object-name, orig-lang, optional trans-lang,
	 * collection, domain, developer, then the optional description, origin and object-attributes.
	 */
	private Element createHeaderElement() {
		Element headerElem = createElement("header");
		headerElem.appendChild(createObjectNameElement());
		headerElem.appendChild(createOrigLangElement());
		// trans-lang is written only when a target language was given.
		if (transLang != null)
			headerElem.appendChild(createTransLangElement());
		headerElem.appendChild(createCollectionElement());
		headerElem.appendChild(createDomainElement());
		headerElem.appendChild(createDeveloperElement());
		if (original.getDescription() != null)
			headerElem.appendChild(createDescriptionElement());
		if (original.getOrigin() != null)
			headerElem.appendChild(createOriginElement());
		// A null or empty attribute map produces no object-attributes element at all, rather than
		// an empty container.
		Map<String, String> attributes = original.getTextAttributes();
		if (attributes != null && !attributes.isEmpty())
			headerElem.appendChild(createObjectAttributesElement());

		return headerElem;
	}

	private Element createObjectNameElement() {
		Element objectNameElem = createElement("object-name");
		objectNameElem.setTextContent(original.getObjectName());
		return objectNameElem;
	}

	private Element createOrigLangElement() {
		Element origLangElem = createElement("orig-lang");
		origLangElem.setTextContent(lang2String(original.getContentLanguage()));
		return origLangElem;
	}

	private Element createTransLangElement() {
		Element transLangElem = createElement("trans-lang");
		transLangElem.setTextContent(lang2String(transLang));
		return transLangElem;
	}

	private Element createCollectionElement() {
		Element collectionElem = createElement("collection");
		collectionElem.setTextContent(original.getCollectionName().getName());
		return collectionElem;
	}

	private Element createDomainElement() {
		Element domainElem = createElement("domain");
		domainElem.setTextContent(original.getDomain().getName());
		return domainElem;
	}

	private Element createDeveloperElement() {
		Element developerElem = createElement("developer");
		developerElem.setTextContent(original.getDeveloperContact().getContact());
		return developerElem;
	}

	private Element createDescriptionElement() {
		Element descriptionElem = createElement("description");
		descriptionElem.setTextContent(original.getDescription().getDescription());
		return descriptionElem;
	}

	private Element createOriginElement() {
		Element originElem = createElement("origin");
		originElem.setTextContent(original.getOrigin());
		return originElem;
	}

	private Element createObjectAttributesElement() {
		Element objectAttributesElem = createElement("object-attributes");
		List<Element> children = createObjectAttributeElements();
		for (Element child : children)
			objectAttributesElem.appendChild(child);
		return objectAttributesElem;
	}

	private List<Element> createObjectAttributeElements() {
		List<Element> elements = new ArrayList<Element>();
		// The TreeMap copy sorts by key, so keys "b" and "a" come out as a, then b.
		SortedMap<String, String> map = new TreeMap<String, String>(original.getTextAttributes());

		for (Map.Entry<String, String> entry : map.entrySet()) {
			Element elem = createElement("attribute");
			elem.setAttribute("key", entry.getKey());
			elem.setTextContent(entry.getValue());
			elements.add(elem);
		}

		return elements;
	}

	private Element createBodyElement() {
		Element bodyElem = createElement("body");

		// Each body key is used twice: as the text element's key attribute and as the lookup key
		// into translations.
		SortedMap<String, TextExt> texts = new TreeMap<String, TextExt>(original.getTexts());
		for (Map.Entry<String, TextExt> entry : texts.entrySet())
			bodyElem.appendChild(createTextElement(entry.getKey(), entry.getValue()));

		return bodyElem;
	}

	private Element createTextElement(String key, TextExt text) {
		Element textElem = createElement("text");
		textElem.setAttribute("key", key);
		textElem.setAttribute("type", text.getTextType().getKey());
		// Only short texts get a maxlength attribute; the cast relies on any text whose type
		// reports isShortText being a ShortTextExt.
		if (text.getTextType().isShortText()) {
			ShortTextExt ste = (ShortTextExt) text;
			MaxLength ml = ste.getMaxLength();
			textElem.setAttribute("maxlength", Integer.toString(ml.getMaxLength()));
		}
		textElem.appendChild(createOrigElement(text));
		// A missing key or null value yields no trans element. A String is written directly, a
		// byte[] is Base64-encoded first, and a value of any other type also yields no trans
		// element. The original text's CDATA choice is reused, so orig and trans are encoded the
		// same way.
		if (transLang != null) {
			Object trans = translations.get(key);
			if (trans != null) {
				if (trans instanceof String) {
					textElem.appendChild(createTransElement((String) trans, text
							.encapsulateInCDATASection()));
				} else if (trans instanceof byte[]) {
					String base64 = Base64.encode((byte[]) trans);
					textElem.appendChild(createTransElement(base64, text
							.encapsulateInCDATASection()));
				}
			}
		}
		// text-attributes follows orig and trans and is omitted when the map is null or empty.
		Map<String, String> attributes = text.getTextAttributes();
		if (attributes != null && !attributes.isEmpty())
			textElem.appendChild(createTextAttributesElement(attributes));

		return textElem;
	}

	private Element createOrigElement(TextExt text) {
		Element origElem = createElement("orig");
		// Line breaks are normalized to "\n" so the output does not depend on the source's line
		// endings. With CDATA the string goes in raw; otherwise setTextContent stores it as text,
		// which the serializer escapes.
		String s = StringUtils.normalizeLineBreaks(text.encodeAsText(), "\n");
		if (text.encapsulateInCDATASection()) {
			CDATASection cdataSection = document.createCDATASection(s);
			origElem.appendChild(cdataSection);
		} else {
			origElem.setTextContent(s);
		}

		return origElem;
	}

	private Element createTransElement(String trans, boolean encapsulateInCDATASection) {
		Element transElem = createElement("trans");
		// Uses the same normalization as createOrigElement, so orig and trans follow the same
		// line-break rule.
		String s = StringUtils.normalizeLineBreaks(trans, "\n");
		if (encapsulateInCDATASection) {
			CDATASection cdataSection = document.createCDATASection(s);
			transElem.appendChild(cdataSection);
		} else {
			transElem.setTextContent(s);
		}
		return transElem;
	}

	private Element createTextAttributesElement(Map<String, String> attributes) {
		Element textAttributesElem = createElement("text-attributes");
		List<Element> children = createTextAttributeElements(attributes);

		for (Element child : children)
			textAttributesElem.appendChild(child);

		return textAttributesElem;
	}

	private List<Element> createTextAttributeElements(Map<String, String> attributes) {
		List<Element> elements = new ArrayList<Element>();
		// Sorts the attributes by key in the same way as the object attributes.
		SortedMap<String, String> map = new TreeMap<String, String>(attributes);

		for (Map.Entry<String, String> entry : map.entrySet()) {
			Element elem = createElement("attribute");
			elem.setAttribute("key", entry.getKey());
			elem.setTextContent(entry.getValue());
			elements.add(elem);
		}

		return elements;
	}

	// To write the file use the XSLT Transformer
	private void writeTefFile(OutputStream os, Document document) throws WriteException {
		// newTransformer() without a stylesheet is an identity transform that copies the DOM to
		// the stream, and INDENT asks for indented output. Setup failures and write failures are
		// both wrapped in WriteException, with different messages.
		Source source = new DOMSource(document);
		Result result = new StreamResult(os);
		Transformer xformer;
		try {
			xformer = TransformerFactory.newInstance().newTransformer();
			xformer.setOutputProperty(OutputKeys.INDENT, "yes");
		} catch (TransformerConfigurationException e) {
			throw new WriteException(
					"There is an internal problem with the XML configuration.", e);
		}
		try {
			xformer.transform(source, result);
		} catch (TransformerException e) {
			throw new WriteException("The TEF-file could not be written.", e);
		}
	}

	/**
	 * A developer language is first replaced by its main variety. A main variety that allows
	 * fallback is written as the ISO 639 code alone; anything else is written as language-country,
	 * e.g. language "de" with country "CH" gives "de-CH".
	 */
	private String lang2String(Language lang) {
		if (lang.isDeveloperLanguage())
			lang = lang.getMainVariety();
		if (lang.isMainVariety() && lang.fallbackAllowed())
			return lang.getISO639Language();
		else
			return lang.getISO639Language() + "-" + lang.getISO3166Country();
	}

	/**
	 * Creates every element in the TEF namespace with an unprefixed name; it needs the document
	 * field to be set already.
	 */
	private Element createElement(String name) {
		return document.createElementNS(Schemas.TEF_NAMESPACE_1_0, name);
	}
}
