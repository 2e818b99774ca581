/*
 * Carries a Solaris HBA driver update from start to result across several asynchronous replies.
 * run asks the SolarisDriverUpdate singleton to start the install, with this object as the reply
 * handler. It then holds a modal progress dialog that the user cannot close. response handles a
 * version reply (44 or 60) by packing the driver package and the install script into a request,
 * asking the user to confirm on the event thread, and posting request 63. The reply to 40 or 63
 * then reports the outcome. The shared m_DialogBox is hidden on the failure, decline and
 * completion paths, and that is what lets run return.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DriverData_V2;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * One instance serves one host and adapter pair, both as the task that starts the update and as
 * the handler for each Com reply in the flow.
 */
public class SolarisDriverUpdateRunnable implements Runnable, ComResponse, DriverUpdateStatus
{
        /**
         * Adapter whose installed driver version is compared with the version read from the
         * package, and whose hardware type feeds both version checks.
         */
        private Adapter m_Adapter = null;
        /**
         * Host that decides SPARC or x86 package naming, holds the security context, and gives the
         * Com channel used to post request 63.
         */
        private Host m_Host = null;
        /**
         * Pane used only to build the progress dialog in run.
         */
        JOptionPane m_MessageBox = null;
        /**
         * Progress dialog created in run and hidden from response or the confirm step. Those paths
         * call setVisible on it without a null check, so they rely on run having created it first.
         */
        JDialog m_DialogBox = null;
        /**
         * Singleton that starts the install and is handed this object as the reply target.
         */
        SolarisDriverUpdate driverUpdate = SolarisDriverUpdate.getInstance();
        /**
         * Reference to this object, kept so that the anonymous Runnable in response can pass the
         * outer object as the handler for request 63. Inside that Runnable, this would mean the
         * Runnable itself.
         */
        SolarisDriverUpdateRunnable m_Instance = null;


        /**
         * Stores the host and adapter for the whole flow and records the self reference before any
         * reply can need it.
         */
        public SolarisDriverUpdateRunnable(Host host, Adapter adapter)
        {
                m_Host = host;
                m_Adapter = adapter;
                m_Instance = this;
        }

        /**
         * Starts the install and then blocks on the modal progress dialog until a later step in
         * response hides it.
         */
        public void run()
        {
                // Passes this object, so every reply for the update comes back through response. A
                // status of 0 is the only value treated as a successful start.
                int i_Status = driverUpdate.installNetworkHBADriver(this, m_Host, m_Adapter, false);

                // The progress dialog is only built on a successful start. On any other status the
                // user sees an error at once, and no dialog exists for response to hide.
                if (i_Status == 0)
                {
                        // The sole option is a hidden button, so the pane shows no button the user
                        // can press to dismiss it.
                        JButton joptionButton = new JButton("");
                        Object[] options = {joptionButton};
                        joptionButton.setVisible(false);
                        m_MessageBox = new JOptionPane(HBAConstants.getString("driver_update_in_progress"), JOptionPane.INFORMATION_MESSAGE,
                          JOptionPane.DEFAULT_OPTION, null, options, options[0]);
                          // no button

                        m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
                        // Because the dialog is modal, the setVisible(true) call below does not
                        // return until some path calls setVisible(false). The thread running this
                        // method waits there for the whole update.
                        m_DialogBox.setModal(true);
                        m_DialogBox.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);  //  disable close button
                        // Together with the disabled close operation, this leaves hiding from
                        // response or the confirm step as the only way out of the dialog.
                        m_DialogBox.setVisible(true);
                }
                else
                {
                        // Non-zero start status, so a plain error box is shown and the method
                        // returns without waiting.
                        JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to update driver.\n", "Update Driver",JOptionPane.ERROR_MESSAGE);
                }
        }

        /**
         * Receives each finished Com request. The code in the reply's request field picks the
         * branch: 44 or 60 carries the version read from the package, and 40 or 63 carries the
         * final install result.
         */
        public void response(Com com)
        {
                // The update request has finished, so close the progress dialog.

                if ((com.getRequest() == 40) || (com.getRequest() == 63) || (com.getErrorCode() != 0) || (com.getOutputObject() == null))
                {
                        // The dialog is hidden before any error check, so a failed or empty reply
                        // still releases the modal progress dialog. For a good 44 or 60 reply it
                        // stays up until the user declines, the version is unusable, or the 63
                        // reply arrives.
                        m_DialogBox.setVisible(false);
                }

                // Branch handling only replies with no error code and some output. The else branch
                // at the end handles errors and empty replies.
                if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
                {
                        // Any request code other than 40, 44, 60 or 63 falls to default, and the
                        // dialog is not hidden for it by the check above.
                        switch (com.getRequest())
                        {
                                        // Final result of the install. The progress dialog was
                                        // already hidden above, so each message here appears after
                                        // it closes.
                                        case 40:
                                        case 63:
                                        {
                                                // Both codes carry a PStatus. A missing value only
                                                // produces a trace warning and no message box.
                                                PStatus status = (PStatus)com.getOutputObject();
                                                if (status.value != null)
                                                {
                                                        // The whole char array becomes the string, so it can
                                                        // carry trailing filler. The text is trimmed before
                                                        // it is shown.
                                                        final String responseString = new String(status.value.acStatus);
                                                        // The good or bad decision comes from ComUtil, not
                                                        // from the text. The text only picks which message
                                                        // is shown.
                                                        if (ComUtil.isGoodStatus(status.value))
                                                        {
                                                                Trace.traceAt(500, "Driver Update Complete, message:  " + status.value.acStatus + ".");

                                                                // Only a reply containing one of these three phrases
                                                                // shows a popup. A good status with any other text
                                                                // is only traced.
                                                                if ((responseString.indexOf("reboot not needed") != -1) || (responseString.indexOf("reboot needed") != -1) || (responseString.indexOf("check console") != -1))
                                                                {
                                                                        // Show message here.
                                                                        javax.swing.SwingUtilities.invokeLater(new Runnable ()
                                                                        {
                                                                           public void run()
                                                                           {
                                                                              // Runs on the event thread through invokeLater,
                                                                              // because response may be called off it.
                                                                              JOptionPane.showMessageDialog(MainFrame.instance(), responseString.trim(), "Update Driver", JOptionPane.INFORMATION_MESSAGE);
                                                                           }
                                                                        }
                                                                        );
                                                                }

                                                        }
                                                        else
                                                        {
                                                                if (status.value.iStatus == -3)
                                                                {
                                                                        /* reset the security context so that the login dialog will appear */
                                                                        m_Host.setSecurityContext(null);
                                                                }

                                                        // The failure text from the reply is appended to the
                                                        // localized prefix and shown on the event thread.
                                                        javax.swing.SwingUtilities.invokeLater(new Runnable ()
                                                                {
                                                                   public void run()
                                                                   {
                                                                      JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_update_driver") + responseString.trim(), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                                                                   }
                                                                }
                                                                );

                                                            // Traced after the popup is queued. The popup itself
                                                            // appears later, when the event thread runs it.
                                                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                                                        }
                                                }
                                                else
                                                {
                                                        // Handles a good reply that has no PStatus value.
                                                        // Only the trace is written, and the user sees no
                                                        // dialog beyond the closed progress box.
                                                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                                                }
                                                break;
                                        }

                                        // Version replies. The dialog stays visible through this
                                        // branch until the user declines, the version is unusable,
                                        // building the request fails, or the 63 reply arrives.
                                        case 44:
                                        case 60:

                                        {

                                                // -------------------------------------------------------
                                                // Get and parse the current driver version
                                                // -------------------------------------------------------
                                                final String curVerString = m_Adapter.getDeviceDriverVersion();
                                                // Read before the status check, because fileVersion
                                                // on the next line needs it even when the reply is
                                                // bad.
                                                PStatus status = (PStatus)com.getOutputObject();

                                                // Falls back to an empty string when no value came
                                                // back, and that case then goes to the bad status
                                                // branch.
                                                final String fileVersion = status.value != null ? new String(status.value.acStatus).trim() : "";

                                                // A good status with a value goes on to build the
                                                // update. Anything else ends in the version error at
                                                // the bottom of this case.
                                                if (status.value != null && ComUtil.isGoodStatus(status.value))
                                                {
                                                        // The prefix puts the file version in the same form
                                                        // as the adapter version it is compared with. For
                                                        // example, a trimmed reply of 4.15 gives qla-4.15.
                                                        final String verString = "qla-" + fileVersion;

                                                        // The package file that the install step attached to
                                                        // the Com as its context object. Its bytes become
                                                        // the driver data.
                                                        final File driverZIPName = (File)com.getContextObject();

                                                        try
                                                        {
                                                                // construct Solaris driver update request
                                                                final DriverUpdateRequest_V2 driverUpdateRequest = new DriverUpdateRequest_V2();

                                                                // ========================================
                                                                //      driver file data
                                                                // ========================================

                                                                File file = driverZIPName;
                                                                // The name sent to the host depends only on the host
                                                                // CPU. The file read below is always the context
                                                                // file, whatever name is chosen.
                                                                String driverName = null;

                                                                // SPARC hosts get the sparc package name and every
                                                                // other host gets the i386 name.
                                                                if (m_Host.isSolarisSparcHost())
                                                                        driverName = "qla2300.v5.sparc_pkg.Z";
                                                                else
                                                                        driverName = "qla2300.v5.i386_pkg.Z";

                                                                // Copies the name char by char into the fixed array,
                                                                // and the slots after it keep their earlier
                                                                // contents. The array must hold 22 chars for the
                                                                // SPARC name. A shorter one throws, and the catch
                                                                // below reports that as a failed update.
                                                                for (int i=0; i<driverName.toCharArray().length; i++)
                                                                {
                                                                        driverUpdateRequest.acDriverName[i] = driverName.toCharArray()[i];
                                                                }

                                                                // A missing or unreadable package throws here and
                                                                // ends in the catch block, which hides the progress
                                                                // dialog.
                                                                FileInputStream driverFileIn = new FileInputStream(file);

                                                                int iOffset = 0;
                                                                int iSysReadSize = 0;
                                                                // The file is sent as a linked list of DriverData_V2
                                                                // nodes. The head is attached to the request first,
                                                                // and prelist tracks the tail as nodes are added.
                                                                DriverData_V2 data = new DriverData_V2();
                                                                driverUpdateRequest.DriverData = data;
                                                                DriverData_V2 prelist = driverUpdateRequest.DriverData;
                                                                // For an empty file the loop body never runs, so the
                                                                // single head node is sent as it was constructed.
                                                                while(driverFileIn.available() > 0)
                                                                {
                                                                        // Reads up to 65536 bytes into the node's own
                                                                        // buffer, so that buffer must hold at least that
                                                                        // many. read may return fewer, and iSize keeps the
                                                                        // real count.
                                                                        iSysReadSize = driverFileIn.read(data.data, 0, 65536);
                                                                        data.iSize = iSysReadSize;

                                                                        // Running total, used only for the trace below.
                                                                        iOffset += iSysReadSize;

                                                                        Trace.traceAt(900, "Read " + iOffset + " bytes.");


                                                                        // A new node is added only when bytes remain. For a
                                                                        // 150000-byte file this gives three nodes of 65536,
                                                                        // 65536 and 18928 bytes, and no empty node at the
                                                                        // end.
                                                                        if(driverFileIn.available() > 0)
                                                                        {
                                                                                data = new DriverData_V2();
                                                                                prelist.next = data;
                                                                                prelist = prelist.next;
                                                                        }
                                                                }

                                                                // The package stream is closed before the script is
                                                                // opened, which reuses the same variable.
                                                                driverFileIn.close();

                                                                // ========================================
                                                                //      Installation script
                                                                // ========================================

                                                                driverUpdateRequest.iSize = 0;

                                                                // Script name copied into acScriptName in the same
                                                                // way as the driver name, so the same rule on array
                                                                // length applies.
                                                                String script = "qlai.tar.Z";

                                                                for (int i=0; i<script.toCharArray().length; i++)
                                                                {
                                                                        driverUpdateRequest.acScriptName[i] = script.toCharArray()[i];
                                                                }

                                                                // Path relative to the process working directory:
                                                                // update, then solaris, then qlai.tar.Z. If it is
                                                                // missing, the catch block reports a failed update.
                                                                driverFileIn = new FileInputStream(new File("update" + System.getProperty("file.separator") + "solaris" + System.getProperty("file.separator") + "qlai.tar.Z"));
                                                                iOffset = 0;
                                                                iSysReadSize = 0;
                                                                data = new DriverData_V2();
                                                                driverUpdateRequest.ScriptData = data;
                                                                prelist = driverUpdateRequest.ScriptData;
                                                                // Same chunking as the driver data, building a
                                                                // separate list headed by ScriptData.
                                                                while(driverFileIn.available() > 0)
                                                                {
                                                                        iSysReadSize = driverFileIn.read(data.data, 0, 65536);
                                                                            data.iSize = iSysReadSize;

                                                                        iOffset += iSysReadSize;

                                                                        Trace.traceAt(900, "Read " + iOffset + " bytes.");


                                                                        if(driverFileIn.available() > 0)
                                                                        {
                                                                                data = new DriverData_V2();
                                                                                prelist.next = data;
                                                                                prelist = prelist.next;
                                                                        }
                                                                }

                                                                // Both files are fully read here, before the user is
                                                                // asked, so a file error ends the flow before any
                                                                // dialog about versions is shown.
                                                                driverFileIn.close();

                                                                // The request is fully built before it is captured
                                                                // by the event thread task below, which only adds
                                                                // security and posts it.
                                                                driverUpdateRequest.iControl = 0;

                                                         // Ask the user to confirm the update on the event thread.
                                                         javax.swing.SwingUtilities.invokeLater(new Runnable ()
                                                                {
                                                                   // Runs on the event thread, and all the confirm and
                                                                   // password dialogs are shown from here.
                                                                   public void run()
                                                                   {
                                                                        String intVerString = verString;
                                                                        String intCurVerString = curVerString;

                                                                     String OriIntVerString = intVerString;
                                                                     String OriIntCurVerString = intCurVerString;

                                                                        // The version check and the confirmation only happen
                                                                        // inside this branch. The else branch reports that
                                                                        // the package gave no usable version.
                                                                        if (intVerString != null)
                                                                        {

                                                                                intVerString = intVerString.trim();

                                                                                int option = -1;

                                                                            // The first argument is true only for a Solaris host
                                                                            // whose adapter is not on a QLC driver version. If
                                                                            // the file version is not newer than the installed
                                                                            // one, the message below adds the older version
                                                                            // warning.
                                                                            if(!SupportedVersions.isSolarisDriverVersionNewer(m_Host.isSolarisHost() && !SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter), m_Adapter.getHardwareType(),  intVerString, intCurVerString))
                                                                            {
                                                                                        // The message names the package version, then the
                                                                                        // installed version, then the question, then the
                                                                                        // warning about an older version.
                                                                                        String message = HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n" +
                                                                                                                                    HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" +
                                                                                                                                    HBAConstants.getString("driver_version_check_message_3") + "\n" +
                                                                                                                                    HBAConstants.getString("driver_version_older_warning") + "\n";

                                                                                        // show a warning if the driver is one of the version to be pkilled
                                                                                        if (SupportedVersions.isSolarisDriverPKillVersion(m_Host.isSolarisHost(), m_Adapter.getHardwareType(), m_Adapter.getDeviceDriverVersion()))
                                                                                        {
                                                                                                // The pkill warning depends on the adapter's
                                                                                                // installed version, not on the package version.
                                                                                                message = message + "\n" +
                                                                                                                        HBAConstants.getString("driver_version_pkill_warning") + "\n";
                                                                                        }
                                                                                        // Same Yes or No dialog as the newer version path,
                                                                                        // differing only in the message text.
                                                                                        option = JOptionPane.showConfirmDialog(MainFrame.instance(), message, HBAConstants.getString("driver_version_check_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                                                                }
                                                                                else
                                                                                {
                                                                                        // Newer version path: the same message without the
                                                                                        // older version warning.
                                                                                        String message = HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n" +
                                                                                                                                                HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" +
                                                                                                                                                HBAConstants.getString("driver_version_check_message_3");

                                                                                        // show a warning if the driver is one of the version to be pkilled
                                                                                        if (SupportedVersions.isSolarisDriverPKillVersion(m_Host.isSolarisHost(), m_Adapter.getHardwareType(), m_Adapter.getDeviceDriverVersion()))
                                                                                        {
                                                                                                // Same pkill check as in the older version path.
                                                                                                message = message + "\n" +
                                                                                                                        HBAConstants.getString("driver_version_pkill_warning") + "\n";
                                                                                        }

                                                                                        // The returned option decides below whether request
                                                                                        // 63 is posted.
                                                                                        option = JOptionPane.showConfirmDialog(MainFrame.instance(), message, HBAConstants.getString("driver_version_check_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                                                                }

                                                                                // Only Yes goes ahead; closing the confirm window
                                                                                // does not.
                                                                                if(option == JOptionPane.YES_OPTION)
                                                                                {
                                                                                        // Request 63 carries the built request, with the
                                                                                        // outer object as handler, so its reply comes back
                                                                                        // to response. There it hides the progress dialog
                                                                                        // and reports the result.
                                                                                        Com driverCom = new Com(m_Instance , 63, 3, driverUpdateRequest, 0 );

                                                                                        // Check for the security context, and ask if it is empty.
                                                                                        PasswordDialog dlg = null;
                                                                                        // With no stored context, a PasswordDialog is shown
                                                                                        // and given the request's security object. Otherwise
                                                                                        // the host's context is set on the request. Both
                                                                                        // happen before the request is posted.
                                                                                        if (m_Host.getSecurityContext() == null)
                                                                                        {
                                                                                                // Built with the host and the main frame as parent,
                                                                                                // so the prompt sits over the application window.
                                                                                                dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, driverUpdateRequest.security);
                                                                                                dlg.setLocationRelativeTo(MainFrame.instance());
                                                                                                dlg.setVisible(true);
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                                // Reuses the context the host already holds, so no
                                                                                                // prompt is shown.
                                                                                                driverUpdateRequest.security = m_Host.getSecurityContext();
                                                                                        }

                                                                                        // Posting is the last step. Until the 63 reply
                                                                                        // arrives, the progress dialog stays up and run
                                                                                        // keeps waiting.
                                                                                        m_Host.getCOM().postRequest(driverCom);
                                                                                }
                                                                                else
                                                                                {
                                                                                        // The user declined the update.
                                                                                        m_DialogBox.setVisible(false);
                                                                                }
                                                                        }
                                                                        else
                                                                        {
                                                                                // Tell the user that the driver file does not have a valid version in the file stream.
                                                                                m_DialogBox.setVisible(false);
                                                                                // The progress dialog is hidden first, so this error
                                                                                // appears alone and run can return.
                                                                                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_get_version_from_compressed_file"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                                                                        }



                                                                    }
                                                                    }

                                                                    );
                                                        }
                                                        catch(Exception ex)
                                                        {
                                                                // Any exception while building the request lands
                                                                // here. That covers a missing file, a read error or
                                                                // a name too long for its array. No request is
                                                                // posted, and the wait in run is released.
                                                                m_DialogBox.setVisible(false);
                                                                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_update_driver"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                                                        }
                                                }
                                                else
                                                {
                                                        // Tell the user that the driver file does not have a valid version in the file stream.
                                                        m_DialogBox.setVisible(false);
                                                        // Bad status or no value in the version reply: the
                                                        // package version could not be read, so the flow
                                                        // stops here.
                                                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_get_version_from_compressed_file"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                                                }
                                                break;
                                        }

                                        // Unknown request codes are only traced, and the progress
                                        // dialog is not hidden for them.
                                        default:
                                        {
                                                Trace.warn("Unhandled Com Response!");
                                        }
                                }
                        }
                        else
                        {
                                // The progress dialog was already hidden at the top for this case.
                                // This branch only traces the code and, for an empty reply, warns
                                // the user.
                                if (com.getErrorCode() != 0)
                                {
                                        Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
                                }

                                if (com.getOutputObject() == null)
                                {
                                    // An empty reply is shown as a warning that points the user to
                                    // the console, since no result text came back.
                                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Check_Console_Update_Driver"), HBAConstants.getString("driver_update_title"), JOptionPane.WARNING_MESSAGE);
                                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                                }
                        }

        }
}
