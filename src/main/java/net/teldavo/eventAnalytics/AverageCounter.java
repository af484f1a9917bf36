/*
 * A counter whose daily value is the integer mean of the values passed to setNumber that day; the
 * sum and count reset when the day closes.
 */
package net.teldavo.eventAnalytics;

import javax.time.calendar.LocalDate;

public class AverageCounter extends Counter {
	private long sum;
	private long count;

	public AverageCounter(String id, CounterStorage storage) {
		super(id,storage);
	}

	synchronized long close(LocalDate today) {
		sum = 0;
		count = 0;
		return super.close(today);
	}

	public synchronized void setNumber(long newNumber) {
		modified = true;
		sum += newNumber;
		count++;
		number = sum / count;
	}

}
