/*
 * Carries one log message with its level (INFO unless given) and source names, and when run hands
 * them to the shared QLogManager, so a log call can be queued as a Runnable.
 */
package com.rennemex.util;

import java.util.logging.Level;

public class LogMessage implements Runnable {
	
	static int mn=0;
	
	String msg;
	Level level = Level.INFO;
	String sourceClass = "";
	String sourceMethod = "";
	
	public LogMessage(String s) {
		msg = s;
	}
	
	public LogMessage(String s, Level level) {
		this(s);
		this.level = level;
	}
	
	public LogMessage(String s, Level level, String sourceClass, String sourceMethod) {
		this(s, level);
		this.sourceClass = sourceClass;
		this.sourceMethod = sourceMethod;
	}
	
	public void run() {
    	QLogManager.instance().addLogEntry(msg, level, sourceClass, sourceMethod);
		
	}
}
