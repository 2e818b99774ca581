package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Adapter for the dialog.
 */
class AdapterFeaturesBindByPIDConfirmDialog_this_windowAdapter
    extends WindowAdapter
{

    AdapterFeaturesBindByPIDConfirmDialog adaptee;

    /**
     * Constructor.
     *
     * @param adaptee AdapterFeaturesBindByPIDConfirmDialog parent dialog
     */
    AdapterFeaturesBindByPIDConfirmDialog_this_windowAdapter( 
      AdapterFeaturesBindByPIDConfirmDialog adaptee )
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
        // Only windowClosing is overridden; other window events use the empty WindowAdapter
        // defaults. The dialog then disposes itself.
        adaptee.this_windowClosing( windowevent );
    }
}
