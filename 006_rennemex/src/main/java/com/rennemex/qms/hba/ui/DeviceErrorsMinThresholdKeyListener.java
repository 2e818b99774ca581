/*
 * Handles Enter in the device-error minimum threshold field. It keeps the minimum below the
 * maximum field, moves the minimum slider to it, and passes the slider's value to the device-error
 * chart data before refreshing the controls. Non-numeric text is ignored.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener for setting values in minimum threshold text box of device errors
 * slider.
 */
class DeviceErrorsMinThresholdKeyListener extends KeyAdapter {

	private final StatisticsChartPanel panel;

	DeviceErrorsMinThresholdKeyListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == e.VK_ENTER) {
			try {
			// A minimum not below the maximum becomes maximum - 1, so a maximum of 41 and a typed
			// 50 yields 40.
			if (Integer.parseInt(panel.m_textfield22.getText().trim()) >= Integer
					.parseInt(panel.m_textfield21.getText().trim()))
				panel.m_textfield22.setText(Integer
						.toString(Integer.parseInt(panel.m_textfield21
								.getText().trim()) - 1));

			panel.m_slider22.setValue(Integer.parseInt(panel.m_textfield22
					.getText().trim()));
			// The slider value is passed, not the text, because JSlider.setValue clamps to the
			// slider's range.
			panel.plot_chart_deviceerrors_data
					.updateMinThresholdChanges(panel.m_slider22.getValue());
			panel.plot_chart_deviceerrors_data.setChartControlValues();
			} catch (NumberFormatException ex) {
				return;
			}
		}
	}

	public void keyReleased(KeyEvent e) {
		panel.m_TextField_keyReleased(e);
	}

}
