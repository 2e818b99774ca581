/*
 * A single shared LogManager reads log text from a bridge, parses it into LogEntry objects and can
 * ask the bridge to clear its log. instance(bridge) stores the bridge in a static field that
 * getEntries and truncate both use; with no bridge set, getEntries returns null and truncate does
 * nothing. getEntries blocks on a synchronous request, while truncate posts an asynchronous one
 * whose reply arrives in response, which passes the returned sequence number to the bridge.
 * Listeners are kept in a Vector, and notifyListeners delivers a snapshot of them on the Swing
 * event thread.
 */
package com.rennemex.qms.bridge.util;

import com.rennemex.QConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.rpc.QAPI_CLEAR_LOG_DATA;
import com.rennemex.qms.bridge.rpc.QAPI_DATA_CHUNK;
import com.rennemex.qms.bridge.rpc.QAPI_GET_LOG_DATA;
import com.rennemex.qms.bridge.rpc.pqapiLogData_t;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.Trace;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class LogManager implements ComResponse
{
    /**
     * Each log line must split into exactly this many fields (time, app type, severity,
     * description); lines with any other count are skipped.
     */
    public static final int TOKEN_COUNT = 4;
    
    /**
     * Created eagerly when the class loads, so every instance call returns this same object.
     */
    private static LogManager m_instance = new LogManager();

    public Vector m_LogListeners = new Vector(); // Holds registered listeners for LogEntry events
    /**
     * Cleared at the start of each getEntries call and refilled with the parsed entries.
     */
    public Vector m_entryVector = new Vector();
    // Bridge connection holder, set when run in instance mode
    
    static Bridge m_Bridge = null;
    
    /**
     * Default constructor
     */
    private LogManager()
    {
        super();
    }

    /**
     * Because the bridge field is static, each call changes the bridge used by every later
     * getEntries and truncate call.
     */
    public static LogManager instance( Bridge bridge)
    {
        m_Bridge = bridge;
        return( m_instance );
    }
    
    /**
     * Registers the specified listener to receive LogEntry related events
     * @param listener the LogListener to register
     */
    public void addLogListener( LogListener listener )
    {
        m_LogListeners.addElement( listener );
    }

    /**
     * Removes the specified listener
     * @param listener the LogListener to remove
     */
    public void removeAlarmListener( LogListener listener )
    {
        m_LogListeners.removeElement( listener );
    }    

    private void notifyListeners( LogEntry log )
    {
        LogListener[] listeners;
        // Copying under the Vector's lock gives a snapshot, so listeners added or removed during
        // delivery do not affect this round.
        synchronized( m_LogListeners )
        {
            listeners = new LogListener[m_LogListeners.size()];
            m_LogListeners.copyInto( listeners );
        }

        if( listeners.length > 0 )
        {
            LogNotifyRunnable runnable = new LogNotifyRunnable( log, listeners );
            SwingUtilities.invokeLater( runnable );
        }
    }
    
    public void response(Com com)
    {
        // Only a reply with error code 0 and an output object is handled; otherwise each failing
        // condition is traced separately, so both messages can appear for one reply.
        if(com.getErrorCode() == 0 && com.getOutputObject() != null)
        {
            switch(com.getRequest())
            {
                // 21 is the request code truncate posts, so this branch handles the clear-log
                // reply and copies its sequence number to the bridge.
                case 21:
                {       
                    pqapiStatus_t response = (pqapiStatus_t)com.getOutputObject();
                    
                    Trace.warn("Log clear complete.");
                    m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
                    break;
                }
                default:
                {
                    Trace.warn("Unhandled Com Response!");
                }
            }
        }
        else
        {
            if(com.getErrorCode() != 0)
            {
                Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode()+".");
            }
            if(com.getOutputObject() == null)
            {
                Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
            }

        }        
    }    

    public synchronized void removeFilteredEntries(LogFilter filter)
    {
        Trace.traceAt(900, "In LogManager.removeFilteredEntries()");
        
        if (filter == null)
        {
            return;
        }
        
        // A non-null filter triggers a fresh read, which refreshes m_entryVector from the bridge;
        // the returned array is not kept here.
        getEntries();
        
        Trace.traceAt(900, "Out LogManager.removeFilteredEntries()");
    }
    
    public synchronized void truncate()
    {
        
        Trace.traceAt(900, "In LogManager.truncate()");
        
        QAPI_CLEAR_LOG_DATA request  = null;
        Com com = null;
        
        if(m_Bridge != null)
        {
            request = new QAPI_CLEAR_LOG_DATA();
            // clear everything
            request.iLogIndex = -1;
            
            // Passing this as the handler routes the reply to response(), where code 21 is
            // matched.
            com = new Com(this, 21, 3, request);
            m_Bridge.getCOM().postRequest(com);
        }
        
        Trace.traceAt(900, "Out LogManager.removeFiltertruncateedEntries()");
    }
    
    /**
     * Returns the logger's array of LogEntry objects.
     * @return the entries read from the bridge, or null if no data was returned
     */
    public synchronized LogEntry[] getEntries() 
    {
        Trace.traceAt( 900, "In LogManager.getAlarmEntries()" );
        String lineString = null;
        Date timeStamp = null;
        String hostName = null;
        String deviceID = null;
        String appType = null;
        String description = null;
        int severity = -1;

        String entryDelimString = QConstants.getString("_;");
        String delimString = QConstants.getString("comma_only");
        // Clearing first keeps entries from an earlier call out of this result, and leaves the
        // vector empty when the method returns null below.
        m_entryVector.removeAllElements();
        
        QAPI_GET_LOG_DATA requestData = null;
        Com com = null;
        
        if(m_Bridge != null)
        {
            requestData = new QAPI_GET_LOG_DATA();
                
            // No handler is given because postRequestAndWait blocks until the reply is ready, with
            // 10000L as its wait argument; a missing output object then makes the method return
            // null.
            com = new Com(null, 20, 3, requestData);
            m_Bridge.getCOM().postRequestAndWait(com, 10000L);
        }
        else
        {
            return(null);
        }
    
        if(com == null || com.getOutputObject() == null)
        {
            return( null );
        }
        
        StringBuffer buff = new StringBuffer();

        pqapiLogData_t list = (pqapiLogData_t)com.getOutputObject();

        if(list.value != null)
        {
            // Reading starts at the head's pNext, and each chunk's acData is appended in chain
            // order to rebuild the whole log text.
            QAPI_DATA_CHUNK currentChunk = list.value.pNext;

            while( currentChunk != null)
            {
                buff.append(currentChunk.acData);
                currentChunk = currentChunk.pNext;
            }

            try
            {
                // StringTokenizer treats each character of the delimiter string as a separate
                // delimiter and skips empty tokens, so runs of delimiters yield no empty lines.
                StringTokenizer st = new StringTokenizer(buff.toString(), entryDelimString);
    
                while (st.hasMoreTokens())
                {
                    String logLine = st.nextToken();

                    StringTokenizer tokenizer = new StringTokenizer(logLine, delimString);
    
                    if(tokenizer.countTokens() != TOKEN_COUNT)
                    {
                        Trace.traceAt( 900, "LogManager.getEntries (): Invalid entry encountered and rejected.");
                        continue;
                    }
                    boolean valid = true;
                    // Because the count was checked to be exactly four, this loop runs once per
                    // line and consumes all four fields.
                    while (tokenizer.hasMoreTokens())
                    {
                        try
                        {
                            // The first field is parsed as an int and used as milliseconds for
                            // Date; a value outside int range fails to parse and marks the line
                            // invalid.
                            long dateValue = Integer.parseInt(tokenizer.nextToken().trim());
                            timeStamp = new Date((long)dateValue);
                        }
                        catch( Exception e )
                        {
                            valid = false;
                            Trace.traceAt(900,"LogManager could not parse date string bridge.");
                        }
                        appType = new String( tokenizer.nextToken() ).trim();
                        try
                        {
                            severity = Integer.parseInt(tokenizer.nextToken().trim());
                        } 
                        catch ( NumberFormatException e ) 
                        {
                            valid = false;
                            Trace.traceAt(900,"Error reading LogEntry severity (int) from bridge.");
                        }
                        description = tokenizer.nextToken().trim();

                        // A line with a bad time or severity is dropped, while the remaining lines
                        // are still parsed.
                        if( true == valid )
                        {
                            // enter the record in the table 
                            m_entryVector.add( new LogEntry( timeStamp, appType, description, severity ) );
                        } 
                    }                            
                }
            }
            catch (Exception e)
            {
                // An unexpected exception stops parsing of the rest of the text, but entries
                // already added are still returned.
                e.printStackTrace();
            }
        }
        else
        {
            Trace.warn("No log entries on bridge.");
        }
        
        // An empty array, not null, is returned when nothing parsed, including when the bridge
        // sent no log list.
        LogEntry[] entries = new LogEntry[m_entryVector.size()];            
        m_entryVector.copyInto( entries );
        Trace.traceAt( 900, "Returning "+m_entryVector.size()+" Events." );
        Trace.traceAt( 900, "Out LogManager.getAlarmEntries()" );
        
        return(entries);
    }

    protected void finalize() throws Throwable 
    { 
        Trace.traceAt( 600, "In LogManager.finalize()" );
        Trace.traceAt( 600, "This should not be called when the application is running." );
        // Clearing the static reference is the only state change here before the superclass
        // finalizer runs.
        m_instance = null;

        super.finalize();
        Trace.traceAt( 600, "In LogManager.finalize()" );
    }
}
