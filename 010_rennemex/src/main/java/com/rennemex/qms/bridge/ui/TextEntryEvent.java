/*
 * Event carrying the text a field rejected, together with the component that produced it.
 */
package com.rennemex.qms.bridge.ui;

import java.util.EventObject;

public class TextEntryEvent extends EventObject {
    private
    String m_Entry;

    public
    TextEntryEvent(Object src, String entry) {
        super(src);
        m_Entry = entry;
    }

    public String
    getEntry() {
        return m_Entry;
    }
}
