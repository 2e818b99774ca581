/*
 * Forwards clicks on the Remove button to the frame, which deletes the selected entry and disables
 * Remove and Update once that list is empty.
 */
package com.rennemex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebUpdateSelectionFrame_m_RemovejButton_actionAdapter implements java.awt.event.ActionListener {
    WebUpdateSelectionFrame adaptee;

    WebUpdateSelectionFrame_m_RemovejButton_actionAdapter(WebUpdateSelectionFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        // press remove button
        adaptee.m_RemovejButton_actionPerformed(e);
    }
}
