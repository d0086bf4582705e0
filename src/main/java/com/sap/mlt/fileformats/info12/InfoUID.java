package com.sap.mlt.fileformats.info12;

import com.sap.mlt.internal.util.Check;

/**
 * The UID of an INFO file; it becomes the name of the translation object.
 */
public class InfoUID {
  private String name;

  public InfoUID(String name) throws IllegalArgumentException {
    Check.notNull(name, "name");
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || obj.getClass() != getClass())
      return false;
    InfoUID other = (InfoUID)obj;
    return name.equals(other.name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
