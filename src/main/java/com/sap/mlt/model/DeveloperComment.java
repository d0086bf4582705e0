package com.sap.mlt.model;

import com.sap.mlt.internal.util.Check;

/**
 * Represents a comment of translators that is added to each
 * translation unit.
 */
public final class DeveloperComment {

	private String developerComment;


	/**
	 * Creates a new developer comment.
	 * 
	 * @param developerComment the string of the comment
	 * @throws NullPointerException if <code>developerComment</code> is <code>null</code>
	 * @throws IllegalArgumentException if <code>developerComment</code> is empty
	 */
	public DeveloperComment(final String developerComment) {
		// Rejects null and empty values only. Unlike Description, there is no length limit or
		// control-code check.
		Check.notEmpty(developerComment, "developerComment");
		this.developerComment = developerComment;
	}


	/**
	 * Gets the developer comment.
	 * 
     * @return the developer Comment
	 */
	public String getDeveloperComment() {
		return developerComment;
	}


	/**
	 * equals and hashCode are not overridden, so two comments with the same text are not equal.
	 */
	@Override
	public String toString() {
		return developerComment;
	}

}
