/*
 * Lets the user view and edit the mail notification settings held by the shared
 * SendMailUsingAuthentication instance. Construction builds a modal grid layout and fills every
 * field from that instance. OK, or closing the window, writes the fields back and disposes the
 * dialog only if the address text parses; Cancel disposes without writing. Addresses are shown one
 * per line but stored as one joined string, with whitespace turned into commas before parsing. The
 * Test button, reached through a separate adapter class, copies the current fields into a new
 * mailer and starts a test message without touching the stored settings.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SendMailUsingAuthentication;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class EmailSettingsDialog extends JDialog implements ActionListener, WindowListener
    {
      private JButton          m_OKButton      = new JButton( HBAConstants.getString( "OK" ) );
      private JButton          m_CancelButton = new JButton(HBAConstants.getString( "Cancel" ) );

      FlowLayout              m_ButtonFlowLayout = new FlowLayout();

      JPanel                   m_CenterjPanel    = new JPanel();
      GridBagLayout            m_GridBagLayout     = new GridBagLayout();
      JLabel                   m_ServerjLabel        = new JLabel();
      JLabel                   m_LoginjLabel         = new JLabel();
      JLabel                   m_PasswordjLabel = new JLabel();
      JTextField               m_ServerjTextField    = new JTextField();
      JTextField               m_LoginjTextField        = new JTextField();
      JPasswordField           m_PasswordjTextField      = new JPasswordField();
      JPanel                   jPanel1                 = new JPanel();
      GridBagLayout            gridBagLayout1          = new GridBagLayout();
      JCheckBox                m_InfojCheckBox = new JCheckBox();
      JCheckBox                m_WarningsjCheckBox = new JCheckBox();
      JCheckBox                m_AttachjCheckBox = new JCheckBox();
      JCheckBox                m_ErrorjCheckBox  = new JCheckBox();
      JCheckBox                m_UnknownjCheckBox  = new JCheckBox();
      JLabel                   m_EmailAddressjLabel = new JLabel();
      JTextArea                m_EmailAddressjTextArea = new JTextArea();
      TitledBorder             titledBorder1;
      TitledBorder             titledBorder2;

      /**
       * Shared settings object: jbInit reads every field from it, and okPressed writes the edits
       * back into it, so changes reach any other holder of the same instance.
       */
      SendMailUsingAuthentication m_Email = SendMailUsingAuthentication.instance();
      JCheckBox  m_NotifyCheckBox = new JCheckBox();
      /**
       * Its listener is the adapter class rather than this dialog, so actionPerformed here only
       * ever sees OK and Cancel.
       */
      JButton m_TestjButton = new JButton();

      /**
       * The true argument makes the dialog modal. An exception from jbInit is only printed,
       * leaving a dialog that may be partly built or not packed.
       */
      public EmailSettingsDialog( Frame frame)
      {
        super(frame, HBAConstants.getString("Email_Settings"), true);

        try
	{
          jbInit();
        }
	catch(Exception e)
	{
          e.printStackTrace();
        }
      }

      /**
       * Builds the components, places them on the grid, wires the listeners, loads the stored
       * settings and packs. Loading comes after layout, so a failure there still leaves the
       * widgets in place.
       */
      private void jbInit() throws Exception
      {
        titledBorder2 = new TitledBorder(HBAConstants.getString(
            "Email_Settings_Notification_Options"));
        getContentPane().setLayout(new BorderLayout());
        JPanel northPanel        = new JPanel(new BorderLayout());
        JPanel buttonPanel       = new JPanel(new GridLayout(1, 1, 4, 0));


        // this is the layout for the buttons
        buttonPanel.setLayout(m_ButtonFlowLayout);
        // Central grid: column 0 holds labels and column 1 holds input fields. Row 0 has the
        // notify box spanning two columns and the address label in column 2. Rows 1 to 3 hold
        // server, login and password, row 4 the Test button, and row 5 the options panel.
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
        m_EmailAddressjLabel.setToolTipText("");
        m_EmailAddressjLabel.setText(HBAConstants.getString("Email_Settings_Notification_Options_Email_Address"));
        jPanel1.setBorder(titledBorder2);
        m_EmailAddressjTextArea.setText("");
        m_ServerjTextField.setText("");
        m_LoginjTextField.setText("");
        m_PasswordjTextField.setText("");
        m_PasswordjTextField.setColumns(15);
        m_NotifyCheckBox.setText(HBAConstants.getString("Email_Settings_Notification_Options_Alarm_Notification"));
        m_TestjButton.setToolTipText(HBAConstants.getString("Email_Settings_Notification_Options_Send_Test_Email"));
        m_TestjButton.setText(HBAConstants.getString("Email_Settings_Notification_Options_Test"));
        m_TestjButton.addActionListener(new EmailSettingsDialog_m_TestjButton_actionAdapter(this));
        buttonPanel.add(m_OKButton);
        buttonPanel.add(m_CancelButton);

        getContentPane().add( northPanel, BorderLayout.NORTH);
        getContentPane().add( buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(m_CenterjPanel, BorderLayout.CENTER);
        m_CenterjPanel.add(m_ServerjLabel,
                           new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_LoginjLabel,
                           new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_PasswordjLabel,
                           new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_ServerjTextField,
                           new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_LoginjTextField,
                           new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_PasswordjTextField,
                           new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        // The options panel starts at row 5 and spans three columns and two rows, below the fields
        // and the Test button.
        m_CenterjPanel.add(jPanel1, new GridBagConstraints(0, 5, 3, 2, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        // Inside the options panel, rows run info (1), unknown (2), warnings (3), then error at
        // column 0 and attach at column 1 sharing row 4.
        jPanel1.add(m_InfojCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(m_WarningsjCheckBox, new GridBagConstraints(0, 3, 1, 1, 0.0
            , 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(m_AttachjCheckBox, new GridBagConstraints(1, 4, 1, 1, 0.0
            , 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(m_ErrorjCheckBox, new GridBagConstraints(0, 4, 1, 1, 0.0
            , 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(m_UnknownjCheckBox,
                           new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_EmailAddressjLabel,
                           new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        // The address area starts at column 2, row 1 and spans four columns by four rows, filling
        // both ways. A 2-pixel left inset separates it from the input fields.
        m_CenterjPanel.add(m_EmailAddressjTextArea,
                           new GridBagConstraints(2, 1, 4, 4, 0.0, 0.0
           ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
           new Insets(0, 2, 0, 0), 0, 0));
        m_CenterjPanel.add(m_NotifyCheckBox,
                           new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        m_CenterjPanel.add(m_TestjButton,
                           new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

        // set the default close operation
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );

        // set action listener
        m_OKButton.addActionListener( this );
        m_CancelButton.addActionListener( this );



        // closing the window saves the settings the same way as OK
        addWindowListener( this );

        //load the data
        m_ServerjTextField.setText(m_Email.getServer());
        m_LoginjTextField.setText(m_Email.getLogin());

        //set the password
        m_PasswordjTextField.setText(m_Email.getPassword());
        m_WarningsjCheckBox.setSelected(m_Email.isWarningEnabled());
        m_ErrorjCheckBox.setSelected(m_Email.isErrorEnabled());
        m_UnknownjCheckBox.setSelected(m_Email.isUnknownEnabled());
        m_InfojCheckBox.setSelected(m_Email.isInfoEnabled());
        m_AttachjCheckBox.setSelected(m_Email.isConfigAttachEnabled());
        m_NotifyCheckBox.setSelected(m_Email.isEmailNotificationEnabled());
        // A stored list that fails to parse throws out of jbInit to the constructor's catch, so
        // setColumns and pack below are skipped.
        InternetAddress[] address = InternetAddress.parse(m_Email.getEmailAddresses());
        for(int i_addy=0;i_addy<address.length;i_addy++)
          {
            m_EmailAddressjTextArea.append(address[i_addy].toString());
            // The "_n" resource goes between entries but not after the last, so two stored
            // addresses become two lines with no trailing separator.
            if(i_addy!=(address.length-1))
              m_EmailAddressjTextArea.append(HBAConstants.getString("_n"));
          }
        m_EmailAddressjTextArea.setColumns(15);
        // pack this frame
        pack();
      }

      /**
       * Settings are copied into m_Email before the address text is checked, so server, login,
       * password and flags are stored even when the addresses then fail to parse.
       */
      public void okPressed()
      {
        boolean bError = false;
        m_Email.setServer(m_ServerjTextField.getText());
        m_Email.setLogin(m_LoginjTextField.getText());
        m_Email.setPassword(new String(
            m_PasswordjTextField.getPassword()));
        m_Email.setWarningEnabled(m_WarningsjCheckBox.isSelected());
        m_Email.setErrorEnabled(m_ErrorjCheckBox.isSelected());
        m_Email.setInfoEnabled(m_InfojCheckBox.isSelected());
        m_Email.setUnknownEnabled(m_UnknownjCheckBox.isSelected());
        m_Email.setConfigAttachEnabled(m_AttachjCheckBox.isSelected());
        m_Email.setEmailNotificationEnabled(m_NotifyCheckBox.isSelected());

        InternetAddress[] address = null;
        try
          {
            // Trimming first keeps outer whitespace from becoming leading or trailing commas. Each
            // inner newline, space, tab or return becomes a comma, so "a@x b@y" turns into
            // "a@x,b@y" and "\r\n" turns into two commas.
            String tempString = m_EmailAddressjTextArea.getText().trim();
            tempString = tempString.replace('\n',',');
            tempString = tempString.replace(' ',',');
            tempString = tempString.replace('\t',',');
            tempString = tempString.replace('\r',',');

            Trace.warn("The String is:  '" + tempString + "'.");
            address = InternetAddress.parse(tempString);
          }
        catch(Exception exTMP)
          {
            Trace.warn("Invalid email address...Exception:  " +exTMP.toString()+".");
            bError = true;
          }
        if(address !=null)
          {
            // Rebuilds the list joined by the "Comma" resource with no trailing separator. With
            // zero parsed addresses the loop never runs, so an empty string is stored.
            String valueString = "";
            for(int i_idx=0;i_idx<address.length;i_idx++)
              {
                valueString+=(address[i_idx]).toString() ;
                if(!(i_idx==(address.length-1)))
                  valueString += HBAConstants.getString("Comma");
              }
            m_Email.setEmailAddresses(valueString);
          }
        // On success the dialog closes. On failure an error box opens over this dialog and the
        // dialog stays open with the user's edits.
        if(!bError)
          dispose();
        else
          JOptionPane.showMessageDialog(this,
                          HBAConstants.getString("Email_Settings_Test_Message_Account_Settings")
                          ,HBAConstants.getString("Email_Settings")
                          ,JOptionPane.ERROR_MESSAGE);
      }

      /**
       * Only OK and Cancel are registered here, so any source other than OK is Cancel, which
       * closes without writing anything to m_Email.
       */
      public void actionPerformed(ActionEvent e)
      {
        Object obj = e.getSource();
        if ( obj == m_OKButton )
        {
          // if ok, then update all
          okPressed();
        }
        else
          dispose();
      }


      /**
       * These empty mouse handlers belong to no interface this class implements and are not
       * registered as listeners here.
       */
      public void mousePressed(MouseEvent e)
      {}

      public void mouseReleased(MouseEvent e)
      {}

      public void mouseExited(MouseEvent e)
      {}

      public void mouseEntered(MouseEvent e)
      {}

      /**
       * With DO_NOTHING_ON_CLOSE set, this is the only thing a window close does, so the dialog
       * stays open while the address text fails to parse.
       */
      public void windowClosing(WindowEvent e)
      {
        okPressed();
      }

      /**
       * The remaining window events need no handling and are empty only to satisfy WindowListener.
       */
      public void windowOpened(WindowEvent e)
      {}

      public void windowClosed(WindowEvent e)
      {}

      public void windowActivated(WindowEvent e)
      {}

      public void windowDeactivated(WindowEvent e)
      {}

      public void windowIconified(WindowEvent e)
      {}

      public void windowDeiconified(WindowEvent e)
      {}

      /**
       * Uses a new SendMailUsingAuthentication rather than the shared m_Email, so testing sends
       * with the values on screen while the stored settings stay unchanged. The unknown-alarm
       * checkbox is not copied to it.
       */
      void m_TestjButton_actionPerformed(ActionEvent e) {
        SendMailUsingAuthentication email = new SendMailUsingAuthentication();
        boolean bError = false;
        email.setServer(m_ServerjTextField.getText());
        email.setLogin(m_LoginjTextField.getText());
        email.setPassword(new String(
            m_PasswordjTextField.getPassword()));
        email.setWarningEnabled(m_WarningsjCheckBox.isSelected());
        email.setErrorEnabled(m_ErrorjCheckBox.isSelected());
        email.setInfoEnabled(m_InfojCheckBox.isSelected());
        email.setConfigAttachEnabled(m_AttachjCheckBox.isSelected());
        email.setEmailNotificationEnabled(m_NotifyCheckBox.isSelected());

        InternetAddress[] address = null;
        try
          {
            // The same whitespace-to-comma handling as okPressed, so a list that passes the test
            // also parses when saved.
            String tempString = m_EmailAddressjTextArea.getText().trim();
            tempString = tempString.replace('\n',',');
            tempString = tempString.replace(' ',',');
            tempString = tempString.replace('\t',',');
            tempString = tempString.replace('\r',',');
            Trace.warn("The String is:  '" + tempString + "'.");
            address = InternetAddress.parse(tempString);
          }
        catch(Exception exTMP)
          {
            Trace.warn(
                "Invalid email address...Exception:  " +exTMP.toString()+".");
            bError = true;
          }
        if(address !=null)
          {
            String valueString = "";
            for(int i_idx=0;i_idx<address.length;i_idx++)
              {
                valueString+=(address[i_idx]).toString() ;
                if(!(i_idx==(address.length-1)))
                  valueString += HBAConstants.getString("Comma");
              }
            email.setEmailAddresses(valueString);
          }
        // If the local host lookup throws, the "UNKNOWN" resource takes its place, so the message
        // body always ends with some host text.
        String hostNameString = null;
        try
          {
            hostNameString = InetAddress.getLocalHost().getHostName();

          }
        catch(Exception exTMP)
          { hostNameString = HBAConstants.getString("UNKNOWN");}
        // The test message body is the resource text followed directly by the host name, with no
        // separator added.
        email.setParams(
            HBAConstants.getString("Email_Settings_Notification_Test_Message_Title")
          ,HBAConstants.getString("Email_Settings_Notification_Test_Message")
            + hostNameString + ""
          , null);
        // start is called only when the addresses parsed. A parse failure never reaches the mailer
        // and shows an error instead.
        if(!bError)
          email.start();
        else
          SwingUtilities.invokeLater( new Runnable()
          {
              public  void run()
              {
                JOptionPane.showMessageDialog( MainFrame.instance()
                                              ,HBAConstants.getString("Email_Settings_Test_Message_Account_Settings")
            ,HBAConstants.getString("Email_Settings_Notification_Options_Send_Test_Email_Failed")
           ,JOptionPane.ERROR_MESSAGE );
              }
          }
        );
      }

    }
