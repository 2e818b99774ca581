/*
 * Hands mouse releases on the iops chart to the panel's m_iops_mouseReleased, which does the work.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseListener for mouse events on Iops chart.
 */
class IopsMouseReleasedListener extends MouseAdapter {

	private final StatisticsChartPanel panel;

	IopsMouseReleasedListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void mouseReleased(MouseEvent evt) {
		panel.m_iops_mouseReleased(evt);
	}
}
