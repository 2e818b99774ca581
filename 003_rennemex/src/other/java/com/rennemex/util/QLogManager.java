/*
 * Gives the program one shared logger that writes text entries to rotating log files. The first
 * call to instance() adds a file handler to the root logger and turns off the root console
 * handlers. After that, entries logged through it go to the files but not to the console.
 */
package com.rennemex.util;

import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QLogManager {
	private static QLogManager m_instance;
	 private Handler fHandler;
	 private Logger logger;
	 
	 private QLogManager() {
		 
		 try {
			// Rotates over up to 20 files of 1 MiB each and starts them fresh rather than
			// appending.
			fHandler = new FileHandler("SFVevent%u.%g.log",1048576, 20, false);
			Logger.getLogger("").addHandler(fHandler);

			logger = Logger.getLogger("com.rennemex.sbm");

			Handler[] handlers =  Logger.getLogger("").getHandlers();
			for (int i = 0; i < handlers.length; i++) {
				if (handlers[i] instanceof ConsoleHandler) {
					handlers[i].setLevel(Level.OFF);
				}
			}
		 } catch (Exception e) {
			 System.out.println("Log failure: " + e.getMessage());
		 }
	 }
	 
	 public static synchronized QLogManager instance() {
	    	if (m_instance == null) {
	    		m_instance = new QLogManager();
	    	}
	    	return m_instance;
	 }
	 
	 public void addLogEntry(String str) {
	    	try {
	    		logger.log(Level.WARNING, str);
	    	} catch (Exception e) {
	    		System.out.println("Log failure: " + e.getMessage());
	    	}
	    }
}
