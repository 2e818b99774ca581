/*
 * Collects the name, network address, username and password for a new symmetrix device and reports
 * whether the user added or cancelled. The constructor builds the layout and centres the window.
 * The Add action checks the address and the name against the given SymmetrixList, then hides the
 * dialog with ADD_OPTION. Cancel and closing the window hide it with CANCEL_OPTION. Callers show
 * the dialog, then read getOption and the field getters once it is hidden.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.ui.QDialog;
import com.rennemex.util.IpAddress;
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
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

// -------------------------------------------------------------------------
/**
 *  Dialog to enter the information for adding a new symmetrix device 
 *  
 */
public class NewSymmetrixDialog extends QDialog
{
    public static final int ADD_OPTION        = 1;
    public static final int CANCEL_OPTION     = 2;
    /**
     * Starts as ADD_OPTION and only becomes CANCEL_OPTION after Cancel or a window close, so
     * callers should read it only after the dialog has been hidden.
     */
    private int             option            = ADD_OPTION;
    private InetAddress     inetAddress;

    JPanel                  dataPanel         = new JPanel();
    GridBagLayout           dataLayout        = new GridBagLayout();
    JLabel                  symmetrixNameLabel = new JLabel(
    		SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.symmetrixNameLabel"));
    JLabel                  ipAddressLabel    = new JLabel(
    		SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.ipAddressLabel"));
    JLabel                  usernameLabel    = new JLabel(
    		SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.usernameLabel"));
    JLabel                  passwordLabel    = new JLabel(
    		SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.passwordLabel"));
    JTextField              symmetrixNameTextField    = new JTextField();
    JTextField              ipAddressTextField    = new JTextField();
    JTextField              usernameTextField    = new JTextField();
    JTextField              passwordTextField    = new JPasswordField();
    JLabel                  newSymmetrixLabel   = new JLabel(
    		SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.newSymmetrixLabel"));
    JPanel                  buttonPanel       = new JPanel();
    GridLayout              buttonLayout      = new GridLayout(1, 2, 8, 0);
    /**
     * Both actions keep a reference to this dialog and read and write its package-private fields
     * directly when fired.
     */
    JButton                 addSymmetrixButton      = new JButton(new AddSymmetrixAction(this));
    JButton                 cancelButton      = new JButton(new CancelAction(this));
    GridBagLayout           newSymmetrixLayout      = new GridBagLayout();

    /**
     * Names already in use; when this is null the Add action skips the duplicate-name check.
     */
    SymmetrixList           symmList;

    public NewSymmetrixDialog(Frame frame, SymmetrixList symmList)
    {
        super(frame);
        this.symmList = symmList;
        try
        {
            jbInit();

            // Centring uses the size set by pack() in jbInit, so it must follow jbInit; a
            // 400-pixel-wide dialog on a 1920-pixel screen gets x = (1920 - 400) / 2 = 760.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        }
        catch (Exception exception)
        {
            // Layout failures are only printed, so the dialog is still constructed, possibly
            // without all its parts laid out.
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setTitle(SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.title")
                        + " - "
                        + SymmetrixTreeControl.instance().getApplicationTitle());
        this.getContentPane().setLayout(newSymmetrixLayout);
        newSymmetrixLabel.setFont(SymmetrixTreeControl.titleFont);
        symmetrixNameTextField.setPreferredSize(new Dimension(160, 21));
        ipAddressTextField.setPreferredSize(new Dimension(160, 21));
        dataPanel.setLayout(dataLayout);
        // The data panel is a two-column grid: row 0 holds the title spanning both columns, and
        // rows 1 to 4 pair a label with its field. Only the field column has horizontal weight, so
        // it takes any extra width.
        dataPanel.add(symmetrixNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
        dataPanel.add(symmetrixNameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
        dataPanel.add(ipAddressLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
        dataPanel.add(ipAddressTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
        // The 12-pixel top inset on the username row sets the credential fields apart from the
        // name and address.
        dataPanel.add(usernameLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(12, 24, 4, 4), 0, 0));
        dataPanel.add(usernameTextField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(12, 0, 0, 8), 0, 0));
        dataPanel.add(passwordLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
        dataPanel.add(passwordTextField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
        dataPanel.add(newSymmetrixLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));
        // The data panel takes all spare space in both directions, while the button row below
        // stretches only horizontally.
        this.getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(addSymmetrixButton, null);
        buttonPanel.add(cancelButton, null);
        this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        // Pressing Enter runs the Add action, with the same validation as clicking the button.
        getRootPane().setDefaultButton(addSymmetrixButton);
        this.pack();
        symmetrixNameTextField.requestFocus();
    }

    public int getOption()
    {
        return option;
    }

    /**
     * Checks the entered values in a fixed order and hides the dialog only when all checks pass;
     * each failure shows a message and returns, leaving the dialog open for correction.
     */
    static class AddSymmetrixAction extends AbstractAction
    {
        private final NewSymmetrixDialog  dialog;

        private void showUnknownHostWarning(String host)
        {
            Object[] msgArgs = { host };
            String msg = FabricTreeControl.getResource("menu.fabric.add.unknownHost");
            JOptionPane.showMessageDialog(dialog, StringUtilities.formatString(msg, msgArgs), FabricTreeControl
                            .getResource("menu.fabric.add"), JOptionPane.ERROR_MESSAGE);
        }

        public AddSymmetrixAction(NewSymmetrixDialog dialog)
        {
            super(SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.addSymmetrixButton"));
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent evt)
        {
            String ipAddrStr = dialog.ipAddressTextField.getText();

            // An empty address is reported with the unknown-host message rather than a separate
            // one.
            if (ipAddrStr.length() == 0)
            {
                showUnknownHostWarning(ipAddrStr);
                return;
            }

            // A numeric-looking address that IpAddress rejects gets its own bad-address error;
            // anything else, including host names, falls through to resolution.
            if (IpAddress.isNumeric(ipAddrStr) && !IpAddress.isValidNumeric(ipAddrStr))
            {
                PopupDialog.showDialog(dialog, 3, FabricTreeControl
                                .getResource("NewFabricDialog.error.badIpAddr"));
                return;
            }

            try
            {
                // A host name is resolved here, and a name that cannot be resolved ends the action
                // with the unknown-host warning; the resolved address is kept in the dialog.
                dialog.inetAddress = InetAddress.getByName(ipAddrStr);
            }
            catch (UnknownHostException e)
            {
                showUnknownHostWarning(ipAddrStr);
                return;
            }
            // The name is trimmed here and in getSymmetrixName, so the duplicate check sees the
            // same value the caller will read; an empty name skips the check.
            String newSymmName = dialog.symmetrixNameTextField.getText().trim();
            if (dialog.symmList != null && newSymmName.length() > 0)
            {
            	if (dialog.symmList.symmetrixNameExists(newSymmName))
            	{
                    PopupDialog.showDialog(dialog, 3, SymmetrixTreeControl
                                    .getSymmResource("NewSymmetrixDialog.symmNameInUse"));
                    return;
            	}
            }
            dialog.option = ADD_OPTION;
            dialog.setVisible(false);
        }
    }

    static class CancelAction extends AbstractAction
    {
        private final NewSymmetrixDialog  dialog;

        public CancelAction(NewSymmetrixDialog dialog)
        {
            super(SymmetrixTreeControl.getSymmResource("NewSymmetrixDialog.cancelButton"));
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent evt)
        {
            // Cancel needs no validation, and the entered values stay readable through the
            // getters.
            dialog.option = CANCEL_OPTION;
            dialog.setVisible(false);
        }
    }

    public String getSymmetrixName()
    {
        return symmetrixNameTextField.getText().trim();
    }

    public String getIpAddress()
    {
        return ipAddressTextField.getText();
    }

    public String getUsername()
    {
        return usernameTextField.getText();
    }

    public String getPassword()
    {
    	// Because the field is cleared after reading, only the first call after the user's entry
    	// returns the password; later calls return whatever the field holds then.
    	String p = passwordTextField.getText();
    	// clear the field so the password is not kept in the dialog
    	passwordTextField.setText("");  
        return p;
    }

    protected void processWindowEvent(WindowEvent evt)
    {
        // Treats the window's close button like Cancel, so a dialog dismissed that way reports
        // CANCEL_OPTION.
        if (evt.getID() == WindowEvent.WINDOW_CLOSING)
        {
            option = CANCEL_OPTION;
            setVisible(false);
        }
    }

}
