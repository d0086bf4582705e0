package com.sap.mlt.internal.util.threadchain;

/**
 * Exception that is thrown when the sink of a chained thread operation has died
 * 
 * A sink dies if it throws an exception or if it completes regularly
 */
public class SinkDiedException extends Exception {

	/**
	 * Fixed serial ID keeps the serialized form stable across recompiles of this class.
	 */
	private static final long serialVersionUID = 1L;
	
}
