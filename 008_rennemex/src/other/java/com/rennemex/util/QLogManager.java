/*
 * Lazily builds one shared logger whose records go to rotating log files while root console
 * handlers are silenced, and exposes a method that logs strings at WARNING level. Setup and
 * logging failures are printed to standard output instead of thrown.
 */
package com.rennemex.util;

import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QLogManager {
	private static QLogManager m_instance = null;
	private Logger logger = null;
	private Handler fHandler = null;

	private QLogManager() {
		try {
			// Rotates through up to 20 files of about 1 MiB each; false means existing files are
			// overwritten, not appended to.
			fHandler = new FileHandler("event%u.%g.log", 1024 * 1024, 20, false);
			// Attached to the root logger so "com.rennemex.sbm" records reach the file.
			Logger.getLogger("").addHandler(fHandler);
			logger = Logger.getLogger("com.rennemex.sbm");
			Handler[] handers = Logger.getLogger("").getHandlers();
			for (int i = 0; i < handers.length; i++) {
				if (handers[i] instanceof ConsoleHandler) {
					// Only console handlers on the root logger are muted; the file handler keeps
					// its level.
					handers[i].setLevel(Level.OFF);
				}
			}
		} catch (Exception ex) {
			System.out.println("Log failure: " + ex.getMessage());
		}

	}

	/**
	 * Synchronized so concurrent first calls create one instance.
	 */
	public static synchronized QLogManager instance() {
		if (m_instance == null) {
			m_instance = new QLogManager();
		}
		return m_instance;
	}

	public void addLogEntry(String logStr) {
		try {
			logger.log(Level.WARNING, logStr);
		} catch (Exception ex) {
			System.out.println("Log failure: " + ex.getMessage());
		}

	}
}
