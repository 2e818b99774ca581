/*
 * Shows a modal dialog for editing the email-notification settings held in the shared
 * SendMailUsingAuthentication instance: mail server, login, password, recipient list and which
 * alarm kinds to report. jbInit builds the layout, then copies the current settings into the
 * widgets. okPressed runs from the OK button and from closing the window. It writes the widgets
 * back to the shared instance and checks the recipients, keeping the dialog open if they fail to
 * parse. Cancel disposes without writing anything. The Test button copies the current widget
 * values into a separate mail object and sends a test message from it, leaving the shared settings
 * unchanged.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SendMailUsingAuthentication;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.InetAddress;

import javax.mail.internet.InternetAddress;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * Listens to its own OK and Cancel buttons and to its own window events; the Test button and the
 * field mouse events reach it through separate adapter classes that call its package-private
 * handlers.
 */
public class EmailSettingsDialog extends JDialog implements ActionListener, WindowListener
{
	
    private JButton m_OKButton     = new JButton(HBAConstants.getString("OK"));
    private JButton m_CancelButton = new JButton(HBAConstants.getString("Cancel"));
    /**
     * Placeholder texts: a mouse press or click on the server, login or address field empties that
     * field when its whole text equals the matching string, ignoring case.
     */
    public final String SERVER_DEFAULT_STRING = "<enter valid server here>";
    public final String LOGIN_DEFAULT_STRING = "<enter valid login here>";
    public final String EMAIL_DEFAULT_STRING = "enter.valid.email@company.domain";
    FlowLayout m_ButtonFlowLayout = new FlowLayout();
    JPanel m_CenterjPanel = new JPanel();
    GridBagLayout m_GridBagLayout = new GridBagLayout();
    JLabel m_ServerjLabel = new JLabel();
    JLabel m_LoginjLabel = new JLabel();
    JLabel m_PasswordjLabel = new JLabel();
    JTextField m_ServerjTextField = new JTextField();
    JTextField m_LoginjTextField = new JTextField();
    JPasswordField m_PasswordjTextField = new JPasswordField();
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JCheckBox m_InfojCheckBox = new JCheckBox();
    JCheckBox m_WarningsjCheckBox = new JCheckBox();
    JCheckBox m_AttachjCheckBox = new JCheckBox();
    JCheckBox m_ErrorjCheckBox = new JCheckBox();
    JCheckBox m_UnknownjCheckBox = new JCheckBox();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    /**
     * Shared settings object: jbInit reads it, okPressed writes it, and the Test path builds its
     * own instance instead.
     */
    SendMailUsingAuthentication m_Email = SendMailUsingAuthentication.instance();
    JCheckBox m_NotifyCheckBox = new JCheckBox();
    JButton m_TestjButton = new JButton();
    JPanel m_EmailAddressesPanel = new JPanel();
    JScrollPane m_TextAreaScrollPane = new JScrollPane();
    JTextArea m_EmailAddressjTextArea = new JTextArea();
    JLabel m_EmailAddressjLabel = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();


    public EmailSettingsDialog(Frame frame)
    {
        // The third argument makes the dialog modal, so the caller's setVisible(true) blocks until
        // the dialog is disposed.
        super(frame, HBAConstants.getString("Email_Settings"), true);
        try
        {
            // If jbInit throws, the trace is printed and construction still completes, leaving
            // only the parts built before the failure.
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        setResizable(false);
    }

	private void jbInit() throws Exception
	{
		titledBorder2 = new TitledBorder(HBAConstants.getString("Email_Settings_Notification_Options"));        
        getContentPane().setLayout(new BorderLayout());

        // Empty panel placed in the NORTH slot; nothing is ever added to it.
        JPanel northPanel = new JPanel(new BorderLayout());

        // The GridLayout given here is replaced on the next line by the FlowLayout held in
        // m_ButtonFlowLayout.
        JPanel  buttonPanel = new JPanel(new GridLayout(1, 1, 4, 0));
        buttonPanel.setLayout(m_ButtonFlowLayout);
        m_CenterjPanel.setLayout(m_GridBagLayout);
        m_ServerjLabel.setText(HBAConstants.getString("Email_Settings_Notification_Options_Server"));
        m_LoginjLabel.setText(HBAConstants.getString("Email_Settings_Notification_Options_Login"));
        m_PasswordjLabel.setToolTipText("");
        m_PasswordjLabel.setText(HBAConstants.getString("Email_Settings_Notification_Options_Password"));
        jPanel1.setLayout(gridBagLayout1);
        m_InfojCheckBox.setText(HBAConstants.getString("Email_Settings_Notification_Options_Info_Alarms"));
        m_WarningsjCheckBox.setText(HBAConstants.getString("Email_Settings_Notification_Options_Warning_Alarms"));
        m_AttachjCheckBox.setText(HBAConstants.getString("Email_Settings_Notification_Options_Attach_Host_Config"));
        m_ErrorjCheckBox.setText(HBAConstants.getString("Email_Settings_Notification_Options_Attach_Error_Alarms"));
        m_UnknownjCheckBox.setText(HBAConstants.getString("Email_Settings_Notification_Options_Attach_Unknown_Alarms"));
        jPanel1.setBorder(titledBorder2);
        m_ServerjTextField.setText("");
        m_LoginjTextField.setText("");
        m_PasswordjTextField.setText("");
        m_PasswordjTextField.setColumns(15);
        m_NotifyCheckBox.setText(HBAConstants.getString("Email_Settings_Notification_Options_Alarm_Notification"));
        m_TestjButton.setToolTipText(HBAConstants.getString("Email_Settings_Notification_Options_Send_Test_Email"));
        m_TestjButton.setText(HBAConstants.getString("Email_Settings_Notification_Options_Test"));
        m_TestjButton.addActionListener(new EmailSettingsDialog_m_TestjButton_actionAdapter(this));
        m_ServerjTextField.addMouseListener(new EmailSettingsDialog_m_ServerjTextField_mouseAdapter(this));
        m_LoginjTextField.addMouseListener(new EmailSettingsDialog_m_LoginjTextField_mouseAdapter(this));
        m_EmailAddressesPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        m_EmailAddressesPanel.setDebugGraphicsOptions(0);
        m_EmailAddressesPanel.setLayout(borderLayout1);
        m_EmailAddressjTextArea.setBorder(BorderFactory.createLineBorder(Color.black));
        m_EmailAddressjTextArea.setText("");
        m_EmailAddressjTextArea.setColumns(15);
        m_EmailAddressjTextArea.addMouseListener(new EmailSettingsDialog_m_EmailAddressjTextArea_mouseAdapter(this));
        m_EmailAddressjLabel.setToolTipText("");
        m_EmailAddressjLabel.setText(HBAConstants.getString("Email_Settings_Notification_Options_Email_Address"));
        // Add all the components to their containers

        // Add the buttons to the buttonPanel
        buttonPanel.add(m_OKButton);
        buttonPanel.add(m_CancelButton);

        // Add the other panels to the content pane
        getContentPane().add(northPanel, BorderLayout.NORTH);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(m_CenterjPanel, BorderLayout.CENTER);
        // The central grid is laid out as follows. Row 0 holds the notify box across two columns.
        // Rows 1 to 3 hold server, login and password, with labels in column 0 and fields in
        // column 1. Row 4 holds the Test button in column 1. The address panel fills columns 2 and
        // 3 over rows 1 to 4, and the alarm options panel spans row 5.
        m_CenterjPanel.add(m_ServerjLabel,                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_LoginjLabel,                  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_PasswordjLabel,                 new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_ServerjTextField,                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_LoginjTextField,                  new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_PasswordjTextField,                  new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(jPanel1,                 new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Inside the options panel, column 1 lists the info, unknown, warning and error boxes in
        // rows 1 to 4. The attach box sits right-aligned beside the error box at column 2, row 4.
        jPanel1.add(m_InfojCheckBox,           new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(m_WarningsjCheckBox,            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(m_AttachjCheckBox,          new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(m_ErrorjCheckBox,          new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(m_UnknownjCheckBox,          new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_NotifyCheckBox,             new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_TestjButton,              new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_EmailAddressesPanel,            new GridBagConstraints(2, 1, 2, 4, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        m_EmailAddressesPanel.add(m_EmailAddressjLabel, BorderLayout.NORTH);
        m_EmailAddressesPanel.add(m_TextAreaScrollPane, BorderLayout.CENTER);
        m_TextAreaScrollPane.setViewportView(m_EmailAddressjTextArea);

        // Closing the window does not dispose it by itself; windowClosing routes the close to
        // okPressed, so a title-bar close saves just as OK does.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        m_OKButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        addWindowListener(this);

        // initialize the fields from the stored settings
        m_ServerjTextField.setText(m_Email.getServer());
        // Together with the server line above, these lines copy each stored setting into its
        // widget, so reopening the dialog shows what okPressed last saved.
        m_LoginjTextField.setText(m_Email.getLogin());
        m_PasswordjTextField.setText(m_Email.getPassword());
        m_WarningsjCheckBox.setSelected(m_Email.isWarningEnabled());
        m_ErrorjCheckBox.setSelected(m_Email.isErrorEnabled());
        m_UnknownjCheckBox.setSelected(m_Email.isUnknownEnabled());
        m_InfojCheckBox.setSelected(m_Email.isInfoEnabled());
        m_AttachjCheckBox.setSelected(m_Email.isConfigAttachEnabled());
        m_NotifyCheckBox.setSelected(m_Email.isEmailNotificationEnabled());

        // parse the email address into components
        InternetAddress[] address = InternetAddress.parse(m_Email.getEmailAddresses());

        // add these individual email addresses to the m_EmailAddressjTextArea
        for (int i=0; i<address.length; ++i)
        {
            // The stored list comes from InternetAddress.parse, which throws AddressException on
            // malformed text; that exception leaves jbInit before pack and is caught in the
            // constructor. Each address is followed by the "_n" resource string except the last,
            // so two stored addresses give two entries with one separator between them.
            m_EmailAddressjTextArea.append(address[i].toString());
            if (i != address.length-1)
            {
                m_EmailAddressjTextArea.append(HBAConstants.getString("_n"));
            }
        }

        // Sizes the dialog to the preferred sizes of its components once they hold the stored
        // values.
        pack();
	}

    /*
     * called when the ok button is pressed
     */
    public void okPressed()
    {
        // Set only when the address text fails to parse; it decides between closing the dialog and
        // showing an error.
        boolean bError = false;

        // Every setting except the addresses is written to the shared object before validation, so
        // these values are kept even when the address check below fails and the dialog stays open.
        m_Email.setServer(m_ServerjTextField.getText());
        m_Email.setLogin(m_LoginjTextField.getText());
        m_Email.setPassword(new String(m_PasswordjTextField.getPassword()));
        m_Email.setWarningEnabled(m_WarningsjCheckBox.isSelected());
        m_Email.setErrorEnabled(m_ErrorjCheckBox.isSelected());
        m_Email.setInfoEnabled(m_InfojCheckBox.isSelected());
        m_Email.setUnknownEnabled(m_UnknownjCheckBox.isSelected());
        m_Email.setConfigAttachEnabled(m_AttachjCheckBox.isSelected());
        m_Email.setEmailNotificationEnabled(m_NotifyCheckBox.isSelected());

        InternetAddress[] address = null;
        // validate the email addresses
        try
        {
            String tempString = m_EmailAddressjTextArea.getText().trim();

            // replace all newline characters in address string with commas
            tempString = tempString.replace('\n', ',');

            // replace all spaces in address string with commas
            tempString = tempString.replace(' ', ',');

            // replace all tabs in address string with commas
            tempString = tempString.replace('\t', ',');

            // replace all CR characters in address string with commas
            tempString = tempString.replace('\r', ',');
            Trace.warn("The String is:  '"+tempString+"'.");
            // On malformed input this throws and address stays null, so the stored list below is
            // not replaced.
            address = InternetAddress.parse(tempString);
        }
        catch(Exception ex)
        {
            Trace.warn("Invalid email address...Exception:  "+ex.toString()+".");
            bError = true;
        }
        // Reached only after a successful parse; the addresses are rejoined with the "Comma"
        // resource string between them and none after the last.
        if (address != null)
        {
            String valueString = "";
            for (int i=0; i<address.length; ++i)
            {
                valueString += address[i].toString();

                if (i != address.length-1)
                {
                    // add a comma if this is not the last iteration
                    valueString += HBAConstants.getString("Comma");
                }
            }

            // Store this as the email address
            m_Email.setEmailAddresses(valueString);
        }

        // On success the dialog closes. On failure an error box appears and the dialog stays open
        // with the user's input so it can be corrected.
        if (!bError)
            dispose();
        else
        {
            JOptionPane.showMessageDialog(this, HBAConstants.getString("Email_Settings_Test_Message_Account_Settings"), HBAConstants.getString("Email_Settings"), JOptionPane.ERROR_MESSAGE);
        }
        return;
    }

    /*
     * ActionListener methods
     */
    public void actionPerformed(ActionEvent e)
    {
        // Only the OK and Cancel buttons register this listener, so any other source here is
        // Cancel, which disposes without touching the shared settings.
        Object obj = e.getSource();
        if (obj == m_OKButton)
            okPressed();
        else
            dispose();
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    /*
     * WindowListener methods
     */
    public void windowClosing(WindowEvent e)
    {
        // Because the close operation is DO_NOTHING_ON_CLOSE, this is all that happens on a
        // title-bar close: settings are saved, and the window closes only if the addresses parse.
        okPressed();
    }

    public void windowOpened(WindowEvent event)
    {
    }
    public void windowClosed(WindowEvent event)
    {
    }
    public void windowActivated(WindowEvent event)
    {
    }
    public void windowDeactivated(WindowEvent event)
    {
    }
    public void windowIconified(WindowEvent event)
    {
    }
    public void windowDeiconified(WindowEvent event)
    {
    }

    /**
     * Builds a fresh mail object from the current, unsaved widget values, so a test never changes
     * the shared settings, even if the dialog is then cancelled.
     */
    void m_TestjButton_actionPerformed(ActionEvent e)
    {
        // test the email settings
        SendMailUsingAuthentication email = new SendMailUsingAuthentication();

        boolean bError = false;

        email.setServer(m_ServerjTextField.getText());
        email.setLogin(m_LoginjTextField.getText());
        email.setPassword(new String(m_PasswordjTextField.getPassword()));
        email.setWarningEnabled(m_WarningsjCheckBox.isSelected());
        email.setErrorEnabled(m_ErrorjCheckBox.isSelected());
        email.setInfoEnabled(m_InfojCheckBox.isSelected());
        email.setConfigAttachEnabled(m_AttachjCheckBox.isSelected());
        email.setEmailNotificationEnabled(m_NotifyCheckBox.isSelected());

        // Uses the same whitespace-to-comma normalisation and parse as okPressed; a failure sets
        // bError and the test object receives no address list here.
        InternetAddress[] address = null;
        // validate the email addresses
        try
        {
            String tempString = m_EmailAddressjTextArea.getText().trim();

            // replace all newline characters in address string with commas
            tempString = tempString.replace('\n', ',');

            // replace all spaces in address string with commas
            tempString = tempString.replace(' ', ',');

            // replace all tabs in address string with commas
            tempString = tempString.replace('\t', ',');

            // replace all CR characters in address string with commas
            tempString = tempString.replace('\r', ',');
            Trace.warn("The String is:  '"+tempString+"'.");
            address = InternetAddress.parse(tempString);
        }
        catch(Exception ex)
        {
            Trace.warn("Invalid email address...Exception:  "+ex.toString()+".");
            bError = true;
        }
        if (address != null)
        {
            String valueString = "";
            for (int i=0; i<address.length; ++i)
            {
                valueString += address[i].toString();

                if (i != address.length-1)
                {
                    // add a comma if this is not the last iteration
                    valueString += HBAConstants.getString("Comma");
                }
            }

            // use the changed addresses for the test message
            email.setEmailAddresses(valueString);
        }


        // send a message to ensure that everything is working
        String hostNameString = null;
        try {
            // The local host name is appended to the test message body; if it cannot be resolved,
            // the "UNKNOWN" resource string is used instead.
            hostNameString = InetAddress.getLocalHost().getHostName();
        } catch (Exception e1) {
            hostNameString = HBAConstants.getString("UNKNOWN");
        }

        email.setParams(HBAConstants.getString("Email_Settings_Notification_Test_Message_Title"),
                        HBAConstants.getString("Email_Settings_Notification_Test_Message")+hostNameString+"", null);


        // The test message is started only when the addresses parsed. Otherwise an error box is
        // queued on the event thread, parented to the main frame rather than to this dialog.
        if (!bError)
            email.start();
        else
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Email_Settings_Test_Message_Account_Settings"), HBAConstants.getString("Email_Settings_Notification_Options_Send_Test_Email_Failed"), JOptionPane.ERROR_MESSAGE);
                }
            });
        }

    }

    /**
     * The pressed and clicked handlers run the same check. Because a press comes before its click,
     * the press usually clears the placeholder and the click then finds nothing to clear.
     */
    void m_ServerjTextField_mouseClicked(MouseEvent e)
    {
        // clear the default String (if it exists)
        if (m_ServerjTextField.getText().equalsIgnoreCase(SERVER_DEFAULT_STRING))
            m_ServerjTextField.setText("");
    }

    /**
     * Clears the login field only when it still holds exactly the login placeholder, ignoring
     * case; real input is never touched.
     */
    void m_LoginjTextField_mouseClicked(MouseEvent e)
    {
        // clear the default String (if it exists)
        if (m_LoginjTextField.getText().equalsIgnoreCase(LOGIN_DEFAULT_STRING))
            m_LoginjTextField.setText("");
    }

    /**
     * Compares the whole text area with the address placeholder, so a placeholder mixed with other
     * text is left as it is.
     */
    void m_EmailAddressjTextArea_mouseClicked(MouseEvent e)
    {
        // clear the default String (if it exists)
        if (m_EmailAddressjTextArea.getText().equalsIgnoreCase(EMAIL_DEFAULT_STRING))
            m_EmailAddressjTextArea.setText("");
    }

    /**
     * The adapter calls this one on press; it does the same work as the clicked handler.
     */
    void m_ServerjTextField_mousePressed(MouseEvent e)
    {
        // clear the default String (if it exists)
        if (m_ServerjTextField.getText().equalsIgnoreCase(SERVER_DEFAULT_STRING))
            m_ServerjTextField.setText("");
    }

    void m_LoginjTextField_mousePressed(MouseEvent e)
    {
        // clear the default String (if it exists)
        if (m_LoginjTextField.getText().equalsIgnoreCase(LOGIN_DEFAULT_STRING))
            m_LoginjTextField.setText("");
    }

    void m_EmailAddressjTextArea_mousePressed(MouseEvent e)
    {
        // clear the default String (if it exists)
        if (m_EmailAddressjTextArea.getText().equalsIgnoreCase(EMAIL_DEFAULT_STRING))
            m_EmailAddressjTextArea.setText("");
    }
}
