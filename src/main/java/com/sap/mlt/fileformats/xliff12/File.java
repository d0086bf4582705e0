/*
 * Holds the data of one XLIFF 1.2 file element: an optional header, the body, the required
 * original, source language and datatype, and optional attributes such as tool, date, target
 * language and product data. The constructor routes each required value through its setter, and
 * each of those setters calls Check.notNull before storing. Attributes from other namespaces live
 * in a separate map that can only be replaced as a whole through its setter. The getter for that
 * map returns an unmodifiable view of the map.
 */
package com.sap.mlt.fileformats.xliff12;

import com.sap.mlt.fileformats.xliff12.attributes.Datatype;
import com.sap.mlt.fileformats.xliff12.attributes.XMLSpace;
import com.sap.mlt.fileformats.xliff12.header.Header;
import com.sap.mlt.fileformats.xliff12.rfc4646.Lang;
import com.sap.mlt.fileformats.xliff12.structural.Body;
import com.sap.mlt.internal.util.Check;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public final class File {
	/**
	 * Null means no header; its setter accepts null.
	 */
	private Header header = null;
	// REQUIRED attributes
	private Body          body;
	private String        original;
	private Lang          sourceLanguage;
	private Datatype      datatype;
	// OPTIONAL attributes
	private String        toolId        = null;
	private String        tool          = null;
	private Date          date          = null;
	/**
	 * Starts at XMLSpace.DEFAULT, and the setter refuses null, so a value is held from
	 * construction on.
	 */
	private XMLSpace      xmlspace      = XMLSpace.DEFAULT;
	private String        ts            = null;
	private String        category      = null;
	private Lang          targetLanguage= null;
	private String        productName   = null;
	private String        productVersion= null;
	private String        buildNum      = null;
	/**
	 * Keys are qualified names outside the XLIFF 1.2 namespace; starts empty rather than null.
	 */
	private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();

	/**
	 * Reusing the setters applies the same checks to constructor arguments as to later changes.
	 */
	public File(Body body, String original, Lang sourceLanguage, Datatype datatype)
			throws IllegalArgumentException {
		this.setBody(body);
		this.setOriginal(original);
		this.setSourceLanguage(sourceLanguage);
		this.setDatatype(datatype);
	}

	// getters & setters
	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) throws IllegalArgumentException {
		Check.notNull(body, "body");
		this.body = body;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) throws IllegalArgumentException {
		Check.notNull(original, "original");
		this.original = original;
	}

	public Lang getSourceLanguage() {
		return sourceLanguage;
	}

	public void setSourceLanguage(Lang sourceLanguage) throws IllegalArgumentException {
		Check.notNull(sourceLanguage, "sourceLanguage");
		this.sourceLanguage = sourceLanguage;
	}

	public Datatype getDatatype() {
		return datatype;
	}

	public void setDatatype(Datatype datatype) throws IllegalArgumentException {
		Check.notNull(datatype, "datatype");
		this.datatype = datatype;
	}

	public String getToolId() {
		return toolId;
	}

	public void setToolId(String toolId) {
		this.toolId = toolId;
	}

	public String getTool() {
		return tool;
	}

	public void setTool(String tool) {
		this.tool = tool;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public XMLSpace getXmlspace() {
		return xmlspace;
	}

	public void setXmlspace(XMLSpace xmlspace) throws IllegalArgumentException {
		Check.notNull(xmlspace, "xmlspace");
		this.xmlspace = xmlspace;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Lang getTargetLanguage() {
		return targetLanguage;
	}

	public void setTargetLanguage(Lang targetLanguage) {
		this.targetLanguage = targetLanguage;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public String getBuildNum() {
		return buildNum;
	}

	public void setBuildNum(String buildNum) {
		this.buildNum = buildNum;
	}

	/**
	 * Callers cannot change the map through this view; changes go through setNonXliffAttributes.
	 */
	public Map<QName, String> getNonXliffAttributes() {
		return Collections.unmodifiableMap(this.nonXliffAttributes);
	}

	/**
	 * The keys are checked against the XLIFF 1.2 namespace and the values for nulls, then the map
	 * is copied. Later changes to the caller's map therefore do not reach this object. The map
	 * must not be null, since keySet() is called on it first.
	 */
	public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes) {
		Check.noQNameInNamespace(nonXliffAttributes.keySet(), "urn:oasis:names:tc:xliff:document:1.2",
				"nonXliffAttributes");
		Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
		this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
	}
}
