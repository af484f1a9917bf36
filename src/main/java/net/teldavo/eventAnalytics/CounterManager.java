/*
 * Hands out one shared Counter per id, creating it from shared storage on first request. The id
 * prefix picks the type: "max." for a maximum counter, "avg." for an average counter, otherwise a
 * plain counter. clear is meant to be called periodically. When the daily gate allows it, clear
 * closes every counter under yesterday's date; otherwise it stores all counters every storeRate
 * calls.
 */
package net.teldavo.eventAnalytics;

import java.util.concurrent.ConcurrentHashMap;

import javax.time.calendar.Clock;
import javax.time.calendar.LocalDate;

import net.teldavo.eventAnalytics.util.RunOnceADay;

public class CounterManager {
	private final ConcurrentHashMap<String, Counter> counters = new ConcurrentHashMap<String, Counter>();
	private final CounterStorage storage;

	public CounterManager(CounterStorage storage) {
		this(storage, 4);
	}

	/**
	 * @param storage storage
	 * @param storeRate number of clear() calls between stores.
	 */
	public CounterManager(CounterStorage storage, int storeRate) {
		this.storage = storage;
		this.storeRate = storeRate;
	}

	public Counter getExistingCounter(String id) {
		return counters.get(id);
	}

	public Counter getCounter(String id) {
		Counter counter = getExistingCounter(id);
		if (counter == null) {
			if (id.startsWith("max.")) {
				counter = new MaximumCounter(id, storage);
			} else if (id.startsWith("avg.")) {
				counter = new AverageCounter(id, storage);
			} else {
				counter = new Counter(id, storage);
			}
			// putIfAbsent followed by a re-read makes callers that race on a new id all receive
			// the counter that was registered first.
			counters.putIfAbsent(id, counter);
			return getExistingCounter(id);
		}
		return counter;
	}

	private final Clock clock = Clock.systemDefaultZone();
	private final int storeRate;
	private int storeCount;
	private final RunOnceADay once = new RunOnceADay();

	public void clear() {
		LocalDate today = clock.today();
		LocalDate yesterday = today.minusDays(1);
		// When once.runnable() returns true, every counter's day is closed and no periodic store
		// happens on that call.
		if (once.runnable()) {
			for (Counter counter : counters.values()) {
				counter.close(yesterday);
			}
		} else {
			// Stores on non-closing calls 0, storeRate, 2*storeRate and so on; with storeRate 4
			// that is calls 0, 4, 8. storeRate must be non-zero or the modulo throws
			// ArithmeticException.
			if (storeCount % storeRate == 0) store();
			storeCount++;
		}
	}

	public void store() {
		LocalDate today = clock.today();
		for (Counter counter : counters.values()) {
			counter.store(today);
		}
	}
}
