package com.rennemex.util;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Implement the read/write lock idiom.
 */
public class RWLock {
    /**
     * Holds one entry per thread, kept in arrival order. A writer holds the lock only while its
     * entry is first. A reader holds it while no writer entry is ahead of it.
     */
    private List waiters = new Vector();

    /**
     * Acquire the lock for read access.
     */
    public synchronized void readLock() {
        Thread thread = Thread.currentThread();
        // A thread that already has an entry reuses it, so the lock is reentrant and each acquire
        // adds one to the count.
        RWWaiter waiter = getWaiter(thread);
        if (waiter == null) {
            waiter = new RWWaiter(thread, RWWaiter.READER);
            waiters.add(waiter);
        }
        // A reader waits only for writers queued before it; readers ahead of it do not block it.
        // Interrupts are swallowed and the wait goes on.
        while (isBehindAWriter(waiter)) {
            try {
                wait();
            } catch (InterruptedException e) {
                // ok
            }
        }
        waiter.incCount();
    }

    /**
     * Acquire the lock for write access.
     */
    public synchronized void writeLock() {
        Thread thread = Thread.currentThread();
        // An existing reader entry becomes a writer once no other reader holds the lock; its count
        // grows as before.
        RWWaiter waiter = getWaiter(thread);
        if (waiter == null) {
            waiter = new RWWaiter(thread, RWWaiter.WRITER);
            waiters.add(waiter);
        }
        // A writer must reach the front of the queue, so it waits until every earlier reader and
        // writer has fully released.
        while (!isFirstWaiter(waiter) || (!waiter.isWriter() && waiters.size() > 1
                && !((RWWaiter)waiters.get(1)).isWriter())) {
            try {
                wait();
            } catch (InterruptedException e) {
                // ok
            }
        }
        waiter.type = RWWaiter.WRITER;
        waiter.incCount();
    }

    /**
     * Release the lock.
     */
    public synchronized void release() {
        Thread thread = Thread.currentThread();
        RWWaiter waiter = getWaiter(thread);
        // A thread with no entry, or one still queued behind a writer, does not hold the lock.
        if (waiter == null || isBehindAWriter(waiter)) {
            throw new IllegalThreadStateException("Lock not held");
        } else if (waiter.decCount() == 0) {
            waiters.remove(waiter);
            notifyAll();
        }
    }

    private RWWaiter getWaiter(Thread thread) {
        RWWaiter result = null;
        for (Iterator it = waiters.iterator(); it.hasNext();) {
            RWWaiter waiter = (RWWaiter)it.next();
            if (waiter.getThread() == thread) {
                result = waiter;
                break;
            }
        }
        return result;
    }

    /**
     * Returns false once the walk reaches the given entry. It throws if the entry is not queued,
     * so callers must pass an entry taken from the list.
     */
    private boolean isBehindAWriter(RWWaiter waiter) {
        for (Iterator it = waiters.iterator(); it.hasNext();) {
            RWWaiter next = (RWWaiter)it.next();
            if (next == waiter) {
                return false;
            } else if (next.isWriter()) {
                return true;
            }
        }
        throw new NoSuchElementException("not waiting for this lock");
    }

    private boolean isFirstWaiter(RWWaiter waiter) {
        return waiters.indexOf(waiter) == 0;
    }

    /**
     * Information about a thread waiting for a lock.
     */
    static class RWWaiter {
        public static final int READER = 0;
        public static final int WRITER = 1;

        private Thread thread;
        private int type;
        private int count;

        RWWaiter(Thread thread, int type) {
            this.thread = thread;
            this.type = type;
        }

        /**
         * Return the lock-holding thread.
         *
         * @return The thread.
         */
        Thread getThread() {
            return thread;
        }

        /**
         * Increase the lock count.
         *
         * @return The current lock count.
         */
        int incCount() {
            return ++count;
        }

        /**
         * Decrease the lock count.
         *
         * @return The current lock count.
         */
        int decCount() {
            return --count;
        }

        /**
         * Return the current lock count.
         *
         * @return The current lock count.
         */
        int getCount() {
            return count;
        }

        /**
         * Determine if the matching thread is a writer.
         *
         * @return <code>true</code> if the thread is a writer.
         */
        boolean isWriter() {
            return type == WRITER;
        }

        public String toString() {
            return thread + " count: " + count + " writer: " + isWriter();
        }

    }

}
