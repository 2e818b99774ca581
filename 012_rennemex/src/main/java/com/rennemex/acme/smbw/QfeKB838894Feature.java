/*
 * Hotfix KB838894 feature built on QfeFeature. Its package path is OSServer's root path prefix
 * followed by the packaged.qfe.838894 property value, and installation is requested only on
 * Windows Server 2003.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QfeFeature;
import com.rennemex.util.Utilities;

public class QfeKB838894Feature extends QfeFeature {
    public QfeKB838894Feature() {
        super(OSServer.getInstance().getRootPathPrefix() + 
              Utilities.getProperty("packaged.qfe.838894"),
           "KB838894",
           "Windows Server 2003 Hotfix - KB 838894",
           true);
    }

    public boolean getFeatureInstallationRequired() {
        // Only install when running on w2k3, for
        // all other platforms, don't install.
        if (OSServer.getInstance().isW2K3()) {
            return true;
        } // if

        return false;
    }
}
