/*
 * Shows a modal Swing dialog that lets the user pick where a Linux adapter driver comes from: a
 * network download, optionally through proxy settings, or a local file picked with a file chooser.
 * The choice goes to the LinuxDriverUpdate singleton, which either installs it behind a buttonless
 * progress box or, in check-only mode, just resolves a driver file that the caller reads back
 * through getFile and isCancel. As a ConnectionListener the dialog closes when its host
 * disconnects. As the ComResponse callback, response() hides the progress box on finished or
 * failed replies. For requests 44 and 60 it packs the driver file, plus an install script for
 * non-.gz files, into chained chunks, confirms versions with the user and posts a DRIVER_UPDATE_V2
 * request whose reply returns to response().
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

class LinuxChooseDriverDialog extends JDialog implements DriverUpdateStatus,ComResponse,ConnectionListener {
    
    /**
     * Both radio buttons sit in one ButtonGroup, so only one of them is selected at a time.
     * option3Button (the local browse) starts selected, so the dialog opens in local-file mode.
     */
    private JRadioButton option2Button=null, option3Button=null;
    /**
     * Enabled only while option2Button is selected. Its state is read only when Continue is
     * pressed in network mode.
     */
    private JCheckBox proxySettingsCheckBox=null;
    private JButton fileChooserButton=null, continueButton=null, cancelButton=null;
    private ButtonGroup buttonGroup=null;
    private JOptionPane popUpDialog=null;
    private ProxySettingsDialog proxySettingsDialog = null;
    private boolean m_keepRunning = true;    
    private int m_driverUpdateStatus;
    /**
     * The result handed back by getFile. It is set by the file chooser, by a check-only install
     * (replaced with driverUpdate.getFile()), or by the proxy runnable. A failed check-only
     * attempt resets it to null.
     */
    private File m_file = null;
    
    private Adapter m_Adapter = null;
    private Host m_Host = null;
    /**
     * Registry used once in the constructor to look up this adapter's subsystem entry, which
     * decides whether option2Button starts enabled.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();    
    String m_adapterDriverVersion = null;
    String m_adapterSeriesName = null;
    String m_adapterDriverIdentificationString = null;
    String m_adapterDriverUrl = null;
    /**
     * The progress box built for an install in progress. Its single option is an invisible button,
     * so it offers nothing to click.
     */
    JOptionPane m_MessageBox = null;
    /**
     * Shown modally with DO_NOTHING_ON_CLOSE, so the user cannot dismiss it. It stays up until
     * response() or one of its deferred runnables calls setVisible(false) on it.
     */
    JDialog m_DialogBox = null;            
    LinuxDriverUpdate driverUpdate = LinuxDriverUpdate.getInstance();
    /**
     * Holds this dialog so the anonymous listeners can pass it to LinuxDriverUpdate; inside those
     * listeners a bare this would mean the listener object.
     */
    LinuxChooseDriverDialog m_Instance = null;
    
    
    private ConnectionManager m_Connections = ConnectionManager.instance();
    
    /**
     * When true, every install call passes true as its last argument and has no dialog argument,
     * and a successful call stores driverUpdate.getFile() in m_file instead of showing the
     * progress box.
     */
    boolean m_bCheckOnly = false;
    /**
     * Set only by the Cancel button, so isCancel tells a user cancel apart from other ways the
     * dialog closes.
     */
    boolean m_Cancel = false;
    
    /**
     * Registers for connection events before building the UI, so a disconnect of m_Host can hide
     * the dialog. The caller is expected to show it and read getFile and isCancel after the modal
     * setVisible(true) returns.
     */
    public LinuxChooseDriverDialog(Host host,Adapter adapter,boolean bCheckOnly) {                             
        super (MainFrame.instance());                      
        m_bCheckOnly = bCheckOnly;          
        m_Connections.addConnectionListener(this);
        m_Instance = this;
        this.setSize(300,250);
        m_Host = host;
        m_Adapter = adapter;                                            
        // Because the dialog is modal, every setVisible(false) in the handlers below ends the
        // caller's wait on setVisible(true).
        setModal(true);
        setResizable(false);
        setTitle(HBAConstants.getString("select_driver"));
        Box bv = Box.createVerticalBox();
        buttonGroup = new ButtonGroup();
        option2Button = new JRadioButton(HBAConstants.getString("from_rennemex_website"));
        option3Button = new JRadioButton(HBAConstants.getString("browse"));
        option3Button.setSelected(true);
        proxySettingsCheckBox = new JCheckBox(HBAConstants.getString("specify_proxy_settings"));
        // Disabled at start because the browse option is preselected. The two radio listeners
        // below flip it and the file chooser button in opposite directions.
        proxySettingsCheckBox.setEnabled(false);
        
        option2Button.setToolTipText(HBAConstants.getString("internet_driver_ttip"));
        option3Button.setToolTipText(HBAConstants.getString("local_driver_ttip"));
        proxySettingsCheckBox.setToolTipText(HBAConstants.getString("specify_proxy_settings_ttip"));
        
        // Selecting the network source turns off local browsing and allows proxy settings.
        option2Button.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt){
                    if(option2Button.isSelected()) {
                        fileChooserButton.setEnabled(false);           
                        proxySettingsCheckBox.setEnabled(true);                        
                    }
                }
        });
        // Selecting the local source restores the starting state: chooser button on, proxy
        // checkbox off.
        option3Button.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt){
                    if(option3Button.isSelected()) {
                        fileChooserButton.setEnabled(true);
                        proxySettingsCheckBox.setEnabled(false);                        
                    }
                }
        });
        
        // Looks up the subsystem entry by the adapter's subsystem device and vendor IDs. A null
        // result means the adapter is not in the registry, and that leaves the network option
        // disabled at this point.
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
        if(adapterSubSystemID != null) {
            // The network option is disabled only when the entry is neither 8G nor 4G and the
            // hardware type string contains none of the three configured type substrings. For
            // example, a hardware type that contains the 23xx substring keeps it enabled.
            if(!(adapterSubSystemID.is8GHBA() || adapterSubSystemID.is4GHBA()) &&
            ((m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1) &&
             (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200")) == -1) &&
             (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) == -1))) {
                option2Button.setEnabled(false);
            }
            else {
                option2Button.setEnabled(true);                
            }
        }
        else {
            option2Button.setEnabled(false);
        }

        // Force option2Button to be enabled for all adapters.
        option2Button.setEnabled(true);
        
        // The first row holds only a strut and glue, so it works as top padding above the option
        // rows.
        Box bh1 = Box.createHorizontalBox();
        bh1.add(Box.createHorizontalStrut(10));
        bh1.add(Box.createGlue());
    
        Box bh2 = Box.createHorizontalBox();
        bh2.add(Box.createHorizontalStrut(10));
        bh2.add(option2Button);
        bh2.add(Box.createGlue());
        
        // The 40-pixel strut indents the proxy checkbox under the network option it belongs to;
        // the other rows use 10.
        Box bh2a = Box.createHorizontalBox();
        bh2a.add(Box.createHorizontalStrut(40));
        bh2a.add(proxySettingsCheckBox);
        bh2a.add(Box.createGlue());
        
        Box bh3 = Box.createHorizontalBox();
        bh3.add(Box.createHorizontalStrut(10));
        bh3.add(option3Button);
        bh3.add(Box.createHorizontalStrut(5));
        // Starts enabled to match the preselected browse option. Pressing it is what actually
        // starts a local install; the Continue button does not.
        fileChooserButton = new JButton(HBAConstants.getString("[...]"));
        fileChooserButton.setEnabled(true);   
        bh3.add(fileChooserButton);          
        bh3.add(Box.createGlue());
        // Grouping happens after both radio listeners exist. The group only deselects the other
        // button; it does not fire that button's listener, so each listener updates the dependent
        // controls itself.
        buttonGroup.add(option2Button);
        buttonGroup.add(option3Button);
        // Glue above and below the rows centres them vertically in the fixed 300x250 dialog.
        bv.add(Box.createGlue());
        bv.add(bh1);
        bv.add(bh2);
        bv.add(bh2a);
        bv.add(bh3);
        bv.add(Box.createGlue());
        this.getContentPane().add(bv, BorderLayout.CENTER);   
        JPanel p2 = new JPanel();
        continueButton = new JButton(HBAConstants.getString("continue"));
        cancelButton = new JButton(HBAConstants.getString("cancel"));
        p2.add(continueButton);
        p2.add(cancelButton);        
        this.getContentPane().add(p2,BorderLayout.SOUTH);      
        
        // Hiding the modal dialog returns control to the caller; m_Cancel lets the caller tell
        // this path apart from a completed choice.
        cancelButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt){
                    setVisible(false);
                    m_Cancel = true;                    
                }
        });                
        
        // In browse mode Continue only warns the user, because the install begins from the file
        // chooser button. In network mode it either goes through proxy settings or starts the
        // download directly.
        continueButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt){
                    if(option3Button.isSelected()) {
                        JOptionPane.showMessageDialog(null, 
                            HBAConstants.getString("please_select_file_before_continuing"),
                            HBAConstants.getString("select_file"),
                            JOptionPane.WARNING_MESSAGE);
                    }
                    else if(option2Button.isSelected()) {
                        // The proxy path hides this dialog first, then gives a
                        // LinuxDriverUpdateRunnable for the same host, adapter and check-only flag
                        // to ProxySettingsDialog. It takes its file from the runnable once that
                        // dialog's setVisible returns.
                        if(proxySettingsCheckBox.isSelected()) {
                            setVisible(false);
                            LinuxDriverUpdateRunnable runnable = new LinuxDriverUpdateRunnable(m_Host,m_Adapter,m_bCheckOnly);
                            ProxySettingsDialog dlg = new ProxySettingsDialog(runnable);
                            dlg.setLocationRelativeTo(MainFrame.instance());                                                              
                            dlg.setVisible(true);  
                            m_file = runnable.getFile();  
                            setVisible(false);                                                                                                              
                        }
                        else {                                                        
                            // Direct download with install. Status 0 shows the progress box, -4
                            // reports a cancellation, and any other value reports failure. Both
                            // error branches close this dialog.
                            if(!m_bCheckOnly) {
                                int iStatus = driverUpdate.installNetworkHBADriver(m_Instance,m_Host,m_Adapter,false);
                                if(iStatus == 0) {
                                    // The progress box is a JOptionPane whose only option is a
                                    // hidden button. Its setVisible(true) blocks this handler
                                    // until response() hides m_DialogBox.
                                    JButton button = new JButton("");
                                    Object[] option = {button};                                    
                                    button.setVisible(false);
                                    m_MessageBox = new JOptionPane( (Object)HBAConstants.getString("driver_update_in_progress"),
                                                                   JOptionPane.INFORMATION_MESSAGE,                                                    
                                                                   JOptionPane.DEFAULT_OPTION,                                                     
                                                                   null,option,option[0]);                                    
                                                                                                                                      
                                    m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
                                    m_DialogBox.setModal(true);
                                    m_DialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);                        
                                    m_DialogBox.setVisible(true);                                                                           
                                }
                                else if(iStatus == -4) {                                        
                                    JOptionPane.showMessageDialog(MainFrame.instance(),"Driver Update cancelled.\n","Update Driver Cancel",JOptionPane.ERROR_MESSAGE);
                                    setVisible(false);                                
                                }
                                else {                                    
                                    JOptionPane.showMessageDialog(MainFrame.instance(),"Unable to update driver.\n","Update Driver",JOptionPane.ERROR_MESSAGE);
                                    setVisible(false);                                    
                                }
                            }
                            else {
                                // Check-only download: success stores the file LinuxDriverUpdate
                                // reports, failure clears m_file. The dialog is hidden either way
                                // so the caller sees the result.
                                int iStatus = driverUpdate.installNetworkHBADriver(m_Host,m_Adapter,true);
                                if(iStatus != 0) {
                                    m_file = null;
                                }
                                else {
                                    m_file = driverUpdate.getFile();
                                }
                                setVisible(false);
                            }
                        }
                    }
                }
        });
        // Opens a single-selection chooser in the user's home directory with only
        // LinuxFilterFileClass as its filter. A local install then follows the same status
        // handling as the network path.
        fileChooserButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt){
                    JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
                    
                    // Remove the default file filters.
                    FileFilter[] fileFilters;
                    fileFilters = chooser.getChoosableFileFilters();
                    
                    // Removes every default filter, including the accept-all one, so the user
                    // cannot switch the chooser to show other files.
                    for (int i=0; i<fileFilters.length; i++)
                        chooser.removeChoosableFileFilter(fileFilters[i]);
                    
                    chooser.setFileFilter(new LinuxFilterFileClass());
                    // Don't allow multiple files to be selected.
                    chooser.setMultiSelectionEnabled(false);        
                    
                    // With a null parent the chooser is placed without an owner window. Anything
                    // but APPROVE_OPTION (cancel, close or error) leaves m_file unchanged and does
                    // nothing.
                    int result = chooser.showOpenDialog(null);
                    
                    if (result == JFileChooser.APPROVE_OPTION) {
                        // User has selected a file.
                        m_file = chooser.getSelectedFile();
                        // A null selection shows an error whose text depends on the mode: an
                        // install error when installing, an invalid-file message in check-only
                        // mode.
                        if(m_file != null) {                            
                            if(!m_bCheckOnly) {
                                // Unlike the network path, status -4 here shows no message, and
                                // neither error branch hides this dialog, so the user stays in the
                                // dialog and can pick again.
                                int iStatus = driverUpdate.installHbaDriver(m_Instance,m_Host,m_Adapter,m_file,false);
                                if(iStatus == 0) {
                                    JButton button = new JButton("");
                                    Object[] option = {button};                                    
                                    button.setVisible(false);                                    
                                    m_MessageBox = new JOptionPane( (Object)HBAConstants.getString("driver_update_in_progress"),
                                                                   JOptionPane.INFORMATION_MESSAGE,                                                    
                                                                   JOptionPane.DEFAULT_OPTION,                                                     
                                                                   null,option,option[0]);                                    
                                                                                                                                      
                                    m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
                                    m_DialogBox.setModal(true);                                    
                                    m_DialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);                                            
                                    m_DialogBox.setVisible(true);                                        
                                }
                                else if(iStatus != -4){                                        
                                    JOptionPane.showMessageDialog(MainFrame.instance(),"Unable to update driver.\n","Update Driver",JOptionPane.ERROR_MESSAGE);
                                }   
                            }
                            else {
                                // Check-only local install: m_file is replaced with whatever
                                // driverUpdate.getFile() returns on status 0 and cleared
                                // otherwise. The dialog then closes so the caller can read it.
                                int iStatus = driverUpdate.installHbaDriver(m_Host,m_Adapter,m_file,true);
                                if(iStatus != 0) {
                                    m_file = null;
                                }
                                else {
                                    m_file = driverUpdate.getFile();
                                }
                                setVisible(false);                                
                            }                            
                        }
                        else {     
                            if(!m_bCheckOnly) {
                                JOptionPane.showMessageDialog(null, 
                                    HBAConstants.getString("error_installing_driver"),
                                    HBAConstants.getString("install_status"),
                                    JOptionPane.ERROR_MESSAGE);
                            }
                            else {
                                JOptionPane.showMessageDialog(null, 
                                    HBAConstants.getString("invalid_driver_file"),
                                    HBAConstants.getString("install_status"),
                                    JOptionPane.ERROR_MESSAGE);                                
                            }
                        }                        
                    }                    
                }
        });
    }        
    
   
    /**
     * Returns null until a file has been resolved, and again after a failed check-only attempt.
     * Callers read it after the modal dialog closes.
     */
    public File getFile() {
        return m_file;
    }
    
    /**
     * True only after the Cancel button; closing through the other paths leaves it false.
     */
    public boolean isCancel() {
        return m_Cancel;
    }
    
    /**
     * Nothing to do on connect; only disconnects affect this dialog.
     */
    public void hostConnected(Host host) {
        ;
    }            
    
    /**
     * Host names are compared without regard to case. A match hides the dialog, which releases the
     * caller's modal wait while m_Cancel stays false.
     */
    public void hostDisconnected(Host host) {
        if(host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
            setVisible(false);
        }
    }
    
    /**
     * Receives Com replies. Work that shows dialogs or hides this dialog is deferred with
     * SwingUtilities.invokeLater so it runs on the Swing event thread. The early progress-box hide
     * is skipped for successful replies to requests 44 and 60, so for those the box stays open
     * through the version prompt.
     */
    public void response(com.rennemex.qms.hba.com.Com com) {
        // Close the progress dialog.
        if((com.getRequest() == 40)
            ||
           (com.getRequest() == 63) || (com.getErrorCode() != 0) || (com.getOutputObject() == null)){
            // Requests 40 and 63, or any failed reply, end an update started from this dialog. Hiding
            // the modal progress box here releases the event handler that has been waiting in
            // setVisible(true).
            m_DialogBox.setVisible(false);
        }                
        // Only a zero error code with a non-null output object reaches the switch. Other responses
        // are logged below.
        if ( com.getErrorCode() == 0 && com.getOutputObject() != null){
            
            // Requests 40 and 63 share one handler, requests 44 and 60 share another, and any
            // other successful request is only logged.
            switch (com.getRequest()) {
                case 40:
                case 63: {
                        final String responseString;
                        // The reply's PStatus may carry a null value. In that case only a warning
                        // is logged and no message reaches the user.
                        PStatus status = (PStatus)com.getOutputObject();
                        if (status.value != null) {
                            // acStatus is a char array; it becomes the message text and is trimmed
                            // before display to drop trailing padding.
                            responseString = new String(status.value.acStatus);
                            // A good status shows the reply text as an information message and
                            // then closes this dialog. Both steps run later on the event thread.
                            if (ComUtil.isGoodStatus(status.value)) {
                                Trace.traceAt(  Trace.LEVEL_COM, "Driver Update Complete, message:  " +
                                                status.value.acStatus + ".");
                                
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        JOptionPane.showMessageDialog(MainFrame.instance(),responseString.trim(),"Update Driver",JOptionPane.INFORMATION_MESSAGE);                                
                                        setVisible(false);
                                    }
                                });
                            }
                            else {
                                // clear password if it is wrong.
                                if(status.value.iStatus == -3) {
                                    // With the security context cleared, the next version prompt
                                    // in the 44/60 handler finds it null and shows PasswordDialog
                                    // again instead of reusing the stored context.
                                    m_Host.setSecurityContext(null);
                                }
                                
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                         JOptionPane.showMessageDialog(MainFrame.instance(),
                                            HBAConstants.getString("unable_to_update_driver") +
                                            responseString.trim(),
                                            HBAConstants.getString("driver_update_title"),
                                            JOptionPane.ERROR_MESSAGE);
                                    }                                    
                                });
                                
                                // A failed status leaves this dialog open; only the progress box
                                // was hidden at the top of response().
                                Trace.warn("Com request " + com.getRequest() + " Failed.");
                            }
                        }
                        else {
                            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");                            
                        }
                    }
                    break;
                // The status text of a 44 or 60 reply is used as the version of the chosen driver
                // file and compared with the adapter's current driver version. Every early exit
                // from this case also hides the progress box.
                case 44:
                case 60: {
                        final LinuxChooseDriverDialog chooseDriverDialog = this;                        
                        final String curVerString = m_Adapter.getDeviceDriverVersion();                                                
                        // Without a status value there is no version to compare, so the user is
                        // told the version could not be read. The deferred runnable also hides the
                        // progress box.
                        if(((PStatus)com.getOutputObject()).value == null) {
                            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(),HBAConstants.getString("unable_to_get_version_from_sys_file"),HBAConstants.getString("driver_update_title"),JOptionPane.ERROR_MESSAGE);
                                    m_DialogBox.setVisible(false);
                                }
                            });
                            break;
                        }
                        final String driverFileVersion = new String(((PStatus)com.getOutputObject()).value.acStatus).trim();                                                                        
                        // For a bad status the status text itself is shown as the error. The
                        // return ends response() at once instead of breaking out of the switch.
                        if(!ComUtil.isGoodStatus(((PStatus)com.getOutputObject()).value)) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {                                    
                                    JOptionPane.showMessageDialog(MainFrame.instance(),driverFileVersion,HBAConstants.getString("driver_version_check_title"),JOptionPane.ERROR_MESSAGE);                        
                                    m_DialogBox.setVisible(false);
                                }
                            });                        
                            return;
                        }
                        final String verString = driverFileVersion;                
                        int         iReadSize = 0;
                        int         iOffset = 0;                 
                        // The request's context object is the driver file chosen earlier. Its name
                        // is copied into acDriverName and its contents are streamed below.
                        final File driverZIPName = (File)com.getContextObject();
                        String fileName = driverZIPName.getName();
                        // Takes the last four characters of the name and checks them for .gz. For
                        // example "drv.tar.gz" gives "r.gz", which sets bHP, while "drv.tgz" gives
                        // ".tgz", which does not.
                        String ext = fileName.substring(fileName.length()-4,fileName.length());
                        
                        boolean bHP = false;
                        if(ext.endsWith(".gz")) bHP = true;
                                           
                        try {
                            DriverUpdateRequest_V2     driverUpdateRequest = new DriverUpdateRequest_V2();                        
                            
                            File file = driverZIPName;                        
                            for(int i=0;i<file.getName().toCharArray().length;i++) {
                                driverUpdateRequest.acDriverName[i] =  file.getName().toCharArray()[i];
                            }                                                                            
                            // Reads the file into a linked list of DriverData_V2 nodes of up to 64
                            // KB (65536 bytes) each. A new node is linked only while bytes remain.
                            // If each read fills its chunk, a 150,000-byte file ends as nodes of
                            // 65536, 65536 and 18928 bytes.
                            FileInputStream is = new FileInputStream(file);        
                                
                            iOffset = 0;                                                                
                            iReadSize = 0;                        
                            DriverData_V2 data = new DriverData_V2();
                            driverUpdateRequest.DriverData = data;
                            DriverData_V2 prelist = driverUpdateRequest.DriverData;    
                            while(is.available() > 0) {                            
                                int iSysReadSize = 0;
                                iSysReadSize = is.read(data.data, 0, 1024*64);                                 
                                data.iSize = iSysReadSize;
                                iOffset += iSysReadSize;                                                                            
                                Trace.traceAt(Trace.LEVEL_LOW, "Read " + iOffset + " bytes.");
                                if(is.available() > 0){                                 
                                    data = new DriverData_V2();
                                    prelist.next = data;
                                    prelist = prelist.next;
                                }
                            }
                            is.close();                        
                            
                            // The request's own iSize is set to zero; the byte counts travel only
                            // in each node's iSize.
                            driverUpdateRequest.iSize = 0;
                            
                            // For non-.gz files the script name "qlinstall" and that script's
                            // contents are attached as a second chunk list (ScriptData). The
                            // script is read from update/linux under the current working
                            // directory. For .gz files no script is attached.
                            if(!bHP) {                        
                                String scriptName = "qlinstall";                        
                                for(int i=0;i<scriptName.toCharArray().length;i++) {
                                    driverUpdateRequest.acScriptName[i] =  scriptName.toCharArray()[i];
                                }                                                                            
                                is = new FileInputStream(
                                    new File("update" +  System.getProperty("file.separator") +
                                             "linux" + System.getProperty("file.separator") +
                                             "qlinstall"));        
                                    
                                iOffset = 0;                                                                
                                data = new DriverData_V2();
                                driverUpdateRequest.ScriptData = data;
                                prelist = driverUpdateRequest.ScriptData;    
                                while(is.available() > 0) {                            
                                    int iSysReadSize = 0;
                                    iSysReadSize = is.read(data.data, 0, 1024*64);                                 
                                    data.iSize = iSysReadSize;
                                    iOffset += iSysReadSize;                                                                            
                                    Trace.traceAt(Trace.LEVEL_LOW, "Read " + iOffset + " bytes.");
                                    if(is.available() > 0){                                 
                                        data = new DriverData_V2();
                                        prelist.next = data;
                                        prelist = prelist.next;
                                    }
                                }
                                is.close();                        
                            }
                            
                            driverUpdateRequest.iControl = 0;                                                   
                            
                            // The comparison and confirmation run later on the event thread
                            // because they show modal dialogs. The request is already fully built
                            // here and is only posted if the user agrees.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {                                                                                                                                                                                                      
                                    String intVerString = verString;
                                    String intCurVerString = curVerString;

                                    final String OriIntVerString = intVerString;
                                    final String OriIntCurVerString = intCurVerString;
                                    
                                    // An empty version string skips the prompt and is reported in
                                    // the else branch below as a version that could not be read.
                                    if (intVerString != null && intVerString.length() > 0) {
                                        intVerString = intVerString.trim();
                                        
                                        // Warns first when the current version contains the
                                        // configured inbox substring and the new one does not. The
                                        // confirmation prompt follows either way.
                                        if ((curVerString.indexOf(HBAConstants.getString("linux_inbox_driver_detect_substring")) != -1) &&
                                            (verString.indexOf(HBAConstants.getString("linux_inbox_driver_detect_substring")) == -1)) {
                                            JOptionPane.showMessageDialog(LinuxChooseDriverDialog.this,
                                                                          HBAConstants.getString("linux_inbox_driver_to_standard_driver_warning"),
                                                                          HBAConstants.getString("linux_inbox_driver_to_standard_driver_title"),
                                                                          JOptionPane.WARNING_MESSAGE);            
                                        }                                                        
                                        
                                        int option=0;
                                        // When isLinuxDriverVersionNewer returns true for the new
                                        // and current versions, the prompt gets the extra
                                        // older-version warning. Otherwise the plain three-part
                                        // message is used.
                                        if (SupportedVersions.isLinuxDriverVersionNewer(m_Host.isLinuxHost(), m_Adapter.getHardwareType(), intVerString, intCurVerString)) {
                                            option = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                                                   HBAConstants.getString("driver_version_check_message_1") +
                                                                                   intVerString + ".\n" +
                                                                                   HBAConstants.getString("driver_version_check_message_2") +
                                                                                   intCurVerString + ".\n\n" +
                                                                                   HBAConstants.getString("driver_version_check_message_3") +
                                                                                   "\n" + HBAConstants.getString("driver_version_older_warning") + "\n",
                                                                                   HBAConstants.getString("driver_version_check_title"),
                                                                                   JOptionPane.YES_NO_OPTION,
                                                                                   JOptionPane.QUESTION_MESSAGE);                                                                                      
                                        }
                                        else {
                                            option = JOptionPane.showConfirmDialog(MainFrame.instance(), HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n" +
                                                                                   HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" +
                                                                                   HBAConstants.getString("driver_version_check_message_3"),
                                                                                   HBAConstants.getString("driver_version_check_title"),
                                                                                   JOptionPane.YES_NO_OPTION,
                                                                                   JOptionPane.QUESTION_MESSAGE);
                                        }

                                        // Declining or closing the prompt hides the progress box
                                        // and posts nothing, so the update ends here.
                                        if (option == JOptionPane.NO_OPTION ||
                                            option == JOptionPane.CANCEL_OPTION ||
                                            option == JOptionPane.CLOSED_OPTION) {
                                            m_DialogBox.setVisible(false);
                                            return;
                                        }
                                        // Builds the update request with this dialog as its
                                        // callback, so the reply comes back to response().
                                        Com request = new Com(chooseDriverDialog, Com.DRIVER_UPDATE_V2, 3, driverUpdateRequest, 0);
                                        PasswordDialog dlg = null;
                                        // Without a stored security context the user is asked for
                                        // credentials through PasswordDialog, which is given the
                                        // request's security field. Otherwise the host's stored
                                        // context is copied into the request.
                                        if(m_Host.getSecurityContext() == null) {
                                            dlg = new PasswordDialog(m_Host,MainFrame.instance(),HBAConstants.getString("secure_check_title"),true,driverUpdateRequest.security);
                                            dlg.setLocationRelativeTo(MainFrame.instance());                          
                                            dlg.setVisible(true);    
                                        }
                                        else {
                                            driverUpdateRequest.security = m_Host.getSecurityContext();
                                        }
                                                                                      
                                        // Posts the update; the progress box stays up until the
                                        // reply arrives in response().
                                        m_Host.getCOM().postRequest(request);                                                                                                                                                                                                        
                                    }
                                    else {     
                                        m_DialogBox.setVisible(false);
                                        JOptionPane.showMessageDialog(MainFrame.instance(),HBAConstants.getString("unable_to_get_version_from_sys_file"),HBAConstants.getString("driver_update_title"),JOptionPane.ERROR_MESSAGE);
                                    }                                                                                               
                                }
                            });                                                                                    
                        }
                        catch(Exception ex) {
                            Trace.warn("Got Exception:  " + ex.toString() + ".");
                            m_DialogBox.setVisible(false);
                            JOptionPane.showMessageDialog(MainFrame.instance(),HBAConstants.getString("unable_to_update_driver"),HBAConstants.getString("driver_update_title"),JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    break;
                // Any other request that succeeded is only logged, and the progress box stays as
                // it was.
                default:
                        Trace.warn("Unhandled Com Response!");
                    break;
            }
        }
        else {
            // The two checks are independent, so a reply with a nonzero error code and no output
            // object logs both warnings.
            if ( com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");                
            }
            if(com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");                            
            }
        }
    }
    
}
