package net.teldavo.eventAnalytics.util;

import javax.time.calendar.LocalDate;

public class CalendarUtil {
	/**
	 * The LocalDate of the same calendar day as a date read from the database.
	 */
	public static LocalDate date(java.sql.Date date) {
		return LocalDate.fromEpochDays(date.toLocalDate().toEpochDay());
	}
}
