package com.sap.mlt.fileformats.xliff12.header;

import com.sap.mlt.internal.util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Node;

/**
 * The XLIFF tool class.
 */
public final class Tool
{
	/**
	 * Constructs a tool. The tool is constructed to describe the specified tool
	 * id and tool name.
	 * 
	 * @param toolId
	 *            the tool-id attribute
	 * @param toolName
	 *            the tool name attribute
	 * @throws IllegalArgumentException
	 *             if toolId or toolName is null
	 */
	public Tool(String toolId, String toolName) throws IllegalArgumentException
	{
		// toolId is set only here, since setToolId is private, so it stays fixed and non-null for
		// the tool's lifetime.
		setToolId(toolId);
		setToolName(toolName);
	}

	/** The content */
	private List<Node> content = new ArrayList<Node>();

	/** The tool-id attribute */
	private String toolId;

	/** The tool name attribute */
	private String toolName;

	/** The tool-version attribute */
	private String toolVersion = null;

	/** The tool company name */
	private String toolCompany = null;

	/** The Non-XLIFF attributes */
	private Map<QName, String> nonXliffAttributes = new HashMap<QName, String>();

	/**
	 * Read-only view of the current list. A view taken before a later setContent keeps showing the
	 * old list.
	 */
	public List<Node> getContent()
	{
		return Collections.unmodifiableList(content);
	}

	/**
	 * Set the content of the tool.
	 * 
	 * @param content
	 *            the content value
	 */
	public void setContent(List<Node> content)
	{
		Check.notNull(content, "content");
		// Copied so later changes to the caller's list do not reach this tool.
		this.content = new ArrayList<Node>(content);
	}

	public String getToolId()
	{
		return toolId;
	}

	/**
	 * Set the tool's id.
	 * 
	 * @param toolId
	 *            the tool-id value
	 */
	private void setToolId(String toolId) throws IllegalArgumentException
	{
		Check.notNull(toolId, "toolId");
		this.toolId = toolId;
	}

	public String getToolName()
	{
		return toolName;
	}

	/**
	 * Set the tool name.
	 * 
	 * @param toolName
	 *            the tool name value
	 * @throws IllegalArgumentException
	 *             if toolName is null
	 */
	public void setToolName(String toolName)
	{
		Check.notNull(toolName, "toolName");
		this.toolName = toolName;
	}

	public String getToolVersion()
	{
		return toolVersion;
	}

	/**
	 * Version and company are optional; null means the attribute is absent.
	 */
	public void setToolVersion(String toolVersion)
	{
		this.toolVersion = toolVersion;
	}

	public String getToolCompany()
	{
		return toolCompany;
	}

	public void setToolCompany(String toolCompany)
	{
		this.toolCompany = toolCompany;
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
	public void setNonXliffAttributes(Map<QName, String> nonXliffAttributes)
	{
		// The namespace check runs before the null-value check. Both run before assignment, so a
		// rejected map leaves the current attributes in place.
		Check.noQNameInNamespace(nonXliffAttributes.keySet(), "urn:oasis:names:tc:xliff:document:1.2", "nonXliffAttributes");
		Check.noNullValue(nonXliffAttributes, "nonXliffAttributes");
		// Copied so later changes to the caller's map do not reach this tool.
		this.nonXliffAttributes = new HashMap<QName, String>(nonXliffAttributes);
	}
}
