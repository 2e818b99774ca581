package com.rennemex.util;

/**
 * Writes one message through the shared QLogManager when run.
 */
public class LogMessage implements Runnable {
	
	static int mn=0;
	
	String msg;
	
	public LogMessage(String s) {
		msg = s;
	}
	
	public void run() {
    	QLogManager.instance().addLogEntry(msg);
		
	}
}
