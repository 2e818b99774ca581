package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Installer action that adds every jar in sfvPath to lax.class.path in SANsurfer.lax under the
 * install directory, appending only those not already listed.
 */
public class Add2Jars extends CustomCodeAction
{
    public void install( InstallerProxy proxy )
    {
		// Receives "OK" or "FAILED"; AddJar and AddOptions set this same variable name.
		proxy.setVariable("$LOCAL_JAR_ADDED$", 
			this.editFabricViewPath(proxy.substitute("$USER_INSTALL_DIR$")));
    }

    public void uninstall( UninstallerProxy proxy )
    {
    }

	/**
	 * Missing jars are appended in this order, after the existing entries.
	 */
	private String sfvPath[] =
		{
		"qmsCommon.jar",
		"rennemex.jar",
		"sansurfer2.jar",
		"vendor.jar",
		"PerfMon.jar",
		"ComQDevice.jar",
		"jdom.jar",
		"SFVApp.jar",
		"lax.jar" };
	

    /** 
	Attempt to modify the lax.class.path parameter in the 
	SANsurfer.lax file, by appending the sfvPath.
    @return FAILED if we run into an error, OK otherwise.
    **/
    private String editFabricViewPath(String installDir)
	{
		if (installDir==null)
		{
			System.out.println("Unable to open SANsurfer.lax:  directory is NULL");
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
			
			//  parse the key out into the list, append
			//  the jar if it is not already there,
			//  then output back into the properties.
			List tokens = parsePath(props.getProperty("lax.class.path"));
			// Matching is on exact token text, so rerunning adds nothing, but "lib/rennemex.jar"
			// would not count as "rennemex.jar".
			for (int i=0; i<sfvPath.length; ++i)
			{
				if (!tokens.contains(sfvPath[i]))
				{
					tokens.add(sfvPath[i]);
				}
			}
			props.setProperty("lax.class.path", formatPath(tokens));

			// Properties.store rewrites the whole file, so the file's own comments and key order
			// are not kept.
			FileOutputStream out = new FileOutputStream(propFile);
			try
				{
				props.store(out, "Properties File");
				}
			finally
				{
				out.close();
				}
			}
		catch (Exception e)
			{
			System.out.println("Failed updating SANsurfer.lax:  "+e.getMessage()+".");
			return "FAILED";
			}
		System.out.println("Updated SANsurfer.lax classpath");	
		return "OK";
	}
	
	/**
	 * Splits on the platform path separator; empty entries between adjacent separators are kept as
	 * "", a trailing empty entry is dropped. A missing key gives null here and the
	 * NullPointerException becomes "FAILED" in the caller.
	 */
	private List parsePath(String pathList)
	{
		List lst = new ArrayList();
		int start = 0;
		int end = 0;
		String sep = System.getProperty("path.separator");
		
		do 
			{
			end = pathList.indexOf(sep, start);
			// indexOf from start returns -1 or a value of at least start, so this only stops at
			// the last separator.
			if (end >= start)
				{
				lst.add(pathList.substring(start, end));
				start = end + sep.length();
				}
			} 
		while (end >= 0);
		//  the entry after the last separator
		if (start < pathList.length())
			{
			lst.add(pathList.substring(start));
			}
		return lst;
	}
	
	/**
	 * Joins with the path separator and no trailing separator; an empty list gives "".
	 */
	private String formatPath(List tokens)
	{
		if (tokens.size()==0)
			return "";
		StringBuffer formatted = new StringBuffer();
		String sep = System.getProperty("path.separator");
		for (Iterator it = tokens.iterator(); it.hasNext(); )
			{
			formatted.append((String)it.next());
			if (!it.hasNext())
				{
				break;
				}
			formatted.append(sep);
			}
		return formatted.toString();
	}
	
	//  utility = pass in a dir with a SANsurfer.lax and it will be changed.
	public static void main(String args[])
	{
		// Needs the directory as the first argument.
		String result = new Add2Jars().editFabricViewPath(args[0]);
		System.out.println("Editing SANsurfer.lax in dir "+args[0]+" result="+result);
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
