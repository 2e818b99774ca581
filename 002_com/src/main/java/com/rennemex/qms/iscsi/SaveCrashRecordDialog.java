/*
 * A modal dialog that lets the user choose a file path and save the selected adapter's crash
 * record into it. Save builds a RetrieveDiagFileOperation for the host and primary HBA selected in
 * the tree window, queues it, and disables every button under a wait cursor while it runs. When
 * the operation completes, its status is mapped to SAVED, NONE or ERROR, the controls are restored
 * and the dialog disposes itself, so showCrashRecord can return that result. Cancel leaves the
 * result at CANCELED.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.RetrieveDiagFileOperation;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SaveCrashRecordDialog extends JDialog implements WindowListener, ActionListener, OperationListener {	

	/**
	 * Result codes returned by showCrashRecord; CANCELED is the default whenever no save
	 * completes.
	 */
	public static final int SAVED = 0;
	public static final int CANCELED = 1;
	public static final int ERROR = 2;
	public static final int NONE = 3;
	
	private JLabel m_FileLabel;
	private JTextField m_FileField;
	private JButton m_BrowseButton;
	private JButton m_SaveButton;
	private JButton m_CloseButton;
	/**
	 * Written by operationComplete and read by showCrashRecord once the modal dialog has closed.
	 */
	private int m_Result = CANCELED;
	
	/**
	 * Lays out the label, field and Browse in the first row, with the Save and Cancel pair
	 * centered across all three columns in the second row.
	 */
	public SaveCrashRecordDialog(Frame parent) {
		super(parent, "Save Crash Record", true);
		
		getContentPane().setLayout(new GridBagLayout());
		
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 10, 10));
		
		m_FileLabel = new JLabel("File:");
		m_FileField = new JTextField(20);
		m_BrowseButton = new JButton("Browse");
		m_SaveButton = new JButton("Save");
		m_CloseButton = new JButton("Cancel");

		m_BrowseButton.setMnemonic('B');
		m_SaveButton.setMnemonic('S');
		m_CloseButton.setMnemonic('C');
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 10, 10, 10);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		getContentPane().add(m_FileLabel, gbc);
		gbc.gridx = 1;
		getContentPane().add(m_FileField, gbc);		
		gbc.gridx = 2;
		getContentPane().add(m_BrowseButton, gbc);		
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 1;
		
		buttonPanel.add(m_SaveButton);
		buttonPanel.add(m_CloseButton);
		
		getContentPane().add(buttonPanel, gbc);
		
        // Closing from the title bar goes through windowClosing, which, unless a save is running,
        // disposes the dialog and leaves m_Result as CANCELED.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        m_BrowseButton.addActionListener(this);
        m_SaveButton.addActionListener(this);
        m_CloseButton.addActionListener(this);
        
        addWindowListener(this);
        
        pack();
    }
	
	/**
	 * Resets the result so a reused dialog does not report an earlier outcome; because the dialog
	 * is modal, setVisible blocks until dispose, so the return sees the final value.
	 */
	public int showCrashRecord() {
        m_Result = CANCELED;
        setVisible(true);
        
        return m_Result;
	}
	
    public void saveCrashRecord(String fileName) {
    	
        // Host and HBA come from the tree window's selection at the moment Save is pressed, not
        // when the dialog was opened.
        IscsiTreeControl app = IscsiTreeControl.instance();
        // get the selected host
        FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
        // get the HBA from the HBA in the path.
        HBA hba = app.getIscsiWindow().getSelectedSuperHBAinPath().getPrimaryHBA();
        // build the op; interface 1 is addressed by adapter number
		int hbaID = 0;
        if(rhost.getActiveInterface() == 1) {
        	hbaID = hba.getAdapterNumber();
        } else {
        	hbaID = hba.getInstanceNumber();
        }

        // crash record file type
        int typeFile = 4;
        
		RetrieveDiagFileOperation op = new RetrieveDiagFileOperation(hbaID, 
        				fileName, 
        				rhost, hba, typeFile);
        // register this dialog to listen to the results
        op.addListener(this);
        // Disabling the close button also blocks closing from the title bar, since windowClosing
        // checks its enabled state; the dialog therefore stays open until operationComplete sets
        // the result.
        m_BrowseButton.setEnabled(false);
        m_SaveButton.setEnabled(false);
        m_CloseButton.setEnabled(false);

        // set wait cursor
		Cursor wait = Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR);
		setCursor (wait);
		
        // add this operation to the operation queue.
        app.addOperation(op, rhost);
    }
 
	public void operationStarted(OperationEvent e) {

		// make sure we are in wait cursor
		Cursor wait = Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR);
		
		// Sets the cursor only when a different one is showing, so repeated start events leave it
		// alone.
		if (getCursor () != wait) {
			setCursor (wait);
		}
	}
	
	/**
	 * Progress updates are ignored; the dialog reacts only to start and completion.
	 */
	public void operationUpdate(OperationEvent e) {
 
	}

	public void operationComplete(OperationEvent e) {

    	Object src = e.getSource();
    	
    	// Compares the exact runtime class, so events from any other source, subclasses included,
    	// leave the dialog unchanged.
    	if (src.getClass() == RetrieveDiagFileOperation.class) {
    		
    		RetrieveDiagFileOperation op = (RetrieveDiagFileOperation)src;
    		// Detaches from the finished operation so it no longer calls back into this dialog.
    		op.removeListener(this);

    		// use status field to determine operataion state:
    		// 0 is success, 2 means no crash record
    		if (op.getStatus() == RetrieveDiagFileOperation.SAVE_SUCCESSFUL) {
    			m_Result = SAVED;
    		} else if (op.getStatus() == RetrieveDiagFileOperation.NO_RECORD) {
    			m_Result = NONE;
			} else {
				// Any status other than success or no record counts as a failure.
				m_Result = ERROR;
			}
    		
            m_BrowseButton.setEnabled(true);
            m_SaveButton.setEnabled(true);
            m_CloseButton.setEnabled(true);
    		setCursor(Cursor.getDefaultCursor());
    		// Disposing ends the modal wait, so showCrashRecord returns the result just set.
    		dispose();
    	}
		
	}

    
	public void actionPerformed(ActionEvent e) {

		JFileChooser chooser;
		Object src = e.getSource();
		
		// Browse only fills in the text field; nothing is saved until Save is pressed, and a
		// canceled chooser leaves the field unchanged.
		if (src == m_BrowseButton) {
			chooser = new JFileChooser();
			int result = chooser.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				m_FileField.setText(file.toString());
			}
		}
		else if (src == m_SaveButton) {
        	// Uses whatever path the field holds at click time, whether typed or filled in by
        	// Browse.
        	String file = m_FileField.getText();
        	saveCrashRecord(file);
		}
		else if (src == m_CloseButton) {
			// Cancel disposes without touching m_Result, so showCrashRecord returns CANCELED.
			dispose();
		}
	}
    
	/**
	 * this method implements the WindowListener interface,
	 * overriding default behavior
	 * 
	 * @param e event causing this method to be called
	 **/
	public void windowClosing(WindowEvent e) {
		if (m_CloseButton.isEnabled()) {
			dispose();
		}
	}
	/**
	 * The remaining window events need no handling.
	 */
	public void windowClosed(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}

}
