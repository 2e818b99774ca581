/*
 * Relays each scroll bar adjustment event, unchanged, to the panel's responseTimerjScrollBar
 * handler, keeping no state besides the panel reference.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class FibreNVRAMTabPanel$20 implements AdjustmentListener {
    final FibreNVRAMTabPanel panel;

    public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.responseTimerjScrollBar_adjustmentValueChanged(e);
    }

    FibreNVRAMTabPanel$20(FibreNVRAMTabPanel panel) {
        this.panel = panel;
    }
}
