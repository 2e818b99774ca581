package com.rennemex.qms.hba;

/**
 * This Interface is for a tracker that is notified
 * when a host connection is rejected.
 */
public interface ConnectionRejectedTracker {
    // The connection to the host was rejected...
    public void hostConnectionRejected(Host host);

}
