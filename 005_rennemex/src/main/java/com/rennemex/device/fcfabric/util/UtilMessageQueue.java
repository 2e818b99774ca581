package com.rennemex.device.fcfabric.util;

import java.util.Vector;

/**
 * This class a list of UtilMessages.
 **/
public class UtilMessageQueue {
  public UtilMessageQueue() {
    messageList = new Vector();
  }

  /**
   * Places a message in the queue. 
   *
   * @param clearPackets set to false if want to resend the same UtilMessage object, else set to true
   */
  public synchronized boolean queueMessage(UtilMessage msg,
                                           boolean clearPackets) {
    // Passing false keeps the old packets so the same message can be resent as it is.
    if (clearPackets) {
      msg.setReceivePacket(null);
      msg.setSendPacket(null);
    }

    messageList.add(msg);

    notify();

    return true;
  }

  /**
   * The queue is FIFO and returns null, rather than waiting, when empty.
   */
  public synchronized UtilMessage dequeueMessage() {
    if (messageList.size() > 0) {
      UtilMessage msg = (UtilMessage) messageList.firstElement();
      messageList.removeElementAt(0);
      return msg;
    } else {
      return null;
    }
  }

  public int getNumberInQueue() {
    return messageList.size();
  }

  private Vector messageList;
}
