/*
 * A thread that waits m_rebootTimeout one-second steps on the given server, then calls its
 * rebootNow.
 */
package com.rennemex.qms.hba.flw;

class RebootCountdown
    extends Thread
{
    private final OSServer server;


    RebootCountdown(final OSServer server)
    {
        this.server = server;
    }

    //
    // Implementation of Thread.
    //
    public void run()
    {
        int to = server.m_rebootTimeout;
        // A timeout of 0 or less reboots at once. After the loop, to is -1, which the message
        // below prints.
        while (to-- > 0) {// count down the timeout in one-second steps
            try {
                sleep(1000);
            } catch (Exception e) {
            }
       }
       System.out.println("startReboot going down" + to + "\n");
       server.rebootNow();
    }
}
