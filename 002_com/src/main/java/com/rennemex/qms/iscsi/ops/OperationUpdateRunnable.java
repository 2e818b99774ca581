/*
 * Packages one operationUpdate call as a Runnable so progress can be delivered elsewhere.
 * Construction rejects a null listener or event with IllegalArgumentException.
 */
package com.rennemex.qms.iscsi.ops;

public
class OperationUpdateRunnable implements Runnable {
    private OperationListener m_Listener;
    private OperationEvent m_Event;

    public OperationUpdateRunnable(OperationListener listener,
        OperationEvent event) {
        if( listener == null ) {
            throw new
                IllegalArgumentException( "OperationRunnable: listeners is " +
                        "null!" );
        }
        if( event == null ) {
            throw new
                IllegalArgumentException( "OperationRunnable: event is null!");
        }

        m_Listener = listener;
        m_Event = event;
    }

    public void run() {
        m_Listener.operationUpdate( m_Event );
        // Dropping both references after the callback lets them be collected even while this
        // Runnable is still held.
        m_Listener = null;
        m_Event = null;
    }
}
