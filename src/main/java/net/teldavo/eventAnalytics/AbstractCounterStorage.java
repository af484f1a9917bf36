/*
 * Implements the storage contract's convenience reads and deletes by mapping each one onto the two
 * range methods, getData(id, from, to) and delete(id, from, to). The range runs from epoch day
 * zero, or from a given number of days back, up to today on the default-zone system clock.
 */
package net.teldavo.eventAnalytics;

import java.util.Map;

import javax.time.calendar.Clock;
import javax.time.calendar.DateProvider;
import javax.time.calendar.LocalDate;

public abstract class AbstractCounterStorage implements CounterStorage {
	private final Clock clock = Clock.systemDefaultZone();

	@Override
	public Map<Integer,Long> getData(String id) throws Exception {
		return getData(id, LocalDate.fromEpochDays(0), clock.today());
	}

	@Override
	public Map<Integer,Long> getData(String id, int days) throws Exception {
		LocalDate today = clock.today();
		return getData(id, today.minusDays(days), today);
	}

	@Override
	public Long getData(String id, DateProvider date) throws Exception {
		Map<Integer, Long> map = getData(id, date, date);
		if (map == null) return null;
		// A one-day range holds at most that day's count, so an empty or null map gives null and
		// otherwise the first value is returned.
		return map.isEmpty() ? null : map.values().iterator().next();
	}

	@Override
	public void deleteData(String id) throws Exception {
		delete(id, LocalDate.fromEpochDays(0), clock.today());
	}

	@Override
	public void deleteData(String id, DateProvider date) throws Exception {
		delete(id, date, date);
	}

}
