package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.CustomMode3OptionsPanel;
import com.rennemex.acme.flw.CustomSelectDriverForDriverUpdatePanel;
import com.rennemex.acme.flw.CustomSetProxyParamsPanel;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/** Decides whether the Driver-Select panel is shown.
 * When it is not shown, the driver file to use and the proxy settings are preset.
 *
 */
public class CustomSelectDriverForDriverUpdatePrepare extends CustomCodeAction
{
    public static final String SHOW_DRIVER_SELECT_PANEL = "SHOW_DRIVER_SELECT_PANEL";

    public void uninstall(UninstallerProxy uninstallerProxy) throws
            InstallException
    {
    }

    public void install(InstallerProxy ip) throws InstallException
    {
        // The panel is skipped only in SMBW mode during an initial install. In every other case it
        // is shown.
        boolean bShowPanel = !CustomMode3OptionsPanel.isSMBWMode(ip)
                             || !OSServer.getInstance().getInitialInstall();
        // Initial condition for adding panel

        if (bShowPanel) {
            ip.setVariable(SHOW_DRIVER_SELECT_PANEL, "1");
        }
        else
        {   // Skip the driver select and browse panels
            ip.setVariable(SHOW_DRIVER_SELECT_PANEL, "0");
            UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
            // Preset here because the select panel that would otherwise set it is not shown.
            db.m_FileToUse = 1;
            ip.setVariable(CustomSelectDriverForDriverUpdatePanel.DISPLAY_DRIVER_BROWSE_PANEL, "0");
            // The browse panel and the proxy screen are switched off together with the select
            // panel.
            CustomSetProxyParamsPanel.setGotoProxyScreen(ip, false);

        }
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }

    public String getInstallStatusMessage()
    {
        return "";
    }
}
