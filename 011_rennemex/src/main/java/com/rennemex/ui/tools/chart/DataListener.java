package com.rennemex.ui.tools.chart;

import java.util.EventListener;

/**
 * Told when the data of a ChartData has rolled on by one sample.
 */
public interface DataListener extends EventListener {
	public void dataChanged();
}
