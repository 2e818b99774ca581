/*
 * Adapts an installed tree to a Linux machine and to the chosen install set, as an installer
 * custom action. install reads installer variables and detects the CPU type through runOutput. It
 * derives component flags from the install set name and from the numbered custom bundle variables,
 * then writes result variables back to the installer. Depending on those flags it rewrites several
 * .lax files and local.properties under the install directory. It then builds boot-script links
 * and /usr/local/bin links and starts agents through run, runLink and runNoOutput. The static
 * m_isIBM_Package is set from the installer title before the link step reads it, so the title
 * check must stay ahead of link creation.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Only install does any work. uninstall is empty and the two status methods return fixed values.
 * The process helpers are static and use no instance state.
 */
public class CustomIscsiLinuxAction extends CustomCodeAction
{
    /**
     * Set only inside install and never cleared, so once a run has seen the title marker it stays
     * true for the life of this class in the JVM. It picks between the FAStT and SANsurfer link
     * names.
     */
    private static boolean m_isIBM_Package = false;

    public void install(InstallerProxy ip)
    {
        Object userInstallDir = null;
        Object userSelectedInstallSet = null;
        // bCustom, bSANbox and biX are set only from custom bundles. bAgent and bGUI are set from
        // bundles and again later from the install set name. bIBM comes only from
        // local.properties.
        boolean bCustom = false;
        boolean bSANbox = false;
        boolean biX = false;
        boolean bAgent = false;
        boolean bGUI = false;
        boolean bIBM = false;

        // Both values are kept as Objects. Their text comes from toString or from
        // StringBuffer.append, so any object whose text is the path or set name works.
        userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
        userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

        DataOutput myDataOutput = ip.getLogOutput();

        try 
        {
            System.out.println("Writing out:  " + userInstallDir.toString() + ".");
            // writeUTF puts the directory on the installer's log stream with a two-byte length
            // prefix in modified UTF-8. A null directory throws inside this try and is only
            // printed.
            myDataOutput.writeUTF(userInstallDir.toString());
        } catch (Exception ex){
            System.out.println("Error:  Unable to write out install directory.");
            System.out.println("Exception:  " + ex.toString() + ".");
        }

        // os.name is matched in three spellings. For any other value everything below is skipped,
        // so on such systems the action only logs the directory.
        String OS_NAME = System.getProperty("os.name");
 
        if ((OS_NAME.indexOf("Linux") != -1) || (OS_NAME.indexOf("LINUX") != -1) || (OS_NAME.indexOf("linux") != -1))
        {
            // The install set must be non-null here, because its toString is called outside any
            // try. Every later name test runs on this string.
            String userSelectedInstallSetString = userSelectedInstallSet.toString();
            // ix86 is written first as the default. It remains when the first line of uname output
            // matches neither test below, e.g. x86_64.
            ip.setVariable("$CUSTOM_PLATFORM_VALUE$",new String("ix86"));
            String output[];
            output = runOutput("uname -m");
            // Only the first line of the uname output is examined.
            int i = 0;
            // runOutput returns either null or a 512-slot array whose first slot holds the first
            // line. With i at 0, this test passes whenever an array comes back, and output[0] is
            // then non-null.
            if (i < output.length)
            {
                // The substring tests run in this order: a line containing ia64 wins, then any
                // line containing ppc, so e.g. ppc64 maps to ppc. Everything else maps to ix86.
                if (output[i].indexOf("ia64") != -1)
                  ip.setVariable("$CUSTOM_PLATFORM_VALUE$",new String("ia64"));
                else if (output[i].indexOf("ppc") != -1)
                         ip.setVariable("$CUSTOM_PLATFORM_VALUE$",new String("ppc"));
                     else
                         ip.setVariable("$CUSTOM_PLATFORM_VALUE$",new String("ix86"));
            }

            // The title is cast to String, so the installer must store it as a String. A title
            // containing the marker switches the later link names to the FAStT set.
            String appTitle = (String)ip.getVariable("$INSTALLER_TITLE$");
            if (appTitle.indexOf("IBM") != -1)
            {
                m_isIBM_Package = true;
            }

            System.out.println("Got the value of INSTALLER_TITLE: " + appTitle + ", is IBM Package=" + m_isIBM_Package);
            System.out.println("Got the value of CUSTOM_PLATFORM_VALUE " + ip.getVariable("$CUSTOM_PLATFORM_VALUE$") + ".");

            // Bundle variables are read only when the install set name contains Custom. For preset
            // sets the bundle-derived flags stay false, and the decisions below rely on substrings
            // of the set name.
            if ((userSelectedInstallSetString.indexOf("Custom")) != -1)
            {
                Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
                // The bundle count arrives as text. A value that is not a decimal integer makes
                // parseInt throw NumberFormatException, which nothing here catches, so install
                // ends.
                int iNumBundles = Integer.parseInt(numBundles.toString());

                System.out.println(iNumBundles + " selected bundles exist!");
                // Bundles are numbered from 1, so the array gets one extra slot and index 0 stays
                // unused. E.g. a count of 3 gives length 4 and reads variables _1 through _3.
                String[] selectedBundles = new String[iNumBundles+1];
                Object tempObject = null;

                for (int i1 = 1; i1 <= iNumBundles; i1++)
                {
                    // A missing bundle variable leaves its slot null, and the second loop skips
                    // null slots.
                    tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i1 + "$");
                    if (tempObject != null)
                    {
                        selectedBundles[i1] = tempObject.toString();
                        System.out.println("Found custom bundle:  " + selectedBundles[i1] + ".");
                    }
                }

                // Each test below is an independent if, so one bundle can set several flags. E.g.
                // a bundle whose name holds QMSJ_G_L sets bCustom, bGUI and bAgent.
                for (int i1 = 1; i1 <= iNumBundles; i1++)
                {
                    if (selectedBundles[i1] != null)
                    {
                       
                        // bCustom is set only here. It therefore means that a QMSJ_G-type bundle
                        // was chosen, not merely that the set is Custom.
                        if ((selectedBundles[i1].indexOf("QMSJ_G") != -1) || (selectedBundles[i1].indexOf("QMSJ_G_L") != -1))
                        {
                            bCustom = true;
                            bGUI = true;
                            System.out.println("Found desired custom bundle:  " + selectedBundles[i1] + ".");
                        }
                        if ((selectedBundles[i1].indexOf("QMSJ_LA") != -1)  || (selectedBundles[i1].indexOf("QMSJ_G_L") != -1) || selectedBundles[i1].indexOf("SB_iX_LX") != -1)
                        {
                            bAgent = true;
                        }
                        // SBM bundles set bSANbox and bGUI. SB_iX bundles below likewise set biX
                        // and bGUI, and an SB_iX_LX bundle has already set bAgent above.
                        if (selectedBundles[i1].indexOf("SBM") != -1)
                        {
                            bSANbox = true;
                            bGUI = true;
                        }
                        if (selectedBundles[i1].indexOf("SB_iX") != -1)
                        {
                            biX = true;
                            bGUI = true;
                        }
                    }
                }
            }
            System.out.println("QMSJ_G ?:  " + (userSelectedInstallSetString.indexOf("QMSJ_G") != -1) + ".");
            System.out.println("SB_IX ?:  " + (userSelectedInstallSetString.indexOf("SB_iX") != -1) + ".");
            System.out.println("SBM ?:  " + (userSelectedInstallSetString.indexOf("SBM") != -1) + ".");
            System.out.println("biX ?:  " + (biX) + ".");
            System.out.println("bSANbox ?:  " + (bSANbox) + ".");


            // Needs no QMSJ_G or SB_iX in the set name and no biX, plus either SBM in the name or
            // an SBM bundle. E.g. a preset set named with SBM alone sets
            // SANBOX_ONLY_INSTALL_SELECTED and neither of the next two variables.
            if (((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (userSelectedInstallSetString.indexOf("SB_iX") == -1) && (!biX)) && ((userSelectedInstallSetString.indexOf("SBM") != -1) || bSANbox))
            {
                System.out.println("Setting SANBOX ONLY INSTALL.\n");
                ip.setVariable("$SANBOX_ONLY_INSTALL_SELECTED$",new String("TRUE"));
            }

            // Because && binds tighter than ||, this reads ((no QMSJ_G and SB_iX present) or biX)
            // and no SBM and not bSANbox. E.g. a custom set whose only bundle names SB_iX, with no
            // SBM in the set name, makes IX_ONLY_INSTALL_SELECTED TRUE.
            if (((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (userSelectedInstallSetString.indexOf("SB_iX") != -1) || biX) && ((userSelectedInstallSetString.indexOf("SBM") == -1) && (!bSANbox)))
            {
                System.out.println("Setting IX ONLY INSTALL.\n");
                ip.setVariable("$IX_ONLY_INSTALL_SELECTED$",new String("TRUE"));
            }

            // Uses the same grouping as above, but needs SBM in the set name and bSANbox together.
            // The three result variables are each set independently, and none is ever reset to
            // another value here.
            if (((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (userSelectedInstallSetString.indexOf("SB_iX") != -1) || biX) && ((userSelectedInstallSetString.indexOf("SBM") != -1) && (bSANbox)))
            {
                System.out.println("Setting SANbox and IX ONLY INSTALL.\n");
                ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$",new String("TRUE"));
            }

            // The .lax and local.properties edits below run for any QMSJ_G set or for custom,
            // SANbox or iX selections. Other sets go straight to the Fabric View step.
            if (userSelectedInstallSetString.indexOf("QMSJ_G") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1 || bCustom || bSANbox || biX)
            {

               try
               {
                  // Update QMSJ.lax.
                  System.out.println("Updating QMSJ.lax.");
                  // Each file goes through the same load, set, store cycle on a ThruProperties
                  // built over the system properties. The stream is closed in finally even when
                  // load fails. A missing file throws into the catch below and skips only this
                  // file.
                  ThruProperties properties = new ThruProperties(System.getProperties());
                  // The path is the install directory's text, a slash and the file name, e.g.
                  // /opt/x/QMSJ.lax.
                  FileInputStream in = new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("QMSJ.lax").toString());
                  try { properties.load(new BufferedInputStream(in)); } finally { in.close(); }
                  // Points the launcher at the runtime under the install directory. An install at
                  // /opt/x yields /opt/x/jre/bin/java.
                  properties.setProperty("lax.nl.current.vm", new StringBuffer().append(userInstallDir).append("/jre/bin/java").toString());
                  // The same fixed, space-separated VM list is written to every launcher file
                  // edited in this block.
                  properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
                  FileOutputStream out = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("QMSJ.lax").toString());
                  // FileOutputStream truncates the file it was read from, and store then writes it
                  // back under the given header text.
                  try { properties.store(out,"Properties File"); } finally { out.close(); }
               }
               catch (Exception ex)
               {
                  // The error is printed and install moves on to the next file. Some launcher
                  // files can therefore end up updated and others not.
                  System.out.println("Unable to modfy QMSJ.lax, Exception:  " + ex.toString() + ".");
               }

               try
               {
                  // Update QMSJUninstaller.lax.
                  System.out.println("Updating QMSJUninstaller.lax.");
                  ThruProperties properties = new ThruProperties(System.getProperties());
                  FileInputStream in = new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("QMSJUninstaller.lax").toString());
                  try { properties.load(new BufferedInputStream(in)); } finally { in.close(); }
                  properties.setProperty("lax.nl.current.vm", new StringBuffer().append(userInstallDir).append("/jre/bin/java").toString());
                  properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
                  FileOutputStream out = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("QMSJUninstaller.lax").toString());
                  try { properties.store(out,"Properties File"); } finally { out.close(); }
              }
              catch (Exception ex)
              {
                  System.out.println("Unable to modfy QMSJUninstaller.lax, Exception:  " + ex.toString() + ".");
              }

              try
              {
                  // Update SANblade.lax.
                  System.out.println("Updating SANblade.lax.");
                  ThruProperties properties = new ThruProperties(System.getProperties());
                  FileInputStream in = new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("SANblade.lax").toString());
                  try { properties.load(new BufferedInputStream(in)); } finally { in.close(); }
                  properties.setProperty("lax.nl.current.vm", new StringBuffer().append(userInstallDir).append("/jre/bin/java").toString());
                  properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
                  // The SANblade and SANsurfer launchers also get lax.nl.env.local.properties
                  // pointing at local.properties. The uninstaller launchers do not.
                  properties.setProperty("lax.nl.env.local.properties", "local.properties");
                  FileOutputStream out = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("SANblade.lax").toString());
                  try { properties.store(out,"Properties File"); } finally { out.close(); }
              }
              catch (Exception ex)
              {
                  System.out.println("Unable to modfy SANblade.lax, Exception:  " + ex.toString() + ".");
              }

              try
              {
                  // Update SANbladeUninstaller.lax.
                  System.out.println("Updating SANbladeUninstaller.lax.");
                  ThruProperties properties = new ThruProperties(System.getProperties());
                  FileInputStream in = new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("SANbladeUninstaller.lax").toString());
                  try { properties.load(new BufferedInputStream(in)); } finally { in.close(); }
                  properties.setProperty("lax.nl.current.vm", new StringBuffer().append(userInstallDir).append("/jre/bin/java").toString());
                  properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
                  FileOutputStream out = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("SANbladeUninstaller.lax").toString());
                  try { properties.store(out,"Properties File"); } finally { out.close(); }
              }
              catch (Exception ex)
              {
                  System.out.println("Unable to modfy SANbladeUninstaller.lax, Exception:  " + ex.toString() + ".");
              }

              try
              {
                  // Update SANsurfer.lax.
                  System.out.println("Updating SANsurfer.lax.");
                  ThruProperties properties = new ThruProperties(System.getProperties());
                  FileInputStream in = new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("SANsurfer.lax").toString());
                  try { properties.load(new BufferedInputStream(in)); } finally { in.close(); }
                  properties.setProperty("lax.nl.current.vm", new StringBuffer().append(userInstallDir).append("/jre/bin/java").toString());
                  properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
                  properties.setProperty("lax.nl.env.local.properties", "local.properties");
                  FileOutputStream out = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("SANsurfer.lax").toString());
                  try { properties.store(out,"Properties File"); } finally { out.close(); }
              }
              catch (Exception ex)
              {
                  System.out.println("Unable to modfy SANsurfer.lax, Exception:  " + ex.toString() + ".");
              }

              try
              {
                  // Update SANsurferUninstaller.lax.
                  System.out.println("Updating SANsurferUninstaller.lax.");
                  ThruProperties properties = new ThruProperties(System.getProperties());
                  FileInputStream in = new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("SANsurferUninstaller.lax").toString());
                  try { properties.load(new BufferedInputStream(in)); } finally { in.close(); }
                  properties.setProperty("lax.nl.current.vm", new StringBuffer().append(userInstallDir).append("/jre/bin/java").toString());
                  properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
                  FileOutputStream out = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("SANsurferUninstaller.lax").toString());
                  try { properties.store(out,"Properties File"); } finally { out.close(); }
              }
              catch (Exception ex)
              {
                  System.out.println("Unable to modfy SANsurferUninstaller.lax, Exception:  " + ex.toString() + ".");
              }

              try
              {
                 // Update local.properties with the browser location on Linux machines.
                 System.out.println("Updating local.properties.");
                 // local.properties is loaded and stored as a whole, so the browser entry and
                 // perfmon.executable are written in one pass.
                 ThruProperties properties = new ThruProperties(System.getProperties());
                 FileInputStream in = new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("local.properties").toString());
                 try { properties.load(new BufferedInputStream(in)); } finally { in.close(); }
                 // The four candidate paths are tried in the order listed, and the first that
                 // exists and is not a directory wins. When none qualifies, the last candidate is
                 // written anyway, so the key is set whenever the file loaded.
                 File browserFile = new File("/usr/bin/netscape");

                 File mozillaBrowserFile = new File("/usr/X11R6/bin/mozilla");
                 File mozilla2BrowserFile = new File("/usr/bin/mozilla");
                 File firefoxBrowserFile = new File("/usr/bin/firefox");
                if ((browserFile.exists()) && (!browserFile.isDirectory()))
                {
                    properties.setProperty("node.browser.location", "/usr/bin/netscape");
                }
                else
                {
                    if ((mozillaBrowserFile.exists()) && (!mozillaBrowserFile.isDirectory()))
                    {
                           properties.setProperty("node.browser.location", "/usr/X11R6/bin/mozilla");
                    }
                    else if ((mozilla2BrowserFile.exists()) && (!mozilla2BrowserFile.isDirectory()))
                    {
                           properties.setProperty("node.browser.location", "/usr/bin/mozilla");
                    }
                    else if ((firefoxBrowserFile.exists()) && (!firefoxBrowserFile.isDirectory()))
                    {
                           properties.setProperty("node.browser.location", "/usr/bin/firefox");
                    }
                    else
                    {
                       // This fallback runs when no candidate above is a regular file. Its value
                       // equals the last candidate's path.
                       properties.setProperty("node.browser.location", "/usr/bin/firefox");
                    }
                 }

                 // perfmon.executable is written on every pass of this block, whichever browser
                 // path was chosen.
                 properties.setProperty("perfmon.executable", "SANsurfer_Performance_Viewer");
                 // The file is stored before the next block reads local.properties again. That
                 // block therefore adds perfmon.installDir on top of these entries instead of
                 // replacing them.
                 FileOutputStream out = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("local.properties").toString());
                 try { properties.store(out,"Properties File"); } finally { out.close(); }
                 System.out.println("Updated local.properties key 'node.browser.location' for linux machines.");
              }
              catch (Exception ex)
              {
                  System.out.println("Unable to modfy Netscape location in local.properties, Exception:  " + ex.toString() + ".");
              }
            }

            System.out.println("Got Value for user selected install set:  " + userSelectedInstallSetString + ".");
            System.out.println("Got Value for custom:  " + bCustom + ".");
            System.out.println("Got Value for SANbox:  " + (bSANbox) + ".");           
            System.out.println("Got Value for iX:  " + (biX) + ".");           
            // Runs for SBM, the three QMSJ_G_ name variants, or SANbox or iX bundles. Both the
            // local.properties edit and the viewer .lax edit share one try, so a failure in the
            // first also skips the second.
            if ((userSelectedInstallSetString.indexOf("SBM") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1) || bSANbox || biX)
            {
               try
               {
                  // Set the value to the final installed path for SANbox Manager Fabric View.
                  System.out.println("Updating local.properties setting the path for SANbox Manager Fabric View.");
                  ThruProperties properties = new ThruProperties(System.getProperties());
                  FileInputStream in = new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("local.properties").toString());
                  try { properties.load(new BufferedInputStream(in)); } finally { in.close(); }
                  // The value is the plain text of the install directory, e.g. /opt/x, with no
                  // file name appended.
                  properties.setProperty("perfmon.installDir", userInstallDir.toString());
                  FileOutputStream out = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("local.properties").toString());
                  try { properties.store(out,"Properties File"); } finally { out.close(); }
                  System.out.println("Updated local.properties key 'perfmon.installDir' to value '" + userInstallDir + "'");

                  // Set the path for the SANbox Manager Fabric View
                  System.out.println("Updating SANbox Manager Fabric View classpath");
                  // A fresh ThruProperties is used so that entries loaded from local.properties
                  // are not carried into the viewer's .lax file.
                  properties = new ThruProperties(System.getProperties());
                  FileInputStream viewerIn = new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("SANsurfer_Performance_Viewer.lax").toString());
                  try { properties.load(new BufferedInputStream(viewerIn)); } finally { viewerIn.close(); }
                  // The class path is replaced outright with a fixed, semicolon-separated list of
                  // jar names, and any earlier value in the file is lost.
                  properties.setProperty("lax.class.path", "activation.jar;mail.jar;rennemex.jar;vendor.jar;ssUtil.jar;PerfMon.jar;ComQDevice.jar;iaun.jar;lax.jar;SFVApp.jar;jdom.jar;qmsCommon.jar");
                  FileOutputStream viewerOut = new FileOutputStream(new StringBuffer().append(userInstallDir).append("/").append("SANsurfer_Performance_Viewer.lax").toString());
                  try { properties.store(viewerOut,"Properties File"); } finally { viewerOut.close(); }
                  System.out.println("Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value 'activation.jar;mail.jar;rennemex.jar;vendor.jar;ssUtil.jar;PerfMon.jar;ComQDevice.jar;iaun.jar;lax.jar;SFVApp.jar;jdom.jar;qmsCommon.jar'");
               }
               catch (Exception ex)
               {
                  System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  " + ex.toString() + ".");
               }
            }


            // bAgent may already be true from the bundle loop. These tests on the set name can
            // only turn it on, never off.
            if (userSelectedInstallSetString.indexOf("QMSJ_LA") != -1  || userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1  || userSelectedInstallSetString.indexOf("SB_iX_LX_A")!=-1 || userSelectedInstallSetString.indexOf("SBiX_LINA")!=-1) 
            {
                  bAgent = true;
            }

            // bGUI likewise only turns on here. E.g. a preset name containing SB_iX_LX_A sets both
            // bAgent, through the test above, and bGUI.
            if (userSelectedInstallSetString.indexOf("QMSJ_G") != -1 || userSelectedInstallSetString.indexOf("SBM") != -1 || userSelectedInstallSetString.indexOf("SB_iX") != -1 || userSelectedInstallSetString.indexOf("SB_iX_LX_A") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1)
            {                  
                  bGUI = true;
            }

            try
            {
               // Skip the link and autostart setup when node.install.enable.linux.autostart is false.
               ThruProperties properties = new ThruProperties(System.getProperties());
               FileInputStream in = new FileInputStream(new StringBuffer().append(userInstallDir).append("/").append("local.properties").toString());
               try { properties.load(new BufferedInputStream(in)); } finally { in.close(); }
               // local.properties is read a third time, after the two writes above, so a value
               // written earlier in this run is seen. A missing file or key leaves bIBM false, and
               // any exception here is dropped without a message.
               String value = properties.getProperty("node.install.enable.linux.autostart");
               // Only the text false, in any letter case, sets bIBM. Values such as no or 0 leave
               // the link and agent steps enabled.
               if ((value != null) && (value.equalsIgnoreCase("false")))
               { 
                  bIBM = true;
               }
            }
            catch(Exception ex){}

            System.out.println("The value for Agent is:  " + bAgent + ".");
            System.out.println("The value for GUI is:  " + bGUI + ".");
            System.out.println("The value for IBM is:  " + bIBM + ".");
            System.out.println("The user selected install set is:  " + userSelectedInstallSetString + ".");

            // Links and agent starts happen only when an agent or GUI component was chosen and
            // bIBM is false. Otherwise install ends after the property edits.
            if ((bAgent || bGUI) && !bIBM)
            {
               File rhReleaseFile = new File("/etc/redhat-release");
               File suseReleaseFile = new File("/etc/SuSE-release");

               System.out.println("The OS Name is:  " + System.getProperty("os.name") + ".");
               System.out.println("The OS Arch is:  " + System.getProperty("os.arch") + ".");
               System.out.println("The OS Version is:  " + System.getProperty("os.version") + ".");

               // When /etc/redhat-release exists, the rc.d runlevel layout is used. Any other
               // Linux takes the else branch and its init.d/rcN.d layout.
               if (rhReleaseFile.exists())
               {
                   // --- red hat
                   File linkFile = null;

                   // Boot links are rebuilt only for agent installs. GUI-only installs go straight
                   // to the /usr/local/bin links.
                   if (bAgent)
                   {

                      // Remove the old qlremote links.
                      linkFile = new File("/etc/rc.d/rc3.d/S99qlremote");
                      // Each old link is deleted first, and a failed delete is only logged. The ln
                      // -sf calls below still run, and -f replaces whatever remains.
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      linkFile = new File("/etc/rc.d/rc5.d/S99qlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      linkFile = new File("/etc/rc.d/rc6.d/K00qlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      // Remove the old iqlremote links.
                      linkFile = new File("/etc/rc.d/rc3.d/S99iqlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      linkFile = new File("/etc/rc.d/rc5.d/S99iqlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      linkFile = new File("/etc/rc.d/rc6.d/K00iqlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }


                      // Link qlremote to /etc/rc.d/rc3.d/S99qlremote
                      run("/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc3.d/S99qlremote");

                      // Link qlremote to /etc/rc.d/rc5.d/S99qlremote
                      run("/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc5.d/S99qlremote");

                      // Link qlremote to /etc/rc.d/rc6.d/K00qlremote
                      run("/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc6.d/K00qlremote");

                      // Link iqlremote to /etc/rc.d/rc3.d/S99iqlremote
                      run("/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc3.d/S99iqlremote");

                      // Link iqlremote to /etc/rc.d/rc5.d/S99iqlremote
                      run("/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc5.d/S99iqlremote");

                      // Link iqlremote to /etc/rc.d/rc6.d/K00iqlremote
                      run("/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc6.d/K00iqlremote");

                      // Set the file permission.
                      run("/bin/chmod 755 /etc");
                      // The runlevel directories get mode 755, and the exit code of each chmod is
                      // ignored. run splits its command on whitespace, which these fixed paths
                      // allow.
                      run("/bin/chmod 755 /etc/rc.d/rc3.d");
                      run("/bin/chmod 755 /etc/rc.d/rc5.d");
                      run("/bin/chmod 755 /etc/rc.d/rc6.d");
                   }

                   // Link files to /usr/local/bin directory.
                   linkFile = new File(new StringBuffer().append(userInstallDir).append("/QMSJ").toString());
                   // Paths under the install directory go through runLink, which passes arguments
                   // as an array, so a directory containing spaces stays one argument. Each link
                   // is made only if its target exists and the matching flag is set.
                   if (linkFile.exists() && bGUI)
                   {
                       runLink(new StringBuffer().append(userInstallDir).append("/QMSJ").toString(), "/usr/local/bin/QMSJ");
                   }

                   linkFile = new File(new StringBuffer().append(userInstallDir).append("/UninstallData/QMSJUninstaller").toString());
                   // Uninstaller links are made for agent-only installs too, whereas the launcher
                   // links need bGUI.
                   if (linkFile.exists() && (bGUI || bAgent))
                   {
                       runLink(new StringBuffer().append(userInstallDir).append("/UninstallData/QMSJUninstaller").toString(), "/usr/local/bin/QMSJUninstaller");
                   }

                   linkFile = new File(new StringBuffer().append(userInstallDir).append("/SANblade").toString());
                   if (linkFile.exists() && bGUI)
                   {
                       runLink(new StringBuffer().append(userInstallDir).append("/SANblade").toString(), "/usr/local/bin/SANblade");
                   }

                   linkFile = new File(new StringBuffer().append(userInstallDir).append("/UninstallData/SANbladeUninstaller").toString());
                   if (linkFile.exists() && (bGUI || bAgent))
                   {
                       runLink(new StringBuffer().append(userInstallDir).append("/UninstallData/SANbladeUninstaller").toString(), "/usr/local/bin/SANblade_Uninstaller");
                   }

                   // m_isIBM_Package chooses between the FAStT and SANsurfer link names. The QMSJ
                   // and SANblade links above are made in both cases.
                   if (m_isIBM_Package)
                   {
                      // Make FAStT links.
                      linkFile = new File(new StringBuffer().append(userInstallDir).append("/FAStT").toString());
                      if (linkFile.exists() && bGUI)
                      {
                          runLink(new StringBuffer().append(userInstallDir).append("/FAStT").toString(), "/usr/local/bin/FAStT");
                      }

                      linkFile = new File(new StringBuffer().append(userInstallDir).append("/UninstallData/FAStTMSJ_uninstaller").toString());
                      if (linkFile.exists() && (bGUI || bAgent))
                      {
                          runLink(new StringBuffer().append(userInstallDir).append("/UninstallData/FAStTMSJ_uninstaller").toString(), "/usr/local/bin/FAStTMSJ_uninstaller");
                      }
                   }
                   else
                   {
                      // Make SANsurfer links.
                      linkFile = new File(new StringBuffer().append(userInstallDir).append("/SANsurfer").toString());
                      if (linkFile.exists() && bGUI)
                      {
                          runLink(new StringBuffer().append(userInstallDir).append("/SANsurfer").toString(), "/usr/local/bin/SANsurfer");
                      }

                      linkFile = new File(new StringBuffer().append(userInstallDir).append("/UninstallData/SANsurferUninstaller").toString());
                      if (linkFile.exists() && (bGUI || bAgent))
                      {
                          runLink(new StringBuffer().append(userInstallDir).append("/UninstallData/SANsurferUninstaller").toString(), "/usr/local/bin/SANsurferUninstaller");
                      }
                   }

                  // Start the remote agents.
                  File agentFile = new File("/usr/local/bin/qlremote");
                  // An agent is started only when its file exists in /usr/local/bin. The start
                  // goes through the rc3.d link created above, and runNoOutput returns without
                  // waiting for the script.
                  if (agentFile.exists())
                  {
                      runNoOutput("/etc/rc.d/rc3.d/S99qlremote start");
                  }

                  agentFile = new File("/usr/local/bin/iqlremote");
                  if (agentFile.exists())
                  {
                      runNoOutput("/etc/rc.d/rc3.d/S99iqlremote start");
                  }
               }
               else
               {
                   // linkFile is declared again for this branch and reused for every path it
                   // checks.
                   File linkFile = null;

                   // This branch clears the /usr/sbin qlremote link and the S99 and K00 links of
                   // both scripts in rc2.d, rc3.d and rc5.d before recreating them.
                   if (bAgent)
                   {
                      // For SUSE Linux.
                      // Check if /usr/sbin/qlremote exists.  If it does delete it.
                      linkFile = new File("/usr/sbin/qlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      // Check if /etc/init.d/rc2.d/S99qlremote exists.  If it does delete it.
                      linkFile = new File("/etc/init.d/rc2.d/S99qlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      // Check if /etc/init.d/rc2.d/K00qlremote exists.  If it does delete it.
                      linkFile = new File("/etc/init.d/rc2.d/K00qlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      // Check if /etc/init.d/rc3.d/S99qlremote exists.  If it does delete it.
                      linkFile = new File("/etc/init.d/rc3.d/S99qlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      // Check if /etc/init.d/rc3.d/K00qlremote exists.  If it does delete it.
                      linkFile = new File("/etc/init.d/rc3.d/K00qlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      // Check if /etc/init.d/rc5.d/S99qlremote exists.  If it does delete it.
                      linkFile = new File("/etc/init.d/rc5.d/S99qlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      // Check if /etc/init.d/rc5.d/K00qlremote exists.  If it does delete it.
                      linkFile = new File("/etc/init.d/rc5.d/K00qlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      // Remove the old qlremote link.
                      linkFile = new File("/usr/sbin/qlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      // Remove the old iqlremote links.
                      linkFile = new File("/etc/init.d/rc2.d/S99iqlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      linkFile = new File("/etc/init.d/rc2.d/K00iqlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      linkFile = new File("/etc/init.d/rc3.d/S99iqlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      linkFile = new File("/etc/init.d/rc3.d/K00iqlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      linkFile = new File("/etc/init.d/rc5.d/S99iqlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }

                      linkFile = new File("/etc/init.d/rc5.d/K00iqlremote");
                      if (linkFile.exists())
				     {
                         if (!linkFile.delete())
                             System.out.println("Unable to delete file:  " + linkFile + ".");
				     }


                      // Each script gets a /usr/sbin link, mode 744, and both an S99 and a K00
                      // link in runlevels 2, 3 and 5. ln -sf replaces any link the deletes above
                      // left behind.
                      run("/bin/ln -sf /etc/init.d/qlremote /usr/sbin/qlremote");
                      run("/bin/chmod 744 /etc/init.d/qlremote");
                      run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc2.d/S99qlremote");
                      run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc2.d/K00qlremote");
                      run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc3.d/S99qlremote");
                      run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc3.d/K00qlremote");
                      run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc5.d/S99qlremote");
                      run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc5.d/K00qlremote");

                      run("/bin/ln -sf /etc/init.d/iqlremote /usr/sbin/iqlremote");
                      run("/bin/chmod 744 /etc/init.d/iqlremote");
                      run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc2.d/S99iqlremote");
                      run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc2.d/K00iqlremote");
                      run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc3.d/S99iqlremote");
                      run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc3.d/K00iqlremote");
                      run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc5.d/S99iqlremote");
                      run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc5.d/K00iqlremote");

                      // Set the file permission.
                      run("/bin/chmod 755 /etc");
                      // The init.d directories get mode 750 here, unlike the 755 used in the rc.d
                      // branch, so only their owner and group can enter them.
                      run("/bin/chmod 750 /etc/init.d");
                      run("/bin/chmod 750 /etc/init.d/rc2.d");
                      run("/bin/chmod 750 /etc/init.d/rc3.d");
                      run("/bin/chmod 750 /etc/init.d/rc5.d");
                  }

                  // Create a symbolic link for QMSJ in /usr/local/bin.
                  linkFile = new File(new StringBuffer().append(userInstallDir).append("/QMSJ").toString());
                  // The /usr/local/bin links follow the same rules as in the rc.d branch. A link
                  // is made only when its target exists and bGUI is set, or for uninstallers bGUI
                  // or bAgent.
                  if (linkFile.exists() && bGUI)
                  {
                      runLink(new StringBuffer().append(userInstallDir).append("/QMSJ").toString(), "/usr/local/bin/QMSJ");
                  }

                  // Create a symbolic link for QMSJUninstaller in /usr/local/bin.
                  linkFile = new File(new StringBuffer().append(userInstallDir).append("/UninstallData/QMSJUninstaller").toString());
                  if (linkFile.exists() && (bGUI || bAgent))
                  {
                      runLink(new StringBuffer().append(userInstallDir).append("/UninstallData/QMSJUninstaller").toString(), "/usr/local/bin/QMSJUninstaller");
                  }

                  // Create a symbolic link for SANblade in /usr/local/bin.
                  linkFile = new File(new StringBuffer().append(userInstallDir).append("/SANblade").toString());
                  if (linkFile.exists() && bGUI)
                  {
                      runLink(new StringBuffer().append(userInstallDir).append("/SANblade").toString(), "/usr/local/bin/SANblade");
                  }

                  // Create a symbolic link for SANblade_Uninstaller in /usr/local/bin.
                  linkFile = new File(new StringBuffer().append(userInstallDir).append("/UninstallData/SANbladeUninstaller").toString());
                  if (linkFile.exists() && (bGUI || bAgent))
                  {
                      runLink(new StringBuffer().append(userInstallDir).append("/UninstallData/SANbladeUninstaller").toString(), "/usr/local/bin/SANblade_Uninstaller");
                  }

                  if (m_isIBM_Package)
                  {
                      // Make FAStT links.
                      // Create a symbolic link for FAStT in /usr/local/bin.
                      linkFile = new File(new StringBuffer().append(userInstallDir).append("/FAStT").toString());
                      if (linkFile.exists() && bGUI)
                      {
                          runLink(new StringBuffer().append(userInstallDir).append("/FAStT").toString(), "/usr/local/bin/FAStT");
                      }

                      // Create a symbolic link for FAStTMSJUninstaller in /usr/local/bin.
                      linkFile = new File(new StringBuffer().append(userInstallDir).append("/UninstallData/FAStTMSJ_uninstaller").toString());
                      if (linkFile.exists() && (bGUI || bAgent))
                      {
                          runLink(new StringBuffer().append(userInstallDir).append("/UninstallData/FAStTMSJ_uninstaller").toString(), "/usr/local/bin/FAStTMSJUninstaller");
                      }
                  }
                  else
                  {
                      // Make SANsurfer links.
                      // Create a symbolic link for SANsurfer in /usr/local/bin.
                      linkFile = new File(new StringBuffer().append(userInstallDir).append("/SANsurfer").toString());
                      if (linkFile.exists() && bGUI)
                      {
                          runLink(new StringBuffer().append(userInstallDir).append("/SANsurfer").toString(), "/usr/local/bin/SANsurfer");
                      }

                      // Create a symbolic link for SANsurferUninstaller in /usr/local/bin.
                      linkFile = new File(new StringBuffer().append(userInstallDir).append("/UninstallData/SANsurferUninstaller").toString());
                      if (linkFile.exists() && (bGUI || bAgent))
                      {
                          runLink(new StringBuffer().append(userInstallDir).append("/UninstallData/SANsurferUninstaller").toString(), "/usr/local/bin/SANsurferUninstaller");
                      }
                   }

                  // Start the remote agents.
                  File agentFile = new File("/usr/local/bin/qlremote");
                  // The agent start works as in the rc.d branch, but goes through the init.d/rc3.d
                  // links made above.
                  if (agentFile.exists())
                  {
                      runNoOutput("/etc/init.d/rc3.d/S99qlremote start");
                  }

                  agentFile = new File("/usr/local/bin/iqlremote");
                  if (agentFile.exists())
                  {
                      runNoOutput("/etc/init.d/rc3.d/S99iqlremote start");
                  }
               }
            }
        }
    }


     /**
      * Returns fixed text that does not depend on the chosen install set or platform.
      */
     public String getInstallStatusMessage()
    {    
        return "Setting Up Linux Agent.";    
    }


	/**
	 * Returns null, matching an uninstall step that does no work.
	 */
	public String getUninstallStatusMessage()
	{
		return null;
	}

    /**
     * No steps run on uninstall, so nothing made by install is removed by this action.
     */
    public void uninstall(UninstallerProxy up)
    {
    }


    /**
     * Runs the command, echoes its standard output line by line, then waits and returns the exit
     * code. -1 means exec or waitFor threw. Runtime.exec(String) splits the command on whitespace,
     * so no argument can contain a space.
     */
    public static int run(String commandLineString)
    {
       Runtime rt = Runtime.getRuntime();
       Process process = null;
       BufferedReader pOut;
       String s;
       int iExitCode = 0;

       System.out.println("Executing command line:  " + commandLineString + ".");

       try 
       {
           process = rt.exec(commandLineString);

           pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

           try
           {
               // Standard output is read to its end before waitFor, so the child cannot stall on a
               // full stdout pipe. A read error is logged and the wait still happens.
               for (s = pOut.readLine(); s != null; s = pOut.readLine())
               {
                   System.out.println(s);
               }
           }
           catch (IOException e) 
           {
               System.out.println("Got Exception:  " + e + ".");
           }
           // The streams are closed only after the process has ended, which releases their
           // descriptors.
           iExitCode = process.waitFor();
           pOut.close();
           process.getOutputStream().close();
           process.getErrorStream().close();
       } 
       catch (Exception e) 
       {
           System.out.println(e.toString());
           iExitCode = -1;
       }

       return iExitCode;
    }

    /**
     * Creates a symbolic link with ln -sf, passing target and link as separate array elements so
     * that spaces in either path are kept. Returns the exit code of ln, or -1 if exec or the wait
     * threw. The calls in install ignore the result.
     */
    static int runLink(String target, String link)
    {
       System.out.println("Executing command line:  /bin/ln -sf " + target + " " + link + ".");
       try
       {
           Process process = Runtime.getRuntime().exec(new String[] {"/bin/ln", "-sf", target, link});
           // The wait comes first and output is never read; the three streams are only closed
           // afterwards.
           int iExitCode = process.waitFor();
           process.getOutputStream().close();
           process.getInputStream().close();
           process.getErrorStream().close();
           return iExitCode;
       }
       catch (Exception e)
       {
           System.out.println(e.toString());
           return -1;
       }
    }

    /**
     * Starts a command and returns at once. 0 means only that exec succeeded, not that the command
     * did, and -1 means exec threw.
     */
    public static int runNoOutput(String commandLineString)
    {
       Runtime rt = Runtime.getRuntime();
       Process process = null;
       int iExitCode = 0;

       System.out.println("Executing command line:  " + commandLineString + ".");

       try 
       {
           // The process is started without waiting for it or reading its output.
           process = rt.exec(commandLineString);
           iExitCode = 0;
       } 
       catch (Exception e) 
       {
           System.out.println(e.toString());
           iExitCode = -1;
       }

       return iExitCode;
    }

    /**
     * Runs a command and collects its standard output lines into a fixed array, leaving unused
     * slots null. Returns null when the command printed nothing, a read failed or exec threw.
     */
    public static String[] runOutput(String commandLineString)
    {
       Runtime rt = Runtime.getRuntime();
       Process process = null;
       BufferedReader pOut;
       String s;
       int iExitCode = 0;
       int i = 0;
       String[] output = null;

       // Capacity is fixed at 512 lines. For uname -m a single line such as x86_64 lands in slot
       // 0, and slots 1 to 511 stay null.
       output = new String[512];
       System.out.println("Executing command line:  " + commandLineString + ".");

       try 
       {
           process = rt.exec(commandLineString);
           pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

           try
           {
               s = pOut.readLine();
               // i is both the loop counter and the next free slot, so after the loop it equals
               // the number of lines read.
               for (i = 0; s != null; s = pOut.readLine())
               {
                   output[i] = s;
                   i++;
                   System.out.println(s);
               }
               
               // Zero lines gives null instead of an array of empty slots.
               if (i == 0)
               {
                  output = null;
               }
           }

           catch (IOException e) 
           {
               System.out.println("Got Exception:  " + e + ".");
               output = null;               
           }
           // The process is destroyed once its output ends instead of being waited for, and only
           // the collected lines are returned.
           process.destroy();
           iExitCode = 0;
       } 
       catch (Exception e) 
       {
           System.out.println(e.toString());
           iExitCode = -1;
           output = null;           
       }
       return output;
    }

}
