/*
 * Builds a dialog where the user enters the old admin password for one switch, then the new one
 * twice, and sends a change-password request through the host's communication channel. The OK
 * handler first checks that the new and verify entries match. It then fills a
 * Remote_SwitchCommonInput with the fixed login "admin", both passwords, the switch WWPN and the
 * management IP, and posts request 1006 with the dialog itself as the callback. The reply arrives
 * in response(), which turns the returned PStatus into a success or error message box. The dialog
 * registers as a connection listener while it is built and closes itself when its host
 * disconnects; finalize removes that registration. Two static helpers format packed world wide
 * name bytes as uppercase hex strings.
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
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * Acts both as the ComResponse target for its own password request and as a ConnectionListener, so
 * the host's reply and the host's disconnect events both arrive in this object.
 */
public class SwitchSetPasswordDialog extends JDialog implements ComResponse, ConnectionListener
{

    JPanel m_MainjPanel = new JPanel();
    BorderLayout m_MainBorderLayout = new BorderLayout();
    JPanel m_ButtonjPanel = new JPanel();
    JPanel m_ImagejPanel = new JPanel();
    JPanel m_InfojPanel = new JPanel();
    GridBagLayout m_InfoGridBagLayout = new GridBagLayout();
    JLabel m_ImagejLabel = new JLabel();
    JButton m_OKjButton = new JButton();
    JLabel m_VerifyPasswordjLabel = new JLabel();
    JLabel m_NewPasswordjLabel = new JLabel();
    JLabel m_OldlPasswordjLabel = new JLabel();
    JLabel m_AccountLoginjLabel = new JLabel();
    /**
     * Despite its name this is a label, so the login shown is fixed text that cannot be edited;
     * the OK handler hard-codes "admin" rather than reading it.
     */
    JLabel m_AccountLoginjTextField = new JLabel();
    JPasswordField m_OldPasswordjTextField = new JPasswordField();
    JPasswordField m_NewPasswordjTextField = new JPasswordField();
    JPasswordField m_VerifyPasswordjTextField = new JPasswordField();
    /**
     * Its name, WWPN and management IP feed the request and the result messages, so it must be
     * non-null before OK is pressed or a reply arrives.
     */
    Switch m_Switch = null;
    /**
     * Its COM channel carries the request and its name is matched in hostDisconnected; both uses
     * dereference it without a null check.
     */
    Host m_Host = null;
    BorderLayout m_ImageBorderLayout = new BorderLayout();
    JButton m_CanceljButton = new JButton();
    JComboBox m_SwitchSelectionjComboBox = new JComboBox();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    /**
     * Registry that this dialog is added to in jbInit and removed from in finalize.
     */
    private ConnectionManager m_Connections = ConnectionManager.instance();

    public SwitchSetPasswordDialog(Frame owner, String title, boolean modal, Host host, Switch confSwitch)
    {
        super(owner, title, modal);

        m_Host = host;
        m_Switch = confSwitch;
        // Any exception while building the components is printed and swallowed, so the constructor
        // still returns a dialog, possibly only partly laid out.
        try
        {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            // Add the initialization stuff
            jbInit();
            // pack() runs after jbInit's setSize(400, 400), so the final size is the preferred
            // size of the laid-out components rather than 400 by 400.
            pack();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    protected void finalize() throws Throwable
    {
        // Undoes the listener registration made in jbInit; the shown code removes it only here, so
        // it lasts until the collector finalizes the dialog, even after dispose.
        m_Connections.removeConnectionListener(this);

        m_Host = null;
        m_Switch = null;

        // Call the superclass finalizer
        super.finalize();
    }

    private void jbInit() throws Exception
    {
        // Registration happens during construction, so disconnect events can reach the dialog from
        // then on, before it is ever shown.
        m_Connections.addConnectionListener(this);

        m_MainjPanel.setLayout(m_MainBorderLayout);
        m_InfojPanel.setLayout(m_InfoGridBagLayout);
        m_OKjButton.setText("OK");
        m_OKjButton.addActionListener(new SwitchSetPasswordDialog_m_OKjButton_actionAdapter(this));
        m_VerifyPasswordjLabel.setText("Verify Password:   ");
        m_NewPasswordjLabel.setText("New Password:    ");
        m_OldlPasswordjLabel.setText("Old Password:  ");
        m_AccountLoginjLabel.setText("Account Login:    ");
        m_ImagejPanel.setLayout(m_ImageBorderLayout);
        m_ImagejPanel.setBackground(Color.white);
        m_CanceljButton.setText("Cancel");
        m_CanceljButton.addActionListener(new SwitchSetPasswordDialog_m_CanceljButton_actionAdapter(this));
        m_MainBorderLayout.setHgap(0);
        jLabel1.setText("Enter the current and the new admin password and re-enter to verify.");
        jLabel2.setText("Select OK to set the new password.  Cancel to abort.");
        m_VerifyPasswordjTextField.setColumns(20);
        m_NewPasswordjTextField.setColumns(20);
        m_OldPasswordjTextField.setCaretPosition(0);
        m_OldPasswordjTextField.setColumns(20);

        getContentPane().add(m_MainjPanel);
        m_ButtonjPanel.add(m_OKjButton);
        m_ButtonjPanel.add(m_CanceljButton);
        m_MainjPanel.add(m_ImagejPanel, BorderLayout.NORTH);
        m_ImagejPanel.add(m_ImagejLabel, BorderLayout.CENTER);
        m_MainjPanel.add(m_InfojPanel, BorderLayout.CENTER);
        m_AccountLoginjTextField.setText("admin");
        // Grid rows: the login label sits in row 1 and its value at column 1 spanning rows 0 and
        // 1, the old, new and verify password rows follow in rows 2 to 4, and the two instruction
        // lines take rows 5 and 6 across four columns.
        m_InfojPanel.add(m_AccountLoginjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
        m_InfojPanel.add(m_AccountLoginjTextField, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        m_InfojPanel.add(m_OldlPasswordjLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
        m_InfojPanel.add(m_OldPasswordjTextField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        m_InfojPanel.add(m_NewPasswordjLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
        m_InfojPanel.add(m_NewPasswordjTextField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        m_InfojPanel.add(m_VerifyPasswordjLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
        m_InfojPanel.add(m_VerifyPasswordjTextField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        m_ImagejLabel.setIcon(SkinConstants.SWITCH_SET_PASSWORD_ICON);
        m_ImagejLabel.setHorizontalAlignment(SwingConstants.CENTER);
        m_ImagejPanel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.black, Color.white));
        m_InfojPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.black, Color.white));
        m_InfojPanel.add(jLabel1, new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        m_InfojPanel.add(jLabel2, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
        getContentPane().add(m_ButtonjPanel, BorderLayout.SOUTH);

        setSize(400, 400);
        setResizable(false);
    }

    public void response(Com com)
    {
        // A non-zero error code or a missing output object ends handling after logging, and the
        // user sees no message box in either case; both warnings are logged when both conditions
        // hold.
        if (com.getErrorCode() != 0 || com.getOutputObject() == null)
        {
            if (com.getErrorCode() != 0)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }

            if (com.getOutputObject() == null)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }

            return;
        }

        // 1006 is the request code posted by the OK handler, so the password-change reply is the
        // only one handled; any other code is just logged.
        switch (com.getRequest())
        {
            // Change switch password request
            case 1006:
                {
                    System.out.println("----Change Switch Password complete.----");
                    // The output of request 1006 is cast to PStatus, and ComUtil.isGoodStatus on
                    // its value chooses between the information and the error box.
                    PStatus pStatus = (PStatus) com.getOutputObject();
                    if (ComUtil.isGoodStatus(pStatus.value))
                    {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                "Set switch admin password for switch '" +
                                m_Switch.getSwitchName() + "'.",
                                "Set Switch Password", JOptionPane.INFORMATION_MESSAGE);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                "Unable to change the switch  admin password for switch '" +
                                m_Switch.getSwitchName() + "'.",
                                "Set Switch Password", JOptionPane.ERROR_MESSAGE);
                    }

                }
                break;

            default:
                Trace.warn("Unhandled Com Response!");
                break;
        }
    }

    public void hostConnected(Host host)
    {
    }

    public void hostDisconnected(Host host)
    {
        // Host names are compared ignoring case, so a disconnect of "HostA" closes a dialog opened
        // for "hosta"; events for other hosts are ignored.
        if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()) == true)
        {
            // If our host just disconnected, shut down...
            setVisible(false);
            dispose();
        }
    }

    /**
     * Reads exactly the first eight chars, keeps only the low byte of each, writes it as two hex
     * digits and joins the groups with dashes in upper case. An array shorter than eight throws
     * ArrayIndexOutOfBoundsException. Example: {0x10, 0x00, 0x05, 0xc0, 0x1dd, 0x01, 0x02, 0x03}
     * gives "10-00-05-C0-DD-01-02-03".
     */
    public static String getWWNString(char[] packedWWN)
    {
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;

        // The & 0xff mask drops every bit above the low byte, so char 0x1dd yields "dd".
        index0 = Integer.toHexString(packedWWN[0] & 0xff);
        index1 = Integer.toHexString(packedWWN[1] & 0xff);
        index2 = Integer.toHexString(packedWWN[2] & 0xff);
        index3 = Integer.toHexString(packedWWN[3] & 0xff);
        index4 = Integer.toHexString(packedWWN[4] & 0xff);
        index5 = Integer.toHexString(packedWWN[5] & 0xff);
        index6 = Integer.toHexString(packedWWN[6] & 0xff);
        index7 = Integer.toHexString(packedWWN[7] & 0xff);

        // toHexString drops leading zeros, so values below 0x10 come back as one digit and get a
        // "0" prefix to keep each group two digits wide, e.g. 0x5 becomes "05".
        if (index0.length() == 1)
        {
            index0 = "0" + index0;
        }

        if (index1.length() == 1)
        {
            index1 = "0" + index1;
        }

        if (index2.length() == 1)
        {
            index2 = "0" + index2;
        }

        if (index3.length() == 1)
        {
            index3 = "0" + index3;
        }

        if (index4.length() == 1)
        {
            index4 = "0" + index4;
        }

        if (index5.length() == 1)
        {
            index5 = "0" + index5;
        }

        if (index6.length() == 1)
        {
            index6 = "0" + index6;
        }

        if (index7.length() == 1)
        {
            index7 = "0" + index7;
        }

        formattedString = (index0 + "-" + index1 + "-" + index2 + "-" + index3 + "-" + index4 + "-" + index5 + "-" +
                index6 + "-" + index7);

        // Upper-casing runs once on the joined string, turning the lowercase hex from toHexString
        // into "C0" and not "c0".
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }

    /**
     * Applies the same per-byte formatting as getWWNString, but over the first iSize chars;
     * bDashed adds a dash between groups. Example with {0x01, 0xab, 0x20} and iSize 3: dashed
     * gives "01-AB-20", undashed gives "01AB20". An iSize of 0 returns "", a negative iSize throws
     * NegativeArraySizeException, and an iSize beyond the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getSizedWWNString(char[] packedWWN, int iSize, boolean bDashed)
    {
        String formattedString = "";
        String indexes[] = new String[iSize];

        for (int i = 0; i < iSize; i++)
        {
            indexes[i] = Integer.toHexString(packedWWN[i] & 0xff);
            if (indexes[i].length() == 1)
            {
                indexes[i] = "0" + indexes[i];
            }
            if (bDashed == true)
            {
                formattedString += indexes[i];
                // The i < iSize - 1 test keeps a dash off the end, so three groups get two dashes.
                if (i < (iSize - 1))
                {
                    formattedString += "-";
                }
            }
            else
            {
                formattedString += indexes[i];
            }
        }

        formattedString = formattedString.toUpperCase();

        return formattedString;
    }

    /**
     * Only the new and verify fields are compared; the old password is sent as typed, empty
     * included. On a mismatch an error box appears and the dialog stays visible so the entries can
     * be corrected.
     */
    void m_OKjButton_actionPerformed(ActionEvent e)
    {
        Remote_SwitchCommonInput rsi = new Remote_SwitchCommonInput();

        String newPasswordString = new String(m_NewPasswordjTextField.getText());
        String verifiedPasswordString = new String(m_VerifyPasswordjTextField.getText());

        if (newPasswordString.equals(verifiedPasswordString) == false)
        {
            JOptionPane.showMessageDialog(MainFrame.instance(), "The new password and verify password do not match .",
                    "Set Switch Password", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            // Close this dialog first.
            setVisible(false);

            // Each arraycopy writes a string's chars from index 0 of a fixed destination array. A
            // string longer than that array makes arraycopy throw IndexOutOfBoundsException, and
            // slots past the string's length keep whatever the array already held.
            System.arraycopy(new String("admin").toCharArray(), 0, rsi.userName, 0, new String("admin").toCharArray().length);

            String oldPasswordString = new String(m_OldPasswordjTextField.getText());
            System.arraycopy(oldPasswordString.toCharArray(), 0, rsi.userPassword, 0, oldPasswordString.toCharArray().length);

            // The outer userName and userPassword and the nested userInfo both receive "admin" and
            // the old password; only userInfo also gets the new password.
            System.arraycopy(newPasswordString.toCharArray(), 0, rsi.userInfo.userNewPassword, 0,
                    newPasswordString.toCharArray().length);
            System.arraycopy(new String("admin").toCharArray(), 0, rsi.userInfo.userName, 0, new String("admin").toCharArray().length);
            System.arraycopy(oldPasswordString.toCharArray(), 0, rsi.userInfo.userPassword, 0,
                    oldPasswordString.toCharArray().length);

            // The switch is identified in the request by its WWPN and its management IP, each
            // copied char by char like the credentials.
            System.arraycopy(m_Switch.getSwitchWWPN().toCharArray(), 0, rsi.worldWideName, 0,
                    m_Switch.getSwitchWWPN().toCharArray().length);

            char ipAddress[] = m_Switch.getSwitchManagementIP().toCharArray();
            System.arraycopy(ipAddress, 0, rsi.ipAddress, 0, ipAddress.length);

            // Build the change password request
            Com com = new Com(this, 1006, 2, rsi);

            // Post it
            if (m_Host.isMacOSXHost() == false)
            {
                m_Host.getCOM().postRequest(com);
            }
        }
    }

    /**
     * Cancel hides and disposes the dialog without sending anything; the connection listener stays
     * registered until finalize.
     */
    void m_CanceljButton_actionPerformed(ActionEvent e)
    {
        // Cancel our dialog...
        setVisible(false);
        dispose();
    }
}
