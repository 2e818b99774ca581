package com.rennemex.qms.hba.com;

import com.rennemex.util.Trace;

import java.util.Date;

/**
 * This class is used to send commands, objects and data to different parts
 * of the system.
 *
 */
public class Com
{
    /**
     * This is the command (request) number that the Com is executing
     */
    private int m_iCom = 0;

    /**
     * The syncronous boolean variable is used to flag if the Com is to executed
     * syncronously or asyncronously.
     * The default value is false (asyncronously)
     */
    private boolean m_bSync = false;

    /**
     * This variable is used to determine the priority of the Com.  It can be
     * one of the following four values ranging from 0-3 with each individual
     * value having the following constant defined below to represent it.
     * 0-LOW_PRIORITY
     * 1-MEDIUM_PRIORITY
     * 2-HIGH_PRIORITY
     * 3-MAX_PRIORITY
     * <p>
     * The default value is 0 (LOW_PRIORITY)
     */
    private int m_iPriority = 0;
    /**
     * This is the low priority
     */
    public static final int LOW_PRIORITY = 0;
    /**
     * This is the medium priority
     */
    public static final int MEDIUM_PRIORITY = 1;
    /**
     * This is the high priority
     */
    public static final int HIGH_PRIORITY = 2;
    /**
     * This is the highest priority
     */
    public static final int MAX_PRIORITY = 3;
    /**
     * This is the data object that is to be processed
     */
    private Object m_InputObject = null;
    /**
     * This is the response object that is used to send
     * the Object back to.
     */
    private ComResponse m_DestObject = null;
    /**
     * This is the data object that is the result of the data
     * being processed.
     * (Generally this will be filled in after the input object
     * has been processed.)
     */
    private Object m_OutputObject = null;

    /**
     * This is the context object that is used to send the current
     * context back to.
     */
    private Object m_ContextObject = null;

    /**
     * This is the next context object that is used to send the current
     * context to before being obtained.
     */
    private Object m_NextContextObject = null;

    /**
     * This is the Date object that the Com was
     * created to process from.
     */
    private Date m_Date = null;

    /**
     * This is used to store the error code from
     * the last time the data was processed.
     * <p>
     * The default value is 0 (No Error)
     */
    private int m_iErrorCode = 0;

    /**
     * This is the default retry count.
     */
    public static final int DEFAULT_RETRY_COUNT = 3;

    /**
     * This is the retry count that is used in
     * order to be able to drop a Com.
     * <p>
     * The default value is set to 3.
     */
    private int m_iRetryCount = 3;

    /**
     * This error signals an invalid connection.
     */
    public static final int ERROR_INVALID_CONNECTION = 500;

    /**
     * This error is for events related to the I/O connection.
     */
    public static final int ERROR_IO = 501;

    /**
     * This error is for all other events that are not specifically
     * I/O related errors.
     */
    public static final int ERROR_GENERAL = 502;

    /**
     * This error is for all timeout-related events that are not
     * specifically I/O related errors.
     */
    public static final int ERROR_TIMEOUT = 503;

    /**
     * This error signals that the thread processing the request was
     * interrupted.
     */
    public static final int ERROR_INTERRUPTED = 504;

    /**
     * Com constructor accepting the post request with a retry count.
     *
     * @param destObject
     *      The target object to return the output object to if applicable.
     * @param iCom
     *      The command to perform to the post request.
     * @param iQueuePriority
     *      The priority at which this request should be serviced.
     * @param inputObject
     *      The input object to be processed, if any.
     * @param iRetries
     *      The number of retries to be attempted if applicable.
     */
    public Com(ComResponse destObject, int iCom, int iQueuePriority, Object inputObject, int iRetries)
    {
        // All four constructors store priority and retries as given, without the 0 to 3 check that
        // setPriority applies. Those without a date leave m_Date null, and those without iRetries
        // use DEFAULT_RETRY_COUNT (3).
        Trace.traceAt(600, "in Com w/ retries");

        // Initialize all post message data objects
        m_DestObject = destObject;
        m_iCom = iCom;
        // An out-of-range priority stored here is kept. ComPriorityComparator still orders it
        // numerically, so 5 sorts ahead of MAX_PRIORITY and -1 sorts after LOW_PRIORITY.
        m_iPriority = iQueuePriority;
        m_InputObject = inputObject;
        m_iRetryCount = iRetries;

        Trace.traceAt(600, "out Com w/ retries created");
    }

    /**
     * Com constructor accepting the post request with the default
     * retry count.
     *
     * @param destObject
     *      The target object to return the output object to if applicable.
     * @param iCom
     *      The command to perform to the post request.
     * @param iQueuePriority
     *      The priority at which this request should be serviced.
     * @param inputObject
     *      The input object to be processed, if any.
     */
    public Com(ComResponse destObject, int iCom, int iQueuePriority, Object inputObject)
    {
        Trace.traceAt(600, "in Com");

        // Initialize all post message data objects
        m_DestObject = destObject;
        m_iCom = iCom;
        m_iPriority = iQueuePriority;
        m_InputObject = inputObject;
        // The retry count is 3 by default. Nothing in this class decrements it.
        m_iRetryCount = DEFAULT_RETRY_COUNT;

        Trace.traceAt(600, "out Com created");
    }

    /**
     * Com constructor accepting the post request with a date and the
     * default retry count.
     *
     * @param destObject
     *      The target object to return the output object to if applicable.
     * @param iCom
     *      The command to perform to in the input object.
     * @param iQueuePriority
     *      The priority at which this request should be serviced.
     * @param inputObject
     *      The input object to be processed, if any.
     * @param date
     *      The date associated with this request, if any.
     */
    public Com(ComResponse destObject, int iCom, int iQueuePriority, Object inputObject, Date date)
    {
        Trace.traceAt(600, "in Com w/ date");

        // Initialize all post message data objects
        m_DestObject = destObject;
        m_iCom = iCom;
        m_iPriority = iQueuePriority;
        m_InputObject = inputObject;
        // Only the reference to the caller's Date is stored, so later changes to that Date object
        // show through getDate.
        m_Date = date;
        m_iRetryCount = DEFAULT_RETRY_COUNT;

        Trace.traceAt(600, "Out Com w/ date created");
    }

    /**
     * Com constructor accepting the post request with a date and a
     * retry count.
     *
     * @param destObject
     *      The target object to return the output object to.
     * @param iCom
     *      The command to perform in the input object.
     * @param iQueuePriority
     *      The priority at which this request should be serviced.
     * @param inputObject
     *      The input object to be processed, if any.
     * @param date
     *      The date associated with this request, if any.
     * @param iRetries
     *      The number of retries to be attempted if applicable.
     */
 public Com(ComResponse destObject, int iCom, int iQueuePriority, Object inputObject, Date date, int iRetries)
    {
        Trace.traceAt(600, "in Com w/ date & retries");

        // Initialize all post message data objects
        m_DestObject = destObject;
        m_iCom = iCom;
        m_iPriority = iQueuePriority;
        m_InputObject = inputObject;
        m_Date = date;
        m_iRetryCount = iRetries;

        Trace.traceAt(600, "out Com w/ date & retries created");
    }

    /**
     * Method which returns the value of what command this Com should
     * execute.
     *
     * @return
     *      The value of the current command the Com is to
     *      execute.
     */
    public int getRequest()
    {
        // The request number is fixed at construction and has no setter. ComQueue.removeAllOfType
        // matches Coms on this value alone.
        Trace.traceAt(900, "In Com.getRequest");
        Trace.traceAt(900, "Out.getRequest.  Returns:  " + m_iCom + ".");

        // Return the command for this Com
        return m_iCom;

    }

    /**
     * Method which returns the input object value for what the command
     * should process on.
     *
     * @return
     *      The object containing the input data for the
     *      current command to process on.
     */
    public Object getInputObject()
    {
        Trace.traceAt(900, "In Com.getInputObject");
        Trace.traceAt(900, "Out.getInputObject.  Returns:  " + m_InputObject + ".");

        // Return the object that the command is to processing
        return m_InputObject;
    }

    /**
     * Method which sets input object value that the command should process on.
     *
     * @param input
     *      The object containing the input data for the
     *      current command to process on.
     */
    public void setInputObject(Object input)
    {
        Trace.traceAt(900, "In Com.setInputObject");

        // Replaces the input reference. The output object and error code are left as they are.
        m_InputObject = input;

        Trace.traceAt(900, "Out.setInputObject");

    }

    /**
     * Method which returns the output generated from processing the input object
     * value for the current command Com.
     *
     * @return
     *      The object containing the output data generated from the
     *      processing of the current command.
     */
    public Object getOutputObject()
    {
        // ComQueue.insertAndWait treats a non-null output as one of its two completion signals. A
        // null output with error code 0 therefore means the Com is still pending.
        Trace.traceAt(900, "In Com.getOutputObject");
        Trace.traceAt(900, "Out.getOutputObject.  Returns:  " + m_OutputObject + ".");

        // Return the output object generated from the input processing
        return m_OutputObject;
    }


    /**
     * Method which returns the current request context.
     *
     * @return
     *      The object containing the current request context.
     */
    public Object getContextObject()
    {
        Trace.traceAt(900, "In Com.getContextObject");
        Trace.traceAt(900, "Out.getOutputObject.  Returns:  " + m_ContextObject + ".");

        // Return the current request context
        return m_ContextObject;
    }

    /**
     * Method which returns the next request context.
     *
     * @return
     *      The object containing the next request context.
     */
    public Object getNextContextObject()
    {
        Trace.traceAt(900, "In Com.getNextContextObject");
        Trace.traceAt(900, "Out.getOutputObject.  Returns:  " + m_NextContextObject + ".");

        // Return the next request context
        return m_NextContextObject;
    }

    /**
     * Method which sets the output object data generated from the command
     * Com object processing.
     *
     * @param obj
     *      The object containing the output data generated from the
     *      processing of the current command.
     */
    public void setOutputObject(Object obj)
    {
        Trace.traceAt(900, "In Com.setOutputObject");
        // Setting a non-null output ends a pending insertAndWait wait. Setting null does not.
        m_OutputObject = obj;
        Trace.traceAt(900, "Out.setOutputObject");

    };

    /**
     * Method which sets the next request context.
     *
     * @param obj
     *      The object containing the next request context data.
     */
    public void setNextContextObject(Object obj)
    {
        Trace.traceAt(900, "In Com.setNextContextObject");
        m_NextContextObject = obj;
        Trace.traceAt(900, "Out.setNextContextObject");

    };

    /**
     * Method which sets the request context generated from the command
     * Com object processing.
     *
     * @param obj
     *      The object containing the request context data.
     */
    public void setContextObject(Object obj)
    {
        Trace.traceAt(900, "In Com.setContextObject");
        m_ContextObject = obj;
        Trace.traceAt(900, "Out.setContextObject");

    };

    /**
     * Method which returns the priority of the current
     * Com command.
     * <p>
     * The priority is determined by the given value stored
     * in one of the following four constants (0-3)
     * <p><code>
     * LOW_PRIORITY <BR>
     * MEDIUM_PRIORITY <BR>
     * HIGH_PRIORITY <BR>
     * MAX_PRIORITY </code>
     *
     * @return
     *      The priority of the current Com command
     */
    public int getPriority()
    {
        Trace.traceAt(900, "In Com.getPriority");
        Trace.traceAt(900, "Out.getPriority.  Returns:  " + m_iPriority + ".");

        // Return the priority of the Com
        return m_iPriority;
    }

    /**
     * Method which sets the priority of the current
     * Com command.  Values outside 0-3 are ignored.
     * <p>
     * The priority is determined by the given value stored
     * in one of the following four constants (0-3)
     * <p><code>
     * LOW_PRIORITY <BR>
     * MEDIUM_PRIORITY <BR>
     * HIGH_PRIORITY <BR>
     * MAX_PRIORITY </code>
     *
     * @param iPriority
     *      The proposed priority of the current Com command
     */
    public void setPriority(int iPriority)
    {
        // Values outside LOW_PRIORITY..MAX_PRIORITY are dropped without any error. For example,
        // setPriority(7) on a Com at priority 1 leaves it at 1.
        Trace.traceAt(900, "In Com.setPriority");

        // Set the priority of the Com
        if ((iPriority >= LOW_PRIORITY) && (iPriority <= MAX_PRIORITY))
        {
            m_iPriority = iPriority;
        }

        Trace.traceAt(900, "Out.setPriority");

    }

    /**
     * Method which returns the last error code stored
     * for this particular object.
     * <p>
     * An error may not be generated yet and in that case the
     * default value has been set to 0.
     *
     * @return
     *      The last error code specifically
     *      to this particular command and object or 0
     *      if an error has not occured.
     */
    public int getErrorCode()
    {
        // 0 means no error. Any non-zero value, including the ERROR_* codes 500 to 504, ends an
        // insertAndWait wait.
        Trace.traceAt(900, "In Com.getErrorCode");
        Trace.traceAt(900, "Out.getErrorCode.  Returns:  " + m_iErrorCode + ".");

        // Return the last error code associated with
        // this current command object processing
        return m_iErrorCode;
    }

    /**
     * Method that sets the error code as generated
     * from a failure in processing the input object
     *
     * @param errorCode
     *      The generated error code from the input object
     *      processing.
     */
    public void setErrorCode(int errorCode)
    {
        Trace.traceAt(900, "In Com.setErrorCode");

        // No range check is made. Setting 0 does not undo a completion already signalled through
        // the output object.
        m_iErrorCode = errorCode;

        Trace.traceAt(900, "Out Com.setErrorCode");

    }

    /**
     * Method which returns the syncronosity of the current
     * Com command.
     * <p>
     * The default value has been set to false.
     *
     * @return
     *      A boolean object representing the syncronosity of
     *      the processing of the Com command.
     */
    public boolean getSync()
    {
        // ComQueue sets this flag according to the insertion path: insertAndWait forces it true
        // and insert forces it false. insertFirst and insertLast leave it unchanged.
        Trace.traceAt(900, "In Com.getSync");
        Trace.traceAt(900, "Out.getSync.  Returns:  " + m_bSync + ".");

        // Return the syncronosity of the command
        return m_bSync;
    }

    /**
     * Method which sets the syncronosity of the current
     * Com command.
     *
     * @param sync
     *      A boolean object representing the syncronosity of
     *      the processing of the Com command.
     */
    public void setSync(boolean sync)
    {
        Trace.traceAt(900, "In Com.setSync");

        m_bSync = sync;

        Trace.traceAt(900, "Out.setSync");

    }

    /**
     * Method which returns the Date object that
     * this Com was created to process from.
     *
     * @return
     *      The Date object associate with this Com if
     *      one exists.  Otherwise the method will return
     *      null.
     */
    public Date getDate()
    {
        Trace.traceAt(900, "In Com.getDate");
        Trace.traceAt(900, "Out.getDate.  Returns:  " + m_Date + ".");

        // Return the date
        return m_Date;
    }

    /**
     * Method which returns the current retry count
     * of the particular Com.
     *
     * @return
     *      The current retry count of the particular Com.
     */
    public int getRetryCount()
    {
        Trace.traceAt(900, "In Com.getRetryCount");
        Trace.traceAt(900, "Out.getRetryCount.  Returns:  " + m_iRetryCount + ".");

        // Return the retry count
        return m_iRetryCount;
    }

    /**
     * Method which sets the retry count of the particular Com.
     *
     * @param iRetryCount
     *      The current retry count of the particular Com.
     */
    public void setRetryCount(int iRetryCount)
    {
        Trace.traceAt(900, "In Com.setRetryCount");

        // Any int is accepted here, including zero and negative values.
        m_iRetryCount = iRetryCount;

        Trace.traceAt(900, "Out Com.setRetryCount");

    }

    /**
     * Method that returns the object to send the output
     * object back to.
     *
     * @return
     *      The object that will receive the output object
     */
    public ComResponse getDestObject()
    {

        // May be null, since none of the constructors check destObject.
        Trace.traceAt(900, "In Com.getDestObject");
        Trace.traceAt(900, "Out.getDestObject.  Returns:  " + m_DestObject + ".");

        // Return the object to notify upon the completion of the processing.
        return m_DestObject;
    }

    /**
     * This is an overridden finalize method
     * from the Java Object class used to
     * destroy the reference objects it has
     * been working on.
     */
    protected void finalize() throws Throwable
    {
        // Only the input, destination, output and date references are cleared. The two context
        // references are left set.
        Trace.traceAt(600, "In Com.finalize()");

        // Destory all of the reference objects
        m_InputObject = null;
        m_DestObject = null;
        m_OutputObject = null;
        m_Date = null;

        // Finalize the base class
        super.finalize();

        Trace.traceAt(600, "Out Com.finalize()");

    }

}
