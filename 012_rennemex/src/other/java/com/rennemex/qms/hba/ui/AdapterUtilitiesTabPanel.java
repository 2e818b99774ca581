/*
 * Builds the utilities tab for one adapter and runs its flash, option ROM, NVRAM, restore-defaults
 * and driver operations through the host's command channel. jbInit picks which buttons appear from
 * the adapter's subsystem record, the host platform checks and configuration properties. update
 * and enablePanel apply the same enable and visibility rules again later. Each handler checks the
 * user's file or choice, then posts a Com request with this panel as its handler, and response
 * dispatches the reply by request function number. Reads for saving go through
 * m_tCurrentActiveGetComWrapper, which holds the one outstanding get request, so a reply is
 * handled only while it is still current.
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
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.PRawFCodeReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.PRawFlashReply;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.RawFlashReply;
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
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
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
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

// *****************************************************************************
// Name: AdapterUtilitiesTabPanel.java
// Description:
//	Arranges buttons for the purpose of GUI.
// *****************************************************************************

public class AdapterUtilitiesTabPanel extends JPanel
	implements ComResponse,
						  WaitListener,
							UpdateFibreNVRAM
{
  /**
   * These two sizes equal 128 * 1024 and 192 * 1024, the non-SBus and SBus image sizes that
   * updateFlashjButton_actionPerformed and writeFlashFCodeToFile compute inline.
   */
  public static final int PCI_FCODE_SIZE = 131072;
  public static final int SBUS_FCODE_SIZE = 196608;
  public static final byte SBUS_FIRST_BYTE_VALUE = -15;
  public static final int ISP_LENGTH = 4;
  public static final int ISP_STARTING_OFFSET = 9;
  public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET = 35;
  public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 34;
  public static final int ISP_FCODE_SBUS_OFFSET = 98360;
  public static final int ISP_DEFAULT_VALUE = 48;

	// Dimensions for variable
	private BorderLayout m_FormatLayout =
		new BorderLayout(10,0);
	private BorderLayout m_UpLayout =
		new BorderLayout(0,15);

	/*        ***   Member Variables  ***         */
	// Stores the Adapter data. Only filled when this class is created.
	private Adapter m_Adapter;
	// Stores the Host data
	private Host m_Host;

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel infojPanel = new JPanel();
  JPanel graphicjPanel = new JPanel();
  JLabel m_ImageLabel = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  FibreNVRAMTabPanel m_Tab = null;
	private AdapterInfoTopPanel m_HeaderPanel=null;
	/**
	 * Tab pane that holds this panel. enablePanel turns off every other tab in it while a request
	 * is pending and finds this panel's own tab through the grandparent component.
	 */
	private JTabbedPane m_TabPane = null;
	/**
	 * Lock and holder for the get request whose reply is awaited (functions 37, 38, 39, 45 or 51).
	 * Reply handlers act only when the incoming Com equals the one stored here.
	 * CancelButtonPressed sets it to null, so a reply that arrives after a cancel is not
	 * processed.
	 */
	protected ComAccess m_tCurrentActiveGetComWrapper
		= new ComAccess();
	/**
	 * Created at the end of jbInit with this panel as its listener. The save handlers show it
	 * after posting a get request, and the reply handlers hide and dispose it before checking the
	 * reply.
	 */
	protected WaitForGetJDialog
		m_WaitForGetJDialog = null;  
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
  /**
   * True for any host that is not a ProtoHost. Only a live host registers the panel with the
   * adapter, deregisters it in finalize, and can show the restore defaults button after update.
   */
  boolean isLiveHost = false;

  /**
   * Shared between the flash and option ROM reply handlers and the two writers. Each handler sets
   * it to true. A writer clears it when the user leaves the save dialog without approving, so the
   * handler shows no failure message for a plain cancel.
   */
  boolean m_bValidBIOSFileName = true;

  /**
   * Result codes of decompress_directory. GOOD means the archive was extracted and held the
   * expected driver file. BAD means the archive could not be opened or read. INVALID_FILE means it
   * was extracted but lacked the expected driver file.
   */
  public static final int DECOMPRESS_STATUS_GOOD = 0;
  public static final int DECOMPRESS_STATUS_BAD = -1;
  public static final int DECOMPRESS_INVALID_FILE = -2;

	// Public class constructor
  public AdapterUtilitiesTabPanel(
									Host nHost,
									Adapter nAdapter,
									FibreNVRAMTabPanel nTab,
									JTabbedPane nTabPane)	{

		// Fields are assigned before jbInit because jbInit reads m_Host, m_Adapter and isLiveHost.
		// An exception from jbInit is printed, and the partly built panel is still returned to the
		// caller.
		Trace.traceAt(600,"in AdapterUtilitiesTabPanel()");

		// Set the member variables to their params
		m_Host = nHost;
		m_Adapter = nAdapter;
		m_Tab = nTab;
    // Must be set before jbInit, which registers with the adapter only on live hosts.
    this.isLiveHost = (!(m_Host instanceof ProtoHost));
    m_TabPane = nTabPane;
	try {
  			jbInit();
		}
		catch(Exception e) {
  			e.printStackTrace();
		}

		Trace.traceAt(600,"out AdapterUtilitiesTabPanel()");

		return;
	}

	// Sets GUI for Utility Tab
  private void jbInit() throws Exception {
    // Registers this panel with the adapter as its UpdateFibreNVRAM listener; finalize undoes it.
    // The cast requires every adapter given to a live-host panel to be a FibreAdapter.
    if (isLiveHost)
    	((FibreAdapter)m_Adapter).register(this);

    // Etched titled borders for the Driver, HBA Parameters, Flash and Templates groups. The driver
    // group's border is titledBorder1, the parameters group's is titledBorder2 and the flash
    // group's is titledBorder3.
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Driver");
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"HBA Parameters");
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Flash");
    templateTitledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Templates");
	  this.setLayout(borderLayout1);
    TitledBorder settingsTitle =
      new TitledBorder(HBAConstants.getString("Utilities"));
    EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
    CompoundBorder border = new CompoundBorder(settingsTitle, spaceBorder);
    infojPanel.setLayout(gridLayout1);
    graphicjPanel.setLayout(borderLayout2);
    m_ImageLabel.setIcon(SkinConstants.UTILITIES_IMAGE);

	// A missing or blank image location falls back to the BorderLayout constraint "Center". It is
	// used when m_ImageLabel is added to graphicjPanel.
	Color backgroundColor = SkinConstants.getColor("adapter.utility.background.color", SkinConstants.DEFAULT_COLOR);
    String flowLayout = SkinConstants.getString("adapter.app.image.location");
    if (flowLayout == null || flowLayout.equalsIgnoreCase(""))
      flowLayout = "Center";
    graphicjPanel.setBackground(backgroundColor);
    updateDriverjButton.setText(HBAConstants.getString("Update_Driver"));
    updateDriverjButton.setToolTipText(HBAConstants.getString("update_driver_ttip"));
    updateDriverjButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
            updateDriverjButton_actionPerformed(e);
          }
    });
    m_DriverjPanel.setBorder(titledBorder1);
    m_DriverjPanel.setLayout(gridBagLayout2);
    m_HBAParametersjPanel.setBorder(titledBorder2);
    m_HBAParametersjPanel.setLayout(gridBagLayout1);
    // The info grid gets three rows only when the Driver group will be added further down, under
    // the same three host checks (isWindowsHost, isSolarisHost, isLinuxHost). Otherwise it gets
    // two rows, for the Flash and HBA Parameters groups.
    if(!m_Host.isWindowsHost() && (!m_Host.isSolarisHost()) && (!m_Host.isLinuxHost())) {
      gridLayout1.setRows(2);
    } else {
      gridLayout1.setRows(3);
    }
    m_FlashjPanel.setBorder(titledBorder3);
    m_FlashjPanel.setLayout(gridBagLayout4);
    updateFlashjButton.setText(HBAConstants.getString("Update_Flash"));
    updateFlashjButton.setToolTipText(HBAConstants.getString("update_flash_ttip"));
    updateFlashjButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
              updateFlashjButton_actionPerformed(e);
          }
    });
		updateFlashjButton.setSize(updateNVRAMjButton.getSize());
    saveFlashjButton.setText(HBAConstants.getString("Save_Flash"));
    saveFlashjButton.setToolTipText(HBAConstants.getString("save_flash_ttip"));
    saveFlashjButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
              saveFlashjButton_actionPerformed(e);
          }
    });
		saveFlashjButton.setSize(updateNVRAMjButton.getSize());
    updateOptionROMjButton.setText(HBAConstants.getString("Update_OptionROM"));
    updateOptionROMjButton.setToolTipText(HBAConstants.getString("update_optionrom_ttip"));
    updateOptionROMjButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
              updateOptionROMjButton_actionPerformed(e);
          }
    });
		updateOptionROMjButton.setSize(updateNVRAMjButton.getSize());
    updateBootOptionROMjButton.setText(HBAConstants.getString("Update_Boot_OptionROM"));
    updateBootOptionROMjButton.setToolTipText(HBAConstants.getString("update_boot_optionrom_ttip"));
    updateBootOptionROMjButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
              updateBootOptionROMjButton_actionPerformed(e);
          }
    });
    updateFWOptionROMjButton.setText(HBAConstants.getString("Update_FW_OptionROM"));
    updateFWOptionROMjButton.setToolTipText(HBAConstants.getString("update_fw_optionrom_ttip"));
    updateFWOptionROMjButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
              updateFWOptionROMjButton_actionPerformed(e);
          }
    });
    saveOptionROMjButton.setText(HBAConstants.getString("Save_OptionROM"));
    saveOptionROMjButton.setToolTipText(HBAConstants.getString("save_optionrom_ttip"));
    saveOptionROMjButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
              saveOptionROMjButton_actionPerformed(e);
          }
    });
		saveOptionROMjButton.setSize(updateNVRAMjButton.getSize());
    updateNVRAMjButton.setText(HBAConstants.getString("Update_NVRAM"));
    updateNVRAMjButton.setToolTipText(HBAConstants.getString("update_NVRam_ttip"));
    updateNVRAMjButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
              updateNVRAMjButton_actionPerformed(e);
          }
    });
    saveNVRAMjButton.setText(HBAConstants.getString("Save_NVRAM"));
    saveNVRAMjButton.setToolTipText(HBAConstants.getString("save_NVRam_ttip"));
    saveNVRAMjButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
              saveNVRAMjButton_actionPerformed(e);
          }
    });
		saveNVRAMjButton.setSize(updateNVRAMjButton.getSize());
    updateNVRAMjButtonEx.setText(HBAConstants.getString("Update_NVRAM"));
    updateNVRAMjButtonEx.setToolTipText(HBAConstants.getString("update_NVRam_ttip"));
    updateNVRAMjButtonEx.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
              updateNVRAMjButtonEx_actionPerformed(e);
          }
    });
		updateNVRAMjButtonEx.setSize(updateNVRAMjButton.getSize());
    saveNVRAMjButtonEx.setText(HBAConstants.getString("Save_NVRAM"));
    saveNVRAMjButtonEx.setToolTipText(HBAConstants.getString("save_NVRam_ttip"));
    saveNVRAMjButtonEx.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
              saveNVRAMjButtonEx_actionPerformed(e);
          }
    });
    // The subsystem record is looked up by subsystem device and vendor ID and is null for an
    // unknown adapter, so each use below checks for null. A null or disabled record later disables
    // most operations.
    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
      m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
		saveNVRAMjButtonEx.setSize(updateNVRAMjButton.getSize());
    // OEM names for templates. The selected name becomes the Com context object in
    // startTemplateSaveRawNVRAMExReply and selects the template entry in findTemplate.
    m_TemplatejComboBox.addItem(HBAConstants.getString("EMC"));
    m_TemplatejComboBox.addItem(HBAConstants.getString("HP"));
    m_TemplatejComboBox.addItem(HBAConstants.getString("IBM"));
    m_TemplatejComboBox.addItem(HBAConstants.getString("RenneMex"));
    m_TemplatejComboBox.addItem(HBAConstants.getString("SUN"));

    // The combo starts disabled and is enabled only while the checkbox is ticked, through
    // m_TemplatejCheckBox_actionPerformed.
    m_TemplatejCheckBox.setSelected(false);
    m_TemplatejComboBox.setEnabled(false);
    m_TemplatejCheckBox.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
              m_TemplatejCheckBox_actionPerformed(e);
          }
    });

    infojPanel.add(m_FlashjPanel, null);

    // Adapters whose record supports 1 MB flash get the whole option ROM update and save buttons.
    // Other known adapters get the classic flash or FCode pair, unless isMacOSXHost holds. An
    // adapter with no record gets neither pair.
    if (adapterSubSystemID != null && adapterSubSystemID.is1MBFlashSupported()) {
      m_FlashjPanel.add(updateOptionROMjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      m_FlashjPanel.add(saveOptionROMjButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    } else if (!m_Host.isMacOSXHost() && adapterSubSystemID != null && !adapterSubSystemID.is1MBFlashSupported()) {
      m_FlashjPanel.add(updateFlashjButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      m_FlashjPanel.add(saveFlashjButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    // Only 4G and 8G adapters get separate firmware and boot code update buttons. Both handlers
    // post request 46 and differ only in the node type they send.
    if (adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())) {
      m_FlashjPanel.add(updateFWOptionROMjButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      m_FlashjPanel.add(updateBootOptionROMjButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    infojPanel.add(m_HBAParametersjPanel, null);
    // 4G and 8G adapters use the Ex NVRAM buttons (requests 50 and 51, 512-byte image). Other
    // adapters use the classic pair (requests 16 and 39, 256 bytes). Among the Ex adapters, only
    // 4G ones that are not FibreLite get the Templates group.
    if (adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())) {
      if (!adapterSubSystemID.isFibreLiteAdapter() && !adapterSubSystemID.is8GHBA()) {
        m_HBAParametersjPanel.add(m_TemplatejPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_TemplatejPanel.add(m_TemplatejCheckBox, null);
        m_TemplatejPanel.add(m_TemplatejComboBox, null);
        m_TemplatejPanel.setBorder(templateTitledBorder);
      }
      m_HBAParametersjPanel.add(saveNVRAMjButtonEx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      m_HBAParametersjPanel.add(updateNVRAMjButtonEx, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      // Restore defaults is added only when isNovellHost is false and the restore-defaults
      // property reads "true". update and enablePanel later control its visibility and enabled
      // state.
      if (!m_Host.isNovellHost() && (Utilities.getProperty(HBAConstants.getString("node_config_settings_restore_defaults_enabled")).equalsIgnoreCase("true"))) {
        m_HBAParametersjPanel.add(restoreDefaultsJButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      }
    } else {
      m_HBAParametersjPanel.add(updateNVRAMjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      m_HBAParametersjPanel.add(saveNVRAMjButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    restoreDefaultsJButton.setText(HBAConstants.getString("restore_defaults"));
    restoreDefaultsJButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        restoreDefaultsjButton_actionPerformed(e);
      }
    });
    
    this.add(infojPanel, BorderLayout.CENTER);
		// The header panel must exist before updateInformation fills it. Its flags come from
		// isSCSIAdapter, a fixed true and isVirtualAdapter.
		m_HeaderPanel =
			new AdapterInfoTopPanel(
				m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)m_Adapter).isVirtualAdapter());
		this.add(m_HeaderPanel, BorderLayout.NORTH);
    graphicjPanel.add(m_ImageLabel, flowLayout);
    // The Driver group is added under the same three host checks that chose three grid rows.
    if (m_Host.isWindowsHost() || m_Host.isSolarisHost() || m_Host.isLinuxHost()) {
      infojPanel.add(m_DriverjPanel, null);
    }
    m_DriverjPanel.add(updateDriverjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    m_DriverjPanel.add(jPanel1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    updateInformation();
    // On these hosts the flash pair is relabelled for FCode. updateFlashjButton_actionPerformed
    // and saveFlashjButton_actionPerformed also take their FCode paths on them, apart from small
    // differences in the host checks.
    if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
      updateFlashjButton.setText(HBAConstants.getString("Update_FCode"));
      saveFlashjButton.setText(HBAConstants.getString("Save_FCode"));
      updateFlashjButton.setToolTipText(HBAConstants.getString("update_FCode_ttip"));
      saveFlashjButton.setToolTipText(HBAConstants.getString("save_FCode_ttip"));
    }

    // From here the rules mostly disable or hide buttons, and each later rule can undo an earlier
    // one, so their order matters. For example, on an isWindowsHost host with a disabled record,
    // the else branch below hides the driver button, and the driver block further down shows and
    // enables it again.
    if (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1) {
      updateFlashjButton.setEnabled(false);
      saveFlashjButton.setEnabled(false);
      updateOptionROMjButton.setEnabled(false);
      updateBootOptionROMjButton.setEnabled(false);
      updateFWOptionROMjButton.setEnabled(false);
      saveOptionROMjButton.setEnabled(false);
          // With the flash-button-invisible property set to "true", the update and save flash
          // buttons and the option ROM update and save buttons are hidden. The boot and firmware
          // buttons are only disabled.
          if (Utilities.getProperty(
        HBAConstants.getString("node_utilities_flash_button_invisible"))
        .equalsIgnoreCase("true")) {
          updateFlashjButton.setVisible(false);
          saveFlashjButton.setVisible(false);
          updateOptionROMjButton.setVisible(false);
          updateBootOptionROMjButton.setEnabled(false);
          updateFWOptionROMjButton.setEnabled(false);
          saveOptionROMjButton.setVisible(false);
        }
    }
    // On hosts where isLinuxHost holds, flash and option ROM operations need a driver version
    // accepted by SupportedVersions.isFlashFixedLinuxVersion. Otherwise they are disabled, and
    // hidden as above when the property asks for it.
    if (m_Host.isLinuxHost() && 
      !SupportedVersions.isFlashFixedLinuxVersion(m_Adapter.getDeviceDriverVersion())) {
      updateFlashjButton.setEnabled(false);
      saveFlashjButton.setEnabled(false);
      updateOptionROMjButton.setEnabled(false);
      updateBootOptionROMjButton.setEnabled(false);
      updateFWOptionROMjButton.setEnabled(false);
      saveOptionROMjButton.setEnabled(false);
      if (Utilities.getProperty(
        HBAConstants.getString("node_utilities_flash_button_invisible"))
        .equalsIgnoreCase("true")) {
          updateFlashjButton.setVisible(false);
          saveFlashjButton.setVisible(false);
          updateOptionROMjButton.setVisible(false);
          updateBootOptionROMjButton.setEnabled(false);
          updateFWOptionROMjButton.setEnabled(false);
          saveOptionROMjButton.setVisible(false);
        }
    }

    // A global property set to "false" disables every flash and option ROM button, whatever the
    // host.
    if (Utilities.getProperty(
        HBAConstants.getString("node_utilities_flash_button_enable"))
        .equalsIgnoreCase("false")) {
      updateFlashjButton.setEnabled(false);
      saveFlashjButton.setEnabled(false);
      updateOptionROMjButton.setEnabled(false);
      updateBootOptionROMjButton.setEnabled(false);
      updateFWOptionROMjButton.setEnabled(false);
      saveOptionROMjButton.setEnabled(false);
    }
    // Saving NVRAM needs NVRAMByteToFile.saveNVRAMSupported for this adapter. enablePanel checks
    // it again each time the panel is enabled.
    if (!NVRAMByteToFile.saveNVRAMSupported(m_Adapter)) {
      saveNVRAMjButton.setEnabled(false);
      saveNVRAMjButtonEx.setEnabled(false);
    }

    // With an enabled record, flash buttons are hidden only on hosts whose OS type contains either
    // IA64 key and whose ISP string contains one of the four hardware-type keys. With a null or
    // disabled record most operations are disabled, and the update NVRAM buttons only when the
    // adapter-type-check property is "true".
    if (adapterSubSystemID != null && adapterSubSystemID.isEnabled()) {
      if (((m_Host.getOSType().indexOf(HBAConstants.getString("IA64_lower")) != -1) ||
                  (m_Host.getOSType().indexOf(HBAConstants.getString("IA64_upper")) != -1)) &&
                      ((adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) ||
                      (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) ||
                        (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx_Full")) != -1) ||
                      (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_2312_Full")) != -1))) {
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
      }
    } else {
      if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check"))
          .equalsIgnoreCase("true")) {
        updateNVRAMjButton.setEnabled(false);
        updateNVRAMjButtonEx.setEnabled(false);
      }
      saveNVRAMjButton.setEnabled(false);
      saveNVRAMjButtonEx.setEnabled(false);
      updateFlashjButton.setEnabled(false);
      saveFlashjButton.setEnabled(false);
      updateDriverjButton.setEnabled(false);
      updateDriverjButton.setVisible(false);
      updateOptionROMjButton.setEnabled(false);
      updateBootOptionROMjButton.setEnabled(false);
      updateFWOptionROMjButton.setEnabled(false);
      saveOptionROMjButton.setEnabled(false);
    }
    // Driver update is offered when isWindowsHost or isLinuxHost holds. It is also offered when
    // isSolarisHost holds, isQLCDriverVersion is false and checkDriverUpdateAgentVersion accepts
    // the host. It is then disabled again for isSolarisHost hosts with 21xx or 22xx ISP strings,
    // hidden for isWindowsHost hosts whose OS version contains the "4_0" key, and disabled for
    // isLinuxHost drivers containing the vmware_driver_substring key.
    if ((m_Host.isWindowsHost()) || (((m_Host.isSolarisHost()) && (!(SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)) && (SupportedAgentVersions.checkDriverUpdateAgentVersion(m_Host))))) || (m_Host.isLinuxHost())) {
      updateDriverjButton.setVisible(true);
      updateDriverjButton.setEnabled(true);
      if ((m_Host.isSolarisHost()) && (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) || (m_Host.isSolarisHost()) && (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)) {
        updateDriverjButton.setEnabled(false);
      }
      if (((m_Host.isWindowsHost()) && (m_Host.getOSVersion().indexOf(HBAConstants.getString("4_0")) != -1))) {
        updateDriverjButton.setEnabled(false);
        updateDriverjButton.setVisible(false);
      }
      if ((m_Host.isLinuxHost()) && m_Adapter.getDeviceDriverVersion().indexOf(HBAConstants.getString("vmware_driver_substring")) != -1) {
        updateDriverjButton.setEnabled(false);
      }
    } else {
      updateDriverjButton.setEnabled(false);
      updateDriverjButton.setVisible(false);
    }
    if (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1) {
      saveNVRAMjButton.setEnabled(false);
      saveNVRAMjButtonEx.setEnabled(false);
      saveFlashjButton.setEnabled(false);
    }
    // The wait dialog is created once, owned by MainFrame and placed over this panel. Every get
    // handler shows it with setVisible(true).
    m_WaitForGetJDialog = new WaitForGetJDialog(
      MainFrame.instance(),
      HBAConstants.getString("please_wait_title"),
      false,
      this);
    m_WaitForGetJDialog.setLocationRelativeTo(this);
    // hasSingleBIOSChip returns a mode. Mode 1 hides the flash pair on any adapter numbered other
    // than 0. Mode 2 hides it on the adapter numbered findFirstDisabledInstance. Mode 4 hides it
    // on any adapter that is not isFirstEnabledInstance. Mode 6 hides it where
    // isEvenDisabledInstanceWWPN is false. Other values change nothing. update and enablePanel
    // repeat this block.
    int iDisable = SupportedVersions.hasSingleBIOSChip(m_Adapter);
    if (iDisable == 1) {
      if (m_Adapter.getAdapterNumber() != 0) {
        // ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setEnabled(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setEnabled(false);
      } 
    } else if(iDisable == 2) {
      if (m_Adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance(m_Adapter)) {
        //ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setVisible(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setVisible(false);
      }
    } else if (iDisable == 4) {
      if (!SupportedVersions.isFirstEnabledInstance(m_Adapter)) {
        //ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setEnabled(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setEnabled(false);
      }
    } else if (iDisable == 6) {
      if (!SupportedVersions.isEvenDisabledInstanceWWPN(m_Adapter)) {
        //ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setEnabled(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setEnabled(false);
      }
    }
    // Save flash is disabled for is2200 adapters on isWindowsHost hosts; update and enablePanel
    // repeat this.
    if (m_Host.isWindowsHost() && m_Adapter.is2200()) {
      saveFlashjButton.setEnabled(false);
    }
    // Runs last, after all button texts are set, because the common size is taken from the boot
    // option ROM button's preferred size, which depends on its text.
    sizeButtons();
  }
   JPanel m_DriverjPanel = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel m_HBAParametersjPanel = new JPanel();
  JPanel m_FlashjPanel = new JPanel();
  JButton updateDriverjButton = new JButton();
  JButton updateFlashjButton = new JButton();
  JButton saveFlashjButton = new JButton();
  JButton updateOptionROMjButton = new JButton();
  JButton updateBootOptionROMjButton = new JButton();
  JButton updateFWOptionROMjButton = new JButton();
  JButton saveOptionROMjButton = new JButton();
  JButton updateNVRAMjButton = new JButton();
  JButton saveNVRAMjButton = new JButton();
  JButton updateNVRAMjButtonEx = new JButton();
  JButton saveNVRAMjButtonEx = new JButton();
  JButton restoreDefaultsJButton = new JButton();
  TitledBorder titledBorder1;
  TitledBorder templateTitledBorder;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  JPanel jPanel1 = new JPanel();

  /**
   * DEFAULT_OPTION_ROM_SIZE, 262144 bytes, holds four 64 KiB nodes: the boot code buffer that
   * response case 45 fills before it searches for NVRAM defaults.
   */
  final int OPTION_ROM_SIZE_LIMIT = 6;
  final int DEFAULT_OPTION_ROM_SIZE = 262144;
  /**
   * These six bytes form the marker that response case 45 looks for in the boot code. The NVRAM
   * defaults are taken from the marker's third byte on.
   */
  final byte NVRAM_DEFAULTS_OFFSET_VALUE_1 = (byte)'M';
  final byte NVRAM_DEFAULTS_OFFSET_VALUE_2 = (byte)'E';
  final byte NVRAM_DEFAULTS_OFFSET_VALUE_3 = (byte)'I';
  final byte NVRAM_DEFAULTS_OFFSET_VALUE_4 = (byte)'S';
  final byte NVRAM_DEFAULTS_OFFSET_VALUE_5 = (byte)'P';
  final byte NVRAM_DEFAULTS_OFFSET_VALUE_6 = (byte)' ';
  JPanel m_TemplatejPanel = new JPanel();
  JComboBox m_TemplatejComboBox = new JComboBox();
  JCheckBox m_TemplatejCheckBox = new JCheckBox();

  /**
   * Name of the zip archive that findTemplate searches for the "templates/<ISP>/<OEM><ISP>.dat"
   * entry.
   */
  static final String DEF_FILE_ZIP = new String(HBAConstants.getString(
    "NVRAM_DEF_File_Name"));
  static final int INPUT_FILE_PADDING = 256;

  /**
   * Results of findTemplate, also compared with NVRAMByteToFile.convert. Zero is success. The
   * negative values mean a general exception, a zip or template-read failure, or no matching
   * template entry.
   */
  static final int NVRAM_TO_FILE_NO_ERROR = 0;
	static final int NVRAM_TO_FILE_GENERAL_ERROR = -1;
	static final int NVRAM_TO_FILE_ZIP_FILE_ERROR = -5;
	static final int NVRAM_TO_FILE_NO_DEF_FILE  = -7;

	/**
	 * Runs through the UpdateFibreNVRAM interface this panel registers for, and rebuilds button
	 * states; nNVRAM is not read. An enabled record first enables all operations and applies the
	 * driver rules. A null or disabled record disables the NVRAM, flash and driver buttons and
	 * hides the option ROM and restore buttons. Then the host, property and BIOS-chip rules from
	 * jbInit follow in order.
	 */
	public void update(FibreNVRAM nNVRAM)	{
    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
      m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
		if (adapterSubSystemID != null && adapterSubSystemID.isEnabled()) {
      updateNVRAMjButton.setEnabled(true);
      saveNVRAMjButton.setEnabled(true);
      updateNVRAMjButtonEx.setEnabled(true);
      saveNVRAMjButtonEx.setEnabled(true);
      updateFlashjButton.setEnabled(true);
      saveFlashjButton.setEnabled(true);
      updateOptionROMjButton.setEnabled(true);
      updateBootOptionROMjButton.setEnabled(true);
      updateFWOptionROMjButton.setEnabled(true);
      saveOptionROMjButton.setEnabled(true);
      restoreDefaultsJButton.setVisible(true);
      if (((m_Host.isWindowsHost()) ||
      (((m_Host.isSolarisHost()) &&
        (!(SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)) &&
          (SupportedAgentVersions.checkDriverUpdateAgentVersion(m_Host)))))) ||
        (m_Host.isLinuxHost())) {
          updateDriverjButton.setVisible(true);
          updateDriverjButton.setEnabled(true);
        if ((m_Host.isSolarisHost()) && (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) ||
        (m_Host.isSolarisHost()) && (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)) {
          updateDriverjButton.setEnabled(false);
        }
        if (((m_Host.isWindowsHost()) && (m_Host.getOSVersion().indexOf(HBAConstants.getString("4_0")) != -1))) {
          updateDriverjButton.setEnabled(false);
          updateDriverjButton.setVisible(false);
        }

          if ((m_Host.isLinuxHost()) && (m_Adapter.getDeviceDriverVersion().indexOf(
            HBAConstants.getString("vmware_driver_substring")) != -1)) {
            updateDriverjButton.setEnabled(false);
          }
        } else {
          updateDriverjButton.setEnabled(false);
          updateDriverjButton.setVisible(false);
        }
    } else {
      if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check"))
          .equalsIgnoreCase("true")) {
        updateNVRAMjButton.setEnabled(false);
        updateNVRAMjButtonEx.setEnabled(false);
      }
      saveNVRAMjButton.setEnabled(false);
      saveNVRAMjButtonEx.setEnabled(false);
      updateFlashjButton.setEnabled(false);
      saveFlashjButton.setEnabled(false);
      updateDriverjButton.setEnabled(false);
      updateDriverjButton.setVisible(false);
      updateOptionROMjButton.setVisible(false);
      updateBootOptionROMjButton.setVisible(false);
      updateFWOptionROMjButton.setVisible(false);
      saveOptionROMjButton.setVisible(false);
      restoreDefaultsJButton.setVisible(false);
    }
    if (!NVRAMByteToFile.saveNVRAMSupported(m_Adapter)) {
      saveNVRAMjButton.setEnabled(false);
      saveNVRAMjButtonEx.setEnabled(false);
    }
    if (m_Host.isNovellHost() || (m_Host.isLinuxHost() && !SupportedVersions.isFlashFixedLinuxVersion(m_Adapter.getDeviceDriverVersion()))) {
      updateFlashjButton.setEnabled(false);
      saveFlashjButton.setEnabled(false);
      updateOptionROMjButton.setEnabled(false);
      updateBootOptionROMjButton.setEnabled(false);
      updateFWOptionROMjButton.setEnabled(false);
      saveOptionROMjButton.setEnabled(false);
    }
    if (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1) {
      saveNVRAMjButton.setEnabled(false);
      saveNVRAMjButtonEx.setEnabled(false);
      saveFlashjButton.setEnabled(false);
      updateOptionROMjButton.setEnabled(false);
      updateBootOptionROMjButton.setEnabled(false);
      updateFWOptionROMjButton.setEnabled(false);
      saveOptionROMjButton.setEnabled(false);
      restoreDefaultsJButton.setVisible(false);
    }

    if (m_Host.isWindowsHost() && m_Adapter.is2200()) {
      saveFlashjButton.setEnabled(false);
    }

    if (Utilities.getProperty(
        HBAConstants.getString("node_utilities_flash_button_enable"))
        .equalsIgnoreCase("false")) {
      updateFlashjButton.setEnabled(false);
      saveFlashjButton.setEnabled(false);
      updateOptionROMjButton.setEnabled(false);
      updateBootOptionROMjButton.setEnabled(false);
      updateFWOptionROMjButton.setEnabled(false);
      saveOptionROMjButton.setEnabled(false);
    }

    int iDisable = SupportedVersions.hasSingleBIOSChip(m_Adapter);
    if (iDisable == 1) {
      if (m_Adapter.getAdapterNumber() != 0) {
        // ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setEnabled(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setEnabled(false);
      }
    } else if(iDisable == 2) {
      if (m_Adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance(m_Adapter)) {
        //ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setVisible(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setVisible(false);
      }
    } else if (iDisable == 4) {
      if (!SupportedVersions.isFirstEnabledInstance(m_Adapter)) {
        //ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setEnabled(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setEnabled(false);
      }
    } else if (iDisable == 6) {
      if (!SupportedVersions.isEvenDisabledInstanceWWPN(m_Adapter)) {
        //ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setEnabled(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setEnabled(false);
      }
    }

  	// Restore defaults stays visible only on a live host with isNovellHost false, the
  	// restore-defaults property "true", and a 4G or 8G adapter by AdapterSubSystemIDUtils.
  	if (m_Host.isNovellHost() || (!Utilities.getProperty(
      HBAConstants.getString("node_config_settings_restore_defaults_enabled")).equalsIgnoreCase("true")) ||
      !(AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) || AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)) ||
      !isLiveHost) {
      restoreDefaultsJButton.setVisible(false);
    }
  }

  /**
   * Gives every other button the preferred size of updateBootOptionROMjButton, so the grid cells
   * line up. Changing that button's text changes the size of all of them, and the result is fixed
   * once here at the end of jbInit.
   */
  private void sizeButtons() {
    Dimension largestButton = updateBootOptionROMjButton.getPreferredSize();
    updateDriverjButton.setPreferredSize(largestButton);
    updateFlashjButton.setPreferredSize(largestButton);
    saveFlashjButton.setPreferredSize(largestButton);
    updateOptionROMjButton.setPreferredSize(largestButton);
    updateFWOptionROMjButton.setPreferredSize(largestButton);
    saveOptionROMjButton.setPreferredSize(largestButton);
    updateNVRAMjButton.setPreferredSize(largestButton);
    saveNVRAMjButton.setPreferredSize(largestButton);
    updateNVRAMjButtonEx.setPreferredSize(largestButton);
    saveNVRAMjButtonEx.setPreferredSize(largestButton);
    restoreDefaultsJButton.setPreferredSize(largestButton);
  }

	// Clean up code of the Utilities Tab Panel
	protected void finalize()
  throws Throwable
	{
		// Only a live host deregisters from the adapter and resets the client timeout to 60000 ms.
		// The field clearing that follows then runs for every host.
		Trace.traceAt(600,"in AdapterUtilitiesTabPanel.finalize()");

		// Deregister from the adapter
    if (isLiveHost) {
    	((FibreAdapter)m_Adapter).deregister(this);
      m_Host.getCOM().setClientTimeout(60 * 1000);
    }

		m_FormatLayout = null;
		m_UpLayout = null;
		m_Adapter = null;
		m_Host = null;
    
    borderLayout1 = null ;
    infojPanel = null ;
    graphicjPanel = null ;
	gridBagLayout2 = null ;
	m_ImageLabel = null ;
    borderLayout2 = null ;
    gridBagLayout3 = null ;
  updateFlashjButton = null;
  saveFlashjButton = null;
  updateOptionROMjButton = null;
  updateBootOptionROMjButton = null;
  updateFWOptionROMjButton = null;
  saveOptionROMjButton = null;
  updateNVRAMjButton = null;
  saveNVRAMjButton = null;
  updateNVRAMjButtonEx = null;
  saveNVRAMjButtonEx = null;
		m_Tab = null;
		m_HeaderPanel = null;
		m_TabPane = null;
    super.finalize();

		Trace.traceAt(600,"out AdapterUtilitiesTabPanel.finalize()");
	}

  /**
   * With false it disables every other tab and this panel's operations while a request is pending.
   * With true it enables them again, but then applies the host, property, record and BIOS-chip
   * rules again, so a button barred by policy stays disabled. Each reply path ends with a call
   * here with true.
   */
  private void enablePanel(boolean enable) {
    // Enable or disable all other tabs
    int index = m_TabPane.indexOfComponent(getParent().getParent());
    if (index > -1) {
      int tabCount = m_TabPane.getTabCount();
      for (int i = 0; i < tabCount; i ++) {
        if (i != index) {
          m_TabPane.setEnabledAt(i, enable);
        }
      }
    }
    // The flash and option ROM buttons follow enable only when isNovellHost is false and, on
    // isLinuxHost hosts, the driver passes isFlashFixedLinuxVersion. Otherwise they stay disabled
    // even when enable is true.
    if (!m_Host.isNovellHost() && (!m_Host.isLinuxHost() || SupportedVersions.isFlashFixedLinuxVersion(m_Adapter.getDeviceDriverVersion()))) {
      updateFlashjButton.setEnabled(enable);
      saveFlashjButton.setEnabled(enable);
      updateOptionROMjButton.setEnabled(enable);
      updateBootOptionROMjButton.setEnabled(enable);
      updateFWOptionROMjButton.setEnabled(enable);
      saveOptionROMjButton.setEnabled(enable);
    } else {
      updateFlashjButton.setEnabled(false);
      saveFlashjButton.setEnabled(false);
      updateOptionROMjButton.setEnabled(false);
      updateBootOptionROMjButton.setEnabled(false);
      updateFWOptionROMjButton.setEnabled(false);
      saveOptionROMjButton.setEnabled(false);
    }
    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
      m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
  	// Uses the same host condition as jbInit, negated. When it fails the driver button is hidden.
  	// Otherwise it follows enable, apart from the 21xx/22xx ISP rule for isSolarisHost and the
  	// "4_0" OS version rule for isWindowsHost.
  	if ((!m_Host.isWindowsHost() && !m_Host.isLinuxHost()) && (!(m_Host.isSolarisHost()) || (SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)) || (!SupportedAgentVersions.checkDriverUpdateAgentVersion(m_Host)))) {
      updateDriverjButton.setEnabled(false);
      updateDriverjButton.setVisible(false);
    } else {
      updateDriverjButton.setEnabled(enable);
      if ((m_Host.isSolarisHost()) && (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) ||
      (m_Host.isSolarisHost()) && (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)) {
        updateDriverjButton.setEnabled(false);
      }
      if (((m_Host.isWindowsHost()) && (m_Host.getOSVersion().indexOf(HBAConstants.getString("4_0")) != -1))) {
        updateDriverjButton.setEnabled(false);
        updateDriverjButton.setVisible(false);
      }
    }
    if (Utilities.getProperty(
      HBAConstants.getString("node_utilities_flash_button_enable"))
      .equalsIgnoreCase("false")) {
        updateFlashjButton.setEnabled(false);
        saveFlashjButton.setEnabled(false);
        updateOptionROMjButton.setEnabled(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setEnabled(false);
      }

      // The update buttons follow enable. The save buttons and restore defaults also need
      // saveNVRAMSupported, so for an adapter without that support, enable true still leaves them
      // disabled.
      updateNVRAMjButton.setEnabled(enable);
      saveNVRAMjButton.setEnabled(enable && NVRAMByteToFile.saveNVRAMSupported(m_Adapter));
        updateNVRAMjButtonEx.setEnabled(enable);
        saveNVRAMjButtonEx.setEnabled(enable && NVRAMByteToFile.saveNVRAMSupported(m_Adapter));
        restoreDefaultsJButton.setEnabled(enable && NVRAMByteToFile.saveNVRAMSupported(m_Adapter));
        adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
          m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
        // The record is looked up again so a null or disabled record overrides the enables above.
        // It disables the NVRAM save and flash buttons, hides the option ROM buttons, and disables
        // the update NVRAM buttons only when the adapter-type-check property is "true".
        if (adapterSubSystemID == null || !adapterSubSystemID.isEnabled()) {
          if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check"))
              .equalsIgnoreCase("true")) {
            updateNVRAMjButton.setEnabled(false);
            updateNVRAMjButtonEx.setEnabled(false);
          }
          saveNVRAMjButton.setEnabled(false);
          saveNVRAMjButtonEx.setEnabled(false);
          updateFlashjButton.setEnabled(false);
          saveFlashjButton.setEnabled(false);
          updateOptionROMjButton.setVisible(false);
          updateBootOptionROMjButton.setVisible(false);
          updateFWOptionROMjButton.setVisible(false);
          saveOptionROMjButton.setVisible(false);
          restoreDefaultsJButton.setEnabled(false);
        }
        if (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1) {
          saveNVRAMjButton.setEnabled(false);
          saveNVRAMjButtonEx.setEnabled(false);
          saveFlashjButton.setEnabled(false);
          updateOptionROMjButton.setEnabled(false);
          updateBootOptionROMjButton.setEnabled(false);
          updateFWOptionROMjButton.setEnabled(false);
          saveOptionROMjButton.setEnabled(false);
          restoreDefaultsJButton.setEnabled(false);
        }

        if (m_Host.isWindowsHost() && m_Adapter.is2200()) {
          saveFlashjButton.setEnabled(false);
        }

    int iDisable = SupportedVersions.hasSingleBIOSChip(m_Adapter);
    if (iDisable == 1) {
      if (m_Adapter.getAdapterNumber() != 0) {
        // ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setEnabled(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setEnabled(false);
      }
    } else if(iDisable == 2) {
      if (m_Adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance(m_Adapter)) {
        //ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setVisible(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setVisible(false);
      }
    } else if (iDisable == 4) {
      if (!SupportedVersions.isFirstEnabledInstance(m_Adapter)) {
        //ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setEnabled(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setEnabled(false);
      }
    } else if (iDisable == 6) {
      if (!SupportedVersions.isEvenDisabledInstanceWWPN(m_Adapter)) {
        //ignore
        updateFlashjButton.setVisible(false);
        saveFlashjButton.setVisible(false);
        updateOptionROMjButton.setEnabled(false);
        updateBootOptionROMjButton.setEnabled(false);
        updateFWOptionROMjButton.setEnabled(false);
        saveOptionROMjButton.setEnabled(false);
      }
    }

    m_TemplatejComboBox.setEnabled(enable);
    m_TemplatejCheckBox.setEnabled(enable);
  }

	/**
	 * Copies host and adapter identity into the header. SCSI adapters get only the adapter name
	 * and port. Fibre adapters also get the port name, node name and port ID, read through the
	 * FibreAdapter cast.
	 */
	private void updateInformation()
	{
		// fill in the header panel
		m_HeaderPanel.setHostName( m_Host.getHostName());
		if ( m_Adapter.isSCSIAdapter() )
    {
			m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
			m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter() );
    }
		else
		{
			m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter() );
			m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
			m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName() );
			m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName() );
			m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID() );
		}
	}


  /**
   * Sends the chosen file to the adapter's classic 256-byte NVRAM. After the optional
   * confirmation, the chosen .dat file is turned into NVRAM bytes by NVRAMFileToByte, using the
   * adapter's serial number and an optional adapter-type check. The bytes are posted as request
   * 16. The panel stays disabled until response handles request 16.
   */
  void updateNVRAMjButton_actionPerformed(ActionEvent e) {
    boolean bContinue = true;

    if (Options.isDisplayWarningsEnabled()) {
      FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(
        MainFrame.instance(),
        HBAConstants.getString("Save_NVRAM_Title") + m_Host.getHostName(),
        true,
        m_Host);
      dlg.setLocationRelativeTo(this);
      dlg.setVisible(true);
      bContinue = dlg.shouldContinue();
      dlg.dispose();
    }

    if (bContinue) {
      JFileChooser chooser = new JFileChooser(
        System.getProperty(HBAConstants.getString("user_home")));
    FileFilter[] fileFilters = {
      new ExtensionFilter(HBAConstants.getString("NVRAM_EXT_Name"),
        new String[]{ HBAConstants.getString("_dat"),
        HBAConstants.getString("upper_dat")})};
			chooser.resetChoosableFileFilters();
			for (int i = 0; i< fileFilters.length; i ++) {
				chooser.addChoosableFileFilter(fileFilters[i]);
			}
			chooser.setFileFilter(fileFilters[0]);

			// no multi-selection
			chooser.setMultiSelectionEnabled(false);

			int result = chooser.showOpenDialog(this);

			if (result == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
        Trace.traceAt(900, "getSelectedFile returns " + file);

        try {
            Trace.traceAt(400,"The File Name is: " + file.getName());

            // A missing, non-regular or unreadable file is only traced, and the handler returns
            // without any dialog.
            if (!file.exists()									 		||
							 file.isFile() == false    ||
							 file.canRead() == false)
            {
                Trace.warn(" Error: Invalid file " + file.getName());
                return;
            }
            NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(m_Adapter);


        RawFibreNVRAM rawNVRAM = new RawFibreNVRAM();
			boolean bAdapterTypeCheck = false;
      if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check"))
      .equalsIgnoreCase("true")) {
        bAdapterTypeCheck = true;
      }
      rawNVRAM.data = new byte[256];
      rawNVRAM.data = nVRAMFileToByte.GetByteBuffer(file, m_Adapter.getSerialNumber(), bAdapterTypeCheck);
      // A null buffer means the file failed conversion. The converter's own error message is shown
      // and nothing is posted.
      if (rawNVRAM.data == null) {
        JOptionPane.showMessageDialog(
          this,
          nVRAMFileToByte.GetErrMsg(),
          HBAConstants.getString("nvram_data_null_title"),
          JOptionPane.ERROR_MESSAGE);

          return;
      }

      nVRAMFileToByte.DumpByteBuffer(rawNVRAM.data, 256);

      // The request carries the adapter's current NVRAM sequence number. On a good status,
      // response stores the sequence number from the reply, so the next update carries the new
      // value.
      rawNVRAM.iAdapterNumber = m_Adapter.getAdapterNumber();
			rawNVRAM.iSequenceNumber = ((FibreAdapter)m_Adapter).getNVRAM().
        iSequenceNumber;

      Com com = new Com( this,
				16,
				2,
				rawNVRAM,
				3);

      // With no security context cached on the host, a password dialog is shown and given the
      // request's security field. Otherwise the cached context is attached. A reply status of -3
      // clears the cached context, so the next request asks again.
      if (m_Host.getSecurityContext() == null)
			{
      	PasswordDialog dlg = new PasswordDialog(
        		m_Host,
					 MainFrame.instance(),
					 HBAConstants.getString("secure_check_title"),
           true,
           rawNVRAM.security);
          dlg.setLocationRelativeTo(this);
          dlg.setVisible(true);
    	}
			else
			{
      	rawNVRAM.security = m_Host.getSecurityContext();
    	}

			// The panel is disabled before posting, so a fast reply's closing enablePanel(true) in
			// response cannot be overwritten by a later disable.
			enablePanel(false);
			m_Host.getCOM().postRequest(com);

		  }
      catch (Exception ex) {
        Trace.warn("Got Exception " + ex.toString() + ".");
        Trace.warn("Unable to open selected file '" +
          chooser.getSelectedFile() + "'.");
         JOptionPane.showMessageDialog(
          this,
          "Unable to open selected file '" +chooser.getSelectedFile() + "'.",
          HBAConstants.getString("nvram_data_null_title"),
          JOptionPane.ERROR_MESSAGE);
			    }
        }
    }
  }

  /**
   * Sends a 512-byte NVRAM image as request 50. A ticked template checkbox skips the file and
   * confirmation and starts the read-then-apply template flow instead. Otherwise it follows the
   * classic update, except that the converted bytes are copied into the request's data array. A
   * failing copy ends in the catch block, which reports the file as unopenable.
   */
  void updateNVRAMjButtonEx_actionPerformed(ActionEvent e) {
    boolean bContinue = true;

    if (m_TemplatejCheckBox.isSelected()) {
      startTemplateSaveRawNVRAMExReply();
      return;
    }
    if (Options.isDisplayWarningsEnabled()) {
      FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(
        MainFrame.instance(),
        HBAConstants.getString("Save_NVRAM_Title") + m_Host.getHostName(),
        true,
        m_Host);
      dlg.setLocationRelativeTo(this);
      dlg.setVisible(true);
      bContinue = dlg.shouldContinue();
      dlg.dispose();
    }

    if (bContinue) {
      JFileChooser chooser = new JFileChooser(
        System.getProperty(HBAConstants.getString("user_home")));
    FileFilter[] fileFilters = {
      new ExtensionFilter(HBAConstants.getString("NVRAM_EXT_Name"),
        new String[]{ HBAConstants.getString("_dat"),
        HBAConstants.getString("upper_dat")})};
			chooser.resetChoosableFileFilters();
			for (int i = 0; i< fileFilters.length; i ++) {
				chooser.addChoosableFileFilter(fileFilters[i]);
			}
			chooser.setFileFilter(fileFilters[0]);

			// no multi-selection
			chooser.setMultiSelectionEnabled(false);

			int result = chooser.showOpenDialog(this);

			if (result == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
        Trace.traceAt(900, "getSelectedFile returns " + file);

        try {
          Trace.traceAt(400,"The File Name is: " + file.getName());

          if (!file.exists()									 		||
							 file.isFile() == false    ||
							 file.canRead() == false)
            {
                Trace.warn(" Error: Invalid file " + file.getName());
                return;
            }
            NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(m_Adapter);

        RawFibreNVRAMEx rawNVRAMEx = new RawFibreNVRAMEx();
        boolean bAdapterTypeCheck = false;

        if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check"))
          .equalsIgnoreCase("true")) {
          bAdapterTypeCheck = true;
        }
        byte[] dataByteBuffer = nVRAMFileToByte.GetByteBuffer(file, m_Adapter.getSerialNumber(), bAdapterTypeCheck);
        if (dataByteBuffer == null) {
          JOptionPane.showMessageDialog(
            this,
            nVRAMFileToByte.GetErrMsg(),
            HBAConstants.getString("nvram_data_null_title"),
            JOptionPane.ERROR_MESSAGE);

            return;
        }
        System.arraycopy(dataByteBuffer, 0, rawNVRAMEx.data, 0, dataByteBuffer.length);
        nVRAMFileToByte.DumpByteBuffer(rawNVRAMEx.data, 512);

        rawNVRAMEx.iAdapterNumber = m_Adapter.getAdapterNumber();
        rawNVRAMEx.iSequenceNumber = ((FibreAdapter)m_Adapter).getNVRAM().
        iSequenceNumber;
        rawNVRAMEx.iSize = 512;

        Com com = new Com( this,
          50,
          2,
          rawNVRAMEx,
				  3);

        if (m_Host.getSecurityContext() == null)
			  {
        	PasswordDialog dlg = new PasswordDialog(
            m_Host,
					  MainFrame.instance(),
            HBAConstants.getString("secure_check_title"),
            true,
            rawNVRAMEx.security);
           dlg.setLocationRelativeTo(this);
           dlg.setVisible(true);
         }
			  else
			  {
      	  rawNVRAMEx.security = m_Host.getSecurityContext();
        }

			  enablePanel(false);
			  m_Host.getCOM().postRequest(com);
		  }
      catch (Exception ex) {
        Trace.warn("Got Exception " + ex.toString() + ".");
        Trace.warn("Unable to open selected file '" +
          chooser.getSelectedFile() + "'.");
         JOptionPane.showMessageDialog(
          this,
          "Unable to open selected file '" +chooser.getSelectedFile() + "'.",
          HBAConstants.getString("nvram_data_null_title"),
          JOptionPane.ERROR_MESSAGE);
			    }
        }
    }
  }
  /**
   * Posts get request 39 for this adapter under the request lock, stores it as the current
   * request, disables the panel and shows the wait dialog. response routes the reply to
   * handleSaveRawNVRAMReply, which asks for the output file only after the data has arrived.
   */
  void saveNVRAMjButton_actionPerformed(ActionEvent e) {
  	Trace.traceAt(900,"in saveNVRAMjButton_actionPerformed()");
    boolean bContinue = true;

		if (bContinue) {
			synchronized(m_tCurrentActiveGetComWrapper)
                    {

			RawAdapterRequest tRequest = new RawAdapterRequest();
			tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

			int iRequestFunction = 39;


    	m_tCurrentActiveGetComWrapper.com = new Com(this,
						iRequestFunction,
                    2,
                    tRequest,
                    2);

    	m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

 			enablePanel(false);
			m_WaitForGetJDialog.setVisible(true);
		}
		}

		Trace.traceAt(900,"out saveNVRAMjButton_actionPerformed()");

		return;
	}

  /**
   * Like the classic save but with request 51 and no context object. A null context is what sends
   * response case 51 to handleSaveRawNVRAMExReply instead of the template handler.
   */
  void saveNVRAMjButtonEx_actionPerformed(ActionEvent e) {
  	Trace.traceAt(900,"in saveNVRAMjButtonEx_actionPerformed()");
    boolean bContinue = true;

		if (bContinue) {
			synchronized(m_tCurrentActiveGetComWrapper)
			{

        RawAdapterRequest tRequest = new RawAdapterRequest();
        tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

			  int iRequestFunction = 51;

    	  m_tCurrentActiveGetComWrapper.com = new Com(this,
						iRequestFunction,
            2,
            tRequest,
            2);

    	  m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

 			  enablePanel(false);
			  m_WaitForGetJDialog.setVisible(true);
		}
		}

		Trace.traceAt(900,"out saveNVRAMjButtonEx_actionPerformed()");

		return;
	}

  /**
   * Called from response under the request lock. It hides and disposes the wait dialog, then
   * continues only for the current request. Each step needs the one before: the output is a
   * PRawFibreNVRAMReply with a value, then the adapter number matches and the status is good, then
   * the user chooses a file, then NVRAMByteToFile converts the data.
   */
  void handleSaveRawNVRAMReply(Com nReplyCom)
	{
		Trace.traceAt(900,"in handleSaveRawNVRAMReply()");

		boolean bContinue = true;

		m_WaitForGetJDialog.setVisible(false);
		m_WaitForGetJDialog.dispose();

		if ( m_tCurrentActiveGetComWrapper.com != null &&
				 m_tCurrentActiveGetComWrapper.com.equals(nReplyCom) == true)
		{
      RawFibreNVRAMReply tRawFibreNVRAMReply = null;



      if (bContinue) {
        if ( nReplyCom.getOutputObject() == null ||
					  ( nReplyCom.getOutputObject() instanceof PRawFibreNVRAMReply == false))
				{
					bContinue = false;
				}
        else
        {
          PRawFibreNVRAMReply tPRawFibreNVRAMReply =
            (PRawFibreNVRAMReply)nReplyCom.getOutputObject();

          tRawFibreNVRAMReply = tPRawFibreNVRAMReply.value;

					if (tRawFibreNVRAMReply == null)
					{
			        	bContinue = false;
					}

      	}
      }

			if (bContinue)
			{
      	if ( tRawFibreNVRAMReply.iAdapterNumber != m_Adapter.getAdapterNumber()         ||
               !ComUtil.isGoodStatus(tRawFibreNVRAMReply.status))
				{
					bContinue = false;
				}
      }

      File tFileToWrite = null;
      boolean bValidNVRAMFileName = true;

			if (bContinue)
      {
        // A null from the chooser covers both a cancel and an existing directory or unwritable
        // file. It clears bValidNVRAMFileName, so no error dialog is shown for it.
        tFileToWrite = getNVRAMFileFromUser();

        if (tFileToWrite == null)
        {
          bValidNVRAMFileName = false;
        }

        // We validate the input file for correctness
				tFileToWrite = validateOutputFile(tFileToWrite, HBAConstants.getString("_dat"));

				if (tFileToWrite == null)
				{
					  bContinue = false;
				}
			}

      if (bContinue)
      {
        // The converter writes the reply bytes as a .dat file using the adapter's definition
        // attributes. Any result other than NVRAM_TO_FILE_NO_ERROR counts as failure.
        NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
        tNVRAMByteToFile.setBuffer(tRawFibreNVRAMReply.data);
        tNVRAMByteToFile.setDefFileAttributes(m_Adapter);
        tNVRAMByteToFile.SetDatFile(tFileToWrite);

				int convertReply = tNVRAMByteToFile.convert();
				if (convertReply != NVRAM_TO_FILE_NO_ERROR)
				{
        	bContinue = false;
				}
      }

			if (bContinue)
			{
        JOptionPane.showMessageDialog(
          MainFrame.instance(),
          HBAConstants.getString("SaveFileSuccess"),
          HBAConstants.getString("SaveFileSuccessTitle"),
          JOptionPane.INFORMATION_MESSAGE);
			}
      else
			{
				String saveFailureMessage = null;

        // Failure is reported only when a file name was obtained; a cancelled chooser ends
        // silently.
        if (bValidNVRAMFileName)
				{
					saveFailureMessage = HBAConstants.getString("SaveFileFailError");
				}
        else
				{
					saveFailureMessage = HBAConstants.getString("save_file_error_no_file");
				}

        if (bValidNVRAMFileName)
        {
        	JOptionPane.showMessageDialog(
         	  MainFrame.instance(),
          	saveFailureMessage,
          	HBAConstants.getString("SaveFileFailTitle"),
          	JOptionPane.ERROR_MESSAGE);
				}
			}

      // Runs only when the reply matched the current request. response calls enablePanel(true)
      // again after this returns.
      enablePanel(true);

      Trace.traceAt(900,"out handleSaveRawNVRAMReply()");
		}

		return;
  }

  /**
   * Same checks and steps as handleSaveRawNVRAMReply for the 512-byte reply type. It runs later
   * through invokeLater from response case 51, outside the request lock. response returns early
   * for case 51, so on this path this handler's enablePanel(true) is the only re-enable.
   */
  void handleSaveRawNVRAMExReply(Com nReplyCom)
	{
		Trace.traceAt(900,"in handleSaveRawNVRAMExReply()");

		boolean bContinue = true;

		m_WaitForGetJDialog.setVisible(false);
		m_WaitForGetJDialog.dispose();

		if ( m_tCurrentActiveGetComWrapper.com != null &&
				 m_tCurrentActiveGetComWrapper.com.equals(nReplyCom) == true)
		{
      RawFibreNVRAMExReply tRawFibreNVRAMExReply = null;


      if (bContinue) {
        if ( nReplyCom.getOutputObject() == null ||
					  ( nReplyCom.getOutputObject() instanceof PRawFibreNVRAMExReply == false))
				{
					bContinue = false;
				}
        else
        {
          PRawFibreNVRAMExReply tPRawFibreNVRAMExReply =
            (PRawFibreNVRAMExReply)nReplyCom.getOutputObject();

          tRawFibreNVRAMExReply = tPRawFibreNVRAMExReply.value;

					if (tRawFibreNVRAMExReply == null)
					{
			        	bContinue = false;
					}
        }
      }

			if (bContinue)
			{
      	if ( tRawFibreNVRAMExReply.iAdapterNumber != m_Adapter.getAdapterNumber()         ||
               !ComUtil.isGoodStatus(tRawFibreNVRAMExReply.status))
				{
					bContinue = false;
				}
      }

      File tFileToWrite = null;
      boolean bValidNVRAMFileName = true;

			if (bContinue)
      {
        tFileToWrite = getNVRAMFileFromUser();

        if (tFileToWrite == null)
        {
          bValidNVRAMFileName = false;
        }

        // We validate the input file for correctness
				tFileToWrite = validateOutputFile(tFileToWrite, HBAConstants.getString("_dat"));

				if (tFileToWrite == null)
				{
					  bContinue = false;
				}
			}

      if (bContinue)
      {
        NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
        tNVRAMByteToFile.setBuffer(tRawFibreNVRAMExReply.data);
        tNVRAMByteToFile.setDefFileAttributes(m_Adapter);
        tNVRAMByteToFile.SetDatFile(tFileToWrite);

				int convertReply = tNVRAMByteToFile.convert();
				if (convertReply != NVRAM_TO_FILE_NO_ERROR)
				{
        	bContinue = false;
				}
      }

			if (bContinue)
			{
        JOptionPane.showMessageDialog(
          MainFrame.instance(),
          HBAConstants.getString("SaveFileSuccess"),
          HBAConstants.getString("SaveFileSuccessTitle"),
          JOptionPane.INFORMATION_MESSAGE);
			}
      else
			{
				String saveFailureMessage = null;

        if (bValidNVRAMFileName)
				{
					saveFailureMessage = HBAConstants.getString("SaveFileFailError");
				}
        else
				{
					saveFailureMessage = HBAConstants.getString("save_file_error_no_file");
				}

        if (bValidNVRAMFileName)
        {
        	JOptionPane.showMessageDialog(
         	  MainFrame.instance(),
          	saveFailureMessage,
          	HBAConstants.getString("SaveFileFailTitle"),
          	JOptionPane.ERROR_MESSAGE);
				}
			}

      enablePanel(true);
      Trace.traceAt(900,"out handleSaveRawNVRAMExReply()");
		}

		return;
  }

  /**
   * Second step of the template flow. After the same reply checks as the Ex save, it reads the OEM
   * name stored as the request's context and the ISP string from an enabled record, then passes
   * the current NVRAM bytes to findTemplate. On success findTemplate has posted an update and the
   * panel stays disabled until that reply. Each failure enables the panel again and shows an
   * error.
   */
  void handleTemplateSaveRawNVRAMExReply(Com nReplyCom)
	{
		Trace.traceAt(900,"in handleTemplateSaveRawNVRAMExReply()");

		boolean bContinue = true;

		m_WaitForGetJDialog.setVisible(false);
		m_WaitForGetJDialog.dispose();

		if ( m_tCurrentActiveGetComWrapper.com != null &&
				 m_tCurrentActiveGetComWrapper.com.equals(nReplyCom) == true)
		{
      RawFibreNVRAMExReply tRawFibreNVRAMExReply = null;

      if (bContinue) {
        if ( nReplyCom.getOutputObject() == null ||
					  ( nReplyCom.getOutputObject() instanceof PRawFibreNVRAMExReply == false))
				{
					bContinue = false;
				}
        else
        {
          PRawFibreNVRAMExReply tPRawFibreNVRAMExReply =
            (PRawFibreNVRAMExReply)nReplyCom.getOutputObject();

          tRawFibreNVRAMExReply = tPRawFibreNVRAMExReply.value;

					if (tRawFibreNVRAMExReply == null)
					{
			        	bContinue = false;
					}
        }
      }

			if (bContinue)
			{
      	if ( tRawFibreNVRAMExReply.iAdapterNumber != m_Adapter.getAdapterNumber()         ||
               !ComUtil.isGoodStatus(tRawFibreNVRAMExReply.status))
				{
					bContinue = false;
				}
      }

      File tFileToWrite = null;
      boolean bValidNVRAMFileName = true;

			if (bContinue)
      {
        // The context object here is the OEM name set by startTemplateSaveRawNVRAMExReply; a
        // non-null context is what routed the reply here.
        String oemString = (String)m_tCurrentActiveGetComWrapper.com.
          getContextObject();
        String ispString = null;

        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
          m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
        if (adapterSubSystemID != null && adapterSubSystemID.isEnabled()) {
          ispString = adapterSubSystemID.getISP();

          int findTemplateStatus = findTemplate(tRawFibreNVRAMExReply.data, oemString, ispString);


          if (findTemplateStatus != NVRAM_TO_FILE_NO_ERROR) {
            enablePanel(true);
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              "Unable to find HBA Parameter template file.",
              HBAConstants.getString("nvram_data_null_title"),
              JOptionPane.ERROR_MESSAGE);
          }
        } else {
         enablePanel(true);
         JOptionPane.showMessageDialog(
          MainFrame.instance(),
          "Unable to find HBA ISP type to lookup template.",
          HBAConstants.getString("nvram_data_null_title"),
          JOptionPane.ERROR_MESSAGE);
        }
      } else {
        enablePanel(true);
      }

      Trace.traceAt(900,"out handleTemplateSaveRawNVRAMExReply()");
		}

		return;
  }

  /**
   * Writes a buffer through NVRAMByteToFile to a user-chosen file with ".DAT" appended when
   * missing, so "nv" becomes "nv.DAT". The conversion result is not checked.
   */
  void writeNVRAMFileTest(byte[] buffer)
  {
    File tFileToWrite = getNVRAMFileFromUser();

    // We validate the input file for correctness
    tFileToWrite = validateOutputFile(tFileToWrite, ".DAT");

    NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
    tNVRAMByteToFile.setBuffer(buffer);
    tNVRAMByteToFile.setDefFileAttributes(m_Adapter);
    tNVRAMByteToFile.SetDatFile(tFileToWrite);

    tNVRAMByteToFile.convert();

    return;
  }

  /**
   * Shows a save dialog filtered to .dat files. It returns the chosen file when it does not exist
   * yet or is an existing writable regular file. It returns null on cancel, for an existing
   * directory or unwritable file, or on an exception. No suffix is added here.
   */
  File getNVRAMFileFromUser()
  {
    JFileChooser chooser = new JFileChooser(
      System.getProperty(HBAConstants.getString("user_home")));

    FileFilter[] fileFilters = {
      new ExtensionFilter("NVRAM File (*.DAT)",
        new String[]{ HBAConstants.getString("_dat"),
        HBAConstants.getString("upper_dat")})};

    chooser.resetChoosableFileFilters();
    for (int i = 0; i< fileFilters.length; i ++)
    {
      chooser.addChoosableFileFilter(fileFilters[i]);
    }

    chooser.setFileFilter(fileFilters[0]);

    chooser.setMultiSelectionEnabled(false);

    int result = chooser.showSaveDialog(this);

    if (result == JFileChooser.APPROVE_OPTION)
		{
      File file = chooser.getSelectedFile();

      Trace.traceAt(900, "getSelectedFile returns " + file);

			try
      {
        Trace.traceAt(400,"The File Name is: " + file.getName());

        if (file.exists() &&
						(file.isFile() == false ||
						file.canWrite() == false))
        {
          Trace.warn(" Error: Invalid file " + file.getName());
          return null;
    	}
        else
				{
	        return(file);
				}
      }
      catch (Exception ex) {
        Trace.warn("Got Exception " + ex.toString() + ".");
        Trace.warn("Unable to open selected file '" +
          chooser.getSelectedFile() + "'.");

	        return null;
        }
    }

    return null;
  }


  /**
   * Copies in to out in 1024-byte chunks until read returns -1, then closes both streams. The
   * nested finally closes out even when closing in throws.
   */
  public static final void copyInputStream(InputStream in, OutputStream out)
    throws IOException
{
	byte[] buffer = new byte[1024];
	int len;

	try
	{
		while((len = in.read(buffer)) >= 0)
			out.write(buffer, 0, len);
	}
	finally
	{
		try
		{
			in.close();
		}
		finally
		{
			out.close();
		}
	}
}

  /**
   * Extracts every entry of the zip archive into a_DirectoryFile, creating the directory if
   * needed. It reports whether the archive held the driver file for the adapter family chosen by
   * a_b2300.
   */
  public static final int decompress_directory(File a_DirectoryFile,
    String a_ArchiveFileString, boolean a_b2300)
{
  int iStatus = DECOMPRESS_STATUS_GOOD;
  boolean bValidFile = false;
  ZipFile zipFile = null;

	try {
    // In an existing target directory the two setup files are deleted first, so copies from an
    // earlier extraction cannot remain when the new archive lacks them.
    if (!a_DirectoryFile.exists()) {
			a_DirectoryFile.mkdir();
    } else {
    File oemFile = new File (a_DirectoryFile.getAbsolutePath() +
      System.getProperty("file.separator") + "oemsetup.inf");
    if (oemFile.exists()) {
      oemFile.delete();
    }
    oemFile = new File (a_DirectoryFile.getAbsolutePath() +
      System.getProperty("file.separator") + "ql2x00.inf");
    if (oemFile.exists()) {
      oemFile.delete();
    }

  }

    try
    {
	  	// An unopenable archive returns DECOMPRESS_STATUS_BAD at once, before any entry is read.
	  	zipFile = new ZipFile(a_ArchiveFileString);
		}
		catch(Exception ex)
    {
			Trace.warn("Unable to open zip:  " + a_ArchiveFileString + ".");
      iStatus = DECOMPRESS_STATUS_BAD;
      return iStatus;
    }
		
    Enumeration entries = zipFile.entries();
		
    while(entries.hasMoreElements()) {
      ZipEntry entry = (ZipEntry)entries.nextElement();
			
      if(entry.isDirectory()) {
				// Assume directories are stored parents first then children.
				System.err.println("Extracting directory: " + entry.getName());
        File newDir = new File(a_DirectoryFile.getAbsolutePath() + System.getProperty("file.separator") + entry.getName());
        // Skip entries that would land outside the target directory
        if (!newDir.getCanonicalPath().startsWith(a_DirectoryFile.getCanonicalPath() + File.separator)) {
          Trace.warn("Skipping zip entry outside target directory:  " + entry.getName() + ".");
          continue;
        }
        newDir.mkdir();
      } else {
        File outFile = new File(a_DirectoryFile.getAbsolutePath() + System.getProperty("file.separator") + entry.getName());
        // Skip entries that would land outside the target directory
        if (!outFile.getCanonicalPath().startsWith(a_DirectoryFile.getCanonicalPath() + File.separator)) {
          Trace.warn("Skipping zip entry outside target directory:  " + entry.getName() + ".");
          continue;
        }
        // The driver file is recognised only by its full entry name, case-insensitively: the first
        // name when a_b2300 is true, either of the other two when it is false. An entry such as
        // "drv/ql2300.sys" in a subfolder does not count.
        if (((entry.getName().equalsIgnoreCase("ql2300.sys")) && (a_b2300)) ||
        ((entry.getName().equalsIgnoreCase("ql2200.sys")) && (!a_b2300)) ||
        ((entry.getName().equalsIgnoreCase("ql2100.sys")) && (!a_b2300))) {
          bValidFile = true;
        }
        System.err.println("Extracting file: " + entry.getName());
        // Every non-directory entry is written to its path under the target, replacing an existing
        // file. copyInputStream closes both streams.
        copyInputStream(zipFile.getInputStream(entry),
                new BufferedOutputStream(new FileOutputStream(outFile)));
      }
    }
		
    zipFile.close();
	} catch (IOException ioe) {
    Trace.warn("Unable to decompress zip:  " + a_ArchiveFileString + ".");
    ioe.printStackTrace();
    // After an IOException the archive is closed quietly and BAD returned. Files already extracted
    // stay on disk.
    if (zipFile != null) try { zipFile.close(); } catch (IOException ce) { }
    iStatus = DECOMPRESS_STATUS_BAD;
    return iStatus;
	}

  // A complete extraction without the expected driver file returns DECOMPRESS_INVALID_FILE. The
  // extracted files are kept.
  if (!bValidFile) {
    iStatus = DECOMPRESS_INVALID_FILE;
  }
    
  return iStatus;
}


  /**
   * Opens the driver chooser for the host type, checked in the order isWindowsHost, isSolarisHost,
   * isLinuxHost. Other hosts get no dialog.
   */
  void updateDriverjButton_actionPerformed(ActionEvent e) {
    if (m_Host.isWindowsHost()) {
    ChooseDriverDialog dlg = new ChooseDriverDialog(m_Host, m_Adapter);
		dlg.setLocationRelativeTo(MainFrame.instance());
    dlg.setVisible(true);
    } else if (m_Host.isSolarisHost()) {
      SolarisChooseDriverDialog dlg = new SolarisChooseDriverDialog(m_Host, m_Adapter);
      dlg.setLocationRelativeTo(MainFrame.instance());
      dlg.setVisible(true);
    } else if (m_Host.isLinuxHost()) {
      LinuxChooseDriverDialog dlg = new LinuxChooseDriverDialog(m_Host, m_Adapter);
      dlg.setLocationRelativeTo(MainFrame.instance());
      dlg.setVisible(true);
    }
  }

  /**
   * Writes a chosen image to the adapter's flash. Hosts that are none of isSolarisSparcHost,
   * isLinuxPPCHost and isMacOSXHost send a BIOS image as request 17. Those hosts send an FCode
   * image as request 28. The image is checked for size, readability and BIOS or FCode validity
   * before the password step. Then the client timeout is raised for the long write, and response
   * sets it back to 60 seconds.
   */
  void updateFlashjButton_actionPerformed(ActionEvent e) {
    boolean bContinue = true;

    if (Options.isDisplayWarningsEnabled()) {
      FibreOptionRomConfirmDialog dlg = new FibreOptionRomConfirmDialog(
        MainFrame.instance(),
        "Update Flash - " +
        m_Host.getHostName(),
        true,
        m_Host);
      dlg.setLocationRelativeTo(this);
      dlg.setVisible(true);
      bContinue = dlg.shouldContinue();
      dlg.dispose();
    }

    // Applies to isSolarisSparcHost hosts whose BIOS version equals either invalid FCode version
    // key. The user must answer yes to go on; a no or a closed dialog cancels the update.
    if (bContinue && m_Host.isSolarisSparcHost() &&
      !m_Host.isLinuxPPCHost() &&
      !m_Host.isMacOSXHost() &&
      m_Adapter.getBIOSVersion().equalsIgnoreCase(
      HBAConstants.getString("invalid_bios_fcode_version"))) {


      int option =JOptionPane.showConfirmDialog(
        MainFrame.instance(),
        HBAConstants.getString("fcode_missing_on_adapter"),
        HBAConstants.getString("fcode_missing_on_adapter_title"),
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE);
      if ((option == JOptionPane.CANCEL_OPTION) ||
        (option == JOptionPane.NO_OPTION) || (option == JOptionPane.CLOSED_OPTION)) {
          bContinue = false;
        }
    } else if (bContinue && m_Host.isSolarisSparcHost() &&
      !m_Host.isLinuxPPCHost() &&
      !m_Host.isMacOSXHost() &&
      m_Adapter.getBIOSVersion().equalsIgnoreCase(
      HBAConstants.getString("invalid_bios_fcode_version_double"))) {


      int option =JOptionPane.showConfirmDialog(
        MainFrame.instance(),
        HBAConstants.getString("fcode_missing_on_adapter"),
        HBAConstants.getString("fcode_missing_on_adapter_title"),
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE);
      if ((option == JOptionPane.CANCEL_OPTION) ||
        (option == JOptionPane.NO_OPTION) || (option == JOptionPane.CLOSED_OPTION)) {
          bContinue = false;
        }
    }

    if (bContinue) {
	RawFCode fcode = new RawFCode();
	RawFlash flash = new RawFlash();	
      JFileChooser chooser = new JFileChooser(System.getProperty(
        HBAConstants.getString("user_home")));

      FileFilter[] fileFilters = null;

      Trace.warn("The adapter is SBus:  " + ((FibreAdapter)m_Adapter).isSBus() + ".");

      if (!m_Host.isSolarisSparcHost() &&
        !m_Host.isLinuxPPCHost() &&
        !m_Host.isMacOSXHost()) {
        fileFilters = new FileFilter[]{
          new ExtensionFilter(HBAConstants.getString("Rennemex_flash_File_BIN"),
          new String[]{ HBAConstants.getString("_bin"),
          HBAConstants.getString("upper_bin")})};
      } else {
        fileFilters = new FileFilter[]{
          new ExtensionFilter(HBAConstants.getString("Rennemex_fcode_File_PROM"),
          new String[]{ HBAConstants.getString("_prom"),
          HBAConstants.getString("upper_prom")}),
          new ExtensionFilter(HBAConstants.getString("Rennemex_fcode_File_FC"),
          new String[]{ HBAConstants.getString("_fc"),
          HBAConstants.getString("upper_fc")})};
      }
      chooser.resetChoosableFileFilters();
      for (int i = 0; i< fileFilters.length; i ++) {
        chooser.addChoosableFileFilter(fileFilters[i]);
      }
      chooser.setFileFilter(fileFilters[0]);

      // no multi-selection
      chooser.setMultiSelectionEnabled(false);

      int result = chooser.showOpenDialog(this);

      if (result == JFileChooser.APPROVE_OPTION) {
        File file = null;

        try {
          file = chooser.getSelectedFile();

          // The expected size is 128 KiB, or 192 KiB for an SBus adapter on the FCode hosts. A
          // file of exactly half that is also accepted. For example, a 65536-byte file on a PCI
          // host sets iSize to 65536, so only that many bytes are read. Other lengths show the
          // size error and stop.
          int iSize = 128 * 1024;
          if (m_Host.isSolarisSparcHost() ||
            m_Host.isLinuxPPCHost() ||
            m_Host.isMacOSXHost()) {
            if (((FibreAdapter)m_Adapter).isSBus()) {
              iSize = 192 * 1024;
            } else {
              iSize = 128 * 1024;
            }
          }
          if ((file.length() != iSize) && (file.length() != iSize / 2)) {
            Trace.warn(" Error: File " + file.getName() + " is incorrect size " +
              "should be " + iSize + "/" + (iSize / 2) + " bytes");

            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_flash_file_size_part_one")
              + file.getName()
              + HBAConstants.getString("invalid_flash_file_size_part_two"),
              HBAConstants.getString("invalid_flash_file_size_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);

            return;
          }

          if (file.length() == iSize / 2) {
            iSize = iSize / 2;
          }

          if (!file.canRead()) {
            Trace.warn(" Error: File " + file.getName() + " is unreadable.");
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_flash_file_name_part_one")
              + file.getName()
              + HBAConstants.getString("invalid_flash_file_name_part_two"),
              HBAConstants.getString("invalid_flash_file_name_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);

            return;
          }

          FileInputStream stream = new FileInputStream(file);

          int iReadSize = 0;
          try {
          if (!m_Host.isSolarisSparcHost() &&
            !m_Host.isLinuxPPCHost() &&
            !m_Host.isMacOSXHost()) {
            // A single read of up to iSize bytes into the request's data array.
            iReadSize = stream.read(flash.data, 0, iSize);
          } else {
            iReadSize = stream.read(fcode.data, 0, iSize);
          }
          } finally {
            stream.close();
          }
          
          Com com = null;
          boolean bChecked = true;
          if (!m_Host.isSolarisSparcHost() &&
            !m_Host.isLinuxPPCHost() &&
            !m_Host.isMacOSXHost()) {
            // The BIOS check result chooses a message: 101 gives the incorrect BIOS file message,
            // 100 the subsystem device ID message and 102 the checksum message. Each of these
            // blocks the post. A common BIOS image is also rewritten by updateImage, and its
            // checksum is recomputed unless updateImage reports failure.
            BIOS optionRom = new BIOS(m_Adapter, flash.data);
            int iChecked = optionRom.validate();
            if (iChecked == 101) {
            	JOptionPane.showMessageDialog(
              		MainFrame.instance(),
                		HBAConstants.getString("IncorrectBIOSFileError"),
                		HBAConstants.getString("IncorrectBIOSFileTitle"),
                		JOptionPane.ERROR_MESSAGE);
              bChecked = false;
            } else if (iChecked == 100) {
              JOptionPane.showMessageDialog(
                MainFrame.instance(),
                HBAConstants.getString("invalid_flash_subsystem_device_id"),
                HBAConstants.getString("invalid_flash_file_name_part_title")
                + m_Adapter.getHardwareType(),
                JOptionPane.ERROR_MESSAGE);
              bChecked = false;
            } else if (iChecked == 102) {
              JOptionPane.showMessageDialog(
                MainFrame.instance(),
                HBAConstants.getString("invalid_flash_cheksum"),
                HBAConstants.getString("invalid_flash_file_name_part_title")
                + m_Adapter.getHardwareType(),
                JOptionPane.ERROR_MESSAGE);
              bChecked = false;
            }
            
            if (optionRom.isCommonBIOSImage()) {
              if (optionRom.updateImage() != 0) {
              	JOptionPane.showMessageDialog(
                	MainFrame.instance(),
                  HBAConstants.getString("IncorrectBIOSFileError"),
                  HBAConstants.getString("IncorrectBIOSFileTitle"),
                  JOptionPane.ERROR_MESSAGE);
                bChecked = false;
              } else if (optionRom instanceof BIOS) {
                optionRom.computeChecksum(true);
              }
            }


					flash.iAdapterNumber = m_Adapter.getAdapterNumber();
	// The adapter's flash sequence number goes with the request. On a good status, response stores
	// the new number from the reply through setFlashSequenceNumber.
	flash.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();

	com = new Com( this,
				17,
				2,
				flash,
				3);
          } else {
            // FCode images only check for codes 101 and 100, with FCode-specific wording for 101.
            OptionRom optionRom = new FCode(m_Adapter, fcode.data);
            int iChecked = optionRom.validate();
            if (iChecked == 101) {
            	JOptionPane.showMessageDialog(
              		MainFrame.instance(),
                		HBAConstants.getString("IncorrectFCodeFileError"),
                		HBAConstants.getString("IncorrectFCodeFileTitle"),
                		JOptionPane.ERROR_MESSAGE);
              bChecked = false;
            } else if (iChecked == 100) {
              JOptionPane.showMessageDialog(
                MainFrame.instance(),
                HBAConstants.getString("invalid_flash_subsystem_device_id"),
                HBAConstants.getString("invalid_flash_file_name_part_title")
                + m_Adapter.getHardwareType(),
                JOptionPane.ERROR_MESSAGE);
              bChecked = false;
            }

	fcode.iAdapterNumber = m_Adapter.getAdapterNumber();
	fcode.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();

	com = new Com( this,
				28,
				2,
				fcode,
				3);
	}

            // The Com is built even when a check fails, but it is posted only when bChecked stays
            // true. The password step picks the security field of the flash or FCode request by
            // the same host test as above.
            if (bChecked) {
              PasswordDialog dlg = null;

              if (!m_Host.isSolarisSparcHost() &&
                !m_Host.isLinuxPPCHost() &&
                !m_Host.isMacOSXHost()) {

            	if (m_Host.getSecurityContext() == null) {
            	    dlg = new PasswordDialog(
                	   	     m_Host,
                	    	 MainFrame.instance(),
                	    	 HBAConstants.getString("secure_check_title"),
				   	    	 true,
				   	    	 flash.security);

	            dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
        	    } else {

            	flash.security = m_Host.getSecurityContext();
        	}
              } else {
                if (m_Host.getSecurityContext() == null) {
                  dlg = new PasswordDialog(
                      m_Host,
                      MainFrame.instance(),
                      HBAConstants.getString("secure_check_title"),
                      true,
                      fcode.security);

                  dlg.setLocationRelativeTo(this);
                  dlg.setVisible(true);
                } else {
                  fcode.security = m_Host.getSecurityContext();
                }

              }

		enablePanel(false);

      FibreNVRAM nvram =
        ((FibreAdapter)m_Adapter).getNVRAM();
      // The timeout grows with the NVRAM RISC retry count. With iRetryCount 2, risc is 5 + 40 = 45
      // and iTimeout is 45 * 1000 * 2 + 60000 = 150000 ms. Every reply in response sets the
      // timeout back to 60000 ms.
      int risc = 5 + (nvram.risc.iRetryCount * 20);
      int iTimeout = risc * 1000 * 2 + 60*1000;

      Trace.warn("Setting the timeout to:  " + iTimeout + ".");
      m_Host.getCOM().setClientTimeout(iTimeout);

          m_Host.getCOM().postRequest(com);}
        } catch (Exception ex) {
          Trace.warn("Unable to open selected file '" + chooser.getSelectedFile()
            + "'.  Exception ex:  " + ex.toString() + ".");
		  JOptionPane.showMessageDialog(
            MainFrame.instance(),
			HBAConstants.getString("invalid_flash_file_open_part_one")
			+ file.getName()
			+ HBAConstants.getString("invalid_flash_file_open_part_two"),
			HBAConstants.getString("invalid_flash_file_open_part_title")
			+ m_Adapter.getHardwareType(),
            JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }

  /**
   * Writes a whole 1 MiB option ROM image as request 46. The file must be exactly 1048576 bytes.
   * It is read in sixteen 64 KiB reads, checked by OptionROMFile, split into a linked list of
   * sixteen 64 KiB OptionROMData nodes of type 255, and posted after the password step with the
   * raised timeout.
   */
  void updateOptionROMjButton_actionPerformed(ActionEvent e) {
    boolean bContinue = true;

    if (bContinue) {
      OptionROMRequest optionROM = new OptionROMRequest();


      JFileChooser chooser = new JFileChooser(System.getProperty(
        HBAConstants.getString("user_home")));

      FileFilter[] fileFilters = null;

          Trace.warn("The adapter is SBus:  " + ((FibreAdapter)m_Adapter).isSBus() + ".");

        fileFilters = new FileFilter[]{
          new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
          new String[]{ HBAConstants.getString("_bin"),
          HBAConstants.getString("upper_bin")})};
        
      chooser.resetChoosableFileFilters();
      for (int i = 0; i< fileFilters.length; i ++) {
        chooser.addChoosableFileFilter(fileFilters[i]);
      }
      chooser.setFileFilter(fileFilters[0]);

      // no multi-selection
      chooser.setMultiSelectionEnabled(false);

      int result = chooser.showOpenDialog(this);

      if (result == JFileChooser.APPROVE_OPTION) {
        File file = null;

        try {
          file = chooser.getSelectedFile();

          int iSize = (1024 * 1024);
          byte[] fullBuffer = new byte[iSize];

          if (file.length() != iSize) {
            Trace.warn(" Error: File " + file.getName() + " is incorrect size " +
              "should be " + iSize + " bytes");

            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_flash_file_size_part_one")
              + file.getName()
              + HBAConstants.getString("invalid_flash_file_size_part_two"),
              HBAConstants.getString("invalid_flash_file_size_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);

            return;
          }

          if (!file.canRead()) {
            Trace.warn(" Error: File " + file.getName() + " is unreadable.");
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_flash_file_name_part_one")
              + file.getName()
              + HBAConstants.getString("invalid_flash_file_name_part_two"),
              HBAConstants.getString("invalid_flash_file_name_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);

            return;
          }
            
          FileInputStream stream = new FileInputStream(file);

          int iReadSize = 0;
          int iOffset = 0;
          int iBuffers = 16;
          
          // Each read asks for up to 64 KiB at the running offset, and the offset moves by the
          // count that read returned.
          for (int i = 0; i < iBuffers; i++) {
            iReadSize = stream.read(fullBuffer, iOffset, 64 * 1024);
            iOffset += iReadSize;
          }
          stream.close();
          
          Com com = null;
          boolean bChecked = true;
          boolean bValidImage = true;
          
          OptionROMFile optionRom = new OptionROMFile(m_Adapter, fullBuffer);
          bValidImage = optionRom.syncImages();
          bValidImage = optionRom.validateImages();

          iOffset = 0;
          OptionROMData data = new OptionROMData();
          optionROM.OptionROMData = data;
          OptionROMData nextData = null;
          // Type 255 on every node. response case 46 reads only the first node's type: 255 is
          // neither 1 nor 7, so completion uses the general flash messages.
          optionROM.OptionROMData.iType = 255;
          
          for (int i = 0; i < iBuffers; i++) {
            data.iSize = 64 * 1024;
            System.arraycopy(fullBuffer, iOffset, data.data, 0, 64 * 1024);
            iOffset += iReadSize;
            if (i + 1 != iBuffers) {
              data.next = new OptionROMData();
              data.next.iType = 255;
              data = data.next;
            }
          }

          // An invalid image shows the incorrect BIOS file message and stops the post. The request
          // fields are still filled in.
          if (!bValidImage) {
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("IncorrectBIOSFileError"),
              HBAConstants.getString("IncorrectBIOSFileTitle"),
              JOptionPane.ERROR_MESSAGE);
            bChecked = false;
          }
          
					optionROM.iAdapter = m_Adapter.getAdapterNumber();
					optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();

					com = new Com( this,
          46,
          2,
          optionROM,
          3);
          
          if (bChecked) {
            PasswordDialog dlg = null;

            if (m_Host.getSecurityContext() == null) {
              dlg = new PasswordDialog(
                m_Host,
                MainFrame.instance(),
                HBAConstants.getString("secure_check_title"),
                true,
                optionROM.security);

              dlg.setLocationRelativeTo(this);
              dlg.setVisible(true);
            } else {
              optionROM.security = m_Host.getSecurityContext();
            }
		
            enablePanel(false);
            
            FibreNVRAM nvram =
              ((FibreAdapter)m_Adapter).getNVRAM();
            int risc = 5 + (nvram.risc.iRetryCount * 20);
            int iTimeout = risc * 1000 * 2 + 60*1000;
          
            Trace.warn("Setting the timeout to:  " + iTimeout + ".");
            m_Host.getCOM().setClientTimeout(iTimeout);
          
            m_Host.getCOM().postRequest(com);
          }
        } catch (Exception ex) {
          Trace.warn("Unable to open selected file '" + chooser.getSelectedFile()
            + "'.  Exception ex:  " + ex.toString() + ".");
          JOptionPane.showMessageDialog(
            MainFrame.instance(),
            HBAConstants.getString("invalid_flash_file_open_part_one")
            + file.getName()
            + HBAConstants.getString("invalid_flash_file_open_part_two"),
            HBAConstants.getString("invalid_flash_file_open_part_title")
            + m_Adapter.getHardwareType(),
            JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }  

  /**
   * Like the option ROM update, but for a 256 KiB boot code image. The file must be exactly 262144
   * bytes, giving iSize / (64 * 1024) = 4 reads and four nodes of type 7. response uses the
   * boot-specific messages for type 7.
   */
  void updateBootOptionROMjButton_actionPerformed(ActionEvent e) {
    boolean bContinue = true;

    if (bContinue) {
      OptionROMRequest optionROM = new OptionROMRequest();


      JFileChooser chooser = new JFileChooser(System.getProperty(
        HBAConstants.getString("user_home")));

      FileFilter[] fileFilters = null;

          Trace.warn("The adapter is SBus:  " + ((FibreAdapter)m_Adapter).isSBus() + ".");

        fileFilters = new FileFilter[]{
          new ExtensionFilter(HBAConstants.getString("Rennemex_Boot_OptionROM_File_BIN"),
          new String[]{ HBAConstants.getString("_bin"),
          HBAConstants.getString("upper_bin")})};
        
      chooser.resetChoosableFileFilters();
      for (int i = 0; i< fileFilters.length; i ++) {
        chooser.addChoosableFileFilter(fileFilters[i]);
      }
      chooser.setFileFilter(fileFilters[0]);

      // no multi-selection
      chooser.setMultiSelectionEnabled(false);

      int result = chooser.showOpenDialog(this);

      if (result == JFileChooser.APPROVE_OPTION) {
        File file = null;

        try {
          file = chooser.getSelectedFile();

          int iSize = (256 * 1024);
          byte[] fullBuffer = new byte[iSize];

          if (file.length() != iSize) {
            Trace.warn(" Error: File " + file.getName() + " is incorrect size " +
              "should be " + iSize + " bytes");

            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_boot_flash_file_size_part_one")
              + file.getName()
              + HBAConstants.getString("invalid_boot_flash_file_size_part_two"),
              HBAConstants.getString("invalid_boot_flash_file_size_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);

            return;
          }

          if (!file.canRead()) {
            Trace.warn(" Error: File " + file.getName() + " is unreadable.");
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_boot_flash_file_name_part_one")
              + file.getName()
              + HBAConstants.getString("invalid_boot_flash_file_name_part_two"),
              HBAConstants.getString("invalid_boot_flash_file_name_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);

            return;
          }
            
          FileInputStream stream = new FileInputStream(file);

          int iReadSize = 0;
          int iOffset = 0;
          int iBuffers = iSize / (64 * 1024);
                    
          for (int i = 0; i < iBuffers; i++) {
            iReadSize = stream.read(fullBuffer, iOffset, 64 * 1024);
            iOffset += iReadSize;
          }
          stream.close();
          
          Com com = null;
          boolean bChecked = true;
          boolean bValidImage = true;
          
          OptionROMFile optionRom = new OptionROMFile(m_Adapter, fullBuffer);
          bValidImage = optionRom.syncImages();
          bValidImage = optionRom.validateImages();

          iOffset = 0;
          OptionROMData data = new OptionROMData();
          optionROM.OptionROMData = data;
          OptionROMData nextData = null;
          optionROM.OptionROMData.iType = 7;
          
          for (int i = 0; i < iBuffers; i++) {
            data.iSize = 64 * 1024;
            System.arraycopy(fullBuffer, iOffset, data.data, 0, 64 * 1024);
            iOffset += iReadSize;
            if (i + 1 != iBuffers) {
              data.next = new OptionROMData();
              data.next.iType = 7;
              data = data.next;
            }
          }

          if (!bValidImage) {
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("InvalidBootOptionROMFileError"),
              HBAConstants.getString("InvalidBootOptionROMFileTitle"),
              JOptionPane.ERROR_MESSAGE);
            bChecked = false;
          }
          
					optionROM.iAdapter = m_Adapter.getAdapterNumber();
					optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();

					com = new Com( this,
          46,
          2,
          optionROM,
          3);
          
          if (bChecked) {
            PasswordDialog dlg = null;

            if (m_Host.getSecurityContext() == null) {
              dlg = new PasswordDialog(
                m_Host,
                MainFrame.instance(),
                HBAConstants.getString("secure_check_title"),
                true,
                optionROM.security);

              dlg.setLocationRelativeTo(this);
              dlg.setVisible(true);
            } else {
              optionROM.security = m_Host.getSecurityContext();
            }
		
            enablePanel(false);
            
            FibreNVRAM nvram =
              ((FibreAdapter)m_Adapter).getNVRAM();
            int risc = 5 + (nvram.risc.iRetryCount * 20);
            int iTimeout = risc * 1000 * 2 + 60*1000;
          
            Trace.warn("Setting the timeout to:  " + iTimeout + ".");
            m_Host.getCOM().setClientTimeout(iTimeout);
          
            m_Host.getCOM().postRequest(com);
          }
        } catch (Exception ex) {
          Trace.warn("Unable to open selected file '" + chooser.getSelectedFile()
            + "'.  Exception ex:  " + ex.toString() + ".");
          JOptionPane.showMessageDialog(
            MainFrame.instance(),
            HBAConstants.getString("invalid_flash_file_open_part_one")
            + file.getName()
            + HBAConstants.getString("invalid_flash_file_open_part_two"),
            HBAConstants.getString("invalid_flash_file_open_part_title")
            + m_Adapter.getHardwareType(),
            JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }

  /**
   * Writes a firmware image of at most 512 KiB as request 46 with node type 1. Unlike the
   * fixed-size updates, each node holds exactly what one read returned. All bytes are gathered in
   * completeBuffer for the FW check. This handler's catch block also enables the panel again.
   */
  void updateFWOptionROMjButton_actionPerformed(ActionEvent e) {
    FW optionRom = null;
    boolean bContinue = true;

    if (bContinue) {
      OptionROMRequest optionROM = new OptionROMRequest();


      JFileChooser chooser = new JFileChooser(System.getProperty(
        HBAConstants.getString("user_home")));

      FileFilter[] fileFilters = null;

          Trace.warn("The adapter is SBus:  " + ((FibreAdapter)m_Adapter).isSBus() + ".");

        fileFilters = new FileFilter[]{
          new ExtensionFilter(HBAConstants.getString("Rennemex_FW_OptionROM_File_BIN"),
          new String[]{ HBAConstants.getString("_bin"),
          HBAConstants.getString("upper_bin")})};
        
      chooser.resetChoosableFileFilters();
      for (int i = 0; i< fileFilters.length; i ++) {
        chooser.addChoosableFileFilter(fileFilters[i]);
      }
      chooser.setFileFilter(fileFilters[0]);

      // no multi-selection
      chooser.setMultiSelectionEnabled(false);

      int result = chooser.showOpenDialog(this);

      if (result == JFileChooser.APPROVE_OPTION) {
        File file = null;

        try {
          file = chooser.getSelectedFile();

          int iSize = (512 * 1024);

          if (file.length() > iSize) {
            Trace.warn(" Error: File " + file.getName() + " is incorrect size " +
              "should not be greater than " + iSize + " bytes");

            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_fw_flash_file_size_part_one")
              + file.getName()
              + HBAConstants.getString("invalid_fw_flash_file_size_part_two"),
              HBAConstants.getString("invalid_fw_flash_file_size_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);

            return;
          }

          if (!file.canRead()) {
            Trace.warn(" Error: File " + file.getName() + " is unreadable.");
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_fw_flash_file_name_part_one")
              + file.getName()
              + HBAConstants.getString("invalid_fw_flash_file_name_part_two"),
              HBAConstants.getString("invalid_fw_flash_file_name_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);

            return;
          }
            
          FileInputStream stream = new FileInputStream(file);

          int iReadSize = 0;
          byte[] completeBuffer = new byte[(int)file.length()];
          int iPosition = 0;
          int iChecked = 0;
          boolean bChecked = true;

          // The node count is the file length divided by 64 KiB, rounded up. A 200000-byte file
          // gives 3 full nodes plus one more, 4 in all, and the last holds 200000 - 196608 = 3392
          // bytes.
          int iBuffers = (int)file.length() / (64 * 1024);
          if ((int)file.length() % (64 * 1024) != 0) {
            iBuffers++;
          }

          OptionROMData data = new OptionROMData();
          optionROM.OptionROMData = data;
          OptionROMData nextData = null;
          for (int i = 0; i < iBuffers; i++) {
            data.iType = 1;
            iReadSize = stream.read(data.data, 0, 64 * 1024);
            System.out.println("Read " + iReadSize + " FW data.");
            data.iSize = iReadSize;
            System.arraycopy(data.data, 0, completeBuffer, iPosition, iReadSize);
            iPosition += iReadSize;
            if (i + 1 != iBuffers) {
              data.next = new OptionROMData();
              data.next.iType = 1;
              data = data.next;
            }
          }
          stream.close();
          
          optionRom = new FW(m_Adapter, completeBuffer);
          iChecked = optionRom.validate();
          // FW check code 100 shows the firmware subsystem device ID message and 102 the firmware
          // checksum message. Both block the post; any other value passes.
          if (iChecked == 100) {
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_fw_flash_subsystem_device_id"),
              HBAConstants.getString("invalid_fw_flash_file_name_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);
            bChecked = false;
          } else if (iChecked == 102) {
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_fw_flash_cheksum"),
              HBAConstants.getString("invalid_fw_flash_file_name_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);
            bChecked = false;
          }

          Com com = null;
					optionROM.iAdapter = m_Adapter.getAdapterNumber();
					optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();
          com = new Com( this,
          46,
          2,
          optionROM,
          3);
          
          if (bChecked) {
            PasswordDialog dlg = null;

            if (m_Host.getSecurityContext() == null) {
              dlg = new PasswordDialog(
                m_Host,
                MainFrame.instance(),
                HBAConstants.getString("secure_check_title"),
                true,
                optionROM.security);

              dlg.setLocationRelativeTo(this);
              dlg.setVisible(true);
            } else {
              optionROM.security = m_Host.getSecurityContext();
            }
		
            enablePanel(false);
            
            FibreNVRAM nvram =
              ((FibreAdapter)m_Adapter).getNVRAM();
            int risc = 5 + (nvram.risc.iRetryCount * 20);
            int iTimeout = risc * 1000 * 2 + 60*1000;
          
            Trace.warn("Setting the timeout to:  " + iTimeout + ".");
            m_Host.getCOM().setClientTimeout(iTimeout);
          
            m_Host.getCOM().postRequest(com);
          }
        } catch (Exception ex) {
          Trace.warn("Unable to open selected file '" + chooser.getSelectedFile()
            + "'.  Exception ex:  " + ex.toString() + ".");
          JOptionPane.showMessageDialog(
            MainFrame.instance(),
            HBAConstants.getString("invalid_flash_file_open_part_one")
            + file.getName()
            + HBAConstants.getString("invalid_flash_file_open_part_two"),
            HBAConstants.getString("invalid_flash_file_open_part_title")
            + m_Adapter.getHardwareType(),
            JOptionPane.ERROR_MESSAGE);
          enablePanel(true);
        }
      }
    }
  }

  /**
   * Reads the adapter's flash for saving, after the same confirmation and missing-FCode check as
   * the update. The function is 38 when the host is none of isSolarisHost, isLinuxPPCHost and
   * isMacOSXHost, and 37 otherwise. Both replies go to handleSaveRawFlashReply, and the file is
   * chosen only after the data arrives.
   */
  void saveFlashjButton_actionPerformed(ActionEvent e) {
  	Trace.traceAt(900,"in saveFlashjButton_actionPerformed()");
    boolean bContinue = true;

    if (Options.isDisplayWarningsEnabled()) {
      FibreOptionRomConfirmDialog dlg = new FibreOptionRomConfirmDialog(
        MainFrame.instance(),
        "Save Flash - " + m_Host.getHostName(),
        true,
        m_Host);
      dlg.setLocationRelativeTo(this);
      dlg.setVisible(true);
      bContinue = dlg.shouldContinue();
      dlg.dispose();
    }

    if (bContinue && m_Host.isSolarisSparcHost() &&
      !m_Host.isLinuxPPCHost() &&
      !m_Host.isMacOSXHost() &&
      m_Adapter.getBIOSVersion().equalsIgnoreCase(
      HBAConstants.getString("invalid_bios_fcode_version"))) {


      int option =JOptionPane.showConfirmDialog(
        MainFrame.instance(),
        HBAConstants.getString("fcode_missing_on_adapter"),
        HBAConstants.getString("fcode_missing_on_adapter_title"),
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE);
      if ((option == JOptionPane.CANCEL_OPTION) ||
        (option == JOptionPane.NO_OPTION) || (option == JOptionPane.CLOSED_OPTION)) {
          bContinue = false;
        }
    } else if (bContinue && m_Host.isSolarisSparcHost() &&
      !m_Host.isLinuxPPCHost() &&
      !m_Host.isMacOSXHost() &&
      m_Adapter.getBIOSVersion().equalsIgnoreCase(
      HBAConstants.getString("invalid_bios_fcode_version_double"))) {


      int option =JOptionPane.showConfirmDialog(
        MainFrame.instance(),
        HBAConstants.getString("fcode_missing_on_adapter"),
        HBAConstants.getString("fcode_missing_on_adapter_title"),
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE);
      if ((option == JOptionPane.CANCEL_OPTION) ||
        (option == JOptionPane.NO_OPTION) || (option == JOptionPane.CLOSED_OPTION)) {
          bContinue = false;
        }
    }

	if (bContinue) {
		synchronized(m_tCurrentActiveGetComWrapper)
                    {

			RawAdapterRequest tRequest = new RawAdapterRequest();
			tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

			// This test uses isSolarisHost, not isSolarisSparcHost. Hosts where isSolarisx86Host
			// holds therefore request 37 and receive an FCode-shaped reply, which
			// handleSaveRawFlashReply and writeFlashFCodeToFile both allow for.
			int iRequestFunction = 0;
            if (!m_Host.isSolarisHost() &&
              !m_Host.isLinuxPPCHost() &&
              !m_Host.isMacOSXHost()) {
                iRequestFunction = 38;
            } else {
                iRequestFunction = 37;
            }

    	m_tCurrentActiveGetComWrapper.com = new Com(this,
						iRequestFunction,
                    2,
                    tRequest,
                    2);

    	m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

 			enablePanel(false);

			m_WaitForGetJDialog.setVisible(true);
		}
	}

	return;
  }

  /**
   * Posts get request 45 without a context object, so response routes the reply to
   * handleSaveOptionROMExReply rather than the restore-defaults path, which sends the same
   * function.
   */
  void saveOptionROMjButton_actionPerformed(ActionEvent e) {
  	Trace.traceAt(900,"in saveOptionROMjButton_actionPerformed()");
    boolean bContinue = true;

	if (bContinue) {
		synchronized(m_tCurrentActiveGetComWrapper)
                    {
			OptionROMRequest tRequest = new OptionROMRequest();
			tRequest.iAdapter = m_Adapter.getAdapterNumber();

			int iRequestFunction = 0;
            iRequestFunction = 45;

    	m_tCurrentActiveGetComWrapper.com = new Com(this,
						iRequestFunction,
                    2,
                    tRequest,
                    2);

    	m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

 			enablePanel(false);
			m_WaitForGetJDialog.setVisible(true);
		}
	}

	return;
  }

  /**
   * Runs under the request lock from response. The image is checked before the user is asked for a
   * file. On hosts where isSolarisx86Host holds, the FCode-shaped reply's first 128 KiB are copied
   * into a RawFlashReply so they can be checked as a BIOS. Any non-zero result from BIOS or FCode
   * validate, or a cast failure, skips the save and shows the failure message.
   */
  void handleSaveRawFlashReply(Com nReplyCom)
	{
    boolean bContinue = true;

    m_bValidBIOSFileName = true;

		m_WaitForGetJDialog.setVisible(false);
		m_WaitForGetJDialog.dispose();

		if ( m_tCurrentActiveGetComWrapper.com != null &&
				 m_tCurrentActiveGetComWrapper.com.equals(nReplyCom) == true)
		{
			if (bContinue) {
				try {
					if (!m_Host.isSolarisSparcHost() &&
						!m_Host.isLinuxPPCHost() &&
						!m_Host.isMacOSXHost()) {
            PRawFlashReply flash = null;
            if (m_Host.isSolarisx86Host()) {

              PRawFCodeReply fcode = (PRawFCodeReply)m_tCurrentActiveGetComWrapper.com.
						getOutputObject();

              flash = new PRawFlashReply();
              flash.value = new RawFlashReply();
              System.arraycopy(fcode.value.data, 0, flash.value.data, 0,
                128 * 1024);
              flash.value.iSequenceNumber = fcode.value.iSequenceNumber;
              flash.value.iAdapterNumber = fcode.value.iAdapterNumber;
            }
            else {
              flash = (PRawFlashReply)m_tCurrentActiveGetComWrapper.com.
								getOutputObject();
            }
        		BIOS bios = new BIOS(m_Adapter, flash.value.data);
          	if (bios.validate() != 0) {
            	bContinue = false;
					}
					} else {
						FCode fcode = new FCode(m_Adapter,
							((PRawFCodeReply)m_tCurrentActiveGetComWrapper.com.
								getOutputObject()).value.data);
          	if (fcode.validate() != 0) {
            	bContinue = false;
					}
					}
      	} catch (Exception e1) {
        	Trace.warn("saveFlashjButton_actionPerformed() failed to extract" +
          	"reply from message  , exception: " + e1 + e1.toString() + ".");
        	e1.printStackTrace();
        	bContinue = false;
      	}
			}
			if (bContinue)
			{
				// The writer gets the original reply object, not the converted copy, so on hosts
				// where isSolarisx86Host holds it takes its FCode branch.
				bContinue = writeFlashFCodeToFile(m_tCurrentActiveGetComWrapper.com.
        	getOutputObject());
			}

			if (bContinue)
			{
                JOptionPane.showMessageDialog(
                    MainFrame.instance(),
                    HBAConstants.getString("SaveFileSuccess"),
                    HBAConstants.getString("SaveFileSuccessTitle"),
                    JOptionPane.INFORMATION_MESSAGE);
			}
            else if (m_bValidBIOSFileName)
			{
				JOptionPane.showMessageDialog(
					MainFrame.instance(),
					HBAConstants.getString("SaveFileFailError"),
					HBAConstants.getString("SaveFileFailTitle"),
					JOptionPane.ERROR_MESSAGE);
			}
      enablePanel(true);

		 Trace.traceAt(900,"out saveFlashjButton_actionPerformed()");
		}

		return;
  }

  /**
   * Saves the option ROM read by request 45. It needs a response with at least one data node, then
   * hands the whole response to writeOptionROMToFile. Success, failure and cancel are reported the
   * same way as for flash.
   */
  void handleSaveOptionROMExReply(Com nReplyCom)
	{
    boolean bContinue = true;

    m_bValidBIOSFileName = true;

		m_WaitForGetJDialog.setVisible(false);
		m_WaitForGetJDialog.dispose();

		if ( m_tCurrentActiveGetComWrapper.com != null &&
				 m_tCurrentActiveGetComWrapper.com.equals(nReplyCom) == true)
		{
			if (bContinue) {
				try {
          POptionROMResponse response = (POptionROMResponse)nReplyCom.getOutputObject();
          OptionROMData data = response.value.OptionROMData;
          if (data == null) {
            Trace.warn("saveOptionROMExjButton_actionPerformed() no " +
          	"data to extract" +
          	"reply from message.");
            bContinue = false;
          }
          if (bContinue)
          {
            bContinue = writeOptionROMToFile( m_tCurrentActiveGetComWrapper.com.
              getOutputObject());
          }
      	} catch (Exception e1) {
        	Trace.warn("saveOptionROMExjButton_actionPerformed() failed to extract" +
          	"reply from message  , exception: " + e1 + e1.toString() + ".");
        	e1.printStackTrace();
        	bContinue = false;
      	}
			}

			if (bContinue)
			{
                JOptionPane.showMessageDialog(
                    MainFrame.instance(),
                    HBAConstants.getString("SaveFileSuccess"),
                    HBAConstants.getString("SaveFileSuccessTitle"),
                    JOptionPane.INFORMATION_MESSAGE);
			}
            else if (m_bValidBIOSFileName)
			{
				JOptionPane.showMessageDialog(
					MainFrame.instance(),
					HBAConstants.getString("SaveFileFailError"),
					HBAConstants.getString("SaveFileFailTitle"),
					JOptionPane.ERROR_MESSAGE);
			}
      enablePanel(true);

		 Trace.traceAt(900,"out saveOptionROMExjButton_actionPerformed()");
		}

		return;
  }

	/**
	 * Single callback for every request this panel posts. The timeout is reset first. A reply with
	 * error code 0 and an output object is dispatched by request function. Any other reply takes
	 * the failure branch. The panel is enabled again at the end, except for case 51, which returns
	 * early.
	 */
	public void response(Com nCom) {
    Trace.warn("Setting the timeout to:  " + 60 + " seconds .");
    // Cancels the raised timeout the flash and option ROM writes set before posting.
    m_Host.getCOM().setClientTimeout(60 * 1000);

		if (nCom.getErrorCode() == 0 && nCom.getOutputObject() != null) {
			switch (nCom.getRequest()) {
    		case 16:
    		case 50:
					{
      					// This Com object is the result of an NVRAM update.
      					PNVRAMSequence nvSequence =
        					(PNVRAMSequence)nCom.getOutputObject();

							if (nvSequence.value != null)
      					{
							// A null context object marks an update from a file or a template. A
							// non-null one marks a restore-defaults update from
							// updateNVRAMjButtonEx. The restore path uses restore-defaults
							// messages and also calls enablePanel(true) itself.
							if (nCom.getContextObject() == null) {
								if (ComUtil.isGoodStatus(nvSequence.value.status)) {
        					FibreNVRAM nvram =
          					((FibreAdapter)m_Adapter).getNVRAM();
        					nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;

							SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                // When the host OS type contains the SunOS_Name or Solaris_Name key and
                // isReservedGoodStatus holds, the dynamic-update message is shown instead of the
                // plain completion message.
                if (((m_Host.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1) ||  
         			(m_Host.getOSType().indexOf(HBAConstants.getString("Solaris_Name")) != -1)) &&
         			ComUtil.isReservedGoodStatus(nvSequence.value.status))
       			{
      			JOptionPane.showMessageDialog(MainFrame.instance(),
         			HBAConstants.getString("fibre_nvram_dynamic_update_complete"),
         			HBAConstants.getString("NVRAM_Update"),
         			JOptionPane.INFORMATION_MESSAGE);
       			}
       			else
       			{
        		JOptionPane.showMessageDialog(MainFrame.instance(),
         			HBAConstants.getString("NVRAM_update_complete"),
         			HBAConstants.getString("NVRAM_Update"),
         			JOptionPane.INFORMATION_MESSAGE);
      			}
			}});
      					} else if (nvSequence.value.status.iStatus == -3) {
					m_Host.setSecurityContext(null);

                    SwingUtilities.invokeLater( new Runnable() {
                        public void run() {
                          JOptionPane.showMessageDialog(MainFrame.instance(),
                        	  HBAConstants.getString("nvram_update_fail_invalid_pwd"),
                        	  HBAConstants.getString("NVRAM_Update"),
                    		  JOptionPane.ERROR_MESSAGE);
                    	}
                    });

      					} else {
							SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("Unable_to_update_NVRAM_"),
                        HBAConstants.getString("NVRAM_Update"),
                        JOptionPane.ERROR_MESSAGE);
                    }});
                		}
				} else {
							if (ComUtil.isGoodStatus(nvSequence.value.status)) {
							enablePanel(true);
        					FibreNVRAM nvram =
          					((FibreAdapter)m_Adapter).getNVRAM();
        					nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;

							SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                if (((m_Host.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1) ||  
         			(m_Host.getOSType().indexOf(HBAConstants.getString("Solaris_Name")) != -1)) &&
         			ComUtil.isReservedGoodStatus(nvSequence.value.status))
       			{
      			JOptionPane.showMessageDialog(MainFrame.instance(),
         			HBAConstants.getString("fibre_nvram_dynamic_restore_defaults_complete"),
         			HBAConstants.getString("NVRAM_Update"),
         			JOptionPane.INFORMATION_MESSAGE);
       			}
       			else
       			{
        		JOptionPane.showMessageDialog(MainFrame.instance(),
         			HBAConstants.getString("NVRAM_restore_defaults_complete"),
         			HBAConstants.getString("NVRAM_Update"),
         			JOptionPane.INFORMATION_MESSAGE);
      			}
                    }});
      					} else if (nvSequence.value.status.iStatus == -3) {
					m_Host.setSecurityContext(null);

                    SwingUtilities.invokeLater( new Runnable() {
                        public void run() {
                enablePanel(true);
                          JOptionPane.showMessageDialog(MainFrame.instance(),
                        	  HBAConstants.getString("nvram_update_fail_invalid_pwd"),
                        	  HBAConstants.getString("NVRAM_Update"),
                    		  JOptionPane.ERROR_MESSAGE);
                    	}
                    });

      					} else {
							SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                enablePanel(true);
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("Unable_to_update_NVRAM_"),
                        HBAConstants.getString("NVRAM_Update"),
                        JOptionPane.ERROR_MESSAGE);
                    }});
                		}
								}
      				} else {
        			Trace.warn("Com request " + nCom.getRequest() +
          				" Failed with no data returned.");
      				}
					}
        	break;
      case 17:
      case 28:
      case 46:
					PFlashSequence fSequence =
						(PFlashSequence)nCom.getOutputObject();
                    OptionROMRequest optionROM = null;
                    // Only request 46 carries an OptionROMRequest input. Its first node's type
                    // chooses the messages: 1 for firmware, 7 for boot code, any other value for
                    // general flash. The final copies let the queued Runnables read the flags.
                    if (nCom.getRequest() == 46) {
                        optionROM = (OptionROMRequest)nCom.getInputObject();
                    }
                    boolean bFWUpdate = false;
                    boolean bBootCodeUpdate = false;

                    if (optionROM != null) {
                        if (optionROM.OptionROMData.iType == 1){
                            bFWUpdate = true;
                        } else if (optionROM.OptionROMData.iType == 7) {
                            bBootCodeUpdate = true;
                        }
                    }
                    final boolean bFWUpdateFinal = bFWUpdate;
                    final boolean bBootCodeUpdateFinal = bBootCodeUpdate;
					if (fSequence.value != null)
					{
				if (ComUtil.isGoodStatus(fSequence.value.status))
        			{
          				((FibreAdapter)m_Adapter).setFlashSequenceNumber(
            			fSequence.value.iSequenceNumber);

						SwingUtilities.invokeLater( new Runnable() {
                                          public void run() {

                                  AdapterSubSystemID adapterSubSystemID =
                                  m_AdapterSubSystemIDs.findAdapterSubSystemID(
                                    m_Adapter.getSubSystemDeviceID(),
                                    m_Adapter.getSubSystemVendorID());

                                  // Records marked 4G or 8G get the _4G completion messages; other
                                  // adapters get the plain flash message.
                                  if (adapterSubSystemID != null &&
                                  (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())) {
                                    String message = null;
                                    String title = null;

                                    if (bFWUpdateFinal) {
                                      message = HBAConstants.getString("Flash_fw_update_complete_4G");
                                      title = HBAConstants.getString("Flash_FW_Update");
                                    } else if (bBootCodeUpdateFinal) {
                                      message = HBAConstants.getString("Flash_boot_update_complete_4G");
                                      title = HBAConstants.getString("Flash_Boot_Update");
                                    } else {
                                      message = HBAConstants.getString("Flash_update_complete_4G");
                                      title = HBAConstants.getString("Flash_Update");
                                    }

                                  JOptionPane.showMessageDialog(
                                        MainFrame.instance(),
                                  message,
                                  title,
                                  JOptionPane.INFORMATION_MESSAGE);
                                  } else {
                          JOptionPane.showMessageDialog(
                                MainFrame.instance(),
                          HBAConstants.getString("Flash_update_complete"),
                          HBAConstants.getString("Flash_Update"),
                          JOptionPane.INFORMATION_MESSAGE);
                                  }
                                          }});


					}
					else if (fSequence.value.status.iStatus == -3)
        			{
      					m_Host.setSecurityContext(null);
                        SwingUtilities.invokeLater( new Runnable() {
                                          public void run() {
                                  String message = null;
                                  String title = null;

                                if (bFWUpdateFinal) {
                                  message = HBAConstants.getString("flash_fw_save_fail_invalid_pwd");
                                  title = HBAConstants.getString("Flash_FW_Update");
                                } else if (bBootCodeUpdateFinal) {
                                  message = HBAConstants.getString("flash_boot_save_fail_invalid_pwd");
                                  title = HBAConstants.getString("Flash_Boot_Update");
                                } else {
                                  message = HBAConstants.getString("flash_save_fail_invalid_pwd");
                                  title = HBAConstants.getString("Flash_Update");
                                }
                                  JOptionPane.showMessageDialog(
                                            MainFrame.instance(),
                                  message,
                                  title,
		  																JOptionPane.ERROR_MESSAGE);
                                          }});

      		  		}
					else
					{
						SwingUtilities.invokeLater( new Runnable() {
                          public void run() {
                                          String message = null;
                                          String title = null;

                                if (bFWUpdateFinal) {
                        				message = HBAConstants.getString("Unable_to_update_fw");
                                        title = HBAConstants.getString("Flash_FW_Update");
                                } else if (bBootCodeUpdateFinal) {
                        				message = HBAConstants.getString("Unable_to_update_boot");
                                        title = HBAConstants.getString("Flash_Boot_Update");
                                }
                                else {
                                    message = HBAConstants.getString("Unable_to_update");
                                    title = HBAConstants.getString("Flash_Update");
                                }

		    						JOptionPane.showMessageDialog(
										MainFrame.instance(),
                                        message,
                                        title,
                           				JOptionPane.ERROR_MESSAGE);
                                          }});



						// Status -2 also posts request 18 with this adapter's number, with the
						// FibreAdapter itself as the handler of that request. No dialog beyond the
						// failure message above is shown for it.
						if (fSequence.value.status.iStatus == -2) {
        					Com newCom = new Com( (FibreAdapter)m_Adapter,
             					18,
             					2,
             					new Integer(m_Adapter.getAdapterNumber()));

        				m_Host.getCOM().postRequest(newCom);
      					}
					}
				} else {
					Trace.warn("Com request " + nCom.getRequest() +
          				" Failed with no data returned.");
				}
        	break;
      	// Requests 19 and 25 return only a status. Request 19 reports device replacement, clearing
      	// the security context on -3. Request 25 only traces a good status and shows an error
      	// otherwise.
      	case 19:
					PStatus replaceStatus = (PStatus)nCom.getOutputObject();
					if (replaceStatus.value != null)
					{
				if (ComUtil.isGoodStatus(replaceStatus.value))
        			{
						SwingUtilities.invokeLater( new Runnable() {
                                          public void run() {

                  JOptionPane.showMessageDialog(
                        MainFrame.instance(),
                  HBAConstants.getString("dev_replace_complete"),
                  HBAConstants.getString("dev_replace"),
                  JOptionPane.INFORMATION_MESSAGE);
                                          }});

						Trace.traceAt(900,"replaceDevice - success: ");
					}
					else if (replaceStatus.value.iStatus == -3)
        			{
      					m_Host.setSecurityContext(null);
                        SwingUtilities.invokeLater( new Runnable() {
                                          public void run() {

                  JOptionPane.showMessageDialog(
                        MainFrame.instance(),
                  HBAConstants.getString("dev_replace_fail_invalid_pwd"),
                  HBAConstants.getString("dev_replace"),
                  JOptionPane.ERROR_MESSAGE);
                                          }});
      			}
		  		else
		  		{
						SwingUtilities.invokeLater( new Runnable() {
                         public void run() {
							JOptionPane.showMessageDialog(
                                        MainFrame.instance(),
								  HBAConstants.getString("dev_replace_failed"),
								  HBAConstants.getString("dev_replace"),
								  JOptionPane.ERROR_MESSAGE);
                                          }});

			  			Trace.traceAt(900,	"replaceDevice - failure");
      				}
					} else {
						Trace.warn("Com request " + nCom.getRequest() +
          				" Failed with no data returned.");
					}
				break;
			case 25:
				PStatus nStatus = (PStatus)nCom.getOutputObject();
				if (nStatus.value != null) {
					if (ComUtil.isGoodStatus(nStatus.value))
					{
						Trace.traceAt(500,
							"Refresh Configuration Complete");
					}
					else
					{
						SwingUtilities.invokeLater( new Runnable() {
                                          public void run() {
                                  JOptionPane.showMessageDialog(
                                        MainFrame.instance(),
                                        "Unable to refresh configuration",
											"Refresh",
											JOptionPane.ERROR_MESSAGE);
                                          }});
						Trace.warn("Com request " + nCom.getRequest() +
							" Failed.");
					}
				} else {
					Trace.warn("Com request " + nCom.getRequest() +
          				" Failed with no data returned.");
				}
				break;
      	// The save reads run under the request lock, so a cancel cannot clear the current request
      	// while the handler checks it.
      	case 37:
      	case 38:
				synchronized(m_tCurrentActiveGetComWrapper)
				{
					handleSaveRawFlashReply(nCom);
				}
        break;
      	case 39:
				synchronized(m_tCurrentActiveGetComWrapper)
				{
					handleSaveRawNVRAMReply(nCom);
				}
        break;
      	// Request 40 is a driver update. A good status shows a dialog only when the status text
      	// contains one of the three reboot or console keys; otherwise it is silent. A failure
      	// shows the status text and clears the security context on -3.
      	case 40:
      		PStatus status = (PStatus)nCom.getOutputObject();
					if (status.value != null)
					{
				if (ComUtil.isGoodStatus(status.value))
        			{
          			final String responseString = new String(status.value.acStatus);
						Trace.traceAt(500,
							"Driver Update Complete, message:  " +
							status.value.acStatus + ".");
                  if ((responseString.indexOf(HBAConstants.getString("reboot_not_needed")) != -1) ||
                  (responseString.indexOf(HBAConstants.getString("reboot_needed")) != -1) ||
                  (responseString.indexOf(HBAConstants.getString("check_console")) != -1)) {
                    SwingUtilities.invokeLater( new Runnable() {
                                      public void run() {
                      JOptionPane.showMessageDialog(
                        MainFrame.instance(),
                              responseString.trim(),
                      HBAConstants.getString("Update_Driver_Title"),
                      JOptionPane.INFORMATION_MESSAGE);
                              }});
                  }
					}
					else {
						if (status.value.iStatus == -3)
        			{
      					m_Host.setSecurityContext(null);
      				}
                      SwingUtilities.invokeLater( new Runnable() {
                          public void run() {
      					String responseString = new String(status.value.acStatus);
						JOptionPane.showMessageDialog(
                          MainFrame.instance(),
                          HBAConstants.getString("Unable_To_Update_Driver") + responseString.trim(),
							HBAConstants.getString("Update_Driver_Title"),
							JOptionPane.ERROR_MESSAGE);
                          }});
						Trace.warn("Com request " + nCom.getRequest() +
							" Failed.");
      		  		}
			  		} else {
						Trace.warn("Com request " + nCom.getRequest() +
          				" Failed with no data returned.");
					}
        	break;
		case 45:
        synchronized(m_tCurrentActiveGetComWrapper)
        {
            // Request 45 serves two flows. A null context saves the option ROM to a file. A
            // non-null context, set by restoreDefaultsjButton_actionPerformed, extracts NVRAM
            // defaults from the boot code and sends them back to the adapter.
            if (nCom.getContextObject() == null) {
                handleSaveOptionROMExReply(nCom);
            } else {
                POptionROMResponse response = (POptionROMResponse)nCom.getOutputObject();

                if (ComUtil.isGoodStatus(response.value.status)) {
                    byte[] bootCode = new byte[DEFAULT_OPTION_ROM_SIZE];
                    byte[] nvramDefaults = new byte[512];
                    OptionROMData data = response.value.OptionROMData;
                    if (data != null) {
                        int iOffset = 0;

                        // Fills the 256 KiB buffer from the first four nodes in list order. Four
                        // 64 KiB nodes cover offsets 0 to 262143.
                        for (int i = 0; i < 4; i++) {
                            System.arraycopy(data.data, 0, bootCode, iOffset, data.iSize);
                            iOffset += data.iSize;
                            data = data.next;
                        }
                    }
                    int i = 0;
                    int offsetOri = 0;
                    boolean bFound = false;

                    // Look for the marker that precedes the NVRAM defaults in the boot code
                    for (i = 0; i < bootCode.length - 6; i++) {
                        if ((bootCode[i] == NVRAM_DEFAULTS_OFFSET_VALUE_1) &&
                            (bootCode[i + 1] == NVRAM_DEFAULTS_OFFSET_VALUE_2) &&
                            (bootCode[i + 2] == NVRAM_DEFAULTS_OFFSET_VALUE_3) &&
                            (bootCode[i + 3] == NVRAM_DEFAULTS_OFFSET_VALUE_4) &&
                            (bootCode[i + 4] == NVRAM_DEFAULTS_OFFSET_VALUE_5) &&
                            (bootCode[i + 5] == NVRAM_DEFAULTS_OFFSET_VALUE_6)) {
                                // The defaults start at the marker's third byte. The search stops
                                // at length - 6, which keeps i + 5 inside the buffer. For example,
                                // a marker found at 1000 gives 512 default bytes copied from
                                // offsets 1002 to 1513.
                                offsetOri = i + 2;
                                bFound = true;
                                break;
                            }
                    }
                    if (bFound) {
                        for (i = 0; i < nvramDefaults.length; i++) {
                            nvramDefaults[i] = bootCode[offsetOri + i];
                        }

                        // Sends the defaults as an NVRAM update with bDefaults true. That sets
                        // iReserved and a context object, so the reply takes the restore-defaults
                        // branch of case 50.
                        updateNVRAMjButtonEx(nvramDefaults, true);
                    } else {
            						SwingUtilities.invokeLater( new Runnable() {
                            public void run() {
                                enablePanel(true);
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("nvram_update_fail_unable_to_find_defaults"),
                                    HBAConstants.getString("NVRAM_Update"),
                                    JOptionPane.ERROR_MESSAGE);
                                }});
                   }
                } else {
                    enablePanel(true);
                }
            }
        }
        break;
      // The handlers are queued on the event thread and response returns at once, skipping the
      // closing enablePanel(true). The save handler enables the panel itself, and the template
      // handler leaves it disabled while its update is pending.
      case 51:
          synchronized(m_tCurrentActiveGetComWrapper)
          {
              final Com finalCom = nCom;
              if (nCom.getContextObject() == null) {
                SwingUtilities.invokeLater( new Runnable() {
                  public void run() {
                  handleSaveRawNVRAMExReply(finalCom);
                  }});
              }
              else {
                  SwingUtilities.invokeLater( new Runnable() {
                  public void run() {
                    handleTemplateSaveRawNVRAMExReply(finalCom);
                  }});
              }
          }
          return;
      default:
					Trace.warn("Unhandled Com Response!");
      			break;
    	}
  	} else {
    		// On a failed get reply that is still the current request, CancelButtonPressed hides
    		// the wait dialog, clears the current request and enables the panel. Every failed
    		// reply then shows the generic unable-to-complete message and logs its error code or
    		// missing output.
    		switch (nCom.getRequest()) {
      		case 37:
      		case 38:
      		case 39:
      		case 45:
      		case 51:
						synchronized(m_tCurrentActiveGetComWrapper)
						{
      					if ((nCom.equals(m_tCurrentActiveGetComWrapper.com)))
      					{
        					CancelButtonPressed();
      					}
						}
		  				break;
        	default:
					break;

    	}

			SwingUtilities.invokeLater( new Runnable() {
                              public void run() {
                  JOptionPane.showMessageDialog(
                        MainFrame.instance(),
	  				HBAConstants.getString("Unable_to_complete"),
	  				HBAConstants.getString("Utility_Operation"),
	  				JOptionPane.ERROR_MESSAGE);
                              }});



    	if(nCom.getErrorCode() != 0)
    	{
      		Trace.warn(
			"Com request " + nCom.getRequest() +
				" Failed with error code:  " +
				nCom.getErrorCode() + ".");
    	}

		if (nCom.getOutputObject() == null)
		{
			Trace.warn("Com request " + nCom.getRequest() +
								" Failed with no data returned.");
		}
	}

				// Runs after every dispatched reply except 51, and after every failed one.
				enablePanel(true);
	}

  /**
   * Sends a 512-byte NVRAM image supplied in memory rather than from a file, as request 50.
   * bDefaults sets iReserved to 1. The non-null context object makes response report
   * restore-defaults messages. A declined confirmation or an exception enables the panel again,
   * since restore defaults disabled it before reading the boot code.
   */
  void updateNVRAMjButtonEx(byte[] nvramDefaults, boolean bDefaults) {
    boolean bContinue = true;

    if (Options.isDisplayWarningsEnabled()) {
      FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(
        MainFrame.instance(),
        HBAConstants.getString("Update_NVRAM_Title") + m_Host.getHostName(),
        true,
        m_Host);
      dlg.setLocationRelativeTo(this);
      dlg.setVisible(true);
      bContinue = dlg.shouldContinue();
      dlg.dispose();
    }

    if (bContinue) {
      try {
        NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(m_Adapter);

        RawFibreNVRAMEx rawNVRAMEx = new RawFibreNVRAMEx();
        boolean bAdapterTypeCheck = false;

        if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check"))
          .equalsIgnoreCase("true")) {
          bAdapterTypeCheck = true;
        }
          byte[] dataByteBuffer = nvramDefaults;
          // A null image shows the converter's error message; this converter has read no file, so
          // the message is its own initial one.
          if (dataByteBuffer == null) {
            JOptionPane.showMessageDialog(
              this,
              nVRAMFileToByte.GetErrMsg(),
              HBAConstants.getString("nvram_data_null_title"),
              JOptionPane.ERROR_MESSAGE);
          } else {
              System.arraycopy(dataByteBuffer, 0, rawNVRAMEx.data, 0, dataByteBuffer.length);
              nVRAMFileToByte.DumpByteBuffer(rawNVRAMEx.data, 512);

          rawNVRAMEx.iAdapterNumber = m_Adapter.getAdapterNumber();
          rawNVRAMEx.iSequenceNumber = ((FibreAdapter)m_Adapter).getNVRAM().
          iSequenceNumber;
          rawNVRAMEx.iSize = 512;
          if (bDefaults) {
            rawNVRAMEx.iReserved = 1;
          }

          Com com = new Com( this,
          50,
          2,
          rawNVRAMEx,
          3);

          com.setContextObject(new Object());


          if (m_Host.getSecurityContext() == null)
          {
          PasswordDialog dlg = new PasswordDialog(
            m_Host,
            MainFrame.instance(),
            HBAConstants.getString("secure_check_title"),
           true,
           rawNVRAMEx.security);
          dlg.setLocationRelativeTo(this);
          dlg.setVisible(true);
          }
          else
          {
          rawNVRAMEx.security = m_Host.getSecurityContext();
          }

          enablePanel(false);
          m_Host.getCOM().postRequest(com);
      }
      }
          catch (Exception ex) {
            Trace.warn("Got Exception " + ex.toString() + ".");
            enablePanel(true);
            }
      } else {
         enablePanel(true);
       }
  }

  /**
   * First step of restore defaults. It posts get request 45 under the lock with a non-null context
   * object, so response extracts the defaults from the returned boot code. Unlike the save reads,
   * no wait dialog is shown.
   */
  void restoreDefaultsjButton_actionPerformed(ActionEvent e) {
    Trace.traceAt(900,"in restoreDefaultsjButton_actionPerformed()");
    boolean bContinue = true;

    if (bContinue) {
        synchronized(m_tCurrentActiveGetComWrapper) {
            OptionROMRequest tRequest = new OptionROMRequest();
            tRequest.iAdapter = m_Adapter.getAdapterNumber();

            int iRequestFunction = 0;
            iRequestFunction = 45;

            m_tCurrentActiveGetComWrapper.com = new Com(this,
            iRequestFunction,
            2,
            tRequest,
            2);
            m_tCurrentActiveGetComWrapper.com.setContextObject(new Object());

            m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

            enablePanel(false);
        }
    }

    return;
  }

  /**
   * Asks for an output file and writes the flash or FCode image from a save reply. It returns true
   * only after a full write and close. It clears m_bValidBIOSFileName when the dialog is left
   * without approval, so the caller can tell a cancel from a failure.
   */
  boolean writeFlashFCodeToFile(Object oFlashFCode)
  {
    Trace.traceAt(600, "in writeFlashFCodeToFile");

		JFileChooser chooser = new JFileChooser(System.getProperty(
			HBAConstants.getString("user_home")));

		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

    FileFilter[] fileFilters = null;
    String tSuffix = null;
    if (!m_Host.isSolarisSparcHost() &&
      !m_Host.isMacOSXHost() &&
      !m_Host.isLinuxPPCHost()) {
      fileFilters = new FileFilter[]{
        new ExtensionFilter(HBAConstants.getString("Rennemex_flash_File_BIN"),
        new String[]{ HBAConstants.getString("_bin"),
        HBAConstants.getString("upper_bin")})};
      tSuffix = HBAConstants.getString("_bin");
    } else {
      fileFilters = new FileFilter[]{
        new ExtensionFilter(HBAConstants.getString("Rennemex_fcode_File_PROM"),
        new String[]{ HBAConstants.getString("_prom"),
        HBAConstants.getString("upper_prom")})};
      tSuffix = HBAConstants.getString("_prom");
    }

    chooser.resetChoosableFileFilters();
    for (int i = 0; i< fileFilters.length; i ++) {
			chooser.addChoosableFileFilter(fileFilters[i]);
    }
    chooser.setFileFilter(fileFilters[0]);

    // no multi-selection
		chooser.setMultiSelectionEnabled(false);

    int result = JFileChooser.CANCEL_OPTION;
    boolean bFileSavedOK = false;

    // The dialog reopens while nothing is saved. A null from validateOutputFile, such as a
    // declined overwrite, reopens it. A cancel ends the loop with result not APPROVE.
    while (bFileSavedOK == false && (result = chooser.showSaveDialog(this)) ==
			JFileChooser.APPROVE_OPTION)
		{
      File file = chooser.getSelectedFile();

         // We validate the input file for correctness
			file = validateOutputFile(file, tSuffix);

			if ( file == null)
			{
            continue;
		}

      	if ( file.exists() == true &&
					 file.canWrite() == false)
      	{
			// An existing read-only file ends the loop with result still APPROVE_OPTION. The
			// method returns false with m_bValidBIOSFileName still true, so the caller shows the
			// failure message.
			break;
      	}

        // Write out the contents of the file
        FileOutputStream myFileOutputStream = null;

      try
      {
	        	myFileOutputStream = new FileOutputStream( file );
      }
      catch (Exception e)
      {
        	Trace.warn(
			"writeFlashFCodeToFile(): myFileOutputStream " +
			"creation failed, exception: " +
			e + e.toString() + ".");

        e.printStackTrace();
        return false;
      }

      int iSize = 128 * 1024;
      byte[] byFData = null;

      // The BIOS branch is used only on hosts that are none of these four. Hosts where
      // isSolarisx86Host holds fall to the FCode branch because their save reply is a
      // PRawFCodeReply. There the size is 192 KiB for SBus adapters and 128 KiB otherwise.
      if ((!m_Host.isSolarisSparcHost()) &&
        (!m_Host.isSolarisx86Host()) &&
        (!m_Host.isLinuxPPCHost()) &&
        (!m_Host.isMacOSXHost())) {
        if (oFlashFCode != null && oFlashFCode instanceof PRawFlashReply &&
          ((PRawFlashReply)oFlashFCode).value != null)
			{
          byFData = ((PRawFlashReply)oFlashFCode).value.data;
        }
      } else {
          if (((FibreAdapter)m_Adapter).isSBus()) {
            iSize = 192 * 1024;
          } else {
            iSize = 128 * 1024;
          }
        if (oFlashFCode != null && oFlashFCode instanceof PRawFCodeReply &&
          ((PRawFCodeReply)oFlashFCode).value != null)
			{
          byFData = ((PRawFCodeReply)oFlashFCode).value.data;
        }
      }

      // A reply of the wrong type or without a value gives false and removes the empty file.
      if (byFData == null)
			{
      	try { myFileOutputStream.close(); } catch (Exception ce) { }
      	file.delete();
      	return false;
    	}

        try
      {
          	// Writes exactly iSize bytes from the start of the reply's data array.
          	myFileOutputStream.write( byFData, 0, iSize);
        }
      	catch (Exception e)
      	{
        		Trace.warn(
					"writeFlashFCodeToFile(): write failed, exception: " +
					e + e.toString() + ".");
        		try { myFileOutputStream.close(); } catch (Exception ce) { }

        		e.printStackTrace();
       	return false;
        }

		try
		{
			myFileOutputStream.close();
			bFileSavedOK = true;
		}
        catch (Exception e)
        {
            Trace.warn(
				"writeFlashFCodeToFile(): close failed, exception: " +
				e + e.toString() + ".");

            e.printStackTrace();
            return false;
        }
		}

		if ( result != JFileChooser.APPROVE_OPTION)
		{
			m_bValidBIOSFileName = false;
    	}

    Trace.traceAt(600, "out writeFlashFCodeToFile");

		return bFileSavedOK;
  }

  /**
   * Asks for an output .bin file and writes the option ROM from a request 45 response by walking
   * its node list and writing each node's iSize bytes. For an enabled 8G record, writing stops
   * once the total reaches 1048576, so 20 nodes of 64 KiB would give a 16-node file. Save dialog
   * and cancel handling match writeFlashFCodeToFile.
   */
  boolean writeOptionROMToFile(Object oOptionROM)
  {
    Trace.traceAt(600, "in writeOptionROMToFile");
    POptionROMResponse response = (POptionROMResponse)oOptionROM;
    OptionROMData data = response.value.OptionROMData;    

    JFileChooser chooser = new JFileChooser(System.getProperty(
      HBAConstants.getString("user_home")));

    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

    FileFilter[] fileFilters = null;
    String tSuffix = null;

    fileFilters = new FileFilter[] {
      new ExtensionFilter(HBAConstants.getString("Rennemex_Optionrom_File"),
      new String[] {
        HBAConstants.getString("_bin"),
        HBAConstants.getString("upper_bin")})};
    tSuffix = HBAConstants.getString("_bin");
    
    chooser.resetChoosableFileFilters();
    for (int i = 0; i< fileFilters.length; i ++) {
      chooser.addChoosableFileFilter(fileFilters[i]);
    }
    chooser.setFileFilter(fileFilters[0]);

    // no multi-selection
    chooser.setMultiSelectionEnabled(false);

    int result = JFileChooser.CANCEL_OPTION;
    boolean bFileSavedOK = false;

    while (bFileSavedOK == false && (result = chooser.showSaveDialog(this)) ==
      JFileChooser.APPROVE_OPTION) {
        File file = chooser.getSelectedFile();

         // We validate the input file for correctness
        file = validateOutputFile(file, tSuffix);

        if (file == null) {
            continue;
        }

          if ( file.exists() == true &&
            file.canWrite() == false) {
                break;
          }

        // Write out the contents of the file
        BufferedOutputStream bos = null;
        try {
          if (file.exists()) {
            file.createNewFile();
          }
          FileOutputStream os = new FileOutputStream(file);
          bos = new BufferedOutputStream(os);

          int iTotalSize = 0;
          while(data != null){
              bos.write(data.data,0,data.iSize);
              iTotalSize += data.iSize;

            AdapterSubSystemID adapterSubSystemID = null;
            adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
              m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

            if (adapterSubSystemID != null &&
              adapterSubSystemID.isEnabled() &&
              adapterSubSystemID.is8GHBA() &&
              iTotalSize >= 1048576) {
              break;
            }
              data = data.next;
          }
          bos.flush();
          bos.close();
          os.close();
          bFileSavedOK = true;
          } catch (Exception e) {
            Trace.warn("writeFlashFCodeToFile(): write failure failed, exception: " +
              e + e.toString() + ".");
              if (bos != null) try { bos.close(); } catch (Exception ce) { }

              e.printStackTrace();
              return false;
            }
        }

        if (result != JFileChooser.APPROVE_OPTION) {
          m_bValidBIOSFileName = false;
          }

     Trace.traceAt(600, "out writeOptionROMToFile");

     return bFileSavedOK;
  }
	// CancelButtonPressed handler
	public void CancelButtonPressed()
	{
		synchronized(m_tCurrentActiveGetComWrapper)
		{
			m_WaitForGetJDialog.setVisible(false);
			m_tCurrentActiveGetComWrapper.com = null;
			enablePanel(true);
		}

		return;
	}

  String getDefFileName()
	{
		return(new String("c:\\temp\\sample.def"));

	}

  /**
   * Returns the file to write or null. A name that does not end with reqSuffix, ignoring case,
   * gets the suffix appended. An existing file needs a yes to the replace question.
   */
  File validateOutputFile(File outputFile, String reqSuffix)
  {
    if ( outputFile == null)
		{
  		return null;
    }

    if (reqSuffix != null && reqSuffix.length() > 0)
		{
      // if the file does not end with the appropriate suffix, append default
			String fileSuffix = outputFile.getName();
      // The suffix counts only at the very end. With ".DAT", "nv.dat" is kept, since ".dat" is
      // found at 2 = 6 - 4. "a.dat.txt" becomes "a.dat.txt.DAT", since the match at 1 is not at 9
      // - 4 = 5.
      if ((fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) ==
							-1) ||
					(fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) !=
							(fileSuffix.length() - reqSuffix.length())))
      {
				outputFile = new File(outputFile.getPath() + reqSuffix);
    	}
    }

    if ( outputFile == null) {
	    return null;
    }

    if (outputFile.exists() ) {
			// Any answer other than yes returns null, including a closed dialog or an exception
			// while showing it.
			int reply = JOptionPane.NO_OPTION;
			String messageString = new String(HBAConstants.getString(
			"would_you_like_to_replace"));
			messageString = messageString.concat(outputFile.getName());
		  	messageString = messageString.concat(HBAConstants.getString(
			"question"));
		  	try {
		  		reply = JOptionPane.showConfirmDialog(
		  			null,
		  			messageString,
		  			HBAConstants.getString("file_exists"),
		  			JOptionPane.YES_NO_OPTION);
          }
      		catch (Exception e) {
      		}

      		if (reply != JOptionPane.YES_OPTION) {
      			return null;
          }
    }
		return outputFile;
	}

  /**
   * First step of the template flow. It reads the current 512-byte NVRAM with get request 51 and
   * stores the chosen OEM name as the request's context. response case 51 then sends the reply to
   * handleTemplateSaveRawNVRAMExReply, where the template is applied.
   */
  void startTemplateSaveRawNVRAMExReply() {
    String oemString = (String)m_TemplatejComboBox.getSelectedItem();
    String ispString = null;
    synchronized(m_tCurrentActiveGetComWrapper) {
        RawAdapterRequest tRequest = new RawAdapterRequest();
        tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

        int iRequestFunction = 51;

        m_tCurrentActiveGetComWrapper.com = new Com(this,
        iRequestFunction,
      2,
        tRequest,
			  2);

        m_tCurrentActiveGetComWrapper.com.setContextObject(oemString);

        m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

        enablePanel(false);
        m_WaitForGetJDialog.setVisible(true);
    }
  }

  /**
   * Looks up the template for the OEM and ISP in DEF_FILE_ZIP and passes it to applyTemplate with
   * oriData. oriData is then copied into a 512-byte NVRAM update (request 50), posted after the
   * password step. It returns NVRAM_TO_FILE_NO_ERROR after posting, the zip error code when the
   * template cannot be read, NO_DEF_FILE when no entry matches, and GENERAL_ERROR on any
   * exception.
   */
  int findTemplate(byte[] oriData, String oemString, String ispString) {
    // The combo box offers RenneMex, but the template entries are looked up under QLGC.
    if (oemString.equalsIgnoreCase("RenneMex")) {
      oemString = new String("QLGC");
    }
    // The ISP string names the folder, and its first three characters are dropped for the file
    // name. For example, ISP string "ABC1234" with OEM RenneMex gives
    // "templates/ABC1234/QLGC1234.dat". An ISP string shorter than three characters throws and
    // ends as a general error.
    String fileToFindString = "templates/" + ispString +
      "/" + oemString + ispString.subSequence(3, ispString.length()) + ".dat";

		boolean bFileFound = false;
		ZipFile tZipFile = null;
		try {
			tZipFile = new ZipFile(DEF_FILE_ZIP);
			if ( tZipFile == null) {
				return(NVRAM_TO_FILE_ZIP_FILE_ERROR);
			}

      Enumeration fileEnumeration = tZipFile.entries();
      ZipEntry currZipEntry = null;
      InputStream tUnzipStream = null;
      byte[] buffer = null;
      int bytesRead = 0;
      int offset = 0;

      // Entries are compared with the wanted path ignoring case, and directories are skipped. The
      // loop ends at the first match.
      while ((bFileFound == false) && (fileEnumeration.hasMoreElements() == true)){
        offset = 0;
				currZipEntry = (ZipEntry)fileEnumeration.nextElement();
				if ( currZipEntry.isDirectory() == true)
				{
					continue;
        }

				Trace.warn("Found Zip entry name:  " + currZipEntry.getName() + ".");
				Trace.warn("Looking for Zip entry name:  " + fileToFindString + ".");

        if( currZipEntry.getName().equalsIgnoreCase(fileToFindString)) {
					tUnzipStream = tZipFile.getInputStream(currZipEntry);
          bFileFound = true;

          NVRAMFileToByte ftb = new NVRAMFileToByte(m_Adapter);
        	// The template is read with the adapter's serial number and without the adapter-type
        	// check. A null buffer closes the archive and returns the zip error code.
        	buffer = ftb.GetByteBufferFromStream(tUnzipStream, m_Adapter.getSerialNumber(), false);

        	if (buffer == null)	{
                try { tZipFile.close(); } catch (IOException ce) { }
                return(NVRAM_TO_FILE_ZIP_FILE_ERROR);
          }

          NVRAMTemplateUtilities.applyTemplate(oriData, buffer);

          RawFibreNVRAMEx rawNVRAMEx = new RawFibreNVRAMEx();
          System.arraycopy(oriData, 0, rawNVRAMEx.data, 0, oriData.length);

          rawNVRAMEx.iAdapterNumber = m_Adapter.getAdapterNumber();
          rawNVRAMEx.iSequenceNumber = ((FibreAdapter)m_Adapter).getNVRAM().
            iSequenceNumber;
          rawNVRAMEx.iSize = 512;

          // Posted without a context object, so its reply takes the normal update branch in
          // response, which also enables the panel again.
          Com com = new Com( this,
            50,
            2,
            rawNVRAMEx,
            3);
          if (m_Host.getSecurityContext() == null) {
            PasswordDialog dlg = new PasswordDialog(
              m_Host,
              MainFrame.instance(),
              HBAConstants.getString("secure_check_title"),
              true,
              rawNVRAMEx.security);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
          } else {
             rawNVRAMEx.security = m_Host.getSecurityContext();
          }

          enablePanel(false);
          m_Host.getCOM().postRequest(com);

					tUnzipStream.close();
 	        // The template has been found and applied; we are done with the loop
          break;
        }
      }
      tZipFile.close();
    }
    catch (Exception e)
		{
			Trace.warn("initDefArray(): Exception in main loop" + e + e.toString() + ".");
        if (tZipFile != null) try { tZipFile.close(); } catch (IOException ce) { }
        e.printStackTrace();
        return NVRAM_TO_FILE_GENERAL_ERROR;
    }
		if ( bFileFound == false)
    	{
        	return(NVRAM_TO_FILE_NO_DEF_FILE);
    	}

    return NVRAM_TO_FILE_NO_ERROR;
  }

  /**
   * The OEM combo is usable only while the checkbox is ticked. The ticked state also makes the Ex
   * update button start the template flow instead of asking for a file.
   */
  void m_TemplatejCheckBox_actionPerformed(ActionEvent e) {
    if (m_TemplatejCheckBox.isSelected()) {
      m_TemplatejComboBox.setEnabled(true);
    } else {
      m_TemplatejComboBox.setEnabled(false);
    }
  }

}
