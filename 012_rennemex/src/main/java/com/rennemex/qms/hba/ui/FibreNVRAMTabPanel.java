/*
 * Builds and drives a Swing panel that shows one Fibre Channel adapter's NVRAM settings, lets the
 * user edit them and writes changes back through the host's request queue. The constructor runs
 * jbInit, which lays out the setting sections (adapter settings in riscjPanel, advanced settings
 * in hostjPanel, boot selection in bootjPanel) that the section combo swaps into infojPanel, and
 * then calls updateInformation to fill every control from the adapter's NVRAM. Save compares each
 * control with that NVRAM, builds a new FibreNVRAM and posts it as request 15. Restore defaults
 * posts an option ROM read (request 45); a 512-byte defaults block found in its answer is written
 * back raw as request 50. Each posted request disables the panel and its sibling tabs until
 * response() handles the answer and re-enables them, and a ProtoHost gets a read-only view with no
 * buttons and no listener registration.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Utilities;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import java.util.StringTokenizer;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.util.Trace;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import javax.swing.JOptionPane;
import com.rennemex.ui.MainFrame;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.util.Options;
import javax.swing.SwingUtilities;

/**
 * Implements four callbacks: ComResponse receives answers to posted requests,
 * ConfigurationListener refreshes the boot target ID list when the host changes, ComponentUpdated
 * reports unsaved edits through isChanged, and UpdateFibreNVRAM is the type the adapter holds this
 * panel under from jbInit until finalize, with update(FibreNVRAM) as the public refresh entry. Two
 * NVRAM sources are used: the m_NVRAM snapshot shown in the controls, and the adapter's own
 * getNVRAM() result, which isChanged and the save path compare the controls against.
 */
public class FibreNVRAMTabPanel extends JPanel implements ComResponse,
		UpdateFibreNVRAM, ConfigurationListener, ComponentUpdated {

	/**
	 * NVRAM ext.iTimerOperationMode value that rioOperationjComboBox shows at index
	 * RIO_MODE_5_INDEX (1). updateInformation, update, isChanged and the save path translate
	 * between mode and index using the same numbers written as literals.
	 */
	private static final int RIO_MODE_5 = 5;

	/**
	 * NVRAM timer operation mode shown at index RIO_MODE_6_INDEX (2); any other mode, including
	 * values above 6, is shown as index 0.
	 */
	private static final int RIO_MODE_6 = 6;

	private static final int RIO_MODE_5_INDEX = 1;

	private static final int RIO_MODE_6_INDEX = 2;

	final int OPTION_ROM_SIZE_LIMIT = 6;
	/**
	 * 262144 is 0x40000, the same size as the buffer that response() assembles option ROM blocks
	 * into when handling request 45.
	 */
	final int DEFAULT_OPTION_ROM_SIZE = 262144;

	/**
	 * First of six signature bytes, in the order of these constants, that response() scans the
	 * option ROM image for; the 512-byte defaults block is copied starting two bytes past the
	 * first matching byte.
	 */
	final byte NVRAM_DEFAULTS_OFFSET_VALUE_1 = 0x4D; // M

	final byte NVRAM_DEFAULTS_OFFSET_VALUE_2 = 0x45; // E

	final byte NVRAM_DEFAULTS_OFFSET_VALUE_3 = 0x49; // I

	final byte NVRAM_DEFAULTS_OFFSET_VALUE_4 = 0x53; // S

	final byte NVRAM_DEFAULTS_OFFSET_VALUE_5 = 0x50; // P

	final byte NVRAM_DEFAULTS_OFFSET_VALUE_6 = 0x20; // space

	private static final int CHAR_TO_INT_MASK = 0xFF;

	private BorderLayout m_FormatLayout = new BorderLayout(10, 0);

	private BorderLayout m_UpLayout = new BorderLayout(0, 15);

	/**
	 * Adapter whose NVRAM is shown. jbInit, updateInformation, the save path and response() cast
	 * it to FibreAdapter, so it has to be one for the panel to build and work.
	 */
	private Adapter m_Adapter;

	/**
	 * Host that owns the adapter; supplies the request queue (getCOM), the security context used
	 * when saving, the OS checks that decide which controls are laid out, and the
	 * configuration-change notifications.
	 */
	private Host m_Host;

	/**
	 * Header showing host name, port, adapter name and, for non-SCSI adapters, port name, node
	 * name and port ID. Created near the end of jbInit, just before updateInformation, which fills
	 * it and would fail on null if called earlier.
	 */
	private AdapterInfoTopPanel m_HeaderPanel = null;

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel infojPanel = new JPanel();

	GridBagLayout gridBagLayout3 = new GridBagLayout();

	JPanel hostjPanel = new JPanel();

	JPanel riscjPanel = new JPanel();

	JPanel bootjPanel = new JPanel();

	/**
	 * Shown only on hosts that are not EFI platforms and mapped to host.iEnableSelectableBoot. On
	 * EFI platforms selectableLoginjCheckBox carries that same NVRAM field instead, and
	 * selectiveLUNjCheckBox maps to ext.acReserved[1].
	 */
	JCheckBox selectableBootjCheckBox = new JCheckBox();

	JCheckBox selectableLoginjCheckBox = new JCheckBox();

	JCheckBox selectiveLUNjCheckBox = new JCheckBox();

	GridBagLayout riscgridBagLayout = new GridBagLayout();

	GridBagLayout bootgridBagLayout = new GridBagLayout();

	JPanel hardLoopjPanel = new JPanel();

	JLabel hardLoopjLabel = new JLabel();

	BorderLayout hardLoopborderLayout = new BorderLayout();

	JTextField hardLoopjTextField = new JTextField();

	/**
	 * Each numeric setting pairs a JTextField with a JScrollBar in a small BorderLayout panel. The
	 * scrollbar's listener copies its value into the field, and the field's keyReleased handler
	 * clamps the typed number and writes it back into the scrollbar, so the two stay equal.
	 */
	JScrollBar hardLoopjScrollBar = new JScrollBar();

	JLabel frameSizejLabel = new JLabel();

	/**
	 * Items are the resource strings for 512, 1024 and 2048 added in updateInformation; isChanged
	 * and the save path parse the selected item with Integer.parseInt, so those resource values
	 * have to be plain decimal numbers.
	 */
	JComboBox frameSizejComboBox = new JComboBox();

	JLabel loopResetjLabel = new JLabel();

	JPanel loopResetjPanel = new JPanel();

	BorderLayout loopResetborderLayout = new BorderLayout();

	JTextField loopResetjTextField = new JTextField();

	JScrollBar loopResetjScrollBar = new JScrollBar();

	JLabel linkDownjLabel = new JLabel();

	JPanel linkDownjPanel = new JPanel();

	BorderLayout linkDownborderLayout = new BorderLayout();

	JTextField linkDownjTextField = new JTextField();

	JScrollBar linkDownjScrollBar = new JScrollBar();

	JCheckBox enableHardLoopjCheckBox = new JCheckBox();

	JCheckBox enableAdapterBIOSjCheckBox = new JCheckBox();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	JLabel throttlejLabel = new JLabel();

	JPanel throttlejPanel = new JPanel();

	BorderLayout throttleborderLayout = new BorderLayout();

	JTextField throttlejTextField = new JTextField();

	JScrollBar throttlejScrollBar = new JScrollBar();

	JLabel loginjLabel = new JLabel();

	JPanel loginjPanel = new JPanel();

	BorderLayout loginborderLayout = new BorderLayout();

	JTextField loginjTextField = new JTextField();

	JScrollBar loginjScrollBar = new JScrollBar();

	JLabel iocbjLabel5 = new JLabel();

	JPanel iocbjPanel = new JPanel();

	BorderLayout iocbborderLayout = new BorderLayout();

	JTextField iocbjTextField = new JTextField();

	JScrollBar iocbjScrollBar = new JScrollBar();

	JLabel lunjLabel = new JLabel();

	JLabel portjLabel = new JLabel();

	JPanel portjPanel = new JPanel();

	BorderLayout portborderLayout = new BorderLayout();

	JTextField portjTextField = new JTextField();

	JScrollBar portjScrollBar = new JScrollBar();

	JCheckBox addressingjCheckBox = new JCheckBox();

	JCheckBox extendedjCheckBox = new JCheckBox();

	JCheckBox databasejCheckBox = new JCheckBox();

	JCheckBox databaseLoadjCheckBox = new JCheckBox();

	JCheckBox fastjCheckBox = new JCheckBox();

	JCheckBox lipFulljCheckBox = new JCheckBox();

	JCheckBox lipjCheckBox = new JCheckBox();

	JCheckBox driversjCheckBox = new JCheckBox();

	JCheckBox targetjCheckBox = new JCheckBox();

	BorderLayout borderLayout2 = new BorderLayout();

	/**
	 * LUNs-per-target choices 0 to 256 from resource strings; selected by the decimal text of
	 * host.iMaxLunsPerTarget and parsed back as an int when comparing or saving.
	 */
	JComboBox lunjComboBox = new JComboBox();

	JPanel buttonjPanel = new JPanel();

	JButton savejButton = new JButton();

	JButton initialjButton = new JButton();

	JButton currentjButton = new JButton();

	/**
	 * NVRAM snapshot the controls were last filled from. Set by updateInformation, by response()
	 * for request 14 and by update(). getBootDevicePrimaryPortName, getBootDeviceAltxPortName, the
	 * operation-mode handler, the boot device handlers and the hard-loop checkbox handler read it,
	 * so it has to be non-null before any of them runs.
	 */
	FibreNVRAM m_NVRAM = null;

	JPanel selectionjPanel = new JPanel();

	/**
	 * Section selector. The host and advanced entries are always present and the boot entry only
	 * when jbInit's adapter and host checks pass; its listener swaps the matching section panel
	 * into the centre of infojPanel.
	 */
	JComboBox selectjComboBox = new JComboBox();

	JButton restoreDefaultsJButton = new JButton();

	JLabel selectjLabel = new JLabel();

	JPanel extendedjPanel = new JPanel();

	GridBagLayout extendedGridBagLayout = new GridBagLayout();

	/**
	 * Index 0, 1 and 2 stand for NVRAM timer operation modes 0, 5 and 6. Index 0 also disables the
	 * interrupt delay controls, both in the combo's own handler and in setExtendedEnabled.
	 */
	JComboBox rioOperationjComboBox = new JComboBox();

	JLabel rioOperationjLabel = new JLabel();

	JLabel connectionOptionsjLabel = new JLabel();

	/**
	 * The selected index is stored directly as ext.iP2P. Typhoon adapters get only the first item,
	 * and some adapter types get a fourth item appended in updateInformation.
	 */
	JComboBox connectionOptionsjComboBox = new JComboBox();

	JLabel responseTimerjLabel = new JLabel();

	JScrollBar responseTimerjScrollBar = new JScrollBar();

	BorderLayout responseTimerBorderLayout = new BorderLayout();

	JTextField responseTimerjTextField = new JTextField();

	JPanel responseTimerjPanel = new JPanel();

	JLabel interruptDelayjLabel = new JLabel();

	JPanel interruptTimerhardLoopjPanel = new JPanel();

	BorderLayout interruptDelayBorderLayout = new BorderLayout();

	JScrollBar interruptDealyjScrollBar = new JScrollBar();

	JTextField interruptDelayjTextField = new JTextField();

	JLabel dataRatejLabel = new JLabel();

	/**
	 * Items vary by adapter type; DataRateMapper translates between a combo position and the NVRAM
	 * ext.iDataRate value in both directions.
	 */
	JComboBox dataRatejComboBox = new JComboBox();

	JCheckBox extendedControljCheckBox = new JCheckBox();

	JCheckBox tapeSupportjCheckBox = new JCheckBox();

	JCheckBox nonParticipatingjCheckBox = new JCheckBox();

	JCheckBox confirmjCheckBox = new JCheckBox();

	JCheckBox class2ServicejCheckBox = new JCheckBox();

	JCheckBox commandReferencejCheckBox = new JCheckBox();

	JCheckBox ack0jCheckBox = new JCheckBox();

	JCheckBox readTransferjCheckBox = new JCheckBox();

	/**
	 * Mapped to ext.iNoLogoOnLinkDwn in updateInformation, update, isChanged and the save path.
	 */
	JCheckBox outOfOrderFramejCheckBox = new JCheckBox();

	/**
	 * Tab pane holding this panel; enablePanel enables or disables every other tab along with the
	 * panel so the user cannot leave while a request is pending.
	 */
	private JTabbedPane m_TabPane = null;

	/**
	 * Reset at the start of each save. It is set whenever any setting except the execution
	 * throttle differs. response() uses it for request 15 to choose the completion message and to
	 * decide whether to fire a host configuration change. Example: a save that changes only the
	 * throttle leaves it false, so the dynamic-save message appears and no configuration change is
	 * fired.
	 */
	private boolean bOther = false;

	/**
	 * False when the host is a ProtoHost. In that case the panel is not registered with the
	 * adapter or host, the Save/Current/Initial buttons are not shown, and
	 * enablePanelControls(false) leaves the settings read-only.
	 */
	boolean isLiveHost = false;

	/**
	 * True when the adapter's subsystem IDs mark it as a FibreLite adapter. Most setting controls
	 * are then disabled, the operation-mode, interrupt-delay and hard-loop controls are hidden,
	 * and the frame size is shown as 2048.
	 */
	boolean m_bFibreLite = false;

	JLabel primaryBootDeviceStaticjLabel = new JLabel();

	JLabel alt1BootDeviceStaticjLabel = new JLabel();

	JLabel alt2BootDeviceStaticjLabel = new JLabel();

	JLabel alt3BootDeviceStaticjLabel = new JLabel();

	JLabel primaryLUNStaticjLabel = new JLabel();

	JLabel alt1LUNStaticjLabel = new JLabel();

	JLabel alt2LUNStaticjLabel = new JLabel();

	JLabel alt3LUNStaticjLabel = new JLabel();

	/**
	 * Index 0 always holds the undefined-WWN resource entry, added before any device. Other
	 * entries are device port names in the dash-separated hex form of
	 * getBootDevicePrimaryPortName. enablePanel and the boot device handlers treat index 0 as "no
	 * boot device".
	 */
	JComboBox primaryBootDevicejComboBox = new JComboBox();

	JComboBox alt1BootDevicejComboBox = new JComboBox();

	JComboBox alt2BootDevicejComboBox = new JComboBox();

	JComboBox alt3BootDevicejComboBox = new JComboBox();

	/**
	 * Items are decimal LUN numbers, starting with "0". The save path parses the selection into
	 * the low byte of ext.acReserved[0].
	 */
	JComboBox primaryLUNjComboBox = new JComboBox();

	JComboBox alt1LUNjComboBox = new JComboBox();

	JComboBox alt2LUNjComboBox = new JComboBox();

	JComboBox alt3LUNjComboBox = new JComboBox();

	/**
	 * Set by jbInit when the operation-mode row is actually laid out. isChanged compares the
	 * operation mode only when this and bhostjPanel_added are both true and the driver is not a
	 * QLC driver version.
	 */
	boolean brioOperationjComboBox_added = false;

	/**
	 * Set true only by the extended-settings branch of selectjComboBox_itemStateChanged; required
	 * by isChanged before it compares the operation mode.
	 */
	boolean bhostjPanel_added = false;

	JLabel targetIDStaticjLabel = new JLabel();

	/**
	 * Offers decimal target IDs that no other bound, non-boot device uses. On Mac OS X PPC, Linux
	 * PPC and Solaris SPARC hosts the save path stores the selection in risc.acReserved[0] and
	 * [1].
	 */
	JComboBox targetIDjCombo = new JComboBox();

	/**
	 * Lock and holder for the restore-defaults request. restoreDefaultsjButton_actionPerformed
	 * posts under this monitor and response() handles request 45 under it, so building and posting
	 * the request does not overlap with processing its answer.
	 */
	protected ComAccess m_tCurrentActiveGetComWrapper = new ComAccess();

	/**
	 * Shared table of known adapter subsystem IDs. Looked up by subsystem device and vendor ID to
	 * decide FibreLite, Typhoon, 4G/8G and whether the boot section is offered. It is a field
	 * initializer, so it is ready before the constructor calls isFibreLiteAdapter.
	 */
	private AdapterSubSystemIDs m_AdapterSubSystemIDs =
			AdapterSubSystemIDs.instance();

	/**
	 * Order matters: m_bFibreLite and isLiveHost are set before jbInit because jbInit and the
	 * enable helpers it calls read both.
	 */
	public FibreNVRAMTabPanel(Host p_Host, Adapter p_Adapter,
			JTabbedPane tabPane) {
		super();
		m_Host = p_Host;
		m_Adapter = p_Adapter;
		m_bFibreLite = isFibreLiteAdapter(p_Adapter);
		// Any Host that is not a ProtoHost counts as live and can be read from and written to.
		isLiveHost = !(m_Host instanceof ProtoHost);
		m_TabPane = tabPane;
		// An exception from jbInit is only printed, leaving the panel with whatever components
		// were added before the failure.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * True for Mac OS X Intel hosts and for IA64 Windows or Linux hosts. It decides whether the
	 * boot section uses selectableLogin/selectiveLUN or selectableBoot, and whether 21xx/22xx
	 * adapters lose the boot entry.
	 */
	private boolean isEFIsupportedPlatform() {
		boolean bEFISupported = false;

		if (m_Host.isMacOSXIntelHost()
				|| (m_Host.isWindowsHost() && m_Host.isIA64Host())
				|| (m_Host.isLinuxHost() && m_Host.isIA64Host())) {
			bEFISupported = true;
		}
		return bEFISupported;
	}

  /**
   * Builds every component, lays out the section panels according to host OS, driver version and
   * adapter type, attaches listeners, and then fills values through updateInformation. The
   * ordering of those last steps is explained where they happen.
   */
  private void jbInit() throws Exception 
	{
    this.setLayout(borderLayout1);
    
    // Registration lets the adapter push new NVRAM into update() and the host call
    // configurationChanged(); finalize undoes both. Proto hosts are never registered.
    if (isLiveHost)
    {
    	((FibreAdapter)m_Adapter).register(this);
    	m_Host.addConfigurationListener(this);
    }

    // Each section panel gets a titled border, or a titled border padded by an empty 5-pixel
    // border, built from resource strings.
    TitledBorder riscTitle = new TitledBorder(HBAConstants.getString("Adapter_NVRAM"));
    EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
    new CompoundBorder(riscTitle,spaceBorder);
    TitledBorder hostTitle = new TitledBorder(HBAConstants.getString("Adapter_Advanced"));
    CompoundBorder bevelBorder21 = new CompoundBorder(hostTitle,spaceBorder);
    TitledBorder extendedTitle = new TitledBorder(HBAConstants.getString("fibre_nvram_border_title"));
    CompoundBorder extendedBorder = new CompoundBorder(extendedTitle,spaceBorder);
    TitledBorder bootTitle = new TitledBorder(HBAConstants.getString("Boot_Selection"));
    new CompoundBorder(bootTitle,spaceBorder);
    infojPanel.setLayout(borderLayout2);

    selectableBootjCheckBox.setText(HBAConstants.getString("selectable_boot"));
    selectableLoginjCheckBox.setText(HBAConstants.getString("selectable_login"));
    selectiveLUNjCheckBox.setText(HBAConstants.getString("selective_lun"));
    
    primaryBootDeviceStaticjLabel.setText(HBAConstants.getString("primary_boot_wwpn"));
    alt1BootDeviceStaticjLabel.setText(HBAConstants.getString("alt_1_boot_wwpn"));
    alt2BootDeviceStaticjLabel.setText(HBAConstants.getString("alt_2_boot_wwpn"));
    alt3BootDeviceStaticjLabel.setText(HBAConstants.getString("alt_3_boot_wwpn"));
    
    primaryLUNStaticjLabel.setText(HBAConstants.getString("primary_lun"));
    alt1LUNStaticjLabel.setText(HBAConstants.getString("alt_1_lun"));
    alt2LUNStaticjLabel.setText(HBAConstants.getString("alt_2_lun"));
    alt3LUNStaticjLabel.setText(HBAConstants.getString("alt_3_lun"));
        
    // The first two section entries are added before the combo's ItemListener is attached further
    // down, so the automatic selection of the first entry does not swap panels here; riscjPanel is
    // placed in infojPanel directly instead.
    selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_host_settings"));
	selectjComboBox.addItem(HBAConstants.getString("fibre_nvrame_adv_settings"));
	
	restoreDefaultsJButton.setText(HBAConstants.getString("restore_defaults"));
	restoreDefaultsJButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				restoreDefaultsjButton_actionPerformed(e);
			}
		});
    
    // The boot entry requires a known subsystem ID that is enabled, a host that is neither Linux
    // PPC nor Mac OS X PPC, and not the combination of a QLC driver on Solaris SPARC. update()
    // repeats the same test when it rebuilds the combo.
    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
    
    if (adapterSubSystemID != null)
    {
	    if ( adapterSubSystemID.isEnabled() && 
	    		!m_Host.isLinuxPPCHost() && 
	    		!m_Host.isMacOSXPPCHost() &&
	    		(!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter) || !m_Host.isSolarisSparcHost()))
		    {
	    	// On EFI platforms, adapters whose hardware type contains the 21xx or 22xx full-name
	    	// strings are excluded from boot settings even when the checks above pass.
	    	boolean bNotSupported = false;
	    	
	    	// boot settings are not offered for 21xx/22xx adapters on EFI platforms
	    	if(isEFIsupportedPlatform() && 
	    	   (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1 ||
	    	   (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1))) 
	    	{
	    		bNotSupported = true;
	    	}
	    	
	    	if(!bNotSupported)
	    		selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_boot_settings"));
		    }
    }
    
    // The boot panel is always built and laid out, even when the boot entry is not offered in the
    // section combo.
    bootjPanel.setBorder(bootTitle);
    bootjPanel.setLayout(bootgridBagLayout);

    // The undefined entry must be the first item so that index 0 means "no boot device" for
    // enablePanel and for the boot device handlers. checkExists keeps it from being added twice.
    if (!checkExists(primaryBootDevicejComboBox, HBAConstants.getString("undefined_wwn_metric")))
    {
      primaryBootDevicejComboBox.addItem(HBAConstants.getString("undefined_wwn_metric"));
    }
    
    // Every LUN combo starts with "0" so a boot device without LUN data still has a valid
    // selection.
    primaryLUNjComboBox.addItem(new Integer(0).toString());
    
    // Alternate boot devices 1 to 3 are offered only on Solaris non-SPARC, Linux non-PPC and
    // Windows non-IA64 hosts. The layout code and isChanged use the same test for the alternate
    // LUNs.
    if((m_Host.isSolarisHost() && !m_Host.isSolarisSparcHost()) ||
       (m_Host.isLinuxHost() && !m_Host.isLinuxPPCHost()) ||
       (m_Host.isWindowsHost() && !m_Host.isIA64Host()))
    {
			if (!checkExists(alt1BootDevicejComboBox, HBAConstants.getString("undefined_wwn_metric")))
			{
				alt1BootDevicejComboBox.addItem(HBAConstants.getString("undefined_wwn_metric"));
			}

			alt1LUNjComboBox.addItem(new Integer(0).toString());

			if (!checkExists(alt2BootDevicejComboBox, HBAConstants.getString("undefined_wwn_metric")))
			{
				alt2BootDevicejComboBox.addItem(HBAConstants.getString("undefined_wwn_metric"));
			}

			alt2LUNjComboBox.addItem(new Integer(0).toString());

			if (!checkExists(alt3BootDevicejComboBox, HBAConstants.getString("undefined_wwn_metric")))
			{
				alt3BootDevicejComboBox.addItem(HBAConstants.getString("undefined_wwn_metric"));
			}

			alt3LUNjComboBox.addItem(new Integer(0).toString());    	
    }

    targetIDStaticjLabel.setText(HBAConstants.getString("target_id_static_label"));
                    
    // Single default target ID; replaced with the full free-ID list once updateInformation finds
    // the primary boot device among the adapter's devices.
    targetIDjCombo.addItem(Integer.toString(0));
    targetIDjCombo.setSelectedIndex(0);
    
    riscjPanel.setBorder(riscTitle);
    riscjPanel.setLayout(riscgridBagLayout);
    hostjPanel.setBorder(bevelBorder21);
    hostjPanel.setLayout(gridBagLayout1);
    hardLoopjLabel.setText(HBAConstants.getString("Hard_Loop_ID_"));
    hardLoopjPanel.setLayout(hardLoopborderLayout);
    frameSizejLabel.setText(HBAConstants.getString("Frame_Size_"));
    loopResetjLabel.setText(HBAConstants.getString("Loop_Reset_Delay_"));
    loopResetjPanel.setLayout(loopResetborderLayout);
    linkDownjLabel.setText(HBAConstants.getString("Link_Down_Count_"));
    linkDownjPanel.setLayout(linkDownborderLayout);
    enableHardLoopjCheckBox.setText(HBAConstants.getString("Enable_Adapter_Hard"));
    enableHardLoopjCheckBox.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
      	enableHardLoopjCheckBox_actionPerformed(e);
      }
    });
    enableAdapterBIOSjCheckBox.setText(HBAConstants.getString("Enable_Host_Adapter"));
    
    getFontMetrics(getFont());
    // Field/scrollbar panels are 50 pixels wide (throttle 65) and as tall as the frame-size combo,
    // so the rows line up.
    hardLoopjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    hardLoopjTextField.setColumns(3);
    // keyTyped drops any character outside '0'..'9' (codes 48 to 57) before it reaches the field;
    // keyReleased then range-checks the whole text and syncs the scrollbar.
    hardLoopjTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e) { hardLoopjTextField_keyReleased(e); }
      public void keyTyped(KeyEvent ke)
      {
        char keyChar = ke.getKeyChar();

        if (keyChar < 48)
        {
          ke.consume();
        } else if (keyChar > 57)
        {
          ke.consume();
        }
      }
    });

    loopResetjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    loopResetjTextField.setColumns(3);
    loopResetjTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e) { loopResetjTextField_keyReleased(e); }
      public void keyTyped(KeyEvent ke)
      {
        char keyChar = ke.getKeyChar();

        if (keyChar < 48)
        {
          ke.consume();
        } else if (keyChar > 57)
        {
          ke.consume();
        }
      }
    });

    linkDownjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    linkDownjTextField.setColumns(3);
    linkDownjTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e) { linkDownjTextField_keyReleased(e); }
      public void keyTyped(KeyEvent ke)
      {
        char keyChar = ke.getKeyChar();

        if (keyChar < 48)
        {
          ke.consume();
        } else if (keyChar > 57)
        {
          ke.consume();
        }
      }
    });

	throttlejPanel.setPreferredSize(new Dimension(65, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    loginjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    iocbjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    portjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));

    throttlejLabel.setText(HBAConstants.getString("Execution_Throttle_"));
    throttlejPanel.setLayout(throttleborderLayout);
    loginjLabel.setText(HBAConstants.getString("Login_Retry_Count_"));
    loginjPanel.setLayout(loginborderLayout);
    iocbjLabel5.setText(HBAConstants.getString("IOCB_Allocation_"));
    iocbjPanel.setLayout(iocbborderLayout);
    lunjLabel.setText(HBAConstants.getString("LUNs_per_Target_"));
    portjLabel.setText(HBAConstants.getString("Port_Down_Rety_Count_"));
    portjPanel.setLayout(portborderLayout);
    addressingjCheckBox.setText(HBAConstants.getString("Enable_4GB_Addressing"));
    extendedjCheckBox.setText(HBAConstants.getString("Enable_Extended_Error"));
    databasejCheckBox.setText(HBAConstants.getString("Solaris_Fast_Error_Reporting"));
    databaseLoadjCheckBox.setText(HBAConstants.getString("Solaris_Link_Down_Error"));
    fastjCheckBox.setText(HBAConstants.getString("Enable_Fast_Command"));
    lipFulljCheckBox.setText(HBAConstants.getString("Enable_LIP_Full_Login"));
    lipjCheckBox.setText(HBAConstants.getString("Enable_LIP_Reset"));
    driversjCheckBox.setText(HBAConstants.getString("Enable_Drivers_Load"));
    targetjCheckBox.setText(HBAConstants.getString("Enable_Target_Reset"));

    // A scrollbar's reachable values run from minimum to maximum minus visible amount. With
    // visible amount 1 and maximum 126 the hard loop ID spans 0..125, the same limit the
    // keyReleased handler enforces.
    hardLoopjScrollBar.setVisibleAmount(1);
    hardLoopjScrollBar.setUnitIncrement(-1);
    hardLoopjScrollBar.setMaximum(126);
    hardLoopjScrollBar.setMinimum(0);
    hardLoopjScrollBar.setBlockIncrement(1);
    hardLoopjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        hardLoopjScrollBar_adjustmentValueChanged(e);
      }
    });

    // The maximum is 256 with the default minimum 0, so the loop reset delay spans 0..255,
    // matching its keyReleased clamp.
    loopResetjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        loopResetjScrollBar_adjustmentValueChanged(e);
      }
    });
    loopResetjScrollBar.setVisibleAmount(1);
    loopResetjScrollBar.setUnitIncrement(-1);
    loopResetjScrollBar.setMaximum(256);
    loopResetjScrollBar.setBlockIncrement(1);

    linkDownjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        linkDownjScrollBar_adjustmentValueChanged(e);
      }
    });

    linkDownjScrollBar.setVisibleAmount(1);
    linkDownjScrollBar.setUnitIncrement(-1);
    // A maximum of 241 gives a link down count range of 0..240, matching its keyReleased clamp.
    linkDownjScrollBar.setMaximum(241);
    linkDownjScrollBar.setBlockIncrement(1);

    // The execution throttle spans 1..65535 (maximum 65536 minus visible amount 1), matching its
    // keyReleased clamp of 1 to 65535.
    throttlejScrollBar.setVisibleAmount(1);
    throttlejScrollBar.setValue(1);
    throttlejScrollBar.setUnitIncrement(-1);
    throttlejScrollBar.setMaximum(65536);
    throttlejScrollBar.setMinimum(1);
    throttlejScrollBar.setBlockIncrement(1);
    throttlejScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        throttlejScrollBar_adjustmentValueChanged(e);
      }
    });

    // Unlike the other fields, the digit filter here applies only once the current text parses
    // above 256; up to that value any typed character is let through to keyReleased, which resets
    // unparseable text to 1.
    throttlejTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e) { throttlejTextField_keyReleased(e); }
      public void keyTyped(KeyEvent ke)
      {

         int intVal = Integer.parseInt( throttlejTextField.getText());
         char keyChar = ke.getKeyChar();
         if (intVal > 256 )
         {
           if (keyChar < 48)
           {
             ke.consume();
           }
           else if (keyChar > 57)
           {
             ke.consume();
          }
         }
      }
    });
    // The login retry count spans 0..255.
    loginjScrollBar.setVisibleAmount(1);
    loginjScrollBar.setUnitIncrement(-1);
    loginjScrollBar.setMaximum(256);
    loginjScrollBar.setBlockIncrement(1);
    loginjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        loginjScrollBar_adjustmentValueChanged(e);
      }
    });

    iocbjScrollBar.setVisibleAmount(1);
    iocbjScrollBar.setUnitIncrement(-1);
    // The IOCB allocation spans 1..512, matching its keyReleased clamp.
    iocbjScrollBar.setMaximum(513);
    iocbjScrollBar.setMinimum(1);
    iocbjScrollBar.setBlockIncrement(1);
    iocbjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        iocbjScrollBar_adjustmentValueChanged(e);
      }
    });

    loginjTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e) { loginjTextField_keyReleased(e); }
      public void keyTyped(KeyEvent ke)
      {
        char keyChar = ke.getKeyChar();

        if (keyChar < 48)
        {
          ke.consume();
        } else if (keyChar > 57)
        {
          ke.consume();
        }
      }
    });

    // The digit filter applies only once the current value exceeds 512; below that, keyReleased
    // resets unparseable text to 1.
    iocbjTextField.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyReleased(KeyEvent e) { iocbjTextField_keyReleased(e); }
      public void keyTyped(KeyEvent ke)
      {
          int intVal = Integer.parseInt( iocbjTextField.getText());
          char keyChar = ke.getKeyChar();
        if (intVal > 512)
        {
          if (keyChar < 48)
          {
            ke.consume();
          } else if (keyChar > 57)
          {
            ke.consume();
          }
        }
      }
    });

    portjScrollBar.setVisibleAmount(1);
    portjScrollBar.setUnitIncrement(-1);
    // The port down retry count spans 0..255.
    portjScrollBar.setMaximum(256);    
    portjScrollBar.setBlockIncrement(1);
    portjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        portjScrollBar_adjustmentValueChanged(e);
      }
    });

    portjTextField.addKeyListener(new java.awt.event.KeyAdapter()
      {
        public void keyReleased(KeyEvent e) { portjTextField_keyReleased(e); }
        public void keyTyped(KeyEvent ke)
        {
          char keyChar = ke.getKeyChar();
  
          if (keyChar < 48)
          {
            ke.consume();
          }
          else if (keyChar > 57)
          {
            ke.consume();
          }
        }
      });


    // Save compares each control with the adapter's NVRAM and posts only when something differs.
    savejButton.setText(HBAConstants.getString("Save"));
    savejButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        savejButton_actionPerformed(e);
      }
    });

    // Initial and Current post an NVRAM read (request 14, mode 0 or 1); both buttons are hidden at
    // the end of jbInit.
    initialjButton.setText(HBAConstants.getString("fibre_nvram_initial"));
    initialjButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        initialjButton_actionPerformed(e);
      }
    });

    currentjButton.setText(HBAConstants.getString("Current"));
    currentjButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        currentjButton_actionPerformed(e);
      }
    });

    selectjLabel.setText(HBAConstants.getString("fibre_nvram_select_nvram"));
    // Attached after the section entries are added, so it fires only for later selection changes,
    // including those caused by update() rebuilding the list.
    selectjComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        selectjComboBox_itemStateChanged(e);
      }
    });

    // The four boot device combos rebuild their LUN lists, and the primary also its target ID
    // list, when the selection changes. updateInformation's final setSelectedItem calls depend on
    // this.
    primaryBootDevicejComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        primaryBootDevicejComboBox_itemStateChanged(ie);
      }
    });
    
    alt1BootDevicejComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        alt1BootDevicejComboBox_itemStateChanged(ie);
      }
    });

    alt2BootDevicejComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        alt2BootDevicejComboBox_itemStateChanged(ie);
      }
    });

    alt3BootDevicejComboBox.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent ie)
      {
        alt3BootDevicejComboBox_itemStateChanged(ie);
      }
    });
    
    extendedjPanel.setLayout(extendedGridBagLayout);
    
    rioOperationjLabel.setText(HBAConstants.getString("fibre_nvram_op_mode"));
    
    connectionOptionsjLabel.setText(HBAConstants.getString("fibre_nvram_conn_options"));
    
    responseTimerjLabel.setText(HBAConstants.getString("fibre_nvrame_resp_timer"));
    
                                
	// The range is set after the listener is attached; the response timer spans 0..255.
	responseTimerjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
	{
	  public void adjustmentValueChanged(AdjustmentEvent e)
	  {
		  responseTimerjScrollBar_adjustmentValueChanged(e);
	  }
	});
	responseTimerjScrollBar.setBlockIncrement(1);
	responseTimerjScrollBar.setMinimum(0);
	responseTimerjScrollBar.setMaximum(256);
	responseTimerjScrollBar.setUnitIncrement(-1);
	responseTimerjScrollBar.setVisibleAmount(1);

	// Besides filtering non-digits, any key is dropped once the current text parses above 256.
	responseTimerjTextField.addKeyListener(new java.awt.event.KeyAdapter()
	{
	  public void keyReleased(KeyEvent e) { responseTimerjTextField_keyReleased(e); }
	  public void keyTyped(KeyEvent ke)
	  {
	    char keyChar = ke.getKeyChar();
	
	    if (keyChar < 48)
	    {
	      ke.consume();
	    }
	    else if (keyChar > 57)
	    {
	      ke.consume();
	    }
      
      int intVal = Integer.parseInt(responseTimerjTextField.getText());
      if(intVal > 256)
      {
          ke.consume();
      }
	  }
	});
	responseTimerjTextField.setColumns(3);
	responseTimerjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
	responseTimerjPanel.setLayout(responseTimerBorderLayout);		
    
	interruptDelayjLabel.setText(HBAConstants.getString("fibre_nvram_itpt_delay"));
	interruptTimerhardLoopjPanel.setLayout(interruptDelayBorderLayout);	

	interruptTimerhardLoopjPanel.setPreferredSize(new Dimension(50, (int)frameSizejComboBox.getPreferredSize().getHeight()));
    
    // The interrupt delay scrollbar spans 0..255.
    interruptDealyjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
	{
	  public void adjustmentValueChanged(AdjustmentEvent e)
	  {
		  interruptDealyjScrollBar_adjustmentValueChanged(e);
	  }
	});
    interruptDealyjScrollBar.setBlockIncrement(1);
    interruptDealyjScrollBar.setMinimum(0);
    interruptDealyjScrollBar.setMaximum(256);
    interruptDealyjScrollBar.setUnitIncrement(-1);
    interruptDealyjScrollBar.setVisibleAmount(1);

    // Same filtering as the response timer: non-digits are dropped, and all keys once the current
    // value exceeds 256.
    interruptDelayjTextField.addKeyListener(new java.awt.event.KeyAdapter()
	{
	  public void keyReleased(KeyEvent e) { interruptDelayjTextField_keyReleased(e); }
	  public void keyTyped(KeyEvent ke)
	  {
	    char keyChar = ke.getKeyChar();
	
	    if (keyChar < 48)
	    {
	      ke.consume();
	    }
	    else if (keyChar > 57)
	    {
	      ke.consume();
	    }

      int intVal = Integer.parseInt(interruptDelayjTextField.getText());
      if(intVal > 256)
      {
          ke.consume();
      }
      
	  }
	});
    interruptDelayjTextField.setColumns(3);
    
    dataRatejLabel.setText(HBAConstants.getString("fibre_nvram_data_rate"));
    
    // Only the label text differs by driver version; the checkbox always maps to
    // ext.iEnableFCTape.
    if(!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
    	tapeSupportjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_tape"));
    else
    	tapeSupportjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_tape_qlc"));
    
    tapeSupportjCheckBox.addActionListener(new java.awt.event.ActionListener()
	{
	  public void actionPerformed(ActionEvent ae)
	  {
	  }
	});    
    
    nonParticipatingjCheckBox.setText(HBAConstants.getString("fibre_nvram_enaple_nonpart"));    
    confirmjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_confirm"));
    
    class2ServicejCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_class2"));
    commandReferencejCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_comm_ref"));
    ack0jCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_ack0"));
    readTransferjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_read_trans"));
    outOfOrderFramejCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_out_order_frame"));
    
    
    extendedjPanel.setBorder(extendedBorder);
                    
    // infojPanel's centre holds the visible section, its north the section selector and its south
    // the buttons; the header panel goes into this panel's north.
    this.add(infojPanel, BorderLayout.CENTER);
    infojPanel.add(riscjPanel, BorderLayout.CENTER);
    hardLoopjPanel.add(hardLoopjTextField, BorderLayout.CENTER);
    hardLoopjPanel.add(hardLoopjScrollBar, BorderLayout.EAST);
    
    // Attached before updateInformation adds the three mode items, so the first addItem already
    // selects index 0 and runs the handler, which reads m_NVRAM. updateInformation therefore
    // assigns m_NVRAM before it populates this combo.
    rioOperationjComboBox.addItemListener(new java.awt.event.ItemListener()
	{
	  public void itemStateChanged(ItemEvent ie)
	  {
		  rioOperationjComboBox_itemStateChanged(ie);
	  }
	});
    
    // One GridBagConstraints object is reused and mutated for every cell; later cells inherit
    // whatever fields were last set, which is why gridwidth and weightx are reset explicitly.
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.insets.left = 5;
    c.gridx = 0;
    c.gridy = 0;
    c.weighty = 1.0;
    c.weightx = 1.0;
    
    // to keep the components stick to top
    bootjPanel.add(new JPanel(), c);
    
    // Column 1 carries twice the horizontal weight of the filler column.
    c.gridx = 1;
    c.weightx = 2.0;

    // These four host kinds get the EFI login and LUN checkboxes only when isEFIsupportedPlatform
    // holds (IA64 Windows/Linux, Mac OS X Intel); the others in this group, such as Linux PPC or
    // Solaris SPARC, get no boot checkbox. All remaining hosts get selectableBootjCheckBox.
    if(m_Host.isMacOSXHost() || m_Host.isLinuxPPCHost() || m_Host.isSolarisSparcHost() || m_Host.isIA64Host())
    {
    		if(isEFIsupportedPlatform())
    		{
    			bootjPanel.add(selectableLoginjCheckBox, c);
    			c.gridy = 1;
    			bootjPanel.add(selectiveLUNjCheckBox, c);
    		}
    }
    else
    {
    	bootjPanel.add(selectableBootjCheckBox, c);
    }

    c.gridx = 0;
    c.gridy = 2;    
    c.weightx = 1.0;
    bootjPanel.add(primaryBootDeviceStaticjLabel, c);
    c.gridx = 1;    
    bootjPanel.add(primaryBootDevicejComboBox, c);
        
    c.gridx= 2;
    bootjPanel.add(primaryLUNStaticjLabel, c);
    c.gridx= 3;
    bootjPanel.add(primaryLUNjComboBox, c);

    // Row 2 holds the primary boot device and LUN in columns 0 to 3; column 4 onward is kept for
    // the target ID on hosts that use one.
    c.gridx= 4;

    // for macosx ppc, linux ppc and solaris sparc, show target ID
    if(m_Host.isMacOSXPPCHost() || m_Host.isLinuxPPCHost() || m_Host.isSolarisSparcHost())
    {
        c.gridx= 4;
        bootjPanel.add(targetIDStaticjLabel, c);
        c.gridx= 5;
        bootjPanel.add(targetIDjCombo, c);
    }

    // Same host test as the alternate combo setup above; rows 3 to 5 hold alternates 1 to 3.
    if((m_Host.isSolarisHost() && !m_Host.isSolarisSparcHost()) ||
       (m_Host.isLinuxHost() && !m_Host.isLinuxPPCHost()) ||
       (m_Host.isWindowsHost() && !m_Host.isIA64Host()))
    {

			c.gridy = 3;
			c.gridx = 0;
			bootjPanel.add(alt1BootDeviceStaticjLabel, c);
			c.gridx = 1;
			bootjPanel.add(alt1BootDevicejComboBox, c);

			c.gridx= 2;
			bootjPanel.add(alt1LUNStaticjLabel, c);
			c.gridx= 3;
			bootjPanel.add(alt1LUNjComboBox, c);

			c.gridy = 4;
			c.gridx = 0;
			bootjPanel.add(alt2BootDeviceStaticjLabel, c);
			c.gridx = 1;
			bootjPanel.add(alt2BootDevicejComboBox, c);

			c.gridx= 2;
			bootjPanel.add(alt2LUNStaticjLabel, c);
			c.gridx= 3;
			bootjPanel.add(alt2LUNjComboBox, c);

			c.gridy = 5;
			c.gridx = 0;
			bootjPanel.add(alt3BootDeviceStaticjLabel, c);
			c.gridx = 1;
			bootjPanel.add(alt3BootDevicejComboBox, c);

			c.gridx= 2;
			bootjPanel.add(alt3LUNStaticjLabel, c);
			c.gridx= 3;
			bootjPanel.add(alt3LUNjComboBox, c);
    }

    // Two filler rows go below whatever row was last used (2 or 5), taking the spare vertical
    // space so the boot rows stay at the top.
    c.gridy++;
    c.gridx = 0;
    bootjPanel.add(new JPanel(), c);
    c.gridy++;
    c.gridx = 0;
    bootjPanel.add(new JPanel(), c);

    // Fresh constraints for the adapter section so nothing leaks from the boot layout.
    c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.insets.left = 5;
    c.gridx = 0;
    c.gridy = 0;
    c.weighty = 1.0;
    c.weightx = 1.0;
    
    // dummy panel to keep components stick to top
    riscjPanel.add(new JPanel(), c);

    c.gridx = 1;
    riscjPanel.add(connectionOptionsjLabel, c);

    // The connection options combo spans three columns and fills them horizontally; the
    // constraints are then reset to one column without fill.
    c.gridx = 2;
    c.gridwidth = 3; 
    c.fill = GridBagConstraints.HORIZONTAL;
    riscjPanel.add(connectionOptionsjComboBox, c);

    c.gridx = 5;
    c.gridwidth = 1; 
	c.fill = GridBagConstraints.NONE;
	// filler panel for the last column
	riscjPanel.add(new JPanel(), c);

    // Row 1 gets the data rate pair only for adapters whose name contains the 23xx string, 4G or
    // 8G adapters, and FibreLite adapters; the frame size pair is always in columns 3 and 4.
    c.gridx = 0;
    c.gridy = 1;
    c.gridheight = 1;    
    c.gridwidth = 1; 
    riscjPanel.add(new JPanel(), c);

	// show this only for 23xx, 4G and 8G adapters or FibreLite

    if(m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) >= 0 ||
       AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) || 
       AdapterSubSystemIDUtils.is8GAdapter(m_Adapter) ||
       m_bFibreLite)
    {
        c.gridx = 1;
        riscjPanel.add(dataRatejLabel, c);
        c.gridx = 2;
        riscjPanel.add(dataRatejComboBox, c);
    }
    
    c.gridx = 3;
    riscjPanel.add(frameSizejLabel, c);
    c.gridx = 4;
    riscjPanel.add(frameSizejComboBox, c);
    
    c.gridy = 2;
    c.gridx = 1;
    riscjPanel.add(enableHardLoopjCheckBox, c);

    c.gridx = 1;
    c.gridy = 3;
    riscjPanel.add(hardLoopjLabel, c);
    c.gridx = 2;
    riscjPanel.add(hardLoopjPanel, c);

    c.gridx = 3;
    // From here on the adapter section's columns carry no extra horizontal weight.
    c.weightx = 0.0;
    riscjPanel.add(loopResetjLabel, c);
    c.gridx = 4;
    riscjPanel.add(loopResetjPanel, c);
    
    // Adapter BIOS and tape support span three columns with no left inset; BIOS is left out on Mac
    // OS X, Solaris SPARC, Linux PPC and IA64 hosts.
    c.gridx = 1;
    c.gridy = 4;
    c.gridwidth = 3; 
    c.insets.left = 0;
    c.anchor = GridBagConstraints.WEST;    
    if(!m_Host.isMacOSXHost() && !m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isIA64Host())
        riscjPanel.add(enableAdapterBIOSjCheckBox, c);

    c.gridy = 5;        
    riscjPanel.add(tapeSupportjCheckBox, c);
           
    interruptTimerhardLoopjPanel.add(interruptDelayjTextField, "Center");
    interruptTimerhardLoopjPanel.add(interruptDealyjScrollBar,"East");        
    
    loopResetjPanel.add(loopResetjTextField, BorderLayout.CENTER);
    loopResetjPanel.add(loopResetjScrollBar, BorderLayout.EAST);
    linkDownjPanel.add(linkDownjTextField, BorderLayout.CENTER);
    linkDownjPanel.add(linkDownjScrollBar, BorderLayout.EAST);
    portjPanel.add(portjTextField, BorderLayout.CENTER);
    portjPanel.add(portjScrollBar, BorderLayout.EAST);
    loginjPanel.add(loginjTextField, BorderLayout.CENTER);
    loginjPanel.add(loginjScrollBar, BorderLayout.EAST);
    throttlejPanel.add(throttlejTextField, BorderLayout.CENTER);
    throttlejPanel.add(throttlejScrollBar, BorderLayout.EAST);
    iocbjPanel.add(iocbjTextField, BorderLayout.CENTER);
    iocbjPanel.add(iocbjScrollBar, BorderLayout.EAST);
    

    // Fresh constraints for the advanced section.
    c = new GridBagConstraints();
    
    c.gridx = 0;
    c.gridy = 0;
    c.weighty = 1.0;
    c.weightx = 1.0;
    c.insets.left = 5;
    
    // dummy panel to keep components stick to top    
    hostjPanel.add(new JPanel(), c);

    // The operation-mode row is laid out, and brioOperationjComboBox_added set, only on hosts that
    // are neither Solaris nor Linux PPC with a 23xx, 4G or 8G adapter. The interrupt-delay row
    // below uses the same test.
    c.gridx = 1;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    // don't show for 2200
    if((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && 
       m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) >= 0) 
       ||
			((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils.is4GAdapter(m_Adapter)))
			||
			((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))))
		{
    		brioOperationjComboBox_added = true;
    		hostjPanel.add(rioOperationjLabel, c);
			c.gridx = 2;
			c.gridwidth = 3;
			hostjPanel.add(rioOperationjComboBox, c);
		}
    
    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 1;    
    // don't show for 2200 
    if((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && 
       m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) >= 0) 
       ||
			((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils.is4GAdapter(m_Adapter)))
			||
			((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))))

		{
    		hostjPanel.add(interruptDelayjLabel, c);
    		c.gridx = 2;    
    		hostjPanel.add(interruptTimerhardLoopjPanel, c);
		}

    // Execution throttle is omitted for QLC driver versions; the save path still compares and
    // writes its field.
    if(!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
    {
		    c.gridx = 3;
		    hostjPanel.add(throttlejLabel, c);
		    c.gridx = 4;
		    hostjPanel.add(throttlejPanel, c);
		    
    }

    // Extended error logging goes in row 2 only for adapters that are neither 4G nor 8G on hosts
    // other than Windows; login retry count is always on that row.
    c.gridx = 1;
    c.gridy = 2;
    c.gridwidth = 2;
    // extended error logging is not shown for 4G/8G adapters or Windows hosts
    if (!AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(m_Adapter) && !m_Host.isWindowsHost())
    	hostjPanel.add(extendedjCheckBox, c);
    c.gridx = 3;    
    c.gridwidth = 1;
    hostjPanel.add(loginjLabel, c);
    c.gridx = 4;    
    hostjPanel.add(loginjPanel, c);

    // LIP reset is laid out only for adapters that are neither 4G nor 8G and drivers that are not
    // QLC versions; port down retry count always follows on row 3.
    c.gridx = 1;
    c.gridy = 3;
    c.gridwidth = 2;
    // LIP reset is not shown for 4G/8G adapters or QLC drivers
    if (!AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(m_Adapter) && !SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
    	hostjPanel.add(lipjCheckBox, c);
    c.gridx = 3;
    c.gridwidth = 1;    
    hostjPanel.add(portjLabel, c);
    c.gridx = 4;
    hostjPanel.add(portjPanel, c);

    // QLC driver versions do not get LIP full login, link down count, target reset or LUNs per
    // target.
    if(!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
    {
    	c.gridx = 1;
        c.gridy = 4;        
        c.gridwidth = 2;        
        hostjPanel.add(lipFulljCheckBox, c);        
        c.gridx = 3;        
        c.gridwidth = 1;        
        hostjPanel.add(linkDownjLabel, c);        
        c.gridx = 4;        
        hostjPanel.add(linkDownjPanel, c);

        c.gridx = 1;            
        c.gridy = 5;        
        c.gridwidth = 2;        
        hostjPanel.add(targetjCheckBox, c);        
        c.gridx = 3;        
        c.gridwidth = 1;        
        hostjPanel.add(lunjLabel, c);        
        c.gridx = 4;        
        hostjPanel.add(lunjComboBox, c);    	
    }
    
    // The two database checkboxes appear only on Solaris hosts without a QLC driver version.
    if(m_Host.isSolarisHost() && !SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
    {
        c.gridx = 1;
        c.gridy = 6;        
        c.gridwidth = 2;
        hostjPanel.add(databasejCheckBox, c);
        c.gridx = 1;        
        c.gridy = 7;        
        c.gridwidth = 2;
        hostjPanel.add(databaseLoadjCheckBox, c);
    }

    c.gridx = 1;        
    c.gridy = 8;        
    c.gridwidth = 2;
    
    // The checkbox bound to ext.iNoLogoOnLinkDwn appears only for 4G or 8G HBAs on Solaris, Linux
    // or Windows hosts, and only when the subsystem ID is known.
    if( (m_Host.isSolarisHost() || m_Host.isLinuxHost() || m_Host.isWindowsHost()) &&
      adapterSubSystemID != null &&
      (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
	{
	   	hostjPanel.add(outOfOrderFramejCheckBox , c);
	}
    
    	
    // Only live hosts show the button bar; the buttons are still created and added to buttonjPanel
    // below either way.
    if (isLiveHost) 
    {
    	infojPanel.add(buttonjPanel, BorderLayout.SOUTH);
    }
    
    buttonjPanel.add(savejButton, null);
    buttonjPanel.add(currentjButton, null);
    buttonjPanel.add(initialjButton, null);

    infojPanel.add(selectionjPanel, BorderLayout.NORTH);    
    selectionjPanel.add(selectjLabel, null);
    selectionjPanel.add(selectjComboBox, null);   
    
    // Restore defaults needs a host that is not Novell, the restore-defaults property set to
    // "true", a 4G or 8G adapter and a live host.
    if(!m_Host.isNovellHost() && Utilities.getProperty(HBAConstants.getString("node_config_settings_restore_defaults_enabled")).equalsIgnoreCase("true")&&
    		(AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) || AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)) && isLiveHost)
    	selectionjPanel.add(restoreDefaultsJButton, null);

    // The header must exist before updateInformation, which fills it first.
    m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)m_Adapter).isVirtualAdapter());
    
    this.add(m_HeaderPanel, BorderLayout.NORTH);            
        
    // Fills the combo items and all values from the adapter's NVRAM; several listeners attached
    // above fire during this call.
    updateInformation();
    
    // A proto host's controls are made read-only here and again after enablePanel(true) below,
    // because enablePanel re-enables everything it touches.
    if (!isLiveHost)
    {
    	enablePanelControls(false);
    }

    // Setting the link-down-timeout property to "false" hides the link down row; its value is
    // still compared and saved.
    if(Utilities.getProperty(HBAConstants.getString("node_option_link_down_timeout_enable")).equalsIgnoreCase("false"))
    {
        linkDownjLabel.setVisible(false);
        linkDownjPanel.setVisible(false);
    }
          
    // FibreLite adapters hide the operation-mode, interrupt-delay and hard-loop controls, which
    // enablePanel also keeps disabled.
    rioOperationjComboBox.setVisible(!m_bFibreLite);
    rioOperationjLabel.setVisible(!m_bFibreLite);
    interruptTimerhardLoopjPanel.setVisible(!m_bFibreLite);
    interruptDelayjLabel.setVisible(!m_bFibreLite);

    enableHardLoopjCheckBox.setVisible(!m_bFibreLite);
    hardLoopjLabel.setVisible(!m_bFibreLite);
    hardLoopjPanel.setVisible(!m_bFibreLite);
    
    // Applies the enable rules once all values are known, since several depend on the current
    // selections such as the hard loop checkbox or the primary boot device index.
    enablePanel(true);
    if (!isLiveHost)
    	enablePanelControls(false);
    
    // the initial and current buttons are hidden
	initialjButton.setVisible(false);
	// Both are hidden, so NVRAM reads from this panel come only from the adapter's push (update)
	// and not from these buttons.
	currentjButton.setVisible(false);
    
    setComponentListeners();   
  }

    private void setComponentListeners() {

        connectionOptionsjComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

        dataRatejComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

        frameSizejComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

    }

    /**
     * Enables/Disables the whole panel depending on bEnable
     * 
     * @param bEnable
     *            if set to true then enable panel, otherwise disable
     */
    private void enablePanel(boolean bEnable) {

        // Most controls are enabled only when bEnable holds and the adapter is not FibreLite; the
        // BIOS, extended logging, boot and navigation controls ignore FibreLite.
        restoreDefaultsJButton.setEnabled(bEnable && !m_bFibreLite);

        // Hard loop ID inputs also require the enable-hard-loop checkbox, the same rule
        // enableHardLoopjCheckBox_actionPerformed applies.
        hardLoopjLabel.setEnabled(bEnable && !m_bFibreLite
                && enableHardLoopjCheckBox.isSelected());
        hardLoopjTextField.setEnabled(bEnable && !m_bFibreLite
                && enableHardLoopjCheckBox.isSelected());
        hardLoopjScrollBar.setEnabled(bEnable && !m_bFibreLite
                && enableHardLoopjCheckBox.isSelected());
        frameSizejLabel.setEnabled(bEnable && !m_bFibreLite);
        frameSizejComboBox.setEnabled(bEnable && !m_bFibreLite);
        loopResetjLabel.setEnabled(bEnable && !m_bFibreLite);
        loopResetjTextField.setEnabled(bEnable && !m_bFibreLite);
        loopResetjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        linkDownjLabel.setEnabled(bEnable && !m_bFibreLite);
        linkDownjTextField.setEnabled(bEnable && !m_bFibreLite);
        linkDownjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        enableHardLoopjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        enableAdapterBIOSjCheckBox.setEnabled(bEnable);
        throttlejLabel.setEnabled(bEnable && !m_bFibreLite);
        throttlejTextField.setEnabled(bEnable && !m_bFibreLite);
        throttlejScrollBar.setEnabled(bEnable && !m_bFibreLite);
        loginjLabel.setEnabled(bEnable && !m_bFibreLite);
        loginjTextField.setEnabled(bEnable && !m_bFibreLite);
        loginjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        iocbjLabel5.setEnabled(bEnable && !m_bFibreLite);
        iocbjTextField.setEnabled(bEnable && !m_bFibreLite);
        iocbjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        lunjLabel.setEnabled(bEnable && !m_bFibreLite);
        portjLabel.setEnabled(bEnable && !m_bFibreLite);
        portjTextField.setEnabled(bEnable && !m_bFibreLite);
        portjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        addressingjCheckBox.setEnabled(bEnable && !m_bFibreLite);

        extendedjCheckBox.setEnabled(bEnable);
        databasejCheckBox.setEnabled(bEnable && !m_bFibreLite);
        databaseLoadjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        fastjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lipFulljCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lipjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        driversjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        targetjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lunjComboBox.setEnabled(bEnable && !m_bFibreLite);
        savejButton.setEnabled(bEnable);
        initialjButton.setEnabled(bEnable);
        currentjButton.setEnabled(bEnable);
        selectjComboBox.setEnabled(bEnable);
        selectjLabel.setEnabled(bEnable);
        extendedControljCheckBox.setEnabled(bEnable);
        selectableBootjCheckBox.setEnabled(bEnable);
        // Login and selective-LUN boot options make sense only with a boot device, so index 0 (the
        // undefined entry) keeps them disabled.
        selectableLoginjCheckBox.setEnabled(bEnable
                && (primaryBootDevicejComboBox.getSelectedIndex() != 0));
        selectiveLUNjCheckBox.setEnabled(bEnable
                && (primaryBootDevicejComboBox.getSelectedIndex() != 0));
        primaryBootDeviceStaticjLabel.setEnabled(bEnable);
        alt1BootDeviceStaticjLabel.setEnabled(bEnable);
        alt2BootDeviceStaticjLabel.setEnabled(bEnable);
        alt3BootDeviceStaticjLabel.setEnabled(bEnable);
        primaryLUNStaticjLabel.setEnabled(bEnable);
        alt1LUNStaticjLabel.setEnabled(bEnable);
        alt2LUNStaticjLabel.setEnabled(bEnable);
        alt3LUNStaticjLabel.setEnabled(bEnable);

        primaryBootDevicejComboBox.setEnabled(bEnable);
        alt1BootDevicejComboBox.setEnabled(bEnable);
        alt2BootDevicejComboBox.setEnabled(bEnable);
        alt3BootDevicejComboBox.setEnabled(bEnable);
        primaryLUNjComboBox.setEnabled(bEnable);
        alt1LUNjComboBox.setEnabled(bEnable);
        alt2LUNjComboBox.setEnabled(bEnable);
        alt3LUNjComboBox.setEnabled(bEnable);

        targetIDStaticjLabel.setEnabled(bEnable);
        targetIDjCombo.setEnabled(bEnable);

        // The extended controls follow their own rules, notably interrupt delay depending on the
        // operation mode.
        setExtendedEnabled(bEnable);

        // The tab that holds this panel is found through its grandparent container. When the panel
        // has no parent yet, or the tab pane does not contain that grandparent, the other tabs are
        // left as they are.
        if (this.getParent() != null) {
            int iIndex = m_TabPane.indexOfComponent(this.getParent()
                    .getParent());

            // Enable or disable every other tab along with this panel

            if (iIndex > -1) {
                // Every tab except this panel's own is toggled, so while a request is pending the
                // user cannot switch tabs.
                int iCount = m_TabPane.getTabCount();
                for (int i = 0; i < iCount; i++) {
                    if (i != iIndex) {
                        m_TabPane.setEnabledAt(i, bEnable);
                    }
                }
            }
        }

    } // method enablePanel

    /**
     * Formats host.acReserved[0..7] as eight uppercase two-digit hex bytes joined by dashes, the
     * same form as device port names. Example: bytes 0x2a, 0x05, 0, 0, 0x1b, 0x3c, 0x4d, 0x5e give
     * "2A-05-00-00-1B-3C-4D-5E". Reads m_NVRAM, so it must be set.
     */
    public String getBootDevicePrimaryPortName() {
        String sPortName = null;
        String sWWPN0 = null;
        String sWWPN1 = null;
        String sWWPN2 = null;
        String sWWPN3 = null;
        String sWWPN4 = null;
        String sWWPN5 = null;
        String sWWPN6 = null;
        String sWWPN7 = null;

        // Masking with 0xff keeps only the low byte of each element, so any higher bits are
        // dropped from the text.
        sWWPN0 = Integer.toHexString(m_NVRAM.host.acReserved[0] & 0xff);
        sWWPN1 = Integer.toHexString(m_NVRAM.host.acReserved[1] & 0xff);
        sWWPN2 = Integer.toHexString(m_NVRAM.host.acReserved[2] & 0xff);
        sWWPN3 = Integer.toHexString(m_NVRAM.host.acReserved[3] & 0xff);
        sWWPN4 = Integer.toHexString(m_NVRAM.host.acReserved[4] & 0xff);
        sWWPN5 = Integer.toHexString(m_NVRAM.host.acReserved[5] & 0xff);
        sWWPN6 = Integer.toHexString(m_NVRAM.host.acReserved[6] & 0xff);
        sWWPN7 = Integer.toHexString(m_NVRAM.host.acReserved[7] & 0xff);

        // toHexString gives one digit for values below 0x10, so a leading zero keeps each byte two
        // characters wide, e.g. 0x5 becomes "05".
        if (sWWPN0.length() == 1) {
            sWWPN0 = "0" + sWWPN0;
        }
        if (sWWPN1.length() == 1) {
            sWWPN1 = "0" + sWWPN1;
        }
        if (sWWPN2.length() == 1) {
            sWWPN2 = "0" + sWWPN2;
        }
        if (sWWPN3.length() == 1) {
            sWWPN3 = "0" + sWWPN3;
        }
        if (sWWPN4.length() == 1) {
            sWWPN4 = "0" + sWWPN4;
        }
        if (sWWPN5.length() == 1) {
            sWWPN5 = "0" + sWWPN5;
        }
        if (sWWPN6.length() == 1) {
            sWWPN6 = "0" + sWWPN6;
        }
        if (sWWPN7.length() == 1) {
            sWWPN7 = "0" + sWWPN7;
        }

        // The result is compared case-insensitively against device port names and combo entries,
        // and is the inverse of getBootDevicePackedWWN.
        sPortName = sWWPN0 + "-" + sWWPN1 + "-" + sWWPN2 + "-" + sWWPN3 + "-"
                + sWWPN4 + "-" + sWWPN5 + "-" + sWWPN6 + "-" + sWWPN7;
        sPortName = sPortName.toUpperCase();
        return sPortName;

    } // getBootDevicePrimaryPortName()

    /**
     * Same formatting as the primary name but starting at byte iAlt * 8 of host.acReserved.
     * Example: iAlt 2 reads bytes 16..23, and iAlt 0 gives the same result as
     * getBootDevicePrimaryPortName.
     */
    public String getBootDeviceAltxPortName(int iAlt) {
        String sPortName = null;
        String sWWPN0 = null;
        String sWWPN1 = null;
        String sWWPN2 = null;
        String sWWPN3 = null;
        String sWWPN4 = null;
        String sWWPN5 = null;
        String sWWPN6 = null;
        String sWWPN7 = null;

        sWWPN0 = Integer.toHexString(m_NVRAM.host.acReserved[0 + (iAlt * 8)]
                & 0xff);
        sWWPN1 = Integer.toHexString(m_NVRAM.host.acReserved[1 + (iAlt * 8)]
                & 0xff);
        sWWPN2 = Integer.toHexString(m_NVRAM.host.acReserved[2 + (iAlt * 8)]
                & 0xff);
        sWWPN3 = Integer.toHexString(m_NVRAM.host.acReserved[3 + (iAlt * 8)]
                & 0xff);
        sWWPN4 = Integer.toHexString(m_NVRAM.host.acReserved[4 + (iAlt * 8)]
                & 0xff);
        sWWPN5 = Integer.toHexString(m_NVRAM.host.acReserved[5 + (iAlt * 8)]
                & 0xff);
        sWWPN6 = Integer.toHexString(m_NVRAM.host.acReserved[6 + (iAlt * 8)]
                & 0xff);
        sWWPN7 = Integer.toHexString(m_NVRAM.host.acReserved[7 + (iAlt * 8)]
                & 0xff);

        if (sWWPN0.length() == 1) {
            sWWPN0 = "0" + sWWPN0;
        }
        if (sWWPN1.length() == 1) {
            sWWPN1 = "0" + sWWPN1;
        }
        if (sWWPN2.length() == 1) {
            sWWPN2 = "0" + sWWPN2;
        }
        if (sWWPN3.length() == 1) {
            sWWPN3 = "0" + sWWPN3;
        }
        if (sWWPN4.length() == 1) {
            sWWPN4 = "0" + sWWPN4;
        }
        if (sWWPN5.length() == 1) {
            sWWPN5 = "0" + sWWPN5;
        }
        if (sWWPN6.length() == 1) {
            sWWPN6 = "0" + sWWPN6;
        }
        if (sWWPN7.length() == 1) {
            sWWPN7 = "0" + sWWPN7;
        }

        sPortName = sWWPN0 + "-" + sWWPN1 + "-" + sWWPN2 + "-" + sWWPN3 + "-"
                + sWWPN4 + "-" + sWWPN5 + "-" + sWWPN6 + "-" + sWWPN7;
        sPortName = sPortName.toUpperCase();
        return sPortName;

    } // getBootDeviceAltxPortName(int iAlt)

    /**
     * Packs a dash-separated hex WWN string for use by the NVRAM object
     * 
     * @return an array of characters suitable for NVRAM boot settings
     */
    public static char[] getBootDevicePackedWWN(String sWWPN) {
        // Inverse of the name formatters. Example: "2A-05-00-00-1B-3C-4D-5E" packs to the chars
        // 0x2a, 0x05, 0, 0, 0x1b, 0x3c, 0x4d, 0x5e.
        char[] cNewWWN = new char[8];
        String sDelim = "-";
        // Fewer than eight dash-separated tokens make nextToken throw NoSuchElementException, and
        // a token that is not hex makes parseInt throw NumberFormatException; tokens after the
        // eighth are ignored.
        StringTokenizer st = new StringTokenizer(sWWPN, sDelim);
        String sNextVal = null;

        for (int i = 0; i < 8; i++) {
            sNextVal = st.nextToken(sDelim);
            // Each token becomes one char element; a token above "FF" still parses and is kept
            // whole, not truncated to a byte.
            cNewWWN[i] = (char) Integer.parseInt(sNextVal, 16);
        }

        return cNewWWN;

    } // getBootDevicePackedWWN(String sWWPN)

    /**
     * 
     * Return a boolean value indicating whether the Adapter adapter a
     * FibreLiteAdapter or not.
     * 
     * @arg adapter is the adapter of interest
     * 
     * @return
     *         <ul>
     *         <li> true if the adapter is a FibreLiteAdapter</li>
     *         <li> false if the adapter is not a FibreLiteAdapter</li>
     *         </ul>
     */
    public boolean isFibreLiteAdapter(Adapter adapter) {

        boolean bFibreLite = false;

        // An unknown subsystem device/vendor pair returns null and counts as not FibreLite.
        AdapterSubSystemID aSS = m_AdapterSubSystemIDs
                .findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter
                        .getSubSystemVendorID());
        if (aSS != null && aSS.isFibreLiteAdapter()) {
            bFibreLite = true;
        }

        return bFibreLite;
    } // isFibreLiteAdapter(Adapter adapter)

    /**
     * 
     * Return a boolean value indicating whether the Adapter adapter a
     * TyphoonAdapter or not.
     * 
     * @arg adapter is the adapter of interest
     * 
     * @return
     *         <ul>
     *         <li> true if the adapter is a TyphoonAdapter</li>
     *         <li> false if the adapter is not a TyphoonAdapter</li>
     *         </ul>
     */
    public boolean isTyphoonAdapter(Adapter adapter) {
        boolean bTyphoon = false;
        // Same lookup as isFibreLiteAdapter; an unknown pair counts as not Typhoon.
        AdapterSubSystemID aSS = m_AdapterSubSystemIDs
                .findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter
                        .getSubSystemVendorID());
        if (aSS != null && aSS.isTyphoonAdapter()) {
            bTyphoon = true;
        }

        return bTyphoon;
    } // isTyphoonAdapter(Adapter adapter)

    /**
     * Enables and disables all panel components based on the value of bEnable.
     * 
     * @out the panel elements are manipulated based on the value of bEnable
     * 
     * @param bEnable
     *            <ul>
     *            <li>true causes the panel elements to become enabled</li>
     *            <li>false causes the panel elements to become disabled
     *            </ul>
     */
    private void enablePanelControls(boolean bEnable) {

        // Text fields are made read-only with setEditable while other controls are disabled, so
        // the values stay readable on a proto host. This method does not touch the other tabs.
        linkDownjTextField.setEditable(bEnable && !m_bFibreLite);
        linkDownjScrollBar.setEnabled(bEnable && !m_bFibreLite);

        hardLoopjTextField.setEditable(bEnable && !m_bFibreLite);
        hardLoopjScrollBar.setEnabled(bEnable && !m_bFibreLite);

        frameSizejComboBox.setEnabled(bEnable && !m_bFibreLite);

        loopResetjTextField.setEditable(bEnable && !m_bFibreLite);
        loopResetjScrollBar.setEnabled(bEnable && !m_bFibreLite);

        enableHardLoopjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        enableAdapterBIOSjCheckBox.setEnabled(bEnable && !m_bFibreLite);

        throttlejTextField.setEditable(bEnable && !m_bFibreLite);
        throttlejScrollBar.setEnabled(bEnable && !m_bFibreLite);

        loginjTextField.setEditable(bEnable && !m_bFibreLite);
        loginjScrollBar.setEnabled(bEnable && !m_bFibreLite);

        iocbjTextField.setEditable(bEnable && !m_bFibreLite);
        iocbjScrollBar.setEnabled(bEnable && !m_bFibreLite);

        portjTextField.setEditable(bEnable && !m_bFibreLite);
        portjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        addressingjCheckBox.setEnabled(bEnable && !m_bFibreLite);

        extendedjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        databasejCheckBox.setEnabled(bEnable && !m_bFibreLite);
        databaseLoadjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        fastjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lipFulljCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lipjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        driversjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        targetjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lunjComboBox.setEnabled(bEnable && !m_bFibreLite);

        rioOperationjComboBox.setEnabled(bEnable && !m_bFibreLite);
        // Typhoon adapters have only one connection option, so the combo stays disabled for them.
        connectionOptionsjComboBox.setEnabled(bEnable && !m_bFibreLite
                && !isTyphoonAdapter(m_Adapter));

        responseTimerjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        responseTimerjTextField.setEditable(bEnable && !m_bFibreLite);

        interruptDealyjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        interruptDelayjTextField.setEditable(bEnable && !m_bFibreLite);

        // Select-able Data Rate Adapters should have an active Data Rate
        // Control

        dataRatejComboBox
                .setEnabled(bEnable
                        && (!m_bFibreLite || AdapterSubSystemIDUtils
                                .isFibreLiteSelectableDataRateAdapter(m_Adapter)));
        extendedControljCheckBox.setEnabled(bEnable && !m_bFibreLite);

        tapeSupportjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        nonParticipatingjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        confirmjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        class2ServicejCheckBox.setEnabled(bEnable && !m_bFibreLite);
        commandReferencejCheckBox.setEnabled(bEnable && !m_bFibreLite);
        ack0jCheckBox.setEnabled(bEnable && !m_bFibreLite);
        readTransferjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        outOfOrderFramejCheckBox.setEnabled(bEnable && !m_bFibreLite);

        // The boot controls ignore FibreLite and follow bEnable alone.
        primaryBootDevicejComboBox.setEnabled(bEnable);
        primaryLUNjComboBox.setEnabled(bEnable);
        alt1BootDevicejComboBox.setEnabled(bEnable);
        alt1LUNjComboBox.setEnabled(bEnable);
        alt2BootDevicejComboBox.setEnabled(bEnable);
        alt2LUNjComboBox.setEnabled(bEnable);
        alt3BootDevicejComboBox.setEnabled(bEnable);
        alt3LUNjComboBox.setEnabled(bEnable);

        selectableBootjCheckBox.setEnabled(bEnable);
        selectableLoginjCheckBox.setEnabled(bEnable);
        selectiveLUNjCheckBox.setEnabled(bEnable);

        extendedControljCheckBox.setEnabled(bEnable);

    } // enablePanelControls()

    /**
     * Case-insensitive membership test over the combo's items, used to keep boot device lists free
     * of duplicates. Every item must be a String, because each is cast before the comparison.
     */
    private boolean checkExists(JComboBox bootDevicejComboBox, String sWWPN) {

        int iCount = bootDevicejComboBox.getItemCount();
        boolean bFound = false;

        for (int i = 0; i < iCount; i++) {
            String sNew = (String) bootDevicejComboBox.getItemAt(i);
            if (sNew.equalsIgnoreCase(sWWPN)) {
                bFound = true;
                break;
            }
        }
        return bFound;
    }

  /**
   * Runs once from jbInit. It fills the header, adds the fixed combo items, copies each NVRAM
   * field into its control, and builds the boot device, LUN and target ID lists from the adapter's
   * devices. It adds items without clearing first, so a second call would duplicate entries. A
   * null NVRAM leaves the controls at their defaults.
   */
  public void updateInformation()
  {
    m_HeaderPanel.setHostName(m_Host.getHostName());
    // SCSI and Fibre adapters both show port and adapter name; only Fibre adapters also show port
    // name, node name and port ID.
    if(m_Adapter.isSCSIAdapter())
    {
      m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());

      // Port Number
      m_HeaderPanel.setPort((m_Adapter.getRealPortNumber() + "").toString(),
                             ((FibreAdapter)m_Adapter).isVirtualAdapter());
    }
    else
    {
      // Port Number
      m_HeaderPanel.setPort((m_Adapter.getRealPortNumber() + "").toString(),
                             ((FibreAdapter)m_Adapter).isVirtualAdapter());

      m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
      m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
      m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
      m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
    }

    // Get the NVRAM data
    FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
    // Assigned before the operation-mode combo is populated, because its first addItem runs the
    // mode handler, which reads m_NVRAM.
    m_NVRAM = nvram;
    // Set up the frame size
    frameSizejComboBox.addItem(HBAConstants.getString("512"));
    // Frame size items must match the decimal text of risc.iMaxFrameLength for setSelectedItem to
    // find them; a value not in the list leaves the selection unchanged.
    frameSizejComboBox.addItem(HBAConstants.getString("1024"));
    frameSizejComboBox.addItem(HBAConstants.getString("2048"));

    // Set up the LUN
    lunjComboBox.addItem(HBAConstants.getString("0"));
    lunjComboBox.addItem(HBAConstants.getString("8"));
    lunjComboBox.addItem(HBAConstants.getString("16"));
    lunjComboBox.addItem(HBAConstants.getString("32"));
    lunjComboBox.addItem(HBAConstants.getString("64"));
    lunjComboBox.addItem(HBAConstants.getString("128"));
    lunjComboBox.addItem(HBAConstants.getString("256"));
    // Positions 0, 1 and 2 stand for NVRAM modes 0, 5 and 6.
    rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_0_no_mul"));
    rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_5_mul"));
    rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_6_mul"));
    // Set up the connection options
    connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
    // The second and third connection options are added only for adapters that are not Typhoon,
    // keeping the index equal to the NVRAM iP2P value.
    if(!isTyphoonAdapter(m_Adapter))
    {
      connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_1_point"));
      connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_2_loop"));
    }
    // Set up the Data Rate combo Box
    dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));
    // 8G adapters lose one data rate entry and gain two at the end, and 4G adapters gain one
    // unless they belong to one model group; DataRateMapper has to know the same order to map
    // positions correctly.
    if(!AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))
    {
      dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
    }
    dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
    if(AdapterSubSystemIDUtils.is4GAdapter(m_Adapter))
    {
      if (!AdapterSubSystemIDUtils.isDellQEM4GNonSelectableDataRateAdapter(m_Adapter))
      {
        dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
      }
    }
    if(AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))
    {
      dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
      dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_4_data_rate"));
    }

    // Without NVRAM data none of the values or boot lists below are set.
    if (nvram != null)
    {
      // Setup the Hard Loop ID
      hardLoopjScrollBar.setValue(nvram.risc.iAdapterHardLoopID);
      // The scrollbar model clamps an out-of-range value to its bounds, while the text field shows
      // the raw NVRAM number.
      hardLoopjTextField.setText(Integer.toString(nvram.risc.iAdapterHardLoopID));

      //  Set up the Frame Size for FibreLite Cards
      if(!m_bFibreLite)
      {
        // FibreLite adapters always show 2048 whatever the stored frame length is.
        frameSizejComboBox.setSelectedItem(Integer.toString(nvram.risc.iMaxFrameLength));
      }
      else
      {
        //  Default Frame Size
        frameSizejComboBox.setSelectedItem(HBAConstants.getString("2048"));
      }

      //  Setup the number of LUNs per target.
      lunjComboBox.setSelectedItem(Integer.toString(nvram.host.iMaxLunsPerTarget));

      // Set up the Loop Reset Delay
      loopResetjTextField.setText(Integer.toString(nvram.host.iResetDelay));
      loopResetjScrollBar.setValue(nvram.host.iResetDelay);

      //  Enable Hard Loop
      if(nvram.risc.iEnableHardLoopID == 1)
      {
        enableHardLoopjCheckBox.setSelected(true);
      }
      else
      {
        enableHardLoopjCheckBox.setSelected(false);
      }

      // Disabling of Adapter BIOS
      if(nvram.host.iDisableBios == 1)
      {
        // The checkbox reads as "enable BIOS" while the NVRAM field disables it, so 1 shows as
        // unchecked and any other value as checked.
        enableAdapterBIOSjCheckBox.setSelected(false);
      }
      else
      {
        enableAdapterBIOSjCheckBox.setSelected(true);
      }

      // Setup Exection Throttle
      throttlejTextField.setText(Integer.toString(nvram.risc.iExecutionThrottle));
      throttlejScrollBar.setValue(nvram.risc.iExecutionThrottle);

      // Setup Login Retry Count
      loginjTextField.setText(Integer.toString(nvram.risc.iRetryCount));
      loginjScrollBar.setValue(nvram.risc.iRetryCount);

      // Setup IOCB Allocation
      iocbjTextField.setText(Integer.toString(nvram.risc.iMaxIocbAllocation));
      iocbjScrollBar.setValue(nvram.risc.iMaxIocbAllocation);

      // Setup PORT Down Retry Count
      portjTextField.setText(Integer.toString(nvram.host.iPortDownRetryCount));
      portjScrollBar.setValue(nvram.host.iPortDownRetryCount);

      // Setup Link Down Timeout Count
      linkDownjTextField.setText(Integer.toString(nvram.ext.iReserved));
      // The link down count lives in ext.iReserved; update, isChanged and the save path use the
      // same field.
      linkDownjScrollBar.setValue(nvram.ext.iReserved);

      // Setup 64-bit Addressing Mode
      if(nvram.host.iEnable64BitAddressing == 1)
      {
        addressingjCheckBox.setSelected(true);
      }
      else
      {
        addressingjCheckBox.setSelected(false);
      }

      // Setup Extended Logging
      if(nvram.host.iEnableExtendedLogging == 1)
      {
        extendedjCheckBox.setSelected(true);
      }
      else
      {
        extendedjCheckBox.setSelected(false);
      }

      // Setup Database Updates Swtich
      if(nvram.host.iEnableDatabaseUpdates == 1)
      {
        databasejCheckBox.setSelected(true);
      }
      else
      {
        databasejCheckBox.setSelected(false);
      }

      // Setup Database Load Swtich
      if(nvram.host.iDisableDatabaseLoad == 0)
      {
        // Checked means iDisableDatabaseLoad is nonzero.
        databaseLoadjCheckBox.setSelected(false);
      }
      else
      {
        databaseLoadjCheckBox.setSelected(true);
      }

      // Setup Fast Post Swtich
      if(nvram.risc.iEnableFastPosting == 1)
      {
        fastjCheckBox.setSelected(true);
      }
      else
      {
        fastjCheckBox.setSelected(false);
      }

      // Setup LIP Full Login
      if(nvram.host.iEnableLipFullLogin == 1)
      {
        lipFulljCheckBox.setSelected(true);
      }
      else
      {
        lipFulljCheckBox.setSelected(false);
      }

      // Setup Disable RISC Code Load
      if(nvram.host.iDisableRiscCodeLoad == 1)
      {
        // The drivers checkbox is the inverse of iDisableRiscCodeLoad: 1 shows unchecked.
        driversjCheckBox.setSelected(false);
      }
      else
      {
        driversjCheckBox.setSelected(true);
      }

      // Setup Enabling Target Reset
      if(nvram.host.iEnableTargetReset == 1)
      {
        targetjCheckBox.setSelected(true);
      }
      else
      {
        targetjCheckBox.setSelected(false);
      }

      // Setup Enabling LIP Reset
      if(nvram.host.iEnableLipReset == 1)
      {
        lipjCheckBox.setSelected(true);
      }
      else
      {
        lipjCheckBox.setSelected(false);
      }

      // Setup the data rate
      if (nvram.ext.iDataRate > dataRatejComboBox.getItemCount())
      {
        // A stored data rate greater than the item count falls back to the first entry. FibreLite
        // adapters without a selectable data rate show the first entry if they are 4G or 8G and
        // the third otherwise; everything else is mapped through DataRateMapper.
        dataRatejComboBox.setSelectedIndex(0);
      }
      else if (m_bFibreLite && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(m_Adapter))
      {
        if(m_bFibreLite && (AdapterSubSystemIDUtils.is4GAdapter(m_Adapter)
                            || (AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))))
        {
          dataRatejComboBox.setSelectedIndex(0);
        }
        else
        {
          dataRatejComboBox.setSelectedIndex(2);
        }
      }
      else
      {
        // Converts the stored rate to a combo position for this adapter's item order.
        dataRatejComboBox.setSelectedIndex(DataRateMapper.getValueLocation(m_Adapter,nvram.ext.iDataRate));
      }


      // Setup Connection Options
      if(((m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1)
          && !AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)
          || m_bFibreLite)
         && !isTyphoonAdapter(m_Adapter))
      {
        // Appended after the base options and before the iP2P selection below. It applies to
        // adapters without the 23xx name that are neither 4G nor 8G, or to FibreLite adapters, and
        // never to Typhoon, which then keeps a single option.
        connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));
      }


      // Modes above 6 and modes other than 5 or 6 select index 0; 5 selects 1 and 6 selects 2.
      if (nvram.ext.iTimerOperationMode > 6)
      {
        rioOperationjComboBox.setSelectedIndex(0);
      }
      else
      {
      	int iIndex = m_NVRAM.ext.iTimerOperationMode;
        if (iIndex == 5)
        {
          rioOperationjComboBox.setSelectedIndex(1);
        }
        else if (iIndex == 6)
        {
          rioOperationjComboBox.setSelectedIndex(2);
        }
        else
        {
          rioOperationjComboBox.setSelectedIndex(0);
        }
      }

      // iP2P values at or above the item count fall back to the first option. Otherwise the value
      // itself is the index. FibreLite cards show the third option whatever iP2P holds.
      if (nvram.ext.iP2P >= connectionOptionsjComboBox.getItemCount())
      {
        connectionOptionsjComboBox.setSelectedIndex(0);
      }
      else if (!m_bFibreLite)
      {
        connectionOptionsjComboBox.setSelectedIndex(nvram.ext.iP2P);
      }
      else
      {
        connectionOptionsjComboBox.setSelectedIndex(2);
      }

      //  Setup Response Timer
      int timerValue=0XFF & nvram.ext.cRespAccumulationTimer;
      // The timer is an unsigned byte held in a char; masking with 0xFF keeps the displayed value
      // within 0..255.
      responseTimerjTextField.setText(Integer.toString(timerValue));
      responseTimerjScrollBar.setValue(timerValue);

      //  Setup Interrupt Delay Timer
      int delayValue=0XFF & nvram.ext.cIntrDelayTimer;
      interruptDelayjTextField.setText(Integer.toString(delayValue));
      interruptDealyjScrollBar.setValue(delayValue);
    
      //  Setup enable Expanded Verbose (IFWCB)
      if(nvram.risc.iExpandedIFWCB == 1)
      {
        extendedControljCheckBox.setSelected(true);
      }
      else
      {
        extendedControljCheckBox.setSelected(false);
      }

      // Setup Non-Particpating FC-AL Configuration Option
      if(nvram.ext.iLIHAFailGoNonPart == 1)
      {
        nonParticipatingjCheckBox.setSelected(true);
      }
      else
      {
        nonParticipatingjCheckBox.setSelected(false);
      }

      // Setup Enable Class 2
      if(nvram.ext.iEnableClass2 == 1)
      {
        class2ServicejCheckBox.setSelected(true);
      }
      else
      {
        class2ServicejCheckBox.setSelected(false);
      }

      // Setup Enable ACK0
      if(nvram.ext.iEnableACK0 == 1)
      {
        ack0jCheckBox.setSelected(true);
      }
      else
      {
        ack0jCheckBox.setSelected(false);
      }

      // Setup Enable FC-TAPE
      if(nvram.ext.iEnableFCTape == 1)
      {
        tapeSupportjCheckBox.setSelected(true);
      }
      else
      {
        tapeSupportjCheckBox.setSelected(false);
      }

      // Setup Enable Confirm
      if(nvram.ext.iEnableFCConfirm == 1)
      {
        confirmjCheckBox.setSelected(true);
      }
      else
      {
        confirmjCheckBox.setSelected(false);
      }


      // Setup Enable CRN
      if(nvram.ext.iEnableCRN == 1)
      {
        commandReferencejCheckBox.setSelected(true);
      }
      else
      {
        commandReferencejCheckBox.setSelected(false);
      }

      // Setup Enable Read Tranfers with XFER_RDY
      if(nvram.ext.iEnableReadXferRdy == 1)
      {
        readTransferjCheckBox.setSelected(true);
      }
      else
      {
        readTransferjCheckBox.setSelected(false);
      }

      // Setup Enable Send LOGO out to a Target when a Link Down occurs
      if(nvram.ext.iNoLogoOnLinkDwn == 1)
      {
        outOfOrderFramejCheckBox.setSelected(true);
      }
      else
      {
        outOfOrderFramejCheckBox.setSelected(false);
      }

      // EFI platforms show selectable boot through the login checkbox and the selective LUN flag
      // from ext.acReserved[1]; other hosts use selectableBootjCheckBox for the same host field.
      if(isEFIsupportedPlatform()) {
        
          // Setup Enable Selectable Boot
          if(nvram.host.iEnableSelectableBoot == 1)
          {
            selectableLoginjCheckBox.setSelected(true);  
          }
          else
          {
            selectableLoginjCheckBox.setSelected(false);
          }

          // Setup Enable Selective LUN Boot
          if((nvram.ext.acReserved[1] & 0xff) == 1) {
            selectiveLUNjCheckBox.setSelected(true);  
          }
          else {
            selectiveLUNjCheckBox.setSelected(false);          
          }

      }
      else {
        
          // Setup Boot Order
          if(nvram.host.iEnableSelectableBoot == 1)
          {
            selectableBootjCheckBox.setSelected(true);
          }
          else
          {
            selectableBootjCheckBox.setSelected(false);
          }
          
      }
      
      // One flag and one device per boot slot, filled by the device scan below and used to decide
      // where each slot's LUN list comes from.
      boolean bDeviceFound = false;
      
      boolean bAlt1DeviceFound = false;
      boolean bAlt2DeviceFound = false;
      boolean bAlt3DeviceFound = false;
      
      // Stored boot WWPNs come from m_NVRAM host bytes, and the stored LUNs from the low byte of
      // ext.acReserved[0] to [3].
      String currentPrimaryBootDeviceWWPN = getBootDevicePrimaryPortName();
        int iCurrentPrimaryLUN = (nvram.ext.acReserved[0] & 0xff);
        
      String currentAlt1BootDeviceWWPN = getBootDeviceAltxPortName(1);
        int iCurrentAlt1LUN = (nvram.ext.acReserved[1] & 0xff);
      String currentAlt2BootDeviceWWPN = getBootDeviceAltxPortName(2);
        int iCurrentAlt2LUN = (nvram.ext.acReserved[2] & 0xff);
      String currentAlt3BootDeviceWWPN = getBootDeviceAltxPortName(3);
        int iCurrentAlt3LUN = (nvram.ext.acReserved[3] & 0xff);
      
      Device selectedDevice = null;
      
      Device selectedAlt1Device = null;
      Device selectedAlt2Device = null;
      Device selectedAlt3Device = null;
      
      //  Now setup Boot Options
   	  // get the list of devices
      Device[] devices = m_Adapter.getDeviceList();

      // go through the devices, look for the current boot devices
      // and fill the boot device lists
      targetIDjCombo.setSelectedIndex(0);
      // Each device goes into at most one branch. A device matching a stored boot WWPN is always
      // added to all four boot lists. Any other device is added unless failover is enabled for
      // this platform and configuration and the device is not visible.
      for(int i = 0; i < devices.length; i++)
      {
	 
        Device device = devices[i];
        
        // Logged at warn level for every device scanned.
        Trace.warn("****"+"Looking at device WWPN:  "+device.getPortName()+".");
        // Matching ignores case, and the primary slot is checked first, so a device stored in both
        // primary and an alternate slot counts only as primary.
        if (device.getPortName().equalsIgnoreCase(currentPrimaryBootDeviceWWPN))
        {
          Trace.traceAt(Trace.LEVEL_TRACE,"Found Target WWPN for Boot Device Selection:  "+device.getPortName()+".");

          bDeviceFound = true;
          selectedDevice = device;
          

          //  Now, update the TargetIDs
          int targetID = device.getBootDeviceTargetID();
          
          // A negative boot target ID means none is assigned, so the device's own target ID is
          // selected instead.
          if (targetID < 0)
            targetID = device.getTargetID();
          
          //  Now update the targetID on the boot Device.
          targetIDjCombo.removeAllItems();
          // Offers target IDs 0..255, or 0..2047 on Solaris hosts.
          int iTarget=256;
          if(m_Host.isSolarisHost())
          {
            iTarget=2048;
          }
          // For each candidate ID, the device list is scanned for another bound, non-boot device
          // already using it. Example: if another bound, non-boot device sits at target 3, "3" is
          // left out, while IDs used by this device or by boot devices stay available.
          for (int j=0; j < iTarget ; j++)
          {
            Device[] checkDevices = m_Adapter.getDeviceList();
            Device checkDevice = null;
            boolean bBound = false;
            // now look at the device list for a device with this target id
            for(int k=0; k<checkDevices.length; k++)
            {
              checkDevice = checkDevices[k];

              // The boot device itself is excluded by port name, so its current ID is still
              // offered.
              if((!device.getPortName().equalsIgnoreCase(checkDevice.getPortName()))
                &&(checkDevice.isBound() && checkDevice.getTargetID() == j 
                && !checkDevice.isBootDevice()))
              {
                bBound = true;
                break;
              }
            }             
            if(!bBound)
              targetIDjCombo.addItem(Integer.toString(j, 10));
          }
          // A target ID that is not in the list, for example one taken by another device, leaves
          // the combo's selection unchanged.
          targetIDjCombo.setSelectedItem(Integer.toString(targetID, 10));

          if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
            primaryBootDevicejComboBox.addItem(device.getPortName());
          }

          if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
            alt1BootDevicejComboBox.addItem(device.getPortName());
          }

          if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
            alt2BootDevicejComboBox.addItem(device.getPortName());
          }

          if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
            alt3BootDevicejComboBox.addItem(device.getPortName());
          }
          
        }
        else if (device.getPortName().equalsIgnoreCase(currentAlt1BootDeviceWWPN))
        {
          Trace.traceAt(Trace.LEVEL_TRACE,"Found Target WWPN for Alt1 Boot Device Selection:  "+device.getPortName()+".");

          bAlt1DeviceFound = true;
          selectedAlt1Device = device;
          
            if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
              primaryBootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
              alt1BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
              alt2BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
              alt3BootDevicejComboBox.addItem(device.getPortName());
            }

        }
        else if (device.getPortName().equalsIgnoreCase(currentAlt2BootDeviceWWPN))
        {
          Trace.traceAt(Trace.LEVEL_TRACE,"Found Target WWPN for Alt2 Boot Device Selection:  "+device.getPortName()+".");
          bAlt2DeviceFound = true;
          selectedAlt2Device = device;

            if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
              primaryBootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
              alt1BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
              alt2BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
              alt3BootDevicejComboBox.addItem(device.getPortName());
            }

        }
        else if (device.getPortName().equalsIgnoreCase(currentAlt3BootDeviceWWPN))
        {
          Trace.traceAt(Trace.LEVEL_TRACE,"Found Target WWPN for Alt3 Boot Device Selection:  "+device.getPortName()+".");

          bAlt3DeviceFound = true;
          selectedAlt3Device = device;

            if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
              primaryBootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
              alt1BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
              alt2BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
              alt3BootDevicejComboBox.addItem(device.getPortName());
            }

        }
        else
        {
          //  Determine if the failover is enabled or not
          //  Base on supported platform first
          boolean bFailoverEnabled = true;
          // Failover is enabled when the platform list in the failover property includes this
          // host's OS type.
          bFailoverEnabled = SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")), m_Host.getOSType());
           
          //  Take enable value as false as preferable.
          if(bFailoverEnabled)
          {
            //  Need to get check value from CurrentConfiguration
            if(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current")).equalsIgnoreCase("false"))
              bFailoverEnabled = false;
          }
            
          // With failover off every device is offered; with it on, only visible devices are.
          if(!bFailoverEnabled)
          {
            if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
              primaryBootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
              alt1BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
              alt2BootDevicejComboBox.addItem(device.getPortName());
            }

            if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
              alt3BootDevicejComboBox.addItem(device.getPortName());
            }
          }
          else
          {
            if(device.isVisible())
            {
              if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
                primaryBootDevicejComboBox.addItem(device.getPortName());
              }

              if (!checkExists(alt1BootDevicejComboBox, device.getPortName())) {
                alt1BootDevicejComboBox.addItem(device.getPortName());
              }

              if (!checkExists(alt2BootDevicejComboBox, device.getPortName())) {
                alt2BootDevicejComboBox.addItem(device.getPortName());
              }

              if (!checkExists(alt3BootDevicejComboBox, device.getPortName())) {
                alt3BootDevicejComboBox.addItem(device.getPortName());
              }            
            }
          }
        }
      }


      //  Now, setup the LUNs
      if (bDeviceFound)
      {
        // Builds the primary LUN list from the device's LUNs. LUN 0 is skipped because "0" is
        // already the first item, and the stored LUN is appended if the device does not report it.
        // Example: stored LUN 5 with reported LUNs 0, 1 and 2 gives "0", "1", "2", "5".
        Object[] luns = selectedDevice.getLUNList();
        boolean bFoundLUN = false;
        LUN selectedLUN = null;
        
        for (int j=0; j<luns.length; j++)
        {
          LUN lun = (LUN)luns[j];

          //  The current reported boot target LUN could be set, but 
          //  an adapter may or may not really see it.

          if (iCurrentPrimaryLUN == lun.getLun())
          {
            bFoundLUN = true;
            selectedLUN = lun;
          }
          

          if (lun.getLun() != 0)
          {
            primaryLUNjComboBox.addItem(new Integer(lun.getLun()).toString());
          }
          
          // The boot device is present, so the EFI login and selective-LUN options become usable;
          // this is done inside the loop and so only when the device reports at least one LUN.
          if (isEFIsupportedPlatform()) {
              selectableLoginjCheckBox.setEnabled(true);
              selectiveLUNjCheckBox.setEnabled(true);              
          }

        }

        //  Always add the reported LUN to the pull down if not found.
        if (!bFoundLUN)
        {
          primaryLUNjComboBox.addItem(new Integer(iCurrentPrimaryLUN).toString());
        }
      }
      else
      {
        //  Whenever there is a primary boot device
        if (!currentPrimaryBootDeviceWWPN.equalsIgnoreCase("00-00-00-00-00-00-00-00"))
        {
          if (!checkExists(primaryBootDevicejComboBox, currentPrimaryBootDeviceWWPN))
          {
            primaryBootDevicejComboBox.addItem(currentPrimaryBootDeviceWWPN);
          }
        }
        
        // Keeps a stored nonzero LUN selectable even though its device is not attached.
        if (iCurrentPrimaryLUN != 0)
        {
          primaryLUNjComboBox.addItem(new Integer(iCurrentPrimaryLUN).toString());
        }
        // Without an attached primary boot device the EFI boot options cannot apply, so they are
        // disabled and cleared.
        if (isEFIsupportedPlatform()) {
            selectableLoginjCheckBox.setEnabled(false);
            selectiveLUNjCheckBox.setEnabled(false);
            selectableLoginjCheckBox.setSelected(false);
            selectiveLUNjCheckBox.setSelected(false);
        }

      }
      
      // Alt1 First
      if (bAlt1DeviceFound)
      {
      
        // Alternate 1 follows the same pattern as the primary, without target IDs and without the
        // EFI checkboxes.
        Object[] luns = selectedAlt1Device.getLUNList();
        boolean bFoundLUN = false;
        LUN selectedLUN = null;
        
        for (int j=0; j<luns.length; j++)
        {
          LUN lun = (LUN)luns[j];

          //  The current reported boot target LUN could be set, but 
          //  an adapter may or may not really see it.

          if (iCurrentAlt1LUN == lun.getLun())
          {
            bFoundLUN = true;
            selectedLUN = lun;
          }
          

          if (lun.getLun() != 0)
          {
            alt1LUNjComboBox.addItem(new Integer(lun.getLun()).toString());
          }

        }

        //  Always add the reported LUN to the pull down if not found.
        if (!bFoundLUN)
        {
          alt1LUNjComboBox.addItem(new Integer(iCurrentAlt1LUN).toString());
        }
      
      }
      else
      {
        //  Whenever there is an alternate boot device
        if (!currentAlt1BootDeviceWWPN.equalsIgnoreCase("00-00-00-00-00-00-00-00"))
        {
          // The stored alternate WWPN is kept in the list unless it is all zeros, so the saved
          // setting still shows when its device is absent.
          if (!checkExists(alt1BootDevicejComboBox, currentAlt1BootDeviceWWPN))
          {
            alt1BootDevicejComboBox.addItem(currentAlt1BootDeviceWWPN);
          }
        }

        if (iCurrentAlt1LUN != 0)
        {
          alt1LUNjComboBox.addItem(new Integer(iCurrentAlt1LUN).toString());
        }


      }

      // Alt2 Next
      if (bAlt2DeviceFound)
      {
      
        // Same handling for alternate 2, using ext.acReserved[2] for the stored LUN.
        Object[] luns = selectedAlt2Device.getLUNList();
        boolean bFoundLUN = false;
        LUN selectedLUN = null;
        
        for (int j=0; j<luns.length; j++)
        {
          LUN lun = (LUN)luns[j];

          //  The current reported boot target LUN could be set, but 
          //  an adapter may or may not really see it.

          if (iCurrentAlt2LUN == lun.getLun())
          {
            bFoundLUN = true;
            selectedLUN = lun;
          }
          

          if (lun.getLun() != 0)
          {
            alt2LUNjComboBox.addItem(new Integer(lun.getLun()).toString());
          }

        }

        //  Always add the reported LUN to the pull down if not found.
        if (!bFoundLUN)
        {
          alt2LUNjComboBox.addItem(new Integer(iCurrentAlt2LUN).toString());
        }
      
      }
      else
      {
        //  Whenever there is an alternate boot device
        if (!currentAlt2BootDeviceWWPN.equalsIgnoreCase("00-00-00-00-00-00-00-00"))
        {
          if (!checkExists(alt2BootDevicejComboBox, currentAlt2BootDeviceWWPN))
          {
            alt2BootDevicejComboBox.addItem(currentAlt2BootDeviceWWPN);
          }
        }

        if (iCurrentAlt2LUN != 0)
        {
          alt2LUNjComboBox.addItem(new Integer(iCurrentAlt2LUN).toString());
        }


      }
      
      // Alt3 Next
      if (bAlt3DeviceFound)
      {
      
        // Same handling for alternate 3, using ext.acReserved[3] for the stored LUN.
        Object[] luns = selectedAlt3Device.getLUNList();
        boolean bFoundLUN = false;
        LUN selectedLUN = null;
        
        for (int j=0; j<luns.length; j++)
        {
          LUN lun = (LUN)luns[j];

          //  The current reported boot target LUN could be set, but 
          //  an adapter may or may not really see it.

          if (iCurrentAlt3LUN == lun.getLun())
          {
            bFoundLUN = true;
            selectedLUN = lun;
          }
          

          if (lun.getLun() != 0)
          {
            alt3LUNjComboBox.addItem(new Integer(lun.getLun()).toString());
          }

        }

        //  Always add the reported LUN to the pull down if not found.
        if (!bFoundLUN)
        {
          alt3LUNjComboBox.addItem(new Integer(iCurrentAlt3LUN).toString());
        }
      
      }
      else
      {
        //  Whenever there is an alternate boot device
        if (!currentAlt3BootDeviceWWPN.equalsIgnoreCase("00-00-00-00-00-00-00-00"))
        {
          if (!checkExists(alt3BootDevicejComboBox, currentAlt3BootDeviceWWPN))
          {
            alt3BootDevicejComboBox.addItem(currentAlt3BootDeviceWWPN);
          }
        }

        if (iCurrentAlt3LUN != 0)
        {
          alt3LUNjComboBox.addItem(new Integer(iCurrentAlt3LUN).toString());
        }


      }
      
      //  Now set up the boot device data in the UI
      primaryBootDevicejComboBox.setSelectedItem(currentPrimaryBootDeviceWWPN);
      // Each LUN is selected after its device because selecting a device fires that combo's
      // handler, which rebuilds the LUN list; selecting the LUN first would be lost.
      primaryLUNjComboBox.setSelectedItem(new Integer(iCurrentPrimaryLUN).toString());
      
      alt1BootDevicejComboBox.setSelectedItem(currentAlt1BootDeviceWWPN);
      alt1LUNjComboBox.setSelectedItem(new Integer(iCurrentAlt1LUN).toString());
      alt2BootDevicejComboBox.setSelectedItem(currentAlt2BootDeviceWWPN);
      alt2LUNjComboBox.setSelectedItem(new Integer(iCurrentAlt2LUN).toString());
      alt3BootDevicejComboBox.setSelectedItem(currentAlt3BootDeviceWWPN);
      alt3LUNjComboBox.setSelectedItem(new Integer(iCurrentAlt3LUN).toString());
    }
  }

    /**
     * Mirrors the scrollbar into the field; setText fires no key events, so this does not trigger
     * the keyReleased check.
     */
    void hardLoopjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        hardLoopjTextField.setText(Integer.toString(hardLoopjScrollBar.getValue()));
    }

    /**
     * Parses the field after each key. Values above 125 or below 0 show an error and are clamped,
     * and the result is pushed into the scrollbar. Example: typing "130" shows the dialog and
     * leaves "125" in both field and scrollbar.
     */
    void hardLoopjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(hardLoopjTextField.getText());
            if (iValue > 125) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Hard_Loop_ID_value"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 125;
                hardLoopjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Hard_Loop_ID_value"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                hardLoopjTextField.setText(Integer.toString(iValue));
            }
            hardLoopjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            // Unparseable text such as an empty field resets both controls to 0 without a message.
            hardLoopjTextField.setText(HBAConstants.getString("0"));
            hardLoopjScrollBar.setValue(0);
        }
    }

    /**
     * Keeps the field equal to the scrollbar value.
     */
    void loopResetjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        loopResetjTextField.setText(Integer.toString(loopResetjScrollBar.getValue()));
    }

    /**
     * Link down count accepts 0..240; other values are clamped with an error and unparseable text
     * resets to 0.
     */
    void linkDownjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(linkDownjTextField.getText());
            if (iValue > 240) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Link_Down_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 240;
                linkDownjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Link_Down_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                linkDownjTextField.setText(Integer.toString(iValue));
            }
            linkDownjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            linkDownjTextField.setText(HBAConstants.getString("0"));
            linkDownjScrollBar.setValue(0);
        }
    }

    /**
     * Keeps the field equal to the scrollbar value.
     */
    void linkDownjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        linkDownjTextField.setText(Integer.toString(linkDownjScrollBar.getValue()));
    }

    /**
     * Loop reset delay accepts 0..255; other values are clamped with an error and unparseable text
     * resets to 0.
     */
    void loopResetjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(loopResetjTextField.getText());
            if (iValue > 255) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Loop_Reset_Delay"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 255;
                loopResetjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Loop_Reset_Delay"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                loopResetjTextField.setText(Integer.toString(iValue));
            }
            loopResetjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            loopResetjTextField.setText(HBAConstants.getString("0"));
            loopResetjScrollBar.setValue(0);
        }
    }

    /**
     * Keeps the field equal to the scrollbar value.
     */
    void throttlejScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        throttlejTextField.setText(Integer.toString(throttlejScrollBar.getValue()));
    }

    /**
     * Execution throttle accepts 1..65535; anything lower is raised to 1, and unparseable text
     * resets to 1 rather than 0.
     */
    void throttlejTextField_keyReleased(KeyEvent e) {
        int iValue = 1;
        try {
            iValue = Integer.parseInt(throttlejTextField.getText());
            if (iValue > 65535) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Execution_Throttle"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 65535;
                throttlejTextField.setText(Integer.toString(iValue));
            } else if (iValue < 1) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Execution_Throttle"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 1;
                throttlejTextField.setText(Integer.toString(iValue));
            }
            throttlejScrollBar.setValue(iValue);
        } catch (Exception ex) {
            throttlejTextField.setText(HBAConstants.getString("1"));
            throttlejScrollBar.setValue(1);
        }
    }

    /**
     * Keeps the field equal to the scrollbar value.
     */
    void loginjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        loginjTextField.setText(Integer.toString(loginjScrollBar.getValue()));
    }

    /**
     * Login retry count accepts 0..255; other values are clamped with an error and unparseable
     * text resets to 0.
     */
    void loginjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(loginjTextField.getText());
            if (iValue > 255) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Login_Retry_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 255;
                loginjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Login_Retry_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                loginjTextField.setText(Integer.toString(iValue));
            }

            loginjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            loginjTextField.setText(HBAConstants.getString("0"));
            loginjScrollBar.setValue(0);
        }
    }

    /**
     * Keeps the field equal to the scrollbar value.
     */
    void iocbjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        iocbjTextField.setText(Integer.toString(iocbjScrollBar.getValue()));
    }

    /**
     * IOCB allocation accepts 1..512; anything lower is raised to 1, and unparseable text resets
     * to 1.
     */
    void iocbjTextField_keyReleased(KeyEvent e) {
        int iValue = 1;
        try {
            iValue = Integer.parseInt(iocbjTextField.getText());
            if (iValue > 512) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("IOCB_Allocation_value"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 512;
                iocbjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 1) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("IOCB_Allocation_value"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 1;
                iocbjTextField.setText(Integer.toString(iValue));
            }
            iocbjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            iocbjTextField.setText(HBAConstants.getString("1"));
            iocbjScrollBar.setValue(1);
        }
    }

    /**
     * Keeps the field equal to the scrollbar value.
     */
    void portjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        portjTextField.setText(Integer.toString(portjScrollBar.getValue()));
    }

    /**
     * Port down retry count accepts 0..255; other values are clamped with an error and unparseable
     * text resets to 0.
     */
    void portjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(portjTextField.getText());
            if (iValue > 255) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Port_Down_Retry_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 255;
                portjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Port_Down_Retry_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                portjTextField.setText(Integer.toString(iValue));
            }
            portjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            portjTextField.setText(HBAConstants.getString("0"));
            portjScrollBar.setValue(0);
        }
    }

    /**
     * First half of restoring defaults: reads the option ROM (request 45). response() searches the
     * answer for the defaults block and passes it to updateNVRAMjButtonEx, which writes it as
     * request 50.
     */
    void restoreDefaultsjButton_actionPerformed(ActionEvent e) {
        Trace.traceAt(Trace.LEVEL_LOW, "in restoreDefaultsjButton_actionPerformed()");

        boolean bContinue = true;
        if (bContinue) {

            // The request is built and posted while holding the same monitor response() takes for
            // request 45.
            synchronized (m_tCurrentActiveGetComWrapper) {
                OptionROMRequest tRequest = new OptionROMRequest();
                tRequest.iAdapter = m_Adapter.getAdapterNumber();
                int iRequestFunction = 0;
                // 45 is the request code response() dispatches on to parse the option ROM answer.
                iRequestFunction = 45;

                m_tCurrentActiveGetComWrapper.com = new Com(this,
                        iRequestFunction,
                        2,
                        tRequest,
                        2);

                // The panel and the other tabs stay disabled until response() handles the answer,
                // on success or failure.
                m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);
                // The panel stays disabled until the posted request is answered
                enablePanel(false);
            }

        }

    }

    /**
     * Lets the container ask whether there are unsaved edits before leaving the panel.
     */
    public boolean componentUpdated() {
        return isChanged();
    }



    /**
     * Returns true when any shown control differs from the adapter's current NVRAM, following the
     * same field mappings as the save path. Numeric fields are parsed without a guard and rely on
     * the key filters and keyReleased resets to hold digits; only the alternate LUN parses are
     * caught.
     */
    private boolean isChanged() {
        boolean bChanged=false;
        // Compares against the adapter's NVRAM, not the m_NVRAM snapshot, so the answer reflects
        // the latest stored settings.
        FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
        // Text fields are compared as parsed ints, so "007" equals 7.
        if( nvram.risc.iAdapterHardLoopID != Integer.parseInt(hardLoopjTextField.getText())){
            bChanged=true;
        }
        if( nvram.risc.iMaxFrameLength != Integer.parseInt(( String)frameSizejComboBox.getSelectedItem())){
            bChanged=true;
        }
        if( nvram.host.iMaxLunsPerTarget != Integer.parseInt((String)lunjComboBox.getSelectedItem())){
            bChanged=true;
        }
        if( nvram.host.iResetDelay != Integer.parseInt(loopResetjTextField.getText())){
            bChanged=true;
        }
        if( enableHardLoopjCheckBox.isSelected()){
            if( nvram.risc.iEnableHardLoopID !=  1){
                bChanged=true;
            }
        }
        else {
            if( nvram.risc.iEnableHardLoopID != 0){
                bChanged=true;
            }
        }
        if( enableAdapterBIOSjCheckBox.isSelected()){
            if( nvram.host.iDisableBios != 0){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iDisableBios!= 1){
                bChanged=true;
            }
        }
        if( nvram.risc.iExecutionThrottle != Integer.parseInt(throttlejTextField.getText())){
            bChanged=true;
        }
        if( nvram.risc.iRetryCount != Integer.parseInt(loginjTextField.getText())){
            bChanged=true;
        }
        if( nvram.host.iPortDownRetryCount != Integer.parseInt(portjTextField.getText())){
            bChanged=true;
        }
        if( extendedjCheckBox.isSelected()){
            if( nvram.host.iEnableExtendedLogging != 1){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iEnableExtendedLogging != 0){
                bChanged=true;
            }
        }
        if( databasejCheckBox.isSelected()){
            if( nvram.host.iEnableDatabaseUpdates != 1){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iEnableDatabaseUpdates != 0){
                bChanged=true;
            }
        }
        if( !databaseLoadjCheckBox.isSelected()){
            if( nvram.host.iDisableDatabaseLoad != 0){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iDisableDatabaseLoad != 1){
                bChanged=true;
            }
        }
        if( lipFulljCheckBox.isSelected()){
            if( nvram.host.iEnableLipFullLogin != 1){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iEnableLipFullLogin != 0){
                bChanged=true;
            }
        }
        if( driversjCheckBox.isSelected()){
            if( nvram.host.iDisableRiscCodeLoad != 0){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iDisableRiscCodeLoad != 1){
                bChanged=true;
            }
        }
        if( targetjCheckBox.isSelected()){
            if( nvram.host.iEnableTargetReset != 1){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iEnableTargetReset != 0){
                bChanged=true;
            }
        }
        if( lipjCheckBox.isSelected()){
            if( nvram.host.iEnableLipReset != 1){
                bChanged=true;
            }
        }
        else {
            if( nvram.host.iEnableLipReset != 0){
                bChanged=true;
            }
        }
        // The operation mode counts only when its row was laid out, the extended-settings flag is
        // set and the driver is not a QLC version; index 1 and 2 map to modes 5 and 6, anything
        // else to 0.
        if(brioOperationjComboBox_added && bhostjPanel_added && !SupportedVersions.isQLCDriverVersion( m_Host,m_Adapter)) {
            int iIndex = rioOperationjComboBox.getSelectedIndex();
            if( iIndex == 1){
                iIndex = 5;
            }
            else if( iIndex== 2){
                iIndex= 6;
            }else{
                iIndex = 0;
            }
            if( iIndex != nvram.ext.iTimerOperationMode){
                bChanged =true;
            }
        }
        // The selected connection option index is compared with iP2P as is.
        if( connectionOptionsjComboBox.getSelectedIndex() != nvram.ext.iP2P) {
            bChanged = true;
        }
        // The selected data rate position is turned back into an NVRAM value before comparing.
        if( DataRateMapper.getLocationValue(m_Adapter, dataRatejComboBox.getSelectedIndex()) != nvram.ext.iDataRate) {
            bChanged = true;
        }
        if( Integer.parseInt(responseTimerjTextField.getText()) != nvram.ext.cRespAccumulationTimer) {
            bChanged = true;
        }
        if( Integer.parseInt(interruptDelayjTextField.getText()) != nvram.ext.cIntrDelayTimer) {
            bChanged = true;
        }
        if( Integer.parseInt(linkDownjTextField.getText()) != nvram.ext.iReserved) {
            bChanged = true;
        }
        if( nonParticipatingjCheckBox.isSelected()) {
            if( nvram.ext.iLIHAFailGoNonPart != 1) {
                bChanged = true;
            }
        }
        else {
            if( nvram.ext.iLIHAFailGoNonPart != 0) {
                bChanged = true;
            }
        }
        if( class2ServicejCheckBox.isSelected()) {
            if( nvram.ext.iEnableClass2 != 1) {
                bChanged = true;
            }
        }
        else {
            if( nvram.ext.iEnableClass2 != 0) {
                bChanged = true;
            }
        }
        if( ack0jCheckBox.isSelected()) {
            if( nvram.ext.iEnableACK0 != 1) {
                bChanged = true;
            }
        }
        else {
            if( nvram.ext.iEnableACK0 != 0) {
                bChanged = true;
            }
        }
        if( tapeSupportjCheckBox.isSelected()) {
            if( nvram.ext.iEnableFCTape != 1) {
                bChanged = true;
            }
        }
        else {
            if( nvram.ext.iEnableFCTape != 0) {
                bChanged = true;
            }
        }
        if( outOfOrderFramejCheckBox.isSelected()) {
            if( nvram.ext.iNoLogoOnLinkDwn != 1) {
                bChanged = true;
            }
        }
        else {
            if( nvram.ext.iNoLogoOnLinkDwn != 0) {
                bChanged = true;
            }
        }
        // EFI platforms compare the login checkbox with selectable boot and the selective-LUN
        // checkbox with ext.acReserved[1]; others compare selectableBootjCheckBox.
        if( isEFIsupportedPlatform()){

            if( selectableLoginjCheckBox.isSelected()){

               if( nvram.host.iEnableSelectableBoot != 1){
                  bChanged=true;
               }
            }else{
                if( nvram.host.iEnableSelectableBoot != 0){
                   bChanged=true;
                }
            }

            if( selectiveLUNjCheckBox.isSelected()){
               if(( nvram.ext.acReserved[1] & 0xFF) != 1){
                  bChanged=true;
               }
            }
            else {
                if(( nvram.ext.acReserved[1] & 0xFF) != 0){
                    bChanged=true;
                }
            }
        }
        else {

            if( selectableBootjCheckBox.isSelected()){

                if( nvram.host.iEnableSelectableBoot != 1){
                   bChanged=true;
                }
            }
            else {
                if( nvram.host.iEnableSelectableBoot != 0){
                     bChanged=true;
                }
            }
        }
        // The primary LUN combo must hold a numeric selection here, since this parse is not
        // guarded.
        if( Integer.parseInt((String)primaryLUNjComboBox.getSelectedItem()) != nvram.ext.acReserved[0]) {
            bChanged = true;
        }


        // Alternate LUNs are checked only on the hosts that show them; parse failures are logged
        // and ignored.
        if(( m_Host.isSolarisHost() && !m_Host.isSolarisSparcHost()) ||
           ( m_Host.isLinuxHost() && !m_Host.isLinuxPPCHost()) ||
                   ( m_Host.isWindowsHost() && !m_Host.isIA64Host())) {
            try {
               if( Integer.parseInt((String)alt1LUNjComboBox.getSelectedItem()) != nvram.ext.acReserved[1]) {
                  bChanged = true;
               }
            }catch( Exception ex) {
                Trace.warn( "Could not parse alternate 1 LUN"+nvram.ext.acReserved[1]+".");
            }
            try {
               if( Integer.parseInt((String)alt2LUNjComboBox.getSelectedItem()) != nvram.ext.acReserved[2]) {
                  bChanged = true;
               }
            }catch( Exception ex) {
                Trace.warn( "Could not parse alternate 2 LUN"+nvram.ext.acReserved[2]+".");
            }
            try {
               if( Integer.parseInt((String)alt3LUNjComboBox.getSelectedItem()) != nvram.ext.acReserved[3]) {
                  bChanged = true;
               }
            }catch( Exception ex) {
                Trace.warn( "Could not parse alternate 3 LUN"+nvram.ext.acReserved[3]+".");
            }
        }

        // On hosts that show a target ID, the boot target ID of the device matching the stored
        // primary WWPN is compared with the combo; with no match the baseline is 0.
        if( m_Host.isMacOSXPPCHost()||m_Host.isLinuxPPCHost()||m_Host.isSolarisSparcHost()) {

            int iBoot =0;

            String  currentPrimaryBootDeviceWWPN=getBootDevicePrimaryPortName();
            Device selectedDevice = null;
            Device[] devices = m_Adapter.getDeviceList();
            for ( int i=0; i<devices.length; i++ ) {
                Device device = devices[i];
                if ( device.getPortName().equalsIgnoreCase(currentPrimaryBootDeviceWWPN)) {
                    Trace.traceAt(Trace.LEVEL_TRACE, "Found Target WWPN for Boot Device Selection:  "+device.getPortName()+".");
                    selectedDevice = device;
                    iBoot= device.getBootDeviceTargetID();
                }
            }

            Trace.warn( "The current boot target ID is:  "+iBoot+".");

          	// The combo's selected item must be numeric here.
          	if( Integer.parseInt((String)targetIDjCombo.getSelectedItem()) != iBoot) {
          	    bChanged = true;
          	}

        }


        // A boot device change counts only when the selection differs from the stored WWPN and the
        // stored device is still attached to the adapter.
        if( !((String)primaryBootDevicejComboBox.getSelectedItem()).equalsIgnoreCase( getBootDevicePrimaryPortName()) &&
           checkforAttachedBootDevice( getBootDevicePrimaryPortName())) {
            bChanged= true;
        }
        // Alternate boot devices are compared only on Solaris non-SPARC and Linux non-PPC hosts.
        if(( m_Host.isSolarisHost() && !m_Host.isSolarisSparcHost()) ||
                  ( m_Host.isLinuxHost() && !m_Host.isLinuxPPCHost())) {
            if( !((String)alt1BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase( getBootDeviceAltxPortName(1)) &&
                checkforAttachedBootDevice( getBootDeviceAltxPortName(1))) {
                bChanged= true;
            }
            if( !((String)alt2BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase( getBootDeviceAltxPortName(2)) &&
                checkforAttachedBootDevice( getBootDeviceAltxPortName(2))) {
                bChanged= true;
            }
            if( !((String)alt3BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase( getBootDeviceAltxPortName(3)) &&
                checkforAttachedBootDevice( getBootDeviceAltxPortName(3))) {
                bChanged= true;
            }
        }
        return bChanged;
    }

    /**
     * True when any device on the adapter has this port name, ignoring case.
     */
    private boolean checkforAttachedBootDevice(String wwpn) {
       boolean  bAttached=false;
       String  currentBootDeviceWWPN= wwpn;
       Device   devices[]= m_Adapter.getDeviceList();

       for (int i = 0; i < devices.length; i++) {
           Device ditem = devices[i];
           if ( ditem.getPortName().equalsIgnoreCase(currentBootDeviceWWPN)){
               bAttached= true;
               break;
           }
       }
       return bAttached;
    }

	/**
	 * Builds a complete FibreNVRAM from the controls, taking each field from the control when it
	 * differs from the adapter's stored NVRAM and from the stored value otherwise. It sets
	 * bChanged and bOther along the way and posts the result as request 15 when anything changed.
	 */
	void savejButton_actionPerformed(ActionEvent evt)
	{
		boolean bChanged = false;
		// A fresh structure is filled field by field; fields not copied below keep the defaults of
		// FibreNVRAM's constructor.
		FibreNVRAM tmpNVRAM = new FibreNVRAM();
		// The comparison baseline is the adapter's NVRAM, which response() updates with the new
		// sequence number after each good save.
		FibreNVRAM nvram = ((FibreAdapter) m_Adapter).getNVRAM();
		//
		// Compare each value with the stored NVRAM and note any change.
		//
		bOther = false;
		
		// Process Hard loop

		if(nvram.risc.iAdapterHardLoopID != Integer.parseInt(hardLoopjTextField.getText()))
		{
			// Every changed field except the execution throttle also sets bOther, which decides
			// the completion message and whether a configuration change is fired.
			bChanged = true;
			bOther = true;
			tmpNVRAM.risc.iAdapterHardLoopID = Integer.parseInt(hardLoopjTextField.getText());
		}
		else
			tmpNVRAM.risc.iAdapterHardLoopID = nvram.risc.iAdapterHardLoopID;
		
		if(nvram.risc.iMaxFrameLength != Integer.parseInt((String) frameSizejComboBox.getSelectedItem()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.risc.iMaxFrameLength = Integer.parseInt((String) frameSizejComboBox.getSelectedItem());
		}
		else
			tmpNVRAM.risc.iMaxFrameLength = nvram.risc.iMaxFrameLength;
		
		if(nvram.host.iMaxLunsPerTarget != Integer.parseInt((String) lunjComboBox.getSelectedItem()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.host.iMaxLunsPerTarget = Integer.parseInt((String) lunjComboBox.getSelectedItem());
		}
		else
			tmpNVRAM.host.iMaxLunsPerTarget = nvram.host.iMaxLunsPerTarget;
		
		if(nvram.host.iResetDelay != Integer.parseInt(loopResetjTextField.getText()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.host.iResetDelay = Integer.parseInt(loopResetjTextField.getText());
		}
		else
			tmpNVRAM.host.iResetDelay = nvram.host.iResetDelay;
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.risc.iEnableHardLoopID = nvram.risc.iEnableHardLoopID;
		// Checkbox fields copy the stored value first and overwrite it only when the checkbox
		// state implies a different 0/1 value.
		if(enableHardLoopjCheckBox.isSelected())
		{
			if(nvram.risc.iEnableHardLoopID != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iEnableHardLoopID = 0x1;
			}
		}
		else
		{
			if(nvram.risc.iEnableHardLoopID != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iEnableHardLoopID = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iDisableBios = nvram.host.iDisableBios;
		if(enableAdapterBIOSjCheckBox.isSelected())
		{
			if(nvram.host.iDisableBios != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableBios = 0x0;
			}
		}
		else
		{
			if(nvram.host.iDisableBios != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableBios = 0x1;
			}
		}
		
		//throttle
		if(nvram.risc.iExecutionThrottle != Integer.parseInt(throttlejTextField.getText()))
		{
			// A throttle change sets bChanged but not bOther, so a save that changes only the
			// throttle is reported as a dynamic save with no configuration change.
			bChanged = true;
			tmpNVRAM.risc.iExecutionThrottle = Integer.parseInt(throttlejTextField.getText());
		} else
			tmpNVRAM.risc.iExecutionThrottle = nvram.risc.iExecutionThrottle;
				
		//login retry count
		if(nvram.risc.iRetryCount != Integer.parseInt(loginjTextField.getText()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.risc.iRetryCount = Integer.parseInt(loginjTextField.getText());
		}
		else
			tmpNVRAM.risc.iRetryCount = nvram.risc.iRetryCount;
		
		//iocb
		if( nvram.risc.iMaxIocbAllocation != Integer.parseInt(iocbjTextField.getText()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.risc.iMaxIocbAllocation = Integer.parseInt(iocbjTextField.getText());
		}
		else
			tmpNVRAM.risc.iMaxIocbAllocation = nvram.risc.iMaxIocbAllocation;
		
		//port 
		if( nvram.host.iPortDownRetryCount != Integer.parseInt( portjTextField.getText()))
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.host.iPortDownRetryCount = Integer.parseInt(portjTextField.getText());
		}
		else
			tmpNVRAM.host.iPortDownRetryCount = nvram.host.iPortDownRetryCount;
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnable64BitAddressing = nvram.host.iEnable64BitAddressing;
		if(addressingjCheckBox.isSelected())
		{
			if(nvram.host.iEnable64BitAddressing != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnable64BitAddressing = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnable64BitAddressing != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnable64BitAddressing = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnableExtendedLogging = nvram.host.iEnableExtendedLogging;
		if(extendedjCheckBox.isSelected())
		{
			if(nvram.host.iEnableExtendedLogging != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableExtendedLogging = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnableExtendedLogging != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableExtendedLogging = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnableDatabaseUpdates = nvram.host.iEnableDatabaseUpdates;
		if(databasejCheckBox.isSelected())
		{
			if(nvram.host.iEnableDatabaseUpdates != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableDatabaseUpdates = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnableDatabaseUpdates != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableDatabaseUpdates = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iDisableDatabaseLoad = nvram.host.iDisableDatabaseLoad;
		if(!databaseLoadjCheckBox.isSelected())
		{
			if(nvram.host.iDisableDatabaseLoad != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableDatabaseLoad = 0x0;
			}
		}
		else
		{
			if(nvram.host.iDisableDatabaseLoad != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableDatabaseLoad = 0x1;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.risc.iEnableFastPosting = nvram.risc.iEnableFastPosting;
		if(fastjCheckBox.isSelected())
		{
			if(nvram.risc.iEnableFastPosting != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iEnableFastPosting = 0x1;
			}
		}
		else
		{
			if(nvram.risc.iEnableFastPosting != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iEnableFastPosting = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnableLipFullLogin = nvram.host.iEnableLipFullLogin;
		if(lipFulljCheckBox.isSelected())
		{
			if(nvram.host.iEnableLipFullLogin != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableLipFullLogin = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnableLipFullLogin != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableLipFullLogin = 0x0;
			}
		}

		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iDisableRiscCodeLoad = nvram.host.iDisableRiscCodeLoad;
		if(driversjCheckBox.isSelected())
		{
			if(nvram.host.iDisableRiscCodeLoad != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableRiscCodeLoad = 0x0;
			}
		}
		else
		{
			if(nvram.host.iDisableRiscCodeLoad != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableRiscCodeLoad = 0x1;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnableTargetReset = nvram.host.iEnableTargetReset;
		if(targetjCheckBox.isSelected())
		{
			if(nvram.host.iEnableTargetReset != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableTargetReset = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnableTargetReset != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableTargetReset = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.host.iEnableLipReset = nvram.host.iEnableLipReset;
		if(lipjCheckBox.isSelected())
		{
			if(nvram.host.iEnableLipReset != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableLipReset = 0x1;
			}
		}
		else
		{
			if(nvram.host.iEnableLipReset != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableLipReset = 0x0;
			}
		}
		
		//Figure out what value the GUI has and therefore what value would be in the NVRAM.
		int iIndex = rioOperationjComboBox.getSelectedIndex();
		// Combo index 1 or 2 maps to mode 5 or 6, any other index to 0, the reverse of
		// updateInformation's mapping.
		if (iIndex == 1)
			iIndex = 0x5;
		else if (iIndex == 2)
			iIndex = 0x6;
		else
			iIndex = 0x0;
		
		//Test and change if needed.
		if(iIndex != nvram.ext.iTimerOperationMode)
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.iTimerOperationMode = iIndex;
		} else
			tmpNVRAM.ext.iTimerOperationMode = nvram.ext.iTimerOperationMode;
				
		// The selected index is written as iP2P directly, so the combo's item order must match the
		// NVRAM values.
		if(connectionOptionsjComboBox.getSelectedIndex() != nvram.ext.iP2P)
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.iP2P = connectionOptionsjComboBox.getSelectedIndex();
		} else
			tmpNVRAM.ext.iP2P = nvram.ext.iP2P;
		
		// DataRateMapper converts the combo position back into the NVRAM data rate code.
		if( DataRateMapper.getLocationValue(m_Adapter, dataRatejComboBox.getSelectedIndex()) != nvram.ext.iDataRate)
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.iDataRate = DataRateMapper.getLocationValue(m_Adapter, dataRatejComboBox.getSelectedIndex());
		} else
			tmpNVRAM.ext.iDataRate = nvram.ext.iDataRate;
		 
		// Timer values are stored as char; the text fields hold 0..255 after their keyReleased
		// clamps.
		if( Integer.parseInt(responseTimerjTextField.getText()) != nvram.ext.cRespAccumulationTimer)
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.cRespAccumulationTimer = (char) Integer.parseInt(responseTimerjTextField.getText());		
		} else
			tmpNVRAM.ext.cRespAccumulationTimer = nvram.ext.cRespAccumulationTimer;
		
		if( Integer.parseInt(interruptDelayjTextField.getText()) != nvram.ext.cIntrDelayTimer)
		{
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.cIntrDelayTimer = (char) Integer.parseInt(interruptDelayjTextField.getText());
		} else
			tmpNVRAM.ext.cIntrDelayTimer = nvram.ext.cIntrDelayTimer;
				
		// The link down count is stored in ext.iReserved.
		if( Integer.parseInt(linkDownjTextField.getText()) != nvram.ext.iReserved)	
		{	
			bChanged = true;
			bOther = true;
			tmpNVRAM.ext.iReserved = (char) Integer.parseInt(linkDownjTextField.getText());
		} else
			tmpNVRAM.ext.iReserved = nvram.ext.iReserved;
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.risc.iExpandedIFWCB = nvram.risc.iExpandedIFWCB;
		if(extendedControljCheckBox.isSelected())
		{
			if(nvram.risc.iExpandedIFWCB != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iExpandedIFWCB = 0x1;
			}
		}
		else
		{
			if(nvram.risc.iExpandedIFWCB != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iExpandedIFWCB = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iLIHAFailGoNonPart = nvram.ext.iLIHAFailGoNonPart;
		if(nonParticipatingjCheckBox.isSelected())
		{
			if(nvram.ext.iLIHAFailGoNonPart != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iLIHAFailGoNonPart = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iLIHAFailGoNonPart != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iLIHAFailGoNonPart = 0x0;
			}
		}
	
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableClass2 = nvram.ext.iEnableClass2;
		if(class2ServicejCheckBox.isSelected())
		{
			if(nvram.ext.iEnableClass2 != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableClass2 = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableClass2 != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableClass2 = 0x0;
			}
		}
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableACK0 = nvram.ext.iEnableACK0;
		if(ack0jCheckBox.isSelected())
		{
			if(nvram.ext.iEnableACK0 != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableACK0 = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableACK0 != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableACK0 = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableFCTape = nvram.ext.iEnableFCTape;
		if(tapeSupportjCheckBox.isSelected())
		{
			if(nvram.ext.iEnableFCTape != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableFCTape = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableFCTape != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableFCTape = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableFCConfirm = nvram.ext.iEnableFCConfirm;
		if(tapeSupportjCheckBox.isSelected())
		{
			if(nvram.ext.iEnableFCConfirm != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableFCConfirm = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableFCConfirm != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableFCConfirm = 0x0;
			}
		}
		
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableCRN = nvram.ext.iEnableCRN;
		if(commandReferencejCheckBox.isSelected())
		{
			if(nvram.ext.iEnableCRN != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableCRN = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableCRN != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableCRN = 0x0;
			}
		}
	
		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iEnableReadXferRdy = nvram.ext.iEnableReadXferRdy;
		if(readTransferjCheckBox.isSelected())
		{
			if(nvram.ext.iEnableReadXferRdy != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableReadXferRdy = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iEnableReadXferRdy != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iEnableReadXferRdy = 0x0;
			}
		}

		// If the NVRAM value does not match the check box, change it.
		tmpNVRAM.ext.iNoLogoOnLinkDwn = nvram.ext.iNoLogoOnLinkDwn;
		if(outOfOrderFramejCheckBox.isSelected())
		{
			if(nvram.ext.iNoLogoOnLinkDwn != 0x1)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iNoLogoOnLinkDwn = 0x1;
			}
		}
		else
		{
			if(nvram.ext.iNoLogoOnLinkDwn != 0x0)
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.iNoLogoOnLinkDwn = 0x0;
			}
		}


		// If the NVRAM value does not match the check box, change it.
		if(isEFIsupportedPlatform()) {
			// Both branches always write the selectable boot field explicitly, setting the change
			// flags only when it differs.
			if(selectableLoginjCheckBox.isSelected())
			{
				if(nvram.host.iEnableSelectableBoot != 0x1)
				{
					bChanged = true;
					bOther = true;
					tmpNVRAM.host.iEnableSelectableBoot = 0x1;
				} else
					tmpNVRAM.host.iEnableSelectableBoot = 0x1;
			}
			else
			{
				if(nvram.host.iEnableSelectableBoot != 0x0)
				{
					bChanged = true;
					bOther = true;
					tmpNVRAM.host.iEnableSelectableBoot = 0x0;
				} else
					tmpNVRAM.host.iEnableSelectableBoot = 0x0;
			}
			// If Selective LUN masking enabled set it.
			if(selectiveLUNjCheckBox.isSelected())
			{
				if((nvram.ext.acReserved[1] & 0xff) != 0x1)
				{
					bChanged = true;
					bOther = true;				
					tmpNVRAM.ext.acReserved[1] = (char) 0x1;
				}
				else
					tmpNVRAM.ext.acReserved[1] = (char) 0x1;
			}
			else  // Selective LUN masking disabled
			{
				if((nvram.ext.acReserved[1] & 0xff) != 0x0)
				{
					bChanged = true;
					bOther = true;
					tmpNVRAM.ext.acReserved[1] = (char) 0x0;
				}
				else
					tmpNVRAM.ext.acReserved[1] = (char) 0x0;
			}
		} else {
			if(selectableBootjCheckBox.isSelected())
			{
				if(nvram.host.iEnableSelectableBoot != 0x1)
				{
					bChanged = true;
					bOther = true;
					tmpNVRAM.host.iEnableSelectableBoot = 0x1;
				} else
					tmpNVRAM.host.iEnableSelectableBoot = 0x1;
			}
			else
			{
				if(nvram.host.iEnableSelectableBoot != 0x0)
				{
					bChanged = true;
					bOther = true;
					tmpNVRAM.host.iEnableSelectableBoot = 0x0;
				} else
					tmpNVRAM.host.iEnableSelectableBoot = 0x0;
			}
			
		}
		//setting primary LUN
		if (Integer.parseInt((String)primaryLUNjComboBox.getSelectedItem()) != (int)nvram.ext.acReserved[0])
		{
			bChanged = true;
			bOther = true;
		}
		// The primary LUN is always written from the combo, whether or not it changed.
		tmpNVRAM.ext.acReserved[0] = (char) Integer.parseInt((String)primaryLUNjComboBox.getSelectedItem());
		//setting alternate 1 LUN
		try
		{
			// Alternate LUNs are written only when they differ from the stored byte. Parse
			// failures, for example when no item is selected, are logged and leave the field at
			// its default.
			if (Integer.parseInt((String)alt1LUNjComboBox.getSelectedItem()) != (int)nvram.ext.acReserved[1])
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.acReserved[1] = (char) Integer.parseInt((String)alt1LUNjComboBox.getSelectedItem());
			}
		} catch (Exception e)
		{
			Trace.warn("Could not parse alternate 1 LUN" + nvram.ext.acReserved[1] + ".");
		}
		//setting alternate 2 LUN
		try
		{
			if (Integer.parseInt((String)alt2LUNjComboBox.getSelectedItem()) != (int)nvram.ext.acReserved[2])
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.acReserved[2] = (char) Integer.parseInt((String)alt2LUNjComboBox.getSelectedItem());
			}
		} catch (Exception e)
		{
			Trace.warn("Could not parse alternate 2 LUN" + nvram.ext.acReserved[2] + ".");
		}
		//setting alternate 3 LUN
		try
		{
			if (Integer.parseInt((String)alt3LUNjComboBox.getSelectedItem()) != (int)nvram.ext.acReserved[3])
			{
				bChanged = true;
				bOther = true;
				tmpNVRAM.ext.acReserved[3] = (char) Integer.parseInt((String)alt3LUNjComboBox.getSelectedItem());
			}
		} catch (Exception e)
		{
			Trace.warn("Could not parse alternate 3 LUN" + nvram.ext.acReserved[3] + ".");
		}

		/*
		 * On Mac OS X PPC, Linux PPC and Solaris SPARC hosts the boot target ID
		 * is stored in risc.acReserved[0] (LSB) and risc.acReserved[1] (MSB).
		 */

		if ((m_Host.isMacOSXPPCHost())||
			(m_Host.isLinuxPPCHost())||
			(m_Host.isSolarisSparcHost()))
		{
			/*
			 * Get the Current Primary Boot WWN
			 */
			String currentPrimaryBootDeviceWWPN = this.getBootDevicePrimaryPortName();
			// Finds the boot target ID of the device matching the stored primary WWPN; with no
			// matching device the baseline stays 0.
			Device selectedDevice = null;
			/*
			 * Find the target ID
			 */
			Device devices[] = m_Adapter.getDeviceList();
			int iBoot = 0x00;
			for (int iDevice = 0; iDevice < devices.length; iDevice++)
			{
				Device device = devices[iDevice];
				if (device.getPortName().equalsIgnoreCase(currentPrimaryBootDeviceWWPN))
				{
					Trace.traceAt(Trace.LEVEL_TRACE, "Found Target WWPN for Boot Device Selection:  " + device.getPortName() + "." );
					selectedDevice = device;
					iBoot = device.getBootDeviceTargetID();
				}
			}
			
			Trace.warn( "The current boot target ID is:  " + iBoot + ".");
			//
			//  Check the stored Boot ID and if it has changed
			//
			if (Integer.parseInt((String)targetIDjCombo.getSelectedItem()) != iBoot)
			{
				bChanged = true;
				bOther = true;
			}
			// The selected target ID is always written as two bytes.
			int iNewBoot = Integer.parseInt((String)targetIDjCombo.getSelectedItem());
			// Low byte in risc.acReserved[0] and high byte in [1]. Example: target 300 (0x12C)
			// gives LSB 0x2C and MSB 0x01.
			tmpNVRAM.risc.acReserved[0] = (char) ((iNewBoot & 0xFF) & 0xff);
			tmpNVRAM.risc.acReserved[1] = (char) (((iNewBoot & 0xFF00) >> 8) & 0xff);
			Trace.warn("The new boot target ID is:  " + iNewBoot + ".");
			Trace.warn("The new boot target ID MSB is:  0x" + Integer.toHexString(tmpNVRAM.risc.acReserved[1]) + ".");
			Trace.warn("The new boot target ID LSB is:  0x" + Integer.toHexString(tmpNVRAM.risc.acReserved[0]) + ".");
		}
		/*
		 * Now for all of them...the Boot Devices.
		 */
		// For Boot Device selection
		if (!((String)primaryBootDevicejComboBox.getSelectedItem()).equalsIgnoreCase(this.getBootDevicePrimaryPortName()))
		{
			bChanged = true;
			bOther = true;
		}
		String primaryBootDeviceSelectedString;
		char[] acPrimaryBootDeviceSelected;
		// The primary selection is always packed, so it must be an eight-token hex WWPN; the
		// undefined entry is included and is packed as well.
		primaryBootDeviceSelectedString = (String)primaryBootDevicejComboBox.getSelectedItem();
		acPrimaryBootDeviceSelected = getBootDevicePackedWWN(primaryBootDeviceSelectedString);
		/*
		 * Also get the WWNN of the selected primary target.
		 */
		Device selectedBootDevice = null;
		// Looks up the selected primary device to get its node name; selectedBootDevice stays null
		// when no port name matches.
		Device devices[] = m_Adapter.getDeviceList();
		// selectedBootDevice stays null when no port name matches.
		for (int iDevice = 0; iDevice < devices.length; iDevice++)
		{
			if (devices[iDevice].getPortName().equalsIgnoreCase(primaryBootDeviceSelectedString))
			{
				selectedBootDevice = devices[iDevice];
				break;
			}
		}
		char acPrimaryBootDeviceWWNSelected[] = null;
		// With no attached device, the undefined-WWN resource string is packed in place of a node
		// name, so that string must also be in the eight-token hex form.
		if (selectedBootDevice != null)
			acPrimaryBootDeviceWWNSelected = getBootDevicePackedWWN(selectedBootDevice.getNodeName());
		else
			acPrimaryBootDeviceWWNSelected = getBootDevicePackedWWN(HBAConstants.getString("undefined_wwn_metric"));
		String alt1BootDeviceSelectedString;
		// Each alternate array starts as eight default chars and is replaced only when the
		// selection differs from the stored WWPN; packing errors are caught and logged.
		char[] acAlt1BootDeviceSelected = new char[8];
		try
		{
			if (!((String)alt1BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase(this.getBootDeviceAltxPortName(1)))
			{
				bChanged = true;
				bOther = true;
				alt1BootDeviceSelectedString = (String)alt1BootDevicejComboBox.getSelectedItem();
				acAlt1BootDeviceSelected = getBootDevicePackedWWN(alt1BootDeviceSelectedString);
			}
		} catch (Exception e)
		{
			Trace.warn("Could not parse alternate 1 LUN" + nvram.ext.acReserved[1] + ".");
		}
		String alt2BootDeviceSelectedString;
		char[] acAlt2BootDeviceSelected = new char[8];
		try
		{
			if (!((String)alt2BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase(this.getBootDeviceAltxPortName(2)))
			{
				bChanged = true;
				bOther = true;
				alt2BootDeviceSelectedString = (String)alt2BootDevicejComboBox.getSelectedItem();
				acAlt2BootDeviceSelected = getBootDevicePackedWWN(alt2BootDeviceSelectedString);
			}
		} catch (Exception e)
		{
			Trace.warn("Could not parse alternate 2 LUN" + nvram.ext.acReserved[1] + ".");
		}
		String alt3BootDeviceSelectedString;
		char[] acAlt3BootDeviceSelected = new char[8];
		try
		{
			if (!((String)alt3BootDevicejComboBox.getSelectedItem()).equalsIgnoreCase(this.getBootDeviceAltxPortName(3)))
			{
				bChanged = true;
				bOther = true;
				alt3BootDeviceSelectedString = (String)alt3BootDevicejComboBox.getSelectedItem();
				acAlt3BootDeviceSelected = getBootDevicePackedWWN(alt3BootDeviceSelectedString);
			}
		} catch (Exception e)
		{
			Trace.warn("Could not parse alternate 3 LUN" + nvram.ext.acReserved[1] + ".");
		}

		// The host reserved bytes hold the boot WWPNs in 8-byte slots: bytes 0..7 the primary port
		// name, 8..15 the primary node name, 16..23, 24..31 and 32..39 alternates 1 to 3.
		tmpNVRAM.host.acReserved[0] = acPrimaryBootDeviceSelected[0];
		tmpNVRAM.host.acReserved[1] = acPrimaryBootDeviceSelected[1];
		tmpNVRAM.host.acReserved[2] = acPrimaryBootDeviceSelected[2];
		tmpNVRAM.host.acReserved[3] = acPrimaryBootDeviceSelected[3];
		tmpNVRAM.host.acReserved[4] = acPrimaryBootDeviceSelected[4];
		tmpNVRAM.host.acReserved[5] = acPrimaryBootDeviceSelected[5];
		tmpNVRAM.host.acReserved[6] = acPrimaryBootDeviceSelected[6];
		tmpNVRAM.host.acReserved[7] = acPrimaryBootDeviceSelected[7];
		tmpNVRAM.host.acReserved[8] = acPrimaryBootDeviceWWNSelected[0];
		tmpNVRAM.host.acReserved[9] = acPrimaryBootDeviceWWNSelected[1];
		tmpNVRAM.host.acReserved[10] = acPrimaryBootDeviceWWNSelected[2];
		tmpNVRAM.host.acReserved[11] = acPrimaryBootDeviceWWNSelected[3];
		tmpNVRAM.host.acReserved[12] = acPrimaryBootDeviceWWNSelected[4];
		tmpNVRAM.host.acReserved[13] = acPrimaryBootDeviceWWNSelected[5];
		tmpNVRAM.host.acReserved[14] = acPrimaryBootDeviceWWNSelected[6];
		tmpNVRAM.host.acReserved[15] = acPrimaryBootDeviceWWNSelected[7];
		tmpNVRAM.host.acReserved[16] = acAlt1BootDeviceSelected[0];
		tmpNVRAM.host.acReserved[17] = acAlt1BootDeviceSelected[1];
		tmpNVRAM.host.acReserved[18] = acAlt1BootDeviceSelected[2];
		tmpNVRAM.host.acReserved[19] = acAlt1BootDeviceSelected[3];
		tmpNVRAM.host.acReserved[20] = acAlt1BootDeviceSelected[4];
		tmpNVRAM.host.acReserved[21] = acAlt1BootDeviceSelected[5];
		tmpNVRAM.host.acReserved[22] = acAlt1BootDeviceSelected[6];
		tmpNVRAM.host.acReserved[23] = acAlt1BootDeviceSelected[7];
		tmpNVRAM.host.acReserved[24] = acAlt2BootDeviceSelected[0];
		tmpNVRAM.host.acReserved[25] = acAlt2BootDeviceSelected[1];
		tmpNVRAM.host.acReserved[26] = acAlt2BootDeviceSelected[2];
		tmpNVRAM.host.acReserved[27] = acAlt2BootDeviceSelected[3];
		tmpNVRAM.host.acReserved[28] = acAlt2BootDeviceSelected[4];
		tmpNVRAM.host.acReserved[29] = acAlt2BootDeviceSelected[5];
		tmpNVRAM.host.acReserved[30] = acAlt2BootDeviceSelected[6];
		tmpNVRAM.host.acReserved[31] = acAlt2BootDeviceSelected[7];
		tmpNVRAM.host.acReserved[32] = acAlt3BootDeviceSelected[0];
		tmpNVRAM.host.acReserved[33] = acAlt3BootDeviceSelected[1];
		tmpNVRAM.host.acReserved[34] = acAlt3BootDeviceSelected[2];
		tmpNVRAM.host.acReserved[35] = acAlt3BootDeviceSelected[3];
		tmpNVRAM.host.acReserved[36] = acAlt3BootDeviceSelected[4];
		tmpNVRAM.host.acReserved[37] = acAlt3BootDeviceSelected[5];
		tmpNVRAM.host.acReserved[38] = acAlt3BootDeviceSelected[6];
		tmpNVRAM.host.acReserved[39] = acAlt3BootDeviceSelected[7];
		/*
		 * Check to see if there is anything to save.
		 */
		if (bChanged == true)
		{
			// Adapter number and sequence number are set only when there is something to send; the
			// stored sequence number goes with the request, and a good answer to request 15
			// replaces it with the returned one.
			nvram.iAdapterNumber = m_Adapter.getAdapterNumber();
			tmpNVRAM.iAdapterNumber = m_Adapter.getAdapterNumber();
			tmpNVRAM.iSequenceNumber = nvram.iSequenceNumber;
			// Request 15 is answered in response(); the two other arguments are passed exactly as
			// given.
			Com savejCom = new Com(this, 0x0f, 0x02, tmpNVRAM);
			//Validate the security context...
			if (m_Host.getSecurityContext() == null)
			{
				// Without a host security context a modal password dialog is shown with the
				// request's security field; otherwise the host's context is attached.
				PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, tmpNVRAM.security);
				dlg.setLocationRelativeTo(this);
				dlg.setVisible(true);
			} else
				tmpNVRAM.security = m_Host.getSecurityContext();
			// The panel and sibling tabs stay disabled until response() handles request 15.
			this.enablePanel(false);
			m_Host.getCOM().postRequest(savejCom);
		} else
		{
			// Nothing differs, so no request is posted and the panel stays enabled.
			JOptionPane.showMessageDialog(this, HBAConstants.getString("No_Setting_s_to"), HBAConstants.getString("NVRAM_Save"), JOptionPane.INFORMATION_MESSAGE);
		}

	}

  /**
   * Reads NVRAM as request 14 with mode 0; response() passes a good answer to update().
   */
  void initialjButton_actionPerformed(ActionEvent e) {
    // Standard FibreNVRAM Get Request
    NVRAMRequest tNVRAMRequest = new NVRAMRequest();

    tNVRAMRequest.iAdapterNumber = m_Adapter.getAdapterNumber();
    // Initial settings
    tNVRAMRequest.iMode = 0;

    // 14 is the read code that response() dispatches to update().
    Com tCom = new Com(this, 14, 1, tNVRAMRequest);

    enablePanel(false);

    m_Host.getCOM().postRequest(tCom);
  }

  /**
   * Same read as initialjButton_actionPerformed but with mode 1.
   */
  void currentjButton_actionPerformed(ActionEvent e) {
    // Standard FibreNVRAM Get Request
    NVRAMRequest tNVRAMRequest = new NVRAMRequest();

    tNVRAMRequest.iAdapterNumber = m_Adapter.getAdapterNumber();
    // Current settings
    tNVRAMRequest.iMode = 1;

    Com tCom = new Com(this, 14, 1, tNVRAMRequest);

    enablePanel(false);

    m_Host.getCOM().postRequest(tCom);
  }

  /**
   * Second half of restoring defaults, called from response() for request 45. After an optional
   * confirmation, it copies the given bytes into a raw NVRAM request of 512 bytes and posts it as
   * request 50. A declined confirmation or an exception re-enables the panel.
   */
  void updateNVRAMjButtonEx(byte[] nvramDefaults, boolean bDefaults) {
    // Get feedback from the user as to what should be done with the NVRAM.
    boolean bContinue = true;

    // The confirmation is shown only when warnings are enabled in Options; otherwise the write
    // proceeds.
    if (Options.isDisplayWarningsEnabled()) {
      String title = new StringBuffer().append(HBAConstants.getString("Update_NVRAM_Title")).append(m_Host.getHostName()).toString();
      FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(MainFrame.instance(), title, true, m_Host);
      dlg.setLocationRelativeTo(this);
      dlg.setVisible(true);
      bContinue = dlg.shouldContinue();
      dlg.dispose();
    }

    if (bContinue) {
      try {
        // Used here for its error message and the debug dump; the data itself comes from the
        // caller.
        NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(m_Adapter);

        RawFibreNVRAMEx rawNVRAMEx = new RawFibreNVRAMEx();

        boolean bAdapterTypeCheck = false;
        String tempString = HBAConstants.getString("node_option_adapter_type_check");

        if (Utilities.getProperty(tempString).equalsIgnoreCase("true")) {
          bAdapterTypeCheck = true;
        }

        byte[] dataByteBuffer = nvramDefaults;

        // A null buffer shows NVRAMFileToByte's error message and posts nothing.
        if (dataByteBuffer == null) {
          JOptionPane.showMessageDialog(this, nVRAMFileToByte.GetErrMsg(), HBAConstants.getString("nvram_data_null_title"),
              JOptionPane.ERROR_MESSAGE);
        } else {
          // Copy the defaults into the request buffer
          System.arraycopy(dataByteBuffer, 0, rawNVRAMEx.data, 0, dataByteBuffer.length);

          // Dumps the first 512 bytes of the request buffer for diagnostics.
          nVRAMFileToByte.DumpByteBuffer(rawNVRAMEx.data, 512);

          rawNVRAMEx.iAdapterNumber = m_Adapter.getAdapterNumber();
          // Carries the adapter's current sequence number, which a good answer to request 50
          // replaces.
          rawNVRAMEx.iSequenceNumber = ((FibreAdapter) m_Adapter).getNVRAM().iSequenceNumber;

          rawNVRAMEx.iSize = 512;

          // iReserved 1 marks the write as a defaults restore; other callers leave it at its
          // default.
          if (bDefaults) {
            rawNVRAMEx.iReserved = 1;
          }

          // Request 50 is answered in response(), which re-enables the panel and reports the
          // outcome.
          Com tCom = new Com(this, 50, 2, rawNVRAMEx, 3);

          // As in the save path, the host's security context is attached or a password dialog is
          // shown.
          if (m_Host.getSecurityContext() == null) {
            PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true,
                rawNVRAMEx.security);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
          } else {
            rawNVRAMEx.security = m_Host.getSecurityContext();
          }

          enablePanel(false);
          m_Host.getCOM().postRequest(tCom);
        }
      } catch (Exception ex) {
        // Any exception while preparing or posting is logged, and the panel is re-enabled so the
        // user is not locked out.
        Trace.warn(new StringBuffer().append("Got Exception ").append(ex.toString()).append(".").toString());

        enablePanel(true);
      }
    } else {
      enablePanel(true);
    }
  }

  // ComResponse
  public void response(Com com) {

    // Shared failure path for every request: a nonzero error code or missing output re-enables the
    // panel, queues an error dialog on the event thread and logs which condition occurred.
    if (com.getErrorCode() != 0 || com.getOutputObject() == null) {
      enablePanel(true);

      // The dialog is deferred with invokeLater so it is shown on the event dispatch thread.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_complete_NVRAM"),
              HBAConstants.getString("NVRAM_Operation"), JOptionPane.ERROR_MESSAGE);
        }
      });

      if (com.getErrorCode() != 0) {
        Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with error code:  ")
            .append(com.getErrorCode()).append(".").toString());
      }

      if (com.getOutputObject() == null) {
        Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.")
            .toString());
      }

      return;
    }

    // Dispatches on the request code the Com was built with: 14 read, 15 save, 45 option ROM read,
    // 50 raw write.
    switch (com.getRequest()) {
    case 14:

      // A good read replaces m_NVRAM and refreshes the controls through update(). This branch does
      // not call enablePanel itself; update() re-enables the panel from its runnable.
      PFibreNVRAM pDF = (PFibreNVRAM) com.getOutputObject();

      if (pDF.value == null) {
        Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.")
            .toString());
      } else {
        if (!ComUtil.isGoodStatus(pDF.value.status)) {
          Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
        } else {
          m_NVRAM = pDF.value;

          update(m_NVRAM);
        }
      }
      break;
    case 15:
      // A null value re-enables the panel and logs the failure without a dialog.
      PNVRAMSequence pNVRAMSequence = (PNVRAMSequence) com.getOutputObject();

      if (pNVRAMSequence.value == null) {
        enablePanel(true);
        Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.")
            .toString());
      } else {
        if (!ComUtil.isGoodStatus(pNVRAMSequence.value.status)) {
          // Status -3 clears the host's security context so the next save prompts for a password
          // again; other bad statuses show the general failure message.
          if (pNVRAMSequence.value.status.iStatus == -3) {
            m_Host.setSecurityContext(null);
            enablePanel(true);
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("fibre_nvram_unable_to_save"),
                    HBAConstants.getString("NVRAM_Save"), JOptionPane.ERROR_MESSAGE);
              }
            });
            Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
          } else {
            enablePanel(true);
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_save_NVRAM_"),
                    HBAConstants.getString("NVRAM_Save"), JOptionPane.ERROR_MESSAGE);
              }
            });
            Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
          }
        } else {
          // Only the sequence number is written back into the adapter's NVRAM here, so the next
          // save or compare uses it.
          FibreNVRAM tNVRAM = ((FibreAdapter) m_Adapter).getNVRAM();

          tNVRAM.iSequenceNumber = pNVRAMSequence.value.iSequenceNumber;

          enablePanel(true);

          // When a setting other than the throttle changed, Solaris or SunOS hosts with a
          // reserved-good status get the dynamic-save message and others the plain completion
          // message. A configuration change is fired afterwards on the event thread.
          if (bOther) {
            // Special handling for Solaris hosts.
            if ((m_Host.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1 || m_Host.getOSType().indexOf(
                HBAConstants.getString("Solaris_Name")) != -1)
                && ComUtil.isReservedGoodStatus(pNVRAMSequence.value.status)) {
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  JOptionPane.showMessageDialog(MainFrame.instance(),
                      HBAConstants.getString("fibre_nvram_dynamic_save_complete"), HBAConstants.getString("NVRAM_Save"),
                      JOptionPane.INFORMATION_MESSAGE);
                }
              });
            } else {
              // All other hosts get the plain completion message.
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("fibre_nvrame_save_complete"),
                      HBAConstants.getString("NVRAM_Save"), JOptionPane.INFORMATION_MESSAGE);
                }
              });
            }

            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                m_Host.fireConfigurationChange();
              }
            });
          } else {
            // A throttle-only save always reports a dynamic save and fires no configuration
            // change.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("fibre_nvram_dynamic_save_complete"), HBAConstants.getString("NVRAM_Save"),
                    JOptionPane.INFORMATION_MESSAGE);
              }
            });
          }
        }
      }
      break;
    case 45: {
      // Handles the option ROM answer under the same monitor the restore request was posted with.
      synchronized (m_tCurrentActiveGetComWrapper) {
        POptionROMResponse dbf = (POptionROMResponse) com.getOutputObject();

        if (dbf.value != null && ComUtil.isGoodStatus(dbf.value.status)) {
          // 0x40000 bytes, enough for the assembled option ROM image.
          byte[] bootCode = new byte[0x40000];

          // Receives the 512-byte defaults block once the signature is found.
          byte[] tDefaultCfg = new byte[512];

          OptionROMData romData = dbf.value.OptionROMData;

          if (romData != null) {
            int iOffset = 0;

            // Follows the chained data blocks, copying at most four. Each copy is limited by the
            // block's declared size, its actual array length and the space left. Example: blocks
            // of 0x30000 and 0x20000 bytes fill 0x30000 and then 0x10000, and a third block would
            // copy nothing.
            for (int i = 0; i < 4 && romData != null; ++i) {
              // A block without data contributes zero bytes but still advances to the next one.
              int iCopySize = romData.data == null ? 0 : Math.min(romData.iSize, romData.data.length);
              iCopySize = Math.min(iCopySize, bootCode.length - iOffset);

              if (iCopySize > 0) {
                System.arraycopy(romData.data, 0, bootCode, iOffset, iCopySize);

                iOffset += iCopySize;
              }

              romData = romData.next;
            }
          }

          int offsetOri = 0;
          boolean found = false;

          // Here we search the boot code memory space for the MEISP signature.
          for (int i = 0; i < 0x40000 - 6; ++i) {
            // Scans for the six signature bytes; the upper bound keeps i + 5 inside the buffer,
            // and the first match wins.
            if (bootCode[i] == 0x4D && bootCode[i + 1] == 0x45 && bootCode[i + 2] == 0x49 && bootCode[i + 3] == 0x53
                && bootCode[i + 4] == 0x50 && bootCode[i + 5] == 0x20) {
              // The defaults block starts two bytes into the signature.
              offsetOri = i + 2;
              found = true;
              break;
            }
          }

          // Copies the block only when all 512 bytes fit in the buffer, then writes it back as a
          // defaults restore.
          if (found == true && offsetOri + tDefaultCfg.length <= bootCode.length) {
            for (int i = 0; i < 512; ++i) {
              tDefaultCfg[i] = bootCode[offsetOri + i];
            }

            updateNVRAMjButtonEx(tDefaultCfg, true);
          } else {
            // No signature, or no room for the block: the panel is re-enabled and an error shown
            // on the event thread.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                enablePanel(true);
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("nvram_update_fail_unable_to_find_defaults"), HBAConstants.getString("NVRAM_Update"),
                    JOptionPane.ERROR_MESSAGE);
              }
            });
          }
        } else {
          // A bad status or missing value re-enables the panel without a message.
          enablePanel(true);
        }
      }
    }
      break;
    case 50:

      // Handled like request 15: a null value re-enables and logs, a bad status shows an error on
      // the event thread, and -3 also clears the security context.
      PNVRAMSequence tNVRAMSequence = (PNVRAMSequence) com.getOutputObject();

      if (tNVRAMSequence.value == null) {
        enablePanel(true);
        Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.")
            .toString());
      } else {
        if (!ComUtil.isGoodStatus(tNVRAMSequence.value.status)) {
          // Invalid password: clear the security context so it is asked for again.
          if (tNVRAMSequence.value.status.iStatus == -3) {
            m_Host.setSecurityContext(null);
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                enablePanel(true);
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("nvram_update_fail_invalid_pwd"),
                    HBAConstants.getString("NVRAM_Update"), JOptionPane.ERROR_MESSAGE);
              }
            });
          } else {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                enablePanel(true);
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_update_NVRAM_"),
                    HBAConstants.getString("NVRAM_Update"), JOptionPane.ERROR_MESSAGE);
              }
            });
          }
        } else {
          // On success the adapter's NVRAM takes the returned sequence number for later updates.
          enablePanel(true);

          // Got a good
          FibreNVRAM tNVRAM = ((FibreAdapter) m_Adapter).getNVRAM();
          // Update the sequence number to the card for future updates.
          tNVRAM.iSequenceNumber = tNVRAMSequence.value.iSequenceNumber;

          // Tell the user what happened.
          SwingUtilities.invokeLater(new Runnable() {
            // Solaris or SunOS hosts with a reserved-good status get the dynamic restore message;
            // others get the plain completion message.
            public void run() {
              // Special handling for Solaris hosts.
              if ((m_Host.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1 || m_Host.getOSType().indexOf(
                  HBAConstants.getString("Solaris_Name")) != -1)
                  && ComUtil.isReservedGoodStatus(tNVRAMSequence.value.status)) {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("fibre_nvram_dynamic_restore_defaults_complete"),
                    HBAConstants.getString("NVRAM_Update"), JOptionPane.INFORMATION_MESSAGE);

              } else {
                // All other hosts get the plain completion message.
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("NVRAM_restore_defaults_complete"),
                    HBAConstants.getString("NVRAM_Update"), JOptionPane.INFORMATION_MESSAGE);
              }
            }
          });
        }
      }
      break;
    default:
      // Unknown request codes only re-enable the panel and log.
      enablePanel(true);
      Trace.warn(HBAConstants.getString("Unhandled_Com"));
    }
  }


    /**
     * Update the Fibre NVRAM Settings
     *
     * @param nvram the Fibre NVRAM structure.
     */
    public void update(final FibreNVRAM nvram) {
        // Stored at once, while the controls are refreshed later on the event dispatch thread;
        // handlers that read m_NVRAM in the meantime already see the new data.
        m_NVRAM = nvram;
        // update the UI on the event dispatch thread
        Runnable updateNVRAMRunnable = new Runnable() {
            // Refreshes the section list, every setting control and the primary boot device, LUN
            // and target ID lists from m_NVRAM, then re-enables the panel. The alternate boot
            // lists are left as they are.
            public void run() {
                // Cleared first so that repeated updates don't duplicate the section entries. The
                // boot entry is added only when the adapter's subsystem ID is known and enabled,
                // the host is neither Linux PPC nor Mac OS X PPC, it is not a QLC driver on Solaris
                // SPARC, and it is no 21xx/22xx adapter on an EFI platform, as in jbInit.
                selectjComboBox.removeAllItems();
                // Clearing and re-adding the entries fires the section listener, which ends with
                // the first entry selected, so each update shows the host-settings section again.
                selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_host_settings"));
                selectjComboBox.addItem(HBAConstants.getString("fibre_nvrame_adv_settings"));
                AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
                if (adapterSubSystemID != null && adapterSubSystemID.isEnabled() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXPPCHost()
                    && !(SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter) && m_Host.isSolarisSparcHost())
                    && !(isEFIsupportedPlatform() && (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1
                        || m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1))) {
                    selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_boot_settings"));
                }

                // host adapter settings
                hardLoopjScrollBar.setValue(m_NVRAM.risc.iAdapterHardLoopID);
                // Same field-to-control mappings as updateInformation, including the inverted
                // BIOS, database-load and RISC-code-load checkboxes.
                hardLoopjTextField.setText(Integer.toString(m_NVRAM.risc.iAdapterHardLoopID ));
                if (!m_bFibreLite) {
                    frameSizejComboBox.setSelectedItem( Integer.toString(m_NVRAM.risc.iMaxFrameLength ));
                } else {
                    frameSizejComboBox.setSelectedItem(HBAConstants.getString("2048"));
                }
                lunjComboBox.setSelectedItem(Integer.toString(m_NVRAM.host.iMaxLunsPerTarget ));
                loopResetjTextField.setText( Integer.toString(m_NVRAM.host.iResetDelay ));
                loopResetjScrollBar.setValue(m_NVRAM.host.iResetDelay );

                if ( m_NVRAM.risc.iEnableHardLoopID == 1) {
                    enableHardLoopjCheckBox.setSelected(true);
                } else {
                    enableHardLoopjCheckBox.setSelected(false);
                }
                if ( m_NVRAM.host.iDisableBios == 1) {
                    enableAdapterBIOSjCheckBox.setSelected(false);
                } else {
                    enableAdapterBIOSjCheckBox.setSelected(true);
                }

                // advanced adapter settings
                throttlejTextField.setText(Integer.toString(m_NVRAM.risc.iExecutionThrottle));
                throttlejScrollBar.setValue(m_NVRAM.risc.iExecutionThrottle);
                loginjTextField.setText(Integer.toString(m_NVRAM.risc.iRetryCount));
                loginjScrollBar.setValue(m_NVRAM.risc.iRetryCount);
                iocbjTextField.setText(Integer.toString(m_NVRAM.risc.iMaxIocbAllocation));
                iocbjScrollBar.setValue(m_NVRAM.risc.iMaxIocbAllocation);
                portjTextField.setText(Integer.toString(m_NVRAM.host.iPortDownRetryCount ));
                portjScrollBar.setValue(m_NVRAM.host.iPortDownRetryCount );
                linkDownjTextField.setText(Integer.toString(m_NVRAM.ext.iReserved));
                linkDownjScrollBar.setValue(m_NVRAM.ext.iReserved );
                if( m_NVRAM.host.iEnable64BitAddressing == 1 ) {
                       addressingjCheckBox.setSelected(true);
                } else {
                       addressingjCheckBox.setSelected(false);
                }
                if (m_NVRAM.host.iEnableExtendedLogging == 1) {
                    extendedjCheckBox.setSelected(true);
                } else {
                    extendedjCheckBox.setSelected(false);
                }
                if (m_NVRAM.host.iEnableDatabaseUpdates == 1) {
                    databasejCheckBox.setSelected(true);
                } else {
                    databasejCheckBox.setSelected(false);
                }
                if (m_NVRAM.host.iDisableDatabaseLoad == 0 ) {
                    databaseLoadjCheckBox.setSelected(false);
                } else {
                    databaseLoadjCheckBox.setSelected(true);
                }
                if (m_NVRAM.risc.iEnableFastPosting == 1) {
                    fastjCheckBox.setSelected(true);
                } else {
                    fastjCheckBox.setSelected(false );
                }
                if( m_NVRAM.host.iEnableLipFullLogin == 1) {
                    lipFulljCheckBox.setSelected(true);
                } else {
                    lipFulljCheckBox.setSelected(false);
                }
                if( m_NVRAM.host.iDisableRiscCodeLoad == 1 ) {
                    driversjCheckBox.setSelected(false);
                } else {
                    driversjCheckBox.setSelected(true);
                }
                if( m_NVRAM.host.iEnableTargetReset == 1) {
                    targetjCheckBox.setSelected(true);
                } else {
                    targetjCheckBox.setSelected(false);
                }
                if( m_NVRAM.host.iEnableLipReset == 1) {
                    lipjCheckBox.setSelected(true);
                } else {
                    lipjCheckBox.setSelected(false);
                }

                // Advanced Settings.
                if (m_NVRAM.ext.iTimerOperationMode > 6) {
                    rioOperationjComboBox.setSelectedIndex(0);
                } else {
                    int iIndex = m_NVRAM.ext.iTimerOperationMode;
                    if (iIndex == 5) {
                        rioOperationjComboBox.setSelectedIndex(1);
                    } else if (iIndex == 6) {
                        rioOperationjComboBox.setSelectedIndex(2);
                    } else {
                        rioOperationjComboBox.setSelectedIndex(0); // switch to default
                    }
                }
                // The same iP2P rules as updateInformation: out-of-range values select the first
                // option, and FibreLite adapters always show the third.
                if (m_NVRAM.ext.iP2P >= connectionOptionsjComboBox.getItemCount()) {
                    connectionOptionsjComboBox.setSelectedIndex(0);
                } else {
                    // change to support fibrelite.
                    if (!m_bFibreLite) {
                        connectionOptionsjComboBox.setSelectedIndex(m_NVRAM.ext.iP2P);
                    } else {
                        connectionOptionsjComboBox.setSelectedIndex(2);
                    }
                }
                // Unlike updateInformation, FibreLite adapters here have no separate data rate
                // case; every value within the item count is mapped through DataRateMapper.
                if (m_NVRAM.ext.iDataRate > dataRatejComboBox.getItemCount()) {
                    dataRatejComboBox.setSelectedIndex(0);
                } else {
                    dataRatejComboBox.setSelectedIndex(DataRateMapper.getValueLocation(m_Adapter, m_NVRAM.ext.iDataRate));
                }

                // timer values are unsigned bytes
                int respTimerValue = 0xFF & m_NVRAM.ext.cRespAccumulationTimer;
                responseTimerjTextField.setText(Integer.toString(respTimerValue));
                responseTimerjScrollBar.setValue(respTimerValue);
                int interruptDelay = 0xFF & m_NVRAM.ext.cIntrDelayTimer;
                interruptDelayjTextField.setText(Integer.toString(interruptDelay));
                interruptDealyjScrollBar.setValue(interruptDelay);
                if (m_NVRAM.risc.iExpandedIFWCB == 1 ) {
                    extendedControljCheckBox.setSelected(true);
                } else {
                    extendedControljCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iLIHAFailGoNonPart == 1 ) {
                    nonParticipatingjCheckBox.setSelected(true);
                } else {
                    nonParticipatingjCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableClass2 == 1 ) {
                    class2ServicejCheckBox.setSelected(true);
                } else {
                    class2ServicejCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableACK0 == 1 ) {
                    ack0jCheckBox.setSelected(true);
                } else {
                    ack0jCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableFCTape == 1 ) {
                    tapeSupportjCheckBox.setSelected(true);
                } else {
                    tapeSupportjCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableFCConfirm == 1 ) {
                    confirmjCheckBox.setSelected(true);
                } else {
                    confirmjCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableCRN == 1 ) {
                    commandReferencejCheckBox.setSelected(true);
                } else {
                    commandReferencejCheckBox.setSelected(false);
                }
                if( m_NVRAM.ext.iEnableReadXferRdy == 1 ) {
                    readTransferjCheckBox.setSelected(true);
                } else {
                    readTransferjCheckBox.setSelected(false);
                }
                if(m_NVRAM.ext.iNoLogoOnLinkDwn == 1 ) {
                    outOfOrderFramejCheckBox.setSelected(true);
                } else {
                    outOfOrderFramejCheckBox.setSelected(false);
                }
                // Configure Device Boot Settings.
                if( isEFIsupportedPlatform()) {
                    if (m_NVRAM.host.iEnableSelectableBoot == 1) {
                        selectableLoginjCheckBox.setSelected(true);
                    } else {
                        selectableLoginjCheckBox.setSelected(false);
                    }
                   // SelectiveLUN
                    if ((m_NVRAM.ext.acReserved[1] & 0xFF) == 1) {
                        selectiveLUNjCheckBox.setSelected(true);
                    } else {
                        selectiveLUNjCheckBox.setSelected(false);
                    }
                } else {
                    if (m_NVRAM.host.iEnableSelectableBoot == 1) {
                        selectableBootjCheckBox.setSelected(true);
                    } else {
                        selectableBootjCheckBox.setSelected(false);
                    }
                }

                // Populate all the possible boot devices on the adapter.

                boolean bDeviceFound = false;
                // Read from the new m_NVRAM, so the boot selection reflects the pushed data.
                String currentPrimaryBootDeviceWWPN = getBootDevicePrimaryPortName();
                // currentLUN is 1 byte.
                int iCurrentPrimaryLUN = m_NVRAM.ext.acReserved[0] & 0xFF;
                // Each update lists the LUNs anew, starting from the "0" entry jbInit adds.
                primaryLUNjComboBox.removeAllItems();
                // The primary LUN list is rebuilt from scratch, starting with the "0" entry, so
                // repeated updates do not duplicate LUNs.
                primaryLUNjComboBox.addItem(new Integer(0).toString());
                // Loop through devices for the adapter and add to boot device list
                Device device = null;
                // Holds the device matching the stored primary WWPN, if any, for the LUN list
                // below.
                Device deviceToBoot = null;
                Device[] list = m_Adapter.getDeviceList();
                for (int ii = 0; ii < list.length; ii++) {
                    device = list[ii];
                    // if the device is the primary boot device check it's LUN
                    // information.
                    if (device.getPortName().equalsIgnoreCase(currentPrimaryBootDeviceWWPN)) {
                        // Logs the match; the target ID list is rebuilt as in updateInformation.
                        Trace.traceAt(Trace.LEVEL_TRACE, "Found Target WWPN for Boot Device Selection:  "+device.getPortName()+".");

                        // set the flag
                        bDeviceFound = true;
                        // the object
                        deviceToBoot = device;
                        // A negative boot target ID falls back to the device's own target ID.
                        int targetID = device.getBootDeviceTargetID();
                        if (targetID < 0) {
                            targetID = device.getTargetID();
                        }
                        targetIDjCombo.removeAllItems();

                        // 256 candidate IDs, or 2048 on Solaris hosts.
                        int iTarget = 256;
                        // If this is solaris, lets use more targets then normal ....
                        if (FibreNVRAMTabPanel.this.m_Host.isSolarisHost()) {
                            iTarget = 2048;
                        }
                        // offer only target ids not bound to another non-boot device
                        for (int jj=0; jj<iTarget; jj++) {
                            boolean bBound = false;
                            Device[] list1 = m_Adapter.getDeviceList();
                            Device dev = null;
                            for (int kk=0; kk<list1.length; kk++) {
                                dev = list1[kk];
                                if (!device.getPortName().equalsIgnoreCase(dev.getPortName()) && dev.isBound()) {
                                    if (dev.getTargetID() == jj && !dev.isBootDevice()) {
                                        bBound = true;
                                        break;

                                    }
                                 }
                            }
                            if (!bBound) {
                                targetIDjCombo.addItem(Integer.toString(jj));
                            }

                        }
                        // A target ID that was not offered leaves the combo's selection unchanged.
                        targetIDjCombo.setSelectedItem(Integer.toString(targetID));
                        // add the device to the primary boot device list.
                        if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
                            primaryBootDevicejComboBox.addItem(device.getPortName());
                        }

                    }
                    else {
                        // Devices other than the boot device are offered unless failover is
                        // enabled and the device is not visible, the same rule as
                        // updateInformation; the enable-current property is compared with the
                        // resource value for "false".
                        boolean bFailoverEnabled = SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")),
                                                                                  m_Host.getOSType());

                        if (bFailoverEnabled && Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current")).equalsIgnoreCase(HBAConstants.getString("false"))) {
                            bFailoverEnabled = false;
                        }
                        // check if failover is enabled for this host
                        if (!bFailoverEnabled || (bFailoverEnabled && device.isVisible())) {
                           // add all the devices to the primary boot device list.
                           if (!checkExists(primaryBootDevicejComboBox, device.getPortName())) {
                               primaryBootDevicejComboBox.addItem(device.getPortName());
                           }
                        }
                    }

                }
                // now add the LUNs of the selected boot device
                if (bDeviceFound) {
                    // LUN 0 is skipped because "0" is already present, and the stored LUN is
                    // appended when the device does not report it.
                    Object[] luns = deviceToBoot.getLUNList();
                    LUN lun = null;
                    boolean bFoundLUN = false;
                    LUN foundLUN = null;
                    for (int ii=0; ii<luns.length; ii++) {
                        lun = (LUN)luns[ii];
                        if (iCurrentPrimaryLUN == lun.getLun()) {
                            bFoundLUN = true;
                            foundLUN = lun;
                        }
                        // don't add lun 0
                        if (lun.getLun() != 0) {
                            primaryLUNjComboBox.addItem(new Integer(lun.getLun()).toString());
                        }
                    }

                    if (isEFIsupportedPlatform()) {
                        selectableLoginjCheckBox.setEnabled(true);
                       // SelectiveLUN
                        selectiveLUNjCheckBox.setEnabled(true);
                    }
                    if (!bFoundLUN) {
                        // Add it since it might be a defined lun that's not bound.
                        primaryLUNjComboBox.addItem(new Integer(iCurrentPrimaryLUN).toString());
                    }
                } else {
                    // add the only entry that is valid really = currentPrimaryBootDeviceWWPN
                    if (!currentPrimaryBootDeviceWWPN.equalsIgnoreCase(HBAConstants.getString( "undefined_wwn_metric"))) {
                        // Here the stored WWPN is compared with the undefined-WWN resource string
                        // rather than a literal all-zero form before it is kept in the list.
                        if (!checkExists(primaryBootDevicejComboBox, currentPrimaryBootDeviceWWPN)) {
                            primaryBootDevicejComboBox.addItem(currentPrimaryBootDeviceWWPN);
                        }
                    }
                    if (iCurrentPrimaryLUN != 0) {
                        primaryLUNjComboBox.addItem(new Integer(iCurrentPrimaryLUN).toString());
                    }
                    if (isEFIsupportedPlatform()) {
                        // UNDEFINED ==> USAGE not enabled.
                        // only allow it to be set when the user has selected a boot device.
                        selectableLoginjCheckBox.setEnabled(false);
                        // SelectiveLUN
                        selectiveLUNjCheckBox.setEnabled(false);
                        selectableLoginjCheckBox.setSelected(false);
                        selectiveLUNjCheckBox.setSelected(false);
                    }
                }

                // Select the current boot device and LUN.

                primaryBootDevicejComboBox.setSelectedItem(currentPrimaryBootDeviceWWPN);
                // The LUN is selected after the device, because selecting the device can run its
                // handler, which rebuilds the LUN list.
                primaryLUNjComboBox.setSelectedItem(new Integer(iCurrentPrimaryLUN).toString());

                // Re-lays out the panel after the lists changed size.
                validate();

                // Re-enables the panel and tabs; this is how a read from response() ends its
                // disabled state.
                enablePanel(true);

            }
        };

        // All Swing changes above run on the event dispatch thread whatever thread called
        // update().
        SwingUtilities.invokeLater(updateNVRAMRunnable);
    }


    /**
     * Deregisters from the adapter and host so they stop calling into this panel, then clears
     * references; it runs only when the garbage collector finalizes the panel.
     */
    protected void finalize() throws Throwable
    {
        removeAll();

        if (isLiveHost)
        {
            ((FibreAdapter)m_Adapter).deregister((UpdateFibreNVRAM)this);
            m_Host.removeConfigurationListener((ConfigurationListener)this);
        }

        m_Adapter = null;
        m_Host = null;
        m_NVRAM = null;

        super.finalize();
    }

      /**
       * Interrupt delay applies only to modes 5 and 6. Index 0 restores the stored delay from
       * m_NVRAM and disables its controls; the other indexes enable them. This also runs while the
       * combo is first populated.
       */
      void rioOperationjComboBox_itemStateChanged(ItemEvent e)
      {

          if (rioOperationjComboBox.getSelectedIndex() == 0)
          {
                        // The stored delay is masked to an unsigned byte, as in updateInformation.
                        int delayValue = 0xFF & m_NVRAM.ext.cIntrDelayTimer;
                        interruptDelayjTextField.setText(Integer.toString(delayValue));
                        interruptDealyjScrollBar.setValue(delayValue);
                        interruptDelayjLabel.setEnabled(false);
                        interruptDelayjTextField.setEnabled(false);
                        interruptDealyjScrollBar.setEnabled(false);
          }
          else
          {
                interruptDelayjLabel.setEnabled(true);
                interruptDelayjTextField.setEnabled(true);
                interruptDealyjScrollBar.setEnabled(true);
     }
   }

   /**
    * When the primary boot device changes, the target ID list is rebuilt for the newly chosen
    * device and the primary LUN list is refilled from its LUNs. The EFI options are enabled, or
    * disabled and cleared when the selection matches no attached device.
    */
   void primaryBootDevicejComboBox_itemStateChanged(ItemEvent e)
   {
                // Reads the current selection rather than the event item, so it acts on whatever
                // is selected when the listener runs.
                String wwpnString = (String)primaryBootDevicejComboBox.getSelectedItem();
                Device device = null;
                boolean bFound = false;
        Device devices[] = m_Adapter.getDeviceList();

                Trace.warn("The selected WWPN is:  " + wwpnString + ".");

                for(int i = 0; i < devices.length ; i++)
                {
                        device = devices[i];

                        Trace.warn("The comparing selected WWPN is:  " + wwpnString + " with device WWPN:  " + device.getPortName() + ".");

                        // The first device with a matching port name (ignoring case) is used and
                        // the scan stops.
                        if (device.getPortName().equalsIgnoreCase(wwpnString))
                        {
                                bFound = true;

                                // Determine which Target ID to use --

                                int targetID = device.getBootDeviceTargetID();

                                if (targetID < 0)
                                {
                                        targetID = device.getTargetID();
                                }

                                // Same free-ID rule as updateInformation: 0..255, or 0..2047 on
                                // Solaris, excluding IDs held by other bound, non-boot devices.
                                targetIDjCombo.removeAllItems();

                                    int iTarget = 256;

                                    if (m_Host.isSolarisHost()){

                                        iTarget = 2048;

                                    }


                                // List only target IDs not taken by another bound, non-boot device
                                for (int j = 0; j < iTarget; j++)
                                {
                                        Device checkDevices[] = m_Adapter.getDeviceList();

                                        Device checkDevice = null;

                                        boolean bBound = false;

                                        for(int k = 0; k < checkDevices.length ; k++)
                                        {
                                                checkDevice = checkDevices[k];

                                                if ((device.getPortName().equalsIgnoreCase(checkDevice.getPortName())==false) && checkDevice.isBound() && (checkDevice.getTargetID()==j) && !checkDevice.isBootDevice())
                                                {
                                                        bBound = true;
                                                        break;
                                                }
                                        }

                                        if(!bBound)
                                        {
                                                targetIDjCombo.addItem(Integer.toString(j));
                                        }
                                }

                                targetIDjCombo.setSelectedItem(Integer.toString(targetID));

                                break;
                        }
                }

                // Cleared before refilling so the list matches the newly selected device.
                primaryLUNjComboBox.removeAllItems();

                if (bFound)
                {
                        Object[] luns = device.getLUNList();
                        boolean bFoundLUN = false;
                        LUN selectedLUN = null;
                        int iCurrentPrimaryLUN = m_NVRAM.ext.acReserved[0] & 0xff;

                        for(int j = 0; j < luns.length ; j++)
                        {
                                LUN lun = (LUN)luns[j];

                                if (iCurrentPrimaryLUN == lun.getLun())
                                {
                                        bFoundLUN = true;
                                        selectedLUN = lun;
                                }

                                // Unlike updateInformation, LUN 0 from the device is added here,
                                // and each LUN is also appended to the three alternate LUN combos,
                                // which are not cleared first.
                                primaryLUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                                alt1LUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                                alt2LUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                                alt3LUNjComboBox.addItem((new Integer(lun.getLun())).toString());

                        }

                        if (isEFIsupportedPlatform())
                        {
                            selectableLoginjCheckBox.setEnabled(true);
                            selectiveLUNjCheckBox.setEnabled(true);
                        }

                        // The stored primary LUN from m_NVRAM is appended when the device does not
                        // report it.
                        if (!bFoundLUN)
                        {
                                primaryLUNjComboBox.addItem((new Integer(iCurrentPrimaryLUN)).toString());
                        }
                }
                else
                {
                        // An unmatched selection is moved back to the undefined entry at index 0.
                        // That fires this handler again with index 0, which matches no device and
                        // stops here because the index is already 0.
                        if (primaryBootDevicejComboBox.getSelectedIndex() != 0)
                        {
                                primaryBootDevicejComboBox.setSelectedIndex(0);
                        }


                        // With no device only LUN 0 and target ID 0 are offered.
                        primaryLUNjComboBox.addItem((new Integer(0)).toString());
                        primaryLUNjComboBox.setSelectedIndex(0);

                        targetIDjCombo.removeAllItems();
                    targetIDjCombo.addItem("0");
                        targetIDjCombo.setSelectedIndex(0);

                        // On EFI platforms the boot options require a device, so they are disabled
                        // and cleared.
                        if (isEFIsupportedPlatform())
                        {
                            selectableLoginjCheckBox.setEnabled(false);
                            selectiveLUNjCheckBox.setEnabled(false);

                            selectableLoginjCheckBox.setSelected(false);
                            selectiveLUNjCheckBox.setSelected(false);
                        }
                }

      }

    /**
     * Alternate 1 version of the primary handler, without target IDs or EFI options: the LUN list
     * is rebuilt from the matching device, including LUN 0, plus the stored LUN from
     * ext.acReserved[1] if missing.
     */
    void alt1BootDevicejComboBox_itemStateChanged(ItemEvent e)
    {
                String wwpnString = (String)alt1BootDevicejComboBox.getSelectedItem();
                Device device = null;
                boolean bFound = false;
        Device devices[] = m_Adapter.getDeviceList();

                Trace.warn("The selected WWPN is:  " + wwpnString + ".");
                for(int i = 0; i < devices.length ; i++)
                {
                        device = devices[i];

                        Trace.warn("The comparing selected WWPN is:  " + wwpnString + " with device WWPN:  " + device.getPortName() + ".");

                        if (device.getPortName().equalsIgnoreCase(wwpnString))
                        {
                                bFound = true;

                                break;
                        }
                }

                // Cleared before refilling.
                alt1LUNjComboBox.removeAllItems();

                if (bFound)
                {
                        Object[] luns = device.getLUNList();
                        boolean bFoundLUN = false;
                        LUN selectedLUN = null;
                        int iCurrentLUN = m_NVRAM.ext.acReserved[1] & 0xff;

                        for(int j = 0; j < luns.length ; j++)
                        {
                                LUN lun = (LUN)luns[j];

                                if (iCurrentLUN == lun.getLun())
                                {
                                        bFoundLUN = true;
                                        selectedLUN = lun;
                                }

                                alt1LUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                        }

                        if (!bFoundLUN)
                        {
                                alt1LUNjComboBox.addItem((new Integer(iCurrentLUN)).toString());
                        }
                }
                else
                {
                        // An unmatched selection falls back to index 0, whose re-entry into this
                        // handler ends in this branch without selecting again.
                        if (alt1BootDevicejComboBox.getSelectedIndex() != 0)
                        {
                                alt1BootDevicejComboBox.setSelectedIndex(0);
                        }

                        alt1LUNjComboBox.addItem((new Integer(0)).toString());
                        alt1LUNjComboBox.setSelectedIndex(0);

                }

    }

    /**
     * Same as the alternate 1 handler, using ext.acReserved[2] as the stored LUN.
     */
    void alt2BootDevicejComboBox_itemStateChanged(ItemEvent e)
    {
                String wwpnString = (String)alt2BootDevicejComboBox.getSelectedItem();
                Device device = null;
                boolean bFound = false;
        Device devices[] = m_Adapter.getDeviceList();

                Trace.warn("The selected WWPN is:  " + wwpnString + ".");
                for(int i = 0; i < devices.length ; i++)
                {
                        device = devices[i];

                        Trace.warn("The comparing selected WWPN is:  " + wwpnString + " with device WWPN:  " + device.getPortName() + ".");

                        if (device.getPortName().equalsIgnoreCase(wwpnString))
                        {
                                bFound = true;

                                break;
                        }
                }

                alt2LUNjComboBox.removeAllItems();

                if (bFound)
                {
                        Object[] luns = device.getLUNList();
                        boolean bFoundLUN = false;
                        LUN selectedLUN = null;
                        int iCurrentLUN = m_NVRAM.ext.acReserved[2] & 0xff;

                        for(int j = 0; j < luns.length ; j++)
                        {
                                LUN lun = (LUN)luns[j];

                                if (iCurrentLUN == lun.getLun())
                                {
                                        bFoundLUN = true;
                                        selectedLUN = lun;
                                }

                                alt2LUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                        }

                        if (!bFoundLUN)
                        {
                                alt2LUNjComboBox.addItem((new Integer(iCurrentLUN)).toString());
                        }
                }
                else
                {
                        if (alt2BootDevicejComboBox.getSelectedIndex() != 0)
                        {
                                alt2BootDevicejComboBox.setSelectedIndex(0);
                        }

                        alt2LUNjComboBox.addItem((new Integer(0)).toString());
                        alt2LUNjComboBox.setSelectedIndex(0);

                }

    }

   /**
    * Same as the alternate 1 handler, using ext.acReserved[3] as the stored LUN.
    */
   void alt3BootDevicejComboBox_itemStateChanged(ItemEvent e)
   {
                String wwpnString = (String)alt3BootDevicejComboBox.getSelectedItem();
                Device device = null;
                boolean bFound = false;
                Device devices[] = m_Adapter.getDeviceList();

                Trace.warn("The selected WWPN is:  " + wwpnString + ".");

                for(int i = 0; i < devices.length ; i++)
                {
                        device = devices[i];

                        Trace.warn("The comparing selected WWPN is:  " + wwpnString + " with device WWPN:  " + device.getPortName() + ".");

                        if (device.getPortName().equalsIgnoreCase(wwpnString))
                        {
                                bFound = true;

                                break;
                        }
                }

                alt3LUNjComboBox.removeAllItems();

                if (bFound)
                {
                        Object[] luns = device.getLUNList();
                        boolean bFoundLUN = false;
                        LUN selectedLUN = null;
                        int iCurrentLUN = m_NVRAM.ext.acReserved[3] & 0xff;

                        for(int j = 0; j < luns.length ; j++)
                        {
                                LUN lun = (LUN)luns[j];

                                if (iCurrentLUN == lun.getLun())
                                {
                                        bFoundLUN = true;
                                        selectedLUN = lun;
                                }

                                alt3LUNjComboBox.addItem((new Integer(lun.getLun())).toString());
                        }

                        if (!bFoundLUN)
                        {
                                alt3LUNjComboBox.addItem((new Integer(iCurrentLUN)).toString());
                        }
                }
                else
                {
                        if (alt3BootDevicejComboBox.getSelectedIndex() != 0)
                        {
                                alt3BootDevicejComboBox.setSelectedIndex(0);
                        }


                        alt3LUNjComboBox.addItem((new Integer(0)).toString());
                        alt3LUNjComboBox.setSelectedIndex(0);

                }

          }

   /**
    * Shows the section named by the event item in the centre of infojPanel. Removing a panel that
    * is not there has no effect, so all four are removed first. A selection change sends a
    * DESELECTED event for the old entry before the SELECTED event for the new one, so the new
    * entry's panel is the one left showing.
    */
   void selectjComboBox_itemStateChanged(ItemEvent e)
   {

           // Entries are matched by their resource strings, ignoring case.
           if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_host_settings")))
           {
                 infojPanel.remove(riscjPanel);
                 infojPanel.remove(hostjPanel);
                 infojPanel.remove(extendedjPanel);
                 infojPanel.remove(bootjPanel);

                 infojPanel.add(riscjPanel, BorderLayout.CENTER);
                 updateUI();
           }
           else if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("fibre_nvrame_adv_settings")))
           {
                 infojPanel.remove(riscjPanel);
                 infojPanel.remove(hostjPanel);
                 infojPanel.remove(extendedjPanel);
                 infojPanel.remove(bootjPanel);

                 infojPanel.add(hostjPanel, BorderLayout.CENTER);
                 updateUI();
           }
           else if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_extd_settings")))
           {
                 // The extended-settings branch is the only place that sets bhostjPanel_added,
                 // which isChanged needs before it compares the operation mode.
                 bhostjPanel_added = true;
                 infojPanel.remove(riscjPanel);
                 infojPanel.remove(hostjPanel);
                 infojPanel.remove(extendedjPanel);
                 infojPanel.remove(bootjPanel);

                 infojPanel.add(extendedjPanel, BorderLayout.CENTER);
                 updateUI();
          }
          else  if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_boot_settings")))
          {
                 infojPanel.remove(riscjPanel);
                 infojPanel.remove(hostjPanel);
                 infojPanel.remove(extendedjPanel);
                 infojPanel.remove(bootjPanel);

                 infojPanel.add(bootjPanel, BorderLayout.CENTER);
                 updateUI();
         }

      }

      /**
       * Keeps the field equal to the scrollbar value.
       */
      void responseTimerjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
      {
          responseTimerjTextField.setText(Integer.toString(responseTimerjScrollBar.getValue()));
      }

      /**
       * Response timer accepts 0..255; other values are clamped with an error and unparseable text
       * resets to 0.
       */
      void responseTimerjTextField_keyReleased(KeyEvent e)
      {
        int iValue = 0;

        try
        {
           iValue = Integer.parseInt(responseTimerjTextField.getText());

           if (iValue > 255)
           {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvrame_resp_time_msg"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 255;
              responseTimerjTextField.setText(Integer.toString(iValue));
           }
           else if (iValue < 0)
           {
                   JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvrame_resp_time_msg"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                   iValue = 0;
                 responseTimerjTextField.setText(Integer.toString(iValue));
           }

           responseTimerjScrollBar.setValue(iValue);
        }
        catch (Exception ex)
        {
           responseTimerjTextField.setText(HBAConstants.getString("0"));
           responseTimerjScrollBar.setValue(0);
        }

      }

   /**
    * Enables or disables the extended settings controls. FibreLite keeps most of them disabled,
    * Typhoon keeps connection options disabled, and interrupt delay stays disabled while the
    * operation mode is at index 0.
    */
   private void setExtendedEnabled(boolean bEnabled)
   {
            rioOperationjLabel.setEnabled(bEnabled && !m_bFibreLite);
            rioOperationjComboBox.setEnabled(bEnabled && !m_bFibreLite);
            connectionOptionsjLabel.setEnabled(bEnabled && !m_bFibreLite);
            // Typhoon adapters have a single connection option, so the combo stays disabled.
            connectionOptionsjComboBox.setEnabled(bEnabled && !m_bFibreLite && !isTyphoonAdapter(m_Adapter));

        responseTimerjLabel.setEnabled(bEnabled && !m_bFibreLite);
        responseTimerjTextField.setEnabled(bEnabled && !m_bFibreLite);
            responseTimerjScrollBar.setEnabled(bEnabled && !m_bFibreLite);

        // Same rule as the operation-mode handler: interrupt delay applies only to modes 5 and 6.
        if (rioOperationjComboBox.getSelectedIndex() != 0)
            {
                interruptDelayjLabel.setEnabled(bEnabled && !m_bFibreLite);
                interruptDelayjTextField.setEnabled(bEnabled && !m_bFibreLite);
                interruptDealyjScrollBar.setEnabled(bEnabled && !m_bFibreLite);
            }
        else
        {
            interruptDelayjLabel.setEnabled(false);
            interruptDelayjTextField.setEnabled(false);
            interruptDealyjScrollBar.setEnabled(false);
        }

        nonParticipatingjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        class2ServicejCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        ack0jCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        tapeSupportjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        confirmjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        commandReferencejCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        readTransferjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        outOfOrderFramejCheckBox.setEnabled(bEnabled && !m_bFibreLite);
        // FibreLite adapters may still change the data rate when AdapterSubSystemIDUtils marks
        // them as selectable-data-rate adapters.
        dataRatejLabel.setEnabled(bEnabled && (!m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(m_Adapter)));
        dataRatejComboBox.setEnabled(bEnabled && (!m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(m_Adapter)));
   }

   /**
    * Keeps the field equal to the scrollbar value.
    */
   void interruptDealyjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
   {
   interruptDelayjTextField.setText(Integer.toString(interruptDealyjScrollBar.getValue()));
   }

   /**
    * Interrupt delay accepts 0..255; other values are clamped with an error and unparseable text
    * resets to 0.
    */
   void interruptDelayjTextField_keyReleased(KeyEvent e)
   {
   int iValue = 0;

   try
   {
      iValue = Integer.parseInt(interruptDelayjTextField.getText());

      if (iValue > 255)
      {
           JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvram_intpt_delay_msg"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
               iValue = 255;
      interruptDelayjTextField.setText(Integer.toString(iValue));
   }
   else if (iValue < 0)
   {
      JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvram_intpt_delay_msg"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
         iValue = 0;
      interruptDelayjTextField.setText(Integer.toString(iValue));
   }

   interruptDealyjScrollBar.setValue(iValue);
   }
   catch (Exception ex)
   {
   interruptDelayjTextField.setText(HBAConstants.getString("0"));
   interruptDealyjScrollBar.setValue(0);
   }

   }

        /**
         * On a host configuration change, rebuilds the target ID list for the primary boot device,
         * since another device's binding may have freed or taken an ID. The boot device and LUN
         * lists are not touched.
         */
        public void configurationChanged()
        {
            // Only the stored LUN comes from the adapter's NVRAM; the boot WWPN below is read from
            // m_NVRAM through getBootDevicePrimaryPortName.
            FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
            boolean bDeviceFound = false;
                String currentPrimaryBootDeviceWWPN = getBootDevicePrimaryPortName();
                int iCurrentPrimaryLUN = nvram.ext.acReserved[0] & 0xff;
                Device selectedDevice = null;
                Device devices[] = m_Adapter.getDeviceList();

                // Selects the first target ID before the scan, so if no device matches the stored
                // WWPN, the list stays as it was with its first entry selected.
                targetIDjCombo.setSelectedIndex(0);

                for(int i = 0; i < devices.length ; i++)
                {
                        Device device = devices[i];

                        if (device.getPortName().equalsIgnoreCase(currentPrimaryBootDeviceWWPN))
                        {
                                Trace.traceAt(Trace.LEVEL_TRACE, "Found Target WWPN for Boot Device Selection:  " + device.getPortName() + ".");

                                bDeviceFound = true;

                                selectedDevice = device;

                                // Determine which Target ID to use --

                                int targetID = device.getBootDeviceTargetID();

                                if (targetID < 0)
                                {
                                        targetID = device.getTargetID();
                                }

                                // Same free-ID rule as the other rebuilds: 0..255, or 0..2047 on
                                // Solaris, excluding IDs held by other bound, non-boot devices.
                                targetIDjCombo.removeAllItems();

                                    int iTarget = 256;

                                    if (m_Host.isSolarisHost()){

                                        iTarget = 2048;

                                    }


                                // List only target IDs not taken by another bound, non-boot device
                                for (int j = 0; j < iTarget; j++)
                                {
                                        Device checkDevices[] = m_Adapter.getDeviceList();

                                        Device checkDevice = null;

                                        boolean bBound = false;

                                        for(int k = 0; k < checkDevices.length ; k++)
                                        {
                                                checkDevice = checkDevices[k];

                                                if ((device.getPortName().equalsIgnoreCase(checkDevice.getPortName())==false) && checkDevice.isBound() && (checkDevice.getTargetID()==j) && !checkDevice.isBootDevice())
                                                {
                                                        bBound = true;
                                                        break;
                                                }
                                        }

                                        if(!bBound)
                                        {
                                                targetIDjCombo.addItem(Integer.toString(j));
                                        }
                                }

                                // Reselects the device's boot target ID, or its own target ID when
                                // the boot ID is negative.
                                targetIDjCombo.setSelectedItem(Integer.toString(targetID));
                        }
                }

      }


   /**
    * Unchecking restores the stored hard loop ID from m_NVRAM into both controls, so a value typed
    * while enabled is not kept. The three hard loop inputs then follow the checkbox, and stay
    * disabled on FibreLite adapters.
    */
   void enableHardLoopjCheckBox_actionPerformed(ActionEvent e)
   {
        if (!enableHardLoopjCheckBox.isSelected())
        {
            hardLoopjScrollBar.setValue(m_NVRAM.risc.iAdapterHardLoopID);
            hardLoopjTextField.setText(Integer.toString(m_NVRAM.risc.iAdapterHardLoopID));
        }

        // The same rule enablePanel applies, except that this handler does not depend on the
        // panel-wide enable state.
        hardLoopjLabel.setEnabled(!m_bFibreLite && enableHardLoopjCheckBox.isSelected());
        hardLoopjTextField.setEnabled(!m_bFibreLite && enableHardLoopjCheckBox.isSelected());
        hardLoopjScrollBar.setEnabled(!m_bFibreLite && enableHardLoopjCheckBox.isSelected());
   }}
