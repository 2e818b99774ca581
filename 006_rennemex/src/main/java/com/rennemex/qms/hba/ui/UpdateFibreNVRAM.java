package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.rpc.FibreNVRAM;

/**
 * Registered with a FibreAdapter to receive the NVRAM settings it reads from the agent.
 */
public interface UpdateFibreNVRAM
{
	public void update(FibreNVRAM nvram);
}
