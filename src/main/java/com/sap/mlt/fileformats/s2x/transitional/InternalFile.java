/*
 * Holds the skeleton content of an S2X file as a string, which the constructor requires to be
 * non-null. Equality and hash code both follow that content.
 */
package com.sap.mlt.fileformats.s2x.transitional;

/**
 * The skeleton of an S2X file, held inline. The content is never null.
 */
public class InternalFile {
  private String fileContent;

  public InternalFile(String fileContent) throws IllegalArgumentException {
    if (fileContent == null)
      throw new IllegalArgumentException("Parameter 'fileContent' must not be null.");
    this.fileContent = fileContent;
  }

  public String getFileContent() {
    return fileContent;
  }

  @Override
  public int hashCode() {
    return fileContent.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    // Equality requires exactly the same class, so a subclass instance never equals an
    // InternalFile, even with the same content.
    if ( obj == null || getClass() != obj.getClass() )
      return false;
    return fileContent.equals(((InternalFile)obj).fileContent);
  }
}
