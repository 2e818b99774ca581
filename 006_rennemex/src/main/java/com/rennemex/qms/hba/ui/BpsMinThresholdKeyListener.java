/*
 * On Enter, forces the bps minimum threshold below the maximum, moves the minimum slider to it and
 * passes the slider's value to the bps chart data object; key releases go to the panel's shared
 * handler.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener for setting values in minimum threshold text box of bps slider.
 */
class BpsMinThresholdKeyListener extends KeyAdapter {

	private final StatisticsChartPanel panel;

	BpsMinThresholdKeyListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == e.VK_ENTER) {
			// A minimum at or above the maximum drops to max - 1, so min 10 with max 10 gives 9.
			if (Integer.parseInt(panel.m_textfield62.getText().trim()) >= Integer
					.parseInt(panel.m_textfield61.getText().trim()))
				panel.m_textfield62.setText(Integer
						.toString(Integer.parseInt(panel.m_textfield61
								.getText().trim()) - 1));

			panel.m_slider62.setValue(Integer.parseInt(panel.m_textfield62
					.getText().trim()));
			panel.plot_chart_bps_data.updateMinThresholdChanges(panel.m_slider62
					.getValue());
			panel.plot_chart_bps_data.setChartControlValues();
		}
	}

	public void keyReleased(KeyEvent e) {
		panel.m_TextField_keyReleased(e);
	}

}
