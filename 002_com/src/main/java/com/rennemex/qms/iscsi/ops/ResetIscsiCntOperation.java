/*
 * Resets the iSCSI counters of one HBA through HostInfoAPI, sets RESET_SUCCESSFUL or
 * RESET_STATS_ERROR from the result, and brackets the call with notifyStarted and notifyComplete.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.HBA;

public class ResetIscsiCntOperation extends Operation
{
    // Constants
    public static final int RESET_SUCCESSFUL = 0;
    public static final int RESET_STATS_ERROR = 1;

    private int m_Handle;
    // Members
    private FullHost m_RHost;
    private HBA      m_HBA;
    
  
    public ResetIscsiCntOperation(int handle, FullHost rhost, HBA hba)
    {
	m_Handle = handle;
	m_RHost = rhost;
	m_HBA = hba;
    }

    public void execute() 
    {
	notifyStarted(null, 0);
	boolean  ret = false;

	// The second argument is always 0; a false return becomes RESET_STATS_ERROR.
	ret = HostInfoAPI.getInstance().resetISCSICounters(m_Handle, 0, m_RHost, m_HBA);
				  
	if( ret == true )
	    setStatus(RESET_SUCCESSFUL);
	else
	    setStatus(RESET_STATS_ERROR);

	notifyComplete(null, 0);
	
    }
}
