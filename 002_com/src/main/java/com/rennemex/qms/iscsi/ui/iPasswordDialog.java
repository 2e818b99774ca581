package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.rpc.Security;
import com.rennemex.util.Encryption;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Displays a password dialog box for user authentication.
 *
 * <P>The encrypted password is placed in the Security object given when creating this dialog box.
 * <P>For type 3 the dialog box also shows the messages for saving the password to the HBA.
 *
 * <P>To create this dialog box:
 * <BLOCKQUOTE><PRE>
 * JFrame frame = new JFrame("a frame");
 * iPasswordDialog passwordDialog = new iPasswordDialog(frame, "Password Dialog", true, security, <b>type</b>);
 * </pre></blockquote>
 * where <b>type</b> is the type of password dialog to be displayed.  See <code>iPasswordDialog</code> constructor for valid types.
 *
 */

public class iPasswordDialog extends JDialog {
  JPanel buttonjPanel = new JPanel();
  JPanel buttonContainerjPanel = new JPanel();
  JPanel dialogPanel = new JPanel();
  JPanel passwordBevelPanel = new JPanel();
  JButton okjButton = new JButton();
  JLabel enterStaticPasswordjLabel = new JLabel();
  JLabel enterPasswordSaveHostjLabel = new JLabel();
  JLabel enterPasswordSaveHostjLabel1 = new JLabel();
  JPasswordField jPasswordField = new JPasswordField();
  BorderLayout dialogBorderLayout = new BorderLayout();
  GridLayout buttonContainerGridLayout = new GridLayout();
  FlowLayout buttonFlowLayout = new FlowLayout();
  Security m_Security = null;
  GridBagLayout passwordGridBagLayout = new GridBagLayout();
  boolean m_Process = false;
  boolean m_CancelPassword = false;
  int m_Type;

  /**
   * Constructs a dialog box for user authentication displaying the information provided with the given title
   * the given owner frame and the given modality. The user must provide the password to proceed with the dialog.
   *
   * @param frame The owner of this dialog box.
   * @param title The title of this dialog box.
   * @param modal Is modal?
   * @param security A security object pertaining to the type of user authentication required by HBA.
   * @param type 3-password to save password to HBA.
   */
  public iPasswordDialog(Frame frame, String title, boolean modal, Security security, int type) {
    super(frame, title, modal);
    m_Type = type;
    init(security);
  }

  /**
   * Constructs a dialog box for user authentication displaying the information provided with the given title
   * the given owner dialog and the given modality. The user must provide the password to proceed with the dialog.
   *
   * @param dialog The owner of this dialog box.
   * @param title The title of this dialog box.
   * @param modal Is modal?
   * @param security A security object pertaining to the type of user authentication required by HBA.
   * @param type 3-password to save password to HBA.
   */
  public iPasswordDialog(Dialog dialog, String title, boolean modal, Security security, int type) {
    super(dialog, title, modal);
    m_Type = type;
    init(security);
  }

  private void init(Security security) {
    m_Security = security;

    //Components in Java is not actually sorted, they will only be ordered according to the order
    //that they have been added to Java container.
    // Initialize Swing components.
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Must pack dialog box, since it has Swing components.
    pack();

  }

  /*
   * Initialize Swing components in a dialog box.
   */
  private void jbInit() throws Exception {

    // Components in Java is not actually sorted, they will only be ordered according to the order
    // that they have been added to Java container.
    this.dialogPanel.setLayout(dialogBorderLayout);

    this.passwordBevelPanel.setLayout(passwordGridBagLayout);

    okjButton.setText(iSCSIConstants.getExtString("iscsi.password.OK"));
    okjButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okjButton_actionPerformed(e);
      }
    });

    enterStaticPasswordjLabel.setText(iSCSIConstants.getExtString("iscsi.password.enter_pwd"));
    enterPasswordSaveHostjLabel.setText(iSCSIConstants.getExtString("iscsi.hba.savehost.password_save"));
    enterPasswordSaveHostjLabel1.setText(iSCSIConstants.getExtString("iscsi.hba.savehost.password_save_1"));
    // Change layout to set spaces between components.
    buttonContainerGridLayout.setVgap(4);
    buttonContainerGridLayout.setHgap(6);
    this.addWindowListener(new PasswordDialog_this_windowAdapter(this));

    jPasswordField.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        jPasswordField_keyPressed(e);
      }
    });
    jPasswordField.setColumns(17);

    buttonjPanel.add(buttonContainerjPanel);
    buttonContainerjPanel.setLayout(buttonContainerGridLayout);
    buttonjPanel.setLayout(buttonFlowLayout);

    dialogPanel.setSize(new Dimension(586, 125));
    int startRow = 0;
    if (m_Type == 3) {
      passwordBevelPanel.add(enterPasswordSaveHostjLabel, new GridBagConstraints(0, startRow++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
      passwordBevelPanel.add(enterPasswordSaveHostjLabel1, new GridBagConstraints(0, startRow++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
    }
    passwordBevelPanel.add(enterStaticPasswordjLabel, new GridBagConstraints(0, startRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    passwordBevelPanel.add(jPasswordField, new GridBagConstraints(1, startRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    dialogPanel.add(passwordBevelPanel, BorderLayout.CENTER);

    buttonContainerjPanel.add(okjButton);
    dialogPanel.add(buttonjPanel, BorderLayout.SOUTH);
    this.getContentPane().add(dialogPanel);

    pack();

    jPasswordField.requestFocus();

  } // end of initializing the components.

  /**
   * Ok button action performed method
   */
  void okjButton_actionPerformed(ActionEvent e) {
    Trace.traceAt(Trace.LEVEL_LOW, "IN PasswordDialog.okjButton_actionPerformed.");
    m_Process = true;
    processPassword();

    Trace.traceAt(Trace.LEVEL_LOW, "OUT PasswordDialog.okjButton_actionPerformed.");
    this.dispose();
  }

  /**
   * Window action performed method. This is for cancel the session if users closes the
   * dialog box without entering password.
   */
  void this_windowClosing(WindowEvent e) {
    System.out.println("Closing the windows...");
    m_CancelPassword = true;
    processPassword();

    this.dispose();

  }

  /**
   * Was the password cancelled?
   */
  public boolean isPasswordCancelled() {
    return m_CancelPassword;
  }

  /*
   * Encrypt the entered password, or a dummy one if the password was not confirmed.
   * The encrypted password will be placed in the Security object that is passed in when creating this class.
   */
  private void processPassword() {
    String strTrace = "PasswordDialog.processPassword";
    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
    String strPasswordEncrypted = null;
    Encryption qmsjEncryption = new Encryption();

    if (qmsjEncryption.isReady()) {
      if (m_Process) {
        strPasswordEncrypted = qmsjEncryption.encrypt(new String(jPasswordField.getPassword()));
        // A password too long for the security object is refused: it is left empty.
        if (strPasswordEncrypted.length() >= m_Security.acPassword.length)
          strPasswordEncrypted = "";

        //save it off to security object
        System.arraycopy(strPasswordEncrypted.toCharArray(), 0, m_Security.acPassword, 0, strPasswordEncrypted.toCharArray().length);
        m_Security.acPassword[strPasswordEncrypted.toCharArray().length] = 0;

        Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": password encrypted.");
      }
      else {
        strPasswordEncrypted = qmsjEncryption.encrypt(new String("no way work!"));

        //save it off to security object
        System.arraycopy(strPasswordEncrypted.toCharArray(), 0, m_Security.acPassword, 0, strPasswordEncrypted.toCharArray().length);
        m_Security.acPassword[strPasswordEncrypted.toCharArray().length] = 0;

        Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": password encrypted.");
      }
    }
    else {
      // Clear part of the password security object, since we cannot encrypt the password.
      // This happens if no JCE were loaded.
      m_Security.acPassword[0] = 0;
      JOptionPane.showMessageDialog(this, iSCSIConstants.getExtString("iscsi.encryption.encrypt_not_ready"), iSCSIConstants.getExtString("iscsi.encryption.internal_error"), JOptionPane.ERROR_MESSAGE);
      Trace.warn(strTrace + ": encryption object not ready to perform encryption (JCE not loaded)");
    }

    Trace.traceAt(Trace.LEVEL_LOW, "Out " + strTrace + ".");
    this.dispose();

  }

  /*
   * A password user's enter that is entered in the text field. If the user has pressed
   * the enter key, it will process the password.
   *
   * @param e A key event that will inform this method of the user's action.
   */
  void jPasswordField_keyPressed(KeyEvent e) {
    String strTrace = "PasswordDialog.jPasswordField_keyPressed";
    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

    // if user has pressed the enter key, then process the password.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      this.m_Process = true;  // Process the password.
      this.processPassword();
    }

    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
  } // end of jPasswordField_keyPressed method.

}


/*
 * Listener for the ok button in the password dialog box.
 */
class PasswordDialog_okjButton_actionAdapter implements java.awt.event.ActionListener {
  iPasswordDialog adaptee;

  PasswordDialog_okjButton_actionAdapter(iPasswordDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.okjButton_actionPerformed(e);
  }
}

class PasswordDialog_this_windowAdapter extends java.awt.event.WindowAdapter {
  iPasswordDialog adaptee;

  PasswordDialog_this_windowAdapter(iPasswordDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
