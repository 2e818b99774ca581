/*
 * Runs a Swing wizard dialog that sets the connection option and data rate held in a fibre HBA's
 * NVRAM, one adapter at a time. The dialog keeps only fibre adapters from the host's list and
 * holds the state that every nested panel reads and writes through its owner reference: the
 * adapter list, the current adapter, the host, and one FibreNVRAM that carries the values being
 * edited. The panels run in a fixed chain: selection, information, connection settings,
 * confirmation, status and finish, and each one refreshes itself when its component is shown. The
 * connection panel copies its combo choices into the shared NVRAM when it is hidden. The status
 * panel compares those values with the current adapter's NVRAM, posts an update request, and
 * reports the result in response(). A per-adapter ".configured" property marks adapters that are
 * done, so selection can jump to the next adapter still to configure.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortHeaderRenderer;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * The dialog itself only hosts the ConfigWizard component; every nested panel receives this dialog
 * as owner and reads or writes its package-visible fields directly, so those fields are the shared
 * state of the whole wizard.
 */
public class ConfigWizardDialog
	extends JDialog
{

	  // Wizard Panel Identifiers
	  public final String WIZARD_HBA_SELECTION_PANEL = new String("selection");
	  public final String WIZARD_HBA_INFORMATION_PANEL = new String("information");
	  public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL = new String("connection");
	  public final String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL = new String("persistent_binding");
	  public final String WIZARD_HBA_CONFIRM_PANEL = new String("confirm");
	  public final String WIZARD_HBA_CONFIGURATION_STATUS_PANEL = new String("status");
	  public final String WIZARD_HBA_FINISH_PANEL = new String("finish");

	  /**
	   * Used as the finish panel's successor in the navigation chain; no panel is registered under
	   * this id.
	   */
	  public final String WIZARD_NULL_PANEL = new String("");

	  private int[] m_Indices = null;
	  private int m_SortColumn = -1;
	  private boolean m_SortAscend;
	  /**
	   * Host whose name fills every header panel and whose COM channel carries the NVRAM update
	   * request.
	   */
	  private Host m_Host = null;
	  /**
	   * Holds fibre adapters only, filled by the constructor; its order is the search order of
	   * findAndSelectNextUnconfig and isAnotherUnconfigHBA and the model row order of
	   * AdapterListTableModel.
	   */
	  Vector m_AdapterVector = null;
	  /**
	   * Adapter being configured; replaced by the selection panel's row listener and by
	   * findAndSelectNextUnconfig, and read by the other panels each time they are shown.
	   */
	  Adapter m_Adapter = null;
	  /**
	   * NVRAM object holding the values the user picks: taken from the first adapter when the
	   * wizard is built, edited by the connection panel, summarised by the confirmation panel and
	   * compared with the current adapter's NVRAM by the status panel.
	   */
	  FibreNVRAM m_FibreNVRAM = null;
	  /**
	   * Property store for the per-adapter ".configured" flags: read when searching for
	   * unconfigured adapters, and set to "true" once an adapter's update succeeds or turns out
	   * not to be needed.
	   */
	  ConfigWizardUtilities utilities;

	  JPanel panel1 = new JPanel();
	  BorderLayout borderLayout1 = new BorderLayout();

	  private ConfigWizard m_ConfigWizard = null;

	  /**
	   * Fills m_AdapterVector before building the wizard, because ConfigWizard's constructor and
	   * the panels it creates read the filtered list and its first element.
	   */
	  public ConfigWizardDialog(Frame frame, String title,
								boolean modal, Host host, Vector adapterVector)
	  {
		super(frame, title, modal);

		m_Host = host;
		m_AdapterVector = new Vector();
		// Only fibre adapters can be configured by this wizard.
		for(int i = 0; i < adapterVector.size(); i++)
		{
		  Adapter adapter = (Adapter)adapterVector.elementAt(i);

		  // Non-fibre entries are dropped here, which is why later code casts list elements and
		  // owner.m_Adapter to FibreAdapter without checking.
		  if(adapter instanceof FibreAdapter)
		  {
			m_AdapterVector.addElement(adapter);
		  }
		}

		  // pack() below replaces this size with the wizard's preferred size; only the position
		  // set here stays.
		  setBounds(100, 100, 520, 400);
		  setResizable(false);

		// this.new is needed because ConfigWizard is a non-static inner class that reads the
		// dialog's fields.
		m_ConfigWizard = this.new ConfigWizard();

		  try
		  {
			// Exceptions from jbInit or pack are printed and not rethrown, so the constructor
			// still returns a dialog.
			jbInit();
			pack();
		  }
		  catch (Exception ex)
		  {
			ex.printStackTrace();
		  }
	  }

	  void jbInit() throws Exception
	  {
		panel1.setLayout(borderLayout1);
		this.getContentPane().add(panel1);
		// The wizard is added after panel1 into the same center region; BorderLayout lays out only
		// the last component added to a region, so the wizard is what fills the dialog.
		this.getContentPane().add("Center", m_ConfigWizard);
	  }

	  /**
	   * Determines if the user has aborted the configuration operation.
	   *
	   * @return true if the user has aborted the operation.
	   */
	  public boolean isCanceled()
	  {
		return (m_ConfigWizard.isCanceled());
	  }

	  /**
	   * Determines if the user has finished the configuration
	   * operation.
	   *
	   * @return true if the user has finished the operation.
	   */
	  public boolean isFinished()
	  {
		return (m_ConfigWizard.isFinished());
	  }

  // Lazily loaded class objects used for table column classes and renderers.
  static Class classString, classJComboBox, classJLabel, classJCheckBox;

  /**
   * Resolves a class by name for the lazily cached static Class fields; the checked
   * ClassNotFoundException becomes an unchecked NoClassDefFoundError so the call can sit inside
   * field initialisers and conditional expressions.
   */
  static Class loadClass(String className) {
	 try {
		return Class.forName(className);
	 } catch(ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	 }
  }

  /**
   * Wizard body: it creates the panels, chains them in order and preselects the first unconfigured
   * adapter; its finish and cancel hooks only record flags that the dialog reports through
   * isFinished and isCanceled.
   */
  private class ConfigWizard
	  extends JWizard
  {
	  private String CLASS_NAME;
	  private Hashtable m_htWizardHelp = null;
	  /**
	   * Set by uiRequestCancel and uiRequestFinish; nothing here clears them, so once true they
	   * stay true for this wizard.
	   */
	  public boolean m_bUserCanceledOperation = false;
	  public boolean m_bUserFinishedOperation = false;


	  public ConfigWizard()
	  {
		  // Needs at least one fibre adapter, since elementAt(0) throws
		  // ArrayIndexOutOfBoundsException on an empty list. The adapter and its NVRAM must be set
		  // before any panel is built, because panel constructors read owner.m_Adapter and
		  // owner.m_FibreNVRAM.
		  m_Adapter = (Adapter)m_AdapterVector.elementAt(0);
	  m_FibreNVRAM = ((FibreAdapter)m_Adapter).getNVRAM();
	  add("West", new WizardImage(SkinConstants.Config_WIZARD_IMAGE, false));

	  // The selection panel is kept in a variable so that findAndSelectNextUnconfig can run after
	  // all panels and the navigation chain exist.
	  ConfigWizardHBASelectionPanel selectionPanel = new ConfigWizardHBASelectionPanel(ConfigWizardDialog.this);
	  addPanel(WIZARD_HBA_SELECTION_PANEL, selectionPanel);
	  addPanel(WIZARD_HBA_INFORMATION_PANEL, new ConfigWizardHBAInformationPanel(ConfigWizardDialog.this));
	  addPanel(WIZARD_HBA_CONNECTION_SETTINGS_PANEL, new ConfigWizardHBAConnectionSettingsPanel(ConfigWizardDialog.this));
	  addPanel(WIZARD_HBA_CONFIRM_PANEL, new ConfigWizardConfirmationPanel(ConfigWizardDialog.this));
	  addPanel(WIZARD_HBA_CONFIGURATION_STATUS_PANEL, new ConfigWizardConfigurationStatusPanel(ConfigWizardDialog.this));
	  addPanel(WIZARD_HBA_FINISH_PANEL, new ConfigWizardFinishPanel(ConfigWizardDialog.this));

	  // The setNext calls chain the panels by id in a fixed linear order, from selection through
	  // finish.
	  setFirst();
	  getManager().setNext(WIZARD_HBA_SELECTION_PANEL, WIZARD_HBA_INFORMATION_PANEL);
	  getManager().setNext(WIZARD_HBA_INFORMATION_PANEL, WIZARD_HBA_CONNECTION_SETTINGS_PANEL);
	  getManager().setNext(WIZARD_HBA_CONNECTION_SETTINGS_PANEL, WIZARD_HBA_CONFIRM_PANEL);
	  getManager().setNext(WIZARD_HBA_CONFIRM_PANEL, WIZARD_HBA_CONFIGURATION_STATUS_PANEL);
	  getManager().setNext(WIZARD_HBA_CONFIGURATION_STATUS_PANEL, WIZARD_HBA_FINISH_PANEL);
	  getManager().setNext(WIZARD_HBA_FINISH_PANEL, WIZARD_NULL_PANEL);

	  // Publishes the starting adapter under the data-model key that the selection listener and
	  // the status panel update later.
	  getModel().setValue("deviceReplacement.info.CurrentAdapter", m_Adapter);

	  // Replaces the first adapter with the first one whose ".configured" property is missing or
	  // "false" and selects its row, so the wizard opens on an adapter still to configure.
	  selectionPanel.findAndSelectNextUnconfig();

	  // Table of panel names to help keys.
	  //
	  m_htWizardHelp = new Hashtable();

	}

	  public boolean isCanceled()
	  {
		return (m_bUserCanceledOperation);
	  }

	  public boolean isFinished()
	  {
		return (m_bUserFinishedOperation);
	  }
	  /**
	   * Only records that the user finished; isFinished on the dialog reports this flag.
	   */
	  protected void uiRequestFinish()
	  {
		String strTrace = "DeviceReplacementWizard.uiRequestFinish";

		Trace.traceAt(900, "IN " + strTrace + ".");

		m_bUserFinishedOperation = true;

		Trace.traceAt(900, "OUT " + strTrace + ".");
	  }

	  /**
	   * Only records the cancel; isCanceled on the dialog reports this flag.
	   */
	  protected void uiRequestCancel()
	  {
		String strTrace = "DeviceReplacementWizard.uiRequestCancel";

		Trace.traceAt(900, "IN " + strTrace + ".");

		m_bUserCanceledOperation = true;

		Trace.traceAt(900, "OUT " + strTrace + ".");
	  }

	  /**
	   * Shows the help topic mapped to the current panel id in m_htWizardHelp; the mapped value is
	   * a resource key resolved through HBAConstants before it reaches QMSJHelp. When the help
	   * system is not ready, nothing is shown.
	   */
	  protected void uiRequestHelp()
	  {
		String strTrace = "DeviceReplacementWizard.uiRequestHelp";
		String strCurrentPanel = null;
		String strHelpTopic = null;
		QMSJHelp help = null;


	   Trace.traceAt(900, "IN " +strTrace + ".");


	   help = new QMSJHelp();

	   if (help.isReady())
	   {
		  // Find the name of the current JPanel.  The one we are on now.
		  //
		  strCurrentPanel = getManager().getCurrent();
		  // A false return from displayTopic logs a warning and also tells the user in an error
		  // dialog.
		  if ((help.displayTopic(HBAConstants.getString((String) m_htWizardHelp.get(strCurrentPanel)))) == false)
		  {

			 Trace.warn("Unable to display topic:  " +
						SkinConstants.getString("html.root.file")  +
						".");

			 JOptionPane.showMessageDialog(this,
				HBAConstants.getString("Online_Help_Topic"),
				HBAConstants.getString("Topic_Not_Displayed"),
				JOptionPane.ERROR_MESSAGE);
		  }
	   }

	   Trace.traceAt(900, "OUT " + strTrace + ".");

	  }

  }


	/**
	 * Last panel: shows a closing text and, each time it is shown, offers to go back to the
	 * selection panel if another adapter is still unconfigured. Next is enabled from the start.
	 */
	public static class ConfigWizardFinishPanel
		extends WizardPanel
		implements ComponentListener
	{
	  private String CLASS_NAME;
	  final ConfigWizardDialog owner;
	  private JTextArea m_Area;

	  public ConfigWizardFinishPanel(ConfigWizardDialog owner)
	  {
		super(HBAConstants.getString("ConfigWizardHBAFinishPanelHeader"),
			  "");
			  this.owner = owner;

		  m_Area = null;

		  m_Area = new JTextArea(HBAConstants.getString("ConfigWizardFinishPanelText"));
		  m_Area.setEditable(false);
		  m_Area.setBorder(null);
		  m_Area.setBackground(getBackground());

		  add("Center", m_Area);
		  canMoveForward = true;

		  // Listens to its own show and hide events, unlike the other panels, which listen on an
		  // inner center panel.
		  addComponentListener(this);
	  }

		/**
		 * Scans m_AdapterVector in order and returns true at the first adapter whose ".configured"
		 * property is missing or equals "false" ignoring case; any other value, such as "true",
		 * counts as configured.
		 */
		public boolean isAnotherUnconfigHBA()
		{
		  int iIndex = 0;
		  boolean bFound = false;
		  Adapter adapter = null;

		  for(int i = 0; i < owner.m_AdapterVector.size(); i++)
		  {
			adapter = (Adapter)owner.m_AdapterVector.elementAt(i);

			// Define the key.
			//
			String searchString = null;
			String valueString = null;

			if (adapter instanceof FibreAdapter)
			{
			  FibreAdapter fAdapter = (FibreAdapter)adapter ;
			  // Key format is adapter.<port name>.<serial>.<adapter number>.configured; for
			  // example, port P1, serial S9 and number 2 give adapter.P1.S9.2.configured. The
			  // status panel writes the same key, so both places must stay in step.
			  searchString = "adapter."+fAdapter.getPortName()+"."+fAdapter.getSerialNumber() +
							 "."+fAdapter.getAdapterNumber()+".configured";
			}
			else
			{
			  // Non-fibre adapters use NA in place of the port name.
			  searchString = "adapter.NA."+adapter.getSerialNumber()+
							 "."+adapter.getAdapterNumber()+".configured";
			}

			valueString = owner.utilities.getProperty(searchString);

			System.out.println("Got the value of:  "+valueString+".");

			if((valueString == null) || (valueString.equalsIgnoreCase("false")))
			{
			  bFound = true;
			  iIndex = i;
			  break;
			}
		  }

		  return bFound;
		}

		/**
		 * With a single adapter nothing else can be configured, so no question is asked. An
		 * adapter whose update failed is not marked by the status panel, so it still counts as
		 * unconfigured here.
		 */
		public void askConfigureNextHBA()
		{
		  if(owner.m_AdapterVector.size() > 1)
		  {
			if(isAnotherUnconfigHBA())
			{
			  int iStatus = JOptionPane.showConfirmDialog(this,
			  "Would you like to configure another HBA?",
			  "HBA Configuration Status",
			  JOptionPane.OK_CANCEL_OPTION,
			  JOptionPane.QUESTION_MESSAGE);

			  // if yes then set nav
			  if(iStatus == 0)
			  {
				// 0 is JOptionPane.OK_OPTION; choosing OK jumps back to the selection panel, whose
				// componentShown then selects the next unconfigured adapter.
				owner.m_ConfigWizard.getNav().setPanel(owner.WIZARD_HBA_SELECTION_PANEL);
			  }
			}
		  }
	  }

	  public void componentHidden(ComponentEvent e)
	  {
	  }

	  public void componentMoved(ComponentEvent e)
	  {
	  }

	  public void componentShown(ComponentEvent e)
	  {
		askConfigureNextHBA();
	  }

		  public void componentResized(ComponentEvent e)
	{
	  String strTrace = "ConfigWizardFinishPanel.componentResized";

	  Trace.traceAt(900, "IN " +strTrace + ".");

	  validate();

	  Trace.traceAt(900, "OUT " +strTrace + ".");
	}
	}

	/**
	 * Applies the chosen connection option and data rate when shown. If either differs from the
	 * current adapter's NVRAM, it posts an update and reports the outcome in response(); if
	 * neither differs, it marks the adapter configured at once. Next is enabled through
	 * canMoveForward by those paths.
	 */
	public static class ConfigWizardConfigurationStatusPanel
		extends WizardPanel
		implements ComponentListener, ComResponse
	{
	  private String CLASS_NAME;
	 final ConfigWizardDialog owner;
	  private AdapterInfoTopPanel m_HeaderPanel;
	  private JTextArea m_StatusArea;
	  private String m_StatusString;

	  public ConfigWizardConfigurationStatusPanel(ConfigWizardDialog owner)
	  {
		super(HBAConstants.getString("ConfigWizardHBAConfigurationStatusPanelHeader"),
			  null);
		this.owner = owner;

		  m_HeaderPanel = null;
		  m_StatusArea = null;
		  m_StatusString = null;

		  // Header built from the adapter current at construction time; componentShown refills it
		  // because the selected adapter can change afterwards.
		  m_HeaderPanel = new AdapterInfoTopPanel(owner.m_Adapter.isSCSIAdapter());
		  m_HeaderPanel.setHostName(owner.m_Host.getHostName());

		  if(owner.m_Adapter.isSCSIAdapter())
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());
		  }
		  else
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());

			m_HeaderPanel.setPortName(((FibreAdapter)owner.m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter)owner.m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter)owner.m_Adapter).getPortID());
		  }

		  JPanel cont=new JPanel();
		  JPanel north=new JPanel();
		  JPanel filer=new JPanel();
		  JTextArea filerTextArea=new JTextArea("\n");
		  filer.add(filerTextArea);
		  cont.setLayout(new GridLayout(1,1));
		  cont.add(north);

		  north.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray,
			  Color.lightGray, Color.white, Color.white));
		  north.add(m_HeaderPanel);

		  JPanel center = new JPanel();
		  JPanel south = new JPanel();

		  m_StatusArea = new JTextArea("");
		  m_StatusArea.setEditable(false);
		  m_StatusArea.setBackground(getBackground());
		  JScrollPane scrollPane = new JScrollPane(m_StatusArea);
		  center.setLayout(new BorderLayout());
		 // Header block on top, with the scrollable status log filling the rest.
		 center.add("North", cont);
		  center.add("Center", scrollPane);
		  add("Center", center);
		  // Listens on the inner center panel, so the update logic runs when that panel's shown
		  // event arrives.
		  center.addComponentListener(this);
	  }

	  /**
	   * Callback for the posted Com request. Every outcome except a PNVRAMSequence with a null
	   * value enables Next and republishes the current adapter; only a good status copies the
	   * returned sequence number and marks the adapter configured.
	   */
	  public void response(Com com)
	  {
		// A nonzero error code or a missing output object is a request-level failure; the status
		// area explains it and each cause is logged on its own below.
		if((com.getErrorCode() != 0) || (com.getOutputObject() == null))
		{
		  canMoveForward = true;
		  getDataModel().setValue("deviceReplacement.info.CurrentAdapter", owner.m_Adapter);

		  m_StatusArea.append("Update of connection mode and/or data rate failed.\n");
		  m_StatusArea.append(HBAConstants.getString("NVRAM_Operation"));

		  if(com.getErrorCode() != 0)
		  {
			Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+
					   com.getErrorCode()+".");
		  }

		  if(com.getOutputObject() == null)
		  {
			Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
		  }
		}
		else
		{
		  // Only request 15, the NVRAM update posted by componentShown, is handled; any other
		  // request just enables Next and logs a warning.
		  switch(com.getRequest())
		  {
			// NVRAM update request
			case 15:
			  PNVRAMSequence sequence = (PNVRAMSequence)com.getOutputObject();

			  // An error has occured and no PNVRAM was retrieved
			  //
			  if (sequence.value == null)
			  {
				m_StatusArea.append("Update of connection mode and/or data rate failed.\n");
				m_StatusArea.append("Com request "+com.getRequest()+" Failed with no data returned.");
				Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
			  }
			  else if (ComUtil.isGoodStatus(sequence.value.status))
			  {
				// Copies the sequence number returned with the good status into the adapter's
				// NVRAM object.
				FibreNVRAM nvram = ((FibreAdapter)owner.m_Adapter).getNVRAM();
				nvram.iSequenceNumber = sequence.value.iSequenceNumber;
				canMoveForward = true;

				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", owner.m_Adapter);

				// Define the key.
				//
				String searchString = null;

				// Same key format as in isAnotherUnconfigHBA and findAndSelectNextUnconfig;
				// setting it to "true" makes those searches skip this adapter.
				if (owner.m_Adapter instanceof FibreAdapter)
				{
				  FibreAdapter fAdapter = (FibreAdapter)owner.m_Adapter;
				  searchString = "adapter."+fAdapter.getPortName()+"."+fAdapter.getSerialNumber() +
								 "."+fAdapter.getAdapterNumber()+".configured";
				}
				else
				{
				  searchString = "adapter.NA."+owner.m_Adapter.getSerialNumber()+
								 "."+owner.m_Adapter.getAdapterNumber()+".configured";
				}

				Trace.warn("Setting key:  "+searchString+".");
				// Mark the Adapter as being configured.
				//
				owner.utilities.setProperty(searchString, "true");

				m_StatusArea.append("Update of connection mode and/or data rate succeeded.\n");
			  }
			  else if (sequence.value.status.iStatus == -3)
			  {
				// Status -3 gets its own resource message; all other non-good statuses fall
				// through to the generic save-failure message below.
				canMoveForward = true;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", owner.m_Adapter);

				m_StatusArea.append("Update of connection mode and/or data rate failed.\n");
				m_StatusArea.append(HBAConstants.getString("fibre_nvram_unable_to_save"));
				Trace.warn("Com request "+com.getRequest()+" Failed.");
			  }
			  else
			  {
				canMoveForward = true;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", owner.m_Adapter);

				m_StatusArea.append("Update of connection mode and/or data rate failed.\n");
				m_StatusArea.append(HBAConstants.getString("Unable_to_save_NVRAM_"));
				Trace.warn("Com request "+com.getRequest()+" Failed.");
			  }
			  break;
			default:
			  {
				canMoveForward = true;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", owner.m_Adapter);
				Trace.warn(HBAConstants.getString("Unhandled_Com"));
			  }
		  }
		}
	  }

	  public void componentHidden(ComponentEvent e)
	  {
	  }

	  public void componentMoved(ComponentEvent e)
	  {
	  }

	  public void componentResized(ComponentEvent e)
	  {
	  }

	  /**
	   * Refreshes the header, then decides whether the adapter needs an NVRAM write by comparing
	   * its NVRAM with the values chosen in owner.m_FibreNVRAM. It runs on every show, so going
	   * back and forward again repeats the comparison and, while the values still differ, repeats
	   * the request.
	   */
	  public void componentShown(ComponentEvent e)
	  {
		String strTrace = "ConfigWizardConfigurationStatusPanel.componentShown";

		Trace.traceAt(900, "IN " +strTrace + ".");

		  m_HeaderPanel.setHostName(owner.m_Host.getHostName());

		  if(owner.m_Adapter.isSCSIAdapter())
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());
		  }
		  else
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());

			m_HeaderPanel.setPortName(((FibreAdapter)owner.m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter)owner.m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter)owner.m_Adapter).getPortID());
		  }

		  Adapter adapter = owner.m_Adapter;
		  // The cast holds because m_AdapterVector contains only fibre adapters.
		  FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
		  boolean bNeedUpdate = false;

		  // Is an update needed to the adapter.
		  //
		  if((nvram.ext.iDataRate != owner.m_FibreNVRAM.ext.iDataRate) ||
			 (nvram.ext.iP2P != owner.m_FibreNVRAM.ext.iP2P))
		  {
			bNeedUpdate = true;
		  }
		  m_StatusArea.setText("");

		  // Example: an adapter NVRAM data rate of 0 against a chosen rate of 2, with equal
		  // connection options, takes this branch; equality on both fields takes the else branch.
		  if(bNeedUpdate)
		  {
			// The chosen values are copied into the adapter's own NVRAM object, which becomes the
			// payload of the request below.
			nvram.iAdapterNumber = owner.m_Adapter.getAdapterNumber();
			nvram.iSequenceNumber = nvram.iSequenceNumber;
			nvram.ext.iDataRate = owner.m_FibreNVRAM.ext.iDataRate;
			nvram.ext.iP2P = owner.m_FibreNVRAM.ext.iP2P;

			// Request 15 (NVRAM update), operation 2 (set)
			Com com = new Com(this, 15, 2, nvram);
			// The password dialog gets the NVRAM's security field and is shown before the request
			// is posted.
			PasswordDialog dlg = new PasswordDialog(MainFrame.instance(),
					HBAConstants.getString("secure_check_title"), true, nvram.security);
			  dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);

			// Hands the request to the host's COM channel; the outcome arrives later in
			// response(), which appends to the same status area.
			owner.m_Host.getCOM().postRequest(com);

			m_StatusArea.append("Issuing the update of the connection mode and data rate.\n");
		  }
		  else
		  {
			// With nothing to write, the adapter counts as configured immediately and Next is
			// enabled without any request.
			m_StatusArea.append("No changes of the connection mode and/or data rate detected.\n");

			String searchString = null;

			if (owner.m_Adapter instanceof FibreAdapter)
			{
			  FibreAdapter fAdapter = (FibreAdapter)owner.m_Adapter;
			  searchString = "adapter."+fAdapter.getPortName()+"."+fAdapter.getSerialNumber() +
							 "."+fAdapter.getAdapterNumber()+".configured";
			}
			else
			{
			  searchString = "adapter.NA."+owner.m_Adapter.getSerialNumber()+
							 "."+owner.m_Adapter.getAdapterNumber()+".configured";
			}

			Trace.warn("Setting key:  "+searchString+".");

			// Mark the Adapter as being configured.
			//
			owner.utilities.setProperty(searchString, "true");

			// Set the next button to be able to move ahead
			//
			canMoveForward = true;

			// Publish the current adapter to the data model.
			//
			getDataModel().setValue("deviceReplacement.info.CurrentAdapter", owner.m_Adapter);
		  }

		  validate();

		  Trace.traceAt(900, "OUT " +strTrace + ".");
		}
	}

	/**
	 * Shows a read-only summary of the adapter and the chosen settings and can save it as a text
	 * file. The summary is built in the constructor and rebuilt on each show, so it reflects what
	 * the connection panel stored.
	 */
	public static class ConfigWizardConfirmationPanel
		extends WizardPanel
		implements ComponentListener
	{
	  private String CLASS_NAME;
	  final ConfigWizardDialog owner;

	  private AdapterInfoTopPanel m_HeaderPanel;
	  private JTextArea m_Area, m_ConfirmArea;
	  private String m_ConfirmString;
	  private JButton m_SaveButton;

	  public ConfigWizardConfirmationPanel(ConfigWizardDialog owner)
	  {
		super(HBAConstants.getString("ConfigWizardHBAConfirmPanelHeader"), null);
		this.owner = owner;

		  m_HeaderPanel = null;
		  m_Area = null;
		  m_ConfirmArea = null;
		  m_ConfirmString = null;
		  m_SaveButton = null;

		  m_HeaderPanel = new AdapterInfoTopPanel(owner.m_Adapter.isSCSIAdapter());
		  m_HeaderPanel.setHostName(owner.m_Host.getHostName());
		  if(owner.m_Adapter.isSCSIAdapter())
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());
		  }
		  else
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());
			m_HeaderPanel.setPortName(((FibreAdapter)owner.m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter)owner.m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter)owner.m_Adapter).getPortID());
		  }

		 JPanel north = new JPanel();

		  // Display the header panel and "grey it out"
		  // to represent a display of the "header".
		  //
		  north.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray,
			  Color.lightGray, Color.white, Color.white));
		  north.add(m_HeaderPanel);


		 m_Area = new JTextArea(HBAConstants.getString("ConfigWizardConfirmText"));
		  m_Area.setEditable(false);
		  m_Area.setBorder(null);
		  m_Area.setBackground(getBackground());

		 // Area holding the configuration summary
		  m_ConfirmArea = new JTextArea("");
		  m_ConfirmArea.setEditable(false);
		  m_ConfirmArea.setBorder(null);
		  m_ConfirmArea.setBackground(getBackground());

		  JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);
		  JPanel center = new JPanel();
			  center.setLayout(new BorderLayout());

		  JPanel combinePanel =new JPanel();
		  combinePanel.setLayout(new GridLayout(2,1));
		  JPanel buttonPanel=new JPanel();

		  buttonPanel.setLayout(new BorderLayout());
		  m_SaveButton = new JButton("Save Configuration to File");
		  m_SaveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt)
				{
					savePressed();
				}
			});
		  buttonPanel.add(m_SaveButton, BorderLayout.EAST);

		  combinePanel.add(north);
		  combinePanel.add(m_Area);

		  center.add(combinePanel, "North");
		  center.add(scrollPane, "Center");
		  center.add(buttonPanel, "South");

		  add("Center", center);

		  String loopString0 = HBAConstants.getString("fibre_nvram_0_loop");
		  String pointString1  = HBAConstants.getString("fibre_nvram_1_point");
		  String loopPointString2  = HBAConstants.getString("fibre_nvram_2_loop");
		  String specialPointString3 = HBAConstants.getString("fibre_nvram_3_point");
		  String dataRate0 = HBAConstants.getString("fibre_nvram_0_data_rate");
		  String dataRate1 = HBAConstants.getString("fibre_nvram_1_data_rate");
		  String dataRate2 = HBAConstants.getString("fibre_nvram_2_data_rate");

		  // Summary layout: adapter name, then node and port names and connection option. A data
		  // rate line is added only for fibre adapters whose hardware type contains "23", the same
		  // test the connection panel uses to show its data-rate control.
		  m_ConfirmString = "HBA\n----\nAdapter:  "+owner.m_Adapter.getAdapterNameString()+"\n";

		  if(owner.m_Adapter instanceof FibreAdapter)
		  {
			if(owner.m_Adapter.getHardwareType().indexOf("23") != -1)
			{
			  m_ConfirmString += (             "Node Name:  "+((FibreAdapter)owner.m_Adapter).getNodeName()+"\n"+
							  "Port Name:  "+((FibreAdapter)owner.m_Adapter).getPortName()+"\n\n"+
			  "Connection Options Settings\n"+
			  "----------------------------\n"+
			  "Connection Options:  ");

			  // iP2P values 0 to 3 map to the four option strings; any other value shows the
			  // option-0 text, so the line is never blank.
			  if (owner.m_FibreNVRAM.ext.iP2P == 0)
			  {
				m_ConfirmString += loopString0+"\n";
			  }
			  else if (owner.m_FibreNVRAM.ext.iP2P == 1)
			  {
				m_ConfirmString += pointString1+"\n";
			  }
			  else if (owner.m_FibreNVRAM.ext.iP2P == 2)
			  {
				m_ConfirmString += loopPointString2+"\n";
			  }
			  else if (owner.m_FibreNVRAM.ext.iP2P == 3)
			  {
				m_ConfirmString += specialPointString3+"\n";
			  }
			  else
			  {
				m_ConfirmString += loopString0+"\n";
			  }

			  m_ConfirmString += "Data Rate:  ";

			  // iDataRate values 0 to 2 map to the three rate strings; any other value, for
			  // example 5, prints the rate-0 text.
			  if (owner.m_FibreNVRAM.ext.iDataRate == 0)
			  {
				m_ConfirmString += dataRate0+"\n";
			  }
			  else if (owner.m_FibreNVRAM.ext.iDataRate == 1)
			  {
				m_ConfirmString += dataRate1+"\n";
			  }
			  else if (owner.m_FibreNVRAM.ext.iDataRate == 2)
			  {
				m_ConfirmString += dataRate2+"\n";
			  }
			  else
			  {
				m_ConfirmString += dataRate0+"\n";
			  }
			}
			else
			{
			  m_ConfirmString += (             "Node Name:  "+((FibreAdapter)owner.m_Adapter).getNodeName()+"\n"+
							  "Port Name:  "+((FibreAdapter)owner.m_Adapter).getPortName()+"\n\n"+
			  "Connection Options Settings\n"+
			  "----------------------------\n"+
			  "Connection Options:  ");

			  if (owner.m_FibreNVRAM.ext.iP2P == 0)
			  {
				m_ConfirmString += loopString0+"\n";
			  }

			  else if (owner.m_FibreNVRAM.ext.iP2P == 1)
			  {
				m_ConfirmString += pointString1+"\n";
			  }

			  else if (owner.m_FibreNVRAM.ext.iP2P == 2)
			  {
				m_ConfirmString += loopPointString2+"\n";
			  }

			  else if (owner.m_FibreNVRAM.ext.iP2P == 3)
			  {
				m_ConfirmString += specialPointString3+"\n";
			  }
			  else
			  {
				m_ConfirmString += loopString0+"\n";
			  }
			}
		  }
		  else
		  {
			// Non-fibre adapters show N/A for node and port names and get no data rate line.
			m_ConfirmString += ("Node Name:  N/A\n"+
			"Port Name:  N/A\n\n"+
			"Connection Options Settings\n"+
			"----------------------------\n"+
			"Connection Options:  ");

			if (owner.m_FibreNVRAM.ext.iP2P == 0)
			{
			  m_ConfirmString += loopString0+"\n";
			}
			else if (owner.m_FibreNVRAM.ext.iP2P == 1)
			{
			  m_ConfirmString += pointString1+"\n";
			}
			else if (owner.m_FibreNVRAM.ext.iP2P == 2)
			{
			  m_ConfirmString += loopPointString2+"\n";
			}
			else if (owner.m_FibreNVRAM.ext.iP2P == 3)
			{
			  m_ConfirmString += specialPointString3+"\n";
			}
			else
			{
			  m_ConfirmString += loopString0+"\n";
			}
		  }

		  m_ConfirmArea.setText(m_ConfirmString);
		  canMoveForward = true;

		   center.addComponentListener(this);

		   // Moves the caret to the start so the scroll pane shows the top of the summary rather
		   // than its end.
		   m_ConfirmArea.setCaretPosition(0);

		  }

	  /**
	   * Writes the configuration summary to a text file chosen by the user.
	   */
	  final void savePressed()
			{
			  boolean bContinue=true;
			  File tFileToWrite=null;
			  // getFileFromUser returns null both for a cancelled dialog and for an unwritable
			  // choice, so both lead to the same invalid-file message.
			  tFileToWrite=getFileFromUser();

			  if (tFileToWrite!=null)
			  {
				// Make sure the file has the required extension and may be replaced.
				tFileToWrite =
				  validateOutputFile(tFileToWrite, HBAConstants.getString("_txt"));
				// validateOutputFile returns null when the user declines to replace an existing
				// file; the save then stops without a message.
				if ( tFileToWrite == null)
				{
				  bContinue = false;
				}
			  }
			  else
			  {
				JOptionPane.showMessageDialog(this,
				  HBAConstants.getString("config_invalid_file_selected"),
				  HBAConstants.getString("Config_Changes_Save"), JOptionPane.ERROR_MESSAGE);
				bContinue = false;
			  }

			  if (bContinue)
			  {
					FileOutputStream fos = null;
					try
					{
					   StringBuffer buffer = new StringBuffer("");
					   String txtString = m_ConfirmArea.getText();

					   // convert the content of the JTextArea to be platform independent

					   String sLineSep = System.getProperty("line.separator");
					   // Rewrites each '\n' of the text area as the platform line separator; for
					   // example, "a\nb" becomes "a\r\nb" where the separator is "\r\n".
					   for (int i = 0; i < txtString.length(); i++)
					   {
						  char c = txtString.charAt(i);
						  if (c == '\n')
							 buffer.append(sLineSep);
						  else
							 buffer.append(c);
					   }

					   fos = new FileOutputStream(tFileToWrite);
					   BufferedOutputStream bos = new BufferedOutputStream(fos);
					   // getBytes() encodes the text with the platform default charset.
					   bos.write(buffer.toString().getBytes());
					   bos.flush();
					   fos.flush();
					   bos.close();
					   fos.close();
				}
				catch (Exception ex)
				{
				  JOptionPane.showMessageDialog(this,
						HBAConstants.getString("config_file_write_failed"),
				  HBAConstants.getString("Config_Changes_Save"), JOptionPane.ERROR_MESSAGE);
				}
				finally
				{
					// Closing the buffered stream already closes fos on success; this close covers
					// the failure path, and its own errors are ignored.
					try { if (fos != null) fos.close(); } catch (Exception ce) { }
				}
			  }
			}

	/**
	 * Returns the file to write, or null to stop. The required suffix is compared ignoring case
	 * and is appended when it is missing or is not at the very end of the name.
	 */
	File validateOutputFile(File outputFile, String reqSuffix)
	{
		if ((outputFile == null))
		{
			return null;

		}
		// Append the required suffix if the file name does not end with it.
		if (reqSuffix != null && reqSuffix.length() > 0)
		{
			String fileSuffix = outputFile.getName();
			// With a four-character suffix S, "notes" has no match and becomes "notes" plus S; a
			// ten-character name ending in S has its last match at index 6, which equals 10 minus
			// 4, so the name is kept.
			if(fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) == -1
		 || fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase())
		 != (fileSuffix.length() - reqSuffix.length()))
			{
			  outputFile = new File(outputFile.getPath() + reqSuffix);
			}
		}
		if (outputFile == null)
		{
		  return null;
		}

		// If the file exists, ask the user whether to replace it.
		if (outputFile.exists())
		{
		  // Starting from NO_OPTION means a confirm dialog that throws counts as a refusal.
		  int reply = JOptionPane.NO_OPTION;
		  String messageString = new String(HBAConstants.getString("would_you_like_to_replace"));
		  messageString = messageString.concat(outputFile.getName());
		  messageString = messageString.concat(" ?");

		  try
		  {
			reply = JOptionPane.showConfirmDialog(null, messageString, HBAConstants.getString("file_exists"),  JOptionPane.YES_NO_OPTION);
		  }
		  catch (Exception e)
		  {
		  }

		  // Any answer other than Yes, including closing the dialog, returns null, and nothing is
		  // written.
		  if (reply != JOptionPane.YES_OPTION)
		  {
			return null;
		  }
		}
		return outputFile;
	}

	/**
	 * Runs a save dialog that opens in the user's home directory. It returns the chosen file if
	 * the file does not exist yet or is a writable regular file. It returns null on cancel, on a
	 * directory or read-only file, and on an exception while checking.
	 */
	File getFileFromUser()
	   {
	JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));

	// A single filter that accepts both resource suffixes.
	FileFilter[] fileFilters = {
			   new ExtensionFilter("Text File (*.TXT)", new String[]
				  { HBAConstants.getString("_txt"),
					HBAConstants.getString("upper_txt")
				  })};


	// Resets the filter list to its starting state before the text filter is added; setFileFilter
	// then makes that filter the active one.
	chooser.resetChoosableFileFilters();

	for (int i = 0; i < fileFilters.length; i++)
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
		Trace.traceAt(400, "The File Name is: " + file.getName());
		if (file.exists() == false || (file.isFile() == true && file.canWrite()))
		{
		  return (file);
		}
		else
		{
		  Trace.warn(" Error: Invalid file " + file.getName());
		}
	  }
	  catch (Exception ex)
	  {
		Trace.warn("Got Exception " + ex.toString() + ".");
		Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
	  }
	}

	  return(null);

	}


	public void componentHidden(ComponentEvent e)
	{
	}

	public void componentMoved(ComponentEvent e)
	{
	}

	public void componentResized(ComponentEvent e)
	{
	}

	/**
	 * Rebuilds the summary from owner.m_Adapter and owner.m_FibreNVRAM, so it shows the adapter
	 * chosen on the selection panel and the values the connection panel stored when it was hidden.
	 */
	public void componentShown(ComponentEvent e)
	{
	  String strTrace = "ConfigWizardConfirmationPanel.componentShown";

	  Trace.traceAt(900, "IN " +strTrace + ".");

	  Trace.warn("Got Adapter:  "+owner.m_Adapter.getAdapterNameString()+".");

	  m_HeaderPanel.setHostName(owner.m_Host.getHostName());

		if(owner.m_Adapter.isSCSIAdapter())
		{
		  m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());
		}
	   else
	   {
		 m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());

		 m_HeaderPanel.setPortName(((FibreAdapter)owner.m_Adapter).getPortName());
		 m_HeaderPanel.setNodeName(((FibreAdapter)owner.m_Adapter).getNodeName());
		 m_HeaderPanel.setPortID(((FibreAdapter)owner.m_Adapter).getPortID());
	   }

	   String loopString0 = HBAConstants.getString("fibre_nvram_0_loop");
	   String pointString1  = HBAConstants.getString("fibre_nvram_1_point");
	   String loopPointString2  = HBAConstants.getString("fibre_nvram_2_loop");
	   String specialPointString3 = HBAConstants.getString("fibre_nvram_3_point");
	   String dataRate0 = HBAConstants.getString("fibre_nvram_0_data_rate");
	   String dataRate1 = HBAConstants.getString("fibre_nvram_1_data_rate");
	   String dataRate2 = HBAConstants.getString("fibre_nvram_2_data_rate");

	   m_ConfirmString = "HBA\n----\nAdapter:  "+owner.m_Adapter.getAdapterNameString()+"\n";

	   if(owner.m_Adapter instanceof FibreAdapter)
	   {
		if(owner.m_Adapter.getHardwareType().indexOf("23") != -1)
		{
		  m_ConfirmString += (             "Node Name:  "+((FibreAdapter)owner.m_Adapter).getNodeName()+"\n"+
						  "Port Name:  "+((FibreAdapter)owner.m_Adapter).getPortName()+"\n\n"+
		  "Connection Options Settings\n"+
		  "----------------------------\n"+
		  "Connection Options:  ");

		  // Append the text matching the selected connection option
		  if (owner.m_FibreNVRAM.ext.iP2P == 0)
		  {
			m_ConfirmString += loopString0+"\n";
		  }
		  else if (owner.m_FibreNVRAM.ext.iP2P == 1)
		  {
			m_ConfirmString += pointString1+"\n";
		  }
		  else if (owner.m_FibreNVRAM.ext.iP2P == 2)
		  {
			m_ConfirmString += loopPointString2+"\n";
		  }
		  else if (owner.m_FibreNVRAM.ext.iP2P == 3)
		  {
			m_ConfirmString += specialPointString3+"\n";
		  }
		  else
		  {
			m_ConfirmString += loopString0+"\n";
		  }

		  m_ConfirmString += "Data Rate:  ";

		  if (owner.m_FibreNVRAM.ext.iDataRate == 0)
		  {
			m_ConfirmString += dataRate0+"\n";
		  }
		  else if (owner.m_FibreNVRAM.ext.iDataRate == 1)
		  {
			m_ConfirmString += dataRate1+"\n";
		  }
		  else if (owner.m_FibreNVRAM.ext.iDataRate == 2)
		  {
			m_ConfirmString += dataRate2+"\n";
		  }
		  else
		  {
			m_ConfirmString += dataRate0+"\n";
		  }
		}
		else
		{
		  m_ConfirmString += (             "Node Name:  "+((FibreAdapter)owner.m_Adapter).getNodeName()+"\n"+
						  "Port Name:  "+((FibreAdapter)owner.m_Adapter).getPortName()+"\n\n"+
		  "Connection Options Settings\n"+
		  "----------------------------\n"+
		  "Connection Options:  ");

		  if (owner.m_FibreNVRAM.ext.iP2P == 0)
		  {
			m_ConfirmString += loopString0+"\n";
		  }

		  else if (owner.m_FibreNVRAM.ext.iP2P == 1)
		  {
			m_ConfirmString += pointString1+"\n";
		  }

		  else if (owner.m_FibreNVRAM.ext.iP2P == 2)
		  {
			m_ConfirmString += loopPointString2+"\n";
		  }

		  else if (owner.m_FibreNVRAM.ext.iP2P == 3)
		  {
			m_ConfirmString += specialPointString3+"\n";
		  }
		  else
		  {
			m_ConfirmString += loopString0+"\n";
		  }

		}
	  }
	  else
	  {
		m_ConfirmString += ("Node Name:  N/A\n"+
		"Port Name:  N/A\n\n"+
		"Connection Options Settings\n"+
		"----------------------------\n"+
		"Connection Options:  ");

		if (owner.m_FibreNVRAM.ext.iP2P == 0)
		{
		  m_ConfirmString += loopString0+"\n";
		}
		else if (owner.m_FibreNVRAM.ext.iP2P == 1)
		{
		  m_ConfirmString += pointString1+"\n";
		}
		else if (owner.m_FibreNVRAM.ext.iP2P == 2)
		{
		  m_ConfirmString += loopPointString2+"\n";
		}
		else if (owner.m_FibreNVRAM.ext.iP2P == 3)
		{
		  m_ConfirmString += specialPointString3+"\n";
		}
		else
		{
		  m_ConfirmString += loopString0+"\n";
		}
	  }

	m_ConfirmArea.setText(m_ConfirmString);

	  m_ConfirmArea.setCaretPosition(0);

	  validate();

	  Trace.traceAt(900, "OUT " +strTrace + ".");
	}

	}


	/**
	 * Shows a header and a single-selection table over the owner's adapters, with custom renderers
	 * for the check-box and combo-box column classes; its selection listener only traces.
	 */
	public static class ConfigWizardTargetPersistentBindingPanel
		extends WizardPanel
		implements ComponentListener
	{


	  private String CLASS_NAME;
	  final ConfigWizardDialog owner;
	  private JTable m_DeviceListTable;
	  private AdapterInfoTopPanel m_HeaderPanel;

	  public ConfigWizardTargetPersistentBindingPanel(ConfigWizardDialog owner)
	  {
		super(HBAConstants.getString("ConfigWizardHBATargetPersistentBindingPanelHeader"),
			  null);
		this.owner = owner;
		  m_DeviceListTable = null;
		  m_HeaderPanel = null;

		  m_HeaderPanel = new AdapterInfoTopPanel(owner.m_Adapter.isSCSIAdapter());
		  m_HeaderPanel.setHostName(owner.m_Host.getHostName());

		  if(owner.m_Adapter.isSCSIAdapter())
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());
		  }
		  else
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());
			m_HeaderPanel.setPortName(((FibreAdapter)owner.m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter)owner.m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter)owner.m_Adapter).getPortID());
		  }

		  JPanel north = new JPanel();
		  north.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray,
			  Color.lightGray, Color.white, Color.white));
		  north.add(m_HeaderPanel);

		  m_DeviceListTable = new JTable();
		 // Renderers are keyed by column class; each Class object is loaded once and cached in the
		 // dialog's static fields.
		 m_DeviceListTable.setDefaultRenderer(classJCheckBox == null ? classJCheckBox = loadClass("javax.swing.JCheckBox") : classJCheckBox,
				new ConfigWizardSelectCellRenderer());
		  m_DeviceListTable.setDefaultRenderer(classJComboBox == null ? classJComboBox = loadClass("javax.swing.JComboBox") : classJComboBox,
				new ConfigWizardSelectCellRenderer());
		  m_DeviceListTable.setBackground(Color.white);
		  m_DeviceListTable.setModel(new AdapterListTableModel(owner, null));

		  m_DeviceListTable.setPreferredScrollableViewportSize(new Dimension(500, 200));
		  m_DeviceListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		  ListSelectionModel rowSM = m_DeviceListTable.getSelectionModel();

		  rowSM.addListSelectionListener(new ListSelectionListener()
		  {
			public void valueChanged(ListSelectionEvent e)
			{
			  String strTrace = "DeviceFormatPanel.valueChanged";

			  Trace.traceAt(900, "IN " + strTrace + ".");

			  Trace.traceAt(900, "OUT " + strTrace + ".");
			}
		  });

		  JScrollPane scrollPane = new JScrollPane(m_DeviceListTable);
		  JPanel center = new JPanel();
		  center.setBackground(Color.white);
		  scrollPane.setBackground(Color.white);
		  center.setLayout(new BorderLayout());
		  center.add("North", north);
		  center.add("Center", scrollPane);
		  center.addComponentListener(this);
		  setBackground(Color.white);
		  add("Center", center);
		  center.addComponentListener(this);

	  }


	  public void componentHidden(ComponentEvent e)
	  {
	  }

	  public void componentMoved(ComponentEvent e)
	  {
	  }

	  public void componentShown(ComponentEvent e)
	  {
	  }

	  public void componentResized(ComponentEvent e)
	  {
		String strTrace = "ConfigWizardTargetPersistentBindingPanel.componentResized";

		Trace.traceAt(900, "IN " +strTrace + ".");

		validate();

		Trace.traceAt(900, "OUT " +strTrace + ".");
	  }
	}

	/**
	 * Lets the user pick the connection option and, for hardware types containing "23", the data
	 * rate. Combo indices equal the NVRAM values, so when the panel is hidden the selected indices
	 * are written straight into owner.m_FibreNVRAM for the confirmation and status panels.
	 */
	public static class ConfigWizardHBAConnectionSettingsPanel
		extends WizardPanel
		implements ComponentListener
	{
	  private String CLASS_NAME;
	  final ConfigWizardDialog owner;

		private JLabel m_HBAConnectionOptionsLabel;
		private JComboBox m_HBAConnectionOptionsComboBox;
		private JLabel m_HBADataRateLabel;
		private JComboBox m_HBADataRateComboBox;
		private AdapterInfoTopPanel m_HeaderPanel;
		private JTextArea m_Area;


	  public ConfigWizardHBAConnectionSettingsPanel(ConfigWizardDialog owner)
	  {
		super(HBAConstants.getString("ConfigWizardHBAConnectionSettingsPanelHeader"),
			  null);
		this.owner = owner;

		m_HBAConnectionOptionsLabel = null;
		m_HBAConnectionOptionsComboBox = null;
		m_HBADataRateLabel = null;
		m_HBADataRateComboBox = null;
		m_HeaderPanel = null;
		  m_Area = null;

		  m_Area = new JTextArea(HBAConstants.getString("ConfigWizardHBAConnectionSetingsPanelText"));
		  m_Area.setEditable(false);
		  m_Area.setBorder(null);
		  m_Area.setBackground(getBackground());



		  m_HBAConnectionOptionsLabel = new JLabel(HBAConstants.getString("fibre_nvram_conn_options"));
		  m_HBADataRateLabel = new JLabel(HBAConstants.getString("fibre_nvram_data_rate"));
		  m_HBAConnectionOptionsComboBox = new JComboBox();
		  m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
		  m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_1_point"));
		  m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_2_loop"));

		  // The fourth option is added only when the adapter name lacks "23". The list is built
		  // once here from the adapter current at construction and is not rebuilt when another
		  // adapter is selected.
		  if(owner.m_Adapter.getAdapterNameString().indexOf("23") == -1)
		  {
			m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));
		  }

		  // The data-rate combo always holds three entries, even when the grid below does not show
		  // it.
		  m_HBADataRateComboBox = new JComboBox();
		  m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
		  m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
		  m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));

		  m_HeaderPanel = new AdapterInfoTopPanel(owner.m_Adapter.isSCSIAdapter());
		  m_HeaderPanel.setHostName(owner.m_Host.getHostName());

		  if(owner.m_Adapter.isSCSIAdapter())
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());
		  }
		  else
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());

			m_HeaderPanel.setPortName(((FibreAdapter)owner.m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter)owner.m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter)owner.m_Adapter).getPortID());
		  }

		  JPanel north = new JPanel();

		  // Display the header panel and "grey it out"
		  // to represent a display of the "header".
		//
		  north.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray,
			  Color.lightGray, Color.white, Color.white));
		  north.add(m_HeaderPanel);

		  JPanel south = new JPanel();
		  JPanel center = new JPanel();
		  center.setLayout(new BorderLayout());


		  south.setLayout(new GridBagLayout());

		  // Add and then position the labels and combo boxes to the
		  // JPanel.  The data rate is only shown for 23xx adapters.
		  //
		  south.add(m_HBAConnectionOptionsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 0, 0, 0),0, 0));

		  south.add(m_HBAConnectionOptionsComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 0, 0, 0),0, 0));
		  // This test uses the hardware type, while the option list above uses the adapter name
		  // string.
		  if(owner.m_Adapter.getHardwareType().indexOf("23") != -1)
		  {
			south.add(m_HBADataRateLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0),0, 0));
			south.add(m_HBADataRateComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0),0, 0));
		  }

		  center.add(north, "North");
		  center.add(m_Area,"Center");
		  center.add(south, "South");

		  add("Center", center);

		  enableMoveForward(true);

		  FibreNVRAM nvram = owner.m_FibreNVRAM;

		  // Fall back to the first entry if the stored value has no matching item
		  if(nvram.ext.iP2P >= m_HBAConnectionOptionsComboBox.getItemCount())
		  {
			// An out-of-range stored value selects entry 0; for example, with three options and
			// iP2P set to 3, the check 3 >= 3 picks index 0.
			m_HBAConnectionOptionsComboBox.setSelectedIndex(0);
		  }
		  else
		  {
			// nvram index is same as combo box one
			m_HBAConnectionOptionsComboBox.setSelectedIndex(nvram.ext.iP2P);
		  }

		  // Same fallback for the data rate: a stored value of 3 or more selects entry 0.
		  if(nvram.ext.iDataRate >= m_HBADataRateComboBox.getItemCount())
		  {
			m_HBADataRateComboBox.setSelectedIndex(0);
		  }
		  else
		  {
			// nvram index is same as combo box one
			m_HBADataRateComboBox.setSelectedIndex(nvram.ext.iDataRate);
		  }

		  center.addComponentListener(this);
	  }

		/**
		 * Commits the combo choices into owner.m_FibreNVRAM when hidden, writing a field only when
		 * its index differs from the stored value. The data-rate combo is read whether or not it
		 * was displayed.
		 */
		public void componentHidden(ComponentEvent e)
		{
		  String strTrace = "ConfigWizardHBAConnectionSettingsDevicePanel.componentHidden";

		  Trace.traceAt(900, "IN " +strTrace + ".");


		  ((FibreAdapter)owner.m_Adapter).getNVRAM();

		  // Example: a stored iP2P of 0 with index 2 selected sets iP2P to 2 and logs the change.
		  // A fallback to entry 0 from an out-of-range stored value also counts as a change and
		  // rewrites the field to 0.
		  int iConnectionOption = owner.m_FibreNVRAM.ext.iP2P;
		  int iDataRate = owner.m_FibreNVRAM.ext.iDataRate;

		  if(m_HBAConnectionOptionsComboBox.getSelectedIndex() != iConnectionOption)
		  {
			Trace.warn("Changed Connection Options from:  "+iConnectionOption+" to "+
			m_HBAConnectionOptionsComboBox.getSelectedIndex()+".");
			owner.m_FibreNVRAM.ext.iP2P = m_HBAConnectionOptionsComboBox.getSelectedIndex();
		  }

		  if(m_HBADataRateComboBox.getSelectedIndex() != iDataRate)
		  {
			Trace.warn("Changed Data Rate from:  "+iDataRate+" to "+
			m_HBADataRateComboBox.getSelectedIndex()+".");
			owner.m_FibreNVRAM.ext.iDataRate = m_HBADataRateComboBox.getSelectedIndex();
		  }

		  Trace.traceAt(900, "OUT " +strTrace + ".");
		}


	  public void componentMoved(ComponentEvent e)
	  {
	  }

	  public void componentResized(ComponentEvent e)
	  {
	  }

	/**
	 * Refreshes the header and re-syncs both combos from owner.m_FibreNVRAM with the constructor's
	 * out-of-range fallback, so coming back to this page shows the values last committed.
	 */
	public void componentShown(ComponentEvent e)
	  {
		String strTrace = "ConfigWizardHBAConnectionSettingsDevicePanel.componentShown";

		Trace.traceAt(900, "IN " +strTrace + ".");

		m_HeaderPanel.setHostName(owner.m_Host.getHostName());

		  if(owner.m_Adapter.isSCSIAdapter())
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());
		  }
		  else
		  {
			m_HeaderPanel.setAdapterName(owner.m_Adapter.getAdapterNumber() + " - "+owner.m_Adapter.getHardwareType());

			m_HeaderPanel.setPortName(((FibreAdapter)owner.m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter)owner.m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter)owner.m_Adapter).getPortID());
		  }

		  FibreNVRAM nvram = owner.m_FibreNVRAM;

		  // Fall back to the first entry if the stored value has no matching item
		  if(nvram.ext.iP2P >= m_HBAConnectionOptionsComboBox.getItemCount())
		  {
			 m_HBAConnectionOptionsComboBox.setSelectedIndex(0);
		  }
		  else
		  {
			 // nvram index is same as combo box one
			 m_HBAConnectionOptionsComboBox.setSelectedIndex(nvram.ext.iP2P);
		  }

		  if(nvram.ext.iDataRate >= m_HBADataRateComboBox.getItemCount())
		  {
			m_HBADataRateComboBox.setSelectedIndex(0);
		  }
		  else
		  {
			// nvram index is same as combo box one
			m_HBADataRateComboBox.setSelectedIndex(nvram.ext.iDataRate);
		  }

		  Trace.traceAt(900, "OUT " +strTrace + ".");
		}
	}

	/**
	 * Read-only grid of the current adapter's name, node and port names, and driver, option-ROM
	 * and firmware versions; componentShown refreshes the values because the selected adapter may
	 * have changed since construction.
	 */
	public static class ConfigWizardHBAInformationPanel
		extends WizardPanel
		implements ComponentListener
	{
	  private String CLASS_NAME;
	  final ConfigWizardDialog owner;
	  private JLabel m_HBALabel, m_HBANodeNameLabel, m_HBAPortNameLabel, m_HBADriverRevisionLabel,
		 m_HBAOptionROMVisionLabel, m_HBAFirmwareVisionLabel;
	  private JLabel  m_HBATextLabel,
	   m_HBANodeNameTextLabel, m_HBAPortNameTextLabel, m_HBADriverRevisionTextLabel,
	   m_HBAOptionROMVisionTextLabel, m_HBAFirmwareVisionTextLabel;

	  public ConfigWizardHBAInformationPanel(ConfigWizardDialog owner)
	  {
		super(HBAConstants.getString("ConfigWizardHBAInformationPanelHeader"),
			  HBAConstants.getString("ConfigWizardHBAInformationPanelText"));
			  this.owner = owner;

		  m_HBALabel = null;
		  m_HBANodeNameLabel = null;
		  m_HBAPortNameLabel = null;
		  m_HBADriverRevisionLabel = null;
		  m_HBAOptionROMVisionLabel = null;
		  m_HBAFirmwareVisionLabel = null;
		  m_HBATextLabel = null;
		  m_HBANodeNameTextLabel = null;
		  m_HBAPortNameTextLabel = null;
		  m_HBADriverRevisionTextLabel = null;
		  m_HBAOptionROMVisionTextLabel = null;
		  m_HBAFirmwareVisionTextLabel = null;

		  m_HBALabel = new JLabel("HBA: "+ " ");
		  m_HBANodeNameLabel = new JLabel("Node Name: "+ " ");
		  m_HBAPortNameLabel = new JLabel("Port Name: "+ " ");
		  m_HBADriverRevisionLabel = new JLabel("Driver Version: "+ " ");

		  // The option-ROM label reads "FCode Version" when the host's OS type contains neither
		  // "SunOS" nor "Solaris", and "BIOS Version" otherwise.
		  if((owner.m_Host.getOSType().indexOf("SunOS") == -1) &&
			 (owner.m_Host.getOSType().indexOf("Solaris") == -1))
		  {
			m_HBAOptionROMVisionLabel = new JLabel("FCode Version: "+ " ");
		  }
		  else
		  {
			m_HBAOptionROMVisionLabel = new JLabel("BIOS Version: "+ " ");
		  }

		  m_HBAFirmwareVisionLabel = new JLabel("Firmware Version: "+ " ");

		  m_HBATextLabel = new JLabel(owner.m_Adapter.getAdapterNameString());

		  if(owner.m_Adapter instanceof FibreAdapter)
		  {
			m_HBANodeNameTextLabel = new JLabel(((FibreAdapter)owner.m_Adapter).getNodeName());
			m_HBAPortNameTextLabel = new JLabel(((FibreAdapter)owner.m_Adapter).getPortName());
		  }
		  else
		  {
			m_HBANodeNameTextLabel = new JLabel("N/A");
			m_HBAPortNameTextLabel = new JLabel("N/A");
		  }

		  m_HBADriverRevisionTextLabel = new JLabel(owner.m_Adapter.getDeviceDriverVersion());
		  m_HBAOptionROMVisionTextLabel = new JLabel(owner.m_Adapter.getBIOSVersion());
		  m_HBAFirmwareVisionTextLabel = new JLabel(owner.m_Adapter.getFirmwareVersion());

		  JPanel center = new JPanel();
		  // Two-column GridBag layout: labels in column 0 and values in column 1, rows 0 to 5 in a
		  // fixed order, each cell with 10-pixel left and right insets.
		  center.setLayout(new GridBagLayout());

		  center.add(m_HBALabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		  center.add(m_HBATextLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));

		  center.add(m_HBANodeNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		  center.add(m_HBANodeNameTextLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));

		  center.add(m_HBAPortNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		  center.add(m_HBAPortNameTextLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0,10, 0, 10),0, 0));

		  center.add(m_HBADriverRevisionLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		  center.add(m_HBADriverRevisionTextLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));

		  center.add(m_HBAOptionROMVisionLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		  center.add(m_HBAOptionROMVisionTextLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));

		  center.add(m_HBAFirmwareVisionLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		  center.add(m_HBAFirmwareVisionTextLabel, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			  GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		  center.addComponentListener(this);
		  add("Center", center);
		  enableMoveForward(true);
	  }

	  public void componentHidden(ComponentEvent e)
	  {
	  }

	  public void componentMoved(ComponentEvent e)
	  {

	  }

	  public void componentResized(ComponentEvent e)
	  {

	  }

	  public void componentShown(ComponentEvent e)
	  {

		m_HBATextLabel.setText(owner.m_Adapter.getAdapterNameString());

		if(owner.m_Adapter instanceof FibreAdapter)
		{
		  m_HBANodeNameTextLabel.setText(((FibreAdapter)owner.m_Adapter).getNodeName());
		  m_HBAPortNameTextLabel.setText(((FibreAdapter)owner.m_Adapter).getPortName());
		}
		else
		{
		  m_HBANodeNameTextLabel.setText("N/A");
		  m_HBAPortNameTextLabel.setText("N/A");
		}

		m_HBADriverRevisionTextLabel.setText(owner.m_Adapter.getDeviceDriverVersion());
		m_HBAOptionROMVisionTextLabel.setText(owner.m_Adapter.getBIOSVersion());
		m_HBAFirmwareVisionTextLabel.setText(owner.m_Adapter.getFirmwareVersion());

		validate();
	  }

	}

	/**
	 * Lists the fibre adapters in a sortable table; selecting a row makes its adapter the current
	 * one, and findAndSelectNextUnconfig preselects the first adapter not yet marked configured on
	 * every show.
	 */
	public static class ConfigWizardHBASelectionPanel
		extends WizardPanel
		implements ComponentListener
	{
	  private String CLASS_NAME;
	  final ConfigWizardDialog owner;
	  public JTable m_AdapterListTable;
	  public SortModelAdapter m_sma;
	  boolean m_bInit;

	  public ConfigWizardHBASelectionPanel(ConfigWizardDialog owner)
	  {
		super(HBAConstants.getString("ConfigWizardHBASelectionPanelHeader"),
			  HBAConstants.getString("ConfigWizardHBASelectionPanelText"));
		this.owner = owner;
		  m_AdapterListTable = null;
		  m_sma = null;
		  m_bInit = false;

		  m_AdapterListTable = new JTable();

		  AdapterListTableModel model = new AdapterListTableModel(owner, m_AdapterListTable);
		  // The SortModelAdapter wraps the base model and is what the table displays, so view rows
		  // follow the current sort; code that needs the adapter reads column 4 instead of
		  // indexing m_AdapterVector by row.
		  m_sma = new SortModelAdapter(model);
		  SortControl sc = new SortControl();
		  sc.setSortableModel(m_sma);
		  sc.install(m_AdapterListTable);
		  m_AdapterListTable.setModel(m_sma);

		  JTableHeader header = m_AdapterListTable.getTableHeader();
		  header.setDefaultRenderer(new SortHeaderRenderer());
		  // Column reordering and resizing are off, so the fixed widths set below and the column
		  // numbers used in code stay valid.
		  header.setReorderingAllowed(false);
		  header.setResizingAllowed(false);

		 // Column 0 (JCheckBox class) and column 4 (JLabel class) get the dialog's custom
		 // renderers through these class keys.
		 m_AdapterListTable.setDefaultRenderer(classJCheckBox == null ? classJCheckBox = loadClass("javax.swing.JCheckBox") : classJCheckBox,
				new ConfigWizardSelectCellRenderer());

		  m_AdapterListTable.setDefaultRenderer(classJLabel == null ? classJLabel = loadClass("javax.swing.JLabel") : classJLabel,
				new ConfigWizardConfiguredCellRenderer());

		  m_AdapterListTable.setBackground(Color.white);
		  m_AdapterListTable.setPreferredScrollableViewportSize(new Dimension(500, 200));
		  m_AdapterListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		  ListSelectionModel rowSM = m_AdapterListTable.getSelectionModel();

		  rowSM.addListSelectionListener(new ListSelectionListener()
		  {
			public void valueChanged(ListSelectionEvent e)
			{
			  String strTrace = "ConfigWizardHBASelectionPanel.valueChanged";
			  Trace.traceAt(900, "IN "+ strTrace + ".");


				// A negative row means the selection was cleared; the current adapter is then left
				// as it is.
				int iRow = m_AdapterListTable.getSelectedRow();
				if(iRow < 0)
				{
				  return;
				}

				// Column 4 returns the Adapter object itself, so this lookup works under any sort
				// order.
				owner.m_Adapter = (Adapter)m_AdapterListTable.getValueAt(iRow, 4);

				// This enables the "next" button.
				//
				enableMoveForward(true);

				// Publishes the chosen adapter under the same key that the wizard constructor and
				// the status panel use.
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", owner.m_Adapter);

				Trace.traceAt(900, "OUT "
						  + strTrace + ".");

			}
		  });



		  // Column widths come from the panel font's metrics plus padding; for example, if
		  // "Select" measures 40 pixels, column 0 is fixed at 65. Giving width, minimum, maximum
		  // and preferred width the same value locks each column.
		  FontMetrics metrics = getFontMetrics(getFont());
		  int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
		  int iSelectWidth = metrics.stringWidth("Select");
		  int iDataRateWidth = metrics.stringWidth("Data Rate");

		  m_AdapterListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth + 15);
		  m_AdapterListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth + 15);
		  m_AdapterListTable.getColumnModel().getColumn(2).setMaxWidth(iWWNColumnWidth + 15);
		  m_AdapterListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth + 15);

		  m_AdapterListTable.getColumnModel().getColumn(0).setWidth(iSelectWidth + 25);
		  m_AdapterListTable.getColumnModel().getColumn(0).setMinWidth(iSelectWidth + 25);
		  m_AdapterListTable.getColumnModel().getColumn(0).setMaxWidth(iSelectWidth + 25);
		  m_AdapterListTable.getColumnModel().getColumn(0).setPreferredWidth(iSelectWidth + 25);

		  m_AdapterListTable.getColumnModel().getColumn(3).setWidth(iDataRateWidth + 25);
		  m_AdapterListTable.getColumnModel().getColumn(3).setMinWidth(iDataRateWidth + 25);
		  m_AdapterListTable.getColumnModel().getColumn(3).setMaxWidth(iDataRateWidth + 25);
		  m_AdapterListTable.getColumnModel().getColumn(3).setPreferredWidth(iDataRateWidth + 25);

		  JScrollPane scrollPane = new JScrollPane(m_AdapterListTable);
		  JPanel center = new JPanel();
		  center.setLayout(new BorderLayout());
		  center.add("Center", scrollPane);
		  center.addComponentListener(this);
		  add("Center", center);
		  setBackground(Color.white);
		  scrollPane.setBackground(Color.white);
		  center.setBackground(Color.white);

		  m_bInit = true;
	  }

	  public void componentHidden(ComponentEvent e)
	  {
	  }

	  public void componentMoved(ComponentEvent e)
	  {
	  }

	  /**
	   * First pass: picks the first adapter in m_AdapterVector order whose ".configured" property
	   * is missing or "false", makes it current and enables Next. Second pass: finds that
	   * adapter's row in the possibly sorted table by case-insensitive port name and selects it.
	   * If no adapter is found, the return value is the last adapter examined, or null for an
	   * empty list.
	   */
	  public Adapter findAndSelectNextUnconfig()
	  {
		int iIndex = 0;
		boolean bFound = false;
		Adapter adapter = null;

		for(int i = 0; i < owner.m_AdapterVector.size(); i++)
		{
		  adapter = (Adapter)owner.m_AdapterVector.elementAt(i);

		  // Define the key.
		  //
		  String searchString = null;
		  String valueString = null;

		  if (adapter instanceof FibreAdapter)
		  {
			FibreAdapter fAdapter = (FibreAdapter)adapter ;
			searchString = "adapter."+fAdapter.getPortName()+"."+fAdapter.getSerialNumber() +
						   "."+fAdapter.getAdapterNumber()+".configured";
		  }
		  else
		  {
			searchString = "adapter.NA."+adapter.getSerialNumber()+
						   "."+adapter.getAdapterNumber()+".configured";
		  }

		  valueString = owner.utilities.getProperty(searchString);

		  System.out.println("Got the value of:  "+valueString+".");

		  // Any value other than "false" ignoring case, such as "true", counts as configured.
		  if((valueString == null) || (valueString.equalsIgnoreCase("false")))
		  {
			bFound = true;
			iIndex = i;

			owner.m_Adapter = adapter;
			enableMoveForward(true);
			break;
		  }
		}

		if(bFound)
		{
		  bFound = false;

		  // Rows are searched because the view may be sorted, so the adapter's index in
		  // m_AdapterVector need not be its row.
		  for(int i = 0; i < m_AdapterListTable.getRowCount(); i++)
		  {
			Adapter selectedAdapter = (Adapter)m_AdapterListTable.getValueAt(i, 4);

			// The casts hold because the list has fibre adapters only; if port names repeat, the
			// first matching row wins.
			if(((FibreAdapter)selectedAdapter).getPortName().equalsIgnoreCase(((FibreAdapter)owner.m_Adapter).getPortName()))
			{
			  iIndex = i;
			  bFound = true;
			  break;
			}
		  }

		  if(bFound)
		  {
			// Programically select the next adapter
			//
			m_AdapterListTable.getSelectionModel().setSelectionInterval(iIndex, iIndex);
			System.out.println("****Should be selecting Index:  "+iIndex+".");
			// changeSelection also scrolls the selected row into view while the table's
			// autoscrolls setting is on.
			m_AdapterListTable.changeSelection(iIndex, 0, false, false);
			m_AdapterListTable.validate();
		  }

		  return adapter;
		}

		return adapter;
	  }

	  /**
	   * Re-running the search on each show moves the selection to the next adapter still to
	   * configure, for example after the finish panel sends the user back here.
	   */
	  public void componentShown(ComponentEvent e)
	  {
		findAndSelectNextUnconfig();

	  }


	  public void componentResized(ComponentEvent e)
	  {
		String strTrace = "ConfigWizardHBASelectionPanel.componentResized";

		Trace.traceAt(900, "IN " +strTrace + ".");

		validate();

		Trace.traceAt(900, "OUT " +strTrace + ".");
	  }
	}

	/**
	 * Table model listing only the active devices of one adapter: node name, port name and a
	 * constant status text. Each call reads the adapter's device list again, so the rows follow
	 * the devices' current active state.
	 */
	public class ActiveDeviceListTableModel
		  extends AbstractTableModel
	{
	  private Adapter m_Adapter = null;

	  private String[] columnNames =
	  {
		HBAConstants.getString("Device_Node_Name"),
		HBAConstants.getString("Device_Port_Name"),
		HBAConstants.getString("Status")
	  };

	  /**
	   * All three columns are String; the shared Class object is loaded on first use and cached in
	   * the static field.
	   */
	  private Class[] columnClasses =
	  {
		classString == null ? classString = loadClass("java.lang.String") : classString,
		classString == null ? classString = loadClass("java.lang.String") : classString,
		classString == null ? classString = loadClass("java.lang.String") : classString
	  };

	  public ActiveDeviceListTableModel(Adapter adapter)
	  {
		super();
		m_Adapter = adapter;
	  }

	  public int getColumnCount()
	  {
		return columnNames.length;
	  }

	  /**
	   * Counts active devices; for devices [active, inactive, active] it returns 2.
	   */
	  public int getRowCount()
	  {
		int iRow = 0;
		Device[] devices = m_Adapter.getDeviceList();
		Device device = null;

		for(int i = 0; i < devices.length; i++)
		{
		  device = (Device)devices[i];
		  if(device.isActive())
		  {
			iRow ++;
		  }
		}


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

	  // Maps a table row to the index of the matching active device in the device list.
	  private int RowIndexToDeviceListIndex(int iTableRowIndex)
	  {
		int deviceListIndex = 0;
		Device[] devices = m_Adapter.getDeviceList();
		Device device = null;

		// Counts the row index down at each active device. For [A active, B inactive, C active],
		// row 1 passes A (1 becomes 0), skips B and stops at C, giving 2. A row beyond the last
		// active device leaves the result at 0.
		for(int i = 0; i < devices.length; i++)
		{
		  device = (Device)devices[i];
		  if(device.isActive())
		  {
			if(iTableRowIndex == 0)
			{
			  deviceListIndex = i;
			  break;
			}
			iTableRowIndex --;
		  }
		}

		return deviceListIndex;
	  }

	  /**
	   * Columns are 0 for node name, 1 for port name and 2 for the localized Active text; any
	   * other column gives null.
	   */
	  public Object getValueAt(int row, int col)
	  {
		Device[] devices = m_Adapter.getDeviceList();
		Device device = null;

		device = devices[RowIndexToDeviceListIndex(row)];

		switch(col)
		{
		  case 0:
			return new String(device.getNodeName());
		  case 1:
			return new String(device.getPortName());
		  case 2:
			return new String(HBAConstants.getString("Active"));
		  default:
			return null;
		}
	  }

	  /**
	   * Uses the same row mapping as getValueAt and returns the device's raw node-name characters.
	   */
	  public char[] getRawDeviceNodeNameAt(int row)
	  {
		Device[] devices = m_Adapter.getDeviceList();
		Device device = null;

		device = devices[RowIndexToDeviceListIndex(row)];
		if(device != null)
		{
		  return device.getRawNodeName();
		}
		else
		{
		  return null;
		}
	  }

	  public char[] getRawDevicePortNameAt(int row)
	  {
		Device[] devices = m_Adapter.getDeviceList();
		Device device = null;

		device = devices[RowIndexToDeviceListIndex(row)];
		if(device != null)
		{
		  return device.getRawPortName();
		}
		else
		{
		  return null;
		}
	  }

	  /**
	   * Same row mapping; returns the Device object for the row.
	   */
	  public Device getDeviceAt(int row)
	  {
		Device[] devices = m_Adapter.getDeviceList();
		Device device = null;

		device = devices[RowIndexToDeviceListIndex(row)];
		if(device != null)
		{
		  return device;
		}
		else
		{
		  return null;
		}
	  }
	}

	/**
	 * Adapter table model over owner.m_AdapterVector, one row per adapter in list order. Column 0
	 * reports whether the row is the selected one, columns 1 to 3 give the name, port name and
	 * data-rate text, and column 4 returns the Adapter object for the selection code.
	 */
	public static class AdapterListTableModel
		  extends AbstractTableModel
	{
	  JTable m_Table;
	  private String[] columnNames;
	  private Class[] columnClasses;
	  final ConfigWizardDialog owner;

	  public AdapterListTableModel(ConfigWizardDialog owner, JTable table)
	  {
		super();
		this.owner = owner;
		m_Table = null;

		columnNames = new String[]
		{
		  HBAConstants.getString("Adapter_Select"),
		  HBAConstants.getString("Adapter_Info"),
		  HBAConstants.getString("Adapter_PortName"),
		  HBAConstants.getString("Adapter_Data_Rate"),
		  HBAConstants.getString("Adapter_Configured")
		};

		// Column classes choose the renderers: JCheckBox for column 0, String for columns 1 to 3,
		// and JLabel for the adapter column 4.
		columnClasses = new Class[]
		{
		  classJCheckBox == null ? classJCheckBox = loadClass("javax.swing.JCheckBox") : classJCheckBox,
		  classString == null ? classString = loadClass("java.lang.String") : classString,
		  classString == null ? classString = loadClass("java.lang.String") : classString,
		  classString == null ? classString = loadClass("java.lang.String") : classString,
		  classJLabel == null ? classJLabel = loadClass("javax.swing.JLabel") : classJLabel
		};

		m_Table = table;
	  }

	  public int getColumnCount()
	  {
		return columnNames.length;
	  }

	  /**
	   * The row count is read live from the owner's list, so it follows any change to that list.
	   */
	  public int getRowCount()
	  {
		int iRow = 0;

		iRow = owner.m_AdapterVector.size();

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
	   * Here row indexes m_AdapterVector directly.
	   */
	  public Object getValueAt(int row, int col)
	  {
		Adapter adapter = (Adapter)owner.m_AdapterVector.elementAt(row);
		int iSelectedRow;

		iSelectedRow = m_Table.getSelectedRow();

		System.out.println("The Selected Row is:  "+iSelectedRow+" the current row is:  "+row+".");

		switch(col)
		{
		  case 0:
			// Compares by object identity: the row is checked when the table's selected row holds
			// this same Adapter in column 4, so the check mark follows the selection under any
			// sort.
			if((iSelectedRow >= 0) && (m_Table.getValueAt(iSelectedRow, 4) == adapter))
			{
			  return new Boolean(true);
			}
			else
			{
			  return new Boolean(false);
			}
		  case 1:
			return new String(adapter.getAdapterNameString());
		  case 2:
			if(adapter instanceof FibreAdapter)
			{
			  return new String(((FibreAdapter)adapter).getPortName());
			}
			else
			{
			  return new String("N/A");
			}
		  case 3:
			String dataRateString = null;
			if(adapter instanceof FibreAdapter)
			{
			  // A data rate is shown only for hardware types containing "23"; all others show N/A.
			  if(adapter.getHardwareType().indexOf("23") != -1)
			  {
				FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();

			   // Here 0 and 1 map to their own strings and every other value, for example 5, shows
			   // the rate-2 text, whereas the confirmation panel falls back to the rate-0 text.
			   if(nvram.ext.iDataRate == 0) {
				dataRateString = HBAConstants.getString("fibre_nvram_0_data_rate");
			   } else if(nvram.ext.iDataRate == 1) {
				dataRateString = HBAConstants.getString("fibre_nvram_1_data_rate");
			   } else {
				dataRateString = HBAConstants.getString("fibre_nvram_2_data_rate");
				 }
			  }
			  else
			  {
				dataRateString = "N/A";
			  }
			}
			else
			{
			  dataRateString = "N/A";
			}
		  return dataRateString;
		  // Returns the Adapter itself; the selection listener, findAndSelectNextUnconfig and
		  // column 0 above depend on this column holding it.
		  case 4:
			return adapter;
		  default:
			return null;
		}
	  }
	}
}
