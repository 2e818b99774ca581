/*
 * Forwards each action event it receives to the m_TestjButton_actionPerformed method of the
 * EmailSettingsDialog passed to its constructor.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmailSettingsDialog_m_TestjButton_actionAdapter implements ActionListener
{
      EmailSettingsDialog adaptee;

      EmailSettingsDialog_m_TestjButton_actionAdapter( EmailSettingsDialog adaptee )
        {
          this.adaptee = adaptee;
        }

        public void actionPerformed( ActionEvent e )
        {
          adaptee.m_TestjButton_actionPerformed( e );
        }
}
