package com.rennemex.qms.bridge;

import java.util.EventListener;

/**
 * BridgeListener is an interface used by listeners who need to know when a Bridge is found with a given address.
 */
public interface BridgeListener extends EventListener
{
	/**
	 * Called with the host address at which a bridge was found.
	 */
	public void bridgeFound(String host);
}
