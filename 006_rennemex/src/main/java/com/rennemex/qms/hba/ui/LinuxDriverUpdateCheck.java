/*
 * For one host, writes the new and installed Linux driver versions into the wizard's status area,
 * then posts a DRIVER_UPDATE_V2 request to the host's COM. It warns when the installed version
 * contains the inbox-driver marker and the new one does not. It also adds an older-version warning
 * based on a version comparison. Before posting, it attaches the adapter as context and takes
 * security from the host or collects it through a PasswordDialog. A null new version only writes
 * an error line, and nothing is posted.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.ui.MainFrame;

class LinuxDriverUpdateCheck implements Runnable
{
    private final String verString;
    private final String curVerString;
    private final com.rennemex.qms.hba.Host host;
    /**
     * Handler handed to the Com object built in run. The separate response field is used only to
     * reach the status panel and its dialog.
     */
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.LinuxDriverUpdateResponse driverUpdateResponse;
    private final com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2 driverUpdateRequest;
    private final com.rennemex.qms.hba.Adapter adapter;
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.LinuxDriverUpdateResponse response;

    LinuxDriverUpdateCheck(SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.LinuxDriverUpdateResponse response, String verString, String curVerString,
                           com.rennemex.qms.hba.Host host, SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.LinuxDriverUpdateResponse driverUpdateResponse,
                           com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2 driverUpdateRequest, com.rennemex.qms.hba.Adapter adapter)
    {
        this.response = response;
        this.verString = verString;
        this.curVerString = curVerString;
        this.host = host;
        this.driverUpdateResponse = driverUpdateResponse;
        this.driverUpdateRequest = driverUpdateRequest;
        this.adapter = adapter;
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
            // The inbox-driver check below uses the untrimmed verString and curVerString with
            // indexOf. The version comparison after it uses the trimmed copy.
            String checkIBVersion = com.rennemex.qms.hba.HBAConstants.getString("linux_inbox_driver_detect_substring");

            //warn when an inbox driver is replaced by a standard driver
            if ((curVerString.indexOf(checkIBVersion) != -1) && (verString.indexOf(checkIBVersion) == -1))
            {
                response.statusPanel.m_StatusArea.append(
                        com.rennemex.qms.hba.HBAConstants.getString("linux_inbox_driver_to_standard_driver_warning") + "\n");
            }

            // The comparison uses the dialog's host and adapter, not this object's. When
            // isLinuxDriverVersionNewer returns true, the message carries the older-version
            // warning. Otherwise it lists only the two versions, with the host name on its own
            // line.
            if (com.rennemex.qms.hba.SupportedVersions.isLinuxDriverVersionNewer(
                    response.statusPanel.dialog.m_Host.isLinuxHost(), response.statusPanel.dialog.m_Adapter.getHardwareType(),
                    intVerString, intCurVerString))
            {
                response.statusPanel.m_StatusArea.append("For Host:  "
                        + host.getHostName() + " " + com.rennemex.qms.hba.HBAConstants.getString("driver_version_check_message_1") + intVerString
                        + ".\n" + com.rennemex.qms.hba.HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" +
                        com.rennemex.qms.hba.HBAConstants.getString("driver_version_older_warning") + "\n\n");
            } else {
                response.statusPanel.m_StatusArea.append("For Host:  "
                        + host.getHostName() + "\n" + com.rennemex.qms.hba.HBAConstants.getString("driver_version_check_message_1") + intVerString
                        + ".\n" + com.rennemex.qms.hba.HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n");
            }

            response.statusPanel.m_StatusArea.append(com.rennemex.qms.hba.HBAConstants.getString("updating_driver_on_host") + host.getHostName()
                    + com.rennemex.qms.hba.HBAConstants.getString("updating_driver_please_wait") + "\n");

            //Prepare for request; the request gets the current adapter as its context
            Com com1 = new Com(driverUpdateResponse, Com.DRIVER_UPDATE_V2, 3,
                    driverUpdateRequest, 0);
            com1.setNextContextObject(adapter);

            PasswordDialog dlg = null;
            // A cached host security context is copied into the request. Without one, a
            // PasswordDialog built around driverUpdateRequest.security is shown. Either way this
            // happens before postRequest, so posting waits until the dialog's setVisible call
            // returns.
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
            // No request is posted for this host on this path.
            response.statusPanel.m_StatusArea.append("For Host:  "
                    + host.getHostName()
                    + " "
                    + com.rennemex.qms.hba.HBAConstants.getString("unable_to_get_version_from_compressed_file"));
        }


    }
}
