/*
 * When the status panel is shown after b_Init is set, sends an NVRAM update for each adapter in
 * the dialog's m_SelectedPortListVector. For each adapter it logs the target, bumps m_iRequests,
 * takes an NVRAM copy, fills in its security data and passes everything to issueRequest. Security
 * data is cached in the dialog's m_security, with the host name stored in acReserved, so a later
 * adapter on the same host reuses the cached password instead of asking again.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.ui.MainFrame;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class SANNVRAMWizardDialog$43 extends ComponentAdapter
{

    public void componentShown(ComponentEvent e)
    {
        if(!panel.b_Init)
            return;
        FibreNVRAM tmpNVRAM = null;
        for(int i = 0; i < panel.dialog.m_SelectedPortListVector.size(); i++)
        {
            // Each element is cast to FibreAdapter below, so the vector must hold only
            // FibreAdapter instances.
            Adapter adapter = (Adapter)panel.dialog.m_SelectedPortListVector.elementAt(i);
            Host host = ((FibreAdapter)adapter).getHost();
            panel.m_StatusArea.append((new StringBuffer()).append("Issuing Update on Host:  ").append(host.getHostName()).append(" HBA ID:  ").append(adapter.getAdapterNumber()).append(".\n").toString());
            String hostName = null;
            String compareHostName = null;
            if(panel.dialog.m_security != null)
            {
                hostName = host.getHostName().trim();
                // Both names are trimmed and later compared ignoring case, so a host named "HostA
                // " matches a cached "hosta".
                compareHostName = (new String(panel.dialog.m_security.acReserved)).trim();
            }
            panel.dialog.m_iRequests++;
            // Reuse the stored password when it was entered for this same host
            if(panel.dialog.m_security != null && (panel.dialog.m_security == null || hostName.equalsIgnoreCase(compareHostName)))
            {
                tmpNVRAM = ((FibreAdapter)adapter).getNVRAMCopy();
                System.arraycopy(panel.dialog.m_security.acPassword, 0, tmpNVRAM.security.acPassword, 0, 128);
            } else
            {
                tmpNVRAM = ((FibreAdapter)adapter).getNVRAMCopy();
                // With no security context on the host, the PasswordDialog is given
                // tmpNVRAM.security to fill in; otherwise the host's context replaces that field
                // outright.
                if(host.getSecurityContext() == null)
                {
                    PasswordDialog dlg = new PasswordDialog(host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, tmpNVRAM.security);
                    dlg.setLocationRelativeTo(MainFrame.instance());
                    dlg.setVisible(true);
                } else
                {
                    tmpNVRAM.security = host.getSecurityContext();
                }
                panel.dialog.m_security = tmpNVRAM.security;
                // The host name is written into acReserved so the next adapter's name check can
                // match this host.
                System.arraycopy(host.getHostName().toCharArray(), 0, panel.dialog.m_security.acReserved, 0, host.getHostName().toCharArray().length);
            }
            panel.issueRequest(adapter, host, tmpNVRAM);
        }

    }
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardStatusPanel panel;
    
    SANNVRAMWizardDialog$43(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardStatusPanel wizardstatuspanel)
    {
        super();
        panel = wizardstatuspanel;
    }
}
