/*
 * Shows a wizard page of six fixed lines of welcome text stacked at the top of the panel, and
 * always lets the user move on. The static run helper is separate from the page. It starts a
 * command line, echoes its standard output to the console line by line, and returns the process
 * exit code. setupUI fills and lays out the labels once, storing the proxy it is given.
 */
package com.rennemex.acme.flw;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CustomPreviewNVRAMDiagPanel  extends CustomCodePanel
{
    CustomCodePanelProxy ip = null;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel       descriptionPanel = new JPanel();
    JLabel       descriptionLabel1 = new JLabel();
    JLabel       descriptionLabel2 = new JLabel();
    JLabel       descriptionLabel3 = new JLabel();
    JLabel       descriptionLabel4 = new JLabel();
    JLabel       descriptionLabel5 = new JLabel();
    JLabel       descriptionLabel6 = new JLabel();

    public boolean setupUI(CustomCodePanelProxy customCodePanelProxy)
    {
	ip = customCodePanelProxy;

        setLayout( new BorderLayout() );
	descriptionLabel1.setText("Welcome to the RenneMex FibreLite configuration wizard. This wizard will guide you");
	descriptionLabel2.setText("through setting up HBA parameters and check functionality of all components.");
	descriptionLabel3.setText("");
	descriptionLabel4.setText("The driver version currently installed on the local server is xx.yy.zz.rr.");
	descriptionLabel5.setText("");
	descriptionLabel6.setText("Click 'Next' to continue or click 'Cancel' to exit the configuration process.");

	// Six labels go into a seven-row single-column grid, so each line gets an equal-height row and
	// the last row stays blank.
	descriptionPanel.setLayout(new GridLayout(7,1));
	descriptionPanel.add(descriptionLabel1);
	descriptionPanel.add(descriptionLabel2);
	descriptionPanel.add(descriptionLabel3);
	descriptionPanel.add(descriptionLabel4);
	descriptionPanel.add(descriptionLabel5);
	descriptionPanel.add(descriptionLabel6);

	// NORTH keeps the text block at its preferred height at the top instead of stretching it over
	// the whole panel.
	add(descriptionPanel, BorderLayout.NORTH);

	return true;
    }

    /**
     * No checks are made, so Next is never blocked by this page.
     */
    public boolean okToContinue()
    {

	return true;
    }

    /**
     * Returns the command's exit code, or -1 if exec, the stdout setup or waitFor throws.
     */
    public static int run(String commandLineString)
    {
	Runtime rt = Runtime.getRuntime();
	Process process = null;
	int iExitCode=0;

	try {
	    process = rt.exec(commandLineString);
	    // The error stream goes to the helper in CustomInstallDriverAction before the blocking
	    // read of standard output starts.
	    CustomInstallDriverAction.drainErrorStream(process);
	    BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

	    // A read failure is only logged; control still falls through to waitFor, so the real exit
	    // code is returned.
	    try {
		String sRead = pOut.readLine();
		while (sRead!=null) {
		    System.out.println(sRead);
		    sRead = pOut.readLine();
		}
	    } catch (IOException e) {
		System.out.println("Got Exception:  " + e + ".");
	    }
	    // Called only after standard output reaches end of stream; an interruption here lands in
	    // the outer catch and yields -1.
	    iExitCode = process.waitFor();
	} catch (Exception e) {
	    System.out.println(e.toString());
	    iExitCode = -1;
	} finally {
	    // process is null only when exec itself threw, so the streams are closed whenever a
	    // process was started, on success or failure.
	    if (process != null) {
		try {
		    process.getInputStream().close();
		    process.getOutputStream().close();
		} catch (IOException e) {
		    System.out.println(e.toString());
		}
	    }
	}
	return iExitCode;
    }

   public String getTitle()
   {
     return "Continue Installation";
   }

}
