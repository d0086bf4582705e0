/*
 * Parses an XLIFF 1.2 stream into an Xliff model by building a namespace-aware DOM and walking it
 * top-down from the xliff root through file, header, body, groups, units and inline text. Each
 * parse uses a new private parser instance whose only state is the list of non-critical problems.
 * Optional attributes go through value(), which reports a bad value to that list and keeps a
 * default. Required attributes and children go through requiredValue() and requiredChild(), which
 * throw. The strict parse runs the tolerant one and then throws the first collected problem.
 */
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

	/**
	 * Local names that parseTextContent hands to parseInline; parseInline treats any name that is
	 * not one of the first seven as "it", so adding a name here needs its own branch there.
	 */
	private static final List<String> INLINE_ELEMENTS = Arrays.asList("g", "x", "bx", "ex", "bpt", "ept", "ph", "it");

	/**
	 * Strict variant: the first non-critical problem is thrown.
	 */
	public static Xliff parse(InputStream is, XliffParserOptions options) throws ParseException {
		// Problems are appended in the order they are met during the walk, so the one thrown is
		// the earliest in the document.
		XliffParseResult result = parseTolerant(is, options);
		List<ParseException> errors = result.getNonCriticalParseExceptions();
		if (!errors.isEmpty()) {
			throw errors.get(0);
		}
		return result.getXliffFile();
	}

	public static XliffParseResult parseTolerant(InputStream is, XliffParserOptions options) throws ParseException {
		// The options are only checked for null here; the parser instance below is not given them.
		Check.notNull(options, "options");
		// A new instance per call keeps parseExceptions separate, so concurrent or repeated parses
		// never share collected problems.
		XliffParser parser = new XliffParser();
		return parser.parseInternal(is);
	}

	private XliffParser() {
	}

	/**
	 * Collects non-critical problems from reportInvalid and reportUnknown; parseInternal hands
	 * this same list to the result.
	 */
	private List<ParseException> parseExceptions = new ArrayList<ParseException>();

	private XliffParseResult parseInternal(InputStream is) throws ParseException {
		Element root;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed because every element and attribute test below
			// compares getNamespaceURI and getLocalName; without it both would be null and the
			// root check would always fail.
			dbf.setNamespaceAware(true);
			root = dbf.newDocumentBuilder().parse(is).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new ParseException("There is an internal problem with the XML-parser configuration.", e);
		} catch (SAXException e) {
			throw new ParseException("The XLIFF file is not well-formed XML.", e);
		} catch (IOException e) {
			throw new ParseException("An I/O error occured while reading.", e);
		}
		// Both the local name and the namespace must match, so an xliff root in another namespace
		// or with no namespace is fatal.
		if (!"xliff".equals(root.getLocalName()) || !NS.equals(root.getNamespaceURI())) {
			throw new ParseException(MessageFormat.format("The root element must be ''xliff'' in namespace {0}.", NS));
		}
		// The version is read before any file, so a missing or unknown version stops the parse
		// before any child is looked at.
		Version version = requiredValue(root, "version", Version.class);
		List<Object> content = new ArrayList<Object>();
		// Only element children are kept; text, comments and processing instructions between files
		// are dropped. Elements in other namespaces go into the content list unchanged as DOM
		// nodes, next to the File objects, and keep their order.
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
		// The Xliff constructor signals a rejected content list with IllegalArgumentException,
		// which is turned into a fatal ParseException that says no file element is held.
		Xliff xliff;
		try {
			xliff = new Xliff(version, content);
		} catch (IllegalArgumentException e) {
			throw new ParseException("The XLIFF file holds no file element.", e);
		}
		// xml:lang is read from the XML namespace, not the empty one; a null default leaves the
		// language unset when the attribute is absent or invalid.
		xliff.setLang(value(root, XMLConstants.XML_NS_URI, "lang", Lang.class, null));
		xliff.setNonXliffAttributes(getForeignAttributes(root));
		return new XliffParseResult(xliff, parseExceptions);
	}

	private File parseFile(Element elem) throws ParseException {
		// setBodyElems is called on this Body, the one passed to the File constructor, after the
		// file's attributes and header are read.
		Body body = new Body();
		// Java evaluates the arguments left to right, so when several required attributes are
		// missing the error names original first, then source-language, then datatype.
		File file = new File(body, requiredValue(elem, "original", String.class), requiredValue(elem, "source-language", Lang.class),
				requiredValue(elem, "datatype", Datatype.class));
		file.setToolId(value(elem, "tool-id"));
		file.setTool(value(elem, "tool"));
		file.setDate(value(elem, "date", Date.class));
		// Passing the current getter value as default keeps the model's own default when xml:space
		// is absent or invalid.
		file.setXmlspace(value(elem, XMLConstants.XML_NS_URI, "space", XMLSpace.class, file.getXmlspace()));
		file.setTs(value(elem, "ts"));
		file.setCategory(value(elem, "category"));
		file.setTargetLanguage(value(elem, "target-language", Lang.class));
		file.setProductName(value(elem, "product-name"));
		file.setProductVersion(value(elem, "product-version"));
		file.setBuildNum(value(elem, "build-num"));
		file.setNonXliffAttributes(getForeignAttributes(elem));
		// Only the first header child is read; header is optional, while body is required below.
		Element header = XMLTools.getFirstChildElement(elem, NS, "header");
		if (header != null)
			file.setHeader(parseHeader(header));
		Element bodyElem = requiredChild(elem, "body");
		// Groups and units are parsed depth-first here, so their problems are reported before the
		// unknown-element problems of body and file below.
		body.setBodyElems(parseBodyElems(bodyElem));
		// Reports every other XLIFF child of body; elements of other namespaces are not reported.
		reportUnknown(bodyElem, "group", "trans-unit", "bin-unit");
		// Any XLIFF child of file other than header and body is reported and left out.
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
		// Walks the XLIFF children once; lists collect repeatable children, while skl and
		// phase-group are set directly, so a later one replaces an earlier one.
		for (Element child : XMLTools.getChildElements(elem, NS)) {
			String name = child.getLocalName();
			if ("skl".equals(name)) {
				header.setSkeleton(new Skl(parseFileReference(child)));
			} else if ("phase-group".equals(name)) {
				// Phases are read before the empty check, so a phase with a missing required
				// attribute fails before an empty group does.
				List<Phase> phases = new ArrayList<Phase>();
				for (Element phase : XMLTools.getChildElements(child, NS, "phase"))
					phases.add(parsePhase(phase));
				reportUnknown(child, "phase");
				// An empty phase-group is fatal, not merely reported.
				if (phases.isEmpty())
					throw new ParseException("A phase-group holds no phase.");
				header.setPhaseGroup(new PhaseGroup(phases));
			} else if ("glossary".equals(name)) {
				glossaries.add(new Glossary(parseFileReference(child)));
			} else if ("reference".equals(name)) {
				references.add(new Reference(parseFileReference(child)));
			} else if ("count-group".equals(name)) {
				countGroups.add(parseCountGroup(child));
			} else if ("prop-group".equals(name)) {
				propGroups.add(parsePropGroup(child));
			} else if ("note".equals(name)) {
				notes.add(parseNote(child));
			} else if ("tool".equals(name)) {
				tools.add(parseTool(child));
			} else {
				reportUnknown(child);
			}
		}
		// The lists are set even when empty, so a header with no glossary gets an empty list
		// rather than none.
		header.setGlossaries(glossaries);
		header.setReferences(references);
		header.setCountGroups(countGroups);
		header.setPropGroups(propGroups);
		header.setNotes(notes);
		header.setTools(tools);
		// Elements outside the XLIFF namespace are kept on the header apart from the typed lists.
		header.setNonXliffElements(XMLTools.getForeignChildElements(elem, NS));
		return header;
	}

	/**
	 * Reads the internal-file or external-file child of a skeleton, glossary, reference or binary
	 * source or target.
	 */
	private InExBaseFile parseFileReference(Element parent) throws ParseException {
		InExBaseFile file;
		// If both internal-file and external-file are present, internal-file wins and
		// external-file is ignored.
		Element internal = XMLTools.getFirstChildElement(parent, NS, "internal-file");
		if (internal != null) {
			InternalFile internalFile = new InternalFile(internal.getTextContent());
			internalFile.setForm(value(internal, "form", MimeType.class));
			file = internalFile;
		} else {
			// With no internal-file, external-file is required: its absence is fatal, as is a
			// missing or invalid href.
			Element external = requiredChild(parent, "external-file");
			ExternalFile externalFile = new ExternalFile(requiredValue(external, "href", URI.class));
			externalFile.setUid(value(external, "uid", Nmtoken.class));
			file = externalFile;
			// Reassigning internal lets the shared crc read below take the attribute from
			// whichever file element was chosen.
			internal = external;
		}
		file.setCrc(value(internal, "crc", Nmtoken.class));
		// Any XLIFF child of the parent other than the two file elements is reported; for a
		// bin-source or bin-target parent this is its only unknown-element check.
		reportUnknown(parent, "internal-file", "external-file");
		return file;
	}

	private Phase parsePhase(Element elem) throws ParseException {
		Phase phase = new Phase(requiredValue(elem, "phase-name", Nmtoken.class), requiredValue(elem, "process-name", String.class));
		phase.setCompanyName(value(elem, "company-name"));
		phase.setToolId(value(elem, "tool-id"));
		phase.setDate(value(elem, "date", Date.class));
		phase.setJobId(value(elem, "job-id"));
		phase.setContactName(value(elem, "contact-name"));
		phase.setContactEmail(value(elem, "contact-email"));
		phase.setContactPhone(value(elem, "contact-phone"));
		List<Note> notes = new ArrayList<Note>();
		for (Element note : XMLTools.getChildElements(elem, NS, "note"))
			notes.add(parseNote(note));
		phase.setNotes(notes);
		reportUnknown(elem, "note");
		return phase;
	}

	private Tool parseTool(Element elem) throws ParseException {
		// tool-id and tool-name are required, and tool-id is read first.
		Tool tool = new Tool(requiredValue(elem, "tool-id", String.class), requiredValue(elem, "tool-name", String.class));
		tool.setToolVersion(value(elem, "tool-version"));
		tool.setToolCompany(value(elem, "tool-company"));
		tool.setNonXliffAttributes(getForeignAttributes(elem));
		// Every child node, text, comments and elements of any namespace alike, is kept as is, so
		// no unknown-element report is made for tool.
		List<Node> content = new ArrayList<Node>();
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling())
			content.add(node);
		tool.setContent(content);
		return tool;
	}

	private Note parseNote(Element elem) {
		Note note = new Note(elem.getTextContent());
		note.setLang(value(elem, XMLConstants.XML_NS_URI, "lang", Lang.class, null));
		note.setFrom(value(elem, "from"));
		// Priority is read as a plain string first, so parsing it into a number can be handled
		// here instead of in convert.
		String priority = value(elem, "priority");
		// The catch covers the NumberFormatException of parseInt, a subclass of
		// IllegalArgumentException, and any IllegalArgumentException from setPriority. For
		// example, priority="high" is reported and the priority stays unset.
		try {
			if (priority != null)
				note.setPriority(Integer.parseInt(priority));
		} catch (IllegalArgumentException e) {
			reportInvalid(elem, "priority", priority, e);
		}
		// A null namespace reads the unprefixed annotates attribute; the current getter value is
		// the default when it is absent or invalid.
		note.setAnnotates(value(elem, null, "annotates", Annotates.class, note.getAnnotates()));
		return note;
	}

	private CountGroup parseCountGroup(Element elem) throws ParseException {
		CountGroup group = new CountGroup(requiredValue(elem, "name", String.class));
		List<Count> counts = new ArrayList<Count>();
		// Unlike prop-group and context-group, a count-group with no count is accepted and gets an
		// empty list.
		for (Element countElem : XMLTools.getChildElements(elem, NS, "count")) {
			Count count = new Count(countElem.getTextContent());
			count.setCountType(value(countElem, "count-type", CountType.class));
			count.setPhaseName(value(countElem, "phase-name"));
			// Unit keeps the default from the new Count when the attribute is absent or invalid.
			count.setUnit(value(countElem, null, "unit", Unit.class, count.getUnit()));
			counts.add(count);
		}
		group.setCounts(counts);
		reportUnknown(elem, "count");
		return group;
	}

	private PropGroup parsePropGroup(Element elem) throws ParseException {
		// Each prop needs prop-type; a missing one is fatal before the empty check.
		List<Prop> props = new ArrayList<Prop>();
		for (Element propElem : XMLTools.getChildElements(elem, NS, "prop")) {
			Prop prop = new Prop(requiredValue(propElem, "prop-type", String.class));
			prop.setContent(propElem.getTextContent());
			prop.setLang(value(propElem, XMLConstants.XML_NS_URI, "lang", Lang.class, null));
			props.add(prop);
		}
		// An empty prop-group is fatal; the group's name is read only after its props, because the
		// PropGroup constructor takes them.
		if (props.isEmpty())
			throw new ParseException("A prop-group holds no prop.");
		PropGroup group = new PropGroup(props);
		group.setName(value(elem, "name"));
		reportUnknown(elem, "prop");
		return group;
	}

	private ContextGroup parseContextGroup(Element elem) throws ParseException {
		List<Context> contexts = new ArrayList<Context>();
		for (Element contextElem : XMLTools.getChildElements(elem, NS, "context")) {
			// context-type is required for every context, and its value must be in the XLIFF list
			// or start with x-.
			Context context = new Context(contextElem.getTextContent(), requiredValue(contextElem, "context-type", ContextType.class));
			// match-mandatory accepts only yes or no; any other value is reported and the model
			// default stays.
			context.setMatchMandatory(value(contextElem, null, "match-mandatory", Boolean.class, context.isMatchMandatory()));
			context.setCrc(value(contextElem, "crc", Nmtoken.class));
			contexts.add(context);
		}
		// A context-group with no context child is fatal.
		if (contexts.isEmpty())
			throw new ParseException("A context-group holds no context.");
		ContextGroup group = new ContextGroup(contexts);
		group.setName(value(elem, "name"));
		group.setCrc(value(elem, "crc", Nmtoken.class));
		group.setPurpose(value(elem, "purpose", Purpose.class));
		reportUnknown(elem, "context");
		return group;
	}

	private List<IBodyElem> parseBodyElems(Element parent) throws ParseException {
		List<IBodyElem> elems = new ArrayList<IBodyElem>();
		// The XMLTools call is given the three body element names, so the else branch below is
		// reached only for bin-unit.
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

	/**
	 * Reads the group's attributes, then its context, count and prop groups and notes, and last
	 * its nested body elements, which makes parseGroup and parseBodyElems mutually recursive to
	 * any nesting depth.
	 */
	private Group parseGroup(Element elem) throws ParseException {
		Group group = new Group();
		group.setId(value(elem, "id"));
		group.setDatatype(value(elem, "datatype", Datatype.class));
		group.setXmlspace(value(elem, XMLConstants.XML_NS_URI, "space", XMLSpace.class, group.getXmlspace()));
		group.setTs(value(elem, "ts"));
		group.setRestype(value(elem, "restype", Restype.class));
		group.setResname(value(elem, "resname"));
		group.setExtradata(value(elem, "extradata"));
		group.setExtype(value(elem, "extype"));
		group.setHelpId(value(elem, "help-id", Nmtoken.class));
		group.setMenu(value(elem, "menu"));
		group.setMenuOption(value(elem, "menu-option"));
		group.setMenuName(value(elem, "menu-name"));
		group.setCoordinates(value(elem, "coord", Coordinates.class));
		group.setFont(value(elem, "font"));
		group.setCssStyle(value(elem, "css-style"));
		group.setStyle(value(elem, "style", Nmtoken.class));
		group.setExstyle(value(elem, "exstyle", Nmtoken.class));
		// The boolean attributes translate and merged-trans take yes or no only; an absent or
		// invalid value keeps the default from the new Group.
		group.setTranslate(value(elem, null, "translate", Boolean.class, group.getTranslate()));
		group.setReformat(value(elem, null, "reformat", Reformat.class, group.getReformat()));
		group.setSizeUnit(value(elem, null, "size-unit", SizeUnit.class, group.getSizeUnit()));
		group.setMaxWidth(value(elem, "maxwidth", Nmtoken.class));
		group.setMinWidth(value(elem, "minwidth", Nmtoken.class));
		group.setMaxHeight(value(elem, "maxheight", Nmtoken.class));
		group.setMinHeight(value(elem, "minheight", Nmtoken.class));
		group.setMaxBytes(value(elem, "maxbytes", Nmtoken.class));
		group.setMinBytes(value(elem, "minbytes", Nmtoken.class));
		group.setCharClass(value(elem, "charclass"));
		group.setMergedTrans(value(elem, null, "merged-trans", Boolean.class, group.isMergedTrans()));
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
		// Nested group, trans-unit and bin-unit children are read with the same method as the
		// body, so a group holds the same kinds of element as the body does.
		group.setBodyElems(parseBodyElems(elem));
		// Lists every name handled above; any other XLIFF child of the group is reported and left
		// out.
		reportUnknown(elem, "context-group", "count-group", "prop-group", "note", "group", "trans-unit", "bin-unit");
		return group;
	}

	private TransUnit parseTransUnit(Element elem) throws ParseException {
		// The source is parsed inside the argument list and before id is read, so a missing source
		// is reported before a missing id.
		TransUnit tu = new TransUnit(parseSource(requiredChild(elem, "source")), requiredValue(elem, "id", String.class));
		tu.setApproved(value(elem, null, "approved", Boolean.class, tu.getApproved()));
		tu.setTranslate(value(elem, null, "translate", Boolean.class, tu.getTranslate()));
		tu.setReformat(value(elem, null, "reformat", Reformat.class, tu.getReformat()));
		tu.setResname(value(elem, "resname"));
		tu.setRestype(value(elem, "restype", Restype.class));
		tu.setDatatype(value(elem, "datatype", Datatype.class));
		tu.setXmlspace(value(elem, XMLConstants.XML_NS_URI, "space", XMLSpace.class, tu.getXmlspace()));
		tu.setPhaseName(value(elem, "phase-name", Nmtoken.class));
		tu.setSizeUnit(value(elem, null, "size-unit", SizeUnit.class, tu.getSizeUnit()));
		tu.setMaxWidth(value(elem, "maxwidth", Nmtoken.class));
		tu.setMinWidth(value(elem, "minwidth", Nmtoken.class));
		tu.setMaxHeight(value(elem, "maxheight", Nmtoken.class));
		tu.setMinHeight(value(elem, "minheight", Nmtoken.class));
		tu.setMaxBytes(value(elem, "maxbytes", Nmtoken.class));
		tu.setMinBytes(value(elem, "minbytes", Nmtoken.class));
		tu.setCharClass(value(elem, "charclass"));
		tu.setCoord(value(elem, "coord", Coordinates.class));
		tu.setFont(value(elem, "font"));
		tu.setCssStyle(value(elem, "css-style"));
		tu.setStyle(value(elem, "style", Nmtoken.class));
		tu.setExstyle(value(elem, "exstyle", Nmtoken.class));
		tu.setExtradata(value(elem, "extradata"));
		tu.setExtype(value(elem, "extype"));
		tu.setHelpId(value(elem, "help-id", Nmtoken.class));
		tu.setMenu(value(elem, "menu"));
		tu.setMenuOption(value(elem, "menu-option"));
		tu.setMenuName(value(elem, "menu-name"));
		tu.setTs(value(elem, "ts"));
		tu.setNonXliffAttributes(getForeignAttributes(elem));
		// Only the first seg-source and the first target child are read.
		Element segSource = XMLTools.getFirstChildElement(elem, NS, "seg-source");
		if (segSource != null)
			tu.setSegSource(parseSegSource(segSource));
		Element target = XMLTools.getFirstChildElement(elem, NS, "target");
		if (target != null)
			tu.setTarget(parseTarget(target));
		// parseContent is given only these five names, so its trans-unit fallback is never reached
		// from here.
		List<ITransUnitContent> contents = new ArrayList<ITransUnitContent>();
		for (Element child : XMLTools.getChildElements(elem, NS, "context-group", "count-group", "prop-group", "note", "alt-trans"))
			contents.add((ITransUnitContent) parseContent(child));
		tu.setTransUnitContents(contents);
		// Elements of other namespaces are kept on the unit as DOM elements.
		tu.setNonXliffElements(XMLTools.getForeignChildElements(elem, NS));
		// The known list also names source, seg-source and target, so those are not reported
		// though only their first occurrence is parsed.
		reportUnknown(elem, "source", "seg-source", "target", "context-group", "count-group", "prop-group", "note", "alt-trans");
		return tu;
	}

	/**
	 * Reads a context-group, count-group, prop-group, note, alt-trans or trans-unit that is part of
	 * a content list.
	 */
	private Object parseContent(Element elem) throws ParseException {
		String name = elem.getLocalName();
		if ("context-group".equals(name))
			return parseContextGroup(elem);
		if ("count-group".equals(name))
			return parseCountGroup(elem);
		if ("prop-group".equals(name))
			return parsePropGroup(elem);
		if ("note".equals(name))
			return parseNote(elem);
		if ("alt-trans".equals(name))
			return parseAltTrans(elem);
		return parseTransUnit(elem);
	}

	private BinUnit parseBinUnit(Element elem) throws ParseException {
		// bin-source is required; its file reference is parsed before the unit, because the
		// BinUnit constructor takes the BinSource.
		Element sourceElem = requiredChild(elem, "bin-source");
		BinSource binSource = new BinSource(parseFileReference(sourceElem));
		binSource.setTs(value(sourceElem, "ts"));
		binSource.setNonXliffAttributes(getForeignAttributes(sourceElem));
		// id and mime-type are required; the mime-type value becomes a MimeType through convert.
		BinUnit bu = new BinUnit(binSource, requiredValue(elem, "id", String.class), requiredValue(elem, "mime-type", MimeType.class));
		bu.setApproved(value(elem, null, "approved", Boolean.class, bu.getApproved()));
		bu.setTranslate(value(elem, null, "translate", Boolean.class, bu.getTranslate()));
		bu.setReformat(value(elem, null, "reformat", Reformat.class, bu.getReformat()));
		bu.setTs(value(elem, "ts"));
		bu.setRestype(value(elem, "restype", Restype.class));
		bu.setResname(value(elem, "resname"));
		bu.setPhaseName(value(elem, "phase-name"));
		bu.setNonXliffAttributes(getForeignAttributes(elem));
		// bin-target is optional, and when present it needs an internal-file or external-file
		// child like bin-source.
		Element targetElem = XMLTools.getFirstChildElement(elem, NS, "bin-target");
		if (targetElem != null) {
			BinTarget binTarget = new BinTarget(parseFileReference(targetElem));
			binTarget.setMimeType(value(targetElem, "mime-type", MimeType.class));
			binTarget.setTs(value(targetElem, "ts"));
			binTarget.setState(value(targetElem, "state", State.class));
			binTarget.setStateQualifier(value(targetElem, "state-qualifier", StateQualifier.class));
			binTarget.setPhaseName(value(targetElem, "phase-name", Nmtoken.class));
			binTarget.setRestype(value(targetElem, "restype", Restype.class));
			binTarget.setResname(value(targetElem, "resname"));
			binTarget.setNonXliffAttributes(getForeignAttributes(targetElem));
			bu.setBinTarget(binTarget);
		}
		List<IBinUnitContent> contents = new ArrayList<IBinUnitContent>();
		// Here trans-unit is one of the content names, so parseContent falls through to
		// parseTransUnit for it.
		for (Element child : XMLTools.getChildElements(elem, NS, "context-group", "count-group", "prop-group", "note", "trans-unit"))
			contents.add((IBinUnitContent) parseContent(child));
		bu.setBinUnitContents(contents);
		bu.setNonXliffElements(XMLTools.getForeignChildElements(elem, NS));
		reportUnknown(elem, "bin-source", "bin-target", "context-group", "count-group", "prop-group", "note", "trans-unit");
		return bu;
	}

	private AltTrans parseAltTrans(Element elem) throws ParseException {
		// Every target child is read, not only the first; an alt-trans with none is fatal.
		List<Target> targets = new ArrayList<Target>();
		for (Element target : XMLTools.getChildElements(elem, NS, "target"))
			targets.add(parseTarget(target));
		if (targets.isEmpty())
			throw new ParseException("An alt-trans holds no target.");
		AltTrans altTrans = new AltTrans(targets);
		altTrans.setMatchQuality(value(elem, "match-quality"));
		altTrans.setToolId(value(elem, "tool-id"));
		altTrans.setTool(value(elem, "tool"));
		altTrans.setCrc(value(elem, "crc", Nmtoken.class));
		altTrans.setLang(value(elem, XMLConstants.XML_NS_URI, "lang", Lang.class, null));
		altTrans.setOrigin(value(elem, "origin"));
		altTrans.setDatatype(value(elem, "datatype", Datatype.class));
		altTrans.setXmlspace(value(elem, XMLConstants.XML_NS_URI, "space", XMLSpace.class, altTrans.getXmlspace()));
		altTrans.setTs(value(elem, "ts"));
		altTrans.setRestype(value(elem, "restype", Restype.class));
		altTrans.setResname(value(elem, "resname"));
		altTrans.setExtradata(value(elem, "extradata"));
		altTrans.setExtype(value(elem, "extype"));
		altTrans.setHelpId(value(elem, "help-id", Nmtoken.class));
		altTrans.setMenu(value(elem, "menu"));
		altTrans.setMenuOption(value(elem, "menu-option"));
		altTrans.setMenuName(value(elem, "menu-name"));
		altTrans.setMid(value(elem, "mid", Nmtoken.class));
		altTrans.setCoord(value(elem, "coord", Coordinates.class));
		altTrans.setFont(value(elem, "font"));
		altTrans.setCssStyle(value(elem, "css-style"));
		altTrans.setStyle(value(elem, "style", Nmtoken.class));
		altTrans.setExstyle(value(elem, "exstyle", Nmtoken.class));
		altTrans.setPhaseName(value(elem, "phase-name", Nmtoken.class));
		altTrans.setAltTransType(value(elem, null, "alttranstype", AltTransType.class, altTrans.getAltTransType()));
		altTrans.setNonXliffAttributes(getForeignAttributes(elem));
		// Unlike in a trans-unit, source is optional here.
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
		// target is in the known list because the targets were read above.
		reportUnknown(elem, "source", "seg-source", "target", "context-group", "prop-group", "note");
		return altTrans;
	}

	private Source parseSource(Element elem) throws ParseException {
		// The Source constructor takes the text content, so inline elements are parsed before the
		// source's own attributes are read.
		Source source = new Source(parseTextContent(elem));
		source.setLang(value(elem, XMLConstants.XML_NS_URI, "lang", Lang.class, null));
		source.setTs(value(elem, "ts"));
		source.setNonXliffAttributes(getForeignAttributes(elem));
		return source;
	}

	private SegSource parseSegSource(Element elem) throws ParseException {
		SegSource segSource = new SegSource(parseTextContent(elem));
		segSource.setLang(value(elem, XMLConstants.XML_NS_URI, "lang", Lang.class, null));
		segSource.setTs(value(elem, "ts"));
		segSource.setNonXliffAttributes(getForeignAttributes(elem));
		return segSource;
	}

	private Target parseTarget(Element elem) throws ParseException {
		// A target's state and state-qualifier accept a value from the XLIFF list or an x-
		// extension; anything else is reported and left unset.
		Target target = new Target(parseTextContent(elem));
		target.setState(value(elem, "state", State.class));
		target.setStateQualifier(value(elem, "state-qualifier", StateQualifier.class));
		target.setPhaseName(value(elem, "phase-name", Nmtoken.class));
		target.setLang(value(elem, XMLConstants.XML_NS_URI, "lang", Lang.class, null));
		target.setTs(value(elem, "ts"));
		target.setRestype(value(elem, "restype", Restype.class));
		target.setResname(value(elem, "resname"));
		target.setCoord(value(elem, "coord", Coordinates.class));
		target.setFont(value(elem, "font"));
		target.setCssStyle(value(elem, "css-style"));
		target.setStyle(value(elem, "style", Nmtoken.class));
		target.setExstyle(value(elem, "exstyle", Nmtoken.class));
		target.setEquivTrans(value(elem, null, "equiv-trans", Boolean.class, target.isEquivTrans()));
		target.setNonXliffAttributes(getForeignAttributes(elem));
		return target;
	}

	/**
	 * Reads the text and the inline and marker elements of a source, target, g, mrk or sub.
	 */
	private List<ITextContent> parseTextContent(Element elem) throws ParseException {
		// Builds the mixed content in node order, merging adjacent text nodes into one
		// TextFragment through appendText.
		List<ITextContent> content = new ArrayList<ITextContent>();
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			// A DOM CDATASection is a Text node, so CDATA content is merged with the text around
			// it.
			if (node instanceof Text) {
				appendText(content, ((Text) node).getData());
			} else if (node instanceof Element && NS.equals(node.getNamespaceURI())) {
				Element child = (Element) node;
				// mrk is checked first because it is not in INLINE_ELEMENTS; both mrk and g
				// recurse back into this method, so marks and groups nest to any depth.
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
		// Only text and sub are accepted as code content; any other XLIFF element is reported and
		// foreign elements are dropped silently.
		List<ISubContent> content = new ArrayList<ISubContent>();
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Text) {
				appendText(content, ((Text) node).getData());
			} else if (node instanceof Element && NS.equals(node.getNamespaceURI())) {
				Element child = (Element) node;
				// A sub holds full text content again, so inline elements inside the code of bpt,
				// ept, ph or it are read through parseTextContent.
				if ("sub".equals(child.getLocalName())) {
					InlineSub sub = new InlineSub(parseTextContent(child));
					sub.setDatatype(value(child, "datatype", Datatype.class));
					sub.setCtype(value(child, "ctype", InlineDelimiter.class));
					sub.setXid(value(child, "xid"));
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
		// For example, text "a" followed by CDATA "b" first adds the fragment "a"; on the second
		// call last is 0 and holds a TextFragment, so it is replaced by the fragment "ab".
		int last = content.size() - 1;
		// Replacing the fragment instead of appending to it builds a new TextFragment from the old
		// text joined with the new.
		if (last >= 0 && content.get(last) instanceof TextFragment)
			content.set(last, (T) new TextFragment(((TextFragment) content.get(last)).getText() + text));
		else
			content.add((T) new TextFragment(text));
	}

	private DelimiterMrk parseMrk(Element elem) throws ParseException {
		// mtype is required, and its value must be in the XLIFF list or start with x-; the mark's
		// own text is parsed first.
		DelimiterMrk mrk = new DelimiterMrk(parseTextContent(elem), requiredValue(elem, "mtype", Mtype.class));
		mrk.setMid(value(elem, "mid", Nmtoken.class));
		mrk.setComment(value(elem, "comment"));
		mrk.setTs(value(elem, "ts"));
		mrk.setNonXliffAttributes(getForeignAttributes(elem));
		return mrk;
	}

	private InlineBase parseInline(Element elem) throws ParseException {
		// id is required for every inline element and is read before the branch, so a missing id
		// is fatal whatever the element.
		String id = requiredValue(elem, "id", String.class);
		InlineBase inline;
		String name = elem.getLocalName();
		if ("g".equals(name)) {
			// g and mrk are the only inline elements whose content is full text content; bpt, ept,
			// ph and it take code content with sub elements, and x, bx and ex take none.
			InlineG g = new InlineG(id, parseTextContent(elem));
			g.setCtype(value(elem, "ctype", InlineDelimiter.class));
			g.setCloneAllowed(value(elem, null, "clone", Boolean.class, g.isCloneAllowed()));
			inline = g;
		} else if ("x".equals(name)) {
			InlineX x = new InlineX(id);
			x.setCtype(value(elem, "ctype", InlinePlaceholder.class));
			x.setCloneAllowed(value(elem, null, "clone", Boolean.class, x.isCloneAllowed()));
			inline = x;
		} else if ("bx".equals(name)) {
			InlineBx bx = new InlineBx(id);
			bx.setRid(value(elem, "rid", Nmtoken.class));
			bx.setCtype(value(elem, "ctype", InlineDelimiter.class));
			bx.setCloneAllowed(value(elem, null, "clone", Boolean.class, bx.isCloneAllowed()));
			inline = bx;
		} else if ("ex".equals(name)) {
			InlineEx ex = new InlineEx(id);
			ex.setRid(value(elem, "rid", Nmtoken.class));
			inline = ex;
		} else if ("bpt".equals(name)) {
			InlineBpt bpt = new InlineBpt(id, parseSubContent(elem));
			bpt.setRid(value(elem, "rid", Nmtoken.class));
			bpt.setCtype(value(elem, "ctype", InlineDelimiter.class));
			bpt.setCrc(value(elem, "crc"));
			inline = bpt;
		} else if ("ept".equals(name)) {
			InlineEpt ept = new InlineEpt(id);
			ept.setContent(parseSubContent(elem));
			ept.setRid(value(elem, "rid", Nmtoken.class));
			ept.setCrc(value(elem, "crc"));
			inline = ept;
		} else if ("ph".equals(name)) {
			InlinePh ph = new InlinePh(id, parseSubContent(elem));
			ph.setCtype(value(elem, "ctype", InlinePlaceholder.class));
			ph.setCrc(value(elem, "crc"));
			ph.setAssoc(value(elem, "assoc", AssocType.class));
			inline = ph;
		} else {
			// Reached only for it, since parseTextContent passes only INLINE_ELEMENTS names; pos
			// is required and must be a listed position.
			InlineIt it = new InlineIt(id, requiredValue(elem, "pos", Position.class));
			it.setContent(parseSubContent(elem));
			it.setRid(value(elem, "rid", Nmtoken.class));
			it.setCtype(value(elem, "ctype", InlineDelimiter.class));
			it.setCrc(value(elem, "crc"));
			inline = it;
		}
		// These attributes are shared by all eight inline elements and are set on the common base
		// after the branch.
		inline.setXid(value(elem, "xid"));
		inline.setEquivText(value(elem, "equiv-text"));
		inline.setTs(value(elem, "ts"));
		inline.setNonXliffAttributes(getForeignAttributes(elem));
		return inline;
	}

	private static String value(Element elem, String name) {
		return value(elem, null, name);
	}

	/**
	 * Reads an optional attribute: its value, or null if it is absent.
	 */
	private static String value(Element elem, String namespace, String name) {
		// DOM getAttributeNS yields an empty string for an absent attribute, so hasAttributeNS is
		// checked first to tell absent from empty; a null namespace means an unprefixed attribute.
		return elem.hasAttributeNS(namespace, name) ? elem.getAttributeNS(namespace, name) : null;
	}

	private <T> T value(Element elem, String name, Class<T> type) {
		// Instance method because a bad value is recorded in parseExceptions; the default for
		// absent or invalid is null.
		return value(elem, null, name, type, null);
	}

	/**
	 * Reads an optional attribute as the given class: the converted value, or else the default
	 * value if the attribute is absent or its value invalid; an invalid value is reported.
	 */
	private <T> T value(Element elem, String namespace, String name, Class<T> type, T defaultValue) {
		// The raw string is null only if the attribute is absent; an empty string is still
		// converted and may be rejected.
		String value = value(elem, namespace, name);
		try {
			// For example, translate="yes" gives Boolean.TRUE, while translate="Yes" throws in
			// convert, is reported, and the default is returned.
			return value == null ? defaultValue : type.cast(convert(value, type));
		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException is caught here; any other exception from convert or
			// type.cast is not.
			reportInvalid(elem, name, value, e);
			return defaultValue;
		}
	}

	/**
	 * Reads a required attribute; a missing or invalid value is fatal.
	 */
	private static <T> T requiredValue(Element elem, String name, Class<T> type) throws ParseException {
		// Unlike the optional reader, this one is static and never records: an absent or invalid
		// value throws at once.
		String value = value(elem, name);
		if (value == null) {
			throw new ParseException(MessageFormat.format("Element ''{0}'' has no ''{1}'' attribute.", elem.getLocalName(), name));
		}
		try {
			// Conversion errors become a fatal ParseException with the same message that
			// reportInvalid uses for optional attributes.
			return type.cast(convert(value, type));
		} catch (IllegalArgumentException e) {
			throw new ParseException(MessageFormat.format("Attribute ''{0}'' of element ''{1}'' has the invalid value ''{2}''.",
					name, elem.getLocalName(), value), e);
		}
	}

	/**
	 * Records a non-critical problem; the caller decides which value to keep.
	 */
	private void reportInvalid(Element elem, String name, String value, IllegalArgumentException e) {
		String msg = MessageFormat.format("Attribute ''{0}'' of element ''{1}'' has the invalid value ''{2}''.", name,
				elem.getLocalName(), value);
		parseExceptions.add(new ParseException(msg, e));
	}

	/**
	 * Converts an attribute value to the given class of the model.
	 * 
	 * @throws IllegalArgumentException
	 *           if the value is invalid
	 */
	private static Object convert(String value, Class<?> type) throws IllegalArgumentException {
		// Each branch returns an object of exactly the class asked for, so the callers' type.cast
		// succeeds; failure must be an IllegalArgumentException to be caught there.
		if (type == String.class)
			return value;
		// Only the exact lower-case strings yes and no are accepted.
		if (type == Boolean.class) {
			if (!"yes".equals(value) && !"no".equals(value))
				throw new IllegalArgumentException("Expected 'yes' or 'no'.");
			return Boolean.valueOf("yes".equals(value));
		}
		// getByXmlName returning null marks an unknown version; the lookup is repeated for the
		// result.
		if (type == Version.class) {
			if (Version.getByXmlName(value) == null)
				throw new IllegalArgumentException("Unknown XLIFF version.");
			return Version.getByXmlName(value);
		}
		// XML Schema dateTime lexical form; newXMLGregorianCalendar throws
		// IllegalArgumentException for any other form, which the callers handle.
		if (type == Date.class)
			return DatatypeFactory.newDefaultInstance().newXMLGregorianCalendar(value).toGregorianCalendar().getTime();
		if (type == Nmtoken.class)
			return new Nmtoken(value);
		if (type == Lang.class)
			return new Lang(value);
		if (type == MimeType.class)
			return new MimeType(value);
		if (type == Coordinates.class)
			return new Coordinates(value);
		// URI.create throws IllegalArgumentException for a malformed URI, so a bad href is fatal.
		if (type == URI.class)
			return URI.create(value);
		// Fixed-list attributes go through constant, which turns a failed lookup into
		// IllegalArgumentException.
		if (type == XMLSpace.class)
			return constant(XMLSpace.getByXmlName(value));
		if (type == Annotates.class)
			return constant(Annotates.getByXmlName(value));
		if (type == AssocType.class)
			return constant(AssocType.getByXmlName(value));
		if (type == Position.class)
			return constant(Position.getByXmlName(value));
		// reformat is either yes, no or a whitespace-separated list of values, each from the list
		// or an x- extension.
		if (type == Reformat.class)
			return "yes".equals(value) ? Reformat.YES : "no".equals(value) ? Reformat.NO : new Reformat(reformatElems(value));
		if (type == Purpose.class)
			return new Purpose(purposeElems(value));
		// Every class not matched above is handled as an extensible attribute.
		return convertXtendable(value, type);
	}

	/**
	 * Converts the value of an extensible attribute: a value of the XLIFF list, or else an extension
	 * value starting with "x-".
	 */
	private static Object convertXtendable(String value, Class<?> type) {
		// Each branch first looks the value up in the class's list and wraps the constant, or else
		// keeps the value as an extension if it passes xtend.
		if (type == Datatype.class) {
			Datatype.DatatypeEnum constant = Datatype.DatatypeEnum.getByXmlName(value);
			return constant != null ? new Datatype(constant) : new Datatype(xtend(value));
		}
		if (type == Restype.class) {
			Restype.RestypeEnum constant = Restype.RestypeEnum.getByXmlName(value);
			return constant != null ? new Restype(constant) : new Restype(xtend(value));
		}
		if (type == State.class) {
			State.StateEnum constant = State.StateEnum.getByXmlName(value);
			return constant != null ? new State(constant) : new State(xtend(value));
		}
		if (type == StateQualifier.class) {
			StateQualifier.StateQualifierEnum constant = StateQualifier.StateQualifierEnum.getByXmlName(value);
			return constant != null ? new StateQualifier(constant) : new StateQualifier(xtend(value));
		}
		if (type == InlineDelimiter.class) {
			InlineDelimiter.InlineDelimiterEnum constant = InlineDelimiter.InlineDelimiterEnum.getByXmlName(value);
			return constant != null ? new InlineDelimiter(constant) : new InlineDelimiter(xtend(value));
		}
		if (type == InlinePlaceholder.class) {
			InlinePlaceholder.InlinePlaceholderEnum constant = InlinePlaceholder.InlinePlaceholderEnum.getByXmlName(value);
			return constant != null ? new InlinePlaceholder(constant) : new InlinePlaceholder(xtend(value));
		}
		if (type == SizeUnit.class) {
			SizeUnit.SizeUnitEnum constant = SizeUnit.SizeUnitEnum.getByXmlName(value);
			return constant != null ? new SizeUnit(constant) : new SizeUnit(xtend(value));
		}
		if (type == CountType.class) {
			CountType.CountTypeEnum constant = CountType.CountTypeEnum.getByXmlName(value);
			return constant != null ? new CountType(constant) : new CountType(xtend(value));
		}
		if (type == Unit.class) {
			Unit.UnitEnum constant = Unit.UnitEnum.getByXmlName(value);
			return constant != null ? new Unit(constant) : new Unit(xtend(value));
		}
		if (type == AltTransType.class) {
			AltTransType.AltTransTypeEnum constant = AltTransType.AltTransTypeEnum.getByXmlName(value);
			return constant != null ? new AltTransType(constant) : new AltTransType(xtend(value));
		}
		if (type == ContextType.class) {
			ContextType.ContextTypeEnum constant = ContextType.ContextTypeEnum.getByXmlName(value);
			return constant != null ? new ContextType(constant) : new ContextType(xtend(value));
		}
		// A class not matched above lands here as Mtype, so any new attribute class needs its own
		// branch; otherwise type.cast in the caller throws ClassCastException, which is not
		// caught.
		Mtype.MtypeEnum constant = Mtype.MtypeEnum.getByXmlName(value);
		return constant != null ? new Mtype(constant) : new Mtype(xtend(value));
	}

	private static List<Reformat.Elem> reformatElems(String value) {
		List<Reformat.Elem> elems = new ArrayList<Reformat.Elem>();
		// Trimming first keeps leading whitespace from giving an empty first token; for example "
		// x-a  x-b " becomes the two tokens x-a and x-b, each looked up alone.
		for (String s : value.trim().split("\\s+")) {
			Reformat.ReformatEnum constant = Reformat.ReformatEnum.getByXmlName(s);
			elems.add(constant != null ? new Reformat.Elem(constant) : new Reformat.Elem(xtend(s)));
		}
		return elems;
	}

	private static List<Purpose.Elem> purposeElems(String value) {
		List<Purpose.Elem> elems = new ArrayList<Purpose.Elem>();
		for (String s : value.trim().split("\\s+")) {
			Purpose.PurposeEnum constant = Purpose.PurposeEnum.getByXmlName(s);
			elems.add(constant != null ? new Purpose.Elem(constant) : new Purpose.Elem(xtend(s)));
		}
		return elems;
	}

	/**
	 * A value outside the list is kept only with the x- prefix; otherwise IllegalArgumentException
	 * makes an optional attribute reported and a required one fatal.
	 */
	private static String xtend(String value) {
		if (!value.startsWith("x-"))
			throw new IllegalArgumentException("The value is neither in the XLIFF list nor an x- extension.");
		return value;
	}

	/**
	 * A value of an attribute whose values are a fixed list.
	 */
	private static <E> E constant(E constant) {
		// Lookups return null for values not in the list, which is turned into the exception the
		// callers expect.
		if (constant == null)
			throw new IllegalArgumentException("The value is not in the XLIFF list.");
		return constant;
	}

	private static Element requiredChild(Element parent, String name) throws ParseException {
		// Only the first child of that name in the XLIFF namespace is returned; a missing one is
		// fatal.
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
		// The names are checked per child, so an element of a known name is never reported even
		// when it is repeated.
		List<String> names = Arrays.asList(known);
		for (Element child : XMLTools.getChildElements(parent, NS)) {
			// Only XLIFF children are checked; children of other namespaces are kept elsewhere as
			// non-XLIFF elements.
			if (!names.contains(child.getLocalName()))
				reportUnknown(child);
		}
	}

	private void reportUnknown(Element elem) {
		// The message names the element and its parent's local name; the element itself is not
		// added to any model object.
		String msg = MessageFormat.format("Element ''{0}'' is not allowed in ''{1}'' and was left out.", elem.getLocalName(),
				elem.getParentNode().getLocalName());
		parseExceptions.add(new ParseException(msg));
	}

	/**
	 * The attributes in other namespaces than XLIFF's, without the xml: attributes and namespace
	 * declarations.
	 */
	private static Map<QName, String> getForeignAttributes(Element elem) {
		// The map from XMLTools is filtered here, removing XLIFF-namespace attributes, xml:
		// attributes, which are read on their own, and namespace declarations.
		Map<QName, String> attributes = XMLTools.getForeignAttributes(elem, null);
		// Removal goes through the iterator, so the key set can shrink while it is being walked.
		for (Iterator<QName> it = attributes.keySet().iterator(); it.hasNext();) {
			String namespace = it.next().getNamespaceURI();
			if (NS.equals(namespace) || XMLConstants.XML_NS_URI.equals(namespace)
					|| XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(namespace))
				it.remove();
		}
		return attributes;
	}
}
