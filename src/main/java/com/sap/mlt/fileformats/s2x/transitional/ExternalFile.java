/*
 * Holds a reference to an external file: a required URI plus optional crc and uid values that must
 * be valid XML NMTOKENs. equals and hashCode cover all three fields, so two references to the same
 * URI with different checksums are not equal.
 */
package com.sap.mlt.fileformats.s2x.transitional;

import org.apache.xerces.util.XMLChar;

import java.net.URI;
import java.text.MessageFormat;

public class ExternalFile {
  private URI href;
  private String crc;
  private String uid;

  public ExternalFile(URI href) throws IllegalArgumentException {
    setHref(href);
  }

  public URI getHref() {
    return href;
  }

  public void setHref(URI href) throws IllegalArgumentException {
    if (href == null)
      throw new IllegalArgumentException("Argument 'href' must not be null.");
    this.href = href;
  }

  public String getCrc() {
    return crc;
  }

  public void setCrc(String crc) throws IllegalArgumentException {
    // A null crc is accepted and clears the checksum; any other value must pass the NMTOKEN check,
    // and on failure the previous value stays in place.
    if (crc != null && !XMLChar.isValidNmtoken(crc)) {
      // Doubled apostrophes are MessageFormat's escape for a literal quote; a single one would
      // open a quoted section and {0} would not be substituted.
      final String msg = MessageFormat.format("Parameter ''crc'' must be set to a valid NMTOKEN-value."
          + " ''{0}'' is an invalid NMTOKEN-value.", crc);
      throw new IllegalArgumentException(msg);
    }
    this.crc = crc;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    if (!XMLChar.isValidNmtoken(uid)) {
      final String msg = MessageFormat.format("Parameter ''uid'' must be set to a valid NMTOKEN-value."
          + " ''{0}'' is an invalid NMTOKEN-value.", uid);
      throw new IllegalArgumentException(msg);
    }
    this.uid = uid;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ( ( crc == null ) ? 0 : crc.hashCode() );
    // href needs no null guard because setHref rejects null and the constructor always goes
    // through it.
    result = prime * result + href.hashCode();
    result = prime * result + ( ( uid == null ) ? 0 : uid.hashCode() );
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if ( this == obj )
      return true;
    if ( obj == null )
      return false;
    if ( getClass() != obj.getClass() )
      return false;
    final ExternalFile other = (ExternalFile)obj;
    if ( crc == null ) {
      if ( other.crc != null )
        return false;
    } else if ( !crc.equals( other.crc ) )
      return false;
    if ( !href.equals( other.href ) )
      return false;
    if ( uid == null ) {
      if ( other.uid != null )
        return false;
    } else if ( !uid.equals( other.uid ) )
      return false;
    return true;
  }

}
