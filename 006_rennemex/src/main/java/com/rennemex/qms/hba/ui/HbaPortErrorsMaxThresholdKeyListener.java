/*
 * Handles Enter in the maximum threshold field for HBA port errors, using the same steps as the
 * device-error maximum listener. It keeps the maximum above the minimum field, sets both
 * port-error sliders' range top to it, and moves the maximum slider there. It then updates and
 * refreshes the port-error chart data. Unlike that listener, non-numeric text sounds a beep and
 * puts the slider's current maximum back into the field.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener for setting values in maximum threshold text box of hba's ports
 * error slider.
 */
class HbaPortErrorsMaxThresholdKeyListener extends KeyAdapter {
	private final StatisticsChartPanel panel;

	HbaPortErrorsMaxThresholdKeyListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == e.VK_ENTER) {
			try {
			// If the minimum field holds 40 and 35 is typed, the maximum becomes 41.
			if (Integer.parseInt(panel.m_textfield11.getText().trim()) <= Integer
					.parseInt(panel.m_textfield12.getText().trim()))
				panel.m_textfield11.setText(Integer
						.toString(Integer.parseInt(panel.m_textfield12
								.getText().trim()) + 1));

			panel.m_slider11.setMaximum(Integer.parseInt(panel.m_textfield11
					.getText().trim()));
			panel.m_slider12.setMaximum(Integer.parseInt(panel.m_textfield11
					.getText().trim()));
			panel.m_slider11.setValue(Integer.parseInt(panel.m_textfield11
					.getText().trim()));
			panel.plot_chart_hbaporterrors_data
					.updateMaxThresholdChanges(panel.m_slider11.getValue());
			panel.plot_chart_hbaporterrors_data.setChartControlValues();
			} catch (NumberFormatException ex) {
				java.awt.Toolkit.getDefaultToolkit().beep();
				// The field is reset to the slider's maximum, so it shows a number the slider
				// already uses.
				panel.m_textfield11.setText(Integer.toString(panel.m_slider11.getMaximum()));
			}
		}
	}

	public void keyReleased(KeyEvent e) {
		panel.m_TextField_keyReleased(e);
	}

}
