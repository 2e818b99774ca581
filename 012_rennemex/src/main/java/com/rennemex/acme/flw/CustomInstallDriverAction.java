/*
 * Runs as an installer action at install time. It first makes sure no other copy of the utility is
 * running, by starting a single-instance listener on a local port; if another instance is found,
 * it exits the JVM. It then hands the launch directory to the OSServer singleton, queries the
 * local driver version and sets $APP_RUN_MODE$ from the result. The static run and runOutput
 * helpers execute a command line and echo its standard output, while drainErrorStream empties
 * standard error on a daemon thread. Uninstall does nothing.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.util.SingleInstance;
import com.rennemex.util.SingleInstanceCheck;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;


public class CustomInstallDriverAction extends CustomCodeAction 
{

	/**
	 * Fallback port, used when the configured port property cannot be parsed as an integer.
	 */
	final static int DEFAULT_PORT = 23026;
	final static String APP_NAME = "RenneMex_HBA_Utility";
	/**
	 * Exit status of the JVM when another instance is detected.
	 */
	final static int SINGLE_INSTANCE_CHECK_FAILURE = -7;
	

    OSServer osserver;
	String localDriverInstalledString = null;

	/**
	 * The instance check comes first because it may end the process before any OSServer work
	 * starts. The installer root path is handed to OSServer before the driver version query.
	 */
	public void install(InstallerProxy ip) 
	{
		checkForRunningInstance();
		osserver = OSServer.getInstance();

		osserver.logMessage(425,"Inside install method of CustomInstallDriverAction...");

		
        String installerPath = ip.getVariable("$INSTALLER_LAUNCH_DIR$").toString();
		
		
		osserver.logMessage(425, "Installer path - " + installerPath);
		osserver.setInstallerRootPath(installerPath);


		localDriverInstalledString = osserver.getDriverVersion(0);
		osserver.logMessage(425,
							"Returned value for the Local Driver String:  " + localDriverInstalledString + ".");
        // no local driver found selects mode 1, otherwise mode 3
        if (localDriverInstalledString == null) 
        {
			osserver.logMessage(425,
								"isLaunchedAutomatically() returned false, entering Mode 1...");

			ip.setVariable("$APP_RUN_MODE$", new String("1"));
		}
        else 
        {
			osserver.logMessage(425, "isLaunchedAutomatically() returned false, entering Mode 3...");


            ip.setVariable("$APP_RUN_MODE$", new String("3"));
		}

		osserver.logMessage(425, "CustomInstallDriverAction: returning from install method...");
	}


	public void uninstall(UninstallerProxy up) 
	{
	}

	
	/**
	 * Integer.parseInt also throws NumberFormatException for a null property, so a missing
	 * property falls back to the default port too. Only when starting the SingleInstance listener
	 * throws IOException is SingleInstanceCheck consulted. A failed check shows an error dialog
	 * and then ends the JVM.
	 */
	public void checkForRunningInstance() {
		System.out.println("CustomInstallDriverAction: inside checkForRunningInstance method...");

        int port;
        try {
            port = Integer.parseInt(Utilities.getProperty("node.instance.portnumber"));
        }
        catch (NumberFormatException nfe) {
            System.out.println("Application: Read port property failed, using default: 23026");
            port = DEFAULT_PORT;
        }
        String[] args = { "just_a_placeholder" };
        try {
            SingleInstance service = new SingleInstance( APP_NAME , port, null ); 
            // A daemon listener does not keep the JVM alive after the installer's other threads
            // finish.
            service.setDaemon( true );
            service.start();
        }
        catch (IOException ioe ) {
            if (!SingleInstanceCheck.isSingleInstance( APP_NAME, port, args ) ) {
                JOptionPane.showMessageDialog( null, 
											   FLWConstants.getString("instance_already_running"),
											   FLWConstants.getString("multiple_instances"), 
											   JOptionPane.ERROR_MESSAGE);
                System.out.println( "Application: Instance check failed.  Please use current instance." );
                System.exit( SINGLE_INSTANCE_CHECK_FAILURE );
            } else {
                System.out.println( "Application: is single instance, continuing with load..." );
            }
        }
		System.out.println("CustomInstallDriverAction: returning from checkForRunningInstance method...");
	}

    public String getInstallStatusMessage() 
	{
		return ( FLWConstants.getString("determine_mode_of_install") );
    }

    public String getUninstallStatusMessage() 
	{
		// Returns null; this action shows no uninstall status message.
		return ( null );
    }
    

    /**
     * Echoes the command's standard output to the console until end of stream. Returns -1 only
     * when exec, stream setup, closing or waiting throws; otherwise it returns 0, and the
     * process's own exit value is not read.
     */
    public static int run(String commandLineString) {
        Runtime            rt                = Runtime.getRuntime();
        Process            process            = null;       
        int                iExitCode        = 0;
        
        System.out.println("Executing command line:  " + commandLineString + ".");
        try {
            process = rt.exec(commandLineString);
            BufferedReader pOut = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            try {
                // Standard error is read on its own thread, so the child cannot block on a full
                // error pipe while standard output is read here.
                drainErrorStream(process);
                String s = pOut.readLine();
                while (s != null) {
                    System.out.println(s);
                    
                    s = pOut.readLine();
                }
            } catch (IOException ioe) {
                System.out.println("Got Exception:  " + ioe + ".");
            } finally {
                pOut.close();
                // Closes the child's standard input after its output reaches end of stream.
                process.getOutputStream().close();
            }
            // Waits for the child to exit, but its exit value is never read.
            process.waitFor();
        } catch (Exception e) {
            System.out.println(e.toString());
            iExitCode        = -1;
        }
        return iExitCode;
    }
    
    /**
     * Collects standard output lines in order into a 512-slot array, with unused slots left null.
     * Returns null when there is no output, when reading fails, or when the command can't be
     * started or waited for. Lines beyond 512 are read but not kept.
     */
    public static String[] runOutput(String commandLineString) {
        Runtime            rt                = Runtime.getRuntime();
        Process            process            = null;       
        int                iExitCode        = 0;
        // Fixed capacity of 512 lines; callers must stop at the first null slot.
        String[]             output            = new String[512];
        
        System.out.println("Executing command line:  " + commandLineString + ".");
        try {
            process = rt.exec(commandLineString);
            BufferedReader pOut = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            try {
                drainErrorStream(process);
                String s = pOut.readLine();
                int i = 0;
                while (s != null) {
                    // The counter keeps increasing past capacity. Example: 600 output lines fill
                    // slots 0 to 511, and i ends at 600.
                    if (i < output.length) { output[i] = s; }
                    i++;
                    System.out.println(s);
                    
                    s = pOut.readLine();
                }
                if (i == 0) {output = null;}
            } catch (IOException ioe) {
                System.out.println("Got Exception:  " + ioe + ".");
                output = null;
            } finally {
                pOut.close();
                process.getOutputStream().close();
            }
            process.waitFor();
        } catch (Exception e) {
            System.out.println(e.toString());
            iExitCode        = -1;
            output = null;
        }
        return output;
    }

    /**
     * Reads standard error in 1024-byte chunks and discards them until end of stream, ignoring
     * read errors, then closes the stream. The daemon flag lets the JVM exit even if the child
     * never closes the stream.
     */
    static void drainErrorStream(final Process process) {
        Thread drainer = new Thread() {
            public void run() {
                InputStream err = process.getErrorStream();
                try {
                    byte[] buf = new byte[1024];
                    while (err.read(buf) != -1) { }
                } catch (IOException ioe) {
                } finally {
                    try { err.close(); } catch (IOException ioe) { }
                }
            }
        };
        drainer.setDaemon(true);
        drainer.start();
    }


}
