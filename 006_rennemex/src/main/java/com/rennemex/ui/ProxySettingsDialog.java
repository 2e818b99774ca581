/*
 * Shows a modal dialog owned by the main frame, filled from the stored proxy data, where the
 * checkbox enables or disables the four text fields. On OK the port is parsed, the settings are
 * stored, the dialog is disposed and the runnable is invoked. A port that is not a number shows an
 * error and keeps the dialog open, while closing the window only disposes it.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Asks for the proxy server that web updates go through. OK applies the
 * settings to ProxySettings and then runs the given update, before the
 * dialog's setVisible returns; Cancel runs nothing.
 */
public class ProxySettingsDialog extends JDialog implements ActionListener
{
    private Runnable m_Runnable;
    private JCheckBox m_UseProxyBox = new JCheckBox("Use a proxy server");
    private JTextField m_ServerField = new JTextField(20);
    private JTextField m_PortField = new JTextField(6);
    private JTextField m_LoginField = new JTextField(20);
    private JPasswordField m_PasswordField = new JPasswordField(20);
    private JButton m_OKButton = new JButton(QConstants.getString("OK"));
    private JButton m_CancelButton = new JButton(QConstants.getString("Cancel"));

    public ProxySettingsDialog(Runnable runnable)
    {
        super(MainFrame.instance(), QConstants.getString("specify_proxy_settings"), true);
        m_Runnable = runnable;

        ProxyData data = ProxySettings.getInstance().getProxyData();
        m_UseProxyBox.setSelected(data.m_bUseProxyServer);
        m_ServerField.setText(data.m_ProxyServerName);
        m_PortField.setText(data.m_ProxyPortNumber);
        m_LoginField.setText(data.m_ProxyLogin);
        m_PasswordField.setText(data.m_ProxyPassword);

        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.setBorder(new EmptyBorder(10, 10, 10, 10));
        fields.add(m_UseProxyBox);
        fields.add(new JLabel(""));
        fields.add(new JLabel("Server:"));
        fields.add(m_ServerField);
        fields.add(new JLabel("Port:"));
        fields.add(m_PortField);
        fields.add(new JLabel("Login:"));
        fields.add(m_LoginField);
        fields.add(new JLabel("Password:"));
        fields.add(m_PasswordField);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_OKButton);
        buttons.add(m_CancelButton);
        m_OKButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        m_UseProxyBox.addActionListener(this);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(m_OKButton);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Called once here so the fields start in step with the stored checkbox state, not only
        // after it is clicked.
        enableFields();
        pack();
    }

    private void enableFields()
    {
        boolean use = m_UseProxyBox.isSelected();
        m_ServerField.setEnabled(use);
        m_PortField.setEnabled(use);
        m_LoginField.setEnabled(use);
        m_PasswordField.setEnabled(use);
    }

    public void actionPerformed(ActionEvent e)
    {
        // The checkbox shares this listener; toggling it only enables or disables the fields and
        // never closes the dialog.
        if (e.getSource() == m_UseProxyBox) {
            enableFields();
            return;
        }
        if (e.getSource() == m_OKButton) {
            // The port stays INVALID_PROXY_PORT_NUMBER when the proxy is off or the field is
            // blank; only a non-blank port with the proxy on is parsed, so "8080 " becomes 8080
            // while "abc" stops here.
            int port = ProxySettings.INVALID_PROXY_PORT_NUMBER;
            boolean use = m_UseProxyBox.isSelected();
            if (use && m_PortField.getText().trim().length() > 0) {
                try {
                    port = Integer.parseInt(m_PortField.getText().trim());
                } catch (NumberFormatException ex) {
                    // The error shows the text as typed and returns before anything is stored,
                    // leaving the dialog open for correction.
                    JOptionPane.showMessageDialog(this, m_PortField.getText(), getTitle(), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // The server is trimmed but login and password are passed as entered; the password is
            // built from the char array JPasswordField returns.
            ProxySettings.getInstance().setProxySettings(use, m_ServerField.getText().trim(), port,
                m_LoginField.getText(), new String(m_PasswordField.getPassword()));
            // Disposing first takes the dialog off screen while the update runs; the runnable
            // still runs on the event thread, inside this handler.
            dispose();
            m_Runnable.run();
            return;
        }
        // Any other source, here the Cancel button, closes without storing anything or running the
        // update.
        dispose();
    }
}
