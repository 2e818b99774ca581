package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * CustomDesktopIconPanel is a class which extends CustomCodePanel. This panel will appear
 *  in the Installer before the installation is complete. The 'setupUI' method is called to initialize 
 *  the contents of the panel immediately before the panel is made visible on the 
 *  screen and the 'okToContinue' method is called before the user returns the 
 *  panel. This check allows the developer to validate the user choices. 
 *  If it is not okay to continue, the installation wizard will not let the user advance. 
 */

public class CustomDesktopIconPanel extends CustomCodePanel  {
  CustomCodePanelProxy ip = null;
  Vector m_HostList = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel m_NovelljPanel = new JPanel();
  JPanel descriptionPanel = new JPanel();
  JLabel descriptionLabel1 = new JLabel();
  JLabel descriptionLabel2 = new JLabel();
  JCheckBox desktopCheckbox = new JCheckBox("create desktop icon");

  public CustomDesktopIconPanel() {
  }

  /**
   * Called to initialize the contents of the panel which appear on the 
   * screen immediately before the panel is made visible.  The 
   * customCodePanelProxy argument is used to get and set variables to allow for 
   * easy communication with the install program.   
   */
  public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
    // The proxy is kept in a field so the panel can reach installer variables after setup.
    ip = customCodePanelProxy;
    Object userInstallDir = null;
    Object userSelectedInstallSet = null;
    boolean bCustom = false;

    // The installer must supply $CHOSEN_INSTALL_SET$ before this panel runs; on Windows a null
    // value would make the toString call below throw.
    userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
    this.setLayout(new BorderLayout());

    descriptionLabel1.setText("Select the checkbox to create a ");
    descriptionLabel2.setText("desktop icon.");
    descriptionPanel.setLayout(new GridLayout(3, 1));
    descriptionPanel.add(descriptionLabel1);
    descriptionPanel.add(descriptionLabel2);
    this.add(descriptionPanel, BorderLayout.NORTH);
    // The box starts checked, so INSTALL_DESKTOP_ICON ends up "true" unless the user clears it.
    desktopCheckbox.setSelected(true);
    this.add(desktopCheckbox, BorderLayout.CENTER);

    // Check if we are running on Windows, then check the install set selected.
    if (System.getProperty("os.name").startsWith("Windows")) {
      // Off Windows this method always returns false. On Windows, any os.name with that prefix
      // passes, for example "Windows 2000".
      String userSelectedInstallSetString = userSelectedInstallSet.toString();

      // Unwind all the selected bundles if the user customized the install.
      if (userSelectedInstallSetString.indexOf("CUSTOMIZED_SET") != -1) {
        // The bundle count must read as a decimal int. Otherwise parseInt throws
        // NumberFormatException out of setupUI.
        Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
        // get the number of bundles.
        int iNumBundles = Integer.parseInt(numBundles.toString());
        System.out.println(String.valueOf(iNumBundles).concat(" selected bundles exist!"));
        // Bundle variables are numbered from 1, so slot 0 is never used. For example, 3 bundles
        // give an array of 4 with slots 1 to 3 filled. A count of 0 leaves both loops empty.
        String[] selectedBundles = new String[iNumBundles + 1];
        Object tempObject = null;
      
        for (int i = 1; i <= iNumBundles; i++) {
          tempObject = ip.getVariable(String.valueOf(new StringBuffer("$CHOSEN_INSTALL_BUNDLE_").append(i).append("$")));
          // A missing bundle variable leaves its slot null, and the search below skips it.
          if (tempObject != null) {
            selectedBundles[i] = tempObject.toString();
            System.out.println(String.valueOf(new StringBuffer("Found custom bundle:  ").append(selectedBundles[i]).append(".")));
          }
        }

        // Search custom bundles for bundle with string 'QMSJ_G' or 'QMSJ_G_NTA'
        for (int i = 1; i <= iNumBundles; i++) {
          if (selectedBundles[i] != null) {
            if ((selectedBundles[i].indexOf("QMSJ_G") != -1) || (selectedBundles[i].indexOf("QMSJ_G_NTA") != -1)) {
              bCustom = true;
              System.out.println(String.valueOf(new StringBuffer("Found desired custom bundle:  ").append(selectedBundles[i]).append(", displaying desktop icon selection.")));
            }
          }
        }
      }

      // Check if GUI agent is selected
      if ((userSelectedInstallSetString.indexOf("QMSJ_G") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_NTA") != -1) || (bCustom == true)) {
        // If GUI agent selected, then display desktop icon panel.
        System.out.println("Found desired install set, displaying desktop icon selection.");
        // Returns true only on Windows, and only when the set name or one of the customized
        // bundles names the GUI agent.
        return true;
      }
    }
    return false;
  }

  /**
   * Called before Installer allows the user to move on. This method should return 
   * true only if it is okay to continue. If it returns false, the panel stays 
   * visible.
   */
  public boolean okToContinue() {
    // Always returns true, so this panel never blocks advancing. It only records the choice as the
    // string "true" or "false".
    if (desktopCheckbox.isSelected()) {
      customCodePanelProxy.setVariable("INSTALL_DESKTOP_ICON", "true");
      System.out.println("Set INSTALL_DESKTOP_ICON to true.");
    }
    else {
      customCodePanelProxy.setVariable("INSTALL_DESKTOP_ICON", "false");
      System.out.println("Set INSTALL_DESKTOP_ICON to false.");
    }
    return true;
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
      process = rt.exec(commandLineString);
      BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
  
      try {
        String s = pOut.readLine();
        // Output is read to end of stream before the exit code is taken, so a child that fills its
        // output pipe is not left waiting.
        while (s != null) {
          System.out.println(s);
          s = pOut.readLine();
        }
      } 
      catch (IOException e) {
        System.out.println(String.valueOf(new StringBuffer("Got Exception:  ").append(e).append(".")));
      }
      finally {
        try {
          pOut.close();
          process.getOutputStream().close();
          process.getErrorStream().close();
        }
        catch (IOException e) {
          System.out.println(String.valueOf(new StringBuffer("Got Exception:  ").append(e).append(".")));
        }
      }
      // An IOException while reading is only logged, and the exit code is still taken. -1 comes
      // only from an exception in exec or waitFor.
      iExitCode = process.waitFor();
    } 
    catch (Exception e) {
      System.out.println(e.toString());
      iExitCode = -1;
    }

    return iExitCode;

  }


  /**
   * Returns the title that will be displayed above this panel in the Installer. If 
   * this method returns null, the panel will not prepend a title above the panel at all.
   */
  public String getTitle() {
      return "Create Desktop Icon Selection";
  } 

}
