package com.sap.mlt.fileformats.xliff12;

import com.sap.mlt.fileformats.ParseException;
import com.sap.mlt.fileformats.xliff12.attributes.AltTransType;
import com.sap.mlt.fileformats.xliff12.attributes.Annotates;
import com.sap.mlt.fileformats.xliff12.attributes.AssocType;
import com.sap.mlt.fileformats.xliff12.attributes.ContextType;
import com.sap.mlt.fileformats.xliff12.attributes.Coordinates;
import com.sap.mlt.fileformats.xliff12.attributes.CountType;
import com.sap.mlt.fileformats.xliff12.attributes.Datatype;
import com.sap.mlt.fileformats.xliff12.attributes.InlineDelimiter;
import com.sap.mlt.fileformats.xliff12.attributes.InlinePlaceholder;
import com.sap.mlt.fileformats.xliff12.attributes.MimeType;
import com.sap.mlt.fileformats.xliff12.attributes.Mtype;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.attributes.Position;
import com.sap.mlt.fileformats.xliff12.attributes.Purpose;
import com.sap.mlt.fileformats.xliff12.attributes.Reformat;
import com.sap.mlt.fileformats.xliff12.attributes.Restype;
import com.sap.mlt.fileformats.xliff12.attributes.SizeUnit;
import com.sap.mlt.fileformats.xliff12.attributes.State;
import com.sap.mlt.fileformats.xliff12.attributes.StateQualifier;
import com.sap.mlt.fileformats.xliff12.attributes.Unit;
import com.sap.mlt.fileformats.xliff12.attributes.Version;
import com.sap.mlt.fileformats.xliff12.attributes.XMLSpace;
import com.sap.mlt.fileformats.xliff12.delimiter.DelimiterMrk;
import com.sap.mlt.fileformats.xliff12.header.ExternalFile;
import com.sap.mlt.fileformats.xliff12.header.Glossary;
import com.sap.mlt.fileformats.xliff12.header.Header;
import com.sap.mlt.fileformats.xliff12.header.InExBaseFile;
import com.sap.mlt.fileformats.xliff12.header.InternalFile;
import com.sap.mlt.fileformats.xliff12.header.Note;
import com.sap.mlt.fileformats.xliff12.header.Phase;
import com.sap.mlt.fileformats.xliff12.header.PhaseGroup;
import com.sap.mlt.fileformats.xliff12.header.Reference;
import com.sap.mlt.fileformats.xliff12.header.Skl;
import com.sap.mlt.fileformats.xliff12.header.Tool;
import com.sap.mlt.fileformats.xliff12.inline.ISubContent;
import com.sap.mlt.fileformats.xliff12.inline.InlineBase;
import com.sap.mlt.fileformats.xliff12.inline.InlineBpt;
import com.sap.mlt.fileformats.xliff12.inline.InlineBx;
import com.sap.mlt.fileformats.xliff12.inline.InlineEpt;
import com.sap.mlt.fileformats.xliff12.inline.InlineEx;
import com.sap.mlt.fileformats.xliff12.inline.InlineG;
import com.sap.mlt.fileformats.xliff12.inline.InlineIt;
import com.sap.mlt.fileformats.xliff12.inline.InlinePh;
import com.sap.mlt.fileformats.xliff12.inline.InlineSub;
import com.sap.mlt.fileformats.xliff12.inline.InlineX;
import com.sap.mlt.fileformats.xliff12.namedgroup.Context;
import com.sap.mlt.fileformats.xliff12.namedgroup.ContextGroup;
import com.sap.mlt.fileformats.xliff12.namedgroup.Count;
import com.sap.mlt.fileformats.xliff12.namedgroup.CountGroup;
import com.sap.mlt.fileformats.xliff12.namedgroup.Prop;
import com.sap.mlt.fileformats.xliff12.namedgroup.PropGroup;
import com.sap.mlt.fileformats.xliff12.rfc4646.Lang;
import com.sap.mlt.fileformats.xliff12.structural.AltTrans;
import com.sap.mlt.fileformats.xliff12.structural.BinSource;
import com.sap.mlt.fileformats.xliff12.structural.BinTarget;
import com.sap.mlt.fileformats.xliff12.structural.BinUnit;
import com.sap.mlt.fileformats.xliff12.structural.Body;
import com.sap.mlt.fileformats.xliff12.structural.Group;
import com.sap.mlt.fileformats.xliff12.structural.IAltTransContent;
import com.sap.mlt.fileformats.xliff12.structural.IBinUnitContent;
import com.sap.mlt.fileformats.xliff12.structural.IBodyElem;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;
import com.sap.mlt.fileformats.xliff12.structural.ITransUnitContent;
import com.sap.mlt.fileformats.xliff12.structural.SegSource;
import com.sap.mlt.fileformats.xliff12.structural.Source;
import com.sap.mlt.fileformats.xliff12.structural.Target;
import com.sap.mlt.fileformats.xliff12.structural.TextFragment;
import com.sap.mlt.fileformats.xliff12.structural.TransUnit;
import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.xml.XMLTools;
import com.sap.mlt.schema.Schemas;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.xml.XMLConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * The XliffParser turns an XLIFF 1.2 file into an {@link Xliff} document. Values the model rejects
 * and unknown XLIFF elements are non-critical: they are reported and left out, and the element
 * keeps what is valid. Unreadable XML, a root that is not an XLIFF 1.2 xliff element, and a
 * missing or invalid required element or attribute are fatal.
 */
public final class XliffParser {

	private static final String NS = Schemas.XLIFF_12_NAMESPACE;

	private static final List<String> INLINE_ELEMENTS = Arrays.asList("g", "x", "bx", "ex", "bpt", "ept", "ph", "it");

	private static final Function<String, String> STRING = s -> s;

	private static final Function<String, Boolean> YES_NO = s -> {
		if (!"yes".equals(s) && !"no".equals(s))
			throw new IllegalArgumentException("Expected 'yes' or 'no'.");
		return "yes".equals(s);
	};

	private static final Function<String, Date> DATE = s -> DatatypeFactory.newDefaultInstance()
			.newXMLGregorianCalendar(s).toGregorianCalendar().getTime();

	private static final Function<String, Datatype> DATATYPE = xtendable(Datatype.DatatypeEnum::getByXmlName,
			Datatype::new, Datatype::new);

	private static final Function<String, Restype> RESTYPE = xtendable(Restype.RestypeEnum::getByXmlName,
			Restype::new, Restype::new);

	private static final Function<String, State> STATE = xtendable(State.StateEnum::getByXmlName, State::new,
			State::new);

	private static final Function<String, StateQualifier> STATE_QUALIFIER = xtendable(
			StateQualifier.StateQualifierEnum::getByXmlName, StateQualifier::new, StateQualifier::new);

	private static final Function<String, InlineDelimiter> DELIMITER = xtendable(
			InlineDelimiter.InlineDelimiterEnum::getByXmlName, InlineDelimiter::new, InlineDelimiter::new);

	private static final Function<String, InlinePlaceholder> PLACEHOLDER = xtendable(
			InlinePlaceholder.InlinePlaceholderEnum::getByXmlName, InlinePlaceholder::new, InlinePlaceholder::new);

	private static final Function<String, Reformat> REFORMAT = s -> {
		if ("yes".equals(s))
			return Reformat.YES;
		if ("no".equals(s))
			return Reformat.NO;
		List<Reformat.Elem> elems = new ArrayList<Reformat.Elem>();
		for (String value : s.trim().split("\\s+"))
			elems.add(XliffParser.<Reformat.ReformatEnum, Reformat.Elem>xtendable(Reformat.ReformatEnum::getByXmlName,
					Reformat.Elem::new, Reformat.Elem::new).apply(value));
		return new Reformat(elems);
	};

	private static final Function<String, Purpose> PURPOSE = s -> {
		List<Purpose.Elem> elems = new ArrayList<Purpose.Elem>();
		for (String value : s.trim().split("\\s+"))
			elems.add(XliffParser.<Purpose.PurposeEnum, Purpose.Elem>xtendable(Purpose.PurposeEnum::getByXmlName,
					Purpose.Elem::new, Purpose.Elem::new).apply(value));
		return new Purpose(elems);
	};

	/**
	 * Strict variant: the first non-critical problem is thrown.
	 */
	public static Xliff parse(InputStream is, XliffParserOptions options) throws ParseException {
		XliffParseResult result = parseTolerant(is, options);
		List<ParseException> errors = result.getNonCriticalParseExceptions();
		if (!errors.isEmpty()) {
			throw errors.get(0);
		}
		return result.getXliffFile();
	}

	public static XliffParseResult parseTolerant(InputStream is, XliffParserOptions options) throws ParseException {
		Check.notNull(options, "options");
		XliffParser parser = new XliffParser();
		return parser.parseInternal(is);
	}

	private XliffParser() {
	}

	private List<ParseException> parseExceptions = new ArrayList<ParseException>();

	private XliffParseResult parseInternal(InputStream is) throws ParseException {
		Element root;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			root = dbf.newDocumentBuilder().parse(is).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new ParseException("There is an internal problem with the XML-parser configuration.", e);
		} catch (SAXException e) {
			throw new ParseException("The XLIFF file is not well-formed XML.", e);
		} catch (IOException e) {
			throw new ParseException("An I/O error occured while reading.", e);
		}
		if (!"xliff".equals(root.getLocalName()) || !NS.equals(root.getNamespaceURI())) {
			throw new ParseException(MessageFormat.format("The root element must be ''xliff'' in namespace {0}.", NS));
		}
		Version version = requiredValue(root, "version", s -> {
			Version v = Version.getByXmlName(s);
			if (v == null)
				throw new IllegalArgumentException("Unknown XLIFF version.");
			return v;
		});
		List<Object> content = new ArrayList<Object>();
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (!(node instanceof Element))
				continue;
			if (!NS.equals(node.getNamespaceURI()))
				content.add(node);
			else if ("file".equals(node.getLocalName()))
				content.add(parseFile((Element) node));
			else
				reportUnknown((Element) node);
		}
		Xliff xliff;
		try {
			xliff = new Xliff(version, content);
		} catch (IllegalArgumentException e) {
			throw new ParseException("The XLIFF file holds no file element.", e);
		}
		set(root, XMLConstants.XML_NS_URI, "lang", Lang::new, xliff::setLang);
		xliff.setNonXliffAttributes(getForeignAttributes(root));
		return new XliffParseResult(xliff, parseExceptions);
	}

	private File parseFile(Element elem) throws ParseException {
		Body body = new Body();
		File file = new File(body, requiredValue(elem, "original", STRING), requiredValue(elem, "source-language", Lang::new),
				requiredValue(elem, "datatype", DATATYPE));
		set(elem, "tool-id", STRING, file::setToolId);
		set(elem, "tool", STRING, file::setTool);
		set(elem, "date", DATE, file::setDate);
		set(elem, XMLConstants.XML_NS_URI, "space", constant(XMLSpace::getByXmlName), file::setXmlspace);
		set(elem, "ts", STRING, file::setTs);
		set(elem, "category", STRING, file::setCategory);
		set(elem, "target-language", Lang::new, file::setTargetLanguage);
		set(elem, "product-name", STRING, file::setProductName);
		set(elem, "product-version", STRING, file::setProductVersion);
		set(elem, "build-num", STRING, file::setBuildNum);
		file.setNonXliffAttributes(getForeignAttributes(elem));
		Element header = XMLTools.getFirstChildElement(elem, NS, "header");
		if (header != null)
			file.setHeader(parseHeader(header));
		body.setBodyElems(parseBodyElems(requiredChild(elem, "body")));
		reportUnknown(elem, "header", "body");
		return file;
	}

	private Header parseHeader(Element elem) throws ParseException {
		Header header = new Header();
		List<Glossary> glossaries = new ArrayList<Glossary>();
		List<Reference> references = new ArrayList<Reference>();
		List<CountGroup> countGroups = new ArrayList<CountGroup>();
		List<PropGroup> propGroups = new ArrayList<PropGroup>();
		List<Note> notes = new ArrayList<Note>();
		List<Tool> tools = new ArrayList<Tool>();
		for (Element child : XMLTools.getChildElements(elem, NS)) {
			switch (child.getLocalName()) {
			case "skl":
				header.setSkeleton(new Skl(parseFileReference(child)));
				break;
			case "phase-group":
				List<Phase> phases = new ArrayList<Phase>();
				for (Element phase : XMLTools.getChildElements(child, NS, "phase"))
					phases.add(parsePhase(phase));
				if (phases.isEmpty())
					throw new ParseException("A phase-group holds no phase.");
				header.setPhaseGroup(new PhaseGroup(phases));
				break;
			case "glossary":
				glossaries.add(new Glossary(parseFileReference(child)));
				break;
			case "reference":
				references.add(new Reference(parseFileReference(child)));
				break;
			case "count-group":
				countGroups.add(parseCountGroup(child));
				break;
			case "prop-group":
				propGroups.add(parsePropGroup(child));
				break;
			case "note":
				notes.add(parseNote(child));
				break;
			case "tool":
				tools.add(parseTool(child));
				break;
			default:
				reportUnknown(child);
			}
		}
		header.setGlossaries(glossaries);
		header.setReferences(references);
		header.setCountGroups(countGroups);
		header.setPropGroups(propGroups);
		header.setNotes(notes);
		header.setTools(tools);
		header.setNonXliffElements(XMLTools.getForeignChildElements(elem, NS));
		return header;
	}

	/**
	 * Reads the internal-file or external-file child of a skeleton, glossary, reference or binary
	 * source or target.
	 */
	private InExBaseFile parseFileReference(Element parent) throws ParseException {
		InExBaseFile file;
		Element internal = XMLTools.getFirstChildElement(parent, NS, "internal-file");
		if (internal != null) {
			InternalFile internalFile = new InternalFile(internal.getTextContent());
			set(internal, "form", MimeType::new, internalFile::setForm);
			file = internalFile;
		} else {
			Element external = requiredChild(parent, "external-file");
			ExternalFile externalFile = new ExternalFile(requiredValue(external, "href", URI::create));
			set(external, "uid", Nmtoken::new, externalFile::setUid);
			file = externalFile;
			internal = external;
		}
		set(internal, "crc", Nmtoken::new, file::setCrc);
		return file;
	}

	private Phase parsePhase(Element elem) throws ParseException {
		Phase phase = new Phase(requiredValue(elem, "phase-name", Nmtoken::new), requiredValue(elem, "process-name", STRING));
		set(elem, "company-name", STRING, phase::setCompanyName);
		set(elem, "tool-id", STRING, phase::setToolId);
		set(elem, "date", DATE, phase::setDate);
		set(elem, "job-id", STRING, phase::setJobId);
		set(elem, "contact-name", STRING, phase::setContactName);
		set(elem, "contact-email", STRING, phase::setContactEmail);
		set(elem, "contact-phone", STRING, phase::setContactPhone);
		List<Note> notes = new ArrayList<Note>();
		for (Element note : XMLTools.getChildElements(elem, NS, "note"))
			notes.add(parseNote(note));
		phase.setNotes(notes);
		reportUnknown(elem, "note");
		return phase;
	}

	private Tool parseTool(Element elem) throws ParseException {
		Tool tool = new Tool(requiredValue(elem, "tool-id", STRING), requiredValue(elem, "tool-name", STRING));
		set(elem, "tool-version", STRING, tool::setToolVersion);
		set(elem, "tool-company", STRING, tool::setToolCompany);
		tool.setNonXliffAttributes(getForeignAttributes(elem));
		List<Node> content = new ArrayList<Node>();
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling())
			content.add(node);
		tool.setContent(content);
		return tool;
	}

	private Note parseNote(Element elem) {
		Note note = new Note(elem.getTextContent());
		set(elem, XMLConstants.XML_NS_URI, "lang", Lang::new, note::setLang);
		set(elem, "from", STRING, note::setFrom);
		set(elem, "priority", Integer::valueOf, note::setPriority);
		set(elem, "annotates", constant(Annotates::getByXmlName), note::setAnnotates);
		return note;
	}

	private CountGroup parseCountGroup(Element elem) throws ParseException {
		CountGroup group = new CountGroup(requiredValue(elem, "name", STRING));
		List<Count> counts = new ArrayList<Count>();
		for (Element countElem : XMLTools.getChildElements(elem, NS, "count")) {
			Count count = new Count(countElem.getTextContent());
			set(countElem, "count-type", xtendable(CountType.CountTypeEnum::getByXmlName, CountType::new, CountType::new),
					count::setCountType);
			set(countElem, "phase-name", STRING, count::setPhaseName);
			set(countElem, "unit", xtendable(Unit.UnitEnum::getByXmlName, Unit::new, Unit::new), count::setUnit);
			counts.add(count);
		}
		group.setCounts(counts);
		reportUnknown(elem, "count");
		return group;
	}

	private PropGroup parsePropGroup(Element elem) throws ParseException {
		List<Prop> props = new ArrayList<Prop>();
		for (Element propElem : XMLTools.getChildElements(elem, NS, "prop")) {
			Prop prop = new Prop(requiredValue(propElem, "prop-type", STRING));
			prop.setContent(propElem.getTextContent());
			set(propElem, XMLConstants.XML_NS_URI, "lang", Lang::new, prop::setLang);
			props.add(prop);
		}
		if (props.isEmpty())
			throw new ParseException("A prop-group holds no prop.");
		PropGroup group = new PropGroup(props);
		set(elem, "name", STRING, group::setName);
		reportUnknown(elem, "prop");
		return group;
	}

	private ContextGroup parseContextGroup(Element elem) throws ParseException {
		List<Context> contexts = new ArrayList<Context>();
		for (Element contextElem : XMLTools.getChildElements(elem, NS, "context")) {
			Context context = new Context(contextElem.getTextContent(), requiredValue(contextElem, "context-type",
					xtendable(ContextType.ContextTypeEnum::getByXmlName, ContextType::new, ContextType::new)));
			set(contextElem, "match-mandatory", YES_NO, context::setMatchMandatory);
			set(contextElem, "crc", Nmtoken::new, context::setCrc);
			contexts.add(context);
		}
		if (contexts.isEmpty())
			throw new ParseException("A context-group holds no context.");
		ContextGroup group = new ContextGroup(contexts);
		set(elem, "name", STRING, group::setName);
		set(elem, "crc", Nmtoken::new, group::setCrc);
		set(elem, "purpose", PURPOSE, group::setPurpose);
		reportUnknown(elem, "context");
		return group;
	}

	private List<IBodyElem> parseBodyElems(Element parent) throws ParseException {
		List<IBodyElem> elems = new ArrayList<IBodyElem>();
		for (Element child : XMLTools.getChildElements(parent, NS, "group", "trans-unit", "bin-unit")) {
			if ("group".equals(child.getLocalName()))
				elems.add(parseGroup(child));
			else if ("trans-unit".equals(child.getLocalName()))
				elems.add(parseTransUnit(child));
			else
				elems.add(parseBinUnit(child));
		}
		return elems;
	}

	private Group parseGroup(Element elem) throws ParseException {
		Group group = new Group();
		set(elem, "id", STRING, group::setId);
		set(elem, "datatype", DATATYPE, group::setDatatype);
		set(elem, XMLConstants.XML_NS_URI, "space", constant(XMLSpace::getByXmlName), group::setXmlspace);
		set(elem, "ts", STRING, group::setTs);
		set(elem, "restype", RESTYPE, group::setRestype);
		set(elem, "resname", STRING, group::setResname);
		set(elem, "extradata", STRING, group::setExtradata);
		set(elem, "extype", STRING, group::setExtype);
		set(elem, "help-id", Nmtoken::new, group::setHelpId);
		set(elem, "menu", STRING, group::setMenu);
		set(elem, "menu-option", STRING, group::setMenuOption);
		set(elem, "menu-name", STRING, group::setMenuName);
		set(elem, "coord", Coordinates::new, group::setCoordinates);
		set(elem, "font", STRING, group::setFont);
		set(elem, "css-style", STRING, group::setCssStyle);
		set(elem, "style", Nmtoken::new, group::setStyle);
		set(elem, "exstyle", Nmtoken::new, group::setExstyle);
		set(elem, "translate", YES_NO, group::setTranslate);
		set(elem, "reformat", REFORMAT, group::setReformat);
		set(elem, "size-unit", xtendable(SizeUnit.SizeUnitEnum::getByXmlName, SizeUnit::new, SizeUnit::new), group::setSizeUnit);
		set(elem, "maxwidth", Nmtoken::new, group::setMaxWidth);
		set(elem, "minwidth", Nmtoken::new, group::setMinWidth);
		set(elem, "maxheight", Nmtoken::new, group::setMaxHeight);
		set(elem, "minheight", Nmtoken::new, group::setMinHeight);
		set(elem, "maxbytes", Nmtoken::new, group::setMaxBytes);
		set(elem, "minbytes", Nmtoken::new, group::setMinBytes);
		set(elem, "charclass", STRING, group::setCharClass);
		set(elem, "merged-trans", YES_NO, group::setMergedTrans);
		group.setNonXliffAttributes(getForeignAttributes(elem));
		List<ContextGroup> contextGroups = new ArrayList<ContextGroup>();
		for (Element child : XMLTools.getChildElements(elem, NS, "context-group"))
			contextGroups.add(parseContextGroup(child));
		group.setContextGroups(contextGroups);
		List<CountGroup> countGroups = new ArrayList<CountGroup>();
		for (Element child : XMLTools.getChildElements(elem, NS, "count-group"))
			countGroups.add(parseCountGroup(child));
		group.setCountGroups(countGroups);
		List<PropGroup> propGroups = new ArrayList<PropGroup>();
		for (Element child : XMLTools.getChildElements(elem, NS, "prop-group"))
			propGroups.add(parsePropGroup(child));
		group.setPropGroups(propGroups);
		List<Note> notes = new ArrayList<Note>();
		for (Element child : XMLTools.getChildElements(elem, NS, "note"))
			notes.add(parseNote(child));
		group.setNotes(notes);
		group.setNonXliffElements(XMLTools.getForeignChildElements(elem, NS));
		group.setBodyElems(parseBodyElems(elem));
		reportUnknown(elem, "context-group", "count-group", "prop-group", "note", "group", "trans-unit", "bin-unit");
		return group;
	}

	private TransUnit parseTransUnit(Element elem) throws ParseException {
		TransUnit tu = new TransUnit(parseSource(requiredChild(elem, "source")), requiredValue(elem, "id", STRING));
		set(elem, "approved", YES_NO, tu::setApproved);
		set(elem, "translate", YES_NO, tu::setTranslate);
		set(elem, "reformat", REFORMAT, tu::setReformat);
		set(elem, "resname", STRING, tu::setResname);
		set(elem, "restype", RESTYPE, tu::setRestype);
		set(elem, "datatype", DATATYPE, tu::setDatatype);
		set(elem, XMLConstants.XML_NS_URI, "space", constant(XMLSpace::getByXmlName), tu::setXmlspace);
		set(elem, "phase-name", Nmtoken::new, tu::setPhaseName);
		set(elem, "size-unit", xtendable(SizeUnit.SizeUnitEnum::getByXmlName, SizeUnit::new, SizeUnit::new), tu::setSizeUnit);
		set(elem, "maxwidth", Nmtoken::new, tu::setMaxWidth);
		set(elem, "minwidth", Nmtoken::new, tu::setMinWidth);
		set(elem, "maxheight", Nmtoken::new, tu::setMaxHeight);
		set(elem, "minheight", Nmtoken::new, tu::setMinHeight);
		set(elem, "maxbytes", Nmtoken::new, tu::setMaxBytes);
		set(elem, "minbytes", Nmtoken::new, tu::setMinBytes);
		set(elem, "charclass", STRING, tu::setCharClass);
		set(elem, "coord", Coordinates::new, tu::setCoord);
		set(elem, "font", STRING, tu::setFont);
		set(elem, "css-style", STRING, tu::setCssStyle);
		set(elem, "style", Nmtoken::new, tu::setStyle);
		set(elem, "exstyle", Nmtoken::new, tu::setExstyle);
		set(elem, "extradata", STRING, tu::setExtradata);
		set(elem, "extype", STRING, tu::setExtype);
		set(elem, "help-id", Nmtoken::new, tu::setHelpId);
		set(elem, "menu", STRING, tu::setMenu);
		set(elem, "menu-option", STRING, tu::setMenuOption);
		set(elem, "menu-name", STRING, tu::setMenuName);
		set(elem, "ts", STRING, tu::setTs);
		tu.setNonXliffAttributes(getForeignAttributes(elem));
		Element segSource = XMLTools.getFirstChildElement(elem, NS, "seg-source");
		if (segSource != null)
			tu.setSegSource(parseSegSource(segSource));
		Element target = XMLTools.getFirstChildElement(elem, NS, "target");
		if (target != null)
			tu.setTarget(parseTarget(target));
		List<ITransUnitContent> contents = new ArrayList<ITransUnitContent>();
		for (Element child : XMLTools.getChildElements(elem, NS, "context-group", "count-group", "prop-group", "note", "alt-trans"))
			contents.add((ITransUnitContent) parseContent(child));
		tu.setTransUnitContents(contents);
		tu.setNonXliffElements(XMLTools.getForeignChildElements(elem, NS));
		reportUnknown(elem, "source", "seg-source", "target", "context-group", "count-group", "prop-group", "note", "alt-trans");
		return tu;
	}

	/**
	 * Reads a context-group, count-group, prop-group, note, alt-trans or trans-unit that is part of
	 * a content list.
	 */
	private Object parseContent(Element elem) throws ParseException {
		switch (elem.getLocalName()) {
		case "context-group":
			return parseContextGroup(elem);
		case "count-group":
			return parseCountGroup(elem);
		case "prop-group":
			return parsePropGroup(elem);
		case "note":
			return parseNote(elem);
		case "alt-trans":
			return parseAltTrans(elem);
		default:
			return parseTransUnit(elem);
		}
	}

	private BinUnit parseBinUnit(Element elem) throws ParseException {
		Element sourceElem = requiredChild(elem, "bin-source");
		BinSource binSource = new BinSource(parseFileReference(sourceElem));
		set(sourceElem, "ts", STRING, binSource::setTs);
		binSource.setNonXliffAttributes(getForeignAttributes(sourceElem));
		BinUnit bu = new BinUnit(binSource, requiredValue(elem, "id", STRING), requiredValue(elem, "mime-type", MimeType::new));
		set(elem, "approved", YES_NO, bu::setApproved);
		set(elem, "translate", YES_NO, bu::setTranslate);
		set(elem, "reformat", REFORMAT, bu::setReformat);
		set(elem, "ts", STRING, bu::setTs);
		set(elem, "restype", RESTYPE, bu::setRestype);
		set(elem, "resname", STRING, bu::setResname);
		set(elem, "phase-name", STRING, bu::setPhaseName);
		bu.setNonXliffAttributes(getForeignAttributes(elem));
		Element targetElem = XMLTools.getFirstChildElement(elem, NS, "bin-target");
		if (targetElem != null) {
			BinTarget binTarget = new BinTarget(parseFileReference(targetElem));
			set(targetElem, "mime-type", MimeType::new, binTarget::setMimeType);
			set(targetElem, "ts", STRING, binTarget::setTs);
			set(targetElem, "state", STATE, binTarget::setState);
			set(targetElem, "state-qualifier", STATE_QUALIFIER, binTarget::setStateQualifier);
			set(targetElem, "phase-name", Nmtoken::new, binTarget::setPhaseName);
			set(targetElem, "restype", RESTYPE, binTarget::setRestype);
			set(targetElem, "resname", STRING, binTarget::setResname);
			binTarget.setNonXliffAttributes(getForeignAttributes(targetElem));
			bu.setBinTarget(binTarget);
		}
		List<IBinUnitContent> contents = new ArrayList<IBinUnitContent>();
		for (Element child : XMLTools.getChildElements(elem, NS, "context-group", "count-group", "prop-group", "note", "trans-unit"))
			contents.add((IBinUnitContent) parseContent(child));
		bu.setBinUnitContents(contents);
		bu.setNonXliffElements(XMLTools.getForeignChildElements(elem, NS));
		reportUnknown(elem, "bin-source", "bin-target", "context-group", "count-group", "prop-group", "note", "trans-unit");
		return bu;
	}

	private AltTrans parseAltTrans(Element elem) throws ParseException {
		List<Target> targets = new ArrayList<Target>();
		for (Element target : XMLTools.getChildElements(elem, NS, "target"))
			targets.add(parseTarget(target));
		if (targets.isEmpty())
			throw new ParseException("An alt-trans holds no target.");
		AltTrans altTrans = new AltTrans(targets);
		set(elem, "match-quality", STRING, altTrans::setMatchQuality);
		set(elem, "tool-id", STRING, altTrans::setToolId);
		set(elem, "tool", STRING, altTrans::setTool);
		set(elem, "crc", Nmtoken::new, altTrans::setCrc);
		set(elem, XMLConstants.XML_NS_URI, "lang", Lang::new, altTrans::setLang);
		set(elem, "origin", STRING, altTrans::setOrigin);
		set(elem, "datatype", DATATYPE, altTrans::setDatatype);
		set(elem, XMLConstants.XML_NS_URI, "space", constant(XMLSpace::getByXmlName), altTrans::setXmlspace);
		set(elem, "ts", STRING, altTrans::setTs);
		set(elem, "restype", RESTYPE, altTrans::setRestype);
		set(elem, "resname", STRING, altTrans::setResname);
		set(elem, "extradata", STRING, altTrans::setExtradata);
		set(elem, "extype", STRING, altTrans::setExtype);
		set(elem, "help-id", Nmtoken::new, altTrans::setHelpId);
		set(elem, "menu", STRING, altTrans::setMenu);
		set(elem, "menu-option", STRING, altTrans::setMenuOption);
		set(elem, "menu-name", STRING, altTrans::setMenuName);
		set(elem, "mid", Nmtoken::new, altTrans::setMid);
		set(elem, "coord", Coordinates::new, altTrans::setCoord);
		set(elem, "font", STRING, altTrans::setFont);
		set(elem, "css-style", STRING, altTrans::setCssStyle);
		set(elem, "style", Nmtoken::new, altTrans::setStyle);
		set(elem, "exstyle", Nmtoken::new, altTrans::setExstyle);
		set(elem, "phase-name", Nmtoken::new, altTrans::setPhaseName);
		set(elem, "alttranstype", xtendable(AltTransType.AltTransTypeEnum::getByXmlName, AltTransType::new,
				AltTransType::new), altTrans::setAltTransType);
		altTrans.setNonXliffAttributes(getForeignAttributes(elem));
		Element source = XMLTools.getFirstChildElement(elem, NS, "source");
		if (source != null)
			altTrans.setSource(parseSource(source));
		Element segSource = XMLTools.getFirstChildElement(elem, NS, "seg-source");
		if (segSource != null)
			altTrans.setSegSource(parseSegSource(segSource));
		List<IAltTransContent> contents = new ArrayList<IAltTransContent>();
		for (Element child : XMLTools.getChildElements(elem, NS, "context-group", "prop-group", "note"))
			contents.add((IAltTransContent) parseContent(child));
		altTrans.setAltTransContent(contents);
		altTrans.setNonXliffElements(XMLTools.getForeignChildElements(elem, NS));
		reportUnknown(elem, "source", "seg-source", "target", "context-group", "prop-group", "note");
		return altTrans;
	}

	private Source parseSource(Element elem) throws ParseException {
		Source source = new Source(parseTextContent(elem));
		set(elem, XMLConstants.XML_NS_URI, "lang", Lang::new, source::setLang);
		set(elem, "ts", STRING, source::setTs);
		source.setNonXliffAttributes(getForeignAttributes(elem));
		return source;
	}

	private SegSource parseSegSource(Element elem) throws ParseException {
		SegSource segSource = new SegSource(parseTextContent(elem));
		set(elem, XMLConstants.XML_NS_URI, "lang", Lang::new, segSource::setLang);
		set(elem, "ts", STRING, segSource::setTs);
		segSource.setNonXliffAttributes(getForeignAttributes(elem));
		return segSource;
	}

	private Target parseTarget(Element elem) throws ParseException {
		Target target = new Target(parseTextContent(elem));
		set(elem, "state", STATE, target::setState);
		set(elem, "state-qualifier", STATE_QUALIFIER, target::setStateQualifier);
		set(elem, "phase-name", Nmtoken::new, target::setPhaseName);
		set(elem, XMLConstants.XML_NS_URI, "lang", Lang::new, target::setLang);
		set(elem, "ts", STRING, target::setTs);
		set(elem, "restype", RESTYPE, target::setRestype);
		set(elem, "resname", STRING, target::setResname);
		set(elem, "coord", Coordinates::new, target::setCoord);
		set(elem, "font", STRING, target::setFont);
		set(elem, "css-style", STRING, target::setCssStyle);
		set(elem, "style", Nmtoken::new, target::setStyle);
		set(elem, "exstyle", Nmtoken::new, target::setExstyle);
		set(elem, "equiv-trans", YES_NO, target::setEquivTrans);
		target.setNonXliffAttributes(getForeignAttributes(elem));
		return target;
	}

	/**
	 * Reads the text and the inline and marker elements of a source, target, g, mrk or sub.
	 */
	private List<ITextContent> parseTextContent(Element elem) throws ParseException {
		List<ITextContent> content = new ArrayList<ITextContent>();
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Text) {
				appendText(content, ((Text) node).getData());
			} else if (node instanceof Element && NS.equals(node.getNamespaceURI())) {
				Element child = (Element) node;
				if ("mrk".equals(child.getLocalName()))
					content.add(parseMrk(child));
				else if (INLINE_ELEMENTS.contains(child.getLocalName()))
					content.add((ITextContent) parseInline(child));
				else
					reportUnknown(child);
			}
		}
		return content;
	}

	/**
	 * Reads the code of a bpt, ept, ph or it: text and sub elements.
	 */
	private List<ISubContent> parseSubContent(Element elem) throws ParseException {
		List<ISubContent> content = new ArrayList<ISubContent>();
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Text) {
				appendText(content, ((Text) node).getData());
			} else if (node instanceof Element && NS.equals(node.getNamespaceURI())) {
				Element child = (Element) node;
				if ("sub".equals(child.getLocalName())) {
					InlineSub sub = new InlineSub(parseTextContent(child));
					set(child, "datatype", DATATYPE, sub::setDatatype);
					set(child, "ctype", DELIMITER, sub::setCtype);
					set(child, "xid", STRING, sub::setXid);
					content.add(sub);
				} else {
					reportUnknown(child);
				}
			}
		}
		return content;
	}

	/**
	 * Appends text to a content list; adjacent text, e.g. around a CDATA section, becomes one
	 * fragment.
	 */
	@SuppressWarnings("unchecked")
	private static <T> void appendText(List<T> content, String text) {
		int last = content.size() - 1;
		if (last >= 0 && content.get(last) instanceof TextFragment)
			content.set(last, (T) new TextFragment(((TextFragment) content.get(last)).getText() + text));
		else
			content.add((T) new TextFragment(text));
	}

	private DelimiterMrk parseMrk(Element elem) throws ParseException {
		DelimiterMrk mrk = new DelimiterMrk(parseTextContent(elem),
				requiredValue(elem, "mtype", xtendable(Mtype.MtypeEnum::getByXmlName, Mtype::new, Mtype::new)));
		set(elem, "mid", Nmtoken::new, mrk::setMid);
		set(elem, "comment", STRING, mrk::setComment);
		set(elem, "ts", STRING, mrk::setTs);
		mrk.setNonXliffAttributes(getForeignAttributes(elem));
		return mrk;
	}

	private InlineBase parseInline(Element elem) throws ParseException {
		String id = requiredValue(elem, "id", STRING);
		InlineBase inline;
		switch (elem.getLocalName()) {
		case "g":
			InlineG g = new InlineG(id, parseTextContent(elem));
			set(elem, "ctype", DELIMITER, g::setCtype);
			set(elem, "clone", YES_NO, g::setCloneAllowed);
			inline = g;
			break;
		case "x":
			InlineX x = new InlineX(id);
			set(elem, "ctype", PLACEHOLDER, x::setCtype);
			set(elem, "clone", YES_NO, x::setCloneAllowed);
			inline = x;
			break;
		case "bx":
			InlineBx bx = new InlineBx(id);
			set(elem, "rid", Nmtoken::new, bx::setRid);
			set(elem, "ctype", DELIMITER, bx::setCtype);
			set(elem, "clone", YES_NO, bx::setCloneAllowed);
			inline = bx;
			break;
		case "ex":
			InlineEx ex = new InlineEx(id);
			set(elem, "rid", Nmtoken::new, ex::setRid);
			inline = ex;
			break;
		case "bpt":
			InlineBpt bpt = new InlineBpt(id, parseSubContent(elem));
			set(elem, "rid", Nmtoken::new, bpt::setRid);
			set(elem, "ctype", DELIMITER, bpt::setCtype);
			set(elem, "crc", STRING, bpt::setCrc);
			inline = bpt;
			break;
		case "ept":
			InlineEpt ept = new InlineEpt(id);
			ept.setContent(parseSubContent(elem));
			set(elem, "rid", Nmtoken::new, ept::setRid);
			set(elem, "crc", STRING, ept::setCrc);
			inline = ept;
			break;
		case "ph":
			InlinePh ph = new InlinePh(id, parseSubContent(elem));
			set(elem, "ctype", PLACEHOLDER, ph::setCtype);
			set(elem, "crc", STRING, ph::setCrc);
			set(elem, "assoc", constant(AssocType::getByXmlName), ph::setAssoc);
			inline = ph;
			break;
		default:
			InlineIt it = new InlineIt(id, requiredValue(elem, "pos", constant(Position::getByXmlName)));
			it.setContent(parseSubContent(elem));
			set(elem, "rid", Nmtoken::new, it::setRid);
			set(elem, "ctype", DELIMITER, it::setCtype);
			set(elem, "crc", STRING, it::setCrc);
			inline = it;
		}
		set(elem, "xid", STRING, inline::setXid);
		set(elem, "equiv-text", STRING, inline::setEquivText);
		set(elem, "ts", STRING, inline::setTs);
		inline.setNonXliffAttributes(getForeignAttributes(elem));
		return inline;
	}

	/**
	 * A converter for an extensible attribute: a value of the XLIFF list, or else an extension
	 * value starting with "x-".
	 */
	private static <E, T> Function<String, T> xtendable(Function<String, E> byXmlName, Function<E, T> fromConstant,
			Function<String, T> fromXtend) {
		return s -> {
			E constant = byXmlName.apply(s);
			if (constant != null)
				return fromConstant.apply(constant);
			if (s.startsWith("x-"))
				return fromXtend.apply(s);
			throw new IllegalArgumentException("The value is neither in the XLIFF list nor an x- extension.");
		};
	}

	/**
	 * A converter for an attribute whose values are a fixed list.
	 */
	private static <E> Function<String, E> constant(Function<String, E> byXmlName) {
		return s -> {
			E constant = byXmlName.apply(s);
			if (constant == null)
				throw new IllegalArgumentException("The value is not in the XLIFF list.");
			return constant;
		};
	}

	private <T> void set(Element elem, String name, Function<String, T> convert, Consumer<T> setter) {
		set(elem, null, name, convert, setter);
	}

	/**
	 * Sets an optional attribute if it is present; a value the model rejects is reported.
	 */
	private <T> void set(Element elem, String namespace, String name, Function<String, T> convert, Consumer<T> setter) {
		if (!elem.hasAttributeNS(namespace, name))
			return;
		String value = elem.getAttributeNS(namespace, name);
		try {
			setter.accept(convert.apply(value));
		} catch (IllegalArgumentException e) {
			String msg = MessageFormat.format("Attribute ''{0}'' of element ''{1}'' has the invalid value ''{2}''.",
					name, elem.getLocalName(), value);
			parseExceptions.add(new ParseException(msg, e));
		}
	}

	/**
	 * Reads a required attribute; a missing or invalid value is fatal.
	 */
	private static <T> T requiredValue(Element elem, String name, Function<String, T> convert) throws ParseException {
		if (!elem.hasAttributeNS(null, name)) {
			throw new ParseException(MessageFormat.format("Element ''{0}'' has no ''{1}'' attribute.", elem.getLocalName(), name));
		}
		String value = elem.getAttributeNS(null, name);
		try {
			return convert.apply(value);
		} catch (IllegalArgumentException e) {
			throw new ParseException(MessageFormat.format("Attribute ''{0}'' of element ''{1}'' has the invalid value ''{2}''.",
					name, elem.getLocalName(), value), e);
		}
	}

	private static Element requiredChild(Element parent, String name) throws ParseException {
		Element child = XMLTools.getFirstChildElement(parent, NS, name);
		if (child == null) {
			throw new ParseException(MessageFormat.format("Element ''{0}'' has no ''{1}'' element.", parent.getLocalName(), name));
		}
		return child;
	}

	/**
	 * Reports the XLIFF children of the element that are not among the given names.
	 */
	private void reportUnknown(Element parent, String... known) {
		List<String> names = Arrays.asList(known);
		for (Element child : XMLTools.getChildElements(parent, NS)) {
			if (!names.contains(child.getLocalName()))
				reportUnknown(child);
		}
	}

	private void reportUnknown(Element elem) {
		String msg = MessageFormat.format("Element ''{0}'' is not allowed in ''{1}'' and was left out.", elem.getLocalName(),
				elem.getParentNode().getLocalName());
		parseExceptions.add(new ParseException(msg));
	}

	/**
	 * The attributes in other namespaces than XLIFF's, without the xml: attributes and namespace
	 * declarations.
	 */
	private static Map<QName, String> getForeignAttributes(Element elem) {
		Map<QName, String> attributes = XMLTools.getForeignAttributes(elem, null);
		attributes.keySet().removeIf(qname -> NS.equals(qname.getNamespaceURI())
				|| XMLConstants.XML_NS_URI.equals(qname.getNamespaceURI())
				|| XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(qname.getNamespaceURI()));
		return attributes;
	}
}
