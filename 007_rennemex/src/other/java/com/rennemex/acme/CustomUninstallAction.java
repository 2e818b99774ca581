package com.rennemex.acme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class CustomUninstallAction extends com.zerog.ia.api.pub.CustomCodeAction 
{
   /**
    * When true, the per-path log lines in deleteDirectory and DelDir are skipped. Being static, it
    * applies to every instance. The SecurityException and general exception messages still print.
    */
   public static boolean suppress = false;

   /**
   * Creates an instance of the CustomCodeAction class.
   */
   public CustomUninstallAction() {}

   // ==========================================================
   // You must implement the install method. (Generated)
   // ==========================================================
   
   public void install(com.zerog.ia.api.pub.InstallerProxy ip) throws com.zerog.ia.api.pub.InstallException {
   }

   // ==========================================================
   // You must implement the uninstall method. (Generated)
   // ==========================================================
   
   public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up) throws com.zerog.ia.api.pub.InstallException {
      /**
       *  
       *
       * Implement the qlremote code for uninstalling the Windows Agent Service.
       * Shutdown the Windows Agent, if it is running.
       * Wait appropriately for the agent (30 seconds)
       * Unregister the portmap service.
       * Then remove the agent.properties, qlremote.exe, qlremote_old.exe, portmap.srg, oncrpc.dll and portmap.exe files
       *
       *
       * Shutdown the Windows Agent, if it is running.
       *
       */

      if (System.getProperty("os.name").startsWith("Windows"))
      {
         File f;

         // The ".." paths resolve against the uninstaller's working directory, so the agent files
         // are expected one level above it.
         f = new File("..\\qlremote.exe");
         if (f.exists())
         {
         	// qlremote.exe is run and the 30-second wait is shown only when it exists.
         	run("..\\qlremote.exe -u");
         
		     long waitUntil = System.currentTimeMillis() + 30000;
		     try
		     {
			  // Without a display the JFrame constructor throws HeadlessException. The catch
			  // then skips the window and waits out the remaining time.
			  JFrame	alive = new JFrame("agent shutdown");
			  alive.getContentPane().setLayout(new BorderLayout());
			  JLabel    label = new JLabel("waiting 30 seconds for the agent to shutdown...");
			  alive.getContentPane().add(label, BorderLayout.CENTER);
	
			  alive.pack();
	
			  Toolkit toolkit = Toolkit.getDefaultToolkit();
			  Dimension d = toolkit.getScreenSize();
	
			  Dimension frameSize = alive.getSize();
			  if (frameSize.height > d.height)
			   frameSize.height = d.height;
			  if (frameSize.width > d.width)
			   frameSize.width = d.width;
			  // The frame is clamped to the screen and then centred. For example, a 300x50 frame
			  // on a 1024x768 screen lands at (362, 359).
			  alive.setLocation((d.width - frameSize.width) / 2, (d.height - frameSize.height) / 2);
			  alive.setVisible(true);
	
			  // This is a fixed wait, whether or not the agent has stopped.
			  Thread.sleep(30000);
			  alive.setVisible(false);
		     } 
		     catch (Exception e)
		     {
			  System.out.println(e.toString());
			  boolean interrupted = false;
			  long left;
			  while ((left = waitUntil - System.currentTimeMillis()) > 0)
			  {
			   try { Thread.sleep(left); } catch (InterruptedException ie) { interrupted = true; }
			  }
			  if (interrupted) Thread.currentThread().interrupt();
		     }
		 }
	
		//
		// Unregister the portmap service.
		//
	
		 try 
			 {
			 // This runs even when qlremote.exe was absent. The 5-second pause comes before the
			 // file deletions.
			 run("..\\portmap -unregisterservice");
			 Thread.sleep(5000);
		     } 
	     catch (Exception e2) {}
	
		/** 
		*  
		*
		* Then remove the agent.properties, qlremote.exe, qlremote_old.exe, portmap.srg, oncrpc.dll and portmap.exe files
		*
		*
		* Make sure to delete files and directories created in the working directory of qlremote.
		*
		*/

		 f = new  File("..\\agent.properties");
		 // Deletion results are ignored here and below, so a file that cannot be removed simply
		 // stays.
		 if (f.exists()) f.delete();
	
		 f = new File("..\\qlremote.exe");
		 if (f.exists()) f.delete();
		
		 f = new File("..\\qlremote_old.exe"); 
		 if (f.exists()) f.delete();
			
		 f = new File("..\\portmap.srg");
		 if (f.exists()) f.delete();
		
		 f = new File("..\\oncrpc.dll");
		 if (f.exists()) f.delete();
		
		 f = new File("..\\portmap.exe");
		 if (f.exists()) f.delete();
		
	 } 
	
	//
	// Clean up any intermediate 'hosts.txt' (host history file).
	//
	    File  f = null;
	    // The history files are removed on every OS. The two branches build the same relative path
	    // with only the separator differing.
	    String path = "..";
		String fileName = "/hosts.txt";
		if (System.getProperty("os.name").startsWith("Windows")) {
			fileName = "\\hosts.txt"; 
		    f = new File(path + fileName);
		   } else {
		     f = new File(path + fileName); 
		   } 
		if (f.exists()) {
		  f.delete();
		}
	 //
	 // Clean up any intermediate 'alarms.txt' (alarms history file).
	 //
		fileName = "/alarms.txt";
		if (System.getProperty("os.name").startsWith("Windows")){
		 	  fileName = "\\alarms.txt";
 		 	  f = new File(path + fileName);
		}
		else {
		   
		   f = new File(path + fileName);
		} 	   
		if (f.exists()) {
		  f.delete();
		}
	
	 //
	 // Clean up any intermediate 'events.txt' (events history file).
	 //
		fileName = "/events.txt";
		if (System.getProperty("os.name").startsWith("Windows")){
		 	  fileName = "\\events.txt";
 		 	  f = new File(path + fileName);
		}else {
		   f = new File(path + fileName);
		} 
		 
		if (f.exists()) {
		  f.delete();
		}	   
 
	 //Clean up files and directories on Linux.
 		 if (System.getProperty("os.name").startsWith("Linux")) {
 		 	System.out.println("Trying to delete jre and UninstallData directories on Linux.");
 		 	String dirName = "../jre";
			DelDir(dirName);
			dirName = "../UninstallData";
		//deletes UninstallData folder from installdir e.g jre,UninstallData
 		    DelDir(dirName);	
 		      		 dirName = "../../../IBM";
 		    		 DelDir(dirName);
 		    		 File dirIBM1 = new File("../../../IBM");
			  if(dirIBM1.exists())
 		   		{	
			dirIBM1.deleteOnExit(); 
 		   		}
     		   	}
   	}

	/**
	 * Nothing is deleted here. Every file, each subdirectory and theDir itself are only registered
	 * with deleteOnExit, so removal happens when the JVM exits normally. A SecurityException stops
	 * processing of the remaining entries in that one directory. A non-directory argument is just
	 * registered itself.
	 */
	public static void  deleteDirectory(File theDir){
		File[] allFiles = null;
		boolean dirDeleted = false;
		boolean fileDeleted = false;
		theDir.deleteOnExit();
		
												 		     
		if (theDir.isDirectory())  { 
				allFiles = theDir.listFiles();
            for (int i=0; i < allFiles.length; i++) { 
				if (allFiles[i].isDirectory()){
					if (!suppress){
						System.out.println(allFiles[i].getPath());
					}
					deleteDirectory(allFiles[i]);
				}else {

					try {

						allFiles[i].deleteOnExit();
						if(!suppress){				     
							if(fileDeleted)	
								System.out.println("deleting..." +allFiles[i].getName());
							else
								System.out.println("could not delete " +allFiles[i].getName()+"..Skipping");
						}
					}catch(SecurityException se){
						System.out.println("Cannot delete "+allFiles[i].getAbsolutePath());				
						System.out.println("Check file permissions");
						break ;
					}catch(Exception ex){
						System.out.println("Exception Encountered..");
						System.out.println("Skipping "+allFiles[i].getAbsolutePath());
					}
			  }
		    }
		   }      
		   if(!suppress){				     
			if(dirDeleted)	
				System.out.println("deleting..." +theDir.getName());
			else
				System.out.println("could not delete " +theDir.getName()+"..Skipping");
			
		   }	

	}// end deleteDirectory


	/**
	 * Logs the path unless suppress is set, then delegates. A relative name resolves against the
	 * working directory.
	 */
	public void DelDir(String s){
	   File dir1 = new File(s);
	   if(!suppress){
		System.out.println(dir1.getPath());			
	   }
       deleteDirectory(dir1);
	}// end DelDir


   
   // ==========================================================
   // You must implement the getInstallStatusMessage method. (EDITABLE)
   // ==========================================================
   
   /**
   * @return The status message that will appear in the installer progress
   * bar during the install process.
   */
   public String getInstallStatusMessage() {
      return "adding custom uninstaller of the Service Agent...";
   }
   
   // ==========================================================
   // You must implement the getUninstallStatusMessage method. (EDITABLE)
   // ==========================================================

   /**
   * @return The status message that will appear in the installer progress 
   * bar during the uninstallation process.
   */
   public String getUninstallStatusMessage() {
		return "removing the Service Agent...";
   }

	/**
	* Runs the given command line and echoes its output.
	* @param commandLineString  -  the commandLine to run
	*/
	public static void run(String commandLineString)
	{
		// Same as the launcher in CustomSolarisAction, but with no result. Any failure is only
		// printed.
		Runtime rt = Runtime.getRuntime();
		Process child = null;
		BufferedReader output = null;
		String content = "";
		int iExitCode = 0;

		String cmdLine = commandLineString;

		try
		{
			child = rt.exec(cmdLine);

			output = new BufferedReader(new InputStreamReader(child.getInputStream()));
			final InputStream errors = child.getErrorStream();
			new Thread() {
				public void run() {
					try { while (errors.read() != -1) {} errors.close(); }
					catch (IOException ioe) {}
				}
			}.start();
			try
			{
				for (content = output.readLine(); content != null; content = output.readLine())
					System.out.println(content);

				iExitCode = child.waitFor();
				System.out.println("Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + ".");
			}
			catch(IOException e)
			{
				System.out.println("Got Exception:  " + e + ".");
			}
			finally
			{
				try { output.close(); child.getOutputStream().close(); } catch (IOException ce) {}
			}
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}
	}  
}
