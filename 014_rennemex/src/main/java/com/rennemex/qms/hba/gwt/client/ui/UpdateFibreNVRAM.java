package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.rpc.fc.FibreNVRAM;

/**
 * Told by FibreAdapter when the adapter's NVRAM has been read.
 */
public interface UpdateFibreNVRAM
{
	public void update(FibreNVRAM nvram);
}
