/*
 * On Enter, keeps the reset minimum threshold below the maximum, moves the minimum slider there
 * and passes the slider's value to the chart data object; key releases go to the panel's shared
 * handler.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener for setting values in minimum threshold text box of Reset slider.
 */
class ResetMinThresholdKeyListener extends KeyAdapter {

	private final StatisticsChartPanel panel;

	ResetMinThresholdKeyListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == e.VK_ENTER) {
			// A minimum at or above the maximum becomes max - 1, so min 9 with max 5 gives 4.
			if (Integer.parseInt(panel.m_textfield32.getText().trim()) >= Integer
					.parseInt(panel.m_textfield31.getText().trim()))
				panel.m_textfield32.setText(Integer
						.toString(Integer.parseInt(panel.m_textfield31
								.getText().trim()) - 1));

			panel.m_slider32.setValue(Integer.parseInt(panel.m_textfield32
					.getText().trim()));
			panel.plot_chart_reset_data.updateMinThresholdChanges(panel.m_slider32
					.getValue());
			panel.plot_chart_reset_data.setChartControlValues();
		}
	}

	public void keyReleased(KeyEvent e) {
		panel.m_TextField_keyReleased(e);
	}

}
