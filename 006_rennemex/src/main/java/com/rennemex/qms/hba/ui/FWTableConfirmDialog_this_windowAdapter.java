package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * this_windowAdapter - passes the event to the dialog class.
 */
class FWTableConfirmDialog_this_windowAdapter extends WindowAdapter
{
    /**
     * Only windowClosing is overridden; all other window events fall through to WindowAdapter's
     * empty methods.
     */
    FWTableConfirmDialog adaptee;

    /**
     * FWTableConfirmDialog_this_windowAdapter Method
     * 
     * @param adaptee called object on a call-back
     */
    FWTableConfirmDialog_this_windowAdapter(FWTableConfirmDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e)
    {
        adaptee.this_windowClosing(e);
    }
}
