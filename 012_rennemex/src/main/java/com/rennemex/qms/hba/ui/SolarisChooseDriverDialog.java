/*
 * Shows a modal dialog that installs a Solaris HBA driver on one host's adapter, taken either from
 * the vendor website or from a local package chosen in a file chooser. The direct paths hand the
 * work to the SolarisDriverUpdate singleton, passing this dialog as the callback, and then block
 * on a progress box that the user cannot dismiss. Replies arrive asynchronously in response(). A
 * reply carrying the package version (request 44 or 60) packs the package and an install script
 * into a DriverUpdateRequest_V2, asks the user to confirm the version change and posts a
 * DRIVER_UPDATE_V2 request. That request's reply hides the progress box and reports the outcome,
 * and the dialog also hides itself when its host disconnects.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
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
import com.rennemex.ui.ProxySettingsDialog;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * One instance serves as the UI, as the callback for asynchronous host requests and as the
 * listener for host connection events.
 */
class SolarisChooseDriverDialog extends JDialog implements DriverUpdateStatus, ComResponse, ConnectionListener {
    /**
     * Website source, enabled only for adapters whose subsystem ID is known and that pass the
     * hardware checks in the constructor.
     */
    private JRadioButton option2Button = null;
    private JRadioButton option3Button = null;
    /**
     * Enabled only while the website option is selected; when checked, Continue goes through
     * ProxySettingsDialog instead of starting the download from this dialog.
     */
    private JCheckBox proxySettingsCheckBox = null;
    /**
     * Starts the local install as soon as a file is approved, so it is disabled while the website
     * option is selected.
     */
    private JButton fileChooserButton = null;
    private JButton continueButton = null;
    private JButton cancelButton = null;
    private ButtonGroup buttonGroup = null;
    private JOptionPane popUpDialog = null;
    private ProxySettingsDialog proxySettingsDialog = null;

    private boolean m_keepRunning = true;
    private int m_driverUpdateStatus;
    /**
     * Package last approved in the file chooser; it is set before being handed to
     * installHbaDriver.
     */
    private File m_file = null;
    /**
     * Target adapter and host; the host name is matched on disconnect, and the host also supplies
     * the SPARC check, the security context and the request channel.
     */
    private Adapter m_Adapter = null;
    private Host m_Host = null;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    String m_adapterDriverVersion = null;
    String m_adapterSeriesName = null;
    String m_adapterDriverIdentificationString = null;
    String m_adapterDriverUrl = null;
    /**
     * Progress pane and its dialog, created fresh each time an install starts and hidden from
     * response() when the wait ends.
     */
    JOptionPane m_MessageBox = null;
    JDialog m_DialogBox = null;

    SolarisDriverUpdate driverUpdate = SolarisDriverUpdate.getInstance();
    /**
     * Set to this in the constructor so the anonymous listeners can pass the dialog, rather than
     * themselves, as the callback to SolarisDriverUpdate.
     */
    SolarisChooseDriverDialog m_Instance = null;

    private ConnectionManager m_Connections = ConnectionManager.instance();

    /** The dialog installs the chosen driver; only install mode (bCheckOnly false) is offered. */
    public SolarisChooseDriverDialog(Host host, Adapter adapter, boolean bCheckOnly) {
        this(host, adapter);
    }

    /**
     * Builds the layout, wires every button and decides whether the website option is offered.
     */
    public SolarisChooseDriverDialog(Host host, Adapter adapter) {
        super(MainFrame.instance());
        // Registered before any widget exists, so hostDisconnected can close the dialog while it
        // is open.
        m_Connections.addConnectionListener(this);
        m_Instance = this;
        this.setSize(300, 250);

        m_Host = host;
        m_Adapter = adapter;

        // Set characteristics of this dialog
        this.setModal(true);
        this.setResizable(false);
        this.setTitle(HBAConstants.getString("select_driver"));
        Box bv = Box.createVerticalBox();
        Box bh1, bh2, bh2a, bh3;
        buttonGroup = new ButtonGroup();
        option2Button = new JRadioButton(HBAConstants.getString("from_rennemex_website"));
        option3Button = new JRadioButton(HBAConstants.getString("browse"));
        // Local file is the default, which matches the chooser button starting enabled and the
        // proxy box starting disabled.
        option3Button.setSelected(true);
        proxySettingsCheckBox = new JCheckBox(HBAConstants.getString("specify_proxy_settings"));
        proxySettingsCheckBox.setEnabled(false);
        option2Button.setToolTipText(HBAConstants.getString("internet_driver_ttip"));
        option3Button.setToolTipText(HBAConstants.getString("local_driver_ttip"));
        proxySettingsCheckBox.setToolTipText(HBAConstants.getString("specify_proxy_settings_ttip"));

        // Switching sources swaps which control is usable: website enables the proxy box, and
        // browse enables the chooser button.
        option2Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (option2Button.isSelected()) {
                    fileChooserButton.setEnabled(false);
                    proxySettingsCheckBox.setEnabled(true);
                }
            }
        });

        option3Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (option3Button.isSelected()) {
                    fileChooserButton.setEnabled(true);
                    proxySettingsCheckBox.setEnabled(false);
                }
            }
        });

        // Looked up by the adapter's subsystem device and vendor IDs; an unknown pair disables the
        // website option outright.
        AdapterSubSystemID adapterSubSystemID =
                m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

        if (adapterSubSystemID == null) {
            // AdapterSubSystemID not found.
            option2Button.setEnabled(false);
        } else {
            // AdapterSubSystemID is found.
            if (adapterSubSystemID.is8GHBA() ||
                adapterSubSystemID.is4GHBA() ||
                m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1 ||
                m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200")) != -1 ||
                m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) != -1) {

                option2Button.setEnabled(true);
            } else {
                option2Button.setEnabled(false);
            }
        }

        // bh1 is an empty spacer row, and bh2a indents the proxy box by 40 so it sits under the
        // website option.
        bh1 = Box.createHorizontalBox();
        bh1.add(Box.createHorizontalStrut(10));
        bh1.add(Box.createGlue());
        bh2 = Box.createHorizontalBox();
        bh2.add(Box.createHorizontalStrut(10));
        bh2.add(option2Button);
        bh2.add(Box.createGlue());
        bh2a = Box.createHorizontalBox();
        bh2a.add(Box.createHorizontalStrut(40));
        bh2a.add(proxySettingsCheckBox);
        bh2a.add(Box.createGlue());
        bh3 = Box.createHorizontalBox();
        bh3.add(Box.createHorizontalStrut(10));
        bh3.add(option3Button);
        bh3.add(Box.createHorizontalStrut(5));

        fileChooserButton = new JButton(HBAConstants.getString("[...]"));
        fileChooserButton.setEnabled(true);
        bh3.add(fileChooserButton);
        bh3.add(Box.createGlue());
        // Grouping makes the two radio buttons mutually exclusive.
        buttonGroup.add(option2Button);
        buttonGroup.add(option3Button);
        bv.add(Box.createGlue());
        bv.add(bh1);
        bv.add(bh2);
        bv.add(bh2a);
        bv.add(bh3);
        bv.add(Box.createGlue());
        this.getContentPane().add(bv,
                                  BorderLayout.CENTER);

        JPanel p2 = new JPanel();

        continueButton = new JButton(HBAConstants.getString("continue"));
        cancelButton = new JButton(HBAConstants.getString("cancel"));
        p2.add(continueButton);
        p2.add(cancelButton);
        this.getContentPane().add(p2,
                                  BorderLayout.SOUTH);

        // Cancel only hides the dialog; no request is cancelled here.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });



        continueButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                // With the browse option, Continue only warns, because the local install is
                // started by the chooser button and not from here.
                if (option3Button.isSelected()) {
                    JOptionPane.showMessageDialog(null,
                                                  HBAConstants.getString("please_select_file_before_continuing"),
                                                  HBAConstants.getString("select_file"),
                                                  JOptionPane.WARNING_MESSAGE);
                } else if (option2Button.isSelected()) {
                    if (proxySettingsCheckBox.isSelected()) {
                        setVisible(false);
                        // The runnable gets the same host, adapter and false flag as the direct
                        // call below, and ProxySettingsDialog takes it in place of this dialog.
                        SolarisDriverUpdateRunnable runnable = new SolarisDriverUpdateRunnable(m_Host, m_Adapter, false);
                        ProxySettingsDialog dlg = new ProxySettingsDialog(runnable);
                        dlg.setLocationRelativeTo(MainFrame.instance());
                        dlg.setVisible(true);
                    } else {
                        // Status 0 shows the progress box, which response() later hides; -4 shows
                        // nothing; any other value reports failure and closes this dialog.
                        int iStatus = driverUpdate.installNetworkHBADriver(m_Instance, m_Host, m_Adapter, false);
                        if (iStatus == 0) {
                            // The only option is a hidden button, so the pane offers nothing to
                            // click. Together with the do-nothing close operation, the user cannot
                            // dismiss the progress box. Because it is modal, this call blocks
                            // until response() hides it.
                            JButton button = new JButton("");
                            Object[] option = new Object[1];
                            option[0] = button;
                            button.setVisible(false);
                            m_MessageBox = new JOptionPane(HBAConstants.getString("driver_update_in_progress"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.CLOSED_OPTION, null, option, option[0]);
                            m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
                            m_DialogBox.setModal(true);
                            // 0 equals JDialog.DO_NOTHING_ON_CLOSE, the constant the file chooser
                            // path uses.
                            m_DialogBox.setDefaultCloseOperation(0); // don't close on x.
                            m_DialogBox.setVisible(true);
                        } else if (iStatus != -4) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to update driver.\n", "Update Driver", JOptionPane.ERROR_MESSAGE);
                            setVisible(false);
                        }
                    }
                }
            }
        });

        fileChooserButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Starts in the user's home directory, and every default filter, including
                // accept-all, is removed so that only SolarisFilterFileClass applies.
                final JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
                FileFilter[] fileFilters = chooser.getChoosableFileFilters();
                int i;
                // Remove FileFilter s
                for (i = 0; i < fileFilters.length; i++) {
                    chooser.removeChoosableFileFilter(fileFilters[i]);
                }
                chooser.setFileFilter(new SolarisFilterFileClass());

                chooser.setMultiSelectionEnabled(false);
                int result = chooser.showOpenDialog(null);

                if (result == JFileChooser.APPROVE_OPTION) {
                    m_file = chooser.getSelectedFile();
                    if (m_file != null) {
                        // Unlike the website path, a failing status here leaves this dialog open
                        // so another file can be chosen.
                        int iStatus = driverUpdate.installHbaDriver(m_Instance, m_Host, m_Adapter, m_file, false);
                        if (iStatus == 0) {
                            // Same progress box as the website path, and it blocks here in the
                            // same way until response() hides it.
                            JButton button = new JButton("");
                            final Object[] option = new Object[1];
                            option[0] = button;
                            button.setVisible(false);
                            m_MessageBox = new JOptionPane(HBAConstants.getString("driver_update_in_progress"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.CLOSED_OPTION, null, option, option[0]);
                            m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
                            m_DialogBox.setModal(true);
                            m_DialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); // don't close on x.
                            m_DialogBox.setVisible(true);
                        } else if (iStatus != -4) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to update driver.\n", "Update Driver", JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        // Reached only if the chooser approves without returning a file.
                        JOptionPane.showMessageDialog(null,
                                                      HBAConstants.getString("error_installing_driver"),
                                                      HBAConstants.getString("install_status"),
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                } // end of if
            } //end of action Performed method ov FileChooser
        }); // end of addActionListener for FileChorser
    } // end of Constructor

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.ConnectionListener#hostConnected(com.rennemex.qms.hba.Host)
     */
    public void hostConnected(Host host) {
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.ConnectionListener#hostDisconnected(com.rennemex.qms.hba.Host)
     */
    public void hostDisconnected(Host host) {
        // Compared by host name ignoring case, so a disconnect of any other host leaves the dialog
        // open.
        if (host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
            this.setVisible(false);
        }
    }

    /**
     * Handles replies for requests 40, 44, 60 and DRIVER_UPDATE_V2, and traces any other request
     * code as unhandled.
     */
    public void response(Com com) {
        // Install replies end the wait before their content is checked; version replies leave the
        // progress box up while the user confirms.
        if (com.getRequest() == 40 || com.getRequest() == Com.DRIVER_UPDATE_V2) {
            m_DialogBox.setVisible(false);
        }

        // Only a reply with error code 0 and an output object is parsed, and everything else falls
        // to the final branch.
        if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
            switch (com.getRequest()) {
            case 40:
            case Com.DRIVER_UPDATE_V2: {
                PStatus status = (PStatus)com.getOutputObject();
                if (status.value != null) {
                    // acStatus holds the reply text; trim() removes its padding before it is
                    // traced or shown, although the phrase tests use the untrimmed text.
                    final String responseString = new String(status.value.acStatus);
                    if (ComUtil.isGoodStatus(status.value)) {
                        Trace.traceAt(Trace.LEVEL_COM, "Driver Update Complete, message:  " + responseString.trim() + ".");
                        // Only these three phrases trigger a closing message, so a good status
                        // with other text leaves the dialog open and shows nothing. "reboot not
                        // needed" matches only the first test, because it does not contain "reboot
                        // needed".
                        if (responseString.indexOf("reboot not needed") != -1 || responseString.indexOf("reboot needed") != -1 || responseString.indexOf("check console") != -1) {
                            // Queued on the Swing event thread; the dialog closes only after the
                            // user dismisses the message.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                        JOptionPane.showMessageDialog(MainFrame.instance(), responseString.trim(), "Update Driver", JOptionPane.INFORMATION_MESSAGE);
                                        setVisible(false);
                                }
                            });
                        }
                    } else {
                        // Status -3 drops the host's cached security context, so the next
                        // confirmed install asks for credentials again through PasswordDialog.
                        if (status.value.iStatus == -3) {
                            m_Host.setSecurityContext(null); // Clear prior context
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                                              HBAConstants.getString("unable_to_update_driver") + responseString.trim(),
                                                              HBAConstants.getString("driver_update_title"),
                                                              JOptionPane.ERROR_MESSAGE);
                            }
                        });
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }
                } else {
                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
                break;
            }
            // Replies 44 and 60 carry the chosen package's version in acStatus, and the package
            // File comes back as the request's context object.
            case 44:
            case 60:
                // Copied into finals for the Runnable below, where this would refer to the
                // Runnable.
                final SolarisChooseDriverDialog chooseDriverDialog = this;
                // Driver version now on the adapter, compared against the package version.
                final String curVerString = m_Adapter.getDeviceDriverVersion();
                PStatus status = (PStatus)com.getOutputObject();
                if (status.value == null) {
                    m_DialogBox.setVisible(false);
                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    break;
                }
                final String intVerString = new String(status.value.acStatus).trim();
                if (ComUtil.isGoodStatus(status.value)) {
                    // A reply of 1.2 becomes qla-1.2, and this prefixed string is what gets
                    // compared and displayed.
                    String fileVersion = "qla-" + intVerString;
                    final String verString = fileVersion; // Need the final modifier
                    final File driverZIPName = (File)com.getContextObject();
                    // Do file transfer stuff...
                    try {
                        DriverUpdateRequest_V2 driverUpdateRequest = new DriverUpdateRequest_V2();

                        File file = driverZIPName;
                        // Opened and then closed before any read, and the read loop reopens it, so
                        // an unreadable package fails here and reaches the catch.
                        FileInputStream is = new FileInputStream(file);
                        String name = null;

                        // The package name sent to the host depends only on whether the host is
                        // SPARC; the chosen file's own name is not used.
                        if (m_Host.isSolarisSparcHost()) {
                            name = "qla2300.v5.sparc_pkg.Z";
                        } else {
                            name = "qla2300.v5.i386_pkg.Z";
                        }
                        // Copies the name into the fixed buffer from index 0; a name longer than
                        // acDriverName would throw and be reported by the catch.
                        for (int i = 0; i < name.toCharArray().length; i++) {
                            driverUpdateRequest.acDriverName[i] = name.toCharArray()[i];
                        }

                        is.close();
                        is = new FileInputStream(file);

                        int iSysReadSize = 0;
                        int iOffset = 0;
                        DriverData_V2 data = new DriverData_V2();
                        driverUpdateRequest.DriverData = data;
                        DriverData_V2 prelist = driverUpdateRequest.DriverData;
                        // Splits the file into a linked list of chunks of up to 64 KiB, each
                        // recording the bytes actually read in iSize. A node is linked only while
                        // available() still reports data, so no empty node trails the list. A 150
                        // KiB file gives 65536, 65536 and 22528 bytes.
                        while (is.available() > 0) {
                            iSysReadSize = 0;
                            iSysReadSize = is.read(data.data, 0, 64 * 1024);
                            data.iSize = iSysReadSize;
                            iOffset += iSysReadSize;

                            Trace.traceAt(Trace.LEVEL_LOW, "Read " + iOffset + " bytes.");
                            if (is.available() > 0) {
                                data = new DriverData_V2();
                                prelist.next = data;
                                prelist = prelist.next;
                            }
                        }
                        is.close();
                        driverUpdateRequest.iSize = 0;

                        // The install script is read from update/solaris under the working
                        // directory, not from the package's folder; if it is missing, the open
                        // throws and the catch reports it.
                        String scriptName = "qlai.tar.Z";
                        for (int i = 0; i < scriptName.toCharArray().length; i++) {
                            driverUpdateRequest.acScriptName[i] = scriptName.toCharArray()[i];
                        }
                        is = new FileInputStream(new File("update" + System.getProperty("file.separator") + "solaris" + System.getProperty("file.separator") + scriptName));

                        iOffset = 0;
                        data = new DriverData_V2();
                        driverUpdateRequest.ScriptData = data;
                        prelist = driverUpdateRequest.ScriptData;
                        // Same chunking as the package, built into the separate ScriptData list.
                        while (is.available() > 0) {
                            iSysReadSize = 0;
                            iSysReadSize = is.read(data.data, 0, 64 * 1024);
                            data.iSize = iSysReadSize;
                            iOffset += iSysReadSize;
                            Trace.traceAt(Trace.LEVEL_LOW, "Read " + iOffset + " bytes.");
                            if (is.available() > 0) {
                                data = new DriverData_V2();
                                prelist.next = data;
                                prelist = prelist.next;
                            }
                        }
                        is.close();

                        driverUpdateRequest.iControl = 0;
                        // The version check and confirmation run on the event thread, and the
                        // finished request is captured so that Yes posts it with only its security
                        // field changed.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                final String intVerString = verString;
                                final String intCurVerString = curVerString;

                                final String OriIntVerString = intVerString;
                                final String OriIntCurVerString = intCurVerString;

                                if (intVerString == null) {
                                    // Err out...
                                    m_DialogBox.setVisible(false);
                                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_get_version_from_compressed_file"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                                } else {
                                    final String intVerString2 = intVerString.trim();
                                    int option = 0;
                                    String message = null;
                                    // The first argument is true only on a Solaris host for which
                                    // isQLCDriverVersion is false, and its result chooses between
                                    // the two messages.
                                    if (SupportedVersions.isSolarisDriverVersionNewer((m_Host.isSolarisHost() && !SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)), m_Adapter.getHardwareType(), intVerString2, intCurVerString)) {
                                        message = HBAConstants.getString("driver_version_check_message_1") + intVerString2 + ".\n" +
                                                  HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" +
                                                  HBAConstants.getString("driver_version_check_message_3");

                                        // The pkill warning depends on the adapter's installed
                                        // driver version, not on the package version.
                                        if (SupportedVersions.isSolarisDriverPKillVersion(m_Host.isSolarisHost(),
                                                                                     m_Adapter.getHardwareType(),
                                                                                     m_Adapter.getDeviceDriverVersion())) {
                                            message += "\n" + HBAConstants.getString("driver_version_pkill_warning") + "\n";
                                        }
                                        option = JOptionPane.showConfirmDialog(MainFrame.instance(), message, HBAConstants.getString("driver_version_check_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                    } else {
                                        // A package that is not newer gets the same text plus the
                                        // older-version warning, and the user may still choose
                                        // Yes.
                                        message = HBAConstants.getString("driver_version_check_message_1") + intVerString2 + ".\n" +
                                                  HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" +
                                                  HBAConstants.getString("driver_version_check_message_3") + "\n" +
                                                  HBAConstants.getString("driver_version_older_warning") + "\n";

                                        if (SupportedVersions.isSolarisDriverPKillVersion(m_Host.isSolarisHost(), m_Adapter.getHardwareType(), m_Adapter.getDeviceDriverVersion())) {
                                            message += "\n" + HBAConstants.getString("driver_version_pkill_warning") + "\n";
                                        }
                                        option = JOptionPane.showConfirmDialog(MainFrame.instance(), message, HBAConstants.getString("driver_version_check_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                    }

                                    // No, Cancel or closing the dialog stops the update and hides
                                    // the progress box. Only Yes goes on to post the request.
                                    if (option == JOptionPane.NO_OPTION || option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) {
                                        m_DialogBox.setVisible(false);
                                    } else {
                                        // This request's reply comes back to this dialog's
                                        // response() as DRIVER_UPDATE_V2, which hides the progress
                                        // box.
                                        Com requestCom = new Com(chooseDriverDialog, Com.DRIVER_UPDATE_V2, 3, driverUpdateRequest, 0);
                                        // Set up the dialog for providing the security context
                                        PasswordDialog dlg = null;
                                        // With no cached context, PasswordDialog is handed the
                                        // request's security field; otherwise the host's cached
                                        // context is copied into the request, and the request is
                                        // posted in both cases.
                                        if (m_Host.getSecurityContext() == null) {
                                            dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, driverUpdateRequest.security);
                                            dlg.setLocationRelativeTo(MainFrame.instance());
                                            dlg.setVisible(true);
                                        } else {
                                            driverUpdateRequest.security = m_Host.getSecurityContext();
                                        }
                                        m_Host.getCOM().postRequest(requestCom);
                                    }
                                }
                            }
                        });
                    }catch (Exception ex) {
                        // Any failure while building the request, such as an unreadable package or
                        // a missing script, ends the wait and reports a generic failure.
                        Trace.warn("Got Exception:  " + ex.toString() + ".");
                        m_DialogBox.setVisible(false);
                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_update_driver"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    // A failed version reply ends the wait without building or posting anything.
                    m_DialogBox.setVisible(false);
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_get_version_from_compressed_file"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                }
                break;
            default:
                Trace.warn("Unhandled Com Response!");
            }
        } else {
            // For an error or an empty reply, the progress box is hidden whatever the request
            // type.
            m_DialogBox.setVisible(false);
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            // A missing output object sends the user to the host console, while an error code that
            // comes with output only gets a trace entry.
            if (com.getOutputObject() == null) {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Check_Console_Update_Driver"), HBAConstants.getString("driver_update_title"), JOptionPane.WARNING_MESSAGE);
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }
    }
}
