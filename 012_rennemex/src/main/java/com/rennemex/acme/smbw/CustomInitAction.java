/*
 * Prepares the installer at startup. It copies every localized resource whose key starts with the
 * installer-variable prefix into an installer variable of the same name. Afterwards it switches
 * the shared resource path to the override bundle. Uninstall only switches the resource path.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.CustomSetLocaleAction;
import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.Enumeration;

/**
 * Initialization action
 *
 */
 
public class CustomInitAction extends CustomCodeAction 
{    
    public void uninstall(UninstallerProxy ip)
    {
        // this will set the resources back properly when the uninstaller is done
        FLWConstants.setPrimaryResourcePath("com.rennemex.qms.hba.smbw.FLWResOverride");
    }    
    
    public void install(InstallerProxy ip)
    {
        initializeWizard(ip);
    } 
    
    public String getUninstallStatusMessage() { return ""; }    
    public String getInstallStatusMessage() { return "Initializing, please wait...."; }  
    
	void initializeWizard(Object proxy)
	{
		Enumeration enumer = SMBWConstants.getKeys();
		
		while( enumer.hasMoreElements() )
		{
			String key = enumer.nextElement().toString();
			// Keys without the prefix are ignored, so only prefixed resources become installer
			// variables.
			if( key.startsWith( CustomSetLocaleAction.IA_VAR_PREFIX ) )
			{
				FLWUtilities.setIAVar(proxy, key, SMBWConstants.getString(key));
			}
		}
        
		// Runs after the copy loop, so the variables take their text from the resource bundle that
		// was active when the loop ran.
		FLWConstants.setPrimaryResourcePath("com.rennemex.qms.hba.smbw.FLWResOverride");		
	}
}
