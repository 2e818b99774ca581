/*
 * Runs the data-protection software install step of an installer wizard, inside the framework's
 * custom code panel. setupUI must run first: it stores the proxy, the navigation service (gui) and
 * the text pane that every other method writes to. When the panel is shown, panelIsDisplayed
 * writes a progress line, locks Next and Previous, and starts a background thread that installs
 * the backup feature and then appends the result. The other methods work on the shared m_Features
 * array built by createFeatures from the selection flags of
 * CustomSelectDataProtectionSoftwarePanel. They install, prompt about, or uninstall features,
 * appending one result line per feature.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.CustomShowInstallSWPanelRule;
import com.rennemex.acme.smbw.MsiVeritasBackupFeature;
import com.rennemex.acme.smbw.QLVolumeFeature;
import com.rennemex.acme.smbw.VeritasBackupFeature;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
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


public class CustomInstallDataProtectionSoftwarePanel extends CustomCodePanel
{
	/**
	 * Proxy kept from setupUI; it is later used to set installer variables and the reboot flag.
	 */
	CustomCodePanelProxy	m_ip;
    /**
     * Stays null until setupUI runs, so any method that touches the buttons needs setupUI to have
     * run first.
     */
    GUIAccess gui = null;
	JTextPane m_TextPane = null;
	/**
	 * Stays null until createFeatures fills it; the loops in installFeatures, installFeature and
	 * checkNewVersion dereference it directly.
	 */
	QLFeature[] m_Features = null;


	/**
	 * Flag index 0 means no software was chosen, and in that case the method returns leaving
	 * m_Features unchanged. Otherwise it counts the true flags from index 1 up, but only index 1
	 * maps to a feature. The result is trimmed to the filled slots. Example: flags {false, true,
	 * true} gives a count of 2 and a 2-slot array, but only slot 0 is filled, so m_Features ends
	 * with one element.
	 */
	void createFeatures()
	{
		QLFeature[] feature = null;

		
		if (CustomSelectDataProtectionSoftwarePanel.bDPSoftware[0])
		{
			System.out.println("Nothing to install");
			return;
		}

		else
		{
			int iDPSoftwarecount = 0;

			for (int count = 1; count < CustomSelectDataProtectionSoftwarePanel.bDPSoftware.length; count++)
			{
				if (CustomSelectDataProtectionSoftwarePanel.bDPSoftware[count])
					iDPSoftwarecount++;
			}

			int featurecount = 0;                             
			// Sized by the number of selected flags, which can be larger than the number of slots
			// actually filled below.
			feature = new QLFeature[iDPSoftwarecount];
			
			System.out.println("iDPSoftwarecount = " + iDPSoftwarecount);


			if(CustomSelectDataProtectionSoftwarePanel.bDPSoftware[1])
			{
				MsiVeritasBackupFeature veritasbackup = new MsiVeritasBackupFeature();
				feature[featurecount] = veritasbackup;
				featurecount++;
			}
			
			// only the selected entries that map to a feature keep a slot
			QLFeature[] selected = new QLFeature[featurecount];
			System.arraycopy(feature, 0, selected, 0, featurecount);
			feature = selected;
			m_Features = feature;
			if (m_Features == null)
			{

				System.out.println("m_Features = " + m_Features);
				System.out.println("Nothing to install...");
                gui.setPreviousButtonEnabled(true);
			}
		}
		
	}


	/**
	 * Called from the thread started in panelIsDisplayed. It reads the static
	 * VeritasBackupFeature.status after install() returns. Both branches append the same continue
	 * prompt, and the buttons are re-enabled only at the end.
	 */
	public void invokeVeritasExe() {

		System.out.println("Invoking VeritasBackupFeature");
		VeritasBackupFeature veritasbackup = new VeritasBackupFeature();
		veritasbackup.install();



		System.out.println("Status = " + VeritasBackupFeature.status);

		// Here status 0 means success, unlike QLFeature.install, where 1 means success.
		if(VeritasBackupFeature.status == 0)
		{			   
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]
											 {
				SMBWConstants.getString("success.")+"\n",

				"\n"+FLWConstants.getString("press_next_to_continue")+"\n"
											 },
											 new String[]
											 {
				"BoldStyle","BoldStyle"
											 });
		}
		else
		{ 				
			System.out.println("Status = " + VeritasBackupFeature.status);

			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]
											 { SMBWConstants.getString("fail.")+"\n",
				"\n"+FLWConstants.getString("press_next_to_continue")+"\n"
											 },
											 new String[]
											 {
				"BoldStyle","BoldStyle"
											 });
		}

		gui.setNextButtonEnabled(true);
        gui.setPreviousButtonEnabled(true);
	}

	

	/**
	 * removeAll clears earlier children, so a repeated setup does not stack a second scroll pane.
	 * The installer variable is written as "NO" on every setup. Returns true unconditionally.
	 */
	public boolean setupUI(CustomCodePanelProxy ip)
	{
        m_ip = ip;
        gui = (GUIAccess) ip.getService(GUIAccess.class);
        removeAll();

		m_TextPane = FLWUtilities.createTextPane();
		JScrollPane sp = new JScrollPane(m_TextPane);
		sp.setPreferredSize(new Dimension(20, 160));

		setLayout(new GridBagLayout());
		// Anchor 10 is GridBagConstraints.CENTER and fill 1 is BOTH; with both weights at 1.0, the
		// scroll pane takes all the panel's space.
		add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
		System.out.println("Setting the variable "+CustomMode3OptionsPanel.DISPLAY_INSTALL_DPSOFTWARE_PANEL+" to "+"YES");
		FLWUtilities.setIAVar(m_ip, CustomMode3OptionsPanel.DISPLAY_INSTALL_DPSOFTWARE_PANEL, "NO");
		return true;
	}

	/**
	 * Clearing the pane first means redisplaying the panel starts with fresh text. The buttons
	 * stay disabled until invokeVeritasExe finishes on the worker thread.
	 */
	public void panelIsDisplayed()
	{
		m_TextPane.setText("");
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]
										 {
			SMBWConstants.getString("installing_part1"),
			FLWConstants.getString("veritas_backup_feature_name"),
			SMBWConstants.getString("installing_part2")
										 },
										 new String[]
										 {
			"BoldStyle","BoldStyle","BoldStyle"
										 });
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);

		// The install runs off the calling thread, so the panel is not held up while the
		// executable runs.
		new Thread()
		{
			public void run()
			{
				invokeVeritasExe();
			}
		}.start();
	}


	/**
	 * Appends without a trailing newline before the description, so the result text added
	 * afterwards lands on the same line.
	 */
	void insertWaitMessageToTextPane(QLFeature feature)
	{
        String install_or_valiate = null;
        install_or_valiate = SMBWConstants.getString("installing_part1");
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]
                        { install_or_valiate,
                          feature.getFeatureDescription(),
                          SMBWConstants.getString("installing_part2")+"\n"
        },
        new String[]
        { "RegularStyle","BoldStyle","RegularStyle" });
	}

	/**
	 * A feature that is already installed reaches install() once, whatever its upgrade and version
	 * checks return, because every inner branch sets the flag. A feature that is not installed is
	 * installed by the second block. After the loop, the method may request a reboot, appends the
	 * continue prompt and re-enables navigation.
	 */
	void installFeatures()
	{
		int inststat = 0;
		QLFeature tmpFeature = null;
		String resString = null;

		for (int i = 0; i<m_Features.length; i++)
		{
			tmpFeature = m_Features[i];
            // Features that need no installation get no wait message and no result line.
            if (tmpFeature.getFeatureInstallationRequired()) 
            {
                boolean bOkToInstall = false;
                insertWaitMessageToTextPane(tmpFeature);
                String currVer = tmpFeature.getCurrentInstalledVersion();
                String newVer = tmpFeature.getNewVersion();
                if (currVer==null) {currVer = SMBWConstants.getString("unknown");}
                if (newVer==null) {newVer = SMBWConstants.getString("unknown");}
                if (tmpFeature.isFeatureInstalled()) 
                {
                    if (tmpFeature.getFeatureUpgradePermitted()) 
                    {
                        if (tmpFeature.getNewVersionIsNewer()==1) 
                        {
                            bOkToInstall = true;
                        } 
                        else 
                        {
                            bOkToInstall = true;
                        }
                    } else 
                    {
                        bOkToInstall = true;
                    }
                    if (bOkToInstall)
                    {
                        inststat = tmpFeature.install(null);
                        // install() returns 1 on success
                        switch (inststat)
                        {
                            case 1:
                                resString = "success.";
                                break;
                            default:
                                resString = "fail.";
                                break;
                        }
                        // Clearing the flag stops the second install block below from installing
                        // the same already-installed feature a second time.
                        bOkToInstall = false;
                    }
                }

               else
                {
                    bOkToInstall = true;    
                }

                if (bOkToInstall)
                {
                    inststat = tmpFeature.install(null);
                    switch (inststat)
                    {
                        case 1:
                            resString =
                                    "success.";
                            break;
                        default:
                            resString =
                                    "fail.";
                            break;
                    }
                }
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]
                                { SMBWConstants.getString(resString)+"\n"
                },
                new String[]
                { "BoldStyle"});              
            }
		}

        // Asks the exit panel for a reboot when OSServer reports that one is needed after the
        // installs.
        if (OSServer.getInstance().rebootRequired()) 
		{
            CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
        }

            if (CustomShowInstallSWPanelRule.isMgmtServer())
        {
			}
            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]
                                 { "\n"+"\n"+
	    		 FLWConstants.getString("press_next_to_continue")
	             },
	             new String[]
					 { "BoldStyle", "BoldStyle"});
			gui.setNextButtonEnabled(true);
	        gui.setPreviousButtonEnabled(true);
	}


	/**
	 * Installs a feature that is not yet present without asking. For one that is present, it shows
	 * the install/skip dialog; the short-circuit means the prompt appears only for installed
	 * features.
	 */
	void installFeature()
	{
		int inststat = 0;
		QLFeature tmpFeature = null;

		for (int i = 0; i<m_Features.length; i++)
		{
			tmpFeature = m_Features[i];
			insertWaitMessageToTextPane(tmpFeature);
			String resString;

			if (! tmpFeature.isFeatureInstalled() || promptUserForExistingFeature(tmpFeature))
			{
				inststat = tmpFeature.install(null);

				switch (inststat)
				{
					case 1:
						resString = "success.";
						break;
					default:
						resString = "fail.";
						break;
				}
			}
			else
			{
				// A skipped feature reports the "feature_already_installed" string in place of a
				// success or failure line.
				resString = "feature_already_installed";
			}

			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]
											 { SMBWConstants.getString(resString)+"\n"
											 },
											 new String[]
											 { "BoldStyle"});
		}
		gui.setNextButtonEnabled(true);
        gui.setPreviousButtonEnabled(true);
	}


	public String getTitle()
	{
		return SMBWConstants.getString("installing_software");
	}


	/**
	 * Returns true immediately for a feature that is not installed. Otherwise it builds the
	 * message from the description plus the current and new versions, each only when non-null.
	 * Only the first option, Install, maps to YES_OPTION, so choosing Skip or closing the dialog
	 * returns false.
	 */
	public static boolean promptUserForExistingFeature(QLFeature tmpFeature)
	{
		if (! tmpFeature.isFeatureInstalled())
		{
			return true;
		}
		else
		{
			String newVer = tmpFeature.getNewVersion();
			String currVer = tmpFeature.getCurrentInstalledVersion();
			String message = tmpFeature.getFeatureDescription() + SMBWConstants.getString("_is_already_installed");

			if (currVer != null)
			{
				message = message + SMBWConstants.getString("currently_installed:_") + currVer + ". ";
			}

			if (newVer != null)
			{
				message = message + SMBWConstants.getString("the_new_version_is:_") + newVer + ".\n";
			}

			message = message + SMBWConstants.getString("click_install_to_proceed...");
			Object[] options = { SMBWConstants.getString("install"), SMBWConstants.getString("skip") };
			int ret = JOptionPane.showOptionDialog(null, message, SMBWConstants.getString("feature_already_installed"),
									 JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

			if (ret == JOptionPane.YES_OPTION)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * Returns true at the first feature where the user picks Upgrade, and false if every dialog is
	 * declined or none is shown. Features that are not installed always get the dialog.
	 */
	boolean checkNewVersion()
	{
		QLFeature tmpFeature = null;

		for (int i = 0; i<m_Features.length; i++)
		{
			tmpFeature = m_Features[i];

			// installed features are only offered when an upgrade is permitted and the new version is newer
			if (tmpFeature.isFeatureInstalled() && (! tmpFeature.getFeatureUpgradePermitted() || tmpFeature.getNewVersionIsNewer() != 1))
			{
				continue;
			}

			String message = SMBWConstants.getString("new_ver_available_1")+" "+tmpFeature.getFeatureDescription()+" "+SMBWConstants.getString("new_ver_available_2");
			Object[] options = { SMBWConstants.getString("upgrade"), SMBWConstants.getString("ignore") };

			int ret = JOptionPane.showOptionDialog(null, message, SMBWConstants.getString("new_ver_available_title"),
									 JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

			if (ret == JOptionPane.YES_OPTION)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Works on its own fixed list holding one QLVolumeFeature, not on m_Features, and leaves the
	 * navigation buttons as they are.
	 */
	void uninstallFeatures()
	{
		System.out.println("Inside qlvolume uninstall");
		int inststat = 0;
		QLFeature tmpFeature = null;
		String resString = null;

		
			QLFeature[] uninstallFeatures =
				{
					new QLVolumeFeature()
				};
			for (int i = 0; i<uninstallFeatures.length; i++)
			{
				tmpFeature = uninstallFeatures[i];
				System.out.println("tmpFeature.isFeatureInstalled() = " + tmpFeature.isFeatureInstalled());

				{
				System.out.println("5");	
					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]
												 {
						SMBWConstants.getString("uninstalling_"),
						tmpFeature.getFeatureDescription(),
						SMBWConstants.getString("...")
												 },
												 new String[]
												 {
						"RegularStyle","BoldStyle","RegularStyle"
												 });
					inststat = tmpFeature.uninstall(null);

					// uninstall() returns 2 on success
					switch (inststat)
					{
						case 2:
							resString = "success.";
							break;
						default:
							resString = "fail.";
							break;
					}

					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]
												 { SMBWConstants.getString(resString)+"\n"
												 },
												 new String[]
												 { "BoldStyle" });
				}
			}
		}
	
}
