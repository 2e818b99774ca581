/*
 * Builds a Swing tab that shows a host's name and one button for pushing a new agent package to
 * that host, then runs the two-step update exchange with the host's agent. A click picks a handler
 * by the host's operating system. The handler zips an update directory under the working directory
 * into agent.zip, splits it into a chain of AgentData chunks and posts request 56 through the
 * host's COM object. The asynchronous reply arrives in response, which on success asks the user to
 * confirm and then posts request 41 with the same request object; a good reply to 41 drops the
 * host connection and recreates it later. The button stays disabled while a request is outstanding
 * and is re-enabled when a reply reports failure, when the user declines, after an exception in a
 * handler, or on Cancel.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AgentData;
import com.rennemex.qms.hba.rpc.AgentUpdateRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Acts as both the ComResponse callback for the requests it posts and the WaitListener of its own
 * wait dialog, so replies and cancels come back to this one object.
 */
public class HostUtilitiesTabPanel extends JPanel implements ComResponse, WaitListener {
	JPanel headerjPanel = new JPanel();
	GridBagLayout headergridBagLayout = new GridBagLayout();
	JLabel hostStaticjLabel = new JLabel();
	JLabel hostjLabel = new JLabel();
	private BorderLayout m_FormatLayout = new BorderLayout(10,0);
	private BorderLayout m_UpLayout = new BorderLayout(0,15);
	private Adapter m_Adapter = null;
	private Host m_Host = null;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel infojPanel = new JPanel();
	JPanel graphicjPanel = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JLabel m_ImageLabel = new JLabel();
	BorderLayout borderLayout2 = new BorderLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	JButton updateAgentjButton = new JButton();
	/**
	 * Used as the lock in CancelButtonPressed, which also clears its com field.
	 */
	protected ComAccess m_tCurrentActiveGetComWrapper= new ComAccess();
	protected WaitForGetJDialog m_WaitForGetJDialog = null;
	/**
	 * Set once in the constructor; false when the host is a ProtoHost, and finalize then skips
	 * touching the host's COM object.
	 */
	boolean isLiveHost = false;

	//CTOR
	public HostUtilitiesTabPanel(Host host) {
		// Any exception from building the UI is printed and swallowed, so the panel may be only
		// partly laid out.
		Trace.traceAt(Trace.LEVEL_MEM,"in HostUtilitiesTabPanel()");
		m_Host = host;
		// Must be computed before jbInit, since later code relies on it and on m_Host being set.
		isLiveHost = !(m_Host instanceof ProtoHost);
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}// end try-catch(Exception)
		Trace.traceAt(Trace.LEVEL_MEM,"out HostUtilitiesTabPanel()");
	}// end CTOR

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);

		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("Utilities"));
		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
		CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);

		infojPanel.setLayout(gridBagLayout2);
		graphicjPanel.setLayout(borderLayout2);

		infojPanel.setBorder(settingsBorder);
		m_ImageLabel.setIcon(SkinConstants.UTILITIES_IMAGE);
		Color color = SkinConstants.getColor("adapter.utility.background.color",SkinConstants.DEFAULT_COLOR);
		String location = SkinConstants.getString("adapter.app.image.location");
		// A missing or empty skin setting falls back to CENTER; the value is used as the
		// BorderLayout constraint for the image label when it is added below.
		if (location == null || location.equalsIgnoreCase("")) location = BorderLayout.CENTER;
		graphicjPanel.setBackground(color);

		updateAgentjButton.setText(HBAConstants.getString("Update_Agent"));
		updateAgentjButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only Windows, Linux and Solaris hosts get a handler; for any other host type the
				// click does nothing and the panel stays enabled.
				if (m_Host.isWindowsHost()) {
					updateAgentjButton_actionPerformed(e);
				}
				else if (m_Host.isLinuxHost()){
					updateAgentjButton_actionPerformed_Linux(e);
				}
				else if (m_Host.isSolarisHost()){
					updateAgentjButton_actionPerformed_Solaris(e);
				}
			}
		});
		// Disables the button up front when the host's agent version does not pass the update
		// check.
		if (!SupportedAgentVersions.checkAgentUpdateVersion(m_Host)) {
			updateAgentjButton.setEnabled(false);
		}

		hostjLabel.setText(m_Host.getHostName());
		headerjPanel.setLayout(headergridBagLayout);
		hostStaticjLabel.setText(HBAConstants.getString("host__"));
		add(infojPanel, BorderLayout.CENTER);
		int iRow = 0;
		add(headerjPanel, BorderLayout.NORTH);
		headerjPanel.add(hostStaticjLabel, new GridBagConstraints(0, 0, 1, 1,0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		headerjPanel.add(hostjLabel, new GridBagConstraints(1, 0, 1, 1,0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The button gets 40 pixels of extra internal width and a 5-pixel bottom inset.
		infojPanel.add(updateAgentjButton, new GridBagConstraints(0, iRow, 1, 1,0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 40, 0));
		add(graphicjPanel, BorderLayout.SOUTH);
		graphicjPanel.add(m_ImageLabel, location);
		updateInformation();
		// Non-modal wait dialog with this panel as its listener, so its cancel lands in
		// CancelButtonPressed.
		m_WaitForGetJDialog = new WaitForGetJDialog(MainFrame.instance(), HBAConstants.getString("please_wait_title"), false, this);
		m_WaitForGetJDialog.setLocationRelativeTo(this);
	}// end jbInit() throws Exception

	protected void finalize() throws Throwable{
		Trace.traceAt(Trace.LEVEL_MEM,"in HostUtilitiesTabPanel.finalize()");
		// Sets the host connection's client timeout to 60*1000, that is 60000; only live hosts
		// reach this call.
		if (isLiveHost)
			m_Host.getCOM().setClientTimeout(60*1000);
		// Clears the panel's references before handing off to the superclass finalizer.
		m_FormatLayout = null;
		m_UpLayout = null;
		m_Adapter = null;
		m_Host = null;
		borderLayout1 = null;
		infojPanel = null;
		graphicjPanel = null;
		gridBagLayout2 = null;
		m_ImageLabel = null;
		borderLayout2 = null;
		gridBagLayout3 = null;
		updateAgentjButton = null;
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM,"out HostUtilitiesTabPanel.finalize()");
	}

	/**
	 * The update button is the panel's only control, so enabling the panel means enabling that
	 * button.
	 */
	private void enablePanel(boolean enable) {
		updateAgentjButton.setEnabled(enable);
	}

	private void updateInformation() {

	}
	/**
	 * Copies until read returns -1, then closes both streams, also when the copy fails; neither can
	 * be reused afterwards.
	 */
	public static final void copyInputStream(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[1024];
		int len;
		try {
			// A read that returns 0 bytes writes nothing and the loop goes on; only -1 ends it.
			while((len = in.read(buffer)) >= 0)
				out.write(buffer, 0, len);
		}
		finally {
			try {
				in.close();
			}
			finally {
				out.close();
			}
		}
	}
	void updateAgentjButton_actionPerformed(ActionEvent e) {
		boolean bContinue = true;
		String curDir;

		// agent.zip is created and read by a relative path, so it lands in this same working
		// directory.
		curDir = System.getProperty("user.dir");
		System.out.println("Current Directory: " + curDir);

		if (bContinue) {
			try {
				// Windows packs the update/nt subdirectory and passes false as the last flag,
				// while the Linux and Solaris handlers pass true.
				boolean	compressOk = Utilities.compress_files("agent.zip", new String(curDir + File.separator + "update" + File.separator +"nt"), false);
				if (compressOk){
					File file = new File("agent.zip");
					// 5242880 is 5 * 1024 * 1024 bytes, the size of the staging buffer and the
					// largest zip this method accepts.
					int iSize = 5242880;
					byte[] fullBuffer = new byte[iSize];
					int iReadSize = 0;
					int iOffset = 0;
					//convert number of bytes to long
					long lSize = file.length();
					// An oversized or unreadable zip ends the click before the panel is disabled,
					// so no re-enable is needed on these paths.
					if (lSize > iSize) {
						Trace.warn(" Error: File " + file.getName() +
							" is incorrect size should be " + iSize + " bytes");
						javax.swing.JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("invalid_flash_file_size_part_one") +
								file.getName() +
								HBAConstants.getString("invalid_flash_file_size_part_two"),
								HBAConstants.getString("invalid_agent_file_size_part_title") +
								(m_Adapter != null ? m_Adapter.getHardwareType() : ""),
								javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
					else if (!file.canRead()) {
						Trace.warn(" Error: File " + file.getName() +
								" is unreadable.");
						javax.swing.JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("invalid_flash_file_name_part_one") +
								file.getName() +
								HBAConstants.getString("invalid_flash_file_name_part_two"),
								HBAConstants.getString("invalid_agent_file_size_part_title") +
								(m_Adapter != null ? m_Adapter.getHardwareType() : ""),
								javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
					FileInputStream stream = new FileInputStream(file);
					iReadSize = 0;
					iOffset = 0;
					//calculate full number of buffers required
					lSize = file.length();
					// Rounds up to whole 64 KiB chunks; for example, 150000 bytes gives 150000 /
					// 65536 = 2 with a remainder, so 3 chunks.
					long iBuffers = lSize / 65536;
					if (lSize % 65536 != 0)
						iBuffers++;
					for (int i = 0; i < iBuffers; i++) {
						//setup for how many bytes in at the offset to obtain
						if (lSize >= 65536) {
							iReadSize = 65536;
							lSize -= 65536;
						}
						else {
							iReadSize = (int) lSize;
							lSize = 0;
						}
						//read the next chunk of up to 64K into the full buffer
						iReadSize = stream.read(fullBuffer, iOffset, iReadSize);
						// The offset moves by the count read actually returned, not by the amount
						// requested.
						iOffset += iReadSize;
					}// end for (int i=0; ...)
					//reset size value for looping again
					lSize = file.length();
					stream.close();
					Com com      = null;
					boolean bChecked = true;
					boolean bValidImage = true;
					AgentUpdateRequest agent = null;

					iOffset = 0;
					agent = new AgentUpdateRequest();
					//set data for the request
					AgentData data = null;
					agent.agentData = new AgentData();
					data = agent.agentData;
					//copy the agent name in
					String agentName = new String("agent.zip");
					// The characters of "agent.zip" go into the request's name array, which must
					// hold at least 9 chars or arraycopy throws into the catch below.
					System.arraycopy(agentName.toCharArray(),0,agent.acAgentName,0,agentName.toCharArray().length);
					//now start on the agent data buffer
					for (int i = 0; i < iBuffers; i++) {
						if (lSize >= 65536) {
							data.iSize = 65536;
							lSize -= 65536;
						}
						else {
							data.iSize = (int) lSize;
							lSize = 0;
						}
						// Each node's data array must be at least as long as iSize, up to 65536.
						System.arraycopy(fullBuffer,iOffset,data.data,0,data.iSize);
						iOffset += data.iSize;
						AgentData nextData = null;
						if (i+1 != iBuffers)
						{
							data.next = new AgentData();
							data = data.next;
						}
					}
					//do all checks when we can get back control here in response
					if (bChecked) {
						PasswordDialog dlg = null;
						// With no cached security context a modal PasswordDialog is shown and
						// handed the request's security field, and the click waits here until the
						// dialog closes. Otherwise the host's cached context is reused, so the
						// password is asked for only after a -3 reply in response has cleared it.
						if (m_Host.getSecurityContext() == null) {
							dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"),
							true, agent.security);
							dlg.setLocationRelativeTo(this);
							dlg.setVisible(true);
						}
						else {
							agent.security = m_Host.getSecurityContext();
						}
						// Disabled just before posting, so a second click cannot start another
						// update while this one is in flight. Every failure or refusal branch in
						// response, and the catch below, turns it back on.
						enablePanel(false);
						// Request code 56 is the one matched by case 56 in response, which asks
						// the user to confirm before the apply step.
						com = new Com(this,56,2,agent,1);
						m_Host.getCOM().postRequest(com);
					}
				}
				else
					JOptionPane.showMessageDialog(MainFrame.instance(), "Error compressing files." , HBAConstants.getString("Agent_Update") , JOptionPane.ERROR_MESSAGE );
			}
			catch(Exception ex){
				Trace.warn("Exception ex:  " + ex.toString() + "." );
				enablePanel(true);
				JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_update_agent"), HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}// end updateAgentjButton_actionPerformed(ActionEvent)

	/**
	 * Same sequence as the Windows handler; only the source subdirectory (update/linux) and the
	 * true flag to compress_files differ.
	 */
	void updateAgentjButton_actionPerformed_Linux(ActionEvent e) {
		boolean bContinue = true;
		String curDir;

		curDir = System.getProperty("user.dir");
		System.out.println("Current Directory: " + curDir);

		if (bContinue) {
			try {
				// Packs update/linux under the working directory into agent.zip.
				boolean	compressOk = Utilities.compress_files("agent.zip", new String(curDir + File.separator + "update" + File.separator +"linux"), true);
				if (compressOk){
					File file = new File("agent.zip");
					int iSize = 5242880;
					byte[] fullBuffer = new byte[iSize];
					int iReadSize = 0;
					int iOffset = 0;
					//convert number of bytes to long
					long lSize = file.length();
					// Same 5 MiB limit and readability checks as the Windows path; both return
					// before the panel is disabled.
					if (lSize > iSize) {
						Trace.warn(" Error: File " + file.getName() +
							" is incorrect size should be " + iSize + " bytes");
						javax.swing.JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("invalid_flash_file_size_part_one") +
								file.getName() +
								HBAConstants.getString("invalid_flash_file_size_part_two"),
								HBAConstants.getString("invalid_agent_file_size_part_title") +
								(m_Adapter != null ? m_Adapter.getHardwareType() : ""),
								javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
					else if (!file.canRead()) {
						Trace.warn(" Error: File " + file.getName() +
								" is unreadable.");
						javax.swing.JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("invalid_flash_file_name_part_one") +
								file.getName() +
								HBAConstants.getString("invalid_flash_file_name_part_two"),
								HBAConstants.getString("invalid_agent_file_size_part_title") +
								(m_Adapter != null ? m_Adapter.getHardwareType() : ""),
								javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
					FileInputStream stream = new FileInputStream(file);
					iReadSize = 0;
					iOffset = 0;
					//calculate full number of buffers required
					lSize = file.length();
					// Same round-up to 64 KiB chunks as the Windows path.
					long iBuffers = lSize / 65536;
					if (lSize % 65536 != 0)
						iBuffers++;
					for (int i = 0; i < iBuffers; i++) {
						//setup for how many bytes in at the offset to obtain
						if (lSize >= 65536) {
							iReadSize = 65536;
							lSize -= 65536;
						}
						else {
							iReadSize = (int) lSize;
							lSize = 0;
						}
						//read the next chunk of up to 64K into the full buffer
						iReadSize = stream.read(fullBuffer, iOffset, iReadSize);
						iOffset += iReadSize;
					}// end for (int i=0; ...)
					//reset size value for looping again
					lSize = file.length();
					stream.close();
					Com com      = null;
					boolean bChecked = true;
					boolean bValidImage = true;
					AgentUpdateRequest agentUpdateRequest = null;

					iOffset = 0;
					agentUpdateRequest = new AgentUpdateRequest();
					//set data for the request
					AgentData data = null;
					agentUpdateRequest.agentData = new AgentData();
					data = agentUpdateRequest.agentData;
					//copy the agent name in
					String agentName = new String("agent.zip");
					System.arraycopy(agentName.toCharArray(),0,agentUpdateRequest.acAgentName,0,agentName.toCharArray().length);
					//now start on the agent data buffer
					for (int i = 0; i < iBuffers; i++) {
						if (lSize >= 65536) {
							data.iSize = 65536;
							lSize -= 65536;
						}
						else {
							data.iSize = (int) lSize;
							lSize = 0;
						}
						System.arraycopy(fullBuffer,iOffset,data.data,0,data.iSize);
						iOffset += data.iSize;
						AgentData nextData = null;
						if (i+1 != iBuffers)
						{
							data.next = new AgentData();
							data = data.next;
						}
					}
					//do all checks when we can get back control here in response
					if (bChecked) {
						PasswordDialog dlg = null;
						// Prompts for a password only when the host holds no security context.
						if (m_Host.getSecurityContext() == null) {
							dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"),
							true, agentUpdateRequest.security);
							dlg.setLocationRelativeTo(this);
							dlg.setVisible(true);
						}
						else {
							agentUpdateRequest.security = m_Host.getSecurityContext();
						}
						enablePanel(false);
						// Posts request 56; the reply is handled in response.
						com = new Com(this,56,2,agentUpdateRequest,1);
						m_Host.getCOM().postRequest(com);
					}
				}
				else
					JOptionPane.showMessageDialog(MainFrame.instance(), "Error compressing files." , HBAConstants.getString("Agent_Update") , JOptionPane.ERROR_MESSAGE );
			}
			catch(Exception ex){
				Trace.warn("Exception ex:  " + ex.toString() + "." );
				enablePanel(true);
				JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_update_agent"), HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}// end updateAgentjButton_actionPerformed_Linux(ActionEvent)

	/**
	 * Same sequence again, reading from update/solaris with the true flag.
	 */
	void updateAgentjButton_actionPerformed_Solaris(ActionEvent e) {
		boolean bContinue = true;
		String curDir;

		curDir = System.getProperty("user.dir");
		System.out.println("Current Directory: " + curDir);

		if (bContinue) {
			try {
				// Packs update/solaris under the working directory into agent.zip.
				boolean	compressOk = Utilities.compress_files("agent.zip", new String(curDir + File.separator + "update" + File.separator +"solaris"), true);
				if (compressOk){
					File file = new File("agent.zip");
					int iSize = 5242880;
					byte[] fullBuffer = new byte[iSize];
					int iReadSize = 0;
					int iOffset = 0;
					//convert number of bytes to long
					long lSize = file.length();
					// Same size and readability guards as the other handlers.
					if (lSize > iSize) {
						Trace.warn(" Error: File " + file.getName() +
							" is incorrect size should be " + iSize + " bytes");
						javax.swing.JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("invalid_flash_file_size_part_one") +
								file.getName() +
								HBAConstants.getString("invalid_flash_file_size_part_two"),
								HBAConstants.getString("invalid_agent_file_size_part_title") +
								(m_Adapter != null ? m_Adapter.getHardwareType() : ""),
								javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
					else if (!file.canRead()) {
						Trace.warn(" Error: File " + file.getName() +
								" is unreadable.");
						javax.swing.JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("invalid_flash_file_name_part_one") +
								file.getName() +
								HBAConstants.getString("invalid_flash_file_name_part_two"),
								HBAConstants.getString("invalid_agent_file_size_part_title") +
								(m_Adapter != null ? m_Adapter.getHardwareType() : ""),
								javax.swing.JOptionPane.ERROR_MESSAGE);
						return;
					}
					FileInputStream stream = new FileInputStream(file);
					iReadSize = 0;
					iOffset = 0;
					//calculate full number of buffers required
					lSize = file.length();
					// Same 64 KiB chunk count as the other handlers.
					long iBuffers = lSize / 65536;
					if (lSize % 65536 != 0)
						iBuffers++;
					for (int i = 0; i < iBuffers; i++) {
						//setup for how many bytes in at the offset to obtain
						if (lSize >= 65536) {
							iReadSize = 65536;
							lSize -= 65536;
						}
						else {
							iReadSize = (int) lSize;
							lSize = 0;
						}
						//read the next chunk of up to 64K into the full buffer
						iReadSize = stream.read(fullBuffer, iOffset, iReadSize);
						iOffset += iReadSize;
					}// end for (int i=0; ...)
					//reset size value for looping again
					lSize = file.length();
					stream.close();
					Com com      = null;
					boolean bChecked = true;
					boolean bValidImage = true;
					AgentUpdateRequest agentUpdateRequest = null;

					iOffset = 0;
					agentUpdateRequest = new AgentUpdateRequest();
					//set data for the request
					AgentData data = null;
					agentUpdateRequest.agentData = new AgentData();
					data = agentUpdateRequest.agentData;
					//copy the agent name in
					String agentName = new String("agent.zip");
					System.arraycopy(agentName.toCharArray(),0,agentUpdateRequest.acAgentName,0,agentName.toCharArray().length);
					//now start on the agent data buffer
					for (int i = 0; i < iBuffers; i++) {
						if (lSize >= 65536) {
							data.iSize = 65536;
							lSize -= 65536;
						}
						else {
							data.iSize = (int) lSize;
							lSize = 0;
						}
						System.arraycopy(fullBuffer,iOffset,data.data,0,data.iSize);
						iOffset += data.iSize;
						AgentData nextData = null;
						if (i+1 != iBuffers)
						{
							data.next = new AgentData();
							data = data.next;
						}
					}
					//do all checks when we can get back control here in response
					if (bChecked) {
						PasswordDialog dlg = null;
						// Reuses the cached security context or asks for one through the modal
						// dialog.
						if (m_Host.getSecurityContext() == null) {
							dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"),
							true, agentUpdateRequest.security);
							dlg.setLocationRelativeTo(this);
							dlg.setVisible(true);
						}
						else {
							agentUpdateRequest.security = m_Host.getSecurityContext();
						}
						enablePanel(false);
						// Posts request 56, whose reply starts the confirmation step in response.
						com = new Com(this,56,2,agentUpdateRequest,1);
						m_Host.getCOM().postRequest(com);
					}
				}
				else
					JOptionPane.showMessageDialog(MainFrame.instance(), "Error compressing files." , HBAConstants.getString("Agent_Update") , JOptionPane.ERROR_MESSAGE );
			}
			catch(Exception ex){
				Trace.warn("Exception ex:  " + ex.toString() + "." );
				enablePanel(true);
				JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_update_agent"), HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}// end updateAgentjButton_actionPerformed_Solaris(ActionEvent)


	/**
	 * Handles replies to both requests this panel posts. A reply counts only when its error code
	 * is 0 and it carries output; anything else falls to the final else. Most dialogs are queued
	 * with SwingUtilities.invokeLater so they run on the event dispatch thread, while the two
	 * completion messages for request 41 are shown directly on the thread that calls this method.
	 */
	public void response(Com com) {
		if ( (com.getErrorCode()   == 0) &&
			 (com.getOutputObject() != null) ) {
			PStatus pStatus;
			switch ( com.getRequest() ) {
				// Reply to the apply request posted after the user confirmed.
				case 41:
					pStatus = (PStatus) com.getOutputObject();
					if (pStatus.value != null) {
						//there was a valid returned value
						if (ComUtil.isGoodStatus(pStatus.value)) {
							// A remote host is dropped from the connection manager at once; the
							// local host is not.
							if (!m_Host.isLocalHost()) {
								ConnectionManager.instance().removeConnected(m_Host);
							}
							// The background thread waits for the agent to come back (120000 ms
							// for the local host, 60000 ms for a remote one) and then recreates
							// the host through HostFactory. A failure there is only logged.
							Runnable waitForRunnable = new Runnable() {
								public void run() {
									try {
										if (m_Host.isLocalHost()) {
											// wait for the agent to restart, then recreate the localhost
											Thread.sleep(120000);	
											HostFactory.createLocalHost();
										}
										else {
											// wait for the agent to restart, then add the host again
											Thread.sleep(60000);
											HostFactory.createHost(m_Host.getRawHostName());
										}
									} catch (Exception ex) {
										Trace.warn("Unable to re-connect to existing host after the agent update.");
									}
								}
							};	

							// Runs on its own thread so the sleep does not block this callback or
							// the UI; the panel is left disabled on this success path.
							Thread waitForThread = new Thread(waitForRunnable);
							waitForThread.start();

							if (m_Host.isLocalHost()) {
								JOptionPane.showMessageDialog( MainFrame.instance(),
										HBAConstants.getString("Agent_update_complete_local"),
										HBAConstants.getString("Agent_Update"), JOptionPane.INFORMATION_MESSAGE);
							}
							else {
								JOptionPane.showMessageDialog(MainFrame.instance(),
										HBAConstants.getString("Agent_update_complete_remote"),
										HBAConstants.getString("Agent_Update"), JOptionPane.INFORMATION_MESSAGE );
							}
						}
						else if (pStatus.value.iStatus == -3) {
							m_Host.setSecurityContext(null);
							enablePanel(true);
							SwingUtilities.invokeLater(new Runnable() { public void run() {
									JOptionPane.showMessageDialog( MainFrame.instance(),
											HBAConstants.getString("agent_update_fail_invalid_pwd"),
											HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE );
								}
							});
						}
						else {
							// Any other status re-enables the panel and reports a generic failure.
							enablePanel(true);
							SwingUtilities.invokeLater(new Runnable() { public void run() {
									JOptionPane.showMessageDialog( MainFrame.instance(),
										HBAConstants.getString("Unable_to_update_agent"),
										HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE );
								}
							});
						}
					}
					else {
						// Logged, then the panel is re-enabled and an error is shown.
						Trace.warn("Com request " + com.getRequest() +
								" Failed with no data returned.");
						enablePanel(true);
						SwingUtilities.invokeLater(new Runnable() { public void run() {
								JOptionPane.showMessageDialog( MainFrame.instance(),
									HBAConstants.getString("Unable_to_update_agent"),
									HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE );
							}
						});
					}
					break;
				// Reply to the first request: the agent has received the package and returns a
				// status string.
				case 56:
					pStatus = (PStatus) com.getOutputObject();
					// The original request object, chunks and security included, is reused as the
					// input of the follow-up request 41.
					AgentUpdateRequest agentUpdateRequest = (AgentUpdateRequest) com.getInputObject();
					if (pStatus.value != null) {
						//there was a valid returned value
						if (ComUtil.isGoodStatus(pStatus.value)) {
							// The status chars are turned into a string and trimmed before being
							// shown in the prompt.
							final String verString = (new String(pStatus.value.acStatus)).trim();
							// Built here but posted only if the user answers Yes in the dialog
							// below.
							final Com nextCom = new Com(this,41,3,agentUpdateRequest,1);
							SwingUtilities.invokeLater(new Runnable() { public void run() {
								String messageString = null;
								// Windows hosts use a localized lead-in line, while Linux and
								// Solaris use a fixed English one. For any other host type
								// messageString stays null and the appends below start from
								// "null".
								if (m_Host.isWindowsHost()) {
									messageString =
										HBAConstants.getString("driver_version_check_message_1") +
										verString + ".\n" +
										HBAConstants.getString("driver_version_check_message_2") +
										m_Host.getAgentVersion() + ".\n\n";
								}
								else if (m_Host.isLinuxHost() || m_Host.isSolarisHost()) {
									messageString =
										"This operation will install " +
										verString + ".\n" +
										HBAConstants.getString("driver_version_check_message_2") +
										m_Host.getAgentVersion() + ".\n\n";
								}
								// Only the local host gets the extra warning text.
								if (m_Host.isLocalHost()) {
									messageString += HBAConstants.getString("agent_version_check_warning");
								}
								messageString += HBAConstants.getString("driver_version_check_message_3");
								int option = javax.swing.JOptionPane.showConfirmDialog(MainFrame.instance(),
									messageString, HBAConstants.getString("agent_version_check_title"),
									javax.swing.JOptionPane.YES_NO_OPTION,
									javax.swing.JOptionPane.QUESTION_MESSAGE);
								// Any result other than Yes, including closing the dialog, stops
								// here and re-enables the panel; Yes posts the apply request.
								if (option != javax.swing.JOptionPane.YES_OPTION) {
									enablePanel(true);
								}
								else {
									m_Host.getCOM().postRequest(nextCom);
								}
								}});
						}
						else if (pStatus.value.iStatus == -3) {
							// Same -3 handling as for request 41: drop the cached context,
							// re-enable, report a bad password.
							m_Host.setSecurityContext(null);
							enablePanel(true);
							SwingUtilities.invokeLater(new Runnable() { public void run() {
									JOptionPane.showMessageDialog( MainFrame.instance(),
											HBAConstants.getString("agent_update_fail_invalid_pwd"),
											HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE );
								}
							});
						}
						else {
							enablePanel(true);
							SwingUtilities.invokeLater(new Runnable() { public void run() {
									JOptionPane.showMessageDialog( MainFrame.instance(),
									HBAConstants.getString("Unable_to_update_agent"),
									HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE );
								}
							});
						}
					}
					else {
						// Logged, then the panel is re-enabled and an error is shown.
						Trace.warn("Com request " + com.getRequest() +
								" Failed with no data returned.");
						enablePanel(true);
						SwingUtilities.invokeLater(new Runnable() { public void run() {
								JOptionPane.showMessageDialog( MainFrame.instance(),
									HBAConstants.getString("Unable_to_update_agent"),
									HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE );
							}
						});
					}
					break;
				// An unknown request code is only logged; the panel is not re-enabled.
				default: Trace.warn("Unhandled Com Response!"); break;
			}// end switch(com.getRequest)
		}// end if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
		else {
			// Either a nonzero error code or missing output ends up here; the panel is re-enabled
			// and a generic error is queued, then each cause is logged on its own.
			enablePanel(true);
			SwingUtilities.invokeLater(new Runnable() { public void run() {
					JOptionPane.showMessageDialog( MainFrame.instance(),
					HBAConstants.getString("Unable_to_complete"), HBAConstants.getString("Utility_Operation"), JOptionPane.ERROR_MESSAGE );
				}
			});
			//while the string Dialog is up display the error
			if (com.getErrorCode() != 0)
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " +
					com.getErrorCode() + ".");
			if (com.getOutputObject() == null)
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
		}
	}// end public void response(Com com)

	/**
	 * Called by the wait dialog. Under the wrapper's lock it hides the dialog, forgets the tracked
	 * Com and re-enables the button; a reply that arrives later still reaches response.
	 */
	public void CancelButtonPressed() {
		synchronized(m_tCurrentActiveGetComWrapper) {
			m_WaitForGetJDialog.setVisible(false);
			m_tCurrentActiveGetComWrapper.com = null;
			enablePanel(true);
		}
	}
}// end public class HostUtilitiesTabPanel extends JPanel ...
