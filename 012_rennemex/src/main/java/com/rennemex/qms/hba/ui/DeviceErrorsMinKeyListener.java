/*
 * On Enter, takes the device-errors minimum threshold from m_textfield22 and lowers it if it is
 * not at least two below the maximum in m_textfield21. It then sets slider 22 and forwards that
 * slider's value to plot_chart_deviceerrors_data.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeviceErrorsMinKeyListener extends KeyAdapter
{
	private final StatisticsChartPanel panel;

	DeviceErrorsMinKeyListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Keep the minimum threshold at least two below the maximum
			if (Integer.parseInt(panel.m_textfield22.getText().trim()) >= Integer.parseInt(panel.m_textfield21.getText()
			    .trim()) - 1)
			{
				// Example: min 20 and max 20 give 20 >= 19, so the field becomes 18.
				panel.m_textfield22.setText(Integer.toString(Integer.parseInt(panel.m_textfield21.getText().trim()) - 2));
			}

			panel.m_slider22.setValue(Integer.parseInt(panel.m_textfield22.getText().trim()));
			panel.plot_chart_deviceerrors_data.updateMinThresholdChanges(panel.m_slider22.getValue());
		}

	}

	public void keyReleased(KeyEvent e)
	{
		panel.m_TextField_keyReleased(e);
	}

}
