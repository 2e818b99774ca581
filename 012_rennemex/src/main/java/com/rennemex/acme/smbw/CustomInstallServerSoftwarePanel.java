/*
 * Installs the server-side volume feature, or a demo feature on simulated hardware, on a
 * background thread and logs progress into a text pane. setupUI builds the single-entry feature
 * list and the pane. panelIsDisplayed disables Next and Previous and starts installFeatures, which
 * applies the same installed and upgrade checks as the all-UIs panel. installFeatures then flags a
 * reboot when needed, marks the machine as not a management station in the registry and re-enables
 * Next. There is no automatic advance; the user always presses Next.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.CustomExitPanel;
import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.flw.DemoQLFeature;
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

import javax.swing.JTextPane;

public class CustomInstallServerSoftwarePanel extends CustomCodePanel
{
	/**
	 * Kept for CustomExitPanel when a reboot is required.
	 */
	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;
    JTextPane m_TextPane = null;
    QLFeature[] m_Features = null;
    public static final String GuiFeatureName = "RenneMexVDSApp.exe";
	
	/**
	 * Each branch yields a one-element array, so installFeatures handles at most one feature.
	 */
	void createFeatures()
	{

		// simulated hardware only uses a demo feature
		if (OSServer.simulateHw())
			m_Features = new QLFeature[] { new DemoQLFeature(SMBWConstants.getString("qlvolume_feature_name")) };

		else
		{
			m_Features = new QLFeature[] { new QLVolumeFeature() };
		}
	}

    /**
     * The text pane is added directly, without a scroll pane, and weights of 1 with BOTH fill
     * stretch it over the panel. removeAll first drops components from an earlier setup.
     */
    public boolean setupUI(CustomCodePanelProxy ip)
	{
		m_ip = ip;
		gui = (GUIAccess) ip.getService(GUIAccess.class);    	
		
		createFeatures();
		
        // create the text component
		removeAll();		
        m_TextPane = FLWUtilities.createTextPane();
		m_TextPane.setPreferredSize(new Dimension(20, 160));

		this.setLayout(new GridBagLayout());        
		this.add(m_TextPane, new GridBagConstraints(0,0,1,1,1,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

        return true;
    }
	
    /**
     * The background thread keeps this callback short. Next stays disabled until installFeatures
     * finishes, and Previous is not turned back on here.
     */
    public void panelIsDisplayed() 
	{
        // start the installation
		m_TextPane.setText("");
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        (new Thread() 
		{ 
			public void run() 
			{ 
				installFeatures(); 
			} 
		}).start();
	}


	void insertWaitMessageToTextPane(QLFeature feature)
	{
		FLWUtilities.addTextToDocument (m_TextPane.getStyledDocument(), 
				new String[] { SMBWConstants.getString("installing_part1"), feature.getFeatureDescription(), SMBWConstants.getString("installing_part2")+"\n" },
                new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
	}

	void installFeatures()
	{

		// Heading line printed once, before the per-feature lines.
		FLWUtilities.addTextToDocument (m_TextPane.getStyledDocument(), 
				new String[] { SMBWConstants.getString("installing_server_software")+"\n\n" },
                new String[] { "RegularStyle" });

		// Install!
		int inststat=0;
		QLFeature tmpFeature = null;
		String resString = null;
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
			if (currVer == null)
				currVer = SMBWConstants.getString("unknown");
			if (newVer == null)
				newVer = SMBWConstants.getString("unknown");
			// A feature that is absent gets a fresh install. One that is present is upgraded only
			// when upgrades are permitted and getNewVersionIsNewer returns 1; otherwise the result
			// reads already installed.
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
				inststat = tmpFeature.install(null);
				// Only 1 counts as success; any other code prints fail.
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

		OSServer serv = OSServer.getInstance();
		// Checked once after the loop.
		if (serv.rebootRequired())
			CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
			
		FLWUtilities.addTextToDocument (m_TextPane.getStyledDocument(), 
                          new String[] { "\n"+SMBWConstants.getString("press_next_to_continue") },
                          new String[] { "RegularStyle"});

		// mark machine as a server, not a management station
		OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
				
		WindowsRegistryElement wre = new WindowsRegistryElement();
		// Writes the text false to MGMT, the opposite of the all-UIs panel, so the registry
		// records this machine as a server. The key is created first so the write has a target,
		// and OSServer.setMgmtServer is not called here.
		wre.setValue(1, "false");
		OSServer.getInstance().setWindowsRegistryValue ("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);
		
        // now enable the next button
		gui.setNextButtonEnabled(true);
		
	}

    /**
     * Fixed title, with no management-server switch.
     */
    public String getTitle()
	{
		return SMBWConstants.getString("installing_software");
	}
}
