package com.sap.mlt.fileformats.xliff12.header;

import com.sap.mlt.internal.util.Check;

/**
 * The XLIFF glossary class.
 */
public final class Glossary
{
	/**
	 * Construct a glossary. The glossary is constructed to describe the
	 * specified file.
	 * 
	 * @param file
	 * @throws IllegalArgumentException
	 *             if file is null
	 */
	public Glossary(InExBaseFile file) throws IllegalArgumentException
	{
		// file is never null once constructed, because setFile rejects null on every call.
		setFile(file);
	}

	/** The file element */
	private InExBaseFile file = null;

	public InExBaseFile getFile()
	{
		return file;
	}

	/**
	 * Set the file element.
	 * 
	 * @param file
	 *            the file value
	 * @throws IllegalArgumentException
	 *             if file is null
	 */
	public void setFile(InExBaseFile file)
	{
		Check.notNull(file, "file");
		this.file = file;
	}
}
