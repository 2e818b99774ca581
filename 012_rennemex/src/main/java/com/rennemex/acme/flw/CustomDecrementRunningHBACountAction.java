/*
 * An installer action that lowers the "$RUNNING_HBA_INDEX_NEXT$" counter by one. It also holds two
 * static helpers that run an external command line and echo its standard output to the console:
 * one returns a status code and the other returns the captured lines. Both hand the process error
 * stream to CustomInstallDriverAction.drainErrorStream before reading standard output.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CustomDecrementRunningHBACountAction extends CustomCodeAction 
{
	public void install(InstallerProxy ip)
	{
		//get the running hba count
		Object value =  ip.getVariable("$RUNNING_HBA_INDEX_NEXT$");
		// The cast requires the variable to hold an Integer; an unset value throws
		// NullPointerException and any other type throws ClassCastException.
		int runningHBAIndex = ((Integer)value).intValue();
		
		//decrement the running hba count
		runningHBAIndex--;
		// There is no lower bound: 3 becomes 2, and 0 becomes -1.
		Integer runningHBACount = new Integer(runningHBAIndex);
		
		//set the value in ip
		ip.setVariable("$RUNNING_HBA_INDEX_NEXT$", runningHBACount);
		System.out.println("After decrementing value of RUNNING_HBA_INDEX_NEXT - " + ip.getVariable("$RUNNING_HBA_INDEX_NEXT$"));
	}
	
	public String getInstallStatusMessage() 
	{
		return FLWConstants.getString("decrementing_running_hba_count");
	}
	
	public String getUninstallStatusMessage() 
	{
		// Uninstall does nothing, and its status message is null.
		return null;
	}

	public void uninstall(UninstallerProxy up) 
	{	
	}
	
	// -------------------------- static methods -------------------------
	public static int run(String commandLineString)
    {
        // Returns 0 whenever exec starts the command, whatever the command's own exit status, and
        // -1 only if exec throws. Only standard output is echoed; standard error is read and dropped.
        Runtime      rt  = Runtime.getRuntime();
        Process      process = null;
        int          iExitCode = 0;
        
        System.out.println("Executing command line:  " + commandLineString + ".");
        
        try
        {
        	
            process = rt.exec(commandLineString);
            CustomInstallDriverAction.drainErrorStream(process);
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try
            {
            	String s = pOut.readLine();            	
        		
            	// Returns once standard output reaches its end; there is no waitFor, so the
            	// process may still be running.
            	while (s != null)
            	{   
    				System.out.println(s);
    				s = pOut.readLine();
    			}
            }
            catch(IOException ioe)
            {
            	System.out.println("Got Exception:  "+ioe+".");  
            }
            
            
        }
        catch(Exception e)
        {
            System.out.println(e.toString());
            iExitCode = -1;
        }
        
        return(iExitCode);
    }
	
	// -------------------------- static methods -------------------------
		public static String[] runOutput(String commandLineString)
	    {
	        // Returns the first 512 standard output lines in a 512-slot array, with slots after the
	        // last line left null; returns null when there is no output or reading fails.
	        Runtime      rt  = Runtime.getRuntime();
	        Process      process = null;
	        int          iExitCode = 0;
	        String[]      output = new String[512];
	        System.out.println("Executing command line:  " + commandLineString + ".");
	        
	        try
	        {	        	
	            process = rt.exec(commandLineString);
	            CustomInstallDriverAction.drainErrorStream(process);
	            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
	            try
	            {

	            	String s = pOut.readLine();
	            	int i = 0;
	        		
	            	while (s != null)
	            	{   	            		
	            		// Lines past the 512th are still counted and printed but not stored; with
	            		// 600 lines, slots 0 to 511 are filled and i ends at 600.
	            		if (i < output.length) { output[i] = s; }
	            		i++;

	    				System.out.println(s);
	    				s = pOut.readLine();
	    			}

	            	if(i == 0){

	            		output = null;
	            	}

	            }
	            catch(IOException ioe)
	            {
	            	System.out.println("Got Exception:  "+ioe+".");  
	            	output = null;
	            }
	            
	            
	        }
	        catch(Exception e)
	        {
	            System.out.println(e.toString());
	            iExitCode = -1;
	            output = null;
	        }
	        
	        return (output);
	    }		
}
