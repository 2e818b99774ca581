/*
 * Installer rule that shows the install-software panel only when the machine is not a management
 * server. It decides from the stored MGMT registry string, or from the server object when hardware
 * is simulated.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodeRule;

/**
 * Shows the install software panel only when this machine is not
 * a management server.
 */
public class CustomShowInstallSWPanelRule extends com.zerog.ia.api.pub.CustomCodeRule
{
    @Override
    public boolean evaluateRule() {
        return ! isMgmtServer();
    }

    public static boolean isMgmtServer() {
    	
    	// With no server instance yet, the method reports a management server, so the rule hides
    	// the panel.
    	if (OSServer.getInstance() == null) {
    		System.out.print("OSServer not initialized yet\n");
    		return true; 
    	}
        if (OSServer.simulateHw()) {
    		return OSServer.getInstance().isMgmtServer();        	
        }
    	
       	WindowsRegistryElement wre = OSServer.getInstance().getWindowsRegistryValue (
    			CustomSetSMBWWizardMode.REG_KEY, "MGMT");

       	String val = null;
       	if (wre != null) 
       		val = wre.getValue().toString();
       	
	    // Only a REG_SZ value reading "true" after trimming, in any case, counts: " TRUE " does.
	    // "false", a missing value or another type is traced and returns false.
	    if ( 
	    	(wre != null) && 
	    	(wre.getType() == WindowsRegistryElement.REG_SZ) &&
	    	(( (wre.getValue().toString()).trim().equalsIgnoreCase(new String("true"))))
	    	) {
	    	return true;
	    } 
	    OSServer.getInstance().traceMessage(425, "returning false");
	    return false;
    }
}
