/*
 * Collects a new default password for the fabrics file from two password fields and keeps it only
 * when both entries agree after trimming. On OK a mismatch shows an error popup and leaves the
 * dialog open, while a match writes the value to the static
 * FcFabricsFile.defaultFabricsFilePassword and to this dialog's password, then hides it. Cancel
 * hides it with an empty password. Callers read getState and getPassword once the dialog is
 * hidden.
 */
package com.rennemex.qms.fabric;

import com.rennemex.ui.QDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

//==============================================================
// Prompts the user to change the default fabrics file password.
//==============================================================
public class ChangePasswordDialog extends QDialog
{
    JPanel displayPanel = new JPanel();
    GridBagLayout displayPanelLayout = new GridBagLayout();
    JLabel passwordLabel1 = new JLabel(FabricTreeControl.getResource("ChangePasswordDialog.defaultFilePassword"));
    JLabel passwordLabel2 = new JLabel(FabricTreeControl.getResource("ChangePasswordDialog.reenterPassword"));
    JPasswordField passwordField1 = new JPasswordField();
    JPasswordField passwordField2 = new JPasswordField();
    JPanel buttonPanel = new JPanel();
    GridLayout buttonPanelLayout = new GridLayout();
    JButton okButton = new JButton(FabricTreeControl.getResource("ChangePasswordDialog.ok"));
    JButton cancelButton = new JButton(FabricTreeControl.getResource("ChangePasswordDialog.cancel"));

    /**
     * Starts at 2, the same value Cancel sets, so a dialog closed without pressing either button
     * reports the cancel state.
     */
    private int state = 2;
    /**
     * Null until a button completes the dialog; "" after Cancel.
     */
    private String password;
    Frame frame;

    public ChangePasswordDialog (Frame frame) {
        super (frame, true);
        this.frame = frame;
        try {
            jbInit ();
            // pack must run before centering because it sets the size getWidth and getHeight
            // return; a 1920-pixel-wide screen and a 400-pixel dialog give x = 760.
            pack ();
            Dimension dSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((dSize.width - getWidth()) / 2,
                        (dSize.height - getHeight()) / 2);
        } catch (Exception ex) {
            ex.printStackTrace ();
        }
    }

    void jbInit () throws Exception {
        this.setTitle (
		    FabricTreeControl.getResource("ChangePasswordDialog.titleBarText") + " - " + VendorProperties.getFrameTitle());
        // Two equal-width cells, OK then Cancel, 8 pixels apart.
        buttonPanelLayout.setColumns(2);
        passwordLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordLabel2.setHorizontalAlignment(SwingConstants.RIGHT);

        this.getContentPane ().add ( displayPanel, BorderLayout.CENTER );
        displayPanel.setLayout ( displayPanelLayout );

        // buttons
        ButtonListener buttonListener = new ButtonListener();
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHgap(8);
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);

        // add text for this dialog
        JPanel textPanel = new JPanel();
        // Both message lines reuse this constraint with only gridy changed, so they stack centered
        // in one column.
        GridBagConstraints pc = new GridBagConstraints();
        pc.gridx = 0;
        pc.gridy = 0;
        pc.gridwidth = 1;
        pc.gridheight = 1;
        pc.weightx = 2.0;
        pc.weighty = 1.0;
        pc.anchor = GridBagConstraints.CENTER;
        pc.fill = GridBagConstraints.NONE;
        pc.insets = new Insets(2,2,2,2);
        textPanel.setLayout(new GridBagLayout());

        JLabel msg1 = new JLabel(
            FabricTreeControl.getResource("ChangePasswordDialog.change.1"));
        JLabel msg2 = new JLabel(
            FabricTreeControl.getResource("ChangePasswordDialog.change.2"));
        textPanel.add(msg1, pc);
        pc.gridy++;
        textPanel.add(msg2, pc);
        pc.gridy++;

        textPanel.setBackground(Color.white);
        textPanel.setBorder(BorderFactory.createEtchedBorder());

        // Rows of the grid: 0 is the message box spanning both columns, 1 and 2 pair each label
        // with its field, 3 holds the buttons across both columns.
        displayPanel.add(textPanel,
                         new GridBagConstraints(0, 0, 2,1,0,0,
                             GridBagConstraints.CENTER,
                             GridBagConstraints.NONE, new Insets(6, 12, 24, 12), 0, 0));

        passwordField1.setColumns(12);
        passwordField2.setColumns(12);
        displayPanel.add(passwordLabel1,
                         new GridBagConstraints(0, 1, 1, 1, 0, 0
                         , GridBagConstraints.EAST,
                             GridBagConstraints.HORIZONTAL, new Insets(0, 24, 4, 4), 0, 0));
        // Weight x of 1 on the field column takes any extra width, so the right-aligned labels
        // stay beside their fields.
        displayPanel.add(passwordField1,
                         new GridBagConstraints(1, 1, 1, 1, 1, 0
                         , GridBagConstraints.WEST,
                             GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
        displayPanel.add(passwordLabel2,
                         new GridBagConstraints(0, 2, 1, 1, 0, 0
                         , GridBagConstraints.EAST,
                             GridBagConstraints.HORIZONTAL, new Insets(0, 24, 4, 4), 0, 0));
        displayPanel.add(passwordField2,
                         new GridBagConstraints(1, 2, 1, 1, 1, 0
                         , GridBagConstraints.WEST,
                             GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
        displayPanel.add(buttonPanel,
                         new GridBagConstraints(0, 3, 2, 1, 1, 0
                         , GridBagConstraints.CENTER,
                             GridBagConstraints.NONE, new Insets(20, 8, 8, 8), 0, 0));
        // Pressing Enter in either field triggers OK.
        this.getRootPane().setDefaultButton(okButton);
    }

    class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == okButton) {
                // Set before the comparison, so it becomes 0 even when the entries differ and the
                // dialog stays open.
                state = 0;
                // Surrounding whitespace is removed from both entries before comparing, so " abc"
                // and "abc " match; two empty fields also match and store "".
                String passTmp = new String(passwordField1.getPassword()).trim();
                if (!passTmp.equals(new String(passwordField2.getPassword()).trim())) {
                    PopupDialog.showDialog(frame,
                        3,
                        FabricTreeControl.getResource("ChangePasswordDialog.inconsistent")
                        );
                } else { // passwords match
                    // A static field, so every reader of FcFabricsFile sees the new value, not
                    // just this dialog's caller.
                    FcFabricsFile.defaultFabricsFilePassword = passTmp;
                    password = passTmp;
                    setVisible(false);
                }
            } else if (source == cancelButton) {
                state = 2;
                password = "";
                setVisible(false);
            }
        }
    }

    public String getPassword() {
        return password;
    }

    /**
     * 0 once OK has been pressed, 2 initially or after Cancel.
     */
    public int getState() {
        return state;
    }

}
