package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;

import java.util.LinkedList;

/**
 * Thread that executes queued operations one after another.
 *
 */

public class CommThread
    extends Thread {

    /*
    * Maximum number of instances of the same type of operation
    * allowed in the queue (including the active one); 1 by default.
    */
    public static final int MAX_SAME_OP_ENTRY_IN_QUEUE = iSCSIConstants.getExtInt("iscsi.operation.thread.com.queue.max.same.entry", 1);

    private volatile LinkedList    m_OperationList;
    private volatile boolean m_ShouldRun;

    private volatile String  m_ActiveOperationName = "";
    private          String  m_ThreadName =  "";

    public CommThread() {
        m_OperationList = new java.util.LinkedList();
        setDaemon(true);
    }

    /**
    * Removes and returns the first operation of the queue,
    * or null if the queue is empty.
    */
    public Operation dequeue() {
        Operation operation = null;

        synchronized (m_OperationList) {
            if (!m_OperationList.isEmpty()) {
                operation = (Operation)m_OperationList.removeFirst();
           } // end if something to remove
        } // end synchronized

        return operation;
    } // end dequeue()


    /**
    * Adds the operation to the operation queue list.
    */
    public boolean enqueue(Operation operation) {
        boolean addedToQueue = false;
        synchronized (m_OperationList) {
            if (!(exceededNumSameEntry(operation))) {
                m_OperationList.add(operation);
                addedToQueue = true;
            } // end if number exceeded
       } // end synchronized

       if (addedToQueue) {
            // trace the queue contents if detailed tracing is on
            if (Trace.shouldOutput(400)) {
                Trace.traceAt(Trace.LEVEL_TRACE, new StringBuffer().append("Add Op-Operations in Queue:").append(m_ThreadName).append(getOpsInQueue()).append("\n").toString());
            } // end if greater tracing is on

            wake();
       } // end if able to add

       return addedToQueue;
    } // end enqueue()


    /**
    * Wake the 'wating' operation for more
    * operations to perform.
    */
    public void wake() {
        synchronized (m_OperationList) {
            m_OperationList.notify();
        }
    } // end wake()

    /**
    * Stop the thread from running.
    * The ops must complete or are tossed before this
    * is called.
    */
    public void stopThread() {
        m_ShouldRun = false;
        synchronized (m_OperationList) {
            m_OperationList.notify();
        }
    } // end stopThread()


    /**
    * Perform a search through the list and return true if
    * the number of same type operations exceeds the
    * MAX_SAME_OP_ENTRY_IN_QUEUE limit.
    */
    public boolean exceededNumSameEntry(Operation op) {
        boolean haveExceeded = false;

        if (op.isOverrideSameQueueLimit()) {
            // ignore any calls for special operation which overrides
            // same que limit
            haveExceeded = false;
            return haveExceeded;

        } // end if special op which overrides que limit

        String thisOpsRequest = op.getClass().getName();

        int numThisOpRequest = 0;

        if (m_OperationList.size() >= (MAX_SAME_OP_ENTRY_IN_QUEUE - 1)) {

            Object[] currentOperationQueue = m_OperationList.toArray();

            for (int i=0; i < currentOperationQueue.length; i++) {
                if (currentOperationQueue[i] != null) {
                    String opsInQueue = currentOperationQueue[i].getClass().getName();
                    if (opsInQueue.equals(thisOpsRequest))
                        numThisOpRequest++;
                } // end if valid operation
            } // end for each operation in queue

            if (m_ActiveOperationName.equals(thisOpsRequest)) {
                // check if the active operation matches the
                // incoming request
                numThisOpRequest++;
            } // end if active operation is match

            if ((numThisOpRequest + 1) > MAX_SAME_OP_ENTRY_IN_QUEUE) {
                // dont add same one more then allowed in queue
                haveExceeded = true;
                Trace.warn(new StringBuffer().append("CommThread Operation Queue, "). append("EXCEEDED NUMBER OF Operations of the same kind (").append(MAX_SAME_OP_ENTRY_IN_QUEUE).append(") for class: \n").append(thisOpsRequest).toString());

            } // end if number of same is too much

        } // end if enough operations exist on queue to have to perform this check

        return haveExceeded;
    } // end exceededNumSameEntry()


    /**
    * Returns the class names of the queued operations,
    * each preceded by a new line.
    */
    public String getOpsInQueue() {
        StringBuffer operationList = new StringBuffer();

        synchronized (m_OperationList) {

            Object[] currentOperationQueue = m_OperationList.toArray();

            for (int i=0; i < currentOperationQueue.length; i++) {
                operationList.append(new StringBuffer().append("\n").append(currentOperationQueue[i].getClass().getName()).toString());
            } // end for operations on queue
       } // end synchronized

       return operationList.toString();
    } // end getOpsInQueue()


    /**
    * The main loop for the operation thrad.
    *
    * Deque items off the operation queue
    * and perform the indicated operation.
    *
    * If there are no items left on the
    * queue, enter a Thread.wait() state.
    */
    public void run() {
        Operation operation = null;
        Class     runningClass = null;
        String    className = "";

        m_ShouldRun = true;
        try {
            m_ThreadName = this.getName();
        } catch (Exception e) {

            e.printStackTrace();
        }
        while (m_ShouldRun) {

            try {

                // as long as there is an operation to perform
                // do not exit.
                while ( (operation = dequeue())
                    != null) {

                    m_ActiveOperationName = operation.getClass().getName();
                    operation.execute();
                    m_ActiveOperationName = "";

                    operation.notifyDone();

                    if (Trace.shouldOutput(400)) {
                        Trace.traceAt(Trace.LEVEL_TRACE, new StringBuffer().append("Op done-Operations in Queue:").append(m_ThreadName).append(getOpsInQueue()).append("\n").toString());
                    } // end if greater tracing is on

                } // end as long as queue contains commands

                try {
                    synchronized(m_OperationList) {
                        if (m_OperationList.isEmpty() && m_ShouldRun) {
                            m_OperationList.wait();
                        }
                    }
                } catch (InterruptedException ex) {}

            } catch (Exception e) {
                m_ActiveOperationName = "";
                className = "";
                if (operation != null) {
                    runningClass = operation.getClass();
                    className = runningClass.getName();
                } // end if operation known

                Trace.warn(new StringBuffer().append("Error encountered with Operation - \n    Class:").append(className).append("\n    Error Message: ").append(e.getMessage()).toString());

                e.printStackTrace();
                try {
                    operation.notifyComplete(new String("Error in Operation - " + e.getMessage()), 3);
                } catch (Exception ex) {}


            } // end catching error during operation processing

        } // end while this thread should run

    } // end run()

} // end CommThread class
