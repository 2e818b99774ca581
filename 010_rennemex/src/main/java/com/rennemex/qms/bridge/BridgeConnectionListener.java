/*
 * Callback interface for bridge connection changes; CONNECTED and DISCONNECTED name the two states
 * as 0 and 1.
 */
package com.rennemex.qms.bridge;

import java.util.EventListener;

public interface BridgeConnectionListener extends EventListener {

	// constants
	public static final int CONNECTED = 0;
	public static final int DISCONNECTED = 1;

	public void bridgeConnected( Bridge aBridge );
	public void bridgeDisconnected( Bridge aBridge );

}
