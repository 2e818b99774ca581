package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Forwards interrupt delay scroll bar changes to the panel. It also fires when code sets the bar's
 * value.
 */
class FibreNVRAMTabPanel$21 implements AdjustmentListener {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$21(FibreNVRAMTabPanel p) {
        panel=p;
    }


    /**
     * Adjust the Slave Panel on Interrupt Delay Timer Scroll Bar change
     *
     * @param e AdjustmentEvent
     */

     public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.interruptDealyjScrollBar_adjustmentValueChanged(e);
    }
}
