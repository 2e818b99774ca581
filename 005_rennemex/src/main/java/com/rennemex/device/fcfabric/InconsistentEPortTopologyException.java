package com.rennemex.device.fcfabric;

/**
 * Indicates that an unexpected and inconsistent response was received from the
 * switch when an E_Port attempted to determine the topology of neighboring
 * E_Ports.
 */
public class InconsistentEPortTopologyException
    extends Exception {

    /**
     * Creates a new InconsistentEPortTopologyException instance with a
     * default message.
     */
    public InconsistentEPortTopologyException() {
        // Used when the caller has no more specific detail to report about the mismatched
        // response.
        super("Inconsistent EPort Topology received in response");
    }
        
    /**
     * Creates a new InconsistentEPortTopologyException instance with the
     * specified message.
     * 
     * @param iMessage
     *      The message associated with this exception.
     */
    public InconsistentEPortTopologyException(String iMessage) {
        super(iMessage);
    }
}
