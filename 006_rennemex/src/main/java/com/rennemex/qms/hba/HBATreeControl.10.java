package com.rennemex.qms.hba;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.ui.ConfigWizardDialog;
import com.rennemex.qms.hba.ui.DeviceReplacementDialog;
import com.rennemex.qms.hba.ui.LUNMaskingWizardDialog;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.SANAgentUpdateWizardDialog;
import com.rennemex.qms.hba.ui.SANDriverUpdateWizardDialog;
import com.rennemex.qms.hba.ui.SANNVRAMFileWizardDialog;
import com.rennemex.qms.hba.ui.SANNVRAMWizardDialog;
import com.rennemex.qms.hba.ui.SANOptionROMWizardDialog;
import com.rennemex.qms.hba.ui.SANiiDMAWizardDialog;
import com.rennemex.qms.hba.ui.SchedulableDialog;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Trace;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Controller for the host tree. The inner actions read the current selection from m_HostTree and
 * resolve tree nodes to Host and Adapter objects through m_NodeToObjectHash.
 */
public class HBATreeControl implements TreeControl, TreeSelectionListener, ConnectionListener, StatusListener,
        ActionListener, CommandInterpreter, UpdateBeacon, UpdatedFeatures, WebUpdatable {

    private JTree           m_HostTree         = null;
    /**
     * Maps QMSTreeNode keys to the objects behind them. The actions cast the value to Host for
     * host-type nodes and to Adapter for port-type nodes.
     */
    private Hashtable       m_NodeToObjectHash = null;
    /**
     * Used by the device replacement action for its security context and for posting its request.
     */
    private Host            m_Host             = null;

    /**
     * Opens the general configuration wizard for the host that owns the selected node.
     */
    private static class ConfigureWizardAction extends AbstractAction {
        private final HBATreeControl control;

        public ConfigureWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("config_wizard"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("General_Configuration_Wizard"));
        }

        public void actionPerformed(ActionEvent e) {
            Vector adapterList = null;
            Adapter[] adapters = null;
            Host host = null;
            boolean bFibreAdapter = false;

            TreePath path = control.m_HostTree.getSelectionPath();
            QMSTreeNode node = null;
            int nodeType = 0;
            boolean nodeIsHost = false;

            // The host comes from the selected node or its nearest ancestor of type 1 or 10. A
            // node of type 0 is rejected at once. A walk that reaches the root without a match
            // leaves node null, which ends in the same error as having no selection.
            if (path != null) {
                node = (QMSTreeNode)path.getLastPathComponent();
            }
            if (node != null) {
                nodeType = node.getType();
                if (nodeType != 0) {
                    nodeIsHost = (nodeType == 1) || (nodeType == 10);
                    if (nodeIsHost) {
                        // The host is looked up in m_NodeToObjectHash. A node with no entry gives
                        // null and the Must_have_Host1 error.
                        host = (Host) control.m_NodeToObjectHash.get(node);
                    } else {
                        while ((node != null) && (!nodeIsHost)) {
                            node = (QMSTreeNode)node.getParent();
                            if (node != null) {
                                nodeType = node.getType();
                                nodeIsHost = (nodeType == 1) || (nodeType == 10);
                            }
                        }
                        if (node != null) {
                            host = (Host) control.m_NodeToObjectHash.get(node);
                        }
                    }

                    if (host != null) {
                        // size() is called on this list in both branches, so it must not be null.
                        adapterList = host.getRealAdapterList();

                        Vector newAdapterList = null;
                        Adapter newAdapter = null;
                        // *****
                        // On NetWare the 200/210 adapters are left out; elsewhere the virtual adapters are.
                        // *****
                        if (host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1) {
                            newAdapterList = new Vector();
                            for (int i = 0; i < adapterList.size(); i++) {
                                newAdapter = (Adapter)adapterList.elementAt(i);
                                // Matching is by substring, so any hardware type containing either
                                // name is left out.
                                if ((newAdapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200"))
                                            == -1)
                                    && (newAdapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) == -1)) {
                                    newAdapterList.add(newAdapter);
                                }
                            }
                        } else {
                            newAdapterList = new Vector();
                            for (int i = 0; i < adapterList.size(); i++) {
                                newAdapter = (Adapter)adapterList.elementAt(i);
                                // Every adapter outside NetWare is cast to FibreAdapter, so a real
                                // adapter of any other class would throw ClassCastException here.
                                if (!((FibreAdapter)newAdapter).isVirtualAdapter()) {
                                    newAdapterList.add(newAdapter);
                                }
                            }
                        }
                        // If filtering leaves no adapter, an error is shown instead of the wizard.
                        // For example, a NetWare host whose only adapters are 200 and 210 types
                        // ends here.
                        if (newAdapterList.size() > 0) {
                            ConfigWizardDialog dlg = new ConfigWizardDialog(MainFrame.instance(),
                                HBAConstants.getString("General_Configuration_Wizard_Title"), true, host, newAdapterList);

                            dlg.setLocationRelativeTo(MainFrame.instance());
                            dlg.show();
                            MainFrame.instance().repaint();
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite_General"),
                                HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                            HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                        HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                    HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Opens the device replacement wizard for the adapter that owns the selected node and sends
     * the replacement through the COM link of m_Host.
     */
    static class DeviceReplacementWizardAction extends AbstractAction implements ComResponse {
        private final HBATreeControl control;

        public DeviceReplacementWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("dev_replace_wiz_menuitem_title"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("dev_replace_wiz_menuitem_title"));
        }

        public void actionPerformed(ActionEvent e) {
            Adapter adapter = null;
            boolean bFibreAdapter = false;

            TreePath path = control.m_HostTree.getSelectionPath();
            QMSTreeNode node = null;
            int nodeType = 0;
            boolean nodeIsPort = false;

            if (path != null) {
                node = (QMSTreeNode)path.getLastPathComponent();
            }
            if (node != null) {
                nodeType = node.getType();
                if (nodeType != 0) {
                    // Here the walk looks for a port node of type 3 or 12, and the value mapped to
                    // it is cast to Adapter. All three failure paths below show
                    // Must_have_Adapter1.
                    nodeIsPort = (nodeType == 3) || (nodeType == 12);
                    if (nodeIsPort) {
                        adapter = (Adapter) control.m_NodeToObjectHash.get(node);
                    } else {
                        while ((node != null) && (!nodeIsPort)) {
                            node = (QMSTreeNode)node.getParent();
                            if (node != null) {
                                nodeType = node.getType();
                                nodeIsPort = (nodeType == 3) || (nodeType == 12);
                            }
                        }
                        if (node != null) {
                            adapter = (Adapter) control.m_NodeToObjectHash.get(node);
                        }
                    }

                    if (adapter != null) {
                        // Now that we have adapter, we can initialize and show the dlg.  Will initialize dlg with
                        // needed data and logic can be handled internal to it.
                        DeviceReplacementDialog deviceReplacementDlg = new DeviceReplacementDialog(MainFrame.instance(),
                                HBAConstants.getString("dev_replace_wiz_title"), true, adapter);
                        deviceReplacementDlg.setResizable(false);
                        deviceReplacementDlg.setLocationRelativeTo(MainFrame.instance());
                        deviceReplacementDlg.show();

                        // Fire off request if they hit the finish button
                        if (deviceReplacementDlg.isFinished()) {
                            // Reached only when isFinished is true right after show returns, so
                            // this relies on show not returning until the dialog is closed.
                            // Nothing is sent unless the wizard was finished.
                            deviceReplacementDlg.getOldDeviceNodeName();
                            deviceReplacementDlg.getOldDevicePortName();
                            deviceReplacementDlg.getNewDeviceNodeName();
                            deviceReplacementDlg.getNewDevicePortName();

                            Device oldDevice = deviceReplacementDlg.getOldDevice();
                            Device newDevice = deviceReplacementDlg.getNewDevice();
                            // Both devices are converted to DeviceEntry for the request.
                            // getOldDevice and getNewDevice must be non-null once the wizard is
                            // finished, or this throws NullPointerException.
                            DeviceEntry oldDeviceEntry = oldDevice.convertToDeviceEntry();
                            DeviceEntry newDeviceEntry = newDevice.convertToDeviceEntry();

                            // Replace the device
                            DeviceReplacementRequest request = new DeviceReplacementRequest();
                            // The adapter number comes from the adapter found by the tree walk,
                            // not from the dialog.
                            request.iAdapterNumber = adapter.getAdapterNumber();
                            request.oldDevice = oldDeviceEntry;
                            request.newDevice = newDeviceEntry;

                            Trace.warn("doDeviceReplacementButton_actionPerformed - request.iAdapterNumber: " + request.iAdapterNumber);

                            // The action passes itself to Com, and its response(Com) handles the
                            // reply. The request code 19 here must match the case handled there.
                            Com com = new Com(this, 19, 2, request);

                            // Security and posting use the control's m_Host, not an object found
                            // by the tree walk. With no cached context the password dialog is
                            // shown with request.security; otherwise the cached context is put
                            // into the request. The post below follows both branches.
                            if (control.m_Host.getSecurityContext() == null) {
                                PasswordDialog dlg = new PasswordDialog(control.m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true,
                                        request.security);
                                dlg.setLocationRelativeTo(MainFrame.instance());
                                dlg.setVisible(true);
                            } else {
                                request.security = control.m_Host.getSecurityContext();
                            }

                            control.m_Host.getCOM().postRequest(com);

                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Adapter1"),
                               HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Adapter1"),
                           HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                 }
            } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Adapter1"),
                            HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
             }
        }

        /**
         * Runs when the replacement request posted below completes. The client timeout is set to
         * 60 seconds (1000 * 60 = 60000 ms) on every reply, before the error code is looked at, so
         * it applies after failures as well as successes.
         */
        public void response(Com com) {
            Trace.warn("Setting the timeout to:  60 seconds ." );
            control.m_Host.getCOM().setClientTimeout(1000*60);
            // The result is only read when the error code is 0 and an output object is present.
            // Any other combination goes to the recovery branch below.
            if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
                switch(com.getRequest()) {
                    case 19:
                        PStatus status = (PStatus)com.getOutputObject();
                        // A reply with no status value is only logged, and the user sees no
                        // message.
                        if(status.value != null){
                            if (ComUtil.isGoodStatus(status.value) == true){
                                // The dialog and the rescan are queued with invokeLater so they
                                // run on the Swing event thread. The trace after this block can
                                // therefore be written before the message appears.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {

                                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                      (HBAConstants.getString("success")),
                                                                      HBAConstants.getString("Device_Replacement_Wizard"),
                                                                      JOptionPane.INFORMATION_MESSAGE);
                                        // refresh tree
                                        control.m_Host.rescan();
                                    }
                                });
                                Trace.traceAt(900,"replaceDevice - success: ");
                            }else{
                                // A status of -3 clears the host's security context.
                                // actionPerformed only shows the password dialog when that context
                                // is null, so the next replacement prompts for a password again
                                // instead of reusing the rejected context.
                                if(status.value.iStatus == -3){
                                    control.m_Host.setSecurityContext(null);
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            Trace.warn("NOT AUTHORIZED");
                                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                              HBAConstants.getString("not_auth"),
                                              "Device Replacement Wizard",
                                              JOptionPane.ERROR_MESSAGE);
                                        };
                                    });
                                } else {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                                    (HBAConstants.getString("failed")),
                                                    "Device Replacement Wizard",
                                                    JOptionPane.ERROR_MESSAGE);
                                        };
                                    });
                                    Trace.traceAt(900,"replaceDevice - failure");
                                }
                            }
                        } else {
                            Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
                        }
                        break;
                    default:
                        Trace.warn("Unhandled Com Response!");
                        break;
                }
            } else {
                // Some Kind of Problem
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The COM link is reset on the Swing event thread whenever the reply has
                        // an error code or no output.
                        control.m_Host.resetCOM();
                    }
                });
                // The two checks are independent, so a reply with a nonzero error code and no
                // output logs two lines.
                if (com.getErrorCode() != 0) {
                    Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode() + ".");
                }
                if (com.getOutputObject() == null) {
                    Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
                }
            }
        }
    }

    /**
     * Opens the LUN masking wizard for the host that owns the selected node, offering only the
     * adapters that pass the driver checks.
     */
    private static class LUNMaskingWizardAction extends AbstractAction {
        private final HBATreeControl control;

        public LUNMaskingWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("lun_masking_wizard"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("LUN_Masking_Wizard"));
        }

        public void actionPerformed(ActionEvent e) {
            // This empty Vector is replaced by the host's real adapter list once a host is found.
            Vector adapterList = new Vector();
            Adapter[] adapters = null;
            Host host = null;
            boolean bFibreAdapter = false;

            TreePath path = control.m_HostTree.getSelectionPath();
            QMSTreeNode node = null;
            int nodeType = 0;
            boolean nodeIsHost = false;

            if (path != null) {
                node = (QMSTreeNode)path.getLastPathComponent();
            }
            if (node != null) {
                nodeType = node.getType();
                if (nodeType != 0) {
                    nodeIsHost = (nodeType == 1) || (nodeType == 10);
                    if (nodeIsHost) {
                        host = (Host) control.m_NodeToObjectHash.get(node);
                    } else {
                        while ((node != null) && (!nodeIsHost)) {
                            node = (QMSTreeNode)node.getParent();
                            if (node != null) {
                                nodeType = node.getType();
                                nodeIsHost = (nodeType == 1) || (nodeType == 10);
                            }
                        }
                        if (node != null) {
                            host = (Host) control.m_NodeToObjectHash.get(node);
                        }
                    }

                    if (host != null) {
                        adapterList = host.getRealAdapterList();

                        Vector newAdapterList = new Vector();

                        // Get just the ones that support LUN Masking
                        Adapter newAdapter = null;
                        int iTargetCount = 0;
                        for (int i = 0; i < adapterList.size(); i++) {
                            newAdapter = (Adapter)adapterList.elementAt(i);
                            boolean bFibreLite = false;
                            // Only adapters that match neither SupportedVersions check are
                            // offered. An adapter matching either check is left out.
                            if (!SupportedVersions.isQLCDriverVersion(host, newAdapter)
                                    && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host, newAdapter)) {
                                // Add adapter.
                                newAdapterList.add(newAdapter);
                                // Devices are counted over the kept adapters only. For example,
                                // two kept adapters with 0 and 3 devices give 3 and the wizard
                                // opens, while 0 and 0 give the target error.
                                iTargetCount += newAdapter.getDeviceCount();
                            }
                        }
                        // The two errors are kept apart: no adapter passed the driver checks, or
                        // adapters passed but none has a device.
                        if (newAdapterList.size() > 0) {
                            if (iTargetCount > 0) {
                                LUNMaskingWizardDialog dlg
                                    = new LUNMaskingWizardDialog(MainFrame.instance(), HBAConstants.getString("LUN_Masking_Wizard_Title"),
                                                                 true, host, newAdapterList);
                                dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                                dlg.show();
                                MainFrame.instance().repaint();
                            } else {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("Must_have_Fibre_Target_LUN_Masking"),
                                    HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("Must_have_Fibre_Supported_Driver"),
                                HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                            HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                        HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                    HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * The SAN-wide wizards need no tree selection. Each one builds and shows its dialog the same
     * way whatever is selected.
     */
    private static class SANOptionROMUpdateWizardAction extends AbstractAction {
        private final HBATreeControl control;

        public SANOptionROMUpdateWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("san_optionrom_update_wizard"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("SAN_OptionROM_Update_Wizard"));
        }

        public void actionPerformed(ActionEvent e) {
                 SANOptionROMWizardDialog dlg
                     = new SANOptionROMWizardDialog(MainFrame.instance(), HBAConstants.getString("SAN_OptionROM_Update_Wizard_Title"), true);
                 dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                 dlg.show();

                 MainFrame.instance().repaint();
        }
    }

    private static class SANDriverUpdateWizardAction extends AbstractAction {
        private final HBATreeControl control;

        public SANDriverUpdateWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("san_driver_update_wizard"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("SAN_Driver_Update_Wizard"));
        }

        public void actionPerformed(ActionEvent e) {
                 SANDriverUpdateWizardDialog dlg
                     = new SANDriverUpdateWizardDialog(MainFrame.instance(), HBAConstants.getString("SAN_Driver_Update_Wizard_Title"), true);
                 dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                 dlg.show();

                 MainFrame.instance().repaint();
        }
    }

    private static class SANAgentUpdateWizardAction extends AbstractAction {
        private final HBATreeControl control;

        public SANAgentUpdateWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("san_agent_update_wizard"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("SAN_Agent_Update_Wizard"));
        }

        public void actionPerformed(ActionEvent e) {
                 SANAgentUpdateWizardDialog dlg
                     = new SANAgentUpdateWizardDialog(MainFrame.instance(), HBAConstants.getString("SAN_Agent_Update_Wizard_Title"), true);
                 dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                 dlg.show();

                 MainFrame.instance().repaint();
        }
    }

    private static class SANNVRAMWizardAction extends AbstractAction {
        private final HBATreeControl control;

        public SANNVRAMWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("san_nvram_update_wizard"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("san_nvram_update_wizard"));
        }

        public void actionPerformed(ActionEvent e) {

            SANNVRAMWizardDialog dlg
                     = new SANNVRAMWizardDialog(MainFrame.instance(), HBAConstants.getString("NVRAM_Settings_Wizard"), true);
                 dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                 dlg.show();

                 MainFrame.instance().repaint();
        }
    }

    private static class SANNVRAMFileWizardAction extends AbstractAction {
        private final HBATreeControl control;

        public SANNVRAMFileWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("san_nvram_file_update_wizard"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("san_nvram_file_update_wizard"));
        }

        public void actionPerformed(ActionEvent e) {

            SANNVRAMFileWizardDialog dlg
                     = new SANNVRAMFileWizardDialog(MainFrame.instance(), HBAConstants.getString("NVRAM_Settings_File_Wizard"), true);
                 dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                 dlg.show();

                 MainFrame.instance().repaint();
        }
    }

    private static class SANiiDMAWizardAction extends AbstractAction {
        private final HBATreeControl control;

        public SANiiDMAWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("san_iidma_update_wizard"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("san_iidma_update_wizard"));
        }

        public void actionPerformed(ActionEvent e) {
            SANiiDMAWizardDialog dlg
                     = new SANiiDMAWizardDialog(MainFrame.instance(), "iiDMA Settings Wizard", true);
                 dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                 dlg.show();

                 MainFrame.instance().repaint();
        }
    }

    /**
     * Opens the scheduling dialog for the selected host when one can be found, and with no host
     * otherwise.
     */
    private static class ScheduleAction extends AbstractAction {
        private final HBATreeControl control;

        public ScheduleAction(HBATreeControl control) {
            super(HBAConstants.getString("schedule"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("schedule"));
        }

        public void actionPerformed(ActionEvent e) {
            Host host = null;

            TreePath path = control.m_HostTree.getSelectionPath();
            QMSTreeNode node = null;
            int nodeType = 0;
            boolean nodeIsHost = false;

            if (path != null) {
                node = (QMSTreeNode)path.getLastPathComponent();
            }
            if (node != null) {
                nodeType = node.getType();
                if (nodeType != 0) {
                    nodeIsHost = (nodeType == 1) || (nodeType == 10);
                    if (nodeIsHost) {
                        host = (Host) control.m_NodeToObjectHash.get(node);
                    } else {
                        while ((node != null) && (!nodeIsHost)) {
                            node = (QMSTreeNode)node.getParent();
                            if (node != null) {
                                nodeType = node.getType();
                                nodeIsHost = (nodeType == 1) || (nodeType == 10);
                            }
                        }
                        if (node != null) {
                            host = (Host) control.m_NodeToObjectHash.get(node);
                        }
                    }

                    if (host != null) {
                        // With a host, the first entry of getAdapterList is passed. A host with an
                        // empty adapter array throws ArrayIndexOutOfBoundsException here.
                        SchedulableDialog dlg
                            = new SchedulableDialog(MainFrame.instance(), "Schedule Tasks", true, host, host.getAdapterList()[0]);
                        dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                        dlg.show();
                        MainFrame.instance().repaint();
                    } else {
                        // Unlike the other wizards, having no host is not an error here. The
                        // dialog opens with a null host and a null adapter.
                        SchedulableDialog dlg = new SchedulableDialog(MainFrame.instance(), "Schedule Tasks", true, null, null);
                        dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                        dlg.show();

                        MainFrame.instance().repaint();
                    }
                } else {
                    SchedulableDialog dlg = new SchedulableDialog(MainFrame.instance(), "Schedule Tasks", true, null, null);
                    dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                    dlg.show();

                    MainFrame.instance().repaint();
                }
            } else {
                SchedulableDialog dlg = new SchedulableDialog(MainFrame.instance(), "Schedule Tasks", true, null, null);
                dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                dlg.show();

                MainFrame.instance().repaint();
            }
        }
    }
}
