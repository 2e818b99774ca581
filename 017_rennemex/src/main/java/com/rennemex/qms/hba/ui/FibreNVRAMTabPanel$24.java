/*
 * Relays each item event, unchanged, to the panel's rioOperationjComboBox handler, so selection
 * and deselection events both reach it.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FibreNVRAMTabPanel$24 implements ItemListener {
    final FibreNVRAMTabPanel panel;

    public void itemStateChanged(ItemEvent e) {
        panel.rioOperationjComboBox_itemStateChanged(e);
    }

    FibreNVRAMTabPanel$24(FibreNVRAMTabPanel panel) {
        this.panel = panel;
    }
}
