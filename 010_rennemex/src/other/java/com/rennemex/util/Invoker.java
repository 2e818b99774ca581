/*
 * Runs Runnables one at a time, in the order they were queued, on a single background thread that
 * the constructor starts. invokeLater appends an Invocation to a linked queue and returns at once.
 * invokeAndWait appends one and blocks on that Invocation's monitor until the dispatch thread sets
 * done and notifies. dispose queues a final Runnable that clears the loop flag, so work queued
 * earlier still runs; the queue is then closed, and anything left in it is marked done without
 * running.
 */
package com.rennemex.util;

/**
 * Class providing thread safe invocations of a Runnable on a
 * dedicated dispatch thread.
 *
 */
public final class Invoker
{
    protected DispatchQueue dispatchQueue = new DispatchQueue();
    protected DispatchThread dispatchThread = new DispatchThread();
    /**
     * Shared by all Invokers and used only to number thread names: the first Invoker's thread is
     * Invoker-dispatchThread-0, the next one -1.
     */
    static int threadCount = 0;

    public Invoker()
    {
        // The thread blocks in get at once and sleeps there until the first add.
        dispatchThread.start();
    }

    class Invocation
    {
        Runnable runnable;

        // Set by the dispatch thread, under the Invocation's lock, once the runnable has run.
        boolean done;

        public Invocation(Runnable targetComponent)
        {
            this.runnable = targetComponent;
        }
    }

    class DispatchQueue
    {
        QueueItem head;
        QueueItem tail;
        boolean closed;

        class QueueItem
        {
            Invocation invocation;
            QueueItem next;

            QueueItem(Invocation invocation)
            {
                this.invocation = invocation;
                this.next = null;
            }
        }

        /**
         * Once closed, an invocation is marked done without running, so an invokeAndWait caller
         * finds done true and never starts waiting.
         */
        public synchronized void add(Invocation invocation)
        {
            if (closed)
            {
                invocation.done = true;
                return;
            }
            QueueItem newItem = new QueueItem(invocation);
            // A null head means the queue is empty. tail may still point at an item already taken,
            // so both are reset. Only this case needs notifyAll, because get waits only while head
            // is null.
            if (head == null)
            {
                head = newItem;
                tail = newItem;
                notifyAll();
            } else
            {
                tail.next = newItem;
                tail = newItem;
            }
        }

        public synchronized Invocation get()
        {
            // Wait until an item is available and return it.
            QueueItem localHead = null;
            // Head is rechecked after every wakeup. An interrupt is swallowed, so get keeps
            // waiting for an item.
            while ((localHead = head) == null)
            {
                try
                {
                    wait();
                } catch (InterruptedException e)
                {
                }
            }
            head = localHead.next;
            return localHead.invocation;
        }

        void close()
        {
            QueueItem item;
            // closed is set in the same locked block that detaches the list, so no add can slip in
            // an item after the leftovers are taken.
            synchronized (this)
            {
                closed = true;
                item = head;
                head = null;
            }
            for (; item != null; item = item.next)
            {
                // Each waiter blocks on its own Invocation's monitor, so it is notified under that
                // lock rather than the queue's.
                synchronized (item.invocation)
                {
                    item.invocation.done = true;
                    item.invocation.notifyAll();
                }
            }
        }
    }

    class DispatchThread extends Thread
    {
        private volatile boolean doDispatch = true;

        public DispatchThread()
        {
            super("Invoker-dispatchThread-" + threadCount++);
        }

        /**
         * The flag is cleared by a Runnable queued last, so a thread blocked in get wakes, runs
         * every item queued before it and then exits.
         */
        public void stopDispatching(boolean wait)
        {
            // Invoke a dummy request that ends the thread after the requests queued before it
            invokeLater(new Runnable()
            {
                public void run()
                {
                    doDispatch = false;
                }
            });
            // Joining from the dispatch thread itself would wait for its own end and never return,
            // so the wait is skipped there.
            if (wait && (Thread.currentThread() != DispatchThread.this))
            {
                try
                {
                    join();
                } catch (InterruptedException e)
                {
                }
            }
        }

        public void run()
        {
            while (doDispatch)
            {
                try {
                    if (isInterrupted()) {
                        doDispatch = false;
                        continue;
                    }
                    Invocation invocation = dispatchQueue.get();
                    try
                    {
                        // The finally marks the invocation done even when the Runnable throws, so
                        // invokeAndWait still returns.
                        invocation.runnable.run();
                    } finally
                    {
                        synchronized (invocation)
                        {
                            invocation.done = true;
                            invocation.notifyAll();
                        }
                    }
                } catch (ThreadDeath t)
                {
                    // We're done.
                    doDispatch = false;
                } catch (Throwable t)
                {
                    // * CRITICAL *
                    // Do not STOP on exceptions.
                    System.err.println("Exception occurred during event dispatching:");
                    t.printStackTrace();
                }
            }
            // After the stop request runs, this releases invokeAndWait callers whose items were
            // queued after it.
            dispatchQueue.close();
        }
    }

    public final void dispose()
    {
        dispose(true);
    }

    public final void dispose(boolean wait)
    {
        dispatchThread.stopDispatching(wait);
    }

    public final void invokeAndWait(Runnable runner)
    {
        // Check to see whether we are currently executing on the
        // Invoker's processing thread.  Waiting there would never return.
        if (Thread.currentThread() == dispatchThread)
        {
            // This is an error - we will not be able to report
            // failure, so just fail
            throw new Error("Cannot call invokeAndWait from the dispatcher thread");
        } else
        {
            Invocation invocation = new Invocation(runner);
            // The item is added while this thread holds the Invocation's lock. The dispatch thread
            // therefore blocks at its own synchronized block until wait releases the lock, and its
            // notify cannot be lost.
            synchronized (invocation)
            {
                dispatchQueue.add(invocation);
                boolean interrupted = false;
                // Waits until the Runnable has run; an interrupt is remembered and restored after.
                while (!invocation.done)
                {
                    try
                    {
                        invocation.wait();
                    } catch (InterruptedException e)
                    {
                        interrupted = true;
                    }
                }
                if (interrupted)
                {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public final void invokeLater(Runnable runner)
    {
        // After the loop has closed the queue, the Runnable is dropped without running.
        dispatchQueue.add(new Invocation(runner));
    }

    class TestRunnable implements Runnable
    {
        public void run()
        {
            System.out.println("TestRunnable.run()");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Five Runnables are queued without waiting, then five more through invokeAndWait. The first
     * of these returns only after all six have run, each sleeping one second, so about six
     * seconds. dispose then waits for the thread to finish.
     */
    public static void main(String args[])
    {
        Invoker invoker = new Invoker();
        for (int i = 0; i < 5; i++) {
            System.out.println("main() calling invokeLater()");
            invoker.invokeLater(new Runnable() {
                public void run()
                {
                    System.out.println("TestRunnable.run()");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
            );
        }
        for (int i = 0; i < 5; i++) {
            System.out.println("main() calling invokeAndWait()");
            invoker.invokeAndWait(new Runnable() {
                public void run()
                {
                    System.out.println("TestRunnable.run()");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
            );
        }
        invoker.dispose();
    }
}
