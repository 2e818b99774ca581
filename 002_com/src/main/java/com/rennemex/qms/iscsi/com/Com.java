/*
 * Carries one request through the communication layer. The constructor fixes the command code, the
 * ComResponse destination, the input object and an optional date. Priority, retry count, sync
 * flag, output object and error code can be changed later through setters. Each getter and setter
 * only reads or writes its field, tracing entry and exit at the low trace level.
 */
package com.rennemex.qms.iscsi.com;

import com.rennemex.util.Trace;

import java.util.Date;

/**
 * Class to represent a command posted to the
 * communication layer, together with its response.
 */
public class Com {
    private int m_iCom = 0;

    /**
     * False unless setSync is called; no constructor sets it.
     */
    private boolean m_bSync = false;

    /**
     * Constructors store iPriority unchecked, but setPriority only accepts LOW_PRIORITY to
     * MAX_PRIORITY (0 to 3).
     */
    private int m_iPriority = 0;

    public static final int LOW_PRIORITY = 0;
    public static final int MEDIUM_PRIORITY = 1;
    public static final int HIGH_PRIORITY = 2;
    public static final int MAX_PRIORITY = 3;

    private Object m_InputObject = null;

    /**
     * Fixed at construction; there is no setter for it.
     */
    private ComResponse m_DestObject = null;

    private Object m_OutputObject = null;

    /**
     * Null unless one of the two date-taking constructors supplied it.
     */
    private Date m_Date = null;

    /**
     * Starts at 0, which lies outside the ERROR_ codes 500 to 504 defined below.
     */
    private int m_iErrorCode = 0;
    public static final int DEFAULT_RETRY_COUNT = 2;
    /**
     * The two constructors without a retry argument use DEFAULT_RETRY_COUNT (2). The other two
     * store the caller's value as given, as does setRetryCount.
     */
    private int m_iRetryCount = DEFAULT_RETRY_COUNT;

    // Com Error codes
    public static final int ERROR_INVALID_CONNECTION = 500;
    public static final int ERROR_IO = 501;
    public static final int ERROR_GENERAL = 502;
    public static final int ERROR_TIMEOUT = 503;
    public static final int ERROR_INTERRUPTED = 504;

    public Com(ComResponse destObject, int iCom, int iPriority, Object inputObject, int iRetryCount) {
        Trace.traceAt(Trace.LEVEL_MEM, "in Com w/ retries");
        m_DestObject = destObject;
        m_iCom = iCom;
        m_iPriority = iPriority;
        m_InputObject = inputObject;
        m_iRetryCount = iRetryCount;
        Trace.traceAt(Trace.LEVEL_MEM, "out Com w/ retries created");

    }

    public Com(ComResponse destObject, int iCom, int iPriority, Object inputObject) {
        Trace.traceAt(Trace.LEVEL_MEM, "in Com");
        m_DestObject = destObject;
        m_iCom = iCom;
        m_iPriority = iPriority;
        m_InputObject = inputObject;
        m_iRetryCount = DEFAULT_RETRY_COUNT;

        Trace.traceAt(Trace.LEVEL_MEM, "out Com created");
    }

    /**
     * Like the four-argument constructor but also records date; retries use DEFAULT_RETRY_COUNT.
     */
    public Com(ComResponse destObject, int iCom, int iPriority, Object inputObject, Date date) {
        Trace.traceAt(Trace.LEVEL_MEM, "in Com w/ date");
        m_DestObject = destObject;
        m_iCom = iCom;
        m_iPriority = iPriority;
        m_InputObject = inputObject;
        m_Date = date;
        m_iRetryCount = DEFAULT_RETRY_COUNT;
        Trace.traceAt(Trace.LEVEL_MEM, "Out Com w/ date created");
    }

    public Com(ComResponse destObject, int iCom, int iPriority, Object inputObject, Date date,
            int iRetryCount) {
        Trace.traceAt(Trace.LEVEL_MEM, "in Com w/ date & retries");
        m_DestObject = destObject;
        m_iCom = iCom;
        m_iPriority = iPriority;
        m_InputObject = inputObject;
        m_Date = date;
        m_iRetryCount = iRetryCount;
        Trace.traceAt(Trace.LEVEL_MEM, "out Com w/ date & retries created");
    }

    public int getRequest() {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getRequest");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getRequest.  Returns:  " + m_iCom + ".");
        return m_iCom;
    }

    public Object getInputObject() {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getInputObject");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getInputObject.  Returns:  " + m_InputObject + ".");
        return m_InputObject;
    }

    public void setInputObject(Object input) {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setInputObject");
        m_InputObject = input;
        Trace.traceAt(Trace.LEVEL_LOW, "Out.setInputObject");
    }

    public Object getOutputObject() {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getOutputObject");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getOutputObject.  Returns:  " + m_OutputObject + ".");
        return m_OutputObject;
    }

    /**
     * Holds the result object; getOutputObject returns null until this is called.
     */
    public void setOutputObject(Object obj) {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setOutputObject");
        m_OutputObject = obj;
        Trace.traceAt(Trace.LEVEL_LOW, "Out.setOutputObject");
    }

    public int getPriority() {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getPriority");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getPriority.  Returns:  " + m_iPriority + ".");
        return m_iPriority;
    }

    /**
     * Out-of-range values are ignored without error: setPriority(5) leaves the old priority in
     * place.
     */
    public void setPriority(int iPriority) {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setPriority");
        if (iPriority >= LOW_PRIORITY && iPriority <= MAX_PRIORITY)
            m_iPriority = iPriority;

        Trace.traceAt(Trace.LEVEL_LOW, "Out.setPriority");
    }

    public int getErrorCode() {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getErrorCode");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getErrorCode.  Returns:  " + m_iErrorCode + ".");
        return m_iErrorCode;
    }

    /**
     * Any int is accepted; nothing limits it to the ERROR_ codes.
     */
    public void setErrorCode(int code) {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setErrorCode");
        m_iErrorCode = code;
        Trace.traceAt(Trace.LEVEL_LOW, "Out Com.setErrorCode");
    }

    public boolean getSync() {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getSync");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getSync.  Returns:  " + m_bSync + ".");
        return m_bSync;
    }

    public void setSync(boolean sync) {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setSync");
        m_bSync = sync;
        Trace.traceAt(Trace.LEVEL_LOW, "Out.setSync");
    }

    public Date getDate() {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getDate");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getDate.  Returns:  " + m_Date + ".");
        return m_Date;
    }

    public int getRetryCount() {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getRetryCount");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getRetryCount.  Returns:  " + m_iRetryCount + ".");
        return m_iRetryCount;
    }

    /**
     * No range check: zero or a negative count is stored as given.
     */
    public void setRetryCount(int iRetryCount) {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setRetryCount");
        m_iRetryCount = iRetryCount;
        Trace.traceAt(Trace.LEVEL_LOW, "Out Com.setRetryCount");
    }

    public ComResponse getDestObject() {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getDestObject");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getDestObject.  Returns:  " + m_DestObject + ".");
        return m_DestObject;
    }

    /**
     * Drops the references to the input, output, destination and date before the superclass
     * finalizer runs.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "In Com.finalize()");

        m_InputObject = null;
        m_DestObject = null;
        m_OutputObject = null;
        m_Date = null;
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "Out Com.finalize()");
    }

}
