// Stand-in for the early JSR-310 date API (javax.time.calendar), which no registry serves: only the
// members this library calls, handing the work on to java.time.
package javax.time.calendar;

public final class LocalDate implements DateProvider {
	private final java.time.LocalDate date;

	LocalDate(java.time.LocalDate date) {
		this.date = date;
	}

	public static LocalDate fromEpochDays(long epochDays) {
		return new LocalDate(java.time.LocalDate.ofEpochDay(epochDays));
	}

	public long toEpochDays() {
		return date.toEpochDay();
	}

	public LocalDate minusDays(long days) {
		return new LocalDate(date.minusDays(days));
	}

	@Override
	public LocalDate toLocalDate() {
		return this;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof LocalDate && date.equals(((LocalDate) other).date);
	}

	/** ISO yyyy-MM-dd. */
	@Override
	public String toString() {
		return date.toString();
	}
}
