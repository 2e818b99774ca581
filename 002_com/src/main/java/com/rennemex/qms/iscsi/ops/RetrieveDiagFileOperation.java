/*
 * Saves a diagnostic file of the given type to m_FileName through retrieveDiagFiles while the HBA
 * holds operation state 32 under the host's monitor. After completion is sent, it lifts the state
 * and requests and runs a GUI refresh.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.HBA;

public class RetrieveDiagFileOperation extends Operation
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

    public RetrieveDiagFileOperation(int handle, String file, FullHost rhost, HBA hba, int fileType)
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
	
	// Zero gives SAVE_SUCCESSFUL, the three listed codes give NO_RECORD, and any other value gives
	// SAVE_FAILED.
	if( ret == 0 )
	    setStatus(SAVE_SUCCESSFUL);
	else if(  ret == 536871070 || ret == 536871071 || ret == 536871169 )
		setStatus(NO_RECORD);
	else
	    setStatus(SAVE_FAILED);
	    
	notifyComplete(null, 0);
	synchronized( m_RHost.getHost() ) 
	{
	    m_HBA.clearOperationState( 32 );
	    FullHostRepository.getInstance().addFullHost(m_RHost);
	}
	 m_RHost.setGUIRefreshNeeded();
	
	 m_RHost.refreshGuiforHost();
    }
}
