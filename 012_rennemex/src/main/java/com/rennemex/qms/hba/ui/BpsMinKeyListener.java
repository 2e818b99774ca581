/*
 * On Enter, takes the bps minimum threshold from m_textfield62 and lowers it if it is not at least
 * two below the maximum in m_textfield61. It then sets slider 62 and forwards that slider's value
 * to plot_chart_bps_data.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BpsMinKeyListener extends KeyAdapter
{
	private final StatisticsChartPanel panel;

	BpsMinKeyListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Keep the minimum threshold at least two below the maximum
			if (Integer.parseInt(panel.m_textfield62.getText().trim()) >= Integer.parseInt(panel.m_textfield61.getText()
			    .trim()) - 1)
			{
				// Example: min 9 and max 10 give 9 >= 9, so the field becomes 8; no slider maximum
				// is touched.
				panel.m_textfield62.setText(Integer.toString(Integer.parseInt(panel.m_textfield61.getText().trim()) - 2));
			}
			panel.m_slider62.setValue(Integer.parseInt(panel.m_textfield62.getText().trim()));
			panel.plot_chart_bps_data.updateMinThresholdChanges(panel.m_slider62.getValue());
		}

	}

	public void keyReleased(KeyEvent e)
	{
		panel.m_TextField_keyReleased(e);
	}
}
