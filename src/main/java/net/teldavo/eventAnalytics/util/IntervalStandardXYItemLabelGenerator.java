/*
 * Labels only a spread of chart points. It labels item 1, the last item, and items that are
 * multiples of one ninth of the series-0 item count.
 */
package net.teldavo.eventAnalytics.util;

import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.data.xy.XYDataset;

public class IntervalStandardXYItemLabelGenerator extends StandardXYItemLabelGenerator {
	private static final long serialVersionUID = 1L;
	private final int intervals = 9;

	@Override
	public String generateLabel(XYDataset dataset, int series, int item) {
		boolean print;
		int size = dataset.getItemCount(0);
		// With 20 items, step is 2, so items 1, 19 and every even index from 2 get labels. With
		// fewer than 9 items, step is 0 and every item except the first is labelled.
		int step = size / intervals;
		
		// the first item stays unlabelled; the second and the last are always labelled
		if (item == 0) {
			print = false;
		} else if (item == 1 || item == size - 1) {
			print = true;
		} else {
			print = step == 0 || item % step == 0;
		}
		
		if(print) {
			return super.generateLabel(dataset, series, item);
		}
		
		return "";
	}
}
