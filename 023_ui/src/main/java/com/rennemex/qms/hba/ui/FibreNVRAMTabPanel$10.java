package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Forwards IOCB scroll bar changes to the panel. It also runs when code calls setValue on that
 * bar.
 */
class FibreNVRAMTabPanel$10 implements AdjustmentListener {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$10(FibreNVRAMTabPanel p) {
        panel=p;
    }

    /**
     * Adjust the Slave Panel on IOCB Allocation Scroll Bar change
     *
     * @param e AdjustmentEvent
     */

    public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.iocbjScrollBar_adjustmentValueChanged(e);
    }
}
