/*
 * Writes an HBA's BIOS boot settings to NVRAM via BootInfo.saveToNVRAM while the HBA holds
 * operation state 1. It then releases the state, waits 1 s and forces a host poll, and sends
 * completion only after that poll is triggered.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.HBA;

/**
 * 	This operation saves the BIOS boot settings of an HBA to NVRAM.
 *
 */
public class SaveBIOSOnlyOperation extends Operation
{
    // Constants
    public static final int SAVE_SUCCESSFUL = 0;
    public static final int SAVE_ERROR = 1;
    
    // Members
    BootInfo  m_binfo;
    HBA   m_Hba;
    FullHost  m_RHost;
    
    public SaveBIOSOnlyOperation(HBA hba, BootInfo binfo)
    {
        m_binfo = binfo;
	m_Hba = hba;
	// The full host is taken from the HBA itself, so the HBA must already belong to a host.
	m_RHost = hba.getHost().getFullHost();
    }
    
    public void execute()
    {
	//
	// Nail shut the operation states.
	//
	synchronized(m_RHost.getHost()) {
	    m_Hba.setOperationState(1);
	    FullHostRepository.getInstance().addFullHost(m_RHost);
	}
	
	notifyStarted("Start Save BIOS", 0);
	int result = m_binfo.saveToNVRAM(m_Hba);
	
	// On success the boot-device change flag is cleared; on failure it is set true so the changes
	// stay marked as pending.
	if(result == 0)
	{
	  setStatus(SaveBIOSOnlyOperation.SAVE_SUCCESSFUL);
	  m_Hba.setBIOSBootDevicesChanged( false );
	}
	else
	{
	  System.out.println("saveToNVRAM failed: " + result);
	  m_Hba.setBIOSBootDevicesChanged( true );
	  setStatus(SaveBIOSOnlyOperation.SAVE_ERROR);
	}

	//
	// Lift operation state lock.
	//
	synchronized(m_RHost.getHost())
	{
	  m_Hba.clearOperationState(1);
	  FullHostRepository.getInstance().addFullHost(m_RHost);
	}
	// The one-second pause sits between lifting the state and the forced poll.
	try{
	  Thread.sleep(1000);
	}
	catch(Exception e){
	}
	//
	// Force ALL devices to trigger.
	//
	m_RHost.triggerHostPoll(true);
	
	notifyComplete("Done Save BIOS", 0);
	
    }
    
    public HBA getHBA(){
        return m_Hba;
    }
}
