/*
 * Event listener notified with a request type, text, extra information and an error code.
 */
package com.rennemex.qms.hba;

import java.util.EventListener;

public interface iiDMAListener extends EventListener
{
    public void iiDMAChanged(int requestType, String text, String additionalInfo, int errorCode);
}
