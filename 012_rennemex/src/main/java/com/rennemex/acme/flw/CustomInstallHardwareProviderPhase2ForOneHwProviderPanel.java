/*
 * Builds a list of installable features from the choices made on the earlier hardware-provider
 * panel, then installs them on a background thread and reports progress in a scrolling text pane.
 * setupUI gets the GUIAccess service and builds the feature array. panelIsDisplayed clears the
 * pane, disables both navigation buttons and starts installFeatures. createFeatures marks rows 1
 * to 3 of the shared CustomMode3OptionsPanel.Summary table as pending or null, and installFeatures
 * fills those rows in the same order, so the two methods must stay in step. When the GUI is chosen
 * it also removes a volume feature if a registry value is present, records any needed reboot, and
 * finally re-enables Next.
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
import javax.swing.JTextPane;

public class
	CustomInstallHardwareProviderPhase2ForOneHwProviderPanel
		extends
			CustomCodePanel
{
    /**
     * Kept so installFeatures can hand it to CustomExitPanel when a reboot is required.
     */
    CustomCodePanelProxy m_ip;
    /**
     * Used to switch the Next and Previous buttons; assigned in setupUI before createFeatures
     * runs.
     */
    GUIAccess gui = null;

    JTextPane m_TextPane = null;
    /**
     * Features in install order; their order must match the non-null Summary rows that
     * createFeatures leaves behind.
     */
    QLFeature[] m_Features = null;
    public static final String GuiFeatureName="RenneMexVDSApp.exe";
    /**
     * Cursor into the Summary rows; installFeatures resets it to 0 and moves it past null rows as
     * each feature finishes.
     */
    int iSummary = 0;
    /**
     * Cached Class object for GUIAccess, filled on first use in setupUI through class$.
     */
    static Class class$com$zerog$ia$api$pub$GUIAccess;
    /**
     * Chooses features from bHardwareProvider and bvdsGui, where index 0 being true means no
     * provider was chosen. Example: with bHardwareProvider = {false, true, false} and the GUI
     * chosen, iHPInstallcount is 1, so the array has three slots: GUI, remote, Hitachi, matching
     * pending rows 1, 2 and 3.
     */
    void
		createFeatures()
	{
	QLFeature [] feature = null;
		MsiVdsGuiFeature vdsgui=null;
		vdsgui = new MsiVdsGuiFeature();

		if(CustomSelectHardwareProviderForOneHwProviderPanel.bHardwareProvider[0]==false) //HP
		{
			// Counts the chosen providers from index 1 onward; this count plus the fixed GUI and
			// remote entries sizes the array.
			int iHPInstallcount = 0;
			for(int count =1; count < CustomSelectHardwareProviderForOneHwProviderPanel.bHardwareProvider.length; count++)
			{
				if(CustomSelectHardwareProviderForOneHwProviderPanel.bHardwareProvider[count] ==
						true)
					iHPInstallcount = iHPInstallcount +1;
			}
			if(CustomSelectHardwareProviderForOneHwProviderPanel.bvdsGui==true) //QLGUI with HP
			{
				System.out.println("Hw Provider selected & GUI needs to be installed");
				// GUI and remote go first so they line up with Summary rows 1 and 2.
				feature = new QLFeature[iHPInstallcount+2];
				int featurecount = 0;
				feature[featurecount++]=vdsgui;
				feature[featurecount++]= new QLRemoteFeature();
				CustomMode3OptionsPanel.Summary[1][1] =
					FLWConstants.getString("status?");
				CustomMode3OptionsPanel.Summary[2][1] =
					FLWConstants.getString("status?");
				if(CustomSelectHardwareProviderForOneHwProviderPanel.bHardwareProvider[1]==true) //SANSURFER-HITACHI
				{
					HitachiVdsHwProviderFeature hitachi = new HitachiVdsHwProviderFeature();
					feature[featurecount] = hitachi;
					featurecount++;
					CustomMode3OptionsPanel.Summary[3][1] =
						FLWConstants.getString("status?");
				}
				else
				{
					// A null row is skipped by installFeatures, so no feature is reported in row
					// 3.
					CustomMode3OptionsPanel.Summary[3][1] = null;
				}
			}
			else //No QLGUI with HP
			{
				System.out.println("Hw Provider selected & No GUI to installed");
				// Row 1 stays null because there is no GUI feature, which makes the remote feature
				// the first to claim a row (row 2).
				CustomMode3OptionsPanel.Summary[1][1] = null;
				CustomMode3OptionsPanel.Summary[2][1] =
					FLWConstants.getString("status?");
				CustomMode3OptionsPanel.Summary[3][1] = null;
				int featurecount = 0;
				feature = new QLFeature[iHPInstallcount+1];
				feature[featurecount++]= new QLRemoteFeature();
				if(CustomSelectHardwareProviderForOneHwProviderPanel.bHardwareProvider[1]==true) //SANSURFER-HITACHI
				{
					HitachiVdsHwProviderFeature hitachi = new HitachiVdsHwProviderFeature();
					feature[featurecount] = hitachi;
					featurecount++;
					CustomMode3OptionsPanel.Summary[3][1] =
						FLWConstants.getString("status?");
				}
			}
		}
		else if(CustomSelectHardwareProviderForOneHwProviderPanel.bvdsGui==true) //QLGUI without HP
		{
			// No provider chosen: only the GUI and remote features, in rows 1 and 2.
			feature = new QLFeature[2];
			feature[0]=vdsgui;
			feature[1]= new QLRemoteFeature();
			CustomMode3OptionsPanel.Summary[1][1] =
				FLWConstants.getString("status?");
			CustomMode3OptionsPanel.Summary[2][1] =
				FLWConstants.getString("status?");
			CustomMode3OptionsPanel.Summary[3][1] = null;
		}
		else //No QLGUI no HP
		{
			// Only the remote feature, reported in row 2.
			feature = new QLFeature[1];
			feature[0]= new QLRemoteFeature();
			CustomMode3OptionsPanel.Summary[1][1] = null;
			CustomMode3OptionsPanel.Summary[2][1] =
				FLWConstants.getString("status?");
				CustomMode3OptionsPanel.Summary[3][1] = null;
		}
		m_Features = feature;
		if (m_Features == null)
		{
			System.out.println("m_Features = "+m_Features);
			System.out.println("Nothing to install...");
			gui.setPreviousButtonEnabled(true);
		}

	}//method createfeatures ends
    /**
     * Sets the panel up: fetches the GUI service, builds the feature list, then replaces the panel
     * contents with one scroll pane that fills the grid cell. Returns true.
     */
    public boolean
		setupUI(
				CustomCodePanelProxy ip)
	{
		m_ip = ip;

		// Resolves the GUIAccess class only once and stores it in the static field for later
		// calls.
		gui = (GUIAccess)ip.getService((class$com$zerog$ia$api$pub$GUIAccess == null)
				? (class$com$zerog$ia$api$pub$GUIAccess =
					class$("com.zerog.ia.api.pub.GUIAccess"))
				: class$com$zerog$ia$api$pub$GUIAccess);
		// Must follow the service lookup because createFeatures may call gui.
		createFeatures();
		removeAll();
		m_TextPane = FLWUtilities.createTextPane();
		JScrollPane sp = new JScrollPane(m_TextPane);
		// The small preferred width is overridden by the BOTH fill and weight 1.0 below; the
		// height sets the preferred 160 pixels.
		sp.setPreferredSize(new Dimension(20,160));

		setLayout(new GridBagLayout());
		add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		return true;
	}


    /**
     * Disables both buttons so the user cannot move on while the install runs. Only Next is turned
     * back on, at the end of installFeatures. The work runs on its own thread so this callback
     * returns at once.
     */
    public void
		panelIsDisplayed()
	{
		m_TextPane.setText("");
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		if(CustomSelectHardwareProviderForOneHwProviderPanel.bHardwareProvider[1]==true)
		{
		}
		new Thread()
				{
					public void
						run()
					{
						installFeatures();
					}


				}.start();
	}//panel diplayed method ends


    /**
     * Appends one line made of the localized prefix, the feature description in bold and the
     * localized suffix; the three texts pair with the three style names.
     */
    void
		insertWaitMessageToTextPane(
				QLFeature feature)
	{
		String install_or_valiate = null;

			install_or_valiate = SMBWConstants.getString("installing_part1");

		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
				new String[] { install_or_valiate, feature.getFeatureDescription(),SMBWConstants.getString("installing_part2")+"\n"  },
				new String[] { "RegularStyle", "BoldStyle","RegularStyle" });

	}


    /**
     * For each feature that needs installing: it installs when the feature is absent; it
     * uninstalls and then installs when an upgrade is permitted and getNewVersionIsNewer returns
     * 1; otherwise it reports the feature as already installed. Each result goes to the pane and
     * to the next pending Summary row. Example: with no GUI and Hitachi chosen, rows are {null,
     * pending, pending}, so remote writes row 2 and Hitachi writes row 3.
     */
    void
		installFeatures()
	{
		iSummary = 0;
		int inststat = 0;
		QLFeature tmpFeature = null;
		String resString = null;

		for (int i = 0;i < m_Features.length; i++)
			{
				tmpFeature = m_Features[i];

				// Features that report no installation required are skipped. They print nothing
				// but still pass over their Summary row.
				if (tmpFeature.getFeatureInstallationRequired())
					{
						boolean bOkToInstall = false;

						insertWaitMessageToTextPane(tmpFeature);
						String currVer = tmpFeature.getCurrentInstalledVersion();
						System.out.println("Current Version = "+currVer);
						String newVer = tmpFeature.getNewVersion();
						System.out.println("New Version = "+newVer);
						// The raw values are printed before null versions are replaced with the
						// localized "unknown" for display.
						if (currVer == null)
							{
								currVer = SMBWConstants.getString("unknown");
							}

						if (newVer == null)
							{
								newVer = SMBWConstants.getString("unknown");
							}

						if (!tmpFeature.isFeatureInstalled())
							{

								bOkToInstall = true;

								FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
										new String[] { SMBWConstants.getString("installing_version"), newVer,SMBWConstants.getString("...")},
										new String[] { "RegularStyle", "BoldStyle","RegularStyle" });
							}//FeatureInstalled condition
						else  // feature is installed
							{

									if (tmpFeature.getFeatureUpgradePermitted())
									{
										if ( (tmpFeature.getNewVersionIsNewer()) ==
												1)
											{

												// The old version is removed first; its return code
												// is overwritten by the install result below.
												inststat = tmpFeature.uninstall(null);
												bOkToInstall = true;
												FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
														new String[] { SMBWConstants.getString("upgrading_from_version"), currVer,
														SMBWConstants.getString("to_version"), newVer,
														SMBWConstants.getString("...")},
														new String[] { "RegularStyle", "BoldStyle","RegularStyle","BoldStyle","RegularStyle" });
											}
										else
											{
												resString =
														"feature_already_installed";

											}

									}


								else  // upgrade not permitted
									{
										resString =
												"feature_already_installed";
									}

						}//isFeatureInstalled else

						if(bOkToInstall)
							{

								System.out.println("Installing the application = 2");
								inststat = tmpFeature.install(null);
								// Only a return code of 1 counts as success; every other code is
								// reported as failure.
								switch (inststat)
									{
										case 1:
												resString = "success.";
												break;
										default:
												resString = "fail.";
												break;
									}

							}//if bOKToInstall

						// skip summary rows that are not in use to reach the next pending one
						while (CustomMode3OptionsPanel.Summary[iSummary][1] == null)
						{
							iSummary++;
						}
					// Each feature, installed or skipped, takes the next non-null Summary row, so
					// m_Features must be built in the same order as the non-null rows: GUI in row
					// 1, remote in row 2, Hitachi in row 3.
					CustomMode3OptionsPanel.Summary[iSummary++][1] = SMBWConstants.getString(resString);

					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
							new String[] {( (SMBWConstants.getString(resString)) + "\n" )},
							new String[] { "BoldStyle" });



				}//if installfeatureRequired
				else
				{
					// a skipped feature still owns its pending row
					while (CustomMode3OptionsPanel.Summary[iSummary][1] == null)
					{
						iSummary++;
					}
					// Steps past the pending row without writing to it, so the row keeps its
					// pending text.
					iSummary++;
				}

			}	//for loop
		System.out.println("CustomSelectHardwareProviderForOneHwProviderPanel.bvdsGui ="+CustomSelectHardwareProviderForOneHwProviderPanel.bvdsGui);
		if(CustomSelectHardwareProviderForOneHwProviderPanel.bvdsGui==true)
		{
			// Row 4 is pending only when the GUI was chosen; it is set back to null below if the
			// registry value is missing.
			CustomMode3OptionsPanel.Summary[4][1] = FLWConstants.getString("status?");
			System.out.println("Uninstalling the qlvolume..");
			WindowsRegistryElement wreQLVolume = null;
			wreQLVolume =
					OSServer.getInstance().getWindowsRegistryValue ("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\QLPartition\\Agent",
																			"Version");
					System.out.println("Registry key for Sansurfer Express = "+wreQLVolume);
			// The volume feature is removed only when its agent version value is found in the
			// registry.
			if (wreQLVolume != null)
			{
				uninstallFeatures();
			}
			else
			{
				CustomMode3OptionsPanel.Summary[4][1] = null;
			}
		}

		if (OSServer.getInstance().rebootRequired())
			{
				// The reboot request is passed through the proxy so the exit panel can act on it.
				CustomExitPanel.setRebootAfterDriverUpdate(m_ip, true);
			}
		// Index 0 true means no hardware provider was chosen, so a notice is added after the
		// results.
		if (
				(
						CustomSelectHardwareProviderForOneHwProviderPanel.bHardwareProvider[0] == true
				)
		)
			{
				FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
						new String[] { "\n\n"+FLWConstants.getString("no_hardware_proivder_selected")},
						new String[] { "BoldStyle" });
			}
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
				new String[] { "\n\n"+FLWConstants.getString("press_next_to_continue")},
				new String[] { "BoldStyle" ,"BoldStyle" });

		// Next is re-enabled only after every step above is done; Previous stays disabled.
		gui.setNextButtonEnabled(true);

   }//install Features method







	/**
	 * Installs every feature in turn without Summary bookkeeping: it installs when the feature is
	 * absent or the user picks install in the prompt, otherwise it reports the feature as already
	 * installed.
	 */
	void
		installFeature()
	{
		int inststat = 0;
		QLFeature tmpFeature = null;
		for (int i = 0; i < m_Features.length; i++)
			{
				tmpFeature = m_Features[i];

				insertWaitMessageToTextPane(tmpFeature);

				String resString;
				if(!tmpFeature.isFeatureInstalled() ||
						promptUserForExistingFeature(tmpFeature))
					{
					System.out.println("Installing the application = 3");
							inststat = tmpFeature.install(null);
							switch (inststat)
								{
									case 1:
											resString = "success.";
											break;
									default:
											resString = "fail.";
											break;
								}
					}
				else
					{
						resString = "feature_already_installed";
					}
					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
							new String[] {( (SMBWConstants.getString(resString)) + "\n" )},
							new String[] { "BoldStyle" });
			}
	}


    public String
		getTitle()
	{
		return SMBWConstants.getString("installing_software");
	}

    /**
     * Returns true at once for a feature that is not installed. Otherwise it builds a message that
     * adds the current and new versions only when they are non-null, and shows a modal choice. The
     * first option maps to YES_OPTION; choosing skip or closing the dialog returns false.
     */
    public static boolean
		promptUserForExistingFeature(
				QLFeature tmpFeature)
	{
		if(!tmpFeature.isFeatureInstalled())
			return true;
		String newVer =
				tmpFeature.getNewVersion();
		String currVer =
				tmpFeature.getCurrentInstalledVersion();
		String prompt =  tmpFeature.getFeatureDescription() +
				SMBWConstants.getString("_is_already_installed");
		if (currVer != null)
			prompt += SMBWConstants.getString("currently_installed:_") +
					currVer + ". ";

		if (newVer != null)
			prompt += SMBWConstants.getString("the_new_version_is:_") +
					newVer + ".\n";

		prompt += SMBWConstants.getString("click_install_to_proceed...");

		Object[] options = { SMBWConstants.getString("install"),
				SMBWConstants.getString("skip") };

		int ret =
				JOptionPane.showOptionDialog(null,
				prompt,
				SMBWConstants.getString("feature_already_installed"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);

		if (ret == JOptionPane.YES_OPTION)
			return true;

		return false;
	}

    /**
     * Asks about each feature in turn and returns true as soon as the user picks upgrade. A
     * feature that is not installed is always offered; an installed one is offered only if an
     * upgrade is permitted and getNewVersionIsNewer returns 1. Returns false if the user ignores
     * every offer or no feature qualifies.
     */
    boolean
		checkNewVersion()
	{
		QLFeature tmpFeature = null;
		for (int i = 0;i < m_Features.length; i++)
			{
				tmpFeature = m_Features[i];
				if (tmpFeature.isFeatureInstalled())
					{
						if (!tmpFeature.getFeatureUpgradePermitted())
							continue;

						if ( (tmpFeature.getNewVersionIsNewer()) !=
								1)
							continue;
					}

				String message = SMBWConstants.getString("new_ver_available_1")
						+ " " +
						tmpFeature.getFeatureDescription() + " " +
						SMBWConstants.getString("new_ver_available_2");


				Object[] options = { SMBWConstants.getString("upgrade"),
						SMBWConstants.getString("ignore") };

				int ret =
						JOptionPane.showOptionDialog(null,
						message,
						SMBWConstants.getString("new_ver_available_title"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null, options, options[0]);

				if (ret == JOptionPane.YES_OPTION)
					return true;
			}
		return false;
	}

	/**
	 * Removes the volume feature and writes the outcome to Summary row 4 and the pane;
	 * isFeatureInstalled is only printed, not checked.
	 */
	void
			uninstallFeatures()
		{
			System.out.println("Inside qlvolume uninstall");
			int inststat = 0;
			QLFeature tmpFeature = null;
			String resString = null;
			QLFeature[] uninstallFeatures = new QLFeature[] {
		          	new QLVolumeFeature()
				};
			for (int i = 0; i < uninstallFeatures.length; i++)
			{
				tmpFeature = uninstallFeatures[i];
				System.out.println("tmpFeature.isFeatureInstalled() = "+tmpFeature.isFeatureInstalled());
				{
					System.out.println("5");
					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
							new String[] { SMBWConstants.getString("uninstalling_"),
							tmpFeature.getFeatureDescription(),SMBWConstants.getString("...")},
							new String[] { "RegularStyle", "BoldStyle","RegularStyle" });
					inststat = tmpFeature.uninstall(null);
					switch (inststat)
					{
						// Here a return code of 2 means success, unlike install, where 1 does.
						case 2:
							resString = "success.";
							break;
						default:
							resString = "fail.";
							break;
					}
					CustomMode3OptionsPanel.Summary[4][1] = SMBWConstants.getString(resString);
					FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
							new String[] {( (SMBWConstants.getString(resString)) +  "\n" )},
							new String[] { "BoldStyle" });
				}

			}//for loop
		}//method uninstallFeatures ends

		// Loads a class by name for the cached class reference above.
		static Class class$(String className) {
		    // A missing class becomes an unchecked NoClassDefFoundError, so callers need no
		    // checked-exception handling.
		    try {
		        return Class.forName(className);
		    } catch (ClassNotFoundException e) {
		        throw new NoClassDefFoundError(e.getMessage());
		    }
		}
}
