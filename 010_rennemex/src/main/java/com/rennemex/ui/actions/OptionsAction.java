/*
 * Shows the options dialog centred on the main frame. When built with a refresh action, it then
 * enables or disables that action from the configuration change operation. The dialog is modal, so
 * setVisible blocks until it closes, and the check sees the options as the dialog left them.
 */
package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.OptionsDialog;
import com.rennemex.util.Options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OptionsAction extends AbstractAction
{
    AbstractAction m_RefreshAction = null;

    public OptionsAction()
    {
        super(QConstants.getString("Configuration_"));
    }

    public OptionsAction(AbstractAction action)
    {
        super(QConstants.getString("Configuration_"));
        m_RefreshAction = action;
    }

    public void actionPerformed(ActionEvent e)
    {
        OptionsDialog dlg = new OptionsDialog(MainFrame.instance(),
            QConstants.getString("Options"), true);
        dlg.setLocationRelativeTo(MainFrame.instance());
        dlg.setModal(true);
        dlg.setVisible(true);

        // The refresh action is disabled only when getConfigurationChangeOperation returns 2; any
        // other value enables it.
        if(m_RefreshAction != null)
        {
            m_RefreshAction.setEnabled(
				Options.getConfigurationChangeOperation() != 2);
        }
    }
}
