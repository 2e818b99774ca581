package com.rennemex.util;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Implementation of Readers/Writers lock.  It queues the
 * requests of writers that are received while readers are active and
 * it ensures that once a writer is queued not more readers will
 * complete their request before that writer.  A nested reader lock
 * call (i.e. a call to a reader lock while the thread is already
 * holding a reader lock) never waits, even if threre are writers
 * blocked waiting for the reader lock to be released.
 */

public class RWLock 
{
    /**
     * Holds waiters in arrival order, with at most one entry per thread. Readers ahead of the
     * first writer, or a writer at index 0, hold the lock. An entry is removed when its count
     * returns to zero.
     */
    private List waiters = new Vector();

    public RWLock() 
    {
    }

    /** 
     * If the current Thread request have a READ_LOCK allready the request will
     * succeed immidiately, otherwise it is calling thread will be blocked until
     * a READ_LOCK can be assigned. */ 
    public synchronized void readLock() 
    {
        Thread ct = Thread.currentThread();
        // A thread that already has an entry reuses it. Nested calls therefore only raise its
        // count and never queue behind writers that arrived later.
        RWWaiter rw = getWaiter(ct);
        if (rw == null) {
            rw = new RWWaiter(ct,RWWaiter.READER);
            waiters.add(rw);
        }
        while (isBehindAWriter(rw)) {
            try {
                // An interrupt is swallowed, which clears the thread's interrupt status, and the
                // wait resumes.
                wait();
            } catch (InterruptedException ie) {
            }
        }
        rw.incCount();
    }

    /** 
     * If the current Thread request have a WRITE_LOCK allready the request will
     * succeed immidiately, otherwise it is calling thread will be blocked until
     * a WRITE_LOCK can be assigned. */ 
    public synchronized void writeLock() 
    {
        Thread ct = Thread.currentThread();
        RWWaiter rw = getWaiter(ct);
        if (rw == null) {
            rw = new RWWaiter(ct,RWWaiter.WRITER);
            waiters.add(rw);
        }
        // A writer proceeds only when every earlier entry has been released. A reader entry
        // becomes a writer once no other reader holds the lock.
        while (!isFirstWaiter(rw) || (!rw.isWriter() && waiters.size() > 1
                && !((RWWaiter)waiters.get(1)).isWriter())) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }
        rw.type = RWWaiter.WRITER;
        rw.incCount();
    }

    /** Release the calling thread from the associated lock. If the calling thread does not
      * hold the associated lock an IllegalThreadStateException is thrown. */
    public synchronized void release() 
    {
        Thread ct = Thread.currentThread();
        RWWaiter rw = getWaiter(ct);
        // The lock counts as held only when no writer is ahead of this thread's entry.
        if (rw == null || isBehindAWriter(rw)) {
            throw new IllegalThreadStateException("Lock not held");
        }
        // The entry stays until every nested acquire has been released.
        if (rw.decCount() == 0) {
            waiters.remove(rw);
            // Readers and writers wait on different conditions on the same monitor, so all of them
            // must recheck.
            notifyAll(); // notify all waiting because readers may be releasing 
        }
    } 

    // returns the waiter for the given thread, or null if there is none
    private RWWaiter getWaiter(Thread findme) 
    {
        Iterator iter = waiters.iterator();
        RWWaiter rw;
        while (iter.hasNext()) {
            rw = (RWWaiter)iter.next();
            if (rw.getThread() == findme) {
                return rw;
            }
        }
        return null;
    }

    // returns false if rdr is reached before any writer
    private boolean isBehindAWriter(RWWaiter rdr) 
    {
        Iterator iter = waiters.iterator();
        RWWaiter rw;
        while (iter.hasNext()) {
            rw = (RWWaiter)iter.next();
            if (rw == rdr) {
                return false;
            }
            if (rw.isWriter()) {
                return true;
            }
        }
        // Callers always pass an entry already in the list, so this indicates the entry is not in
        // the list.
        throw new NoSuchElementException("not waiting for this lock");
    }

    private boolean isFirstWaiter(RWWaiter rw) 
    {
        // RWWaiter does not override equals, so indexOf matches by identity.
        return (waiters.indexOf(rw) == 0);
    }

    static class RWWaiter 
    {
        public static final int READER = 0;
        public static final int WRITER = 1;

        private Thread thread;
        private int type;
        /**
         * Number of acquisitions held. It stays 0 while the thread is still waiting.
         */
        private int count;

        RWWaiter(Thread thread, int type) 
        {
            this.thread  = thread;
            this.type = type;
        }
        Thread getThread() 
        {
            return thread;
        }
        int incCount() 
        {
            return ++count;
        }
        int decCount() 
        {
            return --count;
        }
        int getCount() 
        {
            return count;
        }
        boolean isWriter() 
        {
            return (type == RWWaiter.WRITER);
        }
        public String toString() 
        {
            return thread + " count: " + count + " writer: " + isWriter();
        }
    }
}
