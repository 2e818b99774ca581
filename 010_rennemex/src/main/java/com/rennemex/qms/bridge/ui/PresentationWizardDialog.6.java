package com.rennemex.qms.bridge.ui;
import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.ExtensionFilter;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

public class PresentationWizardDialog extends JDialog implements
		BridgeConnectionListener {
	/**
	 * Panel name used to jump back to LUN selection when more unconfigured LUNs remain.
	 */
	public final String WIZARD_LUN_SELECTION_PANEL = BridgeConstants
			.getString("Presentation_Wizard_Lun_Selection_Step");

	BridgePort m_Port = null;
	BridgeTarget m_Target = null;
	ConfigWizardUtilities utilities;

	/**
	 * Ports whose rows are listed in the confirmation summary, one row per port for each LUN.
	 */
	Vector m_PresentedPortVector = new Vector();
	private PresentationWizard m_PresentationWizard = null;

	public static class ConfigWizardConfirmationPanel extends WizardPanel implements
			ComponentListener {

		private final String CLASS_NAME;

		private JPanel m_HeaderPanel;

		private JTextArea m_Area;

		private JTextArea m_ConfirmArea;

		private String m_ConfirmString;

		private JButton m_SaveButton;

		private JPanel m_North;

		private final PresentationWizardDialog owner;

		public ConfigWizardConfirmationPanel(PresentationWizardDialog owner) {
			super(HBAConstants.getString("ConfigWizardHBAConfirmPanelHeader"),
					null);
			this.owner = owner;
			CLASS_NAME = "ConfigWizardConfirmationPanel";
			m_HeaderPanel = null;
			m_Area = null;
			m_ConfirmArea = null;
			m_ConfirmString = null;
			m_SaveButton = null;

			m_North = new JPanel();
			m_HeaderPanel = new JPanel(new BorderLayout());

			// This first header includes the port; componentShown replaces it with a port-less
			// one.
			m_HeaderPanel = owner.createDeviceInfo(owner.m_Target, owner.m_Port, null);

			m_North = new JPanel();

			m_North.setBorder(new BevelBorder(BevelBorder.RAISED,
					Color.darkGray, Color.lightGray, Color.white, Color.white));

			m_North.add(m_HeaderPanel);

			m_Area = new JTextArea(HBAConstants
					.getString("ConfigWizardLUNConfirmText"));
			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			m_Area.setRows(4);

			m_ConfirmArea = new JTextArea("");
			m_ConfirmArea.setEditable(false);
			m_ConfirmArea.setBorder(null);
			m_ConfirmArea.setBackground(getBackground());

			JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);
			JPanel Center = new JPanel(new BorderLayout());
			JPanel combinePanel = new JPanel(new BorderLayout());
			JPanel buttonPanel = new JPanel(new BorderLayout());

			m_SaveButton = new JButton(HBAConstants
					.getString("save_config_to_file"));
			m_SaveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					savePressed();
				}

			});
			buttonPanel.add(m_SaveButton, BorderLayout.EAST);

			combinePanel.add(m_North, BorderLayout.NORTH);
			combinePanel.add(m_Area, BorderLayout.CENTER);

			Center.add(combinePanel, BorderLayout.NORTH);
			Center.add(scrollPane, BorderLayout.CENTER);
			Center.add(buttonPanel, BorderLayout.SOUTH);

			add(HBAConstants.getString("Center"), Center); // Add to the center

			m_ConfirmString = ""; // Initialize the confirm string

			m_ConfirmArea.setFont(new Font(
					HBAConstants.getString("Font_Courier"), Font.PLAIN, 12));

			m_ConfirmArea.setText(m_ConfirmString);
			m_ConfirmArea.setCaretPosition(0);

			// The confirmation step has no input to check, so Next is allowed as soon as the panel
			// exists.
			canMoveForward = true; // can move forward after panel is displayed
			// The listener is on the center panel so componentShown fires, and the summary is
			// rebuilt, whenever this step becomes visible.
			Center.addComponentListener(this); // Add a component listener
		}

		// Prompt user to enter a path for the file and a file name then
		// check for overwrite. If all conditions are met, write all the
		// contents of the confirmation area to the file.
		final void savePressed() {
			boolean bContinue = true;
			File tFileToWrite = null;
			tFileToWrite = getFileFromUser();
			if (tFileToWrite == null) {
				JOptionPane.showMessageDialog(this, HBAConstants
						.getString("config_invalid_file_selected"),
						HBAConstants.getString("Config_Changes_Save"),
						JOptionPane.ERROR_MESSAGE);
				bContinue = false; // Stop processing
			} else { // Add the .txt as required and check it
				tFileToWrite = validateOutputFile(tFileToWrite,
						HBAConstants.getString("_txt"));
				if (tFileToWrite == null) {
					bContinue = false; // Stop processing
				}
			} // Else there is a valid filename to use

			if (bContinue) {
				try {
					StringBuffer buffer = new StringBuffer("");
					String txtString = m_ConfirmArea.getText();
					String sLineSep = System.getProperty(HBAConstants
							.getString("line_separator"));
					// The text area stores line ends as '\n'. Each one is turned into the platform
					// line separator so the saved file reads correctly in that platform's editors.
					for (int i = 0; i < txtString.length(); i++) {
						char c = txtString.charAt(i);
						if (c == '\n') {
							buffer.append(sLineSep);
						} else {
							buffer.append(c);
						}
					} // End of for all characters, i
					FileOutputStream fos = new FileOutputStream(tFileToWrite);
					BufferedOutputStream bos = new BufferedOutputStream(fos);

					// The bytes use the platform default charset.
					bos.write(buffer.toString().getBytes());
					bos.flush();
					fos.flush();
					bos.close();
					fos.close();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, HBAConstants
							.getString("config_file_write_failed"),
							HBAConstants.getString("Config_Changes_Save"),
							JOptionPane.ERROR_MESSAGE);
				}
			} // End of bOK check
		}

		File validateOutputFile(File outputFile, String reqSuffix) {
			// Input is the object returned by the file chooser dialog.
			// The filename was entered by the user.
			if (outputFile == null) {
				return null;
			}

			if (reqSuffix != null && reqSuffix.length() > 0) {
				// Ensure the name ends with the required suffix exactly

				String fileSuffix = outputFile.getName();

				// The suffix match ignores case and must sit at the very end of the name.
				// "notes.TXT" is kept as it is, while "notes.txt.bak" becomes "notes.txt.bak.txt"
				// (when the suffix is ".txt").
				if (fileSuffix.toLowerCase().lastIndexOf(
						reqSuffix.toLowerCase()) == -1
						|| fileSuffix.toLowerCase().lastIndexOf(
								reqSuffix.toLowerCase()) != fileSuffix.length()
								- reqSuffix.length()) {
					outputFile = new File(new StringBuffer().append(
							outputFile.getPath()).append(reqSuffix)
							.toString());
				}// Else already has correct suffix
			}// Else done. Can't check

			if (outputFile == null) {
				return null;
			}

			// An existing file is replaced only on an explicit Yes. Closing the prompt, or a
			// failure while showing it, leaves NO_OPTION and cancels the save.
			if (outputFile.exists()) {
				int reply = JOptionPane.NO_OPTION;
				String messageString = new String(HBAConstants
						.getString("would_you_like_to_replace"));
				messageString = messageString.concat(outputFile.getName());
				messageString = messageString.concat(HBAConstants
						.getString("question"));

				try {
					reply = JOptionPane.showConfirmDialog(null,
							messageString, HBAConstants
									.getString("file_exists"),
							JOptionPane.YES_NO_OPTION);
				} catch (Exception e) {
					; // This just doesn't matter
				}

				if (reply != JOptionPane.YES_OPTION) {
					return null;
				}
			}

			// Return the potentially modified file (modified with the suffix)
			return outputFile;
		}

		// Put up a save file chooser restricted to text files.
		// Return the chosen file, or null if none was chosen or it is not
		// a writable file.
		File getFileFromUser() {
			File fileToReturn = null;
			// Put up a JFileChooser populated with all the filter choices
			JFileChooser chooser = new JFileChooser(System
					.getProperty(HBAConstants.getString("user_home")));
			String[] extensionsInFilter = new String[2];
			extensionsInFilter[0] = HBAConstants.getString("_txt");
			extensionsInFilter[1] = HBAConstants.getString("upper_txt");

			FileFilter[] fileFilters = { new ExtensionFilter(HBAConstants
					.getString("Text_File_Type"), extensionsInFilter) };

			chooser.resetChoosableFileFilters();
			for (int i = 0; i < fileFilters.length; i++) {
				chooser.addChoosableFileFilter(fileFilters[i]);
			}
			chooser.setFileFilter(fileFilters[0]);

			chooser.setMultiSelectionEnabled(false);

			// Cancelling the chooser returns null, which savePressed reports as an invalid file
			// selection.
			int result = chooser.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				Trace
						.traceAt(900,
								new StringBuffer()
										.append(
												"getSelectedFile returns ")
										.append(file).toString());
				// There will be a check that the user has chosen a valid file
				try {
					Trace
							.traceAt(400, new StringBuffer().append(
									"The File Name is: ")
									.append(file.getName()).toString());

					// An existing directory or read-only file is rejected. A name that does not
					// exist yet is accepted for creation.
					if (file.exists()) { // The file exists. Is it a file that
											// can be written

						if (!file.isFile() || !file.canWrite()) {
							Trace
									.warn(new StringBuffer().append(
											" Error: Invalid file ").append(
											file.getName()).toString());
							return null;
						}
					} // A file that doesn't exist is accepted as is

					fileToReturn = file;

				} catch (Exception ex) {
					Trace
							.warn(new StringBuffer().append(
									"Got Exception ").append(ex.toString())
									.append(".").toString());
					Trace.warn(new StringBuffer().append(
							"Unable to open selected file '").append(
							chooser.getSelectedFile()).append("'.").toString());
					return null;
				}
			} else {
				return null;
			}

			return fileToReturn;
		}

		public void componentResized(ComponentEvent e) {
		}

		public void componentMoved(ComponentEvent e) {
		}

		@SuppressWarnings("unchecked")
		public void componentShown(ComponentEvent e) {
			String strTrace = new StringBuffer().append(CLASS_NAME).append(
					".componentShown").toString();

			Trace.traceAt(900, new StringBuffer().append("IN ").append(
					strTrace).append(".").toString());

			// Publishes the target to the wizard data model under this key before the summary is
			// built.
			getDataModel().setValue(
					new StringBuffer().append("deviceReplacement.info").append(
							".CurrentAdapter").toString(), owner.m_Target);

			// The header is removed and rebuilt without a port, replacing the one built in the
			// constructor.
			m_North.remove(m_HeaderPanel);

			m_HeaderPanel = owner.createDeviceInfo(owner.m_Target, null, null);

			m_North.add(m_HeaderPanel);

			m_ConfirmString = ""; // Initialize the confirm string
			m_ConfirmString = new StringBuffer().append(m_ConfirmString)
					.append(BridgeConstants.getString("Presentation_Confirm_Title"))
					.toString();
			m_ConfirmString = new StringBuffer().append(m_ConfirmString).append(
					BridgeConstants.getString("Presentation_Confirm_Underline"))
					.toString();
			m_ConfirmString = new StringBuffer().append(m_ConfirmString)
					.append(BridgeConstants.getString("Presentation_Confirm_Headers"))
					.toString();
			BridgeLUN lun;

			Vector LUNs = new Vector();
			// A null LUN list gives an empty summary that holds only the title, underline and
			// headers.
			BridgeLUN luns[] = owner.m_Target.getLUNList();
			if (luns != null) {
				for (int i = 0; i < luns.length; i++) {
					LUNs.add(luns[i]);
				}
			}

			lun = null;
			boolean bFirst = true;
			int i = 0;
			for (i = 0; i < LUNs.size(); i++) { // List all LUNs of the target
				lun = (BridgeLUN) LUNs.elementAt(i);
				int iNameSpaces = 0;
				int iMappedPortSpaces = 0;
				int iLUNSpaces = 0;
				String nameString = null;
				String mappedPortString = null;
				if (owner.m_Target.isFibreTarget()) {
					nameString = ((FCBridgeTarget) owner.m_Target).getPortWWN();
					// Names are padded to a 26-character column. A 16-character WWN gets 10
					// spaces; a name of 26 or more characters gets none, so the later columns
					// shift right.
					iNameSpaces = 26 - nameString.length();
				} else {
					nameString = ((IscsiTarget) owner.m_Target).getIscsiName();
					iNameSpaces = 26 - nameString.length();
				}

				// Writes one row per presented port for each LUN. owner.m_Port is overwritten with
				// each port in turn, so after this runs it holds the last presented port, or keeps
				// its old value if there are none.
				for (int ndx = 0; ndx < owner.m_PresentedPortVector.size(); ndx++) {
					owner.m_Port = (BridgePort) owner.m_PresentedPortVector.get(ndx);
					mappedPortString = owner.m_Port.getBridgePortNameString();

					// The port column is also 26 wide and the LUN column 15, so a LUN number "3"
					// gets 14 spaces.
					iMappedPortSpaces = 26 - (mappedPortString.length());
					String lunString = new Integer(lun.getLunNumber())
							.toString();
					iLUNSpaces = 15 - (lunString.length());

					m_ConfirmString = new StringBuffer().append(m_ConfirmString)
							.append(nameString).toString();
					for (int j = 0; j < iNameSpaces; j++) {
						m_ConfirmString = new StringBuffer().append(
								m_ConfirmString).append(
								BridgeConstants.getString("Space"))
								.toString();
					}

					m_ConfirmString = new StringBuffer().append(m_ConfirmString)
							.append(mappedPortString).toString();
					for (int j = 0; j < iMappedPortSpaces; j++) {
						m_ConfirmString = new StringBuffer().append(
								m_ConfirmString).append(
								BridgeConstants.getString("Space"))
								.toString();
					}

					m_ConfirmString = new StringBuffer().append(m_ConfirmString)
							.append(lunString).toString();
					for (int j = 0; j < iLUNSpaces; j++) {
						m_ConfirmString = new StringBuffer().append(
								m_ConfirmString).append(
								BridgeConstants.getString("Space"))
								.toString();
					}

					BridgeInitiator init = null;
					bFirst = true;
					boolean bMapped = false;
					// Only mapped initiators are listed; the first one shares the row with the
					// name, port and LUN.
					for (int j = 0; j < lun.getRealInitiatorList().size(); j++) {
						init = (BridgeInitiator) lun.getRealInitiatorList()
								.elementAt(j);

						if (init.isMapped()) {
							bMapped = true;
							if (!bFirst) {
								// Continuation lines for further mapped initiators are indented by
								// the width of the three columns, 15 + 26 + 26 = 67 spaces, so the
								// names line up under the first initiator.
								int iBlankSpaces = 15 + 26 + 26;
								for (int k = 0; k < iBlankSpaces; k++) {
									m_ConfirmString = new StringBuffer().append(
											m_ConfirmString).append(
											BridgeConstants.getString("Space"))
											.toString();
								}
								String initInfo = init.getName();
								m_ConfirmString = new StringBuffer().append(
										m_ConfirmString).append(initInfo)
										.toString();
								m_ConfirmString = new StringBuffer().append(
										m_ConfirmString).append("\n")
										.toString();

							} else {
								bFirst = false;
								String initInfo = init.getName();
								m_ConfirmString = new StringBuffer().append(
										m_ConfirmString).append(initInfo)
										.toString();
								m_ConfirmString = new StringBuffer().append(
										m_ConfirmString).append("\n")
										.toString();
							}
						}
					}
					// With no mapped initiator, the row still needs its own line end so the next
					// row starts on a new line.
					if (!bMapped) {
						m_ConfirmString = new StringBuffer().append(
								m_ConfirmString).append("\n").toString();
					}
				}
			}

			m_ConfirmArea.setFont(new Font(
					HBAConstants.getString("Font_Courier"), Font.PLAIN, 12));

			m_ConfirmArea.setText(m_ConfirmString);
			m_ConfirmArea.setCaretPosition(0);

			validate(); // Force a revalidation
			Trace.traceAt(900, new StringBuffer().append("OUT ").append(strTrace)
					.append(".").toString());
		}

		public void componentHidden(ComponentEvent e) {
		}

		/**
		 * Looks for any LUN of the target with no stored configured flag, or whose flag is "false"
		 * in any case. Fibre LUNs are keyed by the target's node WWN and iSCSI LUNs by its iSCSI
		 * name, each followed by the LUN number.
		 */
		public boolean isAnotherUnconfigLUN() {
			int iIndex = 0;
			boolean bFound = false;
			BridgeLUN lun = null;
			BridgeLUN luns[] = owner.m_Target.getLUNList();
			Vector lunVector = new Vector();
			if (luns != null) {
				for (int i = 0; i < luns.length; i++) {
					lunVector.add(luns[i]);
				}
			}

			for (int i = 0; i < lunVector.size(); i++) { // Find the first LUN
															// not marked as configured
				lun = (BridgeLUN) lunVector.elementAt(i);

				String searchString = null;
				String valueString = null;

				if (lun.isFibreLun()) {
					searchString = new StringBuffer().append(
							BridgeConstants.getString("Device_Configured_Device_Key"))
							.append(
									((FCBridgeTarget) owner.m_Target)
											.getNodeWWN()).append(
									lun.getLunNumber()).append(
									BridgeConstants.getString("Device_Configured_Key"))
							.toString();
				} else if (lun.isISCSILun()) {
					searchString = new StringBuffer().append(
							BridgeConstants
									.getString("Device_Configured_Device_Key"))
							.append(
									((IscsiTarget) owner.m_Target)
											.getIscsiName()).append(
									lun.getLunNumber()).append(
									BridgeConstants
											.getString("Device_Configured_Key"))
							.toString();
				}

				valueString = ConfigWizardUtilities.getProperty(searchString);

				Trace.warn(new StringBuffer().append("Got the value of:  ")
						.append(valueString).append(".").toString());
				if (valueString == null
						|| valueString.equalsIgnoreCase(HBAConstants
								.getString("false"))) {
					bFound = true;
					iIndex = i;
					break;
				}
			}
			return bFound;
		}

		/**
		 * Ask if the user wants to configure another LUN. If they do, move
		 * the wizard to the LUN selection step.
		 */

		public void askConfigureNextLUN() {
			int iStatus;

			if (isAnotherUnconfigLUN()) {
				iStatus = JOptionPane
						.showConfirmDialog(
								this,
								BridgeConstants
										.getString("LUN_Wizard_Configure_Another_LUN"),
								BridgeConstants
										.getString("LUN_Wizard_Configure_LUN_Status_Title"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.ERROR_MESSAGE);
				// 0 is JOptionPane.OK_OPTION; Cancel or closing the dialog leaves the wizard where
				// it is.
				if (iStatus == 0) {
					// Sends the wizard back to the LUN selection step named by the owner's
					// WIZARD_LUN_SELECTION_PANEL.
					owner.m_PresentationWizard.getNav().setPanel(owner.WIZARD_LUN_SELECTION_PANEL);
				}
			}

		}
	}
}
