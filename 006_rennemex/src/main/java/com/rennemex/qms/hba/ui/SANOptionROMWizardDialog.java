/*
 * Runs a five-step Swing wizard. The steps pick connected hosts, assign a boot image file to each
 * physical adapter port on them, and list the plan. The last working step posts flash or option
 * ROM update requests and reports each reply. The outer dialog holds the state the steps share:
 * the picked hosts, the adapter list the file table rebuilds from them, the adapter-to-file map, a
 * cached password context and a count of outstanding requests. Each step fills state the next one
 * reads, so hosts must be picked before files, and the status step enables Next only after every
 * posted request has been answered.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Options;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Dialog hosting the SAN option rom update wizard in its content pane.
 */
public class SANOptionROMWizardDialog extends JDialog implements ConnectionListener {
	/**
	 * Expected full image size for PCI adapters, 131072 bytes. The size checks below also accept a
	 * file of exactly half that, 65536 bytes.
	 */
	public final static int PCI_FCODE_SIZE = 0x20000;
	/**
	 * Expected FCode image size for SBus adapters on SPARC, PPC Linux or Mac OS X hosts, 196608
	 * bytes. A half-size file of 98304 bytes is also accepted.
	 */
	public final static int SBUS_FCODE_SIZE = 0x30000;

	/**
	 * Step names serve as the wizard's panel keys and as keys into its help topic table. They are
	 * instance fields, so field initialization sets them after the super call and before the
	 * constructor builds the wizard that reads them.
	 */
	public final String WIZARD_HOST_SELECTION_PANEL = HBAConstants.getString("SAN_OptionROM_Wizard_Host_Selection_Step");
	public final String WIZARD_FILE_SELECTION_PANEL = HBAConstants.getString("SAN_OptionROM_Wizard_File_Selection_Step");
	public final String WIZARD_CONFIRM_PANEL = HBAConstants.getString("SAN_OptionROM_Wizard_Confirm__Step");
	public final String WIZARD_STATUS_PANEL = HBAConstants.getString("SAN_OptionROM_Wizard_Status_Step");
	public final String WIZARD_FINISH_PANEL = HBAConstants.getString("SAN_OptionROM_Wizard_Finish_Step");
	/**
	 * Given as the successor of the finish step, so the wizard has no step after it.
	 */
	public final String WIZARD_NULL_PANEL = new String("");

	private int m_Indices[] = null;
	private int m_SortColumn = -1;
	private boolean m_SortAscend;
	/**
	 * Host of the adapter handled most recently. The file step and the status step each overwrite
	 * it before they use it.
	 */
	private Host m_Host = null;
	/**
	 * Password context reused while requests target the same host. Its acReserved characters are
	 * stamped with that host's name, and that stamp is how a switch to another host is detected.
	 */
	private Security m_security = null;
	/**
	 * Adapter the file step is assigning an image to. It is null until a row is chosen, and
	 * afterwards it keeps the last choice.
	 */
	Adapter m_Adapter = null;

	/**
	 * Hosts picked in the first step. The host panel clears and rebuilds this vector from the
	 * connection manager's host list each time the picked names change.
	 */
	Vector m_SelectedHostListVector = new Vector();
	/**
	 * Non-virtual adapters of the picked hosts, host by host. FileTableModel.getRowCount replaces
	 * this vector on every call, and the confirmation and status steps iterate whatever it built
	 * last.
	 */
	Vector m_AdapterList = new Vector();
	private Vector m_SelectedAdapterVector = null;
	/**
	 * Maps each adapter to the image file accepted for it. An adapter with no entry is listed as
	 * skipped and is not updated.
	 */
	private HashMap m_SelectedImageFileHashMap = new HashMap();

	ConfigWizardUtilities utilities;
	private ConnectionManager m_Connections = ConnectionManager.instance();
	/**
	 * Set when any update reply reports good status.
	 */
	private boolean m_bChangesMade = false;
	AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	/**
	 * Number of posted update requests still waiting for a reply. response decrements it and
	 * re-enables Next once it drops to zero or below.
	 */
	private int m_iRequestCount = 0;
	/**
	 * True when the user approved a file in the save chooser. A null result can then be told apart
	 * from a plain cancel, so only a rejected file shows an error.
	 */
	private boolean m_bFileSelected = false;

	/**
	 * Handle connect event for ConnectionListener interface.
	 *
	 */
	public void hostConnected(Host host) {
	}

	/**
	 * Handle disconnect event for ConnectionListener interface.
	 *
	 */
	public void hostDisconnected(Host host) {
		Host checkHost = null;
		for(int i=0; i < m_SelectedHostListVector.size(); i++) {
			checkHost = (Host) m_SelectedHostListVector.elementAt(i);
			if (host.getHostName().equalsIgnoreCase(checkHost.getHostName())) {
			}
		}
	}

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	private SANOptionROMWizard m_SANOptionROMWizard = null;
	/**
	 * Constructor for class SANOptionROMWizardDialog
	 * @param   parent  parent frame for this dialog.
	 * @param   title   title for this dialog.
	 * @param   bModal  flag indicating whether this dialog is modal.
	 */
	public SANOptionROMWizardDialog(Frame parent, String title, boolean bModal) {
		// The super call must come first. The field initializers, including the step names, run
		// right after it and before the wizard below reads them.
		super(parent, title, bModal);
		// Registered here; removed in dispose(), which Finish and Cancel call, or finalize().
		m_Connections.addConnectionListener(this);
		setResizable(false);
		// Building the wizard builds all five step panels, so every panel constructor runs now,
		// before any host is picked.
		m_SANOptionROMWizard = new SANOptionROMWizard(this);
		try {
			jbInit();
			pack();
		}
		catch (Exception ex) {
			// Layout errors are only printed, so construction still completes and the bounds below
			// are still applied.
			ex.printStackTrace();
		}
		// Applied after pack, so these fixed bounds (850 by 575 at 100,100) replace the packed
		// size.
		setBounds(100, 100, 850, 575);
	}

	/**
	 * Default initialization routine for the super class.
	 *
	 */
	void jbInit() throws Exception {
		panel1.setLayout(borderLayout1);
		this.getContentPane().add(panel1);
		// The wizard goes into the region named by the string looked up under the Center key.
		this.getContentPane().add(HBAConstants.getString("Center"), m_SANOptionROMWizard);
	}

	/**
	 * Default cleanup routine for the super class.
	 *
	 */
	protected void finalize() throws Throwable {
		// Covers a dialog that is collected without dispose having run.
		m_Connections.removeConnectionListener(this);
		super.finalize();
	}

	public void dispose() {
		m_Connections.removeConnectionListener(this);
		super.dispose();
	}

	/**
	 *  Method for returning whether this wizard canceled.
	 *
	 */
	public boolean isCanceled() {
		// Still valid after the dialog has closed, because the wizard sets its flag before
		// disposing the dialog.
		return m_SANOptionROMWizard.isCanceled();
	}

	/**
	 * Method for returning whether this wizard finished.
	 *
	 */
	public boolean isFinished() {
		return m_SANOptionROMWizard.isFinished();
	}

	/**
	 * Returns true when a port must not be offered an image. A port counts as supported only when
	 * all of these hold: its subsystem device and vendor IDs match an enabled entry; its driver
	 * version is neither the Windows Server 2008 inbox version nor the VMware inbox version that
	 * SupportedVersions checks; and, on IA64 or Mac OS X hosts, the entry is a 4G or 8G one. For
	 * example, a missing entry gives true, and so does an IA64 host whose entry is neither 4G nor
	 * 8G.
	 */
	boolean isUnsupportedHBAPort(Adapter adapter) {
		 boolean bRet = false;

		 // Precondition: every adapter passed in must be a FibreAdapter, because the cast runs
		 // before any check.
		 Host host = ((FibreAdapter) adapter).getHost();
		 AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		 if (adapterSubSystemID != null && adapterSubSystemID.isEnabled()) {
			if (!SupportedVersions.isWindowsServer2008InboxDriverVersion(host.isWindowsHost(), adapter.getDeviceDriverVersion(), adapterSubSystemID) &&
				!SupportedVersions.isVMwareU2InboxDriverVersion(SupportedVersions.isLinuxVMWareDriverVersion(host.isLinuxHost(), adapter.getDeviceDriverVersion()),
																adapter.getDeviceDriverVersion(), adapterSubSystemID)) {
				// IA64 hosts pass only with 4G or 8G entries.
				if (!host.isIA64Host() || (host.isIA64Host() && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))) {
					// For Mac OS X hosts this test reduces to the same rule: only 4G or 8G entries
					// pass.
					if (!host.isMacOSXHost() || (host.isMacOSXHost() && (adapterSubSystemID.is4GHBA() || !host.isMacOSXHost() || adapterSubSystemID.is8GHBA()))) {
					} else {
						bRet = true;
					}
				} else {
					bRet = true;
				}
			} else {
				bRet = true;
			}
		 } else {
			bRet = true;
		 }

		 return bRet;
	}

	/**
	 * Private static class for implementing a SAN Option ROM Wizard data model, navigation, panels,
	 * components, events and action procoessing callbacks.
	 */
	private static class SANOptionROMWizard extends JWizard {
		private final String CLASS_NAME;
		/**
		 * Help topic per step name, filled in the constructor and looked up by uiRequestHelp.
		 */
		private Hashtable m_htWizardHelp;
		/**
		 * The Cancel and Finish handlers set these flags, and the dialog's isCanceled and
		 * isFinished read them.
		 */
		public boolean m_bUserCanceledOperation;
		public boolean m_bUserFinishedOperation;
		private final SANOptionROMWizardDialog dialog;
		/**
		 * Constructor for class SANOptionROMWizard.
		 * @param   dialog  dialog hosting this wizard.
		 */
		public SANOptionROMWizard(SANOptionROMWizardDialog dialog) {
			super();
			this.dialog = dialog;
			CLASS_NAME = "SANOptionROMWizard";
	        ConfigWizardHostSelectionPanel hostSelectionPanel;

			m_htWizardHelp = null;
			m_bUserCanceledOperation = false;
			m_bUserFinishedOperation = false;
			// The side image takes the West region, and the step panels fill the rest of the
			// wizard.
			add(HBAConstants.getString("West"), new WizardImage(SkinConstants.Config_WIZARD_IMAGE, false));
			hostSelectionPanel = new ConfigWizardHostSelectionPanel(dialog);
			// Panels are registered in order and then chained with setNext, so Next walks host,
			// file, confirm, status and finish.
			addPanel(dialog.WIZARD_HOST_SELECTION_PANEL, hostSelectionPanel);
			addPanel(dialog.WIZARD_FILE_SELECTION_PANEL, new ConfigWizardFileSelectionPanel(dialog));
			addPanel(dialog.WIZARD_CONFIRM_PANEL, new ConfigWizardConfirmationPanel(dialog));
			addPanel(dialog.WIZARD_STATUS_PANEL, new ConfigWizardStatusPanel(dialog));
			addPanel(dialog.WIZARD_FINISH_PANEL, new ConfigWizardFinishPanel(dialog));
			setFirst();
			getManager().setNext(dialog.WIZARD_HOST_SELECTION_PANEL, dialog.WIZARD_FILE_SELECTION_PANEL);
			getManager().setNext(dialog.WIZARD_FILE_SELECTION_PANEL, dialog.WIZARD_CONFIRM_PANEL);
			getManager().setNext(dialog.WIZARD_CONFIRM_PANEL, dialog.WIZARD_STATUS_PANEL);
			getManager().setNext(dialog.WIZARD_STATUS_PANEL, dialog.WIZARD_FINISH_PANEL);
			getManager().setNext(dialog.WIZARD_FINISH_PANEL, dialog.WIZARD_NULL_PANEL);
			// Publishes the connection manager's current host array in the shared data model under
			// the CurrentHosts key.
			getModel().setValue("san.optrom.update.info.CurrentHosts", dialog.m_Connections.getHostList());

			m_htWizardHelp = new Hashtable();
			// A property can override each step's help topic. When Utilities.getProperty finds
			// none, the built-in topic string for that step is used instead.
			String optionromUpdateHostSelection = null;
			if((optionromUpdateHostSelection = Utilities.getProperty(
			  HBAConstants.getString("node_config_help_optionrom_update_wizard_step1"))) == null) {
				m_htWizardHelp.put(dialog.WIZARD_HOST_SELECTION_PANEL,
				  HBAConstants.getString("NODE_CONFIG_HELP_OPTIONROM_UPDATE_WIZARD_STEP1"));
			} else {
				m_htWizardHelp.put(dialog.WIZARD_HOST_SELECTION_PANEL,
				  optionromUpdateHostSelection);
			}
			String optionromUpdateFileSelection = null;
		  	if((optionromUpdateFileSelection = Utilities.getProperty(
			  HBAConstants.getString("node_config_help_optionrom_update_wizard_step2"))) == null) {
				m_htWizardHelp.put(dialog.WIZARD_FILE_SELECTION_PANEL,
				  HBAConstants.getString("NODE_CONFIG_HELP_OPTIONROM_UPDATE_WIZARD_STEP2"));
		  	} else {
				m_htWizardHelp.put(dialog.WIZARD_FILE_SELECTION_PANEL,
				  optionromUpdateFileSelection);
			}
		  	String optionromUpdateConfirm = null;
		  	if((optionromUpdateConfirm = Utilities.getProperty(
			  HBAConstants.getString("node_config_help_optionrom_update_wizard_step3"))) == null) {
				m_htWizardHelp.put(dialog.WIZARD_CONFIRM_PANEL,
				  HBAConstants.getString("NODE_CONFIG_HELP_OPTIONROM_UPDATE_WIZARD_STEP3"));
			} else {
				m_htWizardHelp.put(dialog.WIZARD_CONFIRM_PANEL,
				  optionromUpdateConfirm);
			}
			// The status step takes the step5 help keys and the finish step the step6 keys.
			String optionROMUpdateStatus = null;
			if((optionROMUpdateStatus = Utilities.getProperty(
			  HBAConstants.getString("node_config_help_optionrom_update_wizard_step5"))) == null) {
				m_htWizardHelp.put(dialog.WIZARD_STATUS_PANEL,
				  HBAConstants.getString("NODE_CONFIG_HELP_OPTIONROM_UPDATE_WIZARD_STEP5"));
			} else {
				m_htWizardHelp.put(dialog.WIZARD_STATUS_PANEL,
				  optionROMUpdateStatus);
			}
			String optionromUpdateFinish = null;
			if((optionromUpdateFinish = Utilities.getProperty(
			  HBAConstants.getString("node_config_help_optionrom_update_wizard_step6"))) == null) {
				m_htWizardHelp.put(dialog.WIZARD_FINISH_PANEL,
				  HBAConstants.getString("NODE_CONFIG_HELP_OPTIONROM_UPDATE_WIZARD_STEP6"));
			} else {
				m_htWizardHelp.put(dialog.WIZARD_FINISH_PANEL,
				  optionromUpdateFinish);
			}
		}

		public boolean isCanceled() {
			return m_bUserCanceledOperation;
		}

		public boolean isFinished() {
			return m_bUserFinishedOperation;
		}

		/**
		 *  Method to handle <<Finish>> button events.
		 *
		 */
		protected void uiRequestFinish() {
			String strTrace = "SANOptionROMWizard.uiRequestFinish";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
			// The flag is set before dispose, so a caller that checks isFinished once the dialog
			// has closed sees it.
			m_bUserFinishedOperation = true;
			dialog.dispose();
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		/**
		 *  Method to handle <<Cancel>> button events.
		 *
		 */
		protected void uiRequestCancel() {
			String strTrace = "SANOptionROMWizard.uiRequestCancel";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
			// Same order as Finish, so isCanceled is already true when the dialog goes away.
			m_bUserCanceledOperation = true;
			dialog.dispose();
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		/**
		 *  Method to handle <<Help>> button events.
		 *
		 */
		protected void uiRequestHelp() {
	        String strTrace = "SANOptionROMWizard.uiRequestHelp";
 	        String strCurrentPanel = null;
			String strHelpTopic = null;
			QMSJHelp help = null;

	        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
	        help = new QMSJHelp();
	        // When the help system is not ready, the button only traces.
	        if (help.isReady()) {
	        	strCurrentPanel = getManager().getCurrent();
	        	// The topic is looked up by the current panel key, which is one of the step names
	        	// used to fill the table in the constructor.
	        	if (!help.displayTopic(HBATreeControl.instance().getTreeName(), (String)m_htWizardHelp.get(strCurrentPanel))) {
	                 Trace.warn("Unable to display topic:  " + ((String)m_htWizardHelp.get(strCurrentPanel)) + ".");
	                 // The error box appears only when the help system was ready but did not
	                 // display the topic.
	                 JOptionPane.showMessageDialog(this,
	                 HBAConstants.getString("Topic_Not_Displayed"),
	                 HBAConstants.getString("Online_Help_Topic"), JOptionPane.ERROR_MESSAGE);
	                 }
	        }
	        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
	    }
	}

	/**
	 * Public static class for implementing a ConfigWizardFinishPanel for displaying results of data
	 * collection.
	 */
	public static class ConfigWizardFinishPanel extends WizardPanel implements ComponentListener {
		private final String CLASS_NAME;
		private JTextArea m_Area;
		private final SANOptionROMWizardDialog dialog;
		/**
		 * Constructor for class ConfigWizardFinishPanel.
		 * @param dialog  dialog hosting this panel.
		 */
		public ConfigWizardFinishPanel(SANOptionROMWizardDialog dialog) {
			super (HBAConstants.getString("ConfigWizardHBAFinishPanelHeader"), "");
			this.dialog = dialog;
			CLASS_NAME = "ConfigWizardFinishPanel";

			m_Area = null;
			m_Area = new JTextArea();
			if (dialog.m_bChangesMade) {
				m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
			}
			else {
			  	m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
			}
			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			add(HBAConstants.getString("Center"), m_Area);
			// Back is off and Cancel is hidden, so from this step the wizard can only be finished.
			canMoveForward = true;
			canMoveBackward = false;
			hideCancel = true;
			// The panel listens to its own component events, so componentShown runs each time the
			// step appears.
			this.addComponentListener(this);
		}

	    /**
	     * Default handler for implementing ComponentListener.
	     *
	     */
	    public void componentHidden(ComponentEvent e) {
	        String strTrace = "ConfigWizardFinishPanel.componentHidden";

	        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
	        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
	    }

        /**
         * Default handler for implementing ComponentListener.
         *
         */
        public void componentMoved(ComponentEvent e) {
            String strTrace = "ConfigWizardFinishPanel.componentMoved";

            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         * Default handler for implementing ComponentListener.
         *
         */
        public void componentShown(ComponentEvent e) {
           canMoveBackward = false;
           // Publishes the hosts picked in the first step under selected.host.list in the wizard's
           // data model.
           getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);
           if (dialog.m_bChangesMade) {
            	 m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
           } else {
             	 m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
           }
        }

        /**
         * Default handler for implementing ComponentListener.
         *
         */
        public void componentResized(ComponentEvent e) {
            String strTrace = "ConfigWizardFinishPanel.componentResized";

            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }
	}



	/**
	 * Public static class for implementing a ConfigWizardStatusPanel that issues the selected
	 * updates and displays their results.
	 */
    public static class ConfigWizardStatusPanel extends WizardPanel implements ComponentListener,
	  ComResponse {
    	private final String CLASS_NAME;
 		private JPanel m_HeaderPanel;
 		JTextArea m_StatusArea;
		private String m_StatusString;

		final SANOptionROMWizardDialog dialog;


        /**
         * Constructor for class ConfigWizardStatusPanel.
         * @param dialog dialog hosting this panel.
         */
        public ConfigWizardStatusPanel(SANOptionROMWizardDialog dialog) {
            super (HBAConstants.getString("ConfigWizardOptionROMStatusPanelHeader"), null);
            this.dialog = dialog;
            CLASS_NAME = "ConfigWizardStatusPanel";

	        m_HeaderPanel = null;
	        m_StatusArea = null;
	        m_StatusString = null;

			JPanel cont = new JPanel();
			JPanel filer = new JPanel();
			JTextArea filerTextArea = new JTextArea(HBAConstants.getString("_n"));
			filer.add(filerTextArea);
			cont.setLayout(new GridLayout(1,1));
			JPanel center = new JPanel();
			JPanel status_panel = new JPanel();
			// Every progress and error line for every adapter is appended to this one area, by
			// issueFlashUpdate, issueOptionROMUpdate and response.
			m_StatusArea = new JTextArea("");
			m_StatusArea.setEditable(false);
			m_StatusArea.setBackground(getBackground());
			JScrollPane scrollPane = new JScrollPane(m_StatusArea);

			// Use the content pane's default BorderLayout
			center.setLayout(new BorderLayout());
			center.add(cont, BorderLayout.NORTH);
			center.add(scrollPane, BorderLayout.CENTER);

			add(HBAConstants.getString("Center"), center);

			Adapter adapter = null;
			Host host = null;
			// The wizard builds this panel before any image file has been chosen. Every map lookup
			// here is therefore null and nothing is posted; updates are issued from
			// componentShown.
			for(int i=0; i < dialog.m_AdapterList.size(); i++) {
				adapter = (Adapter) dialog.m_AdapterList.elementAt(i);
				host = ((FibreAdapter) adapter).getHost();
				File file = (File) dialog.m_SelectedImageFileHashMap.get(adapter);
				if(file != null) {
					m_StatusArea.append("Issuing Update on Host:  " + host.getHostName() + " HBA ID:  " + adapter.getAdapterNumber() + ".\n");
					issueRequest(adapter, file);
				}
			}
            // Component events of the inner panel reach this panel's handlers, and componentShown
            // is where updates are started.
            center.addComponentListener(this);
       }

	   /**
	    * Picks the upload path for one adapter. When the adapter's subsystem entry reports 1MB
	    * flash or 2G1MB support, the file goes through issueOptionROMUpdate. Every other adapter,
	    * including one with no entry, goes through issueFlashUpdate.
	    */
	   void issueRequest(Adapter adapter, File file) {
		Host host = ((FibreAdapter) adapter).getHost();
		// Records the host on the dialog, because the option ROM path reads dialog.m_Host for the
		// tracker and the audit log.
		dialog.m_Host = host;
		AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if ((adapterSubSystemID != null) &&((adapterSubSystemID.is1MBFlashSupported()) || adapterSubSystemID.is2G1MBSupported())) {
			issueOptionROMUpdate(adapter, file);
		} else if (host.isLinuxPPCHost() || host.isSolarisSparcHost()) {
			issueFlashUpdate(adapter, file);
		} else {
			issueFlashUpdate(adapter, file);
		}
	}

	/**
	 * Reads the selected Flash Rom (BIOS or FCode) image, validates it and
	 * posts the flash update request for the adapter.
	 */
	void issueFlashUpdate(Adapter adapter, File file) {
		Host host = ((FibreAdapter) adapter).getHost();
		RawFCode fcode = new RawFCode();
		RawFlash flash = new RawFlash();
		try {
			// Size rule: a PCI adapter needs 131072 bytes. On SPARC, PPC Linux or Mac OS X hosts
			// an SBus adapter needs 196608 bytes. A file of exactly half the size is also
			// accepted, and iSize then shrinks to it, so a 65536-byte PCI file makes the read ask
			// for 65536 bytes.
			int iSize = PCI_FCODE_SIZE;
			if((host.isSolarisSparcHost()) || (host.isLinuxPPCHost()) || (host.isMacOSXHost())) {
				if(((FibreAdapter) adapter).isSBus()) {
					iSize = SBUS_FCODE_SIZE;
				} else {
					iSize = PCI_FCODE_SIZE;
				}
			}
			if((file.length() == iSize) || (file.length() == iSize / 2)) {
				if(file.length() == iSize / 2) {
					iSize = iSize / 2;
				}
				if(file.canRead()) {
					FileInputStream stream = new FileInputStream(file);
					int iReadSize = 0;
					// FCode hosts read into the RawFCode buffer and all other hosts into the
					// RawFlash buffer. Only that buffer is validated and sent afterwards.
					if((host.isSolarisSparcHost()) || (host.isLinuxPPCHost()) || (host.isMacOSXHost())) {
						iReadSize += stream.read(fcode.data, 0, iSize);
					} else {
						iReadSize += stream.read(flash.data, 0, iSize);
					}
					stream.close();
					Com comRequest = null;
					boolean bChecked = true;
					if((host.isSolarisSparcHost()) || (host.isLinuxPPCHost()) || (host.isMacOSXHost())) {
						// Validation results map to messages: 101 to IncorrectFCodeFileError and
						// 100 to invalid_flash_subsystem_device_id. Any other value lets the image
						// through.
						OptionRom optionRom = new FCode(adapter, fcode.data);
						int iChecked = optionRom.validate();
						if(iChecked == 101) {
							m_StatusArea.append(HBAConstants.getString("IncorrectFCodeFileError") + "\n");
							bChecked = false;
						} else if(iChecked == 100) {
							m_StatusArea.append(HBAConstants.getString("invalid_flash_subsystem_device_id") + "\n");
							bChecked = false;
						}
						// The request is still built when validation failed, but a false bChecked
						// keeps it from being posted.
						fcode.iAdapterNumber = adapter.getAdapterNumber();
						fcode.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
						// Request code 28 carries the RawFCode; code 17 below carries the
						// RawFlash.
						comRequest = new Com(this, 28, 2, fcode, 3);
					} else {
						BIOS optionRom = new BIOS(adapter, flash.data);
						// BIOS images add result 102, which is reported with the
						// invalid_flash_cheksum message.
						int iChecked = optionRom.validate();
						if(iChecked == 101) {
							m_StatusArea.append(HBAConstants.getString("IncorrectBIOSFileError") + "\n");
							bChecked = false;
						} else if(iChecked == 100) {
							m_StatusArea.append(HBAConstants.getString("invalid_flash_subsystem_device_id") + "\n");
							bChecked = false;
						} else if(iChecked == 102) {
							m_StatusArea.append(HBAConstants.getString("invalid_flash_cheksum") + "\n");
							bChecked = false;
						}
						// updateImage rewrites a common BIOS image for this adapter. A nonzero
						// result rejects the image; otherwise the checksum is recomputed over the
						// changed data.
						if(optionRom.isCommonBIOSImage()) {
							if(optionRom.updateImage() != 0) {
								m_StatusArea.append(HBAConstants.getString("IncorrectBIOSFileError") + "\n");
								bChecked = false;
							} else {
								if(optionRom instanceof BIOS) {
									optionRom.computeChecksum(true);
								}
							}
						}
						flash.iAdapterNumber = adapter.getAdapterNumber();
						flash.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
						comRequest = new Com(this, 17, 2, flash, 3);
					}
					if(bChecked) {
						PasswordDialog dlg = null;
						// A password is needed when no context is cached, or when the cached one
						// carries another host's name. The names are compared case-insensitively
						// after trimming the stamped characters.
						if ((dialog.m_security == null) || (dialog.m_security != null &&
								!host.getHostName().equalsIgnoreCase((new String(dialog.m_security.acReserved)).trim()))) {
							if (!host.isSolarisSparcHost() && !host.isLinuxPPCHost()&& !host.isMacOSXHost())  {
								// A host that already holds a security context reuses it, and no
								// prompt appears. Otherwise the PasswordDialog is handed the
								// request's own security object.
								if (host.getSecurityContext() == null) {
									dlg = new PasswordDialog(host, MainFrame.instance(),
									   HBAConstants.getString("secure_check_title"), true, flash.security);
									dlg.setLocationRelativeTo(this);
									dlg.setVisible(true);
								} else {
									flash.security = host.getSecurityContext();
								}
								// The context in use is cached on the dialog and stamped with this
								// host's name, so the next adapter on the same host skips the
								// prompt.
								dialog.m_security = flash.security;
								System.arraycopy(host.getHostName().toCharArray(), 0, dialog.m_security.acReserved, 0,
									host.getHostName().toCharArray().length);
							} else {
								if (host.getSecurityContext() == null) {
									dlg = new PasswordDialog(host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, fcode.security);
									dlg.setLocationRelativeTo(this);
									dlg.setVisible(true);
								} else {
									fcode.security = host.getSecurityContext();
								}
								dialog.m_security = fcode.security;
								System.arraycopy(host.getHostName().toCharArray(), 0, dialog.m_security.acReserved, 0,
									host.getHostName().toCharArray().length);
							}
						}
						// The cached password is copied into the request every time. This covers a
						// cache filled by an earlier adapter on the same host, where no prompt ran
						// for this request.
						if (!host.isSolarisSparcHost() && !host.isLinuxPPCHost() && !host.isMacOSXHost()) {
							System.arraycopy(dialog.m_security.acPassword, 0, flash.security.acPassword, 0,
								dialog.m_security.acPassword.length);
						} else {
							System.arraycopy(dialog.m_security.acPassword, 0, fcode.security.acPassword, 0,
								dialog.m_security.acPassword.length);
						}
						comRequest.setContextObject(adapter);
						// The timeout in milliseconds grows with the NVRAM retry count: twice
						// (count times 20 plus 5) seconds, plus one minute. With a retry count of
						// 3 that is (60 + 5) * 1000 * 2 + 60000 = 190000 ms. The initial 60000 is
						// always replaced.
						int iTimeout = 60000;
						FibreNVRAM nvram = ((FibreAdapter) adapter).getNVRAM();
						iTimeout = ((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2;
						iTimeout += 60000;
						Trace.warn("Setting the timeout to:  " + ((iTimeout)) + ".");
						host.getCOM().setClientTimeout(iTimeout);
						// Incremented before postRequest, so a quick reply cannot drop the count
						// to zero and enable Next while other requests are still pending.
						dialog.m_iRequestCount++;
						host.getCOM().postRequest(comRequest);
					}
				} else {
					m_StatusArea.append(" Error: File " + file.getName() + " is unreadable.\n");
				}
			} else {
				// Example: a 100000-byte file for a PCI adapter is reported as needing
				// 131072/65536 bytes.
				m_StatusArea.append(" Error: File " + file.getName() + " is incorrect size should be " +
					(iSize) + "/" + (iSize / 2) + " bytes.\n");
			}
		} catch (Exception ex ) {
			// Any exception, whether from reading the file or from the password step, is written
			// to the status area. The adapter is then not counted, because the increment happens
			// just before the post.
			m_StatusArea.append("Unable to open selected file '" + file + "'.  Exception ex:  " + ex.toString() +".\n");
		}
	}

	/**
	 * Reads the selected Option Rom image, validates it and posts the option rom
	 * update request for the adapter.
	 * This method handles CNA, and FC HBAs.
	 */
	void issueOptionROMUpdate(Adapter adapter, File file) {
		Host host = ((FibreAdapter) adapter).getHost();
		OptionROMRequest optionROM = new OptionROMRequest();
		try {
			// Files for adapters that are not bSchultz must be exactly 1048576 bytes. For bSchultz
			// adapters, a file of any length is read.
			int iSize = 1048576;
			byte [] fullBuffer = new byte[(int) file.length()];

			// bSchultz needs a subsystem entry whose isSchultzFcOEHBA is true; a missing entry
			// leaves it false.
			boolean bSchultz = false;
			AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
			if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA()) {
				bSchultz = true;
			}

			if((file.length() != iSize) && (!bSchultz))  {
				m_StatusArea.append(" Error: File " + file.getName() + " is incorrect size should be " +
					(iSize) + " bytes.\n");
			} else {
				if(file.canRead()) {
					FileInputStream stream = new FileInputStream(file);
					int iReadSize = 0;
					int iOffset = 0;
					// Reads in 65536-byte pieces, with the last piece cut to the remainder. A
					// 1048576-byte file takes 16 full pieces; a 100000-byte file takes one full
					// piece and one of 34464 bytes. Each read lands at the running total
					// iReadSize.
					int iBuffers = (int) file.length() / 65536;
					int iLeft = (int) file.length() % 65536;
					if(iLeft != 0) {
						iBuffers++;
					}
					for(int i = 0; i < iBuffers; i++) {
						if((iLeft > 0) &&(i == (iBuffers - 1))) {
							iReadSize += stream.read(fullBuffer, iReadSize, iLeft);
						} else {
							iReadSize += stream.read(fullBuffer, iReadSize, 65536);
						}
						iOffset += iReadSize;
					}
					stream.close();
					Com comRequest = null;
					boolean bChecked = true;
					boolean bValidImage = true;
					boolean bValidImageEthernet = true;
					OptionROMFile optionRom = null;
					OptionROMFile optionRomEthernet = null;
					// The Ethernet wrapper gets its own copy of the bytes, so its processing is
					// kept apart from the FC image's buffer.
					if (bSchultz) {
						byte [] ethFullBuffer = new byte[(int) file.length()];
						System.arraycopy(fullBuffer, 0, ethFullBuffer, 0, (int) file.length());
						optionRom = new CNAOptionROMFile(adapter, fullBuffer);
						optionRomEthernet = new EthernetOptionROMFile(adapter, ethFullBuffer);
					} else {
						optionRom = new OptionROMFile(adapter, fullBuffer);
					}
					if (bSchultz) {
						// A failed Ethernet sync blocks the post at once. Its message comes from
						// the combined check further down.
						bValidImageEthernet = optionRomEthernet.syncImages();
						if (!bValidImageEthernet) {
							bChecked = false;
						}
					}
					bValidImage = optionRom.syncImages();
					// The FC image is valid only when both syncImages and validateImages succeed.
					bValidImage = optionRom.validateImages() && bValidImage;
					iOffset = 0;
					optionROM.OptionROMData = new OptionROMData();
					OptionROMData data = optionROM.OptionROMData;
					// The request is built from getRealData, not the raw file bytes. That data is
					// chained as 65536-byte OptionROMData blocks of type 255, so a 1048576-byte
					// result gives 16 linked blocks.
					fullBuffer = optionRom.getRealData();
					iBuffers = fullBuffer.length / 65536;
					OptionROMData nextData = null;
					optionROM.OptionROMData.iType = 255;
					for(int i = 0; i < iBuffers; i++) {
						data.iSize = 65536;
						System.arraycopy(fullBuffer, iOffset, data.data, 0, 65536);
						iOffset += 65536;
						if((i + 1) != iBuffers) {
							data.next = new OptionROMData();
							data.next.iType = 255;
							data = data.next;
						}
					}
					if (bSchultz) {
				 		if(!bValidImage || !bValidImageEthernet) {
							m_StatusArea.append(HBAConstants.getString("IncorrectBIOSFileError") + "\n");
							bChecked = false;
						}
					} else {
						if(!bValidImage) {
							m_StatusArea.append(HBAConstants.getString("IncorrectBIOSFileError") + "\n");
							bChecked = false;
						}
					}
					if (bSchultz) {
						// For bSchultz adapters, the Ethernet image's version is compared with the
						// version parsed from the adapter's VPD. A result of -1 appends the
						// older-version text and 0 the same-version text, and a missing current
						// version shows as Unknown. The message only informs; it does not stop the
						// update.
						byte [] data2 = ((FibreAdapter) adapter).getVPDData();
						VPD vpd = new VPD(data2);
						byte [] newVersion = ((EthernetOptionROMFile)optionRomEthernet).getImageVersion();
						int iValue = vpd.CompareVpdFlashVersionNumber(newVersion);
						String currentVersionString = vpd.ParseVpdFlashVersionNumber();
						String newVersionString = vpd.buildVersionString(newVersion);
						String same = HBAConstants.getString("flash_update_same_message");
						String older = HBAConstants.getString("flash_update_older_message");
						HBAConstants.getString("flash_update_question_message");
						if (currentVersionString == null) {
							currentVersionString = HBAConstants.getString("Unknown");
						}
						String message = HBAConstants.getString("flash_update_message_1") + currentVersionString + HBAConstants.getString("flash_update_message_2") +
							newVersionString + HBAConstants.getString("flash_update_message_3");
						if (iValue == -1) {
							message = message + older;
						} else if (iValue == 0) {
							message = message + same;
						}
						m_StatusArea.append(message);
					}
					if(bChecked) {
						// The prompt rule is the same as on the flash path: prompt when no context
						// is cached or the cached one is stamped with another host. On the same
						// host, the cached password is copied into the request instead.
						if((dialog.m_security == null) || (dialog.m_security != null && (dialog.m_security == null || (dialog.m_security != null &&
								!host.getHostName().equalsIgnoreCase((new String(dialog.m_security.acReserved)).trim()))))) {
							PasswordDialog dlg = null;
							if (host.getSecurityContext() == null) {
								dlg = new PasswordDialog(host, MainFrame.instance(),
									HBAConstants.getString("secure_check_title"), true, optionROM.security);
								dlg.setLocationRelativeTo(this);
								dlg.setVisible(true);
							} else {
								optionROM.security = host.getSecurityContext();
							}
							dialog.m_security = optionROM.security;
							System.arraycopy(host.getHostName().toCharArray(), 0, dialog.m_security.acReserved, 0,
								host.getHostName().toCharArray().length);

						} else {
							System.arraycopy(dialog.m_security.acPassword, 0, optionROM.security.acPassword, 0,
								dialog.m_security.acPassword.length);
						}
						optionROM.iAdapter = adapter.getAdapterNumber();
						if (bSchultz) {
							// For bSchultz adapters, a ComTrackerSchultzFlashUpdate is started
							// with issueOptionROMUpdate before the main request. It is attached as
							// the next context object so that response can read its status.
							ComTrackerSchultzFlashUpdate comTracker = new ComTrackerSchultzFlashUpdate(dialog.m_Host, adapter, optionRomEthernet, optionROM.security);
							comTracker.issueOptionROMUpdate();

							// On this path, the main request's sequence number is the adapter's
							// flash sequence number plus 3.
							optionROM.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber()
							   + 3;
							comRequest = new Com(this, 46, 2, optionROM, 3);
							comRequest.setContextObject(adapter);
							comRequest.setNextContextObject(comTracker);
							// One audit entry is written at post time; response adds another one
							// with the outcome.
							AuditLogUtilities.createEntry(dialog.m_Host, ((OptionROMRequest)comRequest.getInputObject()).iAdapter,
							  "Updating Adapter flash FC Boot Code/FW.");
						} else {
							optionROM.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
							comRequest = new Com(this, 46, 2, optionROM, 3);
							comRequest.setContextObject(adapter);
						}
						// Same timeout formula as the flash path: a retry count of 3 gives 190000
						// ms.
						int iTimeout = 60000;
						FibreNVRAM nvram = ((FibreAdapter) adapter).getNVRAM();
						iTimeout = ((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2;
						iTimeout += 60000;
						Trace.warn("Setting the timeout to:  " + ((iTimeout)) + ".");
						host.getCOM().setClientTimeout(iTimeout);
						dialog.m_iRequestCount++;
						host.getCOM().postRequest(comRequest);
					}
				} else {
					m_StatusArea.append(" Error: File " + file.getName() + " is unreadable.\n");
				}
			}
		} catch (Exception ex) {
			m_StatusArea.append("Unable to open selected file '" + file + "'.  Exception ex:  " + ex.toString() + ".\n");
		}
	}


	/**
	 * Public method implementing the ComResponse interface.
	 *
	 */
	public void CancelConfiguration() {
	}

	/**
	 * Public method implementing the ComResponse interface for receiving responses
	 * to the issued flash updates.
	 *
	 */
	public void response(Com comRequest) {
		// A reply counts only when its error code is 0 and it has an output object. Otherwise a
		// generic failure line is shown, and the details go to the trace.
		if((comRequest.getErrorCode() == 0) && (comRequest.getOutputObject() != null)) {
			switch (comRequest.getRequest()) {
				// All three update codes return a PFlashSequence. The adapter comes back as the
				// context object set before posting.
				case 46:
				case 28:
				case 17:
					// These locals are final because the Runnables below capture them.
					final PFlashSequence fSequence = (PFlashSequence) comRequest.getOutputObject();
					final Adapter adapter = (Adapter) comRequest.getContextObject();
					final Host host = ((FibreAdapter) adapter).getHost();
					OptionROMRequest optionROM = null;
					ComTrackerSchultzFlashUpdate tracker = null;
					// For a code 46 request with a tracker, the audit log records the main
					// request's status, and then the tracker's status replaces it. The outcome
					// shown below is therefore the tracker's. For example, a main status of 0 with
					// a tracker status of 5 logs a successful update but reports a failure.
					if (comRequest.getRequest() == 46) {
						optionROM = (OptionROMRequest) comRequest.getInputObject();
						tracker = (ComTrackerSchultzFlashUpdate) comRequest.getNextContextObject();
						if ((tracker != null) && (fSequence.value != null)) {
							if (tracker.getStatus() != 0) {
								Trace.warn("Flash sub request failed:  " + tracker.getStatusString() + ".");
								Trace.warn("Flash pri request status:  " + fSequence.value.status.iStatus + ".");
							}
							if (fSequence.value.status.iStatus == 0) {
								AuditLogUtilities.createEntry(host, ((OptionROMRequest)comRequest.getInputObject()).iAdapter,
								  "Updated Adapter FC Boot Code and/or FW.");
							} else {
								AuditLogUtilities.createEntry(host, ((OptionROMRequest)comRequest.getInputObject()).iAdapter,
								  "Update of Adapter FC Boot Code and/or FW Failed.");
							}
							if (tracker.getStatus() != 0) {
								m_StatusArea.append("Flash sub request failed:  " + tracker.getStatusString() + ".");
								m_StatusArea.append("Flash pri request status:  " + fSequence.value.status.iStatus + ".");
							}
							fSequence.value.status.iStatus = tracker.getStatus();
						}
					}
					if(fSequence.value != null)	{
						// Good status stores the returned sequence number on the adapter, so the
						// next update of that adapter starts from it.
						if( ComUtil.isGoodStatus(fSequence.value.status))  {
							((FibreAdapter) adapter).setFlashSequenceNumber(fSequence.value.iSequenceNumber);
							// Status text is queued onto the Swing event thread with invokeLater.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									m_StatusArea.append("Update Successful on Host:  " + host.getHostName() + " HBA ID:  " + adapter.getAdapterNumber() + ".\n");
								}
							});
							dialog.m_bChangesMade = true;
						} else {
							// Status -3 clears the host's security context, so the next update on
							// this host prompts for a password again.
							if (fSequence.value.status.iStatus == -3) {
								host.setSecurityContext(null);
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										m_StatusArea.append("Update Failed on Host:  " + host.getHostName() + " HBA ID:  " + adapter.getAdapterNumber() + ".\n");
										m_StatusArea.append("Host security check failed.\n");
									}
								});
							} else {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										m_StatusArea.append("Update Failed on Host:  " + host.getHostName() + " HBA ID:  " + adapter.getAdapterNumber() + ".\n");
									}
								});
								// Status -2 also posts request 18, carrying the adapter number.
								if (fSequence.value.status.iStatus == -2) {
									Com newCom = new Com((FibreAdapter) adapter, 18, 2, new Integer(adapter.getAdapterNumber()));
									host.getCOM().postRequest(newCom);
								}
							}
						}
					} else {
						// A reply that has no flash sequence value is reported straight away.
						m_StatusArea.append("Update Failed on Host:  " + host.getHostName() + " HBA ID:  " + adapter.getAdapterNumber() + ".\n");
						m_StatusArea.append("Com request " + comRequest.getRequest() + " Failed with no data returned." + "\n");
					}
				    break;
				default:
					Trace.warn(HBAConstants.getString("Unhandled_Com"));
					break;
			}
		} else {
			m_StatusArea.append(HBAConstants.getString("OptionROM_Update_Wizard_Update_Failed") + "\n");
			if(comRequest.getErrorCode() != 0) {
				Trace.warn("Com request " + comRequest.getRequest() + " Failed with error code:  " + comRequest.getErrorCode() + ".");
			}
			if(comRequest.getOutputObject() == null) {
				Trace.warn("Com request " + comRequest.getRequest() + " Failed with no data returned.");
			}
		}
		// Every reply, good or bad, decrements the count, and Next comes back only when no request
		// is outstanding.
		dialog.m_iRequestCount--;
		if(dialog.m_iRequestCount <= 0) {
			enableMoveForward(true);
		}
		((PropertyDataModel)getDataModel()).fireChangeEvent();
	}

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentHidden(ComponentEvent e) {
                String strTrace = "ConfigWizardStatusPanel.componentHidden";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentMoved(ComponentEvent e) {
                String strTrace = "ConfigWizardStatusPanel.componentMoved";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentResized(ComponentEvent e) {
                String strTrace = "ConfigWizardStatusPanel.componentResized";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentShown(ComponentEvent e) {
            String strTrace = "ConfigWizardStatusPanel.componentShown";

            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
			// Next is held off while requests are being posted, and fireChangeEvent lets the
			// wizard see the change.
			enableMoveForward(false);
			((PropertyDataModel)getDataModel()).fireChangeEvent();
			// Clearing the cached context means the first adapter of each run either prompts for a
			// password or uses its host's context.
			dialog.m_security = null;
			Adapter adapter = null;
			Host host = null;
			// Only adapters with a chosen file are updated, in the order of the adapter list the
			// file table built last.
			for(int i=0; i < dialog.m_AdapterList.size(); i++) {
			adapter = (Adapter) dialog.m_AdapterList.elementAt(i);
			host = ((FibreAdapter) adapter).getHost();
			File file = (File) dialog.m_SelectedImageFileHashMap.get(adapter);
			if(file != null) {
				m_StatusArea.append("Issuing Update on Host:  " + host.getHostName() + " HBA ID:  " + adapter.getAdapterNumber() + ".\n");
				issueRequest(adapter, file);
			}
            }
			// If nothing was posted, for example because every file failed its checks, Next is
			// enabled at once, since no reply will arrive.
			if(dialog.m_iRequestCount <= 0) {
				enableMoveForward(true);
				((PropertyDataModel)getDataModel()).fireChangeEvent();
			}
            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }
    }

    /**
     * Public static class for implementing a ConfigWizardConfirmationPanel that lists the
     * pending updates and lets the user save that list to a text file.
     */
    public static class ConfigWizardConfirmationPanel extends WizardPanel implements ComponentListener {
        private final String CLASS_NAME;
        private JPanel m_HeaderPanel;
        private JTextArea m_Area;
        /**
         * Holds the plan text that savePressed writes out.
         */
        private JTextArea m_ConfirmArea;
        /**
         * Plan text, rebuilt from scratch by buildConfirmText.
         */
        private String m_ConfirmString;
		private JButton m_SaveButton;
		private JPanel m_North;

		private final SANOptionROMWizardDialog dialog;

        /**
         * Constructor for class ConfigWizardConfirmationPanel.
         * @param dialog dialog hosting this panel.
         */
        public ConfigWizardConfirmationPanel(SANOptionROMWizardDialog dialog) {
            super (HBAConstants.getString("ConfigWizardConfirmPanelHeader"), null);
            this.dialog = dialog;
            CLASS_NAME = "ConfigWizardConfirmationPanel";

            m_HeaderPanel = null;
            m_Area = null;
            m_ConfirmArea = null;
            m_ConfirmString = null;
            m_SaveButton = null;
            m_North = new JPanel();

			m_Area = new JTextArea(HBAConstants.getString("ConfigWizardOptionROMConfirmText"));
			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			//Set size of the textarea in number of rows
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
			m_SaveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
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

			// Built once here, before any host is picked, and rebuilt each time the step is shown.
			buildConfirmText();
			// Next is always allowed here; this step only shows the plan and can save it.
			canMoveForward = true;
            center.addComponentListener(this);
		}

        /**
         * Builds a fixed-width report. Each run of adapters from the same host (names compared
         * ignoring case) gets a header with the host name, OS and column titles. Each adapter then
         * gets one line: its name padded to 26 characters, followed by either Skipped or the
         * chosen file name.
         */
        private void buildConfirmText()
        {
             m_ConfirmString = "";

			 Adapter adapter = null;
			 Host host = null;
			 Host previousHost = null;
             m_ConfirmString += HBAConstants.getString("OptionROM_Wizard_Confirm_Title");
             m_ConfirmString += HBAConstants.getString("OptionROM_Wizard_Confirm_Underline");
			 // Courier keeps the padded columns lined up.
			 m_ConfirmArea.setFont(new Font(HBAConstants.getString("Font_Courier"), Font.PLAIN, 12));
			 File file = null;
			 for(int i=0; i < dialog.m_AdapterList.size(); i++) {
				adapter = (Adapter) dialog.m_AdapterList.elementAt(i);
				host = ((FibreAdapter) adapter).getHost();
				file = (File) dialog.m_SelectedImageFileHashMap.get(adapter);
				// A header is written only when the host changes between consecutive adapters.
				// Because the adapter list is built host by host, each picked host gets one
				// header.
				if(previousHost == null || (previousHost != null && !host.getHostName().equalsIgnoreCase(previousHost.getHostName()))) {
					previousHost = host;
					m_ConfirmString += "\n" + HBAConstants.getString("Host_") + host.getHostName() + "\n";
					m_ConfirmString += HBAConstants.getString("OS_") + host.getOSType() + "\n";
					m_ConfirmString += "HBA ID:                   Operation/File:\n";
					m_ConfirmString += "---------------------     -----------------\n";
				}
				int iTotalSpaces = 26;
				int iSpacesLeft = 0;
				// Padding is 26 minus the name length. A 10-character name gets 16 spaces; a name
				// of 26 or more characters makes the count zero or negative, and the loop adds
				// nothing.
				int iCurrentSpacesLeft = adapter.getAdapterNameString().length();
				iSpacesLeft = iTotalSpaces - iCurrentSpacesLeft;
				m_ConfirmString += adapter.getAdapterNameString();
				for(int j=0; j < iSpacesLeft; j++) {
					m_ConfirmString += " ";
				}
				// Adapters without a chosen file are listed as Skipped, matching the status step,
				// which does not update them.
				if(file == null) {
					m_ConfirmString += "Skipped.\n";
				} else {
					m_ConfirmString += "Update:  " + file.getName() + ".\n";
				}
            }
            m_ConfirmArea.setText(m_ConfirmString);
			// Moving the caret to the start makes the scroll pane show the top of the report.
			m_ConfirmArea.setCaretPosition(0);
        }

        /**
         * Asks for a file, enforces the text suffix and the overwrite confirmation, then writes
         * the plan text with each newline replaced by the platform line separator. A null from the
         * chooser shows an error only when the user did approve a file; a plain cancel stays
         * silent.
         */
        final void savePressed() {
        	boolean bContinue = true;
		    File tFileToWrite = null;
		 	tFileToWrite = getFileFromUser();
		 	if(tFileToWrite != null) {
			 	// The suffix comes from the _txt key, the same string the chooser's text filter
			 	// uses.
			 	tFileToWrite = validateOutputFile(tFileToWrite, HBAConstants.getString("_txt"));
			 	if(tFileToWrite == null) {
					bContinue = false;
				}
			} else {
					if (dialog.m_bFileSelected) {
					JOptionPane.showMessageDialog(this,
						HBAConstants.getString("config_invalid_file_selected"),
						HBAConstants.getString("Config_Changes_Save"),
						JOptionPane.ERROR_MESSAGE);
					}
			  bContinue = false;
			}
			if (bContinue) {
				FileOutputStream fos = null;
				try {
					StringBuffer buffer = new StringBuffer("");
					final String txtString = m_ConfirmArea.getText();
					// The separator is read from the system property named under the
					// line_separator key.
					final String sLineSep = System.getProperty(HBAConstants.getString("line_separator"));
					for(int i=0; i < txtString.length(); i++) {
					      final char c = txtString.charAt(i);
					      if (c == '\n') {
							  buffer.append(sLineSep);
						  } else {
							  buffer.append(c);
						  }
					}
					// The file is created or overwritten only after validateOutputFile has handled
					// the replacement question.
					fos = new FileOutputStream(tFileToWrite);
					final BufferedOutputStream bos = new BufferedOutputStream(fos);
					// getBytes uses the platform's default charset.
					bos.write(buffer.toString().getBytes());
					bos.flush();
					fos.flush();
					bos.close();
					fos.close();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this,
						HBAConstants.getString("config_file_write_failed"),
						HBAConstants.getString("Config_Changes_Save"),
						JOptionPane.ERROR_MESSAGE);
				} finally {
					// The raw stream is closed again in finally, so it is released even when a
					// write throws.
					try { if (fos != null) fos.close(); } catch (Exception ce) { }
				}
			}
		}

        /**
		* Validates the selected file, appending the required suffix if the file name
		* does not end with it, and asks the user before replacing an existing file.
		* If this method returns null, we are telling the caller the file is not good
		* or the user declined to replace it.
		*
		* @param   outputFile  the output file
		* @param   reqSuffix   suffix
		*/
		File validateOutputFile(File outputFile, String reqSuffix) {
			if(outputFile == null) {
				return null;
			}
			if(reqSuffix != null && reqSuffix.length() > 0) {
				String fileSuffix = outputFile.getName();
				// The suffix test ignores case and needs the suffix at the very end. With suffix
				// S, the name aSb has S only in the middle and becomes aSbS.
				if (fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) == -1 ||
				   (fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) !=
					fileSuffix.length() - reqSuffix.length())) {
					outputFile = new File(outputFile.getPath() + reqSuffix);
				}
			}
			if(outputFile == null) {
				return null;
			}
			// If the path exists, any answer other than Yes returns null. That includes closing
			// the box and an exception from it, which leaves the reply as NO_OPTION.
			if(outputFile.exists()) {
				int reply = JOptionPane.NO_OPTION;
				String messageString = new String(HBAConstants.getString("would_you_like_to_replace"));
				messageString = messageString.concat(outputFile.getName());
				messageString = messageString.concat(HBAConstants.getString("question"));
				try {
					reply = JOptionPane.showConfirmDialog(null, messageString,
						HBAConstants.getString("file_exists"), JOptionPane.YES_NO_OPTION);
				} catch (Exception e) {
				}
			if(reply != JOptionPane.YES_OPTION) {
			  return null;	
			}
		  }
		  return outputFile;
		}

		/**
	 	* Method to bring up the file chooser and return the file the user
	 	* selected for saving, or null if none is usable.
	 	*/
		File getFileFromUser()
		{
			// The chooser starts in the directory named by the system property under the user_home
			// key.
			JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));

			FileFilter[] fileFilters = {
				new ExtensionFilter( HBAConstants.getString("Text_File_Type"),
				new String[] { HBAConstants.getString("_txt"), HBAConstants.getString("upper_txt") }),
			};

			chooser.resetChoosableFileFilters();
			for (int i = 0; i < fileFilters.length; i++ )
				chooser.addChoosableFileFilter( fileFilters[i] );
			// The text filter is preselected, and multiple selection is off, so getSelectedFile
			// returns one file.
			chooser.setFileFilter(fileFilters[0]);
			chooser.setMultiSelectionEnabled(false);

			// The flag is cleared before the chooser is shown, so it reflects only this attempt.
			dialog.m_bFileSelected = false;
			int result = chooser.showSaveDialog(this);

			if (result == JFileChooser.APPROVE_OPTION)
			{
				//	Set a flag indicating that the user selected a file, we will use this if/when a
				// 	failure occurs.
				dialog.m_bFileSelected = true;

				//	Get the user selected file, validate it, and if it's ok, we are done.
				File file = chooser.getSelectedFile();
				Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);
				try {
					Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
					// Accepted: an existing writable regular file, or a path that does not exist
					// yet. A directory or any other existing file gives null after a trace
					// warning.
					if (file.exists() && (file.isFile() && file.canWrite())) {
						return file;
					} else if (!file.exists()) {
						return file;
					} else if (file.isDirectory()) {
						Trace.warn(" Error: Invalid file " + file.getName());
						return null;
					} else {
						Trace.warn(" Error: Invalid file " + file.getName());
						return null;
					}
				} catch (Exception ex ) {
					Trace.warn("Got Exception " + ex.toString() + ".");
					Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
					return null;
				}
			} else {
				  return null;
			}
		}

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentHidden(ComponentEvent e) {
                String strTrace = "ConfigWizardConfirmationPanel.componentHidden";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentMoved(ComponentEvent e) {
                String strTrace = "ConfigWizardConfirmationPanel.componentMoved";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentResized(ComponentEvent e) {
                String strTrace = "ConfigWizardConfirmationPanel.componentResized";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentShown(ComponentEvent e) {
                String strTrace = "ConfigWizardConfirmationPanel.componentShown";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
				buildConfirmText();
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }
    }

	/**
	 * Public static class for implementing a ConfigWizardFileSelectionPanel for selecting the
	 * image file to apply to each HBA port.
	 */
	public static class ConfigWizardFileSelectionPanel extends WizardPanel implements ComponentListener {
		private final String CLASS_NAME;
		/**
		 * The table shows the model through m_sma, so the row indices it reports are view indices.
		 */
		public JTable m_FileTable;
		public FileTableModel m_FileTableModel;
		/**
		 * Sort-aware wrapper around m_FileTableModel; it is the model the table actually uses.
		 */
		public SortModelAdapter m_sma;
		private SortControl m_sc;
		private JButton m_FileSelectionjButton;
		Vector m_SelectedHostListVector;

		final SANOptionROMWizardDialog dialog;

        /**
         * Forwards clicks on the file button to m_FileSelectionjButton_actionPerformed.
         */
        class ConfigWizardFileSelectionPanel_m_FileSelectionjButton_actionAdapter implements java.awt.event.ActionListener {
            ConfigWizardFileSelectionPanel adaptee;

            ConfigWizardFileSelectionPanel_m_FileSelectionjButton_actionAdapter(
                ConfigWizardFileSelectionPanel adaptee) {
                this.adaptee = adaptee;
            }

            public void actionPerformed(ActionEvent e) {
                adaptee.m_FileSelectionjButton_actionPerformed(e);
            }
        }

		/**
	 	* Constructor for class ConfigWizardFileSelectionPanel.
	 	* @param dialog dialog hosting this panel.
	 	*/
		public ConfigWizardFileSelectionPanel(SANOptionROMWizardDialog dialog) {
			super (HBAConstants.getString("ConfigWizardFileSelectionPanel"), HBAConstants.getString("ConfigWizardFileSelectionPanelText"));
			this.dialog = dialog;
			CLASS_NAME = "ConfigWizardFileSelectionPanel";

			m_FileTable = null;
			m_FileTableModel = null;
			m_sma = null;
			m_sc = null;
			m_FileSelectionjButton = new JButton();
			m_SelectedHostListVector = new Vector();
		  	m_FileSelectionjButton.setText(HBAConstants.getString("Select_Image_File"));
		  	m_FileSelectionjButton.addActionListener(new ConfigWizardFileSelectionPanel_m_FileSelectionjButton_actionAdapter(this));
		  	// Create the model, rendering objects, and set up the sort-aware model ... /
		  	m_FileTableModel = new FileTableModel(dialog);
		  	m_FileTable = new JTable();
		  	JTableHeader table_header = m_FileTable.getTableHeader();
		  	m_sma = new SortModelAdapter(m_FileTableModel);
		  	m_sc = new SortControl();
		  	m_sc.setSortableModel(m_sma);
		  	m_FileTable.setModel(m_sma);
		  	m_sc.install(m_FileTable, 1, false);
		  	table_header = m_FileTable.getTableHeader();
		  	table_header.setReorderingAllowed(false);
		  	// Rows are made 5 pixels taller than the table's default row height.
		  	int iHeight = m_FileTable.getRowHeight(0);
		  	iHeight += 5;
		  	m_FileTable.setRowHeight(iHeight);
		  	m_FileTable.setBackground(Color.white);
		  	m_FileTable.setPreferredScrollableViewportSize(new Dimension(500, 200));
		  	m_FileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		  	ListSelectionModel rowSM = m_FileTable.getSelectionModel();

		  	rowSM.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
			  		if (e.getValueIsAdjusting()) return;

			  	}
		  	});
		  	// Column 2, the WWPN column, is fixed to the width of a sample string plus 10 pixels.
		  	// Column 1 prefers that width plus 25.
		  	FontMetrics metrics = getFontMetrics(getFont());
		  	int iWWPNWidth = metrics.stringWidth(HBAConstants.getString("fibre_lun_cfg_wwn_metric"));
		  	m_FileTable.getColumnModel().getColumn(2).setWidth(iWWPNWidth + 10);
		  	m_FileTable.getColumnModel().getColumn(2).setMinWidth(iWWPNWidth + 10);
		  	m_FileTable.getColumnModel().getColumn(2).setMaxWidth(iWWPNWidth + 10);
		  	m_FileTable.getColumnModel().getColumn(2).setPreferredWidth(iWWPNWidth + 10);
		  	m_FileTable.getColumnModel().getColumn(1).setWidth(iWWPNWidth + 25);
		  	m_FileTable.getColumnModel().getColumn(1).setPreferredWidth(iWWPNWidth + 25);
		  	JScrollPane scrollPane = new JScrollPane(m_FileTable);
			m_FileTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
			JPanel center = new JPanel();
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BorderLayout());
			buttonPanel.add(m_FileSelectionjButton, BorderLayout.WEST);
			center.setBackground(Color.white);
			scrollPane.setBackground(Color.white);

			// Use the content pane's default BorderLayout
			center.setLayout(new BorderLayout());
			center.add(HBAConstants.getString("Center"), scrollPane);
			center.addComponentListener(this);
			this.setBackground(Color.white);
			add(HBAConstants.getString("Center"), center);
			add(HBAConstants.getString("South"), buttonPanel);
			center.addComponentListener(this);
			// Next stays off until an image file is accepted for at least one adapter.
			enableMoveForward(false);
		}


		/**
		 * Picks the target adapter and opens the matching chooser. With no row selected, it
		 * selects the first row whose file column is empty, so rows showing a file name,
		 * Unsupported or Disabled are passed over. If no row is empty, dialog.m_Adapter keeps its
		 * previous value. Routing follows issueRequest: 1MB flash or 2G1MB support goes to
		 * updateOptionROM, and everything else goes to updateFlash.
		 */
		void m_FileSelectionjButton_actionPerformed(ActionEvent e)	{
			ListSelectionModel lsm = m_FileTable.getSelectionModel();
			if(lsm.isSelectionEmpty()) {
				for(int i=0; i < m_FileTable.getRowCount(); i++) {
					String imageFileString = null;
					int iSelectedRow = m_FileTable.getSelectedRow();
					if(iSelectedRow == -1) {
						iSelectedRow = i;
					}
					// getSelectedRow is -1 in this branch, so the row read is the loop index.
					imageFileString = (String) m_FileTableModel.getValueAt(iSelectedRow, 4);
					if((imageFileString == null || (imageFileString != null && (imageFileString.length() == 0))))	{
							// Column 5 lies past the visible columns; for it the model returns the
							// Adapter object itself.
							dialog.m_Adapter = (Adapter) m_FileTableModel.getValueAt(i, 5);
							lsm.setSelectionInterval(i,i);
							validate();
							break;
					}
				}
			} else {
				// With a selection, the adapter is read through the sort wrapper, so the row
				// follows the view's order.
				dialog.m_Adapter = (Adapter) m_sma.getValueAt(m_FileTable.getSelectedRow(), 5);
			}
	  		// Nothing happens when no adapter has been chosen yet.
	  		if (dialog.m_Adapter != null) {
				// Records the host, because updateFlash and updateOptionROM read its OS type from
				// dialog.m_Host.
				Host host = ((FibreAdapter) dialog.m_Adapter).getHost();
				dialog.m_Host = host;
				AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(dialog.m_Adapter.getSubSystemDeviceID(),
					dialog.m_Adapter.getSubSystemVendorID());
				if ((adapterSubSystemID != null) && (adapterSubSystemID.is1MBFlashSupported() || adapterSubSystemID.is2G1MBSupported())) {
					updateOptionROM();
				} else if (host.isLinuxPPCHost() || host.isSolarisSparcHost()) {
					updateFlash();
				} else {
					updateFlash();
				}
	  		}
		}

		/**
	 	* Validates the given Flash Rom image for another adapter and, if it is
	 	* valid, records it as the image to apply to that adapter.
	 	* This is not supported on Schultz adapters.
	 	*/
		void updateFlashOther(File file, Adapter adapter) {
			Host host = ((FibreAdapter) adapter).getHost();
			dialog.m_Host = host;
			boolean bContinue = true;
			// On a Solaris SPARC host whose adapter reports either version string named by the
			// invalid_bios_fcode_version keys, the user must confirm. No, Cancel or closing the
			// box stops the copy to this port.
			if(bContinue && dialog.m_Host.isSolarisSparcHost() && !dialog.m_Host.isLinuxPPCHost() && !dialog.m_Host.isMacOSXHost()
					&& adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version"))
			   	|| bContinue && dialog.m_Host.isSolarisSparcHost() && !dialog.m_Host.isLinuxPPCHost() && !dialog.m_Host.isMacOSXHost()
			   		&& adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
			{
				int option = JOptionPane.showConfirmDialog(MainFrame.instance(),
					HBAConstants.getString("fcode_missing_on_adapter"),
					HBAConstants.getString("fcode_missing_on_adapter_title"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
				if((option == JOptionPane.CANCEL_OPTION) || ((option == JOptionPane.NO_OPTION)) || (option == JOptionPane.CLOSED_OPTION)) {
					bContinue = false;
				}
			}
			if(bContinue) {
			RawFCode fcode = new RawFCode();
			RawFlash flash = new RawFlash();
			if(file != null) {
				try {
					int iSize = PCI_FCODE_SIZE;
					if((dialog.m_Host.isSolarisSparcHost()) || (dialog.m_Host.isLinuxPPCHost()) || dialog.m_Host.isMacOSXHost()) {
						if(((FibreAdapter) adapter).isSBus()) {
							iSize = SBUS_FCODE_SIZE;
						} else {
							iSize = PCI_FCODE_SIZE;
						}
					}
					// Same size rule as issueFlashUpdate. Here every failure goes only to the
					// trace, since this runs once per other port without dialogs.
					if((file.length() == iSize) || (file.length() == iSize / 2)) {
						if(file.length() == iSize / 2) {
							iSize = iSize / 2;
						}
						if(file.canRead()) {
							FileInputStream stream = new FileInputStream(file);
							int iReadSize = 0;
							if((dialog.m_Host.isSolarisSparcHost()) || (dialog.m_Host.isLinuxPPCHost()) || dialog.m_Host.isMacOSXHost()) {
								iReadSize += stream.read(fcode.data, 0, iSize);
							} else {
								iReadSize += stream.read(flash.data, 0, iSize);
							}
							stream.close();
							Com comRequest = null;
							boolean bChecked = true;
							if((dialog.m_Host.isSolarisSparcHost()) || (dialog.m_Host.isLinuxPPCHost())|| dialog.m_Host.isMacOSXHost()) {
								OptionRom optionRom = new FCode(adapter, fcode.data);
								int iChecked = optionRom.validate();
								if(iChecked == 101) {
									bChecked = false;
								} else if(iChecked == 100) {
									bChecked = false;
								}
							} else {
								BIOS optionRom = new BIOS(adapter, flash.data);
								int iChecked = optionRom.validate();
								if(iChecked == 101) {
									bChecked = false;
								} else if(iChecked == 100) {
									bChecked = false;
								} else if(iChecked == 102) {
									bChecked = false;
								}
								if(optionRom.isCommonBIOSImage()) {
									if(optionRom.updateImage() != 0) {
										bChecked = false;
									} else {
										if(optionRom instanceof BIOS) {
											/*
											 *	Re-compute the checksum to match the new file.
											 */
											optionRom.computeChecksum(true);
										}
									}
								}
							}
								// A valid image is recorded for this adapter, and the map is
								// republished under san.optrom.update.file.list. updateUI then
								// repaints the table so the file column shows the name.
								if(bChecked) {
									dialog.m_SelectedImageFileHashMap.put(adapter, file);
									DataCollectionModel model = getDataModel();
									enableMoveForward(true);
									if(model != null) {
										model.setValue("san.optrom.update.file.list", dialog.m_SelectedImageFileHashMap);
									}
									m_FileTable.updateUI();
								}
						} else {
							Trace.warn(" Error: File " + file.getName() + " is unreadable.");
						}
					} else {
						Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " +
							(iSize) + "/" + (iSize / 2) + " bytes");
					}
				} catch (Exception ex ) {
					Trace.warn("Unable to open selected file '" + file + "'.  Exception ex:  " + ex.toString() +".");
				}
			}
		  }
		}

		/*
		 *	Method to bring up the file chooser, and initiate an update of the Flash
		 *	Rom image.
		 */
		void updateFlash() {
			boolean bContinue = true;
			if((Options.isDisplayWarningsEnabled()) && (!bContinue)) {
				FibreOptionRomConfirmDialog dlg =
					new FibreOptionRomConfirmDialog(
						MainFrame.instance(),
						"Update Option Rom - " + dialog.m_Host.getHostName(),
						true,
						dialog.m_Host);
				dlg.setLocationRelativeTo(this);
				dlg.setVisible(true);
				bContinue = dlg.shouldContinue();
				dlg.dispose();
			}
			// Same Solaris SPARC confirmation as updateFlashOther, applied to the selected
			// adapter.
			if(bContinue && dialog.m_Host.isSolarisSparcHost() && !dialog.m_Host.isLinuxPPCHost() && !dialog.m_Host.isMacOSXHost()
					&& dialog.m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version"))
			   	|| bContinue && dialog.m_Host.isSolarisSparcHost() && !dialog.m_Host.isLinuxPPCHost() && !dialog.m_Host.isMacOSXHost()
			   		&& dialog.m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
			{
				int option = JOptionPane.showConfirmDialog(MainFrame.instance(),
					HBAConstants.getString("fcode_missing_on_adapter"),
					HBAConstants.getString("fcode_missing_on_adapter_title"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
				if((option == JOptionPane.CANCEL_OPTION) || ((option == JOptionPane.NO_OPTION)) || (option == JOptionPane.CLOSED_OPTION)) {
					bContinue = false;

				}
			}
			if(bContinue) {
				RawFCode fcode = new RawFCode();
				RawFlash flash = new RawFlash();
				JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
				FileFilter[] fileFilters = null;
				Trace.warn("The adapter is SBus:  " + ((FibreAdapter) dialog.m_Adapter).isSBus() + ".");
				// Hosts outside SPARC, PPC Linux and Mac OS X are offered bin files. Those three
				// are offered prom and fc files, with the first filter preselected.
				if(!dialog.m_Host.isSolarisSparcHost() && !dialog.m_Host.isLinuxPPCHost() && !dialog.m_Host.isMacOSXHost()) {
					fileFilters = new FileFilter[]
					{
						new ExtensionFilter( HBAConstants.getString("Rennemex_flash_File_BIN"),
						new String[] { HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin") }),
					};
				} else {
					  fileFilters = new FileFilter[]
					  {
						  new ExtensionFilter( HBAConstants.getString("Rennemex_fcode_File_PROM"),
						  new String[] { HBAConstants.getString("_prom"), HBAConstants.getString("upper_prom") }),
						  new ExtensionFilter( HBAConstants.getString("Rennemex_fcode_File_FC"),
						  new String[] { HBAConstants.getString("_fc"), HBAConstants.getString("upper_fc") }),
				 	 };
				}
			chooser.resetChoosableFileFilters();
			for(int i = 0; i < fileFilters.length; i++)
					chooser.addChoosableFileFilter(fileFilters[i]);
				chooser.setFileFilter(fileFilters[0]);
				chooser.setMultiSelectionEnabled(false);
				// A cancelled chooser leaves every choice as it was.
				int result = chooser.showOpenDialog(this);
				if(result == JFileChooser.APPROVE_OPTION) {
					File file = null;
					try {
						file = chooser.getSelectedFile();
						// Same size rule as issueFlashUpdate: 131072 or 65536 bytes for PCI, and
						// 196608 or 98304 for SBus on FCode hosts.
						int iSize = PCI_FCODE_SIZE;
						if((dialog.m_Host.isSolarisSparcHost()) || (dialog.m_Host.isLinuxPPCHost()) || dialog.m_Host.isMacOSXHost()) {
							if(((FibreAdapter) dialog.m_Adapter).isSBus())	{
								iSize = SBUS_FCODE_SIZE;
							} else {
								iSize = PCI_FCODE_SIZE;
							}
					   }
					   if((file.length() == iSize) || (file.length() == iSize/2)) {
							if(file.length() == iSize / 2) {
								iSize = iSize / 2;
							}
							if(file.canRead()) {
								FileInputStream stream = new FileInputStream(file);
								int iReadSize = 0;
								if((dialog.m_Host.isSolarisSparcHost()) || (dialog.m_Host.isLinuxPPCHost()) || dialog.m_Host.isMacOSXHost()) {
									iReadSize += stream.read(fcode.data, 0, iSize);
								} else {
									iReadSize += stream.read(flash.data, 0, iSize);
								}
								stream.close();
								Com comRequest = null;
								boolean bChecked = true;
								if((dialog.m_Host.isSolarisSparcHost()) || (dialog.m_Host.isLinuxPPCHost()) || dialog.m_Host.isMacOSXHost()) {
									OptionRom optionRom = new FCode(dialog.m_Adapter, fcode.data);
									int iChecked = optionRom.validate();
									// Failures here are shown in dialogs, because the user has
									// just picked the file.
									if(iChecked == 101) {
										JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("IncorrectFCodeFileError"),
											HBAConstants.getString("IncorrectFCodeFileTitle"),
											JOptionPane.ERROR_MESSAGE);
										bChecked = false;
									} else if(iChecked == 100) {
										JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("invalid_flash_subsystem_device_id"),
											HBAConstants.getString("invalid_flash_file_name_part_title") +
												dialog.m_Adapter.getHardwareType(),
												JOptionPane.ERROR_MESSAGE);
										bChecked = false;
									}
								} else {
									BIOS optionRom = new BIOS(dialog.m_Adapter, flash.data);
									int iChecked = optionRom.validate();
									if(iChecked == 101) {
										JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("IncorrectBIOSFileError"),
											HBAConstants.getString("IncorrectBIOSFileTitle"),
											JOptionPane.ERROR_MESSAGE);
										bChecked = false;
									} else if(iChecked == 100) {
										JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("invalid_flash_subsystem_device_id"),
											HBAConstants.getString("invalid_flash_file_name_part_title") +
												dialog.m_Adapter.getHardwareType(),
											JOptionPane.ERROR_MESSAGE);
										bChecked = false;
									} else if(iChecked == 102) {
										JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("invalid_flash_cheksum"),
											HBAConstants.getString("invalid_flash_file_name_part_title") + dialog.m_Adapter.getHardwareType(),
											JOptionPane.ERROR_MESSAGE);
										bChecked = false;
									}
									if(optionRom.isCommonBIOSImage()) {
										if(optionRom.updateImage() != 0) {
											JOptionPane.showMessageDialog(MainFrame.instance(),
												HBAConstants.getString("IncorrectBIOSFileError"),
												HBAConstants.getString("IncorrectBIOSFileTitle"),
												JOptionPane.ERROR_MESSAGE);
											bChecked = false;
										} else {
											if(optionRom instanceof BIOS) {
											    /*
											     *	Re-compute the checksum to match the new file.
											     */
										       optionRom.computeChecksum(true);
										   }
									   }
									}
								}
									// The accepted file is keyed by the selected adapter and
									// replaces any earlier choice for it.
									if(bChecked) {
										dialog.m_SelectedImageFileHashMap.put(dialog.m_Adapter, file);
										DataCollectionModel model = getDataModel();
										enableMoveForward(true);
										if (model != null) {
											model.setValue("san.optrom.update.file.list", dialog.m_SelectedImageFileHashMap);
										}
										m_FileTable.updateUI();
										// After a valid pick, the user may apply the same file to
										// other ports. Only other adapters whose subsystem entry
										// exists and reports neither 1MB flash nor 2G1MB support
										// are considered. Each passes through the same Unsupported
										// and Disabled rules as the table's file column before
										// updateFlashOther validates the file for it.
										boolean bCheckOthers = true;
										int option = JOptionPane.showConfirmDialog(MainFrame.instance(),
											HBAConstants.getString("apply_selected_file_to_other_hba_port"),
											HBAConstants.getString("Select_Image_File"),
											JOptionPane.YES_NO_OPTION,
											JOptionPane.INFORMATION_MESSAGE);
										if((option == JOptionPane.NO_OPTION) || (option == JOptionPane.CANCEL_OPTION)) {
											bCheckOthers = false;
										}
										if(bCheckOthers) {
											Adapter checkAdapter = null;
											String imageFileString = "Enabled";
											for(int i=0; i < dialog.m_AdapterList.size(); i++) {
												checkAdapter = (Adapter) dialog.m_AdapterList.elementAt(i);
												//	Set up some default settings to prevent unsupported or
												//	disabled adapters from being updated.
												if(!checkAdapter.basicEquals(dialog.m_Adapter)) {
													AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(checkAdapter.getSubSystemDeviceID(), checkAdapter.getSubSystemVendorID());
													if ((adapterSubSystemID != null) && (!adapterSubSystemID.is1MBFlashSupported() && !adapterSubSystemID.is2G1MBSupported())) {
														imageFileString = "Enabled";
														if (dialog.isUnsupportedHBAPort(checkAdapter)) {
															imageFileString = "Unsupported";
														}
														// A hasSingleBIOSChip result of 1 leaves only
														// adapter number 0 enabled. A result of 2 disables
														// the adapter whose number equals
														// findFirstDisabledInstance; 4 disables all but the
														// first enabled instance; 6 disables those failing
														// isEvenDisabledInstanceWWPN. Disabled overrides
														// Unsupported, and either label skips the port.
														int iDisable = SupportedVersions.hasSingleBIOSChip(checkAdapter);
														if(iDisable == 1) {
															if(checkAdapter.getAdapterNumber() != 0) {
																imageFileString = "Disabled";
															}
														} else if(iDisable == 2) {
															if(checkAdapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance(checkAdapter)) {
																imageFileString = "Disabled";
															}
														} else if(iDisable == 4) {
															if(!SupportedVersions.isFirstEnabledInstance(checkAdapter)) {
																imageFileString = "Disabled";
															}
														} else if(iDisable == 6) {
															if(!SupportedVersions.isEvenDisabledInstanceWWPN(checkAdapter)) {
																imageFileString = "Disabled";
															}
														}
														if(imageFileString.equalsIgnoreCase("Enabled")) {
															updateFlashOther(file, checkAdapter);
														}
													}
												}
											}
										}
									}
							} else {
								Trace.warn(" Error: File " + file.getName() + " is unreadable.");
								JOptionPane.showMessageDialog(MainFrame.instance(),
									HBAConstants.getString("invalid_flash_file_name_part_one") +
										file.getName() +
										HBAConstants.getString("invalid_flash_file_name_part_two"),
									HBAConstants.getString("invalid_flash_file_name_part_title") +
										dialog.m_Adapter.getHardwareType(),
									JOptionPane.ERROR_MESSAGE);
							}
						} else {
							Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " +
								(iSize) + "/" + (iSize / 2) + " bytes");
							JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("invalid_flash_file_size_part_one") +
									file.getName() +
									HBAConstants.getString("invalid_flash_file_size_part_two"),
								HBAConstants.getString("invalid_flash_file_size_part_title") +
									dialog.m_Adapter.getHardwareType(),
								JOptionPane.ERROR_MESSAGE);
						}
					} catch (Exception ex ) {
						// Errors while opening or reading the file are shown in a dialog titled
						// with the adapter's hardware type.
						Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() +".");
						JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("invalid_flash_file_open_part_one") +
								file.getName() +
								HBAConstants.getString("invalid_flash_file_open_part_two"),
								HBAConstants.getString("invalid_flash_file_open_part_title") +
							dialog.m_Adapter.getHardwareType(),
							JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}

		/*
		 *	Validates the given Option Rom image for another adapter and, if it is
		 *	valid, records it as the image to apply to that adapter.
		 *	This method handles CNA, and FC HBAs.
		 */
		void updateOptionROMOther(File file, Adapter adapter) {
			OptionROMRequest optionROM = new OptionROMRequest();
			if(file != null) {
				try {
					int iSize = 1048576;
					byte [] fullBuffer = new byte[(int) file.length()];

					boolean bSchultz = false;
					AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
					// Here a missing subsystem entry also counts as bSchultz. Such adapters skip
					// the 1048576-byte size check and are wrapped in CNAOptionROMFile.
					if (adapterSubSystemID == null || (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA())) {
						bSchultz = true;
					}

					if((file.length() != iSize) && (!bSchultz))  {
							Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " + (iSize) + " bytes");
					} else {
						if(file.canRead()) {
							FileInputStream stream = new FileInputStream(file);
							int iReadSize = 0;
							int iOffset = 0;
							// Same piecewise 65536-byte read as the status step: 16 full pieces
							// for a 1048576-byte file.
							int iBuffers = (int) file.length() / 65536;
							int iLeft = (int) file.length() % 65536;
							if(iLeft != 0) {
								iBuffers++;
							}
							for(int i = 0; i < iBuffers; i++) {
								if((iLeft > 0) && (i == (iBuffers - 1))) {
									iReadSize += stream.read(fullBuffer, iReadSize, iLeft);
								} else {
									iReadSize += stream.read(fullBuffer, iReadSize, 65536);
								}
								iOffset += iReadSize;
							}
							stream.close();
							Com comRequest = null;
							boolean bChecked = true;
							boolean bValidImage = true;
							OptionROMFile optionRom = null;
							if (bSchultz) {
								optionRom = new CNAOptionROMFile(adapter, fullBuffer);
							} else {
								optionRom = new OptionROMFile(adapter, fullBuffer);
							}
							bValidImage = optionRom.syncImages();
							bValidImage = optionRom.validateImages();
							iOffset = 0;
							optionROM.OptionROMData = new OptionROMData();
							OptionROMData data = optionROM.OptionROMData;
							fullBuffer = optionRom.getRealData();
							iBuffers = fullBuffer.length / 65536;
							OptionROMData nextData = null;
							optionROM.OptionROMData.iType = 255;
							for(int i = 0; i < iBuffers; i++) {
								data.iSize = 65536;
								System.arraycopy(fullBuffer, iOffset, data.data, 0, 65536);
								iOffset += 65536;
								if((i + 1) != iBuffers) {
									data.next = new OptionROMData();
									data.next.iType = 255;
									data = data.next;
								}
							}
							if(!bValidImage) {
								bChecked = false;
							}
							// Valid images are recorded the same way as in updateFlashOther. No
							// request is sent from this step; the status step sends it.
							if(bChecked) {
								dialog.m_SelectedImageFileHashMap.put(adapter, file);
								DataCollectionModel model = getDataModel();
								enableMoveForward(true);
								if(model != null) {
									model.setValue("san.optrom.update.file.list", dialog.m_SelectedImageFileHashMap);
								}
								m_FileTable.updateUI();
						   	}
						} else {
							  Trace.warn(" Error: File " + file.getName() + " is unreadable.");
						}
					}
				} catch (Exception ex ) {
					Trace.warn("Unable to open selected file '" + file + "'.  Exception ex:  " + ex.toString() + ".");
				}
			}
		}

		/*
		 *	Method to bring up the file chooser, and initiate an update of the Option Rom image.
		 *	This method handles CNA, and FC HBAs.
		 */
		void updateOptionROM() {
			boolean bContinue = true;
			if(bContinue) {
				OptionROMRequest optionROM = new OptionROMRequest();
				JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
				FileFilter[] fileFilters = null;
				// The SBus flag is only traced here.
				Trace.warn("The adapter is SBus:  " + ((FibreAdapter) dialog.m_Adapter).isSBus() + ".");
				// Only bin files are offered for option ROM images.
				fileFilters = new FileFilter[]
				{
				  new ExtensionFilter( HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
				  new String[] { HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin") }),
				};
				chooser.resetChoosableFileFilters();
				for(int i = 0; i < fileFilters.length; i++)
						chooser.addChoosableFileFilter(fileFilters[i]);
				chooser.setFileFilter(fileFilters[0]);
				chooser.setMultiSelectionEnabled(false);
				int result = chooser.showOpenDialog(this);
				if(result == JFileChooser.APPROVE_OPTION) {
					File file = null;
					try {
						file = chooser.getSelectedFile();
						int iSize = 1048576;
						byte [] fullBuffer = new byte[(int) file.length()];

						boolean bSchultz = false;
						AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(dialog.m_Adapter.getSubSystemDeviceID(), dialog.m_Adapter.getSubSystemVendorID());
						// Either a missing subsystem entry or an isSchultzFcOEHBA entry makes
						// bSchultz true.
						if (adapterSubSystemID == null || (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA())) {
							bSchultz = true;
						}

						// Files that are not bSchultz must be exactly 1048576 bytes. The size
						// error is traced and also shown in a dialog.
						if((file.length() != iSize) && (!bSchultz))  {
							Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " + (iSize) + " bytes");
							JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("invalid_flash_file_size_part_one") +
									file.getName() +
									HBAConstants.getString("invalid_flash_file_size_part_two"),
								HBAConstants.getString("invalid_flash_file_size_part_title") +
									dialog.m_Adapter.getHardwareType(),
									JOptionPane.ERROR_MESSAGE);
						} else {
							if(file.canRead()) {
								FileInputStream stream = new FileInputStream(file);
								int iReadSize = 0;
								int iOffset = 0;
								int iBuffers = (int) file.length() / 65536;
								int iLeft = (int) file.length() % 65536;
								if(iLeft != 0) {
									iBuffers++;
								}
								for(int i = 0; i < iBuffers; i++) {
									if((iLeft > 0) && (i == (iBuffers - 1))) {
										iReadSize += stream.read(fullBuffer, iReadSize, iLeft);
									} else {
										iReadSize += stream.read(fullBuffer, iReadSize, 65536);
									}
									iOffset += iReadSize;
								}
								stream.close();
								Com comRequest = null;
								boolean bChecked = true;
								boolean bValidImage = true;
								OptionROMFile optionRom = null;
								if (bSchultz) {
									optionRom = new CNAOptionROMFile(dialog.m_Adapter, fullBuffer);
								} else {
									optionRom = new OptionROMFile(dialog.m_Adapter, fullBuffer);
								}
								bValidImage = optionRom.syncImages();
								bValidImage = optionRom.validateImages();
								iOffset = 0;
								optionROM.OptionROMData = new OptionROMData();
								OptionROMData data = optionROM.OptionROMData;
								fullBuffer = optionRom.getRealData();
								// A null from getRealData marks the image invalid instead of
								// building blocks.
								if (fullBuffer != null) {
									iBuffers = fullBuffer.length / 65536;
									OptionROMData nextData = null;
									optionROM.OptionROMData.iType = 255;
									for(int i = 0; i < iBuffers; i++) {
										data.iSize = 65536;
										System.arraycopy(fullBuffer, iOffset, data.data, 0, 65536);
										iOffset += 65536;
										if((i + 1) != iBuffers) {
											data.next = new OptionROMData();
											data.next.iType = 255;
											data = data.next;
										}
									}
								} else {
									bValidImage = false;
								}
								if(!bValidImage) {
									JOptionPane.showMessageDialog(MainFrame.instance(),
										HBAConstants.getString("IncorrectBIOSFileError"),
										HBAConstants.getString("IncorrectBIOSFileTitle"),
										JOptionPane.ERROR_MESSAGE);
									bChecked = false;
								}
								if(bChecked) {
									// The accepted file is keyed by the selected adapter and
									// replaces any earlier choice for it.
									dialog.m_SelectedImageFileHashMap.put(dialog.m_Adapter, file);
									DataCollectionModel model = getDataModel();
									enableMoveForward(true);
									if(model != null) {
										model.setValue("san.optrom.update.file.list", dialog.m_SelectedImageFileHashMap);
									}
									m_FileTable.updateUI();
									boolean bCheckOthers = true;
									int option = JOptionPane.showConfirmDialog(MainFrame.instance(),
										HBAConstants.getString("apply_selected_file_to_other_hba_port"),
										HBAConstants.getString("Select_Image_File"),
										JOptionPane.YES_NO_OPTION,
										JOptionPane.INFORMATION_MESSAGE);
									if((option == JOptionPane.NO_OPTION) || (option == JOptionPane.CANCEL_OPTION)) {
										bCheckOthers = false;
									}
									// The other ports considered here are those whose subsystem
									// entry reports 1MB flash or 2G1MB support, the reverse of the
									// set in updateFlash. Each passes through the Unsupported and
									// Disabled rules before updateOptionROMOther validates the
									// file for it.
									if(bCheckOthers) {
										Adapter checkAdapter = null;
										String imageFileString = "Enabled";
										for(int i=0; i < dialog.m_AdapterList.size(); i++) {
											checkAdapter = (Adapter) dialog.m_AdapterList.elementAt(i);
											//	Set up some default settings to prevent unsupported or disabled adapters from bring updated.
											if(!checkAdapter.basicEquals(dialog.m_Adapter)) {
												AdapterSubSystemID checkSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(checkAdapter.getSubSystemDeviceID(), checkAdapter.getSubSystemVendorID());
												if ((checkSubSystemID != null) && (checkSubSystemID.is1MBFlashSupported() || checkSubSystemID.is2G1MBSupported())) {
													imageFileString = "Enabled";
													if (dialog.isUnsupportedHBAPort(checkAdapter)) {
														imageFileString = "Unsupported";
													}
													// Same hasSingleBIOSChip rules as the table's file
													// column.
													int iDisable = SupportedVersions.hasSingleBIOSChip(checkAdapter);
													if(iDisable == 1) {
														if(checkAdapter.getAdapterNumber() != 0) {
															imageFileString = "Disabled";
														}
													} else if(iDisable == 2) {
														if(checkAdapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance(checkAdapter)) {
															imageFileString = "Disabled";
														}
													} else if(iDisable == 4) {
														if(!SupportedVersions.isFirstEnabledInstance(checkAdapter)) {
															imageFileString = "Disabled";
														}
													} else if(iDisable == 6) {
														if(!SupportedVersions.isEvenDisabledInstanceWWPN(checkAdapter)) {
															imageFileString = "Disabled";
														}
													}
													if(imageFileString.equalsIgnoreCase("Enabled")) {
														updateOptionROMOther(file, checkAdapter);
													}
												}
											}
										}
									}
								}
							} else {
								Trace.warn(" Error: File " + file.getName() + " is unreadable.");
								JOptionPane.showMessageDialog(MainFrame.instance(),
									HBAConstants.getString("invalid_flash_file_name_part_one") +
										file.getName() +
										HBAConstants.getString("invalid_flash_file_name_part_two"),
									HBAConstants.getString("invalid_flash_file_name_part_title") +
										dialog.m_Adapter.getHardwareType(),
									JOptionPane.ERROR_MESSAGE);
							}
						}
					} catch (Exception ex ) {
						Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() +".");
						JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("invalid_flash_file_open_part_one") +
								file.getName() +
								HBAConstants.getString("invalid_flash_file_open_part_two"),
								HBAConstants.getString("invalid_flash_file_open_part_title") +
									dialog.m_Adapter.getHardwareType(),
									JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentHidden(ComponentEvent e) {
                String strTrace = "ConfigWizardFileSelectionPanel.componentHidden";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentMoved(ComponentEvent e) {
                String strTrace = "ConfigWizardFileSelectionPanel.componentMoved";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentShown(ComponentEvent e) {
                String strTrace = "ConfigWizardFileSelectionPanel.componentShown";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                // The rows are the ports of the hosts picked on the step before.
                m_FileTableModel.fireTableDataChanged();
				Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         *  Default handler for implementing ComponentListener.
         *
         */
        public void componentResized(ComponentEvent e) {
                String strTrace = "ConfigWizardFileSelectionPanel.componentResized";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }
	}

	/**
	 * Table model for the file step, with five visible columns: host name, OS type, WWPN, adapter
	 * name, and the chosen file or a state label. It keeps no rows of its own; it rebuilds and
	 * reads the dialog's shared adapter list.
	 */
	public static class FileTableModel extends AbstractTableModel {
        private String[] columnNames;
        private Class[] columnClasses;
		private final SANOptionROMWizardDialog dialog;

		public FileTableModel(SANOptionROMWizardDialog dialog)	{
			this.dialog = dialog;
       		// Column titles come from HBAConstants keys. Every declared column class is String.
       		columnNames = new String[] {HBAConstants.getString("Host_"), HBAConstants.getString("OS_"), HBAConstants.getString("WWPN_"),
				HBAConstants.getString("hba_id"),
				HBAConstants.getString("OptionROM_File")
			};
			columnClasses = new Class[] { String .class,
				String .class, String .class, String .class, String .class
			};
		}

        public int getColumnCount()	{
            return columnNames.length;
        }

        /**
         * Rebuilds dialog.m_AdapterList from the picked hosts on every call, skipping virtual
         * adapters, and returns its size. JTable calls this often, so the vector is replaced many
         * times, and getValueAt and the later steps use the latest one. Two picked hosts with 2
         * and 3 physical ports give 5 rows.
         */
        public int getRowCount() {
			int iRow = 0;
			dialog.m_AdapterList = new Vector();
			Host host = null;
			for(int i=0; i < dialog.m_SelectedHostListVector.size(); i++) 	{
				host = (Host) dialog.m_SelectedHostListVector.elementAt(i);
				// getRealAdapterList supplies the candidate adapters of each host.
				Vector adapterList = host.getRealAdapterList();
				for(int j=0; j < adapterList.size(); j++) {
					Adapter adapter = (Adapter) adapterList.elementAt(j);
					if(!((FibreAdapter) adapter).isVirtualAdapter()) {
						dialog.m_AdapterList.add(adapter);
					}
				}
			}
			iRow = dialog.m_AdapterList.size();
			return iRow;
       }

       public String getColumnName(int col){
            return columnNames[col];
       }

       public Class getColumnClass(int col){
            return columnClasses[col];
       }

       /**
        * Column 4 shows the chosen file's name, or an empty string when none is chosen.
        * Unsupported replaces it for unsupported ports, and Disabled replaces it under the
        * hasSingleBIOSChip rules, so a disabled port shows Disabled even when a file was recorded
        * for it. Any other column index, such as 5, returns the Adapter itself, and a negative row
        * returns null.
        */
       public Object getValueAt(int row, int col)	{
	   		Object obj = null;

           	if(row >= 0) {
				Adapter adapter = (Adapter) dialog.m_AdapterList.elementAt(row);
				switch(col) {
					// Columns 0 to 3 read the host name, OS type, port name and adapter name.
					case 0: obj = ((FibreAdapter) adapter).getHost().getHostName();
						break;
					case 1: obj = ((FibreAdapter) adapter).getHost().getOSType();
						break;
					case 2: obj = ((FibreAdapter) adapter).getPortName();
						break;
					case 3: obj = ((FibreAdapter) adapter).getAdapterNameString();
						break;
					case 4: {
						File imageFile = (File) dialog.m_SelectedImageFileHashMap.get(adapter);
						String imageFileString = null;
						if(imageFile == null) {
							imageFileString = "";
						} else {
							imageFileString = imageFile.getName();
						}
						if (dialog.isUnsupportedHBAPort(adapter)) {
							imageFileString = "Unsupported";
						}
						int iDisable = SupportedVersions.hasSingleBIOSChip(adapter);
						if(iDisable == 1) {
							if(adapter.getAdapterNumber() != 0) {
								imageFileString = "Disabled";
							}
						} else if(iDisable == 2) {
							if(adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance(adapter)) {
								imageFileString = "Disabled";
							}
						} else if(iDisable == 4) {
							if(!SupportedVersions.isFirstEnabledInstance(adapter)) {
								imageFileString = "Disabled";
							}
						} else if(iDisable == 6) {
							if(!SupportedVersions.isEvenDisabledInstanceWWPN(adapter)) {
								imageFileString = "Disabled";
							}
						}
						obj = imageFileString;
						break;
					  }
					default: obj = adapter;
				}
			}
			return obj;
        }

        /**
         * No cell can be edited; files are assigned only through the button.
         */
        public boolean isCellEditable(int row, int column) {
        	return false;
      	}

      	public void setValueAt(Object value, int row, int col) {
      	}
	}

	/**
	 * Public static class for implementing a ConfigWizardHostSelectionPanel for choosing the
	 * hosts whose adapters will be updated.
	 */
	public static class ConfigWizardHostSelectionPanel extends WizardPanel implements ComponentListener {
        private final	String	CLASS_NAME;

		public JList m_HostList;
		public JList m_HostListSelected;
		DefaultListModel m_ListModel1;
		DefaultListModel m_ListModel2;
		JPanel m_SelectionjPanel;
		JButton m_RemovejButton;
		JButton m_AddjButton;
		JButton m_RemoveAlljButton;
		JButton m_AddAlljButton;
        JLabel m_CurrentHostsjLabel;
		JLabel m_SelectedHostsjLabel;

		private boolean m_bInit;

		final SANOptionROMWizardDialog dialog;

        /**
         * These adapter classes forward each button's clicks to the matching handler method of the
         * panel.
         */
        class ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter implements java.awt.event.ActionListener {
            ConfigWizardHostSelectionPanel adaptee;

            ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter(
                ConfigWizardHostSelectionPanel adaptee) {
                this.adaptee = adaptee;
            }

            public void actionPerformed(ActionEvent e) {
                adaptee.m_RemovejButton_actionPerformed(e);
            }
        }

        class ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter implements java.awt.event.ActionListener {
            ConfigWizardHostSelectionPanel adaptee;

            ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter(
                ConfigWizardHostSelectionPanel adaptee) {
                this.adaptee = adaptee;
            }

            public void actionPerformed(ActionEvent e) {
                adaptee.m_AddjButton_actionPerformed(e);
            }
        }

        class ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter implements java.awt.event.ActionListener {
            ConfigWizardHostSelectionPanel adaptee;

            ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter(
                ConfigWizardHostSelectionPanel adaptee) {
                this.adaptee = adaptee;
            }

            public void actionPerformed(ActionEvent e) {
                adaptee.m_AddAlljButton_actionPerformed(e);
            }
        }

	    class ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter implements java.awt.event.ActionListener {
            ConfigWizardHostSelectionPanel adaptee;

            ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter(
                ConfigWizardHostSelectionPanel adaptee) {
                this.adaptee = adaptee;
            }

            public void actionPerformed(ActionEvent e) {
                adaptee.m_RemoveAlljButton_actionPerformed(e);
            }
        }

		/**
	 	* Constructor for class ConfigWizardHostSelectionPanel.
	 	* @param dialog dialog hosting this panel.
	 	*/
		public ConfigWizardHostSelectionPanel(SANOptionROMWizardDialog dialog) {
			super (HBAConstants.getString("ConfigWizardHostSelectionPanelHeader"), HBAConstants.getString("ConfigWizardHostSelectionPanelText"));
			this.dialog = dialog;
			CLASS_NAME = "ConfigWizardHostSelectionPanel";

			Host [] hosts = null;
			m_HostList = null;
			m_HostListSelected = null;
			m_ListModel1 = null;
			m_ListModel2 = null;
			m_SelectionjPanel = new JPanel();
			m_RemovejButton = new JButton();
			m_AddjButton = new JButton();
			m_RemoveAlljButton = new JButton();
			m_AddAlljButton = new JButton();
			m_CurrentHostsjLabel = new JLabel();
			m_SelectedHostsjLabel = new JLabel();
			m_bInit = false;
			// The available list is filled once, when the wizard is built, so hosts that connect
			// later do not appear in it.
			hosts = dialog.m_Connections.getHostList();
			m_ListModel1 = new DefaultListModel();
			for(int i=0; i < hosts.length; i++)	{
			  	//	Don't display connected Novell hosts.
				if(!hosts[i].isNovellHost()) {
					m_ListModel1.addElement(hosts[i].getHostName());
				}
			}
			m_HostList = new JList(m_ListModel1);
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
			m_SelectionjPanel.add(m_CurrentHostsjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
			m_SelectionjPanel.add(m_SelectedHostsjLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
		    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
			JScrollPane hostListjScrollPane = new JScrollPane();
			hostListjScrollPane.getViewport().add(m_HostList, null);
			hostListjScrollPane.setPreferredSize(new Dimension(215, 250));
			m_SelectionjPanel.add(hostListjScrollPane, new GridBagConstraints(0, 1, 4, 8, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
			m_SelectionjPanel.add(m_AddjButton, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			m_SelectionjPanel.add(m_AddAlljButton, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			m_SelectionjPanel.add(m_RemovejButton, new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			m_SelectionjPanel.add(m_RemoveAlljButton, new GridBagConstraints(5, 7, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			// Both Remove buttons start disabled, because nothing is picked yet.
			m_RemovejButton.setEnabled(false);
			m_RemoveAlljButton.setEnabled(false);
			JScrollPane hostListSelectedjScrollPane = new JScrollPane();
			hostListSelectedjScrollPane.getViewport().add(m_HostListSelected, null);
			hostListSelectedjScrollPane.setPreferredSize(new Dimension(215, 250));
			m_SelectionjPanel.add(hostListSelectedjScrollPane, new GridBagConstraints(6, 1, 4
			, 8, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
			JScrollPane scrollPane = new JScrollPane(m_SelectionjPanel);
			JPanel center = new JPanel();

			// Use the content pane's default BorderLayout
			center.setLayout(new BorderLayout());
			center.add(HBAConstants.getString("Center"), scrollPane);
			center.addComponentListener(this);
			add(HBAConstants.getString("Center"), center);
			setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setBackground(Color.white);
			// Next stays off until a host is added.
			enableMoveForward(false);
			m_bInit = true;
		}

		/**
		 * Moves the highlighted hosts to the picked list, or, with nothing highlighted, the first
		 * host not yet picked. It then rebuilds dialog.m_SelectedHostListVector by matching each
		 * picked name against the connection manager's hosts, on host name or address string,
		 * ignoring case. A picked name with no connected match stays on screen but is left out of
		 * the vector.
		 */
		void m_AddjButton_actionPerformed(ActionEvent e) {
			Object [] items = m_HostList.getSelectedValues();
			if(items.length > 0)	{
				for(int i = 0; i < items.length; i++) {
					// A name that is already picked is not added twice.
					if(!m_ListModel2.contains(items[i])) {
						m_ListModel2.addElement(items[i]);
					}
				}
				Object[] selectedItems = new Object[m_ListModel2.size()];
				String[] names = new String[m_ListModel2.size()];
				m_ListModel2.copyInto(selectedItems);
				m_ListModel2.removeAllElements();
				for(int i = selectedItems.length - 1; i >= 0; i--) {
					m_ListModel2.addElement(selectedItems[i]);
					names[i] = (String) selectedItems[i];
				}
				for(int i = selectedItems.length - 1; i >= 0; i--) {
					m_ListModel1.removeElement(selectedItems[i]);
				}
				dialog.m_SelectedHostListVector.clear();
				Host [] hosts = dialog.m_Connections.getHostList();
				for(int i = 0; i < names.length; i++) {
					for(int j = 0; j < hosts.length; j++) {
						if((names[i].equalsIgnoreCase(hosts[j].getHostName())) || (names[i].equalsIgnoreCase((hosts[j].getAddress()).toString()))) {
							dialog.m_SelectedHostListVector.add(hosts[j]);
							Trace.warn("We got " + dialog.m_SelectedHostListVector.size() + " hosts.");
							break;
						}
					}
				}
				m_RemovejButton.setEnabled(true);
				m_RemoveAlljButton.setEnabled(true);
			} else {
				for(int i = 0; i < m_ListModel1.size(); i++) {
					String item = (String) m_ListModel1.elementAt(i);
					if(!m_ListModel2.contains(item)) {
						m_ListModel2.addElement(item);
						Object[] selectedItems = new Object[m_ListModel2.size()];
						String[] names = new String[m_ListModel2.size()];
						m_ListModel2.copyInto(selectedItems);
						m_ListModel2.removeAllElements();
						for(int j = selectedItems.length - 1; j >= 0; j--) {
							m_ListModel2.addElement(selectedItems[j]);
							names[j] = (String) selectedItems[j];
						}
						for(int j = selectedItems.length - 1; j >= 0; j--) {
							m_ListModel1.removeElement(selectedItems[j]);
						}
						dialog.m_SelectedHostListVector.clear();
						Host [] hosts = dialog.m_Connections.getHostList();
						for(int j = 0; j < names.length; j++) {
							for(int k = 0; k < hosts.length; k++)	{
								if((names[j].equalsIgnoreCase(hosts[k].getHostName())) || (names[j].equalsIgnoreCase((hosts[k].getAddress()).toString()))) {
									dialog.m_SelectedHostListVector.add(hosts[k]);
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
			// Once every host is picked, both Add buttons are disabled.
			m_HostList.clearSelection();
			int iSize = m_ListModel1.getSize();
			if(iSize == 0) {
				m_AddjButton.setEnabled(false);
				m_AddAlljButton.setEnabled(false);
			} else {
				m_RemovejButton.setEnabled(true);
				m_RemoveAlljButton.setEnabled(true);
			}
			enableMoveForward(true);
			((PropertyDataModel)getDataModel()).fireChangeEvent();
		}

		/**
		 * Moves the highlighted picked hosts back. getSelectedIndices returns ascending indices,
		 * and each earlier removal shifts later rows up by one, so the i-th index is reduced by i.
		 * For example, a selection of 1 and 3 removes row 1 and then row 2, which held the
		 * original row 3. With nothing highlighted, the first picked host moves back. The vector
		 * is then rebuilt by host name only, and an empty picked list disables Remove and Next.
		 */
		void m_RemovejButton_actionPerformed(ActionEvent e)	{
			int [] iSelection = m_HostListSelected.getSelectedIndices();
			if(iSelection.length > 0)	{
				for(int i = 0; i < iSelection.length; i++) {
					if(iSelection[i] != 0) {
						iSelection[i] -= i;
					}
					Object obj = m_ListModel2.elementAt(iSelection[i]);
					if(!m_ListModel1.contains(obj)) {
						m_ListModel1.addElement(obj);
					}
					if(m_ListModel2.contains(obj)) {
						m_ListModel2.removeElement(obj);
					}
				}
			} else {
				Object obj = m_ListModel2.remove(0);
				m_ListModel1.addElement(obj);
			}
			int iSize = m_ListModel1.getSize();
			if(iSize > 0) {
				m_AddjButton.setEnabled(true);
				m_AddAlljButton.setEnabled(true);
			}
			iSize = m_ListModel2.getSize();
			if(iSize != 0) {
				String[] names = new String[iSize];
				for(int i = 0; i < iSize; i++) {
					names[i] = (String) m_ListModel2.elementAt(i);
				}
				dialog.m_SelectedHostListVector.clear();
				Host [] hosts = dialog.m_Connections.getHostList();
				for(int i = 0; i < names.length; i++) {
					for(int j = 0; j < hosts.length; j++) {
						if(names[i].equalsIgnoreCase(hosts[j].getHostName())) {
							dialog.m_SelectedHostListVector.add(hosts[j]);
							break;
						}
					}
				}
			} else {
				m_RemovejButton.setEnabled(false);
				m_RemoveAlljButton.setEnabled(false);
				enableMoveForward(false);
				dialog.m_SelectedHostListVector.clear();
			}
			m_HostListSelected.clearSelection();
			((PropertyDataModel)getDataModel()).fireChangeEvent();
		}

		/**
		 * Moves every remaining name to the picked list and rebuilds the vector by matching host
		 * names. Both Add buttons turn off and both Remove buttons turn on.
		 */
		void m_AddAlljButton_actionPerformed(ActionEvent e) {
			m_AddjButton.setEnabled(false);
			m_AddAlljButton.setEnabled(false);
			m_RemovejButton.setEnabled(true);
			m_RemoveAlljButton.setEnabled(true);
			for(int i = 0; i < m_ListModel1.size(); i++) {
				if(!m_ListModel2.contains(m_ListModel1.elementAt(i))) {
					m_ListModel2.addElement(m_ListModel1.elementAt(i));
				}
			}
			Object[] selectedItems = new Object[m_ListModel2.size()];
			String[] names = new String[m_ListModel2.size()];
			m_ListModel2.copyInto(selectedItems);
			m_ListModel2.removeAllElements();
			for(int i = selectedItems.length - 1; i >= 0; i--) {
				m_ListModel2.addElement(selectedItems[i]);
				names[i] = (String) selectedItems[i];
			}
			m_ListModel1.removeAllElements();
			dialog.m_SelectedHostListVector.clear();
			Host [] hosts = dialog.m_Connections.getHostList();
			for(int i = 0; i < names.length; i++) {
				for(int j = 0; j < hosts.length; j++) {
					if(names[i].equalsIgnoreCase(hosts[j].getHostName())) {
						dialog.m_SelectedHostListVector.add(hosts[j]);
						break;
					}
				}
			}
			m_HostList.clearSelection();
			enableMoveForward(true);
			((PropertyDataModel)getDataModel()).fireChangeEvent();
		}

		/**
		 * Returns every picked name to the available list, clears the picked hosts and turns Next
		 * off, so the file step cannot be reached with no host picked.
		 */
		void m_RemoveAlljButton_actionPerformed(ActionEvent e) {
			m_RemovejButton.setEnabled(false);
			m_RemoveAlljButton.setEnabled(false);
			m_AddjButton.setEnabled(true);
			m_AddAlljButton.setEnabled(true);
			m_HostListSelected.clearSelection();
			dialog.m_SelectedHostListVector.clear();
			Object[] selectedItems = new Object[m_ListModel2.size()];
			String[] names = new String[m_ListModel2.size()];
			m_ListModel2.copyInto(selectedItems);
			for(int i = selectedItems.length - 1; i >= 0; i--) {
				if(!m_ListModel1.contains(selectedItems[i])) {
					m_ListModel1.addElement(selectedItems[i]);
					names[i] = (String) selectedItems[i];
				}
			}
			m_ListModel2.removeAllElements();
			enableMoveForward(false);
			((PropertyDataModel)getDataModel()).fireChangeEvent();
		}

        public void componentHidden(ComponentEvent e) {
                String strTrace = "ConfigWizardHostSelectionPanel.componentHidden";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        public void componentMoved(ComponentEvent e) {
                String strTrace = "ConfigWizardHostSelectionPanel.componentMoved";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        public void componentShown(ComponentEvent e) {
        	String strTrace = "ConfigWizardHostSelectionPanel.componentShown";

        	Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        public void componentResized(ComponentEvent e) {
        	String strTrace = "ConfigWizardHostSelectionPanel.componentResized";

        	Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
        	Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }
	}
}
