/*
 * Reports a failed instance check by showing a modal error dialog, logging a warning, then exiting
 * the JVM.
 */
package com.rennemex;

import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import javax.swing.JOptionPane;

class InstanceCheckFailureHandler implements Runnable {

	public void run() {
		JOptionPane.showMessageDialog(MainFrame.instance(), QConstants.getString("An_instance_of_the"), QConstants.getString("Multiple_Instances"), JOptionPane.ERROR_MESSAGE);
		// exit the application
		Trace.warn("Application: Instance check failed.  Please use current instance.");
		// Reached only after the user dismisses the blocking dialog, so the message is seen before
		// shutdown.
		System.exit(999);
	}

}
