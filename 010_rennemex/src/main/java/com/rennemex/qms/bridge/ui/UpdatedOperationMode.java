/*
 * Callback telling a listener that a bridge's operation mode has been updated.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;

public interface UpdatedOperationMode {
    public void updatedOperationMode(Bridge updatedBridge);
}
