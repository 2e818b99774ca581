/*
 * Forwards window-closing events to the dialog's this_windowClosing; all other window events fall
 * through to WindowAdapter's empty defaults.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class BridgeTargetInformationDialog_this_windowAdapter
    extends WindowAdapter
{
   BridgeTargetInformationDialog adaptee;
   BridgeTargetInformationDialog_this_windowAdapter( BridgeTargetInformationDialog adaptee )
   {
      this.adaptee = adaptee;
   }


   public void windowClosing( WindowEvent e )
   {
      adaptee.this_windowClosing( e );
   }

}
