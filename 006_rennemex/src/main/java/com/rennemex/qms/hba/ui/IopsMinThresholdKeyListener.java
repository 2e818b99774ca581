/*
 * On Enter, ensures the iops minimum threshold is below the maximum, moves the minimum slider
 * there and passes the slider's value to the chart data object; key releases go to the panel's
 * shared handler.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener for setting values in minimum threshold text box of iops slider.
 */
class IopsMinThresholdKeyListener extends KeyAdapter {

	private final StatisticsChartPanel panel;

	IopsMinThresholdKeyListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == e.VK_ENTER) {
			// A minimum at or above the maximum becomes max - 1, so min 20 with max 15 gives 14.
			if (Integer.parseInt(panel.m_textfield52.getText().trim()) >= Integer
					.parseInt(panel.m_textfield51.getText().trim()))
				panel.m_textfield52.setText(Integer
						.toString(Integer.parseInt(panel.m_textfield51
								.getText().trim()) - 1));

			panel.m_slider52.setValue(Integer.parseInt(panel.m_textfield52
					.getText().trim()));
			panel.plot_chart_iops_data.updateMinThresholdChanges(panel.m_slider52
					.getValue());
			panel.plot_chart_iops_data.setChartControlValues();
		}
	}

	public void keyReleased(KeyEvent e) {
		panel.m_TextField_keyReleased(e);
	}

}
