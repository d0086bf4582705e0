/*
 * Reads an INFO file of version 1.1 or 1.2 from XML into an InfoFile, and collects problems with
 * single texts instead of stopping at them. Each call creates a fresh parser whose fields hold the
 * state of one run: the root's namespace, the InfoFile being filled, the AKeys seen so far and the
 * recorded errors. parseInternal first builds the DOM and checks the root, version and namespace.
 * It then builds the InfoFile from the required header values, and only after that hands each text
 * element to processText. Header problems are thrown at once; text problems are only recorded and
 * returned with the result.
 */
package com.sap.mlt.fileformats.info12;

import com.sap.mlt.codepage.CodepageException;
import com.sap.mlt.fileformats.ParseException;
import com.sap.mlt.internal.util.xml.XMLTools;
import com.sap.mlt.model.Description;
import com.sap.mlt.model.DeveloperContact;
import com.sap.mlt.model.Domain;
import com.sap.mlt.model.Language;
import com.sap.mlt.model.TextID;
import com.sap.mlt.model.text.MaxLength;
import com.sap.mlt.model.text.Text;
import com.sap.mlt.model.text.TextFactory;
import com.sap.mlt.model.text.TextProcessor;
import com.sap.mlt.model.text.TextType;
import com.sap.mlt.model.text.TextValidationException;
import com.sap.mlt.schema.Schemas;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The InfoFileParser turns an INFO file of version 1.1 or 1.2, as {@link InfoFileWriter} writes
 * it, into an {@link InfoFile} object. Each text keeps the AKey and BKey stored in the file.
 */
public final class InfoFileParser {

	/**
	 * Strict variant: the first problem with a text is thrown.
	 */
	public static InfoFile parse(InputStream is, TextFactory textFactory) throws ParseException {
		// The stream is first parsed tolerantly, so the strict variant reads every text before it
		// throws the first recorded problem, which is the first one in document order.
		InfoFileParseResult result = parseTolerant(is, textFactory);
		List<ParseException> errors = result.getNonCriticalParseExceptions();
		if (!errors.isEmpty()) {
			throw errors.get(0);
		}
		return result.getInfoFile();
	}

	/**
	 * Tolerant variant: a text that cannot be read is reported and left out. Unreadable XML, a
	 * wrong root, an unknown version and a missing or invalid header value are fatal.
	 */
	public static InfoFileParseResult parseTolerant(InputStream is, TextFactory textFactory) throws ParseException {
		// A new instance per call keeps infoFile, akeys and parseExceptions from carrying over
		// between parses.
		InfoFileParser parser = new InfoFileParser(textFactory);
		return parser.parseInternal(is);
	}

	private InfoFileParser(TextFactory textFactory) {
		this.textFactory = textFactory;
	}

	private TextFactory textFactory;
	/**
	 * Namespace URI of the root element, possibly null. Every child lookup in this class uses it,
	 * so a file in no namespace is read entirely without namespaces.
	 */
	private String namespace;
	private InfoFile infoFile;
	/**
	 * AKeys of the texts accepted so far. Together with the InfoFile's own key lookup, this set
	 * rejects duplicate texts.
	 */
	private Set<TextID> akeys = new HashSet<TextID>();
	private List<ParseException> parseExceptions = new ArrayList<ParseException>();

	private InfoFileParseResult parseInternal(InputStream is) throws ParseException {
		Element root;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed so that getLocalName and getNamespaceURI of the root
			// are filled in for the checks below.
			dbf.setNamespaceAware(true);
			root = dbf.newDocumentBuilder().parse(is).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new ParseException("There is an internal problem with the XML-parser configuration.", e);
		} catch (SAXException e) {
			throw new ParseException("The INFO file is not well-formed XML.", e);
		} catch (IOException e) {
			throw new ParseException("An I/O error occured while reading.", e);
		}
		// Only the local name is compared, so any prefix is accepted; the namespace is checked
		// separately once the version is known.
		if (!"info".equals(root.getLocalName())) {
			throw new ParseException(MessageFormat.format("The root element is ''{0}'', not ''info''.", root.getNodeName()));
		}
		String version = root.getAttribute("version");
		InfoVersion infoVersion;
		String versionNamespace;
		// The version attribute selects the expected namespace: "1.1" pairs with
		// INFO_NAMESPACE_1_0 and "1.2" with INFO_NAMESPACE_1_2. Any other value, including an
		// absent attribute, is fatal.
		if ("1.1".equals(version)) {
			infoVersion = InfoVersion.VERSION_1_1;
			versionNamespace = Schemas.INFO_NAMESPACE_1_0;
		} else if ("1.2".equals(version)) {
			infoVersion = InfoVersion.VERSION_1_2;
			versionNamespace = Schemas.INFO_NAMESPACE_1_2;
		} else {
			throw new ParseException(MessageFormat.format("Version ''{0}'' of the INFO file is unknown.", version));
		}
		namespace = root.getNamespaceURI();
		// A root in no namespace is accepted for either version. A root in a namespace that does
		// not match its version is rejected, for example version 1.1 in INFO_NAMESPACE_1_2.
		if (namespace != null && !namespace.equals(versionNamespace)) {
			throw new ParseException(MessageFormat.format("An INFO file of version {0} must be in namespace {1} or in no namespace.", version, versionNamespace));
		}

		Element header = getRequiredElement(root, "header");
		// A missing header element throws ParseException directly from getRequiredValue. The catch
		// only converts IllegalArgumentException thrown while the header value objects are built.
		try {
			infoFile = new InfoFile(infoVersion, new InfoUID(getRequiredValue(header, "uid")),
					new DeveloperContact(getRequiredValue(header, "responsible")),
					new InfoPackage(getRequiredValue(header, "package")),
					parseDomain(getRequiredValue(header, "domain")),
					parseLanguage(getRequiredValue(header, "origlang")));
			Element uidDescription = XMLTools.getFirstChildElement(header, namespace, "uid-description");
			if (uidDescription != null)
				infoFile.setUIDDescription(new InfoUIDDescription(uidDescription.getTextContent()));
			Element description = XMLTools.getFirstChildElement(header, namespace, "description");
			if (description != null)
				infoFile.setDescription(new Description(description.getTextContent()));
			Element skipTranslation = XMLTools.getFirstChildElement(header, namespace, "skip-translation");
			// The result is true only when the element exists and its trimmed text is exactly
			// "true". "TRUE", "yes" and an absent element all give false.
			infoFile.setSkipTranslation(skipTranslation != null && "true".equals(skipTranslation.getTextContent().trim()));
		} catch (IllegalArgumentException e) {
			throw new ParseException("The header of the INFO file is invalid.", e);
		}

		// A missing texts element is not an error; the result is a file with no texts.
		Element texts = XMLTools.getFirstChildElement(root, namespace, "texts");
		if (texts != null) {
			for (Element text : XMLTools.getChildElements(texts, namespace, "text"))
				processText(text);
		}
		return new InfoFileParseResult(infoFile, parseExceptions);
	}

	private Element getRequiredElement(Element parent, String name) throws ParseException {
		Element elem = XMLTools.getFirstChildElement(parent, namespace, name);
		if (elem == null) {
			throw new ParseException(MessageFormat.format("The element ''{0}'' is missing.", name));
		}
		return elem;
	}

	private String getRequiredValue(Element parent, String name) throws ParseException {
		// The content is trimmed, so whitespace from indented XML does not reach the value objects
		// or the domain and language lookups.
		return getRequiredElement(parent, name).getTextContent().trim();
	}

	private Domain parseDomain(String name) throws ParseException {
		Domain domain = Domain.getDomain(name);
		if (domain == null) {
			throw new ParseException(MessageFormat.format("Domain ''{0}'' is unknown.", name));
		}
		return domain;
	}

	/**
	 * Reads a TS key (four characters) or an ISO 639 code, which stands for its main variety.
	 */
	private Language parseLanguage(String key) throws ParseException {
		// The form is chosen by length alone. A four-character value is looked up as a TS key;
		// anything else, for example "de", is turned into a Locale and looked up through it.
		// InfoFileWriter writes either form, depending on its language format option.
		Language lang = (key.length() == 4) ? Language.getByTSKey(key) : Language.getByLocale(new Locale(key));
		if (lang == null) {
			throw new ParseException(MessageFormat.format("Language ''{0}'' is unknown.", key));
		}
		return lang;
	}

	/**
	 * Either adds the text to infoFile or records exactly one ParseException. It never throws, so
	 * one bad text does not stop the loop over the remaining texts.
	 */
	private void processText(Element elem) {
		// Read before the try so that every error message below can name the text.
		String akey = elem.getAttribute("akey");
		boolean version12 = infoFile.getVersion() == InfoVersion.VERSION_1_2;
		try {
			TextType textType = TextType.getTextType(elem.getAttribute("type"));
			// An unknown or missing type ends this text with a recorded error before any value is
			// built.
			if (textType == null) {
				String msg = MessageFormat.format("Text ''{0}'': Text type ''{1}'' is unknown.", akey, elem.getAttribute("type"));
				parseExceptions.add(new ParseException(msg));
				return;
			}
			// Every text is created in the file's original language.
			Language lang = infoFile.getOriglang();
			String value = elem.getTextContent();
			Text text;
			if (textType.isShortText()) {
				// A maxlength that is not an integer makes Integer.parseInt throw
				// NumberFormatException, a subclass of IllegalArgumentException, so the text is
				// reported as invalid. An absent attribute falls back to MaxLength.DEFAULT.
				MaxLength maxLength = elem.hasAttribute("maxlength")
						? new MaxLength(Integer.parseInt(elem.getAttribute("maxlength"))) : MaxLength.DEFAULT;
				text = textFactory.createShortText(textType, lang, value, maxLength);
			} else if (textType.isLongText()) {
				text = textFactory.createLongText(textType, lang, value);
			} else {
				text = textFactory.createSpecialText(textType, lang, value);
			}
			// The bkey, processor and autodetected attributes are read only for version 1.2; a 1.1
			// file ignores them.
			String bkey = (version12 && elem.hasAttribute("bkey")) ? elem.getAttribute("bkey") : null;
			InfoText infoText = new InfoText(new TextID(akey), bkey, text);
			if (elem.hasAttribute("comment"))
				infoText.setComment(new InfoComment(elem.getAttribute("comment")));
			if (version12) {
				TextProcessor processor = elem.hasAttribute("processor") ? TextProcessor.valueOf(elem.getAttribute("processor")) : null;
				// autodetected is true only for the exact string "true". If valueOf throws
				// IllegalArgumentException for the processor name, the text is reported as
				// invalid.
				infoText.setProcessor(processor, "true".equals(elem.getAttribute("autodetected")));
			}
			// A text is refused if the file already holds a text under its key, or if an earlier
			// accepted text had the same AKey. Because of the short-circuit, the AKey is recorded
			// only when the first check passes. The check runs after the text is built, so a
			// duplicate whose value is also invalid is reported as invalid, not as a duplicate.
			if (infoFile.getText(infoText.getKey()) != null || !akeys.add(infoText.getAKey())) {
				String msg = MessageFormat.format("Text ''{0}'': Duplicate key ''{1}''.", akey, infoText.getKey());
				parseExceptions.add(new ParseException(msg));
				return;
			}
			infoFile.addText(infoText);
		} catch (IllegalArgumentException e) {
			String msg = MessageFormat.format("Text ''{0}'' is invalid.", akey);
			parseExceptions.add(new ParseException(msg, e));
		} catch (CodepageException e) {
			String msg = MessageFormat.format("Text ''{0}'' did not pass the codepage check.", akey);
			parseExceptions.add(new ParseException(msg, e));
		} catch (TextValidationException e) {
			String msg = MessageFormat.format("Text ''{0}'' did not pass the validation.", akey);
			parseExceptions.add(new ParseException(msg, e));
		}
	}
}
