package com.rennemex.qms.hba.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A combo box selection change sends a deselect event and then a select event. Both are forwarded
 * unfiltered.
 */
class FibreNVRAMTabPanel$18 implements  ItemListener
{
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$18(FibreNVRAMTabPanel p) {
        panel=p;
    }

    /**
     * Method, when an item is selected from the drop down box a call to this
     * method is generated as a result the members drop down combo is set to the
     * selected item
     *
     * @param e ItemEvent
     */

    public void itemStateChanged(ItemEvent e ) {
        panel.selectjComboBox_itemStateChanged(e);
    }
}
