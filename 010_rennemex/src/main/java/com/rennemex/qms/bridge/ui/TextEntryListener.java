/*
 * Callback for components that report a rejected text entry through a TextEntryEvent.
 */
package com.rennemex.qms.bridge.ui;

import java.util.EventListener;

public interface TextEntryListener extends EventListener {
   public void invalidEntry(TextEntryEvent e);
}
