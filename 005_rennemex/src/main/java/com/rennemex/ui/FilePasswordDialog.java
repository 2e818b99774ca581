/*
 * A modal prompt that shows a wrapped message above a labelled password field, with OK, Cancel and
 * the help button inherited from QDialog. Each constructor builds the layout through jbInit and
 * then centres the dialog on screen. OK, Cancel and closing the window each record a choice in
 * option and only hide the dialog. A caller therefore shows it, waits for setVisible to return,
 * then reads getOption and, for ADD_OPTION, getPassword.
 */
package com.rennemex.ui;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Displays a dialog for entering a file password.
 */
public class FilePasswordDialog extends QDialog {
    public static final int ADD_OPTION = 1;

    public static final int CANCEL_OPTION = 2;

    /**
     * Starts as CANCEL_OPTION; only OkItemAction sets ADD_OPTION.
     */
    private int option = CANCEL_OPTION;

    JPanel dataPanel = new JPanel();

    GridBagLayout dataLayout = new GridBagLayout();

    JTextArea message;

    JLabel nameLabel;

    QPasswordField passwordTextField = new QPasswordField();

    JPanel buttonPanel = new JPanel();

    QButton okItemButton = new QButton(new OkItemAction());

    QButton cancelButton = new QButton(new CancelAction());

    GridBagLayout newFabricLayout = new GridBagLayout();

    String title, nameStr, messageStr;

    /**
     * Creates a new instance of FilePasswordDialog 
     * @param owner is the owner of this dialog.
     */
    public FilePasswordDialog(Frame owner) {
        super(owner, true);
        // Title and message come from resource keys here; the other constructor takes both from
        // the caller and only the field label from resources.
        this.title = DeviceUtilities.getResource("FilePasswordDialog.title");
        this.nameStr = DeviceUtilities.getResource("FilePasswordDialog.enterPassword");
        this.messageStr = DeviceUtilities.getResource("FilePasswordDialog.message");
        try {
            jbInit();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centring must come after jbInit, because pack there sets the size; for example, a
            // 1920-pixel-wide screen and a 400-pixel dialog give x = 760. Any exception from setup
            // is printed, and the dialog is left as far as it was built.
            setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Creates a new instance of FilePasswordDialog 
     * @param owner is the owner of this dialog.
     */
    public FilePasswordDialog(Frame owner, String title, String message) {
        super(owner, true);
        this.title = title;
        this.nameStr = DeviceUtilities.getResource("FilePasswordDialog.enterPassword");
        this.messageStr = message;
        try {
            jbInit();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Setups all components of the dialog.
     */
    private void jbInit() throws Exception {
        this.setModal(true);
        this.setTitle(title);
        nameLabel = new JLabel(nameStr);
        message = new JTextArea(messageStr);
        // The text area is made read-only, given the panel's colour and word wrapping, so the
        // message reads like a multi-line label.
        message.setBackground(dataPanel.getBackground());
        message.setLineWrap(true);
        message.setWrapStyleWord(true);
        message.setEditable(false);
        message.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));

        getContentPane().setLayout(newFabricLayout);
        passwordTextField.setPreferredSize(new Dimension(160, 21));
        dataPanel.setLayout(dataLayout);
        // Row 0 holds the message across all columns and takes the vertical slack; row 1 has the
        // label in column 0 and the field in column 1, whose weightx of 1.0 gives it any extra
        // width.
        dataPanel
                .add(message, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, GridBagConstraints.RELATIVE, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(0, 8, 4, 8), 0, 0));
        dataPanel.add(nameLabel, new GridBagConstraints(0, 1, GridBagConstraints.RELATIVE, 0, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 8, 4, 4), 0, 0));
        dataPanel.add(passwordTextField, new GridBagConstraints(1, 1, 0, 0, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

        getContentPane().add(dataPanel,
                new GridBagConstraints(0, 0, 1, 2, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

        buttonPanel.add(okItemButton, null);
        buttonPanel.add(cancelButton, null);
        // helpContextButton comes from QDialog, which also binds F1 to its action and Escape to a
        // window-closing event, so Escape reaches processWindowEvent as a cancel.
        buttonPanel.add(helpContextButton, null);
        getContentPane().add(buttonPanel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
        // Pressing Enter anywhere in the dialog triggers OK.
        this.getRootPane().setDefaultButton(okItemButton);

        // Size the columns
        pack();
        pack();
        passwordTextField.requestFocus();
    }

    public int getOption() {
        return option;
    }

    class OkItemAction extends AbstractAction {
        public OkItemAction() {
            super(DeviceUtilities.getResource("FilePasswordDialog.ok"));
        }

        public void actionPerformed(ActionEvent event) {
            option = ADD_OPTION;
            setVisible(false);
        }
    }

    class CancelAction extends AbstractAction {
        public CancelAction() {
            super(DeviceUtilities.getResource("FilePasswordDialog.cancelButton"));
        }

        public void actionPerformed(ActionEvent event) {
            option = CANCEL_OPTION;
            setVisible(false);
        }
    }

    public String getPassword() {
        // Builds a new String from the field's characters on each call; an untouched field yields
        // an empty string.
        return new String(passwordTextField.getPassword());
    }

    protected void processWindowEvent(WindowEvent event) {
        // Closing the window is treated exactly like Cancel; the dialog is hidden, not disposed.
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            option = CANCEL_OPTION;
            setVisible(false);
        }
    }
}
