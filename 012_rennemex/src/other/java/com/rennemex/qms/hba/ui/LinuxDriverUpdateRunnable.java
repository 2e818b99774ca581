package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DriverData_V2;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives one interactive driver update for a host and adapter. run() starts the request for the
 * driver file version, and response() handles both that reply and the later update reply, so this
 * object is the callback for both.
 */
public class LinuxDriverUpdateRunnable implements Runnable, ComResponse, DriverUpdateStatus
{


	private Adapter m_Adapter = null;
	private Host m_Host = null;
	JOptionPane m_MessageBox = null;
	JDialog m_DialogBox = null;
	LinuxDriverUpdate driverUpdate = LinuxDriverUpdate.getInstance();
	/**
	 * Kept so the anonymous Swing runnable in response() can pass this object as the callback of
	 * the update request it posts.
	 */
	LinuxDriverUpdateRunnable m_Instance = null;

	/**
	 * Constructor.  Save the input objects.
	 *
	 * Function: LinuxDriverUpdateRunnable.LinuxDriverUpdateRunnable
	 * Precondition: Object.
	 * Input: Host and Adapter object.
	 * Postcondition: Data is cached.
	 *
	 */
	public LinuxDriverUpdateRunnable(Host host, Adapter adapter)
	{
		m_Host = host;
		m_Adapter = adapter;
		m_Instance = this;
	}

	/**
	 * Start the update process and pop up a progress dialog box.
	 *
	 * Function: LinuxDriverUpdateRunnable.run
	 * Precondition: none.
	 * Input: None.
	 * Postcondition: Update started and progress dialog shown, or an error reported.
	 *
	 */
	public void run()
	{
		// A status of 0 means the request was started. The scheduled version check calls the same
		// method with true as the last argument instead of false.
		int iStatus = driverUpdate.installNetworkHBADriver(this, this.m_Host, this.m_Adapter, false);

		if( iStatus == 0 )
		{
			// Make a button that is invisible
			JButton invisibleButton = new JButton("");
			// Create an array specifying the number of dialog buttons
			// and their text.
			Object[] options = { invisibleButton };
			// The dialog's only button is hidden, so the user cannot dismiss the progress box;
			// response() hides it instead.
			invisibleButton.setVisible(false);
			m_MessageBox = new JOptionPane(
							HBAConstants.getString( "driver_update_in_progress" ),
							JOptionPane.INFORMATION_MESSAGE,
							JOptionPane.DEFAULT_OPTION,
							null,
							options,
							options[0] );
			m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(),HBAConstants.getString( "driver_update" ));
			// Modal, so setVisible blocks here until response() hides the dialog.
			m_DialogBox.setModal(true);
			m_DialogBox.setDefaultCloseOperation (JDialog.DO_NOTHING_ON_CLOSE);
			m_DialogBox.setVisible(true);
		}
		else
		{
			JOptionPane.showMessageDialog(MainFrame.instance(),
				"Unable to update driver.\n",
				"Update Driver", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Handle the responses of the driver version and driver update requests.
	 *
	 * Function: LinuxDriverUpdateRunnable.response
	 * Precondition: none.
	 * Input: Com object.
	 * Postcondition: The user is informed, or the update request is posted.
	 *
	 * @param com - The Com that the response value is in.
	 *
	 */
	public void response( Com com )
	{
		// The update replies and any failed reply close the progress box here. After a version
		// reply it stays up until the user answers the version prompt, and it is hidden below if
		// the user declines or no version was read.
		if( com.getRequest() == 40 || com.getRequest() == 63 || com.getErrorCode() != 0 || com.getOutputObject() == null )
		{
			m_DialogBox.setVisible( false );
		}

		if ( com.getErrorCode() == 0 && com.getOutputObject() != null )
		{
			switch ( com.getRequest() )
			{
				case 40:
				case 63:

					PStatus reply = (PStatus)com.getOutputObject();

					if( reply.value != null )
					{
						final String responseString = new String( reply.value.acStatus );

						if ( ComUtil.isGoodStatus( reply.value ) )
						{
							Trace.traceAt(500, "Driver Update Complete, message:  "+responseString+".");
							// Dialogs are shown through invokeLater, on the Swing event thread,
							// rather than from the thread that delivers the response.
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									JOptionPane.showMessageDialog(MainFrame.instance(), responseString.trim(), "Update Driver", JOptionPane.INFORMATION_MESSAGE );
								}
							});
						}
						else
						{
							// A status of -3 clears the cached security context. The next update
							// then finds it null and asks for the password again.
							if( reply.value.iStatus == -3 )
							{
								m_Host.setSecurityContext( null );
							}

							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_update_driver") + responseString.trim(), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE );
								}
							});

							Trace.warn( "Com request " + com.getRequest() + " Failed." );

						}
					}
					else
					{
						Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned." );
					}
					break;


				case 44:
				case 60:

					String curVerString = m_Adapter.getDeviceDriverVersion();
					PStatus versionReply = (PStatus)com.getOutputObject();
					String fileVersion = versionReply.value != null ? new String( versionReply.value.acStatus ).trim() : null;

					final String verString = fileVersion;

					// The context object of the version request is the chosen driver archive,
					// which is sent whole as the DriverData chain.
					File driverZIPName = (File) com.getContextObject();
					try
					{
						DriverUpdateRequest_V2 driverUpdateRequest = new DriverUpdateRequest_V2();

						final File file= driverZIPName;
						FileInputStream fileStream = null;

						// Fill in driver name component of request structure.
						int iReadSize = 0;
						// The name is copied one char per slot. A name longer than acDriverName
						// throws, and the exception ends in the error dialog below.
						for( int i = 0; i < file.getName().toCharArray().length; i++ )
						{
							driverUpdateRequest.acDriverName[i] = file.getName().toCharArray()[i];
						}

						// Open file and pack driver name and data components of request object from Driver Update Zip file.
						fileStream = new FileInputStream( file );

						int iOffset = 0;

						DriverData_V2 data = new DriverData_V2();
						driverUpdateRequest.DriverData = data;
						DriverData_V2 prelist = driverUpdateRequest.DriverData;

						// Splits the file into a linked list of DriverData_V2 nodes of up to 64 KB
						// each. A node is appended only while bytes remain, so the last node holds
						// the tail. For example, a 150 KB file read in full buffers gives 64, 64
						// and 22 KB nodes.
						while( fileStream.available() > 0 )
						{
							int iSysReadSize = 0;

							iSysReadSize = fileStream.read( data.data, 0, 64*1024 );

							data.iSize = iSysReadSize;

							iOffset += iSysReadSize;
							Trace.traceAt(900, "Read " + iOffset + " bytes." );

							if( fileStream.available() > 0 )
							{
								data = new DriverData_V2();
								prelist.next = data;
								prelist = prelist.next;
							}
						}

						fileStream.close();

						// Prepare upgrade request structure for script processing.
						driverUpdateRequest.iSize = 0;

						// Set up the script name for this platform.
						String scriptName = "qlinstall";

						for( int i = 0; i < scriptName.toCharArray().length; i++ )
						{
							driverUpdateRequest.acScriptName[i] = scriptName.toCharArray()[i];
						}

						// Open file and pack driver name and data components of request object from Linux Script file.
						fileStream = new FileInputStream( new File(	"update" +
												System.getProperty( "file.separator" ) +
												"linux" +
												System.getProperty( "file.separator" ) +
												"qlinstall" ) );

						iOffset = 0;

						data = new DriverData_V2();
						driverUpdateRequest.ScriptData = data;
						prelist = driverUpdateRequest.ScriptData;

						// The script is chunked the same way as the driver file.
						while( fileStream.available() > 0 )
						{
							int iSysReadSize = 0;

							iSysReadSize = fileStream.read( data.data, 0, 64*1024 );

							data.iSize = iSysReadSize;

							iOffset += iSysReadSize;
							Trace.traceAt(900, "Read " + iOffset + " bytes." );

							if( fileStream.available() > 0 )
							{
								data = new DriverData_V2();
								prelist.next = data;
								prelist = prelist.next;
							}
						}

						fileStream.close();

						// Prepare upgrade request structure for control word.
						driverUpdateRequest.iControl = 0;

						final DriverUpdateRequest_V2 request = driverUpdateRequest;

						// The request is fully built before the prompt, so declining just discards
						// it.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								final String intVerString = verString;
								final String intCurVerString = curVerString;
								String OriIntVerString = verString;
								String OriIntCurVerString = curVerString;

								if( verString != null && verString.length() > 0 )
								{
									String intVerString1 = verString.trim();

									// Warn when replacing an inbox driver with a standard driver.
									if(curVerString.indexOf(HBAConstants.getString("linux_inbox_driver_detect_substring")) != -1 &&
										verString.indexOf(HBAConstants.getString("linux_inbox_driver_detect_substring")) == -1)
									{
										JOptionPane.showMessageDialog(MainFrame.instance(),
												HBAConstants.getString("linux_inbox_driver_to_standard_driver_warning"),
												HBAConstants.getString("linux_inbox_driver_to_standard_driver_title"),
												JOptionPane.WARNING_MESSAGE );
									}
									int option = 0;
									// Both branches ask yes/no. The older-version warning line is
									// added only when this check is true.
									if( SupportedVersions.isLinuxDriverVersionNewer( m_Host.isLinuxHost(), m_Adapter.getHardwareType(), intVerString1, intCurVerString) )
									{
										option = JOptionPane.showConfirmDialog(MainFrame.instance(),
												HBAConstants.getString("driver_version_check_message_1") +
												intVerString1 + ".\n" +
												HBAConstants.getString("driver_version_check_message_2") +
												intCurVerString + ".\n\n" +
												HBAConstants.getString("driver_version_check_message_3") +
												"\n" + HBAConstants.getString("driver_version_older_warning") + "\n",
												HBAConstants.getString("driver_version_check_title"),
												JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );
									}
									else
									{
										option = JOptionPane.showConfirmDialog(MainFrame.instance(),
												HBAConstants.getString("driver_version_check_message_1") +
												intVerString1 + ".\n" +
												HBAConstants.getString("driver_version_check_message_2") +
												intCurVerString + ".\n\n" +
												HBAConstants.getString("driver_version_check_message_3"),
												HBAConstants.getString("driver_version_check_title"),
												JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );
									}

									if( option == JOptionPane.YES_OPTION )
									{
										// Request 63 is answered by response() on this same
										// object, which hides the progress box and reports the
										// result.
										Com com = new Com( m_Instance, 63, 3, request, 0 );

										PasswordDialog dlg = null;

										// With no cached context, the modal password dialog runs
										// before posting; otherwise the cached context is copied
										// into the request.
										if( m_Host.getSecurityContext() == null )
										{
											dlg = new PasswordDialog(m_Host,
														MainFrame.instance(),
														HBAConstants.getString("secure_check_title"), true, request.security );
											dlg.setLocationRelativeTo( MainFrame.instance() );
											dlg.setVisible( true );
										}
										else
										{
											request.security = m_Host.getSecurityContext();
										}

										m_Host.getCOM().postRequest( com );
									}
									else
									{
										m_DialogBox.setVisible( false );
									}
								}
								else
								{
									m_DialogBox.setVisible( false );

									JOptionPane.showMessageDialog(MainFrame.instance(),
										HBAConstants.getString("unable_to_get_version_from_sys_file"),
										HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE );
								}
							}
						});
					}
					catch ( Exception e )
					{
						Trace.warn( "Com request " + com.getRequest() + " Failed: " + e );
						m_DialogBox.setVisible( false );
						JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("unable_to_update_driver"),
							HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE );
					}
					break;

				default:
					Trace.warn( "Unhandled Com Response!" );
					break;
		  }
		}
		else
		{
			if ( com.getErrorCode() != 0 )
			{
				Trace.warn( "Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + "." );
			}

			if ( com.getOutputObject() == null )
			{
				Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned." );
			}
		}
	}
}
