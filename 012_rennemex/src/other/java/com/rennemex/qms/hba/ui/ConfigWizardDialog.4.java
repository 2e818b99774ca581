/*
 * Applies the wizard's pending changes to an adapter and reports the outcome in a status text
 * area. When the status panel is shown, it compares the adapter's data rate and connection mode
 * with the wizard's edited NVRAM copy and scans devices for new bindings or target IDs. It then
 * posts up to two requests through the host's COM: number 15 carries the NVRAM, and number 9
 * carries the host's whole adapter list. Replies come back through response(), which commits
 * device settings or stores the new NVRAM sequence number on success and rolls pending changes
 * back on failure. Both panels read and write state kept by the enclosing dialog: m_Host,
 * m_Adapter, m_FibreNVRAM, m_PreviousFibreNVRAM and the change flags.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Wizard dialog used to configure an adapter and its devices.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener {

/**
 * The panel that applies the configuration changes and reports their status.
 */
	public class ConfigWizardConfigurationStatusPanel extends WizardPanel implements ComponentListener,
	ComResponse {
		/**
		 * Shows the host and adapter identity; componentShown fills it on every showing.
		 */
		private AdapterInfoTopPanel m_HeaderPanel;
		/**
		 * Cleared at the start of each componentShown, then appended to by componentShown and by
		 * each reply in response.
		 */
		private JTextArea m_StatusArea;

		/**
		 * Discards the pending device configuration of every device on every adapter of the host.
		 */
		public void CancelConfiguration() {
			// Walks every adapter on the host, not only m_Adapter, so a rollback covers every
			// device that was sent in request 9.
			Vector adapterList = ConfigWizardDialog.this.m_Host.getRealAdapterList();
			Adapter adapter = null;
			for (int j = 0; j < adapterList.size(); j++) {
				adapter = (Adapter) adapterList.elementAt(j);
				Vector deviceList = adapter.getRealDeviceList();
				Device device = null;
				for (int k = 0; k < deviceList.size(); k++) {
					device = (Device) deviceList.elementAt(k);
					device.cancelDeviceConfiguration();
					device.cancelBind();
					device.cancelLUNMask();
					// Resetting the target ID to the current target means componentShown's check
					// getTargetID() != getTarget() no longer flags this device.
					device.setTargetID(device.getTarget());
				}
			}
		}

		/**
		 * Responds to requests made by this panel.
		 *
		 * @param  com  The com containing the response.
		 */
		public void response(Com com) {
			// Only a zero error code with a non-null output object reaches the switch; any other
			// reply goes to the else branch at the end.
			if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
				// The request numbers match those posted in componentShown: 9 for the remote
				// adapter list and 15 for the fibre NVRAM.
				switch (com.getRequest()) {

				// Update of the target persistent data.
				case 9: {
					PStatus status = (PStatus) com.getOutputObject();
					if (status.value != null) {
						// A good status sets both dialog flags, m_bChangesMade and
						// m_bPersistentChange.
						if (ComUtil.isGoodStatus(status.value)) {
							ConfigWizardDialog.this.m_bChangesMade = true;
							ConfigWizardDialog.this.m_bPersistentChange = true;
							// The OS type is matched by substring, and Linux is tested first, so a
							// Linux host never reaches the Solaris reserved-status message.
							if (ConfigWizardDialog.this.m_Host.getOSType().indexOf("Linux") != -1) {
								this.m_StatusArea.append(HBAConstants.getString("saved_config_msg_linux"));
							} else if (ConfigWizardDialog.this.m_Host.isSolarisHost()
									&& ComUtil.isReservedGoodStatus(status.value)) {
								this.m_StatusArea.append(HBAConstants.getString("config_applied_save_only_msg_solaris_dynamic"));
							} else {
								this.m_StatusArea.append(HBAConstants.getString("saved_config_msg"));
							}
							// The key joins port name, serial number and adapter number; a fibre
							// adapter with port name P, serial S and number 2 gives
							// "adapter.P.S.2.configured", and any other adapter uses "NA" in place
							// of the port name.
							String searchString = null;
							if (ConfigWizardDialog.this.m_Adapter instanceof FibreAdapter) {
								FibreAdapter fAdapter = (FibreAdapter) ConfigWizardDialog.this.m_Adapter;
								searchString = "adapter." + fAdapter.getPortName() + "."
								+ fAdapter.getSerialNumber() + "." + fAdapter.getAdapterNumber() + ".configured";
							} else {
								searchString = "adapter.NA." + ConfigWizardDialog.this.m_Adapter.getSerialNumber() + "."
								+ ConfigWizardDialog.this.m_Adapter.getAdapterNumber() + ".configured";
							}
							Trace.warn("Setting key:  " + searchString + ".");
							ConfigWizardUtilities.setProperty(searchString, "true");

							// Commit the new settings on every device of every adapter.
							Vector adapterList = ConfigWizardDialog.this.m_Host.getRealAdapterList();
							Adapter adapter = null;
							for (int j = 0; j < adapterList.size(); j++) {
								adapter = (Adapter) adapterList.elementAt(j);
								Vector deviceList = adapter.getRealDeviceList();
								Device device = null;
								for (int k = 0; k < deviceList.size(); k++) {
									device = (Device) deviceList.elementAt(k);
									device.applyNewMultiPathControl();
									device.applyLUNMask();
									device.applyBind();
									device.applyNewTargetID();
								}
							}
							// Every path through response sets canMoveForward back to true, so the
							// wizard can always move on after any reply, whether it succeeded or
							// failed.
							canMoveForward = true;
							getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
									ConfigWizardDialog.this.m_Adapter);
							// validate and repaint are deferred with invokeLater so that they run
							// on the Swing event thread.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									validate();
									repaint();
								}
							});
							// Leaves the switch, so the failure handling that follows is skipped.
							break;
						}
						// For status -3, the cached security context is cleared, so componentShown
						// will open a PasswordDialog next time because it prompts only when the
						// context is null.
						if (status.value.iStatus == -3) {
							ConfigWizardDialog.this.m_Host.setSecurityContext(null);
							CancelConfiguration();
							canMoveForward = true;
							getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
									ConfigWizardDialog.this.m_Adapter);
							this.m_StatusArea.append("Update of target persistent failed.\n");
							this.m_StatusArea.append(HBAConstants.getString("save_failed_bad_pwd"));
							Trace.warn("Com request " + com.getRequest() + " Failed.");
							break;
						}
						// Any other bad status rolls back the pending changes on all devices, and
						// the status area reports the failure.
						CancelConfiguration();
						canMoveForward = true;
						getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
								ConfigWizardDialog.this.m_Adapter);
						this.m_StatusArea.append("Update of target persistent failed.\n");
						this.m_StatusArea.append(HBAConstants.getString("save_config_failed_msg"));
						Trace.warn("Com request " + com.getRequest() + " Failed.");
						break;
					}
					// Reached when the PStatus wrapper holds no value; the pending changes are
					// rolled back just as for a bad status.
					CancelConfiguration();
					canMoveForward = true;
					getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
							ConfigWizardDialog.this.m_Adapter);
					this.m_StatusArea.append("Update of target persistent failed.\n");
					Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
					break;
				}

				// Update of the connection mode and data rate in the fibre NVRAM.
				case 15: {
					PNVRAMSequence sequence = (PNVRAMSequence) com.getOutputObject();
					if (sequence.value != null) {
						// On success, the sequence number returned by the device is copied into
						// the adapter's NVRAM object, the same object componentShown sends as the
						// payload of request 15.
						if (ComUtil.isGoodStatus(sequence.value.status)) {
							ConfigWizardDialog.this.m_bChangesMade = true;
							FibreNVRAM nvram = ((FibreAdapter) ConfigWizardDialog.this.m_Adapter).getNVRAM();
							nvram.iSequenceNumber = sequence.value.iSequenceNumber;
							String searchString = null;
							if (ConfigWizardDialog.this.m_Adapter instanceof FibreAdapter) {
								FibreAdapter fAdapter = (FibreAdapter) ConfigWizardDialog.this.m_Adapter;
								searchString = "adapter." + fAdapter.getPortName() + "."
								+ fAdapter.getSerialNumber() + "." + fAdapter.getAdapterNumber() + ".configured";
							} else {
								searchString = "adapter.NA." + ConfigWizardDialog.this.m_Adapter.getSerialNumber() + "."
								+ ConfigWizardDialog.this.m_Adapter.getAdapterNumber() + ".configured";
							}
							Trace.warn("Setting key:  " + searchString + ".");
							ConfigWizardUtilities.setProperty(searchString, "true");
							this.m_StatusArea.append("Update of connection mode and/or data rate succeeded.\n");
							canMoveForward = true;
							getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
									ConfigWizardDialog.this.m_Adapter);
							break;
						}
						// Handles status -3 the same way as request 9: the security context is
						// cleared so the next attempt prompts for a password, and the NVRAM
						// changes are cancelled.
						if (sequence.value.status.iStatus == -3) {
							ConfigWizardDialog.this.m_Host.setSecurityContext(null);
							CancelFibreNVRAMConfiguration();
							canMoveForward = true;
							getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
									ConfigWizardDialog.this.m_Adapter);
							this.m_StatusArea.append("Update of connection mode and/or data rate failed.\n");
							this.m_StatusArea.append(HBAConstants.getString("fibre_nvram_unable_to_save"));
							Trace.warn("Com request " + com.getRequest() + " Failed.");
							break;
						}
						CancelFibreNVRAMConfiguration();
						canMoveForward = true;
						getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
								ConfigWizardDialog.this.m_Adapter);
						this.m_StatusArea.append("Update of connection mode and/or data rate failed.\n");
						this.m_StatusArea.append(HBAConstants.getString("Unable_to_save_NVRAM_"));
						Trace.warn("Com request " + com.getRequest() + " Failed.");
						break;
					}
					// Reached when the sequence wrapper holds no value; this path also appends the
					// failure text for the request to the status area.
					CancelFibreNVRAMConfiguration();
					canMoveForward = true;
					getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
							ConfigWizardDialog.this.m_Adapter);
					this.m_StatusArea.append("Update of connection mode and/or data rate failed.\n");
					this.m_StatusArea.append("Com request " + com.getRequest() + " Failed with no data returned.");
					Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
					break;
				}

				// For an unknown request number, navigation is re-enabled and a warning is logged;
				// nothing is committed or rolled back.
				default: {
					canMoveForward = true;
					getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
							ConfigWizardDialog.this.m_Adapter);
					Trace.warn(HBAConstants.getString("Unhandled_Com"));
					break;
				}
				}
			} else {
				canMoveForward = true;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
						ConfigWizardDialog.this.m_Adapter);
				// These two lines are appended for every failed reply, whatever the request number
				// was.
				this.m_StatusArea.append("Update of connection mode and/or data rate failed.\n");
				this.m_StatusArea.append(HBAConstants.getString("NVRAM_Operation"));
				// The two checks are independent, so both warnings are logged when the error code
				// is nonzero and the output is also null.
				if (com.getErrorCode() != 0) {
					Trace.warn("Com request " + com.getRequest() + " Failed with error code:  "
							+ com.getErrorCode() + ".");
				}
				if (com.getOutputObject() == null) {
					Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
				}
			}
		}

		public void componentHidden(ComponentEvent e) {
		}

		public void componentMoved(ComponentEvent e) {
		}

		public void componentResized(ComponentEvent e) {
		}

		/**
		 * Issues the requests for the pending changes when the panel is shown.
		 */
		public void componentShown(ComponentEvent e) {
			String strTrace = "ConfigWizardConfigurationStatusPanel.componentShown";
			Trace.traceAt(900, "IN " + strTrace + ".");
			this.m_HeaderPanel.setHostName(ConfigWizardDialog.this.m_Host.getHostName());
			// The two branches differ only in that the fibre-only port name, node name and port ID
			// are set for adapters that are not SCSI.
			if (ConfigWizardDialog.this.m_Adapter.isSCSIAdapter()) {
				this.m_HeaderPanel.setAdapterName(ConfigWizardDialog.this.m_Adapter.getHardwareType());
				this.m_HeaderPanel.setPort(ConfigWizardDialog.this.m_Adapter.getRealPortNumber() + "",
						((FibreAdapter) ConfigWizardDialog.this.m_Adapter).isVirtualAdapter());
			} else {
				this.m_HeaderPanel.setAdapterName(ConfigWizardDialog.this.m_Adapter.getHardwareType());
				this.m_HeaderPanel.setPort(ConfigWizardDialog.this.m_Adapter.getRealPortNumber() + "",
						((FibreAdapter) ConfigWizardDialog.this.m_Adapter).isVirtualAdapter());
				this.m_HeaderPanel.setPortName(((FibreAdapter) ConfigWizardDialog.this.m_Adapter).getPortName());
				this.m_HeaderPanel.setNodeName(((FibreAdapter) ConfigWizardDialog.this.m_Adapter).getNodeName());
				this.m_HeaderPanel.setPortID(((FibreAdapter) ConfigWizardDialog.this.m_Adapter).getPortID());
			}

			Adapter adapter = ConfigWizardDialog.this.m_Adapter;
			// The adapter's NVRAM holds the current settings, while the dialog's m_FibreNVRAM
			// holds the values edited in the wizard.
			FibreNVRAM nvram = ((FibreAdapter) adapter).getNVRAM();
			boolean bNeedUpdate = false;
			boolean bAskedPassword = false;
			boolean bPersistentNeedUpdate = false;
			// Only data rate and P2P are compared; other NVRAM fields never trigger request 15.
			if (nvram.ext.iDataRate != ConfigWizardDialog.this.m_FibreNVRAM.ext.iDataRate
					|| nvram.ext.iP2P != ConfigWizardDialog.this.m_FibreNVRAM.ext.iP2P) {
				bNeedUpdate = true;
			}

			// Look for a device with new persistent binding data or a new target ID.
			Device checkDevice = null;
			// One changed device is enough to send the whole adapter list, so the scan stops at
			// the first new binding or new target ID.
			for (int i = 0; i < ConfigWizardDialog.this.m_Adapter.getRealDeviceList().size(); i++) {
				checkDevice = (Device) ConfigWizardDialog.this.m_Adapter.getRealDeviceList().elementAt(i);
				if (checkDevice.hasNewBind()) {
					Trace.warn("Change:  Has new Persistent Binding Data");
					bPersistentNeedUpdate = true;
					break;
				}
				if (checkDevice.getTargetID() != checkDevice.getTarget()) {
					Trace.warn("Change:  Has new Target ID");
					bPersistentNeedUpdate = true;
					break;
				}
			}

			this.m_StatusArea.setText("");
			if (bNeedUpdate) {
				nvram.iAdapterNumber = ConfigWizardDialog.this.m_Adapter.getAdapterNumber();
				nvram.iSequenceNumber = nvram.iSequenceNumber;
				// The current values are kept in m_PreviousFibreNVRAM before the adapter's NVRAM
				// is overwritten with the edited ones, and that overwritten object becomes the
				// payload of request 15.
				ConfigWizardDialog.this.m_PreviousFibreNVRAM.ext.iDataRate = nvram.ext.iDataRate;
				ConfigWizardDialog.this.m_PreviousFibreNVRAM.ext.iP2P = nvram.ext.iP2P;
				nvram.ext.iDataRate = ConfigWizardDialog.this.m_FibreNVRAM.ext.iDataRate;
				nvram.ext.iP2P = ConfigWizardDialog.this.m_FibreNVRAM.ext.iP2P;
				Com request = new Com(this, 15, 2, nvram);
				// The security field of the payload is filled either through a PasswordDialog or
				// from the host's cached context before the request is posted.
				if (ConfigWizardDialog.this.m_Host.getSecurityContext() == null) {
					PasswordDialog dlg = new PasswordDialog(ConfigWizardDialog.this.m_Host, MainFrame.instance(),
							HBAConstants.getString("secure_check_title"), true, nvram.security);
					dlg.setLocationRelativeTo(this);
					dlg.setVisible(true);
				} else {
					nvram.security = ConfigWizardDialog.this.m_Host.getSecurityContext();
				}
				// Set on both branches, so the persistent-data request below copies its password
				// from nvram.security instead of prompting a second time.
				bAskedPassword = true;
				// Forward navigation stays blocked until response handles the reply.
				canMoveForward = false;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
						ConfigWizardDialog.this.m_Adapter);
				ConfigWizardDialog.this.m_Host.getCOM().postRequest(request);
				this.m_StatusArea.append("Issuing the update of the connection mode and data rate.\n");
			} else {
				this.m_StatusArea.append("No changes of the connection mode and/or data rate detected.\n");
			}

			// Hosts whose OS type contains "Novell", and adapters that match either driver-version
			// check, skip the persistent update entirely. For them, bPersistentNeedUpdate is
			// forced to false, so the closing block depends only on the NVRAM change.
			if (ConfigWizardDialog.this.m_Host.getOSType().indexOf("Novell") == -1
					&& !SupportedVersions.isQLCDriverVersion(ConfigWizardDialog.this.m_Host,
							ConfigWizardDialog.this.m_Adapter)
					&& !SupportedVersions.isLinuxIOCTLModuleDriverVersion(ConfigWizardDialog.this.m_Host,
							ConfigWizardDialog.this.m_Adapter)) {
				if (bPersistentNeedUpdate) {
					// When shouldConfigure(true) returns false, no request is posted, yet
					// bPersistentNeedUpdate stays true, so the closing block that marks the
					// adapter configured does not run.
					if (ConfigWizardDialog.this.shouldConfigure(true)) {
						Vector adapterVector = new Vector();
						adapterVector = ConfigWizardDialog.this.m_Host.getRealAdapterList();
						AdapterList remoteAdapterList = Adapter.convertAdapterList(adapterVector);
						Com request = new Com(this, 9, 1, remoteAdapterList);
						// Reuse the password already entered for the NVRAM update.
						if (bAskedPassword) {
							// Copies as many bytes as nvram.security.acPassword holds into the
							// same position of the adapter list's security password.
							System.arraycopy(nvram.security.acPassword, 0, remoteAdapterList.value.security.acPassword,
									0, nvram.security.acPassword.length);
						} else if (ConfigWizardDialog.this.m_Host.getSecurityContext() == null) {
							PasswordDialog dlg = new PasswordDialog(ConfigWizardDialog.this.m_Host,
									MainFrame.instance(), HBAConstants.getString("secure_check_title"), true,
									remoteAdapterList.value.security);
							dlg.setLocationRelativeTo(this);
							dlg.setVisible(true);
						} else {
							remoteAdapterList.value.security = ConfigWizardDialog.this.m_Host.getSecurityContext();
						}
						canMoveForward = false;
						getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
								ConfigWizardDialog.this.m_Adapter);
						ConfigWizardDialog.this.m_Host.getCOM().postRequest(request);
						this.m_StatusArea.append("Issuing the update of the target persistent data.\n");
					}
				} else {
					// Clearing the flag records that no persistent target change is pending on
					// this showing.
					ConfigWizardDialog.this.m_bPersistentChange = false;
					this.m_StatusArea.append("No changes of target persistent data detected.\n");
				}
			} else {
				bPersistentNeedUpdate = false;
			}

			// With nothing to send, the adapter is marked configured at once and forward
			// navigation is allowed, because no reply will arrive to do either.
			if (!bPersistentNeedUpdate && !bNeedUpdate) {
				ConfigWizardDialog.this.m_bChangesMade = false;
				String searchString = null;
				if (ConfigWizardDialog.this.m_Adapter instanceof FibreAdapter) {
					FibreAdapter fAdapter = (FibreAdapter) ConfigWizardDialog.this.m_Adapter;
					searchString = "adapter." + fAdapter.getPortName() + "." + fAdapter.getSerialNumber() + "."
					+ fAdapter.getAdapterNumber() + ".configured";
				} else {
					searchString = "adapter.NA." + ConfigWizardDialog.this.m_Adapter.getSerialNumber() + "."
					+ ConfigWizardDialog.this.m_Adapter.getAdapterNumber() + ".configured";
				}
				canMoveForward = true;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
						ConfigWizardDialog.this.m_Adapter);
				Trace.warn("Setting key:  " + searchString + ".");
				ConfigWizardUtilities.setProperty(searchString, "true");
			}
			// Lays out the panel again after the status area and header contents have changed.
			validate();
			Trace.traceAt(900, "OUT " + strTrace + ".");
		}
	}

/**
 * The panel that asks the user to confirm the configuration.
 */
	public class ConfigWizardConfirmationPanel extends WizardPanel implements ComponentListener {
		/**
		 * Because CLASS_NAME is final and has no initializer, every constructor must assign it
		 * exactly once.
		 */
		private final String CLASS_NAME;
		private AdapterInfoTopPanel m_HeaderPanel;
		private JTextArea m_Area;
		private JTextArea m_ConfirmArea;
		private String m_ConfirmString;
		private JButton m_SaveButton;
	}
}
