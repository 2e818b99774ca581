package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Forwards loop reset delay scroll bar changes to the panel. It also runs when code sets the bar's
 * value.
 */
class FibreNVRAMTabPanel$5 implements AdjustmentListener {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$5(FibreNVRAMTabPanel p) {
        panel=p;
    }


    /**
     * Adjust the Master Panel on LOOP Reset Delay  Scroll Bar change
     *
     * @param e AdjustmentEvent
     */

    public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.loopResetjScrollBar_adjustmentValueChanged(e);
    }
}
