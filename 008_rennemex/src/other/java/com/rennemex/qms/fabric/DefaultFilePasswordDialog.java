/*
 * Asks for the default file's password in one of two modes, auto-load or auto-save, chosen by the
 * constructor flag. jbInit builds the title, the buttons and two message lines for that mode;
 * auto-save adds a third, opt-out button. Each button, and closing the window, records a state
 * code and a password and then hides the dialog, and the caller reads them afterwards with
 * getState and getPassword. The codes are 0 for OK, 1 for opt out or closing in save mode, 2 for
 * cancel, and -1 when nothing set a state or the load dialog was closed.
 */
package com.rennemex.qms.fabric;

import com.rennemex.ui.QDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public class DefaultFilePasswordDialog extends QDialog {
    JPanel      displayPanel        = new JPanel();
    GridBagLayout displayPanelLayout    = new GridBagLayout();

    JLabel      passwordLabel       = new JLabel(FabricTreeControl.getResource("DefaultFilePasswordDialog.defaultFilePassword"));
    JPasswordField passwordField    = new JPasswordField();

    JPanel      buttonPanel         = new JPanel();
    GridLayout  buttonPanelLayout   = new GridLayout();

    JButton okButton;
    JButton cancelButton;
    JButton optOutButton;


    JLabel autoLoadLabel            = null;
    JLabel autoSaveLabel            = null;

    public static final int AUTO_LOAD_FLAG          = 1;
    public static final int AUTO_SAVE_FLAG          = 2;

    /**
     * Stays -1 if the dialog is hidden before any button or close event sets it.
     */
    private int state               = -1;   // Default to Cancel/Close
    private int loadOrSaveFlag      = 0;
    /**
     * Null until a choice is made. Cancel, opt out and closing all store an empty string.
     */
    private String password;

    public DefaultFilePasswordDialog(Frame owner, int loadOrSaveFlag) {
        super(owner, true);

        this.loadOrSaveFlag = loadOrSaveFlag;

        try {
            jbInit();
            // pack sizes the dialog first, so getWidth and getHeight below return real values.
            pack();

            Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres on the screen: a 400×200 dialog on a 1920×1080 screen lands at (760, 440).
            this.setLocation((frameSize.width - this.getWidth()) / 2, (frameSize.height - this.getHeight()) / 2);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // Each branch sets the title, button texts and grid column count for its mode: two columns
        // for load and three for save.
        if (this.loadOrSaveFlag == AUTO_LOAD_FLAG){
            this.setTitle(FabricTreeControl.getResource("DefaultFilePasswordDialog.load.titleBarText") + " - " + VendorProperties.getFrameTitle());
            okButton = new JButton(FabricTreeControl.getResource("DefaultFilePasswordDialog.autoLoad.okButton"));
            cancelButton = new JButton(FabricTreeControl.getResource("DefaultFilePasswordDialog.autoLoad.cancelButton"));
            buttonPanelLayout.setColumns(2);
        }
        else if (this.loadOrSaveFlag == AUTO_SAVE_FLAG) {
            this.setTitle(FabricTreeControl.getResource("DefaultFilePasswordDialog.save.titleBarText") + " - " + VendorProperties.getFrameTitle());
            okButton = new JButton(FabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave.okButton"));
            cancelButton = new JButton(FabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave.cancelButton"));
            optOutButton = new JButton(FabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave.optOutButton"));
            buttonPanelLayout.setColumns(3);
        }
        // One listener serves every button and tells them apart by the event source.
        ButtonListener buttonListener = new ButtonListener();
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);

        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHgap(8);
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);

        // The opt-out button is created only in save mode, so it is wired and added only then.
        if (this.loadOrSaveFlag == AUTO_SAVE_FLAG) {
            optOutButton.addActionListener(buttonListener);
            buttonPanel.add(optOutButton);
        }

        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        getContentPane().add(displayPanel, BorderLayout.CENTER);
        displayPanel.setLayout(displayPanelLayout);

        JPanel message = new JPanel();
        GridBagConstraints c = new GridBagConstraints();
        // The same constraints serve both message lines; only gridy changes, which stacks them in
        // one centred column.
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 2;
        c.weighty = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2,2,2,2);
        message.setLayout(new GridBagLayout());
        if (this.loadOrSaveFlag == AUTO_LOAD_FLAG) {
            JLabel msg1 = new JLabel(FabricTreeControl.getResource("DefaultFilePasswordDialog.autoLoad.1"));
            JLabel msg2 = new JLabel(FabricTreeControl.getResource("DefaultFilePasswordDialog.autoLoad.2"));
            // Keeps the label's default font size but switches to a plain Dialog font.
            int size = msg1.getFont().getSize();
            Font font = new Font("Dialog", Font.PLAIN, size);
            msg1.setFont(font);
            msg2.setFont(font);
            msg1.setForeground(Color.black);
            msg2.setForeground(Color.black);
            message.add(msg1, c);
            c.gridy++;
            message.add(msg2, c);
        } else if (this.loadOrSaveFlag == AUTO_SAVE_FLAG) {
            JLabel msg1 = new JLabel(FabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave.1"));
            JLabel msg2 = new JLabel(FabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave.2"));
            int size = msg1.getFont().getSize();
            Font font = new Font("Dialog", Font.PLAIN, size);
            msg1.setFont(font);
            msg2.setFont(font);
            msg1.setForeground(Color.black);
            msg2.setForeground(Color.black);
            message.add(msg1, c);
            c.gridy++;
            message.add(msg2, c);
        }
        message.setBackground(Color.white);
        message.setBorder(BorderFactory.createEtchedBorder());
        // The message box fills row 0 across both columns; the password row goes in row 1 and the
        // buttons in row 2.
        displayPanel.add(message, new GridBagConstraints(0,0, 2,1,1,0, GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(6,12,12,12),0,0));

        passwordField.setColumns(12);

        JPanel password = new JPanel();
        password.setLayout(new GridBagLayout());
        GridBagConstraints cc = new GridBagConstraints();
        cc.gridx = 0;
        cc.gridy = 0;
        cc.gridwidth = 1;
        cc.gridheight = 1;
        cc.weightx = 2;
        cc.weighty = 1;
        // The label is anchored east in column 0 and the field west in column 1, so they meet in
        // the middle.
        cc.anchor = GridBagConstraints.EAST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = new Insets(0,24,4,4);
        password.add(passwordLabel, cc);
        cc.gridx = 1;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = new Insets(0,0,0,12);
        password.add(passwordField, cc);

        displayPanel.add(password, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
                        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8,12,8,12), 0, 0));

        displayPanel.add(buttonPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
                        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(12,8,8,8), 0, 0));


        // Pressing Enter in the dialog triggers OK.
        this.getRootPane().setDefaultButton(okButton);

        return;
    }

    class ButtonListener implements ActionListener
    {
        public ButtonListener() {
            // Empty
        }

        // Implement interface ActionListener
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
                if (source == okButton) {
                state = 0;      // Default to ok/save/yes
                // Only OK copies the typed characters out of the field into a String.
                password = new String(passwordField.getPassword());
                setVisible(false);
            }
            else if (source == cancelButton) {
                state = 2;      // Default to Cancel/Close
                password = "";
                setVisible(false);
            }
            else if (source == optOutButton) {
                state = 1;      // Default to No / Opt Out
                password = "";
                setVisible(false);
            }
            return;
        }
    } // class internal ButtonListener {

    /**
     * Read after the dialog is hidden; null if no choice or close has happened yet.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Read after the dialog is hidden to learn which choice ended it.
     */
    public int getState() {
        return state;
    }

    /**
     * Closing the window counts as opt out (1) in save mode and gives -1 in load mode, which
     * differs from Cancel's 2. This override acts only on the closing event.
     */
    protected void processWindowEvent(WindowEvent event) {
        if(event.getID() == WindowEvent.WINDOW_CLOSING) {
            if (this.loadOrSaveFlag == AUTO_SAVE_FLAG) {
                state = 1;      // Default to No / Opt Out
                password = "";
                setVisible(false);
            }
            else if (this.loadOrSaveFlag == AUTO_LOAD_FLAG) {   // click X will also cancel
                state = -1;     // Default to Cancel/Close
                password = "";
                setVisible(false);
            }
            return;
        }
    }
}
