/*
 * Serializes an InfoFile into the INFO XML layout that InfoFileParser reads back. The static write
 * method checks its arguments and creates a one-use writer that fixes the namespace from the
 * options and the file's version. writeInternal then builds the whole DOM in memory through
 * createInfoElement and createTextElement. Only after that does it hand the DOM to a Transformer,
 * which streams it to the output.
 */
package com.sap.mlt.fileformats.info12;

import com.sap.mlt.fileformats.WriteException;
import com.sap.mlt.fileformats.info12.InfoFileWriterOptions.LanguageFormat;
import com.sap.mlt.internal.util.Check;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.text.ShortText;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.schema.Schemas;

import java.io.OutputStream;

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
 * Writes an {@link InfoFile} as an XML file, UTF-8 encoded and indented. The elements are in the
 * INFO namespace of the file's version, or in no namespace, as the options say; languages are
 * written as TS keys or as ISO 639 codes.
 */
public final class InfoFileWriter {

	private InfoFile infoFile;
	private InfoFileWriterOptions options;
	/**
	 * Null when the options ask for no namespace. createElementNS then creates elements in no
	 * namespace, which the parser accepts for either version.
	 */
	private String namespace;
	/**
	 * Set in writeInternal and used by every createElement call, so no element can be created
	 * before the document exists.
	 */
	private Document document;

	public static void write(OutputStream os, InfoFile infoFile, InfoFileWriterOptions options) throws WriteException {
		Check.notNull(infoFile, "infoFile");
		Check.notNull(options, "options");
		new InfoFileWriter(infoFile, options).writeInternal(os);
	}

	private InfoFileWriter(InfoFile infoFile, InfoFileWriterOptions options) {
		this.infoFile = infoFile;
		this.options = options;
		// Version 1.1 uses INFO_NAMESPACE_1_0, the same pairing the parser checks.
		if (options.useNamespace())
			namespace = isVersion12() ? Schemas.INFO_NAMESPACE_1_2 : Schemas.INFO_NAMESPACE_1_0;
	}

	private boolean isVersion12() {
		return infoFile.getVersion() == InfoVersion.VERSION_1_2;
	}

	private void writeInternal(OutputStream os) throws WriteException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			document = factory.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new WriteException("There is an internal problem with the XML-parser configuration.", e);
		}
		document.appendChild(createInfoElement());
		try {
			// Nothing reaches the stream until transform runs, so a failure while the DOM is being
			// built writes no output.
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.setOutputProperty(OutputKeys.INDENT, "yes");
			xformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			xformer.transform(new DOMSource(document), new StreamResult(os));
		} catch (TransformerException e) {
			throw new WriteException("The INFO file could not be written.", e);
		}
	}

	private Element createInfoElement() {
		Element infoElem = createElement("info");
		// Version 1.2 is written as "1.2"; any other version is written as "1.1".
		infoElem.setAttribute("version", isVersion12() ? "1.2" : "1.1");
		Element headerElem = appendElement(infoElem, "header", null);
		appendElement(headerElem, "uid", infoFile.getUID().getName());
		// Optional header values are written only when set, so the parser leaves them unset when
		// it reads the file back.
		if (infoFile.getUIDDescription() != null)
			appendElement(headerElem, "uid-description", infoFile.getUIDDescription().getUIDDescription());
		appendElement(headerElem, "responsible", infoFile.getResponsible().getContact());
		appendElement(headerElem, "package", infoFile.getPackage().getName());
		appendElement(headerElem, "domain", infoFile.getDomain().getName());
		appendElement(headerElem, "origlang", lang2String(infoFile.getOriglang()));
		if (infoFile.getDescription() != null)
			appendElement(headerElem, "description", infoFile.getDescription().getDescription());
		// skip-translation is always written, as "true" or "false", which the parser maps back
		// exactly.
		appendElement(headerElem, "skip-translation", Boolean.toString(infoFile.skipTranslation()));
		Element textsElem = appendElement(infoElem, "texts", null);
		for (InfoText infoText : infoFile.texts().values())
			textsElem.appendChild(createTextElement(infoText));
		return infoElem;
	}

	private Element createTextElement(InfoText infoText) {
		Text text = infoText.getText();
		Element textElem = createElement("text");
		textElem.setAttribute("akey", infoText.getAKey().getID());
		// bkey, processor and autodetected are written only for version 1.2, matching the
		// attributes the parser reads for that version.
		if (isVersion12() && infoText.getBKey() != null)
			textElem.setAttribute("bkey", infoText.getBKey());
		textElem.setAttribute("type", text.getTextType().getKey());
		// Only short texts get maxlength, and the parser reads it only for short text types.
		if (text instanceof ShortText)
			textElem.setAttribute("maxlength", ((ShortText) text).getMaxLength().toString());
		if (isVersion12()) {
			if (infoText.getProcessor() != null)
				textElem.setAttribute("processor", infoText.getProcessor().name());
			textElem.setAttribute("autodetected", Boolean.toString(infoText.processorWasAutoDetected()));
		}
		if (infoText.getComment() != null)
			textElem.setAttribute("comment", infoText.getComment().getComment());
		String s = text.encodeAsText();
		// The Text decides whether its value is stored as CDATA or as a plain text node. Either
		// way, the parser's getTextContent returns the same characters.
		textElem.appendChild(text.encapsulateInCDATASection() ? document.createCDATASection(s) : document.createTextNode(s));
		return textElem;
	}

	private String lang2String(Language lang) {
		// TWO_LETTER gives the ISO 639 code; any other format gives the TS key. The parser tells
		// the two apart by length and reads four characters as a TS key.
		if (options.getLanguageFormat() == LanguageFormat.TWO_LETTER)
			return lang.getISO639Language();
		return lang.getTSKey();
	}

	/**
	 * Appends a new child element, with the given text content unless it is null.
	 */
	private Element appendElement(Element parent, String name, String content) {
		Element elem = createElement(name);
		// Passing null leaves the element empty, as is done for the header and texts containers.
		if (content != null)
			elem.setTextContent(content);
		parent.appendChild(elem);
		return elem;
	}

	private Element createElement(String name) {
		return document.createElementNS(namespace, name);
	}
}
