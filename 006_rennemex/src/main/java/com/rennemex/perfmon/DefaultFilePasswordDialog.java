package com.rennemex.perfmon;

import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QPasswordField;
import com.rennemex.util.QHelpUtilities;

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
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Modal dialog asking for the default file password for an automatic
 * load or save operation.
 */
public class DefaultFilePasswordDialog extends QDialog
{
    JPanel displayPanel = new JPanel();
    GridBagLayout displayPanelLayout = new GridBagLayout();
    JLabel passwordLabel = new JLabel(
        PerfFabricTreeControl.getResource("DefaultFilePasswordDialog.defaultFilePassword"));
    QPasswordField passwordField = new QPasswordField();
    JLabel confirmPasswordLabel = new JLabel(
        PerfFabricTreeControl.getResource("DefaultFilePasswordDialog.confirmFilePassword"));
    QPasswordField confirmPasswordField = new QPasswordField();
    JPanel buttonPanel = new JPanel();
    GridLayout buttonPanelLayout = new GridLayout();
    JButton okButton;                           // OK button might be "Save" or "Load"
    JButton cancelButton;
    JButton optOutButton;

    JLabel autoLoadLabel = null;
    JLabel autoSaveLabel = null;

    public final static int AUTO_LOAD_FLAG = 1;
    public final static int AUTO_SAVE_FLAG = 2;
    private int loadOrSaveFlag;                 // indicate an auto load or auto save operation

    Frame frame;
    /**
     * Result codes: -1 before any choice and after closing the load dialog; 0 for accepted OK; 1
     * for opt-out or closing the save dialog; 2 for Cancel.
     */
    private int state = -1;
    /**
     * Null until a choice is made; empty after Cancel, opt-out, window close or a mismatched
     * confirmation.
     */
    private String password;

    /**
     * constructor
     * NOTE: the PasswordDialog is modal, here we pass in a reference to the
     * parent component so the the PerfFabricTreeControl can import the modal
     * nature of this dialog.
     */
    public DefaultFilePasswordDialog(Frame frame, int loadOrSaveFlag)
    {
        // Modal, so setVisible(true) blocks the caller until a handler below hides the dialog,
        // after which getState() and getPassword() hold the result.
        super(frame, true);
        this.loadOrSaveFlag = loadOrSaveFlag;
        this.frame = frame;
        try
        {
            jbInit();
            // Packed before centring so getWidth() and getHeight() give the laid-out size; for
            // example, a 1280x1024 screen and a 400x200 dialog give (440, 412).
            pack();
           // Get the current screen dimensions.
           Dimension dim = Toolkit.getDefaultToolkit().getScreenSize ();

           // Center the dialog box in the screen.
           setLocation( (dim.width - this.getWidth()) / 2,
              (dim.height - this.getHeight()) / 2) ;

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * initialize the dialog's GUI components
     */
    void jbInit() throws Exception
    {
        // The flag must be AUTO_LOAD_FLAG or AUTO_SAVE_FLAG; only those two values create the OK
        // and Cancel buttons used below.
        if (loadOrSaveFlag == AUTO_LOAD_FLAG)
        {
            //**** format for the Auto Load dialog
            setTitle(PerfFabricTreeControl.getResource("DefaultFilePasswordDialog.load.titleBarText"));

            okButton = new JButton( PerfFabricTreeControl.getResource(
                "DefaultFilePasswordDialog.autoLoad.okButton"));
            cancelButton = new JButton( PerfFabricTreeControl.getResource(
                "DefaultFilePasswordDialog.autoLoad.cancelButton"));
            buttonPanelLayout.setColumns(2);
        }
        else if (loadOrSaveFlag == AUTO_SAVE_FLAG)
        {
            //**** format for the Auto Save dialog
            setTitle(PerfFabricTreeControl.getResource("DefaultFilePasswordDialog.save.titleBarText"));

            okButton = new JButton( PerfFabricTreeControl.getResource(
                "DefaultFilePasswordDialog.autoSave.okButton"));
            cancelButton = new JButton( PerfFabricTreeControl.getResource(
                "DefaultFilePasswordDialog.autoSave.cancelButton"));
            // The opt-out button exists only for the save dialog; for load it stays null and
            // ButtonListener never matches it.
            optOutButton = new JButton( PerfFabricTreeControl.getResource(
                "DefaultFilePasswordDialog.autoSave.optOutButton"));
            buttonPanelLayout.setColumns(3);
        }

        ButtonListener buttonListener = new ButtonListener();
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);

        //**** format for the button panel
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHgap(8);

        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        // The help button always comes last, and each mode points it at its own help file.
        if (loadOrSaveFlag == AUTO_SAVE_FLAG)
        {   // add the optOut button
            optOutButton.addActionListener(buttonListener);
            buttonPanel.add(optOutButton);
            buttonPanel.add(helpContextButton, null);   // add the help button

            setContextHelpFile(QHelpUtilities.getResource("QDialog.exitSaveDialogHelp"));
        }
        else
        {
            buttonPanel.add(helpContextButton, null);   // add the help button

            setContextHelpFile(QHelpUtilities.getResource("QDialog.defaultFilePasswordDialogHelp"));
        }

        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        //**** format for the display panel
        getContentPane().add(displayPanel,  BorderLayout.CENTER);
        displayPanel.setLayout(displayPanelLayout);

        //**** add the "automatic Load" or "automatic Save" panel
        JPanel autoLoadOrSavePanel = new JPanel();
        GridBagConstraints autoLoadOrSaveConstraints = new GridBagConstraints();
        autoLoadOrSaveConstraints.gridx = 0;
        autoLoadOrSaveConstraints.gridy = 0;
        autoLoadOrSaveConstraints.gridwidth = 1;
        autoLoadOrSaveConstraints.gridheight = 1;
        autoLoadOrSaveConstraints.weightx = 2.0;
        autoLoadOrSaveConstraints.weighty = 1.0;
        autoLoadOrSaveConstraints.anchor = GridBagConstraints.CENTER;
        autoLoadOrSaveConstraints.fill = GridBagConstraints.NONE;
        autoLoadOrSaveConstraints.insets = new Insets(2, 2, 2, 2);
        autoLoadOrSavePanel.setLayout(new GridBagLayout());

        if (loadOrSaveFlag == AUTO_LOAD_FLAG)
        {   // add the appropriate text for the Auto Load opration
            JTextArea autoLoad = new JTextArea(
                PerfFabricTreeControl.getResource("DefaultFilePasswordDialog.autoLoad"));

            // Keeps the text area's own font size while forcing a plain Dialog face.
            int fontSize = (autoLoad.getFont()).getSize();
            autoLoad.setFont(new Font("Dialog", Font.PLAIN, fontSize));
            autoLoad.setForeground(Color.black);
            autoLoad.setEditable(false);
            autoLoadOrSavePanel.add(autoLoad, autoLoadOrSaveConstraints);
        }
        else if (loadOrSaveFlag == AUTO_SAVE_FLAG)
        {   // add the appropriate text for the Auto Save opration
            JTextArea autoSave = new JTextArea(
                PerfFabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave"));

            int fontSize = (autoSave.getFont()).getSize();
            autoSave.setFont(new Font("Dialog", Font.PLAIN, fontSize));
            autoSave.setForeground(Color.black);
            autoSave.setEditable(false);
            autoLoadOrSavePanel.add(autoSave, autoLoadOrSaveConstraints);
        }
        autoLoadOrSavePanel.setBackground(Color.white);
        autoLoadOrSavePanel.setBorder(
            BorderFactory.createEtchedBorder());
        // displayPanel rows: 0 holds the message, 1 the password fields, 2 the buttons; each spans
        // both columns.
        displayPanel.add(autoLoadOrSavePanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 12, 12, 12), 0, 0));

        passwordField.setColumns(12);
        confirmPasswordField.setColumns(12);
        JPanel passwordPanel = new JPanel();
        passwordPanel.setLayout(new GridBagLayout());
        GridBagConstraints passwordConstraints = new GridBagConstraints();
        passwordConstraints.gridx = 0;
        passwordConstraints.gridy = 0;
        passwordConstraints.gridwidth = 1;
        passwordConstraints.gridheight = 1;
        passwordConstraints.weightx = 2.0;
        passwordConstraints.weighty = 1.0;
        passwordConstraints.anchor = GridBagConstraints.EAST;
        passwordConstraints.fill = GridBagConstraints.HORIZONTAL;
        passwordConstraints.insets = new Insets(0, 24,  4, 4);
        passwordPanel.add(passwordLabel, passwordConstraints);
        passwordConstraints.gridx = 1;
        passwordConstraints.anchor = GridBagConstraints.WEST;
        passwordConstraints.fill = GridBagConstraints.NONE;
        passwordConstraints.insets = new Insets(0, 0,  0, 12);
        passwordPanel.add(passwordField, passwordConstraints);

        // Only the save dialog asks for the password twice; the confirm pair goes on row 1 of
        // passwordPanel.
        if (loadOrSaveFlag == AUTO_SAVE_FLAG)
        {   // add a "Confirm password" panel for the autoSave operation
            passwordConstraints.gridx = 0;
            passwordConstraints.gridy = 1;
            passwordConstraints.gridwidth = 1;
            passwordConstraints.gridheight = 1;
            passwordConstraints.weightx = 2.0;
            passwordConstraints.weighty = 1.0;
            passwordConstraints.anchor = GridBagConstraints.EAST;
            passwordConstraints.fill = GridBagConstraints.HORIZONTAL;
            passwordConstraints.insets = new Insets(0, 24,  4, 4);
            passwordPanel.add(confirmPasswordLabel, passwordConstraints);
            passwordConstraints.gridx = 1;
            passwordConstraints.anchor = GridBagConstraints.WEST;
            passwordConstraints.fill = GridBagConstraints.NONE;
            passwordConstraints.insets = new Insets(0, 0,  0, 12);
            passwordPanel.add(confirmPasswordField, passwordConstraints);
        }
        displayPanel.add(passwordPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 12, 8, 12), 0, 0));

        displayPanel.add(buttonPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(12, 8, 8, 8), 0, 0));

        // Pressing Enter in either field triggers OK.
        getRootPane().setDefaultButton(okButton);
    }//end void jbInit()

    /**
     * canned interfaces to capture mouse button presses on the screen dialog's buttons.
     */
    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            if(source == okButton)
            { // user clicked the OK button for Load or Save
                boolean isOkay = false;     // initialize the OK status flag to false
                // Read before the mode check, so for load whatever was typed, including nothing,
                // becomes the password.
                password = new String(passwordField.getPassword());
                if (loadOrSaveFlag == AUTO_SAVE_FLAG)
                {   // verify that the user properly input the
                    // desired file password twice in the appropriate fields
                    String confirmPassword =
                        new String(confirmPasswordField.getPassword());
                    // On a mismatch the state is left unchanged and the dialog stays open so the
                    // user can retype; the password is cleared meanwhile.
                    if (!password.equals(confirmPassword))
                    {   // the user didn't properly indicate the file password
                        password = "";      // ensure that no password is provided
                    // notify the user of the problem condition
                        isOkay = false;
                        PopupDialog.showDialog(frame, 3,
                            PerfFabricTreeControl.getResource("DefaultFilePasswordDialog.inconsistent"));
                    }
                    else
                    {   // the password(s) are consistent,
                        // so pass the password on upward (via the getPassword() function)
                        isOkay = true;
                    }
                }
                else
                {   // go with the password provided
                    // (note that for autoLoad, we simply use the provided password)
                    isOkay = true;
                }

                if (isOkay)
                {   // the provided password(s) are acceptable,
                    // so prepare to pass the password on upward
                    // (via the getPassword() function)
                    state = 0;
                    // Hiding the modal dialog releases the waiting caller.
                    setVisible(false);
                }
            }
            else if(source == cancelButton)
            { // user clicked the Cancel button on the dialog
                // indicate a user "cancel" command
                state = 2;
                // flush any provided password
                password = "";
                // no futhur processing needed -- close the dialog window
                setVisible(false);
            }
            else if(source == optOutButton)
            { // user clicked the opt Out button on the dialog
                // indicate the the user chose to opt out
                state = 1;
                // flush any provided password
                password = "";
                // no futhur processing needed -- close the dialog window
                setVisible(false);
            }
        }//end public void actionPerformed(ActionEvent e)
    }//end class ButtonListener implements ActionListener

    /**
     * Provide interface to get the password provided to the dialog
     * by the user via the dialog.
     */
    public String getPassword()
    {
        return password;
    }//end public String getPassword()

    /**
     * Provide interface to get the state of the exit
     * by the user via the dialog.
     */
    public int getState()
    {
        return state;
    }//end public int getState()

    /**
     * Process window level events.
     * Handles WINDOW_CLOSING events by closing the dialog.
     *
     * @param e window event
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // Closing the save dialog is treated like the opt-out button, giving state 1.
            if (loadOrSaveFlag == AUTO_SAVE_FLAG)
            {   // closing the Auto Save dialog counts as opting out
                state = 1;
                // flush any provided password
                password = "";
                // no futhur processing needed -- close the dialog window
                setVisible(false);
            }
            else if (loadOrSaveFlag == AUTO_LOAD_FLAG)
            {   // indicate the dialog was dismissed explicitly by the user (via a "window close" request)
                // Closing the load dialog gives -1, the same as no answer, which is distinct from
                // Cancel's 2.
                state = -1;
                // flush any provided password
                password = "";
                // no futhur processing needed -- close the dialog window
                setVisible(false);
            }
        }//end if(e.getID() == WindowEvent.WINDOW_CLOSING)
    }//end protected void processWindowEvent(WindowEvent e)
}//end public class DefaultFilePasswordDialog extends QDialog
