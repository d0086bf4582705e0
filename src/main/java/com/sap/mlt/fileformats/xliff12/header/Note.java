package com.sap.mlt.fileformats.xliff12.header;

import com.sap.mlt.fileformats.xliff12.attributes.Annotates;
import com.sap.mlt.fileformats.xliff12.rfc4646.Lang;
import com.sap.mlt.fileformats.xliff12.structural.IAltTransContent;
import com.sap.mlt.fileformats.xliff12.structural.IBinUnitContent;
import com.sap.mlt.fileformats.xliff12.structural.ITransUnitContent;
import com.sap.mlt.internal.util.Check;

import java.text.MessageFormat;

/**
 * The XLIFF note class.
 */
public final class Note implements IAltTransContent, ITransUnitContent, IBinUnitContent
{
	/**
	 * Construct a note. The note is constructed to contain the specified note
	 * text.
	 * 
	 * @param note
	 * @throws IllegalArgumentException
	 *             if note is null
	 */
	public Note(String note) throws IllegalArgumentException
	{
		// Only the text is required. The other fields start with defaults: no language, priority 1
		// and annotates GENERAL.
		setNote(note);
	}

	/** The note text */
	private String note;

	/** The xml:lang attribute */
	private Lang lang = null;

	/** The priority attribute */
	private int priority = 1;

	/** The from attribute */
	private String from = null;

	/** The annotates attribute */
	private Annotates annotates = Annotates.GENERAL;

	public String getNote()
	{
		return note;
	}

	/**
	 * Set the note text.
	 * 
	 * @param note
	 *            the note value
	 * @throws IllegalArgumentException
	 *             if note is null
	 */
	public void setNote(String note) throws IllegalArgumentException
	{
		Check.notNull(note, "note");
		this.note = note;
	}

	/**
	 * null means the note carries no xml:lang attribute.
	 */
	public Lang getLang()
	{
		return lang;
	}

	/**
	 * Set the xml:lang attribute. A note specifying no xml:lang attribute is
	 * valid. This should be set specifying the xml:lang of the note content.
	 * 
	 * @param lang
	 *            the xml:lang value
	 */
	public void setLang(Lang lang)
	{
		this.lang = lang;
	}

	public int getPriority()
	{
		return priority;
	}

	/**
	 * Set the priority attribute.
	 * 
	 * @param priority
	 *            the priority value
	 * @throws IllegalArgumentException
	 *             if priority is less than 1 or greater than 10
	 */
	public void setPriority(int priority) throws IllegalArgumentException
	{
		// Accepted range is 1 to 10 inclusive. For example, 0 or 11 throws, and the previous
		// priority is kept.
		if (priority < 1 || priority > 10)
		{
			String msg = MessageFormat.format("Priority must be a value from 1 to 10, specified value of {0} is invalid.", priority);
			throw new IllegalArgumentException(msg);
		}
		this.priority = priority;
	}

	public String getFrom()
	{
		return from;
	}

	/**
	 * Set the from attribute.
	 * 
	 * @param from
	 *            the from value
	 */
	public void setFrom(String from)
	{
		this.from = from;
	}

	public Annotates getAnnotates()
	{
		return annotates;
	}

	/**
	 * Set the annotates attribute.
	 * 
	 * @param annotates
	 *            the annotates value
	 * @throws IllegalArgumentException
	 *             if annotates is null
	 */
	public void setAnnotates(Annotates annotates) throws IllegalArgumentException
	{
		// annotates can never be null; it starts as GENERAL.
		Check.notNull(annotates, "annotates");
		this.annotates = annotates;
	}
}
