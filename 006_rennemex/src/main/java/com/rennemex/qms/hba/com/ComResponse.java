package com.rennemex.qms.hba.com;

/**
 * Defines the response method for use by Com objects.
 */
public interface ComResponse
{
	/**
	 * This method may be implemented to be the response method for a Com object.
	 *
	 * @param com Com object responding to.
	 */
	public void response(Com com);
}
