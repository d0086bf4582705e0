/*
 * Checks method arguments and throws an IllegalArgumentException naming the parameter when a check
 * fails; otherwise it returns normally. Each collection, map and list check first calls notNull on
 * its container, so a null argument is reported as 'must not be null' rather than failing inside
 * the later loop.
 */
package com.sap.mlt.internal.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Argument checks. Every method throws an {@link IllegalArgumentException} naming the parameter
 * if its check fails.
 */
public final class Check {

	// we do not want to have this class instantiated
	private Check() {
	}

	public static void notNull(Object value, String name) {
		if (value == null) {
			throw new IllegalArgumentException("Parameter '" + name + "' must not be null.");
		}
	}

	/**
	 * Only length 0 is rejected, so a string of spaces passes.
	 */
	public static void notEmpty(String value, String name) {
		notNull(value, name);
		if (value.length() == 0) {
			throw new IllegalArgumentException("Parameter '" + name + "' must not be empty.");
		}
	}

	public static void notEmpty(Collection<?> value, String name) {
		notNull(value, name);
		if (value.isEmpty()) {
			throw new IllegalArgumentException("Parameter '" + name + "' must not be empty.");
		}
	}

	public static void noNullValue(Collection<?> value, String name) {
		notNull(value, name);
		if (value.contains(null)) {
			throw new IllegalArgumentException("Parameter '" + name + "' must not contain null values.");
		}
	}

	/**
	 * Only the values are checked here; null keys are left to noEmptyKey, which treats a null key
	 * and "" alike.
	 */
	public static void noNullValue(Map<?, ?> value, String name) {
		notNull(value, name);
		noNullValue(value.values(), name);
	}

	public static void noEmptyKey(Map<String, ?> value, String name) {
		notNull(value, name);
		for (String key : value.keySet()) {
			if (key == null || key.length() == 0) {
				throw new IllegalArgumentException("Parameter '" + name + "' must not contain empty keys.");
			}
		}
	}

	public static void noQNameInNamespace(Collection<QName> qnames, String namespaceURI, String name) {
		notNull(qnames, name);
		for (QName qname : qnames) {
			// A QName without a namespace has "" as its URI, so it fails this check only when
			// namespaceURI is itself "".
			if (namespaceURI.equals(qname.getNamespaceURI())) {
				throw new IllegalArgumentException("Parameter '" + name + "' must not contain names in namespace "
						+ namespaceURI + ".");
			}
		}
	}

	public static void noElementInNamespace(List<Element> elems, String namespaceURI, String name) {
		notNull(elems, name);
		for (Element elem : elems) {
			// Element.getNamespaceURI returns null for an element without a namespace, so equals
			// is called on namespaceURI and such elements pass instead of throwing.
			if (namespaceURI.equals(elem.getNamespaceURI())) {
				throw new IllegalArgumentException("Parameter '" + name + "' must not contain elements in namespace "
						+ namespaceURI + ".");
			}
		}
	}
}
