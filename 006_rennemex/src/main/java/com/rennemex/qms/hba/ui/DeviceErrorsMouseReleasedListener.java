/*
 * Passes mouse releases on the device errors chart to the panel's m_deviceerrors_mouseReleased,
 * which handles them; the listener keeps no state beyond the panel.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseListener mouse events on device errors chart.
 */
class DeviceErrorsMouseReleasedListener extends MouseAdapter {

	private final StatisticsChartPanel panel;

	DeviceErrorsMouseReleasedListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void mouseReleased(MouseEvent evt) {
		panel.m_deviceerrors_mouseReleased(evt);
	}
}
