/*
 * Runs counters against a real HSQLDB storage in a temporary folder, opened before and closed
 * after each test. Tests seed rows straight into storage, then check what a counter reads back,
 * per-day kinds, the manager's choice of kind and write rate, and adds made during concurrent
 * stores.
 */
package net.teldavo.eventAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.time.calendar.Clock;
import javax.time.calendar.LocalDate;

import net.teldavo.eventAnalytics.hsqldb.HsqlCounterStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CounterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final LocalDate today = Clock.systemDefaultZone().today();
	private HsqlCounterStorage storage;

	@Before
	public void open() throws Exception {
		storage = new HsqlCounterStorage(folder.getRoot() + "/db");
	}

	@After
	public void close() throws Exception {
		storage.close();
	}

	@Test
	public void countsOnTopOfTheStoredHistory() throws Exception {
		// Rows two days back and today leave a gap: the counter starts at today's 3 and spans
		// three days, and after one add the total is 4 + 0 + 4 = 8.
		storage.store("hits", today.minusDays(2), 4);
		storage.store("hits", today, 3);
		Counter counter = new Counter("hits", storage);
		assertEquals(3, counter.getNumber());
		assertEquals(3, counter.getDays());
		counter.add();
		assertEquals(8, counter.getTotal());
		assertEquals(8f / 3, counter.getAverage(), 0.001);
		assertEquals(Arrays.asList(4L, 0L, 4L), counter.getHistory());
		// Setting today to 10 replaces its 4, so the total is 4 + 10 = 14.
		counter.setNumber(10);
		assertEquals(14, counter.getTotal());
	}

	@Test
	public void maximumAndAverageKeepTheDaysValue() throws Exception {
		Counter max = new MaximumCounter("max.load", storage);
		max.setNumber(5);
		max.setNumber(3);
		assertEquals(5, max.getNumber());
		Counter average = new AverageCounter("avg.time", storage);
		average.setNumber(3);
		average.setNumber(4);
		// Closing yesterday returns the day's value, 3, and writes it to storage; the later 8
		// starts a new day on top of it, so the total is 3 + 8 = 11 over two days.
		assertEquals(3, average.close(today.minusDays(1)));
		assertEquals(Long.valueOf(3), storage.getData("avg.time", today.minusDays(1)));
		average.setNumber(8);
		assertEquals(8, average.getNumber());
		assertEquals(11, average.getTotal());
		assertEquals(2, average.getDays());
	}

	@Test
	public void managerPicksTheKindAndStoresEveryStoreRateClears() throws Exception {
		CounterManager manager = new CounterManager(storage, 2);
		assertSame(MaximumCounter.class, manager.getCounter("max.load").getClass());
		assertSame(AverageCounter.class, manager.getCounter("avg.time").getClass());
		Counter hits = manager.getCounter("hits");
		assertSame(Counter.class, hits.getClass());
		assertSame(hits, manager.getCounter("hits"));
		hits.add();
		// With a store rate of 2, the first clear writes 1, the second writes nothing and the
		// third writes the accumulated 2, while store writes at once.
		manager.clear();
		assertEquals(Long.valueOf(1), storage.getData("hits", today));
		hits.add();
		manager.clear();
		assertEquals(Long.valueOf(1), storage.getData("hits", today));
		manager.clear();
		assertEquals(Long.valueOf(2), storage.getData("hits", today));
		hits.add();
		manager.store();
		assertEquals(Long.valueOf(3), storage.getData("hits", today));
	}

	@Test
	public void keepsEveryCountAddedWhileStoring() throws Exception {
		final Counter counter = new Counter("hits", storage);
		Thread[] threads = new Thread[4];
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread(new Runnable() {
				public void run() {
					for (int n = 0; n < 100000; n++) counter.add();
				}
			});
			threads[i].start();
		}
		for (Thread thread : threads) {
			while (thread.isAlive()) counter.store(today);
		}
		counter.store(today);
		assertEquals(400000, counter.getNumber());
		assertEquals(Long.valueOf(400000), storage.getData("hits", today));
	}
}
