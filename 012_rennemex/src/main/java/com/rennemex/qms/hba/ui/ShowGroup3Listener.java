/*
 * A mouse press switches the threshold area to the 31/32 slider pair. Of the six slider pairs with
 * their m_labelh labels, it shows the pair numbered 3x and hides the other five, regardless of
 * which pair was visible before.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShowGroup3Listener extends MouseAdapter
{
	private final StatisticsChartPanel panel;

	ShowGroup3Listener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void mousePressed(MouseEvent evt)
	{
		// Show only the third group of threshold sliders
		panel.m_slider11.setVisible(false);
		panel.m_slider12.setVisible(false);
		panel.m_labelh11.setVisible(false);
		panel.m_labelh12.setVisible(false);
		panel.m_slider21.setVisible(false);
		panel.m_slider22.setVisible(false);
		panel.m_labelh21.setVisible(false);
		panel.m_labelh22.setVisible(false);
		// Only the 3x sliders and labels get true. Each call sets a fixed value instead of
		// toggling, so pressing again changes nothing.
		panel.m_slider31.setVisible(true);
		panel.m_slider32.setVisible(true);
		panel.m_labelh31.setVisible(true);
		panel.m_labelh32.setVisible(true);
		panel.m_slider41.setVisible(false);
		panel.m_slider42.setVisible(false);
		panel.m_labelh41.setVisible(false);
		panel.m_labelh42.setVisible(false);
		panel.m_slider51.setVisible(false);
		panel.m_slider52.setVisible(false);
		panel.m_labelh51.setVisible(false);
		panel.m_labelh52.setVisible(false);
		panel.m_slider61.setVisible(false);
		panel.m_slider62.setVisible(false);
		panel.m_labelh61.setVisible(false);
		panel.m_labelh62.setVisible(false);
	}

}
