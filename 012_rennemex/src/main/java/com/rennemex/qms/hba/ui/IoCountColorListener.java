/*
 * A mouse press opens a color chooser seeded with the line color of series 0 in data view 0 of
 * plot_chart_iocount. A chosen color is applied to that series and to the swatch on
 * m_color_chooser_label4.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.chart.SwatchIcon;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

class IoCountColorListener extends MouseAdapter
{
	private final StatisticsChartPanel panel;

	IoCountColorListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void mousePressed(MouseEvent evt)
	{
		Color c = JColorChooser.showDialog(this.panel, QConstants.getString("chart_trace_color"), panel.plot_chart_iocount
		    .getDataView(0).getSeries(0).getStyle().getLineStyle().getColor());
		if (c != null)
		{
			panel.plot_chart_iocount.getDataView(0).getSeries(0).getStyle().getLineStyle().setColor(c);
			// The label's icon is cast to SwatchIcon, so it has to be one.
			SwatchIcon swatchIcon = (SwatchIcon) panel.m_color_chooser_label4.getIcon();
			swatchIcon.setColor(c);
			panel.m_color_chooser_label4.repaint();
		}
	}

}
