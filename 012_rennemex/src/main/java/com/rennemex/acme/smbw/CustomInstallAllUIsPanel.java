/*
 * Runs the installer step that installs or validates a fixed list of features and reports each
 * one's progress in a scrolling styled text pane. setupUI stores the proxy and GUI service, builds
 * the feature list and lays out the pane. panelIsDisplayed then clears the pane, disables
 * navigation and runs installFeatures on a new thread. installFeatures walks m_Features in order,
 * decides per feature whether to install, appends status text, then flags a reboot if needed and
 * either advances automatically or writes the management marker to the registry and re-enables
 * Next. The other helpers ask the user about existing or newer features and uninstall a separate
 * feature list, sharing m_TextPane and m_GoNextAuto.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.CustomExitPanel;
import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class CustomInstallAllUIsPanel extends CustomCodePanel
{
	/**
	 * Proxy passed to setupUI; kept so later steps, the SANboxQLFeature constructor and the reboot
	 * flag, can reach installer services.
	 */
	CustomCodePanelProxy m_ip;
	/**
	 * GUI service obtained in setupUI; null until then, so panelIsDisplayed and the install
	 * methods must run after setupUI.
	 */
	GUIAccess gui = null;
    JTextPane m_TextPane = null;
	/**
	 * Stays true through installFeatures only while no feature is actually installed; on a
	 * management server it decides whether the wizard moves on without a click. uninstallFeatures
	 * also clears it.
	 */
	boolean 	m_GoNextAuto;
	/**
	 * Chooses the feature list by environment: simulated hardware gets only the demo feature, demo
	 * mode gets three features, otherwise five. SANboxQLFeature needs m_ip, so setupUI assigns
	 * m_ip before calling this.
	 */
	void createFeatures()
	{

		// simulated hardware only uses the demo feature
		if (OSServer.simulateHw())
			m_Features = new QLFeature[] { new DemoSANsurferExpressQLFeature() };

		else
		{
			if (OSServer.getInstance().isDemoMode())
			{
				m_Features = new QLFeature[] { new MsiVdsGuiFeature(), 
											new MsiHpVdsHwProviderFeature(), 
											new AcuQLFeature() };
			}
			else
			{
				m_Features = new QLFeature[] { new MsiVdsGuiFeature(), 
											new MsiHpVdsHwProviderFeature(), 
											new QLRemoteFeature(),
											new SANboxQLFeature(m_ip), 
											new AcuQLFeature() };
			}
		}
	}

    /**
     * Features in install order; null until createFeatures runs, so every loop over it depends on
     * setupUI having been called.
     */
    QLFeature[] m_Features = null;
    public static final String GuiFeatureName = "RenneMexVDSApp.exe";
    public boolean setupUI(CustomCodePanelProxy ip)
	{
		m_ip = ip;
		gui = (GUIAccess) ip.getService(GUIAccess.class);    	
		
		createFeatures();
		
        // create the text component
		removeAll();		
        m_TextPane = FLWUtilities.createTextPane();

		JScrollPane sp = new JScrollPane(m_TextPane);
		// The width of 20 matters little: with fill BOTH and weights of 1, the scroll pane
		// stretches across the panel while asking for a 160 pixel height.
		sp.setPreferredSize(new Dimension(20, 160));

		this.setLayout(new GridBagLayout());        
		this.add(sp, new GridBagConstraints(0,0,1,1,1,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

        return true;
    }
	
    public void panelIsDisplayed() 
	{
        // start the installation
		m_TextPane.setText("");
        // Navigation stays disabled until installFeatures re-enables Next at its end; Previous is
        // not re-enabled there.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        (new Thread() 
		{ 
			public void run() 
			{ 
				// Runs off the calling thread so the panel can show progress; installFeatures
				// updates the text pane and buttons from this worker thread.
				installFeatures(); 
			} 
		}).start();
	}

	void insertWaitMessageToTextPane(QLFeature feature)
	{
		// The wording depends on whether this is a management server: validating there, installing
		// otherwise.
		String install_or_valiate = null;
		if (CustomShowInstallSWPanelRule.isMgmtServer())
			install_or_valiate = SMBWConstants.getString("validating_part1");
		else
			install_or_valiate = SMBWConstants.getString("installing_part1");

		// Appends three runs with matching styles, so the feature description appears bold between
		// the two regular message parts and the line ends.
		FLWUtilities.addTextToDocument (m_TextPane.getStyledDocument(), 
			new String[] { install_or_valiate, feature.getFeatureDescription(), SMBWConstants.getString("installing_part2")+"\n" },
			new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
	}

	void installFeatures()
	{
		m_GoNextAuto = true;
		
		// Install!
		int inststat=0;
		QLFeature tmpFeature = null;
		String resString = null;
		// For each feature: skip it if no installation is required and print the wait message.
		// Install it when absent, or upgrade it when it is installed, an upgrade is permitted and
		// getNewVersionIsNewer returns 1. Every other installed case is reported as already
		// installed.
		for (int i = 0; i < m_Features.length; i++)
		{
			tmpFeature = m_Features[i];
			// skip features that don't require installation
			if (!tmpFeature.getFeatureInstallationRequired())
				continue;
			
			// OK so far, check if installed already
			boolean bOkToInstall = false;
			insertWaitMessageToTextPane(tmpFeature);				
			 
			String currVer = tmpFeature.getCurrentInstalledVersion();
			String newVer = tmpFeature.getNewVersion();
			// Missing versions are shown as the localized unknown string, so the messages never
			// print null.
			if (currVer == null)
				currVer = SMBWConstants.getString("unknown");
			if (newVer == null)
				newVer = SMBWConstants.getString("unknown");

			if (tmpFeature.isFeatureInstalled())
			{
				if (tmpFeature.getFeatureUpgradePermitted())
				{
					// 1: the new version is newer than the installed one
					if (tmpFeature.getNewVersionIsNewer() == 1)
					{
						bOkToInstall = true;
						
						FLWUtilities.addTextToDocument (m_TextPane.getStyledDocument(), 
                                new String[] { SMBWConstants.getString("upgrading_from_version"), currVer, SMBWConstants.getString("to_version"), newVer, SMBWConstants.getString("...") },
                                new String[] { "RegularStyle", "BoldStyle", "RegularStyle", "BoldStyle", "RegularStyle" });
					}
					else
						resString = "feature_already_installed";
						
				}
				else
					resString = "feature_already_installed";
			}
			else
			{
				bOkToInstall = true;
				
				FLWUtilities.addTextToDocument (m_TextPane.getStyledDocument(), 
                    new String[] { SMBWConstants.getString("installing_version"), newVer, SMBWConstants.getString("...") },
                    new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
			}
			
			if (bOkToInstall)
			{
				// now install the current feature
				m_GoNextAuto = false;
				inststat = tmpFeature.install(null);
				// Only a status of 1 counts as success; for example, 0 and -1 both print the fail
				// message. resString holds a resource key that is looked up below.
				switch (inststat)
				{
					case 	1:      resString = "success."; break; // 1: success
					default:        resString = "fail.";          break;
				}
			}
			
			// resString is set on every path that reaches here, either from the install result or
			// in the already-installed branches.
			FLWUtilities.addTextToDocument (m_TextPane.getStyledDocument(), 
				new String[] { SMBWConstants.getString(resString)+"\n" },
				new String[] { "BoldStyle" });
		}

		OSServer serv = OSServer.getInstance();
		// A pending reboot is passed through the proxy to the exit panel, so the exit step can act
		// on it after driver updates.
		if (serv.rebootRequired())
			CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
			
		// on a management server go Next automatically when nothing was installed,
		// otherwise enable Next and mark the machine as a management station
		if (CustomShowInstallSWPanelRule.isMgmtServer())
        {
			gui.setNextButtonEnabled(true);
			if (m_GoNextAuto)
				gui.goNext();
		}
		
		else
		{
			FLWUtilities.addTextToDocument (m_TextPane.getStyledDocument(), 
				 new String[] { "\n"+SMBWConstants.getString("press_next_to_continue") },
				 new String[] { "RegularStyle"});

			// Creates the key before writing the MGMT value, of type 1 and set to true, and
			// records the same state in OSServer.
			OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
					
			WindowsRegistryElement wre = new WindowsRegistryElement();
			wre.setValue(1, "true");
			OSServer.getInstance().setWindowsRegistryValue ("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);
	        OSServer.getInstance().setMgmtServer(true);	
			
			gui.setNextButtonEnabled(true);
		}
	}

	/**
	 * Installs every feature without checking whether installation is required, and asks through
	 * promptUserForExistingFeature whether to reinstall each installed one. It then writes the
	 * management marker and enables Next; it does not touch m_GoNextAuto or the reboot flag.
	 */
	void installFeature()
	{
		// Install!
		int inststat=0;
		QLFeature tmpFeature = null;
		String resString = null;
		for (int i = 0; i < m_Features.length; i++)
		{
			tmpFeature = m_Features[i];
			
			// now install the current feature
			insertWaitMessageToTextPane(tmpFeature);				

			if (tmpFeature.isFeatureInstalled() && !promptUserForExistingFeature(tmpFeature))
				resString = "feature_already_installed";
			else
			{
				inststat = tmpFeature.install(null);
				switch (inststat)
				{
					case 	1:      resString = "success."; break; // 1: success
					default:        resString = "fail.";          break;
				}
			}

			FLWUtilities.addTextToDocument (m_TextPane.getStyledDocument(), 
				new String[] { SMBWConstants.getString(resString)+"\n" },
				new String[] { "BoldStyle" });
		}

		// mark machine as management station
		OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
				
		WindowsRegistryElement wre = new WindowsRegistryElement();
		wre.setValue(1, "true");
		OSServer.getInstance().setWindowsRegistryValue ("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);
		
		// now enable the next button
		gui.setNextButtonEnabled(true);
	}


    /**
     * The title follows the same management-server test as the wait message.
     */
    public String getTitle()
	{
		if (CustomShowInstallSWPanelRule.isMgmtServer())
			return SMBWConstants.getString("validating_installation");
		else
			return SMBWConstants.getString("installing_software");
	}


    /**
     * Returns true without a dialog when the feature is absent. Otherwise it builds a prompt from
     * the description and whichever versions are non-null and shows a two-button dialog. The first
     * option maps to YES_OPTION, so only Install returns true; Skip or closing the dialog returns
     * false.
     */
    static public boolean promptUserForExistingFeature(QLFeature tmpFeature)
    {
		// by default, install unless prompted otherwise
		boolean proceed = true;
		
		if (!tmpFeature.isFeatureInstalled())
			return proceed;
		
		String newVer = tmpFeature.getNewVersion();
		String currVer = tmpFeature.getCurrentInstalledVersion();
		
		String prompt = null;
		prompt = tmpFeature.getFeatureDescription()+SMBWConstants.getString("_is_already_installed");
		if (currVer != null)
			prompt += SMBWConstants.getString("currently_installed:_")+currVer+". ";
		if (newVer != null)
			prompt += (SMBWConstants.getString("the_new_version_is:_")+newVer+".\n");
		prompt += SMBWConstants.getString("click_install_to_proceed...");

		// call the dialog box
		Object[] options = {SMBWConstants.getString("install"),
					        SMBWConstants.getString("skip")};
			
		int ret = JOptionPane.showOptionDialog(
					null,
					prompt,
					SMBWConstants.getString("feature_already_installed"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					options[0]);
		
		if (ret == JOptionPane.YES_OPTION)
			proceed = true;
        else
			proceed = false;

		return proceed;
	}

	
	/**
	 * Asks about each feature that is either absent, or installed with a permitted upgrade and a
	 * newer version. It returns true at the first Upgrade answer, so later features are not asked
	 * about, and false if no feature qualifies or none is accepted.
	 */
	boolean checkNewVersion()
	{

		QLFeature tmpFeature = null;
		for (int i = 0; i < m_Features.length; i++)
		{
			tmpFeature = m_Features[i];
			if (tmpFeature.isFeatureInstalled())
			{
				// skip installed features that may not be upgraded
				if (!tmpFeature.getFeatureUpgradePermitted())
					continue;
				
				if (tmpFeature.getNewVersionIsNewer() != 1)
					continue;
			}

			String message = SMBWConstants.getString("new_ver_available_1") + " " + tmpFeature.getFeatureDescription() + " " + SMBWConstants.getString("new_ver_available_2");
			// call the dialog box
			Object[] options = {SMBWConstants.getString("upgrade"),
				                SMBWConstants.getString("ignore")};
		
			int ret = JOptionPane.showOptionDialog(
									null,
									message,
								SMBWConstants.getString("new_ver_available_title"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options,
								options[0]);
			
			if (ret==JOptionPane.YES_OPTION)
				return true;
		}

		return false;
	}


	/**
	 * Uninstalls a fixed list holding one QLVolumeFeature and skips it when it is not installed.
	 * An actual uninstall clears m_GoNextAuto and reports success only for status 1.
	 */
	void uninstallFeatures()
	{
		int inststat=0;
		QLFeature tmpFeature = null;
		String resString = null;

		QLFeature uninstallFeatures[] = {
				new QLVolumeFeature()
				};

		for (int i = 0; i < uninstallFeatures.length; i++)
		{
			tmpFeature = uninstallFeatures[i];

			if (!tmpFeature.isFeatureInstalled())
				continue;

			m_GoNextAuto = false;

			FLWUtilities.addTextToDocument (m_TextPane.getStyledDocument(), 
				new String[] { SMBWConstants.getString("uninstalling_"), tmpFeature.getFeatureDescription(), SMBWConstants.getString("...") },
				new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });

			inststat = tmpFeature.uninstall(null);

			switch (inststat)
			{
				case 	1:      resString = "success."; break; // 1: success
				default:        resString = "fail.";          break;
			}
			FLWUtilities.addTextToDocument (m_TextPane.getStyledDocument(), 
                                new String[] { SMBWConstants.getString(resString)+"\n" },
                                new String[] { "BoldStyle" });
		}
	}

}
