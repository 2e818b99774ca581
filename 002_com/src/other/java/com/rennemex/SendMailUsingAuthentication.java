/*
 * Sends a notification email over SMTP with JavaMail, either directly through postMail or on its
 * own thread through run, which reports success or failure in a Swing dialog. Mail settings,
 * namely server, login, encrypted password, recipients and on/off switches, live in the
 * application's properties. They are read and written through Utilities under keys looked up in
 * QConstants. Subject, body and attachment path sit in static fields that setParams fills before
 * run uses them, so every instance shares them.
 */
package com.rennemex;

import com.rennemex.ui.MainFrame;
import com.rennemex.util.Encryption;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SendMailUsingAuthentication extends Thread {

    /**
     * Placeholder login: postMail turns on SMTP authentication only when the stored login is
     * non-empty and differs from this text, ignoring case.
     */
    public final String LOGIN_DEFAULT_STRING =
        "<enter valid login here>";

    //
    // SANsurfer specific items
    static private SendMailUsingAuthentication INSTANCE = new SendMailUsingAuthentication();
    static private String SMTP_HOST_NAME = "203.0.113.10";
    /**
     * Defaults for SMTPAuthenticator when it is built without a login; postMail passes the stored
     * login and password instead.
     */
    static private String SMTP_AUTH_USER = "mailuser";
    static private String SMTP_AUTH_PWD = "<SMTP_PASSWORD>";

    /**
     * Message text, subject and attachment path used by main and run; setParams overwrites them
     * for all instances at once.
     */
    static private String emailMsgTxt = "Body";
    static private String emailSubjectTxt = "Subject";
    static private String emailFromAddress = "notifier@mailhost.example";
    static private String fileAttachment = "c:\\sample.qlc";
    static private String[] emailList = {"admin@mailhost.example" };

    /**
     * Kept static so that the first send creates JavaMail's default session and later sends can
     * tell that one already exists.
     */
    static Session session = null;

    /**
     * Encrypts the password when it is saved and decrypts it when it is read.
     */
    Encryption qmsjEncryption = new Encryption();
    
//Constructor
    public SendMailUsingAuthentication()
    {
        Trace.traceAt(600,"in SendMailUsingAuthentication");
        // The class-level instance is created when the class loads, and each constructor call
        // replaces it, so instance() returns the most recently built object.
        INSTANCE = this;
        Trace.traceAt(600,"out SendMailUsingAuthentication created");
    }

    public static SendMailUsingAuthentication instance()
    {
        return INSTANCE;
    }

    public static void main(String[] args) throws Exception {
        SendMailUsingAuthentication smtpMailSender = new SendMailUsingAuthentication();
        smtpMailSender.postMail(
                emailSubjectTxt,
                emailMsgTxt, 
                fileAttachment);
        // An exception propagates out of main, so this prints after any normal return, including
        // postMail's early return when email is disabled.
        System.out.println("Sucessfully Sent mail to All Users");

    }

    /**
     * A Thread can be started only once, so each background send needs a new instance; call
     * setParams first to change the content.
     */
    public void run() {
        try {
            if (!isEmailSupported()) {
                // Unlike postMail, which returns quietly, this raises a disabled setting as an
                // error so that the user sees the failure dialog.
                throw new MessagingException("Email is not enabled.");
            }
            postMail(emailSubjectTxt,
                emailMsgTxt, 
                fileAttachment);
            // Dialogs are posted to the Swing event thread because this code runs on the mail
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {

                JOptionPane.showMessageDialog(MainFrame.instance(),
                  "Email sent sucessfully.\n" +
                  "check the account for the sent email.",
                  "Email Test Message Sent",
                  JOptionPane.INFORMATION_MESSAGE);
             }
            });
        }
        catch (Exception ex) {
            // Any failure, including address parsing or SMTP errors, is logged and shown only as a
            // general settings message.
            Trace.warn("Got Exception ex:  " + ex + ".");
            ex.printStackTrace();
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                  "Check the email account settings.\n",
                  "Email Message Send Failed",
                  JOptionPane.ERROR_MESSAGE);
              }
            });
        }
    }
    public void setParams(String subject, String message, String fileAttachmentPath) {
        //
        // Saves parameters for subsequent use when sending an email.
        emailMsgTxt = message;
        emailSubjectTxt = subject;
        fileAttachment = fileAttachmentPath;
    }

    public void postMail(String subject, String message, String fileAttachmentPath)
        throws MessagingException
    {
        // Returns without sending and without an error when email is disabled.
        if (!isEmailSupported()) {
            return;
        }
        String from = emailFromAddress;
        boolean debug = false;
        //Set the host smtp address, this needs to be accessable from
        // the target environment.
        Properties props = new Properties();
        System.out.println("Using Server:  " + getServer() + ".");
        // The SMTP host comes from the stored server setting on every call.
        props.put("mail.smtp.host", getServer());
        props.put("mail.debug", String.valueOf(debug));

        // check to see if we are using login
        String login = Utilities.getProperty("node.option.email.login");
        // Authentication is turned on only for a real login; the authenticator is built either
        // way, and JavaMail asks it for credentials only when authentication is on.
        if ((login.length()>0) && (!login.equalsIgnoreCase(LOGIN_DEFAULT_STRING))) {
            // other wise skip turning this on.
            props.put("mail.smtp.auth", "true");
        }
        // Authenticator supplies the stored login information.

        Authenticator auth = new SMTPAuthenticator(
            this,
            getLogin(), getPassword());
        // The first send creates JavaMail's process-wide default session; later sends build a new
        // Session from the current properties and authenticator, so changed settings take effect.
        if (session == null) {
            session =Session.getDefaultInstance(props, auth);
        } else {
            session =Session.getInstance(props, auth);
        }
        // create a message
        Message msg = new MimeMessage(session);
        // set the from and to address
        InternetAddress addressFrom = new InternetAddress(from);
        msg.setFrom(addressFrom);
        // Addresses are a comma delimited list
        InternetAddress[] addressTo = InternetAddress.parse(getEmailAddresses());
        // The stored recipient setting is a comma-separated list; a malformed address makes parse
        // throw, which stops the send.
        msg.setRecipients(Message.RecipientType.TO, addressTo);
        // set the Subject and Content Type
        msg.setSubject(subject);
        if (fileAttachmentPath != null) {
            File attachFile = new File (fileAttachmentPath);
            // A missing or unreadable attachment is not an error: the mail goes out as plain text.
            if (!attachFile.exists() || !attachFile.canRead()) {
                // it failed, just send the message without the attachment.
                msg.setText(message);
                attachFile = null;
            }
            else {
                // Attach the file
                // Create the message part
                MimeBodyPart messageBodyPart = new MimeBodyPart();
                // The body text becomes the first part so that any attachment follows it.
                messageBodyPart.setText(message);
                // Create a Multipart
                Multipart multipart = new MimeMultipart();
                // Add BodyPart (i.e. message) to multipart)
                multipart.addBodyPart(messageBodyPart);
                // Add attachment part
                // Part two is attachment
                messageBodyPart = new MimeBodyPart();
                // Set the file to be attached.
                if (fileAttachmentPath != null && isConfigAttachEnabled()) {
                    // Reached only when config attachment is enabled; otherwise the multipart
                    // carries just the text part. The path as given, directories included, becomes
                    // the attachment's file name.
                    DataSource source = new FileDataSource(fileAttachmentPath);
                    messageBodyPart.setDataHandler(new DataHandler(source));
                    messageBodyPart.setFileName(fileAttachmentPath);
                    multipart.addBodyPart(messageBodyPart);
                }
                // Put parts in message
                msg.setContent(multipart);
                attachFile = null;
            }
        } else {
            // no attachment, just the text
            msg.setText(message);
        }
        // Save changes so message ID gets generated.
        msg.saveChanges();
        // Send the message.
        Transport.send(msg);
    }

    /**
     * Like the other boolean getters below, returns true only when the stored text equals "true",
     * ignoring case; any other text gives false. Every getter and setter is synchronized on the
     * instance.
     */
    public synchronized boolean isEmailSupported() {
        boolean bValue = false;
        String valueString = null;
        valueString = Utilities.getProperty(QConstants.getString("node_option_email_enable"));
        if (valueString.equalsIgnoreCase("true")) {
            bValue = true;
        }
        return bValue;
    }
    /**
     * Each getter reads the stored setting fresh, so changes made through the setters apply on the
     * next send.
     */
    public synchronized String getServer() {
        String valueString = null;
        valueString = Utilities.getProperty(QConstants.getString("node_option_email_server"));
        return valueString;
    }
    public synchronized String getLogin() {
        String valueString = null;
        valueString = Utilities.getProperty(QConstants.getString("node_option_email_login"));
        return valueString;
    }
    public synchronized String getPassword() {
        String strPasswordEncrypted = null;
        String valueString = null;

        strPasswordEncrypted = Utilities.getProperty(QConstants.getString("node_option_email_password"));
        // Returns the decrypted password. When encryption is not ready, it shows an error dialog
        // and returns null. The trace line masks the value.
        if (qmsjEncryption.isReady()) {
            valueString = qmsjEncryption.decrypt(strPasswordEncrypted);
            Trace.traceAt(900,"Security Password Decrypted String:  *****");
        } else {
            strPasswordEncrypted = "\0";
            JOptionPane.showMessageDialog(MainFrame.instance(),
              QConstants.getString("encrypt_not_ready"),
              QConstants.getString("internal_error"),
              JOptionPane.ERROR_MESSAGE);
            Trace.warn("Encryption object not ready to perform encryption (JCE not loaded)");
        }
        return valueString;
    }
    public synchronized String getEmailAddresses() {
        String valueString = null;
        valueString = Utilities.getProperty(QConstants.getString("node_option_email_addresses"));
        return valueString;
    }
    public synchronized boolean isEmailNotificationEnabled() {
        boolean bValue = false;
        String valueString = null;
        valueString = Utilities.getProperty(QConstants.getString("node_option_email_notifications"));
        if (valueString.equalsIgnoreCase("true")) {
            bValue = true;
        }
        return bValue;
    }
    public synchronized boolean isErrorEnabled() {
        boolean bValue = false;
        String valueString = null;
        valueString = Utilities.getProperty(QConstants.getString("node_option_email_send_error"));
        if (valueString.equalsIgnoreCase("true")) {
            bValue = true;
        }
        return bValue;
    }
    public synchronized boolean isWarningEnabled() {
        boolean bValue = false;
        String valueString = null;
        valueString = Utilities.getProperty(QConstants.getString("node_option_email_send_warn"));
        if (valueString.equalsIgnoreCase("true")) {
            bValue = true;
        }
        return bValue;
    }
    public synchronized boolean isInfoEnabled() {
        boolean bValue = false;
        String valueString = null;
        valueString = Utilities.getProperty(QConstants.getString("node_option_email_send_info"));
        if (valueString.equalsIgnoreCase("true")) {
            bValue = true;
        }
        return bValue;
    }
    public synchronized boolean isUnknownEnabled() {
        boolean bValue = false;
        String valueString = null;
        valueString = Utilities.getProperty(QConstants.getString("node_option_email_send_unknown"));
        if (valueString.equalsIgnoreCase("true")) {
            bValue = true;
        }
        return bValue;
    }
    /**
     * postMail checks this just before it adds the file part.
     */
    public synchronized boolean isConfigAttachEnabled() {
        boolean bValue = false;
        String valueString = null;
        valueString = Utilities.getProperty(QConstants.getString("node_option_email_attach_config"));
        if (valueString.equalsIgnoreCase("true")) {
            bValue = true;
        }
        return bValue;
    }

    /**
     * Values are stored as given; no check is made on the server name.
     */
    public synchronized void setServer(String server) {
        Utilities.setProperty(QConstants.getString("node_option_email_server"), server);
    }
    public synchronized void setLogin(String login) {
        Utilities.setProperty(QConstants.getString("node_option_email_login"), login);
    }
    public synchronized void setPassword(String password) {
        String strPasswordEncrypted = null;

        // When encryption is not ready, nothing is stored, so the previously saved password
        // remains, and an error dialog is shown.
        if (qmsjEncryption.isReady()) {
            strPasswordEncrypted = qmsjEncryption.encrypt(password);
            Trace.traceAt(900,"Security Password Encrypted String:  *****");
            Utilities.setProperty(
                QConstants.getString("node_option_email_password"),
                strPasswordEncrypted);
        } else {
            strPasswordEncrypted = "\0";
            JOptionPane.showMessageDialog(MainFrame.instance(),
              QConstants.getString("encrypt_not_ready"),
              QConstants.getString("internal_error"),
              JOptionPane.ERROR_MESSAGE);
            Trace.warn("Encryption object not ready to perform encryption (JCE not loaded)");
        }
    }
    /**
     * Expects the comma-separated form that postMail parses.
     */
    public synchronized void setEmailAddresses(String addresses) {
        Utilities.setProperty(QConstants.getString("node_option_email_addresses"), addresses);
    }
    /**
     * The boolean setters store the true or false text from QConstants, which the getters read
     * back with a case-insensitive comparison to "true".
     */
    public synchronized void setEmailNotificationEnabled(boolean bvalue) {
        if (bvalue) {
            Utilities.setProperty(QConstants.getString("node_option_email_notifications"), QConstants.getString("true"));
        } else {
            Utilities.setProperty(QConstants.getString("node_option_email_notifications"), QConstants.getString("false"));
        }
    }
    public synchronized void setConfigAttachEnabled(boolean bvalue) {
        if (bvalue) {
            Utilities.setProperty(QConstants.getString("node_option_email_attach_config"), QConstants.getString("true"));
        } else {
            Utilities.setProperty(QConstants.getString("node_option_email_attach_config"), QConstants.getString("false"));
        }
    }
    public synchronized void setErrorEnabled(boolean bvalue) {
        if (bvalue) {
            Utilities.setProperty(QConstants.getString("node_option_email_send_error"), QConstants.getString("true"));
        } else {
            Utilities.setProperty(QConstants.getString("node_option_email_send_error"), QConstants.getString("false"));
        }
    }
    public synchronized void setWarningEnabled(boolean bvalue) {
        if (bvalue) {
            Utilities.setProperty(QConstants.getString("node_option_email_send_warn"), QConstants.getString("true"));
        } else {
            Utilities.setProperty(QConstants.getString("node_option_email_send_warn"), QConstants.getString("false"));
        }
    }
    public synchronized void setInfoEnabled(boolean bvalue) {
        if (bvalue) {
            Utilities.setProperty(QConstants.getString("node_option_email_send_info"), QConstants.getString("true"));
        } else {
            Utilities.setProperty(QConstants.getString("node_option_email_send_info"), QConstants.getString("false"));
        }
    }
    public synchronized void setUnknownEnabled(boolean bvalue) {
        if (bvalue) {
            Utilities.setProperty(QConstants.getString("node_option_email_send_unknown"), QConstants.getString("true"));
        } else {
            Utilities.setProperty(QConstants.getString("node_option_email_send_unknown"), QConstants.getString("false"));
        }
    }

    /**
     * SMTPAuthenticator is used to do simple authentication
     * when the SMTP server requires it.
     */
    private static class SMTPAuthenticator extends javax.mail.Authenticator {
        /**
         * Fallback credentials, used only by the one-argument constructor.
         */
        String m_Username = SMTP_AUTH_USER;
        String m_Password = SMTP_AUTH_PWD;
        private final SendMailUsingAuthentication owner;

        public SMTPAuthenticator(SendMailUsingAuthentication owner)
        {
            this.owner = owner;
        }

        public SMTPAuthenticator(SendMailUsingAuthentication owner, String username, String password) {
            this.owner = owner;
            m_Username = username;
            m_Password = password;
        }
        /**
         * JavaMail calls this when the server requires authentication; it returns the login and
         * password fixed at construction.
         */
        public PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(m_Username, m_Password);
        }
    }
}
