/*
 * Wraps a comment string, stored as returned by XMLTools.collapseWhitespace and capped at 255
 * characters; equals, hashCode and toString all use that stored string.
 */
package com.sap.mlt.fileformats.info12;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.xml.XMLTools;

public class InfoComment {

	private String comment;
	
	public InfoComment(String comment) {
		Check.notNull(comment, "comment");
		this.comment = XMLTools.collapseWhitespace(comment);
		// The limit applies to the stored value, not the raw argument.
		if (this.comment.length() > 255)
			throw new IllegalArgumentException("Length of comment is restricted to 255 characters");
	}
	
	public String getComment() {
		return comment;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != this.getClass())
			return false;
		InfoComment ic = (InfoComment)obj;
		return this.comment.equals(ic.comment);
	}
	
	@Override
	public int hashCode() {
		return this.comment.hashCode();
	}
	

	@Override
	public String toString() {
		return this.comment;
	}

}
