package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.xml.XMLTools;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.MissingResourceException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Represents a domain of text for translating a resource bundle. The available
 * domains are read from the domain-1.0.xsd schema resource.
 */
public class Domain implements Comparable<Domain> {

	/**
	 * Lazily filled cache, null until the first getDomains call.
	 */
	private static List<Domain> domains = null;
	
	private static final String RESNAME = "com/sap/mlt/schema/domain-1.0.xsd";
	
	private String name;
	private String description;
	private String s2xDomain;
	
	/**
	 * Returns a list of all available domains in the resource bundles. The returned 
	 * list is ordered alphabetically by their name but should not be modified by
	 * the caller.
	 * 
	 * @return list of all domains
	 */
	public static synchronized List<Domain> getDomains() {
		// getDomains and loadDomainsFromSchema both lock Domain.class, so the null check and the
		// load run as one step and the schema is parsed once.
		if(domains == null) {
			loadDomainsFromSchema();
		}
		// This is the internal list itself. Changing or reordering it affects all later lookups
		// and can break the sort order that getDomain's binary search relies on.
		return domains;
	}
	
	/**
	 * Returns the domain with the specified name.
	 * 
	 * @param name name of the domain of the text (not <code>null</code>)
	 * @return domain object or <code>null</code> if a domain with the given
	 *         name does not exist
	 * @throws NullPointerException if <code>name</code> is <code>null</code>
	 * @see com.sap.mlt.model.Domain#getName
	 */
	public static Domain getDomain(String name) {
		Check.notNull(name, "name");
		
		List<Domain> domains = getDomains();
		
		// dummy domain for name comparison
		int pos = Collections.binarySearch(domains, new Domain(name, "", null));
		if(pos < 0) {
			return null;
		}
		
		return domains.get(pos);
	}
	
	/**
	 * Returns the domain with the specified s2xdomain annotation value.
	 * 
	 * @param s2xDomain s2xdomain annotation value to search for (not
	 *        <code>null</code>)
	 * @return domain object or <code>null</code> if a domain with the given
	 *         s2xdomain value does not exist
	 * @throws NullPointerException if <code>s2xDomain</code> is
	 *         <code>null</code>
	 */
	public static Domain getDomainByS2XValue(String s2xDomain) {
		Check.notNull(s2xDomain, "s2xDomain");
		
		// Linear scan in name order. If several domains share an s2xdomain value, the one with the
		// smallest name is returned.
		for(Domain domain : getDomains()) {
			if(s2xDomain.equals(domain.getS2XDomain())) {
				return domain;
			}
		}
		
		return null;
	}
	
	private static synchronized void loadDomainsFromSchema() {
		ClassLoader cl = Domain.class.getClassLoader();
		// getClassLoader returns null for classes loaded by the bootstrap loader, so the system
		// loader is used instead.
		InputStream is = cl != null ? cl.getResourceAsStream(RESNAME)
			: ClassLoader.getSystemResourceAsStream(RESNAME);
		
		// make sure that an input stream has been created, otherwise report an
		// error because our schema resource file is missing
		if(is == null) {
			throw new MissingResourceException(MessageFormat.format(
				"{0} was not found.", RESNAME), Domain.class.getName(), null);
		}
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness is required. Without it, elements have no local name or
			// namespace URI, and the XMLTools lookups by XML Schema namespace would find nothing.
			dbf.setNamespaceAware(true);
			DocumentBuilder db;
			try {
				db = dbf.newDocumentBuilder();
			} catch(ParserConfigurationException e) {
				throw new RuntimeException("There is a severe error with the " +
					"XML parser.", e);
			}
			
			// use "Document" object to store XML content instead of directly
			// constructing Java objects for now because this allows us to get the
			// structure easier
			Document dom;
			try {
				dom = db.parse(is);
			} catch(SAXException e) {
				throw new RuntimeException(MessageFormat.format(
					"The internal {0} file is malformed.", RESNAME), e);
			} catch(IOException e) {
				throw new RuntimeException(MessageFormat.format("There was an " +
					"severe error reading the {0} file.", RESNAME), e);
			}

			// The field is assigned only after parsing succeeds, so a parser or I/O failure leaves
			// it null and the next call tries again.
			domains = new ArrayList<Domain>();
			
			// process the schema (only simpleType element with name domainType is
			// required)
			Element root = dom.getDocumentElement();
			List<Element> simpleTypes = getElements(root, "simpleType");
			for(Element elem : simpleTypes) {
				String attr = elem.getAttribute("name");
				// Only the first simpleType named domainType is read. If there is none, the list
				// stays empty without an error.
				if("domainType".equals(attr)) {
					processDomainType(elem);
					break;
				}
			}
			
			// Sorting is required by the binary search in getDomain.
			Collections.sort(domains);
		} finally {
			// The stream is closed on every path. A failure on close is ignored, because the
			// content is already read or another exception is already in flight.
			try {
				is.close();
			} catch(IOException e) {
				// ignore
			}
		}
	}

	private static void processDomainType(Element domainTypeElem) {
		Element restrictionElem = getElement(domainTypeElem, "restriction");
		if(restrictionElem == null) {
			throw new RuntimeException(MessageFormat.format(
				"The internal {0} file is malformed.", RESNAME));
		}
		
		List<Element> enumerations = getElements(restrictionElem, "enumeration");
		for(Element enumeration : enumerations) {
			processEnumeration(enumeration);
		}
	}
	
	private static void processEnumeration(Element enumeration) {
		String value = enumeration.getAttribute("value");
		// DOM getAttribute returns "" for a missing attribute, so a missing value fails the length
		// check. Every domain name is exactly two characters.
		if(value == null || value.length() != 2) {
			throw new RuntimeException(MessageFormat.format("The internal {0} " +
				"file is invalid.", RESNAME));
		}
		
		String documentation = null;
		String s2xDomain = null;
		Element annotation = getElement(enumeration, "annotation");
		if(annotation != null) {
			Element docElem = getElement(annotation, "documentation");
			documentation = XMLTools.collapseWhitespace(docElem.getTextContent());

			Element appInfoElem = getElement(annotation, "appinfo");
			if(appInfoElem != null) {
				Element s2xDomainElem = getMLTAIElement(appInfoElem, "s2xdomain");

				if(s2xDomainElem != null) {
					s2xDomain = XMLTools.collapseWhitespace(
						s2xDomainElem.getTextContent());
					// An empty s2xdomain element counts as absent, so getS2XDomain returns null
					// rather than "".
					if(s2xDomain.length() == 0) {
						s2xDomain = null;
					}
				}
			}
		}

		// Documentation is mandatory. An enumeration without an annotation also fails here.
		if(documentation == null || documentation.length() == 0) {
			// there must be a documentation child element
			throw new RuntimeException(MessageFormat.format("The internal {0} " +
				"file is invalid.", RESNAME));
		}
		
		Domain domain = new Domain(value, documentation, s2xDomain);
		domains.add(domain);
	}
	
	private static Element getElement(Element parent, String name) {
		return XMLTools.getFirstChildElement(parent,
			"http://www.w3.org/2001/XMLSchema", name);
	}
	
	private static Element getMLTAIElement(Element parent, String name) {
		return XMLTools.getFirstChildElement(parent,
			"http://www.sap.com/mlt/appinfo/1.0", name);
	}
	
	private static List<Element> getElements(Element parent, String name) {
		return XMLTools.getChildElements(parent,
			"http://www.w3.org/2001/XMLSchema", name);
	}
	
	/**
	 * Private constructor. Instances come only from the schema, or as a name-only search key in
	 * getDomain.
	 */
	private Domain(String name, String description, String s2xDomain) {
		this.name = name;
		this.description = description;
		this.s2xDomain = s2xDomain;
	}
	
	/**
	 * Gets the local name of the domain which is one of the 2-letter codes from
	 * the domain-1.0.xsd schema.
	 * 
	 * @return name of the domain
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the description of this domain as given in the schema documentation.
	 * 
	 * @return description of this domain
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Gets the s2xdomain annotation value of the domain. This method returns
	 * <code>null</code> if no s2xdomain annotation value is set for the domain.
	 * 
	 * @return s2xdomain annotation value or <code>null</code> if no value is
	 *         set
	 */
	public String getS2XDomain() {
		return s2xDomain;
	}
	
	/**
	 * Ordering by name alone matches equals and hashCode, which also use only the name.
	 */
	public int compareTo(Domain domain) {
		return name.compareTo(domain.name);
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !obj.getClass().equals(getClass())) {
			return false;
		}
		
		Domain domain = (Domain) obj;
		return name.equals(domain.name);
	}
	
	@Override
	public int hashCode() {
		return name.hashCode();
	}
	
	@Override
	public String toString() {
		return name + " - " + description;
	}

}
