package com.rennemex.device.fcfabric.util;

/**
 * An interface for a class that wants to see all of the message events and peek at them
 *
 */

public interface UtilEventListener{
        /**
         * Called with each message so the listener can inspect it.
         */
        public void receiveMessage(UtilMessage msg);
}
