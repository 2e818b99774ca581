package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Installer action that appends -Xmx128m to lax.nl.java.option.additional in SANsurfer.lax under
 * the install directory.
 */
public class AddOptions extends CustomCodeAction
{
    public void install( InstallerProxy proxy )
    {
		// Receives "OK" or "FAILED"; the same variable name is set by AddJar and Add2Jars.
		proxy.setVariable("$LOCAL_JAR_ADDED$", 
			this.editProperties(proxy.substitute("$USER_INSTALL_DIR$")));
    }

    public void uninstall( UninstallerProxy proxy )
    {
    }

    /** 
	Attempt to modify the lax.nl.java.option.additional parameter in the 
	SANsurfer.lax file, by appending -Xmx128m.
    @return FAILED if we run into an error, OK otherwise.
    **/
    private String editProperties(String installDir)
	{
		if (installDir==null)
		{
			System.out.println("Unable to open SANsurfer.lax directory is NULL");
			return "FAILED";
		}
	
		try
			{
			File propFile = new File(installDir+"/SANsurfer.lax");
			
			Properties props = new Properties();
			FileInputStream in = new FileInputStream(propFile);
			try
				{
				props.load(in);
				}
			finally
				{
				in.close();
				}
			System.getProperty("path.separator");
			// Space-separated and appended on every run; a missing key is treated as empty.
			String val = props.getProperty("lax.nl.java.option.additional", "") 
							+ " -Xmx128m";
			props.setProperty("lax.nl.java.option.additional", val);
			// Properties.store rewrites the whole file, dropping its comments and key order.
			FileOutputStream out = new FileOutputStream(propFile);
			try
				{
				props.store(out, "Properties File");
				}
			finally
				{
				out.close();
				}
			System.out.println("Updated SANsurfer.lax key \"lax.nl.java.option.additional\" to "+val);
			}
		catch (Exception e)
			{
			System.out.println("Can't add Xmx128 in SANsurfer.lax:  "+e.getMessage()+".");
			return "FAILED";
			}
		return "OK";
	}
	
	//  utility = pass in a dir with a SANsurfer.lax file and it will be changed.
	public static void main(String args[])
	{
		String result = new AddOptions().editProperties(args[0]);
		System.out.println("Editing SANsurfer.lax in dir "+args[0]+" result="+result);
	}
	   
    public String getInstallStatusMessage()
    {
        return "Setting Up SansurferFabricView lax file.";
    }

	public String getUninstallStatusMessage()
	{
		return null;
	}

}
