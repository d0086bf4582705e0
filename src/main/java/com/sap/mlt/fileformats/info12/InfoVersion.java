package com.sap.mlt.fileformats.info12;

/**
 * Version of the INFO-file format.
 */
public enum InfoVersion {
  /** Version 1.1 */
  VERSION_1_1,
  /** Version 1.2 */
  VERSION_1_2
}
