package com.rennemex.util;

/**
 * Receives the int events that an EventDispatcher fans out.
 */
public interface HostEventListener
{
	public void handleEvent(int event);
}
