package com.rennemex.qms.bridge;

//----------------------------------------------------------------
//
//  StopBridgeThread
//
//  Stops the given bridge on a separate thread
//
//----------------------------------------------------------------

class StopBridgeThread extends Thread {

	Bridge m_Bridge = null;

	public StopBridgeThread(Bridge bridge) {
		m_Bridge = bridge;
	}

	public void run() {
		m_Bridge.stop();
		// Drops the reference after stopping so the bridge can be collected. Calling run again
		// would throw NullPointerException.
		m_Bridge = null;
	}
}
