/*
 * On Enter, keeps the reset maximum threshold above the minimum, sets it as the maximum of both
 * sliders and the value of the maximum slider, and notifies the chart data object; key releases
 * also reach the panel's shared handler.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener for setting values in maximum threshold text box of reset's
 * slider.
 */
class ResetMaxThresholdKeyListener extends KeyAdapter {

	private final StatisticsChartPanel panel;

	ResetMaxThresholdKeyListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == e.VK_ENTER) {
			// A maximum that is not above the minimum becomes min + 1, so max 1 with min 4 gives
			// 5.
			if (Integer.parseInt(panel.m_textfield31.getText().trim()) <= Integer
					.parseInt(panel.m_textfield32.getText().trim()))
				panel.m_textfield31.setText(Integer
						.toString(Integer.parseInt(panel.m_textfield32
								.getText().trim()) + 1));

			panel.m_slider31.setMaximum(Integer.parseInt(panel.m_textfield31
					.getText().trim()));
			// Capping the minimum slider as well keeps its range within the new maximum.
			panel.m_slider32.setMaximum(Integer.parseInt(panel.m_textfield31
					.getText().trim()));
			panel.m_slider31.setValue(Integer.parseInt(panel.m_textfield31
					.getText().trim()));
			panel.plot_chart_reset_data.updateMaxThresholdChanges(panel.m_slider31
					.getValue());
			panel.plot_chart_reset_data.setChartControlValues();
		}
	}

	public void keyReleased(KeyEvent e) {
		panel.m_TextField_keyReleased(e);
	}

}
