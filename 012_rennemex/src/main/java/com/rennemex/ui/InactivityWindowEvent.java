package com.rennemex.ui;

import java.awt.Window;
import java.awt.event.WindowEvent;

/**
 * The closing event MainFrame posts to its owned windows after an inactivity timeout, so a window
 * can tell it from a user's close.
 */
public class InactivityWindowEvent extends WindowEvent
{
	public InactivityWindowEvent(Window source, int id)
	{
		super(source, id);
	}
}
