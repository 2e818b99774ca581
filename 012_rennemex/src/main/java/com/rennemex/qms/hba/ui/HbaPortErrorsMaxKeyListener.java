/*
 * On Enter, takes the HBA port errors maximum threshold from m_textfield11 and raises it when
 * needed against the minimum in m_textfield12. It makes that value the maximum of sliders 11 and
 * 12, sets slider 11, and forwards the slider's value to plot_chart_hbaporterrors_data.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HbaPortErrorsMaxKeyListener extends KeyAdapter
{
	private final StatisticsChartPanel panel;

	HbaPortErrorsMaxKeyListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e)
	{
		// In this branch, blank or non-numeric text in either field makes Integer.parseInt throw
		// NumberFormatException in the first comparison, before any field or slider changes.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Keep the maximum threshold at least two above the minimum
			if (Integer.parseInt(panel.m_textfield11.getText().trim()) <= Integer.parseInt(panel.m_textfield12.getText()
			    .trim()) + 1)
			{
				panel.m_textfield11.setText(Integer.toString(Integer.parseInt(panel.m_textfield12.getText().trim()) + 2));
			}

			panel.m_slider11.setMaximum(Integer.parseInt(panel.m_textfield11.getText().trim()));
			panel.m_slider12.setMaximum(Integer.parseInt(panel.m_textfield11.getText().trim()));

			panel.m_slider11.setValue(Integer.parseInt(panel.m_textfield11.getText().trim()));
			panel.plot_chart_hbaporterrors_data.updateMaxThresholdChanges(panel.m_slider11.getValue());
		}

	}

	public void keyReleased(KeyEvent e)
	{
		panel.m_TextField_keyReleased(e);
	}
}
