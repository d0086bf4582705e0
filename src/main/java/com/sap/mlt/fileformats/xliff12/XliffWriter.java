/*
 * Turns an Xliff model into a namespace-aware DOM tree and serializes it as UTF-8 XML to an output
 * stream. write makes a new writer for each call, because the DOM document and the prefix counter
 * are instance state that lasts for one run. writeInternal builds the root element, and
 * createFileElement descends through the header and body. createBodyElement sends each model
 * object to the create method for its type, and the text-content methods recurse through marks,
 * inline codes and sub elements. Optional attributes go through helpers that skip null values or
 * XLIFF defaults. Once the tree is complete, indent inserts whitespace text nodes, and an identity
 * Transformer writes the result.
 */
package com.sap.mlt.fileformats.xliff12;

import com.sap.mlt.fileformats.WriteException;
import com.sap.mlt.fileformats.xliff12.attributes.AltTransType;
import com.sap.mlt.fileformats.xliff12.attributes.ContextType;
import com.sap.mlt.fileformats.xliff12.attributes.CountType;
import com.sap.mlt.fileformats.xliff12.attributes.Datatype;
import com.sap.mlt.fileformats.xliff12.attributes.IXTendable;
import com.sap.mlt.fileformats.xliff12.attributes.InlineDelimiter;
import com.sap.mlt.fileformats.xliff12.attributes.InlinePlaceholder;
import com.sap.mlt.fileformats.xliff12.attributes.Mtype;
import com.sap.mlt.fileformats.xliff12.attributes.Purpose;
import com.sap.mlt.fileformats.xliff12.attributes.Reformat;
import com.sap.mlt.fileformats.xliff12.attributes.Restype;
import com.sap.mlt.fileformats.xliff12.attributes.SizeUnit;
import com.sap.mlt.fileformats.xliff12.attributes.State;
import com.sap.mlt.fileformats.xliff12.attributes.StateQualifier;
import com.sap.mlt.fileformats.xliff12.attributes.Unit;
import com.sap.mlt.fileformats.xliff12.attributes.XMLSpace;
import com.sap.mlt.fileformats.xliff12.delimiter.DelimiterMrk;
import com.sap.mlt.fileformats.xliff12.header.ExternalFile;
import com.sap.mlt.fileformats.xliff12.header.Glossary;
import com.sap.mlt.fileformats.xliff12.header.Header;
import com.sap.mlt.fileformats.xliff12.header.InExBaseFile;
import com.sap.mlt.fileformats.xliff12.header.InternalFile;
import com.sap.mlt.fileformats.xliff12.header.Note;
import com.sap.mlt.fileformats.xliff12.header.Phase;
import com.sap.mlt.fileformats.xliff12.header.Reference;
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
import com.sap.mlt.fileformats.xliff12.structural.AltTrans;
import com.sap.mlt.fileformats.xliff12.structural.BinSource;
import com.sap.mlt.fileformats.xliff12.structural.BinTarget;
import com.sap.mlt.fileformats.xliff12.structural.BinUnit;
import com.sap.mlt.fileformats.xliff12.structural.Group;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;
import com.sap.mlt.fileformats.xliff12.structural.SegSource;
import com.sap.mlt.fileformats.xliff12.structural.Source;
import com.sap.mlt.fileformats.xliff12.structural.Target;
import com.sap.mlt.fileformats.xliff12.structural.TextFragment;
import com.sap.mlt.fileformats.xliff12.structural.TransUnit;
import com.sap.mlt.internal.util.Check;
import com.sap.mlt.schema.Schemas;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;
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
import org.w3c.dom.Node;

/**
 * Writes an {@link Xliff} document as an XLIFF 1.2 file, UTF-8 encoded. Every element and attribute
 * the model holds is written, except what is unset or at its XLIFF default.
 */
public final class XliffWriter {

	/**
	 * Every element built here gets this namespace, and indent uses it to tell XLIFF elements from
	 * imported foreign ones, which it leaves alone.
	 */
	private static final String NS = Schemas.XLIFF_12_NAMESPACE;

	/**
	 * Elements whose content is text; the structural indentation stops at them, so their content
	 * is written exactly as the model holds it.
	 */
	private static final Set<String> TEXT_ELEMENTS = new HashSet<String>(Arrays.asList("source", "seg-source",
			"target", "g", "mrk", "sub", "bpt", "ept", "ph", "it", "note", "internal-file", "context", "count", "prop",
			"tool"));

	/**
	 * The DOM being built. writeInternal creates it, and every create, append and import helper
	 * uses it, so none of them may run before writeInternal has set it. Foreign nodes are imported
	 * into this document because nodes cannot be appended across documents.
	 */
	private Document document;
	/**
	 * Counter for generated attribute prefixes. It is pre-incremented, so the first generated
	 * prefix is ns1. A new writer is made for each write call, so the numbering restarts with
	 * every file.
	 */
	private int prefixCount = 0;

	/**
	 * Checks both model arguments for null, then hands the work to a new private instance.
	 * Separate calls therefore never share a document or a prefix counter.
	 */
	public static void write(OutputStream os, Xliff xliff, XliffWriterOptions options) throws WriteException {
		Check.notNull(xliff, "xliff");
		Check.notNull(options, "options");
		new XliffWriter().writeInternal(os, xliff);
	}

	/**
	 * Instances are only made inside write, one per document written.
	 */
	private XliffWriter() {
	}

	/**
	 * Builds the whole tree first, then indents it, then serializes it. Parser-configuration and
	 * transformer failures are rethrown as WriteException with the original exception as cause.
	 */
	private void writeInternal(OutputStream os, Xliff xliff) throws WriteException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			document = factory.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new WriteException("There is an internal problem with the XML-parser configuration.", e);
		}
		Element root = createElement("xliff");
		// version is set unconditionally, so the model must supply a non-null version.
		root.setAttribute("version", xliff.getVersion().getXmlName());
		// xml:lang is added only when the model has a language, because setXmlAttribute skips
		// null.
		setXmlAttribute(root, "lang", xliff.getLang());
		setForeignAttributes(root, xliff.getNonXliffAttributes());
		// Files and foreign elements share one list, so their relative order in the output matches
		// the model. Any entry that is not a File is cast to Element and deep-imported into this
		// document.
		for (Object obj : xliff.getNonXliffElementsAndFiles()) {
			if (obj instanceof File)
				root.appendChild(createFileElement((File) obj));
			else
				root.appendChild(document.importNode((Element) obj, true));
		}
		// The root is attached before indent runs. Passing "\n" puts each child of the root on a
		// new line indented by two spaces, and leaves the closing root tag at column zero.
		document.appendChild(root);
		indent(root, "\n");
		try {
			// A Transformer made without a stylesheet copies the DOM as it is. Indentation is not
			// requested here, because indent has already added whitespace only where it cannot
			// change text content.
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			xformer.transform(new DOMSource(document), new StreamResult(os));
		} catch (TransformerException e) {
			throw new WriteException("The XLIFF file could not be written.", e);
		}
	}

	/**
	 * Puts each child of a structural XLIFF element on its own line.
	 */
	private void indent(Element elem, String lineStart) {
		// Recursion stops at foreign elements, at text elements and at elements with no children.
		// Empty elements get no whitespace, so they can still be written in short form.
		if (!NS.equals(elem.getNamespaceURI()) || TEXT_ELEMENTS.contains(elem.getLocalName())
				|| elem.getFirstChild() == null)
			return;
		// Each level adds two spaces. For example, file under the root gets "\n  ", and body under
		// file gets "\n    ".
		String childLineStart = lineStart + "  ";
		// The whitespace node goes before the current child, and the loop then moves on via that
		// child's next sibling. The nodes just inserted are therefore never visited, and the loop
		// does not run forever.
		for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
			elem.insertBefore(document.createTextNode(childLineStart), child);
			if (child instanceof Element)
				indent((Element) child, childLineStart);
		}
		// The trailing text node uses the parent's own line start, so the closing tag lines up
		// with the opening tag.
		elem.appendChild(document.createTextNode(lineStart));
	}

	/**
	 * original and source-language are always written, so both must be non-null in the model. The
	 * other attributes appear only when set.
	 */
	private Element createFileElement(File file) {
		Element elem = createElement("file");
		elem.setAttribute("original", file.getOriginal());
		elem.setAttribute("source-language", file.getSourceLanguage().toString());
		setAttribute(elem, "datatype", xmlName(file.getDatatype()));
		setAttribute(elem, "tool-id", file.getToolId());
		setAttribute(elem, "tool", file.getTool());
		// formatDate returns null for a missing date, and setAttribute then omits the attribute.
		setAttribute(elem, "date", formatDate(file.getDate()));
		// setXmlSpace writes xml:space only for preserve.
		setXmlSpace(elem, file.getXmlspace());
		setAttribute(elem, "ts", file.getTs());
		setAttribute(elem, "category", file.getCategory());
		setAttribute(elem, "target-language", file.getTargetLanguage());
		setAttribute(elem, "product-name", file.getProductName());
		setAttribute(elem, "product-version", file.getProductVersion());
		setAttribute(elem, "build-num", file.getBuildNum());
		setForeignAttributes(elem, file.getNonXliffAttributes());
		// The header is optional, but when present it is added before body, as XLIFF orders the
		// children of file.
		if (file.getHeader() != null)
			elem.appendChild(createHeaderElement(file.getHeader()));
		// body is always written, even when the model's body list is empty, so getBody must not
		// return null.
		Element body = appendElement(elem, "body");
		for (Object bodyElem : file.getBody().getBodyElems())
			body.appendChild(createBodyElement(bodyElem));
		return elem;
	}

	/**
	 * Children are added in a fixed order: skl, phase-group, glossary, reference, count-group,
	 * prop-group, note, tool, then foreign elements. A phase-group is written whenever the model
	 * has one, even if it has no phases.
	 */
	private Element createHeaderElement(Header header) {
		Element elem = createElement("header");
		if (header.getSkeleton() != null)
			appendFile(appendElement(elem, "skl"), header.getSkeleton().getFile());
		if (header.getPhaseGroup() != null) {
			Element phaseGroup = appendElement(elem, "phase-group");
			for (Phase phase : header.getPhaseGroup().getPhases())
				phaseGroup.appendChild(createPhaseElement(phase));
		}
		for (Glossary glossary : header.getGlossaries())
			appendFile(appendElement(elem, "glossary"), glossary.getFile());
		for (Reference reference : header.getReferences())
			appendFile(appendElement(elem, "reference"), reference.getFile());
		// Count groups, prop groups and notes reuse the body dispatch in createBodyElement, which
		// recognizes each of these types.
		appendObjects(elem, header.getCountGroups());
		appendObjects(elem, header.getPropGroups());
		appendObjects(elem, header.getNotes());
		for (Tool tool : header.getTools()) {
			// tool-id and tool-name are written unconditionally. The tool's content is made of DOM
			// nodes that are deep-imported, and indent leaves them alone because tool is listed as
			// a text element.
			Element toolElem = appendElement(elem, "tool");
			toolElem.setAttribute("tool-id", tool.getToolId());
			toolElem.setAttribute("tool-name", tool.getToolName());
			setAttribute(toolElem, "tool-version", tool.getToolVersion());
			setAttribute(toolElem, "tool-company", tool.getToolCompany());
			setForeignAttributes(toolElem, tool.getNonXliffAttributes());
			appendNodes(toolElem, tool.getContent());
		}
		appendNodes(elem, header.getNonXliffElements());
		return elem;
	}

	/**
	 * phase-name and process-name are required. The phase name comes from getValue rather than
	 * xmlName, and notes go through the shared dispatch.
	 */
	private Element createPhaseElement(Phase phase) {
		Element elem = createElement("phase");
		elem.setAttribute("phase-name", phase.getPhaseName().getValue());
		elem.setAttribute("process-name", phase.getProcessName());
		setAttribute(elem, "company-name", phase.getCompanyName());
		setAttribute(elem, "tool-id", phase.getToolId());
		setAttribute(elem, "date", formatDate(phase.getDate()));
		setAttribute(elem, "job-id", phase.getJobId());
		setAttribute(elem, "contact-name", phase.getContactName());
		setAttribute(elem, "contact-email", phase.getContactEmail());
		setAttribute(elem, "contact-phone", phase.getContactPhone());
		appendObjects(elem, phase.getNotes());
		return elem;
	}

	/**
	 * Appends the internal-file or external-file element of a skeleton, glossary, reference or
	 * binary source or target.
	 */
	private void appendFile(Element parent, InExBaseFile file) {
		// Any file that is not an InternalFile is cast to ExternalFile. The crc attribute at the
		// end applies to both kinds.
		Element elem;
		if (file instanceof InternalFile) {
			InternalFile internal = (InternalFile) file;
			elem = appendElement(parent, "internal-file");
			if (internal.getForm() != null)
				elem.setAttribute("form", internal.getForm().getType());
			// The content becomes a single text node, replacing any children. indent leaves it
			// alone because internal-file is a text element.
			elem.setTextContent(internal.getContent());
		} else {
			ExternalFile external = (ExternalFile) file;
			elem = appendElement(parent, "external-file");
			// href is required and written through its toString form. uid is optional.
			elem.setAttribute("href", external.getHref().toString());
			setAttribute(elem, "uid", external.getUid());
		}
		setAttribute(elem, "crc", file.getCrc());
	}

	/**
	 * Creates the element of a body, group, trans-unit, bin-unit or alt-trans child.
	 */
	private Element createBodyElement(Object obj) {
		// Dispatch by runtime type for everything that can sit in a body, a group, a header, a
		// phase, a trans-unit, a bin-unit or an alt-trans. The checks run in order, and anything
		// that matches none of them is cast to AltTrans, so a new child type needs its own branch
		// here.
		if (obj instanceof Group)
			return createGroupElement((Group) obj);
		if (obj instanceof TransUnit)
			return createTransUnitElement((TransUnit) obj);
		if (obj instanceof BinUnit)
			return createBinUnitElement((BinUnit) obj);
		if (obj instanceof Note)
			return createNoteElement((Note) obj);
		if (obj instanceof ContextGroup)
			return createContextGroupElement((ContextGroup) obj);
		if (obj instanceof CountGroup)
			return createCountGroupElement((CountGroup) obj);
		if (obj instanceof PropGroup)
			return createPropGroupElement((PropGroup) obj);
		return createAltTransElement((AltTrans) obj);
	}

	/**
	 * Appends elements in list order, so the model's order is the order in the output.
	 */
	private void appendObjects(Element parent, List<?> objects) {
		for (Object obj : objects)
			parent.appendChild(createBodyElement(obj));
	}

	/**
	 * The group's attributes come first. Its children are then added in this order: context
	 * groups, count groups, prop groups, notes, foreign elements, and finally the nested body
	 * elements, which may include further groups.
	 */
	private Element createGroupElement(Group group) {
		Element elem = createElement("group");
		setAttribute(elem, "id", group.getId());
		setAttribute(elem, "datatype", xmlName(group.getDatatype()));
		setXmlSpace(elem, group.getXmlspace());
		setAttribute(elem, "ts", group.getTs());
		setAttribute(elem, "restype", xmlName(group.getRestype()));
		setAttribute(elem, "resname", group.getResname());
		setAttribute(elem, "extradata", group.getExtradata());
		setAttribute(elem, "extype", group.getExtype());
		setAttribute(elem, "help-id", group.getHelpId());
		setAttribute(elem, "menu", group.getMenu());
		setAttribute(elem, "menu-option", group.getMenuOption());
		setAttribute(elem, "menu-name", group.getMenuName());
		setAttribute(elem, "coord", group.getCoordinates());
		setAttribute(elem, "font", group.getFont());
		setAttribute(elem, "css-style", group.getCssStyle());
		setAttribute(elem, "style", group.getStyle());
		setAttribute(elem, "exstyle", group.getExstyle());
		// XLIFF's default for translate is yes, so only the no value is written.
		if (!group.getTranslate())
			elem.setAttribute("translate", "no");
		setReformat(elem, group.getReformat());
		setSizeUnit(elem, group.getSizeUnit());
		setAttribute(elem, "maxwidth", group.getMaxWidth());
		setAttribute(elem, "minwidth", group.getMinWidth());
		setAttribute(elem, "maxheight", group.getMaxHeight());
		setAttribute(elem, "minheight", group.getMinHeight());
		setAttribute(elem, "maxbytes", group.getMaxBytes());
		setAttribute(elem, "minbytes", group.getMinBytes());
		setAttribute(elem, "charclass", group.getCharClass());
		// merged-trans defaults to no, so it is written only when true.
		if (group.isMergedTrans())
			elem.setAttribute("merged-trans", "yes");
		setForeignAttributes(elem, group.getNonXliffAttributes());
		appendObjects(elem, group.getContextGroups());
		appendObjects(elem, group.getCountGroups());
		appendObjects(elem, group.getPropGroups());
		appendObjects(elem, group.getNotes());
		appendNodes(elem, group.getNonXliffElements());
		appendObjects(elem, group.getBodyElems());
		return elem;
	}

	/**
	 * id and source are required. approved is a tri-state: null leaves it out, while true and
	 * false become yes and no through yesNo.
	 */
	private Element createTransUnitElement(TransUnit tu) {
		Element elem = createElement("trans-unit");
		elem.setAttribute("id", tu.getId());
		if (tu.getApproved() != null)
			elem.setAttribute("approved", yesNo(tu.getApproved()));
		if (!tu.getTranslate())
			elem.setAttribute("translate", "no");
		setReformat(elem, tu.getReformat());
		setAttribute(elem, "resname", tu.getResname());
		setAttribute(elem, "restype", xmlName(tu.getRestype()));
		setAttribute(elem, "datatype", xmlName(tu.getDatatype()));
		setXmlSpace(elem, tu.getXmlspace());
		setAttribute(elem, "phase-name", tu.getPhaseName());
		setSizeUnit(elem, tu.getSizeUnit());
		setAttribute(elem, "maxwidth", tu.getMaxWidth());
		setAttribute(elem, "minwidth", tu.getMinWidth());
		setAttribute(elem, "maxheight", tu.getMaxHeight());
		setAttribute(elem, "minheight", tu.getMinHeight());
		setAttribute(elem, "maxbytes", tu.getMaxBytes());
		setAttribute(elem, "minbytes", tu.getMinBytes());
		setAttribute(elem, "charclass", tu.getCharClass());
		setAttribute(elem, "coord", tu.getCoord());
		setAttribute(elem, "font", tu.getFont());
		setAttribute(elem, "css-style", tu.getCssStyle());
		setAttribute(elem, "style", tu.getStyle());
		setAttribute(elem, "exstyle", tu.getExstyle());
		setAttribute(elem, "extradata", tu.getExtradata());
		setAttribute(elem, "extype", tu.getExtype());
		setAttribute(elem, "help-id", tu.getHelpId());
		setAttribute(elem, "menu", tu.getMenu());
		setAttribute(elem, "menu-option", tu.getMenuOption());
		setAttribute(elem, "menu-name", tu.getMenuName());
		setAttribute(elem, "ts", tu.getTs());
		setForeignAttributes(elem, tu.getNonXliffAttributes());
		// A trans-unit always gets its source first. Then come the optional seg-source and target,
		// then other contents such as notes and alt-trans, and finally foreign elements.
		elem.appendChild(createSourceElement("source", tu.getSource()));
		if (tu.getSegSource() != null)
			elem.appendChild(createSegSourceElement(tu.getSegSource()));
		if (tu.getTarget() != null)
			elem.appendChild(createTargetElement(tu.getTarget()));
		appendObjects(elem, tu.getTransUnitContents());
		appendNodes(elem, tu.getNonXliffElements());
		return elem;
	}

	/**
	 * id, mime-type and bin-source are required, and bin-target is optional. Both binary children
	 * wrap their file through appendFile.
	 */
	private Element createBinUnitElement(BinUnit bu) {
		Element elem = createElement("bin-unit");
		elem.setAttribute("id", bu.getId());
		elem.setAttribute("mime-type", bu.getMimeType().getType());
		if (bu.getApproved() != null)
			elem.setAttribute("approved", yesNo(bu.getApproved()));
		if (!bu.getTranslate())
			elem.setAttribute("translate", "no");
		setReformat(elem, bu.getReformat());
		setAttribute(elem, "ts", bu.getTs());
		setAttribute(elem, "restype", xmlName(bu.getRestype()));
		setAttribute(elem, "resname", bu.getResname());
		setAttribute(elem, "phase-name", bu.getPhaseName());
		setForeignAttributes(elem, bu.getNonXliffAttributes());
		BinSource binSource = bu.getBinSource();
		Element sourceElem = appendElement(elem, "bin-source");
		setAttribute(sourceElem, "ts", binSource.getTs());
		setForeignAttributes(sourceElem, binSource.getNonXliffAttributes());
		appendFile(sourceElem, binSource.getFile());
		BinTarget binTarget = bu.getBinTarget();
		if (binTarget != null) {
			Element targetElem = appendElement(elem, "bin-target");
			// The bin-target's mime-type is optional, unlike the bin-unit's.
			if (binTarget.getMimeType() != null)
				targetElem.setAttribute("mime-type", binTarget.getMimeType().getType());
			setAttribute(targetElem, "ts", binTarget.getTs());
			setAttribute(targetElem, "state", xmlName(binTarget.getState()));
			setAttribute(targetElem, "state-qualifier", xmlName(binTarget.getStateQualifier()));
			setAttribute(targetElem, "phase-name", binTarget.getPhaseName());
			setAttribute(targetElem, "restype", xmlName(binTarget.getRestype()));
			setAttribute(targetElem, "resname", binTarget.getResname());
			setForeignAttributes(targetElem, binTarget.getNonXliffAttributes());
			appendFile(targetElem, binTarget.getFile());
		}
		appendObjects(elem, bu.getBinUnitContents());
		appendNodes(elem, bu.getNonXliffElements());
		return elem;
	}

	/**
	 * Unlike in trans-unit, source is optional here, and any number of targets may follow it.
	 */
	private Element createAltTransElement(AltTrans altTrans) {
		Element elem = createElement("alt-trans");
		setAttribute(elem, "match-quality", altTrans.getMatchQuality());
		setAttribute(elem, "tool-id", altTrans.getToolId());
		setAttribute(elem, "tool", altTrans.getTool());
		setAttribute(elem, "crc", altTrans.getCrc());
		setXmlAttribute(elem, "lang", altTrans.getLang());
		setAttribute(elem, "origin", altTrans.getOrigin());
		setAttribute(elem, "datatype", xmlName(altTrans.getDatatype()));
		setXmlSpace(elem, altTrans.getXmlspace());
		setAttribute(elem, "ts", altTrans.getTs());
		setAttribute(elem, "restype", xmlName(altTrans.getRestype()));
		setAttribute(elem, "resname", altTrans.getResname());
		setAttribute(elem, "extradata", altTrans.getExtradata());
		setAttribute(elem, "extype", altTrans.getExtype());
		setAttribute(elem, "help-id", altTrans.getHelpId());
		setAttribute(elem, "menu", altTrans.getMenu());
		setAttribute(elem, "menu-option", altTrans.getMenuOption());
		setAttribute(elem, "menu-name", altTrans.getMenuName());
		setAttribute(elem, "mid", altTrans.getMid());
		setAttribute(elem, "coord", altTrans.getCoord());
		setAttribute(elem, "font", altTrans.getFont());
		setAttribute(elem, "css-style", altTrans.getCssStyle());
		setAttribute(elem, "style", altTrans.getStyle());
		setAttribute(elem, "exstyle", altTrans.getExstyle());
		setAttribute(elem, "phase-name", altTrans.getPhaseName());
		// proposal is the default alternative-translation type, so the attribute is set only when
		// the resolved name differs from it.
		String altTransType = xmlName(altTrans.getAltTransType());
		if (!"proposal".equals(altTransType))
			elem.setAttribute("alttranstype", altTransType);
		setForeignAttributes(elem, altTrans.getNonXliffAttributes());
		if (altTrans.getSource() != null)
			elem.appendChild(createSourceElement("source", altTrans.getSource()));
		if (altTrans.getSegSource() != null)
			elem.appendChild(createSegSourceElement(altTrans.getSegSource()));
		for (Target target : altTrans.getTargets())
			elem.appendChild(createTargetElement(target));
		appendObjects(elem, altTrans.getAltTransContent());
		appendNodes(elem, altTrans.getNonXliffElements());
		return elem;
	}

	/**
	 * The element name is passed in by the caller. The content is written through
	 * appendTextContent, so inline codes and marks are kept.
	 */
	private Element createSourceElement(String name, Source source) {
		Element elem = createElement(name);
		setXmlAttribute(elem, "lang", source.getLang());
		setAttribute(elem, "ts", source.getTs());
		setForeignAttributes(elem, source.getNonXliffAttributes());
		appendTextContent(elem, source.getContent());
		return elem;
	}

	private Element createSegSourceElement(SegSource segSource) {
		Element elem = createElement("seg-source");
		setXmlAttribute(elem, "lang", segSource.getLang());
		setAttribute(elem, "ts", segSource.getTs());
		setForeignAttributes(elem, segSource.getNonXliffAttributes());
		appendTextContent(elem, segSource.getContent());
		return elem;
	}

	private Element createTargetElement(Target target) {
		Element elem = createElement("target");
		setAttribute(elem, "state", xmlName(target.getState()));
		setAttribute(elem, "state-qualifier", xmlName(target.getStateQualifier()));
		setAttribute(elem, "phase-name", target.getPhaseName());
		setXmlAttribute(elem, "lang", target.getLang());
		setAttribute(elem, "ts", target.getTs());
		setAttribute(elem, "restype", xmlName(target.getRestype()));
		setAttribute(elem, "resname", target.getResname());
		setAttribute(elem, "coord", target.getCoord());
		setAttribute(elem, "font", target.getFont());
		setAttribute(elem, "css-style", target.getCssStyle());
		setAttribute(elem, "style", target.getStyle());
		setAttribute(elem, "exstyle", target.getExstyle());
		// equiv-trans defaults to yes, so only no is written.
		if (!target.isEquivTrans())
			elem.setAttribute("equiv-trans", "no");
		setForeignAttributes(elem, target.getNonXliffAttributes());
		appendTextContent(elem, target.getContent());
		return elem;
	}

	/**
	 * The note text becomes one text node, and note is a text element, so indent does not touch
	 * it.
	 */
	private Element createNoteElement(Note note) {
		Element elem = createElement("note");
		setXmlAttribute(elem, "lang", note.getLang());
		setAttribute(elem, "from", note.getFrom());
		// The default priority of 1 is left out. For example, a priority of 3 becomes
		// priority="3".
		if (note.getPriority() != 1)
			elem.setAttribute("priority", Integer.toString(note.getPriority()));
		// annotates is left out when it is absent or equal to general, its default.
		if (note.getAnnotates() != null && !"general".equals(note.getAnnotates().getXmlName()))
			elem.setAttribute("annotates", note.getAnnotates().getXmlName());
		elem.setTextContent(note.getNote());
		return elem;
	}

	private Element createContextGroupElement(ContextGroup group) {
		Element elem = createElement("context-group");
		setAttribute(elem, "name", group.getName());
		setAttribute(elem, "crc", group.getCrc());
		if (group.getPurpose() != null) {
			// Joins the purpose values with single spaces. The separator is added only after the
			// first value, so two values a and b give "a b".
			StringBuffer sb = new StringBuffer();
			for (Purpose.Elem purpose : group.getPurpose().getPurpose())
				sb.append(sb.length() > 0 ? " " : "").append(xmlName(purpose));
			elem.setAttribute("purpose", sb.toString());
		}
		for (Context context : group.getContexts()) {
			Element contextElem = appendElement(elem, "context");
			contextElem.setAttribute("context-type", xmlName(context.getContextType()));
			// match-mandatory defaults to no, so it is written only when true.
			if (context.isMatchMandatory())
				contextElem.setAttribute("match-mandatory", "yes");
			setAttribute(contextElem, "crc", context.getCrc());
			contextElem.setTextContent(context.getText());
		}
		return elem;
	}

	private Element createCountGroupElement(CountGroup group) {
		Element elem = createElement("count-group");
		// name is required on count-group, unlike on context-group and prop-group.
		elem.setAttribute("name", group.getName());
		for (Count count : group.getCounts()) {
			Element countElem = appendElement(elem, "count");
			setAttribute(countElem, "count-type", xmlName(count.getCountType()));
			setAttribute(countElem, "phase-name", count.getPhaseName());
			String unit = xmlName(count.getUnit());
			// word is the default unit, so unit is written only for other units.
			if (!Unit.UnitEnum.WORD.getXmlName().equals(unit))
				countElem.setAttribute("unit", unit);
			countElem.setTextContent(count.getNumber());
		}
		return elem;
	}

	private Element createPropGroupElement(PropGroup group) {
		Element elem = createElement("prop-group");
		setAttribute(elem, "name", group.getName());
		for (Prop prop : group.getProps()) {
			Element propElem = appendElement(elem, "prop");
			// prop-type is required. A prop with null content is written as an empty element.
			propElem.setAttribute("prop-type", prop.getPropType());
			setXmlAttribute(propElem, "lang", prop.getLang());
			if (prop.getContent() != null)
				propElem.setTextContent(prop.getContent());
		}
		return elem;
	}

	/**
	 * Text fragments become text nodes, DelimiterMrk becomes mrk, and every other item is treated
	 * as an inline code. mrk, g and sub call back into this method, so nesting of any depth is
	 * written.
	 */
	private void appendTextContent(Element parent, List<ITextContent> content) {
		for (ITextContent item : content) {
			if (item instanceof TextFragment)
				parent.appendChild(document.createTextNode(((TextFragment) item).getText()));
			else if (item instanceof DelimiterMrk)
				parent.appendChild(createMrkElement((DelimiterMrk) item));
			else
				parent.appendChild(createInlineElement((InlineBase) item));
		}
	}

	/**
	 * Content of bpt, ept, ph and it may hold only text and sub. Anything that is not a
	 * TextFragment is cast to InlineSub. A sub's own content goes back through appendTextContent,
	 * so a sub may contain inline codes and marks again.
	 */
	private void appendSubContent(Element parent, List<ISubContent> content) {
		for (ISubContent item : content) {
			if (item instanceof TextFragment) {
				parent.appendChild(document.createTextNode(((TextFragment) item).getText()));
			} else {
				InlineSub sub = (InlineSub) item;
				Element elem = appendElement(parent, "sub");
				setAttribute(elem, "datatype", xmlName(sub.getDatatype()));
				setAttribute(elem, "ctype", xmlName(sub.getCtype()));
				setAttribute(elem, "xid", sub.getXid());
				appendTextContent(elem, sub.getContent());
			}
		}
	}

	private Element createMrkElement(DelimiterMrk mrk) {
		Element elem = createElement("mrk");
		elem.setAttribute("mtype", xmlName(mrk.getMtype()));
		setAttribute(elem, "mid", mrk.getMid());
		setAttribute(elem, "comment", mrk.getComment());
		setAttribute(elem, "ts", mrk.getTs());
		setForeignAttributes(elem, mrk.getNonXliffAttributes());
		appendTextContent(elem, mrk.getContent());
		return elem;
	}

	/**
	 * Type-specific attributes and children are written first, then the attributes shared by all
	 * inline codes. x, bx and ex get no children. Anything that matches none of the branches is
	 * cast to InlineIt.
	 */
	private Element createInlineElement(InlineBase inline) {
		Element elem;
		if (inline instanceof InlineG) {
			InlineG g = (InlineG) inline;
			elem = createElement("g");
			setAttribute(elem, "ctype", xmlName(g.getCtype()));
			setClone(elem, g.isCloneAllowed());
			appendTextContent(elem, g.getContent());
		} else if (inline instanceof InlineX) {
			InlineX x = (InlineX) inline;
			elem = createElement("x");
			setAttribute(elem, "ctype", xmlName(x.getCtype()));
			setClone(elem, x.isCloneAllowed());
		} else if (inline instanceof InlineBx) {
			InlineBx bx = (InlineBx) inline;
			elem = createElement("bx");
			setAttribute(elem, "rid", bx.getRid());
			setAttribute(elem, "ctype", xmlName(bx.getCtype()));
			setClone(elem, bx.isCloneAllowed());
		} else if (inline instanceof InlineEx) {
			elem = createElement("ex");
			setAttribute(elem, "rid", ((InlineEx) inline).getRid());
		} else if (inline instanceof InlineBpt) {
			InlineBpt bpt = (InlineBpt) inline;
			elem = createElement("bpt");
			setAttribute(elem, "rid", bpt.getRid());
			setAttribute(elem, "ctype", xmlName(bpt.getCtype()));
			setAttribute(elem, "crc", bpt.getCrc());
			appendSubContent(elem, bpt.getContent());
		} else if (inline instanceof InlineEpt) {
			InlineEpt ept = (InlineEpt) inline;
			elem = createElement("ept");
			setAttribute(elem, "rid", ept.getRid());
			setAttribute(elem, "crc", ept.getCrc());
			appendSubContent(elem, ept.getContent());
		} else if (inline instanceof InlinePh) {
			InlinePh ph = (InlinePh) inline;
			elem = createElement("ph");
			setAttribute(elem, "ctype", xmlName(ph.getCtype()));
			setAttribute(elem, "crc", ph.getCrc());
			if (ph.getAssoc() != null)
				elem.setAttribute("assoc", ph.getAssoc().getXmlName());
			appendSubContent(elem, ph.getContent());
		} else {
			InlineIt it = (InlineIt) inline;
			elem = createElement("it");
			// pos is required on it, and its XLIFF name comes straight from the model value.
			elem.setAttribute("pos", it.getPos().getXmlName());
			setAttribute(elem, "rid", it.getRid());
			setAttribute(elem, "ctype", xmlName(it.getCtype()));
			setAttribute(elem, "crc", it.getCrc());
			appendSubContent(elem, it.getContent());
		}
		// id is set unconditionally for every inline code, so the model must supply one.
		elem.setAttribute("id", inline.getId());
		setAttribute(elem, "xid", inline.getXid());
		setAttribute(elem, "equiv-text", inline.getEquivText());
		setAttribute(elem, "ts", inline.getTs());
		setForeignAttributes(elem, inline.getNonXliffAttributes());
		return elem;
	}

	/**
	 * clone defaults to yes in XLIFF, so only the no value is written.
	 */
	private void setClone(Element elem, boolean cloneAllowed) {
		if (!cloneAllowed)
			elem.setAttribute("clone", "no");
	}

	/**
	 * YES is the default and is left out, and NO becomes "no". Any other value is written as a
	 * space-separated list of its element names. The checks compare by identity, so only those
	 * exact constants take the short paths.
	 */
	private void setReformat(Element elem, Reformat reformat) {
		if (reformat == Reformat.YES)
			return;
		if (reformat == Reformat.NO) {
			elem.setAttribute("reformat", "no");
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (Reformat.Elem value : reformat.getReformat())
			sb.append(sb.length() > 0 ? " " : "").append(xmlName(value));
		elem.setAttribute("reformat", sb.toString());
	}

	/**
	 * pixel is the default size unit, so size-unit is written only when the resolved name differs.
	 */
	private void setSizeUnit(Element elem, SizeUnit sizeUnit) {
		String name = xmlName(sizeUnit);
		if (!SizeUnit.SizeUnitEnum.PIXEL.getXmlName().equals(name))
			elem.setAttribute("size-unit", name);
	}

	/**
	 * Only preserve is written. Any other value is left out, which leaves the XLIFF default in
	 * effect.
	 */
	private void setXmlSpace(Element elem, XMLSpace xmlspace) {
		if (xmlspace == XMLSpace.PRESERVE)
			setXmlAttribute(elem, "space", xmlspace.getXmlName());
	}

	/**
	 * The value of an extensible attribute: its extension value, or the XLIFF name of its
	 * constant.
	 */
	private static String xmlName(IXTendable value) {
		// A non-null extension value takes precedence over the value's constant. A null input
		// gives null, which the attribute setters then skip. Anything that matches none of the
		// listed types is cast to Purpose.Elem.
		if (value == null || value.getXtendValue() != null)
			return value == null ? null : value.getXtendValue();
		if (value instanceof Datatype)
			return ((Datatype) value).getDatatype().getXmlName();
		if (value instanceof Restype)
			return ((Restype) value).getRestype().getXmlName();
		if (value instanceof State)
			return ((State) value).getState().getXmlName();
		if (value instanceof StateQualifier)
			return ((StateQualifier) value).getStateQualifier().getXmlName();
		if (value instanceof InlineDelimiter)
			return ((InlineDelimiter) value).getInlineDelimiter().getXmlName();
		if (value instanceof InlinePlaceholder)
			return ((InlinePlaceholder) value).getInlinePlaceholder().getXmlName();
		if (value instanceof SizeUnit)
			return ((SizeUnit) value).getSizeUnit().getXmlName();
		if (value instanceof CountType)
			return ((CountType) value).getCountType().getXmlName();
		if (value instanceof Unit)
			return ((Unit) value).getUnit().getXmlName();
		if (value instanceof AltTransType)
			return ((AltTransType) value).getAltTransType().getXmlName();
		if (value instanceof ContextType)
			return ((ContextType) value).getContextType().getXmlName();
		if (value instanceof Mtype)
			return ((Mtype) value).getMtype().getXmlName();
		if (value instanceof Reformat.Elem)
			return ((Reformat.Elem) value).getReformat().getXmlName();
		return ((Purpose.Elem) value).getPurpose().getXmlName();
	}

	/**
	 * Maps approved to XLIFF's yes/no form.
	 */
	private static String yesNo(boolean value) {
		return value ? "yes" : "no";
	}

	/**
	 * A null date gives null, so the attribute is left out. Otherwise the time is put in a UTC
	 * calendar and rendered as an XML Schema dateTime, so the written time is in UTC whatever the
	 * JVM's default zone is.
	 */
	private static String formatDate(Date date) {
		if (date == null)
			return null;
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		calendar.setTime(date);
		return DatatypeFactory.newDefaultInstance().newXMLGregorianCalendar(calendar).toXMLFormat();
	}

	/**
	 * Sets an XLIFF attribute to the string form of the value, unless the value is null.
	 */
	private static void setAttribute(Element elem, String name, Object value) {
		// Uses toString, so numbers, strings and other values share this one path.
		if (value != null)
			elem.setAttribute(name, value.toString());
	}

	/**
	 * Writes an attribute in the XML namespace with the xml prefix, such as xml:lang or xml:space.
	 * A null value leaves it out.
	 */
	private void setXmlAttribute(Element elem, String localName, Object value) {
		if (value != null)
			elem.setAttributeNS(Schemas.XML_NAMESPACE, "xml:" + localName, value.toString());
	}

	private void setForeignAttributes(Element elem, Map<QName, String> attributes) {
		for (Map.Entry<QName, String> entry : attributes.entrySet()) {
			QName qname = entry.getKey();
			String prefix = qname.getPrefix();
			// Attributes with no namespace are set without a prefix. Namespaced ones keep their
			// own prefix if they have one. Otherwise they get a generated prefix from prefixCount:
			// the first such attribute in a file becomes ns1:name and the next ns2:name, even when
			// both share a namespace.
			if (qname.getNamespaceURI().length() == 0)
				elem.setAttributeNS(null, qname.getLocalPart(), entry.getValue());
			else
				elem.setAttributeNS(qname.getNamespaceURI(),
						(prefix.length() > 0 ? prefix : "ns" + (++prefixCount)) + ":" + qname.getLocalPart(), entry.getValue());
		}
	}

	/**
	 * Each node is deep-copied into this document with importNode, so the copy can be appended
	 * here while the model keeps its own node.
	 */
	private void appendNodes(Element parent, List<? extends Node> nodes) {
		for (Node node : nodes)
			parent.appendChild(document.importNode(node, true));
	}

	/**
	 * The element is attached at once and returned, so callers can go on adding attributes and
	 * children to it after it is in the tree.
	 */
	private Element appendElement(Element parent, String name) {
		Element elem = createElement(name);
		parent.appendChild(elem);
		return elem;
	}

	/**
	 * Uses a qualified name with no prefix, so every XLIFF element sits in the default namespace.
	 */
	private Element createElement(String name) {
		return document.createElementNS(NS, name);
	}
}
