/*
 * Callbacks for the three stages of an operation: start, progress and completion.
 */
package com.rennemex.qms.iscsi.ops;

import java.util.EventListener;

public
interface OperationListener extends EventListener {
    void operationStarted( OperationEvent ev );
    void operationUpdate( OperationEvent ev );
    void operationComplete( OperationEvent ev );
}
