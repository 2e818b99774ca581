/*
 * Holds one request: a request code, priority, sync flag, input object, optional date, retry
 * count, and the ComResponse destination given at construction. The four constructors differ only
 * in whether a date and a retry count are supplied. Without a retry count, DEFAULT_RETRY_COUNT is
 * used, and without a date, the date stays null. After construction, callers fill in the output,
 * error code and context objects through setters and read them back through getters. Every getter
 * and setter also writes trace lines at level 900, and only setPriority checks its argument.
 */
package com.rennemex.qms.hba.com;

import com.rennemex.util.Trace;

import java.util.Date;

public class Com
{

    private int m_iCom = 0; //request (command) type

    private boolean m_bSync = false; //true - synchronous, false - asynchronous

    private int m_iPriority = 0; //low

    /** Request code of updateDriver_V2. */
    public static final int DRIVER_UPDATE_V2 = 63;

    /**
     * Priority levels run from 0 to 3. setPriority accepts only values in this closed range, but
     * the constructors store whatever int they are given.
     */
    public static final int LOW_PRIORITY = 0;
    public static final int MEDIUM_PRIORITY = 1;
    public static final int HIGH_PRIORITY = 2;
    public static final int MAX_PRIORITY = 3;

    /**
     * Holds the reference passed to the constructor or to setInputObject as is; no copy is made
     * here.
     */
    private Object m_InputObject = null;
    /**
     * Has no setter, so the destination given to the constructor stays fixed until finalize clears
     * it.
     */
    private ComResponse m_DestObject = null;
    private Object m_OutputObject = null;
    /**
     * Context objects are only stored and returned here; nothing in this class reads them or moves
     * one into the other.
     */
    private Object m_ContextObject = null;
    private Object m_NextContextObject = null;
    /**
     * Stays null unless one of the two date-taking constructors is used, and there is no setter to
     * change it later.
     */
    private Date m_Date = null;

    /**
     * Stays 0 until setErrorCode is called; the ERROR_ constants below (500 to 504) are the codes
     * this class defines.
     */
    private int m_iErrorCode = 0;

    public static final int DEFAULT_RETRY_COUNT = 3;

    /**
     * Starts at 3 and is replaced by any constructor that takes a retry count; setRetryCount can
     * change it later without any bounds check.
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
     * Leaves m_Date null and m_bSync false, and stores the priority without the range check that
     * setPriority applies, so a value such as 7 is kept.
     */
    public Com(ComResponse in_DestObject, int in_iCom, int in_iPriority,
            Object in_InputObject, int in_iRetryCount)
    {
        super();
        Trace.traceAt(600, "in Com w/ retries");
        m_DestObject = in_DestObject;
        m_iCom = in_iCom;
        m_iPriority = in_iPriority;
        m_InputObject = in_InputObject;
        m_iRetryCount = in_iRetryCount;
        Trace.traceAt(600, "out Com w/ retries created");
    }

    /**
     * Behaves like the retry-count constructor called with DEFAULT_RETRY_COUNT, which is 3, and
     * leaves the date null.
     */
    public Com(ComResponse in_DestObject, int in_iCom, int in_iPriority,
            Object in_InputObject)
    {
        super();
        Trace.traceAt(600, "in Com");
        m_DestObject = in_DestObject;
        m_iCom = in_iCom;
        m_iPriority = in_iPriority;
        m_InputObject = in_InputObject;
        m_iRetryCount = DEFAULT_RETRY_COUNT;
        Trace.traceAt(600, "out Com created");
    }

    /**
     * Uses the default of 3 retries and records the given date, which getDate later returns.
     */
    public Com(ComResponse in_DestObject, int in_iCom, int in_iPriority,
            Object in_InputObject, Date in_Date)
    {
        super();
        Trace.traceAt(600, "in Com w/ date");
        m_DestObject = in_DestObject;
        m_iCom = in_iCom;
        m_iPriority = in_iPriority;
        m_InputObject = in_InputObject;
        m_Date = in_Date;
        m_iRetryCount = DEFAULT_RETRY_COUNT;
        Trace.traceAt(600, "Out Com w/ date created");
    }

    /**
     * Sets every constructor-supplied field, including both the date and an explicit retry count.
     */
    public Com(ComResponse in_DestObject, int in_iCom, int in_iPriority,
            Object in_InputObject, Date in_Date, int in_iRetryCount)
    {
        super();
        Trace.traceAt(600, "in Com w/ date & retries");
        m_DestObject = in_DestObject;
        m_iCom = in_iCom;
        m_iPriority = in_iPriority;
        m_InputObject = in_InputObject;
        m_Date = in_Date;
        m_iRetryCount = in_iRetryCount;
        Trace.traceAt(600, "out Com w/ date & retries created");
    }

    /**
     * Get the action of the object of inherited class.
     *
     * @return int Action of the object.
     */
    public int getRequest()
    {
        Trace.traceAt(900, "In Com.getRequest");
        Trace.traceAt(900, "Out.getRequest.  Returns:  " + m_iCom + ".");
        return m_iCom;
    }

    /**
     * Get the input data/info connected to the request (command).
     *
     * @return Object Buffer of input data.
     */
    public Object getInputObject()
    {
        Trace.traceAt(900, "In Com.getInputObject");
        Trace.traceAt(900, "Out.getInputObject.  Returns:  " + m_InputObject
                + ".");
        return m_InputObject;
    }

    /**
     * Set the input data/info connected to the request (command).
     *
     */
    public void setInputObject(Object in_InputObject)
    {
        Trace.traceAt(900, "In Com.setInputObject");
        m_InputObject = in_InputObject;
        Trace.traceAt(900, "Out.setInputObject");
    }

    /**
     * Get the output/return data/info connected to the request (command).
     *
     * @return Object Buffer of output data.
     */
    public Object getOutputObject()
    {
        Trace.traceAt(900, "In Com.getOutputObject");
        Trace.traceAt(900, "Out.getOutputObject.  Returns:  " + m_OutputObject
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
        Trace.traceAt(900, "In Com.getContextObject");
        Trace.traceAt(900, "Out.getOutputObject.  Returns:  " + m_ContextObject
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
        Trace.traceAt(900, "In Com.getNextContextObject");
        Trace.traceAt(900, "Out.getOutputObject.  Returns:  "
                + m_NextContextObject + ".");
        return m_NextContextObject;
    }

    /**
     * Set the output data/info connected to the request (command).
     *
     */
    public void setOutputObject(Object in_OutputObject)
    {
        Trace.traceAt(900, "In Com.setOutputObject");
        m_OutputObject = in_OutputObject;
        Trace.traceAt(900, "Out.setOutputObject");
    }

    /**
     * Set the next context data/info connected to the request (command).
     *
     */
    public void setNextContextObject(Object in_ContextObject)
    {
        Trace.traceAt(900, "In Com.setNextContextObject");
        m_NextContextObject = in_ContextObject;
        Trace.traceAt(900, "Out.setNextContextObject");
    }

    /**
     * Set the input context data/info connected to the request (command).
     *
     */
    public void setContextObject(Object in_NewContext)
    {
        Trace.traceAt(900, "In Com.setContextObject");
        m_ContextObject = in_NewContext;
        Trace.traceAt(900, "Out.setContextObject");
    }

    /**
     * Get the priority of the request (command).
     *
     * @return int Priority.
     */
    public int getPriority()
    {
        Trace.traceAt(900, "In Com.getPriority");
        Trace.traceAt(900, "Out.getPriority.  Returns:  " + m_iPriority + ".");
        return m_iPriority;

    }

    /**
     * Set the priority of the request (command).
     *
     */
    public void setPriority(int in_iPriority)
    {
        Trace.traceAt(900, "In Com.setPriority");
        // A value outside LOW_PRIORITY..MAX_PRIORITY is silently ignored: for example,
        // setPriority(4) keeps the previous priority and reports nothing.
        if (in_iPriority >= LOW_PRIORITY && in_iPriority <= MAX_PRIORITY)
            m_iPriority = in_iPriority;
        Trace.traceAt(900, "Out.setPriority");
    }

    /**
     * The value is whatever setErrorCode last stored, or 0 if it was never called.
     */
    public int getErrorCode()
    {
        Trace.traceAt(900, "In Com.getErrorCode");
        Trace.traceAt(900, "Out.getErrorCode.  Returns:  " + m_iErrorCode + ".");
        return m_iErrorCode;
    }

    public void setErrorCode(int in_Code)
    {
        Trace.traceAt(900, "In Com.setErrorCode");
        m_iErrorCode = in_Code;
        Trace.traceAt(900, "Out Com.setErrorCode");
    }

    /**
     * Returns false unless setSync(true) was called, because no constructor sets this flag.
     */
    public boolean getSync()
    {
        Trace.traceAt(900, "In Com.getSync");
        Trace.traceAt(900,
                "Out.getSync.  Returns:  " + m_bSync + ".");
        return m_bSync;
    }

    public void setSync(boolean in_Sync)
    {
        Trace.traceAt(900, "In Com.setSync");
        this.m_bSync = in_Sync;
        Trace.traceAt(900, "Out.setSync");
    }

    public Date getDate()
    {
        Trace.traceAt(900, "In Com.getDate");
        Trace.traceAt(900, "Out.getDate.  Returns:  " + m_Date + ".");
        return m_Date;
    }

    /**
     * Returns the count from construction (default 3) or the last value passed to setRetryCount,
     * which may be zero or negative.
     */
    public int getRetryCount()
    {
        Trace.traceAt(900, "In Com.getRetryCount");
        Trace.traceAt(900, "Out.getRetryCount.  Returns:  " + m_iRetryCount
                + ".");
        return m_iRetryCount;
    }

    public void setRetryCount(int in_Count)
    {
        Trace.traceAt(900, "In Com.setRetryCount");
        this.m_iRetryCount = in_Count;
        Trace.traceAt(900, "Out Com.setRetryCount");
    }

    /**
     * Returns the ComResponse given at construction, or null after finalize has run.
     */
    public ComResponse getDestObject()
    {
        Trace.traceAt(900, "In Com.getDestObject");
        Trace.traceAt(900, "Out.getDestObject.  Returns:  " + m_DestObject
                + ".");
        return m_DestObject;
    }

    /**
     * Clears the input, destination, output and date references before calling Object.finalize;
     * the two context fields are left as they are.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(600, "In Com.finalize()");
        m_InputObject = null;
        m_DestObject = null;
        m_OutputObject = null;
        m_Date = null;
        super.finalize();
        Trace.traceAt(600, "Out Com.finalize()");
    }
}
