/*
 * Lazily builds one shared logging setup: a rotating file handler in the user's working directory
 * attached to the root logger, console handlers muted, and a named logger that addLogEntry writes
 * through. If setup throws, the error is printed, logger stays null, and later entries are
 * silently dropped.
 */
package com.rennemex.util;

import java.io.File;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides logging capability.
 */
public class QLogManager
{
    private Logger logger;
    private Handler fHandler;
    private static QLogManager m_instance = null;
    
    private QLogManager()
    {
        try
        {
            String logDirectory = 
                UserPreferences.getInstance().getWorkingDirectory();
            // In the FileHandler pattern %u resolves clashes between processes and %g numbers
            // generations; with a 1 MiB limit and count 20, at most 20 files of about 1 MiB are
            // kept.
            String filename =
                logDirectory + File.separator + "event%u.%g.log";
            
            // create logger
            fHandler = new FileHandler(filename, 1024*1024, 20, false);
            Logger.getLogger("").addHandler(fHandler);
            logger = Logger.getLogger("com.rennemex.sbm");
            
            // get rid of ConsoleHandler
            Handler handlers[] = Logger.getLogger("").getHandlers();
            for (int i = 0; i < handlers.length; i++)
            {
                // Console handlers stay attached but set to OFF, so records go only to the file.
                if (handlers[i] instanceof ConsoleHandler)
                {
                    handlers[i].setLevel(Level.OFF);
                }
            }
        }
        catch (Exception ex)
        {
            System.out.println("Log failure: "+ex.getMessage());
        }
    }
    
    /**
     * Synchronized so concurrent first calls create only one instance and one file handler.
     */
    public static synchronized QLogManager instance()
    {
        if (m_instance == null)
        {
            m_instance = new QLogManager();
        }

        return m_instance;
    }
    
    /**
     * Adds log message.
     * @param msg message to log
     * @param level level at which to log
     * @param cls optional, non-null class name (use empty string if none)
     * @param method optional, non-null method name
     */
    public void addLogEntry(String msg, Level level, String cls, String method)
    {
        try
        {
            if (logger != null)
            {
                // cls must be non-null; an empty string logs without source class and method.
                if (cls.equals(""))
                    logger.log(level, msg);
                else
                    logger.logp(level, cls, method, msg);
            }
            
        }
        catch (Exception ex)
        {
            System.out.println("Log failure: "+ex.getMessage());
        }
    }
}
