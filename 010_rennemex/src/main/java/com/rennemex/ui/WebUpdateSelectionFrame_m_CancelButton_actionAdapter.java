/*
 * Forwards clicks on the frame's Cancel button to its handler, which only hides the frame.
 */
package com.rennemex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebUpdateSelectionFrame_m_CancelButton_actionAdapter implements java.awt.event.ActionListener {
    /**
     * Set once by the constructor; every click reaches this frame.
     */
    WebUpdateSelectionFrame adaptee;

    WebUpdateSelectionFrame_m_CancelButton_actionAdapter(WebUpdateSelectionFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        // press cancel button
        adaptee.m_CancelButton_actionPerformed(e);
    }
}
