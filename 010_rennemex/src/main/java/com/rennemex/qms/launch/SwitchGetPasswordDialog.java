/*
 * Collects a password for one switch and hands it back to the caller. The dialog shows the switch
 * name, a fixed "admin" account label and a password field. OK or Enter stores the typed text and
 * hides the dialog, and getPassword then returns it. The dialog listens for connection events and
 * closes itself when its host disconnects; finalize removes that listener. As a ComResponse it
 * reports the result of request 1006 in message boxes. Two static helpers format packed byte
 * arrays as uppercase two-digit hex strings.
 */
package com.rennemex.qms.launch;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * Implementing ComResponse lets com requests made elsewhere deliver their results to response;
 * implementing ConnectionListener lets the ConnectionManager call hostDisconnected.
 */
public class SwitchGetPasswordDialog extends JDialog implements ComResponse, ConnectionListener {
    
    /**
     * Panel for dialog components
     */
    JPanel m_MainjPanel = new JPanel();

    /**
     * Main layout for this panel
     */
    BorderLayout m_MainBorderLayout = new BorderLayout();

    /**
     * Panel that holds the buttons
     */
    JPanel m_ButtonjPanel = new JPanel();

    JPanel m_ImagejPanel = new JPanel();
    JPanel m_InfojPanel = new JPanel();
    GridBagLayout m_InfoGridBagLayout = new GridBagLayout();
    JLabel m_ImagejLabel = new JLabel();
    JButton m_OKjButton = new JButton();
    JLabel m_PasswordjLabel = new JLabel();
    JLabel m_AccountLoginjLabel = new JLabel();
    JLabel m_AccountLoginjTextField = new JLabel();
    JPasswordField m_PasswordjTextField = new JPasswordField();
    /**
     * Set by the constructor before jbInit runs, because jbInit reads the switch name and would
     * throw on null.
     */
    Switch m_Switch = null;
    /**
     * Only its host name is used, to match disconnect events in hostDisconnected.
     */
    Host m_Host = null;
    BorderLayout m_ImageBorderLayout = new BorderLayout();
    JComboBox m_SwitchSelectionjComboBox = new JComboBox();
    private ConnectionManager m_Connections = ConnectionManager.instance();

    JLabel m_SwitchNamejLabel = new JLabel();
    JLabel m_RealSwitchNamejLabel = new JLabel();

    /**
     * Stays null until OK or Enter confirms, so closing the window through its frame leaves
     * getPassword returning null.
     */
    String m_Password = null;

    public SwitchGetPasswordDialog(Frame parent, String title, boolean modal, Host h, Switch CcuSwitch) {
        super(parent, title, modal);
        // Both fields must be assigned before jbInit, which dereferences m_Switch.
        m_Host = h;
        m_Switch = CcuSwitch;
        try {
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // Any exception from jbInit is only printed, so the dialog may be shown partly built.
            jbInit();
            // pack runs after jbInit's setSize(400, 400) and resizes the window to its preferred
            // size, replacing that fixed size.
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable {
        // remove connection manager listener
        m_Connections.removeConnectionListener(this);
        // The listener is removed first, so no disconnect event reaches a dialog whose host has
        // been cleared.
        m_Host = null;
        m_Switch = null;
        super.finalize();
    }

    private void jbInit() throws Exception {

        // add connection manager listener
        m_Connections.addConnectionListener(this);

        // setup main panel's layout manager
        m_MainjPanel.setLayout(m_MainBorderLayout);
        this.m_InfojPanel.setLayout(m_InfoGridBagLayout);

        // setup ok button
        m_OKjButton.setText("OK");
        m_OKjButton.addActionListener(new SwitchGetPasswordDialog_m_OKjButton_actionAdapter(this));

        // setup password label
        m_PasswordjLabel.setText("Password:  ");

        this.m_AccountLoginjLabel.setText("Account Login:    ");

        this.m_ImagejPanel.setLayout(this.m_ImageBorderLayout);
        this.m_ImagejPanel.setBackground(Color.white);

        // setup main layout manager
        m_MainBorderLayout.setHgap(0);
        m_PasswordjTextField.setCaretPosition(0);
        m_PasswordjTextField.setColumns(20);
        m_PasswordjTextField.addKeyListener(new SwitchGetPasswordDialog_m_PasswordjTextField_keyAdapter(this));

        this.m_SwitchNamejLabel.setText("Switch Name:  ");

        this.m_RealSwitchNamejLabel.setToolTipText("");
        this.m_RealSwitchNamejLabel.setText("");

        // add components to panels
        this.getContentPane().add(m_MainjPanel);
        m_ButtonjPanel.add(m_OKjButton);
        m_MainjPanel.add(m_ImagejPanel, BorderLayout.NORTH);
        m_ImagejPanel.add(m_ImagejLabel, BorderLayout.CENTER);
        m_MainjPanel.add(m_InfojPanel, BorderLayout.CENTER);

        this.m_AccountLoginjTextField.setText("admin");
        // The info grid has captions in column 0 and values in column 1. Rows are switch name (0),
        // account (1) and password (2). Row 0 is added later in this method; grid position, not
        // call order, decides placement.
        m_InfojPanel.add(m_AccountLoginjLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
        m_InfojPanel.add(m_AccountLoginjTextField,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

        m_InfojPanel.add(m_PasswordjLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
        m_InfojPanel.add(m_PasswordjTextField,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

        m_ImagejLabel.setIcon(SkinConstants.SWITCH_SET_PASSWORD_ICON);
        m_ImagejLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // set custom borders
        m_ImagejPanel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.black, Color.white));
        m_InfojPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.black, Color.white));

        this.getContentPane().add(m_ButtonjPanel, java.awt.BorderLayout.SOUTH);

        this.m_InfojPanel.add(this.m_SwitchNamejLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 10, 0), 0, 0));
        this.m_InfojPanel.add(this.m_RealSwitchNamejLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 10, 0), 0, 0));

        // set this dialog's size
        this.setSize(400, 400);

        // Filled only after the components are laid out; it requires a non-null m_Switch.
        this.m_RealSwitchNamejLabel.setText(m_Switch.getSwitchName());

        this.setResizable(false);

    }

    public void response(Com com) {
        // The success path needs both a zero error code and a non-null output object. Otherwise
        // the else branch checks each condition on its own, so both warnings can be logged for one
        // response.
        if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
            switch (com.getRequest()) {
            // 1006 is the only request this handler acts on. Its output is cast to PStatus, and
            // ComUtil.isGoodStatus chooses the information or error message.
            case 1006:
                System.out.println("----Change Switch Password complete.----");
                PStatus pStatus = (PStatus) com.getOutputObject();
                if (ComUtil.isGoodStatus(pStatus.value)) {
                    JOptionPane.showMessageDialog(MainFrame.instance(), "Set switch admin password for switch '" + m_Switch.getSwitchName() + "'.", "Set Switch Password",
                            JOptionPane.INFORMATION_MESSAGE);

                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to change the switch  admin password for switch '" + m_Switch.getSwitchName() + "'.",
                            "Set Switch Password", JOptionPane.ERROR_MESSAGE);
                }
                break;
            default:
                Trace.warn("Unhandled Com Response!");
            }
        } else {
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code: " + " " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }

    }

    /*
     * @see com.rennemex.qms.hba.ConnectionListener#hostConnected(com.rennemex.qms.hba.Host)
     */
    public void hostConnected(Host h) {
    }

    /*
     * @see com.rennemex.qms.hba.ConnectionListener#hostDisconnected(com.rennemex.qms.hba.Host)
     */
    public void hostDisconnected(Host h) {
        // Hosts are matched by name, ignoring case. Hiding and disposing releases a caller blocked
        // on a modal setVisible, and m_Password may still be null at that point.
        if (h.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
            // host has disconnected, close this dialog
            this.setVisible(false);
            dispose();
        }
    }

    /**
     * Reads exactly elements 0 to 7, so a shorter array throws ArrayIndexOutOfBoundsException.
     * Each element is masked to its low byte and written as two hex digits joined by dashes; for
     * example {0x1, 0x1AB, 0x100, 0x20, 0, 0, 0, 0x7F} gives "01-AB-00-20-00-00-00-7F".
     */
    public static String getWWNString(char[] packedWWN) {
        String uniquifier = null;
        String string_qnx_wwn = null;
        String char0 = null;
        String char1 = null;
        String char2 = null;
        String char3 = null;
        String char4 = null;
        String char5 = null;
        String char6 = null;
        String char7 = null;
        // The 0xff mask keeps only the low eight bits of each 16-bit char, so 0x1AB yields "ab".
        char0 = Integer.toHexString(packedWWN[0] & 0xff);
        char1 = Integer.toHexString(packedWWN[1] & 0xff);
        char2 = Integer.toHexString(packedWWN[2] & 0xff);
        char3 = Integer.toHexString(packedWWN[3] & 0xff);
        char4 = Integer.toHexString(packedWWN[4] & 0xff);
        char5 = Integer.toHexString(packedWWN[5] & 0xff);
        char6 = Integer.toHexString(packedWWN[6] & 0xff);
        char7 = Integer.toHexString(packedWWN[7] & 0xff);
        // Integer.toHexString drops leading zeros, so values below 0x10 are padded to keep every
        // group two digits wide.
        if (char0.length() == 1) {
            char0 = "0" + char0;
        }
        if (char1.length() == 1) {
            char1 = "0" + char1;
        }
        if (char2.length() == 1) {
            char2 = "0" + char2;
        }
        if (char3.length() == 1) {
            char3 = "0" + char3;
        }
        if (char4.length() == 1) {
            char4 = "0" + char4;
        }
        if (char5.length() == 1) {
            char5 = "0" + char5;
        }
        if (char6.length() == 1) {
            char6 = "0" + char6;
        }
        if (char7.length() == 1) {
            char7 = "0" + char7;
        }
        uniquifier = char0 + "-" + char1 + "-" + char2 + "-" + char3 + "-" + char4 + "-" + char5 + "-" + char6 + "-" + char7;
        string_qnx_wwn = uniquifier;
        // Integer.toHexString emits lowercase letters; this line uppercases them.
        string_qnx_wwn = string_qnx_wwn.toUpperCase();
        return string_qnx_wwn;
    }

    /**
     * Generalizes getWWNString to the first iSize elements, with dashes optional. iSize 0 returns
     * "", a negative iSize throws NegativeArraySizeException, and an iSize above the array length
     * throws ArrayIndexOutOfBoundsException. Example: {0x5, 0xC0} with iSize 2 gives "05-C0" when
     * dashed and "05C0" when not.
     */
    public static String getSizedWWNString(char[] packedWWN, int iSize, boolean bDashed) {
        String uniquifier = "";
        String string_qnx_wwn = null;
        String[] chars = new String[iSize];
        for (int i = 0; i < iSize; i++) {
            chars[i] = Integer.toHexString(packedWWN[i] & 0xff);
            if (chars[i].length() == 1) {
                chars[i] = "0" + chars[i];
            }
            if (bDashed) {
                uniquifier = uniquifier + chars[i];
                // The dash goes only between groups, so dashed output has no trailing separator.
                if (i < iSize - 1) {
                    uniquifier = uniquifier + "-";
                }
            } else {
                uniquifier = uniquifier + chars[i];

            }
        }
        string_qnx_wwn = uniquifier;
        string_qnx_wwn = string_qnx_wwn.toUpperCase();
        return string_qnx_wwn;
    }

    /**
     * Stores the text and only hides the dialog without disposing it, so the caller can still read
     * getPassword after a modal setVisible returns.
     */
    void m_OKjButton_actionPerformed(ActionEvent e) {
        m_Password = this.m_PasswordjTextField.getText();
        this.setVisible(false);

    }

    /**
     * @return the entered password, or null if none was confirmed
     */
    public String getPassword() {
        return m_Password;
    }

    /**
     * Enter is handled on key release and confirms the same way the OK button does; other keys
     * change nothing here.
     */
    void m_PasswordjTextField_keyReleased(KeyEvent e) {
        // Enter key confirms the password
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            m_Password = this.m_PasswordjTextField.getText();
            this.setVisible(false);
        }
    }
}
