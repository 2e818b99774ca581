/*
 * Installs and removes a product shipped as an MSI package, optionally through a setup.exe beside
 * it, and tracks which product code is installed using the registry. The constructor reads the
 * package's product code and then scans the registry for an installed one.
 * calculateInstalledProductId is rerun by isFeatureInstalled and after each install or uninstall,
 * so m_InstalledProductId stays current. install removes any installed copy, tries setup.exe,
 * falls back to the MSI, and on success records the packaged code under a version subkey that
 * later scans find. Results pass through the install status: -1 and 1 for install, -2 and 2 for
 * uninstall.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

// Abstract Feature class for handling Installation/Uninstallation of MSI Packaged products.
public abstract class MsiQLFeature extends SimpleQLFeature{
	 public static final String ProductCodePropertyName     = "ProductCode";
	 public static final String ProductVersionPropertyName  = "ProductVersion";
	 public static final String SetupExeName = "setup.exe";
	 //Path of MSI package.
	 protected String m_PackagedProductPath=null;
	 /**
	  * Product code read from the package at construction, trimmed; null when the package yields
	  * none.
	  */
	 protected String m_PackagedProductId=null;	 
	 /**
	  * Code found installed by the last registry scan, or the packaged code if only that is
	  * installed; null when neither is.
	  */
	 protected String m_InstalledProductId=null;
	 
	 /**
	  * Key whose subkeys each hold a product code under m_RegValueName; install adds one named by
	  * m_InstallerVersionNumber.
	  */
	 protected String m_BaseRegKey=null;
	 protected String m_RegValueName=null;
	 protected String m_InstallerVersionNumber=null;
	 
	 /**
	  * Appended to the setup.exe path with no separator, so it must start with its own space; when
	  * null, silent flags are built instead.
	  */
	 protected String m_SetupExeCmdLineParams=null;
	  
	 protected MsiQLFeature(String p, String baseReg, String regVarName, String versNumber)
	 {
	       m_PackagedProductPath=p;
	       m_BaseRegKey          = baseReg;
	       m_RegValueName        = regVarName;
	       m_InstallerVersionNumber  = versNumber;
	       System.out.print("Inside constructor: MsiQLFeature - testing..\n");
	       System.out.print("\n\n"+m_PackagedProductPath+"\n"+m_BaseRegKey+"\n"+m_RegValueName+"\n"+m_InstallerVersionNumber+"\n"); 
	       OSServer.getInstance().traceMessage(425, "\n\n"+m_PackagedProductPath+"\n"+m_BaseRegKey+"\n"+m_RegValueName+"\n"+m_InstallerVersionNumber+"\n");
	       // Read straight from the package file, so the code is known before anything is
	       // installed.
	       m_PackagedProductId=OSServer.getInstance().getMsiProductPropertyFromPackage(m_PackagedProductPath, ProductCodePropertyName);
	       if(m_PackagedProductId!=null)
             m_PackagedProductId = m_PackagedProductId.trim();
	       System.out.print("Inside MsiQLFeature(): " + getFeatureDescription() + " : " + m_PackagedProductId);
	       calculateInstalledProductId();
		 }
	 
	 // Utility function
	 synchronized void calculateInstalledProductId()
	 {
		 // Reset first so a product removed since the last scan is not still reported.
		 m_InstalledProductId = null;
		 String subkeys[] = OSServer.getInstance().enumerateRegistrySubkeys(m_BaseRegKey);
		 WindowsRegistryElement wre = null;
		 String tmpString = null;
		   //Search each Key, Get Value if installed based on version.
		 for(int i =0; subkeys != null && i < subkeys.length;  i++)
		 {
		   	// Only type 1 values are used, trimmed. The loop does not stop at a match, so if
		   	// several subkeys name installed products, the last one enumerated wins.
		   	wre = OSServer.getInstance().getWindowsRegistryValue(m_BaseRegKey+"\\"+subkeys[i], m_RegValueName);
		   	tmpString = (wre!=null && wre.getType()==1)? wre.getValue().toString().trim(): null;
 	    	if(tmpString==null)
 	    		continue;
 	    	//check installed then return data.
 	    	if(OSServer.getInstance().getMsiProductInstalled(tmpString)== 1)
 	    		m_InstalledProductId=tmpString;
 	    }
		 System.out.println("m_InstalledProductId = "+m_InstalledProductId);
		 System.out.println("m_PackagedProductId = "+m_PackagedProductId);
		 // Fallback for a product installed by other means, with no entry under the base key.
		 if(m_InstalledProductId==null && m_PackagedProductId!=null)
		 {
			 if(OSServer.getInstance().getMsiProductInstalled(m_PackagedProductId)==1)
				 m_InstalledProductId=m_PackagedProductId;  
		 }
	 }
	 
	////////////////////////////////////////////////////////////////////////////////
	 //Test whether this feature is currently installed.
	 public synchronized boolean isFeatureInstalled()
	 {	
		 calculateInstalledProductId();		     
		 // A differing installed code still counts as installed; the mismatch is only traced.
		 if(m_InstalledProductId!=null)
		 {
			 if(m_InstalledProductId.equals(m_PackagedProductId)==false)
				 OSServer.getInstance().traceMessage(425, "Installed product"+m_InstalledProductId+" different than packaged "+m_PackagedProductId);
			 return true;
		 }
		 if(m_PackagedProductId!=null)
			 if(OSServer.getInstance().getMsiProductInstalled(m_PackagedProductId)==1)
				 return true;
		 return false;
	 }//fun
	 
	 //Install this feature.
	public int install(Object o)
	{
		System.out.println("Inside install");
	 	// With no package there is nothing to install; -1 is returned without touching the system.
	 	if(m_PackagedProductPath == null)
	 	{	setInstallStatus(-1);
	 		return getInstallStatus();
	 	}
	 	// Any installed copy, whatever its code, is removed before the new one is installed.
	 	if(isFeatureInstalled())
	 	{
	 		uninstall(null);
	 	}
	 	//special case 
	 	//Try running setup.exe if it exists in location of MSI
	 	installSetupExe();
	 	//Install the MSI package if it was not installed by setup.exe
	 	if(!isFeatureInstalled())
	 	{
	 		// Runs only when setup.exe was absent or did not leave the product installed; its
	 		// status replaces the -1 set by installSetupExe.
	 		installMsiPackage();
	 	}
	 	
	 	// Success is judged by the MSI state of the packaged code, not by the status. The key
	 	// written below, base\<version> holding the code, is what later scans find.
	 	boolean bInstalled = OSServer.getInstance().getMsiProductInstalled(m_PackagedProductId)== 1;
		if(bInstalled)
		{
			String key = "";
			key = m_BaseRegKey+"\\"+ m_InstallerVersionNumber;
			OSServer.getInstance().createWindowsRegistryKey(key);
			WindowsRegistryElement el = new WindowsRegistryElement();
			el.setValue(1, m_PackagedProductId);
			OSServer.getInstance().setWindowsRegistryValue(key, m_RegValueName, el);
		}
		calculateInstalledProductId();
		return getInstallStatus();
	}// install
	 
	 public int installMsiPackage()
	 {
		int installStatus = OSServer.getInstance().installMsiPackage(m_PackagedProductPath, m_bSilent);
		// Any nonzero result from the installer counts as failure.
		if(installStatus != 0 )
		  {
				OSServer.getInstance().logMessage(425, "Failed to install Msi package: " + m_PackagedProductPath);
				setInstallStatus(-1);
				return getInstallStatus();
		  }
		setInstallStatus(1);    
		return getInstallStatus();		
	  }
   	
   	//Uninstall this feature
	public int uninstall(Object o)
	{
		//uninstall.iss
		try
		{
			System.out.println("Testing the uninstall.iss method.");
			// A null path, or one with no separator, throws here. The catch then falls through to
			// the msiexec branch, which runs if the status is already -2 or the feature is installed.
			String workingFolder = m_PackagedProductPath.substring(0, m_PackagedProductPath.lastIndexOf(File.separatorChar));
			String newPath=workingFolder+File.separator+SetupExeName;
			//For specifying uninstall.iss path
			String issPath=workingFolder+File.separator+"uninstall.iss";
			// setup.exe is used only when uninstall.iss sits next to the package; otherwise
			// control drops to the msiexec branch below.
			if((new File(issPath)).exists())
			{
				System.out.println("iss path found...Performing a silent install using setup.iss");
				OSServer.getInstance().traceMessage(425, "Folder:" + workingFolder + "\n" + "File:" + newPath+"\n");
				File file = new File(newPath);
				// Without setup.exe the status is returned unchanged, and the msiexec branch is
				// skipped too.
				if(!file.exists())
				{
					System.out.println("File doesn't exists");
					return getInstallStatus();
				}
				if (m_SetupExeCmdLineParams != null)
				{
					System.out.println("m_SetupExeCmdLineParams!=null");
					newPath += m_SetupExeCmdLineParams;
				} else {
					System.out.println("m_SetupExeCmdLineParams==null");
					if (m_bSilent) {
						System.out.println("m_bSilent=true");
						newPath += " /s";
						if(issPath!=null)
						{
							System.out.println("ISS path is present");
							newPath += "/v /qn /f1\""+issPath+"\"";
						}
					}
				}
				System.out.print("Running, cmdLine: " + newPath + "\n" + "WorkingFolder:" + workingFolder+"\n");
				// A nonzero exit marks the uninstall failed (-2) and zero marks it done (2),
				// without rechecking the MSI state.
				int nStat = Utilities.run(newPath, workingFolder, true);
				if (nStat != 0) {
					setInstallStatus(-2);
				} else {
					setInstallStatus(2);
				}
				
				return getInstallStatus();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		//when the status indicates a failed uninstall or the feature is installed, uninstall through the MSI API or msiexec
		if(getInstallStatus()==-2 || isFeatureInstalled())
		{
			// Reached only when uninstall.iss was not used and the status was already -2 or the
			// feature is installed; otherwise the status is returned as is.
			System.out.println("There is no uninstall.iss present so we will use msiexec command");
			System.out.print("Uninstalling " + getFeatureDescription() + "\n");
			// Same scan as calculateInstalledProductId, but every installed code found is removed,
			// not only the last.
			String subkeys[] = OSServer.getInstance().enumerateRegistrySubkeys(m_BaseRegKey);
		 	WindowsRegistryElement wre = null;
		 	String tmpString = null;
		 	//Search each Key, Get Value if installed based on version.
		 	for(int i =0; subkeys != null && i < subkeys.length;  i++)
		 	{
		  		wre = OSServer.getInstance().getWindowsRegistryValue(m_BaseRegKey+"\\"+subkeys[i], m_RegValueName);
		  		tmpString = (wre!=null && wre.getType()==1)? wre.getValue().toString().trim(): null;
 	    		if(tmpString==null)
 	    			continue;
 	    		//check installed then return data.
 	    		if(OSServer.getInstance().getMsiProductInstalled(tmpString)==1)
 				{    
 					int status = OSServer.getInstance().uninstallMsiProduct(tmpString, true);
 					OSServer.getInstance().traceMessage(425, "Silently Uninstalling " + getFeatureDescription() + "return: " + status + "\n");
 					// When the MSI API call fails, msiexec /x is run, and once more if the feature
 					// still reports installed; the exit codes of these runs are not checked.
 					if(status != 0)
 					{
 						String cmd="msiexec /x \""+tmpString+"\" /qn";
 						System.out.print(cmd);
 						Utilities.run(cmd, true);
 						if(isFeatureInstalled())
 						{
 							cmd="msiexec /x \""+tmpString+"\" /qn";
 							System.out.print(cmd);
 							Utilities.run(cmd, true);
 						}
 					}
 				}
 			}
 			// The packaged code is removed as well, since it may have no entry under the base key.
 			if(m_PackagedProductId!=null)
 			{
 				if(OSServer.getInstance().getMsiProductInstalled(m_PackagedProductId)== 1)
 				{
 					int status = OSServer.getInstance().uninstallMsiProduct(m_PackagedProductId, true);
 					OSServer.getInstance().traceMessage(425, "Silently Uninstalling " + getFeatureDescription() + "return: " + status + "\n");
 					if(status != 0)
 					{
 						String cmd="msiexec /x \""+m_PackagedProductId+"\" /qn";
 						System.out.print(cmd);
 						Utilities.run(cmd, true);
 						if(isFeatureInstalled())
 						{
 							cmd="msiexec /x \""+m_PackagedProductId+"\" /qn";
 							System.out.print(cmd);
 							Utilities.run(cmd, true);
 						}
 					}
 				}
 			}
 			 // The final installed state, not the individual call results, decides between 2 and
 			 // -2.
 			 calculateInstalledProductId();
 			 System.out.println("m_InstalledProductId = "+m_InstalledProductId);
			 if(m_InstalledProductId!=null)
			 	setInstallStatus(-2);	 
 		else         	setInstallStatus(2);
		}//fail_uninstall
		return getInstallStatus();
	}//fun
	
	public String getCurrentInstalledVersion()
	{
		// isFeatureInstalled also refreshes m_InstalledProductId, which the lookup below relies
		// on.
		if(isFeatureInstalled()==false)
			return null;
		if(m_InstalledProductId!=null)
			return OSServer.getInstance().getInstalledMsiProductProperty(m_InstalledProductId, ProductVersionPropertyName);
		return null;
	}//fun

	public String getNewVersion()
	{
		if(m_PackagedProductPath==null)
			return null;
		// Reads the version from the package file itself, so it is available before installation.
		return OSServer.getInstance().getMsiProductPropertyFromPackage(m_PackagedProductPath, ProductVersionPropertyName);
	}//fun
	
	private int installSetupExe()
	{
		try {
			// Status starts at -1, so a missing setup.exe or a thrown exception reports failure
			// and install falls back to the MSI package.
			setInstallStatus(-1);
			// For example, C:\pkg\prod.msi gives the folder C:\pkg and runs C:\pkg\setup.exe. A
			// path with no separator throws here and is caught below.
			String workingFolder = m_PackagedProductPath.substring(0, m_PackagedProductPath.lastIndexOf(File.separatorChar));
			String newPath=workingFolder+File.separator+SetupExeName;
			String issPath=workingFolder+File.separator+"setup.iss";
			//For specifying setup.iss path
			if(!(new File(issPath)).exists())
				issPath=null;
			OSServer.getInstance().traceMessage(425, "Folder:" + workingFolder + "\n" + "File:" + newPath+"\n");
			File file = new File(newPath);
			if(!file.exists())
			{
				return getInstallStatus();
			}
			if (m_SetupExeCmdLineParams != null)
			{
				newPath += m_SetupExeCmdLineParams;
			} else {
				// In silent mode an existing setup.iss is passed as the response file, giving
				// setup.exe /s/f1"C:\pkg\setup.iss".
				if (m_bSilent) {
					newPath += " /s";
					if(issPath!=null)
						newPath += "/f1\""+issPath+"\"";
				}
			}
			
			System.out.print("Running, cmdLine: " + newPath + "\n" + "WorkingFolder:" + workingFolder+"\n");
			int nStat = Utilities.run(newPath, workingFolder, true);
			// Only exit code 0 counts as success; any other code is traced and leaves the status
			// at -1.
			switch( nStat ) {
				case 0:
					setInstallStatus(1);    
					break;
					
				default:
					OSServer.getInstance().traceMessage(425, "Run status: "+ nStat);
					setInstallStatus(-1);
					break;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return getInstallStatus();
	}
}//mclass MsiQLFeature
