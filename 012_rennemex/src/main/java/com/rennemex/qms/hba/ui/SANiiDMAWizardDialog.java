/*
 * Runs a five-step wizard that sets a per-target iiDMA link rate on Fibre adapters of remote
 * hosts: choose hosts, pick a rate per target in a table, review and optionally save a text
 * summary, send the updates, then finish. The step panels are static nested classes, and each is
 * given the dialog so they share its fields. The host step fills m_SelectedHostListVector. The
 * table model rebuilds m_DeviceList from that vector whenever its row count is asked for, and the
 * confirmation and status steps then read that list. The status step posts one request per changed
 * device to that device's host and counts the replies in m_iRequestCount. Successful replies set
 * m_bChangesMade, which the finish step reads.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.DataRateSpeedMapper;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PREMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Modal or modeless holder for the wizard. It listens to the connection manager from construction
 * until dispose.
 */
public class SANiiDMAWizardDialog extends JDialog implements ConnectionListener
{
	public static final int PCI_FCODE_SIZE = 0x20000;	// 128K
	public static final int SBUS_FCODE_SIZE = 0x30000;	// 192K
	
	/**
	 * Step names are localized strings looked up once per instance. The same strings are both the
	 * panel names given to the wizard and the keys of its help table.
	 */
	public final String WIZARD_HOST_SELECTION_PANEL = 
		HBAConstants.getString("SAN_OptionROM_Wizard_Host_Selection_Step");
	public final String WIZARD_HBA_SELECTION_PANEL = 
		HBAConstants.getString("SAN_OptionROM_Wizard_HBA_Selection_Step");
	public final String WIZARD_IIDMA_SELECTION_PANEL = 
		HBAConstants.getString("SAN_OptionROM_Wizard_IIDMA_Selection_Step");
	public final String WIZARD_CONFIRM_PANEL = 
		HBAConstants.getString("SAN_OptionROM_Wizard_Confirm__Step");
	public final String WIZARD_STATUS_PANEL = 
		HBAConstants.getString("SAN_OptionROM_Wizard_Status_Step");
	public final String WIZARD_FINISH_PANEL = 
		HBAConstants.getString("SAN_OptionROM_Wizard_Finish_Step");
	/**
	 * Given as the step after the finish panel; no panel is added under this name.
	 */
	public final String WIZARD_NULL_PANEL = new String("");

    private int[] m_Indices = null;
    private int m_SortColumn = -1;
    private boolean m_SortAscend;
    /**
     * Set by issueRequest to the host of the device being sent, and then used to get that host's
     * com thread, so it holds the host of the most recent request.
     */
    private Host m_Host = null;	
    /**
     * Security context reused across requests. issueRequest copies the host name into its
     * acReserved chars to mark which host it belongs to. The status panel resets it to null each
     * time it is shown.
     */
    private Security m_security = null;
    Adapter m_Adapter = null;
    /**
     * Host objects chosen on the first step. The add and remove handlers rebuild it from the names
     * in the right-hand list, and the table model reads it to build m_DeviceList.
     */
    Vector m_SelectedHostListVector = new Vector();
    
    
    // this list is created from the m_SelectedHostListVector
    // using getRealAdapterList()
    Vector m_DeviceList = new Vector();
    private HashMap m_SelectedImageFileHashMap = new HashMap();
    
    ConfigWizardUtilities utilities;
    /**
     * Singleton that supplies the connected host list to the host panel and to every handler that
     * maps list names back to Host objects.
     */
    private ConnectionManager m_Connections = ConnectionManager.instance();
    /**
     * Set to true only in the status panel's response handler, when a target replies with good
     * status. The finish panel chooses its text from it.
     */
    private boolean m_bChangesMade = false;
	
	/**
	 * Singleton lookup from subsystem device and vendor IDs to adapter properties. Both
	 * getRowCount and has4GHBAWithTarget use it to decide which adapters qualify.
	 */
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	
	/**
	 * Assigned by the iiDMA selection panel's constructor, so it is null until the wizard is
	 * built. The combo editor and isMovingForwardable read rows through it.
	 */
	public TargetiiDMATableModel m_iiDMATableModel = null;

	/**
	 * Set by getFileFromUser when the user approves the save dialog, so savePressed can tell a
	 * cancelled chooser from an approved file that was then rejected.
	 */
	private boolean m_bFileSelected = false;
	/**
	 * Incremented once per posted request and decremented once per response. The status panel
	 * enables Next when it reaches zero or below.
	 */
	private int	m_iRequestCount = 0;
	
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	private SANiiDMAWizard m_SANiiDMAWizard = null;

	// Cached class objects, loaded on first use
	static Class classString;
	static Class classJComboBox;
	  
	  /**
	   * Does nothing. The host selection list is read from the connection manager once, when that
	   * panel is built.
	   */
	  public void hostConnected(Host host) 
	  {

	  }
	  
	  /**
	   * Handle the disconnection of a remote host.
	   *
	   *@param host The host that is being disconnected.
	   */
	  public void hostDisconnected(Host host) 
	  {
		  Host checkHost = null;
		  
		  for (int i = 0; i < m_SelectedHostListVector.size(); i++)
		  {
			  checkHost = (Host)m_SelectedHostListVector.elementAt(i);
			  if (host.getHostName().equalsIgnoreCase(checkHost.getHostName()))
			  {
			  }
		  }
  	  }


	//Construct the dialog
	public SANiiDMAWizardDialog(Frame frame, String title, boolean modal) 
	{
		super(frame, title, modal);
		
        // Registered before the wizard is built, so connect and disconnect callbacks can reach the
        // dialog while the panels exist. dispose removes it again.
        m_Connections.addConnectionListener(this);

		setResizable(false);
		// Created before jbInit because jbInit adds it to the content pane. Its constructor builds
		// every step panel, and those panels read dialog fields such as m_Connections and
		// m_DeviceList, which the field initializers have already set by this point.
		m_SANiiDMAWizard = new SANiiDMAWizard(this);
		
		// A failure in jbInit or pack is printed and swallowed, so construction continues and the
		// fixed bounds are still applied.
		try 
		{
			jbInit();
			pack();
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
		
		// Fixed bounds replace the packed size. With setResizable(false) the dialog stays 850 by
		// 575 pixels at offset 100, 100.
		setBounds(100, 100, 850, 575);
	}
	
	//Component initialization
	void jbInit() throws Exception
	{
		panel1.setLayout(borderLayout1);
		getContentPane().add(panel1);
		// The wizard goes into the content pane under the constraint looked up from the "Center"
		// key, next to panel1, which was added without a constraint.
		getContentPane().add(HBAConstants.getString("Center"), m_SANiiDMAWizard);
		
	}

    protected void finalize() throws Throwable 
    {
        // Removes the listener when the dialog is collected. dispose does the same, so after a
        // normal close this is a second removal.
        m_Connections.removeConnectionListener(this);

        super.finalize();
    }

    /**
     * The wizard calls this on both Finish and Cancel, so the connection listener is dropped on
     * either exit before the window resources are released.
     */
    public void dispose()
    {
        m_Connections.removeConnectionListener(this);
        super.dispose();
    }

	/**
	 * Only uiRequestCancel and uiRequestFinish set the two flags read here, each just before it
	 * disposes the dialog.
	 */
	public boolean isCanceled() 
	{
		return m_SANiiDMAWizard.isCanceled();
	}

	public boolean isFinished() 
	{
		return m_SANiiDMAWizard.isFinished();
	}
	   /**
	    * Resolves a class by name for the cached Class fields. A missing class is rethrown as
	    * NoClassDefFoundError, which is an Error, so callers need no checked-exception handling.
	    */
	   static Class loadClass(String className){
         try{
            return Class.forName(className);
         } catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
         }
   }
	/**
	 * Wizard shell that adds the five step panels, links them into one fixed forward chain, and
	 * maps each step name to a help topic. Its Finish and Cancel handlers record which one was
	 * used and close the owning dialog.
	 */
	private static class SANiiDMAWizard extends JWizard 
	{
		private final String CLASS_NAME;
		private Hashtable m_htWizardHelp;
		public boolean m_bUserCanceledOperation;
		public boolean m_bUserFinishedOperation;
		private final SANiiDMAWizardDialog dialog;

		public SANiiDMAWizard(SANiiDMAWizardDialog dialog) 
		{
			this.dialog = dialog;
			CLASS_NAME = "SANiiDMAWizard";
			m_htWizardHelp = null;
			m_bUserCanceledOperation = false;
			m_bUserFinishedOperation = false;

			// The side image is added under the constraint looked up from the "West" key.
			add(HBAConstants.getString("West"), new WizardImage(SkinConstants.Config_WIZARD_IMAGE, false));

			ConfigWizardHostSelectionPanel hostSelectionPanel;

			// All step panels are constructed here, before the user chooses anything. Whatever
			// their constructors read from the dialog reflects the empty starting state, and the
			// confirmation and status panels do their real work again when shown.
			hostSelectionPanel = new ConfigWizardHostSelectionPanel(dialog);
			addPanel(dialog.WIZARD_HOST_SELECTION_PANEL, hostSelectionPanel);
			addPanel(dialog.WIZARD_IIDMA_SELECTION_PANEL, new ConfigWizardiiDMASelectionPanel(dialog));
			addPanel(dialog.WIZARD_CONFIRM_PANEL, new ConfigWizardConfirmationPanel(dialog));
			addPanel(dialog.WIZARD_STATUS_PANEL, new ConfigWizardStatusPanel(dialog));
			addPanel(dialog.WIZARD_FINISH_PANEL, new ConfigWizardFinishPanel(dialog));

			setFirst();

			// Set the panel traversal order...
			getManager().setNext(dialog.WIZARD_HOST_SELECTION_PANEL, dialog.WIZARD_IIDMA_SELECTION_PANEL);
			getManager().setNext(dialog.WIZARD_IIDMA_SELECTION_PANEL, dialog.WIZARD_CONFIRM_PANEL);
			getManager().setNext(dialog.WIZARD_CONFIRM_PANEL, dialog.WIZARD_STATUS_PANEL);
			getManager().setNext(dialog.WIZARD_STATUS_PANEL, dialog.WIZARD_FINISH_PANEL);
			getManager().setNext(dialog.WIZARD_FINISH_PANEL, dialog.WIZARD_NULL_PANEL);

			// Put the current host list in the data model
			getModel().setValue("san.optrom.update.info.CurrentHosts", dialog.m_Connections.getHostList());

			// For each step, a property override is looked up first, and the built-in localized
			// topic is used when the property is absent.
			m_htWizardHelp = new Hashtable();

			String step1 = null;

			// The assignment inside the condition keeps the property value for the else branch. If
			// the property named by the step-one key is unset, getProperty returns null and the
			// localized NODE_CONFIG_HELP_IIDMA_WIZARD_STEP1 topic is stored instead.
			if ((step1 = Utilities.getProperty(HBAConstants.getString("node_config_help_iidma_wizard_step1"))) == null)
			{
				m_htWizardHelp.put(
						dialog.WIZARD_HOST_SELECTION_PANEL,
						HBAConstants.getString("NODE_CONFIG_HELP_IIDMA_WIZARD_STEP1"));
			}
			else
			{
				m_htWizardHelp.put(dialog.WIZARD_HOST_SELECTION_PANEL, step1);
			}

			String step2 = null;

			// The iiDMA table step follows the same override-then-default rule, and so do the
			// three steps below.
			if ((step2 = Utilities.getProperty(HBAConstants.getString("node_config_help_iidma_wizard_step2"))) == null)
			{
				m_htWizardHelp.put(
						dialog.WIZARD_IIDMA_SELECTION_PANEL,
						HBAConstants.getString("NODE_CONFIG_HELP_IIDMA_WIZARD_STEP2"));
			}
			else
			{
				m_htWizardHelp.put(dialog.WIZARD_IIDMA_SELECTION_PANEL, step2);
			}

			String step3 = null;

			if ((step3 = Utilities.getProperty(HBAConstants.getString("node_config_help_iidma_wizard_step3"))) == null)
			{
				m_htWizardHelp.put(
						dialog.WIZARD_CONFIRM_PANEL,
						HBAConstants.getString("NODE_CONFIG_HELP_IIDMA_WIZARD_STEP3"));
			}
			else
			{
				m_htWizardHelp.put(dialog.WIZARD_CONFIRM_PANEL, step3);
			}

			String step4 = null;

			if ((step4 = Utilities.getProperty(HBAConstants.getString("node_config_help_iidma_wizard_step4"))) == null)
			{
				m_htWizardHelp.put(
						dialog.WIZARD_STATUS_PANEL,
						HBAConstants.getString("NODE_CONFIG_HELP_IIDMA_WIZARD_STEP4"));
			}
			else
			{
				m_htWizardHelp.put(dialog.WIZARD_STATUS_PANEL, step4);
			}

			String step5 = null;

			if ((step5 = Utilities.getProperty(HBAConstants.getString("node_config_help_iidma_wizard_step5"))) == null)
			{
				m_htWizardHelp.put(
						dialog.WIZARD_FINISH_PANEL,
						HBAConstants.getString("NODE_CONFIG_HELP_IIDMA_WIZARD_STEP5"));
			}
			else
			{
				m_htWizardHelp.put(dialog.WIZARD_FINISH_PANEL, step5);
			}
		}

		public boolean isCanceled() 
		{
			return m_bUserCanceledOperation;
		}

		public boolean isFinished() 
		{
			return m_bUserFinishedOperation;
		}

		protected void uiRequestFinish() 
		{
			String strTrace = CLASS_NAME + ".uiRequestFinish";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			// The flag is set before dispose, so code that resumes when the dialog closes already
			// sees isFinished as true.
			m_bUserFinishedOperation = true;
			dialog.dispose();

			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		protected void uiRequestCancel() 
		{
			String strTrace = CLASS_NAME + ".uiRequestCancel";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			// Cancel disposes the dialog at once, even while status requests are still outstanding
			// with m_iRequestCount above zero.
			m_bUserCanceledOperation = true;
			dialog.dispose();

			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		protected void uiRequestHelp() 
		{
			String strTrace = CLASS_NAME + ".uiRequestHelp";
			String strCurrentPanel = null;
			String strHelpTopic = null;
			QMSJHelp help = null;

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			// Help is shown only when the help system reports ready. Otherwise the request ends
			// after tracing, with no message.
			help = new QMSJHelp();

			if (help.isReady()) 
			{
				strCurrentPanel = getManager().getCurrent();

				// The topic is the one mapped to the current panel name. A failed display is
				// logged and reported in an error dialog, and a panel with no mapping passes null
				// as the topic.
				if ( ! help.displayTopic(
						HBATreeControl.instance().getTreeName(), 
						(String) m_htWizardHelp.get(strCurrentPanel))) 
				{
					Trace.warn("Unable to display topic:  " + (String) m_htWizardHelp.get(strCurrentPanel) + ".");

					JOptionPane.showMessageDialog(this, 
							HBAConstants.getString("Online_Help_Topic"), 
							HBAConstants.getString("Topic_Not_Displayed"),
							JOptionPane.ERROR_MESSAGE);
				}
			}

			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}
	}

	/**
	 * Last step. It shows one of two localized texts, depending on whether any update succeeded,
	 * with Back disabled and Cancel hidden.
	 */
	public static class ConfigWizardFinishPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME;
		private JTextArea m_Area;
		private final SANiiDMAWizardDialog dialog;

		public ConfigWizardFinishPanel(SANiiDMAWizardDialog dialog)
		{
			super(HBAConstants.getString("ConfigWizardHBAFinishPanelHeader"),
					"");
			this.dialog = dialog;

			CLASS_NAME = "ConfigWizardFinishPanel";

			m_Area = null;
			//  set up info text area- this text will be updated after
			//  data has been set up from the previous panels in componentShown()
			m_Area = new JTextArea();
			// At construction no request has run yet and m_bChangesMade is still false, so the
			// no-change text appears. componentShown replaces it when the panel is actually
			// reached.
			if (dialog.m_bChangesMade == true)
			{
				m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
			}
			else
			{
				m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
			}

			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			add(HBAConstants.getString("Center"), m_Area);

			// Forward stays enabled so the wizard can finish. The step after this one is the empty
			// end name.
			canMoveForward = true;
			canMoveBackward = false;
			hideCancel = true;
			addComponentListener(this);

		}

		public void componentHidden(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentHidden";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentMoved(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentMoved";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentShown(ComponentEvent e)
		{
			// Back is cleared again on every show, and the shared data model's change event is
			// then fired so its listeners are notified after the flag changes.
			canMoveBackward = false;

			((PropertyDataModel) getDataModel()).fireChangeEvent();

			// Read at show time, after the status step's responses may have set the flag. Example:
			// one good reply out of three gives the changes text; zero good replies give the
			// no-change text.
			if (dialog.m_bChangesMade == true)
			{
				m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
			}
			else
			{
				m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
			}
		}

		public void componentResized(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentResized";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}
	}

	/**
	 * Status step. When shown, it posts one link-speed request for each device with a pending new
	 * iiDMA value and appends a line for each reply. It implements ComResponse so that each
	 * finished Com is handed back to response.
	 */
	public static class ConfigWizardStatusPanel extends WizardPanel
	implements ComponentListener, ComResponse
	{
		private final String CLASS_NAME;
		private JPanel m_HeaderPanel;
		private JTextArea m_StatusArea;
		private String m_StatusString;
		private final SANiiDMAWizardDialog dialog;


		public ConfigWizardStatusPanel(SANiiDMAWizardDialog dialog)
		{
			super(HBAConstants.getString("ConfigWizardiiDMAStatusPanelHeader"), null);
			this.dialog = dialog;
			CLASS_NAME = "ConfigWizardStatusPanel";
			m_HeaderPanel = null;
			m_StatusArea = null;
			m_StatusString = null;

			JPanel cont = new JPanel();
			JPanel filer = new JPanel();
			JTextArea filerTextArea = new JTextArea(HBAConstants.getString("_n"));
			filer.add(filerTextArea);
			cont.setLayout(new GridLayout(1, 1));

			JPanel center = new JPanel();
			JPanel panel = new JPanel();

			// Read-only log. Lines are only ever appended to it, by componentShown and response.
			m_StatusArea = new JTextArea("");
			m_StatusArea.setEditable(false);
			m_StatusArea.setBackground(getBackground());

			JScrollPane scrollPane = new JScrollPane(m_StatusArea);

			center.setLayout(new BorderLayout());

			center.add("North", cont);
			center.add("Center", scrollPane);

			add(HBAConstants.getString("Center"), center);
			
			for (int i = 0; i < dialog.m_DeviceList.size(); i++)
			{
				Device device = (Device) dialog.m_DeviceList.elementAt(i);
				Adapter adapter = device.getAdapter();
				Host host = ((FibreAdapter)adapter).getHost();
			}

			// Back is disabled on this step. Next is set by response once the outstanding request
			// count falls to zero.
			canMoveBackward = false;
			center.addComponentListener(this);
		} 

		/**
		 * Builds one request for a device and posts it to its host's com thread. The adapter
		 * number, the device's stored iiDMA value and the raw node and port names go into the
		 * request, and the device is attached as the Com context object so that response can find
		 * it. Security comes from the dialog's cache if it is tagged with this host, otherwise
		 * from the host's stored context, and otherwise from a password dialog.
		 */
		void issueRequest(Device device)
		{
			Adapter adapter = device.getAdapter();
			Host host = ((FibreAdapter)adapter).getHost();
			
			int iDataRate = 0;
			
			dialog.m_Host = host;
			
			// Takes the value the table editor stored through setiiDMA in setValueAt.
			iDataRate = device.getiiDMA();
			
			ComThread comThread = dialog.m_Host.getCOM();
			REMOTE_TARGET_PORT_LINK_SPEED linkRequest = new REMOTE_TARGET_PORT_LINK_SPEED();
			linkRequest.iAdapter = adapter.getAdapterNumber();
			linkRequest.iLink = iDataRate;
			
			// Exactly 8 entries are copied from each raw name. Both the source arrays and the
			// request fields must hold at least 8, or arraycopy throws IndexOutOfBoundsException.
			System.arraycopy(device.getRawNodeName(), 0, linkRequest.acNodeName, 0, 8);
			System.arraycopy(device.getRawPortName(), 0, linkRequest.acPortName, 0, 8);

			// The request code 62 passed here is the only code response handles. The other
			// constructor arguments are passed as given.
			Com com = new Com(this, 62, 1, linkRequest);
			
			// The count is raised before the request is posted, so its matching decrement in
			// response always follows it.
			dialog.m_iRequestCount++;
			// Reuse the cached security context only if it belongs to this host
			if ( (dialog.m_security == null) ||
					!host.getHostName().equalsIgnoreCase( new String(dialog.m_security.acReserved).trim() ) )
			{
				// The tag is read back with trim, which strips the trailing NUL chars left in
				// acReserved. Example: a cache tagged "beta" does not match host "alpha", so a
				// context for alpha is fetched here and replaces the cache.
				PasswordDialog dlg = null;
	
				// If the host has no stored context, a password dialog is shown and given
				// linkRequest.security. Otherwise the host's stored context replaces the request's
				// own.
				if ( host.getSecurityContext() == null ) 
				{
					dlg = new PasswordDialog(
									host, 
									MainFrame.instance(), 
									HBAConstants.getString("secure_check_title"), 
									true, 
									linkRequest.security);
	
					dlg.setLocationRelativeTo(MainFrame.instance());
	
					dlg.setVisible(true);
				}
				else 
				{
					linkRequest.security = host.getSecurityContext();
				}
	
				// Whichever context was chosen becomes the cache. The host name is written into
				// that object's acReserved chars, and that object may be the host's stored context
				// itself. A host name longer than acReserved makes arraycopy throw.
				dialog.m_security = linkRequest.security;
				
				System.arraycopy(host.getHostName().toCharArray(), 0, dialog.m_security.acReserved, 0, 
						host.getHostName().toCharArray().length);
			}
			else
			{
				linkRequest.security = dialog.m_security;
			}
			
			// The Device rides along on the Com object and comes back as its context in response,
			// which is how a reply is tied to its target.
			com.setContextObject(device);

			comThread.postRequest(com);
		}
		
		public void CancelConfiguration()
		{	
		}
		
		/**
		 * Runs once for each posted request. For code 62 with no error and non-null data, the
		 * returned status decides the outcome. Good status logs success, stores and applies the
		 * returned link value, and marks that changes were made. Status -3 clears the host's
		 * security context and cancels the pending value. Any other status only cancels the
		 * pending value. Every call, whatever the result, decrements the outstanding count.
		 */
		public void response(Com command) 
		{
			if (command.getErrorCode() == 0 && command.getOutputObject() != null) 
			{
			    switch(command.getRequest())
		  	    {
					case 62:
						{
							PREMOTE_TARGET_PORT_LINK_SPEED entry = (PREMOTE_TARGET_PORT_LINK_SPEED) command.getOutputObject();
						
							Device device = (Device)command.getContextObject();
							Adapter adapter = device.getAdapter();
							Host host = ((FibreAdapter)adapter).getHost();
							
							if (ComUtil.isGoodStatus(entry.value.status)) 
							{
	    						// Update completed successfully.
	    						m_StatusArea.append("Update Complete on Host:  " + host.getHostName() + ", " +
	    								"HBA ID:  " + adapter.getAdapterNameString() + ", " + 
	    								"Target:  " + device.getPortName() + ".\n");
	    						// The link value from the reply, not the value that was sent, is
	    						// stored before applyiiDMA runs.
	    						device.setiiDMA(entry.value.iLink, false);
	    						// Change from "New" to "Current"
	    						device.applyiiDMA();
	    						dialog.m_bChangesMade = true;
	    						
							}
							else 
							{
								// This branch clears the host's stored context. The next time the
								// status panel is shown, its reset of the dialog cache leaves no
								// context for this host, so a password is asked for again.
								if (entry.value.status.iStatus == -3) 
								{	
									host.setSecurityContext(null);
									
									m_StatusArea.append("Update Failed on Host:  " + host.getHostName() + ", " +
		    								"HBA ID:  " + adapter.getAdapterNameString() + ", " + 
		    								"Target:  " + device.getPortName() + ".\n");						
								
									m_StatusArea.append(HBAConstants.getString("fibre_iidma_unable_to_save_password") + ".\n");
	
									Trace.warn("Com request " + command.getRequest() + " Failed.");
	
									host.setSecurityContext(null);	
									
									device.canceliiDMA();
								}
								else 
								{
									m_StatusArea.append("Update Failed on Host:  " + host.getHostName() + ", " +
		    								"HBA ID:  " + adapter.getAdapterNameString() + ", " + 
		    								"Target:  " + device.getPortName() + ".\n");
	
									m_StatusArea.append(HBAConstants.getString("fibre_iidma_unable_to_save") + ".\n");
								
									Trace.warn("Com request " + command.getRequest() + " Failed.");
									device.canceliiDMA();
								}
							}

							// Re-lays out the panel after text has been appended.
							validate();
						}
						break;
						
				    default:
				    	// A reply for any other request code is only logged, but it still counts
				    	// against m_iRequestCount below.
				    	Trace.warn(HBAConstants.getString("Unhandled_Com"));
					    break;
		  	    }	
    		}
			else
			{
				// A transport error or missing data appends one generic line that does not name
				// the device, and the device's pending value is not cancelled on this path.
				m_StatusArea.append(HBAConstants.getString("iiDMA_Update_Wizard_Update_Failed") + "\n");
		        
		        if (command.getErrorCode() != 0)
		        {
		        	Trace.warn("Com request " + command.getRequest() + " Failed with error code:  " +
		        			command.getErrorCode() + ".");
		        }
		        
		        if (command.getOutputObject() == null)
		        {
		        	Trace.warn("Com request " + command.getRequest() + " Failed with no data returned.");
		        }
			}
			
			// Decremented on every path, including errors and unknown codes. Example: three
			// changed targets post three requests, so the count is 3; after the third reply it is
			// 0 and canMoveForward becomes true.
			dialog.m_iRequestCount--;
			
			if (dialog.m_iRequestCount <= 0)
			{
				canMoveForward = true;
			}
			// Publishes the dialog's selected host vector to the shared data model under
			// "selected.host.list" after each reply.
			getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);
		}

		public void componentHidden(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentHidden";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentMoved(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentMoved";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentResized(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentResized";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentShown( ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentShown";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
			
			Device device = null;
			
			// Clearing the cache makes the first request for each host on this pass fetch a
			// context again, either from the host or from the password dialog.
			dialog.m_security = null;
			
			// Walks m_DeviceList as the table model last rebuilt it. Only devices with a pending
			// new value get a status line and a request, so when none is pending nothing is
			// posted.
			for (int i = 0; i < dialog.m_DeviceList.size(); i++)
			{
				device = (Device) dialog.m_DeviceList.elementAt(i);
				
				Adapter adapter = device.getAdapter();
				Host host = ((FibreAdapter)adapter).getHost();
				
				if (device.hasNewiiDMA())
				{
					
					// The issue line shows the adapter number, while the result lines in response
					// show the adapter name string.
					m_StatusArea.append("Issuing Update on Host:  " + host.getHostName() + " " + 
							"HBA ID:  " + adapter.getAdapterNumber() + " " + "Target:  " + 
							device.getPortName() + ".\n");
					issueRequest(device);
				}
			}
			
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}
	}

	/**
	 * Confirmation step. It shows a fixed-width summary of every device in m_DeviceList, grouped
	 * under host headers, rebuilds it each time the panel is shown, and can save the text to a
	 * file.
	 */
	public static class ConfigWizardConfirmationPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME;
		private JPanel m_HeaderPanel;
		private JTextArea m_Area;
		private JTextArea m_ConfirmArea;
		private String m_ConfirmString;
		private JButton m_SaveButton;
		private JPanel m_North;
		private final SANiiDMAWizardDialog dialog;

		public ConfigWizardConfirmationPanel(SANiiDMAWizardDialog dialog)
		{
			super(HBAConstants.getString("ConfigWizardConfirmPanelHeader"), null);
			this.dialog = dialog;

			CLASS_NAME = "ConfigWizardConfirmationPanel";

			m_HeaderPanel = null;

			m_Area = null;
			m_ConfirmArea = null;
			m_ConfirmString = null;
			m_SaveButton = null;
			

			m_North = new JPanel();

			// Four rows of explanatory text sit above the scrolling summary.
			m_Area = new JTextArea(HBAConstants.getString("ConfigWizardiiDMAConfirmText"));
			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			m_Area.setRows(4);

			m_ConfirmArea = new JTextArea("");
			m_ConfirmArea.setEditable(false);
			m_ConfirmArea.setBorder(null);
			m_ConfirmArea.setBackground(getBackground());

			JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);
			
			JPanel center = new JPanel();
			
			center.setLayout(new BorderLayout());

			JPanel combinePanel = new JPanel();
			combinePanel.setLayout(new BorderLayout());
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BorderLayout());

			m_SaveButton = new JButton(HBAConstants.getString("save_config_to_file"));
			// Save writes the text currently shown in m_ConfirmArea, so it reflects the most
			// recent rebuild.
			m_SaveButton.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent evt) 
						{
							savePressed();
						}
					});
			
			buttonPanel.add(m_SaveButton, BorderLayout.EAST);
			combinePanel.add(m_North, BorderLayout.NORTH);
			combinePanel.add(m_Area, BorderLayout.CENTER);

			center.add(combinePanel, BorderLayout.NORTH);
			
			center.add(scrollPane, BorderLayout.CENTER);

			center.add(buttonPanel, BorderLayout.SOUTH);

			add(HBAConstants.getString("Center"), center);
			
			// Build the confirmation text...
			buildConfirmText();

			// Next is always allowed here. componentShown rebuilds the summary from the current
			// device list, because the build run at construction saw the starting state.
			canMoveForward = true;
			
			center.addComponentListener(this);

		}
		
		/**
		 * Builds the summary from scratch. After a title and an underline, each host block has a
		 * header and one row per device. A row is the adapter name padded to 23 columns, the port
		 * name, six spaces, and then either "Update:" with a rate label or "Skipped".
		 */
		private void buildConfirmText()
		{

			Host previousHost = null;
			m_ConfirmString = "";
			m_ConfirmString += HBAConstants.getString("iiDMA_Wizard_Confirm_Title");
			m_ConfirmString += HBAConstants.getString("iiDMA_Wizard_Confirm_Underline");
			
			// A font is set from the Font_Courier key so that the space padding can line up the
			// columns.
			m_ConfirmArea.setFont(new Font(HBAConstants.getString("Font_Courier"), Font.PLAIN, 12));
			
			for (int i = 0; i < dialog.m_DeviceList.size(); i++)
			{
				Device device = (Device) dialog.m_DeviceList.elementAt(i);
				Adapter adapter = device.getAdapter();
				Host host = ((FibreAdapter)adapter).getHost();
				// A new host block starts whenever the host name differs, case-insensitively, from
				// the last one printed. A host that appears again after a different host gets a
				// second header.
				if ((previousHost == null) || (previousHost != null &&
						!host.getHostName().equalsIgnoreCase(previousHost.getHostName())))
				{
					previousHost = host;
					m_ConfirmString += "\n" + HBAConstants.getString("Host_") + host.getHostName() + "\n";
					m_ConfirmString += HBAConstants.getString("OS_") + host.getOSType() + "\n";
					m_ConfirmString += "HBA ID:                Target WWPN               Max Target Link Rate:\n";
					m_ConfirmString += "---------------------  ------------------------  ---------------------\n";

				}
				// Pad the HBA ID column to a fixed width
				int iTotalSpaces = 23;
				int iSpacesLeft = 0;
				int iCurrentSpacesLeft = adapter.getAdapterNameString().length();
				// Example: an adapter name of 10 characters gets 23 - 10 = 13 spaces, so the port
				// name starts at column 23, just past the 21-dash rule and its two spaces. A name
				// of 23 characters or more gets no padding and pushes the rest of the row right.
				iSpacesLeft = iTotalSpaces - iCurrentSpacesLeft;
				m_ConfirmString += adapter.getAdapterNameString();
				for (int j = 0; j < iSpacesLeft; j++)
				{
					m_ConfirmString += " ";
				}
				m_ConfirmString += device.getPortName();
				// The rate column follows a fixed six-space gap, so it lines up only when the port
				// names share one length.
				iSpacesLeft = 6;
				for (int j = 0; j < iSpacesLeft; j++)
				{
					m_ConfirmString += " ";
				}
				if (device.hasNewiiDMA())
				{
					// Labels are taken in the editor's item order, _0_, _1_, _3_ and then _4_, so
					// the mapper's location picks the same label the user chose.
					String[] items = new String[4];
					items[0] = HBAConstants.getString("fibre_nvram_0_data_rate");
					items[1] = HBAConstants.getString("fibre_nvram_1_data_rate");
					items[2] = HBAConstants.getString("fibre_nvram_3_data_rate");
					items[3] = HBAConstants.getString("fibre_nvram_4_data_rate");
					// The location indexes the same four labels setValueAt recognises. items has
					// four entries, so the device's value must map to location 0, 1, 2 or 3.
					m_ConfirmString += "Update:  " + items[DataRateSpeedMapper.getValueLocation(device.getiiDMA())] + "\n";
				}
				else
				{
					// Devices with no pending value are still listed and marked Skipped. The
					// status step sends nothing for them.
					m_ConfirmString += "Skipped" + "\n";
				}
			}
			
			m_ConfirmArea.setText(m_ConfirmString);		
			// Moves the caret to the start so the scroll pane shows the top of the summary.
			m_ConfirmArea.setCaretPosition(0);
		}

		/**
		 * Asks for a file, forces the suffix from the _txt key, and confirms an overwrite. It then
		 * writes the summary, with each '\n' replaced by the system property named by the
		 * line_separator key.
		 */
		final void savePressed()
		{
			boolean bContinue = true;
			File tFileToWrite = null;

			tFileToWrite = getFileFromUser();

			if (tFileToWrite != null) 
			{
				tFileToWrite = validateOutputFile(
						tFileToWrite, 
						HBAConstants.getString("_txt"));

				if (tFileToWrite == null) 
				{
					bContinue = false;
				}
			} 
			else 
			{
				// A null file with the flag set means the user approved a path that
				// getFileFromUser then rejected, so an error is shown. A cancelled chooser leaves
				// the flag false, and the method returns without a message.
				if (dialog.m_bFileSelected == true)
				{
					JOptionPane.showMessageDialog(
							this,
							HBAConstants.getString("config_invalid_file_selected"),
							HBAConstants.getString("Config_Changes_Save"),
							JOptionPane.ERROR_MESSAGE);
				}
				bContinue = false;
			} 

			if (bContinue == true) 
			{
				FileOutputStream fos = null;
				try 
				{
					StringBuffer buffer = new StringBuffer("");
					String txtString = m_ConfirmArea.getText();
					String sLineSep = System.getProperty(HBAConstants.getString("line_separator"));

					for (int i = 0; i < txtString.length(); i++)
					{
						char c = txtString.charAt(i);
						if (c == '\n')
						{
							buffer.append(sLineSep);
						}
						else
						{
							buffer.append(c);
						}
					}

					fos = new FileOutputStream(tFileToWrite);
					BufferedOutputStream bos = new BufferedOutputStream(fos);
					// getBytes encodes the text with the platform's default charset.
					bos.write(buffer.toString().getBytes());
					bos.flush();
					fos.flush();
					bos.close();
					fos.close();
				}

				catch (Exception ex) 
				{
					// Any failure while building or writing the output shows one write-failed
					// error and nothing more.
					JOptionPane.showMessageDialog(
							this,
							HBAConstants.getString("config_file_write_failed"),
							HBAConstants.getString("Config_Changes_Save"),
							JOptionPane.ERROR_MESSAGE);
				}
				finally
				{
					// Closing is tried again in finally, so the stream is released even when the
					// write fails before the explicit close.
					try { if (fos != null) fos.close(); } catch (Exception ce) { }
				}
			}
		}
	    
	    /* Validates the output file filename.
	     * 
	     * reqSuffix of null or a 0 length string disables suffix processing
	     * 
	     * Workflow:
	     * 
	     * If this file has an unacceptable extension, add an acceptable one.
	     * 
	     *  If outputFile is null, return null.
	     *  
	     *  If this file does not exist, return outputFile.
	     * 
	     *  If this file does exist and the user would like to overwrite it, return
	     *  outputFile. Otherwise, return null.
	     * 
	     * @param outputFile the file to validate
	     * @param reqSuffix the required file suffix
	     * @return The validated File.
	     */	    
	    File validateOutputFile(File outputFile, String reqSuffix) 
	    {
	        // If this file has an unacceptable extension, add an acceptable one.
	        if (outputFile == null) 
	        {
	            return null;
	        }
	        
	        // The last occurrence of the suffix, compared in lower case, must sit at the very end
	        // of the name. Example with a suffix of ".txt": "notes.TXT" is kept, "notes" becomes
	        // "notes.txt", and "a.txt.bak" becomes "a.txt.bak.txt".
	        if (reqSuffix != null && reqSuffix.length() > 0) 
	        {
	        	String fileSuffix = outputFile.getName();
	        	
	        	if (fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) == -1 ||
	        			fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) != 
	        			fileSuffix.length() - reqSuffix.length()) 
	        	{
	        		outputFile = new File(outputFile.getPath() + reqSuffix);
	        	}
	        }
	         
	        if (outputFile == null) 
	        {
	            return null;
	        }
	        
	        // An existing file needs an explicit Yes. No, closing the prompt, or an exception from
	        // it (reply stays NO_OPTION) all return null.
	        if (outputFile.exists()) 
	        {
	            int reply = JOptionPane.NO_OPTION;
	            String messageString = new String(HBAConstants.getString("would_you_like_to_replace"));
	    
	            messageString = messageString.concat(outputFile.getName());
	            messageString = messageString.concat(HBAConstants.getString("question"));
	            try 
	            {
	                reply = JOptionPane.showConfirmDialog(
	                		null, 
	                		messageString, 
	                		HBAConstants.getString("file_exists"),
	                        JOptionPane.YES_NO_OPTION);
	                
	            } catch (Exception e) {}

	            if (reply != JOptionPane.YES_OPTION) 
	            {
	                return null;
	            }
	        }
	        
	        return outputFile;
	    }

	    File getFileFromUser() 
	    {
	        // The chooser starts in the directory named by the system property that the user_home
	        // key refers to.
	        JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
	        // One filter, labelled from Text_File_Type, accepts both the _txt and upper_txt
	        // extensions, and it is the selected filter.
	        FileFilter fileFilters[] = 
	        {
	            new ExtensionFilter(
	                HBAConstants.getString("Text_File_Type"), 
	                new String[] 
	                    { 
	                		HBAConstants.getString("_txt"), 
	                		HBAConstants.getString("upper_txt")
	                }) 
	        };
	        chooser.resetChoosableFileFilters();
	        for (int i = 0; i < fileFilters.length; i++)
	        {
	            chooser.addChoosableFileFilter(fileFilters[i]);
	        }
	        chooser.setFileFilter(fileFilters[0]);
	        chooser.setMultiSelectionEnabled(false);

	        // The flag is reset before each prompt, so savePressed sees only the outcome of this
	        // attempt.
	        dialog.m_bFileSelected = false;
	        
	        int result = chooser.showSaveDialog(this);
	        
	        if (result == JFileChooser.APPROVE_OPTION) 
	        {
	            dialog.m_bFileSelected = true;
	            File file = chooser.getSelectedFile();
	            Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);
	            try 
	            {
	                Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: "+file.getName());

	                // Accepts a path that does not exist yet, or an existing regular file that can
	                // be written. A directory or read-only file returns null with m_bFileSelected
	                // still true.
	                if (!file.exists() || (file.isFile() && file.canWrite())) 
	                {
	                    return file;
	                } 
	                else 
	                {
	                    Trace.warn(" Error: Invalid file " + file.getName());
	                    return null;
	                }
	            } 
	            catch (Exception ex) 
	            {
	                Trace.warn("Got Exception " + ex.toString() + ".");
	                Trace.warn("Unable to open selected file '" + 
	                            chooser.getSelectedFile() + "'.");
	                            
	                return null;
	            }
	        } 
	        else 
	        {
	            return null;
	        }
	    }
		public void componentHidden(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentHidden";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentMoved(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentMoved";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentResized(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentResized";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentShown(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentShown";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
			// Rebuilt on every show, so rates chosen in the table step after construction appear
			// in the summary.
			buildConfirmText();
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}
	}

	/**
	 * Table step. It shows one row per eligible target in a sortable table whose last column holds
	 * a rate combo box. Next is enabled only while at least one device has a pending new value.
	 */
	public static class ConfigWizardiiDMASelectionPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME;   
		public   JTable     m_iiDMATable;
		public   SortModelAdapter m_sma;
		private  SortControl      m_sc;
		
		Vector m_SelectedHostListVector;
		final SANiiDMAWizardDialog dialog;


		public ConfigWizardiiDMASelectionPanel(SANiiDMAWizardDialog dialog)
		{
			super(HBAConstants.getString("ConfigWizardiiDMASelectionPanel"),
					HBAConstants.getString("ConfigWizardiiDMASelectionPanelText"));
			this.dialog = dialog;

			CLASS_NAME = "ConfigWizardiiDMASelectionPanel";
			
			m_iiDMATable     = null;
			m_sma            = null;
			m_sc             = null;
			
			m_SelectedHostListVector = new Vector();
			
			// The model is stored on the dialog before the table is wired up, because the combo
			// editor and isMovingForwardable reach rows through dialog.m_iiDMATableModel.
			dialog.m_iiDMATableModel = new TargetiiDMATableModel(dialog,this);
			
			m_iiDMATable = new JTable();
			JTableHeader table_header = m_iiDMATable.getTableHeader();

			// The table uses the model through a SortModelAdapter. The SortControl is installed on
			// the table with the arguments 1 and false, as given.
			m_sma = new SortModelAdapter(dialog.m_iiDMATableModel);
			m_sc = new SortControl();
			m_sc.setSortableModel(m_sma);

			m_iiDMATable.setModel(m_sma);
			m_sc.install(m_iiDMATable,1,false);

			table_header = m_iiDMATable.getTableHeader();
			table_header.setReorderingAllowed(false);	
			
			// Row height is the default plus 5 pixels; for example, 16 becomes 21.
			int iHeight = m_iiDMATable.getRowHeight(0);
			iHeight += 5;
			m_iiDMATable.setRowHeight(iHeight);
			// The model reports column 3 as JComboBox, so this renderer draws the iiDMA column.
			m_iiDMATable.setDefaultRenderer((classJComboBox == null ? (classJComboBox = loadClass("javax.swing.JComboBox")) : classJComboBox), new ConfigWizardiiDMACellRenderer());

			m_iiDMATable.setBackground(Color.white);
			m_iiDMATable.setPreferredScrollableViewportSize(new Dimension(500, 200));
			m_iiDMATable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ListSelectionModel rowSM = m_iiDMATable.getSelectionModel();
			rowSM.addListSelectionListener(new ListSelectionListener() 
			{

				public void valueChanged(ListSelectionEvent e) 
				{
					//Ignore extra messages.
					if (e.getValueIsAdjusting())
						return;
				}

			});

			// Calculate the WWPN column width
			FontMetrics metrics = getFontMetrics(getFont());
			// The WWPN column (index 2) is fixed at the pixel width of the sample string from the
			// fibre_lun_cfg_wwn_metric key, plus 10. Min, max and preferred widths are all equal,
			// so the user cannot resize it.
			int iWWPNWidth = metrics.stringWidth (HBAConstants.getString("fibre_lun_cfg_wwn_metric"));

	         m_iiDMATable.getColumnModel().getColumn(2).setWidth(iWWPNWidth + 10);
	         m_iiDMATable.getColumnModel().getColumn(2).setMinWidth(iWWPNWidth + 10);
	         m_iiDMATable.getColumnModel().getColumn(2).setMaxWidth(iWWPNWidth + 10);
	         m_iiDMATable.getColumnModel().getColumn(2).setPreferredWidth(iWWPNWidth + 10);
	         // The iiDMA column is fixed at 100 pixels and edited with the rate combo box.
	         m_iiDMATable.getColumnModel().getColumn(3).setWidth(100);
	         m_iiDMATable.getColumnModel().getColumn(3).setMinWidth(100);
	         m_iiDMATable.getColumnModel().getColumn(3).setMaxWidth(100);
	         m_iiDMATable.getColumnModel().getColumn(3).setPreferredWidth(100);
	         m_iiDMATable.getColumnModel().getColumn(3).setCellEditor(new iiDMAComboBoxEditor(dialog));
			
			
			
			JScrollPane scrollPane = new JScrollPane(m_iiDMATable);
			m_iiDMATable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
			
			JPanel center = new JPanel();
			JPanel panel = new JPanel();
			
			center.setBackground(Color.white);
			scrollPane.setBackground(Color.white);

			center.setLayout(new BorderLayout());

			center.add(HBAConstants.getString("Center"), scrollPane);
			center.addComponentListener(this);
			
			setBackground(Color.white);
			add(HBAConstants.getString("Center"), center);
			
			center.addComponentListener(this);
		}

		/**
		 * setValueAt calls this after every edit. The getRowCount call rebuilds m_DeviceList
		 * first, and the loop then reads each row's Device from column 3. Next is enabled at the
		 * first device with a pending value and disabled if there is none.
		 */
		void isMovingForwardable()
		{
			boolean isChanged = false;
			Device device = null;

			int iRow = dialog.m_iiDMATableModel.getRowCount();

			for (int i = 0; i < iRow; i++)
			{
				device = (Device)dialog.m_iiDMATableModel.getValueAt(i, 3);
				if (device.hasNewiiDMA())
				{
					isChanged = true;
					break;
				}
			}
			
			enableMoveForward(isChanged);
			
			((PropertyDataModel)getDataModel()).fireChangeEvent();
		}

		/**
		 * Matches devices by node and port name, case-insensitively. For each match it traces the
		 * update and revalidates the table.
		 */
		public void iiDMAChanged(int adapter, String node, String port, int link)
		{
			Device device = null;

			// Search for the device by node and port name...
			for (int i = 0; i < dialog.m_DeviceList.size(); i++)
			{
				device = (Device)dialog.m_DeviceList.elementAt(i);
				if ( (device.getNodeName().equalsIgnoreCase(node)) &&
				     (device.getPortName().equalsIgnoreCase(port)) )
				{
					Trace.traceAt(Trace.LEVEL_COM,"External iiDMA update encountered for device:  " + device.getPortName() + ".");
					m_iiDMATable.validate();
				}
			}
		}

		public void componentHidden(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentHidden";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentMoved(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentMoved";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentShown(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentShown";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentResized(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentResized";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

	}

	/**
	 * Rows come from dialog.m_DeviceList, which getRowCount rebuilds on every call. The columns
	 * are host name, adapter name, port name, and the Device itself for the rate column.
	 */
	public static class TargetiiDMATableModel extends AbstractTableModel 
	{
		ConfigWizardiiDMASelectionPanel m_Panel;
		private String[] columnNames;
		private Class[] columnClasses;
		private final SANiiDMAWizardDialog dialog;

		public TargetiiDMATableModel(SANiiDMAWizardDialog dialog, ConfigWizardiiDMASelectionPanel panel) 
		{
			
			super();
			this.dialog = dialog;
			
			m_Panel = null;
			
			columnNames = new String [] 
					{
					    HBAConstants.getString("Host_"),
					    HBAConstants.getString("hba_id"),
					    HBAConstants.getString("WWPN_"),
					    HBAConstants.getString("iiDMA_Selection")
		            };
			// Columns 0 to 2 report String and column 3 reports JComboBox. That class is the key
			// the panel uses to install the combo renderer.
			columnClasses =	new Class[] 
			        {
					   (classString == null ? (classString = loadClass("java.lang.String")) : classString), 
					   (classString == null ? (classString = loadClass("java.lang.String")) : classString),
					   (classString == null ? (classString = loadClass("java.lang.String")) : classString), 
					   (classJComboBox == null ? (classJComboBox = loadClass("javax.swing.JComboBox")) : classJComboBox)
			        };
			
			m_Panel = panel;
		}

		
		//Method MUST be overridden
		public int getColumnCount() 
		{
			return columnNames.length;
		}

		//Method MUST be overridden
		public int getRowCount() 
		{
			// Rebuilds m_DeviceList from scratch on each call, which JTable makes repeatedly while
			// painting, so row indexes match the list as of the most recent call. A host is
			// skipped when its agent fails the link-speed version check, and only qualifying
			// adapters contribute their devices.
			int iRow     = 0;
			
			Host host    = null;
			Adapter adapter = null;
			AdapterSubSystemID adapterSubId = null;
			
			dialog.m_DeviceList = new Vector();
			
			// Loop through all selected hosts...
			for (int i = 0; i < dialog.m_SelectedHostListVector.size(); i++)
			{
				host = (Host)dialog.m_SelectedHostListVector.elementAt(i);

				if (SupportedAgentVersions.checkTargetLinkSpeedVersion(host) == false)
				{
					// This host's agent does not support iiDMA functionality. Skip...
					continue;
				}

				Vector adapterList = host.getRealAdapterList();

				for (int j = 0; j < adapterList.size(); j++)
				{
					adapter = (Adapter) adapterList.elementAt(j);
					
					adapterSubId =dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(
							adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
					
					// Because && binds tighter than ||, this reads as two complete alternatives,
					// 4G or 8G. Each requires a known subsystem ID, not a lite adapter and not a
					// virtual one. Every adapter must be a FibreAdapter, or the cast throws.
					if (adapterSubId != null && adapterSubId.is4GHBA() && !adapterSubId.isFibreLiteAdapter() 
							&& !((FibreAdapter)adapter).isVirtualAdapter() || 
							(adapterSubId != null && adapterSubId.is8GHBA() && !adapterSubId.isFibreLiteAdapter() 
							&& !((FibreAdapter)adapter).isVirtualAdapter()))
					{
						Vector deviceListVector = adapter.getRealDeviceList();
						
						for (int k = 0; k < deviceListVector.size(); k++)
						{
							dialog.m_DeviceList.add(deviceListVector.elementAt(k));
						}
					}

				}
			}

			iRow = dialog.m_DeviceList.size();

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
		
		//Method MUST be overridden
		public Object getValueAt(int row, int col) 
		{
			
			// A negative row returns null. A row at or beyond the list size throws from elementAt.
			if (row >= 0)
			{
				// Obtain the device.
				Device device = (Device)dialog.m_DeviceList.elementAt(row);
				Adapter adapter = device.getAdapter();
				
				switch (col)
				{
					case 0: //Host
					{
						return ((FibreAdapter)adapter).getHost().getHostName();
					}
					case 1: //hba
					{
						return ((FibreAdapter)adapter).getAdapterNameString();
					}
					case 2: //wwpn
					{
						return device.getPortName();
					}
					// Column 3 returns the Device so that the renderer and editor can read its
					// iiDMA state. Any other column number also returns the Device.
					case 3: //iiDMA
					{
						return device;
					}
					default:
					{
						return device;
					}
				}
			}
			else
			{
				return null;
			}
		}
		
		//Method for getCellEditable
		public boolean isCellEditable(int row, int column)
		{ 
			// Only the iiDMA column is editable.
			if(column == 3)
				return true;
			else
				return false; 
		}
		
		//Method for setting changed data to master table
		public void setValueAt(Object value, int row, int col)
		{
			// The editor commits the chosen label string. It is matched case-insensitively against
			// the four rate labels and converted to a data-rate value, which is stored as the
			// device's pending value. A non-string value is only traced, and an unmatched string
			// changes nothing but still re-runs the forward check.
			Device device = (Device)dialog.m_DeviceList.elementAt(row);
			
			switch (col)
			{
				case 3:
				{ 
					if (value instanceof String)
					{   		
						// The four labels map to locations 0, 1, 2 and 3 in this order; the "_3_"
						// label maps to location 2. The editor's item order and the items array in
						// buildConfirmText index by the same locations, so all three must stay in
						// step.
						if (((String)value).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_0_data_rate")))
						{
							int iDataRate = DataRateSpeedMapper.getLocationValue(0);
							device.setiiDMA(iDataRate, false);
						}
						else if (((String)value).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_1_data_rate")))
						{
							int iDataRate = DataRateSpeedMapper.getLocationValue(1);
							device.setiiDMA(iDataRate, false);
						}
						else if (((String)value).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_3_data_rate")))
						{
							int iDataRate = DataRateSpeedMapper.getLocationValue(2);
							device.setiiDMA(iDataRate, false);
						}
						else if (((String)value).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_4_data_rate")))
						{
							int iDataRate = DataRateSpeedMapper.getLocationValue(3);
							device.setiiDMA(iDataRate, false);
						}

						// Re-evaluated after every string commit, so Next follows whether any
						// device still has a pending value.
						m_Panel.isMovingForwardable();
					}
					else
					{
						Trace.warn("Got value:  " + value + ".");
					}
				}
				break;
			}
		}
	}

	/**
	 * Host step with two lists: eligible connected hosts on the left and chosen hosts on the
	 * right, moved by four buttons. After each move the dialog's selected host vector is rebuilt
	 * by matching right-hand names against the connection manager's current hosts. Adds enable
	 * Next, and emptying the right list disables it.
	 */
	public static class ConfigWizardHostSelectionPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME;   
		public  JList        m_HostList;
		public  JList        m_HostListSelected;
		DefaultListModel     m_ListModel1;
		DefaultListModel     m_ListModel2;
		JPanel               m_SelectionjPanel;
		JButton              m_RemovejButton;
		JButton              m_AddjButton;
		JButton              m_RemoveAlljButton;
		JButton              m_AddAlljButton;
		JLabel               m_CurrentHostsjLabel;
		JLabel               m_SelectedHostsjLabel;
		private   boolean    m_bInit;
		private final SANiiDMAWizardDialog dialog;
		
		public ConfigWizardHostSelectionPanel(SANiiDMAWizardDialog dialog)
		{
			super(HBAConstants.getString("ConfigWizardiiDMASHostSelectionPanel"),
					HBAConstants.getString("ConfigWizardiiDMAHostSelectionPanelText"));
			this.dialog = dialog;

			CLASS_NAME = "ConfigWizardHostSelectionPanel";
			
			m_HostList           = null;
			m_HostListSelected   = null;
			m_ListModel1         = null;
			m_ListModel2         = null;
			m_SelectionjPanel    = new JPanel();
			m_RemovejButton      = new JButton();
			m_AddjButton         = new JButton();
			m_RemoveAlljButton   = new JButton();
			m_AddAlljButton      = new JButton();
			m_CurrentHostsjLabel = new JLabel();
			m_SelectedHostsjLabel= new JLabel();
			m_bInit = false;
			
			// Get the host list...
			Host hosts[] = dialog.m_Connections.getHostList();
			
			m_ListModel1 = new DefaultListModel();
			// Loop through all hosts to place in list...
			for (int i = 0; i < hosts.length; i++)
			{
				// Only Windows, Linux or Solaris hosts that have at least one qualifying adapter
				// with devices are listed, by host name.
				if ( (hosts[i].isWindowsHost()) || (hosts[i].isLinuxHost()) || hosts[i].isSolarisHost() )
				{
					if ( has4GHBAWithTarget( hosts[i] ) )
					{
						m_ListModel1.addElement(hosts[i].getHostName());
					}
				}
			}	
		    m_HostList         = new JList(m_ListModel1);
		    
		    m_ListModel2 = new DefaultListModel();
		    m_HostListSelected = new JList(m_ListModel2);
		    
		    m_CurrentHostsjLabel.setText("Connected Host(s):  ");

			m_SelectedHostsjLabel.setText("Selected Host(s):  ");
		    m_RemovejButton.setText("< Remove");
		    m_RemovejButton.addActionListener(new ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter(this));
		    m_AddjButton.setText("Add >");
		    m_AddjButton.addActionListener(new ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter(this));
		    m_RemoveAlljButton.setText("<< Remove All");
		    m_RemoveAlljButton.addActionListener(new ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter(this));
		    m_AddAlljButton.setText("Add All >>");
		    m_AddAlljButton.addActionListener(new ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter(this));
		    
		    m_SelectionjPanel.setLayout(new GridBagLayout());
		    m_SelectionjPanel.add(
		        m_CurrentHostsjLabel, 
		        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
		
		    m_SelectionjPanel.add(
		        m_SelectedHostsjLabel, 
		        new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
		    
		    JScrollPane hostListjScrollPane = new JScrollPane();
		    hostListjScrollPane.getViewport().add(m_HostList, null);
		    hostListjScrollPane.setPreferredSize(new Dimension(215, 250));
		    m_SelectionjPanel.add(
		        hostListjScrollPane, 
		        new GridBagConstraints(0, 1, 4, 8, 0.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
		    
		    m_SelectionjPanel.add(
		        m_AddjButton, 
		        new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		    m_SelectionjPanel.add(
		        m_AddAlljButton, 
		        new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		    m_SelectionjPanel.add(
		        m_RemovejButton, 
		        new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		    m_SelectionjPanel.add(
		        m_RemoveAlljButton, 
		        new GridBagConstraints(5, 7, 1, 1, 0.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		    // Both remove buttons start disabled because the right-hand list starts empty.
		    m_RemovejButton.setEnabled(false);
		    m_RemoveAlljButton.setEnabled(false);
		    
		    JScrollPane hostListSelectedjScrollPane = new JScrollPane();
		    hostListSelectedjScrollPane.getViewport().add(m_HostListSelected, null);
		    hostListSelectedjScrollPane.setPreferredSize(new Dimension(215, 250));
		    m_SelectionjPanel.add(
		        hostListSelectedjScrollPane, 
		        new GridBagConstraints(6, 1, 4, 8, 0.0, 0.0
		        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
		    
		    
		    JScrollPane scrollPane = new JScrollPane(m_SelectionjPanel);
		    
			JPanel center = new JPanel();
			
			center.setLayout(new BorderLayout());

			center.add(HBAConstants.getString("Center"), scrollPane);
			center.addComponentListener(this);

			add(HBAConstants.getString("Center"), center);
			
			setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setBackground(Color.white);
			
			// Next stays off until a host has been added.
			enableMoveForward(false);
			m_bInit = true;
		}
		
		
		/**
		 * Returns true at the first adapter that is a known, non-lite, non-virtual 4G or 8G part
		 * with a non-empty device list. It does not check the agent version the way getRowCount
		 * does, so a listed host can still produce no table rows.
		 */
		private boolean has4GHBAWithTarget( Host host )
		{
			boolean isSupported = false;
			Vector adapterList = host.getRealAdapterList();
			Adapter adapter = null;
			Vector deviceList = null;
			AdapterSubSystemID adapterSubId = null;
			
			// Find all the HBA's for this host
			for (int i = 0; i < adapterList.size(); i++)
			{
				adapter = (Adapter) adapterList.elementAt(i);
				deviceList = adapter.getRealDeviceList();
				adapterSubId = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(
						adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
				
				if (adapterSubId != null && adapterSubId.is4GHBA() && !adapterSubId.isFibreLiteAdapter() 
						&& deviceList.size() > 0
						&& !((FibreAdapter)adapter).isVirtualAdapter() || 
						(adapterSubId != null && adapterSubId.is8GHBA() && !adapterSubId.isFibreLiteAdapter() 
						&& deviceList.size() > 0
						&& !((FibreAdapter)adapter).isVirtualAdapter()))
				{
					isSupported = true;
					break;
				}
			}
			return isSupported;
		}
		
		void m_AddjButton_actionPerformed(ActionEvent e) 
		{
			// With a selection, each selected name not already on the right is appended to the
			// right-hand list.
			Object items[] = m_HostList.getSelectedValues();
			
			if (items.length > 0)
			{
				for (int i = 0; i < items.length; i++) 
				{
					if (m_ListModel2.contains(items[i]) == false)
					{
						// If there is already one in the right-hand list do not add another
						m_ListModel2.addElement(items[i]);
					}
				}

				// For every entry in the right-hand list, remove it from the left-hand list
				Object hostListSelected[] = new Object[m_ListModel2.size()];
				String hostListStrings[] = new String[m_ListModel2.size()];

				// Move them to a temporary object for searching/sorting/indexing
				m_ListModel2.copyInto(hostListSelected); 
				m_ListModel2.removeAllElements();

				// Rebuilding from last to first reverses the whole right list on every add.
				// Example: [a, b] plus c gives [c, b, a], and a later add of d gives [d, a, b, c].
				for (int i = hostListSelected.length - 1; i >= 0; i--)
				{
					// Add them to the right-hand list... (so list remains shifted down)
					m_ListModel2.addElement(hostListSelected[i]);
					hostListStrings[i] = (String) hostListSelected[i];
				}

				// Every name now on the right is removed from the left-hand list.
				for (int i = hostListSelected.length - 1; i >= 0; i--)
				{
					// Remove all the hosts form the left-hand list
					m_ListModel1.removeElement(hostListSelected[i]);
				}

				// The vector is rebuilt from all right-hand names. Each name is matched
				// case-insensitively against a host name or an address string, the first matching
				// host is used, and names with no current host are dropped.
				dialog.m_SelectedHostListVector.clear();

				Host hostList[] = dialog.m_Connections.getHostList();	
				for (int i = 0; i < hostListStrings.length; i++)
				{
					for (int j = 0; j < hostList.length; j++)
					{
						if ( ( hostListStrings[i].equalsIgnoreCase( hostList[j].getHostName() ) ) ||
								( hostListStrings[i].equalsIgnoreCase( hostList[j].getAddress().toString() ) ) )
						{
							dialog.m_SelectedHostListVector.add( hostList[j] );

							Trace.warn("We got " + dialog.m_SelectedHostListVector.size() + " hosts.");

							break;
						}
					}
				}

				// After a transfer to the Selected Host(s) list, this button is always enabled
				m_RemovejButton.setEnabled(true);
				m_RemoveAlljButton.setEnabled(true);
			}
			else
			{
				// Nothing selected: move the first host that is not yet in the right-hand list
				for (int i = 0; i < m_ListModel1.size(); i++) 
				{
					// Nothing selected: the first left-hand name not yet on the right is moved,
					// using the same reverse-and-rebuild steps as above, and the loop then stops.
					String item = (String)m_ListModel1.elementAt(i);
					
					if (m_ListModel2.contains(item) == false)
					{
						m_ListModel2.addElement(item);

						// For every entry in the right-hand list, remove it from the left-hand list
						Object hostListSelected[] = new Object[m_ListModel2.size()];
						String hostListStrings[] = new String[m_ListModel2.size()];

						// Move them to a temporary object for searching/sorting/indexing
						m_ListModel2.copyInto(hostListSelected); 
						m_ListModel2.removeAllElements();

						for (int j = hostListSelected.length - 1; j >= 0; j--)
						{
							// Add them to the right-hand list... (so list remains shifted down)
							m_ListModel2.addElement(hostListSelected[j]);
							hostListStrings[j] = (String) hostListSelected[j];
						}

						for (int j = hostListSelected.length - 1; j >= 0; j--)
						{
							// Remove all the hosts form the left-hand list
							m_ListModel1.removeElement(hostListSelected[j]);
						}

						dialog.m_SelectedHostListVector.clear();

						Host hostList[] = dialog.m_Connections.getHostList();	
						for (int j = 0; j < hostListStrings.length; j++)
						{
							for (int k = 0; k < hostList.length; k++)
							{
								if ( ( hostListStrings[j].equalsIgnoreCase( hostList[k].getHostName() ) ) ||
										( hostListStrings[j].equalsIgnoreCase( hostList[k].getAddress().toString() ) ) )
								{
									dialog.m_SelectedHostListVector.add( hostList[k] );

									Trace.warn("We got " + dialog.m_SelectedHostListVector.size() + " hosts.");

									break;
								}
							}
						}

						m_RemovejButton.setEnabled(true);
						m_RemoveAlljButton.setEnabled(true);
						break;
					}
				}
			}

			// This clears the selections in the left list box (selected items)
			m_HostList.clearSelection(); 

			// Example: adding the last left-hand host leaves size 0, which disables Add and Add
			// All. Next is enabled in either case.
			int iSize = m_ListModel1.getSize();

			if (iSize == 0)
			{
				// Disable the add buttons
				m_AddjButton.setEnabled(false);
				m_AddAlljButton.setEnabled(false);
			}
			else
			{
				// And make sure the remove buttons are enabled...
				m_RemovejButton.setEnabled(true);
				m_RemoveAlljButton.setEnabled(true);
			}

			enableMoveForward(true);

			((PropertyDataModel) getDataModel()).fireChangeEvent();
		}

		void m_RemovejButton_actionPerformed(ActionEvent e) 
		{
			// JList returns selected indices in ascending order. Each earlier removal shifts later
			// items up by one, so index i is reduced by i. Example: indices [1, 3] on [a, b, c, d]
			// remove b first, then 3 - 1 = 2 picks d from [a, c, d].
			int iSelection[] = m_HostListSelected.getSelectedIndices();
			Object obj;

			if (iSelection.length > 0)
			{
				for (int i = 0; i < iSelection.length; i++) 
				{
					if (iSelection[i] != 0)
					{
						// Compensate for dropping the 0th index of the list as they are removed
						iSelection[i] -= i;
					}
					obj = m_ListModel2.elementAt(iSelection[i]);
					if (m_ListModel1.contains(obj) == false)
					{
						m_ListModel1.addElement(obj);
					}
					if (m_ListModel2.contains(obj) == true)
					{
						m_ListModel2.removeElement(obj);
					}
				}
			}
			else
			{
				// With nothing selected, the first right-hand name is moved back. The remove
				// buttons are disabled whenever the right list is emptied, so index 0 exists when
				// this runs.
				obj = m_ListModel2.remove(0);
				m_ListModel1.addElement(obj);
			}
			
			int iSize = m_ListModel1.getSize();

			if (iSize > 0)
			{
				// After any successful remove back to the Connected Host(s) list, this button is always enabled
				m_AddjButton.setEnabled(true);
				m_AddAlljButton.setEnabled(true);
			}
			
			iSize = m_ListModel2.getSize();

			if (iSize == 0)
			{
				m_RemovejButton.setEnabled(false);
				m_RemoveAlljButton.setEnabled(false);
				enableMoveForward(false);
				dialog.m_SelectedHostListVector.clear();
			}
			else
			{
				// The vector is rebuilt by host name only. Unlike Add, address strings are not
				// matched here.
				String hostList[] = new String[iSize];

				for (int i = 0; i < iSize; i++)
				{
					hostList[i] = (String) m_ListModel2.elementAt(i);
				}

				dialog.m_SelectedHostListVector.clear();

				Host hosts[] = dialog.m_Connections.getHostList();
				for (int i = 0; i < hostList.length; i++)
				{
					for (int j = 0; j < hosts.length; j++)
					{
						if (hostList[i].equalsIgnoreCase(hosts[j].getHostName()))
						{
							dialog.m_SelectedHostListVector.add(hosts[j]);

							break;
						}
					}
				}
			}

			m_HostListSelected.clearSelection(); // This clears the selections in the right list box (selected items)

			((PropertyDataModel) getDataModel()).fireChangeEvent();
		}
		
		
		void m_AddAlljButton_actionPerformed(ActionEvent e) 
		{
			// Moves every left-hand name not already on the right, reverses the right list as Add
			// does, empties the left list, and rebuilds the selected vector by host name.
			m_AddjButton.setEnabled(false);
			m_AddAlljButton.setEnabled(false);
			m_RemovejButton.setEnabled(true);
			m_RemoveAlljButton.setEnabled(true);

			for (int i = 0; i < m_ListModel1.size(); i++) 
			{
				if (m_ListModel2.contains(m_ListModel1.elementAt(i)) == false)
				{
					m_ListModel2.addElement(m_ListModel1.elementAt(i));
				}
			}

			Object hostListSelected[] = new Object[m_ListModel2.size()];
			String hostListStrings[] = new String[m_ListModel2.size()];
			m_ListModel2.copyInto(hostListSelected); // Move them to a temporary object for searching/sorting/indexing
			m_ListModel2.removeAllElements();

			for (int i = hostListSelected.length - 1; i >= 0; i--)
			{
				m_ListModel2.addElement(hostListSelected[i]); // Add them to the right-hand list... (so list remains shifted down)
				hostListStrings[i] = (String) hostListSelected[i];
			}

			m_ListModel1.removeAllElements(); // We are moving all entries from the left-hand side

			dialog.m_SelectedHostListVector.clear();

			Host hosts[] = dialog.m_Connections.getHostList();
			for (int i = 0; i < hostListStrings.length; i++) 
			{
				for (int j = 0; j < hosts.length; j++) 
				{
					if (hostListStrings[i].equalsIgnoreCase(hosts[j].getHostName())) 
					{
						dialog.m_SelectedHostListVector.add(hosts[j]);
						break;
					}
				}
			}

			m_HostList.clearSelection(); // This clears the selections in the left list box (selected items)

			enableMoveForward(true);

			((PropertyDataModel) getDataModel()).fireChangeEvent();
		}

		void m_RemoveAlljButton_actionPerformed(ActionEvent e) 
		{
			m_RemovejButton.setEnabled(false);
			m_RemoveAlljButton.setEnabled(false);

			m_AddjButton.setEnabled(true);
			m_AddAlljButton.setEnabled(true);

			m_HostListSelected.clearSelection(); // This clears the selections in the right list box (selected items)

			// Clears the selected vector and copies the right-hand names back to the left in
			// reverse order, skipping any already there, before emptying the right list and
			// disabling Next.
			dialog.m_SelectedHostListVector.clear();
			Object hostListSelected[] = new Object[m_ListModel2.size()];
			String hostListStrings[] = new String[m_ListModel2.size()];
			m_ListModel2.copyInto(hostListSelected); // Move them to a temporary object for searching/sorting/indexing
			
			for (int i = hostListSelected.length - 1; i >= 0; i--)
			{
				if (m_ListModel1.contains(hostListSelected[i]) == false) 
				{
					m_ListModel1.addElement(hostListSelected[i]); // Add them to the left-hand list... (so list remains shifted down)
					hostListStrings[i] = (String) hostListSelected[i];
				}
			}

			m_ListModel2.removeAllElements(); // We are moving all entries from the right-hand side

			enableMoveForward(false);
			
			((PropertyDataModel) getDataModel()).fireChangeEvent();
		}
		
		public void componentHidden(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentHidden";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentMoved(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentMoved";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentShown(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentShown";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		public void componentResized(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentResized";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		
		

	/**
	 * Inner class of the host panel that forwards Add clicks to its handler. The three classes
	 * below do the same for Remove, Add All and Remove All.
	 */
	class ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter implements java.awt.event.ActionListener 
	{
	ConfigWizardHostSelectionPanel adaptee;

	ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee) 
	{
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.m_AddjButton_actionPerformed(e);
	}
	}

	class ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter implements java.awt.event.ActionListener 
	{
	ConfigWizardHostSelectionPanel adaptee;
	
	ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee) 
	{
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.m_RemovejButton_actionPerformed(e);
	}
	}

	class ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter implements java.awt.event.ActionListener 
	{
	ConfigWizardHostSelectionPanel adaptee;
	
	ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee) 
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{
		adaptee.m_AddAlljButton_actionPerformed(e);
	}
	}

	class ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter implements java.awt.event.ActionListener 
	{
	ConfigWizardHostSelectionPanel adaptee;
	
	ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee) 
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) 
	{
		adaptee.m_RemoveAlljButton_actionPerformed(e);
	}
	}
	}
	/**
	 * Rate editor for column 3. It refills its items on every edit: three rate labels for any
	 * adapter, plus the _4_ label only for 8G adapters. It then selects the location
	 * DataRateSpeedMapper gives for the device's current value.
	 */
	public static class iiDMAComboBoxEditor extends DefaultCellEditor
	{
		public JComboBox m_Box;
		private final SANiiDMAWizardDialog dialog;
		
		public iiDMAComboBoxEditor(SANiiDMAWizardDialog dialog) 
		{
			super(new JComboBox());
			this.dialog = dialog;
			
			m_Box = null;
			
			m_Box = (JComboBox) super.getComponent();
			// A single click starts editing instead of the default double click.
			setClickCountToStart(1);
		}

		//Implement the one method defined by TableCellEditor
		public Component getTableCellEditorComponent(JTable table,
				Object value,
				boolean isSelected,
				int row,
				int column) 
		{
			Device device = null;
			Component editorComponent = super.getTableCellEditorComponent(table, 
					value, isSelected, row, column);

			// The device is taken from the dialog's model by the row index the table passes in.
			device = (Device)dialog.m_iiDMATableModel.getValueAt(row, 3);

			Trace.traceAt(Trace.LEVEL_LOW, "Got Device:  " + device.getPortName() + ".");

			int iCount = 0;
			
			if (editorComponent instanceof JComboBox) 
			{
				JComboBox box = (JComboBox) editorComponent;
				
				// Clear the component of old values
				box.removeAllItems();
				box.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
				box.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
				box.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));

				
			    Adapter adapter = device.getAdapter();
				if (AdapterSubSystemIDUtils.is8GAdapter(adapter)) 
				{
				    box.addItem(HBAConstants.getString("fibre_nvram_4_data_rate"));
				}
				
				iCount = box.getItemCount();
				
				if (iCount > 0)
				{
					// JComboBox throws IllegalArgumentException when the index is not below the
					// item count. The mapped location must therefore be 0 to 2 for non-8G
					// adapters, and 0 to 3 only when the 8G label was added.
					box.setSelectedIndex(DataRateSpeedMapper.getValueLocation(device.getiiDMA()));
				}
			}

			// After three items are added the count is at least 3, so null is returned only when
			// the component is not a JComboBox.
			if (iCount > 0)
			{
				return editorComponent;
			}
			else
			{
				return null;
			}
		}
		
	}	
}
