package com.kishware.date;

import java.util.Calendar;
import java.util.Locale;

import com.ibm.icu.util.PersianCalendar;
import com.ibm.icu.util.TimeZone;

/**
 * Stand-in for the outside Jalali calendar library that the code imports as
 * com.kishware.date.JalaliCalendar (also as com.b.a.a_2, com.kishware.date.DateTime and
 * com.calendar.persian.PersianCalendar); no registry serves it. A java.util.Calendar whose YEAR,
 * MONTH (0-based) and DAY_OF_MONTH are Jalali; the date arithmetic is ICU4J's PersianCalendar.
 * Lenient like GregorianCalendar: set(y, 11, 30) in a common year reads back as day 1 of year y + 1.
 */
public class JalaliCalendar extends Calendar {

	private static final int[] DATE_FIELDS = { YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND };

	/** The current date and time in the default time zone. */
	public JalaliCalendar() {
		super();
		setTimeInMillis(System.currentTimeMillis());
	}

	/** Midnight of the given Jalali date; month is 0-based, as in Calendar.set. */
	public JalaliCalendar(int year, int month, int dayOfMonth) {
		super();
		clear();
		set(year, month, dayOfMonth);
	}

	private com.ibm.icu.util.Calendar persian() {
		PersianCalendar calendar = new PersianCalendar(TimeZone.getTimeZone(getTimeZone().getID()), Locale.ROOT);
		calendar.setLenient(isLenient());
		calendar.setFirstDayOfWeek(getFirstDayOfWeek());
		calendar.setMinimalDaysInFirstWeek(getMinimalDaysInFirstWeek());
		return calendar;
	}

	private com.ibm.icu.util.Calendar persianAtTime() {
		com.ibm.icu.util.Calendar calendar = persian();
		calendar.setTimeInMillis(getTimeInMillis());
		return calendar;
	}

	@Override
	protected void computeTime() {
		com.ibm.icu.util.Calendar calendar = persian();
		calendar.clear();
		for (int field : DATE_FIELDS) {
			if (isSet[field])
				calendar.set(field, internalGet(field));
		}
		time = calendar.getTimeInMillis();
	}

	@Override
	protected void computeFields() {
		com.ibm.icu.util.Calendar calendar = persian();
		calendar.setTimeInMillis(time);
		for (int field = 0; field < FIELD_COUNT; field++) {
			fields[field] = calendar.get(field);
			isSet[field] = true;
		}
	}

	@Override
	public void add(int field, int amount) {
		com.ibm.icu.util.Calendar calendar = persianAtTime();
		calendar.add(field, amount);
		setTimeInMillis(calendar.getTimeInMillis());
	}

	@Override
	public void roll(int field, boolean up) {
		roll(field, up ? 1 : -1);
	}

	@Override
	public void roll(int field, int amount) {
		com.ibm.icu.util.Calendar calendar = persianAtTime();
		calendar.roll(field, amount);
		setTimeInMillis(calendar.getTimeInMillis());
	}

	@Override
	public int getMinimum(int field) {
		return persian().getMinimum(field);
	}

	@Override
	public int getMaximum(int field) {
		return persian().getMaximum(field);
	}

	@Override
	public int getGreatestMinimum(int field) {
		return persian().getGreatestMinimum(field);
	}

	@Override
	public int getLeastMaximum(int field) {
		return persian().getLeastMaximum(field);
	}

	@Override
	public int getActualMinimum(int field) {
		return persianAtTime().getActualMinimum(field);
	}

	@Override
	public int getActualMaximum(int field) {
		return persianAtTime().getActualMaximum(field);
	}
}
