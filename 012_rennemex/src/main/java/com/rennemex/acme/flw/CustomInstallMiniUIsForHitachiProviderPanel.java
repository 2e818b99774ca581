/*
 * Runs an installer panel that installs a fixed list of features on a background thread and logs
 * each step to a styled text pane. setupUI must run first: it gets the GUIAccess service, builds
 * the feature list and lays out the scrolled pane. panelIsDisplayed then locks navigation and
 * starts installFeatures, which decides for each feature whether to uninstall, upgrade or install.
 * It then writes the result, records the reboot and registry flags and unlocks Next. The other
 * methods ask the user about existing or newer versions, or uninstall one volume feature and
 * record the outcome in a shared summary table.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.HitachiVdsHwProviderFeature;
import com.rennemex.acme.smbw.MsiVdsGuiFeature;
import com.rennemex.acme.smbw.QLRemoteFeature;
import com.rennemex.acme.smbw.QLVolumeFeature;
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

public class CustomInstallMiniUIsForHitachiProviderPanel extends CustomCodePanel {
	/**
	 * Saved by setupUI and later passed to the reboot and installer-variable setters, so
	 * installFeatures depends on setupUI having run.
	 */
	CustomCodePanelProxy m_ip;
	/**
	 * Null until setupUI; panelIsDisplayed and both install methods use it to toggle the wizard
	 * buttons.
	 */
	GUIAccess gui=null;
	JTextPane m_TextPane = null;
	JTextArea textArea = new JTextArea();
	int iSummary = 0;
	/**
	 * Filled by createFeatures; every loop walks this array, so it must be non-null before
	 * panelIsDisplayed starts the worker.
	 */
	QLFeature[] m_Features = null;
    public static final String GuiFeatureName = "RenneMexVDSApp.exe";

	/**
	 * The simulated-hardware check comes first, so demo mode is never consulted when hardware is
	 * simulated. The result is an empty list with simulated hardware, one feature in demo mode and
	 * four otherwise. The array order is the order in which features are installed and logged.
	 */
	void createFeatures() {
		// no features when hardware is simulated
		if (OSServer.simulateHw()) {
			m_Features = new QLFeature[0];
		}
		else {
			if (OSServer.getInstance().isDemoMode())
			{
				m_Features = new QLFeature[] {
		                new MsiVdsGuiFeature(),
		        };
			}
			else
			{
				System.out.println("************In real mode********");
				m_Features = new QLFeature[] {
		                new MsiVdsGuiFeature(),
		                new QLRemoteFeature(),  
		                new QLVolumeFeature(),
		                new HitachiVdsHwProviderFeature(),
		        };				
			}
		}
	}

	public boolean setupUI (CustomCodePanelProxy ip) {
		m_ip = ip;
		// The GUIAccess class is loaded only on the first call and cached in the static
		// guiAccessClass; later calls reuse it.
		gui = (GUIAccess)ip.getService(guiAccessClass == null ? (guiAccessClass = loadClass("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);

	
		createFeatures();

				
		// Clear panel before layout
		removeAll();

		m_TextPane = FLWUtilities.createTextPane();		
	    JScrollPane sp = new JScrollPane(m_TextPane);
	    // Width 20 is only a preferred size; with BOTH fill and weights of 1.0 the pane stretches
	    // to fill the panel.
	    sp.setPreferredSize(new Dimension(20, 160));
	    
		final int rows = 1;
        final int cols = 1;
        final double weightx = 1.0;
        final double weighty = 1.0;        
        setLayout(new GridBagLayout());
        // One cell at grid position 0,0 holds the whole scroll pane.
        add(sp, new GridBagConstraints(0, 0, cols, rows, weightx, weighty, GridBagConstraints.SOUTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                0));

		// Always returns true, so the panel is always accepted for display.
		return true;
	}    	 	
	
	public void panelIsDisplayed() {
		// reset text pane and gui buttons
		m_TextPane.setText("");
		// Both buttons are locked while the worker runs; installFeatures re-enables only Next at
		// the end, so Previous stays disabled.
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);	    

		// Install in a separate thread
        new Thread() {
        	public void run() {
        		// Runs off the calling thread so the panel can paint while features install; all
        		// text-pane writes below come from this worker thread.
        		installFeatures();
        	}
        }.start();
    }
	
	/**
	 * Writes one line of three segments with the feature description in bold; the version line and
	 * the result follow on later lines, e.g. heading, then "installing version 2.0...", then
	 * "success.".
	 */
	void insertWaitMessageToTextPane(QLFeature feature) {
		// Add a message 'Installing feature' ... to the list of items being installed		
        String install_or_valiate = null;       
        install_or_valiate = SMBWConstants.getString("installing_part1");
      	        
    	// construct message string
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
			new String[] {		
        		install_or_valiate,
				feature.getFeatureDescription(),
				SMBWConstants.getString("installing_part2") + "\n",
			},
			new String[] {
				"RegularStyle",
				"BoldStyle",
				"RegularStyle"});
	}
	
	void installFeatures() {		
		System.out.println("*************** Inside InstallFeatures*************");
        int inststat = 0;
        QLFeature tmpFeature = null;
        String resString = null;
		// Only features whose getFeatureInstallationRequired is true are processed; the others
		// write nothing to the pane.
		for (int i=0;i< m_Features.length;i++){
			tmpFeature = m_Features[i];
			
          //If the user has selected to install this feature.
            if (tmpFeature.getFeatureInstallationRequired() ) {
            	boolean bOkToInstall = false;
            	insertWaitMessageToTextPane(tmpFeature);

            	// get version
            	String currVer = tmpFeature.getCurrentInstalledVersion();
            	String newVer = tmpFeature.getNewVersion();

            	// sanitize versions if nulls
            	if (currVer == null) currVer = SMBWConstants.getString("unknown");
            	// Nulls are replaced before the equals test and the message building below; if
            	// both versions are null they both become the "unknown" string and compare equal.
            	if (newVer == null) newVer = SMBWConstants.getString("unknown");
            	System.out.println("Overwrite feature for VDS GUI");
            	
            	// The VDS GUI feature is recognized by matching its description with the localized
            	// name. When its versions match, it is uninstalled before the installed-state
            	// check below runs.
            	if ((tmpFeature.getFeatureDescription().equals(SMBWConstants.getString("vds_gui_feature_name")))
            		&& (currVer.equals(newVer))) {
            		inststat = tmpFeature.uninstall(null);
            	}
                // if feature is installed, upgrade it if permitted and the new version is newer
                if (tmpFeature.isFeatureInstalled()) {
    				// check if new version is newer?
                	if ((tmpFeature.getFeatureUpgradePermitted()) &&
                		(1 == tmpFeature.getNewVersionIsNewer()))  {
                		{
	                		// uninstall old version
	                		inststat = tmpFeature.uninstall(null);
	                		bOkToInstall = true;
	                		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
				        			new String[] {
											SMBWConstants.getString("upgrading_from_version"),		
											currVer,
							        		SMBWConstants.getString("to_version"),
							        		newVer,
							        		SMBWConstants.getString("...")},
		        					new String[] {"RegularStyle","BoldStyle","RegularStyle","BoldStyle","RegularStyle"});
                		}                		
                	}
                	
	                	else {
	                		bOkToInstall = false;	                		
	                		// This key is printed after the install block, which is skipped
	                		// because bOkToInstall is false.
	                		resString = "feature_already_installed";
	                		System.out.println("Version to install is smaller");
	                	}	
                }
                else {
					bOkToInstall = true;
					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
		        			new String[] {
									SMBWConstants.getString("installing_version"),		        		
					        		newVer,
					        		SMBWConstants.getString("...")},
        					new String[] {"RegularStyle","BoldStyle","RegularStyle"});

                }
                	// add text based on result
                    if (bOkToInstall) {
                    	// A return value of 1 maps to the "success." key; any other value,
                    	// including 0, maps to "fail.".
                    	inststat = tmpFeature.install(null);
	                    switch (inststat) {
	                        case 1: // success
	                        	resString = "success.";
	                        	break;
	                        default:
	                        	resString = "fail.";
	                            break;
	                    }
                    }
			
					// The result line is written for every processed feature, whichever branch set
					// resString.
					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
						new String[] {
							SMBWConstants.getString(resString)+"\n",
						},
						new String[] {"BoldStyle"});
            }
  
        }
        
        // The reboot flag is passed as true whenever the server reports a reboot is required.
        if (OSServer.getInstance().rebootRequired()) {
        	// Checked once, after all features have been processed.
        	CustomExitPanel.setRebootAfterDriverUpdate(m_ip,true);
        }
        
        // Sets the installer variable to "NO" after every run, whatever the install results were.
        FLWUtilities.setIAVar(m_ip,"$MINI_DISPLAY_LAUNCH_PANEL$","NO");
        
        if(OSServer.isDemoMode()){
        	System.out.println("Demo mode is on!");
        	// Appends fixed text: twelve strings matched by twelve styles that alternate regular
        	// and bold, giving three two-line feature entries.
        	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
					new String[] {		
							"Installing ",	
							"'SANsurfer FC HBA Management Agent' ...\n",
	                		"Installing version ",
	                		"1.00.1280-00...success.\n",
	                		"Installing ",	
							"'VDS Software Provider Agent' ... \n",
	                		"Installing version ",
	                		"1.0.11...success. \n",
	                		"Installing ",		
							"'Hitachi VDS Hardware Provider' ...\n",
	                		"Installing version ",
	                		"2.0...success.\n"},
							new String[] {
								"RegularStyle","BoldStyle",
								"RegularStyle","BoldStyle",
								"RegularStyle","BoldStyle",
								"RegularStyle","BoldStyle",
								"RegularStyle","BoldStyle",
								"RegularStyle","BoldStyle"});
        }
		// The description is always appended last, in demo and real mode alike.
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
				new String[] {
					"\n" + SMBWConstants.getString("vds_gui_description")
				},
				new String[] {"RegularStyle"});
		
		// set MGMT flag to true
		OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
		WindowsRegistryElement wre = new WindowsRegistryElement();
		wre.setValue(1,"true"); // value as string
		// The key is created first so that the MGMT value has a parent to be written into.
		OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW","MGMT",wre);
		// Runs after the registry write, whatever the per-feature results were.
		OSServer.getInstance().setMgmtServer(true);
                        
			// enable next button
			gui.setNextButtonEnabled(true);
	}	

	/**
	 * Unlike installFeatures, this method handles every feature without checking whether it is
	 * required. It asks the user only when a feature is already installed. It sets no reboot flag
	 * or installer variable and does not call setMgmtServer.
	 */
	void installFeature() {
		 System.out.println("********Inside InstallFeature()*********");
	        int inststat = 0;
	        QLFeature tmpFeature = null;
			for (int i=0;i< m_Features.length;i++){
				tmpFeature = m_Features[i];
				String resString = null;
				// Writes only the heading line; no version line precedes the result here.
				insertWaitMessageToTextPane(tmpFeature);
				// if installed, check if user wants to re-install
				if ((tmpFeature.isFeatureInstalled()) &&
					(!promptUserForExistingFeature(tmpFeature))) {
					// Reached only when the feature is installed and the user chose Skip.
					resString = "feature_already_installed";
				}			
				else {	                    	                    	
					inststat = tmpFeature.install(null);								
	                    switch (inststat) {
	                        case 1: // success
	                        	resString = "success.";
	                        	break;
	                        default:
	                        	resString = "fail.";
	                            break;
	                    }
	            }
			
	            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
	            	new String[] {SMBWConstants.getString(resString)+"\n"},
	            	new String[] {"BoldStyle"});
			
			}
			// set MGMT flag to true
			OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
			WindowsRegistryElement wre = new WindowsRegistryElement();
			wre.setValue(1,"true"); // value as string
			OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW","MGMT",wre);
			
				// enable next button
				gui.setNextButtonEnabled(true);       
	}
	   
	
	public String getTitle() {
		return SMBWConstants.getString("installing_software");
	}

	/**
	 * Returns true at once for a feature that is not installed. Otherwise it builds a prompt that
	 * includes each version only when it is non-null and shows a modal two-button dialog with no
	 * parent.
	 */
	static public boolean promptUserForExistingFeature(QLFeature tmpFeature){
		String newVer, currVer;
		String prompt;
		// if feature is not installed, immediately return true
		if (!tmpFeature.isFeatureInstalled())
			return true;
		// feature is installed, continue with version check
		
		// get version
		newVer = tmpFeature.getNewVersion();
		currVer = tmpFeature.getCurrentInstalledVersion();
		prompt = tmpFeature.getFeatureDescription() +
			SMBWConstants.getString("_is_already_installed");
		if (currVer != null)
			prompt += SMBWConstants.getString("currently_installed:_") + currVer + ". ";
		if (newVer != null)
			prompt += SMBWConstants.getString("the_new_version_is:_") + newVer + ".\n";
		
		prompt += SMBWConstants.getString("click_install_to_proceed...");		

		// Ask the user whether to re-install the feature
		Object[] options = {SMBWConstants.getString("install"),
				SMBWConstants.getString("skip")
				};		
		int ret = javax.swing.JOptionPane.showOptionDialog(null,
				prompt,
				SMBWConstants.getString("feature_already_installed"),
				JOptionPane.YES_NO_OPTION,
		        JOptionPane.QUESTION_MESSAGE,
		        null,
		        options,
		        options[0]);

		// Only index 0, the Install option, returns true; choosing Skip (1) or closing the dialog
		// (JOptionPane.CLOSED_OPTION, -1) returns false.
		if (ret == 0)
			return true;
		return false; // skip					
	}
	
	/**
	 * Returns true at the first qualifying feature whose dialog gets the Upgrade choice, and asks
	 * about no later features after that. It returns false for an empty list, when no feature
	 * qualifies, or when every prompt is answered Ignore.
	 */
	boolean checkNewVersion(){		
		QLFeature tmpFeature = null;
		for (int i=0;i< m_Features.length;i++){			
			tmpFeature = m_Features[i];
			// prompt if not installed, or if an upgrade is permitted and the new version is newer
			if ((!tmpFeature.isFeatureInstalled()) ||
					((tmpFeature.getFeatureUpgradePermitted()) &&
					(tmpFeature.getNewVersionIsNewer() == 1))) {
				
				// Ask the user whether to upgrade
				String message = SMBWConstants.getString("new_ver_available_1") + " " 
					+ tmpFeature.getFeatureDescription() + " " 
					+ SMBWConstants.getString("new_ver_available_2"); 
				Object []options = {SMBWConstants.getString("upgrade"),
						SMBWConstants.getString("ignore")};
				int ret = javax.swing.JOptionPane.showOptionDialog(null,
						message,
						SMBWConstants.getString("new_ver_available_title"),
						javax.swing.JOptionPane.YES_NO_OPTION,
				        javax.swing.JOptionPane.QUESTION_MESSAGE,
				        null,
				        options,
				        options[0]);
				if (ret == 0)
					return true;
			}							
		}
		return false;
	}
	
	/**
	 * Works on its own one-element array holding a fresh volume feature, not on m_Features.
	 */
	void uninstallFeatures(){
		System.out.println("Inside qlvolume uninstall");
        int inststat = 0;
        QLFeature tmpFeature = null;
        String resString = null;
        QLFeature [] uninstallFeatures= new QLFeature[1];
        uninstallFeatures[0] = new QLVolumeFeature();
        for (int i=0;i< uninstallFeatures.length;i++){
            tmpFeature = uninstallFeatures[i];
            System.out.println("tmpFeature.isFeatureInstalled() = " + tmpFeature.isFeatureInstalled());
            System.out.println("5");  
            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
    				new String[] {
						SMBWConstants.getString("uninstalling_"),					
		        		tmpFeature.getFeatureDescription(),
		        		SMBWConstants.getString("...")},
				new String[] {"RegularStyle","BoldStyle","RegularStyle"});
            inststat = tmpFeature.uninstall(null);
                
                // For uninstall, the value 2 means success, whereas install in the methods above
                // treats 1 as success.
                switch (inststat) {
                    case 2: // success
                        resString = "success.";
                        break;
                    default:
                        resString = "fail.";
                        break;
                }
                // Update summary array for display on last screen
                CustomMode3OptionsPanel.Summary[4][1] = SMBWConstants.getString(resString);
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
    					new String[] {SMBWConstants.getString(resString)+"\n",},
    						new String[] {"BoldStyle"});
        
		}
	}
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	 * need no try block.
	 */
	static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

	    /**
	     * Null until the first setupUI call loads and stores the GUIAccess class; shared by all
	     * instances.
	     */
	    static Class guiAccessClass;
}
