package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Dialog for editing the fibre device configuration of every adapter on one host. Bind, failover,
 * separation and load-balancing changes are made in memory on the adapter list, and the table is
 * refreshed after each change.
 */
public class FibreConfigurationDialog
    extends JDialog
    implements ComResponse, ConfigurationListener, ConnectionListener,
    UpdatedFeatures {
    CustomMultiSpanCellTable jTable1 = null;
    JButton applyjButton = new JButton();
    Vector m_AdapterList = null;
    Host m_Host = null;
    /**
     * Last selected table cell. toggleSeparateActionPressed restores this cell after recalculating
     * the device actions.
     */
    int iSelectedRow = 0;
    int iSelectedColumn = 0;
    Device selectedDevice = null;

    private CombineDeviceAction m_CombineDeviceAction = null;
    private SeparateDeviceAction m_SeparateDeviceAction = null;
    private ConfigureMaskAction m_ConfigMaskAction = new ConfigureMaskAction(this);

    JMenuItem jEnableForceDeviceMenuItem = new JMenuItem();
    boolean m_HA = false;
    private LoadBalancedList m_LoadBalancedListAll = null;
    private boolean m_NoQLDirect = true;
    /**
     * Starts disabled. Only toggleSeparateActionPressed flips it, and only after the user
     * confirms.
     */
    private boolean m_SeparationEnabled = false;
    /**
     * Cleared by checkApplyMessage when the single-button property is not "false" and a flagged
     * multipath change exists.
     */
    private boolean m_bApplyWithoutReboot = true;
    boolean m_bFailoverConfigEnabled = true;

    private void toggleSeparateActionPressed(CustomMultiSpanCellTable table) {
        String msg = null;
        String title = null;

        int optionType, msgType;
        KeyStroke mnemonic;
        String menuText = null;
        // The mnemonic and menu text chosen here describe the opposite action. While separation is
        // enabled, the menu item is relabelled to offer enabling it again once the toggle
        // succeeds.
        if (m_SeparationEnabled) {
            msg = HBAConstants.getString("disable_separation_confirm");
            title = HBAConstants.getString("separation_confirm_title") + m_Host.getHostName();
            optionType = JOptionPane.DEFAULT_OPTION;
            msgType = JOptionPane.INFORMATION_MESSAGE;
            // The resource must hold a KeyStroke object, or this cast throws ClassCastException.
            mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_separate_mnemonic");
            menuText = HBAConstants.getString("enable_separation");
        } else {
            msg = HBAConstants.getString("enable_separation_confirm");
            title = HBAConstants.getString("separation_confirm_title") + m_Host.getHostName();
            optionType = JOptionPane.YES_NO_OPTION;
            msgType = JOptionPane.WARNING_MESSAGE;
            mnemonic = (KeyStroke) HBAConstants.getObject("config_disable_separate_mnemonic");
            menuText = HBAConstants.getString("disable_separation");
        }
        int response =
            JOptionPane.showConfirmDialog(this, msg, title, optionType,
                                          msgType);
        // With DEFAULT_OPTION the dialog shows only OK, and OK_OPTION has the same value as
        // YES_OPTION, so OK still toggles separation off. Closing the dialog returns CLOSED_OPTION
        // and leaves everything unchanged.
        if (response == JOptionPane.YES_OPTION) {
            // Toggle existing behavior
            m_SeparationEnabled = !m_SeparationEnabled;
            jEnableForceDeviceMenuItem.setMnemonic(mnemonic.getKeyChar());
            jEnableForceDeviceMenuItem.setText(menuText);

            // Refresh the mask config action for the selected device.
            if (selectedDevice != null) {
                m_ConfigMaskAction.setEnabled(shouldEnableLunConfig());

                // Now combine ok, and separation stuff.
                if (m_HA && m_SeparationEnabled &&
                    selectedDevice.isSeparable()) {
                    boolean bIsSeparated = selectedDevice.isSeparated();
                    // Combine is offered only for an already separated device, and separate only
                    // for one that is not. Both stay disabled for a product that
                    // checkUnsupportedProduct flags.
                    m_CombineDeviceAction.setEnabled(bIsSeparated &&
                                                     !SupportedPlatforms.
                                                     checkUnsupportedProduct(selectedDevice.
                        getProductId()));
                    m_SeparateDeviceAction.setEnabled(!bIsSeparated &&
                        !SupportedPlatforms.checkUnsupportedProduct(selectedDevice.
                        getProductId()));
                }
                // This reselects the stored row and column so the table selection matches the
                // actions just recalculated. It is skipped when no device is selected.
                table.changeSelection(iSelectedRow, iSelectedColumn, false,
                                      false);

                Trace.warn("Selecting row:  " + iSelectedRow + ", column:  " +
                           iSelectedColumn + ".");
            }
        }
    }

    /**
     * Order matters. First the existing configuration is repaired and the table refreshed. Then
     * the user may configure unconfigured LUNs and bind unbound devices. The repair and refresh
     * run again so the table reflects those changes. Only then is the load-balanced list rebuilt.
     * When bDispayLUNconfirm is false, no dialog appears and the configure-all and bind-all steps
     * are skipped entirely.
     */
    private void autoConfigPressed(boolean bDispayLUNconfirm) {
        fixInvalidConfig(jTable1,m_bFailoverConfigEnabled);
        ((FibreConfigurationTableModel) jTable1.getModel()).
            fireTableDataChanged();
        this.validate();

        if (bDispayLUNconfirm && hasUNConfig()) {
            int response =
                JOptionPane.showConfirmDialog(this,
                                              HBAConstants.getString(
                                                  "default_unconfig_confirm"),
                                              HBAConstants.
                                              getString(
                                                  "default_luns_confirm_title") +
                                              m_Host.getHostName(),
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.INFORMATION_MESSAGE);
            if (response == JOptionPane.YES_OPTION) {
                configAllPressed(false);
            }
        }

        if (bDispayLUNconfirm && hasUNBind()) {
            int response =
                JOptionPane.showConfirmDialog(this,
                                              HBAConstants.getString(
                                                  "default_bind_confirm"),
                                              HBAConstants.
                                              getString(
                                                  "default_luns_confirm_title") +
                                              m_Host.getHostName(),
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.INFORMATION_MESSAGE);
            if (response == JOptionPane.YES_OPTION) {
                bindAllPressed();
            }
        }

        fixInvalidConfig(jTable1,m_bFailoverConfigEnabled);
        ( (FibreConfigurationTableModel) jTable1.getModel()).
            fireTableDataChanged();
        this.validate();

        // Sums getNumberLUN over every device entry of every adapter. A device listed under two
        // adapters with 4 LUNs each counts as 8. Below, only zero versus nonzero matters.
        int iLUNs = 0;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            Adapter adapter = (Adapter) m_AdapterList.elementAt(i);
            Device[] devices = adapter.getDeviceList();

            for (int j = 0; j < devices.length; j++) {
                Device device = devices[j];
                iLUNs += device.getNumberLUN();
            }
        }

        // Without HA the list is always rebuilt with defaults and never asked about. With HA it is
        // rebuilt only when at least one LUN exists and either prompting is off or the user
        // answers Yes.
        if (!m_HA) {
            m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null,
                true, true);
            m_LoadBalancedListAll.setDefault(m_NoQLDirect,
                                             m_bFailoverConfigEnabled);

            // Static load balancing scheme
            if (m_Host.isBindByPortIDInHost()) {
                m_LoadBalancedListAll.enableAllLuns();
            }
        } else if (iLUNs > 0) {

            if (!bDispayLUNconfirm ||
                (JOptionPane.showConfirmDialog(this,
                                               HBAConstants.getString(
                                                   "default_luns_confirm"),
                                               HBAConstants.getString(
                                                   "default_luns_confirm_title") +
                                               m_Host.getHostName(),
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.INFORMATION_MESSAGE) ==
                 JOptionPane.YES_OPTION)) {
                m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList,
                    null, true, true);

                m_LoadBalancedListAll.setDefault(m_NoQLDirect,
                    m_bFailoverConfigEnabled);

                // Static load balancing scheme
                if (m_Host.isBindByPortIDInHost()) {
                    m_LoadBalancedListAll.enableAllLuns();
                }
            }
        }
    }

    /**
     * Unlike autoConfigPressed, this never prompts, and it uses defaultInvalids instead of
     * setDefault on the HA path. bEnableDeviceFailoverConfig only reaches fixInvalidDeviceConfig.
     * The load-balanced list still uses the dialog-wide m_bFailoverConfigEnabled. The parameter
     * shadows the selectedDevice field.
     */
    private void autoConfigDevice(Device selectedDevice,boolean bEnableDeviceFailoverConfig) {
        fixInvalidDeviceConfig(jTable1, selectedDevice,bEnableDeviceFailoverConfig);
        ((FibreConfigurationTableModel) jTable1.getModel()).
            fireTableDataChanged();
        this.validate();

        // Only LUNs of devices whose node name matches the given device, ignoring case, are
        // counted across all adapters. The list rebuilt below still spans every adapter, not just
        // that device.
        int iLUNs = 0;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            Adapter adapter = (Adapter) m_AdapterList.elementAt(i);
            Device[] devices = adapter.getDeviceList();

            for (int j = 0; j < devices.length; j++) {
                Device device = devices[j];
                if (device.getNodeName().
                    equalsIgnoreCase(selectedDevice.getNodeName())) {
                    iLUNs += device.getNumberLUN();
                }
            }
        }

        if (!m_HA) {
            m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null,
                true, true);

            m_LoadBalancedListAll.setDefault(m_NoQLDirect,
                                             m_bFailoverConfigEnabled);
            // Static load balancing scheme
            if (m_Host.isBindByPortIDInHost()) {
                m_LoadBalancedListAll.enableAllLuns();
            }
        } else if (iLUNs > 0) {
            m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null,
                true, true);
            m_LoadBalancedListAll.defaultInvalids(m_NoQLDirect,
                m_bFailoverConfigEnabled);

            // Static load balancing scheme
            if (m_Host.isBindByPortIDInHost()) {
                m_LoadBalancedListAll.enableAllLuns();
            }
        }
    }

    /**
     * Apply is restricted when any device has a changed multipath setting whose old or new raw
     * control is '@'. The inner break stops scanning one adapter only, but once bFound is set it
     * never resets, so the result is the same.
     */
    public void checkApplyMessage() {
        int iAdapterSize = m_AdapterList.size();
        boolean bFound = false;
        for (int i = 0; i < iAdapterSize; i++) {
            Adapter adapter = (Adapter) m_AdapterList.elementAt(i);
            Device[] devices = adapter.getDeviceList();
            int iDeviceSize = devices.length;
            for (int j = 0; j < iDeviceSize; j++) {
                Device device = devices[j];
                if (device.isMultiPathChanged()) {
                    if (device.getRawMultiPathControl() == '@' ||
                        device.getRawNewMultiPathControl() == '@') {
                        bFound = true;
                        break;
                    }
                }
            }
        }
        // If the property equals "false" in any case, the Apply button itself is disabled or
        // re-enabled. Any other value leaves the button alone and sets m_bApplyWithoutReboot
        // instead. Both branches run on every call, so clearing the condition restores the earlier
        // state.
        if (bFound) {
            if (Utilities.getProperty(HBAConstants.getString("node_config_single_button")).equalsIgnoreCase("false"))
                applyjButton.setEnabled(false);
            else
                this.m_bApplyWithoutReboot = false;
        } else {
            if (Utilities.getProperty(HBAConstants.getString("node_config_single_button")).equalsIgnoreCase("false"))
                applyjButton.setEnabled(true);
            else
                this.m_bApplyWithoutReboot = true;
        }
    }

    // Shows each of the dialog's message popups in turn.
    private void displayPopups() {
        // The titles and message text contain the literal placeholders "<hostname>" and
        // "<filename>", shown exactly as written. Each dialog is modal, so the next one appears
        // only after the previous one is dismissed.
        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "standard_ed_app"),
                                      HBAConstants.getString(
                                          "standard_ed_app_title"),
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "invalid_lun_config"),
                                      HBAConstants.getString(
                                          "invalid_config_title") +
                                      " <hostname>",
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "invalid_device_lun_config"),
                                      HBAConstants.getString(
                                          "invalid_config_title") +
                                      " <hostname>",
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString("invalid_config"),
                                      HBAConstants.getString(
                                          "invalid_config_title") +
                                      " <hostname>",
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "action_invalid_config"),
                                      HBAConstants.getString(
                                          "modified_config") + " <hostname>",
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showConfirmDialog(this,
                                      HBAConstants.getString(
                                          "invalid_config_auto_fix"),
                                      HBAConstants.getString(
                                          "invalid_config_auto_fix_title") +
                                      " <hostname>", JOptionPane.YES_NO_OPTION,
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "invalid_config_to_default"),
                                      HBAConstants.getString(
                                          "invalid_config_title") +
                                      " <hostname>",
                                      JOptionPane.INFORMATION_MESSAGE);
        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "qldirect_not_run_part1") +
                                      " <hostname>" +
                                      HBAConstants.getString(
                                          "qldirect_not_run_part1"),
                                      HBAConstants.getString("Apply_Changes") +
                                      " without QLdirect",
                                      JOptionPane.WARNING_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "No_Changes_Apply"),
                                      HBAConstants.getString("Apply_Changes") +
                                      " without any changes",
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString("No_Changes_Save"),
                                      HBAConstants.getString("Save_Changes"),
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "Saved_Configuration"),
                                      HBAConstants.getString(
                                          "saved_config_title"),
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "save_failed_bad_pwd"),
                                      HBAConstants.getString(
                                          "save_config_cancelled"),
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "save_config_failed_msg"),
                                      HBAConstants.getString(
                                          "save_config_failed_title"),
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "Applied_Configuration"),
                                      HBAConstants.getString(
                                          "config_applied_title"),
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "applied_config_failed_bad_pwd_msg"),
                                      HBAConstants.getString(
                                          "applied_config_failed_bad_pwd_title"),
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "applied_config_failed_msg"),
                                      HBAConstants.getString(
                                          "applied_config_failed_title"),
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "Configuration_Error"),
                                      HBAConstants.getString(
                                          "Configure_Change"),
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "No_Persistent_Adapter"),
                                      HBAConstants.getString(
                                          "No_Configuration"),
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "host_config_saved_file_part1") +
                                      "<filename>" +
                                      HBAConstants.getString(
                                          "host_config_saved_file_part2"),
                                      HBAConstants.getString(
                                          "host_config_saved_file_title") +
                                      " <hostname>",
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "auto_static_load_bal_all"),
                                      HBAConstants.getString(
                                          "invalid_config_title") + "<hostname>",
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "auto_static_load_bal_enabled"),
                                      HBAConstants.getString(
                                          "invalid_config_title") + "<hostname>",
                                      JOptionPane.INFORMATION_MESSAGE);
        // The answer to this last confirmation has no effect, since the Yes branch is empty.
        int response =
            JOptionPane.showConfirmDialog(this,
                                          HBAConstants.getString(
                                              "default_luns_confirm"),
                                          HBAConstants.getString(
                                              "default_luns_confirm_title") +
                                          "<hostname>",
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.INFORMATION_MESSAGE);
        if (response == JOptionPane.YES_OPTION) {

        }
    }

    /**
     * Returns true as soon as any real device on any adapter is unbound. With no adapters or no
     * real devices it returns false. It reads getRealDeviceList, not getDeviceList as the LUN
     * counts do.
     */
    private boolean hasUNBind() {
        Adapter adapter = null;
        Device device = null;
        boolean bHadUnBind = false;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);

                if (!device.isBound()) {
                    bHadUnBind = true;

                    break;
                }
            }

            if (bHadUnBind) {
                break;
            }
        }

        return bHadUnBind;
    }

    /**
     * Only visible devices are bound. Hidden devices keep their current bound state. The default
     * ID is set through the device's own adapter. The table is refreshed once per changed device,
     * and not at all when nothing is visible.
     */
    private void bindAllPressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);

                if (device.isVisible()) {
                    device.setBound(true);
                    setDefaultBindID(device.getAdapter(), device);
                    ( (FibreConfigurationTableModel) jTable1.getModel()).
                        fireTableDataChanged();
                }
            }
        }
    }

    /**
     * Mirror of bindAllPressed: visible devices are unbound and given the default unbind ID, and
     * hidden devices are left as they are.
     */
    private void unbindAllPressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);

                if (device.isVisible()) {
                    device.setBound(false);
                    setDefaultUnBindID(device.getAdapter(), device);
                    ( (FibreConfigurationTableModel) jTable1.getModel()).
                        fireTableDataChanged();
                }
            }
        }
    }

    /**
     * Flips each visible device independently, so a mix of bound and unbound devices stays mixed
     * but reversed. Each flip takes the matching default bind or unbind ID.
     */
    private void invertBindStatePressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);

                if (device.isVisible()) {
                    if (device.isBound()) {
                        device.setBound(false);
                        setDefaultUnBindID(device.getAdapter(), device);
                        ( (FibreConfigurationTableModel) jTable1.getModel()).
                            fireTableDataChanged();
                    } else {
                        device.setBound(true);
                        setDefaultBindID(device.getAdapter(), device);
                        ( (FibreConfigurationTableModel) jTable1.getModel()).
                            fireTableDataChanged();
                    }
                }
            }
        }
    }

    /**
     * Devices attached to Fibre_Lite are not skipped. They are actively set to disabled, so
     * running this always leaves them off. The per-device table update happens only when the
     * selective target failover property equals "true", ignoring case.
     */
    private void foEnableAllPressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);
                // FC devices attached to Fibre_Lite are excluded.
                if (!isDeviceAttachedToFibreLite(device))
                {
                	device.setEnableFailoverConfig(true);
                	if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
                	   updateDeviceEnableFailoverConfig(jTable1,device,true);
                	// autoConfigDevice rebuilds the host-wide load-balanced list, so that rebuild
                	// runs once per device. Binding is validated only once, after every device has
                	// been processed.
                	autoConfigDevice(device,true);
                }
                else
                {
                	device.setEnableFailoverConfig(false);
      	          	if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
      	                updateDeviceEnableFailoverConfig(jTable1,device,true);
                	autoConfigDevice(device,false);
                }
            }
        }
        validateBindConfiguration();
        jTable1.repaint();
    }

    /**
     * Every real device is disabled. No Fibre_Lite check is needed here because all devices end up
     * off anyway. Binding is validated once at the end.
     */
    private void foDisableAllPressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);
                device.setEnableFailoverConfig(false);
    	          if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
    	              updateDeviceEnableFailoverConfig(jTable1,device,true);
                autoConfigDevice(device, false);
            }
        }

        validateBindConfiguration();
        jTable1.repaint();
    }

    /**
     * An enabled device becomes disabled. A disabled device becomes enabled unless it is attached
     * to Fibre_Lite, in which case it stays disabled. So inverting twice need not restore the
     * starting state.
     */
    private void foInvertStatePressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);
                if (device.isEnableFailoverConfig())
                {
                    device.setEnableFailoverConfig(false);
        	          if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
        	              updateDeviceEnableFailoverConfig(jTable1,device,true);
                    autoConfigDevice(device, false);
                }
                else
                {
                    // Same logic as above: FC devices attached to
                    // Fibre_Lite stay disabled.
                    if (!isDeviceAttachedToFibreLite(device))
                    {
                    	device.setEnableFailoverConfig(true);
        	              if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
        	                  updateDeviceEnableFailoverConfig(jTable1,device,true);	
                    	autoConfigDevice(device,true);
                    }
                    else
                    {
                    	device.setEnableFailoverConfig(false);
        	              if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
        	                  updateDeviceEnableFailoverConfig(jTable1,device,true);	                    	
                    	autoConfigDevice(device,false);                   	
                    }
                }
            }
        }

        validateBindConfiguration();
        jTable1.repaint();
    }

    /**
     * Returns true as soon as any real device on any adapter reports isUnconfigured. With no
     * adapters or no real devices it returns false.
     */
    private boolean hasUNConfig() {
        Adapter adapter = null;
        Device device = null;
        boolean bHadUNConfig = false;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);

                if (device.isUnconfigured()) {
                    bHadUNConfig = true;

                    break;
                }
            }

            if (bHadUNConfig) {
                break;
            }
        }

        return bHadUNConfig;
    }

}
