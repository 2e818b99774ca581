/*
 * On mouse press, opens a modal color chooser with the io count chart's current line color and,
 * unless cancelled, applies the pick to the first series' line style, the swatch icon and the
 * chart data object.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.chart.SwatchIcon;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

/**
 * MouseListener for selecting the color of Io Count's chart.
 */
class IoCountColorMouseListener extends MouseAdapter {

	private final StatisticsChartPanel panel;

	IoCountColorMouseListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void mousePressed(MouseEvent evt) {
		Color new_color = JColorChooser.showDialog(panel, QConstants
				.getString("chart_trace_color"), panel.plot_chart_iocount
				.getDataView(0).getSeries(0).getStyle().getLineStyle()
				.getColor());
		if (new_color != null) {
			panel.plot_chart_iocount.getDataView(0).getSeries(0).getStyle()
					.getLineStyle().setColor(new_color);
			// The icon is cast, so the label must carry a SwatchIcon.
			SwatchIcon icon = (SwatchIcon) panel.m_color_chooser_label4
					.getIcon();
			icon.setColor(new_color);
			// The repaint shows the updated swatch.
			panel.m_color_chooser_label4.repaint();
			panel.plot_chart_iocount_data.setChartControlValues(new_color);
		}
	}

}
