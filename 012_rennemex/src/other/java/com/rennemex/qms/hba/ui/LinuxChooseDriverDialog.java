/*
 * Shows a modal dialog that lets the user update a Linux adapter driver from the network or from a
 * locally chosen file, then follows the update through replies that arrive asynchronously. The
 * constructor builds the two mutually exclusive choices, wires the button handlers and registers
 * for host connection events. The handlers call the shared LinuxDriverUpdate instance and pass
 * this dialog as the receiver, so replies come back through response. When a start call returns 0,
 * a modal progress box is shown and stays up until a later reply or failure hides it. A reply to
 * request 44 or 60 carries a file version and the driver file; response packs that file and an
 * install script into chunk lists, asks the user to confirm the version and posts request 63,
 * whose reply (like one to 40) ends the flow with a status message.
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
 * Class to provide graphical dialog box component for user to choose Linux driver info for
 * driver update operation.
 */
class LinuxChooseDriverDialog extends JDialog implements DriverUpdateStatus, ComResponse, ConnectionListener {

    // Private data members
    private JRadioButton option2Button = null;
    private JRadioButton option3Button = null;
    private JCheckBox proxySettingsCheckBox = null;
    private JButton fileChooserButton = null;
    private JButton continueButton = null;
    private JButton cancelButton = null;
    private ButtonGroup buttonGroup = null;
    private JOptionPane popUpDialog = null;
    private ProxySettingsDialog proxySettingsDialog = null;
    private boolean m_keepRunning = true;
    private int m_driverUpdateStatus;
    /**
     * Driver file picked in the file chooser; it is passed straight to installHbaDriver.
     */
    private File m_file = null;
    private Adapter m_Adapter = null;
    private Host m_Host = null;
    /**
     * Shared lookup table, used once in the constructor to find the adapter's sub-system entry.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    String m_adapterDriverVersion = null;
    String m_adapterSeriesName = null;
    String m_adapterDriverIdentificationString = null;
    String m_adapterDriverUrl = null;
    /**
     * Progress box created by either start path when its call returns 0; response hides it, so
     * replies are expected only after a start call has created it.
     */
    JOptionPane m_MessageBox = null;
    JDialog m_DialogBox = null;
    /**
     * Shared updater; every call passes m_Instance so that its replies reach this dialog's
     * response method.
     */
    LinuxDriverUpdate driverUpdate = LinuxDriverUpdate.getInstance();
    /**
     * Alias of the dialog itself, needed because inside the anonymous listeners "this" is the
     * listener, not the dialog.
     */
    LinuxChooseDriverDialog m_Instance = null;
    /**
     * Shared connection manager; only used to register for host connect and disconnect events.
     */
    private ConnectionManager m_Connections = ConnectionManager.instance();

    /**
     * Constructor, must pass along both host and adapter objects
     *
     * @param host    Host object representing the host to be acted on.
     * @param adapter Adapter object representing the adapter to be acted upon.
     */
    public LinuxChooseDriverDialog(Host host, Adapter adapter) {
        // The main frame is the owner, so the dialog is placed over it and stays with it.
        super(MainFrame.instance());
        // Sign up for notification messages...
        m_Connections.addConnectionListener(this);
        m_Instance = this;

        setSize(300,250);
        // Store a reference to the host for communications purposes.
        m_Host = host;
        m_Adapter = adapter;

        // Being modal, the caller's setVisible(true) blocks until one of the handlers hides the
        // dialog.
        setModal(true);
        setResizable(false);
        setTitle(HBAConstants.getString("select_driver"));
        Box bv = Box.createVerticalBox();

        // Create two option selector buttons matched to place in a mutually exclusive
        // button group, such that no more than one can be selected
        buttonGroup = new ButtonGroup();
        option2Button = new JRadioButton(HBAConstants.getString("from_rennemex_website"));
        option3Button = new JRadioButton(HBAConstants.getString("browse"));
        // Turn this button on by default
        option3Button.setSelected(true);
        // Starts disabled because the browse option is the default; the radio handlers switch it
        // on and off.
        proxySettingsCheckBox = new JCheckBox(HBAConstants.getString("specify_proxy_settings"));
        proxySettingsCheckBox.setEnabled(false);

        option2Button.setToolTipText(HBAConstants.getString("internet_driver_ttip"));
        option3Button.setToolTipText(HBAConstants.getString("local_driver_ttip"));
        proxySettingsCheckBox.setToolTipText(HBAConstants.getString("specify_proxy_settings_ttip"));

        // Choosing the website option disables the file button and enables the proxy checkbox; the
        // browse handler below does the reverse, so only the controls of the chosen option can be
        // used.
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

        // The following lines force option2Button to be enabled
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
        if (adapterSubSystemID != null) {
            // A match counts as eligible when it is an 8G or 4G HBA or the hardware type string
            // contains any one of three configured substrings anywhere (indexOf not -1).
            if ((adapterSubSystemID.is8GHBA()) || (adapterSubSystemID.is4GHBA())
                    || (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1)
                    || (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200")) != -1)
                    || (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) != -1)) {
                option2Button.setEnabled(true);
            } else {
                option2Button.setEnabled(false);
            }
        } else {
            option2Button.setEnabled(false);
        }
        option2Button.setEnabled(true);

        // This row holds only a strut and glue, so it acts as blank spacing above the website
        // option.
        Box bh1 = Box.createHorizontalBox();
        bh1.add(Box.createHorizontalStrut(10));
        bh1.add(Box.createGlue());


        // Option 2 panel
        Box bh2 = Box.createHorizontalBox();
        bh2.add(Box.createHorizontalStrut(10));
        bh2.add(option2Button);
        bh2.add(Box.createGlue());
        
        // The 40-pixel strut indents the proxy checkbox under the website option it belongs to.
        Box bh2a = Box.createHorizontalBox();
        bh2a.add(Box.createHorizontalStrut(40));
        bh2a.add(proxySettingsCheckBox);
        bh2a.add(Box.createGlue());
        

        // Option 3 panel
        Box bh3 = Box.createHorizontalBox();
        bh3.add(Box.createHorizontalStrut(10));
        bh3.add(option3Button);
        bh3.add(Box.createHorizontalStrut(5));
        // Enabled from the start to match browse being the default choice.
        fileChooserButton = new JButton(HBAConstants.getString("[...]"));
        fileChooserButton.setEnabled(true);
        bh3.add(fileChooserButton);
        bh3.add(Box.createGlue());

        // Add button to a mutually exclusive group
        buttonGroup.add(option2Button);
        buttonGroup.add(option3Button);
        // Put sub panels into main panel
        bv.add(Box.createGlue());
        bv.add(bh1);
        bv.add(bh2);
        bv.add(bh2a);
        bv.add(bh3);
        bv.add(Box.createGlue());

        // Add a top panel of buttons to the main window
        getContentPane().add(bv, BorderLayout.CENTER);

        // Add a bottom panel of buttons to the main window
        JPanel p2 = new JPanel();
        continueButton = new JButton(HBAConstants.getString("continue"));
        cancelButton = new JButton(HBAConstants.getString("cancel"));
        p2.add(continueButton);
        p2.add(cancelButton);
        getContentPane().add(p2, BorderLayout.SOUTH);

        // Define an Action handler for cancelButton
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Perform action...
                setVisible(false);
            }
        });

        // Define an Action handler for continueButton
        continueButton.addActionListener(new ActionListener() {
            // Continue does no work for the browse option, since a local install starts from the
            // file button itself; it only warns the user to pick a file.
            public void actionPerformed(ActionEvent evt) {
                // Perform action...
                if (option3Button.isSelected()) {
                    JOptionPane.showMessageDialog(null, HBAConstants.getString("please_select_file_before_continuing"), HBAConstants.getString("select_file"), JOptionPane.WARNING_MESSAGE);
                } else if (option2Button.isSelected()) {
                	if (proxySettingsCheckBox.isSelected()) {
                		// With proxy settings wanted, this dialog is hidden first and the update
                		// work is handed to a LinuxDriverUpdateRunnable given to the proxy
                		// settings dialog.
                		setVisible(false);
                		// get and set proxy setting information
                		LinuxDriverUpdateRunnable runnable = new LinuxDriverUpdateRunnable(m_Host, m_Adapter);
                        ProxySettingsDialog dlg = new ProxySettingsDialog(runnable);
                        dlg.setLocationRelativeTo(MainFrame.instance());
                        dlg.setVisible(true);
                	} else {
	                    // Perform an internet based update.
	                    int iStatus = driverUpdate.installNetworkHBADriver(m_Instance, m_Host, m_Adapter, false);
	                    if (iStatus == 0) {
	                        // Look busy...
	                        JButton button = new JButton("");
	                        Object[] option = {button};
	                        button.setVisible(false);
	                        m_MessageBox = new JOptionPane(HBAConstants.getString("driver_update_in_progress"),
	                                JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, option, option[0]);
	                        m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
	                        m_DialogBox.setModal(true);
	                        // Close operation 0 is DO_NOTHING_ON_CLOSE, so the window's close
	                        // control does nothing either; only response or the version check can
	                        // hide this box.
	                        m_DialogBox.setDefaultCloseOperation(0);
	                        // Because the box is modal this call blocks, but Swing keeps pumping
	                        // events, so the runnables response queues with invokeLater still run
	                        // and can hide it.
	                        m_DialogBox.setVisible(true);
	                    } else if (iStatus == -4) {
	                        // Download cancelled by user.
	                        JOptionPane.showMessageDialog(MainFrame.instance(), "Driver Update cancelled.\n", "Update Driver Cancel", JOptionPane.ERROR_MESSAGE);
	                        setVisible(false);
	                    } else {
	                        // Unlike the file path, both non-zero outcomes here also hide this
	                        // dialog.
	                        JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to update driver.\n", "Update Driver", JOptionPane.ERROR_MESSAGE);
	                        setVisible(false);
	                    }
                	}
                }
            }
        });
        // Define an Action handler for fileSelector
        fileChooserButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Perform action...
                JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
                // Removing every built-in filter, including the accept-all one, leaves
                // LinuxFilterFileClass as the only filter the user can pick.
                FileFilter filters[] = chooser.getChoosableFileFilters();

                for (int x = 0; x < filters.length; x++) {
                    chooser.removeChoosableFileFilter(filters[x]);
                }

                chooser.setFileFilter(new LinuxFilterFileClass());
                chooser.setMultiSelectionEnabled(false);

                // A null parent places the chooser on screen without an owner window.
                int result = chooser.showOpenDialog(null);

                // Only an approved selection goes on; cancelling the chooser leaves the dialog as
                // it was.
                if (result == JFileChooser.APPROVE_OPTION) {
                    m_file = chooser.getSelectedFile();

                    // Perform a local driver install.
                    if (m_file != null) {
                        // Actually install the driver.
                        int iStatus = driverUpdate.installHbaDriver(m_Instance, m_Host, m_Adapter, m_file, false);
                        // Same non-closable progress box as the network path, hidden later by
                        // response.
                        if (iStatus == 0) {
                            // Look busy...
                            JButton button = new JButton("");
                            Object[] option = {button};
                            button.setVisible(false);
                            m_MessageBox = new JOptionPane(HBAConstants.getString("driver_update_in_progress"),
                                    JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, option, option[0]);
                            m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
                            m_DialogBox.setModal(true);
                            m_DialogBox.setDefaultCloseOperation(0);
                            m_DialogBox.setVisible(true);
                        } else if (iStatus != -4) {
                            // Report failures other than a user cancel.
                            JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to update driver.\n", "Update Driver", JOptionPane.ERROR_MESSAGE);
                        }

                    } else {
                        // Error installing driver
                        JOptionPane.showMessageDialog(null, HBAConstants.getString("error_installing_driver"), HBAConstants.getString("install_status"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
    }

    // ************************* ConnectionListener interface implementation ************************

	public void hostConnected(Host hostAdded)
	{}
	
	/**
	 * Hosts are matched by name ignoring case, not by object identity, so any host object with the
	 * same name closes the dialog.
	 */
	public void hostDisconnected(Host hostRemoved)
	{
		if (hostRemoved.getHostName().equalsIgnoreCase(m_Host.getHostName()))
			setVisible(false);
	}
	
    // ************************* ComResponse interface implementation ********************************

    public void response(Com com) {
        // The progress box stays up only for a successful reply to 44 or 60, because that path
        // still has to ask the user to confirm the version.
        if ((com.getRequest() == 40) || (com.getRequest() == 63) || (com.getErrorCode() != 0) || (com.getOutputObject() == null)) { 
            m_DialogBox.setVisible(false);
        }
        // The switch runs only when the error code is 0 and there is output. Any other reply hides
        // the progress box and is only traced, with no message to the user.
        if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
            // Requests 40 and 63 carry the final update status; requests 44 and 60 carry the
            // version of the chosen driver file.
            switch (com.getRequest()) {
                case 40:
                case 63: {
                    PStatus status = ((PStatus) com.getOutputObject());
                    // A status without a value gets only a trace line, and the user sees no
                    // message.
                    if (status.value != null) {
                        // Make a local copy of the response status message
                        final String responseString = (new String(status.value.acStatus));
                        if (ComUtil.isGoodStatus(status.value)) {
                            Trace.traceAt(500, "Driver Update Complete, message:  " + responseString + ".");
                            // Dialogs go through invokeLater so the Swing work runs on the event
                            // dispatch thread, whichever thread delivers the reply.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), responseString.trim(), "Update Driver", JOptionPane.INFORMATION_MESSAGE);
                                    setVisible(false);
                                }
                            });
                        } else {
                            if (status.value.iStatus == -3) { // trigger password login
                                // Clearing the stored context makes the next update request show
                                // the PasswordDialog instead of reusing that context.
                                m_Host.setSecurityContext(null);
                            }
                            // On failure only an error message is shown; this dialog stays visible
                            // so the user can try again.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_update_driver") + responseString.trim(), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                                }
                            });
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        }
                    } else {
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    }
                    break;
                }
                case 44:
                case 60: {
                    // Saved for the runnable below, which must name the dialog as the receiver of
                    // the update request.
                    LinuxChooseDriverDialog chooseDriverDialog = this;
                    String curVerString = m_Adapter.getDeviceDriverVersion();
                    PStatus verStatus = (PStatus) com.getOutputObject();
                    // A missing status value leaves the version null, which the runnable reports
                    // as an unreadable version instead of asking to confirm.
                    String driverFileVersion = (verStatus.value != null) ? new String(verStatus.value.acStatus).trim() : null;
                    final String verString = driverFileVersion;
                    // The context object carries the driver file that was sent for the version
                    // check.
                    final File driverZIPName = (File) com.getContextObject();
                    try {
                        DriverUpdateRequest_V2 driverUpdateRequest = new DriverUpdateRequest_V2();
                        // Fill in the driver zip file name
                        File file = driverZIPName;
                        // Each character of the file name goes into the fixed acDriverName array
                        // in order.
                        for (int iloop = 0; iloop < file.getName().toCharArray().length; iloop++) {
                            driverUpdateRequest.acDriverName[iloop] = file.getName().toCharArray()[iloop];
                        }
                        // The file is read into a linked list of DriverData_V2 nodes of up to
                        // 65536 bytes each, with iSize recording what each read returned. A node
                        // is appended only while bytes remain, so a full 150000-byte read gives
                        // nodes of 65536, 65536 and 18928.
                        FileInputStream is = new FileInputStream(file);
                        int iOffset = 0;
                        int iReadSize = 0;
                        DriverData_V2 data = new DriverData_V2();
                        driverUpdateRequest.DriverData = data;
                        DriverData_V2 prelist = driverUpdateRequest.DriverData;
                        while (is.available() > 0) {
                            int iSysReadSize = 0;
                            iSysReadSize = is.read(data.data, 0, 65536);
                            data.iSize = iSysReadSize;
                            // The running total is used only for the trace line.
                            iOffset += iSysReadSize;
                            Trace.traceAt(900, "Read " + iOffset + " bytes.");
                            if (is.available() > 0) {
                                data = new DriverData_V2();
                                prelist.next = data;
                                prelist = prelist.next;
                            }
                        }
                        is.close();
                        driverUpdateRequest.iSize = 0;

                        // The install script name is fixed and copied into acScriptName the same
                        // way as the driver name.
                        String scriptName = "qlinstall";
                        for (int iloop = 0; iloop < scriptName.toCharArray().length; iloop++) {
                            driverUpdateRequest.acScriptName[iloop] = scriptName.toCharArray()[iloop];
                        }
                        is = new FileInputStream(new File("update" + System.getProperty("file.separator") + "linux" + System.getProperty("file.separator") + "qlinstall"));
                        iOffset = 0;
                        data = new DriverData_V2();
                        driverUpdateRequest.ScriptData = data;
                        prelist = driverUpdateRequest.ScriptData;
                        while (is.available() > 0) {
                            int iSysReadSize = 0;
                            iSysReadSize = is.read(data.data, 0, 65536);
                            data.iSize = iSysReadSize;
                            iOffset += iSysReadSize;
                            Trace.traceAt(900, "Read " + iOffset + " bytes.");
                            if (is.available() > 0) {
                                data = new DriverData_V2();
                                prelist.next = data;
                                prelist = prelist.next;
                            }
                        }
                        is.close();
                        driverUpdateRequest.iControl = 0;
                        // Final copies so the runnable can use the current version and the filled
                        // request.
                        final String curVer = curVerString;
                        final DriverUpdateRequest_V2 final_driverUpdateRequest = driverUpdateRequest;
                        // The confirmation and the posting of the update run on the event dispatch
                        // thread; the progress box stays up until an outcome is known.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                String intVerString = verString;
                                String intCurVerString = curVer;
                                String OriIntVerString = intVerString;
                                String OriIntCurVerString = intCurVerString;
                                int option = JOptionPane.NO_OPTION;
                                if (intVerString != null) {
                                    intVerString = intVerString.trim();
                                    // Moving from an installed version that contains the inbox
                                    // substring to a file version without it only shows a warning;
                                    // it does not stop the update.
                                    if ((curVer.indexOf(HBAConstants.getString("linux_inbox_driver_detect_substring")) != -1) && (verString.indexOf(HBAConstants.getString("linux_inbox_driver_detect_substring")) == -1)) {
                                        JOptionPane.showMessageDialog(LinuxChooseDriverDialog.this, HBAConstants.getString("linux_inbox_driver_to_standard_driver_warning"), HBAConstants.getString("linux_inbox_driver_to_standard_driver_title"), JOptionPane.WARNING_MESSAGE);
                                    }
                                    // When isLinuxDriverVersionNewer returns true for the file and
                                    // installed versions, the question adds the older-version
                                    // warning line; otherwise it is asked without it.
                                    if (SupportedVersions.isLinuxDriverVersionNewer( m_Host.isLinuxHost(), m_Adapter.getHardwareType(), intVerString, intCurVerString)) {
                                        option = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                                               HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n" + 
                                                                               HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" +
                                                                               HBAConstants.getString("driver_version_check_message_3") + "\n" +
                                                                               HBAConstants.getString("driver_version_older_warning") + "\n",
                                                                               HBAConstants.getString("driver_version_check_title"),
                                                                               JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);                                    	
                                    } else {
                                        option = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                                               HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n" + 
                                                                               HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" +
                                                                               HBAConstants.getString("driver_version_check_message_3"),
                                                                               HBAConstants.getString("driver_version_check_title"),
                                                                               JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                    }
                                    
                                    // Answering No or closing the dialog hides the progress box
                                    // left over from the file step and sends no update request.
                                    if ((option == JOptionPane.NO_OPTION) || (option == JOptionPane.CANCEL_OPTION) || (option == JOptionPane.CLOSED_OPTION)) {
                                        m_DialogBox.setVisible(false);
                                        return;
                                    }

                                    // Request 63 names this dialog as receiver, so its reply comes
                                    // back to the first case of this switch and closes the flow.
                                    Com updateCom = new Com(chooseDriverDialog, 63, 3, final_driverUpdateRequest, 0);
                                    PasswordDialog dlg = null;
                                    // With no stored security context a PasswordDialog is shown
                                    // for the request's security field; otherwise the host's
                                    // context is copied into the request. The request is posted
                                    // after either branch.
                                    if (m_Host.getSecurityContext() == null) {
                                        dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, final_driverUpdateRequest.security);
                                        dlg.setLocationRelativeTo(MainFrame.instance());
                                        dlg.setVisible(true);
                                    } else {
                                        final_driverUpdateRequest.security = m_Host.getSecurityContext();
                                    }
                                    // Posting is asynchronous; the progress box stays visible
                                    // until the reply to request 63 hides it.
                                    m_Host.getCOM().postRequest(updateCom);
                                } else {
                                    // With no version from the file, the update is abandoned
                                    // before any request is sent.
                                    m_DialogBox.setVisible(false);
                                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_get_version_from_sys_file"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        Trace.warn("Got Exception:  " + ex.toString() + ".");
                        m_DialogBox.setVisible(false);
                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_update_driver"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                    }
                    break;
                }
                // Any other request code is only traced, and the progress box was already hidden
                // above.
                default:
                    Trace.warn("Unhandled Com Response!");
            }
        } else {
            // Both checks run on their own, so a reply with an error code and no output gets two
            // trace lines.
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }
    }
}
