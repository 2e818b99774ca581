/*
 * On Enter, makes the io count maximum threshold exceed the minimum, sets it as the maximum of
 * both sliders and the value of the maximum slider, and then notifies the chart data object. Key
 * releases also go to the panel's shared text-field handler.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener for setting values in maximum threshold text box of io count's
 * slider.
 */
class IoCountMaxThresholdKeyListener extends KeyAdapter {

	private final StatisticsChartPanel panel;

	IoCountMaxThresholdKeyListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == e.VK_ENTER) {
			// A maximum that is not above the minimum is reset to min + 1, so max 2 with min 9
			// gives 10.
			if (Integer.parseInt(panel.m_textfield41.getText().trim()) <= Integer
					.parseInt(panel.m_textfield42.getText().trim()))
				panel.m_textfield41.setText(Integer
						.toString(Integer.parseInt(panel.m_textfield42
								.getText().trim()) + 1));

			panel.m_slider41.setMaximum(Integer.parseInt(panel.m_textfield41
					.getText().trim()));
			panel.m_slider42.setMaximum(Integer.parseInt(panel.m_textfield41
					.getText().trim()));
			panel.m_slider41.setValue(Integer.parseInt(panel.m_textfield41
					.getText().trim()));
			panel.plot_chart_iocount_data.updateMaxThresholdChanges(panel.m_slider41
					.getValue());
			panel.plot_chart_iocount_data.setChartControlValues();
		}
	}

	public void keyReleased(KeyEvent e) {
		panel.m_TextField_keyReleased(e);
	}

}
