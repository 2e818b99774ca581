/*
 * Builds a Swing tab panel that offers a firmware update and, when a diagnostic property is true,
 * a reset of the FCoE engine on one adapter of a host. Each button handler asks for confirmation
 * when warnings are enabled, takes credentials from the host's cached security context or a
 * password dialog, fills a REMOTE_MENLO_MGT request and posts a Com object to the host's
 * communication queue. The panel is itself the ComResponse callback: response() checks the error
 * code and output object, shows the result on the Swing event thread and re-enables the buttons
 * and sibling tabs that were disabled before posting. The firmware path first reads the chosen
 * file into a linked chain of REMOTE_MENLO_FW_DATA chunks.
 */
package com.rennemex.qms.hba.ui.menlo;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.P_REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_FW_DATA;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_UPDATE_FW;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.qms.hba.ui.WaitForGetJDialog;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Implements ComResponse so that the Com layer hands each posted request back to response() with
 * its result; one instance serves the single host and adapter pair given to the constructor.
 */
public class MenloUtilitiesTabPanel extends JPanel implements ComResponse
{
    //  class level vars
    private Adapter m_Adapter;
    /**
     * Supplies the host name, the cached security context and the Com queue used for posting;
     * response() clears its security context after a -3 status.
     */
    private Host m_Host;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel infojPanel = new JPanel();

    /**
     * Created in jbInit and filled by updateInformation, so updateInformation must not run before
     * jbInit has built it.
     */
    private MenloInfoTopPanel m_HeaderPanel = null;
    /**
     * Enclosing tab pane whose other tabs enablePanels disables while a request is outstanding.
     */
    private JTabbedPane m_TabPane = null;
    protected WaitForGetJDialog m_WaitForGetJDialog = null;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    GridLayout gridLayout1 = new GridLayout();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    JPanel m_FlashjPanel = new JPanel();
    JPanel m_ResetMenlojPanel = new JPanel();

    JButton updateFWOptionROMjButton = new JButton();
    JButton resetMenlojButton = new JButton();

    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JPanel jPanel1 = new JPanel();

    boolean isLiveHost = false;

    //  constructor
    public MenloUtilitiesTabPanel(Host host, Adapter adapter, JTabbedPane tabPane)
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in MenloUtilitiesTabPanel()");

        // Fields are assigned before jbInit because jbInit reads the adapter and host when it
        // builds the header panel and calls updateInformation.
        m_Host = host;
        m_Adapter = adapter;
        m_TabPane = tabPane;
        isLiveHost = ! (m_Host instanceof ProtoHost);

        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            // Any exception while building the UI is printed and swallowed, so the constructor
            // returns normally even with a partly built panel.
            e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM, "out MenloUtilitiesTabPanel()");
    }

    /**
     * Builds the two titled sub-panels, wires the button listeners, puts the header panel north
     * and a grid of up to two rows in the center, then fills in header text and equalizes button
     * sizes.
     */
    private void jbInit()
        throws Exception
    {
        //  static text
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), "Update Firmware");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), "Reset FCoE Engine");
        setLayout(borderLayout1);

        //  general setup
        TitledBorder mainTitleBorder = new TitledBorder(HBAConstants.getString("Utilities"));
        EmptyBorder innerBorder = new EmptyBorder(5, 5, 5, 5);
        CompoundBorder compoundBorder = new CompoundBorder(mainTitleBorder, innerBorder);
        infojPanel.setLayout(gridLayout1);

        //  Update Flash buttons
        updateFWOptionROMjButton.setText("Update Firmware");
        updateFWOptionROMjButton.setToolTipText(HBAConstants.getString("update_fw_optionrom_ttip"));
        // Both anonymous listeners only forward to the handler methods further down, which run on
        // the Swing event thread.
        updateFWOptionROMjButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                updateFWOptionROMjButton_actionPerformed(e);
            }
        });

        //  reset Menlo buttons
        resetMenlojButton.setText("Reset FCoE Engine");
        resetMenlojButton.setToolTipText("Resets the FCoE Engine chip.");
        resetMenlojButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                resetMenlojButton_actionPerformed(e);
            }
        });

        //  layout items
        m_FlashjPanel.setBorder(titledBorder1);
        m_FlashjPanel.setLayout(gridBagLayout4);
        m_ResetMenlojPanel.setBorder(titledBorder2);
        m_ResetMenlojPanel.setLayout(gridBagLayout2);

        // Two rows leave room for the firmware panel on top and the optional reset panel beneath
        // it.
        gridLayout1.setRows(2);
        add(infojPanel, BorderLayout.CENTER);

        // The cast requires the adapter to be a FibreAdapter; any other Adapter subclass throws
        // ClassCastException here, which the constructor catches and prints.
        m_HeaderPanel = new MenloInfoTopPanel(m_Adapter.isSCSIAdapter(), ((FibreAdapter)m_Adapter).isVirtualAdapter());
        add(m_HeaderPanel, BorderLayout.NORTH);

        infojPanel.add(m_FlashjPanel, null);
        // The lookup defaults to the false string, so the reset panel is shown only when the
        // property is set and equals the true string ignoring case.
        if ( ( Utilities.getProperty(HBAConstants.getString("node_menlo_diag"), HBAConstants.getString("false"))).equalsIgnoreCase( (HBAConstants.getString("true")) ) )
            infojPanel.add(m_ResetMenlojPanel, null);

        m_FlashjPanel.add(updateFWOptionROMjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_FlashjPanel.add(jPanel1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The same property test guards the reset button, so it is placed only when its panel was
        // added to the grid above.
        if ( ( Utilities.getProperty(HBAConstants.getString("node_menlo_diag"), HBAConstants.getString("false"))).equalsIgnoreCase(HBAConstants.getString("true")) )
        {
            m_ResetMenlojPanel.add(resetMenlojButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            m_ResetMenlojPanel.add(jPanel1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }

        // Header text is filled only after the header panel exists, and sizeButtons runs last so
        // the sizes are taken after the button texts are set.
        this.updateInformation();
        sizeButtons();
    }

    /**
     * Copies the reset button's preferred size onto both buttons so they render at the same size;
     * the size is taken from the reset button whether or not its panel is shown.
     */
    private void sizeButtons()
    {
        //  put the same size on all buttons
        Dimension maxButtonSize = resetMenlojButton.getPreferredSize();
        updateFWOptionROMjButton.setPreferredSize(maxButtonSize);
        resetMenlojButton.setPreferredSize(maxButtonSize);
    }

    /**
     * Drops the references to the adapter, host, header, tab pane and several components when the
     * garbage collector finalizes the panel, tracing entry and exit at the memory level.
     */
    protected void finalize()
        throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in MenloUtilitiesTabPanel.finalize()");

        m_Adapter = null;
        m_Host = null;

        borderLayout1 = null;
        infojPanel = null;

        gridBagLayout2 = null;

        updateFWOptionROMjButton = null;

        m_HeaderPanel = null;
        m_TabPane = null;

        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out MenloUtilitiesTabPanel.finalize()");
    }

    /**
     * Toggles both action buttons and every other tab in m_TabPane while leaving this panel's own
     * tab alone, so the user cannot move to another tab while a request is pending.
     */
    private void enablePanels(boolean bEnable)
    {
        updateFWOptionROMjButton.setEnabled(bEnable);
        resetMenlojButton.setEnabled(bEnable);


        //  turn the panel enables at the top
        int iThisIndex = m_TabPane.indexOfComponent( this.getParent().getParent() );
        if( -1 < iThisIndex )
        {
            //  go through the tab list and enable/disable those that aren't
            int iTabCount = m_TabPane.getTabCount();
            for(int iLoop = 0; iLoop < iTabCount; iLoop++)
            {
                if( iLoop != iThisIndex )
                    m_TabPane.setEnabledAt(iLoop, bEnable);
            }
        }
    }

    /**
     * Pushes the host name and the adapter's hardware type into the header panel; both branches of
     * the SCSI test set the adapter name from getHardwareType.
     */
    public void updateInformation()
    {
        boolean bSCSI = m_Adapter.isSCSIAdapter();
        m_HeaderPanel.setHostName(m_Host.getHostName());

        if (bSCSI)
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
        }
        else
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
        }
    }

    /**
     * Runs on the event thread when the reset button is pressed and returns without posting
     * anything if the confirmation dialog reports that the user declined.
     */
    void resetMenlojButton_actionPerformed(ActionEvent e)
    {
        //  display a warning dialog
        boolean bContinue = true;
        // With warnings turned off in Options the confirmation is skipped and bContinue stays
        // true.
        if( Options.isDisplayWarningsEnabled() )
        {
            MenloConfirmDialog confirmDlg = new MenloConfirmDialog(MainFrame.instance(), "FCoE Engine Reset - " + m_Host.getHostName(), true, m_Host);
            confirmDlg.setLocationRelativeTo(this);
            confirmDlg.setVisible(true);
            // The dialog is modal, so setVisible blocks until it closes; shouldContinue is read
            // before dispose releases it.
            bContinue = confirmDlg.shouldContinue();
            confirmDlg.dispose();
        }

        if(bContinue)
        {
            // Buttons and other tabs are disabled before posting; response() re-enables them once
            // the reply for request 3000 arrives, good or bad.
            this.enablePanels(false);

            //  create the info objects; parameter 1 selects the reset operation
            P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
            menloMgt.value = new REMOTE_MENLO_MGT();
            menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
            menloMgt.value.iParam = 1;

            //  determine if we need to get the password
            PasswordDialog passwordDlg = null;
            // With no cached security context the modal PasswordDialog is shown and given the
            // request's security field, and the request is posted once it closes; otherwise the
            // cached context is copied in.
            if( m_Host.getSecurityContext() == null )
            {
                passwordDlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, menloMgt.value.security);
                passwordDlg.setLocationRelativeTo(this);
                passwordDlg.setVisible(true);
            }
            else
                menloMgt.value.security = m_Host.getSecurityContext();

            //  send the comm request (3000 = reset request)
            Com menloCom = new Com(this, 3000, 2, menloMgt.value);
            // postRequest only queues the request; the reply comes back later through response(),
            // because this panel was passed to the Com constructor as its ComResponse.
            m_Host.getCOM().postRequest(menloCom);
        }
    }

    /**
     * After confirmation, lets the user pick a firmware image, rejects files over 512 KB or
     * unreadable ones, reads the file into a chain of 64 KB chunks hanging off menloFW.FwImage,
     * then builds a request with parameter 3 and posts it as request 3002.
     */
    void updateFWOptionROMjButton_actionPerformed(ActionEvent e)
    {
        //  display a warning dialog
        boolean bContinue = true;
        if( Options.isDisplayWarningsEnabled() )
        {
            MenloConfirmDialog confirmDlg = new MenloConfirmDialog(MainFrame.instance(), "Update FCoE Engine FW - " + m_Host.getHostName(), true, m_Host);
            confirmDlg.setLocationRelativeTo(this);
            confirmDlg.setVisible(true);
            bContinue = confirmDlg.shouldContinue();
            confirmDlg.dispose();
        }

        if(bContinue)
        {
            // menloFW collects the chunk chain and the total byte count, and is attached to the
            // request as MenloUpdateFw once the file has been read.
            REMOTE_MENLO_UPDATE_FW menloFW = new REMOTE_MENLO_UPDATE_FW();

            // The chooser opens in the directory given by the system property whose key comes from
            // the user_home resource string.
            JFileChooser fc = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            FileFilter[] fileTypes = null;
            
            // The SBus flag is only traced; the filter list built next does not depend on it.
            Trace.warn(new StringBuffer().append("The adapter is SBus:  ").append(((FibreAdapter)m_Adapter).isSBus()).append(".").toString());
            // A single filter is offered, matching the two extensions named by the _bin and
            // upper_bin resource strings.
            fileTypes = new FileFilter[] { 
                                          new ExtensionFilter(HBAConstants.getString("Rennemex_FW_OptionROM_File_BIN"), new String[] { HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin") } ) 
                                          };

            //  let them select the file
            fc.resetChoosableFileFilters();
            for(int iLoop = 0; iLoop < fileTypes.length; iLoop++)
            {
                fc.addChoosableFileFilter(fileTypes[iLoop]);
            }
            // The first filter is made active so the chooser opens already filtered to firmware
            // binaries.
            fc.setFileFilter(fileTypes[0]);
            fc.setMultiSelectionEnabled(false);

            //  if we get a file name, verify it and send it to the adapter
            int returnVal = fc.showOpenDialog(this);
            // Cancel or a chooser error ends the method here without any further action.
            if(returnVal == JFileChooser.APPROVE_OPTION)
            {
                File selectedFile = null;
                Trace.traceAt(Trace.LEVEL_LOW, HBAConstants.getString("getSelectedFile") + fc.getSelectedFile());
                try
                {
                    selectedFile = fc.getSelectedFile();
                    //  Check to see if file is an invalid size
                    Trace.traceAt(Trace.LEVEL_LOW, "The File Size is: " + selectedFile.length() );
                    int iSize;
                    // The limit is 512 * 1024 = 524288 bytes; a file of exactly that size passes
                    // the check below and one byte more is rejected.
                    iSize = 512 * 1024;
                    
                if(selectedFile.length() > iSize)
                    {
                        Trace.warn(new StringBuffer().append(" Error: File ").append(selectedFile.getName()).append(" is incorrect size should not be greater than ").append(iSize).append(" bytes").toString());
                        
                        JOptionPane.showMessageDialog(MainFrame.instance(), 
                                            new StringBuffer().append(HBAConstants.getString("invalid_fw_flash_file_size_part_one")).append(selectedFile.getName()).append(HBAConstants.getString("invalid_fw_flash_file_size_part_two")).toString(),
                                            new StringBuffer().append(HBAConstants.getString("invalid_fw_flash_file_size_part_title")).append(m_Adapter.getHardwareType()).toString(),
                                            JOptionPane.ERROR_MESSAGE);
                        
                        // Returning here leaves the buttons enabled, since enablePanels(false) has
                        // not yet run on this path.
                        return;
                    }
                    
                    //  check to see if we can read
                    if(!selectedFile.canRead())
                    {
                        Trace.warn(new StringBuffer().append(" Error: File ").append(selectedFile.getName()).append(" is unreadable.").toString());
                        
                        JOptionPane.showMessageDialog(MainFrame.instance(), 
                                            new StringBuffer().append(HBAConstants.getString("invalid_fw_flash_file_name_part_one")).append(selectedFile.getName()).append(HBAConstants.getString("invalid_fw_flash_file_name_part_two")).toString(),
                                            new StringBuffer().append(HBAConstants.getString("invalid_fw_flash_file_name_part_title")).append(m_Adapter.getHardwareType()).toString(),
                                            JOptionPane.ERROR_MESSAGE);
                        
                        return;
                    }
                    
                    //  create a File Input Stream
                    FileInputStream fileInputStream = new FileInputStream(selectedFile);

                    int iReadAmount = 0;
                    // The int cast of the file length cannot overflow here because the size check
                    // above caps it at 524288.
                    byte[] baFullFile = new byte[(int)selectedFile.length()];
                    int iFullFileAmount = 0;

                    //  start the firmware data, sent in chunks of 64 KB
                    int iMax = 64 * 1024;
                    boolean bGoodStatus = true;
                    int iFullFile = 0;
                    // iTimes is the chunk count rounded up: a 200000-byte file gives 200000 /
                    // 65536 = 3 with remainder 3392, so iTimes becomes 4. A zero-length file gives
                    // 0, no reads happen and FwImage stays a freshly created chunk with TotalSize
                    // 0.
                    int iTimes = ((int)selectedFile.length()) / iMax;
                    if((int)selectedFile.length() % iMax != 0) 
                        iTimes++;
                    
                    // firmwareData starts at the head stored in menloFW.FwImage and walks forward
                    // as chunks are linked, so the whole chain stays reachable through menloFW.
                    REMOTE_MENLO_FW_DATA firmwareData = menloFW.FwImage = new REMOTE_MENLO_FW_DATA();
                    REMOTE_MENLO_FW_DATA next = null;
                    // The finally block closes the stream even when a read throws; the exception
                    // then reaches the outer catch, which shows the file-open error dialog.
                    try
                    {
                    // Each pass reads up to iMax bytes into the current chunk's data array, which
                    // must hold at least 64 KB for that read, and except on the last pass links a
                    // new chunk as its next.
                    for(int iLoop = 0; iLoop < iTimes; iLoop++)
                    {
                        //  fill in the data
                        firmwareData.iType = 1;

                        // read the amount
                        iReadAmount = fileInputStream.read(firmwareData.data, 0, iMax);
                        // The count actually read, not iMax, is recorded as iSize and copied into
                        // baFullFile, so in the 200000-byte example the fourth chunk carries 3392
                        // bytes.
                        System.out.println(new StringBuffer().append("Read ").append(iReadAmount).append(" Menlo FW data.").toString());
                        
                        //  set the read amount
                        firmwareData.iSize = iReadAmount;
                        //  create the full array
                        System.arraycopy(firmwareData.data, 0, baFullFile, iFullFileAmount, iReadAmount);
                        //  add up all of the bytes
                        iFullFileAmount += iReadAmount;                        
                        
                        //  set up the next one
                        if (iLoop+1 != iTimes)
                        {
                            // Linking is skipped on the final pass so the chain holds exactly
                            // iTimes chunks and does not end with an empty one.
                            firmwareData.next = new REMOTE_MENLO_FW_DATA();
                            firmwareData.next.iType = 1;
                            // Advancing firmwareData makes the next read fill the chunk just
                            // linked.
                            firmwareData = firmwareData.next;
                        }
                    }
                    
                    }
                    finally
                    {
                        fileInputStream.close();
                    }

                    // TotalSize is the sum of the bytes actually read across all chunks.
                    menloFW.TotalSize = iFullFileAmount;

                    //  create the info objects
                    Com menloUpdateCom = null;
                    // The adapter number goes into menloFW.iReserved here and into the request's
                    // iAdapter and iReserved fields below.
                    menloFW.iReserved = m_Adapter.getAdapterNumber();

                    //  parameter 3 selects the firmware update operation
                    P_REMOTE_MENLO_MGT menloMgt  = new P_REMOTE_MENLO_MGT();
                    menloMgt.value               = new REMOTE_MENLO_MGT();
                    menloMgt.value.iAdapter      = m_Adapter.getAdapterNumber();
                    menloMgt.value.iReserved     = m_Adapter.getAdapterNumber();
                    menloMgt.value.iParam        = 3;
                    menloMgt.value.MenloUpdateFw = menloFW;
                    menloMgt.value.MenloUpdateFw.TotalSize = menloFW.TotalSize;

                    //  create the com object (3002 = firmware update request)
                    menloUpdateCom = new Com(this, 3002, 2, menloMgt.value);

                    //  send the comm request
                    if (bGoodStatus)
                    {
                        //  determine if we need to get the password
                        PasswordDialog passwordDlg = null;
                        // Same credential rule as the reset path: the cached context is reused,
                        // otherwise the modal PasswordDialog runs before the request goes out.
                        if( m_Host.getSecurityContext() == null )
                        {
                            passwordDlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, menloMgt.value.security);
                            passwordDlg.setLocationRelativeTo(this);
                            passwordDlg.setVisible(true);
                        }
                        else                                
                            menloMgt.value.security = m_Host.getSecurityContext();

                        //  set the calling address in the address field
                        try
                        {
                            // The local host's address text is copied character by character into
                            // acReserved, which must be long enough for the whole string; an
                            // overflow there is not an UnknownHostException and falls through to
                            // the outer catch.
                            char adIPChars[] = InetAddress.getLocalHost().getHostAddress().toCharArray();
                            System.arraycopy(adIPChars, 0, menloMgt.value.acReserved, 0, adIPChars.length);
                        }
                        catch (UnknownHostException uhe)
                        {
                          // Failing to resolve the local address only traces a warning; the update
                          // is still sent with acReserved left unchanged.
                          Trace.warn("MenloUtilitiesTabPanel(during updateMenloFW): Unable to get Host IP for localhost!");
                        }

                        //  send the update command
                        enablePanels( false );
                        // Panels are disabled just before posting so that, as with reset,
                        // response() restores them when request 3002 completes.
                        m_Host.getCOM().postRequest( menloUpdateCom );
                    }
                }
                catch(Exception ex)
                {
                    // Exceptions from reading or building the request end here with an error
                    // dialog; for any failure before enablePanels(false) the buttons stay enabled.
                    Trace.warn(new StringBuffer().append("Unable to open selected file '").append(fc.getSelectedFile()).append(
                                                        "'.  Exception ex:  ").append(ex.toString()).append(".").toString());                    
                    JOptionPane.showMessageDialog(MainFrame.instance(), 
                                        new StringBuffer().append(HBAConstants.getString("invalid_flash_file_open_part_one")).append(selectedFile.getName()).append(HBAConstants.getString("invalid_flash_file_open_part_two")).toString(),
                                        new StringBuffer().append(HBAConstants.getString("invalid_flash_file_open_part_title")).append(m_Adapter.getHardwareType()).toString(),
                                        JOptionPane.ERROR_MESSAGE);                    
                    return;
                }
            }
        }
    }



    //------------------------------------------------------------------------
    //---   comm routines
    //------------------------------------------------------------------------
    public void response(Com comRequest)
    {

        //  process the response
        if( (0 == comRequest.getErrorCode()) && (null != comRequest.getOutputObject()) )
        {
            // divide into which command request is in process and handle it
            final Status menloReply;

            // A reply is dispatched on its request code only when the error code is 0 and an
            // output object exists; replies to 3000 and 3002 are both read as a PStatus whose
            // value ComUtil judges good or bad.
            switch( comRequest.getRequest() )
            {
                case 3000 :
                    PStatus menloStatusReply = (PStatus)comRequest.getOutputObject();
                    // menloReply is final and assigned once per branch, which lets the Runnables
                    // below read its iStatus when they later run on the event thread.
                    menloReply = menloStatusReply.value;

                    // Result dialogs go through invokeLater so they are shown on the Swing event
                    // thread rather than the thread that delivered the reply.
                    if( ComUtil.isGoodStatus( menloReply ) )
                    {
                        SwingUtilities.invokeLater( new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog( MainFrame.instance(),
                                                               "FCoE Engine Reset succeeded.",
                                                               "FCoE Engine",
                                                               JOptionPane.INFORMATION_MESSAGE);
                            }
                        });
                    }
                    else
                    {
                        SwingUtilities.invokeLater( new Runnable() 
                        {
                            public void run() 
                            {
                                // A status of -3 is handled as a rejected password: clearing the
                                // host's cached security context makes the next request show the
                                // PasswordDialog again.
                                if( -3 == menloReply.iStatus )
                                {
                                    m_Host.setSecurityContext( null );
                                    JOptionPane.showMessageDialog( MainFrame.instance(), "Invalid password, reset failed.", "Reset FCoE Engine", JOptionPane.ERROR_MESSAGE );
                                }
                                else
                                    JOptionPane.showMessageDialog( MainFrame.instance(), "Reset FCoE Engine failed.", "Reset FCoE Engine", JOptionPane.ERROR_MESSAGE );
                            }
                        });
                    }
                    break;

                // The firmware update reply follows the same pattern as the reset reply, with its
                // own messages.
                case 3002 :
                    PStatus menloUpdateReply = (PStatus)comRequest.getOutputObject();
                    menloReply = menloUpdateReply.value;
                    if( ComUtil.isGoodStatus( menloReply ) )
                    {                       
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog( MainFrame.instance(), "FCoE Engine Firmware Update succeeded.", "Update FCoE Engine Firmware", JOptionPane.INFORMATION_MESSAGE );
                            }
                        });
                    }
                    else
                    {                        
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Same -3 handling as the reset reply, so the next update asks for
                                // the password again.
                                if( -3 == menloReply.iStatus )
                                {
                                    m_Host.setSecurityContext( null );
                                    JOptionPane.showMessageDialog( MainFrame.instance(), "Invalid password, F/W update failed.", "FCoE Engine Firmware Update", JOptionPane.ERROR_MESSAGE );
                                }
                                else
                                    JOptionPane.showMessageDialog( MainFrame.instance(), "FCoE Engine Firmware Update failed.", "FCoE Engine Firmware Update", JOptionPane.ERROR_MESSAGE );
                            }
                        });
                    }
                    break;

                default:
                    // Request codes other than 3000 and 3002 are only traced, though the buttons
                    // are still re-enabled below.
                    Trace.warn("Unhandled Com Response!");
                    break;
            }
        }
        else
        {
            // bad com default handling
            // REQUEST FAILURE = check for errors
            if(0 != comRequest.getErrorCode())
            {
                // The error code and the missing output are checked separately, so a reply with
                // both problems produces two warnings.
                Trace.warn(new StringBuffer().append("Com request ").append(comRequest.getRequest()).append(" Failed with error code:  ").append(comRequest.getErrorCode()).append(".").toString());
            }

            //  REQUEST FAILURE:= check for no output
            if( null == comRequest.getOutputObject() )
            {
                Trace.warn(new StringBuffer().append("Com request ").append(comRequest.getRequest()).append(" Failed with no data returned.").toString());
            }
        }

        // Queued on the event thread for every reply, good, bad or unhandled, so the buttons and
        // the other tabs disabled before posting are restored on each path.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                enablePanels( true );

            }
        });

    }

}
//  end class MenloUtilitiesTabPanel
