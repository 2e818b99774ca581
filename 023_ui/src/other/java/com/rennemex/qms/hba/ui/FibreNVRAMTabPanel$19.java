package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Forwards response accumulation timer scroll bar changes to the panel. This includes changes made
 * by setValue in code.
 */
class FibreNVRAMTabPanel$19 implements AdjustmentListener {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$19(FibreNVRAMTabPanel p) {
        panel=p;
    }


    /**
     * Adjust the Slave Panel on Response Accumulation Timer  Scroll Bar change
     *
     * @param e AdjustmentEvent
     */

    public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.responseTimerjScrollBar_adjustmentValueChanged(e);
    }
}
