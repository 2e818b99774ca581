package com.rennemex.device.fcfabric.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is a list of UtilMessages contained in a vectors, keyed by
 * FC addresses. Will only pull messages from a vector in the list that
 * aren't busy.
 **/
public class UtilMessageParallelQueue {
  static final Object fdKey = new Integer(0xfffffd);

  /**
   * Construct and empty list of Vectors of UtilMessages.
   **/
  public UtilMessageParallelQueue() {
    list = new HashMap();
  }

  /** Must set entry key to something if queuing for an edge switch.  This
   *  key is put in place of fdKey. */
  public void setEntryKey(Object key) {
    entryKey = key;
  }

  /** Gets the entry key, returns null if none set. */
  public Object getEntryKey() {
    return entryKey;
  }

  /**
   * Places a message in the queue. It is placed in a FIFO queue for the
   * corresponding fc address. Messages with set commands are placed in their
   * queue ahead of any get commands.
   *
   * @param clearPackets set to false if want to resend the same UtilMessage object, else set to true
   */
  public synchronized boolean queueMessage(UtilMessage msg,
                                           boolean clearPackets) {
    Object key = msg.getKey();

    // Messages keyed on fdKey are redirected to entryKey when one is set, so they share that key's
    // queue and its one-at-a-time limit.
    if (key.equals(fdKey) && (entryKey != null)) {
      key = entryKey;
    }

    Vector vec = (Vector) list.get(key);

    if (vec == null) {
      vec = new Vector();
      list.put(key, vec);
    }

    if (clearPackets) {
      msg.setReceivePacket(null);
      msg.setSendPacket(null);
    }

    // A set goes after any sets already at the head but before all gets, so each kind keeps FIFO
    // order: [S1, G1] plus S2 gives [S1, S2, G1].
    if (msg.getIsSetCommand()) {
      int index = 0;

      while ((index < vec.size()) && ((UtilMessage) vec.elementAt(index)).getIsSetCommand()) {
        index++;
      }

      vec.insertElementAt(msg, index);
    } else {
      vec.add(msg);
    }

    messagesInQueue++;
    // This wakes one thread waiting on this queue's monitor.
    notify();

    return true;
  }

  /**
   * Removes the first message from the list of each key that has no entry in
   * the given map yet and puts it into the map. As a result of this call, no
   * more than one message per key is handed out at a time.
   *
   *
   * @return the messages
   */
  public synchronized HashMap dequeueMessages(HashMap set) {
    // A key already holding a message in the caller's map is skipped, so each key has at most one
    // message out until the caller removes it. Empty vectors stay in the map and are visited too.
    Iterator it = list.keySet().iterator();

    // Iterate through the messageLists
    while (it.hasNext()) {
      Object key = it.next();
      Object value = set.get(key);

      if (value == null) {
        UtilMessage msg = dequeueNextMessage(key);

        if (msg != null) {
          set.put(key, msg);
        }
      }
    }

    return set;
  }

  /**
   * This is called only from synchronized methods, and the key always comes from list, so vec is
   * never null.
   */
  private UtilMessage dequeueNextMessage(Object key) {
    Vector vec = (Vector) list.get(key);

    if (vec.size() > 0) {
      UtilMessage msg = (UtilMessage) vec.firstElement();

      // set timeSent to a negative value to signal a new message
      msg.setTimeSent(-1);

      vec.removeElementAt(0);

      messagesInQueue--;

      return msg;
    }

    return null;
  }

  /**
   * Gets the number of messages in all the queues
   **/
  public int getNumberInQueue() {
    return messagesInQueue;
  }

  /* keyed by different types of objects */
  private HashMap list;

  /* number of messages in all queues */
  private int messagesInQueue = 0;

  /* used in place of fdKey when set */
  private Object entryKey = null;
}
