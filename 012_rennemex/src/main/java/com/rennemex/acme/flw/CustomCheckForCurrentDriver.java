/*
 * On machines where OSServer.bAMD64 is false, reads the current driver version and sets
 * $USER_RESPONSE$ to YES when no version is found or when the version maps to the "SCSI Miniport"
 * port type. On AMD64 machines, and for any other port type, the variable is left unset, so the
 * user is not asked which driver to install.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.OSServer;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class CustomCheckForCurrentDriver extends CustomCodeAction
{

    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }

    public void install(InstallerProxy ip) throws InstallException
    {

    	String currVer = OSServer.getInstance().getDriverVersionFromFile( "CURRENT_DRIVER_VERSION");
    	String currDrvPort=null;
    	if (!OSServer.bAMD64) {
    		
    		//Way to check the SCSIport for IA32 Machine
    		if ( currVer != null ){	
	 	       	currDrvPort=OSServer.getInstance().convertDriverVersionForDriverPORT(currVer);
	 	       	// Only the exact string "SCSI Miniport" triggers the prompt; every other port type
	 	       	// installs without asking.
	 	       	if (currDrvPort.equals("SCSI Miniport")){
	    	     
	    	    	 System.out.println("SCSIport Found...Ask for User's response on Driver to install");
	    	    	 // ask the user which driver to install
	    	    	 FLWUtilities.setIAVar(ip, "$USER_RESPONSE$", "YES");     
	    	     }

    		}	
    		else {
    			System.out.println("No Driver Found...Ask for User's response on Driver to install");
    			FLWUtilities.setIAVar(ip, "$USER_RESPONSE$", "YES");
    		}
    	}


    }

    public String getUninstallStatusMessage()
    {
        return "";
    }

    public String getInstallStatusMessage()
    {
        return "";
    }
}
