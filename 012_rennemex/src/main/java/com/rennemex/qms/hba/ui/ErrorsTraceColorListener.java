/*
 * Lets the user pick a new color for the first series of the first data view in the hbaporterrors
 * chart by pressing on a swatch label. The color goes to both the line style and the label's
 * swatch icon.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.chart.SwatchIcon;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

class ErrorsTraceColorListener extends MouseAdapter 
{
	 private final StatisticsChartPanel panel;
	 ErrorsTraceColorListener(StatisticsChartPanel panel) {
		 this.panel = panel;
	 }
	 
	 public void mousePressed(MouseEvent evt) {
				Color color = JColorChooser.showDialog(panel,
									  QConstants.getString("chart_trace_color"), 
									  panel.plot_chart_hbaporterrors.getDataView(0).getSeries(0).getStyle().getLineStyle().getColor());
             if(color != null){
              panel.plot_chart_hbaporterrors.getDataView(0).getSeries(0).getStyle().getLineStyle().setColor(color);
              // The cast requires label1's icon to be a SwatchIcon. The label is repainted so it
              // redraws with the icon's new color.
              SwatchIcon icon = (SwatchIcon)panel.m_color_chooser_label1.getIcon();
              icon.setColor(color);
              panel.m_color_chooser_label1.repaint();
           }
	}
}
