package com.kishware.date;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class JalaliCalendarTest {
	@Test
	public void jalaliDateRoundTripsThroughGregorian() {
		// As the date pickers do: set the picker's year, month - 1 and day, then read the date.
		Calendar jalali = new JalaliCalendar();
		jalali.set(1403, 11, 30);
		Date date = jalali.getTime();
		Calendar gregorian = Calendar.getInstance();
		gregorian.setTime(date);
		assertEquals(2025, gregorian.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, gregorian.get(Calendar.MONTH));
		assertEquals(20, gregorian.get(Calendar.DAY_OF_MONTH));
		// and back, as the formatters do with SimpleDateFormat.setCalendar
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		format.setCalendar(new JalaliCalendar());
		assertEquals("1403/12/30", format.format(date));
		// the pickers' leap test: 1402 is a common year, so day 30 of its last month rolls over
		jalali.set(1402, 11, 30);
		assertEquals(1, jalali.get(Calendar.DAY_OF_MONTH));
	}
}
