/*
 * Handles the Enter key in the device-error maximum threshold field of StatisticsChartPanel. It
 * keeps the maximum above the minimum field, sets both device-error sliders' range top to it, and
 * moves the maximum slider there. It then passes the slider's value to the device-error chart data
 * and refreshes the chart controls. Text that is not a number leaves the sliders and chart
 * unchanged.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener for setting values in maximum threshold text box of device error
 * slider.
 */
class DeviceErrorsMaxThresholdKeyListener extends KeyAdapter {

	private final StatisticsChartPanel panel;

	DeviceErrorsMaxThresholdKeyListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == e.VK_ENTER) {
			try {
			// A maximum not above the minimum becomes minimum + 1, so a minimum of 40 and a typed
			// 35 yields 41.
			if (Integer.parseInt(panel.m_textfield21.getText().trim()) <= Integer
					.parseInt(panel.m_textfield22.getText().trim()))
				panel.m_textfield21.setText(Integer
						.toString(Integer.parseInt(panel.m_textfield22
								.getText().trim()) + 1));

			panel.m_slider21.setMaximum(Integer.parseInt(panel.m_textfield21
					.getText().trim()));
			// The minimum slider gets the same range top, so it cannot be dragged past the
			// maximum.
			panel.m_slider22.setMaximum(Integer.parseInt(panel.m_textfield21
					.getText().trim()));
			panel.m_slider21.setValue(Integer.parseInt(panel.m_textfield21
					.getText().trim()));
			panel.plot_chart_deviceerrors_data
					.updateMaxThresholdChanges(panel.m_slider21.getValue());
			panel.plot_chart_deviceerrors_data.setChartControlValues();
			} catch (NumberFormatException ex) {
				// Not a number: the sliders and chart keep their current values.
			}
		}
	}

	/**
	 * Key releases go to the panel's shared text-field handler, as in the other threshold
	 * listeners.
	 */
	public void keyReleased(KeyEvent e) {
		panel.m_TextField_keyReleased(e);
	}

}
