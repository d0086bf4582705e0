package com.sap.mlt.fileformats.xliff12.header;

import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.internal.util.Check;

import java.net.URI;

/**
 * External file class
 */
public final class ExternalFile extends InExBaseFile
{
	/**
	 * Construct an external file referring to the specified location.
	 * 
	 * @param href
	 *            the href attribute
	 * @throws IllegalArgumentException
	 *             if href is null
	 */
	public ExternalFile(URI href) throws IllegalArgumentException
	{
		// href is required, so it is never null once the file is built.
		setHref(href);
	}

	/** The href attribute */
	private URI href;

	/** The uid attribute */
	private Nmtoken uid = null;

	public URI getHref()
	{
		return href;
	}

	/**
	 * Set the href attribute.
	 * 
	 * @param href
	 *            the href value
	 * @throws IllegalArgumentException
	 *             if href is null
	 */
	public void setHref(URI href) throws IllegalArgumentException
	{
		Check.notNull(href, "href");
		this.href = href;
	}

	/**
	 * uid is optional; null means no uid attribute.
	 */
	public Nmtoken getUid()
	{
		return uid;
	}

	/**
	 * Set the uid attribute.
	 * 
	 * @param uid
	 *            the uid value
	 */
	public void setUid(Nmtoken uid) throws IllegalArgumentException
	{
		this.uid = uid;
	}
}
