/*
 * On Enter, takes the I/O count minimum threshold from m_textfield42 and lowers it to two below
 * the maximum in m_textfield41 when it is not already at least that far below. It then sets slider
 * 42 and forwards that slider's value to plot_chart_iocount_data.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IoCountMinKeyListener extends KeyAdapter
{
	private final StatisticsChartPanel panel;

	IoCountMinKeyListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Keep the minimum threshold at least two below the maximum
			if (Integer.parseInt(panel.m_textfield42.getText().trim()) >= Integer.parseInt(panel.m_textfield41.getText()
			    .trim()) - 1)
			{
				panel.m_textfield42.setText(Integer.toString(Integer.parseInt(panel.m_textfield41.getText().trim()) - 2));
			}

			// Unlike the maximum handler, this one changes no slider maximum.
			panel.m_slider42.setValue(Integer.parseInt(panel.m_textfield42.getText().trim()));
			panel.plot_chart_iocount_data.updateMinThresholdChanges(panel.m_slider42.getValue());
		}

	}

	public void keyReleased(KeyEvent e)
	{
		panel.m_TextField_keyReleased(e);
	}
}
