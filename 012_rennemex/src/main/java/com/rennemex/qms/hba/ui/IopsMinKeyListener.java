/*
 * On Enter, takes the IOPS minimum threshold from m_textfield52 and lowers it if it is not at
 * least two below the maximum in m_textfield51. It then sets slider 52 and forwards that slider's
 * value to plot_chart_iops_data.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IopsMinKeyListener extends KeyAdapter
{
	private final StatisticsChartPanel panel;

	IopsMinKeyListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Keep the minimum threshold at least two below the maximum
			if (Integer.parseInt(panel.m_textfield52.getText().trim()) >= Integer.parseInt(panel.m_textfield51.getText()
			    .trim()) - 1)
			{
				// Example: min 30 and max 25 give 30 >= 24, so the field becomes 23.
				panel.m_textfield52.setText(Integer.toString(Integer.parseInt(panel.m_textfield51.getText().trim()) - 2));
			}
			panel.m_slider52.setValue(Integer.parseInt(panel.m_textfield52.getText().trim()));
			panel.plot_chart_iops_data.updateMinThresholdChanges(panel.m_slider52.getValue());
		}

	}

	public void keyReleased(KeyEvent e)
	{
		panel.m_TextField_keyReleased(e);
	}
}
