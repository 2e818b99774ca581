/*
 * Non-modal dialog that starts a background thread to remove the driver state and two named
 * features, logging each step in a text pane. The Exit button stays disabled until uninstallAll
 * finishes, and clicking it only disposes the dialog.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.util.WindowsRegistryElement;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextPane;

public class RemoveAllSWAndRebootJDialog extends JDialog implements ActionListener{
	JTextPane m_JTextPane = null;
	JButton  m_RebootJButton = null;

	public RemoveAllSWAndRebootJDialog(Frame f) throws HeadlessException {
		// Non-modal, so show() returns at once while the uninstall thread keeps running.
		super(f, false);
		
		setSize(new Dimension(400, 300));
		
		getContentPane().setLayout( new GridBagLayout() );
		
		// create components
		m_JTextPane = new JTextPane();
		m_RebootJButton = new JButton("Exit");
		// Enabled only at the end of uninstallAll, so the dialog cannot be closed through it while
		// removal is still running.
		m_RebootJButton.setEnabled(false);

		// add component to display
		getContentPane().add( m_JTextPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0) );
		
		getContentPane().add( m_RebootJButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0) );
		
		m_RebootJButton.addActionListener( this );
		
		// uninstall in the background and show the results
		new Thread(){
			public void run()
			{
				uninstallAll();
			}
		}.start();
		
		show();
	}

	public void actionPerformed(ActionEvent e) {
		// Only closes the dialog; nothing else is triggered here.
		dispose();
		
		return;
	}
	
	void uninstallAll()
	{
		String[] featureNames = new String[]{
				"com.rennemex.acme.smbw.QLRemoteFeature",
				"com.rennemex.acme.smbw.MsiVdsGuiFeature"
				};
			
		
		FLWUtilities.customizeTextPane(m_JTextPane);
		
		FLWUtilities.addTextToDocument( m_JTextPane.getStyledDocument(),
				new String[]{"Removing device driver\n"},
				new String[]{"RegularStyle"}
				);
		// Marks the driver as not installed in the demo state, then writes the MGMT value with
		// type 0 and a null value.
		OSServer.getInstance().demoSetDrvInstalled(false);
		
		WindowsRegistryElement wre = new WindowsRegistryElement();
		wre.setValue( 0, null );
		OSServer
			.getInstance().setWindowsRegistryValue(
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
				"MGMT", wre);
		
		// Each feature runs in its own try, so a failure is logged as a problem and the remaining
		// features are still processed. A null from getFeature also lands there.
		for (int i = 0; i < featureNames.length; i++)
		{
			try
			{
				QLFeature feature = OSServer.getFeature(featureNames[i]);
				
				FLWUtilities.addTextToDocument( m_JTextPane.getStyledDocument(),
						new String[]{"Removing ",
								feature.getFeatureDescription() + "  "},
						new String[]{"RegularStyle", "BoldStyle"}
				);
				
				int res = feature.uninstall(null);

				// Shows the raw status code that uninstall returned.
				FLWUtilities.addTextToDocument( m_JTextPane.getStyledDocument(),
						new String[]{"Res: " + res + "\n"},
						new String[]{"RegularStyle"}
						);
			}
			catch (Exception e)
			{
				FLWUtilities.addTextToDocument( m_JTextPane.getStyledDocument(),
						new String[]{"there has been a problem\n"},
						new String[]{"BoldStyle"}
						);

				e.printStackTrace();
			}
		}

		FLWUtilities.addTextToDocument( m_JTextPane.getStyledDocument(),
				new String[]{"Uninstall Complete. Press the reboot Button to reboot the computer.\n"},
				new String[]{"BoldStyle"}
				);
		
		m_RebootJButton.setEnabled(true);
	}
}
