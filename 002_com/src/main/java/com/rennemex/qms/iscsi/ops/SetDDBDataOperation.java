/*
 * Logs out and rewrites a single device database entry at a given index, marking the HBA busy
 * under the host's lock the same way SaveTargetSettingsOperation does. Only when the host's active
 * interface is 0 does it log out, save changed boot info to NVRAM and pause; setDDBData always
 * runs with an agent refresh, and its result sets the status.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;

public class SetDDBDataOperation extends Operation {
	
	public static final int LOGIN_SUCCESSFUL = 0;
	public static final int LOGIN_ERROR = 1;
	
	private int m_Handle;
	private int m_index;
	private int m_options;
	private DevDBEntry m_DDB;
	private HBA m_HBA;
	private FullHost m_RHost;
	
	/**
	 * The same option value is passed both as the logout's relogin flag and as setDDBData's
	 * storage option.
	 */
	public SetDDBDataOperation(int handle, int index, DevDBEntry iDDB, int option, HBA hba, FullHost rhost)
	{
		m_Handle = handle;
		m_index = index;
		m_DDB = iDDB;
		m_options = option;
		m_HBA = hba;
		m_RHost = rhost;
	}

	public void execute()
	{
		notifyStarted("Saving Target Settings...", 0);
		synchronized (m_RHost.getHost()){
			m_HBA.setOperationState(1);
			FullHostRepository.getInstance().addFullHost(m_RHost);
		}
		int ret = 0;
		if (m_RHost.getActiveInterface() == 0)
		{
			ret = HostInfoAPI.getInstance().logoutDDB(m_Handle, 
						m_index, m_options, -1,
						m_HBA, m_RHost);

    		BootInfo bootInfo = m_HBA.getBootInfo();
    		if(bootInfo.getHasChanged())
    		{
    			boolean agentRebuildYes = false;
    			bootInfo.saveToNVRAM(m_HBA, agentRebuildYes);
    			bootInfo.setHasChanged(false);
    		}

			try { Thread.sleep(1500); } catch (Exception discard) {}
			// A failed logout is only printed; the entry is still written below.
			if (ret != 0)
			{
				new Integer(0);
				System.out.println("JAVA: Can't logout entry "
					+ " out DDB " + m_index + " JNI returned " + Integer.toHexString(ret));
			}
 		}
		boolean rpcRefreshAgent = true;
		ret = HostInfoAPI.getInstance().setDDBData(m_Handle, m_DDB, m_index, m_options, m_HBA, m_RHost,rpcRefreshAgent); // Sets whether in flash only or both.
		if(ret == 0)
			setStatus(LOGIN_SUCCESSFUL);
		else 
			setStatus(LOGIN_ERROR);
		
		notifyComplete("Done.", 0);
		synchronized (m_RHost.getHost()){
			m_HBA.clearOperationState(1);
			FullHostRepository.getInstance().addFullHost(m_RHost);
		}

	}
}
