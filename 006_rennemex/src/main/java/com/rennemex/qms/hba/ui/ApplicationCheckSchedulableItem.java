package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.EventManager;
import com.rennemex.util.Utilities;

import java.util.Date;

/**
 * This class implements the schedulable interface. When a timed event
 * occurs, the action method is called.
 * 
 */
public class ApplicationCheckSchedulableItem implements Schedulable {
	// host pointer
	Host m_Host = null;

	/**
	 * Stored by setContext.
	 */
	Adapter m_Adapter = null;

	FCManagerApplicationUpdate m_Update = FCManagerApplicationUpdate
			.getInstance();

	boolean m_bEnabled = false;

	/**
	 * The enabled flag is read from the stored property once, at construction.
	 */
	public ApplicationCheckSchedulableItem() {
		if (Utilities.getProperty(
				HBAConstants
						.getString("node_option_schedule_application_check_enable"))
				.equalsIgnoreCase(HBAConstants.getString("true"))) {
			m_bEnabled = true;
		} else {
			m_bEnabled = false;
		}
	}

	public boolean isEnabled() {
		return m_bEnabled;
	}

	/**
	 * Writes the property as well as the field, so the setting holds for later instances.
	 */
	public void setEnabled(boolean bEnabled) {
		if (bEnabled) {
			Utilities.setProperty(
					HBAConstants
							.getString("node_option_schedule_application_check_enable"),
					HBAConstants.getString("true"));
		} else {
			Utilities.setProperty(
					HBAConstants
							.getString("node_option_schedule_application_check_enable"),
					HBAConstants.getString("false"));
		}
		m_bEnabled = bEnabled;
	}

	/**
	 * Treats versions[0] as the latest version. Only a compareVersion result of 1 is logged as
	 * "newer available"; any other result is logged as up to date. The third addEntry argument is
	 * 1 for newer, 0 for up to date, and 2 when no version data came back.
	 */
	public void action() {
		String[] versions;
		String latestVersionString;

		String currentVersionString = HBAConstants.getString("version_number");
		// query the available application versions
		versions = HBATreeControl.instance().checkForUpdates(
				currentVersionString);

		// check for updates only if we get valid data
		if (versions != null && versions.length > 0) {
			// Get the latest version
			latestVersionString = versions[0];
			if (HBATreeControl.instance().compareVersion(currentVersionString,
					latestVersionString) == 1) {
				// a newer version is available
				String description = "Audit:  "
						+ HBAConstants.getString("app_check_version_check_message_1")
						+ latestVersionString
						+ ".  "
						+ HBAConstants.getString("app_check_version_check_message_2")
						+ currentVersionString
						+ ".  "
						+ HBAConstants.getString("app_check_version_check_message_3");
				EventManager.instance().addEntry(new Date(), 4, 1,
						description);
			} else {
				// the current version is up to date
				String description = "Audit:  "
						+ HBAConstants.getString("app_check_version_check_message_2")
						+ currentVersionString
						+ ".  "
						+ HBAConstants.getString("app_check_version_check_message_4");
				EventManager.instance().addEntry(new Date(), 4, 0,
						description);
			}
		} else {
			String description = "Audit:  "
				+ HBAConstants.getString("No_updates_no_sever");
			EventManager.instance().addEntry(new Date(), 4, 2,
					description);
		}
	}

	public String getBriefDescription() {
		return "Application Version Check";
	}

	public String getDetailedDescription() {
		return "During application start the Application\n"
				+ "version will be verified against the\n"
				+ "online database to ensure the version\n"
				+ "are up to date.  All results are added\n"
				+ "to the application event log.";
	}

	/**
	 * Used to satisfy the schedulable interface. This will set the host for the
	 * action to be done later.
	 * 
	 * @param host
	 *            Host
	 * @param adapter
	 *            Adapter
	 */
	public void setContext(Host host, Adapter adapter) {
		this.m_Host = host;
		this.m_Adapter = adapter;
	}

	public static void main(String[] args) {
	}
}
