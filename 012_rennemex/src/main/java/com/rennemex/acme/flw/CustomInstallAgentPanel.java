/*
 * Runs the agent-install step of an installer wizard: setupUI builds a text pane and a disabled
 * Finish button and picks the features, and each time the panel is shown panelIsDisplayed either
 * writes canned demo text or starts installFeatures on a new thread. installFeatures walks the
 * feature array and writes a styled progress line for each feature. It installs a feature when it
 * is absent, or when an upgrade is permitted and newer, then uninstalls the GUI feature if a
 * registry lookup returns a value. Status strings go into the shared
 * CustomMode3OptionsPanel.Summary table and the static bunistallVDSGUI flag. setupUI must run
 * before panelIsDisplayed, since the latter uses gui and m_TextPane.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.MsiVdsGuiFeature;
import com.rennemex.acme.smbw.QLRemoteFeature;
import com.rennemex.acme.smbw.QLVolumeFeature;
import com.rennemex.qms.hba.flw.DemoQLFeature;
import com.rennemex.qms.hba.flw.FLWConstants;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JTextPane;

/**
 * Shows progress messages while installing the agent features and
 * removing an existing VDS GUI application.
 * 
 */
public class CustomInstallAgentPanel extends CustomCodePanel implements
                                                             ActionListener
{

  /**
   * Proxy from the installer framework, kept for abortInstallation and for passing to
   * CustomExitPanel.
   */
  CustomCodePanelProxy m_ip;
  /**
   * Service used to switch the wizard's Next and Previous buttons on and off; assigned in setupUI.
   */
  GUIAccess gui = null;
  JTextPane m_TextPane = null;
  /**
   * Features walked by installFeatures; refilled by createFeatures on every setupUI call.
   */
  QLFeature[] m_Features = null;
  
  public final static String GuiFeatureName = "RenneMexVDSApp.exe";

  int iSummary = 0;   
 /**
  * Set to true by installFeatures just before the uninstall runs; being static, it stays set for
  * the rest of the run and other classes can read it.
  */
 static public boolean bunistallVDSGUI = false;
 
  public String portmapServiceName = "portmap";

  /**
   * Builds the array of <code>QLFeatures</code> to be installed by this panel.
   * 
   */
  void createFeatures()
  {
     
    // Is demo mode on?
    if(OSServer.simulateHw())
    {

      // With simulated hardware only one demo feature, labelled with the localized volume feature
      // name, is used, and the Summary entries are left as they were.
      m_Features = new QLFeature[1];
      m_Features[0] = new DemoQLFeature(SMBWConstants.getString("qlvolume_feature_name"));

      return;
    }

    // The remote feature is handled and reported before the volume feature, so this order fixes
    // the order of the progress lines.
    m_Features = new QLFeature[2];
    
    m_Features[0] = new QLRemoteFeature();

    m_Features[1] = new QLVolumeFeature();
    
    // Rows 2 and 4 of the shared summary table get the localized "status?" text before any
    // install; nothing in this class overwrites them later.
    CustomMode3OptionsPanel.Summary[2][1] = FLWConstants.getString("status?");
    CustomMode3OptionsPanel.Summary[4][1] = FLWConstants.getString("status?");
    
  }  

  /**
   * Created with the object, so the same button survives repeated setupUI calls, which is why its
   * listener is removed before it is added again.
   */
  JButton finishButton = new JButton(FLWConstants.getString("finish"));
  
  public boolean setupUI(CustomCodePanelProxy ip)
  {
   
    // Static flag on OSServer, set before anything else in setupUI.
    OSServer.bAgentPanel = true;
   
    m_ip = ip;

    // The GUIAccess class is loaded once through loadClass and cached in the static
    // guiAccessClass; later calls reuse the cached class.
    gui = (GUIAccess)
          ip.getService(guiAccessClass == null
                        ? (guiAccessClass =
                           loadClass("com.zerog.ia.api.pub.GUIAccess"))
                        : guiAccessClass);
    createFeatures();

    // Drops the components from any earlier setupUI call so the pane and the button are not added
    // twice.
    removeAll();

    m_TextPane = FLWUtilities.createTextPane();
    
    //
    // Set preferred size for text pane
    int width = 20;
    int height = 160;
    // The pane fills its cell (fill BOTH, weights 1 and 1), so these numbers only give a starting
    // size.
    m_TextPane.setPreferredSize(new Dimension(width, height));

    //
    // Add Text Pane 
    setLayout(new GridBagLayout());
    // Row 0 takes all spare space; the button row below has weighty 0 and keeps its own height.
    add(m_TextPane, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(0,0,0,0), 0,0));

    //
    // Setup button
    Box buttonBox = Box.createHorizontalBox();
    // The glue absorbs the free width so the Finish button sits at the right end of the row.
    buttonBox.add(Box.createGlue());
    buttonBox.add(Box.createGlue());
    buttonBox.add(finishButton);
    add(buttonBox, new GridBagConstraints(0,1,1,1,1,0,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0), 0,0));

    // Stays disabled until installFeatures has finished, so the user cannot abort in the middle of
    // a feature install.
    finishButton.setEnabled(false);

    //
    // Tie the button to an action handler
    finishButton.removeActionListener(this);
    // Removing first keeps a single registration; Swing would otherwise call actionPerformed once
    // per add after repeated setupUI calls.
    finishButton.addActionListener(this);
    
    return true;
  }

  //
  // Each time the panel is displayed the feature installation
  // is started in a background thread (or the demo text is shown).
  public void panelIsDisplayed()
  {
    // Clears text left from an earlier display; Next and Previous stay off until the work is done.
    m_TextPane.setText("");
    gui.setNextButtonEnabled(false);
    gui.setPreviousButtonEnabled(false);

    if (OSServer.isDemoMode())
    {
      // The demo text is written on the calling thread and Next is enabled at once, without
      // installing any feature.
      demo();
      gui.setNextButtonEnabled(true);
    }
    else
    {
      (new Thread(){
          // installFeatures runs off the calling thread so panelIsDisplayed returns at once;
          // installFeatures itself enables Next when it ends.
          public void run()
          {
            installFeatures();
          }
       }).start();
    }
  }
  
  /**
   * Writes eight fixed strings, each paired with the style at the same index, so both arrays must
   * keep the same length; does nothing when demo mode is off.
   */
  public void demo()
  {
    
    if (OSServer.isDemoMode())
    {
      
      
      System.out.println("Demo mode is on!");
      FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
          new String[] {"Installing "                        ,
                        "'SANsurfer FC HBA Management Agent' ...\n", 
                        "Installing version ",
                        "1.00.1279-40...success.\n",
                        "Installing ",
                        "'VDS Software Provider Agent' ... \n",
                        "Installing version ",
                        "1.0.6...success. \n"}, 
          new String[] {"RegularStyle"    ,
                        "BoldStyle",
                        "RegularStyle",
                        "BoldStyle"    ,
                        "RegularStyle"    ,
                        "BoldStyle",
                        "RegularStyle",
                        "BoldStyle"});       
    }
  }

  /**
   *  Displays a progress message for a particular QLFeature
   * @param feature
   */
  void insertWaitMessageToTextPane(QLFeature feature)
  {
    // Writes the localized prefix, the feature description in bold and the localized suffix, then
    // ends the line; the version text from installFeatures follows on the next line.
    FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
                                   new String[] {SMBWConstants.getString("installing_part1"), 
                                                 feature.getFeatureDescription(),
                                                 SMBWConstants.getString("installing_part2") + "\n"}, 
                                   new String[] {"RegularStyle", 
                                                 "BoldStyle",
                                                 "RegularStyle" } );

  }

  /**
   * Features whose getFeatureInstallationRequired is false are skipped with no output. For the
   * rest, resString is assigned on every branch before the final report, so a value from the
   * previous feature never reaches the report.
   */
  void installFeatures()
  {
    
    int    inststat = 0; 
    QLFeature tmpFeature = null;
    String resString = null;
    
    for(int i = 0; i<m_Features.length; i++)
    {
      tmpFeature = m_Features[i];

      // only install select features
      if ( tmpFeature.getFeatureInstallationRequired() )
      {
        //
        // This variable is used to determine whether or not it is ok to install the feature
        boolean bOkToInstall = false;

        // waiting message inserted into the text pane 
        insertWaitMessageToTextPane(tmpFeature);

        // localize version strings
        String currVer = tmpFeature.getCurrentInstalledVersion();
        String newVer  = tmpFeature.getNewVersion();
        // A null version is shown as the localized "unknown" text, so the messages never print
        // null.
        if ( currVer == null ) currVer = SMBWConstants.getString("unknown");  
        if ( newVer  == null )  newVer = SMBWConstants.getString("unknown");        
        
        //
        // Does the feature already exist?
        if (tmpFeature.isFeatureInstalled())
        {
          //
          // Check to see if the intended upgrade is permitted.
          if (tmpFeature.getFeatureUpgradePermitted())
          {
            //
            // Extract the version comparison result from the feature.
            int newVersionIsNewer = tmpFeature.getNewVersionIsNewer();
                        
            //
            // New selected feature is newer. 
            if (newVersionIsNewer == 1)
            {
                // Only a result of exactly 1 allows the upgrade; 0 or -1, for example, end in the
                // already-installed message without any install call.
                bOkToInstall = true;
                
            	// report upgrade 
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
                                               new String[] {SMBWConstants.getString("upgrading_from_version"), 
                		                             currVer,
                                                             SMBWConstants.getString("to_version"), 
                		                             newVer, 
                                                             SMBWConstants.getString("...")}, 
                                               new String[] {"RegularStyle",
                                                             "BoldStyle",
                                                             "RegularStyle",
                                                             "BoldStyle",
                                                             "RegularStyle"});       
            }
            else // New version is older or identical.
            {
            	bOkToInstall = false;
            	// A resource key, looked up through SMBWConstants in the final report like the
            	// other resString values.
            	resString = "feature_already_installed";
            	System.out.println("Version to install is smaller");
            }
          }
          else 
          {	
            // When no upgrade is permitted the feature is reported as already installed whatever
            // its versions are.
            bOkToInstall = false;
          	resString = "feature_already_installed";
            System.out.println("Version to install is smaller");
          }
          
          //
          // Go ahead and install the feature.
          if (bOkToInstall)
          {
        	// Called with null; a return of 1 counts as success and any other value, such as 0, as
        	// failure.
        	inststat = tmpFeature.install(null);
        	
            // Report success or failure
            switch(inststat)
            {
              case 1:
                 resString = "success.";
                 break;
              default:
            	 resString = "fail.";
            }            	
          }
        }
        else // Feature is not installed yet
        {
        	// A missing feature is always installed, so the bOkToInstall test below always passes.
        	bOkToInstall = true;
        	
        	// report install 
            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
                                           new String[] {SMBWConstants.getString("installing_version"), 
                                                         newVer, 
                                                         SMBWConstants.getString("...")}, 
                                           new String[] {"RegularStyle",
                                                         "BoldStyle",
                                                         "RegularStyle"});

            //
            // Go ahead and install the feature.
            if (bOkToInstall)
            {
              // Same mapping as on the upgrade path: only a return of 1 is success.
              inststat = tmpFeature.install(null);
              
              // Report success or failure
              switch(inststat)
              {
                case 1:
                   resString = "success.";
                   break;
                default:
              	resString = "fail.";
              }            	
            }
        }
        
        // report either success or failure 
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
                                       new String[] {SMBWConstants.getString(resString) + "\n"}, 
                                       new String[] {"BoldStyle"});           
      } // if feature needs to be installed

    } // for features to be installed
    
    // A non-null result from this lookup triggers the GUI feature uninstall below.
    WindowsRegistryElement wreVDSGUI  =
    OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SANsurfer Express","Version");
    
    System.out.println("Registry key for Sansurfer Express = " + wreVDSGUI);
    // Row 1 of the summary shows "status?" until uninstallVDSGUIFeatures writes its result, and is
    // set to null when the lookup returns nothing.
    CustomMode3OptionsPanel.Summary[1][1] = FLWConstants.getString("status?");
    	
    if (wreVDSGUI != null)
    {
    	bunistallVDSGUI = true;
    	uninstallVDSGUIFeatures();
    }
    else 
    	CustomMode3OptionsPanel.Summary[1][1] = null;  
      
    // Check to see if rebooting is required.
    if (OSServer.getInstance().rebootRequired())
    {
      // Tells the exit panel to reboot, passing the proxy kept from setupUI.
      CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
    }
    
    // all done
    FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
                                  new String[] {"\n" + SMBWConstants.getString("press_next_to_continue")}, 
                                  new String[] {"BoldStyle"});
    
    // Enabled only after every feature and the uninstall have been handled; from here the user may
    // abort the wizard.
    finishButton.setEnabled(true);
    
    //
    // Update the Windows 32-bit registry.
        
    // Create key
    OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
    
    // Set the value.        
    WindowsRegistryElement wre = new WindowsRegistryElement();
    // The key is created just above, before the MGMT value is written under the same path.
    wre.setValue(1,"false");
    OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW","MGMT",wre);
    
    // Allow execution to continue.
    gui.setNextButtonEnabled(true);
  }
  
 
  public String getTitle()
  {
    // The title is a localized string looked up on each call.
    return SMBWConstants.getString("installing_software");
  }
  
  
  //
  // When the user pushes the Finish button, the installation is aborted
  // and the installer jumps to cleanup, bypassing the remaining panels.
  public void actionPerformed(ActionEvent evt)
  {
      
    // Only the Finish button is handled; events from any other source are ignored.
    if (evt.getSource() == finishButton)
    {
      System.out.println("Quit Wizard Pressed...");
      // Aborts with code 0, then sets a static flag on CustomJumpToCleanupRule, which the rule
      // reads without needing a reference to this panel.
      m_ip.abortInstallation(0);
      CustomJumpToCleanupRule.setJumpToCleanup(true);
    }
    
  }
  
  /**
   * Called only from installFeatures once the registry lookup returns a value. Each feature in the
   * one-element list is uninstalled without first checking isFeatureInstalled, whose result is
   * only printed.
   */
  void uninstallVDSGUIFeatures()
  {
	  System.out.println("Inside VDS GUI uninstall");
      
	  int    inststat = 0; 
      QLFeature tmpFeature = null;
      String resString = null;
      
      QLFeature[] uninstallFeatures = new QLFeature[1];
      
      uninstallFeatures[0] = new MsiVdsGuiFeature();
      
      
      for(int i = 0; i<uninstallFeatures.length; i++)
      {
        tmpFeature = uninstallFeatures[i];

          System.out.println("tmpFeature.isFeatureInstalled() = " + tmpFeature.isFeatureInstalled());
          
          System.out.println("5");

          // waiting message inserted into the text pane           
          FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
                                         new String[] {SMBWConstants.getString("uninstalling_"),
                                                        tmpFeature.getFeatureDescription(),
                                                        SMBWConstants.getString("...")         },
                                         new String[] {"RegularStyle",
                                                       "BoldStyle"   ,
                                                       "RegularStyle"});
          // Here success is a return of exactly 2, unlike install, where it is 1; any other value,
          // such as 1, is reported as failure.
          inststat = tmpFeature.uninstall(null);
              
          // Report success or failure
          switch(inststat)
          {
            case 2:
              resString = "success.";
            break;
            default:
              resString = "fail.";
	   }            	
   
       // report either success or failure 
       CustomMode3OptionsPanel.Summary[1][1] = SMBWConstants.getString(resString);
       FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
                                       new String[] {SMBWConstants.getString(resString) + "\n"}, 
                                       new String[] {"BoldStyle"});           

    } // for features to be uninstalled
  }

  // Cached class used to request the GUI service
  private static Class guiAccessClass;
  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so setupUI needs no try
   * block around the service lookup.
   */
  private static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
