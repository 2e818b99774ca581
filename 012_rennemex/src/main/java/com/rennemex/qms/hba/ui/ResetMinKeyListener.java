/*
 * On Enter, takes the reset minimum threshold from m_textfield32 and lowers it if it is not at
 * least two below the maximum in m_textfield31. It then sets slider 32 and forwards that slider's
 * value to plot_chart_reset_data.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResetMinKeyListener extends KeyAdapter
{
	private final StatisticsChartPanel panel;

	ResetMinKeyListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Keep the minimum threshold at least two below the maximum
			if (Integer.parseInt(panel.m_textfield32.getText().trim()) >= Integer.parseInt(panel.m_textfield31.getText()
			    .trim()) - 1)
			{
				// Example: min 4 and max 5 give 4 >= 4, so the field becomes 3.
				panel.m_textfield32.setText(Integer.toString(Integer.parseInt(panel.m_textfield31.getText().trim()) - 2));
			}
			panel.m_slider32.setValue(Integer.parseInt(panel.m_textfield32.getText().trim()));
			panel.plot_chart_reset_data.updateMinThresholdChanges(panel.m_slider32.getValue());
		}

	}

	public void keyReleased(KeyEvent e)
	{
		panel.m_TextField_keyReleased(e);
	}

}
