/*
 * Sets the run mode for the installer. It first records in OSServer whether this is an initial
 * install, meaning no adapters are reported. A run mode from a class named by the
 * calculate.run.mode.class property wins. Otherwise calculateRunMode copies several "true"/"false"
 * properties into installer variables and returns "3" when adapters exist, or "1" when they do
 * not. The result is passed to CustomMode3OptionsPanel.setRunMode.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SubsystemId;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class CustomCalculateRunMode extends CustomCodeAction
{

    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }

    public void install(InstallerProxy ip) throws InstallException
    {

    	AdapterEntry[] adapters = OSServer.getInstance().getAdapters();
        // A null array and an empty array both count as an initial install.
        if ( adapters == null || adapters.length <= 0 )
        	OSServer.getInstance().setInitialInstall(true);
        else
        	OSServer.getInstance().setInitialInstall(false);
    	
        String runMode = readRunModeFromConfig(ip);
        OSServer.getInstance().traceMessage( 425, "Got Cfg run mode: " + runMode );
        // A null here means no calculator class is configured or it failed, so the built-in
        // calculation is used instead.
        if ( runMode != null )
            CustomMode3OptionsPanel.setRunMode(ip, runMode);
        else
            CustomMode3OptionsPanel.setRunMode(ip, calculateRunMode(ip));
        
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }

    public String getInstallStatusMessage()
    {
        return "";
    }

    /**
     * Each property sets its installer variable only when its value is exactly "true"; a missing
     * property or any other value leaves the variable as it was.
     */
    String calculateRunMode(Object ip)
    {
        // Set installer variables from the configured properties
        String USER_RESPONSE_DRIVER_TYPE = "false";
		USER_RESPONSE_DRIVER_TYPE = Utilities.getProperty("user.response.driver.type");
	    
	    if (USER_RESPONSE_DRIVER_TYPE != null){
	    	if(USER_RESPONSE_DRIVER_TYPE.equals("true"))
	    	{
	    		FLWUtilities.setIAVar(ip, "$USER_RESPONSE_DRIVER_TYPE$", "YES");
	    	}
    	}
	    
        
        String STORPORT_SYS_CHECK = "false";
        STORPORT_SYS_CHECK = Utilities.getProperty("storport.sys.check");
	    if (STORPORT_SYS_CHECK!= null){
		    if(STORPORT_SYS_CHECK.equals("true"))
		    {
		    	FLWUtilities.setIAVar(ip, "$CHECK$", "STORPORT_SYS_CHECK");
		    }
    	}
	    
        
        String display_choose_driver_type = "false";
        display_choose_driver_type = Utilities.getProperty("display.choose.driver.type");
	    if (display_choose_driver_type!= null){
		    if(display_choose_driver_type.equals("true"))
		    {
		    	FLWUtilities.setIAVar(ip, "$DISPLAY_CHOICE_FOR_DRIVER_TYPE$", "YES");
		    }
    	}
	    System.out.println("Passed the stage of display_choose_driver_type");
	    
	    String physicalAdapters= null;
        
	    boolean driverPresent = false;
	    
        AdapterEntry[] adapters = OSServer.getInstance().getAdapters();
        // Adapters already known to OSServer select mode 3. Everything below runs only when none
        // are reported.
        if ( adapters != null && adapters.length > 0 ) return "3";	    
	    
	    System.out.println("Adapter found!! Cound return 1");
        // The adapter list is gathered only for the log message; mode 1 is returned whether or not
        // supported hardware is present.
        physicalAdapters = getPresentAdapters();
	    if ( physicalAdapters == null ){
	    	System.out.println("No HBA Found....going to preinstall the driver");
	    }
	    return "1";
    }
    
    String calculateRunMode_old(Object ip)
    {
    	
    	String display_choose_driver_type = "false";
       	display_choose_driver_type = Utilities.getProperty("display.choose.driver.type");
    	
     	
       	System.out.println("display_choose_driver_type = " + display_choose_driver_type);
    	// A "true" value is reset to "false" before returning, so the DISPLAY_CHOOSE_DRIVER_TYPE
    	// mode is returned once. A later call falls through to the adapter check, which returns
    	// "3" or "1".
    	if ( display_choose_driver_type != null && !display_choose_driver_type.equals("false") ) {
       		if(display_choose_driver_type.equals("true")){
       			Utilities.setProperty("display.choose.driver.type", "false");
       			return "DISPLAY_CHOOSE_DRIVER_TYPE";
       		}
       		System.out.println("Passed the stage of display_choose_driver_type");
       
       		// adapters already known: go to mode 3
       		AdapterEntry[] adapters = OSServer.getInstance().getAdapters();
       		if ( adapters != null && adapters.length > 0 ) return "3";
       		return "1";
       	} else {

       		// adapters already known: go to mode 3
       		AdapterEntry[] adapters = OSServer.getInstance().getAdapters();
       		if ( adapters != null && adapters.length > 0 ) return "3";
       		return "1";
    	}
    }
    
    /**
     * Loads the configured class by name and calls its no-argument constructor. Any failure, such
     * as an unknown class, a failed constructor or a class that is not a RunModeCalculator, prints
     * the stack trace and returns null, so install falls back to calculateRunMode.
     */
    String readRunModeFromConfig(Object proxy)
    {
        try {
	        String objectPath = Utilities.getProperty("calculate.run.mode.class");
	        if ( objectPath == null ) return null;
	        Class calcClass = Class.forName(objectPath);
	        RunModeCalculator rmc = (RunModeCalculator)calcClass.newInstance();
	        return rmc.calculateRunMode(proxy);
        } catch( Exception e ) { e.printStackTrace(); }
        return null;
    }
    
    String getPresentAdapters()
    {
        SubsystemId[] ssids = OSServer.getInstance().getMachinePresentSubsystemIds();
        if ( ssids == null ) return null;
        String retVal = "";
        for ( int i=0; i<ssids.length; i++ ) {
            AdapterSubSystemID assid = AdapterSubSystemIDs.instance().findAdapterSubSystemID(ssids[i].m_device, ssids[i].m_vendor);
            // Only IDs that match a known subsystem entry and whose display name OSServer accepts
            // are listed. Each matching entry adds its description followed by a newline.
            if ( assid != null && OSServer.isSupportedAdapter(assid.getDisplayName()) )
                retVal += assid.getDescription() + '\n';
        }
        // Returns null when no present ID matched, so callers can treat null as "no supported
        // adapter" whether the ID list was null or simply produced no match.
        if ( retVal.equals("") ) return null; else return retVal;
    }
}
