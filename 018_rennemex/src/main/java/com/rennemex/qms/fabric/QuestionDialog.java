/*
 * A modal yes/no dialog that listens for chassis events from a Sanbox2 switch. Choosing Yes
 * disables both buttons, shows a busy cursor and calls the switch method chosen by the event type.
 * The dialog then stays open until a chassis event of that same type arrives, which closes it.
 * Choosing No or closing the window closes it at once. Each close goes through doClose, which
 * unregisters the listener, and getValue reports the last choice.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class QuestionDialog extends QDialog implements ChassisEventListener {
	/**
	 * Starts as NO_OPTION, so closing the window without choosing reads as No.
	 */
	int value = JOptionPane.NO_OPTION;
	String title;
	String message;
	Sanbox2 sanbox2;
	/**
	 * The one event type that both picks the call in doApply and, when received, closes the
	 * dialog.
	 */
	int chEvt;
	QButton yesButton;
	QButton noButton;
	private static Cursor busyCursor = new Cursor(Cursor.WAIT_CURSOR);
	private static Cursor defaultCursor = Cursor.getDefaultCursor();

	public QuestionDialog(Frame parent, Sanbox2 swi, int evtType, String title, String msg) {
		super(parent, true);
		this.sanbox2 = swi;
		// Registered here so that doClose can remove it later.
		this.sanbox2.getEventHandler().addChassisEventListener(this);
		this.chEvt = evtType;
		this.title = title;
		this.message = msg;
		try {
			jbinit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void jbinit() {
		setTitle(title);
		JTextArea msgArea = new JTextArea(message);
		msgArea.setFont(msgArea.getFont().deriveFont(Font.BOLD));
		msgArea.setBackground(getBackground());
		msgArea.setEditable(false);

		yesButton = new QButton(new YesAction());
		noButton = new QButton(new NoAction());
		getContentPane().setLayout(new GridBagLayout());

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(yesButton, null);
		buttonPanel.add(noButton, null);

		getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		getContentPane().add(msgArea, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(12, 12, 12, 12), 5, 5));
		pack();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog on the screen; pack must run first so getWidth and getHeight hold the
		// final size.
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
	}

	class YesAction extends AbstractAction {
		public YesAction() {
			super("Yes");
		}

		public void actionPerformed(ActionEvent e) {
			value = JOptionPane.YES_OPTION;

			// Buttons stay disabled and the cursor busy because the dialog does not close here; it
			// waits for the matching chassis event in receiveEvent.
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

		public void actionPerformed(ActionEvent e) {
			value = JOptionPane.NO_OPTION;
			doClose();
		}
	}

	public int getValue() {
		return value;
	}

	public void receiveEvent(ChassisEvent chassisEvent) {
		// Chassis events of any other type are ignored.
		if (chassisEvent.getEventType() == chEvt) {
			doClose();
		}

	}

	//  overridden so we can explicitly handle window closing
	protected void processWindowEvent(WindowEvent e) {
		// super runs first so the usual window handling happens before doClose.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			doClose();
		}
	}

	private void doClose() {
		setCursor(defaultCursor);
		setVisible(false);
		sanbox2.getEventHandler().removeChassisEventListener(this);

	}

	private void doApply() {
		// Only event types 260 and 396 call the switch; any other value only prints a stack trace.
		switch (chEvt) {
			case 260 :
				// we are deleting a zoneset //
				sanbox2.applyDeactivateZoneSet();
				// we close when sanbox confirms the deletion //
				break;
			case 396 :
				// we are deleting a secset //
				sanbox2.applyDeactivateSecuritySet();
				// we close when sanbox confirms the deletion //
				break;
			default :
				try {
					throw new Exception("Unknown exception!");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}

	}
}
