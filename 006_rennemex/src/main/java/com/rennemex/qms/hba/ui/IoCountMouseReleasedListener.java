/*
 * Forwards mouse releases on the io count chart to the panel's m_iocount_mouseReleased, which does
 * the handling.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseListener for mouse events on IoCount chart.
 */
class IoCountMouseReleasedListener extends MouseAdapter {

	private final StatisticsChartPanel panel;

	IoCountMouseReleasedListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void mouseReleased(MouseEvent evt) {
		panel.m_iocount_mouseReleased(evt);

	}
}
