/*
 * Provides a host tab with one button that uploads a new agent package to the host and then
 * restarts it. Clicking the button lets the user pick an .exe file, replaces it with agent.zip
 * when needed, and reads it into memory. It splits the bytes into a linked chain of 64 KB
 * AgentData blocks inside an AgentUpdateRequest, which is posted as request 56 through the host's
 * COM object. Replies come back through response: a good reply to 56 shows the reported version
 * and, once the user confirms, posts request 41 carrying the same request object. A good reply to
 * 41 starts a thread that waits and then reconnects to the host. The button is disabled while a
 * request is outstanding and re-enabled when a reply fails, the user declines, or the wait is
 * cancelled.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AgentData;
import com.rennemex.qms.hba.rpc.AgentUpdateRequest;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.ExtensionFilter;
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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class HostUtilitiesTabPanel extends JPanel implements ComResponse, WaitListener
{

	JPanel headerjPanel = new JPanel();
	GridBagLayout headergridBagLayout = new GridBagLayout();
	JLabel hostStaticjLabel = new JLabel();
	JLabel hostjLabel = new JLabel();
	private BorderLayout m_FormatLayout = new BorderLayout(10,0);
	private BorderLayout m_UpLayout = new BorderLayout(0,15);
    private Adapter m_Adapter;
	private Host m_Host;
	BorderLayout borderLayout1 = new BorderLayout();
  	JPanel infojPanel = new JPanel();
	JPanel graphicjPanel = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JLabel m_ImageLabel = new JLabel();
	BorderLayout borderLayout2 = new BorderLayout();
  	GridBagLayout gridBagLayout3 = new GridBagLayout();
    JButton updateOptionROMjButton = new JButton();
    /**
     * Serves both as the lock for cancel handling and as the holder of the request being waited
     * on; CancelButtonPressed clears its com field.
     */
    protected ComAccess m_tCurrentActiveGetComWrapper = new ComAccess();
    protected WaitForGetJDialog m_WaitForGetJDialog = null;
    boolean isLiveHost = false;
	
	/**
	 * A ProtoHost counts as not live, and only live hosts get their COM timeout reset in finalize.
	 * Any exception thrown while building the layout is printed, and the panel is left in whatever
	 * state it had reached.
	 */
	public HostUtilitiesTabPanel(Host host)
	{
		super();
		Trace.traceAt(600, "in HostUtilitiesTabPanel()");
		m_Host = host;
		isLiveHost = !(m_Host instanceof ProtoHost );
        try
		{
            jbInit();
        }
		catch (Exception e)
		{
			e.printStackTrace();
        }
		Trace.traceAt(600, "out HostUtilitiesTabPanel()");
	}

	private void jbInit() throws Exception
	{
		setLayout(borderLayout1);
		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("Utilities"));
		EmptyBorder spaceBorder = new EmptyBorder( 5, 5, 5, 5 );		
		CompoundBorder settingsBorder = new CompoundBorder( settingsTitle, spaceBorder );		
		infojPanel.setLayout(gridBagLayout2);
		graphicjPanel.setLayout(borderLayout2);
		infojPanel.setBorder(settingsBorder);
		
		m_ImageLabel.setIcon(SkinConstants.UTILITIES_IMAGE);
		Color sColor = SkinConstants.getColor("adapter.utility.background.color", SkinConstants.DEFAULT_COLOR);
		String sPos = SkinConstants.getString("adapter.app.image.location");
			
		// A missing or empty skin setting places the image in the centre of the bottom panel.
		if(sPos == null || sPos.equalsIgnoreCase(""))
			sPos = BorderLayout.CENTER;
		graphicjPanel.setBackground(sColor);
		updateOptionROMjButton.setText(HBAConstants.getString("Update_Agent"));
		updateOptionROMjButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					updateOptionROMjButton_actionPerformed(e);
				}
			}
		);

		hostjLabel.setText(m_Host.getHostName());
		headerjPanel.setLayout(headergridBagLayout);
		hostStaticjLabel.setText(HBAConstants.getString("host__"));
		
		add(infojPanel, BorderLayout.CENTER);
		int iRow = 0;						
		add(headerjPanel, BorderLayout.NORTH);
        headerjPanel.add(hostStaticjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
        headerjPanel.add(hostjLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 0), 0, 0));

		// The update button is the only control in the titled Utilities panel; its constraints add
		// 40 pixels of horizontal padding and a 5 pixel bottom inset.
		infojPanel.add(updateOptionROMjButton, new GridBagConstraints(0, iRow, 1, 1, 0.0D, 0.0D ,10, 1, new Insets(0, 0, 5, 0), 40, 0));

		add(graphicjPanel, BorderLayout.SOUTH);
		graphicjPanel.add(m_ImageLabel, sPos);
		updateInformation();
		
        // The wait dialog gets this panel as its listener, so a cancel from the dialog reaches
        // CancelButtonPressed.
        m_WaitForGetJDialog = new WaitForGetJDialog(MainFrame.instance(), HBAConstants.getString("please_wait_title"), false, this);
        m_WaitForGetJDialog.setLocationRelativeTo(this);
	}
	
	/**
	 * Runs only when the panel is garbage collected. For a live host it first sets the host's COM
	 * client timeout to 60000 ms, then drops its references to layouts, widgets and the host.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600, "in HostUtilitiesTabPanel.finalize()");

		if(isLiveHost)
			m_Host.getCOM().setClientTimeout(60000);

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
		updateOptionROMjButton = null;

		super.finalize();

		Trace.traceAt(600, "out HostUtilitiesTabPanel.finalize()");
	}

	/**
	 * Disabling the single button stops a second update from being started while an earlier
	 * request is still outstanding.
	 */
	private void enablePanel(boolean status)
	{
		updateOptionROMjButton.setEnabled(status);
	}

    private void updateInformation()
	{
	}

	/**
	 * Copies in 1 KB chunks until read reports end of stream, then closes both streams, also when
	 * the copy fails, so callers must not reuse either one.
	 */
	public static final void copyInputStream(InputStream in, OutputStream out) throws IOException
  	{
    	byte[] buffer = new byte[1024];
    	int len;

    	try {
    		// read returns -1 at end of stream, so a read of zero bytes writes nothing and the
    		// loop keeps going.
    		while((len = in.read(buffer)) >= 0)
    			out.write(buffer, 0, len);
    	}
    	finally {
    		// The nested finally makes sure out is still closed when closing in throws.
    		try {
    			in.close();
    		}
    		finally {
    			out.close();
    		}
    	}
  	}

	void updateOptionROMjButton_actionPerformed(ActionEvent e)
	{
		
		boolean bContinue = true;
        
		if(bContinue)
		{
			new OptionROMRequest();
			JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));

      		FileFilter[] fileFilters = null;
      		fileFilters = new FileFilter[] 
					{
						new ExtensionFilter(HBAConstants.getString("Rennemex_Qlremote_File"), new String[] { HBAConstants.getString("_exe"), HBAConstants.getString("_EXE") })
					};

			chooser.resetChoosableFileFilters();
			for(int i = 0; i != fileFilters.length; i++)
			{
				chooser.addChoosableFileFilter(fileFilters[i]);
			}
			chooser.setFileFilter(fileFilters[0]);
			chooser.setMultiSelectionEnabled(false);

			int result = chooser.showOpenDialog(this);

			if(result == JFileChooser.APPROVE_OPTION)
			{
				File file = null;
                try
				{
					file = chooser.getSelectedFile();
					String fileName = file.getAbsolutePath();
					// Takes the last four characters of the absolute path, so only an exact ".exe"
					// or ".EXE" ending matches; any other case mix or extension is sent unchanged.
					String ext = fileName.substring(fileName.length()-4, fileName.length());

					if( ext.equals(".exe") || ext.equals(".EXE"))
					{
						// From here on, the file sent is agent.zip resolved against the working
						// directory, produced by compress_files from the selected file's parent
						// directory, not the selected file itself.
						Utilities.compress_files("agent.zip", file.getParent(), false);
						file = new File("agent.zip");
					}
					
					// 5 MB upper limit for the agent image
					int iSize = 5242880;
					// The buffer always takes the full limit, so a file of exactly 5242880 bytes
					// still fits and only larger ones are rejected below.
					byte[] fullBuffer = new byte[iSize];

					if(file.length() > iSize)
					{
                        Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " + iSize + " bytes");
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_size_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_size_part_two"), HBAConstants.getString("invalid_agent_file_size_part_title") + (m_Adapter != null ? m_Adapter.getHardwareType() : ""), JOptionPane.ERROR_MESSAGE);
						return;
			  		}

					if(!file.canRead())
					{
						Trace.warn(" Error: File " + file.getName() + " is unreadable.");
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_name_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"), HBAConstants.getString("invalid_agent_file_size_part_title") + (m_Adapter != null ? m_Adapter.getHardwareType() : ""), JOptionPane.ERROR_MESSAGE);
						return;
					}
	
					// Read the whole file into one buffer in 64K chunks
					FileInputStream stream = new FileInputStream(file);
  					int iReadSize = 0, iOffset = 0, i;
					long lSize = file.length(), iBuffers;

					// Rounds up to whole 64 KB chunks, e.g. 150000 bytes is 2 full chunks plus
					// 18928 bytes, giving 3.
					iBuffers = lSize/65536L;

					if((lSize % 65536L) != 0)  
						iBuffers++;
					
					for(i=0; i < iBuffers; i++)
				   {
						if(lSize >= 65536L)
						{
					    	iReadSize = 65536;
							lSize =lSize - 65536L;
						}
				  	 	else
			    		{
				      		iReadSize = (int)lSize;
				      		lSize = 0;
						}						
							
						// The offset advances by the count read actually returns, not by the size
						// that was asked for.
						iReadSize = stream.read(	fullBuffer, 
										iOffset, 
										iReadSize);
						iOffset += iReadSize;
				   }
					// lSize was counted down to zero by the read loop and must be restored before
					// the split loop counts it down again.
					lSize = file.length();
					stream.close();
					Com com;
					boolean bChecked = true;
					boolean bValidImage = true;					
					i = 0;
					AgentUpdateRequest agent = new AgentUpdateRequest(); 
					iOffset = 0;
					// afd starts at the head of the chain held by agent.agentData and walks
					// forward as each node is filled. A zero-length file gives no chunks, so the
					// head is sent untouched.
					AgentData afd = agent.agentData = new AgentData();
										
					String acAgentName = new String("agent.zip");
					System.arraycopy(acAgentName.toCharArray(), 0, agent.acAgentName, 0, acAgentName.toCharArray().length);
						
					AgentData nextFileData = null;

					// Split the buffer into a linked list of 64K agent data blocks
					for(i =0; i < iBuffers; i++)
				   {
						if(lSize >= 65536L)
						{
					    	afd.iSize = 65536;
							lSize = lSize - 65536L;
						}
				  	 	else
			    		{
				      		afd.iSize = (int)lSize;
				      		lSize = 0;
						}
							
						// For the 150000-byte example the three nodes get 65536, 65536 and 18928
						// bytes, copied from offsets 0, 65536 and 131072.
						System.arraycopy(fullBuffer, iOffset, afd.data, 0, afd.iSize);

						iOffset += afd.iSize;

						// A node is appended only between chunks, so the chain has exactly
						// iBuffers nodes and this loop never sets the last node's next.
						if(i+1 != iBuffers)
						{
							afd.next = new AgentData();
							afd = afd.next;
						}
				   }
				   
					if(bChecked)
					{
						PasswordDialog dlg = null;
						// With no stored security context the user is asked through a modal
						// password dialog that is given agent.security. Otherwise the host's
						// stored context is sent, so the prompt only appears again after a -3
						// reply clears it.
						if(m_Host.getSecurityContext() == null)
						{
		   	 	       		dlg = new PasswordDialog(m_Host,MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, agent.security);
		       	 	   		dlg.setLocationRelativeTo(this);
		  					dlg.setVisible(true);
						}
						else
						{
							agent.security = m_Host.getSecurityContext();
						}

						// The button stays disabled until response or CancelButtonPressed turns it
						// back on.
						enablePanel(false);
						// The reply to this request arrives in response under case 56.
						com = new Com(this, 56, 2, agent, 1);
						m_Host.getCOM().postRequest(com);
					}
					return;  
				}
				catch (Exception ex)
				{
					// Any exception from choosing, reading or posting lands here and shows a
					// single open-error dialog. A failure after the button was disabled leaves it
					// disabled.
					Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() + ".");
					JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title") + (m_Adapter != null ? m_Adapter.getHardwareType() : ""), JOptionPane.ERROR_MESSAGE);
					return;
				}
        	}
		}
		return;
	}

    /**
     * Dialogs are shown through invokeLater, except the completion message for request 41, which
     * is shown directly on the calling thread.
     */
    public void response(Com com)
	{
		// A non-zero error code or a missing output object ends the flow before any
		// request-specific handling; both causes are traced separately.
		if ( (com.getErrorCode() != 0) || (com.getOutputObject() == null) )
		{
			enablePanel(true);
			SwingUtilities.invokeLater(new Runnable() {
                public void run()
				{
					JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_complete"), HBAConstants.getString("Utility_Operation"), JOptionPane.ERROR_MESSAGE);
				}
			});

			if(com.getErrorCode() != 0)
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			
			if(com.getOutputObject() == null)
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
		}
		else
		{                                     
			switch(com.getRequest())
			{
				case 56:
					PStatus pStatusVersion = (PStatus) com.getOutputObject();
					// The input object is the AgentUpdateRequest posted from the button handler.
					// It is reused as is for the follow-up request.
					AgentUpdateRequest agentReq = (AgentUpdateRequest)com.getInputObject();					
					
					if ( pStatusVersion.value == null )
					{
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
						enablePanel(true);
						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
								JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_update_agent"), HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE);
							}
						});
					}
					else if ( ComUtil.isGoodStatus( pStatusVersion.value ) )
					{
						// The status text returned by request 56 is shown to the user as the
						// version found, next to the version the host currently reports.
						final String intVerString = new String( pStatusVersion.value.acStatus ).trim();

						// Request 41 is prepared here but is posted only if the user answers Yes
						// in the confirm dialog.
						final Com nextCom = new Com( this, 41, 3, agentReq, 1);

						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
								int option = -2;
								String messageString = HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n"
									+ HBAConstants.getString("driver_version_check_message_2") + m_Host.getAgentVersion() + ".\n\n";
								// For the local host an extra warning is inserted before the final
								// question.
								if(m_Host.isLocalHost())
								{
									messageString += HBAConstants.getString("agent_version_check_warning");
								}
								messageString += HBAConstants.getString("driver_version_check_message_3");
								option = JOptionPane.showConfirmDialog(MainFrame.instance(), messageString, HBAConstants.getString("agent_version_check_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
								// Any answer but Yes, closing the dialog included, posts nothing.
								if(option != JOptionPane.YES_OPTION)
								{
									enablePanel(true);
								}
								else
				 				{
									m_Host.getCOM().postRequest(nextCom);
								}
							}
						});
					}
					else if (pStatusVersion.value.iStatus == -3)
					{
						// Status -3 is checked only after the status was found not good. Clearing
						// the security context makes the next button click prompt for the password
						// again.
						m_Host.setSecurityContext( null );
						enablePanel(true);
						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
								JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("agent_update_fail_invalid_pwd"), HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE);
							}
						});
					}
					else
					{
						enablePanel(true);
						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
								JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_update_agent"), HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE);
							}
						});
					}
					break;
				case 41:
					PStatus pStatusRestart = (PStatus) com.getOutputObject();

					if ( pStatusRestart.value == null )
					{
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
						enablePanel(true);
						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
								JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_update_agent"), HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE);
							}
						});
					}
					else if ( ComUtil.isGoodStatus( pStatusRestart.value ) )
					{
						// A remote host is dropped from the connection list at once; the local
						// host is not.
						if(!m_Host.isLocalHost())
							ConnectionManager.instance().removeConnected(m_Host);            

						// Reconnect to the host once the updated agent has had time to restart
						Runnable waitForRunnable = new Runnable() 
						{
							public void run()
							{
								try
								{
									if(m_Host.isLocalHost())
									{
										// Waits 120000 ms for the local host and 60000 ms for a
										// remote one before creating a new host object. Any
										// failure is only traced.
										Thread.sleep(120000);
										HostFactory.createLocalHost();
									}
									else
                    				{
										Thread.sleep(60000);
										HostFactory.createHost(m_Host.getHostName());
                                	}
								}
								catch (Exception ex)
								{
									Trace.warn("Unable to re-connect to existing host after the agent update.");
								}
							}
		                };
		                // The reconnect runs on its own thread so that the waiting does not hold
		                // up the thread that delivered the reply.
		                Thread waitForThread = new Thread(waitForRunnable);
						waitForThread.start();
			
						// The completion message is shown without waiting for the reconnect
						// thread. The button is not re-enabled on this path.
						if(m_Host.isLocalHost())
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Agent_update_complete_local"), HBAConstants.getString("Agent_Update"), JOptionPane.INFORMATION_MESSAGE);
						else
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Agent_update_complete_remote"), HBAConstants.getString("Agent_Update"), JOptionPane.INFORMATION_MESSAGE);
					}
					else if (pStatusRestart.value.iStatus == -3)
					{
						m_Host.setSecurityContext(null);
						enablePanel(true);
						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
								JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("agent_update_fail_invalid_pwd"), HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE);
							}
						});
					}
					else
					{
						enablePanel(true);
						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
								JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_update_agent"), HBAConstants.getString("Agent_Update"), JOptionPane.ERROR_MESSAGE);
							}
						});
					}                    
					break;
				default:
                    Trace.warn("Unhandled Com Response!");
                  }
		  }
	}

	/**
	 * Under the wrapper lock, hides the wait dialog, forgets the pending request and re-enables
	 * the button. A reply that still arrives later is handled by response as usual.
	 */
	public void CancelButtonPressed()
	{
		synchronized(m_tCurrentActiveGetComWrapper)
		{
			m_WaitForGetJDialog.setVisible(false);
			m_tCurrentActiveGetComWrapper.com = null;
			enablePanel(true);
		}
	}

	/**
	 * Always returns the same fixed Windows path, whatever the host or selected file.
	 */
	String getDefFileName() 
	{
		return new String( "c:\\temp\\sample.def" );
	}
}
