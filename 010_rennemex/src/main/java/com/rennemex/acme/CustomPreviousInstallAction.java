/*
 * An installer action that reads the previously registered install locations from installer
 * variables and picks one of them. It writes a trimmed version back into $REG_COMPONENT_LOCATIONS$
 * and sets $UNINSTALL_COMMAND$ to the platform's uninstaller path under the chosen location. The
 * uninstall step does nothing. The two static helpers run an external command and echo its
 * standard output; runOutput also returns the lines.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class CustomPreviousInstallAction extends CustomCodeAction {

    public void install(InstallerProxy ip) {
        Object numberOfInstalled = null;
        Object pathOfInstalled = null;
        Object uninstallCommand = null;
        String uninstallPathComp = "UninstallData";
        
        numberOfInstalled = ip.getVariable("$REG_COMPONENT_COUNT$");
        pathOfInstalled = ip.getVariable("$REG_COMPONENT_LOCATIONS$");

        System.out.println("The installed component count is " + numberOfInstalled + ".");
        System.out.println("The path is " + pathOfInstalled + ".");

        // If the count is missing or not a number, iCount stays 0, which still passes the check
        // below; only a parsed negative count skips the path handling.
        int iCount = 0;
        
        try {
            iCount = Integer.parseInt(numberOfInstalled.toString());            
        } catch (Exception ex) {
            System.out.println("Unable to get the component count.");
        }

        if (iCount >= 0) {
            // String.valueOf turns a null variable into "null", which the NULL test below matches
            // without regard to case.
            String pathOfInstalledString = String.valueOf(pathOfInstalled);
            String realPathOfInstalledString = null;
            
            System.out.println("The original path string is:  " + pathOfInstalledString + ".");

            //Keep the last non-NULL path that is followed by another entry

            String delims = ",";
            String individualPath = null;
            
            StringTokenizer tokenizer = new StringTokenizer(pathOfInstalledString, delims);
            boolean bFound = false;

            // For "NULL,C:\App\UninstallData,NULL" the middle token is kept, because it is
            // non-NULL and followed by another token. The final token is never taken, so a
            // single-entry list ends up as NULL.
            while(tokenizer.hasMoreTokens()) {
                individualPath = tokenizer.nextToken(delims);

                if (!individualPath.equalsIgnoreCase("NULL")) {
                    if (tokenizer.hasMoreTokens()) {
                        bFound = true;
                        pathOfInstalledString = individualPath;
                        System.out.println("A found parsed path string is:  " + pathOfInstalledString + ".");
                    }
                }
            }

            if (!bFound) {
                pathOfInstalledString = "NULL";
            }

            System.out.println("The parsed path string is:  " + pathOfInstalledString + ".");

            int iIndex = 0;

            // Everything before the first occurrence of UninstallData is kept, so
            // C:\App\UninstallData becomes C:\App\; without a match the parsed path is stored
            // unchanged.
            if ((iIndex = pathOfInstalledString.indexOf(uninstallPathComp)) != -1) {
                realPathOfInstalledString = pathOfInstalledString.substring(0,iIndex);

                ip.setVariable("$REG_COMPONENT_LOCATIONS$",realPathOfInstalledString);
                pathOfInstalled = ip.getVariable("$REG_COMPONENT_LOCATIONS$");
                System.out.println("Got Value for the Reg Component Locations:  " + pathOfInstalled + ".");
            } else {
                realPathOfInstalledString = pathOfInstalledString;
                ip.setVariable("$REG_COMPONENT_LOCATIONS$",realPathOfInstalledString);
            }

            String uninstallCommandString = null;

            // The command is built from the parsed path, not the trimmed one written back above;
            // on Windows it is wrapped in quotes so that spaces in the path survive.
            if (System.getProperty("os.name").startsWith("Windows")) {
                uninstallCommandString = "\"" + pathOfInstalledString + "\\SANsurferUninstaller.exe\"";
            } else if (System.getProperty("os.name").startsWith("Mac OS X")) {
                uninstallCommandString = pathOfInstalledString + "/SANsurferUninstaller.app/Contents/MacOS/SANsurferUninstaller";
            } else {
                uninstallCommandString = pathOfInstalledString + "/SANsurferUninstaller";
            }

            ip.setVariable("$UNINSTALL_COMMAND$",uninstallCommandString);
            uninstallCommand = ip.getVariable("$UNINSTALL_COMMAND$");
            System.out.println("Got Value for the Uninstall Command:  " + uninstallCommand + ".");
        }
    }

    public String getInstallStatusMessage() {
        return "Setting Up Path to Installed Software.";
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    public void uninstall(UninstallerProxy up) {
    }

    /**
     * Starts the command, echoes each standard output line until the stream ends and returns 0. It
     * returns -1 only when exec or the stream setup throws, and the process's own exit status is
     * not read.
     */
    public static int run(String commandLineString) {
        Runtime rt = Runtime.getRuntime();
        Process process = null;
        int iExitCode = 0;

        System.out.println("Executing command line:  " + commandLineString + ".");

        try {
            process = rt.exec(commandLineString);
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

            try {
                String s = pOut.readLine();

                while (s != null) {
                    System.out.println(s);
                    s = pOut.readLine();
                }
            } catch (IOException e) {
                System.out.println("Got Exception:  " + e + ".");
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            iExitCode = -1;
        }

        return(iExitCode);
    }

    /**
     * Works like run but also collects the output lines: the first 512 are stored and later ones
     * are only echoed and counted. Returns null when the command fails to start, when reading
     * fails, or when it printed no lines.
     */
    public static String[] runOutput(String commandLineString) {
        Runtime rt = Runtime.getRuntime();
        Process process = null;
        int iExitCode = 0;
        String output[] = new String[512];

        System.out.println("Executing command line:  " + commandLineString + ".");

        try {
            process = rt.exec(commandLineString);
            // Standard error is drained on its own thread, so the child cannot stall on a full
            // error pipe while this thread reads standard output.
            final InputStream pErr = process.getErrorStream();
            new Thread() {
                public void run() {
                    try {
                        while (pErr.read() != -1) {
                        }
                    } catch (IOException e) {
                    }
                }
            }.start();
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

            try {
                String s = pOut.readLine();

                int i = 0;
                
                while (s != null) {
                    if (i < output.length) {
                        output[i] = s;
                    }
                    i++;

                    System.out.println(s);
                    s = pOut.readLine();
                }

                if (i == 0) {
                    output = null;
                }
            } catch (IOException e) {
                System.out.println("Got Exception:  " + e + ".");
                output = null;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            iExitCode = -1;
            output = null;
        }
            
        return(output);
    }
}
