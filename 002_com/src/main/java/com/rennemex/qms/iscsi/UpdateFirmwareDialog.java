package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.ops.DownloadOperation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.util.Trace;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The Update Firmware Dialog allows the user to get firmware download image
 * using a Browse button.
 * 
 */
public class UpdateFirmwareDialog extends JDialog implements WindowListener,
		ActionListener, OperationListener {

	// Button Click Result
	public static final int SAVED = 0; // download was started or succeeded
	public static final int CANCELED = 1; // user pressed Cancel button
	public static final int ERROR = 2; // download failed

	// fw Download types
	public static final int FW_TYPE = 0;
	public static String FW_DOWNLOAD_STRING = "Download Firmware";

	public static final int ROM_TYPE = 1;
	public static String ROM_DOWNLOAD_STRING = "ROM Firmware";
	public static final int BOOTCODE_TYPE = 2;
	public static String BIOS_DOWNLOAD_STRING = "Download BIOS";
	public static String FCODE_DOWNLOAD_STRING = "Download FCODE";
	private int m_DownloadType; // type of download (fw, rom, bootcode)

	private JLabel m_FileLabel; // Select Update File description
	private JTextField m_FileField; // path & name of firmware update file
	private JButton m_BrowseButton; // show file selection window
	private JButton m_SaveButton; // starts the download
	private JButton m_CloseButton; // closes the dialog

	private int m_Result; // result of button click

	// variables needed for submiting firmware download request to RHost
	private SuperHBA m_superHBA = null;
	private HBA m_HBA = null;
	private FullHost m_Rhost = null;
	private String m_ErrorMessage = "";

	/**
	 * Creates the Update Firmware dialog.
	 * 
	 * @param parent
	 *            the parent window
	 * @param type
	 *            the type of window
	 * @param superHBA
	 *            Super HBA of instance
	 */
	public UpdateFirmwareDialog(Frame parent, String type, SuperHBA superHBA) {

		// Modal, so setVisible in showDownload blocks until dispose() is called from a listener
		// below.
		super(parent, type, true);
		try {
			// Stays CANCELED unless a download sets SAVED or ERROR, so closing or cancelling
			// reports CANCELED.
			m_Result = CANCELED;
			m_superHBA = superHBA;
			m_HBA = m_superHBA.getPrimaryHBA();
			m_Rhost = m_HBA.getHost().getFullHost();

			//
			// Determine which type of download to do
			//
			if (type.compareTo(ROM_DOWNLOAD_STRING) == 0)
				m_DownloadType = ROM_TYPE;
			else if (type.compareTo(FW_DOWNLOAD_STRING) == 0) {
				m_DownloadType = FW_TYPE;
			} else {
				// Any title other than the ROM or firmware strings, including the BIOS and FCODE
				// strings, selects the boot code download.
				m_DownloadType = BOOTCODE_TYPE;
			}

			getContentPane().setLayout(new GridBagLayout());

			// create the separate button panels so that we can center the
			// buttons

			// create the panel that has the Save and Cancel buttons
			JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 10, 10));

			// create all of the components that will be placed onto the dialog
			m_FileLabel = new JLabel("File:");
			m_FileField = new JTextField(20);
			m_BrowseButton = new JButton("Browse");

			m_SaveButton = new JButton("Save");
			m_CloseButton = new JButton("Cancel");

			m_BrowseButton.setMnemonic(KeyEvent.VK_B);
			m_SaveButton.setMnemonic(KeyEvent.VK_S);
			m_CloseButton.setMnemonic(KeyEvent.VK_C);
			
			// place each of the components onto the dialog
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

			// set the constraints back for the buttons
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.gridwidth = 3;
			gbc.gridx = 0;
			gbc.gridy = 1;
			buttonPanel.add(m_SaveButton);
			buttonPanel.add(m_CloseButton);
			getContentPane().add(buttonPanel, gbc);

			// Closing the window goes only through windowClosing, which disposes the dialog
			// unless a download is running.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

			// add the window and action listeners
			m_BrowseButton.addActionListener(this);
			m_SaveButton.addActionListener(this);
			m_CloseButton.addActionListener(this);
			addWindowListener(this);

			pack();

		} catch (Exception ex) {
			// A failure here, such as a null superHBA or host, is only logged and leaves the
			// dialog partly built.
			ex.printStackTrace();
			Trace.warn("Error Update Firmware Dialog Constructor: " + ex.getMessage());
		}
	}

	/**
	 * Shows the modal dialog which lets the user pick a flash image file and
	 * start the download.
	 * 
	 * @return the result of the dialog. This is either SAVED, CANCELED, or
	 *         ERROR.
	 */
	public int showDownload() {

		// Reset on every show, so a reused dialog reports CANCELED unless this run sets otherwise.
		m_Result = CANCELED;
				
	    setVisible(true);

		return m_Result;
	}
	
	public void downloadFirmware(String fileName){

		IscsiTreeControl app = IscsiTreeControl.instance();

		// Convert the download typ to short for Op
		short type;
		// Operation codes mirror the type constants: ROM 1, firmware 0, anything else 2.
		// operationComplete switches on the same codes.
		if (m_DownloadType == ROM_TYPE)
			type = 1;
		else if (m_DownloadType == FW_TYPE)
			type = 0;
		else
			type = 2;

		boolean passwordCancel = false;
		// Only ROM downloads pass 1 for the prompting level. A true return means the password step
		// was cancelled or failed, and no operation is queued.
		if (type == 1)
			passwordCancel = IscsiTreeControl.instance()
					.setSecurityPrompting(m_Rhost, 1);
		else
			passwordCancel = IscsiTreeControl.instance()
					.setSecurityPrompting(m_Rhost, 0);

		if (passwordCancel == false) {
			// Run the download operation
			Trace.traceAt(Trace.LEVEL_TRACE, "Creating DownLoad Operation");
			DownloadOperation op = new DownloadOperation(m_Rhost,
					m_HBA, m_HBA.getInstanceNumber(), fileName, type);
			// With interface 1 the tree control gets the result and the dialog closes at once as
			// SAVED. Otherwise the dialog listens itself and stays open with its buttons disabled
			// until operationComplete.
			if (m_Rhost.getActiveInterface() == 1) {
				// the tree control reports the result and this dialog
				// closes right away; otherwise the dialog waits for it
				op.addListener(IscsiTreeControl.instance());
			} else {
				op.addListener(this);
				m_BrowseButton.setEnabled(false);
				m_SaveButton.setEnabled(false);
				m_CloseButton.setEnabled(false);
			}

			app.addOperation(op, m_Rhost);
			Trace.traceAt(Trace.LEVEL_TRACE, "DownLoad Operation Added to Queue");

		} else {
			IscsiTreeControl.instance().getIscsiWindow()
					.displayPasswordCancelOrLocalBadMessage(m_Rhost);
		}

		if (!passwordCancel && m_Rhost.getActiveInterface() == 1) {
			m_BrowseButton.setEnabled(true);
			m_SaveButton.setEnabled(true);
			m_CloseButton.setEnabled(true);
			setCursor(Cursor.getDefaultCursor());
			m_Result = SAVED;
			dispose();
		}
	}

	/**
	 * Notifies the operation listener that the operation has started.
	 */
	public void operationStarted(OperationEvent e) {
		if (m_Rhost.getActiveInterface() != 1) {
			Cursor wait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			if (getCursor() != wait) {
				setCursor(wait);
			}
		}
	}

	/**
	 * Notifies the operation listener that the operation has generated output
	 * text.
	 */
	public void operationUpdate(OperationEvent e) {

	}

	/**
	 * Notificaion that the operation has completed.
	 */
	public void operationComplete(OperationEvent e) {
		Object src = e.getSource();

		// Exact class match, so events from a subclass of DownloadOperation are ignored.
		if (src.getClass() == DownloadOperation.class) {
			String errorMessage = "";

			Trace.traceAt(Trace.LEVEL_TRACE, "DownLoad Operation Complete");

			DownloadOperation op = (DownloadOperation) src;
			// Unregistered before dispose so a later event cannot reach a closed dialog.
			op.removeListener(this);

			if (op.getStatus() == 0) {
				// Dialog success and error messages info
				m_Result = SAVED;
				IscsiTreeControl.instance().showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),

						"Download Sucessful" + "\nHost:          "
								+ m_Rhost.getHost().getHostName()
								+ "\nAdapter Name:  "
								+ m_HBA.getNodeInfo().getiSCSIName()
								+ "\nAdapter Alias: "
								+ m_HBA.getNodeInfo().getAlias(),
						"Download Status",
						JOptionPane.INFORMATION_MESSAGE);
			}

			else {

				// Codes are those passed by downloadFirmware; an unknown code falls back to the
				// firmware error text.
				int downloadType = op.getType();

				switch (downloadType) {
				case 0:
					errorMessage = iSCSIConstants
							.getMsgString("iscsi.fwdownload_error_msg");
					break;
				case 1:
					errorMessage = iSCSIConstants
							.getMsgString("iscsi.rom_download_error_msg");
					break;
				// For boot code the adapter's boot info, not the dialog title, decides between the
				// FCODE and BIOS messages.
				case 2:
					// Error checking/message depends on BIOS or FCODE
					if (m_HBA.getBootInfo().isFCode())
						errorMessage = iSCSIConstants
								.getMsgString("iscsi.fcode_download_error_msg");
					else
						errorMessage = iSCSIConstants
								.getMsgString("iscsi.bios_download_error_msg");
					break;
				default:
					errorMessage = iSCSIConstants
							.getMsgString("iscsi.fwdownload_error_msg");
					break;

				}

				// Kept so callers can read it through getErrorMessage after showDownload returns
				// ERROR.
				m_ErrorMessage = errorMessage;
				m_Result = ERROR;

				IscsiTreeControl.instance().showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						errorMessage + "\nHost:          "
								+ m_Rhost.getHost().getHostName()
								+ "\nAdapter Name:  "
								+ m_HBA.getNodeInfo().getiSCSIName()
								+ "\nAdapter Alias: "
								+ m_HBA.getNodeInfo().getAlias(),
						iSCSIConstants.getMsgString("iscsi.fwdownload_error"),
						JOptionPane.ERROR_MESSAGE);
			}

			// Buttons disabled in downloadFirmware are re-enabled; dispose then unblocks
			// showDownload, which returns m_Result.
			m_BrowseButton.setEnabled(true);
			m_SaveButton.setEnabled(true);
			m_CloseButton.setEnabled(true);
			setCursor(Cursor.getDefaultCursor());
			dispose();
		}
	}

	/**
	 * Notification that an action has occurred
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();

		IscsiTreeControl app = IscsiTreeControl.instance();

		if (src == m_BrowseButton) {
			// the file chooser is really a modal dialog
			String defaultPath;
			if (m_DownloadType == ROM_TYPE)
				defaultPath = app.getPreferences().getRomDownloadDir();
			else if (m_DownloadType == FW_TYPE)
				defaultPath = app.getPreferences().getFwDownloadDir();
			else if (m_DownloadType == BOOTCODE_TYPE)
				defaultPath = app.getPreferences().getBiosDownloadDir();
			else
				defaultPath = app.getPreferences().getFwDownloadDir();

			// Starts in the location remembered for this download type.
			JFileChooser chooser = new JFileChooser(defaultPath);
			int result = chooser.showOpenDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				m_FileField.setText(file.toString());
			}
		} else if (src == m_SaveButton) {

			String file = m_FileField.getText();

			// Blank or whitespace-only input is rejected; otherwise the untrimmed text is used as
			// the file name.
			if (file.trim().length() == 0) {
				JOptionPane.showMessageDialog(this,
						"Please enter the name of a\nFlash Image file.",
						"Download Firware", JOptionPane.ERROR_MESSAGE);
			} else {
				File tempFile = new File(file);
				String path = tempFile.getAbsolutePath();

				// The absolute path of the chosen file is stored, with relative names resolved
				// against the working directory, and becomes the start location for the next
				// Browse of this type.
				if (m_DownloadType == ROM_TYPE)
					app.getPreferences().setRomDownloadDir(path);
				else if (m_DownloadType == FW_TYPE)
					app.getPreferences().setFwDownloadDir(path);
				else if (m_DownloadType == BOOTCODE_TYPE)
					app.getPreferences().setBiosDownloadDir(path);
				else
					app.getPreferences().setFwDownloadDir(path);

				// initiate the firmware download operation and peform necessary
				// functions based upon Host connection Type
				downloadFirmware(file);

			}

		} else if (src == m_CloseButton) {
			// m_Result is left at CANCELED.
			dispose();
		}
	}

	public String getErrorMessage() {
		return m_ErrorMessage;
	}

	/**
	 * Notification that the user has clicked the close button.
	 */
	public void windowClosing(WindowEvent e) {
		if (m_CloseButton.isEnabled())
			dispose();
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}
}
