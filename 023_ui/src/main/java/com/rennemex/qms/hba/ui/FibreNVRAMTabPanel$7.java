package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Forwards execution throttle scroll bar changes to the panel. It also runs for values set from
 * code.
 */
class FibreNVRAMTabPanel$7 implements AdjustmentListener {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$7(FibreNVRAMTabPanel p) {
        panel=p;
    }


    /**
     * Adjust the Slave Panel on Execution Throttle Scroll Bar change
     *
     * @param e AdjustmentEvent
     */

    public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.throttlejScrollBar_adjustmentValueChanged(e);
    }
}
