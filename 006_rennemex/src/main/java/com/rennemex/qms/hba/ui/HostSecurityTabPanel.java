/*
 * Builds a Swing tab for changing a password on one host, after the user gives a host login and
 * password. The constructor stores the host and lays out a header with the host name, two stacked
 * credential panels and Apply and Clear buttons. Apply checks the fields in order, encrypts the
 * four passwords into '\0'-terminated char buffers of a SecurityUpdate and posts it as request 20
 * through the host's communication object. The panel passes itself as the ComResponse, and
 * response reads the returned PStatus and shows the outcome on the Swing event thread, clearing
 * the five input fields on success.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.SecurityUpdate;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Encryption;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Keeps the host and every Swing component as fields, so the button handlers and the reply handler
 * read and clear the same inputs.
 */
public class HostSecurityTabPanel extends JPanel implements ComResponse{
  /**
   * Host given at construction; its name fills the header and its getCOM() carries the update
   * request.
   */
  Host			m_Host = null;

  BorderLayout mainBorderLayout = new BorderLayout();
  JPanel headerjPanel = new JPanel();
  GridBagLayout headergridBagLayout = new GridBagLayout();
  JLabel hostStaticjLabel = new JLabel();
  JPanel appAccessjPanel = new JPanel();
  JLabel hostjLabel = new JLabel();
  GridBagLayout appAccessGridBagLayout = new GridBagLayout();
  JLabel staticOldPasswordjLabel = new JLabel();
  /**
   * Password fields hand back char arrays; the handlers turn them into Strings for comparison and
   * encryption.
   */
  JPasswordField oldPasswordjPasswordField = new JPasswordField();
  JLabel staticNewPasswordjLabel = new JLabel();
  JPasswordField newPasswordjPasswordField = new JPasswordField();
  JLabel staticVerifyPasswordjLabel = new JLabel();
  JPasswordField verifyPasswordjPasswordField = new JPasswordField();
  JPanel buttonjPanel = new JPanel();
  JButton ApplyjButton = new JButton();
  /**
   * Outer container for both credential panels, stacked by accessGridLayout.
   */
  JPanel accessjPanel = new JPanel();
  GridLayout accessGridLayout = new GridLayout();
  JPanel systemAccessjPanel = new JPanel();
  GridBagLayout systemAccessGridBagLayout = new GridBagLayout();
  JLabel sysLoginjLabel = new JLabel();
  JTextField sysLoginjTextField = new JTextField();
  JLabel sysPasswordjLabel = new JLabel();
  JPasswordField sysjPasswordField = new JPasswordField();
  JButton ClearFieldsjButton = new JButton();

  /** Constructor */
  public HostSecurityTabPanel(Host host)
  {
    // save host
    m_Host = host;

    // jbInit reads the host name first, so a null host or any layout failure is only printed here,
    // and the panel is left without some or all of its components.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /** Initialize user interface */
  private void jbInit() throws Exception {
    // set terminology strings
    setLayout(mainBorderLayout);
    // Border titles are looked up by key in HBAConstants; the outer access panel gets the
    // "set_new_pwd" title and each inner panel gets its own.
    TitledBorder hostAccessTitle = new TitledBorder(HBAConstants.getString("set_new_pwd"));
    TitledBorder systemAccessTitle = new TitledBorder(HBAConstants.getString("host_access"));
    TitledBorder appAccessTitle = new TitledBorder(HBAConstants.getString("app_access"));
    EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
    CompoundBorder hostAccessBorder = new CompoundBorder(hostAccessTitle, spaceBorder);
    CompoundBorder systemAccessBorder = new CompoundBorder(systemAccessTitle, spaceBorder);
    CompoundBorder appAccessBorder = new CompoundBorder(appAccessTitle, spaceBorder);

    // set host name
    hostjLabel.setText(m_Host.getHostName());

    headerjPanel.setLayout(headergridBagLayout);
    hostStaticjLabel.setText(HBAConstants.getString("host__"));
    appAccessjPanel.setLayout(appAccessGridBagLayout);
    staticOldPasswordjLabel.setText(HBAConstants.getString("old_pwd"));
    // Twenty-four columns sets the preferred width of these inputs in the grid-bag layout.
    oldPasswordjPasswordField.setColumns(24);
    staticNewPasswordjLabel.setText(HBAConstants.getString("new_pwd"));
    newPasswordjPasswordField.setColumns(24);
    staticVerifyPasswordjLabel.setText(HBAConstants.getString("verify_pwd"));
    verifyPasswordjPasswordField.setColumns(24);
    ApplyjButton.setText(HBAConstants.getString("Apply"));
    // The anonymous listeners only forward to named package-level handlers, where the checks and
    // the clearing happen.
    ApplyjButton.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					ApplyjButton_actionPerformed(e);
				}
			});

	appAccessjPanel.setBorder(appAccessTitle);
    accessjPanel.setLayout(accessGridLayout);
    // With two rows and the default of zero columns, GridLayout places the two panels added later
    // one above the other: host login and password on top, then old, new and verify below.
    accessGridLayout.setRows(2);
    systemAccessjPanel.setBorder(systemAccessTitle);
    systemAccessjPanel.setLayout(systemAccessGridBagLayout);
    sysLoginjLabel.setText(HBAConstants.getString("login_"));
    sysLoginjTextField.setColumns(24);
    sysPasswordjLabel.setText(HBAConstants.getString("pwd_"));
    accessjPanel.setBorder(hostAccessTitle);
    ClearFieldsjButton.setText(HBAConstants.getString("clear_field"));
    ClearFieldsjButton.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					ClearFieldsjButton_actionPerformed(e);
				}
			});

    // BorderLayout regions: the header with the host name goes NORTH, the buttons go SOUTH, and
    // both credential panels fill CENTER.
    add(headerjPanel, BorderLayout.NORTH);
    headerjPanel.add(hostStaticjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    headerjPanel.add(hostjLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    add(buttonjPanel, BorderLayout.SOUTH);
    buttonjPanel.add(ApplyjButton, null);
    buttonjPanel.add(ClearFieldsjButton, null);
    add(accessjPanel, BorderLayout.CENTER);
    // Each grid-bag row puts a WEST-anchored label in column 0 and a horizontally filled field in
    // column 1. A bottom inset of 5 spaces the rows, and the last row drops it.
    appAccessjPanel.add(staticOldPasswordjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    appAccessjPanel.add(oldPasswordjPasswordField,
      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    appAccessjPanel.add(staticNewPasswordjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    appAccessjPanel.add(newPasswordjPasswordField,
      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    appAccessjPanel.add(staticVerifyPasswordjLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    appAccessjPanel.add(verifyPasswordjPasswordField,
      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    accessjPanel.add(systemAccessjPanel, null);
    accessjPanel.add(appAccessjPanel, null);
    systemAccessjPanel.add(sysLoginjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    systemAccessjPanel.add(sysLoginjTextField,
      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    systemAccessjPanel.add(sysPasswordjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    // This field sets no columns. It shares column 1 with the 24-column login field, and its
    // HORIZONTAL fill stretches it to that width.
    systemAccessjPanel.add(sysjPasswordField,
      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
  * handle the Apply password button for recording new passwords
  */
  void ApplyjButton_actionPerformed(ActionEvent e)
  {
	// Each check below shows one error dialog and returns, so only the first rule that fails is
	// reported and nothing is sent.
	String strTrace = "HostSecurityTabPanel.ApplyjButton_actionPerformed";
    // The mismatch test runs before the emptiness tests. If new and verify are both empty, they
    // match here and are refused later by the new-password check.
    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

    // check for correct matching of password fields
    if(!(new String(newPasswordjPasswordField.getPassword()).equals(new
    	String(verifyPasswordjPasswordField.getPassword()))))
    {
      JOptionPane.showMessageDialog(this, HBAConstants.getString("verify_no_match"),
      	HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // check for non-zero length system login field
    if(new String(sysLoginjTextField.getText()).equals(""))
    {
      // Only the exact empty string is refused here; a login of spaces passes and is limited only
      // by the buffer length check further down.
      JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_sys_login"),
      	HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // check for non-zero length old password field
    if(new String(oldPasswordjPasswordField.getPassword()).equals(""))
    {
      JOptionPane.showMessageDialog(this, HBAConstants.getString("ivalid_old_pwd"),
      	HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // check for non-zero length new password field
    if(new String(newPasswordjPasswordField.getPassword()).equals(""))
    {
      JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_new_pwd"),
      	HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // check that new and old passwords are not the same
    if((new String(oldPasswordjPasswordField.getPassword())).equals(new
    	String(newPasswordjPasswordField.getPassword())))
    {
      // The comparison is exact and case-sensitive, so an old "abc" and a new "ABC" count as
      // different and pass.
      JOptionPane.showMessageDialog(this, HBAConstants.getString("old_new_pwd_same"),
      	HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    // instantiate structure and com
    SecurityUpdate update = new SecurityUpdate();

	// The encrypted forms live only in these locals; each is copied into its update buffer right
	// after encryption.
	String strHostPasswordEncrypted = null;
	String strAppOldPasswordEncrypted = null;
	String strAppNewPasswordEncrypted = null;
	String strAppVerifyPasswordEncrypted = null;

	Encryption qmsjEncryption = new Encryption();
	// The update is built and sent only when encryption is ready. The login is copied as plain
	// text; all four passwords are encrypted first. Each buffer needs its text length plus one
	// slot for the '\0'. For example, a 10-char login needs acSysLogin to hold at least 11 chars;
	// a longer login is refused as invalid and nothing is posted.
	if (qmsjEncryption.isReady())
	{
	    if (sysLoginjTextField.getText().length() >= update.acSysLogin.length)
	    {
	      JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_sys_login"),
	      	HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
	      return;
	    }
	    // set system login
	    System.arraycopy(sysLoginjTextField.getText().toCharArray(), 0, update.acSysLogin,
		    0, sysLoginjTextField.getText().toCharArray().length);
	    // terminate with NULL character
	    update.acSysLogin[sysLoginjTextField.getText().toCharArray().length] = '\0';

	    // set system password as encrypted string
	    strHostPasswordEncrypted = qmsjEncryption.encrypt(
		    new String(sysjPasswordField.getPassword()));
	    // The ciphertext chars are copied to the front of acSysPassword and '\0' is written just
	    // after them; for a 24-char ciphertext that fills slots 0 to 23 and puts '\0' at 24.
	    System.arraycopy(strHostPasswordEncrypted.toCharArray(), 0,
		    update.acSysPassword, 0, strHostPasswordEncrypted.toCharArray().length);
	    // terminate with NULL character
	    update.acSysPassword[strHostPasswordEncrypted.toCharArray().length] = '\0';
	    // The traces record only that a field was set, never the encrypted text.
	    Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": strHostPasswordEncrypted set");

	    // set old password as encrypted string
	    strAppOldPasswordEncrypted = qmsjEncryption.encrypt(
		    new String(oldPasswordjPasswordField.getPassword()));
	    // The old password follows the same copy-then-terminate pattern, into acOldPassword.
	    System.arraycopy(strAppOldPasswordEncrypted.toCharArray(), 0,
		    update.acOldPassword, 0, strAppOldPasswordEncrypted.toCharArray().length);
	    // terminate with NULL character
	    update.acOldPassword[strAppOldPasswordEncrypted.toCharArray().length] = '\0';
	    Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": strAppOldPasswordEncrypted set");

	    // set new password as encrypted string
	    strAppNewPasswordEncrypted = qmsjEncryption.encrypt(
		    new String(newPasswordjPasswordField.getPassword()));
	    // The new password goes the same way into acNewPassword.
	    System.arraycopy(strAppNewPasswordEncrypted.toCharArray(), 0,
		    update.acNewPassword, 0, strAppNewPasswordEncrypted.toCharArray().length);
	    // terminate with NULL character
	    update.acNewPassword[strAppNewPasswordEncrypted.toCharArray().length] = '\0';
	    Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": strAppNewPasswordEncrypted set");

	    // set verify password as encrypted string
	    strAppVerifyPasswordEncrypted = qmsjEncryption.encrypt(
		    new String(verifyPasswordjPasswordField.getPassword()));
	    // The verify password is encrypted and sent as well, although it already equals the new
	    // one, so the request carries all four values.
	    System.arraycopy(strAppVerifyPasswordEncrypted.toCharArray(), 0,
		    update.acVerifyPassword, 0, strAppVerifyPasswordEncrypted.toCharArray().length);
	    // terminate with NULL character
	    update.acVerifyPassword[strAppVerifyPasswordEncrypted.toCharArray().length] = '\0';
	    Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": strAppVerifyPasswordEncrypted set");

	    // request 20 = security update
	    Com com = new Com(this, 20, 2, update);
	    // The request is handed to the host's communication object. Its outcome is handled by
	    // response, whose case 20 matches the request code given to Com here.
	    m_Host.getCOM().postRequest(com);
	}
	else
	{
	    // When encryption is not ready, no request is built or sent; the user gets an
	    // internal-error dialog and a warning is traced.
	    JOptionPane.showMessageDialog(this, HBAConstants.getString("encrypt_not_ready"),
		HBAConstants.getString("internal_error"), JOptionPane.ERROR_MESSAGE);
	    Trace.warn(strTrace + ": encryption object not ready to perform encryption (JCE not loaded)");
	}
  }

  /** handle the clear fields button */
  void ClearFieldsjButton_actionPerformed(ActionEvent e)
  {
    // Empties the host login, the host password and the three application password fields. These
    // are the same five fields response clears after a good status.
    String strTrace = "HostSecurityTabPanel.ClearFieldsjButton_actionPerformed";
    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

    sysLoginjTextField.setText("");
    sysjPasswordField.setText("");
    oldPasswordjPasswordField.setText("");
    newPasswordjPasswordField.setText("");
    verifyPasswordjPasswordField.setText("");

    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
  }

  /**
   * Handles a finished request. Only a zero error code together with a non-null output object
   * reaches the switch; anything else goes to the else branch, which traces the cause and reports
   * failure.
   */
  public void response(Com com)
  {
    // if no error code and output object is not null
    if((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
        // Request 20 is the only code this panel posts. Any other code only logs a warning and
        // shows the user nothing.
        switch(com.getRequest())
        {
   	        // process update complete
   	        case 20:
            {
    		    // Replies to request 20 are read as a PStatus, whose value carries the status to
    		    // test.
    		    PStatus status = (PStatus)com.getOutputObject();

                // A null status value only logs a warning; the user sees no dialog in that case.
                if(status.value != null)
                {
                    // evaluate status of requested operation
                    if( ComUtil.isGoodStatus(status.value) ) {
		                    // Field clearing and dialogs go through invokeLater, so Swing
		                    // components are touched only on the event dispatch thread, whatever
		                    // thread delivers the reply.
		                    SwingUtilities.invokeLater(new Runnable() {
			                  public void run() {
			                    sysLoginjTextField.setText("");
			                    sysjPasswordField.setText("");
			                    oldPasswordjPasswordField.setText("");
			                    newPasswordjPasswordField.setText("");
			                    verifyPasswordjPasswordField.setText("");

       		                    // Result dialogs are parented to MainFrame.instance(), not to this
       		                    // panel.
       		                    JOptionPane.showMessageDialog(MainFrame.instance(),
       							                              HBAConstants.getString("pwd_update_complete"),
       							                              HBAConstants.getString("apply_pwd_title"),
       							                              JOptionPane.INFORMATION_MESSAGE);
			                  }
       		                });
                    }
                    else if(status.value.iStatus == -2)
                    {
                      // password mismatch
                      SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                       		                              HBAConstants.getString("pwd_mismatch"),
                       		                              HBAConstants.getString("apply_pwd_title"),
                       		                              JOptionPane.ERROR_MESSAGE);
                        }
                      });
                    }
                    else {
                        SwingUtilities.invokeLater(new Runnable() {
       		                public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
       								                          HBAConstants.getString("pwd_update_failed"),
       								                          HBAConstants.getString("apply_pwd_title"),
       								                          JOptionPane.ERROR_MESSAGE);
                            }
                        });
                        // Only this generic-failure branch traces a warning; the mismatch branch
                        // shows its dialog alone.
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }
                }
                else {
                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
    	    }
    	    break;

            // process unhandled operation
            default:
            {
    		    Trace.warn("Unhandled Com Response!");
            }
        }
    }
    // did not get expected results
    else
    {
        // These two checks are independent, so a reply with an error code and no output logs both
        // warnings. The user is then told that the update failed.
        if(com.getErrorCode() != 0)
            Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
        if(com.getOutputObject() == null)
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
        // The failure dialog appears for every reply that misses the first test, whichever of the
        // two conditions failed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              HBAConstants.getString("pwd_update_failed"),
                                              HBAConstants.getString("apply_pwd_title"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        });
    }
  }
}
