/*
 * On Enter, takes the reset maximum threshold from m_textfield31 and raises it when needed against
 * the minimum in m_textfield32. It makes that value the maximum of sliders 31 and 32, sets slider
 * 31, and forwards the slider's value to plot_chart_reset_data.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResetMaxKeyListener extends KeyAdapter
{
	private final StatisticsChartPanel panel;

	ResetMaxKeyListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Keep the maximum threshold at least two above the minimum
			if (Integer.parseInt(panel.m_textfield31.getText().trim()) <= Integer.parseInt(panel.m_textfield32.getText()
			    .trim()) + 1)
			{
				// Example: min 0 and max 1 give 1 <= 1, so the field becomes 2.
				panel.m_textfield31.setText(Integer.toString(Integer.parseInt(panel.m_textfield32.getText().trim()) + 2));
			}
			// The maxima are raised before setValue so that the value fits the range.
			panel.m_slider31.setMaximum(Integer.parseInt(panel.m_textfield31.getText().trim()));
			panel.m_slider32.setMaximum(Integer.parseInt(panel.m_textfield31.getText().trim()));

			panel.m_slider31.setValue(Integer.parseInt(panel.m_textfield31.getText().trim()));
			panel.plot_chart_reset_data.updateMaxThresholdChanges(panel.m_slider31.getValue());
		}

	}

	public void keyReleased(KeyEvent e)
	{
		panel.m_TextField_keyReleased(e);
	}
}
