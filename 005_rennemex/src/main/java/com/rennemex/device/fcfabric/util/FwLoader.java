package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCDiscoverer;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FwLoadError;
import com.rennemex.device.fcfabric.event.FwLoaderEvent;
import com.rennemex.device.fcfabric.event.FwLoaderEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgFlashLoad;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.ftp.FtpClient;
import com.rennemex.util.ftp.FtpClientEvent;
import com.rennemex.util.ftp.FtpClientEventListener;
import com.rennemex.util.ftp.FtpReply;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * This class manages the loading of firmware from a file to
 * a switch.  It puts the fabric in quiet mode, and can
 * load using either the utility protocol or ftp.
 *
 */


public class FwLoader implements ChassisEventListener, UtilEventListener,
			FtpClientEventListener
{
	/*
	 * States of the loader's finite state machine.
	 */

	private static final int IDLE = 0;
	private static final int CONNECT = 1;
	private static final int FTP_UPLOAD = 2;
	private static final int UTIL_UPLOAD = 3;
	private static final int CONT_UTIL_UPLOAD = 4;
	private static final int UNPACK = 5;
	private static final int UNREGISTER = 6;
	private static final int CANCEL = 7;
	private static final int CLEANUP = 8;

	/** Polling filter used while firmware is being loaded */

	private static int[] fwLoadPollFilter =
		{ 212, 240 };

	/** Current state */
	private volatile int state;

	/**
	 * Consecutive retry replies allowed before giving up. The check is "retrys > MAX", so three
	 * resends pass and the fourth failure ends the load.
	 */
	private static final int MAX_UTIL_RETRYS = 2;

	/**
	 * Milliseconds (3 minutes) allowed for the switch to report after a successful unpack before
	 * the watchdog ends the session.
	 */
	public static final long UNPACK_TIMEOUT = 180000;

	/**
	 * Bytes per utility-protocol block; the last block is shrunk to the bytes that remain.
	 */
	private static final int BUFSIZ = 1400;


	private static final String PRE_4_1_UTIL_FW_FILENAME = "/itasca/conf/firmware";
	private static final String POST_4_1_UTIL_FW_FILENAME = "qlgc_inband_fw_img";

	private String imageName;
	private static final String FTP_USERNAME = "images";
	private static final String FTP_PASSWORD = "images";
	private Sanbox2 sw;
	private File imageFile;


	private int imageLen;
	private int bufLen;
	private byte[] buffer;
	private int bytesSent;

	private BufferedInputStream image;
	private UtilDestination dest;


	private UtilAgent agent;
	private ArrayList eventListeners = new ArrayList();
	private FtpClient ftpClient;
	private int retrys;

	private Timer watchdog;


	Fabric fabric;

	/** Reason fw image load session has exited */
	private ErrorType exiterror;

	/** Number identifying this image load session */
	private int sessionNumber;
	
	private CertificateChecker certChecker;

	/**
	 * Build a new fw loader for the provided sw, image file
	 */
	public FwLoader(Sanbox2 sw, File imageFile, CertificateChecker certChecker)
	{
	    this.certChecker = certChecker;

		this.sessionNumber = FabricList.getInstance().nextSessionNumber();

		this.sw = sw;
		this.imageFile = imageFile;
		// The length is narrowed to int, so block sizing and progress are only correct for files
		// under 2 GiB.
		this.imageLen = (int)imageFile.length();
		this.bufLen = BUFSIZ;
		this.buffer = new byte[this.bufLen];

		this.dest = (UtilDestination)sw;
		this.agent = (UtilAgent)sw.getComAgent();

		this.fabric = FabricList.getFabric(sw);
	}


	/**
	 * Start the fwloader. Returns immediately, typically before the loader has closed the
	 * session.
	 */
	public void start()
	{
		// Only a loader in IDLE can start; a second start while a session runs is ignored.
		synchronized(this)
		{
			if (state != IDLE)
			{
				return;
			}
			state = CONNECT;
			this.exiterror = null;
		}

		// quiet the chassis and try connecting

		quietFabric(true);
		chooseConnection();
	}


	
	public Sanbox2 getSwitch() { return sw; }
	
	
	/** 
	 * Depending on whether or not we already have an IP address as the discovery
	 * source, choose FTP or OOB (utility) for uploading the image to the switch
	 */
	
	private void chooseConnection()
	{
		// Switches discovered by IP go straight to FTP. Others are probed over IP first.
		if (sw.getDiscoveredByIpAddress())
			tryFtpConnect();
		else
			tryOobConnect();
	}
	
	/**
	 * Temporarily establish an OOB session to the switch's IP address to see
	 * if we do or do not have IP access to the unit; if so, upload the
	 * image by FTP, otherwise upload it over the utility protocol.
	 * 
	 * The management session of the chassis discovered here is closed
	 * and the temporary agent is shut down before continuing.
	 *  
	 */

	private void tryOobConnect()
	{
		UtilAgent agent=new UtilAgent(fabric.getName()+" FwLoader",
						this.sw.getIpInfo().getIpAddress(), null, certChecker);
		agent.getLoginInfo().setUsername(fabric.getUserName());
		agent.getLoginInfo().setPassword(fabric.getPassword());
		agent.startMessageThread();
		
		Chassis disc;
		
		if ((disc = new FCDiscoverer().DiscoverSwitch(agent, sessionNumber).getChassis()) != null &&
			(disc instanceof Sanbox2)){
			((Sanbox2)disc).closeMgmtSession(); // see comment in header.		
		}
		
		agent.die(); //cleanup the utility message handling thread.
		
		// A failed discovery leaves disc null, which never equals sw, so the utility protocol is
		// used.
		if ((sw.equals(disc))) 	//it was discovered over its IP address?
			tryFtpConnect();
		else {  //not reachable over IP, use the utility protocol
			startUtilUpload();
		}
	}

	/**
	 * Request cancelation of fw loading.  Update state appropriately.
	 * Do NOT take the sw out of admin mode here (do that in the event
	 * handler).  Also, don't close the FTP client here, it is a blocking
	 * operation!
	 */
	public synchronized void cancel()
	{
		// The client is captured before state is overwritten, because afterwards an FTP upload can
		// no longer be recognised.
		FtpClient activeFtpClient = (state == FTP_UPLOAD) ? ftpClient : null;

		state = CANCEL;

		// indicate error cause even though quiesceing will reset

		exiterror = new FwLoadError(11);

		if (activeFtpClient != null)
		{
			activeFtpClient.cancel();
		}
	}

	/**
	 * Handle cancelation request: cleanup multitasking issues, reset state,
	 * disconnect if needed.
	 * @return true if a cancelation was pending
	 */
	private synchronized boolean handleCancel()
	{
		if (state == CANCEL)
		{
			// we wanted to get out anyway-- log out and be done
			goIdle(new FwLoadError(11));
			return true;
		}
		else if (state == CLEANUP)
		{
			// we're trying to clean up from an error
			return false;
		}
		return false;
	}

	/**
	 * Try establishing an ftp connection.
	 */
	private void tryFtpConnect()
	{
		// Every step begins by checking for a pending cancel; if one is pending the session ends
		// there.
		if (handleCancel()) return;
		try
		{
			this.ftpClient =
				new FtpClient(sw.getIpInfo().getIpAddress(),
							FTP_USERNAME, FTP_PASSWORD);
		}
		catch (Exception e)
		{
			// Any failure to open FTP falls back to the utility protocol instead of ending the
			// load.
			startUtilUpload();
			return;
		}
		startFtpUpload();
	}

	/**
	 * Start uploading by ftp to the sw
	 */
	private void startFtpUpload()
	{
		if (handleCancel()) return;
		this.state = FTP_UPLOAD;
		// The listener is registered before requesting admin so the grant event cannot be missed.
		sw.addChassisEventListener(this);// wait for admin
		sw.requestAdmin();
	}

	/**
	 * Really start uploading by ftp (once admin is granted)
	 */
	private void ftpUpload()
	{
		if (handleCancel()) return;

		fireEvent(6005,null,true);

		this.imageName = imageFile.getName();

		ftpClient.addEventListener(this);
		ftpClient.setType("bin");

		// put() blocks for the whole transfer, so it runs on its own thread; progress arrives
		// through FtpClientEvent.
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
					// An I/O failure is turned into a non-226 reply, so it ends with error 14.
					reply = new FtpReply(451,
										 e.toString());
				}
				finishFtpUpload(reply);
			}
		}.start();
	}

	/**
	 * Complete and clean up after running by ftp.  Place image in
	 * switch's temporary storage
	 * @param reply
	 */
	private void finishFtpUpload(FtpReply reply)
	{
		ftpClient.removeEventListener(this);
		ftpClient.close();
		ftpClient = null;

		// 426 means the transfer was aborted, as cancel() causes; 226 is the only reply that
		// counts as a completed transfer.
		if (reply.getCode() == 426)
		{
			goIdle(new FwLoadError(11));
		}
		else if (reply.getCode() != 226)
		{
			goIdle(new FwLoadError(14));
		}
		else
		{
			// The image reached the switch but the load was canceled, so the image is cleaned up
			// instead of unpacked.
			if (state == CANCEL)
		    {
			    // got to unpack via ftp, but need to clean up
			    sw.cleanupFwImage();
		    }
			else
			{
			    unpackImage();
			}
		}
	}

	/**
	 * Move to the utility upload state and request admin; the first block
	 * of the image is sent once admin is granted
	 */
	private void startUtilUpload()
	{
		if (handleCancel()) return;
		this.state = UTIL_UPLOAD;
		sw.addChassisEventListener(this);
		sw.requestAdmin();
	}

	/**
	 * Really start utility port upload by sending first block of image asynchronously
	 */
	private void sendFirstBlock()
	{
		if (handleCancel()) return;

		fireEvent(6005,null,true);

		bytesSent = 0;

		// Switches below 4.1 store the utility-loaded image under a different name; unpackImage()
		// later passes that same name.
		if (sw.getFirmwareVersion().lt(FwVersion.V4_1))
		{
			imageName = PRE_4_1_UTIL_FW_FILENAME;
		}
		else
		{
			imageName = POST_4_1_UTIL_FW_FILENAME;
		}

		try
		{
			image = new BufferedInputStream(new FileInputStream(imageFile));

			// The first block must fill the whole 1400-byte buffer; a shorter read ends the
			// session with a read error.
			if (image.read(buffer) < buffer.length)
			{
				MessageFormat fmt =
					new MessageFormat (DeviceUtilities.getResource(
					"FwLoader.readError"));
				goIdle(new FwLoadError(
					fmt.format(imageFile.getName())));
				return;
			}
		}
		catch(IOException ioe)
		{
			MessageFormat fmt =
				new MessageFormat (DeviceUtilities.getResource(
				"FwLoader.readError"));
			goIdle(new FwLoadError(
				fmt.format(imageFile.getName())));
			return;
		}

		UtilMsgFlashLoad msg =
			new UtilMsgFlashLoad(dest, this, imageLen, bufLen);
		msg.setBuffer(buffer);
		msg.setTimeoutValue(2000);
		// The state is set before sending, because receiveMessage() only forwards replies while in
		// CONT_UTIL_UPLOAD.
		state = CONT_UTIL_UPLOAD;
		agent.loadFirmware(msg);
	}

	/**
	 * Handle reply to a firmware load message by sending another block
	 * to the sw if we aren't done. This needs to be synchronized
	 * because it is called by the UM, and cancel may happen
	 */
	private synchronized void sendNextBlock(UtilMsgFlashLoad msg)
	{
		int seqnum;

		// tentatively arrange for next message

		seqnum = msg.getSeqNum() + 1;

		// check for errors

		if (msg.getStatus() == 103)
		{
			retrys = 0;
			bytesSent += msg.getBufLen();
		}
		else if (msg.getStatus() == 107)
		{
			if (retrys > MAX_UTIL_RETRYS)
			{
				goIdle(new FwLoadError(12));
				return;
			}
			retrys += 1;
			// On 107 the same sequence number is sent again and bytesSent is not advanced.
			seqnum -= 1;
		}
		else // a non-recoverable error occured
		{
			goIdle(new FwLoadError(14));
			return;
		}

		// send progress event

		fireEvent(6000,new Long(bytesSent),true);

		// quit if done, otherwise read data for next message

		if (bytesSent == imageLen)
		{
			unpackImage();
			return;
		}
		// Example: imageLen 3000 with 2800 sent leaves 200 bytes, so the last buffer is 200 bytes
		// long.
		if (imageLen - bytesSent < bufLen)
		{
			bufLen = imageLen - bytesSent;
			buffer = new byte[bufLen];
		}

		MessageFormat fmt =
			new MessageFormat (DeviceUtilities.getResource(
			"FwLoader.readError"));

		try
		{
			if (msg.getStatus() == 103 && image.read(buffer) < buffer.length)
			{
				Object[] a = {imageFile.getName()};
				goIdle(new FwLoadError(fmt.format(a)));
				return;
			}
		}
		catch(IOException ioe)
		{
			goIdle(new FwLoadError(
				fmt.format(imageFile.getName())));
			return;
		}

		// hang onto it so that we can keep track of retries

		msg = new UtilMsgFlashLoad(dest, this, imageLen, bufLen);
		// Only a block numbered 0 gets the 2000 ms timeout, the same as the first block in
		// sendFirstBlock().
		if (seqnum == 0)
			msg.setTimeoutValue(2000);

		msg.setBuffer(buffer); //data to be written
		msg.setSeqNum(seqnum); //packet number to be written

		//send the packet

		if (!agent.loadFirmware(msg))
		{
			goIdle(new FwLoadError(14));
		}
	}

	/**
	 * Unpack the image if possible.
	 */
	private void unpackImage()
	{
		if (handleCancel()) return;
		this.state = UNPACK;
		fireEvent(6004,null,true);
		sw.unpackFwImage(imageName);
	}

	/**
	 * Go to idle state and note the error.  Release admin to clean up,
	 * or go idle directly if canceled.
	 * @param error
	 */
	private synchronized void goIdle(ErrorType error)
	{
		this.exiterror = error;

		// CANCEL is kept so that cancel ends at once. Otherwise admin is released and the release
		// event (239 or 352) calls idle().
		if (state != CANCEL) state = CLEANUP;

		buffer = null;

		if (image != null)
		{
			try { image.close(); } catch (IOException ioe) { }
			image = null;
		}

		if (watchdog != null)
		{
			watchdog.cancel();
			watchdog = null;
		}

		if (state != CANCEL)
		{
			sw.releaseAdmin();
		}
		else
		{
			idle();
		}
	}

	/**
	 * Stop listening to the switch, leave quiet mode, generate the done
	 * event and return to the idle state.
	 */
	private synchronized void idle()
	{
		sw.removeChassisEventListener(this);
		quietFabric(false);

		fireEvent(6001,null,exiterror);

		state = IDLE;
	}

    /**
     * Indicate that the fabric should enter or exit quiet mode
     *
     * @param quiet indicate that fabric is entering or exiting quiet mode
     */
    private void quietFabric(boolean quiet)
    {
		// In quiet mode polling is limited to fwLoadPollFilter and the session timer is stopped; a
		// null filter restores normal polling.
		fabric.setPollingFilter((quiet?fwLoadPollFilter:null));
		fabric.enableSessionTimer(!quiet);
    }


	/**
	 * Receive Chassis events in order to respond to changes in sw state
	 */
	public void receiveEvent(ChassisEvent e)
	{
		switch(e.getEventType())
		{
		case 381: // admin granted
			switch (state)
			{
			case FTP_UPLOAD: ftpUpload(); return;
			case UTIL_UPLOAD: sendFirstBlock(); return;
			// Admin granted after a cancel is released straight away; the release event then
			// finishes through idle().
			case CANCEL: sw.releaseAdmin(); return;
			default: handleCancel();
			}
			break;
		case 239:
		    // Only CLEANUP or CANCEL ends the session on this event; in other states it is
		    // ignored.
		    if ((state == CLEANUP) || (state == CANCEL))
		    {
		        idle();
		    }
			break;
		case 345: // result of unpacking the image
			if (state == UNPACK)
			{
				if (e.isSuccessful())
				{
					fireEvent(6002,null,e.getErrorType());
					// After a successful unpack the session stays open until event 281 or the
					// watchdog ends it.
					watchdog = new Timer();
					watchdog.schedule(new FwWatchdogTask(), UNPACK_TIMEOUT);
				}
				else
				{
					goIdle(e.getErrorType());
				}
			}
			else
			{
                handleCancel();
			}
			break;
		case 238:
			if ((state != FTP_UPLOAD) && (state != UTIL_UPLOAD))
			{
				handleCancel();
			}
			else if (e.isSuccessful())
			{
				// In an upload state a successful event only cleans up the stored image; the
				// session goes on.
				sw.cleanupFwImage();
			}
			else
			{
				goIdle(e.getErrorType());
			}
			break;
		case 281:
			if (state == UNPACK)
			{
				if (watchdog != null)
				{
					// The watchdog is cancelled so it cannot call goIdle() a second time after
					// this result.
					watchdog.cancel();
				}
				goIdle(e.getErrorType());
			}
			break;
		case 352:
            if ((state == CLEANUP) || (state == CANCEL))
            {
                idle();
            }
			break;
		default:
		}

	}

	/**
	 * Watch the FTP while an FTP transfer is going on.
	 */
	public void receiveEvent(FtpClientEvent e)
	{
		switch (e.getType())
		{
		case 0: // data transferred
			fireEvent(6000,e.getValue(),true);
			break;
		default:
		}
	}

	/**
	 * Utility messages are received here.  Just use them to load image.
	 */
	public void receiveMessage(
		UtilMessage msg
	)
	{
	    if (handleCancel()) return;
	    
		if ((state == CONT_UTIL_UPLOAD) && (msg instanceof UtilMsgFlashLoad))
		{
			sendNextBlock((UtilMsgFlashLoad)msg);
		}
	}

	/**
	 * Add an FWLoaderEventListener
	 */
	public void addEventListener(FwLoaderEventListener l)
	{
		if (l == null) return;
		synchronized (eventListeners)
		{
			if (!eventListeners.contains(l)) eventListeners.add(l);
		}
	}

	/**
	 * Remove an FWLoaderEventListener
	 */
	public void removeEventListener(FwLoaderEventListener l)
	{
		if (l == null) return;
		synchronized (eventListeners)
		{
			if (eventListeners.contains(l)) eventListeners.remove(l);
		}
	}

	/**
	 * Pass FwLoaderEvent's with boolean success types
	 */
	public void fireEvent(int id, Object value, boolean success)
	{
		fireEvent(new FwLoaderEvent(this, id, value, success));
	}

	/**
	 * Pass FwLoaderEvent's with error type error types
	 */
	public void fireEvent(int id, Object value, ErrorType err)
	{
		fireEvent(new FwLoaderEvent(this, id, value, err));
	}


	/**
	 * Fire a FwLoaderEvent to all registered FwLoaderEventListeners
	 * @param e
	 */
	public void fireEvent(FwLoaderEvent e)
	{
		List listeners;
		synchronized(eventListeners)
		{
			// A copy is taken under the lock, so listeners may add or remove themselves during
			// dispatch, and callbacks run without holding the lock.
			listeners = ((ArrayList)eventListeners.clone());
		}

		Iterator iterator = listeners.iterator();
		while (iterator.hasNext())
		{
			((FwLoaderEventListener)iterator.next()).receiveEvent(e);
		}
	}
	
	/**
	 * Ends the session if unpacking has not finished in time
	 */
	class FwWatchdogTask extends TimerTask {
		public void run() {
			// Runs on the Timer thread. goIdle() is synchronized against the event handlers.
			goIdle(new FwLoadError(13));
		}
	}
}
