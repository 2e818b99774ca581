/*
 * Describes one installable feature whose installer path, component IDs and packaged version come
 * from Utilities properties, with the installer path prefixed by the OSServer root path. install
 * runs the installer silently and records success only when the run returns 0, the feature then
 * reports as installed, and getNewVersionIsNewer returns 0. The installed version is read from the
 * "application.version" property inside a jar in the install location. Any text up to and
 * including the word "version" is removed from it.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.IAQLFeature;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.io.File;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SANboxQLFeature extends IAQLFeature
{
    public SANboxQLFeature()
    {
        // The no-argument form passes a null proxy to the superclass.
        this(null);
    }

    public SANboxQLFeature(CustomCodePanelProxy installerProxy)
    {
    	super(installerProxy,
    		OSServer.getInstance().getRootPathPrefix() + 
    		com.rennemex.util.Utilities.getProperty("sanbox.installer.path"),
    		com.rennemex.util.Utilities.getProperty("sanbox.component.id"),
    		com.rennemex.util.Utilities.getProperty("sanbox.uninstall.componenet.id"));
    }

    public String getNewVersion()
    {
        return com.rennemex.util.Utilities.getProperty("sanbox.version");
    }

    public boolean checkReadyForUninstall()
    {
        return true;
    }

    public String getFeatureDescription()
    {
        return SMBWConstants.getString("sanbox.feature.name");
    }

    public int install(Object installInfo)
    {
        String cmdLine = m_InstallerPath + " -i silent";
        
        int ret = com.rennemex.util.Utilities.run(cmdLine, true);
        OSServer.getInstance().traceMessage(425, 
        	"Installation: " + getFeatureDescription() + " " + ret);
        
        // Status 1 is recorded only on the success path and -1 otherwise; any nonzero exit code
        // fails without further checks.
        switch(ret)
        {
        case 0:
            if(isFeatureInstalled() &&
               (getNewVersionIsNewer() == 0))
            {
                setInstallStatus(1);
            }
            else
            {
                setInstallStatus(-1);
            }
            break;
        default:
            setInstallStatus(-1);
            break;
        }
        return getInstallStatus();
    }
    
    public String getCurrentInstalledVersion()
    {
    	try
    	{
	    	String jarName = getInstallLocation();
			if(jarName == null)
			{
				OSServer.getInstance().traceMessage(425, "Jar name is null");
				return null;
			}
			// A separator is appended only when missing, so locations with and without a trailing
			// separator both end up with exactly one before the jar name.
			if(!jarName.endsWith(File.separator)) jarName += File.separator;
			jarName += "SANsurfer2.jar";
	    	ZipFile zf = new ZipFile(new File(jarName));
	    	try
	    	{
				ZipEntry ze = zf.getEntry("vendor.properties");
				Properties p = new Properties();
				p.load(zf.getInputStream(ze));
				String ver = p.getProperty("application.version");
				//check for Version word
				String sver = ver.toLowerCase();
				int idx;
				String param = "version";
				// The search ignores case. For example, "Version 2.0" has idx 0; skipping the 7
				// letters leaves " 2.0", which trims to "2.0". A value without the word is
				// returned unchanged.
				if((idx = sver.indexOf(param)) != -1)
				{
					ver = ver.substring(idx+param.length()).trim();
				}
				
				System.out.print("sanbox, curr ver: ##" + ver + "##\n");

		        return ver;
	    	}
	    	finally
	    	{
	    		// Close errors are ignored so they do not replace the version being returned.
	    		try
	    		{
	    			zf.close();
	    		}
	    		catch(java.io.IOException closeEx)
	    		{
	    		}
	    	}
	    }
		catch(Exception ex)
    	{
    		// Any failure, such as a missing jar, entry or property, is printed and reported as
    		// null.
    		ex.printStackTrace();
	        return null;
    	}
    }
 }
