package com.rennemex.qms.hba.gwt.client.ui;

/**
 * Told by WaitForGetJDialog when the user cancels the wait.
 */
public interface WaitListener
{
	public void cancelButtonPressed();
}
