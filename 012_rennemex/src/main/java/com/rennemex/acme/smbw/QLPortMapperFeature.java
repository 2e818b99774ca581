/*
 * Installs and then removes a packaged port mapper by running its setup.exe silently with response
 * files from the installer's folder, and creating an instance performs that whole cycle. The
 * constructor runs install, waits five seconds, and uninstalls only if the install exit code was 0
 * or -3. The packaged path is set only by install, so installMsiPackage and uninstall depend on
 * install having run first.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.util.Utilities;

import java.io.File;

public class QLPortMapperFeature
{
	public static final String SetupExeName = "setup.exe";
	protected String m_PackagedProductPath = null;
	/**
	 * Holds the exit code of the most recent setup.exe run; -99999 remains until a run sets it.
	 */
	public int status = -99999;
	
	public QLPortMapperFeature()
	{
		System.out.println("===============================================Inside portmapperFeature==========================");
		install();
		System.out.println("Between install & uninstall");
		try
			{
			Thread.sleep(5000); //5 sec sleep time for switching between install & uninstall
			}
		catch(Exception e)
			{	
			}
		if((status == 0) || (status == (-3)))  //check for setup.exe installation successful or not.
			{
			uninstallSetupExe();
			}	
	}
	
	public void install() 
        {
        	m_PackagedProductPath = OSServer.getInstance().getPackagedPortMapperInstaller();  //Get path of setup.exe from OSServer

		installSetupExe();        	
        }

	/**
	 * Installs the portmapper pkg using setup.exe 
	 */
	public void installSetupExe() 
        {
		try 
		{
			String workingFolder = m_PackagedProductPath.substring(0, m_PackagedProductPath.lastIndexOf(File.separatorChar));
			String newPath = workingFolder + File.separator + "setup.exe";
			String issPath = workingFolder + File.separator + "setup.iss";
			String cmd = "\"" + newPath + "\"" + " /s /f1" + "\"" + issPath + "\"";
			System.out.print(cmd);

			status = Utilities.run(cmd, true);
 
			System.out.println("status = " + status);
		}
		catch(Exception e)
		{
			System.out.println(e); 
		}  
	} 
	
	/**
	 * Uninstalls the portmapper pkg using setup.exe and uninstall.iss
	 */
	public void uninstallSetupExe()
        {
		try 
		{
			// Builds the same command as installSetupExe, but with uninstall.iss as the response
			// file; any exception, such as a null path or one without a separator, is printed and
			// leaves status unchanged.
			String workingFolder = m_PackagedProductPath.substring(0, m_PackagedProductPath.lastIndexOf(File.separatorChar));
			String newPath = workingFolder + File.separator + "setup.exe";
			String issPath = workingFolder + File.separator + "uninstall.iss";
			String cmd = "\"" + newPath + "\"" + " /s /f1" + "\"" + issPath + "\"";
			System.out.print(cmd);

			status = Utilities.run(cmd, true);
 
			System.out.println("status = " + status);
		}
		catch(Exception e)
		{
			System.out.println(e); 
		}  
	} 
	
	public void installMsiPackage()
	{
		int installStatus = OSServer.getInstance().installMsiPackage(m_PackagedProductPath, true);

		if (installStatus != 0) {
			OSServer.getInstance().logMessage(425,
					"Failed to install Msi package: " + m_PackagedProductPath);
			System.out.println("Portmapper installation failed");
		} else {
			System.out.println("Portmapper installation success"); 
		}


        } //installMsiPackage
        
	public void uninstall()
	{
        // Runs only when OSServer reports this product code as installed (1), and passes the code
        // to setup.exe after /s; the local status hides the field, so the status field is not
        // updated.
        String tmpString = "{6ACFD7E8-097C-4A24-BB5C-7224A809D29B}";
    
        if (tmpString != null && OSServer.getInstance().getMsiProductInstalled(tmpString) == 1) 
        {
        	int status = -99999;
	        String workingFolder = m_PackagedProductPath.substring(0, m_PackagedProductPath.lastIndexOf(File.separatorChar));
	        String cmd = "\"" + workingFolder + File.separator + SetupExeName + "\"" + " /s " + "\"" + tmpString + "\"";
		System.out.print(cmd);
		status = Utilities.run(cmd, true);
 
		System.out.println("status = " + status);
         }
	}
}
