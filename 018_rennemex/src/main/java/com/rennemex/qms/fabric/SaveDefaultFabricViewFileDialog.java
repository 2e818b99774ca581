/*
 * Modal-style dialog that asks for the default fabrics file password twice and saves the file with
 * it. OK and Cancel share one listener, which queues the real handling onto the event queue with
 * invokeLater. On OK, if the trimmed entries match, the password is pushed into the FcFabricsFile
 * and saveDefaultOnDemand is called; a failure shows a popup, and then the dialog hides. Cancel
 * records CANCEL_OPTION and an empty password before hiding. Callers read getState and getPassword
 * once the dialog is no longer visible.
 */
package com.rennemex.qms.fabric;

import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QPasswordField;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Dialog that sets the password of the default fabrics file and saves it
 */
public class SaveDefaultFabricViewFileDialog extends QDialog
{    
	// ********************************************************************************
	// Instance variables
	// ********************************************************************************
	JPanel displayPanel = new JPanel();
	GridBagLayout displayPanelLayout = new GridBagLayout();
	JLabel passwordLabel1 = new JLabel(FabricTreeControl.getResource("ChangePasswordDialog.defaultFilePassword"));
	JLabel passwordLabel2 = new JLabel(FabricTreeControl.getResource("ChangePasswordDialog.reenterPassword"));
	QPasswordField passwordField1 = new QPasswordField();
	QPasswordField passwordField2 = new QPasswordField();
	JPanel buttonPanel;
	QButton okButton = new QButton(FabricTreeControl.getResource("ChangePasswordDialog.ok"));
	QButton cancelButton = new QButton(FabricTreeControl.getResource("ChangePasswordDialog.cancel"));
	/**
	 * Starts as CANCEL_OPTION, so a dialog closed without either button reports a cancel.
	 */
	private int state = JOptionPane.CANCEL_OPTION;
	/**
	 * Stays null until OK with matching entries, or Cancel, has been handled.
	 */
	private String password;
	Frame frame;
	private static String frameTitle;
	
	// instance of file saved
	FcFabricsFile fabricFile;

	
	// ********************************************************************************
	// Constructors
	// ********************************************************************************

	/** Construct the dialog box */
	public SaveDefaultFabricViewFileDialog(Frame frame, String title, FcFabricsFile ff)
	{
		super(frame, true);
		this.frame = frame;
		SaveDefaultFabricViewFileDialog.frameTitle = title;

		// Set file 
		this.fabricFile = ff;
		
		try
		{
			jbInit();
			this.pack();

			// Center dialog
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres on the screen using the size that pack computed. For a 1280-wide screen and
			// a 400-wide dialog, x = (1280 - 400) / 2 = 440.
			this.setLocation((dim.width - this.getWidth()) / 2, (dim
					.height - this.getHeight()) / 2);
		}
		catch (Exception ex)
		{
			// Build errors are only printed, so the dialog still exists, but it may be incomplete.
			ex.printStackTrace();
		}
	}

	
	// ********************************************************************************
	// Manage forms
	// ********************************************************************************

    /** Initialize interface components */
	void jbInit() throws Exception
	{
		this.setTitle(FabricTreeControl.getResource("ChangePasswordDialog.titleBarText"));

		// Setup labels. 
		passwordLabel1.setHorizontalAlignment(JLabel.RIGHT);
		passwordLabel2.setHorizontalAlignment(JLabel.RIGHT);

		// Setup display panel
		getContentPane().add(displayPanel, BorderLayout.CENTER);
		displayPanel.setLayout(displayPanelLayout);

		// Setup listeners
		ButtonListener listener = new ButtonListener();
		// A single listener serves both buttons; HandleButtonPress tells them apart by event
		// source.
		okButton.addActionListener(listener);		
		cancelButton.addActionListener(listener);

		// Arrange the buttons in a row
		buttonPanel = QUIUtils.createCmdBtnPanel(new QButton[]{okButton, cancelButton, helpContextButton});
		
		// Set context sensitive help for this page
		this.setContextHelpFile(
			QHelpUtilities.getResource("QDialog.changePasswordDialogHelp"));

		//  put a text area of instructions into this box
		{
			JPanel passwordTextWrite = new JPanel();
			GridBagConstraints grid1_c = new GridBagConstraints();
			grid1_c.gridx = 0;
			grid1_c.gridy = 0;
			grid1_c.gridwidth = 1;
			grid1_c.gridheight = 1;
			grid1_c.weightx = 2;
			grid1_c.weighty = 1;
			grid1_c.anchor = GridBagConstraints.CENTER;
			grid1_c.fill = GridBagConstraints.HORIZONTAL;
			grid1_c.insets = new Insets(2, 2, 2, 2);
			passwordTextWrite.setLayout(new GridBagLayout());

			// Specify default text to write
			final JTextArea deletePasswordInfo =
				new JTextArea(FabricTreeControl.getResource("ChangePasswordDialog.change"));
			deletePasswordInfo.setEditable(false);
			passwordTextWrite.add(deletePasswordInfo, grid1_c);
			grid1_c.gridy++;

			// Draw a  border
			passwordTextWrite.setBackground(Color.white);
			passwordTextWrite.setBorder(BorderFactory.createEtchedBorder());
			// The instruction panel fills row 0 across both grid columns, with a larger bottom
			// inset to separate it from the fields.
			displayPanel.add(
				passwordTextWrite,
				new GridBagConstraints(
					0,
					0,
					2,
					1,
					0,
					0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets(12, 12, 24, 12),
					0,
					0));
		}

		// Layout components in two rows
		passwordField1.setColumns(12);
		passwordField2.setColumns(12);
		// Labels go in column 0 and fields in column 1, in rows 1 and 2. The fields have weightx
		// 1, so they take any extra width.
		displayPanel.add(
			passwordLabel1,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0,
				0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 24, 4, 4),
				0,
				0));
		displayPanel.add(
			passwordField1,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				1,
				0,
				GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 12),
				0,
				0));

		displayPanel.add(
			passwordLabel2,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				0,
				0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 24, 0, 4),
				0,
				0));

		displayPanel.add(
			passwordField2,
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				1,
				0,
				GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 12),
				0,
				0));

		// Place the containing panel with controls
		displayPanel.add(buttonPanel, new GridBagConstraints(
			0,
			3,
			2,
			1,
			1.0,
			0,
			GridBagConstraints.EAST,
			GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0),
			0,
			0));

		// Pressing Enter key does the equivalent of pressing "ok". 
		getRootPane().setDefaultButton(okButton);
	}

    /** Handle button actions */
	class ButtonListener implements ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent e)
		{           
            // Defers the work so it runs after the current event has been processed, still on the
            // event dispatch thread.
            SwingUtilities.invokeLater(new HandleButtonPress(e));
		}
	}

    /** Handle button actions (run later on the event dispatch thread) */
	class HandleButtonPress implements Runnable
	{
        ActionEvent e;
        
        public HandleButtonPress(ActionEvent e)
        {
            this.e = e;
        }
	    
	    public void run()
	    {
		    // Identity comparison against the dialog's own button fields decides which action
		    // runs; any other source does nothing.
		    if (e.getSource() == okButton)
		    {
			    state = JOptionPane.OK_OPTION;

			    // Check if the two password fields are consistent
				    
			    String strPassword1= new String(passwordField1.getPassword()).trim();
			    String strPassword2= new String(passwordField2.getPassword()).trim();
			    // Compared after trimming, so " abc" and "abc" match and "abc" is what gets saved.
			    // On a mismatch only the error popup appears, and the dialog stays open for
			    // another try.
			    if (strPassword1.equals(strPassword2))
			    {
				    // Update password and save the file
				    setDefaultFabricsFilePassword(strPassword1);
				    // Set only after the password has already been handed to the file, so the file
				    // holds it even if the save below fails.
				    password = strPassword1;
				    try
				    {
				        // A negative return counts as failure; zero or above is taken as success.
				        if (fabricFile.saveDefaultOnDemand(password) < 0)
				        {
                            PopupDialog.showDialog(frame,
                                                         3,
                                                         FabricTreeControl.getResource("ChangePasswordDialog.fileSaveFailed"));    				        				        
				        }
				    }
				    catch(Exception ex)
				    {
                        PopupDialog.showDialog(frame,
                                                         3,
                                                         FabricTreeControl.getResource("ChangePasswordDialog.fileSaveFailed")+ex.toString());    				        				        
				    }
				    // Runs whether or not the save succeeded; a failure is reported only through
				    // the popup shown above.
				    setVisible(false);
			    }
			    else
			    {
				    // Popup error dialog
                    PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("ChangePasswordDialog.inconsistent"));
			    }
		    }
		    else if (e.getSource() == cancelButton)
		    {
			    state = JOptionPane.CANCEL_OPTION;
                // Cancel leaves an empty string, not null, so callers can tell a cancel apart from
                // a dialog that was never answered.
                password = "";
			    setVisible(false);
		    }
	    }
	}

	// ********************************************************************************
	// Public services
	// ********************************************************************************

	/** Get password */
	public String getPassword()
	{
		return password;
	}
	
	/** Get return state */
	public int getState()
	{
		// Holds OK_OPTION or CANCEL_OPTION, set by the button handler.
		return state;
	}


	/** Set password */
	public void setDefaultFabricsFilePassword(String pwrtc)
	{
		// Only updates the password held by the file; the save itself happens through
		// saveDefaultOnDemand in the OK handler.
		fabricFile.setDefaultFabricsFilePassword(pwrtc);
	}
}
