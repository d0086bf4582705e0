/*
 * Wraps a UID description as a string value with no setter: the constructor collapses whitespace
 * and then enforces the 255-character limit, and equals, hashCode and toString all work on the
 * collapsed text.
 */
package com.sap.mlt.fileformats.info12;

import com.sap.mlt.internal.util.Check;
import com.sap.mlt.internal.util.xml.XMLTools;

/**
 * A representation of a UID-description in an info-file. The description must be less than or equal to
 * 255-characters. Whitespace is collapsed.
 */
public class InfoUIDDescription {
  private String uidDescription;

  public InfoUIDDescription(String uidDescription) throws IllegalArgumentException {
    Check.notNull(uidDescription, "uidDescription");
    // The limit is checked after collapsing, so an input longer than 255 characters may still be
    // accepted when its collapsed form fits.
    this.uidDescription = XMLTools.collapseWhitespace(uidDescription);
    if (this.uidDescription.length() > 255)
      throw new IllegalArgumentException("Length of uidDescription is restricted to 255 characters");
  }

  public String getUIDDescription() {
    return uidDescription;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || obj.getClass() != getClass())
      return false;
    InfoUIDDescription iud = (InfoUIDDescription)obj;
    return uidDescription.equals(iud.uidDescription);
  }

  @Override
  public int hashCode() {
    return uidDescription.hashCode();
  }

  @Override
  public String toString() {
    return uidDescription;
  }
}
