/*
 * Runs an installer panel that installs a fixed list of features and shows the progress as styled
 * text. setupUI builds the feature list and a scrolling text pane, and must run before
 * panelIsDisplayed, which disables navigation and starts a background thread running
 * installFeatures. installFeatures walks m_Features, installs or upgrades each one depending on
 * its installed state and version, and logs every step into the pane. Afterwards it sets installer
 * variables and a registry mark, then re-enables Next. The shared state is m_ip, gui, m_TextPane
 * and m_Features.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.EMCPowerPathFeature;
import com.rennemex.acme.smbw.EMCVdsHwProviderFeature;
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

/**
 * 
 * <p>
 * This class is customized install for the customers / users
 * </p>
 * 
 * @see FLWUtilities
 * @see CustomMode3OptionsPanel
 */

public class CustomInstallMiniUIsForEMCProviderPanel extends CustomCodePanel 
{
	/**
	 * Kept from setupUI so that installFeatures can later set installer variables and the reboot
	 * flag.
	 */
	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;
	/**
	 * Created in setupUI; every progress message goes into its styled document, so no writer may
	 * run before setupUI.
	 */
	JTextPane m_TextPane = null;
	JTextArea textArea = new JTextArea();
	int iSummary = 0;
	/**
	 * Filled by createFeatures; the array order is the order in which features are processed.
	 */
	QLFeature [] m_Features = null;
	public static final String GuiFeatureName = "RenneMexVDSApp.exe";

	/**
	 * Picks one of three lists: simulated hardware gives an empty array, so installFeatures
	 * processes nothing; demo mode gives only the GUI feature; any other mode gives five features
	 * in a fixed order.
	 */
	void createFeatures()
	{
		//initialize feature objects
		if ( OSServer.simulateHw() )
		{
			m_Features =  new QLFeature[0];
		}
        else if ( OSServer.getInstance().isDemoMode() )
        {
            m_Features =  new QLFeature[] 
				{
					new MsiVdsGuiFeature()
				};
        }
		else	
        {
			System.out.println("************In real mode********");	
			m_Features =  new QLFeature[] 
				{
					new MsiVdsGuiFeature(),

					new QLRemoteFeature(),

					new QLVolumeFeature(),

					new EMCVdsHwProviderFeature(),

					new EMCPowerPathFeature()
				};
        }

	}


	public boolean setupUI(CustomCodePanelProxy ip)
	{
		m_ip =  ip;
        // The GUIAccess class object is cached in the static guiAccessClass after the first
        // lookup, so loadClass runs only once.
        gui = (GUIAccess)ip.getService(((guiAccessClass == null)?(guiAccessClass = loadClass("com.zerog.ia.api.pub.GUIAccess")):guiAccessClass));

		createFeatures();

		// Clears earlier components so that a repeated setupUI does not stack a second scroll
		// pane.
		removeAll();
		m_TextPane = FLWUtilities.createTextPane();
		JScrollPane sp = new JScrollPane(m_TextPane);
		// Only a size hint; the weights of 1.0 and the BOTH fill below let the pane stretch over
		// the whole panel.
		sp.setPreferredSize( new Dimension( 20, 160 ) );
		setLayout(new GridBagLayout());
		add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
			GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return true;
	}

	public void panelIsDisplayed()
	{
		m_TextPane.setText("");
		// Both buttons stay disabled while installing; installFeatures re-enables only Next at its
		// end, so Previous stays disabled.
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		// Installs on a separate thread so that panelIsDisplayed returns at once.
		Thread thInstall = new Thread()
		{
			public void run()
			{
				installFeatures();
			}
		};
		thInstall.start();
	}

	/**
	 * Writes three runs: a regular prefix, the feature description in bold, and a regular suffix
	 * ending the line. Each style array must match its text array in length.
	 */
	void insertWaitMessageToTextPane(QLFeature feature) 
	{
		String install_or_valiate = null;
		install_or_valiate = SMBWConstants.getString("installing_part1");

		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
			new String[] 
			{
				install_or_valiate,
				feature.getFeatureDescription(), 
				SMBWConstants.getString("installing_part2")+"\n"
			}, 
			new String[] 
			{ 
				"RegularStyle",
				"BoldStyle",
				"RegularStyle"
			});
	}

	void installFeatures()
	{
		System.out.println("*************** Inside InstallFeatures*************");
		int inststat = 0;
		QLFeature tmpFeature = null;
		String resString = null;
	
		// Example: if a feature is installed, upgrades are permitted and getNewVersionIsNewer()
		// returns 1, it is uninstalled, the upgrade line is shown, and it is installed again. An
		// install result of 1 prints "success.". An installed feature that is not newer only
		// prints the already-installed text.
		for(int i = 0; i < m_Features.length; i++) 
		{
			tmpFeature = m_Features[i];
			// Features that need no installation write no text at all.
			if(tmpFeature.getFeatureInstallationRequired() == false) 
			{
				continue;
			}
			boolean bOkToInstall = false;
			insertWaitMessageToTextPane(tmpFeature);
			String currVer = tmpFeature.getCurrentInstalledVersion();
			String newVer = tmpFeature.getNewVersion();
			
			// Null versions become the localized "unknown" for display and comparison, so two null
			// versions count as equal below.
			if(currVer == null) 
			{
				currVer = SMBWConstants.getString("unknown");
			}
			if(newVer == null) 
			{
				newVer = SMBWConstants.getString("unknown");
			}
			System.out.println("Overwrite feature for VDS GUI");
			// For the GUI feature with equal versions it uninstalls first. isFeatureInstalled is
			// queried after this, so the branch taken below reflects the state after the
			// uninstall.
			if(	tmpFeature.getFeatureDescription().equals(SMBWConstants.getString("vds_gui_feature_name")) && currVer.equals(newVer)) 
			{
				inststat = tmpFeature.uninstall(null);
			}
			
			if(tmpFeature.isFeatureInstalled()) 
			{
				if(tmpFeature.getFeatureUpgradePermitted()) 
				{
					// Only the value 1 counts as newer; any other return skips the install.
					if(tmpFeature.getNewVersionIsNewer() == 1) 
					{
						inststat = tmpFeature.uninstall(null);
						bOkToInstall = true;
						FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
							new String[] { 
								SMBWConstants.getString("upgrading_from_version"), 
									currVer, 
									SMBWConstants.getString("to_version"), 
									newVer, 
									SMBWConstants.getString("...")
							}, 
							new String[] 	{ 
								"RegularStyle", 
								"BoldStyle", 
								"RegularStyle", 
								"BoldStyle", 
								"RegularStyle" 
							}
						);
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
				if(bOkToInstall)
				{
					// Maps the integer result: 1 gives the "success." key, and every other value
					// gives "fail.".
					inststat = tmpFeature.install(null);
					switch(inststat) 
					{
						case 1: resString = "success.";
			         		break;
         				default: resString = "fail.";
			                break;
					}
			    }
			}
			else 
			{
				bOkToInstall = true;
				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
					new String[] 
					{ 
						SMBWConstants.getString("installing_version"), 
						newVer, 
						SMBWConstants.getString("...") 
					}, 
					new String[] 
					{ 
						"RegularStyle", 
						"BoldStyle", 
						"RegularStyle" 
					}
				);
				if(bOkToInstall) 
				{
					inststat = tmpFeature.install(null);
					switch(inststat) 
					{

						case 1: resString = "success.";
			              			break;
			            		default: resString = "fail.";
       			     				break;
					}
				}
			}
			// One bold result line per processed feature; resString is a key that is resolved
			// through SMBWConstants.getString.
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
				new String[] { SMBWConstants.getString(resString)+"\n" }, new String[] { "BoldStyle" });
		}
		// Checked once, after all features, and passed on to the exit panel.
		if(OSServer.getInstance().rebootRequired()) 
		{
			CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
		}
		FLWUtilities.setIAVar(m_ip, "$MINI_DISPLAY_LAUNCH_PANEL$", "NO");

		// Demo mode appends fixed progress text: sixteen strings paired with sixteen alternating
		// regular and bold styles.
		if ( OSServer.getInstance().isDemoMode() )
        {
            System.out.println("Demo mode is on!");
	        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
				new String[] 
				{
                    "Installing ", "'SANsurfer FC HBA Management Agent' ...\n",
					"Installing version ",    "1.00.1280-00...success.\n",
                    "Installing ", "'VDS Software Provider Agent' ... \n",
					"Installing version ",    "1.0.11...success. \n",
                    "Installing ", "'EMC VDS Hardware Provider' ...\n",
					"Installing version ",    "V6.3.0.0...success.\n",
                    "Installing ", "'EMC PowerPath' ...\n",
					"Installing version ",    "4.6.0...success.\n"
                 },
				new String[] 
				{ 
					"RegularStyle", "BoldStyle",
					"RegularStyle",	"BoldStyle",
					"RegularStyle", "BoldStyle",
					"RegularStyle",	"BoldStyle",
					"RegularStyle", "BoldStyle",
					"RegularStyle",	"BoldStyle",
					"RegularStyle", "BoldStyle",
					"RegularStyle",	"BoldStyle"
                }
			);                          
        }
 
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
			new String[] 
			{
				"\n"+ SMBWConstants.getString("vds_gui_description")
			}, 
			new String[] 
			{ 
				"RegularStyle"
			});
		
		// This is to mark that it is management server
		OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
		// Written after the key is created on the line above, so the MGMT value has a key to go
		// under.
		WindowsRegistryElement wre = new WindowsRegistryElement();
		wre.setValue(1, "true");
     	OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",  "MGMT", wre);
		// Records the same management flag in the shared OSServer instance as well.
		OSServer.getInstance().setMgmtServer(true);
		// Last step, so the user can move on only after every feature and the registry writes are
		// done.
		gui.setNextButtonEnabled(true);
	}

	/**
	 * A variant that asks the user about each installed feature instead of comparing versions.
	 * Unlike installFeatures, it does not check getFeatureInstallationRequired and does not set
	 * the installer variable or the management flag.
	 */
	void installFeature() 
	{
		System.out.println("********Inside InstallFeature()*********");
		int inststat = 0;
		QLFeature tmpFeature = null;
		String resString = null;

		for(int i = 0; i < m_Features.length; i++) 
		{
			tmpFeature = m_Features[i];
			insertWaitMessageToTextPane(tmpFeature);
			// Short-circuit evaluation means the dialog appears only for features that are already
			// installed.
			if(tmpFeature.isFeatureInstalled() && ( CustomInstallMiniUIsForEMCProviderPanel.promptUserForExistingFeature(tmpFeature) == false)) 
			{
				resString = "feature_already_installed";
			}
			else
			{
				inststat = tmpFeature.install(null);
				switch(inststat) 
				{
					case 1: resString = "success.";
			     		break;
			       	default: resString = "fail.";
			      		break;
				}
			}
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
				new String[] { SMBWConstants.getString(resString)+"\n" }, new String[] { "BoldStyle" });
		}
		// This is to mark that it is management server
		OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
		WindowsRegistryElement wre = new WindowsRegistryElement();
		wre.setValue(1, "true");
     	OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",  "MGMT", wre);
		gui.setNextButtonEnabled(true);
	}

	public String getTitle()
	{
		// Resolved through SMBWConstants, so the title follows its localized strings.
		return SMBWConstants.getString("installing_software");
	}

	/**
	 * Returns true without a dialog when the feature is not installed. Otherwise it builds a
	 * prompt that adds the current and new versions only when they are non-null, then offers
	 * Install or Skip.
	 */
	public static boolean promptUserForExistingFeature(QLFeature tmpFeature) 
	{
		if(tmpFeature.isFeatureInstalled() == false) 
		{
			return true;
		}
		String newVer = tmpFeature.getNewVersion();
		String currVer = tmpFeature.getCurrentInstalledVersion();
		
		String prompt = tmpFeature.getFeatureDescription() + SMBWConstants.getString("_is_already_installed");
		if(currVer != null) 
		{
			prompt +=  SMBWConstants.getString("currently_installed:_") + currVer + ". ";
		}
		if(newVer != null) 
		{
			prompt += SMBWConstants.getString("the_new_version_is:_") + newVer + ".\n";
		}
		prompt += SMBWConstants.getString("click_install_to_proceed...");
		Object[] options = {SMBWConstants.getString("install"), SMBWConstants.getString("skip")};
		int ret = JOptionPane.showOptionDialog(null, 
			prompt, 
			SMBWConstants.getString("feature_already_installed"), 
			JOptionPane.YES_NO_OPTION, 
			JOptionPane.QUESTION_MESSAGE, 
			null, 
			options, 
			options[0]);
		// showOptionDialog returns the chosen option's index; 0 is Install. Skip (1) and closing
		// the dialog (-1) both give false.
		if(ret == 0) 
		{
			return true;
		}
		return false;
	}


	/**
	 * Prompts feature by feature and returns true at the first Upgrade choice; it returns false
	 * when every prompt is ignored or the list is empty. Features that are not installed are
	 * always offered.
	 */
	boolean checkNewVersion() 
	{
		QLFeature tmpFeature = null;

		for(int i = 0; i < m_Features.length; i++) 
		{
			tmpFeature = m_Features[i];
			// installed features are only offered when an upgrade is permitted and newer
			if(tmpFeature.isFeatureInstalled()) 
			{
				if(tmpFeature.getFeatureUpgradePermitted() == false) 
				{
					continue;
				}
				
				if(tmpFeature.getNewVersionIsNewer() != 1) 
				{
					continue;
				}
			}
			String message = SMBWConstants.getString("new_ver_available_1") + " " + tmpFeature.getFeatureDescription() + " " +
				SMBWConstants.getString("new_ver_available_2");
			
			Object[] options = {SMBWConstants.getString("upgrade"), SMBWConstants.getString("ignore")};
			int ret = JOptionPane.showOptionDialog(null, 
				message, 
				SMBWConstants.getString("new_ver_available_title"), 
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE, 
				null, 
				options, 
				options[0]);

			if(ret == 0) 
			{
				return true;
			}
		}

		return false;
	}
	
	
	/**
	 * Uninstalls a newly created volume feature without checking whether it is installed. Here the
	 * result code 2, not 1, maps to "success.".
	 */
	void uninstallFeatures()
	{
		System.out.println("Inside qlvolume uninstall");
		int inststat = 0;
		QLFeature tmpFeature = null;
		String resString = null;

		QLFeature [] uninstallFeatures =  new QLFeature[] { new QLVolumeFeature() };

		for(int i = 0; i < uninstallFeatures.length; i++) 
		{
			tmpFeature = uninstallFeatures[i];
			System.out.println("tmpFeature.isFeatureInstalled() = "+tmpFeature.isFeatureInstalled());
			System.out.println("5");
				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
					new String[] { 
						SMBWConstants.getString("uninstalling_"), 
						tmpFeature.getFeatureDescription(), 
						SMBWConstants.getString("...")
					}, 
					new String[] { 
						"RegularStyle", 
						"BoldStyle", 
						"RegularStyle" 
					});
				inststat = tmpFeature.uninstall(null);
				switch(inststat) 
				{

					case 2: resString = "success.";
		        	                break;
			        	default: resString = "fail.";
			                	break;
				}
			// Stores the result in a shared static table at row 4, column 1; that table must
			// already have at least five rows of two cells.
			CustomMode3OptionsPanel.Summary[4][1] = SMBWConstants.getString(resString);
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),  
				new String[] { SMBWConstants.getString(resString)+"\n" }, new String[] { "BoldStyle" });
		}
	}

    /**
     * Loads the class with the specified name and returns it.  A missing class
     * is reported as a NoClassDefFoundError.
     */
    private static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Null until setupUI first loads the GUIAccess class; after that it holds the cached Class for
     * every later lookup.
     */
    private static Class guiAccessClass;

}
