/*
 * Runs a setup executable named by SetupExeName that sits in the same folder as the packaged
 * installer path OSServer supplies. install sets m_PackagedProductPath and then calls
 * installSetupExe. Calling installSetupExe or uninstallSetupExe before install leaves the path
 * null, which throws inside their try, so status becomes -1. The exit code goes to the static
 * status field, which all instances share.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.util.Utilities;

import java.io.File;

public class VeritasBackupFeature
{
    public static final String SetupExeName = "Browser.exe";
    protected String m_PackagedProductPath=null;
    /**
     * It is declared with a void return type, so Java treats it as an ordinary method that runs
     * only when called, not on construction.
     */
    public void VeritasBackupFeature(){
      System.out.println("===============================================Inside VeritasBackupFeature==========================");
       
       
    }
    /**
     * Static, so the last run by any instance wins: the exit code, or -1 when an exception was
     * caught.
     */
    public static int status;
    public void install(){
        m_PackagedProductPath = OSServer.getInstance().getPackagedVeritasBackupInstaller();
        installSetupExe();
    }
    public void installSetupExe() {
        try{
          System.out.println("inside installsetupexe()");
        // The folder is everything before the last separator, e.g. "C:\pkg\app.exe" gives
        // "C:\pkg". With no separator, lastIndexOf gives -1, substring throws, and the catch below
        // sets status to -1.
        String workingFolder =  m_PackagedProductPath.substring(0,m_PackagedProductPath.lastIndexOf(File.separatorChar));
        System.out.println("Working folder = "+workingFolder);
        String newPath = workingFolder+File.separator+SetupExeName; 
        String cmd = newPath;
        System.out.print("CMD ="+ cmd);
        status = Utilities.run(cmd, true);
        System.out.println("status = "+status);
        
        }
        catch(Exception e){
             System.out.println (e);
             status = -1;
        }
    }
    
    /**
     * Builds the same folder-plus-SetupExeName path as installSetupExe, so it launches the same
     * executable, with the same -1 on any exception.
     */
    public void uninstallSetupExe() {
        try{
        String workingFolder =  m_PackagedProductPath.substring(0,m_PackagedProductPath.lastIndexOf(File.separatorChar));
        String newPath = workingFolder + File.separator + SetupExeName;
        
        String cmd = newPath;
        System.out.print (cmd);
        
        status = Utilities.run(cmd, true);
        System.out.println("status = "+status);
        }
        catch(Exception e){
            System.out.println (e);
            status = -1;
            }
    }
}
