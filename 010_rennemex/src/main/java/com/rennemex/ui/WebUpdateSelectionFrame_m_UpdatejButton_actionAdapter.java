/*
 * Forwards clicks on the Update button to the frame, which downloads each selected patch and then
 * either applies it and hides the frame or shows a failed status.
 */
package com.rennemex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebUpdateSelectionFrame_m_UpdatejButton_actionAdapter implements java.awt.event.ActionListener {
    WebUpdateSelectionFrame adaptee;

    WebUpdateSelectionFrame_m_UpdatejButton_actionAdapter(WebUpdateSelectionFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        // press update button
        adaptee.m_UpdatejButton_actionPerformed(e);
    }
}
