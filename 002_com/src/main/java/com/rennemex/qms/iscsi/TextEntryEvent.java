/*
 * Event that pairs its source with the entry text, returned by getEntry.
 */
package com.rennemex.qms.iscsi;

import java.util.EventObject;

public class TextEntryEvent extends EventObject
{

  public TextEntryEvent(Object src, String entry)
  {
    super(src);
    m_Entry = entry;
  }

  public String getEntry()
  {
    return m_Entry;
  }

  private String m_Entry;
}
