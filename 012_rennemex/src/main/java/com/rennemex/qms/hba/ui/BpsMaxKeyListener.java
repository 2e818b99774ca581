/*
 * On Enter, takes the bps maximum threshold from m_textfield61 and corrects it against the minimum
 * in m_textfield62. It then makes that value the maximum of sliders 61 and 62, sets slider 61, and
 * forwards the slider's value to plot_chart_bps_data.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BpsMaxKeyListener extends KeyAdapter
{
	private final StatisticsChartPanel panel;

	BpsMaxKeyListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Keep the maximum threshold at least two above the minimum
			if (Integer.parseInt(panel.m_textfield61.getText().trim()) <= Integer.parseInt(panel.m_textfield62.getText()
			    .trim()) + 1)
			{
				// Example: max 10 and min 9 give 10 <= 10, so the field is rewritten to 11.
				panel.m_textfield61.setText(Integer.toString(Integer.parseInt(panel.m_textfield62.getText().trim()) + 2));
			}

			// Both maxima are set before setValue so that the new value lies inside the slider's
			// range.
			panel.m_slider61.setMaximum(Integer.parseInt(panel.m_textfield61.getText().trim()));
			panel.m_slider62.setMaximum(Integer.parseInt(panel.m_textfield61.getText().trim()));

			panel.m_slider61.setValue(Integer.parseInt(panel.m_textfield61.getText().trim()));
			panel.plot_chart_bps_data.updateMaxThresholdChanges(panel.m_slider61.getValue());
		}

	}

	public void keyReleased(KeyEvent e)
	{
		panel.m_TextField_keyReleased(e);
	}
}
