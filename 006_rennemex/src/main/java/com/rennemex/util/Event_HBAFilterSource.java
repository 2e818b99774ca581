/*
 * Supplies the Event_HBAFilter currently in force to whoever asks for it.
 */
package com.rennemex.util;

public interface Event_HBAFilterSource
{
  public Event_HBAFilter getCurrentFilter();
}
