/*
 * Hands mouse releases on the bps chart to the panel's m_bps_mouseReleased, which does the actual
 * work.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseListener for mouse events on BPS chart.
 */
class BpsMouseReleasedListener extends MouseAdapter {

	private final StatisticsChartPanel panel;

	BpsMouseReleasedListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void mouseReleased(MouseEvent evt) {
		panel.m_bps_mouseReleased(evt);
	}
}
