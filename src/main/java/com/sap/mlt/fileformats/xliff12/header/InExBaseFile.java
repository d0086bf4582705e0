package com.sap.mlt.fileformats.xliff12.header;

import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;

/**
 * The Inline/External base file class This is abstract.
 */
public abstract class InExBaseFile
{
	/** The crc attribute */
	private Nmtoken crc = null;

	/**
	 * crc is optional and null until set.
	 */
	public Nmtoken getCrc()
	{
		return crc;
	}

	/**
	 * Set the crc attribute.
	 * 
	 * @param crc
	 *            the crc value
	 */
	public void setCrc(Nmtoken crc)
	{
		this.crc = crc;
	}
}
