package com.rennemex.util;

/**
 *
 *      Invokes Runnables ... somewhere. Simple guaranteed
 *      delivery to one destination.
 *      
 *      Note: invokeAndWait() semantics are intentionally different than 
 *      javax.swing.SwingUtilities.invokeAndWait(). May not be reentrant.
 * 
 */
public final class Invoker
{
    //########################## A T T R I B U T E S ################//

    // reference to dispatch queue object
    protected DispatchQueue dispatchQueue = new DispatchQueue();

    // reference to dispatch thread object
    protected DispatchThread dispatchThread = new DispatchThread();

    // thread count
    static int threadCount = 0;


  
  //######################### C O N S T R U C T O R ###############//

  public Invoker()
  {
    // start the thread up
    this.dispatchThread.start();
  }


    //######################## C L A S S E S ########################//


    //--------------------------------------------------------------
    /**
     *
     * Wraps a Runnable to be dispatched.
     */
    class Invocation
    {
        /**
         * The Invocation is also the monitor that invokeAndWait waits on and the dispatch thread
         * notifies.
         */
        Runnable runnable;

        /**
         * Set by the dispatch thread, under the Invocation's lock, once the runnable has run.
         */
        boolean done;

        
        //------------------------------------------------------------
        /**
         *
         * a new runnable.
         * @param r 	the Runnable to dispatch.
         */
        public Invocation(Runnable r)
        {
            this.runnable = r;
        }
    }

    //--------------------------------------------------------------
    /**
     *
     * A simple FIFO queue of Invocations. The dispatch thread
     * is blocked until an Invocation call becomes available.
     */
    class DispatchQueue
    {

        //---------------------------------------------------
        /**
        * Main queue item pointer.
        */
        QueueItem head;

        
        //---------------------------------------------------
        /**
        * Tail of list.
        */
        QueueItem tail;
        boolean closed;

        
        //----------------------------------------------------
        /**
        * QueueItem inner class
        *
        */
        class QueueItem
        {

            //####################### attributes ##################################

            //------------------------------------------------------------
            /**
             * Null if this is the end of the queue.
             */
            QueueItem next = null;

            //-------------------------------------------------------------
            /**
             * The Invocation instance referenced for the item.
             */
            Invocation invocation;

            //########################### constructors ############################

            //------------------------------------------------------------
            /**
             *
             *                  List item constructor.
             * @param i 	the Invocation held by this item.
             */
            QueueItem(Invocation i)
            {
                this.invocation = i;
            }
        }

        public DispatchQueue()
        {
        }


        //------------------------------------------------------------
        /**
         *
         *  Adds an invocation to the queue. Wakes up a waiting
         *  dispatch thread if the queue was empty.
         * @param i 	the Invocation to add.
         */
        public synchronized void add(Invocation i)
        {
            // After the dispatch thread has ended nothing runs the invocation, so it is released.
            if (this.closed) {
                i.done = true;
                return;
            }
            QueueItem item = new QueueItem(i);

            // add at end
            if (this.head == null) {
                this.head = this.tail = item;
                // get() waits only while head is null, so a wake-up is needed only when the queue
                // goes from empty to non-empty.
                notifyAll();
            } else {
                // frw link
                this.tail.next = item;

                // new tail
                this.tail = item;
            }
        }
    
        //------------------------------------------------------------
        /**
        *
        * Gets the next invocation. Blocks for an invocation
        * if one is not immediately available.
        * @return		the next Invocation.
        */
        public synchronized Invocation get()
        {
            QueueItem item;
            // The loop rechecks head after each wake-up. An interrupt received while waiting is
            // consumed here and its flag cleared, so run()'s isInterrupted() check does not see
            // it.
            while ((item = this.head) == null)
            {
                // no items; wait for one
                try {
                    wait();
                } catch (InterruptedException e)
                {
                }
            } //while

            // tail is left on the taken item when the queue empties. add() tests head, not tail,
            // so that stale tail is never linked.
            this.head = item.next;

            return item.invocation;
        }

        /**
         * Ends the queue: invocations still in it are released without running.
         */
        void close()
        {
            QueueItem item;
            synchronized (this) {
                this.closed = true;
                item = this.head;
                this.head = null;
            }
            for (; item != null; item = item.next) {
                synchronized (item.invocation) {
                    item.invocation.done = true;
                    item.invocation.notifyAll();
                }
            }
        }
    } 



    //--------------------------------------------------------------
    /**
     *      Inner class - Dispatched invocations in this thread.
     */
    class DispatchThread extends Thread
    {
        // while true, thread continues dispatching invocations

        // volatile -- changes immediately in any running thread
        private volatile boolean doDispatch = true;

        public DispatchThread() {

          

          // threadCount is shared by all instances, so names run Invoker-dispatchThread-0, -1 and
          // so on.
          super("Invoker-dispatchThread-" + threadCount++);
        }

        //#################### methods ################################

        //------------------------------------------------------------
        /**
         *         Sets doDispatch == false 
         * @param waitForExit
         */
        public void stopDispatching(boolean waitForExit)
        {
            // invoke a dummy one that ends dispatching after everything queued before it
            // has run, and makes sure the dispatch thread is not sitting forever in a call
            // to DispatchQueue.get()
            Invoker.this.invokeLater(new Runnable() {
                    public void run()
                    {
                        DispatchThread.this.doDispatch = false;
                    }
                });

            // maybe wait till thread dies
            if (waitForExit && Thread.currentThread() != DispatchThread.this)
            {
                // don't hang on your own join()
                try {
                    // Reached only from other threads, since joining the current thread would
                    // never return.
                    DispatchThread.this.join();
                } catch (InterruptedException e)
                {
                }
            }
        }
    
        //------------------------------------------------------------
        /**
        *
        * This thread dispatches invocations on a single
        * queue. Side effect: doDispatch == false if isInterrupted()
        */
        public void run()
        {
            while (this.doDispatch)
            {
                try {
                    
                    // An interrupt seen between invocations ends the loop.
                    if (isInterrupted())
                    {
                        this.doDispatch = false;
                        continue;
                    }
                    // retrieve next invocation from dispatch queue
                    Invocation invocation = dispatchQueue.get();
                    // The notify runs even when the runnable throws, so an invokeAndWait caller is
                    // released either way.
                    try {
                        invocation.runnable.run();
                    } finally {
                        // always wake up a caller of invokeAndWait()
                        synchronized(invocation) {
                            invocation.done = true;
                            invocation.notifyAll();
                        }
                    }
                }
                catch (ThreadDeath t)
                {
                    // a stopped thread should not display an error message
                    this.doDispatch = false;
                }
                catch (Throwable t)
                {
                    // top-level catch for operation
                    System.err.println("Exception occurred during event dispatching:");
                    // Other throwables are printed and dispatching continues with the next
                    // invocation.
                    t.printStackTrace();
                }
            } // while
            dispatchQueue.close();
        }
    } // class



    //------------------------------------------------------------
    /**
     *
     *     Disposes of this Invoker and waits for the dispatch thread to exit.
     */
    public final void dispose()
    {
        this.dispose(true);
    }

    
    public final void dispose(boolean timed)
    {
        // timed is passed on as waitForExit: true joins the dispatch thread after the no-op is
        // queued.
        this.dispatchThread.stopDispatching(timed);
    }


    //------------------------------------------------------------
    /**
     *
     *  Queues the runnable and blocks until it has been run.
     */
    public final void invokeAndWait(Runnable runnable)
    {
        // Waiting here would block the only thread that could run the invocation.
        if (Thread.currentThread() == this.dispatchThread)
        {
            throw new Error("Cannot call invokeAndWait from the dispatcher thread");

        }
        
        
        Invocation invocation = new Invocation(runnable);

        // The lock is taken before queueing. The dispatch thread must acquire it to notify, so it
        // cannot notify until this thread is in wait(), and the wake-up cannot be lost.
        synchronized (invocation)
        {

            this.dispatchQueue.add(invocation);

            boolean interrupted = false;
            // Waits until the runnable has run; an interrupt is remembered and restored after.
            while (!invocation.done) {
                try {

                    invocation.wait();

                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }


    //-------------------------------------------------------------
    /**
    *
    *     Adds to a dispatch queue in a separate thread to be
    *         invoked as soon as it is available.
    */
    public final void invokeLater(Runnable runnable)
    {
        // The queue is FIFO, so the runnable runs after everything queued before it.
        this.dispatchQueue.add(new Invocation(runnable));
    }
    


    public static void main(String[] args)
    {
        final Invoker invoker;

        invoker = new Invoker();
        // The five 1 s tasks are queued first, so the first invokeAndWait returns after about 6 s
        // and each later one after about 1 s.
        for (int i = 0; i < 5; i++) {
            System.out.println("main() calling invokeLater()");
            invoker.invokeLater(new Runnable () {

                    public void run() {
                        System.out.println("TestRunnable.run()");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {

                        }
                    }
                }); //runnable
        } //for

        for (int i = 0; i < 5; i++) {
            System.out.println("main() calling invokeAndWait()");
            invoker.invokeAndWait(new Runnable () {

                    public void run() {
                        System.out.println("TestRunnable.run()");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {

                        }
                    }
                }); //runnable
        } //for


        invoker.dispose();
    }

    class TestRunnable implements Runnable {
        public TestRunnable() { }

        public void run() {
            System.out.println("TestRunnable.run()");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
        }
        
    }
 }
