package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.Security;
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
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * This class is the class for the Password input dialog box to be displayed
 * when security is enabled and the security context for the current host
 * is invalid.
 */
public class PasswordDialog extends JDialog
{
  Host m_Host=null;

  JPanel buttonjPanel = new JPanel();
  JPanel buttonContainerjPanel = new JPanel();
  JPanel dialogPanel = new JPanel();
  JPanel passwordBevelPanel = new JPanel();
  JButton okjButton = new JButton();
  JLabel enterStaticPasswordjLabel = new JLabel();
  JPasswordField jPasswordField = new JPasswordField();
  BorderLayout dialogBorderLayout = new BorderLayout();
  GridLayout buttonContainerGridLayout = new GridLayout();
  FlowLayout buttonFlowLayout = new FlowLayout();
  Security m_Security=null;
  GridBagLayout passwordGridBagLayout = new GridBagLayout();
  boolean m_Process=false;
  JButton m_CanceljButton = new JButton();
  JCheckBox m_CachejCheckBox = new JCheckBox();
  JLabel m_DefaultjLabel = new JLabel();

  /**
   * Creates the Password dialog
   * @param host The host in question
   * @param dialog The dialog to act as the parent of this object
   * @param title The title of this dialog
   * @param modal The modal of this dialog
   * @param security The security context we are managing
   */
  public PasswordDialog(Host host, Dialog dialog, String title, boolean modal, Security security)
  {
    super(dialog, title, modal);
    m_Host=host;
    init(security);
  }
  /**
   * Creates the Password dialog
   * @param host The host in question
   * @param frame The frame to act as the parent of this object
   * @param title The title of this dialog
   * @param modal The modal of this dialog
   * @param security The security context we are managing
   */
  public PasswordDialog(Host host, Frame frame, String title, boolean modal,Security security)
  {
    super(frame, title, modal);
    m_Host=host;
    init(security);
  }
  /**
   * Initialization of this object
   * @param security The security context we are displaying the password for
   * This context would be the target host
   */
  private void init(Security security)
  {
    // The checkbox starts from the stored cache property, and an unset property counts as enabled.
    if (Utilities.getProperty(HBAConstants.getString("node_option_password_cache_enable"), HBAConstants.getString("true")).equalsIgnoreCase(HBAConstants.getString(HBAConstants.getString("true"))))
    {
    	  m_CachejCheckBox.setSelected(true);
    }
    else
    {
    	m_CachejCheckBox.setSelected(false);
    }
    m_Security=security;

    // Standard gui code
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    pack();
  }
  /**
   * Standard gui binding method
   * @throws Exception Exception
   */
  private void jbInit() throws Exception
  {
    dialogPanel.setLayout(dialogBorderLayout);
    passwordBevelPanel.setLayout(passwordGridBagLayout);
    okjButton.setText(HBAConstants.getString("OK"));
    okjButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        okjButton_actionPerformed(e);
      }
    });
    if(m_Host!=null)
      setTitle("Host: "+" "+m_Host.getHostName()+" "+HBAConstants.getString("secure_check_title"));
    enterStaticPasswordjLabel.setText(HBAConstants.getString("enter_pwd_"));
    buttonContainerGridLayout.setVgap(4);
    buttonContainerGridLayout.setHgap(6);
    // Closing the window takes the same path as Cancel: the default password is stored and the
    // context is not attached to the host.
    addWindowListener(new PasswordDialog_this_windowAdapter(this));
    jPasswordField.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        jPasswordField_keyPressed(e);
      }
    });
    jPasswordField.setColumns(10);
    m_CanceljButton.setText("Cancel");
    m_CanceljButton.addActionListener(new PasswordDialog_m_CanceljButton_actionAdapter(this));

    m_CachejCheckBox.setText("save password for the current session");
    m_DefaultjLabel.setText("Note:  the default password is documented in the readme");
    // Resize events go through the adapter so the minimum size can be enforced.
    addComponentListener(new PasswordDialog_this_componentAdapter(this));
    buttonjPanel.add(buttonContainerjPanel);
    buttonContainerjPanel.setLayout(buttonContainerGridLayout);
    buttonjPanel.setLayout(buttonFlowLayout);

    passwordBevelPanel.add(enterStaticPasswordjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

    passwordBevelPanel.add(jPasswordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));

    passwordBevelPanel.add(m_CachejCheckBox, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(25, 10, 0, 0), 0, 0));

    passwordBevelPanel.add(m_DefaultjLabel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

    dialogPanel.add(passwordBevelPanel, BorderLayout.CENTER);

    //Add the OK button
    okjButton.setPreferredSize(m_CanceljButton.getPreferredSize());
    buttonContainerjPanel.add(okjButton);
    buttonContainerjPanel.add(m_CanceljButton);

    dialogPanel.add(buttonjPanel, BorderLayout.SOUTH);
    this.getContentPane().add(dialogPanel);
    jPasswordField.requestFocus();
  }
  /**
   * This method handles whether or not to save the security context of the 
   * session.  If the user has chosen to save the password, it will remain
   * in effect until the client exits.
   */
  private void handleContext()
  {
    // The context is attached to the host only when the box is ticked. The property records the
    // choice as the starting state of the next dialog.
    if(m_CachejCheckBox.isSelected())
    {
      m_Host.setSecurityContext(m_Security);
      Utilities.setProperty(HBAConstants.getString("node_option_password_cache_enable"), HBAConstants.getString("true"));
    }
    else
    {
      Utilities.setProperty(HBAConstants.getString("node_option_password_cache_enable"), HBAConstants.getString("false"));
    }
  }
  /**
   * Handle when the ok button is pressed
   * @param e Action Event
   */
  void okjButton_actionPerformed(ActionEvent e)
  {
    Trace.traceAt(Trace.LEVEL_LOW, "IN PasswordDialog.okjButton_actionPerformed.");
    // This must be set before processPassword; otherwise the default string is encrypted instead
    // of the typed password.
    m_Process=true;
    processPassword();
    // Runs after processPassword, so the host receives a context that already holds the new
    // password.
    handleContext();
    dispose();
    Trace.traceAt(Trace.LEVEL_LOW, "OUT PasswordDialog.okjButton_actionPerformed.");
  }
  /**
   * The dialog closing on window action
   * @param e Window Event that triggered the close
   */
  void this_windowClosing(WindowEvent e)
  {
    Trace.traceAt(Trace.LEVEL_LOW, "Closing the windows...");
    // m_Process is still false here, so the context gets the encrypted default string.
    // handleContext is skipped, so the host keeps its current context.
    processPassword();
    dispose();
  }

  /**
   * Member function for encrypting the password for processing
   */
  private void processPassword()
  {
    String strTrace = "PasswordDialog.processPassword";
    Trace.traceAt(Trace.LEVEL_LOW, "IN "+strTrace+".");
    String  strPasswordEncrypted = null;
    Encryption qmsjEncryption = new  Encryption();

    // If encryption is unavailable, the password becomes an empty terminated string and an error
    // is shown. The dialog still closes afterwards.
    if (qmsjEncryption.isReady())
    {
      if (m_Process)
      {
        //encrypt line
        strPasswordEncrypted = qmsjEncryption.encrypt(new String(jPasswordField.getPassword()));
        // A password too long for the context is refused: the context is left empty.
        if (strPasswordEncrypted.length() >= m_Security.acPassword.length)
          strPasswordEncrypted = "";
        //insert encrypted string into user security password
        System.arraycopy(strPasswordEncrypted.toCharArray(), 0, m_Security.acPassword, 0, strPasswordEncrypted.toCharArray().length);
        // null-terminate user password
        m_Security.acPassword[strPasswordEncrypted.toCharArray().length] = 0;
        Trace.traceAt(Trace.LEVEL_LOW, strTrace+": Security Password Encrypted String:  *"+m_Security.acPassword+"*");
      }
      else
      {
        // Used whenever the user did not confirm with OK or Enter.
        strPasswordEncrypted = qmsjEncryption.encrypt(HBAConstants.getString("Password_Enc_Default_String"));
        // acPassword must hold the encrypted text plus one terminator char. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(strPasswordEncrypted.toCharArray(), 0, m_Security.acPassword, 0, strPasswordEncrypted.toCharArray().length);
        m_Security.acPassword[strPasswordEncrypted.toCharArray().length] = 0;
        Trace.warn(strTrace+": Security Password Encrypted String:  *"+m_Security.acPassword+"*");
      }
    }
    else
    {
      m_Security.acPassword[0] = '\0';
      JOptionPane.showMessageDialog(this, HBAConstants.getString("encrypt_not_ready"),
                                    HBAConstants.getString("internal_error"), JOptionPane.ERROR_MESSAGE);
      Trace.warn(strTrace+": encryption object not ready to perform encryption (JCE not loaded)");
    }
    Trace.traceAt(Trace.LEVEL_LOW, "Out "+strTrace+".");
  }
  /**
   * The key event for when the user presses the ENTER key on the password
   * @param e Key Event
   */
  void jPasswordField_keyPressed(KeyEvent e)
  {
    String strTrace = "PasswordDialog.jPasswordField_keyPressed";
    Trace.traceAt(Trace.LEVEL_LOW, "IN "+strTrace+".");

    if(e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      // Enter behaves like OK, and other keys only trace.
      m_Process=true;
      processPassword();
      handleContext();
      dispose();
    }
    Trace.traceAt(Trace.LEVEL_LOW, "OUT "+strTrace+".");
  }
  /**
   * Waits on the cancel button pressed to exit out of the password dialog
   * @param e Action Event
   */
  void m_CanceljButton_actionPerformed(ActionEvent e)
  {
    Trace.traceAt(Trace.LEVEL_LOW, "Closing the windows...");
    // Cancel still writes a password: the encrypted default, since m_Process is false.
    processPassword();
    dispose();
  }
  /**
   * Allow resize of this frame.  The size limits are 400x200
   * @param e ComponentEvent
   */
  void this_componentResized(ComponentEvent e)
  {
    // Enforces a 400 by 200 minimum by resizing back. The resize event this causes finds the size
    // within limits and stops.
    Dimension dim=getSize();
    if(dim.getHeight()<200)
      dim.height=200;
    if(dim.getWidth()<400)
      dim.width=400;
    setSize(dim);
    validate();
  }
}

class PasswordDialog_okjButton_actionAdapter implements java.awt.event.ActionListener
{
    PasswordDialog adaptee;

    PasswordDialog_okjButton_actionAdapter(PasswordDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        adaptee.okjButton_actionPerformed(e);
    }
}

class PasswordDialog_this_windowAdapter extends java.awt.event.WindowAdapter
{
    PasswordDialog adaptee;

    PasswordDialog_this_windowAdapter(PasswordDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void windowClosing(java.awt.event.WindowEvent e)
    {
        adaptee.this_windowClosing(e);
    }
}
