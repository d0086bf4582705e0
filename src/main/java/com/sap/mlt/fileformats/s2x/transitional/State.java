package com.sap.mlt.fileformats.s2x.transitional;

/**
 * The state of an S2X file, as its attribute carries it. The value is never null or empty.
 */
public class State {
  private String value;

  public State(String value) throws IllegalArgumentException {
    if (value == null || value.length() == 0)
      throw new IllegalArgumentException("Parameter 'value' must not be null or empty.");
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if ( obj == null || getClass() != obj.getClass() )
      return false;
    return value.equals(((State)obj).value);
  }

  @Override
  public String toString() {
    return value;
  }
}
