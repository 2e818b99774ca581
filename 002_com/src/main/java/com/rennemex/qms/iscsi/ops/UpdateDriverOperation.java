/*
 * Runs a driver update for one HBA of a remote host: it flags every HBA of that host with
 * operation state 128, calls the host API to update, reports success or failure, then clears the
 * flag and refreshes the host's GUI. Each flag change holds the host object's lock and re-adds the
 * full host to the repository.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.HBA;

public class UpdateDriverOperation extends Operation
{
	public static final int DOWNLOAD_SUCCESSFUL = 0;
	public static final int DOWNLOAD_FAILED = 1;

	private int m_Handle;
	private String m_FileName;
	private FullHost m_RHost;
	private HBA m_HBA;
	private boolean m_UserZip;

    /**
     * Constructor given the HBA to do the Update against.
     *
     * @param rHost  Remote full host.
     * @param hba    HBA to update the driver for.
     */
    public UpdateDriverOperation(FullHost rHost, HBA hba, String file, boolean userZip)
    {     
        m_RHost =  rHost;
        m_HBA   = hba;
		// The HBA's instance number is read once and passed as the handle to the update call; a
		// null hba throws here.
		m_Handle = m_HBA.getInstanceNumber();
		m_FileName  = file;
		m_UserZip	= userZip;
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
		int ret=0;

		
		/*this operation will change the status of all HBAs*/
		synchronized(m_RHost.getHost())
		{
		    HBA[] hbaList = m_RHost.getHost().getHBAList();
		    
		    for(int ii = 0; ii < hbaList.length;ii++)
		    {
		        hbaList[ii].setOperationState(128);
		    }
		    
			FullHostRepository.getInstance().addFullHost(m_RHost);
		}

		notifyStarted("Updating Driver ...",1);
		
		// Stays false if the update call throws, so an exception is reported as a failed update.
		boolean result = false;
		
		try
		{
			result = HostInfoAPI.getInstance().iSCSIUpdateDriver(m_Handle, m_FileName, m_RHost, m_HBA, m_UserZip);
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
		
		/*Tell that the operation was complete*/
		String DownLoadMessage;
		if (result)
		{
		    // Status 0 and 1 match DOWNLOAD_SUCCESSFUL and DOWNLOAD_FAILED.
		    setStatus(0);
		    DownLoadMessage = "Driver Update Complete";
		}
		else
		{
		    setStatus(1);
		    DownLoadMessage = "Driver Update Failed";
		}
		
		notifyComplete(DownLoadMessage, 0);
		
		try
		{
			Thread.sleep(2000);
		}catch (Exception e)
		{
			//ignore it...
		}
		
		
		// Two seconds after completion is reported, the flag is cleared on the HBAs the host lists
		// at that point.
		synchronized(m_RHost.getHost())
		{
		    HBA[] hbaList = m_RHost.getHost().getHBAList();
		    
		    for(int ii = 0; ii < hbaList.length;ii++)
		    {
		        hbaList[ii].clearOperationState(128);
		    }
		    
			FullHostRepository.getInstance().addFullHost(m_RHost);
		}

		m_RHost.setGUIRefreshNeeded();
		m_RHost.refreshGuiforHost();		
		
	}

	
}
