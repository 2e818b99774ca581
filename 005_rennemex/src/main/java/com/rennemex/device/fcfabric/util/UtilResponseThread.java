package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FabricUtilities;

/**
 * Single consumer that hands queued responses to their listeners. A UtilMsgNotifySml with no
 * listener goes to the agent as event 601. Any other message without a listener is dropped.
 */
public class UtilResponseThread extends Thread {
	// queue of response messages
	UtilMessageQueue responseQueue = new UtilMessageQueue();
	UtilAgent agent;
	volatile boolean shouldRun = true;
	private static int instanceNumber = 0;

	public UtilResponseThread(UtilAgent agent) {
		setName("UtilResponseThread-" + instanceNumber++);
		this.agent = agent;
	}

	public UtilResponseThread(String destDescr, UtilAgent agent) {
		setName("UtilResponseThread-" + instanceNumber++ + "-<" + destDescr
				+ ">");
		this.agent = agent;
	}

	/**
	 * The thread runs forever so die should be called when the Util finishes
	 * with the section
	 */
	public void die() {
		shouldRun = false;
		synchronized (this) {
			this.notify();
		}
	}

	public void run() {
		while (shouldRun) {
			try {
				UtilMessage msg = responseQueue.dequeueMessage();
				if (msg != null) {
					UtilEventListener l = msg.getListener();

					if (l != null) {
						l.receiveMessage(msg);
					} else {
						// For notifies there will not be a listener,
						// so hand them to the agent as an event
						if (msg instanceof UtilMsgNotifySml) {
							agent.fireComAgentEvent(601, msg);
						}
					}
				} else {
					// nothing queued - wait until callResponse or die
					// sends a notify
					synchronized (this) {
						// The queue is checked again under the lock. callResponse queues and
						// notifies under the same monitor, so a message arriving after the empty
						// dequeue is not missed.
						if (shouldRun && responseQueue.getNumberInQueue() == 0) {
							try {
								// die() also notifies here. The loop then re-reads shouldRun.
								wait();
							} catch (InterruptedException ie) {
								System.out.println("Repsonse thread interrupted.");
							}
						}
					}
				}

			} catch (Throwable e) {
				//catch all errors here so the response thread never dies
				e.printStackTrace();
				String str = FabricUtilities.stackTraceToString(e
						.getStackTrace());
				FabricUtilities.logMessage(toString() + " :" + e.toString() + "\n"
						+ str);
			}
		}
	}

	public void callResponse(UtilMessage respMsg) {
		boolean needToLog = false;

		// Debugging - log messages that are being returned from the device with
		// error
		// conditions

		// Check for a bad header and non-null error codes
		if (respMsg.getStatus() == 104) {
			// Status 104 with codes 0, 5, 12 or 14 is not logged.
			switch (respMsg.getErrorCode()) {
			case 0:
				break;
			case 5:
				break;
			case 12:
				break;
			case 14:
				break;
			default:
				needToLog = true;
			}

		}

		// Check for a parse error and a non-null SML response code
		if (respMsg.getStatus() == 105) {
			if (respMsg instanceof UtilMsgSml) {
				UtilMsgSml smlMsg = (UtilMsgSml) respMsg;
				for (int i = 0; i < smlMsg.getNumberOfResponses(); i++) {
					// With status 105, any SML code other than 0 or 24 is logged.
					if ((smlMsg.getResponse(i).getErrorCode() != 24) && (smlMsg.getResponse(i).getErrorCode() != 0)) {
						needToLog = true;
					}

				}
			} else {
				needToLog = true;
			} // if the message is not an instance of UtilMsgSML then something
			// is up so
			// pass this along
		}

		// now check for any set commands that failed - this is our error
		// condition
		if (respMsg instanceof UtilMsgSml) {
			UtilMsgSml smlMsg = (UtilMsgSml) respMsg;
			if (smlMsg.getIsSetCommand()) {
				if (!smlMsg.AllResponsesOk())
					needToLog = true;
			}
		}

		// log the message that we are about to return to the api
		if (needToLog && (respMsg.getStatus() != 107)) {
			FabricUtilities.logMessage(respMsg.getDataTransfered());
		}

		// now we're ready to queue it and fire
		synchronized (this) {
			// Queued and notified under the same lock run() holds while it checks the queue.
			responseQueue.queueMessage(respMsg, false);
			this.notify();
		}
	}
}
