/*
 * Runs a scheduled check of the Windows HBA driver version and records each result as an audit
 * entry in the HBA event log. action() walks the host's real adapters and hands each eligible one
 * to the DriverUpdate singleton, passing this object as the ComResponse. response() handles
 * replies to requests 44 and 60. It takes the candidate version from the reply payload, or failing
 * that from a DriverVer line in an .inf file under the working directory. It then zips that driver
 * folder and, on the Swing event thread, compares the candidate with the adapter's installed
 * version. setContext must supply the host before action() or response() runs, since both
 * dereference m_Host.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class DriverVersionCheckSchedulableItem implements Schedulable,
		ComResponse, DriverUpdateStatus {

	/**
	 * Set only by setContext; a null host makes action() and response() fail on first use.
	 */
	Host m_Host = null;

	/**
	 * Stored by setContext, but response() works from the adapter carried in the Com context
	 * object instead.
	 */
	Adapter m_Adapter = null;

	/**
	 * Shared DriverUpdate singleton used by action() to start the per-adapter request.
	 */
	DriverUpdate driverUpdate = DriverUpdate.getInstance();

	boolean m_bEnabled = false;

	/**
	 * The enabled state comes from a persisted property and is true only when its value equals the
	 * "true" string, ignoring case.
	 */
	public DriverVersionCheckSchedulableItem() {

		if (Utilities.getProperty(
				HBAConstants
						.getString("node_option_schedule_driver_check_enable"))
				.equalsIgnoreCase(HBAConstants.getString("true"))) {
			m_bEnabled = true;
		} else {
			m_bEnabled = false;
		}
	}

	/**
	 * Returns the second comma- or newline-separated field that starts at the first occurrence of
	 * look followed by "=" or " = ", or null if the file is missing or unreadable, the key is
	 * absent, or any exception occurs.
	 */
	public String fileGrep(String path, String look) {
		String valueString = null;
		FileInputStream fs = null;
		BufferedInputStream bfs = null;
		File file = new File(path);
		if (!file.exists() || !file.canRead()) {
			return null;
		}
		try {
			fs = new FileInputStream(file);

			bfs = new BufferedInputStream(fs);
			int iSize = 0;
			int iActReadSize = 0;
			int iLocation = 0;
			// The buffer is sized from the file length cast to int, so the whole file is held in
			// memory at once.
			byte[] buffer = new byte[(int) file.length()];
			// Keeps reading whatever the stream reports as available, advancing iLocation by the
			// count actually read.
			while ((iSize = bfs.available()) > 0) {
				iActReadSize = bfs.read(buffer, iLocation, iSize);
				iLocation += iActReadSize;
			}
			if (bfs != null) {
				bfs.close();
			}
			if (fs != null) {
				fs.close();
			}
			bfs = null;
			fs = null;
			// Decodes the bytes with the platform default charset.
			String search = new String(buffer);
			int iIndex = 0;
			// Accept both "key=" and "key = " forms.
			if ((iIndex = search.indexOf(look + "=")) == -1)
			{
				if ((iIndex = search.indexOf(look + " = ")) == -1) {
					Trace.warn("Unable to find Sting:  " + look
							+ " in string:  " + search + ".");
					return null;
				}
			}
			String delims = ",\n";
			String versionString = search.substring(iIndex);
			String token = null;
			StringTokenizer tokenizer = new StringTokenizer(versionString,
					delims);
			token = tokenizer.nextToken(delims);
			token = tokenizer.nextToken(delims);
			valueString = token;
		} catch (Exception ex) {
			Trace.warn("Unable to process file:  " + file + ".  Exception:  "
					+ ex.toString() + ".");
			try {
				if (bfs != null) {
					bfs.close();
				}
				if (fs != null) {
					fs.close();
				}
				bfs = null;
				fs = null;
			} catch (Exception exc) {
				Trace.warn("Unable to close input streams.  Exception:  "
						+ exc.toString() + ".");
				bfs = null;
				fs = null;
			}
		}

		return valueString;
	}

	/**
	 * Failed replies (non-zero error code or no output object) are only traced. No event-log entry
	 * is made for them.
	 */
	public void response(Com com) {
		if ((com.getErrorCode() != 0)
				|| (com.getOutputObject() == null)) {
			if (com.getErrorCode() != 0) {
				Trace.warn("Com request " + com.getRequest()
						+ " Failed with error code:  " + com.getErrorCode()
						+ ".");
			}
			if (com.getOutputObject() == null) {
				Trace.warn("Com request " + com.getRequest()
						+ " Failed with no data returned.");
			}
		} else {
			switch (com.getRequest()) {
			case 44:
			case 60: {

				// curVerString is the version the adapter reports as installed, and fileVersion is
				// the candidate version taken from the PStatus payload.
				final Adapter adapter = (Adapter) com.getContextObject();
				final String curVerString = adapter.getDeviceDriverVersion();
				String fileVersion = new String(
						((PStatus) com.getOutputObject()).value.acStatus)
						.trim();

				boolean b23xx = false;
				boolean b22xx = false;
				boolean b21xx = false;
				boolean bfcoe = false;
				// The leading backslash lets driverPath be appended straight to user.dir. For a
				// host named "srv1" with a 22xx adapter, this gives "\driver_srv1_2200" and
				// "driver_srv1_2200.zip".
				String driverPath = new StringBuffer().append("\\driver_")
						.append(m_Host.getRawHostName()).append("_").toString();
				String driverZIPName = new StringBuffer().append("driver_")
						.append(m_Host.getRawHostName()).append("_").toString();

				// pick the driver folder matching the hba type
				if (adapter.getHardwareType().indexOf(
						HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) {
					b22xx = true;
					driverPath = new StringBuffer().append(driverPath)
							.append("2200").toString();
					driverZIPName = new StringBuffer().append(driverZIPName)
							.append("2200.zip").toString();
				} else if (adapter.getHardwareType().indexOf(
						HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) {
					b21xx = true;
					driverPath = new StringBuffer().append(driverPath)
							.append("2100").toString();
					driverZIPName = new StringBuffer().append(driverZIPName)
							.append("2100.zip").toString();
				} else if (adapter.getHardwareType().indexOf(
						HBAConstants.getString("Adapter_Hardware_Type_81xx_Full")) != -1) {
					bfcoe = true;
					driverPath = new StringBuffer().append(driverPath)
							.append("8100").toString();
					driverZIPName = new StringBuffer().append(driverZIPName)
							.append("8100.zip").toString();
				} else {
					b23xx = true;
					driverPath = new StringBuffer().append(driverPath)
							.append("2300").toString();
					driverZIPName = new StringBuffer().append(driverZIPName)
							.append("2300.zip").toString();
				}

				// Used only when the reply carried no version. It tries oemsetup.inf, then
				// ql2x00.inf, then qlfcoe.inf, and the first non-null result wins.
				if ((fileVersion == null) || (fileVersion.length() == 0)) {
					Trace.warn("Getting oemsetup file from path:  "
							+ System.getProperty("user.dir") + driverPath
							+ "\\oemsetup.inf" + ".");
					fileVersion = fileGrep(
							new StringBuffer().append(
									System.getProperty("user.dir")).append(
									driverPath).append("\\oemsetup.inf")
									.toString(), "DriverVer");
					if (fileVersion == null) {
						fileVersion = fileGrep(
								new StringBuffer()
										.append(System
												.getProperty("user.dir"))
										.append(driverPath)
										.append("\\ql2x00.inf").toString(),
								"DriverVer");
					}
					if (fileVersion == null) {
						fileVersion = fileGrep(
								new StringBuffer()
										.append(System
												.getProperty("user.dir"))
										.append(driverPath)
										.append("\\qlfcoe.inf").toString(),
								"DriverVer");
					}

					// Trimming strips a trailing carriage return left by CRLF files, because the
					// tokenizer splits only on comma and newline.
					if (fileVersion != null) {
						fileVersion = fileVersion.trim();
					}
					Trace.warn("Got Version:  " + fileVersion + ".");
				}

				// This final copy lets the anonymous Runnable below capture the chosen version.
				final String verString = fileVersion;
				// Zips the driver folder under user.dir. A failure is only traced and the version
				// check still goes ahead.
				boolean compressOk = Utilities
						.compress_files(
								driverZIPName,
								new StringBuffer()
										.append(System.getProperty("user.dir"))
										.append(driverPath).toString(), false);
				if (compressOk == false) {
					Trace.warn("Schedule:  "
							+ HBAConstants
									.getString("driver_archive_compress_failure"));
				}
				try {
					new File(driverZIPName);
					// The comparison and logging run later on the Swing event thread, after
					// response() has returned.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							String intVerString = verString;
							String intCurVerString = curVerString;
							// The Ori copies keep the unprefixed versions for
							// isDriverVersionNewer, while intVerString and intCurVerString gain
							// port-driver prefixes for the messages only.
							String OriIntVerString = intVerString;
							String OriIntCurVerString = intCurVerString;

							boolean bNewStor = false, bOldStor = false;

							if (intVerString != null) {
								intVerString = intVerString.trim();
								// Only Windows hosts get the port-name prefixes and the
								// bNewStor/bOldStor flags. On other hosts both flags stay false
								// and the same-port branch is used.
								if (m_Host.isWindowsHost() == true) {
									if (SupportedVersions.isStorPortDriverVersion(
											true, adapter.getHardwareType(),
											intVerString)) {
										intVerString = new StringBuffer()
												.append(
														HBAConstants
																.getString("STORport_Name"))
												.append(intVerString)
												.toString();
										bNewStor = true;
									} else {
										intVerString = new StringBuffer()
												.append(
														HBAConstants
																.getString("SCSIport_Name"))
												.append(intVerString)
												.toString();
									}

									if (SupportedVersions.isStorPortDriverVersion(
											true, adapter.getHardwareType(),
											curVerString)) {
										intCurVerString = new StringBuffer()
												.append(
														HBAConstants
																.getString("STORport_Name"))
												.append(intCurVerString)
												.toString();
										bOldStor = true;
									} else {
										intCurVerString = new StringBuffer()
												.append(
														HBAConstants
																.getString("SCSIport_Name"))
												.append(intCurVerString)
												.toString();
									}
									// On a host whose OS prefix is "w2k", a StorPort candidate
									// version only adds a trace warning; the comparison still goes
									// ahead.
									if (DriverUpdate.getInstance()
											.getOSNamePrefix(m_Host, null)
											.equalsIgnoreCase("w2k")) {
										if (SupportedVersions
												.isStorPortDriverVersion(true,
														adapter
																.getHardwareType(),
														verString)) {
											Trace
													.warn("Schedule:  "
															+ HBAConstants
																	.getString("driver_version_check_message_stor_w2k"));
										}
									}
								}
								if (bNewStor != bOldStor) // the two versions
															// use different
															// port drivers
								{
									// When the port drivers differ, a newer candidate logs
									// message_3 followed by "." with severity 1, and otherwise
									// logs message_4 with severity 0.
									if (SupportedVersions
											.isDriverVersionNewer(true,
													bNewStor, bOldStor,
													adapter.getHardwareType(),
													OriIntVerString,
													OriIntCurVerString)) {
										String description = "Audit:  "
												+ HBAConstants
														.getString("windows_driver_check_version_check_message_1")
												+ intVerString
												+ ".  "
												+ HBAConstants
														.getString("driver_check_version_check_message_2")
												+ intCurVerString
												+ ".  "
												+ HBAConstants
														.getString("driver_check_version_check_message_3")
												+ ".";
										Event_HBAManager
												.instance()
												.addEntry(
														new Date(),
														m_Host.getHostName(),
														adapter
																.getAdapterNameString(),
														0, description, 1);
									} else {
										String description = "Audit:  "
												+ HBAConstants
														.getString("windows_driver_check_version_check_message_1")
												+ intVerString
												+ ".  "
												+ HBAConstants
														.getString("driver_check_version_check_message_2")
												+ intCurVerString
												+ ".  "
												+ HBAConstants
														.getString("driver_check_version_check_message_4");
										Event_HBAManager
												.instance()
												.addEntry(
														new Date(),
														m_Host.getHostName(),
														adapter
																.getAdapterNameString(),
														0, description, 0);
									}
								} else {
									// When the port drivers match, the same comparison logs
									// message_3 with severity 1, or message_4 with severity 0.
									if (SupportedVersions
											.isDriverVersionNewer(true,
													bNewStor, bOldStor,
													adapter.getHardwareType(),
													OriIntVerString,
													OriIntCurVerString)) {
										String description = "Audit:  "
												+ HBAConstants
														.getString("windows_driver_check_version_check_message_1")
												+ intVerString
												+ ".  "
												+ HBAConstants
														.getString("driver_check_version_check_message_2")
												+ intCurVerString
												+ ".  "
												+ HBAConstants
														.getString("driver_check_version_check_message_3");
										Event_HBAManager
												.instance()
												.addEntry(
														new Date(),
														m_Host.getHostName(),
														adapter
																.getAdapterNameString(),
														0, description, 1);
									} else {
										String description = "Audit:  "
												+ HBAConstants
														.getString("windows_driver_check_version_check_message_1")
												+ intVerString
												+ ".  "
												+ HBAConstants
														.getString("driver_check_version_check_message_2")
												+ intCurVerString
												+ ".  "
												+ HBAConstants
														.getString("driver_check_version_check_message_4");
										Event_HBAManager
												.instance()
												.addEntry(
														new Date(),
														m_Host.getHostName(),
														adapter
																.getAdapterNameString(),
														0, description, 0);
									}
								}
							} else {
								// With no candidate version, nothing is added to the event log.
								Trace
										.warn("Schedule:  "
												+ HBAConstants
														.getString("unable_to_get_version_from_sys_file"));
								return;
							}
						}
					});
				} catch (Exception ex) {
					// This catches exceptions raised while the Runnable is being set up or queued,
					// not those raised later inside run().
					Trace.warn("Schedule:  "
							+ HBAConstants.getString("unable_to_update_driver"));
				}
			}
				break;
			// Request codes other than 44 and 60 are only traced.
			default: {
				Trace.warn("Unhandled Com Response!");
			}
			}
		}
	}

	public boolean isEnabled() {
		return m_bEnabled;
	}

	/**
	 * The new value is persisted as the "true" or "false" property string before the in-memory
	 * flag is updated.
	 */
	public void setEnabled(boolean bEnabled) {
		if (bEnabled == true) {
			Utilities.setProperty(HBAConstants
					.getString("node_option_schedule_driver_check_enable"),
					HBAConstants.getString("true"));
		} else {
			Utilities.setProperty(HBAConstants
					.getString("node_option_schedule_driver_check_enable"),
					HBAConstants.getString("false"));
		}

		m_bEnabled = bEnabled;
	}

	/**
	 * Only adapters on a Windows host whose hardware type is neither 21xx nor 22xx and that are
	 * not virtual are checked. Every adapter that passes the type tests is cast to FibreAdapter.
	 * Any status other than 0 or -4 is traced and logged with severity 1.
	 */
	public void action() {
		Vector adapterVector = m_Host.getRealAdapterList();
		for (int i = 0; i < adapterVector.size(); i++) {
			Adapter adapter = (Adapter) adapterVector.elementAt(i);
			if (m_Host.isWindowsHost()
					&& (adapter.getHardwareType().indexOf(
							HBAConstants
									.getString("Adapter_Hardware_Type_21xx_Full")) == -1)
					&& (adapter.getHardwareType().indexOf(
							HBAConstants
									.getString("Adapter_Hardware_Type_22xx_Full")) == -1)
					&& ((FibreAdapter) adapter).isVirtualAdapter() == false) {
				int iStatus = driverUpdate.installNetworkHBADriver(this,
						m_Host, adapter, true);
				if (iStatus != 0
						&& iStatus != -4) {
					String description = "Audit:  Unable to get the Windows driver version for check.";
					Trace.warn(description + "\n");
					Event_HBAManager.instance().addEntry(new Date(),
							m_Host.getHostName(),
							adapter.getAdapterNameString(), 0, description, 1);

				}
			}
		}
	}

	public String getBriefDescription() {
		return ("Windows Driver Version Check");
	}

	public String getDetailedDescription() {
		return ("During host connection the Windows HBA driver\nversions will be verified against the\nonline database to ensure the versions\nare up to date.  All results are added\nto the HBA event log.");

	}

	/**
	 * Must be called before action(), since both action() and response() read m_Host.
	 */
	public void setContext(Host host, Adapter adapter) {
		m_Host = host;
		m_Adapter = adapter;
	}

	public static void main(String args[]) {

	}
}
