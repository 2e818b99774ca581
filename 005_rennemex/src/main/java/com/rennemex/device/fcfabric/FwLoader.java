/*
 * Uploads a firmware image file to a switch and then has the switch unpack it, as a state machine
 * held in the volatile state field. start() quiets fabric polling and picks a path. A switch
 * discovered by IP address gets FTP. Otherwise a separate UtilAgent probes the switch, which leads
 * to FTP or to a block-by-block UTIL upload. Both paths request admin and begin sending only when
 * chassis event 381 arrives. Chassis events, UTIL replies, the FTP thread and timer tasks all
 * advance the state from other threads. cancel() only marks CANCEL, and later steps act on it
 * through handleCancel(). Progress and the final outcome go to registered FwLoaderEventListeners.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FwLoadError;
import com.rennemex.device.fcfabric.event.FwLoaderEvent;
import com.rennemex.device.fcfabric.event.FwLoaderEventListener;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgFlashLoad;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.ftp.FtpClient;
import com.rennemex.util.ftp.FtpClientEvent;
import com.rennemex.util.ftp.FtpClientEventListener;
import com.rennemex.util.ftp.FtpReply;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
*  Manages loading and unpacking of switch firmware, over FTP or the
*  UTIL connection.
*
*/

public class FwLoader
implements ChassisEventListener, UtilEventListener, FtpClientEventListener
{
  /**
   * Values of state: NOT_INITIALIZED until a file is set, IDLE when a load may start, CANCEL and
   * CLEANUP while a load is being torn down.
   */
  public static final int NOT_INITIALIZED =-1;
  public static final int IDLE          =0;
  public static final int CONNECT       =1;
  public static final int FTP_UPLOAD    =2;
  public static final int UTIL_UPLOAD   =3;
  public static final int CONT_UTIL_UPLOAD = 4;
  public static final int UNPACK        =5;
  public static final int CANCEL        =6;
  public static final int CLEANUP       =7;
  public static final int WAIT_FOR_CALM =8;

  /**
   * Polling filter handed to the fabric while a load runs; quietFabric(false) passes null instead.
   */
  private static int [] fwLoadPollFilter = {    212, 240 };

  /**
   * Volatile because timer, FTP and message threads read it outside synchronized blocks.
   */
  private volatile int state; 
  /**
   * Set by the wait-for-calm timer so that the next 434 event unpacks without counting pings.
   */
  private volatile boolean stopWaiting;

  /**
   * Qualifying pings in a row needed before unpacking early; any other ping resets the count to
   * zero.
   */
  private static final int MIN_NONE_PINGS = 2;
  private static final int WAIT_FOR_CALM_TIMEOUT = 30000;
  /**
   * A block may be resent three times: retrys goes 0 to 1 to 2 to 3 on 107 replies, and the fourth
   * 107 fails because 3 > 2.
   */
  private static final int MAX_UTIL_RETRYS = 2;

  /**
   * Three minutes in milliseconds, armed once a successful 345 event arrives during UNPACK.
   */
  public static final long UNPACK_TIMEOUT=3*60*1000;

  /**
   * UTIL block size; the last block shrinks to whatever remains of the image.
   */
  private static final int BUFSIZ=1400;

  /**
   * Target names for the UTIL path, chosen in sendFirstBlock by the switch's firmware version.
   */
  private static final String PRE_4_1_UTIL_FW_FILENAME="/itasca/conf/firmware";
  private static final String POST_4_1_UTIL_FW_FILENAME="qlgc_inband_fw_img";

  /**
   * Name passed to unpackFwImage: the local file name on the FTP path, one of the constants above
   * on the UTIL path.
   */
  private String imageName;
  private static final String FTP_USERNAME="images";
  private static final String FTP_PASSWORD="images";

  private Sanbox2 sw;
  private  File imageFile;
  private  int imageLen;
  private  int bufLen;
  private  byte[] buffer;
  /**
   * Counts only blocks acknowledged with status 103, so resent blocks are not counted twice.
   */
  private  int bytesSent;
  private  BufferedInputStream image;
  private  UtilDestination dest;
  private  UtilAgent agent;

  /**
   * Guarded by synchronizing on the list itself.
   */
  private ArrayList eventListeners=new ArrayList();

  private  FtpClient ftpClient;
  private  int retrys;
  /**
   * Created anew by each start(); goIdle cancels it, after which schedule throws
   * IllegalStateException.
   */
  private  Timer watchdog;
  Fabric fabric;
  /**
   * Error carried by the final 6001 event; null means success.
   */
  private  ErrorType exiterror;
  private  int sessionNumber;
  private CertificateChecker certChecker;
  private int nonePings;
  private TimerTask waitForCalm;

  public FwLoader(Sanbox2 sw, File file, CertificateChecker certChecker)
  {
    this(sw,certChecker);
    initLoader(file);
  }

  /**
   * Leaves state NOT_INITIALIZED, so start() throws until a file is supplied through start(File).
   */
  public FwLoader(Sanbox2 sw, CertificateChecker certChecker)
  {
    state = NOT_INITIALIZED;
    sessionNumber =
      FabricList.getInstance().nextSessionNumber();
    this.certChecker=certChecker;
    this.sw=sw;
    dest = (UtilDestination)sw;
    agent = (UtilAgent)sw.getComAgent();
    fabric = FabricList.getFabric(sw);
    bufLen = BUFSIZ;
    buffer = new byte[bufLen];
  }

  private void initLoader(File file)
  {
    imageFile = file;
    imageLen = (int)imageFile.length();

    state = IDLE;
  }

  /**
   * Returns the state reached. A load already in progress leaves everything alone and just returns
   * its state. The connection work runs on the caller's thread outside the lock, and the UTIL
   * probe includes a full switch discovery.
   */
  public int start()
  {
    synchronized(this)
    {
      if (state == NOT_INITIALIZED) 
        throw new IllegalStateException("Loader not initialized.");

      if (state != IDLE)
        return state;

      // A fresh Timer is needed because a cancelled Timer cannot schedule tasks again.
      watchdog = new Timer();

      state = CONNECT;
      exiterror=null;
    }
    quietFabric(true);
    chooseConnection();
    return state;
  }

  public int start(File file)
  {
    synchronized (this)
    {
      initLoader(file);
    }
    return start();
  }

  public Sanbox2 getSwitch()
  {
    return sw;
  }

  private void chooseConnection()
  {
    if (sw.getDiscoveredByIpAddress()) {
      tryFtpConnect(sw.getComAgent().getCurrentIpAddress());
    }
    else tryOobConnect();
  }

  /**
   * Logs a temporary agent into the switch's IP addresses with the fabric's credentials and
   * discovers the chassis it reaches. The management session and agent are closed before the path
   * is chosen.
   */
  private void tryOobConnect()
  {
    UtilAgent loadAgent = new UtilAgent(fabric.getName()+ " FwLoader",
                                        sw.getIpInfo().getIpAddresses(),
                                        null,certChecker);
    loadAgent.getLoginInfo().setUsername(fabric.getUserName());
    loadAgent.getLoginInfo().setPassword(fabric.getPassword());
    loadAgent.startMessageThread();
    Chassis sw2;
    if ((sw2 = new FCDiscoverer().DiscoverSwitch(loadAgent,sessionNumber).getChassis()) != null) {

        if ( sw2 instanceof Sanbox2 ) {
            Sanbox2 sanbox = (Sanbox2)sw2;
            sanbox.closeMgmtSession();
        }
    }
    loadAgent.die();
    // If the same switch answered, FTP goes to the address the agent ended on. A null or different
    // chassis falls through to the UTIL upload.
    if (sw.equals(sw2)) {
      tryFtpConnect(loadAgent.getCurrentIpAddress());
      return;
    }
    startUtilUpload();
  }

  /**
   * Only marks the load as cancelled. A running FTP transfer is aborted directly so its thread can
   * finish; other paths stop at their next handleCancel() check.
   */
  public synchronized void cancel()
  {
    int previousState = state;
    state = CANCEL;
    exiterror = new FwLoadError(11);
    if (previousState == FTP_UPLOAD && ftpClient != null)
       ftpClient.cancel();
  }

  /**
   * True only in CANCEL, after goIdle has finished the load with error 11; callers then return
   * without further work.
   */
  private synchronized boolean handleCancel()
  {
    if (state == CANCEL) 
    {
      goIdle(new FwLoadError(11));
      return true;
    }
    else if (state == CLEANUP) return false;

    return false;
  }

  private void tryFtpConnect(InetAddress ip)
  {
    if (handleCancel()) return;
    try 
    {
      // If the FTP session cannot be opened, the load switches to the UTIL upload instead of
      // failing.
      ftpClient = new FtpClient(ip, FTP_USERNAME, FTP_PASSWORD);
    }
    catch (Exception e) 
    {
	startUtilUpload();
	return;
    }
    startFtpUpload();
  }

  private void startFtpUpload()
  {
    if (handleCancel()) return;

    // The transfer itself waits for chassis event 381 after the admin request.
    state = FTP_UPLOAD;
    sw.addChassisEventListener(this);
    sw.requestAdmin();
  }

  private void ftpUpload()
  {
    if (handleCancel()) return;
    fireEvent(6005, null, true);

    imageName = imageFile.getName();
    ftpClient.addEventListener(this);
    ftpClient.setType("bin");
    // put() runs on its own thread so the chassis event thread is not blocked; progress arrives
    // through receiveEvent(FtpClientEvent).
    new Thread()
    {
      public void run()
      {
        FtpReply reply;
        try 
        {
          reply = ftpClient.put(imageFile);
        }
        catch (IOException e)
        {
          // An I/O failure becomes a 451 reply, which matches neither 426 nor 226 and so ends with
          // error 14.
          reply = new FtpReply(451, e.toString());
        }
        finishFtpUpload(reply);
      }
    }.start();
  }

  private void finishFtpUpload(FtpReply reply)
  {
    ftpClient.removeEventListener(this);
    ftpClient.close();
    ftpClient = null;
    // 426 is reported as error 11, the same error a cancel produces.
    if (reply.getCode() == 426)
    {
      goIdle(new FwLoadError(11));
      return;
    }
    else if (reply.getCode() != 226)
    {
      goIdle(new FwLoadError(14));
      return;
    }
    // A cancel that came after a complete transfer makes the switch clean up the image instead of
    // unpacking it.
    if (state == CANCEL) sw.cleanupFwImage();
    else waitForCalm();
  }

  private void startUtilUpload()
  {
    if (handleCancel()) return;
    state = UTIL_UPLOAD;
    sw.addChassisEventListener(this);
    sw.requestAdmin();
  }

  /**
   * Reads the first block and sends it. If read() returns fewer than 1400 bytes, the load ends
   * with the formatted read-error message.
   */
  private synchronized void sendFirstBlock()
  {
    if (handleCancel()) return;
    fireEvent(6005, null, true);

    bytesSent=0;
    bufLen = BUFSIZ;
    buffer = new byte[bufLen];
    
    if ( sw.getFirmwareVersion().lt(FwVersion.V4_1) ) {
        imageName = PRE_4_1_UTIL_FW_FILENAME;
    }
    else {
        imageName = POST_4_1_UTIL_FW_FILENAME;
    }

    try 
    {
      image = new BufferedInputStream(new FileInputStream(imageFile));
      if (image.read(buffer) < buffer.length)
      {
        String readError = DeviceUtilities.getResource("FwLoader.readError");
        MessageFormat mf = new MessageFormat(readError);

        goIdle(new FwLoadError(mf.format(new Object[] { imageFile.getName() })));
        return;
      }
    }
    catch (IOException e)
    {
      String readError = DeviceUtilities.getResource("FwLoader.readError");
      MessageFormat mf = new MessageFormat(readError);
      goIdle(new FwLoadError(mf.format(new Object[] { imageFile.getName() })));
      return;
    }

    UtilMsgFlashLoad flash;
    flash = new UtilMsgFlashLoad(dest, this, imageLen,bufLen);
    flash.setBuffer(buffer);
    flash.setTimeoutValue(2000);
    // From now on, receiveMessage routes flash-load replies to sendNextBlock.
    state = CONT_UTIL_UPLOAD;
    agent.loadFirmware(flash);
  }

  /**
   * Each reply drives the next block. Example with imageLen 3000: two 103 replies bring bytesSent
   * to 2800. Since 200 < 1400, the buffer shrinks to 200 bytes. After its 103, bytesSent equals
   * 3000 and the calm wait begins.
   */
  private synchronized void sendNextBlock(UtilMsgFlashLoad flash)
  {
    // goIdle empties the buffer, so replies arriving after the load ended are ignored.
    if (handleCancel()|| buffer.length==0) return;

    int seqNum = flash.getSeqNum() + 1;

    if (flash.getStatus() == 103)
    {
      retrys=0;
      bytesSent+=flash.getBufLen();
    }
    else if (flash.getStatus() == 107)
    {
      // resend the same block a limited number of times
      if (retrys > MAX_UTIL_RETRYS)
      {
        goIdle(new FwLoadError(12));
        return;
      }
      retrys++;
      // Steps back to the sequence number just sent, so the same block goes out again.
      seqNum--;
    }
    else
    {
      goIdle(new FwLoadError(14));
      return;
    }

    // Progress is reported on retries too, with an unchanged byte count.
    fireEvent(6000, new Long(bytesSent), true);
    if (bytesSent == imageLen)
    {
      waitForCalm();
      return;
    }

    if (imageLen - bytesSent < bufLen)
    {
      bufLen = imageLen - bytesSent;
      buffer = new byte[bufLen];
    }
    
    String readError= DeviceUtilities.getResource("FwLoader.readError");
    MessageFormat mf = new MessageFormat(readError);
    try
    {
      // A 107 resends the data already in the buffer.
      if (flash.getStatus() == 103 && image.read(buffer) < buffer.length)
      {
        Object [] list = {imageFile.getName() };
        goIdle(new FwLoadError(mf.format(list)));
        return;
      }
    }
    catch (IOException e)
    {
      goIdle(new FwLoadError(mf.format(new Object[] { imageFile.getName() })));
      return;
    }

    flash = new UtilMsgFlashLoad(dest, this, imageLen,bufLen);
    // Only a resent first block has sequence number 0, and it gets the same 2000 ms timeout as in
    // sendFirstBlock.
    if (seqNum == 0) flash.setTimeoutValue(2000);
    flash.setBuffer(buffer);
    flash.setSeqNum(seqNum);
    if (!agent.loadFirmware(flash))
      goIdle(new FwLoadError(14));
  }


  /**
   * Waits for 434 ping events to show the switch is quiet; the timer forces the unpack after 30
   * seconds.
   */
  private void waitForCalm()
  {
    if (handleCancel()) return;

    state = WAIT_FOR_CALM;

    nonePings = 0;
    stopWaiting = false;

    waitForCalm = new WFCWatchdogTask();

    watchdog.schedule(waitForCalm, WAIT_FOR_CALM_TIMEOUT);
  }

  private synchronized void unpackImage()
  {
    if (handleCancel()) return;
    // Both the ping count and the timer may call this, and the state check lets only the first one
    // unpack.
    if (state != WAIT_FOR_CALM) return;

    state = UNPACK;
    fireEvent(6004, null, true);
    sw.unpackFwImage(imageName);
  }

  /**
   * Records the error and releases resources. After a cancel it goes straight to idle(). Otherwise
   * state becomes CLEANUP and admin is released, with idle() following on event 239 or 352.
   */
  private synchronized void goIdle(ErrorType error)
  {
    exiterror = error;
    if (state != CANCEL) state = CLEANUP;

    buffer = new byte[0];
    // Cancelling the Timer also drops any pending wait or unpack watchdog task.
    if (watchdog != null) watchdog.cancel();
    if (image != null)
    {
      try { image.close(); } catch (IOException e) { }
      image = null;
    }
    if (state != CANCEL) sw.releaseAdmin();
    else idle();
  }

  private synchronized void idle()
  {
    sw.removeChassisEventListener(this);
    quietFabric(false);
    fireEvent(6001, null, exiterror);
    state = IDLE;
  }

  /**
   * true applies the poll filter and stops the session timer; false clears the filter and restarts
   * the session timer.
   */
  private void quietFabric(boolean onOff)
  {
    int [] filter = null;
    if (onOff) filter = fwLoadPollFilter;

    fabric.setPollingFilter(filter, true);
    fabric.enableSessionTimer( onOff? false: true );
  }

  public void receiveEvent(ChassisEvent ev)
  {
    switch(ev.getEventType())
    {
      case 238:
        // During an upload, a successful 238 makes the switch clean its image, while a failed one
        // ends the load with the event's error.
        if (state == UTIL_UPLOAD || state == FTP_UPLOAD)
        {
          if (ev.isSuccessful()) sw.cleanupFwImage();
          else 
          {
            goIdle(ev.getErrorType());
            return;
          }
        }
        else handleCancel();
        break;

      case 239:
        if (state == CANCEL || state == CLEANUP) idle();
        break;

      // Ends the unpack with whatever error the event carries.
      case 281:
        if (state == UNPACK)
        {
          watchdog.cancel();
          goIdle(ev.getErrorType());
          return;
        }
        break;
      case 345:
        if (state == UNPACK)
        {
          if (ev.isSuccessful())
          {
            fireEvent(6002, null, ev.getErrorType());
            try {
                // Throws if goIdle already cancelled the Timer; the load is then ending anyway, so
                // the exception is dropped.
                watchdog.schedule(new FwWatchdogTask(), UNPACK_TIMEOUT);
            }
            catch (IllegalStateException e) {

            }
          }
          else
          {
            goIdle(ev.getErrorType());
            return;
          }
        }
        else handleCancel();
        break;
      case 352:
        if (state == CANCEL || state == CLEANUP) idle();
        break;
      case 381:
        // Admin was granted, so the transfer begins on the chosen path, or admin is released again
        // if the load was cancelled meanwhile.
        switch (state)
        {
          case FTP_UPLOAD: 
            ftpUpload();
            break;
          case UTIL_UPLOAD: 
            sendFirstBlock();
            break;
          case CANCEL: 
            sw.releaseAdmin(); 
            break;
          default: 
            handleCancel();
        }
        break;
      case 434:
        // unpack once the switch has answered enough quiet pings, or the wait timed out
        if (state != WAIT_FOR_CALM) return;
        if (stopWaiting) unpackImage();
        else 
        {
          // Only a value of 1 from a reachable switch counts. Values 1,1 unpack; 1,0,1 reset the
          // count and need two more in a row.
          if (((Integer)ev.getValue()).intValue() == 1 
            && sw.isReachable())
          {
            nonePings++;
            if (nonePings < MIN_NONE_PINGS) return;
            waitForCalm.cancel();
            unpackImage();
          }
          else nonePings = 0;
        }
        break;

    }
  }

  /**
   * Type 0 reports are passed on as 6000 progress events.
   */
  public void receiveEvent(FtpClientEvent ev)
  {
    switch(ev.getType())
    {
      case 0:
        fireEvent(6000, ev.getValue(), true);
        break;
    }
  }

  /**
   * UTIL replies arrive here; only flash-load replies during CONT_UTIL_UPLOAD continue the upload.
   */
  public void receiveMessage(UtilMessage msg)
  {
    if (handleCancel()) return;
    if (state == CONT_UTIL_UPLOAD && msg instanceof UtilMsgFlashLoad)
      sendNextBlock((UtilMsgFlashLoad)msg);
  }

  public void addEventListener(FwLoaderEventListener l)
  {
    if (l == null) return;
    synchronized(eventListeners)
    {
      if (!eventListeners.contains(l))
        eventListeners.add(l);
    }
  } 

  public void removeEventListener(FwLoaderEventListener l)
  {
    if (l == null) return;
    synchronized(eventListeners)
    {
      if (eventListeners.contains(l))
        eventListeners.remove(l);
    }
  }

  public void fireEvent(int type, Object value, boolean success)
  {
    // the event's flag tells a failure
    fireEvent(new FwLoaderEvent(this, type, value, !success));
  }

  public void fireEvent(int type, Object value, ErrorType error)
  {
    fireEvent(new FwLoaderEvent(this, type, value, error));
  }

  /**
   * Listeners are called on a copy of the list, so they can add or remove listeners during
   * delivery without affecting it.
   */
  public void fireEvent(FwLoaderEvent ev)
  {
    List tmp;
    synchronized(eventListeners)
    {
      tmp = (ArrayList)eventListeners.clone();
    }
    for (Iterator i = tmp.iterator(); i.hasNext(); )
      ((FwLoaderEventListener)i.next()).receiveEvent(ev);
  }

  /**
  *  Times out the unpack operation.
  */
  class FwWatchdogTask extends TimerTask
  {
    public void run()
    {
      // Runs on the Timer thread when no unpack result arrived within UNPACK_TIMEOUT, and ends the
      // load with error 13.
      goIdle(new FwLoadError(13));
    }
  }

  class WFCWatchdogTask extends TimerTask
  {
    /**
     * After the calm timeout this sets stopWaiting and feeds a synthetic 434 event through
     * receiveEvent, so the unpack starts on the same path as a ping-driven one.
     */
    public void run()
    {
      stopWaiting = true;
      ChassisEvent ev = new ChassisEvent(sw,
                                         434,
                                         null,
                                         false);
      receiveEvent(ev);
    }
  }
}
