/*
 * Mode 3 button labelled with the localized maintain_software string and mapped to the
 * SMBW_MAINTAIN_SOFTWARE sequence; it is always displayed, supplies no ActionListener and ignores
 * the panel it is given.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.CustomMode3OptionsPanel;
import com.rennemex.acme.flw.Mode3ButtonObject;
import com.rennemex.qms.hba.smbw.SMBWConstants;

import java.awt.event.ActionListener;

public class MaintainSWButtonObject implements Mode3ButtonObject{
    public MaintainSWButtonObject() {
        
    }

    public String getLabel() {
        return SMBWConstants.getString("maintain_software");
    }

    public void setMode3Panel(CustomMode3OptionsPanel panel) {

    }

    public ActionListener getActionListener() {
        return null;
    }

    public String getSequence() {
        return "SMBW_MAINTAIN_SOFTWARE";
    }

    public boolean displayButton() {
        return true;
    }
}
