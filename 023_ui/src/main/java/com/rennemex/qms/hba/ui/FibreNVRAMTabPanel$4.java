package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Forwards hard loop ID scroll bar changes to the panel. It also runs for setValue calls made
 * during loading.
 */
class FibreNVRAMTabPanel$4 implements AdjustmentListener {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$4(FibreNVRAMTabPanel p) {
        panel=p;
    }

    /**
     * Adjust the Master Panel on Host LOOP ID Scroll Bar change.
     *
     * @param e AdjustmentEvent
     */
      public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.hardLoopjScrollBar_adjustmentValueChanged(e);
    }
}
