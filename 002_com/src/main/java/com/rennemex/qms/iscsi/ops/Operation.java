package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.util.ConfigurationManager;

import javax.swing.SwingUtilities;

/**
 * Operation is an object that performs a longer time consuming
 * task.  It can then notify the Ui so that it does not lock.
 * Only one method needs to be implemented.
 */
public abstract class Operation extends ConfigurationManager {
  public static final int UNINITIALIZED = -1;

  /**
   * Only one listener is held, and addListener replaces any previous one.
   */
  private OperationListener m_Listener;

  /**
   * Stays -1 until a subclass reports a result.
   */
  private volatile int m_Status = UNINITIALIZED;

  private volatile int m_InProcessStatus;

  private boolean m_Complete = false;

  private Object m_NotifyCompleteObject;

  // Status values for in process
  public static final int IN_PROCESS_OK = 0;

  public static final int BAD_PASSWORD = 1;

  public static final int BIOS_ENABLED_NO_RESET = 2;

  // indicate that no notifications are sent but still do operations
  protected volatile boolean m_NonOperationWaitMode = false;

  // do server queue overrides
  protected volatile boolean m_OverrideSameQueueLimit = false;

  /**
   * Constructs an Operation.
   */
  public Operation() {
  }

  public void addListener(OperationListener listener) {
    if (listener == null)
      throw new IllegalArgumentException("Operation: OperationListener is null!");

    m_Listener = listener;
  }

  /**
   * Clears whatever listener is set, whatever argument is passed.
   */
  public void removeListener(OperationListener listener) {
    m_Listener = null;
  }

  public abstract void execute();

  /*
   * Represents the status of the commit operation. If needed, the listener can
   * listen on the this value when it receives the complete event.
   */
  public int getStatus() {
    return (m_Status);
  }

  public void setStatus(int status) {
    m_Status = status;
  }

  public int getInProcessStatus() {
    return (m_InProcessStatus);
  }

  public void setInProcessStatus(int status) {
    m_InProcessStatus = status;
  }

  /**
   * Start and update notifications are queued on the Swing event thread and return at once.
   * Non-wait mode suppresses all three notifications.
   */
  public void notifyStarted(String message, int severity) {
    if (m_NonOperationWaitMode) {
      return;
    }

    OperationEvent event = new OperationEvent(this, message, severity);
    OperationStartRunnable start = new OperationStartRunnable(m_Listener, event);
    SwingUtilities.invokeLater(start);

  }

  public void notifyUpdate(String message, int severity) {
    if (m_NonOperationWaitMode) {
      return;
    }

    OperationEvent event = new OperationEvent(this, message, severity);
    OperationUpdateRunnable start = new OperationUpdateRunnable(m_Listener, event);
    SwingUtilities.invokeLater(start);

  }

  /**
   * Blocks until the listener has handled the event. invokeAndWait throws an Error when called on
   * the event dispatch thread, so this must run on a worker thread. Interruption and listener
   * exceptions are ignored.
   */
  public void notifyComplete(String message, int severity) {
    if (m_NonOperationWaitMode) {
      return;
    }

    OperationEvent event = new OperationEvent(this, message, severity);
    OperationCompleteRunnable complete = new OperationCompleteRunnable(m_Listener, event);

    // want an answer before doing more stuff
    try {
      SwingUtilities.invokeAndWait(complete);
    } catch (Exception e) {
    }
  }

  public void setNonOperationWaitMode(boolean nonOperationWaitMode) {
    m_NonOperationWaitMode = nonOperationWaitMode;
  }

  public boolean isNonOperationWaitMode() {
    return (m_NonOperationWaitMode);
  }

  public void setOverrideSameQueueLimit(boolean overrideLimit) {
    m_OverrideSameQueueLimit = overrideLimit;
  }

  public boolean isOverrideSameQueueLimit() {
    return (m_OverrideSameQueueLimit);
  }

  // Whether the operation has been marked complete
  public boolean getComplete() {
    return (m_Complete);
  }

  // Marks the operation as complete
  protected void setComplete() {
    m_Complete = true;
  }

  // the object that is notified when the operation is done

  public void setNotifyCompleteObject(Object notifyObject) {
    m_NotifyCompleteObject = notifyObject;
  }

  /**
   * Wakes one thread waiting on the registered object; waiters must wait on that same object. With
   * no object set, nothing happens.
   */
  public void notifyDone() {
    try {
      if (m_NotifyCompleteObject != null) { // if not the object that needs synch to complete, we fail out
        synchronized (m_NotifyCompleteObject) {
          m_NotifyCompleteObject.notify();
        }
      }
    } catch (Exception e) {
    }
  }

}
