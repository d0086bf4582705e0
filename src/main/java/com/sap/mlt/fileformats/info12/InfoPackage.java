package com.sap.mlt.fileformats.info12;

import com.sap.mlt.internal.util.Check;

/**
 * The package of an INFO file; padded to 24 characters, it becomes the collection name of
 * the translation object.
 */
public class InfoPackage {
  private String name;

  public InfoPackage(String name) throws IllegalArgumentException {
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
    InfoPackage other = (InfoPackage)obj;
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
