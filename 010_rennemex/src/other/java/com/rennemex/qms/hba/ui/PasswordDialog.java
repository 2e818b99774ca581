package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.Security;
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

public class PasswordDialog extends JDialog
{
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
    Security m_Security = null;
    GridBagLayout passwordGridBagLayout = new GridBagLayout();
    boolean m_Process = false;
    
    public PasswordDialog(Frame frame, String title, boolean modal, Security security)
    {
        super(frame, title, modal);
        init(security);
    }
    
    public PasswordDialog(Dialog dialog, String title, boolean modal, Security security)
    {
	super(dialog, title, modal);
	init(security);
    }
    
    private void init(Security security)
    {
	m_Security = security;
	try
	{
	    jbInit();
	}
	catch(Exception exception)
	{
	    exception.printStackTrace();
	}
	pack();
	
    }               

    private void jbInit()
        throws Exception
    {
        dialogPanel.setLayout(dialogBorderLayout);
        passwordBevelPanel.setLayout(passwordGridBagLayout);
        okjButton.setText(HBAConstants.getString("OK"));
        okjButton.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              okjButton_actionPerformed(e);
        }});
        okjButton.addActionListener(new PasswordDialog_okjButton_actionAdapter(this));
        enterStaticPasswordjLabel.setText(HBAConstants.getString("enter_pwd_"));
        buttonContainerGridLayout.setVgap(4);
        buttonContainerGridLayout.setHgap(6);
        addWindowListener(new PasswordDialog_this_windowAdapter(this));
        jPasswordField.addKeyListener(new KeyAdapter() {
           public void keyPressed(KeyEvent evt) {
              jPasswordField_keyPressed(evt);
           }
        });
        jPasswordField.setColumns(10);
        buttonjPanel.add(buttonContainerjPanel);
        buttonContainerjPanel.setLayout(buttonContainerGridLayout);
        buttonjPanel.setLayout(buttonFlowLayout);
        dialogPanel.setSize(new Dimension(286, 125));
        passwordBevelPanel.add(enterStaticPasswordjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
        passwordBevelPanel.add(jPasswordField, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
        dialogPanel.add(passwordBevelPanel, "Center");
        buttonContainerjPanel.add(okjButton);
        dialogPanel.add(buttonjPanel, "South");
        getContentPane().add(dialogPanel);
	pack();
        jPasswordField.requestFocus();
    }

    void okjButton_actionPerformed(ActionEvent e)
    {
	Trace.traceAt(900, "IN PasswordDialog.okjButton_actionPerformed.");
	m_Process = true;
	processPassword();
	Trace.traceAt(900, "OUT PasswordDialog.okjButton_actionPerformed.");
        dispose();
    }

    void this_windowClosing(WindowEvent e)
    {
        System.out.println("Closing the windows...");
	processPassword();
        dispose();
    }

    private void processPassword()
    {
        String strTrace = "PasswordDialog.processPassword";
        Trace.traceAt(900, "IN " + strTrace + ".");
        String strPasswordEncrypted = null;
	Encryption qmsjEncryption = new Encryption();
	if (qmsjEncryption.isReady())
	{
	    if (m_Process) {
		// it is ready, and the user clicked the ok button or
		// pressed enter, so encrypt the password
		strPasswordEncrypted = qmsjEncryption.encrypt(new String(jPasswordField.getPassword()));
		// a password too long for the context is refused: the context is left empty
		if (strPasswordEncrypted.length() >= m_Security.acPassword.length)
		    strPasswordEncrypted = "";
		System.arraycopy(strPasswordEncrypted.toCharArray(), 0, m_Security.acPassword, 0, strPasswordEncrypted.toCharArray().length);
		m_Security.acPassword[strPasswordEncrypted.toCharArray().length] = '\u0000';
		
                Trace.traceAt(900, strTrace + ": Security Password Encrypted String:  *" + m_Security.acPassword + "*");
            } else {
                // the user closed the dialog with the window's close button,
                // so use the default password
                strPasswordEncrypted = qmsjEncryption.encrypt(HBAConstants.getString("Password_Enc_Default_String"));
                System.arraycopy(strPasswordEncrypted.toCharArray(), 0, m_Security.acPassword, 0, strPasswordEncrypted.toCharArray().length);
                m_Security.acPassword[strPasswordEncrypted.toCharArray().length] = '\u0000';
		
                Trace.warn(strTrace + ": Security Password Encrypted String:  *" + m_Security.acPassword + "*");
            }
            
        } else {
            m_Security.acPassword[0] = '\u0000';
            JOptionPane.showMessageDialog(this, HBAConstants.getString("encrypt_not_ready"), HBAConstants.getString("internal_error"), JOptionPane.ERROR_MESSAGE);
            Trace.warn(strTrace + ": encryption object not ready to perform encryption (JCE not loaded)");
        }
        Trace.traceAt(900, "Out " + strTrace + ".");
    }

    void jPasswordField_keyPressed(KeyEvent e)
    {
	String strTrace = "PasswordDialog.jPasswordField_keyPressed";
	Trace.traceAt(900, "IN " + strTrace + ".");
	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    m_Process = true;
	    processPassword();
	    dispose();
	}
	Trace.traceAt(900, "OUT " + strTrace + ".");
    }
}
