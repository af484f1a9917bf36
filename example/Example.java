import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.teldavo.eventAnalytics.Counter;
import net.teldavo.eventAnalytics.CounterManager;
import net.teldavo.eventAnalytics.hsqldb.HsqlCounterStorage;
import net.teldavo.eventAnalytics.util.ChartUtil;

import org.jfree.chart.ChartUtilities;

/**
 * Usage: Example DATABASE CHART.png ID|ID=N ...
 * Counts each ID once (add) or sets it to N (setNumber), stores, prints the counters and charts the first.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		HsqlCounterStorage storage = new HsqlCounterStorage(args[0]);
		CounterManager manager = new CounterManager(storage);
		List<Counter> counters = new ArrayList<Counter>();
		for (int i = 2; i < args.length; i++) {
			String[] event = args[i].split("=", 2);
			Counter counter = manager.getCounter(event[0]);
			if (event.length == 1) {
				counter.add();
			} else {
				counter.setNumber(Long.parseLong(event[1]));
			}
			if (!counters.contains(counter)) counters.add(counter);
		}
		manager.store();
		for (Counter counter : counters) {
			System.out.println(counter.getId() + " " + counter + " history " + counter.getHistory());
		}
		ChartUtilities.saveChartAsPNG(new File(args[1]), ChartUtil.createChart(counters.get(0)), 600, 300);
		storage.close();
	}
}
