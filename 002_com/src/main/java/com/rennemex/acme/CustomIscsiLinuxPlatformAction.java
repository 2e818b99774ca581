package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Stops running agents and publishes platform variables for later installer steps. On any other OS
 * none of the variables are set.
 */
public class CustomIscsiLinuxPlatformAction extends CustomCodeAction
{
    public void install(InstallerProxy ip)
    {
        // Only applies to Linux
        String OSName = System.getProperty("os.name");
        if (OSName.startsWith("Linux"))
        {
            // Check if the remote agent is installed
            File agentFile = new File("/usr/local/bin/qlremote");
            if (agentFile.exists())
            {
        	//  Shut down agent
               CustomIscsiLinuxPlatformAction.run("/etc/init.d/qlremote stop");
            }
            // The wait runs even when no agent binary was found, so install always spends both
            // pauses.
            try
            {
                // Wait for the agent to die
                System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");
                Thread.sleep(5000);
            }
            catch (Exception ex)
            {
                // Ignore the sleep exception
                System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
            }
            
            
            agentFile = new File("/usr/local/bin/iqlremote");
            if (agentFile.exists())
            {
        	//  Shut down agent
               CustomIscsiLinuxPlatformAction.run("/etc/init.d/iqlremote stop");
            }
            try
            {
            	// Wait for the agent to die
                System.out.println("Sleeping 10 seconds, waiting for iqlremote to stop");
                Thread.sleep(5000);
            }
            catch (Exception ex)
            {
            	// Ignore the sleep exception
                System.out.println("Sleep Interrupted (waiting for iqlremote to stop)");
            }
            
            // By Default assume ix86
            ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ix86"));
            // By Default assume no warning
            ip.setVariable("$CUSTOM_PLATFORM_WARNING_VALUE$", new String("FALSE"));
            // Run the uname -m command
            String[] output = CustomIscsiLinuxPlatformAction.runOutput("uname -m");
            if (output != null)
            {
        	//  Got output, check for the string ia64, ppc, x86_64
        	for (int i=0; i < output.length; i++)
        	{
	   	   if (output[i] != null)
	   	   {
	   	   	if (output[i].indexOf("ia64") != -1)
	   	   	{
	   	   	    //  Looks like ia64
	   	   	    ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ia64"));
	   	   	    break;
	   	   	}
	   	   	else if (output[i].indexOf("ppc") != -1)
	   	   	{
	   	   	    // Looks like ppc
	   	   	    ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ppc"));
	   	   	    break;
	   	   	}
	   	   	else if (output[i].indexOf("x86_64") != -1)
	   	   	{
	   	   	    // Looks like x86_64
	   	   	    // Need to check if AMD64/85T or INTEL EM64 and warn if this is an Intel EM64T
	   	   	    boolean bFound = false;
	   	   	    // By Default assume ix86
	                    ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ix86"));
	                    System.out.println("The OS Arch is:  " + System.getProperty("os.arch") + ".");
			    // os.arch is the JVM's architecture, not the kernel's. A 32-bit JVM on an x86_64
			    // kernel skips the CPU check and never sets the warning.
			    if (System.getProperty("os.arch").startsWith("amd64"))
			    {
	   	   	    	String[] outputcpu = CustomIscsiLinuxPlatformAction.runOutput("cat /proc/cpuinfo");
	   	   	    	// A null result skips the loop and leaves bFound false, so an unreadable
	   	   	    	// cpuinfo also raises the warning.
	   	   	    	for (int j = 0; outputcpu != null && j < outputcpu.length; j++)
	   	   	    	{
	   	   	    	    System.out.println("The CPU output is:  " + outputcpu[j] + ".");
	   	   	    	    if (outputcpu[j] != null)
	   	   	    	    {
	   	   	    	    	if (outputcpu[j].indexOf("AMD") != -1)
	   	   	    	    	{
	   	   	    	    	    // We found AMD in /proc/cpuinfo, set the flag
	   	   	    	    	    bFound = true;
		   	    	    	    break;
	   	   	    	    	}
	   	   	    	    }
	    	   	    	}
			    	System.out.println("The Value of found is:  " + bFound + ".");
	   	   	    	// Warn only if AMD was not found
	   	   	    	if (bFound == false)
	   	   	    	{
	   	   	    	    // Not finding AMD with EM64T set warning flag
	   	   	    	    ip.setVariable("$CUSTOM_PLATFORM_WARNING_VALUE$", new String("TRUE"));
	   	   	    	}
			    }
	   	   	    // x86_64 always ends as platform ix86; only the warning flag differs.
	   	   	    break;
	   	   	}
	   	   	else
	   	   	{
	   	   	    // Assume ix86
	   	   	    ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ix86"));
	   	   	    break;
	   	   	}
	   	   }
        	}
            }
            
            boolean b24 = false;
            // Run the uname -r command for Linux Kernels
            String[] releaseoutput = CustomIscsiLinuxPlatformAction.runOutput("uname -r");
            // Only the first non-null line counts. Anything not starting with "2.4" maps to 2.6:
            // "2.4.21" gives 2.4, "2.6.9" and "3.10.0" give 2.6, and no output gives 2.6.
            for (int i = 0; releaseoutput != null && i < releaseoutput.length; i++)
            {
                if (releaseoutput[i] == null)
                    continue;
                if (releaseoutput[i].startsWith("2.4"))
                    b24 = true;
                else
                    b24 = false;
                break;
            }
            System.out.println("Got the value of 2.4 Kernel " + b24 + ".");
            // Only 2.4 and 2.6 Supported
            if (b24)
                ip.setVariable("$CUSTOM_PLATFORM_KERNEL_VALUE$", new String("2.4"));
            else
	        ip.setVariable("$CUSTOM_PLATFORM_KERNEL_VALUE$", new String("2.6"));
	        //
	        // Look at /etc/redhat-release file, if we find one, set flag to "TRUE"
	        //
	        ip.setVariable("$CUSTOM_REDHAT_VALUE$", new String("FALSE"));
	        // TRUE only if the file exists, cat prints at least one line, and no line contains
	        // "2.1AS". An empty or unreadable file leaves FALSE.
	        File redhatFile = new File("/etc/redhat-release");
	        if (redhatFile.exists() == true)
	        {
	            // The /etc/redhat-release file exists, need to make sure this is not a RH-AS 2.1 system
	            output = CustomIscsiLinuxPlatformAction.runOutput("cat /etc/redhat-release");
	            boolean bAS21 = false;
	            if (output != null)
	            {
	                 // Got output, check for the string 2.1AS)
	                 for (int i1=0; i1 < output.length; i1++)
	                 {
	                    if (output[i1] != null)
	                    {
				if (output[i1].indexOf("2.1AS") != -1)
	                        {
	                            // Looks like RH-AS 2.1
				    System.out.println("Found AS 2.1 machine");
	                            bAS21 = true;
	                            break;
	                        }
	                        else
	                        {
	                            // Doesn't look like RH-AS/ES 2.1 install iSCSI
	                            bAS21 = false;
	                        }
	                    }
	                }
	                System.out.println("The value for bAS21 is:  " + bAS21 + ".");
	                if (bAS21 == false)
	        	{
	            	    // Doesn't look like RH-AS 2.1 system, set REDHAT_VALUE to TRUE
	            	    ip.setVariable("$CUSTOM_REDHAT_VALUE$", new String("TRUE"));
	        	}
	            }
	        }
	        System.out.println("The value for CUSTOM_REDHAT_VALUE is:  " + ip.getVariable("$CUSTOM_REDHAT_VALUE$") + ".");
	        //
	        // Look at /etc/SuSE-release file, if we find one, set flag to "TRUE"
	        //
	        File suseFile = new File("/etc/SuSE-release");
	        // Runs after the Red Hat check and can only set TRUE, so either a qualifying
	        // redhat-release or a SLES 9 SuSE-release yields TRUE.
	        if (suseFile.exists() == true)
	        {
	            // The /etc/SuSE-release file exists, need to make sure this is SUSE LINUX Enterprise Server 9 system
	            output = CustomIscsiLinuxPlatformAction.runOutput("cat /etc/SuSE-release");
	            boolean bSuSE9 = false;
	            if (output != null)
	            {
	                 // Got output, check for the string SUSE LINUX Enterprise Server 9)
	                 for (int i1=0; i1 < output.length; i1++)
	                 {
	                    if (output[i1] != null)
	                    {
				if (output[i1].indexOf("SUSE LINUX Enterprise Server 9") != -1)
	                        {
	                            // Looks like SLES 9
				    System.out.println("SUSE LINUX Enterprise Server 9 machine");
	                            bSuSE9 = true;
	                            break;
	                        }
	                        else
	                        {
	                            // Doesn't match
	                            bSuSE9 = false;
	                        }
	                    }
	                }
	                System.out.println("The value for bSuSE9 is:  " + bSuSE9 + ".");
	                if (bSuSE9)
	        	{
	            	    // set REDHAT_VALUE to TRUE (treat suse as redhat)
	            	    ip.setVariable("$CUSTOM_REDHAT_VALUE$", new String("TRUE"));
	        	}
	            }
	        }
	       	return;
           }
           else
           {
               // Not running Linux, nothing to do
               return;
           }
    }
    public String getInstallStatusMessage()
    {
        return "Setting Up Linux Agent Platform.";
    }
    public String getUninstallStatusMessage()
    {
        return null;
    }
    /**
     * Only iqlremote is stopped here; qlremote, which install also stops, is not touched.
     */
    public void uninstall(UninstallerProxy up)
    {
        // Look to see if this is a linux machine
        String OSName = System.getProperty("os.name");
        if (OSName.startsWith("Linux"))
        {
            // Check if the iqlremote agent is installed
            File agentFile = new File("/usr/local/bin/iqlremote");
            // The pause follows whether or not the agent existed.
            if (agentFile.exists())
            {
        	//  Shut down agent
               CustomIscsiLinuxPlatformAction.run("/etc/init.d/iqlremote stop");
            }
            try
            {
                // Wait for the agent
                System.out.println("Sleeping 10 seconds, waiting for iqlremote to stop");
                Thread.sleep(5000);
            }
            catch (Exception ex)
            {
                // Ignore the sleep exception
                System.out.println("Sleep Interrupted (waiting for iqlremote to stop)");
            }
        }
    }
    /**
     * Runs a command and echoes its standard output. Returns -1 only if starting the process or
     * building its reader throws. Otherwise it returns 0, because the exit status is never read,
     * and read errors are logged but still give 0.
     */
    public static int run(String commandLineString)
    {
        Runtime rt = Runtime.getRuntime();
        Process process = null;

        int iExitCode = 0;
        // Show Command
        System.out.println("Executing command line:  " + commandLineString + ".");
        
        try
        {
            // Run the command
            process = rt.exec(commandLineString);
            // Pipe standard output to our output stream
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s;
            try
            {
                 for ( ; ; )
                 {
                     s = pOut.readLine();
                     if (s == null)
                     {
                         break;
                     }
                     System.out.println(s);
                 }
            }
            catch (IOException e)
            {
                 System.out.println("Got Exception:  " + e + ".");
            }
            finally
            {
                 try
                 {
                     pOut.close();
                 }
                 catch (IOException e)
                 {
                     System.out.println("Got Exception:  " + e + ".");
                 }
            }
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            iExitCode = -1;
        }
        finally
        {
            if (process != null)
            {
                process.destroy();
            }
        }
        
        return iExitCode;
    }

    /**
     * Runs a command and returns its standard output lines. The array keeps all 512 slots, so
     * entries after the last line are null and callers must skip nulls. It returns null when
     * nothing was printed, on a read error, or when exec fails.
     */
    public static String[] runOutput(String commandLineString)
    {
        Runtime rt = Runtime.getRuntime();
        Process process = null;

        int iExitCode = 0;
        // Holds the first 512 lines; later lines are only echoed.
        String[] output = new String[512];
        // Show Command
        System.out.println("Executing command line:  " + commandLineString + ".");
        
        try
        {
            // Run the command
            process = rt.exec(commandLineString);
            // Pipe standard output to our output stream
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s;
            try
            {
                 int i = 0;
                 s = pOut.readLine();
                 while (s != null)
                 {
                     if (i < output.length)
                         output[i] = s;
                     ++i;
                     System.out.println(s);
                     s = pOut.readLine();
                 }
                 if (i == 0)
                 {
                    // Nothing was read
                    output = null;
                 }
            }
            catch (IOException e)
            {
                 System.out.println("Got Exception:  " + e + ".");
                 output = null;
            }
            finally
            {
                 try
                 {
                     pOut.close();
                 }
                 catch (IOException e)
                 {
                     System.out.println("Got Exception:  " + e + ".");
                 }
            }
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            iExitCode = -1;
            output = null;
        }
        finally
        {
            if (process != null)
            {
                process.destroy();
            }
        }
        
        return output;
    }
}
