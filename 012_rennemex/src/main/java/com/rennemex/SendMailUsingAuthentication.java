/*
 * Sends notification email through an authenticated SMTP server, and reads and writes the email
 * settings that are kept as application properties. Each setting is stored through Utilities under
 * a key name looked up from HBAConstants: server, login, encrypted password, recipient list, and
 * the on/off flags. A caller sets the subject, body and attachment path with setParams and then
 * starts the thread. run checks the enable flag, calls postMail, and reports the outcome in a
 * dialog on the Swing event thread. The message parameters and the mail session are static, so
 * every instance shares them.
 */
package com.rennemex;

import com.rennemex.qms.hba.HBAConstants;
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

/**
 * A mail client 
 */
public class SendMailUsingAuthentication extends Thread {
    /**
     * Set once when the class loads, then overwritten by every constructor call, so instance()
     * returns the most recently built object.
     */
    private static   SendMailUsingAuthentication INSTANCE = new  SendMailUsingAuthentication();

    private static String SMTP_HOST_NAME     = "10.1.4.85";
    /**
     * These are the credentials for the no-argument SMTPAuthenticator constructor; postMail passes
     * the stored login and password instead.
     */
    private static String SMTP_AUTH_USER     = "smtpuser";
    private static String SMTP_AUTH_PWD      = "CHANGE_ME";

    /**
     * Default subject and body, replaced by setParams; the sender address is never replaced and
     * becomes the From address of every message.
     */
    private static String emailMsgTxt        = "Body";
    private static String emailSubjectTxt    = "Subject";
    private static String emailFromAddress   = "notifier@mailer.example";

    // Add List of Email addresses to who email needs to be sent to
    private static String fileAttachment = "c:\\config.qlc";
    private static String[] emailList    = {"recipient@mailer.example"};
    /**
     * Shared by all instances; postMail fills it on the first send and replaces it on every later
     * send.
     */
    static Session session             = null;
    /**
     * Encrypts and decrypts the stored password; both password accessors call isReady before using
     * it.
     */
    Encryption qmsjEncryption = new Encryption();

    /**
     * Registers the new object as the shared instance returned by instance().
     */
    public SendMailUsingAuthentication() {
        Trace.traceAt(Trace.LEVEL_MEM, "in SendMailUsingAuthentication");
        INSTANCE = this;
        Trace.traceAt(Trace.LEVEL_MEM, "out SendMailUsingAuthentication created");
    }

    public static SendMailUsingAuthentication instance() {
        return INSTANCE;
    }

    /**
     * Sends one message with the static defaults on the calling thread, without dialogs; if email
     * is disabled, postMail returns quietly and the success line still prints.
     */
    public static void main(String args[]) throws Exception {
        SendMailUsingAuthentication smtpMailSender = new SendMailUsingAuthentication();
        smtpMailSender.postMail( emailSubjectTxt, emailMsgTxt, fileAttachment );

        System.out.println("Sucessfully Sent mail to All Users");
    }

    /**
     * Worker body: sends the message prepared by setParams and shows a success or failure dialog.
     */
    public void run() {
        try {
            if ( !isEmailSupported() ) {
                // Throwing here routes the disabled case into the catch block, so the user sees
                // the failure dialog; postMail on its own would return without any notice.
                throw new MessagingException("Email is not enabled.");
            }
            postMail( emailSubjectTxt, emailMsgTxt, fileAttachment );
            // The dialog is queued to the Swing event thread because this method runs on the
            // worker thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                        "Email sent sucessfully.\n"+
                        "check the account for the sent email.",
                        "Email Test Message Sent",JOptionPane.INFORMATION_MESSAGE);
                }
            });

        } catch (Exception ex) {
            // Every exception, whether from address parsing, password lookup or transport, is
            // logged and ends in the same generic failure dialog.
            Trace.warn("Got Exception ex:  "+ex+".");
            ex.printStackTrace();
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            "Check the email account settings.\n",
                            "Email Message Send Failed",JOptionPane.ERROR_MESSAGE);
                    }
            });
        }
    }

    /**
     * Writes static fields, so the values apply to the next send from any instance; call this
     * before start(). It is not synchronized with the accessors.
     */
    public void setParams(String subject, String message, String fileAttachmentPath) {
        emailMsgTxt        = message;
        emailSubjectTxt    = subject;
        fileAttachment     = fileAttachmentPath;
    } // end of setParams()


    /**
     * Builds a session from the stored server, login and password, addresses the message to the
     * stored recipient list, and sends either plain text or a multipart with an optional
     * attachment. It returns without sending when email is disabled.
     */
    public void postMail(String subject, String message, String fileAttachmentPath ) throws MessagingException {
        if ( !isEmailSupported() )
        return;

        String from = emailFromAddress;
        boolean debug = false;

        //Set the host smtp address
        Properties props = new Properties();
        System.out.println("Using Server:  "+getServer()+".");
        props.put("mail.smtp.host", getServer());
        props.put("mail.smtp.auth", "true");

        Authenticator auth = new SMTPAuthenticator( getLogin(), getPassword() );
        // The first send takes the JavaMail default session; each later send creates a new
        // session, so a changed server or login takes effect.
        if ( session == null) {
            session = Session.getDefaultInstance(props, auth);
        } else {
            session = Session.getInstance(props, auth);
        }

        // create a message
        Message msg = new MimeMessage(session);

        // set the from and to address
        InternetAddress addressFrom = new InternetAddress(from);
        msg.setFrom(addressFrom);

        InternetAddress[] addressTo = InternetAddress.parse( getEmailAddresses() );
        msg.setRecipients(Message.RecipientType.TO, addressTo);

        // Setting the Subject and Content Type
        msg.setSubject(subject);
        // A multipart message is built only for a non-null path naming an existing, readable file;
        // every other case sends plain text.
        if ( fileAttachmentPath!=null ) {
            File attachFile = new File(fileAttachmentPath);
            if (attachFile.exists() && attachFile.canRead() ) {
                // Create the message part
                MimeBodyPart messageBodyPart = new MimeBodyPart();

                // Fill the message
                messageBodyPart.setText(message);

                // Create a Multipart
                Multipart multipart = new MimeMultipart();

                // Add part one
                multipart.addBodyPart(messageBodyPart);

                // Part two is attachment
                messageBodyPart = new MimeBodyPart();

                // If the attach-config flag is off, the multipart still goes out, but it holds
                // only the text part.
                if ( ( fileAttachmentPath!=null ) && isConfigAttachEnabled() ) {
                    DataSource source = new FileDataSource(fileAttachmentPath);
                    messageBodyPart.setDataHandler(new DataHandler(source));
                    // The attachment name is the path exactly as passed, for example
                    // "c:\config.qlc", not just the last path element.
                    messageBodyPart.setFileName(fileAttachmentPath);
                    // Add part two
                    multipart.addBodyPart(messageBodyPart);
                }

                // Put parts in message
                msg.setContent(multipart);
            } else { // Add Email Body
                msg.setText(message);
            }
            attachFile=null;
        } else { // Add Email Body
            msg.setText(message);
        }
        // Connects using the session properties and authenticator; a failure throws
        // MessagingException, which run catches.
        Transport.send(msg);
    }

    /**
     * Supplies the user name and password to JavaMail when the server requests authentication,
     * which mail.smtp.auth set to "true" enables.
     */
    private class SMTPAuthenticator extends javax.mail.Authenticator {
        String m_Username;
        String m_Password;

        public SMTPAuthenticator() {
            m_Username = SMTP_AUTH_USER;
            m_Password = SMTP_AUTH_PWD;
        }

        /**
         * The later assignments override the defaults, so the object holds the values that were
         * passed in.
         */
        public SMTPAuthenticator(String username, String password) {
            m_Username = SMTP_AUTH_USER;
            m_Password = SMTP_AUTH_PWD;
            m_Username = username;
            m_Password = password;
        }

        public PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(m_Username, m_Password);
        }
    } // inner class

    /**
     * True only when the stored value equals "true" ignoring case, so "TRUE" enables sending and
     * any other text disables it; if the lookup returns null, equalsIgnoreCase throws
     * NullPointerException.
     */
    public synchronized boolean isEmailSupported() {
        boolean bValue = false;
	    String valueString = Utilities.getProperty(HBAConstants.getString("node_option_email_enable"));

	    if (valueString.equalsIgnoreCase("true")) {
	        bValue = true;
	    }
	    return bValue;
    }

    public synchronized String getServer( ) {
	    String valueString = null;

	    // postMail passes this value as mail.smtp.host.
	    valueString = Utilities.getProperty(HBAConstants.getString("node_option_email_server"));
        return( valueString );
    }

    public synchronized String getLogin( ) {
	    String valueString = null;

	    valueString = Utilities.getProperty(HBAConstants.getString("node_option_email_login"));
        return( valueString );
    }

    /**
     * The property holds ciphertext; it is decrypted only when encryption is ready. Otherwise the
     * method shows a modal error dialog on the calling thread and returns null, so the
     * authenticator gets a null password.
     */
    public synchronized String getPassword( ) {
        String strPasswordEncrypted = null;
	    String valueString = null;

	    strPasswordEncrypted = Utilities.getProperty(HBAConstants.getString("node_option_email_password"));
        if ( qmsjEncryption.isReady() ) {
            valueString = qmsjEncryption.decrypt(strPasswordEncrypted);
            Trace.traceAt(Trace.LEVEL_LOW,"Security Password Decrypted.");
        }
        else { // encryption is missing values not encrypted!
            strPasswordEncrypted = new String("\0");
            JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("encrypt_not_ready"),
                    HBAConstants.getString("internal_error"),
                    JOptionPane.ERROR_MESSAGE);
            Trace.warn("Encryption object not ready to perform encryption (JCE not loaded)");
        }

        return( valueString );
    }

    /**
     * Returns the raw comma-separated recipient text that postMail parses.
     */
    public synchronized String getEmailAddresses( ) {
	    String valueString = null;

	    valueString = Utilities.getProperty(HBAConstants.getString("node_option_email_addresses"));
        return( valueString );
    }

    /**
     * Like the other flag getters, this one is on only for a stored "true" in any letter case.
     */
    public synchronized boolean isEmailNotificationEnabled( ) {
        boolean bValue = false;
	    String valueString = Utilities.getProperty(HBAConstants.getString("node_option_email_notifications"));

	    if (valueString.equalsIgnoreCase("true")) {
	        bValue = true;
	    }
	    return bValue;
    }

    public synchronized boolean isErrorEnabled( ) {
        boolean bValue = false;
	    String valueString = Utilities.getProperty(HBAConstants.getString("node_option_email_send_error"));

	    if (valueString.equalsIgnoreCase("true")) {
	        bValue = true;
	    }
	    return bValue;
    }

    public synchronized boolean isWarningEnabled( ) {
        boolean bValue = false;
	    String valueString = Utilities.getProperty(HBAConstants.getString("node_option_email_send_warn"));

	    if (valueString.equalsIgnoreCase("true")) {
	        bValue = true;
	    }
	    return bValue;
    }

    public synchronized boolean isInfoEnabled( ) {
        boolean bValue = false;
	    String valueString = Utilities.getProperty(HBAConstants.getString("node_option_email_send_info"));

	    if (valueString.equalsIgnoreCase("true")) {
	        bValue = true;
	    }
	    return bValue;
    }

    public synchronized boolean isUnknownEnabled( ) {
        boolean bValue = false;
	    String valueString = Utilities.getProperty(HBAConstants.getString("node_option_email_send_unknown"));

	    if (valueString.equalsIgnoreCase("true")) {
	        bValue = true;
	    }
	    return bValue;
    }

    /**
     * postMail reads this flag to decide whether a readable attachment file is actually added.
     */
    public synchronized boolean isConfigAttachEnabled( ) {
        boolean bValue = false;
	    String valueString = Utilities.getProperty(HBAConstants.getString("node_option_email_attach_config"));

	    if (valueString.equalsIgnoreCase("true")) {
	        bValue = true;
	    }
	    return bValue;
    }

    /**
     * Stores the host that the next postMail call uses when it builds its session.
     */
    public synchronized void setServer( String server ) {
	    Utilities.setProperty(HBAConstants.getString("node_option_email_server"), server);
    }

    public synchronized void setLogin( String login ) {
	    Utilities.setProperty(HBAConstants.getString("node_option_email_login"), login);
    }

    /**
     * Stores only ciphertext. If encryption is not ready, nothing is written, the earlier stored
     * password remains, and an error dialog is shown instead.
     */
    public synchronized void setPassword( String password ) {
        String strPasswordEncrypted = null;

        if ( qmsjEncryption.isReady() ) {
            strPasswordEncrypted = qmsjEncryption.encrypt(password);
            Trace.traceAt(Trace.LEVEL_LOW,"Security Password Encrypted.");
            Utilities.setProperty(HBAConstants.getString("node_option_email_password"), strPasswordEncrypted);
        }
        else { // encryption is missing values not encrypted!
            strPasswordEncrypted = new String("\0");
            JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("encrypt_not_ready"),
                    HBAConstants.getString("internal_error"),
                    JOptionPane.ERROR_MESSAGE);
            Trace.warn("Encryption object not ready to perform encryption (JCE not loaded)");
        }
    }

    public synchronized void setEmailAddresses( String addresses ) {
	    Utilities.setProperty(HBAConstants.getString("node_option_email_addresses"), addresses);
    }

    /**
     * The setters store the strings HBAConstants returns for "true" and "false"; the getters treat
     * the flag as on only when the stored text equals "true" ignoring case.
     */
    public synchronized void setEmailNotificationEnabled( boolean bvalue ) {
	    if (bvalue == true ) {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_notifications"), HBAConstants.getString("true"));
        } else {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_notifications"), HBAConstants.getString("false"));
	    }
    }

    public synchronized void setConfigAttachEnabled( boolean bvalue ) {
	    if (bvalue == true ) {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_attach_config"), HBAConstants.getString("true"));
        } else {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_attach_config"), HBAConstants.getString("false"));
	    }
    }

    /**
     * Error, warning, info and unknown flags follow the same pattern, each under its own property
     * key.
     */
    public synchronized void setErrorEnabled( boolean bvalue ) {
	    if (bvalue == true ) {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_send_error"), HBAConstants.getString("true"));
        } else {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_send_error"), HBAConstants.getString("false"));
	    }
    }
    public synchronized void setWarningEnabled( boolean bvalue ) {
	    if (bvalue == true ) {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_send_warn"), HBAConstants.getString("true"));
        } else {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_send_warn"), HBAConstants.getString("false"));
	    }
    }
    public synchronized void setInfoEnabled( boolean bvalue ) {
	    if (bvalue == true ) {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_send_info"), HBAConstants.getString("true"));
        } else {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_send_info"), HBAConstants.getString("false"));
	    }
    }
    public synchronized void setUnknownEnabled( boolean bvalue ) {
	    if (bvalue == true ) {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_send_unknown"), HBAConstants.getString("true"));
        } else {
	        Utilities.setProperty(HBAConstants.getString("node_option_email_send_unknown"), HBAConstants.getString("false"));
	    }
    }

} // end of class SendMailUsingAuthentication
