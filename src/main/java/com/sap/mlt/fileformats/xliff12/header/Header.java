package com.sap.mlt.fileformats.xliff12.header;

import com.sap.mlt.fileformats.xliff12.namedgroup.CountGroup;
import com.sap.mlt.fileformats.xliff12.namedgroup.PropGroup;
import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The XLIFF header class.
 */
public final class Header
{
	/** The external skeleton file */
	private Skl skeleton = null;
	
	/** The phases */
	private PhaseGroup phaseGroup = null;
	
	/** The referenced glossaries */
	private List<Glossary> glossaries = new ArrayList<Glossary>();
	
	/** The external references */
	private List<Reference> references = new ArrayList<Reference>();
	
	/** The count-group elements */
	private List<CountGroup> countGroups = new ArrayList<CountGroup>();
	
	/** The prop-group elements */
	private List<PropGroup> propGroups = new ArrayList<PropGroup>();
	
	/** The notes */
	private List<Note> notes = new ArrayList<Note>();
	
	/** The tools */
	private List<Tool> tools = new ArrayList<Tool>();
	
	/** The Non-XLIFF namespace root-level elements */
	private List<Element> nonXliffElements = new ArrayList<Element>();

	/**
	 * skeleton and phaseGroup are optional; null means the header has none.
	 */
	public Skl getSkeleton() 
	{
		return skeleton;
	}

	/**
	 * @param skeleton the skeleton to set
	 */
	public void setSkeleton(Skl skeleton) 
	{
		this.skeleton = skeleton;
	}
	
	public PhaseGroup getPhaseGroup()
	{
		return phaseGroup;
	}

	public void setPhaseGroup(PhaseGroup phaseGroup)
	{
		this.phaseGroup = phaseGroup;
	}

	public List<Glossary> getGlossaries() 
	{
		// Read-only view of the stored list. Changes made through the caller's own reference still
		// show here.
		return Collections.unmodifiableList(glossaries);
	}

	/**
	 * @param glossaries the glossaries to set
	 */
	public void setGlossaries(List<Glossary> glossaries) throws IllegalArgumentException
	{
		Check.notNull(glossaries, "glossaries");
		// The caller's list is stored as given, not copied, so the caller and this header share
		// it. The same holds for the other list setters below.
		this.glossaries = glossaries;
	}
	
	public List<Reference> getReferences()
	{
		return Collections.unmodifiableList(references);
	}

	/**
	 * Set the list of external references.
	 * 
	 * @param references
	 *            the references value
	 * @throws IllegalArgumentException
	 *             if references is null
	 */
	public void setReferences(List<Reference> references) throws IllegalArgumentException
	{
		Check.notNull(references, "references");
		// A null list is rejected before assignment, so the previous references stay in place.
		this.references = references;
	}

	public List<CountGroup> getCountGroups() 
	{
		return Collections.unmodifiableList(countGroups);
	}

	/**
	 * @param countGroups the countGroups to set
	 */
	public void setCountGroups(List<CountGroup> countGroups) throws IllegalArgumentException
	{
		Check.notNull(countGroups, "countGroups");
		this.countGroups = countGroups;
	}

	/**
	 * @return the propGroups
	 */
	public List<PropGroup> getPropGroups() 
	{
		return Collections.unmodifiableList(propGroups);
	}

	/**
	 * @param propGroups the propGroups to set
	 */
	public void setPropGroups(List<PropGroup> propGroups) throws IllegalArgumentException
	{
		Check.notNull(propGroups, "propGroups");
		this.propGroups = propGroups;
	}

	/**
	 * @return the notes
	 */
	public List<Note> getNotes() 
	{
		return Collections.unmodifiableList(notes);
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(List<Note> notes) throws IllegalArgumentException
	{
		Check.notNull(notes, "notes");
		this.notes = notes;
	}

	/**
	 * @return the tools
	 */
	public List<Tool> getTools() 
	{
		return Collections.unmodifiableList(tools);
	}

	/**
	 * @param tools the tools to set
	 */
	public void setTools(List<Tool> tools) throws IllegalArgumentException
	{
		Check.notNull(tools, "tools");
		this.tools = tools;
	}
	
	public List<Element> getNonXliffElements()
	{
		return Collections.unmodifiableList(nonXliffElements);
	}

	/**
	 * Set the list of Non-XLIFF namespace root-level elements.
	 * 
	 * @param nonXliffElements
	 *            the nonXliffElements value
	 * @throws IllegalArgumentException
	 *             if any element is in the XLIFF namespace
	 */
	public void setNonXliffElements(List<Element> nonXliffElements) throws IllegalArgumentException
	{
		// Only the namespace of the elements is checked here, and the list is stored by reference,
		// not copied.
		Check.noElementInNamespace(nonXliffElements, "urn:oasis:names:tc:xliff:document:1.2", "nonXliffElements");
		this.nonXliffElements = nonXliffElements;
	}
}
