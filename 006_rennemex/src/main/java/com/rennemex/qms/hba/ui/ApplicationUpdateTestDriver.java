/*
 * Checks for application updates through an FCManagerApplicationUpdate instance while a non-modal
 * "Checking for updates" dialog is shown. It then does one of three things: reports that no
 * information came back, opens a WebUpdateSelectionFrame, or reports that there are no updates. It
 * implements WebUpdatable by passing patch lookup, download and install to the same update
 * instance, so the frame can call back into this driver. m_Update has to be set before
 * checkForUpdates runs, because each overload queries through it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.TestHost;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.WebUpdateSelectionFrame;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.ui.tools.WebUpdatesPatchInfo;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * this class will go to the web and get information about the application for
 * the updates
 * 
 */
public class ApplicationUpdateTestDriver implements WebUpdatable {
	// pointer to the web update instance
	FCManagerApplicationUpdate m_Update = null;

	// host pointer
	TestHost m_Host = null;

	public ApplicationUpdateTestDriver(FCManagerApplicationUpdate applicationUpdate) {
		JOptionPane jOptionPane;
		JDialog dbox;
		// The only option button is hidden, so the dialog shows no buttons. With
		// DO_NOTHING_ON_CLOSE the user cannot dismiss it, and the code hides it on every outcome.
		JButton button = new JButton("");
		Object[] option = { button };
		button.setVisible(false);
		jOptionPane = new JOptionPane("Checking for updates...",
				JOptionPane.INFORMATION_MESSAGE,
				JOptionPane.DEFAULT_OPTION, null, option, option[0]);
		dbox = jOptionPane.createDialog(MainFrame.instance(), "Update");
		// Non-modal, so setVisible returns at once and the update query below runs while the
		// dialog stays on screen.
		dbox.setModal(false);
		dbox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dbox.setVisible(true);

		// Must be assigned before checkForUpdates at 602, which dereferences m_Update.
		m_Update = applicationUpdate;

		String[] versions;
		String latestVersionString;
		File absolutePathString = null;

		String currentVersionString = "2.0.30b68";

		versions = checkForUpdates(currentVersionString);
		// A null or empty version list means the query yielded nothing. The progress dialog is
		// hidden first so it does not stay under the message.
		if (versions == null || versions.length == 0) {
			dbox.setVisible(false);
			JOptionPane.showMessageDialog(MainFrame.instance(),
					"Unable to retrieve update information at this time",
					"Update", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Get the latest version
		latestVersionString = versions[0];
		// Only a result of exactly 1 opens the selection frame; any other value falls through to
		// the no-updates message.
		if (compareVersion(currentVersionString, latestVersionString) == 1) {
			dbox.setVisible(false);

			JFrame frame = new WebUpdateSelectionFrame("Update", this,
					currentVersionString, absolutePathString);
			frame.setSize(new Dimension(650, 475));
			frame.setResizable(false);
			frame.setVisible(true);
		} else {
			dbox.setVisible(false);
			JOptionPane.showMessageDialog(MainFrame.instance(),
					"Update Complete",
					"No updates are available at this time",
					JOptionPane.INFORMATION_MESSAGE);
		}

	}

	/**
	 * checkForUpdates
	 * 
	 * @param currentVersionString
	 *            String
	 * @return String[]
	 */
	public String[] checkForUpdates(String currentVersionString) {
		String versions[] = null;
		// Differs from the two-argument overload only in passing null as the lookup path.
		// currentVersionString is unused in both overloads.
		m_Update.queryApplicationUpdateWebInformation(null);
		versions = m_Update.getPatchVersions();

		return versions;
	}

	/**
	 * checkForUpdates
	 * 
	 * @param pathToLookup
	 *            String
	 * @param currentVersionString
	 *            String
	 * @return String[]
	 */

	public String[] checkForUpdates(String pathToLookup,
			String currentVersionString) {
		String versions[] = null;
		m_Update.queryApplicationUpdateWebInformation(pathToLookup);
		versions = m_Update.getPatchVersions();

		return versions;
	}

	/**
	 * compareVersion
	 * 
	 * @param currentVersionString
	 *            String
	 * @param latestVersionString
	 *            String
	 * @return int
	 */

	public int compareVersion(String currentVersionString,
			String latestVersionString) {
		return 1;
	}

	/**
	 * getPatchInfo
	 * 
	 * @param versionString
	 *            String
	 * @return WebUpdatesPatchInfo
	 */
	public WebUpdatesPatchInfo getPatchInfo(String versionString) {
		WebUpdatesPatchInfo patchInfo;
		patchInfo = m_Update.getPatchInfo(versionString);
		return patchInfo;

	}

	/**
	 * downloadPatch
	 * 
	 * @param VersionString
	 *            String
	 * @return String
	 */
	public String downloadPatch(String VersionString) {
		return m_Update.downloadPatch(VersionString);
	}

	/**
	 * update
	 * 
	 * @param absolePatchPathString
	 *            String
	 * @return boolean
	 */
	public boolean update(String absolePatchPathString) {
		return m_Update.updatePatch(absolePatchPathString);
	}

	/**
	 * Runs the whole check against the shared getInstance() update object.
	 */
	public static void main(String[] args) {
		new ApplicationUpdateTestDriver(FCManagerApplicationUpdate
				.getInstance());
	}
}
