/*
 * Builds and maintains a Swing tab that shows one adapter port's identity, driver, firmware, BIOS
 * and option ROM versions, bus settings and an editable port alias. The constructors store the
 * host and adapter and call jbInit, which lays out the panels, fills them through
 * updateInformation, registers for VPD and alias updates and, on hosts whose OS type lacks the
 * Novell_Name string, creates a one-shot timer. Alias edits go from adapterNameField_keyReleased
 * either straight into a local property or, through that timer, into UpdateHBAAlias, which reads
 * the stored alias with request 58 and writes a changed one with request 59 on the host's
 * ComThread. Replies come back through the response methods, which touch the alias field only
 * inside SwingUtilities.invokeLater; the field is disabled while a request is pending and
 * re-enabled from those handlers.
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
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PRPCString;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RPCString;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Besides ComResponse, implements the callbacks through which the host (registerPortAliasFeatures)
 * and a FibreAdapter (registerForVPDUpdates) push alias and VPD changes into this panel.
 */
public class PortInfoTabPanel extends JPanel implements NamedComponent, ComResponse, UpdateAlias, UpdatedVPD
{
   private BorderLayout m_FormatLayout = new BorderLayout(10,0);
   private BorderLayout m_UpLayout = new BorderLayout(0,15);
   /**
    * Adapter being displayed. Alias, node name, port name and connection features cast it to
    * FibreAdapter, so those paths require a FibreAdapter.
    */
   private Adapter m_Adapter;
   /**
    * Source of the OS type checks that drive layout choices, of alias registration and of the
    * ComThread used for every request.
    */
   private Host m_Host;
   BorderLayout borderLayout1 = new BorderLayout();
   JPanel mainjPanel = new JPanel();
   JPanel infojPanel = new JPanel();
   JPanel optionROMjPanel = new JPanel();
   JPanel graphicjPanel = new JPanel();
   GridBagLayout gridBagLayout2 = new GridBagLayout();
   GridBagLayout optionROMGridBagLayout = new GridBagLayout();
   GridLayout mainGridLayout = new GridLayout(2,1);
   JLabel osInstancejLabel = new JLabel();
   JTextField osInstancejTextField = new JTextField();
   JLabel hbaInstancejLabel = new JLabel();
   JTextField hbaInstancejTextField = new JTextField();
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
   JLabel m_ImageLabel = new JLabel();
   JLabel scsiIDBus0jLabel = new JLabel();
   JTextField scsiIDBus0jTextField = new JTextField();
   JLabel scsiIDBus1jLabel = new JLabel();
   JTextField scsiIDBus1jTextField = new JTextField();
   JLabel portjLabel = new JLabel();
   JTextField portjTextField = new JTextField();
   BorderLayout borderLayout2 = new BorderLayout();
   /**
    * Stays null until jbInit creates it, so updateInformation and compareAdapterInfo can only run
    * after jbInit has reached that point.
    */
   AdapterInfoTopPanel m_HeaderPanel = null;
   JTextField qlDirectDriverjTextField = new JTextField();
   JLabel jLabel6 = new JLabel();
   JLabel m_AdapterNamejLabel = new JLabel();
   JTextField m_AdapterNamejTextField = new JTextField();
   JLabel m_TrueConnectionjLabel = new JLabel();
   JTextField m_TrueConnectionjTextField = new JTextField();
   JLabel m_TruePortSpeedjLabel = new JLabel();
   JTextField m_TruePortSpeedjTextField = new JTextField();
   /**
    * True by default; when false, jbInit leaves the image panel out of the SOUTH region.
    */
   boolean m_bCreate = true;

   /**
    * Lookup table queried in jbInit with the adapter's subsystem device and vendor IDs to decide
    * whether the option ROM panel is shown.
    */
   private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

   /**
    * Created in jbInit only for non-NetWare hosts, so it stays null on NetWare hosts; it fires
    * once and runs UpdateHBAAlias after typing pauses.
    */
   public Timer m_AliasTimer = null;

   /**
    * PortInfoTabPanel
    *
    * Constructor for the Port Info Tab Panel, takes in two objects
    * <ul>
    * <li>Host
    * <li>Adapter of the node
    * </ul>
    *
    * @param host of node
    * @param adapter for the node
    */
   public PortInfoTabPanel(Host host, Adapter adapter)
   {
      Trace.traceAt(Trace.LEVEL_MEM,"in PortInfoTabPanel");

      this.m_Host = host;
      this.m_Adapter = adapter;
      
      try {
         // Exceptions from layout are printed and swallowed, so the constructor still returns a
         // panel that may be only partly built.
         jbInit();
      } catch (Exception e) {
         e.printStackTrace();
      }
      
      Trace.traceAt(Trace.LEVEL_MEM,"out PortInfoTabPanel created");
   }

   /**
    * Same as the two-argument constructor, except that bCreate decides whether the image panel is
    * added below the content.
    */
   public PortInfoTabPanel(Host host, Adapter adapter, boolean bCreate)
   {
      Trace.traceAt(Trace.LEVEL_MEM,"in PortInfoTabPanel");

      this.m_Host = host;
      this.m_Adapter = adapter;
      this.m_bCreate = bCreate;
      try {
         jbInit();
      } catch (Exception e) {
         e.printStackTrace();
      }
      Trace.traceAt(Trace.LEVEL_MEM,"out PortInfoTabPanel created");
   }

   /**
    * Refreshes only the BIOS and option ROM version fields from the pushed adapter; the rest of
    * the tab keeps its values until updateInformation runs again.
    */
   public void updatedVPD(Host host, Adapter adapter)
   {
      // Updates meant for another adapter are ignored, because basicEquals decides whether the
      // pushed adapter is the one this panel displays.
      if (adapter.basicEquals(m_Adapter))
      {
         biosVersionjTextField.setText(adapter.getBIOSVersion());
         optionROMFirmwareVersionjTextField.setText(adapter.getOptionFWVersion());
         optionROMBIOSVersionjTextField.setText(adapter.getOptionBIOSVersion());
         optionROMFCODEVersionjTextField.setText(adapter.getOptionFCodeVersion());
         optionROMEFIVersionjTextField.setText(adapter.getOptionEFIVersion());

         // Revalidates the layout, since new version strings can change the preferred width of the
         // fields.
         validate();
      }
   }

   /**
    * Registers for alias updates each time the panel joins a displayed hierarchy. Deregistering
    * first pairs with the registration jbInit already made, so showing the panel again does not
    * rely on a second entry being added.
    */
   public void addNotify()
   {
      super.addNotify();
      m_Host.deregisterPortAliasFeatures(this);
      m_Host.registerPortAliasFeatures(this);
   }

   /**
    * Deregisters before the superclass teardown so alias updates stop reaching a panel that is no
    * longer displayed.
    */
   public void removeNotify()
   {
      m_Host.deregisterPortAliasFeatures(this);
      super.removeNotify();
   }

   /**
    * Cleanup when the panel is garbage collected: drops the VPD registration, clears component
    * references and, for non-NetWare hosts, stops the alias timer and deregisters from the host.
    */
   protected void finalize() throws Throwable
   {
      Trace.traceAt(Trace.LEVEL_MEM,"in PortInfoTabPanel.finalize()");

      // Only a FibreAdapter was registered for VPD updates in jbInit, so only it is deregistered
      // here.
      if (m_Adapter instanceof FibreAdapter)
      {
         ((FibreAdapter)m_Adapter).deregisterForVPDUpdates(this);
      }

      this.m_FormatLayout = null;
      this.m_UpLayout = null;
      this.m_Adapter = null;
      this.borderLayout1 = null;
      this.mainjPanel = null;
      this.infojPanel = null;
      this.optionROMjPanel = null;
      this.graphicjPanel = null;
      this.gridBagLayout2 = null;
      this.jLabel3 = null;
      this.serialNumberjTextField = null;
      this.osInstancejLabel = null;
      this.osInstancejTextField = null;
      this.hbaInstancejLabel = null;
      this.hbaInstancejTextField = null;
      this.jLabel4 = null;
      this.deviceDriverjTextField = null;
      this.jLabel5 = null;
      this.firmwareVersionjTextField = null;
      this.jLabel7 = null;
      this.biosVersionjTextField = null;
      this.busMode0jLabel = null;
      this.busMode0jTextField = null;
      this.busMode1jLabel = null;
      this.busMode1jTextField = null;
      this.m_ImageLabel = null;
      this.scsiIDBus0jLabel = null;
      this.scsiIDBus0jTextField = null;
      this.scsiIDBus1jLabel = null;
      this.scsiIDBus1jTextField = null;
      this.portjLabel = null;
      this.portjTextField = null;
      this.borderLayout2 = null;
      this.m_HeaderPanel = null;
      this.qlDirectDriverjTextField = null;
      this.jLabel6 = null;
      this.m_TrueConnectionjLabel = null;
      this.m_TrueConnectionjTextField = null;
      this.m_TruePortSpeedjLabel = null;
      this.m_TruePortSpeedjTextField = null;
      // Uses m_Host before it is cleared at the end, so m_Host must still be set at this point;
      // the same OS type test as jbInit picks whether a timer exists.
      boolean bNetwareHost = m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))!=-1 ? true:false;

      // The timer is only created for non-NetWare hosts, which is why the stop and null-out are
      // guarded by the same condition.
      if(!bNetwareHost)
      {
         if(m_AliasTimer.isRunning())
            m_AliasTimer.stop();
         m_AliasTimer = null;
         if(m_Host!=null)
            m_Host.deregisterPortAliasFeatures(this);
      }
      // Cleared last because the steps above still read it.
      this.m_Host = null;
      super.finalize();

      Trace.traceAt(Trace.LEVEL_MEM,"out PortInfoTabPanel.finalize()");
   }

	/**
	 * Initialization routine
    * <ul>
    * <li>Register with the host for port alias updates
    * <li>Initialize the ui and lay out the components
    * </ul>
	 * @throws Exception if there is an error in initializing
	 */
   private void jbInit()
   		 throws Exception
   {

      // Registers before any layout so the host can deliver alias changes as soon as the panel
      // exists; addNotify later replaces this registration.
      m_Host.registerPortAliasFeatures(this);
      
      this.setLayout(borderLayout1);
      // Only a FibreAdapter carries a port alias; for other adapters the alias field keeps its
      // initial empty text. A null alias shows as an empty field.
      if (m_Adapter instanceof FibreAdapter)
      {
      
         if (((FibreAdapter)m_Adapter).getPortAlias() != null)
         {
            m_AdapterNamejTextField.setText(((FibreAdapter)m_Adapter).getPortAlias());
         }
         else
         {	
            Trace.warn("The port alias is null!");
            m_AdapterNamejTextField.setText("");
         }
      }

      m_AdapterNamejTextField.setToolTipText(HBAConstants.getString("Port_Symbolic_Name_Tooltip"));
      // Every key release in the alias field is routed to adapterNameField_keyReleased, which
      // either restarts the alias timer or saves the alias at once.
      m_AdapterNamejTextField.addKeyListener(new KeyAdapter()
      		{
      			public void keyReleased(KeyEvent e)
      			{
      				adapterNameField_keyReleased(e);
      			}
      		}
      );

      TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
      TitledBorder optionROMTitle = new TitledBorder(HBAConstants.getString("OptionROM_Information"));

      // Both panels get a 5-pixel inner margin inside their titled borders.
      EmptyBorder spaceBorder = new javax.swing.border.EmptyBorder(5,5,5,5);
      EmptyBorder optionROMspaceBorder = new javax.swing.border.EmptyBorder(5,5,5,5);

      CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);
      CompoundBorder optionROMBorder = new CompoundBorder(optionROMTitle, optionROMspaceBorder);

      // Starts as two rows (general info above option ROM); switched to a single row below when
      // the option ROM panel is not shown.
      mainjPanel.setLayout(mainGridLayout);
      infojPanel.setLayout(gridBagLayout2);
      optionROMjPanel.setLayout(optionROMGridBagLayout);

      m_TrueConnectionjLabel.setText(HBAConstants.getString("fibre_nvram_true_conn_options"));
      m_TruePortSpeedjLabel.setText(HBAConstants.getString("fibre_nvram_true_port_speed"));

      osInstancejLabel.setText(HBAConstants.getString("OS_Instance_"));
      hbaInstancejLabel.setText(HBAConstants.getString("HBA_Instance_"));
      jLabel3.setText(HBAConstants.getString("Serial_Number_"));
      jLabel4.setText(HBAConstants.getString("Driver_Version_"));
      jLabel5.setText(HBAConstants.getString("Firmware_Version_Info"));
      jLabel7.setText(HBAConstants.getString("BIOS_Version_"));
      busMode0jLabel.setText(HBAConstants.getString("Bus_0_Mode_"));
      busMode1jLabel.setText(HBAConstants.getString("Bus_1_Mode_"));
      jLabel6.setText(HBAConstants.getString("qldirect_version_"));

      optionROMFirmwareVersionjLabel.setText(HBAConstants.getString("OptionROM_Firmware_Version_"));
      optionROMBIOSVersionjLabel.setText(HBAConstants.getString("OptionROM_Bios_Version_"));
      optionROMFCODEVersionjLabel.setText(HBAConstants.getString("OptionROM_Fcode_Version_"));
      optionROMEFIVersionjLabel.setText(HBAConstants.getString("OptionROM_Efi_Version_"));

      // Value fields drop their borders and, below, take the panel background so they read like
      // labels but still allow text selection.
      osInstancejTextField.setBorder(null);
      osInstancejTextField.setEditable(false);
      hbaInstancejTextField.setBorder(null);
      hbaInstancejTextField.setEditable(false);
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

      // Initial option ROM versions; updatedVPD overwrites these four fields when a newer VPD
      // arrives.
      optionROMFirmwareVersionjTextField.setText(m_Adapter.getOptionFWVersion());
      optionROMBIOSVersionjTextField.setText(m_Adapter.getOptionBIOSVersion());
      optionROMFCODEVersionjTextField.setText(m_Adapter.getOptionFCodeVersion());
      optionROMEFIVersionjTextField.setText(m_Adapter.getOptionEFIVersion());

      optionROMFirmwareVersionjTextField.setColumns(23);
      optionROMFCODEVersionjTextField.setColumns(23);
      optionROMBIOSVersionjTextField.setColumns(23);
      optionROMEFIVersionjTextField.setColumns(23);

      m_TrueConnectionjTextField.setBorder(null);
      m_TruePortSpeedjTextField.setBorder(null);
      // The port number row is hidden; its label and field are only added to the layout when the
      // PCI property below is set.
      portjTextField.setVisible(false);
      qlDirectDriverjTextField.setBorder(null);

      osInstancejTextField.setBackground(this.getBackground());
      hbaInstancejTextField.setBackground(this.getBackground());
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

      qlDirectDriverjTextField.setColumns(20);
      m_TruePortSpeedjTextField.setColumns(20);
      m_TrueConnectionjTextField.setColumns(20);

      portjTextField.setEditable(false);

      serialNumberjTextField.setEditable(false);
      serialNumberjTextField.setColumns(10);

      deviceDriverjTextField.setEditable(false);
      deviceDriverjTextField.setColumns(23);

      m_AdapterNamejTextField.setColumns(35);
      m_AdapterNamejLabel.setText(HBAConstants.getString("Port_Symbolic_Name"));

      firmwareVersionjTextField.setEditable(false);
      biosVersionjTextField.setEditable(false);
      busMode0jTextField.setEditable(false);
      busMode1jTextField.setEditable(false);
      graphicjPanel.setLayout(borderLayout2);
      scsiIDBus0jLabel.setText(HBAConstants.getString("Bus_0_SCSI_ID_"));
      scsiIDBus0jTextField.setEditable(false);
      scsiIDBus0jTextField.setText("");
      scsiIDBus0jTextField.setColumns(10);
      scsiIDBus1jLabel.setText(HBAConstants.getString("Bus_1_SCSI_ID_"));
      scsiIDBus1jTextField.setEditable(false);
      scsiIDBus1jTextField.setColumns(10);
      portjLabel.setText(HBAConstants.getString("Port_Number_Info"));
      portjLabel.setVisible(false);
      portjTextField.setText("");

      infojPanel.setBorder(settingsBorder);
      optionROMjPanel.setBorder(optionROMBorder);

      // Image placement comes from the skin; a null or empty location falls back to
      // BorderLayout.CENTER inside graphicjPanel.
      m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
      Color color = SkinConstants.getColor("adapter.background.color",SkinConstants.DEFAULT_COLOR);
      String location = SkinConstants.getString("adapter.app.image.location");
      System.out.println("Got Location:  " + location +".");
      if(location==null ||
         location.equalsIgnoreCase(""))
      {
         location=java.awt.BorderLayout.CENTER;
      }

      m_ImageLabel.setBackground(color);
      graphicjPanel.setBackground(color);

      // infojPanel is added again in both branches below; Swing removes a component from its
      // parent before re-adding it, so it ends up in mainjPanel once, ahead of optionROMjPanel
      // when that is shown.
      mainjPanel.add(infojPanel);

      // Looks up the adapter's subsystem IDs; a null result means the table has no entry for it
      // and the option ROM panel is skipped.
      AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),m_Adapter.getSubSystemVendorID());
	  
      // The option ROM panel appears only for adapters whose entry supports 1MB flash on hosts
      // whose OS type lacks "Novell"; otherwise the image is placed instead.
      if(adapterSubSystemID!=null && adapterSubSystemID.is1MBFlashSupported() && m_Host.getOSType().indexOf("Novell")==-1)
      {
         mainjPanel.add(infojPanel);
         mainjPanel.add(optionROMjPanel);
      }
      else
      {
         mainjPanel.add(infojPanel);
         // With only the info panel present, a 1x1 grid lets it take the whole center instead of
         // half.
         mainjPanel.setLayout(new GridLayout(1,1));
         graphicjPanel.add(m_ImageLabel, location);
      }

      add(mainjPanel,java.awt.BorderLayout.CENTER);

      // Column 0 holds an empty panel with weightx 1; the label columns use weightx 0 and the
      // value columns weightx 1, so extra width is shared between the spacer and the value fields.
      GridBagConstraints gbc = new GridBagConstraints();

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      infojPanel.add(new JPanel(), gbc);
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 0;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      // Row 0 holds the editable alias; its field spans 6 columns so it can use the width of both
      // label/value pairs below it.
      infojPanel.add(m_AdapterNamejLabel, gbc);
      gbc.gridx = 2;
      gbc.weightx = 1;
      gbc.gridwidth= 6;
      infojPanel.add(m_AdapterNamejTextField, gbc);

      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.weightx = 0;
      gbc.weighty = 1;
      gbc.gridwidth = 1;

      // Row 1 holds serial number in columns 1-2 and driver version in columns 3-5.
      infojPanel.add(jLabel3, gbc);
      gbc.gridx = 2;
      gbc.weightx = 1;
      infojPanel.add(serialNumberjTextField, gbc);

      gbc.gridx = 3;
      gbc.weightx = 0;
      infojPanel.add(jLabel4, gbc);

      // Solaris hosts show the OS instance number in row 3, columns 3-5.
      if(m_Host.isSolarisHost())
      {
         gbc.gridx = 3;
         gbc.gridy = 3;
         gbc.weightx = 0;
         gbc.weighty = 1;
         gbc.gridwidth = 1;
         infojPanel.add(osInstancejLabel, gbc);
         osInstancejTextField.setText(new Integer(m_Adapter.getOSInstanceNumber()).toString());
         gbc.gridx = 4;
         gbc.gridy = 3;
         gbc.gridwidth = 2;
         gbc.weightx = 1;
         infojPanel.add(osInstancejTextField, gbc);
      }
      
      System.out.println("********Is QLDirect present:  " + m_Host.isQLDirectPresent() + ".");
      System.out.println("Is O/S Type:  " + m_Host.getOSType() + ".");
      System.out.println("Adapter is a FibreChannel Adapter:  " + m_Adapter.isFibreAdapter() + ".");
      System.out.println("QLdirect Version is:  " + m_Host.getQLdirectVersion() + ".");

      // The extra driver version row is shown only for Windows hosts with a fibre adapter whose
      // reported getQLdirectVersion is non-null and non-empty; it reuses the gridx left by the
      // earlier steps.
      if(m_Host.isQLDirectPresent()
         && m_Host.isWindowsHost() && m_Adapter.isFibreAdapter()
         && m_Host.getQLdirectVersion()!= null && m_Host.getQLdirectVersion().length()>0)
      {
         gbc.gridy=3;
         infojPanel.add(jLabel6, gbc);
         qlDirectDriverjTextField.setText(m_Host.getQLdirectVersion());
         gbc.gridx = 4;
         gbc.gridy = 3;
         gbc.gridwidth = 2;
         gbc.weightx = 1;
         infojPanel.add(qlDirectDriverjTextField, gbc);
      }

      // Driver version value for row 1, placed here after the optional rows because the
      // constraints object is shared and must be reset each time.
      gbc.gridy = 1;
      gbc.gridx = 4;
      gbc.gridwidth = 2;
      gbc.weightx = 1;
      infojPanel.add(deviceDriverjTextField, gbc);
      gbc.gridx = 3;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.weightx = 0;
      infojPanel.add(jLabel5, gbc);
      gbc.gridx = 4;
      infojPanel.add(firmwareVersionjTextField, gbc);
      gbc.gridx = 1;
      gbc.gridy = 2;

      // The BIOS row label switches to the FCode label on SPARC Solaris, PPC Linux and PPC Mac OS
      // X hosts, or the EFI label on IA64 hosts with a 4G adapter and Intel Mac OS X hosts; other
      // hosts keep BIOS_Version_.
      if(m_Host.isSolarisSparcHost() | m_Host.isLinuxPPCHost() || m_Host.isMacOSXPPCHost())
         jLabel7.setText(HBAConstants.getString("fcode_label"));
      else if(m_Host.isIA64Host() && AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) ||
              m_Host.isMacOSXIntelHost())
		  jLabel7.setText(HBAConstants.getString("efi_label"));
            
      // Row 2 holds the BIOS, FCode or EFI version in columns 1-2 and firmware version in columns
      // 3-4.
      infojPanel.add(jLabel7, gbc);
      gbc.gridx = 2;
      infojPanel.add(biosVersionjTextField, gbc);
      gbc.gridx = 3;
      gbc.gridy = 3;
      // Bus 0 mode sits in row 3, columns 3-5; updateInformation hides it for non-SCSI adapters.
      infojPanel.add(busMode0jLabel, gbc);
      gbc.gridx = 4;
      gbc.gridwidth = 2;
      infojPanel.add(busMode0jTextField, gbc);
      gbc.gridx = 1;
      gbc.gridy = 3;
      gbc.gridwidth = 1;
      gbc.gridx = 2;
      gbc.gridx = 3;
      gbc.gridy = 4;
      infojPanel.add(busMode1jLabel, gbc);
      gbc.gridx = 4;
      gbc.gridwidth = 2;
      infojPanel.add(busMode1jTextField, gbc);

      // SCSI IDs for bus 0 and bus 1 take rows 5 and 6 in columns 3-4.
      gbc.gridx = 3;
      gbc.gridy = 5;
      gbc.gridwidth = 1;
      infojPanel.add(scsiIDBus0jLabel, gbc);
      gbc.gridx = 4;
      infojPanel.add(scsiIDBus0jTextField, gbc);
      gbc.gridx = 3;
      gbc.gridy = 6;
      infojPanel.add(scsiIDBus1jLabel, gbc);
      gbc.gridx = 4;
      infojPanel.add(scsiIDBus1jTextField, gbc);
      gbc.gridy = 4;
      gbc.gridx = 1;

      // The port number row is laid out only when the property named by
      // node_adapter_info_pci_enable is "true", ignoring case; any other value or a missing
      // property leaves it out.
      if("true".equalsIgnoreCase(Utilities.getProperty(HBAConstants.getString("node_adapter_info_pci_enable"))))
      {
         infojPanel.add(portjLabel, gbc);
      }

      gbc.gridx = 2;

      if("true".equalsIgnoreCase(Utilities.getProperty(HBAConstants.getString("node_adapter_info_pci_enable"))))
      {
         infojPanel.add(portjTextField, gbc);
      }

      // For a FibreAdapter, columns 1-2 of rows 3 and 4 show the negotiated connection mode and
      // port speed that updateInformation fills in.
      if (m_Adapter instanceof FibreAdapter)
      {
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

      gbc.gridx = 3;
      gbc.gridy = 4;
      gbc.weightx = 0;
      gbc.weighty = 1;
      gbc.gridwidth= 1;
      // HBA instance number in row 4, columns 3-5, the same cells as the bus 1 mode row, which
      // updateInformation hides for non-SCSI adapters.
      infojPanel.add(hbaInstancejLabel, gbc);
      hbaInstancejTextField.setText(new Integer(m_Adapter.getAdapterNumber()).toString());
      gbc.gridx = 4;
      gbc.gridy = 4;
      gbc.gridwidth = 2;
      gbc.weightx = 1;
      infojPanel.add(hbaInstancejTextField, gbc);

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.gridwidth = 1;
      gbc.gridheight= 1;
      // A fresh constraints object for the option ROM panel; the 10-pixel left inset carries over
      // to every cell added with it.
      gbc.insets.left = 10;

      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 0;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;

      // Option ROM rows: BIOS in row 0, FCode in row 1, EFI in row 2, each label in column 1 with
      // its value spanning columns 2-3.
      optionROMjPanel.add(optionROMBIOSVersionjLabel, gbc);
      gbc.gridx = 2;
      gbc.weightx = 1;
      gbc.gridwidth = 2;
      optionROMjPanel.add(optionROMBIOSVersionjTextField, gbc);

      gbc.gridy = 1;
      gbc.gridx = 1;
      gbc.weightx = 0;
      gbc.gridwidth= 1;
      optionROMjPanel.add(optionROMFCODEVersionjLabel, gbc);
      gbc.gridx = 2;
      gbc.weightx = 1;
      gbc.gridwidth=2;
      optionROMjPanel.add(optionROMFCODEVersionjTextField, gbc);

      gbc.gridy = 2;
      gbc.gridx = 1;
      gbc.weightx = 0;
      gbc.gridwidth= 1;
      optionROMjPanel.add(optionROMEFIVersionjLabel, gbc);
      gbc.gridx = 2;
      gbc.weightx = 1;
      gbc.gridwidth=2;
      optionROMjPanel.add(optionROMEFIVersionjTextField, gbc);

      // The option ROM firmware row is added only when the hardware type does not contain the
      // Adapter_Hardware_Type_236x string.
      if(m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_236x"))==-1)
      {
         gbc.gridy = 3;
         gbc.gridx = 1;
         gbc.weightx = 0;
         gbc.gridwidth= 1;
         optionROMjPanel.add(optionROMFirmwareVersionjLabel, gbc);
         gbc.gridx = 2;
         gbc.weightx = 1;
         gbc.gridwidth=2;
         optionROMjPanel.add(optionROMFirmwareVersionjTextField, gbc);
      }
      // The header must exist before updateInformation runs, because that method writes host,
      // adapter and port details into it.
      m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(),true, m_Adapter instanceof FibreAdapter && ((FibreAdapter)m_Adapter).isVirtualAdapter());
      add(m_HeaderPanel,BorderLayout.NORTH);

      // The image panel goes in the SOUTH region only when m_bCreate is true.
      if(m_bCreate)
         add(graphicjPanel,BorderLayout.SOUTH);

      // Fills every field from the current adapter once the layout and header are in place.
      this.updateInformation();

      // VPD registration comes after the fields are filled, so later updates overwrite initial
      // values and not the reverse.
      if (m_Adapter instanceof FibreAdapter)
      {
         ((FibreAdapter)m_Adapter).registerForVPDUpdates(this);
      }

      boolean bNetwareHost = m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))!=-1 ? true:false;
      

      if(!bNetwareHost)
      {
         // One-shot timer driving UpdateHBAAlias: with repeats off, only the initial delay
         // matters, 5000 ms after a key release or 0 ms after Enter as set in
         // adapterNameField_keyReleased.
         m_AliasTimer = new Timer(20000, new UpdateHBAAlias());
         m_AliasTimer.setInitialDelay(5000);
         m_AliasTimer.setRepeats(false);
      }
   }



    /**
  *		An ActionListener "wrapper" that reads the stored Adapter Alias and issues the Com request for setting it
  *		when it differs from the one entered in the GUI
  */
	private class UpdateHBAAlias implements ActionListener, ComResponse
	{
		/**
		 * Alias text captured when the listener is built; response refreshes it from the field
		 * before comparing.
		 */
		String m_AdapterAlias;
		/**
		 * Read request built once in the constructor and reused for every timer firing.
		 */
		PRPCString m_stringToSearch = null;

		/**
		 * The casts require m_Adapter to be a FibreAdapter. Example key: node name N1 and port
		 * name P1 give "adapter.wwnn.N1.wwpn.P1.name".
		 */
		private UpdateHBAAlias()
		{
			super();
			m_AdapterAlias = m_AdapterNamejTextField.getText();

			String keyString = "adapter.wwnn." + ((FibreAdapter)m_Adapter).getNodeName() + ".wwpn." + ((FibreAdapter)m_Adapter).getPortName() + ".name";
			m_stringToSearch = new PRPCString();
	   		m_stringToSearch.value = new RPCString();

	      	char[] tempStr = keyString.toCharArray();
	      	// Copies the key into the RPCString Name buffer, which must be at least as long as the
	      	// key or arraycopy throws.
	      	System.arraycopy(tempStr,0,m_stringToSearch.value.Name,0,tempStr.length);
      	}
             
		/**
		 * Runs when the timer fires and starts the read-compare-write sequence by posting request
		 * 58 with the alias key.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// The field is locked while the request is pending so edits cannot change the alias
			// between read and write.
			m_AdapterNamejTextField.setEnabled(false);
			Com com = new Com(this, 58, 1, m_stringToSearch.value);
      		ComThread thread = m_Host.getCOM();
      		// With no ComThread nothing is posted, so the field is unlocked right away.
      		if (thread != null)
      		{
      			thread.postRequest(com);
      		}
      		else
      		{
      			m_AdapterNamejTextField.setEnabled(true);
      		}
		}         

      /**
       * Handles both steps of the alias sync: request 58 returns the stored alias, and if it
       * differs from the field, request 59 writes the field's value; request 59's reply then
       * updates the adapter's cached alias.
       */
      public void response(Com com)
      {
         // Only a zero error code with output data is parsed; anything else goes to the logging
         // and unlock branch at the end.
         if (com.getErrorCode() == 0 && com.getOutputObject() != null)
         {
         		
            switch (com.getRequest())
            {
	            case 58:
	            		PRPCString pString = (PRPCString) com.getOutputObject();
		         		// Needs both the returned RPCString and its Name buffer; otherwise nothing
		         		// is compared and the field is unlocked.
		         		if (pString.value != null && pString.value.Name != null)
		         		{
		         			String strStatus = new String(pString.value.status.acStatus).trim();
		         			if (ComUtil.isGoodStatus(pString.value.status))
		         			{
		         				String str = new String(pString.value.Name).trim();
		         				Trace.warn("String retrieved: " + str);
		         				
		         				Trace.warn("Completed retrieving alias from agent.properties, message:  " + pString.value.status.acStatus + ".");
		         				m_AdapterAlias = m_AdapterNamejTextField.getText();
		         				Trace.warn("Adapter alias in GUI: " + m_AdapterAlias);
		         				
		         				// Comparison ignores case, so changing only letter case does not
		         				// trigger a write; the field is unlocked without posting request
		         				// 59.
		         				if (m_AdapterAlias.compareToIgnoreCase(str) != 0)
		         				{
		         					String keyString = "adapter.wwnn." + ((FibreAdapter)m_Adapter).getNodeName() + ".wwpn." + ((FibreAdapter)m_Adapter).getPortName() + ".name";
									PRPCString mystring = new PRPCString();
									mystring.value = new RPCString();
									String fullString = null;

									// Blank or whitespace-only text is sent as "key=" with no
									// value. Otherwise the raw, untrimmed text follows the "=".
									if (m_AdapterNamejTextField.getText().trim().length()==0)
									{
										fullString = keyString + "=";
									}
									else
									{
										String currentAlias = m_AdapterNamejTextField.getText();
										int iLength = currentAlias.length();
										// Aliases of 100 or more characters are cut to 100 and the
										// field is updated to match; for example a 130-character
										// alias sends and shows its first 100 characters.
										if (iLength >= 100)
										{
											Trace.warn("truncated string to 100: " + currentAlias.substring(0,100));	
											fullString = keyString + "=" + currentAlias.substring(0,100);
											m_AdapterNamejTextField.setText(currentAlias.substring(0,100));
										}
										else
										{
											fullString = keyString + "=" + m_AdapterNamejTextField.getText();
										}
									}
									// The "key=value" string is copied into a fresh RPCString Name
									// buffer, which must be large enough to hold it.
									char[] temp = fullString.toCharArray();
									System.arraycopy(temp,0,mystring.value.Name,0,temp.length);
					
									Trace.traceAt(Trace.LEVEL_LOW,"The complete string is: " + fullString);
									try
									{
										// The local host's IP address text goes into acReserved.
										// If it cannot be resolved, a warning is logged and the
										// request is still sent with acReserved unfilled.
										System.arraycopy(InetAddress.getLocalHost().getHostAddress().toCharArray(),0,mystring.value.acReserved,0, InetAddress.getLocalHost().getHostAddress().toCharArray().length);
									}
									catch(UnknownHostException ex)
									{
										Trace.warn("Unable to get Host IP for localhost!");
									}
							
									//issue the com request
									Trace.warn("Issuing a com request to update the alias in agent.properties");
									// Request 59 carries the "key=value" string; the field stays
									// disabled until its reply arrives.
									Com comreq = new Com(this, 59, 2, mystring.value);
		         					m_Host.getCOM().postRequest(comreq);
		         				}
		         				else
		         				{
		         					// Stored alias already matches the field, so no write is
		         					// needed and the field is unlocked on the event thread.
		         					SwingUtilities.invokeLater(
					 							new Runnable()
					 							{
					      							public void run()
					      							{
					         							m_AdapterNamejTextField.setEnabled(true);
					      							}
					 							}
					 					);
		         				}
		         		}
		         		else
		         		{
		         			// A bad status on the read also unlocks the field without writing.
		         			Trace.warn("Com request " + com.getRequest() + " Failed.");
		         			SwingUtilities.invokeLater(
					 							new Runnable()
					 							{
					      							public void run()
					      							{
					         							m_AdapterNamejTextField.setEnabled(true);
					      							}
					 							}
					 				);
		         		}
		         }
		         else
		         {
		         	Trace.warn("null string retrieved, no value to set");
	      	    	SwingUtilities.invokeLater(
			 							new Runnable()
			 							{
			      							public void run()
			      							{
			         							m_AdapterNamejTextField.setEnabled(true);
			      							}
			 							}
			 			);					
		         }
	         break;
	                  
	            case 59:
	            		// The field is unlocked first, whatever the write status, so a failed
	            		// write still lets the user edit again.
	            		SwingUtilities.invokeLater(
					 							new Runnable()
					 							{
					      							public void run()
					      							{
					         							m_AdapterNamejTextField.setEnabled(true);
					      							}
					 							}
					 				);
	            		// A good status copies the trimmed field text into the adapter's port
	            		// alias, keeping the cached alias in step with what was written.
	            		PStatus status = (PStatus) com.getOutputObject();
	         		if (status.value != null)
	         		{
	         			String strStatus = new String(status.value.acStatus);
	         			if (ComUtil.isGoodStatus(status.value))
	         			{
	         				Trace.traceAt(Trace.LEVEL_COM,"Completed updating agent.properties, message:  " + status.value.acStatus +".");
	         				((FibreAdapter)m_Adapter).setPortAlias(m_AdapterNamejTextField.getText().trim());
      					}
      					else
      					{
	         				Trace.warn("Com request " + com.getRequest() + " Failed.");
      					}
         			}
					else
					{
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
      	      		}
      	      		break;
           		// Other request codes are only logged; the field's enabled state is left
           		// unchanged.
           		default:
                	System.out.println("Unhandled com response!");
            }
         }
         else
         {
            // The request-0 check has an empty body, so every error code is only logged.
            if (com.getErrorCode() != 0)
            {
               Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
       		   if (com.getRequest() == 0)
               {
               }
            }

            if (com.getOutputObject() == null)
            {
               Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
            // The isEnabled check runs off the event thread, and only the enabling itself is
            // queued with invokeLater.
            if (!m_AdapterNamejTextField.isEnabled())
            {
            	SwingUtilities.invokeLater(
		 							new Runnable()
		 							{
		      							public void run()
		      							{
		         							m_AdapterNamejTextField.setEnabled(true);
		      							}
		 							}
		 			);
            }
         }
      }
   }
  


   /**
    * updateAlias
    *
    * Sets the text box to the value "Retrieving updated alias", issues the COM request to get the alias and sets value
    */
	public void updateAlias(int iAdapter)
	{
		// Disables the field and shows placeholder text until the response method fills in the
		// alias read back with request 58.
		m_AdapterNamejTextField.setEnabled(false);
		m_AdapterNamejTextField.setText(HBAConstants.getString("Retrieving_Updated_Alias"));
		
		// Same key format as UpdateHBAAlias, built from the FibreAdapter's node and port names;
		// the casts require a FibreAdapter.
		String keyString = "adapter.wwnn." + ((FibreAdapter)m_Adapter).getNodeName()
		                + ".wwpn." + ((FibreAdapter)m_Adapter).getPortName()
		                + ".name";

      	PRPCString stringToSearch = new PRPCString();
	   	stringToSearch.value = new RPCString();

      	char[] tempStr = keyString.toCharArray();
      	// The key must fit in the RPCString Name buffer or arraycopy throws.
      	System.arraycopy(tempStr,0,stringToSearch.value.Name,0,tempStr.length);
      	// The panel itself is the ComResponse here, so the reply goes to the outer response
      	// method, which replaces the field text instead of writing back.
      	Com com = new Com(this, 58, 1, stringToSearch.value);
      	ComThread thread = m_Host.getCOM();
         if (thread != null)
         {
            thread.postRequest(com);
         }
	}

   /**
    * Marks fields whose values differ, ignoring case, between the shown adapter and another one by
    * setting their text color to the given color. No field is reset to its old color here.
    */
   public void compareAdapterInfo(Adapter adapter, Color color)
   {
      FibreAdapter fibreAdapter = null;
      SCSIAdapter scsiAdapter = null;

      // Node name, port name and port ID are compared only when the other adapter is a
      // FibreAdapter; m_Adapter is cast too, so it must also be one.
      if (adapter instanceof FibreAdapter)
      {
      	fibreAdapter = (FibreAdapter)adapter;
      	if (!((FibreAdapter)m_Adapter).getNodeName().equalsIgnoreCase(fibreAdapter.getNodeName()))
      	{
      		m_HeaderPanel.setNodeNameColor(color);
         }

      	if (!((FibreAdapter)m_Adapter).getPortName().equalsIgnoreCase(fibreAdapter.getPortName()))
      	{
      		m_HeaderPanel.setPortNameColor(color);
         }

      	if (!((FibreAdapter)m_Adapter).getPortID().equalsIgnoreCase(fibreAdapter.getPortID()))
      	{
      		m_HeaderPanel.setPortIDColor(color);
         }
      }
        
      // Serial number, driver, BIOS and firmware versions are compared for every adapter type;
      // each getter must return non-null or equalsIgnoreCase would throw.
      if (!m_Adapter.getSerialNumber().equalsIgnoreCase(adapter.getSerialNumber()))
      {
         serialNumberjTextField.setForeground(color);
      }

      if (!m_Adapter.getDeviceDriverVersion().equalsIgnoreCase(adapter.getDeviceDriverVersion()))
      {
         deviceDriverjTextField.setForeground(color);
      }

      if(!m_Adapter.getBIOSVersion().equalsIgnoreCase(adapter.getBIOSVersion()))
      {
         biosVersionjTextField.setForeground(color);
      }

      if (!m_Adapter.getFirmwareVersion().equalsIgnoreCase(adapter.getFirmwareVersion()))
      {
         firmwareVersionjTextField.setForeground(color);
      }
   }

   /**
    * Copies the adapter's current values into the header and fields and hides rows that do not
    * apply: bus rows for non-SCSI adapters and bus 1 rows for single-bus SCSI adapters.
    */
   public void updateInformation()
   {
      boolean bSCSI = m_Adapter.isSCSIAdapter();

      // m_HeaderPanel must already exist, which is why jbInit calls this method only after
      // creating it.
      m_HeaderPanel.setHostName(m_Host.getHostName());

      // For a SCSI adapter the virtual flag is true only if it is also a virtual FibreAdapter; the
      // non-SCSI branch casts directly to FibreAdapter.
      if (bSCSI)
      {
         m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
        m_HeaderPanel.setPort(
        new StringBuffer().append(m_Adapter.getRealPortNumber()).append("").toString(),
        m_Adapter instanceof FibreAdapter && ((FibreAdapter)m_Adapter).isVirtualAdapter());
      }
      else
      {
         m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
         m_HeaderPanel.setPort(
         new StringBuffer().append(m_Adapter.getRealPortNumber()).append("").toString(),
         ((FibreAdapter)m_Adapter).isVirtualAdapter());
         m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
         m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
         m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());

         // Index tables for the negotiated values: connection mode 0-2 and port speed 0-16, with
         // index 0 meaning Unknown. Indexes 3-4 share one string, and 5-16 all share another.
         String[] connectionOptionStrings = new String[3];
         String[] dataRateStrings = new String[17];
         connectionOptionStrings[0] = HBAConstants.getString("Unknown");
   		connectionOptionStrings[1] = HBAConstants.getString("fibre_nvram_point");
         connectionOptionStrings[2] = HBAConstants.getString("fibre_nvram_loop");

         dataRateStrings[0] = HBAConstants.getString("Unknown");
         dataRateStrings[1] = HBAConstants.getString("fibre_nvram_0_data_rate");
         dataRateStrings[2] = HBAConstants.getString("fibre_nvram_1_data_rate");
         dataRateStrings[3] = HBAConstants.getString("fibre_nvram_3_data_rate");
         dataRateStrings[4] = HBAConstants.getString("fibre_nvram_3_data_rate");
         dataRateStrings[5] = HBAConstants.getString("fibre_nvram_4_data_rate");
         dataRateStrings[6] = HBAConstants.getString("fibre_nvram_4_data_rate");
         dataRateStrings[7] = HBAConstants.getString("fibre_nvram_4_data_rate");
         dataRateStrings[8] = HBAConstants.getString("fibre_nvram_4_data_rate");
         dataRateStrings[9] = HBAConstants.getString("fibre_nvram_4_data_rate");
         dataRateStrings[10] = HBAConstants.getString("fibre_nvram_4_data_rate");
         dataRateStrings[11] = HBAConstants.getString("fibre_nvram_4_data_rate");
         dataRateStrings[12] = HBAConstants.getString("fibre_nvram_4_data_rate");
         dataRateStrings[13] = HBAConstants.getString("fibre_nvram_4_data_rate");
         dataRateStrings[14] = HBAConstants.getString("fibre_nvram_4_data_rate");      
         dataRateStrings[15] = HBAConstants.getString("fibre_nvram_4_data_rate");
         dataRateStrings[16] = HBAConstants.getString("fibre_nvram_4_data_rate");

         if (m_Adapter instanceof FibreAdapter)
         {
           	// The connection mode is used directly as an index, for example 2 selects the
           	// fibre_nvram_loop string.
           	m_TrueConnectionjTextField.setText(connectionOptionStrings[((FibreAdapter)m_Adapter).getTrueConnectionMode()]);
           	Trace.warn("The true connetion mode is:  " + ((FibreAdapter)m_Adapter).getTrueConnectionMode());
		   	Trace.warn("The true port speed is:  " + ((FibreAdapter)m_Adapter).getTruePortSpeed());
         	// Port speed is range-checked: 5 shows the fibre_nvram_4_data_rate string, while 20,
         	// being 17 or more, falls back to Unknown.
         	if (((FibreAdapter)m_Adapter).getTruePortSpeed() < dataRateStrings.length)
         	{
		      	m_TruePortSpeedjTextField.setText(dataRateStrings[((FibreAdapter)m_Adapter).getTruePortSpeed()]);
         	}
         	else
         	{
		      	m_TruePortSpeedjTextField.setText(dataRateStrings[0]);
         	}
		}
      }

      serialNumberjTextField.setText(m_Adapter.getSerialNumber());

      // On Windows the driver version is prefixed with the STORport or SCSIport name, chosen by
      // SupportedVersions for this host and adapter; other hosts show the bare version.
      if(m_Host.isWindowsHost())
      {
         if(SupportedVersions.isStorPortDriverVersion(m_Host, m_Adapter))
         {

            deviceDriverjTextField.setText(
            HBAConstants.getString("STORport_Name")+m_Adapter.getDeviceDriverVersion());
         }
         else
         {
            deviceDriverjTextField.setText(
            HBAConstants.getString("SCSIport_Name")+m_Adapter.getDeviceDriverVersion());
         }
      }
      else
      {
         deviceDriverjTextField.setText(m_Adapter.getDeviceDriverVersion());
      }

      biosVersionjTextField.setText(m_Adapter.getBIOSVersion());
      firmwareVersionjTextField.setText(m_Adapter.getFirmwareVersion());
      // Bus 0 SCSI ID and the real port number are filled for every adapter type, even when their
      // rows are hidden or not laid out.
      scsiIDBus0jTextField.setText(new Integer(m_Adapter.getID(0)).toString());
      portjTextField.setText(new Integer(m_Adapter.getRealPortNumber()).toString());

      if (bSCSI)
      {
         // Bus modes 0x4, 0x8 and 0x10 map to the Single_Ended, High_Voltage and Low_Voltage
         // strings; any other value is logged and leaves the field unchanged.
         switch(m_Adapter.getBusMode(0))
         {
            case(0x4):
               busMode0jTextField.setText(HBAConstants.getString("Single_Ended"));
               break;
            case(0x8):
               busMode0jTextField.setText(HBAConstants.getString("High_Voltage"));
               break;
            case(0x10):
               busMode0jTextField.setText(HBAConstants.getString("Low_Voltage"));
               break;
            default:
               Trace.warn(HBAConstants.getString("Invalid_Bus_Mode")+ m_Adapter.getBusMode(0) + ".");
         }

      // A single-bus adapter hides the bus 1 mode and SCSI ID rows; otherwise bus 1 gets the same
      // mode mapping plus its SCSI ID.
      if(m_Adapter.getBusCount() == 1)
      {
         busMode1jTextField.setVisible(false);
         busMode1jLabel.setVisible(false);
         scsiIDBus1jTextField.setVisible(false);
         scsiIDBus1jLabel.setVisible(false);
      }
      else
      {
         switch(m_Adapter.getBusMode(1))
         {
            case(0x4):
               busMode1jTextField.setText(HBAConstants.getString("Single_Ended"));
               break;
            case(0x8):
               busMode1jTextField.setText(HBAConstants.getString("High_Voltage"));
               break;
            case(0x10):
               busMode1jTextField.setText(HBAConstants.getString("Low_Voltage"));
               break;
            default:
               Trace.warn("Invalid Bus Mode Detected:  " + m_Adapter.getBusMode(1) + ".");
            }
         scsiIDBus1jTextField.setText(new Integer(m_Adapter.getID(1)).toString());
      
         }
      }
		else
      {
         // Non-SCSI adapters hide all bus mode and SCSI ID rows, which leaves the shared row 4
         // cells to the HBA instance fields.
         busMode0jTextField.setVisible(false);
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
	 * Decides how an alias edit is saved. Non-NetWare hosts whose agent passes
	 * checkRemoteAliasVersion use the delayed remote update; all others save to a local property
	 * and the adapter's alias on every key release.
	 */
	void adapterNameField_keyReleased(KeyEvent e)
	{
		boolean bNetwareHost = m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))!=-1 ? true:false;
      	if(!bNetwareHost && SupportedAgentVersions.checkRemoteAliasVersion(m_Host))
    	{
	 
         	// Stopping and restarting on each key release debounces typing, so UpdateHBAAlias runs
         	// once, 5 seconds after the last key; this branch only runs on hosts where jbInit
         	// created the timer.
         	if (m_AliasTimer.isRunning())
            {
            	Trace.traceAt(Trace.LEVEL_LOW,"Timer is stopping...");
            	m_AliasTimer.stop();
            }
         	int keyCode;

         	// Enter sets the initial delay to zero, so the timer fires as soon as it starts.
         	if( (keyCode=e.getKeyCode()) == KeyEvent.VK_ENTER)
		 	{
            	m_AliasTimer.setInitialDelay(0);
		 	}
		 	else
		 	{
            	m_AliasTimer.setInitialDelay(5000);

		 	}
            m_AliasTimer.start();
      }
      else
      {
      		String strTrace = "PortInfoTabPanel.adapterNameField_keyPressed";
      		Trace.traceAt(Trace.LEVEL_LOW,new StringBuffer().append("IN ").append(strTrace).append(".").toString());

      		// The local fallback stores the untrimmed text under the same key format the remote
      		// path uses, while the adapter alias gets the trimmed text.
      		String keyString = "adapter.wwnn."   + ((FibreAdapter)m_Adapter).getNodeName()
         	                + ".wwpn." + ((FibreAdapter)m_Adapter).getPortName()
         	                + ".name";
              setComponentName(keyString, m_AdapterNamejTextField.getText());
              ((FibreAdapter)m_Adapter).setPortAlias(m_AdapterNamejTextField.getText().trim());
              Trace.traceAt(Trace.LEVEL_LOW,new StringBuffer().append("OUT ").append(strTrace).append(".").toString());
      }
	}



   /**
    * Reads a property value by key through Utilities; the key format matches the alias keys built
    * elsewhere in this class.
    */
   public String getComponentName(String key)
   {
      return Utilities.getProperty(key);
   }

   /**
    * Writes a property value by key through Utilities; used by the local alias path.
    */
   public void setComponentName(String key, String value)
   {
      Utilities.setProperty(key,value);
   }

   /**
    * Reply handler for the read posted by updateAlias. On success it shows the stored alias; on a
    * bad status, missing data or an error it clears the field and unlocks it.
    */
   public void response(Com com)
   {
   	
      // A zero error code with output data is required before the reply is parsed; every other
      // case goes to the final branch.
      if (com.getErrorCode() == 0 && com.getOutputObject() != null)
      	{
       	 	switch (com.getRequest())
       	 	{
	            case 58:
	            	{
	            		PRPCString pString = (PRPCString) com.getOutputObject();
		         		if (pString.value != null)
		         		{
		         			String strStatus = new String(pString.value.status.acStatus).trim();
		         			if (ComUtil.isGoodStatus(pString.value.status))
		         			{
		         				// Final so the event-thread Runnable can capture it; trailing
		         				// padding from the fixed-size Name buffer is trimmed off.
		         				final String str = new String(pString.value.Name).trim();
		         				
		         				
		         				Trace.traceAt(Trace.LEVEL_COM,"Completed retrieving alias from agent.properties, message:  " + pString.value.status.acStatus + ".");
	                     		SwingUtilities.invokeLater(
	                     					new Runnable()
	                     					{
	                     						public void run()
	                     						{
	                     							m_AdapterNamejTextField.setEnabled(true);
	                     							// Field and adapter are updated only when the stored
	                     							// alias differs, ignoring case, from the shown text;
	                     							// the check runs on the event thread against the
	                     							// current field text.
	                     							if (str.compareToIgnoreCase(m_AdapterNamejTextField.getText()) != 0)
									         		{
									         			m_AdapterNamejTextField.setText(str);
										         		((FibreAdapter)m_Adapter).setPortAlias(str);
								         			}	
									         	}
									        }
									);
	                  		}
	                  		else
	                  		{
		      					Trace.warn("Com request " + com.getRequest() + " Failed.");
		      					
	                     		// A bad status leaves no usable alias, so the placeholder text is
	                     		// cleared along with unlocking.
	                     		SwingUtilities.invokeLater(
	                     					new Runnable()
	                     					{
	                     						public void run()
	                     						{
											         m_AdapterNamejTextField.setEnabled(true);
	                     							 m_AdapterNamejTextField.setText("");
	                     						}
	                     					}
	                     		);
							}
						}
						else
	         			{
		      				Trace.warn("Null string retrieved, no value to set");
		         			// With no RPCString in the reply, the field is cleared and unlocked
		         			// the same way.
		         			SwingUtilities.invokeLater(
	                     					new Runnable()
	                     					{
	                     						public void run()
	                     						{
											         m_AdapterNamejTextField.setEnabled(true);
	                     							 m_AdapterNamejTextField.setText("");
	                     						}
	                     					}
	                     		);
						}
					}                  
		           	break;
	           		default:
	                	System.out.println("Unhandled com response!");
            }
         }
         else
         {
            if (com.getErrorCode() != 0)
            {
            	Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
       		   if (com.getRequest() == 0)
               {
               }
            }

            if (com.getOutputObject() == null)
            {
               Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
	        // The isEnabled test runs inside the Runnable, so an already-enabled field keeps its
	        // text and only a locked field is cleared.
	        SwingUtilities.invokeLater(
                     					new Runnable()
                     					{
                     						public void run()
                     						{
	                    						if (!m_AdapterNamejTextField.isEnabled())
                     							{
											         m_AdapterNamejTextField.setEnabled(true);
	                     							 m_AdapterNamejTextField.setText("");
	                     						}
	                     					}
	                     				}
	                     		);
         }
   }

   /**
    * Delegates to the adapter.
    */
   public int getAdapterNumber()
   {
   	return m_Adapter.getAdapterNumber();
   }
}
