/*
 * Chooses which driver installation file or folder prefix to use on an IA64 Windows host, and in
 * most cases the answer is the STOR-port file. Each chooser reads the OS name from
 * m_HostInfo.acType and the current driver version from the OSServer singleton. In demo mode that
 * version is forced to null unless a demo driver is marked installed, and
 * convertDriverVersionForDriverPORT maps it to a port type. getCDDriverPath and getOSDriverPrefix
 * honour the static OSServer.bSTOR and bSCSI choices on Windows 2003. getminiDriverPath instead
 * compares the packaged driver's version with the installed one and returns null when no install
 * is needed. The constructor sets the static OSServer.bIA64 flag, which every OSServer shares.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.qms.hba.jni.qlremote_jni;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsDriverVersionComparator;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

class IA64OSServer extends WindowsOSServer{

  static final String MS_WIN_NT        = "Microsoft Windows NT";
  static final String MS_WIN_2K        = "Microsoft Windows 2000";
  static final String MS_WIN_XP        = "Microsoft Windows XP";
  static final String MS_WIN_2K3        = "Microsoft Windows Server 2003";
  static final String INF_FILE_NAME    = "oemsetup.inf";
  static final int    INPUT_FILE_PADDING = 100;
  static final String DriverVer = "DriverVer";
  static final int TOKENS_IN_VERSION_NUMBER = 4;
  

  /**
   * Creates the flw library wrapper and writes the Run-key value before setting OSServer.bIA64,
   * which nothing here clears.
   */
  IA64OSServer(HostInfo host, qlremote_jni _qlremote_jni){

	  super(host, _qlremote_jni);
      
	//Instantiate WindowsFLWLibrary
	  m_FibreLiteLibrary=new WindowsFLWLibrary("flw");
	  
		//PopUpMenu start 
		WindowsRegistryElement wre;
		// Writes "RenneMexFibreLiteInstall" under the Run key with type 0 and a null value. The
		// returned status is not checked.
		wre=new WindowsRegistryElement();
		wre.setValue(0,null);
		this.setWindowsRegistryValue(
		"HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
		"RenneMexFibreLiteInstall",
		wre);
		//PopUpMenu end
		
  	OSServer.bIA64 = true;
  }

  
  /**
   *  Return 0 for IA64.
   */
   public int getHostOSType(){
    return 0;
  }
  
  /**
   * On Windows 2003 with bSTOR false and bSCSI true, this returns prefix + the windows.scsi.ia64
   * property; every other case, including XP, other OS names and any installed driver, ends with
   * the STOR property.
   */
  public String getCDDriverPath(){
		mytrace();
		
		// trim strips leading and trailing chars up to U+0020, NUL padding in the char buffer
		// included, before the substring tests below.
		String OS_Type = new String(m_HostInfo.acType).trim();
		// The version comes from whatever server OSServer.getInstance returns, not necessarily
		// from this instance.
		String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
		
		//in demo mode the result should not depend on actual driver installation (via real installer)
		if (OSServer.getInstance().isDemoMode()){
			// In demo mode a driver that is really installed is ignored unless the demo flag
			// reports one, so the choice below sees no driver.
			if(!OSServer.getInstance().demoIsDrvInstalled()){
				currVer = null;
			}
		}//if demo


		//  Currently installed driver version PORT
		System.out.println("----------------------------------------------------------------------");
		// Stays null when no version is known; the branches below test for null before calling
		// equals on it.
		String currDrvPort = null;
		if(currVer != null){	
			currDrvPort = convertDriverVersionForDriverPORT(currVer);
		}
		System.out.println("Current Driver Version = "+currVer);
		System.out.println("Current Driver Port = " +currDrvPort);
		System.out.println("----------------------------------------------------------------------");
		String retval = null;
		String keyString = null;
		
		// bSTOR is tested before bSCSI, so when both are set the STOR file wins.
		if(isW2K3()){
			//The user's explicit STOR/SCSI choice takes precedence over the installed driver
			
		if (OSServer.bSTOR) {
			System.out.println("User's Response = STORport");
			keyString = "windows.stor.ia64.driver.installation.file";
		}
		else if (OSServer.bSCSI) {
			System.out.println("User's Response = SCSIport");
			keyString = "windows.scsi.ia64.driver.installation.file";
		}
		else {
			System.out.println("OS = Windows 2003");
  
		// All three installed-driver cases pick the same STOR key, so here the current driver only
		// affects the log output.
		if(currDrvPort == null){ 
  				//if there is no driver installed. just install the newest STOR driver.
  				System.out.println("currDrvPort = null, Default case");
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows 2K3, No Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
			}
			else if(currDrvPort.equals("STOR Miniport")){
				System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
			}
			else {  //default
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows 2K3, No Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
			}
		}
		}
		//else if OS is XP
		else if (OS_Type.indexOf(MS_WIN_XP) != -1){
			System.out.println("OS = Windows XP");
			
  			if(currDrvPort == null){ 
  				//if there is no driver installed. just install the newest STOR driver.
  				System.out.println("currDrvPort = null, Default case");
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows XP, No Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
			}
			else if(currDrvPort.equals("STOR Miniport")){
				System.out.println("Windows XP, STOR Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
			}
			else {  //default
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows XP, No Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
			}
		}
		else {
			System.out.println("OS != W2k,W2k3,XP, platform = IA64 , return STOR");
			//on I64 only supporting stor
			keyString = "windows.stor.ia64.driver.installation.file";
		}
		// The root prefix and the property value are joined directly, with no separator added
		// here.
		retval =  getRootPathPrefix()+Utilities.getProperty(keyString);
		System.out.print("CD driver path: " + retval +".\n");
		return retval;
  	}
	
	//return iscsi driver path for 64 bit
  public String getIscsiDriverPath (){
	  // Returns the same STOR file as getCDDriverPath's default, with no OS or installed-driver
	  // checks.
	  String retval = getRootPathPrefix()+Utilities.getProperty("windows.stor.ia64.driver.installation.file");//no path for I64
	  return retval;
  }
	  
   public String getscsiDriverPath (){
	  // Returns the STOR file too, identical to getIscsiDriverPath.
	  String retval = getRootPathPrefix()+Utilities.getProperty("windows.stor.ia64.driver.installation.file");//no path for I64
	  return retval;
  }
  
  /**
   * Returns the file to install, or null when nothing needs installing; bSTOR and bSCSI are not
   * consulted. On a Windows 2000 name, an installed SCSI Miniport leads to a version compare and
   * anything else to the SCSI file. On Windows 2003, only an installed STOR Miniport is compared,
   * and no driver, SCSI Miniport or any other port gets the STOR file.
   */
  public String getminiDriverPath(){
	  
	  mytrace();
	  String OS_Type = new String(m_HostInfo.acType).trim();
	  String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
	  String driverVersion = null;
	  
	   String retval = null;
	   String keyString = null;

		//in demo mode the result should not depend on actual driver installation (via real installer)
		if (OSServer.getInstance().isDemoMode()){
			if(!OSServer.getInstance().demoIsDrvInstalled()){
				 currVer = null;
			}
		}//if demo
	  
	  System.out.println("----------------------------------------------------------------------");
	  String currDrvPort = null;
	 if(currVer != null){	
		currDrvPort = convertDriverVersionForDriverPORT(currVer);
	 }
	System.out.println("Current Driver Version = "+currVer);
	System.out.println("Current Driver Port = " +currDrvPort);
	System.out.println("----------------------------------------------------------------------");
     
	// The Windows Server 2003 name does not contain the Windows 2000 text, so this test and isW2K3
	// do not both match for those names.
	if(OS_Type.indexOf(MS_WIN_2K) != -1){
		  
		  if(currDrvPort != null && currDrvPort.equals("SCSI Miniport")){  //upgrade case 
			  	System.out.println("Windows 2K3, SCSI Driver Found, Install SCSI");
				keyString = "windows.scsi.ia64.driver.installation.file";
				// The packaged file is looked up by its absolute path; that name is not
				// CURRENT_DRIVER_VERSION, so this reads the packaged version, not the installed
				// one.
				driverVersion = OSServer.getInstance().getDriverVersionFromFile(new File(getRootPathPrefix() + (Utilities.getProperty(keyString))).getAbsolutePath());
	
				//Compare the version strings
				System.out.println("WindowsDriverVersionComparator.compareVersions(driverVersion,currVer) = " + WindowsDriverVersionComparator.compareVersions(driverVersion,currVer));
	
			// Only a result of exactly 1 returns the path; 0, -1 or any other value returns null.
			// compareVersions runs twice, once for the log line and once here.
			if(1 == WindowsDriverVersionComparator.compareVersions(driverVersion,currVer) )
				//packaged driver is newer than the current driver, so upgrade
				{
					System.out.println("Two driver versions are different");
					System.out.println("Current Driver Version : " + currVer);
					System.out.println("Driver Version to install: " + driverVersion);
	
					retval = getRootPathPrefix()+Utilities.getProperty(keyString);  
					System.out.print("CD driver path: " + retval +".\n");
					return retval;
				}
			else
				{
					System.out.println("Same driver found...or the current driver is newer than the packaged driver....Nothing to update");
					return null;
				}
		  }
		  else {//no scsi driver found, so fresh install
		  		// Covers both no driver and any port other than SCSI Miniport; both get the SCSI
		  		// file without a version compare.
		  		System.out.println("Windows 2K, Default Driver = SCSI");
				keyString = "windows.scsi.ia64.driver.installation.file";
			    retval = getRootPathPrefix()+Utilities.getProperty(keyString);
				System.out.print("CD driver path: " + retval +".\n");
				return retval;
	
		  }
		}// win2k case
		else if(isW2K3()){
 				System.out.println("OS = Windows 2003");
  
			if(currDrvPort == null){
		 		 //no driver installed
		 		 System.out.println("CurrDrvPort=null,default case");
  				 System.out.println("Default Case : Found Nothing.....");
				 System.out.println("Windows 2K3, No Driver Found, Install STOR");
				 keyString = "windows.stor.ia64.driver.installation.file";
				 retval = getRootPathPrefix()+Utilities.getProperty(keyString);
				 System.out.print("CD driver path: " + retval +".\n");
				 return retval;
			}
			else if(currDrvPort.equals("SCSI Miniport")){
					 System.out.println("Windows 2K3, SCSI Driver Found,Upgrade to STOR");
					 keyString = "windows.stor.ia64.driver.installation.file";
					 retval = getRootPathPrefix()+Utilities.getProperty(keyString);
					 System.out.print("CD driver path: " + retval +".\n");
					 return retval;
					
				 }
			else if(currDrvPort.equals("STOR Miniport")){ 
					 System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
					 keyString = "windows.stor.ia64.driver.installation.file";
					 // Same compare as the Windows 2000 branch, but against the packaged STOR
					 // file.
					 driverVersion = OSServer.getInstance().getDriverVersionFromFile(new File(getRootPathPrefix() + (Utilities.getProperty(keyString))).getAbsolutePath());

					 //Compare the version strings
					 System.out.println("WindowsDriverVersionComparator.compareVersions(driverVersion,currVer) = " + WindowsDriverVersionComparator.compareVersions(driverVersion,currVer));

					 if(1 == WindowsDriverVersionComparator.compareVersions(driverVersion,currVer) )
					 {
						 System.out.println("Two driver versions are different");
						 System.out.println("Current Driver Version : " + currVer);
						 System.out.println("Driver Version to install: " + driverVersion );
						 retval = getRootPathPrefix()+Utilities.getProperty(keyString);
						 System.out.print("CD driver path: " + retval +".\n");
						return retval;
					}
				else
				{
					System.out.println("Same driver found...or the current driver is newer than the packaged driver.....Nothing to update");
					return null;
				}
			 } 
		    
			 else {//default case- new W2K3 driver gets installed
					System.out.println("Default Case : Found Nothing.....");
					System.out.println("Windows 2K3, No Driver Found, Install STOR");
					keyString = "windows.stor.ia64.driver.installation.file";
					retval = getRootPathPrefix()+Utilities.getProperty(keyString);
					System.out.print("CD driver path: " + retval +".\n");
					return retval;
				}
		}
  
		// Reached when the OS name matches neither Windows 2000 nor isW2K3, for example on XP,
		// which gets null from this method.
		return null;  
  }

  /**
   * Makes the same decision as getCDDriverPath but returns a folder prefix: w2k_ia64 only on
   * Windows 2003 with bSTOR false and bSCSI true, and w2k3_ia64 in every other case.
   */
  public String getOSDriverPrefix(){
  	String OS_Type = new String(m_HostInfo.acType).trim();
	// Every port-type branch below returns the same prefix, so this version only changes the log
	// output.
	String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
	
	//in demo mode the result should not depend on actual driver installation (via real installer)
  	if (OSServer.getInstance().isDemoMode()){
		if(!OSServer.getInstance().demoIsDrvInstalled()){
			currVer = null;
		}
	}//if demo


  	//  Currently installed driver version PORT
  	System.out.println("************************************************");
	String currDrvPort = null;
	if(currVer != null){	
		currDrvPort = convertDriverVersionForDriverPORT(currVer);
	}
	System.out.println("Current Driver Version = "+currVer);
	System.out.println("Current Driver Port = " +currDrvPort);
	System.out.println("************************************************");
    
    
  	if(isW2K3()) {
   		//WINDOWS 2003
  		//The user's explicit STOR/SCSI choice takes precedence over the installed driver

		 if(OSServer.bSTOR) {
		 	// Checked before bSCSI, so when both flags are true the result is w2k3_ia64.
		 	System.out.println("User's Response = STORport");
		 	return "w2k3_ia64";
		 }
		 else if(OSServer.bSCSI) {
		 	System.out.println("User's Response = SCSIport");
		 	return "w2k_ia64";
		 }
		 else {
		 	System.out.println("OS = Windows 2003");
			if(currDrvPort == null){
		 		 //no driver installed
		 		 System.out.println("currDrvPort = null, Default case");
		 		 System.out.println("Default Case : Found Nothing.....");
		 		 System.out.println("Windows 2K3, No Driver Found, Install STOR");
		 		 return "w2k3_ia64";
			 } else if(currDrvPort.equals("STOR Miniport")){
				 System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
			     return "w2k3_ia64";
			 } else {//default case- new W2K3 driver gets installed
			 	System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows 2K3, No Driver Found, Install STOR");
	  	  		return "w2k3_ia64";
			 }
  		} // no response
  	} //if (isW2K3())
  	else if (OS_Type.indexOf(MS_WIN_XP) != -1){
 		
 		System.out.println("OS = Windows XP");
  		if(currDrvPort == null){
		 		 //no driver installed
		 		 System.out.println("currDrvPort = null, Default case");
		 		 System.out.println("Default Case : Found Nothing.....");
		 		 System.out.println("Windows XP, No Driver Found, Install STOR");
		 		 return "w2k3_ia64";
			 } else if(currDrvPort.equals("STOR Miniport")){
				 System.out.println("Windows XP, STOR Driver Found, Install STOR");
			     return "w2k3_ia64";
			 } else {//default case- new W2K3 driver gets installed
			 	System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows XP, No Driver Found, Install STOR");
	  	  		return "w2k3_ia64";
			 }
	  } //xp
  	else {
			System.out.println("OS != W2k,W2k3,XP, platform = IA64 , return STOR");
			//on I64 only supporting stor
			return "w2k3_ia64";
	}
  
  }

}
