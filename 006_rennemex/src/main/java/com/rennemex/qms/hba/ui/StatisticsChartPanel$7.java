/*
 * Lets the user pick the trace colour of the hbaporterrors chart, using a colour chooser seeded
 * with the line colour of series 0 in data view 0, and applies the choice to that series, the
 * swatch label and the chart data controls.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.chart.SwatchIcon;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

class StatisticsChartPanel$7 extends MouseAdapter {
   private final StatisticsChartPanel panel;

   StatisticsChartPanel$7(StatisticsChartPanel panel) {
      this.panel = panel;
   }

   public void mousePressed(MouseEvent evt) {
      Color color = JColorChooser.showDialog(this.panel,
            QConstants.getString("chart_trace_color"),
            this.panel.plot_chart_hbaporterrors.getDataView(0).getSeries(0).getStyle()
                  .getLineStyle().getColor());
      // showDialog returns null when the dialog is cancelled, which leaves every colour unchanged.
      if (color != null) {
         this.panel.plot_chart_hbaporterrors.getDataView(0).getSeries(0).getStyle().getLineStyle()
               .setColor(color);
         // The label's icon must be a SwatchIcon for this cast to succeed; the repaint shows the
         // new swatch.
         SwatchIcon icon = (SwatchIcon) this.panel.m_color_chooser_label1.getIcon();
         icon.setColor(color);
         this.panel.m_color_chooser_label1.repaint();
         this.panel.plot_chart_hbaporterrors_data.setChartControlValues(color);
      }

   }
}
