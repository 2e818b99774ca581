/*
 * On mouse press, opens a modal color chooser with the reset chart's current line color; a chosen
 * color updates the first series' line style, the swatch icon and the chart data object.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.chart.SwatchIcon;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

/**
 * MouseListener for selecting the color of Reset's chart.
 */
class ResetColorMouseListener extends MouseAdapter {

	private final StatisticsChartPanel panel;

	ResetColorMouseListener(StatisticsChartPanel panel) {
		this.panel = panel;
	}

	public void mousePressed(MouseEvent evt) {
		Color new_color = JColorChooser.showDialog(panel, QConstants
				.getString("chart_trace_color"), panel.plot_chart_reset
				.getDataView(0).getSeries(0).getStyle().getLineStyle()
				.getColor());
		// A null result from showDialog means cancel, so nothing changes.
		if (new_color != null) {
			panel.plot_chart_reset.getDataView(0).getSeries(0).getStyle()
					.getLineStyle().setColor(new_color);
			SwatchIcon icon = (SwatchIcon) panel.m_color_chooser_label3
					.getIcon();
			icon.setColor(new_color);
			// Repainting makes the label show the new swatch color.
			panel.m_color_chooser_label3.repaint();
			panel.plot_chart_reset_data.setChartControlValues(new_color);
		}
	}

}
