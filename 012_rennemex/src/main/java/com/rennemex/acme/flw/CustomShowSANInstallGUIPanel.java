/*
 * Installs a fixed set of features from a setup wizard panel, reports each step in a styled text
 * pane, and then lets the user pick hardware providers with checkboxes. setupUI builds the layout
 * with the checkboxes disabled. panelIsDisplayed locks the wizard buttons and starts
 * installFeatures on a new thread, which installs, writes registry state, enables the checkboxes
 * and finally enables Next. actionPerformed then keeps the default provider (index 0) exclusive of
 * the others and keeps Next enabled only while some box is checked. The static bHardwareProvider
 * array mirrors the checkbox choices so they can be read outside the panel.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.MsiVdsGuiFeature;
import com.rennemex.acme.smbw.QLVolumeFeature;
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

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class CustomShowSANInstallGUIPanel extends CustomCodePanel implements ActionListener {
	
	/**
	 * Proxy kept from setupUI; installFeatures passes it to CustomExitPanel when a reboot is
	 * needed.
	 */
	CustomCodePanelProxy m_ip;
	/**
	 * Wizard button service obtained in setupUI; every change to Next and Previous goes through
	 * it, so setupUI must run before panelIsDisplayed or any checkbox event.
	 */
	GUIAccess gui = null;
	JTextPane m_TextPane  = null;
	JTextArea textArea = new JTextArea();
	/**
	 * Read once when the class loads, and both arrays below take this size; a missing or
	 * non-numeric property makes parseInt throw at that point. Element 0 is indexed
	 * unconditionally, so at least one provider is assumed.
	 */
	public static int iHP = Integer.parseInt(Utilities.getProperty("hardware.provider.number"));
	JCheckBox hardwareProvider[] = new JCheckBox[iHP];
        /**
         * Static, so the last choice made here stays visible to other classes after the panel is
         * gone; index i always corresponds to checkbox i.
         */
        public static boolean bHardwareProvider[] = new boolean[iHP];

	/**
	 * Features to install, filled by createFeatures; installFeatures, installFeature and
	 * checkNewVersion walk it in order.
	 */
	QLFeature [] m_Features = null;
		
	public static final String GuiFeatureName = "RenneMexVDSApp.exe";


 	/**
 	 * Holds a single feature; any entry added here is picked up by the install loops and by
 	 * checkNewVersion.
 	 */
 	void createFeatures(){
		// Add all the features
        m_Features = new QLFeature[] {   
            new MsiVdsGuiFeature()
        };
    }
	
	public boolean setupUI(CustomCodePanelProxy ip) {
		m_ip = ip;
		gui =(GUIAccess) ip.getService(GUIAccess.class);
		createFeatures();
		
		// Clears earlier components so that calling setupUI again does not stack a second copy of
		// the layout.
		removeAll(); // Make sure there are no other components already.

		// Add the text pane
		m_TextPane  = FLWUtilities.createTextPane();
		
		JScrollPane sp = new JScrollPane(m_TextPane);
		sp.setPreferredSize(new Dimension(20, 160));
		
		// Add the panel
		setLayout(new GridBagLayout());
		
		//Add the checkboxes.
		for(int count =0; count< iHP; count++){
                                // Each label comes from the property hardware.provider.N, with N
                                // the same index used in both arrays.
                                hardwareProvider[count] = new JCheckBox(Utilities.getProperty("hardware.provider." + count));
                                hardwareProvider[count].addActionListener(this);
        	}
		
		// Row 0 holds the text pane; the checkboxes take rows 1 to iHP below it.
		add(sp, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                               GridBagConstraints.SOUTH,
                                               GridBagConstraints.BOTH, 
                                               new Insets(0,0,0,0), 0, 0));	

	        //displays checkboxes in reverse order without changing the core functionality.
		int idisplay = iHP-1;
		// Box count goes to row iHP-count, so the on-screen order is reversed: with iHP = 3, box 0
		// sits in row 3, box 1 in row 2 and box 2 in row 1, while indexes and labels stay paired.
		for(int count =0; count< iHP; count++, idisplay--){
                        add(hardwareProvider[count], new GridBagConstraints(0, (idisplay+1),1,1,1.0,1.0,
                                                            GridBagConstraints.CENTER,GridBagConstraints.BOTH, 
						new Insets(0,0,0,0), 0, 0));
		}
		

		// Init the class checkboxes
		//disabling checkboxes
		
		for(int count =0; count< iHP; count++){
                    // Boxes stay disabled until installFeatures finishes, so no events arrive
                    // while installing; flag 0 is set just below even though no box is checked
                    // yet, and panelIsDisplayed checks box 0 to match.
                    bHardwareProvider[count] = false;
                    hardwareProvider[count].setEnabled(false);
                }

		 //initially the first hardware provider selected by default
                bHardwareProvider[0]= true;

		return true;
	}


	/**
	 * Receives clicks from the checkboxes, which are enabled only once installation is done. Box 0
	 * and the others are mutually exclusive: checking 0 clears the rest, checking any other clears
	 * 0, and several non-default boxes may be checked together. setSelected fires no action event,
	 * so clearing boxes here does not re-enter this method.
	 */
	public void actionPerformed(ActionEvent evt) {
		
                if(evt.getSource() == hardwareProvider[0]){
	                if(hardwareProvider[0].isSelected()==true){
        	                // Clears both box and flag for every other provider so the two arrays
        	                // stay in step.
        	                for(int count=1;count<iHP;count++){
                	                hardwareProvider[count].setSelected(false);
					bHardwareProvider[count]=false;
				}

                		bHardwareProvider[0] = true;
	                	gui.setNextButtonEnabled(true);

		        }
        		
			else { 
		                bHardwareProvider[0] = false;
		                // Unchecking the default keeps Next enabled only if another provider is
		                // still checked; for example, with box 1 checked, Next stays on.
		                int selectedflag=0;
                		for(int count=1;count<iHP;count++){
                        		if( hardwareProvider[count].isSelected()==true){
                                		selectedflag = 1;
                                		break;
                        		}
                		}
		
               		        if(selectedflag != 1  )
                                	gui.setNextButtonEnabled(false);
			}
                }
                
                //enabling/disabling a hardware provider other than the default one
		if(evt.getSource() == hardwareProvider[2]){
                	if(hardwareProvider[2].isSelected() == true){ 
				bHardwareProvider[2]=true;
                	        disableDefaultHwProvider();
			}
			else{
				bHardwareProvider[2]=false;
			}
                }

                // For any non-default box the flag copies its new state; checking one clears the
                // default and enables Next, while unchecking leaves Next to the final check.
                for(int count =1; count< iHP; count++){
                       if(evt.getSource() == hardwareProvider[count]){
                                bHardwareProvider[count] = hardwareProvider[count].isSelected();
                                if( hardwareProvider[count].isSelected() == true ){
                                	disableDefaultHwProvider();               

					bHardwareProvider[count]= true;
                                        
	                        	gui.setNextButtonEnabled( true );

        	                }
	               }
                }


	// Final guard after all branches: with no box checked, as when the last non-default provider
	// is unchecked, Next is disabled.
	int selectedflag=0;
		for(int count=0;count<iHP;count++){
			if( hardwareProvider[count].isSelected() == true )
				selectedflag = 1;
		}
              
               if(selectedflag !=1)
                  gui.setNextButtonEnabled(false);
        }

	/**
	 * Called each time the panel shows. It reselects the default, locks both wizard buttons, and
	 * runs the installation off the calling thread so the panel can still repaint while features
	 * install; Previous is not re-enabled anywhere here.
	 */
	public void panelIsDisplayed() {
		// Reset the text pane
                m_TextPane.setText("");
		bHardwareProvider[0]= true;
		hardwareProvider[0].setSelected(true);
		// Disable the next button so as to not allow the user to continue.
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		new Thread() {
			public void run() {
				installFeatures();
			}
		}.start();
	}

       /**
        * Clears the default provider's flag and box together; setSelected fires no action event,
        * so this does not loop back into actionPerformed.
        */
       public void disableDefaultHwProvider(){

 	        bHardwareProvider[0] = false;
		hardwareProvider[0].setSelected(false);
        }

	
	/**
	 * Writes the installing line with the feature description in bold; the trailing newline ends
	 * it before the version text that installFeatures appends next.
	 */
	void insertWaitMessageToTextPane(QLFeature feature){
		String install_or_valiate = null;

        install_or_valiate = SMBWConstants.getString("installing_part1");
		
		FLWUtilities.addTextToDocument(
				m_TextPane.getStyledDocument(),
				new String[] { 
					install_or_valiate, 
					feature.getFeatureDescription(), 
					SMBWConstants.getString("installing_part2") + "\n"
				},
				new String[] { "RegularStyle","BoldStyle","RegularStyle" });
	}

	/**
	 * For each feature that needs installation, it announces the feature, prints upgrade or
	 * install text with versions (unknown when null), installs once and appends success or fail.
	 * Afterwards it flags a reboot if needed, appends the provider help text, enables the
	 * checkboxes and records management state in the registry. Next is enabled last, so the user
	 * can continue only once all of this is done.
	 */
	void installFeatures(){
		System.out.println("*************** Inside InstallFeatures*************");
		int inststat =0;
		QLFeature tmpFeature = null;
		String resString = null;
		
		for(int i = 0; i < m_Features.length;i++){
			tmpFeature = m_Features[i];
                        
			// Skipped features get no text at all, not even a result line.
			if(!tmpFeature.getFeatureInstallationRequired()){
				continue;
			}
			boolean bOkToInstall = false;
			insertWaitMessageToTextPane(tmpFeature);

			String currVer = tmpFeature.getCurrentInstalledVersion();
			String newVer = tmpFeature.getNewVersion();
			if(currVer == null)
				currVer = SMBWConstants.getString("unknown");
			if(newVer == null)
				newVer = SMBWConstants.getString("unknown");
			// Every branch for an already installed feature sets bOkToInstall, so an installed
			// feature is always reinstalled; only the message differs, with upgrade text when
			// getNewVersionIsNewer returns 1 and upgrading is permitted.
			if( tmpFeature.isFeatureInstalled()){
				if(tmpFeature.getFeatureUpgradePermitted()){
					if(tmpFeature.getNewVersionIsNewer()==1){
					    bOkToInstall = true;
					    FLWUtilities.addTextToDocument(
						m_TextPane.getStyledDocument(),
						new String[] { 
						    SMBWConstants.getString("upgrading_from_version"), 
						    currVer,
						    SMBWConstants.getString("to_version"),
						    newVer,
						    SMBWConstants.getString("...")
						},
						new String[] { "RegularStyle","BoldStyle","RegularStyle","BoldStyle","RegularStyle" });
					} else {
					    bOkToInstall = true;
					    FLWUtilities.addTextToDocument(
						m_TextPane.getStyledDocument(),
						new String[] { 
						    SMBWConstants.getString("installing_version"), 
						    newVer,
						    SMBWConstants.getString("...")
						},
						new String[] { "RegularStyle","BoldStyle","RegularStyle" });
					}
				} else {
				    bOkToInstall = true;
				    FLWUtilities.addTextToDocument(
					m_TextPane.getStyledDocument(),
					new String[] { 
					    SMBWConstants.getString("installing_version"), 
					    newVer,
					    SMBWConstants.getString("...")
					    },
					new String[] { "RegularStyle","BoldStyle","RegularStyle" });
				}
				if(bOkToInstall) {
					inststat = tmpFeature.install(null);
                                    
					// Reset so that the install at the end of the loop body does not run a second
					// time for this feature.
					bOkToInstall = false;
					// Only status 1 counts as success; 0 and every other value give fail. The
					// string is a key looked up in SMBWConstants, not the text shown.
					switch(inststat){
					case 1: // success
						resString = "success.";
						break;
					case 0: // Fail
					case 3:
					case 4:
					case 5:
					default:
						resString = "fail.";
					}
				}
			} else {
				bOkToInstall = true;
				FLWUtilities.addTextToDocument(
					m_TextPane.getStyledDocument(),
					new String[] { 
						SMBWConstants.getString("installing_version"), 
						newVer,
						SMBWConstants.getString("...")
					},
					new String[] { "RegularStyle","BoldStyle","RegularStyle" });
			}
			// bOkToInstall is still true here only for features that were not installed, since the
			// branch above resets it after installing.
			if(bOkToInstall){
				// Now we do the actual install of the feature
				inststat = tmpFeature.install(null);
				switch(inststat){
				case 1: // success
					resString = "success.";
					break;
				case 0: // Fail
				case 3:
				case 4:
				case 5:
				default:
					resString = "fail.";
				}
			}
		
			FLWUtilities.addTextToDocument(
				m_TextPane.getStyledDocument(),
				new String[] { SMBWConstants.getString(resString) + "\n" },
				new String[] { "BoldStyle" });
			
		}
		
		// Checked once after all features, so a single reboot flag covers the whole batch.
		if(OSServer.getInstance().rebootRequired())
			CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
		// Four strings and four style names, paired by index.
		FLWUtilities.addTextToDocument(
			m_TextPane.getStyledDocument(),
			new String[] { 
				"\n" +  SMBWConstants.getString("vds_gui_description"),
				SMBWConstants.getString("vds_gui_requires_hardware_provider"), 
				SMBWConstants.getString("selecting_hardware_provider_internet_required"),
				SMBWConstants.getString("if_subsystem_not_found_contact_manufacture")
			},
			new String[] { "RegularStyle","RegularStyle","RegularStyle" ,"RegularStyle"});


 		//enabling the hardware provider checkboxes   
		for(int count =0; count< iHP; count++){
                                // After install each flag matches its box, so a box still checked
                                // reads as chosen.
                                bHardwareProvider[count] = hardwareProvider[count].isSelected();
                                hardwareProvider[count].setEnabled(true);                }


		// The key is created before the value is written under it; MGMT is set to "true" with
		// element type 1, the same pair that installFeature writes.
		OSServer.getInstance().createWindowsRegistryKey(
					"HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");

		WindowsRegistryElement wre = new WindowsRegistryElement();
		wre.setValue(1, "true");
		OSServer.getInstance().setWindowsRegistryValue(
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
				"MGMT", wre);

		OSServer.getInstance().setMgmtServer(true);
			
		// Enable the next button
		gui.setNextButtonEnabled(true);
	}
	

       /**
        * A second install pass over the same features. It ignores getFeatureInstallationRequired
        * and asks the user through promptUserForExistingFeature when a feature is already present,
        * logging feature_already_installed on skip. Unlike installFeatures, it leaves the reboot
        * flag, help text, checkboxes and setMgmtServer untouched.
        */
       void installFeature(){
	       
              System.out.println("********Inside InstallFeature()*********");

              int inststat;
              QLFeature tmpFeature = null;
              String resString;
              for(int i = 0; i < m_Features.length;i++) {
                   tmpFeature = m_Features[i];
                   insertWaitMessageToTextPane(tmpFeature);

                   // Short-circuit: the dialog appears only when the feature is already installed.
                   if(!tmpFeature.isFeatureInstalled() || promptUserForExistingFeature(tmpFeature)){
			  inststat = tmpFeature.install(null);
                          
			  switch(inststat) {
				 case 1: // success
					resString = "success.";
					break;
				case 0: // Fail
				case 3:
				case 4:
				case 5:
				default:
					resString = "fail.";
					break;
			   } 
                    }else{
                      resString = "feature_already_installed";
                    }
                FLWUtilities.addTextToDocument(
                                        m_TextPane.getStyledDocument(),
                                        new String[] { SMBWConstants.getString(resString) + "\n" },
                                        new String[] { "BoldStyle" });
                }

	       OSServer.getInstance().createWindowsRegistryKey(
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");

	       WindowsRegistryElement wre = new WindowsRegistryElement();
	       wre.setValue(1, "true");
	       OSServer.getInstance().setWindowsRegistryValue(
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
				"MGMT", wre);

		// Enable the next button
               gui.setNextButtonEnabled(true);
       }
	
	public String getTitle() {
		// Labels the tab in the sidebar.
		return SMBWConstants.getString("installing_software");
	}

	/**
	 * Returns true when the feature is absent; otherwise it asks with Install and Skip buttons,
	 * adding the current and new versions to the prompt only when they are non-null.
	 * showOptionDialog returns the chosen option's index, so only Install (0) yields true, while
	 * Skip (1) or closing the dialog (-1) yields false.
	 */
	public static boolean promptUserForExistingFeature(QLFeature tmpFeature) {
	
		if(!tmpFeature.isFeatureInstalled())
			return true;
		
		String newVer = tmpFeature.getNewVersion();
		String currVer = tmpFeature.getCurrentInstalledVersion();
		
		String prompt = tmpFeature.getFeatureDescription() + SMBWConstants.getString("_is_already_installed");
	
		if(currVer != null){
			prompt += SMBWConstants.getString("currently_installed:_") +
				currVer + ". ";
		}
		if(newVer != null){
			prompt += SMBWConstants.getString("the_new_version_is:_") +
				newVer +
				".\n";
		}
		prompt += SMBWConstants.getString("click_install_to_proceed...");

		int ret;
		Object[] options = {
			SMBWConstants.getString("install"),
			SMBWConstants.getString("skip")
		};
		
		ret = JOptionPane.showOptionDialog(null, prompt ,
						   SMBWConstants.getString("feature_already_installed"),
						   JOptionPane.YES_NO_OPTION,
						   JOptionPane.QUESTION_MESSAGE,
						   null, // icon
						   options,
						   options[0]);
		if(ret == 0) 
			return true;

		return false;
	}


	/**
	 * Offers an upgrade for each feature that is missing, or installed with a newer permitted
	 * version, and returns true at the first one the user accepts. It returns false if none
	 * qualifies or the user ignores every offer, so several dialogs can appear in a row.
	 */
	boolean checkNewVersion(){
		
		QLFeature tmpFeature;
		int ret;
		
		tmpFeature = null;
		
		for(int i=0; i < m_Features.length; i++){
			tmpFeature = m_Features[i];
			
			if(!tmpFeature.isFeatureInstalled()
			   || (tmpFeature.getFeatureUpgradePermitted() && tmpFeature.getNewVersionIsNewer()==1) ){

				String message = SMBWConstants.getString("new_ver_available_1") + " " +
					tmpFeature.getFeatureDescription() + " " +
					SMBWConstants.getString("new_ver_available_2");

				Object[] options = {
					SMBWConstants.getString("upgrade"),
					SMBWConstants.getString("ignore")
				};

				ret = JOptionPane.showOptionDialog(null, message,
								   SMBWConstants.getString("new_ver_available_title"),
								   JOptionPane.YES_NO_OPTION,
								   JOptionPane.QUESTION_MESSAGE,
								   null, 
								   options,
								   options[0]);


				if(ret == 0) 
					return true;

				
			}
		}
		return false;
	}

       
    //Uninstalling QLVolume VDS Provider
    void uninstallFeatures(){
    	
    	System.out.println("Inside Uninstall qlvolume");
    	int inststat =0;
        QLFeature tmpFeature = null;
        String resString = null;
        // A local array that hides the field, so this method only ever touches the volume feature,
        // whatever createFeatures built.
        QLFeature [] m_Features = {           	
                new QLVolumeFeature()
             };
        System.out.println("1");
        for(int i = 0; i < m_Features.length;i++){
        	tmpFeature = m_Features[i];
        	System.out.println("2");
        	System.out.println("tmpFeature.isFeatureInstalled() = " + tmpFeature.isFeatureInstalled());
        	// Features that are not installed are passed over silently.
        	if(tmpFeature.isFeatureInstalled()){
        		System.out.println("3");
        		FLWUtilities.addTextToDocument(
				m_TextPane.getStyledDocument(),
				new String[] { 
					SMBWConstants.getString("uninstalling_"), 
					tmpFeature.getFeatureDescription(), 
					SMBWConstants.getString("...")
				},
				new String[] { "RegularStyle","BoldStyle","RegularStyle" });
        		
        		inststat = tmpFeature.uninstall(null);
        		// Here status 2 means success, unlike install where success is 1; any other value
        		// is reported as fail.
        		switch(inststat){
				case 2: /* success*/
					resString = "success.";
					break;
				case 0: // Fail
				case 3:
				case 4:
				case 5:
				default:
					resString = "fail.";
				}
        		FLWUtilities.addTextToDocument(
        				m_TextPane.getStyledDocument(),
        				new String[] { SMBWConstants.getString(resString) + "\n" },
        				new String[] { "BoldStyle" });
        	}
        }
    }

}
