package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Encryption;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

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
 * Displays a password dialog box for user authentication against the ROM password.
 * OR
 * <P>Displays a password dialog box for user authentication to save password to the HBA.
 *
 * <P>To create this dialog box:
 * <BLOCKQUOTE><PRE>
 * JFrame frame = new JFrame("a frame");
 * iLocalPasswordDialog passwordDialog = new iLocalPasswordDialog(frame, "Password Dialog", true, <b>type</b>);
 * </pre></blockquote>
 * where <b>type</b> is the type of password dialog to be displayed.  See <code>iLocalPasswordDialog</code> constructor for valid types.
 *
 */

public class iLocalPasswordDialog extends JDialog {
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
  GridBagLayout passwordGridBagLayout = new GridBagLayout();
  boolean m_Process = false;
  private boolean m_Passed = false;
  private final static String m_ROMPassword = Utilities.getProperty("iscsi.rom.password");
  String m_userPassword = "";
  String m_EncryptedUserPassword;
  int m_Type;

  /**
   * Constructs a dialog box for user authentication displaying the information provided with the given title
   * the given owner frame and the given modality. The user must provide the password to proceed with the dialog.
   *
   * @param frame The owner of this dialog box.
   * @param title The title of this dialog box.
   * @param modal Is modal?
   * @param type 3-password to save password to HBA.  Any other value checks the entered password against the ROM password.
   */
  public iLocalPasswordDialog(Frame frame, String title, boolean modal, int type) {
    super(frame, title, modal);
    m_Type = type;
    init();
  }

  /**
   * Constructs a dialog box for user authentication displaying the information provided with the given title
   * the given owner dialog and the given modality. The user must provide the password to proceed with the dialog.
   *
   * @param dialog The owner of this dialog box.
   * @param title The title of this dialog box.
   * @param modal Is modal?
   * @param type 3-password to save password to HBA.  Any other value checks the entered password against the ROM password.
   */
  public iLocalPasswordDialog(Dialog dialog, String title, boolean modal, int type) {
    super(dialog, title, modal);
    m_Type = type;
    init();
  }

  private void init() {
    // Default is false, didn't pass password Test.
    m_Passed = false;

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

  /**
   * Did the entered password match the ROM password?
   */
  public boolean getPassed() {
    return m_Passed;
  }

  /**
   * The password as entered by the user.
   */
  public String getEnteredPassword() {
    return m_userPassword;
  }

  /**
   * The encrypted form of the entered password.
   */
  public String getEncryptedEnteredPassword() {
    return m_EncryptedUserPassword;
  }

  /*
   * Initialize Swing components in a dialog box.
   */
  private void jbInit() throws Exception {

    // Components in Java is not actually sorted, they will only be ordered according to the order
    // that they have been added to Java container.
    this.dialogPanel.setLayout(dialogBorderLayout);

    this.passwordBevelPanel.setLayout(passwordGridBagLayout);

    okjButton.setText("OK");
    okjButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okjButton_actionPerformed(e);
      }
    });

    enterStaticPasswordjLabel.setText("Enter Password");
    enterPasswordSaveHostjLabel.setText(iSCSIConstants.getExtString("iscsi.hba.savehost.password_save"));
    enterPasswordSaveHostjLabel1.setText(iSCSIConstants.getExtString("iscsi.hba.savehost.password_save_1"));
    // Change layout to set spaces between components.
    buttonContainerGridLayout.setVgap(4);
    buttonContainerGridLayout.setHgap(6);
    this.addWindowListener(new PasswordLocalDialog_this_windowAdapter(this));

    jPasswordField.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        jPasswordField_keyPressed(e);
      }
    });
    jPasswordField.setColumns(10);

    buttonjPanel.add(buttonContainerjPanel);
    buttonContainerjPanel.setLayout(buttonContainerGridLayout);
    buttonjPanel.setLayout(buttonFlowLayout);

    dialogPanel.setSize(new Dimension(286, 125));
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
    jPasswordField.setText("");
    processPassword();

    this.dispose();

  }

  /*
   * For type 3, encrypts the entered password, or a dummy one if the password was not
   * confirmed. For other types, the entered password is compared to the ROM password.
   */
  private void processPassword() {
    String strTrace = "PasswordDialog.processPassword";
    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
    String strPasswordEncrypted = null;
    Encryption qmsjEncryption = new Encryption();
    m_userPassword = new String(jPasswordField.getPassword());

    if (m_Type != 3 || qmsjEncryption.isReady()) {
      if (m_Type == 3) {
        if (m_Process) {
          strPasswordEncrypted = qmsjEncryption.encrypt(new String(jPasswordField.getPassword()));

          // Save the encrypted userPassword so this class can get the information.
          m_EncryptedUserPassword = strPasswordEncrypted;

          Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": password encrypted.");
        }
        else {
          strPasswordEncrypted = qmsjEncryption.encrypt(new String("no way work!"));

          // Save the encrypted userPassword so this class can get the information.
          m_EncryptedUserPassword = strPasswordEncrypted;

          Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": password encrypted.");
        }
      }
      else {
        // Compare the entered password to the ROM password of the settings.
        // If they are equal, the user has entered the correct password.
        if (m_userPassword.equals(this.m_ROMPassword)) {
          m_Passed = true;
        }
        else {
          m_Passed = false;
        }

      }
    }
    else {

      // Clear the encrypted password, since we cannot encrypt the password.
      // This happens if no JCE were loaded.
      m_EncryptedUserPassword = "";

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
      m_Process = true;  // Process the password.
      processPassword();
    }

    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
  } // end of jPasswordField_keyPressed method.

}


/*
 * Listener for the ok button in the password dialog box.
 */
class PasswordLocalDialog_okjButton_actionAdapter implements java.awt.event.ActionListener {
  iLocalPasswordDialog adaptee;

  PasswordLocalDialog_okjButton_actionAdapter(iLocalPasswordDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.okjButton_actionPerformed(e);
  }
}

class PasswordLocalDialog_this_windowAdapter extends java.awt.event.WindowAdapter {
  iLocalPasswordDialog adaptee;

  PasswordLocalDialog_this_windowAdapter(iLocalPasswordDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
