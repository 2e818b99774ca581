/*
 * Relays each adjustment event, unchanged, to the panel's interruptDealyjScrollBar handler.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class FibreNVRAMTabPanel$22 implements AdjustmentListener {
    /**
     * Panel given to the constructor, whose handler then receives every event.
     */
    final FibreNVRAMTabPanel panel;

    public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.interruptDealyjScrollBar_adjustmentValueChanged(e);
    }

    FibreNVRAMTabPanel$22(FibreNVRAMTabPanel panel) {
        this.panel = panel;
    }
}
