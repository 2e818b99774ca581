/*
 * Forwards clicks on the frame's Add button to its handler, which copies the selected available
 * updates into the selected list and re-sorts it.
 */
package com.rennemex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebUpdateSelectionFrame_m_AddjButton_actionAdapter implements java.awt.event.ActionListener {
    WebUpdateSelectionFrame adaptee;

    WebUpdateSelectionFrame_m_AddjButton_actionAdapter(WebUpdateSelectionFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        // press add button
        adaptee.m_AddjButton_actionPerformed(e);
    }
}
