/*
 * Sends application log messages to a rotating set of files in the user's working directory, and
 * does nothing unless OperMode reports operating mode. The single instance attaches its file
 * handler to the root logger and writes through one named logger.
 */
package com.rennemex.util;

import java.io.File;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lazily created singleton; instance() is synchronized so concurrent first calls build one. clearStatics
 * drops it, and the next instance() call rebuilds it.
 */
public class QLogManager
{
  private Handler fHandler;
  private Logger logger;

  private
  QLogManager ()
  {
    // Outside operating mode no handler or logger is created, so addLogEntry stays a no-op for
    // this instance even if the mode changes later.
    if (!(OperMode.getOperMode()==true))
      return;
    try
    {
      String propVal = UserPreferences.getInstance().getWorkingDirectory();
      // %u and %g are java.util.logging placeholders for a number that keeps concurrent processes
      // apart and for the rotation generation, so names run from event0.0.log to event0.19.log;
      // append false overwrites the set instead of extending it.
      String fileName = propVal+File.separator+"event%u.%g.log";
      final int LIMIT = 1024*1024; //1 megabyte
      final int COUNT = 20; //Create 20 log files in rotations
      fHandler = new FileHandler(fileName, LIMIT, COUNT, false);
      Logger.getLogger("").addHandler(fHandler);
      logger = Logger.getLogger("com.rennemex.sbm");
      // Console handlers on the root logger are switched off, so records go only to the file.
      Handler[] handlers = Logger.getLogger("").getHandlers();
      for (int index = 0; index < handlers.length; index++)
      {
        if (handlers[index] instanceof ConsoleHandler)
          handlers[index].setLevel(Level.OFF);
      }
    }
    catch (Exception e)
    {
      System.out.println("Log failure: "+ e.getMessage());
    }
  }

  private static QLogManager m_instance = null;

  public static synchronized
  QLogManager
  instance()
  {
    if (m_instance == null)
    {
      m_instance = new QLogManager();
    }
    return m_instance;
  }

  /**
   * An empty className logs without source information; otherwise the class and method are
   * recorded through logp. Failures, including a null className, are printed rather than thrown.
   */
  public
  void
  addLogEntry(String msg, Level level, String className, String methodName)
  {
    if (!(OperMode.getOperMode()==true))
      return;
    try
    {
      if (logger != null)
      {
        if (className.equals(""))
          logger.log(level, msg);
        else
          logger.logp(level, className, methodName, msg);
      }
    }
    catch (Exception e)
    {
      System.out.println("Log failure: "+e.getMessage());
    }
  }

  public static
  void
  clearStatics()
  {
    // Removing and closing the handler keeps a rebuilt instance from adding a second file handler
    // to the root logger next to a still-open one.
    if (m_instance != null && m_instance.fHandler != null)
    {
      Logger.getLogger("").removeHandler(m_instance.fHandler);
      m_instance.fHandler.close();
    }
    m_instance = null;
  }
}
