/*
 * Flashes one firmware-table image onto a chosen adapter and onto the other matching adapters of
 * the same host, then gathers the results as Com replies arrive. getUpdateAdapterList picks the
 * targets, and issueAllFWTableUpdate posts one request-46 Com per target through the host's Com
 * object, counting each in m_iFlashRequests. response lowers that count for each request-46 reply
 * and ORs failure bits into m_Status while appending text to the error string. When the count
 * reaches zero, response sets it to -1, re-enables the panel and queues one summary dialog chosen
 * by getStatus. The status fields are never reset, so every result on one instance adds to the
 * same totals.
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
     * Region type written into the request's buffers. response checks it on the reply's first
     * buffer to recognize the reply as a firmware-table flash.
     */
    public static final int FWTABLE_FLASH_REGION = 19;

    /**
     * SUCCESS means no bit is set in m_Status. ERROR is bit 0, and the three flags below use bits
     * 4 to 6, so several failures can be combined in one value.
     */
    public static final int FWTABLE_FLASH_UPDATE_SUCCESS = 0;
    public static final int FWTABLE_FLASH_UPDATE_ERROR = 1;

    public static final int FWTABLE_FLASH_UPDATE_INVALID_PASSWORD_ERROR = 1 << 4;
    public static final int FWTABLE_FLASH_UPDATE_VPD_ERROR = 1 << 5;
    public static final int FWTABLE_FLASH_UPDATE_UNKNOWN_ERROR = 1 << 6;

    /**
     * Bitmask built up with |= in response and read by getStatus and getStatusString.
     */
    private int m_Status = FWTABLE_FLASH_UPDATE_SUCCESS;

    private String m_StatusStringSuccess = "FWTable Flash Update Succeeded.\n";
    /**
     * Grows by one phrase for each failed reply, so several failures produce one concatenated
     * message.
     */
    private String m_StatusStringError = "";

    private Host m_Host = null;
    private Adapter m_Adapter = null;

    private Security m_Security = null;
    
    /**
     * Replaced on every issueFWTableUpdate call. response reads each request back from
     * com.getInputObject() instead of this field.
     */
    private OptionROMRequest optionROMRequestFWTable = null;
    
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * Outstanding request-46 count: raised per post and lowered per reply. It is set to -1 once
     * the summary has run, so later replies move it further below zero and the summary does not
     * repeat.
     */
    private int m_iFlashRequests = 0;

    /**
     * The same image bytes are sent to every adapter in the batch.
     */
    private byte[] m_FWTableData = null;
    private HBAUtilitiesTabPanel m_Panel = null;
    
    /**
     * Only stores references. Nothing is sent until issueAllFWTableUpdate or issueFWTableUpdate is
     * called.
     */
    public ComTrackerFWTableUpdate(HBAUtilitiesTabPanel panel, Host host, Adapter adapter, byte[] fwTableData, Security security)
    {
        m_Host = host;
        m_Adapter = adapter;
        m_Security = security;
        m_FWTableData = fwTableData;
        m_Panel = panel;
    }
    
    public void issueAllFWTableUpdate()
    {
        // The list always starts with the adapter given to the constructor, so that adapter is
        // flashed first.
        Vector updateAdapterListVector = getUpdateAdapterList();
        Adapter adapter = null;
        
        for(int i = 0; i < updateAdapterListVector.size(); i++)
        {
            adapter = (Adapter)updateAdapterListVector.elementAt(i);
            issueFWTableUpdate(adapter, i);
        }
    }
    
    /**
     * Builds a request with a chain of OptionROMData buffers, raises the host's Com timeout from
     * the adapter's NVRAM retry count, writes an audit entry and posts the request. The adapter
     * must be a FibreAdapter or the casts below throw ClassCastException.
     */
    public void issueFWTableUpdate(Adapter adapter, int iRequest)
    {        
        optionROMRequestFWTable = new OptionROMRequest();      
        
        int iOffset = 0; 
        int iBuffers = 0;       
        
        // this section makes a linked list of buffers
        OptionROMData data = null; 
        
        // get a new data handle for the ROM data
        iOffset = 0;

        // The first buffer is attached to the request and is also the start of the chain walked
        // below.
        data = optionROMRequestFWTable.OptionROMData = new OptionROMData();
        OptionROMData nextData = null;

        byte[] fullBuffer = m_FWTableData;
        
        iBuffers = m_FWTableData.length / 65536;
        
        //buffer 0 top of the list means we must handle...
        optionROMRequestFWTable.OptionROMData.iType = FWTABLE_FLASH_REGION;
        // The request's size is the full image length, while each buffer in the chain is marked
        // 65536.
        optionROMRequestFWTable.iSize = fullBuffer.length;

        // Copies the entire image into the first buffer, so OptionROMData's data array must
        // already hold at least m_FWTableData.length bytes or this throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(m_FWTableData, iOffset, data.data, 0, m_FWTableData.length);
        
        //we already allocated 1 buffer above now allocate second buffer
        iBuffers = 2;
        
        // With iBuffers equal to 2, the trace is as follows. When i is 0, the first buffer's size
        // is set to 65536 and a second buffer of type 19 is linked and made current. When i is 1,
        // the second buffer's size is set to 65536 and nothing more is linked. The chain therefore
        // ends with two buffers.
        for (int i = 0; i < iBuffers; i++)
        {
            data.iSize = 65536;
            iOffset = iOffset + 65536; // next buffer each iteration

            if ((i + 1) != iBuffers)
            {
                // prep for next buffer but not for last one
                data.next = new OptionROMData();
                data.next.iType = FWTABLE_FLASH_REGION;
                data = data.next;
            }
        } // for each buffer

        optionROMRequestFWTable.iAdapter = adapter.getAdapterNumber();               
        
        // Now issue the FWTable update request...

        optionROMRequestFWTable.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
        optionROMRequestFWTable.security = m_Security;                

        // Passing this object as the handler routes the reply to response(), which matches on
        // request number 46.
        Com com = new Com(this, 46, 2, optionROMRequestFWTable, 3);
        // response reads the adapter back from the context object to store the new flash sequence
        // number and to find the adapter for a follow-up request.
        com.setContextObject(adapter); // save the adapter for the flash sequence number

        // the flash execution takes a while, so increase our Com timeout accordingly.
        FibreNVRAM nvram = ((FibreAdapter) adapter).getNVRAM();

        // now calculate the timeout using the above Risc retry data
        int iTimeout = (nvram.risc.iRetryCount * 20 + 5) * 1000;

        // now increase to two times the retry duration plus 60 more seconds
        iTimeout = (iTimeout * 2) + 60000;

        // well just show that we're doing this to the screen
        Trace.warn("Setting the timeout to:  " + iTimeout + ".");

        // set the Com timeout value
        m_Host.getCOM().setClientTimeout(iTimeout);

        // post the request
        Trace.warn("Issuing com request (getOptionROMEx) for FWTable...");
        // Before this point the timeout is set on the host's shared Com object. For example, with
        // iRetryCount 3 it is (3*20+5)*1000 = 65000 ms, and 65000*2 + 60000 = 190000 ms.
        AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest) com.getInputObject()).iAdapter, "Updating Adapter FWTable.");
        
        // The count is raised before postRequest, so it already includes this request even if the
        // reply is handled before this method returns.
        m_iFlashRequests++;
        m_Host.getCOM().postRequest(com);
    }
    
    /**
     * Returns the constructor's adapter followed by every other adapter from getRealAdapterList
     * that shares its serial number and is not virtual.
     */
    public Vector getUpdateAdapterList()
    {
        Vector newAdapterListVector = new Vector();
        Vector adapterListVector = m_Host.getRealAdapterList();
        
        newAdapterListVector.add(m_Adapter);
        
        for(int i = 0; i < adapterListVector.size(); i++)
        {
            Adapter adapter = (Adapter)adapterListVector.elementAt(i);
            
            // The serial numbers are compared case-insensitively. A null serial on the
            // constructor's adapter throws NullPointerException.
            if(m_Adapter.getSerialNumber().equalsIgnoreCase(adapter.getSerialNumber()) == true)
            {
                // This compares references, so the constructor's adapter fails the test against
                // itself and is not added a second time.
                if(m_Adapter.getRealDeviceList() != adapter.getRealDeviceList())
                {      
                    // Every adapter in the host list is cast to FibreAdapter here.
                    if(((FibreAdapter)adapter).isVirtualAdapter() == false)
                    {
                        newAdapterListVector.add(adapter);
                    }
                }
            }
        }
        
        return newAdapterListVector;
    }
    
    // Com Response
    public void response(Com com)
    {
        // The count drops even for replies that failed. Those are recorded as failed just below.
        if(com.getRequest() == 46)
        {
            m_iFlashRequests--;
        }
                
        // A failed reply for any request number other than 46 returns without changing any status.
        if (com.getErrorCode() != 0 || com.getOutputObject() == null)
        {
            if (com.getRequest() == 46)
            {
                m_Status |= FWTABLE_FLASH_UPDATE_ERROR;
                m_StatusStringError += "FWTable Flash Update Failed.  ";
                // When the last outstanding reply fails, this path always shows the generic error
                // dialog, whatever the earlier replies returned.
                if (m_iFlashRequests == 0)
                {
                    m_iFlashRequests = -1;
                    // The panel is re-enabled on the current thread, while the dialog is queued
                    // for the event thread.
                    m_Panel.enablePanel(true);
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                                          HBAConstants.getString("Unable_to_update_fw_table"),
                                                          HBAConstants.getString("Flash_FW_Table_Update"),
                                                          JOptionPane.ERROR_MESSAGE);
                        }
                    });
                }
            }
            return;
        }

        // since we do not do enhanced, but threads keep the Com. on error for details.
        switch (com.getRequest())
        {
            case 46:
            {
                // A successful request-46 reply carries a PFlashSequence as its output object.
                PFlashSequence fSequence = (PFlashSequence) com.getOutputObject();
                OptionROMRequest orequest = null;
            
                if (com.getRequest() == 46)
                {
                    orequest = (OptionROMRequest) com.getInputObject();
                }

                // This is the adapter stored by setContextObject in issueFWTableUpdate.
                Adapter adapter = (Adapter) com.getContextObject();
                
                boolean bFWTableUpdate = false;
                
                // Only the first buffer's type is checked. Type 19 marks the reply as a
                // firmware-table flash.
                if (orequest != null && (orequest.OptionROMData.iType == FWTABLE_FLASH_REGION))
                {
                   bFWTableUpdate = true;
                }
                                
                boolean bFWTableUpdateFinal = bFWTableUpdate;
                
                if (fSequence.value != null)
                {
                    // On good status, the returned sequence number is stored on the adapter, and
                    // the next issueFWTableUpdate for it sends that number.
                    if (ComUtil.isGoodStatus(fSequence.value.status))
                    {   
                        ((FibreAdapter) adapter).setFlashSequenceNumber(fSequence.value.iSequenceNumber);

                        if (bFWTableUpdateFinal == true)
                        {                      
                            Trace.warn("FW Table update completed.");
                            AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest) com.getInputObject()).iAdapter, "Updated Adapter FWTable.");
                        }
                        else
                        {
                            Trace.warn("Unknown iType in response method!");
                        }
                    }
                    else if (fSequence.value.status.iStatus == -3) 
                    {
                        //Reset the security context because it is wrong.
                        this.m_Host.setSecurityContext(null);
                        
                        // The host's security context was cleared just above, and this flag makes
                        // getStatus return -3 even when other failure bits are also set.
                        m_Status |= FWTABLE_FLASH_UPDATE_INVALID_PASSWORD_ERROR;
                        m_StatusStringError += "FWTable Flash Update Failed. Invalid Password.  ";
                        AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest) com.getInputObject()).iAdapter, "Update of Adapter FWTable Failed Invalid Password.");
                    }
                    else
                    {
                        // The unknown-error bit and audit entry apply only to firmware-table
                        // replies, but a status of -2 still triggers the follow-up below either
                        // way.
                        if (bFWTableUpdateFinal == true)
                        {
                            m_Status |= FWTABLE_FLASH_UPDATE_UNKNOWN_ERROR;
                            m_StatusStringError += "FWTable Flash Update: Unknown Error.  ";
                            AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest) com.getInputObject()).iAdapter, "Update of Adapter FWTable Failed (Unknown).");
                        }

                        // the flash sequencer timed out, post request 18 for the adapter
                        if ((fSequence.value.status.iStatus == -2)) // timeout
                        {
                            // The follow-up Com hands the adapter, not this tracker, to the
                            // constructor, and it is never counted in m_iFlashRequests.
                            Com newCom = new Com((FibreAdapter) adapter, 18, 2, new Integer(adapter.getAdapterNumber()));
                            m_Host.getCOM().postRequest(newCom);
                        }
                    }               
                    
                    // Runs only after the last outstanding reply, and it runs once because the
                    // count is then set to -1.
                    if(m_iFlashRequests == 0)
                    {
                        m_iFlashRequests = -1;
                        
                        m_Panel.enablePanel(true);
                        
                        // The success dialog depends on the constructor's adapter alone, even when
                        // other adapters were flashed too.
                        if (getStatus() == FWTABLE_FLASH_UPDATE_SUCCESS)
                        {
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    // When no subsystem entry matches, or it is neither 4G nor 8G,
                                    // the generic flash-complete message is used.
                                    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
                                    String message = null;
                                    String title = null;

                                    if(adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() == true || adapterSubSystemID.is8GHBA() == true))
                                    {
                                        message = HBAConstants.getString("Flash_fw_table_update_complete_4G");
                                        title = HBAConstants.getString("Flash_FW_Table_Update");

                                        JOptionPane.showMessageDialog(
                                                              MainFrame.instance(),
                                                              message,
                                                              title,
                                                              JOptionPane.INFORMATION_MESSAGE);

                                    }
                                    else
                                    {
                                        JOptionPane.showMessageDialog(
                                                              MainFrame.instance(),
                                                              HBAConstants.getString("Flash_update_complete"),
                                                              HBAConstants.getString("Flash_Update"),
                                                              JOptionPane.INFORMATION_MESSAGE);

                                    }

                                    // The dialog is modal, so the panel's table is requested again
                                    // only after the user closes it.
                                    m_Panel.requestInitialFWTable();
                                }
                            });                                    
                        }
                        else if(getStatus() == -3)
                        {
                            // For example, m_Status = 16 | 64 = 80 gives -3 from getStatus, so the
                            // invalid-password message is shown.
                            m_Host.setSecurityContext(null);
                            
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    String message = null;
                                    String title = null;
                                    
                                    message = HBAConstants.getString("flash_fw_table_save_fail_invalid_pwd");
                                    title = HBAConstants.getString("Flash_FW_Table_Update");
                                    
                                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                  message,
                                                                  title,
                                                                  JOptionPane.ERROR_MESSAGE);
                                }
                            });
                        }
                        else
                        {                 
                            // Any other nonzero m_Status ends here. For example, m_Status = 1 or
                            // 64 gives -1.
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    String message = null;
                                    String title = null;
                                    
                                    message = HBAConstants.getString("Unable_to_update_fw_table");
                                    title = HBAConstants.getString("Flash_FW_Table_Update");                                    
                                    
                                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                  message,
                                                                  title,
                                                                  JOptionPane.ERROR_MESSAGE);
                                }
                            });
                        }
                    }
                }
                else
                {
                         // there was an error
                         m_Status |= FWTABLE_FLASH_UPDATE_ERROR;
                         // A reply with no sequence value sets only the error bit and is traced,
                         // and the completion check above is not reached for it.
                         Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }

                break; // we complete in above code
            }
        
            default:
            {
                // Successful replies for any request number other than 46 are only traced.
                Trace.warn("Unhandled Com Response!");
                break;
            }
        }
    }

    /**
     * Turns the bitmask into a single host-style code: 0 when clear, -3 when bit 4 is set (for
     * example, 17 gives -3), and -1 otherwise (for example, 1 or 32).
     */
    public int getStatus()
    {
        int iStatus = FWTABLE_FLASH_UPDATE_SUCCESS;

        if ((m_Status & FWTABLE_FLASH_UPDATE_INVALID_PASSWORD_ERROR) > 0)
        {
            iStatus = -3; //this matches the return code coming from the host
        }
        else if (m_Status != FWTABLE_FLASH_UPDATE_SUCCESS)
        {
            iStatus = -1; // error flashing...
        }

        return iStatus;
    }

    public String getStatusString()
    {
        // Any bit set in m_Status returns the accumulated error text. For example, two failed
        // replies give "FWTable Flash Update Failed.  FWTable Flash Update Failed.  ".
        if (m_Status > FWTABLE_FLASH_UPDATE_SUCCESS)
            return m_StatusStringError;
        else
        {
            return m_StatusStringSuccess;
        }
    }    
}
