package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.SecurityUpdate;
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
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * HostSecurityTabPanel.
 * This is the Host Security Tab panel. The user can specify a new password for
 * both the System Accoung in which the agent is running under as well as the
 * security for the agent to control itself in terms of configurations settings
 * and statistics collection.
 */

public class HostSecurityTabPanel extends JPanel implements ComResponse
{
	/**
	 * The host this tab acts on. It supplies the name in the header, and its COM channel carries
	 * the password update.
	 */
	Host m_Host = null;
	BorderLayout mainBorderLayout = new BorderLayout();
	JPanel headerjPanel = new JPanel();
	GridBagLayout headergridBagLayout = new GridBagLayout();
	JLabel hostStaticjLabel = new JLabel();
	JPanel appAccessjPanel = new JPanel();
	JLabel hostjLabel = new JLabel();
	GridBagLayout appAccessGridBagLayout = new GridBagLayout();
	JLabel staticOldPasswordjLabel = new JLabel();
    JPasswordField oldPasswordjPasswordField = new JPasswordField();
	JLabel staticNewPasswordjLabel = new JLabel();
    JPasswordField newPasswordjPasswordField = new JPasswordField();
	JLabel staticVerifyPasswordjLabel = new JLabel();
    JPasswordField verifyPasswordjPasswordField = new JPasswordField();
	JPanel buttonjPanel = new JPanel();
	JButton ApplyjButton = new JButton();
	JPanel accessjPanel = new JPanel();
	GridLayout accessGridLayout = new GridLayout();
	JPanel systemAccessjPanel = new JPanel();
	GridBagLayout systemAccessGridBagLayout = new GridBagLayout();
	JLabel sysLoginjLabel = new JLabel();
    JTextField sysLoginjTextField = new JTextField();
	JLabel sysPasswordjLabel = new JLabel();
    JPasswordField sysjPasswordField = new JPasswordField();
	JButton ClearFieldsjButton = new JButton();

  /**
	 * Creates a HostSecurityTabPanel.
   * @param host the host the tab represents.
	 */

	public HostSecurityTabPanel(Host host)
	{
    m_Host = host;

    // Any failure while building the components is only printed, so the panel can appear partly
    // built. A null host fails here when its name is read.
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
	*Component initialization.
	*
	*@exception Exception
	*
	*/
	private void jbInit() throws Exception
	{
		this.setLayout(mainBorderLayout);
		TitledBorder hostAccessTitle = new TitledBorder(HBAConstants.getString("set_new_pwd"));
		TitledBorder systemAccessTitle = new TitledBorder(HBAConstants.getString("host_access"));
		TitledBorder appAccessTitle = new TitledBorder(HBAConstants.getString("app_access"));
		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
		CompoundBorder hostAccessBorder = new CompoundBorder(hostAccessTitle, spaceBorder);
		CompoundBorder systemAccessBorder = new CompoundBorder(systemAccessTitle, spaceBorder);
		CompoundBorder appAccessBorder = new CompoundBorder(appAccessTitle, spaceBorder);
		hostjLabel.setText(m_Host.getHostName());
		headerjPanel.setLayout(headergridBagLayout);
		hostStaticjLabel.setText(HBAConstants.getString("host__"));
		appAccessjPanel.setLayout(appAccessGridBagLayout);
		staticOldPasswordjLabel.setText(HBAConstants.getString("old_pwd"));
		oldPasswordjPasswordField.setColumns(24);
		staticNewPasswordjLabel.setText(HBAConstants.getString("new_pwd"));
		newPasswordjPasswordField.setColumns(24);
		staticVerifyPasswordjLabel.setText(HBAConstants.getString("verify_pwd"));
		verifyPasswordjPasswordField.setColumns(24);
		ApplyjButton.setText(HBAConstants.getString("Apply"));
		ApplyjButton.addActionListener(new ActionListener()
																	{
																		public void actionPerformed(ActionEvent e)
																		{
																			ApplyjButton_actionPerformed(e);
																		}
																	}
																);
		appAccessjPanel.setBorder(appAccessTitle);
		accessjPanel.setLayout(accessGridLayout);
		// Two rows: the system access panel is added first and sits above the application access
		// panel.
		accessGridLayout.setRows(2);
		systemAccessjPanel.setBorder(systemAccessTitle);
		systemAccessjPanel.setLayout(systemAccessGridBagLayout);
		sysLoginjLabel.setText(HBAConstants.getString("login_"));
		sysLoginjTextField.setColumns(24);
		sysPasswordjLabel.setText(HBAConstants.getString("pwd_"));
		accessjPanel.setBorder(hostAccessTitle);
		ClearFieldsjButton.setText(HBAConstants.getString("clear_field"));
		ClearFieldsjButton.addActionListener(new ActionListener()
																		{
																			public void actionPerformed(ActionEvent e)
																			{
																				ClearFieldsjButton_actionPerformed(e);
																			}
																		}
																	);
		// Header goes north, buttons south, and the two access panels fill the centre.
		this.add(headerjPanel, BorderLayout.NORTH);
		headerjPanel.add(hostStaticjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
    												GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
    												0, 0));
		headerjPanel.add(hostjLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
    												GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
    												0, 0));
		this.add(buttonjPanel, BorderLayout.SOUTH);
		buttonjPanel.add(ApplyjButton, null);
		buttonjPanel.add(ClearFieldsjButton, null);
		this.add(accessjPanel, BorderLayout.CENTER);
		appAccessjPanel.add(staticOldPasswordjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
																															GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5),
																															0, 0));
		appAccessjPanel.add(oldPasswordjPasswordField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
																															GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0),
																															0, 0));
		appAccessjPanel.add(staticNewPasswordjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
																															GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5),
																															0, 0));
		appAccessjPanel.add(newPasswordjPasswordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
																															GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0),
																															0, 0));
		appAccessjPanel.add(staticVerifyPasswordjLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
																															GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5),
																															0, 0));
		appAccessjPanel.add(verifyPasswordjPasswordField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
																															GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
																															0, 0));
		// The order of these two adds sets their rows in the two-row grid.
		accessjPanel.add(systemAccessjPanel, null);
		accessjPanel.add(appAccessjPanel, null);
		systemAccessjPanel.add(sysLoginjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
																													GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5),
																													0, 0));
		systemAccessjPanel.add(sysLoginjTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
																													GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0),
																													0, 0));
		systemAccessjPanel.add(sysPasswordjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
																													GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5),
																													0, 0));
		systemAccessjPanel.add(sysjPasswordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
		 																											GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
		 																											0, 0));
	}

	/**
	*ApplyjButton_actionPerformed
	*
	*@param e ActionEvent
	*
	*/
	void ApplyjButton_actionPerformed(ActionEvent e)
	{
		// Checks run in a fixed order and only the first failure is reported. The order is: new
		// matches verify, login given, old password given, new password given, old differs from
		// new. Empty new and verify fields pass the match check and are then caught by the
		// new-password check.
		String strTrace = "HostSecurityTabPanel.ApplyjButton_actionPerformed";

		Trace.traceAt(900, "IN " + strTrace + ".");

		//Logic to validate input to actually send request to the server

		//Validate that new passwords match
		if(!(new String(newPasswordjPasswordField.getPassword())).equals(new String(verifyPasswordjPasswordField.getPassword())))
		{
			//Notify user that new passwords do not match
			JOptionPane.showMessageDialog(this, HBAConstants.getString("verify_no_match"), HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
		}
		else if(!(new String(sysLoginjTextField.getText())).equals(""))
		{
			// The system password field is not checked and is encrypted and sent as entered, even
			// when empty.
			if(!(new String(oldPasswordjPasswordField.getPassword())).equals(""))
			{
				if(!(new String(newPasswordjPasswordField.getPassword())).equals(""))
				{
					//Validate that old password and new password arent the same
					if((new String(oldPasswordjPasswordField.getPassword())).equals(new String(newPasswordjPasswordField.getPassword())))
					{
						//Notify user that the old password and the new password are the same
						JOptionPane.showMessageDialog(this, HBAConstants.getString("old_new_pwd_same"), HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						//Build the security update request
						SecurityUpdate update = new SecurityUpdate();

						// These hold the encrypted forms of the passwords before they are copied
						// into the fixed-size char arrays of the request.
						String strHostPasswordEncrypted = null;

						String strAppOldPasswordEncrypted = null;

						String strAppNewPasswordEncrypted = null;

						String strAppVerifyPasswordEncrypted = null;

						//Encrypt the password
						Encryption qmsjEncryption = new Encryption();

						// If encryption is not available, nothing is sent and the user sees an
						// internal-error dialog instead.
						if(qmsjEncryption.isReady())
						{
							if(sysLoginjTextField.getText().length() >= update.acSysLogin.length)
							{
								JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_sys_login"), HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
								return;
							}
							//Copy the system login into the char array and terminate it
							System.arraycopy(sysLoginjTextField.getText().toCharArray(), 0, update.acSysLogin, 0, sysLoginjTextField.getText().toCharArray().length);
							// The terminator goes at index length, so acSysLogin must be longer
							// than the login. A 5-character login fills indices 0 to 4 and puts
							// '\0' at 5. A longer login is refused above.
							update.acSysLogin[sysLoginjTextField.getText().toCharArray().length] = '\0';

							//Encrypt the System Password
							strHostPasswordEncrypted = qmsjEncryption.encrypt(new String(sysjPasswordField.getPassword()));

							//Copy the encrypted password into the char array and terminate it
							System.arraycopy(strHostPasswordEncrypted.toCharArray(), 0, update.acSysPassword, 0, strHostPasswordEncrypted.toCharArray().length);
							// The same sizing rule applies: acSysPassword must be longer than the
							// encrypted text, not the typed password.
							update.acSysPassword[strHostPasswordEncrypted.toCharArray().length] = '\0';

							// Only the step is traced, never the password value.
							Trace.traceAt(900, strTrace + ": strHostPasswordEncrypted set.");

							//Encrypt the Agent Old Password
							strAppOldPasswordEncrypted = qmsjEncryption.encrypt(new String(oldPasswordjPasswordField.getPassword()));

							//Copy the encrypted password into the char array and terminate it
							System.arraycopy(strAppOldPasswordEncrypted.toCharArray(), 0, update.acOldPassword, 0, strAppOldPasswordEncrypted.toCharArray().length);
							// acOldPassword must be longer than the encrypted old password to hold
							// the terminator.
							update.acOldPassword[strAppOldPasswordEncrypted.toCharArray().length] = '\0';

							Trace.traceAt(900, strTrace + ": strAppOldPasswordEncrypted set.");

							//Encrypt the Agent New Password
							strAppNewPasswordEncrypted = qmsjEncryption.encrypt(new String(newPasswordjPasswordField.getPassword()));

							//Copy the encrypted password into the char array and terminate it
							System.arraycopy(strAppNewPasswordEncrypted.toCharArray(), 0, update.acNewPassword, 0, strAppNewPasswordEncrypted.toCharArray().length);
							// acNewPassword must be longer than the encrypted new password to hold
							// the terminator.
							update.acNewPassword[strAppNewPasswordEncrypted.toCharArray().length] = '\0';

							Trace.traceAt(900, strTrace + ": strAppNewPasswordEncrypted set.");

							//Encrypt the Agent Verify Password
							strAppVerifyPasswordEncrypted = qmsjEncryption.encrypt(new String(verifyPasswordjPasswordField.getPassword()));

							//Copy the encrypted password into the char array and terminate it
							System.arraycopy(strAppVerifyPasswordEncrypted.toCharArray(), 0, update.acVerifyPassword, 0, strAppVerifyPasswordEncrypted.toCharArray().length);
							// acVerifyPassword must be longer than the encrypted verify password
							// to hold the terminator.
							update.acVerifyPassword[strAppVerifyPasswordEncrypted.toCharArray().length] = '\0';

							Trace.traceAt(900, strTrace + ": strAppVerifyPasswordEncrypted set.");

							//Update the user security information
							Com com = new Com(this, 20, 2, update);
							// This panel is passed as the ComResponse, so the result is reported
							// through response(), not here. Request code 20 must stay in step with
							// case 20 there.
							m_Host.getCOM().postRequest(com);
						}
						else
						{
							//Notify the user that the encryption object was not ready.
							JOptionPane.showMessageDialog(this, HBAConstants.getString("encrypt_not_ready"), HBAConstants.getString("internal_error"), JOptionPane.ERROR_MESSAGE);
							Trace.warn(strTrace + ": encryption object not ready to perform encryption (JCE not loaded)");
						}
					}
				}
				else
				{
					//Notify user that no new password has been entered
					JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_new_pwd"), HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				//Notify user that no old password has been entered
				JOptionPane.showMessageDialog(this, HBAConstants.getString("ivalid_old_pwd"), HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			//Notify user that no system login has been entered
			JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_sys_login"), HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	*ClearFieldsjButton_actionPerformed
	*
	*@param e ActionEvent
	*
	*/
	void ClearFieldsjButton_actionPerformed(ActionEvent e)
	{
		// Clears every input, including the system login and password, and sends nothing.
		String strTrace = "HostSecurityTabPanel.ClearFieldsjButton_actionPerformed";

		Trace.traceAt(900, "IN " + strTrace + ".");

		//Clear all fields in display
		sysLoginjTextField.setText(null);
		sysjPasswordField.setText(null);
		oldPasswordjPasswordField.setText(null);
		newPasswordjPasswordField.setText(null);
		verifyPasswordjPasswordField.setText(null);

		Trace.traceAt(900, "OUT " + strTrace + ".");
	}

	/**
	*Called from the COM to process a command response
	*
	*@param com Com
	*
	*/
	public void response(Com com)
	{
		//Check for errors
		if(com.getErrorCode() == 0 && com.getOutputObject() != null)
		{
			//Handle the responce
			switch(com.getRequest())
			{
				// Handles the reply to the update posted by the Apply button. The output object is
				// expected to be a PStatus.
				case 20:
				{
					// A different output type here would throw ClassCastException.
					PStatus status = (PStatus) com.getOutputObject();

					//Make sure there is data.
					if(status.value != null)
					{
						//Check to see if the status is good.
						if (ComUtil.isGoodStatus(status.value))
						{
							// A good status is tested before -2, so -2 is only reached for a
							// status that is not good.
							JOptionPane.showMessageDialog(this, HBAConstants.getString("pwd_update_complete"), HBAConstants.getString("apply_pwd_title"), JOptionPane.INFORMATION_MESSAGE);
						}
						else if (status.value.iStatus == -2)
						{
							// A status of -2 gets its own message; any other status that is not
							// good gets the generic failure message below.
							JOptionPane.showMessageDialog(this, HBAConstants.getString("pwd_mismatch"), HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
							Trace.warn("Com request " + com.getRequest() + " Failed.");
						}
						else
						{
							JOptionPane.showMessageDialog(this, HBAConstants.getString("pwd_update_failed"), HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
							Trace.warn("Com request " + com.getRequest() + " Failed.");
						}
					}
					else
					{
						// A reply with no status value is only logged; the user sees no dialog.
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
					}
				}
				// Closes case 20 so it does not fall into the default branch.
				break;

				// Any other request code is only logged.
				default:
				{
					Trace.warn("Unhandled Com Response!");
				}
			}
		}
		else
		{
			// A nonzero error code and a missing output object are checked separately, so both can
			// be logged for one reply. Neither case shows a dialog.
			if(com.getErrorCode() != 0)
			{
				//Log the error
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}

			if(com.getOutputObject() == null)
			{
				//Log the error
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
		}
	}
}
