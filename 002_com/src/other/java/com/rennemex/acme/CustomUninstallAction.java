/*
 * Cleans up after the product at uninstall time: it derives the install locations from the
 * uninstaller's class path, checks whether the application executable is locked and lets the user
 * abort, then deletes data files, driver directories and launcher links depending on the operating
 * system. Directory trees go through DelDir and deleteDirectory, which only register deletion for
 * when the uninstaller's JVM exits. install does nothing, and run is a static helper that spawns a
 * command and echoes its output. The static suppress flag silences the per-path logging of the
 * directory walk.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

/**
 * This class provides a uninstall routine for removing leftover program files on that create
 * the JRE that is embedded with the auto generated installer.  The directories that need to be
 * removed are dynamically created at runtime and need to be deleted at runtime as well for a clean
 * uninstall of the java.
 */
public class CustomUninstallAction extends CustomCodeAction {
	/**
	 * When true, the directory walk stops printing each path it registers; exception messages
	 * still print. Being static, it applies to every instance and to the static helpers.
	 */
	public static boolean suppress = false;
	
	public CustomUninstallAction() {
		super();
	}

    /**
     * Install empty since no code required to be ran at install.
     * @param proxy InstallerProxy
     */
	public void install(InstallerProxy proxy) throws InstallException {
	}

	/**
	 * Determine the path to the uninstaller and remove any extra files left behind
	 * by the custom JRE linking.
	 * @param proxy UninstallerProxy--
     * @exception InstallException if a problem occurs when carrying out the custom code action.
	 */
	public void uninstall(UninstallerProxy proxy) throws InstallException {
		String usrDir = null;
		String rootDir = null;
		
		// The class path is the only source of install locations here; for example
		// "/opt/X/UninstallData/uninstaller.jar" gives usrDir "/opt/X/UninstallData/" and rootDir
		// "/opt/X/".
		String classPathString = System.getProperty("java.class.path");
		System.out.println("got classpath:  " + classPathString + ".");
		
		// If either name is missing from the class path, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException, which leaves this method before anything is deleted.
		usrDir = classPathString.substring(0, classPathString.indexOf("uninstaller.jar"));
		rootDir = classPathString.substring(0, classPathString.indexOf("UninstallData"));
		System.out.println("Got the install path of:  " + usrDir + ".");
        
        // The path goes two levels up from usrDir; with the example above it resolves to
        // "/opt/QMSJ/QMSJ.exe".
        File file = new File(usrDir + "../../QMSJ/QMSJ.exe");
        
        if (file.exists() == true) { // Attempt to delete the QMSJ.exe file.
        	// A failed delete is taken to mean the executable is locked by a running instance;
        	// when the delete succeeds the file is already gone, so this check also removes it.
        	if (file.delete() == false) {
        		System.out.println("Can't delete QMSJ.exe, must be running.");
    
        		int option = JOptionPane.showConfirmDialog(null, "The application you are trying to uninstall is currenly runnning.\nMake sure to exit the application before trying to uninstall or\nall the files will not be uninstalled properly.\n\nDo you want to continue?", "Application Running During Uninstall", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        	    // Closing the dialog returns CLOSED_OPTION, which stops the uninstall like No.
        	    if ((option == JOptionPane.NO_OPTION) || (option == JOptionPane.CANCEL_OPTION) || (option == JOptionPane.CLOSED_OPTION)) {
        	    	// User pressed no, cause them to quit the uninstall.
        	    	System.out.println("Exiting uninstall due to user selection.");
        	    	// Ends the whole JVM at once, so none of the later deletions run.
        	    	System.exit(0);
        	    }
        	} else {
        		System.out.println("Can delete QMSJ.exe, must NOT be running.");
        	}
        }
        
		if (System.getProperty("os.name").startsWith("Windows")) {
			// Paths starting with ".." resolve against the process working directory, not usrDir;
			// only the two driver directories below are built from usrDir.
			file = new File("..\\hosts.txt");
			if (file.exists()) {
				file.delete();
			}
		
			file = new File("..\\alarms.txt");
			if (file.exists()) {
				file.delete();
			}
		
			file = new File("..\\events_hba.txt");
			if (file.exists()) {
				file.delete();
			}
			
			file = new File("..\\events.txt");
			if (file.exists()) {
				file.delete();
			}
		
			file = new File("..\\driver.zip");
			if (file.exists()) {
				file.delete();
			}
		
			// DelDir only registers the tree for deletion at exit, so the immediate delete
			// succeeds only if the directory is already empty; otherwise the exit-time
			// registration removes it.
			file = new File(usrDir + "..\\driver");
			if (file.exists()) {
				DelDir(usrDir + "..\\driver");
				file.deleteOnExit();
				file.delete();
			}
			
			file = new File("..\\trace_output.txt");
			if (file.exists()) {
				file.delete();
			}
		
			file = new File("..\\trace_archive.txt");
			if (file.exists()) {
				file.delete();
			}
			
			file = new File("..\\iscsi_hosts.txt");
			if (file.exists()) {
				file.delete();
			}
			
			file = new File("..\\iscsi_alarms.txt");
			if (file.exists()) {
				file.delete();
			}
		
			file = new File("..\\iscsi_events.txt");
			if (file.exists()) {
				file.delete();
			}
			
            		file = new File("..\\SDMiSCSId.lib");
            		if (file.exists()) {
            			file.delete();
            		}
		
			file = new File("..\\iscsi_driver.zip");
			if (file.exists()) {
				file.delete();
			}
		
			file = new File(usrDir + "..\\iscsi_driver");
			if (file.exists()) {
				DelDir(usrDir + "..\\iscsi_driver");
				file.deleteOnExit();
				file.delete();
			}
		}
		
		// This runs on every platform, again relative to the working directory.
		file = new File(".." + File.separator + "config.properties");
		if (file.exists()) {
			file.delete();
		}
		
		if (System.getProperty("os.name").startsWith("Linux") || 
		    System.getProperty("os.name").startsWith("SunOS") || 
		    System.getProperty("os.name").startsWith("Solaris")) {
			proxy.getLogInput();
			System.out.println("Trying to delete jre and UninstallData directories on Linux.");
			
			// rootDir is still the class path prefix here; delete removes it only if it is empty,
			// and the exit-time request likewise needs it to be empty by then.
			file = new File(rootDir);

			if (file.exists()) {
				file.deleteOnExit();
				file.delete();
			}
			
			if (usrDir != null) {
                // Replaces rootDir with the part of usrDir before the vendor folder, e.g.
                // "/opt/RenneMex_Corporation/App/UninstallData/" gives "/opt/"; without that
                // folder name rootDir keeps its earlier value.
                if (usrDir.indexOf("RenneMex_Corporation") != -1) {
    				rootDir = usrDir.substring(0, usrDir.indexOf("RenneMex_Corporation"));
                }
				
				System.out.println("Got the root dir of:  " + rootDir + ".");
				
				// Each data file is tried now and again at exit, so a file whose immediate delete
				// fails can still be gone once the JVM ends.
				file = new File(usrDir + "../hosts.txt");
				if (file.exists()) {
					file.deleteOnExit();
					file.delete();
				} else {
					System.out.println("The hosts.txt file does not exist:  " + file + ".");
				}
			
				file = new File(usrDir + "../alarms.txt");
				if (file.exists()) {
					file.deleteOnExit();
					file.delete();
				} else {
					System.out.println("The alarms.txt file does not exist:  " + file + ".");
				}
			
				file = new File(usrDir + "../events.txt");
				if (file.exists()) {
					file.deleteOnExit();
					file.delete();
				} else {
					System.out.println("The events.txt file does not exist:  " + file + ".");
				}
				
				file = new File(usrDir + "../iscsi_hosts.txt");
				if (file.exists()) {
					file.deleteOnExit();
					file.delete();
				} else {
					System.out.println("The iscsi_hosts.txt file does not exist:  " + file + ".");
				}
			
				file = new File(usrDir + "../iscsi_alarms.txt");
				if (file.exists()) {
					file.deleteOnExit();
					file.delete();
				} else {
					System.out.println("The iscsi_alarms.txt file does not exist:  " + file + ".");
				}
			
				file = new File(usrDir + "../iscsi_events.txt");
				if (file.exists()) {
					file.deleteOnExit();
					file.delete();
				} else {
					System.out.println("The iscsi_events.txt file does not exist:  " + file + ".");
				}
				
				file = new File(usrDir + "../trace_output.txt");
				if (file.exists()) {
					file.deleteOnExit();
					file.delete();
				} else {
					System.out.println("The trace_output.txt file does not exist:  " + file + ".");
				}
			
				file = new File(usrDir + "../trace_archive.txt");
				if (file.exists()) {
					file.deleteOnExit();
					file.delete();
				} else {
					System.out.println("The trace_archive.txt file does not exist:  " + file + ".");
				}
				
				// The vendor folder is tried both relative to usrDir and under rootDir, which need
				// not be the same place; either way a directory is removed only once it is empty.
				file = new File(usrDir + "../../../RenneMex_Corporation");
				if (file.exists()) {
					file.deleteOnExit();
					file.delete();
				} else {
					System.out.println("The RenneMex_Corporation directory does not exist:  " + file + ".");
				}
				
				file = new File(rootDir + "/RenneMex_Corporation");
				if (file.exists()) {
					file.deleteOnExit();
					file.delete();
				} else {
					System.out.println("The RenneMex_Corporation directory does not exist:  " + file + ".");
				}
			}
			
			// on Solaris remove link if it exists.
			if(System.getProperty("os.name").startsWith("SunOS") ||
			   System.getProperty("os.name").startsWith("Solaris") )			   
			{
				// On Solaris the launcher links are under /usr/bin; a failed delete is logged and
				// the uninstall carries on.
				File linkFile = new File("/usr/bin/SANsurferUninstaller");
				
				if(linkFile.exists()){
					if(linkFile.delete() == false){
						System.out.println("Unable to delete file:  " + linkFile + ".");
					}
				}
				
				linkFile = new File("/usr/bin/SANsurfer");
				
				if(linkFile.exists()){
					if(linkFile.delete() == false){
						System.out.println("Unable to delete file:  " + linkFile + ".");
					}
				}
			}

			// This check sits outside the Solaris block, so Solaris reaches it too. Both branches
			// delete the same two /usr/local/bin links and differ only in the message printed.
			File rhReleaseFile = new File("/etc/redhat-release");
			File sllReleaseFile = new File("/etc/SuSE-release");
			
			System.out.println("Checking for Linux Uninstall.");
			
			if (rhReleaseFile.exists()) {
				System.out.println("Performing RedHat General uninstall.");
				
				File linkFile = new File("/usr/local/bin/SANsurferUninstaller");
				
				if(linkFile.exists()){
					if(linkFile.delete() == false){
						System.out.println("Unable to delete file:  " + linkFile + ".");
					}
				}
				
				linkFile = new File("/usr/local/bin/SANsurfer");
				
				if(linkFile.exists()){
					if(linkFile.delete() == false){
						System.out.println("Unable to delete file:  " + linkFile + ".");
					}
				}
			} else {
				System.out.println("Performing SuSE General uninstall.");
				
				File linkFile = new File("/usr/local/bin/SANsurferUninstaller");
				
				if(linkFile.exists()){
					if(linkFile.delete() == false){
						System.out.println("Unable to delete file:  " + linkFile + ".");
					}
				}
				
				linkFile = new File("/usr/local/bin/SANsurfer");
				
				if(linkFile.exists()){
					if(linkFile.delete() == false){
						System.out.println("Unable to delete file:  " + linkFile + ".");
					}
				}
			}

		}
	}

	/**
	 * Walks the tree depth first and registers every file and directory for deletion at JVM exit;
	 * nothing is deleted while the method runs.
	 */
	public static void deleteDirectory(File dir) {
		File[] children = null;
		// Registered before its children. Exit-time deletion runs in reverse registration
		// order, so the children go first and the directory is empty when its turn comes.
		dir.deleteOnExit();
		
		if (dir.isDirectory()) {
			children = dir.listFiles();
	
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()) {
		  			if (!suppress) System.out.println(children[i].getPath());
		  			deleteDirectory( children[i] );
				} else {
                    try {
						children[i].deleteOnExit();
						if (!suppress) System.out.println("deleting..." + children[i].getName());
                    } catch (SecurityException e) {
                        System.out.println("Cannot delete " + children[i].getAbsolutePath());
					    System.out.println("Check file permissions");
						// A SecurityException stops processing of the remaining siblings in this
						// directory, though subdirectories already visited stay registered and the
						// directory itself was registered before the loop.
						break;
					} catch(Exception ex) {
						System.out.println("Exception Encountered..");
					    System.out.println("Skipping " + children[i].getAbsolutePath());
					}
				}
			}
		}
	
		if (!suppress) System.out.println("deleting..." + dir.getName());
	}

	/**
	 * Turns a path string into a File for deleteDirectory, logging the path unless suppress is
	 * set.
	 */
	public void DelDir(String dirPath) {
		File dir = new File (dirPath);
		if (!suppress) System.out.println(dir.getPath());
		deleteDirectory(dir);
	}

	public String getInstallStatusMessage() {
		return "adding custom uninstaller of the Service Agent...";
	}

    public String getUninstallStatusMessage() {
    	return "removing the Service Agent...";
    }

	/**
	 * Reads stdout to EOF, then waits for the process to terminate to get the exit code.
	 * Other exceptions are logged by the outer handler.
	 */
	public static void run(String commandLineString) {
		Runtime rt = Runtime.getRuntime();
		Process p = null;
		int iExitCode = 0;
	
		try {
			// Runtime.exec with a single string splits it on whitespace, so an argument containing
			// spaces is not kept together.
			p = rt.exec(commandLineString);
			final InputStream pErr = p.getErrorStream();
			// Stderr is drained on its own thread so the child cannot block on a full error pipe
			// while this thread reads stdout; the bytes read are discarded.
			new Thread() {
				public void run() {
					try {
						while (pErr.read() != -1) {
						}
						pErr.close();
					} catch (IOException e) {
					}
				}
			}.start();
		 	BufferedReader pOut = new BufferedReader(new InputStreamReader(p.getInputStream()));
	
			try {
		 		for(String s = pOut.readLine(); s != null; s = pOut.readLine()) {
		  			System.out.println(s);
		 		}
		
		 		// The exit code is only printed, never returned; it stays 0 if reading stdout
		 		// throws, because waitFor is skipped then.
		 		iExitCode = p.waitFor();
		 		
		 		System.out.println("Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + ".");
			} catch(IOException e) {
		 		System.out.println("Got Exception:  " + e + ".");
			} finally {
				try {
					pOut.close();
				} catch (IOException e) {
				}
			}
		} catch(Exception e) {
			// Catches failures of exec itself, such as a command that cannot be started, and only
			// logs them.
			System.out.println(e.toString());
		}
	}
}
