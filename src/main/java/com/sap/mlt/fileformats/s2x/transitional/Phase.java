/*
 * Value pair of a phase name and a process name, both checked against null at construction. Two
 * phases are equal when they have the same class and both names match.
 */
package com.sap.mlt.fileformats.s2x.transitional;

/**
 * A phase of the processing of an S2X file, named by its phase-name and process-name, which are
 * never null.
 */
public class Phase {
  private String phaseName;
  private String processName;

  public Phase(String phaseName, String processName) throws IllegalArgumentException {
    if (phaseName == null)
      throw new IllegalArgumentException("Parameter 'phaseName' must not be null.");
    if (processName == null)
      throw new IllegalArgumentException("Parameter 'processName' must not be null.");
    this.phaseName = phaseName;
    this.processName = processName;
  }

  public String getPhaseName() {
    return phaseName;
  }

  public String getProcessName() {
    return processName;
  }

  @Override
  public int hashCode() {
    // The phase name is weighted by 31, so swapping the names, as in ("a","b") versus ("b","a"),
    // gives different hash codes unless the two names hash alike.
    return 31 * phaseName.hashCode() + processName.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if ( obj == null || getClass() != obj.getClass() )
      return false;
    final Phase other = (Phase)obj;
    return phaseName.equals(other.phaseName) && processName.equals(other.processName);
  }
}
