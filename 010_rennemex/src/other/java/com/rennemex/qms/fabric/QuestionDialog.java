package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A simple dialog that is used to ask the user a question and ends after the dialog is answered.
 */
public class QuestionDialog extends QDialog implements ChassisEventListener {
	/**
	 * Stays NO_OPTION unless Yes is pressed, so closing the window or pressing No reports
	 * NO_OPTION.
	 */
	int value = JOptionPane.NO_OPTION;

	String title, message;
	SanboxChassis fcSwitch;
	int chEvt;
	QButton yesButton, noButton;

	private static Cursor busyCursor = new Cursor(Cursor.WAIT_CURSOR);
	private static Cursor defaultCursor = Cursor.getDefaultCursor();

	/**
	 * Creates and displays a "question" dialog.
	 *
	 * @param parent the parent of this dialog.
	 * @param s the switch to wait for ChassisEvents from.
	 * @param evt the ChassisEvent to wait for. The dialog is closed when an event of this type is
	 *      received.
	 * @param title the title for this dialog.
	 * @param message the message to display in this dialog.
	 */
	public QuestionDialog(JFrame parent, SanboxChassis s, int evt, String title, String message) {
		// Modal, so the caller's show call blocks until the dialog is hidden.
		super(parent, true);
		fcSwitch = s;
		// Registered before the dialog is shown so the awaited event cannot be missed; removed in
		// doClose.
		fcSwitch.getEventHandler().addChassisEventListener(this);
		chEvt = evt;
		this.title = title;
		this.message = message;
		try {
			jbinit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void jbinit() {
		setTitle(title);
		JTextArea l = new JTextArea(message);
		l.setFont(l.getFont().deriveFont(Font.BOLD));
		l.setBackground(getBackground());
		l.setEditable(false);
		yesButton = new QButton(new YesAction());
		noButton = new QButton(new NoAction());

		getContentPane().setLayout(new GridBagLayout());
		JPanel pp = new JPanel();
		pp.add(yesButton, null);
		pp.add(noButton, null);
		getContentPane().add(pp,
		    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		getContentPane().add(l,
		    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(12, 12, 12, 12), 5,
		        5));
		pack();

		//center in screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers on the screen, e.g. a 400x200 dialog on a 1920x1080 screen goes to (760, 440).
		setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
	}

	class YesAction extends AbstractAction {
		public YesAction() {
			super("Yes");
		}

		/**
		 * The dialog stays open with both buttons disabled until a chassis event of type chEvt
		 * arrives and doClose runs.
		 */
		public void actionPerformed(ActionEvent ev) {
			value = JOptionPane.YES_OPTION;
			yesButton.setEnabled(false);
			noButton.setEnabled(false);
			setCursor(busyCursor);
			doApply();
		}
	}

	class NoAction extends AbstractAction {
		public NoAction() {
			super("No");
		}

		public void actionPerformed(ActionEvent ev) {
			value = JOptionPane.NO_OPTION;
			doClose();
		}
	}

	public int getValue() {
		return value;
	}

	public void receiveEvent(ChassisEvent evt) {
		// Events of any other type are ignored.
		if (evt.getEventType() == chEvt) {
			doClose();
		}
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Default handling runs first, then the cursor is reset and the listener is removed.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			doClose();
		}
	}

	/**
	 * Restores the cursor that Yes set, hides the dialog, and unregisters from the switch's event
	 * handler.
	 */
	private void doClose() {
		setCursor(defaultCursor);
		setVisible(false);
		fcSwitch.getEventHandler().removeChassisEventListener(this);
	}

	private void doApply() {
		switch (chEvt) {
			case 260: // zone set deactivation
				fcSwitch.applyDeactivateZoneSet();
				break;
			// fcSwitch must be a Sanbox2 here, or the cast throws ClassCastException.
			case 396: // security set deactivation
				((Sanbox2) fcSwitch).applyDeactivateSecuritySet();
				break;
			// For any other event type nothing is sent to the switch.
			default:
				try {
					throw new Exception("Unknown exception!");
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
}
