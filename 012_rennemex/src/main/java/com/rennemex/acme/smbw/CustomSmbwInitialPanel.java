/*
 * Welcome panel for the SMBW wizard that lists the supported adapters found on this machine.
 * setupUI clears and rebuilds the panel, fills a styled text pane through fillTextPane, sets the
 * sequence step, the window title and INSTALL_DRIVER. fillTextPane depends on getPresentAdapters,
 * which turns the present subsystem IDs into one description line per supported adapter. When none
 * match, the panel shows a no-adapters message and sets $INSTALLER_EXIT$ to 1.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.CustomMode1WelcomePanel;
import com.rennemex.acme.flw.CustomMode3OptionsPanel;
import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SubsystemId;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTextPane;

public class CustomSmbwInitialPanel extends CustomMode1WelcomePanel {
	JTextPane m_JTextPane;

	/**
	 * This is set by setupUI and used by fillTextPane to set the exit variable, so fillTextPane
	 * must not run before setupUI assigns it.
	 */
	CustomCodePanelProxy m_ip = null;

	GUIAccess gui = null;

	public boolean setupUI(CustomCodePanelProxy ip) {

		// This function will be called by the install engine as it
		// initializes this panel

		m_ip = ip;

		// The GUIAccess class is resolved once and cached in the static guiAccessClass. Later
		// calls reuse the cached class.
		gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess"))
				: guiAccessClass);

		setLayout(new GridBagLayout());

		// Has the panel been used before, such as when the user presses the
		// 'Previous' button? If so, the old contents should be cleared:
		this.removeAll();

		// Set up the main text area:
		m_JTextPane = FLWUtilities.createTextPane();
		// The pane must be filled after m_ip is assigned above, because the no-adapters branch
		// writes through it.
		fillTextPane();
		add(m_JTextPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0,
				0, 0, 0), 0, 0));
		CustomMode3OptionsPanel.setSequence(ip, 4);
		gui.getFrame().setTitle(FLWConstants.getString("wizard_title"));
		ip.setVariable("INSTALL_DRIVER", "1");
		return true;

	}

	/**
	 * returns the "desc\ndesc\n..." for each of the found adapters supported
	 * by this version of SMBW
	 * 
	 * @return the adapter descriptions, or null if none were found
	 */
	String getPresentAdapters() {
		
		// Simulated hardware returns a fixed two-line list, so the found-adapters text appears
		// without real devices.
		if (OSServer.simulateHw()){
			return "QLA200 133 Mhz PCI-X to Optical 2Gb FC Single Channel\n"+
			"QLA200 133 Mhz PCI-X to Optical 2Gb FC Single Channel\n";
		}

		String retVal = "";
		AdapterSubSystemID assid;

		SubsystemId[] ssids = OSServer.getInstance().getMachinePresentSubsystemIds();
		if (ssids == null) {
			return null;
		}
		// Each present ID is looked up by device and vendor. IDs with no known adapter, or whose
		// display name is not supported, are skipped. Duplicates are kept, so two identical cards
		// give two lines.
		for (int i = 0; i < ssids.length; i++) {
			assid = AdapterSubSystemIDs.instance().findAdapterSubSystemID(ssids[i].m_device, ssids[i].m_vendor);
			if (assid == null) {
				continue;
			}
			
			if (OSServer.isSupportedAdapter(assid.getDisplayName())
					) {
				retVal = retVal + assid.getDescription() + "\n";
			}

		}

		// An empty result becomes null, so fillTextPane has one case to test. Devices that are
		// present but all unsupported also give null.
		if (retVal.equals("")) {
			return null;
		}

		return retVal;
	}

	void fillTextPane() {

		m_JTextPane.removeAll();
		String presentAdapters = getPresentAdapters();
		m_JTextPane.setText("");
		String[] textArr = null;
		String[] styleArr = null;

		if (presentAdapters == null) {
			textArr = new String[] { SMBWConstants.getString("welcome_to_new_install_no_adapters") };
			styleArr = new String[] { "RegularStyle" };
			m_ip.setVariable("$INSTALLER_EXIT$", "1");
		} else {
			textArr = new String[] {
					SMBWConstants.getString("welcome_to_new_install_1") + "\n",
					SMBWConstants.getString("welcome_to_new_install_found_adapters") + "\n", presentAdapters + "\n",
					SMBWConstants.getString("welcome_to_new_install_no_drivers"),
					SMBWConstants.getString("welcome_to_new_install_2") + "\n\n" };
			// Each style applies to the text entry at the same index, so both arrays must keep
			// equal length. The adapter list at index 2 is shown bold.
			styleArr = new String[] { "RegularStyle", "RegularStyle", "BoldStyle",
					"RegularStyle", "RegularStyle" };
		}
		FLWUtilities.addTextToDocument(m_JTextPane.getStyledDocument(), textArr, styleArr);

	}

	public String getTitle() {
		return SMBWConstants.getString("welcome");
	}

	static Class guiAccessClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError, which is unchecked, so callers need no
	 * try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
