package com.rennemex.qms.hba.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Properties;

import com.rennemex.util.Utilities;

/**
 * Trace facility for the Node software.
 * 
 */
public class Trace {

  /**
   * Here is where you set the Level for Setting the Trace Level Options.<br>
   * Key: <code>node.trace.level</code><br>
   * Value: Integer.<br>
   * Range: {0 ... 1000}.<br>
   */
  public static final String TRACE_KEY     = "node.trace.level";

  /**
   * WARN_HEADER is padded to the same width as ABORT_HEADER.
   */
  public static final String ABORT_HEADER  = "ABORT: ";
  public static final String WARN_HEADER   = "WARN : ";
  public static final String EVENT_HEADER  = "Event: ";
  public static final String SPAWN_HEADER  = "Spawn: ";
  public static final String TRACE_HEADER  = "Trace: ";
  public static final String COM_HEADER    = "Com: ";
  public static final String CONFIG_HEADER = "Config: ";
  public static final String MEM_HEADER    = "Mem: ";
  public static final String LOW_HEADER    = "Low: ";

  /**
   * LEVEL_NONE baseline for Tracing Level in the Node software.
   */
  public static final int     LEVEL_NONE   = 0;

  /**
   * LEVEL_WARN a warning!
   */
  public static final int     LEVEL_WARN   = 100;

  /**
   * LEVEL_EVENT something happened!
   */
  public static final int     LEVEL_EVENT  = 200;

  /**
   * LEVEL_SPAWN Thread Spawn.
   */
  public static final int     LEVEL_SPAWN  = 300;

  /**
   * LEVEL_TRACE for Tracing.
   */
  public static final int     LEVEL_TRACE  = 400;

  /**
   * LEVEL_COM for Communications traffic.
   */
  public static final int     LEVEL_COM    = 500;

  /**
   * LEVEL_MEM for Memory Accounting.
   */
  public static final int     LEVEL_MEM    = 600;

  /**
   * LEVEL_CONFIG for All Config/Init settings.
   */
  public static final int     LEVEL_CONFIG = 700;

  /**
   * LEVEL_LOW for All other traffic any Low-Level blocks will use this.
   */
  public static final int     LEVEL_LOW    = 900;

  /**
   * LEVEL_ALL maximum level for Tracing.
   */
  public static final int     LEVEL_ALL    = 1000;

  /**
   * INVALID_MODIFY marks an unset modification time.
   */
  public static final int     INVALID_MODIFY        = -1;

  /**
   * NOT_TRACED is the value returned from Tracing Functions to indicate
   * that the trace was not produced.
   */
  public static final int     NOT_TRACED            = 0;

  /**
   * TRACED is the value returned from Tracing Functions to indicate
   * that the trace was produced.
   */
  public static final int     TRACED                = 1;

  /**
   * Trace Level Field, will control output.
   */
  public static int           iLevel = Trace.LEVEL_NONE;

  /**
   * Last Trace File Properties Time Mod.
   */
  public static long          lModified        = Trace.INVALID_MODIFY;

  /**
   * Trace Levels translated flag.
   */
  public static boolean bLevelTranslated      = false;

  /**
   * Output Trace with Date/Time Prefix
   * Key: <code>node.trace.output.datetimeprefix</code><br>
   * Value: Boolean<br>.
   */
  static final String TRACE_OUTPUT_DATETIMEPREFIX_KEY
                               = "node.trace.output.datetimeprefix";
  
  /**
   * Output Trace on Console.
   * Key: <code>node.trace.output.console</code><br>
   * Value: Boolean<br>.
   */
  static final String TRACE_OUTPUT_CONSOLE_KEY
                               = "node.trace.output.console";

  /**
   * Output Trace on File.
   * Key: <code>node.trace.output.file</code><br>
   * Value: Boolean<br>.
   */
  static final String TRACE_OUTPUT_FILE_KEY
                               = "node.trace.output.file";

  /**
   * Output Trace File Filename.
   * Key: <code>node.trace.output.file.filename</code><br>
   * Value: String<br>.
   */
  static final String TRACE_OUTPUT_FILE_FILENAME_KEY
                               = "node.trace.output.file.filename";

  static boolean m_bTraceOutputDateTimePrefix = false;
  static boolean m_bTraceOutputConsole        = true;
  static boolean m_bTraceOutputFile           = false;
  static String  m_strTraceOutputFilename     = null;

  /**
   * Output Trace Only Set Level
   * Key: <code>node.trace.output.setlevelonly</code><br>
   * Value: Boolean<br>.
   */
  static final String         TRACE_OUTPUT_ONLY_SET_LEVEL_KEY
                               = "node.trace.output.setlevelonly";

  /**
   * Output Trace to File, Use Buffered Stream
   * Key: <code>node.trace.output.file.buffered</code><br>
   * Value: Boolean<br>.
   */
  static final String         TRACE_OUTPUT_FILE_BUFFERED_KEY
                               = "node.trace.output.file.buffered";

  static boolean              m_bTracingBegan               = false;
  static boolean              m_bTracingPaused              = false;

  static boolean              m_bTracingOnlySetLevel        = false;

  static boolean              m_bTraceWithBufferedStream    = false;
  static PrintStream          m_streamTraceOutput           = null;

  static ClassLoader          trace_loader                  = null;

  protected static final String  MAX_TRACE_FILE_SIZE_KEY = "node.trace.output.file.maxsize";
  protected static final String  TRACE_ARCHIVE_FILENAME_KEY = "node.trace.output.file.archive.filename";

  /**
   * 0 means no size limit.
   */
  protected static long m_maxTraceFileSize = 0;
  protected static String m_strTraceOutputArchiveFilename = "TraceOutputArchive.txt";

  private static ClassLoader loader;

  static {
    // A missing or non-numeric value throws here and leaves the limit at 0, which turns archiving
    // off. The warning is dropped because tracing has not begun yet.
    try {
      m_maxTraceFileSize = Long.parseLong(Utilities.getProperty(MAX_TRACE_FILE_SIZE_KEY));
    }
    catch(Exception e) {
      Trace.warn("Unable to Load Max Trace File Size Parameter -" + e.getMessage());
    }

    try {
      String archiveName = Utilities.getProperty(TRACE_ARCHIVE_FILENAME_KEY);
      if( archiveName != null && archiveName.length() != 0 )
        m_strTraceOutputArchiveFilename = archiveName;
    }
    catch(Exception e)
    {
      Trace.warn("Unable to Load Archive Filename Parameter -" + e.getMessage());
    }
  }

  /**
   * isTracing().<br>
   * @return boolean -  <code>true</code> if Trace System has started<br>
   */
  public static boolean isTracing() {
    return m_bTracingBegan;
  }

  /**
   * isTracingPaused().<br>
   * @return boolean -  <code>true</code> if Trace System Paused<br>
   */
  public static boolean isTracingPaused() {
    return m_bTracingPaused;
  }

  /**
   * isTracingOnlySetLevel().<br>
   * @return boolean -  <code>true</code> if Trace System Only Prints for the
   *                                      Level that it is set to.<br>
   */
  public static boolean isTracingOnlySetLevel() {
    return m_bTracingOnlySetLevel;
  }

  /**
   * isTracingWithDateTimePrefix().<br>
   * @return boolean -  <code>true</code> if Trace System Prefixes Date/Time<br>
   */
  public static boolean isTracingWithDateTimePrefix() {
    return m_bTraceOutputDateTimePrefix;
  }

  /**
   * isTracingToConsole().<br>
   * @return boolean -  <code>true</code> if Trace System Print to Console<br>
   */
  public static boolean isTracingToConsole() {
    return m_bTraceOutputConsole;
  }

  /**
   * isTracingToFile().<br>
   * @return boolean -  <code>true</code> if Trace System Print to File<br>
   */
  public static boolean isTracingToFile() {
    return m_bTraceOutputFile;
  }

  /**
   * isTracingWithBufferedStream().<br>
   * @return boolean -  <code>true</code> if Trace File Stream is Buffered<br>
   */
  public static boolean isTracingWithBufferedStream() {
    return m_bTraceWithBufferedStream;
  }

  /**
   * Return Current Trace/Debugging Level.
   * @return iLevel current Trace/Debugging Level.
   */
  public static int getLevel() {

    return iLevel;
  }

  /**
   * Set Trace/Debugging Level.
   * @param iNewLevel is new level to set
   */
  public static void setLevel(int iNewLevel) {

    // Out-of-range levels are clamped, e.g. 1500 becomes 1000 and -5 becomes 0.
    if( iNewLevel < LEVEL_NONE ) iNewLevel = LEVEL_NONE;
    if( iNewLevel > LEVEL_ALL )  iNewLevel = LEVEL_ALL;

    iLevel = iNewLevel;
  }

  /**
   * Begin or start the Tracing System.
   * @return boolean -  <code>true</code> if successful.
   */
  public static boolean begin(boolean bReadLocalProperties) {
    // Calling begin while already tracing returns false and changes nothing. With
    // bReadLocalProperties false, the current settings are used as they stand. If the file stream
    // cannot start, tracing stays off.
    boolean bBegan = false;

    // If tracing is not started, then Handle this Request.
    if( isTracing() == false ) {
      bBegan = true;
      if(true == bReadLocalProperties)
      {
        bBegan = Trace.loadSettingsFromPropertiesFile();
      }
      if( bBegan ) {
        bBegan = Trace.startFileStream();
      }
      if( bBegan ) {
        m_bTracingBegan = true;
        m_bTracingPaused = false;
      }
    }

    return bBegan;
  }

  /**
   * End or stop the Tracing System.
   * @return boolean -  <code>true</code> if successful.
   */
  public static boolean end() {
    boolean bEnded = false;

    // If tracing is started, then Handle this Request.
    if( isTracing() == true ) {
      // Tracing is marked off before the stream closes, so a stream that fails to close still
      // leaves tracing off while end returns false.
      m_bTracingBegan = false;
      m_bTracingPaused = false;
      bEnded = stopFileStream();
    }

    return bEnded;
  }

  /**
   * Pause the Tracing System.
   * @return boolean -  <code>true</code> if successful.
   */
  public static boolean pause() {
    // Returns false when tracing has not begun or is already paused. Pausing keeps the file stream
    // open.
    boolean bPaused = false;

    // If tracing is started and not pausing, then Handle this Request.
    if( isTracing() == true ) {
      if( isTracingPaused() == false ) {
        m_bTracingPaused = true;
        bPaused = true;
      }
    }

    return bPaused;
  }

  /**
   * Resume the Tracing System.
   * @return boolean -  <code>true</code> if successful.
   */
  public static boolean resume() {
    boolean bResumed = false;

    // If tracing is started and paused, then Handle this Request.
    if( isTracing() == true ) {
      if( isTracingPaused() == true ) {
        m_bTracingPaused = false;
        bResumed = true;
      }
    }

    return bResumed;
  }

  /**
   * Set Tracing System to be Explicitly Only Outputting for Set Level.
   * @param bOnlySetLevel
   *          <code>true</code> if writing explicit <br>
   *          <code>false</code> if no-writing explicit.<br>
   */
  public static void setTraceOnlySetLevel(boolean bOnlySetLevel) {
    m_bTracingOnlySetLevel = bOnlySetLevel;
  }


  /**
   * Set Tracing System to be Outputting Date/Time Prefix
   * @param bPrefix
   *          <code>true</code> if writing date/time prefix<br>
   *          <code>false</code> if no-writing date/time prefix.<br>
   */
  public static void setTraceWithDateTimePrefix(boolean bPrefix) {
    m_bTraceOutputDateTimePrefix = bPrefix;
  }

  /**
   * Set Tracing System to be Outputting on Console
   * @param bOnConsole
   *          <code>true</code> if writing on console<br>
   *          <code>false</code> if no-writing on console.<br>
   */
  public static void setTraceToConsole(boolean bOnConsole) {
    m_bTraceOutputConsole = bOnConsole;
  }

  /**
   * Set Tracing System to be Outputting to File
   * @param bToFile
   *          <code>true</code> if writing to file<br>
   *          <code>false</code> if no-writing to file.<br>
   * @param strFileName
   *          Name of file to write to.<br>
   * @param bUseBufferedStream
   *          <code>true</code> if using buffered stream.<br>
   *          <code>false</code> if not.<br>
   */
  public static void setTraceToFile(boolean bToFile, String strFileName,
                                                          boolean bUseBufferedStream) {
    boolean bRestartStream = true;

    // The old stream must be stopped before the flags change, because stopFileStream decides
    // whether to close a stream from the current buffered flag. If closing reports an error, no
    // new stream is opened.
    if( isTracing() && isTracingToFile() ) {
      bRestartStream = stopFileStream();
    }
    
    m_bTraceOutputFile = bToFile;
    m_strTraceOutputFilename = strFileName;
    m_bTraceWithBufferedStream = bUseBufferedStream;

    // While tracing is stopped nothing is opened here; begin opens the file later.
    if( bRestartStream && isTracing() ) {
      startFileStream();
    }
  }

  /*--------------------------------------------------------------------------*/

  /**
   * Trace Wrapper Calls invokes when desire to simply trace,
   * same as traceAt(LEVEL_TRACE,msgString).
   * @param msgString to be shown.<br>
   */
  public static int trace(String msgString) {
    int bTraced = NOT_TRACED;

    // Failures while writing are printed to System.out and never reach the caller. TRACED is still
    // returned if the write threw after the level check passed.
    try {
      if( shouldOutput(LEVEL_TRACE) ) {
        bTraced = TRACED;
        traceOutput(new StringBuilder(TRACE_HEADER
                                                 +msgString).toString());
      }
    } catch( Exception e ) {
      System.out.println("Exception in Trace.trace(String) - "+e.getMessage());
      e.printStackTrace();
    }

    return bTraced;
  }

  /**
   * Trace at a give level
   * @param iSpecifiedLevel is desired level<br>
   * @param msgString to be shown.<br>
   */
  public static int traceAt(int iSpecifiedLevel,String msgString) {
    int bTraced = NOT_TRACED;

    try {
      if( shouldOutput(iSpecifiedLevel) ) {
        String strTraceOutput;

        if( iSpecifiedLevel == LEVEL_WARN ) {
          strTraceOutput = WARN_HEADER+msgString;
          bTraced = TRACED;
        } else if( iSpecifiedLevel == LEVEL_EVENT  ) {
          strTraceOutput = EVENT_HEADER+msgString;
          bTraced = TRACED;
        } else if( iSpecifiedLevel == LEVEL_SPAWN  ) {
          strTraceOutput = SPAWN_HEADER+msgString;
          bTraced = TRACED;

        } else if( iSpecifiedLevel == LEVEL_TRACE  ) {
          strTraceOutput = TRACE_HEADER+msgString;
          bTraced = TRACED;

        } else if( iSpecifiedLevel == LEVEL_COM) {
          strTraceOutput = COM_HEADER+msgString;
          bTraced = TRACED;

        } else if( iSpecifiedLevel == LEVEL_MEM) {
          strTraceOutput = MEM_HEADER+msgString;
          bTraced = TRACED;

        } else if( iSpecifiedLevel == LEVEL_CONFIG) {
          strTraceOutput = CONFIG_HEADER+msgString;
          bTraced = TRACED;

        } else {
          // Every level without its own header, including LEVEL_LOW, LEVEL_ALL and values between
          // the constants, is shown with LOW_HEADER.
          strTraceOutput = LOW_HEADER+msgString;
          bTraced = TRACED;
        }

        // Every branch above sets TRACED, so this test always holds.
        if( bTraced == TRACED ) {
          traceOutput(strTraceOutput);
        }
      }
    } catch( Exception e ) {
      System.out.println("Exception in Trace.traceAt(int,String) - "+e.getMessage());
      e.printStackTrace();
    }

    return bTraced;
  }

  /**
   * Warn invoked for indicating warnings in output.
   * Note: Developers should consider using traceAt(LEVEL_WARN,string).
   * @param msgString to be shown.<br>
   */
  public static int warn(String msgString) {
    int bTraced = NOT_TRACED;

    try {
      if( shouldOutput(LEVEL_WARN) ) {
        bTraced = TRACED;
        traceOutput(new StringBuilder(WARN_HEADER
                                                 +msgString).toString());
      }
    } catch( Exception e ) {
      System.out.println("Exception in Trace.warn(String) - " +e.getMessage());
      e.printStackTrace();
    }

    return bTraced;
  }

  /**
   * shouldOutput() method processing logic for writing.  This will take
   * any level and evaluate the current logic.
   * @param iSpecifiedLevel
   * @return boolean -
   *      <code>true</code> if desired to output this level, else
   *      <code>false</code> if desired to write nothing.
   */
  public static boolean shouldOutput(int iSpecifiedLevel) {
    boolean bOkToOutput = false;

    // Levels grow more verbose as numbers rise: an entry passes when the current level is at or
    // above its level. At level 400, WARN (100) through TRACE (400) pass and COM (500) does not. A
    // level of 0 or below passes at any current level. In only-set-level mode an entry passes only
    // on an exact match, so level 400 shows TRACE entries and hides WARN.
    if( Trace.isTracing() && !Trace.isTracingPaused() ) {
      if( Trace.isTracingOnlySetLevel() ) {
        if( iSpecifiedLevel == iLevel ) {
          bOkToOutput = true;
        }
      } else {
        if( iLevel >= iSpecifiedLevel ) {
          bOkToOutput = true;
        }
      }
    }

    return bOkToOutput;
  }

  /**
   * Output a Trace Entry to desired devices.
   * @param msgString to be shown.<br>
   */
  private static void traceOutput(String msgString) {
    Date entryDate = new Date(System.currentTimeMillis());
    String strTraceEntry;

    // Prefix With Date/Time if Set.
    if( Trace.isTracingWithDateTimePrefix() ) {
      // Date.toString gives the local date and time, so "Trace: x" becomes "<date> - Trace: x".
      strTraceEntry = new StringBuilder(entryDate.toString()).append(" - ").append(msgString).toString();
    } else {
      strTraceEntry = msgString;
    }

    // Simple Console Output for Trace.
    if( Trace.isTracingToConsole() ) {
      System.out.println(strTraceEntry);
    }

    if( Trace.isTracingToFile() ) {
      // The size is checked before every file write once a limit above 0 is set. For example, with
      // a limit of 1048576, an entry written when the file holds 1048577 bytes first moves the
      // file to the archive name and then lands in a fresh, empty trace file.
      if( m_maxTraceFileSize  > 0 && traceFileSize() > m_maxTraceFileSize  )
        archiveTraceFile();

      // Simple Buffered Output for Trace File.
      if( Trace.isTracingWithBufferedStream() ) {
        // The null checks matter because a failed reopen after archiving leaves the stream null.
        // PrintStream does not throw on write failures; checkError is the only way to see them.
        if( m_streamTraceOutput != null ) m_streamTraceOutput.println(strTraceEntry);
        if( (m_streamTraceOutput != null) && m_streamTraceOutput.checkError() ) {
          System.out.println("Error: (traceOutput) cannot write to buffered Trace file stream: "+m_strTraceOutputFilename);
        }
      } else {
        try {
          // Unbuffered mode opens the file in append mode for each entry and closes it straight
          // away, so every line reaches the file before the call returns. This is why
          // startFileStream empties the file instead of opening it.
          PrintStream localTraceOutput
                           = new PrintStream(
                                 new BufferedOutputStream(
                                         new FileOutputStream(m_strTraceOutputFilename,true)));
          localTraceOutput.println(strTraceEntry);
          localTraceOutput.close();
        } catch (Exception exception) {
          System.out.println("Error: (traceOutput) cannot write to unbuffered Trace file stream: "+m_strTraceOutputFilename);
          System.out.println("Exception:  "+exception.toString());
        }
      }
    }
  }


  /*-------------------------------------------------------------------------*/



  /**
   * Clear all Settings to Defaults.
   */
  private static void clearTraceOptionsSettings() {
    iLevel                         = Trace.LEVEL_NONE;
    m_bTracingOnlySetLevel         = false;
    m_bTraceOutputDateTimePrefix   = false;
    m_bTraceOutputConsole          = true;
    m_bTraceOutputFile             = false;
    m_bTraceWithBufferedStream     = false;
    m_strTraceOutputFilename       = null;
  }

  /**
   * Get the Property Settings from the local.properties file.
   * @return boolean -  always <code>true</code>.
   */
  private static boolean loadSettingsFromPropertiesFile() {
    // Settings are reset first, so a key absent from both the file and the system properties
    // reverts to its default instead of keeping an earlier value. Always returns true, even when
    // local.properties could not be read from either place; begin then goes on with whatever the
    // system properties hold.
    FileInputStream fis = null;
    BufferedInputStream bis = null;
    InputStream is = null;
    Properties localProperties;
    String valueString;

    // clear all trace options settings to start.
    clearTraceOptionsSettings();

    // Get System Properties from the local.properties file.
    try {
      fis = new FileInputStream("local.properties");
      bis = new BufferedInputStream(fis);

      // System properties become the defaults of the loaded set, so keys absent from
      // local.properties still resolve through System.getProperty after setProperties.
      localProperties = new Properties(System.getProperties());
      localProperties.load(bis);
      fis.close();
      bis.close();
      System.setProperties(localProperties);
    } catch (Exception ex) {
      try {
        if(fis != null) {
          fis.close();
        }
        if(bis != null) {
          bis.close();
        }

        // Fall back to local.properties on the class path.
        localProperties = new Properties(System.getProperties());
        // Reached when local.properties in the working directory cannot be opened or read. If the
        // class path has no such resource, load receives null and throws, and only the error line
        // is printed.
        loader = ClassLoaderUtilities.instance().getLoader();
        is = loader.getResourceAsStream("local.properties");
        localProperties.load(is);
        is.close();
        System.setProperties(localProperties);
        System.out.println("Loaded local.properties from the ClassLoader Stream.");
      } catch (Exception exc) {
        System.out.println("Error: File/Properties file (loadSettingsFromPropertiesFile) reading trace values from properties file");
      }
    } finally {
      try {
        if(is != null) {
          is.close();
        }
        if(fis != null) {
          fis.close();
        }
        if(bis != null) {
          bis.close();
        }
      } catch(Exception e) {
        // Called during begin before tracing has started, so this warning never appears.
        Trace.warn("Unable to clean up streams!");
      }
    }

    if((valueString = System.getProperty(TRACE_KEY)) != null) {
      // A non-numeric value throws NumberFormatException, which is not caught here and leaves
      // begin. Out-of-range values are clamped as in setLevel.
      iLevel = new Integer(valueString).intValue();
      if(iLevel < Trace.LEVEL_NONE) {
        iLevel = Trace.LEVEL_NONE;
      }
      if(iLevel > Trace.LEVEL_ALL) {
        iLevel = Trace.LEVEL_ALL;
      }
    }
    if((valueString = System.getProperty(TRACE_OUTPUT_ONLY_SET_LEVEL_KEY)) != null) {
      m_bTracingOnlySetLevel = (Boolean.valueOf(valueString)).booleanValue();
    }
    if((valueString=System.getProperty(TRACE_OUTPUT_DATETIMEPREFIX_KEY)) != null) {
      m_bTraceOutputDateTimePrefix = (Boolean.valueOf(valueString)).booleanValue();
    }
    if((valueString=System.getProperty(TRACE_OUTPUT_CONSOLE_KEY)) != null) { 
      m_bTraceOutputConsole = (Boolean.valueOf(valueString)).booleanValue();
    }
    if((valueString=System.getProperty(TRACE_OUTPUT_FILE_KEY)) != null) {
      m_bTraceOutputFile = (Boolean.valueOf(valueString)).booleanValue();
    }
    if((valueString=System.getProperty(TRACE_OUTPUT_FILE_BUFFERED_KEY)) != null) {
      m_bTraceWithBufferedStream = (Boolean.valueOf(valueString)).booleanValue();
    }
    if((valueString=System.getProperty(TRACE_OUTPUT_FILE_FILENAME_KEY)) != null) {
      m_strTraceOutputFilename = valueString;
    }
    else {
      // The filename is never null after loading, so the File and FileOutputStream constructors
      // get a String even when the key is absent.
      m_strTraceOutputFilename = "";
    }

    return true;
  }

  private static boolean startFileStream() {
    boolean bStreamStarted = true;

    if( m_bTraceOutputFile ) {
      if( m_bTraceWithBufferedStream ) {
        try {
          // Opening without append truncates any existing file, so each begin starts a new trace.
          // A failure turns file output off, and begin then reports false.
          m_streamTraceOutput
                           = new PrintStream(
                                 new BufferedOutputStream(
                               		  new FileOutputStream(m_strTraceOutputFilename)));

          if( (m_streamTraceOutput != null) && m_streamTraceOutput.checkError() ) {
            bStreamStarted = false;
            m_bTraceOutputFile = false;

            System.out.println("Error: (startFileStream) cannot open Trace file stream: "+m_strTraceOutputFilename);
          }
        } catch (Exception ex) {
          bStreamStarted = false;
          m_bTraceOutputFile = false;

          System.out.println("Error: (startFileStream) cannot open Trace file stream: "+m_strTraceOutputFilename);
        }
      } else {
        // Unbuffered tracing appends each line to the file, so start
        // from an empty file.
        m_streamTraceOutput = null;

        try
        {
          File localTraceFile = new File(m_strTraceOutputFilename);
          if(localTraceFile.exists() == true) {
            localTraceFile.delete();
          }
          localTraceFile.createNewFile();
        } catch (Exception ex) {
          bStreamStarted = false;
          m_bTraceOutputFile = false;

          System.out.println("Error: (startFileStream) cannot truncate Trace file stream: "+m_strTraceOutputFilename);
        }
      }
    }

    return bStreamStarted;
  }

  private static boolean stopFileStream() {
    boolean bStreamStopped = true;

    // Only buffered mode holds an open stream; checkError after close catches errors from the
    // final flush. Both paths leave file output off, so a later begin(false) writes no file unless
    // setTraceToFile enables it again.
    if( m_bTraceWithBufferedStream ) {
      if( m_streamTraceOutput != null ) m_streamTraceOutput.close();

      if( (m_streamTraceOutput != null) && m_streamTraceOutput.checkError() ) {
        bStreamStopped = false;

        System.out.println("Error: (stopFileStream) cannot close Trace file stream: "+m_strTraceOutputFilename);
      }

      m_bTraceOutputFile = false;
      m_streamTraceOutput = null;
    }
    else {
      m_bTraceOutputFile = false;
    }

    return bStreamStopped;
  }


  /**
   * Return Size of Trace File.
   * @return the Trace File's size in Bytes.
   *
   */
  public static long traceFileSize() {
    // File.length returns 0 for a file that does not exist, so a missing file never triggers
    // archiving.
    File traceFile = new File(m_strTraceOutputFilename);
    return traceFile.length();
  }

  /**
   * Archive the Trace File.
   *
   */
  protected static void archiveTraceFile() {
    try {
      // Delete any old Archive File.
      File oldArchive = new File(m_strTraceOutputArchiveFilename);

      // The old archive is removed first because File.renameTo can fail on some platforms when the
      // target exists.
      if( oldArchive.exists() )
        oldArchive.delete();

      // Stop the trace file stream.
      boolean bWasTracingToFile = m_bTraceOutputFile;
      stopFileStream();

      // The stream is closed first so buffered entries are flushed into the file that gets
      // renamed.
      File tf = new File(m_strTraceOutputFilename);
      tf.renameTo(new File(m_strTraceOutputArchiveFilename));

      // stopFileStream always turns file output off, so it is restored to its setting before
      // archiving.
      m_bTraceOutputFile = bWasTracingToFile;

      startFileStream();
    }
    catch( Exception e ) {
      Trace.warn("Error Archiving Trace Output File, "
          +m_strTraceOutputFilename
          +", Errror - "
          +e.getMessage());
    }
  }

  /**
   * Only runs if a Trace instance is created and collected. It closes the shared static stream
   * used by every caller.
   */
  @Override
  protected void finalize() throws Throwable {
    stopFileStream();

    System.out.println("NOTE: (Trace.finalize) invoked");

    super.finalize();
  }

}  // end-of-class
