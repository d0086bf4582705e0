/*
 * Represents the root xliff element: a required version, an optional language, attributes from
 * other namespaces, and an ordered list that mixes File objects with DOM elements. The constructor
 * stores the version and the list through their setters, so both go through the same checks as
 * later changes. Both the attribute map and the list are copied on set and returned as
 * unmodifiable views.
 */
package com.sap.mlt.fileformats.xliff12;

import com.sap.mlt.fileformats.xliff12.attributes.Version;
import com.sap.mlt.fileformats.xliff12.rfc4646.Lang;
import com.sap.mlt.internal.util.Check;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public final class Xliff {
	private List<Object> nonXliffElementsAndFiles;
	private Version      version;

	public Xliff(Version version, List<? extends Object> anyElementsAndFiles)
			throws IllegalArgumentException {
		this.setVersion(version);
		this.setNonXliffElementsAndFiles(anyElementsAndFiles);
	}

	/**
	 * Although declared after the constructor, these initializers run before its body, so lang
	 * starts null and the map starts empty.
	 */
	private Lang                    lang = null;
	private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) throws IllegalArgumentException {
		Check.notNull(version, "version");
		this.version = version;
	}

	public Lang getLang() {
		return lang;
	}

	public void setLang(Lang lang) {
		this.lang = lang;
	}

	public Map<QName, String> getNonXliffAttributes() {
		return Collections.unmodifiableMap(this.nonXliffAttributes);
	}

	public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes)
			throws IllegalArgumentException {

		// Like File, this rejects keys in the XLIFF 1.2 namespace and null values, then keeps its
		// own copy.
		Check.noQNameInNamespace(nonXliffAttributes.keySet(), "urn:oasis:names:tc:xliff:document:1.2",
				"nonXliffAttributes");
		Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
		this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
	}

	public List<Object> getNonXliffElementsAndFiles() {
		return Collections.unmodifiableList(nonXliffElementsAndFiles);
	}

	public void setNonXliffElementsAndFiles(List<? extends Object> nonXliffElementsAndFiles)
			throws IllegalArgumentException {

		// Rejects a null list, null entries, and entries that are neither File nor Element. It
		// then requires at least one File, e.g. [Element, File] is accepted, while [Element] and
		// [null, File] are rejected.
		Check.notNull(nonXliffElementsAndFiles, "nonXliffElementsAndFiles");
		boolean hasFiles = false;
		for (Object obj : nonXliffElementsAndFiles) {
			if (obj == null) {
				throw new IllegalArgumentException(
						"The list nonXliffElementsAndFiles contains a null-reference. This is not allowed.");

			} else if (obj.getClass() == File.class) {
				hasFiles = true;
				break;

			} else if (!(obj instanceof Element)) {
				String msg = MessageFormat
						.format(
								"The list nonXliffElementsAndFiles is allowed to contain instances of com.sap.mlt.fileformats.xliff12.File and org.w3c.dom.Element only, but contains an instance of {0}.",
								obj.getClass());
				throw new IllegalArgumentException(msg);
			}

		}

		if (!hasFiles)
			throw new IllegalArgumentException(
					"The list nonXliffElementsAndFiles must contain at least one instance of com.sap.mlt.fileformats.xliff12.File but does not contain one.");

		// Keeps a copy in the caller's order; later changes to the caller's list have no effect.
		this.nonXliffElementsAndFiles = new ArrayList<Object>(nonXliffElementsAndFiles);
	}

}
