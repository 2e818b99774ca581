/*
 * Carries a message and a severity about an Operation. EventObject keeps the Operation as the
 * event source.
 */
package com.rennemex.qms.iscsi.ops;

import java.util.EventObject;

public
class OperationEvent extends EventObject {

    /**
     * Severity rises from 0 to 3. The constructor accepts any int and does not check that it is
     * one of these levels.
     */
    public static final int NORMAL_SEVERITY = 0;
    public static final int MINOR_SEVERITY = 1;
    public static final int MAJOR_SEVERITY = 2;
    public static final int CRITICAL_SEVERITY = 3;

    private String m_Message;
    private int m_Severity;

    public OperationEvent( Operation operation, String message, int severity ) {
        super( operation );
        m_Message = message;
        m_Severity = severity;
    }

    public String getMessage() {
        return m_Message;
    }

    public int getSeverity() {
        return m_Severity;
    }
}
