/*
 * Builds a daily time-series chart from a list of counts. Entry 0 is plotted on today and each
 * later entry one day earlier. Zero-valued days are then appended further back, and item labels
 * come from IntervalStandardXYItemLabelGenerator.
 */
package net.teldavo.eventAnalytics.util;

import java.awt.Color;
import java.util.List;

import net.teldavo.eventAnalytics.Counter;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class ChartUtil {
    public static JFreeChart createChart(Counter counter) {
        return createChart(counter.getHistory(100));
    }

	public static JFreeChart createChart(List<Long> history) {
		// The theme is set on ChartFactory itself, so it also applies to every chart the factory
		// creates afterwards.
		ChartFactory.setChartTheme(StandardChartTheme.createLegacyTheme());

		TimeSeries series = new TimeSeries("");
		Day d = new Day();
		int i = 0;
		for(long count : history) {
			series.add(d, count);
			d = (Day) d.previous();
			i++;
		}
		
		// pad with zero days so the chart spans at least a week
		do {
			series.add(d, 0.0);
            d = (Day) d.previous();
		}
		while(++i < 7);
		
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		dataset.addSeries(series);

		JFreeChart chart = ChartFactory.createTimeSeriesChart("", "", "", dataset, false, true, false);
        chart.setBackgroundPaint(Color.white);

		XYItemRenderer renderer = chart.getXYPlot().getRenderer();
		renderer.setBaseItemLabelsVisible(true);
		renderer.setBaseItemLabelGenerator(new IntervalStandardXYItemLabelGenerator());
		
		return chart;
	}
}
