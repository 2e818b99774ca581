package com.rennemex.acme;

import java.util.StringTokenizer;

public class CustomShortcutProfileAction extends com.zerog.ia.api.pub.CustomCodeAction 
{
	/**
	 * The double quotes are part of the value, so the check below matches only a variable that
	 * holds the label wrapped in quotes. Any other value, quoted or not, takes the current-user
	 * branch.
	 */
	public static final String ALL_USERS_PROFILE = "\"All Users Profile\"";
	public static final String CURRENT_USERS_PROFILE = "\"Current Users Profile\"";	
	
   /**
   * Creates an instance of the CustomCodeAction class.
   */
   public CustomShortcutProfileAction() {}

   // ==========================================================
   // You must implement the install method. (Generated)
   // ==========================================================

   public void install(com.zerog.ia.api.pub.InstallerProxy ip) {
		// Acts only on Windows. It rewrites $USER_SHORTCUTS$ to the All Users profile when an
		// agent set or agent bundle was chosen and the all-users location was picked. Every other
		// case leaves the variable as it was.
		Object userInstallDir = null;
		Object userSelectedInstallSet = null;
		Object userSelectedProfile = null;
		Object userShortcut = null;
		boolean bCustom = false;
			
		userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
		userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
		userSelectedProfile = ip.getVariable("$INSTALL_SHORT_CUT_LOCATION$");
		userShortcut = ip.getVariable("$USER_SHORTCUTS$");
		System.out.println("Got variable value of: " + userSelectedProfile + " for selected profile location.");
		System.out.println("Got variable value of: " + userShortcut + " for user shortcut location.");

		if (System.getProperty("os.name").startsWith("Windows"))
		{
			// $CHOSEN_INSTALL_SET$ must be set here, because toString on null throws
			// NullPointerException.
			String userSelectedInstallSetString = userSelectedInstallSet.toString();

			if (userSelectedInstallSetString.indexOf("CUSTOMIZED_SET") != -1)
			{
				Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
				// The bundle count must be a decimal integer, or parseInt throws
				// NumberFormatException.
				int iNumBundles = Integer.parseInt(numBundles.toString());

				System.out.println((iNumBundles + " selected bundles exist!"));

				// The array has count+1 slots so that bundle variables numbered 1..count index it
				// directly, and slot 0 stays null. For example, a count of 3 gives length 4.
				String[] selectedBundles = new String[iNumBundles+1];

				// now go pull all the custom bundle variables and store their names
				Object tempObject = null;
				for (int i=1; i<=iNumBundles; i++)
				{
					tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
					if (tempObject != null)
					{
						selectedBundles[i] = tempObject.toString();
						System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
					}
				}

				for (int i=1; i<=iNumBundles; i++)
				{
					// Any name containing "QMSJ_G_NTA" also contains "QMSJ_G", so the first test
					// alone decides the match.
					if (((selectedBundles[i] != null) && (selectedBundles[i].indexOf("QMSJ_G") != -1)) || ((selectedBundles[i] != null) && (selectedBundles[i].indexOf("QMSJ_G_NTA") != -1)))
					{
						bCustom = true;
						System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
					}
				}
			}

			// Only the agent install sets, or a custom set containing an agent bundle, get the shortcut location adjusted.
			if (userSelectedInstallSetString.indexOf("QMSJ_G") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_NTA") != -1 || bCustom)
			{
				String userSelectedProfileString = userSelectedProfile.toString();

				System.out.println("Checking to see if the 'All User Profile' has been selected.");
				if (userSelectedProfileString.equalsIgnoreCase(ALL_USERS_PROFILE))
				{
					System.out.println("The 'All User Profile' has been selected.");
					StringBuffer newShortcutPath = new StringBuffer();

					String delims = new String("\\");
					String userShortcutString = userShortcut.toString();
					StringTokenizer tokenizer = new StringTokenizer(userShortcutString, delims);

					for (int i=0; i<userShortcutString.length(); i++)
						System.out.println("Got Shortcut Path Variable index[" + i + "] = " + userShortcutString.charAt(i) + ".");

					// Rebuild the path, replacing the user directory below the profile root with 'All Users'.
	  				while(tokenizer.hasMoreTokens())
	  				{
						String token = tokenizer.nextToken(delims);
						System.out.println("Got initial token: " + token + ".");
						newShortcutPath.append(token + "\\");
						if (token.equalsIgnoreCase("documents and settings"))
						{
							// This consumes the segment after the profile root and writes "All
							// Users" in its place. If the root is the last segment, nextToken
							// throws NoSuchElementException.
							token = tokenizer.nextToken(delims);
							newShortcutPath.append("All Users\\");
						}

						if (token.equalsIgnoreCase("profiles"))
						{
							token = tokenizer.nextToken(delims);
							newShortcutPath.append("All Users\\");
						}
					}
					System.out.println("Setting Environment Variable 'USER_SHORTCUTS' to:  " + newShortcutPath.toString() + ".");
					ip.setVariable("$USER_SHORTCUTS$", newShortcutPath.toString());
				}
				else
					System.out.println("The 'Current User Profile' has been selected.");
			}
	     }
   }

   // ==========================================================
   // You must implement the uninstall method. (Generated)
   // ==========================================================
   
   public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up) {}

   // ==========================================================
   // You must implement the getInstallStatusMessage method. (EDITABLE)
   // ==========================================================
   
   /**
   * @return The status message that will appear in the installer progress
   * bar during the install process.
   */
   public String getInstallStatusMessage() {
      return "Setting Up Application Shortcut Location.";
   }
   
   // ==========================================================
   // You must implement the getUninstallStatusMessage method. (EDITABLE)
   // ==========================================================

   /**
   * @return The status message that will appear in the installer progress 
   * bar during the uninstallation process.
   */
   public String getUninstallStatusMessage() {
      return null;
   }
}
