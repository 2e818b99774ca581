/*
 * Resets the statistics panel's thresholds to their defaults. run first goes through every entry
 * in the panel's clients list. For each one it resets it, marks it as first and not updated, and
 * sets a maximum threshold by its type and a minimum of 0. It then gives six slider pairs fixed
 * ranges, with the first slider of each pair at its top and the second at 0. Finally it writes
 * each slider's value as a string into a text field. All of this state is read and written
 * directly on the StatisticsChartPanel passed to the constructor.
 */
package com.rennemex.qms.hba.ui;

class StatisticsChartPanel$53 implements Runnable {
   /**
    * The panel whose clients, sliders and text fields are reset; it is set once in the
    * constructor.
    */
   private final StatisticsChartPanel panel;

   StatisticsChartPanel$53(StatisticsChartPanel panel) {
      this.panel = panel;
   }

   public void run() {
      // The size is read again on each pass, and each element is cast to StatisticsUpdated, so an
      // element of any other type throws ClassCastException.
      for (int i = 0; i < this.panel.clients.size(); ++i) {
         ((StatisticsUpdated) this.panel.clients.elementAt(i)).reset();
         ((StatisticsUpdated) this.panel.clients.elementAt(i)).setbFirst(true);
         ((StatisticsUpdated) this.panel.clients.elementAt(i)).setStatsUpdated(false);
         // Maximum by type: 3 gives 50000, 4 gives 1000, 5 gives 10000 and any other type 10,
         // which are the same values the sliders below use as maxima.
         if (((StatisticsUpdated) this.panel.clients.elementAt(i)).getType() == 3) {
            ((StatisticsUpdated) this.panel.clients.elementAt(i)).updateMaxThresholdChanges(50000);
         } else if (((StatisticsUpdated) this.panel.clients.elementAt(i)).getType() == 4) {
            ((StatisticsUpdated) this.panel.clients.elementAt(i)).updateMaxThresholdChanges(1000);
         } else if (((StatisticsUpdated) this.panel.clients.elementAt(i)).getType() == 5) {
            ((StatisticsUpdated) this.panel.clients.elementAt(i)).updateMaxThresholdChanges(10000);
         } else {
            ((StatisticsUpdated) this.panel.clients.elementAt(i)).updateMaxThresholdChanges(10);
         }

         ((StatisticsUpdated) this.panel.clients.elementAt(i)).updateMinThresholdChanges(0);
      }

      // setMaximum comes before setValue so the value is not clamped by a smaller old maximum; for
      // example, 50000 set under a maximum of 10 would become 10.
      this.panel.m_slider11.setMaximum(10);
      this.panel.m_slider11.setValue(10);
      this.panel.m_slider11.updateUI();
      this.panel.m_slider12.setMaximum(10);
      this.panel.m_slider12.setValue(0);
      this.panel.m_slider12.updateUI();
      this.panel.m_slider21.setMaximum(10);
      this.panel.m_slider21.setValue(10);
      this.panel.m_slider21.updateUI();
      this.panel.m_slider22.setMaximum(10);
      this.panel.m_slider22.setValue(0);
      this.panel.m_slider22.updateUI();
      this.panel.m_slider31.setMaximum(10);
      this.panel.m_slider31.setValue(10);
      this.panel.m_slider31.updateUI();
      this.panel.m_slider32.setMaximum(10);
      this.panel.m_slider32.setValue(0);
      this.panel.m_slider32.updateUI();
      this.panel.m_slider41.setMaximum(50000);
      this.panel.m_slider41.setValue(50000);
      this.panel.m_slider41.updateUI();
      this.panel.m_slider42.setMaximum(50000);
      this.panel.m_slider42.setValue(0);
      this.panel.m_slider42.updateUI();
      this.panel.m_slider51.setMaximum(1000);
      this.panel.m_slider51.setValue(1000);
      this.panel.m_slider51.updateUI();
      this.panel.m_slider52.setMaximum(1000);
      this.panel.m_slider52.setValue(0);
      this.panel.m_slider52.updateUI();
      this.panel.m_slider61.setMaximum(10000);
      this.panel.m_slider61.setValue(10000);
      this.panel.m_slider61.updateUI();
      this.panel.m_slider62.setMaximum(10000);
      this.panel.m_slider62.setValue(0);
      this.panel.m_slider62.updateUI();
      // The text fields are filled only after all sliders are set, so they show the reset values:
      // 10 and 0 for the first three pairs.
      Integer high = new Integer(this.panel.m_slider11.getValue());
      this.panel.m_textfield11.setText(high.toString());
      Integer low = new Integer(this.panel.m_slider12.getValue());
      StatisticsChartPanel.access$300(this.panel).setText(low.toString());
      high = new Integer(this.panel.m_slider21.getValue());
      this.panel.m_textfield51.setText(high.toString());
      low = new Integer(this.panel.m_slider22.getValue());
      this.panel.m_textfield52.setText(low.toString());
      high = new Integer(this.panel.m_slider31.getValue());
      this.panel.m_textfield62.setText(high.toString());
      low = new Integer(this.panel.m_slider32.getValue());
      StatisticsChartPanel.access$2400(this.panel).setText(low.toString());
      // For the last three pairs the high fields read 50000, 1000 and 10000, and each low field
      // reads 0.
      high = new Integer(this.panel.m_slider41.getValue());
      StatisticsChartPanel.access$2700(this.panel).setText(high.toString());
      low = new Integer(this.panel.m_slider42.getValue());
      StatisticsChartPanel.access$2800(this.panel).setText(low.toString());
      high = new Integer(this.panel.m_slider51.getValue());
      StatisticsChartPanel.access$3100(this.panel).setText(high.toString());
      low = new Integer(this.panel.m_slider52.getValue());
      StatisticsChartPanel.access$3200(this.panel).setText(low.toString());
      high = new Integer(this.panel.m_slider61.getValue());
      StatisticsChartPanel.access$3400(this.panel).setText(high.toString());
      low = new Integer(this.panel.m_slider62.getValue());
      StatisticsChartPanel.access$3500(this.panel).setText(low.toString());
   }
}
