package com.rennemex.qms.hba.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards RIO operation combo changes to the panel. One selection change delivers both a deselect
 * and a select event.
 */
class FibreNVRAMTabPanel$23 implements  ItemListener
{
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$23(FibreNVRAMTabPanel p) {
        panel=p;
    }

    /**
     * Method where user changes selections from the rio operation drop down
     * box in order tro be able to configure the RIO settings
     *
     * @param e ItemEvent
     */

    public void itemStateChanged(ItemEvent e) {
        panel.rioOperationjComboBox_itemStateChanged(e);
    }

}
