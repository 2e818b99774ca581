/*
 * For one host, writes the new and installed Solaris driver versions into the wizard's status
 * area. It adds an older-version warning from a version comparison and, for some installed
 * versions, a pkill warning. It then posts a DRIVER_UPDATE_V2 request carrying the adapter as
 * context to the host's COM. Security is taken from the host or collected through a PasswordDialog
 * before posting. A null new version only writes an error line, and nothing is posted.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.ui.MainFrame;

class SolarisDriverUpdateCheck implements Runnable
{
    private final String verString;
    private final String curVerString;
    private final com.rennemex.qms.hba.Host host;
    private final com.rennemex.qms.hba.Adapter adapter;
    /**
     * Handler handed to the Com object built in run. The separate response field is used only to
     * reach the status panel and its dialog.
     */
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse driverUpdateResponse;
    private final com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2 driverUpdateRequest;
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse response;

    SolarisDriverUpdateCheck(SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse response, String verString, String curVerString,
                             com.rennemex.qms.hba.Host host, com.rennemex.qms.hba.Adapter adapter,
                             SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse driverUpdateResponse,
                             com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2 driverUpdateRequest)
    {
        this.response = response;
        this.verString = verString;
        this.curVerString = curVerString;
        this.host = host;
        this.adapter = adapter;
        this.driverUpdateResponse = driverUpdateResponse;
        this.driverUpdateRequest = driverUpdateRequest;
    }

    public void run()
    {
        //initialize the version variables
        String intVerString = verString;
        String intCurVerString = curVerString;

        //save string for orignial (default) copy
        String OriIntVerString = intVerString;
        String OriIntCurVerString = intCurVerString;


        //check if version string is valid
        if (intVerString != null)
        {
            //trim version string
            intVerString = intVerString.trim();

            //check whether the new driver version is newer than the installed one
            if (!com.rennemex.qms.hba.SupportedVersions.isSolarisDriverVersionNewer(
                    response.statusPanel.dialog.m_Host.isSolarisHost() && !com.rennemex.qms.hba.SupportedVersions.isQLCDriverVersion(
                            response.statusPanel.dialog.m_Host, response.statusPanel.dialog.m_Adapter),
                    response.statusPanel.dialog.m_Adapter.getHardwareType(), intVerString, intCurVerString))
            {
                //warning text for the driver version change
                response.statusPanel.m_StatusArea.append("For Host:  "
                        + host.getHostName() + " " + com.rennemex.qms.hba.HBAConstants.getString("driver_version_check_message_1") + intVerString
                        + ".\n" + com.rennemex.qms.hba.HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" +
                        com.rennemex.qms.hba.HBAConstants.getString("driver_version_older_warning") + "\n");
                // The pkill check uses this object's host and its adapter's installed
                // device-driver version, not the dialog's host and adapter used above. Because it
                // runs in both branches, the pkill warning depends only on the installed version,
                // never on the comparison result.
                if (com.rennemex.qms.hba.SupportedVersions.isSolarisDriverPKillVersion(host.isSolarisHost(),
                        adapter.getHardwareType(), adapter.getDeviceDriverVersion()))
                {
                    response.statusPanel.m_StatusArea
                            .append("\n" + com.rennemex.qms.hba.HBAConstants.getString("driver_version_pkill_warning") + "\n");
                }
            } else {
                // Unlike the warning branch, this message ends the current version with a single
                // newline and no period.
                response.statusPanel.m_StatusArea.append("For Host:  "
                        + host.getHostName() + " " + com.rennemex.qms.hba.HBAConstants.getString("driver_version_check_message_1") + intVerString
                        + ".\n" + com.rennemex.qms.hba.HBAConstants.getString("driver_version_check_message_2") + intCurVerString + "\n");
                if (com.rennemex.qms.hba.SupportedVersions.isSolarisDriverPKillVersion(host.isSolarisHost(),
                        adapter.getHardwareType(), adapter.getDeviceDriverVersion()))
                {
                    response.statusPanel.m_StatusArea
                            .append("\n" + com.rennemex.qms.hba.HBAConstants.getString("driver_version_pkill_warning") + "\n");
                }
            }

            //Prepare for request
            Com com1 = new Com(driverUpdateResponse, Com.DRIVER_UPDATE_V2, 3,
                    driverUpdateRequest, 0);
            com1.setNextContextObject(adapter);

            PasswordDialog dlg = null;
            // A cached host security context is copied into the request. Without one, a
            // PasswordDialog built around driverUpdateRequest.security is shown. Either way this
            // happens before postRequest.
            if (host.getSecurityContext() == null)
            {
                dlg = new PasswordDialog(host, MainFrame.instance(), com.rennemex.qms.hba.HBAConstants.getString("secure_check_title"), true,
                        driverUpdateRequest.security);
                dlg.setLocationRelativeTo(MainFrame.instance());
                dlg.setVisible(true);
            } else {
                driverUpdateRequest.security = host.getSecurityContext();
            }

            //Add it to the host COM
            host.getCOM().postRequest(com1);
        } else {
            // The error text is appended without a trailing newline, and no request is posted for
            // this host.
            response.statusPanel.m_StatusArea.append("For Host:  "
                    + host.getHostName()
                    + " "
                    + com.rennemex.qms.hba.HBAConstants.getString("unable_to_get_version_from_compressed_file"));
        }
    }
}
