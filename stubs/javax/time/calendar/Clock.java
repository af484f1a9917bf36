// Stand-in for the early JSR-310 date API (javax.time.calendar), which no registry serves: only the
// members this library calls, handing the work on to java.time.
package javax.time.calendar;

public final class Clock {
	private final java.time.Clock clock;

	private Clock(java.time.Clock clock) {
		this.clock = clock;
	}

	public static Clock systemDefaultZone() {
		return new Clock(java.time.Clock.systemDefaultZone());
	}

	public LocalDate today() {
		return new LocalDate(java.time.LocalDate.now(clock));
	}
}
