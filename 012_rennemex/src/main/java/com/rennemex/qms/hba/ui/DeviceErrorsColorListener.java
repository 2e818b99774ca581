/*
 * A mouse press opens a color chooser seeded with the line color of series 0 in data view 0 of
 * plot_chart_deviceerrors. A chosen color is written back to that series and to the SwatchIcon
 * shown by m_color_chooser_label2.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.chart.SwatchIcon;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

class DeviceErrorsColorListener extends MouseAdapter
{
	private final StatisticsChartPanel panel;

	DeviceErrorsColorListener(final StatisticsChartPanel panel)
	{
		this.panel = panel;
	}

	public void mousePressed(MouseEvent evt)
	{
		Color c = JColorChooser.showDialog(this.panel, QConstants.getString("chart_trace_color"), panel.plot_chart_deviceerrors
		    .getDataView(0).getSeries(0).getStyle().getLineStyle().getColor());
		// showDialog returns null when the dialog is cancelled, which leaves both the chart and
		// the swatch unchanged.
		if (c != null)
		{
			panel.plot_chart_deviceerrors.getDataView(0).getSeries(0).getStyle().getLineStyle().setColor(c);
			SwatchIcon swatchIcon = (SwatchIcon) panel.m_color_chooser_label2.getIcon();
			swatchIcon.setColor(c);
			panel.m_color_chooser_label2.repaint();
		}
	}

}
