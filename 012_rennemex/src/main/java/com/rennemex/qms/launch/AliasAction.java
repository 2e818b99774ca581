package com.rennemex.qms.launch;

import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action titled "<Type>" for an adapter, or "<Type><port name>" for one of its ports, that
 * opens the alias dialog for it.
 */
public class AliasAction extends AbstractAction
{

    public AliasAction(Host host, String Type, Adapter adapter)
    {
        this(host, Type, adapter, null, null);
    }

    public AliasAction(Host host, String Type, Adapter adapter, AdapterPort port, String WWPortName)
    {
        super(WWPortName == null ? Type : Type + WWPortName);
        m_Host = host;
        m_Adapter = adapter;
        m_Port = port;
        portName = WWPortName;
    }

    public void actionPerformed(ActionEvent e)
    {
        AliasDialog dlg = new AliasDialog(MainFrame.instance(), "Set Alias", true, m_Host, m_Adapter, m_Port, portName);
        dlg.setLocationRelativeTo(MainFrame.instance());
        dlg.setVisible(true);
    }

    Host m_Host;
    Adapter m_Adapter;
    AdapterPort m_Port;
    String portName;
}
