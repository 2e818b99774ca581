/*
 * Relays each item event, unchanged, to the panel's primaryBootDevicejComboBox handler, so
 * selection and deselection events both reach it.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FibreNVRAMTabPanel$19 implements ItemListener {
    final FibreNVRAMTabPanel panel;

    public void itemStateChanged(ItemEvent e) {
        panel.primaryBootDevicejComboBox_itemStateChanged(e);
    }

    FibreNVRAMTabPanel$19(FibreNVRAMTabPanel panel) {
        this.panel = panel;
    }
}
