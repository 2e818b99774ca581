package com.rennemex.qms.hba.com;

import com.rennemex.util.Trace;

import java.util.Date;

/**
 * An object that can be sent via a ComQueue
 */
public class Com
{
    /**
     * Request type handed to the worker; it is read back through getRequest().
     */
    private  int		 m_iCom	  = 		0;
    /**
     * True only while a caller waits in ComQueue.insertAndWait. ComQueue.insert clears it again.
     */
    private  boolean         m_bSync  =              false;
    private  int             m_iPriority =           0;

    /**
     * Larger values are served first: ComPriorityComparator sorts descending. setPriority accepts
     * only LOW_PRIORITY to MAX_PRIORITY (0 to 3).
     */
    public static final int  LOW_PRIORITY =          0;
    public static final int  MEDIUM_PRIORITY =       1;
    public static final int  HIGH_PRIORITY =         2;
    public static final int  MAX_PRIORITY =          3;

    private  Object			  m_InputObject =	null;
	private  ComResponse      m_DestObject  =      null;
    /**
     * Setting this to non-null ends the polling loop in ComQueue.insertAndWait, so it should be
     * set only once the result is complete.
     */
    private  Object           m_OutputObject =      null;
    private  Object           m_ContextObject =      null;
    /**
     * Null unless one of the Date constructors was used.
     */
    private  Date             m_Date =              null;

    /**
     * Zero means no error. Any non-zero value also ends the wait in ComQueue.insertAndWait, so the
     * caller must check this before using the output.
     */
    private  int              m_iErrorCode =         0;

    /**
     * Used by every constructor that takes no retry count.
     */
    public static final int  DEFAULT_RETRY_COUNT =   3;
    private  int             m_iRetryCount =         DEFAULT_RETRY_COUNT;

    /**
     * ERROR_TIMEOUT is set by ComQueue.insertAndWait when its deadline passes. The others are left
     * for the worker to set.
     */
    public static final int ERROR_INVALID_CONNECTION   =  500;
    public static final int ERROR_IO                   =  501;
    public static final int ERROR_GENERAL              =  502;
    public static final int ERROR_TIMEOUT              =  503;
    public static final int ERROR_INTERRUPTED          =  504;

    /**
     * A new Com class with the forwarding object pointer, com request
     * and input object pointer.
     *
     * @param	destObject		The pointer to forward the returned
     *				object to.
     * @param	iCom			The com of the request.
     * @param	inputObject		The object to send along with the
     *				request.
     * @param   iPriority               The priority of the Com.
     * @param   iRetryCount		The number of times to retry the Com.
     */
    public Com( ComResponse destObject, int iCom, int iPriority, Object inputObject, int iRetryCount )
    {
        // The constructors store the priority as given; only setPriority range-checks it.
        Trace.traceAt( 600, "in Com w/ retries" );

        m_DestObject = destObject;
        m_iCom = iCom;
        m_iPriority = iPriority;
        m_InputObject = inputObject;
        m_iRetryCount = iRetryCount;

        Trace.traceAt( 600, "out Com w/ retries created" );
    }

    /**
     * A new Com class with the forwarding object pointer, com request
     * and input object pointer.
     *
     * @param	destObject		The pointer to forward the returned
     *				object to.
     * @param	iCom			The com of the request.
     * @param	inputObject		The object to send along with the
     *				request.
     * @param   iPriority               The priority of the Com.
     */
    public Com( ComResponse destObject, int iCom, int iPriority, Object inputObject )
    {
		Trace.traceAt( 600, "in Com" );

        m_DestObject = destObject;
		m_iCom = iCom;
		m_iPriority = iPriority;
        m_InputObject = inputObject;
        m_iRetryCount = DEFAULT_RETRY_COUNT;

		Trace.traceAt( 600, "out Com created" );
    }

    /**
     * A new Com class with the forwarding object pointer, com request
     * and input object pointer.
     *
     * @param	destObject		The pointer to forward the returned
     *				object to.
     * @param	iCom			The com of the request.
     * @param	inputObject		The object to send along with the
     *				request.
     * @param   iPriority               The priority of the Com.
     * @param   date                    The Date for the timed events.
     */
    public Com( ComResponse destObject, int iCom, int iPriority, Object inputObject, Date date )
    {
		// Same as the four-argument form, but keeps a Date for timed events and uses
		// DEFAULT_RETRY_COUNT.
		Trace.traceAt( 600, "in Com w/ date" );

		m_DestObject = destObject;
		m_iCom = iCom;
		m_iPriority = iPriority;
		m_InputObject = inputObject;
        m_Date = date;
        m_iRetryCount = DEFAULT_RETRY_COUNT;

		Trace.traceAt( 600, "Out Com w/ date created" );
    }

    /**
     * A new Com class with the forwarding object pointer, com request
     * and input object pointer.
     *
     * @param	destObject		The pointer to forward the returned
     *				object to.
     * @param	iCom			The com of the request.
     * @param	inputObject		The object to send along with the
     *				request.
     * @param   iPriority               The priority of the Com.
     * @param   date                    The Date for the timed events.
     * @param   iRetryCount		The number of times to retry the Com.
     */
    public Com( ComResponse destObject, int iCom, int iPriority, Object inputObject, Date date, int iRetryCount )
    {
        Trace.traceAt( 600, "in Com w/ date & retries" );

        m_DestObject = destObject;
        m_iCom = iCom;
        m_iPriority = iPriority;
        m_InputObject = inputObject;
        m_Date = date;
        m_iRetryCount = iRetryCount;

        Trace.traceAt( 600, "out Com w/ date & retries created" );
    }

    /**
     * return the com
     *
     * @return iCom			The request type.
     */
    public int getRequest()
    {
        Trace.traceAt( 900, "In Com.getRequest" );

        Trace.traceAt( 900, "Out.getRequest.  Returns:  " + m_iCom + "." );

        return( m_iCom );
    }

    /**
     * return the object to operate on
     *
     * @return m_InputObject
     */
    public Object getInputObject()
    {
        Trace.traceAt( 900, "In Com.getInputObject" );

        Trace.traceAt( 900, "Out.getInputObject.  Returns:  " + m_InputObject + "." );

		return( m_InputObject );
    }

    /**
     * set the object to operate on
     * @param input
     */
    public void setInputObject( Object input )
    {
        Trace.traceAt( 900, "In Com.setInputObject" );

        m_InputObject = input;

        Trace.traceAt( 900, "Out.setInputObject" );
    }

    /**
     * return the object to send back
     *
     * @return m_OutputObject
     */
    public Object getOutputObject()
    {
        Trace.traceAt( 900, "In Com.getOutputObject" );

        Trace.traceAt( 900, "Out.getOutputObject.  Returns:  " + m_OutputObject + "." );

         return( m_OutputObject );
    }

    /**
     * return the object to be used as context
     *
     * @return m_ContextObject
     */
    public Object getContextObject()
    {
        Trace.traceAt( 900, "In Com.getContextObject" );

        Trace.traceAt( 900, "Out.getOutputObject.  Returns:  " + m_ContextObject + "." );

         return( m_ContextObject );
    }

    /**
     * set the object to send back
     * @param obj
     */
    public void setOutputObject( Object obj )
    {
        // Non-null signals completion to a caller polling in ComQueue.insertAndWait.
        Trace.traceAt( 900, "In Com.setOutputObject" );

        m_OutputObject = obj;

        Trace.traceAt( 900, "Out.setOutputObject" );
    }

    /**
     * set the object to be used as context
     *
     * @param obj
     */
    public void setContextObject( Object obj )
    {
        Trace.traceAt( 900, "In Com.setContextObject" );

        m_ContextObject = obj;

        Trace.traceAt( 900, "Out.setContextObject" );
    }

    public int getPriority()
    {
        Trace.traceAt( 900, "In Com.getPriority" );

        Trace.traceAt( 900, "Out.getPriority.  Returns:  " + m_iPriority + "." );

        return( m_iPriority );
    }

    /**
     * A value outside 0 to 3 is ignored silently, and the previous priority is kept.
     */
    public void setPriority( int iPriority )
    {
        Trace.traceAt( 900, "In Com.setPriority" );

        // Validate the passed in priority
        if( (iPriority >= LOW_PRIORITY) && (iPriority <= MAX_PRIORITY) )
        {
            m_iPriority = iPriority;

        }

        Trace.traceAt( 900, "Out.setPriority" );
    }

    public int getErrorCode()
    {
        Trace.traceAt( 900, "In Com.getErrorCode" );

        Trace.traceAt( 900, "Out.getErrorCode.  Returns:  " + m_iErrorCode + "." );

        return( m_iErrorCode );
    }

    public void setErrorCode( int code )
    {
        // A non-zero code stops ComQueue.insertAndWait from waiting, even with no output object.
        Trace.traceAt( 900, "In Com.setErrorCode" );

        m_iErrorCode = code;

        Trace.traceAt( 900, "Out Com.setErrorCode" );
    }

    public boolean getSync()
    {
        Trace.traceAt( 900, "In Com.getSync" );

        Trace.traceAt( 900, "Out.getSync.  Returns:  " + m_bSync + "." );

        return( m_bSync );
    }

    public void setSync( boolean sync )
    {
        Trace.traceAt( 900, "In Com.setSync" );

        m_bSync = sync;

        Trace.traceAt( 900, "Out.setSync" );
    }

    /**
     * return the date for time events
     *
     * @return m_Date
     */
    public Date getDate()
    {
        Trace.traceAt( 900, "In Com.getDate" );

        Trace.traceAt( 900, "Out.getDate.  Returns:  " + m_Date + "." );


         return( m_Date );
    }

    /**
     * return the number of times to retry this Com.
     *
     * @return m_iRetryCount
     */
    public int getRetryCount()
    {
        Trace.traceAt( 900, "In Com.getRetryCount" );

        Trace.traceAt( 900, "Out.getRetryCount.  Returns:  " + m_iRetryCount + "." );

        return( m_iRetryCount );
    }

    /**
     * Set the number of times to retry this Com.
     *
     * @param iRetryCount.
     *
     */
    public void setRetryCount( int iRetryCount )
    {
        // No range check; zero or negative values are stored as given.
        Trace.traceAt( 900, "In Com.setRetryCount" );

        m_iRetryCount = iRetryCount;

        Trace.traceAt( 900, "Out Com.setRetryCount" );
    }

    /**
     * return the object the result is forwarded to
     *
     * @return m_DestObject
     */
    public ComResponse getDestObject()
    {
        Trace.traceAt( 900, "In Com.getDestObject" );

        Trace.traceAt( 900, "Out.getDestObject.  Returns:  " + m_DestObject + "." );


         return( m_DestObject );
    }


    /**
     * Clean up objects
     */

    protected void finalize() throws Throwable
    {
        // Drops the held references before the superclass finalizer runs.
        Trace.traceAt( 600, "In Com.finalize()" );

        m_InputObject = null;
        m_DestObject = null;
        m_OutputObject = null;
        m_Date = null;

        super.finalize();

        Trace.traceAt( 600, "Out Com.finalize()" );
    }
}
