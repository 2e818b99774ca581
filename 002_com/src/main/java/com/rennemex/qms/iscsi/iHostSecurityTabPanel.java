/*
 * Builds a Swing tab that changes a host's password and reports the outcome. The constructor takes
 * a FullHost whose name fills the header, and jbInit lays out a host-login group and a group for
 * the old, new and verify passwords, with Apply and Clear buttons below. Apply looks up the
 * currently selected host, checks the fields in a fixed order and, if all checks pass, calls
 * HostInfoAPI.setPassword with this panel as the ComResponse. The reply comes back through
 * response, which shows a success or failure dialog.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.com.Com;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.rpc.PStatus;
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

public class iHostSecurityTabPanel extends JPanel implements ComResponse
{
	/**
	 * Set in the constructor, then replaced on every Apply by the host selected in the tree
	 * window, so setPassword always targets the selection at click time.
	 */
	FullHost m_RHost = null;
	/**
	 * Taken once from the constructor's host and used only for the header label, so the header
	 * keeps that name even if Apply later acts on a different selected host.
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
	 * These five values are copied from the fields only when every Apply check has passed, and
	 * they keep those values after the call; Clear resets the fields but not these.
	 */
	private String m_SysLogin = "";
	private String m_SysPassword = "";
	private String m_OldPassword = "";
	private String m_NewPassword = "";
	private String m_VerifyPassword = "";


//Construct the panel
    public iHostSecurityTabPanel( FullHost rHost )
    {
        // rHost must be non-null, because getHost is called outside the try block.
        m_RHost = rHost;
        m_Host = m_RHost.getHost();
        try
        {
            // Any exception thrown while building the components is only printed, which can leave
            // the panel partly laid out rather than failing the constructor.
            jbInit();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }


	/**
	 * Creates the borders, text and listeners first and then places everything. The header goes in
	 * NORTH, the buttons in SOUTH and the two stacked groups in CENTER. Each group is a two-column
	 * GridBag with labels in column 0 and fields in column 1.
	 */
	private void jbInit() throws Exception
	{
		// Create the new layout
		this.setLayout( mainBorderLayout );

	   // Localize some strings
       TitledBorder hostAccessTitle = new TitledBorder(iSCSIConstants.getExtString("iscsi.host.security_tab.set_new_pwd"));
       // Note the key mapping: the host_access text titles the login group, set_new_pwd titles the
       // outer CENTER panel, and app_access titles the old/new/verify group.
       TitledBorder systemAccessTitle = new TitledBorder(iSCSIConstants.getExtString("iscsi.host.security_tab.host_access"));
       TitledBorder appAccessTitle = new TitledBorder(iSCSIConstants.getExtString("iscsi.host.security_tab.app_access"));

       // Set up some borders
       EmptyBorder useBorder =  new EmptyBorder(5, 5, 5, 5);
       new CompoundBorder(hostAccessTitle, useBorder);
       new CompoundBorder(systemAccessTitle, useBorder);
       new CompoundBorder(appAccessTitle, useBorder);

       // add some data
       hostjLabel.setText(m_Host.getHostName());

		// The header holds two labels in row 0: the static prefix in column 0 and the host name in
		// column 1. Neither has weight, so the pair stays centred in the header.
		headerjPanel.setLayout( headergridBagLayout );

		hostStaticjLabel.setText( iSCSIConstants.getExtString("iscsi.host.security_tab.host__") );

		appAccessjPanel.setLayout( appAccessGridBagLayout );

		staticOldPasswordjLabel.setText( iSCSIConstants.getExtString("iscsi.host.security_tab.old_pwd") );
		//correct for box width
		oldPasswordjPasswordField.setColumns (24);

		staticNewPasswordjLabel.setText( iSCSIConstants.getExtString("iscsi.host.security_tab.new_pwd") );
		//correct for box width
		newPasswordjPasswordField.setColumns (24);

		staticVerifyPasswordjLabel.setText( iSCSIConstants.getExtString("iscsi.host.security_tab.verify_pwd") );
		//correct for box width
		verifyPasswordjPasswordField.setColumns(24);

		ApplyjButton.setText( iSCSIConstants.getExtString("iscsi.host.security_tab.apply") );
		// Delegates to ApplyjButton_actionPerformed, where validation and the setPassword call
		// happen.
		ApplyjButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					ApplyjButton_actionPerformed( e );
				}
			}
		);

		appAccessjPanel.setBorder(appAccessTitle);

		accessjPanel.setLayout( accessGridLayout );

		// GridLayout starts with rows 1 and cols 0. With rows 2 and cols 0 and the two group
		// panels added below, cols = (2 + 2 - 1) / 2 = 1, so the login group sits above the
		// password group.
		accessGridLayout.setRows( 2 );

		systemAccessjPanel.setBorder(systemAccessTitle);
		systemAccessjPanel.setLayout( systemAccessGridBagLayout );
		sysLoginjLabel.setText( iSCSIConstants.getExtString("iscsi.host.security_tab.login_") );
		//correct for box width
		sysLoginjTextField.setColumns (24);

		// sysjPasswordField gets no setColumns. Its HORIZONTAL fill stretches it to the column
		// width set by the 24-column login field.
		sysPasswordjLabel.setText( iSCSIConstants.getExtString("iscsi.host.security_tab.pwd_") );
		accessjPanel.setBorder( hostAccessTitle);

		ClearFieldsjButton.setText( iSCSIConstants.getExtString("iscsi.host.security_tab.clear_field") );
		// Delegates to ClearFieldsjButton_actionPerformed.
		ClearFieldsjButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					ClearFieldsjButton_actionPerformed( e );
				}
			}
		);

		this.add( headerjPanel,  java.awt.BorderLayout.NORTH );
		headerjPanel.add
		(
			hostStaticjLabel,
			new GridBagConstraints
			(
				0,		//gridx
				0,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.CENTER,		//anchor
				GridBagConstraints.NONE,		//fill
				new Insets( 0, 0, 0, 0 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);

		headerjPanel.add
		(
			hostjLabel,
			new GridBagConstraints
			(
				1,		//gridx
				0,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.CENTER,		//anchor
				GridBagConstraints.NONE,		//fill
				new Insets( 0, 0, 0, 0 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);

		this.add( buttonjPanel,  java.awt.BorderLayout.SOUTH );
		buttonjPanel.add( ApplyjButton, null );
		buttonjPanel.add( ClearFieldsjButton, null );

		this.add( accessjPanel,  java.awt.BorderLayout.CENTER );

		// Rows 0 to 2 use a bottom inset of 5 between rows and 0 on the last row. Labels get a
		// right inset of 5 to separate them from their field.
		appAccessjPanel.add
		(
			staticOldPasswordjLabel,
			new GridBagConstraints
			(
				0,		//gridx
				0,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.WEST,		//anchor
				GridBagConstraints.NONE,		//fill
				new Insets( 0, 0, 5, 5 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);

		// HORIZONTAL fill with weightx 0 makes each field fill its column, whose width is the
		// largest preferred width in it, here the 24-column fields.
		appAccessjPanel.add
		(
			oldPasswordjPasswordField,
			new GridBagConstraints
			(
				1,		//gridx
				0,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.CENTER,		//anchor
				GridBagConstraints.HORIZONTAL,		//fill
				new Insets( 0, 0, 5, 0 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);

		appAccessjPanel.add
		(
			staticNewPasswordjLabel,
			new GridBagConstraints
			(
				0,		//gridx
				1,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.WEST,		//anchor
				GridBagConstraints.NONE,		//fill
				new Insets( 0, 0, 5, 5 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);

		appAccessjPanel.add
		(
			newPasswordjPasswordField,
			new GridBagConstraints
			(
				1,		//gridx
				1,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.CENTER,		//anchor
				GridBagConstraints.HORIZONTAL,		//fill
				new Insets( 0, 0, 5, 0 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);

		appAccessjPanel.add
		(
			staticVerifyPasswordjLabel,
			new GridBagConstraints
			(
				0,		//gridx
				2,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.WEST,		//anchor
				GridBagConstraints.NONE,		//fill
				new Insets( 0, 0, 0, 5 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);

		appAccessjPanel.add
		(
			verifyPasswordjPasswordField,
			new GridBagConstraints
			(
				1,		//gridx
				2,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.CENTER,		//anchor
				GridBagConstraints.HORIZONTAL,		//fill
				new Insets( 0, 0, 0, 0 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);

		// The order of these two adds decides which group is on top in the two-row GridLayout.
		accessjPanel.add( systemAccessjPanel, null );
		accessjPanel.add( appAccessjPanel, null );

		systemAccessjPanel.add
		(
			sysLoginjLabel,
			new GridBagConstraints
			(
				0,		//gridx
				0,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.WEST,		//anchor
				GridBagConstraints.NONE,		//fill
				new Insets( 0, 0, 5, 5 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);
		systemAccessjPanel.add
		(
			sysLoginjTextField,
			new GridBagConstraints
			(
				1,		//gridx
				0,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.CENTER,		//anchor
				GridBagConstraints.HORIZONTAL,		//fill
				new Insets( 0, 0, 5, 0 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);

		systemAccessjPanel.add
		(
			sysPasswordjLabel,
			new GridBagConstraints
			(
				0,		//gridx
				1,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.WEST,		//anchor
				GridBagConstraints.NONE,		//fill
				new Insets( 0, 0, 0, 5 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);

		systemAccessjPanel.add
		(
			sysjPasswordField,
			new GridBagConstraints
			(
				1,		//gridx
				1,		//gridy
				1,		//gridwidth
				1,		//gridheight
				0.0,	//weightx
				0.0,	//weighty
				GridBagConstraints.CENTER,		//anchor
				GridBagConstraints.HORIZONTAL,		//fill
				new Insets( 0, 0, 0, 0 ),	//insets
				0,		//ipadx
				0		//ipady
			)
		);

	}

    /**
     * Validates the input and starts the password change. At most one error dialog is shown per
     * click, and nothing is sent unless every check passes.
     */
    void ApplyjButton_actionPerformed(ActionEvent e)
    {
        String strTrace = "HostSecurityTabPanel.ApplyjButton_actionPerformed";
        Trace.traceAt( Trace.LEVEL_LOW , "IN " + strTrace + "." );


        // The target host is fetched again on each click rather than reused from the constructor.
        // If no host is selected, only the no-host dialog is shown and the method returns.
        m_RHost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
        if ( m_RHost == null )
        {
            JOptionPane.showMessageDialog( this,
                                       iSCSIConstants.getMsgString("iscsi.Password_No_Host.message"),
                                       iSCSIConstants.getMsgString("iscsi.Password_No_Host.title"),
                                       JOptionPane.ERROR_MESSAGE);
            return;
        }

        // the system login is only required in RPC mode
        boolean isRpcMode = false;
        // Any value other than 1 leaves isRpcMode false, and then an empty login field is
        // accepted.
        if (m_RHost.getActiveInterface() == 1)
        {
            isRpcMode = true;
        }

        // The checks run in this order: new and verify must match, then a login is required in RPC
        // mode, then old must be non-empty, then new must be non-empty, then old must differ from
        // new. Example: new "" and verify "" pass this first check, so a filled old password then
        // fails at the empty-new check.
        if(!(new String(newPasswordjPasswordField.getPassword()).equals(new String(verifyPasswordjPasswordField.getPassword()))))
        {
            JOptionPane.showMessageDialog( this,
                                           iSCSIConstants.getExtString("iscsi.host.security_tab.verify_no_match"),
                                           iSCSIConstants.getExtString("iscsi.host.security_tab.apply_pwd_title"),
                                           JOptionPane.ERROR_MESSAGE );
        }
        else if(isRpcMode && (new String(sysLoginjTextField.getText())).equals(""))
      {
            JOptionPane.showMessageDialog( this,
                                           iSCSIConstants.getExtString("iscsi.host.security_tab.invalid_sys_login"),
                                           iSCSIConstants.getExtString("iscsi.host.security_tab.apply_pwd_title"),
                                           JOptionPane.ERROR_MESSAGE );
      }
      else if((new String(oldPasswordjPasswordField.getPassword())).equals(""))
      {
          JOptionPane.showMessageDialog( this,
                                         iSCSIConstants.getExtString("iscsi.host.security_tab.invalid_old_pwd"),
                                         iSCSIConstants.getExtString("iscsi.host.security_tab.apply_pwd_title"),
                                         JOptionPane.ERROR_MESSAGE );
      }
      else if((new String(newPasswordjPasswordField.getPassword())).equals(""))
      {
          JOptionPane.showMessageDialog( this,
                                         iSCSIConstants.getExtString("iscsi.host.security_tab.invalid_new_pwd"),
                                         iSCSIConstants.getExtString("iscsi.host.security_tab.apply_pwd_title"),
                                         JOptionPane.ERROR_MESSAGE );
      }
      else if(((new String(oldPasswordjPasswordField.getPassword())).equals(new String(newPasswordjPasswordField.getPassword()))))
      {
          JOptionPane.showMessageDialog( this,
                                         iSCSIConstants.getExtString("iscsi.host.security_tab.old_new_pwd_same"),
                                         iSCSIConstants.getExtString("iscsi.host.security_tab.apply_pwd_title"),
                                        JOptionPane.ERROR_MESSAGE );
      }
      else
      {
			m_SysLogin      = new String(sysLoginjTextField.getText());
			m_SysPassword   = new String(sysjPasswordField.getPassword());
			m_OldPassword   = new String(oldPasswordjPasswordField.getPassword());
			m_NewPassword   = new String(newPasswordjPasswordField.getPassword());
			m_VerifyPassword = new String(verifyPasswordjPasswordField.getPassword());


            // call api and update passwords
            int returnStatus = HostInfoAPI.getInstance().setPassword( m_RHost, 0, m_SysLogin, m_SysPassword, m_OldPassword, m_NewPassword, m_VerifyPassword, this, this );

            // A nonzero return shows the failure text with the code appended in parentheses, for
            // example a return of 5 shows "... (5)". A zero return shows nothing here and leaves
            // the message to response.
            if( returnStatus != 0 )
            {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater( this,
                                                iSCSIConstants.getExtString("iscsi.host.security_tab.pwd_update_failed") + " (" + returnStatus + ")",
                                                iSCSIConstants.getExtString("iscsi.host.security_tab.apply_pwd_title"),
                                                JOptionPane.ERROR_MESSAGE );
            }

		}
    }


    /**
     * Empties all five input fields. setText(null) on a Swing text component leaves it empty. The
     * copied m_ values from the last Apply are not touched.
     */
    void ClearFieldsjButton_actionPerformed(ActionEvent e)
    {
        String strTrace = "HostSecurityTabPanel.ClearFieldsjButton_actionPerformed";
        Trace.traceAt( Trace.LEVEL_LOW , "IN " + strTrace + "." );

        sysLoginjTextField.setText(null);
        sysjPasswordField.setText(null);
        oldPasswordjPasswordField.setText(null);
        newPasswordjPasswordField.setText(null);
        verifyPasswordjPasswordField.setText(null);

        Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
    }

    /**
     * Handles the reply to the setPassword request. Only request type 20 is handled; any other
     * type is only logged. A transport error code or missing output is traced and reported as a
     * failed update. A null status value is only traced, so the user sees no dialog in that case.
     */
    public void response(Com callResult)
    {
        // Both conditions must hold before the switch, because the cast below needs a non-null
        // output object. If either one fails, control goes to the else branch, which always shows
        // the failure dialog.
        if (callResult.getErrorCode() == 0 && callResult.getOutputObject() != null)
        {
            switch (callResult.getRequest()) // check Com request type
            {
                case 20:
                {
                    // For request type 20 the output object is cast directly to PStatus; any other
                    // output type would throw ClassCastException here.
                    PStatus status = (PStatus) callResult.getOutputObject();
                    if (status.value != null) // got data result
                    {
                        if (iComUtil.isGoodStatus(status.value))
                        {
                            IscsiTreeControl.instance().showMessageDialogWithSyncLater( this,
                                                          iSCSIConstants.getExtString("iscsi.host.security_tab.pwd_update_complete"),
                                                          iSCSIConstants.getExtString("iscsi.host.security_tab.apply_pwd_title"),
                                                          JOptionPane.INFORMATION_MESSAGE );
                        }
                        else // got error response status
                        {
                            // An iStatus of -2 gets its own mismatch message; any other bad status
                            // gets the generic update-failed message. Both paths log a warning.
                            if (status.value.iStatus == -2)
                            {
                               IscsiTreeControl.instance().showMessageDialogWithSyncLater( this,
                                                          iSCSIConstants.getExtString("iscsi.host.security_tab.pwd_mismatch"),
                                                          iSCSIConstants.getExtString("iscsi.host.security_tab.apply_pwd_title"),
                                                          JOptionPane.ERROR_MESSAGE );
                               Trace.warn("Com request " + callResult.getRequest() + " Failed.");
                            }
                            else
                            {
                                IscsiTreeControl.instance().showMessageDialogWithSyncLater( this,
                                                          iSCSIConstants.getExtString("iscsi.host.security_tab.pwd_update_failed"),
                                                          iSCSIConstants.getExtString("iscsi.host.security_tab.apply_pwd_title"),
                                                          JOptionPane.ERROR_MESSAGE );
                                Trace.warn("Com request " + callResult.getRequest() + " Failed.");

                            }
                        }
                    }
                    else
                    {
                        Trace.warn("Com request " + callResult.getRequest() + " Failed with no data returned.");
                    }
                }
                break;
                default:
                {
                    Trace.warn("Unhandled Com Response!");
                }
                break;
            }
        }
        else
        { // error code set or no output returned
            // The two traces are independent, so a reply with both an error code and no output
            // logs two warnings but still shows only one dialog.
            if (callResult.getErrorCode() != 0)
            {
                Trace.warn("Com request " + callResult.getRequest() + " Failed with error code:  "
                        + callResult.getErrorCode() + ".");
            }
            if (callResult.getOutputObject() == null)
            {
                Trace.warn("Com request " + callResult.getRequest() + " Failed with no data returned.");
            }
            IscsiTreeControl.instance().showMessageDialogWithSyncLater( this,
                                          iSCSIConstants.getExtString("iscsi.host.security_tab.pwd_update_failed"),
                                          iSCSIConstants.getExtString("iscsi.host.security_tab.apply_pwd_title"),
                                          JOptionPane.ERROR_MESSAGE );
        }
    }
}
