package com.rennemex.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Properties;

/**
 * The main purpose of this Class is to provide a mechanism for optionally <br>
 * obtaining debug information output - The Output method uses System.out.println <br>
 * This is an all static class, no need to instantiate it. <br>
 *
 */
public class Trace {
    // This constant defines the property key to be used to
    // store the Trace Level number to.
    static final String TRACE_KEY = new String( "node.trace.level" );
    
    // These constants define the heading supplied to the
    // front of the actual message, depending on what Trace level the
    // message is being output
    static final String ABORT_HEADER = new String( "ABORT: " );
    static final String WARN_HEADER = new String( "WARN : " );
    static final String EVENT_HEADER = new String( "Event: " );
    static final String SPAWN_HEADER = new String( "Spawn: " );
    static final String TRACE_HEADER = new String( "Trace: " );
    static final String COM_HEADER = new String( "Com: " );
    static final String CONFIG_HEADER = new String( "Config: " );
    static final String MEM_HEADER = new String( "Mem: " );
    static final String LOW_HEADER = new String( "Low: " );
    
    // These public constants define the  Trace Levels that can be used for setting the current
    // or for passing in as parameters to the output methods
    // Names are self-explanatory
    public static final int LEVEL_NONE = 0;
    /**
     * Levels are ordered by number: a message is output when the set level is at least its level,
     * so higher settings output more.
     */
    public static final int LEVEL_WARN = 100;
    public static final int LEVEL_EVENT = 200;
    public static final int LEVEL_SPAWN = 300;
    public static final int LEVEL_TRACE = 400;
    public static final int LEVEL_COM = 500;
    public static final int LEVEL_MEM = 600;
    public static final int LEVEL_CONFIG = 700;
    public static final int LEVEL_LOW = 900;
    public static final int LEVEL_ALL = 1000;
    
    // Trace result values
    public static final int INVALID_MODIFY = -1;
    public static final int NOT_TRACED = 0;
    public static final int TRACED = 1;

    // trace levels defined for particular messages
    // output will be triggered when iLevel >= level of message being traced
    static int
        iLevel = LEVEL_NONE;
    
    static long
        lModified = INVALID_MODIFY;
    static boolean
        bLevelTranslated = false;
    
    static final String TRACE_OUTPUT_DATETIMEPREFIX_KEY = 
        new String( "node.trace.output.datetimeprefix" );
    static final String TRACE_OUTPUT_CONSOLE_KEY = 
        new String( "node.trace.output.console" );
    static final String TRACE_OUTPUT_FILE_KEY = 
        new String( "node.trace.output.file" );
    static final String TRACE_OUTPUT_FILE_FILENAME_KEY = 
        new String( "node.trace.output.file.filename" );
    /**
     * Until changed by begin(true) or the setters, tracing goes to the console only, with no date
     * prefix and no file.
     */
    static boolean
        m_bTraceOutputDateTimePrefix = false, // prefix output with date/time string 
        m_bTraceOutputConsole = true,         // output trace entries to the System Console
        m_bTraceOutputFile = false;           // output trace entries to trace file    
    static String
        m_strTraceOutputFilename = null;

    // If tracing to file, we may only want to output entries that are only at the
    // trace level that has been set, and not at any lower levels in the hierarchy.
    // e.g.  If we are only to keep the trace file with entries that occur only at
    // the WARNING level, we don't want the file filling up with info from other trace
    // levels.
    static final String TRACE_OUTPUT_ONLY_SET_LEVEL_KEY = 
        new String( "node.trace.output.setlevelonly" );
    
    // When Tracing to file, we can chose to use buffered stream or not.
    static final String TRACE_OUTPUT_FILE_BUFFERED_KEY = 
        new String( "node.trace.output.file.buffered" );

    // Tracing only occurs when Begin has been invoked to turn on
    static boolean
        m_bTracingBegan = false;

    // Callers may wish to pause tracing, but not totally turn it off.  Pause method toggles
    static boolean
        m_bTracingPaused = false;

    // This will indicate to Class, method, or statement that is selected for Trace
    // that we are only interested in the current trace level set, not those in the
    // hierarchy of levels
    static boolean
        m_bTracingOnlySetLevel = false;
    // Specify the type of output stream to use when tracing to file
    static boolean
        m_bTraceWithBufferedStream = false;
    
    // Current stream connection for buffered trace file output
    static PrintStream
        m_streamTraceOutput = null;
 
	/**
	 * A maximum size of 0, the value when the property is missing or not a number, turns archiving
	 * off.
	 */
	protected static final String MAX_TRACE_FILE_SIZE_KEY = "node.trace.output.file.maxsize";
	protected static final String TRACE_ARCHIVE_FILENAME_KEY = "node.trace.output.file.archive.filename";
	protected static long m_maxTraceFileSize = 0;
	protected static String m_strTraceOutputArchiveFilename = "TraceOutputArchive.txt";

	static {
		try {
			// Long.parseLong throws on a missing or non-numeric value; the catch leaves the size
			// at 0.
			m_maxTraceFileSize = Long.parseLong( Utilities.getProperty( MAX_TRACE_FILE_SIZE_KEY ) );
		} catch ( Exception e ) {
			warn( "Unable to Load Max Trace File Size Parameter -" + e.getMessage() );
		}
		
		try {
			String archiveName = Utilities.getProperty( TRACE_ARCHIVE_FILENAME_KEY );
			// A missing or empty archive name keeps the default, which is relative to the working
			// directory.
			if ( archiveName != null && !archiveName.equals("") ) {
				m_strTraceOutputArchiveFilename = archiveName;
			}
		} catch ( Exception e ) {
			warn( "Unable to Load Archive Filename Parameter -" + e.getMessage() );
		}
	}
	
    /**
     * Public Query methods for Trace State
     * These are public accessor methods that are used to return
     * the status of what Tracing configurations have been set.
     */
    public static boolean isTracing()
    {
        return m_bTracingBegan;
    }
    public static boolean isTracingPaused()
    {
        return m_bTracingPaused;
    }
    public static boolean isTracingOnlySetLevel()
    {
        return m_bTracingOnlySetLevel;
    }
    public static boolean isTracingWithDateTimePrefix()
    {
        return m_bTraceOutputDateTimePrefix;
    }
    public static boolean isTracingToConsole()
    {
        return m_bTraceOutputConsole;
    }
    public static boolean isTracingToFile()
    {
        return m_bTraceOutputFile;
    }
    public static boolean isTracingWithBufferedStream()
    {
        return m_bTraceWithBufferedStream;
    }
    
    public static int getLevel(){
    	return iLevel;
    }
    
    /**
     * Public method that sets the trace level to the trace level that is passed in.
     * @param
     * iNewLevel: The trace level (0 .. 1000)
     * @return: No return type
    */
    public static void setLevel(
        int iNewLevel )
    {
        // trace level bounds checking
        if( iNewLevel < 0  )
        {
            // Out-of-range levels are clamped: -5 becomes 0 and 1500 becomes 1000.
            iNewLevel = 0;
        }
        if( iNewLevel > LEVEL_ALL )
        {
            iNewLevel = LEVEL_ALL;
        }
        
        iLevel = iNewLevel;
    
        return;
    }
    
    /**
     * Public method to be used to turn on/initialize Tracing.
     * @param
     * bReadLocalProperties:
     *         true  = load trace settings from the local properties file
     *         false = trace settings have arleady been set, so do not read properties file values
     * @return: One indicating Success or Failure
     *           true  = no error
     *           false = error in begin Tracing
     */
    public static boolean begin(
            boolean bReadLocalProperties )
    {
        // status of startup of tracing
        boolean
            ok = false;
        
        // BEGIN:
        
        // Only invoke the startup code if Trace has not already startup
        if( isTracing() == false )
        {
            // Start continuing set-up
            ok = true;
            
            // Check if we are to read in properties file parameters for trace info
            if( bReadLocalProperties == true )
            {
                // Reading the properties first resets every option, so earlier setter calls are
                // lost when begin(true) is used.
                ok = loadSettingsFromPropertiesFile();
            }

            // open the trace file output, if used
            if( ok == true )
            {
            	// Does nothing and succeeds when file output is off; otherwise it truncates or
            	// recreates the trace file.
            	ok = startFileStream();
            }
            
            // tracing has started but is not paused
            if( ok == true ){
                // Tracing becomes active only here, after both steps succeed; a second begin while
                // tracing returns false and changes nothing.
                m_bTracingBegan  = true;
                m_bTracingPaused = false;
            }
        }
        
        // END:
        
        return( ok );
    }
    
    
    /**
     * Public method to turn off/shutdown Tracing.
     * @param:
     * None
     * @return: True for success, False for failure 
     */
    public static synchronized boolean end()
    {
        // status return value
        boolean ok = false;
        
        // BEGIN:
        
        // If Tracing never began or has already ended, then
        // don't have to do anything
        if( isTracing() == true )
        {
            // Invoked end method, meaning want to turn tracing off
            m_bTracingBegan = false;
            // stopFileStream also turns file output off, so a later begin(false) traces to the
            // console only until setTraceToFile is called again.
            m_bTracingPaused = false;
            
            // Perform any cleanup, e.g. close and flush any
            // files being used
            ok = stopFileStream();
        }
        
        // END:

        return( ok );
    }

    /**
     * Public method to pause tracing.
     * @param:
     * None
     * @return: True for success, False for failure 
     */
    public static boolean pause()
    {
        // status return value
        boolean ok = false;
        
        // BEGIN:
        
        // If Tracing has never been begun, we can't pause.
        // Also if tracing is currently paused, we don't need to continue
        if (    isTracing() == true && 
                isTracingPaused() == false )
        {
            // Returns false when tracing has not begun or is already paused; calling it twice does
            // not resume.
            m_bTracingPaused = true;
            ok = true;
        }
        
        // END:

        return( ok );
    }

    /**
     * Public method to resume tracing, if tracing is curently paused.
     * @param:
     * None
     * @return: True for success, False for failure 
     */
    public static boolean resume()
    {
        // status return value
        boolean ok = false;
        
        // BEGIN:
        
        // If tracing has been begun and is currently paused, we can resume
        if (    isTracing() == true && 
                isTracingPaused() == true )
        {
            // Returns false unless tracing has begun and is paused.
            m_bTracingPaused = false;
            ok = true;
        }
        
        // END:

        return( ok );
    }

    /**
     * Public method to set whether to only trace at the level set, and
     * not at any lower levels in the hierachy of that Trace level.
     * @param
     * Boolean on/off
     * @return
     * None
     */
    public static void setTraceOnlySetLevel(
            boolean on )
    {
        // BEGIN:
        
        m_bTracingOnlySetLevel = on;

        // END:
        
        return;
    }
    
    /**
     * Use this to set whether to prefix a Date and Time stamp
     * to the outputted trace entry.
     * @param
     * 
     * @return
     * None
     */
    public static void setTraceWithDateTimePrefix(
            boolean on )
    {
        // BEGIN:
        
        m_bTraceOutputDateTimePrefix = on;

        // END:
        
        return;
    }

    /**
     * Use this to set whether to output Trace entries to the
     * System Console as the message entries are created and passed in
     * to be traced.
     * @param
     * 
     * @return
     * None
     */
    public static void setTraceToConsole(
            boolean on )
    {
        // BEGIN:

        m_bTraceOutputConsole = on;

        // END:
        
        return;
    }
    
    /**
     * Use this to set whether to output trace entries to the
     * log file, and if so, by what type of stream.
     * @param
     * 
     * @param
     * Whether to use buffered PrintStream
     * @return
     * None
     */
    public static synchronized void setTraceToFile(
            boolean on,
            String strFileName,
            boolean bUseBufferedStream
    )
    {
        // status of operation
        boolean
            ok = true;
        // BEGIN:
        
        // Close off current tracing stream if already tracing to file
        if( isTracing() == true && isTracingToFile() == true )
        {
            // close off current setup
            ok = stopFileStream();
        }
        
        // setup for new tracing to file
        m_bTraceOutputFile = on;        
        // The old stream was closed above before these fields change, because stopFileStream
        // decides what to close from the buffered flag.
        m_strTraceOutputFilename = strFileName;
        m_bTraceWithBufferedStream = bUseBufferedStream;

        // If already tracing, start up the new file output
        if( ok == true && isTracing() == true )
        {
            // When not tracing, the settings are only stored and the file is opened by begin; a
            // failure here turns file output off, which is visible only through isTracingToFile.
            ok = startFileStream();
        }

        // END:
        
        return;
    }

    
    
    /**
    * Outputs message string to Trace output depending whether
    * tracing is occurring.
    * <br>TRACE Level is 400.
    * @param
    * msgString: The string to be bet traced.
    * @return: (int) 1 if the trace event was written to output, 0 otherwise
    */
    public static synchronized int trace( String msgString  )
    { // BEGIN:
        int iTraced = 0;
  
        try
        {
           if( shouldOutput( LEVEL_TRACE ) == true )
           {
              // 1 means the entry passed the level check; write errors inside traceOutput are only
              // printed and do not change it.
              iTraced = 1;
              traceOutput( TRACE_HEADER + msgString );
           }
        }
        catch(Exception e)
        {
            System.out.println( "Exception in Trace.trace(String) - " + e.getMessage());
          e.printStackTrace();
        } // END:
        
        return (iTraced);
    }
    
    /**
     * Outputs message string to Trace output depending whether
     * tracing is occurring.
     * @param:
     * iSpecifiedLevel: The trace level at which the message is to be traced.
     *                            Can only be one of the public defined LEVEL constants.
     * msgString: The string to be bet traced.
     * @return: (int) 1 if the trace event was written to output, 0 otherwise
     *
    */
    public static synchronized int traceAt( int iSpecifiedLevel, String msgString   )
   { // BEGIN:
       int iTraced = 0;
       String
              strTraceOutput = null;
       
       try
       {
          // Any level not listed, including LEVEL_NONE, LEVEL_LOW, LEVEL_ALL and arbitrary
          // numbers, gets the Low header.
          if( shouldOutput( iSpecifiedLevel ) == true )
          {
              // Determine type of heading string
              if( iSpecifiedLevel == LEVEL_WARN )
                 { strTraceOutput = WARN_HEADER + msgString; iTraced = 1; }
              else if( iSpecifiedLevel == LEVEL_EVENT )
                 { strTraceOutput = EVENT_HEADER + msgString; iTraced = 1; }
              else if( iSpecifiedLevel == LEVEL_SPAWN )
                 { strTraceOutput = SPAWN_HEADER + msgString; iTraced = 1;  }
              else if( iSpecifiedLevel == LEVEL_TRACE )
                 { strTraceOutput = TRACE_HEADER + msgString; iTraced = 1;  }
              else if( iSpecifiedLevel == LEVEL_COM )
                 { strTraceOutput = COM_HEADER + msgString; iTraced = 1;  }
              else if( iSpecifiedLevel == LEVEL_MEM )
                 { strTraceOutput = MEM_HEADER + msgString; iTraced = 1;  }
              else if( iSpecifiedLevel == LEVEL_CONFIG )
                 { strTraceOutput = CONFIG_HEADER + msgString; iTraced = 1;  }
              else
                 { strTraceOutput = LOW_HEADER + msgString; iTraced = 1; }
  
              if( iTraced == 1 )
              {
                 traceOutput( strTraceOutput );
              }
          }
       }
       catch(Exception e)
       {
          System.out.println( "Exception in Trace.traceAt(int,String) - " + e.getMessage());
          e.printStackTrace();
       } // END:
       
       return( iTraced );
  
   }
   
   /**
    * Outputs Warning string to Trace output depending whether
    * tracing is occurring.
    * <br> WARN Level is 100.
    * @param:
    * msgString: The string to be bet traced.
    * @return: (int) 1 if the trace event was written to output, 0 otherwise
    *
   */
   public static synchronized int warn( String msgString  )
   { // BEGIN:
       
      int iTraced = 0;
      
      try
      {
         if( shouldOutput( LEVEL_WARN ) == true )
         {
            iTraced = 1;
            traceOutput( WARN_HEADER + msgString );
         }
      }
      catch(Exception e)
      {
         System.out.println( "Exception in Trace.warn(String) - " + e.getMessage());
         e.printStackTrace();
      } // END:
      
      return (iTraced);
   }
   
    
 /**
  * Public method that can be used to determine whether to output the trace
  * entry or not.  This has been encapsulated into a single method so that
  * it is easier to maintain and use any other addition factors that need to
  * be considered.
  * @param:
  * iSpecifiedLevel: The trace level at which the message is to be traced.
  *                             Can only be one of the public defined LEVEL constants.
  * @return
  * True if the message String should be traced, 
  * False if the message String should not be traced
  */
 public static boolean shouldOutput(
         int iSpecifiedLevel )
 {
     boolean okToOutput = false;
     
     // BEGIN:
     
     // Only trace when the Trace feature is active
     // and is not paused
     if (    isTracing() == true &&
             isTracingPaused() == false )
     {
         // When doing only tracing at the set trace level, then
         // don't need to match up the hierarchy of the trace level - i.e 
         // we want to include only those entries made at the trace 
         // level that the class or method is set at
         if( isTracingOnlySetLevel() == true )
         {
             // Exact match only: with level 400, trace() is output but warn() at 100 is not.
             if( iSpecifiedLevel == iLevel )
             {
                 okToOutput = true;
             }
         }
         else
         {
                 // With level 400, WARN, EVENT, SPAWN and TRACE entries are output and COM and
                 // above are not; a LEVEL_NONE message passes at every level once tracing has
                 // begun.
                 if( iLevel >= iSpecifiedLevel )
                 {
                     okToOutput = true;
                 }
         }
     }
     
     // END:

     return( okToOutput );
 }
   
/**
 * Private method to be used to actually perform to the real work of
 * tracing the entries to the console and to any other defined
 * output devices, such as file
 * @param
 * strEntryMsg:  The actual message string to output
 * @return
 * None
 */
private static void traceOutput(
        String strEntryMsg )
{
    // entry with time stamp included, if being used
    String
        strTraceEntry;
    
    // BEGIN:
    
    // Prefix entry with a date/time stamp
    // if Tracing this information
    Date entryDate = new Date(System.currentTimeMillis());
    // The date is taken once per entry, so console and file get the same stamp.
    if( isTracingWithDateTimePrefix() == true )
    {
        strTraceEntry = entryDate.toString() + " - " + strEntryMsg;
    }
    else // don't prefix with date/time information
    {
        strTraceEntry = strEntryMsg;
    }
    
    
    // If trace output directed to Console, then output
    if( isTracingToConsole() == true )
    {
        System.out.println( strTraceEntry );
    }

    // If tracing to file, then output
    if( isTracingToFile() == true )
    {
    	// If the Trace File has grown past its maximum size,
    	// then archive it
   		if ( ( m_maxTraceFileSize > 0 ) && (TraceFileSize() > m_maxTraceFileSize) ) {
   			// The size is checked before writing, so the entry that triggers archiving is the
   			// first one in the new file.
   			archiveTraceFile();
   		}
    	
        // using buffered stream
        if( isTracingWithBufferedStream() == true )
        {
            // The buffered stream is opened by startFileStream and reset to null by
            // stopFileStream.
            m_streamTraceOutput.println( strTraceEntry );

            // check if written entry to stream, if not 
            // then report error and then still proceed.
            if( m_streamTraceOutput.checkError() == true )
            {
                    System.out.println( "Error: (traceOutput) cannot write to buffered Trace file stream: " 
                                            + m_strTraceOutputFilename );
            }
            
        }
        else // non-buffered (unbuffered) stream used - open top write and close
        {
            try
            {
                // Each entry reopens the file in append mode; startFileStream already emptied it
                // when tracing began.
                PrintStream
                    localTraceOutput = new PrintStream( new BufferedOutputStream( new FileOutputStream( m_strTraceOutputFilename, true ) ) );
                localTraceOutput.println( strTraceEntry );
                localTraceOutput.close();
            }
            catch( Exception exception )            
            {
                System.out.println( "Error: (traceOutput) cannot write to unbuffered Trace file stream: " 
                                        + m_strTraceOutputFilename );
                System.out.println( "Exception:  " + exception.toString() );
            }
        }
    }
    
    // END:
    
    return;
} // traceOutput
    
/**
 * Private method used to set the Trace options settings
 * back to their OFF settings.   This needs to be called before
 * reading in the parameter values from the properties file.
 * @param
 * None
 * @return
 * None
 */
private static void clearTraceOptionsSettings()
{
    // BEGIN:
    
    // Set all the Trace Options parameters in Trace class to their "false" or NULL parameters
    iLevel = LEVEL_NONE;                // no tracing at any level
    // Console output is the only option that stays on after a reset.
    m_bTracingOnlySetLevel = false;
    m_bTraceOutputDateTimePrefix = false;
    m_bTraceOutputConsole = true;        // regardless of Tracing, always output to the Console
    m_bTraceOutputFile = false;          // no tracing to File
    m_bTraceWithBufferedStream = false;  // file stream buffering
    m_strTraceOutputFilename = null;          // filename string
    
    // END:
    
    return;
}
    
/**
 * Private method to read in the specific parameters and their
 * values from the properties file so that these determine 
 * how tracing will be performed and which output systems will
 * occur via tracing.
 * @param
 * None
 * @return
 * Always true; errors reading the properties file are reported
 * and the defaults are kept.
 */
private static boolean loadSettingsFromPropertiesFile()
{
    // for loading the values of properties file
    Properties
        localProperties = null;
    // for temporarily storing parameter values
    String
        valueString = null;
    // stream for reading the properties file information
    BufferedInputStream
        bis = null;
    FileInputStream
        fis = null;

    // BEGIN:

    // Set all the Trace Options parameters in Trace class to their "false" or NULL parameters
    clearTraceOptionsSettings();

    //
    // Try to read in the Trace parameters settings from the Properties file
    //
    try
    {
        // Utilities.LOCAL_PROPERTIES names the properties file read here.
        fis = new FileInputStream( Utilities.LOCAL_PROPERTIES );
        bis = new BufferedInputStream( fis );

        // Current system properties become the defaults, so keys missing from the file still
        // resolve; installing the result makes file values visible JVM-wide.
        localProperties = new Properties( System.getProperties() );
        localProperties.load( bis );
        fis.close();
        bis.close();
        // If the file cannot be read, system properties are left unchanged and only -D options or
        // earlier loads supply values.
        System.setProperties( localProperties );
    }
    catch( Exception ex )
    {
        // cannot open or read file, assume doesn't exist, keep the
        // current system properties
        System.out.println("Error: (loadSettingsFromPropertiesFile) reading trace values from properties file");
    }
    finally
    {
        try
        {
            if( fis != null )
            {
                fis.close();
            }
        }
        catch( Exception closeEx )
        {
        }
    }
    
    //
    // Start getting each of the parameters and it's specific setting
    //
    
    // Get the current Trace Level that is to be set at run-time
    // if no value for the parameter exists in the properties file
    // no change will occur to the LEVEL setting and we will use
    // the default LEVEL_NONE value
    valueString = System.getProperty( TRACE_KEY );
    // Values outside 0..1000 are clamped, e.g. 1200 becomes 1000; a non-numeric value such as "
    // 400" throws NumberFormatException out of begin(true).
    if( valueString != null )
    {
        // trace level bound checking
        iLevel = new Integer( valueString ).intValue();
        if( iLevel < 0 )
        {
            iLevel = LEVEL_NONE;
        }
        if( iLevel > LEVEL_ALL )
        {
            iLevel = LEVEL_ALL;
        }
    }
    
    // read in if Trace to output only at set level - boolean 
    valueString = System.getProperty( TRACE_OUTPUT_ONLY_SET_LEVEL_KEY );
    if( valueString != null )
    {
        // Only "true", in any case, gives true; "yes" or "1" give false.
        m_bTracingOnlySetLevel = new Boolean( valueString ).booleanValue();
    }
    
    // read in if Trace entries prefix with Date/Time - boolean 
    valueString = System.getProperty( TRACE_OUTPUT_DATETIMEPREFIX_KEY );
    if( valueString != null )
    {
        m_bTraceOutputDateTimePrefix = new Boolean( valueString ).booleanValue();
    }

    // read in if Trace entries to output to Console - boolean
    valueString = System.getProperty( TRACE_OUTPUT_CONSOLE_KEY );
    if( valueString != null )
    {
        m_bTraceOutputConsole = new Boolean( valueString ).booleanValue();
    }

    // read in if Trace entries to output to File - boolean 
    valueString = System.getProperty( TRACE_OUTPUT_FILE_KEY );
    if( valueString != null )
    {
        m_bTraceOutputFile = new Boolean( valueString ).booleanValue();
    }

    // read in if Trace files to use buffered PrintStream stream - boolean 
    valueString = System.getProperty( TRACE_OUTPUT_FILE_BUFFERED_KEY );
    if( valueString != null )
    {
        m_bTraceWithBufferedStream = new Boolean( valueString ).booleanValue();
    }

    // read in Trace file filename to use
    valueString = System.getProperty( TRACE_OUTPUT_FILE_FILENAME_KEY );
    if( valueString != null )
    {
        // A missing filename leaves it null, as clearTraceOptionsSettings set it.
        m_strTraceOutputFilename = new String( valueString );
    }

    // END:
    
    return( true );
}

/**
 * Method that attempts to start or initialize the
 * PrintStream output stream writing to the file on disk, depending on 
 * what type of file stream mechanism being used, buffered versus unbuffered.
 * @param
 * None
 * @return
 * Boolean, whether no problems occurred when starting file stream
 * True = no problems, False = problems occurred
 */
private static boolean startFileStream()
{
    // status of operation of function
    boolean
        ok = true;

    // BEGIN:

    // get the parameter value from which setting to use for the type of file stream
    if( m_bTraceOutputFile == true )
    {
        // The buffered stream opens without append, so each start truncates the previous trace
        // file.
        if( m_bTraceWithBufferedStream == true )
        {
            try
            {
                m_streamTraceOutput = new PrintStream( new BufferedOutputStream( new FileOutputStream( m_strTraceOutputFilename ) ) );
                
                // check if opened the stream, if no handle then report error and then still proceed.
                if( m_streamTraceOutput.checkError() == true )
                {
                    ok = false;
                    // On failure file output is turned off, but console output continues.
                    m_bTraceOutputFile = false;
                    System.out.println( "Error: (startFileStream) cannot open Trace file stream: " 
                                            + m_strTraceOutputFilename );
                }
            }
            catch( Exception ex )
            {
                // catch any exceptions, but still continue                
                ok = false;
                m_bTraceOutputFile = false;
                System.out.println( "Error: (startFileStream) cannot open Trace file stream: " 
                                        + m_strTraceOutputFilename );
            }
        }
        else // not using buffered stream, will create ready each time when needed
        {
            // Unbuffered mode keeps no open stream; traceOutput opens the file per entry.
            m_streamTraceOutput = null;

            // create empty trace output file every time Trace setup for run
            try
            {
                File localTraceFile = new File( m_strTraceOutputFilename );
                
                // if file already exists, delete
                if( localTraceFile.exists() == true )
                {
                    // Deleting and recreating leaves an empty file, matching the truncation in
                    // buffered mode.
                    localTraceFile.delete();
                }
                // create new, empty file
                localTraceFile.createNewFile();
            }
            catch( Exception ex )
            {
                ok = false;
                m_bTraceOutputFile = false;
                System.out.println( "Error: (startFileStream) cannot truncate Trace file stream: " 
                                        + m_strTraceOutputFilename );
            }
        }
    }
    
    // END:
    
    return( ok );
}

/**
 * Stops the output file stream to the trace file
 * @param
 * None
 * @return
 * Boolean, whether still able to shutdown file stream
 * True = no problems, False = problems occurred
 */
private static boolean stopFileStream()
{
    // status of operation of function
    boolean
        ok = true;

    // BEGIN:

    // close file stream if buffered stream
    if( m_bTraceWithBufferedStream == true )
    {
        // the stream is only opened when tracing to file
        if( m_streamTraceOutput != null )
        {
            // close and dereference the Trace output stream
            m_streamTraceOutput.close();
            // check if close the stream, if handle then report error and then still proceed.
            if( m_streamTraceOutput.checkError() == true )
            {
                // checkError after close reports errors recorded during the final flush.
                ok = false;
                System.out.println( "Error: (stopFileStream) cannot close Trace file stream: " 
                                        + m_strTraceOutputFilename );
            }
        }
        // Both branches turn file output off, so callers that want to continue must set the flag
        // again before startFileStream.
        m_bTraceOutputFile = false;
        m_streamTraceOutput = null;
    }
    else // did not use buffered stream
    {
        m_bTraceOutputFile = false;
    }
    
    // END:
    
    return( ok );
}

/**
 * When TraceToFile is in operations, useful to get size of Trace output
 * file.
 * @param
 * None
 * @return
 * long, 0 to X = size of trace output file, in bytes
 */
public static long TraceFileSize()
{
    long fileSize = 0;

    // BEGIN:

    try
    {
        File traceFile = new File( m_strTraceOutputFilename );
        // File.length returns 0 for a missing file, so no archiving happens until the file exists
        // and grows.
        fileSize = traceFile.length();
    }
    catch( Exception e )
    {
        warn( "Error Determining Size of Trace output file, " 
                                    + m_strTraceOutputFilename + ", Error - " + e.getMessage() );
    }

    // END:
    
    return( fileSize );
}

/**
 * When Trace Output file has reached its max size,
 * this method will be called to create the archive 
 * file and then delete the current Trace Output file
 * so that it be recreated
 * @param
 * None
 * @return
 * Nothing
 */
protected static void archiveTraceFile() {
	// BEGIN:

	// Only have one archive file, one that was archived previously
	// will be deleted and replaced with current one
	try
	{
		// attempt to delete an "old" archive file name - might not be one
		File oldArchive = new File( m_strTraceOutputArchiveFilename );
		// Only one archive is kept; the previous one is deleted first.
		if( oldArchive.exists() == true )
		{
			oldArchive.delete();
		}

		// close the file that we are writing to
		boolean bWasTracingToFile = m_bTraceOutputFile;
		stopFileStream();

		// archive the trace output filename to this name
		File tf = new File( m_strTraceOutputFilename );
		
		// The trace file must be closed above before it is renamed.
		tf.renameTo( new File( m_strTraceOutputArchiveFilename ) );
		
		// Restart tracing to file with new file
		// stopFileStream cleared the file flag, so it is restored to its setting before archiving.
		m_bTraceOutputFile = bWasTracingToFile;
		// Recreates an empty trace file under the original name.
		startFileStream();
	}
	catch( Exception e )
	{
		warn( "Error Archiving Trace Output File, " 
				+ m_strTraceOutputFilename
				+ ", Errror - " + e.getMessage() ); 
	}
	// END:
	
	return;
} // archiveTraceFile


/**
 * Runs only if a Trace instance is collected; since the stream is static, this closes file output
 * for all callers.
 */
protected void finalize() throws Throwable
{
	// close the output file if haven't alraedy
    stopFileStream();
    
    System.out.println( "NOTE: (Trace.finalize) invoked" );
    
    super.finalize();

} // finalize

} // Trace
