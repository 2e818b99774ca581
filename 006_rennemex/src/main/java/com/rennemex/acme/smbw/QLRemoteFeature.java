package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.MsiQLFeature;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.VersionComparator;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.io.File;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 *
 * This class manages QLRemote Service (Windows)
 *
 */
public class QLRemoteFeature extends MsiQLFeature{

    /**
     * The service's ImagePath value under this key is the only source for the qlremote.exe
     * location.
     */
    public static final String WinRegKey = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\QLManagementAgentJava";
    public static final String PathValueName = "ImagePath";
    // windows executable name
    public static final String QLRemoteExecName = "qlremote.exe";
    /**
     * Only the first 1024 characters of the "qlremote -v" output are ever parsed.
     */
    private static final int max_output_file_size = 1024;  // max size of output file qlremote -v
    /**
     * The NUMBER variables must hold an Integer count. The LOC variables hold comma-separated
     * directories that may contain qlremote.exe.
     */
    public static final String NEW_AGENT_COMP_NUMBER = "NEW_AGENT_COMP_NUMBER";
    public static final String NEW_AGENT_COMP_LOC = "NEW_AGENT_COMP_LOC";
    public static final String OLD_AGENT_COMP_NUMBER = "OLD_AGENT_COMP_NUMBER";
    public static final String OLD_AGENT_COMP_LOC = "OLD_AGENT_COMP_LOC";

    


    public QLRemoteFeature(){

        /*
        * first parameter -- bootstrap installer name;
        * second parameter -- the location to look for product code in Windows registry
        * third parameter -- the name of the value for the product code value in the location above
        * fourth parameter -- the version of the feature to install
        */
        super(OSServer.getInstance().getPackagedQLRemoteInstaller(),
               "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
               "QLRemoteProductId",
               SMBWConstants.getString("version_number"));



    }

    /**
     * @see QLFeature#getFeatureDescription()
     */
    public String
    getFeatureDescription(){
        return SMBWConstants.getString("qlremote_feature_name");
    }

    /**
     * @see QLFeature#isFeatureInstalled()
     */
    public boolean
    isFeatureInstalled(){
        // TODO: add check of whether the right version of QLRemote is installed
        // and deinstall and install the right version, if necessary
        if (getExePath() == null){
            return false;
        }else{
            return true;
        }
    }

    /**
     * @see QLFeature#getNewVersionIsNewer()
     */
    public int
    getNewVersionIsNewer(){
        // Returns 1 if the new version is newer or nothing is installed, -1 if the current one is
        // newer or the new version is unknown, 0 if they are equal, and -2 if the versions cannot
        // be compared.
        String curVer = getCurrentInstalledVersion();
        String newVer = getNewVersion();
        // convert both versions to the same format before comparing
        if(curVer!=null) curVer = VersionConvertor(curVer);
        if(newVer!=null) newVer = VersionConvertor(newVer);
        // now check which version is newer and return appropriate code
        if (curVer == null){
            return 1;
        }else if(newVer == null){
            return -1;

        }else if (-2 == VersionComparator.compareVersions (newVer,curVer)){
            System.out.println("Unable to compare versions");
            return -2;
        }
        else if (1 == VersionComparator.compareVersions (newVer,curVer)){
                System.out.println("Version to install = "+newVer+" is newer than Current Version = "+curVer);
                return 1;
        }
        else if (-1 == VersionComparator.compareVersions (newVer,curVer)){
                System.out.println("Current version = "+curVer+" is newer than Version to install = "+newVer);
                return -1;
        }
        else if (0 == VersionComparator.compareVersions (newVer,curVer)){
                System.out.println("Current version = "+curVer+" is equal to Version to install = "+newVer);
                return 0;
        }else{
                System.out.println("Cannot compare versions");
                return -2;
        }
    }//End getNewVersionIsNewer().


   /** 
    * Converts String into the required version string, i.e Removes 0 at 
    * 11th posistion  (if it exists)
    * @param version
    * @return converted version
    */
     public String VersionConvertor(String version){
         System.out.println("Inside VersionConvertor");
         System.out.println("Input String = "+version);
         Character temp_char_ten;
         if(version.length() <= 10) return version;
         temp_char_ten = new Character(version.charAt(10));
          
         String temp=temp_char_ten.toString();
         temp.trim();
         if(temp.equals("0")){
         char[] newVersion = new char[version.length()-1];
          System.out.println("Version.length() = "+version.length());
          System.out.println("newVersion[].length = "+newVersion);
          int j=0;
         for(int i = 0; i< version.length(); i++){
             // Skips index 10 so that newVersion, one character shorter, is filled from every
             // other position.
             if(i==10) continue;
             newVersion[j]= version.charAt(i);
             j++;
         }
         version = new String(newVersion);
         }
         System.out.println("Output String = "+version);
         return version;
    }// End VersionConvertor().





    /**
     * @see QLFeature#getCurrentInstalledVersion()
     */
    public String getCurrentInstalledVersion(){
        
            try{
                System.out.println("Debug : Inside QLremoteFeature.getCurrentInstalledVersion");
                Runtime rt = Runtime.getRuntime();
                // Get path of the qlremote.exe from Exe path function
                String path = getExePath();
                if (path == null){
                    System.out.println("Qlremote Path = null");
                    return null;
                }
                System.out.println("Qlremote Path = "+path);   ;
                // The path is quoted so that one containing spaces stays a single program name.
                if(path.indexOf("\"") == -1 )//Add double quotes in path string
                    path = "\"" + path + "\"";
                    // -v parameter for version info
                String cmdLine = path + " -v";
                System.out.println("Command Line = "+cmdLine);

                Process p = rt.exec(cmdLine);
                String exeOut;
                try{

                // we are waiting for max  1000 ms here
                SimpleQLFeature.waitForProcess(p, 1000);
                
                //retrieve the output of qlremote into output
                InputStreamReader reader = new InputStreamReader(p.getInputStream());
                // Here is a method of using fixed array size, little bit of overhead
                char[] charStream = new char[max_output_file_size];
                // A single read call. Unfilled slots stay '\0', and the trim below strips them,
                // because trim drops every character up to U+0020.
                reader.read(charStream, 0, charStream.length);
                reader.close();
                exeOut = new String(charStream);
                } finally {
                    p.destroy();
                    p.getInputStream().close();
                    p.getErrorStream().close();
                }
                exeOut = exeOut.trim();

                //Parsing the qlremote -v properly
                StringTokenizer tokenizer =new StringTokenizer(exeOut,"\n");
                String tok = null;
                boolean bIsAgt=false;
                String lookFor = "Version:";
                while(tokenizer.hasMoreTokens()) {
                    tok = tokenizer.nextToken();
                    if(tok.indexOf("Agent Information")!=-1){
                        bIsAgt=true;
                        continue;
                    }
                    // Only a "Version:" line after an "Agent Information" line counts. Example: "
                    // Version: 5.00.12" yields "5.00.12". If no line matches, or any exception
                    // occurs, the result is null.
                    if(bIsAgt && tok.indexOf(lookFor)!=-1){
                        return tok.substring((tok.indexOf(lookFor)+lookFor.length())).trim();
                    }
                }
            }catch(Exception e){e.printStackTrace();}

            return null;
    }

String getExePath(){
    System.out.println("Debug : Inside getExePath()");
    WindowsRegistryElement wre = OSServer.getInstance().getWindowsRegistryValue(WinRegKey, PathValueName);
    /* Type 1 is a string, 2 is an expanded string */
    if (wre != null && (wre.getType() == 1 || wre.getType() == 2)){
        String path = wre.getValue().toString().trim();
        if (path == null ){
            System.out.println("Path=null");
            System.out.println("Path not found...returning null");
            return null;
        }
            try{
                System.out.println("Path = "+path);
                // check whether the file exists
                File QLRemoteFile  = new File (path);
                System.out.println("QLRemoteFile = "+QLRemoteFile);
                 if (QLRemoteFile.exists()) {
                    System.out.println("Path exists & Path = "+path);
                    return path;
                }
                else{
                    System.out.println("Path exists but path file doesn't exists!");
                    return null;
                }
             }
             catch (Exception e){
                 e.printStackTrace();
                 System.out.println("Debug : End : Path not found...returning null");
                 return null;
             }
        }
        else{
            System.out.println("Wre=null");
            return null;
        }
}//End getExePath()


/**
 * Returns true if any directory in the NEW, then OLD, location list holds qlremote.exe. Otherwise
 * it returns true if the install location has a "jre" entry or an "UninstallData" directory.
 */
boolean isCurrentAgentFromSms(){
    // 1st look for new agent info
    for(int i =0 ;i<2; i++){
    String ctString,locString;
    if(i==0){
        ctString = NEW_AGENT_COMP_NUMBER;
        locString = NEW_AGENT_COMP_LOC;
    }
    else{
        ctString = OLD_AGENT_COMP_NUMBER;
        locString = OLD_AGENT_COMP_LOC;
    }
    Object o = readIAVariable(ctString);
    // A count that is missing or not an Integer skips that pair. A count of 0 skips the location
    // lookup.
    if (!(o instanceof Integer)){
        OSServer.getInstance().traceMessage( 425, ctString + " Invalid ct");
        continue;
    }
    Integer ct = (Integer) o;
    OSServer.getInstance().traceMessage( 425, ctString + " Found " + ct + " entries");
    if (ct.intValue() != 0){
        o = readIAVariable(locString);
        if (o == null){
            OSServer.getInstance().traceMessage( 425, locString + " Invalid locations");
            continue;
        }
        String locList = o.toString();
        OSServer.getInstance().traceMessage( 425, locString + " Locations: " +  locList);
        StringTokenizer tokenizer = new StringTokenizer(locList, ",");
        while (tokenizer.hasMoreTokens()) {
            String loc = tokenizer.nextToken();
            String fileName = loc + java.lang.System.getProperty("file.separator") + QLRemoteExecName;
            System.out.print(fileName +"\n");
            if (OSServer.getInstance().fileExists(fileName)){
                return true;
            }
        }
    }
    }

    // Otherwise look for a jre or UninstallData in the install location

    try {
        String base = getInstallLocation();
        base = base + java.lang.System.getProperty("file.separator");
        if (OSServer.getInstance().fileExists(base + "jre")){
            return true;
        }
        else{
            File f = new File (base + "UninstallData");
            if (f.exists() && f.isDirectory()){
                return true;
            }
        }
    }
    catch(Exception e){
        e.printStackTrace();
        return false;
    }
    return false;
}

public boolean getFeatureUpgradePermitted()
{
	// NOTE: Currently all QLRemote (old and new) are forced to upgrade

        return true;
}

Object readIAVariable(String var){
    // Variables can only be read through a panel proxy. Any other proxy yields null, which makes
    // isCurrentAgentFromSms skip both variable pairs.
    Object o = OSServer.getInstance().getCustomCodeProxy();
    if (o instanceof CustomCodePanelProxy){
        return((CustomCodePanelProxy) o).getVariable(var);
    }else{
        return null;
    }
}

/** Derives the install location from the executable path.
 */
public String getInstallLocation()
{
    return getInstallLocationFromExePath();
}

/**
 * Override the default uninstall routine.
 * Stops the QLRemote service before uninstalling.
 */

public int uninstall(Object uninstallInfo)
{
    // Before we uninstall, kill the QLRemote service if running
    OSServer.getInstance().setServiceRunning("QLManagementAgentJava", false);

    // uninstall qlremote
    return super.uninstall(uninstallInfo);
}

}
