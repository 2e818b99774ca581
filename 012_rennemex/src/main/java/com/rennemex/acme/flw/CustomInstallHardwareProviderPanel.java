/*
 * Turns the hardware-provider choices made in CustomSelectProviderPanel into actions when this
 * installer panel is shown. It reads that panel's two static lists, makes feature objects from the
 * install selection and opens a browser window for each website selection. Features are then
 * installed on a background thread that reports each step into a styled text pane. That thread
 * then appends closing messages, passes a reboot flag to the exit panel and records the machine as
 * a management server in the Windows registry. setupUI must run before panelIsDisplayed, because
 * every reporting method writes to the text pane it creates.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.CustomShowInstallSWPanelRule;
import com.rennemex.acme.smbw.HitachiVdsHwProviderFeature;
import com.rennemex.acme.smbw.QLVolumeFeature;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.jdesktop.jdic.browser.WebBrowser;

/**
 * The installer framework calls setupUI to build the panel and panelIsDisplayed when the panel is
 * shown; state from the previous display stays in the fields.
 */
public class CustomInstallHardwareProviderPanel extends CustomCodePanel {
	/**
	 * Proxy kept from setupUI; installFeatures passes it to CustomExitPanel when a reboot is
	 * needed.
	 */
	CustomCodePanelProxy m_ip;

	/**
	 * Installer GUI service used to enable the Previous and Next buttons; null until setupUI runs.
	 */
	GUIAccess gui = null;

	/**
	 * Progress pane that every message is appended to; created in setupUI and cleared at the start
	 * of each display.
	 */
	JTextPane m_TextPane = null;

	/**
	 * Features that installFeatures walks; stays null until an install selection exists, so it is
	 * only read after createFeatures has found one.
	 */
	QLFeature[] m_Features = null;
	
	/**
	 * Working array that createFeatures fills and then trims; after trimming it is the same array
	 * as m_Features.
	 */
	QLFeature[] feature ;

	// Name of the GUI application installed by the feature package. This
	// panel does not launch it.
	public static final String GuiFeatureName = "RenneMexVDSApp.exe";
	
	/**
	 * Selected rows of the install list, read fresh in createFeatures; panelIsDisplayed uses its
	 * length to decide whether installing starts.
	 */
	int[] iselectedInstallindex;
	/**
	 * Selected rows of the website list, also read in createFeatures.
	 */
	int[] iselectedWebindex;

	/**
	 * Set to true once either list has a selection; chooses between the reboot warning and the
	 * no-provider message.
	 */
	boolean bHwProviderSelected = false;
	
	void createFeatures() {

		System.out.println("Hardware Proivder Install");		
		
		// Reads the static list of the selection panel, so that panel must have been built before
		// this one is displayed.
		iselectedInstallindex = CustomSelectProviderPanel.installHwPList.getSelectedIndices();

		if(iselectedInstallindex.length != 0 ) {
		
			bHwProviderSelected = true;

			// Sized for every selected row, but only row 0 maps to a feature below, so the array
			// is trimmed afterwards.
			feature = new QLFeature[iselectedInstallindex.length];

			int featurecount = 0;
					
			if(CustomSelectProviderPanel.installHwPList.isSelectedIndex(0)) {
				feature[featurecount]= new HitachiVdsHwProviderFeature();
				featurecount++;
			}		
			// Trims to the features actually made: with rows 0 and 2 selected the array starts at
			// length 2, one feature is made and the copy has length 1; with only row 2 selected
			// the copy is empty and installFeatures loops zero times.
			QLFeature[] selected = new QLFeature[featurecount];
			System.arraycopy(feature, 0, selected, 0, featurecount);
			feature = selected;
			m_Features = feature;
		}

		System.out.println("Hardware Proivder Website");	
		
		iselectedWebindex = CustomSelectProviderPanel.webHwPList.getSelectedIndices();	

		if(iselectedWebindex.length != 0 ) {

			bHwProviderSelected = true;	

			// Each website row is checked on its own, so several selected rows open several
			// windows, one per row index 0 to 5, each with its URL read from its own property.
			if(CustomSelectProviderPanel.webHwPList.isSelectedIndex(0)) {
			
				String hpwebsite = Utilities.getProperty("hp.hardware.provider.website");
						
				// A failure here, such as a malformed URL or a browser that cannot start, is
				// printed and skipped, so the remaining rows are still tried.
				try {
					WebBrowser hpbrowser = new WebBrowser();

					hpbrowser.setURL(new URL(hpwebsite));
			
					JFrame framehp = new JFrame("HP");

					framehp.getContentPane().add(hpbrowser);
					
					// pack lays out the browser first, then setSize fixes the window at 500 by
					// 500.
					framehp.pack();
					framehp.setSize(500, 500);			
					framehp.setVisible(true);
			
					// Rows 0 and 1 also add a bold note to the pane about installing that provider
					// from the website; the other rows only open the window.
					String[] values = new String[] {
						new StringBuffer()
						.append(FLWConstants.getString("install_hp_vds_provider_from_website"))
						.append("\n\n").toString()};
			
					String[] styles = new String[] {"BoldStyle"};
					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), values, styles);
				} catch(Exception e) {
					System.out.println(e);
				}
				
			}
			
			if(CustomSelectProviderPanel.webHwPList.isSelectedIndex(1)) {
						
				String engeniowebsite = Utilities.getProperty("engenio.hardware.provider.website");

				try {
					WebBrowser engeniobrowser = new WebBrowser();

					engeniobrowser.setURL(new URL(engeniowebsite));
			
					JFrame frameEngenio = new JFrame("Engenio");

					frameEngenio.getContentPane().add(engeniobrowser);
					
					frameEngenio.pack();
					frameEngenio.setSize(500, 500);	
					frameEngenio.setVisible(true);
			
					String[] values = new String[] {
						new StringBuffer()
						.append(FLWConstants.getString("install_engenio_vds_provider_from_website"))
						.append("\n\n").toString()};
			
					String[] styles = new String[] {"BoldStyle"};
					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), values, styles);
				} catch(Exception e) {
					System.out.println(e);
				}			
			}
			
			// Rows 2 to 5 follow the same pattern without adding a note to the pane.
			if(CustomSelectProviderPanel.webHwPList.isSelectedIndex(2)) {

				String IBMwebsite = Utilities.getProperty("ibm.hardware.provider.website");

				try {
					WebBrowser IBMbrowser = new WebBrowser();

					IBMbrowser.setURL(new URL(IBMwebsite));
			
					JFrame frameIBM = new JFrame("IBM");

					frameIBM.getContentPane().add(IBMbrowser);
				
					frameIBM.pack();
					frameIBM.setSize(500, 500);						
					frameIBM.setVisible(true);
				} catch(Exception e) {
					System.out.println(e);
				}
			
			}
			
			if(CustomSelectProviderPanel.webHwPList.isSelectedIndex(3)) {
			
				String Infortrendwebsite = Utilities.getProperty("infortrend.hardware.provider.website");

				try {
					WebBrowser Infortrendbrowser = new WebBrowser();

					Infortrendbrowser.setURL(new URL(Infortrendwebsite));
			
					JFrame frameInfortrend = new JFrame("Infortrend");

					frameInfortrend.getContentPane().add(Infortrendbrowser);
				
					frameInfortrend.pack();
					frameInfortrend.setSize(500, 500);						
					frameInfortrend.setVisible(true);
				} catch(Exception e) {
					System.out.println(e);
				}		
			}

			if(CustomSelectProviderPanel.webHwPList.isSelectedIndex(4)) {

				String Promisewebsite = Utilities.getProperty("promise.hardware.provider.website");

				try {
					WebBrowser Promisebrowser = new WebBrowser();

					Promisebrowser.setURL(new URL(Promisewebsite));
			
					JFrame framePromise = new JFrame("Promise");

					framePromise.getContentPane().add(Promisebrowser);
					
					framePromise.pack();
					framePromise.setSize(500, 500);					
					framePromise.setVisible(true);
				} catch(Exception e) {
					System.out.println(e);
				}			
			}

			if(CustomSelectProviderPanel.webHwPList.isSelectedIndex(5)) {

				String Hitachiwebsite = Utilities.getProperty("hitachi.hardware.provider.website");

				try {
					WebBrowser Hitachibrowser = new WebBrowser();

					Hitachibrowser.setURL(new URL(Hitachiwebsite));
			
					JFrame frameHitachi = new JFrame("Hitachi");

					frameHitachi.getContentPane().add(Hitachibrowser);

					frameHitachi.pack();
					frameHitachi.setSize(500, 500);					
					frameHitachi.setVisible(true);
				} catch(Exception e) {
					System.out.println(e);
				}
			}		
		}
	}
	
	
	public boolean setupUI(CustomCodePanelProxy ip) {
		m_ip = ip;
		// Get gui access (used to change the display)
		gui = (GUIAccess) ip.getService(com.zerog.ia.api.pub.GUIAccess.class);
		// Removes earlier components so a repeated setup does not stack a second pane.
		removeAll();
		m_TextPane = FLWUtilities.createTextPane();
		JScrollPane sp = new JScrollPane(m_TextPane);
		// The preferred size is small; the weights of 1.0 with BOTH fill below let the scroll pane
		// grow to fill the panel.
		sp.setPreferredSize(new Dimension(20, 160));
		setLayout(new GridBagLayout());
		add(sp,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		return true;
	}

	public void panelIsDisplayed() {
		// Starts each display from an empty pane so repeated visits do not append to old output.
		m_TextPane.setText("");
		
		// Must run before the length check below, which reads the index array it sets.
		createFeatures();
		gui.setPreviousButtonEnabled(true);
		gui.setNextButtonEnabled(true);
		
		// A non-empty install selection means m_Features has been set, so the thread can loop over
		// it; installFeatures then writes the closing messages itself.
		if(iselectedInstallindex.length != 0 ) {
			// Install in the background so the panel stays responsive
			new Thread() {
				public void run() {
					installFeatures();
				}
			}.start();
		} else {
			// With nothing to install, the closing messages are written here at once, the same
			// ones installFeatures writes when it finishes.
			if(bHwProviderSelected) {
				String[] values = new String[] {
					new StringBuffer().append("\n\n")
					.append(FLWConstants.getString("warning_reboot_required")).toString() };
				String[] styles = new String[] { "BoldStyle",};
				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), values, styles);
			}
			else{
				String[] values = new String[] {
					new StringBuffer().append(FLWConstants.getString("no_hardware_proivder_selected"))
					.append("\n\n").toString() };
				String[] styles = new String[] { "BoldStyle",};
				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), values, styles);
			}
			
			String[] values = new String[] {
				new StringBuffer().append("\n\n")
				.append(FLWConstants.getString("press_next_to_continue"))
				.append("\n \n").toString() };
			String[] styles = new String[] { "BoldStyle",};
			
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), values, styles);
		}
	}

	/**
	 * Writes the opening progress line for one feature as three runs, with only the feature
	 * description in bold.
	 */
	void insertWaitMessageToTextPane(QLFeature feature) {
		String install_or_valiate = null;
		install_or_valiate = SMBWConstants.getString("installing_part1");
		String[] values = new String[] { install_or_valiate,
				feature.getFeatureDescription(),
				new StringBuffer()
						.append(SMBWConstants.getString("installing_part2"))
						.append("\n").toString() };
		String[] styles = new String[] { "RegularStyle", "BoldStyle",
				"RegularStyle" };
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), values,
				styles);
	}

	void installFeatures() {
		int inststat = 0;
		QLFeature tmpFeature = null;
		String resString = null;

		// Only features that report installation as required get any output; the others are passed
		// over silently.
		for (int i = 0; i < m_Features.length; i++) {
			tmpFeature = m_Features[i];
			if (tmpFeature.getFeatureInstallationRequired()) {
				boolean bOkToInstall = false;
				insertWaitMessageToTextPane(tmpFeature);

				String currVer = tmpFeature.getCurrentInstalledVersion();
				String newVer = tmpFeature.getNewVersion();

				// Missing versions show as the localized unknown text, so the upgrade message
				// never prints null.
				if (currVer == null)
					currVer = SMBWConstants.getString("unknown");
				if (newVer == null)
					newVer = SMBWConstants.getString("unknown");
				// A feature that is not installed gets a fresh install. An installed one is
				// upgraded only when upgrades are permitted and getNewVersionIsNewer returns 1.
				// Any other installed case is reported as already installed, with no install call.
				if (tmpFeature.isFeatureInstalled()) {
					if (tmpFeature.getFeatureUpgradePermitted() == false)
						resString = "feature_already_installed";
					else {
						int newVersionIsNewer = tmpFeature
								.getNewVersionIsNewer();
						if (newVersionIsNewer != 1)
							resString = "feature_already_installed";
						else {
							bOkToInstall = true;
							String[] values = new String[] {
									SMBWConstants.getString("upgrading_from_version"),
									currVer,
									SMBWConstants.getString("to_version"),
									newVer,
									SMBWConstants.getString("...")};
							String[] styles = new String[] { "RegularStyle",
									"BoldStyle", "RegularStyle", "BoldStyle",
									"RegularStyle"};
							FLWUtilities.addTextToDocument(m_TextPane
									.getStyledDocument(), values, styles);
						}
					}
				} else {
					bOkToInstall = true;
					String[] values = new String[] {
							SMBWConstants.getString("installing_version"),
							newVer,
							SMBWConstants.getString("...")};
					String[] styles = new String[] { "RegularStyle", "BoldStyle",
							"RegularStyle"};
					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
							values, styles);
				}
				if (bOkToInstall) {
					// A return of 1 from install(null) is the only success; every other code is
					// reported as failure.
					inststat = tmpFeature.install(null);
					switch (inststat) {
					case 1:
						resString = "success.";
						break;
					default:
						resString = "fail.";
						break;
					}
				}

				// resString is a key looked up in SMBWConstants, not the text shown.
				String[] values = new String[] {
						new StringBuffer().append(
								SMBWConstants.getString(resString)).append("\n")
								.toString()};
				String[] styles = new String[] { "BoldStyle" };
				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
						values, styles);
			}
		}
		
		// These closing messages are written after every feature has been tried, whatever the
		// individual results.
		if(bHwProviderSelected) {
			String[] values = new String[] {
				new StringBuffer().append("\n\n")
				.append(FLWConstants.getString("warning_reboot_required")).toString() };
			String[] styles = new String[] { "BoldStyle",};
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), values, styles);
		}
		else{
			String[] values = new String[] {
				new StringBuffer().append(FLWConstants.getString("no_hardware_proivder_selected"))
				.append("\n\n").toString() };
			String[] styles = new String[] { "BoldStyle",};
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), values, styles);
		}	

		String[] values = new String[] {
			new StringBuffer().append("\n\n")
			.append(FLWConstants.getString("press_next_to_continue"))
			.append("\n \n").toString() };
		String[] styles = new String[] { "BoldStyle",};

		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), values, styles);

		// The reboot need is handed to the exit panel through the saved proxy rather than acted on
		// here.
		if (OSServer.getInstance().rebootRequired()) {

			CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
		}

		// Mark this machine as a management server in the registry
		if (!CustomShowInstallSWPanelRule.isMgmtServer()) {
			// Skipped when the machine already counts as a management server; otherwise the key is
			// created before its MGMT value is written, and the OSServer flag is set as well.
			OSServer
					.getInstance()
					.createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
			WindowsRegistryElement wre = new WindowsRegistryElement();
			wre.setValue(1, "true");

			OSServer
					.getInstance()
					.setWindowsRegistryValue(
							"HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
							"MGMT", wre);

			OSServer.getInstance().setMgmtServer(true);
		}
	}

	/*
	 * Installs each feature, asking the user first whether to reinstall one
	 * that is already present.
	 */
	void installFeature() {
		// Unlike installFeatures, this loop ignores whether installation is required and asks the
		// user instead.
		int inststat = 0;
		QLFeature tmpFeature = null;

		for (int i = 0; i < m_Features.length; i++) {
			tmpFeature = m_Features[i];
			insertWaitMessageToTextPane(tmpFeature);
			String resString;

			// Short-circuit: a feature that is not installed is installed without a dialog;
			// otherwise the user's Install or Skip choice decides.
			if (tmpFeature.isFeatureInstalled() == false
					|| promptUserForExistingFeature(tmpFeature)) {
				inststat = tmpFeature.install(null);
				switch (inststat) {
				case 1:
					resString = "success.";
					break;
				default:
					resString = "fail.";
					break;
				}
			} else {
				// skipping the install, since it was not wanted
				resString = "feature_already_installed";
			}

			String[] values = new String[] {
					new StringBuffer().append(
							SMBWConstants.getString(resString)).append("\n")
							.toString()};
			String[] styles = new String[] { "BoldStyle" };
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
					values, styles);

		}

		// Installation is now complete for this component, so the registry is
		// updated, signalling that it is done.
		OSServer
				.getInstance()
				.createWindowsRegistryKey(
						"HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
		// Unlike installFeatures, the MGMT value is written here even when the machine is already
		// a management server, and the OSServer flag is not set.
		WindowsRegistryElement wre = new WindowsRegistryElement();
		wre.setValue(1, "true");

		OSServer
				.getInstance()
				.setWindowsRegistryValue(
						"HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
						"MGMT", wre);
	}

	public String getTitle() {
		// The title depends on whether CustomShowInstallSWPanelRule reports the machine as a
		// management server.
		if (CustomShowInstallSWPanelRule.isMgmtServer())
			return SMBWConstants.getString("validating_installation");
		else
			return SMBWConstants.getString("installing_software");
	}

	public static boolean promptUserForExistingFeature(QLFeature tmpFeature) {

		// A feature that is not installed needs no question, so it counts as an install.
		if (tmpFeature.isFeatureInstalled() == false)
			return true;

		String newVer, currVer, prompt;

		newVer = tmpFeature.getNewVersion();
		currVer = tmpFeature.getCurrentInstalledVersion();

		prompt = new StringBuffer().append(tmpFeature.getFeatureDescription())
				.append(SMBWConstants.getString("_is_already_installed"))
				.toString();
		// Each version part is added only when known; with current 1.0 and new 2.0 the text reads
		// the description, already installed, current 1.0, new 2.0, then the proceed hint.
		if (currVer != null)
			prompt = new StringBuffer()
					.append(prompt)
					.append(SMBWConstants.getString("currently_installed:_"))
					.append(currVer).append(". ").toString();

		if (newVer != null)
			prompt = new StringBuffer()
					.append(prompt)
					.append(SMBWConstants.getString("the_new_version_is:_"))
					.append(newVer).append(".\n").toString();
		prompt = new StringBuffer().append(prompt)
				.append(SMBWConstants.getString("click_install_to_proceed..."))
				.toString();

		Object[] options = { SMBWConstants.getString("install"),
				SMBWConstants.getString("skip") };

		// No parent component is given, so the dialog is not tied to the installer window.
		int ret = JOptionPane.showOptionDialog(null, prompt,
				SMBWConstants.getString("feature_already_installed"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, options[0]);

		// Install is options[0], which the dialog reports as YES_OPTION (0); Skip gives 1 and
		// closing the dialog gives CLOSED_OPTION, and both of those return false.
		if (ret == JOptionPane.YES_OPTION)
			return true;

		return false;
	}

	boolean checkNewVersion() {
		QLFeature tmpFeature = null;

		// Returns at the first feature the user chooses to upgrade, so later features are not
		// asked; choosing Ignore moves on to the next feature.
		for (int i = 0; i < m_Features.length; i++) {
			tmpFeature = m_Features[i];

			// Installed features are only offered when an upgrade is permitted
			// and the new version is newer
			if (tmpFeature.isFeatureInstalled()) {
				if (tmpFeature.getFeatureUpgradePermitted() == false)
					continue;

				int newVersionIsNewer = tmpFeature.getNewVersionIsNewer();
				if (newVersionIsNewer != 1)
					continue;
			}

			// Features that are not installed reach this dialog too, because only installed ones
			// are filtered above.
			String message = new StringBuffer()
					.append(
							SMBWConstants.getString("new_ver_available_1"))
					.append(" ")
					.append(tmpFeature.getFeatureDescription())
					.append(" ")
					.append(SMBWConstants.getString("new_ver_available_2"))
					.toString();

			Object[] options = {
					SMBWConstants.getString("upgrade"),
					SMBWConstants.getString("ignore") };

			int ret = JOptionPane.showOptionDialog(null, message, SMBWConstants
					.getString("new_ver_available_title"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[0]);

			if (ret == JOptionPane.YES_OPTION)
				return true;
		}

		// False when no feature was offered or every offer was ignored, including when the array
		// is empty; m_Features must be non-null here.
		return false;
	}

	void uninstallFeatures() {
		int inststat = 0;
		QLFeature tmpFeature = null;
		String resString = null;

		// A fixed list built here, independent of the selections read in createFeatures.
		QLFeature[] uninstallFeatures = { new QLVolumeFeature(), };

		for (int i = 0; i < uninstallFeatures.length; i++) {
			tmpFeature = uninstallFeatures[i];
			// Features that are not present are skipped without any output.
			if (tmpFeature.isFeatureInstalled() == false)
				continue;

			String[] values = new String[] {
					SMBWConstants.getString("uninstalling_"),
					tmpFeature.getFeatureDescription(),
					SMBWConstants.getString("...")};
			String[] styles = new String[] { "RegularStyle", "BoldStyle",
					"RegularStyle" };
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
					values, styles);

			// uninstall(null) follows the same result convention as install: 1 is success and
			// anything else is failure.
			inststat = tmpFeature.uninstall(null);

			switch (inststat) {
			case 1:
				resString = "success.";
				break;
			default:
				resString = "fail.";
				break;
			}

			String[] values2 = new String[] {
					new StringBuffer().append(
							SMBWConstants.getString(resString)).append("\n")
							.toString()};
			String[] styles2 = new String[] { "BoldStyle" };
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
					values2, styles2);
		}
	}
}
