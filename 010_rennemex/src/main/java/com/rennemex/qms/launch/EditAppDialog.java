/*
 * Shows a dialog for choosing which of three management applications to launch for a component, or
 * another executable picked from disk. The constructor turns install directories from
 * LaunchTreeControl into full executable paths. jbInit then builds the list and preselects an
 * entry by the component's type. OK stores the chosen entry and its path in absolutePathFileName,
 * and callers read that back through getAbsolutePathFileName. Edit opens a second, modal dialog
 * that shows the path and offers Browse. Its OK switches the list to a four-entry version ending
 * in "Other" when the shown path is not one of the resolved ones.
 */
package com.rennemex.qms.launch;

import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class EditAppDialog extends JDialog {
	/**
	 * Smallest width in pixels given to the path confirmation dialog; a wider label plus field
	 * overrides it.
	 */
	final static int MIN_CONF_DIALOG_WIDTH = 300;
	Object component = null;
    JPanel m_MainjPanel = new JPanel();
    BorderLayout m_MainBorderLayout = new BorderLayout();
    JPanel m_ButtonjPanel = new JPanel();
    GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
    JButton m_CanceljButton = new JButton();
    JButton m_OKjButton = new JButton();
    JPanel m_LocationjPanel = new JPanel();
    JLabel m_BrowserLocationjLabel = new JLabel();
    JTextField m_BrowserLocationjTextField = new JTextField();
    JButton m_EditjButton = new JButton();
    GridBagLayout m_LocationGridBagLayout = new GridBagLayout();
    JPanel m_SpacingjPanel = new JPanel();
    JPanel m_FillerjPanel = new JPanel();
    JPanel m_ConfButtonjPanel = new JPanel();
    GridBagLayout m_ConfButtonGridBagLayout = new GridBagLayout();
    JButton m_ConfCancelButton = new JButton("Cancel");
    JButton m_ConfOKButton = new JButton("OK");
    JButton m_ConfBrowseButton = new JButton("Browse...");
    /**
     * Modal child dialog opened by Edit; Browse disposes it and builds a fresh instance, so this
     * field is reassigned.
     */
    JDialog m_ConfirmationDialog = new JDialog();
    String surferExe = "SANsurfer FC HBA Manager";
    String fabricViewExe = "SANsurfer SANBox Manager";
    String vdsExe = "SANsurfer Express";
    String otherExe = "Other";
    String currentExe = surferExe;
    String HBAManagerInstalledPath = null;
    String SwitchManagerInstalledPath = null;
    String VDSManagerInstalledPath = null;

    String HBAManagerExeFileName = "SANsurfer.exe";
    String SwitchManagerExeFileName = "SANsurfer_Performance_Viewer.exe";
    String VDSManagerExeFileName = "RenneMexVDSApp.exe";

    String surferFullPathExe = null;
    String fabricViewFullPathExe = null;
    String vdsFullPathExe = null;

    /**
     * Result read by callers; holds the executable path for the last confirmed choice, or the
     * preselected default.
     */
    String absolutePathFileName = null;
    /**
     * Starts as null because absolutePathFileName is still null here; only Browse gives it a real
     * path.
     */
    String selectedPathFileName = absolutePathFileName;
    /**
     * One text field is shared by every confirmation dialog; its text when confirmation OK is
     * pressed becomes currentExe.
     */
    JTextField confAppPath = new JTextField(currentExe);
    JLabel confAppLabel = null;
    /**
     * Pixel width of the " Path: " label plus 10; set by Edit and reused by Browse to size the
     * rebuilt dialog.
     */
    int confAppLabelMetricWidth = 0;
    /**
     * previousIndex is the last confirmed list index, restored by either Cancel; currentIndex is
     * the latest pressed or confirmed one.
     */
    int previousIndex = 0;
    int currentIndex = 0;
    JList exeList = null;

    public EditAppDialog(Object comp) {
		Trace.traceAt(
				Trace.LEVEL_LOW,
				"In EditAppDialog.");
		component = comp;
		HBAManagerInstalledPath = LaunchTreeControl.HBApathValue;
    	SwitchManagerInstalledPath = LaunchTreeControl.HBApathValue;
    	VDSManagerInstalledPath = LaunchTreeControl.VDSpathValue;
    	
    	// Each resolved path is "" when the directory is null or the executable is missing there.
    	surferFullPathExe = getAbsolutePathFileName(HBAManagerInstalledPath, HBAManagerExeFileName);    		
    	fabricViewFullPathExe = getAbsolutePathFileName(SwitchManagerInstalledPath, SwitchManagerExeFileName);    		
    	vdsFullPathExe = getAbsolutePathFileName(VDSManagerInstalledPath, VDSManagerExeFileName);    		
        // If building the components throws, the trace is printed and the dialog is still
        // constructed.
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		Trace.traceAt(
				Trace.LEVEL_MEM,
				"EditAppDialog Created.");
		Trace.traceAt(
				Trace.LEVEL_LOW,
				"Out EditAppDialog.");
    }

	void jbInit() throws Exception {
		this.setTitle("Edit");
		Trace.traceAt(Trace.LEVEL_LOW, "In EditAppDialog.jbInit.");
		m_MainjPanel.setLayout(m_MainBorderLayout);
		m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);
		m_CanceljButton.setText("Cancel");
		m_CanceljButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_CanceljButton_actionPerformed(e);
			}
		});
		m_OKjButton.setText("OK");
		m_OKjButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_OKjButton_actionPerformed(e);
			}
		});
		m_EditjButton.setText("Edit...");
		m_EditjButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_EditjButton_actionPerformed(e);
			}
		});
		m_LocationjPanel.setLayout(m_LocationGridBagLayout);

		this.getContentPane().add(m_MainjPanel);

		JTextArea descriptionJTextArea = new JTextArea();
		descriptionJTextArea.append("\n");
		descriptionJTextArea
				.append("  Please select an application to be launched. \n");
		descriptionJTextArea.append("  The current application is highlighted. ");
		descriptionJTextArea.append("\n");
		descriptionJTextArea.setBackground(this.getContentPane().getBackground());
		descriptionJTextArea.setEditable(false);
		descriptionJTextArea.setFont(new Font("System", Font.PLAIN, 11));
		m_MainjPanel.add(descriptionJTextArea, BorderLayout.NORTH);
		m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		m_ButtonjPanel.add(m_CanceljButton, new GridBagConstraints(2, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		m_ButtonjPanel.add(m_EditjButton, new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 1), 0, 0));
		m_ButtonjPanel.add(m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		m_SpacingjPanel.add(m_FillerjPanel, null);

		m_SpacingjPanel.add(m_LocationjPanel, null);
		m_LocationjPanel.add(m_BrowserLocationjLabel, new GridBagConstraints(0,
				0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Add apps as item into the list.
		String[] exeFileArray = { surferExe, fabricViewExe, vdsExe };
		// Adds "Other" as index 3, the index displayPath maps to the browsed file.
		String[] exeSelectedFileArray = { surferExe, fabricViewExe, vdsExe, otherExe };
		String[] exeFileFullPathArray = { surferFullPathExe, fabricViewFullPathExe,
				vdsFullPathExe };
		// Resolved paths used to tell a browsed file apart; missing executables all resolve to "",
		// so the set may hold fewer than three entries.
		Set exeFileFullPathSet = new HashSet();
		exeFileFullPathSet.add(surferFullPathExe);
		exeFileFullPathSet.add(fabricViewFullPathExe);
		exeFileFullPathSet.add(vdsFullPathExe);

		exeList = new JList(exeFileArray);
		// Switch selects index 1, Device or Tape selects index 2, anything else index 0; the
		// matching path is stored now so a Cancel still leaves a usable default.
		if (component instanceof Switch) {
			exeList.setSelectedIndex(1);
			absolutePathFileName = fabricViewFullPathExe;
		} else if (component instanceof Device || component instanceof Tape) {
			exeList.setSelectedIndex(2);
			absolutePathFileName = vdsFullPathExe;
		} else {
			exeList.setSelectedIndex(0);
			absolutePathFileName = surferFullPathExe;
		}

		// Remembers the preselection so Cancel can put it back.
		previousIndex = exeList.getSelectedIndex();
		// Only records the index on a mouse press for tracing; the confirmed choice is taken from
		// the list when OK is pressed.
		exeList.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				currentIndex = ((JList) e.getSource()).getSelectedIndex();
				Trace.traceAt(
						Trace.LEVEL_LOW,
						"PreviousIndex is: " + previousIndex);
				Trace.traceAt(
						Trace.LEVEL_LOW,
						"CurrentIndex is: " + currentIndex);
			}
		});

		JScrollPane listScroller = new JScrollPane(exeList);
		listScroller.setPreferredSize(new Dimension(200, 100));
		m_MainjPanel.add(listScroller, BorderLayout.CENTER);

		m_ConfCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Trace.traceAt(
						Trace.LEVEL_LOW,
						"Cancel called.");
				Trace.traceAt(
						Trace.LEVEL_LOW,
						"Current exe in cancel: " + currentExe);
				Trace.traceAt(
						Trace.LEVEL_LOW,
						"ExeList item in cancel: " + exeList.getSelectedValue());
				// currentExe holds either a list name from the main OK or a path from confirmation
				// OK; if it differs from the selected entry, the selection goes back to the last
				// confirmed index.
				if (!currentExe.equals(exeList.getSelectedValue())) {
					Trace.traceAt(
							Trace.LEVEL_LOW,
							"same and canceled");
					Trace.traceAt(
							Trace.LEVEL_LOW,
							"previousIndex is: " + previousIndex);
					exeList.setSelectedIndex(previousIndex);
				}
				m_ConfirmationDialog.dispose();
			}
		});

		m_ConfOKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Trace.traceAt(
						Trace.LEVEL_LOW,
						"OK called: ");
				// Here currentExe becomes the shown path, not a list name.
				currentExe = confAppPath.getText();
				// A path outside the resolved set must be a browsed file. Example: after browsing
				// to C:\tools\app.exe, the list is rebuilt with "Other" selected, and the main OK
				// then resolves index 3 to that path.
				if (!exeFileFullPathSet.contains(currentExe)) {
					System.out.println("************ currentExe is: "
							+ currentExe);
					exeList.setListData(exeSelectedFileArray);
					exeList.setSelectedIndex(3);
				}
				System.out.println("m_ConfOKButton: absolutePathFileName is: "
						+ absolutePathFileName);
				Trace.traceAt(
						Trace.LEVEL_LOW,
						"currentExe set as: " + currentExe);
				m_ConfirmationDialog.dispose();
			}
		});

		m_ConfBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Trace.traceAt(
						Trace.LEVEL_LOW,
						"Browse called: ");
				// The chooser starts in the user's home directory and is owned by the confirmation
				// dialog.
				JFileChooser chooser = new JFileChooser(System
						.getProperty("user.home"));
				int returnVal = chooser
						.showOpenDialog(m_ConfirmationDialog);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					selectedPathFileName = chooser.getSelectedFile()
							.getAbsolutePath();
					System.out
							.println("You chose to open this file (absPathFileName): "
									+ selectedPathFileName);
					confAppPath.setText(selectedPathFileName);
					// The field stays read-only, so the path changes only through the chooser.
					confAppPath.setEditable(false);
					sizeBrowserTextField();
					// The open modal dialog is closed and replaced so that its size can be
					// recomputed for the longer path.
					m_ConfirmationDialog.dispose();
					m_ConfirmationDialog = new JDialog();
					m_ConfirmationDialog.setTitle("Current Application");

					// Width is label width plus field width, never below the minimum. Example: 50
					// + 400 gives 450, while 50 + 150 gives 300; the height is fixed at 80.
					if ((confAppLabelMetricWidth + confAppPath.getSize().width) > MIN_CONF_DIALOG_WIDTH) {
						m_ConfirmationDialog
								.setSize((confAppLabelMetricWidth + confAppPath
										.getSize().width), 80);
					} else {
						m_ConfirmationDialog.setSize(MIN_CONF_DIALOG_WIDTH, 80);
					}

					// The same label, field and button panel are moved into the new dialog, so the
					// button listeners carry over.
					m_ConfirmationDialog.getContentPane().add(confAppLabel,
							BorderLayout.WEST);
					m_ConfirmationDialog.getContentPane().add(confAppPath,
							BorderLayout.CENTER);
					m_ConfirmationDialog.getContentPane().add(
							m_ConfButtonjPanel, BorderLayout.SOUTH);
					m_ConfirmationDialog.setResizable(false);
					m_ConfirmationDialog.setModal(true);
					m_ConfirmationDialog.setLocationRelativeTo(m_EditjButton);
					m_ConfirmationDialog.setVisible(true);
				}
			}
		});
    }

    /**
     * Turns a null path into an empty string, so callers never receive null.
     */
    public String getAbsolutePathFileName() {
        System.out.println("###### EditAppDialog: getAbsolutePathFileName: absolutePathFileName is: "
                + absolutePathFileName);
        return absolutePathFileName != null ? absolutePathFileName : "";
    }

	// Returns the full path of the executable, or "" if it does not exist.
	private String getAbsolutePathFileName(String applicationPath,
			String applicationExeName) {
		// Joins the directory and executable name with a backslash unless the directory already
		// ends in one. Example: "C:\Apps" and "tool.exe" give "C:\Apps\tool.exe". A null directory
		// or a missing file gives "".
		if (applicationPath != null) {
			applicationPath += applicationPath.endsWith("\\") ? applicationExeName : "\\" + applicationExeName;
			if (!(new File(applicationPath)).exists()) {
				applicationPath = null;
			}
		}
		return (applicationPath == null) ? "" : applicationPath;
	}

	/**
	 * Fixes the path field to its text width plus 10 and to font height plus descent. Example:
	 * text measuring 240 pixels gives width 250. All four size values are set alike, so layouts
	 * cannot stretch or shrink the field. The metrics come from this dialog's font, not the
	 * field's.
	 */
	private void sizeBrowserTextField() {
		Trace.traceAt(
				Trace.LEVEL_LOW,
				"In EditAppDialog.sizeBrowserTextField.");
		FontMetrics metrics = getFontMetrics(getFont());
		int iWidth = metrics.stringWidth(confAppPath.getText()) + 10;
		int iHeight = metrics.getHeight() + metrics.getDescent();
		confAppPath.setSize(iWidth, iHeight);
		confAppPath.setPreferredSize(new Dimension(iWidth, iHeight));
		confAppPath.setMinimumSize(new Dimension(iWidth, iHeight));
		confAppPath.setMaximumSize(new Dimension(iWidth, iHeight));
		Trace.traceAt(
				Trace.LEVEL_LOW,
				"Out EditAppDialog.sizeBrowserTextField.");
	}

	void m_OKjButton_actionPerformed(ActionEvent e) {
		Trace.traceAt(
				Trace.LEVEL_LOW,
				"In EditAppDialog.m_OKjButton_actionPerformed.");

		// Takes the confirmed name and index, resolves the path through displayPath, and makes
		// this index the one a later Cancel restores.
		currentExe = (String) exeList.getSelectedValue();
		currentIndex = exeList.getSelectedIndex();
		absolutePathFileName = displayPath(currentIndex);
		previousIndex = currentIndex;
		
		this.dispose();

		sizeBrowserTextField();
	}

	/**
	 * Drops an unconfirmed selection by restoring the last confirmed index; absolutePathFileName
	 * keeps its previous value.
	 */
	void m_CanceljButton_actionPerformed(ActionEvent e) {
		Trace.traceAt(
				Trace.LEVEL_LOW,
				"In EditAppDialog.m_CanceljButton_actionPerformed.");
		Trace
				.traceAt(
						900,
						"Out EditAppDialog.m_CanceljButton_actionPerformed.");
		currentIndex = previousIndex;
		exeList.setSelectedIndex(currentIndex);
		this.dispose();
	}

	/**
	 * Every call creates a new label, shows the selected entry's path, and adds the three
	 * confirmation buttons. Adding a component that already has a parent moves it rather than
	 * copying it.
	 */
	void m_EditjButton_actionPerformed(ActionEvent e) {		
		confAppLabel = new JLabel(" Path: ");
		confAppPath.setText(displayPath(exeList.getSelectedIndex()));
		confAppPath.setEditable(false);
		sizeBrowserTextField();
		m_ConfirmationDialog.getContentPane().add(confAppLabel,
				BorderLayout.WEST);
		m_ConfirmationDialog.getContentPane().add(confAppPath,
				BorderLayout.CENTER);
		m_ConfButtonjPanel.setLayout(m_ConfButtonGridBagLayout);
		m_ConfButtonjPanel.add(m_ConfOKButton);
		m_ConfButtonjPanel.add(m_ConfBrowseButton);
		m_ConfButtonjPanel.add(m_ConfCancelButton);
		m_ConfirmationDialog.getContentPane().add(m_ConfButtonjPanel,
				BorderLayout.SOUTH);
		m_ConfirmationDialog.setTitle("Selected Application");
		FontMetrics metrics = getFontMetrics(getFont());
		// Stored so Browse can size the rebuilt dialog with the same label width.
		confAppLabelMetricWidth = metrics.stringWidth(confAppLabel.getText())+10;
		if ((confAppLabelMetricWidth + confAppPath.getSize().width) > MIN_CONF_DIALOG_WIDTH) {
			m_ConfirmationDialog.setSize((confAppLabelMetricWidth + confAppPath.getSize().width), 80);
		} else {
			m_ConfirmationDialog.setSize(MIN_CONF_DIALOG_WIDTH, 80);
		}
		m_ConfirmationDialog.setResizable(false);
		// Modal, so setVisible blocks until one of the confirmation buttons disposes the dialog.
		m_ConfirmationDialog.setModal(true);
		m_ConfirmationDialog.setLocationRelativeTo(m_EditjButton);
		m_ConfirmationDialog.setVisible(true);
	}

	/**
	 * Index order matches the list arrays: 0 to 2 are the resolved executables and 3 is the
	 * browsed file.
	 */
	private String displayPath(int index) {
		String filePathAndName = "";
		switch (index) {
		case 0:
			filePathAndName = surferFullPathExe;
			break;
		case 1:
			filePathAndName = fabricViewFullPathExe;
			break;
		case 2:
			filePathAndName = vdsFullPathExe;
			break;
		case 3:
			filePathAndName = selectedPathFileName;
			break;
      // Any other index, including -1 when nothing is selected, falls back to the first
      // application's path.
      default:
          filePathAndName = surferFullPathExe;
          break;
		}
		return filePathAndName;
	}

	/**
	 * Accepts only a path that exists and is not a directory. Otherwise it shows an error dialog
	 * and returns false.
	 */
	private boolean validateLocation(File file) {
		boolean bValid = false;
		String name;
			name = file.getName();
		Trace.traceAt(
				Trace.LEVEL_LOW,
				"In EditAppDialog.validateLocation.");
		if (file.exists() && !file.isDirectory()) {

			bValid = true;

		} else if (!file.exists()) {
			JOptionPane.showMessageDialog(this, "The_file_specifed",
					"Broswer_Location", JOptionPane.ERROR_MESSAGE);
		} else if (file.isDirectory()) {
			JOptionPane.showMessageDialog(this, "The_file_specifed_is",
					"Broswer_Location", JOptionPane.ERROR_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(this, "The_file_specifed_is1",
					"Broswer_Location", JOptionPane.ERROR_MESSAGE);
		}
		Trace
				.traceAt(
						900,
						"Out EditAppDialog.validateLocation.  Returns:  " + bValid + ".");
		return bValid;
	}

	void m_BrowserLocationjTextField_keyReleased(KeyEvent e) {
		Trace
				.traceAt(
						900,
						"In EditAppDialog.m_BrowserLocationjTextField_keyReleased.");
		// Only Enter triggers a check; a valid file closes the dialog, and the field is resized in
		// either case.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			if (validateLocation(new File(m_BrowserLocationjTextField.getText()))) {
				this.dispose();
			}
			sizeBrowserTextField();
		}
		Trace
				.traceAt(
						900,
						"Out EditAppDialog.m_BrowserLocationjTextField_keyReleased.");
	}

	/**
	 * Clears the component references before handing over to the superclass finalizer.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_LOW, "In EditAppDialog.finalize.");
		m_MainjPanel = null;
		m_MainBorderLayout = null;
		m_ButtonjPanel = null;
		m_ButtonGridBagLayout = null;
		m_CanceljButton = null;
		m_OKjButton = null;
		m_LocationjPanel = null;
		m_BrowserLocationjLabel = null;
		m_BrowserLocationjTextField = null;
		m_EditjButton = null;
		m_LocationGridBagLayout = null;
		m_SpacingjPanel = null;
		m_FillerjPanel = null;
		m_ConfButtonjPanel = null;
		m_ConfButtonGridBagLayout = null;
		m_ConfCancelButton = null;
		m_ConfOKButton = null;
		m_ConfirmationDialog = null;
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "EditAppDialog Freed.");
		Trace.traceAt(Trace.LEVEL_LOW, "Out EditAppDialog.finalize.");
	}

}
