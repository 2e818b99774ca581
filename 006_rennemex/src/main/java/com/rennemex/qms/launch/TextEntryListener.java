/*
 * Callback through which a field reports input it rejected.
 */
package com.rennemex.qms.launch;

import java.util.EventListener;

public interface TextEntryListener extends EventListener 
{
    void invalidEntry(TextEntryEvent e);
}
