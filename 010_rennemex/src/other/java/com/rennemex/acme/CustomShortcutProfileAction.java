package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

/**
 * When the All Users profile is chosen for matching sets or bundles, rewrites $USER_SHORTCUTS$ so
 * the per-user folder becomes All Users.
 */
public class CustomShortcutProfileAction extends CustomCodeAction
{
	/**
	 * The constants include literal double quotes, so the profile variable must contain the quoted
	 * text to match.
	 */
	public static final String ALL_USERS_PROFILE = "\"All Users Profile\"";
	public static final String CURRENT_USERS_PROFILE = "\"Current Users Profile\"";

	/**
	 * Gets called to configure the installation.
	 */
	public void install(InstallerProxy ip)
	{
		Object userInstallDir = null;
		Object userSelectedInstallSet = null;
		Object userSelectedProfile = null;
		Object userShortcut = null;
		boolean bCustom = false;

		/* First get the installation directory path, and selected profile. */
		
		userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
		
	    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

	    userSelectedProfile = ip.getVariable("$INSTALL_SHORT_CUT_LOCATION$");
	    userShortcut = ip.getVariable("$USER_SHORTCUTS$");
	    
	    System.out.println("Got variable value of: " + userSelectedProfile + " for selected profile location.");
	    System.out.println("Got variable value of: " + userShortcut + " for user shortcut location.");
	    
	    /* Check to see if we are running windows. */
	    
	    if(System.getProperty("os.name").startsWith("Windows"))
	    {
	    
	        /* First check to see what install set was chosen. */
	        
	        String userSelectedInstallSetString = userSelectedInstallSet.toString();
	        // Only Custom sets scan bundles; otherwise bCustom stays false.
	        if(userSelectedInstallSetString.indexOf("Custom") != -1)
	        {
	            // Determine number of bundles selected.
	            
	            Object numBundles =  ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
	            // A missing or non-numeric count throws here and is not caught.
	            int iNumBundles = Integer.parseInt(numBundles.toString());
	            System.out.println(iNumBundles + " selected bundles exist!");
	            
	            // Create array of strings... so that we can store bundle ids.
	            
	            String [] selectedBundles = new String[iNumBundles + 1];

	            // Now search selected bundles, and find the one we need.
	            
	            Object tempObject = null;
	            // Bundle variables are numbered from 1, so slot 0 of the array is never used.
	            for(int i = 1; i <= iNumBundles; i++)
	            {
	                tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
	                
	                if(tempObject != null)
	                {
	                    selectedBundles[i] = tempObject.toString();
	                    System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
	                }
	            }

	            // OK, now determine it's ID, so that we can determine if it matches.
	            
	            for(int i = 1; i <= iNumBundles; i++)
	            {
	                if(selectedBundles[i] != null)
	                {
	                    // Any bundle containing QMSJ_G, SBM or SB_iX enables the rewrite below.
	                    if(selectedBundles[i].indexOf("QMSJ_G") != -1 || (selectedBundles[i].indexOf("QMSJ_G_N") != -1) || (selectedBundles[i].indexOf("SBM") != -1) || (selectedBundles[i].indexOf("SB_iX") != -1))
	                    {
	                        bCustom = true;
	                        System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
	                    }
	                }
	            }
				    	            
	        }

			if(userSelectedInstallSetString.indexOf("QMSJ_G") != -1 || (userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1) || (userSelectedInstallSetString.indexOf("SBM") != -1) || (userSelectedInstallSetString.indexOf("SB_iX") != -1) || bCustom)
			{
				
				// A missing $INSTALL_SHORT_CUT_LOCATION$ throws here.
				String userSelectedProfileString = userSelectedProfile.toString();
				
			    System.out.println("Checking to see if the 'All User Profile' has been selected:  " + userSelectedProfileString + ".");
			    
				if(userSelectedProfileString.indexOf(ALL_USERS_PROFILE) != -1)
				{
					System.out.println("The 'All User Profile' has been selected.");
					
					StringBuffer newShortcutPath = new StringBuffer();
					String delims = new String("\\");
					String userShortcutString = userShortcut.toString();
					String token;
					
					// Backslash is the only delimiter, so empty segments vanish and every kept
					// token gets a trailing backslash. For example, C:\Documents and
					// Settings\someuser\Start Menu becomes C:\Documents and Settings\All
					// Users\Start Menu\.
					StringTokenizer tokenizer = new StringTokenizer(userShortcutString, delims);

					/* Print each character of the original shortcut path. */

					for (int i = 0; i < userShortcutString.length(); i++)
					{
					    System.out.println("Got Shortcut Path Variable index[" + i + "] = " + userShortcutString.charAt(i) + ".");
					}

					/* Rebuild the path, replacing the user folder after the profiles folder with "All Users". */
					
					while(tokenizer.hasMoreTokens())
					{
					    token = tokenizer.nextToken(delims);
					    System.out.println("Got initial token: " + token + ".");
					    newShortcutPath.append(token + "\\");
					    
						if (token.equalsIgnoreCase("documents and settings"))
						{
							// This skips the next token, the user folder name. If the marker is
							// the last token, nextToken throws NoSuchElementException, which is
							// not caught.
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
					// The new value always ends with a backslash.
					ip.setVariable("$USER_SHORTCUTS$", newShortcutPath.toString());
					
				}
				else
				{
					System.out.println("The 'Current User Profile' has been selected.");
				}
			}
	    }
	}

	/**
	 * Gets called to inform the user of the status of the configuration. Returns a custom string value.
	 */
	public String getInstallStatusMessage()
	{
	    return "Setting Up Application Shortcut Location.";
	}

	/**
	 * Gets called to inform the user of the status of the unconfiguration.
	 * Returns a custom string value.
	 */
	public String getUninstallStatusMessage()
	{
	    return null;
	}

	/**
	 * Gets called to unconfigure the installation.
	 */
	public void uninstall(UninstallerProxy up)
	{
	}
}
