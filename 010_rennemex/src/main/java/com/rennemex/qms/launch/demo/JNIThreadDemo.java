/*
 * Runs a worker thread that drains a queue of Com requests. Each request is sent by its number to
 * a qlremote_jni client call, or to a test-data builder, and the result is stored on the Com.
 * Asynchronous requests get a callback to their destination object. start sets m_bShouldRun and
 * starts the worker; run connects once, then loops between taking queued requests and waiting for
 * work. postRequest and postRequestAndWait feed the queue, and stop queues a deregistration and
 * waits up to five seconds for the worker to end. Failed requests are retried while their retry
 * count allows, then fail with 501; requests still queued at shutdown fail with 504 or 500.
 */
package com.rennemex.qms.launch.demo;

import JRPC.XDRvoid;

import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.jni.qlremote_jni;
import com.rennemex.qms.hba.rpc.AdapterList;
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
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFlash;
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
 * Acts both as the queue processor and as a ComResponse, so requests it posts for itself, such as
 * the deregistration from stop, are answered through its own response method.
 */
public class JNIThreadDemo extends ComThread implements ComResponse {
  /**
   * Client used by run and backdoorRequest; null until connect succeeds and set back to null by
   * stop, and run fails each request while it is null.
   */
  private qlremote_jni m_Client = null;
  /**
   * Registration entry made by each constructor; stop sends it with the deregistration request,
   * and failure events print its acHost characters trimmed.
   */
  RegEntry m_RegEntry = null;

  /**
   * At 1, the connect loops make one attempt: the first exception raises iRetry to 1 and ends the
   * loop.
   */
  public static final int MAX_CONNECT_RETRY = 1;

  /**
   * Pause after every pass of run's working branch, whether or not a request was issued in that
   * pass.
   */
  private int MAX_SLEEP_TIME = 50;        /* Sleep 50 ms if work to do */
  /**
   * Idle passes counted before run forces a fresh look at the queue. Example: idle passes 1 to 9
   * wait on the worker thread, and the 10th resets the count and sets m_bWork to true without
   * waiting.
   */
  private int MAX_SKIP_COUNT = 10;
  private int MAX_SLEEP_NO_WORK_TIME = 3000;

  EventManager event = EventManager.instance();
  /**
   * response uses this to drop m_Host from the connected hosts when the agent reports diagnostics
   * mode.
   */
  ConnectionManager   m_Connections = ConnectionManager.instance();
  /**
   * Host given to the second constructor; it appears in trace text and in the error and
   * information dialogs, and stop clears it.
   */
  Host m_Host = null;

   /**
    * Creates an JNIThreadDemo object.
    */

  public JNIThreadDemo() {
    Trace.traceAt(Trace.LEVEL_MEM, "in JNIThreadDemo");
    // The entry starts empty here; only connect(qlremote_jni) writes its host and program fields.
    m_RegEntry = new RegEntry();
    Trace.traceAt(Trace.LEVEL_MEM, "out JNIThreadDemo created");
  }

  /**
   * Creates an JNIThreadDemo object for the given host.
   *
   * @param   host object.
   */

  public JNIThreadDemo(Host host) {
    Trace.traceAt(Trace.LEVEL_MEM, "in JNIThreadDemo");
    m_Host = host;
    m_RegEntry = new RegEntry();
    Trace.traceAt(Trace.LEVEL_MEM, "out JNIThreadDemo created");
  }

  /**
   * Runs one request on its own thread and skips the queue, so it can run alongside the worker
   * thread. On an exception the request fails with error 501 and an asynchronous caller gets the callback.
   */
  public void backdoorRequest(final Com com) {
    // The runnable reads m_Client when it runs, not when the request was made; with no client, any
    // request that calls the client throws and ends in the 501 path below.
    Runnable updateLoopBackBufferMessage = new Runnable() {
      public void run() {
        try {
          issueRequest(m_Client, com);
          // Synchronous callers read the result from the Com themselves, so only asynchronous ones
          // get a callback.
          if (!com.getSync()) {
            ComResponse obj = com.getDestObject();
            obj.response(com);
          }
        } catch (Exception ex) {
          Trace.warn("Unable to issue backdoor request.  Exception:  " + ex.toString() + ".");
          // Same code run uses once retries are used up, but here there is no retry at all.
          com.setErrorCode(501);
          if (!com.getSync()) {
            ComResponse obj = com.getDestObject();
            obj.response(com);
          }
        }
      }
    };

    // The thread is not stored, so nothing joins it, and stop does not wait for it.
    Thread backDoorThread = new Thread(updateLoopBackBufferMessage);

    backDoorThread.start();
  }


  /**
    * @param iTimeout is the desired client timeout time (in milliseconds)
    */
  public void setClientTimeout(int iTimeout) {

    // The timeout applies only if connect has created a client and stop has not cleared it.
    // issueRequest sets 60000 ms again after its long calls, so a value set here does not survive
    // those requests.
    Trace.traceAt(Trace.LEVEL_LOW, "In JNIThread.setClientTimeout");

    if (m_Client != null) {
      m_Client.SetTimeout(iTimeout);
     }

    Trace.traceAt(Trace.LEVEL_LOW, "Out JNIThread.setClientTimeout");
    return;
  }

  /**
   * Does nothing.
   */

  public void reconnect() {
 }

  /**
   * Creates a new JNI client and fills in the registration entry.
   */

 private qlremote_jni connect(qlremote_jni client) {

     int iRetry = 0;
    Com com = null;

    // Loops while no client exists, the thread should run and attempts remain; a constructed
    // client ends the loop, and a failure raises iRetry.
    while (client == null && m_bShouldRun && iRetry < MAX_CONNECT_RETRY) {

      Trace.warn("Trying to Connect to Host:  " + m_Host + ".");

      if (client == null) {
        try {

          client = new qlremote_jni();

          String localhostIP = null;

          try {
            // If the local address can't be resolved, the localhost string resource is used in its
            // place.
            localhostIP = InetAddress.getLocalHost().getHostAddress();
          } catch (Exception exc) {
            Trace.warn("Unable to resolve localhost, cable disconnected...");
            localhostIP = HBAConstants.getString("localhost");
          }

          // Copies the address characters into the start of acHost; an address longer than acHost
          // makes arraycopy throw, and the outer catch then counts it as a failed attempt and
          // drops the client.
          System.arraycopy(localhostIP.toCharArray(), 0, m_RegEntry.acHost, 0, localhostIP.length());
          Trace.traceAt(Trace.LEVEL_LOW, "Sending Hostname \'" + new String(m_RegEntry.acHost).trim() + "\'.");

          m_RegEntry.lProgram = 4398;
          m_RegEntry.iVersion = 1;
          m_RegEntry.iCall = 1;

        } catch (Exception ex) {
          createEntry(2, "Can't create JNI Client for Host " + new String(m_RegEntry.acHost).trim() + ".");
          Trace.warn("Can't create JNI Client!  Exception:  " + ex.toString() + ".");
          client = null;
          iRetry++;
          ex.printStackTrace();
        }
      }
    }

    if (client == null) {
      Trace.warn("Unable to create client.");
      return null;
      }

    // A new client starts with the 60000 ms timeout that issueRequest restores after its long
    // calls.
    client.SetTimeout(60000);

    return client;
  }

  /**
   * Creates the JNI client; if that fails, stops the thread and tells the user.
   */

 private synchronized void connect() {

     int iRetry = 0;
    Com com = null;

    // Makes one attempt while MAX_CONNECT_RETRY is 1. Unlike the overload above, it stores the
    // client in m_Client and writes nothing into m_RegEntry.
    while (m_Client == null && m_bShouldRun && iRetry < MAX_CONNECT_RETRY) {
      Trace.warn("Trying to Connect to Host(v):  " + m_Host + ".");

        try {

          m_Client = new qlremote_jni();

          String localhostIP = null;

          try {
            localhostIP = InetAddress.getLocalHost().getHostAddress();
          } catch (Exception exc) {
            Trace.warn("Unable to resolve localhost, cable disconnected...");
            localhostIP = HBAConstants.getString("localhost");
          }

        } catch (Exception ex) {
          // The failure event is built from resource strings around the trimmed acHost text.
          createEntry(2, HBAConstants.getString("JNI_Event_Can_Not_Create_Client") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period"));
          Trace.warn("Can't create JNI Client!  Exception:  " + ex.toString() + ".");
          m_Client = null;
          iRetry++;
          ex.printStackTrace();
        }
    }

    // run is the only caller, so clearing m_bShouldRun here skips its loop, and the drain at the
    // end fails every queued request with 500 because m_Client is null.
    if (m_Client == null) {
      m_bShouldRun = false;
      setWork(true);

      // The dialog names m_Host when one was given. It runs on the Swing event thread.
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            boolean bFound = false;
            Host host = m_Host;
            if(bFound == false) {
              JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("JNI_Event_Can_Not_Connect") + (host != null ? host.getHostName() : "") + HBAConstants.getString("Period"), HBAConstants.getString("JNI_Event_Can_Not_Connect_Title"), JOptionPane.ERROR_MESSAGE);
            }
          }
        });
    } else {
      // Default timeout for every request that doesn't raise it.
      m_Client.SetTimeout(60000);
    }
  }

  /**
   * Each working pass handles at most one Com and then sleeps; an idle pass either waits on
   * m_WorkerThread or, every MAX_SKIP_COUNT passes, forces another working pass. The loop ends
   * when m_bShouldRun is false or the sleep is interrupted, and the drain after it settles
   * whatever is left.
   */
  public void run() {

    int iSize = 0;
    int iRetryCount = 0;
    int iSkipCount = 0;

    Com com = null;

    Trace.traceAt(Trace.LEVEL_LOW, "In JNIThreadDemo.run");

    // Connecting happens on the worker thread, once, before the first pass.
    connect();

    while (m_bShouldRun) {
      if (m_bWork) {

        // Reset so the idle count starts again after any working pass.
        iSkipCount = 0;
        iSize = m_ComQueue.getCount();

        if (iSize > 0) {
          com = m_ComQueue.getCom();

          // A Com whose date is still in the future goes to the back of the queue and is looked at
          // again on a later pass. Example: if the first of two queued Coms is deferred, the
          // second is issued on the next pass, after the 50 ms sleep.
          if (com.getDate() != null && new Date().before(com.getDate())) {
              m_ComQueue.insertLast(com);
              iSize--;
          } else {

            try {
              // Throwing here sends a missing client through the general catch, so the request is
              // retried or failed with 501 like any other failure.
              if (m_Client == null) {
                throw new Exception("Client connection not present!");
              }

              issueRequest(m_Client, com);

              if (!com.getSync()) {
                ComResponse obj = com.getDestObject();
                obj.response(com);
              }

            } catch (IOException ex) {
              m_bShouldConnect = true;
              createEntry(2, HBAConstants.getString("JNI_Run_Request") + com.getRequest() + HBAConstants.getString("JNI_Run_Request_Host") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("JNI_Run_Request_Failed"));
              Trace.warn("JNI request " + com.getRequest() + " failed.  Exception:  " + ex.toString() + ".");
              ex.printStackTrace();

              // Each failure lowers the Com's retry count by one and puts it at the front, so it
              // is tried again on the next pass. Example: a Com with retry count 2 is issued up to
              // three times before it fails with 501.
              iRetryCount = com.getRetryCount();

              if (iRetryCount > 0) {
                createEntry(2,  HBAConstants.getString("JNI_Run_Request_Retry") + com.getRequest() + HBAConstants.getString("JNI_Run_Request_Host") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period"));
                Trace.warn("Retrying Message: " + com.toString() + ".");
                iRetryCount--;
                com.setRetryCount(iRetryCount);
                m_ComQueue.insertFirst(com);
              } else {
                // With no retries left the request is finished with 501; only asynchronous
                // requests are called back.
                com.setErrorCode(501);

                if (!com.getSync()) {
                  ComResponse obj = com.getDestObject();
                  obj.response(com);
                }
              }
            } catch (Exception ex) {
              m_bShouldConnect = true;
              createEntry(2,HBAConstants.getString("JNI_Run_Request") + com.getRequest() + HBAConstants.getString("JNI_Run_Request_Host") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("JNI_Run_Request_Failed"));
              Trace.warn("JNI request " + com.getRequest() + " failed.  Exception:  " + ex.toString() + ".");
              ex.printStackTrace();

              iRetryCount = com.getRetryCount();

              if (iRetryCount > 0) {
                createEntry(2, HBAConstants.getString("JNI_Run_Request_Retry") + com.getRequest() + HBAConstants.getString("JNI_Run_Request_Host") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period"));
                Trace.warn("Retrying Message: " + com.toString() + ".");
                iRetryCount--;
                com.setRetryCount(iRetryCount);
                m_ComQueue.insertFirst(com);
              } else {
                com.setErrorCode(501);

                if (!com.getSync()) {
                  ComResponse obj = com.getDestObject();
                  obj.response(com);
                }
              }
            }
          }
        } else if (iSize == 0) {
          setWork(false);
        }

          try {

            // An interrupt during this sleep breaks out of the loop and goes straight to the
            // drain.
            Thread.sleep(MAX_SLEEP_TIME);

          } catch (Exception ex) {
            break;
          }
      } else {

          try {
            // Every MAX_SKIP_COUNT idle passes, the queue is checked again even if no one flagged
            // work.
            if ( ++iSkipCount >= MAX_SKIP_COUNT ) {
              iSkipCount = 0;
              m_bWork = true;
              continue;
            }

            // The flag is checked again inside the lock, so the thread only waits if no work was
            // flagged by the time it holds the monitor.
            synchronized (m_WorkerThread) {
              if (!m_bWork)
                m_WorkerThread.wait();
            }

          } catch (Exception ex) {
        }
      }
    }

    iSize = m_ComQueue.getCount();

    // On shutdown, every request still queued fails with 504 if a client exists, or 500
    // if none was ever created.
    while (m_ComQueue.getCount() > 0) {
      Trace.traceAt(Trace.LEVEL_LOW, "Failing Outstanding Com requests!");
      com = m_ComQueue.getCom();

      if (m_Client != null) {
        com.setErrorCode(504);
      } else {
        com.setErrorCode(500);
      }

      // Asynchronous callers are called back here too, so each of them gets a response even when
      // the worker stops.
      if (!com.getSync()) {
        ComResponse obj = com.getDestObject();
        obj.response(com);
      }
    }

    Trace.traceAt(Trace.LEVEL_LOW, "Stopping JNI Message Processing");

    Trace.traceAt(Trace.LEVEL_LOW, "Out JNIThreadDemo.run");

    return;
  }

  /**
   * Most request numbers call the client method of the same meaning, cast the Com's input to that
   * method's parameter type and store the return value as the output. Numbers 1, 5, 6, 1000, 1001
   * and 1003 take their output from the builder singletons named in their cases instead of the
   * client. An unknown number only logs a warning and leaves the output as it was.
   */
  private void issueRequest(qlremote_jni client, Com com) throws IOException {
     Trace.traceAt(Trace.LEVEL_LOW, "In JNIThreadDemo.issueRequest");

     Date startDate = new Date();
     Date endDate = null;

     try {
       switch(com.getRequest()) {
      case 0:
        // Request 0 makes no call; it only gives the Com a non-null output.
        XDRvoid retval = new XDRvoid();
        com.setOutputObject(retval);
        break;
      case 1:
                com.setOutputObject(InputRegisterHostTest.instance().createRegisterHostInformation());
                break;
      case 2:
                com.setOutputObject(client.deregisterHost_1((RegEntry)com.getInputObject()));
                break;
      case 3:
                com.setOutputObject(client.getPollingInterval_1());
                break;
      case 4:
                com.setOutputObject(client.setPollingInterval_1((Integer)com.getInputObject()));
                break;
      case 5:
                com.setOutputObject(InputHostTest.instance().createHostInformation());
                break;
      case 6:
                com.setOutputObject(InputAdapterListTest.instance().createAdapterListFromFile());
                break;

     case 7:
            com.setOutputObject(client.getStatData_1((StatisticsRequest)com.getInputObject()));
            break;

     case 8:
            // No output is stored for this request, so the Com keeps whatever output it already
            // had.
            client.resetStatData_1((StatisticsRequest)com.getInputObject());
            break;

       case 9:
         // Slow calls raise the timeout, here to 240000 ms, and set it back to 60000 ms
         // afterwards; if the call throws, the catch blocks below restore it instead.
         client.SetTimeout(240000);
         com.setOutputObject(client.saveConfiguration_1((AdapterList)com.getInputObject()));
         client.SetTimeout(60000);
           break;

       case 10:
         client.SetTimeout(240000);
         com.setOutputObject(client.applyConfiguration_1((AdapterList)com.getInputObject()));
         client.SetTimeout(60000);
           break;

       case 11:
            com.setOutputObject(client.getAdapterPersistenanceList_1());
            break;

       case 12:
            com.setOutputObject(client.deleteAdapterFromPersistenanceList_1((WWNEntry)com.getInputObject()));
            break;

       case 13:
            com.setOutputObject(client.getLinkStatus_1((Integer)com.getInputObject()));
            break;

       case 14:
            com.setOutputObject(client.getFibreNVRAM_1((NVRAMRequest)com.getInputObject()));
            break;

       case 15:
		// NVRAM writes get 600000 ms, ten times the default.
		client.SetTimeout(600000);
		com.setOutputObject(client.setFibreNVRAM_1((FibreNVRAM)com.getInputObject()));
		client.SetTimeout(60000);
            break;

       case 16:
        client.SetTimeout(600000);
        com.setOutputObject(client.setRawFibreNVRAM_1((RawFibreNVRAM)com.getInputObject()));
        client.SetTimeout(60000);
            break;

       case 17:
            com.setOutputObject(client.setRawFlash_1((RawFlash)com.getInputObject()));
            break;

       case 18:
            com.setOutputObject(client.getFlashSequence_1((Integer)com.getInputObject()));
            break;

       case 19:
            com.setOutputObject(client.replaceDevice_1((DeviceReplacementRequest)com.getInputObject()));
            break;

       case 20:
            com.setOutputObject(client.setPassword_1((SecurityUpdate)com.getInputObject()));
            break;

       case 21:
            com.setOutputObject(client.getFOStatData_1());
            break;

       case 22:
            com.setOutputObject(client.diagnosticsLoopbackTest_1((DiagnosticsParameter)com.getInputObject()));
            break;

       case 23:
            com.setOutputObject(client.diagnosticsReadWriteBufferTest_1((DiagnosticsParameter)com.getInputObject()));
            break;

       case 24:
            com.setOutputObject(client.FOSetCurrentPath_1((CurrentPath)com.getInputObject()));
            break;

       case 25:
            com.setOutputObject(client.refreshConfiguration_1((RefreshConfigurationParams)com.getInputObject()));
            break;

       case 26:
            com.setOutputObject(client.getDevicePersistenanceList_1());
            break;

       case 27:
            com.setOutputObject(client.deleteDeviceFromPersistenanceList_1((WWNEntry)com.getInputObject()));
            break;

      case 28:
            com.setOutputObject(client.setRawFCode_1((RawFCode)com.getInputObject()));
            break;

       case 35:
        com.setOutputObject(client.setControlBeacon_1((BeaconRequest)com.getInputObject()));
        break;

    case 37:
          com.setOutputObject(client.getRawFCode_1((RawAdapterRequest)com.getInputObject()));
      break;

    case 38:
            com.setOutputObject(client.getRawFlash_1((RawAdapterRequest)com.getInputObject()));
            break;

    case 39:
		client.SetTimeout(600000);
		com.setOutputObject(client.getRawFibreNVRAM_1((RawAdapterRequest)com.getInputObject()));
		client.SetTimeout(60000);
            break;
    case 40:
        // Driver updates and feature reads get 140000 ms before the timeout returns to the
        // default.
        client.SetTimeout(140000);
        com.setOutputObject(client.updateDriver_1((DriverUpdateRequest)com.getInputObject()));
        client.SetTimeout(60000); // 60 second timeout
       break;
    case 42:
        client.SetTimeout(140000);
        com.setOutputObject(client.getFeatures_1((FeatureGetRequest)com.getInputObject()));
        client.SetTimeout(60000); // 60 second timeout
       break;
    case 43:
        client.SetTimeout(300000); // 5 minute timeout
        com.setOutputObject(client.setFeatures_1((FeatureSetRequest)com.getInputObject()));
        client.SetTimeout(60000); // 60 second timeout
       break;
    case 44:
            com.setOutputObject(client.getDriverVersion_1((DriverVersionRequest)com.getInputObject()));
      break;
    case 45:
        client.SetTimeout(300000); // 5 minute timeout
        com.setOutputObject(client.getOptionROMEx_1((OptionROMRequest)com.getInputObject()));
        client.SetTimeout(60000); // 60 second timeout
       break;
    case 46:
        client.SetTimeout(300000); // 5 minute timeout
        com.setOutputObject(client.setOptionROMEx_1((OptionROMRequest)com.getInputObject()));
        client.SetTimeout(60000); // 60 second timeout
       break;
    case 47:
        com.setOutputObject(client.getOptionROMVersions_1((Integer)com.getInputObject()));
       break;

    case 48:
        com.setOutputObject(client.setTargetControlBeacon_1((TargetBeaconRequest)com.getInputObject()));
        break;
    case 49:
        com.setOutputObject(client.validateTargetPath_1((TargetPathRequest)com.getInputObject()));
        break;

    case 50:
        com.setOutputObject(client.setRawFibreNVRAMEx_1((RawFibreNVRAMEx)com.getInputObject()));
        break;
    case 51:
        com.setOutputObject(client.getRawFibreNVRAMEx_1((RawAdapterRequest)com.getInputObject()));
        break;
    case 52:
        com.setOutputObject(client.getVPDData_1((Integer)com.getInputObject()));
        break;
    case 53:
        com.setOutputObject(client.setVPDData_1((RawVPDRequest)com.getInputObject()));
        break;

            case 1000:
                com.setOutputObject(InputIEListTest.instance().createIEListsFromFile());
                break;
            case 1001:
                com.setOutputObject(InputControlBeaconTest.instance().createControlBeaconInformation());
                break;
            case 1003:
      		    System.out.println("JNIThreadDemo: issueRequest(): qlremote.switchGetAttributes case.");
                com.setOutputObject(SwitchGetAttributesTest.instance().createSwitchAttributeFromFile());
            	break;
            case 1004:
            	com.setOutputObject(client.switchSetIPAddress_1((Remote_SwitchCommonInput) com.getInputObject()));
            	break;
            case 1005:
            	com.setOutputObject(client.switchAddNewUser_1((Remote_SwitchCommonInput) com.getInputObject()));
            	break;
            case 1006:
            	com.setOutputObject(client.switchChangePassword_1((Remote_SwitchCommonInput) com.getInputObject()));
            	break;
            case 1007:
            	com.setOutputObject(client.switchSetSymbolicName_1((Remote_SwitchCommonInput) com.getInputObject()));
            	break;
            case 1008:
            	com.setOutputObject(client.switchVerifyDomainID_1((Remote_SwitchCommonInput) com.getInputObject()));
            	break;
	    case 1009:
            	com.setOutputObject(client.switchSetDomainID_1((Remote_SwitchCommonInput) com.getInputObject()));
            	break;
       default:
         Trace.warn("Invalid JNI request!");
       break;
     }
     } catch (IOException ex) {
       // An IOException can only come from a client call, so client is not null here; the timeout
       // is reset so a failed long call doesn't leave the raised value for the next request.
       client.SetTimeout(60000);
       throw ex;
     } catch (RuntimeException ex) {
       // Runtime exceptions include the one thrown when client is null, hence the check before
       // resetting the timeout.
       if (client != null) {
         client.SetTimeout(60000);
       }
       throw ex;
     }
     // Reached only when the request did not throw, so the timing covers successful requests; the
     // division truncates, so 1999 ms prints as 0 seconds and 2500 ms as 2.
     endDate = new Date();

     Trace.warn("It took " + ((endDate.getTime() - startDate.getTime()) / 1000) +
				" seconds to issue request" + com.getRequest() + ".");

     Trace.traceAt(Trace.LEVEL_LOW, "Out JNIThreadDemo.issueRequest");

     return;

  }

  /**
   * Post the
   * <code>com</code> request in the
   * <code>ComQueue</code>, and wait for the
   * processed request.
   *
   * @param com the request to post
   * @param ms the time to wait, in milliseconds
   * @return the processed request
   */
  public Com postRequestAndWait(Com com, long ms) {

       Com retCom = null;

       Trace.traceAt(Trace.LEVEL_LOW, "In JNIThreadDemo.postRequestAndWait");

       try {
         // This object is given as the response target; an interrupt returns the same Com marked
         // 504, the code also used for requests failed at shutdown while a client exists.
         retCom = m_ComQueue.insertAndWait(this, com, ms);
       } catch (InterruptedException ex) {
         Trace.warn("Com " + com.getRequest() + "got interrupted during processing.");
         retCom = com;
         retCom.setErrorCode(504);
       }

         Trace.traceAt(Trace.LEVEL_LOW, "Out JNIThreadDemo.postRequestAndWait Returns:  " + retCom + ".");

       return retCom;
  }

  /**
   * Post the
   * <code>com</code> request in the
   * <code>ComQueue</code>.
   */

  public boolean postRequest(Com com) {

      boolean bInserted = false;

      Trace.traceAt(Trace.LEVEL_LOW, "In JNIThreadDemo.postRequest");

      // The work flag is set afterwards even if insert returned false.
      bInserted = m_ComQueue.insert(com);

      setWork(true);

      Trace.traceAt(Trace.LEVEL_LOW, "Out JNIThreadDemo.postRequest Returns:  " + bInserted + ".");

      return bInserted;
   }

  /**
   * Start the execution of the thread
   * <code>run</code> method.
   */

 public synchronized void start() {

    Trace.traceAt(Trace.LEVEL_LOW, "In JNIThreadDemo.start");

    m_WorkerThread = new Thread(this);

    if (!m_WorkerThread.isAlive()) {
      // m_bShouldRun is set before the thread starts, so run's loop sees it true on its first
      // check.
      m_bShouldRun = true;

      Trace.traceAt(Trace.LEVEL_LOW, "Starting Message Queue Processing Thread.");
      m_WorkerThread.start();
    }
    Trace.traceAt(Trace.LEVEL_LOW, "Out JNIThreadDemo.start.");
  }

  /**
   * Deregisters from the agent, then waits until the thread loop
   * stops execution and returns.
   */

  public synchronized void stop() {

      Trace.traceAt(Trace.LEVEL_MEM, "In JNIThreadDemo.stop");

      Trace.warn("***Deregistering from Agent:  " + m_Host + ".");

      // Queues a deregistration Com that carries m_RegEntry and names this object as its response
      // target, so the agent's answer is logged by response.
      postRequest(new Com(this, 2, 2, m_RegEntry, 0));
      setWork(true);

      long prev = System.currentTimeMillis();
      // Waits about 5 seconds at most for the worker to end, rechecking roughly every 500 ms.
      long end = System.currentTimeMillis() + 5000L;
      while (m_WorkerThread.isAlive()) {

	if (System.currentTimeMillis() > end) {
	  Trace.warn("Timeout waiting for Message Queue to Stop!");
	  break;
	}

        try {
          // wait(500) releases this object's monitor, so the worker can still enter the
          // synchronized connect while stop is waiting.
          wait(500);
        } catch (InterruptedException ex) {
          Trace.warn("Interrupted the Stopping of the Message Queue!");
        }

        // The stop flag is set only after the first wait, which gives the worker up to 500 ms to
        // send the deregistration; anything still queued is then failed by run's drain.
        m_bShouldRun = false;
        setWork(true);
      }

      // Cleared after the wait, so a worker that ended in time has already failed its leftover
      // requests with 504 rather than 500.
      m_Client = null;
      m_Host = null;

     Trace.traceAt(Trace.LEVEL_MEM, "Out JNIThreadDemo.stop.");

      return;
  }

  /**
   * Response call-back defined in the
   * <code>ComResponse</code> interface.
   *
   * @param   Com request.
   */

  public void response(Com com) {

     /* If everything went oK and we got a valid response */
     if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {

       // Only requests 1 and 2 are handled; any other request with a good result is logged as
       // unhandled.
       switch (com.getRequest()) {
	 case 1:
           PStatus status = (PStatus)com.getOutputObject();
           if (status.value != null) {
             // ComUtil decides whether the returned status counts as good.
             if (ComUtil.isGoodStatus(status.value)) {

               Trace.traceAt(Trace.LEVEL_LOW, "Registered with Agent.");
             } else if (status.value.iStatus == -5) {

                     // An iStatus of -5 is reported as diagnostics mode: the host is removed from
                     // the connection manager and the user is told, both on the Swing event
                     // thread.
                     SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                       m_Connections.removeConnected(m_Host);
                       JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Connect to Host:  " + m_Host.getHostName() + ".\n" + "The Host is currently in diagnostics mode, try again later.",
                                                     "Connection Information", JOptionPane.INFORMATION_MESSAGE);
                     }
                   });

               Trace.warn("The agent is currently in diagnostics mode, can't connect at this time.");

               } else {
                   Trace.warn("Com request " + com.getRequest() + " Failed.");
               }
           } else {
             Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
           }

           break;

        case 2:
           // Same PStatus checks as registration, without the diagnostics-mode case.
           status = (PStatus)com.getOutputObject();
           if (status.value != null) {
             if (ComUtil.isGoodStatus(status.value)) {
               Trace.traceAt(Trace.LEVEL_LOW,"Unregistered from Agent.");
             } else {
               Trace.warn("Com request " + com.getRequest() + " Failed.");
             }
           } else {
             Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
           }
           break;

	default:
	       Trace.warn("Got Unhandled COM response!");
	       break;
       }
     } else {
       /* Failure */
       if (com.getErrorCode() != 0) {
          Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
       }

       // The two checks are independent, so a failure that also has no output logs two warnings.
       if (com.getOutputObject() == null) {
          Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
       }
     }
     return;
   }

   private void createEntry(int severity, String description) {
      // Adds an event dated now with the fixed value 4 and the given severity; every call in this
      // class passes severity 2.
      EventManager.instance().addEntry(new Date(), 4, severity, description);
      return;
   }

  /**
    * Finalizes the object by releasing state variables.
    */

   protected void finalize() throws Throwable {
      Trace.traceAt(Trace.LEVEL_MEM, "In JNIThreadDemo.finalize");

      // Drops this object's references to the registration entry, the singletons, the client and
      // the host before the superclass finalizer runs.
      m_RegEntry = null;
      event = null;
      m_Connections = null;
      m_Client = null;
      m_Host = null;

      super.finalize();
      Trace.traceAt(Trace.LEVEL_MEM, "Out JNIThreadDemo.finalize");
   }


}
