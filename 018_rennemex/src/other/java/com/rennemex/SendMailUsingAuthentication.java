/*
 * Declares a Thread subclass whose static accessor always returns null.
 */
package com.rennemex;

public class SendMailUsingAuthentication extends Thread
{
	public static SendMailUsingAuthentication instance()
	{
		return null;
	}
}
