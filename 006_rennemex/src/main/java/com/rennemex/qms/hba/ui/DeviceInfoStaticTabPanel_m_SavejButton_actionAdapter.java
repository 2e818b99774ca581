/*
 * Forwards action events from the Save button to
 * DeviceInfoStaticTabPanel.m_SavejButton_actionPerformed, letting the panel's handler stay
 * package-visible instead of implementing ActionListener.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceInfoStaticTabPanel_m_SavejButton_actionAdapter implements
        ActionListener
{
    DeviceInfoStaticTabPanel adaptee;

    DeviceInfoStaticTabPanel_m_SavejButton_actionAdapter( DeviceInfoStaticTabPanel adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.m_SavejButton_actionPerformed( e );
    }
}
