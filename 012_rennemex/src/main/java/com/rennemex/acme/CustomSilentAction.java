/*
 * When the installer runs with the SILENT UI, this action makes the silent install set the chosen
 * install set. On Windows it then copies winspool.drv and imm32.dll from the system32 folder into
 * the system folder under the directory held in $lax.nl.env.WINDIR$, but only if they are not
 * already there. copyFile does each copy and returns a success flag that install only logs. run
 * and runOutput are standalone helpers that start a command line and echo its standard output, and
 * runOutput also returns those lines. Uninstalling does nothing.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CustomSilentAction extends CustomCodeAction {
	public void install(InstallerProxy ip) {
		
		Object userSelectedInstallSet = null;
		Object silentInstallSet = null;
		
		
		userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
		silentInstallSet = ip.getVariable("$SILENT_INSTALL_SET$");
		
		System.out.println("Got Installer UI :  " + ip.getVariable ("$INSTALLER_UI$").toString()+".");
		// substitute resolves the variable to its string value, and the comparison ignores case,
		// so "silent" and "Silent" also take this branch; any other UI leaves the chosen install
		// set untouched.
		if(ip.substitute("$INSTALLER_UI$").equalsIgnoreCase ("SILENT"))
		{
			System.out.println("Got Silent Install Set:  " + silentInstallSet + ".");
			
			InstallerResources ir=(InstallerResources)ip.getService(InstallerResources.class);
			
			//set the GUI install set to the silent install set
			ir.setChosenInstallSet(ip.substitute("$SILENT_INSTALL_SET$"));
			// The variable is set as well as the resource, so later reads of $CHOSEN_INSTALL_SET$
			// agree with the set the installer will use; the next line re-reads it to log the
			// value now in effect.
			ip.setVariable ("$CHOSEN_INSTALL_SET$",ip.substitute("$SILENT_INSTALL_SET$"));
			userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
			System.out.println("Got Value for user selected install set:  " + userSelectedInstallSet + ".");
			
			if (System.getProperty("os.name").startsWith("Windows")) {
				Object winInstallDir = null;
				String winInstallDirString = null;
				
				winInstallDir = ip.getVariable("$lax.nl.env.WINDIR$");
				// When the installer has no value for this variable, both copies are skipped.
				if(winInstallDir!=null){
					winInstallDirString=(String)winInstallDir;
					System.out.println("Got the current Windows Directory:  " +winInstallDirString+".");
					// Paths are built by plain concatenation, so a WINDIR of C:\Windows gives
					// C:\Windows\system\winspool.drv as the destination and
					// C:\Windows\system32\winspool.drv as the source.
					File winspoolDestFile = new File(winInstallDirString + "\\system\\winspool.drv");
					File imm32DestFile = new File(winInstallDirString + "\\system\\imm32.dll");
					File  winspoolSrcFile = new File(winInstallDirString + "\\system32\\winspool.drv");
					File  imm32SrcFile = new File(winInstallDirString + "\\system32\\imm32.dll");
					
					// This check means an existing destination is never replaced here, even when
					// it is older; copyFile's own timestamp comparison only matters to other
					// callers.
					if(!winspoolDestFile.exists())
					{
						if(!copyFile(winspoolSrcFile, winspoolDestFile))
							System.out.println("Unable to copy winspool.drv file.");
					}
					else 
						System.out.println("winspool.drv already exists.");
					
					if(!imm32DestFile.exists())
					{
						if(!copyFile(imm32SrcFile, imm32DestFile))
							System.out.println("Unable to copy imm32.dll file.");
					}
					else 
						System.out.println("imm32.dll already exists.");
						
				}
			}
		}
	}
	
	public void uninstall(UninstallerProxy up) {
	}
	
	public String getInstallStatusMessage() {
			return ("Setting Up Silent Install Selected Install Set.");
	}
	
	public String getUninstallStatusMessage() {
			return null;
	}
	
	/**
	 * Swallows close failures so the cleanup in copyFile's finally blocks cannot replace the
	 * result or exception already being handled.
	 */
	private static void closeQuietly(Closeable c)
	{
		if(c!=null)
		{
			try
			{
				c.close ();
			}
			catch(IOException e)
			{
			}
		}
	}
	
	/**
	 * Returns true when the file was copied or the destination was already current. Returns false
	 * when the source is missing, unreadable or a directory, when the destination is not writable,
	 * or on any exception. A destination that exists is overwritten only when the source is newer
	 * or differs in length.
	 */
	public boolean copyFile(File source, File dest)
	{
		boolean bStatus = true;
		if(source.exists()&&source.canRead ()&&!source.isDirectory ())
		{
			if(!dest.exists())
			{
				FileInputStream fis = null;
				FileOutputStream fos = null;
				try
				{
					// Creating the empty file first lets canWrite test a real file, because
					// canWrite reports false for a path that does not exist.
					dest.createNewFile ();
					if(dest.canWrite ())
					{
						fis = new FileInputStream(source);
						fos = new FileOutputStream(dest);
	
						BufferedInputStream bis = new BufferedInputStream (fis);
						BufferedOutputStream bos = new BufferedOutputStream (fos);
						
						
						//Use buffer of size 512,
						//and write/read in chunks of 512 bytes or until available is less than 512 bytes.
						byte[] buffer = new byte[512];
						int iSize = 0;
						int iLocation = 0;
			
						// Chunks are min(available, 512). When available reports the remaining
						// bytes, a 1,200-byte file goes through in chunks of 512, 512 and 176,
						// logged at offsets 0, 512 and 1024.
						while(bis.available ()>0)
						{
							iSize = bis.available ();
							
							if(iSize>512)
								iSize = 512;
							
							System.out.println("The read and write buffer size is:  "+iSize+".");
							System.out.println("The file location is:  " + iLocation + ".");
							bis.read (buffer, 0, iSize);
							bos.write(buffer, 0, iSize);
			
							iLocation=iLocation+iSize;
						}
			
						// Closing the buffered output stream flushes its last partial buffer to
						// disk; without it the tail of the file could be lost.
						bis.close ();
						bos.close ();
						fos.close ();
						fis.close ();
					}
					else
					{
						System.out.println("The destination file:  "+dest+" is not writable.");
						return false;
					}
				}
				catch(Exception ex)
				{
					System.out.println("Unable to copy file:  "+dest+", Exception:  " + ex.toString() + ".");
					return false;
				}
				finally
				{
					// On the exception path the buffered wrappers were never closed, so the
					// underlying file handles are released here; on the normal path they are
					// already closed.
					closeQuietly(fis);
					closeQuietly(fos);
				}
			}
			else if((source.lastModified ()>(dest.lastModified ()))||((source.length ())!=(dest.length ())))		
			{
				FileInputStream fis = null;
				FileOutputStream fos = null;
				try
				{
					// Here the destination already exists, so createNewFile does nothing, and
					// FileOutputStream truncates the file before the new contents are written.
					dest.createNewFile ();
					if(dest.canWrite ())
					{
						fis = new FileInputStream(source);
						fos = new FileOutputStream(dest);
	
						BufferedInputStream bis = new BufferedInputStream (fis);
						BufferedOutputStream bos = new BufferedOutputStream (fos);
						
						
						//Use buffer of size 512,
						//and write/read in chunks of 512 bytes or until available is less than 512 bytes.
						byte[] buffer = new byte[512];
						int iSize = 0;
						int iLocation = 0;
			
						while(bis.available ()>0)
						{
							iSize = bis.available ();
							
							if(iSize>512)
								iSize = 512;
							
							System.out.println("The read and write buffer size is:  "+iSize+".");
							System.out.println("The file location is:  " + iLocation + ".");
							bis.read (buffer, 0, iSize);
							bos.write(buffer, 0, iSize);
			
							iLocation=iLocation+iSize;
						}
			
						bis.close ();
						bos.close ();
						fos.close ();
						fis.close ();
					}
					else
					{
						System.out.println("The destination file:  "+dest+" is not writable.");
						return false;
					}
				}
				catch(Exception ex)
				{
					System.out.println("Unable to copy file:  "+dest+", Exception:  " + ex.toString() + ".");
					return false;
				}
				finally
				{
					closeQuietly(fis);
					closeQuietly(fos);
				}
			}	
			else if(((source.lastModified ()<=(dest.lastModified ()))&&((source.length ())==(dest.length ()))))		
			{
				System.out.println("The destination file:  "+dest+" is newer.  No copy needed");
			}
				
		}
		else
		{
			System.out.println("Source file:  "+source+" not found, not readable, or a directory specified.");
			return false;
		}
		
		
		// Only the early returns report failure; every path that reaches this line reports
		// success.
		return bStatus;
	}
	
	/**
	 * Runtime.exec splits the string on whitespace into the program and its arguments. Standard
	 * output is echoed line by line until the stream ends. The return value is 0 whenever the
	 * command starts, whatever the process itself exits with. It is -1 only when exec or stream
	 * setup throws. A read IOException is logged and still yields 0.
	 */
	public static int run(String commandLineString) {
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
	
		System.out.println ("Executing command line:  "+commandLineString+"." );
		try
		{
			process = rt.exec(commandLineString);
	
			BufferedReader pOut = new BufferedReader (new InputStreamReader (process.getInputStream ()));
			
			try
			{
				String s = pOut.readLine ();
	
				while(s!=null)
				{
					System.out.println (s);
					s = pOut.readLine ();
				}
			}
			catch(IOException e)
			{
				System.out.println ("Got Exception:  "+e+".");
			}
		}
		catch (Exception e)
		{
			System.out.println(e.toString ());
			iExitCode = -1;
		}
	
		return iExitCode;
	}
	
	public static String[] runOutput(String commandLineString) {
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
		// Lines are stored from index 0 and unused slots stay null, so callers should stop at the
		// first null entry.
		String[] output = new String[512];
	
		System.out.println ("Executing command line:  "+commandLineString+"." );
		try
		{
			process = rt.exec(commandLineString);
	
			BufferedReader pOut = new BufferedReader (new InputStreamReader (process.getInputStream ()));
			
			try
			{
				String s = pOut.readLine ();
				int i = 0;
				while(s!=null)
				{
					output[i] = s;
					i++;
					System.out.println (s);
					s = pOut.readLine ();
				}
				// A command with no output returns null rather than an array of nulls; read errors
				// and exec failures also return null.
				if (i == 0)
					output = null;
			}
			catch(IOException e)
			{
				System.out.println ("Got Exception:  "+e+".");
				output = null;
			}
		}
		catch (Exception e)
		{
			System.out.println(e.toString ());
			iExitCode = -1;
			output = null;
		}
	
		return output;
	}
}
