/*
 * A Swing panel that lays out six labels in column 0 of a grid, with the matching buttons in
 * column 1, one row per task. Button clicks go through actionPerformed, which calls a show method
 * on IscsiTreeControl or starts an UpdateDriver process. Which controls are enabled, and which
 * texts the boot and crash rows show, depend on the current SuperHBA. setData, enableButtons and
 * disableButtons supply it, and the constructor takes it from the tree selection. As an
 * OperationListener the panel marks the tree control busy from operation start until completion,
 * then detaches from the finished operation.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The <code>DownloadPanel</code> offers buttons for firmware, ROM, driver
 * and boot code updates and for retrieving crash and flash NVRAM records.
 */
public class DownloadPanel
        extends JPanel
        implements ActionListener, OperationListener {

    private JButton             m_SelectButton;
    private JButton             m_RomSelectButton;
    private JButton             m_DriverUpdateButton;
    private JButton             m_BootCodeButton;
    private JButton             m_CrashRecord;
    private JButton             m_FWNVRAMRecord;
    private String              m_Name;
    /**
     * Primary HBA of the last SuperHBA passed to determineButtonStates, used there for the
     * initiator, OS and boot code checks.
     */
    private HBA                 m_HBA = null;
    /**
     * Adapter that actionPerformed consults when choosing between the coredump and crash record
     * actions.
     */
    private SuperHBA            m_SuperHBA = null;


    private JLabel             m_Bootlabel;
    private JLabel             m_Driverlabel;

    private JLabel             m_FWDownLoadLabel;
    private JLabel             m_ROMDownLoadLabel;

    private JLabel             m_CrashRecDownLoadLabel;
    private JLabel             m_FlashNvramRecDownLoadLabel;


    static final String MS_WIN_X86             = "X86";
    static final String MS_WIN_AMD64           = "AMD64";
    static final String MS_WIN_IA64            = "IA64";

    /**
     * Boot row texts: setData picks the FCode pair when the primary HBA's boot info reports FCode,
     * and the BIOS pair otherwise.
     */
    private static final String UPDATE_BIOS_LABEL
        = iSCSIConstants.getExtString("iscsi.bootpanel.update_bios.label");
    private static final String UPDATE_FCODE_LABEL
        = iSCSIConstants.getExtString("iscsi.bootpanel.update_fcode.label");

    private static final String BIOS_DOWNLOAD_BUTTON_STRING =
        iSCSIConstants.getExtString("iscsi.bootpanel.bios.download.button");

    private static final String FCODE_DOWNLOAD_BUTTON_STRING =
        iSCSIConstants.getExtString("iscsi.bootpanel.fcode.download.button");



    private static final String CFG_FW__BUTTON_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.button.cfg_fw");

    private static final String FWDOWN_BUTTON_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.button.selectFW");

    private static final String ROMDOWN_BUTTON_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.button.selectROM");

    private static final String UPDTDRV_BUTTON_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.button.updateDriver");
    private static final String GETCRASH_BUTTON_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.button.getCrashRec");
    private static final String GETFW_NVRAM_BUTTON_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.button.getFwNvramRec");
    /**
     * The coredump texts replace the crash record texts on the same row, under the same condition
     * actionPerformed uses to open the coredump view.
     */
    private static final String GETCOREDUMP_BUTTON_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.button.getCoredumpRec");
    private static final String CFG_FW_LABEL_STRING =
            iSCSIConstants.getExtString("iscsi.downloadpane.label.cfg_fw");
        private static final String RESTORE_LABEL_STRING =
            iSCSIConstants.getExtString("iscsi.downloadpane.label.Restore");
    private static final String FWDOWN_LABEL_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.label.selectFW");
    private static final String ROMDOWN_LABEL_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.label.selectROM");
    private static final String UPDTDRV_LABEL_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.label.updateDriver");
    private static final String GETCRASH_LABEL_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.label.getCrashRec");
    private static final String GETFLASHNVRAM_LABEL_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.label.getFwNvramRec");
    private static final String GETCOREDUMP_LABEL_STRING =
        iSCSIConstants.getExtString("iscsi.downloadpane.label.getCoredumpRec");
    /**
     * Read once at class load, defaulting to "false"; the constructor compares it to "true"
     * ignoring case.
     */
    protected static final String ENABLE_COREDUMP_SUPPORT =
  Utilities.getProperty("iscsi.fwcoredump.support", "false");
    /**
     * Static, and only ever set to true (by the constructor), so once one panel is built with the
     * property on, every instance sees it on.
     */
    protected static boolean m_COREDUMP_SUPPORT_ENABLED = false;


    /**
     * Creates a <code>DownloadPanel</code> with its labels and buttons.
     */
    public DownloadPanel() {
        // GridBagLayout places each label and its button on the same row through gridx and gridy.
        super(new GridBagLayout());

   // Case-insensitive match, so "TRUE" or "True" also turn coredump support on; any other value
   // leaves the flag as it was.
   if (ENABLE_COREDUMP_SUPPORT != null &&
                           ENABLE_COREDUMP_SUPPORT.toLowerCase().equals("true")) {
                    m_COREDUMP_SUPPORT_ENABLED = true;
                }
        m_SelectButton = new JButton(FWDOWN_BUTTON_STRING);
            m_RomSelectButton = new JButton(ROMDOWN_BUTTON_STRING);
            m_DriverUpdateButton = new JButton(UPDTDRV_BUTTON_STRING);
        m_BootCodeButton = new JButton(BIOS_DOWNLOAD_BUTTON_STRING);
        // Starts with the crash record text; setData may switch it to the coredump text.
        m_CrashRecord = new JButton(GETCRASH_BUTTON_STRING);
            m_FWNVRAMRecord = new JButton(GETFW_NVRAM_BUTTON_STRING);

        // Layout the components in the panel
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        // 7 pixels above and below and 10 pixels left and right of every cell, applied to labels
        // and buttons alike.
        gbc.insets = new Insets(7, 10, 7, 10);
        gbc.weighty = 1.0;

        // Download FW
        gbc.gridx = 0;
        // Labels fill column 0, rows 0 to 5, in this order: firmware, ROM, driver, boot code,
        // crash record, flash NVRAM. The buttons below must follow the same order to stay aligned
        // with their labels.
        gbc.gridy = 0;
        m_FWDownLoadLabel = new JLabel(FWDOWN_LABEL_STRING);
        gbc.gridy = 0;
        add(m_FWDownLoadLabel, gbc);

        // Download ROM
        m_ROMDownLoadLabel = new JLabel(ROMDOWN_LABEL_STRING);
        gbc.gridy++;
        add(m_ROMDownLoadLabel, gbc);

        // Driver Update
        m_Driverlabel = new JLabel(UPDTDRV_LABEL_STRING);
        gbc.gridy++;
        add(m_Driverlabel, gbc);

        // Boot Code
        m_Bootlabel = new JLabel(UPDATE_BIOS_LABEL);
        gbc.gridy++;
        add(m_Bootlabel, gbc);

        // Crash Record Download from Firmware
        m_CrashRecDownLoadLabel = new JLabel(GETCRASH_LABEL_STRING);
                gbc.gridy++;
        add(m_CrashRecDownLoadLabel, gbc);

        //Flash nvram record Download
        m_FlashNvramRecDownLoadLabel = new JLabel(GETFLASHNVRAM_LABEL_STRING);
                gbc.gridy++;
        add(m_FlashNvramRecDownLoadLabel, gbc);


        // Buttons Next
        gbc.weightx = 1.0;
        // The button column gets the horizontal weight, and gridy restarts at 0 so each button
        // lands beside its label.
        gbc.gridy = 0;
        gbc.gridx = 1;
            m_SelectButton.setMnemonic(KeyEvent.VK_W);
        add(m_SelectButton, gbc);
        gbc.gridy++;

            m_RomSelectButton.setMnemonic(KeyEvent.VK_O);
        add(m_RomSelectButton, gbc);
        gbc.gridy++;

       m_DriverUpdateButton.setMnemonic(KeyEvent.VK_D);
        add(m_DriverUpdateButton, gbc);
        gbc.gridy++;


        m_BootCodeButton.setMnemonic(KeyEvent.VK_B);
        add(m_BootCodeButton, gbc);
        gbc.gridy++;

        m_CrashRecord.setMnemonic(KeyEvent.VK_C);
            add(m_CrashRecord, gbc);
            gbc.gridy++;

        // Last row, so gridy is not advanced; this button gets no mnemonic.
        add(m_FWNVRAMRecord, gbc);

        // Add action listeners
            m_SelectButton.addActionListener(this);
            m_RomSelectButton.addActionListener(this);
            m_DriverUpdateButton.addActionListener(this);

        // All six buttons share this panel as listener; actionPerformed tells them apart by source
        // reference, and removeListeners detaches the same six.
        m_BootCodeButton.addActionListener(this);
        m_CrashRecord.addActionListener(this);
        m_FWNVRAMRecord.addActionListener(this);

        // The adapter selected in the tree when the panel is built. actionPerformed reads it until
        // setData, disableButtons or enableButtons replaces it.
        m_SuperHBA = IscsiTreeControl.instance().getIscsiWindow().getSelectedSuperHBAinPath();
        // The initial driver button state uses only the host strings. For example, an OS type
        // containing "Windows" without "64", with a version not containing "4.0", enables it. With
        // no selected adapter the button keeps its default enabled state. determineButtonStates
        // later applies a different rule.
        if(m_SuperHBA != null){
        Host host = m_SuperHBA.getHost();
        if(host.getOSType().indexOf("Windows") != -1 && host.getOSVersion().indexOf("4.0") == -1 && host.getOSType().indexOf("64") == -1){
            m_DriverUpdateButton.setEnabled(true);
        }else{
            m_DriverUpdateButton.setEnabled(false);
        }
        }

    }

    /**
     * Sets the data from this panel into the given SuperHBA object.
     *
     * @param superHBA The object to set the data in.
     * Does nothing presently
     */
    public void getData(final SuperHBA superHBA) {

    }

    /**
     * Detects if there are unapplied changes on this panel.
     *
     * @param superHBA The <code>SuperHBA</code> instance to compare the UI against.
     * @return true if changes, else false.
     * returns false
     */
    public boolean haveSettingsChanged(SuperHBA superHBA) {
        // Always false; getData copies nothing into the SuperHBA either.
        final boolean ret = false;

        return ret;
    }

    /**
     * Sets the data on this panel from the given SuperHBA object.
     *
     * @param superHBA The SuperHBA to take the data from.
     */
    public void setData(final SuperHBA superHBA) {

        // Stored before the button states are computed, so actionPerformed sees the new adapter
        // even if determineButtonStates fails. With a null superHBA, determineButtonStates logs a
        // warning and leaves the buttons unchanged, while the null checks below fall back to the
        // BIOS and crash texts.
        m_SuperHBA = superHBA;
        determineButtonStates(superHBA);
        // Set the boot code text depending on whether the adapter has a
        // bios setting or an fcode setting
        if (superHBA != null &&
                superHBA.getPrimaryHBA() != null &&
                superHBA.getPrimaryHBA().getBootInfo() != null &&
                superHBA.getPrimaryHBA().getBootInfo().isFCode()) {

            m_BootCodeButton.setText(FCODE_DOWNLOAD_BUTTON_STRING);
            m_Bootlabel.setText(UPDATE_FCODE_LABEL);
        } else {

            m_BootCodeButton.setText(BIOS_DOWNLOAD_BUTTON_STRING);
            m_Bootlabel.setText(UPDATE_BIOS_LABEL);
        }

        // The coredump texts need both ACB support on the primary HBA and the coredump property;
        // this matches the test in actionPerformed, so the label and the action agree.
        if (superHBA != null &&
            superHBA.getPrimaryHBA() != null &&
            superHBA.getPrimaryHBA().isACBSupported() && m_COREDUMP_SUPPORT_ENABLED) {
          m_CrashRecDownLoadLabel.setText(GETCOREDUMP_LABEL_STRING);
      m_CrashRecord.setText(GETCOREDUMP_BUTTON_STRING);
        } else {
          m_CrashRecDownLoadLabel.setText(GETCRASH_LABEL_STRING);
      m_CrashRecord.setText(GETCRASH_BUTTON_STRING);
        }
    }



    /**
     * Sets enabled states from the adapter's primary HBA and host. The primary HBA is read before
     * the null check, so a null superHBA throws here; the catch below logs it and every control
     * keeps its previous state. An exception partway through, such as a null host, leaves the
     * earlier setEnabled calls applied and skips the rest.
     */
    public void determineButtonStates(SuperHBA superHBA) {
        try {
        m_HBA = superHBA.getPrimaryHBA();

        if (superHBA != null) {

            // True when the HBA is not a software initiator. All six buttons require it: four take
            // it directly, and the driver and boot buttons combine it with further checks.
            boolean rennemexISCSIHBA = !m_HBA.is_SW_INITIATOR();

            m_HBA.isACBSupported();

            // Enable or disable buttons based on whether the HBA is a
            // Rennemex iSCSI HBA
            m_RomSelectButton.setEnabled(rennemexISCSIHBA);
            m_CrashRecord.setEnabled(rennemexISCSIHBA);
            m_SelectButton.setEnabled(rennemexISCSIHBA);

            m_FWDownLoadLabel .setEnabled(rennemexISCSIHBA);
            m_ROMDownLoadLabel.setEnabled(rennemexISCSIHBA);
            m_FWNVRAMRecord.setEnabled(rennemexISCSIHBA);
            m_FlashNvramRecDownLoadLabel.setEnabled(rennemexISCSIHBA);


            //Determine if the host is windows. If so enable driver update.
            //Disable otherwise.
            Host host = m_HBA.getHost();
            // For example, a Windows host whose HBA is a software initiator gets the driver button
            // and its label disabled.
            if(host.isWindows() && rennemexISCSIHBA){
                m_DriverUpdateButton.setEnabled(true);
                m_Driverlabel.setEnabled(true);
            }else{
                m_DriverUpdateButton.setEnabled(false);
                m_Driverlabel.setEnabled(false);
            }

            // Boot code updates need both HBA support and a non-software initiator; the label
            // follows the button.
            if (m_HBA.isBootcodeSupported() && rennemexISCSIHBA) {

                m_BootCodeButton.setEnabled(true);
                m_Bootlabel.setEnabled(true);
            } else {
                m_BootCodeButton.setEnabled(false);
                m_Bootlabel.setEnabled(false);
            }
            /*
             * for Software iscsi, bios update should be disabled
             */
            if (superHBA.getHost() != null &&
                superHBA.getHost().getFullHost() != null &&
                superHBA.getHost().getFullHost() instanceof iProtoHost
            ) {
                // Runs after the boot code check, so it overrides it for iProtoHost hosts. Only
                // the button is disabled; m_Bootlabel keeps the state set above.
                m_BootCodeButton.setEnabled(false);
            }
         }
        } catch (Exception ex) {
         // Only the exception message is logged, not the stack trace.
         Trace.warn("Error setting button states in DownloadPanel - " + ex.getMessage());
       }
    }


    /**
     * Actions peformed based on the button pressed.
     *
     * @param e The ActionEvent with information about what event took place.
     */
    public void actionPerformed(final ActionEvent e) {
        // Buttons are matched by reference against the fields, so only sources that are these
        // exact instances trigger an action.
        final Object src = e.getSource();
        if (src == m_SelectButton){
            IscsiTreeControl.instance().showDownload();
        } else if (src == m_RomSelectButton){
            IscsiTreeControl.instance().showROMDownload();
        } else if (src == m_BootCodeButton) {
            IscsiTreeControl.instance().showBIOSDownload();
        } else if (src == m_CrashRecord) {
          // Same condition setData uses for the row texts; a null adapter or primary HBA falls
          // through to the crash record view.
          if (m_SuperHBA != null && m_SuperHBA.getPrimaryHBA() != null && m_SuperHBA.getPrimaryHBA().isACBSupported() && m_COREDUMP_SUPPORT_ENABLED) {
        IscsiTreeControl.instance().showFWCoredumpRecord();
          } else {
        IscsiTreeControl.instance().showCrashRecord();
          }
        } else if (src == m_FWNVRAMRecord) {
            IscsiTreeControl.instance().showFWNVRAMRecord();
        }else if (src == m_DriverUpdateButton) {
            // Only a result of 0 starts the driver update; any other result does nothing.
            int result = IscsiTreeControl.instance().showDriverUpdateWarning();
            if (result == 0 /* User chose ok */) {
                UpdateDriver ud = new UpdateDriver();
                ud.startDriverUpdateProcess();
            }
        }

    }

    /**
     * Implements <code>OperationListener</code>.
     */
    public void operationStarted(final OperationEvent e) {
        // Paired with operationComplete, which clears the busy state.
        IscsiTreeControl.instance().setBusy(true);
    }

    /**
     * Implements <code>OperationListener</code>.
     */
    public void operationUpdate(final OperationEvent e) {
        // Do nothing with this info
    }

    /**
     * Implements <code>OperationListener</code>.
     */
    public void operationComplete(final OperationEvent e) {
        // The event source must be an Operation, or the cast throws; removing the listener means
        // the finished operation stops notifying this panel.
        final Object src = e.getSource();
        ((Operation) src).removeListener(this);

        IscsiTreeControl.instance().setBusy(false);
    }

    /**
     * Removes this panel as action listener from its buttons.
     */
    public void removeListeners() {
        // Detaches the same six buttons the constructor registered; after this, clicks no longer
        // reach actionPerformed.
        m_SelectButton.removeActionListener(this);
        m_RomSelectButton.removeActionListener(this);
        m_CrashRecord.removeActionListener(this);
        m_FWNVRAMRecord.removeActionListener(this);
        m_DriverUpdateButton.removeActionListener(this);
        m_BootCodeButton.removeActionListener(this);
    }

    /**
     * Disables the buttons on this panel.
     */
    public void disableButtons(SuperHBA superHBA) {
        m_SuperHBA = superHBA;
        // Only the buttons are disabled; the labels keep whatever state determineButtonStates last
        // gave them.
        m_SelectButton.setEnabled(false);
        m_BootCodeButton.setEnabled(false);
        m_RomSelectButton.setEnabled(false);
        m_CrashRecord.setEnabled(false);
        m_FWNVRAMRecord.setEnabled(false);
        m_DriverUpdateButton.setEnabled(false);
    }

    /**
     * Enables the buttons on this panel.
     */
    public void enableButtons(SuperHBA superHBA) {
        m_SuperHBA = superHBA;
        // Enables five buttons; the boot code button's state comes only from
        // determineButtonStates. That call may disable some of the five again, and if it throws,
        // all five stay enabled.
        m_SelectButton.setEnabled(true);
        m_RomSelectButton.setEnabled(true);
        m_CrashRecord.setEnabled(true);
        m_FWNVRAMRecord.setEnabled(true);
        m_DriverUpdateButton.setEnabled(true);
        determineButtonStates(superHBA);
    }
}
