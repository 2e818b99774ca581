/*
 * Forwards action events from the dialog's OK button to
 * BridgeTargetInformationDialog.m_OKjButton_actionPerformed on the dialog instance given to the
 * constructor.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgeTargetInformationDialog_m_OKjButton_actionAdapter
    implements ActionListener
{
   BridgeTargetInformationDialog adaptee;

   BridgeTargetInformationDialog_m_OKjButton_actionAdapter( BridgeTargetInformationDialog adaptee )
   {
      this.adaptee = adaptee;

   }


   public void actionPerformed( ActionEvent e )
   {
      adaptee.m_OKjButton_actionPerformed( e );
   }
}
