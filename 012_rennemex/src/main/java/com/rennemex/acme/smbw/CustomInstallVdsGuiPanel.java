package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.FLWUtilities;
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

import javax.swing.JOptionPane;
import javax.swing.JTextPane;

/**
 * Checks for an existing RenneMex VDS GUI, and either launches it, or in its absence
 * installs it.
 */
public class CustomInstallVdsGuiPanel extends CustomCodePanel {
    CustomCodePanelProxy m_ip;
    GUIAccess gui = null;
    JTextPane m_TextPane = null;
    static QLFeature m_vdsGuiFeature = null;
    static QLFeature m_hpProviderFeature = null;
    static QLFeature m_qlVolumeFeature = null;
    static QLFeature m_qlRemoteFeature = null;
    static QLFeature[] m_Features = null;
    public static final String GuiFeatureName = "RenneMexVDSApp.exe";
    static Class guiAccessClass;

    /**
     * Builds fresh instances on every call and replaces the shared static ones. The array order
     * (GUI, hardware provider, volume, remote) is the order in which features are installed and
     * reported.
     */
    static void createFeatures() {
        m_vdsGuiFeature = (QLFeature)new MsiVdsGuiFeature();
        m_hpProviderFeature = (QLFeature)new MsiHpVdsHwProviderFeature();
        m_qlVolumeFeature = (QLFeature)new QLVolumeFeature();
        m_qlRemoteFeature = (QLFeature)new QLRemoteFeature();
        m_Features = new QLFeature[] { 
                m_vdsGuiFeature, m_hpProviderFeature, m_qlVolumeFeature, m_qlRemoteFeature
            };
    }
    
    public boolean setupUI(CustomCodePanelProxy ip) {
        createFeatures();

        m_ip = ip;
        // The GUIAccess class is looked up once and cached in a static. A missing class surfaces
        // as NoClassDefFoundError rather than a checked exception.
        gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = CustomInstallVdsGuiPanel.classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);

        // Clears any components left from an earlier setup so the text pane is not added twice.
        removeAll();

		m_TextPane = FLWUtilities.createTextPane();
		m_TextPane.setPreferredSize(new java.awt.Dimension(20, 160));
		setLayout(new GridBagLayout());
		
		add(m_TextPane, new GridBagConstraints(0, 0,  // x, y
					 1, 1,  // number of grid positions used (x, y)
					 1.0, 1.0,  // how to treat leftover (x, y)
					 GridBagConstraints.NORTH,
					 GridBagConstraints.BOTH,
					 new Insets(0, 0, 0, 0),  // padding
					 0, 0 ));  // ipadx, ipady

        return true;
    }
    
    public void panelIsDisplayed() {
		m_TextPane.setText("");
        // Both buttons stay disabled while the worker thread runs. Only the worker re-enables Next
        // or advances the wizard; Previous is never re-enabled by this panel.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
		// The work runs off the calling thread so the panel can paint and show progress text while
		// features install.
		new Thread() {
			public void run() {
				if (canLaunch()) {
					launchGui();
				} else {
					installFeature2();
				}
			}
		}.start();
    }
    
    void insertWaitMessageToTextPane(QLFeature feature) {
	    FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                new String[] { 
						SMBWConstants.getString("installing_part1"),
						feature.getFeatureDescription(),
						SMBWConstants.getString("installing_part2") + "\n"
					},                                                             // displayed string
                new String[] { "RegularStyle", "BoldStyle", "RegularStyle" } // style
			);
	    
    }
    
    
    // logic is as follows:
    // foreach feature
    //  {
    //      if installed
    //          {
    //          // check if upgrade is possible
    //          if upgradePermitted()
    //              {
    //              // check version to insure that package is newer than installed version
    //              if newVersionIsNewer()
    //                  performInstall()
    //              else
    //                  print "Feature already installed" message
    //              }
    //          else
    //              print "Feature already installed" message
    //          }
    //      else
    //          performInstall()
    //  }
    
    void installFeature2() {
		// Every path through the loop body sets resString before it is displayed. It holds a
		// message key passed to SMBWConstants.getString, not display text.
		int inststat = 0;
		QLFeature tmpFeature = null;
        String resString = null;
		for (int i = 0; i < m_Features.length; ++i) {
			tmpFeature = m_Features[i];
            // determine if we need to upgrade:
            boolean bOkToInstall = false;
    		insertWaitMessageToTextPane(tmpFeature);
            // get the currently installed version number if possible:
            String currVer = tmpFeature.getCurrentInstalledVersion();
            // get the version number of the package we are going to install if possible:
            String newVer = tmpFeature.getNewVersion();
            // Missing versions are replaced with the "unknown" text for the progress message only;
            // install decisions do not use these strings.
            if (currVer == null)
                currVer = SMBWConstants.getString("unknown");
            if (newVer == null)
                newVer = SMBWConstants.getString("unknown");
            // if not installed, install it:
            if (tmpFeature.isFeatureInstalled())
            {
                // if upgrades are permitted, determine if it should be done:
                if (tmpFeature.getFeatureUpgradePermitted())
                {
                    // only upgrade if the package version is newer than current installed version.
                    if (tmpFeature.getNewVersionIsNewer() == 1)
                    {
                        // Only a result of exactly 1 from getNewVersionIsNewer counts as newer;
                        // any other value is reported as already installed.
                        bOkToInstall = true;
                		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                new String[] { 
                						SMBWConstants.getString("upgrading_from_version"),
                						currVer,
                						SMBWConstants.getString("to_version"),
                						newVer,
                						SMBWConstants.getString("...") },                                                             // displayed string
                                new String[] { "RegularStyle", "BoldStyle", "RegularStyle","BoldStyle", "RegularStyle" } // style
            			);
                    }
                    else
                        resString = "feature_already_installed";
                }
                else
                    // if the feature is installed, and the feature is not upgradeable, then it is already installed:
                    resString = "feature_already_installed";
            }
            else
            {
                bOkToInstall = true;
        		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                        new String[] { 
        						SMBWConstants.getString("installing_version"),
        						newVer,
        						SMBWConstants.getString("...")
        					},                                                             // displayed string
                        new String[] { "RegularStyle", "BoldStyle", "RegularStyle" } // style
    			);
            } 
            if (bOkToInstall)
            {
                // A return of 1 means success; every other value is reported as a failure, and the
                // loop still continues with the next feature.
                inststat = tmpFeature.install(null);
                switch (inststat) {
                case 1:
                    resString = "success.";
                    break;
                default:
                    resString = "fail.";
                }
            }
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
			        new String[] { SMBWConstants.getString(resString) + "\n" },                                                     // displayed string
			        new String[] { "BoldStyle" }                // style
			        );
		}
        // The MGMT flag is written after every feature has been attempted, whatever the individual
        // results were.
        WindowsRegistryElement wre = new WindowsRegistryElement();
        wre.setValue(1, "true");
        OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);
        // This is the only control re-enabled here; Previous stays disabled.
        gui.setNextButtonEnabled(true);
    }
    
    /**
     * Variant used when upgrading from the launch path. Each already-installed feature needs the
     * user's confirmation, while missing features install without a prompt.
     */
    void installFeature() {
		int inststat = 0;
		QLFeature tmpFeature = null;
		for (int i = 0; i < m_Features.length; ++i) {
			tmpFeature = m_Features[i];
    		insertWaitMessageToTextPane(tmpFeature);
            String resString; // must be outside the if/else statements, because it is passed below
        			// The && short-circuits, so the dialog only appears for features that are
        			// already installed.
        			if (tmpFeature.isFeatureInstalled() && !promptUserForExistingFeature(tmpFeature))
						resString = "feature_already_installed";

        			else {
        			    //Feature installation begins here
                        inststat = tmpFeature.install(null);

						switch (inststat) {
						case 1:
							resString = "success.";
							break;
						default:
							resString = "fail.";
						}
        			}
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
			    new String[] { SMBWConstants.getString(resString) + "\n" },                                                     // displayed string
			    new String[] { "BoldStyle" }                // style
			);
		}
        WindowsRegistryElement wre = new WindowsRegistryElement();
        wre.setValue(1, "true");
        OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);
        gui.setNextButtonEnabled(true);
    }


	public String getTitle() {
		// canLaunch queries the install state of all four features on each call, so the title can
		// change between calls.
		if (canLaunch() ) {
			return SMBWConstants.getString("launching_") + m_vdsGuiFeature.getFeatureDescription();

		}
		return SMBWConstants.getString("installing_software");
	}

	void launchGui() {
		// save this in the registry to indicate that we 
		// are running the gui.
        WindowsRegistryElement wre = new WindowsRegistryElement();
        // Written before the version check, so the flag is set even when the launch turns into an
        // install.
        wre.setValue(1, "true");
        OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);

        // A yes from the user here replaces the launch with a prompted install of all features;
        // installFeature then re-enables Next.
        if (checkNewVersion())
        {
            installFeature();
            return;
        }
        
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
		        new String[] { 
					    SMBWConstants.getString("launching_gui"),
					    SMBWConstants.getString("...")},                                                             // displayed string
		        new String[] {"RegularStyle", "RegularStyle"}                                                                 // style
			);

		String path = m_vdsGuiFeature.getInstallLocation();
		OSServer.getInstance().traceMessage(0x01A9, "VDS Path: " + path);
		// With no install location the launch is skipped and only Next is re-enabled, without
		// advancing.
		if (path == null || path.equals("")) {
            gui.setNextButtonEnabled(true);
			return;
		}

		// path + \ + GuiFeatureName, quoted
		String cmdLine = "\"" + path + "\\" + GuiFeatureName + "\"";
		OSServer.getInstance().traceMessage(0x01A9, cmdLine);
		System.out.print(cmdLine);
		Utilities.run(cmdLine,false); 
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                new String[] { 
    						SMBWConstants.getString("done")
    					},                                                             // displayed string
                new String[] { "BoldStyle" } // style
			);
		// proceed to next screen:
		gui.goNext();
	}
    
    /**
     * Prompt the current user and determine if he wants to overwrite an existing feature.
     * 
     * @param tmpFeature the feature to check
     * @return true if the installation should proceed
     */
    static public boolean promptUserForExistingFeature(QLFeature tmpFeature)
    {
        // Checked again here because this method is public and static and may be called without
        // the caller's own check.
        if (!tmpFeature.isFeatureInstalled())
            return true; // since it's not already installed, return true and the installation can proceed without further checks.

        String newVer = tmpFeature.getNewVersion();
        String currVer = tmpFeature.getCurrentInstalledVersion();
        String prompt = tmpFeature.getFeatureDescription();
        prompt += SMBWConstants.getString("_is_already_installed");
        // Version parts of the prompt are simply omitted when a version is unknown.
        if (currVer != null)
                prompt += SMBWConstants.getString("currently_installed:_") + currVer + ". ";
        if (newVer != null)
                prompt += SMBWConstants.getString("the_new_version_is:_") + newVer + ".\n";
        prompt += SMBWConstants.getString("click_install_to_proceed...");

        // Create an array of the text to be displayed on the buttons.
        Object[] options = {SMBWConstants.getString("install"),
                            SMBWConstants.getString("skip")};

        // display the dialog and check the result:
        int ret = JOptionPane.showOptionDialog(
                                null,
                                prompt,
                                SMBWConstants.getString("feature_already_installed"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE, // message icon
                                null, // custom icon
                                options, //button titles
                                options[0]); // default button
        // YES_OPTION corresponds to options[0], the Install button. Choosing Skip or closing the
        // dialog both return false.
        if (ret == JOptionPane.YES_OPTION)
            return true;
        else
            return false;
    }
    
    /**
     * Ask the user whether to install a newer version of any feature.
     * 
     * @return true if the user chose to upgrade
     */
    boolean checkNewVersion()
    {
        QLFeature tmpFeature = null;

        // iterate over all GUI features and check for newer version numbers.
        for (int i = 0; i < m_Features.length; ++i) {
            tmpFeature = m_Features[i];

            // A feature that is not installed skips both checks below and is always offered.
            if (tmpFeature.isFeatureInstalled())
            {
                // Installed features are offered only when upgrades are permitted and
                // getNewVersionIsNewer returns exactly 1.
                if (!tmpFeature.getFeatureUpgradePermitted())
                    continue; // if upgrades are not permitted then we can't upgrade even if there is a new version.

                // only if the new version is definitively newer than the installed version should we ask:
                if (tmpFeature.getNewVersionIsNewer() != 1)
                    continue;
            }

            String message = SMBWConstants.getString("new_ver_available_1") + " " + tmpFeature.getFeatureDescription() + " " + SMBWConstants.getString("new_ver_available_2");
            
            // Create an array of the text to be displayed on the buttons.
            Object[] options = {SMBWConstants.getString("upgrade"),
                    SMBWConstants.getString("ignore")};

            // display the dialog and check the result:
            int ret = JOptionPane.showOptionDialog(
                    null, // parent
                    message, // message
                    SMBWConstants.getString("new_ver_available_title"), // title
                    JOptionPane.YES_NO_OPTION, // option type
                    JOptionPane.QUESTION_MESSAGE, // message icon
                    null, // custom icon
                    options, //button titles
                    options[0]); // default button
            if (ret == JOptionPane.YES_OPTION)
            {
                // Returns on the first feature the user accepts; later features are not asked
                // about here.
                return true;
            }
        }
        return false;
    }


  
    public static boolean canLaunch() {
        // Static and lazily initialised so it works before setupUI has run, for example when
        // getTitle is called first.
        if (m_Features == null) { 
            createFeatures();
        }
        // True only when every feature is installed; a single missing feature means the install
        // path is taken.
        for (int i = 0; i < m_Features.length; i++) {
            if (!m_Features[i].isFeatureInstalled()) return false;
        }
        return true;
    }
    
    static Class classForName( String className ) {
    	Class theClass = null;
    	
    	try {
    		theClass = Class.forName( className );
    	} catch (ClassNotFoundException e ) {
    		// Rethrown as an Error so callers need no checked-exception handling.
    		throw new NoClassDefFoundError( e.getMessage() );
    	}
    	
    	return theClass;
    }
}
