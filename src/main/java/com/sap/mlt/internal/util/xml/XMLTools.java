package com.sap.mlt.internal.util.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provides some helpful methods for parsing XML documents.
 */
public class XMLTools {
	
	/**
	 * Returns a copy of the input string with the following normalization: All
	 * sequences of whitespace characters are replaced by a single space and
	 * whitespace characters at the beginning and at the end of the string are
	 * removed. The allowed whitespace characters are tab, line feed, carriage
	 * return and space.
	 * 
	 * @param s string to normalize
	 * @return normalized string, or <code>null</code> if <code>s</code> is
	 *         <code>null</code>
	 */
	public static String collapseWhitespace(String s) {
		
		// A null input yields null, not an empty string, so callers can tell an absent value from
		// a blank one.
		if(s == null) {
			return null;
		}
		
		StringBuffer ret = new StringBuffer();
		
		// skip whitespace at the beginning
		int pos = 0;
		int length = s.length();
		// Skips leading whitespace. If the input is all whitespace, pos reaches length, the next
		// loop does nothing and the result is an empty string.
		for(; pos < length; pos++) {
			char ch = s.charAt(pos);
			if(!isWhitespace(ch)) {
				break;
			}
		}
		
		// copy non-whitespace characters, but replace non-empty sequences of
		// whitespace by a single space
		boolean insertSpace = false;
		// A whitespace run only sets a flag, and the space is written just before the next
		// non-whitespace character. For example, "  a \t\n b  " becomes "a b", and a trailing run
		// never produces a space.
		for(; pos < length; pos++) {
			char ch = s.charAt(pos);
			if(isWhitespace(ch)) {
				insertSpace = true;
			} else {
				if(insertSpace) {
					ret.append(' ');
					insertSpace = false;
				}
				ret.append(ch);
			}
		}
		
		// do not insert space at the end
		
		return ret.toString();
	}
	
	/**
	 * Returns the first direct child <code>Element</code> of the given
	 * parent <code>Element</code> with the given namespace and local name.
	 * 
	 * @param parent
	 *            parent element whose children are examined
	 * @param namespace
	 *            namespace of element, or <code>null</code> for no namespace
	 * @param localName
	 *            name of element to find
	 * @return first element with matching namespace and name, or
	 *         <code>null</code> if no such element was found
	 */
	public static Element getFirstChildElement(Element parent, String namespace,
		String localName) {
		// Only direct children are scanned, in document order. localName must not be null.
		// Elements built without namespace awareness have a null local name and never match.
		NodeList nl = parent.getChildNodes();
		int nll = nl.getLength();
		for(int i = 0; i < nll; i++) {
			Node node = nl.item(i);
			if(node instanceof Element &&
				localName.equals(node.getLocalName()) &&
				namespacesAreEqual(namespace, node.getNamespaceURI())) {
				return (Element) node;
			}
		}
		return null;
	}
	
	/**
	 * Returns a list of all direct child <code>Element</code> objects of the
	 * given parent <code>Element</code> that have the given name and
	 * namespace. If there no such elements, an empty list is returned.
	 * 
	 * @param parent
	 *            parent element whose children are examined
	 * @param namespace
	 *            namespace of the element or <code>null</code> for no
	 *            namespace
	 * @param localName
	 *            name of the elements to search for
	 * @return list of elements with the specified local name and namespace
	 */
	public static List<Element> getChildElements(Element parent,
		String namespace, String localName) {
		// A new list is returned on each call, empty when nothing matches.
		List<Element> ret = new ArrayList<Element>();
		NodeList nl = parent.getChildNodes();
		int nll = nl.getLength();
		for(int i = 0; i < nll; i++) {
			Node node = nl.item(i);
			if(node instanceof Element &&
				localName.equals(node.getLocalName()) &&
				namespacesAreEqual(namespace, node.getNamespaceURI())) {
				ret.add((Element) node);
			}
		}
		return ret;
	}
	
	/**
	 * Returns a list of all direct child <code>Element</code> objects of the
	 * given parent <code>Element</code> that have the given namespace and
	 * one of the given local names. If there no such elements, an empty list is
	 * returned.
	 * 
	 * @param parent
	 *            parent element whose children are examined
	 * @param namespace
	 *            namespace of the child element or <code>null</code> for no
	 *            namespace
	 * @param localNames
	 *            array of element local names in which one of the elements is
	 *            matched
	 * @return list of elements with the specified local names and namespace
	 */
	public static List<Element> getChildElements(Element parent,
		String namespace, String... localNames) {
		// build "set" of names that match an element to have an efficient
		// match later on
		Set<String> nameSet = new HashSet<String>(localNames.length);
		// Duplicate names collapse in the set, and an empty array matches nothing. A call with
		// exactly one name resolves to the non-varargs overload above.
		for(int i = 0; i < localNames.length; i++) {
			nameSet.add(localNames[i]);
		}
		
		List<Element> ret = new ArrayList<Element>();
		NodeList nl = parent.getChildNodes();
		int nll = nl.getLength();
		for(int i = 0; i < nll; i++) {
			Node node = nl.item(i);
			if(node instanceof Element && nameSet.contains(node.getLocalName()) &&
				namespacesAreEqual(namespace, node.getNamespaceURI())) {
				ret.add((Element) node);
			}
		}
		return ret;
	}
	
	/**
	 * Returns a list of all direct child <code>Element</code> objects of the
	 * given parent <code>Element</code> that have the given namespace.
	 * 
	 * @param parent
	 *            parent element whose children are examined
	 * @param namespace
	 *            namespace of the child elements or <code>null</code> for no
	 *            namespace
	 * @return list of elements with the specified namespace
	 */
	public static List<Element> getChildElements(Element parent,
		String namespace) {
		// With a null namespace, this selects only children that have no namespace.
		List<Element> ret = new ArrayList<Element>();
		NodeList nl = parent.getChildNodes();
		int nll = nl.getLength();
		for(int i = 0; i < nll; i++) {
			Node node = nl.item(i);
			if(node instanceof Element &&
				namespacesAreEqual(namespace, node.getNamespaceURI())) {
				ret.add((Element) node);
			}
		}
		return ret;
	}
	
	/**
	 * Returns a list of all direct child <code>Element</code> objects of the
	 * given parent <code>Element</code> that do NOT have the given
	 * namespace. If no such element exists, an empty list is returned. For a
	 * <code>null</code> namespace this method returns all child elements that
	 * have a namespace.
	 * 
	 * @param parent
	 *            parent element whose children are examined
	 * @param namespace
	 *            namespace of the element or <code>null</code> for no
	 *            namespace
	 * @return list of elements with a namespace different to the given
	 *         namespace
	 */
	public static List<Element> getForeignChildElements(Element parent,
		String namespace) {
		List<Element> ret = new ArrayList<Element>();
		NodeList nl = parent.getChildNodes();
		int nll = nl.getLength();
		for(int i = 0; i < nll; i++) {
			Node node = nl.item(i);
			// This is the negation of namespacesAreEqual. A null namespace therefore selects every
			// child that has any namespace, and a non-null one also selects children with no
			// namespace.
			if(node instanceof Element &&
				!namespacesAreEqual(namespace, node.getNamespaceURI())) {
				ret.add((Element) node);
			}
		}
		return ret;
	}
	
	/**
	 * Collects the attributes whose namespace differs from the given one, keyed by QName. In a
	 * namespace-aware DOM, xmlns declarations are attributes in the XMLNS namespace, so they count
	 * as foreign unless that namespace is passed.
	 */
	public static Map<QName, String> getForeignAttributes(Element elem,
		String namespace) {
		Map<QName, String> ret = new HashMap<QName, String>();
		NamedNodeMap attributes = elem.getAttributes();
		int al = attributes.getLength();
		for(int i = 0; i < al; i++) {
			Attr attr = (Attr) attributes.item(i);
			String attrNamespace = attr.getNamespaceURI();
			if(!namespacesAreEqual(namespace, attrNamespace)) {
				// foreign attribute found
				String prefix = attr.getPrefix();
				String localName = attr.getLocalName();
				QName qname;
				// An attribute without a namespace gets a null URI here, which QName stores as the
				// empty URI. The prefix is kept only when present, and QName equality ignores it.
				if(prefix != null) {
					// create QName with namespace and prefix
					qname = new QName(attrNamespace, localName, prefix);
				} else {
					// create QName with namespace but no prefix
					qname = new QName(attrNamespace, localName);
				}
				ret.put(qname, attr.getValue());
			}
		}
		return ret;
	}
	
	/**
	 * Compares two strings that contains namespace URIs and returns whether they
	 * refer to the same namespace. They are the same if they are both
	 * <code>null</code> or if they are both non- <code>null</code> and equal.
	 * 
	 * @param ns1 first namespace or <code>null</code> if none
	 * @param ns2 second namespace or <code>null</code> if none
	 * @return <code>true</code> if and only if <code>ns1</code> and
	 *         <code>ns2</code> refers to the same namespace
	 */
	public static boolean namespacesAreEqual(String ns1, String ns2) {
		// null and "" are treated as different namespaces here.
		if(ns1 == null && ns2 == null) {
			// namespaces are equal if they both are null
			return true;
		}
		
		if(ns1 != null && ns2 != null) {
			return ns1.equals(ns2);
		}
		
		// mismatch because one of the namespaces is null but the other is not
		return false;
	}
	
	/**
	 * Returns <code>true</code> if the character is any of the allowed
	 * whitespace characters.
	 * 
	 * @param ch character to check
	 * @return <code>true</code> if and only if <code>ch</code> is a
	 *         whitespace character
	 */
	private static boolean isWhitespace(char ch) {
		// These are exactly the four XML whitespace characters. Other Unicode spaces, such as
		// no-break space, are kept as content.
		return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r';
	}
	
}
