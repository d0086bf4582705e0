package com.sap.mlt.fileformats.xliff12.header;

import com.sap.mlt.fileformats.xliff12.attributes.Nmtoken;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The XLIFF phase class.
 */
public final class Phase
{
	/**
	 * Construct a phase with the specified phase name and process name.
	 * 
	 * @param phaseName
	 *            the phase-name attribute
	 * @param processName
	 *            the process-name attribute
	 * @throws IllegalArgumentException
	 *             if phaseName or processName is null
	 */
	public Phase(Nmtoken phaseName, String processName) throws IllegalArgumentException
	{
		setPhaseName(phaseName);
		setProcessName(processName);
	}

	/** The phase-name attribute */
	private Nmtoken phaseName;

	/** The process-name attribute */
	private String processName;

	/**
	 * The optional attributes; null means the attribute is absent.
	 */
	private String companyName = null;
	private String toolId = null;
	private Date date = null;
	private String jobId = null;
	private String contactName = null;
	private String contactEmail = null;
	private String contactPhone = null;

	/** The notes */
	private List<Note> notes = new ArrayList<Note>();

	public Nmtoken getPhaseName()
	{
		return phaseName;
	}

	public void setPhaseName(Nmtoken phaseName) throws IllegalArgumentException
	{
		Check.notNull(phaseName, "phaseName");
		this.phaseName = phaseName;
	}

	public String getProcessName()
	{
		return processName;
	}

	public void setProcessName(String processName) throws IllegalArgumentException
	{
		Check.notNull(processName, "processName");
		this.processName = processName;
	}

	public String getCompanyName()
	{
		return companyName;
	}

	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}

	public String getToolId()
	{
		return toolId;
	}

	public void setToolId(String toolId)
	{
		this.toolId = toolId;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public String getJobId()
	{
		return jobId;
	}

	public void setJobId(String jobId)
	{
		this.jobId = jobId;
	}

	public String getContactName()
	{
		return contactName;
	}

	public void setContactName(String contactName)
	{
		this.contactName = contactName;
	}

	public String getContactEmail()
	{
		return contactEmail;
	}

	public void setContactEmail(String contactEmail)
	{
		this.contactEmail = contactEmail;
	}

	public String getContactPhone()
	{
		return contactPhone;
	}

	public void setContactPhone(String contactPhone)
	{
		this.contactPhone = contactPhone;
	}

	/**
	 * Read-only view of the notes.
	 */
	public List<Note> getNotes()
	{
		return Collections.unmodifiableList(notes);
	}

	/**
	 * Set the notes.
	 * 
	 * @param notes
	 *            the notes, a copy is made
	 * @throws IllegalArgumentException
	 *             if notes is null or contains a null value
	 */
	public void setNotes(List<Note> notes) throws IllegalArgumentException
	{
		Check.noNullValue(notes, "notes");
		this.notes = new ArrayList<Note>(notes);
	}
}
