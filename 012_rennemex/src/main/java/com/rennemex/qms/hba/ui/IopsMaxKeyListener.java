/*
 * On Enter, takes the IOPS maximum threshold from m_textfield51 and raises it when needed against
 * the minimum in m_textfield52. It makes that value the maximum of sliders 51 and 52, sets slider
 * 51, and forwards the slider's value to plot_chart_iops_data.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IopsMaxKeyListener extends KeyAdapter
{
	private final StatisticsChartPanel panel;

	IopsMaxKeyListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Keep the maximum threshold at least two above the minimum
			if (Integer.parseInt(panel.m_textfield51.getText().trim()) <= Integer.parseInt(panel.m_textfield52.getText()
			    .trim()) + 1)
			{
				panel.m_textfield51.setText(Integer.toString(Integer.parseInt(panel.m_textfield52.getText().trim()) + 2));
			}

			panel.m_slider51.setMaximum(Integer.parseInt(panel.m_textfield51.getText().trim()));
			panel.m_slider52.setMaximum(Integer.parseInt(panel.m_textfield51.getText().trim()));

			// plot_chart_iops_data receives the value read back from slider 51, not the text in
			// the field.
			panel.m_slider51.setValue(Integer.parseInt(panel.m_textfield51.getText().trim()));
			panel.plot_chart_iops_data.updateMaxThresholdChanges(panel.m_slider51.getValue());
		}

	}

	public void keyReleased(KeyEvent e)
	{
		panel.m_TextField_keyReleased(e);
	}
}
