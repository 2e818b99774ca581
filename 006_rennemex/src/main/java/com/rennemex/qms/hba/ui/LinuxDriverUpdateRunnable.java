/*
 * Runs a network HBA driver update for one adapter on a worker thread and handles the replies that
 * come back as Com responses. In install mode run() starts the update with this object as the
 * ComResponse, then blocks on a modal progress dialog the user cannot dismiss. response() hides
 * that dialog on completion, on failure or when the user declines, which lets run() return. A
 * version reply makes response() read the chosen archive into chained 65536-byte blocks, plus an
 * install script for names not ending in .gz. It then asks the user to confirm on the event
 * thread, gets credentials if none are cached, and posts the update request. Check-only mode just
 * records the chosen file.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DriverData_V2;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A new thread worker for network HBA driver update.
 * 
 * 
 */
public class LinuxDriverUpdateRunnable implements Runnable, ComResponse,
		DriverUpdateStatus {

	private Adapter m_Adapter = null;

	private Host m_Host = null;

	/**
	 * Progress message box and dialog built in run() for an install; response() and the confirm
	 * step hide the dialog to end the wait in run().
	 */
	JOptionPane m_MessageBox = null;

	JDialog m_DialogBox = null;

	/**
	 * Shared instance that performs the install call and remembers the file chosen in check-only
	 * mode.
	 */
	LinuxDriverUpdate driverUpdate = LinuxDriverUpdate.getInstance();

	/**
	 * Set to this in the constructor so the anonymous event-thread Runnable in response() can hand
	 * this object to Com as the responder.
	 */
	LinuxDriverUpdateRunnable m_Instance = null;

	public LinuxDriverUpdateRunnable(Host host, Adapter adapter, boolean bCheckOnly) {
		m_Host = host;
		m_Adapter = adapter;
		m_bCheckOnly = bCheckOnly;
		m_Instance = this;
	}

	/**
	 * The Linux Driver Update source file location.
	 */
	File m_File = null;

	/**
	 * Driver Version check action status.
	 */
	boolean m_bCheckOnly = false;

	/**
	 * Returns the file picked by a successful check-only run; it stays null before run(), after a
	 * failed check and in install mode.
	 */
	public File getFile() {
		return m_File;
	}

	public void run() {
		if (m_bCheckOnly == false) {
			// This overload receives this object, so later replies reach response(); a zero status
			// leads to the progress dialog, any other value to an error message.
			int iStatus = driverUpdate.installNetworkHBADriver(this, m_Host,
					m_Adapter, false);

			if (iStatus == 0) {
				// The only option is an invisible blank button, so the box offers nothing to
				// press; with DO_NOTHING_ON_CLOSE below, only code can close the dialog.
				JButton button = new JButton("");
				Object[] option = { button };
				button.setVisible(false);
				m_MessageBox = new JOptionPane(
						HBAConstants.getString("driver_update_in_progress"),
						JOptionPane.INFORMATION_MESSAGE,
						JOptionPane.DEFAULT_OPTION, null, option, option[0]);

				m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(),
						HBAConstants.getString("driver_update"));
				m_DialogBox.setModal(true);

				m_DialogBox
						.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				// Because the dialog is modal, this call blocks the worker thread until response()
				// or the confirm step calls setVisible(false).
				m_DialogBox.setVisible(true);

			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						"Unable to update driver.\n", "Update Driver",
						JOptionPane.ERROR_MESSAGE);
			}

		} else {// only check the file, leave the com objects null
			// This overload gets no responder and is called with true, so it only picks and checks
			// the file.
			int iStatus = driverUpdate.installNetworkHBADriver(m_Host,
					m_Adapter, true);
			if (iStatus != 0) {
				m_File = null;
			} else {
				m_File = driverUpdate.getFile();
			}
		}
	}

	/**
	 * Handles two stages. Responses 44 and 60 carry the version read from the chosen file, and
	 * after the user confirms, request 63 is posted with the file contents. Responses 40 and 63
	 * report the install result. The dialog is hidden for 40 and 63, and for any failed reply,
	 * before the error code is checked, so a failure releases the thread blocked in run().
	 */
	public void response(Com com) {
		// Example: request 44 with error 0 and output present leaves the dialog up, since the user
		// still has to confirm; request 44 with a nonzero error hides it here and is only traced
		// below.
		if ((com.getRequest() == 40)
				|| (com.getRequest() == 63)
				|| (com.getErrorCode() != 0)
				|| (com.getOutputObject() == null)) {
			m_DialogBox.setVisible(false);
		}
		if ((com.getErrorCode() == 0)
				&& (com.getOutputObject() != null)) {
			switch (com.getRequest()) {
			case 40:
			case 63:
				// isGoodStatus decides success from the status value, and the acStatus text
				// becomes the message shown to the user either way.
				final PStatus status = (PStatus) com.getOutputObject();
				if (status.value != null) {
					final String responseString = new String(
							status.value.acStatus);
					if (ComUtil.isGoodStatus(status.value)) {
						Trace.traceAt(Trace.LEVEL_COM,
								"Driver Update Complete, message:  "
										+ responseString + ".");
						// Shown via invokeLater so the dialog is built on the Swing event thread,
						// not on the thread delivering the reply.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {

								JOptionPane.showMessageDialog(
										MainFrame.instance(), responseString
												.trim(), "Update Driver",
										JOptionPane.INFORMATION_MESSAGE);

							}
						});
					} else {
						// Status -3 clears the cached security context, so the next update finds
						// it null and shows the password dialog again.
						if (status.value.iStatus == -3) {
							// remove the security context
							m_Host.setSecurityContext(null);
						}

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								JOptionPane.showMessageDialog(MainFrame
										.instance(), HBAConstants
										.getString("unable_to_update_driver")
										+ responseString.trim(), HBAConstants
										.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);

							}
						});
						Trace.warn("Com request " + com.getRequest()
								+ " Failed.");
					}
				} else {
					Trace.warn("Com request " + com.getRequest()
							+ " Failed with no data returned.");
				}
				break;
			case 44:
			case 60:

				// open the version file to be updated
				final String curVerString = m_Adapter.getDeviceDriverVersion();
				final PStatus verStatus = (PStatus) com.getOutputObject();
				final String fileVersion = (verStatus.value != null) ? new String(
						verStatus.value.acStatus).trim() : null;
				final String verString = fileVersion;
				// The context object of the version request is the selected driver archive.
				final File driverZIPName = (File) com.getContextObject();
				// see if the file is .tar.gz or .tgz
				final String fileName = driverZIPName.getName();
				// Takes the last four characters: x.tar.gz gives r.gz and sets bHP, x.tgz gives
				// .tgz, which does not end with .gz; a name shorter than four characters throws
				// here and reaches the catch below.
				final String ext = fileName.substring(fileName.length() - 4,
						fileName.length());

				boolean bHP = false;
				if (ext.endsWith(".gz")) {
					bHP = true;
				}

				try {
					DriverUpdateRequest_V2 driverUpdateRequest = new DriverUpdateRequest_V2();
					// need to add more error checking and handling on this
					// file operation
					File file = driverZIPName;
					FileInputStream is = null;
					int iReadSize = 0;

					// set the name
					for (int i = 0; i < file.getName().toCharArray().length; i++) {
						// Copies the name one char at a time into the fixed acDriverName array; a
						// name longer than that array throws and is reported by the catch.
						driverUpdateRequest.acDriverName[i] = file.getName()
								.toCharArray()[i];
					}

					is = new FileInputStream(file);
					int iOffset = 0;

					DriverData_V2 data = new DriverData_V2();

					driverUpdateRequest.DriverData = data;
					DriverData_V2 prelist = driverUpdateRequest.DriverData;

					// Each read fills up to 65536 bytes of the current node, and a new node is
					// linked only while bytes remain; with full reads a 150000-byte file gives
					// three nodes with iSize 65536, 65536 and 18928.
					while (is.available() > 0) {
						int iSysReadSize = 0;
						iSysReadSize = is.read(data.data, 0,
								65536);

						data.iSize = iSysReadSize;
						iOffset += iSysReadSize;
						Trace.traceAt(Trace.LEVEL_LOW, "Read " + iOffset + " bytes.");
						if (is.available() > 0) {// need another block
							data = new DriverData_V2();
							prelist.next = data;
							prelist = prelist.next;
						}
					}
					is.close();

					driverUpdateRequest.iSize = 0;

					// When bHP is false, the qlinstall script is sent with the driver, read from
					// update/linux/qlinstall relative to the working directory into ScriptData in
					// the same block chain.
					if (bHP == false) {
						// set the update script
						String scriptName = "qlinstall";
						for (int i = 0; i < scriptName.toCharArray().length; i++) {
							driverUpdateRequest.acScriptName[i] = scriptName
									.toCharArray()[i];
						}

						is = new FileInputStream(
								new File(
								"update"
								+ System.getProperty("file.separator")
								+ "linux"
								+ System.getProperty("file.separator")
								+ "qlinstall"));

						iOffset = 0;

						data = new DriverData_V2();

						driverUpdateRequest.ScriptData = data;
						prelist = driverUpdateRequest.ScriptData;

						while (is.available() > 0) {
							int iSysReadSize = 0;
							iSysReadSize = is.read(data.data, 0,
									65536);

							data.iSize = iSysReadSize;
							iOffset += iSysReadSize;
							Trace.traceAt(Trace.LEVEL_LOW, "Read " + iOffset + " bytes.");
							if (is.available() > 0) {// need another block
								data = new DriverData_V2();
								prelist.next = data;
								prelist = prelist.next;
							}
						}
						is.close();
					}

					// no control used
					driverUpdateRequest.iControl = 0;

					// Version comparison, confirmation and posting run on the event thread;
					// exceptions thrown there are not caught by the surrounding try.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							String intVerString = verString;
							String intCurVerString = curVerString;

							String OriIntVerString = intVerString;
							String OriIntCurVerString = intCurVerString;

							// A null or empty file version skips the prompt: the progress dialog
							// is hidden and an error is shown instead.
							if (intVerString != null && intVerString.length() > 0) {
								intVerString = intVerString.trim();
								// display version comparison info
								if ((curVerString
										.indexOf(HBAConstants
												.getString("linux_inbox_driver_detect_substring")) != -1)
										&& (verString
												.indexOf(HBAConstants
														.getString("linux_inbox_driver_detect_substring")) == -1)) {

									// Warns when the installed version contains the inbox-driver
									// marker text and the file version does not, then continues to
									// the normal confirm step.
									JOptionPane
											.showMessageDialog(
													MainFrame.instance(),
													HBAConstants
															.getString("linux_inbox_driver_to_standard_driver_warning"),
													HBAConstants
															.getString("linux_inbox_driver_to_standard_driver_title"),
													JOptionPane.WARNING_MESSAGE);
								}

								int option = 0;
								// When isLinuxDriverVersionNewer returns true for the file version
								// against the installed one, the prompt also appends the
								// driver_version_older_warning text; otherwise the same prompt
								// appears without it.
								if (SupportedVersions
										.isLinuxDriverVersionNewer(
												m_Host.isLinuxHost(), m_Adapter
														.getHardwareType(),
												intVerString, intCurVerString)) {

									option = JOptionPane
											.showConfirmDialog(
													MainFrame.instance(),

													HBAConstants
															.getString("driver_version_check_message_1")
															+ intVerString
															+ ".\n"

															+ HBAConstants
																	.getString("driver_version_check_message_2")
															+ intCurVerString
															+ ".\n\n"

															+ HBAConstants
																	.getString("driver_version_check_message_3")
															+ "\n"

															+ HBAConstants
																	.getString("driver_version_older_warning")
															+ "\n",

													HBAConstants
															.getString("driver_version_check_title"),
													JOptionPane.YES_NO_OPTION,
													JOptionPane.QUESTION_MESSAGE);
								} else {
									option = JOptionPane.showConfirmDialog(
											MainFrame.instance(),

											HBAConstants
													.getString("driver_version_check_message_1")
													+ intVerString
													+ ".\n"

													+ HBAConstants
															.getString("driver_version_check_message_2")
													+ intCurVerString
													+ ".\n\n"

													+ HBAConstants
															.getString("driver_version_check_message_3"),

											HBAConstants
													.getString("driver_version_check_title"),
											JOptionPane.YES_NO_OPTION,
											JOptionPane.QUESTION_MESSAGE);
								}

								// Declining or closing the prompt hides the progress dialog, so
								// run() returns without any request being posted.
								if ((option == JOptionPane.NO_OPTION)
										|| (option == JOptionPane.CANCEL_OPTION)
										|| (option == JOptionPane.CLOSED_OPTION)) {
									m_DialogBox.setVisible(false);
								} else {

									// Builds the update request with this object as responder, so
									// its reply comes back through response().
									Com com = new Com(
											m_Instance,
											Com.DRIVER_UPDATE_V2,
											3,
											driverUpdateRequest, 0);

									PasswordDialog dlg = null;
									// With no cached context a PasswordDialog is shown for
									// driverUpdateRequest.security; otherwise the cached context
									// is assigned to the request.
									if (m_Host.getSecurityContext() == null) {
										dlg = new PasswordDialog(
												m_Host,
												MainFrame.instance(),
												HBAConstants
														.getString("secure_check_title"),
												true,
												driverUpdateRequest.security);

										dlg
												.setLocationRelativeTo(MainFrame
														.instance());
										dlg.setVisible(true);
									} else {
										driverUpdateRequest.security = m_Host
												.getSecurityContext();
									}

									m_Host.getCOM().postRequest(com);

								}

							} else {
								m_DialogBox.setVisible(false);
								JOptionPane
										.showMessageDialog(
												MainFrame.instance(),
												HBAConstants
														.getString("unable_to_get_version_from_sys_file"),
												HBAConstants
														.getString("driver_update_title"),
												JOptionPane.ERROR_MESSAGE);

							}

						}
					});

				} catch (Exception ex) {
					// A failure reading the archive or script, or a short name, is traced, ends
					// the wait in run() and shows a generic error.
					Trace.warn("Com request " + com.getRequest()
							+ " Failed: " + ex);
					m_DialogBox.setVisible(false);
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("unable_to_update_driver"),
							HBAConstants.getString("driver_update_title"),
							JOptionPane.ERROR_MESSAGE);
				}
				break;
			default:
				Trace.warn("Unhandled Com Response!");
				break;
			}
		} else {
			// Both traces can fire for one reply; the user sees nothing here, and the only effect
			// is the dialog hiding at the top of the method.
			if (com.getErrorCode() != 0) {
				Trace.warn("Com request " + com.getRequest()
						+ " Failed with error code:  " + com.getErrorCode()
						+ ".");
			}
			if (com.getOutputObject() == null) {
				Trace.warn("Com request " + com.getRequest()
						+ " Failed with no data returned.");
			}
		}
	}
}
