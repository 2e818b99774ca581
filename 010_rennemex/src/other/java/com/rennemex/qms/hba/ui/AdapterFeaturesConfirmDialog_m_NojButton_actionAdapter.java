package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter for the No button.
 */
class AdapterFeaturesConfirmDialog_m_NojButton_actionAdapter
    implements ActionListener
{

    /**
     * The dialog whose package-private No handler receives every event from this button.
     */
    AdapterFeaturesConfirmDialog adaptee;

    /**
     * Constructor.
     *
     * @param adaptee AdapterFeaturesConfirmDialog parent dialog
     */
    AdapterFeaturesConfirmDialog_m_NojButton_actionAdapter( 
      AdapterFeaturesConfirmDialog adaptee )
    {
        this.adaptee = adaptee;
    }

    /**
     * Handle action event. 
     *
     * @param actionevent The ActionEvent fired.
     */
    public void actionPerformed( ActionEvent actionevent )
    {
        // Forwards to the No handler, so the dialog's own actionPerformed only sees timer ticks.
        adaptee.m_NojButton_actionPerformed( actionevent );
    }
}
