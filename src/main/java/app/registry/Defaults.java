/*
 * Supplies sentinel values that mean "not set" for a few boxed and library types, and tests
 * whether a value equals its sentinel. Lookup compares the exact Class, so subclasses and
 * primitive classes such as int.class get null.
 */
package app.registry;

import java.math.BigDecimal;
import java.util.Date;

public final class Defaults {
	public static Object defaultFor(final Class klass) {
		if (klass == BigDecimal.class) {
			return new BigDecimal(-1);
		}

		if (klass == Date.class) {
			return new Date(0);
		}

		if (klass == Integer.class) {
			return -1;
		}

		if (klass == Double.class) {
			return -1.0;
		}

		if (klass == Short.class) {
			return (short) -1;
		}

		if (klass == String.class) {
			return "";
		}

		return null;
	}

	/**
	 * The sentinel of defaultFor, typed as the class asked for.
	 */
	public static <T> T getDefaultValue(final Class<T> klass) {
		return klass.cast(defaultFor(klass));
	}

	public static boolean isEmpty(final String source) {
		if ((source == null) || (source.length() == 0)) {
			return true;
		}

		return false;
	}

	public static boolean isDefaultInteger(final Integer source) {
		// source must be non-null, since getClass is called on it; -1 matches, 0 does not.
		return (source.equals(defaultFor(source.getClass())));
	}

	public static boolean isDefaultDecimal(final BigDecimal source) {
		// BigDecimal.equals also compares scale, so -1 matches but -1.0 does not.
		return (source.equals(defaultFor(source.getClass())));
	}

	public static boolean isDefaultDate(final Date source) {
		return (source.equals(defaultFor(source.getClass())));
	}
}
