/*
 * Provides the Utilities panel that pushes one NVRAM, flash/FCode or 1 MB option ROM image from a
 * user-chosen file to every adapter in a list on one host. jbInit reads the host OS string and the
 * first adapter to choose button labels, which buttons are placed, and whether they are shown or
 * enabled. Each button handler checks the file per adapter, asks for a password once per batch,
 * posts one asynchronous Com request per adapter, and starts a shared ProgressMonitor and Swing
 * Timer. response() counts replies against the number posted, records new adapter sequence
 * numbers, and closes the monitor and re-enables the panel and sibling tabs when the batch ends or
 * a request fails. Configuration changes, host disconnects, focus loss and finalize all close the
 * monitor and stop the timer.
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
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFlash;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Vector;

import javax.swing.JButton;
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

/**
 * Acts as the Com callback (response), the NVRAM change listener (update), and a host
 * configuration and connection listener; jbInit registers it with the ConnectionManager, the host
 * and, on live hosts, each FibreAdapter.
 */
public	class MultiAdapterUtilitiesTabPanel extends JPanel implements ComResponse, UpdateFibreNVRAM,ConfigurationListener, ConnectionListener
{
	/**
	 * Required flash file length, 0x20000 = 131072 bytes, for every adapter on hosts outside the
	 * SPARC Solaris path and for non-SBus adapters on that path.
	 */
	public static final int	PCI_FCODE_SIZE	= 0x00020000;
	/**
	 * Required FCode file length, 0x30000 = 196608 bytes, for adapters whose isSBus() is true on
	 * the SPARC Solaris path.
	 */
	public static final int	SBUS_FCODE_SIZE	= 0x00030000;
	public static final byte	SBUS_FIRST_BYTE_VALUE	= ( byte )0xf1;

	public static final int	ISP_LENGTH	= 4;
	public static final int	ISP_STARTING_OFFSET	= 9;
	public static final int	ISP_FCODE_PCI_MOST_SIG_OFFSET	= 35;
	public static final int	ISP_FCODE_PCI_LEAST_SIG_OFFSET	= ISP_FCODE_PCI_MOST_SIG_OFFSET - 1;
	public static final int	ISP_FCODE_SBUS_OFFSET		= 0x18038;
	public static final int	ISP_DEFAULT_VALUE		= 0x30;


	private BorderLayout	m_FormatLayout = new BorderLayout( 10, 0 );
	private BorderLayout	m_UpLayout	= new BorderLayout( 0, 15 );

	/**
	 * Adapters that each update is applied to. Element 0 alone decides the NVRAM button variant,
	 * the row 0 button and the Linux driver check. The handlers cast elements to FibreAdapter, so
	 * a live batch expects FibreAdapters throughout.
	 */
	private Vector m_Adapters;
	private Host	m_Host;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel infojPanel = new JPanel();
	JPanel graphicjPanel = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JLabel m_ImageLabel = new JLabel();
	BorderLayout borderLayout2 = new BorderLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	JButton updateFlashjButton = new JButton();
	JButton updateOptionROMjButton =  new JButton();
	JButton updateNVRAMjButton = new JButton();
	JButton updateNVRAMjButtonEx = new JButton();
	FibreNVRAMTabPanel	m_Tab		= null;
	/**
	 * Host OS flags, set once in jbInit from substrings of getOSType(). A PPC host sets both
	 * m_bPPCLinux and m_bSolaris, so it takes the FCode path (m_bSolaris && !m_bx86Solaris) for
	 * file filters, sizes and validation, but it is left out of the missing-FCode prompt.
	 */
	boolean m_bSolaris = false;
	boolean m_bx86Solaris = false;
	boolean m_bPPCLinux = false;
	boolean m_bMacOSx = false;

	private AdapterInfoTopPanel	m_HeaderPanel	= null;
	/**
	 * Tab pane whose other tabs enablePanel disables while a batch runs and enables again
	 * afterwards.
	 */
	private JTabbedPane	m_TabPane = null;

	private AdapterSubSystemIDs 				m_AdapterSubSystemIDs;

	/**
	 * Batch counters. The Requested counts grow by one for each posted request and the Saved
	 * counts by one for each response. response() treats a batch as finished when Saved reaches
	 * Requested and then resets both to zero; each button handler also zeroes its own pair at the
	 * start and on every abort.
	 */
	int	m_iSavedNVRAMCount = 0;
	int 	m_iSavedOptionRomCount = 0;
	int	m_iRequestedSavedNVRAMCount = 0;
	int 	m_iRequestedSavedOptionRomCount = 0;

	/**
	 * True unless the host is a ProtoHost; adapters are registered and deregistered with this
	 * panel only when it is true.
	 */
	boolean 				isLiveHost = false;
	/**
	 * Shared by the handlers, both timer listeners and response(). The first request posted in a
	 * batch creates it, and whichever path ends the batch first (last response, configuration
	 * change, disconnect, focus loss or finalize) closes and nulls it. While it is non-null, no
	 * second monitor is created.
	 */
	ProgressMonitor				progressMonitor = null;
	Timer					timer = null;
	/**
	 * Number of one-second timer ticks in the current batch; it appears only in trace output.
	 */
	int					iProgress = 0;

	/**
	 * Shared connection manager; the panel hears about host disconnects through it.
	 */
	private ConnectionManager	m_Connections  		= ConnectionManager.instance();

	/**
	 * Constructor.
	 *
	 * @param host The host
	 */
	public MultiAdapterUtilitiesTabPanel( Host host, Vector adapters, FibreNVRAMTabPanel tab, JTabbedPane tabPane )
	{
		super();

		Trace.traceAt( 600, "in AdapterUtilitiesTabPanel" );

		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
		m_Host = host;
		m_Adapters = adapters;
		m_Tab = tab;
		m_TabPane = tabPane;

		// ProtoHost instances count as not live, so no adapter registration happens for them.
		this.isLiveHost = !(m_Host instanceof ProtoHost);

		try
		{
			// Any exception from jbInit, such as elementAt(0) on an empty adapter list, is printed
			// and swallowed, and the constructor returns a partly built panel.
			jbInit();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		Trace.traceAt( 600, "out AdapterUtilitiesTabPanel created" );
	}

	public void update( FibreNVRAM	nvram )
	{
		// The nvram argument is not read. Every button's enabled state is recomputed from the
		// current adapters, host OS and properties; visibility stays as jbInit set it.
		this.updateNVRAMjButton.setEnabled( this.enableUpdateNVRAMButton() );
		this.updateNVRAMjButtonEx.setEnabled( this.enableUpdateNVRAMButton() );
		this.updateFlashjButton.setEnabled( this.enableUpdateFlashButton() );
		this.updateOptionROMjButton.setEnabled( this.enableUpdateFlashButton() );
	}

	protected void finalize()
		throws Throwable
	{
		Trace.traceAt( 600, "in AdapterUtilitiesTabPanel.finalize()" );

		// Undoes the two listener registrations made in jbInit.
		m_Host.removeConfigurationListener( this );
		m_Connections.removeConnectionListener( this );
		// Puts the host Com client timeout back to 60000 ms, the same value response() restores
		// after a flash or option ROM batch, in case a batch raised it.
		m_Host.getCOM().setClientTimeout( 60000 );

		if( this.progressMonitor != null )
		{
			this.progressMonitor.close();
			this.progressMonitor = null;
		}

		if( this.timer != null )
		{
			this.timer.stop();
			this.timer = null;
		}

		// Deregisters from each adapter only on a live host, mirroring the registration in jbInit.
		for( int	i = 0; i < this.m_Adapters.size(); i++ )
		{
			Adapter		adapter = (Adapter)this.m_Adapters.elementAt( i );

			if( this.isLiveHost == true )
			{
				((FibreAdapter)adapter).deregister( this );
			}
		}

		// Drops the references to layouts, components and the adapter list after teardown.
		this.m_FormatLayout = null;
		this.m_UpLayout = null;

		this.m_Adapters = null;
		this.m_Host = null;
		this.borderLayout1 = null;
		this.infojPanel = null;
		this.graphicjPanel = null;
		this.gridBagLayout2 = null;
		this.m_ImageLabel = null;
		this.borderLayout2 = null;
		this.gridBagLayout3 = null;
		this.updateFlashjButton = null;
		this.updateOptionROMjButton = null;
		this.updateNVRAMjButton = null;
		this.updateNVRAMjButtonEx = null;
		this.m_Tab = null;
		this.m_HeaderPanel = null;
		this.m_TabPane = null;

		super.finalize();

		Trace.traceAt( 600, "out AdapterUtilitiesTabPanel.finalize()" );
	}

	/**
	 * Component initialization.
	 *
	 * @exception Exception
	 */
	private void jbInit()
		throws Exception
	{
		// OS detection searches getOSType() for substrings taken from HBAConstants; more than one
		// flag can end up set.
		if( m_Host.getOSType().indexOf( HBAConstants.getString( "Darwin_Power_Macintosh" ) ) != -1 )
		{
			m_bMacOSx = true;
		}

		// PPC also forces m_bSolaris, so the Solaris test below passes for PPC hosts too.
		if( m_Host.getOSType().indexOf( HBAConstants.getString( "PPC" ) ) != -1 )
		{
			m_bPPCLinux = true;
			m_bSolaris = true;
		}

		if( ( m_Host.getOSType().indexOf( HBAConstants.getString( "SunOS_Name" ) ) != -1 )
						|| ( m_Host.getOSType().indexOf( HBAConstants.getString( "Solaris_Name" ) ) != -1 )
						|| m_bSolaris == true )
		{
			m_bSolaris  = true;

			// Solaris x86 keeps the Update_Flash label and the .bin flash path.
			if( m_Host.getOSType().indexOf( HBAConstants.getString( "Solaris_x86_Name" ) ) != -1 )
			{
				m_bx86Solaris = true;
			}

			if( !m_bx86Solaris )
			{
				// Only non-x86 Solaris hosts, PPC included, get the Update_FCode label; all others
				// get Update_Flash further down.
				updateFlashjButton.setText( HBAConstants.getString( "Update_FCode" ) );
			}
		}

		// finalize removes both of these listeners.
		m_Connections.addConnectionListener(this);
		m_Host.addConfigurationListener( this );

		for( int	i = 0; i < this.m_Adapters.size(); i++ )
		{
			Adapter		adapter = (Adapter)this.m_Adapters.elementAt( i );

			// Adapters of a ProtoHost are not registered, and finalize skips them in the same way.
			if( this.isLiveHost == true )
			{
				((FibreAdapter)adapter).register( this );
			}
		}


		this.setLayout( borderLayout1 );
		TitledBorder		settingsTitle = new TitledBorder(
			HBAConstants.getString( "Utilities" ) );
		EmptyBorder		spaceBorder = new EmptyBorder( 5, 5, 5, 5 );
		CompoundBorder		settingsBorder =
			new CompoundBorder( settingsTitle, spaceBorder );

		this.infojPanel.setLayout(gridBagLayout2);
		String		imageLocation = null;
		this.graphicjPanel.setLayout( borderLayout2 );
		this.infojPanel.setBorder( settingsBorder );

		m_ImageLabel.setIcon( SkinConstants.UTILITIES_IMAGE );
		Color		color = SkinConstants.getColor( "adapter.utility.background.color", SkinConstants.DEFAULT_COLOR );
		imageLocation = SkinConstants.getString( "adapter.app.image.location" );
		// Falls back to "Center" when the skin gives no position; the value is used as the
		// BorderLayout constraint for the image label.
		if( imageLocation == null || imageLocation.equalsIgnoreCase( "" ) )
		{
			imageLocation = "Center";
		}

		this.graphicjPanel.setBackground( color );
		if( !m_bSolaris || m_bx86Solaris )
		{
			updateFlashjButton.setText( HBAConstants.getString( "Update_Flash" ) );
		}
		// Each button forwards to its own handler. All four handlers run on the event thread and
		// open modal dialogs and choosers.
		updateFlashjButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateFlashjButton_actionPerformed(e);
			}
		});
		updateOptionROMjButton.setText( HBAConstants.getString( "Update_OptionROM" ) );
		updateOptionROMjButton.setToolTipText( HBAConstants.getString( "update_optionrom_ttip" ) );
		updateOptionROMjButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateOptionROMjButton_actionPerformed(e);
			}
		});
		updateNVRAMjButton.setText( HBAConstants.getString( "Update_NVRAM" ) );
		updateNVRAMjButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateNVRAMjButton_actionPerformed(e);
			}
		});

		updateNVRAMjButtonEx.setText( HBAConstants.getString( "Update_NVRAM" ) );
		updateNVRAMjButtonEx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateNVRAMjButtonEx_actionPerformed(e);
			}
		});

		// Losing focus ends any progress display through this_focusLost.
		this.addFocusListener( new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
			}
			public void focusLost(FocusEvent e)
			{
				this_focusLost( e );
			}

		});

		this.add( infojPanel, BorderLayout.CENTER );
		// The first adapter's hardware type picks the NVRAM button: the 24xx variant, which posts
		// the extended request, or the standard one. Both use grid row 1, and only one of them is
		// added.
		if(( (Adapter)this.m_Adapters.elementAt( 0 ) ).getHardwareType().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_24xx" )) >= 0 )
		{
			this.infojPanel.add(
                      		updateNVRAMjButtonEx, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                       		new Insets( 0, 0, 5, 0 ), 40, 0));
		}
		else
		{
                        this.infojPanel.add(
                                updateNVRAMjButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                new Insets( 0, 0, 5, 0 ), 40, 0));
		}

		// The subsystem lookup uses only the first adapter; its result decides what goes in row 0.
		AdapterSubSystemID			adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( ( (Adapter)this.m_Adapters.elementAt( 0 ) ).getSubSystemDeviceID(),
                                                ( (Adapter)this.m_Adapters.elementAt( 0 ) ).getSubSystemVendorID() );

		// Mac OS X hosts get no row 0 button at all.
		if( !m_bMacOSx )
		{
			// If the first adapter supports 1 MB flash, row 0 holds the option ROM button;
			// otherwise it holds the flash/FCode button.
			if( ( adapterSubSystemID != null ) && ( adapterSubSystemID.is1MBFlashSupported() == true ) )
			{
				this.infojPanel.add(
                                	updateOptionROMjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                	        new Insets( 0, 0, 5, 0 ), 40, 0));
			}
			else
			{
				// On IA64 hosts with one of the listed ISP types the flash button is hidden here.
				// Near the end of jbInit its visibility is set again from showUpdateFlashButton.
				if( ( ( m_Host.getOSType().indexOf( HBAConstants.getString( "IA64_lower" ) ) != -1 ) ||
					( m_Host.getOSType().indexOf( HBAConstants.getString( "IA64_upper" ) ) != -1 ) ) &&
					( adapterSubSystemID != null ) &&
		        		( adapterSubSystemID.getISP().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_21xx_Full" ) ) != -1 ||
					adapterSubSystemID.getISP().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_22xx_Full" ) ) != -1 ||
					adapterSubSystemID.getISP().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_23xx_Full" ) ) != -1 ||
					adapterSubSystemID.getISP().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_2312_Full" ) ) != -1 ) )
				{
					this.updateFlashjButton.setVisible( false );
				}

                                this.infojPanel.add(
                                        updateFlashjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					        new Insets( 0, 0, 5, 0 ), 40, 0));

			}
		}

		this.add( graphicjPanel, BorderLayout.SOUTH );
		this.graphicjPanel.add( m_ImageLabel,imageLocation );


		updateInformation();

		// Enabled and visible states are set on all four buttons, although at most two of them
		// were added to the panel.
		this.updateNVRAMjButton.setEnabled( this.enableUpdateNVRAMButton() );
		this.updateNVRAMjButtonEx.setEnabled( this.enableUpdateNVRAMButton() );
		this.updateFlashjButton.setEnabled( this.enableUpdateFlashButton() );
		this.updateOptionROMjButton.setEnabled( this.enableUpdateFlashButton() );
		this.updateFlashjButton.setVisible( this.showUpdateFlashButton() );
		this.updateOptionROMjButton.setVisible( this.showUpdateFlashButton() );
		this.updateNVRAMjButton.setVisible( this.showUpdateNVRAMButton() );
		this.updateNVRAMjButtonEx.setVisible( this.showUpdateNVRAMButton() );

		// The other three buttons are fixed to the option ROM button's preferred size so that the
		// stacked buttons share one width and height.
		updateFlashjButton.setSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButton.setSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButtonEx.setSize(updateOptionROMjButton.getPreferredSize());
		updateFlashjButton.setMinimumSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButton.setMinimumSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButtonEx.setMinimumSize(updateOptionROMjButton.getPreferredSize());
		updateFlashjButton.setMaximumSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButton.setMaximumSize(updateOptionROMjButton.getPreferredSize());
		updateNVRAMjButtonEx.setMaximumSize(updateOptionROMjButton.getPreferredSize());
	}

	/**
	 * A host configuration change ends the progress display: the monitor is closed and nulled and
	 * the timer is stopped. The counters are left as they are.
	 */
	public void configurationChanged()
	{
		if( this.progressMonitor != null )
		{
			this.progressMonitor.close();
			this.progressMonitor = null;
		}

		if( this.timer != null )
		{
			this.timer.stop();
			this.timer = null;
		}
	}

	public void hostConnected( Host host )
	{
	}

	/**
	 * Only a disconnect of this panel's host, matched by host name ignoring case, closes the
	 * monitor and stops the timer.
	 */
	public void hostDisconnected( Host host )
	{
		if( host.getHostName().equalsIgnoreCase( this.m_Host.getHostName() ) )
		{
			if( this.progressMonitor != null )
			{
				this.progressMonitor.close();
				this.progressMonitor = null;
			}

			if( this.timer != null )
			{
				this.timer.stop();
				this.timer = null;
			}
		}
	}


	/**
	 * Sets each button to enable AND its own enable rule, so enabling never turns on a button its
	 * rule disallows. It then sets every other tab of m_TabPane to enable.
	 */
	private void enablePanel(
		boolean	enable )
	{
		this.updateNVRAMjButton.setEnabled( ( enable == true ) && this.enableUpdateNVRAMButton() );
		this.updateNVRAMjButtonEx.setEnabled( ( enable == true ) && this.enableUpdateNVRAMButton() );
		this.updateFlashjButton.setEnabled( ( enable == true ) && this.enableUpdateFlashButton() );
		this.updateOptionROMjButton.setEnabled( ( enable == true ) && this.enableUpdateFlashButton() );

		// Enable or disable all the other tabs.
		int	index = m_TabPane.indexOfComponent( this.getParent().getParent() );

		// The panel's grandparent is the component looked up in the tab pane; if it is not a tab
		// (index -1), no tab is changed.
		if( index > -1 )
		{
			int	tabCount = this.m_TabPane.getTabCount();

			for( int	i = 0; i < tabCount; i++ )
			{
				if( i != index )
				{
					this.m_TabPane.setEnabledAt( i, enable );
				}
			}
		}
	}

	private void updateInformation()
	{
	}

	/**
	 * Shows a modal open dialog that starts in the directory named by the system property whose
	 * key comes from HBAConstants, filtered to the NVRAM extensions. It returns the chosen file,
	 * or null when the user does not approve.
	 */
	File getNVRAMFiletoUpdate()
	{
		File						file = null;
		JFileChooser				chooser = null;
		ExtensionFilter[ ]			fileFilters = null;

		chooser = new JFileChooser( System.getProperty( HBAConstants.getString( "user_home" ) ));

		fileFilters = new ExtensionFilter[ ] { new ExtensionFilter( HBAConstants.getString( "NVRAM_EXT_Name" ), new String [ ] { HBAConstants.getString( "_dat" ), HBAConstants.getString( "upper_dat" ) } ) };
		chooser.resetChoosableFileFilters();

		for( int i = 0; i < fileFilters.length; i++ )
		{
			chooser.addChoosableFileFilter( fileFilters[ i ] );
		}

		chooser.setFileFilter( fileFilters[ 0 ] );
		chooser.setMultiSelectionEnabled( false );
		int result = chooser.showOpenDialog(this);

		if( result == JFileChooser.APPROVE_OPTION )
		{
			file = chooser.getSelectedFile();
		}

		return file;
	}

	/**
	 * Converts one NVRAM file into a RawFibreNVRAM for each adapter and posts request 16 for each,
	 * with one shared password. A file that fails to convert or open prompts for another file and
	 * repeats the same adapter. Cancelling that prompt ends the handler, but requests already
	 * posted in this batch are not withdrawn.
	 */
	void updateNVRAMjButton_actionPerformed(ActionEvent e)
	{
		File						file = null;
		boolean 					bAsked = false;
		char						acPassword[] = new char[128];
		boolean						bContinue = true;
		Com							com = null;

		// Starting a batch zeroes the NVRAM counters that response() compares.
		m_iSavedNVRAMCount = 0;
		m_iRequestedSavedNVRAMCount = 0;

		// With warnings enabled the user must confirm first; a negative answer skips everything
		// else.
		if( Options.isDisplayWarningsEnabled() == true )
		{
			FibreNVRAMConfirmDialog		confirmDlg = null;

			confirmDlg = new FibreNVRAMConfirmDialog( MainFrame.instance(), "Save NVRAM - " + m_Host.getHostName(), true, m_Host );
			confirmDlg.setLocationRelativeTo( this );
			confirmDlg.setVisible( true );
			bContinue = confirmDlg.shouldContinue();
			confirmDlg.dispose();
		}

		if( bContinue == true )
		{
			// A cancelled chooser ends the handler with nothing posted.
			if( ( file = getNVRAMFiletoUpdate() ) != null )
			{
				// The same file is used for every adapter, but each adapter gets its own
				// conversion, because GetByteBuffer takes that adapter's serial number.
				for( int	i = 0; i < m_Adapters.size(); i++ )
				{
					Adapter		adapter = (Adapter)m_Adapters.elementAt( i );
					Trace.traceAt( 900, "getSelectedFile returns " + file );
					try
					{
						Trace.warn( "The File Name is: " + file.getName() );
						Trace.traceAt( 400, "The File Name is: " + file.getName() );
						// A missing, non-regular or unreadable file is turned into
						// FileNotFoundException, so the catch below shows the open error and
						// offers a new file.
						if	( file.exists() && file.isFile() && file.canRead() )
						{
							NVRAMFileToByte	nVRAMFileToByte = new NVRAMFileToByte( adapter );
							RawFibreNVRAM	rawNVRAM = new RawFibreNVRAM();

							Trace.warn( "got nVRAMFileToByte: " + nVRAMFileToByte );
							boolean	bAdapterTypeCheck = false;

							// When the adapter type check property is "true", the converter is
							// asked to check the file against the adapter.
							if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true"))
							{
								bAdapterTypeCheck = true;
							}

							rawNVRAM.data = new byte[256];

							// Replaces the 256-byte array assigned above with the converter's
							// result, which is null when conversion fails.
							rawNVRAM.data = nVRAMFileToByte.GetByteBuffer( file, adapter.getSerialNumber(), bAdapterTypeCheck );

							// On failure the converter's error text is shown, and a new file is
							// requested for the same adapter.
							if(rawNVRAM.data == null )
							{
								JOptionPane.showMessageDialog(this, HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) + adapter.getAdapterNumber() + HBAConstants.getString( "fibre_nvram_separator" ) + adapter.getHardwareType() + HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) + nVRAMFileToByte.GetErrMsg(), HBAConstants.getString("nvram_data_null_title"),JOptionPane.ERROR_MESSAGE);

								file = getNVRAMFiletoUpdate();

								if( file == null )
								{
									this.m_iSavedNVRAMCount = 0;
									this.m_iRequestedSavedNVRAMCount = 0;
									return;
								}
								else
								{
									nVRAMFileToByte = new NVRAMFileToByte( adapter );
									rawNVRAM = new RawFibreNVRAM();

									// Redo
									i--;
									// i was decremented just before this, so the loop's i++
									// returns to the same adapter with the new file.
									continue;
								}
							}
							else
							{
								nVRAMFileToByte.DumpByteBuffer(rawNVRAM.data, 256);
							}

							rawNVRAM.iAdapterNumber   = adapter.getAdapterNumber();
							// Copies the adapter's current NVRAM sequence number into the request;
							// on success response() stores the number that comes back.
							rawNVRAM.iSequenceNumber = ((FibreAdapter)adapter).getNVRAM().iSequenceNumber;
							// Request code 16 is the response() case that handles this buffer
							// type.
							com = new Com(this, 16, 2, rawNVRAM, 3);

							// Only the first posted request shows the password dialog. Whatever it
							// leaves in security.acPassword (128 chars) is saved and copied into
							// every later request of the batch.
							if( bAsked == false )
							{
								bAsked = true;
								PasswordDialog	passwdDlg = new PasswordDialog(MainFrame.instance(), HBAConstants.getString( "secure_check_title" ), true, rawNVRAM.security );
								passwdDlg.setLocationRelativeTo( this );
								passwdDlg.setVisible(true);
								System.arraycopy( rawNVRAM.security.acPassword, 0, acPassword, 0, 128 );
							}
							else
							{
								System.arraycopy( acPassword, 0, rawNVRAM.security.acPassword, 0, 128 );
							}

							// Disables the buttons and the other tabs before posting; response()
							// enables them again.
							this.enablePanel( false );

							// The request is counted before it is posted, so the count is already
							// in place when response() compares it.
							m_iRequestedSavedNVRAMCount ++;

							this.m_Host.getCOM().postRequest( com );

							// Only the first request of the batch creates the monitor, with a
							// range of 0 to the adapter count, and a 1000 ms timer whose listener
							// feeds it m_iSavedNVRAMCount.
							if( progressMonitor == null )
							{
								this.iProgress = 0;
								progressMonitor = new ProgressMonitor(this,
								HBAConstants.getString("Multi_NVRAM_Adapter_Update"),
								"", 0 ,m_Adapters.size());
								progressMonitor.setProgress(0);
								progressMonitor.setMillisToPopup(1000);
								progressMonitor.setMillisToDecideToPopup(1000);
								timer = new javax.swing.Timer(1000, new TimerListenerNVRAM());
								timer.start();
							}
						}
						else
						{
							Trace.warn( " Error: Invalid file " + file.getName() );
							throw new FileNotFoundException( file.getName() );
						}
					}
					catch ( Exception ex )
					{
						// Any exception, including the FileNotFoundException above, shows an error
						// naming the adapter and the file and asks for a replacement.
						Trace.warn( "Got Exception " + ex.toString() + "." );
						ex.printStackTrace();
						Trace.warn( "Unable to open selected file '" + file + "'." );

						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) + adapter.getAdapterNumber() + HBAConstants.getString( "fibre_nvram_separator" ) + adapter.getHardwareType() + HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) + HBAConstants.getString( "invalid_nvram_file_open_part_one" ) + file.getName() + HBAConstants.getString( "invalid_nvram_file_open_part_two" ), HBAConstants.getString( "invalid_nvram_file_open_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );


						file = getNVRAMFiletoUpdate();

						// Cancelling here zeroes the counters and returns; requests posted earlier
						// in this batch are not withdrawn.
						if( file == null )
						{
							this.m_iSavedNVRAMCount = 0;
							this.m_iRequestedSavedNVRAMCount = 0;
							return;
						}
						else
						{
							// These fresh objects are not used. The redo below restarts the
							// adapter at the top of the loop body, which builds its own.
							NVRAMFileToByte         nVRAMFileToByte = new NVRAMFileToByte( adapter );
							RawFibreNVRAM           rawNVRAM = new RawFibreNVRAM();

							// Redo
							i--;
							continue;
						}
					}
				}
			}
		}
	}

	/**
	 * Same flow as updateNVRAMjButton_actionPerformed, used by the 24xx button. The converted
	 * bytes are copied into a RawFibreNVRAMEx, its iSize is set from its data array, and request
	 * 50 is posted.
	 */
	void updateNVRAMjButtonEx_actionPerformed(ActionEvent e)
	{
		File						file = null;
		boolean 					bAsked = false;
		char						acPassword[] = new char[128];
		boolean						bContinue = true;
		Com							com = null;

		m_iSavedNVRAMCount = 0;
		m_iRequestedSavedNVRAMCount = 0;

		if( Options.isDisplayWarningsEnabled() == true )
		{
			FibreNVRAMConfirmDialog		confirmDlg = null;

			confirmDlg = new FibreNVRAMConfirmDialog( MainFrame.instance(), "Save NVRAM - " + m_Host.getHostName(), true, m_Host );
			confirmDlg.setLocationRelativeTo( this );
			confirmDlg.setVisible( true );
			bContinue = confirmDlg.shouldContinue();
			confirmDlg.dispose();
		}

		if( bContinue == true )
		{
			if( ( file = getNVRAMFiletoUpdate() ) != null )
			{
				for( int	i = 0; i < m_Adapters.size(); i++ )
				{
					Adapter		adapter = (Adapter)m_Adapters.elementAt( i );
					Trace.traceAt( 900, "getSelectedFile returns " + file );
					try
					{
						Trace.warn( "The File Name is: " + file.getName() );
						Trace.traceAt( 400, "The File Name is: " + file.getName() );
						if	( file.exists() && file.isFile() && file.canRead() )
						{
							NVRAMFileToByte 	nVRAMFileToByte = new NVRAMFileToByte( adapter );
							RawFibreNVRAMEx		rawNVRAM = new RawFibreNVRAMEx();

							Trace.warn( "got nVRAMFileToByte: " + nVRAMFileToByte );
							boolean	bAdapterTypeCheck = false;

							if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true"))
							{
								bAdapterTypeCheck = true;
							}

							// Converts into a temporary buffer, because RawFibreNVRAMEx supplies
							// its own data array and the bytes are copied into it.
							byte[] bTempBuffer = nVRAMFileToByte.GetByteBuffer( file, adapter.getSerialNumber(), bAdapterTypeCheck );

							if(bTempBuffer == null )
							{
								JOptionPane.showMessageDialog(this, HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) + adapter.getAdapterNumber() + HBAConstants.getString( "fibre_nvram_separator" ) + adapter.getHardwareType() + HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) + nVRAMFileToByte.GetErrMsg(), HBAConstants.getString("nvram_data_null_title"),JOptionPane.ERROR_MESSAGE);

								file = getNVRAMFiletoUpdate();

								if( file == null )
								{
									this.m_iSavedNVRAMCount = 0;
									this.m_iRequestedSavedNVRAMCount = 0;
									return;
								}
								else
								{
									nVRAMFileToByte = new NVRAMFileToByte( adapter );
									rawNVRAM = new RawFibreNVRAMEx();

									// Redo
									i--;
									continue;
								}
							}
							else
							{
								// Copies the whole converted buffer to the start of rawNVRAM.data.
								// A buffer longer than that array throws, which lands in the catch
								// below as an open error.
								System.arraycopy( bTempBuffer, 0, rawNVRAM.data, 0, bTempBuffer.length );

								nVRAMFileToByte.DumpByteBuffer(rawNVRAM.data, 512);
							}

							// iSize is the full length of the data array, not the number of bytes
							// converted.
							rawNVRAM.iSize = rawNVRAM.data.length;
							rawNVRAM.iAdapterNumber   = adapter.getAdapterNumber();
							rawNVRAM.iSequenceNumber = ((FibreAdapter)adapter).getNVRAM().iSequenceNumber;
							// Request code 50 is the response() case for RawFibreNVRAMEx inputs.
							com = new Com(this, 50, 2, rawNVRAM, 3);

							if( bAsked == false )
							{
								bAsked = true;
								PasswordDialog	passwdDlg = new PasswordDialog(MainFrame.instance(), HBAConstants.getString( "secure_check_title" ), true, rawNVRAM.security );
								passwdDlg.setLocationRelativeTo( this );
								passwdDlg.setVisible(true);
								System.arraycopy( rawNVRAM.security.acPassword, 0, acPassword, 0, 128 );
							}
							else
							{
								System.arraycopy( acPassword, 0, rawNVRAM.security.acPassword, 0, 128 );
							}

							this.enablePanel( false );

							m_iRequestedSavedNVRAMCount ++;

							this.m_Host.getCOM().postRequest( com );

							if( progressMonitor == null )
							{
								this.iProgress = 0;
								progressMonitor = new ProgressMonitor(this,
								HBAConstants.getString("Multi_NVRAM_Adapter_Update"),
								"", 0 ,m_Adapters.size());
								progressMonitor.setProgress(0);
								progressMonitor.setMillisToPopup(1000);
								progressMonitor.setMillisToDecideToPopup(1000);
								timer = new javax.swing.Timer(1000, new TimerListenerNVRAM());
								timer.start();
							}
						}
						else
						{
							Trace.warn( " Error: Invalid file " + file.getName() );
							throw new FileNotFoundException( file.getName() );
						}
					}
					catch ( Exception ex )
					{
						Trace.warn( "Got Exception " + ex.toString() + "." );
						ex.printStackTrace();
						Trace.warn( "Unable to open selected file '" + file + "'." );

						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) + adapter.getAdapterNumber() + HBAConstants.getString( "fibre_nvram_separator" ) + adapter.getHardwareType() + HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) + HBAConstants.getString( "invalid_nvram_file_open_part_one" ) +  file.getName() + HBAConstants.getString( "invalid_nvram_file_open_part_two" ), HBAConstants.getString( "invalid_nvram_file_open_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );

						file = getNVRAMFiletoUpdate();

						if( file == null )
						{
							this.m_iSavedNVRAMCount = 0;
							this.m_iRequestedSavedNVRAMCount = 0;
							return;
						}
						else
						{
							NVRAMFileToByte 	nVRAMFileToByte = new NVRAMFileToByte( adapter );
							RawFibreNVRAMEx		rawNVRAM = new RawFibreNVRAMEx();

							// Redo
							i--;
							continue;
						}
					}
				}
			}
		}
	}


	/**
	 * Same chooser as for NVRAM, but the filters depend on the host. Non-x86 Solaris gets the
	 * .prom filter (the default) and the .fc filter; every other host gets a single .bin filter.
	 */
	File getOptionRomFiletoUpdate()
	{
		File						file = null;
		JFileChooser				chooser = null;
		ExtensionFilter[ ]			fileFilters = null;

		chooser = new JFileChooser( System.getProperty( HBAConstants.getString( "user_home" ) ));

		if( this.m_bSolaris == true && !this.m_bx86Solaris )
		{
			fileFilters = new ExtensionFilter[ ] {
						new ExtensionFilter( HBAConstants.getString( "Rennemex_fcode_File_PROM" ), new String [ ] { HBAConstants.getString( "_prom" ), HBAConstants.getString( "upper_prom" ) } ),
						new ExtensionFilter( HBAConstants.getString( "Rennemex_fcode_File_FC" ), new String [ ] { HBAConstants.getString( "_fc" ), HBAConstants.getString( "upper_fc" ) }) };
		}
		else
		{
			fileFilters = new ExtensionFilter[ ] { new ExtensionFilter( HBAConstants.getString( "Rennemex_flash_File_BIN" ), new String [ ] { HBAConstants.getString( "_bin" ), HBAConstants.getString( "upper_bin" ) } ) };
		}

		chooser.resetChoosableFileFilters();

		for( int i = 0; i < fileFilters.length; i++ )
		{
			chooser.addChoosableFileFilter( fileFilters[ i ] );
		}

		chooser.setFileFilter( fileFilters[ 0 ] );
		chooser.setMultiSelectionEnabled( false );
		int result = chooser.showOpenDialog(this);

		if( result == JFileChooser.APPROVE_OPTION )
		{
			file = chooser.getSelectedFile();
		}

		return file;
	}

	/**
	 * Chooser for the 1 MB option ROM image, with a single .bin filter.
	 */
	File getOptionRomOneMBFiletoUpdate()
	{
		File						file = null;
		JFileChooser				chooser = null;
		ExtensionFilter[ ]			fileFilters = null;

		chooser = new JFileChooser( System.getProperty( HBAConstants.getString( "user_home" ) ));

                fileFilters = new ExtensionFilter[ ] { new ExtensionFilter( HBAConstants.getString( "Rennemex_OptionROM_File_BIN" ), new String [ ] { HBAConstants.getString( "_bin" ), HBAConstants.getString( "upper_bin" ) } ) };

		chooser.resetChoosableFileFilters();

		for( int i = 0; i < fileFilters.length; i++ )
		{
			chooser.addChoosableFileFilter( fileFilters[ i ] );
		}

		chooser.setFileFilter( fileFilters[ 0 ] );
		chooser.setMultiSelectionEnabled( false );
		int result = chooser.showOpenDialog(this);

		if( result == JFileChooser.APPROVE_OPTION )
		{
			file = chooser.getSelectedFile();
		}

		return file;
	}

	/**
	 * Writes one flash (BIOS) image, or on non-x86 Solaris an FCode image, to each eligible
	 * adapter. It checks the file's size and readability, loads it, validates it against the
	 * adapter, asks once for a password and posts request 17 (flash) or 28 (FCode). A rejected
	 * file leads to a new chooser and a retry of the same adapter; cancelling ends the remaining
	 * adapters.
	 */
	void updateFlashjButton_actionPerformed(ActionEvent e)
	{
		boolean						bAsked = false;
		char						acPassword[] = new char[128];
		boolean						bContinue = true;
		FibreOptionRomConfirmDialog	dlg = null;
		Adapter						adapter = null;
		Com							com = null;

		m_iSavedOptionRomCount = 0;
		m_iRequestedSavedOptionRomCount = 0;

		// The confirmation dialog only sets bContinue; the FCode check below runs only while it is
		// still true.
		if( Options.isDisplayWarningsEnabled() == true )
		{
			dlg = new FibreOptionRomConfirmDialog( MainFrame.instance(), HBAConstants.getString( "Multi_OptionRom_Update" ) + m_Host.getHostName(), true, m_Host );
			dlg.setLocationRelativeTo( this );
			dlg.setVisible( true );
			bContinue = dlg.shouldContinue();
			dlg.dispose();
		}

		// On non-x86 Solaris that is not PPC or Mac, an adapter reporting the invalid FCode BIOS
		// version triggers a warning. break ends the scan at the first such adapter, so the prompt
		// appears at most once.
		for( int i=0;i<this.m_Adapters.size(); i++ )
		{
			adapter = (Adapter)this.m_Adapters.elementAt( i );

			if( bContinue == true && this.m_bSolaris == true && !this.m_bx86Solaris && !this.m_bPPCLinux && !this.m_bMacOSx && adapter.getBIOSVersion().equalsIgnoreCase( HBAConstants.getString( "invalid_bios_fcode_version" ) ) )
			{
				int	option = JOptionPane.showConfirmDialog( MainFrame.instance(), HBAConstants.getString( "fcode_missing_on_adapter" ), HBAConstants.getString( "fcode_missing_on_adapter_title" ), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );

				// Any answer other than Yes stops the update.
				if( ( option == JOptionPane.NO_OPTION ) || option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION )
				{
					bContinue = false;
				}
				break;
			}
		}

		if( bContinue == true )
		{
			// Defaults to the PCI size; only the non-x86 Solaris path changes it for each adapter.
			int iSize = PCI_FCODE_SIZE;
			File	file = null;
			if( ( file = getOptionRomFiletoUpdate() ) != null )
			{
				for( int	i = 0; i < m_Adapters.size(); i++ )
				{
					RawFCode	fcode = new RawFCode();
					RawFlash	flash = new RawFlash();
					adapter = (Adapter)m_Adapters.elementAt( i );
					// hasSingleBIOSChip decides which adapters receive the image. With 1 only
					// adapter number 0 is processed, with 2 the adapter matching
					// findFirstDisabledInstance is skipped, and with 4 only the first enabled
					// instance is processed. Any other value processes every adapter.
					int			iDisable = SupportedVersions.hasSingleBIOSChip( adapter );

					if( (  ( iDisable == 1 ) && ( adapter.getAdapterNumber() != 0 ) ) ||
						(  ( iDisable == 2 ) && ( adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance( adapter ) ) ) ||
						(  ( iDisable == 4 ) && !SupportedVersions.isFirstEnabledInstance( adapter ) ) )
					{
						continue;
					}

					// SBus adapters need 196608 bytes and PCI ones 131072; iSize is set again here
					// for each adapter.
					if( this.m_bSolaris == true && !this.m_bx86Solaris )
					{
						if( ( ( FibreAdapter ) adapter ).isSBus() == true )
						{
							iSize = SBUS_FCODE_SIZE;
						}
						else
						{
							iSize = PCI_FCODE_SIZE;
						}
					}

					try
					{
						// The file must be exactly iSize bytes; for example, a 131072-byte file is
						// rejected for an SBus adapter.
						if( file.length() != iSize )
						{
							Trace.warn( " Error: File " + file.getName() + " is incorrect size should be " + iSize + "bytes" );
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_size_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_size_part_two" ), HBAConstants.getString( "invalid_flash_file_size_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );

							// A new file repeats this adapter: i is decremented, the try ends, and
							// the loop's i++ lands on the same index.
							if( ( file = getOptionRomFiletoUpdate() ) == null )
							{
								this.m_iSavedOptionRomCount = 0;
								this.m_iRequestedSavedOptionRomCount = 0;
								return;
							}
							else
							{
								// Redo
								i--;
							}
						}
						else if ( file.canRead() == false )
						{
							// An unreadable file gets its own message and the same retry as a file
							// of the wrong size.
							Trace.warn( " Error: File " + file.getName() + " is unreadable." );
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_name_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_name_part_two" ), HBAConstants.getString( "invalid_flash_file_name_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );

							if( ( file = getOptionRomFiletoUpdate() ) == null )
							{
								this.m_iSavedOptionRomCount = 0;
								this.m_iRequestedSavedOptionRomCount = 0;
								return;
							}
							else
							{
								// Redo
								i--;
							}
						}
						else
						{
							// Reads up to iSize bytes in one call into the data array of whichever
							// request type is in use.
							FileInputStream fileIS = new FileInputStream( file );
							int	iReadSize = 0;

							if( this.m_bSolaris == true && !this.m_bx86Solaris )
							{
								iReadSize = fileIS.read( fcode.data, 0, iSize );
							}
							else
							{
								iReadSize = fileIS.read( flash.data, 0, iSize );
							}

							fileIS.close();

							boolean	bChecked = true;
							if( this.m_bSolaris == true && !this.m_bx86Solaris )
							{
								// FCode validation rejects codes 101 and 100, the cases described
								// in the traces; any other code is accepted.
								OptionRom optionRom = new FCode( adapter, fcode.data );
								int iChecked = optionRom.validate();
								if( iChecked == 101 )
								{
									Trace.warn( "The Selected FCode file does not match the selected HBA type on the selected file '" + file + "'." );
									bChecked = false;
								}
								else if( iChecked == 100 )
								{
									Trace.warn( "Invalid SSVID/SSDID selected file '" + file + "'." );
									bChecked = false;
								}

								// A rejected FCode file shows an error; a new file is then read
								// into fcode.data and i is decremented. bChecked stays false, so
								// nothing is posted on this pass, and the loop retries this
								// adapter with fresh request objects.
								if( bChecked == false )
								{
									JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) + adapter.getAdapterNumber() + HBAConstants.getString( "fibre_nvram_separator" ) + adapter.getHardwareType() + HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) + HBAConstants.getString( "IncorrectFCodeFileError" ), HBAConstants.getString( "IncorrectFCodeFileTitle" ), JOptionPane.ERROR_MESSAGE );

                                                                	if( ( file = getOptionRomFiletoUpdate() ) == null )
                                                                	{
                                                                	        this.m_iSavedOptionRomCount = 0;
                                                                	        this.m_iRequestedSavedOptionRomCount = 0;
                                                                	        return;
                                                                	}
                                                                	else
                                                                	{
										try
										{
                                                                			fileIS = new FileInputStream( file );
                                                                			iReadSize = 0;

                                                                			if( this.m_bSolaris == true && !this.m_bx86Solaris )
                                                                			{
                                                                        			iReadSize = fileIS.read( fcode.data, 0, iSize );
                                                                			}
                                                                			else
                                                                			{
                                                                        			iReadSize = fileIS.read( flash.data, 0, iSize );
                                                                			}

											// Redo
                                                                			i--;

											fileIS.close();
											optionRom = new FCode( adapter, fcode.data );
										}
										catch ( Exception exc )
										{
											// A replacement file that cannot be opened ends the
											// whole batch after the message.
											JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_open_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_open_part_two" ), HBAConstants.getString( "invalid_flash_file_open_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
											this.m_iSavedOptionRomCount = 0;
											this.m_iRequestedSavedOptionRomCount = 0;
                                                                			return;
										}
                                                                	}
								}
								/* add the adapter sequence number */
								fcode.iAdapterNumber   = adapter.getAdapterNumber();
								// The adapter's current flash sequence number goes into the
								// request; on success response() replaces it with the number that
								// comes back.
								fcode.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
								// Request 28 carries RawFCode; response() handles it together with
								// 17 and 46.
								com = new Com(this, 28, 2, fcode, 3);
							}
							else
							{
								// BIOS validation rejects 101 and 100, and also 102, which the
								// trace reports as a checksum error.
								BIOS optionRom = new BIOS( adapter , flash.data );
								int iChecked = optionRom.validate();
								if( iChecked == 101 )
								{
									Trace.warn( "The Selected BIOS file does not match the selected HBA type on the selected file '" + file + "'." );
									bChecked = false;
								}
								else if( iChecked == 100 )
								{
									Trace.warn( "Invalid SSVID/SSDID selected file '" + file + "'." );
									bChecked = false;
								}
								else if( iChecked == 102 )
								{
									Trace.warn( "Invalid checksum on selected file '" + file + "'." );
									bChecked = false;
								}

								// A rejected BIOS file follows the same retry as the FCode branch:
								// a new file is read, i is decremented, and nothing is posted on
								// this pass.
								if( bChecked == false )
								{
									JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) + adapter.getAdapterNumber() + HBAConstants.getString( "fibre_nvram_separator" ) + adapter.getHardwareType() + HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) + HBAConstants.getString( "IncorrectBIOSFileError" ), HBAConstants.getString( "IncorrectBIOSFileTitle" ), JOptionPane.ERROR_MESSAGE );

                                                                	if( ( file = getOptionRomFiletoUpdate() ) == null )
                                                                	{
                                                                	        this.m_iSavedOptionRomCount = 0;
                                                                	        this.m_iRequestedSavedOptionRomCount = 0;
                                                                	        return;
                                                                	}
                                                                	else
                                                                	{
										try
										{
                                                                			fileIS = new FileInputStream( file );
                                                                			iReadSize = 0;

                                                                			if( this.m_bSolaris == true && !this.m_bx86Solaris )
                                                                			{
                                                                        			iReadSize = fileIS.read( fcode.data, 0, iSize );
                                                                			}
                                                                			else
                                                                			{
                                                                        			iReadSize = fileIS.read( flash.data, 0, iSize );
                                                                			}



                                                                			// Redo
                                                                			i--;

											fileIS.close();
											optionRom = new BIOS( adapter, flash.data );
										}
										catch ( Exception exc )
										{
											JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_open_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_open_part_two" ), HBAConstants.getString( "invalid_flash_file_open_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
											this.m_iSavedOptionRomCount = 0;
											this.m_iRequestedSavedOptionRomCount = 0;
                                                                			return;
										}
                                                                	}
								}

								// If the image is a common BIOS image and updateImage() returns
								// nonzero, bChecked becomes false with only a trace entry. No
								// dialog is shown, and the loop moves on to the next adapter
								// without posting.
								if( optionRom.isCommonBIOSImage() && optionRom.updateImage() != 0 )
								{
									Trace.warn( "The Selected FCode file does not match the selected HBA type on the selected file '" + file + "'." );
									bChecked = false;
								}

								/* add the adapter sequence number */
								flash.iAdapterNumber   = adapter.getAdapterNumber();
								flash.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
								// Request 17 carries RawFlash.
								com = new Com(this, 17, 2, flash, 3);
							}

							// Only validated files reach the password dialog and the post.
							if( bChecked == true )
							{
								PasswordDialog	dialog = null;

								if( bAsked == false )
								{
									bAsked = true;
									// The password is read from, or copied into, whichever request
									// object matches the host path: fcode or flash.
									if( this.m_bSolaris == true && !this.m_bx86Solaris )
									{
										dialog = new PasswordDialog( MainFrame.instance(), HBAConstants.getString( "secure_check_title" ), true, fcode.security );
										dialog.setLocationRelativeTo( this );
										dialog.setVisible( true );

										System.arraycopy( fcode.security.acPassword, 0, acPassword, 0, 128 );
									}
									else
									{
										dialog = new PasswordDialog( MainFrame.instance(), HBAConstants.getString( "secure_check_title" ), true, flash.security );
										dialog.setLocationRelativeTo( this );
										dialog.setVisible( true );

										System.arraycopy( flash.security.acPassword, 0, acPassword, 0, 128 );
									}
								}
								else
								{
									if( this.m_bSolaris == true && !this.m_bx86Solaris )
									{
										System.arraycopy( acPassword, 0, fcode.security.acPassword , 0, 128 );
									}
									else
									{
										System.arraycopy( acPassword, 0, flash.security.acPassword , 0, 128 );
									}
								}

								this.enablePanel( false );

								m_iRequestedSavedOptionRomCount ++;

								this.m_Host.getCOM().postRequest( com );

								// On the first post of the batch the Com client timeout is raised,
								// and the monitor and timer are created.
								if( progressMonitor == null )
								{
									FibreNVRAM	nvram;
									nvram = ((FibreAdapter)adapter).getNVRAM();

									// Timeout in ms, scaled by the RISC retry count of the adapter
									// being posted and by the number of adapters. For example,
									// retry count 3 with 2 adapters gives
									// ((3*20)+5)*1000*(2+1)+60000 = 255000 ms.
									int iTimeout = ( ( nvram.risc.iRetryCount * 20 ) + 5 ) * 1000 * ( this.m_Adapters.size() + 1 ) + 60000;

									Trace.warn( "Setting the timeout to:  " + iTimeout + "." );

									// Set once per batch; response() puts it back to 60000 ms when
									// all flash or option ROM replies are in.
									m_Host.getCOM().setClientTimeout( iTimeout );

									Trace.warn( "Starting the Progress Monitor" );

									this.iProgress = 0;
									progressMonitor = new ProgressMonitor(this,
									HBAConstants.getString("Multi_OptionROM_Adapter_Update"),
									"", 0 ,m_Adapters.size());
									progressMonitor.setProgress(0);
									progressMonitor.setMillisToPopup(1000);
									progressMonitor.setMillisToDecideToPopup(1000);
									// TimerListener feeds the monitor m_iSavedOptionRomCount every
									// second.
									timer = new javax.swing.Timer(1000, new TimerListener());
									timer.start();
								}
							}
						}
					}
					catch ( Exception ex )
					{
						// An exception anywhere in this adapter's try, such as a failed open,
						// shows an error and offers a new file. The new file is read once here to
						// test that it opens, and the decremented i repeats the adapter.
						Trace.warn( "Unable to open selected file '" + file + "'.  Exception ex:  " + ex.toString() + "." );
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) + adapter.getAdapterNumber() + HBAConstants.getString( "fibre_nvram_separator" ) + adapter.getHardwareType() + HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) + HBAConstants.getString( "invalid_flash_file_open_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_open_part_two" ), HBAConstants.getString( "invalid_flash_file_open_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
						if( ( file = getOptionRomFiletoUpdate() ) == null )
						{
							this.m_iSavedOptionRomCount = 0;
							this.m_iRequestedSavedOptionRomCount = 0;
							return;
						}
						else
						{
							try
							{
								FileInputStream	fileIS = new FileInputStream( file );
								int	iReadSize = 0;

								if( this.m_bSolaris == true && !this.m_bx86Solaris )
								{
									iReadSize = fileIS.read( fcode.data, 0, iSize );
								}
								else
								{
									iReadSize = fileIS.read( flash.data, 0, iSize );
								}

								fileIS.close();

								// Redo
								i--;
							}
							catch ( Exception exc )
							{
								// A replacement file that cannot be read ends the batch.
								JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_open_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_open_part_two" ), HBAConstants.getString( "invalid_flash_file_open_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
								this.m_iSavedOptionRomCount = 0;
								this.m_iRequestedSavedOptionRomCount = 0;
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Writes a 1 MB option ROM image to each eligible adapter as a chain of 64 KB OptionROMData
	 * buffers in request 46. Unlike the flash handler it shows no confirmation dialog, so
	 * bContinue is always true. The skip rules, retries and shared password follow the flash
	 * handler's pattern.
	 */
	void updateOptionROMjButton_actionPerformed(ActionEvent e)
	{
		boolean						bAsked = false;
		char						acPassword[] = new char[128];
		boolean						bContinue = true;
		Adapter						adapter = null;

		m_iSavedOptionRomCount = 0;
		m_iRequestedSavedOptionRomCount = 0;

		if( bContinue == true )
		{
			// The file must be exactly 1048576 bytes.
			int iSize = 1024 * 1024;
			File	file = null;
			if( ( file = getOptionRomOneMBFiletoUpdate() ) != null )
			{
				for( int	i = 0; i < m_Adapters.size(); i++ )
				{
					OptionROMRequest	optionROM = new OptionROMRequest();
					adapter = (Adapter)m_Adapters.elementAt( i );
					// Same eligibility rule as the flash handler, driven by hasSingleBIOSChip.
					int			iDisable = SupportedVersions.hasSingleBIOSChip( adapter );

					if( (  ( iDisable == 1 ) && ( adapter.getAdapterNumber() != 0 ) ) ||
						(  ( iDisable == 2 ) && ( adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance( adapter ) ) ) ||
						(  ( iDisable == 4 ) && !SupportedVersions.isFirstEnabledInstance( adapter ) ) )
					{
						continue;
					}

					try
					{
						// The size check and the readability check both offer a new file and retry
						// this adapter.
						if( file.length() != iSize )
						{
							Trace.warn( " Error: File " + file.getName() + " is incorrect size should be " + iSize + "bytes" );
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_size_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_size_part_two" ), HBAConstants.getString( "invalid_flash_file_size_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );

							if( ( file = getOptionRomOneMBFiletoUpdate() ) == null )
							{
								this.m_iSavedOptionRomCount = 0;
								this.m_iRequestedSavedOptionRomCount = 0;
								return;
							}
							else
							{
								// Redo
								i--;
							}
						}
						else if ( file.canRead() == false )
						{
							Trace.warn( " Error: File " + file.getName() + " is unreadable." );
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_name_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_name_part_two" ), HBAConstants.getString( "invalid_flash_file_name_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );

							if( ( file = getOptionRomOneMBFiletoUpdate() ) == null )
							{
								this.m_iSavedOptionRomCount = 0;
								this.m_iRequestedSavedOptionRomCount = 0;
								return;
							}
							else
							{
								// Redo
								i--;
							}
						}
						else
						{
							// A new 1 MB buffer is allocated for each adapter pass.
							FileInputStream fileIS = new FileInputStream( file );
							int	iReadSize = 0;
							int	iCurrentPosition = 0;
							byte	fullBuffer[] = new byte[iSize];

							// Reads the file in iSize / iCount = 1048576 / 65536 = 16 calls of up
							// to 64 KB each, advancing by the number of bytes each call returns.
							int	iCount = 1024 * 64;
							int	iTimes = iSize / iCount;

							for( int z = 0; z < iTimes; z++ )
							{
								iReadSize = fileIS.read( fullBuffer, iCurrentPosition, iCount );
								iCurrentPosition += iReadSize;
							}

							fileIS.close();

							Com		com		= null;
							boolean	bChecked	= true;
							boolean	bValidImage	= true;
							// OptionROMFile checks the image against this adapter.
							OptionROMFile	optionRom = new OptionROMFile( adapter , fullBuffer );

							// syncImages runs first; bValidImage ends up holding what
							// validateImages returns.
							bValidImage = optionRom.syncImages();
							bValidImage = optionRom.validateImages();

							int	iPosition = 0;

							// 1048576 / 65536 = 16 buffers, one per chain node.
							int	iMaxPerBuffer = 1024 * 64;
							int	iBuffers = iSize / iMaxPerBuffer;

							// Split the image into a linked chain of fixed-size buffers.
							OptionROMData data = optionROM.OptionROMData = new OptionROMData();
							OptionROMData newData = null;
							// Every node in the chain, head included, gets iType 255; no next node
							// is created after the sixteenth.
							optionROM.OptionROMData.iType = 255;

							for( int k = 0; k < iBuffers; k++ )
							{
								data.iSize = iMaxPerBuffer;
								System.arraycopy( fullBuffer, iPosition, data.data, 0 , iMaxPerBuffer );
								iPosition += iReadSize;
								if( ( k + 1 ) != iBuffers )
								{
									data.next = new OptionROMData();
									data.next.iType = 255;
									data = data.next;
								}
							}


							// An invalid image marks the file as rejected, which leads to the
							// retry below.
							if( bValidImage == false )
							{

								bChecked = false;
							}

							// A rejected file shows the BIOS error and reads a replacement,
							// rebuilding fullBuffer, the image check and the chain. bChecked is
							// then forced false, so nothing is posted on this pass, and the
							// decremented i retries the adapter from scratch.
							if( bChecked == false )
							{
								JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) + adapter.getAdapterNumber() + HBAConstants.getString( "fibre_nvram_separator" ) + adapter.getHardwareType() + HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) + HBAConstants.getString( "IncorrectBIOSFileError" ), HBAConstants.getString( "IncorrectBIOSFileTitle" ), JOptionPane.ERROR_MESSAGE );

                                                                if( ( file = getOptionRomOneMBFiletoUpdate() ) == null )
                                                                {
                                                                        this.m_iSavedOptionRomCount = 0;
                                                                        this.m_iRequestedSavedOptionRomCount = 0;
                                                                        return;
                                                                }
                                                                else
                                                                {
									try
									{
                                                                		fileIS = new FileInputStream( file );
                                                                		iReadSize = 0;
										iCurrentPosition = 0;
										fullBuffer = new byte[ iSize ];

                                                                		iCount = 1024 * 64;
                                                                		iTimes = iSize / iCount;

                                                                		for( int z = 0; z < iTimes; z++ )
                                                                		{
                                                                        		iReadSize = fileIS.read( fullBuffer, iCurrentPosition, iCount );
                                                                        		iCurrentPosition += iReadSize;
                                                                		}

                                                                		fileIS.close();

                                                                		com             = null;
                                                                		bChecked        = false;
                                                                		bValidImage     = true;
                                                                		optionRom = new OptionROMFile( adapter , fullBuffer );

                                                                		bValidImage = optionRom.syncImages();
                                                                		bValidImage = optionRom.validateImages();

										iPosition = 0;

                                                                		iMaxPerBuffer = 1024 * 64;
                                                                		iBuffers = iSize / iMaxPerBuffer;

										data = optionROM.OptionROMData = new OptionROMData();
                                                                		newData = null;
                                                                		optionROM.OptionROMData.iType = 255;

                                                                		for( int k = 0; k < iBuffers; k++ )
                                                                		{
                                                                        		data.iSize = iMaxPerBuffer;
                                                                        		System.arraycopy( fullBuffer, iPosition, data.data, 0 , iMaxPerBuffer );
                                                                        		iPosition += iReadSize;
                                                                        		if( ( k + 1 ) != iBuffers )
                                                                        		{
												data.next = new OptionROMData();
												data.next.iType = 255;
												data = data.next;
                                                                        		}
                                                                		}

                                                                		// Redo
                                                                		i--;

                                                                	}
                                                                	catch ( Exception exc )
                                                                	{
                                                                	        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_open_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_open_part_two" ), HBAConstants.getString( "invalid_flash_file_open_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
                                                                	        this.m_iSavedOptionRomCount = 0;
                                                                	        this.m_iRequestedSavedOptionRomCount = 0;
                                                                       		return;
									}
                                                                }
							}

							// Shows the invalid option ROM message when the latest check failed,
							// including after a replacement was read above.
							if( bValidImage == false )
							{
								JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "InvalidOptionROMFileError" ), HBAConstants.getString( "InvalidOptionROMFileTitle" ), JOptionPane.ERROR_MESSAGE );

								bChecked = false;
							}

							// Only a file that passed both checks on this pass is posted.
							if( bChecked == true )
							{
								PasswordDialog	dialog = null;

								/* add the adapter sequence number */
								optionROM.iAdapter   = adapter.getAdapterNumber();
								// The adapter number goes in iAdapter, the field response() reads
								// back for this request type.
								optionROM.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
								// Request 46 carries the OptionROMRequest.
								com = new Com( this, 46, 2, optionROM, 3);

								if( bAsked == false )
								{
									bAsked = true;
									dialog = new PasswordDialog( MainFrame.instance(), HBAConstants.getString( "secure_check_title" ), true, optionROM.security );
									dialog.setLocationRelativeTo( this );
									dialog.setVisible( true );

									System.arraycopy( optionROM.security.acPassword, 0, acPassword, 0, 128 );
								}
								else
								{
									System.arraycopy( acPassword, 0, optionROM.security.acPassword , 0, 128 );
								}

								this.enablePanel( false );

								m_iRequestedSavedOptionRomCount ++;

								this.m_Host.getCOM().postRequest( com );

								if( progressMonitor == null )
								{
									FibreNVRAM	nvram;
									nvram = ((FibreAdapter)adapter).getNVRAM();

									// Same timeout rule as the flash handler; for example, retry
									// count 0 with 4 adapters gives (0+5)*1000*5+60000 = 85000 ms.
									int iTimeout = ( ( nvram.risc.iRetryCount * 20 ) + 5 ) * 1000 * ( this.m_Adapters.size() + 1 ) + 60000;

									Trace.warn( "Setting the timeout to:  " + iTimeout + "." );

									m_Host.getCOM().setClientTimeout( iTimeout );

									Trace.warn( "Starting the Progress Monitor" );

									this.iProgress = 0;
									progressMonitor = new ProgressMonitor(this,
									HBAConstants.getString("Multi_OptionROM_Adapter_Update"),
									"", 0 ,m_Adapters.size());
									progressMonitor.setProgress(0);
									progressMonitor.setMillisToPopup(1000);
									progressMonitor.setMillisToDecideToPopup(1000);
									timer = new javax.swing.Timer(1000, new TimerListener());
									timer.start();
								}
							}
						}
					}
					catch ( Exception ex )
					{
						// Exception path: an error dialog and a stack trace, then a new file is
						// read directly into a 16-node chain to test that it opens before the
						// adapter is retried.
						Trace.warn( "Unable to open selected file '" + file + "'.  Exception ex:  " + ex.toString() + "." );
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "Multi_NVRAM_Adapter_Error" ) + adapter.getAdapterNumber() + HBAConstants.getString( "fibre_nvram_separator" ) + adapter.getHardwareType() + HBAConstants.getString( "Multi_NVRAM_Adapter_n_n" ) + HBAConstants.getString( "invalid_flash_file_open_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_open_part_two" ), HBAConstants.getString( "invalid_flash_file_open_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
						ex.printStackTrace();
						if( ( file = getOptionRomOneMBFiletoUpdate() ) == null )
						{
							this.m_iSavedOptionRomCount = 0;
							this.m_iRequestedSavedOptionRomCount = 0;
							return;
						}
						else
						{
							try
							{
								FileInputStream	fileIS = new FileInputStream( file );
								int	iReadSize = 0;
								int     iMaxPerBuffer = 1024 * 64;
								// 1048576 / 65536 = 16 nodes, filled directly from the stream.
								int     iBuffers = 1024 * 1024 / iMaxPerBuffer;

								OptionROMData data = optionROM.OptionROMData = new OptionROMData();
								OptionROMData newData = null;

								for( int k = 0; k < iBuffers; k++ )
								{
									data.iSize = iMaxPerBuffer;
									iReadSize = fileIS.read( data.data, 0, iMaxPerBuffer );
									if( ( k + 1 ) != iBuffers )
									{
										data.next = new OptionROMData();
										data = data.next;
									}
								}

								fileIS.close();

								// Redo
								i--;
							}
							catch ( Exception exc )
							{
								JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "invalid_flash_file_open_part_one" ) + file.getName() + HBAConstants.getString( "invalid_flash_file_open_part_two" ), HBAConstants.getString( "invalid_flash_file_open_part_title" ) + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE );
								this.m_iSavedOptionRomCount = 0;
								this.m_iRequestedSavedOptionRomCount = 0;
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Runs every 1000 ms during a flash or option ROM batch. It copies the shared monitor into a
	 * local first, so the field being nulled by another path between the check and the calls does
	 * not affect this tick.
	 */
	class TimerListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			ProgressMonitor monitor = progressMonitor;
			if( monitor != null )
			{
				// A cancel closes the monitor and stops the timer that fired; nothing else is
				// cancelled here.
				if( monitor.isCanceled() == true )
				{
					Trace.traceAt( 900, "OptionROM Canceled..." );
					monitor.close();
					((Timer)evt.getSource()).stop();
				}
				else
				{
					iProgress ++;
					Trace.traceAt( 900, "OptionROM Progress status after " + iProgress + " seconds!" );
					Trace.traceAt( 900, "The OptionROM Progress is " + ( m_iSavedOptionRomCount ) + "!" );
					// Progress is the number of responses received so far, against the adapter
					// count set as the maximum.
					monitor.setProgress( m_iSavedOptionRomCount );
				}
			}
		}
	}

	/**
	 * NVRAM counterpart of TimerListener: the monitor gets m_iSavedNVRAMCount instead.
	 */
	class TimerListenerNVRAM implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			ProgressMonitor monitor = progressMonitor;
			if( monitor != null )
			{
				if( monitor.isCanceled() == true )
				{
					Trace.traceAt( 900, "NVRAM Canceled..." );
					monitor.close();
					((Timer)evt.getSource()).stop();
				}
				else
				{
					iProgress ++;
					Trace.traceAt( 900, "NVRAM Progress status after " + iProgress + " seconds!" );
					Trace.traceAt( 900, "The NVRAM Progress is " + ( m_iSavedOptionRomCount ) + "!" );
					monitor.setProgress( m_iSavedNVRAMCount );
				}
			}
		}
	}

	/**
	 * Com callback for every request this panel posts. It is synchronized so that counter updates
	 * from successive responses do not interleave, and dialogs are queued with invokeLater. A
	 * response with output first advances the matching counter and, once it reaches the requested
	 * count, closes the monitor and stops the timer; the status then decides between recording the
	 * new sequence number and reporting a failure.
	 */
	public synchronized void response(Com com)
	{
		if( com.getOutputObject() != null )
		{
			PNVRAMSequence	nvSequence;
			switch ( com.getRequest() )
			{
				case 16:
				{
					m_iSavedNVRAMCount ++;

					// The Requested != 0 test keeps the close from firing when no request is
					// counted. For example, with 3 adapters posted, replies 1 and 2 leave the
					// monitor running; reply 3 makes 3 >= 3 and closes it.
					if( ( m_iRequestedSavedNVRAMCount != 0 ) && ( m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount ) )
					{
						if( progressMonitor != null )
						{
							progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
							progressMonitor.close();
							progressMonitor = null;
						}

						if( timer != null )
						{
							timer.stop();
							timer = null;
						}
					}

					nvSequence = (PNVRAMSequence)com.getOutputObject();
					RawFibreNVRAM	rawNVRAM = (RawFibreNVRAM)com.getInputObject();

					// A null value means the call returned no payload; the panel is then
					// re-enabled.
					if( nvSequence.value != null )
					{
						if( ComUtil.isGoodStatus( nvSequence.value.status ) )
						{
							int iAdapterNumber = rawNVRAM.iAdapterNumber;
							Adapter	adapter = null;
							// Finds the adapter by number. If nothing matches, the loop ends on
							// the last adapter in the list, and that adapter gets the sequence
							// number.
							for( int i = 0; i < m_Adapters.size(); i++ )
							{
								adapter = (Adapter)m_Adapters.elementAt(i);
								if( adapter.getAdapterNumber() == iAdapterNumber )
									break;
							}
							FibreNVRAM nvram;
							nvram = ((FibreAdapter)adapter).getNVRAM();
							// Storing the returned sequence number lets this adapter's next NVRAM
							// write carry the current one.
							nvram.iSequenceNumber=nvSequence.value.iSequenceNumber;

							// Only the reply that completes the batch resets the counters, queues
							// the completion message, and re-enables the panel and tabs.
							if( m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount )
							{
								m_iSavedNVRAMCount = 0;
								m_iRequestedSavedNVRAMCount = 0;
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										if( progressMonitor != null )
										{
											progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
											progressMonitor.close();
											progressMonitor = null;
										}

										if( timer != null )
										{
											timer.stop();
											timer = null;
										}
										JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "NVRAM_save_complete" ), HBAConstants.getString( "NVRAM_Save" ), JOptionPane.INFORMATION_MESSAGE );
									}
								});
								this.enablePanel( true );
							}
						}
						else
						{
							// Status -3 selects the nvram_save_fail_invalid_pwd message, and any
							// other bad status the generic save failure. In both cases the panel
							// is re-enabled at once, even if other replies of the batch are still
							// to come.
							if( nvSequence.value.status.iStatus == -3 )
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
														"nvram_save_fail_invalid_pwd" ), HBAConstants.getString( "NVRAM_Save" ), JOptionPane.ERROR_MESSAGE );
									}
								});
							}
							else
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
														"Unable_to_save_NVRAM_" ), HBAConstants.getString( "NVRAM_Save" ), JOptionPane.ERROR_MESSAGE );
									}
								});
							}

							this.enablePanel( true );
						}
					}
					else
					{
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
						this.enablePanel( true );
					}
					break;
				}
				// Same handling for request 50, reading the adapter number from the
				// RawFibreNVRAMEx input.
				case 50:
				{
					m_iSavedNVRAMCount ++;

					if( ( m_iRequestedSavedNVRAMCount != 0 ) && ( m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount ) )
					{
						if( progressMonitor != null )
						{
							progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
							progressMonitor.close();
							progressMonitor = null;
						}

						if( timer != null )
						{
							timer.stop();
							timer = null;
						}
					}

					nvSequence = ( PNVRAMSequence ) com.getOutputObject();
					RawFibreNVRAMEx rawNVRAMEx = ( RawFibreNVRAMEx ) com.getInputObject();

					if( nvSequence.value != null )
					{
						if( ComUtil.isGoodStatus( nvSequence.value.status ) )
						{
							int iAdapterNumber = rawNVRAMEx.iAdapterNumber;
							Adapter adapter = null;
							for( int i = 0; i < m_Adapters.size(); i++ )
							{
								adapter = (Adapter)m_Adapters.elementAt(i);
								if( adapter.getAdapterNumber() == iAdapterNumber )
									break;
							}
							FibreNVRAM nvram;
							nvram = ((FibreAdapter)adapter).getNVRAM();
							nvram.iSequenceNumber=nvSequence.value.iSequenceNumber;

							if( m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount )
							{
								m_iSavedNVRAMCount = 0;
								m_iRequestedSavedNVRAMCount = 0;
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										if( progressMonitor != null )
										{
											progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
											progressMonitor.close();
											progressMonitor = null;
										}

										if( timer != null )
										{
											timer.stop();
											timer = null;
										}
										JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString( "NVRAM_save_complete" ), HBAConstants.getString( "NVRAM_Save" ), JOptionPane.INFORMATION_MESSAGE );
									}
								});
								this.enablePanel( true );
							}
						}
						else
						{
							if( nvSequence.value.status.iStatus == -3 )
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
														"nvram_save_fail_invalid_pwd" ), HBAConstants.getString( "NVRAM_Save" ), JOptionPane.ERROR_MESSAGE );
									}
								});
							}
							else
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
														"Unable_to_save_NVRAM_" ), HBAConstants.getString( "NVRAM_Save" ), JOptionPane.ERROR_MESSAGE );
									}
								});
							}

							this.enablePanel( true );
						}
					}
					else
					{
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
						this.enablePanel( true );
					}
					break;
				}
				// Flash, FCode and option ROM replies share one path; the runtime type of the
				// input object tells them apart.
				case 17:
				case 28:
				case 46:
				{
					m_iSavedOptionRomCount ++;

					if( ( m_iRequestedSavedOptionRomCount != 0 ) && ( m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount ) )
					{
						Trace.warn( "Setting the timeout to:  45 seconds ." );

						// The batch is complete, so the raised client timeout goes back to 60000
						// ms.
						m_Host.getCOM().setClientTimeout( 60000 );

						if( progressMonitor != null )
						{
							Trace.warn( "Closing the Progress Monitor" );
							progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
							progressMonitor.close();
							progressMonitor = null;
						}

						if( timer != null )
						{
							timer.stop();
							timer = null;
						}
					}

					PFlashSequence	fSequence = (PFlashSequence)com.getOutputObject();
					RawFCode		fcode = null;
					RawFlash		flash = null;
					OptionROMRequest	optionROM = null;

					// Exactly one of fcode, flash or optionROM is set, chosen by the input's
					// runtime type; any other type is cast to OptionROMRequest.
					if( com.getInputObject() instanceof RawFCode )
					{
						fcode = (RawFCode)com.getInputObject();
					}
					else if( com.getInputObject() instanceof RawFlash )
					{
						flash = (RawFlash)com.getInputObject();
					}
					else
					{
						optionROM = (OptionROMRequest)com.getInputObject();
					}


					if( fSequence.value != null )
					{
						if( ComUtil.isGoodStatus( fSequence.value.status ) )
						{
							int iAdapterNumber  = 0;

							if( fcode != null )
							{
								iAdapterNumber = fcode.iAdapterNumber;
							}
							else if( flash != null )
							{
								iAdapterNumber = flash.iAdapterNumber;
							}
							else
							{
								iAdapterNumber = optionROM.iAdapter;
							}


							Adapter	adapter = null;
							for( int i = 0; i < this.m_Adapters.size(); i++ )
							{
								adapter = (Adapter)this.m_Adapters.elementAt(i);
								if( adapter.getAdapterNumber() == iAdapterNumber )
								{
									break;
								}
							}

							// adapter is reassigned in the loop, so the Runnable below cannot
							// capture it; saveAdapter is a single-assignment copy it can use.
							Adapter	saveAdapter = adapter;

							( ( FibreAdapter ) adapter).setFlashSequenceNumber( fSequence.value.iSequenceNumber );

							Trace.warn( "***Got m_iSavedOptionRomCount:  " + m_iSavedOptionRomCount + "." );
							Trace.warn( "***Got m_iRequestedSavedOptionRomCount:  " + m_iRequestedSavedOptionRomCount + "." );

							// When the last reply of the batch arrives, the counters reset and the
							// completion message is queued. If this reply's adapter has the 24xx
							// hardware type, the Flash_update_complete_4G text is used.
							if( m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount )
							{
								m_iSavedOptionRomCount = 0;
								m_iRequestedSavedOptionRomCount = 0;
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										if( progressMonitor != null )
										{
											progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
											progressMonitor.close();
											progressMonitor = null;
										}

										if( timer != null )
										{
											timer.stop();
											timer = null;
										}

										if (((FibreAdapter)saveAdapter).getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_24xx")) >= 0)
										{
											JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "Flash_update_complete_4G" ), HBAConstants.getString( "Flash_Save" ), JOptionPane.INFORMATION_MESSAGE );
										}
										else
										{
											JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "Flash_update_complete" ), HBAConstants.getString( "Flash_Save" ), JOptionPane.INFORMATION_MESSAGE );
										}
									}
								});
								this.enablePanel( true );
							}
						}
						else
						{
							if( fSequence.value.status.iStatus == -3 )
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
														"flash_save_fail_invalid_pwd" ), HBAConstants.getString( "Flash_Save" ), JOptionPane.ERROR_MESSAGE );
									}
								});
							}
							else
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
														"Unable_to_update" ), HBAConstants.getString( "Flash_Save" ), JOptionPane.ERROR_MESSAGE );
									}
								});
							}

							// A failure re-enables the panel before the sequence recovery below.
							this.enablePanel( true );

							// On status -2 the adapter is found again and request 18 is posted
							// with its adapter number. The FibreAdapter is passed as the first Com
							// argument, where the other posts pass this panel, so that reply is
							// not handled here.
							if( fSequence.value.status.iStatus == -2 )
							{
								int iAdapterNumber  = 0;

								if( fcode != null )
								{
									iAdapterNumber = fcode.iAdapterNumber;
								}
								else if( flash != null )
								{
									iAdapterNumber = flash.iAdapterNumber;
								}
								else
								{
									iAdapterNumber = optionROM.iAdapter;
								}

								Adapter	adapter = null;
								for( int i = 0; i < m_Adapters.size(); i++ )
								{
									adapter = (Adapter)m_Adapters.elementAt ( i );
									if( adapter.getAdapterNumber() == iAdapterNumber )
									{
										break;
									}
								}

								Trace.warn( "invalid Sequence on adapter:  " +  adapter.getAdapterNameString() + "." );

								/* we need to send out a sequence request */
								Com com2 = new Com((FibreAdapter)adapter,
												18,
												2,
                                                new Integer(adapter.getAdapterNumber()));

								m_Host.getCOM().postRequest( com2 );
								Trace.traceAt( 900, "Going to get the new sequence number for adapter" + adapter.getAdapterNumber() + ".\n" );
							}
						}
					}
					else
					{
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
						this.enablePanel( true );
					}
					break;
				}
				// Request 25 carries a PStatus. Success is only traced and failure queues the
				// refresh error message; the counters and panel state are not touched.
				case 25:
				{
					PStatus	status	= ( PStatus ) com.getOutputObject();
					if( status.value != null )
					{
						if( ComUtil.isGoodStatus( status.value ) )
						{
							Trace.traceAt( 500, "Refresh Configuration Complete" );
						}
						else
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
													"Unable_To_Refresh_Message" ), HBAConstants.getString( "Refresh" ), JOptionPane.ERROR_MESSAGE );
								}
							});
							Trace.warn("Com request " + com.getRequest() + " Failed.");
						}
					}
					else
					{
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
					}
                    			break;
				}
                		// Any other request code is traced and the panel re-enabled.
                		default:
				{
					Trace.warn( "Unhandled Com Response!");
					this.enablePanel( true );
                    			break;
				}
			}
		}
		else
		{
			// No output object: both the NVRAM and the option ROM counters advance, because the
			// request kind is not checked, and each count that completes its batch closes the
			// monitor and the timer.
			m_iSavedNVRAMCount ++;

			if( ( m_iRequestedSavedNVRAMCount != 0 ) && ( m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount ) )
			{
				if( progressMonitor != null )
				{
					progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
					progressMonitor.close();
					progressMonitor = null;
				}

				if( timer != null )
				{
					timer.stop();
					timer = null;
				}
			}

			// On the option ROM side the client timeout is also restored to 60000 ms.
			m_iSavedOptionRomCount ++;

			if( ( m_iRequestedSavedOptionRomCount != 0 ) && ( m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount ) )
			{
				Trace.warn( "Setting the timeout to:  45 seconds ." );

				m_Host.getCOM().setClientTimeout( 60000 );

				if( progressMonitor != null )
				{
					Trace.warn( "Closing the Progress Monitor" );
					progressMonitor.setProgress( m_iRequestedSavedNVRAMCount );
					progressMonitor.close();
					progressMonitor = null;
				}

				if( timer != null )
				{
					timer.stop();
					timer = null;
				}
			}

			// A generic failure message is queued for every reply without output, and the panel is
			// re-enabled right away.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
									"Unable_to_complete" ), HBAConstants.getString( "Utility_Operation" ), JOptionPane.ERROR_MESSAGE );
				}
			});

			// The trace reports a nonzero error code separately from the missing payload; both can
			// be logged for one reply.
			if( com.getErrorCode() != 0 )
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + "." );
			}
			if( com.getOutputObject() == null )
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
			this.enablePanel( true );
		}
	}


	/**
	 * Focus leaving the panel closes the monitor and stops the timer, as configurationChanged
	 * does.
	 */
	void this_focusLost(FocusEvent e)
	{
		if( this.progressMonitor != null )
		{
			this.progressMonitor.close();
			this.progressMonitor = null;
		}

		if( this.timer != null )
		{
			this.timer.stop();
			this.timer = null;
		}
	}

	/**
	 * Returns false only when both conditions hold: the host is Novell, or Linux with a
	 * first-adapter driver version that isFlashFixedLinuxVersion rejects; and the
	 * flash-button-invisible property equals "true". For example, such a Linux host with the
	 * property set to "false" still shows the button.
	 */
	boolean showUpdateFlashButton()
	{
		if( ( ( m_Host.getOSType().indexOf( HBAConstants.getString( "Novell_Name" ) ) == -1 ) &&
			( ( ( m_Host.getOSType().indexOf( HBAConstants.getString( "Linux_Name" ) ) == -1 ) ||
			( SupportedVersions.isFlashFixedLinuxVersion( ( ( FibreAdapter ) m_Adapters.elementAt( 0 ) ).getDeviceDriverVersion() ) ) ) ) ||
			( !Utilities.getProperty( HBAConstants.getString( "node_utilities_flash_button_invisible" ) ).equalsIgnoreCase( HBAConstants.getString( "true" ) ) ) ) )
		{
			return true;
		}

		return false;

	}

	boolean showUpdateNVRAMButton()
	{
		/* always show */
		return true;
	}

	/**
	 * Enabled only for a non-empty list whose first element is a FibreAdapter, on a host that is
	 * neither Novell nor Linux with a rejected driver version, when the enable property is not
	 * "false", and when every adapter has a known, enabled subsystem ID. A single unknown adapter
	 * disables the button.
	 */
	boolean enableUpdateFlashButton()
	{
		if( ( this.m_Adapters != null ) && ( !this.m_Adapters.isEmpty() ) && ( this.m_Adapters.elementAt( 0 ) instanceof FibreAdapter ) )
		{
			if( ( m_Host.getOSType().indexOf( HBAConstants.getString( "Novell_Name" ) ) != -1 )  ||
				( ( m_Host.getOSType().indexOf( HBAConstants.getString( "Linux_Name" ) ) != -1 ) &&
				!( SupportedVersions.isFlashFixedLinuxVersion( ( ( FibreAdapter ) m_Adapters.elementAt( 0 ) ).getDeviceDriverVersion() ) ) ) ||
				Utilities.getProperty( HBAConstants.getString( "node_utilities_flash_button_enable" ) ).equalsIgnoreCase( HBAConstants.getString( "false" ) ) )
			{
				return false;
			}

			for( int	i = 0; i < this.m_Adapters.size() ; i++ )
			{
				Adapter		adapter = (Adapter)this.m_Adapters.elementAt( i );
				AdapterSubSystemID			adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );

				if( ( adapterSubSystemID == null ) || ( adapterSubSystemID.isEnabled() == false ) )
				{
					return false;
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * A null or empty list gives false. Otherwise it is false only if some adapter's subsystem ID
	 * is unknown or disabled and the adapter type check property is "true"; with that property
	 * off, every adapter passes.
	 */
	boolean enableUpdateNVRAMButton()
	{
		if( ( this.m_Adapters != null ) && ( !this.m_Adapters.isEmpty() ) )
		{
			for( int	i = 0; i < this.m_Adapters.size() ; i++ )
			{
				Adapter		adapter = (Adapter)this.m_Adapters.elementAt( i );
				AdapterSubSystemID			adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );

				if( ( ( adapterSubSystemID == null ) || ( adapterSubSystemID.isEnabled() == false ) ) &&
					(       Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase(HBAConstants.getString("true"))))

				{
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
