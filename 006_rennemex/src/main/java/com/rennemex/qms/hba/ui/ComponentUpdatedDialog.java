/*
 * Shows a password prompt for a host's secure check and writes the encrypted result into the
 * Security object passed to the constructor, as a zero-terminated char sequence in its acPassword
 * array. OK and the Enter key set m_Process, so the typed text is encrypted, and then apply the
 * session cache choice. Cancel and closing the window encrypt a default string instead and leave
 * the cache property unchanged. The check box reads its state from a stored property and writes it
 * back; when ticked, the same Security object is attached to the Host. Resizing never goes below
 * 400 by 200 pixels.
 */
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

public class ComponentUpdatedDialog extends JDialog
{
    //Member variables
    Host m_Host = null;

    //Controls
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
    /**
     * Shared with the caller, who reads acPassword after the dialog closes. It must be non-null
     * before any button, key or close event, because processPassword writes into it unchecked.
     */
    Security m_Security = null;

    GridBagLayout passwordGridBagLayout = new GridBagLayout();
    /**
     * Stays false until OK or Enter. It decides whether processPassword encrypts the typed text or
     * the default string.
     */
    boolean m_Process = false;
    JButton m_CanceljButton = new JButton();
    JCheckBox m_CachejCheckBox = new JCheckBox();
    JLabel m_DefaultjLabel = new JLabel();


    public ComponentUpdatedDialog(Host host, Dialog parent, String title, boolean modal, Security context)
    {
        super(parent, title, modal);
        //Set member variable
        m_Host = host;
        init(context);
    }

    public ComponentUpdatedDialog(Host host, Frame parent, String title, boolean modal, Security context)
    {
        super(parent, title, modal);
        m_Host = host;
        init(context);
    }

    private void init(Security context)
    {
        
	  // The box starts ticked only when the stored property equals the localized "true" string,
	  // ignoring case; any other value leaves it clear.
	  String password_cache_enable = Utilities.getProperty(HBAConstants.getString("node_option_password_cache_enable"));
	  if (password_cache_enable.equalsIgnoreCase( HBAConstants.getString("true")) )
          m_CachejCheckBox.setSelected(true);
	  else
	    m_CachejCheckBox.setSelected(false);

        m_Security = context;
        try
        {
            // Layout errors are printed and swallowed, so pack still sizes whatever controls were
            // built.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        //Set the size of the dialog
        pack();
    }

    private void jbInit() throws Exception
    {
        //Set containers layout
        dialogPanel.setLayout(dialogBorderLayout);
        passwordBevelPanel.setLayout(passwordGridBagLayout);

        //Create controls
        okjButton.setText(HBAConstants.getString("OK"));
        okjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okjButton_actionPerformed(e);
            }
        });
        // The host name appears in the title only when a host was given; otherwise the
        // constructor's title stays.
        if (m_Host != null)
            setTitle("Host:  " + m_Host.getHostName() + " " + HBAConstants.getString("secure_check_title"));
        enterStaticPasswordjLabel.setText(HBAConstants.getString("enter_pwd_"));

        buttonContainerGridLayout.setVgap(4);
        buttonContainerGridLayout.setHgap(6);

        // Add listener
        this.addWindowListener(new ComponentUpdatedDialog_this_windowAdapter(this));

        //Handle the enter key
        jPasswordField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                jPasswordField_keyPressed(e);
            }
        });
        jPasswordField.setColumns(10);
        m_CanceljButton.setText("Cancel");
        m_CanceljButton.addActionListener(new ComponentUpdatedDialog_m_CanceljButton_actionAdapter(this));
        m_CachejCheckBox.setText("save password for the current session");
	m_DefaultjLabel.setText("Note:  the default password is documented in the readme");
        
        this.addComponentListener(new ComponentUpdatedDialog_this_componentAdapter(this));

        //Add controls
        buttonjPanel.add(buttonContainerjPanel);
        buttonContainerjPanel.setLayout(buttonContainerGridLayout);
        buttonjPanel.setLayout(buttonFlowLayout);
        // The label and field share row 1 in columns 0 and 1. The check box and the note span both
        // columns below them, and the check box's 25-pixel top inset opens the gap.
        passwordBevelPanel.add(enterStaticPasswordjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        passwordBevelPanel.add(jPasswordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
        passwordBevelPanel.add(m_CachejCheckBox, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(25, 10, 0, 0), 0, 0));
	passwordBevelPanel.add(m_DefaultjLabel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        dialogPanel.add(passwordBevelPanel, BorderLayout.CENTER);
        // Gives OK the Cancel button's preferred size so the two buttons match.
        okjButton.setPreferredSize(m_CanceljButton.getPreferredSize());
        buttonContainerjPanel.add(okjButton);
        dialogPanel.add(buttonjPanel, BorderLayout.SOUTH);
        getContentPane().add(dialogPanel);

        jPasswordField.requestFocus();
    }

    private void handleContext()
    {
	// Callers run this after processPassword, so the Host receives a Security object whose
	// password is already filled in.
	if( m_CachejCheckBox.isSelected() )
	{
	  if( m_Host != null )
	    m_Host.setSecurityContext(m_Security);
	  Utilities.setProperty(HBAConstants.getString("node_option_password_cache_enable"), HBAConstants.getString("true") );
	}
	else
	  Utilities.setProperty(HBAConstants.getString("node_option_password_cache_enable"), HBAConstants.getString("false") );
	    
    }

    void okjButton_actionPerformed(ActionEvent e)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "IN PasswordDialog.okjButton_actionPerformed.");
        // Must be set before processPassword so that the typed text, not the default, is
        // encrypted.
        m_Process = true;
        processPassword();
	handleContext();
        dispose();
        Trace.traceAt(Trace.LEVEL_LOW, "OUT PasswordDialog.okjButton_actionPerformed.");
    }

    void this_windowClosing(WindowEvent e)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "Closing the windows...");
        // m_Process is still false on this path, so the default string is encrypted and
        // handleContext is never called.
        processPassword();
        this.dispose();
    }

    private void processPassword()
    {
        String strTrace = "PasswordDialog.processPassword";
        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

        //Encrypt password
        String strPasswordEncrypted = null;
        Encryption qmsjEncryption = new Encryption();
        // If encryption is not ready, the buffer is emptied by a zero in slot 0 and an error box
        // is shown; the caller still disposes the dialog afterwards.
        if (qmsjEncryption.isReady())
        {
            //Encrypt the entry
            if (m_Process)
            {
                strPasswordEncrypted = qmsjEncryption.encrypt(new String(jPasswordField.getPassword()));
                // The target array must be at least one longer than the encrypted text. For
                // example, 24 encrypted chars fill indices 0 to 23, and the next line writes the 0
                // terminator at index 24.
                System.arraycopy(strPasswordEncrypted.toCharArray(), 0, m_Security.acPassword, 0, strPasswordEncrypted.toCharArray().length);
                m_Security.acPassword[strPasswordEncrypted.toCharArray().length] = 0;
                Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": Security Password Encrypted String:  *" + m_Security.acPassword + "*");
            }
            else
            {
                // The fallback text comes from the localized string table, so it is encrypted the
                // same way as typed input.
                strPasswordEncrypted = qmsjEncryption.encrypt(HBAConstants.getString("Password_Enc_Default_String"));
                System.arraycopy(strPasswordEncrypted.toCharArray(), 0, m_Security.acPassword, 0, strPasswordEncrypted.toCharArray().length);
                m_Security.acPassword[strPasswordEncrypted.toCharArray().length] = 0;
                Trace.warn(strTrace + ": Security Password Encrypted String:  *" + m_Security.acPassword + "*");
            }

        }
        else
        {
            m_Security.acPassword[0] = 0;
            //Dialog box that we cannot encrypt password
            JOptionPane.showMessageDialog(this, HBAConstants.getString("encrypt_not_ready"), HBAConstants.getString("internal_error"), JOptionPane.ERROR_MESSAGE);
            Trace.warn(strTrace + ": encryption object not ready to perform encryption (JCE not loaded)");
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out " + strTrace + ".");
    }

    void jPasswordField_keyPressed(KeyEvent e)
    {
        String strTrace = "PasswordDialog.jPasswordField_keyPressed";
        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
        // Only Enter acts, following the same order as OK; other keys are just traced.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            m_Process = true;
            processPassword();
	    handleContext();
            dispose();
        }
        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }

    void m_CanceljButton_actionPerformed(ActionEvent e)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "Closing the windows...");
        // Same path as closing the window: the default string is encrypted and the cache setting
        // is left as it was.
        processPassword();
        this.dispose();
    }

    void this_componentResized(ComponentEvent e)
    {
        Dimension dim = this.getSize();
        // Each dimension is clamped on its own. A drag to 350 by 250, for example, becomes 400 by
        // 250, and validate then lays the panels out again at that size.
        if (dim.getHeight() < 200.0)
            dim.height = 200;
        if (dim.getWidth() < 400.0)
            dim.width = 400;
        this.setSize(dim);
        this.validate();
    }

}
