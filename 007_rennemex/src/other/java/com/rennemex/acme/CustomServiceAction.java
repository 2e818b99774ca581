package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * CustomServiceAction is a class which extends the CustomCodeAction class which allows
 * it to be inserted as an action in the Custom Code Action class of the 
 * Installation Wizard. This class calls the qlremote.exe executable to install
 * the QLREMOTE Service.
 */
public class CustomServiceAction extends CustomCodeAction  {

	/**
	 * On Windows, always registers portmap first. Then, only when the set name or a customized
	 * bundle names QMSJ_G_NTA or QMSJ_NTA, it replaces qlremote.exe and two DLLs from their _stage
	 * copies and installs and starts the service.
	 */
	public void install(InstallerProxy ip) {
    Object userInstallDir = null;
    Object userSelectedInstallSet = null;
    boolean bCustom = false;

    // The installer must supply $CHOSEN_INSTALL_SET$; on Windows a null value would make its
    // toString call throw after portmap has already run.
    userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

    // Check if we are running on Windows, then install qlremote as a service.
    if (System.getProperty("os.name").startsWith("Windows")) {
      // Start/Install the port mapping service.
      run(String.valueOf(userInstallDir).concat("\\portmap.exe /registerservice"));
      // Check for install bundles to see if it is required to install the agent.
      String userSelectedInstallSetString = userSelectedInstallSet.toString();

      // Unwind all the selected bundles if the user customized the install.
      if (userSelectedInstallSetString.indexOf("CUSTOMIZED_SET") != -1) {
        Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
        // get the number of bundles.
        int iNumBundles = Integer.parseInt(numBundles.toString());
        System.out.println(String.valueOf(iNumBundles).concat(" selected bundles exist!"));
        // Slot 0 is unused because bundle variables start at 1. For example, 2 bundles give an
        // array of 3.
        String[] selectedBundles = new String[iNumBundles + 1];
        Object tempObject = null;
      
        for (int i = 1; i <= iNumBundles; i++) {
          tempObject = ip.getVariable(String.valueOf(new StringBuffer("$CHOSEN_INSTALL_BUNDLE_").append(i).append("$")));
          if (tempObject != null) {
            selectedBundles[i] = tempObject.toString();
            System.out.println(String.valueOf(new StringBuffer("Found custom bundle:  ").append(selectedBundles[i]).append(".")));
          }
      
        }

        // Search custom bundles for bundle with string 'QMSJ_G_NTA' or 'QMSJ_NTA'
        for (int i = 1; i <= iNumBundles; i++) {
          if (selectedBundles[i] != null) {
            if ((selectedBundles[i].indexOf("QMSJ_G_NTA") != -1) || (selectedBundles[i].indexOf("QMSJ_NTA") != -1)) {
              bCustom = true;
              System.out.println(String.valueOf(new StringBuffer("Found desired custom bundle:  ").append(selectedBundles[i]).append(".")));
            }
          }
        }

      }

      // Check if the GUI_NTA agent or NTA agent was installed.
      if ((userSelectedInstallSetString.indexOf("QMSJ_G_NTA") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_NTA") != -1) || (bCustom == true)) {
        // Uninstall the previous agent.
        File file = new File(String.valueOf(userInstallDir).concat("\\qlremote.exe"));

        // A previous agent is uninstalled only if qlremote.exe is present. On a first install,
        // both the uninstall and the 30-second wait are skipped.
        if (file.exists()) {
          System.out.println("Uninstalling previous agent, will wait 30 seconds after this.");
          System.out.println(String.valueOf(new StringBuffer("Starting qlremote.exe with uninstall option -u. Command Line:  ").append(userInstallDir).append("\\qlremote.exe -u").append(".")));
          // Uninstall previous version of the agent.
          run(String.valueOf(userInstallDir).concat("\\qlremote.exe -u"));
          System.out.println("Ran qlremote.exe with uninstall option -u.");

          // pop up a window to tell the user about the upcoming wait.
          boolean bWaited = false;
          try {
            // Any exception in this block is logged, including one from building the frame.
            // If it comes before the sleep, the wait is still done in the catch below.
            System.out.println("building frame components to show message to user.");
            JFrame f = new JFrame("agent shutdown");
            f.getContentPane().setLayout(new BorderLayout());
            JLabel label = new JLabel("waiting 30 seconds for the agent to shutdown...");
            f.getContentPane().add(label, "Center");
            f.pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = f.getSize();
            // The frame size is clamped to the screen so the centering offsets below never go
            // negative.
            if (frameSize.height > screenSize.height) {
              frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
              frameSize.width = screenSize.width;
            }
            // Centers the frame. Example: a 1024x768 screen and a 300x50 frame give location (362,
            // 359).
            f.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
            // Show the sleep timeout
            System.out.println("Showing frame about the upcoming sleep operation.");
            f.setVisible(true);
            f.invalidate();
            f.validate();
            // Paints the frame with its own Graphics right away, so the message is drawn before
            // this thread blocks in sleep.
            f.paintAll(f.getGraphics());
            // Sleep for 30 seconds to allow qlremote to finish uninstall properly, then close the message window.
            System.out.println("Sleeping for 30 seconds to allow qlremote to shutdown properly.");
            // Blocks the installing thread for 30000 ms so the old agent can shut down before its
            // executable is replaced below.
            Thread.sleep(30000);
            bWaited = true;
            System.out.println("Completed 30 second sleep.");
            f.setVisible(false);
            f.dispose();
            System.out.println("Closing user message dialog.");
          } 
          catch (Exception ex) {
            System.out.println(String.valueOf(new StringBuffer("Unable to show wait message, Exception:  ").append(ex.toString()).append(".")));
            if (bWaited == false) {
              try {
                Thread.sleep(30000);
              }
              catch (InterruptedException ie) { }
            }
          }
        }

        // Copy the staged file.
        System.out.println("Copying qlremote staged version.");
        File qlremoteStageFile = new File(String.valueOf(userInstallDir).concat("\\qlremote_stage.exe"));
        File qlremoteFile = new File(String.valueOf(userInstallDir).concat("\\qlremote.exe"));
        File qlremoteOldFile = new File(String.valueOf(userInstallDir).concat("\\qlremote_old.exe"));
        // copyFile returns true without copying when qlremote.exe is not older than the staged
        // file and has the same size.
        boolean bStatus = copyFile(qlremoteStageFile, qlremoteFile);

        if (bStatus == false) {
          System.out.println("Unable to copy staged qlremote trying to delete qlremote!");
          // Try and delete qlremote.  May not succeed requires qlremote not running.
          if (qlremoteFile.exists()) {
            if (qlremoteFile.delete() == true) {
              bStatus = copyFile(qlremoteStageFile, qlremoteFile);
              if (bStatus == false) {
                // An earlier qlremote_old.exe is removed first so the name is free for the rename.
                if (qlremoteOldFile.exists()) {
                  qlremoteOldFile.delete();
                }
                System.out.println("Unable to copy staged qlremote after delete trying to rename!");
                if (qlremoteFile.renameTo(qlremoteOldFile) == false) {
                  System.out.println("Unable to rename qlremote!");
                } 
                else {
                  bStatus = copyFile(qlremoteStageFile, qlremoteFile);
                  if (bStatus == false) {
                    System.out.println("Unable to copy staged qlremote after rename!");
                  }
                }
                // The moved-aside file is scheduled for removal when the JVM exits, whether or not
                // the rename worked.
                qlremoteOldFile.deleteOnExit();
              }
            } 
            else {
              System.out.println("Unable to delete qlremote.  trying to rename!");
              // Delete failed, so the file is moved aside instead, freeing the qlremote.exe name
              // for the staged copy.
              if (qlremoteOldFile.exists()) {
                qlremoteOldFile.delete();
              }
              System.out.println("Unable to copy staged qlremote after delete trying to rename!");
              if (qlremoteFile.renameTo(qlremoteOldFile) == false) {
                System.out.println("Unable to rename qlremote!");
              } 
              else {
                bStatus = copyFile(qlremoteStageFile, qlremoteFile);
                if (bStatus == false) {
                  System.out.println("Unable to copy staged qlremote after rename!");
                }
              }
              qlremoteOldFile.deleteOnExit();
            }
          } 
          else {
            System.out.println("qlremote does not exist!");
          }
        }
        // Copy the staged foapi file.
        System.out.println("Copying FOAPI staged version.");
        File qlfoStageFile = new File(String.valueOf(userInstallDir).concat("\\qlfo_stage.dll"));
        File qlfoFile = new File(String.valueOf(userInstallDir).concat("\\qlfo.dll"));
        // The DLLs get no delete or rename fallback. A failed copy is only logged.
        bStatus = copyFile(qlfoStageFile, qlfoFile);
        if (bStatus == false) {
          System.out.println("Unable to copy staged foapi!");
        }
        // Copy the staged sdmapi file.
        System.out.println("Copying SDMAPI staged version.");
        File qlsdmStageFile = new File(String.valueOf(userInstallDir).concat("\\qlsdm_stage.dll"));
        File qlsdmFile = new File(String.valueOf(userInstallDir).concat("\\qlsdm.dll"));
        bStatus = copyFile(qlsdmStageFile, qlsdmFile);
        if (bStatus == false) {
          System.out.println("Unable to copy staged sdmapi!");
        }

        // Install the agent as a service.
        System.out.println("Installing new qlremote service.");
        // Install (-i) runs before start (-s). Both run whatever the copy results above were, and
        // their exit codes are not checked.
        run(String.valueOf(userInstallDir).concat("\\qlremote.exe -i"));
        // Start the agent as a service.
        System.out.println("Starting qlremote service.");
        run(String.valueOf(userInstallDir).concat("\\qlremote.exe -s"));

        // Check if Windows 2000.
        if (System.getProperty("os.name").startsWith("Windows 2000")) {
          // "Windows 2000" also passed the "Windows" test above. Only that version gets a browser
          // path written to local.properties.
          try {
            System.out.println("Updating local.properties.");
            // Update local.properties to point to the IE browser.
            ThruProperties localFile = new ThruProperties(System.getProperties());
            // java.io on Windows accepts the forward slash in this path. The load finishes before
            // the FileOutputStream opens and truncates the file.
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("local.properties").toString()));
            try { localFile.load(in); } finally { in.close(); }
            localFile.setProperty("node.browser.location", "C:?Program Files?Internet Explorer?IEXPLORE.EXE");
            FileOutputStream out = new FileOutputStream(new StringBuffer(String.valueOf(userInstallDir)).append("/").append("local.properties").toString());
            try { localFile.store(out, "Properties File"); } finally { out.close(); }
            System.out.println("Updated local.properties key 'node.browser.location' to value 'C:?Program Files?Internet Explorer?IEXPLORE.EXE' for windows 2000 machines.");
          } 
          catch (Exception ex) {
            System.out.println(String.valueOf(new StringBuffer("Unable to modfy IE location in local.properties, Exception:  ").append(ex.toString()).append(".")));
          }
        }

      }

    }

  }
  public String getInstallStatusMessage() {
    return "Setting Up the Service Agent.";
  }
  public String getUninstallStatusMessage() {
    return null;
  }
  public void uninstall(UninstallerProxy up) {
  }

  /**
   * Copies source (a File object) to destination (a File object).
   *
   * @param source the source file to copy.
   * @param dest the destination where the source file is to be copied.
   * @return true for success and false for a failure.
   */
  public boolean copyFile(File source, File dest) {
    // bStatus is never cleared. Every failure returns false directly, so reaching the end means
    // the file was copied or skipped as up to date.
    boolean bStatus = true;

    // First make sure the source file exists and is readable.
    if (source.exists() && source.canRead() && source.isDirectory() == false) {
      // An existing dest is overwritten only if the source is newer or the sizes differ. Example:
      // equal sizes with an older source skip the copy and still return true.
      if (dest.exists()) {
        // Only copy if the source is newer or differs in size.
        if ((source.lastModified() > dest.lastModified()) || (source.length() != dest.length())) {

          FileInputStream fis = null;
          FileOutputStream fos = null;
          try {
            // createNewFile makes an empty file only when none exists, so the canWrite test runs
            // against a real file.
            dest.createNewFile();
            // If the destination is not writable we cannot copy the file.
            if (dest.canWrite() == false) {
              System.out.println(String.valueOf(new StringBuffer("The destination file:  ").append(dest).append(" is not writable.")));
              return false;
            }

            fis = new FileInputStream(source);
            fos = new FileOutputStream(dest);
            BufferedInputStream bis = new BufferedInputStream(fis);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            final int BUFFER_SIZE = 512;
            byte[] buffer = new byte[BUFFER_SIZE];
            int iSize = 0;
            int iLocation = 0;

            // read and write a cluster of BYTES until the copy is complete.
            while (bis.available() > 0) {
              // A file stream reports the bytes left through available(), which ends the loop at
              // end of file. Example: 1300 bytes go as 512, 512 and 276, with iLocation at 0, 512
              // and 1024.
              iSize = bis.available();
              // the file to copy is greater than our buffer reset the read size if the buffer space available is less.
              if (iSize > BUFFER_SIZE) {
                iSize = BUFFER_SIZE;
              }
              System.out.println(String.valueOf(new StringBuffer("The read and write buffer size is:  ").append(iSize).append(".")));
              System.out.println(String.valueOf(new StringBuffer("The file location is:  ").append(iLocation).append(".")));
              // read into our buffer issue the write, and move the file pointer to the next location.
              bis.read(buffer, 0, iSize);
              bos.write(buffer, 0, iSize);

              iLocation = iLocation + iSize;
            }

            bis.close();
            // Closing bos before fos flushes its buffered bytes into the file; the later fos.close
            // has nothing left to write.
            bos.close();
            fos.close();
            fis.close();

          } 
          catch (Exception ex) {
            System.out.println(String.valueOf(new StringBuffer("Unable to copy file:  ").append(dest).append(", Exception:  ").append(ex.toString()).append(".")));
            if (fis != null) {
              try { fis.close(); } catch (IOException e) { }
            }
            if (fos != null) {
              try { fos.close(); } catch (IOException e) { }
            }
            return false;
          }
        } 
        else {
          System.out.println(String.valueOf(new StringBuffer("The destination file:  ").append(dest).append(" is newer.  No copy needed")));
        }
      } 
      else {
        // A missing dest is always copied, using the same chunked steps as above.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
          dest.createNewFile();
          // If the destination is not writable we cannot copy the file.
          if (dest.canWrite() == false) {
            System.out.println(String.valueOf(new StringBuffer("The destination file:  ").append(dest).append(" is not writable.")));
            return false;
          }

          fis = new FileInputStream(source);
          fos = new FileOutputStream(dest);
          BufferedInputStream bis = new BufferedInputStream(fis);
          BufferedOutputStream bos = new BufferedOutputStream(fos);
          final int BUFFER_SIZE = 512;
          byte[] buffer = new byte[BUFFER_SIZE];
          int iSize = 0;
          int iLocation = 0;

          // read and write a cluster of BYTES until the copy is complete.
          while (bis.available() > 0) {
            iSize = bis.available();
            // the file to copy is greater than our buffer reset the read size if the buffer space available is less.
            if (iSize > BUFFER_SIZE) {
              iSize = BUFFER_SIZE;
            }
            System.out.println(String.valueOf(new StringBuffer("The read and write buffer size is:  ").append(iSize).append(".")));
            System.out.println(String.valueOf(new StringBuffer("The file location is:  ").append(iLocation).append(".")));
            // read into our buffer issue the write, and move the file pointer to the next location.
            bis.read(buffer, 0, iSize);
            bos.write(buffer, 0, iSize);

            iLocation = iLocation + iSize;
          }

          bis.close();
          bos.close();
          fos.close();
          fis.close();

        } 
        catch (Exception ex) {
          System.out.println(String.valueOf(new StringBuffer("Unable to copy file:  ").append(dest).append(", Exception:  ").append(ex.toString()).append(".")));
          if (fis != null) {
            try { fis.close(); } catch (IOException e) { }
          }
          if (fos != null) {
            try { fos.close(); } catch (IOException e) { }
          }
          return false;
        }
      }
    } 
    else {
      System.out.println(String.valueOf(new StringBuffer("Source file:  ").append(source).append(" not found, not readable, or a directory specified.")));
      return false;
    }

    return bStatus;
  }
  
  /**
   * Spawn the commandLineString from Java using the Runtime.getRuntime().exec method.
   *
   * @param commandLineString the command line string to spawn in another process.
   * @return the process exit code, or -1 on failure.
   */
  public static int run(String commandLineString) {
    Runtime rt = Runtime.getRuntime();
    Process process = null;
    int iExitCode = 0;

    try {
      // exec(String) splits the command at whitespace, so the executable path must contain no
      // spaces.
      process = rt.exec(commandLineString);
      BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
  
      try {
        String s = pOut.readLine();
        while (s != null) {
          System.out.println(s);
          s = pOut.readLine();
        }
      } 
      catch (IOException e) {
        System.out.println(String.valueOf(new StringBuffer("Got Exception:  ").append(e).append(".")));
      }
      // An IOException while reading is only logged, and the exit code is still taken. -1 comes
      // only from an exception in exec or waitFor.
      iExitCode = process.waitFor();
      pOut.close();
      process.getErrorStream().close();
      process.getOutputStream().close();
      System.out.println(String.valueOf(new StringBuffer("Spawn of process complete, commandline:  ").append(commandLineString).append(" and exit code:  ").append(iExitCode).append(".")));
    } 
    catch (Exception e) {
      System.out.println(e.toString());
      iExitCode = -1;
    }

    return iExitCode;

  }

}
