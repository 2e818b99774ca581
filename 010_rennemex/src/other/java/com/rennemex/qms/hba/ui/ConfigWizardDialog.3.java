/*
 * Runs a step-by-step configuration wizard for host bus adapters inside a dialog. The nested
 * ConfigWizard takes the first adapter from m_AdapterVector and reads its NVRAM, registers the
 * panels, links each panel to its successor and maps each panel name to a help topic. The panels
 * read state from fields of the enclosing dialog: the adapter list, the host and the change flags.
 * m_AdapterVector and m_Host must therefore be set before the wizard is built. When the finish
 * panel is shown it picks a message from the change flags and can send the user back to the
 * selection panel if another adapter still looks unconfigured.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Holds the state shared by every wizard panel; each panel gets this dialog in its constructor and
 * reads or updates these fields.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener {
	/**
	 * Assigned at the very end of the ConfigWizard constructor; the finish panel uses it to
	 * navigate back to the selection panel.
	 */
	ConfigWizard m_Wizard = null;

	// Wizard Panel Names
	public final String WIZARD_HBA_SELECTION_PANEL = new String("selection");
	/**
	 * Each name is used three ways: as the panel key in addPanel, as a link in setNext and as a
	 * key in the help table, so changing a value affects all three.
	 */
	public final String WIZARD_HBA_INFORMATION_PANEL = new String("information");
	public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL = new String("connection");
	public final String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL = new String("persistent_binding");
	public final String WIZARD_HBA_CONFIRM_PANEL = new String("confirm");
	public final String WIZARD_HBA_CONFIGURATION_STATUS_PANEL = new String("status");
	public final String WIZARD_HBA_FINISH_PANEL = new String("finish");
	/**
	 * Given only as the successor of the finish panel; no panel is ever added under this name.
	 */
	public final String WIZARD_NULL_PANEL = new String("");

	
	/**
	 * Read by the wizard constructor for the OS type and by the finish panel for its Solaris and
	 * Linux checks, so it must be non-null before ConfigWizard is created.
	 */
	private Host m_Host = null;
	
	/**
	 * Must hold at least one element before the wizard is built, because element 0 becomes the
	 * current adapter; an empty vector makes elementAt(0) throw ArrayIndexOutOfBoundsException.
	 */
	Vector 			m_AdapterVector = null;
	/**
	 * Cast to FibreAdapter when the wizard reads the NVRAM, so the first element of the adapter
	 * vector must be a FibreAdapter or a ClassCastException follows.
	 */
	Adapter 		m_Adapter = null;
	FibreNVRAM 		m_FibreNVRAM = null;
	
	ConfigWizardUtilities	utilities;
	
    boolean	m_bFibreLite = false;
    /**
     * This flag and m_bChangesMade pick the finish panel's message; componentShown reads them
     * again so that values set after construction still reach the text.
     */
    private boolean m_bPersistentChange = false;
    private boolean m_bChangesMade = false;

	private ConfigWizard m_ConfigWizard = null;

	/**
	 * This class  manages the JWizard
	 */
	private static class ConfigWizard extends JWizard {
		private final String CLASS_NAME = "ConfigWizard";
		private final ConfigWizardDialog dialog;
		
		/**
		 * Maps a panel name to the help topic shown for it; the table is filled at the end of the
		 * constructor.
		 */
		private Hashtable		m_htWizardHelp = null;
		public boolean	m_bUserCanceledOperation = false;
		public boolean	m_bUserFinishedOperation = false;
		
		/**
		 * The dialog's adapter, FibreLite flag and NVRAM are filled in before any panel is
		 * created, so they are already set when each panel constructor receives the dialog.
		 */
		public ConfigWizard(ConfigWizardDialog dialog) {
			this.dialog = dialog;
			dialog.m_Adapter = (Adapter)dialog.m_AdapterVector.elementAt(0);
			dialog.m_bFibreLite = dialog.isFibreLiteAdapter(dialog.m_Adapter);
			dialog.m_FibreNVRAM = ((FibreAdapter)dialog.m_Adapter).getNVRAM();
			add("West", new WizardImage(SkinConstants.Config_WIZARD_IMAGE, false));

			ConfigWizardHBASelectionPanel selectionPanel = new ConfigWizardHBASelectionPanel(dialog);
			
			// Add the wizard panels.
			addPanel(dialog.WIZARD_HBA_SELECTION_PANEL, selectionPanel);
			addPanel(dialog.WIZARD_HBA_INFORMATION_PANEL, new ConfigWizardHBAInformationPanel(dialog));
			addPanel(dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, new ConfigWizardHBAConnectionSettingsPanel(dialog));
			// Hosts whose OS type string contains "Novell" get no persistent binding panel; for
			// example, an OS type of "Novell NetWare" skips it.
			if (dialog.m_Host.getOSType().indexOf("Novell") == -1) {
				addPanel(dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, new ConfigWizardTargetPersistentBindingPanel(dialog));
			}
			addPanel(dialog.WIZARD_HBA_CONFIRM_PANEL, new ConfigWizardConfirmationPanel(dialog));
			addPanel(dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, new ConfigWizardConfigurationStatusPanel(dialog));
			addPanel(dialog.WIZARD_HBA_FINISH_PANEL, new ConfigWizardFinishPanel(dialog));

			// Display this first
			setFirst();
			
			getManager().setNext(dialog.WIZARD_HBA_SELECTION_PANEL, dialog.WIZARD_HBA_INFORMATION_PANEL);
			getManager().setNext(dialog.WIZARD_HBA_INFORMATION_PANEL, dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL);
			// The binding panel joins the path only when the host is not Novell and neither
			// driver-version check is true; otherwise connection settings lead straight to
			// confirmation. A non-Novell host with a QLC driver therefore has the binding panel
			// added but never linked.
			if ((dialog.m_Host.getOSType().indexOf("Novell") == -1) &&
			    !SupportedVersions.isQLCDriverVersion(dialog.m_Host, dialog.m_Adapter) &&
			    !SupportedVersions.isLinuxIOCTLModuleDriverVersion(dialog.m_Host, dialog.m_Adapter)) {
				getManager().setNext(dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL);
				getManager().setNext(dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, dialog.WIZARD_HBA_CONFIRM_PANEL);
			} else {
				getManager().setNext(dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, dialog.WIZARD_HBA_CONFIRM_PANEL);
			}
			getManager().setNext(dialog.WIZARD_HBA_CONFIRM_PANEL, dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL);
			getManager().setNext(dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, dialog.WIZARD_HBA_FINISH_PANEL);
			getManager().setNext(dialog.WIZARD_HBA_FINISH_PANEL, dialog.WIZARD_NULL_PANEL);

			getModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Adapter);
			
			// Called only after all panels and links exist, so the selection panel can act on a
			// complete wizard.
			selectionPanel.findAndSelectNextUnconfig();
			
			m_htWizardHelp = new Hashtable();

            // Each help block works the same way: a property named by a resource key can override
            // the topic, and if that property is null the built-in resource topic is stored
            // instead. The binding panel's entry is stored even when that panel was not added.
            String configSelection = null;
            if((configSelection = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_selection"))) == null)  {
                m_htWizardHelp.put(dialog.WIZARD_HBA_SELECTION_PANEL, HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_SELECTION"));
            } else {
                m_htWizardHelp.put(dialog.WIZARD_HBA_SELECTION_PANEL, configSelection);
            }

            String configInfo = null;
            if((configInfo = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_info"))) == null)  {
                m_htWizardHelp.put(dialog.WIZARD_HBA_INFORMATION_PANEL, HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_INFORMATION"));
            } else {
                m_htWizardHelp.put(dialog.WIZARD_HBA_INFORMATION_PANEL, configInfo);
            }

            String configSettings = null;
            if((configSettings = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_settings"))) == null)  {
                m_htWizardHelp.put(dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_CONNECTION_SETTINGS"));
            } else {
                m_htWizardHelp.put(dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, configSettings);
            }

            String configPersistent = null;
            if((configPersistent = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_persistent_binding"))) == null)  {
                m_htWizardHelp.put(dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_TARGET_PERSISTENT_BINDING"));
            } else {
                m_htWizardHelp.put(dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, configPersistent);
            }

            String configConfirm = null;
            if((configConfirm = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_confirm"))) == null)  {
                m_htWizardHelp.put(dialog.WIZARD_HBA_CONFIRM_PANEL, HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_CONFIRM"));
            } else {
                m_htWizardHelp.put(dialog.WIZARD_HBA_CONFIRM_PANEL, configConfirm);
            }

            String configStatus = null;
            if((configStatus = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_status"))) == null)  {
                m_htWizardHelp.put(dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_CONFIGURATION_STATUS"));
            } else {
                m_htWizardHelp.put(dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, configStatus);
            }

            String configFinish = null;
            if((configFinish = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_finish"))) == null)  {
                m_htWizardHelp.put(dialog.WIZARD_HBA_FINISH_PANEL, HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_FINISH"));
            } else {
                m_htWizardHelp.put(dialog.WIZARD_HBA_FINISH_PANEL, configFinish);
            }
			
			// Assigned last, so dialog.m_Wizard is set only if the whole constructor finished
			// without throwing.
			dialog.m_Wizard = this;
		}
		
		/**
		 * This method returns if the user canceled the current operation
		 */
		public boolean isCanceled() {
			return m_bUserCanceledOperation;
		}
		
		/**
		 * This method returns if the user finished the current operation
		 */
		public boolean isFinished() {
			return m_bUserFinishedOperation;
		}
		
		/**
		 * This method performs what should happen when the user clicks on
		 * the WIZARD_FINISH button
		 */
		protected void uiRequestFinish() {
			String strTrace = "ConfigWizard.uiRequestFinish";
			Trace.traceAt(900, "IN " + strTrace + ".");
			// Only records the request; the caller checks isFinished to act on it.
			m_bUserFinishedOperation = true;
			Trace.traceAt(900, "OUT " + strTrace + ".");
		}
		
		/**
		 * This method performs what should happen when the user clicks on
		 * the WIZARD_CANCEL button
		 */
		protected void uiRequestCancel() {
			String strTrace = "ConfigWizard.uiRequestCancel";
			Trace.traceAt(900, "IN " + strTrace + ".");
			Device 	device = null;
			
			// make sure we clear out the target ids that we changed...
			for (int i = 0; i < dialog.m_Adapter.getRealDeviceList().size(); i++) {
				device = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(i);
	            device.cancelBind();
	            device.cancelDeviceConfiguration();
	            device.cancelLUNMask();
	            device.setTargetID(device.getTarget());
			}
			
			// The flag is set only after all devices have been reverted, so a caller that sees
			// isCanceled true finds the devices already restored.
			m_bUserCanceledOperation = true;
			Trace.traceAt(900, "OUT " + strTrace + ".");
		}
		
		/**
		 * This method launches Online help when the user clicks on
		 * the WIZARD_HELP button
		 */
		protected void uiRequestHelp() {
			String strTrace = "ConfigWizard.uiRequestHelp";
			String strCurrentPanel = null;
			
			String strHelpTopic = null;
			QMSJHelp help = null;
		
		
			Trace.traceAt(900, "IN " + strTrace + ".");
			help = new QMSJHelp();
			// If the help system is not ready the request is dropped without a message.
			if (help.isReady()) {
				strCurrentPanel = getManager().getCurrent();
				// Looks up the topic by the current panel name; a panel that has no entry in the
				// table passes null to displayTopic.
				if (!help.displayTopic(HBATreeControl.instance().getTreeName(), (String)m_htWizardHelp.get(strCurrentPanel))) { 
					Trace.warn("Unable to display topic: " + " " + (String)m_htWizardHelp.get(strCurrentPanel) + ".");
					JOptionPane.showMessageDialog(this, HBAConstants.getString("Topic_Not_Displayed"), HBAConstants.getString("Online_Help_Topic"), JOptionPane.ERROR_MESSAGE);
				}
			}
			Trace.traceAt(900, "OUT " + strTrace + ".");
		}
	}

	public static class ConfigWizardFinishPanel extends WizardPanel implements ComponentListener {
		private final String CLASS_NAME = "ConfigWizardFinishPanel";
		private final ConfigWizardDialog dialog;
		
		private JTextArea						m_Area = null;

		public ConfigWizardFinishPanel(ConfigWizardDialog dialog) {
			// The header comes from the resource bundle and the second argument is left empty.
			super(HBAConstants.getString("ConfigWizardHBAFinishPanelHeader"), "");
			this.dialog = dialog;
			m_Area = new JTextArea();
			
			
			// The message depends on the flags. With no changes, the no-change text is shown. With
			// changes that are not persistent, the Solaris text is used whatever the host. With
			// persistent changes, the text is chosen for Solaris, for Linux or a generic one.
			if (dialog.m_bChangesMade) {
				if (dialog.m_bPersistentChange) {
			    	if (dialog.m_Host.isSolarisHost()) {
			    		m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
			    	} else if (dialog.m_Host.isLinuxHost()) {
			    		m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextLinux"));
			    	} else {
			        	m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
			    	}
				} else {
		    		m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
			    }
			} else {
				m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
			}
			
			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			add("Center", m_Area);
			canMoveForward = true;
			// The panel listens to its own component events, so componentShown refreshes the text
			// each time the panel appears.
			addComponentListener(this);
		}

		
		
		/**
		 * Scans the adapters for one the user can still configure. An adapter is skipped if any of
		 * its real devices is bound, except on Novell hosts, where bindings are ignored. For the
		 * rest, a key such as "adapter.<port>.<serial>.<number>.configured" is built, with "NA" in
		 * place of the port for adapters that are not FibreAdapters. The adapter counts as
		 * unconfigured when that property is missing or equals "false" in any case, so "FALSE"
		 * counts and "true" does not.
		 */
		public boolean isAnotherUnconfigHBA() {
			int		iIndex = 0;
			boolean	bFound = false;
			Adapter adapter = null;
			Host	host = null;
		
			for (int i = 0; i < dialog.m_AdapterVector.size(); i++) {
				boolean 	bBoundFound = false;
				adapter = (Adapter)dialog.m_AdapterVector.elementAt(i);

				Device device = null;
				Vector devices = adapter.getRealDeviceList();
				for (int j = 0; j < devices.size(); j++) {
					device = (Device)devices.elementAt(j);
					if (device.isBound()) {
						bBoundFound = true;
						break;
					}
				}

				if (adapter instanceof FibreAdapter) {
					host = ((FibreAdapter)adapter).getHost();
				}

				// Novell hosts are treated as having no bound devices, so their adapters always go
				// on to the property check.
				if (host != null && host.isNovellHost()) {
					bBoundFound = false;
				}

				if (!bBoundFound) {
		            String searchString = null;
		            String valueString = null;

		            if (adapter instanceof FibreAdapter) {
		                FibreAdapter fAdapter = (FibreAdapter)adapter;
		                searchString = "adapter." + fAdapter.getPortName() + "." + fAdapter.getSerialNumber() + "." +
		                    fAdapter.getAdapterNumber() + ".configured";
		            } else {
		                searchString = "adapter.NA." + adapter.getSerialNumber() + "." +
		                    adapter.getAdapterNumber() + ".configured";
		            }
						
		            valueString = ConfigWizardUtilities.getProperty(searchString);
		            System.out.println("Got the value of: " + " " + valueString + ".");
		            if ((valueString == null) || valueString.equalsIgnoreCase("false")) {
					    // Found an unconfigured HBA...
					    bFound = true;
					    iIndex = i;		
					    break;
		            }
				}
			}
			
			return bFound;
		}
		
		/**
		 * Ask the user if he/she would like to configure
		 * another HBA.
		 */
		public void askConfigureNextHBA() {
			// The question is only asked when there is more than one adapter, since with a single
			// adapter there is nothing else to configure.
			if (1 < dialog.m_AdapterVector.size()) {
				if (isAnotherUnconfigHBA()) {
					int iStatus = JOptionPane.showConfirmDialog(this, "Would you like to configure another HBA?", "HBA Configuration Status", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
					// 0 is JOptionPane.OK_OPTION; choosing OK jumps back to the selection panel
					// through the dialog's wizard, and Cancel or closing the dialog leaves the
					// user on the finish panel.
					if (iStatus == 0) {
						dialog.m_Wizard.getNav().setPanel(dialog.WIZARD_HBA_SELECTION_PANEL);
					}
				}
			}
			return;
		}

		/**
		 * Invoked when the component has been made invisible.
		 */
		public void componentHidden(ComponentEvent e) {
		}
		    
		/**
		 * Invoked when the component's position changes.
		 */
		public void componentMoved(ComponentEvent e) {
			return;
		}
		    
		/**
		 * Invoked when the component has been made visible.
		 * 
		 * Update the text string of the Finish panel just
		 * before it's shown.  This is needed to catch any
		 * changes made in other panels while the Wizard
		 * is running...
		 */
		public void componentShown(ComponentEvent e) {
			
			// Repeats the constructor's choice of message with the current flags, then offers to
			// configure another adapter, so the question appears each time the panel is shown.
			if(dialog.m_bChangesMade) {
				if (dialog.m_bPersistentChange) {
			    	if (dialog.m_Host.isSolarisHost()) {
			    		m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
			    	} else if (dialog.m_Host.isLinuxHost()) {
			    		m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextLinux"));
			    	} else {
			        	m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
			    	}
				} else { 
		    		m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
				}
			} else {
				m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
			}
			askConfigureNextHBA();
			return;
		}
		    
		/**
		 * Invoked when the component's size changes.
		 */
		public void componentResized(ComponentEvent e) {		
			String strTrace = "ConfigWizardFinishPanel.componentResized";
			
			Trace.traceAt(900, "IN " + strTrace + ".");
	        // Re-lays out the text area after a resize so the message fills the new size.
	        validate();
			Trace.traceAt(900, "OUT " + strTrace + ".");
			return;
		}
	}
	
	/**
	 * Shows the hosts sharing the given devices or LUNs.
	 */
	private class MoreInfoListener implements ActionListener {
		/**
		 * A share type of 1 means m_SharedObjects holds Device objects; any other value means it
		 * holds LUN objects.
		 */
		private int 	m_ShareType;
		private Object[]	m_SharedObjects;
		private ShareMap m_Map;
	
		public MoreInfoListener(Object[] sharedObjects, int type, ShareMap map) {
			m_SharedObjects = sharedObjects;
			m_ShareType = type;
			m_Map = map;
			return;
		}
	
		public void actionPerformed(ActionEvent e) {
			// type 1: shared devices, otherwise shared LUNs
			if (m_ShareType == 1) {
				displayHostsSharingDevices((Device[])m_SharedObjects, m_Map);
			} else {
				displayHostsSharingLuns((LUN[])m_SharedObjects, m_Map);
			}
			return;
		}
	} 
}
