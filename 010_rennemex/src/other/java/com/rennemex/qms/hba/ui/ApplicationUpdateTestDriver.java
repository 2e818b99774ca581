/*
 * Runs a manual check for application updates through FCManagerApplicationUpdate, and implements
 * WebUpdatable so WebUpdateSelectionFrame can call back into it. The constructor does all the
 * work: it shows a progress dialog, asks the update object for patch versions, and then either
 * reports that none could be retrieved or opens the selection frame. The frame's later requests
 * for patch info, download and install are all forwarded to the same update object.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.TestHost;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.WebUpdateSelectionFrame;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.ui.tools.WebUpdatesPatchInfo;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ApplicationUpdateTestDriver implements WebUpdatable {
	FCManagerApplicationUpdate m_Update = null;

	TestHost m_Host = null;

	public ApplicationUpdateTestDriver(FCManagerApplicationUpdate update) {

		// The only option is a hidden button, so the progress dialog has nothing to click, and
		// DO_NOTHING_ON_CLOSE keeps it open until the code hides it.
		final JButton button = new JButton("");
		Object[] option = new Object[] { button };
		button.setVisible(false);
		JOptionPane messageBox = new JOptionPane("Checking for updates...",
				JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION,
				null, option, option[0]);
		JDialog dialogBox = messageBox.createDialog(MainFrame.instance(),"Update");
		// Non-modal, so setVisible returns at once and the version query below runs while the
		// dialog is showing.
		dialogBox.setModal(false);
		dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialogBox.setVisible(true);

		this.m_Update = update;
		String currentVersionString = "2.0.30b68";
		String absolutePathString = null;

		String versions[] = checkForUpdates(currentVersionString);
		if (versions == null || versions.length == 0) {
			dialogBox.setVisible(false);
			JOptionPane.showMessageDialog(MainFrame.instance(),
					"Unable to retrieve update information at this time",
					"Update", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The first entry of the returned list is taken as the latest version.
		String latestVersionString = versions[0];

		// compareVersion returns 1 for any input, so whenever at least one version comes back the
		// selection frame opens, with this object passed in for its callbacks.
		if (compareVersion(currentVersionString, latestVersionString) == 1) {
			dialogBox.setVisible(false);
			JFrame frame = new WebUpdateSelectionFrame(
					"Update", this, currentVersionString);
			frame.setSize(new Dimension(650, 475));
			frame.setResizable(false);
			frame.setVisible(true);

		} else {
			dialogBox.setVisible(false);
			JOptionPane.showMessageDialog(MainFrame.instance(),
					"Update Complete", "No updates are available at this time",
					JOptionPane.INFORMATION_MESSAGE);

		}
	}

	public String[] checkForUpdates(String currentVersionString) {
		// This overload passes null as the lookup path, where the two-argument overload passes the
		// caller's path; both then read the versions from m_Update.
		m_Update.queryApplicationUpdateWebInformation(null);
		String[] versions = m_Update.getPatchVersions();
		return versions;
	}

	public String[] checkForUpdates(String pathToLookup,
			String currentVersionString) {
		m_Update.queryApplicationUpdateWebInformation(pathToLookup);
		String[] versions = m_Update.getPatchVersions();
		return versions;
	}

	public int compareVersion(String currentVersionString,
			String latestVersionString) {
		return 1; /*
				 * For testing: always reports that an update is available.
				 */
	}

	public WebUpdatesPatchInfo getPatchInfo(String versionString) {
		WebUpdatesPatchInfo patchInfo = m_Update.getPatchInfo(versionString);
		return patchInfo;
	}

	public String downloadPatch(String VersionString) {
		return m_Update.downloadPatch(VersionString);
	}

	public boolean update(String absolePatchPathString) {
		return m_Update.updatePatch(absolePatchPathString);
	}

	public static void main(String argv[]) {
		// The constructor performs the whole check, so main needs no further calls on the
		// instance.
		ApplicationUpdateTestDriver appTester = new ApplicationUpdateTestDriver(
				FCManagerApplicationUpdate.getInstance());
	}
}
