/*
 * A mouse press opens a color chooser seeded with the line color of series 0 in data view 0 of
 * plot_chart_iops. A chosen color is applied to that series and to the SwatchIcon on
 * m_color_chooser_label5.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.chart.SwatchIcon;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

class IopsColorListener extends MouseAdapter
{
	private final StatisticsChartPanel panel;

	IopsColorListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void mousePressed(MouseEvent evt)
	{
		Color c = JColorChooser.showDialog(this.panel, QConstants.getString("chart_trace_color"), panel.plot_chart_iops
		    .getDataView(0).getSeries(0).getStyle().getLineStyle().getColor());
		if (c != null)
		{
			panel.plot_chart_iops.getDataView(0).getSeries(0).getStyle().getLineStyle().setColor(c);
			SwatchIcon swatchIcon = (SwatchIcon) panel.m_color_chooser_label5.getIcon();
			swatchIcon.setColor(c);
			// Repainting shows the new swatch color, because the icon was changed in place.
			panel.m_color_chooser_label5.repaint();
		}
	}

}
