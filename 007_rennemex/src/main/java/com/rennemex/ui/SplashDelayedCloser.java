package com.rennemex.ui;

import com.rennemex.util.Trace;

import javax.swing.SwingUtilities;

/**
 * This class runs the closer on the event thread once the pause expires.
 */
class SplashDelayedCloser implements Runnable
{
    private final Runnable closerRunner;
    private final int pause;
    
    /**
     * Pause for a while and then close the splash window.
     */
    public void run()
    {
        try
        {
            // Sleeps on the calling thread, which therefore must not be the event thread;
            // invokeAndWait refuses that thread anyway. If the sleep is interrupted or the close
            // fails, only a trace results.
            Thread.sleep(pause);
            SwingUtilities.invokeAndWait(closerRunner);
        }
        catch (Exception e)
        {
        	//  terminate this code path after this event
        	Trace.traceAt(Trace.LEVEL_EVENT, "The splash screen closed prior to 20 second timer.");
        }
    }
    /**
     * Creates the splash window closer.
     */
    SplashDelayedCloser(int pause, Runnable closerRunner)
    {
        this.pause = pause;
        this.closerRunner = closerRunner;
    }
}
