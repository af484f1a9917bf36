/*
 * Presents a sparse map from index to count as a dense list. Its size is one past the largest key,
 * and any index without an entry reads as zero.
 */
package net.teldavo.eventAnalytics.util;

import java.util.AbstractList;
import java.util.Map;

public class DateList extends AbstractList<Long> {
	private final Map<Integer, Long> map;
	private final int size;

	public DateList(Map<Integer, Long> map) {
		this.map = map;

		// With an empty map, max stays -1, so the size is 0.
		int max = -1;
		for(Integer index : map.keySet()) {
			max = max > index ? max : index;
		}
		this.size = max + 1;
	}
	
	@Override
	public Long get(int index) {
		Long value = map.get(index);
		if(value == null) return 0l;
		return value;
	}
	
	@Override
	public int size() {
		return size;
	}
}
