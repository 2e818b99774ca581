package com.rennemex.qms.hba.gwt.client;

/**
 * Told by Host when the interrupt DMA (iiDMA) state of a port changes.
 */
public interface iiDMAListener
{
	public void iiDMAChanged(int iAdapter, String NodeName, String PortName, int iLink);
}
