/*
 * Runs one installer wizard step, built on the installer framework's custom-panel API, that
 * installs a fixed set of hardware-provider features and shows progress in a styled text pane.
 * setupUI chooses the feature list and builds the pane. panelIsDisplayed then locks navigation and
 * starts a background thread running installFeatures. That method installs or upgrades each
 * feature, writes each outcome into the shared static CustomMode3OptionsPanel.Summary table, may
 * uninstall a volume feature, sets installer variables and registry values, and re-enables Next.
 * setupUI must run before panelIsDisplayed, because the latter uses the pane, GUI service and
 * feature array it creates; installFeature, promptUserForExistingFeature and checkNewVersion are
 * dialog-driven interactive paths over the same features.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.HitachiVdsHwProviderFeature;
import com.rennemex.acme.smbw.MsiVdsGuiFeature;
import com.rennemex.acme.smbw.QLRemoteFeature;
import com.rennemex.acme.smbw.QLVolumeFeature;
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

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

/**
 * Panel whose results are shared with CustomMode3OptionsPanel through that class's static Summary
 * table, where column 1 of each row holds a status string.
 */
public class CustomInstallMiniUIsForOneHwProviderPanel extends CustomCodePanel
{
    /**
     * Proxy kept from setupUI so installFeatures can later set installer variables and the reboot
     * flag through it.
     */
    CustomCodePanelProxy m_ip;
    GUIAccess gui = null;
    JTextPane m_TextPane = null;
    JTextArea textArea = new JTextArea();
    /**
     * Row index into CustomMode3OptionsPanel.Summary; each feature, skipped or installed, consumes
     * one non-null row in array order.
     */
    int iSummary = 0;
    /**
     * Features handled in install order; the array is empty in simulated-hardware and demo modes,
     * so the install loops then do nothing.
     */
    QLFeature[] m_Features = null;
    public static final String GuiFeatureName = "RenneMexVDSApp.exe";

    /**
     * Picks the feature list from the server mode; with simulated hardware it returns before the
     * summary reset below, while demo mode still resets the rows despite having no features.
     */
    void createFeatures()
    {
        if ( OSServer.simulateHw() )
        {
            m_Features = new QLFeature[0];
            return;
        }
        if ( OSServer.getInstance().isDemoMode() )
        {
            m_Features = new QLFeature[0];
        }
        else
        {
			System.out.println("************In real mode********");
            m_Features =
                new QLFeature[] { new MsiVdsGuiFeature(),
			    new QLRemoteFeature(),
			    new HitachiVdsHwProviderFeature()
                                  };
        }
        // Rows 1 to 4 get the "status?" placeholder so installFeatures and uninstallFeatures can
        // find them as non-null rows and overwrite them with results.
        CustomMode3OptionsPanel.Summary[1][1] = FLWConstants.getString("status?");
        CustomMode3OptionsPanel.Summary[2][1] = FLWConstants.getString("status?");
        CustomMode3OptionsPanel.Summary[3][1] = FLWConstants.getString("status?");
        CustomMode3OptionsPanel.Summary[4][1] = FLWConstants.getString("status?");
    }
    
    
    
    /**
     * Framework callback that builds the panel; it stores the proxy and GUI service, creates the
     * features and lays out the scroll pane, and returns true.
     */
    public boolean setupUI(CustomCodePanelProxy ip)
    {
        
        this.m_ip = ip;
        // The GUIAccess class is resolved once and cached in the static guiAccessClass, so later
        // calls reuse it before asking the proxy for that service.
        this.gui = (GUIAccess)ip.getService((guiAccessClass==null) ? (guiAccessClass = loadClass("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
	createFeatures();
	// Existing children are removed so that setting up again does not add a second scroll pane.
	this.removeAll();

	m_TextPane = FLWUtilities.createTextPane();
	
	JScrollPane sp = new JScrollPane(m_TextPane);
	// The preferred size is small, but the GridBag constraints below use weights of 1.0 and BOTH
	// fill, so the scroll pane grows to fill the panel.
	sp.setPreferredSize(new Dimension(20, 160));
	this.setLayout(new GridBagLayout());

	this.add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					    GridBagConstraints.SOUTH,
					    GridBagConstraints.BOTH,
					    new Insets(0, 0, 0, 0), 0, 0));
        return true;
    }
    
    /**
     * Clears the pane, disables Back and Next, and hands the work to a new thread so this call
     * returns at once; only Next is enabled again, at the end of installFeatures, while Previous
     * stays disabled in this file.
     */
    public void panelIsDisplayed()
    {
        m_TextPane.setText("");
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
            (new Thread()
            {
                public void run()
                {
                    installFeatures();
                }
            }).start();
    }

    /**
     * Appends the "installing" line with the feature description in bold; the three strings pair
     * one-to-one with the three style names.
     */
    void insertWaitMessageToTextPane(QLFeature feature)
    {
        //Insert "please wait"
        String install_or_valiate = null;
        install_or_valiate = SMBWConstants.getString("installing_part1");
        FLWUtilities.addTextToDocument(
            m_TextPane.getStyledDocument(),
            new String[] {
                install_or_valiate,
                feature.getFeatureDescription(),
                SMBWConstants.getString("installing_part2") + "\n" },
            new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
    }

        
    /**
     * Walks the features in order; for each one it writes a wait line, decides between fresh
     * install, upgrade or reinstall, runs install, and records the localized result in the next
     * summary row and in the pane, then handles the volume feature, installer variables and
     * registry.
     */
    void installFeatures()
    {
	 System.out.println("*************** Inside InstallFeatures*************");
        iSummary = 0;
        int inststat = 0;
        QLFeature tmpFeature = null;
        String resString = null;
        for (int i = 0; i < m_Features.length; i++)
        {
            tmpFeature = m_Features[i];
            // A skipped feature still advances past null rows and consumes one row, keeping
            // features aligned with rows; for example, with iSummary at 0, row 0 null and row 1
            // filled, the loop stops at 1 and the increment leaves 2, so the next feature reports
            // into row 2.
            if (tmpFeature.getFeatureInstallationRequired() == false)
            {
                // A skipped feature still uses up its summary slot
                while (CustomMode3OptionsPanel.Summary[iSummary][1] == null)
                    iSummary++;
                iSummary++;
                continue;
            }

            boolean bOkToInstall = false;

            insertWaitMessageToTextPane(tmpFeature);

            // Null versions are replaced with the localized "unknown" text before display and
            // before the equals call below, which needs a non-null currVer.
            String currVer = tmpFeature.getCurrentInstalledVersion();
            String newVer = tmpFeature.getNewVersion();
            if (currVer == null)
                currVer = SMBWConstants.getString("unknown");
            if (newVer == null)
                newVer = SMBWConstants.getString("unknown");
		System.out.println("Overwrite feature for VDS GUI");
		// When the description matches the GUI feature name and both versions are equal, that
		// feature is uninstalled first so the same version is laid down again.
		if ((tmpFeature.getFeatureDescription()).equals(SMBWConstants.getString("vds_gui_feature_name")) && (currVer.equals(newVer)))
		{
			inststat = tmpFeature.uninstall(null);
		}           
           // An installed feature is upgraded only when upgrades are permitted and
           // getNewVersionIsNewer returns exactly 1; otherwise the else branch installs over the
           // existing copy.
           if (tmpFeature.isFeatureInstalled())
            {
                //Already installed..so check if it is newer version
                if (tmpFeature.getFeatureUpgradePermitted()
                    && tmpFeature.getNewVersionIsNewer() == 1)
                {
                    //Upgrade...
                    inststat = tmpFeature.uninstall(null);
                    bOkToInstall = true;
                    FLWUtilities.addTextToDocument(
                        m_TextPane.getStyledDocument(),
                        new String[] {
                            SMBWConstants.getString("upgrading_from_version"),
                            currVer,
                            SMBWConstants.getString("to_version"),
                            newVer,
                            SMBWConstants.getString("...")},
                        new String[] {
                            "RegularStyle",
                            "BoldStyle",
                            "RegularStyle",
                            "BoldStyle",
                            "RegularStyle" });
                }
                else
                {
                    // bOkToInstall is true, so the install result below replaces this key and
                    // "already installed" does not reach the summary from this branch.
                    resString = "feature_already_installed";
                    bOkToInstall = true;
                    FLWUtilities.addTextToDocument(
                        m_TextPane.getStyledDocument(),
                        new String[] {
                            SMBWConstants.getString("installing_version"),
                            newVer,
                            SMBWConstants.getString("...")},
                        new String[] {
                            "RegularStyle",
                            "BoldStyle",
                            "RegularStyle" });
                }
                if (bOkToInstall)
                {
                    // install returning 1 means success; any other code is recorded as failure.
                    inststat = tmpFeature.install(null);
                    switch (inststat)
                    {
                        case 1 :
                            {
                                resString = "success.";
                                break;
                            }
                        default :
                            {
                                resString = "fail.";
                                break;
                            }
                    }
                }
            }
            else
            {
                // A feature that is not installed is always installed.
                bOkToInstall = true;
                //Insert "please wait"
                FLWUtilities.addTextToDocument(
                    m_TextPane.getStyledDocument(),
                    new String[] {
                        SMBWConstants.getString("installing_version"),
                        newVer,
                        SMBWConstants.getString("...")},
                    new String[] {
                        "RegularStyle",
                        "BoldStyle",
                        "RegularStyle" });
                if (bOkToInstall)
                {
                    inststat = tmpFeature.install(null);
                    switch (inststat)
                    {
                        case 1 :
                            {
                                resString = "success.";
                                break;
                            }
                        default :
                            {
                                resString = "fail.";
                                break;
                            }
                    }
                }

            }
            // Skip to the next summary slot that has a status to fill in
            while (CustomMode3OptionsPanel.Summary[iSummary][1] == null)
            {
                iSummary++;
            }
            // The localized result goes into the current row, then the post-increment moves on so
            // the next feature takes the following row; the search above needs a non-null row
            // ahead, or the index runs past the array.
            CustomMode3OptionsPanel.Summary[iSummary++][1] =
                SMBWConstants.getString(resString);
            FLWUtilities.addTextToDocument(
                m_TextPane.getStyledDocument(),
                new String[] { SMBWConstants.getString(resString) + "\n" },
                new String[] { "BoldStyle" });

        }    // end for
	//uninstall qlvolume if it is present

	System.out.println("Uninstalling the qlvolume..");
        // A Version value under the partition agent key means the volume feature is present, so
        // uninstallFeatures runs and reports into row 4; without it row 4 is cleared to null.
        WindowsRegistryElement wreQLVolume = OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE" + "\\SOFTWARE\\QLogic Corporation\\QLPartition\\Agent", "Version");
        System.out.println("Registry key for Sansurfer Express = " + wreQLVolume);   
        if (wreQLVolume != null)
            uninstallFeatures();//To uninstall qlvolume
        else
            CustomMode3OptionsPanel.Summary[4][1] = null;//if not installed then set the summary to null
	
        // A pending reboot is passed to the exit panel through the proxy.
        if (OSServer.getInstance().rebootRequired())
	{
            CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
	}
        // The flag defaults to NO, success in row 1 makes it YES, and success in row 3 sets it
        // back to NO because it is checked last; row 1 "success." with row 3 "fail." gives YES,
        // and both "success." give NO.
        FLWUtilities.setIAVar(m_ip, "$MINI_DISPLAY_LAUNCH_PANEL$", "NO");
	if (CustomMode3OptionsPanel.Summary[1][1] != null)
	{
	    if (CustomMode3OptionsPanel.Summary[1][1].equals("success."))
		FLWUtilities.setIAVar(m_ip, "$MINI_DISPLAY_LAUNCH_PANEL$", "YES");
	}

	if (CustomMode3OptionsPanel.Summary[3][1] != null)
	{
	    if (CustomMode3OptionsPanel.Summary[3][1].equals("success."))
		FLWUtilities.setIAVar(m_ip, "$MINI_DISPLAY_LAUNCH_PANEL$", "NO");
	}

	FLWUtilities.addTextToDocument(
				       m_TextPane.getStyledDocument(),
				       new String[] { "\n"+SMBWConstants.getString("vds_gui_description")},
				       new String[] { "RegularStyle","RegularStyle","RegularStyle" });
	// The SMBW key is created before its MGMT value is written, and the server object is then
	// marked as the management server.
	OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE" + "\\SOFTWARE\\QLogic Corporation\\SMBW");
	WindowsRegistryElement wre = new WindowsRegistryElement();
	wre.setValue(1, "true");
	OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE" + "\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);
	OSServer.getInstance().setMgmtServer(true);
        // Next is enabled only after every step above has finished on this thread.
        gui.setNextButtonEnabled(true);

    }
/**
 * Interactive variant: for each feature that is installed it asks the user, reports "already
 * installed" on Skip and installs otherwise; it leaves the Summary rows and installer variables
 * untouched and does not call setMgmtServer.
 */
void installFeature()
    {
	System.out.println("********Inside InstallFeature()*********");
        int inststat = 0;
        QLFeature tmpFeature = null;


        for (int i = 0; i < m_Features.length; i++)
        {
            String resString;
            tmpFeature = m_Features[i];

            //Insert "please wait"
            insertWaitMessageToTextPane(tmpFeature);

            // Because of short-circuit evaluation, the prompt appears only for features already
            // installed.
            if (tmpFeature.isFeatureInstalled() == true
                && promptUserForExistingFeature(tmpFeature) == false)
            {
                resString = "feature_already_installed";
            }
            else
            {

                inststat = tmpFeature.install(null);
		
                switch (inststat)
                {
                    case 1 :
                        {
                            resString = "success.";
                            break;
                        }

                    default :
                        {
                            resString = "fail.";
                            break;
                        }
                }
            }

            FLWUtilities.addTextToDocument(
                m_TextPane.getStyledDocument(),
                new String[] { SMBWConstants.getString(resString) + "\n" },
                new String[] { "BoldStyle" });
        }    // end for

	OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE" + "\\SOFTWARE\\QLogic Corporation\\SMBW");
	WindowsRegistryElement wre = new WindowsRegistryElement();
	wre.setValue(1, "true");
	OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE" + "\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);

        // Next is enabled once every feature has been handled.
        gui.setNextButtonEnabled(true);
    }

 
    /**
     * Title shown by the framework for this panel.
     */
    public String getTitle()
    {
        return SMBWConstants.getString("installing_software");
    }

    /**
     * Lazily filled cache for the GUIAccess class looked up in setupUI.
     */
    static Class guiAccessClass;

    /**
     * Ask the user whether to install a feature that is already installed.
     *
     * @param tmpFeature the feature to check
     * @return true if should install the feature.
     */
    public static boolean promptUserForExistingFeature(QLFeature tmpFeature)
    {
        // A feature that is not installed needs no question and is always reported as installable.
        if (tmpFeature.isFeatureInstalled() == false)
        {
            return true;
        }
        String newVer, currVer;
        newVer = tmpFeature.getNewVersion();
        currVer = tmpFeature.getCurrentInstalledVersion();

        String prompt =
            tmpFeature.getFeatureDescription()
                + SMBWConstants.getString("_is_already_installed");

        // The current-version and new-version sentences are added only when each version is known,
        // so the prompt can contain either, both or neither.
        if (currVer != null)
        {
            prompt
                += SMBWConstants.getString("currently_installed:_")
                    + currVer
                    + ". ";
        }
        if (newVer != null)
        {
            prompt
                += SMBWConstants.getString("the_new_version_is:_")
                    + newVer
                    + ".\n";
        }

        prompt += SMBWConstants.getString("click_install_to_proceed...");

        Object[] options =
            { SMBWConstants.getString("install"), SMBWConstants.getString("skip")};

        int ret =
            JOptionPane
                .showOptionDialog(
                    null,
                    prompt,
                    SMBWConstants.getString("feature_already_installed"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);

        // showOptionDialog returns the index of the chosen option, so 0 is Install; closing the
        // dialog returns CLOSED_OPTION (-1) and counts as Skip.
        if (ret == 0)
            return true;
        else
            return false;
    }

    /**
     * Asks about each feature in turn and returns true at the first one the user chooses to
     * upgrade; features not installed are always asked about, installed ones only when upgrades
     * are permitted and the new version is newer, and the result is false if every prompt is
     * ignored or the array is empty.
     */
    boolean checkNewVersion()
    {
        QLFeature tmpFeature = null;

        for (int i = 0; i < m_Features.length; i++)
        {
            tmpFeature = m_Features[i];
            String message = "";

            if (tmpFeature.isFeatureInstalled())
            {
                if (!tmpFeature.getFeatureUpgradePermitted())
                    continue;
                if (tmpFeature.getNewVersionIsNewer() != 1)
                    continue;
            }

            message = SMBWConstants.getString("new_ver_available_1")
                + " " + tmpFeature.getFeatureDescription()
                + " " + SMBWConstants.getString("new_ver_available_2");

            Object[] options =
            {
                SMBWConstants.getString("upgrade"),
                SMBWConstants.getString("ignore")
                };
            int ret = JOptionPane.showOptionDialog(null,
                message,
                SMBWConstants.getString("new_ver_available_title"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, options, options[0]);
            if (ret == 0)
                return true;
        }
        return false;
        
    }
    /**
     * Uninstalls the single volume feature, reports progress in the pane, and stores the result in
     * summary row 4.
     */
    void uninstallFeatures()
    {
	System.out.println("Inside qlvolume uninstall");
        int inststat = 0;
        QLFeature tmpFeature = null;
        String resString = null;
            QLFeature[] uninstallFeatures = {new QLVolumeFeature()};
            for (int i = 0; i < uninstallFeatures.length; i++)
            {
                tmpFeature = uninstallFeatures[i];
	System.out.println("tmpFeature.isFeatureInstalled() = "+tmpFeature.isFeatureInstalled());
	System.out.println("5");
            FLWUtilities.addTextToDocument(
                m_TextPane.getStyledDocument(),
                new String[] {
                    SMBWConstants.getString("uninstalling_"),
                    tmpFeature.getFeatureDescription(),
                    SMBWConstants.getString("...")},
                new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
            inststat = tmpFeature.uninstall(null);
            // For uninstall, the code 2 means success, unlike install, which uses 1.
            switch (inststat)
            {
                case 2 :
                    {
                        resString = "success.";
                        break;
                    }
                default :
                    {
                        resString = "fail.";
                        break;
                    }
            }
		// The result always lands in row 4, independent of iSummary.
		CustomMode3OptionsPanel.Summary[4][1] = SMBWConstants.getString(resString);

                FLWUtilities.addTextToDocument(
                    m_TextPane.getStyledDocument(),
                    new String[] { SMBWConstants.getString(resString) + "\n" },
                    new String[] { "BoldStyle" });
            }
    }  


    /**
     * The checked ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so
     * setupUI can use this inline without a try block.
     */
    static Class loadClass(String className)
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
