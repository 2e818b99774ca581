package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_UPDATE;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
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
 * The <code>BridgeSecurityTabPanel</code> extends the JPanel and implements a User Interface panel that allows a
 * user to change the application access password that is associated with a Bridge.
 */
    
public class BridgeSecurityTabPanel extends JPanel implements ComResponse
    {
    Bridge m_Bridge = null;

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
     * Constructs a new <code>BridgeSecurityTabPanel</code> associated with the specified Bridge object.
     *
     * @param bridge The Bridge object that this <code>BridgeSecurityTabPanel</code> is associated with
     */
    public BridgeSecurityTabPanel(Bridge bridge)
	{
	    m_Bridge = bridge;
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
     * Initilizes the contents of this <code>BridgeSecurityTabPanel</code>.
     */
    private void jbInit() throws Exception
	{
	    this.setLayout(mainBorderLayout);
	    TitledBorder hostAccessTitle = new TitledBorder(BridgeConstants.getString("set_new_pwd"));
	    TitledBorder systemAccessTitle = new TitledBorder(BridgeConstants.getString("host_access"));
	    TitledBorder appAccessTitle = new TitledBorder(BridgeConstants.getString("app_access"));
	    EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
	    CompoundBorder accessBorder = new CompoundBorder(hostAccessTitle, spaceBorder);
	    CompoundBorder systemBorder = new CompoundBorder(systemAccessTitle, spaceBorder);
	    CompoundBorder appBorder = new CompoundBorder(appAccessTitle, spaceBorder);

	    hostjLabel.setText(m_Bridge.getBridgeName());

	    headerjPanel.setLayout(headergridBagLayout);

	    hostStaticjLabel.setText(BridgeConstants.getString("host__"));

	    appAccessjPanel.setLayout(appAccessGridBagLayout);

	    staticOldPasswordjLabel.setText(BridgeConstants.getString("old_pwd"));
	    oldPasswordjPasswordField.setColumns(24);

	    staticNewPasswordjLabel.setText(BridgeConstants.getString("new_pwd"));
	    newPasswordjPasswordField.setColumns(24);

	    staticVerifyPasswordjLabel.setText(BridgeConstants.getString("verify_pwd"));
	    verifyPasswordjPasswordField.setColumns(24);

	    ApplyjButton.setText(BridgeConstants.getString("Apply"));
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
	    accessGridLayout.setRows(2);

	    systemAccessjPanel.setBorder(systemAccessTitle);
	    systemAccessjPanel.setLayout(systemAccessGridBagLayout);

	    sysLoginjLabel.setText(BridgeConstants.getString("login_"));
	    sysLoginjTextField.setColumns(24);

	    sysPasswordjLabel.setText(BridgeConstants.getString("pwd_"));

	    accessjPanel.setBorder(hostAccessTitle);
    	ClearFieldsjButton.setText(BridgeConstants.getString("clear_field"));
    	ClearFieldsjButton.addActionListener(new ActionListener()
	        {
		        public void actionPerformed(ActionEvent e)
		            {
			            ClearFieldsjButton_actionPerformed(e);
		            }
	        }
	    );

	    this.add(headerjPanel, BorderLayout.NORTH);
	    headerjPanel.add(hostStaticjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	headerjPanel.add(hostjLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    	this.add(buttonjPanel, BorderLayout.SOUTH);
    	buttonjPanel.add(ApplyjButton, null);
    	buttonjPanel.add(ClearFieldsjButton, null);
    	
    	this.add(accessjPanel, BorderLayout.CENTER);
    	appAccessjPanel.add(staticOldPasswordjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    	appAccessjPanel.add(oldPasswordjPasswordField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    	appAccessjPanel.add(staticNewPasswordjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    	appAccessjPanel.add(newPasswordjPasswordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    	appAccessjPanel.add(staticVerifyPasswordjLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    	appAccessjPanel.add(verifyPasswordjPasswordField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	accessjPanel.add(appAccessjPanel, null);
    	systemAccessjPanel.add(sysLoginjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    	systemAccessjPanel.add(sysLoginjTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    	systemAccessjPanel.add(sysPasswordjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    	systemAccessjPanel.add(sysjPasswordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	    }

    /**
     * Handle actions performed when the ApplyjButton is clicked.
     *
     * @param e The event that occurred when the ApplyjButton was clicked
     */
    void ApplyjButton_actionPerformed(ActionEvent e)
        {
        String strTrace = "BridgeSecurityTabPanel.ApplyjButton_actionPerformed";
        Trace.traceAt(Trace.LEVEL_LOW,"IN "+ strTrace+".");

        // Check; New Password == Verify Password
        if(!new String(newPasswordjPasswordField.getPassword()).equals(new String(verifyPasswordjPasswordField.getPassword())))
            {
            JOptionPane.showMessageDialog(this,BridgeConstants.getString("verify_no_match"),BridgeConstants.getString("apply_pwd_title"),JOptionPane.ERROR_MESSAGE);
            }
        // Old Password is not blank.
        else if(new String(oldPasswordjPasswordField.getPassword()).equals(""))
            {
            JOptionPane.showMessageDialog(this,BridgeConstants.getString("ivalid_old_pwd"), BridgeConstants.getString("apply_pwd_title"),JOptionPane.ERROR_MESSAGE);
            }
        // New Password is not blank.
        else if(new String(newPasswordjPasswordField.getPassword()).equals(""))
            {
            JOptionPane.showMessageDialog(this,BridgeConstants.getString("invalid_new_pwd"), BridgeConstants.getString("apply_pwd_title"),JOptionPane.ERROR_MESSAGE);
            }
        else if(new String(oldPasswordjPasswordField.getPassword()).equals(new String(newPasswordjPasswordField.getPassword())))
            {
            JOptionPane.showMessageDialog(this,BridgeConstants.getString("old_new_pwd_same"), BridgeConstants.getString("apply_pwd_title"),JOptionPane.ERROR_MESSAGE);
            }

        else
            {
            QAPI_SECURITY_UPDATE appAccess = new QAPI_SECURITY_UPDATE();
            // A password too long for its buffer is cut to fit with its null, as the password box does.
            int iOld = Math.min(oldPasswordjPasswordField.getText().length(), appAccess.acOldPassword.length - 1);
            int iNew = Math.min(newPasswordjPasswordField.getText().length(), appAccess.acNewPAssword.length - 1);
            int iVerify = Math.min(verifyPasswordjPasswordField.getText().length(), appAccess.acVerifyPassword.length - 1);

            System.arraycopy(oldPasswordjPasswordField.getText().toCharArray(),0,appAccess.acOldPassword,0,
                                                iOld);
            appAccess.acOldPassword[iOld] = '\u0000';

            System.arraycopy(newPasswordjPasswordField.getText().toCharArray(),0,appAccess.acNewPAssword,0,
                                                iNew);
            appAccess.acNewPAssword[iNew] = '\u0000';

            System.arraycopy(verifyPasswordjPasswordField.getText().toCharArray(),0,appAccess.acVerifyPassword,0,
                                                iVerify);
            appAccess.acVerifyPassword[iVerify] = '\u0000';

            // Update Secuirity on Card
            Com request = new Com(this,5,
                                  2,
                                  appAccess);

            m_Bridge.getCOM().postRequest(request);


            }
        }

    /**
     * Handle actions performed when the ClearFieldsjButton is clicked.
     *
     * @param e The event that occurred when the ClearFieldsjButton was clicked
     */
    void ClearFieldsjButton_actionPerformed(ActionEvent e)
        {
        String strTrace = "BridgeSecurityTabPanel.ClearFieldsjButton_actionPerformed";
        Trace.traceAt(Trace.LEVEL_LOW,"IN "+ strTrace+".");

        sysLoginjTextField.setText(null);
        sysjPasswordField.setText(null);
        oldPasswordjPasswordField.setText(null);
        newPasswordjPasswordField.setText(null);
        verifyPasswordjPasswordField.setText(null);

        Trace.traceAt(Trace.LEVEL_LOW,"OUT "+ strTrace+".");
        }

    /**
     * Implementation of the ComResponse interface.
     *
     * @param com The Com object that is returning data
     *
     * @see com.rennemex.qms.hba.com.Com
     */
    public void response(Com com)
        {
        if(com.getErrorCode() != 0 || com.getOutputObject() == null)
            {
            // Handle Error;
            if(com.getErrorCode() != 0)
                {
                Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode()+".");
                }

            if(com.getOutputObject() == null)
                {
                Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
                }
            JOptionPane.showMessageDialog(this,BridgeConstants.getString("pwd_update_failed"),BridgeConstants.getString("apply_pwd_title"),JOptionPane.ERROR_MESSAGE);

            }
        else
            {
            switch (com.getRequest())
                {
                // Apply password request
                case 5:
                    {
                    pqapiStatus_t status = (pqapiStatus_t)com.getOutputObject();

                    if(status.value != null)
                        {
                        if(status.value.iStatus == 0)
                            {
                            // Notify User; Success
                            JOptionPane.showMessageDialog(this,BridgeConstants.getString("pwd_update_complete"),BridgeConstants.getString("apply_pwd_title"),JOptionPane.INFORMATION_MESSAGE);
                            m_Bridge.setBridgeSeqNumber(status.value.iSequenceNumber);
                            }
                        else
                            {
                             // Notify User; Fail
                            JOptionPane.showMessageDialog(this,BridgeConstants.getString("pwd_update_failed"),BridgeConstants.getString("apply_pwd_title"),JOptionPane.ERROR_MESSAGE);
                            Trace.warn("Com request "+com.getRequest()+" Failed.");
                            }
                        }
                    else
                        {
                        Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
                        }
                    }
                break;

                default:
                    Trace.warn("Unhandled Com Response!");
                    break;
                }
            }
        }
}
