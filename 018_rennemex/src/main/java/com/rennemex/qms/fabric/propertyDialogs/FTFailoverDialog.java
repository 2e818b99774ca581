/*
 * A modal confirmation dialog for an FT failover on a Thunder chassis. It shows which of blades 8
 * and 9 is currently primary and which is secondary. Yes swaps the text for a waiting message,
 * hides both buttons, registers this dialog as a chassis listener and calls applyFTFailover. The
 * result comes back through receiveEvent, which hides this dialog, unregisters it and shows an
 * information or error box centred over it. While the buttons are hidden, a user close request is
 * ignored. resetDialog lets one instance be reused for another Thunder by rebuilding the content
 * pane.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.qms.fabric.FabricTreeControl;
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

public class FTFailoverDialog extends QDialog
                                  implements ChassisEventListener {
    /**
     * Owner frame, passed to each QMultiLineLabel and used as the owner of the result message box.
     */
    Container parent;
	private JLabel icon = new JLabel(QUIUtils.getStdIcon(2));
	private QButton yesButton, noButton;
	private QMultiLineLabel msg;
	/**
	 * Display strings of the two blades; they must be set before buildDialog, which formats the
	 * warning from them.
	 */
	String primaryCPU, secondaryCPU;
    private Thunder thunder;

	public FTFailoverDialog(Frame f, Thunder t) {
        super(f, true);

        thunder = t;

        // Whichever of blades 8 and 9 isPrimaryCPU reports as primary is named as the current
        // primary; the other becomes the target shown in the waiting message.
        if (thunder.isPrimaryCPU(8)) {
        	primaryCPU = thunder.getBlade(8).toString();
        	secondaryCPU = thunder.getBlade(9).toString();
        }
        else {
        	primaryCPU = thunder.getBlade(9).toString();
        	secondaryCPU = thunder.getBlade(8).toString();
        }
        parent = f;
        buildDialog();
	}

    public void resetDialog(Thunder t) {
        thunder = t;

        if (thunder.isPrimaryCPU(8)) {
        	primaryCPU = thunder.getBlade(8).toString();
        	secondaryCPU = thunder.getBlade(9).toString();
        }
        else {
        	primaryCPU = thunder.getBlade(9).toString();
        	secondaryCPU = thunder.getBlade(8).toString();
        }

        // buildDialog adds every component again, including the same icon label, so the old
        // content must be removed first or the old message and buttons would stay.
        getContentPane().removeAll();
        buildDialog();
    }

    protected void buildDialog() {
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		// header
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 1;
	    // RELATIVE height makes the icon and message the next-to-last row, which leaves the last
	    // row for the button panel.
	    gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.weighty = 1.0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(8, 16, 8, 0);
		content.add(icon, gbc);

		// REMAINDER ends the row after the message, so the button panel starts a new row and spans
		// the full width.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(8, 16, 8, 16);
		gbc.fill = GridBagConstraints.BOTH;

		// The warning resource gets two arguments, primary first, then secondary.
		String temp = StringUtilities.formatString(FabricTreeControl.getResource("FTFailoverDialog.warning"),
                new Object[]{primaryCPU, secondaryCPU});

		msg = new QMultiLineLabel(parent, temp, 40);
		content.add(msg, gbc);

		setTitle(FabricTreeControl.getResource("FTFailoverDialog.title"));

		// BUTTON PANEL
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JPanel buttonsPanel = createButtonPanel();
		content.add(buttonsPanel, gbc);

        setResizable(false);
	    QUIUtils.setSizeOfComponents(this);
		pack();
		pack();

		// Centred only after packing, so the final size is used.
		QUIUtils.center(this);
	}

    /**
     * After this, Yes, No and receiveEvent would call methods on a null thunder unless resetDialog
     * is called first.
     */
    public void clearReferences() {
        thunder = null;
    }

// BUTTONS

    private JPanel createButtonPanel() {
		JPanel buttonsPanel = new JPanel();

        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(17, 12, 11, 11));

        buttonsPanel.add(Box.createHorizontalGlue());
        yesButton = new QButton(new YesButtonAction());
        buttonsPanel.add(yesButton);

		buttonsPanel.add(Box.createRigidArea(new Dimension(5, 0)));

		noButton = new QButton(new NoButtonAction());
        buttonsPanel.add(noButton);
        buttonsPanel.add(Box.createHorizontalGlue());

        // ensure all of the buttons are the same size
        JComponent [] jcArray = new JComponent[2];
        jcArray[0] = yesButton;
        jcArray[1] = noButton;

        QUIUtils.equalizeComponentSizes(jcArray);

		return buttonsPanel;
    }

// BUTTON ACTIONS AND HELPER METHODS

    public class YesButtonAction extends AbstractAction {
		public YesButtonAction() {
			super (FabricTreeControl.getResource("FTFailoverDialog.yesButton"));
		}

		/**
		 * The text changes and the buttons are hidden before doFailover, so closing is already
		 * blocked when the request goes out.
		 */
		public void actionPerformed(ActionEvent ae) {
			String temp = StringUtilities.formatString(FabricTreeControl.getResource("FTFailoverDialog.waiting"),
					                             new Object[]{secondaryCPU});      

			msg.setText(temp);

            yesButton.setVisible(false);
            noButton.setVisible(false);

            // The message text changed and the button row is now empty, so the dialog is packed
            // again to fit.
            QUIUtils.setSizeOfComponents(FTFailoverDialog.this.getRootPane().getLayeredPane());
            FTFailoverDialog.this.pack();
			FTFailoverDialog.this.pack();
            FTFailoverDialog.this.invalidate();

			doFailover();
		}
	}

	private void doFailover() {
        // The listener is registered before the request, so a result event sent during
        // applyFTFailover is not missed.
        thunder.addChassisEventListener(this);
        thunder.applyFTFailover();
	}

    public class NoButtonAction extends AbstractAction {
		public NoButtonAction() {
			super (FabricTreeControl.getResource("FTFailoverDialog.noButton"));
		}

		public void actionPerformed(ActionEvent ae) {
            // No closes the dialog without starting a failover.
            FTFailoverDialog.this.thunder.removeChassisEventListener(FTFailoverDialog.this);
            FTFailoverDialog.this.hide();
		}
	}

// CHASSIS EVENT HANDLER

	public void receiveEvent(ChassisEvent event) {

		// Events that arrive after the dialog is hidden, either by No or by an earlier result, are
		// ignored.
		if(isVisible()) {
			// FT failover result
			if (event.getEventType() == 514) {
				ErrorType errorType = event.getErrorType();

				String msgStr;
				int msgType;

				// utility error 107 still counts as a completed failover
				if (event.isSuccessful() || 
					(errorType instanceof UtilError && errorType.getError() == 107)) {

					msgType = JOptionPane.INFORMATION_MESSAGE;
					msgStr = FabricTreeControl.getResource("FTFailoverDialog.ftFailoverOk");
				}
				else { // failover failed
					msgType = JOptionPane.ERROR_MESSAGE;
					// The failure text includes the translated error type from the event.
					msgStr = StringUtilities.formatString(FabricTreeControl.getResource("FTFailoverDialog.ftFailoverFailed"),
		                    new Object[]{FabricTreeControl.translateErrorType(event.getErrorType())});
				}

			    QMultiLineLabel msgLabel = new QMultiLineLabel (parent, msgStr, 40);

				String title = FabricTreeControl.getResource("FTFailoverDialog.title");

				JDialog dialog = new JOptionPane(msgLabel, msgType).createDialog(parent, title);

				QUIUtils.setSizeOfComponents(dialog.getRootPane().getLayeredPane());
                dialog.pack();
				dialog.pack();

				// Centres the box on this dialog. For example, bounds x=100, width 400 and a box
				// 200 wide give w=100, so the box is placed at x=200.
				Rectangle r = getBounds();
				int w = (int)(r.getWidth() - dialog.getWidth())/2;
				int h = (int)(r.getHeight() - dialog.getHeight())/2;

				dialog.setLocation(r.x + w, r.y + h);

                // The listener is removed before hiding, so later chassis events no longer reach
                // this dialog.
                thunder.removeChassisEventListener(FTFailoverDialog.this);

				hide();

				// The JOptionPane dialog is modal, so this call returns only after the user
				// dismisses the result.
				dialog.show();
			}
		}
	}

	// disable the closing of the dialog while the failover is in progress
	protected void processWindowEvent(WindowEvent e) {
		// A non-inactivity close is honoured only while both buttons are visible, that is, before
		// Yes is pressed. Inactivity closes and all other window events always reach the
		// superclass.
		if ((e.getID() == WindowEvent.WINDOW_CLOSING) &&
		    !(e instanceof InactivityWindowEvent)) {
			if(yesButton.isVisible() && noButton.isVisible()) {
				super.processWindowEvent(e);
			}
		}
		else {
	    	super.processWindowEvent(e);
		}
	}
}
