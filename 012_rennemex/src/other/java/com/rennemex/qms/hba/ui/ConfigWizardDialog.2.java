/*
 * Decides whether a configuration change on the current host may proceed when devices or LUNs it
 * would use are also seen by other hosts, following the rules in ConfigPolicy, and applies the
 * user's choice. shouldConfigure builds three share maps and runs the device check and then the
 * LUN check; each check may stop configuration or ask to disable the shared items. Warning dialogs
 * carry a "More" button whose MoreInfoListener calls back into the display methods, which fill the
 * single shared-objects dialog. When disabling is chosen, disableSharedConfigurations marks
 * matching devices and LUNs on every affected host and posts one request per host. buildItems
 * separately fills the target ID choices for a table row.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class ConfigWizardDialog extends JDialog implements ConnectionListener {
    /**
     * One dialog is reused by both display methods, which clear it before filling it, so it must
     * be set before any "More" button is clicked.
     */
    private SharedObjectsDialog m_SharesDialog = null;
    Host m_Host = null;
    Adapter m_Adapter = null;
    /**
     * Target ID strings built by buildItems; depending on the host platform, some entries may be
     * empty strings or left null rather than removed.
     */
    String[] Items = null;
    /**
     * Column 5 of this table holds the Device object for each row, which buildItems reads by row
     * index.
     */
    JTable m_PersistListTable = null;
    /**
     * Device of the row last passed to buildItems, or null if that cell was empty.
     */
    Device m_Device = null;

    /**
     * The returned button goes into a JOptionPane's options array; JOptionPane adds a Component
     * option as it is, so clicking it runs only the listener and leaves the warning open.
     */
    private JButton createDeviceInfoButton(Device[] devices, ShareMap map) {
        JButton button = new JButton(HBAConstants.getString("More_"));
        // Share type 1: devices
        MoreInfoListener listener = new MoreInfoListener(devices,
                1, map);

        // The listener keeps the same array and map shown in the warning, so the detail dialog
        // lists exactly the hosts that triggered it.
        button.addActionListener(listener);

        return button;
    }

    private JButton createLunInfoButton(LUN[] luns, ShareMap map) {
        JButton button = new JButton(HBAConstants.getString("More_"));
        // Share type 0: LUNs
        MoreInfoListener listener = new MoreInfoListener(luns,
                0, map);

        button.addActionListener(listener);

        return button;
    }

    /**
     * Adds one row per shared device to the shares dialog, pairing a label with the names of every
     * host the map returns for that device. The label is the device_ text, the node name, the
     * separator string, then bus, target and loop ID joined by the config_slash string.
     */
    private void displayHostsSharingDevices(Device[] sharedDevices, ShareMap map) {
        Host[] hosts = null;
        String[] hostNames = null;

        // The dialog is reused between clicks; without clearing, rows from an earlier warning
        // would remain next to the new ones.
        m_SharesDialog.clearContents();
        m_SharesDialog.setSharesType(1);

        String separator = HBAConstants.getString("config_separator");
        String slash = HBAConstants.getString("config_slash");

        for (int i = 0; i < sharedDevices.length; i++) {
            hosts = map.getHostsForDevice(sharedDevices[i]);
            // A fresh name array per device sized to that device's host count, since each row is
            // stored with its own list of host names.
            hostNames = new String[hosts.length];
            for (int j = 0; j < hosts.length; j++) {
                hostNames[j] = hosts[j].getHostName();
            }
            Device device = sharedDevices[i];

            StringBuffer buff = new StringBuffer(HBAConstants
                    .getString("device_"));

            buff.append(device.getNodeName());
            buff.append(separator);
            buff.append(device.getBus());
            buff.append(slash);
            buff.append(device.getTarget());
            buff.append(slash);
            buff.append(device.getLoopId());

            m_SharesDialog.addShare(buff.toString(), hostNames);
        }

        m_SharesDialog.pack();
        m_SharesDialog.setLocationRelativeTo(this);
        m_SharesDialog.show();
    }

    /**
     * Same flow as the device version, but each label starts with the LUN number and then names
     * the device that owns the LUN, using the same node name, bus, target and loop ID layout.
     */
    private void displayHostsSharingLuns(LUN[] sharedLuns, ShareMap map) {
        Host[] hosts = null;
        String[] hostNames = null;
        LUN lun = null;

        m_SharesDialog.clearContents();
        // Share type 0 marks the rows as LUNs, matching the code MoreInfoListener uses to pick
        // this method.
        m_SharesDialog.setSharesType(0);

        String separator = HBAConstants.getString("config_separator");
        String slash = HBAConstants.getString("config_slash");

        for (int i = 0; i < sharedLuns.length; i++) {
            lun = sharedLuns[i];
            hosts = map.getHostsForLun(lun);
            hostNames = new String[hosts.length];
            for (int j = 0; j < hosts.length; j++) {
                hostNames[j] = hosts[j].getHostName();
            }

            StringBuffer buff = new StringBuffer(HBAConstants
                    .getString("lun_"));
            buff.append(lun.getLun());
            buff.append(HBAConstants.getString("_device"));
            buff.append(lun.getDevice().getNodeName());
            buff.append(separator);
            buff.append(lun.getDevice().getBus());
            buff.append(slash);
            buff.append(lun.getDevice().getTarget());
            buff.append(slash);
            buff.append(lun.getDevice().getLoopId());
            m_SharesDialog.addShare(buff.toString(), hostNames);
        }

        m_SharesDialog.pack();
        m_SharesDialog.setLocationRelativeTo(this);
        m_SharesDialog.show();
    }

    /**
     * Returns true only if every enabled check lets configuration continue; the LUN check runs
     * only while the device check has left config true. For either check, showOptionDialog returns
     * the index of the chosen option: OK sits at index 0 and so equals YES_OPTION, Cancel returns
     * 1 and closing the window returns -1. If the user agreed to disable shared items, this method
     * also disables them and forwards shouldSave; otherwise it calls validate.
     */
    private boolean shouldConfigure(boolean shouldSave) {
        boolean config = true;
        boolean disableSharedLuns = false;
        boolean disableSharedDevices = false;

        /*
         * Checking shared devices.
         */

        // Get all connected and loaded devices
        ShareMap totalMap = ConnectionManager.instance()
                .createConnectedShareMap(m_Host, true, true);
        // Get all connected devices
        ShareMap liveMap = ConnectionManager.instance()
                .createConnectedShareMap(m_Host, true, false);
        // Get all mapped devices
        ShareMap loadedMap = ConnectionManager.instance()
                .createConnectedShareMap(m_Host, false, true);
        // Both arrays stay null when their check is skipped; they are read later only when the
        // matching disable flag is set, and each flag is set only in a branch that has just filled
        // its array.
        Device[] sharedDevices = null;
        LUN[] sharedLuns = null;

        if (ConfigPolicy.instance().isCheckingSharedDevices() && config) {
            switch (ConfigPolicy.instance().getDeviceCheckType()) {
            // The result of this dialog is ignored because config is already false; OK and More
            // are the only choices, so nothing the user picks here lets configuration proceed.
            case 0: // Never allow a shared device
                sharedDevices = getSharedDevices(totalMap);
                if (sharedDevices.length > 0) {
                    config = false;

                    JButton button = createDeviceInfoButton(sharedDevices,
                            totalMap);

                    Object[] options = {
                            HBAConstants.getString("OK"), button };

                    JOptionPane.showOptionDialog(this, HBAConstants
                            .getString("shared_device_no_config_msg"),
                            HBAConstants.getString("Warning"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                            null, options, options[0]);
                }

                break;
            // Stale devices, those the loaded-only map reports as shared, come first: they end
            // configuration with a plain error and no choice, and the live shared devices are then
            // not offered.
            case 1: // Don't allow shared devices
                // Get all mapped devices
                Device[] staleDevices = getSharedDevices(loadedMap);

                // Get all the devices that are shared
                sharedDevices = getSharedDevices(liveMap);

                if (staleDevices.length > 0) {
                    JOptionPane.showMessageDialog(this, HBAConstants
                            .getString("stale_device_msg"), HBAConstants
                            .getString("Error"), JOptionPane.ERROR_MESSAGE);

                    config = false;
                }
                // Shared devices exist. Warn that they will be disabled
                // and give the user the option of continuing.
                else if (sharedDevices.length > 0) {
                    JButton button = createDeviceInfoButton(sharedDevices,
                            liveMap);

                    Object[] options = {
                            HBAConstants.getString("OK"),
                            HBAConstants.getString("Cancel"), button };

                    int result = JOptionPane.showOptionDialog(this,
                            HBAConstants
                            .getString("shared_device_unconfig_msg"),
                            HBAConstants.getString("Warning"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options,
                            options[0]);

                    // Choosing OK means continuing with the live shared devices disabled; Cancel
                    // or closing the window stops configuration.
                    if (result == JOptionPane.YES_OPTION) {
                        disableSharedDevices = true;
                    } else {
                        config = false;
                    }
                }
                break;
            // Checks against the combined map and only warns; continuing leaves the sharing in
            // place, so no disable flag is set on this path.
            case 2:
                // Shared devices can be configured, but warn if this will
                // result in shared devices
                sharedDevices = getSharedDevices(totalMap);

                // Sharing will result. Warn and allow them to continue if they
                // really want.
                if (sharedDevices.length > 0) {
                    JButton button = createDeviceInfoButton(sharedDevices,
                            totalMap);

                    Object[] options = {
                            HBAConstants.getString("OK"),
                            HBAConstants.getString("Cancel"), button };

                    int result = JOptionPane.showOptionDialog(this,
                            HBAConstants
                            .getString("shared_device_config_warn_msg"),
                            HBAConstants.getString("Warning"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options,
                            options[0]);

                    if (result != JOptionPane.YES_OPTION) {
                        config = false;
                    }
                }

                break;
            // The unconfigured list only decides whether to ask and is passed as a flag; the
            // dialog receives the live map and the live shared devices, which are also what gets
            // disabled later. The 1 passed here and the 0 in the LUN check are the same codes
            // MoreInfoListener uses for devices and LUNs.
            default: // Always ask about shared devices
                // Get all the devices that are configured
                sharedDevices = getSharedDevices(liveMap);
                // And all the devices that are unconfigured
                Device[] unconfigDevices = getSharedDevices(loadedMap);
                // It could result in shared devices
                if (sharedDevices.length > 0 || unconfigDevices.length > 0) {
                    int result = PolicyQuestionDialog.showPolicyQuestionDialog(
                            this, 1,
                            liveMap, sharedDevices, unconfigDevices.length > 0);

                    // Dialog results: 0 stops, 1 continues and disables the shared devices, 10
                    // continues with sharing left as is, and any other value, such as cancel or a
                    // closed window, stops.
                    if (result == 0) {
                        config = false;
                    } else if (result == 1) {
                        disableSharedDevices = true;
                    } else if (result == 10) {
                        // allow it
                    } else { // Either cancel or user closed the window
                        config = false;
                    }

                }
            }
        }

        /*
         * Checking shared luns.
         */
        if (ConfigPolicy.instance().isCheckingSharedLuns() && config) {
            switch (ConfigPolicy.instance().getLunCheckType()) {
            // Mirrors device check type 2 for LUNs: warn about sharing in the combined map and let
            // OK continue without disabling anything.
            case 2:
                // Shared luns can be configured, but warn if this will
                // result in shared luns
                sharedLuns = getSharedLuns(totalMap);
                // Sharing will result. Warn and allow them to continue if they
                // really want.
                if (sharedLuns.length > 0) {
                    JButton button = createLunInfoButton(sharedLuns, totalMap);

                    Object[] options = {
                            HBAConstants.getString("OK"),
                            HBAConstants.getString("Cancel"), button };

                    int result = JOptionPane.showOptionDialog(this,
                            HBAConstants
                            .getString("shared_lun_config_warn_msg"),
                            HBAConstants.getString("Warning"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options,
                            options[0]);

                    if (result != JOptionPane.YES_OPTION) {
                        config = false;
                    }
                }

                break;
            // As with devices, configuration is already refused here, so the option dialog only
            // informs and its result is not read.
            case 0: // never allow a shared lun
                sharedLuns = getSharedLuns(totalMap);

                // A shared lun exists
                if (sharedLuns.length > 0) {
                    config = false;

                    JButton button = createLunInfoButton(sharedLuns, totalMap);
                    Object[] options = {
                            HBAConstants.getString("OK"), button };

                    JOptionPane.showOptionDialog(this, HBAConstants
                            .getString("shared_lun_no_config_msg"),
                            HBAConstants.getString("Warning"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                            null, options, options[0]);
                }
                break;
            // Any LUN shared in the loaded-only map ends configuration with an error before the
            // live shared LUNs are considered.
            case 1: // can never have a lun
                // configured and not configured
                // Get all mapped luns
                LUN[] staleLuns = getSharedLuns(loadedMap);

                // Get all the luns that are shared
                sharedLuns = getSharedLuns(liveMap);

                if (staleLuns.length > 0) {
                    JOptionPane.showMessageDialog(this, HBAConstants
                            .getString("stale_lun_msg"), HBAConstants
                            .getString("Error"), JOptionPane.ERROR_MESSAGE);
                    config = false;
                } else if (sharedLuns.length > 0) {
                    JButton button = createLunInfoButton(sharedLuns, liveMap);
                    Object[] options = {
                            HBAConstants.getString("OK"),
                            HBAConstants.getString("Cancel"), button };

                    int result = JOptionPane.showOptionDialog(this,
                            HBAConstants
                            .getString("shared_lun_unconfig_msg"),
                            HBAConstants.getString("Warning"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options,
                            options[0]);

                    // OK continues and marks the live shared LUNs for disabling; any other result
                    // stops configuration.
                    if (result == JOptionPane.YES_OPTION) {
                        disableSharedLuns = true;
                    } else {
                        config = false;
                    }
                }
                break;
            default:
                // Get all the luns that are configured
                sharedLuns = getSharedLuns(liveMap);
                // Get all the luns that are not configured
                LUN[] unconfigLuns = getSharedLuns(loadedMap);

                // It could result in shared luns
                if (sharedLuns.length > 0 || unconfigLuns.length > 0) {
                    int result = PolicyQuestionDialog.showPolicyQuestionDialog(
                            this, 0, liveMap,
                            sharedLuns, unconfigLuns.length > 0);

                    // Unlike the device branch, refusing here also calls cancelLunConfiguration on
                    // each live shared LUN before stopping.
                    if (result == 0) {
                        config = false;

                        for (int i = 0; i < sharedLuns.length; i++) {
                            sharedLuns[i].cancelLunConfiguration();
                        }
                    } else if (result == 1) {
                        disableSharedLuns = true;
                    } else if (result == 10) {
                        // Continue
                    } else { // Cancel or user closed the window.
                        config = false;
                    }
                }
            }
        }

        // Disabling happens only when configuration is still allowed; a refusal in the LUN check
        // discards an earlier device-disable choice because config is then false. The liveMap is
        // passed because both disable paths took their lists from it, so the host lookups inside
        // match those lists.
        if (config && (disableSharedDevices || disableSharedLuns)) {
            disableSharedConfigurations(sharedDevices, sharedLuns,
                    disableSharedDevices, disableSharedLuns, liveMap,
                    shouldSave);
        } else {
            validate();
        }

        return config;
    }

    /**
     * Collects every host the map links to the given devices or LUNs, without duplicates, marks
     * the matching devices unconfigured and matching LUNs disabled on each of those hosts' real
     * adapters, then posts one request per collected host. The devices array is read only when
     * disableDevices is true and the luns array only when disableLuns is true.
     */
    private void disableSharedConfigurations(Device[] devices, LUN[] luns,
            boolean disableDevices, boolean disableLuns, ShareMap map,
            boolean shouldSave) {
        // lets get an array of hosts that will have
        // to be reconfigured.
        Vector otherHosts = new Vector();
        Host[] hosts = null;
        Device device = null;

        // Do all the devices first and then all the luns
        if (disableDevices) {
            for (int i = 0; i < devices.length; i++) {

                device = devices[i];
                hosts = map.getHostsForDevice(device);

                // Add any hosts not already in the other hosts array
                for (int j = 0; j < hosts.length; j++) {
                    // Vector.contains uses equals, so a host sharing several devices is added once
                    // and receives one request.
                    if (!otherHosts.contains(hosts[j])) {
                        otherHosts.addElement(hosts[j]);
                    }
                }
            }

            Host host = null;
            for (int j = 0; j < otherHosts.size(); j++) {
                host = (Host) otherHosts.elementAt(j);
                Vector adaptersVector = host.getRealAdapterList();
                Adapter adapter = null;

                for (int k = 0; k < adaptersVector.size(); k++) {
                    adapter = (Adapter) adaptersVector.elementAt(k);
                    Device[] deviceList = adapter.getDeviceList();
                    Device deviceDisable = null;

                    for (int i = 0; i < deviceList.length; i++) {
                        device = deviceList[i];

                        for (int l = 0; l < devices.length; l++) {
                            deviceDisable = devices[l];
                            // Devices are matched to the shared list by node name alone, ignoring
                            // case; every matching device on every real adapter of each collected
                            // host is marked unconfigured.
                            if (deviceDisable.getNodeName().equalsIgnoreCase(
                                    device.getNodeName())) {
                                device.setUnconfigured();
                            }
                        }
                    }
                }
            }
        }
        // Hosts found for LUNs are added to the same vector as the device hosts, so the loop below
        // also visits hosts collected in the device step.
        if (disableLuns) {
            for (int i = 0; i < luns.length; i++) {
                hosts = map.getHostsForLun(luns[i]);
                // Add any hosts not already in the other hosts array
                for (int j = 0; j < hosts.length; j++) {
                    if (!otherHosts.contains(hosts[j])) {
                        otherHosts.addElement(hosts[j]);
                    }
                }
            }

            Host host = null;
            for (int j = 0; j < otherHosts.size(); j++) {
                host = (Host) otherHosts.elementAt(j);
                Vector adaptersVector = host.getRealAdapterList();
                Adapter adapter = null;

                for (int k = 0; k < adaptersVector.size(); k++) {
                    adapter = (Adapter) adaptersVector.elementAt(k);
                    Device[] deviceList = adapter.getDeviceList();
                    Device device2 = null;

                    for (int i = 0; i < deviceList.length; i++) {
                        boolean bFoundDevice = false;

                        device2 = deviceList[i];
                        Device checkDevice = null;

                        // A device's LUNs are looked at only when both its node name and port name
                        // match the device of one of the given LUNs, ignoring case.
                        for (int f = 0; f < luns.length; f++) {
                            Device DoesDeviceExist = luns[f].getDevice();
                            if (DoesDeviceExist.getNodeName().equalsIgnoreCase(
                                    device2.getNodeName())
                                    && DoesDeviceExist.getPortName()
                                    .equalsIgnoreCase(device2.getPortName())) {
                                bFoundDevice = true;
                                break;
                            }
                        }

                        if (bFoundDevice) {
                            Object[] LunList = device2.getLUNList();
                            LUN lun2 = null;

                            // Within a matched device, a LUN is disabled when its number equals
                            // the number of any LUN in the given list; for example, with a list
                            // holding LUN 4, LUN 4 on every matched device is disabled.
                            for (int l = 0; l < LunList.length; l++) {
                                lun2 = (LUN) LunList[l];

                                for (int m = 0; m < luns.length; m++) {
                                    if (lun2.getLun() == luns[m].getLun()) {
                                        lun2.setEnabled(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // One request is posted per collected host, after all the marking above, so each request
        // carries that host's adapters in their updated state.
        Host host = null;
        Vector tempVec = null;
        Adapter[] adapters = null;
        for (int i = 0; i < otherHosts.size(); i++) {
            host = (Host) otherHosts.elementAt(i);
            // The adapter array is copied into a Vector because convertAdapterList takes a Vector.
            adapters = host.getAdapterList();
            tempVec = new Vector();
            for (int j = 0; j < adapters.length; j++) {
                tempVec.addElement(adapters[j]);
            }

            AdapterList remoteAdapters = Adapter.convertAdapterList(tempVec);
            int operation = -1;
            // shouldSave picks operation 9 and otherwise 10; the same choice applies to every host
            // in this call.
            if (shouldSave) {
                operation = 9;
            } else {
                operation = 10;
            }

            Com com = new Com(new ComTracker(host), operation,
                    1, remoteAdapters);

            // Each host's own security context decides. Without one, a password dialog is shown
            // for that host. With one, it is copied into that host's request.
            if (host.getSecurityContext() == null) {
                PasswordDialog dlg = new PasswordDialog(host,
                        MainFrame.instance(), new StringBuffer().append(
                                HBAConstants.getString("secure_check_title_"))
                        .append(host.getHostName()).toString(), true,
                        remoteAdapters.value.security);
                dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
            } else {
                remoteAdapters.value.security = host.getSecurityContext();
            }

            // These QLdirect checks only show warnings; the request below is posted for the host
            // whichever branch runs. The missing-QLdirect warning appears only when the named
            // property reads "true", ignoring case.
            if (!host.isQLDirectPresent()) {
                if (Utilities.getProperty(
                        HBAConstants.getString("node_config_show_qldirect_warning"))
                        .equalsIgnoreCase("true")) {
                    JOptionPane.showMessageDialog(this, new StringBuffer()
                    .append(
                            HBAConstants
                            .getString("qldirect_not_run_part1"))
                            .append(host.getHostName())
                            .append(
                                    HBAConstants
                                    .getString("qldirect_not_run_part2"))
                                    .toString(), HBAConstants
                                    .getString("Apply_Changes"),
                                    JOptionPane.WARNING_MESSAGE);
                }
            } else if (!SupportedVersions.checkQLdirectVersion(host)) {
                JOptionPane.showMessageDialog(this, new StringBuffer()
                .append(
                        HBAConstants
                        .getString("qldirect_not_supported_part1"))
                        .append(host.getHostName())
                        .append(
                                HBAConstants
                                .getString("qldirect_not_supported_part2"))
                                .toString(), HBAConstants
                                .getString("Apply_Changes"),
                                JOptionPane.WARNING_MESSAGE);
            } else if (SupportedVersions
                    .isMixedMiniportQlDirectVersions(host)) {
                // Mixed miniport versions: warn only
                JOptionPane
                .showMessageDialog(
                        this,
                        new StringBuffer()
                        .append(
                                HBAConstants
                                .getString("qldirect_mixed_part1"))
                                .append(host.getHostName())
                                .append(
                                        HBAConstants
                                        .getString("qldirect_mixed_part2"))
                                        .toString(), HBAConstants
                                        .getString("Apply_Changes"),
                                        JOptionPane.WARNING_MESSAGE);
            }
            host.getCOM().postRequest(com);
        }
    }

    /**
     * Fills Items with the target ID choices for the table row iIndex, according to the host's
     * platform. A missing, unbound or invisible device yields an empty array, and the platform
     * branches are tried in order Windows, Linux, Solaris, then all others.
     */
    private void buildItems(int iIndex) {
        // Get the Device of the selected row in the list.
        m_Device = (Device) m_PersistListTable.getValueAt(iIndex, 5);

        // The device's port name and bound state are written to the trace log before the choices
        // are built.
        if (m_Device != null) {
            Trace.warn("The device WWPN is:  "
                    + m_Device.getPortName() + ".");

            if (m_Device.isBound()) // Was this thing bound.
            {
                Trace.warn("The Device is Bound");
            } else {
                Trace.warn("The Device is Not Bound");
            }
        }

        if ((m_Device == null) || (!m_Device.isBound())
                || (!m_Device.isVisible())) {
            Items = new String[0];
        } else if (m_Host.isWindowsHost()) {
            int iBound = 0;
            Device device = null;

            // Windows offers one choice per device on the real device list that is both visible
            // and bound; for example, three such devices give {"0", "1", "2"}.
            for (int i = 0; i < m_Adapter.getRealDeviceList().size(); i++) {
                device = (Device) m_Adapter.getRealDeviceList().elementAt(i);

                if ((device.isVisible()) && (device.isBound())) {
                    iBound++;
                }
            }

            Items = new String[iBound];

            for (int i = 0; i < iBound; i++) {
                Items[i] = (new Integer(i)).toString();
            }
        }// end if Windows.
        else if (m_Host.isLinuxHost()) {
            // Linux keeps one slot for each target ID from 0 to 254; a slot becomes an empty
            // string when any device on the adapter has that target ID and its product ID passes
            // checkUnsupportedProduct, so later slots keep their positions.
            int iTargetCount = 255;
            Items = new String[iTargetCount];

            for (int i = 0; i < iTargetCount; i++) {
                int iTargetID = -1;
                Device[] devices = m_Adapter.getDeviceList();
                Device device = null;
                if (m_Host.isLinuxHost()) {
                    for (int l = 0; l < devices.length; l++) {
                        device = devices[l];
                        if ((SupportedPlatforms
                                .checkUnsupportedProduct(device
                                        .getProductId()))
                                && (device.getTargetID() == i)) {
                            iTargetID = i;
                        }
                    }
                }
                // iTargetID is only ever set to i, so this condition is true exactly when a
                // matching device was found for this slot.
                if ((iTargetID != -1) && (i == iTargetID)) {
                    Items[i] = "";
                } else {
                    Items[i] = (new Integer(i)).toString();
                }
            }
        }// end if Linux.
        else if (m_Host.isSolarisHost()) {
            // Target IDs used by boot devices are left out.
            Items = new String[2048];

            for (int i = 0; i < 2048; i++) {
                Device[] checkDevices = m_Adapter.getDeviceList();
                Device checkDevice = null;
                boolean bBoot = false;

                for (int k = 0; k < checkDevices.length; k++) {
                    checkDevice = checkDevices[k];

                    if (checkDevice.getTargetID() == i) {
                        if (checkDevice.isBootDevice()) {
                            bBoot = true;
                        }
                    }
                }

                if (!bBoot) {
                    Items[i] = (new Integer(i)).toString();
                }
            }
        }// end if Solaris.
        else {
            // Target IDs used by boot devices are left out.
            Items = new String[256];

            for (int i = 0; i < 256; i++) {
                Device[] checkDevices = m_Adapter.getDeviceList();
                Device checkDevice = null;
                boolean bBoot = false;

                for (int k = 0; k < checkDevices.length; k++) {
                    checkDevice = checkDevices[k];

                    if (checkDevice.getTargetID() == i) {
                        if (checkDevice.isBootDevice()) {
                            bBoot = true;
                        }
                    }
                }

                if (!bBoot) {
                    Items[i] = (new Integer(i)).toString();
                }
            }
        }// end else for Solaris and whatever else.
    }

    /**
     * Loads a class by name and turns the checked ClassNotFoundException into the unchecked
     * NoClassDefFoundError, keeping the original message.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Button listener that stores the shared items and the map given at creation and, on click,
     * opens the shares dialog for them.
     */
    private class MoreInfoListener implements ActionListener {
        private int m_ShareType;

        private Object[] m_SharedObjects;

        private ShareMap m_Map;

        public MoreInfoListener(Object[] sharedObjects, int type, ShareMap map) {
            m_SharedObjects = sharedObjects;
            m_ShareType = type;
            m_Map = map;
        }

        public void actionPerformed(ActionEvent e) {
            // Type 1 means devices and any other value means LUNs; the cast requires the stored
            // array to match, so a LUN array stored with type 1 would raise ClassCastException.
            if (m_ShareType == 1) {
                displayHostsSharingDevices((Device[]) m_SharedObjects, m_Map);
            } else {
                displayHostsSharingLuns((LUN[]) m_SharedObjects, m_Map);
            }
        }
    }
}
