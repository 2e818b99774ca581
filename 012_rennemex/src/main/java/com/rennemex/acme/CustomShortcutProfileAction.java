package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

/**
 * On Windows, points the $USER_SHORTCUTS$ installer variable at the All Users profile. This
 * happens when that profile was chosen for a GUI install set or a matching Custom bundle.
 */
public class CustomShortcutProfileAction extends CustomCodeAction {
	/**
 	 * Specifies a constant variable to compare with.
     */
	public static final String  ALL_USERS_PROFILE = "\"All Users Profile\"";
	/**
	 * Both constants include the surrounding double quotes, so the profile variable must contain
	 * the quoted text to match.
	 */
	public static final String CURRENT_USERS_PROFILE = "\"Current Users Profile\"";

	
	public CustomShortcutProfileAction() {
	}

	public String getInstallStatusMessage() { return "Setting Up Application Shortcut Location."; }

	public String getUninstallStatusMessage() { return null; }

	public void install(InstallerProxy ip) {

		/*
         ********************************************************************************************************
		*
		* This class is used to capture the profile selection on Windows.
		* 
		* When the 'All Users Profile' has been selected for the QMSJ_G, QMSJ_G_N, SBM or SB_iX install sets
		* (or a matching Custom bundle), the user profile in the [USER_SHORTCUTS] location is replaced by
		* the 'All Users' profile.
		* 
		* Otherwise the [USER_SHORTCUTS] location is left as is (Current User Profile).
		*
		********************************************************************************************************
		*/

		// initalize our variables
		Object userInstallDir = null;
		Object userSelectedInstallSet = null;
		Object userSelectedProfile = null;
		Object userShortcut = null;
		boolean bCustom = false;

		userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
		userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
		// A null value is treated below as Current Users Profile.
		userSelectedProfile = ip.getVariable("$INSTALL_SHORT_CUT_LOCATION$");
		userShortcut = ip.getVariable("$USER_SHORTCUTS$");

		System.out.println(new StringBuffer().append("Got variable value of: ").append( userSelectedProfile).append(" for selected profile location.").toString());
		System.out.println(new StringBuffer().append("Got variable value of: ").append( userShortcut ).append(" for user shortcut location.").toString());

		if( System.getProperty("os.name").startsWith( "Windows" ) )
		{
			// Must be set on Windows, since its toString is taken without a null check.
			String userSelectedInstallSetString = userSelectedInstallSet.toString();
			if( userSelectedInstallSetString.indexOf("Custom") != -1 )
			{
				// For Custom installations the user will pick and choose the bundles.

				Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
				// A missing or non-numeric bundle count throws out of install.
				int iNumBundles = Integer.parseInt(numBundles.toString());

				System.out.println(new StringBuffer().append(iNumBundles).append(" selected bundles exist!").toString());

				/****************************************/
				String [] selectedBundles = new String [ iNumBundles + 1 ];
				// Indexes are 1-based; slot 0 stays null.
				Object tempObject = null;
				/****************************************/

				//  Verify that this is a custom bundle, the user my have selected none of the QMSJ bundles
				for(int i=1;i<=iNumBundles;i++)
				{
					tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
					if( tempObject != null )
					{
						selectedBundles[i] = tempObject.toString();
						System.out.println(new StringBuffer().append("Found custom bundle:  ").append(selectedBundles[i]).append(".").toString());
					}
				}

				for(int i=1;i<=iNumBundles;i++)
				{
					if( selectedBundles[i] != null )
					{
						if( selectedBundles[i].indexOf("QMSJ_G") != -1 ||
							selectedBundles[i].indexOf("QMSJ_G_N") != -1 ||
							selectedBundles[i].indexOf("SBM") != -1 ||
							selectedBundles[i].indexOf("SB_iX") != -1 )
						{
							bCustom = true;
							System.out.println(new StringBuffer().append("Found desired custom bundle:  ").append(selectedBundles[i]).append(".").toString());
						}
					}
				}
			}

			// These are substring tests, so QMSJ_G already covers QMSJ_G_N.
			if( userSelectedInstallSetString.indexOf("QMSJ_G") != -1 ||
				userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1 ||
				userSelectedInstallSetString.indexOf("SBM") != -1 ||
				userSelectedInstallSetString.indexOf("SB_iX") != -1 ||	
				bCustom )
			{
				/*********************************************************************************************************
				* Default task							=> Current Users Profile, USER_SHORTCUTS is left as is.
				* Check for All Users Profile task	=> Set USER_SHORTCUTS to All Users Profile setting.
				**********************************************************************************************************
				**/

				if( userSelectedProfile == null )
				{
					userSelectedProfile = CURRENT_USERS_PROFILE;
				}

				// Verify that the id exists, if so then the 'All Users Profile' has been selected.

				String userSelectedProfileString = userSelectedProfile.toString();
				System.out.println( new StringBuffer().append("Checking to see if the 'All User Profile' has been selected:  ").append(userSelectedProfileString).append(".").toString() );
				// Substring match, so the value may carry other text around the quoted name.
				if( userSelectedProfileString.indexOf(ALL_USERS_PROFILE) != -1 )
				{
					/*
					******************************************
					* 'All Users Profile' has been selected.
					******************************************
					*/

					System.out.println("The 'All User Profile' has been selected.");

					// Using the 'USER_SHORTCUTS' location we will tokenize and rebuild the shortcuts location
					// for the All Users profile.

					// Note: We know for the MSFT platform the format will be something like,
					// 'EXAMPLE: ${USER_SHORTCUTS}=C:\Documents and Settings\Administrator\Start Menu\Programs'

					StringBuffer newShortcutPath = new StringBuffer();
					String delims = new String("\\");
					// Must be set when All Users is chosen; there is no null check.
					String userShortcutString = userShortcut.toString();
					// Splits on backslashes and drops empty segments, and every kept segment is
					// written back with a trailing backslash. For example, C:\Documents and
					// Settings\Administrator\Start Menu\Programs becomes C:\Documents and
					// Settings\All Users\Start Menu\Programs\.
					StringTokenizer tokenizer = new StringTokenizer(userShortcutString,delims);


					for(int i=0;i<userShortcutString.length();i++)
					{
						System.out.println( new StringBuffer().append("Got Shortcut Path Variable index[").append(i).append("] = ").append(userShortcutString.charAt(i)).append(".").toString() );
					}

					String token;

					while(tokenizer.hasMoreTokens())
					{
						token = tokenizer.nextToken(delims);
						System.out.println(new StringBuffer().append("Got initial token: ").append(token).append(".").toString());
						newShortcutPath.append( new StringBuffer().append(token).append("\\").toString() );
						if( token.equalsIgnoreCase("documents and settings") )
						{
							// Remove the current users profile from the shortcut path and set the 'All Users' profile instead.
							token = tokenizer.nextToken(delims);
							newShortcutPath.append("All Users\\");
						}

						// Same replacement for a Profiles folder. It also runs on a user name
						// skipped above, so a user folder named Profiles is replaced again.
						if( token.equalsIgnoreCase("profiles") )
						{
							// Remove the current users profile from the shortcut path and set the 'All Users' profile instead.
							token = tokenizer.nextToken(delims);
							newShortcutPath.append("All Users\\");
						}
					}

					// Finally set the variable 'USER_SHORTCUTS' to our new shortcut path.

					System.out.println(new StringBuffer().append("Setting Environment Variable 'USER_SHORTCUTS' to:  ").append(newShortcutPath.toString()).append(".").toString());
					// Only changed in the All Users branch; otherwise the variable keeps its
					// value.
					ip.setVariable("$USER_SHORTCUTS$", newShortcutPath.toString());
				}
				else
				{
					System.out.println("The 'Current User Profile' has been selected.");
				}


			}
		}

	} // end of install     
	
	public void uninstall(UninstallerProxy up) {
		// dummy function for uninstall
	}

}
