package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.ConvertPBRegistryData;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ScrollPane;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;

/**
 * Installer panel that installs or updates the HBA driver as soon as it is shown, keeping Next and
 * Back disabled until the worker thread reports a result.
 */
public class CustomInstallDriverPanel_P2 extends CustomCodePanel 
{
    /**
     * Kept so the mode checks and the exit panel can be given the same proxy that setupUI
     * received.
     */
    CustomCodePanelProxy m_ip;
    
    /**
     * Null until setupUI runs, so panelIsDisplayed and the worker thread depend on setupUI having
     * been called first.
     */
    GUIAccess gui = null;
    
    /** Where the driver list data will be displayed. */
    JTextPane m_TextPane = null;
    
    /** Scroll pane holding the text pane. */
    ScrollPane m_sp = null;

    ConvertPBRegistryData m_ConvertPBRegistryData = null;
    
    /**
     * setupUI - Perform any initialization needed to set up the JPanel.
     *
     * @param ip - CustomCodePanelProxy.
     * @return boolean - Whether the panel was successfully installed.
     */
    public boolean setupUI(CustomCodePanelProxy ip)
    {
		m_ip = ip;
		// Every later button change goes through this service, so it must be fetched before the
		// panel is displayed.
		gui = (GUIAccess)ip.getService(GUIAccess.class);
		  
        // Save this custom code proxy.
        OSServer.getInstance().setCustomCodeProxy(ip);
        
        // Clears earlier children so a repeated setupUI does not stack a second scroll pane into
        // the layout.
        removeAll();

        // Create the text area where list data will be appended to.
        m_TextPane = new JTextPane()
        	{
        		// Makes text wrap at the viewport width instead of widening the pane and forcing
        		// horizontal scrolling.
        		public boolean getScrollableTracksViewportWidth() { return(true); }
        	};		

        m_TextPane.setMaximumSize(new Dimension(250, 1000));
        
        FLWUtilities.customizeTextPane(m_TextPane);
		
		// Set layout manager
		setLayout(new GridBagLayout());

        // Add a Scroll Pane containing the list of potential driver updates.
        m_sp = new ScrollPane();
        // The scroll pane holds a single child, so the text pane is its only content.
        m_sp.add(m_TextPane);
        add(m_sp,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
            GridBagConstraints.NORTH, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        
        return true;
    }
    
    /**
     * Each display starts a new worker thread, and only that thread re-enables Next (by status) or
     * Previous (on failure).
     */
    public void panelIsDisplayed()
    {
    	// Disable the Next button until after the driver installation.
        gui.setNextButtonEnabled(false);
        // Disable the Back button until after the driver installation.
        gui.setPreviousButtonEnabled(false);
        
        // Do the work in a separate thread, since this could take a while.
		Thread installer = new Thread()
		{
			public void run()
			{
				// Runs off the caller's thread, so the panel stays responsive during the install.
				installDriver();
			}
		};
		installer.start();
    }
    
    /**
	 * Add wait message to text pane area.
	 */
    void insertWaitMessageToTextPane()
    {
        String waitString;
        
        // The initial-install flag picks the wording here, in getTitle and in the status messages.
        if (OSServer.getInstance().getInitialInstall())
        {
            waitString =  FLWConstants.getString("driver_installtion_in_progress");
		} else {
		    waitString =  FLWConstants.getString("driver_update_in_progress");
		}
        
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
			new String[] { waitString, "\n" },
			new String[] { "RegularStyle", "RegularStyle" });
    }
    
    /**
     * Install the driver.
     */
    void installDriver()
    {
    	// Check if we're running in simulation mode.
    	if (OSServer.simulateHw() == true)
    	{
    		// Simulation skips the file checks and the mode branches, and it always ends with Next
    		// enabled.
    		simulateInstallDriver();
    		return;
    	}
    	
    	// In SMBW mode, install the HP MPIO DSM feature first.
		if (CustomMode3OptionsPanel.isSMBWMode(m_ip) == true)
		{
			// The MPIO DSM step runs before the wait message and the driver file check, whatever
			// the driver outcome turns out to be.
			performHpMpioDsmInstallation();
		}
    	
    	// Add the wait message to the text pane.
    	insertWaitMessageToTextPane();
    	
		// Should we upgrate the existing driver or install a new one?
		boolean initialInstall =  OSServer.getInstance().getInitialInstall();
		// m_LocalFileName is the driver file to install; m_FileToUse is passed to the feature and
		// later decides whether the file is deleted.
		UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();

		// Now, install the new driver.
    	// Sanity check the file.
    	if (db.m_LocalFileName == null || db.m_LocalFileName.exists() == false || db.m_LocalFileName.canRead() == false)
    	{
    		// Something went wrong.
    		CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), 
    				new String[] { FLWConstants.getString("selected_file_invalid"), "\n" },
    				new String[] { "RegularStyle", "RegularStyle" });
    		// A missing or unreadable file never reaches an installer; Next stays disabled and
    		// only Previous is offered.
    		installFail();
    	} else {
    		OSServer.getInstance().logMessage(425,
    				"CustomInstallDriverPanel_P2: getting ready to install driver, file is: " + db.m_LocalFileName.getAbsolutePath() + "\n");
    		
    		// Install the driver.
    		int driverUpdateStatus = -1;
    		
    		WindowsHBADeviceDriverQLFeature dqlf = new WindowsHBADeviceDriverQLFeature();
    		// dqlf is used only to tell whether the selected file is a smart component.
    		dqlf.setSelectedDriver(db.m_FileToUse, db.m_LocalFileName.getAbsolutePath());
    		
    		// If we're running in demo mode then sleep for a bit then proceed.
    		if (OSServer.getInstance().isDemoMode() == true)
    		{
    			try
    			{
    				// Demo mode waits 30000 ms (30 s) and then reports success; an interrupted
    				// sleep still counts as success.
    				Thread.sleep(30000);
    			} catch (Exception exception_4_) {
    				; // No-op
    			}
    			
    			driverUpdateStatus = 0;
    		} else if (CustomMode3OptionsPanel.isSMBWMode(m_ip) == true && 
					   (new String("true")).equals(Utilities.getProperty("use.driver.smart.component")) &&
					   dqlf.isHpSmartComp() == true)
    		{
    	        // Construction commandline and run hp smart component.
	            OSServer.getInstance().logMessage(425,
	    				"Installing smart comp: " + db.m_LocalFileName.getAbsolutePath() + "\n");

    	        // The path is quoted so a path containing spaces reaches the command line as a
    	        // single argument.
    	        String cmdline = "\"" + db.m_LocalFileName.getAbsolutePath() + "\""
    	           + " /s" 
    	           + " /f";

    	        // The reboot flag is set before the component runs, so it stays set even if the
    	        // run fails.
    	        OSServer.getInstance().setRebootRequired(true);
    	        
    	        OSServer.getInstance().traceMessage(425,
						"Running Smart comp: " + cmdline + "\n");
    	        // Any non-negative result counts as success; a negative one leaves the status at
    	        // -1, which falls into the default error branch.
    	        int hackres = com.rennemex.util.Utilities.run(cmdline, true);
    	        
    	        if (hackres >= 0)
    	        {
    	        	driverUpdateStatus = 0;
    	        }
    	        
    	        OSServer.getInstance().traceMessage(425,
						"Smart comp install res: " + hackres + "\n");
    		} else {
    			// The switch below treats 0 as success, -2 as device not found, and any other
    			// value as a general error.
    			driverUpdateStatus = OSServer.getInstance().installHbaDriver(db.m_LocalFileName);
    		}
    		
    		if (driverUpdateStatus == 0)
    		{
    			// Driver installed with a return value of success.
    			OSServer.getInstance().demoSetDrvInstalled(true);
    		}
			
    		OSServer.getInstance().logMessage(425,
					"CustomInstallDriverPanel_P2: return value from driver update " + driverUpdateStatus +"\n");
    		
        	// A failed initial install blocks Next, while a failed update still allows it; only a
        	// status of 0 leads to the additional features.
        	boolean okToContinue = false;
        	boolean installAdditionalFeatures = false;
    		String statusString;
        	switch(driverUpdateStatus)
        	{
	        	case 0: 
	        	{
	        		// Apply the NetApp NVRAM parameters if requested.
	        		String NetApp_setNVRAM_parameters = "false";
					// The NVRAM parameters are applied only when the property is exactly "true"; a
					// missing property leaves them unchanged.
					NetApp_setNVRAM_parameters = Utilities.getProperty("NetApp.setNVRAM.parameters");
					if (NetApp_setNVRAM_parameters != null && NetApp_setNVRAM_parameters.equals("true")) {
						OSServer.getInstance().setNetAppNVRAMparams();
					}
					if (initialInstall)
	        		{		
					    System.out.println("Driver successfully installed!!");
	        			statusString = FLWConstants.getString("driver_installed_successfully");
						OSServer.writetoLogFile("Install Status : "+FLWConstants.getString("driver_installed_successfully"));
		        		okToContinue = true;
		        		// This is not an upgrade, and we're done.
	        		} else {
						statusString = FLWConstants.getString("driver_updated_successfully");
						OSServer.writetoLogFile(FLWConstants.getString("update_status_:")+ FLWConstants.getString("driver_updated_successfully"));
	        			okToContinue = true;
	        			// This is the upgrade case.
	        		}
	        	}
	        	break;
				// Device not found.
				case -2:
					{
	        			if (initialInstall)
	        			{
	        				statusString = FLWConstants.getString("error_driver_install_device_not_found");
		        		okToContinue = false;	
		        	} else {
								statusString = FLWConstants.getString("error_driver_update_device_not_found");
		        		okToContinue = true;
	        			}
					}
	        		break;
	        		
        		default:
        			if (initialInstall)
        			{
						statusString = FLWConstants.getString("error_in_driver_installation");
	        		okToContinue = false;
	        	} else {
						statusString = FLWConstants.getString("error_updating_driver");
		        		okToContinue = true;
        			}
        	}
        	
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
        			new String[] { statusString, "\n" },
        			new String[] { "BoldStyle", "BoldStyle" });
        	
        	// installFail appends the retry hint, deletes a temporary driver file and enables
        	// Previous.
        	if (driverUpdateStatus != 0) 
        	{
        		//Call function for common code.
        		installFail();
        		
        	} else {
	        	// The driver installed, we need to further install other features.
	        	installAdditionalFeatures = true;
        	}
        	
	    	// Clean up any temp files.
	    	cleanTempFile(db);
	    	
	    	// Install the additional features (qlremote, etc.) after a successful driver install in SMBW mode.
	    	if (installAdditionalFeatures == true && CustomMode3OptionsPanel.isSMBWMode(m_ip) == true) 
			{
				// Additional features are installed only after a successful driver install, and
				// only in SMBW mode.
				performQLRemoteInstallation_2();
			}
	    	
			if (OSServer.getInstance().rebootRequired()) 
			{
				// The reboot request is handed to the exit panel, whether it came from the smart
				// component path or from OSServer.
				CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
			}
        	
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
					new String[] { "\n" + FLWConstants.getString("press_next_to_continue") + "\n" },
					new String[] { "RegularStyle" });

        	int num = 0;
        	// Allow continuing according to the install status.
			gui.setNextButtonEnabled(okToContinue);

			// Scroll the scroll pane down.
			Adjustable jsb = m_sp.getVAdjustable();
			
			System.out.print("Min: " + jsb.getMinimum() + " Max: " + jsb.getMaximum() + 
					" Curr: " + jsb.getValue() + " Extent: " + jsb.getVisibleAmount() +
					" UI: " + jsb.getUnitIncrement() + "\n");
			
			// The largest reachable value is the maximum minus the visible amount, e.g. a maximum
			// of 500 and a visible amount of 200 scroll to 300.
			jsb.setValue(jsb.getMaximum() - jsb.getVisibleAmount());
			
			System.out.print("Min: " + jsb.getMinimum() + " Max: " + jsb.getMaximum() + 
					" Curr: " + jsb.getValue() + " Extent: " + jsb.getVisibleAmount() +
					" UI: " + jsb.getUnitIncrement() + "\n");
    	}
    }
    
    /**
     * Finds and installs the qlremote and qlvolume features for a QLX solution.
     */
    void performQLRemoteInstallation()
    {
		// Both features must load; if either one is missing, the method only reports the failure.
		QLFeature qlremoteFeature = OSServer.getFeature("com.rennemex.acme.smbw.QLRemoteFeature");
		QLFeature qlvolumeFeature = OSServer.getFeature("com.rennemex.acme.smbw.QLVolumeFeature");
    	
		if (qlremoteFeature != null && qlvolumeFeature != null)
		{
			// Tell the user which features we're attempting to install.
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
				new String[] { FLWConstants.getString("attempting_to_install") + " ", 
					qlremoteFeature.getFeatureDescription(), 
					" " + FLWConstants.getString("and") + " ",
					qlvolumeFeature.getFeatureDescription(), FLWConstants.getString("...") },
				new String[] { "RegularStyle", "BoldStyle", "RegularStyle", "BoldStyle", 
					"RegularStyle" });
			
			// With neither feature installed there is no prompt, so the install goes ahead
			// directly.
			int okToInstall = JOptionPane.YES_OPTION;
			int stat;	
			if (qlremoteFeature.isFeatureInstalled() == true || qlvolumeFeature.isFeatureInstalled() == true)
			{
				String message = "";
				for (int i = 0; i < 2; i++) {
					QLFeature f = null;
					if (i == 0) {
						f = qlremoteFeature;
					} else {
						f = qlvolumeFeature;
					}
					if (f.isFeatureInstalled() == true)
					{
						String currVer = f.getCurrentInstalledVersion();
						String newVer = f.getNewVersion();
						
						if (currVer == null)
						{
							currVer = FLWConstants.getString("Unknown");
						}
						
						if (newVer == null)
						{
							newVer = FLWConstants.getString("Unknown");
						}
						message += f.getFeatureDescription() + FLWConstants.getString("feature_already_installed_part1") +
							currVer + FLWConstants.getString("feature_already_installed_part2") + newVer +
							"\n";
					} else {
						message += f.getFeatureDescription() + 
							FLWConstants.getString("is_not_installed") + "\n";
					}	
				}
				
				message += FLWConstants.getString("click_install_to_update_both");
					       
				String[] buttons = { FLWConstants.getString("install"), FLWConstants.getString("cancel") };
						
				// The result is the index of the chosen button, so "install" (0) equals
				// YES_OPTION; cancel (1) and closing the dialog (-1) both count as cancelled.
				okToInstall = JOptionPane.showOptionDialog(
					null,
					message,
					FLWConstants.getString("already_installed_title"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, 
					null, 
					buttons,
					null);
			}
	
			String statString = null;
			
			// Attempt to install the feature.
			if (okToInstall == JOptionPane.YES_OPTION)
			{
				// Both results decide the status shown here.
				stat = qlremoteFeature.install(null);
				int volStat = qlvolumeFeature.install(null);
			
				if (stat == 1 && volStat == 1)
				{
					statString = "upper_success";
				} else {
					statString = "upper_fail";
				}
			} else {
				// User cancelled the install.
				statString = "installation_cancelled_by_user";
			}

			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
					new String[] { FLWConstants.getString(statString), "\n" },
					new String[] { "BoldStyle", "BoldStyle" });
		} else {
			OSServer.getInstance().traceMessage(425,
					"Failed to get features. " + qlremoteFeature + " " + qlvolumeFeature);
			
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
					new String[] { FLWConstants.getString("failed_to_install_additional_features") },
					new String[] { "BoldStyle" });   
		}
    }
    
    
    /**
     * Finds and installs the HP MPIO DSM feature.
     */
    void performHpMpioDsmInstallation()
    {
    	String featureClassPath = null;
    	boolean okToInstall = false;
    	
    	featureClassPath = "com.rennemex.acme.smbw.HpMpioDsmQLFeature";
    	if (featureClassPath == null)
    	{
    		return;
    	}

    	QLFeature f = OSServer.getFeature(featureClassPath);
    	
		if (f == null)
		{
			OSServer.getInstance().traceMessage(425,
				"Failed to get feature: " + featureClassPath);
			
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
				new String[] { FLWConstants.getString("failed_to_load_feature") + "\n" },
				new String[] { "BoldStyle" });  
			
			return;
		}

		// Tell the user which features we're attempting to install.
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
			new String[] { FLWConstants.getString("attempting_to_install") + " ", 
				f.getFeatureDescription(), FLWConstants.getString("...") + "\n" },
			new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
    	
		// An installed feature is reinstalled only if upgrading is permitted and the new version
		// compares newer (exactly 1); any other comparison result skips it.
		if (f.isFeatureInstalled() == true)
		{
			// Feature is installed.
			if (f.getFeatureUpgradePermitted() == true && f.getNewVersionIsNewer() == 1)
			{
				okToInstall = true;
			} else {
				// Feature is installed, already at newest version (or dunno).
				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
				new String[] { FLWConstants.getString("feature_already_installed") + "\n" },
					new String[] { "BoldStyle" });
				okToInstall = false;
			}
			
			String currVer = f.getCurrentInstalledVersion();

			if (currVer == null)
			{
				currVer = FLWConstants.getString("Unknown");
			}
			
			// Tell the user what version of the feature is instal;led.
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
				new String[] { FLWConstants.getString("current_version:") + " ", 
					currVer, "\n" },
				new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
		} else {
			// Feature is not currently installed, we'll foce the install.
			okToInstall = true;
		}
		
		if (okToInstall == true)
		{
			String newVer = f.getNewVersion();

			if (newVer == null)
			{
				newVer = FLWConstants.getString("Unknown");
			}
			
			// Tell the user that we're installing this version of the feature.
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
			   new String[] { FLWConstants.getString("installing_version:_"), 
					newVer, FLWConstants.getString("...") },
			   new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
			
			// (Try to) install the feature.
			int res = f.install(null);

			String statString;
			// Only a result of 1 is reported as success.
			if (res == 1)
			{
				statString = "upper_success";
			} else {
				statString = "upper_fail";
			}

			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
					new String[] { FLWConstants.getString(statString), "\n" },
					new String[] { "BoldStyle", "BoldStyle" });
		}
    }    
    
    /**
     * Finds and installs the qlremote and qlvolume features.
     */
    void performQLRemoteInstallation_2()
    {
    	// Indices 2 to 4 choose no feature and are skipped by the null check below; default is
    	// never reached because i stays below 5.
    	for (int i = 0; i < 5; i++)
    	{
    		String featureClassPath = null;
    		boolean okToInstall = false;
    		
    		switch(i)
        	{
    			// We're only installing qlremote and qlvolume right now.
	        	case 0: 
	        	{
	        		featureClassPath = "com.rennemex.acme.smbw.QLRemoteFeature";
	        		break;
	        	}

	        	case 1: 
	        	{
	        		// We only want to install this on Windows 2k3 systems outside of demo.
	        		if (OSServer.getInstance().isW2K3() && OSServer.getInstance().isDemoMode() == false)
	        		{
		        		featureClassPath = "com.rennemex.acme.smbw.QLVolumeFeature";
	        		}
	        		break;
	        	}
	        	
	        	case 2: 
	        	{ 
	        		break;
	        	}
    			
	        	case 3: 
	        	{
	        		break;
	        	}
	        	
	        	case 4: 
	        	{
	        		break;
	        	}

	        	default: 
	        	{
	        		continue;
	        	}
        	}
    		
    		if (featureClassPath == null)
    		{
    			// Nothing for this iteration, continue.
    			continue;
    		}
    		
    		QLFeature f = OSServer.getFeature(featureClassPath);
    		
    		if (f == null)
    		{
    			OSServer.getInstance().traceMessage(425,
    				"Failed to get feature: " + featureClassPath);
    			
    			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
    				new String[] { FLWConstants.getString("failed_to_load_feature") + "\n" },
    				new String[] { "BoldStyle" });  
    			
    			// A feature that fails to load is reported, and the remaining features are still
    			// tried.
    			continue;
    		}

    		// Tell the user which features we're attempting to install.
    		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
    			new String[] { FLWConstants.getString("attempting_to_install") + " ", 
    				f.getFeatureDescription(), FLWConstants.getString("...") + "\n" },
    			new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
        	
    		// Same install rule as the MPIO DSM step: install when absent, or when upgrading is
    		// permitted and the new version is newer.
    		if (f.isFeatureInstalled() == true)
    		{
    			// Feature is installed.
    			if (f.getFeatureUpgradePermitted() == true && f.getNewVersionIsNewer() == 1)
    			{
    				okToInstall = true;
    			} else {
    				// Feature is installed, already at newest version (or dunno).
    				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
    				new String[] { FLWConstants.getString("feature_already_installed") + "\n" },
    					new String[] { "BoldStyle" });
    				okToInstall = false;
    			}
    			
    			String currVer = f.getCurrentInstalledVersion();

    			if (currVer == null)
    			{
    				currVer = FLWConstants.getString("Unknown");
    			}
    			
    			// Tell the user what version of the feature is instal;led.
    			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
    				new String[] { FLWConstants.getString("current_version:") + " ", 
    					currVer, "\n" },
    				new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
    		} else {
    			// Feature is not currently installed, we'll foce the install.
       			okToInstall = true;
    		}
    		
    		if (okToInstall == true)
    		{
    			String newVer = f.getNewVersion();

    			if (newVer == null)
    			{
    				newVer = FLWConstants.getString("Unknown");
    			}
				
    			// Tell the user that we're installing this version of the feature.
    			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
    			   new String[] { FLWConstants.getString("installing_version:_"), 
						newVer, FLWConstants.getString("...") },
    			   new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
    			
    			// (Try to) install the feature.
    			int res = f.install(null);

				String statString;
    			if (res == 1)
    			{
    				statString = "upper_success";
    			} else {
    				statString = "upper_fail";
    			}

    			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
    					new String[] { FLWConstants.getString(statString), "\n" },
    					new String[] { "BoldStyle", "BoldStyle" });
    		}
    	}
    	
    }

    //Sequesters all steps involved in an
    //installation failure.
	 void installFail() {
		//Call function for common code to add text to document.
		CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), 
				new String[] { "\n" + FLWConstants.getString("use_previous_to_retry") },
				new String[] { "RegularStyle" });

		UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
		// Clean up any temp files.
		cleanTempFile(db);

		// Only Previous is enabled here; Next keeps whatever state the caller gave it.
		gui.setPreviousButtonEnabled(true);
}
    
    /**
     * Returns the title of the custom panel.
     * 
     * @return java.lang.String the title.
     */
	public String getTitle()
	{
		// Title wording follows the same initial-install flag as the status messages.
		if (OSServer.getInstance().getInitialInstall())
		{
			return(FLWConstants.getString("installing_driver"));
		}
		return(FLWConstants.getString("updating_driver"));
	}
	
	/**
	 * Deletes the local driver file when it is a temporary copy.
	 */
	void cleanTempFile(UpdateDriverDB db)
	{
    	if (db != null)
    	{
    		// A file is deleted only when m_FileToUse is 2; the result of delete is ignored.
    		if (db.m_FileToUse          == 2                    &&
    			db.m_LocalFileName      != null                 &&
    			db.m_LocalFileName.exists() == true)
        	{
    			db.m_LocalFileName.delete();
        	}
    	}
	}

	void simulateInstallDriver()
	{
		// The simulated install result is ignored; the panel always reports Done after 3000 ms (3
		// s).
		OSServer.getInstance().installHbaDriver(null);
		
		try
		{
			Thread.sleep(3000);
		} catch (Exception exception_32_) {
			/* empty */
		}
		CustomMode1WelcomePanel.addTextToDocument(
			m_TextPane.getStyledDocument(),
			new String[] { "Done", "\nClick 'Next' to continue." },
			new String[] { "BoldStyle", "RegularStyle" });
		gui.setNextButtonEnabled(true);
	}
}
