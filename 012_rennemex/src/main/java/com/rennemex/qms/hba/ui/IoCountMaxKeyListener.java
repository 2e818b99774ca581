/*
 * On Enter, takes the I/O count maximum threshold from m_textfield41 and raises it when needed
 * against the minimum in m_textfield42. It caps sliders 41 and 42 with that value, sets slider 41,
 * and forwards the slider's value to plot_chart_iocount_data.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IoCountMaxKeyListener extends KeyAdapter
{
	private final StatisticsChartPanel panel;

	IoCountMaxKeyListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Keep the maximum threshold at least two above the minimum
			if (Integer.parseInt(panel.m_textfield41.getText().trim()) <= Integer.parseInt(panel.m_textfield42.getText()
			    .trim()) + 1)
			{
				panel.m_textfield41.setText(Integer.toString(Integer.parseInt(panel.m_textfield42.getText().trim()) + 2));
			}
			// Example: with min 5, a typed max of 6 gives 6 <= 6 and becomes 7, which is then the
			// maximum of both sliders.
			panel.m_slider41.setMaximum(Integer.parseInt(panel.m_textfield41.getText().trim()));
			panel.m_slider42.setMaximum(Integer.parseInt(panel.m_textfield41.getText().trim()));

			panel.m_slider41.setValue(Integer.parseInt(panel.m_textfield41.getText().trim()));
			panel.plot_chart_iocount_data.updateMaxThresholdChanges(panel.m_slider41.getValue());
		}

	}

	public void keyReleased(KeyEvent e)
	{
		panel.m_TextField_keyReleased(e);
	}

}
