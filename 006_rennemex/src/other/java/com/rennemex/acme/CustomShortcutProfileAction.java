/*
 * Adjusts where the installer puts application shortcuts, and only on Windows. It first reads the
 * chosen install set and, for a "Custom" set, the numbered bundle variables, to decide whether a
 * qualifying set or bundle was picked. If one was, and the shortcut location variable names the
 * all-users profile, it rewrites the USER_SHORTCUTS path so that the segment after the profile
 * root becomes "All Users". In every other case it leaves the installer variables unchanged, and
 * uninstall does nothing.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

/**
 * Define the installer customAction and custom uninstallerAction.
 */
public class CustomShortcutProfileAction extends CustomCodeAction {


	/**
	 * The quote characters are part of the value, so the substring test against the profile
	 * variable only matches a value that also contains them.
	 */
	public final static String ALL_USERS_PROFILE = "\"All Users Profile\"";
	public final static String CURRENT_USERS_PROFILE = "\"Current Users Profile\"";

	public void install(InstallerProxy ip) {

                // Check the install set.
                Object userInstallDir = null, userSelectedInstallSet = null, userSelectedProfile = null, userShortcut = null;
                boolean bCustom = false;

                userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
                userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
                userSelectedProfile = ip.getVariable("$INSTALL_SHORT_CUT_LOCATION$");
		userShortcut = ip.getVariable("$USER_SHORTCUTS$");

		System.out.println("Got variable value of: " + userSelectedProfile + " for selected profile location.");
		System.out.println("Got variable value of: " + userShortcut + " for user shortcut location.");

                // On any other operating system the action returns without reading or changing
                // anything else.
                if (System.getProperty("os.name").startsWith("Windows")) {

                        // Setup the custom install group bundle if selected, we blindly
                        // use the install set bundle list from the CHOSEN_INSTALL_BUNDLE_NUM 
                        // property.

                        String userSelectedInstallSetString = userSelectedInstallSet.toString();

                        if (userSelectedInstallSetString.indexOf("Custom") != -1) {

                        	Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
                                // A missing bundle count variable or a non-numeric value makes
                                // this line throw before any bundle is read.
                                int iNumBundles = Integer.parseInt(numBundles.toString());

				System.out.println((iNumBundles + " selected bundles exist!"));

				// The array has one extra slot so that indexes 1..N line up with the variable
				// names; slot 0 stays unused. For example, a count of 3 gives length 4 and reads
				// $CHOSEN_INSTALL_BUNDLE_1$ through $CHOSEN_INSTALL_BUNDLE_3$.
				String selectedBundles[] = new String [iNumBundles + 1];
				Object tempObject = null;

				for (int i = 1; i <= iNumBundles; i++) {

					tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");

					if (tempObject != null) {

						selectedBundles[i] = tempObject.toString();
						System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
					}

				}

				for (int i = 1; i <= iNumBundles; i++) {

					// A bundle variable that returned null leaves its slot null, and it is skipped
					// here.
					if (selectedBundles[i] != null) {

						if (selectedBundles[i].indexOf("QMSJ_G") != -1 ||
						    selectedBundles[i].indexOf("QMSJ_G_N") != -1 ||
						    selectedBundles[i].indexOf("SBM") != -1 ||
						    selectedBundles[i].indexOf("SB_iX") != -1) {

							bCustom = true;
							System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
						}

					}	

				}

				       
                        }


			// These are substring tests, so a set name such as "QMSJ_G_L Typical" also qualifies.
			if ((userSelectedInstallSetString.indexOf("QMSJ_G") != -1) ||
                            (userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1) ||
                            (userSelectedInstallSetString.indexOf("SBM") != -1) ||
                            (userSelectedInstallSetString.indexOf("SB_iX") != -1) ||
			    (bCustom)) {

				// When no profile was chosen it falls back to the current user, which leads to the
				// branch that leaves the shortcut path as it is.
				if (userSelectedProfile == null) {

					userSelectedProfile = CURRENT_USERS_PROFILE;

				}

				String userSelectedProfileString = userSelectedProfile.toString();		

				System.out.println("Checking to see if the 'All User Profile' has been selected:  " + userSelectedProfileString + ".");

				if (userSelectedProfileString.indexOf(ALL_USERS_PROFILE) != -1) {

					System.out.println("The 'All User Profile' has been selected.");

					StringBuffer newShortcutPath = new StringBuffer();
					String token = null, delims = "\\";

					String userShortcutString = userShortcut.toString();
					StringTokenizer tokenizer = new StringTokenizer(userShortcutString, delims);

					for (int i = 0; i < userShortcutString.length(); i++)
					{

						System.out.println("Got Shortcut Path Variable index[" + i + "] = " + userShortcutString.charAt(i) + ".");

					}

					// Rebuild the shortcut path, replacing the user name that follows
					// the profile root with "All Users".
					while (tokenizer.hasMoreTokens())
					{

						token = tokenizer.nextToken(delims);

						System.out.println("Got initial token: " + token + ".");

						newShortcutPath.append(token + "\\");

						if (token.equalsIgnoreCase("documents and settings")) {

							// The token consumed here, which is the user name, is discarded and
							// replaced with "All Users". If the profile root is the last segment,
							// nextToken throws NoSuchElementException.
							token = tokenizer.nextToken(delims);	
							newShortcutPath.append("All Users\\");
						}

						if (token.equalsIgnoreCase("profiles")) {

							token = tokenizer.nextToken(delims);	
							newShortcutPath.append("All Users\\");
						}

					}

					System.out.println("Setting Environment Variable 'USER_SHORTCUTS' to:  " + newShortcutPath.toString() + ".");
         				// The variable is written only on this path; the current-user branch below
         				// leaves it unchanged.
         				ip.setVariable("$USER_SHORTCUTS$", newShortcutPath.toString());
					return;

				} else {

					System.out.println("The 'Current User Profile' has been selected.");

				}

                        }

		}

	}

	public String getInstallStatusMessage() {
		// This is the message that will be displayed in the
		// installer to describe the action.
		return "Setting Up Application Shortcut Location.";
	}

	/**
	 * There is nothing to uninstall so we don't use this API.
	 */
	public String getUninstallStatusMessage() {
		return null;
	}

	/**
	 * There is nothing to uninstall.
	 */
	public void uninstall(UninstallerProxy up) {
	}



}
