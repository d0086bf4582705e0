package com.sap.mlt.internal.util;

/**
 * Base64 encoding and decoding (standard alphabet, with padding, without line breaks).
 */
public final class Base64 {

	// we do not want to have this class instantiated
	private Base64() {
	}

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static String encode(byte[] data, int offset, int length) {
		byte[] part = new byte[length];
		System.arraycopy(data, offset, part, 0, length);
		return encode(part);
	}

	public static byte[] decode(String s) throws Base64Exception {
		try {
			return java.util.Base64.getDecoder().decode(s);
		}
		catch (IllegalArgumentException e) {
			throw new Base64Exception("Invalid Base64 data: " + e.getMessage(), e);
		}
	}
}
