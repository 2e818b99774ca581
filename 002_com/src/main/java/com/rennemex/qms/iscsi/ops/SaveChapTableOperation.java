/*
 * Sends an HBA's changed and removed CHAP entries through setCHAPTableData while the HBA holds
 * operation state 1 under the host's monitor. It triggers a host poll after the call, sets SUCCESS
 * or ERROR from the result, then sends completion and lifts the state.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.HBA;

/**
 * 	This operation saves the changed and removed CHAP table entries to the HBA.
 *
 */
public class SaveChapTableOperation extends Operation
{
	// Constants
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;

	// Members
	HBA                m_Hba;
	FullHost           m_RHost;

	public SaveChapTableOperation(HBA hba)
	{
		m_Hba = hba;
		m_RHost = m_Hba.getHost().getFullHost();
	}

	public void execute()
	{
		// Both entry lists are read before the operation state is set.
		CHAPTableEntry[] ChapEntries = m_Hba.getCHAPEntriesChanged();
		CHAPTableEntry[] removedChapEntries = m_Hba.getRemovedChaps();
		
		//
		// Nail shut the operation states.
		//
		synchronized(m_RHost.getHost())
		{
			m_Hba.setOperationState(1);
			FullHostRepository.getInstance().addFullHost(m_RHost);
		}

		
		int ChapResult;

		try
		{
			ChapResult = HostInfoAPI.getInstance().setCHAPTableData(m_Hba, ChapEntries, removedChapEntries);
			m_RHost.triggerHostPoll();
																							
			// A result equal to SUCCESS (0) is success; any other value gives ERROR.
			if (ChapResult == SUCCESS)

				setStatus(SUCCESS);
			else
				setStatus(ERROR);
		}
		catch( Exception err )
		{
			// An exception is printed, and the method still continues to completion and to lifting
			// the state.
			err.printStackTrace();
		}

		notifyComplete("Done.", 0);

		//
		// Lift operation state lock.
		//
		synchronized(m_RHost.getHost())
		{
			m_Hba.clearOperationState(1);
			FullHostRepository.getInstance().addFullHost(m_RHost);
		}
	}
}
