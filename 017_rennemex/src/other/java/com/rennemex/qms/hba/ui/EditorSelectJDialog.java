package com.rennemex.qms.hba.ui;

import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

////////////////////////////////////////////////////////////////////////////////
// Defines a modal dialogue to get an editor.
//
public class EditorSelectJDialog extends JDialog
{
    /**
     * Modal dialog for editing the editor command stored under the "user_selected_editor"
     * property.
     */
    public EditorSelectJDialog(Dialog owner, String title, boolean modal)
    {
        super(owner, title, modal);

        // Initialize the GUI.
        try
        {
            jbInit();

            // Define the dlg size, and lock it.
            this.setSize(400, 100);
            this.setResizable(false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // GUI Objects
    JButton     m_OkButton = new JButton();
    JButton     m_CancelButton = new JButton();
    JButton     m_DefaultButton = new JButton();
    JTextField  m_TextField = new JTextField();
    JPanel      m_ButtonPanel = new JPanel();
    BorderLayout m_BorderLayout = new BorderLayout();

    // Call to create the GUI
    private void jbInit() throws Exception
    {
        this.getContentPane().setLayout(m_BorderLayout);

        // Layout for the button panel
        m_ButtonPanel.setLayout(new GridBagLayout());

        // Init the button labels    
        m_OkButton.setText("OK");
        m_CancelButton.setText("Cancel");
        m_DefaultButton.setText("Set Default");

        // Listener for the buttons
        ActionListener  tListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    button_actionPerformed(e);
                }
            };
            
        // One listener is shared by all three buttons; button_actionPerformed tells them apart by
        // event source.
        m_OkButton.addActionListener(tListener);
        m_CancelButton.addActionListener(tListener);
        m_DefaultButton.addActionListener(tListener);

        // Set Preffered size of panel
        m_ButtonPanel.setPreferredSize(new Dimension(200, 30));

        // Add the buttons to the button panel.
        m_ButtonPanel.add(m_OkButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_ButtonPanel.add(m_CancelButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_ButtonPanel.add(m_DefaultButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
       
        // Add the button panel
        this.getContentPane().add(m_ButtonPanel, java.awt.BorderLayout.SOUTH);

        // Get the current default
        String  sCurr = com.rennemex.util.Utilities.getProperty("user_selected_editor");
        // If the property is missing, the field starts empty.
        if(sCurr != null)
            m_TextField.setText(sCurr);
        m_TextField.setEditable(true);
        this.getContentPane().add(m_TextField, java.awt.BorderLayout.NORTH);
    }

    /**
     * OK stores the field text as typed, even when it is empty. Set Default stores an empty
     * string. Cancel stores nothing. Any other source returns without closing; all three buttons
     * close the dialog.
     */
    void button_actionPerformed(ActionEvent e)
    {
        // Was it cancelled?
        String  sTemp = null;
        if(e.getSource() == m_OkButton)
        {
            // Set the new value!
            sTemp = m_TextField.getText();
        }
        else if(e.getSource() == m_CancelButton)
        {
            // Nothing to do.
        }
        else if(e.getSource() == m_DefaultButton)
            sTemp = new String("");
        else
            return;

        // If we have a value to update...
        if(sTemp != null)
            com.rennemex.util.Utilities.setProperty("user_selected_editor", sTemp);
            
        // Close this dialogue
        this.setVisible(false);
        // The property is written before the dialog closes, so the stored value is already updated
        // by the time the modal setVisible call in the caller returns.
        this.dispose();
    }
}
