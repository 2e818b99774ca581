/*
 * Installs a fixed set of management features from an installer panel and reports progress in a
 * scrolling styled text pane. setupUI builds the feature list and the pane. panelIsDisplayed then
 * clears the text, disables navigation and starts a background thread running installFeatures,
 * which walks the features, uninstalls and reinstalls where an upgrade applies, and appends a
 * styled status line per feature. It finally writes a registry flag, marks the management server
 * and re-enables Next. The fields m_ip, gui, m_TextPane and m_Features are shared across these
 * steps, so setupUI must run before the panel is displayed.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.MsiVdsGuiFeature;
import com.rennemex.acme.smbw.QLRemoteFeature;
import com.rennemex.acme.smbw.QLVolumeFeature;
import com.rennemex.acme.smbw.ibmVdsHwProviderFeature;
import com.rennemex.acme.smbw.ibmVdsInstallerFeature;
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
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class CustomInstallMiniUIsForIBMProviderPanel extends CustomCodePanel {

	/**
	 * Installer proxy kept from setupUI; the worker thread needs it later to set the installer
	 * variable and the reboot-on-exit flag.
	 */
	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;
	JTextPane m_TextPane = null;
	JTextArea textArea = new JTextArea();
	
	/**
	 * Filled by createFeatures and null until setupUI runs; every install loop walks it in array
	 * order.
	 */
	QLFeature[] m_Features = null;
	
	public static final String GuiFeatureName = "RenneMexVDSApp.exe";
	
	 void createFeatures() {
		 // Simulated hardware and demo mode both yield an empty array, so the install loop does
		 // nothing, but the registry write, management flag and Next re-enable at the end of
		 // installFeatures still happen.
		 if (OSServer.simulateHw()) {
	    	 m_Features = new QLFeature[] {};
	            return;
	        }
	     if (OSServer.getInstance().isDemoMode()) {
	            m_Features = new QLFeature[] { };
	     } else {
  System.out.println("************In real mode********" );

		 // Array order is install order: the GUI feature is handled first, so its same-version
		 // reinstall happens before the other four features.
		 m_Features = new QLFeature[] { new MsiVdsGuiFeature(), new QLRemoteFeature(), new QLVolumeFeature(), new ibmVdsHwProviderFeature(), new ibmVdsInstallerFeature()};
	     }
	    }
	
    public boolean setupUI(CustomCodePanelProxy ip) {
        m_ip = ip;
		gui = (GUIAccess)ip.getService(GUIAccess.class);
    	createFeatures();
    	
    	// Clears components left by an earlier setupUI call so repeated setup does not stack a
    	// second scroll pane.
    	removeAll();

        m_TextPane = FLWUtilities.createTextPane();
        JScrollPane sp = new JScrollPane(m_TextPane);
        sp.setPreferredSize(new Dimension(20,160));
        setLayout(new GridBagLayout());
        // Weights of 1.0 with BOTH fill let the pane stretch over the panel, so the small
        // preferred width of 20 does not limit its final size.
        add(sp,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
        return true;
    }
    
    public void panelIsDisplayed() {
        m_TextPane.setText("");
        // Both buttons stay disabled while installs run; only Next is re-enabled when
        // installFeatures finishes, so the user cannot go back afterwards.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        // The installs run off the calling thread so that setup can return while each feature
        // installs and its messages are appended.
        new Thread() {
            public void run() {

                installFeatures();
            }
        }.start();
    }
    
    void insertWaitMessageToTextPane(QLFeature feature) {
        String install_or_valiate = null;
                install_or_valiate = SMBWConstants.getString("installing_part1");
        // The text and style arrays pair by index: prefix regular, feature description bold,
        // suffix plus newline regular.
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                        new String[]{install_or_valiate,feature.getFeatureDescription(),SMBWConstants.getString("installing_part2")+"\n"},
                        new String[]{"RegularStyle","BoldStyle","RegularStyle"});
        
    }
    
    void installFeatures() {
    	System.out.println("*************** Inside InstallFeatures*************" );

        int inststat = 0;
        QLFeature tmpFeature = null;
        String resString = null;
        boolean bOkToInstall = false;
        
        for (int i = 0; i < m_Features.length; ++i) {
        	tmpFeature = m_Features[i];
        	// Features that report no installation requirement get no message and no status line.
        	if (!tmpFeature.getFeatureInstallationRequired()) 
        		continue;
        	bOkToInstall = false;
        	insertWaitMessageToTextPane(tmpFeature);
        	
        	String currVer = tmpFeature.getCurrentInstalledVersion();
            String newVer = tmpFeature.getNewVersion();
            
            // Missing versions become the localized unknown text, so the equals test below and the
            // messages never see null; two unknown versions therefore count as equal.
            if (currVer == null)
                currVer = SMBWConstants.getString("unknown");
            if (newVer == null)
                newVer = SMBWConstants.getString("unknown");

System.out.println("Overwrite feature for VDS GUI" );
            // When the GUI feature's installed and new versions match, it is uninstalled first; if
            // it then reports not installed, the branch below installs it fresh instead of
            // skipping it.
            if(((tmpFeature.getFeatureDescription()).equals(SMBWConstants.getString("vds_gui_feature_name"))) &&
            		(currVer.equals(newVer))){
        		inststat = tmpFeature.uninstall(null);
            }
            if(tmpFeature.isFeatureInstalled()) {
System.out.println("Feature is already installed...checking for version" );

            	// Upgrade happens only when permitted and getNewVersionIsNewer returns exactly 1;
            	// any other value, including equal or older, leads to the already-installed
            	// status.
            	if(tmpFeature.getFeatureUpgradePermitted()) {
            		if((tmpFeature.getNewVersionIsNewer()) == 1) {
System.out.println("Need to upgrade" );
            			// The old version is removed before install; the uninstall result is
            			// overwritten by the install result and does not stop the upgrade.
            			inststat = tmpFeature.uninstall(null);
            			bOkToInstall = true;
         				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] { 
    		    				SMBWConstants.getString("upgrading_from_version"), 
    		    				currVer, 
    		    				SMBWConstants.getString("to_version"), 
    		    				newVer, 
    		    				SMBWConstants.getString("...") 
    		    		}, new String[] {
    		    				"RegularStyle", 
    		    				"BoldStyle", 
    		    				"RegularStyle", 
    		    				"BoldStyle",
    		    				"RegularStyle"
    		    		});
            		}
            		else {
            			bOkToInstall = false;
            			resString = "feature_already_installed";
System.out.println("Version to install is smaller...Do nothing" );
            		}
            	}
            	else {
        			bOkToInstall = false;
        			resString = "feature_already_installed";
System.out.println("Version to install is smaller...Do nothing" );
            	}
            	if(bOkToInstall == true) {
System.out.println("Feature is present...but overide...Install Feature" );

            	inststat = tmpFeature.install(null);
            	// An install return code of 1 is treated as success; every other code reports
            	// failure.
            	switch(inststat) {
            	case 1: 
            		resString = "success.";
                	break;
            	default: 
                    resString = "fail.";
                	break;
            	}
            	}
            }
            else {
System.out.println("Feature is not present.." );

         		// A missing feature is always installed, so this flag is true and the check below
         		// always passes.
         		bOkToInstall = true;
         		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] { 
		    				SMBWConstants.getString("installing_version"), 
		    				newVer, 
		    				SMBWConstants.getString("...") 
		    		}, new String[] { 
		    				"RegularStyle", 
		    				"BoldStyle", 
		    				"RegularStyle"
		    		});
         		if(bOkToInstall == true) {
System.out.println("Feature is not present...Install Feature" );
                	inststat = tmpFeature.install(null);
                	switch(inststat) {
                	case 1: 
                		resString = "success.";
                    	break;
                	default: 
                        resString = "fail.";
                    	break;
                	}
         		}
            }
            // Every path above sets resString, so each feature that reached this point gets
            // exactly one bold status line.
            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                    new String[] { SMBWConstants.getString(resString) + "\n" },
                    new String[] { "BoldStyle" });
        }
        
        // The reboot request is read once after all features, so a reboot needed by any feature
        // marks the exit panel to reboot.
        if (OSServer.getInstance().rebootRequired()) {
             CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
        }
        // flip flag in the IA.
        FLWUtilities.setIAVar(m_ip, "$MINI_DISPLAY_LAUNCH_PANEL$",
                              "NO");
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),new String[] { "\n"+SMBWConstants.getString("vds_gui_description") },new String[] { "RegularStyle","RegularStyle","RegularStyle" });

		// The key is created before the value is written, so the value write does not depend on
		// the key already existing.
		OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
		WindowsRegistryElement wre = new WindowsRegistryElement();
		wre.setValue(1, "true");
		OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);
		
		// The management key, the management flag and the Next button are set even when no feature
		// was installed or an install failed.
		OSServer.getInstance().setMgmtServer(true);
 				
        gui.setNextButtonEnabled(true);

    } 

    /**
     * Prompt-driven variant: every listed feature is installed unless it is already present and
     * the user picks Skip; it writes the same registry value but does not touch the reboot flag or
     * the installer variable.
     */
    void installFeature() {
    	System.out.println("********Inside InstallFeature()*********" );

        int inststat = 0;
        QLFeature tmpFeature = null;
        String resString;
        for (int i = 0; i < m_Features.length; ++i) {
        	tmpFeature = m_Features[i];
        	insertWaitMessageToTextPane(tmpFeature);
            // Short-circuit evaluation means the dialog is shown only for features that are
            // already installed.
            if (!tmpFeature.isFeatureInstalled() ||
            	promptUserForExistingFeature(tmpFeature)) {
            	inststat = tmpFeature.install(null);
            	switch(inststat) {
            	case 1: 
            		resString = "success.";
                	break;
            	default: 
                    resString = "fail.";
                	break;
            	}
            } else {
                resString = "feature_already_installed";
            }
            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                    new String[] { SMBWConstants.getString(resString) + "\n" },
                    new String[] { "BoldStyle" });
        }
        OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
        WindowsRegistryElement wre = new WindowsRegistryElement();
        wre.setValue(1, "true");
        OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);
        gui.setNextButtonEnabled(true);
    } 

    public String getTitle() {
        return SMBWConstants.getString("installing_software");
    }
    

    /**
     * Helper function to Prompt the user to Install existing featurs.
     */
    public static boolean promptUserForExistingFeature(QLFeature tmpFeature) {
        // Returns true without a dialog for missing features, so callers may use it as a single
        // install-or-not test.
        if (!tmpFeature.isFeatureInstalled()) return true;
        String newVer = tmpFeature.getNewVersion();
        String currVer = tmpFeature.getCurrentInstalledVersion();

    String prompt = tmpFeature.getFeatureDescription()
                +SMBWConstants.getString("_is_already_installed");
       // Each version clause is appended only when known; with both null the prompt is just the
       // description, the already-installed text and the proceed text.
       if (currVer != null) 
           prompt += SMBWConstants.getString("currently_installed:_") +
                        currVer +". ";

        if (newVer != null)
            prompt += SMBWConstants.getString("the_new_version_is:_") +
                        newVer + ".\n";

        prompt += SMBWConstants.getString("click_install_to_proceed...");

        Object[] options = { SMBWConstants.getString("install"),
                        SMBWConstants.getString("skip") };

        int ret = JOptionPane.showOptionDialog(null,
                                               prompt,
                                               SMBWConstants.getString("feature_already_installed"),
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.QUESTION_MESSAGE,
                                               null,
                                               options,
                                               options[0]);
        // Option index 0 is Install; Skip returns 1 and closing the dialog returns
        // JOptionPane.CLOSED_OPTION (-1), both giving false.
        if (ret == 0)
            return true;
       
        return false;
    }
    
    /**
     * Asks about each feature in turn and returns true at the first one the user chooses to
     * upgrade; later features are not asked about.
     */
    boolean checkNewVersion(){
        QLFeature tmpFeature = null;
    	for(int i = 0; i < m_Features.length; ++i) {
    		tmpFeature = m_Features[i];
                // Missing features also prompt, as do installed ones that are upgradable with
                // getNewVersionIsNewer equal to 1.
                if (!tmpFeature.isFeatureInstalled() ||((tmpFeature.getFeatureUpgradePermitted()) &&
                		(tmpFeature.getNewVersionIsNewer()==1))) {
                    String message=SMBWConstants.getString("new_ver_available_1")+" "+tmpFeature.getFeatureDescription()+" "+
                    	SMBWConstants.getString("new_ver_available_2");
                    Object[] options = { SMBWConstants.getString("upgrade"),
                    			SMBWConstants.getString("ignore") };
                    int ret=JOptionPane.showOptionDialog(null,
                    		message,
                    		SMBWConstants.getString("new_ver_available_title"),
                    		JOptionPane.YES_NO_OPTION, 
                    		JOptionPane.QUESTION_MESSAGE,
                    		null, 
                    		options, 
                    		options[0]);
                    if (ret==0) return true;
                }
            }
            return false;
    }
    
    /**
     * Removes only a fresh volume feature instance, independent of m_Features, appending a
     * regular-bold-regular message and a bold result line to the pane.
     */
    void uninstallFeatures() {
    	System.out.println("Inside qlvolume uninstall" );

    int inststat = 0;
    QLFeature tmpFeature = null;
    String resString = null;
    QLFeature[] uninstallFeatures = {
            new QLVolumeFeature()     
   };
 
    for(int i = 0; i < uninstallFeatures.length; ++i) {      
        tmpFeature =  uninstallFeatures[i];
		System.out.println("tmpFeature.isFeatureInstalled() = " + tmpFeature.isFeatureInstalled());
System.out.println("5" );
       	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
               	new String[] { SMBWConstants.getString("uninstalling_"), 
        			tmpFeature.getFeatureDescription(),
               	SMBWConstants.getString("...") }, 
               	new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
               inststat = tmpFeature.uninstall(null);
               switch(inststat) {
               // Here a return code of 2 means success, unlike install, where success is 1.
               case 2: 
               		resString = "success.";
                   	break;
               default: 
                       resString = "fail.";
                       break;
		    }
       		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {
       				SMBWConstants.getString(resString) + "\n" }, 
       				new String[] { "BoldStyle" });
    	}
    }
 
}
