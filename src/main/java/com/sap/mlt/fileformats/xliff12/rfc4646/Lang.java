package com.sap.mlt.fileformats.xliff12.rfc4646;

import com.sap.mlt.internal.util.Check;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * An RFC 4646 language tag, e.g. "en", "de-CH", "zh-Hant-TW" or "x-private". Tags are compared
 * case-insensitively; toString gives the tag as it was passed in.
 */
public final class Lang {

	private static final String ALNUM = "[a-z0-9]";

	/** language ["-" script] ["-" region] *("-" variant) *("-" extension) ["-" privateuse] */
	private static final String LANGTAG = "([a-z]{2,3}(-[a-z]{3}){0,3}|[a-z]{4}|[a-z]{5,8})"
			+ "(-[a-z]{4})?"
			+ "(-([a-z]{2}|[0-9]{3}))?"
			+ "(-(" + ALNUM + "{5,8}|[0-9]" + ALNUM + "{3}))*"
			+ "(-[0-9a-wyz](-" + ALNUM + "{2,8})+)*"
			+ "(-x(-" + ALNUM + "{1,8})+)?";

	private static final String PRIVATEUSE = "x(-" + ALNUM + "{1,8})+";

	private static final String GRANDFATHERED = "[a-z]{1,3}(-" + ALNUM + "{2,8}){1,2}";

	private static final Pattern TAG = Pattern.compile(LANGTAG + "|" + PRIVATEUSE + "|" + GRANDFATHERED,
			Pattern.CASE_INSENSITIVE);

	private String tag;

	/**
	 * @param tag the language tag
	 * @throws IllegalArgumentException if tag is null or not a valid RFC 4646 language tag
	 */
	public Lang(String tag) throws IllegalArgumentException {
		Check.notNull(tag, "tag");
		if (!TAG.matcher(tag).matches()) {
			throw new IllegalArgumentException(MessageFormat.format(
					"''{0}'' is not a valid RFC 4646 language tag.", tag));
		}
		this.tag = tag;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		return tag.equalsIgnoreCase(((Lang) obj).tag);
	}

	@Override
	public int hashCode() {
		return tag.toLowerCase(Locale.ENGLISH).hashCode();
	}

	@Override
	public String toString() {
		return tag;
	}
}
