/*
 * Uploads a firmware image to one bridge from a Swing dialog. The user picks a readable file and
 * presses Start, which sends the first slice. Each good reply to request 23 sends the next slice
 * from the position the previous request reached, so the transfer is a chain of request and reply
 * rounds rather than a loop. The password is asked once per run, sent in each request header and
 * copied from the answered request into the next one. The reply handler drives progress, the
 * status text and the Start button, and each failed slice or failed reply resets m_Asked, sets
 * progress to 100 and marks the update incomplete. After the last slice the user may send request
 * 40; if it succeeds, the bridge is dropped from the connection manager and built again on a new
 * thread.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionManager;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeFactory;
import com.rennemex.qms.bridge.rpc.QAPI_DATA_CHUNK;
import com.rennemex.qms.bridge.rpc.QAPI_FLASH_DATA;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_UPDATE;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.rpc.qbrpcUtils;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as its own ComResponse, so every request it posts (23 for slices, 40 after completion)
 * comes back to response(), which holds the rest of the upload's control flow.
 */
public class BridgeFWUpdateDialog extends JDialog implements ComResponse
{
	JPanel m_MainjPanel = new JPanel();
	BorderLayout m_MainBorderLayout = new BorderLayout();
	JPanel m_ButtonjPanel = new JPanel();
	GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
	JButton m_CanceljButton = new JButton();
	JButton m_StartjButton = new JButton();
	JPanel m_IntervaljPanel = new JPanel();
	JLabel m_SelectedFileljLabel = new JLabel();
	JTextField m_SelectedFilejTextField = new JTextField();
	
	/**
	 * Target bridge: it supplies the sequence number put in each request header and the COM
	 * channel that requests are posted on, and it receives the progress percentage.
	 */
	Bridge m_Bridge = null;
	/**
	 * Percentage from 0 to 100 of slices acknowledged, truncated to int when pushed to the bridge.
	 * Failure paths set it to 100, not back to 0.
	 */
	float m_Progress = 0;
	private BridgeConnectionManager m_Connections = BridgeConnectionManager.instance();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JButton m_SelectionjButton = new JButton();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable m_StatusjTable = new JTable();
	JLabel m_UploadjLabel = new JLabel();
	JLabel m_VersionjLabel = new JLabel();
	JLabel m_RealVersionjLabel = new JLabel();
	/**
	 * Built in jbInit from the table and the bridge; response() calls updatePercentage and
	 * updateStatusString on it as the run advances.
	 */
	BridgeFWUpdateTableModel m_BridgeFWUpdateTableModel = null;
	
	/**
	 * Image being uploaded. It is null until validateFile accepts a readable file, and it is set
	 * back to null when the chooser is cancelled.
	 */
	File m_File = null;
	/**
	 * True once the password dialog has been shown in the current run, so later slices copy the
	 * password from the previous request instead of asking. Every completion and failure path
	 * clears it so that the next Start asks again.
	 */
	boolean m_Asked = false;
	
	public BridgeFWUpdateDialog(Frame frame, String title, boolean modal, Bridge bridge)
	{
		super(frame, title, modal);
		m_Bridge = bridge;
		// Layout errors are only printed, so the dialog is still created, possibly with missing
		// components.
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Puts the file row (label, read-only path field, Browse) at grid row 0, the version labels
	 * from row 2, the status table in rows 3 and 4 and the upload label in row 4. Start sits at
	 * column 0 and Cancel at column 1 along the bottom.
	 */
	void jbInit() throws Exception
	{
		m_MainjPanel.setLayout(m_MainBorderLayout);
		m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);
		m_CanceljButton.setText(BridgeConstants.getString("Cancel"));
		m_CanceljButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_CanceljButton_actionPerformed(e);
			}
		});
		m_StartjButton.setToolTipText("");
		m_StartjButton.setText(BridgeConstants.getString("Start"));
		m_StartjButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_StartjButton_actionPerformed(e);
			}
		});
		m_SelectedFileljLabel.setToolTipText("");
		m_SelectedFileljLabel.setText(BridgeConstants.getString("FW_File_Selection_"));
		m_SelectedFilejTextField.setEditable(false);
		m_SelectedFilejTextField.setColumns(3);
		m_IntervaljPanel.setLayout(gridBagLayout1);
		m_SelectionjButton.setToolTipText("");
		m_SelectionjButton.setText("Browse");
		m_SelectionjButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_SelectionjButton_actionPerformed(e);
			}
		});
		m_UploadjLabel.setToolTipText("");
		m_UploadjLabel.setText("Upload");
		m_VersionjLabel.setToolTipText("");
		m_VersionjLabel.setText("Version:  ");
		m_RealVersionjLabel.setText("1.0");
		jScrollPane1.setMinimumSize(new Dimension(200, 50));
		jScrollPane1.setPreferredSize(new Dimension(400, 50));
		jScrollPane1.setRequestFocusEnabled(true);
		getContentPane().add(m_MainjPanel);
		m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		m_ButtonjPanel.add(m_CanceljButton, 
			new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
			GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		m_ButtonjPanel.add(m_StartjButton, 
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		m_MainjPanel.add(m_IntervaljPanel, BorderLayout.CENTER);
		m_IntervaljPanel.add(m_SelectedFileljLabel, 
			new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, 
			GridBagConstraints.NONE, new Insets(10, 20, 20, 0), 0, 0));
		m_IntervaljPanel.add(m_SelectedFilejTextField, 
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
			GridBagConstraints.HORIZONTAL, new Insets(10, 0, 20, 0), 0, 0));
		m_IntervaljPanel.add(m_SelectionjButton, 
			new GridBagConstraints(2, 0, 1, 5, 0.0, 0.0, GridBagConstraints.NORTHEAST, 
			GridBagConstraints.NONE, new Insets(10, 5, 20, 0), 0, 0));
		m_IntervaljPanel.add(m_UploadjLabel, 
			new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
			GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		m_IntervaljPanel.add(m_VersionjLabel, 
			new GridBagConstraints(0, 2, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, 
			GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		m_IntervaljPanel.add(jScrollPane1, new GridBagConstraints(1, 3, 2, 2, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
			new Insets(0, 10, 7, 0), 0, 0));
		m_IntervaljPanel.add(m_RealVersionjLabel, 
			new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The model takes the table itself, so it is built once the table exists and before
		// setModel; JLabel cells use the configured-cell renderer.
		m_BridgeFWUpdateTableModel = new BridgeFWUpdateTableModel(m_StatusjTable, m_Bridge);
		m_StatusjTable.setDefaultRenderer(JLabel.class, 
			new BridgeConfigWizardConfiguredCellRenderer());
		m_StatusjTable.setModel(m_BridgeFWUpdateTableModel);
		jScrollPane1.getViewport().add(m_StatusjTable, null);
	}
	
	/**
	 * Sends the next part of the image, starting at offset, as one request 23 of up to 64 buffers
	 * of 1024 bytes. The reply handler calls this again with the new position until the whole file
	 * is sent. Returns -1 if reading or posting throws or no request is posted, otherwise 0.
	 */
	private int buildImageChuck(int offset, char[] password) 
	{
		
		int iStatus = 0;
		FileInputStream stream = null;
		
		try
		{
			stream = new FileInputStream(m_File);
			int iReadSize = 0;
			// The whole file length, not the remainder: it goes into iImageLength and decides
			// below whether this slice is the last.
			int iSize = (int)m_File.length();

			Trace.warn("The total File size is:  " + iSize + ".");

			// Ceiling division of the bytes left after offset. Example: a 70000-byte file at
			// offset 0 has 68 full buffers plus 368 bytes, so 69, which the cap below lowers to
			// 64.
			int iBuffers = (((iSize - offset) / 1024));
			if (((iSize - offset) % 1024) > 0) {
				iBuffers += 1;
			}
			
			QAPI_FLASH_DATA data = new QAPI_FLASH_DATA();

			// The payload is a linked list of chunks hanging off data.pNext, one node per
			// 1024-byte buffer.
			data.pNext = new QAPI_DATA_CHUNK();
			QAPI_DATA_CHUNK nextData = data.pNext;

			Trace.warn("The total buffers needed is:  " + iBuffers + ".");
		
			if(iBuffers > 64)
				iBuffers = 64;	
			
			data.iOffset = offset;
			data.iImageLength = iSize;

			int iTotalSize = 0;
			byte buffer[] = new byte[1024];
			// The stream is reopened for every slice, so it must skip to offset; the bytes before
			// it went out in earlier slices.
			stream.skip(offset);
			
			// A new node is linked only between buffers, so for one or more buffers the list has
			// exactly iBuffers nodes and no empty tail.
			for(int i = 0; i < iBuffers; ++i)	
			{
				iReadSize = stream.read(buffer, 0, 1024);

				for(int j = 0; j < iReadSize; ++j) {
					nextData.acData[j] = (char)buffer[j];
				}

				iTotalSize += iReadSize;
			
				if ((i + 1) != iBuffers) {
					nextData.pNext = new QAPI_DATA_CHUNK();
					nextData = nextData.pNext;
				}
			}
			// End position of this slice, which response() uses as the next offset. In the example
			// the first slice ends at 65536, and the second reads 4464 bytes in five buffers and
			// ends at 70000.
			data.iPosition = iTotalSize + offset;
			Trace.warn("Read " + iTotalSize + " bytes.");

			Com com = null;
			boolean bChecked = true;
			com = new Com(this, 23, 2, data, 3);
			if(bChecked)
			{
				// Only the first slice of a run opens the password dialog, which is handed this
				// request's header. Later slices copy in the password from the previous request;
				// it must be no longer than acPassWord, or arraycopy throws and the catch below
				// fails the slice.
				if(!m_Asked) {
					m_Asked = true;

					BridgePasswordDialog dlg = null;
			        dlg = new BridgePasswordDialog(MainFrame.instance(), BridgeConstants.getString("secure_check_title"), true, data.sHeader);
			        dlg.setLocationRelativeTo(this);
					dlg.setVisible(true);
				}
				else {
					System.arraycopy(password, 0, data.sHeader.acPassWord, 0, password.length);
				}
				
				// A zero first character means the header holds no password, so nothing is posted
				// and -1 is returned.
				if(data.sHeader.acPassWord[0] != 0)
				{
					// Each slice takes the bridge's current sequence number; response() writes a
					// new one back only after the last slice.
					data.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
					
					// A position equal to the file length marks the final slice; iLastDataChunk
					// set to -1 flags it in the request.
					if(iSize == data.iPosition) {
						Trace.warn("***The Last chunck is being set.");
						data.iLastDataChunk = -1;
					}
					
					m_Bridge.getCOM().postRequest(com);
				}
				else
					iStatus = -1;
			}
		}
		catch(Exception ex)
		{
			// Clearing m_Asked here makes the next attempt ask for the password again.
			m_Asked = false;
			iStatus = -1;
			Trace.warn("Unable to open selected file '" + m_File + "'.  Exception ex:  " + ex.toString() + ".");
		}
		finally
		{
			try {
				if (stream != null)
					stream.close();
			}
			catch (Exception ex) {
				Trace.warn("Unable to close selected file '" + m_File + "'.  Exception ex:  " + ex.toString() + ".");
			}
		}
		return iStatus;
	}

	/**
	 * Starts a run from offset 0, opening the chooser first if no file is set. If the first slice
	 * is posted, Start stays disabled until response() finishes or fails the run.
	 */
	void m_StartjButton_actionPerformed(ActionEvent e)
	{
		m_Progress = 0;
		m_Bridge.setFWUpdateProgress((int)(m_Progress));
		if(m_File == null) {
			validateFile();
		}
		if(m_File != null) {
			m_BridgeFWUpdateTableModel.updateStatusString("In Progress");
			if(buildImageChuck(0, null) != 0) {
				// Nothing was sent, so no reply will enable Start again.
				m_Asked = false;
				m_Progress = (float)100;
				m_Bridge.setFWUpdateProgress((int)(m_Progress));
				m_BridgeFWUpdateTableModel.updateStatusString("Incomplete Update");
				return;
			}
			m_StartjButton.setEnabled(false);		
		}
		else
		{
			// Reached when the chooser was cancelled or the chosen file was unreadable.
			JOptionPane.showMessageDialog(
				MainFrame.instance(), 
				BridgeConstants.getString("invalid_fw_file_name_part_one") + 
					BridgeConstants.getString("invalid_fw_file_name_part_two"), 
				BridgeConstants.getString("invalid_fw_file_name_part_title") + m_Bridge.getBridgeName(), 
				JOptionPane.ERROR_MESSAGE);
		}
	}
		
	/**
	 * Handles replies to both request types. Only a good error code with an output object reaches
	 * the switch; anything else goes to the last branch, which closes out the run. Other request
	 * codes are ignored.
	 */
	public void response(Com com)
	{
		pqapiStatus_t response = null;
		if((qbrpcUtils.isGoodStatus(com.getErrorCode())) && (com.getOutputObject() != null))
		{
			switch(com.getRequest())
			{
				// Reply to request 40, which is sent after a finished upload. On status 0 the
				// bridge is removed from the connection manager and a new one is created by name
				// on a separate thread.
				case 40:
					response = (pqapiStatus_t)com.getOutputObject();
					if(0 == response.value.iStatus) {
						
						BridgeConnectionManager.instance().removeConnected(m_Bridge);
						MainFrame.instance().validate();
						new Thread(new Runnable() {
							public void run()
							{
								BridgeFactory.createBridge(m_Bridge.getBridgeName());
							}
						}
						).start();
					}
				break;
					
				case 23:

					// The input object is the request this reply answers, so its iPosition is
					// where the next slice starts and its header still holds the password.
					QAPI_FLASH_DATA request = (QAPI_FLASH_DATA)com.getInputObject();
					response = (pqapiStatus_t)com.getOutputObject();
					
					if(qbrpcUtils.isGoodStatus(response.value.iStatus))
					{
						Trace.warn("Got Flash Reponse next Offset:  " + request.iPosition + ".");
						// Fewer bytes sent than the image length: update progress and send the
						// next slice.
						if(request.iPosition < request.iImageLength) { //continue
				
							// Both counts round up to whole 1024-byte chunks. In the 70000-byte
							// example, after the first slice 4464 bytes are left, giving 5; the
							// total is 69, so progress is (69 - 5) / 69 * 100 = 92.75, shown as
							// 92.
							int iChucksLeft = (request.iImageLength - request.iPosition) / 1024;
							if (((request.iImageLength - request.iPosition) % 1024) > 0) {
								iChucksLeft += 1;
							}
							int iTotalChucks = request.iImageLength / 1024;
							if ((request.iImageLength % 1024) > 0) {
								iTotalChucks += 1;
							}

							Trace.warn("The Total Chucks are:  " + iTotalChucks + ".");
							Trace.warn("The Left Chucks are:  " + iChucksLeft + ".");
							
							m_Progress = ((float)(iTotalChucks - iChucksLeft) / (float)iTotalChucks) * 100;
							Trace.warn("The Progress is:  " + m_Progress + ".");
							m_Bridge.setFWUpdateProgress((int)(m_Progress));
							m_BridgeFWUpdateTableModel.updatePercentage();
							// A follow-up slice that fails to go out gets no reply, so the run is
							// closed out here, queued onto the Swing event thread.
							if(buildImageChuck(request.iPosition, request.sHeader.acPassWord) != 0) {
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										m_Asked = false;
										m_StartjButton.setEnabled(true);
										m_Progress = (float)100;
										m_Bridge.setFWUpdateProgress((int)(m_Progress));
										m_BridgeFWUpdateTableModel.updateStatusString("Incomplete Update");
										JOptionPane.showMessageDialog(MainFrame.instance(), BridgeConstants.getString("Unable_to_save_bridge_fw_"), BridgeConstants.getString("FW_Bridge_Info"), JOptionPane.ERROR_MESSAGE);
									}
								});
							}
						}
						else {
							// All bytes acknowledged: close out the run, keep the sequence number
							// the bridge returned for later requests, and close this dialog before
							// asking about request 40.
							m_Asked = false;
							m_Progress = (float)100;
							m_Bridge.setFWUpdateProgress((int)(m_Progress));
							m_BridgeFWUpdateTableModel.updatePercentage();
							m_BridgeFWUpdateTableModel.updateStatusString("Update Complete");
							m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
							m_StartjButton.setEnabled(true);
							dispose();

							int res = JOptionPane.showOptionDialog(
								MainFrame.instance(), 
								BridgeConstants.getString("update_success"),
								BridgeConstants.getString("update_success_title"),
								JOptionPane.YES_NO_OPTION, 
								JOptionPane.QUESTION_MESSAGE, null, null, null);
			
							if(res == JOptionPane.YES_OPTION) {
								// Request 40 reuses the upload's password and the sequence number
								// just stored; its reply comes back to case 40 above.
								QAPI_SECURITY_UPDATE rebootRequest = new QAPI_SECURITY_UPDATE();
								rebootRequest.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
								System.arraycopy(request.sHeader.acPassWord, 0, rebootRequest.sHeader.acPassWord, 0, request.sHeader.acPassWord.length);
	
								com = new Com(this, 40, 2, rebootRequest);
								m_Bridge.getCOM().postRequest(com);
							}
							else {
								// Nothing to do for now.
							}
						}
					}
					else {
						// Statuses 13 and 8 get their own messages (keys basic_fw_fail_invalid_pwd
						// and basic_fw_fail_invalid_seq), and any other status gets the generic
						// one. Each branch resets the same state and enables Start again on the
						// event thread.
						if(response.value.iStatus == 13)
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									String strMessage = BridgeConstants.getString("basic_fw_fail_invalid_pwd");
									m_Asked = false;
									m_StartjButton.setEnabled(true);
									m_Progress = (float)100;
									m_Bridge.setFWUpdateProgress((int)(m_Progress));
									m_BridgeFWUpdateTableModel.updateStatusString("Incomplete Update");
									JOptionPane.showMessageDialog(MainFrame.instance(), strMessage, BridgeConstants.getString("FW_Bridge_Info"), JOptionPane.ERROR_MESSAGE);
								}
							});
						}
						else if(response.value.iStatus == 8)
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									String strMessage = BridgeConstants.getString("basic_fw_fail_invalid_seq");
									m_Asked = false;
									m_StartjButton.setEnabled(true);
									m_Progress = (float)100;
									m_Bridge.setFWUpdateProgress((int)(m_Progress));
									m_BridgeFWUpdateTableModel.updateStatusString("Incomplete Update");
									JOptionPane.showMessageDialog(MainFrame.instance(), strMessage, BridgeConstants.getString("FW_Bridge_Info"), JOptionPane.ERROR_MESSAGE);
								}
							});
						}
						else {
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									String strMessage = BridgeConstants.getString("Unable_to_save_bridge_fw_");
									m_Asked = false;
									m_StartjButton.setEnabled(true);
									m_Progress = (float)100;
									m_Bridge.setFWUpdateProgress((int)(m_Progress));
									m_BridgeFWUpdateTableModel.updateStatusString("Incomplete Update");
									JOptionPane.showMessageDialog(MainFrame.instance(), strMessage, BridgeConstants.getString("FW_Bridge_Info"), JOptionPane.ERROR_MESSAGE);
								} 
							});
						}
					}
				 break;
			}
		}
		else
		{
			// Transport failure or no reply data, for either request type. Here the run is closed
			// out directly on the calling thread, not through invokeLater.
			if(com.getErrorCode() != 0)
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			if(com.getOutputObject() == null)
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			m_Asked = false;
			m_StartjButton.setEnabled(true);
			m_Progress = (float)100;
			m_Bridge.setFWUpdateProgress((int)(m_Progress));
			m_BridgeFWUpdateTableModel.updateStatusString("Incomplete Update");
		}
	}
	
	/**
	 * Only closes the dialog; a slice already posted is not withdrawn here.
	 */
	void m_CanceljButton_actionPerformed(ActionEvent e)
	{
		dispose();
	}
	
	/**
	 * Lets the user pick one file, with the single firmware filter preselected. A readable choice
	 * replaces m_File and fills the path field, an unreadable one shows an error and leaves m_File
	 * as it was, and cancelling sets m_File to null.
	 */
	void validateFile()
	{
		// The start directory is the system property whose key comes from the BridgeConstants
		// entry user_home.
		JFileChooser fileChooser = new JFileChooser(System.getProperty(BridgeConstants.getString("user_home")));		
		FileFilter[] fileFilters = null;
	
		fileFilters = new FileFilter[] 
		{
			new ExtensionFilter(
				BridgeConstants.getString("Rennemex_FW_File_BIN"), 
				new String[] {BridgeConstants.getString("_bin"), BridgeConstants.getString("upper_bin")})
		};
	
		// Clears the default filters so that only the firmware filter is offered.
		fileChooser.resetChoosableFileFilters();
	
		for (int i = 0; i < fileFilters.length; i++)
			fileChooser.addChoosableFileFilter(fileFilters[i]);
	
		fileChooser.setFileFilter(fileFilters[0]);
	
		fileChooser.setMultiSelectionEnabled(false);

		int result = fileChooser.showOpenDialog(this);
	
		if(result == JFileChooser.APPROVE_OPTION)
		{
			File file = null;
                	file = fileChooser.getSelectedFile();
	    		// An unreadable file never reaches m_File, so Start cannot send it.
	    		if(!file.canRead())
			{
				Trace.warn(" Error: File "+file.getName()+" is unreadable.");
				JOptionPane.showMessageDialog(
				MainFrame.instance(), 
				BridgeConstants.getString("invalid_fw_file_name_part_one") + file.getName() + 
					BridgeConstants.getString("invalid_fw_file_name_part_two"),
				BridgeConstants.getString("invalid_fw_file_name_part_title") + m_Bridge.getBridgeName(), 
				JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				m_SelectedFilejTextField.setText(file.getAbsolutePath());
				m_File = file;
			}
		}
		else {
			m_File = null;
		}
	}
	
	/**
	 * Browse always goes straight to validateFile, even when a file is already chosen.
	 */
	void m_SelectionjButton_actionPerformed(ActionEvent e)
	{
		boolean bContinue = true;
		if(bContinue == true)
		{
			validateFile();
		}
	}
	



}
