/*
 * Runs a multi-panel wizard for configuring Fibre HBAs on one host, with the panels sharing state
 * through the outer dialog. ConfigWizard builds every panel, links them into a forward chain
 * (selection, information, connection settings, an optional persistent binding step, confirm,
 * status, finish) and maps each panel key to a help topic. The shared state is the host, the
 * adapter vector, the current adapter and its NVRAM, and two flags saying whether changes were
 * made and whether they were persistent. The finish panel reads those flags to pick its message
 * and can send the user back to selection while an adapter is still unconfigured. Cancelling
 * discards pending device changes across the whole host.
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
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * Wizard Dialog Class for Fibre HBA Configuration
 *
 */

public class ConfigWizardDialog extends JDialog implements ConnectionListener
{
    /**
     * Last wizard page, which shows a read-only summary chosen from the dialog's change flags. It
     * lets the user move only forward, with Cancel hidden, and each time it appears it offers to
     * configure another adapter.
     */
    public static class ConfigWizardFinishPanel extends WizardPanel implements ComponentListener
    {
        /**
         * Prefix for the trace messages written by componentResized.
         */
        private final String CLASS_NAME = "ConfigWizardFinishPanel";

        private JTextArea m_Area = null;

        /**
         * Owning dialog whose fields hold the flags, host and adapter list that this panel reads.
         */
        private final ConfigWizardDialog dialog;

        /**
         * ConfigWizardFinishPanel constructor comment.
         * @param _dialog owning wizard dialog
         */
        public ConfigWizardFinishPanel(ConfigWizardDialog _dialog) 
        {
            super(HBAConstants.getString("ConfigWizardHBAFinishPanelHeader"), "");

            this.dialog = _dialog;

            m_Area = new JTextArea();

                     // Message choice: changes made and persistent gives the Solaris, Linux or
                     // generic text by host OS; changes made but not persistent always gives the
                     // Solaris text, for example on a Linux host; no changes gives the no-change
                     // text. This runs at construction, and componentShown repeats it with the
                     // flag values current at display time.
                     if ( dialog.m_bChangesMade == true )
                     {
              		  if( dialog.m_bPersistentChange )
              		  {
                  		  if (dialog.m_Host.isSolarisHost())
                  		  {
                  			  m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
                  		  }
                  		  else
                  			  if(dialog.m_Host.isLinuxHost()) {
                            		  m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextLinux"));
                            	  } else
                  		  {
                			  m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
                  		  }
              		  }
              		  else
              		  {
              			  m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
              		  }
                     }
                     else
                     {
                		m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
                     }

            // Read-only, borderless and painted in the panel's background so the text reads as a
            // label rather than an input field.
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(getBackground());
            add("Center", m_Area);

            // Once the finish page is reached the user cannot step back or cancel, only complete
            // the wizard.
            this.canMoveForward = true;
            this.canMoveBackward = false;
            this.hideCancel = true;

            // Registers itself so componentShown refreshes the text and prompts for the next
            // adapter every time the page is shown.
            this.addComponentListener(this);
        }
        /**
         * Returns true as soon as it meets an adapter in the dialog's vector that counts as
         * unconfigured, and false when every adapter is configured or the vector is empty. An
         * adapter counts as configured if any of its devices is bound (ignored on Novell hosts),
         * or if its ".configured" property is present and not "false".
         */
        public boolean isAnotherUnconfigHBA()
        {
            int iIndex = 0;
            boolean bFound = false;

            Adapter adapter = null;
            Host    host    = null;

            for (int i=0; i < dialog.m_AdapterVector.size(); i++)
            {
                adapter = (Adapter)dialog.m_AdapterVector.elementAt(i);

                boolean bBoundFound = false;
                Device device = null;
                Vector devices = adapter.getRealDeviceList();
                // Stops at the first bound device, since one is enough to mark the adapter
                // configured.
                for (int j=0; j<devices.size(); j++)
                {
                    device = (Device)devices.elementAt(j);
                    // Check status of ths device
                    // Is the device bound
                    if (device.isBound())
                    {
                        bBoundFound = true;
                        break;
                    }
                }
                // host is refreshed only for a FibreAdapter, so for any other adapter the host
                // from an earlier iteration, or null, is the one tested below.
                if (adapter instanceof FibreAdapter)
                    host = ((FibreAdapter)adapter).getHost();
                // On Novell hosts bindings are not counted, so the decision rests only on the
                // stored property.
                if((host != null) && (host.isNovellHost()))
                    bBoundFound = false;
                // If nothing is bound, check whether this adapter has been
                // recorded as configured
                if (!bBoundFound)
                {
                    String searchString = null;
                    String valueString = null;
                    if( adapter instanceof FibreAdapter )
                    {
                        FibreAdapter fAdapter = (FibreAdapter)adapter;
                        // Key format: port name P, serial N and adapter number 2 give
                        // "adapter.P.N.2.configured".
                        searchString = "adapter." + fAdapter.getPortName() +"." + fAdapter.getSerialNumber() + "." + fAdapter.getAdapterNumber() + ".configured";
                    }
                    else
                    {
                        // Adapters that are not Fibre use the literal NA where a Fibre adapter's
                        // port name would go.
                        searchString = "adapter." + "NA" + "." + adapter.getSerialNumber() + "." + adapter.getAdapterNumber() + ".configured";
                    }
                    // No record means the adapter has not been configured yet
                    valueString = ConfigWizardUtilities.getProperty(searchString);
                    System.out.println("Got the value of:  " + valueString + ".");
                    // A missing property or a case-insensitive "false" both mean unconfigured; any
                    // other value lets the scan continue to the next adapter.
                    if( (valueString == null) || (valueString.equalsIgnoreCase("false")) )
                    {
                        bFound = true;
                        iIndex = i;
                        return bFound;
                    }
                }
            }
            return bFound;
        }
        /**
         * Only asks when the dialog holds more than one adapter and one is still unconfigured. OK
         * jumps the wizard's navigation back to the selection panel; Cancel leaves the wizard on
         * the finish page.
         */
        public void askConfigureNextHBA()
        {
            if( dialog.m_AdapterVector.size() > 1 )
            {
    			int iStatus;
                if (isAnotherUnconfigHBA())
                {
                   iStatus = JOptionPane.showConfirmDialog(this, "Would you like to configure another HBA?", "HBA Configuration Status", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                 	if( iStatus == JOptionPane.OK_OPTION )
                 	{
                     	dialog.m_ConfigWizard.getNav().setPanel(dialog.WIZARD_HBA_SELECTION_PANEL);
                 	}
                }
            }
        }
        /**
         * Hide and move events need no handling on this page.
         */
        public void componentHidden(ComponentEvent e)
        {
        }
        public void componentMoved(ComponentEvent e)
        {
        }
        /**
         * Re-publishes the current adapter under the same data-model key that ConfigWizard sets,
         * recomputes the summary from the current flags, and only then shows the modal prompt, so
         * the message is already in place behind it.
         */
        public void componentShown(ComponentEvent e)
        {
            // Disables Back again each time the page appears, in case it was changed while the
            // page was hidden.
            canMoveBackward = false;
            getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Adapter);

            if (dialog.m_bChangesMade == true)
            {
         	   if( dialog.m_bPersistentChange == true )
         	   {
             	   if (dialog.m_Host.isSolarisHost())
             	   {
             		   m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
             	   }
             	   else
             		   if(dialog.m_Host.isLinuxHost()) {
                       	  m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextLinux"));
                       	} else
             	   {
             		   m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
             	   }
         	   }
         	   else
         	   {
         		   m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
         	   }
            }
            else
            {
           		m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
            }

            askConfigureNextHBA();
        }
        /**
         * Handle resizing as component events occur.
         * @param e component event
         */
        public void componentResized(ComponentEvent e)
        {
            // Entry and exit are traced at level 900 around the relayout.
            String strTrace = CLASS_NAME + ".componentResized";
            Trace.traceAt(900, "IN " + strTrace + ".");
            // Re-lays out the page after a resize so the text area follows the new size.
            validate();
            Trace.traceAt(900, "OUT " + strTrace + ".");
        }
    }

    /**
     * Status page whose header identifies the host and current adapter, above a scrolling
     * read-only status area. It also offers a method that rolls back the data rate and iP2P NVRAM
     * settings.
     */
    public static class ConfigWizardConfigurationStatusPanel extends WizardPanel implements ComponentListener, ComResponse
    {
        private final String CLASS_NAME = "ConfigWizardConfigurationStatusPanel";

        final ConfigWizardDialog dialog;

        private AdapterInfoTopPanel m_HeaderPanel = null;
        private JTextArea m_StatusArea = null;
        private String m_StatusString = null;


        private Vector m_AdapterList = null;

        /**
         * ConfigWizardConfigurationStatusPanel constructor comment.
         * @param _dialog owning wizard dialog
         */
        public ConfigWizardConfigurationStatusPanel(ConfigWizardDialog _dialog)
        {
            super(HBAConstants.getString("ConfigWizardHBAConfigurationStatusPanelHeader"), null);

            this.dialog = _dialog;

            // Keeps the adapter vector that the host returns at the moment this panel is built.
            this.m_AdapterList = this.dialog.m_Host.getRealAdapterList();

            // The cast runs before the SCSI test, so construction requires m_Adapter to be a
            // FibreAdapter; any other type throws ClassCastException here.
            this.m_HeaderPanel = new AdapterInfoTopPanel(this.dialog.m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)this.dialog.m_Adapter).isVirtualAdapter());
            this.m_HeaderPanel.setHostName(this.dialog.m_Host.getHostName());

            // A SCSI adapter shows only hardware type and port. A Fibre adapter also shows port
            // name, node name and port ID.
            if (dialog.m_Adapter.isSCSIAdapter())
            {
                this.m_HeaderPanel.setAdapterName(this.dialog.m_Adapter.getHardwareType());
                this.m_HeaderPanel.setPort(this.dialog.m_Adapter.getRealPortNumber() + "", ((FibreAdapter)this.dialog.m_Adapter).isVirtualAdapter());
            }
            else // Fibre
            {
                this.m_HeaderPanel.setPort(this.dialog.m_Adapter.getRealPortNumber() + "", ((FibreAdapter)this.dialog.m_Adapter).isVirtualAdapter());
                this.m_HeaderPanel.setAdapterName(this.dialog.m_Adapter.getHardwareType());
                this.m_HeaderPanel.setPortName(((FibreAdapter)this.dialog.m_Adapter).getPortName());
                this.m_HeaderPanel.setNodeName(((FibreAdapter)this.dialog.m_Adapter).getNodeName());
                this.m_HeaderPanel.setPortID(((FibreAdapter)this.dialog.m_Adapter).getPortID());
            }

            // Layout: a one-cell grid wraps the bordered header, and the center panel stacks that
            // header above the scrolling status area.
            JPanel cont = new JPanel();
            JPanel north = new JPanel();

            JPanel filer = new JPanel();
            JTextArea filerTextArea = new JTextArea("\n");
            filer.add(filerTextArea);

            cont.setLayout(new GridLayout(1,1));
            cont.add(north);

            // Type 0 is BevelBorder.RAISED, with dark and light gray highlights and white shadows.
            north.setBorder(new BevelBorder
            (0, Color.darkGray, Color.lightGray, Color.white, Color.white));
                north.add(this.m_HeaderPanel);

            JPanel center = new JPanel();
            JPanel bcc = new JPanel();
            this.m_StatusArea = new JTextArea("");
            this.m_StatusArea.setEditable(false);
            this.m_StatusArea.setBackground(this.getBackground());
            JScrollPane scrollPane = new JScrollPane(this.m_StatusArea);

            center.setLayout(new BorderLayout());
            center.add(cont  , BorderLayout.NORTH);
            center.add(scrollPane, BorderLayout.CENTER);

            this.add(BorderLayout.CENTER, center);

            // The listener is attached to the inner center panel, so events from that panel, not
            // from the status panel itself, are delivered here.
            center.addComponentListener(this);
        }
        /**
         * Restores the data rate and iP2P values from m_PreviousFibreNVRAM into both the dialog's
         * NVRAM object and the adapter's current one. If the adapter returns no NVRAM, neither
         * object is touched, including the dialog's copy.
         */
        public void CancelFibreNVRAMConfiguration()
        {
            FibreNVRAM FibreNVRAMLocal = ((FibreAdapter)this.dialog.m_Adapter).getNVRAM() ;
            if(FibreNVRAMLocal != null)
            {
               this.dialog.m_FibreNVRAM.ext.iDataRate = this.dialog.m_PreviousFibreNVRAM.ext.iDataRate;
               FibreNVRAMLocal.ext.iDataRate = this.dialog.m_PreviousFibreNVRAM.ext.iDataRate;
              
               this.dialog.m_FibreNVRAM.ext.iP2P = this.dialog.m_PreviousFibreNVRAM.ext.iP2P;
               FibreNVRAMLocal.ext.iP2P = this.dialog.m_PreviousFibreNVRAM.ext.iP2P;
            }
        }
    }

    /**
     * Builds the panels and navigation for the dialog, records whether the user finished or
     * cancelled, and routes the Help button to a topic for the current page.
     */
    private static class ConfigWizard extends JWizard
    {
        private final String CLASS_NAME = "ConfigWizard";

        private Hashtable m_htWizardHelp = null;

        /**
         * Set by uiRequestCancel and read through isCanceled.
         */
        public  boolean   m_bUserCanceledOperation = false;
        /**
         * Set by uiRequestFinish and read through isFinished.
         */
        public  boolean   m_bUserFinishedOperation = false;

        private final ConfigWizardDialog dialog;

        public ConfigWizard(ConfigWizardDialog _dialog)
        {
            super();

            this.dialog = _dialog;

            // Assign field value
            this.dialog.m_Adapter              = (Adapter)this.dialog.m_AdapterVector.elementAt(0);

            // The line above requires m_AdapterVector to hold at least one element, since
            // elementAt(0) throws on an empty vector; the first adapter becomes the current one.
            this.dialog.m_bFibreLite           = this.dialog.isFibreLiteAdapter(this.dialog.m_Adapter);

            // The cast requires the first adapter to be a FibreAdapter; its NVRAM becomes the
            // dialog's shared NVRAM object.
            this.dialog.m_FibreNVRAM = ((FibreAdapter)this.dialog.m_Adapter).getNVRAM();// FibreAdapter has NVRAM

            // Create wizard image panel
            this.add(BorderLayout.WEST, new WizardImage(SkinConstants.Config_WIZARD_IMAGE,false));

            // Create wizard panels
            ConfigWizardHBASelectionPanel selectionPanel = new ConfigWizardHBASelectionPanel(this.dialog);
            // Each panel is registered under one of the dialog's key strings, and the navigation,
            // help map and setPanel calls refer to panels by those same keys.
            this.addPanel(this.dialog.WIZARD_HBA_SELECTION_PANEL, selectionPanel);

            this.addPanel(this.dialog.WIZARD_HBA_INFORMATION_PANEL,new ConfigWizardHBAInformationPanel(this.dialog));
            this.addPanel(this.dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, new ConfigWizardHBAConnectionSettingsPanel(this.dialog));

            // The persistent binding panel is added only when the host's OS type string does not
            // contain "Novell".
            if( this.dialog.m_Host.getOSType().indexOf("Novell") == -1)
            {
                this.addPanel(this.dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, new ConfigWizardTargetPersistentBindingPanel(this.dialog));
            }

            this.addPanel(this.dialog.WIZARD_HBA_CONFIRM_PANEL, new ConfigWizardConfirmationPanel(this.dialog));
            this.addPanel(this.dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, new ConfigWizardConfigurationStatusPanel(this.dialog));
            this.addPanel(this.dialog.WIZARD_HBA_FINISH_PANEL, new ConfigWizardFinishPanel(this.dialog));

            // Called after every panel has been added so the wizard can start on the first one.
            this.setFirst();

            // Set navigation for panels
            this.getManager().setNext(this.dialog.WIZARD_HBA_SELECTION_PANEL, this.dialog.WIZARD_HBA_INFORMATION_PANEL);
            // Fixed links: selection, then information, then connection settings.
            this.getManager().setNext(this.dialog.WIZARD_HBA_INFORMATION_PANEL, this.dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL);

            // Persistent binding panel only for non-Novell hosts without QLC or Linux IOCTL module drivers
            if( (this.dialog.m_Host.getOSType().indexOf("Novell") == -1)
             && (!SupportedVersions.isQLCDriverVersion(this.dialog.m_Host,this.dialog.m_Adapter))
             && (!SupportedVersions.isLinuxIOCTLModuleDriverVersion(this.dialog.m_Host,this.dialog.m_Adapter)) )
            {
                // Example: a non-Novell host whose driver is neither the QLC nor the Linux IOCTL
                // module version goes connection settings, binding, confirm. Any other host skips
                // from connection settings straight to confirm.
                this.getManager().setNext(this.dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, this.dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL);
                this.getManager().setNext(this.dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, this.dialog.WIZARD_HBA_CONFIRM_PANEL);
            }
            else
            {
                this.getManager().setNext(this.dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, this.dialog.WIZARD_HBA_CONFIRM_PANEL);
            }

            this.getManager().setNext(this.dialog.WIZARD_HBA_CONFIRM_PANEL, this.dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL);
            this.getManager().setNext(this.dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, this.dialog.WIZARD_HBA_FINISH_PANEL);
            // WIZARD_NULL_PANEL ends the chain after the finish page.
            this.getManager().setNext(this.dialog.WIZARD_HBA_FINISH_PANEL,this.dialog.WIZARD_NULL_PANEL);

            // DataModel
            this.getModel().setValue("deviceReplacement.info.CurrentAdapter", this.dialog.m_Adapter);

            // Called only after all panels, links and the current-adapter model entry are in
            // place.
            selectionPanel.findAndSelectNextUnconfig();

            // Help topics for each panel
            // This is for the "help" button, not the wizard
            this.m_htWizardHelp = new Hashtable<Object,Object>();

            String configSelection = null;
            // Each topic may be overridden by a property named by a resource string; when that
            // property is absent, the default topic from the resources is used. The same pattern
            // repeats for every panel.
            if ((configSelection = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_selection"))) == null)
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_SELECTION_PANEL,HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_SELECTION"));
            }
            else
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_SELECTION_PANEL,configSelection);
            }

            String configInfo = null;
            if ((configInfo = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_info"))) == null)
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_INFORMATION_PANEL,HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_INFORMATION"));
            }
            else
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_INFORMATION_PANEL,configInfo);
            }

            String configSettings = null;
            if ((configSettings = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_settings"))) == null)
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_CONNECTION_SETTINGS"));
            }
            else
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, configSettings);
            }

            String configPersistent  = null;
            if ((configPersistent = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_persistent_binding"))) == null)
            {
                // The binding topic is stored even on Novell hosts, where that panel is never
                // added.
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL,HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_TARGET_PERSISTENT_BINDING"));
            }
            else
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, configPersistent);
            }

            String configConfirm = null;
            if ((configConfirm = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_confirm"))) == null)
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_CONFIRM_PANEL, HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_CONFIRM"));
            }
            else
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_CONFIRM_PANEL, configConfirm);
            }

            String configStatus = null;
            if ((configStatus = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_status"))) == null)
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_CONFIGURATION_STATUS"));
            }
            else
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, configStatus);
            }

            String configFinish = null;
            if ((configFinish = Utilities.getProperty(HBAConstants.getString("node_config_help_gen_config_finish"))) == null)
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_FINISH_PANEL, HBAConstants.getString("QMSJ_HELP_CONFIG_WIZARD_FINISH"));
            }
            else
            {
                this.m_htWizardHelp.put(this.dialog.WIZARD_HBA_FINISH_PANEL, configFinish);
            }

            // Gives the dialog its handle on this wizard through m_Wizard.
            this.dialog.m_Wizard = this;
        }
        public boolean isCanceled()
        {
            return this.m_bUserCanceledOperation;
        }
        public boolean isFinished()
        {
            return this.m_bUserFinishedOperation;
        }
        /*
         * @see com.rennemex.qms.hba.ui.wizard.JWizard#uiRequestFinish()
         */
        protected void uiRequestFinish()
        {
            String strTrace = "ConfigWizard.uiRequestFinish";
            Trace.traceAt(900, "IN " + strTrace + ".");

            this.m_bUserFinishedOperation = true;

            Trace.traceAt(900, "OUT " + strTrace + ".");
        }
        //Handles the Cancel button on the wizard dialog.
        protected void uiRequestCancel()
        {
            String strTrace = "ConfigWizard.uiRequestCancel";
            Trace.traceAt(900, "IN " + strTrace + ".");

            Vector adapterList = this.dialog.m_Host.getRealAdapterList();
            Adapter adapter = null;

            // Discard pending device configuration changes.
            for (int j = 0; j < adapterList.size(); j++)
            {
                adapter = (Adapter)adapterList.elementAt(j);
                Vector deviceList = adapter.getRealDeviceList();
                Device device = null;

                for (int k = 0; k < deviceList.size(); k++)
                {
                    device = (Device)deviceList.elementAt(k);
                    device.cancelDeviceConfiguration();
                    device.cancelBind();
                    device.cancelLUNMask();
                    // Writes the value returned by getTarget back as the device's target ID.
                    device.setTargetID(device.getTarget());
                }
            }

            this.m_bUserCanceledOperation = true;

            Trace.traceAt(900, "OUT " + strTrace + ".");
        }
        /**
         * Shows the help topic for the current panel.
         */
        protected void uiRequestHelp()
        {
            String strTrace         = "ConfigWizard.uiRequestHelp";
            String strCurrentPanel  = null;
            String strHelpTopic     = null;

            QMSJHelp help = null;

            Trace.traceAt(900, "IN " + strTrace + ".");

            help = new QMSJHelp();
            if (help.isReady())
            {
                strCurrentPanel = getManager().getCurrent();

                if (!help.displayTopic(HBATreeControl.instance().getTreeName(),(String) m_htWizardHelp.get(strCurrentPanel)))
                {
                    Trace.warn("Unable to display topic:  "+ (String) m_htWizardHelp.get(strCurrentPanel)+ ".");
                    JOptionPane.showMessageDialog(this,  HBAConstants.getString("Topic_Not_Displayed"),HBAConstants.getString("Online_Help_Topic"), JOptionPane.ERROR_MESSAGE);
                }
            }

            Trace.traceAt(900, "OUT " + strTrace + ".");
        }
    }

    /**
     * Assigned at the end of the ConfigWizard constructor.
     */
    ConfigWizard m_Wizard = null;

    /**
     * Panel keys shared by the navigation links, the help map and the setPanel calls. Built with
     * new String, so each dialog holds its own instances; the Hashtable lookups compare them with
     * equals.
     */
    public final String WIZARD_HBA_SELECTION_PANEL                   = new String("selection");
    public final String WIZARD_HBA_INFORMATION_PANEL                 = new String("information");
    public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL         = new String("connection");
    public final String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL   = new String("persistent_binding");
    public final String WIZARD_HBA_CONFIRM_PANEL                     = new String("confirm");
    public final String WIZARD_HBA_CONFIGURATION_STATUS_PANEL        = new String("status");
    public final String WIZARD_HBA_FINISH_PANEL                      = new String("finish");
    public final String WIZARD_NULL_PANEL                            = new String("");

    /**
     * Host being configured; supplies the OS checks, the host name and the full adapter list used
     * on cancel.
     */
    Host m_Host = null;
    /**
     * Adapters offered by the wizard. The first element becomes the initial current adapter, and
     * isAnotherUnconfigHBA scans all of them.
     */
    Vector m_AdapterVector = null;

    /**
     * Adapter currently being configured, shown in the status header and published to the data
     * model.
     */
    Adapter m_Adapter = null;

    Vector m_AdapterList = null;

    /**
     * NVRAM object of the current adapter, whose data rate and iP2P values
     * CancelFibreNVRAMConfiguration resets.
     */
    FibreNVRAM m_FibreNVRAM = null;

    ConfigWizardUtilities utilities;

    /**
     * Result of isFibreLiteAdapter for the first adapter, set when the wizard is built.
     */
    boolean m_bFibreLite = false;

    /**
     * Read by the finish panel: together with the host OS, it selects which summary text is shown
     * when changes were made.
     */
    private boolean m_bPersistentChange = false;
    /**
     * Read by the finish panel to choose between the change texts and the no-change text.
     */
    private boolean m_bChangesMade = false;
    /**
     * Wizard whose navigation askConfigureNextHBA uses to return to the selection panel.
     */
    private ConfigWizard m_ConfigWizard = null;
}
