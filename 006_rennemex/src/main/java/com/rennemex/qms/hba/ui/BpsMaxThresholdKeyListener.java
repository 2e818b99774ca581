/*
 * On Enter, forces the bps maximum threshold above the minimum, makes it the upper bound of both
 * sliders and the value of the maximum slider, then passes it to the bps chart data object. Every
 * key release also goes to the panel's shared text-field handler.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyListener for setting values in maximum threshold text box of bps slider.
 */
class BpsMaxThresholdKeyListener extends KeyAdapter {

	private final StatisticsChartPanel panel;

	BpsMaxThresholdKeyListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == e.VK_ENTER) {
			// A maximum that is not above the minimum is raised to min + 1, so max 5 with min 7
			// gives 8.
			if (Integer.parseInt(panel.m_textfield61.getText().trim()) <= Integer
					.parseInt(panel.m_textfield62.getText().trim()))
				panel.m_textfield61.setText(Integer
						.toString(Integer.parseInt(panel.m_textfield62
								.getText().trim()) + 1));

			panel.m_slider61.setMaximum(Integer.parseInt(panel.m_textfield61
					.getText().trim()));
			panel.m_slider62.setMaximum(Integer.parseInt(panel.m_textfield61
					.getText().trim()));
			panel.m_slider61.setValue(Integer.parseInt(panel.m_textfield61
					.getText().trim()));
			panel.plot_chart_bps_data.updateMaxThresholdChanges(panel.m_slider61
					.getValue());
			panel.plot_chart_bps_data.setChartControlValues();
		}
	}

	public void keyReleased(KeyEvent e) {
		panel.m_TextField_keyReleased(e);
	}

}
