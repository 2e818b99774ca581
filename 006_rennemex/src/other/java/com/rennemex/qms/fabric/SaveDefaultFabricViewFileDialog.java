/*
 * Asks twice for the password of the default fabric view file. On OK with matching entries, it
 * stores the password in the shared FcFabricsFile field, saves through saveDefaultOnDemand and
 * hides. Cancel hides with an empty password. The caller reads getState and getPassword once the
 * dialog is hidden.
 */
package com.rennemex.qms.fabric;

import com.rennemex.ui.QDialog;
import com.rennemex.ui.QPasswordField;
import com.rennemex.util.QHelpUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * This dialog prompts user to enter a password for the default fabric view file.
 */
public class SaveDefaultFabricViewFileDialog extends QDialog {
	JPanel displayPanel = new JPanel();
	GridBagLayout displayPanelLayout = new GridBagLayout();

	JLabel passwordLabel1 = 
		new JLabel(FabricTreeControl.getResource("ChangePasswordDialog.defaultFilePassword"));
		
	JLabel passwordLabel2 = 
		new JLabel(FabricTreeControl.getResource("ChangePasswordDialog.reenterPassword"));

	QPasswordField passwordField1 = new QPasswordField();
	QPasswordField passwordField2 = new QPasswordField();
	JPanel buttonPanel = new JPanel();
	GridLayout buttonPanelLayout = new GridLayout();
	JButton okButton = new JButton(FabricTreeControl.getResource("ChangePasswordDialog.ok"));
	JButton cancelButton = new JButton(FabricTreeControl.getResource("ChangePasswordDialog.cancel"));
	/**
	 * Starts at 2, so closing the window without pressing a button reports the same state as
	 * Cancel, while password stays null.
	 */
	private int state = 2;
	private String password;
	Frame frame;

	/** 
	 * Create the SaveDefaultFabricViewFileDialog 
	 */
	public SaveDefaultFabricViewFileDialog(Frame frame) {
		super(frame, true);
 		this.frame = frame;
 		
		// pack must run before centering, since the dialog's width and height come from it. Any
		// exception is only printed, so the dialog can still be shown partly built.
		try {
			jbInit();
			pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((screenSize.width - this.getWidth())/2, (screenSize.height - this.getHeight())/2);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Write the contents of the dialog once it has been created.	       
	 */	
	 void jbInit() throws Exception {
	     setTitle(FabricTreeControl.getResource("ChangePasswordDialog.titleBarText") + " - " + VendorProperties.getFrameTitle());

		// The default GridLayout has one row, and with a nonzero row count the column count is
		// ignored, so the three buttons sit in a single row.
		buttonPanelLayout.setColumns(2);	     
		passwordLabel1.setHorizontalAlignment(JLabel.RIGHT);
		passwordLabel2.setHorizontalAlignment(JLabel.RIGHT);;

		//---Layout of dialog box---
		
		getContentPane().add(displayPanel, BorderLayout.CENTER);
		displayPanel.setLayout(displayPanelLayout);

		// One listener serves both buttons; HandleButtonPress tells them apart by the event
		// source.
		ButtonListener buttonListener = new ButtonListener();		
		okButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);

		buttonPanel.setLayout(buttonPanelLayout); 		
		buttonPanelLayout.setHgap(8);

		buttonPanel.add(okButton, null);	 	  	
		buttonPanel.add(cancelButton, null);	 	  	
		// helpContextButton is inherited from QDialog and is shown with the help file set on the
		// next line.
		buttonPanel.add(helpContextButton, null);
		setContextHelpFile(QHelpUtilities.getResource("QDialog.changePasswordDialogHelp"));
		
		JPanel textArea = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints(); //reuse the same constraints object		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 2;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2,2,2,2);
		textArea.setLayout(new GridBagLayout());
		
		JTextArea text = new JTextArea(FabricTreeControl.getResource("ChangePasswordDialog.change"));
		text.setEditable(false);
		textArea.add(text, gbc);
		gbc.gridy++;	
		textArea.setBackground(Color.white);
		textArea.setBorder(BorderFactory.createEtchedBorder());
		
		// The explanatory text spans both grid columns in row 0, above the label and field pairs
		// in rows 1 and 2.
		displayPanel.add(textArea, new GridBagConstraints(0, 0, 2, 1, 0, 0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 24, 12), 0, 0));

		passwordField1.setColumns(12);
		passwordField2.setColumns(12);
		displayPanel.add(passwordLabel1, new GridBagConstraints(0, 1, 1, 1, 0, 0
				,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 4, 4), 0, 0));
		// The weight of 1.0 gives the field column all of the extra width, while the labels keep
		// their preferred size.
		displayPanel.add(passwordField1, new GridBagConstraints(1, 1, 1, 1, 1.0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));

		displayPanel.add(passwordLabel2,new GridBagConstraints(0, 2, 1, 1, 0, 0
				,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 4, 4), 0, 0));
		displayPanel.add(passwordField2, new GridBagConstraints(1, 2, 1, 1, 1.0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));

		displayPanel.add(buttonPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 8, 8, 8), 0, 0));
		// Set ok button for getRootPane to trigger the 'okButton' when it receives the enter/return key. 
		getRootPane().setDefaultButton(okButton);
  	}	
	 
	class ButtonListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e)
		{
			// The press is queued as a later task on the event thread instead of being handled
			// inside the listener call.
			SwingUtilities.invokeLater(new HandleButtonPress(e));			
		}
	}
	
	/*
	 * This inner class handles the button events on the event dispatch thread
	 */
	class HandleButtonPress implements Runnable
	{	
		ActionEvent e;
	
		public HandleButtonPress(ActionEvent e) {
			this.e = e;
		}
		
		public void run() {
			Object source = e.getSource();
			
			if (source == okButton) {
				// state is set to 0 before the entries are compared, so it is 0 even when they
				// differ.
				state = 0;
				// Both entries are trimmed, so surrounding spaces are ignored, and two empty
				// fields count as a match and save an empty password.
				String pw1 = new String(passwordField1.getPassword()).trim();
				String pw2 = new String(passwordField2.getPassword()).trim();
				
				if (pw1.equals(pw2)) {
					// The static default password is updated before the save is tried, so it keeps
					// the new value even if the save fails.
					FcFabricsFile.defaultFabricsFilePassword = pw1;
		  	  	   	password = pw1;    
		  	  	   	
		  	  	   	try {
		    	  	   	int rc = FcFabricsFile.saveDefaultOnDemand(password);
		    	  	   	// A negative return code and a thrown exception both show the same failure
		    	  	   	// popup; the exception popup also includes the exception text.
		    	  	   	if (rc < 0) {
		    				PopupDialog.showDialog(frame, 3, 
		    								FabricTreeControl.getResource("ChangePasswordDialog.fileSaveFailed") );
		    	  	   	}
		  	  	   	} catch (Exception exception) {
		    			PopupDialog.showDialog(frame, 3, 
		    					FabricTreeControl.getResource("ChangePasswordDialog.fileSaveFailed")
		    					+ exception.toString() );
		  	  	   	}
		    		
	  	  	   	// The dialog hides after any save attempt, whether it succeeded or failed.
	  	  	   	setVisible(false);
				}
				else {
					// On a mismatch the dialog stays open with both fields unchanged, so the user
					// can correct them.
					PopupDialog.showDialog(frame, 3, 
											FabricTreeControl.getResource("ChangePasswordDialog.inconsistent") );
				}
			} 
			else if (source == cancelButton) {
				state = 2;
				password = "";
				setVisible(false);
			} 
		}
	} 

	/**
	 * Returns null if no button was pressed, an empty string after Cancel, or the trimmed password
	 * after a matching OK.
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * Returns 0 after OK was pressed, and 2 after Cancel or when no button was used.
	 */
	public int getState() {
		return state;
	}
	
} // class SaveDefaultFabricViewFileDialog
