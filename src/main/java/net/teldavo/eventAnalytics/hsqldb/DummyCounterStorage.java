/*
 * A storage that does nothing: every write, delete and cleanup is discarded, and every range read
 * returns a new empty map. Counters built on it therefore start at zero, and the single-date read
 * inherited from AbstractCounterStorage returns null.
 */
package net.teldavo.eventAnalytics.hsqldb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.time.calendar.DateProvider;

import net.teldavo.eventAnalytics.AbstractCounterStorage;

public class DummyCounterStorage extends AbstractCounterStorage {
	@Override
	public void cleanup(DateProvider date) throws Exception {
	}

	@Override
	public void delete(String id, DateProvider from, DateProvider to) throws Exception {
	}

	@Override
	public Map<Integer, Long> getData(String id, DateProvider from, DateProvider to) throws Exception {
		return new HashMap<Integer, Long>();
	}

	@Override
	public List<String> getIds() throws Exception {
		// A fresh empty list on every call, so callers may modify it.
		return new ArrayList<String>();
	}

	@Override
	public void store(String id, DateProvider date, long count) throws Exception {
	}
}
