/*
 * Shows a warning dialog asking whether to reset a Sanbox2 switch, sends the chosen reset, waits
 * for the switch's answer and then replaces itself with a result dialog. A caller runs reset(),
 * which registers this dialog as a chassis listener, fills in the text and title, and blocks in
 * setVisible until the dialog is hidden; only then is the switch reference dropped. The Yes action
 * calls doReset, or a queued task does when no confirmation is asked. receiveEvent turns the reply
 * into the result message, and processWindowEvent keeps the window open while a reply is pending.
 * The visibility of the two buttons is the shared flag that marks this waiting state.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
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
     * Owner used for the message labels and for the result dialog built in receiveEvent.
     */
    Container parent;
    private JLabel          icon = new JLabel(QUIUtils.getStdIcon(JOptionPane.WARNING_MESSAGE));
    private QButton         yesButton;
    private QButton         noButton;
    private QMultiLineLabel msg;
    private int             resetType;

    /**
     * Switch for the current reset call; set in reset() and set to null by clearReferences after
     * the dialog is hidden, so the button actions and receiveEvent can use it only while the
     * dialog is shown.
     */
    private Sanbox2         sb;

    public ResetDialog(Frame parent) {
        super(parent, true);
        this.parent = parent;

        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // create the icon
        c.anchor = GridBagConstraints.NORTHWEST;
        // The icon takes the first column without stretching; RELATIVE height leaves the last row
        // free for the button panel.
        c.gridwidth = 1;
        c.gridheight = GridBagConstraints.RELATIVE;
        c.weighty = 1.0;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(8, 16, 8, 0);
        contentPane.add(icon, c);

        // REMAINDER ends the row, so the message takes the rest of the width and grows in both
        // directions.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.RELATIVE;
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.insets = new Insets(8, 16, 8, 16);
        c.fill = GridBagConstraints.BOTH;
        msg = new QMultiLineLabel(parent, FabricTreeControl.getResource("AbstractFaceplate.resetWarning"), 28);
        contentPane.add(msg, c);

        // Height 1 with the REMAINDER width still set puts the button panel alone on the final
        // row, stretched only horizontally.
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(createButtonPanel(), c);

        setResizable(false);
        QUIUtils.setSizeOfComponents(this);

        pack();
        pack();
        QUIUtils.center(this);
    }

    // Clear any references to external objects so they are available for
    // garbage collection.
    public void clearReferences() {
        sb = null;
    }

    /**
     * Glue on both sides centres the two buttons with a 5-pixel gap between them, and
     * equalizeComponentSizes is given both so they match in size.
     */
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(17, 12, 11, 11));
        panel.add(Box.createHorizontalGlue());

        yesButton = new QButton(new YesButtonAction());
        panel.add(yesButton);
        panel.add(Box.createRigidArea(new Dimension(5, 0)));

        noButton = new QButton(new NoButtonAction());
        panel.add(noButton);
        panel.add(Box.createHorizontalGlue());

        QUIUtils.equalizeComponentSizes(new JComponent[] { yesButton, noButton });
        return panel;
    }

    /**
     * Short form that always asks for confirmation before resetting.
     */
    public void reset(Sanbox2 sb, String text, String title, int resetType) {
        reset(sb, text, title, resetType, true);
    }

    public void reset(Sanbox2 sb, String text, String title, int resetType, boolean confirm) {
        // With confirm false both buttons are hidden from the start, which processWindowEvent
        // treats as waiting, so the user cannot close the window until the response hides it.
        yesButton.setVisible(confirm);
        noButton.setVisible(confirm);

        this.sb = sb;
        // Registered before the dialog is shown so the reset response reaches receiveEvent; the No
        // action, receiveEvent and a permitted close remove it again.
        this.sb.addChassisEventListener(this);
        this.resetType = resetType;

        // Clearing before appending replaces text left from an earlier reset on the same dialog.
        msg.setText("");
        msg.append(text);

        setTitle(title);
        QUIUtils.setSizeOfComponents(getRootPane().getLayeredPane());

        pack();
        pack();
        QUIUtils.center(this);

        // Without confirmation the reset is sent from the event queue once the modal setVisible
        // below has shown the window, so a fast response is not ignored.
        if (!confirm) { // if we don't ask the user, just reset now
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    doReset();
                }
            });
        }
        // Does not return until the dialog is hidden by the No action, by a permitted close or by
        // the task queued in receiveEvent; only then is the switch reference cleared.
        setVisible(true);

        clearReferences();
    }

    private void doReset() {
        // Values other than 1 or 2 fall to a plain reset, e.g. resetType 5 calls sb.reset().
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
        }

    }

    public void receiveEvent(ChassisEvent e) {
        // Events arriving while the dialog is hidden are dropped, so a listener left registered
        // does nothing outside an active reset.
        if (!isVisible())
            return;

        // reset response received
        if (e.getEventType() == 252) {
            sb.removeChassisEventListener(this); // done here, hopefully
            // The event value picks the message family; a missing or non-Boolean value counts as a
            // normal reset.
            boolean hotReset = false;
            if (e.getValue() instanceof Boolean) {
                hotReset = ((Boolean) e.getValue()).booleanValue();
            }

            int dialogType = JOptionPane.INFORMATION_MESSAGE;
            String msg = null;

            ErrorType error = e.getErrorType();
            // A UtilError with code 107 is reported as success too; every other failure shows its
            // translated error type inside the failure message.
            if (e.isSuccessful() || (error instanceof UtilError && error.getError() == 107)) {
                // mark as successful
                dialogType = JOptionPane.INFORMATION_MESSAGE;
                if (hotReset) {
                    msg = FabricTreeControl.getResource("AbstractFaceplate.hotResetOK");
                } else {
                    msg = FabricTreeControl.getResource("AbstractFaceplate.resetOK");
                }
            } else {
                dialogType = JOptionPane.ERROR_MESSAGE;
                if (hotReset) {
                    msg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.hotResetFailed"),
                            new Object[] { FabricTreeControl.translateErrorType(e.getErrorType()) });
                } else {
                    msg = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.resetFailed"),
                            new Object[] { FabricTreeControl.translateErrorType(e.getErrorType()) });
                }
            }

            QMultiLineLabel label = new QMultiLineLabel(parent, msg);

            String title = FabricTreeControl.getResource("ResetDialog.title");
            // Built now but shown later, so the result appears only after this dialog is gone.
            final JDialog dialog = new JOptionPane(label, dialogType).createDialog(parent, title);

            QUIUtils.setSizeOfComponents(dialog.getRootPane().getLayeredPane());

            dialog.pack();
            dialog.pack();
            QUIUtils.center(dialog);

            // Hiding this dialog first lets the blocked setVisible in reset() return and clear the
            // switch reference; the result dialog is then shown from the event queue.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ResetDialog.this.setVisible(false);
                    dialog.setVisible(true);
                }
            });
        }
    }

    public class YesButtonAction extends AbstractAction {
        public YesButtonAction() {
            super(FabricTreeControl.getResource("ResetDialog.yesButton"));
        }

        public void actionPerformed(ActionEvent ev) {
            String msg = FabricTreeControl.getResource("ResetDialog.waiting");
            ResetDialog.this.msg.setText(msg);

            // Hiding both buttons puts the dialog into the waiting state that also blocks closing;
            // the layout is refreshed before the reset is sent.
            yesButton.setVisible(false);
            noButton.setVisible(false);
            QUIUtils.setSizeOfComponents(getRootPane().getLayeredPane());
            pack();
            pack();
            invalidate();

            doReset();
        }
    }

    public class NoButtonAction extends AbstractAction {
        public NoButtonAction() {
            super(FabricTreeControl.getResource("ResetDialog.noButton"));
        }

        public void actionPerformed(ActionEvent ev) {
            // Declining sends nothing; removing the listener and hiding ends the blocked reset()
            // call.
            sb.removeChassisEventListener(ResetDialog.this);
            setVisible(false);
        }
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing is refused while either button is hidden, i.e. while a reply is awaited or no
        // confirmation was asked; an InactivityWindowEvent still closes it.
        if (e.getID() == WindowEvent.WINDOW_CLOSING && !(e instanceof InactivityWindowEvent)
                && (!yesButton.isVisible() || !noButton.isVisible())) {
            // don't allow the window to be closed while we are waiting
            // for a response, but with an inactivity event you will
            // be logged out anyway
            return;
        }
        // sb is already null once reset() has returned, so the check covers closes after
        // clearReferences.
        if (e.getID() == WindowEvent.WINDOW_CLOSING && sb != null)
            sb.removeChassisEventListener(this);
        super.processWindowEvent(e);
    }
}
