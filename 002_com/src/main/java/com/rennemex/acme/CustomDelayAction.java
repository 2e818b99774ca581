package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class provides a delay for the Windows installer because removing an old
 * version of the software which is overwritten with the current version is causing
 * the new version of the filtering file to be deleted at times.
 */
public class CustomDelayAction extends CustomCodeAction {
	public CustomDelayAction() {
		super();
	}

	/**
	 * Sleep sometime for Windows installs to allow the removal of any older versions
	 * to finnish deleting files.  The filesystem on Windows will delete unwanted files
	 * when an uninstall is occuring.
	 * @param proxy InstallerProxy Stores the contextual information associated with the custom code action as well as the immediate operating environment of the installer.
	 * @see com.zerog.ia.api.pub.InstallerProxy
	 */
	public void install(InstallerProxy proxy) {
		Object chosenDialogButton = null;
		Object regComponentLocations = null;
	
		chosenDialogButton = proxy.getVariable("$CHOSEN_DIALOG_BUTTON$");
		regComponentLocations = proxy.getVariable("$REG_COMPONENT_LOCATIONS$");
		
		String chosenDialogButtonString = null;
		String regComponentLocationsString = null;
		
		if (chosenDialogButton != null) {
			chosenDialogButtonString = chosenDialogButton.toString();
		}
		
		if (regComponentLocations != null) {
			regComponentLocationsString = regComponentLocations.toString();
		}
		
		System.out.println("Got $CHOSEN_DIALOG_BUTTON$ :  " + chosenDialogButtonString + ".");
		System.out.println("Got $REG_COMPONENT_LOCATIONS$ :  " + regComponentLocationsString + ".");
				
		// Waits only on Windows and only when $CHOSEN_DIALOG_BUTTON$ is exactly "1"; a null
		// variable skips the wait.
		if ((chosenDialogButtonString != null) && 
			System.getProperty("os.name").startsWith("Windows") &&
			chosenDialogButtonString.equalsIgnoreCase("1")) {
			// On windows and upgrading over an older instance, sleep into that the remove process exits.
			try {
				// First check to see if remove.exe is runnning and count.
				int iWait = 1;

				// The do-while always sleeps once before checking. If remove.exe is never seen,
				// the total sleep is 5+5 = 10 s. If it is always seen, there are 7 loop sleeps
				// (iWait 2..8) plus the final one, 40 s in all, not counting tasklist time.
				do {
					System.out.println("Sleeping for 5 seconds.");
					Thread.sleep(5000);

					iWait++;
				} while (this.isRemoveRunning() && (iWait < 8));
				
				Thread.sleep(5000);	// Sleep one more time.
			} catch(Exception ex) {
				// An interrupt or any other exception ends the wait early, and the install
				// continues.
				System.out.println("Got interrupted from sleeping.  ex:  " + ex.toString() + ".");
			}
		}
	}

	/**
	 * Checks the Windows task list for a running remove.exe process.
	 * @return true if remove.exe is running.
	 */
	public boolean isRemoveRunning() {
		boolean bRemove = false;
		
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		
		try {
	        Runtime runtime = Runtime.getRuntime();
	        // Run through cmd /c, so this only works where cmd exists.
	        String [] cmds = {"cmd", "/c", "tasklist"};
	        Process proc = runtime.exec(cmds);
	        
	        inputStream = proc.getInputStream();
	        inputStreamReader = new InputStreamReader(inputStream);
	        bufferedReader = new BufferedReader(inputStreamReader);
	        String s;
	            
	        while ((s = bufferedReader.readLine()) != null) {
	            // A case-sensitive substring match on any tasklist line; the first hit stops
	            // reading the rest of the output.
	            if (s.indexOf("remove.exe") != -1) {
	            	bRemove = true;
	            	System.out.println(s);
	            	break;
	            }
	        }
	        
	        bufferedReader.close();
	        inputStreamReader.close();
	        inputStream.close();
		} catch(Exception ex) {
			try {
				// Attempt to close the readers and stream
				if (bufferedReader != null) bufferedReader.close();
				if (inputStreamReader != null) inputStreamReader.close();
				if (inputStream != null) inputStream.close();
			} catch(Exception exc) {
				System.out.println("Unable to close input streams.  exc:  " + exc.toString() + ".");
			}
			System.out.println("Issue checking for remove.exe.  ex:  " + ex.toString() + ".");
		}
		
		if (!bRemove) System.out.println("Remove.exe NOT Found");
		
		return(bRemove);
	}
	
    /**
     * Uninstall does nothing, no code required to be called at uninstall.
     */
	public void uninstall(UninstallerProxy proxy) {
	}

    /**
     * Returns status message
     * @return Status message to be displayed while installer does this custom code action.
     */
	public String getInstallStatusMessage() {
		return "Delaying to avoid deleting unwanted files after a uninstall.";
	}

    /**
     * Returns status message
     * @return Status message to be displayed while uninstaller does this custom code action.
     */
    public String getUninstallStatusMessage() {
    	return null;
    }
}
