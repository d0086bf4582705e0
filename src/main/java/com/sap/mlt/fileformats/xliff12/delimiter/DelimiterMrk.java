package com.sap.mlt.fileformats.xliff12.delimiter;

import com.sap.mlt.fileformats.xliff12.attributes.Mtype;
import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.fileformats.xliff12.structural.ITextContent;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
* Delimiter Marked-text class
 */
public final class DelimiterMrk implements ITextContent 
{
	/** content */
	private List<ITextContent> content;

	/** The mtype attribute */
	private Mtype mtype;

	/** The mid attribute */
	private Nmtoken mid;
	
	/** The comment attribute */
	private String comment;
	
	/** The ts attribute */	
	private String ts;

	/**
	 * Construct marked text.
	 * 
	 * @param content
	 * @param mtype
	 *            the mtype attribute
	 * @throws IllegalArgumentException
	 *             if content is null or contain a null value, or mtype is not
	 *             specified
	 */
	public DelimiterMrk(List<ITextContent> content, Mtype mtype)
			throws IllegalArgumentException
	{
		// Both setters run here, so construction enforces the same rules as later calls: a null or
		// null-holding content list or a null mtype fails construction.
		setContent(content);
		setMtype(mtype);
	}

	/** The Non-XLIFF attributes */
	private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();
	
	/**
	 * Returns a read-only view of the current list. A view taken before a later setContent keeps
	 * showing the old list, because setContent replaces the list rather than changing it.
	 */
	public List<ITextContent> getContent()
	{
		return Collections.unmodifiableList(content);
	}
	
	
	public void setContent(List<ITextContent> content) throws IllegalArgumentException
	{	
		// Validation runs before assignment, so a rejected list leaves the existing content
		// unchanged.
		Check.noNullValue(content, "content");
		// Copied so later changes to the caller's list do not alter this element.
		this.content = new ArrayList<ITextContent>(content);
	}
	

	public Mtype getMtype()
	{
		return mtype;
	}

	/**
	 * Set the mtype attribute.
	 * 
	 * @param mtype
	 *            the mtype value
	 * @throws IllegalArgumentException
	 *             if mtype is null
	 */
	public void setMtype(Mtype mtype) throws IllegalArgumentException
	{
		// mtype is required, so it is never null once the object is built.
		Check.notNull(mtype, "mtype");
		this.mtype = mtype;
	}

	/**
	 * mid, comment and ts are optional and stay null until set.
	 */
	public Nmtoken getMid()
	{
		return mid;
	}

	/**
	 * Set the mid attribute.
	 * 
	 * @param mid
	 *            the mid value
	 */
	public void setMid(Nmtoken mid)
	{
		this.mid = mid;
	}

	public String getComment()
	{
		return comment;
	}

	/**
	 * Set the comment attribute.
	 * 
	 * @param comment
	 *            the comment value
	 */
	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public String getTs()
	{
		return ts;
	}

	/**
	 * Set the ts attribute.
	 * 
	 * @param ts
	 *            the ts value
	 */
	public void setTs(String ts)
	{
		this.ts = ts;
	}

	public Map<QName, String> getNonXliffAttributes()
	{
		return Collections.unmodifiableMap(nonXliffAttributes);
	}

	/**
	 * Set the Non-XLIFF namespace attributes.
	 * 
	 * @param nonXliffAttributes
	 * @throws IllegalArgumentException
	 *             if set of attributes is null or contains a null value, or if
	 *             any attribute QName is in the XLIFF namespace
	 */
	public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes) throws IllegalArgumentException
	{
		// The namespace check runs before the null-value check. Both run before assignment, so a
		// rejected map leaves the current attributes in place.
		Check.noQNameInNamespace(nonXliffAttributes.keySet(), "urn:oasis:names:tc:xliff:document:1.2", "nonXliffAttributes");
		Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
		// Copied so later changes to the caller's map do not reach this element.
		this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
	}
}
