package com.rennemex.qms.hba.gwt.client;

/**
 * Registered with Host.registerHostInfoUpdate; receives the host's Fibre Channel counts.
 */
public interface UpdateHostInfo
{
	public void updateFCAsync(int adapterCount, int physicalPortCount, int fcFunctionCount,
			int fcoeFunctionCount, int fcTargetCount, int vportCount);
}
