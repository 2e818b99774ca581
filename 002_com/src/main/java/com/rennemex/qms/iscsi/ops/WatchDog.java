package com.rennemex.qms.iscsi.ops;

import com.rennemex.util.Trace;

import java.util.TimerTask;

/**
 * Scheduled when a thread does not stop in time: interrupts it if it is still running.
 */
public class WatchDog extends TimerTask
{
    private final Thread m_Thread;

    public WatchDog(Thread thread)
    {
        m_Thread = thread;
    }

    public void run()
    {
        if (m_Thread.isAlive())
        {
            Trace.warn("WatchDog interrupting " + m_Thread.getName());
            m_Thread.interrupt();
        }
    }
}
