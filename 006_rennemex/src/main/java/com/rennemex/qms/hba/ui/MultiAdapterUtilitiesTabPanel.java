/*
 * Swing panel that pushes NVRAM parameter images, flash or FCode images and 1 MiB option ROM
 * images to a list of adapters on one host. Each change goes out as an asynchronous Com request
 * posted to the host's COM object. Each button handler walks m_Adapters and, per adapter, reads
 * and checks a user-chosen file, asks for the password once for the whole batch, counts the
 * request, disables the panel and the other tabs, and starts a one-second Timer that drives a
 * ProgressMonitor. Replies come back through response(), which counts completions, stores the
 * returned sequence numbers on the adapters, and closes the monitor and re-enables the panel once
 * every requested reply has arrived. The template path instead reads each adapter's current
 * extended NVRAM, merges a template taken from a zip file in findTemplate and writes the result
 * back. Connection, configuration and focus-loss events only tear down the monitor and timer.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.RawFlash;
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
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Posted Com requests name this panel as their reply target, so every reply arrives in response().
 * update() re-evaluates the buttons when it is called through UpdateFibreNVRAM. The host
 * configuration and connection callbacks only drop an in-flight progress display.
 */
public class MultiAdapterUtilitiesTabPanel
   extends JPanel
   implements ComResponse, UpdateFibreNVRAM, ConfigurationListener, ConnectionListener
{
   private BorderLayout m_FormatLayout = new BorderLayout( 10, 0 );
   private BorderLayout m_UpLayout = new BorderLayout( 0, 15 );
   /**
    * Adapters the panel acts on. Element 0 alone decides the layout and several visibility checks,
    * while enablement checks and updates iterate over every entry. Entries are cast to Adapter,
    * and to FibreAdapter for registration, sequence numbers and NVRAM data.
    */
   private Vector m_Adapters;
   private Host m_Host;
   BorderLayout borderLayout1 = new BorderLayout();
   JPanel infojPanel = new JPanel();
   JPanel graphicjPanel = new JPanel();
   JLabel m_ImageLabel = new JLabel();
   BorderLayout borderLayout2 = new BorderLayout();
   GridBagLayout gridBagLayout3 = new GridBagLayout();
   FibreNVRAMTabPanel m_Tab = null;
   private AdapterInfoTopPanel m_HeaderPanel = null;
   /**
    * Tabbed pane whose other tabs enablePanel switches off while a batch runs and back on when it
    * ends.
    */
   private JTabbedPane         m_TabPane = null;
   /**
    * Shared lookup from subsystem device and vendor IDs to an AdapterSubSystemID descriptor. A
    * null result is treated throughout as an unknown adapter.
    */
   private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
   
   //Create the saveNVRAM variables
   int m_iSavedNVRAMCount = 0;
   /**
    * Count of flash and option ROM replies received in the current batch. response() also bumps it
    * for replies with no output, and TimerListener shows it as the progress value.
    */
   int m_iSavedOptionRomCount = 0;
   /**
    * Number of NVRAM write requests posted in the current batch, incremented just before each
    * post. response() treats the batch as finished once the saved count reaches this value.
    * Example: three adapters posted make this 3, and the third reply resets both NVRAM counters to
    * 0.
    */
   int m_iRequestedSavedNVRAMCount = 0;
   /**
    * Number of flash or option ROM requests posted in the current batch. Skipped adapters are not
    * counted, so the batch can complete with fewer replies than there are adapters.
    */
   int m_iRequestedSavedOptionRomCount = 0;
   
   //Variable used to determine the host status
   boolean isLiveHost = false;
   
   //Create the progress monitor Panel
   ProgressMonitor progressMonitor = null;
   /**
    * Fires every second while a batch runs and moves the monitor to the current saved count.
    * Handlers create a monitor and timer only when progressMonitor is null, so every path that
    * ends a batch closes the monitor and stops the timer and also nulls both fields.
    */
   Timer timer = null;
   /**
    * Seconds elapsed since the current monitor was created; the timer listeners only trace it.
    */
   int iProgress = 0;
   
   //Hold the connections, we want to monitor the connection status of this host
   private ConnectionManager m_Connections = ConnectionManager.instance();
  
   /**
    * Two-row grid set in jbInit, with the Flash group in the first row and the HBA Parameters
    * group in the second.
    */
   GridLayout gridLayout1 = new GridLayout();
   TitledBorder titledBorder1;
   TitledBorder titledBorder2;
   TitledBorder templateTitledBorder;
   JButton updateOptionROMjButton = new JButton();
   JPanel m_FlashjPanel = new JPanel();
   JButton updateFlashjButton = new JButton();
   JButton updateNVRAMjButton = new JButton();
   JButton updateNVRAMjButtonEx = new JButton();
   JPanel m_HBAParametersjPanel = new JPanel();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   GridBagLayout gridBagLayout2 = new GridBagLayout();
   JPanel m_TemplatejPanel = new JPanel();
   JComboBox m_TemplatejComboBox = new JComboBox();
   JCheckBox m_TemplatejCheckBox = new JCheckBox();
   
   //Variables for the NVRAM Default update.
   static final String DEF_FILE_ZIP = new String( HBAConstants.getString("NVRAM_DEF_File_Name"));
   static final int INPUT_FILE_PADDING = 256;

   //values returned from the get default nvram data fuctions.
   static final int NVRAM_TO_FILE_NO_ERROR       =  0;
   /**
    * Return codes of findTemplate. handleTemplateSaveRawNVRAMExReply treats any non-zero code the
    * same way, as a missing template file.
    */
   static final int NVRAM_TO_FILE_GENERAL_ERROR  = -1;
   static final int NVRAM_TO_FILE_ZIP_FILE_ERROR = -5;
   static final int NVRAM_TO_FILE_NO_DEF_FILE    = -7;
   
   /**
    * Password state for the template path, whose writes are built one by one in separate reply
    * callbacks rather than in a single loop. The first findTemplate call that sends a write sets
    * this flag and saves the password, and later calls copy the saved password into their own
    * requests.
    */
   boolean m_bAsked = false; 
   /**
    * Holds the 128-character password copied out of the first template write's security object and
    * reused for the rest of that batch.
    */
   char[] m_acPassword = new char[128];
   
   // FC OptionROM file sizes and values
   public static final int PCI_FCODE_SIZE = 131072;
   /**
    * Exact byte sizes an FCode file must have on FCode hosts: 131072 (128 KiB) for PCI adapters
    * and 196608 (192 KiB) for SBus adapters. On other hosts the flash file must be exactly the PCI
    * size.
    */
   public static final int SBUS_FCODE_SIZE = 196608;
   
   public static final byte SBUS_FIRST_BYTE_VALUE = (byte) 0xF1;

   // Optionrom FCODE offset definitions
   public static final int ISP_LENGTH = 4;
   public static final int ISP_STARTING_OFFSET = 9;
   public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET = 35;
   public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 34;
   public static final int ISP_FCODE_SBUS_OFFSET = 98360;
   public static final int ISP_DEFAULT_VALUE = 0x30;
   
   /**
    * Fibre Channel Utilities panel 
    *
    * @param host the host 
    * @param adapters the adapters to be updated 
    * @param tab the NVRAM tab panel
    * @param pane the tabbed pane holding this panel
    */
   public MultiAdapterUtilitiesTabPanel( Host host, Vector adapters, FibreNVRAMTabPanel tab, JTabbedPane  pane )
   {
      Trace.traceAt( Trace.LEVEL_MEM, "in AdapterUtilitiesTabPanel" );
      
      // The inputs are stored before jbInit because the layout and the button checks read m_Host
      // and m_Adapters. A ProtoHost counts as not live, so its adapters are neither registered
      // here nor deregistered in finalize.
      m_Host = host;
      m_Adapters = adapters;
      m_Tab = tab;
      m_TabPane = pane;
      
      //Determine if we are have a live host
      isLiveHost = !( m_Host instanceof ProtoHost );
      
      // Any exception thrown while building the UI is printed and swallowed, so construction still
      // succeeds with a partly built panel.
      try 
      {
         jbInit();
      }
      catch ( Exception e ) 
      {
         e.printStackTrace();
      }
      
      Trace.traceAt( Trace.LEVEL_MEM, "out AdapterUtilitiesTabPanel created" );
   }
   
   /**
    * FibreNVRAM Interface update.
    */
   public void update( FibreNVRAM nvram )
   {
      // Recomputes each button's enabled state from the eligibility checks alone. A call made
      // while a batch runs can therefore turn on buttons that enablePanel(false) had turned off.
      // The template checkbox and combo are left as they are.
      updateNVRAMjButton.setEnabled( enableUpdateNVRAMButton() );
      updateNVRAMjButtonEx.setEnabled( enableUpdateNVRAMButton() );
      updateFlashjButton.setEnabled( enableUpdateFlashButton() );
      updateOptionROMjButton.setEnabled( enableUpdateFlashButton() );         
   }
   
   /**
    * Cleanup when you are cleaned up
    */
   protected void finalize() throws Throwable
   {
      // Runs only when the panel is garbage collected, so its timing is up to the JVM. It removes
      // both listener registrations, restores the 60000 ms COM client timeout that flash batches
      // raise, drops the monitor and timer, and deregisters from each adapter on live hosts.
      Trace.traceAt( Trace.LEVEL_MEM, "in AdapterUtilitiesTabPanel.finalize()" );
      
      //Clean up stuff
      m_Host.removeConfigurationListener( this );
      // The connection listener is a singleton shared with other panels, so the removal matters to
      // stop host events reaching a dead panel.
      m_Connections.removeConnectionListener( this );
      
      //We are going out of scope, reset the timeout value of the COM object
      m_Host.getCOM().setClientTimeout( 60000 );
      
      //Get rid of the progress monitor and timer
      if ( progressMonitor != null  )
      {
         progressMonitor.close();
         progressMonitor = null;
      }            
      
      //stop the timer if we have one going
      if ( timer != null )
      {
         timer.stop();
         timer = null;
      }
      
      //Close out all the vars here
      // Attempt to de-register with Adapter for POU events.
      for ( int i = 0; i < m_Adapters.size(); i++ )
      {
         Adapter adapter = (Adapter)m_Adapters.elementAt( i );
         
         if ( isLiveHost )
         {
            ((FibreAdapter)adapter).deregister( this );
         }
      }
      
      // Fields are cleared only after every step above that still needs m_Host or m_Adapters has
      // run.
      m_FormatLayout = null;
      m_UpLayout = null;
      m_Adapters = null;
      m_Host = null;
      borderLayout1 = null;
      infojPanel = null;
      graphicjPanel = null;
      m_ImageLabel = null;
      borderLayout2 = null;
      gridBagLayout3 = null;
      updateFlashjButton = null;
      updateOptionROMjButton = null;
      updateNVRAMjButton = null;
      updateNVRAMjButtonEx = null;
      m_Tab = null;
      m_HeaderPanel = null;
      m_TabPane = null;

      // The superclass finalizer runs after the panel's own cleanup.
      super.finalize();
      
      Trace.traceAt( Trace.LEVEL_MEM, "out AdapterUtilitiesTabPanel.finalize()" );
   }
   
   /**
    * Builds the layout once. Each button's enabled and visible state is set before it is added,
    * and the contents of both groups depend on the first adapter's subsystem ID and on the host
    * OS.
    */
   private void jbInit() throws Exception 
   {
      //set the text on the update flash button, UNIX based we call it FCode, others Flash
      updateFlashjButton.setText( HBAConstants.getString("Update_Flash" ));
      // isSolarisSparcHost, isLinuxPPCHost and isMacOSXHost hosts (FCode hosts) use FCode images,
      // so the same button gets a different label there. The same three checks recur throughout
      // the file to choose FCode or BIOS flash handling.
      if (m_Host.isSolarisSparcHost() ||
                (m_Host.isLinuxPPCHost()) || (m_Host.isMacOSXHost()) )
      {
        updateFlashjButton.setText(HBAConstants.getString("Update_FCode"));
      }
      // The three group border titles are literal text, unlike the other labels, which come from
      // HBAConstants resources.
      titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Flash");
      titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"HBA Parameters");
      templateTitledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Templates");

      //Add this class as a connection listener, we want to monitor host disconnections.
      m_Connections.addConnectionListener(this);
      
      //Add this class as a configuration listener, we want to disable the NVRAM and device send 
      //buttons while a configuration operation is taking place.
      m_Host.addConfigurationListener(this);
      
      // Attempt to register with Adapter for POU events.
      for ( int i = 0; i < m_Adapters.size(); i++ )
      {
         // Registration happens once here and is undone in finalize. Only live hosts cast their
         // adapters to FibreAdapter and register this panel.
         Adapter adapter = (Adapter)m_Adapters.elementAt( i );
         
         if ( isLiveHost )
         {
            ((FibreAdapter)adapter).register( this );
         }
      }
      
      //Set up the layout manager for this panel
      setLayout( borderLayout1 );
      
      TitledBorder settingsTitle = new TitledBorder( HBAConstants.getString("Utilities") );
      EmptyBorder spaceBorder = new EmptyBorder( 5, 5, 5, 5 );
      CompoundBorder outsideEmpty = new CompoundBorder( settingsTitle, spaceBorder );
            
      infojPanel.setLayout(gridLayout1);
      graphicjPanel.setLayout(borderLayout2);
      m_ImageLabel.setIcon(SkinConstants.UTILITIES_IMAGE);
      // The background color and the image placement come from skin settings. A missing or empty
      // location falls back to BorderLayout's "Center" constraint.
      Color color = SkinConstants.getColor( "adapter.utility.background.color", SkinConstants.DEFAULT_COLOR );
      String location = SkinConstants.getString( "adapter.app.image.location" );
      if ( location == null || location.equalsIgnoreCase( "" ))
         location = "Center";
      graphicjPanel.setBackground(color);
      // Losing focus closes any running progress display through this_focusLost.
      this.addFocusListener(new MultiAdapterUtilitiesTabPanel_this_focusAdapter(this));
      gridLayout1.setRows(2);
      infojPanel.setBorder(null);
      updateOptionROMjButton.setText( HBAConstants.getString ("Update_OptionROM" ));
      updateOptionROMjButton.setToolTipText( HBAConstants.getString ("update_optionrom_ttip" ));
      updateOptionROMjButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            updateOptionROMjButton_actionPerformed(e);
         }
      });
      // Both flash-type buttons share the same enabled and visible rules. Which one is actually
      // added below depends on 1 MB flash support and the host OS.
      updateOptionROMjButton.setEnabled( enableUpdateFlashButton() );
      updateOptionROMjButton.setVisible( showUpdateFlashButton() );
      m_FlashjPanel.setBorder(titledBorder1);
      m_FlashjPanel.setDebugGraphicsOptions(0);
      m_FlashjPanel.setLayout(gridBagLayout1);
      updateFlashjButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            updateFlashjButton_actionPerformed(e);
         }
      });
      updateFlashjButton.setEnabled( enableUpdateFlashButton() );
      updateFlashjButton.setVisible( showUpdateFlashButton() );
      // Size, minimum and maximum are pinned to the option ROM button's preferred size so the
      // buttons line up in their GridBag cells. sizeButtons later applies the same size as the
      // preferred size.
      updateFlashjButton.setSize(updateOptionROMjButton.getPreferredSize());
      updateFlashjButton.setMinimumSize(updateOptionROMjButton.getPreferredSize());
      updateFlashjButton.setMaximumSize(updateOptionROMjButton.getPreferredSize());
      
      updateNVRAMjButton.setText( HBAConstants.getString("Update_NVRAM" ));      
      updateNVRAMjButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            updateNVRAMjButton_actionPerformed(e);
         }
      });
      updateNVRAMjButton.setEnabled( enableUpdateNVRAMButton() );
      updateNVRAMjButton.setVisible( showUpdateNVRAMButton() );
      updateNVRAMjButton.setSize(updateOptionROMjButton.getPreferredSize());
      updateNVRAMjButton.setMinimumSize(updateOptionROMjButton.getPreferredSize());
      updateNVRAMjButton.setMaximumSize(updateOptionROMjButton.getPreferredSize());
      
      // The Ex button carries the same label as the classic one. jbInit adds at most one of the
      // two, chosen by HBA generation, and the user cannot tell them apart.
      updateNVRAMjButtonEx.setText( HBAConstants.getString("Update_NVRAM" ));      
      updateNVRAMjButtonEx.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) 
         {
            updateNVRAMjButtonEx_actionPerformed(e);
         }
      });
      updateNVRAMjButtonEx.setEnabled( enableUpdateNVRAMButton() );
      updateNVRAMjButtonEx.setVisible( showUpdateNVRAMButton() );
      updateNVRAMjButtonEx.setSize(updateOptionROMjButton.getPreferredSize());
      updateNVRAMjButtonEx.setMinimumSize(updateOptionROMjButton.getPreferredSize());
      updateNVRAMjButtonEx.setMaximumSize(updateOptionROMjButton.getPreferredSize());
      
      // Template names offered for the template path. The selected text becomes the file prefix of
      // the zip entry looked up in findTemplate, except for one entry that findTemplate maps to a
      // fixed prefix.
      m_TemplatejComboBox.addItem( HBAConstants.getString("EMC" ));
      m_TemplatejComboBox.addItem( HBAConstants.getString("HP" ));
      m_TemplatejComboBox.addItem( HBAConstants.getString("IBM" ));
      m_TemplatejComboBox.addItem( HBAConstants.getString("RenneMex" ));
      m_TemplatejComboBox.addItem( HBAConstants.getString("SUN" ));
      // Templates start off: the checkbox is unchecked and the combo disabled. The checkbox
      // handler enables the combo only while the box is ticked.
      m_TemplatejCheckBox.setSelected( false );
      m_TemplatejComboBox.setEnabled( false );
   
      m_TemplatejCheckBox.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
            m_TemplatejCheckBox_actionPerformed(e);
         }
      });

      m_HBAParametersjPanel.setBorder(titledBorder2);
      m_HBAParametersjPanel.setInputVerifier(null);
      m_HBAParametersjPanel.setLayout(gridBagLayout2);
      add(infojPanel, BorderLayout.CENTER);
      // Only the first adapter's subsystem ID drives the layout below. A list that mixes adapter
      // types gets the buttons that suit its first entry.
      AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( 
         ((Adapter)m_Adapters.elementAt(0)).getSubSystemDeviceID(), ((Adapter)m_Adapters.elementAt(0)).getSubSystemVendorID() );
      add(graphicjPanel, BorderLayout.SOUTH);
      graphicjPanel.add(m_ImageLabel, location);
      infojPanel.add(m_FlashjPanel, null);
      // Adapters with 1 MB flash support get only the Option ROM button. Other adapters get the
      // Flash/FCode button unless the host is Mac OS X, so a Mac host without 1 MB support gets an
      // empty Flash group. The repeated null test is harmless.
      if ( (adapterSubSystemID != null) &&
            (adapterSubSystemID != null) &&
            (adapterSubSystemID.is1MBFlashSupported()) )
      {
         m_FlashjPanel.add(updateOptionROMjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      }
      else if(!m_Host.isMacOSXHost())
      {
        // On IA64 OS types the Flash button is still added but hidden when the first adapter's ISP
        // string contains any of the four hardware-type names from the resources. An unknown
        // subsystem ID keeps it visible.
        if((((m_Host.getOSType().indexOf(HBAConstants.getString("IA64_lower")) != -1) || 
            (m_Host.getOSType().indexOf(HBAConstants.getString("IA64_upper"))!= -1)) && (adapterSubSystemID != null) &&
            ((adapterSubSystemID.getISP().indexOf(
                     HBAConstants.getString("Adapter_Hardware_Type_21xx_Full"))!= -1) ||
             (adapterSubSystemID.getISP().indexOf(
                     HBAConstants.getString("Adapter_Hardware_Type_22xx_Full"))!= -1) ||  
             (adapterSubSystemID.getISP().indexOf(
                     HBAConstants.getString("Adapter_Hardware_Type_23xx_Full"))!= -1) ||  
             (adapterSubSystemID.getISP().indexOf(
                     HBAConstants.getString("Adapter_Hardware_Type_2312_Full"))!= -1))))
            {
              updateFlashjButton.setVisible(false) ;
             }
        m_FlashjPanel.add(updateFlashjButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      }
      infojPanel.add(m_HBAParametersjPanel, null);
      
      // 4G and 8G HBAs use the extended 512-byte NVRAM path (request 50), except FibreLite
      // adapters, which get no NVRAM button at all. Every other adapter, including one with an
      // unknown subsystem ID, gets the classic 256-byte button.
      if ( ( adapterSubSystemID != null ) && 
            ( adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA() ) )
      {
         if ( !adapterSubSystemID.isFibreLiteAdapter() )
         {
            m_HBAParametersjPanel.add(updateNVRAMjButtonEx, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            // Templates are offered only for non-FCoE 4G/8G adapters, because only the Ex handler
            // checks the template checkbox.
            if ( !adapterSubSystemID.isFcOEHBA() )
            {
               m_HBAParametersjPanel.add(m_TemplatejPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                  ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
               m_TemplatejPanel.add(m_TemplatejCheckBox, null);
               m_TemplatejPanel.add(m_TemplatejComboBox, null);
               m_TemplatejPanel.setBorder(templateTitledBorder);
            }
         }
      }
      else
      {
         m_HBAParametersjPanel.add(updateNVRAMjButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      }
      
      updateInformation();
      
      //Size the buttons
      sizeButtons();
   }
   
   /**
    * Size the buttons based on the largest preferred size
    */
   private void sizeButtons()
   {
      // All four buttons take the option ROM button's preferred size whatever their labels, so a
      // longer label on another button could be clipped.
      Dimension largestButton = updateOptionROMjButton.getPreferredSize();
      updateFlashjButton.setPreferredSize(largestButton);
      updateOptionROMjButton.setPreferredSize(largestButton);
      updateNVRAMjButton.setPreferredSize( largestButton );            
      updateNVRAMjButtonEx.setPreferredSize( largestButton );            
   }     
   
   /**
    * Implements the ConfigurationListener interface.
    */
   public void configurationChanged()
   {
      //The configuration state has changed
      if ( progressMonitor != null  )
      {
         // A configuration change only aborts the progress display. Requests already posted keep
         // running, and response() copes with a null monitor and timer when their replies arrive.
         // The counters and the panel's enabled state are left as they are.
         progressMonitor.close();
         progressMonitor = null;
      }            
      
      //stop the timer if we have one going
      if ( timer != null )
      {
         timer.stop();
         timer = null;
      }
   }
   
   /**
    * Implements the ConnectionListener interface.    
    */
   public void hostConnected( Host host )
   {
      //Empty stub method
   }
   
   /**
    * Implements the ConnectionListener interface.    
    */
   public void hostDisconnected( Host host )
   {
      //A host has disconnected.
      if ( host.getHostName().equalsIgnoreCase( m_Host.getHostName() ) )
      {
         //This host has disconnected.
         if ( progressMonitor != null  )
         {
            // Only this panel's host, matched by name ignoring case, drops the monitor and timer.
            // Events for other hosts are ignored, and counters and button states stay unchanged.
            progressMonitor.close();
            progressMonitor = null;
         }

         //stop the timer if we have one going
         if ( timer != null )
         {
            timer.stop();
            timer = null;
         }
      }
   }

   /**
    * Enable the Panel.
    */
   private void enablePanel( boolean enable )
   {
      // ANDs the requested state with the same eligibility checks used at build time, so
      // enablePanel(true) restores only what was allowed. The template combo also needs the
      // checkbox to be ticked.
      updateNVRAMjButton.setEnabled( enable && enableUpdateNVRAMButton() );
      updateNVRAMjButtonEx.setEnabled( enable && enableUpdateNVRAMButton() );
      updateFlashjButton.setEnabled( enable && enableUpdateFlashButton() );
      updateOptionROMjButton.setEnabled( enable && enableUpdateFlashButton() );
      m_TemplatejComboBox.setEnabled( enable && enableUpdateNVRAMButton() && m_TemplatejCheckBox.isSelected() );
      m_TemplatejCheckBox.setEnabled( enable && enableUpdateNVRAMButton() );
   
      //Disable the other tabs
      int index = m_TabPane.indexOfComponent( getParent().getParent() );
      if ( index > -1 )
      {
         int tabCount = m_TabPane.getTabCount();

         // Every tab except this one is toggled, so the user stays on this tab while a batch is
         // running.
         for ( int i=0; i < tabCount; i++ )
         {
            if ( i != index )
            {
               //Enable/Disable the tabs here
               m_TabPane.setEnabledAt( i, enable );
            }
         }
      }
   }
   
   /**
    * Refresh the panel information; currently there is nothing to refresh.
    */
   private void updateInformation()
   {
   }
   
   /**
    * display a file chooser and get the user selected file name to update the NVRAM from.
    * 
    * @return the selected file
    */
   File getNVRAMFiletoUpdate()
   {
      File file = null;
      
      // The chooser starts in the directory named by the system property whose key comes from the
      // "user_home" resource. Callers treat a null return (cancel or closed dialog) as abandoning
      // the operation.
      JFileChooser chooser = new JFileChooser( System.getProperty( HBAConstants.getString( "user_home" ) ) );
      
      FileFilter[] fileFilters = { 
                                   new ExtensionFilter( HBAConstants.getString("NVRAM_EXT_Name"), 
                                   new String[] { HBAConstants.getString("_dat"), HBAConstants.getString("upper_dat") } )
                                 };
                                 
      // Clearing the default filters first leaves only the NVRAM extension filter, which is also
      // preselected below.
      chooser.resetChoosableFileFilters();
      
      for ( int i = 0; i < fileFilters.length; i++ )
      {
         chooser.addChoosableFileFilter( fileFilters[i] );
      }
      
      chooser.setFileFilter( fileFilters[0] );
      chooser.setMultiSelectionEnabled( false );
      
      int result = chooser.showOpenDialog( this );
      
      if ( result == JFileChooser.APPROVE_OPTION )
      {
         file = chooser.getSelectedFile();
      }
      
      return file;
   }
   
   /**
    * Update NVRAM button actionPerformed
    */
   void updateNVRAMjButton_actionPerformed(ActionEvent e)
   {
      // Classic 256-byte NVRAM write (request 16) to every adapter from one chosen file. bAsked
      // and acPassword carry the password from the first adapter's request to the others within
      // this click only.
      File file = null;
      boolean bAsked = false; 
      char[] acPassword = new char[128];
      boolean bContinue = true;
      
      //Initialize the counters
      m_iSavedNVRAMCount = 0;     
      // The counters restart on each click. The monitor and timer are created only on the first
      // post, when progressMonitor is still null.
      m_iRequestedSavedNVRAMCount = 0;
      
      // With warnings on, the confirm dialog is modal, so shouldContinue is read after the user
      // has closed it. Declining skips the file chooser entirely.
      if ( Options.isDisplayWarningsEnabled() )
      {
         FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(MainFrame.instance(), 
               new StringBuffer().append("Save NVRAM - ").append( m_Host.getHostName() ).toString(), true, m_Host );
         dlg.setLocationRelativeTo( this ); 
         dlg.setVisible( true );
         
         //See if we are continuing...
         bContinue = dlg.shouldContinue();
         
         //Get rid of the dlg.
         dlg.dispose(); 
         dlg = null;      
      }
      
      //Determine if we should continue based on the above
      if ( bContinue )
      {
         //Get the file to load
         if ( ( file = getNVRAMFiletoUpdate() ) != null )
         {
            // One file serves every adapter. NVRAMFileToByte is built per adapter because
            // GetByteBuffer checks the file against that adapter's serial number, and against its
            // type when adapter-type checking is set.
            for ( int i = 0; i < m_Adapters.size(); i++ )
            {
               Adapter adapter = (Adapter)m_Adapters.elementAt( i );
                  
                  Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "getSelectedFile returns " ).append( file ).toString() );
    
               try 
               {
                  Trace.warn( new StringBuffer().append( "The File Name is: " ).append( file.getName() ).toString() );
                  Trace.traceAt( Trace.LEVEL_TRACE, new StringBuffer().append( "The File Name is: " ).append( file.getName() ).toString() );
    
                  // A path that is missing, is a directory or cannot be read becomes a
                  // FileNotFoundException, so it goes through the same catch block and retry
                  // prompt as any other failure.
                  if ( file.exists() && file.isFile() && file.canRead() )
                  {
                     NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte( adapter );
         
                     RawFibreNVRAM rawNVRAM = new RawFibreNVRAM();         
                     Trace.warn( new StringBuffer().append( "got nVRAMFileToByte: " ).append( nVRAMFileToByte ).toString() );
    
                     // If Secure Check is enabled, apply ADAPTER_TYPE check to NVRAM 
                     boolean bAdapterTypeCheck = false;
                     // Adapter-type checking follows a node property compared as text to "true"
                     // without regard to case.
                     if ( Utilities.getProperty( HBAConstants.getString( "node_option_adapter_type_check" ) ).equalsIgnoreCase( "true" ) )
                     {
                        bAdapterTypeCheck = true;
                     }
                                    
                     //Set the data into the object
                     rawNVRAM.data = new byte[ 256 ];
                     // A null buffer means the file was rejected for this adapter, and GetErrMsg
                     // supplies the reason shown in the dialog.
                     rawNVRAM.data = nVRAMFileToByte.GetByteBuffer(file, adapter.getSerialNumber(), bAdapterTypeCheck);                                            
                      
                     if (rawNVRAM.data == null)
                     {
                       JOptionPane.showMessageDialog( this, new StringBuffer().append(HBAConstants.getString("Multi_NVRAM_Adapter_Error")).append(adapter.getAdapterNumber()).append(HBAConstants.getString("fibre_nvram_separator")).append(adapter.getHardwareType()).append(HBAConstants.getString("Multi_NVRAM_Adapter_n_n")).append(nVRAMFileToByte.GetErrMsg()).toString(), HBAConstants.getString( "nvram_data_null_title"), JOptionPane.ERROR_MESSAGE );
                       // If the user picks another file, i-- and continue run the same adapter
                       // again with the new file. Cancelling ends the loop, but requests already
                       // posted for earlier adapters still complete through response().
                       if ( ( file = getNVRAMFiletoUpdate() ) != null )
                       {
                         nVRAMFileToByte = new NVRAMFileToByte(adapter);
                         rawNVRAM = new RawFibreNVRAM();
                         i--;
                         continue;
                       }
                     
                       // The counters are cleared when the batch is abandoned. A reply from an
                       // adapter that was already sent then finds a saved count of at least 0
                       // requested and closes the batch in response().
                       m_iSavedNVRAMCount = 0;     
                       m_iRequestedSavedNVRAMCount = 0;
                       
                       //Get out of dodge 
                       return;
                     }
                        
                     // DumpByteBuffer traces the 256 bytes being sent. The request carries the
                     // adapter's current cached NVRAM sequence number, which response() replaces
                     // with the one returned on success.
                     nVRAMFileToByte.DumpByteBuffer( rawNVRAM.data, 256 );
                     rawNVRAM.iAdapterNumber  = adapter.getAdapterNumber(); 
                     rawNVRAM.iSequenceNumber = ((FibreAdapter)adapter).getNVRAM().iSequenceNumber;
      
                     //Build the Com...
                     Com com1 = new Com( this,
                                                   16, 
                                                   2, 
                                                   rawNVRAM, 
                                                   3 );
               
                     // Only the first adapter that gets this far prompts. With no host security
                     // context, a modal PasswordDialog fills rawNVRAM.security; otherwise the
                     // host's context object is used. The 128-character password is copied out and
                     // later copied into each following adapter's request.
                     if ( !bAsked )
                     {
                        bAsked = true;
                        
                        //Check to see if this host has already been cleared for changes.
                        if ( m_Host.getSecurityContext() == null )
                        {
                           //This host does not have security context, we must prompt for authentication 
                           //information.
                           PasswordDialog dlg = new PasswordDialog(m_Host,
                                                                           MainFrame.instance(), 
                                                                           HBAConstants.getString( "secure_check_title" ), 
                                                                           true,
                                                                           rawNVRAM.security );
                           dlg.setLocationRelativeTo( this ); 
                           dlg.setVisible( true );
                        }
                        else
                        {
                           //Set the Security context on the object being sent in the com request.
                           rawNVRAM.security = m_Host.getSecurityContext();
                        }
                        
                        System.arraycopy( rawNVRAM.security.acPassword, 0, acPassword, 0, 128 );
                     }
                     else
                     {
                        System.arraycopy( acPassword, 0, rawNVRAM.security.acPassword, 0, 128 );
                     }
                     
                     //Disable the panel
                     enablePanel( false );
          
                     // Counted before posting so that a quick reply can never find the saved count
                     // ahead of the requested count for its own request.
                     m_iRequestedSavedNVRAMCount++;
      
                     //Send the Com to the COM object.
                     m_Host.getCOM().postRequest( com1 );
                     
                     //Set up the Timer and Progress monitor
                     if (progressMonitor == null)
                     {
                        //Initialize the progress meter                    
                        iProgress = 0;
                        // The monitor's range is 0 to the adapter count, and the timer moves it to
                        // m_iSavedNVRAMCount each second. The one-second popup delays keep the
                        // dialog hidden for batches that finish quickly.
                        progressMonitor = new ProgressMonitor(this,
                                                        HBAConstants.getString( "Multi_NVRAM_Adapter_Update" ),
                                                        "",
                                                        0,
                                                        m_Adapters.size());
                        progressMonitor.setProgress( 0 );
                        
                        progressMonitor.setMillisToPopup( 1 * 1000 );
                        progressMonitor.setMillisToDecideToPopup( 1 * 1000 );
                        timer = new Timer(1000, new TimerListenerNVRAM());
                        timer.start();
                     }
                  }
                  else
                  {
                     //Invalid file to open
                     Trace.warn( new StringBuffer().append( " Error: Invalid file " ).append( file.getName() ).toString() );
                     throw new FileNotFoundException( file.getName() );
                  }
               }
               catch ( Exception ex )
               {
                  // Catches any failure for this adapter, including the FileNotFoundException
                  // above, logs it, and shows a dialog naming the adapter number and hardware type
                  // before offering a retry.
                  Trace.warn( new StringBuffer().append( "Got Exception " ).append( ex.toString() ).append( "." ).toString() );
                  
                  ex.printStackTrace();
                  
                  //Show the error messages
                  //...Unable to open the selected file.
                  Trace.warn( new StringBuffer().append( "Unable to open selected file '" ).append( file ).append( "'." ).toString() );
      
                  JOptionPane.showMessageDialog( MainFrame.instance(), 
                     new StringBuffer().append( HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) ).append( adapter.getAdapterNumber() ).append( HBAConstants.getString( "fibre_nvram_separator" ) ).append( adapter.getHardwareType() ).append( HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) ).append( HBAConstants.getString( "invalid_nvram_file_open_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_nvram_file_open_part_two" ) ).toString(),
                     new StringBuffer().append( HBAConstants.getString( "invalid_nvram_file_open_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
      
                  //Prompt the user for another file to open if they would like
                  if ( ( file = getNVRAMFiletoUpdate() ) != null )
                  {
                     // With a new file, i-- and continue rerun this adapter. The retry depends
                     // only on the file and the index; everything else is rebuilt on the next
                     // pass.
                     NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte( adapter );
                     RawFibreNVRAM rawNVRAM          = new RawFibreNVRAM();
                     i--;
                     continue;
                  }
            
                  // Cancelling the retry clears the counters and ends the click. Requests posted
                  // earlier in this click stay in flight.
                  m_iSavedNVRAMCount = 0;     
                  m_iRequestedSavedNVRAMCount = 0;
                  
                  //Bail on us
                  return;
               }
            }
         }            
      }
   }
   
   /**
    * Process Template Save raw NVRAM Ex. Reply
    */
   synchronized void handleTemplateSaveRawNVRAMExReply( Com tReplyCom )
   {  
      // Runs on the event thread, because response() hands reply 51 over through invokeLater. It
      // handles the current-NVRAM read issued by startTemplateSaveRawNVRAMExReply: the reply is
      // checked, then findTemplate merges the template and sends the write.
      Trace.traceAt( Trace.LEVEL_LOW, "in handleTemplateSaveRawNVRAMExReply()" );
      
      boolean bContinue = true;      
      RawFibreNVRAMExReply tRawFibreNVRAMExReply = null;
      
      if(bContinue)
      {
         // Any other output type, or a wrapper holding a null value, stops processing. The
         // condition below tests bContinue first, so a bad reply is never dereferenced.
         if((tReplyCom.getOutputObject() != null) && (tReplyCom.getOutputObject() instanceof PRawFibreNVRAMExReply))
         {
            PRawFibreNVRAMExReply tPRawFibreNVRAMExReply = (PRawFibreNVRAMExReply)tReplyCom.getOutputObject();
            tRawFibreNVRAMExReply = tPRawFibreNVRAMExReply.value;

            if(tRawFibreNVRAMExReply == null)
            {
               bContinue = false;
            }
         }
         else
         {
            bContinue = false;
         }
      }
      
      // The adapter was attached as the next context object when startTemplateSaveRawNVRAMExReply
      // posted the read.
      Adapter adapter = (Adapter)tReplyCom.getNextContextObject();
      
      //Check that the reply belongs to this adapter and has a good status
      if(bContinue && !((tRawFibreNVRAMExReply.iAdapterNumber != adapter.getAdapterNumber()) 
         || !ComUtil.isGoodStatus( tRawFibreNVRAMExReply.status ) ))
      {
         // Reached only when the reply is for this adapter and has a good status. Any other reply
         // just re-enables the panel, with no message.
         File tFileToWrite = null;      
         boolean bValidNVRAMFileName = true;
            
         // The OEM name selected when the read was issued travels as context, so changing the
         // combo while replies are pending does not affect them.
         String oemString = (String) tReplyCom.getContextObject();
         String ispString = null;
         AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( 
            adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );
         
         // A known, enabled subsystem ID supplies the ISP string used as the template folder.
         // Without one, this adapter cannot be templated.
         if ( adapterSubSystemID != null && adapterSubSystemID.isEnabled() )
         {
            ispString = adapterSubSystemID.getISP();

            // Search template file and save data in NVRAM...
            if(findTemplate( adapter, tRawFibreNVRAMExReply.data, oemString, ispString) != 0)
            {
               // Show error message here...
               enablePanel( true );                  
               // On success findTemplate has already posted the write, and the panel stays
               // disabled until response() handles its reply. On failure the panel is re-enabled
               // before the modal error is shown.
               JOptionPane.showMessageDialog( MainFrame.instance(), "Unable to find HBA Parameter template file.",
                  HBAConstants.getString( "nvram_data_null_title"), JOptionPane.ERROR_MESSAGE );
            }
         }
         else
         {
            //...Unable to find ISP type to lookup template. Show error message here...
            enablePanel( true );
            // The panel is re-enabled here too, so one adapter's lookup failure frees the buttons
            // even while other adapters' replies are still pending.
            JOptionPane.showMessageDialog( MainFrame.instance(), "Unable to find HBA ISP type to lookup template.", HBAConstants.getString( "nvram_data_null_title"), JOptionPane.ERROR_MESSAGE );
         }
      }
      else
      {
         //...Abort with no header and no context
         enablePanel( true );
      } 
      
      Trace.traceAt( Trace.LEVEL_LOW, "out handleTemplateSaveRawNVRAMExReply()" );
   }
   
   /**
    * Update NVRAM button actionPerformed Ex.
    */
   void updateNVRAMjButtonEx_actionPerformed(ActionEvent e)
   {
      // Extended 512-byte NVRAM write (request 50) to every adapter, either from a chosen file or,
      // when the template checkbox is ticked, from per-adapter templates.
      File file = null;
      boolean bAsked = false; 
      char[] acPassword = new char[128];
      boolean bContinue = true;
      
      //Initialize the counters
      m_iSavedNVRAMCount = 0;     
      m_iRequestedSavedNVRAMCount = 0;
      
      // The template path skips the confirm dialog and the file chooser. It posts one read request
      // per adapter, and the rest happens in reply callbacks, with no progress monitor.
      if( m_TemplatejCheckBox.isSelected())
      {
          for ( int i = 0; i < m_Adapters.size(); i++ )
          {
             Adapter adapter = (Adapter)m_Adapters.elementAt( i );
             startTemplateSaveRawNVRAMExReply( adapter );
          }
          
          // Returns right after posting the reads. Counters for the template writes are built up
          // later by findTemplate, one reply at a time.
          return;
      }
      
      // Same modal confirmation as the classic path. Its answer decides whether the file chooser
      // is shown at all.
      if ( Options.isDisplayWarningsEnabled() )
      {
         FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(MainFrame.instance(), 
               new StringBuffer().append("Save NVRAM - ").append( m_Host.getHostName() ).toString(), true, m_Host );
         dlg.setLocationRelativeTo( this ); 
         dlg.setVisible( true );
         
         //See if we are continuing...
         bContinue = dlg.shouldContinue();
         
         //Get rid of the dlg.
         dlg.dispose(); 
         dlg = null;      
      }
      
      //Determine if we should continue based on the above
      if ( bContinue )
      {
         //Get the file to load
         if ( ( file = getNVRAMFiletoUpdate() ) != null )
         {
            for ( int i = 0; i < m_Adapters.size(); i++ )
            {
               Adapter adapter = (Adapter)m_Adapters.elementAt( i );
                  
                  Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "getSelectedFile returns " ).append( file ).toString() );
    
               try 
               {
                  Trace.warn( new StringBuffer().append( "The File Name is: " ).append( file.getName() ).toString() );
                  Trace.traceAt( Trace.LEVEL_TRACE, new StringBuffer().append( "The File Name is: " ).append( file.getName() ).toString() );
    
                  // The same file checks as the classic path. A bad path becomes a
                  // FileNotFoundException so the shared catch block handles it.
                  if ( file.exists() && file.isFile() && file.canRead() )
                  {
                     NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte( adapter );
         
                     RawFibreNVRAMEx rawNVRAM = new RawFibreNVRAMEx();         
                     Trace.warn( new StringBuffer().append( "got nVRAMFileToByte: " ).append( nVRAMFileToByte ).toString() );
    
                     // If Secure Check is enabled, apply ADAPTER_TYPE check to NVRAM 
                     boolean bAdapterTypeCheck = false;
                     if ( Utilities.getProperty( HBAConstants.getString( "node_option_adapter_type_check" ) ).equalsIgnoreCase( "true" ) )
                     {
                        bAdapterTypeCheck = true;
                     }
                                    
                     // The serial and type checks work as in the classic path, but here the buffer
                     // is copied into the array the request object already holds, so the file's
                     // data must fit in that array.
                     byte[] dataByteBuffer = nVRAMFileToByte.GetByteBuffer(file, adapter.getSerialNumber(), bAdapterTypeCheck);                                            
                      
                     if (dataByteBuffer == null)
                     {
                       JOptionPane.showMessageDialog( this, new StringBuffer().append(HBAConstants.getString("Multi_NVRAM_Adapter_Error")).append(adapter.getAdapterNumber()).append(HBAConstants.getString("fibre_nvram_separator")).append(adapter.getHardwareType()).append(HBAConstants.getString("Multi_NVRAM_Adapter_n_n")).append(nVRAMFileToByte.GetErrMsg()).toString(), HBAConstants.getString( "nvram_data_null_title"), JOptionPane.ERROR_MESSAGE );
                       if ( ( file = getNVRAMFiletoUpdate() ) != null )
                       {
                         // A new file makes i-- rerun this adapter. Cancelling clears the counters
                         // and returns, leaving earlier posts in flight.
                         nVRAMFileToByte = new NVRAMFileToByte(adapter);
                         rawNVRAM = new RawFibreNVRAMEx();
                         i--;
                         continue;
                       }
                     
                       m_iSavedNVRAMCount = 0;     
                       m_iRequestedSavedNVRAMCount = 0;
                       
                       //Get out of dodge 
                       return;
                     }
                        
                     // The copy length is the buffer's length, while the dump and iSize below
                     // always use 512 bytes.
                     System.arraycopy( dataByteBuffer, 0, rawNVRAM.data, 0, dataByteBuffer.length );
                     nVRAMFileToByte.DumpByteBuffer( rawNVRAM.data, 512 );
                     rawNVRAM.iSize = 512;
                     rawNVRAM.iAdapterNumber  = adapter.getAdapterNumber(); 
                     rawNVRAM.iSequenceNumber = ((FibreAdapter)adapter).getNVRAM().iSequenceNumber;
      
                     //Build the Com...
                     Com com1 = new Com( this,
                                                   50, 
                                                   2, 
                                                   rawNVRAM, 
                                                   3 );
               
                     // The first adapter prompts for credentials or takes the host context. The
                     // password is then copied into every later request of this click.
                     if ( !bAsked )
                     {
                        bAsked = true;
                        
                        //Check to see if this host has already been cleared for changes.
                        if ( m_Host.getSecurityContext() == null )
                        {
                           //This host does not have security context, we must prompt for authentication 
                           //information.
                           PasswordDialog dlg = new PasswordDialog(m_Host,
                                                                           MainFrame.instance(), 
                                                                           HBAConstants.getString( "secure_check_title" ), 
                                                                           true,
                                                                           rawNVRAM.security );
                           dlg.setLocationRelativeTo( this ); 
                           dlg.setVisible( true );
                        }
                        else
                        {
                           //Set the Security context on the object being sent in the com request.
                           rawNVRAM.security = m_Host.getSecurityContext();
                        }
                        
                        System.arraycopy( rawNVRAM.security.acPassword, 0, acPassword, 0, 128 );
                     }
                     else
                     {
                        System.arraycopy( acPassword, 0, rawNVRAM.security.acPassword, 0, 128 );
                     }
                     
                     //Disable the panel
                     enablePanel( false );
          
                     // Counted before posting, as in the classic handler, so saved never runs
                     // ahead of requested for the same request.
                     m_iRequestedSavedNVRAMCount++;
      
                     //Send the Com to the COM object.
                     m_Host.getCOM().postRequest( com1 );
                     
                     //Set up the Timer and Progress monitor
                     if (progressMonitor == null)
                     {
                        //Initialize the progress meter                    
                        iProgress = 0;
                        // The first post creates the monitor and the TimerListenerNVRAM timer.
                        // Later posts reuse them because progressMonitor is no longer null.
                        progressMonitor = new ProgressMonitor(this,
                                                        HBAConstants.getString( "Multi_NVRAM_Adapter_Update" ),
                                                        "",
                                                        0,
                                                        m_Adapters.size());
                        progressMonitor.setProgress( 0 );
                        
                        progressMonitor.setMillisToPopup( 1 * 1000 );
                        progressMonitor.setMillisToDecideToPopup( 1 * 1000 );
                        timer = new Timer(1000, new TimerListenerNVRAM());
                        timer.start();
                     }
                  }
                  else
                  {
                     //Invalid file to open
                     Trace.warn( new StringBuffer().append( " Error: Invalid file " ).append( file.getName() ).toString() );
                     throw new FileNotFoundException( file.getName() );
                  }
               }
               catch ( Exception ex )
               {
                  // Any failure for this adapter is shown with its number and type, and the user
                  // may pick another file to retry the same adapter.
                  Trace.warn( new StringBuffer().append( "Got Exception " ).append( ex.toString() ).append( "." ).toString() );
                  
                  ex.printStackTrace();
                  
                  //Show the error messages
                  //...Unable to open the selected file.
                  Trace.warn( new StringBuffer().append( "Unable to open selected file '" ).append( file ).append( "'." ).toString() );
      
                  JOptionPane.showMessageDialog( MainFrame.instance(), 
                     new StringBuffer().append( HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) ).append( adapter.getAdapterNumber() ).append( HBAConstants.getString( "fibre_nvram_separator" ) ).append( adapter.getHardwareType() ).append( HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) ).append( HBAConstants.getString( "invalid_nvram_file_open_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_nvram_file_open_part_two" ) ).toString(),
                     new StringBuffer().append( HBAConstants.getString( "invalid_nvram_file_open_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
      
                  //Prompt the user for another file to open if they would like
                  if ( ( file = getNVRAMFiletoUpdate() ) != null )
                  {
                     // The new locals are only scoped to this block. The retry is carried by the
                     // file variable and by i--.
                     NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte( adapter );
                     RawFibreNVRAMEx rawNVRAM        = new RawFibreNVRAMEx();
                     i--;
                     continue;
                  }
            
                  m_iSavedNVRAMCount = 0;     
                  m_iRequestedSavedNVRAMCount = 0;
                  
                  //Bail on us
                  return;
               }
            }
         }            
      }
   }
   
   /**
    * display a file chooser and get the user selected flash or FCode file to update from.
    */
   File getOptionRomFiletoUpdate()
   {
      // FCode hosts get two extension filters, with the first preselected; other hosts get one
      // .bin-style filter. Returns null on cancel.
      File file = null;
      
      JFileChooser chooser = new JFileChooser( System.getProperty( HBAConstants.getString( "user_home" ) ) );
      
      FileFilter[] fileFilters = null;
      
      // Uses the same three host checks as the flash handler, so the offered extensions match how
      // that handler reads and validates the image.
      if (m_Host.isSolarisSparcHost() ||
                (m_Host.isLinuxPPCHost()) || (m_Host.isMacOSXHost()) )
      {
         fileFilters = new FileFilter[] {
                        new ExtensionFilter( HBAConstants.getString("Rennemex_fcode_File_PROM"),
                        new String[] { HBAConstants.getString("_prom"), HBAConstants.getString("upper_prom")} ),
                        new ExtensionFilter(HBAConstants.getString("Rennemex_fcode_File_FC"),
                        new String[] { HBAConstants.getString("_fc"), HBAConstants.getString("upper_fc")})
                   };
      }
      else
      {
         fileFilters = new FileFilter[] {
                        new ExtensionFilter( HBAConstants.getString("Rennemex_flash_File_BIN"), 
                        new String[] { HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin")} )
                   };      
      }
                                 
      chooser.resetChoosableFileFilters();
      
      for ( int i = 0; i < fileFilters.length; i++ )
      {
         chooser.addChoosableFileFilter( fileFilters[i] );
      }
      
      chooser.setFileFilter( fileFilters[0] );
      chooser.setMultiSelectionEnabled( false );
      
      int result = chooser.showOpenDialog( this );
      
      if ( result == JFileChooser.APPROVE_OPTION )
      {
         file = chooser.getSelectedFile();
      }
      
      return file;

   }
   
   /**
    * Get the flash file to update
    */
   File getOptionRomOneMBFiletoUpdate()
   {
      // Same chooser setup as the flash picker, but always a single .bin-style filter for option
      // ROM images. Null means the user cancelled.
      File file = null;
      
      JFileChooser chooser = new JFileChooser( System.getProperty( HBAConstants.getString( "user_home" ) ) );
      
      FileFilter[] fileFilters = null;
      
      fileFilters = new FileFilter[] {
                        new ExtensionFilter( HBAConstants.getString("Rennemex_OptionROM_File_BIN"), 
                        new String[] { HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin")} )
                   };      
                                 
      chooser.resetChoosableFileFilters();
      
      for ( int i = 0; i < fileFilters.length; i++ )
      {
         chooser.addChoosableFileFilter( fileFilters[i] );
      }
      
      chooser.setFileFilter( fileFilters[0] );
      chooser.setMultiSelectionEnabled( false );
      
      int result = chooser.showOpenDialog( this );
      
      if ( result == JFileChooser.APPROVE_OPTION )
      {
         file = chooser.getSelectedFile();
      }
      
      return file;
   }
   
   /**
    * Writes a flash image to each eligible adapter: FCode (request 28) on FCode hosts, BIOS flash
    * (request 17) elsewhere. One file is chosen, then checked for exact size, readability and
    * image validity per adapter before posting. A failed check re-prompts and reruns the same
    * adapter through i--.
    */
   void updateFlashjButton_actionPerformed(ActionEvent e)
   {
      boolean bAsked = false; 
      char[] acPassword = new char[128];
      // Cleared by the confirm dialog or by the missing-FCode warning. When false, no file chooser
      // appears.
      boolean bContinue = true;
      Adapter adapter = null;
      
      //Initialize the counters
      m_iSavedOptionRomCount = 0;     
      m_iRequestedSavedOptionRomCount = 0;
      
      // With warnings enabled, the modal option ROM confirm dialog can stop the batch before any
      // file is picked.
      if ( Options.isDisplayWarningsEnabled() )
      {
         FibreOptionRomConfirmDialog dlg = new FibreOptionRomConfirmDialog(MainFrame.instance(), 
               new StringBuffer().append( HBAConstants.getString( "Multi_OptionRom_Update" ) ).append( m_Host.getHostName() ).toString(), true, m_Host );
         dlg.setLocationRelativeTo( this ); 
         dlg.setVisible( true );
         
         //See if we are continuing...
         bContinue = dlg.shouldContinue();
         
         //Get rid of the dlg.
         dlg.dispose(); 
         dlg = null;      
      }
      
      //Determine if we need to warn that the FCode is missing on an adapter
      for ( int j = 0; j < m_Adapters.size(); j++ )
      {
         // On isSolarisSparcHost hosts, if any adapter reports either of the two invalid
         // BIOS/FCode version strings, the user is warned once before a file is chosen. Answering
         // no, cancelling or closing the dialog stops the whole batch.
         adapter = (Adapter)m_Adapters.elementAt( j );
         
         //Determine if we can continue
         if (bContinue && m_Host.isSolarisSparcHost() &&
                !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost() &&
             ( adapter.getBIOSVersion().equalsIgnoreCase( HBAConstants.getString( "invalid_bios_fcode_version" ) ) ||
                adapter.getBIOSVersion().equalsIgnoreCase( HBAConstants.getString( "invalid_bios_fcode_version_double" ) ) ) )
         {
            //get the option from the User
            int option = JOptionPane.showConfirmDialog( MainFrame.instance(), HBAConstants.getString( "fcode_missing_on_adapter" ), HBAConstants.getString( "fcode_missing_on_adapter_title" ), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );
                          
            // No, Cancel or closing the dialog stops the run.
            if ( ( option == JOptionPane.CANCEL_OPTION ) || ( option == JOptionPane.NO_OPTION ) || ( option == JOptionPane.CLOSED_OPTION ) )
            {
               //Do not continue current operation
               bContinue = false;
            }
            
            //Only ask once
            break;
         }
      }
      
      //Determine if we should continue based on the above
      if ( bContinue )
      {
         // Starts at the PCI FCode size. FCode hosts reset it per adapter, while other hosts
         // require exactly this length for every file.
         int iSize = PCI_FCODE_SIZE;
         File file = null;

         //Get the file to load
         if ( ( file = getOptionRomFiletoUpdate() ) != null )
         {
            for ( int i = 0; i < m_Adapters.size(); i++ )
            {
                // Fresh request objects per adapter, so each post carries its own data array,
                // adapter number and security object.
                RawFCode fcode    = new RawFCode();                  
                RawFlash flash = new RawFlash();
                
                adapter = (Adapter)m_Adapters.elementAt( i );
                
                // Determines if there is a single-chip BIOS, and if so, 
                // skips the instances that must not be flashed.
                int iDisable = SupportedVersions.hasSingleBIOSChip ( adapter );
                // hasSingleBIOSChip returns a code that picks a skip rule: 1 flashes only adapter
                // number 0, 2 skips the adapter matching findFirstDisabledInstance, 4 flashes only
                // the first enabled instance, and 6 flashes only when isEvenDisabledInstanceWWPN
                // holds. Any other code flashes the adapter. Skipped adapters are neither counted
                // nor posted.
                if (   ((iDisable == 1) && (adapter.getAdapterNumber() != 0))
                    || ((iDisable == 2) && (adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance ( adapter )))
                    || ((iDisable == 4) && (!SupportedVersions.isFirstEnabledInstance ( adapter )))
                    || ((iDisable == 6) && (!SupportedVersions.isEvenDisabledInstanceWWPN ( adapter ))) )
                {
                   //Do not use this adapter for flash updates;
                } 
                else                   
                {
                    // On FCode hosts the required size follows the adapter's bus, because one list
                    // may mix SBus and PCI adapters.
                    if (m_Host.isSolarisSparcHost() ||
                          (m_Host.isLinuxPPCHost()) || (m_Host.isMacOSXHost()) )
                    {
                       // Get FCode size
                       if ( ((FibreAdapter)adapter).isSBus() )
                       {
                          // SBus adapters need the 196608-byte image, so a 131072-byte PCI file
                          // fails the size check for them.
                          iSize = SBUS_FCODE_SIZE;
                       }
                       else //must be PCI Fcode file
                       {
                          iSize = PCI_FCODE_SIZE;
                       }
                    }
                    
                    try 
                    {
                        
                        // The size must match exactly. A mismatch re-prompts and reruns the same
                        // adapter with the new file; cancelling clears the counters and ends the
                        // batch.
                        if ( file.length() != iSize )                      
                        {
                           Trace.warn( new StringBuffer().append( " Error: File " ).append( file.getName() ).append( " is incorrect size should be " ).append( iSize ).append( "bytes" ).toString() );
                           //Incorrect size selected to burn
                           JOptionPane.showMessageDialog( MainFrame.instance(), 
                              new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_size_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_flash_file_size_part_two" ) ).toString(),
                              new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_size_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
                           
                           //prompt user for another file to save
                           if ( ( file = getOptionRomFiletoUpdate() ) == null )
                           {
                              m_iSavedOptionRomCount = 0;     
                              m_iRequestedSavedOptionRomCount = 0;
           
                              //Get out of dodge 
                              return;
                           }
                           
                           //Process next adpater
                           i--;
                        }
                     else if (!file.canRead())
                     { // bad security rights
                        // A file of the right size that cannot be read gets its own message and
                        // follows the same retry rule.
                        Trace.warn( new StringBuffer().append( " Error: File " ).append( file.getName() ).append( " is unreadable." ).toString() );
                        //Show Error
                        JOptionPane.showMessageDialog( MainFrame.instance(), 
                           new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_name_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_flash_file_name_part_two" ) ).toString(),
                           new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_name_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
                        
                        //prompt user for another file
                        if ( ( file = getOptionRomFiletoUpdate() ) == null )
                        {
                           m_iSavedOptionRomCount = 0;     
                           m_iRequestedSavedOptionRomCount = 0;
     
                           //Get out of dodge 
                           return;
                        }
                        
                        //Process next adpater
                        i--;
                     }
                     else 
                     {
                        // Read data in to use in RPC call
                        
                        FileInputStream stream = new FileInputStream( file );
                        // The whole image is read in a single call: into fcode.data on FCode
                        // hosts, into flash.data elsewhere. Validation below works on that array.
                        int       iReadSize = 0;
                        
                        if (m_Host.isSolarisSparcHost() ||
                          (m_Host.isLinuxPPCHost()) || (m_Host.isMacOSXHost()) )
                        {
                           iReadSize = stream.read ( fcode.data, 0, iSize );
                        }
                        else  //Solaris x86 or Windows
                        {
                           iReadSize = stream.read ( flash.data, 0, iSize );
                        }
                        stream.close();
      
                        Com com1 = null;
                        
                        //Validate the selected image
                        boolean bChecked = true;
                        
                        // FCode validation: per the traces, 101 means the image does not match the
                        // HBA type and 100 means an invalid SSVID/SSDID. Any other value passes.
                        if ( m_Host.isSolarisSparcHost() ||
                            (m_Host.isLinuxPPCHost()) || (m_Host.isMacOSXHost()) )
                        {
                           // Create the COM request
                           OptionRom optionRom = new FCode( adapter, fcode.data );
                           
                           int iChecked = optionRom.validate();
                           
                           if ( iChecked == 101 )
                           {
                              Trace.warn( new StringBuffer().append( "The Selected FCode file does not match the selected HBA type on the selected file '" ).append( file ).append( "'." ).toString() );
                              bChecked = false;  
                           }
                           else if ( iChecked == 100 )
                           {
                              Trace.warn( new StringBuffer().append( "Invalid SSVID/SSDID selected file '" ).append( file ).append( "'." ).toString() );
                              bChecked = false;     
                           }
                           
                           //If we are not ok, then post a message and process the next adapter in the list
                           if ( !bChecked )
                           {
                              // After a failure the user may pick another file, which is read into
                              // this pass's buffers, and i-- is applied. bChecked stays false, so
                              // nothing is posted on this pass; the next pass rebuilds the objects
                              // and re-reads and revalidates the new file for the same adapter.
                              JOptionPane.showMessageDialog( MainFrame.instance(), 
                                 new StringBuffer().append( HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) ).append( adapter.getAdapterNumber() ).append( HBAConstants.getString( "fibre_nvram_separator" ) ).append( adapter.getHardwareType() ).append( HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) ).append( HBAConstants.getString( "IncorrectFCodeFileError" ) ).toString(),
                                 HBAConstants.getString( "IncorrectFCodeFileTitle" ), JOptionPane.ERROR_MESSAGE );
                              
                              //prompt user for another file to save
                              if ( ( file = getOptionRomFiletoUpdate() ) == null )
                              {
                                 m_iSavedOptionRomCount = 0;     
                                 m_iRequestedSavedOptionRomCount = 0;
              
                                 //Get out of dodge 
                                 return;
                              }
                              else
                              {
                                 //Reset the file memory size
                                 try
                                 {
                                    //New file to process, set up here
                                    stream = new FileInputStream( file );
                                    iReadSize = 0;
                                    
                                    if (m_Host.isSolarisSparcHost() ||
                                      (m_Host.isLinuxPPCHost()) || (m_Host.isMacOSXHost()) )
                                    {
                                       iReadSize = stream.read ( fcode.data, 0, iSize );
                                    }
                                    else  //Solaris x86 or Windows
                                    {
                                       iReadSize = stream.read ( flash.data, 0, iSize );
                                    }
                                    stream.close();
                                    
                                    //Process again
                                    i--;
                                    optionRom = new FCode( adapter, fcode.data );
                                 }
                                 catch( Exception exc )
                                 { 
                                    JOptionPane.showMessageDialog( MainFrame.instance(), 
                                       new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_flash_file_open_part_two" ) ).toString(),
                                       new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
                                    //Get out of dodge, post message    
                                    m_iSavedOptionRomCount = 0;     
                                    m_iRequestedSavedOptionRomCount = 0;
                                          
                                    //Get out of dodge 
                                    return;
                                 }
                              }
                           }
                           
                           // The adapter number and flash sequence number are set only after
                           // validation. response() later stores the sequence number the reply
                           // returns.
                           fcode.iAdapterNumber  = adapter.getAdapterNumber(); 
                           fcode.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
                           
                           //Create FCode request
                           com1 = new Com( this,
                           28, 
                           2, 
                           fcode, 
                           3 );
                           
                        } 
                        else  //Solaris x86 or Windows
                        {
                           // Create the COM request
                           BIOS optionRom = new BIOS( adapter, flash.data );
                           
                           // BIOS validation uses the same 101 and 100 results as FCode and adds
                           // 102 for a bad checksum, per the traces.
                           int iChecked = optionRom.validate();
                           
                           if ( iChecked == 101 )
                           {
                              Trace.warn( new StringBuffer().append( "The Selected BIOS file does not match the selected HBA type on the selected file '" ).append( file ).append( "'." ).toString() );
                              bChecked = false;  
                           }
                           else if ( iChecked == 100 )
                           {
                              Trace.warn( new StringBuffer().append( "Invalid SSVID/SSDID selected file '" ).append( file ).append( "'." ).toString() );
                              bChecked = false;     
                           }
                           else if ( iChecked == 102 )
                           {
                              Trace.warn( new StringBuffer().append( "Invalid checksum on selected file '" ).append( file ).append( "'." ).toString() );
                              bChecked = false;  
                           }
                           
                           //If we are not ok, then post a message and process the next adapter in the list
                           if ( !bChecked )
                           {
                              JOptionPane.showMessageDialog( MainFrame.instance(), 
                                 new StringBuffer().append( HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) ).append( adapter.getAdapterNumber() ).append( HBAConstants.getString( "fibre_nvram_separator" ) ).append( adapter.getHardwareType() ).append( HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) ).append( HBAConstants.getString( "IncorrectBIOSFileError" ) ).toString(),
                                 HBAConstants.getString( "IncorrectBIOSFileTitle" ), JOptionPane.ERROR_MESSAGE );
                              
                              //prompt user for another file to save
                              if ( ( file = getOptionRomFiletoUpdate() ) == null )
                              {
                                 m_iSavedOptionRomCount = 0;     
                                 m_iRequestedSavedOptionRomCount = 0;
              
                                 //Get out of dodge 
                                 return;
                              }
                              else
                              {
                                 //Reset the file memory size
                                 try
                                 {
                                    //New file to process, set up here
                                    stream = new FileInputStream( file );
                                    iReadSize = 0;
                                    
                                    // The replacement file is read here on the BIOS branch. The
                                    // next pass reads it again into fresh objects before anything
                                    // is sent.
                                    if (m_Host.isSolarisx86Host())
                                    {
                                        iReadSize = stream.read ( flash.data, 0, iSize );
                                    }
                                    else  //Windows
                                    {
                                       iReadSize = stream.read ( fcode.data, 0, iSize );
                                    }
                                    stream.close();
                                    
                                    //Process again
                                    i--;
                                    optionRom = new BIOS( adapter, flash.data );
                                 }
                                 catch( Exception exc )
                                 { 
                                    JOptionPane.showMessageDialog( MainFrame.instance(), 
                                       new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_flash_file_open_part_two" ) ).toString(),
                                       new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
                                    //Get out of dodge, post message    
                                    m_iSavedOptionRomCount = 0;     
                                    m_iRequestedSavedOptionRomCount = 0;
                                          
                                    //Get out of dodge 
                                    return;
                                 }
                              }
                           }
                           //Apply BIOS image template to the selected file so that it matches
                           //with its corresponding image. 
                           if ( optionRom.isCommonBIOSImage() )
                           {
                              // A common BIOS image is adjusted to this adapter through
                              // updateImage. A non-zero result clears bChecked, so this adapter is
                              // skipped with only a trace and no retry prompt.
                              if ( optionRom.updateImage() != 0 )
                              {
                                 Trace.warn( new StringBuffer().append( "The Selected FCode file does not match the selected HBA type on the selected file '" ).append( file ).append( "'." ).toString() );
                                 bChecked = false;
                              }
                           }
                           // Setup the COM message here...
                           flash.iAdapterNumber  = adapter.getAdapterNumber(); 
                           flash.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
                           
                           //Create flash request
                           com1 = new Com( this,
                           17, 
                           2, 
                           flash, 
                           3 );
                        }
      
                        //Download the code
                        if ( bChecked )
                        {
      
                           // Password handling mirrors the NVRAM handlers but writes into
                           // fcode.security or flash.security, depending on the host type.
                           PasswordDialog dlg = null;
                        
                           // Only the first adapter actually posted asks for credentials. Skipped
                           // and failed adapters leave bAsked false for the next one.
                           if ( !bAsked )
                           {
                              bAsked = true;
                                       
                              if (m_Host.isSolarisSparcHost() ||
                                (m_Host.isLinuxPPCHost()) || (m_Host.isMacOSXHost()) )
                              {
                                 //Check to see if this host has already been cleared for changes.
                                 if ( m_Host.getSecurityContext() == null )
                                 {
                                    //This host does not have security context, we must prompt for authentication 
                                    //information.
                                    dlg = new PasswordDialog(m_Host,
                                                                    MainFrame.instance(), 
                                                                    HBAConstants.getString( "secure_check_title" ), 
                                                                    true,
                                                                    fcode.security );
                                       dlg.setLocationRelativeTo( this ); 
                                       dlg.setVisible( true );
                                 }
                                 else
                                 {
                                    //Set the Security context on the object being sent in the com request.
                                    fcode.security = m_Host.getSecurityContext();
                                 }
                                 
                                 System.arraycopy( fcode.security.acPassword, 0, acPassword, 0, 128 );
                                     
                              }
                              else   //Solaris x86 or Windows
                              {
                                    //Check to see if this host has already been cleared for changes.
                                    if ( m_Host.getSecurityContext() == null )
                                    {
                                       //This host does not have security context, we must prompt for authentication 
                                       //information.
                                       dlg = new PasswordDialog(m_Host,
                                                                       MainFrame.instance(), 
                                                                       HBAConstants.getString( "secure_check_title" ), 
                                                                       true,
                                                                       flash.security );
                                       dlg.setLocationRelativeTo( this ); 
                                       dlg.setVisible( true );
                                    }
                                    else
                                    {
                                       //Set the Security context on the object being sent in the com request.
                                       flash.security = m_Host.getSecurityContext();
                                    }
                                    
                                    System.arraycopy( flash.security.acPassword, 0, acPassword, 0, 128 );
                              } 
                           }
                           else
                           {
                              if (m_Host.isSolarisSparcHost() ||
                                (m_Host.isLinuxPPCHost()) || (m_Host.isMacOSXHost()) )
                              {
                                  System.arraycopy( acPassword, 0, fcode.security.acPassword, 0, 128 );
                              }
                              else
                              {
                                 System.arraycopy( acPassword, 0, flash.security.acPassword, 0, 128 );
                              }
                           }
                           
                           //Disable the panel
                           enablePanel( false );
                
                           // Counted before posting, so the reply can never find saved ahead of
                           // requested.
                           m_iRequestedSavedOptionRomCount++;
                
                           //Send the Com to the COM object.
                           m_Host.getCOM().postRequest( com1 );
                           
                           //Set up the Timer and Progress monitor
                           if (progressMonitor == null)
                           {
                              // On the first post the COM client timeout is raised to
                              // (retries*20+5) seconds times (adapters+1), plus 60 s, using that
                              // adapter's RISC retry count. Example: retry count 3 and 2 adapters
                              // give 65*1000*3+60000 = 255000 ms. response() sets it back to 60000
                              // when the batch completes.
                              FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
                              
                              //Set the com timeout value based on the risc retry count and the number of adapters
                              int iTimeout = (nvram.risc.iRetryCount * 20 + 5) * 1000 * (m_Adapters.size() + 1) + 60000;
                              
                              Trace.warn( new StringBuffer().append( "Setting the timeout to:  " ).append( iTimeout ).append( "." ).toString() );
                              m_Host.getCOM().setClientTimeout(iTimeout);
                              
                              Trace.warn( "Starting the Progress Monitor" );
                              
                              //Initialize the progress meter                    
                              iProgress = 0;
							  //Create Progress monitor                    
							  progressMonitor = new ProgressMonitor(this, HBAConstants.getString( "Multi_OptionROM_Adapter_Update" ), "", 0, (m_Adapters.size()));
							  // The range 0 to the adapter count includes adapters that the skip
							  // rule leaves out, so a batch with skips ends below the maximum;
							  // completion closes the monitor anyway.
							  progressMonitor.setProgress(0);
							  progressMonitor.setMillisToPopup(1 * 1000);
							  progressMonitor.setMillisToDecideToPopup( 1 * 1000 );

							  //Start timer and pass milliseconds for total
							  timer = new Timer(1000, new TimerListener());
							  timer.start();
							}
                        }
                     }
         
                  }
                  catch( Exception ex )
                  {
                     // On any exception, including from FileInputStream, the user may choose
                     // another file. It is read into this pass's buffers and i-- reruns the
                     // adapter, where the file is read again from the start.
                     Trace.warn( new StringBuffer().append( "Unable to open selected file '" ).append( file ).append( "'.  Exception ex:  " ).append( ex.toString() ).append( "." ).toString() );
                     
                     //Show the error messages
                     JOptionPane.showMessageDialog( MainFrame.instance(), 
                        new StringBuffer().append( HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) ).append( adapter.getAdapterNumber() ).append( HBAConstants.getString( "fibre_nvram_separator" ) ).append( adapter.getHardwareType() ).append( HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) ).append( HBAConstants.getString( "invalid_flash_file_open_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_flash_file_open_part_two" ) ).toString(),
                        new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
         
                     //Prompt the user for another file to open if they would like
                     if ( ( file = getOptionRomFiletoUpdate() ) != null )
                     {
                        //Reset the file memory size
                        try
                        {
                           //New file to process, set up here
                           FileInputStream stream = new FileInputStream( file );
                           int            iReadSize = 0;
                           
                           if (m_Host.isSolarisx86Host())
                           {
                               iReadSize = stream.read ( flash.data, 0, iSize );
                           }
                           else  //Solaris Sparc or Windows
                           {
                              iReadSize = stream.read ( fcode.data, 0, iSize );
                           }
                           stream.close();
                           
                           //Process again
                           i--;
                        }
                        catch( Exception exc )
                        { 
                           JOptionPane.showMessageDialog( MainFrame.instance(), 
                              new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_flash_file_open_part_two" ) ).toString(),
                              new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
                           //Get out of dodge, post message    
                           m_iSavedOptionRomCount = 0;     
                           m_iRequestedSavedOptionRomCount = 0;
                                 
                           //Get out of dodge 
                           return;
                        }
                     }
                     else
                     {
                        //Get out ta dodge
                        m_iSavedOptionRomCount = 0;     
                        m_iRequestedSavedOptionRomCount = 0;
                              
                        //Get out of dodge 
                        return;
                     }
                  }
                }                  
            }            
         } 

      }
   }
   
   /**
    * Update Option ROM button actionPerformed
    */
   void updateOptionROMjButton_actionPerformed(ActionEvent e)
   {
      // Writes a 1 MiB option ROM image (request 46) to each eligible adapter. There is no confirm
      // dialog, so bContinue is always true. Each file is read in 64 KiB chunks, parsed and
      // validated by an OptionROMFile, and sent as a linked list of 64 KiB OptionROMData blocks.
      boolean bAsked = false; 
      char[] acPassword = new char[128];
      boolean bContinue = true;
      Adapter adapter = null;
      
      //Initialize the counters
      m_iSavedOptionRomCount = 0;     
      m_iRequestedSavedOptionRomCount = 0;
      
      //Determine if we should continue based on the above
      if ( bContinue )
      {
         // The file must be exactly 1048576 bytes (1 MiB), except for adapters of the combined
         // FCoE image type flagged below.
         int iSize = 1048576;
         File file = null;

         //Get the file to load
         if ( ( file = getOptionRomOneMBFiletoUpdate() ) != null )
         {
            for ( int i = 0; i < m_Adapters.size(); i++ )
            {
                // A fresh request per adapter, so each one owns its block list, adapter number,
                // sequence number and security object.
                OptionROMRequest optionROM    = new OptionROMRequest();                 
                
                adapter = (Adapter)m_Adapters.elementAt( i );
                
                // Determines if there is a single-chip BIOS, and if so, 
                // skips the instances that must not be flashed.
                int iDisable = SupportedVersions.hasSingleBIOSChip ( adapter );
                // Same single-BIOS-chip skip rule as the flash handler. Skipped adapters are
                // neither counted nor posted.
                if (   ((iDisable == 1) && (adapter.getAdapterNumber() != 0))
                    || ((iDisable == 2) && (adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance ( adapter )))
                    || ((iDisable == 4) && (!SupportedVersions.isFirstEnabledInstance ( adapter )))
                    || ((iDisable == 6) && (!SupportedVersions.isEvenDisabledInstanceWWPN ( adapter ))) )
                {
                   //Do not use this adapter for flash updates;
                } 
                else                   
                {
                    try 
                    {
                        // Set for adapters whose subsystem ID marks the combined FCoE type, whose
                        // file holds both a CNA image and an Ethernet image. That case skips the
                        // exact size check, validates both images and asks before overwriting the
                        // flash version.
                        boolean bSchultz = false;
                        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( 
                            adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );
                        
                        if ( ( adapterSubSystemID != null ) && adapterSubSystemID.isSchultzFcOEHBA() )
                        {
                           // Special case for Schultz FCoE adapters
                           bSchultz = true;
                        }
                        
                        // A wrong size re-prompts and reruns the same adapter. Cancelling clears
                        // the counters and ends the batch.
                        if ( ( file.length() != iSize ) && !bSchultz )                      
                        {
                           Trace.warn( new StringBuffer().append( " Error: File " ).append( file.getName() ).append( " is incorrect size should be " ).append( iSize ).append( "bytes" ).toString() );
                           //Incorrect size selected to burn
                           JOptionPane.showMessageDialog( MainFrame.instance(), 
                              new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_size_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_flash_file_size_part_two" ) ).toString(),
                              new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_size_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
                           
                           //prompt user for another file to save
                           if ( ( file = getOptionRomOneMBFiletoUpdate() ) == null )
                           {
                              m_iSavedOptionRomCount = 0;     
                              m_iRequestedSavedOptionRomCount = 0;
           
                              //Get out of dodge 
                              return;
                           }
                           
                           //Process next adpater
                           i--;
                        }
                     else 
                     {
                        // Readability is checked only after the size check, so an unreadable file
                        // of the wrong size gets the size message first.
                        if ( file.canRead() )
                        {
                            // Read data in to use in RPC call
                            
                            FileInputStream stream = new FileInputStream( file );
                            int             iReadSize = 0;
                            int             iOffset = 0;
                            // The buffer holds the whole file, read in 64 KiB chunks plus one
                            // short chunk for any remainder. Example: 1,100,000 bytes give 16 full
                            // chunks (1,048,576 bytes) and a last chunk of 51,424 bytes.
                            byte            fullBuffer[] = new byte[(int)file.length()];
                            int             iBuffers = (int)file.length() / 65536;
                            int             iLeft = (int)file.length() % 65536;
                            
                            if ( iLeft != 0 )
                            {
                                iBuffers++;
                            }
                            
                            for ( int i1 = 0; i1 < iBuffers; i1++ )
                            {
                               // The short chunk is read only on the last pass, so each read stays
                               // inside the buffer. iReadSize is the running total and so also the
                               // write offset.
                               if ( ( iLeft > 0 ) && ( i1 == (iBuffers-1) ) )
                               {
                                  iReadSize += stream.read ( fullBuffer, iReadSize, iLeft );
                               }
                               else
                               {
                                  iReadSize += stream.read ( fullBuffer, iReadSize, 65536 );
                               }
                               
                               iOffset += iReadSize;
                            }
                            
                            stream.close();
                            stream = null;
                            
                            Com com1 = null;
                            
                            //Validate the selected image
                            boolean bChecked      = true;
                            boolean bValidImage   = true;
                            boolean bValidImageEthernet = true;
                            OptionROMFile optionRom = null;
                            OptionROMFile optionRomEthernet = null;
                            
                            //Combined ROM images for Schultz
                            if ( bSchultz )
                            {
                               // Special case for Schultz...
                               byte ethFullBuffer[] = new byte[(int)file.length()];
                               // The combined file is parsed twice: CNAOptionROMFile over the
                               // original buffer and EthernetOptionROMFile over a copy, so each
                               // parser works on its own array.
                               System.arraycopy( fullBuffer, 0, ethFullBuffer, 0, (int)file.length() );
                               optionRom = new CNAOptionROMFile( adapter, fullBuffer );
                               optionRomEthernet = new EthernetOptionROMFile( adapter, ethFullBuffer );
                            }
                            else
                            {
                               optionRom = new OptionROMFile( adapter, fullBuffer );
                            }
                            
                            if ( bSchultz )
                            {
                               // Special case for Schultz...
                               bValidImageEthernet = optionRomEthernet.syncImages();
                              
                               // An Ethernet image that fails syncImages marks the adapter as
                               // unchecked, whatever the CNA result is.
                               if ( !bValidImageEthernet )
                               {
                                  bChecked = false;
                               }
                            }
                            
                            // syncImages runs before validateImages, and the flag keeps only the
                            // validateImages result.
                            bValidImage = optionRom.syncImages();
                            bValidImage = optionRom.validateImages();
                            
                            iOffset = 0;
                            // getRealData gives the bytes to send, which are split into
                            // length/65536 nodes of 65536 bytes, each with type 255, linked
                            // through next. Example: 1,048,576 bytes make 16 nodes, the first
                            // hanging off optionROM.OptionROMData.
                            OptionROMData      data = optionROM.OptionROMData = new OptionROMData();                            
                            fullBuffer = optionRom.getRealData();
                            iBuffers   = fullBuffer.length / 65536;
                            OptionROMData nextData = null;                           
                            optionROM.OptionROMData.iType = 255;
                            
                            for ( int i1 = 0; i1 < iBuffers; i1++ )
                            {
                               data.iSize = 65536;
                               System.arraycopy( fullBuffer, iOffset, data.data, 0, 65536 );
                               iOffset += 65536;
                               
                               if ( ( i1 + 1 ) != iBuffers )
                               {
                                  data.next = new OptionROMData();
                                  data.next.iType = 255;
                                  data = data.next;
                               }
                            }
                            
                            // Dropping the local references leaves the block list reachable only
                            // through the request object.
                            data = null;
                            fullBuffer = null;
                            
                            //If we are not ok, then post a message and process the next adapter in the list
                            if ( !bValidImage )
                            {
                               // Have to reset... for non Schultz cards...
                               bChecked = false;
                            }
                            
                            // A failed image shows the adapter's number and type. The user may
                            // then supply another file for the same adapter or cancel the batch.
                            if ( !bChecked )
                            {
                               JOptionPane.showMessageDialog( MainFrame.instance(), 
                                  new StringBuffer().append( HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) ).append( adapter.getAdapterNumber() ).append( HBAConstants.getString( "fibre_nvram_separator" ) ).append( adapter.getHardwareType() ).append( HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) ).append( HBAConstants.getString( "IncorrectBIOSFileError" ) ).toString(),
                                  HBAConstants.getString( "IncorrectBIOSFileTitle" ), JOptionPane.ERROR_MESSAGE );
                               
                               //prompt user for another file to save
                               if ( ( file = getOptionRomOneMBFiletoUpdate() ) == null )
                               {
                                  m_iSavedOptionRomCount = 0;     
                                  m_iRequestedSavedOptionRomCount = 0;
                                 
                                  //Get out of dodge 
                                  return;
                               }
                               else
                               {
                                  //Reset the file memory size
                                  try
                                  {
                                    //New file to process, set up here
                                    stream = new FileInputStream( file );
                                    iOffset = 0;
                                    iReadSize = 0;
                                    // The replacement file is read into a 1 MiB buffer whatever
                                    // its length, then parsed, validated and chunked as above. i--
                                    // and continue then restart this adapter, where the file is
                                    // size-checked and read again from the beginning.
                                    fullBuffer = new byte[iSize];
                                    iBuffers   = (int)file.length() / 65536;
                                    int       iLeftRead = (int)file.length() % 65536;

                                    if ( iLeftRead != 0 )
                                    {
                                       iBuffers++;
                                    }
                                    
                                    for ( int i1 = 0; i1 < iBuffers; i1++ )
                                    {
                                       if ( ( iLeftRead > 0 ) && ( i1 == ( iBuffers - 1 ) ) )
                                       {
                                          iReadSize += stream.read ( fullBuffer, iReadSize, iLeftRead );
                                       }
                                       else
                                       {
                                         iReadSize += stream.read ( fullBuffer, iReadSize, 65536 );
                                       }

                                       iOffset += iReadSize;
                                    }

                                    stream.close();
                                    stream = null;
                                    com1 = null;

                                    //Validate the selected image
                                    bChecked      = true;
                                    bValidImage   = true;
                                    bValidImageEthernet = true;

                                    //Combined ROM images for Schultz
                                    if ( bSchultz )
                                    {
                                       // Special case for Schultz...
                                       byte ethFullBuffer[] = new byte[(int)file.length()];
                                       System.arraycopy( fullBuffer, 0, ethFullBuffer, 0, (int)file.length() );
                                       optionRom = new CNAOptionROMFile( adapter, fullBuffer );
                                       optionRomEthernet = new EthernetOptionROMFile( adapter, ethFullBuffer );
                                    }
                                    else
                                    {
                                       optionRom = new OptionROMFile( adapter, fullBuffer );
                                    }

                                    if ( bSchultz )
                                    {
                                       bValidImageEthernet = optionRomEthernet.syncImages();
                                    }
                                    
                                    bValidImage = optionRom.syncImages();
                                    bValidImage = optionRom.validateImages();

                                    iOffset = 0;
                                    data = optionROM.OptionROMData = new OptionROMData();
                                    fullBuffer = optionRom.getRealData();
                                    iBuffers   = fullBuffer.length / 65536;
                                    nextData = null;
                                    optionROM.OptionROMData.iType = 255;

                                    for ( int i1 = 0; i1 < iBuffers; i1++ )
                                    {
                                       data.iSize = 65536;
                                       System.arraycopy( fullBuffer, iOffset, data.data, 0, 65536 );
                                       iOffset += 65536;

                                       if ( ( i1 + 1 ) != iBuffers )
                                       {
                                          data.next = new OptionROMData();
                                          data.next.iType = 255;
                                          data = data.next;
                                       }
                                    }

                                    data = null;
                                    fullBuffer = null;

                                    //Process again
                                    i--;
                                    continue;
                                 }
                                 catch( Exception exc )
                                 { 
                                    JOptionPane.showMessageDialog( MainFrame.instance(), 
                                       new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_flash_file_open_part_two" ) ).toString(),
                                       new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
                                    //Get out of dodge, post message    
                                    m_iSavedOptionRomCount = 0;     
                                    m_iRequestedSavedOptionRomCount = 0;

                                    //Get out of dodge 
                                    return;
                                 }
                              }
                           }
                           
                           // The combined type needs both the CNA and the Ethernet images to
                           // validate; other adapters need only the main image. Either failure
                           // clears bChecked, so this adapter is skipped without a retry.
                           if ( bSchultz )
                           {
                              //Handle special bad image cases...
                 
                              if ( ( !bValidImage ) || ( !bValidImageEthernet ) )
                              { 
                                 //Both images must validate here
                                 JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "InvalidOptionROMFileError" ), HBAConstants.getString( "InvalidOptionROMFileTitle" ), JOptionPane.ERROR_MESSAGE );
                                 bChecked = false;
                              }
                           } 
                           else
                           {
                               //handle standard images
                              if ( !bValidImage )
                              {
                                  JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "InvalidOptionROMFileError" ), HBAConstants.getString( "InvalidOptionROMFileTitle" ), JOptionPane.ERROR_MESSAGE );
                                  bChecked = false;                           
                              }
                           }
                           
                           if ( bSchultz )
                           {
                              //Get the VPD Data for the adapter
                              byte[] vpdData = ((FibreAdapter)adapter).getVPDData();
                              // The version the adapter currently reports, read from its VPD data,
                              // is compared with the version in the chosen Ethernet image.
                              VPD vpd = new VPD( vpdData );
                              //Compare our VPD version with our selected OptionROM

                              byte[] newVersion = ((EthernetOptionROMFile)optionRomEthernet).getImageVersion();
                              // A result of -1 adds the "older" text and 0 the "same" text to the
                              // prompt; any other value adds neither before the closing question.
                              int iValue = vpd.CompareVpdFlashVersionNumber( newVersion );
                              String currentVersionString = vpd.ParseVpdFlashVersionNumber();
                              String newVersionString = vpd.buildVersionString( newVersion );
                              String same = HBAConstants.getString( "flash_update_same_message" );
                              String older = HBAConstants.getString( "flash_update_older_message" );
                              String question = HBAConstants.getString( "flash_update_question_message" );

                              if ( currentVersionString == null )
                              {
                                 currentVersionString = HBAConstants.getString( "Unknown" );
                              }
                              
                              String message = new StringBuffer().append( HBAConstants.getString( "flash_update_message_1" ) )
                                                                 .append( currentVersionString )
                                                                 .append( HBAConstants.getString( "flash_update_message_2" ) )
                                                                 .append( newVersionString )
                                                                 .append( HBAConstants.getString( "flash_update_message_3" ) )
                                                                 .toString();

                              if ( iValue == -1 )
                              {
                                 //we are older
                                 message = new StringBuffer().append( message ).append( older ).toString();
                              }
                              else if ( iValue == 0 )
                              {
                                 //The versions are the same
                                 message = new StringBuffer().append( message ).append( same ).toString();
                              }

                              //Add the question to the panel
                              message = new StringBuffer().append( message ).append( question ).toString();
                              // A negative answer skips only this adapter. Later adapters are
                              // still processed and may ask the same question.
                              int option = JOptionPane.showConfirmDialog( MainFrame.instance(), message, HBAConstants.getString( "Flash_Update" ), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );

                              // No, Cancel or closing the dialog skips this adapter.
                              if ( ( option == JOptionPane.CANCEL_OPTION ) || ( option == JOptionPane.NO_OPTION ) || ( option == JOptionPane.CLOSED_OPTION ) )
                              {
                                 //Do not continue current operation
                                 bChecked = false;
                              }
                           }

                           //Download the code
                           if ( bChecked )
                           {
                              // The adapter number and flash sequence number are filled in only
                              // once the image has passed every check.
                              optionROM.iAdapter        = adapter.getAdapterNumber(); 
                              optionROM.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();

                              PasswordDialog dlg = null;

                              // The first posted adapter prompts or uses the host context. Later
                              // ones get the stored password copied into optionROM.security.
                              if ( !bAsked )
                              {
                                 bAsked = true;

                                 //Check to see if this host has already been cleared for changes.
                                 if ( m_Host.getSecurityContext() == null ) 
                                 {
                                    //This host does not have security context, we must prompt for authentication 
                                    //information.
                                    dlg = new PasswordDialog(m_Host,
                                                                    MainFrame.instance(), 
                                                                    HBAConstants.getString( "secure_check_title" ), 
                                                                    true,
                                                                    optionROM.security );
                                    dlg.setLocationRelativeTo( this ); 
                                    dlg.setVisible( true );
                                 }
                                 else
                                 {
                                    //Set the Security context on the object being sent in the com request.
                                    optionROM.security = m_Host.getSecurityContext();
                                 }

                                 System.arraycopy( optionROM.security.acPassword, 0, acPassword, 0, 128 );
                              }
                              else
                              {
                                 System.arraycopy( acPassword, 0, optionROM.security.acPassword, 0, 128 );
                              }

                              // In the combined case a Com tracker, built from the Ethernet image
                              // and the shared security object, starts its own requests first
                              // through issueOptionROMUpdate. The option ROM request then carries
                              // the adapter's flash sequence number plus 3 and is tied to the
                              // tracker as its next context object, so response() can merge the
                              // tracker's status; an audit entry is written before posting.
                              if ( bSchultz )
                              {
                                 //Create a com tracker list
                                 ComTrackerSchultzFlashUpdate comTracker = new ComTrackerSchultzFlashUpdate( m_Host, adapter, optionRomEthernet, optionROM.security );
                                 //Now start the process, it will start with the firmware...
                                 if ( comTracker != null )
                                 {
                                    comTracker.issueOptionROMUpdate();
                                 }
                                 
                                 // Patch sequence number here...
                                 optionROM.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber() + 3;
                                 
                                 //Create OptionROM request
                                 com1 = new Com( this,
                                    46, 
                                    2, 
                                    optionROM, 
                                    3 );

                                 //Set the next context object off the com tracker   
                                 com1.setNextContextObject( comTracker );
                                 
                                 //Add entry to the audit history log
                                 AuditLogUtilities.createEntry( m_Host, ((OptionROMRequest)com1.getInputObject()).iAdapter, "Updating Adapter flash FC Boot Code/FW." );
                              }
                              else
                              {
                                 // Standard adapters send their cached flash sequence number
                                 // unchanged, and no tracker or audit entry is involved.
                                 optionROM.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();

                                 //Create OptionROM request
                                 com1 = new Com( this,
                                    46, 
                                    2, 
                                    optionROM, 
                                    3 );
                              }

                              //Disable the panel
                              enablePanel( false );

                              // Counted before posting, as in the other handlers.
                              m_iRequestedSavedOptionRomCount++;

                              //Send the Com to the COM object.
                              m_Host.getCOM().postRequest( com1 );

                              //Set up the Timer and Progress monitor
                              if (progressMonitor == null)
                              {
                                 // Same timeout rule and monitor setup as the flash handler,
                                 // applied only on the first post of the batch.
                                 FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();

                                 //Set the com timeout value based on the risc retry count and the number of adapters
                                 int iTimeout = (nvram.risc.iRetryCount * 20 + 5) * 1000 * (m_Adapters.size() + 1) + 60000;

                                 Trace.warn( new StringBuffer().append( "Setting the timeout to:  " ).append( iTimeout ).append( "." ).toString() );
                                 m_Host.getCOM().setClientTimeout(iTimeout);

                                 Trace.warn( "Starting the Progress Monitor" );

                                 //Initialize the progress meter                    
                                 iProgress = 0;
                                 //Create Progress monitor                    
                                 progressMonitor = new ProgressMonitor(this, HBAConstants.getString( "Multi_OptionROM_Adapter_Update" ), "", 0, (m_Adapters.size()));
                                 progressMonitor.setProgress(0);
                                 progressMonitor.setMillisToPopup(1 * 1000);
                                 progressMonitor.setMillisToDecideToPopup( 1 * 1000 );

                                 //Start timer and pass milliseconds for total
                                 timer = new Timer(1000, new TimerListener());
                                 timer.start();
                              }
                           }
                           
                        }
                        else //bad security rights
                        { 
                            // An unreadable file gets its own message, then a re-prompt. A new
                            // file reruns the same adapter; cancelling ends the batch.
                            Trace.warn( new StringBuffer().append( " Error: File " ).append( file.getName() ).append( " is unreadable." ).toString() );
                            //Show Error
                            JOptionPane.showMessageDialog( MainFrame.instance(), 
                              new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_name_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_flash_file_name_part_two" ) ).toString(),
                              new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_name_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
                            
                            //prompt user for another file
                            if ( ( file = getOptionRomOneMBFiletoUpdate() ) == null )
                            {
                               m_iSavedOptionRomCount = 0;     
                               m_iRequestedSavedOptionRomCount = 0;

                               //Get out of dodge 
                               return;
                            }
                           
                            //Process next adpater
                            i--;                           
                        }
                     }
         
                  }
                  catch( Exception ex )
                  {
                     // Any exception is logged, shown with the adapter's number and type, and
                     // followed by a re-prompt.
                     Trace.warn( new StringBuffer().append( "Unable to open selected file '" ).append( file ).append( "'.  Exception ex:  " ).append( ex.toString() ).append( "." ).toString() );
                     
                     //Show the error messages
                     JOptionPane.showMessageDialog( MainFrame.instance(), 
                        new StringBuffer().append( HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) ).append( adapter.getAdapterNumber() ).append( HBAConstants.getString( "fibre_nvram_separator" ) ).append( adapter.getHardwareType() ).append( HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) ).append( HBAConstants.getString( "invalid_flash_file_open_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_flash_file_open_part_two" ) ).toString(),
                        new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
         
                     ex.printStackTrace();
                     
                     //Prompt the user for another file to open if they would like
                     if ( ( file = getOptionRomOneMBFiletoUpdate() ) != null )
                     {
                        //Reset the file memory size
                        try
                        {
                           //New file to process, set up here
                           FileInputStream stream = new FileInputStream( file );
                           int            iReadSize = 0;
                           // The recovery reads the new file straight into a fresh list of 16
                           // blocks of 64 KiB on this pass's request. i-- then reruns the adapter,
                           // which builds a new request and reads the file again.
                           int            iBuffers = 16;
                           OptionROMData      data = optionROM.OptionROMData = new OptionROMData();
                           OptionROMData nextData = null;  

                           for ( int i1 = 0; i1 < iBuffers; i1++ )
                           {
                              data.iSize = 65536;
                              iReadSize = stream.read ( data.data, 0, 65536 );

                              if ( (i1+1) != iBuffers )
                              {
                                 data.next = new OptionROMData();
                                 data = data.next;
                              }
                           }
                           stream.close();

                           //Process again
                           i--;
                        }
                        catch( Exception exc )
                        { 
                           JOptionPane.showMessageDialog( MainFrame.instance(), 
                              new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_one" ) ).append( file.getName() ).append( HBAConstants.getString( "invalid_flash_file_open_part_two" ) ).toString(),
                              new StringBuffer().append( HBAConstants.getString( "invalid_flash_file_open_part_title" ) ).append( adapter.getHardwareType() ).toString(), JOptionPane.ERROR_MESSAGE );
                           //Get out of dodge, post message    
                           m_iSavedOptionRomCount = 0;     
                           m_iRequestedSavedOptionRomCount = 0;

                           //Get out of dodge 
                           return;
                        }
                     }
                     else
                     {
                        //Get out ta dodge
                        m_iSavedOptionRomCount = 0;     
                        m_iRequestedSavedOptionRomCount = 0;

                        //Get out of dodge 
                        return;
                     }
                  }
                }                  
            }            
         } 
      }
   }

   /**
    * Timer action for flash and option ROM batches, shown as the count of replies received so far.
    */
   class TimerListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) 
      {
         // The field is read into a local so that a concurrent close that nulls progressMonitor
         // cannot break this tick.
         ProgressMonitor monitor = progressMonitor;
         if ( monitor != null )
         {      
            // Cancel only closes the dialog and stops this timer. Requests already posted keep
            // running, and the field keeps the closed monitor until another path clears it.
            if ( monitor.isCanceled() ) 
            {
               Trace.traceAt( Trace.LEVEL_LOW, "OptionROM Canceled..." );
               monitor.close();
               ((Timer)evt.getSource()).stop();
            } 
            else 
            {
               iProgress++;
               Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "OptionROM Progress status after "  ).append( iProgress ).append( " seconds!" ).toString() );
               Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "The OptionROM Progress is "  ).append( m_iSavedOptionRomCount ).append( "!" ).toString() );
               // Progress is the number of replies received. Example: 3 adapters posted and 1
               // reply give 1 of 3.
               monitor.setProgress( m_iSavedOptionRomCount );
            }
         }
      }
   }

   /**
    * Same as TimerListener but shows the NVRAM reply count, for the two NVRAM button handlers.
    */
   class TimerListenerNVRAM implements ActionListener {
      public void actionPerformed(ActionEvent evt) 
      {
         ProgressMonitor monitor = progressMonitor;
         if ( monitor != null )
         {      
            if ( monitor.isCanceled() ) 
            {
               Trace.traceAt( Trace.LEVEL_LOW, "NVRAM Canceled..." );
               monitor.close();
               ((Timer)evt.getSource()).stop();
            } 
            else 
            {
               iProgress++;
               Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "NVRAM Progress status after "  ).append( iProgress ).append( " seconds!" ).toString() );
               Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "The NVRAM Progress is "  ).append( m_iSavedNVRAMCount ).append( "!" ).toString() );
               // Moves the bar to the NVRAM replies received so far, out of the adapter count set
               // when the monitor was created.
               monitor.setProgress( m_iSavedNVRAMCount );
            }
         }
      }
   }

   /**
    * Com responce method.
    */
   public synchronized void response( Com com ) 
   {
      // Called for every reply to a Com this panel posted, and synchronized so counters and the
      // monitor fields change one reply at a time. A reply with output is dispatched on the
      // request code the Com was built with; a reply without output is treated as a failed
      // operation of either kind.
      if ( com.getOutputObject() != null )
      {
         // Codes: 16 and 50 are NVRAM writes, 17, 28 and 46 are flash or option ROM writes, 25 is
         // a refresh, and 51 is the template read. Any other code only re-enables the panel.
         switch( com.getRequest() )
         {
            // Every reply counts, whatever its status, so a batch finishes after as many replies
            // as posts even when some fail.
            case 16:
            {
               m_iSavedNVRAMCount++;  
               PNVRAMSequence nvSequence = null;
               RawFibreNVRAM rawNVRAM    = null;
      
               //Set the progress bar thingy
               if ( ( m_iRequestedSavedNVRAMCount != 0 ) && ( m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount ) )
               {
                  // Closed here in the reply thread before the status is examined. The
                  // event-thread block below repeats the close and usually finds the fields
                  // already null.
                  if ( progressMonitor != null )
                  {
                     progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
                     progressMonitor.close();
                     progressMonitor = null;
                  }
                  
                  if ( timer != null )
                  {
                     timer.stop();
                     timer = null;
                  }
               }
               
               //Cast the Com Object
               nvSequence = (PNVRAMSequence)com.getOutputObject();
               // The input object is the request as posted, and it supplies the adapter number to
               // match.
               rawNVRAM   = (RawFibreNVRAM)com.getInputObject();
               
               int iAdapterNumber = rawNVRAM.iAdapterNumber;
               
               //Now match up the Adapter with the responding com's adapter number
               Adapter adapter = null;
               
               // Looks the adapter up by number. If no entry matches, the loop leaves adapter at
               // the last element.
               for ( int i = 0; i < m_Adapters.size(); i++ )
               {
                  adapter = (Adapter)m_Adapters.elementAt( i );
                  
                  if ( adapter.getAdapterNumber() == iAdapterNumber )
                  {
                     //Fibre Adapter now associated
                     break;
                  }
               }

               // The host is taken from the adapter so that an invalid-password reply clears that
               // host's security context.
               Host host = ((FibreAdapter)adapter).getHost();
               
               if ( nvSequence.value != null )
               {
                  // On success the returned NVRAM sequence number is stored on the adapter, so the
                  // next write from this panel sends it.
                  if ( ComUtil.isGoodStatus( nvSequence.value.status ) )
                  {
                     FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
                     nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;
                     
                     // The batch completes once saved reaches requested. The event-thread block
                     // then closes the display and shows success once per batch, not once per
                     // adapter.
                     if ( m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount )
                     {
                        m_iSavedNVRAMCount = 0;
                        m_iRequestedSavedNVRAMCount = 0;

                        //Set the progress bar
                        SwingUtilities.invokeLater(new Runnable() {
                           public void run() {
                              if ( progressMonitor != null )
                              {
                                 progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
                                 progressMonitor.close();
                                 progressMonitor = null;
                              }
                              
                              if ( timer != null )
                              {
                                 timer.stop();
                                 timer = null;
                              }
                              
                              //Show the dialog success here
                              JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "NVRAM_update_complete" ), HBAConstants.getString( "NVRAM_Update" ), JOptionPane.INFORMATION_MESSAGE );
                           }
                        });

                        // Re-enables the buttons and other tabs only at batch end. Earlier
                        // successful replies leave the panel disabled.
                        enablePanel( true );
                     }
                  }
                  else if ( nvSequence.value.status.iStatus == -3 )
                  {
                     //Clear out the security context
                     host.setSecurityContext( null );
   
                     // -3 is the status shown with the invalid-password message. The host's
                     // security context is cleared so the next operation prompts again.
                     SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                           //Show the dialog error here
                           JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("nvram_update_fail_invalid_pwd"), 
                           HBAConstants.getString( "NVRAM_Update" ), JOptionPane.ERROR_MESSAGE );
                        }
                     });
                     
                     enablePanel( true );
                  }
                  else
                  {
                     // Any other bad status shows a generic error and re-enables the panel, even
                     // while other adapters' replies are pending.
                     SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                           //Send up an update message
                           JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Unable_to_update_NVRAM_"), 
                           HBAConstants.getString( "NVRAM_Update" ), JOptionPane.ERROR_MESSAGE );
                        }
                     });
                     
                     enablePanel( true );
                  }
               }
               else
               {
                  // A wrapper with no value is logged, and the panel is re-enabled without a
                  // dialog.
                  Trace.warn( new StringBuffer().append( "Com request " ).append( com.getRequest() ).append( " Failed with no data returned." ).toString() );  
                  enablePanel( true );
               }
               
               break;
            }
            // Flash, FCode and option ROM replies share one handler. The request object's class
            // shows which kind it was.
            case 17:
            case 28:
            case 46:
            {
               // Counted for every reply, good or bad, like the NVRAM counter.
               m_iSavedOptionRomCount++;    
               
               //Set the progress bar thingy
               if ( ( m_iRequestedSavedOptionRomCount != 0 ) && ( m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount ) )
               {
                     Trace.warn( "Setting the timeout to:  45 seconds ." );
                     // The batch raised the COM client timeout on its first post, and it goes back
                     // to 60000 ms once the last expected reply arrives.
                     m_Host.getCOM().setClientTimeout( 60000 );
                  
                  if ( progressMonitor != null )
                  {
                     Trace.warn( "Closing the Progress Monitor" );
                     progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
                     progressMonitor.close();
                     progressMonitor = null;
                  }
                  
                  if ( timer != null )
                  {
                     timer.stop();
                     timer = null;
                  }
               }
               
               //Cast to the object being returned by the responding COM
               PFlashSequence fSequence = (PFlashSequence)com.getOutputObject();
               
                  RawFCode fcode = null;
                  RawFlash flash = null;
                  OptionROMRequest optionROM = null;
                  ComTrackerSchultzFlashUpdate tracker = null;
               
               //Determine if the adapaters sequence number is to be updated
                  if ( com.getInputObject() instanceof RawFCode )
               { 
                    // RawFCode and RawFlash are tested first; anything else is taken to be an
                    // OptionROMRequest.
                    fcode      = (RawFCode)com.getInputObject();
                  }
                  else if ( com.getInputObject() instanceof RawFlash )
                  {
                     flash      = (RawFlash)com.getInputObject();
                  }
                  else
                  {
                     optionROM = (OptionROMRequest)com.getInputObject();
                     // Only option ROM requests for the combined type carry a tracker as their
                     // next context object. Standard ones carry null and skip the merge below.
                     tracker = (ComTrackerSchultzFlashUpdate)com.getNextContextObject();
      
                     if ( ( tracker != null ) && ( fSequence.value != null ) )
                     {
                        if ( tracker.getStatus() != 0 )
                        {
                           Trace.warn( new StringBuffer().append( "Flash sub request failed:  " ).append( tracker.getStatusString() ).append( "." ).toString() );
                           Trace.warn( new StringBuffer().append( "Flash pri request status:  " ).append( fSequence.value.status.iStatus ).append( "." ).toString() );
                        }
      
                        // The audit log records success or failure from the primary status, before
                        // the tracker's status replaces it.
                        if ( fSequence.value.status.iStatus == 0 )
                        {
                           //Add entry to the audit history log if it is good
                           AuditLogUtilities.createEntry( m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter FC Boot Code and/or FW." );
                        }
                        else
                        {
                           //Add entry to the audit history log if it is bad
                           AuditLogUtilities.createEntry( m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter FC Boot Code and/or FW Failed." );
                        } 
      
                        // The tracker's status replaces the primary one, so the checks below judge
                        // the update by the tracker's sub-requests.
                        fSequence.value.status.iStatus = tracker.getStatus();
                     }
                  }
                  
                  // The adapter number is read from whichever request type was identified above.
                  int iAdapterNumber = 0;
                  
                  if ( fcode != null )
                  {
                     iAdapterNumber = fcode.iAdapterNumber;
                  }
                  else if ( flash != null )
                  {
                     iAdapterNumber = flash.iAdapterNumber;
                  }
                  else
                  {
                     iAdapterNumber = optionROM.iAdapter;
                  }
               
               //Now match up the Adapter with the responding com's adapter number
               Adapter adapter = null;
               
               // Same lookup as for NVRAM replies. With no match, the last adapter in the list is
               // used.
               for ( int i = 0; i < m_Adapters.size(); i++ )
               {
                  adapter = (Adapter)m_Adapters.elementAt( i );
                  
                  if ( adapter.getAdapterNumber() == iAdapterNumber )
                  {
                     //Fibre Adapter now associated
                     break;
                  }
               }
               
               Host host = ((FibreAdapter)adapter).getHost();
               
               if ( fSequence.value != null )
               {
                  // On success the returned flash sequence number is stored on the adapter for its
                  // next flash request.
                  if ( ComUtil.isGoodStatus( fSequence.value.status ) )
                  {
                     //Set the sequence number
                     Adapter saveAdapter = adapter;
                     ((FibreAdapter)adapter).setFlashSequenceNumber( fSequence.value.iSequenceNumber );
                     Trace.warn( new StringBuffer().append( "***Got m_iSavedOptionRomCount:  " ).append( m_iSavedOptionRomCount ).append( "." ).toString() );
                     Trace.warn( new StringBuffer().append( "***Got m_iRequestedSavedOptionRomCount:  " ).append( m_iRequestedSavedOptionRomCount ).append( "." ).toString() );
                     // Completion works as in the NVRAM case: both counters reset, the display
                     // closes on the event thread and a single success dialog appears.
                     if ( m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount )
                     {
                        m_iSavedOptionRomCount = 0;
                        m_iRequestedSavedOptionRomCount = 0;
      
                        //Set the progress bar
                        SwingUtilities.invokeLater(new Runnable() {
                           public void run() {
                              if ( progressMonitor != null )
                              {
                                 progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
                                 progressMonitor.close();
                                 progressMonitor = null;
                              }
                     
                              if ( timer != null )
                              {
                                 timer.stop();
                                 timer = null;
                              }
                              
                              //Show the dialog success here
      
                              AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( 
                                 ((Adapter)m_Adapters.elementAt(0)).getSubSystemDeviceID(), ((Adapter)m_Adapters.elementAt(0)).getSubSystemVendorID() );
                              // The success text differs for 4G and 8G HBAs, judged again from the
                              // first adapter only.
                              if ( ( adapterSubSystemID != null ) &&
                                       ( adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA() ) )
                              {
                                 JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "Flash_update_complete_4G" ), HBAConstants.getString( "Flash_Save" ), JOptionPane.INFORMATION_MESSAGE );
                              }
                              else
                              {
                                 JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "Flash_update_complete" ), HBAConstants.getString( "Flash_Save" ), JOptionPane.INFORMATION_MESSAGE );
                              }
                           }
                        });
   
                        // Re-enables the panel only when the whole batch has answered.
                        enablePanel( true );
                     }
                  }
                  else if ( fSequence.value.status.iStatus == -3 )
                  {
                     //Clear out the security context
                     host.setSecurityContext( null );
   
                     // As for NVRAM, -3 clears the host's security context and shows the
                     // invalid-password message.
                     SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                           //Show the dialog error here
                           JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("flash_save_fail_invalid_pwd"), 
                           HBAConstants.getString( "Flash_Save" ), JOptionPane.ERROR_MESSAGE );
                        }
                     });
                     
                     enablePanel( true );
                  }
                  else
                  {
                     // Other failures show a generic message and re-enable the panel at once.
                     SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                           //Send up an update message
                           JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Unable_to_update"), HBAConstants.getString( "Flash_Save" ), JOptionPane.ERROR_MESSAGE );
                        }
                     });
                     
                     enablePanel( true );
                     // Status -2 is traced as an invalid sequence. After the error is shown, the
                     // adapter number is resolved again to pick the adapter for the follow-up
                     // request.
                     if ( fSequence.value.status.iStatus == -2 )
                     {
                        iAdapterNumber = 0;
                        
                        if ( fcode != null )
                        {
                           iAdapterNumber = fcode.iAdapterNumber;
                        }
                        else if ( flash != null )
                        {
                           iAdapterNumber = flash.iAdapterNumber;
                        }
                        else
                        {
                           iAdapterNumber = optionROM.iAdapter;
                        }
                        
                        adapter = null;
                        
                        for ( int i = 0; i < m_Adapters.size(); i++ )
                        {
                           adapter = (Adapter)m_Adapters.elementAt( i );
                           if ( adapter.getAdapterNumber() == iAdapterNumber )
                           {
                              break;
                           }
                        }
   
                        Trace.warn( new StringBuffer().append( "invalid Sequence on adapter:  " ).append( adapter.getAdapterNameString() ).append( "." ).toString() );
                        // Request 18 names the FibreAdapter itself as reply target to fetch a
                        // fresh flash sequence number. This panel gets no reply for it.
                        Com newCom = new Com( (FibreAdapter)adapter,
                                                      18, 
                                                      2, 
                                                      new Integer(adapter.getAdapterNumber() ) );
                                                      
                        // Post request to host
                        m_Host.getCOM().postRequest( newCom );
                        
                        Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "Going to get the new sequence number for adapter" ).append( adapter.getAdapterNumber() ).append( ".\n" ).toString() );
                     }
                  }
               }
               else
               {
                  Trace.warn( new StringBuffer().append( "Com request " ).append( com.getRequest() ).append( " Failed with no data returned." ).toString() );  
                  enablePanel( true );
               }
                  
               break;
      
            }
            // Refresh replies only report failure. Counters and the panel's enabled state are not
            // touched.
            case 25:       
            {
               PStatus status = (PStatus)com.getOutputObject();
               
               if ( status.value != null )
               {
                  if ( ComUtil.isGoodStatus( status.value ) )
                  {
                     Trace.traceAt( Trace.LEVEL_COM, "Refresh Configuration Complete" );    
                  }
                  else   
                  {
                     SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                           //Send up an update message
                           JOptionPane.showMessageDialog( MainFrame.instance(), 
                                                          HBAConstants.getString( "Unable_To_Refresh_Message" ), 
                                                          HBAConstants.getString( "Refresh" ), JOptionPane.ERROR_MESSAGE );
                        }
                     });
                     
                     Trace.warn( new StringBuffer().append( "Com request " ).append( com.getRequest() ).append( " Failed." ).toString() );  
                  }
               }
               else
               {
                  Trace.warn( new StringBuffer().append( "Com request " ).append( com.getRequest() ).append( " Failed with no data returned." ).toString() );  
               }
               
               break;
               
            }
            // Extended NVRAM replies come both from the Ex button and from template writes, and
            // both are counted against the same NVRAM counters.
            case 50:
            {
               m_iSavedNVRAMCount++;  
               PNVRAMSequence nvSequence = null;
               RawFibreNVRAMEx rawNVRAM    = null;
      
               //Set the progress bar thingy
               if ( ( m_iRequestedSavedNVRAMCount != 0 ) && ( m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount ) )
               {
                  if ( progressMonitor != null )
                  {
                     progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
                     progressMonitor.close();
                     progressMonitor = null;
                  }
                  
                  if ( timer != null )
                  {
                     timer.stop();
                     timer = null;
                  }
               }
               
               //Cast the Com Object
               nvSequence = (PNVRAMSequence)com.getOutputObject();
               // The input is the RawFibreNVRAMEx that was posted, which gives the adapter number.
               rawNVRAM   = (RawFibreNVRAMEx)com.getInputObject();
               
               int iAdapterNumber = rawNVRAM.iAdapterNumber;
               
               //Now match up the Adapter with the responding com's adapter number
               Adapter adapter = null;
               
               for ( int i = 0; i < m_Adapters.size(); i++ )
               {
                  adapter = (Adapter)m_Adapters.elementAt( i );
                  
                  if ( adapter.getAdapterNumber() == iAdapterNumber )
                  {
                     //Fibre Adapter now associated
                     break;
                  }
               }

               Host host = ((FibreAdapter)adapter).getHost();
               
               if ( nvSequence.value != null )
               {
                  // On success the returned sequence number replaces the cached one, as for the
                  // 256-byte path.
                  if ( ComUtil.isGoodStatus( nvSequence.value.status ) )
                  {
                     FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
                     nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;
                     
                     if ( m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount )
                     {
                        m_iSavedNVRAMCount = 0;
                        m_iRequestedSavedNVRAMCount = 0;

                        //Set the progress bar
                        SwingUtilities.invokeLater(new Runnable() {
                           public void run() {
                              if ( progressMonitor != null )
                              {
                                 progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
                                 progressMonitor.close();
                                 progressMonitor = null;
                              }
                              
                              if ( timer != null )
                              {
                                 timer.stop();
                                 timer = null;
                              }
                              
                              //Show the dialog success here
                              JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "NVRAM_update_complete" ), HBAConstants.getString( "NVRAM_Update" ), JOptionPane.INFORMATION_MESSAGE );
                           }
                        });

                        enablePanel( true );
                     }
                  }
                  else if ( nvSequence.value.status.iStatus == -3 )
                  {
                     //Clear out the security context
                     host.setSecurityContext( null );
   
                     SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                           //Show the dialog error here
                           JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("nvram_update_fail_invalid_pwd"), 
                           HBAConstants.getString( "NVRAM_Update" ), JOptionPane.ERROR_MESSAGE );
                        }
                     });
                     
                     enablePanel( true );
                  }
                  else
                  {
                     SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                           //Send up an update message
                           JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Unable_to_update_NVRAM_"), 
                           HBAConstants.getString( "NVRAM_Update" ), JOptionPane.ERROR_MESSAGE );
                        }
                     });
                     
                     enablePanel( true );
                  }
               }
               else
               {
                  Trace.warn( new StringBuffer().append( "Com request " ).append( com.getRequest() ).append( " Failed with no data returned." ).toString() );  
                  enablePanel( true );
               }
               
               break;
            }
            // The template read reply is handed to the event thread because its handler opens
            // dialogs and may post the write.
            case 51:
            {  
                final Com finalCom = com; 
               
                SwingUtilities.invokeLater(new Runnable() {
                   public void run() {
                      handleTemplateSaveRawNVRAMExReply(finalCom);
                   }
                });          
      
                break;
            }
            // Unknown request codes are only logged, and the panel is re-enabled.
            default:
            {
               //Nothing to do here
               Trace.warn( "Unhandled Com Response!" );
               enablePanel( true );
               break;
            }
         }
      }
      else
      {
         //Check to see if we have complete saving off NVRAMs
         m_iSavedNVRAMCount++;   
         
         //Set the progress bar thingy
         if ( ( m_iRequestedSavedNVRAMCount != 0 ) && ( m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount ) )
         {
            // A reply with no output does not reveal its request kind, so both counters advance.
            // The running batch reaches completion through its own counter, while the idle one has
            // requested == 0 and is ignored.
            if ( progressMonitor != null )
            {
               progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
               progressMonitor.close();
               progressMonitor = null;
            }
            
            if ( timer != null )
            {
               timer.stop();
               timer = null;
            }
         }
         
         //Check to see if we have complete saving off OptionROMs
         m_iSavedOptionRomCount++;   
         
         //Set the progress bar thingy
         if ( ( m_iRequestedSavedOptionRomCount != 0 ) && ( m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount ) )
         {
               Trace.warn( "Setting the timeout to:  45 seconds ." );
               // Restores the default timeout when a flash batch ends this way, as the flash reply
               // path does.
               m_Host.getCOM().setClientTimeout( 60000 );
            
            if ( progressMonitor != null )
            {
               Trace.warn( "Closing the Progress Monitor" );
               progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
               progressMonitor.close();
               progressMonitor = null;
            }
            
            if ( timer != null )
            {
               timer.stop();
               timer = null;
            }
         }
         
         //Set the post the error message
         SwingUtilities.invokeLater(new Runnable() {
            // Every output-less reply shows the failure dialog, one per reply, on the event
            // thread.
            public void run() {
               //Send up an update message for failed flash save.
               JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Unable_to_complete"),
               HBAConstants.getString( "Utility_Operation" ), JOptionPane.ERROR_MESSAGE );
            }
         });

         //Log this error.
         if ( com.getErrorCode() != 0 )
         {
            // The error code is logged only when non-zero, and the missing output is logged
            // separately.
            Trace.warn( new StringBuffer().append( "Com request " ).append( com.getRequest() ).append( " Failed with error code:  " ).append( com.getErrorCode() ).append( "." ).toString() );  
         }
         
         //Add the data issue here
         if ( com.getOutputObject() == null )
         {
            Trace.warn( new StringBuffer().append( "Com request " ).append( com.getRequest() ).append( " Failed with no data returned." ).toString() );  
         }
         
         //renable buttons
         enablePanel( true );
      }
   }
   
   /**
    * Any loss of focus closes the progress display and stops the timer. Posted requests, counters
    * and the panel's enabled state are not affected.
    */
   void this_focusLost(FocusEvent e)
   {
      //Get rid of the progress monitor and timer
      if ( progressMonitor != null  )
      {
         progressMonitor.close();
         progressMonitor = null;
      }            
      
      //stop the timer if we have one going
      if ( timer != null )
      {
         timer.stop();
         timer = null;
      }
   }
   
   /**
    * Issue command to process Save raw NVRAM Ex
    * @param adapter The card we are going to process
    */   
   void startTemplateSaveRawNVRAMExReply( Adapter adapter )
   {      
      // Reset on every call, before any reply arrives, so the first findTemplate call of the batch
      // asks for credentials again.
      m_bAsked = false; 
      
      // The OEM name is read when the request is issued and stored with the Com, so later combo
      // changes do not reach this adapter.
      String oemString = (String)m_TemplatejComboBox.getSelectedItem();
      String ispString = null;
      RawAdapterRequest tRequest = new RawAdapterRequest();
      tRequest.iAdapterNumber = adapter.getAdapterNumber();

      // Request 51 reads the adapter's current extended NVRAM. Its reply, through response() and
      // handleTemplateSaveRawNVRAMExReply, starts the template write.
      int iRequestFunction      = 51;
         
      Com com = new Com( this, iRequestFunction, 2, tRequest, 2 );
      
      // The reply handler needs both context objects: the OEM name for the template path and the
      // adapter for matching and the write.
      com.setContextObject( oemString );
      com.setNextContextObject( adapter );
      
      m_Host.getCOM().postRequest( com );
      // The panel stays disabled until the write reply or an error in the reply handler re-enables
      // it.
      enablePanel( false );
   }
   
   /**
    * Method used to find the template for the adapter in the template zip file
    * and send the templated NVRAM data to the adapter.
    * 
    * @param adapter - the adapter to update.
    * @param oriData - the current NVRAM data of the adapter.
    * @param oemString - value from combo box.
    * @param ispString - String of the ISP.
    * @return NVRAM_TO_FILE_NO_ERROR if the template was found and sent, an error code otherwise.
    */
   int findTemplate( Adapter adapter, byte[] oriData, String oemString, String ispString )
   {
      // Returns NVRAM_TO_FILE_NO_ERROR once the merged data has been posted, ZIP_FILE_ERROR if the
      // template cannot be parsed, GENERAL_ERROR on any exception, and NO_DEF_FILE if no entry
      // matches.
      int iReturn = NVRAM_TO_FILE_NO_ERROR;
      boolean bFileFound = false;
      String fileToFindString;
      InputStream tUnzipStream;
      byte[] buffer;
      
      // One combo entry is matched without regard to case and mapped to a fixed four-letter file
      // prefix. Other entries are used as they stand.
      if(oemString.equalsIgnoreCase("RenneMex"))
      {
        oemString = "QLGC";
      }
      
      // The path is templates/<isp>/<oem><isp without its first 3 characters>.dat. Example: ISP
      // "ABC123" and OEM "XYZ" give "templates/ABC123/XYZ123.dat".
      fileToFindString = 
               "templates/" +
               ispString + "/" +
			   oemString + ispString.subSequence(3, ispString.length() ) + ".dat";
                    
      // Search for template based on search filter and return status
      ZipFile tZipFile = null;
      try
      {
         // The zip path comes from the NVRAM_DEF_File_Name resource and is resolved as a file
         // name.
         tZipFile = new ZipFile( DEF_FILE_ZIP );
         if( tZipFile == null )
         {
            return NVRAM_TO_FILE_ZIP_FILE_ERROR;
         }
         
         // Enumerate through the file looking for the right name
         Enumeration fileEnumeration = tZipFile.entries();
         ZipEntry currZipEntry = null;
         tUnzipStream = null;
         buffer = null;
         int bytesRead = 0;
         int offset = 0;
         
         // Scans entries until the first match. Directories are skipped, and other names are
         // traced and skipped.
         while(!bFileFound && fileEnumeration.hasMoreElements())
         {
            offset = 0;
            currZipEntry = (ZipEntry)fileEnumeration.nextElement();
			
			// Skip if this is a directory
			if(currZipEntry.isDirectory())
			   {continue;}
			   
   		    //Stuff for debugging
            Trace.warn( new StringBuffer().append( "Found Zip entry name:  " ).append( currZipEntry.getName() ).append( "." ).toString() );
            Trace.warn( new StringBuffer().append( "Looking for Zip entry name:  " ).append( fileToFindString ).append( "." ).toString() );
   
            // The whole entry path is compared without regard to case, so folder and file names
            // must both match.
            if(!currZipEntry.getName().equalsIgnoreCase( fileToFindString) )
            {   
               continue;
            }
   		    
            // Only the first matching entry is used, because bFileFound ends the loop after this
            // pass.
            tUnzipStream = tZipFile.getInputStream( currZipEntry );
            
                        //If we get to this point we have the file...
            bFileFound = true;
            
      
         // The template is parsed without adapter-type checking, but still against the adapter's
         // serial number.
         NVRAMFileToByte ftb = new NVRAMFileToByte(adapter);
         buffer = ftb.GetByteBufferFromStream(tUnzipStream, adapter.getSerialNumber(), false);
         
         if (buffer == null)
         {
           // The zip is closed before this early return; the other exits close it below or in the
           // catch block.
           tZipFile.close();
           return NVRAM_TO_FILE_ZIP_FILE_ERROR;
         }
         
            //Insert the Template bytes shall we???
            NVRAMTemplateUtilities.applyTemplate(oriData, buffer);
   
            // oriData, after applyTemplate, is what gets sent: the adapter's current NVRAM as read
            // by request 51, with the template applied. The declared size is always 512 bytes.
            RawFibreNVRAMEx rawNVRAMEx = new RawFibreNVRAMEx();
            System.arraycopy( oriData, 0, rawNVRAMEx.data, 0, oriData.length );
            rawNVRAMEx.iAdapterNumber = adapter.getAdapterNumber();
            rawNVRAMEx.iSequenceNumber = ((FibreAdapter)adapter).getNVRAM().iSequenceNumber;
            rawNVRAMEx.iSize = 512;
            
            Com com = new Com( this,
                                          50,
                                          2,
                                          rawNVRAMEx,
                                          3 );
   
            // The first write of the template batch prompts or takes the host context, and saves
            // the password in m_acPassword for the later adapters' writes.
            if ( !m_bAsked )
            {
               m_bAsked = true;
               
               //Check to see if this host has already been cleared for changes.
               if ( m_Host.getSecurityContext() == null )
               {
                  //This host does not have security context, we must prompt for authentication 
                  //information.
                  PasswordDialog dlg = new PasswordDialog(m_Host,
                  MainFrame.instance(), 
                  HBAConstants.getString( "secure_check_title" ), 
                  true,
                  rawNVRAMEx.security );
                  dlg.setLocationRelativeTo( this ); 
                  dlg.setVisible( true );
               }
               else
               {
                  //Set the Security context on the object being sent in the com request.
                  rawNVRAMEx.security = m_Host.getSecurityContext();
               }
               
               System.arraycopy( rawNVRAMEx.security.acPassword, 0, m_acPassword, 0, 128 );
            }
            else
            {
               System.arraycopy( m_acPassword, 0, rawNVRAMEx.security.acPassword, 0, 128 );
            }
            
            //Disable the panel
            enablePanel( false );
   
            // Each template write is counted only when it is posted, so the requested count grows
            // as the read replies come in.
            m_iRequestedSavedNVRAMCount++;
   
            //Send the Com to the COM object.
            m_Host.getCOM().postRequest( com );
            
            // The entry stream is closed after posting, and the zip is closed after the loop.
            tUnzipStream.close();
         }
         // Closing the zip ends the search on both the found and not-found paths.
         tZipFile.close();
      }
      catch( Exception e )
   {
         // Any exception, from opening the zip to posting, returns GENERAL_ERROR after the zip is
         // closed.
         Trace.warn( new StringBuffer().append( "initDefArray(): Exception in main loop" ).append( e ).append( e.toString() ).append( "." ).toString() );
         //Got an Exception in handling the file, error condition here.
         e.printStackTrace();
         // Closing the zip also closes the entry stream it opened.
         try { if( tZipFile != null ) tZipFile.close(); } catch( Exception eClose ) { }
         return NVRAM_TO_FILE_GENERAL_ERROR;
      }
      // No matching entry, and no exception, gives NO_DEF_FILE, which the caller reports as a
      // missing template.
      if(!bFileFound)
      {
         iReturn = NVRAM_TO_FILE_NO_DEF_FILE;
      }
      return iReturn;
   }
   
   void m_TemplatejCheckBox_actionPerformed(ActionEvent e)
   {
      // The combo follows the checkbox, so a template can be chosen only while templates are
      // switched on.
      if( m_TemplatejCheckBox.isSelected())
      {
          m_TemplatejComboBox.setEnabled( true );
      }
      else
      {
         m_TemplatejComboBox.setEnabled( false );
      }
   }
   
   /**
    * Determine if we should show the Update Flash Button.
    */
   boolean showUpdateFlashButton()
   {
      // The button is hidden only on isNovellHost hosts, or on Linux hosts whose first adapter's
      // driver is not a flash-fixed version, and then only when the "invisible" property reads
      // true. Every other host shows it.
      if ( ( m_Host.isNovellHost() ) || 
            ( ( m_Host.isLinuxHost() ) && 
            ( !SupportedVersions.isFlashFixedLinuxVersion( ((FibreAdapter)m_Adapters.elementAt( 0 )).getDeviceDriverVersion() ) ) ) )
      {      
         //Now look for the Property
         if ( Utilities.getProperty( HBAConstants.getString( "node_utilities_flash_button_invisible" ) ).equalsIgnoreCase( HBAConstants.getString( "true" ) ) )
         {
            //User doesnt want button to be there, return false
            return false;
         }
      }
      
      return true;
   }
   
   /**
    * Determine if the Update NVRAM button should be shown
    */
   boolean showUpdateNVRAMButton()
   {
      // The NVRAM buttons are always visible. Whether they are usable is decided by
      // enableUpdateNVRAMButton.
      return true;           
   }
   
   /**
    * Determines if we should update the flash.
    */
   boolean enableUpdateFlashButton()
   {
      // Flash updates are refused with no adapters, when the first entry is not a FibreAdapter, on
      // isNovellHost hosts, on Linux hosts with a driver that is not flash-fixed, or when the
      // enable property reads "false". After that, every adapter must have a known, enabled
      // subsystem ID, and on Mac hosts 1 MB flash support as well.
      if ( ( m_Adapters == null ) || ( m_Adapters.isEmpty() ) )
      {
         //We do not have an adapter identified. 
         return false;
      }
      else if ( !( m_Adapters.elementAt( 0 ) instanceof FibreAdapter ) )
      {
         //We do not have an fibre adapter identified. 
         return false;
      }
      else if ( m_Host.isNovellHost() )
      {
         //Novell hosts are not supported...
         return false; 
      }
      else if ( m_Host.isLinuxHost() && 
                   ( !SupportedVersions.isFlashFixedLinuxVersion( ((FibreAdapter)m_Adapters.elementAt( 0 )).getDeviceDriverVersion() ) ) )
      {
         //Linux hosts without a flash capable driver version are not supported...
         return false; 
      }
      
      //Now look for the Property
      if ( Utilities.getProperty( HBAConstants.getString( "node_utilities_flash_button_enable" ) ).equalsIgnoreCase( HBAConstants.getString( "false" ) ) )
      {
         //User doesnt want button to be there, return false
         return false;
      }
      
      //Validate that the adapter is fully functional
      for ( int i = 0; i < m_Adapters.size(); i++ )
      {
         Adapter adapter = (Adapter)m_Adapters.elementAt( i );
         // One unknown or disabled adapter disables flashing for the whole list, since the buttons
         // act on all entries.
         AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( 
            adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );
         
         //Determine if we have a valid adapter subsystem ID for this adapter
         if ( ( adapterSubSystemID != null ) && ( adapterSubSystemID.isEnabled() ) )
         {
            //Mac OS X hosts require 1MB flash support
            if ( ( m_Host.isMacOSXHost() ) && ( !adapterSubSystemID.is1MBFlashSupported() ) )
            {
                  return false;
            }
         }
         else
         {
            //Invalid adapter or disabled, we can not use this utility
            return false;
         }
      }
      
      //All adapters are valid and enabled to preform their update
      return true;
   }
   
   /**
    * Determine if the Update NVRAM button should be available
    */
   boolean enableUpdateNVRAMButton()
   {
      // Returns false only for an empty list, or when some adapter lacks a known, enabled
      // subsystem ID while adapter-type checking is set to true. With checking off, unknown
      // adapters may still be written.
      if ( ( m_Adapters == null ) || ( m_Adapters.isEmpty() ) )
      {
         //We do not have an adapter identified. 
         return false;
      }
      
      for ( int i = 0; i < m_Adapters.size(); i++ )
      {
         // Every adapter is checked, so a single unsupported adapter under type checking blocks
         // the batch for all of them.
         Adapter adapter = (Adapter)m_Adapters.elementAt( i );
         AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( 
            adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );
         
         //Perform a sanity check against the FC adapter found to ensure we should continue 
         //with the NVRAM update.
         if ( ( adapterSubSystemID == null ) || ( !adapterSubSystemID.isEnabled() ) )
         {
            //Is the Secure Check enabled?
            String strADTC = Utilities.getProperty( HBAConstants.getString( "node_option_adapter_type_check" ) );
            // The node property is compared with the "true" resource string without regard to
            // case, the same switch that the NVRAM handlers pass to GetByteBuffer.
            if ( strADTC.equalsIgnoreCase( HBAConstants.getString( "true" ) ) )
            {
               // Adapter type check is enabled; if we get here that means
               // we have an unsupported adapter; so no go for update...
               return false;
            }
            // if we get here that means we can update anyway even if adapter type check is off 
         }
      }

      //All adapters may be updated
      return true;
   }  
}

/**
 * Routes the panel's focusLost events to this_focusLost, which closes the progress display. Other
 * focus events are ignored.
 */
class MultiAdapterUtilitiesTabPanel_this_focusAdapter extends java.awt.event.FocusAdapter
{
  MultiAdapterUtilitiesTabPanel adaptee;

  MultiAdapterUtilitiesTabPanel_this_focusAdapter(MultiAdapterUtilitiesTabPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  /**
   * Called by AWT on the event thread whenever the panel loses focus.
   */
  public void focusLost(FocusEvent e)
  {
    adaptee.this_focusLost(e);
  }
}
