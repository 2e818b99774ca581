/*
 * Builds a Swing tab for changing an application password on one host, which also asks for a host
 * system login and password. Apply checks the form, encrypts each password, and copies the login
 * and the encrypted values into a SecurityUpdate's char arrays as '\0'-terminated strings. It then
 * posts that update as a Com request through the host's COM object. The panel passes itself to the
 * Com as its ComResponse, and response() turns the returned status into a dialog or a trace
 * warning. The Host given to the constructor supplies the header name and the COM channel.
 */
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
 * <p>Description: Host Security Tab</p>
 */

public class HostSecurityTabPanel extends JPanel implements ComResponse {

	/**
	 * Set once by the constructor; jbInit reads its host name and Apply posts requests through its
	 * COM object.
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

	//buttonjPanel

	JPanel buttonjPanel = new JPanel();

	JButton ApplyjButton = new JButton();

	//access panel


	JPanel accessjPanel = new JPanel();

	/**
	 * Set to two rows in jbInit, so the two access panels stack vertically.
	 */
	GridLayout accessGridLayout = new GridLayout();

	JPanel systemAccessjPanel = new JPanel();

	GridBagLayout systemAccessGridBagLayout = new GridBagLayout();

	JLabel sysLoginjLabel = new JLabel();

	JTextField sysLoginjTextField = new JTextField();

	JLabel sysPasswordjLabel = new JLabel();

	JPasswordField sysjPasswordField = new JPasswordField();

	JButton ClearFieldsjButton = new JButton();

    /**
     * Any exception from jbInit is printed and swallowed, so a failure partway through leaves a
     * partly built panel rather than failing construction.
     */
    public HostSecurityTabPanel(Host host) {
	// Must be assigned before jbInit runs, because jbInit calls m_Host.getHostName() for the
	// header label.
	m_Host = host;

	// attempt to build the UI
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Sets the text of every label and button, then places the header at the top, the Apply and
     * Clear buttons at the bottom, and the two access panels in the centre.
     */
    private void jbInit() throws Exception {
	this.setLayout(mainBorderLayout);

	TitledBorder hostAccessTitle = new TitledBorder(HBAConstants.getString("set_new_pwd"));
	TitledBorder systemAccessTitle = new TitledBorder(HBAConstants.getString("host_access"));
	TitledBorder appAccessTitle = new TitledBorder(HBAConstants.getString("app_access"));
	EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);

	CompoundBorder paddedTitledHostAccessBorder = new CompoundBorder(hostAccessTitle, spaceBorder);
	CompoundBorder paddedTitledSystemAccessBorder = new CompoundBorder(systemAccessTitle, spaceBorder);
	CompoundBorder paddedTitledAppAccessBorder = new CompoundBorder(appAccessTitle, spaceBorder);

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
	ApplyjButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		ApplyjButton_actionPerformed(e);
	    }
	});

	// The app access panel gets the plain titled border, and the outer access panel gets the
	// "set_new_pwd" title, so the titled boxes nest.
	appAccessjPanel.setBorder(appAccessTitle);

	accessjPanel.setLayout(accessGridLayout);

	// With the default column count of zero, two rows and two children give one child per row.
	accessGridLayout.setRows(2);

	systemAccessjPanel.setBorder(systemAccessTitle);

	systemAccessjPanel.setLayout(systemAccessGridBagLayout);

	sysLoginjLabel.setText(HBAConstants.getString("login_"));

	sysLoginjTextField.setColumns(24);

	sysPasswordjLabel.setText(HBAConstants.getString("pwd_"));

	accessjPanel.setBorder(hostAccessTitle);

	ClearFieldsjButton.setText(HBAConstants.getString("clear_field"));
	ClearFieldsjButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		ClearFieldsjButton_actionPerformed(e);
	    }
	});

	this.add(headerjPanel, BorderLayout.NORTH);

	// The header puts the static "host" label and the host name side by side in one row at their
	// natural sizes.
	headerjPanel.add(hostStaticjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
		GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	headerjPanel.add(hostjLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
		GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	this.add(buttonjPanel, BorderLayout.SOUTH);

	buttonjPanel.add(ApplyjButton, null);
	buttonjPanel.add(ClearFieldsjButton, null);
	this.add(accessjPanel, BorderLayout.CENTER);

	// Each form grid uses two columns: labels in column 0 anchored west, and fields in column 1
	// stretched horizontally. A bottom inset of 5 spaces the rows, and the last row has none.
	appAccessjPanel.add(staticOldPasswordjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	appAccessjPanel.add(oldPasswordjPasswordField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
	appAccessjPanel.add(staticNewPasswordjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	appAccessjPanel.add(newPasswordjPasswordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
	appAccessjPanel.add(staticVerifyPasswordjLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	appAccessjPanel.add(verifyPasswordjPasswordField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

	// Add order sets the row: the system access panel goes on top and the app access panel below
	// it.
	accessjPanel.add(systemAccessjPanel, null);
	accessjPanel.add(appAccessjPanel, null);
	systemAccessjPanel.add(sysLoginjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	systemAccessjPanel.add(sysLoginjTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
	systemAccessjPanel.add(sysPasswordjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	systemAccessjPanel.add(sysjPasswordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Clears all five inputs; setText(null) on a text component leaves it empty.
     */
    void ClearFieldsjButton_actionPerformed(ActionEvent e) {
	String strTrace = "HostSecurityTabPanel.ClearFieldsjButton_actionPerformed";
	Trace.traceAt(900, "IN " + strTrace + ".");

	sysLoginjTextField.setText(null);
	sysjPasswordField.setText(null);
	oldPasswordjPasswordField.setText(null);
	newPasswordjPasswordField.setText(null);
	verifyPasswordjPasswordField.setText(null);

	Trace.traceAt(900, "OUT " + strTrace + ".");
    }

    /**
     * Runs the checks in a fixed order and shows only the first failure. New and verify must
     * match, then login, old and new must be non-empty, then old and new must differ. For example,
     * new "abc" and verify "abd" show only verify_no_match, even if the login is empty.
     */
    void ApplyjButton_actionPerformed(ActionEvent e) {

	String strTrace = "HostSecurityTabPanel.ApplyjButton_actionPerformed";
	Trace.traceAt(900, "IN " + strTrace + ".");

	if (new String(newPasswordjPasswordField.getPassword())
		.equals(new String(verifyPasswordjPasswordField.getPassword()))) {
	    // Only the login, old and new passwords are checked for emptiness here.
	    if (new String(sysLoginjTextField.getText()).equals("")) {
		JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_sys_login"),
			HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);

	    } else if (new String(oldPasswordjPasswordField.getPassword()).equals("")) {
		JOptionPane.showMessageDialog(this, HBAConstants.getString("ivalid_old_pwd"),
			HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
	    } else if (new String(newPasswordjPasswordField.getPassword()).equals("")) {
		JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_new_pwd"),
			HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
	    } else if (new String(oldPasswordjPasswordField.getPassword())
		    .equals(new String(newPasswordjPasswordField.getPassword()))) {
		JOptionPane.showMessageDialog(this, HBAConstants.getString("old_new_pwd_same"),
			HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
	    } else { //all checks passed

		SecurityUpdate update = new SecurityUpdate();
		String strHostPasswordEncrypted = null;
		String strAppOldPasswordEncrypted = null;
		String strAppNewPasswordEncrypted = null;
		String strAppVerifyPasswordEncrypted = null;

		Encryption qmsjEncryption = new Encryption();
		if (qmsjEncryption.isReady() == true) {
		    // The login plus its '\0' terminator must fit in acSysLogin, so the length must be
		    // strictly less than the array length. With a 16-char array, a 15-char login fits with
		    // '\0' at index 15, and a 16-char login is rejected and nothing is sent.
		    if (sysLoginjTextField.getText().length() >= update.acSysLogin.length) {
			JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_sys_login"),
				HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
			return;
		    }
		    // Copies the login's chars to the start of the array, then puts '\0' just after the
		    // last copied char.
		    System.arraycopy(sysLoginjTextField.getText().toCharArray(), 0, update.acSysLogin, 0,
			    sysLoginjTextField.getText().toCharArray().length);
		    update.acSysLogin[sysLoginjTextField.getText().toCharArray().length] = '\0';

		    // The host password is encrypted and stored with the same copy-and-terminate pattern
		    // as the login. The three application passwords below follow the same pattern.
		    strHostPasswordEncrypted = qmsjEncryption.encrypt(new String(sysjPasswordField.getPassword()));
		    System.arraycopy(strHostPasswordEncrypted.toCharArray(), 0, update.acSysPassword, 0,
			    strHostPasswordEncrypted.toCharArray().length);
		    update.acSysPassword[strHostPasswordEncrypted.toCharArray().length] = '\0';
		    Trace.traceAt(900, strTrace + ": strHostPasswordEncrypted set.");

		    strAppOldPasswordEncrypted = qmsjEncryption
			    .encrypt(new String(oldPasswordjPasswordField.getPassword()));
		    System.arraycopy(strAppOldPasswordEncrypted.toCharArray(), 0, update.acOldPassword, 0,
			    strAppOldPasswordEncrypted.toCharArray().length);
		    update.acOldPassword[strAppOldPasswordEncrypted.toCharArray().length] = '\0';
		    Trace.traceAt(900, strTrace + ": strAppOldPasswordEncrypted set.");

		    strAppNewPasswordEncrypted = qmsjEncryption
			    .encrypt(new String(newPasswordjPasswordField.getPassword()));
		    System.arraycopy(strAppNewPasswordEncrypted.toCharArray(), 0, update.acNewPassword, 0,
			    strAppNewPasswordEncrypted.toCharArray().length);
		    update.acNewPassword[strAppNewPasswordEncrypted.toCharArray().length] = '\0';
		    Trace.traceAt(900, strTrace + ": strAppNewPasswordEncrypted set.");

		    // The verify value is sent too, even though it was already confirmed equal to the new
		    // password.
		    strAppVerifyPasswordEncrypted = qmsjEncryption
			    .encrypt(new String(verifyPasswordjPasswordField.getPassword()));
		    System.arraycopy(strAppVerifyPasswordEncrypted.toCharArray(), 0, update.acVerifyPassword, 0,
			    strAppVerifyPasswordEncrypted.toCharArray().length);
		    update.acVerifyPassword[strAppVerifyPasswordEncrypted.toCharArray().length] = '\0';
		    Trace.traceAt(900, strTrace + ": strAppVerifyPasswordEncrypted set.");

		    // Request code 20 is the case that response() switches on to read a PStatus, and
		    // passing this panel routes the reply to response().
		    Com com = new Com(this, 20, 2, update);
		    // Nothing is shown after posting; the user only learns the outcome through response().
		    m_Host.getCOM().postRequest(com);

		} else {
		    //encryption not ready
		    JOptionPane.showMessageDialog(this, HBAConstants.getString("encrypt_not_ready"),
			    HBAConstants.getString("internal_error"), JOptionPane.ERROR_MESSAGE);

		    // No request is posted on this path, so nothing reaches response().
		    Trace.warn(strTrace + ": encryption object not ready to perform encryption (JCE not loaded)");
		}
	    }
	} else {
	    JOptionPane.showMessageDialog(this, HBAConstants.getString("verify_no_match"),
		    HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
	}
    }

    /**
     * A Com is handled only when its error code is 0 and it returned an output object. Otherwise
     * only trace warnings are logged and the user sees no dialog.
     */
    public void response(Com com) {
	if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
	    // Only request code 20 is handled; any other code is logged as unhandled.
	    switch (com.getRequest()) {
	    case 20:
		// For request 20 the output object is cast to PStatus, which holds the returned status
		// value.
		PStatus status = (PStatus) com.getOutputObject();
		// A PStatus whose value is null is logged as returning no data, with no dialog.
		if (status.value != null) {
		    // ComUtil.isGoodStatus decides success. Only a good status shows the completion
		    // message.
		    if (ComUtil.isGoodStatus(status.value)) {
			JOptionPane.showMessageDialog(this, HBAConstants.getString("pwd_update_complete"),
				HBAConstants.getString("apply_pwd_title"), JOptionPane.INFORMATION_MESSAGE);
		    } else {
			// A bad status with iStatus equal to -2 shows the pwd_mismatch message; any other bad
			// status shows the generic pwd_update_failed message. Both log the same warning.
			if (status.value.iStatus == -2) {
			    JOptionPane.showMessageDialog(this, HBAConstants.getString("pwd_mismatch"),
				    HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
			    Trace.warn("Com request " + com.getRequest() + " Failed.");
			} else {
			    JOptionPane.showMessageDialog(this, HBAConstants.getString("pwd_update_failed"),
				    HBAConstants.getString("apply_pwd_title"), JOptionPane.ERROR_MESSAGE);
			    Trace.warn("Com request " + com.getRequest() + " Failed.");
			}
		    }
		} else {
		    //no data returned
		    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
		}
		break;
	    default:
		Trace.warn("Unhandled Com Response!");
		break;
	    }
	} else {
	    // The two checks are separate ifs, so a Com with a non-zero error code and no output logs
	    // both warnings.
	    if (com.getErrorCode() != 0) {
		Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode()
			+ ".");
	    }
	    if (com.getOutputObject() == null) {
		Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
	    }
	}

    }

}
