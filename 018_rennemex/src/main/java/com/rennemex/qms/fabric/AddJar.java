package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * Installer action that appends rennemex.jar to lax.class.path in SANsurfer_Performance_Viewer.lax
 * under the install directory.
 */
public class AddJar extends CustomCodeAction
{
    public void install( InstallerProxy proxy )
    {
		// Receives "OK" or "FAILED" from editProperties.
		proxy.setVariable("$LOCAL_JAR_ADDED$", 
			this.editProperties(proxy.substitute("$USER_INSTALL_DIR$")));
    }

    public void uninstall( UninstallerProxy proxy )
    {
    }

    /** 
	Attempt to modify the lax.class.path parameter in the 
	SANsurfer_Performance_Viewer.lax file, by appending rennemex.jar.
    @return FAILED if we run into an error, OK otherwise.
    **/
    private String editProperties(String installDir)
	{
		if (installDir==null)
		{
			System.out.println("Unable to open SANsurfer_Performance_Viewer.lax directory is NULL");
			return "FAILED";
		}
	
		try
			{
			File propFile = new File(installDir+"/SANsurfer_Performance_Viewer.lax");
			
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
			String sep = System.getProperty("path.separator");
			// rennemex.jar is appended only when not yet listed; an absent or empty key gives
			// rennemex.jar alone.
			String val = props.getProperty("lax.class.path", "");
			if (val.length() == 0)
				val = "rennemex.jar";
			else if (!Arrays.asList(val.split(sep)).contains("rennemex.jar"))
				val = val + sep + "rennemex.jar";
			props.setProperty("lax.class.path", val);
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
			System.out.println("Updated SANsurfer_Performance_Viewer.lax key \"lax.class.path\" to "+val);
			}
		catch (Exception e)
			{
			System.out.println("Can't add rennemex.jar in SANsurfer_Performance_Viewer.lax:  "+e.getMessage()+".");
			return "FAILED";
			}
		return "OK";
	}
	
	//  utility = pass in a dir with a SANsurfer_Performance_Viewer.lax file and it will be changed.
	public static void main(String args[])
	{
		// Needs the directory as the first argument.
		String result = new AddJar().editProperties(args[0]);
		System.out.println("Editing local.properties in dir "+args[0]+" result="+result);
	}
	   
    public String getInstallStatusMessage()
    {
        return "Setting Up SanSurferFabricView lax file.";
    }

	public String getUninstallStatusMessage()
	{
		return null;
	}

}
