package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
			props.load(new FileInputStream(propFile));
			String sep = System.getProperty("path.separator");
			// Appended without checking for an existing entry, so each run adds another
			// rennemex.jar. If the key is absent the value starts with the text "null".
			String val = props.getProperty("lax.class.path") + sep + "rennemex.jar";
			props.setProperty("lax.class.path", val);
			// Properties.store rewrites the whole file, dropping its comments and key order.
			props.store(new FileOutputStream(propFile), "Properties File");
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
