/*
 * Writes an FW table to every adapter that getUpdateAdapterList returns, then collects the
 * asynchronous replies and reports one combined result. issueAllFWTableUpdate calls
 * issueFWTableUpdate once per listed adapter, and each call raises m_iFlashRequests before posting
 * a region 19 request. response lowers the count for each reply to request 46, success or failure,
 * stores new flash sequence numbers on good replies, ORs each failure into m_Status with matching
 * text, and when the count reaches zero re-enables the panel and queues a result dialog with
 * SwingUtilities.invokeLater. getStatus and getStatusString read the accumulated mask.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ComTrackerFWTableUpdate implements ComResponse
{
	/**
	 * Region code set on both nodes of each request's buffer chain and checked again in response.
	 */
	public static final int FWTABLE_FLASH_REGION = 19;
	/**
	 * Status bits ORed into m_Status; SUCCESS is zero, so any set bit marks a failure somewhere in
	 * the run.
	 */
	public static final int FWTABLE_FLASH_UPDATE_SUCCESS    = 0x00;
	public static final int FWTABLE_FLASH_UPDATE_ERROR      = 0x01;
	public static final int FWTABLE_FLASH_UPDATE_INVALID_PASSWORD_ERROR
                                                  = 0x10;
    public static final int FWTABLE_FLASH_UPDATE_VPD_ERROR  = 0x20;
	public static final int FWTABLE_FLASH_UPDATE_UNKNOWN_ERROR
                                                    = 0x40;

    /**
     * Failure mask shared by the replies of all adapters in the run; it is only ever ORed, so one
     * failed adapter makes the whole run report failure.
     */
    private int m_Status = FWTABLE_FLASH_UPDATE_SUCCESS;
    private String m_StatusStringSuccess = "FWTable Flash Update " +
                                     "Succeeded.\n";
	private String m_StatusStringError = "";
	private Host m_Host = null;
	private Adapter m_Adapter = null;
	private Security m_Security = null;
	private OptionROMRequest optionROMRequestFWTable = null;
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
  /**
   * Replies still owed across all adapters; set to -1 after the final report so later replies
   * cannot reach zero again.
   */
  private int m_iFlashRequests = 0;
  private byte [] m_FWTableData;
  private HBAUtilitiesTabPanel m_Panel = null;


	/**
	 * Only stores references; m_Adapter supplies the serial number for matching and the subsystem
	 * IDs that choose the success message.
	 */
	public ComTrackerFWTableUpdate(HBAUtilitiesTabPanel panel, Host host,
                                                 Adapter adapter, byte [] fwTableData, Security security)
    {
			m_Host = host;
			m_Adapter = adapter;
			m_Security = security;
		    m_FWTableData = fwTableData;
		    m_Panel = panel;
    }

    /**
     * Posts one request per adapter in the list, m_Adapter first, so with three matching adapters
     * the count rises by three and the report waits for all three replies to request 46.
     */
    public void issueAllFWTableUpdate()
    {
    	// Get the list of all multifunction adapters with the same serial number
        Vector updateAdapterListVector = getUpdateAdapterList();

	       for (int i = 0 ; i < updateAdapterListVector.size() ; i++)
            {
			    Adapter adapter = (Adapter)updateAdapterListVector.elementAt(i);

                issueFWTableUpdate(adapter, i);
		   }
    }


	/**
	 * Builds and posts the request for one adapter. Each call replaces optionROMRequestFWTable,
	 * while response reads each request back from its own Com through getInputObject.
	 */
	public void issueFWTableUpdate(Adapter adapter, int iRequest)
	{
		//
        // Create the optionRomRequest.
        //
        optionROMRequestFWTable = new OptionROMRequest();
        int iBuffers = 0, iOffset = 0;

        iOffset = 0;
        OptionROMData data = optionROMRequestFWTable.OptionROMData = new OptionROMData();
        OptionROMData next = null;
        byte [] buffer = m_FWTableData;
        iBuffers = buffer.length/65536;


        optionROMRequestFWTable.OptionROMData.iType = FWTABLE_FLASH_REGION;
        // The request size is the table length, while each node's iSize is set to 65536 by the
        // loop below. The whole table is then copied into the first node, and System.arraycopy
        // throws if it is longer than that node's data array.
        optionROMRequestFWTable.iSize = buffer.length;

        // Setup the first part of the buffer
        System.arraycopy(m_FWTableData, iOffset, data.data, 0, buffer.length);


        // The chain length is fixed at two nodes, replacing the quotient computed above.
        iBuffers = 2;

        // Trace: i=0 sets the first node's iSize to 65536, moves iOffset to 65536 and links a
        // second node of region 19; i=1 sets that node's iSize to 65536 and moves iOffset to
        // 131072 without linking a third. Only the first node received table bytes.
        for (int i = 0; i < iBuffers; i++)
        {
    	    // Set the allocated size of this buffer
            data.iSize = 65536;

            iOffset += 65536;

            // The (i + 1) test keeps a node from being linked after the last pass.
            if ((i + 1) != iBuffers)
            {
                // Add another OptionROM object
                data.next = new OptionROMData();
                // data moves to the new node so the next pass sets that node's size.
                data = data.next;
                data.iType = FWTABLE_FLASH_REGION;
            }
         }

        optionROMRequestFWTable.iAdapter = adapter.getAdapterNumber();
        // The adapter must be a FibreAdapter or the cast throws ClassCastException; its current
        // sequence number goes into the request.
        optionROMRequestFWTable.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();


        optionROMRequestFWTable.security = m_Security;
        // Add the request.
        Com com = new Com(this, 46,
        		2, optionROMRequestFWTable, 3);
        // The adapter travels with the Com so response knows whose sequence number to update.
        com.setContextObject(adapter);

    	// Get the timeout number in seconds
    	FibreNVRAM fNvram = ((FibreAdapter)adapter).getNVRAM();

        // Base flash time in seconds is 20 per RISC retry plus 5, later turned into milliseconds,
        // doubled and increased by 60 seconds.
        int iTimeout = (fNvram.risc.iRetryCount * 20) + 5;

        // Set the timeout for this call in milliseconds
        iTimeout *= 1000;

        // Set the timeout to 2 * the flash timeout plus normal call default
       	iTimeout *= 2;
       	// Worked example: iRetryCount 2 gives 45 seconds, 45000 ms, doubled to 90000 ms, plus
       	// 60000 gives 150000 ms.
       	iTimeout += 60000;
       	Trace.warn("Setting the timeout to:  " + iTimeout +  ".");
       	// Each call sets the host COM timeout again from its own adapter's retry count, before its
       	// own request is posted.
       	m_Host.getCOM().setClientTimeout(iTimeout);

        Trace.warn("Issuing com request (getOptionROMEx) for FWTable...");

        AuditLogUtilities.createEntry(m_Host,
				((OptionROMRequest) com.getInputObject()).iAdapter,
				"Updating Adapter FWTable.");

        // Raised before postRequest so a reply handled at once still finds its request counted.
        m_iFlashRequests++;

        // Ready to make the call.
        m_Host.getCOM().postRequest(com);
	}
	
	// Get the list of all multifunction adapters with the same serial number
    public Vector getUpdateAdapterList()
    {
    	// Returns m_Adapter first, then each real host adapter with the same serial number
    	// ignoring case, a device list that is a different object, and no virtual flag; the !=
    	// compares references, so m_Adapter is skipped when its getter returns the same list each
    	// time.
    	Vector newAdapterListVector = new Vector();
    	
    	Vector adapterListVector = m_Host.getRealAdapterList();
    	 
		newAdapterListVector.add(m_Adapter);
		
	    for (int i = 0 ; i < adapterListVector.size() ; i++)
        {
		    // The FibreAdapter cast is reached only after the serial and device-list tests pass,
		    // so only matching adapters must be Fibre adapters.
		    Adapter adapter = (Adapter)adapterListVector.elementAt(i);
		    
		    // Serial numbers must match and device lists must not match,
		    // and it must not be a virtual adapter
		    if (m_Adapter.getSerialNumber().equalsIgnoreCase(adapter.getSerialNumber()) && (m_Adapter.getRealDeviceList() != adapter.getRealDeviceList()) &&
		    		!((FibreAdapter)adapter).isVirtualAdapter())
		    {
			    newAdapterListVector.add(adapter);
		    }
		}
        
        return newAdapterListVector;
    }


    //
	// Implementation of ComResponse
	//
	public void response(Com com)
	{
        // Every reply to request 46 lowers the count. Unlike replies to other requests, a 46 reply
        // enters the switch even when it failed, so the zero test below runs for every flash
        // reply.
        if (com.getRequest() == 46)
        {
        	m_iFlashRequests--;
        }


		//
        // Check for errors first.
		//
		if (com.getRequest() == 46 || (com.getErrorCode() == 0 && com.getOutputObject() != null))
        {
            //
            // Process the response; request-46 failures are recorded below.
			//
            switch (com.getRequest())
            {
	            //
				// Handle RPC response for the flash update request.
				//
                case 46:
                {
                	// A nonzero error code gives a null fSequence instead of a cast; error 0 with
                	// no output object also gives null, since casting null yields null. Either way
                	// the else branch records the error.
                	PFlashSequence fSequence = com.getErrorCode() == 0 ? (PFlashSequence) com.getOutputObject() : null;
                	OptionROMRequest optionROM = null;

                	// Always true inside this case, so optionROM is the request this class built,
                	// read back through getInputObject.
                	if (com.getRequest() == 46)
                		optionROM = (OptionROMRequest) com.getInputObject();

					Adapter adapter = (Adapter)com.getContextObject();

					// Check the flag of all options.
                	boolean bFWTableUpdate = false;
					if (optionROM != null)
					{
						// The region test chooses the completion log over a warning on success and
						// gates the unknown-error bit on failure.
						if (optionROM.OptionROMData.iType == FWTABLE_FLASH_REGION)
							bFWTableUpdate = true;
					}


					boolean bFWTableUpdateFinal = bFWTableUpdate;

					// Check the status code returned.
					if (fSequence != null && fSequence.value != null)
					{
                      	// On good status the adapter keeps the sequence number from the reply for
                      	// its next request.
                      	if (ComUtil.isGoodStatus(fSequence.value.status))
						{
							((FibreAdapter)adapter).setFlashSequenceNumber(fSequence.value.iSequenceNumber);

                            // Good status, keep the new flash sequence number.
							if (bFWTableUpdateFinal)
							{
								Trace.warn("FW Table update completed.");
								AuditLogUtilities.createEntry(m_Host,
	        				           ((OptionROMRequest) com.getInputObject()).iAdapter,
		                                                 "Updated Adapter FWTable.");
							}
                            else
                            {
								Trace.warn("Unknown iType in response method!");
                            }
					    }
                        else if (fSequence.value.status.iStatus == -3)
                        {
							// Status -3 clears the host's security context and sets the password
							// bit, which getStatus ranks above every other bit.
							m_Host.setSecurityContext(null);
                            // Invalid password on response.
                            m_Status |= FWTABLE_FLASH_UPDATE_INVALID_PASSWORD_ERROR;
                            m_StatusStringError += "FWTable Flash Update Failed. " +
                                                   "Invalid Password.  ";
                            AuditLogUtilities.createEntry(m_Host,
              			         ((OptionROMRequest) com.getInputObject()).iAdapter,
               	             "Update of Adapter FWTable Failed Invalid Password.");
                       }
                       else
                       {
							if (bFWTableUpdateFinal)
							{
                                // Any other failing status sets the unknown-error bit when the
                                // request carried region 19.
                                m_Status |= FWTABLE_FLASH_UPDATE_UNKNOWN_ERROR;
                                m_StatusStringError += "FWTable Flash Update: Unknown " +
                                                       "Error.  ";
							AuditLogUtilities.createEntry(m_Host,
             	        	    ((OptionROMRequest) com.getInputObject()).iAdapter,
              	           "Update of Adapter FWTable Failed (Unknown).");
							}

                          	// Reget the sequence numbers, because they may
              	            // have been updated.
						  	if (fSequence.value.status.iStatus == -2)
              	            {
								// For status -2 a request 18 is posted for the same adapter, with
								// the adapter as the first Com argument; it does not change
								// m_iFlashRequests.
								Com newCom = new Com((FibreAdapter)adapter, 18, 2, new Integer(adapter.getAdapterNumber()));
								m_Host.getCOM().postRequest(newCom);
							}
						}


					}
                    else
	                {
	       				// Enable the GUI.
		                 m_Panel.enablePanel(true);
						// With no sequence value, the panel is re-enabled and the reply is
						// recorded as a failure.
						m_Status |= FWTABLE_FLASH_UPDATE_ERROR;
						// The panel is re-enabled here even while other adapters' replies are
						// still pending.
						Trace.warn("Com request "+ com.getRequest() + " Failed with no data returned.");
	                }


						// This test sits after both branches, so a failed reply can also be the
						// last one and trigger the report, which then shows an error dialog
						// because a failure bit is set.
						if (m_iFlashRequests == 0)
						{
							// Setting -1 makes the report run once; later replies only push the
							// count further below zero.
							m_iFlashRequests = -1;
                            
                            m_Panel.enablePanel(true);
//                          Report to the user if the update was successful or not.
          					if (getStatus() == ComTrackerFWTableUpdate.FWTABLE_FLASH_UPDATE_SUCCESS)
          					{
	  	                        // No bit set across any adapter's reply: the dialog and the table
	  	                        // reload are queued with invokeLater to run on the Swing event
	  	                        // thread.
	  	                        SwingUtilities.invokeLater
								(
		                            new Runnable()
		                            {
                                        public void run()
		                            	{
                                            String message = null;
                                            String title = null;
                                        	// An entry found for m_Adapter's subsystem IDs that
                                        	// reports 4G or 8G gets the 4G message; any other case
                                        	// gets the generic flash-complete text.
                                        	AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
                                        	if (adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
	                                	    {
                                            	    message = HBAConstants.getString("Flash_fw_table_update_complete_4G");
                                                    title = HBAConstants.getString("Flash_FW_Table_Update");

		                               	        JOptionPane.showMessageDialog
       			                                (MainFrame.instance(),
           			                             message, title, JOptionPane.INFORMATION_MESSAGE);
                                            }
                                            else
                                          	{
                                                message = HBAConstants.getString("Flash_update_complete");
                                                title = HBAConstants.getString("Flash_Update");
		                               	        JOptionPane.showMessageDialog
       			                                (MainFrame.instance(),
           			                             message, title, JOptionPane.INFORMATION_MESSAGE);
                                            }
                                            // Re-initialize the panel.
											// Retrieve updated FWTable values.
											m_Panel.requestInitialFWTable();
		                            	} 
		                            }
    	    	                );
          					}
          					else if (getStatus() == -3)
          					{
       	  					    // Enable the GUI.
	        				    m_Panel.enablePanel(true);

                        	    // Clear the security context in case it
                                // was invalid.
                                m_Host.setSecurityContext(null);
                        	    
	                            // Invalid-password result for at least one adapter: the panel is
	                            // enabled and the security context cleared once more before the
	                            // error dialog is queued.
	                            SwingUtilities.invokeLater
								(
		                            new Runnable()
		                            {
                                        public void run()
		                            	{
                                            String message = null;
                                            String title = null;
                                            message = HBAConstants.getString
                                               ("flash_fw_table_save_fail_invalid_pwd");
                                   	        title = HBAConstants.getString
                                                  ("Flash_FW_Table_Update");
		                                    JOptionPane.showMessageDialog
        		                                (MainFrame.instance(),
                		                         message, title,
                        		                 JOptionPane.ERROR_MESSAGE);

		                            	} 
		                            }
    	    	                );
          					}
						  	// update failed for other reason
          					else		
	          				{
	       	  				    // Enable the GUI.
	        			    	m_Panel.enablePanel(true);

	                            // Any other failure, including a failed call or a reply with no
	                            // sequence value, gets the generic FW table failure dialog.
	                            SwingUtilities.invokeLater
								(
		                       	    new Runnable()
		                            {
                                        public void run()
	                                	{
                                            String message = null;
                                            String title = null;
                                            message = HBAConstants.getString
                                              ("Unable_to_update_fw_table");
                                            title = HBAConstants.getString
                                                 ("Flash_FW_Table_Update");
		                                    JOptionPane.showMessageDialog
        	        	                        (MainFrame.instance(),
                	        	                 message, title,
                        	        	         JOptionPane.ERROR_MESSAGE);

		                            	}
		                            }
    	                        );
          					}
						}
                    break;

                }

          default:
	      {
		      // Replies to other requests get here only when they succeeded with an output object
		      // and are only traced; failed ones skip the outer if and are dropped.
		      Trace.warn("Unhandled Com Response!");
          break;
	      }
        }
      }
  }

  //
  // Accessor methods
  //
  public int getStatus()
  {
      // Collapses the mask: the password bit gives -3, any other bit gives -1, and an empty mask
      // gives 0. Example: 0x11 gives -3, 0x41 gives -1.
      int iStatus = 0;

      if ((m_Status & FWTABLE_FLASH_UPDATE_INVALID_PASSWORD_ERROR) > 0)
      {
      	// Invalid password
      	iStatus = -3;
      }
      // Check Contents of the status flag
      else if (m_Status != ComTrackerFWTableUpdate.FWTABLE_FLASH_UPDATE_SUCCESS)
      {
      	// Return generic error
        iStatus = -1;
      }
      return iStatus;
  }

  public String getStatusString()
  {
      // m_Status only ever gets positive bits ORed in, so > 0 means at least one failure was
      // recorded.
      if (m_Status > 0)
	  {
		  return m_StatusStringError;
	  }
      else
	  {
		  return m_StatusStringSuccess;
      }
  }

}
