/*
 * Runs one installer panel that installs a set of features chosen by mode and reports progress as
 * styled text in a scrolling pane. setupUI must run first: it stores the proxy and GUI access,
 * builds the feature array and creates the text pane. panelIsDisplayed then locks navigation and
 * starts a worker thread for installFeatures. That method walks the features in array order,
 * uninstalls or installs each one by its version checks, and then sets the reboot flag, an
 * installer variable and a registry value before re-enabling Next.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.MsiVdsGuiFeature;
import com.rennemex.acme.smbw.NetAppVdsHwProviderFeature;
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

/**
 * Custom installer panel whose fields are filled by setupUI and then read by the install, prompt
 * and uninstall methods.
 */
public class CustomInstallMiniUIsForNetAppProviderPanel extends
		CustomCodePanel 
{
	/**
	 * Proxy kept from setupUI and used after the loop to set the reboot flag and the installer
	 * variable.
	 */
	CustomCodePanelProxy m_ip;
	/**
	 * Stays null until setupUI runs, so panelIsDisplayed and the install methods depend on setupUI
	 * having run first.
	 */
	GUIAccess gui=null;
	JTextPane m_TextPane=null;
	JTextArea textArea = new JTextArea();
	int iSummary=0;
	/**
	 * Null until createFeatures runs; the array order is the order in which features are installed
	 * and reported.
	 */
	QLFeature[] m_Features = null;
	public static final String GuiFeatureName = "RenneMexVDSApp.exe";

	/**
	 * Build the list of features to install for the current mode
	 */
	void createFeatures() 
	{
		// Simulated hardware gets an empty array, so the install loop writes no feature lines.
		// Demo mode gets only the GUI feature, and real mode gets four features with the GUI first
		// and the hardware provider last.
		if (OSServer.simulateHw()) 
		{
			m_Features = new QLFeature[0];
		} 
		else
		{	
			if (OSServer.getInstance().isDemoMode())
			m_Features = new QLFeature[] { new MsiVdsGuiFeature()};

			else
			{
				System.out.println("************In real mode********");
				m_Features = new QLFeature[] {  
				new MsiVdsGuiFeature(),new QLRemoteFeature(),(new QLVolumeFeature()),(new NetAppVdsHwProviderFeature()) };
			}
		}

	}

	public boolean setupUI(CustomCodePanelProxy ip){
		m_ip=ip;
		// The Class object is looked up once and cached in the static field; classForName turns a
		// missing class into NoClassDefFoundError.
		this.gui = (GUIAccess) ip.getService(guiAccessClass == null ? guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess") : guiAccessClass);
        createFeatures();
        // Clears any earlier components so that calling setupUI again does not stack a second
        // scroll pane.
        removeAll();
		m_TextPane = FLWUtilities.createTextPane();
        JScrollPane sp = new JScrollPane(m_TextPane);
        // Only the height of 160 matters for sizing; the constraints below give the cell weight
        // 1.0 and fill BOTH, so the layout stretches the width.
        sp.setPreferredSize(new Dimension(20,160));
        setLayout(new GridBagLayout());

		add(	sp,new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.SOUTH,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

			return true;
	}

	  
	public void panelIsDisplayed() {
		m_TextPane.setText("");
	    // Both buttons are locked while the worker runs; only Next is enabled again, at the end of
	    // installFeatures, so Previous stays off.
	    gui.setNextButtonEnabled(false);
	    gui.setPreviousButtonEnabled(false);
		// Installing runs off the event thread so the panel can keep painting; the text pane is
		// then updated from this worker thread.
		new Thread() {
	    	public void run() {installFeatures();}
	    }.start();
    }	
	

    /**
     * Writes three segments whose styles pair with them by index: a regular prefix, the bold
     * feature description and a regular suffix ending in a newline.
     */
    void insertWaitMessageToTextPane(QLFeature feature)
    {
        String install_or_valiate = null;
        install_or_valiate = SMBWConstants.getString("installing_part1");
          FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {install_or_valiate,
              feature.getFeatureDescription(), SMBWConstants.getString("installing_part2")+"\n"},
          new String[] {"RegularStyle", "BoldStyle", "RegularStyle"});
    }


	void installFeatures(){
	System.out.println("*************** Inside InstallFeatures*************");
    int inststat = 0;
	QLFeature tmpFeature=null;
	String resString = null;
	
	for (int i=0;i<m_Features.length;i++)
	{	
		tmpFeature=m_Features[i];
		// Features that report no installation needed are skipped silently, with no wait message
		// and no result line.
		if (!tmpFeature.getFeatureInstallationRequired())
		{
			continue;
		}
		else
		{

            boolean bOkToInstall = false;
			insertWaitMessageToTextPane(tmpFeature);	       

            String currVer = tmpFeature.getCurrentInstalledVersion();
            String newVer =  tmpFeature.getNewVersion();

            // Null versions are replaced by the localized "unknown" text. If both are null, both
            // become "unknown", compare equal, and the GUI check below uninstalls that feature.
            if (currVer == null) 
                currVer = SMBWConstants.getString("unknown");

            if (newVer == null) 
                newVer = SMBWConstants.getString("unknown");
			System.out.println("Overwrite feature for VDS GUI");
			// the VDS GUI is always reinstalled when the versions match
			if((tmpFeature.getFeatureDescription().equals(SMBWConstants.getString("vds_gui_feature_name"))) && (currVer.equals(newVer)))
			{
						 inststat = tmpFeature.uninstall(null);		                  
			}


            // An installed feature is upgraded only if upgrades are permitted and
            // getNewVersionIsNewer returns exactly 1. Any other value leaves it in place with the
            // "already installed" result and nothing is installed.
            if (tmpFeature.isFeatureInstalled())
            {

		            if (tmpFeature.getFeatureUpgradePermitted())
		            {
		                if(1 == tmpFeature.getNewVersionIsNewer() )
		                {
		                  // The old version is removed before the new one is installed, and the
		                  // message shows both versions, for example "from 1.0 to 1.1".
		                  inststat = tmpFeature.uninstall(null); 
		                  bOkToInstall = true;
		                  FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {
		                	SMBWConstants.getString("upgrading_from_version"), currVer,
		                    SMBWConstants.getString("to_version"), newVer, SMBWConstants.getString("...")},
		                    new String[] {"RegularStyle", "BoldStyle", "RegularStyle", "BoldStyle", "RegularStyle"});
		            	}
		                else
		                {
		                	bOkToInstall = false;
                            resString = "feature_already_installed";
		                	System.out.println("Version to install is smaller");
		                }

		            }
		            else
		            {
		            	bOkToInstall = false;
                        resString = "feature_already_installed";
		            	System.out.println("Version to install is smaller");
		            }

                if (bOkToInstall)
                {
				         inststat = tmpFeature.install(null);
	                // A return of 1 counts as success and every other value as failure; resString
	                // holds a resource key that is resolved when the result line is written.
	                switch(inststat)
				    {
					     case 1:
						        resString= "success.";
						    break;
					         default:
					            resString="fail.";
					 }					
                }
            }
            else
            {
                  // A feature that is not installed is always installed, so the check below always
                  // passes.
                  bOkToInstall = true;
                  FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {
                  SMBWConstants.getString("installing_version"), newVer,
                  SMBWConstants.getString("...")},
                  new String[] {"RegularStyle", "BoldStyle", "RegularStyle"});

                  if (bOkToInstall)
                  {
                        inststat = tmpFeature.install(null);
                        switch(inststat)
                        {
                                 case 1:
                                        resString= "success.";
                                    break;
                                         default:
                                            resString="fail.";
                         }

                  }	                  
            }


            // Every branch above sets resString, so each processed feature ends with exactly one
            // bold result line.
            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {
                    SMBWConstants.getString(resString)+"\n"},
                    new String[] {"BoldStyle"});

		} //end else


	} //end for

	// Checked once, after the loop, so one reboot request covers all the features installed above.
	if (OSServer.getInstance().rebootRequired()) {
		CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
	}

	
	FLWUtilities.setIAVar(m_ip,"$MINI_DISPLAY_LAUNCH_PANEL$","NO");
	
	// In demo mode twelve fixed segments, alternating regular and bold, are appended; they do not
	// come from the results of the loop.
	if(OSServer.getInstance().isDemoMode()) 
	{
		System.out.println("Demo mode is on!");
	    FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {"Installing ","'SANsurfer FC HBA Management Agent' ...\n","Installing version ","1.00.1280-00...success.\n","Installing ","'VDS Software Provider Agent' ... \n","Installing version ","1.0.11...success. \n","Installing ","'EMC VDS Hardware Provider' ...\n","Installing version ","1.0.10...success.\n"},
		new String[] {"RegularStyle","BoldStyle","RegularStyle", "BoldStyle","RegularStyle", "BoldStyle", "RegularStyle", "BoldStyle","RegularStyle", "BoldStyle", "RegularStyle","BoldStyle"});
	}

	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {"\n"+SMBWConstants.getString("vds_gui_description")},
	new String[] {"RegularStyle"});

    // Make registry entry
    
    OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
    // The MGMT value gets the string "true" with type code 1 as passed here; setMgmtServer(true)
    // records the same state in OSServer.
    WindowsRegistryElement wre = new WindowsRegistryElement();
    wre.setValue(1, "true");
    OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
        "MGMT", wre);
    OSServer.getInstance().setMgmtServer(true);
	
	// Enabled last, so the user can move on only after the registry write has finished.
	gui.setNextButtonEnabled(true);
	} //end method
	
/**
 * Alternative install loop: it asks the user about each installed feature and installs every other
 * one, without the required or upgrade checks. It writes the registry value but does not set the
 * reboot flag, the installer variable or the management-server state.
 */
void installFeature(){
	System.out.println("********Inside InstallFeature()*********");
    int inststat=0;
	QLFeature tmpFeature=null;
	String resString;
	
	for (int i=0;i<m_Features.length;i++)
	{	
		tmpFeature=m_Features[i];
		insertWaitMessageToTextPane(tmpFeature);
		// Because of short-circuit evaluation, the dialog appears only for installed features, and
		// choosing Skip records the "already installed" result.
		if (tmpFeature.isFeatureInstalled() && ! promptUserForExistingFeature(tmpFeature)) 
        {
           	resString="feature_already_installed";
		    } 
        else 
        {
				inststat = tmpFeature.install(null);
				 switch(inststat) 
				{
					 case 1:
						 resString = "success.";
						 break;
						 default:
							 resString = "fail.";
				 }					
		}		
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {
				SMBWConstants.getString(resString)+"\n"},
		new String[] {"BoldStyle"});
	
	}

        // Make registry entry 
    OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
    WindowsRegistryElement wre = new WindowsRegistryElement();
    wre.setValue(1, "true");
    OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
            "MGMT", wre);
	
	gui.setNextButtonEnabled(true);
	} //end method

	public String getTitle()
	{
		return SMBWConstants.getString("installing_software");
	}	

    /**
     * Returns true without a dialog for a feature that is not installed. Otherwise it builds the
     * prompt from the description and whichever versions are non-null, and returns true only when
     * the first button, Install, is chosen. Closing the dialog returns CLOSED_OPTION and so yields
     * false.
     */
    public static boolean promptUserForExistingFeature(QLFeature tmpFeature) 
    {
        if (!tmpFeature.isFeatureInstalled()) 
          return true;

        String newVer = tmpFeature.getNewVersion();
        String currVer = tmpFeature.getCurrentInstalledVersion();       
        
        String prompt = null;
        
        prompt = tmpFeature.getFeatureDescription()+
                 SMBWConstants.getString("_is_already_installed");
        if(currVer != null)
            prompt += SMBWConstants.getString("currently_installed:_") +
                          currVer + ". ";
        if(newVer != null) 
            prompt += SMBWConstants.getString("the_new_version_is:_") +
                          newVer + ".\n";
        prompt += SMBWConstants.getString("click_install_to_proceed...");
        Object[] options = { SMBWConstants.getString("install"),
                SMBWConstants.getString("skip") };
        // With a null parent the dialog is not owned by this panel and is placed by Swing on its
        // own.
        int ret = JOptionPane.showOptionDialog(null, prompt,
                SMBWConstants.getString("feature_already_installed"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, options[0]);
        if (ret == JOptionPane.YES_OPTION) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }

    /**
     * Asks about each feature that is either not installed or installed with a permitted, newer
     * upgrade, and returns true at the first one where the user picks Upgrade. Returns false if
     * every offer is declined or none is made.
     */
    boolean checkNewVersion() {
        QLFeature tmpFeature = null;

        for (int i = 0; i < m_Features.length; i++) {
            tmpFeature = m_Features[i];
            // check new version if installed
            if (tmpFeature.isFeatureInstalled() && 
               (!tmpFeature.getFeatureUpgradePermitted() || 
                (1 != tmpFeature.getNewVersionIsNewer()))) {
                continue;
            }   

            String message = SMBWConstants.getString("new_ver_available_1") + " " +
                             tmpFeature.getFeatureDescription() + " " +
                             SMBWConstants.getString("new_ver_available_2");
            Object[] options = { SMBWConstants.getString("upgrade"), 
                                 SMBWConstants.getString("ignore")};
            int ret = JOptionPane.showOptionDialog(null, message,
                SMBWConstants.getString("new_ver_available_title"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, options[0]);
            if (ret == JOptionPane.YES_OPTION)
                return true;
        }
        return false;
    } 
	
	/**
	 * Uninstalls only the volume feature, reports the result in the text pane and also stores it
	 * in a shared static summary table.
	 */
	void uninstallFeatures(){
	System.out.println("Inside qlvolume uninstall");
    int inststat=0;
	QLFeature tmpFeature=null;
	String resString=null;
	QLFeature[] uninstallFeatures = new QLFeature[] {(new QLVolumeFeature())};
	for(int i=0; i<uninstallFeatures.length; i++)
	{	
		tmpFeature=uninstallFeatures[i];
		System.out.println("tmpFeature.isFeatureInstalled() = " + tmpFeature.isFeatureInstalled());
		System.out.println("5");
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {
		SMBWConstants.getString("uninstalling_"), 
		tmpFeature.getFeatureDescription(), 
		SMBWConstants.getString("...")},
		new String[] {"RegularStyle", "BoldStyle", "RegularStyle"});

		inststat = tmpFeature.uninstall(null);
		 switch(inststat) 
		{
			 // Here success is a return of 2, unlike install, which succeeds on 1.
			 case 2:
				 resString = "success.";
				 break;
				 default:
					 resString = "fail.";
		 }					
		// Writes the localized result into row 4, column 1 of the static Summary table that
		// CustomMode3OptionsPanel holds.
		CustomMode3OptionsPanel.Summary[4][1]=SMBWConstants.getString(resString);
		
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {
				SMBWConstants.getString(resString)+"\n"},
		new String[] {"BoldStyle"});

	}
	}
	  static Class classForName(String className) {
		    try {
		      return Class.forName(className);
		    } catch (ClassNotFoundException e) {
		      throw new NoClassDefFoundError(e.getMessage());
		    }
		  }

		  /**
		   * Cache for the GUIAccess Class object; it is filled on first use in setupUI.
		   */
		  static Class guiAccessClass;

	}
