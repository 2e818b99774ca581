/*
 * Callback interface through which FtpClientEvent objects reach their listeners.
 */
package com.rennemex.util.ftp;

import java.util.EventListener;

public interface FtpClientEventListener extends EventListener {

    public void receiveEvent(FtpClientEvent evt);
}
