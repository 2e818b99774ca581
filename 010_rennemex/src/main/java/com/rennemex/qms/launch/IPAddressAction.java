/*
 * Swing menu action whose label reads "Set <Type> IP Configuration". When fired, it opens the
 * switch IP settings dialog for the diagram object it was built with.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class IPAddressAction extends AbstractAction
{

    public IPAddressAction(Host host, String Type, Object obj)
    {
        super((new StringBuffer()).append("Set ").append(Type).append(" IP Configuration").toString());
        m_Obj = null;
        portName = null;
        m_Host = null;
        m_Obj = obj;
        m_Host = host;
    }

    public IPAddressAction(Host host, String Type, Object obj, String WWPortName)
    {
        super((new StringBuffer()).append("Set ").append(Type).append(" IP Configuration").toString());
        m_Obj = null;
        portName = null;
        m_Host = null;
        m_Obj = obj;
        portName = WWPortName;
        m_Host = host;
    }

    /**
     * Only when m_Obj is a diagram group is the wrapped model object fetched through
     * BeaconSupport. If that object is a Switch, the IP dialog is built for this host and switch
     * and placed relative to the main frame. Anything else, including a non-group m_Obj, only logs
     * a warning.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object obj = null;
        System.out.println((new StringBuffer()).append("Got object:  ").append(m_Obj).append(".").toString());
        if(m_Obj instanceof LxAbstractGroup)
            obj = ((BeaconSupport)m_Obj).getObject();
        if(obj instanceof Switch)
        {
            Switch confSwitch = (Switch)obj;
            SwitchSetIPAddressDialog dlg = new SwitchSetIPAddressDialog(MainFrame.instance(), "Switch IP Configuration", true, m_Host, confSwitch);
            dlg.setLocationRelativeTo(MainFrame.instance());
        } else
        {
            Trace.warn("Invalid IP Configuration Component Type Selected.");
        }
    }

    Object m_Obj;
    String portName;
    Host m_Host;
}
