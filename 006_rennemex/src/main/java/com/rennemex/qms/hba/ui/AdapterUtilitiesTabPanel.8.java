package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Handles Com replies for the utilities tab. Each request code has its own case, and every dialog
 * is posted with SwingUtilities.invokeLater.
 */
public class AdapterUtilitiesTabPanel 
	extends JPanel 
	implements ComResponse, WaitListener, UpdateFibreNVRAM
{
	/* ========= Class Members ========= */

	private Adapter m_Adapter;
	private Host m_Host;

	protected ComAccess m_tCurrentActiveGetComWrapper = 
		new ComAccess();

	private AdapterSubSystemIDs m_AdapterSubSystemIDs = 
		AdapterSubSystemIDs.instance();

	JButton updateNVRAMjButtonEx = new JButton();


	/**
	 * Successful replies with output go to a per-request case. Any error code or missing output
	 * takes the generic error path. The panel is re-enabled at the end unless a case returns
	 * early.
	 */
	public void response(Com reply)
	{
		/* Set the client timeout back to 60 seconds. */
		Trace.warn( "Setting the timeout to:  60 seconds ." );

		// Runs on every reply, whatever the request or outcome, so the client timeout is back at
		// 60000 ms (60 seconds) before any handling below.
		m_Host.getCOM().setClientTimeout( 60000 );

		if (reply.getErrorCode() == 0 && reply.getOutputObject() != null)
		{
			switch (reply.getRequest())
			{
				// Requests 16 and 50 both return a PNVRAMSequence and share this handling.
				case 16:
				case 50:
					final PNVRAMSequence nvSequence = (PNVRAMSequence)reply.getOutputObject();
					if (nvSequence.value != null)
					{
						// A null context object is a normal NVRAM save. A non-null one is a
						// restore-defaults request, which also re-enables the panel on every
						// outcome.
						if (reply.getContextObject() == null)
						{
							if (ComUtil.isGoodStatus(nvSequence.value.status))
							{
								FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
								nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;

								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										// On Solaris, a reserved good status picks between the
										// not-dynamic and dynamic save messages by driver version.
										// Every other good status gets the plain update message.
										if (m_Host.isSolarisHost() && 
												ComUtil.isReservedGoodStatus(nvSequence.value.status))
										{
											if (SupportedVersions.isQLCDriverVersion(true, m_Adapter.getDeviceDriverVersion()))
											{  // We don't support dynamic update on this driver version.
												JOptionPane.showMessageDialog(MainFrame.instance(),
														HBAConstants.getString("fibre_nvrame_save_complete_not_dynamic"),
														HBAConstants.getString("NVRAM_Save"),
														JOptionPane.INFORMATION_MESSAGE);
											}
											else
											{
												JOptionPane.showMessageDialog(MainFrame.instance(),
														HBAConstants.getString("fibre_nvram_dynamic_save_complete"),
														HBAConstants.getString("NVRAM_Save"),
														JOptionPane.INFORMATION_MESSAGE);
											}
										}
										else
										{
	  										JOptionPane.showMessageDialog(MainFrame.instance(),
	  													HBAConstants.getString("NVRAM_update_complete"),
	  													HBAConstants.getString("NVRAM_Update"),
	  													JOptionPane.INFORMATION_MESSAGE);
																						
										}
									}
								});
							}
							else
							{
								// Status -3 is reported as an invalid password. The host's
								// security context is cleared before the dialog is queued.
								if (nvSequence.value.status.iStatus == -3)
								{
									m_Host.setSecurityContext(null);
									SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											JOptionPane.showMessageDialog(MainFrame.instance(),
		    												HBAConstants.getString("nvram_update_fail_invalid_pwd"),
		    												HBAConstants.getString("NVRAM_Update"),
		    												JOptionPane.ERROR_MESSAGE);

										}
									});
								}
								else
								{
									SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											JOptionPane.showMessageDialog(MainFrame.instance(),
		    												HBAConstants.getString("Unable_to_update_NVRAM_"),
		    												HBAConstants.getString("NVRAM_Update"),
		    												JOptionPane.ERROR_MESSAGE);
										}
									});
								}
							}
						}
						else // Restore defaults request
						{
							if (ComUtil.isGoodStatus(nvSequence.value.status))
							{
								// The restore path re-enables the panel directly here, on the
								// calling thread, before the dialog is queued.
								enablePanel(true);

								FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
								nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										if (m_Host.isSolarisHost() && 
												ComUtil.isReservedGoodStatus(nvSequence.value.status))
										{
											if (SupportedVersions.isQLCDriverVersion(true, m_Adapter.getDeviceDriverVersion()))
											{  // We don't support dynamic update on this driver version.
												JOptionPane.showMessageDialog(MainFrame.instance(),
	  													HBAConstants.getString("fibre_nvram_not_dynamic_restore_defaults_complete"),
	  													HBAConstants.getString("NVRAM_Save"),
	  													JOptionPane.INFORMATION_MESSAGE);
											}
											else
											{
    											JOptionPane.showMessageDialog(MainFrame.instance(),
    														HBAConstants.getString("fibre_nvram_dynamic_restore_defaults_complete"),
    														HBAConstants.getString("NVRAM_Update"),
    														JOptionPane.INFORMATION_MESSAGE);
											}
										}
										else
										{
    											JOptionPane.showMessageDialog(MainFrame.instance(),
    														HBAConstants.getString("NVRAM_restore_defaults_complete"),
    														HBAConstants.getString("NVRAM_Update"),
    														JOptionPane.INFORMATION_MESSAGE);
										}
									}

								}); // End invokeLater().
							}
							else
							{	
								if (nvSequence.value.status.iStatus == -3)
								{
									m_Host.setSecurityContext(null);
									SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											// Re-enabled inside the Runnable, so it happens on the
											// event thread just before the dialog shows.
											enablePanel(true);
    											JOptionPane.showMessageDialog(MainFrame.instance(),
    		    												HBAConstants.getString("nvram_update_fail_invalid_pwd"),
    		    												HBAConstants.getString("NVRAM_Update"),
    		    												JOptionPane.ERROR_MESSAGE);
										}
									});
								}
								else
								{
									SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											enablePanel(true);
    											JOptionPane.showMessageDialog(MainFrame.instance(),
    		    												HBAConstants.getString("Unable_to_update_NVRAM_"),
    		    												HBAConstants.getString("NVRAM_Update"),
    		    												JOptionPane.ERROR_MESSAGE);
										}

									});
								}
							}
						}
					}
					else
					{
						Trace.warn("Com request " + reply.getRequest() + 
							" Failed with no data returned.");
					}
					break;

				// Requests 17, 28 and 46 all return a PFlashSequence. Only 46 carries an input
				// request and a tracker in the next context object.
				case 17:
				case 28:
				case 46:
					final PFlashSequence fSequence = (PFlashSequence)reply.getOutputObject();
					OptionROMRequest optionROM = null;
					ComTrackerSchultzFlashUpdate tracker = null;

					// Dig out the parameters that were passed into the flash 
					// update function here.
					if ( reply.getRequest() == 46 )
					{
						optionROM = (OptionROMRequest)reply.getInputObject();
						// For request 46 the lower-level tracker's status replaces the primary
						// status after the audit entry is written. The audit log therefore records
						// the primary result, while the dialogs below use the tracker's.
						tracker = (ComTrackerSchultzFlashUpdate)reply.getNextContextObject();

						if ( tracker != null )
						{
						    // If there was an error, get a status string.
						    if ( tracker.getStatus() != 0 )
							{
						        Trace.warn( "Flash sub request failed:  " + tracker.getStatusString() + "." );
						        Trace.warn( "Flash pri request status:  " + fSequence.value.status.iStatus + "." );
							}

							// Create an entry in the audit log, the update has completed either sucessfully or unsuccessfully.
							if ( fSequence.value.status.iStatus == 0 )
								AuditLogUtilities.createEntry( m_Host, 
											   ((OptionROMRequest)reply.getInputObject()).iAdapter,
											   "Updated Adapter FC Boot Code and/or FW." );
							else
								AuditLogUtilities.createEntry( m_Host, 
											   ((OptionROMRequest)reply.getInputObject()).iAdapter,
											   "Update of Adapter FC Boot Code and/or FW Failed." );
							// Use the lowest level flash status to send to the user.
							fSequence.value.status.iStatus = tracker.getStatus();
						}
					}

					/* We need to let the user know which flash image was successfully
						 * updated. */
					boolean bFWUpdate = false;
					boolean bBootCodeUpdate = false;
					
					if ( optionROM != null )
					{
						// Only request 46 supplies an OptionROMRequest. Type 1 selects the
						// firmware messages and type 7 the boot code messages. Any other type, or
						// requests 17 and 28, get the generic flash messages.
						if ( optionROM.OptionROMData.iType == 1 )
							bFWUpdate = true;
						else if ( optionROM.OptionROMData.iType == 7 )
							bBootCodeUpdate = true;
					}

					// Final copies so the anonymous Runnables below can capture the flags.
					final boolean bFWUpdateFinal = bFWUpdate;
					final boolean bBootCodeUpdateFinal = bBootCodeUpdate;

					if (fSequence.value != null)
					{
						if (ComUtil.isGoodStatus(fSequence.value.status))
						{
							((FibreAdapter)m_Adapter).setFlashSequenceNumber(fSequence.value.iSequenceNumber);

							/* Allow the user continue. */
							SwingUtilities.invokeLater(new Runnable() 
							{   
							    public void run() 
								{
									/* Special case for 4G and 8G adapters. */
									AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID
									(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID() );

									// Only 4G and 8G adapters get image-specific messages. An
									// unknown subsystem ID (null) falls back to the generic
									// message.
									if ( adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
									{
										String message = null;
										String title = null;

										if ( bFWUpdateFinal )
										{
												message = HBAConstants.getString("Flash_fw_update_complete_4G");
												title = HBAConstants.getString("Flash_FW_Update");
										}
										else if ( bBootCodeUpdateFinal )
										{
											message = HBAConstants.getString("Flash_boot_update_complete_4G");
											title = HBAConstants.getString("Flash_Boot_Update");
										}
										else
										{
											message = HBAConstants.getString("Flash_update_complete_4G");
											title = HBAConstants.getString("Flash_Update");
										}

										JOptionPane.showMessageDialog(MainFrame.instance(),
														message, title,
														JOptionPane.INFORMATION_MESSAGE);
									}
									else
										JOptionPane.showMessageDialog(MainFrame.instance(),
		  													HBAConstants.getString("Flash_update_complete"),
		  													HBAConstants.getString("Flash_Update"),
		  													JOptionPane.INFORMATION_MESSAGE);
							    }
							});
						}
						else if (fSequence.value.status.iStatus == -3)
						{
							m_Host.setSecurityContext(null);
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									String message = null;
									String title = null;
									
									if ( bFWUpdateFinal )
									{
										message = HBAConstants.getString("flash_fw_save_fail_invalid_pwd");
										title = HBAConstants.getString("Flash_FW_Update");
									}
									else if ( bBootCodeUpdateFinal )
									{
										message = HBAConstants.getString("flash_boot_save_fail_invalid_pwd");
										title = HBAConstants.getString("Flash_Boot_Update");
									}
									else
									{
										message = HBAConstants.getString("flash_save_fail_invalid_pwd");
										title = HBAConstants.getString("Flash_Update");
									}

	    							JOptionPane.showMessageDialog(MainFrame.instance(),
	    											message, title,
	    											JOptionPane.ERROR_MESSAGE);
								}
							});
						}
						else
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									String message = null;
									String title = null;

									if ( bFWUpdateFinal )
									{
										message = HBAConstants.getString("Unable_to_update_fw");
										title = HBAConstants.getString("Flash_FW_Update");
									}
									else if ( bBootCodeUpdateFinal )
									{
										message = HBAConstants.getString("Unable_to_update_boot");
										title = HBAConstants.getString("Flash_Boot_Update");
									}
									else
									{
										message = HBAConstants.getString("Unable_to_update");
										title = HBAConstants.getString("Flash_Update");
									}
	    									JOptionPane.showMessageDialog(MainFrame.instance(),
	    		    									message, title,
	    		    									JOptionPane.ERROR_MESSAGE);
								  }

							});

							// On status -2 the error dialog is still queued first. A follow-up
							// request 18 is then posted for the same adapter number.
							if (fSequence.value.status.iStatus == -2)
							{
						
								Com newCom = new Com(
									(FibreAdapter)m_Adapter,
									18,
									2,
									new Integer(m_Adapter.getAdapterNumber()));

								m_Host.getCOM().postRequest(newCom);
							}
						}
						// This break leaves the switch before the no-data trace below, which only
						// runs when value is null.
						break;
					}
					else
					{
						Trace.warn("Com request " + reply.getRequest() + 
							" Failed with no data returned.");
					}

					break;

				case 19:
					PStatus status = (PStatus)reply.getOutputObject();
					if (status.value != null)
					{
						if (ComUtil.isGoodStatus(status.value))
						{
							/* Let the user know that the device replace is done. */
							SwingUtilities.invokeLater(new Runnable() 
							{   
							    public void run() 
							    {
									JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("dev_replace_complete"),
											HBAConstants.getString("dev_replace"),
											JOptionPane.INFORMATION_MESSAGE);
							    }
							});

							Trace.traceAt(900, "replaceDevice - success: ");
						}
						else
						{
							if (status.value.iStatus == -3)
							{
								m_Host.setSecurityContext(null);
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
    									JOptionPane.showMessageDialog(MainFrame.instance(),
    		    												HBAConstants.getString("dev_replace_fail_invalid_pwd"),
    		    												HBAConstants.getString("dev_replace"),
    		    												JOptionPane.ERROR_MESSAGE);
									}
								});
							}
							else
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(MainFrame.instance(),
	    		    											HBAConstants.getString("dev_replace_failed"),
	    		    											HBAConstants.getString("dev_replace"),
	    		    											JOptionPane.ERROR_MESSAGE);
									}
								});
								Trace.traceAt(900, "replaceDevice - failure");

							}
						}
					}
					else
					{
						Trace.warn("Com request " + reply.getRequest() + 
							" Failed with no data returned.");
					}
					break;

	    			case 25:
	    				/* The Refresh hba request came back. */
	    				PStatus rstatus = (PStatus)reply.getOutputObject();
	    				if (rstatus.value != null)
	    				{
	    					if (ComUtil.isGoodStatus(rstatus.value))
	    					{
	    						/* Trace that the refresh is done. */
	    						final String message = "Refresh Configuration Complete";
							Trace.traceAt(500, message);
	    					}
	    					else
	    					{
						    SwingUtilities.invokeLater(new Runnable() {
							    public void run() {
								JOptionPane.showMessageDialog(MainFrame.instance(),
											      "Unable to refresh configuration",
											      "Refresh",
											      JOptionPane.ERROR_MESSAGE);
							    }
						    });
	    						Trace.warn("Com request " + reply.getRequest() + " Failed.");
	    					}
	    				}
	    				else
	    				{
	    					Trace.warn("Com request " + reply.getRequest() + 
	    						" Failed with no data returned.");
	    				}
	    				break;

	    			case 37:
	    			case 38:
					// Held on the same object the error path locks. The save handler therefore
					// never runs while a matching failed reply is cancelling.
					synchronized (m_tCurrentActiveGetComWrapper)
					{
						handleSaveRawFlashReply(reply);
					}
					break;

				case 39:
					synchronized (m_tCurrentActiveGetComWrapper)
					{
						// Final copy so the queued Runnable can reach the reply. The handler
						// itself runs later on the event thread, outside this lock.
						final Com finalCom = reply;
						if ( reply.getContextObject() == null )
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									handleSaveRawNVRAMReply( finalCom );
								}
							});
							// This break only leaves the switch, so the plain save path still
							// reaches the enablePanel call at the end of this method. The template
							// path below returns instead.
							break;
						}
						else
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									handleTemplateSaveRawNVRAMReply( finalCom );
								}
							});
						}
					}
					// The return skips the enablePanel call at the end of this method, so in the
					// template path only the queued handler can re-enable the panel.
					return;   // the panel is not enabled here

				case 40:
					/* The driver update request came back. */
					PStatus dstatus = (PStatus)reply.getOutputObject();
					if (dstatus.value != null)
					{
						// acStatus is decoded with the platform default charset. It is trimmed
						// before it is traced or shown.
						final String responseString = new String(dstatus.value.acStatus);
						if (ComUtil.isGoodStatus(dstatus.value))
						{
							Trace.traceAt(500, "Driver Update Complete, message:  " + responseString.trim() + ".");

							// Only show the message when it tells about a reboot or the console.
							if (responseString.indexOf(HBAConstants.getString("reboot_not_needed")) != -1 ||
									responseString.indexOf(HBAConstants.getString("reboot_needed")) != -1 ||
									responseString.indexOf(HBAConstants.getString("check_console")) != -1)
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(MainFrame.instance(),
												responseString.trim(),
												HBAConstants.getString("Update_Driver_Title"),
												JOptionPane.INFORMATION_MESSAGE);
									}
								});
							}
						}
						else
						{
							// The invalid-password status clears the security context, but the
							// same failure dialog is shown for every bad status.
							if (dstatus.value.iStatus == -3)
							{
								m_Host.setSecurityContext(null);
							}
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("Unable_To_Update_Driver") + responseString.trim(),
											HBAConstants.getString("Update_Driver_Title"),
											JOptionPane.ERROR_MESSAGE);
								}
							});
							Trace.warn("Com request " + reply.getRequest() + " Failed.");
						}
					}
					else
					{
						Trace.warn("Com request " + reply.getRequest() + 
							" Failed with no data returned.");
					}
					break;

                case 45:
					synchronized (m_tCurrentActiveGetComWrapper)
					{
					if ( reply.getContextObject() == null )
					{
						// No context object means a plain option ROM save. With a context, the ROM
						// image is read here only to extract NVRAM defaults.
						handleSaveOptionROMExReply(reply);
					}
					else
					{
					POptionROMResponse romResponse = (POptionROMResponse)reply.getOutputObject();
					if (ComUtil.isGoodStatus( romResponse.value.status))
						{
							byte[] bootCode = new byte[262144];
							byte[] nvramDefaults = new byte[512];
							
							// Get nvram default values from the ROM File. 
							OptionROMData data = romResponse.value.OptionROMData;
							
							int i;
							if(data != null)
							{
							  int iOffset = 0;
							  // Exactly four segments of the OptionROMData chain are joined in
							  // list order. Each one is placed right after the previous one. For
							  // example, four 65536-byte segments fill the 262144-byte buffer
							  // exactly.
							  for(i = 0; i < 4; i++)
							  {
							    System.arraycopy(data.data,0,bootCode,iOffset,data.iSize);
							    iOffset = iOffset + data.iSize;
							    data = data.next;
							  }
							}
							  
							// Look for the "MEISP " string..
							boolean bFound = false;
							int offsetOri = 0;
							// The bound of length - 6 keeps i + 5 inside the buffer. The first
							// match wins.
							for (i = 0; i < bootCode.length - 6; i++)
							{
							  if (
							      bootCode[i] == 'M' &&
							      bootCode[i + 1] == 'E' &&
							      bootCode[i + 2] == 'I' &&
							      bootCode[i + 3] == 'S' &&
							      bootCode[i + 4] == 'P' &&
							      bootCode[i + 5] == ' ')
							  {
							    // The defaults start two bytes into the marker, at the 'I'. For
							    // example, a match at 1000 copies bytes 1002 through 1513 into
							    // nvramDefaults.
							    offsetOri = i + 2;
							    bFound = true;
							    break;
							  }
							}
  
							if (bFound)
							{
							  for (i = 0; i < 512; i++)
							  {
							    nvramDefaults[i] = bootCode[offsetOri + i];
							  }
  
							  updateNVRAMjButtonEx(nvramDefaults, true);
							}
							else
							{
					                  SwingUtilities.invokeLater(new Runnable() 
							  {   
							    public void run() 
							    {
								enablePanel(true);
								JOptionPane.showMessageDialog(MainFrame.instance(),
											      HBAConstants.getString("nvram_update_fail_unable_to_find_defaults"),
											      HBAConstants.getString("NVRAM_Update"),
											      JOptionPane.ERROR_MESSAGE);
							    }
							  }); 
							}
						}
					else
					{
						  enablePanel(true);
						}
					}
					}
					break;

				case 51:
					synchronized (m_tCurrentActiveGetComWrapper)
					{
						final Com finalCom = reply;
						if ( reply.getContextObject() == null )
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									handleSaveRawNVRAMExReply( finalCom );
								}
							});
							// This break only leaves the switch, so the plain save path still
							// reaches the enablePanel call at the end. The template path below
							// returns instead.
							break;
						}
						else
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									handleTemplateSaveRawNVRAMExReply( finalCom );
								}
							});
						}
					}
					return;   // the panel is not enabled here
					
				default:
					Trace.warn("Unhandled Com Response!");
					break;
			}
		}
		else
		{
			// Only the raw flash, raw NVRAM and option ROM requests are cancelled on failure. All
			// others just show the dialog below.
			switch (reply.getRequest())
			{
				case 37:
				case 38:
				case 39:
				case 45:
				synchronized (m_tCurrentActiveGetComWrapper)
				{
						// A failed reply cancels only if it is still the request being tracked, so
						// a stale reply leaves a newer operation alone.
						if (reply.equals(m_tCurrentActiveGetComWrapper.com))
				{
					CancelButtonPressed();
					}
				}
					break;
			}

			/* Let the user know that there was an error. */
			SwingUtilities.invokeLater(new Runnable() 
			{   
			    public void run() 
				{
					JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Unable_to_complete"),
						HBAConstants.getString("Utility_Operation"),
						JOptionPane.ERROR_MESSAGE);
			    }
			});

			// Both checks run independently, so one reply can log both messages.
			if (reply.getErrorCode() != 0)
			{
				Trace.warn("Com request " + reply.getRequest() + " Failed with error code:  " +
					reply.getErrorCode() + ".");
			}

			if (reply.getOutputObject() == null)
			{
				Trace.warn("Com request " + reply.getRequest() + 
					" Failed with no data returned.");
			}
		}

	    // Shared re-enable for every path that does not return early.
	    enablePanel(true);
	}

}
