/*
 * On Enter, ensures the iops maximum threshold exceeds the minimum, sets it as the maximum of both
 * sliders and the value of the maximum slider, and notifies the chart data object; each key
 * release also reaches the panel's shared handler.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener for setting values in maximum threshold text box of iops slider.
 */
class IopsMaxThresholdKeyListener extends KeyAdapter {

	private final StatisticsChartPanel panel;

	IopsMaxThresholdKeyListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == e.VK_ENTER) {
			// A maximum that is not above the minimum becomes min + 1, so max 6 with min 6 gives
			// 7.
			if (Integer.parseInt(panel.m_textfield51.getText().trim()) <= Integer
					.parseInt(panel.m_textfield52.getText().trim()))
				panel.m_textfield51.setText(Integer
						.toString(Integer.parseInt(panel.m_textfield52
								.getText().trim()) + 1));

			panel.m_slider51.setMaximum(Integer.parseInt(panel.m_textfield51
					.getText().trim()));
			panel.m_slider52.setMaximum(Integer.parseInt(panel.m_textfield51
					.getText().trim()));
			panel.m_slider51.setValue(Integer.parseInt(panel.m_textfield51
					.getText().trim()));
			panel.plot_chart_iops_data.updateMaxThresholdChanges(panel.m_slider51
					.getValue());
			panel.plot_chart_iops_data.setChartControlValues();
		}
	}

	public void keyReleased(KeyEvent e) {
		panel.m_TextField_keyReleased(e);
	}

}
