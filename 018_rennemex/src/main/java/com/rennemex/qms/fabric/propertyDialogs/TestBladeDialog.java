package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.JupiterBlade;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that runs a blade test on the chassis and shows each blade's test status. It learns
 * of progress only through chassis events. Status codes 1 to 5 are the ones named in
 * translateTestStatus.
 */
public class TestBladeDialog extends QDialog implements ChassisEventListener
{
	boolean closing = false;
	private JPanel panel = new JPanel();
	private JTextArea messageLabel;
	private QButton startButton;
	private QButton closeButton;

	private Jupiter jupiter;
	private Sanbox2 sanbox2;
	private Vector blades;
	private int[] bladeStates;

	public TestBladeDialog(Frame frame, Jupiter jupiter, Vector blades)
	{
		super(frame, true);
		this.jupiter = jupiter;
		// sanbox2 is the same object as jupiter. The listener is added and removed through this
		// reference.
		this.sanbox2 = this.jupiter;
		this.blades = blades;

		// Mark every blade as "reading test results"
		for (int i = 0; i < this.blades.size(); i++)
			((JupiterBlade) this.blades.elementAt(i))
				.setBladeTestStatus(5);

		// The blades are marked 5 ("reading") before this update, so the first text fill shows
		// that state until event 330 refreshes it.
		jupiter.updateIOModules();

		sanbox2.addChassisEventListener(this);

		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//
	// Remember the blade states and set the blades to their "ready" state.
	//
	private void rememberBladeStates()
	{
		// Only the first 330 event records states. Later ones keep the saved values, so a restore
		// returns the blades to their pre-test states and not to the "ready" state set here.
		if (bladeStates == null)
		{
			bladeStates = new int[blades.size()];

			for (int i = 0; i < blades.size(); i++)
			{
				JupiterBlade blade = (JupiterBlade) blades.elementAt(i);

				// Remember the previous state of the blade
				bladeStates[i] = blade.getBladeOperState();

				blade.setBladeTestStatus(1);
			}

			// Both buttons start disabled in jbInit and stay that way until blade info has arrived
			// at least once.
			setButtonsEnabled(true);
		}
	}

	/**
	 * Component initialization.
	 *
	 * @exception Exception
	 */
	private void jbInit() throws Exception
	{
		setTitle(FabricTreeControl.getResource("TestBladeDialog.titleBarText"));
		getContentPane().setLayout(new GridBagLayout());

		messageLabel = new JTextArea();
		messageLabel.setEditable(false);
		fillTextArea();

		startButton = new QButton(new StartAction());
		startButton.setEnabled(false);
		closeButton = new QButton(new CloseAction());
		closeButton.setEnabled(false);

		// --- Done with the buttons ---
		GridBagConstraints c;
		c = new GridBagConstraints(0,		// gridx
			0,		// gridy
			2,		// gridwidth
			1,		// gridheight
			1d,		// weightx
			0d,		// weighty
			GridBagConstraints.CENTER,	// anchor
			GridBagConstraints.HORIZONTAL,	// fill
			new Insets(1, 1, 1, 1),		// insets
			0,		// ipadx
			0);		// ipady
		getContentPane().add(new JScrollPane(messageLabel), c);

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 4, 8, 0));
		panel.add(startButton);
		panel.add(closeButton);
		panel.add(helpContextButton, null);
		this.setContextHelpFile(QHelpUtilities.getResource("QDialog.testBladeDialogJupiterHelp"));
		c = new GridBagConstraints(1,		// gridx
			2,		// gridy
			1,		// gridwidth
			1,		// gridheight
			1d,		// weightx
			0d,		// weighty
			GridBagConstraints.CENTER,	// anchor
			GridBagConstraints.NONE,	// fill
			new Insets(1, 1, 1, 1),		// insets
			0,		// ipadx
			0);		// ipady
		getContentPane().add(panel, c);

		// Make rootPane wider
		Dimension size = getRootPane().getPreferredSize();
		// Widens the preferred width by half, e.g. 400 px becomes 600 px; the height is unchanged.
		getRootPane().setPreferredSize(new Dimension((int) (1.5 * size.getWidth()),
			(int) size.getHeight()));

		getRootPane().setDefaultButton(startButton);
		pack();
		validate();
		setResizable(false);

		// Center on screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog. If it is larger than the screen, the offsets go negative.
		setLocation((screenSize.width - this.getWidth()) / 2,
			(screenSize.height - this.getHeight()) / 2);
	}

	private void fillTextArea()
	{
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < blades.size(); i++)
		{
			JupiterBlade blade = (JupiterBlade) blades.elementAt(i);
			sb.append(StringUtilities.formatString(
				FabricTreeControl.getResource("TestBladeDialog.bladeTestStatus"),
				new Object[]
			{
				blade.toString(),
				translateTestStatus(blade.getBladeTestStatus())
			}));
		}

		messageLabel.setText(sb.toString());
	}

	private String translateTestStatus(int status)
	{
		switch (status)
		{
			case 1:
				return FabricTreeControl.getResource("TestBladeDialog.testStatusReady");

			case 2:
				return FabricTreeControl.getResource("TestBladeDialog.testStatusTesting");

			case 3:
				return FabricTreeControl.getResource("TestBladeDialog.testStatusPassed");

			case 4:
				return FabricTreeControl.getResource("TestBladeDialog.testStatusFailed");

			case 5:
				return FabricTreeControl.getResource("TestBladeDialog.testStatusReading");

			default:
				return FabricTreeControl.getResource("TestBladeDialog.testStatusUnknown");
		}
	}

	class CloseAction extends AbstractAction
	{
		public CloseAction()
		{
			super(FabricTreeControl.getResource("TestBladeDialog.close"));
		}

		public void actionPerformed(ActionEvent e)
		{
			// The flag is read by event 340. With saved states, the dialog closes only after the
			// restore has completed.
			closing = true;

			// No 330 event has arrived yet, so nothing was changed and there is nothing to
			// restore.
			if (bladeStates != null)
				restoreBladeStates();
			else
				// No blade states to restore, so just close
				SwingUtilities.invokeLater(new CloseDialog());
		}
	}

	class StartAction extends AbstractAction
	{
		public StartAction()
		{
			super(FabricTreeControl.getResource("TestBladeDialog.start"));
		}

		public void actionPerformed(ActionEvent e)
		{
			// Start the test with the selected blades and return immediately
			jupiter.testBlades(blades);
			// Runs on the Swing thread here, so it refreshes directly instead of going through
			// invokeLater.
			fillTextArea();

			// Grey out the Start and Close buttons until the test is complete
			setButtonsEnabled(false);
		}
	}

	//
	// Restore the blade states to what they were before we set them to "READY".
	//
	private void restoreBladeStates()
	{
		// The dialog closes only when event 340 arrives with closing set, never directly from
		// here.
		if (bladeStates != null)
			jupiter.applyBladeOperAdminStates(blades, bladeStates);
	}

	// This implements the ChassisEventListener method through which asynchronous
	// notification of running tests is received.
	public void receiveEvent(ChassisEvent cev)
	{
		// Events arrive asynchronously, so every Swing change below goes through invokeLater.
		switch (cev.getEventType())
		{
			// The blade test info has been read; remember the blade states
			// and show them.
			case 330:
				rememberBladeStates();
				SwingUtilities.invokeLater(new FillTextArea());
				break;
			// The request to start the test has completed.  On failure the
			// message is shown and the buttons are re-enabled.
			case 339:
				if (!cev.isSuccessful())
				{
					String msg =
						StringUtilities.formatString(
						FabricTreeControl.getResource("TestBladeDialog.failedToStartTest"),
						new Object[]
					{
						FabricTreeControl
							.translateErrorType(cev.getErrorType())
					});
					SwingUtilities.invokeLater(new DisplayMessage(msg));
					setButtonsEnabled(true);
				}
				else
					SwingUtilities.invokeLater(new FillTextArea());

				break;
			// Set each blade back to "ready"; if closing, stop listening and
			// close the dialog.
			case 340:
				for (int i = 0; i < blades.size(); i++)
					((JupiterBlade) blades.elementAt(i))
						.setBladeTestStatus(1);

				if (closing)
				{
					sanbox2.getEventHandler().removeChassisEventListener(this);
					SwingUtilities.invokeLater(new CloseDialog());
				}

				break;
			// Show the results and re-enable the buttons.
			case 466:
				SwingUtilities.invokeLater(new FillTextArea());
				// The buttons come back only when the test has finished or failed to start, never
				// while it is running.
				setButtonsEnabled(true);
				break;
			default:
				break;
		}
	}

	public class DisplayMessage implements Runnable
	{
		String message;
		DisplayMessage(String message)
		{
			this.message = message;
		}
		public void run()
		{
			JOptionPane.showMessageDialog(TestBladeDialog.this, message);
		}
	}

	public class CloseDialog implements Runnable
	{
		public void run()
		{
			sanbox2.getEventHandler().removeChassisEventListener(TestBladeDialog.this);
			setVisible(false);
		}
	}

	public class FillTextArea implements Runnable
	{
		public void run()
		{
			fillTextArea();
		}
	}

	public void addMessage(String message)
	{
		// A null message clears the area; any other text is appended.
		if (message != null)
			messageLabel.setText(messageLabel.getText() + message);
		else
			messageLabel.setText("");
	}

	protected void processWindowEvent(WindowEvent we)
	{
		// With saved states, the window stays open while the states are restored; event 340 hides
		// it. Otherwise the default close handling runs.
		if (we.getID() == WindowEvent.WINDOW_CLOSING)
		{
			// The user chose the close item on the system menu.  Treat as a
			// request to close the dialog.
			if (bladeStates != null)
			{
				// Restore the previous blade states before closing
				closing = true;
				restoreBladeStates();
			}
			else
			{
				sanbox2.getEventHandler().removeChassisEventListener(this);
				super.processWindowEvent(we);
			}
		}
		else
			super.processWindowEvent(we);
	}

	private void setButtonsEnabled(boolean enable)
	{
		// Deferred because it is also called from receiveEvent, off the Swing thread.
		SwingUtilities.invokeLater(new SetButtonsEnabled(enable));
	}

	private class SetButtonsEnabled implements Runnable
	{
		private boolean enabled;
		public SetButtonsEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}
		public void run()
		{
			startButton.setEnabled(enabled);
			closeButton.setEnabled(enabled);
		}
	}

}
