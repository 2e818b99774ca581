package com.rennemex.qms.hba.gwt.client.ui;

/**
 * Puts a panel back in its idle state when a request is cancelled.
 */
public interface RestorePanel
{
	public void cleanUp();
}
