package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Forwards login retry scroll bar changes to the panel. This includes setValue calls made in code.
 */
class FibreNVRAMTabPanel$9 implements AdjustmentListener {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$9(FibreNVRAMTabPanel p) {
        panel=p;
    }

    /**
     * Adjust the Slave Panel on Login Retry Count Scroll Bar change
     *
     * @param e AdjustmentEvent
     */

    public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.loginjScrollBar_adjustmentValueChanged(e);
    }
}
