package com.rennemex.ui.tools.chart;

import java.util.EventListener;

/**
 * Told when the name or colour of a ChartTrace changes.
 */
public interface TraceSettingsListener extends EventListener {
	public void settingsChanged(ChartTrace trace);
}
