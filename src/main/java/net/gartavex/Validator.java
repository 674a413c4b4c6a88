package net.gartavex;

import java.math.BigDecimal;
import java.util.Date;

import app.registry.Defaults;

/**
 * The "null" sentinels of the entities, the same as app.registry.Defaults: -1 for numbers and
 * entity ids, the epoch for Date, "" for String.
 */
public final class Validator {
	public static <T> T getNullValue(final Class<T> klass) {
		return Defaults.getDefaultValue(klass);
	}

	public static int getNullOrUninitiatedEntityId() {
		return -1;
	}

	public static boolean isNull(final BigDecimal value) {
		return value == null || value.equals(getNullValue(BigDecimal.class));
	}

	public static boolean isNull(final Date value) {
		return value == null || value.equals(getNullValue(Date.class));
	}

	public static boolean isNull(final Double value) {
		return value == null || value.equals(getNullValue(Double.class));
	}

	public static boolean isNull(final int value) {
		return value == getNullValue(Integer.class);
	}

	public static boolean isNullOrEmpty(final String value) {
		return Defaults.isEmpty(value);
	}
}
