package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Forwards port down retry scroll bar changes to the panel. It also runs for setValue calls made
 * in code.
 */
class FibreNVRAMTabPanel$13 implements AdjustmentListener {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$13(FibreNVRAMTabPanel p) {
        panel=p;
    }

    /**
     * Adjust the Slave Panel on Port Down Retry Count Scroll Bar change.
     *
     * @param e AdjustmentEvent
     */

    public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.portjScrollBar_adjustmentValueChanged(e);
    }
}
