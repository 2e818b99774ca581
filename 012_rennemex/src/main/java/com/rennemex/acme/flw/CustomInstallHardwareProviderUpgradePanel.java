/*
 * Installs or upgrades one or two features from an installer panel and logs each step into a
 * styled text pane. setupUI gets the GUIAccess service, builds m_Features through createFeatures
 * from static selections in CustomSelectHardwareProviderPanel, and lays out the pane above a quit
 * button. setupUI must run before panelIsDisplayed, which relies on m_TextPane and gui.
 * panelIsDisplayed disables navigation, adds notes for website-based providers and starts a thread
 * that runs installFeatures. After installing, that thread may uninstall the volume feature, flag
 * a reboot and append closing text, while the quit button aborts the installation and requests a
 * jump to cleanup.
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

/**
 * Implements ActionListener only to react to the quit button; setupUI registers this same instance
 * on it.
 */
public class CustomInstallHardwareProviderUpgradePanel extends CustomCodePanel
							                     implements ActionListener
{
  /**
   * Installer proxy saved in setupUI; used to abort on quit and handed to CustomExitPanel when a
   * reboot is needed.
   */
  CustomCodePanelProxy m_ip;
  /**
   * GUIAccess service assigned in setupUI; it must be set before createFeatures runs, because the
   * empty-list path enables the Previous button through it.
   */
  GUIAccess gui= null;

  /**
   * Created in setupUI and cleared in panelIsDisplayed; every progress message is appended to its
   * styled document.
   */
  JTextPane m_TextPane = null;
  /**
   * Filled by createFeatures with either the VDS GUI feature followed by the remote feature, or
   * the remote feature alone.
   */
  QLFeature[] m_Features = null;
  JButton quitButton = new JButton( FLWConstants.getString("quit") );
  public static final String GuiFeatureName = "RenneMexVDSApp.exe";
  /**
   * Picks features from the static flags of CustomSelectHardwareProviderPanel. Both outer branches
   * yield the same array: with bvdsGui true it is [MsiVdsGuiFeature, QLRemoteFeature], otherwise
   * [QLRemoteFeature]. Entry 0 of bHardwareProvider only decides whether the website steps further
   * down run.
   */
  void createFeatures()
  {
    QLFeature[] feature =null;
    MsiVdsGuiFeature vdsgui = new MsiVdsGuiFeature();
    if (CustomSelectHardwareProviderPanel.bHardwareProvider[0] == true)
    {
          if(CustomSelectHardwareProviderPanel.bvdsGui == true)
	  {
	  	feature= new QLFeature[2];
		feature[0]=vdsgui;
		feature[1] = new QLRemoteFeature();
	  }
	  else
	  {
	  	feature= new QLFeature[1];
	  	feature[0] = new QLRemoteFeature();
	  }
    }
    else
    {

      // Stays zero, so the slots below are 0 and 1, or 0 alone, the same layout as the first
      // branch.
      int iHPInstallcount=0;
      if (CustomSelectHardwareProviderPanel.bvdsGui == true)
      {
    	    System.out.println("Hw P selected & GUI needs to be installed");
       	    feature= new QLFeature[iHPInstallcount+2];
    	    feature[iHPInstallcount]=vdsgui;
    	    feature[iHPInstallcount+1] =new QLRemoteFeature();
      }
      else
      {
    	    System.out.println("Hw P selected & No GUI to installed");
    	    feature= new QLFeature[iHPInstallcount+1];
    	    feature[iHPInstallcount] =new QLRemoteFeature();
      }
      
      int featurecount= 0; 
      System.out.println("iHPInstallcount = "+iHPInstallcount);
      // Entries 1 and 2 of bHardwareProvider each build an OpenWebBrowser from a URL read by
      // Utilities.getProperty. panelIsDisplayed writes matching text for the same two flags.
      if (CustomSelectHardwareProviderPanel.bHardwareProvider[1] == true)
      {
    	 String hpwebsite = Utilities.getProperty("hp.hardware.provider.website");
    	 OpenWebBrowser webLinkLauncher = new OpenWebBrowser(hpwebsite);
      }
      if (CustomSelectHardwareProviderPanel.bHardwareProvider[2] == true)
      {
         String engeniowebsite = Utilities.getProperty("engenio.hardware.provider.website");
         OpenWebBrowser webLinkLauncher = new OpenWebBrowser(engeniowebsite);
      }
    }
    m_Features = feature;
   
    if( m_Features == null )
    {
      System.out.println("m_Features = "+m_Features);
      System.out.println( "Nothing to install..." );
      quitButton.setEnabled(true);
      gui.setPreviousButtonEnabled(true);
    }
  }


  public boolean setupUI( CustomCodePanelProxy ip )
  {
    m_ip = ip;
    // Resolves GUIAccess with a Class object cached in the static guiAccessClass, so the lookup by
    // name happens only on the first call. A missing class surfaces as NoClassDefFoundError from
    // classForName.
    gui = (GUIAccess) ip.getService( (guiAccessClass==null) ? (guiAccessClass=classForName("com.zerog.ia.api.pub.GUIAccess")):guiAccessClass );
    // Must follow the assignment of gui, since createFeatures may call
    // gui.setPreviousButtonEnabled.
    createFeatures();
    // Clears components left by an earlier setupUI call so the scroll pane and button box are not
    // added twice.
    removeAll();
    m_TextPane = FLWUtilities.createTextPane();
    // The scroll pane's preferred size is 20 wide by 160 high; the BOTH fill below stretches the
    // scroll pane to the cell.
    JScrollPane sp = new JScrollPane(m_TextPane);
    sp.setPreferredSize(new Dimension(20, 160));

    setLayout( new GridBagLayout() );

    // Add the scroll pane to the panel.
    add( sp, new GridBagConstraints(0, 0, // Position cols & rows
                                    1, 1, // Size in gridcells cols & rows
                                    1.0, 1.0, // Cell rating for allocating gridcell & window extra space
                                    GridBagConstraints.CENTER, // Alignment
                                    GridBagConstraints.BOTH, // Stretch component if gridcell is bigger
                                    new Insets(0, 0, 0, 0), // Insets for external padding around the component.
                                    0, 0 ) ); // Insets for internal padding

    // Add a quit button below the parts scroll pane.
    Box buttonBox = Box.createHorizontalBox();
    // The two glue fillers absorb the spare width, which pushes the quit button to the right end
    // of the box.
    buttonBox.add( Box.createGlue() );
    buttonBox.add( Box.createGlue() );
    buttonBox.add( quitButton );
    // Rows 1 and 2 hold no components, and GridBagLayout gives such rows no height, so the box
    // lands in the row below the scroll pane, anchored to the bottom of its cell.
    add( buttonBox, new GridBagConstraints(0, 3, // Position cols & rows
                                           1, 1, // Size in gridcells cols & rows
                                           1.0, 1.0, // Cell rating for allocating gridcell & window extra space
                                           GridBagConstraints.SOUTH, // Alignment
                                           GridBagConstraints.HORIZONTAL, // Fill
                                           new Insets(0, 0, 0, 0), // Insets for external padding around the component.
                                           0, 0 ) ); // Insets for internal padding
    quitButton.setEnabled(true);
    // Removing before adding keeps exactly one registration if setupUI runs again, so a single
    // click never fires actionPerformed twice.
    quitButton.removeActionListener(this);
    quitButton.addActionListener(this);
    return true;
  } // end of setupUI


  /**
   * Only the quit button is handled: it aborts the installation with code 0 and then sets the
   * cleanup-jump flag in CustomJumpToCleanupRule.
   */
  public void actionPerformed( ActionEvent evt )
  {
    if( evt.getSource() == quitButton )
    {
      System.out.println("Quit Wizard Pressed...");
      m_ip.abortInstallation(0);
      CustomJumpToCleanupRule.setJumpToCleanup(true);
    }
  }

  // this is called every time the panel is about to be displayed, so it is a
  // good place to initialize your screen components
  public void panelIsDisplayed()
  {
    // Clearing first means a repeat display shows only the current run's messages.
    m_TextPane.setText("");
    // Next and Previous stay disabled for the rest of the run; only the quit button is enabled
    // again later.
    gui.setNextButtonEnabled(false);
    gui.setPreviousButtonEnabled(false);
    if (CustomSelectHardwareProviderPanel.bHardwareProvider[1] == true)
    {
    	 FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(),
		        new String[] { FLWConstants.getString("install_hp_vds_provider_from_website") + "\n\n" },
		        new String[] { "BoldStyle" } );
    }
    if (CustomSelectHardwareProviderPanel.bHardwareProvider[2] == true)
    {
         FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(),
                    new String[] { FLWConstants.getString("install_engenio_vds_provider_from_website") + "\n\n" },
                    new String[] { "BoldStyle" } );
    }


    // Fork off a thread to install each feature.
    new Thread() {
                   public void run() { 
                                       installFeatures();
                                     }
                 }.start();
  }


  //
  // this inserts the wait message for a feature into the text pane
  //
  void insertWaitMessageToTextPane( QLFeature feature )
    {
      // Appends three runs whose styles pair by index: installing_part1 in regular style, the
      // feature description in bold, then installing_part2 plus a newline in regular style.
      String install_or_valiate = null;
      install_or_valiate = SMBWConstants.getString( "installing_part1" );
      FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(),
				      new String[] { install_or_valiate, 
						     feature.getFeatureDescription(),
						     SMBWConstants.getString("installing_part2") + "\n" },
				      new String[] { "RegularStyle", 
						     "BoldStyle",
						     "RegularStyle" } ); 
    }


  //
  // this installs the requested features
  //
  void installFeatures()
  {
    int inststat = 0;
    QLFeature tmpFeature = null;
    String resString = null;
    // Walks m_Features in order on the thread started by panelIsDisplayed. A feature whose
    // getFeatureInstallationRequired() is false is skipped and writes no text.
    for( int i = 0; i < m_Features.length; i++ )
    {
      tmpFeature = m_Features[i];
      if (tmpFeature.getFeatureInstallationRequired() == true)   
      {
    	  boolean bOkToInstall = false;
      insertWaitMessageToTextPane( tmpFeature );
      String currVer = tmpFeature.getCurrentInstalledVersion();
      String newVer = tmpFeature.getNewVersion();
      // A null version is shown as the localized unknown string; this affects only the messages,
      // not the decision below.
      if (currVer == null)
	currVer = SMBWConstants.getString("unknown");
      if (newVer == null)
	newVer = SMBWConstants.getString("unknown");

      // If the feature is not installed, it is installed. If it is installed, upgrades are
      // permitted and getNewVersionIsNewer() returns 1, it is installed as an upgrade. Any other
      // installed case, such as a disallowed upgrade or a newer-flag of 0, only writes
      // feature_already_installed.
      if (tmpFeature.isFeatureInstalled())
      {
        	if( tmpFeature.getFeatureUpgradePermitted() )
            	{
        		if( (tmpFeature.getNewVersionIsNewer() == 1) )
        		{
        			bOkToInstall = true;
        			FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(),
        						new String[] { SMBWConstants.getString("upgrading_from_version"),
        								currVer,
        								SMBWConstants.getString("to_version"),
        								newVer,
        								SMBWConstants.getString("...") },
        						new String[] { "RegularStyle", "BoldStyle",
        							       "RegularStyle", "BoldStyle",
        							       "RegularStyle" } ); 
        		}
        		else
        		{
        			resString = "feature_already_installed";
        		}
            	}
        	else
        	{
        		resString = "feature_already_installed";
        	}
      }
      else
      {
          	bOkToInstall = true;
        	FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(),
        			new String[] { SMBWConstants.getString("installing_version"),
        				       newVer,
        				       SMBWConstants.getString("...") },
        				new String[] { "RegularStyle", "BoldStyle",
        					       "RegularStyle" } ); 
      }

      // Every path above sets resString, so the result line appended below always describes this
      // feature and never an earlier one.
      if (bOkToInstall)
      {
	quitButton.setEnabled(true);
	// Only a return of 1 counts as success; any other code, 0 for example, is reported as fail.
	inststat = tmpFeature.install(null);
	switch( inststat )
	{
	case 1:
	  resString = "success.";
	  break;
	default:
	  resString = "fail.";
	}
      }

      FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(), 
		      new String[]{SMBWConstants.getString(resString)+"\n"},
		      new String[] { "BoldStyle" } );
      }
    }
    System.out.println("CustomSelectHardwareProviderPanel.bvdsGui =" +CustomSelectHardwareProviderPanel.bvdsGui );
    // When the VDS GUI was selected, the volume feature is removed after all installs finish.
    if (CustomSelectHardwareProviderPanel.bvdsGui == true)
    {
   	 System.out.println("Uninstalling the qlvolume..");
   	 uninstallFeatures();
    }
    // finally, check to see if the OS server thinks there is a reboot required...
    if( OSServer.getInstance().rebootRequired() )
    {
      // Records through the proxy that a reboot is needed, as reported by OSServer after the
      // installs.
      CustomExitPanel.setRebootAfterDriverUpdate( m_ip, true );
    }
    // Only when not on a management server is quit enabled again at this point; otherwise it keeps
    // the state set earlier.
    if( !CustomShowInstallSWPanelRule.isMgmtServer() )
    {
      quitButton.setEnabled(true);
    } 

    // The reboot warning appears only when entry 0 of bHardwareProvider is not selected.
    if (CustomSelectHardwareProviderPanel.bHardwareProvider[0] == false)
    {
	    FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(),
		          new String[] {"\n\n" + FLWConstants.getString("warning_reboot_required")  },
		          new String[] { "BoldStyle" } ); 
    }
    // The closing messages come last, after any uninstall and reboot text.
    FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(),
	          new String[] {"\n\n" + FLWConstants.getString("installation_complete")  },
	          new String[] { "BoldStyle", "BoldStyle" } ); 
    FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(),
    	          new String[] {"\n\n" + FLWConstants.getString("press_quit_to_exit")  },
    	          new String[] { "BoldStyle", "BoldStyle" } );
  }
  /**
   * Runs an install loop that asks the user about features already present. Each feature gets the
   * wait message. It is installed unless it is already installed and the user declines in
   * promptUserForExistingFeature. Unlike installFeatures, it ignores
   * getFeatureInstallationRequired and the upgrade rules, and it enables quit only after the loop.
   */
  void installFeature()
  {
    int inststat = 0;
    QLFeature tmpFeature = null;
    for( int i = 0; i < m_Features.length; i++ )
    {
      tmpFeature = m_Features[i];
      insertWaitMessageToTextPane( tmpFeature );
      String resString = null;
      // Short-circuit: a feature that is not yet installed never opens the dialog.
      if( tmpFeature.isFeatureInstalled() && !promptUserForExistingFeature( tmpFeature ) )
	{
	  resString = "feature_already_installed";
	}
      else
	{
	  inststat = tmpFeature.install(null);
	  switch( inststat )
	    {
	    case 1:
	      resString = "success.";
	      break;
	    default:
	      resString = "fail.";
	    }
	}
      FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(), 
		      new String[]{SMBWConstants.getString(resString)+"\n"},
		      new String[] { "BoldStyle" } );
    }
    quitButton.setEnabled(true);
  }

  public String getTitle()
  {
    return SMBWConstants.getString( "installing_software" );
  } // end of getTitle


  //
  // this prompts the user for install/skip
  //
  public static boolean promptUserForExistingFeature( QLFeature tmpFeature )
  {
    // Static, so it reads no panel state. A feature that is not installed returns true without any
    // dialog.
    if( !tmpFeature.isFeatureInstalled() )
    {
      return true;
    }
    String newVer = tmpFeature.getNewVersion();
    String currVer = tmpFeature.getCurrentInstalledVersion();
    String prompt = tmpFeature.getFeatureDescription() + SMBWConstants.getString("_is_already_installed");
    // Each version sentence is added only when that version is known; a null simply drops it from
    // the prompt.
    if (currVer != null)
      prompt += SMBWConstants.getString("currently_installed:_") + currVer + ". ";
    if (newVer != null)
      prompt += SMBWConstants.getString("the_new_version_is:_") + newVer + ".\n";
    prompt += SMBWConstants.getString("click_install_to_proceed...");
    Object[] options = { SMBWConstants.getString("install"), SMBWConstants.getString("skip") };
    // Shown with no parent component. The result is an index into options, so 0 means Install and
    // 1 means Skip. Closing the dialog gives JOptionPane.CLOSED_OPTION (-1), which returns false
    // just like Skip.
    int ret = JOptionPane.showOptionDialog( null,
                                            prompt,
                                            SMBWConstants.getString("feature_already_installed"),
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE,
                                            null,
                                            options,
                                            options[0] );
    if( ret == 0 )
    {
      return true;
    }
    return false;
  }

  //
  // this prompts the user to verify if we should install
  // a new version
  //
  boolean checkNewVersion()
  {
    QLFeature tmpFeature = null;
    // Asks about each candidate in order and returns true at the first Upgrade choice, leaving the
    // rest unasked. It returns false if every prompt is ignored or closed, or if there are no
    // candidates, as with an empty m_Features. A feature that is not installed is always a
    // candidate.
    for( int i = 0; i < m_Features.length; i++ )
    {
      tmpFeature = m_Features[i];
      if( tmpFeature.isFeatureInstalled() )
      {
        // if it's installed and upgrades not permitted,
        // then skip this feature.
        if (!tmpFeature.getFeatureUpgradePermitted())
          continue;

        // if it's installed and new version isn't newer, 
        // then skip this feature
        if (tmpFeature.getNewVersionIsNewer() != 1)
          continue;
      }
      // Both parts are joined with single spaces around the description, for example
      // "new_ver_available_1 text" + " " + description + " " + "new_ver_available_2 text".
      String message = SMBWConstants.getString("new_ver_available_1") + " " +
                       tmpFeature.getFeatureDescription() + " " +
                       SMBWConstants.getString("new_ver_available_2");
      Object[] options = { SMBWConstants.getString("upgrade"), SMBWConstants.getString("ignore") };
      int ret = JOptionPane.showOptionDialog( null,
                                              message,
                                              SMBWConstants.getString("new_ver_available_title"),
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.QUESTION_MESSAGE,
                                              null,
                                              options,
                                              options[0] );
      if( ret == 0 )
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Uninstalls a single QLVolumeFeature, writing an uninstalling line and then its result. Success
   * here is a return code of 2, unlike 1 for install, and any other code is reported as fail.
   */
  void uninstallFeatures()
  {
	  System.out.println("Inside qlvolume uninstall");
	    int inststat = 0;
	    QLFeature tmpFeature = null;
	    String resString = null;
	    // Built fresh on each call, separate from m_Features.
	    QLFeature[] uninstallFeatures = { new QLVolumeFeature() };
	    
	    for( int i = 0; i < uninstallFeatures.length; i++ )
	    {
	      tmpFeature = uninstallFeatures[i];
	      System.out.println("tmpFeature.isFeatureInstalled() = "+tmpFeature.isFeatureInstalled());
	      System.out.println("5");
	      FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(),
			        new String[] { SMBWConstants.getString("uninstalling_"), 
					       tmpFeature.getFeatureDescription(),
					       SMBWConstants.getString("...") },
			        new String[] { "RegularStyle", 
					       "BoldStyle",
					       "RegularStyle" } ); 
          inststat = tmpFeature.uninstall(null);
 	  switch( inststat )
 	  {
 	         case 2:
 	         resString = "success.";
 	         break;
 	         default:
 	         resString = "fail.";
 	  }
   	  FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(), 
		      new String[]{SMBWConstants.getString(resString)+"\n"},
		      new String[] { "BoldStyle" } );
	    }
  }
    /**
     * Holds the GUIAccess Class after the first setupUI, so later calls skip the lookup by name.
     */
    static Class guiAccessClass;
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so callers such as
     * setupUI need no throws clause.
     */
    static Class classForName (String className) {
	Class result;
	try {
	    result = Class.forName(className);
	    
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	    
	}
	return result;
    }
}
