/*
 * Runs as a custom uninstall action that removes the iqlremote service agent on Linux, or stops it
 * on Solaris. The install path and root path come from the uninstaller's own classpath. Every
 * delete and command is best-effort: failures are printed and the uninstall carries on. The static
 * run helper executes each shell command and echoes its output.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class CustomUninstalliSCSIServiceAction extends CustomCodeAction{
    public static boolean suppress = false;

    public CustomUninstalliSCSIServiceAction(){
    }


    /**
     * Nothing is done at install time; the class only has work to do during uninstall.
     */
    public void install (InstallerProxy ip) throws InstallException{
    }


    /**
     * Windows and other systems fall through every branch, so the method does nothing there apart
     * from logging the classpath.
     */
    public void uninstall (UninstallerProxy up) throws InstallException{
        //TODO Need to handle this being a lib vs. LiteUninstaller
        String filePath = null, rootPath = null;
        String cp = System.getProperty("java.class.path");
        System.out.println ("***In CustomerUninstalliSCSIServiceAction and got classpath:  " + cp + ".");
        // The classpath must contain both "uninstaller.jar" and "UninstallData"; if either is
        // absent, indexOf yields -1 and substring throws.
        filePath = cp.substring (0, cp.indexOf ("uninstaller.jar"));
        // rootPath is everything before "UninstallData", which is the install root with its
        // trailing separator still attached.
        rootPath = cp.substring (0, cp.indexOf ("UninstallData"));
        System.out.println ("Got the install path of:  " + filePath + ".");

        // TODO need to add check for ARM
        if (System.getProperty ("os.name").startsWith("Linux")|| System.getProperty ("os.name").startsWith("SunOS") || System.getProperty ("os.name").startsWith("Solaris") ){
            if (rootPath.indexOf (":") != -1){
                // Keeps the text after the last ':' and drops the final character, so a classpath
                // entry such as "/opt/x/lax.jar:/opt/app/UninstallData/..." becomes the rootPath
                // "/opt/app".
                rootPath = rootPath.substring (rootPath.lastIndexOf (":") + 1, rootPath.length() - 1);
            }
            System.out.println ("Got the root path of:  " + rootPath);

            // Verify not Sol
            if ( !System.getProperty ("os.name").startsWith("SunOS") && !System.getProperty ("os.name").startsWith("Solaris")){
                // The agent is stopped through its init script only while its binary is still
                // present, and this happens before the binary is deleted.
                File localBin = new File ("/usr/local/bin/iqlremote");
                if (localBin.exists()){
                    run ("/etc/init.d/iqlremote stop");
                }
                // A failed delete is only reported, so any leftover files stay in place and the
                // later steps still run.
                File lF = new File ("/usr/local/bin/iqlremote");
                if (lF.exists()){
                    if (!lF.delete()){
                        System.out.println ("Unable to delete file:  " + lF + ".");
                    }
                }
                File rh = new File("/etc/redhat-release");
                File suse = new File("/etc/SuSE-release");
                System.out.println ("Checking for Linux Uninstall.");
                // The presence of /etc/redhat-release selects the Red Hat layout; any other Linux
                // takes the SuSE path.
                if (rh.exists()){
                    System.out.println ("Performing RH uninstall.");
                    // Removes the runlevel 3 and 5 start links, the runlevel 6 kill link and the
                    // init script itself.
                    lF = new File ("/etc/rc.d/rc3.d/S99iqlremote");
                    if (lF.exists()){
                        if (!lF.delete()){
                            System.out.println ("Unable to delete file:  " + lF + ".");
                        }
                    }
                    lF = new File ("/etc/rc.d/rc5.d/S99iqlremote");
                    if (lF.exists()){
                        if (!lF.delete()){
                            System.out.println ("Unable to delete file:  " + lF + ".");
                        }
                    }
                    lF = new File ("/etc/rc.d/rc6.d/K00iqlremote");
                    if (lF.exists()){
                        if (!lF.delete()){
                            System.out.println ("Unable to delete file:  " + lF + ".");
                        }
                    }
                    lF = new File ("/etc/init.d/iqlremote");
                    if (lF.exists()){
                        if (!lF.delete()){
                            System.out.println ("Unable to delete file:  " + lF + ".");
                        }
                    }
                }else{
                    System.out.println ("Performing SuSE uninstall.");
                    // Unregisters the init script with the LSB tool first, then deletes the sbin
                    // link and the start and kill links for runlevels 2, 3 and 5.
                    run("/usr/lib/lsb/remove_initd /etc/init.d/iqlremote");
                    lF = new File ("/usr/sbin/iqlremote");
                    if (lF.exists()){
                        if (!lF.delete()){
                            System.out.println ("Unable to delete file:  " + lF + ".");
                        }
                    }
                    lF = new File ("/etc/init.d/rc2.d/S99iqlremote");
                    if (lF.exists()){
                        if (!lF.delete()){
                            System.out.println ("Unable to delete file:  " + lF + ".");
                        }
                    }
                    lF = new File ("/etc/init.d/rc2.d/K00iqlremote");
                    if (lF.exists()){
                        if (!lF.delete()){
                            System.out.println ("Unable to delete file:  " + lF + ".");
                        }
                    }
                    lF = new File ("/etc/init.d/rc3.d/S99iqlremote");
                    if (lF.exists()){
                        if (!lF.delete()){
                            System.out.println ("Unable to delete file:  " + lF + ".");
                        }
                    }
                    lF = new File ("/etc/init.d/rc3.d/K00iqlremote");
                    if (lF.exists()){
                        if (!lF.delete()){
                            System.out.println ("Unable to delete file:  " + lF + ".");
                        }
                    }
                    lF = new File ("/etc/init.d/rc5.d/S99iqlremote");
                    if (lF.exists()){
                        if (!lF.delete()){
                            System.out.println ("Unable to delete file:  " + lF + ".");
                        }
                    }
                    lF = new File ("/etc/init.d/rc5.d/K00iqlremote");
                    if (lF.exists()){
                        if (!lF.delete()){
                            System.out.println ("Unable to delete file:  " + lF + ".");
                        }
                    }
                }
            }else{
                //Sol                
                File s99 = new File (rootPath + "/iqlremote");
                // On Solaris only the service is stopped, using the runlevel 3 start script, and
                // only when an iqlremote file exists under the root path; no files are deleted.
                if (s99.exists()){
                    System.out.println ("\n***Found " + rootPath + "/iqlremote, running /etc/rc3.d/S99iqlremote stop");
                    run ("/etc/rc3.d/S99iqlremote stop");
                }
            }
        }
    }

    
    public String getInstallStatusMessage(){
        return "adding custom uninstaller of the Service Agent...";
    }


    public String getUninstallStatusMessage(){
        return "removing the iSCSI Service Agent...";
    }
    

    /**
     * Blocks until the command ends and never throws: any exception is printed and the exit code
     * is only logged.
     */
    public static void run (String commandLineString){
        Runtime runtime = Runtime.getRuntime();
        Process   process = null;
        int           iExitCode=0;

        try {
            process = runtime.exec(commandLineString);
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                // Reading stdout to end-of-stream before waitFor keeps the child from stalling on
                // a full output pipe; stderr is not read.
                for (String s = pOut.readLine(); s != null; s = pOut.readLine()) {      
                    System.out.println (s);
                }
                iExitCode = process.waitFor();
                System.out.println ("Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + ".");
            }catch (IOException e){
                System.out.println ("Got Exception:  " + e + ".");
            }finally{
                pOut.close();
                process.getOutputStream().close();
                process.getErrorStream().close();
            }
        }catch (Exception e1){
            System.out.println (e1.toString());
        }
        return;
    }   
}
