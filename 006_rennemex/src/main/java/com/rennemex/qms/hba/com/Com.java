/*
 * Com holds one request as it moves from whoever builds it to whoever processes it and reports
 * back. The request carries a command code, a priority, an input payload, a destination
 * ComResponse, an optional date and a retry count. Fields such as output, context, next context,
 * error code and the sync flag are filled in later through setters. The four constructors differ
 * only in whether a date and a retry count are passed; when they are not, the date stays null and
 * retries default to 3. Each accessor reads or writes one field between trace calls, and nothing
 * here synchronizes access, so callers on different threads must order reads and writes
 * themselves.
 */
package com.rennemex.qms.hba.com;

import com.rennemex.util.Trace;

import java.util.Date;

public class Com
{

    /**
     * Set only by the constructors and read through getRequest; there is no setter, so the command
     * code is fixed for the life of the object.
     */
    private int m_iCom = 0; //request (command) type

    /**
     * No constructor sets this flag, so every request starts asynchronous until setSync(true) is
     * called.
     */
    private boolean m_bSync = false; //true - synchronous, false - asynchronous

    /**
     * Constructors store the priority passed in without checking it; only setPriority enforces the
     * LOW_PRIORITY to MAX_PRIORITY range.
     */
    private int m_iPriority = 0; //low

    /** Request code of updateDriver_V2. */
    public static final int DRIVER_UPDATE_V2 = 63;

    /**
     * These four values form the inclusive range 0..3 that setPriority accepts.
     */
    public static final int LOW_PRIORITY = 0;
    public static final int MEDIUM_PRIORITY = 1;
    public static final int HIGH_PRIORITY = 2;
    public static final int MAX_PRIORITY = 3;

    private Object m_InputObject = null;
    /**
     * The destination is fixed at construction and has no setter; getDestObject hands it to
     * whoever must be told the result.
     */
    private ComResponse m_DestObject = null;
    private Object m_OutputObject = null;
    /**
     * The context and next-context objects have no constructor argument, so they stay null until
     * set.
     */
    private Object m_ContextObject = null;
    private Object m_NextContextObject = null;
    /**
     * Only the two constructors that take a Date assign this; requests built without one return
     * null from getDate.
     */
    private Date m_Date = null;

    /**
     * Starts at 0, which lies outside the 500 to 504 range of the error constants below, and
     * changes only through setErrorCode.
     */
    private int m_iErrorCode = 0;

    public static final int DEFAULT_RETRY_COUNT = 3;

    /**
     * The field initializer already gives 3, and the constructors without a count assign the same
     * default again explicitly.
     */
    private int m_iRetryCount = DEFAULT_RETRY_COUNT;

    /**
     * Error/Return codes
     */
    public static final int ERROR_INVALID_CONNECTION = 500;

    public static final int ERROR_IO = 501;

    public static final int ERROR_GENERAL = 502;

    public static final int ERROR_TIMEOUT = 503;

    public static final int ERROR_INTERRUPTED = 504;

    /**
     * Builds a request with a caller-chosen retry count and no date. For example, a priority of 7
     * is stored as 7 here, although setPriority would reject it.
     */
    public Com(ComResponse in_DestObject, int in_iCom, int in_iPriority,
            Object in_InputObject, int in_iRetryCount)
    {
        super();
        Trace.traceAt(Trace.LEVEL_MEM, "in Com w/ retries");
        m_DestObject = in_DestObject;
        m_iCom = in_iCom;
        m_iPriority = in_iPriority;
        m_InputObject = in_InputObject;
        m_iRetryCount = in_iRetryCount;
        Trace.traceAt(Trace.LEVEL_MEM, "out Com w/ retries created");
    }

    /**
     * Builds the simplest request: no date, and the default of 3 retries.
     */
    public Com(ComResponse in_DestObject, int in_iCom, int in_iPriority,
            Object in_InputObject)
    {
        super();
        Trace.traceAt(Trace.LEVEL_MEM, "in Com");
        m_DestObject = in_DestObject;
        m_iCom = in_iCom;
        m_iPriority = in_iPriority;
        m_InputObject = in_InputObject;
        m_iRetryCount = DEFAULT_RETRY_COUNT;
        Trace.traceAt(Trace.LEVEL_MEM, "out Com created");
    }

    /**
     * Builds a dated request with the default of 3 retries.
     */
    public Com(ComResponse in_DestObject, int in_iCom, int in_iPriority,
            Object in_InputObject, Date in_Date)
    {
        super();
        Trace.traceAt(Trace.LEVEL_MEM, "in Com w/ date");
        m_DestObject = in_DestObject;
        m_iCom = in_iCom;
        m_iPriority = in_iPriority;
        m_InputObject = in_InputObject;
        m_Date = in_Date;
        m_iRetryCount = DEFAULT_RETRY_COUNT;
        Trace.traceAt(Trace.LEVEL_MEM, "Out Com w/ date created");
    }

    /**
     * Sets every value that any constructor can take: destination, command, priority, input, date
     * and retry count.
     */
    public Com(ComResponse in_DestObject, int in_iCom, int in_iPriority,
            Object in_InputObject, Date in_Date, int in_iRetryCount)
    {
        super();
        Trace.traceAt(Trace.LEVEL_MEM, "in Com w/ date & retries");
        m_DestObject = in_DestObject;
        m_iCom = in_iCom;
        m_iPriority = in_iPriority;
        m_InputObject = in_InputObject;
        m_Date = in_Date;
        m_iRetryCount = in_iRetryCount;
        Trace.traceAt(Trace.LEVEL_MEM, "out Com w/ date & retries created");
    }

    /**
     * Get the action of the object of inherited class.
     *
     * @return int Action of the object.
     */
    public int getRequest()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getRequest");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getRequest.  Returns:  " + m_iCom + ".");
        return m_iCom;
    }

    /**
     * Get the input data/info connected to the request (command).
     *
     * @return Object Buffer of input data.
     */
    public Object getInputObject()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getInputObject");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getInputObject.  Returns:  " + m_InputObject
                + ".");
        return m_InputObject;
    }

    /**
     * Set the input data/info connected to the request (command).
     *
     */
    public void setInputObject(Object in_InputObject)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setInputObject");
        m_InputObject = in_InputObject;
        Trace.traceAt(Trace.LEVEL_LOW, "Out.setInputObject");
    }

    /**
     * Get the output/return data/info connected to the request (command).
     *
     * @return Object Buffer of output data.
     */
    public Object getOutputObject()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getOutputObject");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getOutputObject.  Returns:  " + m_OutputObject
                + ".");
        return m_OutputObject;
    }

    /**
     * Get the input data/info connected to the context.
     *
     * @return Object Buffer of input data.
     */
    public Object getContextObject()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getContextObject");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getOutputObject.  Returns:  " + m_ContextObject
                + ".");
        return m_ContextObject;
    }

    /**
     * Get the output/return data/info connected to the context.
     *
     * @return Object Buffer of output data.
     */
    public Object getNextContextObject()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getNextContextObject");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getOutputObject.  Returns:  "
                + m_NextContextObject + ".");
        return m_NextContextObject;
    }

    /**
     * Set the output data/info connected to the request (command).
     *
     */
    public void setOutputObject(Object in_OutputObject)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setOutputObject");
        m_OutputObject = in_OutputObject;
        Trace.traceAt(Trace.LEVEL_LOW, "Out.setOutputObject");
    }

    /**
     * Set the next context data/info connected to the request (command).
     *
     */
    public void setNextContextObject(Object in_ContextObject)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setNextContextObject");
        m_NextContextObject = in_ContextObject;
        Trace.traceAt(Trace.LEVEL_LOW, "Out.setNextContextObject");
    }

    /**
     * Set the input context data/info connected to the request (command).
     *
     */
    public void setContextObject(Object in_NewContext)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setContextObject");
        m_ContextObject = in_NewContext;
        Trace.traceAt(Trace.LEVEL_LOW, "Out.setContextObject");
    }

    /**
     * Get the priority of the request (command).
     *
     * @return int Priority.
     */
    public int getPriority()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getPriority");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getPriority.  Returns:  " + m_iPriority + ".");
        return m_iPriority;

    }

    /**
     * Set the priority of the request (command).
     *
     */
    public void setPriority(int in_iPriority)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setPriority");
        // Out-of-range values are dropped without notice. For example, setPriority(4) or
        // setPriority(-1) leaves the old priority in place, while setPriority(2) sets
        // HIGH_PRIORITY.
        if (in_iPriority >= LOW_PRIORITY && in_iPriority <= MAX_PRIORITY)
            m_iPriority = in_iPriority;
        Trace.traceAt(Trace.LEVEL_LOW, "Out.setPriority");
    }

    public int getErrorCode()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getErrorCode");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getErrorCode.  Returns:  " + m_iErrorCode + ".");
        return m_iErrorCode;
    }

    /**
     * Stores any int without checking it against the ERROR_ constants, so callers can record codes
     * outside 500 to 504.
     */
    public void setErrorCode(int in_Code)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setErrorCode");
        m_iErrorCode = in_Code;
        Trace.traceAt(Trace.LEVEL_LOW, "Out Com.setErrorCode");
    }

    public boolean getSync()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getSync");
        Trace.traceAt(Trace.LEVEL_LOW,
                "Out.getSync.  Returns:  " + m_bSync + ".");
        return m_bSync;
    }

    /**
     * This is the only way to mark a request synchronous; getSync reports false until this is
     * called with true.
     */
    public void setSync(boolean in_Sync)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setSync");
        this.m_bSync = in_Sync;
        Trace.traceAt(Trace.LEVEL_LOW, "Out.setSync");
    }

    public Date getDate()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getDate");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getDate.  Returns:  " + m_Date + ".");
        return m_Date;
    }

    public int getRetryCount()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getRetryCount");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getRetryCount.  Returns:  " + m_iRetryCount
                + ".");
        return m_iRetryCount;
    }

    /**
     * Accepts any value, including zero or a negative number; nothing in this class decrements or
     * checks the count, so the processor decides how it is used.
     */
    public void setRetryCount(int in_Count)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.setRetryCount");
        this.m_iRetryCount = in_Count;
        Trace.traceAt(Trace.LEVEL_LOW, "Out Com.setRetryCount");
    }

    /**
     * Returns the ComResponse given at construction. It is null only if the constructor received
     * null or finalize has already run.
     */
    public ComResponse getDestObject()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In Com.getDestObject");
        Trace.traceAt(Trace.LEVEL_LOW, "Out.getDestObject.  Returns:  " + m_DestObject
                + ".");
        return m_DestObject;
    }

    /**
     * Runs when the garbage collector reclaims the object. It drops the input, destination, output
     * and date references before delegating to Object.finalize.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM, "In Com.finalize()");
        m_InputObject = null;
        m_DestObject = null;
        m_OutputObject = null;
        m_Date = null;
        // The superclass finalize is called after the fields are cleared, so the closing trace
        // runs only if that call does not throw.
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "Out Com.finalize()");
    }
}
