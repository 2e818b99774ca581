/*
 * Menu action that opens the settings dialog for the switch behind a selected diagram group. Its
 * label is built from the Type argument, so "Switch" gives "Set Switch Settings". When run, it
 * unwraps the stored object through BeaconSupport. Only if that yields a Switch does it show a
 * modal SwitchSettingsDialog for that switch on the stored host; otherwise it logs a warning.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SwitchSettingsAction extends AbstractAction
{

    Object m_Obj = null;
    String portName;
    Host m_Host = null;

    public SwitchSettingsAction(Host host, String Type, Object obj)
    {
        super("Set " + Type + " Settings");

        m_Obj = obj;

        m_Host = host;
    }

    public SwitchSettingsAction(Host host, String Type, Object obj, String WWPortName)
    {
        super("Set " + Type + " Settings");

        m_Obj = obj;
        portName = WWPortName;
        m_Host = host;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object obj = null;

        /* First determine what object the user had selected when they clicked on the menu */
        System.out.println("Got object:  " + m_Obj + ".");

        /* Grab the object behind the selected graphic group */
        if (m_Obj instanceof LxAbstractGroup == true)
        {
            obj = ((BeaconSupport) m_Obj).getObject();
        }

        if (obj instanceof Switch)
        {
            Switch confSwitch = (Switch) obj;

            SwitchSettingsDialog dlg = new SwitchSettingsDialog(MainFrame.instance(),
                    "Set Switch Settings",
                    true,
                    m_Host,
                    confSwitch
            );

            dlg.setLocationRelativeTo(MainFrame.instance());
            // The dialog is built as modal, so setVisible(true) blocks until the user closes it.
            dlg.setVisible(true);
        }
        else
        {
            Trace.warn("Invalid Switch Settings Component Type Selected.");
        }
    }
}
