package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;

import java.awt.Component;

import javax.swing.AbstractAction;

/**
 * Base of the actions that read, show and delete a host's persistent adapter and device
 * configuration; m_Comp is the component their messages and dialogs are placed over.
 */
public abstract class PersistAction extends AbstractAction
{
    protected Component m_Comp = null;

    public PersistAction(Component comp)
    {
        m_Comp = comp;
    }

    public abstract void performAction(Host host);
}
