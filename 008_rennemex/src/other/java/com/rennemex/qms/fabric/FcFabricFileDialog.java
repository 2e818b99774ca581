package com.rennemex.qms.fabric;

import com.rennemex.ui.GenericFileFilter;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog that collects a fabric file name and password for opening or saving. The caller
 * reads getState after the dialog is hidden.
 */
public class FcFabricFileDialog extends QDialog
{
	JPanel displayPanel = new JPanel();
	GridBagLayout displayPanelLayout = new GridBagLayout();
    JLabel fileNameLabel = new JLabel("File name:");
	JLabel passwordLabel = new JLabel("File password:");
    JTextField fileNameTextField = new JTextField();
	JPasswordField passwordField = new JPasswordField();
	JButton browseButton = new JButton("Browse");
    JLabel fabricListLabel = new JLabel("Save Fabric List");
	JPanel buttonPanel = new JPanel();
	GridLayout buttonPanelLayout = new GridLayout();
	JButton okButton = new JButton("Ok");
	JButton cancelButton = new JButton("Cancel");
	/**
	 * A single chooser is shared by all dialogs, so it remembers the last directory browsed.
	 */
	private static QFileChooser fileChooser;
	private int option;
	private String shortTitle;
	/**
	 * State defaults to cancel, so closing the window without pressing a button reads as cancel.
	 */
	private int state = JOptionPane.CANCEL_OPTION;
	private File fabricsFile;
	private String password;

    public FcFabricFileDialog(Frame owner, int option)
    {
		super(owner, true);

		this.option = option;
		// Option 0 means open and any other value means save, the same convention as
		// selectFabricFile.
		if(option == 0)
		{
			shortTitle = FabricTreeControl.getResource
				("FcFabricFileDialog.openView");
		}
		else
		{
			shortTitle = FabricTreeControl.getResource
				("FcFabricFileDialog.saveView");
		}

		try
		{
			jbInit();
			pack();

			// Enlarge us to twice standard width for readability
			setSize(2 * getWidth(), getHeight());

			// Centre on the screen. For example, a 1280-wide screen and a 600-wide dialog give x =
			// 340.
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (screenSize.width - getWidth()) / 2;
			int y = (screenSize.height - getHeight()) / 2;
			setLocation(x, y);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }

	//------------------------------------------------------------------------
	//---------------------------- GUI ----------------------------
	//------------------------------------------------------------------------
    void jbInit() throws Exception
    {
		// jbInit reads shortTitle, so the constructor must set it first.
		setTitle(shortTitle + " - " + VendorProperties.getFrameTitle());

		buttonPanelLayout.setColumns(2);

		fileNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		getContentPane().add(displayPanel, BorderLayout.CENTER);

		displayPanel.setLayout(displayPanelLayout);

		fabricListLabel.setText(shortTitle);
		fabricListLabel.setFont(FabricTreeControl.titleFont);

		// listeners
		ButtonListener buttonListener = new ButtonListener();

		browseButton.addActionListener(buttonListener);
		okButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);

		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHgap(8);
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);

		// The title spans all three columns on row 0. Rows 1 and 2 hold a label and a field, with
		// Browse in column 2 of row 1, and the buttons span row 3.
		displayPanel.add(fabricListLabel, new GridBagConstraints(0, 0, 3, 1, 1, 0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(8, 0, 8, 8), 0, 0));
		displayPanel.add(fileNameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 24, 4, 4), 0, 0));
		displayPanel.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 24, 4, 4), 0, 0));
		displayPanel.add(fileNameTextField, new GridBagConstraints(1, 1, 1, 1, 1, 0
					,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 8), 0, 0));
		displayPanel.add(passwordField, new GridBagConstraints(1, 2, 1, 1, 1, 0
					,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 8), 0, 0));
		displayPanel.add(browseButton, new GridBagConstraints(2, 1, 1, 1, 0, 0
					,GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 8), 0, 0));
		displayPanel.add(buttonPanel, new GridBagConstraints(0, 3, 3, 1, 1, 0
					,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(8, 8, 8, 8), 0, 0));
		// Pressing Enter triggers Ok.
		getRootPane().setDefaultButton(okButton);
    }

	//------------------------------------------------------------------------
	//---------------------------- METHODS ----------------------------------
	//------------------------------------------------------------------------
	class ButtonListener implements ActionListener
    {
		public void actionPerformed(ActionEvent event)
		{
			Object source = event.getSource();
			if(source == browseButton)
			{
				// A null result means the chooser was cancelled, so the typed name is kept.
				String s = selectFabricFile
					(option, fileNameTextField.getText());
				if(s != null)
				{
					fileNameTextField.setText(s);
				}
			}
			else if(source == okButton)
			{
				state = JOptionPane.OK_OPTION;
				// The password is copied out of the field only on Ok. Cancel clears it.
				password = new String(passwordField.getPassword());
				// Hiding the modal dialog returns control to the caller that showed it.
				setVisible(false);
			}
			else if(source == cancelButton)
			{
				state = JOptionPane.CANCEL_OPTION;
				password = null;
				setVisible(false);

			}
			else
			{
				System.out.println("FcFabricFileDialog.ButtonListener - "
					+ "unknown source " + source.toString());
			}
		}
    }

	//------------------------------------------------------------------------
	/**
	 * Method to select a fabric file to open or save.
	 * @param dialogType 0 for an open dialog, otherwise a save dialog.
	 * @param selected the selected file, if any.
	 * @return the chosen file name, or null if none was chosen.
	 */

	public String selectFabricFile(int dialogType, String selected)
	{
		QFileChooser chooser = getFileChooser();

		// If it's a File, select it so the chooser will begin there.
		if(selected.length() > 0)
		{
			File temp = new File(selected);
			chooser.setSelectedFile(temp);

			// Also, browse to its directory.
			chooser.setCurrentDirectory(temp);
		}

		int choice;
		if(dialogType == 0)
		{
			choice = chooser.showOpenDialog(this);
		}
		else
		{
			choice = chooser.showSaveDialog(this);
		}

		File selectedFile = chooser.getSelectedFile();
		// Returns null on cancel or when nothing is selected.
		if(choice == JFileChooser.APPROVE_OPTION && selectedFile != null)
		{
			return selectedFile.toString();
		}

		return null;
	}

	/**
	 * Method to return the QFileChooser used by this class.
	 * @return QFileChooser the file chooser used by this class.
	 */

	public static QFileChooser getFileChooser()
	{
		// Created once, lazily. The working directory is read only at creation, so later
		// preference changes do not move the chooser.
		if(fileChooser == null)
		{
			// No file chooser yet.  Create a new one.
			String workingDir =
				UserPreferences.getInstance().getWorkingDirectory();
			fileChooser = new QFileChooser(workingDir);
			fileChooser.setSelectedFile(new File("default.fab"));

			Object[] args = new Object[1];
			args[0] = VendorProperties.getApplicationName();
			String fabricFileDescription = StringUtilities.formatString
				(FabricTreeControl.getResource
				("FabricTreeControl.fabricFileDescription"), args);

			GenericFileFilter filter = new GenericFileFilter("fab",
				fabricFileDescription);
			fileChooser.addChoosableFileFilter(filter);
		}
		return fileChooser;
	}

	/**
	 * Method to retrieve the name of the fabric file entered by the user.
	 * Retrieve the name only _after_ the getState() method returns
	 * JOptionPane.OK_OPTION.
	 * @return the name of the fabric file.
	 */

	public String getFabricFileName()
	{
		String retVal = fileNameTextField.getText();
		if(retVal != null)
		{
			// Check if filename is simple (no path info) or complex
			if(retVal.startsWith("/") || retVal.startsWith("\\") ||
				(retVal.length() > 1 && retVal.charAt(1) == ':'))
			{
				// Complex: return directly.
			}
			else
			{
				// Simple.  Have to get the cur path from Preferences.
				String workingDir =
					UserPreferences.getInstance().getWorkingDirectory();
				// For example, working directory "/home/u" and "net.fab" give "/home/u/net.fab"
				// when the separator is "/".
				retVal = workingDir + File.separator + retVal;
			}
		}
		else
		{
			retVal = "";
		}

		return retVal;
	}

	/**
	 * Method to set the fabric file name being displayed in the dialog.
	 * This can be set before the dlog is displayed to show its default
	 * filename or whatnot.
	 * @param filename the filename.
	 */

	public void setFabricFile(String filename)
	{
		try
		{
			fileNameTextField.setText(filename);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Method to return the state code from the dialog.
	 * @return int one of JOptionPane.OK_OPTION or
	 * JOptionPane.CANCEL_OPTION.
	 */

	public int getState()
	{
		return state;
	}

	/**
	 * Method to return the password entered in the password field.
	 * If the user pressed Ok, this method returns the password;
	 * otherwise it returns null.
	 * @return String the password, or null if user cancelled.
	 */

	public String getPassword()
	{
		// The password is one-shot. A second call returns null until Ok is pressed again.
		String retVal = password;
		// Null out class var to get fresh next time
		password = null;
		return retVal;
	}
}
