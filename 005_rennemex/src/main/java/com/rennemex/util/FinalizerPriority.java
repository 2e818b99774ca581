/*
 * Sets the finalizer thread's priority: set() discards a new instance, then requests garbage
 * collection and finalization so that finalize() applies the stored priority to the thread running
 * it.
 */
package com.rennemex.util;

public class FinalizerPriority { 
    private int priority;

    private FinalizerPriority(int priority) { 
        this.priority = priority; 
    }

    protected void finalize() { 
        Thread.currentThread().setPriority(priority); 
    }
  
    public static synchronized void set(int priority) {
        System.out.println("FinializerPriority.set(" + priority + ")");
        new FinalizerPriority(priority);
        System.gc();
        System.runFinalization();
    }

}
