/*
 * Runs BridgeFactory.createBridge with the name given at construction on its own thread once
 * started.
 */
package com.rennemex.qms.bridge;

class CreateBridgeThread extends Thread {
    String m_BridgeNameString = null;

    public CreateBridgeThread(String bridgeNameString) {
        super();
        m_BridgeNameString = bridgeNameString;
    }

    public void run() {
        BridgeFactory.createBridge(m_BridgeNameString);
    }
}
