package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Forwards link down timeout scroll bar changes to the panel. It fires for both user drags and
 * setValue calls.
 */
class FibreNVRAMTabPanel$6 implements AdjustmentListener {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$6(FibreNVRAMTabPanel p) {
        panel=p;
    }


    /**
     * Adjust the Master Panel on Link Down Timeout Scroll Bar change.
     *
     * @param e AdjustmentEvent
     */

    public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.linkDownjScrollBar_adjustmentValueChanged(e);
    }
}
