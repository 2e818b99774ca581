/*
 * Main menu entry for software installation, labelled from the install_software string, carrying a
 * fixed IA string and doing nothing when selected.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;

public class InstallSoftwareMainMenuItem implements MainMenuItem {

    public InstallSoftwareMainMenuItem() {

    }

    public String getItemDescription() {
        return SMBWConstants.getString("install_software");
    }

    public String getItemIAString() {
        return "$IA_SHOW_SW_INSTALL_PANELS$";
    }

    public void handleItemSelected(boolean bRun) {
    }

    /**
     * Enabled when at least one non-null feature in FeatureDB reports it is not installed; with no
     * features, or all of them installed, it is disabled.
     */
    public boolean enableItem() {
        int nFeatures = FeatureDB.getNumberOfFeatures();
        for(int i=0;i<nFeatures;i++) {
            QLFeature feature = FeatureDB.getFeature(i);
            if(feature != null) {
                if(!feature.isFeatureInstalled()) {
                    return true;
                }
            }
        }
        return false;
    }
}
