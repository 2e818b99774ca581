package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * This dialog is the main window that pops up when the configuration wizard is
 * launched. It is a JDialog that makes use of JPanel's extended by
 * WizardPanel.
 */
public class ConfigWizardDialog extends JDialog
        implements ConnectionListener {

    /**
     * This is the host that this dialog uses to got its information from.
     */
    private Host m_Host = null;

    Adapter m_Adapter = null;

    /**
     * Holds the data rate and connection mode the wizard wants. componentShown compares these
     * against the adapter's NVRAM.
     */
    FibreNVRAM m_FibreNVRAM = null;

    /**
     * Holds the adapter's data rate and connection mode from before the last NVRAM commit, so they
     * can be restored if it fails.
     */
    FibreNVRAM m_PreviousFibreNVRAM = null;

    /**
     * A utilities object with methods that the wizard needs to perform certain
     * actions.
     */
    ConfigWizardUtilities utilities = null;

    /**
     * This is true after a successful persistent target update, and false when no persistent
     * change was found.
     */
    private boolean m_bPersistentChange = false;

    /**
     * This is true after either request succeeds, and false when componentShown finds nothing to
     * change.
     */
    private boolean m_bChangesMade = false;

    /**
     * This panel presents the HBA Configuration Status panel with the Config
     * Wizard.
     */
    public static class ConfigWizardConfigurationStatusPanel extends
            WizardPanel implements ComponentListener, ComResponse {

        // the dialog this panel belongs to
        //
        private final ConfigWizardDialog dialog;

        /**
         * A common string representation of this class displayed in trace
         * commands.
         */
        private final String CLASS_NAME;

        /**
         * This is the top panel containing all information that does not
         * change.
         */
        private AdapterInfoTopPanel m_HeaderPanel = null;

        /**
         * This is the status TextArea on the main panel indicating update
         * status.
         */
        private JTextArea m_StatusArea = null;

        /**
         * This is the more involved status string to be printed into the status
         * area.
         */
        private String m_StatusString = null;

        /**
         * A vector list of all adapters configured for this host. This vector
         * comes from the host and does not have Adapter objects that have been
         * copied from it as other dialogs in this wizard.
         */
        private Vector m_AdapterList = null;

        /**
         * The main constructor for this panel. This panel sets up the whole
         * display for the panel. It also registers this panel as a
         * <code>ComponentListener</code> so that every time this panel is
         * shown, it commits the pending changes of the current adapter.
         * 
         * @param dialog
         *            The wizard dialog this panel belongs to.
         */
        public ConfigWizardConfigurationStatusPanel(ConfigWizardDialog dialog) {
            super(HBAConstants
                    .getString("ConfigWizardHBAConfigurationStatusPanelHeader"),
                    null);

            // The dialog's m_Host and m_Adapter must be set before this panel is constructed,
            // because they are read below.
            this.dialog = dialog;

            CLASS_NAME = "ConfigWizardConfigurationStatusPanel";

            m_HeaderPanel = null;
            m_StatusArea = null;
            m_StatusString = null;

            // get the entire list of adapters for this host
            //
            m_AdapterList = dialog.m_Host.getRealAdapterList();

            // Ok, there are some things that the user need to know about the
            // particular
            // port he is choosing. Put that in a label here to tell him so.
            //
            m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter
                    .isSCSIAdapter(), true);
            //
            m_HeaderPanel.setHostName(dialog.m_Host.getHostName());
            //
            if (dialog.m_Adapter.isSCSIAdapter()) {

                m_HeaderPanel.setAdapterName(dialog.m_Adapter
                        .getHardwareType());
                m_HeaderPanel.setPort(dialog.m_Adapter.getAdapterNumber() + "");

            } else // must be Fibre
            {
                m_HeaderPanel.setPort(dialog.m_Adapter.getAdapterNumber() + "");

                m_HeaderPanel.setAdapterName(dialog.m_Adapter
                        .getHardwareType());
                // Every non-SCSI adapter is cast to FibreAdapter to read the port name, node name
                // and port ID.
                m_HeaderPanel.setPortName(((FibreAdapter) dialog.m_Adapter)
                        .getPortName());
                m_HeaderPanel.setNodeName(((FibreAdapter) dialog.m_Adapter)
                        .getNodeName());
                m_HeaderPanel.setPortID(((FibreAdapter) dialog.m_Adapter)
                        .getPortID());
            }

            JPanel cont = new JPanel();
            JPanel north = new JPanel();
            JPanel filer = new JPanel();

            JTextArea filerTextArea = new JTextArea("\n");
            filer.add(filerTextArea);
            // A 1x1 grid makes the bordered north panel fill cont.
            cont.setLayout(new GridLayout(1, 1));
            cont.add(north);
            north.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray,
                    Color.lightGray, Color.white, Color.white));
            north.add(m_HeaderPanel);

            // the devices panel
            JPanel center = new JPanel();
            JPanel southCenter = new JPanel();

            m_StatusArea = new JTextArea("");
            m_StatusArea.setEditable(false);
            //
            m_StatusArea.setBackground(this.getBackground());

            JScrollPane scrollPane = new JScrollPane(m_StatusArea);

            center.setLayout(new BorderLayout());
            center.add(cont, BorderLayout.NORTH);
            center.add(scrollPane, BorderLayout.CENTER);

            add(BorderLayout.CENTER, center);
            // The listener is registered on center, so componentShown follows center's show
            // events.
            center.addComponentListener(this);
        }

        // Restores the previous data rate and connection mode after a failed
        // NVRAM commit
        //
        public void CancelFibreNVRAMConfiguration() {
            FibreNVRAM nvram = ((FibreAdapter) dialog.m_Adapter).getNVRAM();
            if (nvram != null) {
                // Both the requested copy and the adapter's copy are reset to the saved values.
                // After this all three agree, so the next componentShown finds no difference and
                // posts no request 15.
                dialog.m_FibreNVRAM.ext.iDataRate = dialog.m_PreviousFibreNVRAM.ext.iDataRate;
                nvram.ext.iDataRate = dialog.m_PreviousFibreNVRAM.ext.iDataRate;

                dialog.m_FibreNVRAM.ext.iP2P = dialog.m_PreviousFibreNVRAM.ext.iP2P;
                nvram.ext.iP2P = dialog.m_PreviousFibreNVRAM.ext.iP2P;
            }

        }

        // Discards the pending device configuration of all devices
        //
        public void CancelConfiguration() {
            Adapter adapter = dialog.m_Adapter;

            Vector deviceList = adapter.getRealDeviceList();
            Device device = null;

            for (int j = 0; j < deviceList.size(); j++) {
                device = (Device) deviceList.elementAt(j);
                device.cancelDeviceConfiguration();
                device.cancelBind();
                device.cancelLUNMask();
                // Making getTargetID() equal getTarget() clears the pending target change that
                // componentShown tests for, so a rolled-back device no longer counts as needing an
                // update.
                device.setTargetID(device.getTarget());

            }

        }

        /**
         * The main response handler for this panel.
         * 
         * @param com
         *            The com that has been returned by the library.
         */
        // ComResponse Methods
        public void response(Com com) {
            // Only a reply with error code 0 and an output object enters the switch; every other
            // reply falls through to the error branch.
            if (com.getErrorCode() == 0
                    && com.getOutputObject() != null) {
                switch (com.getRequest()) {

                // Request 9 is the persistent target data post made in componentShown for the
                // adapter list.
                case 9: {
                    // this shows that all of the devices have been
                    // set and this will register that you are ready to go to
                    // the
                    // next dialog

                    PStatus status = (PStatus) com.getOutputObject();

                    if (status.value != null) {

                        if (ComUtil.isGoodStatus(status.value)) {

                            // The changes made passed through

                            dialog.m_bChangesMade = true;

                            //
                            dialog.m_bPersistentChange = true;

                            // Linux is detected by a substring of the OS type string.
                            if (dialog.m_Host.getOSType().indexOf("Linux") != -1) {
                                m_StatusArea.append(HBAConstants
                                        .getString("saved_config_msg_linux")); // save
                                                                               // successful
                                                                               // for
                                                                               // Linux
                            } else {
                                // A Solaris host that returns the reserved good status gets its
                                // own message instead of the general saved message.
                                if ((dialog.m_Host.isSolarisHost())
                                        && (ComUtil
                                                .isReservedGoodStatus(status.value))) {
                                    m_StatusArea
                                            .append(HBAConstants
                                                    .getString("config_applied_save_only_msg_solaris_dynamic")); // successful
                                                                                                                 // save;
                                                                                                                 // reboot
                                                                                                                 // required
                                } else {
                                    m_StatusArea.append(HBAConstants
                                            .getString("saved_config_msg")); // save
                                                                             // successful;
                                                                             // reboot
                                }
                            }

                            //

                            String searchString = null;
                            // The key is adapter.<port name>.<serial>.<adapter number>.configured,
                            // with "NA" in place of the port name for non-Fibre adapters. For
                            // example, port name P, serial S and adapter 2 give
                            // "adapter.P.S.2.configured". The same format is built in three places
                            // and must stay identical.
                            if (dialog.m_Adapter instanceof FibreAdapter) {
                                FibreAdapter fAdapter = (FibreAdapter) dialog.m_Adapter;
                                searchString = "adapter."
                                        + fAdapter.getPortName() + "."
                                        + fAdapter.getSerialNumber() + "."
                                        + fAdapter.getAdapterNumber()
                                        + ".configured";
                            } else {
                                searchString = "adapter.NA."
                                        + dialog.m_Adapter.getSerialNumber()
                                        + "."
                                        + dialog.m_Adapter.getAdapterNumber()
                                        + ".configured";
                            }

                            Trace.warn("Setting key:  " + searchString + ".");

                            ConfigWizardUtilities.setProperty(searchString, "true");

                            //

                            canMoveForward = true;

                            // reset current adapter to host, to invoke wizard
                            // state change

                            getDataModel().setValue(
                                    "deviceReplacement.info.CurrentAdapter",
                                    dialog.m_Adapter);

                            //
                            // The adapter has been updated, so apply the
                            // committed changes to the devices
                            //

                            Adapter adapter = dialog.m_Adapter;
                            // Device changes are applied only after the host accepted them. The
                            // configuration-change event is fired last so that listeners see the
                            // applied values.
                            Vector deviceList = adapter.getRealDeviceList();
                            Device device = null;

                            for (int j = 0; j < deviceList.size(); j++) {
                                device = (Device) deviceList.elementAt(j);
                                device.applyNewMultiPathControl();
                                device.applyLUNMask();
                                device.applyBind();
                                device.applyNewTargetID();
                            }

                            //
                            // notify the listeners of the configuration change
                            //

                            dialog.m_Host.fireConfigurationChange();

                        } else if (status.value.iStatus == -3) {

                            // Pending device changes are discarded so that the next show does not
                            // resend them. The wizard is still allowed to move forward.
                            CancelConfiguration();

                            //
                            canMoveForward = true;

                            getDataModel()
                                    .setValue(
                                            "deviceReplacement.info.CurrentAdapter",
                                            dialog.m_Adapter);

                            //

                            m_StatusArea
                                    .append("Update of target persistent failed.\n");
                            m_StatusArea.append(HBAConstants
                                    .getString("save_failed_bad_pwd"));
                            Trace.warn("Com request " + com.getRequest()
                                    + " Failed.");

                        } else {

                            // Any other bad status rolls back the same way, with the general
                            // failure message.
                            CancelConfiguration();

                            //
                            canMoveForward = true;

                            getDataModel()
                                    .setValue(
                                            "deviceReplacement.info.CurrentAdapter",
                                            dialog.m_Adapter);

                            //

                            m_StatusArea
                                    .append("Update of target persistent failed.\n");
                            m_StatusArea.append(HBAConstants
                                    .getString("save_config_failed_msg"));
                            Trace.warn("Com request " + com.getRequest()
                                    + " Failed.");

                        }

                    } else {

                        // A reply with no status value is treated as a failure.
                        CancelConfiguration();

                        //
                        canMoveForward = true;

                        getDataModel()
                                .setValue(
                                        "deviceReplacement.info.CurrentAdapter",
                                        dialog.m_Adapter);

                        //

                        m_StatusArea.append("Update of target persistent failed.\n");
                        Trace.warn("Com request " + com.getRequest()
                                + " Failed with no data returned.");
                    }

                    break;
                }

                // Request 15 is the NVRAM write of data rate and connection mode made in
                // componentShown.
                case 15: {

                    // for writes we really want to know that they were
                    // successful

                    PNVRAMSequence sequence = (PNVRAMSequence) com
                            .getOutputObject();

                    if (sequence.value != null) {

                        if (ComUtil.isGoodStatus(sequence.value.status)) {

                            // The changes made passed through

                            dialog.m_bChangesMade = true;

                            //

                            FibreNVRAM nvram = ((FibreAdapter) dialog.m_Adapter)
                                    .getNVRAM();
                            // The adapter's NVRAM takes the sequence number returned by the write,
                            // because that same object is what the next request 15 posts.
                            nvram.iSequenceNumber = sequence.value.iSequenceNumber;

                            //

                            canMoveForward = true;

                            // reset current adapter to host, to invoke wizard
                            // state change

                            getDataModel()
                                    .setValue(
                                            "deviceReplacement.info.CurrentAdapter",
                                            dialog.m_Adapter);

                            //

                            String searchString = null;
                            if (dialog.m_Adapter instanceof FibreAdapter) {
                                FibreAdapter fAdapter = (FibreAdapter) dialog.m_Adapter;
                                searchString = "adapter."
                                        + fAdapter.getPortName() + "."
                                        + fAdapter.getSerialNumber() + "."
                                        + fAdapter.getAdapterNumber()
                                        + ".configured";
                            } else {
                                searchString = "adapter.NA."
                                        + dialog.m_Adapter.getSerialNumber()
                                        + "."
                                        + dialog.m_Adapter.getAdapterNumber()
                                        + ".configured";
                            }

                            Trace.warn("Setting key:  " + searchString + ".");

                            ConfigWizardUtilities.setProperty(searchString, "true");

                            //

                            m_StatusArea
                                    .append("Update of connection mode and/or data rate succeeded.\n");

                        } else if (sequence.value.status.iStatus == -3) {

                            // On failure the data rate and connection mode are restored, so the
                            // adapter and the wizard do not keep values that were never written.
                            CancelFibreNVRAMConfiguration();

                            //
                            canMoveForward = true;

                            getDataModel()
                                    .setValue(
                                            "deviceReplacement.info.CurrentAdapter",
                                            dialog.m_Adapter);

                            //

                            m_StatusArea
                                    .append("Update of connection mode and/or data rate failed.\n");
                            m_StatusArea.append(HBAConstants
                                    .getString("fibre_nvram_unable_to_save"));
                            Trace.warn("Com request " + com.getRequest()
                                    + " Failed.");
                        }
                        // else any error codes
                        else {

                            CancelFibreNVRAMConfiguration();

                            //
                            canMoveForward = true;

                            getDataModel()
                                    .setValue(
                                            "deviceReplacement.info.CurrentAdapter",
                                            dialog.m_Adapter);

                            //

                            m_StatusArea
                                    .append("Update of connection mode and/or data rate failed.\n");

                            m_StatusArea.append(HBAConstants
                                    .getString("Unable_to_save_NVRAM_"));
                            Trace.warn("Com request " + com.getRequest()
                                    + " Failed.");

                        } // end else

                    }
                    // if nvram
                    else {

                        CancelFibreNVRAMConfiguration();

                        //
                        canMoveForward = true;

                        getDataModel()
                                .setValue(
                                        "deviceReplacement.info.CurrentAdapter",
                                        dialog.m_Adapter);

                        //
                        m_StatusArea
                                .append("Update of connection mode and/or data rate failed.\n");
                        m_StatusArea.append("Com request " + com.getRequest()
                                + " Failed with no data returned.");
                        Trace.warn("Com request " + com.getRequest()
                                + " Failed with no data returned.");
                    }

                    break;
                }

                // Any other request still lets the wizard move forward, so it cannot get stuck on
                // this panel.
                default: {
                    //
                    canMoveForward = true;

                    getDataModel().setValue(
                            "deviceReplacement.info.CurrentAdapter",
                            dialog.m_Adapter);

                    //

                    Trace.warn(HBAConstants.getString("Unhandled_Com"));

                    break;
                }
                }// end switch
            }
            // success is an ErrorCode of 0 AND an outputOjbect that is NOT
            // NULL
            else { // error

                // Restore the pending values of the request that was not applied.
                if (com.getRequest() == 15) {
                    CancelFibreNVRAMConfiguration();
                } else if (com.getRequest() == 9) {
                    CancelConfiguration();
                }

                //
                canMoveForward = true;

                // canMoveForward is set even on failure, so the user can leave the panel.
                getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
                        dialog.m_Adapter);

                //

                m_StatusArea
                        .append("Update of connection mode and/or data rate failed.\n");
                m_StatusArea.append(HBAConstants.getString("NVRAM_Operation"));

                // Both checks can log for the same reply.
                if (com.getErrorCode() != 0) {
                    Trace.warn("Com request " + com.getRequest()
                            + " Failed with error code:  "
                            + com.getErrorCode() + ".");
                }

                if (com.getOutputObject() == null) {
                    Trace.warn("Com request " + com.getRequest()
                            + " Failed with no data returned.");
                }

            } // end else, non success

        }

        // ComponentListener Methods
        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentResized(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {

            // This runs on every show of the center panel and may post requests each time.
            final String strTrace = CLASS_NAME + ".componentShown";
            Trace.traceAt(900, "IN " + strTrace + ".");

            // Set up the top panel, first setting up the unchanging defaults.
            //
            m_HeaderPanel.setHostName(dialog.m_Host.getHostName());
            //
            if (dialog.m_Adapter.isSCSIAdapter()) {
                // The header is refreshed on every show so it reflects whatever dialog.m_Adapter
                // is at that time.
                m_HeaderPanel.setAdapterName(dialog.m_Adapter
                        .getHardwareType());
                m_HeaderPanel.setPort(dialog.m_Adapter.getAdapterNumber() + "");
            } else { // must be Fibre
                m_HeaderPanel.setAdapterName(dialog.m_Adapter
                        .getHardwareType());
                m_HeaderPanel.setPort(dialog.m_Adapter.getAdapterNumber() + "");

                m_HeaderPanel.setPortName(((FibreAdapter) dialog.m_Adapter)
                        .getPortName());
                m_HeaderPanel.setNodeName(((FibreAdapter) dialog.m_Adapter)
                        .getNodeName());
                m_HeaderPanel.setPortID(((FibreAdapter) dialog.m_Adapter)
                        .getPortID());

            }

            // start the process to commit the data
            //
            Adapter adapter = dialog.m_Adapter;
            FibreNVRAM nvram = null;
            boolean bNeedUpdate = false;
            boolean bAskedPassword = false;
            boolean bPersistentNeedUpdate = false;

            // Before we go updating, lets make sure the nvram of the dialog is
            // different
            //
            nvram = ((FibreAdapter) adapter).getNVRAM();

            // The adapter must be a FibreAdapter with a non-null NVRAM here, even though the
            // header code above also handles SCSI; otherwise the cast or the field access throws.
            // An update is needed only when the data rate or the connection mode differs from the
            // values held in dialog.m_FibreNVRAM.
            if (nvram.ext.iDataRate != dialog.m_FibreNVRAM.ext.iDataRate
                    || nvram.ext.iP2P != dialog.m_FibreNVRAM.ext.iP2P) {
                bNeedUpdate = true;
            }

            // Lets clear the Status Area
            //
            m_StatusArea.setText("");

            // Checking to see if anything should be updated (New Target,
            // New Bind, New Configuration)
            //
            Device checkDevice = null;

            // The scan stops at the first device with a new bind or a changed target. A multipath
            // or LUN-mask change on its own does not set bPersistentNeedUpdate.
            for (int i = 0; i < dialog.m_Adapter.getRealDeviceList().size(); i++) {

                checkDevice = (Device) dialog.m_Adapter.getRealDeviceList()
                        .elementAt(i);

                // Check if there is new bind or if there is New Target Added

                if (checkDevice.hasNewBind()) {
                    bPersistentNeedUpdate = true;
                    break;

                } else if (checkDevice.getTargetID() != checkDevice.getTarget()) {
                    bPersistentNeedUpdate = true;
                    break;

                }

            }// End of check for checking to see if anything to be written

            // Only the NVRAM write needs the adapter number and the security block set on the
            // posted object.
            if (bNeedUpdate) {

                //
                nvram.iAdapterNumber = dialog.m_Adapter.getAdapterNumber();

                nvram.iSequenceNumber = nvram.iSequenceNumber;

                // Save the old settings incase if the commit fails
                dialog.m_PreviousFibreNVRAM.ext.iDataRate = nvram.ext.iDataRate;
                dialog.m_PreviousFibreNVRAM.ext.iP2P = nvram.ext.iP2P;

                // The requested values go into the adapter's own NVRAM object, which is the object
                // that gets posted. It holds the new values before the write is confirmed, and the
                // failure paths in response roll them back.
                nvram.ext.iDataRate = dialog.m_FibreNVRAM.ext.iDataRate;

                nvram.ext.iP2P = dialog.m_FibreNVRAM.ext.iP2P;

                //
                Com com = new Com(this, 15, 2, nvram);
                //

                PasswordDialog dlg = new PasswordDialog(MainFrame.instance(),
                        HBAConstants.getString("secure_check_title"), true,
                        nvram.security);
                dlg.setLocationRelativeTo(this);

                dlg.setVisible(true);

                // This tells the persistent-data step to reuse this password instead of asking
                // again.
                bAskedPassword = true;

                // post the request
                dialog.m_Host.getCOM().postRequest(com);
                //
                m_StatusArea
                        .append("Issuing the update of the connection mode and data rate.\n");

            } else {
                m_StatusArea
                        .append("No changes of the connection mode and/or data rate detected.\n");

            } // end else this adapter had no changes and I already handled any

            // For Novell hosts, and for those driver versions, persistent changes are never
            // posted, even if devices changed. Clearing the flag also lets the nothing-changed
            // block below run when bNeedUpdate is false.
            if (dialog.m_Host.getOSType().indexOf("Novell") != -1
                    || SupportedVersions.isQLCDriverVersion(dialog.m_Host,
                            dialog.m_Adapter)
                    || SupportedVersions
                            .isLinuxIOCTLModuleDriverVersion(dialog.m_Host,
                                    dialog.m_Adapter)) {
                // is Novell/Linux Clear the Flag
                bPersistentNeedUpdate = false; // dont want to process it for
                                               // Novell/Linux servers
            }

            // If one of the devices has a new bind or needs an update, post the
            // request
            //
            else if (bPersistentNeedUpdate) {

                // When this returns false, no request 9 is posted and this branch leaves
                // canMoveForward unchanged.
                if (dialog.shouldConfigure(true)) {

                    // convertAdapterList takes a vector, so the one adapter is wrapped in one.
                    Vector adapterVector = new Vector();
                    adapterVector.add(dialog.m_Adapter);

                    AdapterList remoteAdapterList = Adapter
                            .convertAdapterList(adapterVector);

                    // make sure to set the password on the adapter list
                    //
                    Com com = new Com(this, 9, 1, remoteAdapterList);
                    //

                    if (bAskedPassword) {

                        // use old password
                        //
                        // password for FibreAdapter is a remote type, need to
                        // copy
                        System
                                .arraycopy(
                                        nvram.security.acPassword,
                                        0,
                                        remoteAdapterList.value.security.acPassword,
                                        0, nvram.security.acPassword.length);

                    } // end use old password
                    else {

                        // No NVRAM write was issued, so the password is asked for here, directly
                        // into the adapter list's security block.
                        PasswordDialog dlg = new PasswordDialog(MainFrame
                                .instance(), HBAConstants
                                .getString("secure_check_title"), true,
                                remoteAdapterList.value.security);
                        dlg.setLocationRelativeTo(this);

                        dlg.setVisible(true);

                    }

                    // and post the request
                    dialog.m_Host.getCOM().postRequest(com);

                    m_StatusArea
                            .append("Issuing the update of the target persistent data.\n");

                }

            } else {
                // There are no persistent changes, so the wizard may advance without waiting for a
                // reply.
                dialog.m_bPersistentChange = false;
                m_StatusArea
                        .append("No changes of target persistent data detected.\n");
                canMoveForward = true;

                getDataModel().setValue(
                        "deviceReplacement.info.CurrentAdapter",
                        dialog.m_Adapter);

            } // end else, no update to persistent data

            // This block runs only when neither request was posted. When a request was posted,
            // response sets canMoveForward and the key.
            if (!bPersistentNeedUpdate && !bNeedUpdate) {
                // nothing has changed
                //

                dialog.m_bChangesMade = false;

                // The adapter is marked configured even when nothing was written, so it needs the
                // same key as the success paths in response.
                String searchString = null;
                if (dialog.m_Adapter instanceof FibreAdapter) {
                    FibreAdapter fAdapter = (FibreAdapter) dialog.m_Adapter;
                    searchString = "adapter." + fAdapter.getPortName() + "."
                            + fAdapter.getSerialNumber() + "."
                            + fAdapter.getAdapterNumber() + ".configured";
                } else {
                    searchString = "adapter.NA."
                            + dialog.m_Adapter.getSerialNumber() + "."
                            + dialog.m_Adapter.getAdapterNumber()
                            + ".configured";
                }

                //

                canMoveForward = true;

                // reset current adapter to host, to invoke wizard state change

                getDataModel().setValue(
                        "deviceReplacement.info.CurrentAdapter",
                        dialog.m_Adapter);

                //

                Trace.warn("Setting key:  " + searchString + ".");

                ConfigWizardUtilities.setProperty(searchString, "true");

            }

            // The status text changed, so the layout is validated again.
            validate();
            //
            Trace.traceAt(900, "OUT " + strTrace + ".");
        }

    }// End of Static inner class ConfigWizardConfigurationStatusPanel

} // class ConfigWizardDialog
