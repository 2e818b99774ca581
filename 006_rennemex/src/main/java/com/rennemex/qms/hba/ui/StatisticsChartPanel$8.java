/*
 * Forwards each mouse release, unchanged, to the panel's m_hbaporterrors_mouseReleased handler.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StatisticsChartPanel$8 extends MouseAdapter {
   private final StatisticsChartPanel panel;

   StatisticsChartPanel$8(StatisticsChartPanel panel) {
      this.panel = panel;
   }

   public void mouseReleased(MouseEvent evt) {
      this.panel.m_hbaporterrors_mouseReleased(evt);
   }
}
