/*
 * Hands mouse releases on the reset chart to the panel's m_reset_mouseReleased, which does the
 * work.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseListener mouse events on Reset chart.
 */
class ResetMouseReleasedListener extends MouseAdapter {

	private final StatisticsChartPanel panel;

	ResetMouseReleasedListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void mouseReleased(MouseEvent evt) {
		panel.m_reset_mouseReleased(evt);
	}
}
