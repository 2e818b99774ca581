package com.rennemex.qms.hba.ui;

import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

////////////////////////////////////////////////////////////////////////////////
// Simple class builds a GUI for interfacing with an editor.
//
public class EditHostFileDlg extends JDialog
{
    /**
     * Dialog that shows the host file transfer state reported by tvi and lets the user edit the
     * file, send it back with OK, or cancel.
     */
    public EditHostFileDlg(JFrame frame, String title, boolean modal, AdapterVITabPanel tvi)
    {
        super(frame, title, modal);

        m_Parent = tvi;

        // Initialize the GUI.
        try
        {
            // If jbInit throws, the exception is only printed and the size and resize lock below
            // are not applied.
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
    BorderLayout    m_BorderLayout = new BorderLayout();
    JPanel          m_ButtonPanel = new JPanel();
    JPanel          m_LabelPanel = new JPanel();
    JButton         m_EditButton = new JButton();
    JButton         m_CancelButton = new JButton();
    JButton         m_DoneButton = new JButton();
    JButton         m_ChangeButton = new JButton();
    JLabel          m_Label = new JLabel();

    /**
     * Normal label colour, captured in jbInit; it stays null until then.
     */
    Color           m_LabelFG = null;
    
    // Parent TabView item.
    AdapterVITabPanel   m_Parent;

    // Call to create the GUI
    private void jbInit() throws Exception
    {
        this.getContentPane().setLayout(m_BorderLayout);

        // Layout for the button panel
        m_ButtonPanel.setLayout(new GridBagLayout());
        m_LabelPanel.setLayout(new GridBagLayout());

        // Init the button labels    
        m_EditButton.setText("Edit");
        m_CancelButton.setText("Cancel");
        m_DoneButton.setText("OK");
        m_ChangeButton.setText("Change editor");
        
        // Init the label text.
        m_Label.setText("Hello...");
        m_Label.setForeground(Color.black);
        // Captured after forcing black so that later states can restore it after the red error
        // text.
        m_LabelFG = m_Label.getForeground();

        // Define the tool tips.
        m_EditButton.setToolTipText("Start editing the file.");
        m_CancelButton.setToolTipText("Exit this screen without saving your changes to the host.");
        m_DoneButton.setToolTipText("Transfer the file to the host and save it there");
        m_ChangeButton.setToolTipText("Change the editor used to edit the host file");

        m_EditButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_EditButton_actionPerformed(e);
                }
            }
        );

        m_CancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_CancelButton_actionPerformed(e);
                }
            }
        );

        m_DoneButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_DoneButton_actionPerformed(e);
                }
            }
        );

        m_ChangeButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_ChangeButton_actionPerformed(e);
                }
            }
        );

        // Set Preffered size of panel
        m_ButtonPanel.setPreferredSize(new Dimension(150, 30));
        m_LabelPanel.setPreferredSize(new Dimension(150, 60));

        // Add the buttons to the button panel.
        m_ButtonPanel.add(m_EditButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_ButtonPanel.add(m_CancelButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Grid x positions, not the order of the add calls, fix the layout left to right: OK (0),
        // Cancel (1), Edit (2), Change editor (3).
        m_ButtonPanel.add(m_DoneButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_ButtonPanel.add(m_ChangeButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_LabelPanel.add(m_Label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
       
        // Add the central label panel.
        this.getContentPane().add(m_LabelPanel, java.awt.BorderLayout.CENTER);
        // Add the button panel
        this.getContentPane().add(m_ButtonPanel, java.awt.BorderLayout.SOUTH);
    }

    // Updates the information on the label in this dialogue.
    // Locks/unlocks the gui buttons depending on the state.
    public synchronized void updateInformation()
    {
        // Check the current state.
        if(m_Parent.hostFileRetrieveActive())
        {
            // Update controls.
            m_EditButton.setEnabled(false);
            // Cancel is enabled in every state, so the user can always leave the dialog.
            m_CancelButton.setEnabled(true);
            m_DoneButton.setEnabled(false);
            m_ChangeButton.setEnabled(false);

            // Restores the normal colour, since an earlier failure may have left the label red.
            m_Label.setForeground(m_LabelFG);
            m_Label.setText("Retrieving host file from host, please wait...");

            // Delay to ensure the user sees this.
            m_bDelay = true;
        }
        else if(m_Parent.hostFileRetrieveFail())
        {
            // Update controls.
            m_EditButton.setEnabled(false);
            m_CancelButton.setEnabled(true);
            m_DoneButton.setEnabled(false);
            m_ChangeButton.setEnabled(false);

            m_Label.setForeground(Color.red);
            m_Label.setText("Failed to retrieve host file from host. Select cancel to exit");
        }
        else
        {
            // A retrieval that is active or failed is checked first and takes precedence; the save
            // state is only looked at after OK has set m_bWaitingForFileSave.
            if(m_bWaitingForFileSave)
            {
                // Has saving ended or is it still active?
                if(m_Parent.hostFileSaveActive())
                {
                    // Update controls.
                    m_EditButton.setEnabled(false);
                    m_CancelButton.setEnabled(true);
                    m_DoneButton.setEnabled(false);
                    m_ChangeButton.setEnabled(false);

                    m_Label.setForeground(m_LabelFG);
                    m_Label.setText("Saving file to host...");
                }
                else
                {
                    // Host file saving has finished, either successfully of otherwise.
                    m_bWaitingForFileSave = false;
                    // The flag is already cleared, so the next call falls through to the full menu
                    // and replaces this error text with the normal prompt.
                    if(m_Parent.hostFileSaveFail())
                    {
                        // Update controls.
                        m_EditButton.setEnabled(true);
                        // After a failed save every button is enabled again, so the user can
                        // re-edit and press OK to retry.
                        m_CancelButton.setEnabled(true);
                        m_DoneButton.setEnabled(true);
                        m_ChangeButton.setEnabled(true);

                        m_Label.setForeground(Color.red);
                        m_Label.setText("Failed to save the file to the host!");
                    }
                    else
                    {
                        // File now saved to host successfully.
                        // Leave this dialog.
                        try
                        {
                            // Delay by a second to ensure user sees this happen.
                            Thread.sleep(1000);
                        }
                        catch(InterruptedException ex) { }

                        // Reached once per successful save, because m_bWaitingForFileSave was
                        // cleared above. The one-second sleep holds this object's monitor while it
                        // waits.
                        this.setVisible(false);
                        this.dispose();
                    }
                }
            }
            else
            {
                // Nothing of interest happening, so present full menu of options.
                if(m_bDelay)
                {
                    // Reset delay and pause to allow user to read message.
                    m_bDelay = false;
                    // Runs only once after the "Retrieving" message, because m_bDelay is set only
                    // in that branch and is cleared just above.
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch(InterruptedException ex) { }
                }
                
                // Every button is enabled only when no retrieval or save is active or has failed.
                m_EditButton.setEnabled(true);
                m_CancelButton.setEnabled(true);
                m_DoneButton.setEnabled(true);
                m_ChangeButton.setEnabled(true);

                m_Label.setForeground(m_LabelFG);
                m_Label.setText("Select an action to perform:");
            }
        }
    }

    // Handle "edit" button.
    synchronized void m_EditButton_actionPerformed(ActionEvent e)
    {
        // Get the editors name.
        String editor = Utilities.getProperty("user_selected_editor");
        // With no editor chosen through Change editor, the OS check below chooses the command.
        if (editor == null || editor.length() == 0)
        {
            // get OS type
            String sOs = System.getProperty(new String("os.name"));
            // Any os.name that contains "Microsoft" or "Win" gets notepad; every other OS gets vi
            // inside an xterm, which needs an X display.
            if (sOs.indexOf("Microsoft") == -1 && sOs.indexOf("Win") == -1)
                editor = new String("xterm -e vi");
            else
                editor = new String("notepad");
        }

        // Run the editor.
        Utilities.run(editor + " " + m_Parent.m_HostFilePathName);
        
        // Update the dialogue's appearance.
        updateInformation();
    }

    // Handle "cancel" button.
    synchronized void m_CancelButton_actionPerformed(ActionEvent e)
    {
        // All we have to do is to exit.
        this.setVisible(false);
        
        // Reset the waiting flag, jsut in case
        m_bWaitingForFileSave = false;
        // This only closes the dialog; nothing here asks the parent to stop a retrieval or save
        // that is in progress.
        this.dispose();
    }

    // Handle "done" button.
    synchronized void m_DoneButton_actionPerformed(ActionEvent e)
    {
        // We first ned to send the file back to the host.
        m_Parent.saveHostFileToHost();
        // If saveHostFileToHost has already finished by now, the call below goes straight to the
        // success or failure branch.
        m_bWaitingForFileSave = true;

        // Update the appearance of this dialogue.
        updateInformation();
    }

    /**
     * Opens the editor selection dialog modally over this one; setVisible below blocks until that
     * dialog closes.
     */
    synchronized void m_ChangeButton_actionPerformed(ActionEvent e)
    {
        // Invoke the dialogue to change the default editor to use.
        EditorSelectJDialog   tDlg = new EditorSelectJDialog(this, "Change editor", true);
        
        // Force it to be in the same place as this dialogue. Then show it.
        tDlg.setLocationRelativeTo(this);
        tDlg.setVisible(true);
    }

    // flag to indicate if we are waiting on the host file to be saved back to the host.
    boolean m_bWaitingForFileSave = false;

    // Used to force a delay when showing the "retrieving..." message.
    boolean m_bDelay = false;
}
