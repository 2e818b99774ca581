package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import java.awt.Frame;

/**
 * Yes/No confirmation before NVRAM is saved to a file or written to an HBA.
 */
public class FibreNVRAMConfirmDialog extends FWTableConfirmDialog
{
    public FibreNVRAMConfirmDialog(Frame frame, String title, boolean modal, Host host)
    {
        super(frame, title, modal, host);
        m_MessagejTextArea.setText(HBAConstants.getString("Nvram_Confirm_Message"));
        pack();
    }
}
