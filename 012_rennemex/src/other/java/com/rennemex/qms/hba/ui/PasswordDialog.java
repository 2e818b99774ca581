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
 * Generic dialog to collect internal/static default security context information
 *  for password from user.
 */
public class PasswordDialog extends JDialog
{
    Host		m_Host = null;
    JPanel		  buttonjPanel = new JPanel();
    JPanel			buttonContainerjPanel = new JPanel();
    JPanel 		  dialogPanel = new JPanel();
    JPanel		  passwordBevelPanel = new JPanel();
    JButton 		  okjButton = new JButton();
    JLabel  		  enterStaticPasswordjLabel = new JLabel();
    JPasswordField 	jPasswordField = new JPasswordField();
    BorderLayout 	dialogBorderLayout = new BorderLayout();
    GridLayout 	    buttonContainerGridLayout = new GridLayout();
    FlowLayout 	    buttonFlowLayout = new FlowLayout();
    Security				  m_Security = null;
    GridBagLayout   passwordGridBagLayout = new GridBagLayout();
    boolean				m_Process = false;	// did user actually click ok or jpasswordfield hit ENTER?? 
    											// don't want to trap on window closing ... and process valid password string
    JButton              m_CanceljButton = new JButton();
    JCheckBox          m_CachejCheckBox = new JCheckBox();
    JLabel             m_DefaultjLabel = new JLabel();

    /**
     * Constructor 
     * @param host			        - the host containing the security context
     * @param parent                - the parent dialog
	 * @param title                 - the title bar for this dialog
	 * @param modal                 - should this be a modal dialog?
     * @param security				- ptr to the security context
	 */
    public PasswordDialog(Host host, Dialog parent, String title, boolean modal, Security security)
    {
        super(parent, title, modal);
        // m_Host must be assigned before init(), because jbInit() reads it to build the host
        // title.
        m_Host = host;
        init(security);
    }
    
    /**
     * Constructor 
     * @param host			        - the host containing the security context
     * @param parent                - the parent frame
	 * @param title                 - the title bar for this dialog
	 * @param modal                 - should this be a modal dialog?
     * @param security				- ptr to the security context
	 */
	public PasswordDialog(Host host, Frame parent, String title, boolean modal, Security security)
	{
	    super(parent, title, modal);
	    m_Host = host;
	    init(security);
	}       
	    
	/**
	 * Sets the cache box from the stored property before building the UI; the property must be
	 * present, since its value is compared without a null check.
	 */
	private void init(Security security)
	{
		// check the property for saving the password structure ...
		if (Utilities.getProperty(HBAConstants.getString("node_option_password_cache_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
			m_CachejCheckBox.setSelected(true);
		else
			m_CachejCheckBox.setSelected(false);

		m_Security = security;
		try
		{	
			// A failure while building the UI is only printed; pack() still runs, so the dialog
			// can appear partly built.
			jbInit();
		}
		catch(Exception e)
		{	
			e.printStackTrace(); 
		}
		pack();
	}

	private void jbInit() throws Exception
	{
	    dialogPanel.setLayout(dialogBorderLayout);
	    passwordBevelPanel.setLayout(passwordGridBagLayout);
	    okjButton.setText(HBAConstants.getString("OK"));
	    okjButton.addActionListener(new java.awt.event.ActionListener()
	        {
	            public void actionPerformed(ActionEvent e)
	            {
	                okjButton_actionPerformed(e);
	            }
	        });
	    okjButton.addActionListener(new PasswordDialog_okjButton_actionAdapter(this));
	    // if this is a security context for a host use host name in dialog title
	    if (m_Host != null)
	        setTitle(new StringBuffer("Host:  ").append(m_Host.getHostName()).append(" ").append(HBAConstants.getString("secure_check_title")).toString());
	    enterStaticPasswordjLabel.setText(HBAConstants.getString("enter_pwd_"));
	    buttonContainerGridLayout.setVgap(4);
	buttonContainerGridLayout.setHgap(6);
	this.addWindowListener(new PasswordDialog_this_windowAdapter(this));
	    jPasswordField.addKeyListener(new java.awt.event.KeyAdapter()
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
	    this.addComponentListener(new PasswordDialog_this_componentAdapter(this));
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
	    // OK takes Cancel's preferred size so both buttons match; Cancel's text must be set first
	    // for that size to fit it.
	    okjButton.setPreferredSize(m_CanceljButton.getPreferredSize());
	    buttonContainerjPanel.add(okjButton);
	    buttonContainerjPanel.add(m_CanceljButton);
	    dialogPanel.add(buttonjPanel, BorderLayout.SOUTH);
	    getContentPane().add(dialogPanel);
		jPasswordField.requestFocus();
	}

	/**
	 * save the security context on the host if caching is selected ...
	 */
    private void handleContext() 
    {
        if (m_CachejCheckBox.isSelected())
        {
            m_Host.setSecurityContext(m_Security);
            Utilities.setProperty(HBAConstants.getString("node_option_password_cache_enable"), HBAConstants.getString("true"));
        }
        else // turn caching off in the settings ...
        {
            Utilities.setProperty(HBAConstants.getString("node_option_password_cache_enable"), HBAConstants.getString("false"));
        }
    }
	
	void okjButton_actionPerformed(ActionEvent e)
	{
		Trace.traceAt (900, "IN PasswordDialog.okjButton_actionPerformed.");
		m_Process = true;
		processPassword();
		handleContext();
		dispose();
		Trace.traceAt (900, "OUT PasswordDialog.okjButton_actionPerformed.");
	}
	/**
	 * Closing the window leaves m_Process false, so the default password is written instead of the
	 * typed one.
	 */
	void this_windowClosing(WindowEvent e)
	{
		Trace.traceAt (900, "Closing the windows...");
		processPassword();
		dispose();
	}

	/**
	 * Writes the result in place into m_Security.acPassword, which must be non-null. Only OK or
	 * Enter (m_Process true) uses the typed text; every other path writes the encrypted default
	 * string.
	 */
	private void processPassword()
	{
		String strTrace = "PasswordDialog.processPassword";

		Trace.traceAt (900, new StringBuffer("IN ").append(strTrace).append(".").toString());
		String strPasswordEncrypted = null;
		Encryption qmsjEncryption = new Encryption ();
		
		if (qmsjEncryption.isReady())
		{
			if (m_Process) // try to pass it
			{

				strPasswordEncrypted = qmsjEncryption.encrypt (new String(jPasswordField.getPassword()));
				// acPassword must hold at least the encrypted length plus one char for the
				// terminator. For example, 24 encrypted chars fill indexes 0 to 23 and put 0 at
				// index 24; a longer password is refused, and the context is left empty.
				if (strPasswordEncrypted.length() >= m_Security.acPassword.length)
					strPasswordEncrypted = "";
				System.arraycopy(strPasswordEncrypted.toCharArray(), 0, m_Security.acPassword, 0, strPasswordEncrypted.toCharArray().length);
				// The 0 marks where the password ends, so stale chars left from a longer earlier
				// value are ignored.
				m_Security.acPassword[strPasswordEncrypted.toCharArray().length] = 0;
				Trace.traceAt (900, new StringBuffer(strTrace).append (": Security Password Encrypted String:  *").append((Object) m_Security.acPassword).append("*").toString());
			}
			else // use the default password ...
			{
				strPasswordEncrypted = qmsjEncryption.encrypt (HBAConstants.getString("Password_Enc_Default_String"));
				System.arraycopy(strPasswordEncrypted.toCharArray(), 0, m_Security.acPassword, 0, strPasswordEncrypted.toCharArray().length);
				m_Security.acPassword[strPasswordEncrypted.toCharArray().length] = 0;
				Trace.warn (new StringBuffer(strTrace).append (": Security Password Encrypted String:  *").append((Object) m_Security.acPassword).append("*").toString());
			}
		}
		else
		{
			// With no encryption available the password becomes empty (0 at the first index) and
			// the user is shown an error.
			m_Security.acPassword[0] = 0;
			JOptionPane.showMessageDialog (this, HBAConstants.getString("encrypt_not_ready"),
                    HBAConstants.getString("internal_error"), JOptionPane.ERROR_MESSAGE);
			Trace.warn (new StringBuffer(strTrace).append (": encryption object not ready to perform encryption (JCE not loaded)").toString());
		}
		Trace.traceAt (900, new StringBuffer("Out ").append(strTrace).append(".").toString());
	}
	
	
	void jPasswordField_keyPressed(KeyEvent e)
	{
		String strTrace = "PasswordDialog.jPasswordField_keyPressed";
		Trace.traceAt (900, new StringBuffer("IN ").append(strTrace).append(".").toString());
		// Only Enter acts; every other key just edits the field. Enter follows the same order as
		// OK: mark, encrypt, cache, close.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			m_Process = true;
			processPassword();
			handleContext();
			dispose();
		}
		Trace.traceAt (900, new StringBuffer("OUT ").append(strTrace).append(".").toString());
	}
	/**
	 * Cancel behaves like closing the window: the default password is written and the cache
	 * setting is left unchanged.
	 */
	void m_CanceljButton_actionPerformed(ActionEvent e)
	{
		Trace.traceAt (900, "Closing the windows...");
		processPassword();
		dispose();
	}
	void this_componentResized(ComponentEvent e)
	{
        Dimension dim = getSize();

        // Holds the dialog to at least 400 by 200; for example, 350 by 180 becomes 400 by 200. The
        // setSize call fires another resize, but that size already meets the minimum, so nothing
        // changes again.
        if (dim.getHeight() < 200)
            dim.height = 200;
        if (dim.getWidth() < 400)
            dim.width = 400;
        setSize(dim);
        validate();	  
	}
}
