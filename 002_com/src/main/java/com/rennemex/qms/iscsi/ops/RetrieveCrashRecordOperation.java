/*
 * Saves a diagnostic file of the given type to m_FileName through retrieveDiagFiles. The HBA holds
 * operation state 32 under the host's monitor while this runs. Afterwards the state is cleared and
 * the GUI refresh is requested and run.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.HBA;

public class RetrieveCrashRecordOperation extends Operation
{
    // Constants
    public static final int SAVE_SUCCESSFUL = 0;
    public static final int SAVE_FAILED = 1;
    public static final int NO_RECORD = 2;

    // Members
    private FullHost m_RHost;
    private int m_Handle;
    private String m_FileName;
    private HBA m_HBA;
    private int m_fileType;

    public RetrieveCrashRecordOperation(int handle, String file, FullHost rhost, HBA hba, int fileType)
    {
	m_Handle = handle;
	m_FileName = file;
	m_RHost = rhost;
	m_HBA = hba;
	m_fileType = fileType;
    }
		 
    public void execute() 
    {
	notifyStarted(null, 0);
	synchronized( m_RHost.getHost() ) 
	{
	    m_HBA.setOperationState( 32 );
	    FullHostRepository.getInstance().addFullHost(m_RHost);
	}

	int ret = HostInfoAPI.getInstance().retrieveDiagFiles(m_Handle, m_FileName, m_RHost, m_fileType);
	
	// Any non-zero result is reported as NO_RECORD.
	if( ret == 0 )
	{
	    setStatus(SAVE_SUCCESSFUL);
	}
	else
	{
	    setStatus(NO_RECORD);
	}
	notifyComplete(null, 0);
	// The state is lifted only after notifyComplete, so listeners are told before the HBA is
	// released.
	synchronized( m_RHost.getHost() ) 
	{
	    m_HBA.clearOperationState( 32 );
	    FullHostRepository.getInstance().addFullHost(m_RHost);
	}
	 m_RHost.setGUIRefreshNeeded();
	
	 m_RHost.refreshGuiforHost();
    }
}
