/*
 * Runs one worker thread that drains a queue of Com requests and maps each request number to one
 * call on a qlremote_jni client, storing the result in the Com and passing it to the Com's
 * destination object unless the Com is synchronous. The worker starts by building the client and
 * filling m_RegEntry with the local address, then queues a Com built from that entry. stop()
 * queues a request 2 Com with the same entry and waits for it, then ends the loop. A failed call
 * goes back to the front of the queue while its retry count lasts and otherwise gets error 501.
 * When the loop ends, each Com left in the queue is failed with 504 or 500. The queue, the work
 * flag, the run flag and the worker thread are fields shared with ComThread and used from the
 * caller's thread and the worker thread.
 */
package com.rennemex.qms.hba.com;

import JRPC.XDRvoid;

import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.jni.qlremote_jni;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.AgentUpdateRequest;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.DriverVersionRequest;
import com.rennemex.qms.hba.rpc.FeatureGetRequest;
import com.rennemex.qms.hba.rpc.FeatureSetRequest;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.RawLBRequest;
import com.rennemex.qms.hba.rpc.RawVPDRequest;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.rpc.RegEntry;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.qms.hba.rpc.SecurityUpdate;
import com.rennemex.qms.hba.rpc.StatisticsRequest;
import com.rennemex.qms.hba.rpc.TargetBeaconRequest;
import com.rennemex.qms.hba.rpc.TargetPathRequest;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.EventManager;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Implements ComResponse so it can pass itself into the Com that connect() queues; response()
 * below reads the results of requests 1 and 2.
 */
public class JNIThread extends ComThread implements ComResponse
{
  /**
   * Built once by connect() on the worker thread and used by every queued request, by
   * backdoorRequest and by setClientTimeout. It stays null if construction failed, and stop() sets
   * it back to null.
   */
  private qlremote_jni m_Client=null;
  /**
   * Gets the local address and fixed header values in connect(). stop() sends the same object with
   * request 2, so it must keep what connect() wrote.
   */
  RegEntry m_RegEntry=null;

  /**
   * Bounds connect()'s loop. iRetry only rises on an exception, so with 1 there is exactly one
   * attempt.
   */
  public static final int MAX_CONNECT_RETRY=1;

  /**
   * Pause in milliseconds at the end of each pass that did not take the no-work branch.
   */
  private int MAX_SLEEP_TIME=50;
  /**
   * Number of no-work passes after which run() sets m_bWork itself and looks at the queue again.
   */
  private int MAX_SKIP_COUNT=10;
  private int MAX_SLEEP_NO_WORK_TIME=3000;


  EventManager event=EventManager.instance();
  /**
   * Used by response() to drop this host from the connected set when the agent reports diagnostics
   * mode.
   */
  ConnectionManager m_Connections=ConnectionManager.instance();

  /**
   * Used in trace text, in the connect-failure dialog and in response(). It stays null when the
   * no-argument constructor is used.
   */
  Host m_Host=null;


  /**
   * Builds an empty RegEntry up front, because connect() writes into it and does not create one.
   */
  public JNIThread()
  {
    super();

    Trace.traceAt(600, "in JNIThread");

    m_RegEntry=new RegEntry();

    Trace.traceAt(600, "out JNIThread created");
  }


  /**
   * Same as the no-argument constructor but keeps the host, which the dialogs and response() read.
   */
  public JNIThread(Host p_Host)
  {
    super();

    Trace.traceAt(600, "in JNIThread");

    m_Host=p_Host;

    m_RegEntry=new RegEntry();

    Trace.traceAt(600, "out JNIThread created");
  }

  /**
   * Issues a Com right away on a new thread instead of through the queue, so it neither waits
   * behind queued work nor gets retries. Any exception, including the NullPointerException raised
   * when m_Client is still null for a request that uses the client, gives error 501. A Com that is
   * not synchronous still gets its response() call.
   */
  public void backdoorRequest(final Com com){
      Runnable updateLoopBackBufferMessage =
      new Runnable() {
          public void run() {
              try{
                issueRequest(m_Client,com);
                if(com.getSync() != true) {
                  com.getDestObject().response(com);
                }
              }catch(Exception ex){
                Trace.warn("Unable to issue backdoor request.  "+"Exception:  "+ex.toString()+".");
                com.setErrorCode(501);
                if(com.getSync() != true) {
                  com.getDestObject().response(com);
                }
              }
          }
      };
      // A plain thread per call; the caller returns as soon as it starts and does not learn the
      // result from this method.
      Thread backDoorThread=new Thread(updateLoopBackBufferMessage);
      backDoorThread.start();

  }



  /**
   * This method will set the timeout on the jni interface.
   * The default is 60 seconds, but when doing FC Code updates and
   * other longer duration items, the timeout needs to be adjusted.
   *
   * @param iTimeout
   *
   */
  public void setClientTimeout(int iTimeout){
    // Timeouts are in milliseconds, as in issueRequest: 60000 is the one-minute default and 240000
    // is four minutes.
    Trace.traceAt(900,"In JNIThread.setClientTimeout");

    // Before connect() has built a client, or after stop(), this does nothing, so the value is not
    // remembered for a later client.
    if (m_Client!=null){
      m_Client.SetTimeout(iTimeout);
    }

    Trace.traceAt(900,"Out JNIThread.setClientTimeout");
  }

  public void reconnect()
  {
  }

  /**
   * Builds a client and fills m_RegEntry like connect() below, but returns the client instead of
   * storing it and queues nothing. It returns null when the attempt fails.
   */
  private qlremote_jni connect(qlremote_jni client)  {
    int iRetry=0;
    Com com=null;

    // The loop ends when a client exists, when m_bShouldRun is false, or after MAX_CONNECT_RETRY
    // failed attempts.
    while ((client==null) && (m_bShouldRun) && (iRetry<MAX_CONNECT_RETRY))
    {
      Trace.warn("Trying to Connect to Host:  "+m_Host+".");

      // Create a Client for my Server and try to connect
      try
      {
        client=null;
        if (client==null)
        {
          client=new qlremote_jni();

        // set the program number to the local agent
          String localhostIP = null;
          try {
              // If the local address cannot be resolved, the name from HBAConstants is used
              // instead, so the entry still gets a host string.
              localhostIP = InetAddress.getLocalHost().getHostAddress();
          } catch (Exception exc) {
              Trace.warn("Unable to resolve localhost, cable disconnected...");
              localhostIP = HBAConstants.getString("localhost");
          }
          // Copies only the address's length. If acHost is shorter, arraycopy throws, and the
          // outer catch counts that as a failed attempt.
          System.arraycopy(
            localhostIP.toCharArray(),
            0,
            m_RegEntry.acHost,
            0,
            localhostIP.length());

          Trace.traceAt(900,"Sending Hostname '"+new String(m_RegEntry.acHost).trim()+"'."
            );
          // Fixed values written into m_RegEntry on every attempt; they are not derived from the
          // host.
          m_RegEntry.lProgram=4398;
          m_RegEntry.iVersion=1;
          m_RegEntry.iCall=1;


        }
      }
      catch(Exception ex)
      {
        createEntry(2,"Can't create JNI Client for Host "+new String(m_RegEntry.acHost).trim()+".");

        // couldn't create client (socket failure, others)
        Trace.warn("Can't create JNI Client!  Exception:  "+ex.toString()+".");

        client=null;
        iRetry++;

        ex.printStackTrace();

      }
    }

    // Null tells the caller that no client was made. A client that was built gets the 60000 ms
    // default timeout below.
    if (client==null){
      Trace.warn("Unable to create client.");
      return null;
    }
    // default timeout of 60 seconds for each request
    client.SetTimeout(60000);
    return client;
  }

  /**
   * Runs first on the worker thread, from run(). It is synchronized on this object, as stop() is,
   * so the two do not overlap.
   */
  private synchronized void connect()  {
    int iRetry=0;
    Com com=null;

    // m_bShouldRun is already true because start() sets it before starting the worker. With
    // MAX_CONNECT_RETRY at 1, a failed constructor ends the loop after one try.
    while ((m_Client==null) && (m_bShouldRun) && (iRetry<MAX_CONNECT_RETRY))
    {
      Trace.warn("Trying to Connect to Host:  "+m_Host+".");

      // Create a Client for my Server and try to connect
      try
      {
        m_Client=null;
        if (m_Client==null)
        {
          m_Client=new qlremote_jni();

        // set the program number to the local agent
          String localhostIP = null;
          try {
              localhostIP = InetAddress.getLocalHost().getHostAddress();
          } catch (Exception exc) {
              Trace.warn("Unable to resolve localhost, cable disconnected...");
              localhostIP = HBAConstants.getString("localhost");
          }
          System.arraycopy(
            localhostIP.toCharArray(),
            0,
            m_RegEntry.acHost,
            0,
            localhostIP.length());

          // trim() only cuts characters at or below a space from both ends, so the trace shows the
          // address without surrounding blanks or control characters.
          Trace.traceAt(900,"Sending Hostname '"+new String(m_RegEntry.acHost).trim()+"'."
            );
          m_RegEntry.lProgram=4398;
          m_RegEntry.iVersion=1;
          m_RegEntry.iCall=1;

          // The Com is queued instead of issued here. run()'s loop sends it once connect() returns
          // and the loop finds it.
          postRequest(new Com(this,1,2,m_RegEntry,3));

        }
      }
      catch(Exception ex)
      {
        // The event text comes from HBAConstants keys, so the wording can be changed there without
        // touching this code.
        createEntry(2,HBAConstants.getString("JNI_Event_Can_Not_Create_Client")+new String(m_RegEntry.acHost).trim()+HBAConstants.getString("Period"));

        // couldn't create client (socket failure, others)
        Trace.warn("Can't create JNI Client!  Exception:  "+ex.toString()+".");

        m_Client=null;
        iRetry++;

        ex.printStackTrace();

      }
    }

    // With no client, clearing m_bShouldRun makes run() skip its loop entirely. Any queued Com,
    // including one posted before start, then falls to the loop that fails outstanding requests,
    // and gets 500 because m_Client is null.
    if (m_Client==null){
      m_bShouldRun = false;//tell the run() not to restart
      setWork(true);//don't dead lock
    // The dialog is built on the Swing event thread through invokeLater, because this code runs on
    // the worker thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run(){

        boolean bFound=false;
        if (bFound==false)
        {
          JOptionPane.showMessageDialog(MainFrame.instance(),
          HBAConstants.getString("JNI_Event_Can_Not_Connect")+m_Host.getHostName()+HBAConstants.getString("Period"),
          HBAConstants.getString("JNI_Event_Can_Not_Connect_Title"),
          JOptionPane.ERROR_MESSAGE);
        }
      }
    });
    }else {
      // default timeout of 60 seconds for each request
      m_Client.SetTimeout(60000);
    }
  }




  /**
   * The worker thread's body. It connects, then loops until m_bShouldRun is false or the sleep is
   * interrupted, and then fails whatever is still queued.
   */
  public void run(){
    int iSize=0;
    int iSkipCount=0;
    Com com=null;

    Trace.traceAt(900,"In JNIThread.run");

    // block until connected
    // attempt a connection to the host
    connect();

    // Each pass either waits for work, or takes one Com from the queue and defers, issues or
    // retries it.
    while(m_bShouldRun)
    {
      // On a no-work pass, iSkipCount counts up. On the tenth pass it resets and forces m_bWork
      // on, so the queue is checked even if no setWork(true) arrived.
      if (m_bWork==false)
      {
          iSkipCount++;
          if (iSkipCount>=MAX_SKIP_COUNT)
          {
            iSkipCount=0;
            m_bWork=true;
          }
          else{
              try
              {
                  synchronized(m_WorkerThread){
                    // The flag is read again under the monitor, so a request posted since the check
                    // above is not slept through. An interruption here is swallowed and the loop
                    // goes on; only an interruption during the sleep below ends the thread.
                    if (m_bWork==false) m_WorkerThread.wait();
                  }
              }
              catch(Exception ex)
              {}
        }
          // continue skips the 50 ms sleep at the bottom, so a no-work pass only waits on the
          // monitor.
          continue;
      }
      else
      {
          iSkipCount=0;
          // Only one Com is handled per pass, then the thread sleeps MAX_SLEEP_TIME. A queue of 20
          // Coms therefore takes at least 20 passes of about 50 ms each plus call time.
          iSize=m_ComQueue.getCount();
          if (iSize>0)
          {
            // get message
            com=(Com)m_ComQueue.getCom();
            // A Com with a date still in the future is moved to the back untouched, so its retry
            // count is not spent. It is issued on the first pass where the current time is not
            // before that date.
            if (com.getDate()!=null && (new Date()).before((Date)com.getDate())==true){
                    // add it to the end of the queue
                    m_ComQueue.insertLast(com);
                    iSize--;
            }
            else{
              try
              {

                // Turned into an ordinary failure so the retry and 501 handling below also covers
                // a missing client.
                if (m_Client==null){
                    throw new Exception("Client connection not present!");
                }
                // Synchronous Coms only get their output or error code filled in here; their
                // caller reads the result and no response() call is made.
                issueRequest(m_Client,com);
                if(com.getSync() != true) {
                  com.getDestObject().response(com);
                }
              }
              catch(IOException ex)
              {
                // rpc time out (server died)
                setClientTimeout(60000);
                m_bShouldConnect= true;

                // Each failure logs an event, whether or not a retry follows.
                createEntry(2,HBAConstants.getString("JNI_Run_Request")+com.getRequest()+HBAConstants.getString("JNI_Run_Request_Host")+new String(m_RegEntry.acHost).trim()+HBAConstants.getString("JNI_Run_Request_Failed"));

                Trace.warn("JNI request "+com.getRequest()+" failed.  Exception:  "+ex.toString()+".");
                ex.printStackTrace();

                // decrement retry count
                int iRetryCount=com.getRetryCount();
                // Example: a Com with retry count 3 fails and goes back to the front with 2, then
                // 1, then 0. A fourth failure finds 0 and gets 501, so it was tried four times in
                // all.
                if (iRetryCount>0)
                {
                  createEntry(2,HBAConstants.getString("JNI_Run_Request_Retry")+com.getRequest()+HBAConstants.getString("JNI_Run_Request_Host")+new String(m_RegEntry.acHost).trim()+HBAConstants.getString("Period"));

                  Trace.warn("Retrying Message: "+com.toString()+".");

                  iRetryCount--;
                  com.setRetryCount(iRetryCount);
                  // Put at the front rather than the back, so the retry is the next Com issued,
                  // ahead of anything queued since.
                  m_ComQueue.insertFirst(com);
                }
                else
                {
                  //** set error type to rpc failure
                  com.setErrorCode(501);
                  if(com.getSync() != true) {
                    com.getDestObject().response(com);
                  }
                }
              }
              catch(Exception ex)
              {
                // rpc time out (server died)
                m_bShouldConnect= true;

                createEntry(2,HBAConstants.getString("JNI_Run_Request")+com.getRequest()+HBAConstants.getString("JNI_Run_Request_Host")+new String(m_RegEntry.acHost).trim()+HBAConstants.getString("JNI_Run_Request_Failed"));

                Trace.warn("JNI request "+com.getRequest()+" failed.  Exception:  "+ex.toString()+".");
                ex.printStackTrace();

                // decrement retry count
                int iRetryCount=com.getRetryCount();
                if (iRetryCount>0)
                {
                  createEntry(2,HBAConstants.getString("JNI_Run_Request_Retry")+com.getRequest()+HBAConstants.getString("JNI_Run_Request_Host")+new String(m_RegEntry.acHost).trim()+HBAConstants.getString("Period"));

                  Trace.warn("Retrying Message: "+com.toString()+".");

                  iRetryCount--;
                  com.setRetryCount(iRetryCount);
                  m_ComQueue.insertFirst(com);
                }
                else
                {
                  //** set error type to rpc failure
                  com.setErrorCode(501);
                  if(com.getSync() != true) {
                    com.getDestObject().response(com);
                  }
                }
              }
            }
            if (m_bShouldConnect)
            {
              m_bShouldConnect=false;
            }
          }
          else if (iSize==0)
          {
            // The queue is empty, so the next pass waits instead of polling, unless a com came
            // in since the count.
            setWork(false);
            if (m_ComQueue.getCount()>0)
              setWork(true);
          }
      }
      try
      {
          // Paces the loop after each Com or empty check. Its interruption is the only way out of
          // the loop besides m_bShouldRun.
          Thread.sleep(MAX_SLEEP_TIME);
      }
      catch(Exception ex)
      {
          break;
      }
    }

    // fail outstanding request
    iSize=m_ComQueue.getCount();
    // Each com still in the queue is given an error code and a response here. The code is 504
    // when a client exists and 500 when connecting never succeeded.
    while (m_ComQueue.getCount()>0)
    {
      // Runs after the loop for stop(), a failed connect() or an interrupted sleep. It empties the
      // queue in order, one Com per pass.
      Trace.traceAt(900, "Failing Outstanding Com requests!");

      // get the first outstanding com
      com=(Com)m_ComQueue.getCom();

      if (m_Client!=null){
        // set contactable error to false
        com.setErrorCode(504);
      }
      else{
        // set not contactable error to true
        com.setErrorCode(500);
      }
      // As everywhere in this class, only non-synchronous Coms get a response() call. Synchronous
      // ones just carry the error code.
      if(com.getSync() != true) {
        com.getDestObject().response(com);
      }
    }

    Trace.traceAt(900,"Stopping JNI Message Processing");

    Trace.traceAt(900,"Out JNIThread.run");

  }


  /**
   * Maps the request number to one client call, casting the input object to the type that call
   * takes and storing the call's result as the output object. An input of the wrong type throws
   * ClassCastException before any call is made.
   */
  private void issueRequest(qlremote_jni client,Com com) throws IOException
  {
    Trace.traceAt(900,"In JNIThread.issueRequest");

    // Used only for the elapsed-time trace at the end, which is skipped if a call throws.
    Date startDate=new Date();
    Date endDate=null;

    // Numbers 29 to 34, 36 and 57 to 999 reach the default branch, as does any number above 1009.
    switch(com.getRequest())
    {
      case 0:
      {
        // Request 0 makes no call on the client, so it works even when the client passed in is
        // null.
        XDRvoid retval=new XDRvoid();
        com.setOutputObject(retval);
        break;
      }

      case 1:
      {
            // The result is read back by response() as a PStatus when this class is the
            // destination.
            com.setOutputObject(client.registerHost_1((RegEntry) com.getInputObject()));
        break;
      }
      case 2:
      {
        com.setOutputObject(client.deregisterHost_1((RegEntry) com.getInputObject()));
        break;
      }
      case 3:
      {
        com.setOutputObject(client.getPollingInterval_1());
        break;
      }
      case 4:
      {
        com.setOutputObject(client.setPollingInterval_1((Integer) com.getInputObject()));
        break;
      }
      case 5:
      {
        com.setOutputObject(client.getHostInfo_1());
        break;
      }
      case 6:
      {
        com.setOutputObject(client.getAdapters_1());
        break;
      }
      case 7:
      {
        com.setOutputObject(client.getStatData_1((StatisticsRequest)com.getInputObject()));
        break;
      }
      case 8:
      {
        com.setOutputObject(client.resetStatData_1((StatisticsRequest)com.getInputObject()));
        break;
      }
      case 9:
      { //save config can take a few minutes to execute
        //so set the timeout to 4 minutes and then reset to 1 minute
        client.SetTimeout(240000);
        com.setOutputObject(client.saveConfiguration_1((AdapterList) com.getInputObject()));
        // The 60000 ms default is only restored when the call returns. If it throws, the larger
        // value stays until run()'s IOException handler or a later case resets it.
        client.SetTimeout(60000);

        break;
      }
      case 10:
      { //apply config can take a few minutes to execute
        //so set the timeout to 4 minutes and then reset to 1 minute
        client.SetTimeout(240000);
        com.setOutputObject(client.applyConfiguration_1((AdapterList) com.getInputObject()));
        client.SetTimeout(60000);
        break;
      }
      case 11:
      {
        com.setOutputObject(client.getAdapterPersistenanceList_1());
        break;
      }
      case 12:
      {
        com.setOutputObject(client.deleteAdapterFromPersistenanceList_1((WWNEntry) com.getInputObject()));
        break;
      }
      case 13:
      {
        com.setOutputObject(client.getLinkStatus_1((Integer) com.getInputObject()));
        break;
      }
      case 14:
      {
        com.setOutputObject(client.getFibreNVRAM_1((NVRAMRequest) com.getInputObject()));
        break;
      }
      case 15:
      {
        //set nvram can take a few minutes to execute
        //so set the timeout to 10 minutes
        client.SetTimeout(600000);
        com.setOutputObject(client.setFibreNVRAM_1((FibreNVRAM) com.getInputObject()));
        // 600000 ms is ten minutes, the longest timeout used here. It applies to the shared
        // client, so any call made on it before this reset uses it too.
        client.SetTimeout(60000);
        break;
      }
      case 16:
      {
        //set nvram can take a few minutes to execute
        //so set the timeout to 10 minutes
        client.SetTimeout(600000);
        com.setOutputObject(client.setRawFibreNVRAM_1((RawFibreNVRAM) com.getInputObject()));
        client.SetTimeout(60000);
        break;
      }
      case 17:
      {
        com.setOutputObject(client.setRawFlash_1((RawFlash) com.getInputObject()));
        break;
      }
      case 18:
      {
        com.setOutputObject(client.getFlashSequence_1((Integer) com.getInputObject()));
        break;
      }
      case 19:
      {
        com.setOutputObject(client.replaceDevice_1((DeviceReplacementRequest) com.getInputObject()));
        break;
      }
      case 20:
      {
        com.setOutputObject(client.setPassword_1((SecurityUpdate) com.getInputObject()));
        break;
      }
      case 21:
      {
        com.setOutputObject(client.getFOStatData_1());
        break;
      }
      case 22:
      {
        com.setOutputObject(client.diagnosticsLoopbackTest_1((DiagnosticsParameter) com.getInputObject()));
        break;
      }
      case 23:
      {
        com.setOutputObject(client.diagnosticsReadWriteBufferTest_1((DiagnosticsParameter) com.getInputObject()));
        break;
      }
      case 24:
      {
        com.setOutputObject(client.FOSetCurrentPath_1((CurrentPath) com.getInputObject()));
        break;
      }
      case 25:
      {
        com.setOutputObject(client.refreshConfiguration_1((RefreshConfigurationParams) com.getInputObject()));
        break;
      }
      case 26:
      {
        com.setOutputObject(client.getDevicePersistenanceList_1());
        break;
      }
      case 27:
      {
        com.setOutputObject(client.deleteDeviceFromPersistenanceList_1((WWNEntry) com.getInputObject()));
        break;
      }
      case 28:
      {
        com.setOutputObject(client.setRawFCode_1((RawFCode) com.getInputObject()));
        break;
      }
      case 35:
      {
        com.setOutputObject(client.setControlBeacon_1((BeaconRequest) com.getInputObject()));
        break;
      }
      case 37:
      {
        com.setOutputObject(client.getRawFCode_1((RawAdapterRequest) com.getInputObject()));
        break;
      }
      case 38:
      {
        com.setOutputObject(client.getRawFlash_1((RawAdapterRequest) com.getInputObject()));
        break;
      }
      case 39:
      {
        //get nvram can take more than 60 seconds
        //so set the timeout to 10 minutes
        client.SetTimeout(600000);
        // Same ten-minute window as the NVRAM sets, for the read of raw NVRAM.
        com.setOutputObject(client.getRawFibreNVRAM_1((RawAdapterRequest) com.getInputObject()));
        client.SetTimeout(60000);
        break;
      }
      case 40:
      {
        //driver update can take a couple minutes to execute
        //so set the timeout to 140 seconds and then reset to 1 minute
        client.SetTimeout(140000);
        // 140000 ms gives 140 seconds, used here and for request 42.
        com.setOutputObject(client.updateDriver_1((DriverUpdateRequest) com.getInputObject()));
        client.SetTimeout(60000);

        break;
      }
      case 41:
      {
        com.setOutputObject(client.updateAgent_1((AgentUpdateRequest) com.getInputObject()));
        break;
      }
      case 42:
      {
        //get features can take a couple minutes to execute
        //so set the timeout to 140 seconds and then reset to 1 minute
        client.SetTimeout(140000);
        com.setOutputObject(client.getFeatures_1((FeatureGetRequest)com.getInputObject()));
        client.SetTimeout(60000);

        break;
      }
      case 43:
      {
        //set features can take a couple minutes to execute
        //so set the timeout to 5 minutes and then reset to 1 minute
        client.SetTimeout(300000);
        // 300000 ms gives five minutes, used for requests 43, 45 and 46.
        com.setOutputObject(client.setFeatures_1((FeatureSetRequest)com.getInputObject()));
        client.SetTimeout(60000);

        break;
      }
      case 44:
      {
        com.setOutputObject(client.getDriverVersion_1((DriverVersionRequest)com.getInputObject()));
        break;
      }
      case 45:
      {
        //get optionrom can take a couple minutes to execute
        //so set the timeout to 5 minute and then reset to 1 minute
        client.SetTimeout(300000);
        com.setOutputObject(client.getOptionROMEx_1((OptionROMRequest) com.getInputObject()));
        client.SetTimeout(60000);

        break;
      }
      case 46:
      {
        //set optionrom can take a couple minutes to execute
        //so set the timeout to 5 minute and then reset to 1 minute
        client.SetTimeout(300000);
        com.setOutputObject(client.setOptionROMEx_1((OptionROMRequest) com.getInputObject()));
        client.SetTimeout(60000);

        break;
      }
      case 47:
      {
        com.setOutputObject(client.getOptionROMVersions_1((Integer) com.getInputObject()));
        break;
      }
      case 48:
      {
        com.setOutputObject(client.setTargetControlBeacon_1((TargetBeaconRequest) com.getInputObject()));
        break;
      }
      case 49:
      {
        com.setOutputObject(client.validateTargetPath_1((TargetPathRequest) com.getInputObject()));
        break;
      }
      case 50:
      {
        com.setOutputObject(client.setRawFibreNVRAMEx_1((RawFibreNVRAMEx) com.getInputObject()));
        break;
      }
      case 51:
      {
        com.setOutputObject(client.getRawFibreNVRAMEx_1((RawAdapterRequest) com.getInputObject()));
        break;
      }
      case 52:
      {
        com.setOutputObject(client.getVPDData_1((Integer) com.getInputObject()));
        break;
      }
      case 53:
      {
        com.setOutputObject(client.setVPDData_1((RawVPDRequest) com.getInputObject()));
        break;
      }
      case 54:
      {
        com.setOutputObject(client.getLBInfo_1((Integer) com.getInputObject()));
        break;
      }
      case 55:
      {
        com.setOutputObject(client.setLBInfo_1((RawLBRequest) com.getInputObject()));
        break;
      }
      case 56:
      {
        com.setOutputObject(client.getAgentVersion_1((AgentUpdateRequest) com.getInputObject()));
        break;
      }
      case 1000:
      {
          com.setOutputObject(client.getTopology_1((Integer) com.getInputObject()));
          break;
      }
      case 1001:
      {
          com.setOutputObject(client.ControlBeacon_1((REMOTE_CT_INTERCONNECT_ELEMENT) com.getInputObject()));
          break;
      }
      case 1002:
      {
          com.setOutputObject(client.loadFirmwareImage_1((Remote_SwitchCommonInput) com.getInputObject()));
          break;
      }
      case 1003:
      {
          com.setOutputObject(client.switchGetAttributes_1((Remote_SwitchCommonInput) com.getInputObject()));
          break;
      }
      case 1004:
      {
          com.setOutputObject(client.switchSetIPAddress_1((Remote_SwitchCommonInput) com.getInputObject()));
          break;
      }
      case 1005:
      {
          com.setOutputObject(client.switchAddNewUser_1((Remote_SwitchCommonInput) com.getInputObject()));
          break;
      }
      case 1006:
      {
          com.setOutputObject(client.switchChangePassword_1((Remote_SwitchCommonInput) com.getInputObject()));
          break;
      }
      case 1007:
      {
          com.setOutputObject(client.switchSetSymbolicName_1((Remote_SwitchCommonInput) com.getInputObject()));
          break;
      }
      case 1008:
      {
          com.setOutputObject(client.switchVerifyDomainID_1((Remote_SwitchCommonInput) com.getInputObject()));
          break;
      }
      case 1009:
      {
          com.setOutputObject(client.switchSetDomainID_1((Remote_SwitchCommonInput) com.getInputObject()));
          break;
      }
      // An unknown number only logs a warning. The output object is left as it was and no error
      // code is set, so the caller still gets a response.
      default:
      {
        Trace.warn("Invalid JNI request!");
        break;
      }
    }

    endDate=new Date();
    // Logged as a warning for every request that returns, with the elapsed milliseconds; for
    // example 1500 means the call took one and a half seconds.
    Trace.warn("It took "+(endDate.getTime()-startDate.getTime())+" miliseconds to issue request"+com.getRequest()+".");

    Trace.traceAt(900,"Out JNIThread.issueRequest");
  }


  /**
   * Blocks the calling thread until the queue returns the Com or ms milliseconds pass; the wait
   * itself lives in the queue's insertAndWait.
   */
  public Com postRequestAndWait(Com com, long ms)
  {
    Com retCom=null;
    Trace.traceAt(900, "In JNIThread.postRequestAndWait");

    try{
        retCom=m_ComQueue.insertAndWait(this,com,ms);
    }catch(InterruptedException ex){
        Trace.warn("Com "+com.getRequest()+"got interrupted during processing.");
        // On interruption, the caller gets back its own Com marked with error 504 instead of a
        // result.
        retCom=com;
        retCom.setErrorCode(504);
    }


    Trace.traceAt(900,"Out JNIThread.postRequestAndWait Returns:  "+retCom+".");
    return retCom;
  }

  /**
   * Returns whether the queue accepted the Com. The work flag is set either way.
   */
  public boolean postRequest(Com com)
  {
    boolean bInserted=false;
    Trace.traceAt(900, "In JNIThread.postRequest");

    bInserted=m_ComQueue.insert(com);
    // Set after the insert, so a worker woken by it finds the new Com in the queue.
    setWork(true);
    Trace.traceAt(900,"Out JNIThread.postRequest Returns:  "+bInserted+".");
    return bInserted;
  }



  /**
   * Creates a new worker thread on each call and sets m_bShouldRun before starting it, so
   * connect() and the loop see it as true.
   */
  public synchronized void start()
  {
    Trace.traceAt(900, "In JNIThread.start");

    m_WorkerThread=new Thread(this);
    if (m_WorkerThread.isAlive()==false)
    {
      m_bShouldRun=true;
      Trace.traceAt(900, "Starting Message Queue Processing Thread.");
      m_WorkerThread.start();
    }

    Trace.traceAt(900,"Out JNIThread.start.");
  }


  /**
   * Sends request 2 with m_RegEntry and waits up to 30000 ms for it, then gives the worker up to
   * 5000 ms to finish before dropping the client and host.
   */
  public synchronized void stop()
  {
    Trace.traceAt(600, "In JNIThread.stop");

    Trace.warn("***Deregistering from Agent:  "+m_Host+".");

    // Posted while m_bShouldRun is still true, so the running loop can still issue it before the
    // loop is told to end.
    postRequestAndWait(new Com(null,2,2,m_RegEntry),30000);

    setWork(true);
    long start=System.currentTimeMillis();
    long end=start+5000;
    // The loop checks about every 500 ms. m_bShouldRun is cleared after the first wait, and
    // setWork(true) wakes a worker blocked in the no-work branch.
    while(m_WorkerThread.isAlive()==true)
    {
      if (System.currentTimeMillis() > end)
      {
        Trace.warn("Timeout waiting for Message Queue to Stop!");
        break;
      }

      try
      {
        // Legal only because stop() holds this object's monitor. The wait releases it, so a
        // synchronized connect() can finish meanwhile.
        wait(500);
      }
      catch(InterruptedException ex)
      {
        Trace.warn("Interrupted the Stopping of the Message Queue!");
      }

      m_bShouldRun=false;
      setWork(true);

    }
    // Cleared even after a timeout, when the worker may still be running.
    m_Client=null;
    m_Host=null;


    Trace.traceAt(600,"Out JNIThread.stop.");
  }


  /**
   * Called for Coms whose destination is this object. Only requests 1 and 2 with no error code and
   * a non-null output are read, as a PStatus.
   */
  public void response(Com com)
  {
    if ((com.getErrorCode()==0)&&
        (com.getOutputObject()!=null))
    {
      // returned with data
      PStatus status=null;
      switch(com.getRequest())
      {
        case 1:
        {
          status=(PStatus) com.getOutputObject();
          if (status.value!=null){
            // ComUtil decides which status values count as good. Any other value is only traced,
            // except the diagnostics-mode case below.
            if (ComUtil.isGoodStatus(status.value)){
              Trace.traceAt(900, "Registered with Agent.");
            }
            else{
              //special handling for diagnostics mode
              if (status.value.iStatus == -5) 
              {
                // Runs on the Swing event thread. It removes this host from the ConnectionManager
                // before telling the user the host is in diagnostics mode.
                SwingUtilities.invokeLater(new Runnable() {
                  public void run(){
                    m_Connections.removeConnected(m_Host);
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                    "Unable to Connect to Host:  "+m_Host.getHostName()+".\n"+
                    "The Host is currently in diagnostics mode, try again later.",
                    "Connection Information",
                    JOptionPane.INFORMATION_MESSAGE);
                  }
                });
                Trace.warn("The agent is currently in diagnostics mode, can't connect at this time.");
              }
                else{
                    Trace.warn("Com request "+com.getRequest()+" Failed.");
                }
            }
          }
          else{
            Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
          }
          break;
        }
        case 2:
        {
          status=(PStatus) com.getOutputObject();
          if (status.value!=null){
            if (ComUtil.isGoodStatus(status.value)){
              Trace.traceAt(900, "Unregistered from Agent.");
            }
            else{
              Trace.warn("Com request "+com.getRequest()+" Failed.");
            }
          }
          else{
            Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
          }
          break;
        }
        default:
        {
          Trace.warn("Got Unhandled COM response!");
          break;
        }
      }
    }
    else
    {
      // com error
      if (com.getErrorCode()!=0)
      {
        // return with error code
        Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode()+".");
      }
      // Checked apart from the error code, so a Com with both an error and no output logs two
      // warnings.
      if (com.getOutputObject()==null)
      {
        // returned with no data
        Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
      }
    }
  }
  /**
   * Adds an event stamped with the current time and the fixed category value 4. Every caller in
   * this class passes severity 2.
   */
  private void createEntry(int severity,String description)
  {
    EventManager.instance().addEntry(new Date(),4, severity,description);
  }
  /**
   * Clears this object's references before the superclass finalizer runs.
   */
  protected void finalize() throws Throwable
  {
    Trace.traceAt(600, "In JNIThread.finalize");

    m_RegEntry=null;


    event=null;
    m_Connections=null;
        m_Client=null;
        m_Host=null;


    super.finalize();

    Trace.traceAt(600, "Out JNIThread.finalize");
  }

 }
