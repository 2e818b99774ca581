package com.rennemex.qms.hba.flw;

import com.rennemex.util.VersionComparator;
import com.rennemex.util.WindowsDriverVersionComparator;

import java.io.File;

//Abstract class implementing the QLFeature interface.
abstract public class SimpleQLFeature implements QLFeature
{
	private boolean m_bSelected=false;
	private int m_InstallStatus = 0;
	protected boolean m_bSilent = true;
	   			
	//Handles selection of feature for GUI operations and reporting decisions in Interactive Mode  
	public boolean getUserSelected(){return m_bSelected;}
	public void setUserSelected(boolean select){m_bSelected=select;}
	
	//Returns installation status based on last method invoked.   
	//For InstallFeature() it returns -1=Fail,0=NA,1=Success.    
	//For UninstallFeature it returns-2=Fail_Uninstall,-1=Fail_Install,0=NA,1=Success_Install,2=Success_Uninstall
	protected void setInstallStatus(int is)
	{
		m_InstallStatus = is;
	}
	public int getInstallStatus()
	{
		return m_InstallStatus;
	}
   		
	/**
	 * Null by default, so getInstallLocationFromExePath() returns null unless a subclass supplies
	 * a path.
	 */
	String getExePath()
	{
		return null;
	}
	public String getInstallLocationFromExePath()
	{
	   String exePath = getExePath();
	   if(exePath==null)
	      return null;
	   try {
	   File f = new File(exePath);
	   // Null when the path has no parent directory.
	   return f.getParent();
	   }catch(Exception e)
	   {
	      e.printStackTrace();	
	   }
	   return null;
	}
	
	//Indicates whether or not the new version of the feature is newer than any currently installed version    
	//Returns: -1=Older     0=Same     1=Newer     -2=Error		
	 public int getNewVersionIsNewer()
	{
	 	String newVer = getNewVersion();
	 	String oldVer = getCurrentInstalledVersion();
	 	// A missing new version is an error even when nothing is installed.
	 	if(newVer == null)
	 		return -2;
	 	if(oldVer!=null && isFeatureInstalled())
	 	{
	 		// Comparator results outside -1..1 map to -2.
	 		switch( VersionComparator.compareVersions(newVer, oldVer) )
	 		{
	 			case -1: return -1;
	 			case 0: return 0;
	 			case 1: return 1;
	 			default: 
	 			case -2: return -2;
	 		}
	 	}
	 	// Nothing installed, or no known installed version, counts as newer.
	 	return 1; //default
	 
	}
	 
	 public int getNewDriverVersionIsNewer()
	{
	 	String newVer = getNewVersion();
	 	String oldVer = getCurrentInstalledVersion();
        
	   return getNewDriverVersionIsNewer(newVer, oldVer);
    }
   		
	 /**
	  * Same mapping as getNewVersionIsNewer() but with the Windows driver version comparator, and
	  * no installed-state check.
	  */
	 public static int getNewDriverVersionIsNewer(String newVer, String oldVer)
	//Returns: -1=Older     0=Same     1=Newer     -2=Error		
	{
		 if(newVer == null)
	 		return -2;
		  if(oldVer == null) //IF NOT INSTALLED, ASSUME INSTALLED VERSION IS OLDER
			  return 1;
	 		switch( WindowsDriverVersionComparator.compareVersions(newVer, oldVer) )
	 		{
	 			case -1: return -1;
	 			case 0: return 0;
	 			case 1: return 1;
	 			default: 
	 			case -2: return -2;
	 		}
	}

	//Not implemented; always returns 0
	protected int installFromISPackage(String cmdLine)
	{
	      return 0;
	}
	
	
	/**
	* Get installation prerequisites
	* @return List of prequisites to be installed prior to self; none by default
	*/
	public QLFeature[] getInstallationPrerequisites()
	{
	   return null;
	}
   	
	/**
	 * Polls every 100 ms, with timeout in milliseconds, and leaves the process running. Returns -1
	 * for a non-positive timeout or when time runs out, the same as an exit code of -1. For
	 * example, a timeout of 250 checks at about 0, 100 and 200 ms, then returns -1 after about 300
	 * ms.
	 */
	public static int waitForProcess(Process p, int timeout)
	{
		int dec=100;
		if(timeout<=0)
			return -1;
		int ret;
		while(timeout>0)
		{
			try	        {
				// exitValue() throws IllegalThreadStateException while the process is still
				// running, which keeps the loop going.
				ret = p.exitValue();
				return ret;
			}catch(Exception e){}
			timeout-=dec;
			try{Thread.sleep(dec);}catch(Exception e){}
		}
		return -1;
	}
	
	public boolean getFeatureUpgradePermitted()
	{
		return true;
	}
     
	public boolean checkReadyForUninstall()
	{
		// False unless a subclass overrides it.
		return false; //override me
	}
	
	public boolean checkReadyForInstall()
	{
	   return true;
	}
	
	public boolean getFeatureInstallationRequired()
	{
	   return true;
	}
	
	public boolean canLaunch()
	{
	   return false;
	}
	public int launch(boolean bWaitForFeature)
	{
		return -1;
	}
		
}//mclass
