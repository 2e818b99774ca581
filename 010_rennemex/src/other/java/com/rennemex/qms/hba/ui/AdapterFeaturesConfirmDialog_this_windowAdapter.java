package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Adapter for the dialog.
 */
class AdapterFeaturesConfirmDialog_this_windowAdapter
    extends WindowAdapter
{

    AdapterFeaturesConfirmDialog adaptee;

    /**
     * Constructor.
     *
     * @param adaptee AdapterFeaturesConfirmDialog parent dialog
     */
    AdapterFeaturesConfirmDialog_this_windowAdapter( 
      AdapterFeaturesConfirmDialog adaptee )
    {
        this.adaptee = adaptee;
    }

    /**
     * Handle closing event.
     *
     * @param windowevent The window event fired User entered X
     */
    public void windowClosing( WindowEvent windowevent )
    {
        // Only windowClosing is overridden; other window events keep the empty WindowAdapter
        // defaults.
        adaptee.this_windowClosing( windowevent );
    }
}
