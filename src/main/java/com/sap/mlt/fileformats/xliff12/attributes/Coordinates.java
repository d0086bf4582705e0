package com.sap.mlt.fileformats.xliff12.attributes;

import com.sap.mlt.internal.util.Check;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * The coord attribute: x, y, width and height, in pixels, written as "x;y;cx;cy". Each value is an
 * integer or "#" for a value that is not given, which is held as null.
 */
public final class Coordinates {
	private Integer[] values = new Integer[4];

	/**
	 * @param coord the attribute value, e.g. "0;10;#;20"
	 * @throws IllegalArgumentException if coord is null or malformed
	 */
	public Coordinates(String coord) throws IllegalArgumentException {
		Check.notNull(coord, "coord");
		String[] parts = coord.split(";", -1);
		if (parts.length != 4) {
			throw new IllegalArgumentException(MessageFormat.format(
					"''{0}'' are no coordinates of the form x;y;cx;cy.", coord));
		}
		for (int i = 0; i < 4; i++) {
			if (!parts[i].equals("#")) {
				if (!parts[i].matches("-?[0-9]+")) {
					throw new IllegalArgumentException(MessageFormat.format(
							"''{0}'' are no coordinates of the form x;y;cx;cy.", coord));
				}
				values[i] = Integer.valueOf(parts[i]);
			}
		}
	}

	/** Null if not given. */
	public Integer getX() {
		return values[0];
	}

	/** Null if not given. */
	public Integer getY() {
		return values[1];
	}

	/** Null if not given. */
	public Integer getCx() {
		return values[2];
	}

	/** Null if not given. */
	public Integer getCy() {
		return values[3];
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		return Arrays.equals(values, ((Coordinates) obj).values);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(values);
	}

	/**
	 * Gives the attribute value, e.g. "0;10;#;20".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 4; i++) {
			if (i > 0) {
				sb.append(';');
			}
			sb.append(values[i] == null ? "#" : values[i].toString());
		}
		return sb.toString();
	}
}
