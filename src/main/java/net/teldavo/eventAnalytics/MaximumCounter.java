/*
 * A counter whose daily value only ever rises: setNumber keeps the larger of the current and the
 * new value.
 */
package net.teldavo.eventAnalytics;

public class MaximumCounter extends Counter {

	public MaximumCounter(String id, CounterStorage storage) {
		super(id,storage);
	}

	public synchronized void setNumber(long newNumber) {
		modified = true;
		number = number > newNumber ? number : newNumber;
	}

}
