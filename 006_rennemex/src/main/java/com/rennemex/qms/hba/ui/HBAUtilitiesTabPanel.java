/*
 * A Swing tab for three adapter tables: the firmware preload table, the Serdes table and the MPI
 * config table. It reads each table from the host with Com requests 65, 67 and 45, and can save a
 * table to a file or replace one from a file. Each read carries a context object that tells
 * response() what to do with the reply: null saves it, 1 starts an update, and any other value
 * only refreshes the shown version. An update runs in two passes: the button reads the current
 * table first, and the update reply handler calls the button method again with a null event to
 * choose, check and send the new image. m_tCurrentActiveGetComWrapper serves as both the lock and
 * the record of the newest read.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.OptionROMResponse;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.P_REMOTE_FW_TABLE;
import com.rennemex.qms.hba.rpc.P_REMOTE_SERDES_TABLE;
import com.rennemex.qms.hba.rpc.REMOTE_FW_TABLE;
import com.rennemex.qms.hba.rpc.REMOTE_SERDES_TABLE;
import com.rennemex.qms.hba.rpc.Security;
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
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as the Com reply callback for every request it posts and is handed to its wait dialog as
 * the listener. The adapter passed in must be a FibreAdapter, because the layout code and the
 * reply handlers cast it with no check.
 */
public class HBAUtilitiesTabPanel extends JPanel implements ComResponse, WaitListener {

    public static final int ISP_LENGTH = 4;
    public static final int ISP_STARTING_OFFSET = 0x9;
    public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET = 0x23;
    public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 0x22;
    public static final int ISP_FCODE_SBUS_OFFSET = 0x18038;
    public static final int ISP_DEFAULT_VALUE = 0x30;
    /**
     * Number of bytes copied from a chosen MPI config image into the flash request (0x1100 =
     * 4352). The image returned by the file reader must hold at least this many bytes, or the copy
     * throws and the update ends in the unreadable-file dialog.
     */
    public static final int MPI_CONFIG_TABLE_SIZE = 0x1100;
    
    private BorderLayout m_FormatLayout                         = new BorderLayout(10,0);
    private BorderLayout m_UpLayout                             = new BorderLayout(0,15);

    private Adapter    m_Adapter                                = null;
    private Host       m_Host                                   = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel infojPanel = new JPanel();
    JPanel graphicjPanel = new JPanel();
    JLabel m_ImageLabel = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    private AdapterInfoTopPanel m_HeaderPanel                   = null;
    private JTabbedPane m_TabPane                               = null;

    // tracks the Com request currently handled by the panel
    protected HBAComAccess           m_tCurrentActiveGetComWrapper      = new HBAComAccess();
    /**
     * Created in jbInit. response() hides and disposes it on every reply, so it must exist before
     * any request is posted. It is shown only for saves started from a button press.
     */
    protected WaitForGetJDialog      m_WaitForGetJDialog                = null;

    /**
     * Shared lookup. The subsystem device and vendor IDs of m_Adapter select the entry that
     * decides two things: whether the adapter counts as a Schultz one, and whether its save and
     * MPI config buttons stay enabled.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    
    /** This variable stores the status of the host - TRUE if it is a live host; FALSE if it is a proto host ****/
    boolean  isLiveHost                             = false;

    /* Flag indicating whether the BIOS file name is valid */
    boolean  m_bValidBIOSFileName                   = true;
    
    /* String containing the current FW table version */
    String m_FWTableCurrentVersion = null;
    
    /* byte array containing the current FW table data */    
    byte[] m_FWTableCurrentData = null;
    
    /* String containing the current Serdes Table version */
    String m_SerdesCurrentVersion = null;
    
    
    /* String containing the current MPIConfig Table version */
    String m_SchultzMPIConfigTableCurrentVersion = null;
    
    
    /* Decompression status constants */
    public final static int DECOMPRESS_STATUS_GOOD     =  0; 
    public final static int DECOMPRESS_STATUS_BAD      = -1;
    public final static int DECOMPRESS_INVALID_FILE    = -2;

    /**
     * Holds one panel for each enabled table. Its row count is set to three in jbInit, however
     * many tables are enabled.
     */
    GridLayout gridLayout1 = new GridLayout();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;
    TitledBorder titledBorderSchultz;
    TitledBorder templateTitledBorder;
    JPanel m_FWTableParametersjPanel = new JPanel();
    JPanel m_SerdesTableParametersjPanel = new JPanel();
    JPanel m_SchultzMPIConfigjPanel = new JPanel();
    JPanel m_FlashjPanel = new JPanel();
    /**
     * The update buttons start a read of the current table, and the save buttons start a read that
     * ends in a file; the Serdes table has only a save button.
     */
    JButton updateFWTablejButton = new JButton();
    JButton saveFWTablejButton = new JButton();
    JButton saveSerdesTablejButton = new JButton();
    JButton updateSchultzMPIConfigTablejButton = new JButton();
    JButton saveSchultzMPIConfigTablejButton = new JButton();

    /**
     * The three labels show N/A until a version reply arrives. The reply handlers then prefix the
     * decoded version with v.
     */
    JLabel  currentSerdesVersionjLabel                  = new JLabel("Current Version:  N/A");
    JLabel  currentFWTableVersionjLabel                    = new JLabel("Current Version:  N/A");
    JLabel currentSchultzMPIConfigTableVersionjLabel = new JLabel("Current Version:  N/A");
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayoutSchultz = new GridBagLayout();    
    JPanel jPanel1 = new JPanel();
    
    static final String DEF_FILE_ZIP = new String( HBAConstants.getString("FWTable_DEF_File_Name") );
    static final int INPUT_FILE_PADDING = 256;
    /**
     * Codes compared against the result of convert() from the byte-to-file writers. Only
     * FW_TABLE_TO_FILE_NO_ERROR counts as success, for all three tables; any other value ends the
     * save as a failure.
     */
    static final int FW_TABLE_TO_FILE_NO_ERROR = 0;
    static final int FW_TABLE_TO_FILE_GENERAL_ERROR = -1;
    static final int FW_TABLE_TO_FILE_ZIP_FILE_ERROR = -5;
    static final int FW_TABLE_TO_FILE_NO_DEF_FILE = -7;


    // constructor
    public HBAUtilitiesTabPanel(Host host, Adapter adapter, JTabbedPane parent)
    {
       // Host, adapter and parent tab pane are stored before jbInit, which uses all three. A host
       // that is a ProtoHost is recorded as not live.
       Trace.traceAt( Trace.LEVEL_MEM, "in HBAUtilitiesTabPanel()" );

       // set our member variables
       m_Host = host;
       m_Adapter = adapter;
       m_TabPane = parent;

       /** Set the status of the host ***/
       this.isLiveHost = !(m_Host instanceof ProtoHost);

       // initialize our object
       try
       {
          // Any exception from layout or from the initial reads is printed and swallowed, so the
          // panel can end up only partly built. Requests already posted before the failure are
          // still answered through response().
          jbInit();

       } catch (Exception e)
       {
          e.printStackTrace();
       }

       Trace.traceAt( Trace.LEVEL_MEM, "out HBAUtilitiesTabPanel()" );

    }

    // used to layout our panel
    private void jbInit() throws Exception
    {
       // The three table flags record which table panels were added, so that only those tables get
       // an initial version read at the end. bSchultz also gates the MPI config panel.
       boolean bFWTable = false, bSerdesTable = false, bSchultzMPIConfigTable = false, bSchultz = false;
       this.titledBorder2 = 
          new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Firmware Preload Table");
       this.titledBorder3 = 
          new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Firmware Serdes Table");
       this.titledBorderSchultz = 
          new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"MPI Config Table");
        this.setLayout(this.borderLayout1);
       TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("Utilities"));
       EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
       
       new CompoundBorder(settingsTitle, spaceBorder);

       this.infojPanel.setLayout(gridLayout1);
       this.graphicjPanel.setLayout(this.borderLayout2);
       m_ImageLabel.setIcon(SkinConstants.UTILITIES_IMAGE);
       Color color = SkinConstants.getColor("adapter.utility.background.color", SkinConstants.DEFAULT_COLOR);
       // A skin with no image location, or an empty one, places the image label at
       // BorderLayout.CENTER.
       String location = SkinConstants.getString("adapter.app.image.location");
       if (location == null || location.equalsIgnoreCase(""))
          location = BorderLayout.CENTER;
       
       this.graphicjPanel.setBackground(color);
       this.m_FWTableParametersjPanel.setBorder(this.titledBorder2);
       this.m_FWTableParametersjPanel.setLayout(gridBagLayout1);
       this.m_SerdesTableParametersjPanel.setBorder(this.titledBorder3);
       this.m_SerdesTableParametersjPanel.setLayout(gridBagLayout2);
       this.m_SchultzMPIConfigjPanel.setBorder(this.titledBorderSchultz);
       this.m_SchultzMPIConfigjPanel.setLayout(gridBagLayoutSchultz);       
       this.m_FlashjPanel.setBorder(this.titledBorder3);
       this.m_FlashjPanel.setLayout(gridBagLayout4);
       this.updateFWTablejButton.setText(HBAConstants.getString("Update_FWTable"));
       this.updateFWTablejButton.setToolTipText(HBAConstants.getString("update_FWTable_ttip"));
       // Pressing Update does not open a file yet. With a real event,
       // updateFWTablejButton_actionPerformed first reads the current table, tagged for update,
       // through saveFWTablejButton_actionPerformed(null).
       this.updateFWTablejButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
             updateFWTablejButton_actionPerformed(e);
          }
       });
       this.saveFWTablejButton.setText(HBAConstants.getString("Save_FWTable"));
       this.saveFWTablejButton.setToolTipText(HBAConstants.getString("save_FWTable_ttip"));
       this.saveFWTablejButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
             saveFWTablejButton_actionPerformed(e);
          }
       });
       this.saveFWTablejButton.setSize(updateFWTablejButton.getSize());
       
       this.saveSerdesTablejButton.setText(HBAConstants.getString("Save_SerdesTable"));
       this.saveSerdesTablejButton.setToolTipText(HBAConstants.getString("save_SerdesTable_ttip"));
       this.saveSerdesTablejButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            saveSerdesTablejButton_actionPerformed(e);
          }
       });       
       this.saveSerdesTablejButton.setSize(updateFWTablejButton.getSize());
       this.updateSchultzMPIConfigTablejButton.setVisible(true);
       this.updateSchultzMPIConfigTablejButton.setText(HBAConstants.getString("Update_MPIConfigTable"));
       this.updateSchultzMPIConfigTablejButton.setToolTipText(HBAConstants.getString("update_MPIConfigTable_ttip"));
       // The MPI config Update button follows the same two-pass flow as the FW table. Its first
       // pass is a read posted by saveSchultzMPIConfigTablejButton_actionPerformed(null).
       this.updateSchultzMPIConfigTablejButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
             updateSchultzMPIConfigTablejButton_actionPerformed(e);
          }
       });
       this.updateSchultzMPIConfigTablejButton.setSize(updateFWTablejButton.getSize());
       this.saveSchultzMPIConfigTablejButton.setText(HBAConstants.getString("Save_MPIConfigTable"));
       this.saveSchultzMPIConfigTablejButton.setToolTipText(HBAConstants.getString("save_MPIConfigTable_ttip"));
       this.saveSchultzMPIConfigTablejButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            saveSchultzMPIConfigTablejButton_actionPerformed(e);
          }
       });      
       this.saveSchultzMPIConfigTablejButton.setSize(updateFWTablejButton.getSize());
       // Looked up once for layout. A null result, meaning unknown subsystem IDs, marks the
       // adapter as not Schultz, and further down it disables the save and MPI config buttons.
       AdapterSubSystemID adapterSubSystemID = this.m_AdapterSubSystemIDs.findAdapterSubSystemID(this.m_Adapter.getSubSystemDeviceID(), this.m_Adapter.getSubSystemVendorID());
       if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA())
          bSchultz = true;
       int iRows = 0;
       // Each table panel is added only when its configuration property reads true, ignoring case.
       // The MPI config panel also needs a Schultz adapter. For example, with the FW and Serdes
       // properties true on a non-Schultz adapter, two panels are added and only their two initial
       // reads are posted.
       if (Utilities.getProperty(HBAConstants.getString("node_config_fw_table_enable")).equalsIgnoreCase("true"))
       {
          this.infojPanel.add(this.m_FWTableParametersjPanel, null);
          bFWTable = true;
          iRows ++;
       }
       if (Utilities.getProperty(HBAConstants.getString("node_config_serdes_table_enable")).equalsIgnoreCase("true"))
       {
          this.infojPanel.add(this.m_SerdesTableParametersjPanel,  null);
          bSerdesTable = true;
          iRows ++;
       }
       if (Utilities.getProperty(HBAConstants.getString("node_config_mpi_config_table_enable")).equalsIgnoreCase("true") && bSchultz)
       {
          this.infojPanel.add(this.m_SchultzMPIConfigjPanel, null);
          bSchultzMPIConfigTable = true;
          iRows ++;
       }
       gridLayout1.setRows(3);
       // In each table panel the version label sits at row 0 with a 50-pixel bottom inset. The
       // update button is at row 1, column 0, and the save button at row 1, column 1. The Serdes
       // panel has no update button, so its save button stands alone in column 1.
       this.m_FWTableParametersjPanel.add(this.updateFWTablejButton,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
       this.m_FWTableParametersjPanel.add(this.currentFWTableVersionjLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 50, 0), 0, 0));
       this.m_FWTableParametersjPanel.add(this.saveFWTablejButton,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
       
       this.m_SerdesTableParametersjPanel.add(this.currentSerdesVersionjLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 50, 0), 0, 0));
       this.m_SerdesTableParametersjPanel.add(this.saveSerdesTablejButton,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
       this.m_SchultzMPIConfigjPanel.add(this.updateSchultzMPIConfigTablejButton,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));  
       this.m_SchultzMPIConfigjPanel.add(this.currentSchultzMPIConfigTableVersionjLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 50, 0), 0, 0));
       this.m_SchultzMPIConfigjPanel.add(this.saveSchultzMPIConfigTablejButton,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
       this.add(this.infojPanel,    BorderLayout.CENTER);

       // These casts to FibreAdapter run for every adapter, SCSI ones included. Any other adapter
       // type makes construction throw a ClassCastException, which the constructor catches and
       // prints.
       m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)m_Adapter).isVirtualAdapter(), ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter());
       this.add(m_HeaderPanel, BorderLayout.NORTH);

       this.graphicjPanel.add(m_ImageLabel, location);
       // Must come after the header panel is created, because updateInformation writes straight
       // into m_HeaderPanel.
       updateInformation();
       
       // The save buttons start enabled and are switched off when the adapter cannot have its
       // NVRAM saved. enablePanel reapplies the same kind of test each time the panel is
       // re-enabled.
       if ( ! FWTableByteToFile.saveNVRAMSupported(m_Adapter ) )
       {
          this.saveFWTablejButton.setEnabled(false);
          this.saveSerdesTablejButton.setEnabled(false);
       }

       // Unknown or disabled subsystem IDs, and the listed inbox driver versions on Windows and
       // VMware hosts, block all save buttons and both MPI config buttons. The FW table update
       // button is blocked only when the adapter type check property is on.
       if (adapterSubSystemID == null || adapterSubSystemID.isEnabled() == false ||
             SupportedVersions.isWindowsServer2008InboxDriverVersion(m_Host.isWindowsHost(), m_Adapter.getDeviceDriverVersion(), adapterSubSystemID) ||
             SupportedVersions.isVMwareU2InboxDriverVersion(SupportedVersions.isLinuxVMWareDriverVersion(m_Host.isLinuxHost(), m_Adapter.getDeviceDriverVersion()), m_Adapter.getDeviceDriverVersion(), adapterSubSystemID))
       {
          // the update button is only disabled when adapter type checking is on
          if (Utilities.getProperty( HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true")) {
             this.updateFWTablejButton.setEnabled(false);
          }
          this.saveFWTablejButton.setEnabled(false);
          this.saveSerdesTablejButton.setEnabled(false); 
          this.saveSchultzMPIConfigTablejButton.setEnabled(false); 
          this.updateSchultzMPIConfigTablejButton.setEnabled(false);	   
       }

       // On hosts whose OS type string contains the Novell name, FW and Serdes saving is turned
       // off. The update buttons keep the state set above.
       if ( m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))  != -1 )
       {
          this.saveFWTablejButton.setEnabled(false);
          this.saveSerdesTablejButton.setEnabled(false);
       }
   
       // create our possibly visible dialog
       m_WaitForGetJDialog = new WaitForGetJDialog(MainFrame.instance(), HBAConstants.getString("please_wait_title"), false, this);
       // The wait dialog is built before the initial reads below, because response() hides and
       // disposes it for every reply, including the replies to these reads.
       m_WaitForGetJDialog.setLocationRelativeTo(this);

       sizeButtons();

       // The initial reads carry context 2, so their replies only refresh the version labels and,
       // for the FW table, m_FWTableCurrentData. Each call replaces
       // m_tCurrentActiveGetComWrapper.com, which leaves the last read posted as the current one.
       if (bFWTable)
       {
          requestInitialFWTable();
       }
       if (bSerdesTable)
       {
          requestInitialSerdesTable();
       }
       if (bSchultzMPIConfigTable)
       {
          requestInitialSchultzMPIConfigTable();
       }
    }

    private void sizeButtons()
    {
       // The update button's preferred size, computed from its text, is applied to both FW table
       // buttons so they line up. The Serdes and MPI config buttons keep their own sizes.
       Dimension largestButton = this.updateFWTablejButton.getPreferredSize();

       this.updateFWTablejButton.setPreferredSize(largestButton);
       this.saveFWTablejButton.setPreferredSize(largestButton);
    }

    protected void finalize() throws Throwable
    {   
       // Drops this panel's references to layouts, components, adapter, host and tab pane, then
       // runs the superclass finalizer. It does not cancel a request that is still posted to the
       // host.
       Trace.traceAt( Trace.LEVEL_MEM, "in HBAUtilitiesTabPanel.finalize()" );
   
       // de-reference all our members
       m_FormatLayout = null;
       m_UpLayout = null;
       m_Adapter = null;
       m_Host = null;
       borderLayout1 = null;
       infojPanel = null;
       graphicjPanel = null;
       gridBagLayout2 = null;
       m_ImageLabel = null;
       borderLayout2 = null;
       gridBagLayout3 = null;
       updateFWTablejButton = null;
       saveFWTablejButton = null;
       updateSchultzMPIConfigTablejButton = null;
       saveSchultzMPIConfigTablejButton = null;
       m_HeaderPanel = null;
       m_TabPane = null;

       // super
       super.finalize();

       Trace.traceAt( Trace.LEVEL_MEM, "out HBAUtilitiesTabPanel.finalize()" );
    }

    /***
     * Enables or disables the other tabs and this panel's buttons; buttons stay
     * disabled for adapters and drivers that do not support the operations.
    **/
    public void enablePanel(boolean enable)
    {
       // get our index in the tabpane
       int index = m_TabPane.indexOfComponent(this.getParent().getParent());
   
       // The component registered in the tab pane is this panel's grandparent. If it is not found
       // (index -1), no tab is toggled, but the buttons below are still set. This panel's own tab
       // is left untouched while the other tabs follow enable.
       if (index > -1)
       {
          // toggle all the other tabs
          int tabCount = m_TabPane.getTabCount();
          for (int i=0; i<tabCount; i++)
          {
             // every tab except ours
             if ( i != index)
                m_TabPane.setEnabledAt(i, enable);
          }
       }
       
       AdapterSubSystemID adapterSubSystemID = this.m_AdapterSubSystemIDs.findAdapterSubSystemID(this.m_Adapter.getSubSystemDeviceID(), this.m_Adapter.getSubSystemVendorID());

       // The buttons first follow enable, and the FW and Serdes save buttons also need NVRAM save
       // support for their table type. After that, the same subsystem, driver and Novell
       // restrictions as in jbInit are laid over them, so re-enabling reapplies those
       // restrictions.
       this.updateFWTablejButton.setEnabled(enable);
       this.saveFWTablejButton.setEnabled(enable && FWTableByteToFile.saveNVRAMSupported(m_Adapter));
       this.saveSerdesTablejButton.setEnabled(enable && SerdesTableByteToFile.saveNVRAMSupported(m_Adapter));
       this.saveSchultzMPIConfigTablejButton.setEnabled(enable);
       this.updateSchultzMPIConfigTablejButton.setEnabled(enable);

       adapterSubSystemID = this.m_AdapterSubSystemIDs.findAdapterSubSystemID(this.m_Adapter.getSubSystemDeviceID(), this.m_Adapter.getSubSystemVendorID());
       if (adapterSubSystemID == null || adapterSubSystemID.isEnabled() == false ||
             SupportedVersions.isWindowsServer2008InboxDriverVersion(m_Host.isWindowsHost(), m_Adapter.getDeviceDriverVersion(), adapterSubSystemID) ||
             SupportedVersions.isVMwareU2InboxDriverVersion(SupportedVersions.isLinuxVMWareDriverVersion(m_Host.isLinuxHost(), m_Adapter.getDeviceDriverVersion()), m_Adapter.getDeviceDriverVersion(), adapterSubSystemID))
       {
          // the update button is only disabled when adapter type checking is on
          if (Utilities.getProperty( HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true")) {
             this.updateFWTablejButton.setEnabled(false);
          }
          this.saveFWTablejButton.setEnabled(false);
          this.saveSerdesTablejButton.setEnabled(false); 
          this.saveSchultzMPIConfigTablejButton.setEnabled(false); 
          this.updateSchultzMPIConfigTablejButton.setEnabled(false);	   
       }

       if ( m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))  != -1 )
       {
          this.saveFWTablejButton.setEnabled(false);
          this.saveSerdesTablejButton.setEnabled(false);
       }
 
    }

    private void updateInformation()
    {
          // SCSI adapters show only host, adapter name and port. The others also show port name,
          // node name and port ID, plus the FCoE MAC on Schultz FCoE adapters. Both branches cast
          // to FibreAdapter to read the virtual-adapter flag.
          m_HeaderPanel.setHostName( m_Host.getHostName() );

          if ( m_Adapter.isSCSIAdapter() )
          {
             m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
             m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter()); 
          }
          else
          {
             m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter());
             m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() ); 
             m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName() );
             m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName() );
             m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID() ); 

             if( ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter() )  {
            	 m_HeaderPanel.setMAC( ((FibreAdapter)m_Adapter).getFCoEMAC() ); 
             }
          }
    }

    /**
     * Checks whether the preload image suits the adapter's chip version.
     * Images for other adapters are always accepted.
     * @return true if the image may be used
     */
    boolean checkPreloadVersion(byte[] buffer, boolean bSchultz)
    {
    	boolean bValid = false;
    	
		// Byte 50 of the image is compared as a signed Java byte. On chip version 1, an image
		// whose byte 50 is 0x03 passes and 0x04 fails; on chip version 2 it is the other way
		// round. Values of 0x80 and above read as negative and so count as below 4. Any other chip
		// version leaves bValid false, and an image shorter than 51 bytes throws.
		if(bSchultz)
		{   
			/* chip version 1 takes images with byte 50 below 4 */
		   if(((FibreAdapter)m_Adapter).getChipVersion() == 1 && buffer[50] < (byte)0x4)
		    	bValid = true;

		   /* chip version 2 takes images with byte 50 of 4 and above */
		   if(((FibreAdapter)m_Adapter).getChipVersion() == 2 && buffer[50] >= (byte)0x4)
		    	bValid = true;
	    }else
	    {
	    	bValid = true;
	    }   
	   return 	bValid;
    }
    
    void updateFWTablejButton_actionPerformed(ActionEvent e)
    {   
       boolean bContinue = true;

       // There are two entry points. A button press (non-null event) only posts the read of the
       // current table with context 1. handleUpdateRawFWTableReply then calls back here with null,
       // and that call runs the rest of the update.
       if ( e != null )
       {
          saveFWTablejButton_actionPerformed(null);
       } 
       else 
       {
          // With warnings enabled, the user can stop the update in the confirm dialog. With
          // warnings off, the update goes straight to the file chooser.
          if (Options.isDisplayWarningsEnabled())
          {
             FWTableConfirmDialog dlg = new FWTableConfirmDialog(MainFrame.instance(),
                   HBAConstants.getString("Save_FWTable_Title")+ m_Host.getHostName(),true, m_Host);
             dlg.setLocationRelativeTo(this);
             dlg.setVisible(true);
             bContinue = dlg.shouldContinue();
             dlg.dispose();
          }
          if (bContinue)
          {
             // The chooser opens in the directory named by the system property whose key
             // HBAConstants supplies. Its single filter accepts both the lower- and upper-case DAT
             // extensions.
             JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
             FileFilter[] fileFilters = {
                   new ExtensionFilter(HBAConstants.getString("FWTable_EXT_Name"), 
                          new String[] {HBAConstants.getString("_dat"),HBAConstants.getString("upper_dat")})};

             // ensure appropriate file filters set
             chooser.resetChoosableFileFilters();
             for (int i=0;i<fileFilters.length;i++)
                chooser.addChoosableFileFilter(fileFilters[i]);
             chooser.setFileFilter(fileFilters[0]);
             chooser.setMultiSelectionEnabled(false);

             int result = chooser.showOpenDialog(this);
             if (result == JFileChooser.APPROVE_OPTION)
             {
                File file = chooser.getSelectedFile();
                Trace.traceAt( Trace.LEVEL_LOW, "getSelectedFile returns " + file);
                try
                {
                   Trace.traceAt( Trace.LEVEL_TRACE, "The File Name is: " + file.getName() );

                   // Validate the file as fw table update file
                   if (file.exists() && file.isFile() && file.canRead() )
                   {
                      FWTableFileToByte fwTableFileToByte = new FWTableFileToByte( m_Adapter );
                      byte[] rawFWTable = null;
                      boolean bAdapterTypeCheck = false;
                      if (Utilities.getProperty( HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true")) {
                          bAdapterTypeCheck = true;
                      }
                      // The dump size is 0x800 (2048) bytes on Schultz adapters and
                      // FWTableFileToByte.MAX_BUFFER otherwise. The array allocated here is
                      // replaced by whatever GetByteBuffer returns.
                      int iSize = FWTableFileToByte.MAX_BUFFER;
                      boolean bSchultz = false;
                      AdapterSubSystemID adapterSubSystemID = this.m_AdapterSubSystemIDs.findAdapterSubSystemID(this.m_Adapter.getSubSystemDeviceID(), this.m_Adapter.getSubSystemVendorID());
                      if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA())
                         bSchultz = true;
                      if (bSchultz)
                         iSize = 0x800;
                      rawFWTable = new byte[iSize];
                      // read the FW table image from the file
                      rawFWTable = fwTableFileToByte.GetByteBuffer( file, m_Adapter.getSerialNumber(), bAdapterTypeCheck );
                      if (rawFWTable == null )
                      {
                         JOptionPane.showMessageDialog(this, fwTableFileToByte.GetErrMsg(),HBAConstants.getString("fw_table_data_null_title"), JOptionPane.ERROR_MESSAGE);                                            
                         return;
                      }

                   	  boolean bChecked = true;
                   	  // check the image against the adapter's chip version
                   	  boolean bValidImage = true;
                   	  // A failed chip-version check does not stop the method at once. bValidImage
                   	  // stays false, so the error dialog below is shown and nothing is sent.
                   	  bValidImage = checkPreloadVersion(rawFWTable, bSchultz);
                   	  if (!bValidImage)
                   		  bChecked = false;
                   	     
                      
                      fwTableFileToByte.DumpByteBuffer( rawFWTable, iSize );
                      Com com = null;
                      int iOffset = 0;
                      // keep parts of the current table on Schultz adapters
                     if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA())
                      {
                         int iStatus = preserveSchultzFWTable( rawFWTable );
                         if ( iStatus != 0 ) {
                            Trace.warn("Could not preserve previous Settings.");
                            bValidImage = false;
                         }
                      }
                     if (bValidImage)
                     {
                         // The from-version in this message is m_FWTableCurrentVersion, which
                         // handleUpdateRawFWTableReply set from the read that started this update.
                         String newVersion = getFWTableVersion(rawFWTable);
                         String message = new String("Updating FW Table\nfrom Version:  " +m_FWTableCurrentVersion + "\nto Version:  "+newVersion+".");
                         JOptionPane.showMessageDialog(this, message, HBAConstants.getString("fw_table_data_null_title"), JOptionPane.INFORMATION_MESSAGE);                         
                     }
                     else 
                     {
                   	     JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("InvalidFWFileError"), HBAConstants.getString("InvalidFWFileTitle"), JOptionPane.ERROR_MESSAGE );
                         bChecked = false;
                     }
 
                   // bChecked is true only when the chip check and, on Schultz adapters, the
                   // preservation both succeeded. Only then is the image sent.
                   if (bChecked)
                   {
                   
                      // A host with no cached security context gets a password dialog that fills
                      // this new Security object; otherwise the cached context is reused. An
                      // invalid-password reply in response() clears that cache.
                      Security security = new Security();
                      if (m_Host.getSecurityContext() == null )
                      {
                         // Fill in the appropriate fields
                         PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, security);
                         dlg.setLocationRelativeTo(this);
                         dlg.setVisible(true);

                      }
                      else
                      {
                         security = m_Host.getSecurityContext();
                      } 
                      
                      // The tracker receives this panel, host, adapter, finished image and
                      // security, and issues the update requests. The panel is locked only after
                      // those requests have been issued.
                      ComTrackerFWTableUpdate tracker = new ComTrackerFWTableUpdate( this, m_Host, m_Adapter, 
                            rawFWTable, security );
                      tracker.issueAllFWTableUpdate();

                      this.enablePanel( false );
                   }
            
                      // Returns whether or not the image was sent. Only the branch for a file that
                      // fails the existence check reaches the trace warning below.
                      return;

                   }
                   Trace.warn(" Error: Invalid file " + file.getName());
                }
                catch (Exception ex)
                {
                   // Any exception from reading, checking or preserving the image lands here. It
                   // is reported to the user as a file that could not be opened.
                   Trace.warn("Got Exception " + ex.toString() + ".");
                   Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
                   JOptionPane.showMessageDialog(this, "Unable to open selected file '" + chooser.getSelectedFile() + "'.", HBAConstants.getString("nvram_data_null_title"), JOptionPane.ERROR_MESSAGE );
                   
                }

             }
          }
       }
    }


    void updateSchultzMPIConfigTablejButton_actionPerformed(ActionEvent e)
    {
       boolean bContinue = true;

       // Same two-pass flow as the FW table. A press reads the current MPI config table with
       // context 1, and handleUpdateRawSchultzMPIConfigTableReply calls back with null to pick and
       // send the file.
       if ( e != null )
    	  saveSchultzMPIConfigTablejButton_actionPerformed(null);
       else
       {
          if (Options.isDisplayWarningsEnabled())
          {
              MPIConfigTableConfirmDialog dlg = new MPIConfigTableConfirmDialog(MainFrame.instance(),
                    HBAConstants.getString("Save_MPIConfig_Table_Title") + m_Host.getHostName(),true, m_Host);
             dlg.setLocationRelativeTo( this);
             dlg.setVisible(true);
             bContinue = dlg.shouldContinue();
             dlg.dispose();
          }

          if (bContinue)
          {
        	 // The chooser uses the same start directory and DAT filters as the FW table update,
        	 // labelled for MPI config files.
        	 JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
             FileFilter[] fileFilters = {
                   new ExtensionFilter(HBAConstants.getString("MPIConfigTable_EXT_Name"), new String[] {HBAConstants.getString("_dat"),HBAConstants.getString("upper_dat")})};

             // ensure appropriate file filters set
             chooser.resetChoosableFileFilters();
             for (int i=0;i<fileFilters.length;i++)
                chooser.addChoosableFileFilter(fileFilters[i]);
             chooser.setFileFilter(fileFilters[0]);
             chooser.setMultiSelectionEnabled(false);

             int result = chooser.showOpenDialog(this);
             if (result == JFileChooser.APPROVE_OPTION)
             {
                File file = chooser.getSelectedFile();
                Trace.traceAt( Trace.LEVEL_LOW, "getSelectedFile returns " + file);
                try
                {
                   Trace.traceAt( Trace.LEVEL_TRACE, "The File Name is: " + file.getName() );

                   // Validate the file as MPI config table update file
                   if (file.exists() && file.isFile() && file.canRead() )
                   {
                      // The MPI config reader receives the same serial number and
                      // adapter-type-check flag as the FW table reader, and returns null when it
                      // rejects the file.
                      CNAMPIConfigFileToByte mpiConfigFileToByte = new CNAMPIConfigFileToByte( m_Adapter );
                      byte[] rawMPIConfigTable = null;
                      boolean bAdapterTypeCheck = false;
                      if (Utilities.getProperty( HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true")) {
                          bAdapterTypeCheck = true;
                      }
                      rawMPIConfigTable = new byte[MPI_CONFIG_TABLE_SIZE];
                      // read the MPI config table image from the file
                      rawMPIConfigTable = mpiConfigFileToByte.GetByteBuffer( file, m_Adapter.getSerialNumber(), bAdapterTypeCheck );
                      if (rawMPIConfigTable == null )
                      {
                         JOptionPane.showMessageDialog(this, mpiConfigFileToByte.GetErrMsg(), HBAConstants.getString("mpiconfig_table_data_null_title"), JOptionPane.ERROR_MESSAGE );
                         return;
                      }

                      
                      int i = 0;
                      OptionROMRequest optionROM = new OptionROMRequest();                      
                      Com com = null;
               	      boolean bChecked = true;
               	      // the MPI config image is not verified
               	      boolean bValidImage = true;
                      int iOffset=0;
                      // The request carries one OptionROMData block tagged 0x41. response() uses
                      // the same tag to recognise an MPI config write, and the MPI config reads
                      // put it in iReserved.
                      OptionROMData optdata = optionROM.OptionROMData = new OptionROMData();
                      OptionROMData nextData = null;
                      optionROM.OptionROMData.iType = 0x41;
                      String newVersion = getSchultzMPIConfigTableVersion(rawMPIConfigTable);
                      String message = new String("Updating MPI Config Table\nfrom Version:  " +m_SchultzMPIConfigTableCurrentVersion + "\nto Version:  "+newVersion+".");
                      JOptionPane.showMessageDialog(this, message, HBAConstants.getString("mpiconfig_table_data_null_title"), JOptionPane.INFORMATION_MESSAGE);
                      // Both the request and the block state a size of 64 KiB (65536 bytes); the
                      // copy fills the first MPI_CONFIG_TABLE_SIZE bytes of the block. With
                      // iBuffers at 1 the loop runs once and chains no further block. A larger
                      // count would chain more 0x41 blocks, each read from the image 0x10000 bytes
                      // further on.
                      optionROM.iSize = 64*1024;
                      int iBuffers = 1;
                      
                      for (i=0; i<iBuffers; i++)
                      {
                         optdata.iSize = 64*1024;
                         System.arraycopy(rawMPIConfigTable, iOffset, optdata.data, 0, MPI_CONFIG_TABLE_SIZE);
                         iOffset += 0x10000;
                         if (i+1 != iBuffers)
                         {
                            optdata.next = new OptionROMData();
                            optdata = optdata.next;
                            optdata.iType = 0x41;
                         }
                      }

                      if (!bValidImage)
                      {
                    	  JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("InvalidMPIConfigFileError"), HBAConstants.getString("InvalidMPIConfigFileTitle"), JOptionPane.ERROR_MESSAGE );
                    	  bChecked = false;
                      }

                      optionROM.iAdapter = m_Adapter.getAdapterNumber();
                      // The adapter's current flash sequence number goes with the write. A good
                      // reply in response() stores the new number the host returns. A status of -2
                      // triggers a fresh query of the adapter instead.
                      optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();
                      // Request 68 is posted with this panel as the callback. response() decodes
                      // its reply as a PFlashSequence and tells the table type from the block's
                      // 0x41 tag.
                      com = new Com(this, 68, 2,  optionROM, 3);

                      // With no cached context, the password dialog is given the request's own
                      // security field to fill. Otherwise the host's cached context is placed on
                      // the request.
                      if (m_Host.getSecurityContext() == null )
                      {
                         // Fill in the appropriate fields
                         PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, optionROM.security);
                         dlg.setLocationRelativeTo(this);
                         dlg.setVisible(true);
                      }
                      else
                      {
                         optionROM.security = m_Host.getSecurityContext();
                      }
                      // The panel is locked before posting. The reply re-enables it at the end of
                      // response(), whatever the outcome.
                      this.enablePanel(false);
                      m_Host.getCOM().postRequest(com);
                      return;

                   }
                    Trace.warn(" Error: Invalid file " + file.getName());
                }
                catch (Exception ex)
                {
                   Trace.warn("Got Exception " + ex.toString() + ".");
                   Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
                   JOptionPane.showMessageDialog(this, "Unable to open selected file '" + chooser.getSelectedFile() + "'.", HBAConstants.getString("mpiconfig_table_data_null_title"), JOptionPane.ERROR_MESSAGE );
                }
             }
          }
       }
    }
    public void requestInitialFWTable()
    {
       // Posts read request 65 for this adapter with context 2, so the reply only refreshes the FW
       // version label and the stored current table. response() calls this again after a good FW
       // table write on 4G or 8G adapters.
       synchronized(m_tCurrentActiveGetComWrapper)
       {
          Integer    adapterInteger   = new Integer(m_Adapter.getAdapterNumber());
          int        iRequestFunction = 65;
          m_tCurrentActiveGetComWrapper.com = new Com(this, iRequestFunction, 2,  adapterInteger, 2);
          m_tCurrentActiveGetComWrapper.com.setContextObject(new Integer("2"));
          m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);
       }
    }

    void requestInitialSerdesTable()
    {
       // Posts read request 67 with context 2. Its reply only refreshes the Serdes version label.
       synchronized(m_tCurrentActiveGetComWrapper)
       {
          Integer    adapterInteger   = new Integer(m_Adapter.getAdapterNumber());
          int        iRequestFunction = 67;
          m_tCurrentActiveGetComWrapper.com = new Com(this, iRequestFunction, 2,  adapterInteger, 2);
          m_tCurrentActiveGetComWrapper.com.setContextObject(new Integer("2"));
          m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);
       }
    }
    private void requestInitialSchultzMPIConfigTable()
    {
           // MPI config reads use request 45 with an OptionROMRequest whose iReserved is 0x41, not
           // a bare adapter number. Context 2 makes the reply refresh only the MPI config version
           // label.
           synchronized(m_tCurrentActiveGetComWrapper)
           {
              OptionROMRequest tRequest = new OptionROMRequest();
              tRequest.iAdapter = m_Adapter.getAdapterNumber();
              tRequest.iReserved = 0x41;
              int        iRequestFunction = 45;
              m_tCurrentActiveGetComWrapper.com = new Com(this, iRequestFunction, 2, tRequest, 2);
              m_tCurrentActiveGetComWrapper.com.setContextObject(new Integer("2"));
              m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);
           } 
    }

    void saveFWTablejButton_actionPerformed(ActionEvent e)
    {
       /** This flag shows the source this action performed **/
       boolean bUpdateOps = false;
       // A null event means the call comes from the update button. The read is then tagged 1 so
       // its reply starts the update, and no wait dialog is shown. A real button press leaves the
       // context null, which response() treats as a save, and shows the wait dialog until the
       // reply arrives or the user cancels.
       if (e == null)
          bUpdateOps = true;
       Trace.traceAt( Trace.LEVEL_LOW, "in saveFWTablejButton_actionPerformed()" );
      boolean bContinue = true;

       if (bContinue)
       {
          synchronized(m_tCurrentActiveGetComWrapper)
          {
             

             Integer    adapterInteger   = new Integer(m_Adapter.getAdapterNumber());
             int        iRequestFunction = 65;
             // Replacing the wrapper's com makes this read the only one whose reply the save
             // handler accepts. A save reply for any earlier read still outstanding is dropped.
             m_tCurrentActiveGetComWrapper.com = new Com(this, iRequestFunction, 2,  adapterInteger, 2);
             if (bUpdateOps)
                m_tCurrentActiveGetComWrapper.com.setContextObject(new Integer("1"));
             m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

             
             // Locked before the wait dialog appears; response() re-enables the panel when any
             // reply arrives.
             this.enablePanel( false );
             
             if (!bUpdateOps)
               m_WaitForGetJDialog.setVisible(true);
 
          }
       }

       Trace.traceAt( Trace.LEVEL_LOW, "out saveFWTablejButton_actionPerformed()" );

    }

    void saveSerdesTablejButton_actionPerformed(ActionEvent e)
    {
       Trace.traceAt( Trace.LEVEL_LOW, "in saveSerdesTablejButton_actionPerformed()" );
      boolean bContinue = true;

       if (bContinue)
       {
          synchronized(m_tCurrentActiveGetComWrapper)
          {
             Integer    adapterInteger   = new Integer(m_Adapter.getAdapterNumber());
             int        iRequestFunction = 67;
             // Serdes reads started here are always saves. The context stays null and the wait
             // dialog is shown, because the Serdes table has no update flow in this panel.
             m_tCurrentActiveGetComWrapper.com = new Com(this, iRequestFunction, 2,  adapterInteger, 2);
             m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

             this.enablePanel( false );
             m_WaitForGetJDialog.setVisible(true);

          }   
       }
        
       Trace.traceAt( Trace.LEVEL_LOW, "out saveSerdesTablejButton_actionPerformed()" );
    }

    
    void saveSchultzMPIConfigTablejButton_actionPerformed(ActionEvent e)
    {
       /** This flag shows the source this action performed **/
       boolean bUpdateOps = false;
       // Mirrors saveFWTablejButton_actionPerformed. A null event tags the read 1 for an update
       // and shows no wait dialog; a button press leaves the context null for a save and shows the
       // dialog.
       if (e == null)
          bUpdateOps = true;
       Trace.traceAt( Trace.LEVEL_LOW, "in saveSchultzMPIConfigTablejButton_actionPerformed()" );
      boolean bContinue = true;

       if (bContinue)
       {
          synchronized(m_tCurrentActiveGetComWrapper)
          {
             OptionROMRequest tRequest = new OptionROMRequest();
             tRequest.iAdapter = m_Adapter.getAdapterNumber();
             int        iRequestFunction = 45;
             tRequest.iReserved = 0x41;
             m_tCurrentActiveGetComWrapper.com = new Com(this, iRequestFunction, 2 ,  tRequest, 2);
             if (bUpdateOps)
                m_tCurrentActiveGetComWrapper.com.setContextObject(new Integer("1"));
             m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

             
             this.enablePanel( false );
             
             if (!bUpdateOps)
               m_WaitForGetJDialog.setVisible(true);
 
          }
       }

       Trace.traceAt( Trace.LEVEL_LOW, "out saveSchultzMPIConfigTablejButton_actionPerformed()" );

    }

    void handleVersionRawFWTableReply(Com tReplyCom)
    {
          boolean bContinue = true;
          REMOTE_FW_TABLE FWTableReply = null;
          // Accepts only a P_REMOTE_FW_TABLE output that holds a non-null value with good status.
          // Any other reply leaves the label and the stored table unchanged, with no message.
          if ( bContinue )
             if (tReplyCom.getOutputObject() != null && tReplyCom.getOutputObject() instanceof com.rennemex.qms.hba.rpc.P_REMOTE_FW_TABLE )
             {
                P_REMOTE_FW_TABLE tmpFWTableReply = ( P_REMOTE_FW_TABLE ) tReplyCom.getOutputObject();
                FWTableReply = tmpFWTableReply.value;

                if ( FWTableReply == null )
                   bContinue = false;
             } else {
                bContinue = false;
             }
          if ( bContinue )
             if (!(ComUtil.isGoodStatus(FWTableReply.status)))
                bContinue = false;
          
          if ( bContinue )
          {
             // Keeps the reply's data array itself as the current table, and
             // preserveSchultzFWTable reads from it. This handler is the only place that sets
             // m_FWTableCurrentData, so Schultz updates depend on an earlier version read having
             // succeeded.
             m_FWTableCurrentData = FWTableReply.OptionROMData.data;
          	 m_FWTableCurrentVersion = getFWTableVersion(FWTableReply.OptionROMData.data);
             this.currentFWTableVersionjLabel.setText("Current Version:  v" +m_FWTableCurrentVersion);
          }
    }
    
    /**
     * Copies fixed ranges of the current FW table into the new image.
     * @param newData byte[]
     * @return int 0 on success, -1 if the ranges could not be copied
     */
    public int preserveSchultzFWTable( byte[] newData )
    {
       int iStatus = 0;
       // Copies four ranges: 0x94–0xB3 (32 bytes), 0xE4–0x103 (32), 0x184–0x193 (16) and
       // 0x4C4–0x4E3 (32), 112 bytes in all. The new image must be exactly 0x800 (2048) bytes
       // long. The current table must reach at least 0x4E4 bytes, or the last loop throws.
       if ( (m_FWTableCurrentData != null) && (newData.length == 0x800) )                                                    {
          int i = 0;
          for (i = 0x94; i < 0xb4 ; i ++)
             newData[i] = m_FWTableCurrentData[i];
          for (i = 0xe4; i < 0x104 ; i ++)
             newData[i] = m_FWTableCurrentData[i];
		
          for (i = 0x184; i < 0x194 ; i ++)
             newData[i] = m_FWTableCurrentData[i]; 
          
          for (i = 0x4c4; i < 0x4E4 ; i ++)
             newData[i] = m_FWTableCurrentData[i];
       } else {
          // Could not preserve. abort
          iStatus = -1;
       }
       return iStatus;
    }
    
    void handleVersionRawSerdesTableReply(Com tReplyCom)
    {

       boolean bContinue = true;
       REMOTE_SERDES_TABLE SerdesTableReply = null;
       // Needs a P_REMOTE_SERDES_TABLE output whose value and OptionROMData block are both
       // non-null, and a good status. Otherwise the Serdes label is left as it is.
       if ( bContinue )
          if (tReplyCom.getOutputObject() != null && tReplyCom.getOutputObject() instanceof com.rennemex.qms.hba.rpc.P_REMOTE_SERDES_TABLE )
          {
             P_REMOTE_SERDES_TABLE tmpSerdesTableReply = ( P_REMOTE_SERDES_TABLE ) tReplyCom.getOutputObject();
             SerdesTableReply = tmpSerdesTableReply.value;

             if ( SerdesTableReply == null || SerdesTableReply.OptionROMData == null )
                bContinue = false;
          } else {
             bContinue = false;
          }
       if ( bContinue )
          if (!(ComUtil.isGoodStatus(SerdesTableReply.status)))
             bContinue = false;
       
       
          if ( bContinue )
          {
             m_SerdesCurrentVersion = getSerdesTableVersion(SerdesTableReply.OptionROMData.data);
             this.currentSerdesVersionjLabel.setText("Current Version:  v"+m_SerdesCurrentVersion);
          }
    }
    void handleVersionRawSchultzMPIConfigTableReply(Com tReplyCom)
    {
          boolean bContinue = true;
          OptionROMResponse reply = null;
          // Needs a POptionROMResponse output with a non-null value and good status before the MPI
          // config label is refreshed.
          if ( bContinue )
             if (tReplyCom.getOutputObject() != null && tReplyCom.getOutputObject() instanceof com.rennemex.qms.hba.rpc.POptionROMResponse )
             {
            	 POptionROMResponse tmpReply = ( POptionROMResponse ) tReplyCom.getOutputObject();
                reply = tmpReply.value;

                if ( reply == null )
                   bContinue = false;
             } else {
                bContinue = false;
             }
          if ( bContinue )
             if (!(ComUtil.isGoodStatus(reply.status)))
                bContinue = false;
          
          if ( bContinue )
          {
             m_SchultzMPIConfigTableCurrentVersion = getSchultzMPIConfigTableVersion(reply.OptionROMData.data);
             this.currentSchultzMPIConfigTableVersionjLabel.setText("Current Version:  v" +m_SchultzMPIConfigTableCurrentVersion);
          }
    }
    
    
    void handleUpdateRawFWTableReply(Com tReplyCom)
    {
          boolean bContinue = true;
          REMOTE_FW_TABLE FWTableReply = null;
          // Handles the reply to a read tagged 1. After the same type, value and status checks, it
          // records the current version for the from-version in the update message. It then
          // re-enters updateFWTablejButton_actionPerformed with null, on the Swing thread, to
          // continue the update. A failed check ends the update with no message.
          if ( bContinue )
             if (tReplyCom.getOutputObject() != null && tReplyCom.getOutputObject() instanceof com.rennemex.qms.hba.rpc.P_REMOTE_FW_TABLE )
             {
                P_REMOTE_FW_TABLE tmpFWTableReply = ( P_REMOTE_FW_TABLE ) tReplyCom.getOutputObject();
                FWTableReply = tmpFWTableReply.value;

                if ( FWTableReply == null )
                   bContinue = false;
             } else {
                bContinue = false;
             }
          if ( bContinue )
             if (!(ComUtil.isGoodStatus(FWTableReply.status)))
                bContinue = false;
          
          if ( bContinue )
          {
          	
            // Get the version number here
        	  m_FWTableCurrentVersion = getFWTableVersion(FWTableReply.OptionROMData.data);
        	  // Neither the label nor m_FWTableCurrentData changes here; they change only on a
        	  // version reply.
        	  updateFWTablejButton_actionPerformed(null);
          }
    }
    
    void handleUpdateRawSchultzMPIConfigTableReply(Com tReplyCom)
    {
       boolean bContinue = true;
       OptionROMResponse reply = null;
       // MPI config counterpart of handleUpdateRawFWTableReply. It records the current version for
       // the update message, then continues the update through
       // updateSchultzMPIConfigTablejButton_actionPerformed(null).
       if ( bContinue )
          if (tReplyCom.getOutputObject() != null && tReplyCom.getOutputObject() instanceof com.rennemex.qms.hba.rpc.POptionROMResponse )
          {
        	  POptionROMResponse tmpReply = ( POptionROMResponse ) tReplyCom.getOutputObject();
        	  reply = tmpReply.value;

             if ( reply == null )
                bContinue = false;
          } else {
             bContinue = false;
          }
       if ( bContinue )
          if (!(ComUtil.isGoodStatus(reply.status)))
             bContinue = false;
       
       if ( bContinue )
       {
    	  m_SchultzMPIConfigTableCurrentVersion = getSchultzMPIConfigTableVersion(reply.OptionROMData.data);
          updateSchultzMPIConfigTablejButton_actionPerformed(null);
       }
    }
    
    
    private String getFWTableVersion(byte[] data)
    {

       // Decodes a 16-bit little-endian major plus a one-byte minor and sub-minor, from offsets
       // 0x30–0x33 on Schultz adapters and 0x18–0x1B otherwise. For example, bytes 05 02 03 01 at
       // 0x18 give sub-minor 5, minor 2 and major 0x0103 = 259, so "259.2.5". The default "0.0" is
       // always overwritten, and data must reach the highest offset read.
       String versionString = "0.0";

       int iMajor = 0;
       int iMinor = 0;
       int iSubMinor = 0;

       AdapterSubSystemID adapterSubSystemID = this.m_AdapterSubSystemIDs.findAdapterSubSystemID(this.m_Adapter.getSubSystemDeviceID(), this.m_Adapter.getSubSystemVendorID());

       if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA())
       {
          iSubMinor = ( (data[0x30] & 0xFF));
          iMinor = ( (data[0x31] & 0xFF));
          iMajor = ( (data[0x33] & 0xFF) << 8 |
             (data[0x32] & 0xFF));
          versionString = "" + iMajor + "." + iMinor + "." + iSubMinor;
       }
       
       else
       {
          iSubMinor = ( (data[0x18] & 0xFF));
          iMinor = ( (data[0x19] & 0xFF));
          iMajor = ( (data[0x1b] & 0xFF) << 8 |
             (data[0x1a] & 0xFF));
          versionString = "" + iMajor + "." + iMinor + "." + iSubMinor;
       }


       return versionString;

    }

    private String getSerdesTableVersion(byte[] data)
    {
       

       // The string is byte 5, a dot, then byte 4, each read unsigned. With data[4] = 3 and
       // data[5] = 1 the version reads "1.3".
       String versionString = "0.0";

       int iMajor = 0;
       int iMinor = 0;

       iMajor = ( data[0x4] & 0xFF );
       iMinor = ( data[0x5] & 0xFF);
       versionString = "" +iMinor + "." + iMajor;
       
       return versionString;

    }
    
    private String getSchultzMPIConfigTableVersion(byte[] data)
    {   
       // Only byte 32 is read, as the major, and the minor stays 0. So data[32] = 7 gives "7.0".
       String versionString = "0.0";

       int iMajor = 0;
       int iMinor = 0;

       iMajor = ( data[32] & 0xFF );
       versionString = "" +iMajor + "." + iMinor;
       
       return versionString;

    }
    
    void handleSaveRawFWTableReply(Com tReplyCom)
    {
       Trace.traceAt( Trace.LEVEL_LOW, "in handleSaveRawFWTableReply()" );

       // check to ensure we are the user that still wants the FW table data
       boolean bFWTableReply = (m_tCurrentActiveGetComWrapper.com != null) && (m_tCurrentActiveGetComWrapper.com.equals(tReplyCom));
       // A reply that is no longer the wrapper's current com, for instance after
       // CancelButtonPressed cleared it, is dropped entirely, including the enablePanel call at
       // the end. In that case CancelButtonPressed has already re-enabled the panel.
       if (bFWTableReply)
       {
          boolean bContinue = true;
          REMOTE_FW_TABLE FWTableReply = null;

          if ( bContinue )
             if (tReplyCom.getOutputObject() != null && tReplyCom.getOutputObject() instanceof com.rennemex.qms.hba.rpc.P_REMOTE_FW_TABLE )
             {
                P_REMOTE_FW_TABLE tmpFWTableReply = ( P_REMOTE_FW_TABLE ) tReplyCom.getOutputObject();
                FWTableReply = tmpFWTableReply.value;

                if ( FWTableReply == null )
                   bContinue = false;
             } else {
                bContinue = false;
             }
          
          if ( bContinue )
             if (!(ComUtil.isGoodStatus(FWTableReply.status)))
                bContinue = false;
          
          File tFileToWrite = null;
          boolean bValidFWTableFileName = true;
          
          if (bContinue)
          {
             // A cancelled or rejected choice returns null, which marks the name as invalid.
             // validateOutputFile then returns null too, so the save stops. Its suffix step and
             // overwrite prompt can also return null while the name still counts as valid.
             tFileToWrite = getFWTableFileFromUser();
             if (tFileToWrite == null)
                bValidFWTableFileName = false;

             tFileToWrite = validateOutputFile( tFileToWrite, HBAConstants.getString("_dat") );

             if ( tFileToWrite == null )
                bContinue = false;
          }
          
          if ( bContinue )
          {
             FWTableByteToFile tFWTableByteToFile = new FWTableByteToFile();
          
             // The converter writes the reply's table, with definition-file attributes taken from
             // the adapter, to the chosen file.
             tFWTableByteToFile.setBuffer(FWTableReply.OptionROMData.data);
             tFWTableByteToFile.setDefFileAttributes( m_Adapter ); 
             tFWTableByteToFile.SetDatFile( tFileToWrite );
             int convertReply = tFWTableByteToFile.convert();
             
             if ( convertReply != FW_TABLE_TO_FILE_NO_ERROR )
                bContinue = false;
          }

          if ( bContinue )
          {
                  JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("SaveFileSuccess"), HBAConstants.getString("SaveFileSuccessTitle"), JOptionPane.INFORMATION_MESSAGE);
          }
          else 
          {
             // When the user picked no usable file, no failure dialog appears. Other failures,
             // including a declined overwrite, show the generic save-failure message.
             String saveFailureMessage = null;
             
             if (bValidFWTableFileName)
                saveFailureMessage = HBAConstants.getString("SaveFileFailError");
             else
                saveFailureMessage = HBAConstants.getString("save_file_error_no_file");
             
             if (bValidFWTableFileName) {
                JOptionPane.showMessageDialog(MainFrame.instance(), saveFailureMessage, HBAConstants.getString("SaveFileFailTitle"), JOptionPane.ERROR_MESSAGE );
             }
          }

          // The panel is re-enabled whether the save worked or not.
          this.enablePanel( true );
 
          Trace.traceAt( Trace.LEVEL_LOW, "out handleSaveRawFWTableReply()" );
       }

    }

    void handleSaveRawSerdesTableReply(Com tReplyCom)
    {
       Trace.traceAt( Trace.LEVEL_LOW, "in handleSaveRawSerdesTableReply()" );
        // check to ensure we are the user that still wants the Serdes table data
       boolean bSerdesTableReply = (m_tCurrentActiveGetComWrapper.com != null) && (m_tCurrentActiveGetComWrapper.com.equals(tReplyCom));
       // Same staleness rule as the FW table save: only the current read's reply is written, and a
       // dropped reply leaves the panel state to CancelButtonPressed.
       if (bSerdesTableReply)
       {
          boolean bContinue = true;
          REMOTE_SERDES_TABLE SerdesTableReply = null;

          if ( bContinue )
             if (tReplyCom.getOutputObject() != null && tReplyCom.getOutputObject() instanceof com.rennemex.qms.hba.rpc.P_REMOTE_SERDES_TABLE )
             {
                P_REMOTE_SERDES_TABLE tmpSerdesTableReply = ( P_REMOTE_SERDES_TABLE ) tReplyCom.getOutputObject();
                SerdesTableReply = tmpSerdesTableReply.value;

                if ( SerdesTableReply == null || SerdesTableReply.OptionROMData == null )
                   bContinue = false;
             } else {
                bContinue = false;
             }
          
          if ( bContinue )
             if (!(ComUtil.isGoodStatus(SerdesTableReply.status)))
                bContinue = false;
          
          File tFileToWrite = null;
          boolean bValidFWTableFileName = true;
          
          if (bContinue)
          {
                
             // Same file rules as the FW table save: a cancel suppresses the failure dialog, while
             // a declined overwrite shows it.
             tFileToWrite = getSerdesTableFileFromUser();
             if (tFileToWrite == null)
                bValidFWTableFileName = false;

             tFileToWrite = validateOutputFile( tFileToWrite, HBAConstants.getString("_dat") );

             if ( tFileToWrite == null )
                bContinue = false;
          }
          
          if ( bContinue )
          {
             SerdesTableByteToFile tSerdesTableByteToFile = new SerdesTableByteToFile();
          
                /** copy the first 32768 bytes into a 32768 byte buffer **/
             byte[] bData = new byte[32768];
             
             // A reply array shorter than 32768 bytes throws here, and nothing in this method
             // catches it.
             for (int i=0; i <32768; i++)
             {
                bData[i] = SerdesTableReply.OptionROMData.data[i];
             }
             tSerdesTableByteToFile.setBuffer(bData);
             tSerdesTableByteToFile.setDefFileAttributes( m_Adapter ); 
             tSerdesTableByteToFile.SetDatFile( tFileToWrite );
             int convertReply = tSerdesTableByteToFile.convert();
             
             if ( convertReply != FW_TABLE_TO_FILE_NO_ERROR )
                bContinue = false;
          }

          if ( bContinue )
          {
                  JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("SaveFileSuccess"), HBAConstants.getString("SaveFileSuccessTitle"), JOptionPane.INFORMATION_MESSAGE);
          }
          else 
          {
             String saveFailureMessage = null;
             
             if (bValidFWTableFileName)
                saveFailureMessage = HBAConstants.getString("SaveFileFailError");
             else
                saveFailureMessage = HBAConstants.getString("save_file_error_no_file");
             
             if (bValidFWTableFileName) {
                JOptionPane.showMessageDialog(MainFrame.instance(), saveFailureMessage, HBAConstants.getString("SaveFileFailTitle"), JOptionPane.ERROR_MESSAGE );
             }
          }

          this.enablePanel( true );
 
          Trace.traceAt( Trace.LEVEL_LOW, "out handleSaveRawSerdesTableReply()" );
       }

    }

    
    void handleSaveRawSchultzMPIConfigTableReply(Com tReplyCom)
    {
        // check to ensure we are the user that still wants the MPI config table data
    	Trace.traceAt( Trace.LEVEL_LOW, "In handleSaveRawSchultzMPIConfigTableReply()" );
    	boolean bMPIConfigTableReply = (m_tCurrentActiveGetComWrapper.com != null) && (m_tCurrentActiveGetComWrapper.com.equals(tReplyCom));
       // Only the reply to the current read is saved, as in the other save handlers.
       if (bMPIConfigTableReply)
       {   
    	   boolean bContinue = true;
    	   // Get the retrieved data from the com object
            POptionROMResponse response = null;
            // Extraction is wrapped in a try. A null output value or a missing field throws, is
            // logged, and becomes a save failure.
            try
            {
               if (bContinue)
                  if (tReplyCom.getOutputObject() != null && tReplyCom.getOutputObject() instanceof POptionROMResponse )
         
                  {
                     response = (POptionROMResponse)tReplyCom.getOutputObject();
            
                     OptionROMData data = response.value.OptionROMData;
                     if (data == null)
                     {
                        Trace.warn("saveOptionROMExjButton_actionPerformed() no data to extract"  + "reply from message.");
                        bContinue = false;
                     }
                  } else
                     bContinue = false;   
               if ( bContinue )
                  if (!(ComUtil.isGoodStatus(response.value.status)))
                     bContinue = false;
            } catch (Exception e1)
            {
               Trace.warn("saveOptionROMExjButton_actionPerformed() failed to extract"  + "reply from message " + " , exception: " + e1 + e1.toString() + ".");
               e1.printStackTrace();
               bContinue = false;
            }
            
            File tFileToWrite = null;
            boolean bValidFileName = true;
         
            if (bContinue)
            {
               // Same file rules as the other saves: a cancel shows no failure dialog, while a
               // declined overwrite does.
               tFileToWrite = getMPIConfigTableFileFromUser();
               if (tFileToWrite == null)
                  bValidFileName = false;

               tFileToWrite = validateOutputFile(tFileToWrite, HBAConstants.getString("_dat"));

               if ( tFileToWrite == null )
                  bContinue = false;
            }
          
            if ( bContinue )
            {
                CNAMPIConfigByteToFile tMPIConfigTableByteToFile = new CNAMPIConfigByteToFile();
             
                // The MPI config converter writes the whole reply block, with definition-file
                // attributes from the adapter. Only FW_TABLE_TO_FILE_NO_ERROR counts as success.
                tMPIConfigTableByteToFile.setBuffer( response.value.OptionROMData.data);
                tMPIConfigTableByteToFile.setDefFileAttributes( m_Adapter ); 
                tMPIConfigTableByteToFile.SetDatFile( tFileToWrite );
                int convertReply = tMPIConfigTableByteToFile.convert();
                
                if ( convertReply != FW_TABLE_TO_FILE_NO_ERROR )
                   bContinue = false;
            }
            
            if ( bContinue )
            {
               JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("SaveFileSuccess"), HBAConstants.getString("SaveFileSuccessTitle"), JOptionPane.INFORMATION_MESSAGE);              
            }
            else 
            {
                String saveFailureMessage = null;
            
                if ( bValidFileName )
                   saveFailureMessage = HBAConstants.getString("SaveFileFailError");
                else
                   saveFailureMessage = HBAConstants.getString("save_file_error_no_file");
            
                if ( bValidFileName ) {
                   JOptionPane.showMessageDialog(MainFrame.instance(), saveFailureMessage, HBAConstants.getString("SaveFileFailTitle"), JOptionPane.ERROR_MESSAGE );
                }
            }
         
            // The panel is re-enabled after every current reply, whether the save succeeded or
            // failed.
            this.enablePanel( true );
            Trace.traceAt(Trace.LEVEL_LOW, "out handleSaveRawSchultzMPIConfigTableReply()");
         }
    }

    // test routine to ensure we are writing the file correctly or not.
    void writeFWTableFileTest(byte[] buffer)
    {
       // Writes the given buffer through the same FW table converter with a forced .DAT suffix. It
       // does not check the chosen file and ignores convert()'s result.
       File tFileToWrite = getFWTableFileFromUser();
       tFileToWrite = validateOutputFile( tFileToWrite, ".DAT");
          
       FWTableByteToFile tFWTableByteToFile = new FWTableByteToFile();
          
       tFWTableByteToFile.setBuffer(buffer);
       tFWTableByteToFile.setDefFileAttributes( m_Adapter ); 
       tFWTableByteToFile.SetDatFile( tFileToWrite );
       tFWTableByteToFile.convert();

    }

    File getFWTableFileFromUser()
    {
       // Save dialog for the FW table file. It returns null when the dialog is cancelled, when an
       // existing choice is not a writable regular file, or when checking the file throws. A name
       // that does not exist yet is returned as is; the suffix and the overwrite prompt are left
       // to validateOutputFile.
       JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
       FileFilter[] fileFilters = {
             new ExtensionFilter(  "FW Table File (*.DAT)", new String[] {HBAConstants.getString("_dat"),HBAConstants.getString("upper_dat")})
       };

       // ensure appropriate file filters set
       chooser.resetChoosableFileFilters();
       for (int i=0;i<fileFilters.length;i++)
          chooser.addChoosableFileFilter(fileFilters[i]);
       chooser.setFileFilter(fileFilters[0]);
       chooser.setMultiSelectionEnabled(false);

       int result = chooser.showSaveDialog(this);

       if (result == JFileChooser.APPROVE_OPTION)
       {
    	   File file = chooser.getSelectedFile();
    	   Trace.traceAt( Trace.LEVEL_LOW, "getSelectedFile returns " + file);
    	   try {
    		   Trace.traceAt( Trace.LEVEL_TRACE, "The File Name is: " + file.getName() );

    		   // an existing file must be a writable regular file
    		   if ( file.exists() && (  !file.isFile() || !file.canWrite())) {
    			   Trace.warn(" Error: Invalid file " + file.getName());
    			   return null;
    		   }
    		   return file;
    	   } catch (Exception ex) {
    		   Trace.warn("Got Exception " + ex.toString() + ".");
    		   Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
    	   }
       }
       return null;
    }

    File getSerdesTableFileFromUser()
    {
       // Same rules as getFWTableFileFromUser, with the filter labelled for Serdes table files.
       JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
       FileFilter[] fileFilters = {
             new ExtensionFilter(  "Serdes Table File (*.DAT)", new String[] {HBAConstants.getString("_dat"),HBAConstants.getString("upper_dat")})
       };

       // ensure appropriate file filters set
       chooser.resetChoosableFileFilters();
       for (int i=0;i<fileFilters.length;i++)
          chooser.addChoosableFileFilter(fileFilters[i]);
       chooser.setFileFilter(fileFilters[0]);
       chooser.setMultiSelectionEnabled(false);

       int result = chooser.showSaveDialog(this);

       if (result == JFileChooser.APPROVE_OPTION)
       {
    	   File file = chooser.getSelectedFile();
    	   Trace.traceAt( Trace.LEVEL_LOW, "getSelectedFile returns " + file);
    	   try {
    		   Trace.traceAt( Trace.LEVEL_TRACE, "The File Name is: " + file.getName() );

    		   // an existing file must be a writable regular file
    		   if ( file.exists() && (  !file.isFile() || !file.canWrite())) {
    			   Trace.warn(" Error: Invalid file " + file.getName());
    			   return null;
    		   }
    		   return file;
    	   } catch (Exception ex) {
    		   Trace.warn("Got Exception " + ex.toString() + ".");
    		   Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
    	   }
       }
       return null;
    }

    File getMPIConfigTableFileFromUser()
    {
       // Same rules as getFWTableFileFromUser, with the filter labelled for MPI config files.
       JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
       FileFilter[] fileFilters = {
             new ExtensionFilter(  "MPI Config File (*.DAT)", new String[] {HBAConstants.getString("_dat"),HBAConstants.getString("upper_dat")})
       };

       // ensure appropriate file filters set
       chooser.resetChoosableFileFilters();
       for (int i=0;i<fileFilters.length;i++)
          chooser.addChoosableFileFilter(fileFilters[i]);
       chooser.setFileFilter(fileFilters[0]);
       chooser.setMultiSelectionEnabled(false);

       int result = chooser.showSaveDialog(this);

       if (result == JFileChooser.APPROVE_OPTION)
       {
    	   File file = chooser.getSelectedFile();
    	   Trace.traceAt( Trace.LEVEL_LOW, "getSelectedFile returns " + file);
    	   try {
    		   Trace.traceAt( Trace.LEVEL_TRACE, "The File Name is: " + file.getName() );

    		   // an existing file must be a writable regular file
    		   if ( file.exists() && (  !file.isFile() || !file.canWrite())) {
    			   Trace.warn(" Error: Invalid file " + file.getName());
    			   return null;
    		   }
    		   return file;
    	   } catch (Exception ex) {
    		   Trace.warn("Got Exception " + ex.toString() + ".");
    		   Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
    	   }
       }
       return null;
    }
    
    /**
     * Copies in 1024-byte chunks until read returns -1; a 0-byte read just loops. Both streams are
     * closed once the copy ends or fails.
     */
    public static final void copyInputStream(InputStream in, OutputStream out) throws IOException
    {
       byte[] buffer = new byte[1024];
       int read;
    
       try
       {
          // The loop ends only when read returns -1. Each pass writes exactly the number of bytes
          // just read, so a short final read of 300 bytes writes 300, not the whole 1024-byte
          // buffer.
          while((read = in.read(buffer)) >= 0)
          {
             out.write(buffer, 0, read);
          }
       }
       finally
       {
          try
          {
             in.close();
          }
          finally
          {
             // The nested finally closes the output stream even when closing the input stream
             // throws.
             out.close();
          }
       }
    }

    public void response(Com com)
    {
       // We got our response

       Trace.warn("Setting the timeout to:  " +
             (60) + " seconds .");
       // Every reply, good or bad, resets the host COM client timeout to 60000 ms and hides and
       // disposes the wait dialog, whether or not the dialog was shown for this request.
       m_Host.getCOM().setClientTimeout((60)*1000);

       this.m_WaitForGetJDialog.setVisible(false);
       m_WaitForGetJDialog.dispose();
       
       // This is a good response
       if (com.getErrorCode() == 0  && com.getOutputObject() != null)
       {
          switch(com.getRequest())
          {
                // MPI config table reply
                case 45: // schultz mpi config table
                	{
                // Read replies are handled on the Swing event thread. The context object set when
                // posting picks the handler: null for a save, 1 for an update, and anything else
                // (the initial reads use 2) for a version refresh.
                synchronized(m_tCurrentActiveGetComWrapper)
                {
                   final Com finalCom = com;
                   // Put this on the GUI queue
                   SwingUtilities.invokeLater(new Runnable()
                   {
                         public void run()
                         { 
                               // Get the Integer Type
                            Integer opInteger = (Integer)finalCom.getContextObject();
                            
                            if (opInteger == null ) // Save operation
                               handleSaveRawSchultzMPIConfigTableReply(finalCom);
                            else
                            {
                               if (opInteger.intValue()==1) // update operation
                                  handleUpdateRawSchultzMPIConfigTableReply(finalCom);
                               else // schultz version
                                  handleVersionRawSchultzMPIConfigTableReply(finalCom);
                            }
                         }
                   });
                }
                }
                break;
                case 65:
                	{
                      // FW table reads use the same three-way dispatch on the context object as
                      // the MPI config reads.
                      synchronized(m_tCurrentActiveGetComWrapper)
                      {
                         final Com finalCom = com;
                         // Put this on the GUI queue
                         SwingUtilities.invokeLater(new Runnable()
                         {
                               public void run()
                               { 
                                     // Get the Integer Type
                                  Integer opInteger = (Integer)finalCom.getContextObject();
                                  
                                  if (opInteger == null ) // Save operation
                                     handleSaveRawFWTableReply(finalCom);
                                  else
                                  {
                                     if (opInteger.intValue()==1) // update operation
                                    	handleUpdateRawFWTableReply(finalCom);
                                     else // version update
                                    	handleVersionRawFWTableReply(finalCom);
                                  }
                               }
                         });
                      }
                	}
                   break;
                case 67:
                	{
                      // Serdes reads have no update handler, so any non-null context, including 1,
                      // only refreshes the version.
                      synchronized(m_tCurrentActiveGetComWrapper)
                      {
                         // keep a final reference for the thread
                         final Com finalCom = com;
                         
                         // Put this on the GUI queue
                         SwingUtilities.invokeLater(new Runnable()
                         {
                               public void run()
                               { 
                                  // Get the Integer Type
                                  Integer opInteger = (Integer)finalCom.getContextObject();
                                  
                                  if (opInteger == null ) // Save operation
                                     handleSaveRawSerdesTableReply(finalCom);
                                  else // Serdes version update
                                     handleVersionRawSerdesTableReply(finalCom);
                               }
                         });
                      }
                	}
                   break;
                case 46:
                	
                // Both flash write requests share one branch; 46 and 68 are the only cases that
                // read the sent request back.
                case 68:	
                   
                	{
                    // The output is a PFlashSequence, and the input is the OptionROMRequest that
                    // was sent. Its block type tells which table was written: 0x13 for the FW
                    // table and 0x41 for MPI config. Any other type leaves both flags false.
                    PFlashSequence fSequence = (PFlashSequence)com.getOutputObject();
                    OptionROMRequest optionROM = null; 
                    if (com.getRequest() == 68 || com.getRequest() == 46)
            	           optionROM = (OptionROMRequest)com.getInputObject();
                    
                    /** Check the type of the buffer downloaded ***/
                    boolean bFWTableUpdate = false;
                    boolean bMPIConfigTableUpdate = false;
                    if (optionROM != null)
                    {
                    	  if (optionROM.OptionROMData.iType == 0x13)
                    	   
                    	        bFWTableUpdate = true;
                    	  if (optionROM.OptionROMData.iType == 0x41)
                       	   
              	            bMPIConfigTableUpdate = true;
                    }   
                    final boolean bFWUpdateFinal = bFWTableUpdate;
                    final boolean bMPIConfigUpdateFinal = bMPIConfigTableUpdate;
                    if (fSequence.value != null)
                    {
                    	
                       if (!(ComUtil.isGoodStatus(fSequence.value.status)))  // failed
                       {
                          
                          // Status -3 clears the host's cached security context, so the next
                          // update opens the password dialog again, then reports the
                          // table-specific invalid-password message.
                          if (fSequence.value.status.iStatus == -3 ) // invalid password
                          {
                             // forget the cached password
                             m_Host.setSecurityContext( null );
                             
                             // Put this on the GUI queue
                             SwingUtilities.invokeLater(new Runnable()
                             {
                                   public void run()
                                   {
                                 String message = null;
                                 String title = null;
                                 if (bFWUpdateFinal)
                                 {
                                    message = HBAConstants.getString("flash_fw_table_save_fail_invalid_pwd");
                                    title = HBAConstants.getString("Flash_FW_Table_Update");
                                 }
                                 if (bMPIConfigUpdateFinal)
                                 {
                                    message = HBAConstants.getString("flash_mpiconfig_table_save_fail_invalid_pwd");
                                    title = HBAConstants.getString("Flash_MPIConfig_Table_Update");
                                 }
                                 JOptionPane.showMessageDialog(MainFrame.instance(), message, title, JOptionPane.ERROR_MESSAGE);

                                       }
                             });

                          }
                          else  // Some other error
                          {
                             // Put this on the GUI queue
                             SwingUtilities.invokeLater(new Runnable()
                             {
                                   public void run()
                                   { 
                                 String message = null;
                                 String title = null;
                                 if (bFWUpdateFinal)
                                 {
                                    message = HBAConstants.getString("Unable_to_update_fw_table");
                                    title = HBAConstants.getString("Flash_FW_Table_Update");
                                 }
                                 if (bMPIConfigUpdateFinal)
                                 {
                                    message = HBAConstants.getString("Unable_to_update_mpiconfig_table");
                                    title = HBAConstants.getString("Flash_MPIConfig_Table_Update");
                                 }
                                 JOptionPane.showMessageDialog(MainFrame.instance(), message, title, JOptionPane.ERROR_MESSAGE);
                                   }
                             });

                          }
                                  // After either failure message, status -2 also posts request 18
                                  // for this adapter number. The FibreAdapter itself, not this
                                  // panel, is passed as the Com's first argument.
                                  if (fSequence.value.status.iStatus == -2 )
                                  {
                                         // query the adapter again after a sequence error
                                         Com newCom = new Com((FibreAdapter)m_Adapter, 18, 2,
                                                   new Integer(m_Adapter.getAdapterNumber()));
                                         m_Host.getCOM().postRequest(newCom);
                                  } 
                       } else // good return
                       {
     
                          ((FibreAdapter)m_Adapter).setFlashSequenceNumber(fSequence.value.iSequenceNumber);

                          // Put this on the GUI queue
                          SwingUtilities.invokeLater(new Runnable()
                          {
                                public void run()
                                { 
                                   // On 4G or 8G adapters the message names the table that was
                                   // written, and the matching version read is posted again so the
                                   // label shows the new version. Other adapters get a generic
                                   // completion message and no re-read.
                                   AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
                                   if (adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
                                   {
                                      String message = null;
                                      String title = null;
                                      
                                      if (bFWUpdateFinal)
                                      {
                                        message = HBAConstants.getString("Flash_fw_table_update_complete_4G");
                                        title = HBAConstants.getString("Flash_FW_Table_Update");
                                      }
                                      if (bMPIConfigUpdateFinal)
                                      {
                                         message = HBAConstants.getString("Flash_mpiconfig_table_update_complete");
                                         title = HBAConstants.getString("Flash_MPIConfig_Table_Update");
                                      }
                                      if (bFWUpdateFinal)
                                         // requery the fw table version after an update
                                         requestInitialFWTable();
                                      if (bMPIConfigUpdateFinal)
                                         // requery the mpiConfig table version after an update
                                         requestInitialSchultzMPIConfigTable();
                                      
                                      JOptionPane.showMessageDialog(MainFrame.instance(), message, title, JOptionPane.INFORMATION_MESSAGE);
                                   }
                                   else
                                   {
                                      JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Flash_update_complete"), 
                                            HBAConstants.getString("Flash_Update"), JOptionPane.INFORMATION_MESSAGE);
                                   }
                                }
                          });

                       }
                    } else // return with null reply
                    {
                       // A reply with a null value only logs a warning. No dialog is shown, and
                       // the panel is re-enabled below like any other reply.
                       Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    }
                	}
                   break;
                   
                default:
                   Trace.warn("Unhandled Com Response!");
                    break;
          }

       } else // This is an error response
       {
    	   // For failed MPI config (45) and FW table (65) reads that are still current,
    	   // CancelButtonPressed hides the wait dialog, forgets the request and re-enables the
    	   // panel. Every failed reply, whatever its request, then gets the generic
    	   // Unable-to-complete dialog and a log line.
    	   switch(com.getRequest())
           {
                    case 45: //MPIConfig table
                    case 65:
                    synchronized(m_tCurrentActiveGetComWrapper)
                    {
                       if (com.equals(m_tCurrentActiveGetComWrapper.com))
                       {
                          CancelButtonPressed();
                       }

                    }

                    break;
                    default:
                    	break;

           }
          SwingUtilities.invokeLater(new Runnable()
          {
                public void run()
                {
                   JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_complete"), HBAConstants.getString("Utility_Operation"), JOptionPane.ERROR_MESSAGE	);
                   }
          });
          // The error code and the missing output are logged separately, so a reply can produce
          // both warnings.
          if (com.getErrorCode() != 0)
             Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
          if (com.getOutputObject() == null)
             Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");

       }

       // Runs right after any handler has been queued, not after it has run. Save handlers
       // re-enable the panel again when they finish, and update handlers lock it again when they
       // post the write.
       this.enablePanel( true );

    }

    public void CancelButtonPressed()
    {
       // Holds the wrapper lock so it cannot interleave with posting a new read or with response()
       // queuing a handler. Once com is null, the save handlers drop the reply if it still
       // arrives, though response() still re-enables the panel for it.
       synchronized(m_tCurrentActiveGetComWrapper)
       {
          m_WaitForGetJDialog.setVisible(false);
          // set our (and hence com dispatcher's) handle on the current com object to null
          m_tCurrentActiveGetComWrapper.com = null;

          this.enablePanel( true );
       }
    }
    
    String getDefFileName() {
       // Returns a fixed path that does not depend on the adapter or the host.
       return new String("c:\\temp\\sample.def");
    }

    /**
     * Returns the file to write, or null when there is none or the user declines to overwrite it.
     * With suffix .dat, "table" becomes "table.dat", "TABLE.DAT" is kept, and "a.dat.bak" becomes
     * "a.dat.bak.dat" because the last match is not at the end. A null or empty suffix skips the
     * suffix step.
     */
    File validateOutputFile(File outputFile, String reqSuffix) {
       // user cancelled the dialog
       if (outputFile == null)
          return null;

       // ensure required suffix is included
       if (reqSuffix != null && reqSuffix.length() > 0) {
          String fileSuffix = outputFile.getName();
          if (fileSuffix.toLowerCase().lastIndexOf( (reqSuffix.toLowerCase())) == -1
                || fileSuffix.toLowerCase().lastIndexOf( (reqSuffix.toLowerCase())) != (fileSuffix.length() - reqSuffix.length()) ) {
             // Appending the suffix changes the path, so the existence check below tests the final
             // name rather than the one the chooser returned.
             outputFile = new File(outputFile.getPath() + reqSuffix);
          }
       }

       // user choose invalid file
       if (outputFile == null)
          return null;

       // check if we need to get confirmation to over-write the file
       if ( outputFile.exists() ) {

          // Starts as NO, so an exception from the dialog counts as a refusal and the method
          // returns null. Only an explicit Yes keeps the existing file as the target.
          int reply = JOptionPane.NO_OPTION;
          String messageString = new String( HBAConstants.getString("would_you_like_to_replace") );
          messageString = messageString.concat( outputFile.getName() );
          messageString = messageString.concat( HBAConstants.getString("question") );
          try { 
             reply = JOptionPane.showConfirmDialog(null,
                   messageString,
                   HBAConstants.getString("file_exists"),
                   JOptionPane.YES_NO_OPTION);
          } catch ( Exception e ) {
             // Something went wrong
          }
          if ( reply != JOptionPane.YES_OPTION ) {
             return null;
          }
       }
       return outputFile;
    }
}
