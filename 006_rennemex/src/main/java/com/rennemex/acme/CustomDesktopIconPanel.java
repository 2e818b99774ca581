/*
 * Installer panel offering a checkbox for creating a desktop icon, shown only on Windows and only
 * for certain install sets or custom bundle selections. setupUI builds the labels and a
 * preselected checkbox, then decides visibility from the chosen install set name and, for Custom
 * sets, the numbered chosen-bundle variables. When the user moves on, okToContinue records the
 * checkbox state in INSTALL_DESKTOP_ICON as the string true or false.
 */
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

public class CustomDesktopIconPanel extends CustomCodePanel {
    /**
     * Proxy saved by setupUI for its variable lookups.
     */
    CustomCodePanelProxy ip = null;
    Vector m_HostList = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel m_NovelljPanel = new JPanel();
    JPanel descriptionPanel = new JPanel();
    JLabel descriptionLabel1 = new JLabel();
    JLabel descriptionLabel2 = new JLabel();
    JCheckBox desktopCheckbox = new JCheckBox("create desktop icon");

    public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
        ip = customCodePanelProxy;
        Object userInstallDir = null;
        Object userSelectedInstallSet = null;
        boolean bCustom = false;
        
        userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
        
        userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
        
        // The components are added before the platform check, so the panel content exists even
        // when setupUI returns false.
        setLayout(new BorderLayout());

        descriptionLabel1.setText("Clear the box below if you do not ");
        descriptionLabel2.setText("want to create a desktop icon.");
  
 
        // Three rows hold only two labels, which leaves the bottom row empty.
        descriptionPanel.setLayout(new GridLayout(3,1));
        descriptionPanel.add(descriptionLabel1);
        descriptionPanel.add(descriptionLabel2);
        add(descriptionPanel, "North");
        
        // Preselected, so a user who never touches it gets INSTALL_DESKTOP_ICON set to true.
        desktopCheckbox.setSelected(true);
        add(desktopCheckbox, "Center");
        
        // The panel is only shown on Windows.
        if(System.getProperty("os.name").startsWith("Windows")) {
       
        	/*
        	 * Determine whether the install set is one of the "special" sets.
        	 */
        	String userSelectedInstallSetString = userSelectedInstallSet.toString();
        	System.out.println("***User Selected Install Set String is:  '" + userSelectedInstallSetString + "'***.");
        
        	
            // Custom sets are judged by their bundles: bundle variables are numbered from 1, so
            // the array gets N+1 slots and slot 0 stays unused; with a count of 2 the loop reads
            // $CHOSEN_INSTALL_BUNDLE_1$ and $CHOSEN_INSTALL_BUNDLE_2$.
            if (userSelectedInstallSetString.indexOf("Custom") != -1)
            {
               Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
            
               // A missing or non-numeric bundle count throws here, and setupUI has no catch
               // around it.
               int iNumBundles = (Integer.parseInt(numBundles.toString()));
        
               System.out.println(iNumBundles + " selected bundles exist!");
        
               String[] selectedBundles = new String[iNumBundles+1];
               Object tempObject = null;
        	    
               for (int i = 1; i <= iNumBundles; i++)
               {
                   tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
                 
                   // Unset bundle variables leave a null slot that the matching loop skips.
                   if (tempObject != null)
                   {
                        selectedBundles[i] = tempObject.toString();
                     
                        System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
                   }
               }
        	    
               for (int i = 1; i <= iNumBundles; i++)
               {
                   if ((selectedBundles[i] != null) && ((selectedBundles[i].indexOf("QMSJ_G") != -1) || 
                			(selectedBundles[i].indexOf("QMSJ_G_N")!= -1) || 
                			(selectedBundles[i].indexOf("SBM") != -1) || 
                			(selectedBundles[i].indexOf("SB_iX") != -1)))
                   {
                	   // A single matching bundle is enough, and the flag is never reset to false.
                	   bCustom = true;
                	   System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ", displaying desktop icon selection.");
                   }
               }
            }      
   
        	// The panel is shown when the set name contains one of the marker substrings or a
        	// matching custom bundle was found; a set named "SBM Full", for example, returns true.
        	if((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) &&
             	(userSelectedInstallSetString.indexOf("QMSJ_G_N") == -1) &&
             	(userSelectedInstallSetString.indexOf("SBM") == -1) &&
             	(userSelectedInstallSetString.indexOf("SB_iX") == -1) &&
               !bCustom)
               return false;	
        	else
        	{
        		System.out.println("Found desired install set, displaying desktop icon selection.");
        		return true;
        	}
        }
        
        // Every non-Windows system reaches this return, so the panel is never shown there.
        return false;
    }

    /**
     * Always returns true, so the user is never held on this panel; it only copies the checkbox
     * state into the variable as a string.
     */
    public boolean okToContinue() 
    {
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
     * Reads standard output to end of stream, then waits for the process to end and returns its
     * exit code. A failed exec returns -1.
     */
    public static int run(String  commandLineString)
    {
       Runtime rt = Runtime.getRuntime();
       Process process = null;
       int iExitCode = 0;

       try
       {
        process = rt.exec(commandLineString);
        BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String s;

        try
        {
            s = pOut.readLine();
            while (s != null)
            {
               System.out.println(s);
               s = pOut.readLine();
            }
        }
        catch (IOException e)
        {
           System.out.println("Got Exception:  " + e + ".");
        }
        finally
        {
           // Standard error is never read, only closed once standard output ends, and all three
           // streams are closed before the waitFor below.
           try
           {
              pOut.close();
              process.getOutputStream().close();
              process.getErrorStream().close();
           }
           catch (IOException e)
           {
              System.out.println("Got Exception:  " + e + ".");
           }
        }

        iExitCode = process.waitFor();
       }
       catch (Exception e)
       {
        System.out.println(e.toString());
        iExitCode = -1;
       }
 
       return(iExitCode);
    }

    public String getTitle() {
       return "Create Desktop Icon Selection";
    }
}
