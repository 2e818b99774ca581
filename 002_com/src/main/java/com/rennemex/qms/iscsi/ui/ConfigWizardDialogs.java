/*
 * Runs a multi-step dialog in which the user picks one adapter of a host, reviews its details,
 * edits its IPv4, IPv6, iSNS discovery and target settings, reads a text report, saves the changes
 * through queued host operations, and may then configure another adapter. The outer dialog keeps
 * an edited copy and an untouched original of every adapter passed in, and the shared field
 * m_Adapter names the copy that every panel reads from and writes into. Each panel is a
 * ComponentListener: when shown it loads m_Adapter into its widgets, and when hidden it writes the
 * widgets back, sometimes redirecting navigation to skip or repeat a step. The status panel
 * compares copy and original, moves the edits into the original, queues a save, and chains reset,
 * wait and refresh operations through its OperationListener callbacks. While the dialog is open,
 * the host's full-host record is flagged as in wizard mode with refresh blocked, and several exit
 * paths clear those flags again.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.HBATargetSettingsPanel;
import com.rennemex.qms.iscsi.IPField;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.NetworkPanel;
import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.TextEntryEvent;
import com.rennemex.qms.iscsi.TextEntryListener;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.iConnectionListener;
import com.rennemex.qms.iscsi.iConnectionManager;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.iSNSOptionPanel;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.iSNSDiscoveryConfig;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.RefreshHostInfoOperation;
import com.rennemex.qms.iscsi.ops.ResetCompletionWaitOp;
import com.rennemex.qms.iscsi.ops.ResetHBAOperation;
import com.rennemex.qms.iscsi.ops.SaveHBAAllOperation;
import com.rennemex.qms.iscsi.ops.SaveTargetSettingsOperation;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.qms.iscsi.util.iSCSIHelp;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * The dialog listens for host connection events so that a disconnect of the host being configured
 * closes the whole wizard.
 */
public class ConfigWizardDialogs extends JDialog
	implements iConnectionListener
{


	/**
	 * Created by the selection panel and kept at dialog level so that findAndSelectNextUnconfig
	 * can read rows from it and select one.
	 */
	public JTable m_AdapterListTable = null;
	/**
	 * Keys that name the wizard steps. The same string registers a panel, links it into the
	 * next-step chain and indexes the help map, so each key must be unique and spelled the same in
	 * all three places.
	 */
	public final String WIZARD_HBA_SELECTION_PANEL =
		new String( "selection" );
	public final String WIZARD_HBA_INFORMATION_PANEL =
		new String( "information" );
	public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL =
		new String( "connection" );
	public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL_IPV6 =
		new String( "connection_ipv6" );
	public final String WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL =
		new String( "auto_discover" );
	public final String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL =
		new String( "persistent_binding" );
	public final String WIZARD_HBA_CONFIRM_PANEL =
			new String ( "confirm" );
	public final String WIZARD_HBA_CONFIGURATION_STATUS_PANEL =
			new String ("status");
	public final String WIZARD_HBA_FINISH_PANEL =
		new String( "finish" );
	/**
	 * Used as the successor of the finish panel, so the step chain ends after the finish step.
	 */
	public final String WIZARD_NULL_PANEL =
		new String( "" );


	private int[] m_Indices = null;
	private int m_SortColumn = -1;
	private boolean m_SortAscend;

	/**
	 * Change flags that only determineHBADifferences sets to true and only the selection panel
	 * clears, when the user moves forward from it. The status panel reads them to choose between a
	 * full save and a target-only save, and to decide whether a reset is needed.
	 */
	private boolean m_iSNS_Updated = false;
	private boolean m_Network_Updated = false;
	private boolean m_Targets_Updated = false;

	/**
	 * Every change to the host's wizard-mode flags is made inside a synchronized block on this
	 * object, so it must be non-null from the constructor onward.
	 */
	private Host m_Host = null;
	/**
	 * Working copies, index for index with m_AdapterOriginalVector. The status panel finds the
	 * original for m_Adapter by taking its indexOf here and reading the same index from the
	 * originals, so neither list may be reordered.
	 */
	private ArrayList m_AdapterVector = null;
	private ArrayList m_AdapterOriginalVector = null;
	private HBA m_OrigAdapter = null;
	/**
	 * A placeholder until the ConfigWizard constructor assigns the first working copy. After that,
	 * the selection listener and findAndSelectNextUnconfig replace it.
	 */
	private HBA m_Adapter = new HBA( 0, null );
	private boolean m_ValidNetwork = false;
	/**
	 * Stays false while the constructor builds the panels, so their constructors and early show or
	 * hide events do not move data between m_Adapter and the widgets. It becomes true only after
	 * the dialog is packed and sized.
	 */
	private volatile boolean m_WizardInitializationComplete = false;
	ConfigWizardUtilities utilities;
	/**
	 * Process-wide connection manager. The dialog registers with it in the constructor and removes
	 * itself in finalize.
	 */
	private iConnectionManager m_Connections	= iConnectionManager.instance();

	/**
	 * panel1 and borderLayout1 are set up by jbInit, which adds panel1 to the content pane before
	 * the wizard itself.
	 */
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();


	/**
	 * The wizard component that holds every step panel. It is built in the dialog constructor
	 * after the adapter copies exist.
	 */
	private ConfigWizard m_ConfigWizard = null;
	private boolean m_wizardMode = true;

	/**
	 * One target editor shared by two panels: the manual target panel displays it and loads or
	 * reads it, and the confirmation report lists its current entries. The report therefore
	 * reflects what is on screen rather than the adapter's target list.
	 */
	private HBATargetSettingsPanel m_TargetSettingsPanel;

	/**
	 * References kept so that setModelToDisplays can push a newly selected adapter into the panels
	 * that hold their own copy of the settings.
	 */
	private ConfigWizardHBASelectionPanel				m_selectionPanel;
	private ConfigWizardHBAInformationPanel				m_infoPanel;
	private ConfigWizardHBAConnectionSettingsPanel		m_connSettingsPanel;
	private ConfigWizardHBAConnectionSettingsPanelIPv6	m_connSettingsPanelIPv6;
	private ConfigWizardHBADiscoverySettingsPanel		m_discoverySettingsPanel;
	private ConfigWizardHBAManualTargetSettingsPanel	m_ManualTargetSettingsPanel;


	/**
	 * Default Constructor
	 *
	 * @param frame The frame dialog
	 * @param title The dialog title
	 * @param bModal flag to change the mode of the dialog
	 */

	public ConfigWizardDialogs( Frame frame, String title, boolean bModal, Host host, ArrayList hbaList )
	{
		// The caller chooses modality. The rest of the constructor assumes host and hbaList are
		// non-null.
		super( frame, title, bModal );


		// Init
		m_WizardInitializationComplete = false;
		// The host must be set before the synchronized block below, which locks on it.
		m_Host = host;

		// Marks the host as in wizard mode with refresh blocked and stores the updated full host
		// back in the repository. Every exit path repeats this block with false values.
		synchronized( m_Host )
		{
			FullHost fHost = m_Host.getFullHost();

			fHost.setWizardModeActive( true );
			fHost.setWizardModeBlockRefresh( true );

			FullHostRepository.getInstance().addFullHost( fHost );
		}


		// Registers for disconnect events. Unregistering happens only in finalize.
		m_Connections.addConnectionListener( this );

		// Created before ConfigWizard because the manual target panel, built inside the
		// ConfigWizard constructor, adds this component to its layout.
		m_TargetSettingsPanel = new HBATargetSettingsPanel( m_wizardMode );

		// Each adapter is kept as the original and duplicated into a new HBA with the same
		// instance number and host, then filled with copy. Panels edit only the duplicates, so a
		// cancel before the status step leaves the originals untouched.
		m_AdapterVector = new ArrayList<Object>();
		m_AdapterOriginalVector = new ArrayList<Object>();
		for ( int i = 0; i < hbaList.size(); i++ )
		{
			HBA adapter = ( HBA ) hbaList.get( i );
			m_AdapterOriginalVector.add( i, adapter );
			HBA newAdapter = new HBA( adapter.getInstanceNumber(), adapter.getHost() );
			newAdapter.copy( adapter );
			m_AdapterVector.add( i, newAdapter );
		}

		// Built only after both lists are filled, because its constructor reads
		// m_AdapterVector.get(0) and every panel constructor reads m_Adapter. An empty list makes
		// it mark itself canceled and add no panels.
		m_ConfigWizard = new ConfigWizard();

		// A failure during layout is printed and construction continues, so the dialog can still
		// open with an incomplete content pane.
		try
		{
			jbInit();
			pack();
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}

		// Runs after pack, so the packed size is replaced by a fixed 900 by 535 window placed at
		// 100,100.
		setBounds( 100, 100, 900, 535 );

		// From here on, show and hide events on the panels start moving data between widgets and
		// m_Adapter.
		m_WizardInitializationComplete = true;
	}


	/* (non-Javadoc)
	 * @see com.rennemex.qms.iscsi.host.iConnectionListener#hostConnected(com.rennemex.qms.iscsi.host.FullHost)
	 */
	public void hostConnected( FullHost host )
	{
	}


	/**
	 * Method : determineHBADifferences A simple method to determine if
	 * there are differences between the copy of the HBA we sent out
	 * through the wizard with the original.
	 *
	 * @return true if the current HBA was found among the original HBAs.
	 */
	public boolean determineHBADifferences()
	{
		// Finds the original that equalsSimple to m_Adapter, taking the first match, and compares
		// the two to raise the three change flags. Flags are only ever set to true here, never
		// cleared. Any exception while reading the nested settings makes the method return false
		// with the flags as they stood.
		int iIndex = 0;
		boolean bFound = false;
		HBA originalHBA = null;

		try
		{
			// bFound decides the result. iIndex records the match but is not read afterwards.
			for ( int i = 0; i < m_AdapterOriginalVector.size(); i++ )
			{
				// Get the instance
				originalHBA = ( HBA ) m_AdapterOriginalVector.get( i );
				if ( originalHBA.equalsSimple( m_Adapter ) )
				{
					iIndex = i;
					bFound = true;
					break;
				}
			}
			// Both objects are checked for null only after the search, so a null m_Adapter would
			// already have been passed to equalsSimple above.
			if ( bFound
					&& ( originalHBA != null )
					&& ( m_Adapter != null ) )
			{
				// Get first set of flags
				int originalTcpOptions = originalHBA.getInitFW().getDevEntry().getTCPOptions();
				int currentTCPOptions = m_Adapter.getInitFW().getDevEntry().getTCPOptions();

				// simple test to see if we have modifications in network settings
				int originalIPv6Options = originalHBA.getInitFW().getDevEntry().getIPv6IPOptions();
				int currentIPv6Options = m_Adapter.getInitFW().getDevEntry().getIPv6IPOptions();
				int originalIPv6AddOptions = originalHBA.getInitFW().getIPv6AddFWOptions();
				int currentTIPv6AddOptions = m_Adapter.getInitFW().getIPv6AddFWOptions();

				if (!originalHBA.getNodeInfo().equals(m_Adapter.getNodeInfo()) ||
						originalTcpOptions != currentTCPOptions ||
						originalIPv6Options != currentIPv6Options ||
						originalIPv6AddOptions != currentTIPv6AddOptions)
					m_Network_Updated = true;

				// iSNS changes are detected by equals on the whole discovery configuration, so any
				// field difference counts.
				if (!originalHBA.getiSNSDiscoveryConfig().equals(m_Adapter.getiSNSDiscoveryConfig()))
					m_iSNS_Updated = true;

				// Test for target changes
				Target[] originalTargets = originalHBA.getTargetList();
				Target[] currentTargets = m_Adapter.getTargetList();
				DevDBEntry[] ddbsChanged =	m_Adapter.getDDBsChangeList();

				if ((originalTargets != null && currentTargets == null) ||
						(originalTargets == null && currentTargets != null) ||
						originalTargets != null && currentTargets != null && originalTargets.length != currentTargets.length ||
						ddbsChanged != null && ddbsChanged.length > 0)
					m_Targets_Updated = true;
				else
				{
					// For example, two lists of length 3 with an empty change list and a different
					// element at index 1 set the flag at ii = 1 and stop the loop there. A
					// reordered but otherwise equal list also counts as changed.
					if ( originalTargets != null
							&& currentTargets != null
							&& originalTargets.length > 0
							&& currentTargets.length > 0 )
					{
						for (int ii = 0; ii < originalTargets.length; ii++)
							if (!originalTargets[ii].equals(currentTargets[ii]))
							{
								m_Targets_Updated = true;
								break;
							}
					}
				}
			}
		}
		catch ( Exception e )
		{
			bFound = false;
		}

		// True means a matching original was found and the flags reflect this comparison. False
		// means no match or an exception, and the flags were left as they were.
		return bFound;
	}


	/* (non-Javadoc)
	 * @see com.rennemex.qms.iscsi.host.iConnectionListener#hostDisconnected(com.rennemex.qms.iscsi.host.FullHost)
	 */
	public void hostDisconnected( FullHost host )
	{
		// If our host disconnected, close the entire Wizard.
		if ( host.getHost().getHostName().equalsIgnoreCase( m_Host.getHostName() ) )
		{
			// Host names are compared case-insensitively, so "HostA" and "hosta" match. The dialog
			// is hidden before it is disposed.
			this.setVisible( false );
			this.dispose();
		}
	}


	/**
	 * Method : setModelToDisplays This method is called to set the model to
	 * the display panels. This is done when a new HBA is selected.
	 */
	public void setModelToDisplays( HBA hba )
	{
		// Pushes a newly chosen adapter into the IPv4 connection panel, the discovery panel and
		// the manual target panel. The information and IPv6 panels reload m_Adapter themselves
		// when shown. A failure in any one panel is printed, and the panels after it are skipped.
		try
		{
			m_connSettingsPanel.setModelToDisplay( hba );
			m_discoverySettingsPanel.setFromModelToDisplay( hba );
			m_ManualTargetSettingsPanel.setFromModelToDisplay( hba );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}


	void jbInit() throws Exception
	{
		// The content pane's default BorderLayout puts panel1 in the center. The wizard is then
		// added under "Center", which takes over that region.
		panel1.setLayout( borderLayout1 );
		this.getContentPane().add( panel1 );
		this.getContentPane().add( "Center", m_ConfigWizard );
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable
	{
		// Runs only if the dialog is garbage-collected. It undoes the constructor's registration
		// and clears the wizard-mode flags, in case no earlier exit path did.
		m_Connections.removeConnectionListener( this );

	    synchronized( m_Host )
			{
				FullHost fHost = m_Host.getFullHost();

				fHost.setWizardModeActive( false );
				fHost.setWizardModeBlockRefresh( false );

				FullHostRepository.getInstance().addFullHost( fHost );
			}

		super.finalize();
	}


	/************************************************************************
	 * Method : isCanceled
	 ***********************************************************************/
	/**
	 * This method is called by the wizard invokers in order to determine if
	 * the Wizard was canceled by the user.
	 * 
	 * @return Boolean identifying if the Wizard was canceled
	 */
	public boolean isCanceled()
	{
	    // Clears the wizard-mode flags on every call, whatever the answer, so a caller that polls
	    // this leaves wizard mode even when the wizard was not canceled.
	    synchronized( m_Host )
			{
				FullHost fHost = m_Host.getFullHost();

				fHost.setWizardModeActive( false );
				fHost.setWizardModeBlockRefresh( false );

				FullHostRepository.getInstance().addFullHost( fHost );
			}

		// Only reflects the flag set by uiRequestCancel, or set in the ConfigWizard constructor
		// when the adapter list is empty.
		return ( m_ConfigWizard.isCanceled() );
	}


	/************************************************************************
	 * Method : isFinished
	 ***********************************************************************/
	/**
	 * This method is called by the wizard invokers in order to determine if
	 * the Wizard was finished properly by the user.
	 * 
	 * @return Boolean identifying if the Wizard has reached completion.
	 */
	public boolean isFinished()
	{
		// The flags are cleared only when the wizard has finished. A false answer leaves the host
		// in wizard mode.
		if ( m_ConfigWizard.isFinished() )
		{
		    synchronized( m_Host )
				{
					FullHost fHost = m_Host.getFullHost();

					fHost.setWizardModeActive( false );
					fHost.setWizardModeBlockRefresh( false );

					FullHostRepository.getInstance().addFullHost( fHost );
				}
		}

		return ( m_ConfigWizard.isFinished() );
	}


	/************************************************************************
	 * Class : TargetIdComboBoxEditor
	 ***********************************************************************/
	/**
	 * This class implements the method which allows the data model to
	 * support a Target Id - combo box editor for the target list table.
	 */
	public class TargetIdComboBoxEditor extends DefaultCellEditor
	{
		/**
		 * The combo box created in the constructor, fetched back from the superclass so that
		 * callers can change its items or selection directly.
		 */
		public JComboBox m_Box = null;
		public Target m_Target = null;

		public TargetIdComboBoxEditor( String[] items )
		{
			// Whatever items array is given becomes the fixed choice list of the combo box.
			super( new JComboBox( items ) );
			m_Box = ( JComboBox ) super.getComponent();
			// Editing starts only on a double click, so a single click in the cell just selects
			// the row.
			setClickCountToStart( 2 );
		}
	}


	/************************************************************************
	 * Class : ConfigWizard
	 ***********************************************************************/
	/**
	 * This class implements the ConfigurationWizard that is launched from
	 * the parent frame. The ConfigWizard controls navigation between the
	 * panels and verifies that completion and canceling occurred at some
	 * point within the panel list.
	 */
	private class ConfigWizard extends JWizard
	{

		/**
		 * The wizard holds the step panels and answers the navigation requests: finish, cancel and
		 * help.
		 */
		private final String CLASS_NAME = "ConfigWizard";

		/**
		 * Maps a panel key to a help resource key. uiRequestHelp looks up the current panel's key
		 * here.
		 */
		private Hashtable m_htWizardHelp = null;

		/**
		 * Set by uiRequestCancel, or by the constructor when there are no adapters. It is read
		 * through isCanceled.
		 */
		public boolean m_bUserCanceledOperation = false;

		public boolean m_bUserFinishedOperation = false;


		public ConfigWizard()
		{
			// With no adapters the wizard is marked canceled and returns before adding any panel,
			// so the dialog shows an empty wizard.
			if ( ( m_AdapterVector == null ) || ( m_AdapterVector.size() < 1 ) )
			{
				m_bUserCanceledOperation = true;
				return;
			}
			// m_Adapter must point at a real copy before the panels are constructed, because their
			// constructors read its model, port, name, MAC address and serial number for their
			// headers.
			m_Adapter = ( HBA ) m_AdapterVector.get( 0 );
			

			// The sequence manager steps are as follows
			// Wizard Image
			// Top of Form (must not be resized)
			// Center Page. Detail Blocks and Instruction panels. (must have scroll pane control)
			// Bottom Form (must not be resized), Move, Cancel, Help buttons.
			add( "West", new WizardImage( SkinConstants.Config_WIZARD_IMAGE, false ) );


			// Adding HBA Wizard Panels
			m_selectionPanel =
				new ConfigWizardHBASelectionPanel();
			// The panels are constructed in step order, and each reads m_Adapter for its labels.
			// Because m_WizardInitializationComplete is still false, none of them loads the
			// adapter's settings into its widgets here; that waits for componentShown.
			m_infoPanel =
				new ConfigWizardHBAInformationPanel();
			m_connSettingsPanel	=
				new ConfigWizardHBAConnectionSettingsPanel();
			m_connSettingsPanelIPv6 =
				new ConfigWizardHBAConnectionSettingsPanelIPv6();
			m_discoverySettingsPanel	=
				new ConfigWizardHBADiscoverySettingsPanel();
			m_ManualTargetSettingsPanel	=
				new ConfigWizardHBAManualTargetSettingsPanel();
			// Each key is registered with its panel. The four connection, discovery and target
			// panels are the ones kept in outer fields.
			addPanel( WIZARD_HBA_SELECTION_PANEL,
								m_selectionPanel );
			addPanel( WIZARD_HBA_INFORMATION_PANEL,
								m_infoPanel );
			addPanel( WIZARD_HBA_CONNECTION_SETTINGS_PANEL,
								m_connSettingsPanel );
			addPanel( WIZARD_HBA_CONNECTION_SETTINGS_PANEL_IPV6,
								m_connSettingsPanelIPv6 );
			addPanel( WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL,
								m_discoverySettingsPanel );
			addPanel( WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL,
								m_ManualTargetSettingsPanel);
			addPanel( WIZARD_HBA_CONFIRM_PANEL,
								new ConfigWizardConfirmationPanel() );
			addPanel( WIZARD_HBA_CONFIGURATION_STATUS_PANEL,
								new ConfigWizardConfigurationStatusPanel() );
			addPanel( WIZARD_HBA_FINISH_PANEL,
								new ConfigWizardFinishPanel() );
			// setFirst is called only after every panel has been registered.
			setFirst();


			// Set the sequence
			getManager().setNext( WIZARD_HBA_SELECTION_PANEL,
								WIZARD_HBA_INFORMATION_PANEL );
			getManager().setNext( WIZARD_HBA_INFORMATION_PANEL,
								WIZARD_HBA_CONNECTION_SETTINGS_PANEL );
			getManager().setNext( WIZARD_HBA_CONNECTION_SETTINGS_PANEL,
								WIZARD_HBA_CONNECTION_SETTINGS_PANEL_IPV6);
			getManager().setNext( WIZARD_HBA_CONNECTION_SETTINGS_PANEL_IPV6,
        						WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL);
			getManager().setNext( WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL,
								WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL);
			getManager().setNext( WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL,
								WIZARD_HBA_CONFIRM_PANEL );
			getManager().setNext( WIZARD_HBA_CONFIRM_PANEL,
								WIZARD_HBA_CONFIGURATION_STATUS_PANEL );
			getManager().setNext( WIZARD_HBA_CONFIGURATION_STATUS_PANEL,
								WIZARD_HBA_FINISH_PANEL );
			getManager().setNext( WIZARD_HBA_FINISH_PANEL,
								WIZARD_NULL_PANEL );

			// Add current HBA
			getModel().setValue( "deviceReplacement.info.CurrentAdapter", m_Adapter );
			
			// find the next unconfigured hba. 
			m_selectionPanel.findAndSelectNextUnconfig();

			// Map the wizard panels to the topics in the Online Help Document
			m_htWizardHelp = new Hashtable();
			m_htWizardHelp.put( WIZARD_HBA_SELECTION_PANEL,
								"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_SELECTION" );
			m_htWizardHelp.put( WIZARD_HBA_INFORMATION_PANEL,
								"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_INFORMATION" );
			m_htWizardHelp.put( WIZARD_HBA_CONNECTION_SETTINGS_PANEL,
								"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_CONNECTION_SETTINGS" );
			m_htWizardHelp.put( WIZARD_HBA_CONNECTION_SETTINGS_PANEL_IPV6,
								"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_CONNECTION_SETTINGS_IPV6" );
			m_htWizardHelp.put( WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL,
								"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_AUTO_DISCOVERY" );
			m_htWizardHelp.put( WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL,
								"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_TARGET_PERSISTENT_BINDING" );
			m_htWizardHelp.put( WIZARD_HBA_CONFIRM_PANEL,
								"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_CONFIRM" );
			m_htWizardHelp.put( WIZARD_HBA_CONFIGURATION_STATUS_PANEL,
								"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_CONFIGURATION_STATUS" );
			m_htWizardHelp.put( WIZARD_HBA_FINISH_PANEL,
								"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_FINISH" );
		} // Constructor


		/************************************************************************
		 * Method : isCanceled
		 ***********************************************************************/
		/**
		 * This method is called to determine if the Wizard was canceled by
		 * the user.
		 * 
		 * @return Boolean identifying if the Wizard was canceled.
		 */
		public boolean isCanceled()
		{
			return ( m_bUserCanceledOperation );
		}


		/************************************************************************
		 * Method : isFinished
		 ***********************************************************************/
		/**
		 * This method is called to determine if the Wizard was finished by
		 * the user.
		 * 
		 * @return Boolean identifying if the Wizard was finished.
		 */
		public boolean isFinished()
		{
			return ( m_bUserFinishedOperation );
		}


		/**
		 * This method marks the Wizard as finished and leaves wizard mode on
		 * the host.
		 */
		protected void uiRequestFinish()
		{
			String strTrace = "ConfigWizard.uiRequestFinish";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			// Set the state
			m_bUserFinishedOperation = true;

			// Sets the finished flag first and then, under the host lock, clears both wizard-mode
			// flags and stores the full host back in the repository.
			synchronized( m_Host )
			{
				FullHost fHost = m_Host.getFullHost();

				fHost.setWizardModeActive( false );
				fHost.setWizardModeBlockRefresh( false );

				FullHostRepository.getInstance().addFullHost( fHost );
			}

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}


		/************************************************************************
		 * Method : uiRequestCancel
		 ***********************************************************************/
		protected void uiRequestCancel()
		{
			// Cancel only sets the flag and leaves wizard mode. The working copies are dropped
			// with the dialog, and an original changes only if the status panel already copied
			// edits into it.
			String strTrace = "ConfigWizard.uiRequestCancel";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			m_bUserCanceledOperation = true;

			// This is the same flag reset as in uiRequestFinish, so the host leaves wizard mode
			// whichever way the user exits.
			synchronized( m_Host )
			{
				FullHost fHost = m_Host.getFullHost();

				fHost.setWizardModeActive( false );
				fHost.setWizardModeBlockRefresh( false );

				FullHostRepository.getInstance().addFullHost( fHost );
			}

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}


		/**
		 * This method is called to display help information to the user from
		 * within the Wizard.
		 */
		protected void uiRequestHelp()
		{
			String strTrace = "ConfigWizard.uiRequestHelp";
			String strCurrentPanel = null;
			String strHelpTopic = null;
			iSCSIHelp help = null;

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			// A new help object is made on each request. If it is not ready, the request does
			// nothing and shows no message.
			help = new iSCSIHelp();

			// Check if help is available
			if ( help.isReady() )
			{
				// Get the name of the current panel invoking the help and map
				// it to the help topic
				strCurrentPanel = getManager().getCurrent();
				// The current panel key selects the topic from m_htWizardHelp. If the topic cannot
				// be shown, a warning is traced and an error dialog is displayed.
				if ( !help.displayTopic(
					iSCSIConstants.getExtString( ( String ) m_htWizardHelp.get( strCurrentPanel ) ) ) )
				{
					Trace.warn( "Unable to display topic:  " + SkinConstants.getString( "html.root.file" )
						+ "." );

					JOptionPane
						.showMessageDialog(
							this,
										iSCSIConstants.getExtString( "iscsi.wizard.Online_Help_Topic" ),
										iSCSIConstants.getExtString( "iscsi.wizard.Topic_Not_Displayed" ),
							JOptionPane.ERROR_MESSAGE );
				}
			}

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}
	}

	/************************************************************************
	 * Class : ConfigWizardHBASelectionPanel
	 ***********************************************************************/
	/**
	 * This panel class implements the HBA Selection panel for the HBA
	 * Configuration Wizard.
	 */

	public class ConfigWizardHBASelectionPanel extends WizardPanel
		implements ComponentListener
	{

		private final String CLASS_NAME =
			"ConfigWizardHBASelectionPanel";
		/**
		 * Wraps the table model so the view can be sorted. View row numbers must be passed through
		 * mapRow to get an index into m_AdapterVector.
		 */
		public SortModelAdapter m_sma = null;
		/**
		 * Stays false until the constructor ends, so selection events raised while the table is
		 * being built do not write to the wizard's data model. The wizard constructor sets that
		 * value itself.
		 */
		private boolean m_bInit = false;


		/************************************************************************
		 * Constructor : ConfigWizardHBASelectionPanel
		 ***********************************************************************/
		/**
		 * Default Constructor
		 */
		public ConfigWizardHBASelectionPanel()
		{
			// The panel header and its instruction text come from five resource strings joined end
			// to end.
			super( iSCSIConstants.getExtString( "iscsi.config.wizard.select.panel.header" ),
											  new StringBuffer().
											  append( iSCSIConstants.
													  getExtString( "iscsi.config.wizard.hba.select.panel.text.1" ) ).
											  append( iSCSIConstants.
													  getExtString( "iscsi.config.wizard.hba.select.panel.text.2" ) ).
											  append( iSCSIConstants.
													  getExtString( "iscsi.config.wizard.hba.select.panel.text.3" ) ).
											  append( iSCSIConstants.
													  getExtString( "iscsi.config.wizard.hba.select.panel.text.4" ) ).
											  append( iSCSIConstants.
													  getExtString( "iscsi.config.wizard.hba.select.panel.text.5" ) ).toString() );

			// The table is stored in the outer field before the listener and
			// findAndSelectNextUnconfig need it.
			m_AdapterListTable = new JTable();
			AdapterListTableModel model = new AdapterListTableModel( m_AdapterListTable );
			m_sma = new SortModelAdapter( model );

			// The SortControl drives the sortable wrapper. The table shows the wrapper rather than
			// the raw model, so every row index read from the table is a view index.
			SortControl sc = new SortControl();
			sc.setSortableModel( m_sma );
			addMouseListener( sc );
			sc.install( m_AdapterListTable, 1 );

			m_AdapterListTable.setModel( m_sma );

			// Header reordering and resizing are turned off, so the fixed column widths set below
			// stay in place.
			JTableHeader header = m_AdapterListTable.getTableHeader();
			header.setReorderingAllowed( false );
			header.setResizingAllowed( false );
			// Renderers are registered by column class. Column 0 reports the check box class and
			// column 4 the label class in AdapterListTableModel, so these two renderers draw the
			// Select and Configured columns.
			m_AdapterListTable.setDefaultRenderer( ( checkBoxClass != null ) ? checkBoxClass : ( checkBoxClass =
													   loadClass( "javax.swing.JCheckBox" ) ),
												   new ConfigWizardSelectCellRenderer() );

			m_AdapterListTable.setDefaultRenderer( ( labelClass != null ) ? labelClass : ( labelClass =
													   loadClass( "javax.swing.JLabel" ) ),
												   new ConfigWizardConfiguredCellRenderer() );
			m_AdapterListTable.setBackground( Color.white );
			m_AdapterListTable.setAutoscrolls( true );
			m_AdapterListTable.setPreferredScrollableViewportSize( new Dimension( 700, 200 ) );
			m_AdapterListTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

			// Row height grows by five pixels over the default, for example from 16 to 21.
			int iHeight = m_AdapterListTable.getRowHeight( 0 );
			iHeight += 5;
			m_AdapterListTable.setRowHeight( iHeight );

			ListSelectionModel rowSM = m_AdapterListTable.getSelectionModel();

			// Selecting a row makes that adapter the current m_Adapter and reloads the settings
			// panels from it.
			rowSM.addListSelectionListener( new ListSelectionListener()
			{
				public void valueChanged( ListSelectionEvent e )
				{
					// Events sent while a selection is still adjusting are ignored, so only the
					// final row is acted on.
					if( e.getValueIsAdjusting() )
					{
						return;
					}
					String strTrace = "ConfigWizardHBASelectionPanel.ListSelectionListener.valueChanged";

					Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

					ListSelectionModel lsm = ( ListSelectionModel ) e.getSource();

					// An empty selection leaves m_Adapter and the forward button unchanged.
					if ( !lsm.isSelectionEmpty() )
					{
						// A view row: after sorting, view row 0 may be model row 2, and then
						// mapRow returns 2 and the third working copy is chosen.
						int selectedRow = m_AdapterListTable.getSelectedRow();

						Trace.warn( strTrace + ": selectedRow:  *" + selectedRow + "*" );

						m_Adapter = ( HBA ) m_AdapterVector.get( m_sma.mapRow( selectedRow ) );
						
						// Reloads the IPv4, discovery and target panels from the chosen copy.
						setModelToDisplays( m_Adapter );
						
						System.out.println("Selected adapter is:  " + m_Adapter.getNodeInfo().getiSCSIName() + ".");

						enableMoveForward( true );
						
						// Only updates the data model after construction. A null data model is
						// skipped.
						if (m_Adapter != null && m_bInit)
						{
							DataCollectionModel model = getDataModel();
							if (model != null)
								model.setValue("deviceReplacement.info.CurrentAdapter", m_Adapter);
						}
					}
					Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
				}
			} );

			// Header text widths measured in the panel font set the maximum widths of the iSCSI
			// Name and Serial Number columns.
			FontMetrics metrics = getFontMetrics( getFont() );
			int iWWNColumnWidth = metrics.stringWidth( "iSCSI Name" );
			int iAdapterColumnWidth = metrics.stringWidth( "HBA" );
			int iNodeColumnWidth = metrics.stringWidth( "Select" );
			int iDataRateWidth = metrics.stringWidth( "Serial Number" );

			// Select (column 0) and Configured (column 4) are fixed at 58 and 88 pixels. HBA
			// (column 1) ranges from 140 to 160, Serial Number (column 3) from 110 to its header
			// width plus 55, and iSCSI Name (column 2) from 286 to its header width plus 300. For
			// example, a Serial Number header 80 pixels wide lets that column grow to 135.
			m_AdapterListTable.getColumnModel().getColumn( 4 ).setWidth( 88 );
			m_AdapterListTable.getColumnModel().getColumn( 4 ).setMinWidth( 88 );
			m_AdapterListTable.getColumnModel().getColumn( 4 ).setMaxWidth( 88 );
			m_AdapterListTable.getColumnModel().getColumn( 4 ).setPreferredWidth( 88 );

			m_AdapterListTable.getColumnModel().getColumn( 3 ).setWidth( 110 );
			m_AdapterListTable.getColumnModel().getColumn( 3 ).setMinWidth( 110 );
			m_AdapterListTable.getColumnModel().getColumn( 3 ).setMaxWidth( iDataRateWidth + 55 );
			m_AdapterListTable.getColumnModel().getColumn( 3 ).setPreferredWidth( 110 );

			m_AdapterListTable.getColumnModel().getColumn( 2 ).setWidth( 286 );
			m_AdapterListTable.getColumnModel().getColumn( 2 ).setMinWidth( 286 );
			m_AdapterListTable.getColumnModel().getColumn( 2 ).setMaxWidth( iWWNColumnWidth + 300 );
			m_AdapterListTable.getColumnModel().getColumn( 2 ).setPreferredWidth( 286 );

			m_AdapterListTable.getColumnModel().getColumn( 1 ).setWidth( 140 );
			m_AdapterListTable.getColumnModel().getColumn( 1 ).setMinWidth( 140 );
			m_AdapterListTable.getColumnModel().getColumn( 1 ).setMaxWidth( 160 );
			m_AdapterListTable.getColumnModel().getColumn( 1 ).setPreferredWidth( 140 );

			m_AdapterListTable.getColumnModel().getColumn( 0 ).setWidth( 58 );
			m_AdapterListTable.getColumnModel().getColumn( 0 ).setMinWidth( 58 );
			m_AdapterListTable.getColumnModel().getColumn( 0 ).setMaxWidth( 58 );
			m_AdapterListTable.getColumnModel().getColumn( 0 ).setPreferredWidth( 58 );

			// The listener is attached to the inner center panel, so show and hide events reach
			// this panel through that child.
			JScrollPane scrollPane = new JScrollPane( m_AdapterListTable );
			JPanel center = new JPanel();
			center.setLayout( new BorderLayout() );
			center.add( "Center", scrollPane );
			center.addComponentListener( this );
			add( "Center", center );

			setBackground( Color.white );
			scrollPane.setBackground( Color.white );
			center.setBackground( Color.white );
			// Sizes are measured only for tracing. Nothing uses them for layout.
			Dimension prefSize = getPreferredSize();
			Trace.traceAt( Trace.LEVEL_TRACE, "PrefSize width=" + prefSize.getWidth() + "PrefSize height="
				+ prefSize.getHeight() );
			Dimension currSize = getSize();
			Trace.traceAt( Trace.LEVEL_TRACE, "CurrentSize width=" + currSize.getWidth() + "CurrentSize height="
								+ currSize.getHeight() );
			
			// From here on, selection changes also update the wizard's data model.
			m_bInit = true;
		}


		/************************************************************************
		 * Method : componentHidden
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentHidden( ComponentEvent e )
		{
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
				+ m_WizardInitializationComplete );
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardHBASelectionPanel" );

			// The step that is current when this panel hides is compared with the selection step's
			// neighbours. Equality with the next step means the user moved forward.
			String priorStep = getSequenceManager().getPrevious( WIZARD_HBA_SELECTION_PANEL );
			String nextStep = getSequenceManager().getNext( WIZARD_HBA_SELECTION_PANEL );
			String currentStep = getSequenceManager().getCurrent();
			
			// Moving forward clears all three change flags, so the status step judges the newly
			// chosen adapter on its own differences. Flags raised for another adapter earlier in
			// the session do not carry over.
			if (currentStep.equals(nextStep))
			{
				m_iSNS_Updated = false;
				m_Targets_Updated = false;
				m_Network_Updated = false;
			}
		}


		/************************************************************************
		 * Method : componentMoved
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentMoved( ComponentEvent e )
		{
		}


		/************************************************************************
		 * Method : findAndSelectNextUnconfig
		 ***********************************************************************/
		/** Method to find and select the first un-configured HBA. */
		public HBA findAndSelectNextUnconfig()
		{
			// Scans the working copies in model order. The first copy that is not configured
			// becomes m_Adapter, is loaded into the panels, and enables moving forward. Then its
			// row is found in view order and selected.
			int iIndex = 0;
			boolean bFound = false;
			HBA adapter = null;

			// Returns the last adapter examined: the match if one exists, otherwise the last copy,
			// or null for an empty list.
			for ( int i = 0; i < m_AdapterVector.size(); i++ )
			{
				adapter = ( HBA ) m_AdapterVector.get( i );
				
				// The TCP option word is read here only for tracing.
				int tcpOptions = adapter.getInitFW().getDevEntry().getTCPOptions();
				Trace.traceAt( Trace.LEVEL_TRACE, "Adapter "+i+" tcpoptions: 0x" + Integer.toHexString(tcpOptions) );
			
				if (adapter.isConfigured())
					continue;
				
				bFound = true;
				iIndex = i;
				m_Adapter = adapter;
				setModelToDisplays( m_Adapter );
				
				enableMoveForward( true );
				
				break;
			}
			
			// A second pass is needed because sorting may place the chosen adapter on a different
			// view row. Column 4 of the model returns the HBA object itself, and equalsSimple
			// matches it.
			if (bFound)
			{
				bFound = false;
				for ( int i=0; i<m_AdapterListTable.getRowCount(); i++ )
				{	
					HBA selectedAdapter = ( HBA )m_AdapterListTable.getValueAt (i,4);
					if ( selectedAdapter.equalsSimple( m_Adapter) )
					{
						iIndex = i;
						bFound = true;
						break;
					}
				}
		                        
				if (bFound)
				{
					// Setting the selection fires the selection listener, which sets m_Adapter
					// again to the same copy through mapRow. changeSelection then scrolls the row
					// into view.
					m_AdapterListTable.
					getSelectionModel().
					setSelectionInterval( iIndex, iIndex );
		                     
					System.out.println("****Should be selecting Index:  " + iIndex + ".");
					m_AdapterListTable.changeSelection( iIndex, 0, false, false );
					m_AdapterListTable.validate();
				}
			}
			return adapter;
		}
		

		/************************************************************************
		 * Method : componentShown
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentShown( ComponentEvent e )
		{
			// Runs every time the panel is shown, including a return from the finish panel, so the
			// next adapter that is not configured is preselected each time.
			findAndSelectNextUnconfig();
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentShown - ConfigWizardHBASelectionPanel" );
		}
		
		/************************************************************************
		 * Method : componentResized
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentResized( ComponentEvent e )
		{
			String strTrace = "ConfigWizardHBASelectionPanel.componentResized";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );
			
			// The layout is revalidated after each resize so that the table stays fitted to its
			// scroll pane.
			validate();
			
			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}
	}


	/**
	 * Class objects filled in on first use through loadClass and shared by all instances. They
	 * serve as renderer keys, column classes, and exact-type checks on event sources.
	 */
	private static Class checkBoxClass;

	private static Class labelClass;

	private static Class stringClass;

	private static Class hexNumberFieldClass;

	private static Class ipv6IPFieldClass;

	private static Class resetCompletionWaitOpClass;

	private static Class resetHBAOperationClass;

	private static Class saveHBAAllOperationClass;

	private static Class saveTargetSettingsOperationClass;

	private static Class refreshHostInfoOperationClass;

	/** Loads a class by name, reporting a missing class as a NoClassDefFoundError. */
	static Class loadClass( String className )
	{
		try
		{
			// Callers store the result in one of the static fields, so each field resolves its
			// class name at most once.
			return Class.forName( className );
		} catch ( ClassNotFoundException e )
		{
			throw ( NoClassDefFoundError ) new NoClassDefFoundError().initCause( e );
		}
	}


	/************************************************************************
	 * Class : AdapterListTableModel
	 ***********************************************************************/
	/**
	 * This class implements a table model for the HBA selection panel.
	 */
	public class AdapterListTableModel extends AbstractTableModel
	{

		/**
		 * The table is kept so that getValueAt can read its current selection for the Select
		 * column.
		 */
		JTable m_Table = null;
		/**
		 * The names and classes must stay in step index by index. The classes chosen for columns 0
		 * and 4 decide which renderer the selection panel uses for them.
		 */
		private String columnNames[] =
			{ "Select", "HBA", "iSCSI Name", "Serial Number", "Configured" };
		private Class columnClasses[] =
			{ ( checkBoxClass != null ) ? checkBoxClass : ( checkBoxClass = loadClass( "javax.swing.JCheckBox" ) ),
				( stringClass != null ) ? stringClass : ( stringClass = loadClass( "java.lang.String" ) ),
				( stringClass != null ) ? stringClass : ( stringClass = loadClass( "java.lang.String" ) ),
				( stringClass != null ) ? stringClass : ( stringClass = loadClass( "java.lang.String" ) ),
				( labelClass != null ) ? labelClass : ( labelClass = loadClass( "javax.swing.JLabel" ) ) };


		/************************************************************************
		 * Constructor : AdapterListTableModel
		 ***********************************************************************/
		/**
		 * Default Constructor
		 */
		public AdapterListTableModel( JTable table )
		{
			m_Table = table;
		}


		/************************************************************************
		 * Method : getColumnCount
		 ***********************************************************************/
		/**
		 * This method returns the number of columns in the table.
		 * 
		 * @return int returns the number of columns in the table.
		 */
		public int getColumnCount()
		{
			return columnNames.length;
		}


		/************************************************************************
		 * Method : getRowCount
		 ***********************************************************************/
		/**
		 * This method returns the number of rows in the table.
		 * 
		 * @return int returns the number of rows in the table.
		 */
		public int getRowCount()
		{
			int iRow = 0;

			// The row count is the live size of m_AdapterVector, so rows follow the working copies
			// one for one.
			iRow = m_AdapterVector.size();

			return iRow;
		}


		/************************************************************************
		 * Method : getColumnName
		 ***********************************************************************/
		/**
		 * This method returns the name of the column.
		 * 
		 * @return String returns a column name in the table.
		 */
		public String getColumnName( int col )
		{
			return ( columnNames[ col ] );
		}
		
		
		/************************************************************************
		 * Method : getColumnClass
		 ***********************************************************************/
		/**
		 * This method returns the class format for each column.
		 * 
		 * @return Class returns the format of the specified column
		 */
		public Class getColumnClass( int col )
		{
			return ( columnClasses[ col ] );
		}


		/************************************************************************
		 * Method : getValueAt
		 ***********************************************************************/
		/**
		 * This method returns the value at the specified row/column, where the
		 * column is used to identify the data field to retrieve from the HBA
		 * structure.
		 * 
		 * @return Object returns the object at the col,row cell.
		 */
		public Object getValueAt( int row, int col )
		{
			// row indexes m_AdapterVector directly. The sort wrapper in front of this model is
			// what turns it into a view row.
			HBA adapter = ( HBA ) m_AdapterVector.get( row );
			int iSelectedRow = m_Table.getSelectedRow();

			if ( m_Table.getColumnModel().getColumnCount() > 0 )
			{
				System.out.println( "Number Columns: "
					+ m_Table.getColumnModel().getColumnCount() );
				Trace.traceAt( Trace.LEVEL_TRACE, "Colum: " + col + ", width: "
					+ m_Table.getColumnModel().getColumn( col ).getWidth() );
			}

			
			// Column 0 is true only when row equals the table's getSelectedRow value. Columns 1 to
			// 3 are display strings. Column 4 is the HBA object itself, which
			// findAndSelectNextUnconfig reads back. Any other column gives null.
			switch ( col )
			{
				case 0:
					if ( iSelectedRow == row ) 
					{
						return (new Boolean( true ));
					} else 
					{
						return (new Boolean( false ));
					}
				case 1:
					return (new String( adapter.getHBAAndPortNameLabel() ) );
				case 2:
					return (new String( adapter.getNodeInfo().getiSCSIName() ) );
				case 3:
				{
					return adapter.getSerialNumberStr();
				}
				case 4:
					return ( adapter );
				default:
					return null;
			}
		}
	}


	/************************************************************************
	 * Class : ConfigWizardHBAInformationPanel
	 ***********************************************************************/
	/**
	 * This panel class implements the HBA Information panel for the HBA
	 * Configuration Wizard.
	 */
	public class ConfigWizardHBAInformationPanel extends WizardPanel
		implements ComponentListener
	{

		private final String CLASS_NAME =
			"ConfigWizardHBAInformationPanel";
		/**
		 * The first nine labels hold fixed captions. The m_HBA...TextLabel set beside them holds
		 * the values that componentShown refreshes.
		 */
		private JLabel m_HBALabel = null;
		private JLabel m_HBAiSCSINameLabel = null;
		private JLabel m_HBASerialNumberLabel = null;
		private JLabel m_HBADriverRevisionLabel = null;
		private JLabel m_HBABiosFcodeVersionLabel = null;
		private JLabel m_HBAFirmwareVisionLabel = null;
		private JLabel m_HBAROMVersionLabel = null;
		private JLabel m_HBAPortMACAddrLabel = null;
		private JLabel m_HBAPortConnTypeLabel = null;

		private JLabel m_HBATextLabel = null;
		private JLabel m_HBAiSCSINameTextLabel = null;
		private JLabel m_HBASerialNumberTextLabel = null;
		private JLabel m_HBADriverRevisionTextLabel = null;
		private JLabel m_HBABiosFcodeTextLabel = null;
		private JLabel m_HBAFirmwareVisionTextLabel = null;
		private JLabel m_HBAROMVersionTextLabel = null;
		private JLabel m_HBAPortMACAddrTextLabel = null;
		private JLabel m_HBAPortConnTypeTextLabel = null;
		
		
		/************************************************************************
		 * Constructor : ConfigWizardHBAInformationPanel
		 ***********************************************************************/
		/**
		 * Default Constructor
		 */
		public ConfigWizardHBAInformationPanel()
		{
			// The header and a three-part instruction text come from resource keys.
			super( iSCSIConstants.getExtString( "ConfigWizardHBAInformationPanelHeader" ),
											  new StringBuffer().
											  append( iSCSIConstants.
													  getExtString( "ConfigWizardHBAInformationPanelText.1" ) ).
											  append( iSCSIConstants.
													  getExtString( "ConfigWizardHBAInformationPanelText.2" ) ).
											  append( iSCSIConstants.
													  getExtString( "ConfigWizardHBAInformationPanelText.3" ) ).toString());

			m_HBALabel = new JLabel("HBA Port:  ");
			m_HBAiSCSINameLabel = new JLabel("iSCSI Name:  ");
			m_HBASerialNumberLabel  = new JLabel("Serial Number:  ");
			m_HBADriverRevisionLabel = new JLabel("Driver Version:  ");
			// The firmware caption depends on the host OS type string. If it contains neither of
			// the two names tested, the label reads BIOS Version; otherwise it reads FCode
			// Version.
			if (m_Host.getOSType().indexOf("SunOS")==-1 &&
				m_Host.getOSType().indexOf("Solaris")==-1)
				m_HBABiosFcodeVersionLabel = new JLabel("BIOS Version:  ");
			else
				m_HBABiosFcodeVersionLabel = new JLabel("FCode Version:  ");
			m_HBAFirmwareVisionLabel = new JLabel("Firmware Version:  ");
			m_HBAROMVersionLabel = new JLabel("ROM Version:  ");
			m_HBAPortMACAddrLabel = new JLabel("Port MAC Address:  ");
			m_HBAPortConnTypeLabel = new JLabel("Port Connection Type:  ");


			// Values come from m_Adapter as it is during wizard construction, which is the first
			// copy. componentShown replaces them with the adapter actually selected.
			m_HBATextLabel = new JLabel(m_Adapter.getHBAAndPortNameLabel());
			m_HBAiSCSINameTextLabel = new JLabel(m_Adapter.getNodeInfo().getiSCSIName());
			m_HBASerialNumberTextLabel = new JLabel(m_Adapter.getSerialNumberStr());
			m_HBADriverRevisionTextLabel = new JLabel(m_Adapter.getDriverVersion());
			String biosFcodeString = "";
			// When boot code is supported, the boot info version string is shown. Otherwise a
			// resource text for "not supported" is shown.
			if (m_Adapter.isBootcodeSupported()) {
				BootInfo binfo = m_Adapter.getBootInfo();
			
				biosFcodeString = binfo.getVersionString();
			}
			else {
				biosFcodeString = iSCSIConstants.getExtString( "iscsi.hba.information.bios.firmware.notsupported" );        	
			}
			m_HBABiosFcodeTextLabel = new JLabel(biosFcodeString);
			m_HBAFirmwareVisionTextLabel = new JLabel(m_Adapter.getFirmwareVersion());
			m_HBAROMVersionTextLabel = new JLabel(m_Adapter.getOptRomVersion());
			m_HBAPortMACAddrTextLabel = new JLabel(m_Adapter.getMACAddressString());
			m_HBAPortConnTypeTextLabel = new JLabel(m_Adapter.getMediaTypeAdjusted());

			JPanel center = new JPanel();
			center.setLayout(new GridBagLayout());

			// A two-column grid: captions at gridx 0 and values at gridx 1, with gridy advanced
			// for each pair. The rows run port, name, serial, MAC, driver, BIOS or FCode,
			// firmware, ROM, and connection type, all anchored west.
			GridBagConstraints gbx = new GridBagConstraints();

			gbx.gridheight = 1;
			gbx.gridwidth = 1;
			gbx.anchor = GridBagConstraints.WEST;
			gbx.fill = GridBagConstraints.NONE;
			// Ten pixels of left and right inset and four pixels of extra height keep the rows
			// apart.
			gbx.insets = new Insets(0, 10, 0, 10);
			gbx.ipadx = 0;
			gbx.ipady = 4;
			gbx.gridx = 0;
			gbx.gridy = 0;

			center.add(m_HBALabel,gbx);
			gbx.gridx = 1;
			center.add(m_HBATextLabel,gbx);

			gbx.gridx = 0;
			gbx.gridy++;
			center.add(m_HBAiSCSINameLabel,gbx);
			gbx.gridx = 1;
			center.add(m_HBAiSCSINameTextLabel,gbx);

			gbx.gridx = 0;
			gbx.gridy++;
			center.add(m_HBASerialNumberLabel,gbx);
			gbx.gridx = 1;
			center.add(m_HBASerialNumberTextLabel,gbx);

			gbx.gridx = 0;
			gbx.gridy++;
			center.add(m_HBAPortMACAddrLabel,gbx);
			gbx.gridx = 1;
			center.add(m_HBAPortMACAddrTextLabel,gbx);

			gbx.gridx = 0;
			gbx.gridy++;
			center.add(m_HBADriverRevisionLabel,gbx);
			gbx.gridx = 1;
			center.add(m_HBADriverRevisionTextLabel,gbx);

			gbx.gridx = 0;
			gbx.gridy++;
			center.add(m_HBABiosFcodeVersionLabel,gbx);
			gbx.gridx = 1;
			center.add(m_HBABiosFcodeTextLabel,gbx);

			gbx.gridx = 0;
			gbx.gridy++;
			center.add(m_HBAFirmwareVisionLabel,gbx);
			gbx.gridx = 1;
			center.add(m_HBAFirmwareVisionTextLabel,gbx);

			gbx.gridx = 0;
			gbx.gridy++;
			center.add(m_HBAROMVersionLabel,gbx);
			gbx.gridx = 1;
			center.add(m_HBAROMVersionTextLabel,gbx);

			gbx.gridx = 0;
			gbx.gridy++;
			center.add(m_HBAPortConnTypeLabel,gbx);
			gbx.gridx = 1;
			center.add(m_HBAPortConnTypeTextLabel,gbx);

			center.addComponentListener(this);
			add( "Center", center );

			// Nothing on this panel can be invalid, so moving forward is always allowed.
			enableMoveForward( true );
		}


		/************************************************************************
		 * Method : componentHidden
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentHidden( ComponentEvent e )
		{
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
				+ m_WizardInitializationComplete );
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardHBAInformationPanel" );
		}


		/************************************************************************
		 * Method : componentMoved
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentMoved( ComponentEvent e )
		{
		}
		

		/************************************************************************
		 * Method : componentResized
		 ***********************************************************************/
			/** Default ComponentListener method */
			public void componentResized( ComponentEvent e )
			{
			}
		
		/************************************************************************
		 * Method : componentShown
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentShown( ComponentEvent e )
		{
			// Every value is reloaded from m_Adapter each time the panel is shown, because the
			// selection step may have changed the current adapter. revalidate then lets the labels
			// resize to the new text.
			m_HBATextLabel.setText( m_Adapter.getHBAAndPortNameLabel() );
			m_HBAiSCSINameTextLabel.setText( m_Adapter.getNodeInfo().getiSCSIName() );
			m_HBASerialNumberTextLabel.setText( m_Adapter.getSerialNumberStr() );
			m_HBADriverRevisionTextLabel.setText( m_Adapter.getDriverVersion());

			if (m_Adapter.isBootcodeSupported()) {
				BootInfo binfo = m_Adapter.getBootInfo();
				m_HBABiosFcodeTextLabel.setText( binfo.getVersionString() );
			}
			else {
				m_HBABiosFcodeTextLabel.setText( iSCSIConstants.getExtString( "iscsi.hba.information.bios.firmware.notsupported" ));        	
			}
			
			m_HBAFirmwareVisionTextLabel.setText( m_Adapter.getFirmwareVersion() );
			m_HBAROMVersionTextLabel.setText( m_Adapter.getOptRomVersion() );
			m_HBAPortMACAddrTextLabel.setText( m_Adapter.getMACAddressString() );
			m_HBAPortConnTypeTextLabel.setText( m_Adapter.getMediaTypeAdjusted() );

			revalidate();
		}		
	}


	/************************************************************************
	 * Class : ConfigWizardHBAConnectionSettingsPanel
	 ***********************************************************************/
	/**
	 * This panel class implements the IPv4 connection settings panel for the
	 * HBA Configuration Wizard.
	 */

	public class ConfigWizardHBAConnectionSettingsPanel extends WizardPanel
		implements ComponentListener
	{

		private static final String DHCP_OPTION =
			"iscsi.option.dhcp.enable";

		private final String CLASS_NAME =
			"ConfigWizardHBAConnectionSettingsTargetPanel";
		private JLabel m_HBAConnectionOptionsLabel = null;
		private JComboBox m_HBAConnectionOptionsComboBox = null;
		private JLabel m_HBADataRateLabel = null;
		private JComboBox m_HBADataRateComboBox = null;
		private HBAInfoTopPanel m_HeaderPanel = null;
		private JTextArea m_Area = null;

		private IPField m_IPAddressField = new IPField();
		private IPField m_SubnetField = new IPField();
		private IPField m_GatewayField = new IPField();
		private IPField m_PrimaryDNSField = new IPField();
		private IPField m_SecondaryDNSField = new IPField();

		private JRadioButton m_DhcpEnableButton;
		private JRadioButton m_DhcpDisableButton;
		private JRadioButton m_DnsViaDhcpButton;
		private JRadioButton m_DnsManualButton;

		private JPanel m_DHCPPanel;
		private ButtonGroup m_DhcpGroup;

		private volatile int m_TcpOptions;

		private Border m_IP_Addr_Border =
			new JTextField().getBorder();
		private Border m_IP_Addr_No_Border =
			new EmptyBorder( 0, 0, 0, 0 );

		// A Flag to protect us from the user coming back to
		// this panel when pressing Prev button.
		private boolean m_thisDisplayInitialized = false;

		private volatile boolean m_ModelUpdateInProgress = false;

		/**
		 * Does the actual IPv4 editing. setIPv4Data copies the adapter into its widgets,
		 * getIPv4Data copies them back, and only the panel returned by createIPv4Panel is shown.
		 */
		private NetworkPanel m_thisNetworkPanel;
		private JScrollPane m_networkScrolling;

		private JPanel m_IPv4Panel;
		
		private JPanel m_southDetailCenter;
		
		/**
		 * Fixed sizes: the text area is 170 by 50, the IPv4 panel 450 by 370, and the scroll
		 * viewport 640 by 210. The viewport is shorter than the panel, so the settings scroll
		 * vertically.
		 */
		private static final int TEXT_PANEL_VERTICAL = 50;
		private static final int TEXT_PANEL_HORIZONTAL = 170;
		private static final int PANEL_IPV4_VERTICAL = 370;
		private static final int PANEL_IPV4_HORIZONTAL = 450;
		private static final int NET_SCROLL_VERTICAL = 210;
		private static final int NET_SCROLL_HORIZONTAL = 640;

		/************************************************************************
		 * Constructor : ConfigWizardHBAConnectionSettingsPanel
		 ***********************************************************************/
		/**
		 * Default Constructor
		 */
		public ConfigWizardHBAConnectionSettingsPanel()
		{
			super( iSCSIConstants.getExtString( "ConfigWizardHBAConnectionSettingsPanelHeader" ), null );

			// False during wizard construction, so loading is left to componentShown.
			if ( m_WizardInitializationComplete )
			{
				setModelToDisplay( m_Adapter );
			}

			// The four-part instruction text is read-only, has no border, and uses the panel's
			// background colour.
			m_Area =
				new JTextArea( new StringBuffer().
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBAConnectionSetingsPanelText.1" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBAConnectionSetingsPanelText.2" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBAConnectionSetingsPanelText.3" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBAConnectionSetingsPanelText.4" ) ).toString() );
			m_Area.setEditable( false );
			m_Area.setBorder( null );
			m_Area.setBackground( getBackground() );
			m_Area.setMaximumSize( new Dimension( TEXT_PANEL_HORIZONTAL, TEXT_PANEL_VERTICAL ) );
			m_Area.setMinimumSize( new Dimension( TEXT_PANEL_HORIZONTAL, TEXT_PANEL_VERTICAL ) );

			// The header shows host, board model, port, iSCSI name, MAC address and serial number
			// of m_Adapter. componentShown refreshes it for the current adapter.
			m_HeaderPanel = new HBAInfoTopPanel();
			m_HeaderPanel.setHostName( m_Host.getHostName() );
			m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
			m_HeaderPanel.setPort( m_Adapter.getPortInstance() + "" );
			m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
			m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
			m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );

			// The header sits inside a raised bevel border.
			JPanel north = new JPanel();
			north.setBorder( new BevelBorder( BevelBorder.RAISED, Color.darkGray,
											  Color.lightGray, Color.white, Color.white ) );
			north.add( m_HeaderPanel );

			JPanel south = new JPanel();

			JPanel center = new JPanel();
			center.setLayout( new BorderLayout() );
			south.setLayout( new BorderLayout() );

			JPanel southDetailNorth = new JPanel();
			southDetailNorth.setLayout( new GridLayout( 1, 2, 5, 20 ) );

			JLabel portNetworkLabel = new JLabel( "Configure HBA Port IPv4 Network Settings:" );
			southDetailNorth.add( portNetworkLabel );

			south.add( southDetailNorth, BorderLayout.NORTH );

			m_southDetailCenter = new JPanel();

			boolean wizardMode = true;
			// The network panel is created for wizard mode, and only its IPv4 sub-panel is placed
			// on this page.
			m_thisNetworkPanel = new NetworkPanel( false, null, null, wizardMode );

			// The IPv4 sub-panel gets an explicit size before it is wrapped in the scroll pane.
			m_IPv4Panel = m_thisNetworkPanel.createIPv4Panel();
			m_IPv4Panel.setSize( PANEL_IPV4_HORIZONTAL, PANEL_IPV4_VERTICAL );
			
			// The scroll pane's preferred size, not the sub-panel's, decides how much space the
			// settings take in the page.
			m_networkScrolling = new JScrollPane(m_IPv4Panel);
			m_networkScrolling.setPreferredSize(new Dimension(NET_SCROLL_HORIZONTAL,NET_SCROLL_VERTICAL));
			m_networkScrolling.revalidate();
			
			m_southDetailCenter.add( m_networkScrolling );

			m_networkScrolling.getSize();

			m_thisNetworkPanel.getSize();

			south.add( m_southDetailCenter, BorderLayout.CENTER );

			JPanel southDetailSouth = new JPanel();
			southDetailSouth.setLayout( new GridLayout( 1, 2, 5, 20 ) );

			JLabel temp1 = new JLabel( "   " );
			JLabel temp2 = new JLabel( "   " );
			southDetailSouth.add( temp1 );
			southDetailSouth.add( temp2 );

			// The south region's minimum size is pinned to its preferred size once its contents
			// are in place.
			south.setMinimumSize( south.getPreferredSize() );

			// The header goes north, the instructions center and the network settings south.
			center.add( north, BorderLayout.NORTH );
			center.add( m_Area, BorderLayout.CENTER );
			center.add( south, BorderLayout.SOUTH );

			doLayout();

			add( "Center", center );

			enableMoveForward( true );

			// Show and hide events are taken from the inner center panel.
			center.addComponentListener( this );
		}


		/************************************************************************
		 * Method : componentHidden
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentHidden( ComponentEvent e )
		{
			// getCurrent is compared with this step's neighbours, so when this fires it names the
			// step being entered. That is how forward and back are told apart.
			String strTrace = "ConfigWizardHBAConnectionSettingsTargetPanel.componentHidden";
			String priorStep = getSequenceManager().getPrevious( WIZARD_HBA_CONNECTION_SETTINGS_PANEL );
			String nextStep = getSequenceManager().getNext( WIZARD_HBA_CONNECTION_SETTINGS_PANEL );
			String currentStep = getSequenceManager().getCurrent();

			// The widgets are written back only after construction, only once they have been
			// loaded from the model, and only when moving to a neighbouring step, so an unloaded
			// display never overwrites m_Adapter.
			if ( m_WizardInitializationComplete
				&& m_thisDisplayInitialized
				&& ( currentStep.equals( nextStep ) || currentStep.equals( priorStep ) ) )
			{
				// The IPv4 values go into m_Adapter. Then, when moving forward on an adapter that
				// lacks IPv6 with ACB support, navigation jumps straight to the discovery step.
				// For example, going forward lands on the IPv6 key and is redirected; going back
				// to the information step is never redirected.
				setDisplayToModel( m_Adapter );

				HBA thisHBA = m_Adapter;
				Trace.traceAt( Trace.LEVEL_TRACE, "HBA IP Addr1:" + thisHBA.getNodeInfo().getIPAddress() + ", IPAddr2:"
					+ thisHBA.getIPAddress() );

				// Skip the IPv6 panel when the HBA does not support it
				if ( !m_Adapter.getNodeInfo().isIPV6SupportedAndACB() && !currentStep.equals(priorStep) )
					m_ConfigWizard.getNav().setPanel( WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL );

				Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
					+ m_WizardInitializationComplete );
				Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardHBAConnectionSettingsTargetPanel" );
			}

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}


		/************************************************************************
		 * Method : componentMoved
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentMoved( ComponentEvent e )
		{
		}
		
		
		/************************************************************************
		 * Method : componentResized
		 ***********************************************************************/
			/** Default ComponentListener method */
			public void componentResized( ComponentEvent e )
			{
			}
		
		
		/************************************************************************
		 * Method : componentShown
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentShown( ComponentEvent e )
		{
			String strTrace = "ConfigWizardHBAConnectionSettingsTargetPanel.componentShown";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			// Loads the current adapter's IPv4 settings and refreshes the header each time the
			// panel is shown. That sets m_thisDisplayInitialized, which the hide handler requires.
			if (m_WizardInitializationComplete ){
				setModelToDisplay( m_Adapter );

				Trace.traceAt( Trace.LEVEL_TRACE, "Adapter TcpOptions: 0x" + Integer.toHexString( m_TcpOptions ) );

				m_HeaderPanel.setHostName( m_Host.getHostName() );
				m_HeaderPanel.setHostName( m_Host.getHostName() );
				m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
				m_HeaderPanel.setPort( " " + m_Adapter.getPortInstance() );
				m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
				m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
				m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );
			}

			m_networkScrolling.getSize();	
			
			m_thisNetworkPanel.getSize();
			
			// The sub-panel size, its minimum size and the scroll pane's preferred size are set
			// again on every show, and then revalidated.
			m_IPv4Panel.setSize(PANEL_IPV4_HORIZONTAL,PANEL_IPV4_VERTICAL);
			m_IPv4Panel.setMinimumSize(new Dimension(PANEL_IPV4_HORIZONTAL,PANEL_IPV4_VERTICAL));
			m_IPv4Panel.getSize();
			
			m_networkScrolling.setPreferredSize(new Dimension(NET_SCROLL_HORIZONTAL,NET_SCROLL_VERTICAL));
			
			m_networkScrolling.revalidate();
			
			m_southDetailCenter.getSize();
					
			m_networkScrolling.getSize();
		}

		/**
		 * Method : setDisplayToModel Method to set the model from the
		 * displayed data.
		 */
		public void setDisplayToModel( HBA hba )
		{
			// Only the IPv4 part of hba is updated from the network panel's widgets.
			m_thisNetworkPanel.getIPv4Data( hba );

			Trace.traceAt( Trace.LEVEL_TRACE, "Adapter TcpOptions: 0x" + Integer.toHexString( m_TcpOptions ) );
		}


		/**
		 * Method : setModelToDisplay Method to set the model data into the
		 * displayed data.
		 */
		public void setModelToDisplay( HBA hba )
		{
			// m_thisDisplayInitialized becomes true only after the widgets hold the model's
			// values. From then on, hiding the panel may write them back.
			m_ModelUpdateInProgress = true;
			m_thisNetworkPanel.setIPv4Data( hba );
			m_thisDisplayInitialized = true;
			m_ModelUpdateInProgress = false;
		}
	}


	/************************************************************************
	 * Class : ConfigWizardHBAConnectionSettingsPanelIPv6
	 ***********************************************************************/
	/**
	 * This panel class implements the IPv6 connection panel for the HBA Configuration Wizard.
	 */

	public class ConfigWizardHBAConnectionSettingsPanelIPv6 extends WizardPanel
		implements ComponentListener
	{

		private static final String DHCP_OPTION =
			"iscsi.option.dhcp.enable";

		private final String CLASS_NAME =
			"ConfigWizardHBAConnectionSettingsTargetPanel";
		private JLabel m_HBAConnectionOptionsLabel = null;
		private JComboBox m_HBAConnectionOptionsComboBox = null;
		private JLabel m_HBADataRateLabel = null;
		private JComboBox m_HBADataRateComboBox = null;
		private HBAInfoTopPanel m_HeaderPanel = null;
		private JTextArea m_Area = null;

		private IPField m_IPAddressField = new IPField();
		private IPField m_SubnetField = new IPField();
		private IPField m_GatewayField = new IPField();
		private IPField m_PrimaryDNSField = new IPField();
		private IPField m_SecondaryDNSField = new IPField();

		private JRadioButton m_DhcpEnableButton;
		private JRadioButton m_DhcpDisableButton;
		private JRadioButton m_DnsViaDhcpButton;
		private JRadioButton m_DnsManualButton;

		private JPanel m_DHCPPanel;
		private ButtonGroup m_DhcpGroup;

		private volatile int m_TcpOptions;

		private Border m_IP_Addr_Border =
			new JTextField().getBorder();
		private Border m_IP_Addr_No_Border =
			new EmptyBorder( 0, 0, 0, 0 );

		// A Flag to protect us from the user coming back to
		// this panel when pressing Prev button.
		private boolean m_thisDisplayInitialized = false;

		private volatile boolean m_ModelUpdateInProgress = false;

		/**
		 * A separate network panel from the IPv4 page, so each page has its own widgets. This one
		 * is loaded and read through the IPv6 methods.
		 */
		private NetworkPanel m_thisNetworkPanel;
		private JScrollPane m_networkScrolling;

		private JPanel m_southDetailCenter;
		
		private JPanel m_IPv6Panel;
		
		private static final int TEXT_PANEL_VERTICAL = 50;
		private static final int TEXT_PANEL_HORIZONTAL = 170;
		private static final int PANEL_IPV6_VERTICAL = 370;
		private static final int PANEL_IPV6_HORIZONTAL = 450;
		private static final int NET_SCROLL_VERTICAL = 210;
		private static final int NET_SCROLL_HORIZONTAL = 640;

		/************************************************************************
		 * Constructor : ConfigWizardHBAConnectionSettingsPanelIPv6
		 ***********************************************************************/
		/**
		 * Default Constructor
		 */
		public ConfigWizardHBAConnectionSettingsPanelIPv6()
		{
			// The same header key as the IPv4 page, with its own four-part IPv6 instruction text.
			super( iSCSIConstants.getExtString( "ConfigWizardHBAConnectionSettingsPanelHeader" ), null );

			// False during wizard construction, so loading is left to componentShown.
			if ( m_WizardInitializationComplete )
			{
				setModelToDisplay( m_Adapter );
			}

			m_Area =
				new JTextArea( new StringBuffer().
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBAConnectionSetingsPanelIPv6Text.1" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBAConnectionSetingsPanelIPv6Text.2" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBAConnectionSetingsPanelIPv6Text.3" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBAConnectionSetingsPanelIPv6Text.4" ) ).toString() );
			m_Area.setEditable( false );
			m_Area.setBorder( null );
			m_Area.setBackground( getBackground() );
			m_Area.setMaximumSize( new Dimension( TEXT_PANEL_HORIZONTAL, TEXT_PANEL_VERTICAL ) );
			m_Area.setMinimumSize( new Dimension( TEXT_PANEL_HORIZONTAL, TEXT_PANEL_VERTICAL ) );

			m_HeaderPanel = new HBAInfoTopPanel();
			m_HeaderPanel.setHostName( m_Host.getHostName() );
			m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
			m_HeaderPanel.setPort( m_Adapter.getPortInstance() + "" );
			m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
			m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
			m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );

			JPanel north = new JPanel();
			north.setBorder( new BevelBorder( BevelBorder.RAISED, Color.darkGray,
											  Color.lightGray, Color.white, Color.white ) );
			north.add( m_HeaderPanel );

			JPanel south = new JPanel();

			JPanel center = new JPanel();
			center.setLayout( new BorderLayout() );
			south.setLayout( new BorderLayout() );

			JPanel southDetailNorth = new JPanel();
			southDetailNorth.setLayout( new GridLayout( 1, 2, 5, 20 ) );

			// Apart from this caption and the IPv6 sub-panel, the layout matches the IPv4 page.
			JLabel portNetworkLabel = new JLabel( "Configure HBA Port IPv6 Network Settings:" );
			southDetailNorth.add( portNetworkLabel );

			south.add( southDetailNorth, BorderLayout.NORTH );

			m_southDetailCenter = new JPanel();

			boolean wizardMode = true;
			m_thisNetworkPanel = new NetworkPanel( false, null, null, wizardMode );

			
			// Only the IPv6 sub-panel of the network panel is shown, scrolled inside a 640 by 210
			// viewport.
			m_IPv6Panel = m_thisNetworkPanel.createIPv6Panel();
			m_IPv6Panel.setSize(PANEL_IPV6_HORIZONTAL,PANEL_IPV6_VERTICAL);
			
			m_networkScrolling = new JScrollPane(m_IPv6Panel);
			m_networkScrolling.setPreferredSize(new Dimension(NET_SCROLL_HORIZONTAL,NET_SCROLL_VERTICAL));
			m_networkScrolling.revalidate();
			
			m_southDetailCenter.add( m_networkScrolling );

			m_networkScrolling.getSize();

			m_thisNetworkPanel.getSize();

			south.add( m_southDetailCenter, BorderLayout.CENTER );

			JPanel southDetailSouth = new JPanel();
			southDetailSouth.setLayout( new GridLayout( 1, 2, 5, 20 ) );

			JLabel temp1 = new JLabel( "   " );
			JLabel temp2 = new JLabel( "   " );
			southDetailSouth.add( temp1 );
			southDetailSouth.add( temp2 );

			south.setMinimumSize( south.getPreferredSize() );

			center.add( north, BorderLayout.NORTH );
			center.add( m_Area, BorderLayout.CENTER );
			center.add( south, BorderLayout.SOUTH );

			doLayout();

			add( "Center", center );

			enableMoveForward( true );

			center.addComponentListener( this );
		}


		/************************************************************************
		 * Method : componentHidden
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentHidden( ComponentEvent e )
		{
			String strTrace = "ConfigWizardHBAConnectionSettingsTargetPanel.componentHidden";
			
			// For an adapter without IPv6 and ACB support, nothing is written back. This page does
			// not redirect by itself; the IPv4 and discovery pages route around it in both
			// directions.
			if ( !m_Adapter.getNodeInfo().isIPV6SupportedAndACB() ) 
				return;
				
			String priorStep = getSequenceManager().getPrevious( WIZARD_HBA_CONNECTION_SETTINGS_PANEL_IPV6 );
			String nextStep = getSequenceManager().getNext( WIZARD_HBA_CONNECTION_SETTINGS_PANEL_IPV6 );
			String currentStep = getSequenceManager().getCurrent();

			// Same guard as the IPv4 page: write back only after construction, only once loaded,
			// and only when moving to a neighbouring step.
			if ( m_WizardInitializationComplete
				&& m_thisDisplayInitialized
				&& ( currentStep.equals( nextStep ) || currentStep.equals( priorStep ) ) )
			{
				// Only the IPv6 part of m_Adapter is updated from the widgets.
				setDisplayToModel( m_Adapter );

				HBA thisHBA = m_Adapter;
				Trace.traceAt( Trace.LEVEL_TRACE, "HBA IP Addr1:" + thisHBA.getNodeInfo().getIPAddress() + ", IPAddr2:"
					+ thisHBA.getIPAddress() );

				Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
					+ m_WizardInitializationComplete );
				Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardHBAConnectionSettingsTargetPanel" );
			}

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}


		/************************************************************************
		 * Method : componentMoved
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentMoved( ComponentEvent e )
		{
		}
		
		
		/************************************************************************
		 * Method : componentResized
		 ***********************************************************************/
			/** Default ComponentListener method */
			public void componentResized( ComponentEvent e )
			{
			}
		
		
		/************************************************************************
		 * Method : componentShown
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentShown( ComponentEvent e )
		{
			String strTrace = "ConfigWizardHBAConnectionSettingsTargetPanel.componentShown";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			// For an adapter without IPv6 and ACB support, the page returns before loading the
			// settings or resetting sizes, so its widgets keep whatever they held before.
			if ( !m_Adapter.getNodeInfo().isIPV6SupportedAndACB() ) 
				return;
			
			if ( m_WizardInitializationComplete )
			{
				setModelToDisplay( m_Adapter );

				Trace.traceAt( Trace.LEVEL_TRACE, "Adapter TcpOptions: 0x" + Integer.toHexString( m_TcpOptions ) );

				m_HeaderPanel.setHostName( m_Host.getHostName() );
				m_HeaderPanel.setHostName( m_Host.getHostName() );
				m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
				m_HeaderPanel.setPort( " " + m_Adapter.getPortInstance() );
				m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
				m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
				m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );
			}

			m_networkScrolling.getSize();	
			
			m_thisNetworkPanel.getSize();
			
			// The sub-panel is sized 440 by 440 while its minimum size is 450 by 370.
			m_IPv6Panel.setSize( 440, 440 );
			m_IPv6Panel.setMinimumSize(new Dimension(PANEL_IPV6_HORIZONTAL,PANEL_IPV6_VERTICAL));
			m_IPv6Panel.getSize();
			
			m_networkScrolling.setPreferredSize(new Dimension(NET_SCROLL_HORIZONTAL,NET_SCROLL_VERTICAL));
			
			m_networkScrolling.revalidate();
			
			m_southDetailCenter.getSize();
					
			m_networkScrolling.getSize();
			
			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}

		/**
		 * Method : setDisplayToModel Method to set the model from the
		 * displayed data.
		 */
		public void setDisplayToModel( HBA hba )
		{
			// Only the IPv6 part of hba is updated from the widgets.
			m_thisNetworkPanel.getIPv6Data( hba );

			Trace.traceAt( Trace.LEVEL_TRACE, "Adapter TcpOptions: 0x" + Integer.toHexString( m_TcpOptions ) );
		}


		/**
		 * Method : setModelToDisplay Method to set the model data into the
		 * displayed data.
		 */
		public void setModelToDisplay( HBA hba )
		{
			// Marks the display as loaded only after setIPv6Data has filled it.
			m_ModelUpdateInProgress = true;
			m_thisNetworkPanel.setIPv6Data( hba );
			m_thisDisplayInitialized = true;
			m_ModelUpdateInProgress = false;
		}
	}


	/************************************************************************
	 * Class : ConfigWizardHBADiscoverySettingsPanel
	 ***********************************************************************/
	/**
	 * This panel class implements the iSNS panel for the Configuration
	 * Wizard.
	 */
	public class ConfigWizardHBADiscoverySettingsPanel extends WizardPanel
		implements ComponentListener, TextEntryListener
	{

		private final String CLASS_NAME =
			"ConfigWizardHBADiscoverySettingsPanel";
		private HBAInfoTopPanel m_HeaderPanel = null;
		private JTextArea m_Area = null;

		private Border m_IP_Addr_Border =
			new JTextField().getBorder();
		private Border m_IP_Addr_No_Border =
			new EmptyBorder( 0, 0, 0, 0 );

		/**
		 * Does the iSNS editing. setData loads it from an adapter and getData writes it back.
		 */
		private iSNSOptionPanel m_iSNS_Panel;

		// A Flag to protect us from the user coming back to
		// this panel when pressing Prev button.
		private boolean m_thisDisplayInitialized = false;

		private volatile boolean m_ModelUpdateInProgress = false;


		/************************************************************************
		 * Constructor : ConfigWizardHBADiscoverySettingsPanel
		 ***********************************************************************/
		/**
		 * Default Constructor
		 */
		public ConfigWizardHBADiscoverySettingsPanel()
		{
			super( iSCSIConstants.getExtString( "ConfigWizardHBADiscoverySettingsPanelHeader" ), null );
			
			// Created before the model-load check below, which would use it.
			m_iSNS_Panel = new iSNSOptionPanel( false, false, false, true );
			

			// False during wizard construction, so the first load happens in componentShown.
			if ( m_WizardInitializationComplete )
			{
				setFromModelToDisplay( m_Adapter );
			}

			m_Area =
				new JTextArea( new StringBuffer().
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBADiscoverySettingsPanelText.1" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBADiscoverySettingsPanelText.2" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBADiscoverySettingsPanelText.3" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBADiscoverySettingsPanelText.4" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBADiscoverySettingsPanelText.5" ) ).toString() );
			m_Area.setEditable( false );
			m_Area.setBorder( null );
			m_Area.setBackground( getBackground() );
			// The instruction text area is pinned to 170 by 70 pixels.
			m_Area.setMaximumSize( new Dimension( 170, 70 ) );
			m_Area.setMinimumSize( new Dimension( 170, 70 ) );

			m_HeaderPanel = new HBAInfoTopPanel();
			m_HeaderPanel.setHostName( m_Host.getHostName() );
			m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
			m_HeaderPanel.setPort( m_Adapter.getPortInstance() + "" );
			m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
			m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
			m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );

			JPanel north = new JPanel();
			north.setBorder( new BevelBorder( BevelBorder.RAISED, Color.darkGray,
											  Color.lightGray, Color.white, Color.white ) );
			north.add( m_HeaderPanel );

			JPanel south = new JPanel();

			JPanel center = new JPanel();
			center.setLayout( new BorderLayout() );
			south.setLayout( new BorderLayout() );

			JPanel southDetailNorth = new JPanel();
			southDetailNorth.setLayout( new GridLayout( 1, 2, 5, 20 ) );

			JLabel portISNSLabel = new JLabel( "Configure iSNS Automatic Target Discovery:" );
			southDetailNorth.add( portISNSLabel );

			south.add( southDetailNorth, BorderLayout.NORTH );

			JPanel southDetailCenter = new JPanel();
			southDetailCenter.setLayout( new GridLayout( 1, 2, 5, 20 ) );

			// The one-by-two grid here holds only the iSNS panel.
			southDetailCenter.add( m_iSNS_Panel );

			south.add( southDetailCenter, BorderLayout.CENTER );

			JPanel southDetailSouth = new JPanel();
			southDetailSouth.setLayout( new GridLayout( 1, 2, 5, 20 ) );

			JLabel temp1 = new JLabel( "   " );
			JLabel temp2 = new JLabel( "   " );
			southDetailSouth.add( temp1 );
			southDetailSouth.add( temp2 );

			south.setMinimumSize( south.getPreferredSize() );

			center.add( north, BorderLayout.NORTH );
			center.add( m_Area, BorderLayout.CENTER );
			center.add( south, BorderLayout.SOUTH );
			center.setMinimumSize( center.getPreferredSize() );

			doLayout();

			add( "Center", center );

			enableMoveForward( true );

			center.addComponentListener( this );
		}


		/************************************************************************
		 * Method : componentHidden
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentHidden( ComponentEvent e )
		{
			// Runs when leaving the discovery step. It can send the user back to the discovery
			// step, or skip the IPv6 step when going backwards.
			String strTrace = "ConfigWizardHBADiscoverySettingsPanel.componentHidden";
			String priorStep = getSequenceManager().getPrevious( WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL );
			String nextStep = getSequenceManager().getNext( WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL );
			String currentStep = getSequenceManager().getCurrent();

			// Write-back happens only after construction, once the display is loaded, and only
			// when moving to a neighbouring step.
			if ( m_WizardInitializationComplete
				&& m_thisDisplayInitialized
				&& ( currentStep.equals( nextStep ) || currentStep.equals( priorStep ) ) )
			{
				setFromDisplayToModel( m_Adapter );

				// Going forward, the iSNS settings just written are checked. If they are invalid,
				// navigation returns to this same step, so the user cannot pass until they are
				// valid.
				if ( currentStep.equals( nextStep ) )
				{
					// Verify the iSNS settings of this HBA.
					boolean validISNS = IscsiTreeControl.instance().isValidHBAiSNSConfig( m_Adapter );

					// Stay on this panel if they are not valid
					if ( !validISNS )
					{
						m_ConfigWizard.getNav().setPanel( WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL );
					}
				}
				else
				if (currentStep.equals( priorStep ) && 
						!m_Adapter.getNodeInfo().isIPV6SupportedAndACB() )
				{
					// Going back on an adapter without IPv6 and ACB support skips the IPv6 step
					// and returns to the IPv4 step, mirroring the forward skip in the IPv4 page.
					m_ConfigWizard.getNav().setPanel( WIZARD_HBA_CONNECTION_SETTINGS_PANEL );			
				}
 
				Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );
				Trace.traceAt( Trace.LEVEL_TRACE, "HBA IP Addr1:"
					+ m_Adapter.getNodeInfo().getIPAddress() + ", IPAddr2:"
					+ m_Adapter.getIPAddress() );
				Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
					+ m_WizardInitializationComplete );
				Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardHBADiscoverySettingsPanel" );
				Trace.traceAt( Trace.LEVEL_TRACE, "iSNS Initial Config: iSNS On="
					+ m_Adapter.getiSNSDiscoveryConfig().getEnableiSNSDiscoveryFlag()
					+", iSNS Server Address="
					+ m_Adapter.getiSNSDiscoveryConfig().getServerIPAddress() );
			}

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}


		/************************************************************************
		 * Method : componentMoved
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentMoved( ComponentEvent e )
		{
		}
		
		
		/************************************************************************
		 * Method : componentResized
		 ***********************************************************************/
			/** Default ComponentListener method */
			public void componentResized( ComponentEvent e )
			{
			}
		
		
		/************************************************************************
		 * Method : componentShown
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentShown( ComponentEvent e )
		{
			String strTrace = "ConfigWizardHBADiscoverySettingsPanel.componentShown";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			// Only acts after construction. The network check below uses whatever the IPv4 and
			// IPv6 pages last wrote into m_Adapter.
			if ( m_WizardInitializationComplete )
			{
				String priorStep = getSequenceManager().getPrevious( WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL );
				String nextStep = getSequenceManager().getNext( WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL );
				String currentStep = getSequenceManager().getCurrent();
				
				// Only when this step is current: invalid network settings send the user back to
				// the IPv4 step. The result is also kept in the outer field m_ValidNetwork.
				if (currentStep.equals( WIZARD_HBA_AUTO_DISCOVER_SETTINGS_PANEL ))
				{
					m_ValidNetwork = IscsiTreeControl.instance().isValidHBANetworkConfig( m_Adapter, false );
	
					// Network Settings are not valid, go back to them.
					if ( !m_ValidNetwork )
					{
						m_ConfigWizard.getNav().setPanel( WIZARD_HBA_CONNECTION_SETTINGS_PANEL );
					}
				}
				
				// Loads the iSNS settings. For an adapter that is not configured yet,
				// initButtonSettingDisplay then turns iSNS off in the display, overriding the
				// loaded value; configured adapters keep what was loaded.
				setFromModelToDisplay( m_Adapter );
				initButtonSettingDisplay();
				Trace.traceAt( Trace.LEVEL_TRACE, "iSNS Initial Config: iSNS On="
					+ m_Adapter.getiSNSDiscoveryConfig().getEnableiSNSDiscoveryFlag()
					+", iSNS Server Address="
					+ m_Adapter.getiSNSDiscoveryConfig().getServerIPAddress() );

				m_HeaderPanel.setHostName( m_Host.getHostName() );
				m_HeaderPanel.setHostName( m_Host.getHostName() );
				m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
				m_HeaderPanel.setPort( " " + m_Adapter.getPortInstance() );
				m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
				m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
				m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );
			}

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );

			validate();
		}


		/**
		 * Method : initButtonSettingDisplay
		 */
		public void initButtonSettingDisplay()
		{
			// Was this one configured?
			if ( !m_Adapter.isConfigured() )
			{
				// Not configured yet, start with iSNS deselected.
				m_iSNS_Panel.setISNS_Selected( false );
			}
		}


		/************************************************************************
		 * Method : invalidEntry
		 ***********************************************************************/
		/**
		 * This method is called whenever the IP Field address as specified by
		 * the text entry event is invalid.
		 * 
		 * @param e Text Entry Event
		 */
		public void invalidEntry( TextEntryEvent e )
		{
			// Chooses the error dialog by the exact class of the source. A field of neither the
			// hex-number class nor the IPv6 field class gets the IPv4 message; those two classes
			// get the IPv6 message. Subclasses do not count as a match.
			if ( ( e.getSource().getClass() != ( ( hexNumberFieldClass != null ) ? hexNumberFieldClass
									 : ( hexNumberFieldClass = loadClass( "com.rennemex.qms.iscsi.ui.HexNumberField" ) ) ) )
				&& ( e.getSource().getClass() != ( ( ipv6IPFieldClass != null ) ? ipv6IPFieldClass
									 : ( ipv6IPFieldClass = loadClass( "com.rennemex.qms.iscsi.ui.IPv6IPField" ) ) ) ) )
			{
				IscsiTreeControl.instance().showIPEntryError( e.getEntry() );
			}
			else
			{
				IscsiTreeControl.instance().showIPV6EntryError( e.getEntry() );
			}
		}


		/**
		 * Method : setFromDisplayToModel Method to set the model from the
		 * displayed data.
		 */
		public void setFromDisplayToModel( HBA hba )
		{
			// Copies the iSNS widgets into hba, including the enable flag and server address that
			// the confirmation report shows.
			m_iSNS_Panel.getData(hba);
		}


		/**
		 * Method : setFromModelToDisplay Method to set the model data into the
		 * displayed data.
		 */
		public void setFromModelToDisplay( HBA hba )
		{
			// The display counts as loaded only after setData has returned.
			m_ModelUpdateInProgress = true;
			m_iSNS_Panel.setData( hba );
			m_ModelUpdateInProgress = false;
			m_thisDisplayInitialized = true;
		}
	}


	/************************************************************************
	 * Class : ConfigWizardHBAManualTargetSettingsPanel
	 ***********************************************************************/
	/**
	 * This panel class implements the Manual Target panel for the
	 * Configuration Wizard.
	 */
	public class ConfigWizardHBAManualTargetSettingsPanel extends WizardPanel
		implements ComponentListener
	{

		private final String CLASS_NAME =
			"ConfigWizardHBAManualTargetSettingsPanel";
		private HBAInfoTopPanel m_HeaderPanel = null;
		private JTextArea m_Area = null;

		// A Flag to protect us from the user coming back to
		// this panel when pressing Prev button.
		private boolean m_thisDisplayInitialized = false;
		
		/**
		 * A snapshot of the boot info taken on each load. The hide handler compares it with the
		 * adapter's boot info to mark that boot info as changed.
		 */
		private BootInfo m_StartingBiosConfig = new BootInfo();  

		/************************************************************************
		 * Constructor : ConfigWizardHBAManualTargetSettingsPanel
		 ***********************************************************************/
		/**
		 * Default Constructor
		 */
		public ConfigWizardHBAManualTargetSettingsPanel()
		{
			// The header and a four-part text come from resource keys.
			super( iSCSIConstants.getExtString( "ConfigWizardHBATargetPersistentPanelHeader" ), null );
			// False during wizard construction, so the first load happens in componentShown.
			if (m_WizardInitializationComplete)
				setFromModelToDisplay(m_Adapter);

			m_Area =
				new JTextArea( new StringBuffer().
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBATargetPersistentPanelText.1" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBATargetPersistentPanelText.2" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBATargetPersistentPanelText.3" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardHBATargetPersistentPanelText.4" ) ).toString() );
			m_Area.setEditable( false );
			m_Area.setBorder( null );
			m_Area.setBackground( getBackground() );
			m_Area.setMaximumSize( new Dimension( 170, 70 ) );
			m_Area.setMinimumSize( new Dimension( 170, 70 ) );

			m_HeaderPanel = new HBAInfoTopPanel();
			m_HeaderPanel.setHostName( m_Host.getHostName() );
			m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
			m_HeaderPanel.setPort( m_Adapter.getPortInstance() + "" );
			m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
			m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
			m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );

			JPanel north = new JPanel();
			north.setBorder( new BevelBorder( BevelBorder.RAISED, Color.darkGray,
											  Color.lightGray, Color.white, Color.white ) );
			north.add( m_HeaderPanel );

			JPanel south = new JPanel();

			JPanel center = new JPanel();
			center.setLayout( new BorderLayout() );
			south.setLayout( new BorderLayout() );

			JPanel southDetailCenter = new JPanel();
			southDetailCenter.setLayout( new GridLayout( 1, 1, 5, 20 ) );

			// The shared target editor is placed here. Because a Swing component can have only one
			// parent, this is its only place on screen.
			southDetailCenter.add( m_TargetSettingsPanel );

			south.add( southDetailCenter, BorderLayout.CENTER );

			south.setMinimumSize( south.getPreferredSize() );

			center.add( north, BorderLayout.NORTH );
			center.add( m_Area, BorderLayout.CENTER );
			center.add( south, BorderLayout.SOUTH );
			center.setMinimumSize( center.getPreferredSize() );

			doLayout();

			add( "Center", center );

			enableMoveForward( true );

			// Show and hide events are taken from the inner center panel.
			center.addComponentListener( this );
		}


		/************************************************************************
		 * Method : componentHidden
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentHidden( ComponentEvent e )
		{
			String strTrace = "ConfigWizardHBAManualTargetSettingsPanel.componentHidden";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
							+ m_WizardInitializationComplete );
			// Unlike the other settings pages, this one writes back on any hide once loaded,
			// whichever direction the user goes.
			if ( m_WizardInitializationComplete && m_thisDisplayInitialized )
			{
				setFromDisplayToModel( m_Adapter );
			}
			Trace.traceAt( Trace.LEVEL_TRACE,  "HBA IP Addr1:"
							 + m_Adapter.getNodeInfo().getIPAddress() + ", IPAddr2:"
							 + m_Adapter.getIPAddress() );
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
							+ m_WizardInitializationComplete );
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardHBAManualTargetSettingsPanel" );
			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}


		/************************************************************************
		 * Method : componentMoved
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentMoved( ComponentEvent e )
		{
		}
		
		
		/************************************************************************
		 * Method : componentResized
		 ***********************************************************************/
			/** Default ComponentListener method */
			public void componentResized( ComponentEvent e )
			{
			}
		
		
		/************************************************************************
		 * Method : componentShown
		 ***********************************************************************/
		/** Default ComponentListener method */
		public void componentShown( ComponentEvent e )
		{
			String strTrace = "ConfigWizardHBAManualTargetSettingsPanel.componentShown";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			// Reloads the targets and retakes the boot info snapshot each time the page is shown,
			// so edits made in an earlier visit are compared against the newest load.
			if ( m_WizardInitializationComplete )
			{
				setFromModelToDisplay( m_Adapter );
				m_HeaderPanel.setHostName( m_Host.getHostName() );
				m_HeaderPanel.setHostName( m_Host.getHostName() );
				m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
				m_HeaderPanel.setPort( " " + m_Adapter.getPortInstance() );
				m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
				m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
				m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );
			}

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}
		
		
		/**
		 * Method : setFromDisplayToModel Method to set the model from the
		 * displayed data.
		 */
		public void setFromDisplayToModel( HBA hba )
		{
			// finishTargetEdits runs before the change test and the read-back, so both see what it
			// leaves in the panel. Targets are copied into hba, with reindexing, only when
			// haveSettingsChanged reports a change.
			final boolean reIndexTargets = true;
			
			m_TargetSettingsPanel.finishTargetEdits();
			
			// Only do this if settings have actually changed
			if ( m_TargetSettingsPanel.haveSettingsChanged( hba ) )
			{
				m_TargetSettingsPanel.getData( hba, reIndexTargets );
			}
			// Boot info is flagged as changed when it differs from the snapshot taken at load. The
			// flag is never cleared here.
			if (!m_StartingBiosConfig.equals(hba.getBootInfo()))
				hba.getBootInfo().setHasChanged(true);	
		}


		/**
		 * Method : setFromModelToDisplay Method to set the model data into the
		 * displayed data.
		 */
		public void setFromModelToDisplay( HBA hba )
		{
			// The editor is loaded first, then the snapshot is taken from the same adapter, and
			// only then is the display marked as loaded.
			m_TargetSettingsPanel.setData( hba, true, false);
			m_StartingBiosConfig.copy(hba.getBootInfo());
			m_thisDisplayInitialized = true;
		}
	}


	/************************************************************************
	 * Class : ConfigWizardConfirmationPanel
	 ***********************************************************************/
	/** This class is used for the HBA configuration confirmation panel. */

	public class ConfigWizardConfirmationPanel extends WizardPanel
		implements ComponentListener
	{

		// identify this class so it can be tracked
		private final String CLASS_NAME =
			"ConfigWizardConfirmationPanel";

		private HBAInfoTopPanel m_HeaderPanel = null;
		private JTextArea m_Area = null;
		private JTextArea m_ConfirmArea = null;
		/**
		 * The latest report text. The save button writes m_ConfirmArea's text rather than this
		 * field.
		 */
		private String m_ConfirmString = null;
		/**
		 * Lets the user write the report shown on this page to a text file.
		 */
		private JButton m_SaveButton = null;


		/************************************************************************
		 * Constructor : ConfigWizardConfirmationPanel
		 ***********************************************************************/
		/**
		 * Default Constructor
		 */
		public ConfigWizardConfirmationPanel()
		{
			super( iSCSIConstants.getExtString( "ConfigWizardHBAConfirmPanelHeader" ), null );

			// The report embeds m_HeaderPanel.toString(), so the header must hold the current
			// adapter before getConfirmationReport runs.
			m_HeaderPanel = new HBAInfoTopPanel();
			m_HeaderPanel.setHostName( m_Host.getHostName() );
			m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
			m_HeaderPanel.setPort( m_Adapter.getPortInstance() + "" );
			m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
			m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
			m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );

			JPanel north = new JPanel();
			north.setBorder( new BevelBorder( BevelBorder.RAISED, Color.darkGray,
											  Color.lightGray, Color.white, Color.white ) );
			north.add( m_HeaderPanel );

			m_Area =
				new JTextArea( new StringBuffer().
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardConfirmText.1" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardConfirmText.2" ) ).toString() );
			m_Area.setEditable( false );
			m_Area.setBorder( null );
			m_Area.setBackground( getBackground() );

			m_ConfirmArea = new JTextArea( "" );
			m_ConfirmArea.setEditable( false );
			m_ConfirmArea.setBorder( null );
			m_ConfirmArea.setBackground( getBackground() );

			JScrollPane scrollPane = new JScrollPane( m_ConfirmArea );
			JPanel center = new JPanel();
			center.setLayout( new BorderLayout() );

			JPanel combinePanel = new JPanel();
			// A two-row grid stacks the header above the fixed instructions. The report scrolls in
			// the center, with the save button below it.
			combinePanel.setLayout( new GridLayout( 2, 1 ) );

			JPanel buttonPanel = new JPanel();

			buttonPanel.setLayout( new BorderLayout() );

			m_SaveButton = new JButton( "Save Configuration to File" );
			m_SaveButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					savePressed();
				}
			} );

			buttonPanel.add( m_SaveButton, BorderLayout.EAST );

			combinePanel.add( north );
			combinePanel.add( m_Area );

			center.add( combinePanel, BorderLayout.NORTH );
			center.add( scrollPane, BorderLayout.CENTER );
			center.add( buttonPanel, BorderLayout.SOUTH );

			add( "Center", center );

			// A first report is built from the adapter current at construction. componentShown
			// rebuilds it for the adapter actually being configured.
			m_ConfirmString = getConfirmationReport( m_Adapter );
			m_ConfirmArea.setText( m_ConfirmString );

			// The report page never blocks moving forward.
			canMoveForward = true;

			center.addComponentListener( this );
			// The caret is moved to the start so that the report is shown from its top line.
			m_ConfirmArea.setCaretPosition( 0 );
		}


		/************************************************************************
		 * Method : savePressed
		 ***********************************************************************/
		/** This method saves the confirmation report to a file chosen by the user. */

		private void savePressed()
		{
			// The flow is: choose a file, add the required suffix and ask about overwriting, then
			// write. A null from the chooser shows the invalid-file error, which includes a
			// cancelled chooser; a null from validation means the user declined to replace the
			// file, and ends quietly.
			boolean bContinue = true;
			File tFileToWrite = null;
    
			// Attempt to determine if the user typed in a file for
			// output purposes
			tFileToWrite = getFileFromUser();
	        
			// Now validate the name and the file.
			if ( tFileToWrite != null )
			{
				// Second - Validate name
				tFileToWrite =
					validateOutputFile( tFileToWrite,
										iSCSIConstants.getExtString( "_txt" ) );
	            
				// Verify that the final file name is not null
				if ( tFileToWrite == null )
				{
					// A declined overwrite stops the save without any message.
					bContinue = false;
				}
			}
    
				else
			{
				// Display a dialog and report that this is not a valid file
				JOptionPane.showMessageDialog( this, iSCSIConstants.
											   getExtString( "iscsi.wizard.config_invalid_file_selected" ),
											   iSCSIConstants.getExtString( "iscsi.wizard.Config_Changes_Save" ),
											   JOptionPane.ERROR_MESSAGE );
				// Also reached when the user cancels the chooser or picks an existing file that is
				// not writable.
				bContinue = false;
			}
    
			// Now write the data to the file
			if ( bContinue )
			{
				FileOutputStream fos = null;
				try
				{
        	
					// Translate the newline character in the saved buffer to the
					// system specific line separator.
					StringBuffer buffer = new StringBuffer( "" );
					// Each '\n' is replaced by the platform line separator, so on a system whose
					// separator is "\r\n", "a\nb" is written as "a\r\nb".
					String txtString = m_ConfirmArea.getText();
					final String sLineSep = System.getProperty( "line.separator" );
        	
					for ( int i = 0; i < txtString.length(); i++ )
					{
						char c = txtString.charAt( i );
        	
						if ( c == '\n' )
						{
							buffer.append( sLineSep );
						}
        	
						else
						{
							buffer.append( c );
						}
					}
	
					// The bytes come from the platform default charset. Any failure while opening
					// or writing shows the write-failed dialog.
					fos = new FileOutputStream( tFileToWrite );
	
					BufferedOutputStream bos = new BufferedOutputStream( fos );
	          
					bos.write( buffer.toString().getBytes() );
	            
					bos.flush();
	       
					fos.flush();
	            
					bos.close();
					
					fos.close();
	            
				} catch ( Exception ex )
				{
					// Display a dialog and report that this file could not be written to
					JOptionPane.showMessageDialog( this, iSCSIConstants.
												   getExtString( "iscsi.wizard.config_file_write_failed" ),
												   iSCSIConstants.getExtString( "iscsi.wizard.Config_Changes_Save" ),
												   JOptionPane.ERROR_MESSAGE );
				} finally {
					// The file stream is closed again quietly in every case, covering a failure
					// before the normal close calls.
					try { if (fos != null) fos.close(); } catch (Exception ce) { }
				}
			}
		}


		File validateOutputFile( File outputFile, String reqSuffix )
		{
			// A null file gives null, and the caller treats that as a declined save.
			if ( outputFile == null )
			{
				return ( null );
			}
    
			// A required suffix is appended unless it already ends the name, ignoring case. With
			// an example suffix ".abc", "log.ABC" is kept and "log" becomes "log.abc"; "x.abc.txt"
			// has ".abc" but not at the end, so it becomes "x.abc.txt.abc".
			if ( !( reqSuffix == null ) && ( reqSuffix.length() > 0 ) )
			{
				String fileSuffix = outputFile.getName();
        	
				// Do the last (reqSuffix.length) characters of the returned filename
				// match the default file-save type?
				if ( !( ( fileSuffix.toLowerCase().lastIndexOf( reqSuffix.toLowerCase() ) != -1 ) && ( ( fileSuffix.toLowerCase().lastIndexOf( reqSuffix.toLowerCase() ) == ( fileSuffix.length() - reqSuffix.length() ) ) ) ) )
				{
					// In case there was no suffix, append the requested one
					outputFile =
						new File( outputFile.getPath() + reqSuffix );
				}
			}
    
			if ( outputFile == null )
			{
				return ( null );
			}
    
			// Check to see if this is an existing file
			else
			if ( outputFile.exists() )
			{
				// An existing target file needs an explicit Yes. No, closing the dialog or a
				// failed prompt all return null.
				int reply = JOptionPane.NO_OPTION;
        	
				String messageString =
					new String( iSCSIConstants.
								getExtString( "iscsi.wizard.would_you_like_to_replace" ) );
				messageString =
						messageString.concat( outputFile.getName() );
				messageString = messageString.concat( " ?" );
        	
				try
				{
					reply =
							JOptionPane.showConfirmDialog(
								null, messageString,
								iSCSIConstants.getExtString(
									"iscsi.wizard.file_exists" ),
								JOptionPane.YES_NO_OPTION );
				} catch ( Exception e )
				{
					// A failed prompt counts as a refusal.
				}
        	
				// Only YES_OPTION returns the file. Any other reply means the file is not written.
				if ( reply != JOptionPane.YES_OPTION )
				{
					return ( null );
				}
        	
				else
				{
					return ( outputFile );
				}
			}
    
			else
			{
				return ( outputFile );
			}
		}


		File getFileFromUser()
		{
			// The chooser opens in the user's home directory with one text-file filter, selected
			// by default, and allows a single selection only.
			JFileChooser chooser =
				new JFileChooser( System.getProperty( "user.home" ) );

			// Only text files are offered
			FileFilter[] fileFilters =
			{ new ExtensionFilter( "Text File (*.TXT)",
								   new String[] {
									   iSCSIConstants.getExtString( "_txt" ),
									   iSCSIConstants.getExtString( "_upper_txt" )
								   } ) };

			// Set up the file chooser
			chooser.resetChoosableFileFilters();
			for ( int i = 0; i < fileFilters.length; i++ )
			{
				chooser.addChoosableFileFilter( fileFilters[ i ] );
			}
			chooser.setFileFilter( fileFilters[ 0 ] );

			// Disable selecting multiple files.
			chooser.setMultiSelectionEnabled( false );
			int result =
				chooser.showSaveDialog( ConfigWizardConfirmationPanel.this );
			// Only an approved choice can return a file. Cancel or an error gives null.
			if ( result == JFileChooser.APPROVE_OPTION )
			{
				File file = chooser.getSelectedFile();
				Trace.traceAt( Trace.LEVEL_LOW, "getSelectedFile returns " + file );
				try
				{
					Trace.traceAt( Trace.LEVEL_TRACE, "The File Name is: " 
						+ file.getName() );
					// An existing path must be a regular, writable file, or null is returned. A
					// path that does not exist yet is returned as chosen.
					if ( file.exists() )
					{
						if ( ( !file.isFile() ) || ( !file.canWrite() ) )
						{
							Trace.warn( " Error: Invalid file "
								+ file.getName() );
							return null;
						}
					}
					return file;
				} catch ( Exception ex )
				{
					Trace.warn( "Got Exception " + ex.toString() + "." );
					Trace.warn( "Unable to open selected file '"
						+ chooser.getSelectedFile() + "'." );
					return null;
				}
			} else
			{
				return null;
			}
		}


		/**
		 * Method : componentHidden
		 */
		public void componentHidden( ComponentEvent e )
		{
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
				+ m_WizardInitializationComplete );
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardConfirmationPanel" );
		}


		/** Default ComponentListener method */
		public void componentMoved( ComponentEvent e )
		{
		}
		
		
		/************************************************************************
		 * Method : componentResized
		 ***********************************************************************/
			/** Default ComponentListener method */
			public void componentResized( ComponentEvent e )
			{
			}
		
		
		/**
		 * Default ComponentListener method
		 */
		public void componentShown( ComponentEvent e )
		{
			String strTrace = "ConfigWizardConfirmationPanel.componentShown";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );
			// The header is refreshed before the report is built, because the report copies the
			// header's text.
			m_HeaderPanel.setHostName( m_Host.getHostName() );
			m_HeaderPanel.setHostName( m_Host.getHostName() );
			m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
			m_HeaderPanel.setPort( " " + m_Adapter.getPortInstance() );
			m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
			m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
			m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );

			m_ConfirmString = getConfirmationReport( m_Adapter );

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );

			// A monospaced font keeps the padded target columns of the report aligned.
			m_ConfirmArea.setFont( new Font( "Courier", Font.PLAIN, 12 ) );
			m_ConfirmArea.setText( m_ConfirmString );
			m_ConfirmArea.setCaretPosition( 0 );

			validate();
			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}


		/************************************************************************
		 * Method : getConfirmationReport
		 ***********************************************************************/
		/**
		 * This method is used to get the confirmation report for the specified
		 * HBA.
		 * 
		 * @return String
		 */
		public String getConfirmationReport( HBA thisHBA )
		{

			// The report is assembled in order: report header, adapter header text, IPv4 state and
			// addresses, optional IPv6 block, iSNS state, then the target table from the shared
			// target editor.
			String confirmReport = "";
			// The DHCP state is taken from the device entry's TCP option word.
			final int tcpOptions = thisHBA.getInitFW().getDevEntry().getTCPOptions();
			Trace.traceAt( Trace.LEVEL_TRACE, "Adapter TcpOptions: 0x" + Integer.toHexString( tcpOptions ) );

			// Load labels internationalized
			String enabled =
				iSCSIConstants.getExtString( "iscsi.wizard.confirm.report.enabled.label" );
			String disabled =
				iSCSIConstants.getExtString( "iscsi.wizard.confirm.report.disabled.label" );
			String dhcpLabel =
				iSCSIConstants.getExtString( "iscsi.wizard.confirm.report.dhcp.label" );
			String ipAddrLabel =
				iSCSIConstants.getExtString( "iscsi.wizard.confirm.report.ipaddr.label" );
			String subnetLabel =
				iSCSIConstants.getExtString( "iscsi.wizard.confirm.report.subnet.label" );
			String gatewayLabel =
				iSCSIConstants.getExtString( "iscsi.wizard.confirm.report.gateway.label" );
			String isnsLabel =
				iSCSIConstants.getExtString( "iscsi.wizard.confirm.report.isns.label" );
			String isnsAddrLabel =
				iSCSIConstants.getExtString( "iscsi.wizard.confirm.report.isns_addr.label" );

			// Is dhcp on?
			final boolean dhcpOn = ( ( tcpOptions & 0x200 ) != 0 );

			// The IPv6 address strings are read even when the IPv6 block is not printed.
			final boolean ipv4enabled = thisHBA.getNodeInfo().isIPV4Enabled();
			final boolean ipv6 = thisHBA.getNodeInfo().isIPV6SupportedAndACB();
			final boolean ipv6enabled = thisHBA.getNodeInfo().isIPV6Enabled();
			
			final String linkLocalAddr = thisHBA.getNodeInfo().getIPV6LinkLocalAddr().toString();
			final String routeAddr0 = thisHBA.getNodeInfo().getIPV6RoutableAddr1().toString();
			final String routeAddr1 = thisHBA.getNodeInfo().getIPV6RoutableAddr2().toString();
			final String router = thisHBA.getNodeInfo().getIPV6RouterAddress().toString();
			
			// Each IPv6 label is prefixed with "IPv6 ". The differing runs of spaces after each
			// label below line the addresses up in the monospaced font.
			final String LLA_LABEL = "IPv6 "+iSCSIConstants.getExtString( "iscsi.networkpanel.ipv6.linklocal.label" );
			final String RA1_LABEL = "IPv6 "+iSCSIConstants.getExtString( "iscsi.networkpanel.ipv6.manual.routable.addr1.label" );
			final String RA2_LABEL = "IPv6 "+iSCSIConstants.getExtString( "iscsi.networkpanel.ipv6.manual.routable.addr2.label" );
			final String DRA_LABEL = "IPv6 "+iSCSIConstants.getExtString( "iscsi.networkpanel.ipv6.router.addr.label" );
			
			// Put Network configuration stuff
			confirmReport =
				iSCSIConstants.getExtString( "iscsi.wizard.confirm.report.header" );

			// Show HBA information
			confirmReport = confirmReport + m_HeaderPanel.toString();
			
			confirmReport =
				confirmReport
				+ iSCSIConstants.
				getExtString( "iscsi.wizard.confirm.report.network_conn.header" );
			
			// The IPv4 enabled state is always printed, whether or not the adapter supports IPv6.
			if (ipv4enabled)
				confirmReport = confirmReport +
				  "IPv4 Address: Enabled\n";
			else
				confirmReport = confirmReport +
				  "IPv4 Address: Disabled\n";
				  
			// With DHCP on, the address, subnet and gateway lines carry the DHCP label instead of
			// values. With it off, the stored addresses are printed.
			if ( dhcpOn )
			{
				confirmReport =
						confirmReport
						+ ipAddrLabel
						+ dhcpLabel
						+ '\n';
				confirmReport =
						confirmReport
						+ subnetLabel
						+ dhcpLabel
						+ '\n';
				confirmReport =
						confirmReport
						+ gatewayLabel
						+ dhcpLabel
						+ '\n';
			}
	
			else
			{
				confirmReport =
						confirmReport
						+ ipAddrLabel
						+ thisHBA.getNodeInfo().getIPAddress().toString()
						+ '\n';
				confirmReport =
						confirmReport
						+ subnetLabel
						+ thisHBA.getSubnetMask().toString()
						+ '\n';
				confirmReport =
						confirmReport
						+ gatewayLabel
						+ thisHBA.getGateway().toString()
						+ '\n';
			}
			
			// The IPv6 block appears only for adapters with IPv6 and ACB support, and ends with a
			// blank line.
			if ( ipv6 )
			{
				confirmReport =
						confirmReport
						+ '\n';	
				
				if (ipv6enabled)
					confirmReport = confirmReport +
					  "IPv6 Address: Enabled\n";
				else
					confirmReport = confirmReport +
					  "IPv6 Address: Disabled\n";
					  
				confirmReport =
						confirmReport
						+ LLA_LABEL
						+ "  "
						+ linkLocalAddr
						+ '\n';
				confirmReport =
						confirmReport
						+ RA1_LABEL
						+ "       "
						+ routeAddr0
						+ '\n';
				confirmReport =
						confirmReport
						+ RA2_LABEL
						+ "       "
						+ routeAddr1
						+ '\n';
				confirmReport =
						confirmReport
						+ DRA_LABEL
						+ "   "
						+ router							
						+ "\n\n";	
			}

			// Add iSNS data
			confirmReport =
				confirmReport
				+ iSCSIConstants.
				getExtString( "iscsi.wizard.confirm.report.auto_target.header" );


			// Enabled iSNS adds the server address on the same line. Disabled iSNS prints only the
			// state.
			final iSNSDiscoveryConfig iSNSConfig = thisHBA.getiSNSDiscoveryConfig();

			// Is iSNS discovery enabled?
			if ( iSNSConfig.getEnableiSNSDiscoveryFlag() )
			{
				confirmReport =
						confirmReport
						+ isnsLabel
						+ enabled
						+ isnsAddrLabel
						+ iSNSConfig.getServerIPAddress().toString()
						+ "\n";
			} else
			{
				confirmReport =
						confirmReport
						+ isnsLabel
						+ disabled
						+ "\n";
			}

			// Add Target Persistent Binding information
			confirmReport =
				confirmReport
				+ iSCSIConstants.
				getExtString( "iscsi.wizard.confirm.report.target_settings.header" );

			// Targets come from the on-screen editor, not from thisHBA, so the report shows
			// exactly what the target page holds.
			final DevDBEntry[] targets = m_TargetSettingsPanel.getCurrentEntries();
			if ( ( targets != null ) && ( targets.length > 0 ) )
			{
				confirmReport =
						confirmReport
						+ iSCSIConstants.
						getExtString( "iscsi.wizard.confirm.report.target_settings.data.header1" );
				confirmReport =
						confirmReport
						+ iSCSIConstants.
						getExtString( "iscsi.wizard.confirm.report.target_settings.data.header2" );

				// Thirty-three spaces of padding, used to stretch each IP address to a fixed
				// column width.
				String clearIPAddr =
					"                                 ";

				StringBuffer IPAddrStrBuff = new StringBuffer();

				for ( int ii = 0; ii < targets.length; ii++ )
				{
					final String targetID = Integer.toString( targets[ ii ].getTargetID() );

					final String targetPort =
						Integer.toString( targets[ ii ].getDeviceEntry().getPortNumber() );


					String ipaddr =
						targets[ ii ].getNodeInfo().getTargetIPAddress().toString();

					IPAddrStrBuff.insert( 0, clearIPAddr );
					IPAddrStrBuff.insert( 0, ipaddr );

					IPAddrStrBuff.setLength( 39 );

					final String iscsiName =
						targets[ ii ].getNodeInfo().getiSCSIName();

					// IDs below 10 get one extra space, so " 7" plus five spaces and " 12" plus
					// four are both seven characters wide.
					if ( targets[ ii ].getTargetID() < 10 )
					{
						confirmReport =
								confirmReport
								+ ' '
								+ targetID
								+ "     "
								+ IPAddrStrBuff.toString()
								+ ' '
								+ iscsiName
								+ '\n';
					}
	
					else
					{
						confirmReport =
								confirmReport
								+ ' '
								+ targetID
								+ "    "
								+ IPAddrStrBuff.toString()
								+ ' '
								+ iscsiName
								+ '\n';
					}
				}
			}
			
			else
			{
				// A resource message replaces the table when the editor holds no targets.
				confirmReport =
					confirmReport
					+ iSCSIConstants.
					getExtString( "iscsi.wizard.confirm.report.target_settings.no_data" );
			}
			
			return confirmReport;
		}
	}


	/************************************************************************
	 * Class : ConfigWizardConfigurationStatusPanel
	 ***********************************************************************/
	/** This class is used for the HBA update configuration status panel. */

	public class ConfigWizardConfigurationStatusPanel extends WizardPanel
		implements ComponentListener, OperationListener
	{

		// identify this class so it can be tracked
		private final String CLASS_NAME =
			"ConfigWizardConfigurationStatusPanel";

		private HBAInfoTopPanel m_HeaderPanel = null;
		private JTextArea m_StatusArea = null;
		private String m_StatusString = null;
		/**
		 * Holds the original adapter as it was before the edits were copied into it. A failed save
		 * copies it back into the original.
		 */
		private HBA m_SavedUnConfigHBA		= new HBA( 0, m_Host );

		// Set default to failed on all fronts
		private volatile boolean m_failed = true;


		/************************************************************************
		 * Constructor : ConfigWizardConfigurationStatusPanel
		 ***********************************************************************/
		/**
		 * Default Constructor
		 */
		public ConfigWizardConfigurationStatusPanel()
		{
			// The panel starts with an empty status area. Everything is filled in on
			// componentShown and by operation callbacks.
			super( iSCSIConstants.getExtString( "ConfigWizardHBAConfigurationStatusPanelHeader" ), null );

			m_HeaderPanel = new HBAInfoTopPanel();
			m_HeaderPanel.setHostName( m_Host.getHostName() );
			m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
			m_HeaderPanel.setPort( m_Adapter.getPortInstance() + "" );
			m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
			m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
			m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );

			JPanel cont = new JPanel();
			JPanel north = new JPanel();
			JPanel filer = new JPanel();

			JTextArea filerTextArea = new JTextArea( "\n" );
			filer.add( filerTextArea );

			// A one-cell grid holds the bevelled header at the top of the page.
			cont.setLayout( new java.awt.GridLayout( 1, 1 ) );
			cont.add( north );

			north.setBorder( new BevelBorder( BevelBorder.RAISED, Color.darkGray,
											  Color.lightGray, Color.white, Color.white ) );
			north.add( m_HeaderPanel );

			JPanel center = new JPanel();
			JPanel south = new JPanel();
			m_StatusArea = new JTextArea( "" );
			m_StatusArea.setEditable( false );
			m_StatusArea.setBackground( getBackground() );
			JScrollPane scrollPane = new JScrollPane( m_StatusArea );
			center.setLayout( new BorderLayout() );
			center.add( cont, java.awt.BorderLayout.NORTH );
			center.add( scrollPane, java.awt.BorderLayout.CENTER );
			add( "Center", center );

			center.addComponentListener( this );
		}


		/**
		 * This method restores the current HBA from its original copy.
		 */
		public void CancelConfiguration()
		{
			// Restore the orginal model
			final int hbaIndex = m_AdapterVector.indexOf( m_Adapter );
			// The original is found at the same index as m_Adapter, through indexOf, which uses
			// HBA.equals. Copying it back discards every edit made to the working copy.
			HBA originalHBA = ( HBA ) m_AdapterOriginalVector.get( hbaIndex );
			m_Adapter.copy( originalHBA );
		}


		public void operationStarted( OperationEvent e )
		{
		}


		public void operationUpdate( OperationEvent e )
		{
			try
			{
				// Only progress messages from the reset-wait and reset operations reach the status
				// area. Events from any other operation are ignored.
				Object src = e.getSource();
				if ( src.getClass() == ( ( resetCompletionWaitOpClass != null )
												 ? resetCompletionWaitOpClass
												 : ( resetCompletionWaitOpClass =
													 loadClass( "com.rennemex.qms.iscsi.ops.ResetCompletionWaitOp" ) ) ) ||
					src.getClass() == ( ( resetHBAOperationClass != null )
									  ? resetHBAOperationClass
									  : ( resetHBAOperationClass =
										  loadClass( "com.rennemex.qms.iscsi.ops.ResetHBAOperation" ) ) ) )
				{
					m_StatusArea.append( " - " + e.getMessage() + "\n" );
				}
			} catch ( Exception ex )
			{
				ex.printStackTrace();
				Trace.traceAt( Trace.LEVEL_TRACE, "Error in Save operaton: " + ex.getMessage() );
			}
		}


		public void operationComplete( OperationEvent e )
		{
			final int resetTimeOut = 120;

			try
			{
				// Central step of the save chain. A full save leads to a reset or a reset-wait,
				// that leads to a refresh, and the refresh completion allows moving forward. A
				// target save goes straight to refresh.
				FullHost fHost = m_Host.getFullHost();

				Object src = e.getSource();
				( ( Operation ) src ).removeListener( this );

				// The listener is removed from the finished operation first, so later events from
				// that operation no longer reach this panel.
				if ( src.getClass() == ( ( saveHBAAllOperationClass != null ) ? saveHBAAllOperationClass
								 : ( saveHBAAllOperationClass =
									 loadClass( "com.rennemex.qms.iscsi.ops.SaveHBAAllOperation" ) ) ) )
				{
					SaveHBAAllOperation op = ( SaveHBAAllOperation ) src;
					// Status 0 means success. Any other status leaves m_failed true, and the
					// original is restored from the snapshot below.
					if ( op.getStatus() == 0 )
					{
						m_StatusArea.append( " - Update of the iSCSI HBA Succeeded.\n" );

						// HBA configuration update worked
						m_failed = false;
					} else
					{
						m_StatusArea.append( " - Update of the iSCSI HBA Failed.\n" );

						// Make sure we are on the failed state, this is our
						// initial state.
						m_failed = true;
					}

					// Look up the original model
					final int hbaIndex =
						m_AdapterVector.indexOf( m_Adapter );
					HBA originalHBA =
						( HBA ) m_AdapterOriginalVector.get( hbaIndex );
					if ( !m_failed )
					{
						// Only the message differs: Resetting for adapters without ACB support,
						// Recovering for ACB-capable ones.
						if ( !originalHBA.isACBSupported() )
							m_StatusArea.append( " - HBA is Now Resetting\n" );
						else
							m_StatusArea.append( " - HBA is Now Recovering\n" );

						// When the active interface is 1, a wait for the reset is queued on the
						// original adapter. Otherwise a reset of the working copy is queued.
						// Either completion falls into the last branch, which starts the refresh.
						if ( fHost.getActiveInterface() == 1 )
						{
							// No refresh needed here, because one is
							// started after the reset completes.
							boolean refreshAfterReset = false;

							boolean noRefreshPrompt = true;

							// Waits for the reset to complete, retrying
							// with a fixed delay up to the specified retries.
							ResetCompletionWaitOp resetHBAWaitOp =
								new ResetCompletionWaitOp( originalHBA,
														   fHost, 5,
														   refreshAfterReset,
														   noRefreshPrompt ,
														   false);
							// This panel listens to the wait operation, so its completion comes
							// back here and starts the refresh.
							resetHBAWaitOp.addListener( this );
							fHost.addOperation( resetHBAWaitOp );
						}

						else
						{
							// Start the Reset Operation
							startResetOperation();
						}
					} else
					{
						// Start the Refresh Operation
						startRefreshOperation();
					}

					// A failed full save puts the pre-edit snapshot back into the original. The
					// refresh for the failure case was already queued above.
					if ( m_failed )
					{
						// Nothing was saved: the original model goes back to the saved copy.
						originalHBA.copy( m_SavedUnConfigHBA );
					}
				}

				else
				if ( src.getClass() == ( ( saveTargetSettingsOperationClass != null ) ? saveTargetSettingsOperationClass
											: ( saveTargetSettingsOperationClass =
												loadClass( "com.rennemex.qms.iscsi.ops.SaveTargetSettingsOperation" ) ) ) )
				{
					// A target save is followed by a refresh whatever its status; m_failed
					// restores the original model and changes the final message.
					SaveTargetSettingsOperation op = ( SaveTargetSettingsOperation ) src;
					// A target save always leads to a refresh. m_failed only decides whether the
					// original is restored and whether the success line is printed when the
					// refresh completes.
					if ( op.getStatus() == 0 )
					{
						m_StatusArea.append( " - Update of the iSCSI HBA Succeeded.\n" );

						// HBA configuration update worked
						m_failed = false;
					} else
					{
						m_StatusArea.append( " - Update of the iSCSI HBA Failed.\n" );

						// Make sure we are on the failed state, this is our
						// initial state.
						m_failed = true;
					}

					// Look up the original model
					final int hbaIndex =
						m_AdapterVector.indexOf( m_Adapter );
					HBA originalHBA =
						( HBA ) m_AdapterOriginalVector.get( hbaIndex );
					if ( m_failed )
					{
						originalHBA.copy( m_SavedUnConfigHBA );
					}

					// Start the Refresh Operation
					m_StatusArea.append( " - HBA Has Now Recovered, Starting A HBA Information Refresh.\n" );
					startRefreshOperation();
				}

				else
				if ( ( src.getClass() != ( ( resetCompletionWaitOpClass != null ) ? resetCompletionWaitOpClass
												: ( resetCompletionWaitOpClass =
													loadClass( "com.rennemex.qms.iscsi.ops.ResetCompletionWaitOp" ) ) ) )
												&& ( src.getClass() != ( ( resetHBAOperationClass != null ) ? resetHBAOperationClass
																 : ( resetHBAOperationClass =
																	 loadClass( "com.rennemex.qms.iscsi.ops.ResetHBAOperation" ) ) ) ) )
				{
					// Only the refresh completion ends the chain. Wizard mode and the refresh
					// block are switched back on, because startRefreshOperation lifted the block,
					// and moving forward is allowed whether or not the save worked.
					if ( src.getClass() == ( ( refreshHostInfoOperationClass != null )
							? refreshHostInfoOperationClass
							: ( refreshHostInfoOperationClass = loadClass( "com.rennemex.qms.iscsi.ops.RefreshHostInfoOperation" ) ) ) )
					{
						synchronized( m_Host )
						{
							fHost.setWizardModeActive( true );
							fHost.setWizardModeBlockRefresh( true );
						
							FullHostRepository.getInstance().addFullHost( fHost );
						}
											
						// The success line is added only if the save succeeded.
						m_StatusArea.append( " - HBA Information Refresh Complete.\n" );
						
						if ( !m_failed )
						{
							m_StatusArea.append( " - HBA Configuration Update Has Completed Successfully.\n" );
						}
						
						canMoveForward = true;	
					}
				} else
				{
					// The reset has finished, refresh the HBA information
					m_StatusArea.append( " - HBA Has Now Recovered, Starting A HBA Information Refresh.\n" );
					// Reached when a reset-wait or reset operation completes, whatever its result.
					// The chain continues with a refresh.
					startRefreshOperation();
				}
			} catch ( Exception ex )
			{
				// An exception anywhere in the chain still allows moving forward, so the user is
				// not stuck on this page.
				canMoveForward = true;
				ex.printStackTrace();
				Trace.traceAt( Trace.LEVEL_TRACE, "Error in Save operaton: " + ex.getMessage() );
			}
			// Outside the try, so the data model gets m_Adapter after every completion, including
			// ones that failed.
			getDataModel().setValue("deviceReplacement.info.CurrentAdapter", m_Adapter);
		}


		/**
		 * Method : startRefreshOperation
		 */
		private void startRefreshOperation()
		{
			FullHost fHost = m_Host.getFullHost();
			
			// Now allow refreshes of the host again.
			synchronized( m_Host )
			{
				// Only the refresh block is lifted. Wizard mode stays active, and the refresh
				// completion handler sets the block again.
				fHost.setWizardModeBlockRefresh( false );
				FullHostRepository.getInstance().addFullHost( fHost );
			}

			fHost.setRefreshIgnorePrompt( true );

			// Force this Refresh onto the queues
			final boolean forceRefresh = true;

			// When the active interface is 1, the link status is requested before the refresh is
			// queued.
			if ( fHost.getActiveInterface() == 1 )
				fHost.getRpcHost().RPC_getLinkStatusCmd();

			// A forced refresh with this panel as listener, so its completion ends the chain in
			// operationComplete.
			RefreshHostInfoOperation resetHBAWaitOp =
				new RefreshHostInfoOperation( fHost,
											  forceRefresh );
			resetHBAWaitOp.addListener( this );
			fHost.addOperation( resetHBAWaitOp );
		}


		/**
		 * Method : startResetOperation Starts the reset operation.
		 */
		private void startResetOperation()
		{
			FullHost fHost = m_Host.getFullHost();

			// No refresh in the operation, we will kick off a separate
			// wait and refresh if desired
			boolean refreshAfter = false;
			boolean exitAfter = false;

			// The reset targets the working copy, asks for neither a refresh nor an exit
			// afterwards, and retries up to the shared status-check count. This panel starts the
			// refresh itself when the reset completes.
			ResetHBAOperation op =
				new ResetHBAOperation( fHost, m_Adapter,
									   iSCSIConstants.CHECK_RETRY_STATUS_COUNT,
									   refreshAfter,
									   exitAfter );
			op.setOverrideSameQueueLimit( true );
			op.addListener( ConfigWizardConfigurationStatusPanel.this );
			fHost.addOperation( op );
		}


		/**
		 * Method : componentHidden
		 */
		public void componentHidden( ComponentEvent e )
		{
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
				+ m_WizardInitializationComplete );
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardConfigurationStatusPanel" );
		}


		/** Default ComponentListener method */
		public void componentMoved( ComponentEvent e )
		{
		}
		
		
		/************************************************************************
		 * Method : componentResized
		 ***********************************************************************/
			/** Default ComponentListener method */
			public void componentResized( ComponentEvent e )
			{
			}
		

		/**
		 * Default ComponentListener method
		 */
		public void componentShown( ComponentEvent e )
		{
			String strTrace = "ConfigWizardConfigurationStatusPanel.componentShown";

			// Moving forward is blocked first. It is allowed again only when nothing changed, when
			// the refresh completes, or when an exception occurs in operationComplete. An invalid
			// or cancelled update leaves it blocked, so the user must go back.
			canMoveForward = false;

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );
			// The header is refreshed for the adapter being saved.
			m_HeaderPanel.setHostName( m_Host.getHostName() );
			m_HeaderPanel.setAdapterName( m_Adapter.getBoardModel() );
			m_HeaderPanel.setPort( m_Adapter.getPortInstance() + "" );
			m_HeaderPanel.setiSCSIName( m_Adapter.getNodeInfo().getiSCSIName() );
			m_HeaderPanel.setMACAddr( m_Adapter.getMACAddressString() );
			m_HeaderPanel.setSerialNumber( m_Adapter.getSerialNumberStr() );

			final int tcpOptions = m_Adapter.getInitFW().getDevEntry().getTCPOptions();
			Trace.traceAt( Trace.LEVEL_TRACE, "Adapter TcpOptions: 0x"
							   + Integer.toHexString( tcpOptions ) );

			boolean bNeedUpdate = false;
			boolean bAskedPassword = false;
			boolean bPersistentNeedUpdate = false;

			// Look up the original model
			final int hbaIndex =
				m_AdapterVector.indexOf( m_Adapter );
			HBA originalHBA =
				( HBA ) m_AdapterOriginalVector.get( hbaIndex );

			// The full equals decides whether anything is saved at all. The flags set next only
			// choose which save and which reset are used.
			if ( !m_Adapter.equals( originalHBA ) )
			{
				bNeedUpdate = true;
			}

			// Determine the Flags for what HBA Items have changed.
			determineHBADifferences();

			// Any earlier messages are cleared, so returning to this page starts a fresh log.
			m_StatusArea.setText( "" );

			if ( bNeedUpdate )
			{
				// Invalid settings stop the save here, before the original is touched.
				if (IscsiTreeControl.instance().isValidHBAConfig( m_Adapter ))
				{
					// Keep a copy of the unchanged HBA, then move the
					// changes into the original model.
					m_SavedUnConfigHBA.copy( originalHBA );
					// The unchanged original is saved in the snapshot first, then the edits are
					// copied into the original. From here on the original holds the edits until a
					// failure restores it.
					originalHBA.copy( m_Adapter );

					FullHost fHost = m_Host.getFullHost();

					// An ACB save is used when only network or target
					// settings changed on an ACB capable HBA.
					boolean bACBResetRequired = false;					
					
					// ACB path: an ACB-capable adapter with unchanged iSNS but changed network or
					// targets. A reset is required when iSNS changed, or when the network changed
					// outside the ACB path. For example, an ACB adapter with only network changes
					// gets ACB true and reset false; a non-ACB adapter with a network change gets
					// reset true.
					if (m_Adapter.isACBSupported() && !m_iSNS_Updated && (m_Network_Updated || m_Targets_Updated))
						bACBResetRequired = true;
					
					boolean resetRequired = ( m_iSNS_Updated || ( m_Network_Updated && !bACBResetRequired ) );
					
					// Prompt the user; an answer of 0 means the command
					// should be issued.
					int answer =
						IscsiTreeControl.instance().showSaveWarning( m_Adapter,
																	 fHost,
																	 !resetRequired,
																	 true );

					// Only an answer of 0 continues. Any other answer logs a cancellation and
					// leaves the original holding the edits.
					if ( answer == 0 )
					{
						m_StatusArea.append( "\n\n - Requesting configuration update password for Host: " + m_Host.getHostName()+"\n" );

						// A true result from the security prompt means the update is dropped and
						// the bad-password message is shown. A false result means the update is
						// issued.
						boolean passwordCancel =
							IscsiTreeControl.instance().setSecurityPrompting( fHost );

						// Prompt for Password if necesary
						if ( !passwordCancel )
						{
							// The save is announced and m_failed is set to true before queueing,
							// so only a successful status clears it.
							m_StatusArea.append( " - Issuing the update to the iSCSI HBA.\n" );

							// Make sure we are on the failed state, this is our initial state.
							m_failed = true;

							boolean doResetAfter = true;
							boolean refreshAfterReset = false;
							boolean exitAfter = false;

							// When the active interface is 1, the original is flagged for an RPC
							// update before it is saved.
							if (fHost.getActiveInterface() == 1)
								originalHBA.setRpcUpdateNeeded(true);
							
							// The operations save the original, which now carries the edits, not
							// the working copy.
							HBA[] hbaList = new HBA[ 1 ];
							hbaList[ 0 ] = originalHBA;

							Trace.traceAt( Trace.LEVEL_TRACE, "Update Flags:  m_Network_Updated="
								+ m_Network_Updated + ", m_iSNS_Updated=" + m_iSNS_Updated + ", m_Targets_Updated=" + m_Targets_Updated);
							
							// An iSNS or network change uses the full save with a reset
							// afterwards. Anything else, including target-only changes or
							// differences that raised no flag, uses the target save.
							if ( m_iSNS_Updated || m_Network_Updated )
							{
								// The original HBA holds all of the changed information.
								SaveHBAAllOperation saveHBAOp =
									new SaveHBAAllOperation( hbaList, fHost,
															 doResetAfter,
															 refreshAfterReset,
															 exitAfter,
															 bACBResetRequired);

								// The full save reports back to this panel, whose completion
								// handler continues with reset, wait or refresh.
								saveHBAOp.addListener( ConfigWizardConfigurationStatusPanel.this );

								// Add this operation to the Queue and to the host.
								fHost.addOperation( saveHBAOp );

								fHost.setRefreshIgnorePrompt( true );


							} else
							{
								// The target save does not wait, does not refresh or exit by
								// itself, and is the only case here that ignores errors of the
								// target-settings kind.
								boolean waitForSave = false;
								boolean ignoreSTErrors = true;
								boolean ignoreNonSTErrors = false;

								SaveTargetSettingsOperation saveTargetOp =
									new SaveTargetSettingsOperation( hbaList[ 0 ], waitForSave, 
										refreshAfterReset, exitAfter, ignoreNonSTErrors, ignoreSTErrors );

								saveTargetOp.addListener( this );

								fHost.addOperation( saveTargetOp );

								fHost.setRefreshIgnorePrompt( true );
							}
						} else
						{
							// The password step stopped the update. The original keeps the edits
							// and moving forward stays blocked.
							m_StatusArea.append( " - Bad Configuration Password, Update Cancelled.\n" );

							IscsiTreeControl.instance().getIscsiWindow()
								.displayPasswordCancelOrLocalBadMessage( fHost );
						}
					}

					else
					{
						// The user declined the warning. The original keeps the edits and moving
						// forward stays blocked.
						m_StatusArea.append( "\n - Update Cancelled.\n" );
					}
				}

				else
				{
					// Invalid settings leave the original unchanged. The user has to go back,
					// because moving forward stays blocked.
					m_StatusArea.append( "\n\n - Non-valid configuration of iSCSI HBA has been detected.\n" );
					m_StatusArea.append( " - Use back button to go back and fix configuration.\n" );
				}
			}

			else
			{
				// Let them on...
				m_StatusArea.append( " - No changes of the iSCSI HBA have been detected.\n" );
				// With no changes, the user may move on at once, and the data model is pointed at
				// the current adapter as the operation path would do.
				canMoveForward = true;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", m_Adapter);
			}

			// The layout is revalidated after the status messages are added.
			validate();

			Trace.traceAt( Trace.LEVEL_LOW, "OUT ." );
		}
	}


	/************************************************************************
	 * Class : ConfigWizardFinishPanel
	 ***********************************************************************/
	/**
	 * This panel class implements the HBA Configuration Wizard Completion
	 * panel. It also offers to configure another un-configured HBA.
	 */
	public class ConfigWizardFinishPanel extends WizardPanel
		implements ComponentListener
	{

		private final String CLASS_NAME =
			"ConfigWizardFinishPanel";
		private JTextArea m_Area = null;


		/************************************************************************
		 * Constructor : ConfigWizardFinishPanel
		 ***********************************************************************/
		/**
		 * Default Constructor
		 */
		public ConfigWizardFinishPanel()
		{
			// The header comes from a resource key, with an empty instruction text. The four-part
			// finish text is shown in the center instead.
			super( iSCSIConstants.getExtString( "ConfigWizardHBAFinishPanelHeader" ), "" );

			m_Area =
				new JTextArea( new StringBuffer().
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardFinishPanelText.1" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardFinishPanelText.2" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardFinishPanelText.3" ) ).
							   append( iSCSIConstants.
									   getExtString( "ConfigWizardFinishPanelText.4" ) ).toString() );

			m_Area.setEditable( false );
			m_Area.setBorder( null );
			m_Area.setBackground( getBackground() );

			add( "Center", m_Area );

			// Moving forward is always allowed here, ending the chain at the empty step key.
			canMoveForward = true;

			// Unlike the other pages, the listener is on this panel itself, so its show event
			// triggers the prompt for another adapter.
			addComponentListener( this );
		}


		/**
		 * Method : isAnotherUnconfigHBA
		 */
		public boolean isAnotherUnconfigHBA()
		{
			// True as soon as any working copy reports that it is not configured. Copies already
			// saved in this session are judged by their own isConfigured value.
			boolean bFound = false;
			HBA adapter = null;

			// Walk through the adapters and find any one that is not configured.
			// If we have a hit the flag is set and is returned.
			for ( int i = 0; i < m_AdapterVector.size(); i++ )
			{
				adapter = ( HBA ) m_AdapterVector.get( i );
				if ( !adapter.isConfigured() )
				{
					bFound = true;
					break;
				}
			}

			return bFound;
		}


		/**
		 * Method : askConfigureNextHBA
		 */
		public void askConfigureNextHBA()
		{
			// The prompt appears only with more than one adapter and at least one not configured.
			// A single adapter gets no prompt, and its wizard-mode flags stay until finish or
			// cancel.
			int iStatus;

			// This is meaningless if we only have one adapter
			if ( m_AdapterVector.size() > 1 )
			{
				// Is there another HBA left to configure?
				if ( isAnotherUnconfigHBA() )
				{
					iStatus =
						JOptionPane.showConfirmDialog( this, "Would you like to configure another HBA?",
													   "HBA Configuration Status", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE );

					// Any answer other than OK, including closing the dialog, clears the
					// wizard-mode flags. OK returns to the selection step, whose componentShown
					// preselects the next adapter that is not configured.
					if ( iStatus != JOptionPane.OK_OPTION )
					{
					    synchronized( m_Host )
							{
								FullHost fHost = m_Host.getFullHost();

								fHost.setWizardModeActive( false );
								fHost.setWizardModeBlockRefresh( false );

								FullHostRepository.getInstance().addFullHost( fHost );
							}
					} else
					{
						m_ConfigWizard.getNav().setPanel( WIZARD_HBA_SELECTION_PANEL );
					}
				}
			}
		}


		/**
		 * Method : componentHidden
		 */
		public void componentHidden( ComponentEvent e )
		{
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
				+ m_WizardInitializationComplete );
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardFinishPanel" );
		}


		/** Default ComponentListener method */
		public void componentMoved( ComponentEvent e )
		{
		}


		/** Default ComponentListener method */
		public void componentShown( ComponentEvent e )
		{
			final int tcpOptions = m_Adapter.getInitFW().getDevEntry().getTCPOptions();
			Trace.traceAt( Trace.LEVEL_TRACE, "Adapter TcpOptions: 0x"
										 + Integer.toHexString( tcpOptions ) );
			// The question is asked each time the finish page is shown, so returning here after
			// another adapter asks again.
			askConfigureNextHBA();
		}
		
		
		/************************************************************************
		 * Method : componentResized
		 ***********************************************************************/
			/** Default ComponentListener method */
			public void componentResized( ComponentEvent e )
			{
				String strTrace = "ConfigWizardFinishPanel.componentResized";

				Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );
				
				// The layout is revalidated after each resize so that the finish text reflows to
				// the new size.
				validate();
				
				Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
			}
	}
}
