/*
 * Checks whether the devices and LUNs about to be configured on the current host are also seen by
 * other connected hosts, applies the configuration policy to them, and builds the target-ID
 * choices for a persistent binding row. shouldConfigure builds three share maps from
 * ConnectionManager and finds shared objects with getSharedDevices and getSharedLuns. Depending on
 * the policy check type, it then asks, warns, refuses, or goes on and calls
 * disableSharedConfigurations. That method marks the matching devices or LUNs on the other hosts
 * and posts one Com request per host. "More" buttons made by the create...InfoButton methods route
 * through MoreInfoListener to the reused SharedObjectsDialog.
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

/**
 * The shared-object checks read m_Host, m_AdapterList and m_SharesDialog, and buildItems reads
 * m_Host, m_Adapter and m_PersistListTable, so these must be set before those methods run;
 * buildItems leaves its results in Items and m_Device.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener
{
	/** The share dialog used to display shares. */
	private SharedObjectsDialog m_SharesDialog = null;
	/** The current host. */
	private Host m_Host = null;
	/** The adapter associated with the device. */
	Adapter m_Adapter = null;
	/** The list of adapters from the previous pages. */
	Vector m_AdapterList = null;
	/** The strings to be used in the subsequent combo boxes. */
	String[] Items = null;
	/** The device list. */
	JTable m_PersistListTable = null;
	/** The last device. */
	Device m_Device = null;
	/** More info listener.*/
	private class MoreInfoListener implements ActionListener
    {
	    /** The type of share: 1 for a device share, 0 for a LUN share. */
	    private int m_ShareType;
	    /** The shared object list. */
	    private Object[] m_SharedObjects;
	    /** The share map. */
	    private ShareMap m_Map;
	    /** The constructor.
	     * @param sharedObjects List of shared objects.
	     * @param type 0 for LUN share, 1 for Device share.
	     * @param map The share map.
	    */
	    public MoreInfoListener(Object[] sharedObjects, int type, ShareMap map)
	    {
	        // The array and map are stored by reference, not copied, so a later press shows the
	        // objects as they stand at that moment.
	        m_SharedObjects = sharedObjects;
	        m_ShareType = type;
	        m_Map = map;
	    }
	    /** Handles the button press.
	     * @param e The ActionEvent.
	    */
	    public void actionPerformed(ActionEvent e)
	    {
	        // Only 1 selects the device view; any other value, 0 included, is treated as a LUN
	        // share, and the cast holds because createDeviceInfoButton passes a Device[] and
	        // createLunInfoButton a LUN[].
	        if(m_ShareType == 1) {
	            displayHostsSharingDevices((Device[])m_SharedObjects, m_Map);
	        } else {
	            displayHostsSharingLuns((LUN[])m_SharedObjects, m_Map);
	        }
	    }
	}
	/** Gets the shared luns from the map.
	 * @param map The map to get the luns from.
	 * @return The list of shared luns from the map.
	*/
	private LUN[] getSharedLuns(ShareMap map)
	{
	    Vector vec = new Vector();
	    Vector vecSharedLuns = new Vector();
	    Adapter adapter = null;
	    Device[] devices = null;
	    Object[] luns = null;
	    // Walks every adapter in m_AdapterList, each of its devices and each device's LUN list;
	    // disabled LUNs are skipped before the map is asked, so only enabled LUNs can be reported
	    // as shared.
	    for(int i = 0; i < m_AdapterList.size(); i++) {
	        adapter = (Adapter) m_AdapterList.elementAt(i);
	        devices = adapter.getDeviceList();
	        for(int j = 0; j < devices.length; j++) {
	            luns = devices[j].getLUNList();
	            for(int k = 0; k < luns.length; k++) {
	                LUN lun = (LUN)luns[k];
	                if (lun.isEnabled()) {
	                    if(map.isLunShared(lun)) {
	                        vecSharedLuns.addElement(lun);
	                    }
	                }
	            }
	        }
	    }
	    // Sized to the number of matches, so finding nothing yields an empty array rather than
	    // null, which the length checks in shouldConfigure rely on.
	    LUN[] sharedLuns = new LUN[vecSharedLuns.size()];
	    vecSharedLuns.copyInto(sharedLuns);
	    return sharedLuns;
	}
	/** Creates an info button to display shared devices.
	 * @param devices The list of shared devices.
	 * @param map The share map.
	 * @return A info button to view device shares.
	*/
	private JButton createDeviceInfoButton(Device[] devices, ShareMap map)
	{
	    JButton button = new JButton(HBAConstants.getString("More_"));
	    // Type 1 makes a press cast the array back to Device[] and open displayHostsSharingDevices
	    // with the same map the devices were found in.
	    MoreInfoListener listener = new MoreInfoListener(devices, 1, map);
	    button.addActionListener(listener);
	    return button;
	}
	/** Creates an info button to display shared luns.
	 * @param luns The list of shared luns.
	 * @param map The share map.
	 * @return A info button to view lun shares.
	*/
	private JButton createLunInfoButton(LUN[] luns, ShareMap map)
	{
	    JButton button = new JButton(HBAConstants.getString("More_"));
	    // Type 0 routes a press to displayHostsSharingLuns instead.
	    MoreInfoListener listener = new MoreInfoListener(luns, 0, map);
	    button.addActionListener(listener);
	    return button;
	}
	/** Displays the Hosts sharing the devices.
	 *  @param sharedDevices The list of shared devices to be displayed.
	 *  @param map The share map.
	*/
	private void displayHostsSharingDevices(Device[] sharedDevices, ShareMap map)
	{
	    Host[] hosts = null;
	    Device device = null;
	    String[] hostNames = null;
	    // One shares dialog serves every press, so it is emptied and switched to device mode
	    // before the new rows go in.
	    m_SharesDialog.clearContents();
	    m_SharesDialog.setSharesType(1);
	    String separator = HBAConstants.getString("config_separator");
	    String slash = HBAConstants.getString("config_slash");
	    for(int i = 0; i < sharedDevices.length; i++) {
	        // Hosts come from the same map that reported the device as shared, so the list matches
	        // the question the user was asked.
	        hosts = map.getHostsForDevice(sharedDevices[i]);
	        hostNames = new String[hosts.length];
	        for(int j = 0; j < hosts.length; j++) {
	            hostNames[j] = hosts[j].getHostName();
	        }
	        device = (Device) sharedDevices[i];
	        // For a device with node name N, bus 0, target 3 and loop ID 129, the label is the
	        // device_ text, then N, the separator text, then 0, 3 and 129 joined by the
	        // config_slash text.
	        StringBuffer buff = new StringBuffer(HBAConstants.getString("device_"));
	        buff.append(device.getNodeName());
	        buff.append(separator);
	        buff.append(device.getBus());
	        buff.append(slash);
	        buff.append(device.getTarget());
	        buff.append(slash);
	        buff.append(device.getLoopId());
	        m_SharesDialog.addShare(buff.toString(), hostNames);
	    }
	    // Sized to the rows just added and centred over the wizard before it is shown.
	    m_SharesDialog.pack();
	    m_SharesDialog.setLocationRelativeTo(this);
	    m_SharesDialog.show();
	}
	/** Displays the Hosts sharing the LUNS.
	 *  @param sharedLuns The list of shared LUNS to be displayed.
	 *  @param map The share map.
	*/
	private void displayHostsSharingLuns(LUN[] sharedLuns, ShareMap map)
	{
	    Host[] hosts = null;
	    String[] hostNames = null;
	    LUN lun = null;
	    // The same reused dialog is cleared and put in LUN mode (0).
	    m_SharesDialog.clearContents();
	    m_SharesDialog.setSharesType(0);
	    String separator = HBAConstants.getString("config_separator");
        String slash = HBAConstants.getString("config_slash");
	    for(int i = 0; i < sharedLuns.length; i++) {
	        lun = sharedLuns[i];
	        hosts = map.getHostsForLun(lun);
	        hostNames = new String[hosts.length];
	        for(int j = 0; j < hosts.length; j++) {
	            hostNames[j] = hosts[j].getHostName();
	        }
	        // The label is the lun_ text and LUN number, then the _device text and the owning
	        // device in the same node, bus, target and loop ID form as the device labels.
	        StringBuffer buff = new StringBuffer(HBAConstants.getString("lun_"));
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
	/** Checks shared devices and LUNs against the configuration policy.
	 *@return False if the configuration is to be canceled.
	*/
	private boolean shouldConfigure(boolean shouldSave)
	{
	    // Starts true and is only ever set false; once the device check cancels, the LUN check is
	    // skipped entirely.
	    boolean config = true;
	    boolean disableSharedLuns = false;
	    boolean disableSharedDevices = false;
	    Device[] sharedDevices = null;
	    LUN[] sharedLuns = null;
	    // Three maps built with the flag pairs (true, true), (true, false) and (false, true); the
	    // default and case 1 branches ask about objects in liveMap and treat objects in loadedMap
	    // as stale, while cases 0 and 2 use totalMap.
	    ShareMap totalMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, true);
	    ShareMap liveMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, false);
	    ShareMap loadedMap = ConnectionManager.instance().createConnectedShareMap(m_Host, false, true);
	    if((ConfigPolicy.instance().isCheckingSharedDevices()) && config) {
	        // Check types 0, 1 and 2 are handled explicitly; any other value falls to the default
	        // branch.
	        switch(ConfigPolicy.instance().getDeviceCheckType()) {
	            default: {
	                    // The question dialog gets the live shared devices and a flag saying
	                    // whether stale ones exist. Answer 0 cancels; answer 1 goes on and
	                    // unconfigures the shared devices on the other hosts. Answer 10 goes on
	                    // with nothing changed.
	                    sharedDevices = getSharedDevices(liveMap);
	                    Device[] staleDevices = getSharedDevices(loadedMap);
	                    if(sharedDevices.length > 0 || staleDevices.length > 0) {
	                        int result = PolicyQuestionDialog.showPolicyQuestionDialog(this, 1, liveMap, sharedDevices, staleDevices.length > 0);
	                        if(result == 0) {
	                            config = false;
	                        } else if(result == 1) {
	                            disableSharedDevices = true;
	                        } else if(result != 10) {
	                            // any answer other than 10 cancels the configuration
	                            config = false;
	                        }
	                    } 
	                }
	                break;
	            case 1: {
                		// Any stale device blocks outright with an error; only when there are none
                		// are live shared devices offered as OK or Cancel.
                		Device[] staleDevices = getSharedDevices(loadedMap);
                		sharedDevices = getSharedDevices(liveMap);
                		if(staleDevices.length > 0) {
                		    JOptionPane.showMessageDialog(this, HBAConstants.getString("stale_device_msg"), HBAConstants.getString("Error"), JOptionPane.ERROR_MESSAGE);
                		    config = false;
                		} else if (sharedDevices.length > 0) {
                		        JButton button = createDeviceInfoButton(sharedDevices, liveMap);
	                            Object[] options = {HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button};
	                            int result = JOptionPane.showOptionDialog(
	                                                        this,
	                                						HBAConstants.getString("shared_device_unconfig_msg"),
	                                						HBAConstants.getString("Warning"),
	                                	        			JOptionPane.OK_CANCEL_OPTION,
	                                						JOptionPane.WARNING_MESSAGE,
	                                						null,
	                                						options,
	                                						options[0]);
	                            // JOptionPane returns the index of the chosen option, so 0 is OK;
	                            // Cancel (1) and closing the window (-1) both cancel.
	                            if(result == 0) {
	                                disableSharedDevices = true;
	                            } else {
	                                config = false;
	                            }
                		    }
	                }
	                break;
	            case 2: {
                		// Warns about every shared device in totalMap; OK goes on with nothing
                		// disabled, and any other result cancels.
                		sharedDevices = getSharedDevices(totalMap);
                		if(sharedDevices.length > 0) {
                		    JButton button = createDeviceInfoButton(sharedDevices, totalMap);
                		    Object[] options = {HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button};
        				    int result = JOptionPane.showOptionDialog(
        							    this,
        								HBAConstants.getString("shared_device_config_warn_msg"),
        								HBAConstants.getString("Warning"),
        								JOptionPane.OK_CANCEL_OPTION,
        								JOptionPane.WARNING_MESSAGE,
        								null,
        								options,
        								options[0]);
        				    if(result != 0) {
        				        config = false;
        					}
                		}
	                }
	                break;
	            case 0: {
	                    // Any shared device forbids configuration: the dialog only informs, its
	                    // result is ignored and config becomes false.
	                    sharedDevices = getSharedDevices(totalMap);
                		if(sharedDevices.length > 0) {
                		    JButton button = createDeviceInfoButton(sharedDevices, totalMap);
                		    Object[] options = {HBAConstants.getString("OK"), button};
        				    JOptionPane.showOptionDialog(
        							    this,
        								HBAConstants.getString("shared_device_no_config_msg"),
        								HBAConstants.getString("Warning"),
        								JOptionPane.OK_OPTION,
        								JOptionPane.WARNING_MESSAGE,
        								null,
        								options,
        								options[0]);
        				    config = false;
                		}
	                }
	                break;
	        }
	    }
	    // The LUN checks mirror the device checks with the same maps, answers and check types, but
	    // run only if the device check left config true.
	    if((ConfigPolicy.instance().isCheckingSharedLuns()) && config) {
	        switch(ConfigPolicy.instance().getLunCheckType()) {
	            default: {
	                    sharedLuns = getSharedLuns(liveMap);
	                    LUN[] staleLuns = getSharedLuns(loadedMap);
	                    if(sharedLuns.length > 0 || staleLuns.length > 0) {
	                        int result = PolicyQuestionDialog.showPolicyQuestionDialog(this, 0, liveMap, sharedLuns, staleLuns.length > 0);
	                        if(result == 0) {
	                            // Unlike the device branch, answer 0 here also calls
	                            // cancelLunConfiguration on each live shared LUN before
	                            // cancelling.
	                            for(int i = 0; i < sharedLuns.length; i++) {
	                                (sharedLuns[i]).cancelLunConfiguration();
	                            }
	                            config = false;
	                        } else if(result == 1) {
	                            disableSharedLuns = true;
	                        } else if(result != 10) {
	                            // any answer other than 10 cancels the configuration
	                            config = false;
	                        }
	                    }  
	                }
	                break;
	            case 1: {
                		LUN[] staleLuns = getSharedLuns(loadedMap);
                		sharedLuns = getSharedLuns(liveMap);
                		if(staleLuns.length > 0) {
                		    JOptionPane.showMessageDialog(this, HBAConstants.getString("stale_lun_msg"), HBAConstants.getString("Error"), JOptionPane.ERROR_MESSAGE);
                		    config = false;
                		} else if (sharedLuns.length > 0) {
	                            JButton button = createLunInfoButton(sharedLuns, liveMap);
	                            Object[] options = {HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button};
	                            int result = JOptionPane.showOptionDialog(
	                                                        this,
	                                						HBAConstants.getString("shared_lun_unconfig_msg"),
	                                						HBAConstants.getString("Warning"),
	                                						JOptionPane.OK_CANCEL_OPTION,
	                                						JOptionPane.WARNING_MESSAGE, 
	                                						null,
	                                						options,
	                                						options[0]);
	                            if(result == 0) {
	                                disableSharedLuns = true;
	                            } else {
	                                config = false;
	                            }
                		}
	                }
	                break;
	            case 2: {
                		sharedLuns = getSharedLuns(totalMap);
                		if(sharedLuns.length > 0) {
                		    JButton button = createLunInfoButton(sharedLuns, totalMap);
                		    Object[] options = {HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button};
        				    int result = JOptionPane.showOptionDialog(
        							    this,
        								HBAConstants.getString("shared_lun_config_warn_msg"),
        								HBAConstants.getString("Warning"),
        								JOptionPane.OK_CANCEL_OPTION,
        								JOptionPane.WARNING_MESSAGE,
        								null,
        								options,
        								options[0]);
        				    if(result != 0) {
        				        config = false;
        					}
                		}
	                }
	                break;
	            case 0: {
	                    sharedLuns = getSharedLuns(totalMap);
                		if(sharedLuns.length > 0) {
                		    JButton button = createLunInfoButton(sharedLuns, totalMap);
                		    Object[] options = {HBAConstants.getString("OK"), button};
        				    JOptionPane.showOptionDialog(
        							    this,
        								HBAConstants.getString("shared_lun_no_config_msg"),
        								HBAConstants.getString("Warning"),
        								JOptionPane.OK_OPTION,
        								JOptionPane.WARNING_MESSAGE,
        								null,
        								options,
        								options[0]);
        				    config = false;
                		}
	                }
	                break;
	        }
	    }
	    // The disable flags are only set in the default and case 1 branches, which both use
	    // liveMap, so liveMap is the map passed on. Otherwise the dialog is just revalidated,
	    // including when configuration was cancelled.
	    if(config && (disableSharedDevices || disableSharedLuns)) {
	        disableSharedConfigurations(sharedDevices, sharedLuns, disableSharedDevices, disableSharedLuns, liveMap, shouldSave);
	    } else {
	        this.validate();
	    }
	    return config;
	}
	/**
	 * This method disables the shared devices.
	*/
	private void disableSharedConfigurations(Device[] devices, LUN[] luns, boolean disableDevices, boolean disableLuns, ShareMap map, boolean shouldSave)
	{
	    // Each host sharing a given device or LUN is collected once, since Vector.contains uses
	    // equals. The list is shared by both passes and by the final request loop, so a host found
	    // in the device pass is also walked in the LUN pass and still gets a single request.
	    Vector otherHosts = new Vector();
	    Host[] hosts = null;
	    Device device = null;
	    if(disableDevices) {
	        for(int i = 0; i < devices.length; i++) {
	            device = (Device) devices[i];
	            hosts = map.getHostsForDevice(device);
	            for(int j = 0; j < hosts.length; j++) {
	                if(!otherHosts.contains(hosts[j])) {
	                    otherHosts.addElement(hosts[j]);
	                }
	            }
	        }
	        // On each other host's real adapter list, any device whose node name equals a given
	        // device's node name, ignoring case, is unconfigured; port names are not compared in
	        // this pass.
	        for(int j = 0; j < otherHosts.size(); j++) {
	            Host host = (Host) otherHosts.elementAt(j);
	            Vector adaptersVector = (Vector) host.getRealAdapterList();
		        for(int k = 0; k < adaptersVector.size(); k++) {
		            Adapter adapter = (Adapter) adaptersVector.elementAt(k);
		            Device[] deviceList = adapter.getDeviceList();
		            for(int i = 0; i < deviceList.length; i++) {
		                device = (Device) deviceList[i];
		                for(int l = 0; l < devices.length; l++) {
		                    Device deviceDisable = (Device) devices[l];
		                    if(deviceDisable.getNodeName().equalsIgnoreCase(device.getNodeName())) {
		                        device.setUnconfigured();
		            	    }
		            	}  
	            	}
	            }
	        }
	    }
	    if(disableLuns) {
	        for(int i = 0; i < luns.length; i++) {
	            hosts = map.getHostsForLun(luns[i]);
	            for(int j = 0; j < hosts.length; j++) {
	                if(!otherHosts.contains(hosts[j])) {
	                    otherHosts.addElement(hosts[j]);
	                }
	            }
	        }
	        // For example, given LUNs numbered 2 and 5, every LUN numbered 2 or 5 on a qualifying
	        // device of each collected host is disabled.
	        for(int j = 0; j < otherHosts.size(); j++) {
	            Host host = (Host) otherHosts.elementAt(j);
	            Vector adaptersVector = (Vector) host.getRealAdapterList();
		        for(int k = 0; k < adaptersVector.size(); k++) {
		            Adapter adapter = (Adapter) adaptersVector.elementAt(k);
		            Device[] deviceList = adapter.getDeviceList();
		            for(int i = 0; i < deviceList.length; i++) {
		                boolean bFoundDevice = false;
		                device = (Device) deviceList[i];
		                Device checkDevice = null;
		                for(int f = 0; f < luns.length; f++) {
			                Device compareDevice = luns[f].getDevice();
			                // A device on another host qualifies only if node and port name both
			                // match the device of one given LUN, ignoring case. Its LUNs are then
			                // matched by LUN number alone.
			                if(compareDevice.getNodeName().equalsIgnoreCase(device.getNodeName()) && 
			                   compareDevice.getPortName().equalsIgnoreCase(device.getPortName())  ) {
			                    bFoundDevice = true;
			                    break;   
			                }
			            }
			            if(bFoundDevice) {   
			                Object[] LunList = device.getLUNList();
			                for(int l = 0; l < LunList.length; l++) {   
			                    LUN lun = (LUN) LunList[l];   
			                    for(int m = 0; m < luns.length; m++) {
			                        if(lun.getLun() == luns[m].getLun()) {
			                            lun.setEnabled(false);
			                        }
			                    }
			                }
			            }
		            }
		        }
	        }
	    }
	    Host host = null;
	    Vector tempVec = null;
	    Adapter[] adapters = null;
	    // Each collected host gets a request built from getAdapterList, not the real adapter list
	    // used for marking above, converted to the remote AdapterList form.
	    for(int i = 0; i < otherHosts.size(); i++) {
	        host = (Host) otherHosts.elementAt(i);
	        adapters = host.getAdapterList();
	        tempVec = new Vector();
	        for(int j = 0; j < adapters.length; j++) {
	            tempVec.addElement(adapters[j]);
	        }
	        AdapterList remoteAdapters = Adapter.convertAdapterList(tempVec);
	        int operation;
	        // The operation code sent depends only on shouldSave: 9 when saving, 10 otherwise.
	        if(shouldSave) {
	            operation = 9;
	        } else {
	            operation = 10;
	        }
	        // The Com is built before the password dialog, which takes its security value from the
	        // converted list. postRequest runs only after that dialog is made visible and any
	        // warning below is dismissed.
	        Com com = new Com(new ComTracker(host), operation, 1, remoteAdapters);
	        PasswordDialog dlg = new PasswordDialog(MainFrame.instance(),
	                    HBAConstants.getString("secure_check_title_") + host.getHostName(),
	                    	true, remoteAdapters.value.security );
				dlg.setLocationRelativeTo( this );
				dlg.setVisible( true );
				// At most one warning per host. A missing QLdirect warns only when the property
				// reads "true", ignoring case. Otherwise an unsupported version or mixed miniport
				// and QLdirect versions warn. No warning stops the request.
				if(!host.isQLDirectPresent()) {
				    if((Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning"))).equalsIgnoreCase("true")) {
				        JOptionPane.showMessageDialog( this, HBAConstants.getString("qldirect_not_run_part1")
				            + host.getHostName() + HBAConstants.getString("qldirect_not_run_part2"), HBAConstants.getString("Apply_Changes"), 
				            JOptionPane.WARNING_MESSAGE);
				    }
				} else if(!SupportedVersions.checkQLdirectVersion(host)) {
				    JOptionPane.showMessageDialog( this, HBAConstants.getString("qldirect_not_supported_part1")
				        + host.getHostName() + HBAConstants.getString("qldirect_not_supported_part2"), HBAConstants.getString("Apply_Changes"), 
					    JOptionPane.WARNING_MESSAGE);
				} else if(SupportedVersions.isMixedMiniportQlDirectVersions(host)) {
				    JOptionPane.showMessageDialog( this, HBAConstants.getString("qldirect_mixed_part1")
				        + host.getHostName() + HBAConstants.getString("qldirect_mixed_part2"), HBAConstants.getString("Apply_Changes"), 
					    JOptionPane.WARNING_MESSAGE);
				}
	        host.getCOM().postRequest(com);
	    }
	}
	/**
	 * This method builds the items for a combobox for a specific device.
	 * @param iIndex The row of the device in the persistent bindings table.
	 *
	 */
	private void buildItems(int iIndex )
	{

		// Column 5 of the bindings table holds the row's Device. It is kept in m_Device even when
		// it is unbound or invisible, and a null cell is allowed.
		m_Device = (Device)m_PersistListTable.getValueAt(iIndex,5);
		if(m_Device != null)
		{
		Trace.warn("The device WWPN is:  " + m_Device.getPortName() + ".");
			if(m_Device.isBound()){
				Trace.warn("The Device is Bound");
			}else {
				Trace.warn("The Device is Not Bound");
			}
		}
		// Only a bound, visible device gets choices; every other case, null included, ends with an
		// empty Items array.
		if(m_Device != null && m_Device.isBound() && m_Device.isVisible())
		{
			// The platform is picked by substring of the OS type string, with Microsoft tested
			// before Linux.
			if (m_Host.getOSType().indexOf( "Microsoft" ) != -1)
			{
				// With three visible bound devices in the real device list, Items becomes "0",
				// "1", "2"; no other device contributes a number.
				int iBound = 0;
				Device device = null;
				for (int i = 0; i < m_Adapter.getRealDeviceList().size(); i++)
				{
					device = (Device) m_Adapter.getRealDeviceList().elementAt(i);
					if (device.isVisible() && device.isBound()) {
						++iBound;
					}
				}
				Items = new String[iBound];
				for ( int i = 0; i < iBound; i++ )
				{

					Items[i] = new Integer( i ).toString();

				}
			}
			else if (m_Host.getOSType().indexOf( "Linux" ) != -1)
			{
				// Fixed at 255 entries, "0" to "254". A target ID held by an unsupported product
				// gets an empty string instead, so with such a device at target 7, Items[7] is "".
				Items = new String[255];
	
				for ( int i = 0; i < 255; i++ )
				{
					int iOverloadReserved = -1;
					Device[]  devices = m_Adapter.getDeviceList();
					Device device = null;
	
					// When isLinuxHost is false, no slot is blanked even though the OS type string
					// matched.
					if(m_Host.isLinuxHost()){
	
						for (int l = 0; l < devices.length; l++) {
							device = (Device) devices[l];
							// this is used on linux, this list will not show an unsupported linux device target as a boot 
							// target.
							if(SupportedPlatforms.checkUnsupportedProduct(device.getProductId()) && device.getTargetID() == i){
								iOverloadReserved = i;
							}
						} }
	
					if (iOverloadReserved != -1 && i == iOverloadReserved)
					{
						Items[i] = "";
					}
					else
					{
						Items[i] = new Integer( i ).toString();
					}
				}
			}
			else		// other platforms: boot device targets are left out
			{
				// 256 slots, but a slot whose target ID belongs to a boot device is left null. For
				// example, a boot device at target 0 gives Items[0] null and Items[1] "1".
				Items = new String[256];

				for ( int i = 0; i < 256; i++ )
				{
					Device[] checkDevices = m_Adapter.getDeviceList();
					Device checkDevice = null;
					boolean bBoot = false;
					for(int k  = 0; k < checkDevices.length; k++) {
						checkDevice = (Device)checkDevices[k];
						if(checkDevice.getTargetID() == i && checkDevice.isBootDevice()) {
							bBoot = true;
							break;
						}
					}
					if(!bBoot) {
						Items[i] = new Integer( i ).toString();
					}
				}
			}
		}
		else
		{
			// An empty array rather than null, so callers can fill a combo box from it without a
			// null check.
			Items = new String[0];
		}
	}
}
