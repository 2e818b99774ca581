/*
 * Installs a fixed list of features one after another and reports each step as styled text in a
 * scrolling pane. setupUI must run first, because it fetches the GUI service, builds the feature
 * list and creates the text pane that every later method writes into. Each time the panel is
 * shown, panelIsDisplayed locks the navigation buttons and starts installFeatures on a separate
 * thread. That thread chooses per feature between skipping, upgrading and a fresh install, then
 * sets the reboot flag, an installer variable and a registry flag before it re-enables Next. The
 * remaining helpers ask the user through modal option dialogs or uninstall a single feature, and
 * they write into the same pane.
 */
package com.rennemex.acme.flw;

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

public class CustomInstallMiniUIsPanel extends CustomCodePanel {
    /**
     * Installer proxy kept from setupUI; installFeatures passes it on when it sets the reboot flag
     * and the installer variable.
     */
    CustomCodePanelProxy m_ip;
    /**
     * GUI service used to lock and unlock the Next and Previous buttons; it stays null until
     * setupUI fetches it, so panelIsDisplayed depends on setupUI having run.
     */
    GUIAccess gui = null;

    /**
     * Styled pane that receives every progress and status message; each setupUI call replaces it
     * with a new one.
     */
    JTextPane m_TextPane = null; 
    JTextArea textArea = new JTextArea();
    /**
     * Features processed in array order by installFeatures, installFeature and checkNewVersion;
     * null until createFeatures fills it.
     */
    QLFeature[] m_Features = null;

    public static final String GuiFeatureName = "RenneMexVDSApp.exe";
    /**
     * Cache for the GUIAccess Class object, filled on first use in setupUI and reused by later
     * calls.
     */
    static Class guiAccessClass;


    /**
     * Fills m_Features. In demo mode the array is empty, so the install loop does nothing and
     * installFeatures prints fixed demo text instead; otherwise it holds MsiVdsGuiFeature,
     * QLRemoteFeature and QLVolumeFeature, and they are installed in that order.
     */
    void createFeatures()
    {

        if ( OSServer.simulateHw() )
            m_Features = new QLFeature[] {   };

        OSServer.getInstance();
        if(OSServer.isDemoMode())
            m_Features = new QLFeature[]{};
        else
        {
            System.out.println("************In real mode********");
            m_Features = new QLFeature[] {new MsiVdsGuiFeature(), new QLRemoteFeature(), new QLVolumeFeature()};
        }


    }

    public boolean setupUI(CustomCodePanelProxy ip) {
        m_ip = ip;
        // The service is looked up by its Class object; the ternary fills guiAccessClass on the
        // first call and reuses the cached value afterwards.
        gui = (GUIAccess)ip.getService(guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
        createFeatures();
        // Removes components from any earlier setupUI call so repeated setup does not stack a
        // second scroll pane.
        removeAll();
        m_TextPane = FLWUtilities.createTextPane();
        JScrollPane sp = new JScrollPane(m_TextPane);
        // With weights of 1.0 and BOTH fill in the constraints below, the grid bag layout
        // stretches the scroll pane over the whole panel, whatever this preferred size says.
        sp.setPreferredSize(new Dimension(20,160));
        setLayout(new GridBagLayout());
        add(sp, new GridBagConstraints(0,
                                               0,
                                               1,
                                               1,
                                               1.0,
                                               1.0,
                                               GridBagConstraints.SOUTH,
                                               GridBagConstraints.BOTH,
                                               new Insets(0,0,0,0),
                                               0,
                                               0));

        return true;
    }

    public void panelIsDisplayed() {
        // Clears text from an earlier showing so each visit starts with an empty pane.
        m_TextPane.setText("");
        // Both buttons stay disabled while the installs run; only Next is turned back on, at the
        // end of installFeatures, so Previous remains unavailable afterwards.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        System.out.println("Debug jdoe : Before calling installFeatures");

        // Installing runs on its own thread so this method returns at once and the panel can
        // paint; messages appear as installFeatures appends them.
        Thread t = new Thread() {
            public void run() {
                 installFeatures();
            }
        };

        t.start();
   }

    /**
     * Writes the opening line for one feature: two resource texts around the feature description,
     * with the description in bold; the trailing newline ends the line before the version text is
     * appended.
     */
    void insertWaitMessageToTextPane(QLFeature feature)
    {
        String install_or_valiate = null;
        
        install_or_valiate = SMBWConstants.getString("installing_part1");
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                               new String[]{ install_or_valiate, 
                                                             feature.getFeatureDescription(), 
                                                             SMBWConstants.getString("installing_part2") + "\n"},
                                               new String[]{"RegularStyle", "BoldStyle",  "RegularStyle"});
        
    }





    /**
     * For each feature that needs installing, writes a waiting line and then chooses a path: if
     * installed, upgrade permitted and the new version is newer, it uninstalls and reinstalls; if
     * installed otherwise, it skips with an already-installed message; if not installed, it
     * installs. Features that need no installing produce no output at all.
     */
    void installFeatures() {
        System.out.println("*************** Inside InstallFeatures*************");


        int inststat = 0;
        QLFeature tmpFeature = null;
        String resString = null;
        boolean bOkToInstall;


        // In demo mode m_Features is empty, so this loop body never runs.
        for (int i = 0; i < m_Features.length; i++) {
            tmpFeature = m_Features[i];
            // Features that report no installation required are passed over without any message.
            if (!tmpFeature.getFeatureInstallationRequired())
                continue;
            // Reset for each feature so a true from the previous iteration does not carry over.
            bOkToInstall = false;

            insertWaitMessageToTextPane(tmpFeature);
            System.out.println("TmpFeature = " + tmpFeature);
            // Null versions are replaced by the resource text for unknown, so they can be printed
            // and compared with equals below.
            String currVer = tmpFeature.getCurrentInstalledVersion();
            String newVer = tmpFeature.getNewVersion();                      
            if (currVer == null) {
                currVer = SMBWConstants.getString("unknown");
            }

            if (newVer == null) {
                newVer = SMBWConstants.getString("unknown");
            }
            //#################################
            // Overwrite feature for MSI VDS GUI
            //#################################
                 System.out.println("Overwrite feature for VDS GUI");
                 // Matches the GUI feature by its description text, not by its class. When both
                 // versions are equal, including the case where both were null and became unknown,
                 // the existing copy is uninstalled before the installed check below; this
                 // uninstall result is never read.
                 if((tmpFeature.getFeatureDescription()).equals(SMBWConstants.getString("vds_gui_feature_name")) && currVer.equals(newVer))
                 {
                      inststat = tmpFeature.uninstall(null);
                    
                 }

            // See if this is an upgrade or a completely new installation
             if (tmpFeature.isFeatureInstalled()) {
                // Check if upgrade or replace is permitted
                if (tmpFeature.getFeatureUpgradePermitted()) {
                    // Check if replacing is OK
                    if (tmpFeature.getNewVersionIsNewer() == 1) {
                        // uninstall the existing feature
                        inststat = tmpFeature.uninstall(null);
                        // The uninstall result is not checked; the install below runs anyway, and
                        // only its status is reported.
                        bOkToInstall = true;
                        // write upgrading msg
                        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                                           new String[]{SMBWConstants.getString("upgrading_from_version"), 
                                                                        currVer, 
                                                                        SMBWConstants.getString("to_version"),
                                                                        newVer,
                                                                        SMBWConstants.getString("...")
                                                                        },
                                                           new String[]{"RegularStyle", "BoldStyle", "RegularStyle", 
                                                                            "BoldStyle", "RegularStyle"});

                    } else {
                        // Upgrade is not OK - write feature exists msg
                        bOkToInstall = false;
                        // resString holds a resource key, not display text; it is looked up when
                        // the status line is written.
                        resString = "feature_already_installed";
                        System.out.println("Version to install is smaller");
                    }
                } else {
                    bOkToInstall = false;
                    resString = "feature_already_installed";
                    System.out.println("Version to install is smaller");
                }
            } else {
                // No other versions installed - install for the first time
                bOkToInstall = true;
                // write installing msg
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                               new String[]{SMBWConstants.getString("installing_version"), 
                                                            newVer, 
                                                            SMBWConstants.getString("...")
                                                            },
                                               new String[]{"RegularStyle", "BoldStyle", "RegularStyle" });
            }
            if (bOkToInstall) {
                // A status of 1 means success; any other value, including 0, is reported as
                // failure. The keys "success." and "fail." include the trailing period.
                inststat = tmpFeature.install(null);
                // Every path through the loop sets resString, either here or in the skip branches,
                // so the status line never reuses a key from an earlier feature.
                switch (inststat) {
                    case 1:
                        resString = "success.";
                        break;
                    default:
                        resString = "fail.";
                        break;
                }
            }
            // write the status message
            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                           new String[]{SMBWConstants.getString(resString) + "\n"},
                                           new String[]{"BoldStyle"});

        }	// end for -- features

        // Checked once after all features, so the exit panel is told to reboot whenever OSServer
        // reports that a reboot is needed after the installs.
        if( OSServer.getInstance().rebootRequired() ) {
            CustomExitPanel.setRebootAfterDriverUpdate( m_ip, true );
         }

       // Set to NO in every run, demo mode included.
       FLWUtilities.setIAVar( m_ip, "$MINI_DISPLAY_LAUNCH_PANEL$", "NO" );
        
        // In demo mode no real install happens; fixed lines that imitate three successful installs
        // are appended instead, and the 12 strings pair with 12 styles that alternate regular and
        // bold.
        if(OSServer.isDemoMode())
        {
              System.out.println("Demo mode is on!");
             FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                         new String[]{"Installing ", "'SANsurfer FC HBA Management Agent' ...\n","Installing version ", "1.00.1279-40...success.\n",
                                                      "Installing ", "'VDS Software Provider Agent' ... \n","Installing version ", "1.0.6...success. \n",
                                                      "Installing ", "'Hitachi VDS Hardware Provider' ...\n","Installing version ", "1.0.7...success.\n"
                                                      },
                                   new String[]{"RegularStyle", "BoldStyle", "RegularStyle", "BoldStyle",
                                                "RegularStyle", "BoldStyle", "RegularStyle", "BoldStyle",
                                                "RegularStyle", "BoldStyle", "RegularStyle", "BoldStyle"
                                                               });

        }
        

        
        // These closing lines are written in both modes, after the per-feature output or the demo
        // text.
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                       new String[]{"\n"+SMBWConstants.getString("vds_gui_description")},
                                       new String[]{"RegularStyle"});
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                       new String[]{"\n"+SMBWConstants.getString("press_next_to_continue")},
                                       new String[]{"RegularStyle"});

        // Always set the management flag in the registry
        OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
        // The key is created before the value is written under it; the MGMT flag is written on
        // every run, whatever the install results were.
        WindowsRegistryElement wre = new WindowsRegistryElement();
        wre.setValue(1,"true");
        
        OSServer.getInstance().setWindowsRegistryValue(
                                                           "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
                                                            "MGMT",
                                                            wre
                                                            );
        // Management server state is set only here, not in installFeature.
        OSServer.getInstance().setMgmtServer(true);
        // Next is re-enabled only after the registry work has finished, which marks the end of the
        // background thread's work.
        gui.setNextButtonEnabled(true);
    } // end installFeatures()


    
    /**
     * Variant of the loop that ignores getFeatureInstallationRequired and asks through a dialog
     * before reinstalling a feature that is already present; choosing skip gives the
     * already-installed message. It writes the registry flag like installFeatures, but it does not
     * set the reboot flag, the installer variable or the management server.
     */
    void installFeature() {
        System.out.println("********Inside InstallFeature()*********");
        int inststat = 0;
        QLFeature tmpFeature = null;
        
        for (int i = 0; i < m_Features.length; i++) {
            tmpFeature = m_Features[i];
            insertWaitMessageToTextPane(tmpFeature);          

            String resString;
            // Short-circuit evaluation means the dialog opens only for installed features;
            // features that are not installed go straight to install.
            if (tmpFeature.isFeatureInstalled() && 
                !promptUserForExistingFeature(tmpFeature)) {
                resString = "feature_already_installed";
            }else {                        
                inststat = tmpFeature.install(null);
                switch (inststat) {
                    case 1:
                        resString = "success.";
                        break;
                    default:
                        resString = "fail.";
                        break;
                }
            }
            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                           new String[]{SMBWConstants.getString(resString) + "\n"},
                                           new String[]{"BoldStyle"});
        }
        // Always set the management flag in the registry
        OSServer.getInstance().createWindowsRegistryKey(
            "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
        WindowsRegistryElement wre = new WindowsRegistryElement();
        wre.setValue(1,"true");
        
        OSServer.getInstance().setWindowsRegistryValue(
                                                           "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
                                                            "MGMT",
                                                            wre
                                                            );

        gui.setNextButtonEnabled(true);
    } // end installFeature()
    
    public String getTitle() {
        return SMBWConstants.getString("installing_software");
    }
    /**
     * Returns true when the feature should be installed. A feature that is not installed returns
     * true without any dialog. Otherwise the prompt is built from the description plus whichever
     * version texts exist; for example, with current version 2.0 and a null new version, only the
     * current-version part is added.
     */
    public static boolean promptUserForExistingFeature(QLFeature tmpFeature) {
    	
        if (!tmpFeature.isFeatureInstalled()) {
            return true;
        }
        
        final String newVer = tmpFeature.getNewVersion();
        final String currVer = tmpFeature.getCurrentInstalledVersion();
                        
        // Pop up a window showing buttons to install/skip
        String prompt = tmpFeature.getFeatureDescription() + SMBWConstants.getString("_is_already_installed");
        
        if( currVer != null ) {
        	prompt += SMBWConstants.getString("currently_installed:_") + currVer + ". ";
        }
        
        if( newVer != null ) {
        	prompt += SMBWConstants.getString("the_new_version_is:_") + newVer + ".\n";
        }
        
        prompt += SMBWConstants.getString("click_install_to_proceed...");
        
        // if the feature is already installed then prompt the user whether the feature under consideration should 
        // be installed or skipped
        Object [] options = { SMBWConstants.getString("install"), SMBWConstants.getString("skip") };

        // Modal dialog with a null parent, so JOptionPane uses its default frame; the install
        // option is index 0 and is also the initial selection.
        int ret = 
        JOptionPane.showOptionDialog( null, 
                                      prompt,
                                      SMBWConstants.getString("feature_already_installed"),
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE,
                                      null,
                                      options,
                                      options[0]
                                    );        
        // Index 0 is install. Skip (index 1) and closing the dialog (CLOSED_OPTION, -1) both
        // return false.
        if( ret == 0 ) {
        	return true;
        }
        else {
        	return false;
        }      
    }
    
    /**
     * Prompts for every feature that is not installed, and for installed ones only when an upgrade
     * is permitted and the new version is newer (exactly 1). It returns true as soon as the user
     * picks upgrade, and false when nothing qualifies, m_Features is empty or every prompt is
     * ignored.
     */
    boolean checkNewVersion() {
        QLFeature tmpFeature = null;
        for (int i = 0; i < m_Features.length; i++) 
        {
            tmpFeature = m_Features[i];
	    if( tmpFeature.isFeatureInstalled() )
	    {
		    if( tmpFeature.getFeatureUpgradePermitted() == false )
			    continue;
	            if( tmpFeature.getNewVersionIsNewer() != 1 )
			    continue;
	    } 
            
            String message = SMBWConstants.getString("new_ver_available_1") + " " + tmpFeature.getFeatureDescription() + " " +
                 SMBWConstants.getString("new_ver_available_2");            
            Object [] options = { SMBWConstants.getString("upgrade"), SMBWConstants.getString("ignore")};

            int ret = 
            JOptionPane.showOptionDialog( null, 
                                          message,
                                          SMBWConstants.getString("new_ver_available_title"),
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE,
                                          null,
                                          options,
                                          options[0]
                                         );        
        
            // The first upgrade choice ends the loop, so later features are not asked.
            if( ret == 0 )
                return true;
            

        }
        return false;
    }

    /**
     * Works on its own single QLVolumeFeature, independent of m_Features. It writes an
     * uninstalling line and a status line only when that feature is installed, and does nothing
     * otherwise.
     */
    void uninstallFeatures() {
        System.out.println("Inside Uninstall qlvolume");
        int inststat = 0;
        QLFeature tmpFeature = null;
        String resString = null;

        QLFeature[] uninstallFeatures = new QLFeature[] {new QLVolumeFeature()};
        System.out.println("1");
        for (int i = 0; i < uninstallFeatures.length; i++) {
            tmpFeature = uninstallFeatures[i];
            System.out.println("2");
            System.out.println("tmpFeature.isFeatureInstalled() = " + 
                               tmpFeature.isFeatureInstalled());
            if (tmpFeature.isFeatureInstalled()) {
                System.out.println("3");
                // write the uninstalling msg
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                               new String[]{SMBWConstants.getString("uninstalling_"), 
                                                            tmpFeature.getFeatureDescription(),
                                                            SMBWConstants.getString("...")
                                                            }, 
                                               new String[]{"RegularStyle", "BoldStyle", "RegularStyle"});                               
            } else {
                continue;
            }
            // Here a status of 2 means success, unlike install, where success is 1; every other
            // value is reported as failure.
            inststat = tmpFeature.uninstall(null);

            switch (inststat) {
                case 2:
                    resString = "success.";
                    break;
                default:
                    resString = "fail.";
                    break;
            }

            // write the status message
            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                           new String[]{SMBWConstants.getString(resString) + "\n"},
                                           new String[]{"BoldStyle"});
        }        

    }
    

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so setupUI can
     * call it inside an expression without a try block.
     */
    static Class classForName(String className) {
        try {
            return (Class.forName(className));
        } catch (ClassNotFoundException CNFE) {
            throw (new NoClassDefFoundError(CNFE.getMessage()));
        }
    }
}
