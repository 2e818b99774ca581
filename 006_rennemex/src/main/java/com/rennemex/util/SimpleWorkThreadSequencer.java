package com.rennemex.util;

import java.util.LinkedList;

/**
 * This class is used to run "Schedulable" tasks sequencially rather than 
 * asycnronously. A task should operate independently of another task. It
 * processes only one task at a time until the task is complete and then it
 * executes the next task that is queued up. New Tasks can be added to the 
 * queue of Threads to be processed at any time. This Class would be used
 * in situations where there would be many Threads wanting to manipulate 
 * shared information. This would prevent collisions
 * in Threads mainpulating and sharing of the same data and other problems that
 * can occur when several Threads run concurrently. 
 */
public class SimpleWorkThreadSequencer {

	protected static String m_ThreadName = "";
	protected static ProcessThreads m_ProcessWorkThread;
	protected static SimpleWorkThreadSequencer m_Instance = null;
	/**
	 * Volatile so the startup check in addThread sees a value set by another thread. The worker
	 * resets it to false when its loop exits.
	 */
	protected static volatile boolean m_ThreadRunning = false;
	
	/**
	* Constructor
	*/
	private SimpleWorkThreadSequencer() {
    	// One worker thread is created per instance but is started only when the first task is
    	// queued.
    	m_ProcessWorkThread = new ProcessThreads(this);
	}

	/**
	* Method To Get the Instance of this Class
	* @return single SimpleThreadSequencer instance
	*/
	public static synchronized SimpleWorkThreadSequencer instance() {
		if (m_Instance == null) {
			m_Instance = new SimpleWorkThreadSequencer();
		}
		return m_Instance;
	}

	/**
	* Method to Add a New Thread to the Queue; the most recently added Thread is processed first.
	*/	
	public int addThread (Thread newThread) {
		int currentThreadsInQueue = 0;
		// The returned count includes the new task, e.g. 2 already queued gives 3.
		currentThreadsInQueue =  m_ProcessWorkThread.addThread(newThread);

		//Start the thread if it is not running.
		synchronized (SimpleWorkThreadSequencer.class) {
			if (!m_ThreadRunning) {
				m_ProcessWorkThread.setContinueProcessing(true);
				startThread();
				m_ThreadRunning = true;
			}
		}
		return currentThreadsInQueue;
	}

	/**
	* Method to call to Shutdown the ThreadProcess Instance if need be.
	*/	
	public void shutdownThread () {
		m_ProcessWorkThread.setContinueProcessing(false);
		// Wakes the worker if it is waiting so it rechecks the flag and exits. A task already
		// running is allowed to finish.
		m_ProcessWorkThread.notifyThisThread();
	}

	/**
	* Method to query whether or not the current ThreadProcess is still running
	* @return boolean
	*/	
	public boolean isThreadRunning() {
		return m_ThreadRunning;
	}

	/**
	* Method to query whether or not the current ThreadProcess should continue be running
	* which would be false if the shutdownThread() method was called before this query.
	* @return boolean 
	*/	
	public boolean isThreadSequencerEnabledOn () {
		boolean returnValue = false;

		if (m_ProcessWorkThread != null) {
			returnValue = m_ProcessWorkThread.isSetToContinueProcessing();
		}
	return returnValue;
	}

	/**
	* Method to start the ThreadProcess if not already running
	*/	
	public void startThread() {
		synchronized (SimpleWorkThreadSequencer.class) {
			if (!m_ThreadRunning) {
				if (m_ProcessWorkThread.getState() != Thread.State.NEW) {
					// A finished worker cannot be started again, so a new one takes over its queue.
					ProcessThreads next = new ProcessThreads(this);
					next.m_WorkQueue = m_ProcessWorkThread.m_WorkQueue;
					m_ProcessWorkThread = next;
				}
				m_ProcessWorkThread.start();
			}
		}
	}

	/*
	* Private Class to process task and run ThreadTask Objects
	* It sequentially checks for more tasks in the task work queue and
	* when found, executes it. Otherwise it waits until a new task is added. 
	*/
	private static class ProcessThreads extends Thread {

		//Synchronized Work Queue Object
		private volatile LinkedList m_WorkQueue;

		//Flag to indiacte whether or not we should continue to process tasks
		private volatile boolean m_ContinueProcessingThreads;

		//Encapsulating object
		private final SimpleWorkThreadSequencer owner;

		/**
		* Constructor.
		*/
		@SuppressWarnings("unchecked")
		public ProcessThreads (SimpleWorkThreadSequencer in_owner){
			owner=in_owner;
        	m_ContinueProcessingThreads = true;
			m_WorkQueue = new LinkedList();
			// Daemon, so a pending or idle queue does not keep the JVM alive.
			setDaemon(true);
			setName("SimpleWorkThreadSequencer");
		}

		/*
		* Method to add task to the synchronized work queue.
		* Also notifies the ProcessThreadTask that work has
		* been entered into the Queue so that the queue can 
		* be processed by starting up this wait queue thread.
		*/
		@SuppressWarnings("unchecked")        
		public int addThread (Thread newThread){
			int currentThreadsInQueue = 0;
			try {
				synchronized (m_WorkQueue) {
					 currentThreadsInQueue = m_WorkQueue.size();
					 currentThreadsInQueue = currentThreadsInQueue + 1;
					 m_WorkQueue.add(newThread);
				}

				if (Trace.shouldOutput(400))
					Trace.traceAt(Trace.LEVEL_TRACE, "Add Thread to Queue SimpleWorkThreadSequencer:" + m_ThreadName + ", Num ThreadTasks: " + currentThreadsInQueue);

				// Sent after the lock is released. The worker checks for an empty queue before
				// waiting, so a task added while another runs is still picked up.
				notifyThisThread();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return currentThreadsInQueue;
		}

		/**
		* Overridden method called when the ProcessThread task is started (eg. thread.start())
		*/
		public void run() {
		Thread currentThread = null;
			while (m_ContinueProcessingThreads) {
				try {
					//Get the next thread in the queue
					currentThread = getNextThreadObj();
					if (currentThread != null) {
						//Run the thread
						currentThread.run();
					}
					
					//Wait until notified by a queued task, unless tasks are already queued.
					try {
						synchronized (m_WorkQueue) {
							// Waiting only on an empty queue avoids sleeping past a notify sent
							// while the previous task was running.
							if (m_WorkQueue.size() == 0 && m_ContinueProcessingThreads) {
								m_WorkQueue.wait();
							}
						}
					} catch (InterruptedException ex) {
					}

				} catch (Exception e) {
						// A task that throws is logged and the loop goes on to the next task.
						Trace.warn("Error encountered with SimpleWorkThreadSequencer:Error Message-" + e.getMessage());
						e.printStackTrace();
				}
			}
			m_ThreadRunning = false;
		}

		/**
		* Flag used in conjunction with the "m_ContinueProcessingThreads" which indicates
		* whether the while loop in the overridden run methed should remain looping or quit looping.
		* This method allows objects using this class to set the flag externally.
		* @param boolean 
		*/	
		public void setContinueProcessing (boolean continueProcessing) {
			m_ContinueProcessingThreads = continueProcessing;
		}
	
		/**
		* Flag to determine whether the while loop should remain processing
		* @return boolean
		*/	
		public boolean isSetToContinueProcessing () {
			return m_ContinueProcessingThreads;
		}
	
		/**
		* Notify this class that tasks are available to be processed.
		*/
		public void notifyThisThread() {
			synchronized (m_WorkQueue) {
				m_WorkQueue.notify();
			}
		}
	
		//Gets the next task to be run in the queue
		public Thread getNextThreadObj () {
		Thread currentThread = null;
			try {
				synchronized (m_WorkQueue) {
					if (m_WorkQueue.size() > 0) {
						// removeLast makes the queue last-in, first-out, so the newest task runs
						// first.
						currentThread = (Thread) m_WorkQueue.removeLast();
					}
				}

				if (Trace.shouldOutput(400))
					Trace.traceAt(Trace.LEVEL_TRACE, "Remove Last Thread from Queue in SimpleWorkThreadSequencer");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return currentThread;
		}			
	}	
}
