package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.ConfigurationListener;
import com.rennemex.qms.iscsi.CurrentPathListener;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SuperHBA;

public class iProtoHost extends FullHost
{
	public iProtoHost(FullHost fhost)
	{
		copy(fhost);

		getHost().setFullHost(this);

		HBA[] inHBAs = getHost().getHBAList();
		for(int ii = 0; ii < inHBAs.length; ii++)
		{
			inHBAs[ii].setRPCState(4096, false);
			inHBAs[ii].offlineHba = true;
			// need to reset the host pointers in the hbas
			inHBAs[ii].setHost(getHost());

			DevDBEntry[] entries = inHBAs[ii].getDeviceDataBaseEntries();
			for(int ij = 0; ij < entries.length; ij++)
			{
				entries[ij].setState(4103);
			}
			entries = inHBAs[ii].getFlashDeviceDataBaseEntries();
			for(int ij = 0; ij < entries.length; ij++)
			{
				entries[ij].setState(4103);
			}

		}

		SuperHBA[] inSupers = getHost().getSuperHBAList();
		for(int ii = 0; ii < inSupers.length; ii++)
		{
			inHBAs = inSupers[ii].getHBAList();
			for(int jj = 0; jj < inHBAs.length; jj++)
			{
				inHBAs[jj].setRPCState(4096,
					false);
				inHBAs[jj].offlineHba = true;
				// need to reset the host pointers in the hbas
				inHBAs[jj].setHost(getHost());

				DevDBEntry[] entries =
					inHBAs[jj].getDeviceDataBaseEntries();
				for(int ij = 0; ij < entries.length; ij++)
				{
					entries[ij].setState(4103);
				}
				entries = inHBAs[jj].getFlashDeviceDataBaseEntries();
				for(int ij = 0; ij < entries.length; ij++)
				{
					entries[ij].setState(4103);
				}
			}
		}

		// reset some vars in fullhost for good measure
		// don't want to stop poll threads since there aren't any!
		setActiveInterface(2);
		// drop the listeners copied from the original host
		m_configListeners = null;
		m_currentListeners = null;
		// need the agent version after the host has been disconnected
		m_Agent_Version = fhost.getAgentVersion();
		// set the status of this offline host
		m_iStatus = 2;
	}	// constructor

	public void addConfigurationListener(ConfigurationListener listener)
	{
		// trying to restrict this, so overriding it and returning
	}

	public void removeConfigurationListener(ConfigurationListener listener)
	{
		// trying to restrict this, so overriding it and returning
	}

	public void fireConfigurationChange()
	{
		// trying to restrict this, so overriding it and returning
	}

	public void addCurrentPathListener(CurrentPathListener listener)
	{
		// trying to restrict this, so overriding it and returning
	}

	public void removeCurrentPathListener(CurrentPathListener listener)
	{
		// trying to restrict this, so overriding it and returning
	}

	public void fireCurrentPathChange(int iAdapter, String NodeName,
		String PortName, int iLUN)
	{
		// trying to restrict this, so overriding it and returning
	}
}	// class
