/*
 * Callback interface that delivers a TextEntryEvent through invalidEntry.
 */
package com.rennemex.qms.iscsi;

import java.util.EventListener;

public interface TextEntryListener
    extends EventListener
{

    public abstract void invalidEntry(TextEntryEvent te);
}
