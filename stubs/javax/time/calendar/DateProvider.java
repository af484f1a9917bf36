// Stand-in for the early JSR-310 date API (javax.time.calendar), which no registry serves: only the
// members this library calls.
package javax.time.calendar;

public interface DateProvider {
	LocalDate toLocalDate();
}
