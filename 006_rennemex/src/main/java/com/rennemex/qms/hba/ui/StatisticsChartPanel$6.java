/*
 * On key code 10, keeps m_textfield12's number below m_textfield11's, moves m_slider12 to it and
 * pushes the slider value as plot_chart_hbaporterrors_data's minimum threshold before refreshing
 * its chart controls.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StatisticsChartPanel$6 extends KeyAdapter {
   private final StatisticsChartPanel panel;

   StatisticsChartPanel$6(StatisticsChartPanel panel) {
      this.panel = panel;
   }

   public void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == 10) {
         // For example, with m_textfield11 at 10 and m_textfield12 at 12, the field becomes 9.
         if (Integer.parseInt(this.panel.m_textfield12.getText().trim()) >= Integer
               .parseInt(this.panel.m_textfield11.getText().trim())) {
            this.panel.m_textfield12.setText(
                  Integer.toString(Integer.parseInt(this.panel.m_textfield11.getText().trim()) - 1));
         }

         this.panel.m_slider12.setValue(Integer.parseInt(this.panel.m_textfield12.getText().trim()));
         // The slider is read back here, so the chart receives the value after the slider has
         // clamped it into its range.
         this.panel.plot_chart_hbaporterrors_data
               .updateMinThresholdChanges(this.panel.m_slider12.getValue());
         this.panel.plot_chart_hbaporterrors_data.setChartControlValues();
      }

   }

   public void keyReleased(KeyEvent e) {
      this.panel.m_TextField_keyReleased(e);
   }
}
