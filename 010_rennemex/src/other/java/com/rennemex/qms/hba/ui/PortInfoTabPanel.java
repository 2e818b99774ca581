/*
 * Builds a Swing tab that shows general information about one host bus adapter port: a header
 * panel, a grid of read-only fields for serial number, driver, firmware, BIOS, bus modes, SCSI IDs
 * and link state, and, for some adapters, a panel of option ROM versions. Each constructor stores
 * the host and adapter and then calls jbInit, which lays out every component and ends by calling
 * updateInformation to fill the fields from the adapter and host. For Fibre adapters an editable
 * port symbolic name is read from and written to Utilities properties under a key built from the
 * node and port names. compareAdapterInfo can later recolor fields that differ from a second
 * adapter; it and updateInformation both use m_HeaderPanel, which only exists after jbInit has
 * run.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SCSIAdapter;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The port-wide general information tab.
 */
public class PortInfoTabPanel extends JPanel implements NamedComponent
{

  private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
  private BorderLayout m_UpLayout = new BorderLayout(0, 15);
  private Adapter  m_Adapter;
  private Host m_Host;
  /**
   * Layout of this panel itself: the header goes NORTH, mainjPanel CENTER, and graphicjPanel SOUTH
   * when m_bCreate is true.
   */
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel mainjPanel = new JPanel();
  JPanel infojPanel = new JPanel();
  JPanel optionROMjPanel = new JPanel();  
  JPanel graphicjPanel = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout optionROMGridBagLayout = new GridBagLayout();
  /**
   * Two rows, one column: the info panel above the option ROM panel. jbInit swaps it for a 1x1
   * grid when the option ROM panel is left out.
   */
  GridLayout mainGridLayout = new GridLayout( 2, 1);
  JLabel  osInstancejLabel = new JLabel();
  JTextField  osInstancejTextField = new JTextField();
  JLabel jLabel3 = new JLabel();
  JTextField serialNumberjTextField = new JTextField();
  JLabel jLabel4 = new JLabel();
  JTextField deviceDriverjTextField = new JTextField();
  JLabel jLabel5 = new JLabel();
  JTextField firmwareVersionjTextField = new JTextField();
  JLabel optionROMFirmwareVersionjLabel = new JLabel();
  JTextField optionROMFirmwareVersionjTextField = new JTextField();  
  JLabel optionROMBIOSVersionjLabel = new JLabel();
  JTextField optionROMBIOSVersionjTextField = new JTextField();
  JLabel optionROMFCODEVersionjLabel = new JLabel();
  JTextField optionROMFCODEVersionjTextField = new JTextField();
  JLabel optionROMEFIVersionjLabel = new JLabel();
  JTextField optionROMEFIVersionjTextField = new JTextField();
  
  JLabel jLabel7 = new JLabel();
  JTextField biosVersionjTextField = new JTextField();
  JLabel busMode0jLabel = new JLabel();
  JTextField busMode0jTextField = new JTextField();
  JLabel busMode1jLabel = new JLabel();
  JTextField busMode1jTextField = new JTextField();
  /**
   * Holds the adapter image; jbInit places it in graphicjPanel only when the option ROM panel is
   * not shown.
   */
  JLabel  m_ImageLabel = new JLabel();
  JLabel scsiIDBus0jLabel = new JLabel();
  JTextField scsiIDBus0jTextField = new JTextField();
  JLabel scsiIDBus1jLabel = new JLabel();
  JTextField scsiIDBus1jTextField = new JTextField();
  /**
   * The port number label and field are hidden with setVisible(false) and are only added to the
   * grid when the PCI info property is "true".
   */
  JLabel portjLabel = new JLabel();
  JTextField portjTextField = new JTextField();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Stays null until the end of jbInit; updateInformation and compareAdapterInfo call it without a
   * null check, so neither may run before jbInit.
   */
  AdapterInfoTopPanel m_HeaderPanel = null;
  JTextField qlDirectDriverjTextField = new JTextField();
  JLabel jLabel6 = new JLabel();
  JLabel  m_AdapterNamejLabel = new JLabel();
  JTextField  m_AdapterNamejTextField = new JTextField();
  JLabel  m_TrueConnectionjLabel = new JLabel();
  JTextField  m_TrueConnectionjTextField = new JTextField();
  
  JLabel  m_TruePortSpeedjLabel = new JLabel();
  JTextField  m_TruePortSpeedjTextField = new JTextField();

  /**
   * When false, jbInit does not add graphicjPanel (and so the adapter image) to the SOUTH of this
   * panel. The two-argument constructor leaves it true.
   */
  boolean  m_bCreate = true;
 
  // The adapter subsystem Id's
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
   
  /**
  * Constructor
  */
  public PortInfoTabPanel(Host anHost, Adapter anAdapter)
  {
    // Any exception from jbInit is caught and printed, so construction always returns, possibly
    // with a partly built panel.
    Trace.traceAt(600, "in PortInfoTabPanel" );
    m_Host = anHost;
    m_Adapter = anAdapter;
    try
    {
      // m_Host and m_Adapter must be assigned before this call because jbInit reads both
      // throughout.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    Trace.traceAt(600, "out PortInfoTabPanel created" );
  }
/**
  * Constructor
  */
  public PortInfoTabPanel(Host anHost, Adapter anAdapter, boolean bCreate)
  {
    Trace.traceAt(600, "in PortInfoTabPanel" );
    m_Host = anHost;
    m_Adapter = anAdapter;
    // Must be assigned before jbInit, which reads it at its end to decide whether to add the
    // graphic panel.
    m_bCreate = bCreate;
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    Trace.traceAt(600, "out PortInfoTabPanel created" );
  }


  /**
  * Releases the references held by this panel
  */
  protected void finalize() throws Throwable
  {
    // Drops the references to the layouts, adapter, host and child components before calling the
    // superclass finalizer.
    Trace.traceAt(600, "in PortInfoTabPanel.finalize()" );
    m_FormatLayout = null;
    m_UpLayout = null;
    m_Adapter = null;
    m_Host = null;
    borderLayout1 = null;
    mainjPanel = null;
    infojPanel = null;
    optionROMjPanel = null;
    graphicjPanel = null;
    gridBagLayout2 = null;
    jLabel3 = null;
    serialNumberjTextField = null;
    osInstancejLabel = null;
    osInstancejTextField = null;
    jLabel4 = null;
    deviceDriverjTextField = null;
    jLabel5 = null;
    firmwareVersionjTextField = null;
    jLabel7 = null;
    biosVersionjTextField = null;
    busMode0jLabel = null;
    busMode0jTextField = null;
    busMode1jLabel = null;
    busMode1jTextField = null;
    m_ImageLabel = null;
    scsiIDBus0jLabel = null;
    scsiIDBus0jTextField = null;
    scsiIDBus1jLabel = null;
    scsiIDBus1jTextField = null;
    portjLabel = null;
    portjTextField = null;
    borderLayout2 = null;
    m_HeaderPanel = null;
    qlDirectDriverjTextField = null;
    jLabel6 = null;
    m_TrueConnectionjLabel = null;
    m_TrueConnectionjTextField = null;
    m_TruePortSpeedjLabel = null;
    m_TruePortSpeedjTextField = null;
    super.finalize();
    Trace.traceAt(600, "out PortInfoTabPanel.finalize()" );
  }


  /**
  * sets up the general GUI layout parameters
  */
  private void jbInit() throws Exception
  {
    // The layout is set first because every later this.add call passes a BorderLayout constraint.
    this.setLayout(borderLayout1);
    // Only Fibre adapters load a stored name. With node name N and port name P the key is
    // "adapter.wwnn.N.wwpn.P.name"; a null lookup shows an empty field. Other adapter types leave
    // the field at its default empty text.
    if ( m_Adapter instanceof FibreAdapter) {
       String aName = null;
       String aKey =
          "adapter.wwnn." + ((FibreAdapter)m_Adapter).getNodeName()+ ".wwpn." +
          ((FibreAdapter)m_Adapter).getPortName() + ".name";
       if ( (aName = getComponentName(aKey))!=null ) {
          m_AdapterNamejTextField.setText(aName);
       } else {
          m_AdapterNamejTextField.setText("");
       }
       
    }
    // The listener saves the name on every key release through adapterNameField_keyReleased, so
    // there is no separate save step.
    m_AdapterNamejTextField.setToolTipText(
          HBAConstants.getString("Port_Symbolic_Name_Tooltip"));
    m_AdapterNamejTextField.addKeyListener(new java.awt.event.KeyAdapter() {
       public void keyReleased(KeyEvent e) {
          adapterNameField_keyReleased(e);
       }
     });
    TitledBorder settingsTitle= new TitledBorder(
      HBAConstants.getString("General_Information") );
      
    TitledBorder optionROMTitle= new TitledBorder(
      HBAConstants.getString("OptionROM_Information") );
    
    // Both panels get the same 5-pixel padding inside their titled borders, via CompoundBorder.
    EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
    EmptyBorder optionROMspaceBorder = new EmptyBorder(5, 5, 5, 5);
    CompoundBorder settingsBorder = new CompoundBorder(settingsTitle,spaceBorder);
    CompoundBorder optionROMBorder = new CompoundBorder(optionROMTitle,optionROMspaceBorder);
    
    // Setup the main GUI panel
    mainjPanel.setLayout(mainGridLayout);

    // Setup the info panel
    infojPanel.setLayout(gridBagLayout2);
    
    // Setup the optionROM panel
    optionROMjPanel.setLayout(optionROMGridBagLayout);
    
    m_TrueConnectionjLabel.setText(HBAConstants.getString("fibre_nvram_true_conn_options"));
    m_TruePortSpeedjLabel.setText(HBAConstants.getString("fibre_nvram_true_port_speed"));
    osInstancejLabel.setText(HBAConstants.getString("OS_Instance_") );
    jLabel3.setText(HBAConstants.getString("Serial_Number_") );
    jLabel4.setText(HBAConstants.getString("Driver_Version_") );
    jLabel5.setText(HBAConstants.getString("Firmware_Version_Info") );
    jLabel7.setText(HBAConstants.getString("BIOS_Version_") );
    busMode0jLabel.setText(HBAConstants.getString("Bus_0_Mode_") );
    busMode1jLabel.setText(HBAConstants.getString("Bus_1_Mode_") );
    jLabel6.setText(HBAConstants.getString("qldirect_version_") );
    optionROMFirmwareVersionjLabel.setText(HBAConstants.getString("OptionROM_Firmware_Version_") );
    optionROMBIOSVersionjLabel.setText(HBAConstants.getString("OptionROM_Bios_Version_") );
    optionROMFCODEVersionjLabel.setText(HBAConstants.getString("OptionROM_Fcode_Version_") );
    optionROMEFIVersionjLabel.setText(HBAConstants.getString("OptionROM_Efi_Version_") );
    
    // The read-only fields drop their borders, and later take the panel background, so they look
    // like plain labels. m_AdapterNamejTextField keeps its border and is the only field never made
    // non-editable.
    osInstancejTextField.setBorder(null);
    osInstancejTextField.setEditable(false);
    serialNumberjTextField.setBorder(null);
    deviceDriverjTextField.setBorder(null);
    firmwareVersionjTextField.setBorder(null);
    biosVersionjTextField.setBorder(null);
    busMode0jTextField.setBorder(null);
    busMode1jTextField.setBorder(null);
    scsiIDBus0jTextField.setBorder(null);
    scsiIDBus1jTextField.setBorder(null);
    portjTextField.setBorder(null);
    optionROMFirmwareVersionjTextField.setBorder(null);
    optionROMBIOSVersionjTextField.setBorder(null);
    optionROMFCODEVersionjTextField.setBorder(null);
    optionROMEFIVersionjTextField.setBorder(null);
    
    
    optionROMFirmwareVersionjTextField.setEditable(false);
    optionROMBIOSVersionjTextField.setEditable(false);
    optionROMFCODEVersionjTextField.setEditable(false);
    optionROMEFIVersionjTextField.setEditable(false);
    
    // The option ROM values are set only here; updateInformation does not refresh them.
    optionROMFirmwareVersionjTextField.setText(m_Adapter.getOptionFWVersion());
    optionROMBIOSVersionjTextField.setText(m_Adapter.getOptionBIOSVersion());
    optionROMFCODEVersionjTextField.setText(m_Adapter.getOptionFCodeVersion());
    optionROMEFIVersionjTextField.setText(m_Adapter.getOptionEFIVersion());
    
    
    // Shared width of 23 columns for the four option ROM fields and the driver version field.
    final int NUM_COLUMNS = 23;
    optionROMFirmwareVersionjTextField.setColumns(NUM_COLUMNS);
    optionROMFCODEVersionjTextField.setColumns(NUM_COLUMNS);
    optionROMBIOSVersionjTextField.setColumns(NUM_COLUMNS);
    optionROMEFIVersionjTextField.setColumns(NUM_COLUMNS);
    
    m_TrueConnectionjTextField.setBorder(null);
    m_TruePortSpeedjTextField.setBorder(null);
    // The port number field is hidden; it may still be added to the grid further down, but it
    // stays invisible.
    portjTextField.setVisible(false);
    qlDirectDriverjTextField.setBorder(null);

    // Read-only fields copy this panel's background so they blend into it.
    osInstancejTextField.setBackground(this.getBackground());
    serialNumberjTextField.setBackground(this.getBackground());
    deviceDriverjTextField.setBackground(this.getBackground());
    firmwareVersionjTextField.setBackground(this.getBackground());
    biosVersionjTextField.setBackground(this.getBackground());
    busMode0jTextField.setBackground(this.getBackground());
    busMode1jTextField.setBackground(this.getBackground());
    scsiIDBus0jTextField.setBackground(this.getBackground());
    scsiIDBus1jTextField.setBackground(this.getBackground());
    portjTextField.setBackground(this.getBackground());
    m_TrueConnectionjTextField.setBackground(this.getBackground());
    m_TruePortSpeedjTextField.setBackground(this.getBackground());
    m_TrueConnectionjTextField.setEditable(false);
    m_TruePortSpeedjTextField.setEditable(false);

    qlDirectDriverjTextField.setBackground(this.getBackground());
    qlDirectDriverjTextField.setEditable(false);
    qlDirectDriverjTextField.setColumns( 20 );
    m_TruePortSpeedjTextField.setColumns( 20 );
    m_TrueConnectionjTextField.setColumns( 20 );
    portjTextField.setEditable(false);
    serialNumberjTextField.setEditable(false);
    serialNumberjTextField.setColumns( 10 );
    deviceDriverjTextField.setEditable(false);
    deviceDriverjTextField.setColumns(NUM_COLUMNS);

    // Wider than the other fields, at 35 columns, since it holds free text typed by the user.
    m_AdapterNamejTextField.setColumns( 35 );
    m_AdapterNamejLabel.setText(HBAConstants.getString("Port_Symbolic_Name"));

    firmwareVersionjTextField.setEditable(false);
    biosVersionjTextField.setEditable(false);
    busMode0jTextField.setEditable(false);
    busMode1jTextField.setEditable(false);
    graphicjPanel.setLayout(borderLayout2);
    scsiIDBus0jLabel.setText(HBAConstants.getString("Bus_0_SCSI_ID_") );
    scsiIDBus0jTextField.setEditable(false);
    scsiIDBus0jTextField.setText("");
    scsiIDBus0jTextField.setColumns( 10 );
    scsiIDBus1jLabel.setText(HBAConstants.getString("Bus_1_SCSI_ID_") );
    scsiIDBus1jTextField.setEditable(false);
    scsiIDBus1jTextField.setColumns( 10 );

    portjLabel.setText(HBAConstants.getString("Port_Number_Info") );
    portjLabel.setVisible(false);
    portjTextField.setText("");
    //Attach to the panels
    infojPanel.setBorder(settingsBorder);
    optionROMjPanel.setBorder(optionROMBorder);
 
    // Add the adapter image to the panel
    m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE );
    // The background color falls back to SkinConstants.DEFAULT_COLOR; the image location string is
    // used as a BorderLayout constraint when the image is added.
    Color bg = SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR );
    String location = SkinConstants.getString("adapter.app.image.location");
    // Prints the configured location to standard output as a diagnostic.
    System.out.println("Got Location:  " + location + ".");
    // A null or empty location falls back to BorderLayout.CENTER, so the later add always receives
    // a constraint.
    if ((location == null) || (location.equalsIgnoreCase("")) ) {
       location = BorderLayout.CENTER;
    }
    m_ImageLabel.setBackground( bg );
    graphicjPanel.setBackground( bg );
    
    mainjPanel.add(infojPanel);
    
    // Get the Adapter Sub-System information
    AdapterSubSystemID subsystemID = null;
    // The subsystem record is looked up by the adapter's subsystem device and vendor IDs; a null
    // result means no match and leads to the else branch.
    subsystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( m_Adapter.getSubSystemDeviceID(),
                                                                m_Adapter.getSubSystemVendorID() );
    // Verity that the subsystem information is available
    if( ( subsystemID != null ) && 
        ( subsystemID.is1MBFlashSupported() ) && 
        ( m_Host.getOSType().indexOf("Novell") == -1 ) )
    {
       // Add the Option ROM panel
       mainjPanel.add(infojPanel);
       // The option ROM panel is shown as the second row of the 2x1 grid only when a subsystem
       // record is found, it reports 1MB flash support, and the OS type string does not contain
       // "Novell".
       mainjPanel.add(optionROMjPanel);
    }
    else
    {
       // Otherwise the grid is cut to one cell holding only the info panel, and the image goes
       // into graphicjPanel at the skin location.
       mainjPanel.add(infojPanel);
       mainjPanel.setLayout(new GridLayout(1,1));
       graphicjPanel.add(m_ImageLabel, location);
    }
    
    this.add(mainjPanel, BorderLayout.CENTER);
    // One constraints object is reused and changed between adds. GridBagLayout keeps a copy of the
    // constraints for each component, so later changes do not move components that are already
    // placed, but each value carries over to the next add unless it is reset.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    JPanel temppanel = new JPanel();
    // An empty panel in column 0 with weightx 1.0 takes part of the spare width, which pushes the
    // labels and fields away from the left edge.
    infojPanel.add(temppanel, gbc);
    
    
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    // Row 0 holds the symbolic name label in column 1 and the name field, spanning six columns,
    // from column 2.
    infojPanel.add(m_AdapterNamejLabel, gbc);
    gbc.gridx = 2;
    gbc.weightx = 1;
    gbc.gridwidth = 6;
    infojPanel.add(m_AdapterNamejTextField, gbc);

    //ROW 1
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.weightx = 0;
    gbc.weighty = 1;
    gbc.gridwidth = 1;
    // Row 1: the serial number label in column 1, its field in column 2, and the driver label in
    // column 3. The driver field itself is added after the optional blocks below.
    infojPanel.add(jLabel3, gbc);
    gbc.gridx = 2;
    gbc.weightx = 1;
    infojPanel.add(serialNumberjTextField, gbc);
    gbc.gridx = 3;
    gbc.weightx = 0;
    infojPanel.add(jLabel4, gbc);
    // On Solaris the OS instance label goes at (3,3) and its field at (4,3) spanning two columns,
    // showing the adapter's OS instance number as text.
    if ( m_Host.isSolarisHost() ) {
       gbc.gridx = 3;
       gbc.gridy = 3;
       gbc.weightx = 0;
       gbc.weighty = 1;
       gbc.gridwidth = 1;
       infojPanel.add(osInstancejLabel, gbc);
       osInstancejTextField.setText( new Integer(
          m_Adapter.getOSInstanceNumber()).toString());
       gbc.gridx = 4;
       gbc.gridy = 3;
       gbc.gridwidth = 2;
       gbc.weightx = 1;
       infojPanel.add(osInstancejTextField, gbc);
    }
    
    // Diagnostic values are printed to standard output before the QLDirect check below uses them.
    System.out.println("********Is QLDirect present:" +
       "  " + m_Host.isQLDirectPresent() +
       ".");
    System.out.println("Is O/S Type:" +
       "  " + m_Host.getOSType() +
       ".");
    System.out.println("Adapter is a FibreChannel Adapter:" +
       "  " + m_Adapter.isFibreAdapter() +
       ".");
    System.out.println("QLdirect Version is:" +
       "  " + m_Host.getQLdirectVersion() +
       ".");
    // The QLDirect version row is added only when QLDirect is present, the OS type contains
    // "Microsoft", the adapter is Fibre, and the version string is non-null and non-empty.
    if ( ( m_Host.isQLDirectPresent() ) &&
         (m_Host.getOSType().indexOf("Microsoft") != -1) &&
         (m_Adapter.isFibreAdapter() ) &&
         ( ( m_Host.getQLdirectVersion() != null) &&
           (m_Host.getQLdirectVersion().length() > 0) ) ) {
      // Only gridy is changed here, so the label keeps gridx 3 from the driver label. On Solaris
      // it also keeps gridwidth 2 and weightx 1 from the OS instance block; otherwise it keeps
      // gridwidth 1 and weightx 0.
      gbc.gridy = 3;
      infojPanel.add(jLabel6, gbc);
      qlDirectDriverjTextField.setText(m_Host.getQLdirectVersion());
      gbc.gridx = 4;
      gbc.gridy = 3;
      gbc.gridwidth = 2;
      gbc.weightx = 1;
      infojPanel.add(qlDirectDriverjTextField, gbc);
    }
    // gridy must go back to 1 because the optional blocks above may have left it at 3; the driver
    // field then takes columns 4 and 5 of row 1.
    gbc.gridy = 1;
    gbc.gridx = 4;
    gbc.gridwidth = 2;
    gbc.weightx = 1;
    infojPanel.add(deviceDriverjTextField, gbc);

    //ROW 2
    gbc.gridx = 3;
    // Row 2: the firmware label at column 3 with gridwidth reset to 1, and its field at column 4.
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    infojPanel.add(jLabel5, gbc);
    gbc.gridx = 4;
    infojPanel.add(firmwareVersionjTextField, gbc);
    // Sets the cell for the BIOS label, (1,2), which is added after its text is chosen below.
    gbc.gridx = 1;
    gbc.gridy = 2;
    
    //ROW 3
    if( m_Host.isSolarisSparcHost() | m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
      // The same label and field are relabelled for FCode on Solaris SPARC, Linux PPC or Mac OS X
      // hosts, and for EFI on IA64 hosts with an adapter that passes is4GAdapter. The value shown
      // still comes from getBIOSVersion in updateInformation.
      jLabel7.setText(HBAConstants.getString("fcode_label") );
    }
    else if (m_Host.isIA64Host() && AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) ) {
      jLabel7.setText(HBAConstants.getString("efi_label") );
    }
    infojPanel.add(jLabel7, gbc);
    gbc.gridx = 2;
    infojPanel.add(biosVersionjTextField, gbc);
    // Bus 0 mode goes in row 3: label at column 3, field at column 4 spanning two columns.
    gbc.gridx = 3;
    gbc.gridy = 3;
    infojPanel.add(busMode0jLabel, gbc);
    gbc.gridx = 4;
    gbc.gridwidth = 2;
    infojPanel.add(busMode0jTextField, gbc);
    // Only the reset of gridwidth to 1 matters for later adds; gridx and gridy are assigned again
    // before the next add.
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridx = 2;
    
    //ROW 4
    gbc.gridx = 3;
    // Row 4 holds bus 1 mode with the same column layout as bus 0.
    gbc.gridy = 4;
    infojPanel.add(busMode1jLabel, gbc);
    gbc.gridx = 4;
    gbc.gridwidth = 2;
    infojPanel.add(busMode1jTextField, gbc);

    //ROW 5
    gbc.gridx = 3;
    // Rows 5 and 6 hold the bus 0 and bus 1 SCSI IDs in columns 3 and 4, with single-column width.
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    infojPanel.add(scsiIDBus0jLabel, gbc);
    gbc.gridx = 4;
    infojPanel.add(scsiIDBus0jTextField, gbc);

    //ROW 6
    
    gbc.gridx = 3;
    gbc.gridy = 6;
    infojPanel.add(scsiIDBus1jLabel, gbc);

    gbc.gridx = 4;
    infojPanel.add(scsiIDBus1jTextField, gbc);

    // The port label and field would sit at (1,4) and (2,4).
    gbc.gridy = 4;
    // Show the port only if the PCI info property is enabled
    gbc.gridx = 1;
    // The property name comes from HBAConstants, and its value is compared case-insensitively with
    // "true"; the same check is repeated for the field.
    if( Utilities.getProperty( HBAConstants.getString("node_adapter_info_pci_enable")).equalsIgnoreCase("true") ) infojPanel.add(portjLabel, gbc);
    gbc.gridx = 2;
    if( Utilities.getProperty( HBAConstants.getString("node_adapter_info_pci_enable")).equalsIgnoreCase("true") ) infojPanel.add(portjTextField, gbc);

    //ROW 3
    if ( m_Adapter instanceof FibreAdapter) {
      // Fibre adapters show the true connection mode at row 3 and the true port speed at row 4,
      // label in column 1 and field in column 2. gridx++ moves from column 1 to column 2.
      gbc.gridx = 1;
      gbc.gridy = 3;
      infojPanel.add(m_TrueConnectionjLabel, gbc);
      gbc.gridx++;
      infojPanel.add(m_TrueConnectionjTextField, gbc);
      gbc.gridx = 1;
      gbc.gridy = 4;
      infojPanel.add(m_TruePortSpeedjLabel, gbc);
      gbc.gridx++;
      infojPanel.add(m_TruePortSpeedjTextField, gbc);
    }
    
    // A fresh constraints object keeps settings from the info grid out of the option ROM grid. The
    // left inset of 10 is never reset, so it applies to every option ROM cell.
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
     gbc.gridwidth = 1;
     gbc.gridheight = 1;
     
     // Add padding
     gbc.insets.left = 10;
     
     // Option ROM rows run BIOS (0), FCode (1), EFI (2) and firmware (3). Each label sits in
     // column 1 and each field spans columns 2 and 3 with weightx 1.
     gbc.gridx = 1;
     gbc.gridy = 0;
     gbc.weightx = 0;
     gbc.weighty = 1;
     gbc.anchor = GridBagConstraints.WEST;
     gbc.fill = GridBagConstraints.NONE;
     
     // Add the first BIOS label
     optionROMjPanel.add(optionROMBIOSVersionjLabel, gbc);
    
     gbc.gridx = 2;
     gbc.weightx = 1;
     gbc.gridwidth = 2;

     // Add the first BIOS version field
     optionROMjPanel.add(optionROMBIOSVersionjTextField, gbc);
    
     gbc.gridy = 1;
     gbc.gridx = 1;
     gbc.weightx = 0;    
     gbc.gridwidth = 1;
     
     // Add the FCODE label
     optionROMjPanel.add(optionROMFCODEVersionjLabel, gbc);
    
     gbc.gridx = 2;
     gbc.weightx = 1;
     gbc.gridwidth = 2;

     // Add the FCODE version field
     optionROMjPanel.add(optionROMFCODEVersionjTextField, gbc);
     
     gbc.gridy = 2;
     gbc.gridx = 1;
     gbc.weightx = 0;
     gbc.gridwidth = 1;
     
     // Add the EFI label
     optionROMjPanel.add(optionROMEFIVersionjLabel, gbc);

     gbc.gridx = 2;
     gbc.weightx = 1;
     gbc.gridwidth = 2;

     // Add the EFI version field
     optionROMjPanel.add(optionROMEFIVersionjTextField, gbc);
         
     gbc.gridy = 3;
     gbc.gridx = 1;
     gbc.weightx = 0;
     gbc.gridwidth = 1;
     
     // Add the firmware label
     optionROMjPanel.add(optionROMFirmwareVersionjLabel, gbc);
    
     gbc.gridx = 2;
     gbc.weightx = 1;
     gbc.gridwidth = 2;

     // Add the Firmware version field
     optionROMjPanel.add(optionROMFirmwareVersionjTextField, gbc);
     
     // The header is created here, after the grids and before updateInformation, which fills it.
     // The first argument tells it whether the adapter is SCSI.
     m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(), true );
    this.add(m_HeaderPanel, BorderLayout.NORTH );
    // The graphic panel is added only when m_bCreate is true; otherwise the image stays off the
    // screen even when it was placed in graphicjPanel.
    if ( m_bCreate ) {
       this.add( this.graphicjPanel, BorderLayout.SOUTH );
    }
    // Fills every field from the current adapter and host as the last step of construction.
    updateInformation();
  }

  /**
   * This method updates the GUI with any apparent differences between two different
   * HBA's in order to compare two different HBA's for differences
   */
  public void compareAdapterInfo( Adapter anAdapter, Color anErrorColor )
  {
    // Marks differences only by setting anErrorColor; nothing here restores a normal color, so
    // colors from earlier calls stay. All string comparisons ignore case.
    FibreAdapter dstAdapter = null;
    SCSIAdapter dstSCSIAdapter = null;

    // The Fibre comparisons cast m_Adapter to FibreAdapter, so they assume this panel's adapter is
    // Fibre whenever the other one is; otherwise the cast throws ClassCastException.
    if( anAdapter instanceof FibreAdapter )
    {
      dstAdapter = (FibreAdapter)anAdapter;
      // Compare the node name
      if( !((FibreAdapter)m_Adapter).getNodeName().equalsIgnoreCase( dstAdapter.getNodeName() ) )
      {
        m_HeaderPanel.setNodeNameColor( anErrorColor );
      }
      // Compare the port name
      if( !((FibreAdapter)m_Adapter).getPortName().equalsIgnoreCase( dstAdapter.getPortName() ) )
      {
        m_HeaderPanel.setPortNameColor( anErrorColor );
      }
      // Compare the port id
      if( !((FibreAdapter)m_Adapter).getPortID().equalsIgnoreCase( dstAdapter.getPortID() ) )
      {
        m_HeaderPanel.setPortIDColor( anErrorColor );
      }
    }

    // Compare the serial number
    if( !m_Adapter.getSerialNumber().equalsIgnoreCase( anAdapter.getSerialNumber() ) )
    {
      serialNumberjTextField.setForeground( anErrorColor );
    }
    // Compare the driver version
    if( !m_Adapter.getDeviceDriverVersion().equalsIgnoreCase( anAdapter.getDeviceDriverVersion() ) )
    {
      deviceDriverjTextField.setForeground( anErrorColor );
    }
    // Compare the BIOS version
    if( !m_Adapter.getBIOSVersion().equalsIgnoreCase( anAdapter.getBIOSVersion() ) )
    {
      biosVersionjTextField.setForeground( anErrorColor );
    }
    // Compare the firmware version
    if( !m_Adapter.getFirmwareVersion().equalsIgnoreCase( anAdapter.getFirmwareVersion() ) )
    {
      firmwareVersionjTextField.setForeground( anErrorColor );
    }
  }

  /**
  * This method is used to fill in the information components on the GUI
  */
  public void updateInformation()
  {

    // This flag selects both the header content and whether the bus mode and SCSI ID widgets are
    // filled or hidden.
    boolean bSCSI = m_Adapter.isSCSIAdapter();

    // Set the hostname
    m_HeaderPanel.setHostName( m_Host.getHostName() );

    // Both branches set the adapter name and number. The non-SCSI branch casts to FibreAdapter, so
    // any non-SCSI adapter is treated as Fibre there.
    if(bSCSI)
    {
      // Set the adapter name
      m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
      // Set the adapter number
      m_HeaderPanel.setPort( m_Adapter.getAdapterNumber() + "" );
    }
    else
    {
      // Set the adapter name
      m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
      // Set the adapter number
      m_HeaderPanel.setPort( m_Adapter.getAdapterNumber() + "" );
      // Set the port name
      m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName() );
      // Set the node name
      m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName() );
      // Set the port id
      m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID() );

      // Lookup tables that turn the adapter's numeric codes into display text: connection mode
      // indexes 0 to 2 and port speed indexes 0 to 4, with index 0 as Unknown.
      String[] m_TrueConnectText = new String[3];
      String[] m_TruePortSpeedText = new String[5];
      m_TrueConnectText[0] = HBAConstants.getString("Unknown");
      m_TrueConnectText[1] = HBAConstants.getString("fibre_nvram_point");
      m_TrueConnectText[2] = HBAConstants.getString("fibre_nvram_loop");
      // translate the port speeds
      m_TruePortSpeedText[0] = HBAConstants.getString("Unknown");
      m_TruePortSpeedText[1] = HBAConstants.getString("fibre_nvram_0_data_rate");
      m_TruePortSpeedText[2] = HBAConstants.getString("fibre_nvram_1_data_rate");
      m_TruePortSpeedText[3] = HBAConstants.getString("fibre_nvram_3_data_rate");
      m_TruePortSpeedText[4] = HBAConstants.getString("fibre_nvram_3_data_rate");

      if ( m_Adapter instanceof FibreAdapter) {
        // The connection mode code is used directly as an index into the three-entry table.
        m_TrueConnectionjTextField.setText(
        m_TrueConnectText[((FibreAdapter)m_Adapter).getTrueConnectionMode()]);
        // Both raw codes are logged through Trace.warn.
        Trace.warn( "The true connetion mode is:  " +
                    ((FibreAdapter)m_Adapter).getTrueConnectionMode() );
        Trace.warn( "The true port speed is:  " + ((FibreAdapter)m_Adapter).getTruePortSpeed() );
        // Port speed codes of 5 or more fall back to entry 0; for example, a code of 7 shows
        // Unknown, while a code of 2 shows the fibre_nvram_1_data_rate text.
        if ( ((FibreAdapter)m_Adapter).getTruePortSpeed() < 5 ) {
          m_TruePortSpeedjTextField.setText( m_TruePortSpeedText[ ((FibreAdapter)m_Adapter).getTruePortSpeed() ]);
        } else {
          m_TruePortSpeedjTextField.setText( m_TruePortSpeedText[ 0 ]);
        }
      }
    }

    // Set the Serial number
    serialNumberjTextField.setText(m_Adapter.getSerialNumber());
    // Set the device driver version
    if( m_Host.getOSType().indexOf("Microsoft") != -1 )
    {
      // On hosts whose OS type contains "Microsoft", the driver version is prefixed with either
      // the StorPort or the SCSIport name, depending on SupportedVersions. Other hosts show the
      // raw version.
      if( SupportedVersions.isStorPortDriverVersion( m_Host, m_Adapter ) )
      {
        deviceDriverjTextField.setText( HBAConstants.getString("STORport_Name") + m_Adapter.getDeviceDriverVersion() );
      }
      else
      {
        deviceDriverjTextField.setText( HBAConstants.getString("SCSIport_Name") + m_Adapter.getDeviceDriverVersion() );
      }
    }
    else
    {
      deviceDriverjTextField.setText(m_Adapter.getDeviceDriverVersion());
    }
    
    // Set the BIOS version
    int disableInfo = SupportedVersions.hasSingleBIOSChip( m_Adapter );
    
    // The BIOS source depends on the code from hasSingleBIOSChip. With 0 or 4 the adapter's own
    // BIOS version is used; any code other than 0, 1, 2 or 4 leaves the field unchanged. In every
    // branch a version equal to either invalid marker string is shown as n_a.
    if( disableInfo == 0  || disableInfo == 4 )
    {
      if( !m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) && !m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")) )
      {
        biosVersionjTextField.setText(m_Adapter.getBIOSVersion());
      }
      else
      {
        biosVersionjTextField.setText(HBAConstants.getString("n_a"));
      }
    }
    else if( disableInfo == 1 )
    {
      // With code 1 the BIOS version comes from the adapter numbered 0 in the host's real adapter
      // list; if there is none, this adapter's own version is kept.
      Adapter tempAdapter = m_Adapter;
      Vector aVector = m_Host.getRealAdapterList();
      for(int z=0;z<aVector.size();z++)
      {
        Adapter tAdapter = (Adapter)aVector.elementAt(z);
        if(tAdapter.getAdapterNumber() == 0)
        {
          tempAdapter = tAdapter;
          break;
        }
      }
      
      if( !tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) && !tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")) )
      {
        biosVersionjTextField.setText(tempAdapter.getBIOSVersion());
      }
      else
      {
        biosVersionjTextField.setText(HBAConstants.getString("n_a"));
      }
    }
    else if( disableInfo == 2 )
    {
      Adapter tempAdapter = null;
      // With code 2 the version is borrowed only when this adapter's number equals the first
      // disabled instance; for example, if that instance is 2 and this is adapter 2, adapter 3's
      // version is used. Adapter 2 itself is used if no adapter 3 is listed.
      int i = SupportedVersions.findFirstDisabledInstance( m_Adapter );
      if( m_Adapter.getAdapterNumber() == i )
      {
        tempAdapter = m_Adapter;
        Vector aVector = m_Host.getRealAdapterList();
        for(int z=0;z<aVector.size();z++)
        {
          Adapter tAdapter = (Adapter)aVector.elementAt(z);
          if(tAdapter.getAdapterNumber() == i+1 )
          {
            tempAdapter = tAdapter;
            break;
          }
        }
      }
      else
      {
        tempAdapter = m_Adapter;
      }
      
      if( !tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) && !tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")) )
      {
        biosVersionjTextField.setText(tempAdapter.getBIOSVersion());
      }
      else
      {
        biosVersionjTextField.setText(HBAConstants.getString("n_a"));
      }
      
    }
    // Set the firmware version
    firmwareVersionjTextField.setText(m_Adapter.getFirmwareVersion());
    // Set the SCSI IDs
    scsiIDBus0jTextField.setText(new Integer( m_Adapter.getID( 0 ) ).toString());
    // Display the port number info
    portjTextField.setText( new Integer( m_Adapter.getPortNumber() ).toString());

    // Bus mode codes 4, 8 and 16 map to the Single_Ended, High_Voltage and Low_Voltage strings.
    // Any other code is only logged and leaves the field text unchanged.
    if( bSCSI)
    {
      //for each of the supported in the HBAConstants file set the appropriate
      //bus mode text for bus mode0
      switch(m_Adapter.getBusMode(0))
      {

        case 4:
          busMode0jTextField.setText(
            HBAConstants.getString("Single_Ended") );
            break;
        case 8:
          busMode0jTextField.setText(
            HBAConstants.getString("High_Voltage") );
          break;
        case 16:
          busMode0jTextField.setText(
            HBAConstants.getString("Low_Voltage") );
          break;
        default: //unexpected value received
          Trace.warn(
            HBAConstants.getString("Invalid_Bus_Mode") +
            m_Adapter.getBusMode(0) + "." );
      }

      // A single-bus adapter hides all bus 1 widgets; only adapters with more than one bus read
      // bus 1 mode and ID.
      if( m_Adapter.getBusCount() == 1 )
      {
        busMode1jTextField.setVisible(false);
        busMode1jLabel.setVisible(false);
        scsiIDBus1jTextField.setVisible(false);
        scsiIDBus1jLabel.setVisible(false);
      }
      else
      {

        //for each of the supported in the HBAConstants file set the appropriate
        //bus mode text for bus mode1
        switch(m_Adapter.getBusMode(1))
        {

          case 4:
            busMode1jTextField.setText(
              HBAConstants.getString("Single_Ended") );
              break;
          case 8:
            busMode1jTextField.setText(
              HBAConstants.getString("High_Voltage") );
            break;
          case 16:
            busMode1jTextField.setText(
              HBAConstants.getString("Low_Voltage") );
            break;
          default://unexpected value detected
            Trace.warn( "Invalid Bus Mode Detected:  " +
                          m_Adapter.getBusMode( 1 ) + "." );
        }

        scsiIDBus1jTextField.setText(new Integer( m_Adapter.getID( 1 ) ).toString());
      }

    }
    else
    {
      // Not a SCSI adapter - hide SCSI related fields
      busMode0jTextField.setVisible(false);
      // Non-SCSI adapters hide every bus mode and SCSI ID widget. No path here makes them visible
      // again.
      busMode1jTextField.setVisible(false);
      busMode0jLabel.setVisible(false);
      busMode1jLabel.setVisible(false);
      scsiIDBus0jLabel.setVisible(false);
      scsiIDBus0jTextField.setVisible(false);
      scsiIDBus1jTextField.setVisible(false);
      scsiIDBus1jLabel.setVisible(false);
    }

  }

  /**
   * Called from the key listener added in jbInit; for non-Fibre adapters it only writes the entry
   * and exit trace lines.
   */
  void adapterNameField_keyReleased(KeyEvent e) {
    String strTrace = "PortInfoTabPanel.adapterNameField_keyPressed";
    Trace.traceAt(900, "IN " + strTrace + ".");
    // This must match the key built in jbInit. It runs on every key release, so for a Fibre
    // adapter each keystroke saves the current text, empty text included.
    if ( m_Adapter instanceof FibreAdapter) {
      String aKey =
          "adapter.wwnn." + ((FibreAdapter)m_Adapter).getNodeName()+ ".wwpn." +
          ((FibreAdapter)m_Adapter).getPortName() + ".name";
      setComponentName( aKey, m_AdapterNamejTextField.getText());
    }
    Trace.traceAt(900, "OUT " + strTrace + ".");
  }

  /**
   * Get a component's name, as a string, using a known key
   * @param aKey The Key
   * @return The name value of the key (null if none found)
   */
   public String getComponentName(String aKey) {
      // Reads the value straight from Utilities properties; jbInit treats a null result as no
      // stored name.
      return Utilities.getProperty(aKey);
   }

   /**
   * Set a component's name, as a string, using a known key
   * @param aKey The Key
   * @param aName The String which will be set
   */
   public void setComponentName(String aKey, String aName) {
      // Writes the value through Utilities.setProperty, replacing any value already stored under
      // the key.
      Utilities.setProperty(aKey, aName);
   }

}
