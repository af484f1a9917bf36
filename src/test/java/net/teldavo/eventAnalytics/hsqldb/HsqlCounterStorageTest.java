/*
 * Checks the HSQLDB storage on a file in a temporary folder: one value per id and day, read back
 * as maps keyed by days before today, with id listing, last access, deletion, cleanup and
 * reopening. It also checks that the dummy storage keeps nothing.
 */
package net.teldavo.eventAnalytics.hsqldb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import javax.time.calendar.Clock;
import javax.time.calendar.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HsqlCounterStorageTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final LocalDate today = Clock.systemDefaultZone().today();
	private final LocalDate yesterday = today.minusDays(1);
	private String file;
	private HsqlCounterStorage storage;

	@Before
	public void open() throws Exception {
		file = folder.getRoot() + "/db";
		storage = new HsqlCounterStorage(file);
	}

	@After
	public void close() throws Exception {
		storage.close();
	}

	@Test
	public void keepsOneRowPerIdAndDateKeyedByDaysBeforeToday() throws Exception {
		storage.store("hits", today.minusDays(3), 1);
		storage.store("hits", yesterday, 8);
		// A second store for the same id and day replaces the value, so yesterday reads 9, not 8
		// or 17.
		storage.store("hits", yesterday, 9);
		storage.store("other", today, 2);
		Map<Integer, Long> expected = new TreeMap<Integer, Long>();
		expected.put(3, 1L);
		expected.put(1, 9L);
		assertEquals(expected, storage.getData("hits"));
		// With a limit of 2 only the row one day back is returned; the one three days back is left
		// out.
		assertEquals(Collections.singletonMap(1, 9L), storage.getData("hits", 2));
		assertEquals(Long.valueOf(9), storage.getData("hits", yesterday));
		// A day with no row gives null, not zero.
		assertNull(storage.getData("hits", today));
		assertEquals(new HashSet<String>(Arrays.asList("hits", "other")), new HashSet<String>(storage.getIds()));
		// Last access is the newest stored date, and an unknown id gives null.
		assertEquals(yesterday, storage.getLastAccess("hits"));
		assertNull(storage.getLastAccess("none"));
	}

	@Test
	public void deletesAndCleansUpAndSurvivesReopening() throws Exception {
		storage.store("old", today.minusDays(5), 1);
		storage.store("hits", today.minusDays(5), 1);
		storage.store("hits", yesterday, 2);
		storage.store("hits", today, 3);
		storage.store("gone", today, 4);
		storage.deleteData("hits", yesterday);
		storage.deleteData("gone");
		// Cleanup at five days back drops 'old', whose only row is that day, while 'hits', stored
		// again later, keeps its row from that day.
		storage.cleanup(today.minusDays(5));
		storage.close();
		// Reopening the same file must still show the deletes and the cleanup.
		storage = new HsqlCounterStorage(file);
		assertEquals(Collections.singletonList("hits"), storage.getIds());
		Map<Integer, Long> expected = new TreeMap<Integer, Long>();
		expected.put(5, 1L);
		expected.put(0, 3L);
		assertEquals(expected, storage.getData("hits"));
	}

	@Test
	public void dummyKeepsNothing() throws Exception {
		DummyCounterStorage dummy = new DummyCounterStorage();
		dummy.store("hits", today, 3);
		assertTrue(dummy.getData("hits").isEmpty());
		assertNull(dummy.getData("hits", today));
		assertTrue(dummy.getIds().isEmpty());
	}
}
