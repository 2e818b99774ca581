/*
 * Installs two features one after another on a background thread and reports each outcome in a
 * text pane. setupUI creates the features and the pane. panelIsDisplayed clears the pane, disables
 * Next and Previous, and starts the thread that runs installFeature. For each feature,
 * installFeature first writes a waiting line. If the feature is already present, it asks before
 * reinstalling. It then installs the feature and appends a localized result line. Next is enabled
 * again only after the loop.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.FLWUtilities;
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
import javax.swing.JTextPane;

public class CustomUpgradeQLRemotePanel extends CustomCodePanel
{
	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;
	JTextPane m_TextPane = null;
	QLFeature m_qlVolumeFeature = null;
	QLFeature m_qlRemoteFeature = null;

	/**
	 * Static, so each createFeatures call replaces the list shared by every instance of this
	 * panel.
	 */
	static QLFeature[] m_Features = null;
	/**
	 * Sets the install order: the volume feature first, then the remote feature.
	 */
	void createFeatures()
	{
		m_qlVolumeFeature = new QLVolumeFeature();
		m_qlRemoteFeature = new QLRemoteFeature();

		m_Features = new QLFeature[] {m_qlVolumeFeature, m_qlRemoteFeature};
	}
	public boolean setupUI(CustomCodePanelProxy ip)
	{
		// Has to run before installFeature, whose loop reads m_Features.
		createFeatures();
		m_ip = ip;
	 	gui = (GUIAccess) ip.getService(com.zerog.ia.api.pub.GUIAccess.class);
       	
		removeAll();

       	m_TextPane = FLWUtilities.createTextPane();
		// Sets a preferred height of 160; the width of 20 grows because of BOTH fill and a weight
		// of 1.0.
		m_TextPane.setPreferredSize(new Dimension(20, 160));
		setLayout(new GridBagLayout());
		add(m_TextPane,  
						new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTH,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0
						));
		return true;
	}			
	
  	public void panelIsDisplayed()
	{
		m_TextPane.setText("");

		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		new CustomUpgradeQLRemotePanel$1(this).start();
	}

	/**
	 * Appends one line built from three runs, each drawn in the style at the same index: regular
	 * leading text, the feature description in bold, then regular trailing text.
	 */
	void insertWaitMessageToTextPane(QLFeature feature)
	{
		String[] initString = new String[3] ;
		String[] initStyles = new String[3] ;
		initString[0] = SMBWConstants.getString("installing_part1");
		initString[1] = feature.getFeatureDescription();
		initString[2] = SMBWConstants.getString("installing_part2");
		initStyles[0] = "RegularStyle";
		initStyles[1] = "BoldStyle"   ;
		initStyles[2] = "RegularStyle";

		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), initString, initStyles);
	}

	void installFeature()
	{
		String resString;
		int inststat = 0;
		QLFeature tmpFeature = null;
		// An install result of 1 counts as success. Any other value is reported as failure,
		// whether or not the user agreed to reinstall.
		for(int i = 0;i < m_Features.length; i++)
		{
			tmpFeature = m_Features[i];
			//inform the user that a feature is being installed...
			insertWaitMessageToTextPane(tmpFeature);
			//If already installed, ask the user whether to install it again...
			if(tmpFeature.isFeatureInstalled() == true)
			{
				// If the user picks Skip or closes the dialog, the feature is not installed and
				// feature_already_installed is reported.
				if(promptUserForExistingFeature(tmpFeature) == false)
				{
					resString = "feature_already_installed";
				}
				else if((inststat = tmpFeature.install(null))
					 		== 1)
					resString = "success.";
				else
					resString = "fail.";
			}
			else { //feature not already installed
				inststat = tmpFeature.install(null);
				switch(inststat)
				{
					case 1:
						resString = "success.";
						break;
					default:
						resString = "fail.";
						break;
				}
			}
			// resString holds a resource key that is looked up here; the trailing newline ends
			// this feature's report.
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
											new String[] { 
											       SMBWConstants.getString(resString) + "\n"
											       }, new String[] { "BoldStyle"});
		}  //for(int i = 0;i < m_Features.length; i++)
		// Only Next is enabled again; Previous stays disabled.
		gui.setNextButtonEnabled(true);
	} 
	  public String getTitle()
	  {
		  return SMBWConstants.getString("installing_software");
	  }
	  /**
	   * Returns true when the feature should be installed: right away if it is not installed,
	   * otherwise only when the user picks Install.
	   */
	  public static boolean promptUserForExistingFeature(QLFeature tmpFeature)
	  {
		  if(tmpFeature.isFeatureInstalled() == false)
			  return true;
			  
		String newVer = tmpFeature.getNewVersion();
		String currVer = tmpFeature.getCurrentInstalledVersion();
		String prompt = tmpFeature.getFeatureDescription() + SMBWConstants.getString("_is_already_installed");
		// Each version sentence is added only when that version is known, so a null version leaves
		// its sentence out of the prompt.
		if(currVer != null)
			prompt += SMBWConstants.getString("currently_installed:_") + currVer + ". ";
		if(newVer != null)
			prompt += SMBWConstants.getString("the_new_version_is:_") + newVer + ".\n";
			
		prompt += SMBWConstants.getString("click_install_to_proceed...");
		Object[] options = new Object[2];
		options[0] = SMBWConstants.getString("install");
		options[1] = SMBWConstants.getString("skip");

		// With custom options, the dialog returns the index of the chosen button: 0 for Install, 1
		// for Skip, or CLOSED_OPTION (-1) when the dialog is closed.
		int ret = JOptionPane.showOptionDialog(null, prompt, 
			                              SMBWConstants.getString("feature_already_installed"), 
										  JOptionPane.YES_NO_OPTION, 
										  JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if(ret == 0) //Install button chosen: the caller goes on to install the feature
			return true;
		return false;
	  }
}
