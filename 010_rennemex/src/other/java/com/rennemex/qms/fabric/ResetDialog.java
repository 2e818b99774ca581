/*
 * Builds a modal warning dialog once and reuses it to confirm and run a switch reset, then reports
 * the outcome. reset() registers the dialog as a chassis listener on the given switch, fills in
 * the message and title, and blocks in show() until the dialog is hidden; only then is the switch
 * reference dropped. Pressing Yes, or passing confirm as false, hides the buttons and calls
 * doReset(). The switch then sends event type 252, which receiveEvent turns into a separate
 * information or error message box while unregistering and hiding this dialog. Pressing No, or a
 * close that is let through, unregisters without resetting.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.ui.InactivityWindowEvent;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.StringUtilities;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ResetDialog extends QDialog implements ChassisEventListener {

	/**
	 * Kept as the owner for the multi-line labels and for the result message box built in
	 * receiveEvent.
	 */
	Container parent;

	private JLabel icon = new JLabel(QUIUtils.getStdIcon(JOptionPane.WARNING_MESSAGE));
	private QButton yesButton;
	private QButton noButton;
	private QMultiLineLabel msg;

	/**
	 * Selects the call in doReset: 0 is a plain reset, 1 a hot reset and 2 a hard reset; any other
	 * value falls back to the plain reset.
	 */
	private int resetType;
	/**
	 * Switch under reset. It is set by reset() and nulled by clearReferences() once show()
	 * returns, so it is only valid while the dialog is up.
	 */
	private SanboxChassis sb;

	public ResetDialog(Frame parent) {
		super(parent, true);
		this.parent = parent;
		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridwidth = 1;
		constraints.gridheight = GridBagConstraints.RELATIVE;
		constraints.weighty = 1.0;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(8, 16, 8, 0);

		cont.add(icon, constraints);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = GridBagConstraints.RELATIVE;
		constraints.weighty = 1.0;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(8, 16, 8, 16);

		constraints.fill = GridBagConstraints.BOTH;

		msg = new QMultiLineLabel(parent, FabricTreeControl.getResource("AbstractFaceplate.resetWarning"),
		    28);

		cont.add(msg, constraints);

		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;

		cont.add(createButtonPanel(), constraints);

		setResizable(false);
		QUIUtils.setSizeOfComponents(this);
		pack();
		pack();
		QUIUtils.center(this);
	}

	/**
	 * Runs after the modal show() in reset() returns. From then on processWindowEvent skips
	 * listener removal because sb is null.
	 */
	public void clearReferences() {
		sb = null;
	}

	private JPanel createButtonPanel() {
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		buttons.setBorder(BorderFactory.createEmptyBorder(17, 12, 11, 11));

		buttons.add(Box.createHorizontalGlue());
		yesButton = new QButton(new YesButtonAction());
		buttons.add(yesButton);

		buttons.add(Box.createRigidArea(new Dimension(5, 0)));

		noButton = new QButton(new NoButtonAction());
		buttons.add(noButton);

		buttons.add(Box.createHorizontalGlue());

		QUIUtils.equalizeComponentSizes(new JComponent[] {yesButton, noButton});
		return buttons;
	}

	/**
	 * Shortcut that always asks for confirmation before resetting.
	 */
	public void reset(SanboxChassis s, String message, String title, int resetType) {
		reset(s, message, title, resetType, true);
	}

	/**
	 * When confirm is false, both buttons stay hidden and the reset starts as the dialog shows.
	 * Hidden buttons also block the close box, so the dialog stays until the result event arrives.
	 */
	public void reset(SanboxChassis s, String message, String title, int resetType, boolean confirm) {
		// Button visibility doubles as state, because processWindowEvent lets the close box
		// through only while both buttons are visible.
		yesButton.setVisible(confirm);
		noButton.setVisible(confirm);
		sb = s;
		// Registered before show() so the result event can reach receiveEvent. receiveEvent, the
		// No action and a close that is let through remove it again.
		sb.addChassisEventListener(this);
		this.resetType = resetType;
		// Cleared first so the new message replaces, rather than adds to, the text left from the
		// previous use of this dialog.
		msg.setText("");
		msg.append(message);
		setTitle(title);
		QUIUtils.setSizeOfComponents(getRootPane().getLayeredPane());
		pack();
		pack();
		QUIUtils.center(this);

		if (!confirm) {
			// Sent from the event queue once show() has made this modal dialog visible, so a fast
			// result event is not ignored.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					doReset();
				}
			});
		}
		// Modal, so this call blocks until receiveEvent, No or a window close hides the dialog.
		// clearReferences therefore runs only afterward.
		this.show();
		this.clearReferences();
	}

	private void doReset() {
		switch (resetType) {
			case 0:
				sb.reset();
				break;
			case 1:
				sb.hotReset();
				break;
			case 2:
				sb.hardReset();
				break;
			default:
				sb.reset();
				break;
		}
	}

	/**
	 * A reset was done, inform operator the result.
	 *
	 * @param ev The event associated with the reset.
	 */
	public void receiveEvent(ChassisEvent ev) {
		// Events that arrive after the dialog is hidden are ignored, and only type 252 is treated
		// as the reset result.
		if (isVisible()) {
			if (ev.getEventType() == 252) {
				boolean hotResetYes = false;
				int msgOk;
				String message;
				String title;

				// A Boolean true marks a hot-reset result and picks the hot-reset wording. Any
				// other value, or a non-Boolean one, gets the plain reset wording.
				if (ev.getValue() instanceof Boolean) {
					hotResetYes = ((Boolean) ev.getValue()).booleanValue();
				}

				ErrorType errType = ev.getErrorType();

				// error 107 of a UtilError is reported as a successful reset
				if ((ev.isSuccessful()) || ((errType instanceof UtilError) && (errType.getError() == 107))) {
					msgOk = JOptionPane.INFORMATION_MESSAGE;

					if (hotResetYes) {
						message = FabricTreeControl.getResource("AbstractFaceplate.hotResetOK");
					} else {
						message = FabricTreeControl.getResource("AbstractFaceplate.resetOK");
					}

				} else {

					// Failure messages insert the translated error type into the resource format
					// string.
					msgOk = JOptionPane.ERROR_MESSAGE;

					if (hotResetYes) {
						message = StringUtilities.formatString(
						        FabricTreeControl.getResource("AbstractFaceplate.hotResetFailed"),
						        new Object[] {FabricTreeControl.translateErrorType(ev.getErrorType())});
					} else {
						String format = FabricTreeControl.getResource("AbstractFaceplate.resetFailed");
						Object[] args = new Object[] {FabricTreeControl.translateErrorType(ev.getErrorType())};
						message = StringUtilities.formatString(format, args);
					}

				}

				JComponent ms = new QMultiLineLabel(parent, message);

				title = FabricTreeControl.getResource("ResetDialog.title");

				// The outcome goes into a new JOptionPane dialog titled from resources, with the
				// information or error icon chosen above.
				JDialog answer = new JOptionPane(ms, msgOk).createDialog(parent, title);
				QUIUtils.setSizeOfComponents(answer.getRootPane().getLayeredPane());
				answer.pack();
				answer.pack();

				// Centres the message box over this dialog. At (100, 200) and sized 400x300, a
				// 200x100 box gets offsets (100, 100) and lands at (200, 300).
				Rectangle r1 = this.getBounds();

				double diffX = (r1.getWidth() - answer.getWidth()) / 2;
				double diffY = (r1.getHeight() - answer.getHeight()) / 2;
				int posX = (int) diffX;
				int posY = (int) diffY;

				answer.setLocation(r1.x + posX, r1.y + posY);
				// Unregistered so no later event reaches this dialog, then hidden before the
				// message box appears.
				sb.removeChassisEventListener(this);
				this.hide();
				answer.show();

			}
		}
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// closing is blocked while a reset is in progress (buttons hidden)
		if ((e.getID() != WindowEvent.WINDOW_CLOSING)
		        || (e instanceof InactivityWindowEvent) || (yesButton.isVisible() && noButton
		                .isVisible())) {
			// A close that passed the filter also drops this listener; sb can already be null if
			// clearReferences has run.
			if (e.getID() == WindowEvent.WINDOW_CLOSING && sb != null)
				sb.removeChassisEventListener(this);
			super.processWindowEvent(e);
		}
	}

	public class NoButtonAction extends AbstractAction {
		public NoButtonAction() {
			super(FabricTreeControl.getResource("ResetDialog.noButton"));
		}

		/** @see AbstractAction#actionPerformed */
		public void actionPerformed(ActionEvent evt) {
			// Declining only unregisters and hides, so no reset is started.
			sb.removeChassisEventListener(ResetDialog.this);
			ResetDialog.this.hide();
		}
	}

	public class YesButtonAction extends AbstractAction {
		public YesButtonAction() {
			super(FabricTreeControl.getResource("ResetDialog.yesButton"));
		}

		/** @see AbstractAction#actionPerformed */
		public void actionPerformed(ActionEvent evt) {
			// Swaps in the waiting text and hides both buttons before starting, which also blocks
			// the close box until the result event arrives.
			String message = FabricTreeControl.getResource("ResetDialog.waiting");
			(msg).setText(message);
			yesButton.setVisible(false);
			noButton.setVisible(false);
			QUIUtils.setSizeOfComponents(getRootPane().getLayeredPane());
			pack();
			pack();
			ResetDialog.this.invalidate();
			doReset();
		}
	}

}
