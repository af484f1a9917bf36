/*
 * Persistence contract for daily counts per id. store writes one count for an id and date, the
 * reads return counts for a date or range, and delete and cleanup remove rows by date. The
 * implementations shown key range maps by days before today.
 */
package net.teldavo.eventAnalytics;

import java.util.List;
import java.util.Map;

import javax.time.calendar.DateProvider;

public interface CounterStorage {
	void store(String id, DateProvider date, long count) throws Exception;
	Map<Integer,Long> getData(String id) throws Exception;
	Map<Integer,Long> getData(String id, int days) throws Exception;
	Long getData(String id, DateProvider date) throws Exception;

	Map<Integer,Long> getData(String id, DateProvider from, DateProvider to) throws Exception;
	void cleanup(DateProvider date) throws Exception;
	List<String> getIds() throws Exception;

	void deleteData(String id) throws Exception;
	void deleteData(String id, DateProvider date) throws Exception;

	void delete(String id, DateProvider from, DateProvider to) throws Exception;
}
