/*
 * Checked exception that carries only a message, handed to Exception.
 */
package com.rennemex.qms.fabric;

class IgnoredAlarmException extends Exception {
	public IgnoredAlarmException(String msg) {
		super(msg);
	}
}
