package com.rennemex.util;

/**
 * Changes the priority of the finalizer thread from outside it.
 */
public class FinalizerPriority
{
    private int priority;

    private FinalizerPriority(int priority)
    {
        this.priority = priority;
    }

    /**
     * Runs on the finalizer thread, so currentThread here is that thread.
     */
    protected void finalize()
    {
        Thread.currentThread().setPriority(priority);
    }

    /**
     * Set the priority of the finalize thread and perform garbage collection.
     */
    public synchronized static void set(int priority)
    {
        System.out.println("FinializerPriority.set(" + priority + ")");
        // The unreferenced instance is finalized on the finalizer thread,
        // which then sets its own priority.
        new FinalizerPriority(priority);
        // Neither call guarantees the finalizer has run before set returns.
        System.gc();
        System.runFinalization();
    }
}
