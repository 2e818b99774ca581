/*
 * Builds a panel that writes NVRAM, flash or FCode, and 1 MB option-ROM images to a group of
 * adapters on one host, and tracks the replies. Each button handler loops over the adapters, picks
 * and checks a file, asks for a password once, and posts one Com request per adapter while the
 * panel and the other tabs are disabled. response() counts replies against the number of requests
 * posted. It stores new sequence numbers and, on the last reply, closes the progress monitor,
 * re-enables the panel and reports the result. Template updates first read each adapter's extended
 * NVRAM, then merge a zipped template and post the write.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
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
import java.awt.event.FocusAdapter;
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
 * The contents of the Adapter Utilities panel for several adapters.
 * Contains the Utility Buttons.
 */
public class MultiAdapterUtilitiesTabPanel extends JPanel implements ComResponse, UpdateFibreNVRAM, ConfigurationListener,
		ConnectionListener {
	/**
	 * Required FCode image length for PCI adapters, 131072 bytes (128 KiB). It is also the length
	 * that flash images must have on every host that is not an FCode host, because iSize is only
	 * reassigned on FCode hosts.
	 */
	public static final int PCI_FCODE_SIZE = 131072;
	/**
	 * Required FCode image length for SBus adapters, 196608 bytes (192 KiB). It is chosen only on
	 * FCode hosts, and only when the FibreAdapter reports isSBus.
	 */
	public static final int SBUS_FCODE_SIZE = 196608;
	public static final byte SBUS_FIRST_BYTE_VALUE = (byte) 0x0f1;
	
	public static final int ISP_LENGTH = 4;
	public static final int ISP_STARTING_OFFSET = 9;
	public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET = 35;
	public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 34;
	public static final int ISP_FCODE_SBUS_OFFSET = 98360;
	public static final int ISP_DEFAULT_VALUE = 48;
	
	private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
	private BorderLayout m_UpLayout = new BorderLayout(0, 15);
	/**
	 * Adapters this panel acts on. jbInit and showUpdateFlashButton read element 0 without a size
	 * check, so the vector must not be empty when the panel is built. The update paths also cast
	 * every element to FibreAdapter.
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
	private JTabbedPane m_TabPane = null;
	/**
	 * Shared lookup from subsystem device and vendor IDs to adapter descriptions. A null result,
	 * or an entry that is not enabled, turns off several features below.
	 */
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	/**
	 * Replies received in the current NVRAM batch. response() increments it and compares it with
	 * m_iRequestedSavedNVRAMCount to detect the last reply, and TimerListenerNVRAM shows it as
	 * progress.
	 */
	int m_iSavedNVRAMCount = 0;
	/**
	 * Replies received in the current flash, FCode or option-ROM batch. It follows the same rules
	 * as the NVRAM count, and TimerListener shows it as progress.
	 */
	int m_iSavedOptionRomCount = 0;
	/**
	 * Requests posted in the current NVRAM batch. Zero means no batch is running; response() tests
	 * for it so that a late reply after a reset cannot close the monitor.
	 */
	int m_iRequestedSavedNVRAMCount = 0;
	int m_iRequestedSavedOptionRomCount = 0;
	/**
	 * False when the host is a ProtoHost. Only live hosts get the per-adapter register and
	 * deregister calls.
	 */
	boolean isLiveHost = false;
	/**
	 * One progress monitor and its one-second timer, shared by every batch. A batch creates them
	 * only when progressMonitor is null, and each teardown path below nulls both fields.
	 */
	ProgressMonitor progressMonitor = null;
	Timer timer = null;
	int iProgress = 0;
	private ConnectionManager m_Connections = ConnectionManager.instance();
	GridLayout gridLayout1 = new GridLayout();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	TitledBorder templateTitledBorder;
	JButton updateOptionROMjButton = new JButton();
	JPanel m_FlashjPanel = new JPanel();
	JButton updateFlashjButton = new JButton();
	JButton updateNVRAMjButton = new JButton();
	JButton updateNVRAMjButtonEx = new JButton();
	JPanel m_HBAParameteresjPanel = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JPanel m_TemplatejPanel = new JPanel();
	JComboBox m_TemplatejComboBox = new JComboBox();
	JCheckBox m_TemplatejCheckBox = new JCheckBox();
	/**
	 * Path of the zip archive that findTemplate searches. ZipFile resolves a relative path against
	 * the working directory.
	 */
	final static String DEF_FILE_ZIP = new String(
			HBAConstants.getString("NVRAM_DEF_File_Name"));
	final static int INPUT_FILE_PADDING = 256;
	/**
	 * Return codes of findTemplate. Only NVRAM_TO_FILE_NO_ERROR (0) counts as success in
	 * handleTemplateSaveRawNVRAMExReply; any other value re-enables the panel and shows an error.
	 */
	final static int NVRAM_TO_FILE_NO_ERROR = 0;
	final static int NVRAM_TO_FILE_GENERAL_ERROR = -1;
	final static int NVRAM_TO_FILE_ZIP_FILE_ERROR = -5;
	final static int NVRAM_TO_FILE_NO_DEF_FILE = -7;
	/**
	 * Password state for template writes. It lives in fields because each template write is posted
	 * from its own reply callback rather than from one loop. startTemplateSaveRawNVRAMExReply
	 * clears the flag, and findTemplate sets it and fills or reuses the array.
	 */
	boolean m_bAsked = false;
	char [] m_acPassword= new char[128];

	/**
	 * Stores the caller's host, adapter vector and tab pane as given; enablePanel later uses the
	 * tab pane to lock the other tabs. jbInit's exceptions are printed and swallowed, so a failure
	 * leaves a partly built panel and the constructor still returns.
	 */
	public MultiAdapterUtilitiesTabPanel(Host Host, Vector Adapters, FibreNVRAMTabPanel tab, JTabbedPane tabPane) {
		super();
		Trace.traceAt(600, "in AdapterUtilitiesTabPanel");
		m_Host = Host;
		m_Adapters = Adapters;
		m_Tab = tab;
		m_TabPane = tabPane;
		isLiveHost = !(m_Host instanceof ProtoHost);
		try {
			jbInit();
		} catch (Exception Error) {
			Error.printStackTrace();
		}
		Trace.traceAt(600, "out AdapterUtilitiesTabPanel created");
	}
	
	/**
	 * Entry point of UpdateFibreNVRAM; on live hosts jbInit registers this panel with each
	 * adapter. It re-derives the enabled state of the four buttons from current host and adapter
	 * data, and leaves the template check box and combo box alone.
	 */
	public void update( FibreNVRAM nvram ) {
		updateNVRAMjButton.setEnabled(enableUpdateNVRAMButton());
		updateNVRAMjButtonEx.setEnabled(enableUpdateNVRAMButton());
		updateFlashjButton.setEnabled(enableUpdateFlashButton());
		updateOptionROMjButton.setEnabled(enableUpdateFlashButton());
	}
	
	/**
	 * Undoes jbInit's registrations with the host, the connection manager and, on live hosts, each
	 * adapter. It puts the client timeout back to 60 s because a flash batch may have raised it,
	 * and stops any monitor and timer before dropping its references.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(600, "in AdapterUtilitiesTabPanel.finalize()");
		m_Host.removeConfigurationListener(this);
		m_Connections.removeConnectionListener(this);
		m_Host.getCOM().setClientTimeout( 60 * 1000 );
		if (progressMonitor!= null) {
			progressMonitor.close();
			progressMonitor = null;
		}
		if (timer!= null) {
			timer.stop();
			timer = null;
		}
		for (int index = 0; index < m_Adapters.size(); index++) {
			Adapter adapter = (Adapter)m_Adapters.elementAt(index);
			if (isLiveHost)
				((FibreAdapter)adapter).deregister( this );
		}
		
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
		super.finalize();
		Trace.traceAt(600, "out AdapterUtilitiesTabPanel.finalize()");
	}

	/**
	 * Registers listeners, configures the buttons and then builds the layout. The layout choices
	 * come only from the first adapter's subsystem-ID entry, so a mixed group of adapters is laid
	 * out for its first adapter.
	 */
	private void jbInit() throws Exception {
		// FCode hosts relabel the flash button. The later setText on updateFlashjButton applies
		// only to other hosts.
		if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost())
			updateFlashjButton.setText(HBAConstants.getString("Update_FCode"));
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Flash");
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"HBA Parameters");
		templateTitledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), "Templates");
		// These registrations are paired with the removals in finalize.
		m_Connections.addConnectionListener(this);
		m_Host.addConfigurationListener(this);
		// jbInit registers with adapters only on live hosts, which matches the guarded deregister
		// loop in finalize.
		for (int index = 0; index < m_Adapters.size(); index++) {
			Adapter adapter = (Adapter)m_Adapters.elementAt(index);
			if (isLiveHost)
				((FibreAdapter)adapter).register( this );
		}
		this.setLayout(borderLayout1);
		TitledBorder settingsTitle = new TitledBorder(
				HBAConstants.getString("Utilities") );
		EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
		CompoundBorder compoundBorder = new CompoundBorder(settingsTitle,
				spaceBorder);
		infojPanel.setLayout(gridLayout1);
		graphicjPanel.setLayout(borderLayout2);
		m_ImageLabel.setIcon(SkinConstants.UTILITIES_IMAGE);
		Color backColor = SkinConstants.getColor(
				"adapter.utility.background.color", 
				SkinConstants.DEFAULT_COLOR);
		String imageLocation = SkinConstants.getString(
				"adapter.app.image.location");
		// A missing or empty skin setting places the image in the BorderLayout centre.
		if ((imageLocation == null) || imageLocation.equalsIgnoreCase("")) {
			imageLocation = BorderLayout.CENTER;
		}
		graphicjPanel.setBackground(backColor);
		// When the panel loses focus, this_focusLost closes the progress monitor and stops the
		// timer.
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent focusEvent) {
				this_focusLost(focusEvent);
			}
		});
		gridLayout1.setRows(2);
		infojPanel.setBorder(null);
		updateOptionROMjButton.setText(HBAConstants
				.getString("Update_OptionROM"));
		updateOptionROMjButton.setToolTipText(HBAConstants
				.getString("update_optionrom_ttip"));
		updateOptionROMjButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						updateOptionROMjButton_actionPerformed(e);
					}
				}
		);
		// Enabled and visible state are computed once here. update() and enablePanel recompute
		// enabled state later, but visibility is never recomputed after construction.
		updateOptionROMjButton.setEnabled(enableUpdateFlashButton());
		updateOptionROMjButton.setVisible(showUpdateFlashButton());
		m_FlashjPanel.setBorder(titledBorder1);
		m_FlashjPanel.setDebugGraphicsOptions(0);
		m_FlashjPanel.setLayout(gridBagLayout1);
		if (!(m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()))
			updateFlashjButton.setText(HBAConstants
					.getString("Update_Flash"));
		updateFlashjButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						updateFlashjButton_actionPerformed(e);
					}
				}
		);
		updateFlashjButton.setEnabled(enableUpdateFlashButton());
		updateFlashjButton.setVisible(showUpdateFlashButton());
		// The flash button is pinned to the option-ROM button's preferred size so that the buttons
		// line up. The NVRAM buttons below get the same treatment, and sizeButtons also sets
		// preferred sizes.
		updateFlashjButton.setSize(updateOptionROMjButton.getPreferredSize());
		updateFlashjButton.setMinimumSize(updateOptionROMjButton.getPreferredSize());
		updateFlashjButton.setMaximumSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButton.setText(HBAConstants
				.getString("Update_NVRAM"));
		updateNVRAMjButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						updateNVRAMjButton_actionPerformed(e);
					}
				}
		);
		updateNVRAMjButton.setEnabled(enableUpdateNVRAMButton());
		updateNVRAMjButton.setVisible(showUpdateNVRAMButton());
		updateNVRAMjButton.setSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButton.setMinimumSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButton.setMaximumSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButtonEx.setText(HBAConstants
				.getString("Update_NVRAM"));
		updateNVRAMjButtonEx.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						updateNVRAMjButtonEx_actionPerformed(e);
					}
				}
		);
		updateNVRAMjButtonEx.setEnabled(enableUpdateNVRAMButton());
		updateNVRAMjButtonEx.setVisible(showUpdateNVRAMButton());
		updateNVRAMjButtonEx.setSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButtonEx.setMinimumSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButtonEx.setMaximumSize(updateOptionROMjButton.getPreferredSize());
		// Template names are resource strings. The selected entry becomes part of the zip entry
		// name in findTemplate, which swaps one specific name for a fixed prefix.
		m_TemplatejComboBox.addItem(HBAConstants.getString("EMC"));
		m_TemplatejComboBox.addItem(HBAConstants.getString("HP"));
		m_TemplatejComboBox.addItem(HBAConstants.getString("IBM"));
		m_TemplatejComboBox.addItem(HBAConstants.getString("RenneMex"));
		m_TemplatejComboBox.addItem(HBAConstants.getString("SUN"));
		
		// The combo box stays disabled until the check box is ticked.
		// m_TemplatejCheckBox_actionPerformed and enablePanel keep the two in step.
		m_TemplatejCheckBox.setSelected(false);
		m_TemplatejComboBox.setEnabled(false);
		
		m_TemplatejCheckBox.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						m_TemplatejCheckBox_actionPerformed(e);
					}
				}
		);
		
		m_HBAParameteresjPanel.setBorder(titledBorder2);
		m_HBAParameteresjPanel.setInputVerifier(null);
		m_HBAParameteresjPanel.setLayout(gridBagLayout2);
		this.add(infojPanel, BorderLayout.CENTER);
		// Looked up for element 0 only. An empty vector throws here, and a null result (unknown
		// IDs) falls through to the flash-button layout and the classic NVRAM button.
		AdapterSubSystemID adapterSubSystemID = 
			m_AdapterSubSystemIDs.findAdapterSubSystemID(
				((Adapter)m_Adapters.elementAt(0)).getSubSystemDeviceID(), 
				((Adapter)m_Adapters.elementAt(0)).getSubSystemVendorID() ); 
		this.add(graphicjPanel, BorderLayout.SOUTH);
		graphicjPanel.add(m_ImageLabel, imageLocation);
		infojPanel.add(m_FlashjPanel, null);
	  	// An adapter whose entry supports 1 MB flash gets only the option-ROM button. Otherwise
	  	// the flash button is added unless isMacOSXHost is true, so such a host without 1 MB
	  	// support gets no flash control at all.
	  	if ((adapterSubSystemID != null) && adapterSubSystemID != null
	  			&& adapterSubSystemID.is1MBFlashSupported()) {
	  		m_FlashjPanel.add(updateOptionROMjButton, new GridBagConstraints(0,0,1,1,0.0,0.0,
	  				GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
	 	} else if (!m_Host.isMacOSXHost()) {
	 		// If the OS type contains either IA64 resource string and the ISP matches one of the
	 		// four listed hardware types, the flash button is still added but hidden.
	 		if ((m_Host.getOSType().indexOf(HBAConstants.getString("IA64_lower")) != -1
 					|| m_Host.getOSType().indexOf(HBAConstants.getString("IA64_upper")) != -1)
 					&& (adapterSubSystemID != null)
 					&& (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1
 							|| adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1
 							|| adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx_Full")) != -1
 							|| adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_2312_Full")) != -1)) {
	 			updateFlashjButton.setVisible(false);
 			}
	 		m_FlashjPanel.add(updateFlashjButton, new GridBagConstraints(1,0,1,1,0.0,0.0,
	  				GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
 		}
	  	infojPanel.add(m_HBAParameteresjPanel, null);
	  	// 4G and 8G adapters get the extended NVRAM button and the template panel, but lite
	  	// adapters get no NVRAM control at all. All other adapters, including unknown IDs, get the
	  	// classic NVRAM button in grid column 1.
	  	if ((adapterSubSystemID != null) && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())) {
			if (!adapterSubSystemID.isFibreLiteAdapter()) {
			  	m_HBAParameteresjPanel.add(
	  				updateNVRAMjButtonEx,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	  						GridBagConstraints.WEST,GridBagConstraints.NONE, 
	  						new Insets(0, 0, 0, 0), 0, 0));
			  	m_HBAParameteresjPanel.add(
			  			m_TemplatejPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			  					GridBagConstraints.CENTER,GridBagConstraints.NONE,
			  					new Insets(0, 0, 0, 0), 0, 0));
			  	m_TemplatejPanel.add(m_TemplatejCheckBox, null);
			  	m_TemplatejPanel.add(m_TemplatejComboBox, null);
			  	m_TemplatejPanel.setBorder(templateTitledBorder);
			}
		} else {
		  	m_HBAParameteresjPanel.add(
		  			updateNVRAMjButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		  					GridBagConstraints.WEST,GridBagConstraints.NONE, 
		  					new Insets(0, 0, 0, 0), 0, 0));
		}
		updateInformation();
		sizeButtons();
	}
	
	/**
	 * All four buttons take the option-ROM button's preferred size, whether or not that button is
	 * shown.
	 */
	private void sizeButtons() {
		Dimension largestButton = updateOptionROMjButton.getPreferredSize();
		updateFlashjButton.setPreferredSize(largestButton);
		updateOptionROMjButton.setPreferredSize(largestButton);
		updateNVRAMjButton.setPreferredSize(largestButton);
		updateNVRAMjButtonEx.setPreferredSize(largestButton);
	}
	
	/**
	 * A configuration change only ends the progress display. The counters and the disabled panel
	 * are left as they are, so later replies still reach the completion checks in response().
	 */
	public void configurationChanged() {
		if (progressMonitor != null) {
			progressMonitor.close();
			progressMonitor = null;
		}
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}
	
	public void hostConnected( Host host ) {
	}
	
	/**
	 * Only a disconnect of this panel's host, matched by host name ignoring case, closes the
	 * monitor and stops the timer. Events for other hosts are ignored.
	 */
	public void hostDisconnected( Host host ) {
		if (host.getHostName().equalsIgnoreCase( m_Host.getHostName() )) {
			if (progressMonitor != null) {
				progressMonitor.close();
				progressMonitor = null;
			}
			if (timer != null) {
				timer.stop();
				timer = null;
			}
		}
	}
	
	/**
	 * Each control combines the requested state with its own enable rule, so enablePanel(true)
	 * never turns on a control that the rules forbid. The combo box also needs the template box
	 * ticked.
	 */
	private void enablePanel(boolean enable) {
		updateNVRAMjButton.setEnabled(enable && enableUpdateNVRAMButton());
		updateNVRAMjButtonEx.setEnabled(enable && enableUpdateNVRAMButton());
		updateFlashjButton.setEnabled(enable && enableUpdateFlashButton());
		updateOptionROMjButton.setEnabled(enable && enableUpdateFlashButton());
		m_TemplatejComboBox.setEnabled(enable && enableUpdateNVRAMButton() && m_TemplatejCheckBox.isSelected());
		m_TemplatejCheckBox.setEnabled(enable && enableUpdateNVRAMButton());
		
		// The panel's grandparent is expected to be the component of one tab in m_TabPane. Every
		// other tab follows the requested state, so the user cannot leave this tab while a batch
		// runs. If the grandparent is not found (index -1), no tab changes.
		int index = m_TabPane.indexOfComponent(this.getParent().getParent());
		
		if (index > -1) {
			int tabCount = m_TabPane.getTabCount();
			for (int i = 0; i < tabCount; i++) {
				if (i != index) {
					m_TabPane.setEnabledAt(i, enable);
				}
			}
		}
		
	}
	
	private void updateInformation() {
		
	}
	
	/**
	 * Opens a modal chooser at the directory named by a system property whose key comes from
	 * resources, filtered to the NVRAM extensions. It returns null on cancel or close, and each
	 * caller treats null as an abort.
	 */
	File getNVRAMFiletoUpdate() {
		File file = null;
		JFileChooser fileDialog = new JFileChooser( System.getProperty(
				HBAConstants.getString("user_home") ) );
		FileFilter[] filters = new FileFilter[1];
		filters[0] = new ExtensionFilter( HBAConstants.getString("NVRAM_EXT_Name"),
				new String[] { HBAConstants.getString("_dat"), 
					HBAConstants.getString("upper_dat") } );
		fileDialog.resetChoosableFileFilters();
		for ( int i = 0; i < filters.length; i++ )
			fileDialog.addChoosableFileFilter( filters[i] );
		fileDialog.setFileFilter( filters[0] );
		fileDialog.setMultiSelectionEnabled( false );
		int result = fileDialog.showOpenDialog( this );
		if ( result == JFileChooser.APPROVE_OPTION ){
			file = fileDialog.getSelectedFile();
		}
		return file;
	}

	/**
	 * Called when updateNVRAMjButton is clicked.  Writes the NVRAM file
	 * chosen by the user to every adapter of the panel.
	 */
	void updateNVRAMjButton_actionPerformed(ActionEvent e) {
		File file = null;
		boolean bAsked = false;
		char[] acPassword = new char[ 128 ];
		boolean bContinue = true;
		// The counters restart for this batch; response() compares them to decide when the last
		// reply has arrived.
		m_iSavedNVRAMCount = 0;
		m_iRequestedSavedNVRAMCount = 0;
		// With warnings enabled, the user can stop here before any file is chosen.
		if (Options.isDisplayWarningsEnabled()) {
			FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(MainFrame.instance(),
					"Save NVRAM - " + m_Host.getHostName(), true, m_Host );
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
			bContinue = dlg.shouldContinue();
			dlg.dispose();			
		}
		if (bContinue) {
			file = getNVRAMFiletoUpdate();
			if (file == null)
				return;
			// Posts one request per adapter, all from the same file unless a failure makes the
			// user pick another. After a failure the index is decremented, so the for-loop
			// increment retries the same adapter: with index1 = 1, --index1 gives 0 and the next
			// pass runs index 1 again.
			for (int index1 = 0; index1 < m_Adapters.size(); index1++) {
				Adapter adapter = (Adapter)m_Adapters.elementAt(index1);
				Trace.traceAt( 900, "getSelectedFile returns "+file); 
				try {
					Trace.warn ("The File Name is: "+file.getName());
					Trace.traceAt( 400, "The File Name is: "+file.getName());
					/* Check and make sure selected file is there */
				if ((file.exists()) && (file.isFile()) && (file.canRead())){
				
					NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(adapter );	/* Get the NVRAM */
					RawFibreNVRAM rawFibreNVRAM = new RawFibreNVRAM();				/* Temporary NVRAM Structure */
					Trace.warn ("got nVRAMFileToByte: "+nVRAMFileToByte);
					boolean bAdapterTypeCheck = false;
					// When the adapter-type-check property equals "true", GetByteBuffer also
					// checks the file against this adapter. Otherwise only its own file checks
					// apply.
					if (Utilities.getProperty( HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase(
							"true")) {
						bAdapterTypeCheck = true;
					}
					rawFibreNVRAM.data = new byte[256];
					rawFibreNVRAM.data = nVRAMFileToByte.GetByteBuffer(file, adapter.getSerialNumber(), bAdapterTypeCheck);	/* Get the Byte Buffer from the NVRAM File */
					/* Check if the GetByteBuffer failed */
					if (rawFibreNVRAM.data == null){
						String str = HBAConstants.getString("Multi_NVRAM_Adapter_Error")+adapter.getAdapterNumber()+HBAConstants.getString("fibre_nvram_separator")+
								adapter.getHardwareType()+
								HBAConstants.getString("Multi_NVRAM_Adapter_n_n")+nVRAMFileToByte.GetErrMsg(); //$NON-NLS-1$
						JOptionPane.showMessageDialog( this, str, HBAConstants.getString("nvram_data_null_title"), JOptionPane.ERROR_MESSAGE );
						
						file = getNVRAMFiletoUpdate();
						if (file == null) {
							m_iSavedNVRAMCount = 0;
							m_iRequestedSavedNVRAMCount = 0;
							return;
						}
						nVRAMFileToByte = new NVRAMFileToByte(adapter );
						rawFibreNVRAM = new RawFibreNVRAM();
						--index1;
						continue;
					}
					/* NVRAMFileToByte.GetByteBuffer returned Valid Byte Buffer, if one of the checks failed it would have returned null alredy. */
					nVRAMFileToByte.DumpByteBuffer(rawFibreNVRAM.data, 256);
					rawFibreNVRAM.iAdapterNumber = adapter.getAdapterNumber();				/* Set the Adapter Number from the List that was passed into this panel */
					// The request carries the adapter's current NVRAM sequence number. response()
					// stores the number that comes back, so the next write uses it.
					rawFibreNVRAM.iSequenceNumber = ((FibreAdapter)adapter).getNVRAM().iSequenceNumber;
					// Request code 16 with this panel as listener. response() case 16 casts the
					// input object back to RawFibreNVRAM to find the adapter number.
					Com com = 
						new Com( this, 16, 2, 
								 rawFibreNVRAM, 3 );
					// The password is asked only for the first adapter of the click. A cached host
					// security context is reused if present; otherwise PasswordDialog receives the
					// request's security object. The 128 chars are then saved locally and copied
					// into each later request.
					if(!bAsked) {
						bAsked = true;
						if(m_Host.getSecurityContext() == null) {
						    PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),HBAConstants.getString("secure_check_title"), true, rawFibreNVRAM.security );
						    dlg.setLocationRelativeTo( this );
						    dlg.setVisible(true);
						}
						else
							rawFibreNVRAM.security = m_Host.getSecurityContext();
						System.arraycopy( rawFibreNVRAM.security.acPassword, 0, acPassword, 0, acPassword.length );
					}
					else {
						System.arraycopy( acPassword, 0, rawFibreNVRAM.security.acPassword, 0, acPassword.length );
					}
					// The panel and the other tabs are disabled before posting. response()
					// re-enables them when the batch completes or a reply fails.
					enablePanel(false);
					m_iRequestedSavedNVRAMCount++;
					m_Host.getCOM().postRequest( com );
					// Only the first posted request creates the monitor and timer. The monitor's
					// maximum is the adapter count, and it may pop up after about one second.
					if (progressMonitor == null) {
						iProgress = 0;
						progressMonitor = new ProgressMonitor(
								this,
								HBAConstants.getString("Multi_NVRAM_Adapter_Update"),
									"", 0,
								m_Adapters.size() );
						progressMonitor.setProgress(0);
						progressMonitor.setMillisToPopup(1 * 1000);  
						progressMonitor.setMillisToDecideToPopup(1 * 1000);
						timer = new Timer(1 * 1000, new TimerListenerNVRAM());
						timer.start();
					}
				}
				else {
					// A missing, non-file or unreadable choice becomes an exception, so the catch
					// below handles it like an open failure.
					Trace.warn (" Error: Invalid file "+file.getName());
					throw new FileNotFoundException(file.getName());
				}
				}
				catch(Exception ex) {
					// Any failure for this adapter, including the FileNotFoundException above,
					// shows an error, asks for another file and retries the same adapter through
					// --index1. Cancelling the chooser zeroes the counters and returns.
					Trace.warn ("Got Exception "+ex.toString()+".");
					ex.printStackTrace();
					Trace.warn ("Unable to open selected file '" + file + "'.");
					String str =
						HBAConstants.getString("Multi_NVRAM_Adapter_Error")+adapter.getAdapterNumber()+
						HBAConstants.getString("fibre_nvram_separator")+adapter.getHardwareType()+
						HBAConstants.getString("Multi_NVRAM_Adapter_n_n")+HBAConstants.getString("invalid_nvram_file_open_part_one")+
						file.getName()+
						HBAConstants.getString("invalid_nvram_file_open_part_two");
					JOptionPane.showMessageDialog(
						MainFrame.instance(),
						str,
						HBAConstants.getString("invalid_nvram_file_open_part_title")+adapter.getHardwareType(),
						JOptionPane.ERROR_MESSAGE
					);
					file = getNVRAMFiletoUpdate();
					if (file == null) {
						m_iSavedNVRAMCount = 0;
						m_iRequestedSavedNVRAMCount = 0;
						return;
					}
					NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(adapter );
					RawFibreNVRAM rawFibreNVRAM = new RawFibreNVRAM();
					--index1;
				}
			}
		}
	}
	
	/**
	 * Second stage of a template update. It runs on the event thread via invokeLater from
	 * response() case 51. The reply must be a PRawFibreNVRAMExReply with a value, its adapter
	 * number must match the adapter attached to the Com, and its status must be good. Any failure
	 * re-enables the panel. Otherwise findTemplate merges the chosen template into the returned
	 * data and posts the write.
	 */
	synchronized void handleTemplateSaveRawNVRAMExReply( Com tReplyCom ) {
		Trace.traceAt( 900, "in handleTemplateSaveRawNVRAMExReply()" );
		boolean bContinue = true;
		RawFibreNVRAMExReply tRawFibreNVRAMExReply = null;
		if( bContinue ) {
			if( (tReplyCom.getOutputObject() != null) &&
					(tReplyCom.getOutputObject() instanceof PRawFibreNVRAMExReply) ) {
				PRawFibreNVRAMExReply tPRawFibreNVRAMExReply = (PRawFibreNVRAMExReply)tReplyCom.getOutputObject();
				tRawFibreNVRAMExReply = tPRawFibreNVRAMExReply.value;
				if( tRawFibreNVRAMExReply == null ) {
					bContinue = false;
				}
			}
			else {
				bContinue = false;
			}
		}
		// The adapter attached by startTemplateSaveRawNVRAMExReply is read even when bContinue is
		// already false.
		Adapter adapter = (Adapter)tReplyCom.getNextContextObject();
		if( bContinue ) {
			if( (tRawFibreNVRAMExReply.iAdapterNumber != adapter.getAdapterNumber()) ||
				(!ComUtil.isGoodStatus( tRawFibreNVRAMExReply.status )) ) {
				bContinue = false;
			}
		}
		File tFileToWrite = null;
		boolean bValidNVRAMFileName = true;
		if( bContinue ) {
			// The context object is the template name that was selected when the read was posted,
			// not the combo box's current choice.
			String oemString = (String)tReplyCom.getContextObject();
			String ispString = null;
			AdapterSubSystemID adapterSubSystemID; 
			adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
												adapter.getSubSystemDeviceID(), 
												adapter.getSubSystemVendorID() );
			// An ISP string from an enabled subsystem entry is needed to build the template path.
			// Without one, no lookup is tried and the user is told.
			if( (adapterSubSystemID != null) && 
					adapterSubSystemID.isEnabled() ) {
				ispString = adapterSubSystemID.getISP();
				// On success the panel stays disabled; it is re-enabled when the posted write
				// (request 50) is answered.
				if (findTemplate(adapter, tRawFibreNVRAMExReply.data, oemString, ispString) != NVRAM_TO_FILE_NO_ERROR) {
					enablePanel(true);
					JOptionPane.showMessageDialog( MainFrame.instance(), 
							"Unable to find HBA Parameter template file.",
							HBAConstants.getString("nvram_data_null_title"), JOptionPane.ERROR_MESSAGE );
				}
			}
			else {
				enablePanel(true);
				JOptionPane.showMessageDialog( MainFrame.instance(), 
						"Unable to find HBA ISP type to lookup template.",
						HBAConstants.getString("nvram_data_null_title"), JOptionPane.ERROR_MESSAGE );
			}
		} else {
			enablePanel(true);
		}
		Trace.traceAt( 900, "out handleTemplateSaveRawNVRAMExReply()" );
	}
	
	/**
	 * Called when updateNVRAMjButtonEx is clicked.  Applies the selected
	 * template, or writes the NVRAM file chosen by the user, to every
	 * adapter of the panel.
	 */
	void updateNVRAMjButtonEx_actionPerformed(ActionEvent e) {
		File file = null;
		boolean bAsked = false;
		char[] acPassword = new char[ 128 ];
		boolean bContinue = true;
		// The counters reset in both modes. In template mode, findTemplate increments the
		// requested count as each write is posted.
		m_iSavedNVRAMCount = 0;
		m_iRequestedSavedNVRAMCount = 0;
		// Template mode skips the warning dialog and the file chooser. It posts one read per
		// adapter, and each reply continues in handleTemplateSaveRawNVRAMExReply.
		if( m_TemplatejCheckBox.isSelected() ) {
			Adapter adapter;
			for( int k=0; k< m_Adapters.size(); k++ ) {
				adapter = (Adapter)m_Adapters.elementAt( k );
				startTemplateSaveRawNVRAMExReply( adapter );
			}
		}
		else {
			if (Options.isDisplayWarningsEnabled()) {
				FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(MainFrame.instance(),
						"Save NVRAM - " + m_Host.getHostName(), true, m_Host );
				dlg.setLocationRelativeTo(this);
				dlg.setVisible(true);
				bContinue = dlg.shouldContinue();
				dlg.dispose();			
			}
			if (bContinue) {
				file = getNVRAMFiletoUpdate();
				if (file == null)
					return;
				for (int index1 = 0; index1 < m_Adapters.size(); index1++) {
					Adapter adapter = (Adapter)m_Adapters.elementAt(index1);
					Trace.traceAt( 900, "getSelectedFile returns "+file); 
					try {
						Trace.warn ("The File Name is: "+file.getName());
						Trace.traceAt( 400, "The File Name is: "+file.getName());
						/* Check and make sure selected file is there */
						if ((file.exists()) && (file.isFile()) && (file.canRead())){
						
							NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(adapter );	/* Get the NVRAM */
							RawFibreNVRAMEx rawFibreNVRAMEx = new RawFibreNVRAMEx();				/* Temporary NVRAM Structure */
							Trace.warn ("got nVRAMFileToByte: "+nVRAMFileToByte);
							boolean bAdapterTypeCheck = false;
							if (Utilities.getProperty( HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase(
									"true")) {
								bAdapterTypeCheck = true;
							}
							// The buffer's length is not fixed here. It is copied into the
							// extended request's own data array, so a buffer longer than that
							// array throws IndexOutOfBoundsException, which the catch reports as a
							// bad file.
							byte[] dataByteBuffer = 
								nVRAMFileToByte.GetByteBuffer(file, adapter.getSerialNumber(), bAdapterTypeCheck);	/* Get the Byte Buffer from the NVRAM File */
							/* Check if the GetByteBuffer failed */
							if (dataByteBuffer == null){
								String str = HBAConstants.getString("Multi_NVRAM_Adapter_Error")+adapter.getAdapterNumber()+HBAConstants.getString("fibre_nvram_separator")+
										adapter.getHardwareType()+
										HBAConstants.getString("Multi_NVRAM_Adapter_n_n")+nVRAMFileToByte.GetErrMsg(); //$NON-NLS-1$
								JOptionPane.showMessageDialog( this, str, HBAConstants.getString("nvram_data_null_title"), JOptionPane.ERROR_MESSAGE );
								
								file = getNVRAMFiletoUpdate();
								if (file == null) {
									m_iSavedNVRAMCount = 0;
									m_iRequestedSavedNVRAMCount = 0;
									return;
								}
								nVRAMFileToByte = new NVRAMFileToByte(adapter );
								rawFibreNVRAMEx = new RawFibreNVRAMEx();
								--index1;
								continue;
							}
							System.arraycopy(dataByteBuffer, 0, rawFibreNVRAMEx.data, 0, dataByteBuffer.length);
							/* NVRAMFileToByte.GetByteBuffer returned Valid Byte Buffer, if one of the checks failed it would have returned null alredy. */
							nVRAMFileToByte.DumpByteBuffer( rawFibreNVRAMEx.data, 512 );
							// iSize is the length of the request's data array, not the length of
							// the buffer read from the file.
							rawFibreNVRAMEx.iSize = rawFibreNVRAMEx.data.length;
							rawFibreNVRAMEx.iAdapterNumber = adapter.getAdapterNumber();				/* Set the Adapter Number from the List that was passed into this panel */
							rawFibreNVRAMEx.iSequenceNumber = ((FibreAdapter)adapter).getNVRAM().iSequenceNumber;
							// Request code 50, answered in response() case 50. findTemplate uses
							// the same code for template writes.
							Com com = 
								new Com( this, 50, 2, 
										 rawFibreNVRAMEx, 3 );
							// The password is asked once per click, as in the classic NVRAM path,
							// and copied into the extended request's security object for later
							// adapters.
							if(!bAsked) {
								bAsked = true;
								if(m_Host.getSecurityContext() == null) {
								    PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),HBAConstants.getString("secure_check_title"), true, rawFibreNVRAMEx.security );
								    dlg.setLocationRelativeTo( this );
								    dlg.setVisible(true);
								}
								else
									rawFibreNVRAMEx.security = m_Host.getSecurityContext();
								System.arraycopy( rawFibreNVRAMEx.security.acPassword, 0, acPassword, 0, acPassword.length );
							}
							else {
								System.arraycopy( acPassword, 0, rawFibreNVRAMEx.security.acPassword, 0, acPassword.length );
							}
							enablePanel(false);
							m_iRequestedSavedNVRAMCount++;
							m_Host.getCOM().postRequest( com );
							if (progressMonitor == null) {
								iProgress = 0;
								progressMonitor = new ProgressMonitor(
										this,
										HBAConstants.getString("Multi_NVRAM_Adapter_Update"),
										"", 0,
										m_Adapters.size() );
								progressMonitor.setProgress(0);
								progressMonitor.setMillisToPopup(1 * 1000);  
								progressMonitor.setMillisToDecideToPopup(1 * 1000);
								timer = new Timer(1 * 1000, new TimerListenerNVRAM());
								timer.start();
							}
						}
						else {
							Trace.warn (" Error: Invalid file "+file.getName());
							throw new FileNotFoundException(file.getName());
						}
					}
					catch(Exception ex) {
						// Same recovery as the classic path: the user sees an error, picks another
						// file, and --index1 retries this adapter. Cancelling zeroes the counters
						// and returns.
						Trace.warn ("Got Exception "+ex.toString()+".");
						ex.printStackTrace();
						Trace.warn ("Unable to open selected file '" + file + "'.");
						String str =
							HBAConstants.getString("Multi_NVRAM_Adapter_Error")+adapter.getAdapterNumber()+
							HBAConstants.getString("fibre_nvram_separator")+adapter.getHardwareType()+
							HBAConstants.getString("Multi_NVRAM_Adapter_n_n")+HBAConstants.getString("invalid_nvram_file_open_part_one")+
							file.getName()+
							HBAConstants.getString("invalid_nvram_file_open_part_two");
						JOptionPane.showMessageDialog(
							MainFrame.instance(),
							str,
							HBAConstants.getString("invalid_nvram_file_open_part_title")+adapter.getHardwareType(),
							JOptionPane.ERROR_MESSAGE
						);
						file = getNVRAMFiletoUpdate();
						if (file == null) {
							m_iSavedNVRAMCount = 0;
							m_iRequestedSavedNVRAMCount = 0;
							return;
						}
						NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(adapter );
						RawFibreNVRAMEx rawFibreNVRAMEx = new RawFibreNVRAMEx();
						--index1;
					}
				}
			}
		}
	}
	
	/**
	 * FCode hosts get two filters, one for each FCode file kind, with the first as the default.
	 * Other hosts get one binary-image filter. Returns null on cancel.
	 */
	File getOptionRomFiletoUpdate() {
		File file = null;
		JFileChooser fileDialog = new JFileChooser( System.getProperty(
				HBAConstants.getString("user_home") ) );
		FileFilter[] filters = null;
		if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
			filters = new FileFilter[2];
			filters[0] = new ExtensionFilter( HBAConstants.getString("Rennemex_fcode_File_PROM"),
					new String[] { HBAConstants.getString("_prom"), HBAConstants.getString("upper_prom") } );
			filters[1] = new ExtensionFilter( HBAConstants.getString("Rennemex_fcode_File_FC"),
					new String[] { HBAConstants.getString("_fc"), HBAConstants.getString("upper_fc") } );
		}
		else {
			filters = new FileFilter[1];
			filters[0] = new ExtensionFilter( HBAConstants.getString("Rennemex_flash_File_BIN"),
					new String[] { HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin") } );
		}
		fileDialog.resetChoosableFileFilters();
		for ( int i = 0; i < filters.length; i++ )
			fileDialog.addChoosableFileFilter( filters[i] );
		fileDialog.setFileFilter( filters[0] );
		fileDialog.setMultiSelectionEnabled( false );
		int result = fileDialog.showOpenDialog( this );
		if ( result == JFileChooser.APPROVE_OPTION ){
			file = fileDialog.getSelectedFile();
		}
		return file;
	}	
	
	/**
	 * Used only by the option-ROM button. It offers a single binary filter and returns null on
	 * cancel.
	 */
	File getOptionRomOneMBFiletoUpdate() {
		File file = null;
		JFileChooser fileDialog = new JFileChooser( System.getProperty(
				HBAConstants.getString("user_home") ) );
		FileFilter[] filters = null;
		filters = new FileFilter[1];
		filters[0] = new ExtensionFilter( HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
				new String[] { HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin") } );
		fileDialog.resetChoosableFileFilters();
		for ( int i = 0; i < filters.length; i++ )
			fileDialog.addChoosableFileFilter( filters[i] );
		fileDialog.setFileFilter( filters[0] );
		fileDialog.setMultiSelectionEnabled( false );
		int result = fileDialog.showOpenDialog( this );
		if ( result == JFileChooser.APPROVE_OPTION ){
			file = fileDialog.getSelectedFile();
		}
		return file;
	}	
	
	/**
	 * Writes one flash or FCode image to each eligible adapter. The file must be exactly iSize
	 * bytes. Non-FCode hosts validate it as a BIOS and send request 17 (RawFlash); FCode hosts
	 * validate it as FCode and send request 28 (RawFCode). Failures reprompt and retry the same
	 * adapter, and cancelling any prompt zeroes the counters and returns.
	 */
	void updateFlashjButton_actionPerformed(ActionEvent e) {
		boolean bAsked = false;
		char[] acPassword = new char[128];
		boolean bContinue = true;
		Adapter adapter = null;
		m_iSavedOptionRomCount = 0;
		m_iRequestedSavedOptionRomCount = 0;
		if (Options.isDisplayWarningsEnabled()) {
			FibreOptionRomConfirmDialog dlg = new FibreOptionRomConfirmDialog(MainFrame.instance(),
					HBAConstants.getString("Multi_OptionRom_Update") + m_Host.getHostName(), true, m_Host );
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
			bContinue = dlg.shouldContinue();
			dlg.dispose();			
		}
		for (int index1 = 0; index1 < m_Adapters.size(); index1++) {
			adapter = (Adapter)m_Adapters.elementAt(index1);
			// Applies only when isSolarisSparcHost is true and the other two FCode tests are
			// false. The first adapter whose BIOS version equals either invalid-version resource
			// string triggers one yes/no prompt. The loop breaks after that adapter whatever the
			// answer, and only Yes keeps bContinue true.
			if (bContinue &&
					m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost() &&
					(adapter.getBIOSVersion().equalsIgnoreCase( HBAConstants.getString("invalid_bios_fcode_version") ) ||
					adapter.getBIOSVersion().equalsIgnoreCase( HBAConstants.getString("invalid_bios_fcode_version_double") )) ) {
					int option = 
						JOptionPane.showConfirmDialog(
								MainFrame.instance(),
								HBAConstants.getString("fcode_missing_on_adapter"), 
								HBAConstants.getString("fcode_missing_on_adapter_title"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE );
					if( (option == JOptionPane.CANCEL_OPTION) ||
							(option == JOptionPane.NO_OPTION) || (option == JOptionPane.CLOSED_OPTION) )
						bContinue = false;
					break;
				}	
		}
		if (bContinue) {
			// iSize starts at the PCI size and is reassigned only on FCode hosts, for each
			// eligible adapter. On other hosts it stays 131072 for every adapter.
			int iSize = PCI_FCODE_SIZE;
			File file = null;
			if ((file = getOptionRomFiletoUpdate()) != null) {
				for (int index1 = 0; index1 < m_Adapters.size(); index1++) {
					RawFCode rawFCode = new RawFCode();
					RawFlash rawFlash = new RawFlash();
					adapter = (Adapter)m_Adapters.elementAt(index1);
					// Filters adapters by hasSingleBIOSChip. With result 1 only adapter number 0
					// is written; with 2 the adapter numbered findFirstDisabledInstance is
					// skipped; with 4 only the first enabled instance is written; with 6 only
					// adapters passing isEvenDisabledInstanceWWPN. Any other value lets every
					// adapter through. Skipped adapters get no request.
					int iDisable = SupportedVersions.hasSingleBIOSChip( adapter );
					if ( ((iDisable != 1) || (adapter.getAdapterNumber() == 0)) &&
						((iDisable != 2) || (adapter.getAdapterNumber() != SupportedVersions.findFirstDisabledInstance(adapter))) &&
						((iDisable != 4) || SupportedVersions.isFirstEnabledInstance( adapter )) &&
						((iDisable != 6) || SupportedVersions.isEvenDisabledInstanceWWPN( adapter )) ) {
						if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
							if (((FibreAdapter)adapter).isSBus())
								iSize = SBUS_FCODE_SIZE;
							else
								iSize = PCI_FCODE_SIZE;
						}
						try {
							// The size must match exactly. A 131000-byte file checked against the
							// PCI size 131072 fails, the user picks another file, and --index1
							// repeats this adapter.
							if( file.length() != iSize ) {
								Trace.warn (" Error: File "+file.getName()+" is incorrect size should be "+iSize+"bytes");
								
								String str =
									HBAConstants.getString("invalid_flash_file_size_part_one")+file.getName()+
									HBAConstants.getString("invalid_flash_file_size_part_two");
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										str,
										HBAConstants.getString("invalid_flash_file_size_part_title")+adapter.getHardwareType(),
										JOptionPane.ERROR_MESSAGE
										);
								file = getOptionRomFiletoUpdate();
								if (file == null) {
									m_iSavedOptionRomCount = 0;
									m_iRequestedSavedOptionRomCount = 0;
									return;
								}
								--index1;
							}
							else if ((file.canRead()) ){
								/* Read the image file into the request buffer. */
								FileInputStream filein = new FileInputStream(file);
								int iLength = 0;
								// FCode hosts fill rawFCode and other hosts fill rawFlash. Only
								// the buffer that matches the host type is sent later.
								if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
									iLength = filein.read( rawFCode.data, 0, iSize );
								} else {
									iLength = filein.read( rawFlash.data, 0, iSize );
								}
								filein.close();
								Com com = null;
								boolean bChecked = true;
								// BIOS validation results 100, 101 and 102 are the three failures
								// traced below (IDs, type mismatch, checksum); any other result
								// passes the check.
								if (!m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost()) {
									BIOS bios = new BIOS(adapter, rawFlash.data);
									int iResult = bios.validate();
									if( iResult == 101 ) {
										Trace.warn ("The Selected BIOS file does not match the selected HBA type on the selected file '" + file + "'.");
										bChecked = false;
									} else if( iResult == 100 ) {
										Trace.warn ("Invalid SSVID/SSDID selected file '" + file + "'.");
										bChecked = false;
									} else if( iResult == 102 ) {
										Trace.warn ("Invalid checksum on selected file '" + file + "'.");
										bChecked = false;
									}
									// On a failed check the user picks another file, which is read
									// and --index1 is applied. bChecked stays false, so nothing is
									// posted on this pass, and the next pass redoes this adapter
									// from the size check with the new file.
									if( !bChecked ) {
										String str =
											HBAConstants.getString("Multi_NVRAM_Adapter_Error")+adapter.getAdapterNumber()+
											HBAConstants.getString("fibre_nvram_separator")+adapter.getHardwareType()+
											HBAConstants.getString("Multi_NVRAM_Adapter_n_n")+HBAConstants.getString("IncorrectBIOSFileError");
										JOptionPane.showMessageDialog(
											MainFrame.instance(),
											str,
											HBAConstants.getString("IncorrectBIOSFileTitle"),
											JOptionPane.ERROR_MESSAGE
										);
										file = getOptionRomFiletoUpdate();
										if (file == null) {
											m_iSavedOptionRomCount = 0;
											m_iRequestedSavedOptionRomCount = 0;
											return;
										}
										try {
											filein = new FileInputStream(file);
											iLength = 0;
											if (m_Host.isSolarisx86Host()) {
												iLength = filein.read( rawFlash.data, 0, iSize );
											} else {
												iLength = filein.read( rawFCode.data, 0, iSize );
											}
											filein.close();
											--index1;
											bios = new BIOS(adapter, rawFlash.data);
										} catch (Exception ex) {
											JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title") + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
											m_iSavedOptionRomCount = 0;
											m_iRequestedSavedOptionRomCount = 0;
											return;
										}
									}

									// A common BIOS image is adjusted by updateImage before it is
									// sent. A non-zero result only traces and clears bChecked, so
									// this adapter gets no request and the loop moves on without a
									// prompt.
									if( bios.isCommonBIOSImage() ) {
										iResult = bios.updateImage();
										if( iResult != 0 ) {
											Trace.warn ("The Selected FCode file does not match the selected HBA type on the selected file '" + file + "'.");
											bChecked = false;
										}
									}
									rawFlash.iAdapterNumber = adapter.getAdapterNumber();				/* Set the Adapter Number from the List that was passed into this panel */
									// Flash requests carry the flash sequence number. On a good
									// reply, response() stores the new one on the adapter.
									rawFlash.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
									com =
										new Com( this, 17, 2, 
												 rawFlash, 3 );
								}
								else {
									// FCode validation treats only 101 (type mismatch) and 100
									// (IDs) as failures, with the same reprompt-and-retry handling
									// as the BIOS branch.
									FCode fcode = new FCode(adapter, rawFCode.data);
									int iResult = fcode.validate();
									if( iResult == 101 ) {
										Trace.warn ("The Selected FCode file does not match the selected HBA type on the selected file '" + file + "'.");
										bChecked = false;
									} else if( iResult == 100 ) {
										Trace.warn ("Invalid SSVID/SSDID selected file '" + file + "'.");
										bChecked = false;
									}
									if( !bChecked ) {
										String str =
											HBAConstants.getString("Multi_NVRAM_Adapter_Error")+adapter.getAdapterNumber()+
											HBAConstants.getString("fibre_nvram_separator")+adapter.getHardwareType()+
											HBAConstants.getString("Multi_NVRAM_Adapter_n_n")+HBAConstants.getString("IncorrectFCodeFileError");
										JOptionPane.showMessageDialog(
											MainFrame.instance(),
											str,
											HBAConstants.getString("IncorrectFCodeFileTitle"),
											JOptionPane.ERROR_MESSAGE
										);
										file = getOptionRomFiletoUpdate();
										if (file == null) {
											m_iSavedOptionRomCount = 0;
											m_iRequestedSavedOptionRomCount = 0;
											return;
										}
										try {
											filein = new FileInputStream(file);
											iLength = 0;
											if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
												iLength = filein.read( rawFCode.data, 0, iSize );
											} else {
												iLength = filein.read( rawFlash.data, 0, iSize );
											}
											filein.close();
											--index1;
											fcode = new FCode(adapter, rawFCode.data);
										} catch (Exception ex) {
											JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title") + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
											m_iSavedOptionRomCount = 0;
											m_iRequestedSavedOptionRomCount = 0;
											return;
										}
									}
									rawFCode.iAdapterNumber = adapter.getAdapterNumber();				/* Set the Adapter Number from the List that was passed into this panel */
									rawFCode.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
									com =
										new Com( this, 28, 2, 
												 rawFCode, 3 );
								}
								// The password is asked once per click. FCode hosts fill
								// rawFCode.security and other hosts fill rawFlash.security; later
								// adapters get a copy of the saved 128 chars in the matching
								// request.
								if( bChecked ) {
									PasswordDialog dlg = null;
									if(!bAsked) {
										bAsked = true;
										
										if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
											if(m_Host.getSecurityContext() == null) {
											    dlg = new PasswordDialog(m_Host, MainFrame.instance(),HBAConstants.getString("secure_check_title"), true, rawFCode.security );
											    dlg.setLocationRelativeTo( this );
											    dlg.setVisible(true);
											}
											else
												rawFCode.security = m_Host.getSecurityContext();
											System.arraycopy( rawFCode.security.acPassword, 0, acPassword, 0, acPassword.length );
										}
										else {
											if(m_Host.getSecurityContext() == null) {
											    dlg = new PasswordDialog(m_Host, MainFrame.instance(),HBAConstants.getString("secure_check_title"), true, rawFlash.security );
											    dlg.setLocationRelativeTo( this );
											    dlg.setVisible(true);
											}
											else
												rawFlash.security = m_Host.getSecurityContext();
											System.arraycopy( rawFlash.security.acPassword, 0, acPassword, 0, acPassword.length );
										}
									}
									else {
										if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
											System.arraycopy( acPassword, 0, rawFCode.security.acPassword, 0, acPassword.length );
										}
										else {
											System.arraycopy( acPassword, 0, rawFlash.security.acPassword, 0, acPassword.length );
										}
									}
									enablePanel(false);
									m_iRequestedSavedOptionRomCount++;
									m_Host.getCOM().postRequest( com );
									// The first posted request raises the client timeout to cover
									// the whole batch: ((retryCount*20)+5) s, times the adapter
									// count plus one, plus 60 s. With a retry count of 3 and 2
									// adapters that is 65000 ms * 3 + 60000 = 255000 ms.
									// response() sets it back to 60 s when the batch completes.
									if (progressMonitor == null) {
										FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
									
										int iTimeout = (((nvram.risc.iRetryCount * 20) + 5) *
																		(1000)) * (m_Adapters.size() + 1) +
																		(60 * 1000);
										Trace.warn ("Setting the timeout to:  "+iTimeout+"." );
										m_Host.getCOM().setClientTimeout( iTimeout );
										Trace.warn ("Starting the Progress Monitor" );
										iProgress = 0;
										progressMonitor = new ProgressMonitor(
												this,
												HBAConstants.getString("Multi_OptionROM_Adapter_Update"),
												"", 0,
												m_Adapters.size() );
										progressMonitor.setProgress(0);
										progressMonitor.setMillisToPopup(1 * 1000);  
										progressMonitor.setMillisToDecideToPopup(1 * 1000);
										timer = new Timer(1 * 1000, new TimerListener());
										timer.start();
									}
								}
							}
							else {
								// A file of the right size that cannot be read leads to a new
								// choice and a retry of this adapter.
								Trace.warn (" Error: File "+file.getName()+" is unreadable.");
								
								String str =
									HBAConstants.getString("invalid_flash_file_name_part_one")+file.getName()+
									HBAConstants.getString("invalid_flash_file_name_part_two");
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										str,
										HBAConstants.getString("invalid_flash_file_name_part_title")+adapter.getHardwareType(),
										JOptionPane.ERROR_MESSAGE
										);
								file = getOptionRomFiletoUpdate();
								if (file == null) {
									m_iSavedOptionRomCount = 0;
									m_iRequestedSavedOptionRomCount = 0;
									return;
								}
								--index1;
							}
						}
						catch(Exception ex) {
							// Exceptions while opening or reading show an error and ask for
							// another file. That file is read once here, then --index1 repeats the
							// adapter, which reads it again from the size check.
							Trace.warn ("Unable to open selected file '" + file + "'.  Exception ex:  "+ex.toString()+".");
							String str =
									HBAConstants.getString("Multi_NVRAM_Adapter_Error")+adapter.getAdapterNumber()+
									HBAConstants.getString("fibre_nvram_separator")+adapter.getHardwareType()+
									HBAConstants.getString("Multi_NVRAM_Adapter_n_n")+HBAConstants.getString("invalid_flash_file_open_part_one")+
									file.getName()+
									HBAConstants.getString("invalid_flash_file_open_part_two");
							JOptionPane.showMessageDialog(
									MainFrame.instance(),
									str,
									HBAConstants.getString("invalid_flash_file_open_part_title")+adapter.getHardwareType(),
									JOptionPane.ERROR_MESSAGE
									);
							file = getOptionRomFiletoUpdate();
							if (file == null) {
								m_iSavedOptionRomCount = 0;
								m_iRequestedSavedOptionRomCount = 0;
								return;
							}
							try {
								FileInputStream filein = new FileInputStream(file);
								int iLength = 0;
								if (m_Host.isSolarisx86Host()) {
									iLength = filein.read( rawFlash.data, 0, iSize );
								} else {
									iLength = filein.read( rawFCode.data, 0, iSize );
								}
								filein.close();
								--index1;
							} catch (Exception ex1) {
								JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title") + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
								m_iSavedOptionRomCount = 0;
								m_iRequestedSavedOptionRomCount = 0;
								return;
							}

						}
					}
				}
			}
		}
	}
	
	/**
	 * Writes a 1 MiB option-ROM image (1048576 bytes) to each eligible adapter as request 46, with
	 * no warning dialog. The image is read in 64 KiB blocks, checked by OptionROMFile, and split
	 * into a linked chain of OptionROMData nodes on the request.
	 */
	void updateOptionROMjButton_actionPerformed(ActionEvent e) {
		boolean bAsked = false;
		char[] acPassword = new char[128];
		boolean bContinue = true;
		Adapter adapter = null;
		m_iSavedOptionRomCount = 0;
		m_iRequestedSavedOptionRomCount = 0;
		if (bContinue) {
			int iSize = 1048576;
			File file = null;
			if ((file = getOptionRomOneMBFiletoUpdate()) != null) {
				for (int index1 = 0; index1 < m_Adapters.size(); index1++) {
					OptionROMRequest optionROMRequest = new OptionROMRequest();
					adapter = (Adapter)m_Adapters.elementAt(index1);
					// Uses the same hasSingleBIOSChip filter as the flash path, so the same
					// adapters are skipped.
					int iDisable = SupportedVersions.hasSingleBIOSChip( adapter );
					if ( ((iDisable != 1) || (adapter.getAdapterNumber() == 0)) &&
						((iDisable != 2) || (adapter.getAdapterNumber() != SupportedVersions.findFirstDisabledInstance(adapter))) &&
						((iDisable != 4) || SupportedVersions.isFirstEnabledInstance( adapter )) &&
						((iDisable != 6) || SupportedVersions.isEvenDisabledInstanceWWPN( adapter )) ) {
						try {
							if( file.length() != iSize ) {
								Trace.warn (" Error: File "+file.getName()+" is incorrect size should be "+iSize+"bytes");
								String str =
									HBAConstants.getString("invalid_flash_file_size_part_one")+file.getName()+
									HBAConstants.getString("invalid_flash_file_size_part_two");
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										str,
										HBAConstants.getString("invalid_flash_file_size_part_title")+adapter.getHardwareType(),
										JOptionPane.ERROR_MESSAGE
										);
								file = getOptionRomOneMBFiletoUpdate();
								if (file == null) {
									m_iSavedOptionRomCount = 0;
									m_iRequestedSavedOptionRomCount = 0;
									return;
								}
								--index1;
							}
							else if ((file.canRead()) ){
								/* Read the whole image in 64 KB blocks, then chain the blocks into the request. */
								FileInputStream filein = new FileInputStream(file);
								int iLength = 0;
								int iSizeRead = 65536;
								int iCount = 0;
								byte[] iTmp = new byte[iSize];
								// 1048576 / 65536 gives 16 reads. iCount advances by the length
								// that each read returns.
								int iTotal = (int)(iSize / iSizeRead);
								for (int i = 0; i < iTotal; i++) {
									iLength = filein.read(iTmp, iCount, iSizeRead);
									iCount += iLength;								
								}
								filein.close();
								Com com = null;
								boolean bChecked = true;
								boolean bValidImage = true;
								// syncImages runs before validateImages, and bValidImage ends up
								// holding the result of validateImages.
								OptionROMFile optionROM = new OptionROMFile(adapter, iTmp);
								bValidImage = optionROM.syncImages();
								bValidImage = optionROM.validateImages();
								iSizeRead = 65536;
								iCount = 0;
								OptionROMData optionROMData = new OptionROMData();
								optionROMRequest.OptionROMData = optionROMData;
								OptionROMData optionROMDataPrev = null;
								// Every node carries iType 255 and iSize 65536. Node i copies 64
								// KiB from iCount, which grows by iLength, the count returned by
								// the last read above. When every read filled its block that is
								// 65536, so node 3 starts at byte 196608.
								optionROMRequest.OptionROMData.iType = 255;
								
								for (int i = 0; i < iTotal; i++) {
									optionROMData.iSize = iSizeRead;
									System.arraycopy(iTmp, iCount, optionROMData.data, 0, iSizeRead);
									iCount += iLength;
									if (i + 1 != iTotal) {
										optionROMData.next = new OptionROMData();
										((OptionROMData)optionROMData.next).iType = 255;
										optionROMData = (OptionROMData)optionROMData.next;
									}
								}

								// An invalid image shows an error, a new file is chosen and the
								// whole chain is rebuilt. The continue then retries this adapter
								// through --index1, starting again from the size check.
								if( !bValidImage ) {
									bChecked = false;
								}

								if( !bChecked ) {
									String str =
										HBAConstants.getString("Multi_NVRAM_Adapter_Error")+adapter.getAdapterNumber()+
										HBAConstants.getString("fibre_nvram_separator")+adapter.getHardwareType()+
										HBAConstants.getString("Multi_NVRAM_Adapter_n_n")+HBAConstants.getString("IncorrectBIOSFileError");
									JOptionPane.showMessageDialog(
										MainFrame.instance(),
										str,
										HBAConstants.getString("IncorrectBIOSFileTitle"),
										JOptionPane.ERROR_MESSAGE
									);
									file = getOptionRomOneMBFiletoUpdate();
									if (file == null) {
										m_iSavedOptionRomCount = 0;
										m_iRequestedSavedOptionRomCount = 0;
										return;
									}
									try {
										filein = new FileInputStream(file);
										iLength = 0;
										iSizeRead = 65536;
										iCount = 0;
										iTmp = new byte[iSize];
										iTotal = (int)(iSize / iSizeRead);
										for (int i = 0; i < iTotal; i++) {
											iLength = filein.read(iTmp, iCount, iSizeRead);
											iCount += iLength;								
										}
										filein.close();
										com = null;
										bChecked = true;
										bValidImage = true;
										optionROM = new OptionROMFile(adapter, iTmp);
										bValidImage = optionROM.syncImages();
										bValidImage = optionROM.validateImages();
										iSizeRead = 65536;
										iCount = 0;
										optionROMData = new OptionROMData();
										optionROMRequest.OptionROMData = optionROMData;
										optionROMDataPrev = null;
										optionROMRequest.OptionROMData.iType = 255;
										
										for (int i = 0; i < iTotal; i++) {
											optionROMData.iSize = iSizeRead;
											System.arraycopy(iTmp, iCount, optionROMData.data, 0, iSizeRead);
											iCount += iLength;
											if (i + 1 != iTotal) {
												optionROMData.next = new OptionROMData();
												((OptionROMData)optionROMData.next).iType = 255;
												optionROMData = (OptionROMData)optionROMData.next;
											}
										}
										--index1;
										continue;
									} catch (Exception ex) {
										JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title") + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
										m_iSavedOptionRomCount = 0;
										m_iRequestedSavedOptionRomCount = 0;
										return;
									}
								}

								if( !bValidImage ) {
									String str =
										HBAConstants.getString("InvalidOptionROMFileError");
									JOptionPane.showMessageDialog(
										MainFrame.instance(),
										str,
										HBAConstants.getString("InvalidOptionROMFileTitle"),
										JOptionPane.ERROR_MESSAGE
									);
									bChecked = false;
								}

								if( bChecked ) {
									// Request 46 carries the adapter number in iAdapter and the
									// flash sequence number. response() case 46 reads iAdapter
									// back.
									optionROMRequest.iAdapter = adapter.getAdapterNumber();				/* Set the Adapter Number from the List that was passed into this panel */
									optionROMRequest.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
									com =
										new Com( this, 46, 2, 
												 optionROMRequest, 3 );
									PasswordDialog dlg = null;
									// The password is asked once per click, and exactly 128 chars
									// are copied between the request and the local array.
									if(!bAsked) {
										bAsked = true;
										if(m_Host.getSecurityContext() == null) {
										    dlg = new PasswordDialog(m_Host, MainFrame.instance(),HBAConstants.getString("secure_check_title"), true, optionROMRequest.security );
										    dlg.setLocationRelativeTo( this );
										    dlg.setVisible(true);
										}
										else
											optionROMRequest.security = m_Host.getSecurityContext();
										System.arraycopy( optionROMRequest.security.acPassword, 0, acPassword, 0, 128 );
									}
									else {
										System.arraycopy( acPassword, 0, optionROMRequest.security.acPassword, 0, 128 );
									}
									enablePanel(false);
									m_iRequestedSavedOptionRomCount++;
									m_Host.getCOM().postRequest( com );
									// Uses the same batch timeout formula as the flash path, taken
									// from the current adapter's NVRAM retry count.
									if (progressMonitor == null) {
										FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
										
										int iTimeout = (((nvram.risc.iRetryCount * 20) + 5) *
																		(1000)) * (m_Adapters.size() + 1) +
																		(60 * 1000);
										Trace.warn ("Setting the timeout to:  "+iTimeout+"." );
										m_Host.getCOM().setClientTimeout( iTimeout );
										Trace.warn ("Starting the Progress Monitor" );
										iProgress = 0;
										progressMonitor = new ProgressMonitor(
												this,
												HBAConstants.getString("Multi_OptionROM_Adapter_Update"),
												"", 0,
												m_Adapters.size() );
										progressMonitor.setProgress(0);
										progressMonitor.setMillisToPopup(1 * 1000);  
										progressMonitor.setMillisToDecideToPopup(1 * 1000);
										timer = new Timer(1 * 1000, new TimerListener());
										timer.start();
									}
								}
							}
							else {
								Trace.warn (" Error: File "+file.getName()+" is unreadable.");
								
								String str =
									HBAConstants.getString("invalid_flash_file_name_part_one")+file.getName()+
									HBAConstants.getString("invalid_flash_file_name_part_two");
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										str,
										HBAConstants.getString("invalid_flash_file_name_part_title")+adapter.getHardwareType(),
										JOptionPane.ERROR_MESSAGE
										);
								file = getOptionRomOneMBFiletoUpdate();
								if (file == null) {
									m_iSavedOptionRomCount = 0;
									m_iRequestedSavedOptionRomCount = 0;
									return;
								}
								--index1;
							}
						}
						catch(Exception ex) {
							// The new file is read straight into a fresh chain on the same
							// request, with no validation. --index1 then repeats the adapter,
							// which starts over with a new request anyway. Cancelling zeroes the
							// counters and returns.
							Trace.warn ("Unable to open selected file '" + file + "'.  Exception ex:  "+ex.toString()+".");
							String str =
									HBAConstants.getString("Multi_NVRAM_Adapter_Error")+adapter.getAdapterNumber()+
									HBAConstants.getString("fibre_nvram_separator")+adapter.getHardwareType()+
									HBAConstants.getString("Multi_NVRAM_Adapter_n_n")+HBAConstants.getString("invalid_flash_file_open_part_one")+
									file.getName()+
									HBAConstants.getString("invalid_flash_file_open_part_two");
							JOptionPane.showMessageDialog(
									MainFrame.instance(),
									str,
									HBAConstants.getString("invalid_flash_file_open_part_title")+adapter.getHardwareType(),
									JOptionPane.ERROR_MESSAGE
									);
							ex.printStackTrace();
							file = getOptionRomOneMBFiletoUpdate();
							if (file != null) {
								try {
									FileInputStream filein = new FileInputStream(file);
									int iLength = 0;
									int iSizeRead = 65536;
									int iTotal = (int)(iSize / iSizeRead);
									OptionROMData optionROMData = new OptionROMData();
									optionROMRequest.OptionROMData = optionROMData;
									OptionROMData optionROMDataPrev = null;
									for (int i = 0; i < iTotal; i++) {
										optionROMData.iSize = iSizeRead;
										iLength = filein.read(optionROMData.data, 0, iSizeRead);
										if (i + 1 != iTotal) {
											optionROMData.next = new OptionROMData();
											optionROMData = (OptionROMData)optionROMData.next;
										}
									}
									filein.close();
									--index1;
								} catch (Exception ex1) {
									JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title") + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
									m_iSavedOptionRomCount = 0;
									m_iRequestedSavedOptionRomCount = 0;
									return;
								}
							}
							else {
								m_iSavedOptionRomCount = 0;
								m_iRequestedSavedOptionRomCount = 0;
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Ticks once a second during flash and option-ROM batches. Each tick pushes
	 * m_iSavedOptionRomCount into the shared monitor and counts elapsed seconds in iProgress.
	 * Cancel closes the monitor and stops the timer, but both fields keep their references and
	 * requests already posted continue.
	 */
	class TimerListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			ProgressMonitor monitor = progressMonitor;
			if (monitor != null) {
				if (monitor.isCanceled()) {
					Trace.traceAt( 900,  "OptionROM Canceled..." );
					monitor.close();
					((Timer)evt.getSource()).stop();
				}
				else {
					iProgress++;
					Trace.traceAt( 900,  "OptionROM Progress status after " + iProgress + " seconds!" );
					Trace.traceAt( 900,  "The OptionROM Progress is " + m_iSavedOptionRomCount + "!" );
					monitor.setProgress( m_iSavedOptionRomCount );					
				}
			}
		}
	}
	
	/**
	 * Same as TimerListener but reports m_iSavedNVRAMCount, for both classic and extended NVRAM
	 * batches.
	 */
	class TimerListenerNVRAM implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			ProgressMonitor monitor = progressMonitor;
			if (monitor != null) {
				if (monitor.isCanceled()) {
					Trace.traceAt( 900,  "NVRAM Canceled..." );
					monitor.close();
					((Timer)evt.getSource()).stop();
				}
				else {
					iProgress++;
					Trace.traceAt( 900,  "NVRAM Progress status after " + iProgress + " seconds!" );
					Trace.traceAt( 900,  "The NVRAM Progress is " + m_iSavedNVRAMCount + "!" );
					monitor.setProgress( m_iSavedNVRAMCount );					
				}
			}
		}
	}
	
	/**
	 * The single callback for every Com reply, synchronized so two replies cannot update the
	 * counters at once. The request code picks the branch. Each write branch counts the reply,
	 * finds the adapter by number, stores the new sequence number on good status, and on the last
	 * reply closes the monitor, re-enables the panel and posts a result dialog. Dialogs go through
	 * invokeLater so they run on the event thread.
	 */
	public synchronized void response( Com com ) {
		if (com.getOutputObject() != null) {
			Adapter adapter;
			switch (com.getRequest()) {
				case 16:
					{
						// The reply is counted before its status is examined, so failed replies
						// still move the batch toward completion.
						m_iSavedNVRAMCount++;
						// The nonzero check ignores replies that arrive after the counters were
						// zeroed. For example, with 3 requests posted, the third reply makes the
						// saved count 3 and closes the monitor and timer.
						if ((m_iRequestedSavedNVRAMCount != 0) && 
								(m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount)) {
							if ( progressMonitor!= null ) {
								progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
								progressMonitor.close();
								progressMonitor = null;
							}					
							if (timer!= null) {
								timer.stop();
								timer = null;
							}
						}
						final PNVRAMSequence nvSequence =
							(PNVRAMSequence)com.getOutputObject();
						RawFibreNVRAM rawFibreNVRAM = (RawFibreNVRAM)com.getInputObject();
						int iAdapterNumber = rawFibreNVRAM.iAdapterNumber;				/* The NVRAM request carries the adapter number */
						adapter = null;
						// Linear search by adapter number. If no adapter matches, the variable is
						// left holding the last element.
						for (int index1 = 0; index1 < m_Adapters.size(); index1++) {
							adapter = (Adapter)m_Adapters.elementAt(index1);
							if (adapter.getAdapterNumber() == iAdapterNumber)
								break;						
						}
						Host host = ((FibreAdapter) adapter).getHost();
						if (nvSequence.value != null) {
							if (ComUtil.isGoodStatus(nvSequence.value.status)) {
								FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
								// The stored sequence number is what the next NVRAM write for this
								// adapter sends.
								nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;
								
								// The completion message appears only after the last good reply.
								// The counters are zeroed here, before the runnable runs.
								if (m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount) {
									m_iSavedNVRAMCount = 0;
									m_iRequestedSavedNVRAMCount = 0;
									SwingUtilities.invokeLater(
											new Runnable() {
												public void run() {
													if ( progressMonitor!= null ) {
														progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
														progressMonitor.close();
														progressMonitor = null;
													}					
													if (timer!= null) {
														timer.stop();
														timer = null;
													}		
													JOptionPane.showMessageDialog( MainFrame.instance(), 
												            HBAConstants.getString("NVRAM_update_complete"), 
												            HBAConstants.getString("NVRAM_Update"), 
												            JOptionPane.INFORMATION_MESSAGE );
												}
											}
									);
									enablePanel(true);
								}
							} else if (nvSequence.value.status.iStatus == -3) {
								
								// Status -3 is handled as a rejected password. The host's cached
								// security context is cleared, so the next attempt shows
								// PasswordDialog again.
								host.setSecurityContext(null);
								SwingUtilities.invokeLater(
									new Runnable() {
										public void run() {
											JOptionPane.showMessageDialog(
												MainFrame.instance(),
												HBAConstants.getString("nvram_update_fail_invalid_pwd"),
												HBAConstants.getString("NVRAM_Update"),
												JOptionPane.ERROR_MESSAGE		
										);
									}
								}
								);
								enablePanel(true);
								
							} else {
								// Any other bad status shows a generic failure and re-enables the
								// panel. The batch counters are left as they are.
								SwingUtilities.invokeLater(
									new Runnable() {
										public void run() {
											JOptionPane.showMessageDialog(
												MainFrame.instance(),
												HBAConstants.getString("Unable_to_update_NVRAM_"),
												HBAConstants.getString("NVRAM_Update"),
												JOptionPane.ERROR_MESSAGE		
										);
									}
								}
								);
								enablePanel(true);
							}
						}
						else {
							Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
							enablePanel(true);
						}
					}
					break;
				case 50:
					{
						// Extended NVRAM replies, from both the file path and findTemplate's
						// template writes, follow the same steps as case 16.
						m_iSavedNVRAMCount++;
						if ((m_iRequestedSavedNVRAMCount != 0) && 
								(m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount)) {
							if ( progressMonitor!= null ) {
								progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
								progressMonitor.close();
								progressMonitor = null;
							}					
							if (timer!= null) {
								timer.stop();
								timer = null;
							}
						}
						final PNVRAMSequence nvSequence =
							(PNVRAMSequence)com.getOutputObject();
						RawFibreNVRAMEx rawFibreNVRAMEx = (RawFibreNVRAMEx)com.getInputObject();
						int iAdapterNumber = rawFibreNVRAMEx.iAdapterNumber;				/* The NVRAM request carries the adapter number */
						adapter = null;
						for (int index1 = 0; index1 < m_Adapters.size(); index1++) {
							adapter = (Adapter)m_Adapters.elementAt(index1);
							if (adapter.getAdapterNumber() == iAdapterNumber)
								break;						
						}
						Host host = ((FibreAdapter) adapter).getHost();
						if (nvSequence.value != null) {
							if (ComUtil.isGoodStatus(nvSequence.value.status)) {
								FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
								nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;
								
								if (m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount) {
									m_iSavedNVRAMCount = 0;
									m_iRequestedSavedNVRAMCount = 0;
									SwingUtilities.invokeLater(
											new Runnable() {
												public void run() {
													if ( progressMonitor!= null ) {
														progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
														progressMonitor.close();
														progressMonitor = null;
													}					
													if (timer!= null) {
														timer.stop();
														timer = null;
													}		
													JOptionPane.showMessageDialog( MainFrame.instance(), 
												            HBAConstants.getString("NVRAM_update_complete"), 
												            HBAConstants.getString("NVRAM_Update"), 
												            JOptionPane.INFORMATION_MESSAGE );
												}
											}
									);
									enablePanel(true);
								}
							} else if (nvSequence.value.status.iStatus == -3) {
								
								host.setSecurityContext(null);
								SwingUtilities.invokeLater(
									new Runnable() {
										public void run() {
											JOptionPane.showMessageDialog(
												MainFrame.instance(),
												HBAConstants.getString("nvram_update_fail_invalid_pwd"),
												HBAConstants.getString("NVRAM_Update"),
												JOptionPane.ERROR_MESSAGE		
										);
									}
								}
								);
								enablePanel(true);
								
							} else {
								SwingUtilities.invokeLater(
									new Runnable() {
										public void run() {
											JOptionPane.showMessageDialog(
												MainFrame.instance(),
												HBAConstants.getString("Unable_to_update_NVRAM_"),
												HBAConstants.getString("NVRAM_Update"),
												JOptionPane.ERROR_MESSAGE		
										);
									}
								}
								);
								enablePanel(true);
							}
						}
						else {
							Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
							enablePanel(true);
						}
					}
					break;
				case 17:
				case 28:
				case 46:
					{
						// Flash (17), FCode (28) and option-ROM (46) replies share this branch.
						// The request type is recovered from the class of the input object.
						m_iSavedOptionRomCount++;
						if ((m_iRequestedSavedOptionRomCount != 0) && 
								(m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount)) {
							Trace.warn ("Setting the timeout to:  45 seconds ." );
							// The batch is complete, so the client timeout raised when the batch
							// started goes back to 60 s.
							m_Host.getCOM().setClientTimeout(60 * 1000);
							if ( progressMonitor!= null ) {
								Trace.warn ("Closing the Progress Monitor" );
								progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
								progressMonitor.close();
								progressMonitor = null;
							}					
							if (timer!= null) {
								timer.stop();
								timer = null;
							}
						}
						final PFlashSequence fSequence =
							(PFlashSequence)com.getOutputObject();
						RawFCode rawFCode = null;
						RawFlash rawFlash = null;
						OptionROMRequest optionROMRequest = null;
						// The input object is the request this panel posted, so its class tells
						// which adapter-number field to read.
						if (com.getInputObject() instanceof RawFCode)
							rawFCode = (RawFCode)com.getInputObject();
						else if (com.getInputObject() instanceof RawFlash)
							rawFlash = (RawFlash)com.getInputObject();
						else
							optionROMRequest = (OptionROMRequest)com.getInputObject();
						int iAdapterNumber = 0; 				/* The flash request carries the adapter number */
						if (rawFCode != null)
							iAdapterNumber = rawFCode.iAdapterNumber;
						else if (rawFlash != null)
							iAdapterNumber = rawFlash.iAdapterNumber;
						else
							iAdapterNumber = optionROMRequest.iAdapter;
						adapter = null;
						for (int index1 = 0; index1 < m_Adapters.size(); index1++) {
							adapter = (Adapter)m_Adapters.elementAt(index1);
							if (adapter.getAdapterNumber() == iAdapterNumber)
								break;						
						}
						Host host = ((FibreAdapter) adapter).getHost();
						if (fSequence.value != null) {
							if (ComUtil.isGoodStatus(fSequence.value.status)) {
								Adapter saveAdapter = adapter;
								((FibreAdapter)adapter).setFlashSequenceNumber(fSequence.value.iSequenceNumber);
								Trace.warn ("***Got m_iSavedOptionRomCount:  "+m_iSavedOptionRomCount+".");
								Trace.warn ("***Got m_iRequestedSavedOptionRomCount:  "+m_iRequestedSavedOptionRomCount+".");
								if (m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount) {
									m_iSavedOptionRomCount = 0;
									m_iRequestedSavedOptionRomCount = 0;
									SwingUtilities.invokeLater(
											new Runnable() {
												public void run() {
													if ( progressMonitor!= null ) {
														progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
														progressMonitor.close();
														progressMonitor = null;
													}					
													if (timer!= null) {
														timer.stop();
														timer = null;
													}		
													// The completion wording depends on whether the
													// first adapter's entry is 4G or 8G.
													AdapterSubSystemID adapterSubSystemID = 
														m_AdapterSubSystemIDs.findAdapterSubSystemID(
															((Adapter)m_Adapters.elementAt(0)).getSubSystemDeviceID(), 
															((Adapter)m_Adapters.elementAt(0)).getSubSystemVendorID() ); 
													if (adapterSubSystemID != null &&
															(adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())) {
														JOptionPane.showMessageDialog( MainFrame.instance(), 
														            HBAConstants.getString("Flash_update_complete_4G"), 
														            HBAConstants.getString("Flash_Save"), 
														            JOptionPane.INFORMATION_MESSAGE );
													} else {
														JOptionPane.showMessageDialog( MainFrame.instance(), 
									   				            HBAConstants.getString("Flash_update_complete"), 
									   				            HBAConstants.getString("Flash_Save"), 
									   				            JOptionPane.INFORMATION_MESSAGE );
													}
												}
											}
									);
									enablePanel(true);
								}
							} else if (fSequence.value.status.iStatus == -3) {
								
								host.setSecurityContext(null);
								SwingUtilities.invokeLater(
									new Runnable() {
										public void run() {
											JOptionPane.showMessageDialog(
												MainFrame.instance(),
												HBAConstants.getString("flash_save_fail_invalid_pwd"),
												HBAConstants.getString("Flash_Save"),
												JOptionPane.ERROR_MESSAGE		
										);
									}
								}
								);
								enablePanel(true);
								
							} else {
								SwingUtilities.invokeLater(
									new Runnable() {
										public void run() {
											JOptionPane.showMessageDialog(
												MainFrame.instance(),
												HBAConstants.getString("Unable_to_update"),
												HBAConstants.getString("Flash_Save"),
												JOptionPane.ERROR_MESSAGE		
										);
									}
								}
								);
								enablePanel(true);
								// Status -2 posts request 18 for the adapter, with the adapter
								// itself as listener and its number as input; the trace records
								// this as fetching a new sequence number. The repeated lookup uses
								// the same number, so it finds the same adapter.
								if (fSequence.value.status.iStatus == -2) {
									iAdapterNumber = 0; 				/* The flash request carries the adapter number */
									if (rawFCode != null)
										iAdapterNumber = rawFCode.iAdapterNumber;
									else if (rawFlash != null)
										iAdapterNumber = rawFlash.iAdapterNumber;
									else
										iAdapterNumber = optionROMRequest.iAdapter;
									adapter = null;
									for (int index1 = 0; index1 < m_Adapters.size(); index1++) {
										adapter = (Adapter)m_Adapters.elementAt(index1);
										if (adapter.getAdapterNumber() == iAdapterNumber)
											break;						
									}
									Trace.warn ("invalid Sequence on adapter:  "+adapter.getAdapterNameString()+"." );
									final Com newCom = new Com( (FibreAdapter)adapter, 18, 2, new Integer(adapter.getAdapterNumber()));
									m_Host.getCOM().postRequest( newCom );
									Trace.traceAt( 900 , "Going to get the new sequence number for adapter" + adapter.getAdapterNumber() + ".\n");
								}
							}
						}
						else {
							Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
							enablePanel(true);
						}					
					}
					break;
				case 25:
					// Refresh replies only trace or show an error. The panel's enabled state and
					// the counters are untouched.
					final PStatus status =
						(PStatus)com.getOutputObject();
					if (status.value != null) {
						if (ComUtil.isGoodStatus(status.value))
							Trace.traceAt( 500,  "Refresh Configuration Complete");
						else {
							SwingUtilities.invokeLater(
									new Runnable() {
										public void run() {
									JOptionPane.showMessageDialog( MainFrame.instance(), 
									    HBAConstants.getString("Unable_To_Refresh_Message"), HBAConstants.getString("Refresh"), 
									    JOptionPane.ERROR_MESSAGE );
										}
									}
							);
							Trace.warn ("Com request " + com.getRequest() + " Failed.");
						}
					}
					else {
						Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
					}
					break;
				case 51:
					{
						// Template read replies go to handleTemplateSaveRawNVRAMExReply on the
						// event thread, and this returns at once without touching any counter.
						final Com finalCom = com;
						SwingUtilities.invokeLater(
							new Runnable() {
								public void run() {
									handleTemplateSaveRawNVRAMExReply(finalCom);
								}
							}
						);
						return;
					}
				default:
					// An unknown code only re-enables the panel. No counter changes, so a running
					// batch keeps waiting for its own replies.
					Trace.warn ("Unhandled Com Response!");
					enablePanel(true);
					break;
			}
		}
		else {
			// With no output object the request kind is not examined, so both tallies advance.
			// That lets whichever batch is running reach its completion check.
			m_iSavedNVRAMCount++;
			if ((m_iRequestedSavedNVRAMCount != 0) && 
					(m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount)) {
				if ( progressMonitor!= null ) {
					progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
					progressMonitor.close();
					progressMonitor = null;
				}					
				if (timer!= null) {
					timer.stop();
					timer = null;
				}
			}					
			m_iSavedOptionRomCount++;
			if ((m_iRequestedSavedOptionRomCount != 0) && 
					(m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount)) {
				Trace.warn ("Setting the timeout to:  45 seconds ." );
				m_Host.getCOM().setClientTimeout(60 * 1000);
				if ( progressMonitor!= null ) {
					Trace.warn ("Closing the Progress Monitor" );
					progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
					progressMonitor.close();
					progressMonitor = null;
				}					
				if (timer!= null) {
					timer.stop();
					timer = null;
				}
			}
			SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(
								MainFrame.instance(),
								HBAConstants.getString("Unable_to_complete"),
								HBAConstants.getString("Utility_Operation"),
								JOptionPane.ERROR_MESSAGE		
						);
					}
				}
			);
			// The error code and the missing output are traced separately, and the panel is
			// re-enabled whatever the batch state.
			if (com.getErrorCode() != 0)				
				Trace.warn ("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			if (com.getOutputObject() == null)
				Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
			enablePanel(true);
		}
	}
	
	/**
	 * Losing focus closes the monitor and stops the timer. Posted requests, counters and the
	 * disabled panel are unaffected.
	 */
	void this_focusLost(FocusEvent focusEvent) {
		if ( progressMonitor!= null ) {
			progressMonitor.close();
			progressMonitor = null;
		}					
		if (timer!= null) {
			timer.stop();
			timer = null;
		}					
	}
	
	/**
	 * First stage of a template update. It posts request 51 to read the adapter's raw extended
	 * NVRAM, tags it with the selected template name and the adapter for the reply handler, and
	 * disables the panel. m_bAsked is cleared for each adapter; this loop runs in an event-thread
	 * handler and replies arrive via invokeLater, so all clears happen before the first reply.
	 */
	void startTemplateSaveRawNVRAMExReply( Adapter adapter ) {
		m_bAsked = false;
		String oemString = (String)m_TemplatejComboBox.getSelectedItem();
		String ispString = null;
		RawAdapterRequest tRequest = new RawAdapterRequest();
		tRequest.iAdapterNumber = adapter.getAdapterNumber();
		int iRequestFunction = 51;
		Com com = new Com( this, iRequestFunction, 2, 
				tRequest, 2 );
		com.setContextObject( oemString );
		com.setNextContextObject( adapter );
		m_Host.getCOM().postRequest( com );
		enablePanel(false);
	}
	
	/**
	 * Searches DEF_FILE_ZIP for the template that matches the template name and ISP string, merges
	 * it into oriData with applyTemplate, and posts the merged 512-byte image as request 50.
	 * Returns 0 on success, -5 when the entry's buffer is null, -7 when no entry matches, and -1
	 * on any exception inside the try.
	 */
	int findTemplate( Adapter adapter, byte[] oriData, String oemString, String ispString ) {
		// One template name is replaced by a fixed prefix before the entry name is built.
		if( oemString.equalsIgnoreCase("RenneMex") ) {
			oemString = "QLGC";
		}
		// The entry name is templates/<isp>/<name><isp without its first three characters>.dat;
		// for example ISP "ABC1234" and name "OEM" give templates/ABC1234/OEM1234.dat. It is built
		// outside the try, so a null or shorter-than-three ISP string throws to the caller instead
		// of returning a code.
		String fileToFindString = "templates/"+ispString+"/" + oemString + ispString.subSequence(3, ispString.length()) + ".dat";
		boolean bFileFound = false;
		ZipFile tZipFile = null;
		Enumeration fileEnumeration;
		ZipEntry currZipEntry = null;
		InputStream tUnzipStream = null;
		byte[] buffer = null;
		int bytesRead = 0;
		int offset = 0;
		NVRAMFileToByte ftb;

		try {
			tZipFile = new ZipFile(DEF_FILE_ZIP);
			if (tZipFile == null) {
				return NVRAM_TO_FILE_ZIP_FILE_ERROR;
			}

			fileEnumeration = tZipFile.entries();

			// Directory entries are skipped, names are compared ignoring case, and the first match
			// ends the search.
			while ( !bFileFound && fileEnumeration.hasMoreElements() ) {
				offset = 0;
				currZipEntry = ((ZipEntry)fileEnumeration.nextElement());
				if( currZipEntry.isDirectory() ) 
					continue;
				Trace.warn( "Found Zip entry name:  "+currZipEntry.getName()+"." );
				Trace.warn( "Looking for Zip entry name:  "+fileToFindString+"." );
				if ( currZipEntry.getName().equalsIgnoreCase(fileToFindString) ) {
					tUnzipStream = tZipFile.getInputStream(currZipEntry);
					bFileFound = true;
					ftb = new NVRAMFileToByte(adapter);
					// The template is read without the adapter-type check.
					buffer = ftb.GetByteBufferFromStream( tUnzipStream, adapter.getSerialNumber(), false );
					if( buffer != null ) {
						// applyTemplate writes into oriData, and the reply's own buffer then
						// becomes the image to send. The copy needs oriData to fit in the
						// request's data array.
						NVRAMTemplateUtilities.applyTemplate( oriData, buffer );
						RawFibreNVRAMEx rawFibreNVRAMEx = new RawFibreNVRAMEx();				/* Temporary NVRAM Structure */
						System.arraycopy(oriData, 0, rawFibreNVRAMEx.data, 0, oriData.length);
						rawFibreNVRAMEx.iAdapterNumber = adapter.getAdapterNumber();				/* Set the Adapter Number from the List that was passed into this panel */
						rawFibreNVRAMEx.iSequenceNumber = ((FibreAdapter)adapter).getNVRAM().iSequenceNumber;
						rawFibreNVRAMEx.iSize = 512;
						Com com = 
							new Com( this, 50, 2, 
									 rawFibreNVRAMEx, 3 );
						// The password is asked on the first template reply and reused from the
						// m_acPassword field for later ones.
						if(!m_bAsked) {
							m_bAsked = true;
							if(m_Host.getSecurityContext() == null) {
							    PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),HBAConstants.getString("secure_check_title"), true, rawFibreNVRAMEx.security );
							    dlg.setLocationRelativeTo( this );
							    dlg.setVisible(true);
							}
							else
								rawFibreNVRAMEx.security = m_Host.getSecurityContext();
							System.arraycopy( rawFibreNVRAMEx.security.acPassword, 0, m_acPassword, 0, m_acPassword.length );
						}
						else {
							System.arraycopy( m_acPassword, 0, rawFibreNVRAMEx.security.acPassword, 0, m_acPassword.length );
						}
						enablePanel(false);
						// Counts toward the NVRAM batch, so response() case 50 reports completion
						// once every template write has been answered.
						m_iRequestedSavedNVRAMCount++;
						m_Host.getCOM().postRequest( com );
					} else {
						tZipFile.close();
						return NVRAM_TO_FILE_ZIP_FILE_ERROR;
					}
					
					tUnzipStream.close();
					break;
				} /* end if name found */
			}/* end while loop */
			tZipFile.close();
		}/* end try */
		catch (Exception e) {
			// Any exception, such as a missing archive or a failed read, closes the archive if it
			// was opened and returns the general error code.
			Trace.warn("initDefArray(): Exception in main loop"+e+e.toString()+"." );
			e.printStackTrace();
			try { if (tZipFile != null) tZipFile.close(); } catch (Exception eClose) { }
			return NVRAM_TO_FILE_GENERAL_ERROR;
		}
		// The archive was searched without finding a matching entry.
		if( !bFileFound ) {
			return NVRAM_TO_FILE_NO_DEF_FILE;
		}
		return NVRAM_TO_FILE_NO_ERROR;
	}	
	
	/**
	 * Keeps the combo box's enabled state in step with the check box; the selection itself is
	 * kept.
	 */
	void m_TemplatejCheckBox_actionPerformed(ActionEvent e) {
		if( m_TemplatejCheckBox.isSelected() ) {
			m_TemplatejComboBox.setEnabled( true );
		}
		else {
			m_TemplatejComboBox.setEnabled( false );
		}
	}
	
	/**
	 * The button stays visible unless both sides fail. It is hidden only when the host is a Novell
	 * host, or a Linux host whose driver is not flash-fixed, and the invisible-flag property also
	 * equals the true string. Because of short-circuiting, the property is never read on a host
	 * where isNovellHost and isLinuxHost are both false.
	 */
	boolean showUpdateFlashButton() {
		if ((!m_Host.isNovellHost()) && 
			(!m_Host.isLinuxHost() || 
			  SupportedVersions.isFlashFixedLinuxVersion( ((FibreAdapter)m_Adapters.elementAt(0)).getDeviceDriverVersion() ) ) ||
			(!Utilities.getProperty( HBAConstants.getString("node_utilities_flash_button_invisible") ).equalsIgnoreCase(
					HBAConstants.getString("true") )) ) {
			return true;
		}
		return false;
	}
	
	boolean showUpdateNVRAMButton() {
		return true;
	}	
	
	/**
	 * Requires a non-empty vector whose first element is a FibreAdapter. It returns false on
	 * Novell hosts, on Linux hosts with a driver that is not flash-fixed, and when the enable
	 * property equals the false string. Every adapter must also have an enabled subsystem entry,
	 * and when isMacOSXHost is true each entry must support 1 MB flash.
	 */
	boolean enableUpdateFlashButton() {
		if ((m_Adapters == null) || (m_Adapters.isEmpty()))
			return false;
		else if (m_Adapters.elementAt(0) instanceof FibreAdapter) {
			if (m_Host.isNovellHost())
				return false;
			else if (m_Host.isLinuxHost() && 
					!SupportedVersions.isFlashFixedLinuxVersion( ((FibreAdapter)m_Adapters.elementAt(0)).getDeviceDriverVersion() ) )
				return false;
			else if (Utilities.getProperty( HBAConstants.getString("node_utilities_flash_button_enable") ).equalsIgnoreCase(
					HBAConstants.getString("false") ))
				return false;
			else {
				for (int index1 = 0; index1 < m_Adapters.size(); index1++) {
					Adapter adapter = (Adapter)m_Adapters.elementAt(index1);
					AdapterSubSystemID adapterSubSystemID = 
						m_AdapterSubSystemIDs.findAdapterSubSystemID(
							adapter.getSubSystemDeviceID(), 
							adapter.getSubSystemVendorID() ); 
					if ((adapterSubSystemID != null) && 
								adapterSubSystemID.isEnabled()) {
						if (m_Host.isMacOSXHost() && !adapterSubSystemID.is1MBFlashSupported()) {
							return false;
						}
					} else {
						return false;
					}
				}
			}
			return true;
		} else
			return false;
	}
	
	/**
	 * Returns false for an empty vector. Otherwise it returns false only when some adapter lacks
	 * an enabled subsystem entry and the adapter-type-check property equals the true string. With
	 * that property set to anything else, unknown adapters still allow NVRAM updates.
	 */
	boolean enableUpdateNVRAMButton() {
		if ((m_Adapters == null) || (m_Adapters.isEmpty()))
			return false;
		else {
			for (int index1 = 0; index1 < m_Adapters.size(); index1++) {
				Adapter adapter = (Adapter)m_Adapters.elementAt(index1);
				AdapterSubSystemID adapterSubSystemID = 
					m_AdapterSubSystemIDs.findAdapterSubSystemID(
						adapter.getSubSystemDeviceID(), 
						adapter.getSubSystemVendorID() ); 
				if ((adapterSubSystemID == null) || !adapterSubSystemID.isEnabled()) {
					if (Utilities.getProperty( HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase(
							HBAConstants.getString("true"))) {
							return false;
					}
				}
			}
		}
		return true;
	}	
}
