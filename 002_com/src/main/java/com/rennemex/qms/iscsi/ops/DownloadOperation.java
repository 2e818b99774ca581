/*
 * Runs a firmware, ROM or BIOS image download to one HBA and records the outcome. Under the host
 * object's lock it sets an operation-state flag on the HBA and hands the host to the repository
 * again, then calls iSCSIUpdateFW, passing this operation and a return-status holder. On failure
 * it keeps an error text, taken from the RPC status when one was returned and otherwise from a
 * per-type message. It then clears the flag; for non-BIOS downloads on active interface 1 it first
 * waits a bounded time for the HBA to report a reset. It ends by notifying completion and, for
 * BIOS or interface 1, triggering a host poll.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.host.HostRpcReturnStatus;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.util.Trace;

public class DownloadOperation extends Operation
{
    public static final int DOWNLOAD_SUCCESSFUL = 0;
    public static final int DOWNLOAD_FAILED = 1;
    /**
     * Caps the reset wait loop in execute, counted in one-second sleeps, so the default of 10
     * bounds the wait at about 10 seconds.
     */
    private static final int HBADOWNLOAD_STATUS_DISPLAY_TIMEOUT =
        iSCSIConstants.getExtInt("iscsi.hbasave.status_display.timeout", 10);

    /**
     * The same kind of setting held in milliseconds: a configured 10 becomes 10 * 1000 = 10000.
     */
    private static final long DOWNLOAD_STATUS_DISPLAY_TIMEOUT =
        iSCSIConstants.getExtInt("iscsi.download.status_display.timeout", 10) * 1000;
    /**
     * Reported by isResetRequired; it reads true until execute runs a BIOS download, which sets it
     * to false.
     */
    private boolean m_ResetRequired = true;

    private int m_Handle;
    private String m_FileName;
    private short m_Type;
    private FullHost m_RHost;
    private HBA m_HBA;
    private String m_ErrorMessage = "";
    /**
     * Filled by the download call; when it reports an error, its message box text becomes the
     * error message instead of the generic per-type text.
     */
    private HostRpcReturnStatus m_rpcReturnStatus = new HostRpcReturnStatus();
    
    public DownloadOperation(FullHost rhost, HBA hba, int handle, String file, short type)
    {
        m_RHost = rhost;
        m_HBA = hba;
        m_Handle = handle;
        m_FileName = file;
	    // 0 = firmware, 1 = ROM, 2 = BIOS; anything else falls back to firmware
	    if ((type == 2) || (type == 0) || (type == 1))
		{
			m_Type = type;
		}
		else
		{
			m_Type = 0;
		}
    }   

    public HBA getHBA()
    {
	    return m_HBA;
    }

    public FullHost getFullHost()
    {
        return m_RHost;
    }
 
    public void execute() 
    {
        String typeDownLoad = "";

	    // Changes to the HBA flag and the repository update are made under the host object's lock,
	    // so other code locking the same object sees them together.
	    synchronized(m_RHost.getHost())
	    {
	        if (m_Type == 2)
	        {
	            m_HBA.setOperationState(512);
	            m_ResetRequired = false;
	            
	            typeDownLoad = "BIOS";
	        }
	        else if (m_Type == 0)
	        {
	            m_HBA.setOperationState(4);
	            m_ResetRequired = true;
	            
	            typeDownLoad = "Firmware";
	        }
	        else if (m_Type == 1)
	        {
	            m_HBA.setOperationState(4);
	            m_ResetRequired = true;
	            
	            typeDownLoad = "ROM";
	        }
	        else // Default setting
	        {
	            m_HBA.setOperationState(4);
	            m_ResetRequired = true;
	            
	            typeDownLoad = "Firmware";
	        }
	        FullHostRepository.getInstance().addFullHost(m_RHost);
	    }

	    String text = "Downloading to HBA...";
	    notifyStarted(text, 1);

	    String DownLoadMessage = null;
	    
	    boolean result = false;
	    
	    try 
	    {
            // The wait loop after a successful download keeps going only while this status stays
            // DOWNLOAD_SUCCESSFUL, so it is set before the call, which receives this operation.
            setInProcessStatus(DOWNLOAD_SUCCESSFUL);

            // A thrown exception is printed and leaves result false, so it is treated exactly like
            // a failed download.
            result = HostInfoAPI.getInstance().iSCSIUpdateFW(m_Handle, m_FileName, m_Type, m_RHost, m_HBA,
		        this, m_rpcReturnStatus);
        } 
	    catch(Exception e) 
	    {
	        e.printStackTrace();
        }

	    if (result) 
	    {
	        setStatus(DOWNLOAD_SUCCESSFUL);

	        DownLoadMessage = typeDownLoad + " Download Complete";
	    }
	    else 
	    {
		    setStatus(DOWNLOAD_FAILED);

		    DownLoadMessage = typeDownLoad + " Download Failed";

		    String errorMessage = "";

		    // If we get error information, use that, else use generic error message 
		    if(m_rpcReturnStatus != null &&
			    m_rpcReturnStatus.getErrorReturned())
		    {
			    errorMessage = m_rpcReturnStatus.getMessageBoxText();
		    }
		    else
		    {
	            switch (m_Type)
	            {
	                case 0:
	                {
	                    errorMessage = iSCSIConstants.getMsgString("iscsi.fwdownload_error_msg");
	                    break;
	                }
	                case 1:
	                {
	                    errorMessage = iSCSIConstants.getMsgString("iscsi.rom_download_error_msg");
	                    break;
	                }
	                case 2:
	                {
	                    // For a BIOS image the message depends on the HBA's boot info: the FCode
	                    // text when isFCode is true, the BIOS text otherwise.
	                    errorMessage = (m_HBA.getBootInfo().isFCode()) ? iSCSIConstants.getMsgString("iscsi.fcode_download_error_msg"): 
	                            iSCSIConstants.getMsgString("iscsi.bios_download_error_msg");
	                    break;
	                }
	                default:
	                {
	                    errorMessage = iSCSIConstants.getMsgString("iscsi.fwdownload_error_msg");
	                    break;
	                }
	            }
		    }

		    m_ErrorMessage = errorMessage;
	    }

	    if(m_Type == 2) 
	    {
	        synchronized(m_RHost.getHost()) 
	        {
	            m_HBA.clearOperationState(512);
	            FullHostRepository.getInstance().addFullHost(m_RHost);
	        }
	    }
	    else 
	    {
		// Waits only after a successful non-BIOS download on interface 1. Each pass sleeps one
		// second and stops early when the in-process status changes or RPC status flag 256 is set;
		// with a timeout of 10 it gives up after ten passes.
		if (result && m_RHost.getActiveInterface() == 1)
		{
		    int i = 0;
		    // Wait for the HBA reset to be reported before clearing the operation state.
		    while (i < HBADOWNLOAD_STATUS_DISPLAY_TIMEOUT && getInProcessStatus() == DOWNLOAD_SUCCESSFUL &&
			    !m_HBA.isRPCStatusTrue(256))
		    {
			    Trace.traceAt(Trace.LEVEL_TRACE, "Waiting for Reset("+i+"), Host:" + m_RHost.getHost().getHostName() + 
				    ", HBA:" + m_HBA.getNodeInfo().getiSCSIName());
			
			    try { Thread.sleep(1000); } catch (Exception ie) { }
			    i++;
		    }
		}

		// Flag 4 is cleared whether the wait ended on the reset flag, on a status change or on the
		// timeout, and also after a failed download.
		synchronized(m_RHost.getHost()) 
		{
		    m_HBA.clearOperationState(4);
		    FullHostRepository.getInstance().addFullHost(m_RHost);
		}
	    }

        text=DownLoadMessage;
	    // Completion is notified with code 0 on both outcomes; the result is carried by the status
	    // and the message text.
	    notifyComplete(text, 0);

	    // * Trigger host event.
	    if(m_Type == 2 || 
	       m_RHost.getActiveInterface() == 1) 
	    {
		    // Pauses two seconds before asking the host to poll again, only for BIOS downloads or
		    // hosts on interface 1.
		    try { Thread.sleep(2000); } catch (Exception ie) { }
	        
		    m_RHost.triggerHostPoll(true);
	    }
    }

    public short getType()
    {
        return m_Type;
    }
    
    public boolean isResetRequired()
    {
        return m_ResetRequired;
    }
    
    public String getErrorMessage() 
    {
	    return m_ErrorMessage;
    }
}
