/*
 * Forwards selection changes in the available-updates list to the frame, which shows a Pending
 * status and the patch's size and description for the first selected entry.
 */
package com.rennemex.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class WebUpdateSelectionFrame_jList1_listSelectionAdapter implements javax.swing.event.ListSelectionListener {
    WebUpdateSelectionFrame adaptee;

    WebUpdateSelectionFrame_jList1_listSelectionAdapter(WebUpdateSelectionFrame adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * This also fires when Add clears the selection, and the handler ignores the resulting index
     * of -1.
     */
    public void valueChanged(ListSelectionEvent e) {
        // selection of an item in the update box
        adaptee.jList1_valueChanged(e);
    }
}
