package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter for the Yes button.
 */
class AdapterFeaturesConfirmDialog_m_YesjButton_actionAdapter
    implements ActionListener
{

    /**
     * The dialog whose package-private Yes handler receives every event from this button.
     */
    AdapterFeaturesConfirmDialog adaptee;

    /**
     * Constructor.
     *
     * @param adaptee AdapterFeaturesConfirmDialog parent dialog
     */
    AdapterFeaturesConfirmDialog_m_YesjButton_actionAdapter( 
      AdapterFeaturesConfirmDialog adaptee )
    {
        this.adaptee = adaptee;
    }

    /**
     * Handle action event. 
     *
     * @param actionevent The ActionEvent fired
     */
    public void actionPerformed( ActionEvent actionevent )
    {
        // Forwards to the Yes handler, so the dialog's own actionPerformed only sees timer ticks.
        adaptee.m_YesjButton_actionPerformed( actionevent );
    }
}
