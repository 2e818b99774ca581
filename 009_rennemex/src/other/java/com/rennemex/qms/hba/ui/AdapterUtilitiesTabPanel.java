/*
 * Swing panel for one adapter's utilities tab, offering update and save of the flash image
 * (relabelled FCode on SunOS or Solaris hosts), update and save of NVRAM, and device replacement.
 * Update actions read and check a user-chosen file, collect a password into the request, disable
 * the panel and post a Com to the host. Save actions post a raw get request, remember its Com in
 * m_tCurrentActiveGetComWrapper and show a wait dialog until the reply arrives. Each Com is built
 * with this panel as its callback, and response dispatches replies by request code and re-enables
 * the panel through enablePanel. Button enablement is worked out again from OS type, driver
 * version, properties and the adapter's subsystem entry in jbInit, update and enablePanel.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PRawFCodeReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.PRawFlashReply;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFCodeReply;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.RawFlashReply;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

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
 * Each Com posted here receives this panel as its first argument, and the wait dialog is built
 * with it too, so replies and cancellation both come back into this object.
 */
public class AdapterUtilitiesTabPanel extends JPanel implements ComResponse, WaitListener, UpdateFibreNVRAM {

	/**
	 * Required size of a flash image and of a PCI FCode image: 128 * 1024 = 131072 bytes. A chosen
	 * file of any other length is refused before it is read, and this many bytes are written when
	 * saving.
	 */
	public static final int		PCI_FCODE_SIZE				= 128 * 1024;

	/**
	 * Required size of an SBus FCode image, 192 * 1024 = 196608 bytes, used for the length check
	 * on update and as the byte count written on save.
	 */
	public static final int		SBUS_FCODE_SIZE				= 192 * 1024;

	public static final byte	SBUS_FIRST_BYTE_VALUE		= -15;						// leading byte should be 0xF1

	/**
	 * Number of ISP characters taken from the adapter's subsystem entry; flash and PCI FCode
	 * compare all four, SBus FCode compares only the first two.
	 */
	public static final int		ISP_LENGTH					= 4;

	/**
	 * Flash images carry their ISP characters at bytes 9 to 12, which are compared one by one with
	 * the adapter's ISP characters.
	 */
	public static final int		ISP_STARTING_OFFSET			= 0x09;

	/**
	 * PCI FCode does not hold ISP text; the hex digits of the byte at this offset give the first
	 * two ISP characters.
	 */
	public static final int		ISP_FCODE_PCI_MOST_SIG_OFFSET	= 0x0023;

	/**
	 * The hex digits of the byte at this offset give the third and fourth ISP characters of a PCI
	 * FCode image.
	 */
	public static final int		ISP_FCODE_PCI_LEAST_SIG_OFFSET	= 0x0022;

	/**
	 * SBus FCode holds the first two ISP characters as bytes at this offset and the next one.
	 */
	public static final int		ISP_FCODE_SBUS_OFFSET		= 0x18038;

	/**
	 * Fallback for a pair of ISP characters when a PCI FCode byte yields fewer than two hex
	 * digits; 0x30 is the ASCII code of '0'.
	 */
	public static final int		ISP_DEFAULT_VALUE			= 0x30;

	private BorderLayout		m_FormatLayout				= new BorderLayout( 10, 0 );

	private BorderLayout		m_UpLayout					= new BorderLayout( 0, 15 );

	/**
	 * The adapter shown on this tab; the flash, NVRAM and header code casts it to FibreAdapter,
	 * while SCSI adapters take a separate path only in updateInformation.
	 */
	private Adapter				m_Adapter;

	private Host				m_Host;

	BorderLayout				borderLayout1				= new BorderLayout();

	JPanel						infojPanel					= new JPanel();

	JPanel						graphicjPanel				= new JPanel();

	GridBagLayout				gridBagLayout2				= new GridBagLayout();

	JLabel						m_ImageLabel				= new JLabel();

	BorderLayout				borderLayout2				= new BorderLayout();

	GridBagLayout				gridBagLayout3				= new GridBagLayout();

	JButton						updateFlashjButton			= new JButton();

	JButton						saveFlashjButton			= new JButton();

	JButton						updateNVRAMjButton			= new JButton();

	JButton						saveNVRAMjButton			= new JButton();

	JButton						doDeviceReplacementButton	= new JButton();

	/**
	 * Tab passed in by the caller; kept only to be cleared in finalize.
	 */
	FibreNVRAMTabPanel			m_Tab						= null;

	/**
	 * Set in jbInit when the host OS type contains SunOS or Solaris; it switches labels, file
	 * filters, image sizes and request codes (28 instead of 17 for update, 37 instead of 38 for
	 * save).
	 */
	boolean						m_bSolaris;

	private AdapterInfoTopPanel	m_HeaderPanel				= null;

	/**
	 * Tab pane whose other tabs enablePanel disables while a request is pending.
	 */
	private JTabbedPane			m_TabPane					= null;

	/**
	 * Holds the Com of the one pending raw get (save NVRAM or save flash/FCode) and is the lock
	 * for every read and write of its com field. A reply is processed only if it equals this com,
	 * and CancelButtonPressed sets it to null so a reply that arrives later is ignored.
	 */
	protected ComAccess			m_tCurrentActiveGetComWrapper	= new ComAccess();

	/**
	 * Created at the end of jbInit, shown by the save actions and hidden by the reply handlers or
	 * by CancelButtonPressed.
	 */
	protected WaitForGetJDialog	m_WaitForGetJDialog			= null;

	private AdapterSubSystemIDs		m_AdapterSubSystemIDs	= AdapterSubSystemIDs.instance();

	/**
	 * True unless the host is a ProtoHost; only live hosts register and deregister this panel with
	 * the FibreAdapter.
	 */
	boolean						isLiveHost					= false;

	public AdapterUtilitiesTabPanel( Host host, Adapter adapter,
		FibreNVRAMTabPanel tab, JTabbedPane in_TabPane ) {
		Trace.traceAt( 600, "in AdapterUtilitiesTabPanel()" );

		m_Host = host;

		m_Adapter = adapter;

		m_Tab = tab;

		isLiveHost = !( m_Host instanceof ProtoHost );

		m_TabPane = in_TabPane;

		// jbInit reads m_Host, m_Adapter and isLiveHost, so they must be assigned first; an
		// exception from it is only printed, and the panel stays partly built.
		try {
			jbInit();
		} catch( Exception e ) {
			e.printStackTrace();
		}

		Trace.traceAt( 600, "out AdapterUtilitiesTabPanel()" );
	}

	/**
	 * Recomputes which NVRAM and flash buttons are enabled. When the subsystem entry is found and
	 * enabled, all four are switched on first; later rules can only switch buttons off. With no
	 * entry or a disabled entry, save NVRAM and both flash buttons go off, and update NVRAM is
	 * switched off only when the adapter-type-check property is "true", otherwise its state is
	 * left as it was. The nvram argument is not read.
	 */
	public void update( FibreNVRAM nvram ) {

		// Set enable based on subsystem IDs & is Retail Enabled check
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
			m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID() );

		if( ( adapterSubSystemID != null ) && adapterSubSystemID.isEnabled() ) {
			updateNVRAMjButton.setEnabled( true );
			// Even for a known adapter, save NVRAM stays off when NVRAMByteToFile reports that
			// this adapter cannot save NVRAM.
			saveNVRAMjButton.setEnabled( NVRAMByteToFile.saveNVRAMSupported( m_Adapter ) );
			updateFlashjButton.setEnabled( true );
			saveFlashjButton.setEnabled( true );
		} else {
			if( Utilities.getProperty( HBAConstants.getString( "node_option_adapter_type_check" ) ).equalsIgnoreCase( "true" ) ) {
				// Update button is disable by default
				updateNVRAMjButton.setEnabled( false );
			} // Otherwise, Update button is enable by default
			saveNVRAMjButton.setEnabled( false );
			updateFlashjButton.setEnabled( false );
			saveFlashjButton.setEnabled( false );
		}

		// OS matching is a substring test on the OS type string. Novell always loses flash; Linux
		// loses it only when the driver version is not a flash-fixed version.
		if( ( m_Host.getOSType().indexOf( "Novell" ) != -1 ) ||
			( ( m_Host.getOSType().indexOf( "Linux" ) != -1 ) &&
			!SupportedVersions.isFlashFixedLinuxVersion( m_Adapter.getDeviceDriverVersion() ) ) ) {
			updateFlashjButton.setEnabled( false );
			saveFlashjButton.setEnabled( false );
		}

		// disable / enable "Update/Save Flash" button feature
		if( Utilities.getProperty( HBAConstants.getString( "node_utilities_flash_button_enable" ) ).equalsIgnoreCase( "false" ) ) {
			updateFlashjButton.setEnabled( false );
			saveFlashjButton.setEnabled( false );
		}
	}

	/**
	 * Builds the layout, sets labels and listeners, fills the header, then applies the OS,
	 * property and subsystem rules to button state and finally creates the wait dialog. The order
	 * matters: updateInformation needs m_HeaderPanel, and m_bSolaris is set before any button
	 * action can read it.
	 */
	private void jbInit() throws Exception {

		// Register for adapter updates on live hosts.
		if( isLiveHost ) {
			( (FibreAdapter)m_Adapter ).register( this );
		}

		this.setLayout( borderLayout1 );

		TitledBorder settingsTitle = new TitledBorder( HBAConstants.getString( "Utilities" ) );

		EmptyBorder spaceBorder = new EmptyBorder( 5, 5, 5, 5 );

		CompoundBorder settingsBorder = new CompoundBorder( settingsTitle, spaceBorder );

		infojPanel.setLayout( gridBagLayout2 );

		graphicjPanel.setLayout( borderLayout2 );

		infojPanel.setBorder( settingsBorder );

		m_ImageLabel.setIcon( SkinConstants.UTILITIES_IMAGE );

		Color col = SkinConstants.getColor( "adapter.utility.background.color", SkinConstants.DEFAULT_COLOR );

		String location = SkinConstants.getString( "adapter.app.image.location" );
		// A missing or empty skin setting falls back to "Center", the BorderLayout constraint
		// string used when the image label is added to graphicjPanel.
		if( ( location == null ) || location.equalsIgnoreCase( "" ) ) {
			location = "Center";
		}
		graphicjPanel.setBackground( col );

		updateFlashjButton.setText( HBAConstants.getString( "Update_Flash" ) );

		saveFlashjButton.setText( HBAConstants.getString( "Save_Flash" ) );

		updateFlashjButton.setToolTipText( HBAConstants.getString( "update_flash_ttip" ) );

		saveFlashjButton.setToolTipText( HBAConstants.getString( "save_flash_ttip" ) );

		// Each button listener only forwards the event to its package-private handler on this
		// panel.
		updateFlashjButton.addActionListener(
			new ActionListener(
				) {

				public void actionPerformed( ActionEvent ae ) {
					AdapterUtilitiesTabPanel.this.updateFlashjButton_actionPerformed( ae );
				}
			}
		);

		saveFlashjButton.addActionListener(
			new ActionListener(
				) {

				public void actionPerformed( ActionEvent ae ) {
					AdapterUtilitiesTabPanel.this.saveFlashjButton_actionPerformed( ae );
				}
			}
		);

		updateNVRAMjButton.setText( HBAConstants.getString( "Update_NVRAM" ) );

		saveNVRAMjButton.setText( HBAConstants.getString( "Save_NVRAM" ) );

		updateNVRAMjButton.setToolTipText( HBAConstants.getString( "update_NVRam_ttip" ) );

		saveNVRAMjButton.setToolTipText( HBAConstants.getString( "save_NVRam_ttip" ) );

		updateNVRAMjButton.addActionListener(
			new ActionListener(
				) {

				public void actionPerformed( ActionEvent ae ) {
					AdapterUtilitiesTabPanel.this.updateNVRAMjButton_actionPerformed( ae );
				}
			}
		);

		saveNVRAMjButton.addActionListener(
			new ActionListener(
				) {

				public void actionPerformed( ActionEvent ae ) {
					AdapterUtilitiesTabPanel.this.saveNVRAMjButton_actionPerformed( ae );
				}
			}
		);

		// Device replacement is disabled on Linux, Solaris and StorPort drivers.
		if( ( m_Host.getOSType().indexOf( "Linux" ) == -1 ) && ( m_Host.getOSType().indexOf( "SunOS" ) == -1 ) &&
			( m_Host.getOSType().indexOf( "Solaris" ) == -1 ) &&
			!SupportedVersions.isStorPortDriverVersion( m_Host, m_Adapter ) ) {
			// On other hosts the button starts enabled, but enablePanel later sets it to follow
			// the panel state under the same OS and StorPort test.
			doDeviceReplacementButton.setEnabled( true );
		} else {
			doDeviceReplacementButton.setEnabled( false );
		}

		// Hide device replacement when it is disabled by property.
		if( Utilities.getProperty( HBAConstants.getString( "node_config_device_replacement_disable" ) ).equalsIgnoreCase( "true" ) ) {
			// Hiding leaves the button's enabled state unchanged; it is only removed from view.
			doDeviceReplacementButton.setVisible( false );
		}

		doDeviceReplacementButton.setText( HBAConstants.getString( "dev_replace" ) );

		doDeviceReplacementButton.addActionListener(
			new ActionListener(
				) {

				public void actionPerformed( ActionEvent ae ) {
					AdapterUtilitiesTabPanel.this.doDeviceReplacementButton_actionPerformed( ae );
				}
			}
		);

		// Utilities buttons sit in the centre, the adapter header at the top and the skin image at
		// the bottom.
		this.add( infojPanel, java.awt.BorderLayout.CENTER );

		// Grid layout: row 0 holds Update and Save Flash, row 1 Update and Save NVRAM, row 2 the
		// device replacement button spanning both columns; each button gets 40 pixels of extra
		// width.
		infojPanel.add(
			updateNVRAMjButton, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 0, 0, 5, 0 ), 40, 0 )
			);

		infojPanel.add(
			saveNVRAMjButton, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 0, 0, 5, 0 ), 40, 0 )
			);

		infojPanel.add(
			updateFlashjButton, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 0, 0, 5, 0 ), 40, 0 )
			);

		infojPanel.add(
			saveFlashjButton, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 0, 0, 5, 0 ), 40, 0 )
			);

		infojPanel.add(
			doDeviceReplacementButton, new GridBagConstraints( 0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 0, 0, 0, 0 ), 40, 0 )
			);

		// The header is built for SCSI or fibre display before updateInformation writes host and
		// adapter details into it.
		m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter() );

		this.add( m_HeaderPanel, java.awt.BorderLayout.NORTH );

		this.add( graphicjPanel, java.awt.BorderLayout.SOUTH );

		// location is the skin value or "Center" from above, used as the BorderLayout position of
		// the image.
		graphicjPanel.add( m_ImageLabel, location );

		// Make the horizontal size of the Save NVRAM button the same as the update NVRAM button
		saveNVRAMjButton.setSize( updateNVRAMjButton.getSize() );

		// Make the buttons be sized the same.
		updateFlashjButton.setSize( updateNVRAMjButton.getSize() );

		saveFlashjButton.setSize( updateNVRAMjButton.getSize() );

		// set data
		updateInformation();

		//
		// we need to verify the OS Type whether it is SunOS or not
		//
		if( ( m_Host.getOSType().indexOf( "SunOS" ) != -1 ) || ( m_Host.getOSType().indexOf( "Solaris" ) != -1 ) ) {
			// On SunOS or Solaris the flash buttons operate on FCode, so only their text and
			// tooltips change; the listeners stay the same.
			updateFlashjButton.setText( HBAConstants.getString( "Update_FCode" ) );

			saveFlashjButton.setText( HBAConstants.getString( "Save_FCode" ) );

			updateFlashjButton.setToolTipText( HBAConstants.getString( "update_FCode_ttip" ) );

			saveFlashjButton.setToolTipText( HBAConstants.getString( "save_FCode_ttip" ) );

			// Read by the update and save handlers, writeFlashFCodeToFile and
			// handleSaveRawFlashReply to choose between flash and FCode handling.
			m_bSolaris = true;
		}

		// Novell hosts lose both flash buttons, and the invisibility property can also hide them.
		if( m_Host.getOSType().indexOf( "Novell" ) != -1 ) {
			// Flash update and save are not available on Novell; optionally hide the buttons
			updateFlashjButton.setEnabled( false );
			saveFlashjButton.setEnabled( false );

			if( Utilities.getProperty( HBAConstants.getString( "node_utilities_flash_button_invisible" ) ).equalsIgnoreCase( "true" ) ) {
				updateFlashjButton.setVisible( false );
				saveFlashjButton.setVisible( false );
			}
		}

		// disable update flash until latest Linux supported version
		if( ( m_Host.getOSType().indexOf( "Linux" ) != -1 ) &&
			!SupportedVersions.isFlashFixedLinuxVersion( m_Adapter.getDeviceDriverVersion() ) ) {
			// Linux hosts whose driver version is not flash-fixed get the same
			// disable-and-optionally-hide treatment as Novell.
			updateFlashjButton.setEnabled( false );
			saveFlashjButton.setEnabled( false );
			if( Utilities.getProperty( HBAConstants.getString( "node_utilities_flash_button_invisible" ) ).equalsIgnoreCase( "true" ) ) {
				updateFlashjButton.setVisible( false );
				saveFlashjButton.setVisible( false );
			}
		}

		// hide doDeviceReplacementButton on Linux and Solaris when configured.
		if( ( ( m_Host.getOSType().indexOf( "Linux" ) != -1 ) || ( m_Host.getOSType().indexOf( "SunOS" ) != -1 ) ||
			( m_Host.getOSType().indexOf( "Solaris" ) != -1 ) ) &&
			Utilities.getProperty( HBAConstants.getString( "node_config_device_replacement_invisible" ) ).equalsIgnoreCase( "true" ) ) {
			// On Linux, SunOS or Solaris the device replacement button is hidden when the per-OS
			// invisibility property is "true".
			doDeviceReplacementButton.setVisible( false );
		}

		// hide the device replacement button for all OS when configured
		if( Utilities.getProperty( HBAConstants.getString( "node_config_device_replacement_invisible_all_os" ) ).equalsIgnoreCase( "true" ) ) {
			// This property hides device replacement on every OS, whatever was decided above.
			doDeviceReplacementButton.setVisible( false );
		}

		// disable / enable "Update/Save Flash" button feature
		if( Utilities.getProperty( HBAConstants.getString( "node_utilities_flash_button_enable" ) ).equalsIgnoreCase( "false" ) ) {
			// The flash-enable property set to "false" turns off both flash buttons on any OS.
			updateFlashjButton.setEnabled( false );
			saveFlashjButton.setEnabled( false );
		}

		// Disable the Save NVRAM button, if it is not supported on this Adapters
		if( !NVRAMByteToFile.saveNVRAMSupported( m_Adapter ) ) {
			// Save NVRAM stays disabled for adapters that NVRAMByteToFile says cannot save it.
			saveNVRAMjButton.setEnabled( false );
		}

		// Set enable based on subsystem IDs & is Retail Enabled check
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
			m_Adapter.getSubSystemDeviceID(),
			m_Adapter.getSubSystemVendorID() );

		// Adapters with no subsystem entry, or a disabled one, lose save NVRAM and both flash
		// buttons. Update NVRAM goes off only when the adapter-type-check property is "true".
		if( ( adapterSubSystemID == null ) || !adapterSubSystemID.isEnabled() ) {
			if( Utilities.getProperty( HBAConstants.getString( "node_option_adapter_type_check" ) ).equalsIgnoreCase( "true" ) ) {
				// Update button is disable by default
				updateNVRAMjButton.setEnabled( false );
			} // Otherwise, Update button is enable by default
			saveNVRAMjButton.setEnabled( false );
			updateFlashjButton.setEnabled( false );
			saveFlashjButton.setEnabled( false );
		}

		// Wait dialog shown while raw get requests are pending
		m_WaitForGetJDialog = new WaitForGetJDialog( MainFrame.instance(), HBAConstants.getString( "please_wait_title" ), false, this );
		// The dialog is created once here and reused for every save request; its owner is the main
		// frame, but it is placed relative to this panel.
		m_WaitForGetJDialog.setLocationRelativeTo( this );
	}

	/**
	 * Deregisters this panel from a live adapter so it gets no further update callbacks, then
	 * clears its fields before the superclass finalizer runs.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt( 600, "in AdapterUtilitiesTabPanel.finalize()" );

		// Deregister so adapter updates no longer call back into this panel.
		if( isLiveHost ) {
			( (FibreAdapter)m_Adapter ).deregister( this );
		}

		// Fields are set to null only after deregistering, since deregister still needs m_Adapter.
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

		updateFlashjButton = null;

		saveFlashjButton = null;

		updateNVRAMjButton = null;

		saveNVRAMjButton = null;

		doDeviceReplacementButton = null;

		m_Tab = null;

		m_HeaderPanel = null;

		m_TabPane = null;

		super.finalize();

		Trace.traceAt( 600, "out AdapterUtilitiesTabPanel.finalize()" );
	}

	/**
	 * Turns the other tabs and this panel's buttons on or off around a pending request. With true,
	 * the same OS, driver, property and subsystem rules as in jbInit are applied again, so
	 * re-enabling never turns on a button that those rules keep off.
	 */
	private void enablePanel( boolean bValue ) {

		// The panel's grandparent is the component added to the tab pane; an index of -1 means it
		// is not found there, and the tabs are left alone.
		int tabIndex = m_TabPane.indexOfComponent( getParent().getParent() );

		if( tabIndex > -1 ) {
			// Every tab except this panel's own is switched, so the user cannot leave the tab
			// while a request is pending.
			int numTabs = m_TabPane.getTabCount();
			for( int i = 0; i < numTabs; i++ ) {
				if( i != tabIndex ) {
					m_TabPane.setEnabledAt( i, bValue );
				}
			}
		}

		// Novell does not support Flash updates.
		// Un-support Linux versions prior to the first supported Linux version.
		if( ( m_Host.getOSType().indexOf( "Novell" ) == -1 ) && ( ( m_Host.getOSType().indexOf( "Linux" ) == -1 ) || SupportedVersions.isFlashFixedLinuxVersion( m_Adapter.getDeviceDriverVersion() ) ) ) {
			// Flash buttons follow bValue only when the host is not Novell and is either not Linux
			// or runs a flash-fixed Linux driver; otherwise they stay off.
			updateFlashjButton.setEnabled( bValue );
			saveFlashjButton.setEnabled( bValue );
		} else {
			updateFlashjButton.setEnabled( false );
			saveFlashjButton.setEnabled( false );
		}

		// Linux and Solaris does not support the new Device Replacement functionality
		if( ( m_Host.getOSType().indexOf( "Linux" ) == -1 ) && ( m_Host.getOSType().indexOf( "SunOS" ) == -1 ) && ( m_Host.getOSType().indexOf( "Solaris" ) == -1 ) && !SupportedVersions.isStorPortDriverVersion( m_Host, m_Adapter ) ) {
			// Device replacement follows bValue only on hosts other than Linux, SunOS or Solaris
			// without a StorPort driver.
			doDeviceReplacementButton.setEnabled( bValue );
		} else {
			doDeviceReplacementButton.setEnabled( false );
		}

		// disable / enable "Update/Save Flash" button feature
		if( Utilities.getProperty( HBAConstants.getString( "node_utilities_flash_button_enable" ) ).equalsIgnoreCase( "false" ) ) {
			// The flash-enable property set to "false" wins over bValue.
			updateFlashjButton.setEnabled( false );
			saveFlashjButton.setEnabled( false );
		}

		// The save button status should match the state of enabled, except in the case the if the Adapter does
		// not support Save NVRAM functionality.
		updateNVRAMjButton.setEnabled( bValue );
		// Save NVRAM needs both bValue and adapter support; for example, enablePanel(true) on an
		// adapter without NVRAM save support leaves it off.
		saveNVRAMjButton.setEnabled( bValue && NVRAMByteToFile.saveNVRAMSupported( m_Adapter ) );

		// Set enable based on subsystem IDs & is Retail Enabled check
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
			m_Adapter.getSubSystemDeviceID(),
			m_Adapter.getSubSystemVendorID() );

		// Applied last, so it overrides everything above: for an adapter with no enabled subsystem
		// entry and the type-check property "false", enablePanel(true) leaves update NVRAM on and
		// turns save NVRAM and both flash buttons off.
		if( ( adapterSubSystemID == null ) || !adapterSubSystemID.isEnabled() ) {
			if( Utilities.getProperty( HBAConstants.getString( "node_option_adapter_type_check" ) ).equalsIgnoreCase( "true" ) ) {
				// Update button is disable by default
				updateNVRAMjButton.setEnabled( false );
			} // Otherwise, Update button is enable by default
			saveNVRAMjButton.setEnabled( false );
			updateFlashjButton.setEnabled( false );
			saveFlashjButton.setEnabled( false );
		}
	}

	/**
	 * Copies host name and adapter number and hardware type into the header; fibre adapters also
	 * show port name, node name and port ID.
	 */
	private void updateInformation() {

		m_HeaderPanel.setHostName( m_Host.getHostName() );

		if( m_Adapter.isSCSIAdapter() ) {

			m_HeaderPanel.setAdapterName( m_Adapter.getAdapterNumber() + " - " + m_Adapter.getHardwareType() );
		} else {

			m_HeaderPanel.setAdapterName( m_Adapter.getAdapterNumber() + " - " + m_Adapter.getHardwareType() );
			m_HeaderPanel.setPortName( ( (FibreAdapter)m_Adapter ).getPortName() );
			m_HeaderPanel.setNodeName( ( (FibreAdapter)m_Adapter ).getNodeName() );
			m_HeaderPanel.setPortID( ( (FibreAdapter)m_Adapter ).getPortID() );
		}
	}

	/**
	 * Runs the device replacement wizard and, when it completes, builds a DeviceReplacementRequest
	 * from the old and new devices and posts it as request 19. The panel is disabled until
	 * response handles the reply under case 19.
	 */
	void doDeviceReplacementButton_actionPerformed( ActionEvent e ) {

		// The warning is shown only when its property is "true"; it does not stop the wizard from
		// opening.
		if( Utilities.getProperty( HBAConstants.getString( "node_config_device_replace_warn" ) ).equalsIgnoreCase( "true" ) ) {
			JOptionPane.showMessageDialog( MainFrame.instance(),
										   HBAConstants.getString( "devReplDellWarn" ),
										   HBAConstants.getString( "devReplTitle" ),
										   JOptionPane.ERROR_MESSAGE );
		}

		DeviceReplacementDialog deviceReplacementDlg = new DeviceReplacementDialog( MainFrame.instance(), HBAConstants.getString( "dev_replace_wiz_title" ), true, m_Adapter );

		deviceReplacementDlg.setResizable( false );

		deviceReplacementDlg.show();

		// isFinished is read only after show returns; when the wizard ends unfinished, nothing is
		// sent and the panel state is unchanged.
		if( deviceReplacementDlg.isFinished() ) {

			deviceReplacementDlg.getOldDeviceNodeName();

			deviceReplacementDlg.getOldDevicePortName();

			deviceReplacementDlg.getNewDeviceNodeName();

			deviceReplacementDlg.getNewDevicePortName();

			Device oldDevice = deviceReplacementDlg.getOldDevice();

			Device newDevice = deviceReplacementDlg.getNewDevice();

			// Both devices chosen in the wizard are converted into DeviceEntry values for the
			// request.
			DeviceEntry replacedDeviceEntry = oldDevice.convertToDeviceEntry();

			DeviceEntry newDeviceEntry = newDevice.convertToDeviceEntry();

			DeviceReplacementRequest request = new DeviceReplacementRequest();

			request.iAdapterNumber = m_Adapter.getAdapterNumber();

			request.oldDevice = replacedDeviceEntry;

			request.newDevice = newDeviceEntry;

			Trace.warn( "doDeviceReplacementButton_actionPerformed - request.iAdapterNumber: " + request.iAdapterNumber );

			// Send the requestBegin
			Com com = new Com( this, 19, 2, request );

			// The password dialog works on request.security and runs before the Com is posted, so
			// the posted request carries the credentials entered here.
			PasswordDialog dlg = new PasswordDialog( MainFrame.instance(), HBAConstants.getString( "secure_check_title" ), true, request.security );

			dlg.setLocationRelativeTo( this );
			dlg.setVisible( true );

			// Disabling the panel before posting ensures the case 19 reply, or the error branch of
			// response, is what turns it back on.
			enablePanel( false );

			m_Host.getCOM().postRequest( com );
		}
	}

	/**
	 * Loads an NVRAM .DAT file chosen by the user, converts it to raw bytes with NVRAMFileToByte
	 * and posts it as request 16. Cancelling the confirmation or the chooser, or choosing a
	 * missing or unreadable file, sends nothing; exceptions are only traced.
	 */
	void updateNVRAMjButton_actionPerformed( ActionEvent e ) {

		boolean bContinue = true;

		if( Options.isDisplayWarningsEnabled() ) {

			FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog( MainFrame.instance(), "Save NVRAM - " + m_Host.getHostName(), true, m_Host );

			dlg.setLocationRelativeTo( this );
			dlg.setVisible( true );

			// When warnings are disabled the confirmation is skipped and bContinue stays true.
			bContinue = dlg.shouldContinue();
			dlg.dispose();
		}

		if( bContinue ) {

			//
			// Get the file from the user.
			//

			JFileChooser chooser = new JFileChooser( System.getProperty( "user.home" ) );

			FileFilter[] fileFilters = { new ExtensionFilter( "NVRAM File (*.DAT)", new String[]
																					{ HBAConstants.getString( "_dat" ), HBAConstants.getString( "upper_dat" ) } ) };

			chooser.resetChoosableFileFilters();

			for( int i = 0; i < fileFilters.length; i++ ) {
				chooser.addChoosableFileFilter( fileFilters[i] );
			}

			chooser.setFileFilter( fileFilters[0] );

			chooser.setMultiSelectionEnabled( false );

			int result = chooser.showOpenDialog( this );

			if( result == JFileChooser.APPROVE_OPTION ) {
				File file = chooser.getSelectedFile();

				Trace.traceAt( 900, "getSelectedFile returns " + file );

				try {
					Trace.traceAt( 400, "The File Name is: " + file.getName() );

					// A file that does not exist, is not a regular file or cannot be read is only
					// traced; the user sees no dialog.
					if( file.exists() && file.isFile() && file.canRead() ) {

						NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte( m_Adapter );

						RawFibreNVRAM rawNVRAM = new RawFibreNVRAM();

						boolean bAdapterTypeCheck = false;

						// With the property "true", the converter is asked to check the file
						// against this adapter's type as well as its serial number.
						if( Utilities.getProperty( HBAConstants.getString( "node_option_adapter_type_check" ) ).equalsIgnoreCase( "true" ) ) {
							// Check the subsystem device ID
							bAdapterTypeCheck = true;
						}

						// This 256-byte array is replaced on the next line by whatever the
						// converter returns, which is null when the file is refused.
						rawNVRAM.data = new byte[256];
						rawNVRAM.data = nVRAMFileToByte.GetByteBuffer( file, m_Adapter.getSerialNumber(), bAdapterTypeCheck );

						if( rawNVRAM.data == null ) {

							// Pop up a dialog which explains why
							JOptionPane.showMessageDialog( this, nVRAMFileToByte.GetErrMsg(), HBAConstants.getString( "nvram_data_null_title" ), JOptionPane.ERROR_MESSAGE );
						} else {

							nVRAMFileToByte.DumpByteBuffer( rawNVRAM.data, 256 );

							rawNVRAM.iAdapterNumber = m_Adapter.getAdapterNumber();

							// The request carries the sequence number of the adapter's cached
							// NVRAM; after a successful update, response case 16 stores the
							// sequence number returned by the host, so the next update uses the
							// new one.
							rawNVRAM.iSequenceNumber = ( (FibreAdapter)m_Adapter ).getNVRAM().iSequenceNumber;

							Com com = new Com( this, 16, 2, rawNVRAM, 3 );

							// Provide adapter global username/password to Security instance
							PasswordDialog dlg = new PasswordDialog( MainFrame.instance(), HBAConstants.getString( "secure_check_title" ), true, rawNVRAM.security );

							dlg.setLocationRelativeTo( this );
							dlg.setVisible( true );

							// The panel stays disabled until response handles the reply to request
							// 16 or the error branch runs.
							enablePanel( false );

							m_Host.getCOM().postRequest( com );
						}
					} else {
						Trace.warn( " Error: Invalid file " + file.getName() );
					}
				} catch( Exception ex ) {
					Trace.warn( "Got Exception " + ex.toString() + "." );

					Trace.warn( "Unable to open selected file '" + chooser.getSelectedFile() + "'." );

				}
			}
		}
	}

	/**
	 * Starts a raw NVRAM read with request 39 and waits; the data is written to a file only when
	 * response passes the reply to handleSaveRawNVRAMReply.
	 */
	void saveNVRAMjButton_actionPerformed( ActionEvent e ) {
		Trace.traceAt( 900, "in saveNVRAMjButton_actionPerformed()" );

		boolean bContinue = true;

		if( bContinue ) {
			synchronized( m_tCurrentActiveGetComWrapper )
			{
				// create requestBegin parameter for Com, self Callback
				RawAdapterRequest tRequest = new RawAdapterRequest();

				tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

				// create Com instance
				int iRequestFunction = 39;

				// The Com is stored in the wrapper before it is posted, so a reply can always be
				// matched against it; storing a new one replaces any earlier pending request.
				m_tCurrentActiveGetComWrapper.com = new Com( this,
					iRequestFunction,
					2,
					tRequest,
					2 );

				m_Host.getCOM().postRequest( m_tCurrentActiveGetComWrapper.com );

				enablePanel( false );

				// The wait dialog stays up until a matching reply arrives or CancelButtonPressed
				// hides it.
				m_WaitForGetJDialog.setVisible( true );
			}
		}

		Trace.traceAt( 900, "out saveNVRAMjButton_actionPerformed()" );
	}

	/**
	 * Runs from response case 39 with the wrapper lock held. The wait dialog is hidden for every
	 * reply, but only the pending Com is processed; a stale or cancelled reply does nothing else.
	 * Each step runs only while bContinue is still true, and any failure ends in the single
	 * save-failed dialog before the panel is re-enabled.
	 */
	void handleSaveRawNVRAMReply( Com tReplyCom ) {
		Trace.traceAt( 900, "in handleSaveRawNVRAMReply()" );
		boolean bContinue = true;

		m_WaitForGetJDialog.setVisible( false );
		m_WaitForGetJDialog.dispose();

		// Check if waited for Com is matching the received Com
		if( ( m_tCurrentActiveGetComWrapper.com != null ) && m_tCurrentActiveGetComWrapper.com.equals( tReplyCom ) ) {

			RawFibreNVRAMReply tRawFibreNVRAMReply = null;
			// 1. Extract RawNVRAMReply from Com
			if( bContinue ) {
				// Only a PRawFibreNVRAMReply whose value is not null is accepted; any other output
				// object fails the save.
				if( ( tReplyCom.getOutputObject() != null ) &&
					( tReplyCom.getOutputObject() instanceof PRawFibreNVRAMReply ) ) {
					// Extract Reply Wrapper
					PRawFibreNVRAMReply tPRawFibreNVRAMReply = (PRawFibreNVRAMReply)tReplyCom.getOutputObject();
					// Extract RawNVRAMReply from Wrapper object
					tRawFibreNVRAMReply = tPRawFibreNVRAMReply.value;
					if( tRawFibreNVRAMReply == null ) {
						bContinue = false;
					}
				} else {
					bContinue = false;
				}
			}

			// 2. Check Reply correctness
			if( bContinue ) {
				// The reply must belong to this adapter's number and carry a good status.
				if( ( tRawFibreNVRAMReply.iAdapterNumber != m_Adapter.getAdapterNumber() ) ||
					( !ComUtil.isGoodStatus( tRawFibreNVRAMReply.status ) ) ) {
					bContinue = false;
				}
			}

			// 3. Get Filename from user
			// 3.1 get file name from user
			File tFileToWrite = null;

			if( bContinue ) {
				// getNVRAMFileFromUser returns null on cancel or for an unwritable target, and
				// validateOutputFile returns null for a null file or when the user refuses to
				// replace an existing one.
				tFileToWrite = getNVRAMFileFromUser();
				// 3.2 validate file name
				tFileToWrite = validateOutputFile( tFileToWrite, HBAConstants.getString( "_dat" ) );
				if( tFileToWrite == null ) {
					bContinue = false;
				}
			}

			// 4. Write Buffer to file and check for errors
			if( bContinue ) {
				NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
				tNVRAMByteToFile.setBuffer( tRawFibreNVRAMReply.data );
				tNVRAMByteToFile.setDefFileAttributes( m_Adapter );
				tNVRAMByteToFile.SetDatFile( tFileToWrite );

				// convert returns 0 on success; any other value is treated as a failed save.
				int convertReply = tNVRAMByteToFile.convert();
				if( convertReply != 0 ) {
					bContinue = false;
				}
			}

			// 5. inform user about success result of write
			if( bContinue ) {
				JOptionPane.showMessageDialog( MainFrame.instance(),
					HBAConstants.getString( "SaveFileSuccess" ),
					HBAConstants.getString( "SaveFileSuccessTitle" ),
					JOptionPane.INFORMATION_MESSAGE );
			} else {
				JOptionPane.showMessageDialog( MainFrame.instance(),
					HBAConstants.getString( "SaveFileFailError" ),
					HBAConstants.getString( "SaveFileFailTitle" ),
					JOptionPane.ERROR_MESSAGE );
			}

			// 6. Always enable the screen
			enablePanel( true );

			Trace.traceAt( 900, "out handleSaveRawNVRAMReply()" );
		}
	}

	/**
	 * Writes a given buffer to an NVRAM file chosen by the user, with the literal suffix ".DAT",
	 * through the same NVRAMByteToFile steps as handleSaveRawNVRAMReply but without checks or
	 * dialogs.
	 */
	void writeNVRAMFileTest( byte[] theBuffer ) {

		//
		// Get the file from the user.
		//

		File tFileToWrite = getNVRAMFileFromUser();
		tFileToWrite = validateOutputFile( tFileToWrite, ".DAT" );
		NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
		tNVRAMByteToFile.setBuffer( theBuffer );
		tNVRAMByteToFile.setDefFileAttributes( m_Adapter );
		tNVRAMByteToFile.SetDatFile( tFileToWrite );
		tNVRAMByteToFile.convert();

	}

	/**
	 * Shows a save dialog filtered to .DAT files and returns the chosen file if it does not exist
	 * yet or is a writable regular file; cancel, an unwritable file or an exception gives null.
	 */
	File getNVRAMFileFromUser() {
		//
		// Get the file from the user.
		//

		JFileChooser chooser = new JFileChooser( System.getProperty( "user.home" ) );
		FileFilter[] fileFilters = { new ExtensionFilter(
			"NVRAM File (*.DAT)", new String[]
								  { HBAConstants.getString( "_dat" ), HBAConstants.getString( "upper_dat" ) } ) };
		chooser.resetChoosableFileFilters();
		for( int i = 0; i < fileFilters.length; i++ ) {
			chooser.addChoosableFileFilter( fileFilters[i] );
		}

		chooser.setFileFilter( fileFilters[0] );

		chooser.setMultiSelectionEnabled( false );
		int result = chooser.showSaveDialog( this );
		if( result == JFileChooser.APPROVE_OPTION ) {
			File file = chooser.getSelectedFile();
			Trace.traceAt( 900, "getSelectedFile returns " + file );

			try {
				Trace.traceAt( 400, "The File Name is: " + file.getName() );
				// An existing directory fails isFile and is refused; a new name passes, since it
				// does not exist.
				if( !file.exists() || ( file.isFile() && file.canWrite() ) ) {
					return file;
				} else {
					Trace.warn( " Error: Invalid file "
						+ file.getName() );
				}
			} catch( Exception ex ) {
				Trace.warn( "Got Exception " + ex.toString() + "." );
				Trace.warn( "Unable to open selected file '"
					+ chooser.getSelectedFile() + "'." );
			}
		}
		return null;
	}

	/**
	 * Checks a flash (.bin) or FCode (.prom) file against the adapter before posting it as request
	 * 17 or 28. Any failed check shows an error and posts nothing. On success the panel is
	 * disabled until response handles the reply.
	 */
	void updateFlashjButton_actionPerformed( ActionEvent e ) {

		boolean bContinue = true;

		if( Options.isDisplayWarningsEnabled() ) {

			FibreOptionRomConfirmDialog dlg = new FibreOptionRomConfirmDialog( MainFrame.instance(), "Update Option Rom - " + m_Host.getHostName(), true, m_Host );

			dlg.setLocationRelativeTo( this );
			dlg.setVisible( true );

			bContinue = dlg.shouldContinue();
			dlg.dispose();
		}

		/*
		* Display a text box to the user explaining they are responsible for
		* ensuring that they load a compatible O/S FCode.
		*/

		if( bContinue == true ) {
			// On Solaris, when the adapter reports the invalid FCode version string, the user must
			// confirm; No or closing the dialog cancels the update.
			if( ( m_bSolaris ) && ( m_Adapter.getBIOSVersion().equalsIgnoreCase( HBAConstants.getString( "invalid_bios_fcode_version" ) ) ) ) {

				int option = JOptionPane.showConfirmDialog( MainFrame.instance(), HBAConstants.getString( "fcode_missing_on_adapter" ), HBAConstants.getString( "fcode_missing_on_adapter_title" ), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );

				if( ( option == JOptionPane.CANCEL_OPTION ) || ( option == JOptionPane.NO_OPTION ) || ( option == JOptionPane.CLOSED_OPTION ) ) {
					bContinue = false;
				}
			}
		}

		//
		// Get the file from the user.
		//
		if( bContinue == true ) {

			RawFCode fcode = new RawFCode();

			RawFlash flash = new RawFlash();

			JFileChooser chooser = new JFileChooser( System.getProperty( "user.home" ) );

			FileFilter[] fileFilters = null;

			Trace.warn( "The adapter is SBus:  " + ( (FibreAdapter)m_Adapter ).isSBus() + "." );

			// Non-Solaris hosts pick .bin flash files; Solaris hosts pick .prom FCode files.
			if( !m_bSolaris ) {

				fileFilters = new FileFilter[]
							  {
								  new ExtensionFilter(
									  HBAConstants.getString( "Rennemex_flash_File_BIN" ),
									  new String[] { HBAConstants.getString( "_bin" ), HBAConstants.getString( "upper_bin" ) } ) };
			} else {
				fileFilters = new FileFilter[]
							  {
								  new ExtensionFilter(
									  HBAConstants.getString( "Rennemex_fcode_File_PROM" ),
									  new String[] { HBAConstants.getString( "_prom" ), HBAConstants.getString( "upper_prom" ) } ) };
			}

			chooser.resetChoosableFileFilters();

			for( int i = 0; i < fileFilters.length; i++ ) {
				chooser.addChoosableFileFilter( fileFilters[i] );
			}

			chooser.setFileFilter( fileFilters[0] );

			chooser.setMultiSelectionEnabled( false );

			int result = chooser.showOpenDialog( this );

			if( result == JFileChooser.APPROVE_OPTION ) {

				File file = null;

				try {

					file = chooser.getSelectedFile();

					// Flash images and Solaris PCI FCode must be 131072 bytes; Solaris SBus FCode
					// must be 196608 bytes.
					int iSize = PCI_FCODE_SIZE;

					if( m_bSolaris ) {

						if( ( (FibreAdapter)m_Adapter ).isSBus() ) {
							iSize = SBUS_FCODE_SIZE;
						} else {
							iSize = PCI_FCODE_SIZE;
						}
					}

					// The length check comes before the readability check, so a file of the wrong
					// size is reported as wrong size even if it is also unreadable.
					if( file.length() != iSize ) {

						Trace.warn( " Error: File " + file.getName() + " is incorrect size should be " + iSize + "bytes" );

						JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_size_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_size_part_two" ), HBAConstants.getString( "invalid_flash_file_size_part_title" ) + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
					} else if( !file.canRead() ) {

						Trace.warn( " Error: File " + file.getName() + " is unreadable." );

						JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_name_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_name_part_two" ), HBAConstants.getString( "invalid_flash_file_name_part_title" ) + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
					} else {

						FileInputStream stream = new FileInputStream( file );

						int iReadSize = 0;

						try {
							// The file is read into the buffer of the request that will be posted:
							// fcode.data on Solaris, flash.data elsewhere. The stream is closed
							// even if the read throws.
							iReadSize = ( m_bSolaris ) ? stream.read( fcode.data, 0, iSize ) : stream.read( flash.data, 0, iSize );
						} finally {
							stream.close();
						}

						Com com = null;

						boolean bChecked = false;

						if( !m_bSolaris ) {

							byte[] currentISP = new byte[ISP_LENGTH];

							byte[] biosISP = new byte[ISP_LENGTH];

							// flash
							bChecked = true;

							AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
								m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID() );

							if( adapterSubSystemID != null ) {
								// A value of three or more characters loses its first three; for
								// example, a seven-character value keeps characters 3 to 6, and
								// the loop below compares the first four of those.
								String hwTypeString = adapterSubSystemID.getISP();

								if( ( hwTypeString != null ) &&
									( hwTypeString.length() >= 3 ) ) {
									hwTypeString = hwTypeString.substring(
										3, hwTypeString.length() );
								}

								// Compare the adapter ISP type with the one in the flash file
								for( int i = 0; i < ISP_LENGTH; i++ ) {
									currentISP[i] = (byte)hwTypeString.charAt( i );
									biosISP[i] = flash.data[ISP_STARTING_OFFSET + i];

									if( biosISP[i] != currentISP[i] ) {
										bChecked = false;
										JOptionPane.showMessageDialog( MainFrame.instance(),
											HBAConstants.getString(
												"IncorrectBIOSFileError" ),
											HBAConstants.getString(
												"IncorrectBIOSFileTitle" ),
											JOptionPane.ERROR_MESSAGE );

										break;
									}
								}
							} else {
								JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "invalid_flash_subsystem_device_id" ), HBAConstants.getString( "invalid_flash_file_name_part_title" ) + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
								bChecked = false;
							}

							// Adapter number and flash sequence number are filled in even when the
							// check failed, but the Com is posted only when bChecked is true.
							flash.iAdapterNumber = m_Adapter.getAdapterNumber();

							flash.iSequenceNumber = ( (FibreAdapter)m_Adapter ).getFlashSequenceNumber();

							com = new Com( this, 17, 2, flash, 3 );
						} else { // Fcode

							// SBus FCode path: only two ISP characters are compared, and each
							// mismatching one shows its own error dialog.
							if( ( (FibreAdapter)m_Adapter ).isSBus() ) {

								//Sbus
								bChecked = true;

								byte[] currentISP = new byte[ISP_LENGTH];

								byte[] biosISP = new byte[ISP_LENGTH];

								bChecked = true;

								AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
									m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID() );

								if( adapterSubSystemID != null ) {
									String hwTypeString = adapterSubSystemID.getISP();

									if( ( hwTypeString != null ) &&
										( hwTypeString.length() >= 3 ) ) {
										hwTypeString = hwTypeString.substring(
											3, hwTypeString.length() );
									}

									for( int i = 0; i < ISP_LENGTH; i++ ) {
										currentISP[i] = (byte)hwTypeString.charAt( i );
									}

									// SBus FCode holds only the first two ISP characters
									biosISP[0] = fcode.data[ISP_FCODE_SBUS_OFFSET];
									biosISP[1] = fcode.data[ISP_FCODE_SBUS_OFFSET + 1];

									for( int i = 0; i < 2; i++ ) {
										if( biosISP[i] != currentISP[i] ) {
											bChecked = false;
											JOptionPane.showMessageDialog( MainFrame.instance(),
												HBAConstants.getString(
													"IncorrectFCodeFileError" ),
												HBAConstants.getString(
													"IncorrectFCodeFileTitle" ),
												JOptionPane.ERROR_MESSAGE );
										}
									}
								} else {
									JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "invalid_flash_subsystem_device_id" ), HBAConstants.getString( "invalid_flash_file_name_part_title" ) + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
									bChecked = false;
								}
							} else { // Pci

								// PCI FCode path: the ISP text is rebuilt from the hex digits of
								// two image bytes before the four-character comparison.
								byte[] currentISP = new byte[ISP_LENGTH];

								byte[] biosISP = new byte[ISP_LENGTH];

								byte biosMByte = ISP_DEFAULT_VALUE;

								byte biosLByte = ISP_DEFAULT_VALUE;

								bChecked = true;

								AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
									m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID() );

								if( adapterSubSystemID != null ) {
									String hwTypeString = adapterSubSystemID.getISP();

									if( ( hwTypeString != null ) &&
										( hwTypeString.length() >= 3 ) ) {
										hwTypeString = hwTypeString.substring(
											3, hwTypeString.length() );
									}

									for( int i = 0; i < ISP_LENGTH; i++ ) {
										currentISP[i] = (byte)hwTypeString.charAt( i );
									}

									biosMByte = fcode.data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
									biosLByte = fcode.data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];

									// Integer.toHexString of the widened byte: 0x23 gives "23", so
									// the characters '2' and '3'; a negative byte such as -1 gives
									// "ffffffff", of which the first two characters 'f','f' are
									// used.
									String mString = Integer.toHexString( (int)biosMByte );
									String lString = Integer.toHexString( (int)biosLByte );

									byte[] biosMByteArray = mString.getBytes();
									byte[] biosLByteArray = lString.getBytes();

									// Hex digits of the most significant byte first, then the least significant
									try {
										// A byte below 0x10, such as 0x05, gives the single digit
										// "5"; reading index 1 throws, and the catch sets both
										// characters to '0', so the pair becomes "00".
										biosISP[0] = biosMByteArray[0];
										biosISP[1] = biosMByteArray[1];
									} catch( Exception exc ) {
										biosISP[0] = ISP_DEFAULT_VALUE;
										biosISP[1] = ISP_DEFAULT_VALUE;
									}

									try {
										biosISP[2] = biosLByteArray[0];
										biosISP[3] = biosLByteArray[1];
									} catch( Exception exc ) {
										biosISP[2] = ISP_DEFAULT_VALUE;
										biosISP[3] = ISP_DEFAULT_VALUE;
									}

									// All four rebuilt characters must equal the adapter's ISP
									// characters; the first mismatch shows one dialog.
									for( int i = 0; i < 4; i++ ) {
										if( biosISP[i] != currentISP[i] ) {
											bChecked = false;
											JOptionPane.showMessageDialog( MainFrame.instance(),
												HBAConstants.getString(
													"IncorrectFCodeFileError" ),
												HBAConstants.getString(
													"IncorrectFCodeFileTitle" ),
												JOptionPane.ERROR_MESSAGE );
											break; // We don't need the remaining message boxes.
										}
									}
								} else {
									JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "invalid_flash_subsystem_device_id" ), HBAConstants.getString( "invalid_flash_file_name_part_title" ) + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
									bChecked = false;
								}
							}

							// FCode shares the flash sequence number kept on the FibreAdapter;
							// response stores the returned number after a good reply to either
							// request 17 or 28.
							fcode.iAdapterNumber = m_Adapter.getAdapterNumber();

							fcode.iSequenceNumber = ( (FibreAdapter)m_Adapter ).getFlashSequenceNumber();

							com = new Com(
								this,
								28,
								2,
								fcode,
								3 );
						}

						// Only a checked image is sent; the password dialog fills the security
						// field of the request that matches the image type.
						if( bChecked ) {
							PasswordDialog dlg = null;

							// Provide adapter global username/password to Security instance

							if( !m_bSolaris ) {
								dlg = new PasswordDialog( MainFrame.instance(), HBAConstants.getString( "secure_check_title" ), true, flash.security );

								dlg.setLocationRelativeTo( this );
								dlg.setVisible( true );
							} else {
								dlg = new PasswordDialog( MainFrame.instance(), HBAConstants.getString( "secure_check_title" ), true, fcode.security );

								dlg.setLocationRelativeTo( this );
								dlg.setVisible( true );
							}

							// Disabled before posting, so the reply in response case 17 or 28, or
							// the error branch, turns the panel back on.
							enablePanel( false );
							// post the com object to the host
							m_Host.getCOM().postRequest( com );
						}
					}
				} catch( Exception ex ) {
					// Any exception from opening, reading or posting is reported as a file-open
					// failure for the chosen file.
					Trace.warn( "Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() + "." );

					JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_open_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_open_part_two" ), HBAConstants.getString( "invalid_flash_file_open_part_title" ) + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
				}
			}
		}
	}

	/**
	 * Starts a raw read of the adapter's flash (request 38) or FCode (request 37 on Solaris) and
	 * waits; the data is checked and written to a file when response passes the reply to
	 * handleSaveRawFlashReply.
	 */
	void saveFlashjButton_actionPerformed( ActionEvent e ) {
		Trace.traceAt( 900, "in saveFlashjButton_actionPerformed()" );

		boolean bContinue = true;

		if( Options.isDisplayWarningsEnabled() ) {

			FibreOptionRomConfirmDialog dlg = new FibreOptionRomConfirmDialog( MainFrame.instance(), "Save Option Rom - " + m_Host.getHostName(), true, m_Host );

			dlg.setLocationRelativeTo( this );
			dlg.setVisible( true );

			bContinue = dlg.shouldContinue();
			dlg.dispose();
		}

		if( bContinue ) {

			// Display a text box to the user explaining they
			// are responsible for
			// ensuring that they load a compatible O/S FCode.

			if( m_bSolaris ) {

				// Solaris adapters that report the invalid FCode version string need the user to
				// confirm before the read is requested.
				if( m_Adapter.getBIOSVersion().equalsIgnoreCase(
					HBAConstants.getString( "invalid_bios_fcode_version" ) ) ) {
					int option = JOptionPane.showConfirmDialog( MainFrame.instance(),
						HBAConstants.getString( "fcode_missing_on_adapter" ),
						HBAConstants.getString( "fcode_missing_on_adapter_title" ),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE );

					if( ( option == JOptionPane.CANCEL_OPTION )
						|| ( option == JOptionPane.NO_OPTION ) || ( option == JOptionPane.CLOSED_OPTION ) ) {
						bContinue = false;
					}
				}
			}
		}

		if( bContinue ) {
			synchronized( m_tCurrentActiveGetComWrapper )
			{
				// create requestBegin parameter for Com, self Callback
				RawAdapterRequest tRequest = new RawAdapterRequest();

				tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

				// create Com instance
				int iRequestFunction = 0;

				if( m_bSolaris ) {
					iRequestFunction = 37;
				} else {
					iRequestFunction = 38;
				}

				// Stored in the wrapper before posting so the reply can be matched; the wait
				// dialog is shown after the panel is disabled.
				m_tCurrentActiveGetComWrapper.com = new Com(
					this, iRequestFunction, 2, tRequest,
					2 );

				m_Host.getCOM().postRequest( m_tCurrentActiveGetComWrapper.com );

				enablePanel( false );

				m_WaitForGetJDialog.setVisible( true );
			}
		}
	}

	/**
	 * Runs from response case 37 or 38 with the wrapper lock held. The wait dialog is hidden for
	 * every reply; only the pending Com is validated, written to a file and reported with one
	 * success or failure dialog before the panel is re-enabled.
	 */
	void handleSaveRawFlashReply( Com tReplyCom ) {
		boolean bContinue = true;

		m_WaitForGetJDialog.setVisible( false );
		m_WaitForGetJDialog.dispose();

		// Check if waited for Com is matching the received Com
		if( ( m_tCurrentActiveGetComWrapper.com != null )
			&& m_tCurrentActiveGetComWrapper.com.equals( tReplyCom ) ) {
			if( bContinue ) {
				// The validation warns the user but does not stop the save.
				try {
					if( m_bSolaris ) {
						// validateFCode or validateFlash shows its own dialog on a mismatch. A
						// reply of another type, or one with a null value, throws here and fails
						// the save instead.
						validateFCode(
							( (PRawFCodeReply)m_tCurrentActiveGetComWrapper.com.getOutputObject() ).value );
						bContinue = true;
					} else {
						validateFlash(
							( (PRawFlashReply)m_tCurrentActiveGetComWrapper.com.getOutputObject() ).value );
						bContinue = true;
					}
				} catch( Exception e1 ) {
					Trace.warn( "saveFlashjButton_actionPerformed() failed to extract"
						+ "reply from message "
						+ " , exception: " + e1 + e1.toString() + "." );

					e1.printStackTrace();

					bContinue = false;
				}
			}

			if( bContinue ) {
				// Returns false when the user cancels, refuses to overwrite, or the file cannot be
				// written, which leads to the failure dialog below.
				bContinue = writeFlashFCodeToFile(
					m_tCurrentActiveGetComWrapper.com.getOutputObject() );
			}

			if( bContinue ) {
				JOptionPane.showMessageDialog( MainFrame.instance(),
					HBAConstants.getString( "SaveFileSuccess" ),
					HBAConstants.getString( "SaveFileSuccessTitle" ),
					JOptionPane.INFORMATION_MESSAGE );
			} else {
				JOptionPane.showMessageDialog( MainFrame.instance(),
					HBAConstants.getString( "SaveFileFailError" ),
					HBAConstants.getString( "SaveFileFailTitle" ),
					JOptionPane.ERROR_MESSAGE );
			}

			// on exit: always enable panel
			enablePanel( true );

			Trace.traceAt( 900, "out saveFlashjButton_actionPerformed()" );
		}
	}

	/**
	 * Callback for every Com this panel posts. A reply with error code 0 and an output object is
	 * dispatched by request code; any other reply cancels a matching pending save, re-enables the
	 * panel and brings the main frame to the front. Dialogs are queued with
	 * SwingUtilities.invokeLater so they run on the event dispatch thread.
	 */
	public void response( Com com ) {

		// Check for a successful reply with data
		if( ( com.getErrorCode() == 0 ) && ( com.getOutputObject() != null ) ) {

			switch( com.getRequest() ) {

				// Replies to flash update (17) and FCode update (28): the panel is re-enabled
				// whatever the status. A good status stores the new flash sequence number, and
				// SBus adapters get their own success message.
				case 17 :
				case 28 :

					final PFlashSequence fSequence = (PFlashSequence)com.getOutputObject();

					enablePanel( true );

					if( fSequence.value != null ) {

						if( ComUtil.isGoodStatus( fSequence.value.status ) ) {

							( (FibreAdapter)m_Adapter ).setFlashSequenceNumber( fSequence.value.iSequenceNumber );

							SwingUtilities.invokeLater( new Runnable(
								) {

								public void run() {
									if( ( (FibreAdapter)m_Adapter ).isSBus() ) {
										JOptionPane.showMessageDialog(
											MainFrame.instance(),
											HBAConstants.getString(
												"dialog_successful_flash_message_sbus" ),
											HBAConstants.getString(
												"dialog_successful_flash_title" ),
											JOptionPane.INFORMATION_MESSAGE );
									} else {
										JOptionPane.showMessageDialog(
											MainFrame.instance(),
											HBAConstants.getString(
												"dialog_successful_flash_message" ),
											HBAConstants.getString(
												"dialog_successful_flash_title" ),
											JOptionPane.INFORMATION_MESSAGE );
									}
								}
							} );
						} else {
							// Status -3 shows the invalid-password message; any other bad status
							// shows the flash failure message.
							if( fSequence.value.status.iStatus == -3 ) {
								SwingUtilities.invokeLater( new Runnable(
									) {

									public void run() {
										JOptionPane.showMessageDialog( MainFrame.instance(),
											HBAConstants.getString( "invalid_password_message" ),
											HBAConstants.getString( "invalid_password_title" ),
											JOptionPane.ERROR_MESSAGE );
									}
								} );
							} else {
								SwingUtilities.invokeLater( new Runnable(
									) {

									public void run() {
										JOptionPane.showMessageDialog(
											MainFrame.instance(),
											HBAConstants.getString( "dialog_failed_flash_message" ),
											HBAConstants.getString( "dialog_failed_flash_title" ),
											JOptionPane.ERROR_MESSAGE );
									}
								} );

								// Status -2 also posts request 18 with no input, and its reply
								// goes to the FibreAdapter rather than to this panel.
								if( fSequence.value.status.iStatus == -2 ) {

									Com newCom = new Com(
										(FibreAdapter) m_Adapter,
										18,
										2,
										null
									);

									m_Host.getCOM().postRequest( newCom );
								}
							}
						}
					} else {
						// A reply wrapper with a null value is only traced, after the panel has
						// already been re-enabled.
						Trace.warn( "Com request " + com.getRequest()
							+ " Failed with no data returned." );
					}
					break;

				case 39 :

					// Handled under the wrapper lock, so CancelButtonPressed cannot clear the
					// pending Com while the reply is being matched.
					synchronized( m_tCurrentActiveGetComWrapper )
					{
						handleSaveRawNVRAMReply( com );
					}
					break;

				// NVRAM update reply: a good status stores the returned sequence number in the
				// adapter's cached NVRAM, so the next update sends it.
				case 16 :

					final PNVRAMSequence nvSequence = (PNVRAMSequence)com.getOutputObject();

					enablePanel( true );

					if( nvSequence.value != null ) {

						if( ComUtil.isGoodStatus( nvSequence.value.status ) ) {

							FibreNVRAM nvram = ( (FibreAdapter)m_Adapter ).getNVRAM();

							nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;

							SwingUtilities.invokeLater( new Runnable(
								) {

								public void run() {
									JOptionPane.showMessageDialog( MainFrame.instance(),
										HBAConstants.getString( "dialog_successful_nvram_message" ),
										HBAConstants.getString( "dialog_successful_nvram_title" ),
										JOptionPane.INFORMATION_MESSAGE );
								}
							} );

						} else {
							// Status -3 shows the invalid-password message; any other bad status
							// shows the NVRAM failure message.
							if( nvSequence.value.status.iStatus == -3 ) {
								SwingUtilities.invokeLater( new Runnable(
									) {

									public void run() {
										JOptionPane.showMessageDialog( MainFrame.instance(),
											HBAConstants.getString( "invalid_password_message" ),
											HBAConstants.getString( "invalid_password_title" ),
											JOptionPane.ERROR_MESSAGE );
									}
								} );
							} else {
								SwingUtilities.invokeLater( new Runnable(
									) {

									public void run() {
										JOptionPane.showMessageDialog( MainFrame.instance(),
											HBAConstants.getString( "dialog_failed_nvram_message" ),
											HBAConstants.getString( "dialog_failed_nvram_title" ),
											JOptionPane.ERROR_MESSAGE );
									}
								} );
							}
						}
					} else {
						Trace.warn( "Com request " + com.getRequest()
							+ " Failed with no data returned." );
					}
					break;


				// Request 25 replies only trace success or show an error; this case does not
				// change panel enablement.
				case 25 :

					final PStatus pStatus = (PStatus)com.getOutputObject();

					if( pStatus.value != null ) {

						if( ComUtil.isGoodStatus( pStatus.value ) ) {
							Trace.traceAt( 500, "Refresh Configuration Complete" );
						} else {
							SwingUtilities.invokeLater(
								new Runnable(
								) {

									public void run() {
										JOptionPane.showMessageDialog(
											MainFrame.instance(),
											HBAConstants.getString( "refresh_config_error_message" ),
											HBAConstants.getString( "refresh_config_error_title" ),
											JOptionPane.ERROR_MESSAGE );
									}
								}
							);

							Trace.warn(
								"Com request " + com.getRequest() + " Failed."
							);
						}
					} else {
						Trace.warn(
							"Com request " + com.getRequest() +
							" Failed with no data returned."
						);
					}

					break;

				// Device replacement reply: the panel is re-enabled first, then success, invalid
				// password (-3) or failure is reported.
				case 19 :

					final PStatus retStatus = (PStatus)com.getOutputObject();

					enablePanel( true );

					if( retStatus.value != null ) {

						if( ComUtil.isGoodStatus( retStatus.value ) ) {

							SwingUtilities.invokeLater( new Runnable(
								) {

								public void run() {
									JOptionPane.showMessageDialog( MainFrame.instance(),
										HBAConstants.getString( "successful_dev_replacement" ),
										"",
										JOptionPane.INFORMATION_MESSAGE );
								}
							} );

							Trace.traceAt( 900, "replaceDevice - success: " );
						} else {

							if( retStatus.value.iStatus == -3 ) {

								SwingUtilities.invokeLater( new Runnable(
									) {

									public void run() {
										JOptionPane.showMessageDialog( MainFrame.instance(),
											HBAConstants.getString( "invalid_password_message" ),
											HBAConstants.getString( "invalid_password_title" ),
											JOptionPane.ERROR_MESSAGE );
									}
								} );
							} else {
								SwingUtilities.invokeLater( new Runnable(
									) {

									public void run() {
										JOptionPane.showMessageDialog( MainFrame.instance(),
											HBAConstants.getString( "devReplFail" ),
											HBAConstants.getString( "devReplFailTitle" ),
											JOptionPane.ERROR_MESSAGE );
									}
								} );

								Trace.traceAt( 900, "replaceDevice - failure" );
							}
						}
					} else {
						Trace.warn( "Com request " + com.getRequest()
							+ " Failed with no data returned." );
					}
					break;


				case 37 :
				case 38 :
					// Handled under the wrapper lock, like case 39, so a concurrent cancel cannot
					// clear the Com during matching.
					synchronized( m_tCurrentActiveGetComWrapper )
					{
						handleSaveRawFlashReply( com );
					}
					break;

				default :

					// An unexpected request code still re-enables the panel so it is not left
					// disabled.
					enablePanel( true );

					Trace.warn( "Unhandled Com Response!" );
					break;

			} // Switch
		} else // error code set or no data returned
		{
			// Cancel the pending raw get request if this reply belongs to it.
			switch( com.getRequest() ) {
				// A failed raw get cancels the wait only if it is the pending Com; Java monitors
				// are reentrant, so CancelButtonPressed taking the same lock does not block here.
				case 39 :
				case 37 :
				case 38 :
					synchronized( m_tCurrentActiveGetComWrapper )
					{
						if( com.equals( m_tCurrentActiveGetComWrapper.com ) ) {
							CancelButtonPressed();
						}
					}
					break;
				default :
					break;
			}
			// Every failed reply re-enables the panel, including failed update and device
			// replacement requests.
			enablePanel( true );
			SwingUtilities.invokeLater( new Runnable(
				) {

				public void run() {
					MainFrame.instance().toFront();
				}
			} );
			if( com.getErrorCode() != 0 ) {
				Trace.warn( "Com request " + com.getRequest()
					+ " Failed with error code:  " + com.getErrorCode()
					+ "." );
			}

			if( com.getOutputObject() == null ) {
				Trace.warn( "Com request " + com.getRequest()
					+ " Failed with no data returned." );
			}
		}
	}

	/**
	 * Asks for a .bin (flash) or .prom (FCode) target file and writes the image bytes from a raw
	 * read reply. It returns true only after a successful close; cancel, refusal, a reply without
	 * data or any I/O exception returns false.
	 */
	boolean writeFlashFCodeToFile( Object oFlashFCode ) {
		Trace.traceAt( 600, "in writeFlashFCodeToFile" );

		JFileChooser chooser = new JFileChooser( System.getProperty( "user.home" ) );
		chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
		FileFilter[] fileFilters = null;
		String tSuffix = null;

		//
		// we need to verify the OS Type whether it is SunOS or not
		//
		if( !m_bSolaris ) {
			// flash
			fileFilters = new FileFilter[]
						  {
							  new ExtensionFilter(
								  HBAConstants.getString( "Rennemex_flash_File_BIN" ),
								  new String[] { HBAConstants.getString( "_bin" ), HBAConstants.getString( "upper_bin" ) } ) };

			tSuffix = HBAConstants.getString( "_bin" );
		} else {
			// fcode
			fileFilters = new FileFilter[]
						  {
							  new ExtensionFilter(
								  HBAConstants.getString( "Rennemex_fcode_File_PROM" ),
								  new String[] { HBAConstants.getString( "_prom" ), HBAConstants.getString( "upper_prom" ) } ) };

			tSuffix = HBAConstants.getString( "_prom" );
		}

		chooser.resetChoosableFileFilters();
		for( int i = 0; i < fileFilters.length; i++ ) {
			chooser.addChoosableFileFilter( fileFilters[i] );
		}

		chooser.setFileFilter( fileFilters[0] );
		chooser.setMultiSelectionEnabled( false );

		boolean bFileSavedOK = false;

		// Every pass either breaks, returns or sets bFileSavedOK, so the loop ends after the first
		// dialog; cancelling the dialog leaves bFileSavedOK false.
		while( !bFileSavedOK && ( chooser.showSaveDialog( this ) == JFileChooser.APPROVE_OPTION ) ) {
			// ask for file name
			File file = chooser.getSelectedFile();
			// validateOutputFile adds the suffix when needed and asks before replacing; null or an
			// existing read-only file stops the save.
			file = validateOutputFile( file, tSuffix );
			if( ( file == null ) || ( file.exists() && !file.canWrite() ) ) {
				break;
			}

			FileOutputStream myFileOutputStream = null;

			try {
				// Opening the stream creates the file or truncates an existing one before any data
				// is checked.
				myFileOutputStream = new FileOutputStream( file );
			} catch( Exception e ) {
				Trace.warn( "writeFlashFCodeToFile(): myFileOutputStream creation failed, exception: "
					+ e + e.toString() + "." );

				e.printStackTrace();
				return false;
			}

			// write to that file
			int iSize = (int)PCI_FCODE_SIZE;
			byte[] byFData = null;

			if( m_bSolaris ) {
				if( ( (FibreAdapter)m_Adapter ).isSBus() ) {
					iSize = SBUS_FCODE_SIZE;
				} else {
					iSize = PCI_FCODE_SIZE;
				}

				if( ( oFlashFCode != null ) && ( oFlashFCode instanceof PRawFCodeReply ) && ( ( (PRawFCodeReply)oFlashFCode ).value != null ) ) {
					byFData = ( (PRawFCodeReply)oFlashFCode ).value.data;
				}
			} else {

				if( ( oFlashFCode != null ) && ( oFlashFCode instanceof PRawFlashReply ) && ( ( (PRawFlashReply)oFlashFCode ).value != null ) ) {
					byFData = ( (PRawFlashReply)oFlashFCode ).value.data;
				}
			}

			// A reply of the wrong type or with no value saves nothing, removes the empty file and reports failure.
			if( byFData == null ) {
				try { myFileOutputStream.close(); } catch( Exception ce ) { }
				file.delete();
				return false;
			}

			try {
				myFileOutputStream.write( byFData, 0, iSize );
			} catch( Exception e ) {
				Trace.warn( "writeFlashFCodeToFile(): write failed, exception: " + e + e.toString() + "." );
				try { myFileOutputStream.close(); } catch( Exception ce ) { }

				e.printStackTrace();
				return false;
			}

			// close file
			try {
				myFileOutputStream.close();
				// Success is recorded only after close, so a failed close also counts as a failed
				// save.
				bFileSavedOK = true;
			} catch( Exception e ) {
				Trace.warn( "writeFlashFCodeToFile(): close failed, exception: " + e + e.toString() + "." );

				e.printStackTrace();
				return false;
			}
		} // while
		Trace.traceAt( 600, "out writeFlashFCodeToFile" );
		return bFileSavedOK;

	}

	/*
	 * Does a validation of the Fcode for the current Adapter.
	 *
	 * @returns true if the Fcode matches the Adapter.
	 */

	boolean validateFCode( RawFCodeReply fcode )

	{

		// Checks an FCode reply against this adapter and shows one error dialog for an ISP
		// mismatch or a missing subsystem entry. A wrong adapter number or bad status returns
		// false without comparing and without a dialog.
		boolean bChecked = true;

		if( ( fcode.iAdapterNumber != m_Adapter.getAdapterNumber() ) ||
		( !ComUtil.isGoodStatus( fcode.status ) ) ) {

			bChecked = false;
		}

		/*
		*validate the ISP Data
		*/

		if( bChecked == true ) {

			int iArrayBoundToCheck = 0;

			byte[] currentISP = new byte[ISP_LENGTH];

			byte[] biosISP = new byte[ISP_LENGTH];

			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
				m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID() );

			if( adapterSubSystemID != null ) {
				// The first three characters are dropped as in the update path, and the first four
				// remaining characters are compared.
				String hwTypeString = adapterSubSystemID.getISP();
				if( ( hwTypeString != null ) && ( hwTypeString.length() >= 3 ) ) {
					hwTypeString = hwTypeString.substring( 3, hwTypeString.length() );
				}

				for( int i = 0; i < ISP_LENGTH; i++ ) {
					currentISP[i] = (byte)hwTypeString.charAt( i );
				}

				// expected fcode size (not used further)
				int iSize = 0;

				if( ( (FibreAdapter)m_Adapter ).isSBus() ) {
					iSize = SBUS_FCODE_SIZE;
				} else {
					iSize = PCI_FCODE_SIZE;
				}

				// SBus compares two raw bytes; PCI rebuilds four characters from the hex digits of
				// two bytes, with the same '0' fallback for single-digit bytes.
				if( ( (FibreAdapter)m_Adapter ).isSBus() ) {

					biosISP[0] = fcode.data[ISP_FCODE_SBUS_OFFSET];
					biosISP[1] = fcode.data[ISP_FCODE_SBUS_OFFSET + 1];
					iArrayBoundToCheck = 2;
				} else {
					// The ISP is read differently for PCI in comparison to Sbus.
					byte biosMByte = ISP_DEFAULT_VALUE;
					byte biosLByte = ISP_DEFAULT_VALUE;

					biosMByte = fcode.data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
					biosLByte = fcode.data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];

					String mString = Integer.toHexString( (int)biosMByte );
					String lString = Integer.toHexString( (int)biosLByte );

					byte[] biosMByteArray = mString.getBytes();
					byte[] biosLByteArray = lString.getBytes();

					// Hex digits of the most significant byte first, then the least significant
					try {
						biosISP[0] = biosMByteArray[0];
						biosISP[1] = biosMByteArray[1];
					} catch( Exception exc ) {
						biosISP[0] = ISP_DEFAULT_VALUE;
						biosISP[1] = ISP_DEFAULT_VALUE;
					}

					try {
						biosISP[2] = biosLByteArray[0];
						biosISP[3] = biosLByteArray[1];
					} catch( Exception exc ) {
						biosISP[2] = ISP_DEFAULT_VALUE;
						biosISP[3] = ISP_DEFAULT_VALUE;
					}
					iArrayBoundToCheck = 4;
				}
				// The first mismatch within the checked length stops the comparison.
				for( int i = 0; i < iArrayBoundToCheck; i++ ) {
					if( biosISP[i] != currentISP[i] ) {
						bChecked = false;
						break; // We don't need the remaining JOptionPanes
					}
				}

				// Trace the compared ISP values
				char[] cBios = new char[ISP_LENGTH];
				char[] cCurrent = new char[ISP_LENGTH];
				for( int i = 0; i < ISP_LENGTH; i++ ) {
					// Byte.toString gives decimal text, and only its first character is traced:
					// byte 50 shows as '5', and any negative byte as '-'.
					cBios[i] = Byte.toString( biosISP[i] ).toCharArray()[0];
					cCurrent[i] = Byte.toString( currentISP[i] ).toCharArray()[0];
				}
				Trace.traceAt( 400, "validateFCode() compared bios: " + new String( cBios ) + "to Current: " + new String( cCurrent ) + "Success: " + bChecked );
				// A single dialog is shown for any mismatch, after the trace line.
				if( bChecked == false ) {
					JOptionPane.showMessageDialog( MainFrame.instance(),
						HBAConstants.getString( "IncorrectFlashFCodeError" ),
						HBAConstants.getString( "IncorrectFlashFCodeTitle" ),
						JOptionPane.ERROR_MESSAGE );
				}
			} else {
				JOptionPane.showMessageDialog( MainFrame.instance(),
					HBAConstants.getString( "invalid_flash_subsystem_device_id" ),
					HBAConstants.getString( "invalid_flash_file_name_part_title" ) +
					m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
				bChecked = false;
			}
		}

		return bChecked;
	}

	/**
	 * Checks a flash reply's four ISP bytes at offset 9 against this adapter. Unlike
	 * validateFCode, a wrong adapter number or bad status skips the comparison loop but still
	 * shows the mismatch dialog, because bChecked is already false.
	 */
	boolean validateFlash( RawFlashReply flash ) {
		byte[] currentISP = new byte[ISP_LENGTH];
		byte[] biosISP = new byte[ISP_LENGTH];
		boolean bChecked = true;

		if( ( flash.iAdapterNumber != m_Adapter.getAdapterNumber() ) ||
			( !ComUtil.isGoodStatus( flash.status ) ) ) {
			bChecked = false;
		}

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
			m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID() );

		if( adapterSubSystemID != null ) {
			String hwTypeString = adapterSubSystemID.getISP();

			if( ( hwTypeString != null ) && ( hwTypeString.length() >= 3 ) ) {
				hwTypeString = hwTypeString.substring( 3, hwTypeString.length() );
			}

			// The loop runs only while bChecked is true, so a reply already failed by adapter
			// number or status compares nothing.
			for( int i = 0; ( i < ISP_LENGTH ) && bChecked; i++ ) {
				currentISP[i] = (byte)hwTypeString.charAt( i );

				biosISP[i] = flash.data[ISP_STARTING_OFFSET + i];

				if( biosISP[i] != currentISP[i] ) {
					bChecked = false;
					break;
				}
			}

			if( bChecked == false ) {
				JOptionPane.showMessageDialog( MainFrame.instance(),
					HBAConstants.getString( "IncorrectFlashFCodeError" ),
					HBAConstants.getString( "IncorrectFlashFCodeTitle" ),
					JOptionPane.ERROR_MESSAGE );
			}
		} else {
			JOptionPane.showMessageDialog( MainFrame.instance(),
				HBAConstants.getString( "invalid_flash_subsystem_device_id" ),
				HBAConstants.getString( "invalid_flash_file_name_part_title" ) +
				m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
			bChecked = false;
		}

		return bChecked;

	}

	/**
	 * Gives up on the pending raw get, both from the wait dialog and from the error branch of
	 * response. Setting com to null makes the reply handlers ignore any reply that arrives later,
	 * and the panel is re-enabled.
	 */
	public void CancelButtonPressed() {
		synchronized( m_tCurrentActiveGetComWrapper )
		{
			// gives up waiting for the pending request
			m_WaitForGetJDialog.setVisible( false );

			m_tCurrentActiveGetComWrapper.com = null;

			enablePanel( true );
		}
	}

	/**
	 * Method getDefFileName
	 *
	 * @return the default definition file name
	 */
	String getDefFileName() {
		// Returns the same literal path for every adapter and host.
		return new String( "c:\\temp\\sample.def" );
	}

	/**
	 * Method validateOutputFile
	 *
	 * @param outputFile
	 * @param reqSuffix
	 *
	 * @return the file to write, or null if it should not be written
	 */
	File validateOutputFile( File outputFile, String reqSuffix ) {
		// post condition: file is ready for filling OR null is returned
		if( outputFile == null ) {
			return null;
		}

		if( ( reqSuffix != null ) && ( reqSuffix.length() > 0 ) ) {
			String fileSuffix = outputFile.getName();
			// The suffix is appended unless it ends the name: "a.DAT" with ".DAT" is kept, "a"
			// becomes "a.DAT", and "a.DAT.bak" has ".DAT" at index 1 but not at 9 - 4 = 5, so it
			// becomes "a.DAT.bak.DAT".
			if( ( ( fileSuffix.toLowerCase().lastIndexOf( reqSuffix.toLowerCase() ) ) == -1 ) || ( ( fileSuffix.toLowerCase().lastIndexOf( reqSuffix.toLowerCase() ) ) != ( fileSuffix.length() - reqSuffix.length() ) ) ) {
				outputFile = new File( outputFile.getPath() + reqSuffix );
			}
		}

		if( outputFile == null ) {
			return null;
		}

		// The check runs on the name after the suffix was added, so "a" is checked as "a.DAT".
		if( outputFile.exists() ) {
			int reply = JOptionPane.NO_OPTION;
			String messageString = new String( HBAConstants.getString( "would_you_like_to_replace" ) );
			messageString = messageString.concat( outputFile.getName() );
			messageString = messageString.concat( " ?" );

			try {
				// If showing the dialog throws, reply stays NO_OPTION and the file is not
				// replaced.
				reply = JOptionPane.showConfirmDialog( null,
					messageString,
					HBAConstants.getString( "file_exists" ),
					JOptionPane.YES_NO_OPTION );
			} catch( Exception ok ) {}

			if( reply != JOptionPane.YES_OPTION ) {
				return null;
			}
		}

		return outputFile;
	}
}
