/*
 * Runs a dialog, modal or not, around a step-by-step wizard that lets a user pick one iSCSI port
 * of a bridge, edit its IP address, subnet mask, gateway and iSNS registration, review a text
 * report, and send the changes to the bridge. The dialog keeps a working copy of the port list
 * beside the originals. Every panel reads and edits m_Port, an element of the working copy, and
 * the status panel compares it with the original at the same index. Panel show and hide events
 * move data between widgets and m_Port, while bridge replies arrive asynchronously and are applied
 * on the Swing event thread.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConnectionManager;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeTreeControl;
import com.rennemex.qms.bridge.IPAddr;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.IsnsDiscoveryConfig;
import com.rennemex.qms.bridge.rpc.QAPI_BRIDGE_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_ISCSI_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_ISNS_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_UPDATE;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.rpc.qbrpcUtils;
import com.rennemex.qms.bridge.util.FormatUtils;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.ui.ConfigWizardSelectCellRenderer;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.QMSJHelp;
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
import javax.swing.JCheckBox;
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
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;


/**
 * This class is a wrapper for an implementation of the JWizard class.  It
 * initializes the Wizard and catches the pressing of any of the buttons on
 * the Wizard panels' buttons.
 * 
 */
public class ConfigWizardDialogs extends JDialog implements
		BridgeConnectionListener 
	{

	// ////////////////////////// PUBLIC CONSTANTS //////////////////////////
	public JTable m_PortListTable = null;

	// ////////////////////////// PRIVATE CONSTANTS //////////////////////////
	// Panels in the wizard
	// The listing of a set of iSCSI Ports
	public final String WIZARD_ISCSIPORT_SELECTION_PANEL = new String("selection");
	
	// The panel displaying info about the current iSCSI Port.
	public final String WIZARD_ISCSIPORT_INFORMATION_PANEL = new String("information");
	
	// The adapter Network Settings Panel.
	public final String WIZARD_ISCSIPORT_CONNECTION_SETTINGS_PANEL = new String("connection");
	
	// The Auto Discovery Settings panel.
	public final String WIZARD_ISCSIPORT_AUTO_DISCOVER_SETTINGS_PANEL = new String("auto_discover");
	
	// The Target Persistent Binding panel.
	public final String WIZARD_ISCSIPORT_TARGET_PERSISTENT_BINDING_PANEL = new String("persistent_binding");
	
	// The confirm panel.
	public final String WIZARD_ISCSIPORT_CONFIRM_PANEL = new String("confirm");
	
	// The configuration status panel.
	public final String WIZARD_ISCSIPORT_CONFIGURATION_STATUS_PANEL = new String("status");
	
	// The last panel in the wizard
	public final String WIZARD_ISCSIPORT_FINISH_PANEL = new String("finish");
	
	/**
	 * Successor given to the finish panel in the sequence that ConfigWizard sets up, so the chain
	 * of panels ends after the finish page.
	 */
	final public String WIZARD_NULL_PANEL = new String("");
	
	
	
	private int[] m_Indices = null;
	private int m_SortColumn = -1;
	private boolean m_SortAscend;	
	
	// ////////////////////////// PRIVATE FIELDS //////////////////////////
	// Handle to the bridge for the current operation
	private Bridge m_Bridge = null;
	
	// The list of QIscsiPort ports
	ArrayList m_PortVector = null;
		
	// The original list of QIscsiPort ports
	private ArrayList m_PortOriginalVector = null;
	
	// The Original QIscsiPort being configured, modified by callbacks
	private IscsiPort m_OrigPort = null;
	
	// The current QIscsiPort being configured, modified by ConfigWizard
	IscsiPort m_Port = null;
	
	// Used to block entry to components until the initialization is
	// complete.
	private volatile boolean m_WizardInitializationComplete = false;
	
	// ConfigWizard Utilities object
	ConfigWizardUtilities utilities;
	
	// ConnectionManager
	private BridgeConnectionManager m_Connections = BridgeConnectionManager.instance();
	
	// Wizard layout panel
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	
	// The Wizard Object
	private ConfigWizard  m_ConfigWizard = null;
	
	private boolean m_wizardMode = true;
	
	/**
	 * References to the first four panels are kept on the dialog because other code reaches them
	 * here: setModelToDisplays refreshes m_connSettingsPanel, and the ConfigWizard constructor
	 * calls m_selectionPanel.findAndSelectNextUnconfig.
	 */
	private ConfigWizardIscsiPortSelectionPanel  m_selectionPanel;
	
	private ConfigWizardPortInformationPanel     m_infoPanel;
	
	private ConfigWizardPortConnectionSettingsPanel     m_connSettingsPanel;
	
	private ConfigWizardPortDiscoverySettingsPanel m_discoverySettingsPanel;

	/**
	 * Holds the bridge symbolic name shown on the selection panel. The confirmation report and the
	 * status panel compare its text with m_Bridge.getSymbolicName() to decide whether a bridge
	 * info update is sent.
	 */
	private JTextField m_SymbolicJTextField = new JTextField();
	
	/**
	 * Set by the status panel when a port or iSNS reply reports, through qbrpcUtils.needReboot,
	 * that a reboot is needed. The finish panel reads it and clears it before offering to reboot
	 * the bridge.
	 */
	private boolean m_bReboot = false;
	
	/**
	 * Created on the first request that needs a password, then filled through BridgePasswordDialog
	 * via its sHeader. While it stays non-null no further prompt appears, so one entry serves the
	 * bridge info, port, iSNS and reboot requests of this dialog.
	 */
	QAPI_BRIDGE_INFO m_Password = null;

	// Constructor for the dialog.  Builds the GUI and initializes member data.
    public ConfigWizardDialogs( Frame frame, String title, 
							    boolean bModal,
							    Bridge Bridge, ArrayList portList ) 
	{
		super( frame, title, bModal );

		// Set Initialization switch for constructor to false
		m_WizardInitializationComplete = false;
         			
		// Registering as a connection listener lets bridgeDisconnected close the wizard when this
		// bridge goes away; finalize removes the registration.
		m_Bridge = Bridge;
		m_Connections.addConnectionListener( this );
		
		// These two lists are indexed alike: m_PortVector holds editable copies and
		// m_PortOriginalVector holds the caller's objects. The status panel finds a port's
		// original by taking its index in m_PortVector, so both lists must stay in step.
		m_PortVector = new ArrayList();
		m_PortOriginalVector = new ArrayList();

		// Get a 2nd copy of the Port Vector
		for ( int i=0; i<portList.size(); i++ )
		{
		    IscsiPort port = (IscsiPort)portList.get( i );
		    if ( portList.get(i) instanceof IscsiPort )
		    {
			
			
			// Add the original to the original vector.
			m_PortOriginalVector.add( i, port );
		
		    
			// Create a new entry to the Adapter Vector.
	    	    IscsiPort qai = new IscsiPort( 0, 0, 0, 
					      "", "", "", 
					      "", 0);
			// Copying into a fresh IscsiPort keeps wizard edits away from the caller's object
			// until the status panel copies the edited values back into the original.
			qai.copy( (IscsiPort)portList.get(i) );
			m_PortVector.add( i, qai );	    
		    }
		}
		// The wizard is built before jbInit places it. Its constructor creates every panel, and
		// those constructors read m_Port and m_Bridge, so the bridge and the port lists must be
		// set first. m_WizardInitializationComplete is still false here, which makes the panel
		// constructors skip their model-to-display loads.
		m_ConfigWizard = new ConfigWizard( this );
		// Start up the wizard UI
		try 
		{
			// An exception from jbInit or pack is printed and construction continues, so the
			// dialog still gets its bounds and its initialization flag.
			jbInit();
			// pack() is needed to determine the size of all of the components
			// in the UI.
			pack();			

		} 
		catch( Exception ex ) 
		{
		    ex.printStackTrace();
		}		
        
		// A fixed position and size replace the size chosen by pack: the dialog opens at (100,
		// 100) and is 850 by 500 pixels.
		setBounds( 100, 100, 850, 500 );
		
		// Set Initialization switch for constructor to true
		m_WizardInitializationComplete = true;		
		
	}

	// Component initialization.  The Wizard should take up as much room as
	// possible
	void jbInit() throws Exception 
	{
		panel1.setLayout(borderLayout1);
		getContentPane().add(panel1);
		
		// The wizard goes under the Center constraint of the content pane, so it takes the space
		// left by the other border regions.
		getContentPane().add("Center", m_ConfigWizard);
	}

	// Called when the dialog is closed.
	protected void finalize() throws Throwable 
	{
		// Unregisters from the shared connection manager before normal finalization, so the
		// manager stops calling back into this dialog.
		m_Connections.removeConnectionListener(this);
		super.finalize();
	}

	// Indicates if the user canceled the Wizard
	public boolean isCanceled() 
	{
		// Delegates to the wizard, which reports true when the cancel button was pressed or when
		// there were no ports to configure.
		return m_ConfigWizard.isCanceled();
	}

	// Indicates if the user finished using the wizard
	public boolean isFinished() 
	{
		// True once the finish button was pressed; the flag is set by
		// ConfigWizard.uiRequestFinish.
		return m_ConfigWizard.isFinished();
	}

	/**
	 * Connect events need no action; only disconnects affect an open wizard.
	 */
	public void bridgeConnected(Bridge bridge) 
	{

	}

	//
	// If a disconnection is detected then get rid of the Wizard.
	//
	public void bridgeDisconnected(Bridge bridge) 
	{
		// Bridge names are compared ignoring case. Only a disconnect of the bridge being
		// configured hides and disposes the dialog; events for other bridges are ignored.
		if (bridge.getBridgeName().equalsIgnoreCase(m_Bridge.getBridgeName())) 
		{
			setVisible(false);
			dispose();
		}
	}
	
	/**
	 * Pushes the given port into the connection settings panel only. Any exception, including one
	 * raised because that panel does not exist yet, is printed and swallowed so that port
	 * selection can carry on.
	 */
	public void setModelToDisplays( IscsiPort hba )
	{
	    try
	    {
		m_connSettingsPanel.setModelToDisplay( hba );
		
	    }
	    catch ( Exception e )
	    {
		e.printStackTrace();
	    }
	}
	
	/**
	 * A table cell editor backed by a combo box of the given items; editing begins only after a
	 * double click because of setClickCountToStart(2).
	 */
	public static class TargetIdComboBoxEditor extends DefaultCellEditor
	    {
		public JComboBox  m_Box;
		
		private final ConfigWizardDialogs dialog;
		
		public TargetIdComboBoxEditor(ConfigWizardDialogs dialog, String[] items)
		    {
			super( new JComboBox( items ) );
			this.dialog = dialog;
			m_Box = null;
			// Keeps a typed reference to the combo box that DefaultCellEditor created from the
			// items, so callers can reach it through m_Box.
			m_Box = (JComboBox)super.getComponent();
			setClickCountToStart( 2 );		
		    }
	    }
	
	/**
	 * Builds the wizard's panels, links them into a sequence, maps each panel to a help topic key,
	 * and records whether the user finished or cancelled. All shared state lives on the enclosing
	 * dialog, which it receives as its constructor argument.
	 */
	private static class ConfigWizard extends JWizard 
	{
		private final String CLASS_NAME = "ConfigWizard";

		/**
		 * Maps each panel name to the BridgeConstants key of its help topic; uiRequestHelp looks
		 * up the current panel here.
		 */
		private Hashtable m_htWizardHelp = null;

		// The user canceled the wizard
		public boolean m_bUserCanceledOperation = false;

		// The user clicked the finished button
		public boolean m_bUserFinishedOperation = false;
		
		private final ConfigWizardDialogs dialog;
		
		public ConfigWizard( ConfigWizardDialogs ConfigWizard) 
		{
			this.dialog = ConfigWizard;
			
			// Error Check
			if ( ( ConfigWizard.m_PortVector == null ) ||
			     ( ConfigWizard.m_PortVector.size() < 1 ) )
			{
			    // Cancel out opertion if there are no Ports to work with.
			    m_bUserCanceledOperation = true;
			    // With no ports, the constructor stops before adding any panel and leaves the
			    // cancel flag set, so isCanceled reports true straight away.
			    return;
			}
			
			// The first working port becomes current so the panel constructors below have a port
			// to read. findAndSelectNextUnconfig may replace it with the first unconfigured port.
			ConfigWizard.m_Port = (IscsiPort)ConfigWizard.m_PortVector.get(0);
			
			
			add("West", new WizardImage(SkinConstants.Config_WIZARD_IMAGE, false));
			
			// Panels are created in this order because the selection panel creates
			// m_PortListTable, which findAndSelectNextUnconfig needs, and that method in turn
			// refreshes m_connSettingsPanel.
			ConfigWizard.m_selectionPanel = new ConfigWizardIscsiPortSelectionPanel(ConfigWizard);
			ConfigWizard.m_infoPanel      = new ConfigWizardPortInformationPanel(ConfigWizard);
			ConfigWizard.m_connSettingsPanel      = new ConfigWizardPortConnectionSettingsPanel(ConfigWizard);
			ConfigWizard.m_discoverySettingsPanel = new ConfigWizardPortDiscoverySettingsPanel(ConfigWizard);
			
			// Each panel is registered under its name constant. The information panel is
			// registered, but no setNext call leads to it, so normal navigation passes it by.
			addPanel(ConfigWizard.WIZARD_ISCSIPORT_SELECTION_PANEL, ConfigWizard.m_selectionPanel);
			addPanel(ConfigWizard.WIZARD_ISCSIPORT_INFORMATION_PANEL,      ConfigWizard.m_infoPanel);
			addPanel(ConfigWizard.WIZARD_ISCSIPORT_CONNECTION_SETTINGS_PANEL,      ConfigWizard.m_connSettingsPanel);
			addPanel(ConfigWizard.WIZARD_ISCSIPORT_AUTO_DISCOVER_SETTINGS_PANEL,ConfigWizard.m_discoverySettingsPanel);
			addPanel(ConfigWizard.WIZARD_ISCSIPORT_CONFIRM_PANEL, new ConfigWizardConfirmationPanel(ConfigWizard));
			addPanel(ConfigWizard.WIZARD_ISCSIPORT_CONFIGURATION_STATUS_PANEL,new ConfigWizardConfigurationStatusPanel(ConfigWizard));
			addPanel(ConfigWizard.WIZARD_ISCSIPORT_FINISH_PANEL, new ConfigWizardFinishPanel(ConfigWizard));
			
			// Makes the first added panel, the port selection panel, the starting page.
			setFirst();

		       
			
			// Set up the order in which the panels follow each other.
			
			getManager().setNext(ConfigWizard.WIZARD_ISCSIPORT_SELECTION_PANEL, ConfigWizard.WIZARD_ISCSIPORT_CONNECTION_SETTINGS_PANEL);
                        // Together with the call above, this sets the order: selection, connection
                        // settings, auto discovery, confirmation, configuration status, finish,
                        // and then the empty-name panel that ends the chain.
                        getManager().setNext(ConfigWizard.WIZARD_ISCSIPORT_CONNECTION_SETTINGS_PANEL, ConfigWizard.WIZARD_ISCSIPORT_AUTO_DISCOVER_SETTINGS_PANEL);
                        getManager().setNext(ConfigWizard.WIZARD_ISCSIPORT_AUTO_DISCOVER_SETTINGS_PANEL, ConfigWizard.WIZARD_ISCSIPORT_CONFIRM_PANEL);
                        getManager().setNext(ConfigWizard.WIZARD_ISCSIPORT_CONFIRM_PANEL, ConfigWizard.WIZARD_ISCSIPORT_CONFIGURATION_STATUS_PANEL);
                        getManager().setNext(ConfigWizard.WIZARD_ISCSIPORT_CONFIGURATION_STATUS_PANEL, ConfigWizard.WIZARD_ISCSIPORT_FINISH_PANEL);
                        getManager().setNext(ConfigWizard.WIZARD_ISCSIPORT_FINISH_PANEL, ConfigWizard.WIZARD_NULL_PANEL );
		

			// Setup the Model into the Data Model for the Iscsi Port Panels
			getModel().setValue("deviceReplacement.info.CurrentAdapter", ConfigWizard.m_Port);
			
			// Picks the first port whose isConfigured is false, makes it m_Port, loads it into the
			// connection panel and selects its table row.
			ConfigWizard.m_selectionPanel.findAndSelectNextUnconfig( );
			
		       // Help topic labels for each panel of the wizard.
		       m_htWizardHelp = new Hashtable();

		       // Setup the help map for the individual displays
		       m_htWizardHelp.put ( ConfigWizard.WIZARD_ISCSIPORT_SELECTION_PANEL,        "iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_SELECTION");
		       // The values are BridgeConstants keys, resolved into topic names only when help is
		       // requested.
		       m_htWizardHelp.put ( ConfigWizard.WIZARD_ISCSIPORT_INFORMATION_PANEL,      "iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_INFORMATION");
		       m_htWizardHelp.put ( ConfigWizard.WIZARD_ISCSIPORT_CONNECTION_SETTINGS_PANEL, "iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_CONNECTION_SETTINGS");
		       m_htWizardHelp.put ( ConfigWizard.WIZARD_ISCSIPORT_AUTO_DISCOVER_SETTINGS_PANEL,     "iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_AUTO_DISCOVERY");
		       m_htWizardHelp.put ( ConfigWizard.WIZARD_ISCSIPORT_CONFIRM_PANEL,          "iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_CONFIRM");
		       m_htWizardHelp.put ( ConfigWizard.WIZARD_ISCSIPORT_CONFIGURATION_STATUS_PANEL,      "iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_CONFIGURATION_STATUS");
		       m_htWizardHelp.put ( ConfigWizard.WIZARD_ISCSIPORT_FINISH_PANEL,           "iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_FINISH");

		}

		// Indicates that we need to cancel the Wizard
		public boolean isCanceled() 
		{
			return m_bUserCanceledOperation;
		}

		// Indicates that we need to finish out the Wizard
		public boolean isFinished() 
		{
			return m_bUserFinishedOperation;
		}

		// Called when the finish button is pressed
		protected void uiRequestFinish() 
		{
			final String strTrace = "ConfigWizard.uiRequestFinish";
			
			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			// Only records the press; the dialog's owner reads it through isFinished.
			m_bUserFinishedOperation = true;
			
			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}

		// Called when the cancel button is pressed
		protected void uiRequestCancel() 
		{
			final String strTrace = "ConfigWizard.uiRequestCancel";
			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			// Only records the press; the dialog's owner reads it through isCanceled.
			m_bUserCanceledOperation = true;

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}

	    /**
	     * Shows the help topic for the panel now on screen. Nothing happens when the help system
	     * is not ready. When the topic cannot be displayed, a warning is traced and an error
	     * dialog is shown.
	     */
	    protected void uiRequestHelp()
	    {
			final String strTrace = "ConfigWizard.uiRequestHelp";
			String strCurrentPanel = null;
			String strHelpTopic    = null;
			QMSJHelp help           = null;
			
			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			help = new QMSJHelp();
			if ( help.isReady() == true )
			{
				// The current panel name selects the topic key from m_htWizardHelp.
				strCurrentPanel = getManager().getCurrent();
				// Display the requested topic
				if (help.displayTopic( BridgeTreeControl.instance().getTreeName(),
					        BridgeConstants.getString( (String)m_htWizardHelp.get( strCurrentPanel ) ) ) == false )
				{
					Trace.warn( "Unable to display topic:  " +
						(String)m_htWizardHelp.get( strCurrentPanel ) + "." );
					JOptionPane.showMessageDialog( this,
				    HBAConstants.getString( "Topic_Not_Displayed" ) ,
					HBAConstants.getString( "Online_Help_Topic" ), JOptionPane.ERROR_MESSAGE);
				}
			}

	    }
	}

	/**
	 * First page: a sortable table with one row per working port, plus a field for the bridge
	 * symbolic name. The row chosen here decides which port the later panels edit.
	 */
	public static class ConfigWizardIscsiPortSelectionPanel extends WizardPanel
	implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardIscsiPortSelectionPanel";
		
		/**
		 * Wraps the table model so SortControl can reorder rows; the table displays this adapter
		 * rather than the model itself.
		 */
		public SortModelAdapter  m_sma;
	    /**
	     * Becomes true at the end of the constructor, after the table and layout are built.
	     */
	    boolean m_bInit;
		
		final ConfigWizardDialogs dialog;
		
		public ConfigWizardIscsiPortSelectionPanel(ConfigWizardDialogs dialog) 
		{
			super(BridgeConstants.getString("iscsi.config.wizard.select.panel.header","iSCSI Port Selection"),
				  BridgeConstants.getString("iscsi.config.wizard.hba.select.panel.text.1") +
				  BridgeConstants.getString("iscsi.config.wizard.hba.select.panel.text.2") +
				  BridgeConstants.getString("iscsi.config.wizard.hba.select.panel.text.3") +
				  BridgeConstants.getString("iscsi.config.wizard.hba.select.panel.text.4") +
				  BridgeConstants.getString("iscsi.config.wizard.hba.select.panel.text.5"));
			this.dialog = dialog;
		    m_sma = null;
		    
			m_bInit = false;
		    
			// The table is stored on the dialog because the table model reads its selection and
			// findAndSelectNextUnconfig walks its rows.
			dialog.m_PortListTable = new JTable();

			AdapterListTableModel model = new AdapterListTableModel(dialog,  dialog.m_PortListTable );
			m_sma = new SortModelAdapter( model );
			
			SortControl sc = new SortControl();
			sc.setSortableModel(m_sma);
			this.addMouseListener(sc);
			// SortControl is installed on the table and also listens to mouse events on this
			// panel.
			sc.install(dialog.m_PortListTable, 1 );
			dialog.m_PortListTable.setModel(m_sma);
			
			JTableHeader header = dialog.m_PortListTable.getTableHeader();
			// Column reordering is disabled so that view column indices equal model column
			// indices. getValueAt(row, 5) and the width settings below rely on these fixed
			// positions.
			header.setReorderingAllowed( false );
			header.setResizingAllowed( false );
						
			// Set Default Renderers for each cell
			dialog.m_PortListTable.setDefaultRenderer( JCheckBox.class, new ConfigWizardSelectCellRenderer());
			// getColumnClass maps column 0 to JCheckBox and column 5 to JLabel, so these two
			// renderers draw the Select and Configured columns.
			dialog.m_PortListTable.setDefaultRenderer( JLabel.class, new BridgeConfigWizardConfiguredCellRenderer() );
				
			// Set the background color of the port table to white
			dialog.m_PortListTable.setBackground(Color.white);
			dialog.m_PortListTable.setAutoscrolls(true);
			dialog.m_PortListTable.setPreferredScrollableViewportSize(new Dimension(700, 200));

			// Single selection matches the Select column, which shows a check only for the one
			// selected row.
			dialog.m_PortListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// Rows are made 5 pixels taller than the default; a default height of 16 becomes 21.
			int iHeight =  dialog.m_PortListTable.getRowHeight(0);

			iHeight = iHeight + 5;

			dialog.m_PortListTable.setRowHeight( iHeight );

			// Setup Selection Model of the list
			ListSelectionModel rowSM = dialog.m_PortListTable.getSelectionModel();

			rowSM.addListSelectionListener(new ListSelectionListener() 
				{
				    public void valueChanged(ListSelectionEvent e) 
				    {
						// Ignore extra messages.
						if (e.getValueIsAdjusting()) return;

						ListSelectionModel lsm = (ListSelectionModel)e.getSource();
						if (!lsm.isSelectionEmpty()) 
						{
						    // Find out which indexes are selected.
						    int minIndex = lsm.getMinSelectionIndex();
						    int maxIndex = lsm.getMaxSelectionIndex();
						} 
				    }
				}
			);
			// the chosen row becomes the wizard's port and lets the wizard move on
			rowSM.addListSelectionListener(new ConfigWizardIscsiPortSelectionListener(this));

			// Measure the heading texts
			FontMetrics  metrics = getFontMetrics( getFont() );
			
			// Heading widths are measured in the panel's font and used for some column limits. For
			// example, if "MAC Address" measures 70 pixels, the MAC column prefers 95.
			int iIscsiMACWidth  = metrics.stringWidth( "MAC Address" );
			int iIscsiPortIPAddrWidth  = metrics.stringWidth( "IP Address" );
			int iWWNColumnWidth = metrics.stringWidth( "iSCSI Name" );

			metrics.stringWidth( "Iscsi Port" );
			metrics.stringWidth( "Select" );

			// Set the width of the columns

			// Configured Column.
			dialog.m_PortListTable.getColumnModel().getColumn(5).setWidth( 88 );
			// Width, minimum, maximum and preference are all 88, so the Configured column cannot
			// be resized.
			dialog.m_PortListTable.getColumnModel().getColumn(5).setMinWidth( 88 );
			dialog.m_PortListTable.getColumnModel().getColumn(5).setMaxWidth( 88 );
			dialog.m_PortListTable.getColumnModel().getColumn(5).setPreferredWidth( 88 );

			// iSCSI MAC Address Column.
			dialog.m_PortListTable.getColumnModel().getColumn(4).setWidth( 100 );
			dialog.m_PortListTable.getColumnModel().getColumn(4).setMinWidth( 90 );
			dialog.m_PortListTable.getColumnModel().getColumn(4).setMaxWidth( 140 );
			// The preferred width is the heading width plus 25, kept within the 90 to 140 range
			// set above.
			dialog.m_PortListTable.getColumnModel().getColumn(4).setPreferredWidth( iIscsiMACWidth+25);
				
			// iSCSI IP Addr Column.
			dialog.m_PortListTable.getColumnModel().getColumn(3).setWidth( 90 );
			dialog.m_PortListTable.getColumnModel().getColumn(3).setMinWidth( 80 );
			// The IP column may grow only to its heading width plus 30; a heading of 60 pixels
			// caps it at 90.
			dialog.m_PortListTable.getColumnModel().getColumn(3).setMaxWidth( iIscsiPortIPAddrWidth+30 );
			dialog.m_PortListTable.getColumnModel().getColumn(3).setPreferredWidth( 90);

			// iSCSI Name Column.
			dialog.m_PortListTable.getColumnModel().getColumn(2).setWidth( 160 );
			dialog.m_PortListTable.getColumnModel().getColumn(2).setMinWidth( 120 );
			// The iSCSI name column may grow to its heading width plus 300, the widest limit of
			// all the columns.
			dialog.m_PortListTable.getColumnModel().getColumn(2).setMaxWidth( iWWNColumnWidth+300);
			dialog.m_PortListTable.getColumnModel().getColumn(2).setPreferredWidth( 160 );

			// Iscsi Port Column.
			dialog.m_PortListTable.getColumnModel().getColumn(1).setWidth( 80 );
			dialog.m_PortListTable.getColumnModel().getColumn(1).setMinWidth( 70 );
			dialog.m_PortListTable.getColumnModel().getColumn(1).setMaxWidth( 100 );
			dialog.m_PortListTable.getColumnModel().getColumn(1).setPreferredWidth( 80 );

			// Select Column.
			dialog.m_PortListTable.getColumnModel().getColumn(0).setWidth( 58 );
			// The Select column is fixed at 58 pixels, like the Configured column.
			dialog.m_PortListTable.getColumnModel().getColumn(0).setMinWidth( 58 );
			dialog.m_PortListTable.getColumnModel().getColumn(0).setMaxWidth( 58 );
			dialog.m_PortListTable.getColumnModel().getColumn(0).setPreferredWidth( 58 );
				
		
			// Create scroll pane to add to panel
			JScrollPane scrollPane = new JScrollPane( dialog.m_PortListTable  );
			
			// center stacks the symbolic name row above the scrolling table.
			JPanel center = new JPanel();
			center.setLayout( new BorderLayout() );
			
			
			JPanel panel = new JPanel();
			panel.setLayout( new GridBagLayout()  );
			
			JLabel symbolicJLabel = new JLabel( BridgeConstants.getString( "Bridge_Symbolic_Name" ) );
			
			dialog.m_SymbolicJTextField.setColumns( 40 );
			
			// The field starts with the bridge's current symbolic name, so an unedited field
			// counts as no change when it is later compared with getSymbolicName().
			dialog.m_SymbolicJTextField.setText( dialog.m_Bridge.getSymbolicName() );

			// The label goes in grid cell (0, 0) and the text field in (1, 0); both are anchored
			// west and not stretched.
			panel.add ( symbolicJLabel,
						new GridBagConstraints (0,0,1,1,1.0,1.0,
			                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
			                                    new Insets (0, 5, 0, 0), 0, 0));

			panel.add ( dialog.m_SymbolicJTextField,
						new GridBagConstraints (1,0,1,1,1.0,1.0,
			                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
			                                    new Insets (0, 5, 0, 0), 0, 0));

			center.add( "North", panel );
			center.add("Center", scrollPane);

		    // Show, hide and resize events of the center panel call this panel's ComponentListener
		    // methods.
		    center.addComponentListener( this );

			add("Center", center);
			setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setBackground(Color.white);
			
			// The sizes are only traced; they do not change the layout.
			Dimension prefSize = getPreferredSize();			 
			Trace.traceAt( Trace.LEVEL_TRACE, "PrefSize width=" + prefSize.getWidth() +
					       "PrefSize height=" + prefSize.getHeight() );
			Dimension currSize = getSize();
			Trace.traceAt( Trace.LEVEL_TRACE, "CurrentSize width=" + currSize.getWidth() +
						   "CurrentSize height=" + currSize.getHeight() );

			m_bInit = true;
		}


	    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	    //            ComponentListener Implementation
	    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	    public void componentHidden(ComponentEvent e) 
	    {
			// Hiding this page only traces the initialization flag; the choice of port is already
			// held in m_Port.
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  " +
						   dialog.m_WizardInitializationComplete );
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - " + CLASS_NAME);		

	    }

	    public void componentMoved(ComponentEvent e) 
	    {
		
	    }

		/**
		 * Scans the working list in order for the first port whose isConfigured is false, makes it
		 * m_Port, loads it into the connection panel and enables Next. It then looks for the table
		 * row that holds that port and selects it. With ports [configured, unconfigured,
		 * unconfigured], index 1 is chosen. When no port is unconfigured, m_Port is left as it was
		 * and the last port in the list is returned, or null for an empty list.
		 */
		public IscsiPort findAndSelectNextUnconfig( )
	    {
		int iIndex = 0;
		boolean bFound = false;
		IscsiPort port = null;

		// Look for the next unconfigured Ports
		for ( int i = 0; i < dialog.m_PortVector.size(); i++ )
		{
		    port = (IscsiPort)dialog.m_PortVector.get(i);

			Trace.traceAt(Trace.LEVEL_TRACE, "Adapter " + i);
		    // If Adapter was not configured they stop looking.
		    if ( !port.isConfigured())
		    {
			bFound = true;
			iIndex = i;

			dialog.m_Port = port;

			dialog.setModelToDisplays( dialog.m_Port );

			enableMoveForward( true );
			
			break;
		    }
		}

 		// The row lookup runs only when an unconfigured port was found.
 		if (bFound)
		{
		    int iRow = 0;
		    bFound = false;
		    
		    // If the table has just been updated then the click on the
		    // Select button doesn't get the correct row.  So try to
		    // match up the adapter with the row.
		    for ( iRow = 0; iRow < dialog.m_PortListTable.getRowCount();
			  iRow++ )
		    {	
			// Column 5 returns the IscsiPort object itself, so each row can be matched to a port
			// even when sorting has moved rows away from their list order.
			IscsiPort Port =
			    (IscsiPort)( dialog.m_PortListTable.getValueAt( iRow, 5 ) );

			// Matching uses basicEquals rather than identity; the first matching row wins.
			if ( Port.basicEquals( dialog.m_Port ) )
			{
			    iIndex = iRow;
			    bFound = true;
			    break;
			}
		    }
		    if (bFound) 
		    {
			// Set the window to display the correct QMS object
			dialog.m_PortListTable.getSelectionModel().setSelectionInterval(iIndex, iIndex);
			
			System.out.println( "****Should be selecting Index:  " + iIndex + "." );
			
			// changeSelection with both flags false selects this row and column 0. Because
			// autoscrolls is on, it also scrolls the row into view. The selected row is the one
			// that column 0 shows as checked.
			dialog.m_PortListTable.changeSelection( iIndex, 0, false, false );
			dialog.m_PortListTable.validate();			
		    }
		    
			return port;
		}

	    	return port;
	    }
	    
	    public void componentShown(ComponentEvent e) 
	    {
			// Runs the scan each time the page is shown, so returning from the finish panel lands
			// on the next port that still reports unconfigured.
			findAndSelectNextUnconfig( );
			
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentShown - " +
					CLASS_NAME );

	    }

	    public void componentResized(ComponentEvent e) 
	    {
		final String strTrace = CLASS_NAME + ".componentResized";

		Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

		// Re-lays out the children to the new size.
		validate();
		
		Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
	    }
	}

	// -------------------------------------------------------------- 
	// Table model listing the iSCSI ports of the bridge.
	// -------------------------------------------------------------- 
       public static class AdapterListTableModel extends AbstractTableModel
       {
	    /**
	     * The table that displays this model. Column 0 reads its selected row, and getValueAt
	     * traces its column widths.
	     */
	    JTable m_Table;
	    
	    /**
	     * Six columns whose positions must match columnClasses, the switch in getValueAt, and the
	     * widths set in the selection panel.
	     */
	    private String[] columnNames = { "Select", 
		                             "IscsiPort",
		                             "iSCSI Name", 
		                             "IP Address",
		                             "MAC Address",
		                             "Configured"
		                             };
	    
	    /**
	     * The classes choose the renderers: JCheckBox for Select, JLabel for Configured, and
	     * default string rendering for the rest.
	     */
	    private Class[] columnClasses = 
			{ 
		      JCheckBox.class, 
		      String.class, 
		      String.class, 
		      String.class, 
		      String.class, 
		      JLabel.class
		    };
	    private final ConfigWizardDialogs dialog;
		
	    public AdapterListTableModel(ConfigWizardDialogs dialog, 
			JTable table ) 
	    {

			super();
			this.dialog = dialog;
		
			m_Table = null;

			m_Table = table;
	    }
		
			    public int getColumnCount() 
			    {
					return columnNames.length;
			    }

			    public int getRowCount() 
			    {
				// One row per working port. Rows are derived live from m_PortVector, so changes to
				// the list show on the next repaint.
				int iRow = 0;

				// Return the number of port entries
				 iRow = dialog.m_PortVector.size();
					
				return iRow;
			    }

			    public String getColumnName(int col) 
			    {
				return columnNames[col];
			    }

			    public Class getColumnClass(int col) 
			    {
				return columnClasses[col];
			    }

			    /**
			     * Builds each cell from the port at list position row. The trace output below runs
			     * on every cell request.
			     */
			    public Object getValueAt( int row, int col) 
			    {
				// Return the contents for each cell
				IscsiPort port = (IscsiPort)dialog.m_PortVector.get( row );
	
				int iSelectedRow = m_Table.getSelectedRow();

				if ( m_Table.getColumnModel().getColumnCount() > 0 )
				{
				    System.out.println( "Number Columns: " + 
				       m_Table.getColumnModel().getColumnCount() );  
		    
				    Trace.traceAt( Trace.LEVEL_TRACE, "Colum: " + col+ ", width: " + 
				       m_Table.getColumnModel().getColumn( col ).getWidth() );
				}

				switch( col ) 
				{
				    // Column 0 is checked only when row equals the table's selected row, so at
				    // most one row shows a check.
				    case 0:
					// Only the selected row is checked
					if ( iSelectedRow == row )
					{
					    return new Boolean( true );
					}	
					else
					{
					    return new Boolean( false );
					}
						


				    case 1:
					// Port numbers are shown one-based: port number 0 appears as "1".
					return new Integer( port.getPortNumber() + 1 ).toString();
		
				    case 2:
					return new String( port.getIscsiName() );

				    case 3:
					return new String( port.getIpAddr().toString() );

				    case 4:
					return new String( port.getMac().toString() );

					case 5:
					// The port object itself is the cell value. The Configured renderer draws it,
					// and findAndSelectNextUnconfig reads it back to match rows to ports.
					return port;
					
					default:
					    // Any column outside 0 to 5 yields null after a warning.
					    Trace.warn( "Returning NULL for getValueAt in select port" );
					    return null;

				}
			    }
			}
	/**
	 * Read-only page listing the name, MAC address, driver version and firmware version of m_Port.
	 * It is registered in the wizard, but no panel leads to it through setNext.
	 */
	public static class ConfigWizardPortInformationPanel extends WizardPanel
			implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardISCSIPORTInformationPanel";
		
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		//                   GUI-Related Data Members
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		private JLabel m_PortLabel              = null;           // Iscsi Port
		private JLabel m_PortiSCSINameLabel     = null;           // iSCSI Name: 
		private JLabel m_PortDriverRevisionLabel = null;          // Driver Ver:
		private JLabel m_PortFirmwareVisionLabel = null;          // Firware Ver:
		private JLabel m_PortMACAddrLabel       = null;              // Port MAC Address
		
		private JLabel m_PortTextLabel              = null;        // Iscsi Port Text	
		private JLabel m_PortiSCSINameTextLabel     = null;        // iSCSI Name Text
		private JLabel m_PortDriverRevisionTextLabel= null;        // Driver Ver Text
		private JLabel m_PortFirmwareVisionTextLabel = null;       // Firware Ver Text.		
		private JLabel m_PortMACAddrTextLabel       = null;        // Port MAC Address Text		

		private final ConfigWizardDialogs dialog;

		public ConfigWizardPortInformationPanel( ConfigWizardDialogs dialog ) 
		{
			super( BridgeConstants.getString( "ConfigWizardISCSIPORTInformationPanelHeader" ),
		           BridgeConstants.getString( "ConfigWizardISCSIPORTInformationPanelText.1" ) +
			       BridgeConstants.getString( "ConfigWizardISCSIPORTInformationPanelText.2" ) +
			       BridgeConstants.getString( "ConfigWizardISCSIPORTInformationPanelText.3" ) );
			this.dialog = dialog;

			m_PortLabel              = null;           // Iscsi Port
			m_PortiSCSINameLabel     = null;           // iscsi Name
			m_PortDriverRevisionLabel = null;           // Driver Revision
			m_PortFirmwareVisionLabel = null;           // Firmware Revision
			m_PortMACAddrLabel              = null;           // Port MAC Address
		
			m_PortTextLabel              = null;        // Iscsi Port Text	
			m_PortiSCSINameTextLabel     = null;        // iscsi Name Text
			m_PortDriverRevisionTextLabel= null;        // Driver Revision Text
			m_PortFirmwareVisionTextLabel = null;       // Firmware Revision Text		
			m_PortMACAddrTextLabel              = null;        // Port MAC Address Text		

					
			// -------------------------------------------------------------- 
			// Setup the Iscsi Port labels.
			// -------------------------------------------------------------- 
			m_PortLabel  = new JLabel( "Iscsi Port:  ");
			
			m_PortiSCSINameLabel = new JLabel( "iSCSI Name:  " );

			m_PortDriverRevisionLabel = new JLabel( "Driver Version:  " );

			m_PortFirmwareVisionLabel = new JLabel( "Firmware Version:  " );

			m_PortMACAddrLabel = new JLabel( "Port MAC Address:  " );

			// The initial text is getPortNameLabel() followed by the digit 1; componentShown later
			// replaces it with getPortNameLabel() alone.
			m_PortTextLabel = new JLabel( dialog.m_Port.getPortNameLabel() + 
								 		  ( 1 ) );
			
			m_PortiSCSINameTextLabel = new JLabel( dialog.m_Port.getIscsiName() );

			m_PortDriverRevisionTextLabel = new JLabel( dialog.m_Port.getDeviceDriverVersion() );

			m_PortFirmwareVisionTextLabel = new JLabel( dialog.m_Port.getFirmwareVersion() );

			m_PortMACAddrTextLabel = new JLabel( dialog.m_Port.getMac().toString() );

			JPanel center = new JPanel();
			center.setLayout( new GridBagLayout() );

   		    // One constraints object is reused. Each row puts its caption in column 0 and its
   		    // value in column 1, and gridy grows by one per row, giving rows 0 to 4 for port,
   		    // name, MAC, driver and firmware.
   		    GridBagConstraints gbx = new GridBagConstraints();
		    gbx.gridheight = 1;
		    gbx.gridwidth = 1;
		    gbx.anchor = GridBagConstraints.WEST;
		    gbx.fill = GridBagConstraints.NONE;
		    gbx.insets = new Insets( 10, 10, 10, 10 );
		    gbx.ipadx = 0;
		    gbx.ipady = 4;

		    gbx.gridx = 0;
			gbx.gridy = 0;
			center.add( m_PortLabel, gbx );
			
			gbx.gridx = 1;
			center.add( m_PortTextLabel, gbx );
			
			gbx.gridx = 0;
			gbx.gridy++;
			center.add( m_PortiSCSINameLabel, gbx );

			gbx.gridx = 1;
			center.add( m_PortiSCSINameTextLabel, gbx );

			gbx.gridx = 0;
			gbx.gridy++;
			center.add( m_PortMACAddrLabel, gbx );

			gbx.gridx = 1;
			center.add( m_PortMACAddrTextLabel, gbx );

			gbx.gridx = 0;
			gbx.gridy++;
			center.add( m_PortDriverRevisionLabel, gbx );

			gbx.gridx = 1;
			center.add( m_PortDriverRevisionTextLabel, gbx );

			gbx.gridx = 0;
			gbx.gridy++;
			center.add( m_PortFirmwareVisionLabel, gbx );

			gbx.gridx = 1;
			center.add( m_PortFirmwareVisionTextLabel, gbx );

			center.addComponentListener( this );
		    add("Center", center);

			// Since we only need to view the panel, allow for moving
			// forward
			enableMoveForward( true );
			
		}


	    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	    //            ComponentListener Implementation
	    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	    public void componentHidden(ComponentEvent e) 
	    {
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  " +
						   dialog.m_WizardInitializationComplete );
			
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - " + CLASS_NAME);		

	    }

	    public void componentMoved(ComponentEvent e) 
	    {
		
	    }

	    public void componentShown(ComponentEvent e) 
	    {
			// The labels are refreshed on every show because m_Port may have changed since the
			// panel was built.
			m_PortTextLabel.setText( dialog.m_Port.getPortNameLabel() );
			m_PortiSCSINameTextLabel.setText( dialog.m_Port.getIscsiName() );
			m_PortDriverRevisionTextLabel.setText( dialog.m_Port.getDeviceDriverVersion() );
			m_PortFirmwareVisionTextLabel.setText( dialog.m_Port.getFirmwareVersion() );
			m_PortMACAddrTextLabel.setText( dialog.m_Port.getMac().toString() );            
			// revalidate lets the layout adjust to the new label widths.
			revalidate();
	    }

		public void componentResized(ComponentEvent e) 
	    {
	    }
	}
	
	
	/**
	 * Edits the IP address, subnet mask and gateway of m_Port. Showing the page loads the fields
	 * from the port, and leaving it forward or back writes them back. Leaving forward with an
	 * invalid network configuration returns the user to this page.
	 */
	public static class ConfigWizardPortConnectionSettingsPanel extends WizardPanel
			implements ComponentListener,  TextEntryListener, ActionListener
	{
	private final String DHCP_OPTION   = "iscsi.option.dhcp.enable";
		
	// The class name
	private final String CLASS_NAME = "ConfigWizardPortConnectionSettingsTargetPanel";
		
	// JlabelPanel info
	private JLabel m_PortConnectionOptionsLabel        = null;
	private JComboBox m_PortConnectionOptionsComboBox  = null;	
	private JLabel m_PortDataRateLabel                   = null;
	private JComboBox m_PortDataRateComboBox            = null;

	private BridgePortInfoTopPanel m_HeaderPanel  = null;

	private JTextArea m_Area = null;
	
	
	
	/**
	 * The IP, subnet and gateway fields are placed by createDhcpPanel and read by
	 * setDisplayToModel.
	 */
	private  IPField  m_IPAddressField = new IPField(  );
	private  IPField  m_SubnetField = new IPField( );
	private  IPField  m_GatewayField = new IPField( );
	private  IPField  m_PrimaryDNSField = new IPField( );
	private  IPField  m_SecondaryDNSField = new IPField( );
	/**
	 * Created and grouped in createDhcpPanel, where this panel becomes their action listener.
	 */
	private  JRadioButton  m_DhcpEnableButton;
	private  JRadioButton  m_DhcpDisableButton;
	private  JRadioButton  m_DnsViaDhcpButton;
	private  JRadioButton  m_DnsManualButton;
	private  JPanel m_DHCPPanel;
	private  ButtonGroup   m_DhcpGroup;
	private volatile int    m_TcpOptions;
	private  Border m_IP_Addr_Border = new JTextField().getBorder();
	private  Border m_IP_Addr_No_Border = new EmptyBorder( 0, 0, 0, 0 );
		
		
	/**
	 * Set by setModelToDisplay. componentHidden writes the fields into the port only after this
	 * flag is set, so fields that were never loaded cannot overwrite the port.
	 */
	private  boolean m_thisDisplayInitialized = false;



	/**
	 * True while setModelToDisplay fills the fields, so actionPerformed ignores events raised by
	 * those programmatic changes.
	 */
	private  volatile boolean m_ModelUpdateInProgress =  false;
		
	private final ConfigWizardDialogs dialog;
		
	public ConfigWizardPortConnectionSettingsPanel(ConfigWizardDialogs dialog) 
	{
		super(BridgeConstants.getString("ConfigWizardPortConnectionSettingsPanel"), 
			  null);
		this.dialog = dialog;
		
		m_PortConnectionOptionsLabel = null;
		m_PortConnectionOptionsComboBox = null;

		m_PortDataRateLabel          = null;
		m_PortDataRateComboBox        = null;
		
		m_HeaderPanel = null;
		

		// This constructor runs inside the ConfigWizard constructor while the flag is still false,
		// so the fields are first loaded by setModelToDisplays or componentShown instead.
		if ( dialog.m_WizardInitializationComplete )
			setModelToDisplay( dialog.m_Port );
		
		m_Area = new JTextArea( BridgeConstants.getString( "ConfigWizardPortConnectionSettingsPanelText.1" ) +  
		                        BridgeConstants.getString( "ConfigWizardPortConnectionSettingsPanelText.2" ) +  
		                        BridgeConstants.getString( "ConfigWizardPortConnectionSettingsPanelText.3" ) +
		                        BridgeConstants.getString( "ConfigWizardPortConnectionSettingsPanelText.4" ) );
		m_Area.setEditable( false );
		m_Area.setBorder( null );
		m_Area.setBackground( getBackground() );
		
		// The text area is seven rows high, and its maximum size is pinned to its minimum size so
		// it does not grow with the page.
		m_Area.setRows( 7 );	
		m_Area.setMaximumSize( m_Area.getMinimumSize() );
		
		// Create the header panel.
		m_HeaderPanel = new BridgePortInfoTopPanel();
		// The header shows the one-based port number; port number 2 appears as "3".
		m_HeaderPanel.setPort( ( dialog.m_Port.getPortNumber()+1 )+"");
		m_HeaderPanel.setiSCSIName( dialog.m_Port.getIscsiName() );
		m_HeaderPanel.setMACAddr( dialog.m_Port.getMac().toString() );
			
		JPanel north = new JPanel();
			
		north.setBorder( new BevelBorder( BevelBorder.LOWERED,
									      Color.darkGray,
									      Color.lightGray,
									      Color.white,
									      Color.white ) );
		north.add(m_HeaderPanel);
		north.setMinimumSize(north.getPreferredSize());
			
			
		JPanel south  = new JPanel( );
		JPanel center = new JPanel();
		center.setLayout(new BorderLayout( ) );
		south.setLayout(new BorderLayout());
		JPanel southDetailNorth  = new JPanel( );
		// One row and two columns, with 5 pixels between columns and 20 between rows.
		southDetailNorth.setLayout(new GridLayout(1,2,5,20));
		JLabel portNetworkLabel = new JLabel( "Configure Iscsi Port Network Settings:" );
						
		southDetailNorth.add(portNetworkLabel);
		south.add(southDetailNorth, BorderLayout.NORTH);
			
		JPanel southDetailCenter  = new JPanel( );
		southDetailCenter.setLayout(new GridLayout(1,2,5,20));
			
			
		// createDhcpPanel also registers this panel as the text entry listener of the three
		// address fields.
		southDetailCenter.add( createDhcpPanel( ) );
		southDetailCenter.setMinimumSize(southDetailCenter.getPreferredSize());
		
		southDetailCenter.setSize(140, 170);

		south.add(southDetailCenter, BorderLayout.CENTER);
		JPanel southDetailSouth  = new JPanel( );
		southDetailSouth.setLayout(new GridLayout(1,1,5,20));
		JLabel temp1 = new JLabel("   ");
		JLabel temp2 = new JLabel("   ");
		southDetailSouth.add(temp1);
		southDetailSouth.setSize(20,10);
		south.add(southDetailSouth, BorderLayout.SOUTH);	
		south.setMinimumSize(new  Dimension(100,150));	

			JScrollPane scrollPane = new JScrollPane(south);
		 // Header on top, explanation text in the middle, address settings at the bottom.
		 center.add("North", north);		
		 center.add("Center", m_Area );
		 center.add("South", south);
		 center.setMinimumSize(center.getPreferredSize());
			
		doLayout();	
		add("Center",center);
			
		// Next is enabled from the start; the network check happens in componentHidden when the
		// user leaves forward.
		enableMoveForward(true);
		
		center.addComponentListener( this );
		
	}


	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	//            ComponentListener Implementation
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public void componentHidden(ComponentEvent e) 
	{
		// Data moves only when the user actually left this page for a neighbour, which means the
		// current step equals this panel's next or previous step. Example: pressing Next makes the
		// auto discovery panel current, which equals nextStep, so the fields are copied into
		// m_Port and the network settings are checked. Pressing Back makes the selection panel
		// current, so the fields are copied but not checked.
		final String strTrace = CLASS_NAME + ".componentHidden";	
		
		String priorStep = getSequenceManager().getPrevious(this.dialog.WIZARD_ISCSIPORT_CONNECTION_SETTINGS_PANEL);
		String nextStep = getSequenceManager().getNext(this.dialog.WIZARD_ISCSIPORT_CONNECTION_SETTINGS_PANEL);		
		String currentStep = getSequenceManager().getCurrent();
		// Always do this operation since the branching in the Wizard can
		// change
		if (this.dialog.m_WizardInitializationComplete && m_thisDisplayInitialized 
				&& ( (currentStep.equals(nextStep)) || (currentStep.equals(priorStep)) ) )
		{		
			// On these moves or prev we transfer data to/from the model
			this.setDisplayToModel( dialog.m_Port );
			if (currentStep.equals(nextStep))
			{
			    // Validation runs only on forward moves, on the values just copied into m_Port.
			    boolean validNetwork = IscsiPort.isValidPortNetworkConfig(dialog.m_Port, false);
				if ( validNetwork == false )
				{
					// An invalid configuration sends the wizard back to this page instead of
					// moving on to auto discovery.
					this.dialog.m_ConfigWizard.getNav().setPanel(this.dialog.WIZARD_ISCSIPORT_CONNECTION_SETTINGS_PANEL);
				}
			}
	
			Trace.traceAt( Trace.LEVEL_TRACE, "Port IP Addr:" + dialog.m_Port.getIpAddr().toString() );
		
		Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  " +
						   this.dialog.m_WizardInitializationComplete );
		Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - " + CLASS_NAME);		
		}
		
		Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
	}

	public void componentMoved(ComponentEvent e) 
	{

	}

	public void componentResized(ComponentEvent e) 
	{
	}

	/**
	 * After initialization, each show reloads the address fields from m_Port and refreshes the
	 * header. The header's port number carries a leading space, for example " 1" for port number
	 * 0.
	 */
	public void componentShown(ComponentEvent e) 
	{
		final String strTrace = CLASS_NAME + ".componentShown";

		Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );
		
		// On initial view operations we transfer from dialog.m_Port to model
		if (dialog.m_WizardInitializationComplete)
		{
	        setModelToDisplay( this.dialog.m_Port);
			// Setup Fields
			Trace.traceAt( Trace.LEVEL_TRACE, "Adapter TcpOptions: 0x" + Integer.toHexString( m_TcpOptions ) );
			
			// Create the header panel.
			m_HeaderPanel.setPort( " "+(this.dialog.m_Port.getPortNumber()+1) );
			m_HeaderPanel.setiSCSIName( this.dialog.m_Port.getIscsiName() );
			m_HeaderPanel.setMACAddr( this.dialog.m_Port.getMac().toString() );
		}

		Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
	}		

	/**
	 * Builds an etched panel with a GridBag grid. gridy starts at 0 and is raised three times, so
	 * the IP address row is row 3, the subnet row is row 4 and the gateway row is row 5. Labels
	 * sit in column 0, fields in column 1, and a filler spans rows 3 to 5 in column 2.
	 */
	private JPanel createDhcpPanel( ) 
	{
	    JPanel panel = new JPanel( new GridBagLayout() );
	    
	    panel.setBorder( new EtchedBorder() );
	    
	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.insets.top = 10;
	    gbc.insets.left = 5;
	    gbc.gridwidth = 2;
	    gbc.gridheight = 1;
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.weighty = 0.0;
	    gbc.weightx = 0.0;

	    gbc.anchor = GridBagConstraints.NORTHWEST;

	    
	    // Dhcp Group
	    m_DhcpEnableButton = new JRadioButton( "Obtain an IP address automatically (DHCP)" );
	    m_DhcpDisableButton  = new JRadioButton( "Use the following IP address:" );
	    m_DhcpGroup = new ButtonGroup();
	    m_DhcpGroup.add( m_DhcpEnableButton );
	    m_DhcpGroup.add( m_DhcpDisableButton );

		m_DhcpEnableButton.addActionListener(this);
		m_DhcpDisableButton.addActionListener(this);

	    gbc.gridy++;
	    
	    gbc.gridy++;
	    
	    JLabel label = new JLabel( "IP Address:" );
	    gbc.insets.top = 10;
	    gbc.insets.bottom = 2;

	    gbc.gridwidth = 1;

	    gbc.gridy++;
		gbc.insets.left = 15;
		// Labels get weight 0.3 and fields 0.0, so spare width goes to the label column.
		gbc.weightx = 0.3;
		panel.add( label, gbc );
	    gbc.gridx = 1;
	    
		gbc.insets.left = 0;
	    gbc.insets.right = 5;
		gbc.weightx = 0.0;
		panel.add( m_IPAddressField, gbc );

		gbc.gridx  = 2;
		gbc.gridheight = 3;
		// The 80-pixel side insets around the empty filler push the fields to the left.
		gbc.insets.left = 80;
		gbc.insets.right = 80;
		JPanel filler = new JPanel();
		panel.add(filler, gbc);
		gbc.gridheight = 1;
	    
		label = new JLabel( "Subnet Mask:" );
		gbc.insets.top = 0;
		gbc.insets.right = 0;
		gbc.insets.left = 15;

	    gbc.gridx = 0;
	    gbc.gridy = 4;
		gbc.weightx = 0.3;
		panel.add( label, gbc );
	    gbc.gridx = 1;
		gbc.insets.left = 0;
	    gbc.insets.right = 5;
		gbc.weightx = 0.0; 
		panel.add( m_SubnetField, gbc );
	    
	    label = new JLabel( "Gateway:" );
	    gbc.gridx = 0;
	    gbc.gridy = 5;
		
		gbc.insets.left = 15;
		gbc.insets.right = 0;
	    // A 120-pixel bottom inset under the gateway row leaves empty space below the last field.
	    gbc.insets.bottom = 120;
		gbc.weightx = 0.3;
		panel.add( label, gbc );
		
		gbc.gridx = 1;
		gbc.insets.left = 0;
	    gbc.insets.right = 5;
		gbc.weightx = 0.0; 
		panel.add( m_GatewayField, gbc );
	    
	    // Bad entries in any of the three address fields reach invalidEntry.
	    m_IPAddressField.addTextEntryListener( this );
	    m_SubnetField.addTextEntryListener( this );
	    m_GatewayField.addTextEntryListener( this );
		
	    // The panel's minimum and current sizes are fixed to its preferred size so the layout does
	    // not shrink it.
	    panel.getMinimumSize();
	    Dimension prefSize = panel.getPreferredSize();
	    Dimension setSize  = new Dimension( (int) prefSize.getWidth(), (int)prefSize.getHeight() );
		panel.setMinimumSize( setSize );
		panel.setSize( setSize );
		
	    return panel;
	}

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	//            TextEntryListener Implementation
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	public void invalidEntry( TextEntryEvent e )
	{
		// The shared tree control shows the IP entry error with the rejected entry text.
		BridgeTreeControl.instance().showIPEntryError( e.getEntry() );
	}

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	//            ActionListener Implementation
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	public void actionPerformed(ActionEvent e) 
	{
		// Events raised while the fields are being filled from the model are ignored.
		if ( !m_ModelUpdateInProgress )
		{
		    Object src = e.getSource();
			setAction(src);
		}
	}
	
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	//                   Various Methods
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	
	 
	private void setAction(Object obj) {
		
	}

	/**
	 * Copies the three address fields into the port. The subnet and gateway values are written
	 * into the port's existing IPAddr objects. The IP address is written into the existing object,
	 * and then the port is also given the field's IPAddr through setIpAddr.
	 */
	public void setDisplayToModel( IscsiPort port )
	{			
	    // Setup Read/Write fields
	    IPAddr addr = m_IPAddressField.getAddress( null );
	    short address[] = addr.getAddress( null );
	    port.getIpAddr().setAddress( address );
	    port.setIpAddr( addr );
	    
	    addr = m_SubnetField.getAddress( null );
	    address = addr.getAddress( null );
	    port.getSubNetMask().setAddress( address );
	    
	    addr = m_GatewayField.getAddress( null );
	    address = addr.getAddress( null );
	    port.getGatewayIpAddr().setAddress( address );
	    
	    
	    Trace.traceAt( Trace.LEVEL_TRACE, "Adapter TcpOptions: 0x" + Integer.toHexString( m_TcpOptions ) );
	}

	// Set the model to display.
    public void setModelToDisplay( IscsiPort port )
    {
	    // The flag brackets the field updates so that actionPerformed ignores any events they
	    // raise.
	    m_ModelUpdateInProgress = true;

	    m_IPAddressField.setAddress( port.getIpAddr() );
	    m_SubnetField.setAddress( port.getSubNetMask() );
	    m_GatewayField.setAddress( port.getGatewayIpAddr() );
	    // Marks the fields as loaded, which allows componentHidden to write them back.
	    m_thisDisplayInitialized = true;

	    m_ModelUpdateInProgress = false;		
    }

	}
	
	/**
	 * Edits the iSNS registration of m_Port: an enable check box and a server address field whose
	 * editable state follows the check box. Like the connection page, it loads on show and writes
	 * back when the user leaves forward or back.
	 */
	public static class ConfigWizardPortDiscoverySettingsPanel extends WizardPanel
		implements ComponentListener, TextEntryListener, ActionListener {
		private final String DHCP_OPTION = "iscsi.option.dhcp.enable";
		
	    private final String DNS_OPTION = "iscsi.option.dns.enable";
	    
		private final String SLP_OPTION = "iscsi.option.slp.enable";
		
		// The class name
		private final String CLASS_NAME = "ConfigWizardISCSIPORTDiscoverySettingsPanel";
	    
	   // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		//                   GUI-Related Data Members
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		
		// Iscsi Port Header Panel
		private BridgePortInfoTopPanel m_HeaderPanel = null;
		
		private JTextArea m_Area = null;
		
		private ButtonGroup   m_DhcpGroup;
		
		private volatile int    m_TcpOptions;
		
		/**
		 * Border given to the server address field while iSNS is enabled; the empty border below
		 * is used while it is disabled.
		 */
		private  Border m_IP_Addr_Border = new JTextField().getBorder();
		private  Border m_IP_Addr_No_Border = new EmptyBorder( 0, 0, 0, 0 );
		
	

		private  IPField  m_SlpDaField = new IPField( );
		private  JCheckBox m_EnableSlpCheckBox = new JCheckBox("Enable SLP");
		private  JRadioButton  m_SlpViaDhcpButton = new JRadioButton( "Obtain DA address automatically (via DHCP)" );
		private  JRadioButton  m_SlpManualButton = new JRadioButton( "Use the following DA address:" );
		private  JRadioButton  m_DiscoverSlpDaButton = new JRadioButton( "Discover DA" );
		
		//iSNS field
	    private final String ISNS_ENABLE_LABEL = BridgeConstants.getString("label.isns_enable","Enable iSNS");
	    
		private  JPanel m_iSNS_Panel;
		
	    private String dhcpOpStr     = null;
	    private String slpOpStr     = null;
	    private String dnsOpStr     = null;

		private JLabel m_DA_AddressLabel = new JLabel( "DA Address:" );
		
		private  boolean m_thisDisplayInitialized = false; 
		
		private  volatile boolean m_ModelUpdateInProgress =  false;
		
	    private final String ISNS_SVR_ADDR_LABEL = BridgeConstants.getString("label.isns_svr_ip_addr","Server IP address:");
	    
		/**
		 * Mirrors getEnableiSNSDiscoveryFlag of the port's iSNS configuration; its label is set in
		 * createIsnsPanel.
		 */
		private JCheckBox m_IsnsEnabledCheckBox = new JCheckBox();
		
		/**
		 * Mirrors getServerIPAddress of the port's iSNS configuration.
		 */
		private IPField m_IsnsSvrIpAddr = new IPField();
		
		private final ConfigWizardDialogs dialog;
		
		public ConfigWizardPortDiscoverySettingsPanel(ConfigWizardDialogs dialog)
		{
			super(BridgeConstants.getString("ConfigWizardISCSIPORTDiscoverySettingsPanelHeader"), null);
			this.dialog = dialog;
				
			m_HeaderPanel = null;
			
			// The iSNS panel must exist before any model load, because setFromModelToDisplay
			// writes into the check box and address field that this panel places.
			m_iSNS_Panel = createIsnsPanel();
			
			m_iSNS_Panel.setMinimumSize(m_iSNS_Panel.getPreferredSize());
		    m_iSNS_Panel.setSize(140, 400);

			// Skipped during wizard construction, when the flag is still false; componentShown
			// loads the values instead.
			if ( dialog.m_WizardInitializationComplete )
				setFromModelToDisplay( dialog.m_Port );
			
			Trace.traceAt( Trace.LEVEL_TRACE, "Adapter TcpOptions: 0x" + Integer.toHexString( m_TcpOptions ) );
			
			m_Area = new JTextArea( BridgeConstants.getString( "ConfigWizardISCSIPORTDiscoverySettingsPanelText.1" ) +   
					                BridgeConstants.getString( "ConfigWizardISCSIPORTDiscoverySettingsPanelText.2" ) +  
					                BridgeConstants.getString( "ConfigWizardISCSIPORTDiscoverySettingsPanelText.3" ) +  
					                BridgeConstants.getString( "ConfigWizardISCSIPORTDiscoverySettingsPanelText.4" )  +
					                BridgeConstants.getString( "ConfigWizardISCSIPORTDiscoverySettingsPanelText.5" ) );
					                

			m_Area.setEditable( false );
			m_Area.setBorder( null );
			m_Area.setBackground( getBackground() );
			
			m_Area.setRows( 7 );
			m_Area.setMaximumSize( new Dimension( 170, 70 ) );
			m_Area.setMinimumSize( new Dimension( 170, 70 ) );
			
			// Create the Adapter header panel.
			m_HeaderPanel = new BridgePortInfoTopPanel();
			// The header shows the one-based port number.
			m_HeaderPanel.setPort( ( dialog.m_Port.getPortNumber()+1) +"");
			m_HeaderPanel.setiSCSIName( dialog.m_Port.getIscsiName() );
			m_HeaderPanel.setMACAddr( dialog.m_Port.getMac().toString() );
				
			JPanel north = new JPanel();
			
			north.setBorder( new BevelBorder( BevelBorder.LOWERED,
										      Color.darkGray,
										      Color.lightGray,
										      Color.white,
										      Color.white ) );
			north.add ( m_HeaderPanel );
				
			JPanel south  = new JPanel( );
			JPanel center = new JPanel();
			center.setLayout(new BorderLayout( ) );
			south.setLayout(new BorderLayout());
			JPanel southDetailNorth  = new JPanel( );
			southDetailNorth.setLayout(new GridLayout(1,1,5,20));
			JLabel portDNSLabel = new JLabel( "Configure iSCSI Port to Register with iSNS Server:" );
			

			southDetailNorth.add(portDNSLabel);

			south.add(southDetailNorth, BorderLayout.NORTH);
				
			JPanel southDetailCenter  = new JPanel( );
			
	 		 southDetailCenter.setLayout(new GridLayout(1,1,5,20));
			
			southDetailCenter.add(m_iSNS_Panel);

			south.add(southDetailCenter, BorderLayout.CENTER);
			JPanel southDetailSouth  = new JPanel( );
			southDetailSouth.setLayout(new GridLayout(1,1,5,20));
			JLabel temp1 = new JLabel("   \n\n");
			
			
			JLabel temp2 = new JLabel("   \n\n");
			JLabel temp3 = new JLabel("   \n\n");
			JLabel temp4 = new JLabel("   \n\n");
			
			southDetailSouth.add(temp1);
			southDetailSouth.add(temp2);
			southDetailSouth.add(temp3);
			southDetailSouth.add(temp4);
			       
			southDetailSouth.setSize(140, 200);
			south.add(southDetailSouth, BorderLayout.SOUTH);
			south.setMinimumSize(south.getPreferredSize());
			
			 center.add("North", north);
			 
			 center.add("Center", m_Area );
			 center.add("South", south);
			 
			 center.setMinimumSize(center.getPreferredSize());
			 doLayout();
				
			add("Center", center );
				
			enableMoveForward(true);
			center.addComponentListener( this );
		}
		

		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		//            ComponentListener Implementation
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		public void componentHidden(ComponentEvent e) 
		{
			// Uses the same neighbour test as the connection page: only moves to the next or
			// previous step copy the check box and server address into m_Port. No validation is
			// done on this page.
			final String strTrace = CLASS_NAME + ".componentHidden";
			String priorStep = getSequenceManager().getPrevious(this.dialog.WIZARD_ISCSIPORT_AUTO_DISCOVER_SETTINGS_PANEL);
			String nextStep = getSequenceManager().getNext(this.dialog.WIZARD_ISCSIPORT_AUTO_DISCOVER_SETTINGS_PANEL);		
			String currentStep = getSequenceManager().getCurrent();
			// Always do this operation since the branching in the Wizard can
			// change
			if (this.dialog.m_WizardInitializationComplete && m_thisDisplayInitialized 
					 && ( (currentStep.equals(nextStep)) || (currentStep.equals(priorStep))) )
			{		
				this.setFromDisplayToModel( dialog.m_Port );
	
				if (currentStep.equals(nextStep))
				{
				}
		
				Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );
				Trace.traceAt( Trace.LEVEL_TRACE, "ISCSIPORT IP Addr:" + dialog.m_Port.getIpAddr().toString() );
				Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  " +
						   this.dialog.m_WizardInitializationComplete );
				Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - " + CLASS_NAME);
				Trace.traceAt( Trace.LEVEL_TRACE, "iSNS Initial Config: iSNS On=" +
						dialog.m_Port.getIsnsConfig().getEnableiSNSDiscoveryFlag() +
						", iSNS Server Address=" + dialog.m_Port.getIsnsConfig().getServerIPAddress() );
			}
			
			
			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}

		public void componentMoved(ComponentEvent e) 
		{

		}

		public void componentResized(ComponentEvent e) 
		{
		}

		public void componentShown(ComponentEvent e) 
		{
			final String strTrace = CLASS_NAME + ".componentShown";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );
			
			// On initial view operations we transfer from dialog.m_Port to model
			if (this.dialog.m_WizardInitializationComplete)
			{
				
			        // Loads the check box and address field from m_Port and sets the field's
			        // enabled state.
			        setFromModelToDisplay( this.dialog.m_Port);
				
		        // Recomputes the address field state from m_Port; after the load above, it agrees
		        // with the check box.
		        setExtraDisplay();
		        
				initButtonSettingDisplay( );
		        
		        Trace.traceAt( Trace.LEVEL_TRACE, "iSNS Initial Config: iSNS On=" +
		        		        dialog.m_Port.getIsnsConfig().getEnableiSNSDiscoveryFlag() +
		        		        ", iSNS Server Address=" + dialog.m_Port.getIsnsConfig().getServerIPAddress() );
		
		        // Create the header panels.
				m_HeaderPanel.setPort( " "+(this.dialog.m_Port.getPortNumber()+1) );
				m_HeaderPanel.setiSCSIName( this.dialog.m_Port.getIscsiName() );
				m_HeaderPanel.setMACAddr( this.dialog.m_Port.getMac().toString() );				
			}
			
			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );

			// Re-lays out the page because the header texts may have changed length.
			this.validate();
		}	
		
		public void initButtonSettingDisplay( )
		{
		    if ( !this.dialog.m_Port.isConfigured() )
		    {			    
			}
		}

		
		/**
		 * Lays out one GridBag row in an etched panel: the check box in column 0, the server
		 * address label in column 1, and the address field from column 2, spanning three columns.
		 * The constraint values set first are overwritten before anything is added. At the first
		 * add they are gridx 0, gridy 0, width 1, insets top 10, bottom 70, left 20 and right 0,
		 * both weights 0.1, and anchor north-west.
		 */
		private JPanel createIsnsPanel( )
		{
			JPanel isnsSettingsPanel = new JPanel();
			GridBagLayout gridBagLayout2 = new GridBagLayout();
			isnsSettingsPanel.setLayout( gridBagLayout2 );
			isnsSettingsPanel.setBorder( new EtchedBorder() );
			
			// iSNS GUI items
			int leftSideInset  = 20;
			int rightSideInset = 10;
			
			// iSNS Panel items
			
			GridBagConstraints gbc3 = new GridBagConstraints();
		    gbc3.insets.top = 10;
		    gbc3.insets.bottom = 70;
			gbc3.insets.left = leftSideInset;
	        gbc3.insets.right = rightSideInset;
		    gbc3.gridwidth = 3;
		    gbc3.gridheight = 1;
		    gbc3.gridx = 0;
		    gbc3.gridy = 0;
		    gbc3.weighty = 0.1;
		    gbc3.weightx = 0.0;
		    gbc3.anchor = GridBagConstraints.NORTHWEST;
		    gbc3.gridx = 0;
		    gbc3.gridy++;
		    gbc3.weighty = 0.1;
			gbc3.insets.left  = leftSideInset;
	        gbc3.insets.right = rightSideInset;
		    gbc3.gridheight = 1;
		    gbc3.gridwidth  = 4;
		    gbc3.weightx = 0.0;
		    gbc3.weighty = 0.1;
		    
		    gbc3.gridwidth = 1;
		    gbc3.gridheight = 1;
		    gbc3.gridx = 0;
		    gbc3.gridy = 0;
			gbc3.insets.right = 0;
			gbc3.insets.left = leftSideInset;
			gbc3.weightx = 0.1;
			m_IsnsEnabledCheckBox.setText( ISNS_ENABLE_LABEL );
			isnsSettingsPanel.add( m_IsnsEnabledCheckBox, gbc3 );

			JLabel label = new JLabel( ISNS_SVR_ADDR_LABEL );
			gbc3.gridwidth = 1;
			gbc3.insets.right = 2;
			gbc3.insets.left = 30;
			gbc3.gridx = 1;
			gbc3.weightx = 0.1;
			gbc3.insets.right = 5;
			isnsSettingsPanel.add( label, gbc3 );
			gbc3.gridx = 2;
			gbc3.gridwidth = 3;
		    gbc3.insets.left = 0;
			// The 160-pixel right inset keeps the address field from taking the rest of the row.
			gbc3.insets.right = 160;
			gbc3.anchor = GridBagConstraints.NORTHWEST;
			gbc3.weightx = 0.0;
			
			isnsSettingsPanel.add( m_IsnsSvrIpAddr, gbc3 );
			// Toggling the check box goes through actionPerformed to setAction, which stores the
			// new state and updates the address field at once.
			m_IsnsEnabledCheckBox.addActionListener(this);
			
			
			isnsSettingsPanel.setMinimumSize(isnsSettingsPanel.getPreferredSize());
			isnsSettingsPanel.setPreferredSize(isnsSettingsPanel.getPreferredSize());
			isnsSettingsPanel.setRequestFocusEnabled(true);
			
			
			Dimension minSize = isnsSettingsPanel.getMinimumSize();
			Dimension prefSize =isnsSettingsPanel.getPreferredSize();
			// Width and height both come out as the preferred size, because the minimum was set to
			// the preferred size just above.
			Dimension setSize = new  Dimension((int)prefSize.getWidth(),(int)minSize.getHeight());
			
			isnsSettingsPanel.setMinimumSize(setSize);
			isnsSettingsPanel.setSize(setSize);
			
			return isnsSettingsPanel;

		}		
		
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		//            TextEntryListener Implementation
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

		public void invalidEntry( TextEntryEvent e )
		{
			// Rejected address text is shown through the shared tree control.
			BridgeTreeControl.instance().showIPEntryError( e.getEntry() );
		}

		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		//            ActionListener Implementation
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

		public void actionPerformed(ActionEvent e) 
		{
			// Ignored while setFromModelToDisplay is filling the widgets.
			if ( !m_ModelUpdateInProgress )
			{
			    Object src = e.getSource();
				setAction(src);
			}
		}
		
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		//                   Various Methods
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		private void setExtraDisplay( ) {
			// Enables and frames the address field from the flag stored in m_Port, not from the
			// check box. It must therefore run after the check box state has been copied into the
			// port.
			boolean isnsOn = dialog.m_Port.getIsnsConfig().getEnableiSNSDiscoveryFlag();
			m_IsnsSvrIpAddr.setEditable( isnsOn );
			m_IsnsSvrIpAddr.setEnabled( isnsOn );
			if ( isnsOn ) { 
				m_IsnsSvrIpAddr.setIPBorder( m_IP_Addr_Border );
			} else {
				m_IsnsSvrIpAddr.setIPBorder( m_IP_Addr_No_Border );
			}
		}
		private void setAction(Object obj) 
		{
		    // iSNS
		    if ( obj == m_IsnsEnabledCheckBox )
		    {
		    }


			// Order matters: the display is copied into the port first, so setExtraDisplay sees
			// the new enable flag. Example: ticking the box stores true, and then the address
			// field becomes editable with the normal border.
			this.setFromDisplayToModel( dialog.m_Port );
			this.setExtraDisplay();
		
		}
		
		public void setFromDisplayToModel( IscsiPort port )
		{			
			// The server address is copied into the existing IPAddr of the iSNS configuration
			// rather than replacing that object.
			port.getIsnsConfig().getServerIPAddress().copy( m_IsnsSvrIpAddr.getAddress( null ) );
			port.getIsnsConfig().setEnableiSNSDiscoveryFlag( m_IsnsEnabledCheckBox.isSelected() );
		}
		
		public void setFromModelToDisplay( IscsiPort port )
		{
	        // The flag is raised while the widgets are set, so actionPerformed ignores any events
	        // this causes.
	        m_ModelUpdateInProgress = true;
	       		
	       boolean isnsOn = port.getIsnsConfig().getEnableiSNSDiscoveryFlag();
	       m_IsnsEnabledCheckBox.setSelected( isnsOn );
	       m_IsnsSvrIpAddr.setAddress( port.getIsnsConfig().getServerIPAddress() );
	       m_IsnsSvrIpAddr.setEditable( isnsOn );
	       m_IsnsSvrIpAddr.setEnabled( isnsOn );
	       if ( isnsOn ) { 
	    	   m_IsnsSvrIpAddr.setIPBorder( m_IP_Addr_Border );
	       } else {
	    	   m_IsnsSvrIpAddr.setIPBorder( m_IP_Addr_No_Border );
	       }
	
	       m_ModelUpdateInProgress = false;
	       // Set last, after the widgets hold the port's values, which allows componentHidden to
	       // write them back.
	       m_thisDisplayInitialized = true;
		}

	}
	
	/**
	 * Shows a text report of the settings about to be sent and lets the user save it to a file.
	 * The report is rebuilt from m_Port each time the page is shown.
	 */
	public static class ConfigWizardConfirmationPanel extends WizardPanel
			implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardConfirmationPanel";
		

			
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		//                   GUI-Related Data Members
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		private BridgePortInfoTopPanel  m_HeaderPanel = null;
			
		
		private JTextArea m_Area         = null;

		private JTextArea m_ConfirmArea         = null;

		/**
		 * The last report built by getConfirmationReport; it is also what m_ConfirmArea shows.
		 */
		private String    m_ConfirmString       = null;

		private JButton   m_SaveButton         = null;
		
		private final ConfigWizardDialogs dialog;

		// Create the panel with the input fields on it
		public ConfigWizardConfirmationPanel( ConfigWizardDialogs dialog )
		{
			super( BridgeConstants.getString( "ConfigWizardISCSIPORTConfirmPanelHeader" ), null );
			this.dialog = dialog;
						
			m_HeaderPanel = null;
			
			m_Area = null;
			
			m_ConfirmArea = null;
			
			m_ConfirmString = null;

			
			m_SaveButton = null;
			
			// Create the header panel.
			m_HeaderPanel = new BridgePortInfoTopPanel();
			m_HeaderPanel.setPort( ( dialog.m_Port.getPortNumber()+1 ) +"");
			m_HeaderPanel.setiSCSIName( dialog.m_Port.getIscsiName() );
			m_HeaderPanel.setMACAddr( dialog.m_Port.getMac().toString() );

				
			JPanel north = new JPanel();
			
			north.setBorder( new BevelBorder( BevelBorder.LOWERED,
										      Color.darkGray,
										      Color.lightGray,
										      Color.white,
										      Color.white ) );
			north.add( m_HeaderPanel );		
			

			m_Area = new JTextArea( BridgeConstants.getString( "ConfigWizardConfirmText.1" ) +
									BridgeConstants.getString( "ConfigWizardConfirmText.2" ) );
			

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
			
			// Two equal rows: the port header above the explanation text.
			combinePanel.setLayout( new GridLayout( 2, 1 ) );
			 
			JPanel buttonPanel = new JPanel();
			
			buttonPanel.setLayout( new BorderLayout() );			
			
			m_SaveButton = new JButton( "Save Configuration to File" );
			
			// The button saves whatever text m_ConfirmArea holds at the moment it is pressed.
			m_SaveButton.addActionListener(new ActionListener() 
				{
				public void actionPerformed(ActionEvent e) 
					{
					savePressed();
					}
				}
			);

			buttonPanel.add("East", m_SaveButton );
			
			combinePanel.add( north );
			combinePanel.add( m_Area );
			
			center.add( "North", combinePanel );
			center.add("Center",  scrollPane );			
			center.add("South", buttonPanel );
			add("Center", center);

			// The first report is built from m_Port as it is at wizard construction;
			// componentShown replaces it with the current values.
			m_ConfirmString = getConfirmationReport( dialog.m_Port );
			m_ConfirmArea.setText( m_ConfirmString );
			canMoveForward = true;
			
			center.addComponentListener( this );
			
			// Setting the caret to 0 scrolls the report to its top.
			m_ConfirmArea.setCaretPosition( 0 );
		}
		
	
		
		
		// -------------------------------------------------------------- 
		// This is the handler for the save button to store to the file.
		// -------------------------------------------------------------- 
		final void savePressed() 
			{
			// Asks for a file, adds the text suffix when it is missing, confirms overwrites, and
			// then writes the report. A null file from the chooser, which also covers a cancelled
			// chooser, shows the invalid-file message. A null from validateOutputFile, meaning the
			// user declined to overwrite, stops without a message.
			boolean bContinue = true;
			File tFileToWrite = null;

			tFileToWrite = getFileFromUser();
	
			if( tFileToWrite != null ) 
				{
				tFileToWrite = validateOutputFile(tFileToWrite, BridgeConstants.getString("_txt"));
	
				if( tFileToWrite == null ) 
					bContinue = false;
				}
			else 
				{
				JOptionPane.showMessageDialog(this, 
					BridgeConstants.getString("iscsi.wizard.config_invalid_file_selected"), 
					BridgeConstants.getString("iscsi.wizard.Config_Changes_Save"),
					JOptionPane.ERROR_MESSAGE);
			
				bContinue = false;
				}

			if ( bContinue )
				{
					FileOutputStream fos = null;
					try
					{
						StringBuffer buffer = new StringBuffer( "" );
						String txtString = m_ConfirmArea.getText();
						// Each '\n' in the report becomes the platform line separator; with "\r\n"
						// as the separator, "a\nb" is written as "a\r\nb".
						String sLineSep = System.getProperty( "line.separator" );
					
						// Replace all of the single newlines with the OS line separator
						for ( int i = 0; i < txtString.length(); i++ )
						{
							char c = txtString.charAt( i );

							if ( c != '\n' )
							{
								buffer.append( c );
							}
							else
							{
								buffer.append( sLineSep );
							}
						}
					
						fos = new FileOutputStream( tFileToWrite );
						BufferedOutputStream bos = new BufferedOutputStream( fos );
						// getBytes() with no argument encodes with the platform default charset.
						bos.write( buffer.toString().getBytes() );
						bos.flush();
						fos.flush();
						bos.close();
						fos.close();
					}
					catch ( Exception ex )
					{
						// Any failure while writing is reported to the user rather than thrown.
						JOptionPane.showMessageDialog(this, 
							BridgeConstants.getString("iscsi.wizard.config_file_write_failed"), 
							BridgeConstants.getString("iscsi.wizard.Config_Changes_Save"),
							JOptionPane.ERROR_MESSAGE);
					}
					finally
					{
						// Closing again after a successful close has no effect, and errors here
						// are ignored.
						try { if (fos != null) fos.close(); } catch (Exception ce) { }
					}
				}
			}
	
		// -------------------------------------------------------------- 
		//
		// This will verify if the output file is valid.  This may return NULL
		//
		// -------------------------------------------------------------- 
		File validateOutputFile(File outputFile, String reqSuffix) 
			{
			// Returns the file to write, with reqSuffix appended when the name does not end with
			// it (case ignored). It returns null when the input is null or when the user does not
			// allow replacing an existing file. Example with the suffix ".rpt": "a.RPT" is kept,
			// while "a.rpt.old" has ".rpt" at index 1 rather than 5, so ".rpt" is appended.
			if ( outputFile == null )
				return null;

			if( reqSuffix != null && reqSuffix.length() > 0 ) 
				{
				String fileSuffix = outputFile.getName();
		
				if( fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) == -1 ||
					fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase())
					!= (fileSuffix.length() - reqSuffix.length()) ) 
					{
						outputFile = new File(outputFile.getPath() + reqSuffix);
					} 
				}

			if( outputFile == null )
				return null;

			// An existing file needs a Yes answer to be replaced; No, closing the dialog, or an
			// exception from the dialog all return null.
			if( outputFile.exists() ) 
				{
				int reply = JOptionPane.NO_OPTION;
				String messageString = new String(
					BridgeConstants.getString("iscsi.wizard.would_you_like_to_replace"));
				messageString = messageString.concat(outputFile.getName());
				messageString = messageString.concat(" ?");

				try 
					{
					// Ask whether the existing file may be replaced
					reply = JOptionPane.showConfirmDialog(null,
						  messageString,
						  BridgeConstants.getString("iscsi.wizard.file_exists"),
						  JOptionPane.YES_NO_OPTION);
					}
				catch( Exception ignored ) 
					{
					}

				if( reply != JOptionPane.YES_OPTION ) 
					{
					return null;
					}
				}

			return outputFile;
			}
		 
		// -------------------------------------------------------------- 
		// Setup a file browser to select an ascii dump of the port
		// configuration.
		// -------------------------------------------------------------- 
		File getFileFromUser() 
			{
			    // Opens a save dialog in the user's home directory with a single text file filter.
			    // Returns the selected file, which need not exist yet. Returns null when the user
			    // cancels, when the file exists but is not a regular file or is not writable, or
			    // when these checks throw.
			    JFileChooser chooser = new JFileChooser( System.getProperty("user.home") );

			    FileFilter[] fileFilters =
			    {
					new ExtensionFilter
						( 
						 "Text File (*.TXT)",
						 new String[] {
						           BridgeConstants.getString("_txt"),
						           BridgeConstants.getString("_upper_txt") 
						         }
						)
			    };

			    // Remove all of the file filters that are currently in the chooser
			    chooser.resetChoosableFileFilters();

			    // After the defaults are cleared, only the filters listed above are offered.
			    for( int i = 0; i < fileFilters.length; ++i ) 
					{
						chooser.addChoosableFileFilter( fileFilters[i] );
					}

			    chooser.setFileFilter( fileFilters[0] );
			    chooser.setMultiSelectionEnabled( false );

			    int result = chooser.showSaveDialog( this );

			    if ( result == JFileChooser.APPROVE_OPTION ) 
			    {
					File file = chooser.getSelectedFile();
					Trace.traceAt( Trace.LEVEL_LOW, "getSelectedFile returns " + file );

					try 
					{
			    		Trace.traceAt( Trace.LEVEL_TRACE, "The File Name is: " + file.getName() );
						// Now check if the file is valid
						if ( ( file.exists() ) &&
						     ( ( !file.isFile() ) ||
						       ( !file.canWrite() ) ) )
						{
							// No Write permissions so let the user know an error has occurred
				    		Trace.warn( " Error: Invalid file " + file.getName() );
				    		return null;
						}
						return file;
					} 
					catch( Exception ex ) 
					{
			    		Trace.warn( "Got Exception " + ex.toString() + "." );
			    		Trace.warn( "Unable to open selected file '" +
			    				chooser.getSelectedFile() + "'." );
			    		return null;
					}
				}
				
				return null;
			}
	
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		//            ComponentListener Implementation
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

		public void componentHidden(ComponentEvent e) 
		{
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  " +
							   dialog.m_WizardInitializationComplete );
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - " + CLASS_NAME);		

		}

		public void componentMoved(ComponentEvent e) 
		{

		}

		public void componentResized(ComponentEvent e) 
		{
		}

		public void componentShown(ComponentEvent e) 
		{
			final String strTrace = CLASS_NAME + ".componentShown";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			// Create the header panel.
			m_HeaderPanel.setPort( " "+(dialog.m_Port.getPortNumber()+1) );
			m_HeaderPanel.setiSCSIName( dialog.m_Port.getIscsiName() );
			m_HeaderPanel.setMACAddr( dialog.m_Port.getMac().toString() );
			
			
			// The report is built after the header was refreshed above, because the report
			// includes the header's text.
			m_ConfirmString = getConfirmationReport( dialog.m_Port );
			
			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );

			// A fixed-width Courier 12 font is applied to the report each time the page is shown.
			m_ConfirmArea.setFont( new Font( "Courier", Font.PLAIN, 12 ) );
			m_ConfirmArea.setText( m_ConfirmString );
			m_ConfirmArea.setCaretPosition( 0 );
			this.validate();
			
			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}

		/**
		 * Builds the report text: a header line and the header panel's text, then the symbolic
		 * name section, the IP address, subnet mask and gateway lines, and finally the iSNS state,
		 * with the server address when iSNS is enabled. Labels come from BridgeConstants. Example:
		 * if the bridge name is "A" and the field holds "B", the name section reads "Changed from:
		 * A to:  B.\n".
		 */
		public String getConfirmationReport( IscsiPort thisPort ) 
			{
			    String confirmReport = "";
			
			    final String enabled = BridgeConstants.getString("iscsi.wizard.confirm.report.enabled.label");
			    final String disabled = BridgeConstants.getString("iscsi.wizard.confirm.report.disabled.label");
			
			    final String dhcpLabel = BridgeConstants.getString("iscsi.wizard.confirm.report.dhcp.label");
			    final String ipAddrLabel = BridgeConstants.getString("iscsi.wizard.confirm.report.ipaddr.label");
			    final String subnetLabel = BridgeConstants.getString("iscsi.wizard.confirm.report.subnet.label");
			    final String gatewayLabel = BridgeConstants.getString("iscsi.wizard.confirm.report.gateway.label");
			    final String isnsLabel = BridgeConstants.getString("iscsi.wizard.confirm.report.isns.label");
			    final String isnsAddrLabel = BridgeConstants.getString("iscsi.wizard.confirm.report.isns_addr.label");
			    final String bridgeSymbolicNameHeader = BridgeConstants.getString("iscsi.wizard.confirm.report.symbolic.name.header");
			    
			    confirmReport = BridgeConstants.getString("iscsi.wizard.confirm.report.header");
			    // Appends whatever text the header panel produces for the port it currently shows.
			    confirmReport += m_HeaderPanel.toString();

			    confirmReport += bridgeSymbolicNameHeader;
			    if (!dialog.m_Bridge.getSymbolicName().equals(dialog.m_SymbolicJTextField.getText()) )
			    {
			    	confirmReport += "Changed from:  ";
			    	confirmReport += dialog.m_Bridge.getSymbolicName();
			    	confirmReport += " to:  ";
			    	confirmReport += dialog.m_SymbolicJTextField.getText();
			    	confirmReport += ".\n";
			    }
			    else
			    	confirmReport += "No Change.\n";
			    
			    
			    confirmReport += BridgeConstants.getString("iscsi.wizard.confirm.report.network_conn.header");
			    confirmReport += ipAddrLabel;
			    confirmReport += thisPort.getIpAddr().toString();
			    confirmReport += "\n";
			
			    confirmReport += subnetLabel;
			    confirmReport += thisPort.getSubNetMask().toString();
			    confirmReport += "\n";
			
			    confirmReport += gatewayLabel;
			    confirmReport += thisPort.getGatewayIpAddr().toString();
			    confirmReport += "\n";
			    
			    confirmReport += BridgeConstants.getString("iscsi.wizard.confirm.report.auto_target.header");			
		    	final IsnsDiscoveryConfig iSNSConfig = thisPort.getIsnsConfig();
		        
		    	// The server address appears only when iSNS is enabled.
		    	if ( iSNSConfig.getEnableiSNSDiscoveryFlag() == true )
		    	{
		    		confirmReport += isnsLabel;
		    		confirmReport += enabled;


		    		confirmReport += isnsAddrLabel;
		    		confirmReport += iSNSConfig.getServerIPAddress().toString();
		    		confirmReport += "\n";
		        }
		    	else
		    	{
		            confirmReport += isnsLabel;
		            confirmReport += disabled;
		            confirmReport += "\n";
		            
		    	}

		        return confirmReport;
		        }
	}

	// The overall Wizard configuration status panel.
	public static class ConfigWizardConfigurationStatusPanel extends WizardPanel
			implements ComponentListener, ComResponse
	{
		/**
		 * Status page. When shown, it works out what changed, posts up to three bridge requests
		 * (bridge info, port network settings, iSNS settings) and reports each reply in
		 * m_StatusArea. Replies arrive through response and are applied on the Swing event thread.
		 * Each request kind has a complete flag and an okay flag, and the completion message
		 * appears once all three complete flags are true.
		 */
		private final String CLASS_NAME = "ConfigWizardConfigurationStatusPanel";
		
		private BridgePortInfoTopPanel  m_HeaderPanel = null;

		// STI panel components
		private JTextArea m_StatusArea         = null;

		private String    m_StatusString       = null;

		// The last failure status
		private IscsiPort m_SavedUnConfigPort = new IscsiPort();
		
		private volatile boolean   m_failed     = true;
		
		/**
		 * For the port network request, complete means the reply was handled or no request was
		 * needed, and okay means it succeeded or was skipped.
		 */
		private volatile boolean   m_interfaceUpdateComplete = false;
		private volatile boolean   m_interfaceUpdateOkay = false;
		
		/**
		 * The same pair of flags for the iSNS request.
		 */
		private volatile boolean   m_iSNSUpdateComplete = false;
		private volatile boolean   m_iSNSUpdateOkay = false;
		
		/**
		 * The same pair of flags for the bridge info (symbolic name) request.
		 */
		private volatile boolean   m_bridgeInfoUpdateComplete = false;
		private volatile boolean   m_bridgeInfoUpdateOkay = false;

		private volatile ConfigWizardConfigurationStatusPanel m_thisStepClass = this;

		private final ConfigWizardDialogs dialog;
		
		// Create the panel with the input fields on it
		public ConfigWizardConfigurationStatusPanel( ConfigWizardDialogs dialog )
		{
			super( BridgeConstants.getString( "ConfigWizardISCSIPORTConfigurationStatusPanelHeader" ), null );
			this.dialog = dialog;
						
			m_HeaderPanel = null;
			
			m_StatusArea = null;
			
			m_StatusString = null;
			
			m_HeaderPanel = new BridgePortInfoTopPanel();
			m_HeaderPanel.setPort( ( dialog.m_Port.getPortNumber()+1 ) +"");
			m_HeaderPanel.setiSCSIName( dialog.m_Port.getIscsiName() );
			m_HeaderPanel.setMACAddr( dialog.m_Port.getMac().toString() );

				
			JPanel cont  = new JPanel();
			JPanel north = new JPanel();
			JPanel filer = new JPanel();
			JTextArea filerTextArea = new JTextArea( "\n" );
			filer.add( filerTextArea );
			cont.setLayout( new GridLayout( 1, 1 ) );
			cont.add( north );
			north.setBorder( new BevelBorder( BevelBorder.LOWERED,
										      Color.darkGray,
										      Color.lightGray,
										      Color.white,
										      Color.white ) );
			north.add( m_HeaderPanel );		
						
			JPanel center = new JPanel();
			
			JPanel chooseHbaPanel = new JPanel();
			

			m_StatusArea = new JTextArea( "" );
			
			m_StatusArea.setEditable( false );
			
			m_StatusArea.setBackground( getBackground() );

			JScrollPane scrollPane = new JScrollPane( m_StatusArea );
				
			center.setLayout( new BorderLayout() );
			center.add("North", cont );
			center.add("Center", scrollPane );
			
			add("Center", center);
			
			center.addComponentListener( this );
			
		}
		
		// --------------------------------------------------------------
		// This indicates that we'd like to cancel the Port replacement
		// or configuration operation.
		// --------------------------------------------------------------
		public void CancelConfiguration()
		{
			// Restores m_Port from its original, found at the same index in the parallel list of
			// originals.
			int portIndex = dialog.m_PortVector.indexOf( dialog.m_Port );
			IscsiPort originalPort = (IscsiPort)dialog.m_PortOriginalVector.get( portIndex );
						
			dialog.m_Port.copy( originalPort );
		}
		
		// Handles a bridge response on the event dispatch thread.
		private class responseRunnable implements Runnable
		{

			/**
			 * The reply to process, captured when response schedules this runnable.
			 */
			Com   m_com = null;
			
			public responseRunnable( Com com )
			{
				m_com = com;
			}
			
			/**
			 * Handles one reply. A bad error code or a missing output object skips the switch and
			 * leaves that request's complete flag as it was. Otherwise the request code picks the
			 * case. Each case marks its request complete, judges the status, appends a message
			 * and, on success, stores the returned sequence number on the bridge. Finally, when
			 * all three requests are complete, the completion message is appended and the current
			 * port is published to the data model.
			 */
			public void run( )
			{
				Com             com = m_com;
			    pqapiStatus_t   response;
			    
				if ( !qbrpcUtils.isGoodStatus(com.getErrorCode()) ||
						(com.getOutputObject() == null) )
				{
					// Skip processing for error status
				}
				else
				{					
					switch ( com.getRequest() )
					{
						// Set bridge info request
						case 2 :
							response =
							    ( pqapiStatus_t )
								com.getOutputObject();
							// Marked complete before the status is judged, so a failed reply still
							// counts toward completion.
							m_bridgeInfoUpdateComplete = true;
							// Bridge info counts as successful only when iStatus is exactly 0.
							if (( response == null ) ||
							    ( response.value == null ) ||
							    ( response.value.iStatus != 0 ) )
							{
								m_bridgeInfoUpdateOkay = false;
								if ( ( response == null ) || ( response.value == null ) )
								{
									m_StatusArea.append( " - Update of Bridge Info failed." + "\n\n" );
									// Leaves the switch before the trace below, which reads
									// response.value.
									break;
								}
								
								// 13: invalid password
								if ( response.value.iStatus == 13 )
								{
	    			        	    		m_StatusArea.append( " - Update of Bridge Info failed.  Invalid Password." +
	    			        				"\n\n" );
								}
								// 8: invalid sequence number
								else if ( response.value.iStatus == 8 )
								{
			     					m_StatusArea.append( " - Update of Bridge Infogs failed.  Invalid Sequence Number." +
			     					                     "\n\n" );
								}
								else
								{
			     					m_StatusArea.append( " - Update of Bridge Info failed." + "\n\n" );
								}
							}
							else
							{
			        	    		// The bridge's returned sequence number is kept so that later
			        	    		// requests use it.
			        	    		dialog.m_Bridge.setBridgeSeqNumber( response.value.iSequenceNumber );

			        	    	m_bridgeInfoUpdateOkay = true;
								
			     					m_StatusArea.append( " - Update of BridgeInfo successful." + "\n\n" );
							}
								// Reached only with a non-null response value, because the null
								// cases broke out above.
								Trace.traceAt( Trace.LEVEL_WARN, "Response from set bridge info" +
													", Bridge:  " + 
							                        dialog.m_Bridge.getBridgeName() + "." + 
					                                "\nresponse.value.acStatus:" + response.value.acStatus + 
					                                "\nresponse.value.iStatus:" + response.value.iStatus + 
					                                "\nresponse.value.iSequenceNumber:" + response.value.iSequenceNumber + 
					                                "\nresponse.value.iValidSize:" + response.value.iValidSize );
			     			break;
			     			
			     			// Set iSCSI port parameters request
			     			case 10 :
							response =
							    ( pqapiStatus_t )
								com.getOutputObject();
							// Marked complete before the status is judged, as in the bridge info
							// case.
							m_interfaceUpdateComplete = true;
							// Port settings use qbrpcUtils.isGoodStatus rather than a comparison
							// with 0.
							if (( response == null ) ||
							    ( response.value == null ) ||
							    ( !qbrpcUtils.isGoodStatus( response.value.iStatus ) ) )
							{
							        m_interfaceUpdateOkay = false;
								if ( ( response == null ) || ( response.value == null ) )
								{
									m_StatusArea.append( " - Update of iSCSI Port Network Settings failed." + "\n\n" );
									break;
								}
							        
								if ( response.value.iStatus == 13 )
								{
	    			        	    		m_StatusArea.append( " - Update of iSCSI Port Network Settings failed.  Invalid Password." +
	    			        				"\n\n" );
								}
								else if ( response.value.iStatus == 8 )
								{
			     					m_StatusArea.append( " - Update of iSCSI Port Network Settings failed.  Invalid Sequence Number." +
			     					                     "\n\n" );
								}
								else
								{
			     					m_StatusArea.append( " - Update of iSCSI Port Network Settings failed." + "\n\n" );
								}
							}
							else
							{
			        	    		dialog.m_Bridge.setBridgeSeqNumber( response.value.iSequenceNumber );

			        	    		m_interfaceUpdateOkay = true;
			        	    		
			     					m_StatusArea.append( " - Update of iSCSI Port Nework Settings successful." + "\n\n" );
			     					// A successful status may still ask for a reboot; the finish
			     					// panel acts on this flag.
			     					if (qbrpcUtils.needReboot( response.value.iStatus ))
			     					{
			     						dialog.m_bReboot = true;
			     					}
							}
			        	    	Trace.traceAt( Trace.LEVEL_WARN, "Response from set bridge iSCSI Port iSNS Settings" +
			        	    				        ", Bridge:  " + 
			        	    		                dialog.m_Bridge.getBridgeName() + "." + 
			        	    		                "\nresponse.value.acStatus:" + response.value.acStatus + 
			        	    		                "\nresponse.value.iStatus:" + response.value.iStatus + 
			        	    		                "\nresponse.value.iSequenceNumber:" + response.value.iSequenceNumber + 
			        	    		                "\nresponse.value.iValidSize:" + response.value.iValidSize );
			     			break;
			     			
						// Set iSNS parameters request
						case 14 :
							response =
							    ( pqapiStatus_t )
								com.getOutputObject();
							// Marked complete before the status is judged, as in the other cases.
							m_iSNSUpdateComplete = true;
							if (( response == null ) ||
							    ( response.value == null ) ||
							    ( !qbrpcUtils.isGoodStatus(response.value.iStatus) ) )
							{
								m_iSNSUpdateOkay = false;
								if ( ( response == null ) || ( response.value == null ) )
								{
									m_StatusArea.append( " - Update of iSCSI Port iSNS Settings failed." + "\n\n" );
									break;
								}
								
								if ( response.value.iStatus == 13 )
								{
			     					m_StatusArea.append( " - Update of iSCSI Port iSNS Settings failed.  Invalid Password" +
								        					  "\n\n" );
								}
								else if ( response.value.iStatus == 8 )
								{
			     					m_StatusArea.append( " - Update of iSCSI Port iSNS Settings failed.  Invalid Sequence Number" +
			     					                      "\n\n" );
								}
								else
								{
								    m_StatusArea.append( " - Update of iSCSI Port iSNS Settings failed." +
								    "\n\n" );
								}
							}
							else
							{
			        	    		dialog.m_Bridge.setBridgeSeqNumber( response.value.iSequenceNumber );
			        	    		m_iSNSUpdateOkay = true;
			        	    		m_StatusArea.append( " - Update of iSCSI Port iSNS Settings successful." +
			        	    			                 "\n\n"  );
			     				// A reboot flagged here is offered on the finish page.
			     				if (qbrpcUtils.needReboot(response.value.iStatus))
			     					dialog.m_bReboot = true;
			        	    		
							}
			        	    	Trace.traceAt( Trace.LEVEL_WARN, "Response from set bridge iSCSI Port iSNS Settings" +
			        	    				        ", Bridge:  " + 
			        	    		                dialog.m_Bridge.getBridgeName() + "." + 
			        	    		                "\nresponse.value.acStatus:" + response.value.acStatus + 
			        	    		                "\nresponse.value.iStatus:" + response.value.iStatus + 
			        	    		                "\nresponse.value.iSequenceNumber:" + response.value.iSequenceNumber + 
			        	    		                "\nresponse.value.iValidSize:" + response.value.iValidSize );
			        	    	// This case stores the returned sequence number again, including
			        	    	// after a failed status, as long as a response value arrived.
			        	    	dialog.m_Bridge.setBridgeSeqNumber( response.value.iSequenceNumber );
		
							break;
						default:
							// Any other request code enables Next and publishes the current port
							// without touching the update flags.
							canMoveForward = true;
							getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Port );
							
							Trace.warn( HBAConstants.getString( "Unhandled_Com" ) );
						break;
					}

					// Traces any non-zero error code that still passed isGoodStatus.
					if ( com.getErrorCode() != 0 )
					{
						Trace.warn( "Com request " + com.getRequest() +
						            " Failed with error code:  " + com.getErrorCode() + "." );
					}
					if ( com.getOutputObject() == null )
					{
						Trace.warn( "Com request " + com.getRequest() +
						             " Failed with no data returned." );
					}
				}
				// All three flags are true once each request has replied or was skipped in
				// componentShown; only then is the completion message added.
				if ( m_interfaceUpdateComplete && m_iSNSUpdateComplete && m_bridgeInfoUpdateComplete )
				{
					canMoveForward = true;
	    	    		    		
	    	    		m_StatusArea.append( " - All updates have completed.\n" );
	    	    		
	    	    		canMoveForward = true;
				// Publishes the edited port under the same data model key that the wizard set at
				// startup.
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Port );
				
				validate();
				if ( m_interfaceUpdateOkay && m_iSNSUpdateOkay && !m_bridgeInfoUpdateOkay )
				{
	    	    		
	    	       
				}
				}
				
				Trace.warn( "Exit response(), canMoveForward=" + canMoveForward );

			}
		}
				
		// Called with the bridge responses to the posted requests.
		public void response( Com com )
		{
			
			
			// Replies may arrive off the event thread. invokeLater moves their handling onto it,
			// in arrival order, so the text area and flags are touched only there.
			SwingUtilities.invokeLater( new ConfigWizardConfigurationStatusPanel.responseRunnable( com ) );
		}
	
		
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		//            ComponentListener Implementation
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

		public void componentHidden(ComponentEvent e) 
		{
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  " +
							   dialog.m_WizardInitializationComplete );
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - " + CLASS_NAME);		

		}

		public void componentMoved(ComponentEvent e) 
		{

		}

		public void componentResized(ComponentEvent e) 
		{
		}

		/**
		 * Runs the update each time the page is shown. It compares the symbolic name field with
		 * the bridge's name and m_Port with its original, asks the user to confirm port changes,
		 * and then posts the bridge info request and, if confirmed, the port and iSNS requests.
		 * Sequence numbers count up from the bridge's current value: with 40, a name change uses
		 * 40 and the port and iSNS requests use 41 and 42; without a name change they use 40 and
		 * 41.
		 */
		public void componentShown(ComponentEvent e) 
		{
			final String strTrace = CLASS_NAME + ".componentShown";
			
			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );
		
			// Next is enabled at once, before any reply arrives.
			canMoveForward = true;
			
			// Create the header panel.
			m_HeaderPanel.setPort( ( dialog.m_Port.getPortNumber()+1 ) +"");
			m_HeaderPanel.setiSCSIName( dialog.m_Port.getIscsiName() );
			m_HeaderPanel.setMACAddr( dialog.m_Port.getMac().toString() );

				
			boolean bNeedUpdate = false;
			boolean bPersistentNeedUpdate = false;
			boolean bInfoUpdate = false;
			boolean bContinue   = true;
			// A snapshot of the sequence number; each posted request takes the next value.
			int iSequenceNumber = dialog.m_Bridge.getBridgeSeqNumber();

			if (!dialog.m_Bridge.getSymbolicName().equals(dialog.m_SymbolicJTextField.getText()) )
			{
			  bInfoUpdate = true;			    	
			}
			
			// Find the original copy of the port being configured
			int portIndex = dialog.m_PortVector.indexOf( dialog.m_Port );
			// m_PortVector and m_PortOriginalVector share indices, so the same index finds the
			// untouched original.
			IscsiPort originalPort = (IscsiPort)dialog.m_PortOriginalVector.get( portIndex );


				
			// Always do the update if the data is not the same as the config wizard modified.
			if ( !dialog.m_Port.fullEquals( originalPort ) )
			{
				bNeedUpdate = true;
			}
				
			// Clears the messages from any earlier visit.
			m_StatusArea.setText( "" );

			if ( bNeedUpdate )
			{
				
				// Issue a popup to check with the user if they want to proceed.
				PortChangeConfirmDialog  dlg = new PortChangeConfirmDialog(MainFrame.instance(),
						"Port Settings Change - " + dialog.m_Bridge.getBridgeName(), true, 
		        	dialog.m_Bridge );
				// The confirmation dialog is modal, so shouldContinue is read only after the user
				// has answered.
				dlg.setLocationRelativeTo(this);
				dlg.setVisible(true);
				
				bContinue = dlg.shouldContinue();
				
				dlg.dispose();
				
				
			}
			if (bInfoUpdate)
			{
		    	QAPI_BRIDGE_INFO info = new QAPI_BRIDGE_INFO();

		    	// The text is copied without trimming. A name longer than acSymbolicName is
		    	// cut to its length.
		    	System.arraycopy(dialog.m_SymbolicJTextField.getText().toCharArray(), 0, 
		        			             info.acSymbolicName, 0, 
		        			             Math.min( dialog.m_SymbolicJTextField.getText().toCharArray().length, info.acSymbolicName.length ));

	    	    // The request carries the bridge's current operational mode along with the new
	    	    // name.
	    	    info.iBridgeMode = dialog.m_Bridge.getOperationalMode();

	    	    // The password is asked for once per wizard dialog. The modal dialog fills
	    	    // m_Password.sHeader, which later requests copy from.
	    	    if ( dialog.m_Password == null )
	    	    {
	    	    	 dialog.m_Password = new QAPI_BRIDGE_INFO();
	    	         // Post a Checking Password Dialog
	    	         BridgePasswordDialog  dlg = new BridgePasswordDialog(MainFrame.instance(),
	    	    		                      BridgeConstants.getString( "secure_check_title" ), true, 
	    	                          dialog.m_Password.sHeader );
		        	dlg.setLocationRelativeTo(this);
		        	dlg.setVisible(true);
	    	    }
	        	
		        	// Copies the whole stored password buffer into the request header; the target
		        	// must be at least as long as the source.
		        	System.arraycopy(dialog.m_Password.sHeader.acPassWord, 0, 
        			             info.sHeader.acPassWord, 0, 
        			             dialog.m_Password.sHeader.acPassWord.length);
        	
		        // This request takes the snapshot number, and the increment leaves the next number
		        // for the port request.
		        info.sHeader.iSequenceNumber = iSequenceNumber;
        	iSequenceNumber++;
        	
        	// The flags are cleared before posting so that a result from an earlier visit cannot
        	// count for this request.
        	m_bridgeInfoUpdateComplete = false;
        	m_bridgeInfoUpdateOkay = false;
        	// Post the set bridge info request (request 2, 2 retries)
        	Com com = new Com( this, 2, 2, info );
			
			// Add the update to the Text Area for the user to see
	        m_StatusArea.append( "\n - Issuing the update to the Bridge Symbolic Name.\n\n" );
	        
			//	Issue the COM request
			dialog.m_Bridge.getCOM().postRequest( com );
			}
			else
			{
				// With no name change, the bridge info request is skipped and counted as complete
				// and successful.
				m_StatusArea.append( " - No changes to the Bridge Symbolic Name.\n" );
				m_bridgeInfoUpdateComplete = true;
				m_bridgeInfoUpdateOkay = true;
			}
			
			
			if ( (bContinue) && ( bNeedUpdate ) )
			{
				// The original's old values are saved, and then the original takes the edited
				// values. A later visit to this page therefore finds no difference and sends
				// nothing unless the port is edited again.
				m_SavedUnConfigPort.copy( originalPort );

				originalPort.copy( dialog.m_Port );
				
				// Update the Interface Settings first
				saveSettings( originalPort, iSequenceNumber );

				// Add the update to the Text Area for the user to see
				m_StatusArea.append( "\n - Issuing the update to the iSCSI Port.\n\n" );
			}
			else
			{
				if ( !bContinue )
			    {
					m_StatusArea.append( " - Aborted changes of the iSCSI Port Settings.\n" );
				}
				else
				{
					m_StatusArea.append( " - No changes of the iSCSI Port have been detected.\n" );
				}
				// Skipped port updates count as complete and successful, so the completion check
				// can still pass.
				m_interfaceUpdateComplete = true;
				m_iSNSUpdateComplete = true;
				m_interfaceUpdateOkay = true;
				m_iSNSUpdateOkay = true;
				
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Port );
				
			}
				
			validate();

			Trace.traceAt( Trace.LEVEL_LOW, "OUT ." );

		}
		
		// --------------------------------------------------------------
		// Sends the port network settings and the iSNS settings to the
		// bridge.
		// --------------------------------------------------------------
		public void saveSettings( IscsiPort port, int iSequenceNumber )
		{
			boolean bChanged = false;
			
			// Builds and posts the port network request and then the iSNS request, using
			// consecutive sequence numbers starting at iSequenceNumber, with both requests
			// carrying the stored password. Both are posted without waiting, so their replies may
			// come back in either order; each request has its own flags for that reason.
			m_interfaceUpdateComplete = false;
			m_interfaceUpdateOkay = false;
			m_iSNSUpdateComplete = false;
			m_iSNSUpdateOkay = false;

			QAPI_ISCSI_PARAMS  portData = new QAPI_ISCSI_PARAMS();
			
	    	// The same one-time password prompt as in componentShown; it runs here when no bridge
	    	// info request asked first.
	    	if ( dialog.m_Password == null )
	    	{
	    	    	 dialog.m_Password = new QAPI_BRIDGE_INFO();
	    	         // Post a Checking Password Dialog
	    	         BridgePasswordDialog  dlg = new BridgePasswordDialog(MainFrame.instance(),
	    	    		                      BridgeConstants.getString( "secure_check_title" ), true, 
	    	                          dialog.m_Password.sHeader );
		        	dlg.setLocationRelativeTo(this);
		        	dlg.setVisible(true);
	    	}
	    	    	
			System.arraycopy(dialog.m_Password.sHeader.acPassWord, 0, 
						         portData.sHeader.acPassWord, 0, 
						         dialog.m_Password.sHeader.acPassWord.length);

			// Recipe for String2CharArray
			portData.acIscsiBaseName =  FormatUtils.string2CharArray( port.getIscsiName().trim(),
				  portData.acIscsiBaseName.length );
			
			// Recipe for int2CharArray
			char ipCharArray[] = FormatUtils.shortArray2CharArray( port.getIpAddr().getAddress(null), portData.acIpAddr.length );
			// The IP address is converted to a char array of acIpAddr's length and copied in
			// whole; the subnet mask and gateway below follow the same steps.
			System.arraycopy( ipCharArray, 0, portData.acIpAddr, 0, portData.acIpAddr.length );
			
			char subCharArray[] = FormatUtils.shortArray2CharArray( port.getSubNetMask().getAddress(null), portData.acSubNetMask.length );
			System.arraycopy( subCharArray, 0, portData.acSubNetMask, 0, portData.acSubNetMask.length );
			
			char gateCharArray[] = FormatUtils.shortArray2CharArray( port.getGatewayIpAddr().getAddress(null), portData.acGatewayIpAddr.length );
			System.arraycopy( gateCharArray, 0, portData.acGatewayIpAddr, 0, portData.acGatewayIpAddr.length );
			
			
			// The link rate and the zero-based port number are sent unchanged.
			portData.iPrgmdLinkRate = port.getPrgmdLinkRate();
			
			portData.iPortNumber = port.getPortNumber();			
			int currentSequence = iSequenceNumber;
			// Post-increment: the port request gets iSequenceNumber, and currentSequence moves on
			// by one. With 41 passed in, the port request uses 41 and the iSNS request uses 42.
			portData.sHeader.iSequenceNumber = currentSequence++;
			
			// Now do the call for the new interface settings (request 10, 2 retries)
			Com com = new Com( this, 10, 2, portData );
				
			//	Issue the COM request
			dialog.m_Bridge.getCOM().postRequest( com );
			
			// Now for the iSNS parameters
			QAPI_ISNS_PARAMS iSNSConfig  = new QAPI_ISNS_PARAMS();
			
			// The iSNS server address is converted in the same way and copied into acIsnsIpAddr.
			char ipiSNSCharArray[] = FormatUtils.shortArray2CharArray( port.getIsnsConfig().getServerIPAddress().getAddress(null), portData.acIpAddr.length );
			System.arraycopy( ipiSNSCharArray, 0, iSNSConfig.acIsnsIpAddr, 0, iSNSConfig.acIsnsIpAddr.length );			
		    
			// Two port numbers are sent: the iSNS configuration's own port number and the number
			// of the iSCSI port being configured.
			iSNSConfig.iPortNumber = port.getIsnsConfig().getPortNumber();
			iSNSConfig.iIscsiPortNo = port.getPortNumber();

			// The enable flag is sent as 1 or 0.
			iSNSConfig.iSnsEnabled = (port.getIsnsConfig().getEnableiSNSDiscoveryFlag() ? 1 : 0);
			iSNSConfig.sHeader.iSequenceNumber = currentSequence++;
			// The password was already copied into portData, so it is copied from there.
			System.arraycopy(portData.sHeader.acPassWord, 0, 
			                 iSNSConfig.sHeader.acPassWord, 0, 
   			                 portData.sHeader.acPassWord.length);

			// Now issue the save for the iSNS Parameters (request 14, 2 retries)
			Com com2 = new Com( this, 14, 2, iSNSConfig );		            
			
			// Posted right after the port request, without waiting for its reply.
			dialog.m_Bridge.getCOM().postRequest( com2 );
		}
		
	}


	// The finish panel for the Wizard.
	public static class ConfigWizardFinishPanel extends WizardPanel
			implements ComponentListener
	{
		/**
		 * Last page. It offers to configure another unconfigured port and, once the user is done,
		 * offers to reboot the bridge when an update asked for one.
		 */
		private final String CLASS_NAME = "ConfigWizardFinishPanel";
		
		private JTextArea m_Area         = null;

		private final ConfigWizardDialogs dialog;

		// Create the panel with the input fields on it
		public ConfigWizardFinishPanel( ConfigWizardDialogs dialog )
		{
			super( BridgeConstants.getString( "ConfigWizardPortFinishPanelHeader" ), "" );
			this.dialog = dialog;
			
			m_Area = null;
			
			m_Area = new JTextArea( BridgeConstants.getString( "ConfigWizardFinishPanelText.1" ) +
									 BridgeConstants.getString( "ConfigWizardFinishPanelText.2" ) +
									 BridgeConstants.getString( "ConfigWizardFinishPanelText.3" ) +
									 BridgeConstants.getString( "ConfigWizardFinishPanelText.4" ) );
			

			m_Area.setEditable( false );
			
			m_Area.setBorder( null );
			m_Area.setBackground( getBackground() );

			add("Center", m_Area );
			
			// Next is enabled at once because this page has no input.
			canMoveForward = true;
			
			addComponentListener( this );
		}
		

		// Look to see if there is another unconfigured Port
		public boolean isAnotherUnconfigPort( )
	    {
		// True when any working port reports isConfigured false; the port just configured counts
		// too if it still reports false.
		boolean bFound = false;
		IscsiPort port = null;

		// Look for the next unconfigured Ports
		for ( int i = 0; i < dialog.m_PortVector.size(); i++ )
		{
		    port = (IscsiPort)dialog.m_PortVector.get(i);
		    
		    // Stop at the first Port that was not configured
		    if ( !port.isConfigured() )
		    {
			bFound = true;
			break;
		    }
		}
		
	    	return bFound;
	    }
	    
		// Ask if another port has yet to be configured
		public boolean  askConfigureNextPort( )
		{
			// Returns true when the wizard is done for now. The question is asked only when there
			// are at least two ports and one of them is unconfigured. Pressing OK sends the wizard
			// back to the selection page and returns false. Example: with two ports, one of them
			// unconfigured, pressing OK returns false and shows the selection page, which then
			// picks that port.
			boolean bAsked = true;
			
			// If there is more then one Port then ask if not done
			if ( ( dialog.m_PortVector.size() > 1 ) && isAnotherUnconfigPort() )
			{
				int iStatus = JOptionPane.showConfirmDialog( this,
					      "Would you like to configure another iSCSI Port?",
					      "iSCSI Port Configuration Status",
					      JOptionPane.OK_CANCEL_OPTION, 
					      JOptionPane.QUESTION_MESSAGE );
			
				if ( iStatus == JOptionPane.OK_OPTION )
				{
					// Jumps straight to the selection page, whose componentShown then selects the
					// next unconfigured port.
					dialog.m_ConfigWizard.getNav().setPanel( dialog.WIZARD_ISCSIPORT_SELECTION_PANEL );
					bAsked = false;
				}
				else 
				{
					bAsked = true;
				}
			}
			
			return bAsked;
		}
		
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		//            ComponentListener Implementation
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

		public void componentHidden(ComponentEvent e) 
		{
			Trace.traceAt( Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  " +
							   dialog.m_WizardInitializationComplete );
			Trace.traceAt( Trace.LEVEL_TRACE, "Leaving componentHidden - " + CLASS_NAME);		

		}

		public void componentMoved(ComponentEvent e) 
		{

		}

		public void componentShown(ComponentEvent e) 
		{
			// Ask if another Port should be configured
			final boolean bDone = askConfigureNextPort();
			
			// The reboot question is asked when askConfigureNextPort returns true: a single port,
			// no other unconfigured port, or the user declined another port. Choosing OK skips this
			// and leaves m_bReboot set for a later finish.
			if (bDone && dialog.m_bReboot )
			{
				// Reset the reboot since we are about to reboot
				dialog.m_bReboot = false;
				
				// No custom options are given, so the dialog shows the standard Yes and No
				// buttons; the main frame is its parent.
				int res = JOptionPane.showOptionDialog( MainFrame.instance(),
						BridgeConstants.getString( "update_success_iscsi" ),
						BridgeConstants.getString( "update_success_title" ),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null, null, null );

				if ( res == JOptionPane.YES_OPTION )
				{
					// Request a reboot of the bridge (request 40, 2 retries)
					QAPI_SECURITY_UPDATE rebootRequest = new QAPI_SECURITY_UPDATE();
					// Uses the bridge's current sequence number, which replies on the status page
					// have kept up to date.
					rebootRequest.sHeader.iSequenceNumber = dialog.m_Bridge.getBridgeSeqNumber();
					
					// m_Password is set at this point because m_bReboot is raised only by replies
					// to port or iSNS requests, and saveSettings fills m_Password before posting
					// them.
					System.arraycopy(dialog.m_Password.sHeader.acPassWord, 0, 
							     rebootRequest.sHeader.acPassWord, 0, 
							     dialog.m_Password.sHeader.acPassWord.length);
					
					// The bridge is passed as the reply receiver here, whereas the status page
					// requests pass the status panel.
					Com rebootCom = new Com( dialog.m_Bridge, 40, 2, rebootRequest );

					dialog.m_Bridge.getCOM().postRequest( rebootCom );
				}
			}
		}
		
		public void componentResized(ComponentEvent e) 
		{
			final String strTrace = CLASS_NAME + ".componentResized";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			// Re-lays out the text to the new size.
			validate();
			
			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}
		
	}
	
}
