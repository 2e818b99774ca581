/*
 * Checks the Linux driver version on each eligible adapter of a host and records the result in the
 * HBA event log. setContext must supply the host before action runs. action asks the shared
 * LinuxDriverUpdate for a version check on each qualifying adapter, with this object as the reply
 * target. response then compares the version that came back against the adapter's installed driver
 * and adds an audit entry. The enabled flag is read from a stored property in the constructor and
 * written back by setEnabled.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.DriverVersionRequest_V2;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.Date;
import java.util.Vector;

public class LinuxDriverVersionCheckSchedulableItem implements Schedulable,
		ComResponse, DriverUpdateStatus {

	Host m_Host = null;

	Adapter m_Adapter = null;

	LinuxDriverUpdate driverUpdate = LinuxDriverUpdate.getInstance();

	boolean m_bEnabled = false;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs
			.instance();

	/**
	 * The initial state comes from the stored property and is enabled only when it equals the
	 * "true" string, ignoring case.
	 */
	public LinuxDriverVersionCheckSchedulableItem() {
		String biosCheckState = Utilities
				.getProperty(HBAConstants
						.getString("node_option_schedule_linux_driver_check_enable"));
		if (biosCheckState.equalsIgnoreCase(HBAConstants.getString("true"))) {
			m_bEnabled = true;
		} else {
			m_bEnabled = false;
		}
	}

	/**
	 * Handles only replies to requests 44 and 60; every other request code is traced as unhandled.
	 */
	public void response(Com com) {
		if ((com.getErrorCode() == 0)
				&& (com.getOutputObject() != null)) {
			switch (com.getRequest()) {

			case 44:
			case 60:
				DriverVersionRequest_V2 request = (DriverVersionRequest_V2) com
						.getInputObject();
				String fileVersion = new String(
						((PStatus) com.getOutputObject()).value.acStatus)
						.trim();

				// The adapter comes from the reply's context rather than m_Adapter, so each reply
				// is matched to the adapter it was posted for.
				Adapter adapter = (Adapter) com.getNextContextObject();
				String curVerString = adapter.getDeviceDriverVersion();
				String verString = fileVersion;

				// check if the on line version is older or newer that the
				// installed version
				if (SupportedVersions.isLinuxDriverVersionNewer(m_Host
						.isLinuxHost(), adapter.getHardwareType(), fileVersion,
						curVerString)) {
					String description = "Audit:  "
							+ HBAConstants
									.getString("linux_driver_check_version_check_message_1")
							+ fileVersion
							+ ".  "
							+ HBAConstants
									.getString("driver_check_version_check_message_2")
							+ curVerString
							+ ".  "
							+ HBAConstants
									.getString("driver_check_version_check_message_4") + ".";

					System.out.println(description);

					// post event to event viewer
					Event_HBAManager.instance().addEntry(new Date(),
							m_Host.getHostName(), adapter.getAdapterNameString(),

							0, description,
							0);

				} else {
					String description = "Audit:  "
							+ HBAConstants
									.getString("linux_driver_check_version_check_message_1")
							+ fileVersion
							+ ".  "
							+ HBAConstants
									.getString("driver_check_version_check_message_2")
							+ curVerString + ".  "
							+ HBAConstants
									.getString("driver_check_version_check_message_3");
					System.out.println(description);

					// post event to event viewer
					Event_HBAManager.instance().addEntry(new Date(),
							m_Host.getHostName(), adapter.getAdapterNameString(),

							0, description,
							1);

				}

				break;
			default:
				Trace.warn("Unhandled Com Response!");
				break;
			}
		} else {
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

	public static void main(String[] args) {

	}

	/**
	 * @return Returns the m_bEnabled.
	 */
	public boolean isEnabled() {
		return m_bEnabled;
	}

	/**
	 * @param bEnabled
	 *            The m_bEnabled to set.
	 */
	public void setEnabled(boolean bEnabled) {
		// The choice is stored as a property before the field changes, so the next constructed
		// instance starts in the same state.
		if (bEnabled) {
			Utilities.setProperty(HBAConstants
					.getString("node_option_schedule_linux_driver_check_enable"),
					HBAConstants.getString("true"));
		} else {
			Utilities
					.setProperty(
							HBAConstants
									.getString("node_option_schedule_linux_driver_check_enable"),
							HBAConstants.getString("false"));
		}

		m_bEnabled = bEnabled;
	}

	/**
	 * Needs m_Host from setContext, or getRealAdapterList throws NullPointerException. An adapter
	 * qualifies only if it has a known subsystem ID, the host is Linux, the agent version passes,
	 * and it is not virtual.
	 */
	public void action() {
		Vector adapterVector = m_Host.getRealAdapterList();
		for (int i = 0; i < adapterVector.size(); i++) {
			Adapter adapter = (Adapter) adapterVector.elementAt(i);
			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs
					.findAdapterSubSystemID(
							adapter.getSubSystemDeviceID(),
							adapter
									.getSubSystemVendorID());
			// The && chain short-circuits, so the FibreAdapter cast runs only after the earlier
			// tests pass; an adapter of another type that reaches it throws ClassCastException.
			if ((adapterSubSystemID != null) && (m_Host.isLinuxHost()) &&

			SupportedAgentVersions.checkDriverUpdateAgentVersion(m_Host)

					&& (((FibreAdapter) adapter).isVirtualAdapter() == false)) {

				int iStatus = driverUpdate.installNetworkHBADriver(this,
						m_Host, adapter, true);

				// Status -4 is skipped along with 0, so only other non-zero codes are logged as a
				// failed version check.
				if ((iStatus != 0)
						&& (iStatus != -4)) {
					String description = "Audit:  "
							+ "Unable to get the Linux driver version for check.";

					Trace.warn(description + "\n");
					// post event to event viewer
					Event_HBAManager.instance().addEntry(new Date(),
							m_Host.getHostName(), adapter.getAdapterNameString(),

							0, description,
							1);
				}
			}

		}
	}

	/**
	 * @return the data type name
	 */
	public String getBriefDescription() {
		return "Linux Driver Version Check";
	}

	/**
	 * @return the detailed description
	 */
	public String getDetailedDescription() {
		return "During host connection the Linux HBA driver\n"
				+ "versions will be verified against the\n"
				+ "online database to ensure the versions\n"
				+ "are up to date.  All results are added\n"
				+ "to the HBA event log.";
	}

	/**
	 * Sets the context for Schedulables.
	 * 
	 * @param _host
	 *            the host to check.
	 * @param _adapter
	 *            the adapter to keep.
	 */
	public void setContext(Host _host, Adapter _adapter) {
		// m_Host is used by action and response; m_Adapter is stored but action and response work
		// with each adapter taken from the host's list instead.
		m_Host = _host;
		m_Adapter = _adapter;
	}
}
