/*
 * Runs the second step of a hardware-provider installer panel. It reads the choices held in static
 * flags of CustomSelectHardwareProviderPanel, builds a list of features and opens provider
 * websites. It then installs those features on a background thread and writes progress into a
 * styled text pane. setupUI gets the GUI service and builds the feature list and controls.
 * panelIsDisplayed writes notes and starts the install thread; installFeatures walks the list, may
 * uninstall one more feature, flags a reboot and re-enables Next and the finish button. The
 * feature array, text pane and GUI handle are shared fields, so setupUI must run before
 * panelIsDisplayed.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.CustomShowInstallSWPanelRule;
import com.rennemex.acme.smbw.MsiVdsGuiFeature;
import com.rennemex.acme.smbw.QLRemoteFeature;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class CustomInstallHardwareProviderPhase2Panel extends CustomCodePanel implements ActionListener
{   
    /**
     * Cache for the GUIAccess class object, filled on first use in setupUI so the class lookup
     * runs only once per class load.
     */
    static Class m_class$com$zerog$ia$api$pub$GUIAccess;

    CustomCodePanelProxy m_ip = null;

	GUIAccess gui = null;
	JTextPane m_TextPane = null;
	/**
	 * Features to install, in order; set by createFeatures and read by installFeatures,
	 * installFeature and checkNewVersion.
	 */
	QLFeature m_Features[] = null;
	/**
	 * Created with the object, so createFeatures can enable it before setupUI adds it to the
	 * layout; pressing it ends the wizard instead of moving on.
	 */
	JButton finishButton = new JButton(FLWConstants.getString("finish"));
    public static final String GuiFeatureName = "RenneMexVDSApp.exe"; 
	
	void createFeatures()
	{
		QLFeature features[] = null;
		MsiVdsGuiFeature vdsgui = new MsiVdsGuiFeature();
		
		// Index 0 of the shared flag array selects the branch with no provider; indexes 1 and 2
		// each ask for a provider's website to be opened.
		if (CustomSelectHardwareProviderPanel.bHardwareProvider[0] )
		{
			// Do not install any hardware provider
			if (CustomSelectHardwareProviderPanel.bvdsGui)
			{
				//Install only GUI
				features = new QLFeature[2];
				// The GUI feature goes first, so it is installed before the remote feature; with
				// the GUI chosen the array is [vdsgui, remote], otherwise just [remote].
				features[0] = vdsgui;
				features[1] = new QLRemoteFeature();
			}
			else
			{
				features = new QLFeature[1];
				features[0] = new QLRemoteFeature();
			}
		}
		else
		{
			// RenneMex vds provider needs to be installed
	        int iHPInstallcount = 0;
	        // The list built here matches the other branch; what this branch adds is opening
	        // provider websites. The count is 0, so the entries start at index 0.
	        if (CustomSelectHardwareProviderPanel.bvdsGui)
	        {
		    	System.out.println("Hw P selected & GUI needs to be installed");
				//Install GUI
	        	features = new QLFeature[iHPInstallcount + 2];
		    	features[iHPInstallcount] = vdsgui;
		    	features[iHPInstallcount + 1] = new QLRemoteFeature();
	        }
	        else
	        {
	        	// Only RenneMex vds provider needs to be installed
	        	System.out.println("Hw P selected & No GUI to installed");
		    	features = new QLFeature[iHPInstallcount + 1];
		    	features[iHPInstallcount] = new QLRemoteFeature();
	        }

			int featurecount=0;
				
			System.out.println("iHPInstallcount = " + iHPInstallcount);
			if (CustomSelectHardwareProviderPanel.bHardwareProvider[1])
			{
				String hpwebsite = Utilities.getProperty("hp.hardware.provider.website");
				try {
			    		// Asks Windows to open the URL read from the properties in the default
			    		// handler; any failure is only printed, so setup still goes on.
			    		Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + hpwebsite);
				} catch(Exception e) {
			    		System.out.println(e);
				}
			}
			if (CustomSelectHardwareProviderPanel.bHardwareProvider[2])
			{
				String engeniowebsite = Utilities.getProperty("engenio.hardware.provider.website");
				try {
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + engeniowebsite);
				} catch(Exception e) {
					System.out.println(e);
				}
			}
		}
		// Published to the shared field that installFeatures later walks; a null array turns on
		// the finish and Previous buttons right away.
		m_Features = features;
		if ( m_Features == null)
		{
			System.out.println("m_Features = " + m_Features);
			System.out.println("Nothing to install...");
			finishButton.setEnabled(true);
			gui.setPreviousButtonEnabled(true);
		}
	}

	public boolean setupUI( CustomCodePanelProxy ip )
	{
	   	m_ip = ip;
		
		// The GUI service must be fetched before createFeatures runs, because createFeatures may
		// call gui to enable the Previous button.
		gui = (GUIAccess) ip.getService((m_class$com$zerog$ia$api$pub$GUIAccess == null) ? (m_class$com$zerog$ia$api$pub$GUIAccess = classForName("com.zerog.ia.api.pub.GUIAccess")) : m_class$com$zerog$ia$api$pub$GUIAccess);
		
		// Runs on every setupUI call, so the feature list is rebuilt and any chosen websites are
		// opened again each time.
		createFeatures();
		
		// Controls Initialization
		removeAll(); // Clean up any prior state
		m_TextPane = FLWUtilities.createTextPane();

		JScrollPane sp = new JScrollPane(m_TextPane);
		sp.setPreferredSize(new Dimension(20, 160));
		setLayout(new GridBagLayout());
		add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createGlue());
		buttonBox.add(Box.createGlue());
		buttonBox.add(finishButton);
		add(buttonBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    
		// Kept off until installFeatures ends, so the wizard cannot be quit in the middle of an
		// install.
		finishButton.setEnabled(false);

		// Removing before adding keeps one registration when setupUI runs more than once;
		// otherwise each click would call actionPerformed once per registration.
		finishButton.removeActionListener(this);
		finishButton.addActionListener(this);

	    return true;
	}
	
	public void actionPerformed( ActionEvent evt )
	{
		if (evt.getSource() == finishButton)
		{
			System.out.println("Quit Wizard Pressed...");
			// Aborts with code 0 first, then sets the flag that the cleanup rule reads to send the
			// wizard to its cleanup step.
			m_ip.abortInstallation(0);
            CustomJumpToCleanupRule.setJumpToCleanup(true);
            return;
		}

	}

	public void panelIsDisplayed()
	{
		m_TextPane.setText("");
		// Next and Previous stay disabled while installing; installFeatures re-enables only Next
		// at the end, so Previous stays off.
		gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        if (CustomSelectHardwareProviderPanel.bHardwareProvider[1])
        {
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                                       new String[] { FLWConstants.getString("install_hp_vds_provider_from_website")+"\n\n" },
                                       new String[] { "BoldStyle" });
        }
        if (CustomSelectHardwareProviderPanel.bHardwareProvider[2])
        {
        	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                    new String[] { FLWConstants.getString("install_engenio_vds_provider_from_website")+"\n\n" },
                    new String[] { "BoldStyle" });
        }	

		// Installing runs off the event thread, so the panel is painted and can show progress
		// while each feature installs.
		Thread thr = new Thread() {
			  public void run() {
			   	installFeatures();
			}
		};
		thr.start();
		
	}

	void insertWaitMessageToTextPane(QLFeature feature)
	{
		String install_or_valiate = null;
		install_or_valiate = SMBWConstants.getString("installing_part1");
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
									   new String[] { install_or_valiate,
													  feature.getFeatureDescription(),
													  SMBWConstants.getString("installing_part2")+"\n" },
									   new String[] { "RegularStyle",
													  "BoldStyle",
													  "RegularStyle" });
	}
	
	
	//
	// FeatureName-Installation status (Success/Fail)
	//
	void installFeatures()
	{
		int inststat = 0;
		QLFeature tmpFeature = null;
		String resString = null;
		// For each feature that asks to be installed, it writes a wait line, a version line and a
		// result line to the pane, in that order.
		for (int i=0; i < m_Features.length; i++)
		{
			tmpFeature = m_Features[i];
			// Skip installation, if this feature is not required for installation
			if (!tmpFeature.getFeatureInstallationRequired())
				continue;
			boolean bOkToInstall = false;
			
			insertWaitMessageToTextPane(tmpFeature);
			
			// Get the currently installed version
			String currVer = tmpFeature.getCurrentInstalledVersion();
			// Missing versions fall back to the localized unknown text, so the message never shows
			// null.
			String newVer = tmpFeature.getNewVersion();
			if (currVer == null)
				currVer = SMBWConstants.getString("unknown");
			if (newVer == null)
				newVer = SMBWConstants.getString("unknown");
			// An installed feature is upgraded only when upgrades are allowed and
			// getNewVersionIsNewer returns 1; any other return value, such as 0, takes the
			// overwrite text.
			if (tmpFeature.isFeatureInstalled())
			{
				// Feature already installed, upgrade or overwrite
				if (tmpFeature.getFeatureUpgradePermitted()
							&& (tmpFeature.getNewVersionIsNewer() == 1))
				{				
					// upgrade..
					bOkToInstall = true;
					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
						new String[] { SMBWConstants.getString("upgrading_from_version"),
										   currVer,
										   SMBWConstants.getString("to_version"),
										   newVer,
										   SMBWConstants.getString("...") },
						new String[] { "RegularStyle",
										   "BoldStyle",
										   "RegularStyle",
										   "BoldStyle",
										   "RegularStyle" });
				}
				else
				{
					// Overwrite
					bOkToInstall = true;
					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
						new String[] { SMBWConstants.getString("installing_version"),
										   newVer,
										   SMBWConstants.getString("...") },
						new String[] { "RegularStyle",
										   "BoldStyle",
										   "RegularStyle" });
				}
			}
			else // Feature is not installed, so install it..
			{
				bOkToInstall = true;
				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
					new String[] { SMBWConstants.getString("installing_version"),
										   newVer,
										   SMBWConstants.getString("...") },
						new String[] { "RegularStyle",
										   "BoldStyle",
										   "RegularStyle" });
			}
			if (bOkToInstall)
			{
					// A return of 1 counts as success and any other value as failure; the result
					// string is also the key used to look up the localized text.
					inststat = tmpFeature.install(null);		
					switch (inststat)
					{
					case 1 :
						resString = "success.";// Installation success
						break;
					default :
						resString = "fail."; // installation failed
						break;
					}
			}
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
					new String[] {SMBWConstants.getString(resString)+"\n"},
					new String[] {"BoldStyle"});
		}
		
		System.out.println("CustomSelectHardwareProviderPanel.bvdsGui ="+ CustomSelectHardwareProviderPanel.bvdsGui);
		
	      // When the GUI was chosen and a registry Version value exists for the partition agent,
	      // the volume feature is removed after the installs.
	      if(CustomSelectHardwareProviderPanel.bvdsGui)
	      {
	    	  System.out.println("Uninstalling the qlvolume..");
	    	  WindowsRegistryElement wreQLVolume = OSServer.getInstance().getWindowsRegistryValue( "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\QLPartition\\Agent", "Version" );
	    	  System.out.println("Registry key for Sansurfer Express = " + wreQLVolume);
	    	  if (wreQLVolume != null)
	    	  {
	    	  uninstallFeatures(); // uninstalling the qlvolume fearture
	    	  }
	      }
		
		// The panel is passed with true when the OS reports that a reboot is required.
		if (OSServer.getInstance().rebootRequired()) {
			CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
		}
		if(CustomShowInstallSWPanelRule.isMgmtServer()) {
		
		}
		// Flag 0 set means no provider was chosen, so the note about no provider replaces the
		// reboot warning.
		if(!CustomSelectHardwareProviderPanel.bHardwareProvider[0]) {
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
				new String[] { "\n\n" + FLWConstants.getString("warning_reboot_required")},	
				new String[] { "BoldStyle"});
		}
		else
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
					new String[] { "\n\n" + FLWConstants.getString("no_hardware_proivder_selected") }, new String[] { "BoldStyle" });
		
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
			new String[] { "\n\n" + FLWConstants.getString("press_next_to_continue") },
				new String[] { "BoldStyle",
									   "BoldStyle" });
		// Turning on Next and the finish button is the last step, so the user can move on only
		// after every install and the uninstall are done.
		gui.setNextButtonEnabled(true);
		finishButton.setEnabled(true);
	}
	
	/**
	 * Installs every feature in the list, with no check that it is required. For a feature already
	 * present, it asks the user first and records it as already installed if they skip.
	 */
	void installFeature()
	{
		int inststat = 0;
		QLFeature tmpFeature = null;
		String resString = null;
		for (int i=0; i < m_Features.length; i++)
		{
			tmpFeature = m_Features[i];

			insertWaitMessageToTextPane(tmpFeature);

			if (tmpFeature.isFeatureInstalled() && (!promptUserForExistingFeature(tmpFeature)) )
			{
				resString = "feature_already_installed";
			}
			else
			{
				// Feature not installed or user chose to install
				inststat = tmpFeature.install(null);		
				switch (inststat)
				{
				case 1 :
					resString = "success.";// Installation success
					break;
				default :                     	
					resString = "fail."; // installation failed
					break;
				}								
			}
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
						      new String[] {SMBWConstants.getString(resString)+"\n"},
						      new String[] {"BoldStyle"});
		}
		
		finishButton.setEnabled(true);
	}

	public String getTitle()
	{
	   return SMBWConstants.getString("installing_software");
	}
	
	/**
	 * Returns true at once for a feature that is not installed. Otherwise it shows a dialog with
	 * the current and new versions when known and returns true only for Install.
	 */
	public static boolean promptUserForExistingFeature(QLFeature tmpFeature)
	{
		if (!tmpFeature.isFeatureInstalled())
		{
			return true; // Nothing to prompt for, OK to install
		}

		String newVer = tmpFeature.getNewVersion();
		String currVer = tmpFeature.getCurrentInstalledVersion();
		String prompt = tmpFeature.getFeatureDescription() + SMBWConstants.getString("_is_already_installed");
		
		if (currVer != null)
			prompt += SMBWConstants.getString("currently_installed:_")+currVer+". ";
		if (newVer != null)
			prompt += SMBWConstants.getString("the_new_version_is:_")+newVer+".\n";
		prompt += SMBWConstants.getString("click_install_to_proceed...");
		Object[] options = { SMBWConstants.getString("install"), SMBWConstants.getString("skip") };
		int ret = JOptionPane.showOptionDialog(null, prompt, SMBWConstants.getString("feature_already_installed"),
			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		// The Install option sits at index 0, which equals YES_OPTION; Skip or closing the dialog
		// returns false.
		if (ret == JOptionPane.YES_OPTION)
			return true; // user chose to install
		else
			return false;
	}

	/**
	 * Asks about each feature in turn and returns true on the first one the user agrees to
	 * upgrade. Installed features with no allowed newer version are skipped, while features not
	 * yet installed are also offered.
	 */
	boolean checkNewVersion()
	{
		QLFeature tmpFeature = null;
		for (int i=0; i < m_Features.length; i++)
		{
			tmpFeature = m_Features[i];
			if (tmpFeature.isFeatureInstalled())
			{
				if (tmpFeature.getFeatureUpgradePermitted()
						&& (tmpFeature.getNewVersionIsNewer()==1))
					;
				else
					continue;
			}
				
			// new version available. prompt for user for upgrade
		
			String message = SMBWConstants.getString("new_ver_available_1")+" "+
							tmpFeature.getFeatureDescription()+
							" "+SMBWConstants.getString("new_ver_available_2");
			Object[] options = { SMBWConstants.getString("upgrade"),
								SMBWConstants.getString("ignore")};
			int ret = JOptionPane.showOptionDialog(null, message,
				SMBWConstants.getString("new_ver_available_title"), 
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, options[0]);
			if (ret==JOptionPane.YES_OPTION)
				return true;
		}
		// Reached when every offer was ignored or none was made, including when the list is empty.
		return false; // install normally
	}
	
	
	/**
	 * Removes the volume feature and writes its name and result to the pane; the list holds only
	 * that one feature.
	 */
	void uninstallFeatures()
	{
	  System.out.println("Inside qlvolume uninstall");
		int inststat = 0;
		QLFeature tmpFeature = null;
		String resString = null;
		QLFeature[] uninstallFeatures = new QLFeature[1];
		uninstallFeatures[0] = new QLVolumeFeature(); 
		
		for (int i=0; i < uninstallFeatures.length; i++)
		{
			tmpFeature = uninstallFeatures[i];
			System.out.println("tmpFeature.isFeatureInstalled() = "+tmpFeature.isFeatureInstalled());
			System.out.println("5");
				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
						new String[] { SMBWConstants.getString("uninstalling_"),
										   tmpFeature.getFeatureDescription(),
										   SMBWConstants.getString("...") },
						new String[] { "RegularStyle",
										   "BoldStyle",
										   "RegularStyle" });
				inststat = tmpFeature.uninstall(null);				
				// The uninstall call reports success as 2, unlike install, which uses 1; every
				// other value is shown as a failure.
				switch (inststat)
				{
				case 2 :
					resString = "success.";
					break;
				default :                     	
					resString = "fail."; // uninstallation failed
					break;
				}
				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
						      new String[] {SMBWConstants.getString(resString)+"\n"},
						      new String[] {"BoldStyle"});
			}
		}
	
    /**
     * Turns a missing class into NoClassDefFoundError with the same message, so callers need not
     * catch a checked exception.
     */
    static Class classForName( final String className )
    {
		try
		{
            return java.lang.Class.forName(className);
		}
		catch(final ClassNotFoundException e)
		{
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
    }	
}
