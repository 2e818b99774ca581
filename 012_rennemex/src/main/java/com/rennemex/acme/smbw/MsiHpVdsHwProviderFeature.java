/*
 * Feature built on MsiQLFeature for an HP VDS provider; the constructor passes the packaged
 * installer path under the root prefix, an SMBW registry key, the HpVdsProviderProductId value
 * name and the version_number string.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.MsiQLFeature;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;

public class MsiHpVdsHwProviderFeature extends MsiQLFeature {
    public MsiHpVdsHwProviderFeature() {
        super(OSServer.getInstance().getRootPathPrefix()+
                Utilities.getProperty("packaged.hp.provider.path"),
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
                "HpVdsProviderProductId", SMBWConstants.getString("version_number"));
        m_bSilent = false;
    }

    public String getFeatureDescription() {
        return SMBWConstants.getString("hp_vds_provider_feature_name");
    }

    public String getInstallLocation() {
        return "";
    }

    public boolean getFeatureInstallationRequired() {      
            // only on Windows Server 2003
            if(OSServer.getInstance().isW2K3()) {
                return true;
            }
        return false;
    }

       /**
        * Delegates to the parent install and requests a reboot only when it returns 1; the status
        * is returned unchanged.
        */
       public int install(Object arg) {
        int status = super.install(arg);
        if(status == 1) {
            OSServer.getInstance().setRebootRequired(true);
        }
        return status;

    }
}
