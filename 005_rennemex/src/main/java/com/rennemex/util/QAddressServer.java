package com.rennemex.util;

import java.util.Iterator;
import java.util.Vector;

/**
 * Base of the small address servers (BOOTP, DHCPv6) that hand a switch its
 * first address: a thread that serves while shouldRun holds and reports
 * each result to its QBootpListeners.
 */
public abstract class QAddressServer extends Thread {

    private Vector listeners = new Vector();

    protected volatile boolean shouldRun = false;

    public void stopRunning() {
        shouldRun = false;
    }

    public void addEventListener(QBootpListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void fireEvent(boolean success, String errorMessage) {
        Vector listenersClone = (Vector) listeners.clone();
        for (Iterator it = listenersClone.iterator(); it.hasNext(); ) {
            QBootpListener l = (QBootpListener) it.next();
            l.qBootpResult(success, errorMessage);
        }
    }

    protected void fail(String errorMessage) {
        fireEvent(false, errorMessage);
    }

    /**
     * Stops serving and drops the listeners, so a result that comes in
     * after the cancel is reported to no one.
     */
    public void cancel() {
        stopRunning();
        listeners.clear();
    }
}
