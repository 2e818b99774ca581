/*
 * Shows the installer's last panel: a completion message, a 30-second reboot countdown and buttons
 * to reboot now or cancel. setupUI must run first. It disables wizard navigation, registers the
 * wizard executable with OSServer to relaunch after reboot, builds the layout and starts the
 * countdown thread. The buttons and that thread coordinate only through the OSServer auto-reboot
 * flag, which the thread polls about once a second and which the buttons set to 3 (reboot now) or
 * 2 (cancel). Static helpers run a command line and read or write the REBOOT_AFTER_DRIVER_UPDATE
 * installer variable as "1" or "0".
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * This panel is the last panel in the front-end, right before installation
 * completes, where user can decide whether to reboot or not.
 */
public class CustomExitPanel extends CustomCodePanel implements ActionListener {
	private static final String INSTALLER_NAME = "qlflinst.exe";
	/**
	 * Installer variable name; setRebootAfterDriverUpdate writes "1" or "0" to it, and
	 * getRebootAfterDriverUpdate treats only "1" as true.
	 */
	public static final String REBOOT_AFTER_DRIVER_UPDATE = "REBOOT_AFTER_DRIVER_UPDATE";

	GUIAccess gui = null;

	private CustomCodePanelProxy ip = null;

	private OSServer osserver = null;

	private JTextArea textArea = new JTextArea(); // Final warning before
												  // restart happens

	private JButton rebootNowButton = new JButton(
			FLWConstants.getString("reboot_now"));

	JButton cancelRebootJButton = new JButton(
			FLWConstants.getString("cancel_reboot"));

	private JLabel rebootLabel = new JLabel();

	/**
	 * Built in setupUI as $TEMP_DIR$ + "\" + INSTALLER_NAME and handed to the countdown thread.
	 */
	String tempDirString;

	public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
		ip = customCodePanelProxy;
		// Looks up the GUIAccess service through a class object cached in a static field, loading
		// it with class$ only on first use.
		gui = (GUIAccess) (ip
				.getService(class$com$zerog$ia$api$pub$GUIAccess == null ? (class$com$zerog$ia$api$pub$GUIAccess = class$("com.zerog.ia.api.pub.GUIAccess"))
						: class$com$zerog$ia$api$pub$GUIAccess));
		// All three navigation buttons stay disabled until the user cancels the reboot; only the
		// cancel handler re-enables Next.
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		gui.setExitButtonEnabled(false);

		// We need to set up the re-launch of ourselves to happen
		// after the reboot.
		String Wizard_EXE_NAME = "qlflzip.exe";
		// A non-null wizard.exe.name property replaces the default name, which is then added as
		// the last entry in the search list.
		String tmp = Utilities.getProperty( "wizard.exe.name");
		
		if (tmp != null)
			Wizard_EXE_NAME = tmp;

		// The candidates are one semicolon-separated string; a null result triggers the fallback
		// below.
		String curPath = OSServer.getInstance().findExecutablePath(
				   		"smbwzip.exe;qlflzip.exe"
						 + ";" + Wizard_EXE_NAME);
		
		OSServer.getInstance().traceMessage(425, "Found String: " + curPath);

		if (curPath == null) {
			Object o = ip.getVariable("$EXTRACTOR_EXECUTABLE$");
			if (o != null) {
				curPath = o.toString().trim();
				// A path is quoted only when it neither starts nor ends with a quote, so C:\a
				// b\w.exe becomes "C:\a b\w.exe" while "C:\x.exe" is kept as is.
				if (!curPath.startsWith("\"") && !curPath.endsWith("\"")) {
					curPath = "\"" + curPath + "\"";
				}
				OSServer.getInstance().traceMessage(425,
						"Using: " + curPath);
			}
		}

		// If neither lookup yields a path, no relaunch is registered.
		if (curPath != null) {
			OSServer.getInstance().setLaunchAfterReboot(curPath);
		}

		osserver = OSServer.getInstance();

		// Copy file to temp, so we can run from something else
		// since we are overwriting files that are in use now
		Object tempDir = ip.getVariable("$TEMP_DIR$");
		// Expects $TEMP_DIR$ to be set; a null variable makes toString throw here, before any UI
		// is built.
		tempDirString = tempDir.toString() + "\\" + INSTALLER_NAME;

		setLayout(new BorderLayout());

		String textAreaString = null;

		// Both messages announce the same 30-second reboot, which matches the countdown thread's
		// starting value.
		if (OSServer.getInstance().getInitialInstall()) {
				textAreaString = FLWConstants
						.getString("congratulations_installation_system_will_reboot_in_30_secs");
			
		} else {
			   textAreaString = FLWConstants
						.getString("congratulations_update_system_will_reboot_in_30_secs");
		}

		textArea.setText(textAreaString);
		textArea.setEditable(false);
		textArea.setBackground(Color.white); // make area look like a label
		textArea.setBorder(BorderFactory.createBevelBorder(1));
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		add(textArea, BorderLayout.NORTH);

		// This label holds message with seconds left
		add(rebootLabel, BorderLayout.CENTER);

		// The buttonBox holds the buttons 'Reboot Now' and 'Cancel Reboot'
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createGlue());

		buttonBox.add(rebootNowButton);
		buttonBox.add(Box.createGlue());
		buttonBox.add(cancelRebootJButton);
		buttonBox.add(Box.createGlue());

		add(buttonBox, BorderLayout.SOUTH);

		// Now let's set up some listeners and actions
		rebootNowButton.addActionListener(this);
		cancelRebootJButton.addActionListener(this);

		// Started last, so the label and buttons it updates already exist; it resets the flag to 0
		// before counting.
		UpdateCustomExitPanelText thread = new UpdateCustomExitPanelText(this,
				osserver, tempDirString);
		thread.start();

		return true;
	}

	public JLabel getRebootLabel() {
		return rebootLabel;
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {
		if (evt.getSource() == rebootNowButton) {

			OSServer.getInstance()
					.logMessage( 425, "Reboot Now pressed ");
			cancelRebootJButton.setEnabled(false);
			rebootNowButton.setEnabled(false);
			// Flag 3 makes the countdown thread stop at its next check; the reboot is also started
			// here directly, without waiting for that check.
			OSServer.getInstance().setAutoRebootFlag(3);
			OSServer.getInstance().startReboot(0,
					FLWConstants.getString("system_going_down_for_reboot"));

		} else if (evt.getSource() == cancelRebootJButton) {

			OSServer.getInstance().logMessage( 425,
					"Cancel reboot pressed ");
			cancelRebootJButton.setEnabled(false);
			// Flag 2 makes the countdown thread show the cancelled message and exit on its next
			// poll, at most about a second later.
			OSServer.getInstance().setAutoRebootFlag(2);

			gui.setNextButtonEnabled(true);
		}
	}

	public void panelIsDisplayed() {
		// Each display resets the reboot variable to "0" and restores the buttons' starting state,
		// because the panel can be shown again after setupUI.
		setRebootAfterDriverUpdate(ip, false);
		cancelRebootJButton.setEnabled(true);

		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		gui.setExitButtonEnabled(false);

		cancelRebootJButton.setFocusable(true);
		// Default focus on Cancel means an accidental key press does not trigger an immediate
		// reboot.
		cancelRebootJButton.requestDefaultFocus();
	}

	public boolean okToContinue() {
		return true;
	}

	/***************************************************************************
	 * static utility to run a command line program
	 * 
	 * @param commandLineString
	 *            commandline to run
	 * @return exit code
	 **************************************************************************/
	public static int run(String commandLineString) {
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		String s;
		int iExitCode = 0;

		try {
			// Output is read to end-of-stream before the exit code is taken. Any exception from
			// exec or waitFor yields -1.
			process = rt.exec( commandLineString);
			// Only standard output is read; each line is echoed to the console.
			BufferedReader pOut =
				new BufferedReader(new InputStreamReader(process.getInputStream())); 

			try {
				s = pOut.readLine();
				while ( s != null) {
					System.out.println(s);
					s = pOut.readLine();
				}
			} catch (IOException e) {	
				System.out.println("Got Exception:  " + e + ".");
			}

			// A read failure is only printed, so the exit code is still taken.
			iExitCode = process.waitFor(); // get exit code
		} catch (Exception e) {
			System.out.println(e.toString());
			iExitCode = -1;
		}
		return iExitCode;
	}

	public String getTitle() {
		// Uses the same initial-install test as setupUI, so the title and the message always
		// describe the same case.
		if (OSServer.getInstance().getInitialInstall()) {
			return FLWConstants.getString("driver_install_completed");
		}
		return FLWConstants.getString("driver_update_completed");
	}

	public static void setRebootAfterDriverUpdate(CustomCodePanelProxy ip,
			boolean bSet) {
		String setString = "0";

		if (bSet) {
			setString = "1";
		}

		try {

			OSServer.getInstance().logMessage( 425, "Set is: "
					+ bSet);
			// The value is stored as a string; any exception is printed and not passed to the
			// caller.
			ip.setVariable(REBOOT_AFTER_DRIVER_UPDATE, setString);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getRebootAfterDriverUpdate(CustomCodePanelProxy ip) {
		boolean bRtn = false;
		try {

			// If the variable is unset, toString throws, the exception is caught and the method
			// returns false.
			String setString = ip.getVariable(REBOOT_AFTER_DRIVER_UPDATE)
					.toString();
			if ((setString != null) && setString.equals("1")) {
				bRtn = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRtn;
	}

	/**
	 * Returns a <code>Class</code> object that represents the class with the
	 * specified name.
	 */
	static Class class$(String className) {
		Class returnClass;

		try {
			returnClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an unchecked error, so callers need no checked
			// handler.
			throw new NoClassDefFoundError(e.getMessage());
		}

		return returnClass;
	}

	/**
	 * Filled lazily in setupUI with the GUIAccess class object.
	 */
	static Class class$com$zerog$ia$api$pub$GUIAccess;

	/**
	 * Class to update the custom exit panel
	 */
	static class UpdateCustomExitPanelText extends Thread {

		CustomExitPanel m_Panel = null;

		OSServer m_osserver = null;

		String m_tempDirString = null;

		public UpdateCustomExitPanelText(CustomExitPanel panel, OSServer oss,
				String dirStr) {
			m_Panel = panel;
			m_osserver = oss;
			m_tempDirString = dirStr;
		}

		public void run() {
			try {
				int secondsLeft = 0;

				OSServer.getInstance().setAutoRebootFlag(0);

				// Counts i from 30 down to 1, checking the shared flag once per step.
				for (int i = 30; i > 0; i--) {
					secondsLeft = i;
					int flag = OSServer.getInstance().getAutoRebootFlag();

					// Flag 1 pauses the countdown: the i++ cancels the loop's i--, so the same
					// second repeats without updating the label. For example, at 12 seconds the
					// label keeps showing 12 until the flag changes.
					if (flag == 1) {
						i++;
						Thread.sleep(1000); // Sleep 1 seconds until flag
						// issued
					} else if (flag == 2) {
						OSServer.getInstance().logMessage(425,
								"UpdateCustomExitPanelText.run(): stop reboot pressed");
						m_Panel.getRebootLabel().setText(
								FLWConstants.getString("system_reboot_cancelled"));
						return;
					} else if (flag == 3) { /* Reboot now */
						m_Panel.getRebootLabel().setText(
								FLWConstants.getString("rebooting_now"));
						OSServer.getInstance().startReboot(0,
								FLWConstants.getString("system_going_down_for_reboot"));
						return;

					} else { /* Countdown */
						String secondsLeftString = ((new Integer(secondsLeft)
								.toString()));

						String displayString;
						// At 1 the singular suffix is used, giving "...in 1 second..." rather than
						// "seconds".
						if (secondsLeft == 1)
							displayString = FLWConstants.getString("system_going_down_for_reboot_in_")
									+ secondsLeftString + FLWConstants.getString("_second...");
						else
							displayString = FLWConstants.getString("system_going_down_for_reboot_in_")
								+ secondsLeftString + FLWConstants.getString("_seconds...");

						m_Panel.getRebootLabel().setText(displayString);
						Thread.sleep(1000); // Sleep 1 seconds

					}

				}
				// Reached only if the loop finishes without flag 2 or 3, so the reboot starts on
				// its own.
				m_Panel.getRebootLabel().setText(null);
				OSServer.getInstance().startReboot(0,
						FLWConstants.getString("system_going_down_for_reboot"));

			} catch (InterruptedException ie) // Abort the process.
			{
				// An interrupt ends the thread without starting a reboot.
				return;
			}

		}
	}

}
