/*
 * Checks the chart data built from a history list and which items the interval label generator
 * labels.
 */
package net.teldavo.eventAnalytics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collections;

import org.jfree.data.xy.XYDataset;
import org.junit.Test;

public class ChartUtilTest {
	@Test
	public void padsAShortHistoryToAWeekEndingToday() {
		// The first list value lands on the last of seven items and the second just before it, so
		// the history is read newest first and padded at the older end.
		XYDataset dataset = ChartUtil.createChart(Arrays.asList(5L, 3L)).getXYPlot().getDataset();
		assertEquals(7, dataset.getItemCount(0));
		assertEquals(5, dataset.getYValue(0, 6), 0);
		assertEquals(3, dataset.getYValue(0, 5), 0);
	}

	@Test
	public void labelsTheSecondAndLastItemAndEveryStep() {
		XYDataset dataset = ChartUtil.createChart(Collections.nCopies(99, 1L)).getXYPlot().getDataset();
		IntervalStandardXYItemLabelGenerator generator = new IntervalStandardXYItemLabelGenerator();
		// Items 0 and 12 get empty labels, while 1, 11 and 99 get text.
		assertEquals("", generator.generateLabel(dataset, 0, 0));
		assertFalse(generator.generateLabel(dataset, 0, 1).isEmpty());
		assertFalse(generator.generateLabel(dataset, 0, 11).isEmpty());
		assertEquals("", generator.generateLabel(dataset, 0, 12));
		assertFalse(generator.generateLabel(dataset, 0, 99).isEmpty());
	}
}
