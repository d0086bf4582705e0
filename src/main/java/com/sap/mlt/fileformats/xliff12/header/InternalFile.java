package com.sap.mlt.fileformats.xliff12.header;

import com.sap.mlt.fileformats.xliff12.attributes.MimeType;
import com.sap.mlt.internal.util.Check;

/**
 * Internal file class: a file held inline.
 */
public final class InternalFile extends InExBaseFile
{
	/**
	 * Construct an internal file holding the specified content.
	 * 
	 * @param content
	 *            the file content
	 * @throws IllegalArgumentException
	 *             if content is null
	 */
	public InternalFile(String content) throws IllegalArgumentException
	{
		setContent(content);
	}

	/** The content */
	private String content;

	/** The form attribute */
	private MimeType form = null;

	public String getContent()
	{
		return content;
	}

	/**
	 * Set the content.
	 * 
	 * @param content
	 *            the content value
	 * @throws IllegalArgumentException
	 *             if content is null
	 */
	public void setContent(String content) throws IllegalArgumentException
	{
		Check.notNull(content, "content");
		this.content = content;
	}

	/**
	 * form is optional; null means no form attribute.
	 */
	public MimeType getForm()
	{
		return form;
	}

	/**
	 * Set the form attribute.
	 * 
	 * @param form
	 *            the form value
	 */
	public void setForm(MimeType form)
	{
		this.form = form;
	}
}
